/*
 * Builds the top-level price panel: a zero-margin, single-column grid holding a tab folder. The
 * folder's first tab hosts a CJComposite and its second an XJComposite, and both receive the same
 * GridTreeViewer. The XJComposite is kept so its inner put and check composites can be reached
 * through the two getters.
 */
package com.drametia.searchprice.composite;

import com.drametia.basic.ui.widget.HCTabFolder;
import com.drametia.basic.ui.widget.HComposite;
import com.drametia.basic.ui.widget.util.WidgetFactory;
import com.drametia.searchprice.person.CheckXJComposite;
import com.drametia.searchprice.person.PutXJRightComposite;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SearchPriceComposite extends HComposite{

	private GridTreeViewer gridTreeViewer;
	private XJComposite xjComposite;
	/**
	 * Create the composite.
	 * @param parent
	 * @param gridTreeViewer
	 */
	public SearchPriceComposite(Composite parent,GridTreeViewer gridTreeViewer) {
		super(parent, SWT.NONE);
		GridLayout grly=new GridLayout(1,true);
		grly.marginHeight=0;
		grly.marginWidth=0;
		grly.verticalSpacing=0;
		setLayout(grly);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Must be assigned before createControls, because the tab contents receive this viewer
		// while they are built; if the order were swapped they would get null.
		this.gridTreeViewer=gridTreeViewer;
		createControls(this);


	}

	private void createControls(Composite parent) {
		HCTabFolder tab = WidgetFactory.createTabFolder(parent, SWT.BORDER | SWT.FLAT);
	    createTabItems(tab);
	    // Selecting index 0 opens the first tab, and it has to follow createTabItems so that the
	    // items already exist.
	    tab.setSelection(0);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tab);
	}


	private void createTabItems(HCTabFolder tab) {
		CTabItem cjTab =new CTabItem(tab, SWT.NONE);
		cjTab.setText("在线查价");
		CJComposite cjComposite=new CJComposite(tab, SWT.NONE, gridTreeViewer);
		cjTab.setControl(cjComposite);
		CTabItem xjTab =new CTabItem(tab, SWT.NONE);
		xjTab.setText("人工询价");
		xjComposite=new XJComposite(tab, SWT.NONE,gridTreeViewer);
		xjTab.setControl(xjComposite);
	}

	/**
	 * @return the xjRightComposite
	 */
	public PutXJRightComposite getXjRightComposite() {
		// xjComposite is assigned while the constructor runs, so both getters work on any
		// constructed instance.
		return xjComposite.getXjRightComposite();
	}

	public CheckXJComposite getCheckXJComposite(){
		return xjComposite.getCheckXJComposite();
	}

}
