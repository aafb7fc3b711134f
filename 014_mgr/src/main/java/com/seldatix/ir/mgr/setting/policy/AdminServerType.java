/*
 * Defines the admin server type, whose code 'A' also matches 'a'.
 */
package com.seldatix.ir.mgr.setting.policy;

public class AdminServerType extends ServerType {
	
	public static final char TYPE_CHAR = 'A';
	
	@Override
	public char getType() {
		return TYPE_CHAR;
	}

}
