/*
 * Base for one-character server type codes, compared ignoring case through equals(char).
 */
package com.seldatix.ir.mgr.setting.policy;

abstract class ServerType {

	public abstract char getType();
	
	public boolean equals(char type) {
		if(Character.toUpperCase(type) == Character.toUpperCase(getType()))
			return true;
		return false;
	}
}
