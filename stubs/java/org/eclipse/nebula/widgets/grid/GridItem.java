// Stand-in for Nebula's grid row: a tree item whose check box shows the row object's own checked flag.
package org.eclipse.nebula.widgets.grid;

import java.lang.reflect.Method;

import org.eclipse.swt.widgets.TreeItem;

public class GridItem extends TreeItem {

	public GridItem(Grid parent, int style, int index) {
		super(parent, style, index);
	}

	public GridItem(GridItem parent, int style, int index) {
		super(parent, style, index);
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		if (call(data, "isChecked") instanceof Boolean checked) setChecked(checked);
	}

	/** Calls the row object's method of that name, if it has one; null otherwise. */
	static Object call(Object target, String name, Object... args) {
		if (target == null) return null;
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					return m.invoke(target, args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}
}
