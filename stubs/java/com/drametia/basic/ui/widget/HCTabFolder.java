// Stand-in for the host program's tab folder.
package com.drametia.basic.ui.widget;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

public class HCTabFolder extends CTabFolder {

	public HCTabFolder(Composite parent, int style) {
		super(parent, style);
	}
}
