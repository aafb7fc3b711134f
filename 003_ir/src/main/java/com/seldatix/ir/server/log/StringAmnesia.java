/*
 * Single shared Amnesia for strings, with an overload that converts a char array first and maps
 * null to null.
 */
package com.seldatix.ir.server.log;

public class StringAmnesia extends Amnesia<String>{
	
	private static final StringAmnesia instance = new StringAmnesia();

	private StringAmnesia() {
	}
	
	public static StringAmnesia getInstance() {
		return instance;
	}

	public String memorize(char[] chars) {
		
		if (chars == null) {
			return null;
		}
		
		return super.memorize(new String(chars));
	}

}
