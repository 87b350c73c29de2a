// Stand-in for the host program's special-character receiver.
package com.drametia.basic.ui.specialchar;

import java.util.List;

import org.eclipse.swt.widgets.Control;

public interface SpecialCharObserver {

	/** The controls that take special characters. */
	List<Control> getObserverControl();

	void insertSpecialChar(Control control, String specialChar);
}
