// Stand-in for the host program's multi-selection grid helper.
package com.drametia.atom.shell.util.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;

public class MultiSelectBaseItemGridBuilder {

	/** The data of the selected rows that are of that class. */
	public static <T> List<T> getSelectedBaseItems(Grid grid, Class<T> cls) {
		List<T> list = new ArrayList<>();
		for (GridItem item : grid.getSelection()) {
			if (cls.isInstance(item.getData())) list.add(cls.cast(item.getData()));
		}
		return list;
	}
}
