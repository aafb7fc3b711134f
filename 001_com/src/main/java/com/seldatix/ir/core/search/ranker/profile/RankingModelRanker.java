package com.seldatix.ir.core.search.ranker.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.rankingmodel.RankingModel;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.core.search.ranker.AbstractTopKRanker;
import com.seldatix.ir.core.search.ranker.DistanceRankElement;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.RankElement;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

import java.util.Arrays;

/**
 * RankingModelRanker, ex. Top 10 ..
 */
public class RankingModelRanker extends AbstractTopKRanker<IRankElement> implements IRankService {
	
	/**
	 * The arrays below are indexed by modeling field, in the order the used type-2 fields appear
	 * in the model.
	 */
	private final SortInfoService[] services;
	
	/**
	 * One reusable buffer per field, holding elemsize * bulkFactor bytes. Each getBulk call
	 * overwrites it.
	 */
	private final byte[][] buffer;
	
	private final IntegerField[] fieldSetting;
	
	private final int[] elemSize;
	
	/**
	 * Sum of the weights of used type-3 entries, added once to every document.
	 */
	private final int absoluteWeights;
	
	private final int modelingFieldCount;
	
	private final int[] mweights;
	
	private final IRankElementsFactory fac;
	
	/**
	 * fields, types, weights and use are read as parallel arrays indexed together.
	 */
	public RankingModelRanker(RankingModel rankingModel, SortInfoManager sortInfoManager, SearchEntryFactory.SearchEntryType entryType, int k, int bulkFactor) throws IRException {
		super(k);
		char[][] fields = rankingModel.getFields();
		byte[] types = rankingModel.getTypes();
		int[] weights = rankingModel.getWeights();
		boolean[] uses = rankingModel.getUse();
		
		int absoluteWeights = 0;
		int fieldCount = 0;
		
		// type 2: 필드 모델링, type 3: 절대 가중치
		for ( int i = 0; i < fields.length; i++ ) {
			// Unused entries and types other than 2 and 3 contribute nothing.
			if ( uses[i] ) {
				if ( types[i] == 2 ) {
					fieldCount++;
				} else if ( types[i] == 3 ) {
					absoluteWeights += weights[i];
				}
			}
		}
		
		this.absoluteWeights = absoluteWeights;
		this.modelingFieldCount = fieldCount;
		char[][] mfields = new char[modelingFieldCount][]; 
		mweights = new int[modelingFieldCount];
		services = new SortInfoService[modelingFieldCount];
		fieldSetting = new IntegerField[modelingFieldCount];
		
		// BulkFactor 는 가중치+문서번호를 받아오기위해 복수개 꺼내오기위함.
		buffer = new byte[modelingFieldCount][];
		elemSize = new int[modelingFieldCount];
		
		// This second pass keeps the same order as the counting pass, so count ends at
		// modelingFieldCount.
		int count = 0;
		for ( int i = 0; i < fields.length; i++ ) {
			if ( uses[i] ) {
				if ( types[i] == 2 ) {
					mfields[count] = fields[i];
					mweights[count] = weights[i];
					services[count] = sortInfoManager.getSortInfoService(mfields[count]);
					FieldSetting[] fs = services[count].getSortField();
					// fromByteToInt needs a single IntegerField sort key; anything else fails with
					// code 2.
					if ( fs.length > 1 || !(fs[0] instanceof IntegerField) ) {
						throw new IRException( IRException.ERROR , "Cannot use multi-sort field or non-integerField : "+new String(mfields[count]));
					}
					buffer[count] = new byte[services[count].elemsize()*bulkFactor];
					elemSize[count] = services[count].elemsize();
					fieldSetting[count] = (IntegerField) fs[0];
					count++;
				}
			}
		}
		
		this.fac = RankElementsFactory.createFactory(entryType);
		// fac must be assigned first, because createElements reads it.
		super.value = createElements(k);
	}

	/**
	 * 가중치가 같으면 Id 순으로 비교한다.
	 */
	private int compareTo(IRankElement one, int inId, int inWeight) {
		// Weight ties go to id. For example, weight 5 with id 7 against weight 5 with id 9 gives
		// -2.
		int diff = one.getWeight() - inWeight;
		if ( diff != 0 ) {
			return diff;
		} else {
			return one.getId() - inId;
		}
	}
	
	/**
	 * BinaryHeap 내에 id, weight 등록.
	 */
	public final void insert(int id, int weight) {
		IRankElement top;
		if (size == k) {

			// The root is the weakest entry kept. A candidate that does not beat it is dropped, so
			// at equal weight the higher id wins.
			if (compareTo(this.value[0], id, weight) >= 0)
				return;
			removeTop();
		}
		top = new RankElement(id, weight);
		insertInternal(top);
		
	}
	
	/**
	 * BinaryHeap 내에 id, weight, distance 등록.
	 */
	public final void insert(int id, int weight, double distance) {
		IRankElement top;
		if (size == k) {

			if (compareTo(this.value[0], id, weight) >= 0)
				return;
			removeTop();
		}
		top = new DistanceRankElement(id, weight, distance);
		insertInternal(top);
		
	}
	
	/**
	 * BinaryHeap 내에 가중치 있는 BulkEntry 등록.
	 */
	public final void insert(BulkEntry entry, int index) {
		IRankElement top;
		if (size == k) {
			if (compareTo(this.value[0], entry.getDoc(index), entry.getWeight(index)) >= 0)
				return;
			removeTop();
		}
		top = entry.getRankElement(index);
		insertInternal(top);
	}
	
	/**
	 * Field Modeling 을 위해 모든 Modeling Field 를 byte[] 로 얻어온다. 
	 * 
	 * @param docs
	 * @param from
	 * @param to
	 * @throws IRException 
	 */
	private final void getBulk(int[] docs, int from, int to) throws IRException {
		// Fails with code 2 if any field lacks data for a requested document.
		for ( int i = 0; i < modelingFieldCount; i++ ) {
			TotalIntToByteMap dataFile = services[i].getDataFile();
			if ( !dataFile.getBulk(docs, from, to, buffer[i]) ) {
				throw new IRException( IRException.ERROR , "Sort index information does not exist for requested document.");
			}
		}
		
	}

	@Override
	public void insert(int[] docs, int[] weights, int from, int to)
			throws IRException {
		getBulk(docs, from, to);
		
		// Each field's bytes are packed per document from index 0 for docs[from], so each position
		// advances elemSize per document.
		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);
		
		// Modeling Field 정렬에 대한 문제점 때문에 Reverse Sorting 이 필요함.
		for ( int i = 0; i < buffer.length; i++ ) {
			// Each unsigned byte b becomes 255 - b (0x10 becomes 0xEF), reversing byte order for
			// ascending fields. It must run exactly once after each getBulk, or the values flip
			// back.
			if ( services[i].getSortOrder()[0] ) { // ASC (역전 발생! Descending 으로)
				for ( int j = 0; j < buffer[i].length; j++ ) {
					buffer[i][j] = (byte) (0xFF - (buffer[i][j] & 0xFF)); 
				}
			}
		}
		
		// 컬럼 필드 데이터로 뽑아낸 데이터를 가중치 합으로 전환.
		// weight 기호는 소스와 맞춰서 한다.
		for ( int i = from; i < to; i++ ) {
			for ( int j = 0; j < modelingFieldCount; j++ ) {
				int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				// Adds to the caller's weights array in place, so the incoming value is kept as a
				// base.
				weights[i] += field * mweights[j];
				bufferPos[j] += elemSize[j];
			}
			// Example: incoming 1, field values 3 and 4 with weights 2 and 5, absolute 10. Result
			// is 1 + 6 + 20 + 10 = 37.
			weights[i] += this.absoluteWeights;
			// Heap admission uses the fully modeled weight.
			insert(docs[i], weights[i]);
		}
		
	}
	
	/**
	 * Same as the int-array insert; distances[i] pairs with docs[i].
	 */
	public void insert(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		getBulk(docs, from, to);
		
		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);
		
		// Modeling Field 정렬에 대한 문제점 때문에 Reverse Sorting 이 필요함.
		for ( int i = 0; i < buffer.length; i++ ) {
			if ( services[i].getSortOrder()[0] ) { // ASC (역전 발생! Descending 으로)
				for ( int j = 0; j < buffer[i].length; j++ ) {
					buffer[i][j] = (byte) (0xFF - (buffer[i][j] & 0xFF)); 
				}
			}
		}
		
		// 컬럼 필드 데이터로 뽑아낸 데이터를 가중치 합으로 전환.
		// weight 기호는 소스와 맞춰서 한다.
		for ( int i = from; i < to; i++ ) {
			for ( int j = 0; j < modelingFieldCount; j++ ) {
				int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				weights[i] += field * mweights[j];
				bufferPos[j] += elemSize[j];
			}
			weights[i] += this.absoluteWeights;
			insert(docs[i], weights[i], distances[i]);
		}
	}
	
	/**
	 * BinaryHeap 에 등록하지 않고, 가중치만을 얻어내기 위해 사용함.
	 * 
	 * @param docs
	 * @param weights
	 * @param from
	 * @param to
	 * @throws IRException
	 */
	public void getModeledWeight(int[] docs, int[] weights, int from, int to) throws IRException { 
		// Same weighting, without heap insertion; only weights[from..to) changes.
		getBulk(docs, from, to);
		
		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);
		
		// Modeling Field 정렬에 대한 문제점 때문에 Reverse Sorting 이 필요함.
		for ( int i = 0; i < buffer.length; i++ ) {
			if ( services[i].getSortOrder()[0] ) { // ASC (역전 발생! Descending 으로)
				for ( int j = 0; j < buffer[i].length; j++ ) {
					buffer[i][j] = (byte) (0xFF - (buffer[i][j] & 0xFF)); 
				}
			}
		}
		
		// 컬럼 필드 데이터로 뽑아낸 데이터를 가중치 합으로 전환.
		// weight 기호는 소스와 맞춰서 한다.
		for ( int i = from; i < to; i++ ) {
			for ( int j = 0; j < modelingFieldCount; j++ ) {
				int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				weights[i] += field * mweights[j];
				bufferPos[j] += elemSize[j];
			}
			weights[i] += this.absoluteWeights;
		}
	}
	
	/**
	 * BinaryHeap 에 등록하지 않고, 가중치만을 얻어내기 위해 사용함.
	 * 
	 * @param docs
	 * @param elements
	 * @param from
	 * @param to
	 * @throws IRException
	 */
	public void getModeledWeight(int[] docs, IRankElement[] elements, int from, int to) throws IRException {
		getBulk(docs, from, to);
		
		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);
		
		// Modeling Field 정렬에 대한 문제점 때문에 Reverse Sorting 이 필요함.
		for ( int i = 0; i < buffer.length; i++ ) {
			if ( services[i].getSortOrder()[0] ) { // ASC (역전 발생! Descending 으로)
				for ( int j = 0; j < buffer[i].length; j++ ) {
					buffer[i][j] = (byte) (0xFF - (buffer[i][j] & 0xFF)); 
				}
			}
		}
		
		// 컬럼 필드 데이터로 뽑아낸 데이터를 가중치 합으로 전환.
		// weight 기호는 소스와 맞춰서 한다.
		for ( int i = from; i < to; i++ ) {
			for ( int j = 0; j < modelingFieldCount; j++ ) {
				int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				// Mutates the passed elements themselves through setWeight.
				int newWeight = elements[i].getWeight() + field * mweights[j];
				elements[i].setWeight(newWeight);
				bufferPos[j] += elemSize[j];
			}
			elements[i].setWeight(elements[i].getWeight()+this.absoluteWeights);
		}
	}
	
	/**
	 * BinaryHeap 에 등록하지 않고, 가중치만을 얻어내기 위해 사용함.
	 * 
	 * @param docs
	 * @param weights
	 * @throws IRException
	 */
	public void getModeledWeight(int[] docs, int[] weights) throws IRException { 
		// Works in batches of 100. For example, 250 docs gives [0,100), [100,200), [200,250).
		// Empty input does nothing.
		for ( int offset = 0; offset < docs.length; offset+=100 ) {
			int to = (offset+100 > docs.length) ? docs.length : (offset+100);
			getModeledWeight(docs, weights, offset, to);
		}
	}
	
	/**
	 * BinaryHeap 에 등록하지 않고, 가중치만을 얻어내기 위해 사용함.
	 * 
	 * @param elements
	 * @throws IRException
	 */
	public void getModeledWeight(IRankElement[] elements) throws IRException {
		// Ids are copied out; weights are written back onto the same elements.
		int elementsLength = elements.length;
		int[] docs = new int[elementsLength];
		for (int i = 0; i < elementsLength; i++) {
			docs[i] = elements[i].getId();
		}

		for (int offset = 0; offset < docs.length; offset += 100) {
			int to = (offset + 100 > docs.length) ? docs.length : (offset + 100);
			getModeledWeight(docs, elements, offset, to);
		}
	}

	@Override
	protected int compareTo(IRankElement one, IRankElement two) {
		// Heap ordering and the admission test share one comparison.
		return compareTo(one, two.getId(), two.getWeight());
	}
	
	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		// All entry kinds take the same BulkEntry path.
		insert(entry);
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		insert(entry);
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
		insert(entry);
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
		insert(entry);
	}
	
    /**
     * ranker 가 소유한 bulk entry 입력 루틴. in : (Base|Distance)[Simulation]BulkEntry
     * 
     * @param entry
     * @throws IRException
     */
    private void insert(BulkEntry entry) throws IRException {
    	int[] docs = entry.getDocs();
    	int from = entry.getFrom(), to = entry.getTo();
    	
		getBulk(docs, from, to);
		
		int[] bufferPos = new int[modelingFieldCount];
		Arrays.fill(bufferPos, 0);
		
		// Modeling Field 정렬에 대한 문제점 때문에 Reverse Sorting 이 필요함.
		for ( int i = 0; i < buffer.length; i++ ) {
			if ( services[i].getSortOrder()[0] ) { // ASC (역전 발생! Descending 으로)
				for ( int j = 0; j < buffer[i].length; j++ ) {
					buffer[i][j] = (byte) (0xFF - (buffer[i][j] & 0xFF)); 
				}
			}
		}
		
		// 컬럼 필드 데이터로 뽑아낸 데이터를 가중치 합으로 전환.
		// weight 기호는 소스와 맞춰서 한다.
		for ( int i = from; i < to; i++ ) {
			for ( int j = 0; j < modelingFieldCount; j++ ) {
				int field = fieldSetting[j].fromByteToInt(buffer[j], bufferPos[j], elemSize[j]);
				// Weight is added on the entry so that getRankElement later reflects it.
				entry.addWeight(field * mweights[j], i);
				bufferPos[j] += elemSize[j];
			}
			entry.addWeight(absoluteWeights, i);
			// Inserted only after all field and absolute weights are added.
			insert(entry, i);
		}
	}

	@Override
	protected IRankElement[] createElements(int size) {
		// Element type follows the entry type given to the constructor.
		return fac.createElements(size);
	}
	
}
