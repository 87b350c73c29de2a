// Stand-in for the host program's DPI scaling: sizes are taken as they are.
package com.drametia.basic.ui.util;

public class DPIScaleUtils {

	public static int decideSize(int size) {
		return size;
	}
}
