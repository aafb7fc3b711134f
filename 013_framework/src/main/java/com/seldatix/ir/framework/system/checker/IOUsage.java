/*
 * Holds a block in and block out pair. Every getter, setter and the bulk set lock on the instance,
 * so values a consumer writes are seen by threads that read them later.
 */
package com.seldatix.ir.framework.system.checker;

class IOUsage {
	
	private long bin;
	private long bout;
	
	public IOUsage() {
	}
	
	public IOUsage(IOUsage ioUsage) {
		this.bin = ioUsage.bin;
		this.bout = ioUsage.bout;
	}
	
	public final synchronized long getBin() {
		return this.bin;
	}
	
	public final synchronized long getBout() {
		return this.bout;
	}
	
	/**
	 * Copies both fields from another instance under this instance's lock and returns this.
	 */
	synchronized IOUsage set(IOUsage ioUsage) {
		this.bin = ioUsage.bin;
		this.bout = ioUsage.bout;
		return this;
	}
	
	final synchronized void setBin(long bin) {
		this.bin = bin;
	}
	
	final synchronized void setBout(long bout) {
		this.bout = bout;
	}
	
	@Override
	public synchronized String toString() {
		final String TAB = ", ";
		StringBuilder buf = new StringBuilder();
		buf.append("["); 
		buf.append("blockIn=").append(bin).append(TAB);
		buf.append("blockOut=").append(bout);
		buf.append("]");
		return buf.toString();
	}
}
