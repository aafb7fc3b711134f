/*
 * Plain search batch of document ids and weights. It adds slot-to-slot moves, conversion to rank
 * elements and visitor double dispatch to the shared arrays. Visitors receive this object itself
 * and work on its arrays directly.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.RankElement;
import com.seldatix.ir.core.search.ranker.RankElementWithData;
import com.seldatix.ir.core.service.index.OperationVisitor;

public class BaseBulkEntry extends AbstractBulkEntry implements SearchBulkEntry {

   public BaseBulkEntry(int bulkFactor) {
      super(bulkFactor);
   }

   /**
    * Copies within the same arrays; posIdx and srcIdx may be equal, which leaves the slot
    * unchanged.
    */
   public void moveResult(int posIdx, int srcIdx) {
      this.docs[posIdx] = this.docs[srcIdx];
      this.weights[posIdx] = this.weights[srcIdx];
   }

   @Override
   public void moveResult(int docId, int posIdx, int srcIdx) {
      this.docs[posIdx] = docId;
      this.weights[posIdx] = this.weights[srcIdx];
   }

   @Override
   public void moveResult(int docId, int weight, int posIdx, int srcIdx) {
      this.docs[posIdx] = docId;
      this.weights[posIdx] = weight;
   }

   @Override
   public void setResult(IDWeight idWeight, int idx) {
      docs[idx] = idWeight.getId();
      weights[idx] = idWeight.getWeight();
   }

   @Override
   public void accept(OperationVisitor visitor) throws IRException {
      visitor.operate(this);
   }

   @Override
   public void accept(OperatedIteratingVisitor visitor) throws IRException {
      visitor.next(this);
   }

   @Override
   public RankElement getRankElement(int idx) {
      return new RankElement(docs[idx], weights[idx]);
   }

   @Override
   public IRankElementWithData getRankElementWithData(int idx) {
      return new RankElementWithData(getRankElement(idx));
   }
}
