package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.search.ranker.DistanceRankElement;
import com.seldatix.ir.core.search.ranker.DistanceRankElementWithData;
import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.service.index.OperationVisitor;

/**
 * Search batch whose slots carry a distance next to the doc id and weight. Every move copies all
 * three arrays together, so a slot's distance stays with its document. Rank elements built from a
 * slot include that distance.
 */
public class DistanceBaseBulkEntry extends AbstractDistanceBulkEntry implements SearchBulkEntry {

   public DistanceBaseBulkEntry(int bulkFactor) {
      super(bulkFactor);
   }

   /**
    * Unlike BaseBulkEntry, the distance is moved too, so reordering keeps distance aligned with
    * its document.
    */
   public void moveResult(int posIdx, int srcIdx) {
      this.docs[posIdx] = this.docs[srcIdx];
      this.weights[posIdx] = this.weights[srcIdx];
      this.distances[posIdx] = this.distances[srcIdx];
   }

   @Override
   public void moveResult(int docId, int posIdx, int srcIdx) {
      this.docs[posIdx] = docId;
      this.weights[posIdx] = this.weights[srcIdx];
      this.distances[posIdx] = this.distances[srcIdx];
   }

   @Override
   public void moveResult(int docId, int weight, int posIdx, int srcIdx) {
      this.docs[posIdx] = docId;
      this.weights[posIdx] = weight;
      this.distances[posIdx] = this.distances[srcIdx];
   }

   @Override
   public void setResult(IDWeight idWeight, int idx) {
      docs[idx] = idWeight.getId();
      weights[idx] = idWeight.getWeight();
      distances[idx] = -1.0d;
   }
   
   /**
    * Copies all three values, so a distance element round-trips through a slot unchanged.
    */
   public void setResult(IDistanceRankElement rankElement, int idx) {
      docs[idx] = rankElement.getId();
      weights[idx] = rankElement.getWeight();
      distances[idx] = rankElement.getDistance();
   }
   
   @Override
   public DistanceRankElement getRankElement(int idx) {
      return new DistanceRankElement(docs[idx], weights[idx], distances[idx]);
   }
   
   @Override
   public DistanceRankElementWithData getRankElementWithData(int idx) {
      return new DistanceRankElementWithData(getRankElement(idx));
   }

   @Override
   public void accept(OperationVisitor visitor) throws IRException {
      visitor.operate(this);
   }

   @Override
   public void accept(OperatedIteratingVisitor visitor) throws IRException {
      visitor.next(this);
   }
}
