/*
 * Ranks simulation results by a modeled weight. This is the document's base weight, plus, for each
 * used field-weight entry of a RankingModel, the field's integer sort value times that entry's
 * weight, plus the sum of the used fixed weights. The constructor resolves each field-weight entry
 * to a SortInfoService and its own buffer. Batch calls load those buffers for a document range,
 * flip the bytes of fields whose first sort-order flag is set, decode each value and write the
 * modeled weight back into the caller's weights array. The insert paths then keep the k best by
 * weight and id, while getModeledWeight only computes weights, in chunks of at most 100 documents.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.rankingmodel.RankingModel;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

import java.util.Arrays;

/**
 * {@link RankingModel}의 필드 가중치와 고정 가중치를 문서 가중치에 더하여 상위 k개의 {@link IRankElement}를 유지하는 클래스이다.
 * 
 *
 */
public class SimulationRankingModelRanker extends AbstractSimulationTopKRanker<IRankElement> implements ISimulationRankService {

	/**
	 * Byte length of one document's value for each modeling field; index j lines up with mweights,
	 * services, buffer and fieldSetting.
	 */
	final private int[] elemSize;
	private final byte[][] buffer;
	private final IntegerField[] fieldSetting;
	/**
	 * Sum of the weights of used type 3 entries, added unchanged to every document.
	 */
	private int absoluteWeights;

	final private int modelingFieldCount;
	final private int[] mweights;

	final private SortInfoService[] services;
	private final IRankElementsFactory fac; 
	
	/**
	 * 생성자
	 * @param rankingModel {@link RankingModel} 객체
	 * @param sortInfoManager 정렬 정보 관리 객체
	 * @param entryType 검색 엔트리 종류
	 * @param k ranking size
	 * @param bulkFactor buffer 크기 제공 변수
	 * @throws IRException 
	 */
	public SimulationRankingModelRanker(RankingModel rankingModel, SortInfoManager sortInfoManager, SearchEntryFactory.SearchEntryType entryType, int k, int bulkFactor) throws IRException {
		super(k);

		char [][] fields = rankingModel.getFields();
		byte [] types = rankingModel.getTypes();
		int [] weights = rankingModel.getWeights();
		boolean [] use = rankingModel.getUse();

		// count field weights (type 2) and sum absolute weights (type 3).
		this.absoluteWeights = 0;
		int fieldCount = 0;
		for(int i = 0; i < fields.length; i++) {
			if(use[i]) {
				if(types[i] == 2) {
					++fieldCount;
				} else if(types[i] == 3) {
					// Entries with use false, or with a type other than 2 or 3, contribute
					// nothing.
					absoluteWeights += weights[i];
				}
			}
		}

		// make ranking factors
		this.modelingFieldCount = fieldCount;
		char[][] mfields = new char[modelingFieldCount][];
		this.mweights = new int[modelingFieldCount];
		this.services = new SortInfoService[modelingFieldCount];
		fieldSetting = new IntegerField[modelingFieldCount];
		this.buffer = new byte[modelingFieldCount][];
		this.elemSize = new int[modelingFieldCount];

		// count advances only on selected type 2 entries, so it ends equal to modelingFieldCount
		// and the per-field arrays are filled from index 0 with no gaps.
		for(int i = 0, count = 0; i < fields.length; i++) {
			if(use[i] && types[i] == 2) {
				mfields[count] = fields[i];
				mweights[count] = weights[i];
				services[count] = sortInfoManager.getSortInfoService(mfields[count]);
				FieldSetting[] fs = services[count].getSortField();
				// A field is accepted only when its sort definition is a single IntegerField,
				// since its value is decoded with fromByteToInt and multiplied into the weight.
				if(fs.length > 1 || !(fs[0] instanceof IntegerField)) {
					throw new IRException(IRException.ERROR, "Cannot use multi-sort field or non-integerField : " + new String(mfields[count]));
				}
				// Each field gets its own buffer with room for bulkFactor documents, because
				// fields can have different element sizes.
				buffer[count] = new byte[services[count].elemsize() * bulkFactor];
				elemSize[count] = services[count].elemsize();
				fieldSetting[count] = (IntegerField) fs[0];
				++count;
			}
		}

		// fac must be assigned before createElements, which reads it.
		this.fac = RankElementsFactory.createFactory(entryType);
		value = createElements(k);
	}

	private int compareTo(IRankElement one, int inId, int inWeight) {

		// Orders by weight first, then by document id; with equal weights 7, ids 4 and 9 give -5,
		// so the lower id is the smaller element.
		int diff = one.getWeight() - inWeight;
		if( diff != 0) {
			return diff; 
		}

		return one.getId() - inId;
	}

	public final void insert(int id, int weight, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, 
																			CategoryRankingInfo[] categoryRankingInfo) {
		if(size == k) {
			// When full, the candidate replaces the top only if it compares strictly greater than
			// value[0]; equal or smaller candidates are dropped.
			if(compareTo(value[0], id, weight) >= 0) {
				return ;
			}

			removeTop();
		}
		
		IRankElement top = new FieldTermSimulationRankElement(id, weight, termInfo, documentRankingInfo);
		insertInternal(top);
	}
	
	public final void insert(int id, int weight, double distance, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, 
																					CategoryRankingInfo[] categoryRankingInfo) {
		if(size == k) {
			if(compareTo(value[0], id, weight) >= 0) {
				return ;
			}

			removeTop();
		}
		// Unlike the overload above, this stores the distance in the element.
		IRankElement top = new FieldTermSimulationDistanceRankElement(id, weight, distance, termInfo, documentRankingInfo);

		insertInternal(top);
	}

	/**
	 * Loads every modeling field's data for docs[start..end) into that field's buffer; the first
	 * field whose map lacks a requested document stops the call with an IRException, after any
	 * earlier fields' buffers were already loaded.
	 */
	private final void getBulk(int [] docs,int start, int end) throws IRException {
		for(int i = 0; i < modelingFieldCount; i++) {
			final TotalIntToByteMap dataFile = services[i].getDataFile();
			if(!dataFile.getBulk(docs, start, end, buffer[i])) {
				throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
			}
		}
	}

	@Override
	public void insert(int [] docs, int[] weights, FieldTermInfo[] termInfos, DocumentRankingInfo[] documentRankingInfos, 
										CategoryRankingInfo[][] categoryRankingInfos, int from, int to) throws IRException {
		
		getBulk(docs, from, to);

		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);

		for(int i=0; i < buffer.length; i++) {
			// When the field's first sort-order flag is set, each byte b becomes 0xff - b, so 0x10
			// becomes 0xEF, which reverses the unsigned order of the stored bytes before decoding.
			if(services[i].getSortOrder()[0]) {
				for(int j = 0; j < buffer[i].length; j++) {
					buffer[i][j] = (byte)(0xff-(buffer[i][j] & 0xff));
				}
			}
		}
		for(int i = from; i < to; i++) {
			for(int j = 0; j < modelingFieldCount; j++) {
				final int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				// The modeled weight is written back into the caller's array: a base weight of 10,
				// one decoded field value of 3 with model weight 2, and absoluteWeights of 5 give
				// 10 + 6 + 5 = 21.
				weights[i] += field * mweights[j];
				bufferPos[j] += elemSize[j];
			}

			weights[i] += absoluteWeights;
			// The element is inserted with the modeled weight, so the ranking follows the model
			// and not the raw score.
			insert(docs[i], weights[i], termInfos[i], documentRankingInfos[i], categoryRankingInfos[i]);
		}
	}
	
	@Override
	public void insert(int [] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, 
										DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		
		// Same steps as the batch insert above, except each element also keeps its distance.
		getBulk(docs, from, to);

		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);

		for(int i=0; i < buffer.length; i++) {
			if(services[i].getSortOrder()[0]) {
				for(int j = 0; j < buffer[i].length; j++) {
					buffer[i][j] = (byte)(0xff-(buffer[i][j] & 0xff));
				}
			}
		}
		for(int i = from; i < to; i++) {
			for(int j = 0; j < modelingFieldCount; j++) {
				final int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				weights[i] += field * mweights[j];
				bufferPos[j] += elemSize[j];
			}

			weights[i] += absoluteWeights;
			insert(docs[i], weights[i], distances[i], termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
		}
	}
	
	/**
	 * Computes modeled weights in place for at most 100 documents starting at start, without
	 * ranking them; to is clipped to docs.length, so start 200 with 250 documents covers 200 to
	 * 249.
	 */
	public void getModeledWeight(int [] docs, int[] weights, int start) throws IRException {
		
		final int from = start;
		final int to = (((start + 100) > docs.length) ? docs.length : start + 100);

		getBulk(docs, from, to);

		// Positions start at 0 because getBulk packs the range beginning at from into the start of
		// each buffer.
		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);

		for(int i=0; i < buffer.length; i++) {
			if(services[i].getSortOrder()[0]) {
				for(int j = 0; j < buffer[i].length; j++) {
					buffer[i][j] = (byte)(0xff-(buffer[i][j] & 0xff));
				}
			}
		}

		for(int i=from; i < to; i++) {
			for(int j = 0; j < modelingFieldCount; j++) {
				final int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				weights[i] += field * mweights[j];
				bufferPos[j] += elemSize[j];
			}

			weights[i] += absoluteWeights;
		}
	}
	
	public void getModeledWeightInternal(int [] docs, int[] weights) throws IRException {
		// Walks docs in chunks of 100, so each getBulk call covers at most 100 documents; 250
		// documents give offsets 0, 100 and 200.
		for(int offset = 0 ; offset < docs.length; offset+=100) {
			getModeledWeight(docs, weights, offset);
		}
	}	

	public void getModeledWeight(int [] docs, int[] weights) throws IRException {
		// Arrays longer than 100 go through the chunked path; up to 100 documents are handled here
		// with one bulk read.
		if(docs.length > 100) {
			getModeledWeightInternal(docs, weights);
			return;
		}
		
		final int from = 0;
		final int to = docs.length;

		getBulk(docs, from, to);

		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);

		for(int i=0; i < buffer.length; i++) {
			if(services[i].getSortOrder()[0]) {
				for(int j = 0; j < buffer[i].length; j++) {
					buffer[i][j] = (byte)(0xff-(buffer[i][j] & 0xff));
				}
			}
		}

		for(int i=from; i < to; i++) {
			for(int j = 0; j < modelingFieldCount; j++) {
				final int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				weights[i] += field * mweights[j];
				bufferPos[j] += elemSize[j];
			}

			weights[i] += absoluteWeights;
		}
	}

	@Override
	protected int compareTo(IRankElement one, IRankElement two) {
		// The inherited element ordering reuses the weight-then-id rule.
		return compareTo(one, two.getId(), two.getWeight());
	}

	@Override
	protected IRankElement[] createElements(int size) {
		return fac.createElements(size);
	}

}
