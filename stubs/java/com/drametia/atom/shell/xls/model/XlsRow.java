// Stand-in for the host program's Excel row: one sheet row's cell values and the type an identify gave it.
package com.drametia.atom.shell.xls.model;

import java.util.List;

public class XlsRow {
	/** 按列序的单元格值：数字为 Double，其余为去掉首尾空白的文字，空单元格为 null */
	private final List<Object> values;
	private String identityType;

	public XlsRow(List<Object> values) {
		this.values = values;
	}

	/** 该列的值，越界为 null */
	public Object getValue(int column) {
		return column >= 0 && column < values.size() ? values.get(column) : null;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}
}
