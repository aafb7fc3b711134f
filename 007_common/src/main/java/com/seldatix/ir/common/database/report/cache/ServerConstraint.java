/*
 * A StringConstraint built from one server identifier, with no behaviour beyond its constructor.
 */
package com.seldatix.ir.common.database.report.cache;

public final class ServerConstraint extends StringConstraint {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1985897740064280595L;

	/**
	 * 생성자
	 * @param name
	 */
	public ServerConstraint(String name) {
		super(name);
	}
}
