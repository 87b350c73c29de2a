// Stand-in for Nebula's grid column: a tree column.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.widgets.TreeColumn;

public class GridColumn extends TreeColumn {

	public GridColumn(Grid parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}

	/** The tree draws the cells itself: the renderer is not used. */
	public void setCellRenderer(GridCellRenderer renderer) {
	}

	public boolean isVisible() { return true; }
}
