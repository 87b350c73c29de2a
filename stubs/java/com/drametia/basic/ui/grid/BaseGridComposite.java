// Stand-in for the host program's grid composite: a grid built from a grid scheme, filling the composite.
package com.drametia.basic.ui.grid;

import com.drametia.basic.ui.grid.contentprovider.CommonContentProvider;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BaseGridComposite extends Composite {
	protected Grid grid;
	protected GridTreeViewer gridTreeViewer;
	protected ColumnGenerator columnGenerator;
	private final String schemeName;

	public BaseGridComposite(Composite parent, String schemeName, int style) {
		super(parent, style);
		this.schemeName = schemeName;
		GridLayout layout = new GridLayout();
		layout.marginWidth = layout.marginHeight = layout.verticalSpacing = 0;
		setLayout(layout);
		createTopPart(this);
		createGridPart(this);
	}

	public Control createTopPart(Composite parent) {
		return null;
	}

	public void createGridPart(Composite parent) {
		createGridTreeViewer(parent);
		grid = gridTreeViewer.getGrid();
		grid.setLayoutData(new GridData(GridData.FILL_BOTH));
		grid.setHeaderVisible(true);
		grid.setLinesVisible(true);
		columnGenerator = new ColumnGenerator(gridTreeViewer, new ColumnPropertyPersistent().readScheme(schemeName));
		setDataViewer();
		columnGenerator.generateColumns();
		setContentProvider();
	}

	protected void createGridTreeViewer(Composite parent) {
		gridTreeViewer = new GridTreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
	}

	/** Registers the data viewers of the row classes. */
	public void setDataViewer() {
	}

	public void setContentProvider() {
		gridTreeViewer.setContentProvider(new CommonContentProvider());
	}

	public void setInput(Object input) {
		gridTreeViewer.setInput(input);
	}

	public void refreshAll() {
		gridTreeViewer.refresh();
	}

	public void refreshGrid() {
		gridTreeViewer.refresh();
	}

	public Grid getGrid() { return grid; }

	public GridItem getFocusGridItem() { return grid.getFocusItem(); }
}
