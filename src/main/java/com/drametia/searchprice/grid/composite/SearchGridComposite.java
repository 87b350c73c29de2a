/*
 * Read-only grid for price search results: rows of SearchPriceMateInfo are shown through an
 * EasyDataViewer and supplied by SearchGridContentProvider, and once the base grid part is built
 * every column viewer gets editing support that refuses edits.
 */
package com.drametia.searchprice.grid.composite;

import com.drametia.basic.ui.grid.BaseGridComposite;
import com.drametia.basic.ui.grid.ColumnGenerator;
import com.drametia.basic.ui.grid.celleditor.DefaultEditingSupport;
import com.drametia.basic.ui.grid.dataviewer.EasyDataViewer;
import com.drametia.searchprice.model.SearchPriceMateInfo;

import java.util.Map;

import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.swt.widgets.Composite;

/**
 * 检索价格表格
 */

public class SearchGridComposite extends BaseGridComposite {

	public SearchGridComposite(Composite parent,String clsname, int style) {
		super(parent, clsname,style);
	}

	@Override
	public void setDataViewer() {
		columnGenerator.registDataViewer(SearchPriceMateInfo.class, new EasyDataViewer());
	}

	@Override
	public void setContentProvider() {
		gridTreeViewer.setContentProvider(new SearchGridContentProvider());
	}

	@Override
	public void createGridPart(Composite parent) {
		super.createGridPart(parent);
		// Runs after super.createGridPart, so the column viewers it walks are those present once
		// the base part has run.
		customizeEditingSupport(columnGenerator);
	}

	/**
	 * 重新定义列编辑，所有列均不允许编辑
	 * 
	 * @param columnGenerator
	 */
	private void customizeEditingSupport(ColumnGenerator columnGenerator) {
		Map<String, GridViewerColumn> columnViewers = columnGenerator.getColumnViewers();
		for (String fieldName : columnViewers.keySet()) {
			// The subclass keeps the default support for each field but answers canEdit with false
			// for every element, so no cell editor opens.
			DefaultEditingSupport editingSupport = new DefaultEditingSupport(gridTreeViewer, fieldName, columnGenerator.getDataViewers()) {
				@Override
				public boolean canEdit(Object element) {
					return false;
				}
			};
			columnViewers.get(fieldName).setEditingSupport(editingSupport);
		}
	}

}
