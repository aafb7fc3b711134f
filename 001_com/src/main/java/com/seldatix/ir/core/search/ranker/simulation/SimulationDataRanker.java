/*
 * Keeps the k best documents for a simulation search, where each document has a weight and a slice
 * of extra bytes read in bulk from a TotalIntToByteMap. Batch inserts fill one shared buffer for a
 * range of documents and pass each document's slice to the single-document insert. When the
 * ranking is full, that insert drops a candidate that does not beat value[0]; otherwise it removes
 * the top and adds a new element built from the slice. How the extra bytes break ties is left to
 * the subclass's compareTo.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

/**
 * {@link TotalIntToByteMap}에서 읽은 부가 데이터를 {@link IRankElementWithData}에 담아 상위 k개를 유지하는 가중치 정렬 클래스이다.
 * 부가 데이터의 비교 방식은 하위 클래스가 정한다.
 * 
 */
public abstract class SimulationDataRanker extends AbstractSimulationTopKRanker<IRankElementWithData> implements ISimulationRankService {

	/**
	 * Source of each document's extra bytes; elemSize is read from it once, so every document's
	 * slice has the same length.
	 */
	final private TotalIntToByteMap dataFile;
	private final int elemSize;
	/**
	 * Holds bulkFactor slices of elemSize bytes each, and every batch call overwrites it.
	 */
	private final byte[] buffer;

	private IRankElementsFactory fac;

	/**
	 * 생성자
	 * @param entryType 검색 엔트리 종류
	 * @param k ranking size
	 * @param dataFile 부가 저장 파일
	 * @param bulkFactor buffer 크기 제공 변수
	 */
	protected SimulationDataRanker(SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) {
		super(k);
		this.dataFile = dataFile;
		this.elemSize = dataFile.elemSize();
		this.buffer = new byte[elemSize * bulkFactor];

		// fac must be set before createElements runs, because createElements reads it to build the
		// k-slot array.
		this.fac = RankElementsFactory.createFactory(entryType);
		value = createElements(k);
	}

	protected abstract int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength);

	@Override
	protected final int compareTo(IRankElementWithData one, IRankElementWithData two) {
		// Compares two kept elements with the same rule used for incoming raw data, reading the
		// second element's data from offset 0.
		return compareTo(one, two.getId(), two.getWeight(), two.getData(), 0, two.getDataLength());
	}

	public final void insert(int id, int weight, byte [] data, int offset, int length, FieldTermInfo termInfo, 
											DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {
		// Once k elements are held, a candidate is added only if it compares strictly greater than
		// value[0]; a tie or a smaller candidate is dropped before any element is allocated.
		if(size == k) {
			if(compareTo(value[0], id, weight, data, offset, length) >= 0) {
				return ;
			}
			IRankElementWithData removed = removeTop();
		}

		IRankElementWithData top = new FieldTermSimulationRankElementWithData(new FieldTermSimulationRankElement(id, weight, termInfo, documentRankingInfo));
		top.init(data, offset, length);

		insertInternal(top);
	}
	
	public final void insert(int id, int weight, double distance, byte [] data, int offset, int length, FieldTermInfo termInfo, 
											DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {
		if(size == k) {
			if(compareTo(value[0], id, weight, data, offset, length) >= 0) {
				return ;
			}
			IRankElementWithData removed = removeTop();
		}
		
		IRankElementWithData top = new FieldTermSimulationRankElementWithData(new FieldTermSimulationRankElement(id, weight, termInfo, documentRankingInfo));
		top.init(data, offset, length);

		insertInternal(top);
	}

	@Override
	public void insert(int [] docs, int[] weights, FieldTermInfo[] termInfo, 
											DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		// getBulk writes elemSize bytes per document for docs[from..to) into buffer, in that
		// order; a false result fails the whole batch before anything is inserted.
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		
		int bufferPos = 0;

		for(int i = from; i < to; i++) {

			insert(docs[i], weights[i], buffer, bufferPos, elemSize, termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
			// Slices are packed back to back, so with elemSize 4 the document at from + 2 reads
			// bytes 8 to 11.
			bufferPos += elemSize;
		}
	}
	
	@Override
	public void insert(int [] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, 
											DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		
		int bufferPos = 0;

		for(int i = from; i < to; i++) {

			insert(docs[i], weights[i], distances[i], buffer, bufferPos, elemSize, termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
			bufferPos += elemSize;
		}
	}	

	@Override
	protected IRankElementWithData[] createElements(int size) {
		// The factory chosen from the entry type builds the array, so the kept elements match that
		// entry type.
		return fac.createElementsWithData(size);
	}

}
