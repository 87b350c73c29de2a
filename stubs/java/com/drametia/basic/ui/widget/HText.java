// Stand-in for the host program's text widget.
package com.drametia.basic.ui.widget;

import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Composite;

public class HText extends Text {

	public HText(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}
}
