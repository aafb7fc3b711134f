/*
 * Contract for turning one field's string value into a changed string value.
 */
package com.seldatix.ir.dbwatcher.modifier;

public interface FieldModifier {
	
	public String modify(String value);

}
