// Stand-in for the host program's grid column setting: field, title, width, editable.
package com.drametia.basic.ui.grid.config;

public class ColumnProperty {
	private final String fieldName;
	private final String title;
	private final int width;
	private final boolean editable;

	public ColumnProperty(String fieldName, String title, int width, boolean editable) {
		this.fieldName = fieldName;
		this.title = title;
		this.width = width;
		this.editable = editable;
	}

	public String getFieldName() { return fieldName; }

	public String getTitle() { return title; }

	public int getWidth() { return width; }

	public boolean isEditable() { return editable; }
}
