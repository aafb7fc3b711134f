/*
 * Merges one key's postings from several sorted runs into a single run entry without decoding the
 * gap bytes. The header of each run is read and a combined header is written. Each run's gap bytes
 * are then copied as they are, and only the boundary between two runs is re-encoded as a gap from
 * the previous run's last ID. The runs must arrive in ascending ID order with no overlap.
 */
package com.seldatix.ir.core.posting.bulk;

import com.seldatix.ir.core.structure.btree.bulk.MergingBulkRunWriter;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;

public class AscendingPostingBulkMergeWriter extends MergingBulkRunWriter {

    private AscendingPostingHeader[] headers = new AscendingPostingHeader[0];

    public AscendingPostingBulkMergeWriter() {
        ensureHeaderCapacity(16);
    }

    private void ensureHeaderCapacity(final int n) {
        if (headers.length < n) {
            headers = new AscendingPostingHeader[n];
            for (int i = 0; i < n; i++)
                headers[i] = new AscendingPostingHeader();
        }
    }

    @Override
    protected void mergeAndWrite(final int readerCount, final IBulkRunReader[] readers) throws IOException {
        assert (readerCount > 0 && readerCount <= readers.length) : readerCount + "," + readers.length;
        ensureHeaderCapacity(readerCount);
        for (int i = 0; i < readerCount; i++)
            headers[i].readFrom(readers[i]);

        // The merged posting ends where the final run ends.
        final int last = headers[readerCount - 1].last;
        int plen = 0;
        int vlen = 0;
        // Computes the merged vlen as the sum of each run's own gap bytes, the varint size of run
        // 0's first ID and the varint size of each joining gap. E.g. run 0 with first=3, last=10
        // followed by run 1 with first=15 gives a joining gap of 15-10-1=4.
        for (int i = 0; i < readerCount; i++) {
            plen += headers[i].plen;
            vlen += headers[i].vlen;
            if (i == 0) {
                vlen += ByteUtil.checkVbLengthInt(headers[i].first);
            } else {
                final int one = headers[i - 1].last;
                final int next = headers[i].first;
                assert (one < next) : one + "," + next;
                vlen += ByteUtil.checkVbLengthInt(next - one - 1);
            }
        }
        // Fields go out in the order AscendingPostingHeader.readFrom reads them: plen, last, vlen,
        // then the first value.
        this.writeVbInt(plen);
        this.writeVbInt(last);
        this.writeVbInt(vlen);

        // Copies in 4096-byte chunks. Each run's bytes follow straight after its first ID or
        // joining gap, so the output stays one continuous gap sequence.
        final byte[] transferBuffer = new byte[4096];

        for (int i = 0; i < readerCount; i++) {
            if (i == 0) {
                this.writeVbInt(headers[i].first);
            } else {
                final int one = headers[i - 1].last;
                final int next = headers[i].first;
                this.writeVbInt(next - one - 1);
            }
            int left = headers[i].vlen;
            while (left > 0) {
                final int size = left < transferBuffer.length ? left : transferBuffer.length;
                readers[i].read(transferBuffer, 0, size);
                this.write(transferBuffer, 0, size);
                left -= size;
            }
        }
    }
}
