/*
 * Inflates one compressed byte range into a caller-sized output range with a reused
 * java.util.zip.Inflater, which is reset before each call. The caller must size the output range
 * to the exact uncompressed length, because only one inflate call is made.
 */
package com.seldatix.ir.core.repository.compress;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class GzipSegmentDecompressor implements SegmentDecompressor {
    Inflater decompressor;

    public GzipSegmentDecompressor() {
        decompressor = new Inflater();
    }

    public void close() {
        decompressor.end();
    }

    public void decode(ByteVector in, WritableByteVector out) throws IRException {
        decompressor.reset();
        decompressor.setInput(in.vector, in.start, in.length);
        try {
            // A single inflate call fills out.vector from out.start. The asserts expect exactly
            // out.length bytes and a finished stream.
            int decompressed = decompressor.inflate(out.vector, out.start, out.length);
            assert decompressed == out.length : decompressed + "," + out.length;
        } catch (DataFormatException e) {
            // Corrupt or non-deflate input surfaces as an IRException that carries the original
            // cause.
            throw new IRException("Cannot decode : data format error.", e);
        }
        assert decompressor.finished();
    }
}
