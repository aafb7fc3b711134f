/*
 * Assigns a keyword query to categories with a BERT-style TensorFlow SavedModel, not with a term
 * index. The native TensorFlow libraries are loaded once, when the class is loaded. The
 * constructor reads a vocabulary, a label map and label counts from JSON files under baseDir, and
 * the model from baseDir/TFModel. getCategory extracts terms from the query and hands them to
 * getTfResult, which tokenizes them, runs the session and returns one probability per class. Those
 * probabilities are then sorted, optionally merged with dictionary-based recommendations, trimmed
 * to percentages and returned without duplicate category ids. The document-indexing methods do
 * nothing here.
 */
package com.seldatix.ir.extension.category.index.dl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.search.IndexKeyDocsResult;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.extension.category.CategoryResult;
import com.seldatix.ir.extension.category.CategorySearchElement;
import com.seldatix.ir.extension.category.FeatureResult;
import com.seldatix.ir.extension.category.RecommendCategoryInfo;
import com.seldatix.ir.extension.category.dic.recommend.RecommendCategory;
import com.seldatix.ir.extension.category.index.AbstractCategoryIndexService;
import com.seldatix.ir.extension.category.plo.PLOExtractorPool;
import com.seldatix.ir.extension.category.stat.CatStat;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.Tensors;

public class DLBertIndexService extends AbstractCategoryIndexService {
		
	/**
	 * The three JSON names are resolved under baseDir + "json/", and the model directory directly
	 * under baseDir, in the constructor.
	 */
	private static final String label2idxJson = "label2idx.json";
	private static final String word2idxJson = "word2idx.json";
	private static final String labelCntJson = "labelcount.json";
	private static final String dlmodel = "TFModel";
	/**
	 * The native library files are looked up under IrProperties.getHome() in util/docker/winJni or
	 * util/docker/linuxJni.
	 */
	private static final String TfJniWindowsFile = "tensorflow_jni.dll";
	private static final String TfJniLinuxFile1 = "libtensorflow_framework.so";
	private static final String TfJniLinuxFile2 = "libtensorflow_jni.so";
	
	private String label2idxFileName;
	private String word2idxFileName;
	private String labelCntFileName;
	private String dlModelFileName;
	
	public String tfJniWindowFileName;
	public String tfJniLinuxFileName1;
	public String tfJniLinuxFileName2;
	
	private final ReentrantLock lock;
	
	/**
	 * sess and smb stay null when the model files are missing or loading fails; getTfResult then
	 * throws inside its try block and returns null, and getCategory falls back to an empty element
	 * array.
	 */
	private Session sess = null;
	private SavedModelBundle smb = null;
	
	/**
	 * Maps a WordPiece token to its model input id; the tokenizer is built on this same map.
	 */
	private HashMap<String, Integer> word2idx = null;
	/**
	 * Maps a category id to its column in the model output; idx2label is built as its inverse from
	 * the same JSON object.
	 */
	private HashMap<String, Integer> label2idx = null;
	private HashMap<Integer, String> idx2label = null;
	/**
	 * Per-label counts from labelcount.json, wrapped by stat and returned by getCategoryStat.
	 */
	private HashMap<String, Integer> catStat = null;
	
	/**
	 * Fixes the width of every input tensor; two positions are reserved for [CLS] and [SEP], so at
	 * most 126 word pieces reach the model.
	 */
	private int max_seq_length = 128;
	private int max_input_chars_per_word = 200;
	
	private WordpieceTokenizer tok = null;
	private CatStat stat;
	
	static {
		String tfJniWindowFileName = new StringBuilder().append(IrProperties.getHome()).append("/util/docker/winJni/").append(TfJniWindowsFile).toString();
		String tfJniLinuxFileName1 = new StringBuilder().append(IrProperties.getHome()).append("/util/docker/linuxJni/").append(TfJniLinuxFile1).toString();
		String tfJniLinuxFileName2 = new StringBuilder().append(IrProperties.getHome()).append("/util/docker/linuxJni/").append(TfJniLinuxFile2).toString();
		
		// On Windows a single library is loaded; otherwise the framework library is loaded before
		// the JNI library, which depends on it.
		if ( IrProperties.IS_WINDOWS )
			System.load(tfJniWindowFileName);
		else{
			System.load(tfJniLinuxFileName1);
			System.load(tfJniLinuxFileName2);
		} 
	}

	public DLBertIndexService(CollectionSettingType cs, DocumentSchema schema, CategorySetting categorySetting, String baseDir, boolean clean, int btreePageSize) throws IRException, IOException {
		super(cs, schema, categorySetting, baseDir, clean, btreePageSize);
		
		// baseDir is concatenated as is, so it must end with a separator: "/data/cat/" gives
		// "/data/cat/json/label2idx.json".
		this.label2idxFileName = new StringBuilder(String.valueOf(baseDir)).append("json/").append(label2idxJson).toString();
		this.word2idxFileName = new StringBuilder(String.valueOf(baseDir)).append("json/").append(word2idxJson).toString();
		this.labelCntFileName = new StringBuilder(String.valueOf(baseDir)).append("json/").append(labelCntJson).toString();
		this.dlModelFileName = new StringBuilder(String.valueOf(baseDir)).append(dlmodel).toString();
		
		lock = new ReentrantLock();
		
		System.out.println("+++++++++ DLBertIndexService +++++++++");
		
		this.sess = null;
		File label2idxFile = null;
		File word2idxFile = null;
		File dlModelFile = null;
		
		try {
			
			label2idxFile = new File(this.label2idxFileName);
			word2idxFile = new File(this.word2idxFileName);
			dlModelFile = new File(this.dlModelFileName);
			// labelcount.json is not checked here. If it is missing, or TFModel is not a directory
			// (listFiles returns null), the exception is caught below and the maps and session
			// stay null.
			if ( label2idxFile.exists() && word2idxFile.exists() && dlModelFile.listFiles().length > 0 ) {
				JSONParser parser = new JSONParser();
				Object labelJson = parseJsonFile(parser, this.label2idxFileName);
				Object wordJson = parseJsonFile(parser, this.word2idxFileName);
				Object labelCntJson = parseJsonFile(parser, this.labelCntFileName);
			    
			    // json2Hashmap returns a raw HashMap, so these assignments are unchecked; the type
			    // string selects which conversion is applied.
			    this.word2idx = json2Hashmap((JSONObject)wordJson, "word2idx");
			    System.out.println("word2idx loaded...");
			    
			    this.label2idx = json2Hashmap((JSONObject)labelJson, "label2idx");
			    System.out.println("label2idx loaded...");
			    
			    this.idx2label = json2Hashmap((JSONObject)labelJson, "idx2label");
			    System.out.println("idx2label loaded...");
			    
			    this.catStat = json2Hashmap((JSONObject)labelCntJson, "labelcount");
			    this.stat = new CatStat(this.catStat);
			    System.out.println("labelcount loaded...");
				
			    this.tok = new WordpieceTokenizer(this.word2idx, this.max_seq_length, this.max_input_chars_per_word);
				System.out.println("word piece tokenizer setup finished...");
				
				// Drops the parsed JSON trees once their contents have been copied into the maps.
				labelJson = null;
				wordJson = null;
				labelCntJson = null;
				
				// Loads the SavedModel with the standard "serve" tag. The session belongs to the
				// bundle and is released when close() closes smb.
				this.smb = SavedModelBundle.load(this.dlModelFileName, "serve");
				sess = smb.session();
				System.out.println("TF model loaded...");
			} else {
				System.out.println("There is no word2idx");
				System.out.println("There is no label2idx");
				System.out.println("There is no trained model");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * json-simple parses JSON integers as Long, hence the (int)(long) casts. For "idx2label" the
	 * same label→index object is inverted; if two labels share an index, the one iterated last
	 * wins. An unknown type returns null.
	 */
	public HashMap json2Hashmap(JSONObject obj, String type) {
		if ( type.equalsIgnoreCase("word2idx") ) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for ( Object key : obj.keySet() ) {
				String word = (String)key;
				int idx = (int) (long)obj.get(word);
		        map.put(word, idx);
		      }
			return map;
		} else if ( type.equalsIgnoreCase("label2idx") ) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for ( Object key : obj.keySet() ) {
				String label = (String)key;
				int idx = (int) (long)obj.get(label);
		        map.put(label, idx);
		      }
			return map;
		}  else if ( type.equalsIgnoreCase("idx2label") )  {
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			for ( Object key : obj.keySet() ) {
				String label = (String)key;
				int idx = (int) (long)obj.get(label);
		        map.put(idx, label);
		      }
			return map;
		} else if ( type.equalsIgnoreCase("labelcount") ) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for ( Object key : obj.keySet() ) {
				String label = (String)key;
				int cnt = (int) (long)obj.get(label);
		        map.put(label, cnt);
		      }
			return map;
		}
		return null;
	}
	
	/**
	 * Joins the terms with single spaces before WordPiece tokenization; trim removes the trailing
	 * space added after the last term.
	 */
	public TreeMap<Integer, Double> getTfResult(CharVector[] inputArr) throws Exception {
		TreeMap<Integer, Double> allClassScore = null;
		String text = "";
		for ( int i = 0; i < inputArr.length; i++ ) {
			text += inputArr[i].toString() + " ";
		}
		text = text.trim();
		try {
			List<String> tokens = this.tok.tokenize(text);
			// Truncates to 126 pieces so that adding [CLS] and [SEP] fills at most 128 slots; e.g.
			// 200 pieces become 126 pieces plus 2 markers.
			if (tokens.size() > this.max_seq_length - 2 ) {
				tokens = tokens.subList(0, this.max_seq_length - 2);
			}
			tokens.add(0, "[CLS]");
			tokens.add("[SEP]");
			
			// Slots after the last token stay 0 in both ids and mask, which marks them as padding.
			// Segment ids are all 0 because the input is a single sentence.
			int[][] id_input = new int[1][this.max_seq_length];
			int[][] mask_input = new int[1][this.max_seq_length];
			int[][] segment_input = new int[1][this.max_seq_length];
			
			for ( int i = 0; i < tokens.size(); i++ ) {
				// Every token, including [CLS] and [SEP], must be a key of word2idx; a missing key
				// throws, and the catch below makes the method return null.
				id_input[0][i] = this.word2idx.get(tokens.get(i)).intValue();
				mask_input[0][i] = 1;
			}
			
			// One row holding one probability per label.
			float res_prob[][] = new float[1][this.idx2label.size()];
			// Tensors and the fetched result are opened in try-with-resources so their native
			// memory is freed after the copy.
			try (Tensor<Integer> inputTensor = Tensors.create(id_input);
					Tensor<Integer> maskTensor = Tensors.create(mask_input);
					Tensor<Integer> segmentTensor = Tensors.create(segment_input);
					Tensor result_prob = sess.runner()
							.feed("input_ids:0", inputTensor)
							.feed("input_mask:0", maskTensor)
							.feed("segment_ids:0", segmentTensor)
							.fetch("probabilities:0")
							.run().get(0)) {
				result_prob.copyTo(res_prob);
			}

			allClassScore = new TreeMap<Integer, Double>();
			// Keys are model output indexes in ascending order; getCategory maps them back to
			// category ids through idx2label.
			for ( int i = 0; i < this.idx2label.size(); i++ ) {
				allClassScore.put(i, (double)res_prob[0][i]);
			}
			return allClassScore;
			
		} catch ( Exception e ) {
			e.printStackTrace();
			System.out.println("no result");
		}
		
		return allClassScore;
	}

	@Override
	public CategoryResult[] getCategory(char[] keywords, int from, int to, String option, boolean useStopcategory, boolean useCategoryRecommend) throws IRException {
		// The flags are stored in fields because the helper methods called later (makeResult,
		// expandRecommend) read them.
		this.useStopcategory = useStopcategory;
		this.useCategoryRecommend = useCategoryRecommend;
		
		if(this.useStopcategory) stopcategory.reload();
		if(this.useCategoryRecommend) categoryRecommend.reload();
		
		// A user extractor is closed after use, while a pooled one is released back to the pool in
		// the finally block.
		boolean useUserExtractor = setting.getExtractor().equalsIgnoreCase("USEREXTRACTOR");
		TermExtractor extractor = TermExtractorPool.getPool(setting.getExtractor(), useUserExtractor ? setting.getUserExtractor().getSearchClass() : "").acquireExtractor();
		// The pooled PLO extractor is a local, so the PLOextractor field that close() closes is left alone.
		TermExtractor PLOextractor = usePLOExtractor ? PLOExtractorPool.PLO_POOL.acquireExtractor() : null;

		ArrayList<CharVector> keywordList = new ArrayList<CharVector>();	 
		HashMap<CharVector, Boolean> recommendKeywordMap = new HashMap<CharVector, Boolean>();		
		boolean isStopword = false;
		
		try {
			CharVector cv = new CharVector();
			
			if ( useSymbolMap ){
				keywords = symbolMap.get(keywords);
			}
			extractor.setInput(keywords, true);
				
			// A fresh CharVector is created after each term because the list and map keep
			// references to the objects they are given.
			while(extractor.next(cv)){
				isStopword = false;
				if(this.useStopcategory) {
					if(stopcategory.find(cv)) isStopword = true;
				}
				if (!isStopword) {
					keywordList.add(cv);
				}
				
				// The first occurrence of a category-bearing term decides its value: true if it
				// was kept as a keyword, false if it was filtered as a stop category.
				if (this.useCategoryRecommend && hasCategory(cv) && !recommendKeywordMap.keySet().contains(cv)) {
					if (!keywordList.contains(cv)) {
						recommendKeywordMap.put(cv, false);
					} else {
						recommendKeywordMap.put(cv, true);
					}
				}
				cv = new CharVector();
			}
			
			if(usePLOExtractor){
				PLOextractor.setInput(keywords);
				
				// PLO terms skip the stop-category check and are kept only when their whole text
				// is a vocabulary token.
				while(PLOextractor.next(cv)){
					if(word2idx.containsKey(cv.toString())) {
						keywordList.add(cv);
					}
					cv = new CharVector();
				}
			}
		} finally {
			if(useUserExtractor) {
				extractor.close();
			} else {
				TermExtractorPool.getPool(setting.getExtractor(), "").releaseExtractor(extractor);
			}
			
			if(usePLOExtractor) {
				PLOExtractorPool.PLO_POOL.releaseExtractor(PLOextractor);
			}
		}
		
				
		CategorySearchElement[] resultElementArray = null;	
		
		try {
			// On failure, resultElementArray stays null and is replaced by an empty array below.
			TreeMap<Integer, Double> allClassScore = getTfResult(keywordList.toArray(new CharVector[0]));
			
			resultElementArray = new CategorySearchElement[allClassScore.size()];
			int i = 0; 
			for (Map.Entry<Integer, Double> eachclass : allClassScore.entrySet()) {
				String catId = idx2label.get(eachclass.getKey());
				float score = eachclass.getValue().floatValue();
				resultElementArray[i] = new CategorySearchElement(catId, score);
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		if (resultElementArray == null) resultElementArray = new CategorySearchElement[0];
		// resultIndex records the number of model results before any recommended categories are
		// appended.
		int resultIndex = resultElementArray.length;
		
		float sumpr = 0;
		float minpr = Float.POSITIVE_INFINITY;
			
		// sortList is a field shared with expandRecommend and getRecommendResult; clearing it
		// keeps a previous query's recommendations out of this result.
		sortList.clear();
		if (this.useCategoryRecommend && recommendKeywordMap.size() > 0) {
			resultElementArray = expandRecommend(recommendKeywordMap, resultElementArray, resultIndex);
		}
		
		if (sortList.size() == 0) {
			recommendKeywordMap.clear();
		}
		
		// Uses the natural ordering of CategorySearchElement, which decides which entries fall
		// inside from..to.
		Arrays.sort(resultElementArray);
		
		// Clamps to the last element: with 10 elements, from=0 and to=20 gives 10 results, while
		// from=12 gives an empty array.
		if(to >= resultElementArray.length)  to = resultElementArray.length - 1;
		if(from > to) return new CategoryResult[0];
		
		for(int i = from; i <= to; i++) {
			resultElementArray[i].pr = this.trimPr(resultElementArray[i].pr);
		}

		return makeResult(from, to, recommendKeywordMap, resultElementArray, sumpr, minpr);	
	}

	@Override
	public void addDocument(int docid, Document d) throws IRException {
		
	}
	
	private void lock(){
		lock.lock();
	}
	private void unlock(){
		lock.unlock();
	}
	
	public boolean hasCategory(CharVector keyword) {
		return hasHeader(keyword) || categoryRecommend.existTerm(keyword);
	}
	
	private boolean hasHeader(CharVector curKeyword) {
		return categoryRecommend.get(curKeyword.toString()) != null;  
	}

	/**
	 * Turns a probability into a percentage truncated to two decimals: 0.123456 →
	 * floor(1234.56)=1234 → 12.34; recommended elements with pr 1.0 become 100.0.
	 */
	private float trimPr(float pr) {
		return (float)(Math.floor(pr * 10000.0f)/100.0);
	}
	
	/**
	 * Recommendations fill the first slots of result; model elements then fill the rest in sorted
	 * order. Repeated category ids are removed at the end, keeping the first occurrence.
	 */
	private CategoryResult[] makeResult(int from, int to, HashMap<CharVector, Boolean> recommendKeywordMap, CategorySearchElement[] resultElementArray, float sumpr, float minpr) {
		CategoryResult[] result = new CategoryResult[to - from + 1];
			
		Set<String> category = new HashSet<String>();
		
		int recommendCnt = 0;// 카테고리 확장기능 미사용시 추천 결과를 계산하지 않음
		if(useCategoryRecommend) recommendCnt = addRecommendToResultTop(recommendKeywordMap, from, to, result);
		sumpr /= resultElementArray.length;

		if (recommendCnt == 0) {
			for (int i = from; i <= to; i++) {
				result[i - from] = getCategoryResult(resultElementArray[i], minpr, sumpr);
			}
		} else {
			// Model elements are shifted down past the recommendations. With one recommendation
			// and from=0, to=2 the result is [rec, e0, e1]; if e0 is the recommended category it
			// is skipped and the result is [rec, e1, e2].
			int resultCnt = recommendCnt;
			for (int i = from; i <= to; i++) {
				if (resultCnt <= (to - from) && result[i - from] != null) {
					boolean exist = false;
					for (int j = 0; j < recommendCnt; j++) {
						if (resultElementArray[i].categoryID.equals(result[j].catID)) {
							exist = true;
						}
					}
					if (!exist) {
						result[resultCnt++] = getCategoryResult(resultElementArray[i], minpr, sumpr);
					}
				} else if (result[i - from] == null) {
					result[i - from] = getCategoryResult(resultElementArray[i], minpr, sumpr);
				}
			}
		}
		
		// 카테고리 리스트 중복 제거
		List<CategoryResult> dupl = new ArrayList<CategoryResult>();
		// Because the first occurrence is kept, a recommended category stays ahead of the same id
		// coming from the model or from expandRecommend.
		for(CategoryResult cr : result) {
			if(!category.contains(cr.getCatID())) {
				category.add(cr.getCatID());				
				dupl.add(cr);
			}
		}
			
		CategoryResult[] totalResult = new CategoryResult[dupl.size()];
		for (int i = 0; i < dupl.size(); i++) {
			totalResult[i] = dupl.get(i);
		}
		
		return totalResult;
	}

	/**
	 * Copies the recommendations into the front of result and returns how many there are; 0 means
	 * none.
	 */
	private int addRecommendToResultTop(HashMap<CharVector, Boolean> recommendKeywordMap, int from, int to, CategoryResult[] result) {
		int recommendCount = 0;
		CategoryResult[] rResult = null;
		Set<CharVector> keySet = recommendKeywordMap.keySet();
		if((rResult = getRecommendResult(keySet, to, from)) != null) {
			recommendCount = rResult.length;
			System.arraycopy(rResult, 0, result, 0, recommendCount);
		}
		return recommendCount;
	}

	/**
	 * Only the first entry of sortList is turned into a recommendation, so at most one result
	 * comes back. A code known to label2idx gets score 100; an unknown code is returned as is with
	 * score 0.
	 */
	private CategoryResult[] getRecommendResult(Set<CharVector> keywordSet, int to, int from) {
		CategoryResult[] recommendResult = new CategoryResult[to - from + 1];
		HashMap<String, Integer> categoryIdMap = this.label2idx;
		
		boolean hasRecommendedCatId;
		int categoryIdx;
		int resultIndex = 0;
		
		CharVector[] keywordArray = new CharVector[keywordSet.size()];
		keywordSet.toArray(keywordArray);
		
		// 1. 추천할 CATEGORY 선택 (정렬된 목록의 첫 항목)
		List<RecommendCategory> recommendList = new ArrayList<RecommendCategory>();
		if(sortList.size() > 0) {
			recommendList.add(new RecommendCategory(new CharVector(sortList.get(0).getCategory()), 0));
		} else {
			return null;
		}
		
		// 2. CATEGORY 추천 리스트 결과생성
		for (RecommendCategory r : recommendList) {
			String catCode = r.getCv().toString();
			
			if ( categoryIdMap.get(catCode) != null ) {
				categoryIdx = categoryIdMap.get(catCode);
				
				hasRecommendedCatId = false;
				for (int jj = 0; jj < resultIndex; jj++) {
					if (recommendResult[jj].catID == idx2label.get(categoryIdx)) hasRecommendedCatId = true;
				}
				if (!hasRecommendedCatId) {
					recommendResult[resultIndex++] = new CategoryResult(idx2label.get(categoryIdx), 100f);
				}
			} else {
				hasRecommendedCatId = false;
				for (int jj = 0; jj < resultIndex; jj++) {
					if (recommendResult[jj].catID.equals(catCode)) hasRecommendedCatId = true;
				}
				if (!hasRecommendedCatId) {
					recommendResult[resultIndex++] = new CategoryResult(catCode, 0f);
				}
			}
			// Returns the full array once it holds to - from + 1 entries, which with one
			// recommendation happens only when from == to.
			if (resultIndex > (to - from)) return recommendResult;
		}
		if (resultIndex == 0) return null;
		// 3. 결과개수만큼 복사
		CategoryResult[] newResult = new CategoryResult[resultIndex];
		System.arraycopy(recommendResult, 0, newResult, 0, resultIndex);
		return newResult;
	}
	
	/**
	 * Copies the id and the trimmed probability into the result.
	 */
	private CategoryResult getCategoryResult(CategorySearchElement categorySearchElement, float minpr, float sumpr) {
		float pr = categorySearchElement.pr;
		
		return new CategoryResult(categorySearchElement.categoryID, pr);
	}
	
	// 추천 키워드의 카테고리 정보를 카테고리별로 묶고, 개수가 matchProb 이상인 카테고리를
	// 정렬하여 sortList에 저장한 뒤 resultElementArray 뒤에 추가한다.
	private CategorySearchElement[] expandRecommend(HashMap<CharVector, Boolean> recommendKeywordMap, CategorySearchElement[] resultElementArray, int resultIndex) {
		Map<String, RecommendCategoryInfo[]> orderByCategory = new HashMap<String, RecommendCategoryInfo[]>();
		Map<RecommendCategoryInfo, Float> subResult = new HashMap<RecommendCategoryInfo, Float>();
		
		String keyword;
		
		for ( Map.Entry<CharVector, Boolean> entry : recommendKeywordMap.entrySet() ) {
			keyword = entry.getKey().toString();
			
			List<RecommendCategoryInfo> values = categoryRecommend.getCategoryInfo(keyword);
			for (RecommendCategoryInfo rcinfo : values) {
				RecommendCategoryInfo[] old = orderByCategory.get(rcinfo.getCategory());
				if (old != null) {
					RecommendCategoryInfo[] value = new RecommendCategoryInfo[old.length + 1];
					System.arraycopy(old, 0, value, 0, old.length);
					value[value.length - 1] = rcinfo;
					orderByCategory.put(rcinfo.getCategory(), value);
				} else {
					orderByCategory.put(rcinfo.getCategory(), new RecommendCategoryInfo[] { rcinfo });
				}
			}
		}
		
		// A category qualifies only when at least matchProb keywords point to it, with the
		// threshold taken from its first info; e.g. matchProb 2 needs two keywords.
		for (Map.Entry<String, RecommendCategoryInfo[]> order : orderByCategory.entrySet() ) {
			String category = order.getKey();
			RecommendCategoryInfo[] value = order.getValue();
			
			int matchProb = value[0].getMatchProb();
			
			if (value.length >= matchProb) {
				float xqs = 0;
				for (RecommendCategoryInfo rcinfo : value) {
					xqs += (float) (0);
				}
				// The key carries the first term, the threshold and the category; the value is the
				// summed score that sortByValue orders by.
				subResult.put(new RecommendCategoryInfo(value[0].getTerm(), matchProb, category), xqs);
			}
		}
		
		if (subResult.size() > 0) {
			// Replaces the shared sortList that getRecommendResult reads afterwards in makeResult.
			sortList = RecommendCategoryInfo.sortByValue(subResult, false);

			for (RecommendCategoryInfo rcinfo : sortList) {
				resultElementArray = addCategorySearchElement(resultElementArray, rcinfo.getCategory());
			}
		}
		
		return resultElementArray;
	}
	
	/**
	 * Copies into an array one slot longer and appends the category with pr 1.0, which becomes 100
	 * after trimPr.
	 */
	private CategorySearchElement[] addCategorySearchElement(CategorySearchElement[] resultElementArray, String recomCategoryID) {
		CategorySearchElement[] newResultElementArray = new CategorySearchElement[resultElementArray.length + 1];
		System.arraycopy(resultElementArray, 0, newResultElementArray, 0, resultElementArray.length);
		
		CategorySearchElement c = new CategorySearchElement();
		c.categoryID = recomCategoryID;
		c.pr = 1.0f;
		
		newResultElementArray[newResultElementArray.length - 1] = c;
		
		return newResultElementArray;
	}
	
	/**
	 * Smoothed idf: with tf=2, df=9, totalDocSize=99, (99+1)/(9+1)=10, ln 10≈2.303, +1 gives
	 * 3.303, times 2 ≈ 6.61.
	 */
	public static double calTfIdf(int tf, int df, int totalDocSize) {
		double dfScore = (double)(totalDocSize+1)/(df+1);
		double tf_idf =  tf*(Math.log(dfScore)+1);
		
		return tf_idf;
	}
	
	/**
	 * Euclidean norm of the values, e.g. [3, 4] gives 5.
	 */
	public static double calArrNorm(List<Double> tfidfArr) {
		double norm = 0;
    	for ( double eachTfidf : tfidfArr ) {
    		norm += Math.pow(eachTfidf, 2);
    	}
    	return Math.sqrt(norm);
	}
	
	/**
	 * Normalizes in place and returns the same map; replacing values of existing keys during
	 * iteration is not a structural change. All-zero values give 0/0 = NaN.
	 */
	public static TreeMap<Integer, Double> normalize(TreeMap<Integer, Double> tfidfMap) {
		List<Double> tfidfArr =  new ArrayList(tfidfMap.values());
		double norm = calArrNorm(tfidfArr);
		for (Map.Entry<Integer, Double> entry : tfidfMap.entrySet()) {
			tfidfMap.put(entry.getKey(), entry.getValue()/norm);
		}
		return tfidfMap;
	}
	
	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		addDocument(docid, d);		
	}

	@Override
	public void close() throws IRException {
		// Closing the bundle also releases its session; nulling both makes a second close skip
		// this block.
		if ( smb != null ) {
			smb.close();
			smb = null;
			sess = null;
		}
		super.close();
	}

	@Override
	public void flush() throws IRException {
	}

	@Override
	public void clear() throws IRException {
		
	}
	
	@Override
	public char[][] getIndexKeyList(char[] id, char[] key, int start, int length) throws IRException {
		// This service keeps no term index, so there is no key list to return.
		return null;
	}
	@Override
	public IndexKeyDocsResult getIndexKeyDocList(char[] id, char[] key, int start, int length) {
		return null;
	}
	
	@Override
	public boolean categoryIdValidation(String categoryValue){
		// A category id is valid only if it is one of the model's labels from label2idx.json.
		if ( this.label2idx.containsKey(categoryValue) ) {
			return true;
		}
		return false;
	}
	
	@Override
	public FeatureResult searchFeatureInfo(String searchTerm){
		FeatureResult fr = null;
		// A vocabulary token gets a fixed weight of 0.1 and count 1; any other term gets an empty
		// term with -1 values.
		if ( this.word2idx.containsKey(searchTerm) ) {
			fr = new FeatureResult(searchTerm, 0.1f, 1);
			return fr;
		}
		return new FeatureResult("", -1, -1);
	}

	@Override
	public CatStat getCategoryStat() {
		// Returns the label counts from labelcount.json, or null if they were not loaded.
		return this.stat;
	}
}
