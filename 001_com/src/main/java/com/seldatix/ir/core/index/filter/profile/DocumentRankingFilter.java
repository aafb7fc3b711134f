/*
 * Drops or re-ranks the documents of one bulk entry by matching each document's stored filter
 * bytes against a table of document keys. Calls alternate between two passes through the shared
 * first flag. The first pass adds weights for type-2 matches and marks type-3 matches for removal.
 * The second pass hands type-1 matches to absoluteRank and removes them from the entry. After
 * either pass the remaining IDs are compacted toward from and the entry's end is moved.
 */
package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingElement;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class DocumentRankingFilter extends AbstractDocumentRankingFilter {

	public DocumentRankingFilter(SearchEntryFactory.SearchEntryType entryType,
			DocumentRankingElement rankElements, FilterInfoService info,
			int bulkFactor) throws IRException {
		super(entryType, rankElements, info, bulkFactor);
	}

	public void operate(BaseBulkEntry entry) throws IRException {
		filter(entry);
	}

	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		filter(entry);
	}

	/**
	 * Both supported operate overloads come here. The buffer holds one elemsize-byte record per
	 * document in [from, to), in the same order as docs.
	 */
	private void filter(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int bufferPos = 0;
		int v;
		byte[] currentValue;
		int j;
		int writeCount = from;
		int i = from;
		while (i < to) {
			// A key matches only if all elemsize bytes are equal, so j reaching elemsize means a
			// full match, and the scan stops at the first matching key.
			for (v = 0; v < docIDSize; v++) {
				currentValue = docIDBytes[v];
				for (j = 0; j < elemsize; j++) {
					if (buffer[bufferPos + j] != currentValue[j]) {
						break;
					}
				}
				if (j == elemsize) {
					// matching!
					if (first) {
						if (docTypes[v] == 2) {
							// DocumentRankingElement에 포함되는 것은 따로 담아 놓는다.
							entry.addWeight(docWeights[v], i);
							break;
						} else if (docTypes[v] == 3) {
							// RankingELement에 없는 문서는 docID에 -1을 채워 제거한다.
							docs[i] = -1;
						}
					} else {
						if (docTypes[v] == 1) {
							// 상위로 정해진 것은 가장 상위에서 RankElement를 넣도록 한다.
							absoluteRank.addDoc(
									docWeights[v],
									entry.getRankElement(i));
							// The -1 marks the document for removal in the compaction loop below,
							// which keeps only non-negative IDs.
							docs[i] = -1;
						}
					}
					break;
				}
			}
			
			bufferPos+=elemsize;
			i++;
		}

		// write back - valid doc ids (docID: 0 ~ (N-1))
		i = from;
		// Compaction keeps the order of the survivors. With from 0, to 4 and docs [5,-1,7,-1],
		// results move to slots 0 and 1 and the end becomes 2.
		while (i < to) {
			if (docs[i] >= 0) {
				entry.moveResult(writeCount, i);
				writeCount++;
			}
			i++;
		}
		entry.setTo(writeCount);
		// Flipping the flag here makes the next call run the other pass.
		first = !first;
	}

	public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
		throw new IRException("This method is not supported.");
	}

	public void operate(FieldTermSimulationDistanceBulkEntry entry)
			throws IRException {
		throw new IRException("This method is not supported.");
	}

}
