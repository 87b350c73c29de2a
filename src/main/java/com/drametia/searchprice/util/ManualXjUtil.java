/*
 * Gives the inquiry import screen two static helpers. copyFile copies the bundled .xls template
 * from the system data folder to a place the user picks, and can then open the copy. analysisExcel
 * loads a workbook from a path and lets AutoIdentifyExcel, driven by MaterialXjInfoIdentify, sort
 * its rows and headers. It then hands them to MaterialExcelImportHelper, which builds the material
 * records.
 */
package com.drametia.searchprice.util;

import com.drametia.atom.shell.excel.AutoIdentifyExcel;
import com.drametia.atom.shell.excel.HSSFUtil;
import com.drametia.atom.systemparam.SystemPathInfo;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.searchprice.person.MaterialXjInfoIdentify;
import com.drametia.support.tools.FileUtil;
import com.drametia.support.tools.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 辅助询价导入数据处理
 * 
 *
 */
public class ManualXjUtil {

	//模板文件名称
	private static String fileName = "发布询价标准模板.xls";
	
	/**
	 * Does nothing further once the template is missing, the dialog is cancelled or the copy
	 * fails, and a message is shown for the missing template and the failed copy.
	 */
	public static void copyFile(Shell shell){
		String tempFileName = SystemPathInfo.getSystemDataFilePath() + fileName;
		
		File tempFile = new File(tempFileName);
		// Checked before the dialog opens, so the user is never asked for a target when there is
		// nothing to copy.
		if (!tempFile.exists()) {
			DialogAssistant.openInfomation("模板文件不存在，请重新安装软件");
			return;
		}
		
		FileDialog fileDialog = new FileDialog(shell, SWT.SAVE);
		fileDialog.setText("选择保存的目录");
		fileDialog.setFileName(fileName);
		fileDialog.setFilterExtensions(new String[] { "*.xls" });
		fileDialog.setFilterNames(new String[] { "Excel文件(*.xls)" });
		// With overwrite on, SWT asks the user to confirm before returning a path that already
		// exists.
		fileDialog.setOverwrite(true);
		String newFile = fileDialog.open();

		// SWT returns null when the dialog is cancelled, which this check turns into a silent
		// return.
		if (!StringUtil.isStringEmptyOrNull(newFile)) {
			File desFile = new File(newFile);
			if (!FileUtil.copyFile(tempFile, desFile)) {
				DialogAssistant.openInfomation("保存模板失败！");
				return;
			}
			
			// This prompt is shown only after the copy succeeded.
			// 0 表示用户选择了“是”
			if (DialogAssistant.openQuestion("已将模版保存到" + newFile + "。是否现在打开？") == 0 && desFile.exists()) {
				try {
					// The empty quoted title keeps start from reading the quoted path as a window
					// title; a failure to launch is only printed.
					Runtime.getRuntime().exec("cmd /c start \"\" \"" + newFile + "\"");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A workbook that cannot be read throws, so the caller can tell it from an empty sheet. Rows
	 * the helper does not identify as materials are left out.
	 */
	public static List<MaterialXjInfo> analysisExcel(String url){

		List<MaterialXjInfo> list;
		
		MaterialXjInfoIdentify identify = new MaterialXjInfoIdentify();
		AutoIdentifyExcel autoIdentifyExcel = new AutoIdentifyExcel(identify); 
		
		try {
			Workbook wb = HSSFUtil.getWorkbook(url);
			// The workbook is set before rows and headers are read from the identifier.
			autoIdentifyExcel.setWorkBook(wb);
			
			MaterialExcelImportHelper helper = new MaterialExcelImportHelper(autoIdentifyExcel.getAllRows(), autoIdentifyExcel.getHeaders());
			list = helper.initImportData();
		} catch (IOException e) {
			// Keeps the cause while letting the method stay free of a throws clause.
			throw new UncheckedIOException(e);
		}
		return list;
	}
	
}
