// Stand-in for the host program's install paths: the project's workbench/ folder, or the folder the system property names.
package com.drametia.atom.systemparam;

import java.io.File;

public class SystemPathInfo {

	public static String getWorkBenchPath() {
		return new File(System.getProperty("searchprice.workbench", "workbench")).getAbsolutePath();
	}

	public static String getSystemDataFilePath() {
		return getWorkBenchPath() + File.separator;
	}
}
