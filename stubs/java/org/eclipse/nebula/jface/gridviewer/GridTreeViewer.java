// Stand-in for Nebula's grid tree viewer: a JFace tree viewer over a Grid with check boxes.
package org.eclipse.nebula.jface.gridviewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

public class GridTreeViewer extends TreeViewer {
	private final List<CellEditor> cellEditors = new ArrayList<>();

	public GridTreeViewer(Composite parent, int style) {
		// Forces SWT.CHECK and SWT.FULL_SELECTION, unlike Nebula, which passes the style to the
		// Grid as given.
		super(new Grid(parent, style | SWT.CHECK | SWT.FULL_SELECTION));
		getGrid().addDisposeListener(e -> cellEditors.forEach(CellEditor::dispose));
		// 单击已是焦点的单元格时开始编辑
		TreeViewerEditor.create(this, new ColumnViewerEditorActivationStrategy(this) {
			private Widget lastItem;
			private int lastColumn;

			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				// Editing starts only on a second click on the same cell, whereas JFace's default
				// strategy starts editing on the first click.
				if (event.eventType != ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) {
					return event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
							|| event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL;
				}
				ViewerCell cell = (ViewerCell) event.getSource();
				boolean focused = cell.getItem() == lastItem && cell.getColumnIndex() == lastColumn;
				lastItem = cell.getItem();
				lastColumn = cell.getColumnIndex();
				return focused;
			}
		}, ColumnViewerEditor.DEFAULT);
	}

	public Grid getGrid() { return (Grid) getTree(); }

	/** Keeps the editor and disposes it with the grid. */
	public void addNewCellEditor(CellEditor editor) { cellEditors.add(editor); }

	@Override
	protected Item newItem(Widget parent, int style, int index) {
		if (parent instanceof GridItem item) return new GridItem(item, style, index < 0 ? item.getItemCount() : index);
		return new GridItem((Grid) parent, style, index < 0 ? getGrid().getItemCount() : index);
	}
}
