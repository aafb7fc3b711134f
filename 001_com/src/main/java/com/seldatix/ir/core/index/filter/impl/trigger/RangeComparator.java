/*
 * Decides whether base lies between left and right; each implementation differs only in which
 * bounds are inclusive.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

public interface RangeComparator {
	public boolean compareRange(float base, float left, float right);
}
