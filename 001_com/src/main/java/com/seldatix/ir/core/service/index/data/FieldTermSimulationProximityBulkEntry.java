/*
 * Extends the field-term simulation bulk with one position array per result slot, kept in step
 * with the per-slot data the parent stores. Each moveResult and setResult first lets the parent
 * update its own slot data, then carries the position array along. This way every slot's positions
 * stay with its document after results are compacted or refilled.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.posting.simulation.FieldAndIDWeightTermProximity;
import com.seldatix.ir.core.service.index.OperationVisitor;

public class FieldTermSimulationProximityBulkEntry extends FieldTermSimulationBulkEntry {
    /**
     * Holds array references, one per slot, not copies; moving a slot copies the reference, so the
     * source and target slots then share one array until either is reassigned.
     */
    private final int [][] positionInfos;

    public FieldTermSimulationProximityBulkEntry(SearchEntryFactory.SearchEntryType searchType, int bulkFactor) {
        super(searchType, bulkFactor);
        positionInfos = new int [bulkFactor][];
    }

    public void setPositionInfo(int[] posInfo, int index) {
        positionInfos[index] = posInfo;
    }

    public int[] getPositionInfo(int index) {
        return positionInfos[index];
    }

    @Override
    public void moveResult(int posIdx, int srcIdx) {
        super.moveResult(posIdx, srcIdx);
        positionInfos[posIdx] = positionInfos[srcIdx];
    }

    @Override
    public void moveResult(int docId, int posIdx, int srcIdx) {
        super.moveResult(docId, posIdx, srcIdx);
        positionInfos[posIdx] = positionInfos[srcIdx];
    }

    @Override
    public void moveResult(int docId, int weight, int posIdx, int srcIdx) {
        super.moveResult(docId, weight, posIdx, srcIdx);
        positionInfos[posIdx] = positionInfos[srcIdx];
    }

    public void setResult(FieldAndIDWeightTermProximity idWeight, int idx) {
        super.setResult(idWeight, idx);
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
