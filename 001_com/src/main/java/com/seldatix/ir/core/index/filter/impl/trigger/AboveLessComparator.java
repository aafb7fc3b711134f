/*
 * Accepts base when left < base <= right, a range open on the left and closed on the right.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

class AboveLessComparator implements RangeComparator {

	@Override
	public boolean compareRange(float base, float left, float right) {
		if (left < base && base <= right) return true;
		return false;
	}
}
