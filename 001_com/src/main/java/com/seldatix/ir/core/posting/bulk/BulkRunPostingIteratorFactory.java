/*
 * Chooses the run posting iterator for an index posting type, so the B-tree merger decodes runs in
 * the layout that type wrote.
 */
package com.seldatix.ir.core.posting.bulk;

import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

public class BulkRunPostingIteratorFactory {
    
    public static TermPostingIterator create(IndexPostingType indexType, final int readerCnt, AscendingPostingHeader[]headers, IBulkRunReader[]readers) {
        // BIT_SENTENCE gets the varint-counted position iterator, SENTENCE_POSITION and
        // TERM_POSITION both get the gap-decoded position iterator, and BASE or any other type,
        // null included, gets the ID-only iterator.
        if( IndexPostingType.BASE == indexType ){
            return new BulkRunPostingIterator(readerCnt, headers,readers);
        }else if( IndexPostingType.BIT_SENTENCE == indexType ){
            return new BitSentenceBulkRunPostingIterator(readerCnt, headers,readers);
        }else if( IndexPostingType.SENTENCE_POSITION == indexType ){
            return new PositionProximityBulkRunPostingIterator(readerCnt, headers,readers);
        }else if( IndexPostingType.TERM_POSITION == indexType ){
            return new PositionProximityBulkRunPostingIterator(readerCnt, headers,readers);
        }else{
            return new BulkRunPostingIterator(readerCnt, headers,readers);
        }
    }
}
