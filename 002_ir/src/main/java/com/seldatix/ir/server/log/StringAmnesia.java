/*
 * Single Amnesia instance for strings whose char-array memorize returns null for null and
 * otherwise passes a new String built from the chars to the inherited memorize.
 */
package com.seldatix.ir.server.log;

class StringAmnesia extends Amnesia<String>
{
	private static final StringAmnesia instance = new StringAmnesia();
	
	private StringAmnesia()
	{
		super();
	}
	
	static StringAmnesia getInstance()
	{
		return instance;
	}
	
	String memorize(char[] cs)
	{
		if (cs == null)
			return null;
		
		return memorize(new String(cs));
	}
}
