/*
 * Stores simulation search results as three parallel per-slot arrays: the inherited docs and
 * weights, plus termInfos. Slots are filled through setResult, either from separate values or from
 * an IDWeightTerm, and rearranged with moveResult. Each moveResult overload copies the source
 * slot's term info and, unless a new weight is passed, its weight too. Subclasses extend these
 * methods to carry further per-slot data.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedIteratingVisitor;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.posting.simulation.TermInfo;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.service.index.OperationVisitor;

public class SimulationTermBulkEntry extends AbstractBulkEntry implements SimulationIteratorBulkEntry {
	/**
	 * Protected so subclasses can read it; holds references, so moved slots share the same
	 * TermInfo object.
	 */
	protected final TermInfo [] termInfos;
	
	public SimulationTermBulkEntry(int bulkFactor) {
        super(bulkFactor);
        this.termInfos = new TermInfo [bulkFactor];
    }

	public SimulationTermBulkEntry(AbstractBulkEntry entry) {
        super(entry);
		// Sized by the inherited to value rather than a bulk factor; every slot starts as null
		// until set.
		this.termInfos = new TermInfo[to];
	}
	
    public void setTermInfo(TermInfo termInfo, int index) {
        termInfos[index] = termInfo;
    }

    public TermInfo getTermInfo(int index) {
        return termInfos[index];
    }

    public void moveResult(int posIdx, int srcIdx) {
        docs[posIdx] = docs[srcIdx];
        weights[posIdx] = weights[srcIdx];
        termInfos[posIdx] = termInfos[srcIdx];
    }

    public void moveResult(int docId, int posIdx, int srcIdx) {
        docs[posIdx] = docId;
        weights[posIdx] = weights[srcIdx];
        termInfos[posIdx] = termInfos[srcIdx];
    }

    public void moveResult(int docId, int weight, int posIdx, int srcIdx) {
        docs[posIdx] = docId;
        weights[posIdx] = weight;
        termInfos[posIdx] = termInfos[srcIdx];
    }
    
    public void setResult(int docId, int weight, TermInfo termInfo, int idx) {
        docs[idx] = docId;
        weights[idx] = weight;
        termInfos[idx] = termInfo;
    }

    public void setResult(IDWeightTerm idWeight, int idx) {
        docs[idx] = idWeight.getId();
        weights[idx] = idWeight.getWeight();
        termInfos[idx] = idWeight.getTermInfo();
    }

    public void accept(OperationVisitor visitor) throws IRException {
        // Operation visitors are rejected with an IRException, and ProximitySimulationBulkEntry
        // inherits this behaviour.
        throw new IRException("This method is not supported.");
    }

    public void accept(OperatedIteratingVisitor visitor) throws IRException{
        visitor.next(this);
    }
    
    public IRankElement getRankElement(int idx){
    	return null;    	
    }
    
    public IRankElementWithData getRankElementWithData(int idx){
    	return null;    	
    }

}
