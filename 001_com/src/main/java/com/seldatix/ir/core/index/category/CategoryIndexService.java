/*
 * Builds and queries a per-category term index that suggests categories for a piece of text.
 * addDocument joins a document's configured text fields, extracts valid terms, and passes each
 * surviving category name to addCategory. addCategory bumps per-category document counts inside a
 * B-tree value whose layout is an int counter, an int pair count, then (catID, df) int pairs.
 * getCategory reads those values back for the keywords that are in the feature set, scores each
 * category with a smoothed log-probability formula and returns a ranked, rescaled slice.
 * FeatureSet, CategoryInfo and the B-tree are shared by all calls: addDocument mutates them under
 * the lock, and flush persists the two side files.
 */
package com.seldatix.ir.core.index.category;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DiscardCategory;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.category.repository.FeatureSet;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 카테고리 색인에 관련된 작업을 처리하는 services
 */
public class CategoryIndexService implements IndexService {
	/**
	 * With category id "news" and baseDir "/idx/", these make "/idx/category.news.index",
	 * "/idx/category.news.fs" and "/idx/category.news.info".
	 */
	private static final String featureSetFileSuffix = ".fs";
	private static final String categoryIndexFilePrefix = "category.";
	private static final String categoryIndexFileSuffix = ".index";
	private static final String categoryInfoFileSuffix = ".info";
	
	private final DocumentSchema schema;
	final private CategorySetting setting;
	
	private String prefix;
	private BTreeRepository repository;

	private String categoryIndexFileName;	
	private String featureSetFileName;
	private String categoryInfoFileName;
	
	private final FieldSetting categoryFieldSetting;
	
	/**
	 * categorizeFieldSettings and categorizeFieldIndexes are parallel arrays with
	 * categorizeFieldSize entries, so slot i of each describes the same categorize field.
	 */
	private final FieldSetting[] categorizeFieldSettings;
	private final int categoryFieldIndex;

	private final int categorizeFieldSize;
	
	private final int[] categorizeFieldIndexes;

	/**
	 * Copied from the category field's schema setting; it decides whether addDocument reads one
	 * category string or several per document.
	 */
	private final boolean isMultiple;
	
	/**
	 * True only when SymbolMapManager returned a table for the chosen eng/hanja/special-char
	 * flags; every symbol conversion in this class is skipped otherwise.
	 */
	private final boolean useSymbolMap;
	
	final private boolean useEngMap, useHanjaMap, useSpCharMap;
	
	private final SymbolTable symbolMap;	
	
	final private ReentrantLock lock;
	
	private final LineExtractor le;
	
	private final String baseDir;
	
	private FeatureSet featureSet;
	
	private CategoryInfo categoryInfo;
	
	/**
	 * Holds discard names already trimmed and, when a symbol map is in use, converted, so they
	 * compare equal to categories normalized the same way in addDocument.
	 */
	private final HashSet<String> discardCategory;
	
	/**
	 * 생성자<br>
	 * 카테고리 색인에 관련된 초기화 작업을 한다.
	 * @param cs collection의 설정 정보
	 * @param schema 문서의 schema 정보 인스턴스
	 * @param categorySetting 카테고리의 설정 정보 인스턴스
	 * @param baseDir 카테고리가 사용하는 indexDir의 디렉토리 이름
	 * @param clean 기존 색인 데이터를 삭제할 것인가
	 * @throws IRException
	 */
	public CategoryIndexService(CollectionSettingType cs,  DocumentSchema schema, 
			CategorySetting categorySetting, String baseDir, boolean clean) throws IRException {
		// baseDir is joined to the file names with no separator added, so it must already end with
		// one for the files to land inside that directory.
		prefix = categorySetting.getId();
		this.baseDir = baseDir;

		categoryIndexFileName = categoryIndexFilePrefix + prefix + categoryIndexFileSuffix;
		featureSetFileName = baseDir + categoryIndexFilePrefix + prefix + featureSetFileSuffix;
		categoryInfoFileName = baseDir + categoryIndexFilePrefix + prefix + categoryInfoFileSuffix;
		
		this.schema = schema;
		this.setting = categorySetting;
				
		this.repository = new BTreeRepository(baseDir + categoryIndexFileName, clean);
		
		// Reusing existing data requires both side files to load; any read failure becomes a FATAL
		// IRException and the service is not built.
		if (!clean) {
			try {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(featureSetFileName));
				try {
					featureSet = FeatureSet.readFrom(bis);
				} finally {
					bis.close();
				}
			} catch (IOException e) {
				throw new IRException(IRException.FATAL, "Cannot load featureSet file.", e );
			}
			
			try {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(categoryInfoFileName));
				try {
					categoryInfo = CategoryInfo.readFrom(bis);
				} finally {
					bis.close();
				}
			} catch (IOException e) {
				throw new IRException(IRException.FATAL, "Cannot load categoryInfo file.", e );
			}
			
		} else {
			// A clean start creates an empty feature set of the configured size and empty category
			// info, and flush() then writes them out beside the new B-tree.
			featureSet = new FeatureSet(categorySetting.getFeatureSize());
			categoryInfo = new CategoryInfo();
			flush();
		}
		
		this.categoryFieldSetting = schema.get( categorySetting.getCategoryField() );
		this.isMultiple = this.categoryFieldSetting.isMultiple();
		this.categoryFieldIndex = schema.indexOf( categorySetting.getCategoryField() );
		
		
		// 카테고라이징 하려는 필드를 순회한다.
		List<IndexField> fieldList = extracted(categorySetting);
		this.categorizeFieldSize = fieldList.size();
		this.categorizeFieldSettings = new FieldSetting[this.categorizeFieldSize];
		// indexing해야되는 Field's index가 저장된 배열
		this.categorizeFieldIndexes = new int[this.categorizeFieldSize];
		for (int i = 0; i < this.categorizeFieldSize; i++) {
			IndexField field = fieldList.get(i);
			this.categorizeFieldSettings[i] = schema.get( field.getId() );
			this.categorizeFieldIndexes[i] = schema.indexOf( field.getId() );
		}
		
		this.useEngMap = categorySetting.isUseEngMap();
		this.useHanjaMap = categorySetting.isUseHanjaMap();
		this.useSpCharMap = categorySetting.isUseSpCharMap();
		
		// The same three flags drive the lookup here, so documents, discard names and categories
		// all pass through one shared table.
		symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
		useSymbolMap = symbolMap != null;
		
		discardCategory = new HashSet<String>();
		
		List<DiscardCategory> discardList = categorySetting.getDiscardCategory();
		for (int i = 0; i < discardList.size(); i++) {
			String discardCat = discardList.get(i).getName();
			discardCat = discardCat.trim();
			
			if (useSymbolMap)
				discardCat = symbolMap.get(discardCat);
			
			discardCategory.add(discardCat);
		}
		
		this.le = new LineExtractor();
		this.lock = new ReentrantLock();
	}

	private List<IndexField> extracted(CategorySetting categorySetting) {
		return categorySetting.getIndexField();
	}
	
	/**
	 * 쓰레드 락을 걸어서 다른 색인작업을 막는다.
	 */
	private void lock() {
		lock.lock();
	}

	/**
	 * 쓰레드 락을 해제한다.
	 */
	private void unlock() {
		lock.unlock();
	}
	
	// 32자 미만이고 영문자나 한글 음절을 하나 이상 포함한 term만 사용한다.
	private boolean validateTerm( CharVector cv) {
		if (cv.length >= 32){
			return false;
		}
		
		for (int i = 0; i < cv.length; i++) {			
			if (CharUtil.isAlpha(cv.vector[cv.start + i] )) {
				return true;
			} else {
				if ( cv.vector[cv.start + i] >= 0xAC00 && cv.vector[cv.start + i] < 0xD7A4) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Indexes one document: builds the text, normalizes and filters its categories, extracts
	 * distinct terms, and then updates the tree for each kept category. It increments the document
	 * count once per document, not once per category.
	 */
	public void addDocument(int docid, Document d) throws IRException {
		// add로 넘어온 document에서 카테고리 필드를 뽑는다.	
		// Categorize하려는 field들을 순회하면서 배열에 추가한다.
		char[] categorizeFields = null;
		
		for (int i = 0; i < categorizeFieldSize; i++) {
			char[] fieldChar = d.getChar(categorizeFieldSettings[i], categorizeFieldIndexes[i]);
			if ( categorizeFields == null ) {
				categorizeFields = fieldChar;
			} else {
				// Each further field is appended after a newline, e.g. "ab" and "cd" become
				// "ab\ncd" (2+2+1 = 5 chars), so the LineExtractor below sees each field as its
				// own line.
				char[] nCategorizeFields = new char[categorizeFields.length + fieldChar.length + 1];

				System.arraycopy(categorizeFields, 0, nCategorizeFields, 0, categorizeFields.length);
				nCategorizeFields[categorizeFields.length] = '\n';
				System.arraycopy(fieldChar, 0, nCategorizeFields, categorizeFields.length + 1, fieldChar.length);
				categorizeFields = nCategorizeFields;
			}
		}
		
		if (useSymbolMap) {
			categorizeFields = symbolMap.get(categorizeFields);
		}
		
		String[] category = null;		
		if (isMultiple) {
			char[][] cats = d.getMultiChar( this.categoryFieldSetting, this.categoryFieldIndex );
			category = new String[cats.length];		
			
			for (int i = 0; i < cats.length; i++) {
				category[i] = new String(cats[i]);
				if (category[i] != null) category[i] = category[i].trim();
			}
			
		} else {
			String singleCategory = d.getString(this.categoryFieldSetting, this.categoryFieldIndex);
			if (singleCategory != null) singleCategory = singleCategory.trim();
			category = new String[] { singleCategory };
		}
		
		// Symbolmap을 사용하는 경우 변환해서 넣어준다.
		if (useSymbolMap) {
			for (int i = 0; i < category.length; i++) {
				category[i] = symbolMap.get(category[i]);
			}
		}
				
		// discardCategory를 여기서 체크했음.
		int discardCount = 0;
		
		// Discarded entries are nulled and counted first, then compacted: ["A","B"] with "B"
		// discarded gives discardCount 1 and newCategory ["A"].
		for (int i = 0; i < category.length; i++) {
			if (discardCategory.contains(category[i])){
				category[i] = null;
				discardCount++;
			}
		}
		
		// 빼고나서 카테고리가 비었으면 추가할 필요가 없음.
		if (discardCount == category.length) {
			// 아무것도 추가하지 않기 때문에, 문서 수도 추가할 필요가 없음.
			return;
		}
		
		String[] newCategory = new String[category.length - discardCount];
		
		int discardedCatCount = 0;
		
		for (int i = 0; i < category.length; i++) {
			if (category[i] != null) {
				newCategory[discardedCatCount++] = category[i];
			}
		}
		
		category = newCategory;
		
		// termSet에 extract시킨 term들을 추가한다.
		// 중복이 되지 않게 하기 위해서 여기서 다 추출하고 제거하도록 함.
		HashSet<CharVector> termSet = new HashSet();
		
		// le is a single instance shared by every caller, so only line and term extraction runs
		// under the lock. addCategory and the docSize update take the lock again below.
		lock();
		// The extractor is taken from the pool before the try, and the finally hands it back even
		// when extraction throws.
		TermExtractor extractor = TermExtractorPool.KOREAN_POOL.acquireExtractor();
		try {
			le.setInput(categorizeFields);
			CharVector line = new CharVector();
			while( le.next(line) ) {
				extractor.setInput(line.vector, line.start, line.length);
				CharVector cv = new CharVector();
				while( extractor.next(cv) ) {
					if ( validateTerm(cv) ) {
						termSet.add(cv);
						// A fresh CharVector is needed once a term is stored in termSet; reusing
						// cv would let the next extractor.next overwrite the stored key.
						cv = new CharVector();
					}
				}
			}
		} finally {
			unlock();
			TermExtractorPool.KOREAN_POOL.releaseExtractor(extractor);
		}
		
		// Copying the set into an array lets addCategory get the same term list for every category
		// of this document.
		CharVector[] terms = new CharVector[termSet.size()];
		
		Iterator<CharVector> iter = termSet.iterator();
		int i = 0;
		
		while (iter.hasNext()) {
			CharVector term = iter.next();
			terms[i] = term;
			i++;
		}
		// 추출시킨 terms들을 인덱스에 추가한다. category에는 해당 문서의 categoryID를 추가한다.
		lock();
		try {
			for (i = 0; i < category.length; i++) {
				addCategory(category[i], terms);
			}

			// keyword를 뽑아냈고, 이제 categoryInfo에 docSize를 1증가시킨다.
			categoryInfo.incrementDocSize();
		} finally {
			unlock();
		}
	}
	
	/**
	 * writeBV is reused by every addCategory call as the output buffer for find, so addCategory
	 * must only run while the lock is held, as addDocument does.
	 */
	ByteVector writeBV = new WritableByteVector();
	ByteVector readBV = new ByteVector();
	
	/**
	 * B+Tree에 카테고리를 추가하기 위한 함수<br>
	 * @param category b+tree에 추가 할 카테고리 명
	 * @param terms b+tree에 추가 할 term
	 * @throws IRException 
	 */
	public void addCategory(String category, CharVector[] terms) throws IRException {
		// catID is the internal number categoryInfo gives the name. Only terms that already have
		// an entry in the repository are changed here. Each such term raises the category's DF sum
		// by one.
		int catID = categoryInfo.insertCategory(category);
		
		for (int i = 0; i < terms.length; i++) {
			byte[] bterm =VectorUtil.charToByte(terms[i].vector, terms[i].start, terms[i].length);
			if ( repository.find(bterm, writeBV) ) {
				byte[] bytes = incrementCategory(writeBV, catID);
				
				repository.insertOverride(bterm, bytes);
				
				categoryInfo.incrementCategoryDFSum(catID, 1);
			}
		}
	}
	/**
	 * Btree에서 카테고리를 증가시킬 때 쓰는 메소드<br>
	 * @param resultVector 현재 btree의 value값
	 * @param catID 현재 카테고리의 categoryID
	 * @return
	 * @throws IRException
	 */
	private byte[] incrementCategory(ByteVector resultVector, int catID) throws IRException {
		// Works on a copy of the found value. The leading int is raised on every call, and then
		// the pair list is searched for catID.
		byte[] rtBytes = new byte[resultVector.length];
		System.arraycopy(resultVector.vector, resultVector.start, rtBytes, 0, resultVector.length);
		
		boolean containCategory = false;
		
		int offset = 0;
		int catSize = VectorUtil.readInt(rtBytes, offset);
		VectorUtil.writeInt(rtBytes, offset, catSize + 1);
		
		offset+= 4;
		
		int size = VectorUtil.readInt(rtBytes, offset);
		offset+=4;

		for (int cc = 0; cc < size; cc++) {
			int curCat = VectorUtil.readInt(rtBytes, offset);
			offset += 4;
			
			// Example value [3][2][0,2][5,1] with catID 5: the counter becomes 4 and cat 5's df
			// goes 1→2 in place, so the copy keeps its length.
			if (!containCategory && catID == curCat) {
				containCategory = true;
				int curDf = VectorUtil.readInt(rtBytes, offset);
				VectorUtil.writeInt(rtBytes, offset, curDf + 1);
				break;
			}
			offset += 4;
		}
		
		if (containCategory) {
			return rtBytes;
		}
		
		// If catID is absent, say 7, the array grows by one 8-byte pair to 32 bytes. The pair
		// count becomes 3 and (7,1) is written at 2*4+8*2 = 24. The category's term count (TCK)
		// also goes up, since this term is new to it.
		byte[] resultBytes = new byte[rtBytes.length + 8];
		System.arraycopy(rtBytes, 0, resultBytes, 0, rtBytes.length);
		VectorUtil.writeInt(resultBytes, 4, size + 1);
		
		int noffset = 2 * 4 + 8 * size;
		
		VectorUtil.writeInt(resultBytes, noffset, catID);
		VectorUtil.writeInt(resultBytes, noffset + 4, 1);
		
		categoryInfo.incrementCategoryTCK(catID);
		
		return resultBytes;
	}

	/**
	 * 카테고리를 얻어오는 메소드<br>
	 * @param keywords 카테고리를 얻어 올 키워드
	 * @param from 결과의 시작 순위
	 * @param to 결과의 끝 순위
	 * @return
	 * @throws IRException
	 */
	public CategoryResult[] getCategory(char[] keywords, int from, int to) throws IRException {
    	// keywords를 word들로 파싱한다음,
    	// featurevector에 포함되는지 head한다.
    	// 포함되는것만 배열에 넣는다.
		
		TermExtractor extractor = TermExtractorPool.KOREAN_POOL.acquireExtractor();
		// Counts how often each keyword that is in the feature set occurs; a new cv is made each
		// round because the previous one may now be a map key.
		HashMap<CharVector, Integer> keywordMap = new HashMap<CharVector, Integer>();
		try {
			extractor.setInput(keywords);
			CharVector cv = new CharVector();
			
			while(extractor.next(cv)) {
				if (featureSet.contains(cv)) {
					Integer tf = keywordMap.get(cv);
					if (tf == null) {
						keywordMap.put(cv,new Integer(1));
					} else {
						keywordMap.put(cv,new Integer(tf.intValue() + 1));
					}
				}
				cv = new CharVector();
			}
		} finally {
			TermExtractorPool.KOREAN_POOL.releaseExtractor(extractor);
		}
    	
    	// nd is the total occurrence count of matched keywords and td the number of distinct ones;
    	// both feed the smoothing in prtd below.
    	int nd = 0;
    	int docs = categoryInfo.getDocSize();
    	
    	int td = keywordMap.size();
    	
    	Iterator<CharVector> iter = keywordMap.keySet().iterator();
    	
    	ByteVector bv = new ByteVector();
    	
    	HashMap<Integer, CategorySearchElement> resMap = new HashMap<Integer, CategorySearchElement>();
    	
    	while(iter.hasNext()) {
    		CharVector aterm = iter.next();
    		int tf = keywordMap.get(aterm).intValue();
    		
    		// 얻어온 term이 db에 존재함. 얻어온 것들을 resMap에 채워넣는다.
    		nd += tf;
    		
    		byte[] bterm = VectorUtil.charToByte(aterm.vector, aterm.start, aterm.length);
    		
    		// bterm을 가지고 search를 한다.
    		repository.find(bterm,bv);
    		// Skips the leading counter int and reads the pair count, then walks (catId, df) pairs
    		// to create one CategorySearchElement per category touched by any keyword.
    		int offset = bv.start;
    			offset += 4;
    			int size = VectorUtil.readInt(bv.vector, offset);
    			offset += 4;
    			for (int i = 0; i < size; i++) {
    				int catId = VectorUtil.readInt(bv.vector, offset);
    				offset += 4;
    				int df = VectorUtil.readInt(bv.vector, offset);
    				offset += 4;
    				
    				// resMap에 해당 categoryID가 있나 본다.
    				CategorySearchElement c = resMap.get(new Integer(catId));
    				
    				if (c == null) {
    					c = new CategorySearchElement();
    					resMap.put(new Integer(catId), c);
    				}
    				
    				// df는 각 키워드가 포함된 문서의 수이므로
    				// nc에는 각 키워드가 포함된 문서의 수를 증가시킨다.
    				
    				c.nc += df;
    				
    				// tck는 키워드가 들어있는 카테고리의 수를 센다.
    				c.tck++;
    			}
    	}
    	
    	Iterator<Integer> resIter = resMap.keySet().iterator();
    	
    	while(resIter.hasNext()) {
    		Integer i = resIter.next();
    		CategorySearchElement c = resMap.get(i);
    		
    		// nc and tck take the category-wide totals from categoryInfo. zprtc is the smoothed
    		// probability for a term the category lacks, e.g. nc 10 and tck 4 give 0.5/(10+2) ≈
    		// 0.0417. pr starts as log(prior)/nd.
    		c.nc = categoryInfo.getCategoryDFSum(i.intValue());
    		c.tck = categoryInfo.getCategoryTCKrv(i.intValue());
    		
    		c.zprtc = 0.5f / (c.nc + 0.5f * c.tck);
    		
    		int cdocs = categoryInfo.getCategoryDFrv(i.intValue());
    		c.prck = (float)cdocs / (float)docs;
    		c.pr = (float)(Math.log(c.prck) / nd);
    	}
    	
    	iter = keywordMap.keySet().iterator();
    	
    	// contain is indexed directly by catId from the tree, so stored category ids are expected
    	// to be below getCategorySize().
    	boolean[] contain = new boolean[categoryInfo.getCategorySize()];
    	
    	while(iter.hasNext()) {
    		Arrays.fill(contain, false);
    		CharVector aterm = iter.next();
    		int tf = keywordMap.get(aterm).intValue();
    		// 얻어온 term이 db에 존재함. 얻어온 것들을 resMap에 채워넣는다.
    		byte[] bterm = VectorUtil.charToByte(aterm.vector, aterm.start, aterm.length);
    		repository.find(bterm, bv);
			// Smoothed keyword share in the query, e.g. tf 2, nd 5, td 3 gives 2.5/(5+1.5) ≈
			// 0.385.
			float prtd = (tf + 0.5f) / (nd + 0.5f * td);
    		
    		int offset = bv.start;
			offset += 4;
			int size = VectorUtil.readInt(bv.vector, offset);
			offset += 4;
			int[] catIds = new int[size];
			int[] dfs = new int[size];
			
			for (int i = 0; i < size; i++) {
				catIds[i] = VectorUtil.readInt(bv.vector, offset);
				offset += 4;
				dfs[i] = VectorUtil.readInt(bv.vector, offset);
				offset += 4;
				
				// resMap에 cdf, pr을 추가하기 위함
				CategorySearchElement c = resMap.get(new Integer(catIds[i]));
				
				if (c != null) {
					c.cdf = dfs[i];
					// Each category holding this term adds prtd·log(prtc/prtd), with prtc smoothed
					// from its df for the term.
					c.prtc = (c.cdf + 0.5f) / (c.nc + 0.5f * c.tck);
					c.pr += (float)(prtd * Math.log(c.prtc / prtd));
					if (!contain[catIds[i]])
						contain[catIds[i]] = true;
				}
			}
			// Categories in resMap that lack this term get the same log term using zprtc instead,
			// so every candidate is scored over every keyword.
			for (int i = 0; i < categoryInfo.getCategorySize(); i++) {
				if (!contain[i]) {
					CategorySearchElement c = resMap.get(new Integer(i));
					if (c != null)
						c.pr += (float)(prtd * Math.log(c.zprtc / prtd));
				}
			}
    	}
		
		// Map to array and sort
		
		CategorySearchElement resultElementArray[] = new CategorySearchElement[resMap.size()];
		Iterator<Integer> sresIter = resMap.keySet().iterator();
		int resultIndex = 0;
		float sumpr = 0.0f, minpr = Float.POSITIVE_INFINITY;
		
		while(sresIter.hasNext()) {
			Integer i = sresIter.next();
			int intVal = i.intValue();
			resultElementArray[resultIndex] = resMap.get(i);
			// Replaces the element's categoryID with the identifier categoryInfo stores for that
			// internal number. It also keeps the mean and minimum pr used for rescaling below.
			resultElementArray[resultIndex].categoryID = categoryInfo.getCategoryID(intVal);
			sumpr += resultElementArray[resultIndex].pr;
			if (minpr > resultElementArray[resultIndex].pr)
				minpr = resultElementArray[resultIndex].pr;
			resultIndex++;
		}
		
		Arrays.sort(resultElementArray);
		// to is clamped to the last index, e.g. 3 results and to 10 give 2. If from then exceeds
		// to, the result is empty, which is also what happens when no keyword matches and the
		// array is empty.
		if (to >= resultElementArray.length)
			to = resultElementArray.length - 1;
		if (from > to) {
			return new CategoryResult[0];
		}
		
		sumpr /= resultElementArray.length;
		 
		// convert
		CategoryResult[] result = new CategoryResult[to - from + 1];
		
		for (int i = from; i <= to; i++) {
			// Rescales pr against the minimum and the mean: with minpr -4 and mean -3, pr -2 gives
			// (-4+2-3)/(-7)*100 ≈ 71.4 and pr -4 gives ≈ 42.9.
			float pr = (minpr - resultElementArray[i].pr + sumpr) / (minpr + sumpr) * 100.0f;
			result[i - from] = new CategoryResult(resultElementArray[i].categoryID, pr);
		}
		
		return result;		
	}
	
	public int workBufferSize() { return 0; }
	
	public void updateDocument(int docid, Document d) throws IRException {
		// 할거 없음.
	}

	/**
	 * Empties the tree and swaps in fresh in-memory feature set and category info; the side files
	 * keep their old contents until flush runs.
	 */
	public void clear() throws IRException {
		repository.clear();
		// catrgoryInfo랑 featureSet만 새로 얻어오면 될듯함.
		// 나중에 생성을 할 수 있으니깐.
		featureSet = new FeatureSet(setting.getFeatureSize());
		categoryInfo = new CategoryInfo();
	}

	public void close() throws IRException {
		repository.close();
	}

	/**
	 * Flushes the tree, then rewrites each side file only if it reports a change. A write failure
	 * is an ERROR, unlike the FATAL raised on load.
	 */
	public void flush() throws IRException {
		repository.flush();
		
		if (featureSet.isChanged()) {
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(featureSetFileName));
				try {
					featureSet.writeTo(bos);
				} finally {
					bos.close();
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot store featureSet file.", e );
			}
		}
		
		if (categoryInfo.isChanged()) {
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(categoryInfoFileName));
				try {
					categoryInfo.writeTo(bos);
				} finally {
					bos.close();
				}
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot store categoryInfo file.", e );
			}
		}
	}
}
