// Stand-in for the host program's link widget.
package com.drametia.basic.ui.widget;

import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Composite;

public class HLink extends Link {

	public HLink(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}
}
