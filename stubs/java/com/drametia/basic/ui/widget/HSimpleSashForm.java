// Stand-in for the host program's sash form.
package com.drametia.basic.ui.widget;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class HSimpleSashForm extends SashForm {

	public HSimpleSashForm(Composite parent, int style) {
		super(parent, style);
	}
}
