/*
 * Search batch that fills itself with descending document ids of weight 0 instead of reading
 * postings.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;

public class BlankBulkEntry extends BaseBulkEntry implements SearchBulkEntry {

   private final int lastDocumentId;
   private int nextCount;
   
   public BlankBulkEntry(int bulkFactor, int lastDocumentId) {
      super(bulkFactor);
      this.lastDocumentId = lastDocumentId;
      this.nextCount = 0;
   }

   @Override
   public void accept(OperatedIteratingVisitor visitor) throws IRException {
      // Example: lastDocumentId 10, window 0..4, first call writes 9,8,7,6 and sets nextCount 4;
      // near the end the slot holding -1 is written but excluded from the shrunk window.
      int curId = lastDocumentId - nextCount;
      int actualSize = 0;
      for (int i = from; i < to; i++) {
         setResult(--curId, 0, i);
         if (curId < 0) break;
         nextCount++;
         actualSize++;
      }
      setTo(actualSize);
   }

}
