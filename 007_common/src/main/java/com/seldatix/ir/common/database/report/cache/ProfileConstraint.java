/*
 * A StringConstraint built from one profile name, with no behaviour beyond its constructor.
 */
package com.seldatix.ir.common.database.report.cache;

public class ProfileConstraint extends StringConstraint {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5167917070817000640L;

	/**
	 * 생성자
	 * @param name
	 */
	public ProfileConstraint(String name) {
		super(name);
	}
}
