/*
 * Turns rows and headers already sorted by the identifier into MaterialXjInfo records, one for
 * each row typed as material. Cells are looked up by header text through an XlsProc built from the
 * same headers.
 */
package com.drametia.searchprice.util;

import com.drametia.atom.shell.xls.XlsProc;
import com.drametia.atom.shell.xls.model.XlsHeader;
import com.drametia.atom.shell.xls.model.XlsRow;
import com.drametia.searchprice.entity.MaterialXjInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *主材辅助导入
 * 
 *
 */
public class MaterialExcelImportHelper {


	private List<XlsRow> rows;
	private List<XlsHeader> headers;
	/**
	 * Built once in the constructor from the headers, so column lookups by name share that header
	 * list.
	 */
	private XlsProc proc;
	

	public MaterialExcelImportHelper(List<XlsRow> rows, List<XlsHeader> headers){
		this.rows = rows;
		this.headers = headers;
		proc = new XlsProc(headers);
	}
	
	/**
	 * 进行导入
	 */
	public int doImport() {
		return 0;
	}

	/**
	 * 初始化excel的导入数据
	 * @return
	 */
	public List<MaterialXjInfo> initImportData() {
		List<MaterialXjInfo> list = new ArrayList<>();
		for(XlsRow r : rows){
			String type = r.getIdentityType();
			// The constant is on the left, so a row with a null type is skipped rather than
			// failing.
			if(!"材料".equals(type)){
				continue;
			}
			MaterialXjInfo model = builtModel(r);
			list.add(model);
		}
		
		return list;
	}
	
	/**
	 * 构建对象
	 * @param r
	 * @return
	 */
	private MaterialXjInfo builtModel(XlsRow r){
		
		MaterialXjInfo xjInfo = new MaterialXjInfo();
		
		// Each key is header text, so a sheet whose header reads differently leaves that field to
		// whatever XlsProc returns for a missing column.
		xjInfo.setName(proc.getString(r, "名称"));
		xjInfo.setSpec(proc.getString(r, "规格"));
		xjInfo.setUnit(proc.getString(r, "单位"));
		xjInfo.setQty(proc.getDouble(r, "工程量"));
		xjInfo.setGrade(proc.getString(r, "档次"));
		xjInfo.setBrand(proc.getString(r, "品牌"));
		xjInfo.setRemark(proc.getString(r, "备注"));
		
		return xjInfo;
	}
}
