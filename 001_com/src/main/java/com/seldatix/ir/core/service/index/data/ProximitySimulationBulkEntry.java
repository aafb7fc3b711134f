/*
 * Adds a position array per slot to the simulation term bulk, so each result carries a document
 * id, a weight, term info and positions. Every move and set delegates to the parent first, then
 * copies the position reference from the same source slot or object.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;

public class ProximitySimulationBulkEntry extends SimulationTermBulkEntry {
	private final int [][] positionInfos;

    public ProximitySimulationBulkEntry(int bulkFactor) {
        super(bulkFactor);
        this.positionInfos = new int [bulkFactor][];
    }

    /**
     * The copy constructor sizes the position array from the inherited to field, matching the
     * term-info array the parent constructor builds the same way.
     */
    public ProximitySimulationBulkEntry(AbstractBulkEntry entry) {
        super(entry);
        this.positionInfos = new int[to][];
    }
    
    public void setPositionInfo(int [] posInfo, int index) {
        positionInfos[index] = posInfo;
    }

    public int [] getPositionInfo(int index) {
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

    public void setResult(IDWeightTermProximity idWeight, int idx) {
    	super.setResult(idWeight, idx);
        positionInfos[idx] = idWeight.getPositionInfo();
    }

    /**
     * Only the iterating visitor is overridden; an OperationVisitor reaches the inherited accept,
     * which throws IRException.
     */
    public void accept(OperatedIteratingVisitor visitor) throws IRException {
    	visitor.next(this);
    }

}
