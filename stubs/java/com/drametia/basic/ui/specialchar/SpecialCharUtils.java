// Stand-in for the host program's special-character helpers for grids.
package com.drametia.basic.ui.specialchar;

import com.drametia.basic.ui.grid.config.ColumnProperty;
import com.drametia.basic.ui.grid.dataviewer.AbstractDataViewer;

import java.util.List;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Point;

public class SpecialCharUtils {

	/** True when the grid has a focus cell on an existing column. */
	public static boolean canInsert(Grid grid, List<ColumnProperty> columns) {
		Point cell = grid.getFocusCell();
		return cell != null && cell.x >= 0 && cell.x < columns.size();
	}

	/** Appends the character to the focus row's field. */
	public static void insertSpecialChar(Grid grid, String fieldName, AbstractDataViewer dataViewer, String ch) {
		GridItem item = grid.getFocusItem();
		if (item == null) return;
		Object value = dataViewer.getFieldValue(item.getData(), fieldName);
		dataViewer.setFieldValue(item.getData(), fieldName, (value == null ? "" : value.toString()) + ch);
	}
}
