package com.seldatix.ir.common.database.report.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named constraints ("collection", "date", ...). A name missing on either side leaves that aspect
 * unconstrained, so two sets collide when every name they both have collides.
 */
public class MultipleConstraints implements Constraint {

	private static final long serialVersionUID = 1L;

	private Map<String, Constraint> constraints = new LinkedHashMap<String, Constraint>();

	public void put(String name, Constraint constraint) {
		constraints.put(name, constraint);
	}

	public Constraint get(String name) {
		return constraints.get(name);
	}

	/**
	 * A name only the other set has stays unconstrained here, so it is dropped; shared names are
	 * merged.
	 */
	public void merge(Constraint other) {
		if (!(other instanceof MultipleConstraints)) {
			return;
		}
		Map<String, Constraint> others = ((MultipleConstraints) other).constraints;
		constraints.keySet().retainAll(others.keySet());
		for (Map.Entry<String, Constraint> entry : constraints.entrySet()) {
			entry.getValue().merge(others.get(entry.getKey()));
		}
	}

	public boolean violates(Constraint other) {
		if (!(other instanceof MultipleConstraints)) {
			return false;
		}
		Map<String, Constraint> others = ((MultipleConstraints) other).constraints;
		for (Map.Entry<String, Constraint> entry : constraints.entrySet()) {
			Constraint o = others.get(entry.getKey());
			if (o != null && !entry.getValue().violates(o)) {
				return false;
			}
		}
		return true;
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && constraints.equals(((MultipleConstraints) o).constraints);
	}

	public int hashCode() {
		return constraints.hashCode();
	}

	public String toString() {
		return constraints.toString();
	}
}
