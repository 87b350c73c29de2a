// Stand-in for the host program's grid scheme: its columns in order.
package com.drametia.basic.ui.grid.column;

import com.drametia.basic.ui.grid.config.ColumnProperty;

import java.util.ArrayList;
import java.util.List;

public class GridProperty {
	private final List<ColumnProperty> columns = new ArrayList<>();

	public List<ColumnProperty> getColumns() { return columns; }
}
