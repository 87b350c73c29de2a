// Stand-in for the host program's shell helpers.
package com.drametia.basic.ui.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ShellUtils {

	/** 当前活动窗口，没有时取第一个窗口 */
	public static Shell getActiveShell() {
		Display display = Display.getDefault();
		Shell shell = display.getActiveShell();
		if (shell == null && display.getShells().length > 0) {
			shell = display.getShells()[0];
		}
		return shell;
	}
}
