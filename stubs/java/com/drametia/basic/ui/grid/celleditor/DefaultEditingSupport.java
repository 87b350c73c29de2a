// Stand-in for the host program's editing support: a text editor writing back through the data viewer.
package com.drametia.basic.ui.grid.celleditor;

import com.drametia.basic.ui.grid.dataviewer.AbstractDataViewer;

import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

public class DefaultEditingSupport extends EditingSupport {
	protected GridTreeViewer gridTreeViewer;
	private final String fieldName;
	private final Map<Class<?>, AbstractDataViewer> dataViewers;
	private CellEditor textEditor;

	public DefaultEditingSupport(GridTreeViewer gridTreeViewer, String fieldName, Map<Class<?>, AbstractDataViewer> dataViewers) {
		super(gridTreeViewer);
		this.gridTreeViewer = gridTreeViewer;
		this.fieldName = fieldName;
		this.dataViewers = dataViewers;
	}

	public String getFieldName() { return fieldName; }

	@Override
	public boolean canEdit(Object element) {
		return dataViewers.get(element.getClass()) != null;
	}

	@Override
	public CellEditor getCellEditor(Object element) {
		if (textEditor == null) {
			textEditor = new TextCellEditor(gridTreeViewer.getGrid());
			gridTreeViewer.addNewCellEditor(textEditor);
		}
		return textEditor;
	}

	@Override
	public Object getValue(Object element) {
		Object value = dataViewers.get(element.getClass()).getFieldValue(element, fieldName);
		return value == null ? "" : value.toString();
	}

	@Override
	public void setValue(Object element, Object value) {
		dataViewers.get(element.getClass()).setFieldValue(element, fieldName, value);
		gridTreeViewer.update(element, null);
	}
}
