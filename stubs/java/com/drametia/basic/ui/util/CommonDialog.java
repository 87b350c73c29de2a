// Stand-in for the host program's dialog base: a resizable JFace dialog with a custom button bar.
package com.drametia.basic.ui.util;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CommonDialog extends Dialog {

	public CommonDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void openInformation(String message) {
		DialogAssistant.openInfomation(message);
	}

	/** 按钮栏：左侧放自定义按钮，右侧放标准按钮 */
	protected Control createCustomButtonBar(Composite parent) {
		Composite bar = new Composite(parent, SWT.NONE);
		bar.setLayout(new GridLayout(2, false));
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Composite custom = new Composite(bar, SWT.NONE);
		custom.setLayout(new GridLayout(0, true));
		custom.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		createCustomButtonForButtonBar(custom);
		super.createButtonBar(bar);
		return bar;
	}

	protected void createCustomButtonForButtonBar(Composite parent) {
	}
}
