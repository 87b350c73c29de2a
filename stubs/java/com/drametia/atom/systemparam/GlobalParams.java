// Stand-in for the host program's global parameters: the store address of the sign-in stand-in (nothing can be bought).
package com.drametia.atom.systemparam;

public class GlobalParams {
	private static final GlobalParams PARAMS = new GlobalParams();

	public static GlobalParams getParams() {
		return PARAMS;
	}

	public String getStorePath(String uid, String token) {
		return "http://127.0.0.1/store?uid=" + uid + "&token=" + token;
	}
}
