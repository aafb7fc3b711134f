/*
 * Classifies query text into categories with a linear SVM model from the liblinear library. The
 * constructor either loads a saved feature vocabulary, category table, document count, category
 * statistics and model from files named after the base directory and prefix, or, when clean,
 * starts empty and flushes the empty feature set and category table. getCategory extracts terms,
 * keeps those in the feature vocabulary, weights them by tf-idf normalised to unit length, adds a
 * bias node and scores every class of the model. Categories from the recommendation dictionary can
 * be appended or placed on top. The list is then sorted, turned into probabilities or trimmed
 * scores by the option, cut to the requested range and deduplicated by category ID. The flags and
 * sortList that getCategory sets are instance fields that its helper methods read later in the
 * same call.
 */
package com.seldatix.ir.extension.category.index.svm;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.search.IndexKeyDocsResult;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.structure.IntToVariableByteMap;
import com.seldatix.ir.extension.category.CategoryInfo;
import com.seldatix.ir.extension.category.CategoryResult;
import com.seldatix.ir.extension.category.CategorySearchElement;
import com.seldatix.ir.extension.category.FeatureResult;
import com.seldatix.ir.extension.category.RecommendCategoryInfo;
import com.seldatix.ir.extension.category.dic.recommend.RecommendCategory;
import com.seldatix.ir.extension.category.index.AbstractCategoryIndexService;
import com.seldatix.ir.extension.category.plo.PLOExtractorPool;
import com.seldatix.ir.extension.category.repository.SVMFeatureSet;
import com.seldatix.ir.extension.category.stat.CatStat;
import com.seldatix.ir.extension.category.svm.liblinear.ModelInfo;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;
import de.bwaldvogel.liblinear.Feature;
import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.InvalidInputDataException;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class SVMIndexService extends AbstractCategoryIndexService {
	/**
	 * Each file name is baseDir + "category." + the inherited prefix + one of these suffixes.
	 */
	private static final String featureSetFileSuffix = ".fs";
	private static final String categoryIndexFilePrefix = "category.";
	private static final String categoryInfoFileSuffix = ".info";
	private static final String modelFileSuffix = ".svm.model";
	private static final String docInfoFileSuffix = ".doc.info";
	private static final String categoryStatFileSuffix = ".stat";
	
	private String featureSetFileName;
	private String categoryInfoFileName;
	private String docInfoFileName;
	private String svmModelFileName;
	
	/**
	 * Holds each feature term with its document frequency and xq weight; getCategory only counts
	 * query terms it contains, and its df values feed the idf.
	 */
	private SVMFeatureSet featureSet;
	/**
	 * Maps category ID strings to integer indexes; the model's class labels are these indexes, and
	 * getCategoryID turns them back into ID strings.
	 */
	private CategoryInfo categoryInfo;
	
	private final ReentrantLock lock;
	private int byteMapPageSize;
	private int largeFileSize;
	
	/**
	 * N in the idf formula: the entry count of the doc info map. It stays 1 when that map cannot
	 * be read.
	 */
	private int docSize;
	
	/**
	 * Term to 0-based feature id, taken from the loaded feature set's vocabulary; makeTfidfOnedoc
	 * takes ids from it and makeFeatureSet shifts them by one.
	 */
	private HashMap<CharVector, Integer> featSet;
	/**
	 * Stays null until a model file is loaded.
	 */
	private Model model;
	
	private String categoryStatFileName;
	
	ByteVector writeBV = new WritableByteVector();
	ByteVector readBV = new ByteVector();
	
	private CatStat stat;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public SVMIndexService(CollectionSettingType cs, DocumentSchema schema, CategorySetting setting, String baseDir, boolean clean, int btreePageSize) throws IRException, IOException {
		super(cs, schema, setting, baseDir, clean, btreePageSize);
		
		this.featureSetFileName = baseDir + categoryIndexFilePrefix + prefix + featureSetFileSuffix;
		this.categoryInfoFileName = baseDir + categoryIndexFilePrefix + prefix + categoryInfoFileSuffix;
		this.docInfoFileName = baseDir + categoryIndexFilePrefix + prefix + docInfoFileSuffix;
		this.svmModelFileName = baseDir + categoryIndexFilePrefix + prefix + modelFileSuffix;
		
		// The large-file chunk size from the collection setting, converted to an int by UnitUtil;
		// passed to the doc info map.
		this.largeFileSize = UnitUtil.toInt(cs.getLargeFileChunksize());
		
		// Rounds the page size down to a multiple of 12, e.g. 4096 - 4096 % 12 = 4096 - 4 = 4092.
		this.byteMapPageSize = btreePageSize - btreePageSize % 12;
		
		this.categoryStatFileName = baseDir + categoryIndexFilePrefix + prefix + categoryStatFileSuffix;
		
		this.lock = new ReentrantLock();
		this.stat = new CatStat();
		
		// The loads run in a fixed order. A failure on the feature set, category info or stat file
		// throws IRException, while a failure on the doc info map is only printed and leaves
		// docSize at 1.
		if (!clean) {
			
			docSize = 1;
			model = null;
			try {
				{
					BufferedInputStream bis = new BufferedInputStream(new FileInputStream(featureSetFileName));
					try {
						this.featureSet = SVMFeatureSet.readFrom(bis);
						featSet = featureSet.getVocabulary();
					} finally {
						bis.close();
					}
				}
			} catch (IOException e) {
				throw new IRException("CategoryIndexService", "[ERROR] Load featureSet file", "Cannot load featureSet file.", e);
			}
			
			try {
				{
					BufferedInputStream bis = new BufferedInputStream(new FileInputStream(categoryInfoFileName));
					this.categoryInfo = CategoryInfo.readFrom(bis);
					bis.close();
				}
			} catch (IOException e) {
				throw new IRException("CategoryIndexService", "[ERROR] Load categoryInfo file", "Cannot load categoryInfo file.", e);
			}
				
			try {
				// Only the entry count is needed, so the map is closed again at once.
				IntToVariableByteMap SVMDoc = new IntToVariableByteMap(docInfoFileName, false, byteMapPageSize, largeFileSize, 100);
				docSize = SVMDoc.entrySize();
				SVMDoc.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Written only by a full index; before the first one the stat stays empty, as a
				// missing model file leaves no model.
				if (new File(categoryStatFileName).exists()) this.stat = stat.catStatDeSerialize(categoryStatFileName);
				stat.getKCatNum(10);
			} catch (Exception e) {
				throw new IRException("CategoryIndexService", "[ERROR] Load category stat file", "Cannot load category stat file.", e);
			}
			
			// Without a model file, model stays null and getCategory scores no class.
			if(new File(svmModelFileName).exists()){
				model = Linear.loadModel(new File(svmModelFileName));
			}else {
				System.out.println("There is no trained model");
			}
			
			
		} else {
			// A clean start builds an empty feature set of the configured size and an empty
			// category table, and flush writes whichever of them reports a change.
			this.featureSet = new SVMFeatureSet(setting.getFeatureSize());
			this.categoryInfo = new CategoryInfo();
			flush();
		}
	}
	
	@Override
	public CatStat getCategoryStat() {
		return stat;
	}
	
	
	/**
	 * Returns 1 after writing the model description and 0 when writing throws IOException;
	 * writeModelInfo does the same work but throws IRException instead.
	 */
	public int getModelInfo(String filePath, String encoding){
		ModelInfo modelInfo = null;
		try {
			modelInfo = ModelInfo.getModelInfo(model, featureSet.getVocabulary(), categoryInfo);
			modelInfo.writeModelInfo(filePath, encoding);
			System.out.println("Writing SVM model info success!");
			modelInfo = null;
			
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Writing SVM model info fail...");
			modelInfo = null;
			return 0;
		}
	}
	
	
	@Override
	public CategoryResult[] getCategory(char[] keywords, int from, int to, String option, boolean useStopcategory, boolean useCategoryRecommend) throws IRException{
	
		// Stored in fields because makeResult, expandRecommend and addRecommendToResultTop read
		// them later in this call.
		this.useStopcategory = useStopcategory;
		this.useCategoryRecommend = useCategoryRecommend;
		
		if(this.useStopcategory){
			stopcategory.reload();
		}
		if(this.useCategoryRecommend){
			categoryRecommend.reload();
		}
		
		// A user extractor is closed in the finally block, while any other extractor is given back
		// to its pool.
		boolean useUserExtractor = setting.getExtractor().equalsIgnoreCase("USEREXTRACTOR");
		TermExtractor extractor = TermExtractorPool.getPool(setting.getExtractor(), useUserExtractor ? setting.getUserExtractor().getSearchClass(): "").acquireExtractor();
		// The pooled PLO extractor is a local, so the PLOextractor field that close() closes is left alone.
		TermExtractor PLOextractor = this.usePLOExtractor ? PLOExtractorPool.PLO_POOL.acquireExtractor() : null;
		
		// Make input Query Term frequency map
		HashMap<CharVector, Integer> keywordMap = new HashMap<CharVector, Integer>();
		// Recommend keyword (추천단어)
		HashMap<CharVector, Boolean> recommendKeywordMap = new HashMap<CharVector, Boolean>();
				
		try {
			CharVector cv = new CharVector();
			
			// Symbol Map 처리
			if(useSymbolMap){
				keywords = symbolMap.get(keywords);
			}
			extractor.setInput(keywords , true); 
			
			// stopWord, recommendationWord 체크  
			boolean isStopword = false;
			// cv is replaced after each token (see the end of the loop) because the maps keep the
			// object itself as a key; reusing it would change keys already stored.
			while (extractor.next(cv)) {
				isStopword = false;
				
				
				// Stop word 존재하면 isStopword --> TRUE
				if (useStopcategory && stopcategory.find(cv)) {
					isStopword = true;
				}
				
				
				// isStopword FALSE 일때만, feature 에 있는 term 의 tf 집계
				if (!isStopword && featureSet.contains(cv)){
					Integer tf = keywordMap.get(cv);

					if (tf == null) {
						keywordMap.put(cv, 1);
					} else {
						keywordMap.put(cv, tf + 1);
					}
				}
				
				
				// The first occurrence decides the stored flag: true if that token was counted as
				// a feature just above, false otherwise. Later occurrences do not change it.
				if (useCategoryRecommend && hasCategory(cv)) {
					if(!recommendKeywordMap.keySet().contains(cv)) {
						if (keywordMap.get(cv) == null) {
							recommendKeywordMap.put(cv, false);
						}else{
							recommendKeywordMap.put(cv, true);
						}
					}
				}

				cv = new CharVector();
				
			}
			
			
			// PLO terms are counted without the stopword check and without being checked for
			// recommendations.
			if (usePLOExtractor) {
				PLOextractor.setInput(keywords);
				while (PLOextractor.next(cv)) { // featureSet에 있는 term만 tf 집계
				if (featureSet.contains(cv)) {
							Integer tf = keywordMap.get(cv);

							if (tf == null) {
								keywordMap.put(cv, 1);
							} else {
								keywordMap.put(cv, tf + 1);
							}
						
					}
					cv = new CharVector();
				}
			}
			
			
		} finally {
			if (useUserExtractor) {
				extractor.close();
			} else {
				TermExtractorPool.getPool(setting.getExtractor(), "").releaseExtractor(extractor);
			}
			if(this.usePLOExtractor)	PLOExtractorPool.PLO_POOL.releaseExtractor(PLOextractor);
		}


		// Make input Query tf~idf result
		//[algorithm]tfidf :  tf * (log((N+1)/(df+1)) + 1);
		
		TreeMap<Integer, Double> normedTfidfMap;
		try {
			// The result maps feature id to a tf-idf weight, and the weights form a vector of
			// length 1.
			normedTfidfMap = makeTfidfOnedoc(keywordMap, featureSet, featSet, docSize);
				
		} catch (IOException e) {
			e.printStackTrace();
			normedTfidfMap = null;
		}
		if(normedTfidfMap ==null){
			System.out.println("normedTfidfMap is null ");
		}
		
		// result를 담을 구조체 선언
		CategorySearchElement[] resultElementArray = null;
		
		// SVM 만들고 예측하기위해 feature 구조체 만들기위한 bais값
		int feature_num = featureSet.size();
		// A constant bias feature of value 1, placed after every vocabulary feature by
		// makeFeatureSet.
		int bais = 1;
		 
		// make Liblinear Feature structure and predict all class
		Feature[] feature;
		try {
			feature = makeFeatureSet(normedTfidfMap, feature_num, bais);
			// With no model the score map is empty, so no category is scored and only
			// recommendations can fill the result.
			TreeMap<Integer, Double> allClassScore =  model == null ? new TreeMap<Integer, Double>() : predictAllClass(model, feature);
			resultElementArray = new CategorySearchElement[allClassScore.size()];
			
			// 결과배열구조체에 cat id - 스코어 값 mapping
		     int i = 0;
		     for (Map.Entry<Integer, Double> eachclass : allClassScore.entrySet()) {
		    	    // The map key is the class label, a category index, turned here into the
		    	    // category ID string.
		    	    String catId = categoryInfo.getCategoryID(eachclass.getKey()) ;
		    	    float score = eachclass.getValue().floatValue();
		    	    resultElementArray[i] = new CategorySearchElement(catId, score);
		    	    i ++;
		     }
			
		} catch (InvalidInputDataException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int resultIndex;
		resultIndex = resultElementArray.length;
		
		float sumpr = 0f, minpr = Float.POSITIVE_INFINITY;
		
		// Cleared on every call so that categories recommended by an earlier query are not reused;
		// expandRecommend fills it again.
		sortList.clear();
		
		// Appends each qualifying recommended category as an extra element with pr 1.
		if (this.useCategoryRecommend && recommendKeywordMap.size() > 0) {
			resultElementArray = expandRecommend(recommendKeywordMap, resultElementArray, resultIndex);
		}
		
		if(sortList.size() == 0){
			recommendKeywordMap.clear();
		}
		
		// 결과배열구조체 정렬
		Arrays.sort(resultElementArray);
		
		// Clamps the window: with 3 results, from 0 and to 9, to becomes 2. With no results, to
		// becomes -1, so from 0 > to and an empty array is returned.
		if(to >= resultElementArray.length) to = resultElementArray.length -1;
		if(from > to) {
			return new CategoryResult[0];
		}
		
		
		// result w/ option
		if(option.trim().equalsIgnoreCase("2")){
			resultElementArray = score2prob(resultElementArray);
			for(int i = 0; i < resultElementArray.length ; i ++){
				resultElementArray[i].pr = trimPr(resultElementArray[i].pr);
			}
		}
		else if(option.trim().equalsIgnoreCase("1")){
			for(int i = 0; i < resultElementArray.length ; i ++){
				resultElementArray[i].pr = trimSocre(resultElementArray[i].pr);
			}
		}
		else{
			System.out.print("[SVM error] option is invalid. \n Should be 2(probability) or 1(score)");
		}
	
		return makeResult(from, to, recommendKeywordMap, resultElementArray, sumpr, minpr);
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		
	}
	private void lock() {
		lock.lock();
	}
	
	private void unlock() {
		lock.unlock();
	}
	public boolean hasCategory(CharVector keyword){
		return hasHeader(keyword) || categoryRecommend.existTerm(keyword);
	}
	
	private boolean hasHeader(CharVector curKeyword){
		return categoryRecommend.get(curKeyword.toString()) != null;
	}
	/**
	 * A softmax with the scores multiplied by 5 and 0.0001 added to each exponential. For scores
	 * 0.2 and 0: e^1 + 0.0001 = 2.71838 and e^0 + 0.0001 = 1.0001, which sum to 3.71848 and give
	 * 0.7310 and 0.2690. The order of the elements is unchanged, since exp is increasing.
	 */
	private CategorySearchElement[] score2prob(CategorySearchElement[] resultElementArray){
		float expSum = 0;
		float epsilone = 0.0001f;
		float weight = 5;
		for (int i = 0; i < resultElementArray.length ; i ++) {
			expSum += (float) Math.exp(resultElementArray[i].pr* weight) + epsilone;
		}
		for (int i = 0; i < resultElementArray.length ; i ++) {
			resultElementArray[i].pr = (float) (Math.exp(resultElementArray[i].pr * weight) + epsilone)/expSum; 
		}
		
		return resultElementArray;
	}
	
	/**
	 * A percentage truncated to two decimals: 0.73105 gives floor(7310.5) / 100 = 73.1.
	 */
	private float trimPr(float pr) {
		return (float) (Math.floor(pr*10000)/100);
	}
	
	/**
	 * Truncates toward negative infinity at four decimals: -0.56789 gives floor(-5678.9) / 10000 =
	 * -0.5679, and 0.12346 gives 0.1234.
	 */
	private float trimSocre(float pr) {
		return (float) (Math.floor(pr*10000)/10000);
	}
	
	/**
	 * makeResult.
	 * @param from
	 * @param to
	 * @param recommendKeywordMap
	 * @param resultElementArray
	 * @param sumpr
	 * @param minpr
	 * @return
	 */
	private CategoryResult[] makeResult(int from, int to, HashMap<CharVector, Boolean> recommendKeywordMap, CategorySearchElement[] resultElementArray, float sumpr, float minpr) {
		// One slot per requested position; when recommendations exist they occupy the first slots.
		CategoryResult[] result = new CategoryResult[to - from + 1];
		
		Set<String> category = new HashSet<String>();
		int recommendCnt = 0;
		// Only the next call is under this if; the statements after it run on every path.
		if( useCategoryRecommend )
			recommendCnt = addRecommendToResultTop(recommendKeywordMap, from, to, result);
			
			sumpr /= resultElementArray.length;
			
			// Without recommendations, positions from..to of the sorted array are copied in order.
			if( recommendCnt == 0) {
				for( int i=from; i<=to; i++) {		
					result[i - from] = getCategoryResult(resultElementArray[i], minpr, sumpr);
				}
			}else { // recommendation process
				
				// Slots that already hold a recommendation push scored elements down, and a scored
				// element whose category was recommended is skipped. Example with from 0, to 2 and
				// recommendation X: if elements 0 and 1 are not X, the result is X, element 0,
				// element 1. If element 0 is X, it is skipped and the result is X, element 1,
				// element 2.
				int resultCnt = recommendCnt;
				for( int i=from; i<=to; i++) {
					if( resultCnt > to-from || result[i - from] == null) {
						if(result[i - from] ==null){
							result[i - from] = getCategoryResult(resultElementArray[i], minpr, sumpr);
						}
					} else {
						boolean exist = false;
						for(int j = 0; j < recommendCnt; j++) {
							if(resultElementArray[i].categoryID.equals(result[j].catID)) {
								exist = true;	
							}
						}
						if(!exist) {
							result[resultCnt++] = getCategoryResult(resultElementArray[i], minpr, sumpr);
						}
					}
				}

			}
			
			// Keeps the first result for each category ID, so a category placed on top by the
			// recommendation is not listed again further down.
			List<CategoryResult> dupl = new ArrayList<CategoryResult>();
			
			for( CategoryResult cr : result) {
				if(!category.contains(cr.getCatID())) {
					category.add(cr.getCatID());
					dupl.add(cr);
				}
			}
			
			CategoryResult[] totalResult = new CategoryResult[dupl.size()];
			for(int i = 0; i < dupl.size(); i++) {
				totalResult[i] = dupl.get(i);
			}
		
		return totalResult;
	}
	
	/**
	 * Copies the recommendation results into the first slots of result and returns how many were
	 * copied, or 0 when there are none.
	 */
	private int addRecommendToResultTop(HashMap<CharVector, Boolean> recommendKeywordMap, int from, int to, CategoryResult[] result) {
		
		int recommendCount = 0;
		CategoryResult[] rResult = null;
		
		Set<CharVector> keySet = recommendKeywordMap.keySet();
		if( ( rResult = getRecommendResult(keySet, to, from) ) != null ) {
			recommendCount = rResult.length;
			System.arraycopy(rResult, 0, result, 0, recommendCount);
		}
		
		return recommendCount;
	}	
	
	/**
	 * Only the first entry of sortList is used. A category code known to categoryInfo gets score
	 * 100, and an unknown one is kept as its own ID with score 0.
	 */
	private CategoryResult[] getRecommendResult(Set<CharVector> keywordSet,  int to, int from) {
		CategoryResult[] recommendResult = new CategoryResult[to - from + 1];
		HashMap<String, Integer> categoryIdMap = categoryInfo.getCategoryIDs();
		
		int resultIndex = 0;		
		CharVector[] keywordArray = new CharVector[keywordSet.size()];
		
		keywordSet.toArray(keywordArray);
		List<RecommendCategory> recommendList = new ArrayList<RecommendCategory>();
		
		// Make sortList recomCat
		if(sortList.size() > 0){
			recommendList.add(new RecommendCategory(new CharVector(sortList.get(0).getCategory()), 0));
		}
		
		Iterator<RecommendCategory> iter = recommendList.iterator();
		
		while(iter.hasNext()) {
			String catCode = iter.next().getCv().toString();
			
			if(categoryIdMap.get(catCode) != null) {
				
				int categoryIdx = categoryIdMap.get(catCode);
				
				boolean hasRecommendedCatId = false;			
				for(int j = 0; j < resultIndex; j++) {
					if(recommendResult[j].catID == categoryInfo.getCategoryID(categoryIdx)) {
						hasRecommendedCatId = true;
					}
				}
				if(!hasRecommendedCatId) {
					recommendResult[resultIndex++] = new CategoryResult(categoryInfo.getCategoryID(categoryIdx), 100f);
				}
				
			}
			
			else{
				boolean hasRecommendedCatId = false;
				for(int j = 0; j < resultIndex; j++) {
					if(recommendResult[j].catID.equals(catCode)) {
						hasRecommendedCatId = true;
					}
				}
				if(!hasRecommendedCatId){
					recommendResult[resultIndex++] = new CategoryResult(catCode, 0f);
				}
			}

			// Stops once every slot of the requested window is filled.
			if(resultIndex > (to-from))	break;
		}		
		
		// null tells addRecommendToResultTop that nothing was recommended.
		if(resultIndex == 0) return null;
		
		CategoryResult[] newResult = new CategoryResult[resultIndex];
		System.arraycopy(recommendResult, 0, newResult, 0, resultIndex);
		
		return newResult;
	}
	
	/**
	 * The category ID with its score as the option left it; minpr and sumpr are not read.
	 */
	private CategoryResult getCategoryResult(CategorySearchElement categorySearchElement, float minpr, float sumpr) {

		return new CategoryResult( categorySearchElement.categoryID, categorySearchElement.pr);
	}
	
	/**
	 * Groups the recommendation entries of all query keywords by category. A category qualifies
	 * when its entry count reaches the matchProb of its first entry, and it is weighted by the sum
	 * of the xq values of the entry terms. Example: with matchProb 2, keywords a and b both naming
	 * category C qualify C, with weight 0.3 + 0.5 = 0.8 if those are their xq values.
	 */
	private CategorySearchElement[] expandRecommend(HashMap<CharVector, Boolean> recommendKeywordMap,
			CategorySearchElement[] resultElementArray, int resultIndex ) {
		// group recommend category infos by category
		
		Map<String, RecommendCategoryInfo[]> orderByCategory = new HashMap<String, RecommendCategoryInfo[]>();
		Map<RecommendCategoryInfo, Float> subResult = new HashMap<RecommendCategoryInfo, Float>();
		for ( Map.Entry<CharVector, Boolean> entry : recommendKeywordMap.entrySet() ) {
			
			String keyword = entry.getKey().toString();
			List<RecommendCategoryInfo> values = categoryRecommend.getCategoryInfo( keyword );
			
			
			for ( RecommendCategoryInfo rcinfo : values ) {
				RecommendCategoryInfo[] old = orderByCategory.get(rcinfo.getCategory());
				if ( old != null ) {
					RecommendCategoryInfo[] value = new RecommendCategoryInfo[old.length + 1];
					System.arraycopy(old, 0, value, 0, old.length);
					value[value.length-1] = rcinfo;
					orderByCategory.put(rcinfo.getCategory(), value);
					
				} else {
					orderByCategory.put(rcinfo.getCategory(), new RecommendCategoryInfo[]{ rcinfo });
				}
			}
			
		}
		

		
		
		
		for ( Map.Entry<String, RecommendCategoryInfo[]> order : orderByCategory.entrySet() ) {
			
			
			String category = order.getKey();
			RecommendCategoryInfo[] value = order.getValue();
			
			
			int matchProb = value[0].getMatchProb();
			
			if ( value.length >= matchProb ) {

				float xqs = 0;
				for ( RecommendCategoryInfo rcinfo : value ) {
					// A term outside the feature set gets xq -1 and so lowers the sum.
					FeatureResult fr = searchFeatureInfo(rcinfo.getTerm());
					xqs += fr.getXq();
				}
				subResult.put( new RecommendCategoryInfo( value[0].getTerm(), matchProb, category ), xqs );	
			}
		}
		
		if ( subResult.size() > 0 ) {
			// sortList keeps this order; getRecommendResult takes its first entry as the top
			// recommendation.
			sortList = RecommendCategoryInfo.sortByValue( subResult , false );
			
			for ( RecommendCategoryInfo rcinfo : sortList )
				resultElementArray = addCategorySearchElement( resultElementArray, rcinfo.getCategory() );
			
			return resultElementArray;
		}	
		
		return resultElementArray;
		
	}
	
	
	@Override
	public FeatureResult searchFeatureInfo(String searchTerm) {
		FeatureResult fr = null;
		if (featureSet.contains(CharVector.valueOf(searchTerm.toCharArray()))) {
			char[][] terms = featureSet.getTerms();
			float[] xqs = featureSet.getXqs();
			int[] dfs = featureSet.getDfs();
		
			for (int i=0; i < terms.length; i++) {
				if (searchTerm.equalsIgnoreCase(String.valueOf(terms[i]))) {
					fr = new FeatureResult(searchTerm, xqs[i], dfs[i]);
					return fr;
				}
			}
			
		}
		return new FeatureResult("", (float) -1,-1);
	}
	
	/**
	 * Returns a copy one element longer, with the recommended category at the end and pr 1.
	 */
	private CategorySearchElement[] addCategorySearchElement (CategorySearchElement[] resultElementArray, String recomCategoryID ) {
		
		CategorySearchElement[] newResultElementArray = new CategorySearchElement[resultElementArray.length + 1];
		System.arraycopy(resultElementArray, 0, newResultElementArray, 0, resultElementArray.length);
		
		CategorySearchElement c = new CategorySearchElement();
		c.categoryID = recomCategoryID;
		c.pr = 1f;
		
		newResultElementArray[newResultElementArray.length-1] = c;
		return newResultElementArray;
	}
	
	/**
	 * Get TfIdf.
	 * @param tf, normal tf. int
	 * @param df, Document frqeuncy. int
	 * @param docSize, Total number of documents int
	 * @return TfIdf value, double
	 */
	public static double calTfIdf(int tf, int df, int docSize) {
		double dfScore = (double)(docSize+1) / (df+1);
		double tf_idf = tf * (Math.log(dfScore) + 1);

		return tf_idf;
	}
	
	/**
	 * The Euclidean length, e.g. weights 3 and 4 give sqrt(9 + 16) = 5.
	 */
	public static double calArrNorm(List<Double> tfidfArr) {
		double norm = 0;
		for(double eachTfidf : tfidfArr){
			norm += Math.pow(eachTfidf, 2);
		}
		return Math.sqrt(norm);
	}
	
	/**
	 * Divides in place. put on keys already present during iteration only replaces values, so the
	 * loop goes on. An empty map stays empty.
	 */
	public static TreeMap<Integer, Double> normalize (TreeMap<Integer, Double> tfidfMap){
		List<Double> tfidfArr = new ArrayList<Double>(tfidfMap.values());
		double norm = calArrNorm(tfidfArr);
		for( Entry<Integer, Double> entry : tfidfMap.entrySet()) {	
			tfidfMap.put(entry.getKey(), entry.getValue() /norm);
			
		}
		return tfidfMap;
	}
	
	/**
	 * Make SVM format Feature Set.
	 * @param normedTfidfMap
	 * @param feature_num
	 * @param bais
	 * @return
	 * @throws IRException
	 * @throws IOException
	 * @throws InvalidInputDataException 
	 */
	public static Feature[] makeFeatureSet(TreeMap<Integer, Double> normedTfidfMap, int feature_num, int bais)  throws IRException, IOException, InvalidInputDataException {
		// Entries come in ascending id order from the TreeMap, as liblinear expects. Example: {0:
		// 0.6, 4: 0.8} with feature_num 10 gives nodes (1, 0.6), (5, 0.8) and the bias node (11,
		// 1).
		int termSize = normedTfidfMap.size();
		Feature[] feature = new Feature[termSize + 1];
		Integer id;
		Double tfidf;
		int featureIdx = 0;
		for(Entry<Integer, Double> entry : normedTfidfMap.entrySet()) {
			// liblinear feature ids start at 1, so +1
			
			id = entry.getKey() +1;
			tfidf = entry.getValue();
			
			feature[featureIdx] = new FeatureNode(id, tfidf);
			featureIdx++;
		}
		assert(featureIdx == termSize);
		
		feature[termSize] = new FeatureNode(feature_num+1, bais);
		
		return feature;
	}
	
	/**
	 * The decision value of every class of the model, keyed by its label, the category index. With
	 * two classes the model gives one value, that of the first label, and the second gets its
	 * negation.
	 */
	private static TreeMap<Integer, Double> predictAllClass(Model model, Feature[] feature) {
		int[] labels = model.getLabels();
		double[] decValues = new double[labels.length];
		Linear.predictValues(model, feature, decValues);
		TreeMap<Integer, Double> allClassScore = new TreeMap<Integer, Double>();
		for (int i = 0; i < labels.length; i++) {
			// Example: labels [3, 7] with decValues[0] = 0.4 give 3 → 0.4 and 7 → -0.4.
			allClassScore.put(labels[i], labels.length == 2 && i == 1 ? -decValues[0] : decValues[i]);
		}
		return allClassScore;
	}
	
	/**
	 * Make tf~idf for given data docCount =1
	 * @param keywordMap
	 * @param featureSet
	 * @param featSet
	 * @param docSize
	 * @return normalized array
	 * @throws IRException
	 * @throws IOException
	 */
	
	public static TreeMap<Integer, Double> makeTfidfOnedoc( HashMap<CharVector, Integer> keywordMap,
			SVMFeatureSet featureSet, HashMap<CharVector, Integer> featSet, int docSize) throws IRException, IOException{
		HashMap<CharVector, Integer> featDfMap = new HashMap<CharVector, Integer>();
		TreeMap<Integer, Double> tfidfMap = new TreeMap<Integer, Double>();
		// Keys are terms that getCategory only counted after featureSet.contains; their ids and
		// dfs come from the two feature maps.
		for(Entry<CharVector, Integer> entry : keywordMap.entrySet()) {	
			
			CharVector key = entry.getKey();
			
			Integer tf = entry.getValue();
			
			int df = featureSet.getTermDF(key);
			
			int termId = featSet.get(key);
			
			Double tfidf = calTfIdf(tf, df, docSize);
			tfidfMap.put(termId, tfidf);
		}
		
		
		TreeMap<Integer, Double> normedTfidfMap = normalize(tfidfMap);
		
		return normedTfidfMap;
	}

	/**
	 * Throws IRException where getModelInfo prints the error and returns 0.
	 */
	public void writeModelInfo(String FileName, String encoding) throws IRException{
		HashMap<CharVector, Integer> vocabulary = featureSet.getVocabulary();
		
		try {
			ModelInfo modelInfo = ModelInfo.getModelInfo(model, vocabulary, categoryInfo);
			modelInfo.writeModelInfo(FileName, encoding);
		} catch (IOException e) {
			throw new IRException("CategoryIndexService", "[ERROR] Write model info file", "Cannot write model info file.", e);
		}
	}
	
		
	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		// addDocument has an empty body, so updating changes nothing either.
		addDocument(docid, d);
	}

	@Override
	public void close() throws IRException {
		super.close();
	}

	@Override
	public void flush() throws IRException {
		// Writes only what reports a change; the feature set stream is closed in finally even when
		// writeTo throws.
		if (this.featureSet.isChanged()) {
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(featureSetFileName));
				try {
					this.featureSet.writeTo(bos);
				} finally {
					bos.close();
				}
			} catch (IOException e) {
				System.out.println("[CategoryIndexService] : Cannot store featureSet file.");
				throw new IRException("CategoryIndexService", "[ERROR] Store featureSet file", "Cannot store featureSet file.", e);
			}
		}
		
		
		if (categoryInfo.isChanged()) {
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(categoryInfoFileName));
				this.categoryInfo.writeTo(bos);
				bos.close();
			} catch (IOException e) {
				throw new IRException("CategoryIndexService", "[ERROR] Store categoryInfo file", "Cannot store categoryInfo file.", e);
			}
		}
		
		
	} 
		

	@Override
	public void clear() throws IRException {
		// Replaces the in-memory structures only; the files keep their content until flush writes
		// the empty sets.
		this.featureSet = new SVMFeatureSet(setting.getFeatureSize());
		this.categoryInfo = new CategoryInfo();

	}
	

	@Override
	public char[][] getIndexKeyList(char[] id, char[] key, int start, int length) throws IRException {
		return null;
	}
	

	@Override
	public IndexKeyDocsResult getIndexKeyDocList(char[] id, char[] key, int start, int length) {
		return null;
	}
	
	
	@Override
	public boolean categoryIdValidation(String categoryValue) {
		HashMap<String, Integer> cIdMap = categoryInfo.getCategoryIDs();
		
		if (cIdMap.containsKey(categoryValue)) {
			return true;
		}else{
			return false;
		}
	}
	
	
}
