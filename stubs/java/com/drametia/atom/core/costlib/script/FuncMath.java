// Stand-in for the host program's calculation functions.
package com.drametia.atom.core.costlib.script;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FuncMath {

	/** 四舍五入到10的digit次方位，如 digit=-5 保留5位小数 */
	public static double roundFloatTo(double value, int digit) {
		return BigDecimal.valueOf(value).setScale(-digit, RoundingMode.HALF_UP).doubleValue();
	}
}
