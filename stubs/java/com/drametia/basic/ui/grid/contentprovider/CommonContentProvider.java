// Stand-in for the host program's content provider: the rows of a list or array input, no children.
package com.drametia.basic.ui.grid.contentprovider;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class CommonContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object input) {
		if (input instanceof Collection<?> c) return c.toArray();
		return input instanceof Object[] a ? a : new Object[0];
	}

	@Override
	public Object[] getChildren(Object element) {
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return false;
	}
}
