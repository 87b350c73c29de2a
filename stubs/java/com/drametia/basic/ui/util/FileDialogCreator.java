// Stand-in for the host program's file dialog helpers.
package com.drametia.basic.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class FileDialogCreator {

	/** 选择Excel文件，取消时返回null */
	public static String selExcelFile(Shell shell) {
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setText("选择Excel文件");
		dialog.setFilterExtensions(new String[] { "*.xls" });
		dialog.setFilterNames(new String[] { "Excel文件(*.xls)" });
		return dialog.open();
	}
}
