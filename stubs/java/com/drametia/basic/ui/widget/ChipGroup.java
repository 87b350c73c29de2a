// Stand-in for the host program's chip group: a row of closable text chips.
package com.drametia.basic.ui.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ChipGroup extends Composite {

	public ChipGroup(Composite parent) {
		super(parent, SWT.NONE);
		RowLayout layout = new RowLayout();
		layout.center = true;
		setLayout(layout);
	}

	/** 文字为 text 的标签，没有为 null */
	public ChipsEx get(String text) {
		for (Control child : getChildren()) {
			if (child instanceof ChipsEx && ((ChipsEx) child).getText().equals(text)) {
				return (ChipsEx) child;
			}
		}
		return null;
	}

	public void close(String text) {
		ChipsEx chip = get(text);
		if (chip != null) {
			chip.close();
		}
	}

	public void open(String text, boolean closable) {
		new ChipsEx(this, text, closable);
		getParent().layout(true, true);
	}
}
