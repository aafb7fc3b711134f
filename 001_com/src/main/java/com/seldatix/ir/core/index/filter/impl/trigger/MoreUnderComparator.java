/*
 * Accepts base when left <= base < right, a range closed on the left and open on the right.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

class MoreUnderComparator implements RangeComparator {

	@Override
	public boolean compareRange(float base, float left, float right) {
		if (left <= base && base < right) return true;
		return false;
	}
}
