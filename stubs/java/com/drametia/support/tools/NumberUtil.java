// Stand-in for the host program's number helpers.
package com.drametia.support.tools;

public class NumberUtil {

	public static boolean isDouble(String value) {
		try {
			Double.parseDouble(value.trim());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static boolean doubleIsZero(double value) {
		return Math.abs(value) < 1e-10;
	}
}
