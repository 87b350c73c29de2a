/*
 * Lays out a nested tab folder with two tabs: one holds a PutXJComposite and the other a
 * CheckXJComposite. Only the CheckXJComposite receives the shared GridTreeViewer. The constructor
 * stores the viewer, then sets this composite's own zero-margin grid layout, then builds the tabs,
 * so the viewer is in place when CheckXJComposite is created.
 */
package com.drametia.searchprice.composite;

import com.drametia.basic.ui.widget.HCTabFolder;
import com.drametia.basic.ui.widget.HComposite;
import com.drametia.basic.ui.widget.util.WidgetFactory;
import com.drametia.searchprice.person.CheckXJComposite;
import com.drametia.searchprice.person.PutXJComposite;
import com.drametia.searchprice.person.PutXJRightComposite;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 人工询价Composite
 */
public class XJComposite extends HComposite {

	private PutXJComposite putXJComposite;
	private CheckXJComposite checkXJComposite;
	private GridTreeViewer gridTreeViewer;

	public XJComposite(Composite parent, int style,GridTreeViewer gridTreeViewer) {
		super(parent, style);
		this.gridTreeViewer=gridTreeViewer;
		// init is applied to this composite itself, so its GridLayout exists before the tab folder
		// child is added and given its fill-and-grab GridData.
		init(this);
		createComposite(this);
	}

	private void createComposite(Composite parent) {
		HCTabFolder tab = WidgetFactory.createTabFolder(parent, SWT.BORDER | SWT.FLAT);
	    createTabItems(tab);
	    tab.setSelection(0);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tab);
	}

	private void createTabItems(HCTabFolder tab) {
		CTabItem putItem =new CTabItem(tab,SWT.NONE);
		putItem.setText("发布询价");
		putXJComposite=new PutXJComposite(tab, SWT.NONE);
		putItem.setControl(putXJComposite);
		CTabItem checkItem =new CTabItem(tab,SWT.NONE);
		checkItem.setText("查看询价");
		checkXJComposite=new CheckXJComposite(tab, SWT.NONE,gridTreeViewer);
		checkItem.setControl(checkXJComposite);
	}

	private void init(Composite parent) {
		GridLayout grly=new GridLayout(1,true);
		grly.marginHeight=0;
		grly.marginWidth=0;
		grly.verticalSpacing=0;
		parent.setLayout(grly);
		// Filling and grabbing space in both directions only takes effect when the parent lays out
		// with a GridLayout.
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	}

	/**
	 * @return the xjRightComposite
	 */
	public PutXJRightComposite getXjRightComposite() {
		// Delegates to the composite built in the first tab, since the right-hand part belongs to
		// it and not to this class.
		return putXJComposite.getXjRightComposite();
	}

	/**
	 * @return the checkXJComposite
	 */
	public CheckXJComposite getCheckXJComposite() {
		return checkXJComposite;
	}


}
