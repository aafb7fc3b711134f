/*
 * Static int helpers: parse text with a fallback for null or empty input, clamp a value into a
 * range, and test whether a value falls in a range.
 */
package com.seldatix.ir.util.common;

public class IntegerUtil {

	public static int parseInt(String value, int defaultValue) {
		int returnValue;

		if (value == null || "".equals(value)) {
			returnValue = defaultValue;
		} else {
			returnValue = Integer.parseInt(value);
		}

		return returnValue;
	}

    public static int getBounded(int min, int max, int value) {
        if (value <= min) {
            return min;
        } else if (value >= max) {
            return max;
        } else {
              return value;
        }
    }
	
    /**
     * True only when min <= value < max, so max itself is outside, whereas getBounded can return
     * max.
     */
    public static boolean checkRange(int min, int max, int value) {
		if(min<=value&&value< max) {
			return true;
		}
		return false;
	}
    
}
