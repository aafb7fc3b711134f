/*
 * Accumulates request statistics: a response-time sum, an 11-slot histogram of whole seconds, and
 * cache request and hit counts, plus a registration time and duration set from outside. apply adds
 * one request and clear resets the counters. serialize and deserialize write and read the same
 * fields in the same order as variable-length integers.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class Statistics extends Transmitable {

	
	private int					requested				= 0;
	
	/**
	 * Sum of response times; it is divided by requested only when read.
	 */
	private long					responseTime;
	
	/**
	 * Slots 0 to 9 count responses of that many whole seconds; slot 10 takes 10 seconds and above.
	 */
	private final int[]			responseTimeSlots		= new int[11];
	
	private int					cacheHit				= 0;
	
	private int					cacheRequested			= 0;
	
	private long					registered				= 0;
	
	private int					duration				= 0;

	
	synchronized void apply(long responseTime, char cache) {
		this.responseTime += responseTime;
		// one slot per second, the last slot collects everything slower
		final int slot = Math.max(0, Math.min((int) responseTime / 1000, this.responseTimeSlots.length - 1));
		this.responseTimeSlots[slot]++;
		
		this.requested++;
		// A cache value of '-' means no cache lookup, 'H' is a hit, and any other character is a
		// lookup without a hit.
		this.cacheRequested += (('-' == cache) ? 0 : 1);
		this.cacheHit += (('H' == cache) ? 1 : 0);
	}
	
	/**
	 * registered and duration are kept, and isClear ignores them.
	 */
	synchronized void clear() {
		this.requested = 0;
		this.responseTime = 0L;
		Arrays.fill(this.responseTimeSlots, 0);
		this.cacheHit = 0;
		this.cacheRequested = 0;
	}

	synchronized boolean isClear() {
		if (this.requested == 0 && this.responseTime == 0 && ArrayUtil.count(this.responseTimeSlots, 0) == this.responseTimeSlots.length && this.cacheHit == 0 && this.cacheRequested == 0) {
			return true;
		}
		return false;
	}

	final synchronized int getRequested() {
		return this.requested;
	}

	final synchronized long getResponseTime() {
		// Average rounded to the nearest whole number, e.g. 2500 over 2 gives 1250; when both are
		// 0, 0/0 is NaN and Math.round returns 0.
		return Math.round((double) this.responseTime / this.requested);
	}

	final synchronized int[] getResponseTimeSlots() {
		// Returns a copy, so callers cannot change the histogram.
		return this.responseTimeSlots.clone();
	}

	final synchronized int getCacheHit() {
		return this.cacheHit;
	}

	final synchronized int getCacheRequested() {
		return this.cacheRequested;
	}
	
	@Override
	public synchronized void deserialize(InputStream in) throws IOException {
		this.requested = ByteUtil.readVbInt(in);
		this.responseTime = ByteUtil.readVbLong(in);
		for (int i = 0; i < this.responseTimeSlots.length; i++) {
			this.responseTimeSlots[i] = ByteUtil.readVbInt(in);
		}
		this.cacheHit = ByteUtil.readVbInt(in);
		this.cacheRequested = ByteUtil.readVbInt(in);
		this.registered = ByteUtil.readVbLong(in);
		this.duration = ByteUtil.readVbInt(in);
	}
	

	@Override
	public Transmitable getInstance() {
		return new Statistics();
	}
	
	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public synchronized void serialize(OutputStream out) throws IOException {
		ByteUtil.writeVbInt(out, this.requested);
		ByteUtil.writeVbLong(out, this.responseTime);
		for (int i = 0; i < this.responseTimeSlots.length; i++) {
			ByteUtil.writeVbInt(out, this.responseTimeSlots[i]);
		}
		ByteUtil.writeVbInt(out, this.cacheHit);
		ByteUtil.writeVbInt(out, this.cacheRequested);
		ByteUtil.writeVbLong(out, this.registered);
		ByteUtil.writeVbInt(out, this.duration);
		
		
	}

	final long getRegistered() {
		return this.registered;
	}

	final void setRegistered(long registered) {
		this.registered = registered;
	}

	final int getDuration() {
		return this.duration;
	}

	final void setDuration(int duration) {
		this.duration = duration;
	}
	
}
