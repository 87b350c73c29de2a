// Stand-in for the host program's manager of the price search panel: builds it through the registered ISearchPriceExtend and keeps it.
package com.drametia.atom.shell.searchprice.extend;

import com.drametia.atom.comm.ServiceFactory;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.swt.widgets.Composite;

public class SearchPriceExtendManager {
	private static final SearchPriceExtendManager INSTANCE = new SearchPriceExtendManager();
	private Composite searchComposite;

	public static SearchPriceExtendManager getInstance() {
		return INSTANCE;
	}

	/** 在宿主给出的位置上建立查价面板，没有登记扩展时返回null */
	public Composite createSearchComposite(Composite parent, GridTreeViewer materialViewer) {
		ISearchPriceExtend extend = (ISearchPriceExtend) ServiceFactory.createService(ISearchPriceExtend.class);
		searchComposite = extend == null ? null : extend.createComp(parent, materialViewer);
		return searchComposite;
	}

	public Composite getSearchComposite() {
		return searchComposite;
	}
}
