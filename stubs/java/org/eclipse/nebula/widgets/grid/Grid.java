// Stand-in for Nebula's Grid: an SWT tree whose focus row and column follow the mouse and the keyboard.
package org.eclipse.nebula.widgets.grid;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Grid extends Tree {
	private GridItem focusItem;
	private GridColumn focusColumn;

	public Grid(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.MouseDown, e -> {
			Point p = new Point(e.x, e.y);
			if (getItem(p) instanceof GridItem item) {
				focusItem = item;
				focusColumn = getColumn(p);
			}
		});
		addListener(SWT.Selection, e -> {
			GridItem item = (GridItem) e.item;
			// 勾选行时同步行对象自身的勾选标志
			if (e.detail == SWT.CHECK) GridItem.call(item.getData(), "setChecked", item.getChecked());
			else if (item != null) focusItem = item;
		});
	}

	@Override
	protected void checkSubclass() {
	}

	/** The column under the point's x, or null. */
	public GridColumn getColumn(Point p) {
		int n = getColumnCount();
		if (getItemCount() == 0 || n == 0) return null;
		for (int i = n - 1; i >= 0; i--) {
			Rectangle b = getItem(0).getBounds(i);
			if (p.x >= b.x || i == 0) return p.x < b.x + b.width || i < n - 1 ? (GridColumn) getColumn(i) : null;
		}
		return null;
	}

	/** x is the focus column's index, y the focus row's index; null without focus cell. */
	public Point getFocusCell() {
		GridItem item = getFocusItem();
		GridColumn column = getFocusColumn();
		return item == null || column == null ? null : new Point(indexOf(column), indexOf(item));
	}

	public GridColumn getFocusColumn() { return focusColumn == null || focusColumn.isDisposed() ? null : focusColumn; }

	public void setFocusColumn(GridColumn column) { focusColumn = column; }

	public GridItem getFocusItem() { return focusItem == null || focusItem.isDisposed() ? null : focusItem; }

	/** Also selects the row, so the tree shows it. */
	public void setFocusItem(GridItem item) { focusItem = item; setSelection(item); }

	@Override
	public GridItem getItem(int index) { return (GridItem) super.getItem(index); }

	@Override
	public GridItem[] getItems() { return toGridItems(super.getItems()); }

	@Override
	public GridItem[] getSelection() { return toGridItems(super.getSelection()); }

	public int getSelectionIndex() {
		TreeItem[] items = super.getSelection();
		return items.length == 0 ? -1 : indexOf(items[0]);
	}

	public int getTopIndex() { return getTopItem() == null ? 0 : indexOf(getTopItem()); }

	public void setTopIndex(int index) {
		if (getItemCount() > 0) setTopItem(getItem(Math.max(0, Math.min(index, getItemCount() - 1))));
	}

	public void select(int index) {
		focusItem = getItem(index);
		select(focusItem);
	}

	public void selectCell(Point cell) { select(cell.y); }

	/** Rows only: a tree selects whole rows. */
	public void setCellSelectionEnabled(boolean enabled) {
	}

	public void setItemHeight(int height) { addListener(SWT.MeasureItem, e -> e.height = Math.max(e.height, height)); }

	/** A tree has no row header. */
	public void setRowHeaderVisible(boolean visible) {
	}

	/** The tree draws its lines in both directions. */
	public void setVerticalLinesVisible(boolean visible) {
	}

	private static GridItem[] toGridItems(TreeItem[] items) { return Arrays.copyOf(items, items.length, GridItem[].class); }
}
