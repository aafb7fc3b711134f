/*
 * Keeps the k best documents after boosting each weight by the inverse of its document length,
 * read as an int from a per-document length file. operate casts every entry variant to BulkEntry,
 * fetches the lengths for the batch into a reused buffer, and hands each document to the
 * entry-based insert. That insert rescales the entry's weight in place and then applies the usual
 * top-k threshold test against value[0], ordering by weight and then by id.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.docinfo.DocumentLengthInfoService;
import com.seldatix.ir.core.search.ranker.AbstractTopKRanker;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.ByteUtil;

public class WeightAddDocumentLengthRanker extends AbstractTopKRanker<IRankElement> implements IRankService {

	private final TotalIntToByteMap dataFile;
	
	private final int elemSize;
	
	/**
	 * Sized for bulkFactor elements of elemSize bytes, which caps the number of documents in one
	 * batch.
	 */
	private final byte[] buffer;
	
	private final IRankElementsFactory fac;
	
	/**
	 * Scale applied to the existing weight so that it stays comparable with the length bonus
	 * computed in insert.
	 */
	private static final int WEIGHT_FOR_DOCLEN = 100;
	
	public WeightAddDocumentLengthRanker(DocumentLengthInfoService docLenInfoService , SearchEntryFactory.SearchEntryType entryType, 
			int k, int bulkFactor) {
		super(k);
		this.dataFile = docLenInfoService.getDataFile();
		this.elemSize = dataFile.elemSize();
		this.buffer = new byte[elemSize*bulkFactor];
		this.fac = RankElementsFactory.createFactory(entryType);
		this.value = createElements( k );
	}
	
	@Override
	public void insert(int[] docs, int[] weights, int from, int to)
			throws IRException {  }

	@Override
	public void insert(int[] docs, int[] weights, double[] distances, int from, int to)
			throws IRException {  }

	private void insert(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		// There is no descending flag here, so the length bytes are used exactly as read.
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		int bufferPos = 0;
		for (int i = from;i<to;i++) {
			insert(entry, i, buffer, bufferPos, elemSize);
			bufferPos += elemSize;
		}
	}

	@Override
	protected IRankElement[] createElements(int size) {
		return fac.createElements(size);
	}

	@Override
	protected int compareTo(IRankElement one, IRankElement two) {
		return compareTo(one, two.getId(), two.getWeight());
	}
	
	protected int compareTo(IRankElement one, int inId, int inWeight) {
		int diff = one.getWeight()-inWeight;
		if (diff != 0) {
			return diff;
		}
		return one.getId()-inId;
	}

	final public void insert(BulkEntry entry, int index, byte[]data, int offset, int length){
		// Only an int at offset is read; the length argument is not used.
		int docFieldLen = ByteUtil.readInt(data, offset);
		// 원래 가중치 부여하는데 곱하기 100을 해야함
		entry.multipleWeight(WEIGHT_FOR_DOCLEN, index);
		// 문서의 길이에 대해서 가중치를 부여함 (길이가 길수록 낮은 가중치, 길이가 짧을수록 높은 가중치)
		// 1.0/문서의 길이에 100을 곱하고, 정수로 바꾼 뒤 다시 100을 곱함
		double weightRatio =  (double)( 1/(float)(docFieldLen == 0 ? 1 : docFieldLen));
		weightRatio *=100;
		// The int cast binds before the multiplication. For a length of 4, 0.25 * 100 = 25, and 25
		// * 100 gives 2500. Any length above 100 adds 0.
		int lenWeight = (int)weightRatio*100;
		entry.addWeight(lenWeight, index);
		
		// The candidate's score already includes both adjustments, so it is compared directly with
		// value[0].
		if (size == k) {
			if (compareTo(value[0], entry.getDoc(index), entry.getWeight(index)) >= 0) {
				return;
			}
			removeTop();
		}
		IRankElement top = entry.getRankElement(index);
		insertInternal(top);
	}

	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		insert((BulkEntry)entry);
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		insert((BulkEntry)entry);
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry)
			throws IRException {
		insert((BulkEntry)entry);
		
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry)
			throws IRException {
		insert((BulkEntry)entry);
	}
}
