// Stand-in for the host program's number field: a text that takes only a decimal number.
package com.drametia.basic.ui.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class HNumberText extends HText {

	public HNumberText(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Verify, e -> {
			String text = getText();
			String next = text.substring(0, e.start) + e.text + text.substring(e.end);
			e.doit = next.matches("\\d*\\.?\\d*");
		});
	}
}
