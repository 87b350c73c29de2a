// Stand-in for the host program's grid column generator: builds viewer columns from a grid scheme.
package com.drametia.basic.ui.grid;

import com.drametia.basic.ui.grid.celleditor.DefaultEditingSupport;
import com.drametia.basic.ui.grid.column.GridProperty;
import com.drametia.basic.ui.grid.config.ColumnProperty;
import com.drametia.basic.ui.grid.dataviewer.AbstractDataViewer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.swt.SWT;

public class ColumnGenerator {
	private final GridTreeViewer viewer;
	private final GridProperty gridProperty;
	private final Map<Class<?>, AbstractDataViewer> dataViewers = new HashMap<>();
	private final Map<String, GridViewerColumn> columnViewers = new LinkedHashMap<>();

	public ColumnGenerator(GridTreeViewer viewer, GridProperty gridProperty) {
		this.viewer = viewer;
		this.gridProperty = gridProperty;
	}

	public void registDataViewer(Class<?> cls, AbstractDataViewer dataViewer) { dataViewers.put(cls, dataViewer); }

	public void generateColumns() {
		for (ColumnProperty property : getColumnList()) {
			GridViewerColumn viewerColumn = new GridViewerColumn(viewer, SWT.NONE);
			viewerColumn.getColumn().setText(property.getTitle());
			viewerColumn.getColumn().setWidth(property.getWidth());
			viewerColumn.setLabelProvider(new DefaultColumnLabelProvider(property.getFieldName(), dataViewers));
			viewerColumn.setEditingSupport(new DefaultEditingSupport(viewer, property.getFieldName(), dataViewers) {
				@Override
				public boolean canEdit(Object element) {
					return columnCanEdit(property, element) && super.canEdit(element);
				}
			});
			columnViewers.put(property.getFieldName(), viewerColumn);
		}
	}

	protected boolean columnCanEdit(ColumnProperty columnProperty, Object element) {
		return columnProperty.isEditable();
	}

	/** Viewer columns by field name, in column order. */
	public Map<String, GridViewerColumn> getColumnViewers() { return columnViewers; }

	public Map<Class<?>, AbstractDataViewer> getDataViewers() { return dataViewers; }

	public void setEditingSupport(String fieldName, EditingSupport editingSupport) {
		GridViewerColumn viewerColumn = columnViewers.get(fieldName);
		if (viewerColumn != null) viewerColumn.setEditingSupport(editingSupport);
	}

	public List<ColumnProperty> getColumnList() { return gridProperty.getColumns(); }
}
