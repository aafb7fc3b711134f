/*
 * Contract for decompressing a byte range into a writable vector sized for the result.
 */
package com.seldatix.ir.core.repository.compress;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

public interface SegmentDecompressor {
    public void decode(ByteVector in, WritableByteVector out) throws IRException;

    public void close();
}
