// Stand-in for the host program's widget factory.
package com.drametia.basic.ui.widget.util;

import com.drametia.basic.ui.widget.HButton;
import com.drametia.basic.ui.widget.HCTabFolder;
import com.drametia.basic.ui.widget.HComposite;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class WidgetFactory {

	public static HCTabFolder createTabFolder(Composite parent, int style) {
		return new HCTabFolder(parent, style);
	}

	public static HComposite createHComposite(Composite parent, int style) {
		return new HComposite(parent, style);
	}

	public static Composite createComposite(Composite parent, int style) {
		Composite composite = new Composite(parent, style);
		GridLayoutFactory.fillDefaults().applyTo(composite);
		return composite;
	}

	public static HButton createButton(Composite parent, String text, Image image, SelectionListener listener) {
		HButton button = new HButton(parent, SWT.PUSH);
		button.setText(text);
		button.setImage(image);
		button.addSelectionListener(listener);
		return button;
	}

	public static Combo createCombo(Composite parent, String[] items, SelectionListener listener, int style) {
		Combo combo = new Combo(parent, style);
		if (items != null) {
			combo.setItems(items);
		}
		if (listener != null) {
			combo.addSelectionListener(listener);
		}
		return combo;
	}

	public static Label createLabel(Composite parent, String text, int style) {
		Label label = new Label(parent, style);
		label.setText(text);
		return label;
	}

	public static ToolBar createToolBar(Composite parent) {
		return new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
	}

	public static ToolItem createToolItem(ToolBar toolBar, String text, Image image) {
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setText(text);
		item.setImage(image);
		return item;
	}

	public static ToolItem createToolItem(ToolBar toolBar, String text, Image image, SelectionListener listener) {
		ToolItem item = createToolItem(toolBar, text, image);
		item.addSelectionListener(listener);
		return item;
	}
}
