/*
 * Bulk entry whose slots also hold a double distance, readable by slot or as the whole array.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.core.search.ranker.IDistanceRankElement;

public interface DistanceBulkEntry extends BulkEntry {

   public double[] getDistances();
   
   public void setDistance(double distance, int i);
   
   public double getDistance(int i);

   /**
    * Sets doc, weight and distance of one slot from a single rank element.
    */
   public void setResult(IDistanceRankElement rankElement, int idx);
   
}
