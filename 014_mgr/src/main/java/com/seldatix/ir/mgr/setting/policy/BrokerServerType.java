/*
 * Package-private server type with code 'B'; 'b' matches it as well.
 */
package com.seldatix.ir.mgr.setting.policy;

class BrokerServerType extends ServerType {
	
	public static final char TYPE_CHAR = 'B';
	
	@Override
	public char getType() {
		return TYPE_CHAR;
	}

}
