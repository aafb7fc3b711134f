/*
 * Holds the four varint fields that open one run's posting for a key: the count, the last ID, a
 * byte length and the first ID.
 */
package com.seldatix.ir.core.posting.bulk;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.IOException;

public class AscendingPostingHeader {
    public int plen;

    public int last;

    public int vlen;

    public int first;

    public void readFrom(VectorReader r) throws IOException {
        plen = r.readVbInt();
        last = r.readVbInt();
        vlen = r.readVbInt();
        first = r.readVbInt();
        // The stored vlen includes the first ID's bytes; after this line it counts only the bytes
        // that follow the first ID.
        vlen -= ByteUtil.checkVbLengthInt(first);
        assert (plen > 0 && first >= 0 && vlen >= 0) : plen + "," + first + "," + last + "," + vlen;
        assert ((plen == 1 && first == last) || (plen > 1 && first < last)) : plen + "," + first + "," + last + "," + vlen;
    }
}
