// Stand-in for the host program's data viewer: reads and writes a row object's fields by name.
package com.drametia.basic.ui.grid.dataviewer;

public abstract class AbstractDataViewer {

	public abstract Object getFieldValue(Object obj, String fieldName);

	public abstract void setFieldValue(Object obj, String fieldName, Object value);
}
