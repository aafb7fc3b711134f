/*
 * Reads and writes numbers at given positions in a protected byte array that subclasses fill in.
 * Fixed-width forms are big-endian. The variable-byte forms store 7 bits per byte, low bits first.
 * No write returns the next position, so callers track lengths themselves.
 */
package com.seldatix.ir.core.util.vector;

public class BackingByteVector {	

    protected byte[] vector;
    
    public byte[] getVector() {
    	return vector;   	    
    }

    /**
     * The last byte has its high bit set, so 300 is written as 0x2C then 0x82; the non-negative
     * check applies only when assertions are on.
     */
    protected final void writeVbInt(int pos, int n) {
	assert n>=0 : n;
	while (n >= 128) {
	    vector[pos++] = (byte)(n & 127);
	    n >>>= 7;
	}
	vector[pos++] = (byte)(n | 128);
    }

    protected final int readVbInt(int pos) {
	int shift = 0;
	int n = 0;
	// Bytes with a clear high bit carry 7 bits each. 0x2C gives 44, then the marked 0x82 adds 2
	// shifted left by 7 (256), giving 300.
	while ((vector[pos] & 128) == 0) {
	    n |= (vector[pos++] << shift);
	    shift += 7;
	}
	n |= ((vector[pos++] & 127) << shift);
	return n;
    }

    protected final void writeVbLong(int pos, long n) {
	assert n>=0 : n;
	while (n >= 128) {
	    vector[pos++] = (byte)(n & 127);
	    n >>>= 7;
	}
	vector[pos++] = (byte)(n | 128);
    }

    protected final long readVbLong(int pos) {
	int shift = 0;
	long n = 0L;
	while ((vector[pos] & 128) == 0) {
	    // The cast to long must come before shifting, or shifts of 32 and above would wrap within
	    // an int.
	    n |= ((long)(vector[pos++]) << shift);
	    shift += 7;
	}
	n |= ((long)(vector[pos++] & 127) << shift);
	return n;
    }

    protected final void writeInt(int pos, int value) {
	vector[pos+0] = (byte)((value & 0xff000000) >>> 24);
	vector[pos+1] = (byte)((value & 0x00ff0000) >>> 16);
	vector[pos+2] = (byte)((value & 0x0000ff00) >>> 8);
	vector[pos+3] = (byte)((value & 0x000000ff) >>> 0);
    }

    protected final int readInt(int pos) {
	// Masking with 0xff stops negative bytes from sign-extending over the higher bits.
	return (((vector[pos+0] & 0xff) << 24) |
		((vector[pos+1] & 0xff) << 16) |
		((vector[pos+2] & 0xff) << 8) |
		((vector[pos+3] & 0xff) << 0)
		);
    }

    protected final void writeShortInt(int pos, int value) {
	// Stores only values from 0 to 65535 in two bytes.
	assert value>=0 && value<=0xffff : value;
	vector[pos+0] = (byte)((value & 0x0000ff00) >>> 8);
	vector[pos+1] = (byte)((value & 0x000000ff) >>> 0);
    }

    protected final int readShortInt(int pos) {
	return (((vector[pos+0] & 0xff) << 8) |
		((vector[pos+1] & 0xff) << 0)
		);
    }


    protected final void writeLong(int pos, long value) {
	vector[pos+0] = (byte)((value & 0xff00000000000000L) >>> 56);
	vector[pos+1] = (byte)((value & 0x00ff000000000000L) >>> 48);
	vector[pos+2] = (byte)((value & 0x0000ff0000000000L) >>> 40);
	vector[pos+3] = (byte)((value & 0x000000ff00000000L) >>> 32);
	vector[pos+4] = (byte)((value & 0x00000000ff000000L) >>> 24);
	vector[pos+5] = (byte)((value & 0x0000000000ff0000L) >>> 16);
	vector[pos+6] = (byte)((value & 0x000000000000ff00L) >>> 8);
	vector[pos+7] = (byte)((value & 0x00000000000000ffL) >>> 0);
    }

    protected final long readLong(int pos) {
	// Each byte is widened to long before shifting because an int shift count wraps modulo 32.
	return (((long)(vector[pos+0] & 0xff) << 56) |
		((long)(vector[pos+1] & 0xff) << 48) |
		((long)(vector[pos+2] & 0xff) << 40) |
		((long)(vector[pos+3] & 0xff) << 32) |
		((long)(vector[pos+4] & 0xff) << 24) |
		((long)(vector[pos+5] & 0xff) << 16) |
		((long)(vector[pos+6] & 0xff) << 8) |
		((long)(vector[pos+7] & 0xff) << 0)
		);
    }

    protected final void writeShortLong(int pos, long value) {
	// Stores unsigned 0 to 0xffffffff in four bytes; readShortLong returns long so values above
	// Integer.MAX_VALUE stay positive.
	assert value>=0 && value<=0xffffffffL : value;
	vector[pos+0] = (byte)((value & 0x00ff000000) >>> 24);
	vector[pos+1] = (byte)((value & 0x0000ff0000) >>> 16);
	vector[pos+2] = (byte)((value & 0x000000ff00) >>> 8);
	vector[pos+3] = (byte)((value & 0x00000000ff) >>> 0);
    }

    protected final long readShortLong(int pos) {
	return (((long)(vector[pos+0] & 0xff) << 24) |
		((long)(vector[pos+1] & 0xff) << 16) |
		((long)(vector[pos+2] & 0xff) << 8) |
		((long)(vector[pos+3] & 0xff) << 0)
		);
    }
}
