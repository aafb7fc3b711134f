/*
 * Recycles compressors of one type through a synchronized stack. Acquiring pops a pooled instance,
 * or creates a new one through Segment.getCompressor when the stack is empty, and releasing pushes
 * it back. Closing closes only the pooled instances, not those still held by callers.
 */
package com.seldatix.ir.core.repository.compress;

import com.seldatix.ir.core.repository.document.Segment;

public class SegmentCompressorPool {
	private static final int INITIAL_POOL_ARRAY_SIZE = 8;

	private final int type;

	private SegmentCompressor[] pool;

	private int generated;

	private int remained;

	public SegmentCompressorPool(int type) {
		this.type = type;

		pool = new SegmentCompressor[INITIAL_POOL_ARRAY_SIZE];
		generated = 0;
		remained = 0;
	}

	public synchronized SegmentCompressor acquireCompressor() {
		if (remained == 0) {
			generated++;
			return Segment.getCompressor(type);
		} else {
			// The stack top is at index remained-1, and the slot is nulled so the pool keeps no
			// reference to a compressor it has handed out.
			remained--;

			SegmentCompressor compressor = pool[remained];
			pool[remained] = null;
			return compressor;
		}
	}

	public synchronized void releaseCompressor(SegmentCompressor compressor) {
		if (remained == pool.length) {
			// When the array is full its capacity doubles, for example from 8 to 16 slots, and the
			// existing entries are copied across.
			SegmentCompressor[] temp = new SegmentCompressor[pool.length * 2];
			System.arraycopy(pool, 0, temp, 0, pool.length);
			pool = temp;
		}
		pool[remained] = compressor;
		remained++;
	}

	public void close() {
		if (remained != 0) {
			for (int i = 0; i < remained; i++) {
				pool[i].close();
				pool[i] = null;
			}
			remained = 0;
		}
	}
}
