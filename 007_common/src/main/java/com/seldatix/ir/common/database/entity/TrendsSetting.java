/*
 * Holds the settings of one trends configuration: a name, a target CollectionProfileSet, a
 * capacity, a term, a start date, a period and two on/off flags. It is a plain mutable value
 * object with equals and hashCode over all eight fields and a bracketed toString. Unlike
 * TrendsKeyword, it has no stream serialization.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.typebuffer.StringBuilder;
import com.seldatix.ir.common.CollectionProfileSet;

import java.util.Date;

public class TrendsSetting {
	private String name;
	private CollectionProfileSet target;
	private int capacity;
	private long term;
	/**
	 * Stored and returned by reference. Changing this Date's time after it is set also changes the
	 * results of equals and hashCode.
	 */
	private Date startDate;
	private long period;
	private boolean usage;
	private boolean useGlobalDel;

	/**
	 * Leaves every field at its default: null references, zero numbers and false flags.
	 */
	public TrendsSetting() {
	}

	public TrendsSetting(String name) {
		this.name = name;
	}

	public TrendsSetting(String name, CollectionProfileSet target, int capacity, long term, Date startDate, long period,
			boolean usage, boolean useGlobalDel) {
		this.name = name;
		this.target = target;
		this.capacity = capacity;
		this.term = term;
		this.startDate = startDate;
		this.period = period;
		this.usage = usage;
		this.useGlobalDel = useGlobalDel;
	}

	public final String getName() {
		return name;
	}

	public final long getPeriod() {
		return period;
	}

	public final int getCapacity() {
		return capacity;
	}

	public final Date getStartDate() {
		return startDate;
	}

	public final CollectionProfileSet getTarget() {
		return target;
	}

	public final long getTerm() {
		return term;
	}

	public final boolean isUsage() {
		return usage;
	}

	public final boolean isUseGlobalDel() {
		return this.useGlobalDel;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPeriod(long period) {
		this.period = period;
	}

	public final void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public final void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public final void setTarget(CollectionProfileSet target) {
		this.target = target;
	}

	public final void setTerm(long term) {
		this.term = term;
	}

	public final void setUsage(boolean usage) {
		this.usage = usage;
	}

	public final void setUseGlobalDel(boolean isUseGlobalDel) {
		this.useGlobalDel = isUseGlobalDel;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// Folds the 64-bit value into an int by XORing its high and low halves, the formula
		// Long.hashCode uses; term is hashed the same way.
		result = prime * result + (int) (period ^ (period >>> 32));
		result = prime * result + capacity;
		result = prime * result + ((startDate == null) ? 0 : startDate.hashCode());
		// Relies on CollectionProfileSet's own hashCode, which must agree with its equals for this
		// method to match equals here.
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		result = prime * result + (int) (term ^ (term >>> 32));
		result = prime * result + (usage ? 1231 : 1237);
		result = prime * result + (useGlobalDel ? 1231 : 1237);
		return result;
	}

	/**
	 * Compares the same eight fields that hashCode mixes. Two null references count as equal, and
	 * target and startDate use their own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof TrendsSetting == false) {
			return false;
		}
		TrendsSetting other = (TrendsSetting) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (period != other.period) {
			return false;
		}
		if (capacity != other.capacity) {
			return false;
		}
		if (startDate == null) {
			if (other.startDate != null) {
				return false;
			}
		} else if (!startDate.equals(other.startDate)) {
			return false;
		}
		if (target == null) {
			if (other.target != null) {
				return false;
			}
		} else if (!target.equals(other.target)) {
			return false;
		}
		if (term != other.term) {
			return false;
		}
		if (usage != other.usage) {
			return false;
		}
		if (useGlobalDel != other.useGlobalDel) {
			return false;
		}
		return true;
	}

	/**
	 * Labels capacity as size and startDate as start, so the printed keys differ from the field
	 * names.
	 */
	@Override
	public String toString() {
		final String TAB = ", ";
		StringBuilder buf = new StringBuilder();
		buf.append("[");
		buf.append("name=").append(this.name).append(TAB);
		buf.append("target=").append(this.target).append(TAB);
		buf.append("size=").append(this.capacity).append(TAB);
		buf.append("term=").append(this.term).append(TAB);
		buf.append("start=").append(this.startDate).append(TAB);
		buf.append("period=").append(this.period).append(TAB);
		buf.append("usage=").append(this.usage).append(TAB);
		buf.append("useGlobalDel=").append(this.useGlobalDel);
		buf.append("]");
		return buf.toString();
	}
}
