/*
 * Simulation batch that combines per-slot distances with field/term details and a ranking-info
 * object. It keeps five arrays aligned by slot index: doc, weight, distance, term info and ranking
 * info. Each move copies all five, while the setResult overloads fill different subsets and each
 * treats a missing value in its own way. getSimulationReference always returns a
 * SimulationTermBulkEntry, with no search-type choice.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.posting.simulation.FieldAndIDWeightTerm;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationDistanceRankElement;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationDistanceRankElementWithData;
import com.seldatix.ir.core.service.index.OperationVisitor;

public class FieldTermSimulationDistanceBulkEntry extends AbstractDistanceBulkEntry implements SimulationBulkEntry {

   /**
    * Parallel to the other arrays; setResult from a distance rank element clears its slot to null.
    */
   protected final FieldTermInfo[] termInfos;
   protected final DocumentRankingInfo[] documentInfo;
   
   public FieldTermSimulationDistanceBulkEntry(int bulkFactor) {
      super(bulkFactor);
      this.termInfos = new FieldTermInfo[bulkFactor];
      this.documentInfo = new DocumentRankingInfo[bulkFactor];
   }

   @Override
   public void setFieldTermInfo(FieldTermInfo termInfo, int index) {
      termInfos[index] = termInfo;
   }

   @Override
   public FieldTermInfo getFieldTermInfo(int index) {
      return termInfos[index];
   }
   
   /**
    * Ranking info is set here and carried along by moveResult; no setResult overload touches it.
    */
   @Override
   public void setDocumentRankingInfo(DocumentRankingInfo info, int index) {
      documentInfo[index] = info;
   }

   @Override
   public DocumentRankingInfo getDocumentRankingInfo(int index) {
      return documentInfo[index];
   }

   /**
    * Copies all five arrays, so the slot at posIdx becomes a full duplicate of srcIdx.
    */
   public void moveResult(int posIdx, int srcIdx) {
      this.documentInfo[posIdx] = this.documentInfo[srcIdx];
      this.docs[posIdx] = this.docs[srcIdx];
      this.weights[posIdx] = this.weights[srcIdx];
      this.distances[posIdx] = this.distances[srcIdx];
      this.termInfos[posIdx] = this.termInfos[srcIdx];
   }

   @Override
   public void moveResult(int docId, int posIdx, int srcIdx) {
      this.documentInfo[posIdx] = this.documentInfo[srcIdx];
      this.docs[posIdx] = docId;
      this.weights[posIdx] = this.weights[srcIdx];
      this.distances[posIdx] = this.distances[srcIdx];
      this.termInfos[posIdx] = this.termInfos[srcIdx];
   }

   /**
    * Only distance, term info and ranking info come from srcIdx; doc and weight come from the arguments.
    */
   @Override
   public void moveResult(int docId, int weight, int posIdx, int srcIdx) {
      this.documentInfo[posIdx] = this.documentInfo[srcIdx];
      this.docs[posIdx] = docId;
      this.weights[posIdx] = weight;
      this.distances[posIdx] = this.distances[srcIdx];
      this.termInfos[posIdx] = this.termInfos[srcIdx];
   }
   
   @Override
   public void setResult(IDistanceRankElement rankElement, int idx) {
      docs[idx] = rankElement.getId();
      weights[idx] = rankElement.getWeight();
      distances[idx] = rankElement.getDistance();
      termInfos[idx] = null;
   }

   /**
    * This source has no distance, so -1.0 is stored, as in DistanceBaseBulkEntry.
    */
   public void setResult(FieldAndIDWeightTerm idWeight, int idx) {
      docs[idx] = idWeight.getId();
      weights[idx] = idWeight.getWeight();
      distances[idx] = -1.0d;
      termInfos[idx] = idWeight.getFieldTermInfo();
   }

   /**
    * Writes every per-slot value except ranking info, which stays as set through
    * setDocumentRankingInfo.
    */
   public void setResult(int docId, int weight, double distance, FieldTermInfo termInfo, int idx) {
      docs[idx] = docId;
      weights[idx] = weight;
      distances[idx] = distance;
      termInfos[idx] = termInfo;
   }

   /**
    * Always returns the term wrapper, whatever kind of search filled this batch.
    */
   public SimulationTermBulkEntry getSimulationReference() {
      return new SimulationTermBulkEntry(this);
   }
   
   /**
    * Builds an element from all five arrays at idx; term info may be null after a distance-element
    * setResult.
    */
   public FieldTermSimulationDistanceRankElement getRankElement(int idx) {
      return new FieldTermSimulationDistanceRankElement(docs[idx], weights[idx], distances[idx], termInfos[idx], documentInfo[idx]);
   }
   
   /**
    * Wraps a freshly built element for the same slot.
    */
   public FieldTermSimulationDistanceRankElementWithData getRankElementWithData(int idx) {
      return new FieldTermSimulationDistanceRankElementWithData(getRankElement(idx));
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
