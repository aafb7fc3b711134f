/*
 * Stores a bulk of search results with a document id, a weight and a position array per slot,
 * built for bit-sentence and position-proximity searches. The three moveResult overloads copy one
 * slot over another while optionally replacing the id or the weight. setResult fills a slot
 * straight from an IDWeightProximity.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.service.index.OperationVisitor;

public class ProximityBulkEntry extends BaseBulkEntry {
    private final int [][] positionInfos;

    public ProximityBulkEntry(int bulkFactor) {
        super(bulkFactor);
        this.positionInfos = new int [bulkFactor][];
    }

    public void setPositionInfo(int [] posInfo, int index) {
        positionInfos[index] = posInfo;
    }

    public int [] getPositionInfo(int index) {
        return positionInfos[index];
    }

    @Override
    public void moveResult(int posIdx, int srcIdx) {
        docs[posIdx] = docs[srcIdx];
        weights[posIdx] = weights[srcIdx];
        positionInfos[posIdx] = positionInfos[srcIdx];
    }

    @Override
    public void moveResult(int docId, int posIdx, int srcIdx) {
        docs[posIdx] = docId;
        weights[posIdx] = weights[srcIdx];
        positionInfos[posIdx] = positionInfos[srcIdx];
    }

    @Override
    public void moveResult(int docId, int weight, int posIdx, int srcIdx) {
        docs[posIdx] = docId;
        weights[posIdx] = weight;
        positionInfos[posIdx] = positionInfos[srcIdx];
    }

    public void setResult(IDWeightProximity idWeight, int idx) {
        docs[idx] = idWeight.getId();
        weights[idx] = idWeight.getWeight();
        positionInfos[idx] = idWeight.getPositionInfo();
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
