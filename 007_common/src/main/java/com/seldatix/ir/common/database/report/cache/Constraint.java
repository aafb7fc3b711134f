/*
 * Contract for serializable constraints that can absorb another constraint or test for a conflict
 * with one.
 */
package com.seldatix.ir.common.database.report.cache;

import java.io.Serializable;

public interface Constraint extends Serializable {

	public void merge(Constraint other);

	public boolean violates(Constraint other);
}
