// Stand-in for the host program's special-character dialog: hands the picked character to the focused observer.
package com.drametia.basic.ui.specialchar;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SpecialCharDialog extends Dialog {
	private static final String[] CHARS = { "㎡", "㎥", "Φ", "±", "×", "°", "≤", "≥" };
	private static SpecialCharDialog instance;
	private final List<SpecialCharObserver> observers = new ArrayList<>();
	private Control lastFocus;
	private Shell parent;

	private SpecialCharDialog() {
		super((Shell) null);
		setShellStyle(SWT.DIALOG_TRIM | SWT.MODELESS);
		setBlockOnOpen(false);
		// 记住对话框之外最后获得焦点的控件
		Display.getCurrent().addFilter(SWT.FocusIn, e -> {
			if (getShell() == null || ((Control) e.widget).getShell() != getShell()) lastFocus = (Control) e.widget;
		});
	}

	public static SpecialCharDialog getInstance() {
		if (instance == null) instance = new SpecialCharDialog();
		return instance;
	}

	public void registerObserver(SpecialCharObserver observer) { observers.add(observer); }

	/** Opens the dialog over the given shell, without blocking. */
	public int open(Shell parentShell) {
		parent = parentShell;
		return open();
	}

	@Override
	protected Shell getParentShell() {
		return parent;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("特殊字符");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(CHARS.length, true));
		for (String ch : CHARS) {
			Button button = new Button(area, SWT.PUSH);
			button.setText(ch);
			button.addListener(SWT.Selection, e -> insert(ch));
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CANCEL_ID, "关闭", false);
	}

	/** Gives the character to the observer whose control has, or last had, focus. */
	private void insert(String ch) {
		for (Control c = lastFocus; c != null && !c.isDisposed(); c = c.getParent()) {
			for (SpecialCharObserver observer : observers) {
				if (observer.getObserverControl().contains(c)) {
					observer.insertSpecialChar(c, ch);
					return;
				}
			}
		}
	}
}
