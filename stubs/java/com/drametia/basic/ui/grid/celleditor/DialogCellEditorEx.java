// Stand-in for the host program's dialog cell editor: JFace's, with the style given.
package com.drametia.basic.ui.grid.celleditor;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;

public abstract class DialogCellEditorEx extends DialogCellEditor {

	public DialogCellEditorEx(Composite parent, int style) {
		super(parent, style);
	}
}
