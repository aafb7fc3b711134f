/*
 * Prepends pad once per missing character, e.g. "7" with minimum 2 gives "07".
 */
package com.seldatix.ir.rest.util;

public class StringUtil {
	
	public static String lpadding(String pad, String source, int minimum) {
		int padding = minimum - source.length();
		
		if(padding > 0) {
			for(int i = 0; i < padding; i++) {
				source = pad + source;
			}
			return source;
		}
		
		return source;
	}

}
