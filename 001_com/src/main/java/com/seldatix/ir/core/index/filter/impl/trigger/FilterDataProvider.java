/*
 * Supplies a float for a document id, which the trigger filters compare against stored values.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

public interface FilterDataProvider {
	public float getValue(int docId);
}
