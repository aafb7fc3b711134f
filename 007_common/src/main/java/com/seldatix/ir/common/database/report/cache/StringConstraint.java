package com.seldatix.ir.common.database.report.cache;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Constraint on a set of names. Two constraints of the same kind collide when they share a name.
 */
public class StringConstraint implements Constraint {

	private static final long serialVersionUID = 1L;

	private Set<String> names = new LinkedHashSet<String>();

	public StringConstraint(String name) {
		names.add(name);
	}

	public void merge(String name) {
		names.add(name);
	}

	public void merge(Constraint other) {
		if (other instanceof StringConstraint) {
			names.addAll(((StringConstraint) other).names);
		}
	}

	/**
	 * Constraints of another kind never collide with this one.
	 */
	public boolean violates(Constraint other) {
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		for (String name : ((StringConstraint) other).names) {
			if (names.contains(name)) {
				return true;
			}
		}
		return false;
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && names.equals(((StringConstraint) o).names);
	}

	public int hashCode() {
		return names.hashCode();
	}

	public String toString() {
		return names.toString();
	}
}
