// Stand-in for the host program's material view: the project's materials in a grid, the registered view actions on its toolbar.
package com.drametia.atom.shell.project.material;

import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.shell.extensionpoint.IViewExtendAction;
import com.drametia.atom.shell.util.grid.MultiSelectBaseItemGridBuilder;
import com.drametia.basic.ui.grid.BaseGridComposite;
import com.drametia.basic.ui.grid.dataviewer.EasyDataViewer;
import com.drametia.basic.ui.widget.util.WidgetFactory;

import java.util.List;
import java.util.ServiceLoader;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

public class MaterialComposite extends BaseGridComposite {

	public MaterialComposite(Composite parent, int style) {
		super(parent, "materialGridScheme.xml", style);
	}

	/** 工具栏：每个登记的视图扩展操作一个按钮，操作对象为本视图 */
	@Override
	public Control createTopPart(Composite parent) {
		ToolBar toolBar = WidgetFactory.createToolBar(parent);
		for (IViewExtendAction action : ServiceLoader.load(IViewExtendAction.class)) {
			WidgetFactory.createToolItem(toolBar, "批量询价", null, SelectionListener.widgetSelectedAdapter(e -> action.doAction(this)));
		}
		return toolBar;
	}

	@Override
	public void setDataViewer() {
		columnGenerator.registDataViewer(Material.class, new EasyDataViewer());
	}

	public List<Material> getSelectMaterials() {
		return MultiSelectBaseItemGridBuilder.getSelectedBaseItems(grid, Material.class);
	}

	public GridTreeViewer getGridTreeViewer() {
		return gridTreeViewer;
	}
}
