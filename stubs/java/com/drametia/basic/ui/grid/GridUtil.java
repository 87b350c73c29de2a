// Stand-in for the host program's grid helpers.
package com.drametia.basic.ui.grid;

import java.util.Objects;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;

public class GridUtil {

	/** The row showing data, or null. */
	public static GridItem findItem(Grid grid, Object data) {
		for (GridItem item : grid.getItems()) {
			if (Objects.equals(item.getData(), data)) return item;
		}
		return null;
	}
}
