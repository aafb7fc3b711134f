/*
 * Holds one named search index of a collection: the constructor maps the configured index fields
 * onto schema positions and opens the storage index. Postings are buffered in a MemoryVocabulary,
 * and flush merges them into the dynamic store through chained postings, moving oversized ones to
 * the stable store. The instance is its own ReentrantLock, held by flush, close, clear and the
 * key-list lookups. Key-list lookups read the full and incremental dynamic stores and can merge
 * their keys into one sorted list. Subclasses supply the term and query posting iterators.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.AbstractChainedPosting;
import com.seldatix.ir.core.posting.DynamicChainedPostingFactory;
import com.seldatix.ir.core.posting.DynamicPostingFactoryCreator;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.StablePostingEncoderFactory;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.dynamic.DynamicPosting;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;

public abstract class SearchIndexService extends ReentrantLock implements IndexService {

	private static final long serialVersionUID = -4705959488927478680L;

	protected final String collectionID;

	protected final IndexSettingType setting;

	protected final CollectionSettingType collectionSetting;

	protected final String name;
	
	protected final int numIndexField;

	protected final FieldSetting[] indexField;

	/**
	 * Upper-cased index field ids, kept parallel to indexField and indexFieldPosition by array
	 * index.
	 */
	protected final char[][] indexFieldIds;

	/**
	 * Schema position of each index field; the constructor throws rather than keep a negative
	 * position.
	 */
	protected final int[] indexFieldPosition;

	protected AbstractTotalSearchIndex<? extends Posting> indexFile; // Storage
	// Engine

	protected MemoryVocabulary memoryVocabulary; // Buffering Engine
	
	protected final boolean useSymbolMap;
	protected final boolean useEngMap;
	protected final boolean useHanjaMap;
	protected final boolean useSpCharMap;
	protected final SymbolTable symbolMap;
	
	protected IndexPostingType indexType;
	
	protected DynamicChainedPostingFactory cpFac;
	protected final StablePostingEncoder encoder;	
	/**
	 * Largest byte size a posting may keep in the dynamic store; updatePost makes bigger postings
	 * stable to get under it.
	 */
	protected final int dynamicBucketSizeLimit;
	/**
	 * Configured weight after convertWeight, passed to every iterator this class opens.
	 */
	protected final int weight;
	
	protected IndexFieldTermExtractorManager indexFieldTermExtractorManager;
	
	protected boolean useIndexTermFreq;
	
	protected boolean useKoreanExtractor;

	public SearchIndexService(CollectionSettingType cs, IndexSettingType s,
			DocumentSchema schema, boolean create,
			String baseDir) throws IRException {
		this(cs, s, schema, create, false, baseDir);
	}

	public SearchIndexService(CollectionSettingType cs, IndexSettingType s,
							  DocumentSchema schema, boolean create, boolean incCreate,
			String indexDirectory) throws IRException {
		this(cs, s, schema, create, incCreate, indexDirectory, true);
	}

	/**
	 * Fields are resolved before the storage index is opened, and indexType must be set before the
	 * vocabulary, posting factory and encoder are built from it. Any IRException inside the try,
	 * including a missing field, is rethrown as FATAL naming this index.
	 */
	public SearchIndexService(CollectionSettingType cs, IndexSettingType s,
			DocumentSchema schema, boolean create, boolean incCreate,
			String indexDirectory, boolean isService) throws IRException {
		super(); // ReentrantLock Initialize.

		this.setting = s;
		this.collectionSetting = cs;
		this.collectionID = cs.getId();
		this.name = s.getId();

		this.useEngMap = s.isUseEngMap();
		this.useHanjaMap = s.isUseHanjaMap();
		this.useSpCharMap = s.isUseSpCharMap();
		this.symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
    	// The symbol map is on only when the manager returns a table for this combination of map
    	// flags.
    	this.useSymbolMap = (symbolMap != null); 

		int j;
		try {
			List<IndexFieldType> fields = s.getIndexField();
			this.numIndexField = fields.size();
			this.indexField = new FieldSetting[numIndexField];
			this.indexFieldPosition = new int[numIndexField];
			this.indexFieldIds = new char[numIndexField][];
			for (j = 0; j < numIndexField; j++) {
				// The id is upper-cased before the schema lookup and stored that way, so
				// containsField compares it ignoring case.
				String fieldId = fields.get(j).getId().toUpperCase();

				indexFieldPosition[j] = schema.indexOf(fieldId);
				if (indexFieldPosition[j] < 0) { // field is not in the schema
					throw new IRException(IRException.FATAL,
							"Field does not exist : "
									+ fields.get(j).getId(), ProfileKey.getKey(collectionID));
				}
				FieldSetting fs = schema.get(fieldId);
				assert fs != null;
				indexField[j] = fs;
				indexFieldIds[j] = fieldId.toCharArray();
			}
			
			int btreeSize = UnitUtil.toInt(cs.getBTreePageSize());
			
			String indexFileName = "index." + s.getId();
			indexType =  IndexPostingType.getType(s.getType());
			
			indexFile = AbstractTotalSearchIndex.TotalSearchIndexFactory.create(indexType, indexDirectory, create, incCreate, btreeSize, indexFileName, isService);
			
			this.useKoreanExtractor = useKoreanExtractor();
			this.useIndexTermFreq = useIndexTermFreq(cs.getKeywordFreqSetting());

		} catch (IRException e) {
			throw new IRException(IRException.FATAL,
									"Cannot create SearchIndexService instance : " + name,
									ProfileKey.getKey(collectionID), e);
		}
		
		// These steps run outside the try, so their failures are not wrapped in the FATAL message.
		memoryVocabulary = new MemoryVocabulary(indexType);
		
		cpFac = DynamicPostingFactoryCreator.createChained(indexType);
		encoder = StablePostingEncoderFactory.create(indexType);
		
		// Read from the opened index, so this must follow indexFile creation.
		this.dynamicBucketSizeLimit = indexFile.getDataSizeLimit();
		this.weight = convertWeight(setting.getWeight());
	}

	
	/**
	 * closeTermExtractorManager uses the manager built here, so this must run first.
	 */
	public void prepareTermExtractorManager() throws IRException {
		indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(collectionSetting, this.name, false);
	}

	/**
	 * True when this index's id matches any id listed in the keyword frequency setting, ignoring
	 * case; a null setting gives false.
	 */
	private boolean useIndexTermFreq(KeywordFreqSettingType keywordFreqSetting) {
		if(keywordFreqSetting != null){
			List<IndexFieldIdType> indexFields = keywordFreqSetting.getIndexFieldId();
			for(IndexFieldIdType type : indexFields){
				if(name.equalsIgnoreCase(type.getId())){
					return true;
				}
			}
		}

		return false;
	}

	protected TermPostingIterator getSimulationIterator(CharVector charTerm)
			throws IRException {
		ByteVector termVector = getByteVector(charTerm);
		
		return indexFile.getSimulationIterator(charTerm.toCharArray(),
				termVector, weight);
	}
	
	protected TermPostingIterator getIterator(CharVector charTerm)
				throws IRException {
		
		ByteVector termVector = getByteVector(charTerm);
		
		return getIterator(termVector);
	}
	
	/**
	 * Writes each char as two bytes, high byte first, so the byte key is twice the char length;
	 * for example 'A' (0x0041) becomes 0x00, 0x41.
	 */
	protected ByteVector getByteVector(CharVector charTerm){
		byte[] byteTerm = new byte[charTerm.length * 2];
		char[] vector = charTerm.vector;
		for (int i = 0; i < charTerm.length; i++) {
			char ch = vector[charTerm.start + i];
			byteTerm[i * 2 + 0] = (byte) ((ch & 0xFF00) >>> 8);
			byteTerm[i * 2 + 1] = (byte) ((ch & 0x00FF) >>> 0);
		}
		return new ByteVector(byteTerm, 0, byteTerm.length);
	}
	/**
	 * Linear scan over this index's field ids, comparing ignoring case.
	 */
	protected boolean containsField(char[] fieldId) {

		for (int i = 0; i < indexFieldIds.length; i++) {
			if (CharUtil.compareToIgnoreCase(indexFieldIds[i], fieldId) == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the positions in the select set whose field belongs to this index, in their original
	 * order. For select fields TITLE, DATE, BODY and index fields TITLE, BODY the result is [0,
	 * 2]; an empty select set gives an empty array.
	 */
	protected int[] getUsedSelectFields(DocumentReq documentReq) {
		SelectSet[] selects = documentReq.getSelectSet();

		int[] selectFieldsInWhereSet = null;
		int numSelectSet = selects.length;
		int[] containedTemp = new int[numSelectSet];

		int numContained = 0;
		for (int s = 0; s < numSelectSet; s++) {
			if (containsField(selects[s].getField())) {
				containedTemp[numContained++] = s;
			}
		}
		selectFieldsInWhereSet = new int[numContained];
		System.arraycopy(containedTemp, 0, selectFieldsInWhereSet, 0, numContained);

		return selectFieldsInWhereSet;
	}

	protected TermPostingIterator getIterator(ByteVector termVector)
			throws IRException {
		return indexFile.getIterator(termVector, getWeight());
	}

	/**
	 * Scratch buffer reused by every updatePost call; it only grows, and flush holds the lock
	 * while using it.
	 */
	private final WritableByteVector updateWbv = new WritableByteVector(new byte[0], 0, 0);
	
	/**
	 * Replays the buffered postings into cp, which already wraps any posting stored on disk for
	 * the term. If the merged size passes the dynamic limit, makeStable shrinks it. The result is
	 * written through the shared buffer and replaces the dynamic entry for the term.
	 */
	private void updatePost(byte[] byteTerm, int toff, int tlength,
			AbstractChainedPosting cp, DynamicPosting memoryPost)
			throws IRException {

		try {
			TermPostingIterator iterator = memoryPost.iterator();

			// The post-decrement test runs the body exactly left times.
			for (int left = iterator.left(); left-- > 0;) {
				IndexPosting posting = iterator.nextPosting();
				posting.accept(cp);
			}

			int dsize = cp.byteSize();
			
			if(dsize > dynamicBucketSizeLimit){
				cp.makeStable();
				
				dsize = cp.byteSize();
				assert dsize <= dynamicBucketSizeLimit : dsize+","+dynamicBucketSizeLimit;
			}

			// Grown only when too small; a larger buffer is reused with writing limited to dsize
			// bytes.
			if (updateWbv.length < dsize) {
				updateWbv.init(new byte[dsize], 0,dsize);
			}
			updateWbv.position(0);
			
			cp.writeTo(updateWbv);

			assert updateWbv.position == dsize : updateWbv.position+","+dsize;

			indexFile.getDynamic().insertOverride(byteTerm, toff, tlength,
					updateWbv.vector, 0, dsize);

		} catch (IRException e) {
			throw new IRException(IRException.ERROR,
					"Cannot update Posting information.", ProfileKey.getKey(collectionID), e);
		}
	}

	public abstract TermPostingIterator getPosting(char[] term)
			throws IRException;

	public abstract OperatedPostingIterator getPostings(char[][] terms,
			int[] fieldPositions, DocumentReq documentReq, byte operator)
			throws IRException;
	
	public abstract OperatedPostingIterator getSimulationPostings(char[][] terms,
			int[] fieldPositions, DocumentReq documentReq, byte operator, boolean simulation, DBDictionary dictionary)
			throws IRException;

	/**
	 * Flush memory vocabulary to disk Engine.
	 */
	public void flush() throws IRException {
		// The merge loop, the disk flush and the vocabulary swap all run under the lock. After
		// close the vocabulary is null, and this returns at once.
		lock();
		try {
		if (memoryVocabulary == null) {
			return;
		}

		int nEntry = memoryVocabulary.nEntry();
		ByteVector key = new ByteVector();

		WritableByteVector readVector = new WritableByteVector();
		
		for (int i = 0; i < nEntry; i++) {
			try {
				// Entries already taken are null and are skipped.
				DynamicPosting post = memoryVocabulary.getPostByIndexAndRemove(i);
				if (post == null) {
					continue;
				}

				AbstractChainedPosting cp;

				memoryVocabulary.getKeyByIndex(i, key);

				if (!indexFile.getDynamic().find(
						key.vector, key.start, key.length, readVector)) {
					// No dynamic entry yet, so the chained posting starts from the stable store
					// alone.
					cp = cpFac.create(key, indexFile.getStable(), encoder);

				} else {

					// Rewinds to the start of the bytes just found so the factory reads the stored
					// posting from its beginning.
					readVector.position(readVector.start);

					cp = cpFac.create(key, readVector, indexFile.getStable(), encoder);

				}
				updatePost(key.vector, key.start, key.length, cp, post);
			} catch (IRException ire) {
				throw new IRException(IRException.ERROR,
						"Cannot flush temporary index.", ProfileKey.getKey(collectionID), ire);
			}
		}

		// The merge loop, the disk flush and the vocabulary swap all run under the lock.
			indexFile.flush();
			memoryVocabulary = new MemoryVocabulary(indexType);
		} finally {
			unlock();
		}
	}

	/**
	 * flush takes and releases the lock by itself; the lock is then taken again to close the
	 * storage index and drop both references.
	 */
	public void close() throws IRException {
		flush();

		lock();
		try {
			if (indexFile != null) {
				indexFile.close();
			}
			indexFile = null;
			memoryVocabulary = null;
		} finally {
			unlock();
		}
	}	
	
	public void closeTermExtractorManager() throws IRException {
		lock();
		try {
			indexFieldTermExtractorManager.close();
		} finally {
			unlock();
		}
	}

	public void clear() throws IRException {
		lock();
		try {
			indexFile.clear();
			memoryVocabulary = new MemoryVocabulary(indexType);
		} finally {
			unlock();
		}
	}

	@Override
	public String toString() {
		// Sizes are whole megabytes, truncated: 5,500,000 bytes shows as 5MB. The output holds
		// HTML tags.
		StringBuffer buf = new StringBuffer();
		buf.append("<b>" + setting.getId() + "</b> : ");
		buf.append("Dynamic Index = "
				+ (int) (indexFile.dynamicSize() / (1024L * 1024)) + "MB, ");
		buf.append("Stable Index = "
				+ (int) (indexFile.stableSize() / (1024L * 1024)) + "MB<br>");
		return buf.toString();
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns 0 once close has dropped the vocabulary.
	 */
	public int workBufferSize() {
		if (memoryVocabulary != null) {
			return memoryVocabulary.approximateSize();
		} else {
			return 0;
		}
	}

	public int getWeight() {
		return weight;
	}

	/**
	 * Maps 0 to 0 and 1 to 100. Values 2 to 9 give 10 to the power wg+1, so 3 gives 10 times 10
	 * three times, that is 10000. Values of 10 or more are kept, and negative values give 10.
	 */
	private static int convertWeight(int wg) {
		int weight = 0;
		if (wg == 0) {
			weight = 0;
		} else if (wg == 1) {
			weight = 100;
		} else if (wg < 10) {
			weight = 10;
			for (int i = 0; i < wg; i++) {
				weight *= 10;
			}
		} else {
			weight = wg;
		}
		return weight;
	}

	/**
	 * Both overrides only delegate, so the lock stays reentrant and flush may run inside close's
	 * call chain.
	 */
	@Override
	public void lock() {
		super.lock();	
	}

	@Override
	public void unlock() {
		super.unlock();
	}

	/**
	 * Converts the whole key to bytes and passes start and length on to findRightKeys in the full
	 * dynamic store only. A null or empty result gives an empty array.
	 */
	public char[][] getIndexKeyList(char[] key, int start, int length)
			throws IRException {
		lock();

		try {
			byte[] byteKey = VectorUtil.charToByte(key, 0, key.length);
			ByteVector[] keyList = indexFile.getFullDynamic()
					.findRightKeys(byteKey, start, length);
			if (keyList == null || keyList.length == 0){
				return new char[0][];				
			} else{
				char[][] keyArray = new char[keyList.length][];
				for (int i = 0; i < keyList.length; i++) {
					keyArray[i] = VectorUtil.byteToChar(keyList[i].vector,
							keyList[i].start, keyList[i].length);
				}
				return keyArray;
			}
		} finally {
			unlock();
		}
	}

	/**
	 * Reads keys from both the full and incremental dynamic stores. If both are empty the result
	 * is empty; if only one is empty, that store is asked again with findNextRightKeys. The two
	 * lists are then merged around the key.
	 */
	public char[][] getSearchIndexKeyList(char[] key, int start, int length)
			throws IRException {
		lock();

		try {
			char[][] keyArrayFull;
			char[][] keyArrayInc;
			byte[] byteKey = VectorUtil.charToByte(key, 0, key.length);
			ByteVector[] keyListFull = indexFile.getFullDynamic().
					findRightKeys(byteKey, start, length);
			ByteVector[] keyListInc = indexFile.getIncDynamic().
					findRightKeys(byteKey, start, length);
			if ((keyListFull == null || keyListFull.length == 0)
					&& (keyListInc == null || keyListInc.length == 0))
				return new char[0][];
			
			if ((keyListFull == null || keyListFull.length == 0)) {
				keyListFull = indexFile.getFullDynamic().findNextRightKeys(byteKey, start, length);
			}
			else {
				if ((keyListInc == null || keyListInc.length == 0)) {
					keyListInc = indexFile.getIncDynamic().findNextRightKeys(byteKey, start, length);
				}
			}
			
			keyArrayFull = new char[keyListFull.length][];
			keyArrayInc = new char[keyListInc.length][];
			for (int i = 0; i < keyListFull.length; i++) {
				keyArrayFull[i] = VectorUtil.byteToChar(keyListFull[i].vector,
						keyListFull[i].start, keyListFull[i].length);
			}
			for (int i = 0; i < keyListInc.length; i++) {
				keyArrayInc[i] = VectorUtil.byteToChar(keyListInc[i].vector,
						keyListInc[i].start, keyListInc[i].length);
			}

			return mergeIndexKeyList(key, keyArrayFull, keyArrayInc, length);
		} finally {
			unlock();
		}
	}

	/**
	 * Unions both lists into a sorted, duplicate-free set, then returns up to length keys starting
	 * at an exact match of key. For full [b, c], inc [a, c, d], key c and length 5, the set is a,
	 * b, c, d and c is at position 2; 4 - 2 = 2 is under 5, so the result is [c, d]. If key is not
	 * in the set the result is null.
	 */
	public char[][] mergeIndexKeyList(char[] key, char[][] full, char[][] inc, int length) {
		Set<String> treeSet = new TreeSet<String>();
		Iterator<String> iter;
		char[][] resultKeyList = null;
		int pos = 0;

		for (int i=0; i<full.length; i++) {
			treeSet.add(String.valueOf(full[i]));
		}
		for (int i=0; i<inc.length; i++) {
			treeSet.add(String.valueOf(inc[i]));
		}
		 
		iter = treeSet.iterator();
		while (iter.hasNext()) {
			String currentKey = iter.next();
			if (currentKey.equals(String.valueOf(key))) {
				resultKeyList = new char[((treeSet.size() - pos) < length    ?   (treeSet.size() - pos) : length)][];
				
				resultKeyList[0] = currentKey.toCharArray();
				for (int i=1; i<resultKeyList.length; i++) {
					resultKeyList[i] = iter.next().toCharArray();
				}

				return resultKeyList;
			}
			else {
				pos++;
			}
		}
		return resultKeyList;
	}

	public IndexPostingType getType() {
		return indexType;
	}

	public AbstractTotalSearchIndex<? extends Posting> getSearchIndex() {
		return indexFile;
	}
	
	/**
	 * Loads every page of the full and then the incremental dynamic store, without taking the
	 * lock.
	 */
	public void boostUp() throws IRException {
		int fullNPage = indexFile.getFullDynamic().getNPage();
		int incNPage = indexFile.getIncDynamic().getNPage();
		for(int i = 0; i < fullNPage; i++){
			indexFile.getFullDynamic().load(i);
		}
		
		for(int i = 0; i < incNPage; i++){
			indexFile.getIncDynamic().load(i);
		}

	}
	
	/**
	 * True when the extractor name contains KOREAN in any letter case.
	 */
	private boolean useKoreanExtractor(){
		if(setting.getExtractor().toUpperCase().contains("KOREAN")) {
			return true;
		}else{
			return false;
		}
	}

	
}
