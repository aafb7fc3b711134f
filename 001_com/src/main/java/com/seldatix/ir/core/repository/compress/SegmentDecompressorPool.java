/*
 * Recycles decompressors of one type through a synchronized stack. Acquiring pops a pooled
 * instance, or builds a fresh one through Segment.getDecompressor when nothing is pooled, and
 * releasing pushes it back. Closing closes only the instances still pooled, not those held by
 * callers.
 */
package com.seldatix.ir.core.repository.compress;

import com.seldatix.ir.core.repository.document.Segment;

public class SegmentDecompressorPool {
	private static final int INITIAL_POOL_ARRAY_SIZE = 8;

	private final int type;

	private SegmentDecompressor[] pool;

	private int generated;

	private int remained;

	public SegmentDecompressorPool(int type) {
		this.type = type;

		pool = new SegmentDecompressor[INITIAL_POOL_ARRAY_SIZE];
		generated = 0;
		remained = 0;
	}

	public synchronized SegmentDecompressor acquireDecompressor() {
		if (remained == 0) {
			generated++;
			return Segment.getDecompressor(type);
		} else {
			// The stack top is at index remained-1, and the slot is cleared so a handed-out
			// decompressor is no longer referenced by the pool.
			remained--;

			SegmentDecompressor decompressor = pool[remained];
			pool[remained] = null;
			return decompressor;
		}
	}

	public synchronized void releaseDecompressor(SegmentDecompressor decompressor) {
		// A full array is doubled, for example from 8 to 16 slots, before the new entry is stored.
		if (remained == pool.length) {
			SegmentDecompressor[] temp = new SegmentDecompressor[pool.length * 2];
			System.arraycopy(pool, 0, temp, 0, pool.length);
			pool = temp;
		}
		pool[remained] = decompressor;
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
