// Stand-in for the host program's extension point of the price search panel.
package com.drametia.atom.shell.searchprice.extend;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.swt.widgets.Composite;

public interface ISearchPriceExtend {

	Composite createComp(Composite parent, GridTreeViewer gridTreeViewer);
}
