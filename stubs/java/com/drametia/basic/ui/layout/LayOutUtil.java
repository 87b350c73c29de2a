// Stand-in for the host program's layout helpers.
package com.drametia.basic.ui.layout;

import org.eclipse.swt.layout.GridLayout;

public class LayOutUtil {

	public static GridLayout createFillGridLayout() {
		return createNonMarginGridLayout();
	}

	public static GridLayout createNonMarginGridLayout() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		return layout;
	}
}
