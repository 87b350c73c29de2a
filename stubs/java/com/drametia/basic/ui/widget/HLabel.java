// Stand-in for the host program's label widget.
package com.drametia.basic.ui.widget;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Composite;

public class HLabel extends Label {

	public HLabel(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}
}
