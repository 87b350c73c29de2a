// Stand-in for the host program's log: writes to the standard streams.
package com.drametia.support.log;

public class HyLogUtil {

	public static void logInfo(String message) {
		System.out.println("[INFO] " + message);
	}

	public static void logError(String message) {
		System.err.println("[ERROR] " + message);
	}
}
