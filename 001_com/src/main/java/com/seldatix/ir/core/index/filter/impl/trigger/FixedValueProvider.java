/*
 * Returns the same constant float for every document and ignores the docId argument.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

public class FixedValueProvider implements FilterDataProvider {
	float f;
	
	public FixedValueProvider(float f) {
		this.f = f;
	}

	@Override
	public float getValue(int docId) {
		return f;
	}
}
