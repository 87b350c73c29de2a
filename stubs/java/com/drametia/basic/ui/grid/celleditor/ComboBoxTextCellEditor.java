// Stand-in for the host program's combo cell editor: the value is the combo's text.
package com.drametia.basic.ui.grid.celleditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class ComboBoxTextCellEditor extends CellEditor {
	private CCombo combo;

	public ComboBoxTextCellEditor(Composite parent, String[] items) {
		super(parent);
		combo.setItems(items);
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new CCombo(parent, SWT.NONE);
		Listener apply = e -> {
			markDirty();
			fireApplyEditorValue();
			deactivate();
		};
		combo.addListener(SWT.Selection, apply);
		combo.addListener(SWT.DefaultSelection, apply);
		combo.addListener(SWT.FocusOut, e -> focusLost());
		return combo;
	}

	@Override
	protected Object doGetValue() {
		return combo.getText();
	}

	@Override
	protected void doSetFocus() {
		combo.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		combo.setText(value == null ? "" : value.toString());
	}
}
