/*
 * Compresses a byte range with a single reused java.util.zip.Deflater into a writable vector. Each
 * encode call resets the deflater and then deflates until the deflater reports finished. While it
 * does so, the output array grows in 4096-byte steps whenever it fills. close ends the deflater
 * and clears the field, so close must be the last call on an instance.
 */
package com.seldatix.ir.core.repository.compress;

import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.util.zip.Deflater;

public class GzipSegmentCompressor implements SegmentCompressor {
    Deflater compressor;

    public GzipSegmentCompressor() {
        this(Deflater.BEST_SPEED);
    }

    public GzipSegmentCompressor(int level) {
        compressor = new Deflater(level);
    }

    public void close() {
        if (compressor != null) {
            compressor.end();
            compressor = null;
        }
    }

    public int encode(final ByteVector in, WritableByteVector out) {
        // The output region must run to the end of its array, because growth appends new space
        // only after the array's current end.
        assert out.start + out.length == out.vector.length : out.start + "," + out.length + "," + out.vector.length;
        compressor.reset();
        compressor.setInput(in.vector, in.start, in.length);
        compressor.finish();

        int total = 0;
        for (out.position = out.start; !compressor.finished();) {
            assert out.position <= out.vector.length : out.position + "," + out.vector.length;
            if (out.vector.length == out.position) {
                // Reallocates the array 4096 bytes larger, copying everything before the write
                // position so the bytes already written survive. out.length grows by the same
                // amount so that left() covers the new space.
                int position = out.position;
                byte[] vector = new byte[out.vector.length + 4096];
                System.arraycopy(out.vector, 0, vector, 0, position);
                out.init(vector, out.start, out.length + 4096);
                out.position = position;
            }

            int compressed = compressor.deflate(out.vector, out.position, out.left());
            assert compressed > 0 : compressed;
            total += compressed;
            out.position += compressed;
        }

        // Shrinks the output length to the compressed bytes actually written, measured from
        // out.start.
        out.length = out.position - out.start;
        return total;
    }
}
