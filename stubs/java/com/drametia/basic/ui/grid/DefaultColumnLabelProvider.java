// Stand-in for the host program's column label provider: cell text from the row class's data viewer.
package com.drametia.basic.ui.grid;

import com.drametia.basic.ui.grid.dataviewer.AbstractDataViewer;

import java.util.Map;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

public class DefaultColumnLabelProvider extends ColumnLabelProvider {
	private final String fieldName;
	private final Map<Class<?>, AbstractDataViewer> dataViewers;

	public DefaultColumnLabelProvider(String fieldName, Map<Class<?>, AbstractDataViewer> dataViewers) {
		this.fieldName = fieldName;
		this.dataViewers = dataViewers;
	}

	@Override
	public String getText(Object element) {
		AbstractDataViewer dataViewer = element == null ? null : dataViewers.get(element.getClass());
		Object value = dataViewer == null ? null : dataViewer.getFieldValue(element, fieldName);
		return value == null ? "" : value.toString();
	}

	@Override
	public Image getImage(Object element) {
		return null;
	}

	/** The host's cell style name; the stand-in draws no styles. */
	public String getStyleName(Object element) {
		return null;
	}
}
