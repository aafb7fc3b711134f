/*
 * Accepts base only when left < base < right, with both bounds excluded.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

class AboveUnderComparator implements RangeComparator {

	@Override
	public boolean compareRange(float base, float left, float right) {
		if (left < base && base < right) return true;
		return false;
	}
}
