/*
 * Simulation batch that keeps, next to each doc id and weight, the field/term details and a
 * ranking-info object. The arrays always move together through moveResult. The search type given
 * at construction decides which wrapper getSimulationReference returns. Rank elements built from a
 * slot carry all four values. Ranking info is filled only through setDocumentRankingInfo, and it
 * is carried along by moves.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.posting.simulation.FieldAndIDWeightTerm;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationRankElement;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationRankElementWithData;
import com.seldatix.ir.core.service.index.OperationVisitor;

public class FieldTermSimulationBulkEntry extends AbstractBulkEntry implements SimulationBulkEntry {

   /**
    * Used only to pick the wrapper class in getSimulationReference.
    */
   private SearchEntryFactory.SearchEntryType searchType;
   /**
    * Parallel to docs and weights; a slot's entry stays null until one of the term-aware setters
    * writes it.
    */
   protected final FieldTermInfo[] termInfos;
   /**
    * No setResult overload writes this array; only setDocumentRankingInfo and moveResult change
    * it.
    */
   protected final DocumentRankingInfo[] documentInfo;
   
   public FieldTermSimulationBulkEntry(SearchEntryFactory.SearchEntryType searchType, int bulkFactor) {
      super(bulkFactor);
      this.searchType = searchType;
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
   
   @Override
   public void setDocumentRankingInfo(DocumentRankingInfo info, int index) {
      documentInfo[index] = info;
   }

   @Override
   public DocumentRankingInfo getDocumentRankingInfo(int index) {
      return documentInfo[index];
   }
   
   /**
    * Copies all four arrays so a slot's term and ranking details keep following its document.
    */
   public void moveResult(int posIdx, int srcIdx) {
      this.docs[posIdx] = this.docs[srcIdx];
      this.weights[posIdx] = this.weights[srcIdx];
      this.termInfos[posIdx] = this.termInfos[srcIdx];
      this.documentInfo[posIdx] = this.documentInfo[srcIdx];
   }

   @Override
   public void moveResult(int docId, int posIdx, int srcIdx) {
      this.docs[posIdx] = docId;
      this.weights[posIdx] = this.weights[srcIdx];
      this.termInfos[posIdx] = this.termInfos[srcIdx];
      this.documentInfo[posIdx] = this.documentInfo[srcIdx];
   }

   @Override
   public void moveResult(int docId, int weight, int posIdx, int srcIdx) {
      this.docs[posIdx] = docId;
      this.weights[posIdx] = weight;
      this.termInfos[posIdx] = this.termInfos[srcIdx];
      this.documentInfo[posIdx] = this.documentInfo[srcIdx];
   }
   
   /**
    * Writes doc and weight through the inherited setter, then the term info; ranking info at idx
    * keeps whatever it held.
    */
   public void setResult(int docId, int weight, FieldTermInfo termInfo, int idx) {
      setResult(docId, weight, idx);
      termInfos[idx] = termInfo;
   }
   
   /**
    * Takes id, weight and term info from one object; as with every setResult here, ranking info is
    * not touched.
    */
   public void setResult(FieldAndIDWeightTerm idWeight, int idx) {
      docs[idx] = idWeight.getId();
      weights[idx] = idWeight.getWeight();
      termInfos[idx] = idWeight.getFieldTermInfo();
   }

   /**
    * FIELD_TERM_SIMULATION_BASE gives SimulationTermBulkEntry, the bit-sentence and
    * position-proximity types give ProximitySimulationBulkEntry, and any other value, including
    * null, falls back to SimulationTermBulkEntry.
    */
   public SimulationTermBulkEntry getSimulationReference() {
      if (SearchEntryFactory.SearchEntryType.FIELD_TERM_SIMULATION_BASE == searchType) {
         return new SimulationTermBulkEntry(this);
      } else if (SearchEntryFactory.SearchEntryType.FIELD_TERM_SIMULATION_BIT_SENTENCE == searchType || 
            SearchEntryFactory.SearchEntryType.FIELD_TERM_SIMULATION_POSTION_PROXIMITY == searchType) {
         return new ProximitySimulationBulkEntry(this);
      }
      return new SimulationTermBulkEntry(this);
   }
   
   /**
    * Term info or ranking info in the element is null if that slot was never given one.
    */
   public FieldTermSimulationRankElement getRankElement(int idx) {
      return new FieldTermSimulationRankElement(docs[idx], weights[idx], termInfos[idx], documentInfo[idx]);
   }

   /**
    * Wraps a freshly built rank element for the same slot.
    */
   public FieldTermSimulationRankElementWithData getRankElementWithData(int idx) {
      return new FieldTermSimulationRankElementWithData(getRankElement(idx));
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
