// Stand-in for the host program's string helpers.
package com.drametia.support.tools;

import java.math.BigDecimal;

public class StringUtil {

	public static boolean isEmpty(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	public static boolean isStringEmptyOrNull(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean sameStr(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String getStringWhetherNull(Object value) {
		return value == null ? "" : value.toString();
	}

	/** 中国大陆手机号：1开头的11位数字 */
	public static boolean isValideMobileCode(String value) {
		return value != null && value.matches("1[3-9]\\d{9}");
	}

	/** 去掉末尾多余的0，如 12.50 得 "12.5" */
	public static String formatDecimalByDef(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}
