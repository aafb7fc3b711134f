/*
 * Adds a third parallel array of distances, sized like docs and weights, to the bulk entry.
 */
package com.seldatix.ir.core.service.index.data;

public abstract class AbstractDistanceBulkEntry extends AbstractBulkEntry implements DistanceBulkEntry {
   protected double[] distances;

   /**
    * All three arrays share the same bulkFactor length, so each index addresses one doc, weight
    * and distance.
    */
   public AbstractDistanceBulkEntry(int bulkFactor) {
      super(bulkFactor);
      this.distances = new double[bulkFactor];
   }

   @Override
   public void setDistance(double distance, int idx) {
      this.distances[idx] = distance;
   }

   @Override
   public double getDistance(int idx) {
      return this.distances[idx];
   }

   @Override
   public double[] getDistances() {
      return this.distances;
   }

}
