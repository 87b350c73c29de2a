// Stand-in for the host program's Excel import: finds the header row, reads the rows below it and lets an identify tag them.
package com.drametia.atom.shell.excel;

import com.drametia.atom.shell.xls.intf.IXlsRowIdentify;
import com.drametia.atom.shell.xls.model.XlsHeader;
import com.drametia.atom.shell.xls.model.XlsRow;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class AutoIdentifyExcel {
	private final IXlsRowIdentify identify;
	private final List<XlsRow> rows = new ArrayList<>();

	public AutoIdentifyExcel(IXlsRowIdentify identify) {
		this.identify = identify;
	}

	/** 取第一个含表头的工作表：含表头标题最多的一行为表头行，读入其下各行后交识别器标记 */
	public void setWorkBook(Workbook wb) {
		rows.clear();
		List<XlsHeader> headers = identify.getHeaders();
		headers.forEach(h -> h.setColumn(-1));
		for (Sheet sheet : wb) {
			List<List<Object>> table = new ArrayList<>();
			int head = -1;
			long best = 0;
			for (int i = 0; i <= sheet.getLastRowNum(); i++) {
				List<Object> values = values(sheet.getRow(i));
				long n = headers.stream().filter(h -> values.contains(h.getTitle())).count();
				if (n > best) {
					best = n;
					head = i;
				}
				table.add(values);
			}
			if (head >= 0) {
				for (XlsHeader h : headers) {
					h.setColumn(table.get(head).indexOf(h.getTitle()));
				}
				table.subList(head + 1, table.size()).forEach(v -> rows.add(new XlsRow(v)));
				break;
			}
		}
		identify.identify(rows, headers);
	}

	public List<XlsRow> getAllRows() {
		return rows;
	}

	public List<XlsHeader> getHeaders() {
		return identify.getHeaders();
	}

	private static List<Object> values(Row row) {
		List<Object> values = new ArrayList<>();
		for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
			Cell cell = row.getCell(c);
			CellType type = cell == null ? CellType.BLANK : cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
			values.add(switch (type) {
				case NUMERIC -> (Object) cell.getNumericCellValue();
				case STRING -> cell.getStringCellValue().trim();
				case BOOLEAN -> String.valueOf(cell.getBooleanCellValue());
				default -> null;
			});
		}
		return values;
	}
}
