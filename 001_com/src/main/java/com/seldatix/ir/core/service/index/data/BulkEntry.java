/*
 * Contract for a batch of search results stored by slot index. Results are read and written
 * through doc and weight accessors and reordered with moveResult. Processing is handed to visitors
 * through accept.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.service.index.OperationVisitor;

public interface BulkEntry {

   public int getFrom();
   
   public void setTo(int to);
   
   public int getTo();
   
   /**
    * The implementations shown return to minus from, the number of live slots.
    */
   public int size();
   
   public int getDoc(int idx);
   
   public int[] getDocs();
   
   public int[] getWeights();
   
   public void setWeight(int weight, int idx);
   
   public int getWeight(int idx);
   
   public void setResult(int docId, int weight, int idx);
   
   public void addWeight(int weight, int idx);

   public void multipleWeight(int weight, int idx);
   
   /**
    * The implementations shown copy the whole srcIdx slot, including any extra per-slot data, into
    * posIdx.
    */
   public void moveResult(int posIdx, int srcIdx);
   
   /**
    * Takes the doc id from the argument and everything else from srcIdx.
    */
   public void moveResult(int docId, int posIdx, int srcIdx);
   
   /**
    * Doc id and weight come from the arguments; any extra per-slot data comes from srcIdx.
    */
   public void moveResult(int docId, int weight, int posIdx, int srcIdx);

   public IRankElement getRankElement(int idx);
   
   public IRankElementWithData getRankElementWithData(int idx);
   
   /**
    * Implementations call back into the visitor with themselves, so the visitor chooses behavior
    * by concrete type.
    */
   public void accept(OperationVisitor visitor) throws IRException;

   public void accept(OperatedIteratingVisitor visitor) throws IRException;
}
