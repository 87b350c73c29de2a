// Stand-in for the host program's Excel row reader: cell values of a row by header title.
package com.drametia.atom.shell.xls;

import com.drametia.atom.shell.xls.model.XlsHeader;
import com.drametia.atom.shell.xls.model.XlsRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.util.NumberToTextConverter;

public class XlsProc {
	private final Map<String, Integer> columns = new HashMap<>();

	public XlsProc(List<XlsHeader> headers) {
		for (XlsHeader header : headers) {
			columns.put(header.getTitle(), header.getColumn());
		}
	}

	/** 单元格文字，空单元格或无此列为 "" */
	public String getString(XlsRow row, String title) {
		Object value = row.getValue(columns.getOrDefault(title, -1));
		return value instanceof Double ? NumberToTextConverter.toText((Double) value) : value == null ? "" : value.toString();
	}

	/** 单元格数值，空或非数字为 null */
	public Double getDouble(XlsRow row, String title) {
		Object value = row.getValue(columns.getOrDefault(title, -1));
		if (value instanceof Double) {
			return (Double) value;
		}
		try {
			return Double.valueOf(getString(row, title));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
