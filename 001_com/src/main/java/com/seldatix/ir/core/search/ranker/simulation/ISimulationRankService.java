/*
 * Rank service for simulation searches that accepts slices of parallel per-document arrays, with
 * or without distances, and later returns all collected elements at once.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.IRankElement;

public interface ISimulationRankService {

  /**
   * The from and to bounds select the slice of the parallel arrays to rank. The second overload
   * also takes one distance per document.
   */
  void insert(int[] docs, int[] weights, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException;
  
  void insert(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException;

  public IRankElement[] purgeAndSerialize() throws IRException;

}
