/*
 * Character-level number helpers: a radix-aware digit test, an int parser that reads a slice of a
 * char array without building a String, and English ordinal suffixes. main prints a table of
 * isDigit results for sample characters in every radix from 2 to 36.
 */
package com.seldatix.ir.util.common;

public class NumberUtil {
	public static boolean isDigit(char ch, int radix) {
		// A radix outside 2..36 accepts no character.
		if (2 > radix || radix > 36) {
			return false;
		} else if (radix <= 10) {
			if ('0' <= ch && ch < '0' + radix) {
				return true;
			} else {
				return false;
			} // end if
		} else if (ch <= '9') {
			if ('0' <= ch && ch < '0' + radix) {
				return true;
			} else {
				return false;
			} // end if
		} else if (('A' <= ch && ch < 'A' + radix - 10) || ('a' <= ch && ch < 'a' + radix - 10)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Parses s[from, from+len) with an optional leading '-' only; a '+' is rejected as a
	 * non-digit.
	 */
	public static int parseInt(char[] s, int from, int len, int radix) throws NumberFormatException {
		int result = 0;
		boolean negative = false;
		int i = from, limit;
		int multmin;
		int digit;

		int max = from + len;

		if (len > 0) {
			if (s[from] == '-') {
				negative = true;
				// The value is built as a negative number bounded by limit, so Integer.MIN_VALUE
				// can be reached, while a positive result is capped at -MAX_VALUE before the final
				// negation.
				limit = Integer.MIN_VALUE;
				i++;
			} else {
				limit = -Integer.MAX_VALUE;
			}
			// multmin is the smallest result that can still be multiplied by radix without
			// overflow.
			multmin = limit / radix;
			if (i < max) {
				digit = Character.digit(s[i++], radix);
				if (digit < 0) {
					throw new NumberFormatException(
							new StringBuffer("For input string: \"").append(String.valueOf(s, from, len)).append("\"")
							.toString());
				} else {
					result = -digit;
				}
			} // end if
			while (i < max) {
				// Accumulating negatively avoids surprises near MAX_VALUE
				digit = Character.digit(s[i++], radix);
				if (digit < 0) {
					throw new NumberFormatException(
							new StringBuffer("For input string: \"").append(String.valueOf(s, from, len)).append("\"")
							.toString());
				} // end if
				if (result < multmin) {
					throw new NumberFormatException(
							new StringBuffer("For input string: \"").append(String.valueOf(s, from, len)).append("\"")
							.toString());
				} // end if
				result *= radix;
				// For "2147483648" in radix 10, after "214748364" the result is -214748364, equal
				// to multmin, so it passes; times 10 gives -2147483640, below limit+digit =
				// -2147483639, so it throws.
				if (result < limit + digit) {
					throw new NumberFormatException(
							new StringBuffer("For input string: \"").append(String.valueOf(s, from, len)).append("\"")
							.toString());
				} // end if
				result -= digit;
			} // end while
			if (negative) {
				// i equal to from+1 means only the '-' was consumed, as for the input "-".
				if (i > from + 1) {
					return result;
				} else { /* Only got "-" */
					throw new NumberFormatException(
							new StringBuffer("For input string: \"").append(String.valueOf(s, from, len)).append("\"")
							.toString());
				}
			} else {
				return -result;
			} // end if
		} else {
			// A len of zero or less throws.
			throw new NumberFormatException(
					new StringBuffer("For input string: \"").append(String.valueOf(s, from, len)).append("\"")
					.toString());
		} // end if
	} // end public static int parseInt(char[] s, int from, int len, int radix) throws NumberFormatException {
	
	public static String getOrdinalSuffix(int number) {
		int localNumber = number;
		
		if(localNumber < 0) {
			localNumber = -localNumber;
		}
	    String suffix = "th";
	    int ones = localNumber % 10;
	    // tens == 1 keeps 11, 12 and 13 (and 111, 112 and so on) as "th": 22 gives "nd", 112 gives
	    // "th" and -3 gives "rd".
	    int tens = (localNumber % 100)/10;
	    
	    if (ones <= 3 && ones >=1 && tens != 1) {
	        if (ones == 1) {
	        	suffix = "st";
	        } else if (ones == 2) {
	        	suffix = "nd";
	        } else if (ones == 3) {
	        	suffix = "rd";
	        } // end if
	    } // end if
	    return suffix;
	} // end public static String getOrdinalSuffix(int number) {
	
	public static void main(String[] args) {
		int i;
		
		for(i = 2; i <= 36; i++) {
			System.out.println(new StringBuffer("0 ").append(i).append("\t").append(NumberUtil.isDigit('0', i)).toString());
			System.out.println(new StringBuffer("3 ").append(i).append("\t").append(NumberUtil.isDigit('3', i)).toString());
			System.out.println(new StringBuffer("9 ").append(i).append("\t").append(NumberUtil.isDigit('9', i)).toString());
			
			System.out.println(new StringBuffer("a ").append(i).append("\t").append(NumberUtil.isDigit('a', i)).toString());
			System.out.println(new StringBuffer("A ").append(i).append("\t").append(NumberUtil.isDigit('A', i)).toString());
			
			System.out.println(new StringBuffer("f ").append(i).append("\t").append(NumberUtil.isDigit('f', i)).toString());
			System.out.println(new StringBuffer("F ").append(i).append("\t").append(NumberUtil.isDigit('F', i)).toString());
			
			System.out.println(new StringBuffer("Z ").append(i).append("\t").append(NumberUtil.isDigit('Z', i)).toString());
			System.out.println(new StringBuffer("z ").append(i).append("\t").append(NumberUtil.isDigit('z', i)).toString());
			System.out.println(new StringBuffer("* ").append(i).append("\t").append(NumberUtil.isDigit('*', i)).toString());
		}
	}
	
	
}
