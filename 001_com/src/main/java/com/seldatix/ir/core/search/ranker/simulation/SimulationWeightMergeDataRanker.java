/*
 * Selects the top k documents by query weight multiplied by an integer sort value read from a
 * TotalIntToByteMap. Each batch insert pulls the stored bytes for its documents into one shared
 * buffer with getBulk. When the sort order is descending, it inverts every byte, then hands each
 * document its elemSize slice. The single-document inserts decode that slice with the
 * IntegerField, scale the weight and offer the element to the heap inherited from
 * AbstractSimulationTopKRanker, ordered by scaled weight and then id.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class SimulationWeightMergeDataRanker extends AbstractSimulationTopKRanker<IRankElement> implements ISimulationRankService {
	
	private final TotalIntToByteMap dataFile;
	private final int elemSize;
	private final boolean desc;
	/**
	 * Reused across batches and sized for bulkFactor elements, so one batch may cover at most
	 * bulkFactor documents.
	 */
	private final byte[] buffer;
	private final IntegerField fieldSetting;
	private final IRankElementsFactory fac;	
	
	public SimulationWeightMergeDataRanker(SortInfoService sortInfoService, SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) throws IRException {
		super(k);
		
		this.dataFile = dataFile;
		this.elemSize = dataFile.elemSize();
		
		FieldSetting[] fields = sortInfoService.getSortField();
		// Only one sort field of integer type is accepted; anything else raises SearchException
		// with code 37. Only the first sort order flag is read.
		if(fields.length <= 1 && fields[0] instanceof IntegerField) {
			fieldSetting = (IntegerField)fields[0];
		} else {
			throw new SearchException("Sort Field must be Integer type.", 37);
		}
		
		this.desc = sortInfoService.getSortOrder()[0];
		
		buffer = new byte[elemSize * bulkFactor];
		// fac has to be set before createElements(k) runs, since createElements delegates to it.
		fac = RankElementsFactory.createFactory(entryType);
		
		value = createElements(k);		
	}
	
	/**
	 * Higher weight wins, and equal weights fall back to id, so weight 7 with id 10 compares
	 * higher than weight 7 with id 4.
	 */
	private int compareTo(IRankElement one , int inId, int inWeight ) {
		int diff = one.getWeight() - inWeight;
		if (diff != 0) return diff;
		return one.getId() - inId;
	}
	
	// one 는 top이다.
	public final void insert(int id, int weight, byte[] data, int offset, int length, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {
		int field = fieldSetting.fromByteToInt(data, offset, length);
		// The product is plain int arithmetic and wraps on overflow; weight 3 with a field value
		// of 4 ranks as 12.
		weight = weight * field;
		
		// Once k elements are held, the candidate must compare strictly above value[0], which is
		// then evicted; on an equal comparison the existing element stays.
		if (size == k) {
			if (compareTo(value[0], id, weight)>=0) return;
			removeTop();			
		}
		IRankElement top = new FieldTermSimulationRankElement(id, weight, termInfo, documentRankingInfo);
		insertInternal(top);
	}
	
	public final void insert(int id, int weight, double distance, byte[] data, int offset, int length, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {
		int field = fieldSetting.fromByteToInt(data, offset, length);
		weight = weight * field;
		
		if (size == k) {
			if (compareTo(value[0], id, weight)>=0) return;
			removeTop();			
		}
		// Distance is stored on the element but takes no part in this class's ordering.
		IRankElement top = new FieldTermSimulationDistanceRankElement(id, weight, distance, termInfo, documentRankingInfo);
		insertInternal(top);
	}	
	
	public void insert(int[] docs, int[] weights, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		// A failed lookup aborts the whole batch before any document is inserted.
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		
		int bufferPos = 0;
		if (desc) {
			for( int i = 0 ; i < buffer.length ; i++ ) {
				// Each byte becomes 255 minus its unsigned value, so 0x05 turns into 0xFA before
				// the IntegerField decodes it.
				buffer[i] = (byte)(255 - (buffer[i] & 0xff));
			}
		}
		for (int i = from; i < to; i++) {
			insert(docs[i], weights[i], buffer, bufferPos, elemSize, termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
			// Slices are consumed in docs order from the start of buffer, one elemSize step per
			// document.
			bufferPos += elemSize;
		}
		
	}
	
	@Override
	protected int compareTo(IRankElement one, IRankElement two) {
		return compareTo(one, two.getId(), two.getWeight());
	}	
	
	public void insert(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		
		int bufferPos = 0;
		if (desc) {
			for( int i = 0 ; i < buffer.length ; i++ ) {
				buffer[i] = (byte)(255 - (buffer[i] & 0xff));
			}
		}
		for (int i = from; i < to; i++) {
			insert(docs[i], weights[i], distances[i], buffer, bufferPos, elemSize, termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
			bufferPos += elemSize;
		}		
	}

	@Override
	protected IRankElement[] createElements(int size) {
		return fac.createElements(size);

	}
	

}
