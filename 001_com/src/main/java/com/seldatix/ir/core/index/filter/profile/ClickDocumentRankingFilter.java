/*
 * Adds a ranking boost to documents whose stored ID field equals one of a configured list of
 * document IDs, working only through the operate callbacks on bulk entries. Each callback reads
 * the ID field for the entry's range into a reused buffer and compares each record against every
 * configured ID in order. On the first full match it adds a weight chosen by weightType. The
 * filter, filterWithWeight and filterWithDistance entry points only throw.
 */
package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRankingFeedbackElement;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.DocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

/**
 * 클릭 문서 순위 정보에 등록된 문서 ID와 일치하는 문서에 가중치를 더한다.
 * weightType 1은 순위, 2는 클릭 수를 기준으로 가중치를 계산한다.
 */
public class ClickDocumentRankingFilter implements DocumentFilter { 
	/**
	 * Parallel arrays indexed by configured ID: raw IDs, their encoded bytes, rank and click
	 * count.
	 */
	private char[][] docIDs;
	private byte[][] docIDBytes;
	private int[] ranks;
	private int[] clickCnt;

	private int docIDSize;

	/**
	 * 1 divides the entry's current weight by the rank, 2 uses the click count, and any other
	 * value leaves weights unchanged.
	 */
	private int weightType = 1;
	
	private final TotalIntToByteMap dataFile;
	private int elemsize;
	private byte[] buffer;

	/**
	 * IDs are encoded once here with the service's symbol map and field setting, so each
	 * comparison is a plain byte match against records of elemsize bytes.
	 */
	public ClickDocumentRankingFilter(SearchEntryFactory.SearchEntryType type, int weightType, ClickDocumentRankingFeedbackElement rankingElement, FilterInfoService service, int bulkFactor) throws IRException {
		docIDs = rankingElement.getDocIDs();
		ranks = rankingElement.getRank();
		clickCnt = rankingElement.getClickCnt();

		docIDSize = docIDs.length;
		docIDBytes = new byte[docIDSize][];

		this.weightType = weightType;
		
		dataFile = service.getDataFile();
		elemsize = service.getDataFile().elemSize();
		buffer = new byte[elemsize * bulkFactor];

		for( int i = 0; i < docIDSize; i++ ) {
			docIDBytes[i] = makeValueToBytes(service, docIDs[i]);
		}
	}

	private byte[] makeValueToBytes(FilterInfoService service, char[] value) throws IRException {
		if(service.useSymbolMap()) {
			value = service.getSymbolMap().get(value);
		}

		FieldSetting fs = service.getFieldSetting()[0]; // 대표 필드 설정.

		return fs.toByte(value, 0, value.length);
	}

	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		filter(entry);
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		filter(entry);
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry)	throws IRException {
		filter(entry);
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry)	throws IRException {
		filter(entry);
	}

	/**
	 * All four operate overloads share this method, so every entry type is handled the same way.
	 */
	private void filter(BulkEntry entry) throws IRException {
		int docs[] = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		if( !dataFile.getBulk(docs, from, to, buffer) ) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;
		
		switch (weightType) {
		case 1:
			// Example: a document with weight 100 matching an ID of rank 4 gains 25 by integer
			// division; a rank of 0 raises ArithmeticException.
			for( int i = from; i < to; i++ ) {
				for( int v = 0; v < docIDSize; v++ ) {
					byte[] currentValue = docIDBytes[v];
					
					// 비교값이 다를 경우 false.
					// all byte compare
					int j=0; 
					// The whole record width is compared, and the break means only the first
					// matching ID in list order adds weight.
					for(; j < elemsize && buffer[bufferPos + j] == currentValue[j] ; j++) {}
					if(j == elemsize) {
						int baseWeight = entry.getWeight(i);
						entry.addWeight(baseWeight / (ranks[v]), i);
						break;
					}
				}
				
				// The cursor advances one record per document whether or not it matched.
				bufferPos += elemsize;
			}
			break;
		case 2:
			for( int i = from; i < to; i++ ) {
				for( int v = 0; v < docIDSize; v++ ) {
					byte[] currentValue = docIDBytes[v];
					
					// 비교값이 다를 경우 false.
					// all byte compare
					int j=0; 
					for(; j < elemsize && buffer[bufferPos + j] == currentValue[j] ; j++) {}
					if(j == elemsize) {
						// The gain is ten times the base-2 logarithm of the click count,
						// truncated: 8 clicks add 30, 1 click adds 0.
						entry.addWeight((int) ((Math.log10(clickCnt[v]) / Math.log10(2)) * 10), i);
						break;
					}
				}
				
				bufferPos += elemsize;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("filter() method is not supported, use filterWithWeight() method.");
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		throw new IRException("filterWithWeight() method is not supported, use filterWithWeight() method.");
	}

	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		throw new IRException("filterWithDistance() method is not supported, use filterWithWeight() method.");
	}

	public boolean useDistance() {
		return false;
	}

}
