/*
 * Pairs simulated document results with the repository request they belong to; the constructor
 * sets both and nothing changes them afterwards.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;

public class SimulationIndexResult {
	private SimulationDocuments documentResult;
	private RepositoryReqT repositoryReq;
	
	public SimulationIndexResult(SimulationDocuments documentResult, RepositoryReqT repositoryReq) {
		this.documentResult = documentResult;
		this.repositoryReq = repositoryReq;
	}
	
	public SimulationDocuments getDocumentResult() {
		return documentResult;
	}
	public RepositoryReqT getRepositoryReq() {
		return repositoryReq;
	}
}
