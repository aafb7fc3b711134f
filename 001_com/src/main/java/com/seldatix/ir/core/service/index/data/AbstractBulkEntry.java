/*
 * Fixed-size pair of parallel arrays holding document ids and weights for one batch of results.
 * The window from..to marks the live slots.
 */
package com.seldatix.ir.core.service.index.data;

public abstract class AbstractBulkEntry implements BulkEntry {

   protected int from;
   protected int to;
   
   protected int docs[];
   protected int weights[];

   /**
    * Shares the source's arrays instead of copying them, so writes through either object are
    * visible in both.
    */
   public AbstractBulkEntry(AbstractBulkEntry entry) {
      this.docs = entry.docs;
      this.weights = entry.weights;
      this.from = entry.from;
      this.to = entry.to;
   }
   
   /**
    * Starts with the window covering the whole capacity; callers shrink it later through setTo.
    */
   public AbstractBulkEntry(int bulkFactor) {
      from = 0;
      to = bulkFactor;
      docs = new int[bulkFactor];
      weights = new int[bulkFactor];
   }

   @Override
   public int getFrom() {
      return from;
   }

   @Override
   public void setTo(int to) {
      this.to = to;
   }

   @Override
   public int getTo() {
      return to;
   }

   /**
    * With from fixed at 0, this equals the number of live slots, e.g. to 7 gives 7.
    */
   @Override
   public int size() {
      return to - from;
   }
   
   @Override
   public int getDoc(int idx) {
      return docs[idx];
   }

   @Override
   public int[] getDocs() {
      return docs;
   }
   
   @Override
   public int[] getWeights() {
      return weights;
   }
   
   @Override
   public void setWeight(int weight, int idx) {
      weights[idx] = weight;
   }
   
   @Override
   public int getWeight(int idx) {
      return weights[idx];
   }
   
   @Override
   public void addWeight(int weight, int idx) {
      weights[idx] += weight;
   }

   @Override
   public void multipleWeight(int weight, int idx) {
      // Multiplies in place with int arithmetic, so very large products wrap around.
      weights[idx] *= weight;
   }   
   
   @Override
   public void setResult(int docId, int weight, int idx) {
      docs[idx] = docId;
      weights[idx] = weight;
   }
}
