/*
 * Ranks simulation results by the document weight plus an integer value read from one sort field's
 * data file. Batch inserts load the field bytes for a document range into a shared buffer, flip
 * every byte when the field's first sort-order flag is set, and pass each document's slice to a
 * single-document insert. That insert decodes the slice, adds it to the weight and keeps the k
 * best by weight and then id.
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

/**
 * 정수형 정렬 필드의 값을 문서 가중치에 더하여 상위 k개의 {@link IRankElement}를 유지하는 가중치 데이터 추가 정렬 클래스이다.
 * 
 */
public class SimulationWeightAddDataRanker extends AbstractSimulationTopKRanker<IRankElement> implements ISimulationRankService {

	final private TotalIntToByteMap dataFile;
	private final int elemSize;
	/**
	 * First sort-order flag of the field; when it is set, the bytes are inverted before decoding.
	 */
	private final boolean desc;
	private final byte[] buffer;
	private final IntegerField fieldSetting;
	
	private final IRankElementsFactory fac;
	
	/**
	 * 생성자
	 * @param sortInfoService 가중치 정렬 정보 서비스 객체
	 * @param entryType 검색 엔트리 종류
	 * @param k ranking size
	 * @param dataFile 부가 저장 파일
	 * @param bulkFactor buffer 크기 제공 변수
	 * @throws IRException 
	 */
	public SimulationWeightAddDataRanker(SortInfoService sortInfoService, SearchEntryFactory.SearchEntryType entryType, int k,
			TotalIntToByteMap dataFile, int bulkFactor) throws IRException {
		super(k);
		this.dataFile = dataFile;
		this.elemSize = dataFile.elemSize();

		FieldSetting[] fields = sortInfoService.getSortField();
		
		// Adding to the weight needs exactly one integer field, so any other sort definition is
		// rejected when the ranker is built.
		if(fields.length > 1 || !(fields[0] instanceof IntegerField)) {
			throw new SearchException("Sort Field must be Integer type.", 37);
		}
		
		this.fieldSetting = (IntegerField) fields[0];
		
		this.desc = sortInfoService.getSortOrder()[0];
		this.buffer = new byte[elemSize*bulkFactor];
		
		// fac must be set before createElements, which reads it.
		this.fac = RankElementsFactory.createFactory(entryType);
		
		value = createElements(k);		
	}

	private int compareTo(IRankElement one, int inId, int inWeight) {

		// Compares weight first, then document id, as a difference; a positive result means one is
		// the larger element.
		int diff = one.getWeight() - inWeight;
		if( diff != 0) {
			return diff; 
		}

		return one.getId() - inId;
	}

	public final void insert(int id, int weight, byte [] data, int offset, int length, FieldTermInfo termInfo, 
																DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {
		// The decoded field value is added before the full-ranking check, so a document competes
		// by its combined weight: weight 40 with a field value of 5 competes as 45.
		int field = fieldSetting.fromByteToInt(data, offset, length);
		weight += field;
		
		if(size == k) {
			// When k elements are held, only a candidate strictly greater than value[0] causes the
			// top to be removed and the candidate added.
			if(compareTo(value[0], id, weight) >= 0) {
				return ;
			}
			
			removeTop();
		}
		
		IRankElement top = new FieldTermSimulationRankElement(id, weight, termInfo, documentRankingInfo);
		insertInternal(top);
	}
	
	public final void insert(int id, int weight, double distance, byte [] data, int offset, int length, FieldTermInfo termInfo, 
																				DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {
		int field = fieldSetting.fromByteToInt(data, offset, length);
		weight += field;
		
		if(size == k) {
			if(compareTo(value[0], id, weight) >= 0) {
				return ;
			}
			
			removeTop();
		}

		// Stores the distance in the element, unlike the overload above.
		IRankElement top = new FieldTermSimulationDistanceRankElement(id, weight, distance, termInfo, documentRankingInfo);
		insertInternal(top);
	}

	@Override
	public void insert(int [] docs, int[] weights, FieldTermInfo[] fieldTermInfo, 
												DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		// Fails the whole batch before any insert if a requested document has no stored field
		// data.
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}

		int bufferPos = 0;

		// Each byte b becomes 0xff - b, so 0x03 becomes 0xFC, which reverses the unsigned order of
		// the stored bytes for a field flagged in its sort order.
		if(desc) {
			for(int i = 0; i < buffer.length; i++) {
				buffer[i] = (byte)(0xff-(buffer[i] & 0xff));
			}
		}
		
		for(int i = from; i < to; i++) {
			insert(docs[i], weights[i], buffer, bufferPos, elemSize, fieldTermInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
			// Slices are packed back to back, so with elemSize 4 the document at from + 1 is read
			// from offset 4.
			bufferPos += elemSize;
		}
	}

	@Override
	protected int compareTo(IRankElement one, IRankElement two) {
		// Kept elements are ordered by the same weight-then-id rule.
		return compareTo(one, two.getId(), two.getWeight());
	}
	
	@Override
	public void insert(int [] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo,
														DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}

		int bufferPos = 0;

		// Same byte inversion as in the batch above, applied before any slice is decoded.
		if(desc) {
			for(int i = 0; i < buffer.length; i++) {
				buffer[i] = (byte)(0xff-(buffer[i] & 0xff));
			}
		}
		
		for(int i = from; i < to; i++) {
			insert(docs[i], weights[i], distances[i], buffer, bufferPos, elemSize, termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
			bufferPos += elemSize;
		}
	}	

	@Override
	protected IRankElement[] createElements(int size) {
		return fac.createElements(size);
	}
	
}
