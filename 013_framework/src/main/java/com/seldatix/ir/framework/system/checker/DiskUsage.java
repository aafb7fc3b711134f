/*
 * Holds free, used and total byte counts for one disk, filled by the parsers through the package
 * setters; total is stored as given, not derived. Each accessor locks the instance, so a value set
 * on one thread is seen by a getter on another, though separate getter calls may straddle an
 * update.
 */
package com.seldatix.ir.framework.system.checker;

class DiskUsage {

	private long free;
	
	private long used;
	
	private long total;
	
	public DiskUsage() {
		super();
	}

	public DiskUsage(DiskUsage diskUsage) {
		this.free = diskUsage.free;
		this.used = diskUsage.used;
		this.total = diskUsage.total;
	}

	public final synchronized long getFree() {
		return free;
	}

	public final synchronized long getTotal() {
		return total;
	}

	public final synchronized long getUsed() {
		return used;
	}

	/**
	 * Copies all three fields under this instance's lock and returns this for chaining.
	 */
	synchronized DiskUsage set(DiskUsage diskUsage) {
		this.free = diskUsage.free;
		this.used = diskUsage.used;
		this.total = diskUsage.total;
		return this;
	}
	
	final synchronized void setFree(long free) {
		this.free = free;
	}

	final synchronized void setTotal(long total) {
		this.total = total;
	}

	final synchronized void setUsed(long used) {
		this.used = used;
	}
	
	public synchronized String toString() {
		final String TAB = ", ";
		StringBuilder buf = new StringBuilder();
		buf.append("[").append(super.toString()).append(TAB);
		buf.append("free=").append(this.free).append(TAB);
		buf.append("used=").append(this.used).append(TAB);
		buf.append("total=").append(this.total);		
		buf.append("]");
		return buf.toString();
	}
}
