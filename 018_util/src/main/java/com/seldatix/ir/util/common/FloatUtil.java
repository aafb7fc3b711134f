package com.seldatix.ir.util.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FloatUtil {

	/**
	 * value rounded half up to digits decimals, always with that many: 0.5f and 2 give "0.50".
	 */
	public static String formatFloat(float value, int digits) {
		return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}
}
