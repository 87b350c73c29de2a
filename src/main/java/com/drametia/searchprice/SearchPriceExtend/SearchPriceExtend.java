/*
 * Plugs the price-search panel into the shell's extension hook: each createComp call builds a new
 * SearchPriceComposite under the given parent, bound to the given grid viewer.
 */
package com.drametia.searchprice.SearchPriceExtend;

import com.drametia.atom.shell.searchprice.extend.ISearchPriceExtend;
import com.drametia.searchprice.composite.SearchPriceComposite;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.swt.widgets.Composite;

public class SearchPriceExtend implements ISearchPriceExtend {

	@Override
	public Composite createComp(Composite parent, GridTreeViewer gridTreeViewer) {
		return new SearchPriceComposite(parent, gridTreeViewer);
	}
}
