// Stand-in for the host program's Excel file helper: opens an .xls workbook.
package com.drametia.atom.shell.excel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

public class HSSFUtil {

	public static Workbook getWorkbook(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			return new HSSFWorkbook(in);
		}
	}
}
