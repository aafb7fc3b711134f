/*
 * Wraps another rank service and puts a fixed list of absolute-ranked documents ahead of its
 * results. Inserts and bulk operations pass straight through to the wrapped ranker. The simulation
 * insert overloads drop the term, document and category info and forward only ids, weights,
 * distances and bounds. When no filter was given, purgeAndSerialize returns the wrapped ranker's
 * output unchanged.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.index.filter.profile.AbstractDocumentAbsoluteRank;
import com.seldatix.ir.core.index.filter.profile.DocumentRankingFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.profile.AbsoluteRankerService;
import com.seldatix.ir.core.search.ranker.profile.RankingModelRanker;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;

import java.util.Map;

public class SimulationAbsoluteRanker implements AbsoluteRankerService {

  private IRankService ranker;

  private AbstractDocumentAbsoluteRank document;

  /**
   * Trims the filter's absolute rank once here, before purgeAndSerialize reads its elements. A
   * null filter leaves document null, and then no absolute documents are added.
   */
  public SimulationAbsoluteRanker(IRankService ranker, DocumentRankingFilter filter) {
    this.ranker = ranker;
    if (filter != null) {
      this.document = filter.getAbsoluteRank();
      this.document.trim();
    }
  }

  /**
   * termInfo, documentRankingInfo and categoryRankingInfo are ignored. Only docs, weights and the
   * from/to slice reach the wrapped ranker.
   */
  public void insert(int[] docs, int[] weights, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
    this.insert(docs, weights, from, to);
  }

  public void insert(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
    this.insert(docs, weights, distances, from, to);
  }

  @Override
  public IRankElement[] purgeAndSerialize() throws IRException {
    // The wrapped ranker is drained first, even when its results are then returned unchanged.
    IRankElement[] ranks = this.ranker.purgeAndSerialize();
    IRankElement[] documentElements = null;
    int prevRankSize = 0;

    if (document == null) {
      return ranks;
    }

    documentElements = document.getRankElements();
    prevRankSize = documentElements.length;

    // absolute-ranked documents come first, followed by the ranker's results
    IRankElement[] fullRanks = this.document.createElements(prevRankSize+ranks.length);
    int fullRankPos = 0;
    // Only a RankingModelRanker is handed the absolute documents through getModeledWeight before
    // they are copied. Its return value is not used.
    if(ranker instanceof RankingModelRanker) {
      ((RankingModelRanker)ranker).getModeledWeight(documentElements);
    }

    for (int i=0; i< prevRankSize; i++) {
      fullRanks[i] = documentElements[i];
    }

    fullRankPos += prevRankSize;

    // Places the ranker's results after the absolute block. With 2 absolute documents and 3 ranked
    // results, they land at indexes 2 to 4 of a length-5 array.
    System.arraycopy(ranks, 0, fullRanks, fullRankPos, ranks.length);

    return fullRanks;
  }

  public void insert(int[] docs, int[] weights, int from, int to) throws IRException {
    this.ranker.insert(docs, weights, from, to);
  }

  @Override
  public void insert(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
    this.ranker.insert(docs, weights, distances, from, to);
  }

  @Override
  public int getAbsoluteDocumentSize() {
    // Zero when no filter was given, because document is then null.
    return this.document != null ? this.document.getDocSize() : 0;
  }

  public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
    ranker.operate(entry);
  }

  public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
    ranker.operate(entry);
  }

  public void operate(BaseBulkEntry entry) throws IRException {
    ranker.operate(entry);
  }

  public void operate(DistanceBaseBulkEntry entry) throws IRException {
    ranker.operate(entry);
  }

  @Override
  public Map<Integer, Integer> getRanks() {
    return null;
  }

}
