/*
 * Defines the service server type, whose code 'S' also matches 's'.
 */
package com.seldatix.ir.mgr.setting.policy;

public class ServiceServerType extends ServerType {
	
	public static final char TYPE_CHAR = 'S';
	
	@Override
	public char getType() {
		
		return TYPE_CHAR;
	}

}
