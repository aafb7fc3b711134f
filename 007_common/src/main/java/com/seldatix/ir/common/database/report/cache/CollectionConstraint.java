/*
 * A StringConstraint built from one collection name, with no behaviour beyond its constructor.
 */
package com.seldatix.ir.common.database.report.cache;

public final class CollectionConstraint extends StringConstraint {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4515063031662863832L;
	/**
	 * 생성자
	 * @param name
	 */
	public CollectionConstraint(String name) {
		super(name);
	}
}
