/*
 * Merges the bulk-run pieces of each key into a single posting and stores it in a B-tree under
 * that key. Each writeEntry call decodes the per-run headers, then replays every posting through
 * an iterator from BulkRunPostingIteratorFactory into a chained posting, then writes that posting
 * into the B-tree's data slot. A posting too large for a B-tree value is made stable through the
 * stable repository first. The B-tree and the stable repository are opened in the constructor
 * under the given prefix and closed together by finish().
 */
package com.seldatix.ir.core.posting.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.AbstractChainedPosting;
import com.seldatix.ir.core.posting.DynamicChainedPostingFactory;
import com.seldatix.ir.core.posting.DynamicPostingFactoryCreator;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.StablePostingEncoderFactory;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.core.structure.btree.bulk.OutFileBulkRunMerger;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.IOException;

public class AscendingPostingBtreeMerger implements OutFileBulkRunMerger {

    private final String             prefix;

    private final WritableByteVector dataPtr;

    private final BTreeBulkBuilder         btree;

    private final StablePostingEncoder               encoder;

    private final StablePostingRepository    stable;

    /**
     * Reused for every entry: readFrom overwrites the entries each time, and the array only grows.
     */
    private AscendingPostingHeader[] headers;

    /**
     * Largest value size the B-tree accepts, read once from the builder.
     */
    private final int                dataSizeLimit;

    private IndexPostingType         indexType;

    private DynamicChainedPostingFactory    cpFac;

    public AscendingPostingBtreeMerger(final String prefix, final int pagesize, final float fill_factor) throws IRException {
        // Defaults to the BASE posting type, which selects the plain ID-only iterator.
        this(IndexPostingType.BASE, prefix, pagesize, fill_factor);
    }
    public AscendingPostingBtreeMerger(final IndexPostingType indexType, final String prefix, final int pagesize, final float fill_factor) throws IRException {
        this.prefix = prefix;
        try {
            btree = new BTreeBulkBuilder(prefix + ".dynamic", pagesize, fill_factor);
            stable = new StablePostingRepository(prefix + ".stable", true, false);
        } catch (IRException re) {
            throw new IRException(IRException.ERROR,"Cannot create AscendingPostingBtreeMerger instance : "+ prefix
                    + ", pagesize = " + pagesize + ", fill_factor = " + fill_factor, re);
        }


        this.indexType = indexType;

        this.cpFac = DynamicPostingFactoryCreator.createChained(indexType);
        this.encoder = StablePostingEncoderFactory.create(indexType);

        this.dataPtr = new WritableByteVector();
        this.dataSizeLimit = btree.dataSizeLimit();
        this.headers = new AscendingPostingHeader[0];
        this.ensureHeaderCapacity(16);
    }

    public long wrote() {
        return btree.size();
    }

    /**
     * Replaces the array with fresh headers when it is too small and drops the old ones, which
     * does no harm because writeEntry rereads every header it uses.
     */
    private void ensureHeaderCapacity(final int n) {
        if (headers.length < n) {
            headers = new AscendingPostingHeader[n];
            for (int i = 0; i < n; i++)
                headers[i] = new AscendingPostingHeader();
        }
    }

    public void writeEntry(final int readerCount, final IBulkRunReader[] readers) throws IRException {
        assert (readerCount > 0 && readerCount <= readers.length) : readerCount + "," + readers.length;
        // All readers are positioned on the same key, so the key is taken from the first one.
        final ByteVector key = readers[0].getCurrentKey();
        ensureHeaderCapacity(readerCount);
        try {
            for (int i = 0; i < readerCount; i++) {
                headers[i].readFrom(readers[i]);
            }
        } catch (IOException ioe) {
            throw new IRException(IRException.ERROR,"Cannot read posting header information : " + prefix, ioe);
        }
        final TermPostingIterator pi = BulkRunPostingIteratorFactory.create(indexType, readerCount, headers, readers);
        // left is read before any posting is consumed, so the loop feeds exactly the sum of all
        // run lengths into the chained posting.
        int left = pi.left();
        final AbstractChainedPosting cp = cpFac.create(key, stable, encoder);
        try {
            while (left-- > 0)
                pi.nextPosting().accept(cp);
            int dsize = cp.byteSize();
            // A posting bigger than the B-tree value limit is made stable, and after that its byte
            // size must fit under the limit.
            if (dsize > dataSizeLimit) {
                cp.makeStable();
                dsize = cp.byteSize();
                assert (dsize <= dataSizeLimit) : dsize + "," + dataSizeLimit;
            }
            // insert gets the size computed after any makeStable call; dataPtr is then rewound to
            // its start and cp writes its bytes there.
            btree.insert(key.vector, key.start, key.length, dsize, dataPtr);
            dataPtr.position(dataPtr.start);
            cp.writeTo(dataPtr);
            // Each reader is told it is done with this key only after the posting has been stored.
            for (int i = 0; i < readerCount; i++) {
                readers[i].done();
            }
        } catch (IRException re) {
            throw new IRException(IRException.ERROR,"Cannot create new Posting information: " + prefix, re);
        } catch (IOException ioe) {
            throw new IRException(IRException.ERROR,"Cannot create new Posting information: " + prefix, ioe);
        }
    }

    /**
     * Closes the B-tree before the stable repository, and either failure is rethrown with the
     * prefix in its message. If the B-tree close throws, the repository close is not reached.
     */
    public void finish() throws IRException {
        try {
            btree.close();
            stable.close();
        } catch (IRException re) {
            throw new IRException(IRException.ERROR,"An Exception is occurred during closing AscendingPostingBtreeMerger : "
                    + prefix, re);
        }
    }
}
