/*
 * Applies a document-ranking profile to simulation bulk entries. Each document's stored filter
 * bytes are fetched and compared against the profile's document keys. A match attaches ranking
 * info and, depending on its type, boosts the weight, drops the document, or moves it into the
 * absolute ranking. Alternate calls run two passes, toggled by the inherited first flag: the first
 * pass handles types 2 and 3, and the second handles type 1. Surviving documents are compacted to
 * the front of the range, and the base and distance base entry types are rejected.
 */
package com.seldatix.ir.core.index.filter.simulation.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingElement;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.profile.AbstractDocumentRankingFilter;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;

public class SimulationDocumentRankingFilter extends
		AbstractDocumentRankingFilter {

	/**
	 * When true, type-3 matches in the first pass stay in the result instead of being marked -1.
	 */
	private boolean displayRemoved;
	
	public SimulationDocumentRankingFilter(SearchEntryFactory.SearchEntryType type,
			DocumentRankingElement documentRankingElement,
			FilterInfoService aService, int bulkFactor, boolean displayRemoved) throws IRException {
		super(type, documentRankingElement, aService, bulkFactor);
		this.displayRemoved = displayRemoved;
	}

	public void operate(FieldTermSimulationBulkEntry bulkEntry) throws IRException {
		filterSimulation(bulkEntry);
	}
	
	public void operate(FieldTermSimulationDistanceBulkEntry bulkEntry) throws IRException {
		filterSimulation(bulkEntry);
	}

	private void filterSimulation(SimulationBulkEntry bulkEntry) throws IRException {
		int[] docs = bulkEntry.getDocs();
		int from = bulkEntry.getFrom();
		int to  = bulkEntry.getTo();
		
		// Loads elemsize bytes per document in [from, to) into buffer, laid out one after another,
		// which the loop below walks with bufferPos.
		if ( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int bufferPos = 0;
		// bufferSize is the compaction write index; it starts at from because results are kept in
		// place within the range.
		int bufferSize = from;
				
		for( int i = from; i < to; i++ ) {
			// Linear scan over the docIDSize profile keys; the first key whose elemsize bytes all
			// equal the document's bytes is taken.
			for ( int v = 0; v < docIDSize; v++ ) {
				byte[] currentValue = docIDBytes[v];
				int j;
				for ( j = 0; j < elemsize; j++ ) {
					if (buffer[bufferPos + j] != currentValue[j]) {
						break;
					}
				}
				if ( j == elemsize ) { // Yes this is the document.
					DocumentRankingInfo docuInfo = new DocumentRankingInfo(docIDs[v], docTypes[v], docWeights[v]);
					bulkEntry.setDocumentRankingInfo(docuInfo, i);
					
					if ( first ) {
						// Type 2 adds the profile weight to the document's score; type 3 marks the
						// document removed with -1 unless displayRemoved is set.
						if ( docTypes[v] == 2 ) {
							bulkEntry.addWeight(docWeights[v], i);
							break;
						} else if ( docTypes[v] == 3 ) {
							if(!displayRemoved) {
								docs[i] = -1;
							}
						}
					} else { // second
						// On the second pass, a type-1 match is handed to the absolute ranking and
						// marked -1, so it leaves the normal result list.
						if ( docTypes[v] == 1 ) {
							absoluteRank.addDoc(docWeights[v], bulkEntry.getRankElement(i));
							docs[i] = -1;
						}
					}
					
					break;
				}
			}
			// Advances once per document whether or not a key matched, keeping bufferPos aligned
			// with i.
			bufferPos += elemsize;
		}
		
		// 모든 Bulk Entry중 docs이 -1이 아닌 애들만 배열을 다시 구성한다.
		for ( int i = from; i < to; i++ ) {
			// Example: with from 0, to 4 and docs[1] = -1, moveResult is called with targets 0, 1
			// and 2 for sources 0, 2 and 3, and to becomes 3.
			if ( docs[i] >= 0 ) {
				bulkEntry.moveResult(bufferSize, i);
				bufferSize++;
			} 
		}
		bulkEntry.setTo(bufferSize);
		
		// Flips the pass, so type-1 documents are handled only on every second call on the same
		// instance.
		first = !first;
	}
	
	// Not supported for these bulk entry types.
	public void operate(BaseBulkEntry bulkEntry) throws IRException {
		throw new IRException("This method is not supported.");
	}
	public void operate(DistanceBaseBulkEntry bulkEntry) throws IRException {
		throw new IRException("This method is not supported.");
	}
}
