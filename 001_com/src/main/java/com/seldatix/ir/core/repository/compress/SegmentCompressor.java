/*
 * Contract for compressing a byte range into a writable vector, returning the compressed byte
 * count.
 */
package com.seldatix.ir.core.repository.compress;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

public interface SegmentCompressor {
    public int encode(ByteVector in, WritableByteVector out) throws IRException;

    public void close();
}
