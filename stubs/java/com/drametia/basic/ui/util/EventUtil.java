// Stand-in for the host program's selection helpers.
package com.drametia.basic.ui.util;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class EventUtil {

	/** The first selected element of that class, or null. */
	public static Object getSelectionObject(Class<?> cls, ISelection selection) {
		if (selection instanceof IStructuredSelection s) {
			for (Object o : s.toList()) {
				if (cls.isInstance(o)) return o;
			}
		}
		return null;
	}

	public static Object getSelectionElement(SelectionChangedEvent event, Class<?> cls) {
		return getSelectionObject(cls, event.getSelection());
	}
}
