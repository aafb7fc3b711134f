package com.seldatix.ir.common.database.report.cache;

/**
 * Constraint on a time range [from, to) in milliseconds. Two ranges collide when they overlap;
 * merging widens the range to cover both.
 */
public class DateRangeConstraint implements Constraint {

	private static final long serialVersionUID = 1L;

	private long from;
	private long to;

	public DateRangeConstraint(long from, long to) {
		this.from = from;
		this.to = to;
	}

	public void merge(Constraint other) {
		if (other instanceof DateRangeConstraint) {
			from = Math.min(from, ((DateRangeConstraint) other).from);
			to = Math.max(to, ((DateRangeConstraint) other).to);
		}
	}

	public boolean violates(Constraint other) {
		if (!(other instanceof DateRangeConstraint)) {
			return false;
		}
		DateRangeConstraint range = (DateRangeConstraint) other;
		return from < range.to && range.from < to;
	}

	public boolean equals(Object o) {
		return o instanceof DateRangeConstraint && from == ((DateRangeConstraint) o).from && to == ((DateRangeConstraint) o).to;
	}

	public int hashCode() {
		return (int) (from ^ (from >>> 32)) * 31 + (int) (to ^ (to >>> 32));
	}

	public String toString() {
		return "[" + from + "~" + to + ")";
	}
}
