// Stand-in for the host program's chip: a label with a "×" button that closes it.
package com.drametia.basic.ui.widget;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ChipsEx extends Composite {
	private final String text;

	ChipsEx(ChipGroup group, String text, boolean closable) {
		super(group, SWT.BORDER);
		this.text = text;
		GridLayoutFactory.fillDefaults().numColumns(closable ? 2 : 1).margins(4, 1).applyTo(this);
		new Label(this, SWT.NONE).setText(text);
		if (closable) {
			Button close = new Button(this, SWT.FLAT);
			close.setText("×");
			close.addListener(SWT.Selection, e -> close());
		}
	}

	public String getText() {
		return text;
	}

	/** 释放本标签并重排标签组所在的区域 */
	void close() {
		Composite area = getParent().getParent();
		dispose();
		if (!area.isDisposed()) {
			area.layout(true, true);
		}
	}
}
