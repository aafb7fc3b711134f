/*
 * Declares a ranking service that visits index operations, takes document ids with weights (and
 * optionally distances) over a from–to range, and returns the ranked elements.
 */
package com.seldatix.ir.core.search.ranker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.OperationVisitor;

public interface IRankService extends OperationVisitor {
  public IRankElement[] purgeAndSerialize()  throws IRException;
  public void insert(int[] docs, int[] weights, int from, int to)  throws IRException;
  public void insert(int[] docs, int[] weights, double[] distances, int from, int to)  throws IRException;
}
