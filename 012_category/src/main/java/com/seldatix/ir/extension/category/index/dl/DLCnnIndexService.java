/*
 * Classifies a keyword string into categories with a TensorFlow CNN model, alongside rule-based
 * category recommendations. The constructor loads the vocabulary, the label maps and the label
 * counts from JSON files under baseDir, then loads the SavedModel. getCategory tokenizes the input
 * with pooled extractors and keeps only vocabulary tokens. It scores them through getTfResult and
 * maps the model's class indices back to category ids. When recommendation is on, expandRecommend
 * fills the inherited sortList, which getRecommendResult later reads, so both must run within the
 * same getCategory call. makeResult then puts recommended categories first and drops duplicate
 * ids.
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

public class DLCnnIndexService extends AbstractCategoryIndexService {
	/**
	 * Each of these names is resolved against baseDir: the three JSON files sit under its json/
	 * subdirectory, and the TFModel SavedModel directory sits directly in it.
	 */
	private static final String label2idxJson = "label2idx.json";
	private static final String word2idxJson = "word2idx.json";
	private static final String labelCntJson = "labelcount.json";
	private static final String dlmodel = "TFModel";
	private static final String TfJniWindowsFile = "tensorflow_jni.dll";
	private static final String TfJniLinuxFile1 = "libtensorflow_framework.so";
	private static final String TfJniLinuxFile2 = "libtensorflow_jni.so";

	private String label2idxFileName, word2idxFileName, labelCntFileName;
	private String dlModelFileName;
	public String tfJniWindowFileName;
	public String tfJniLinuxFileName1, tfJniLinuxFileName2;
	
	private final ReentrantLock lock;
	/**
	 * sess and smb stay null when the model files are absent or loading fails; close() checks smb
	 * for null before releasing it.
	 */
	private Session sess = null;
	private SavedModelBundle smb = null;
	/**
	 * word2idx maps token text to the integer id fed to the model; label2idx maps a category id to
	 * its model output index, and idx2label maps that index back.
	 */
	private HashMap<String, Integer> word2idx = null, label2idx = null;
	private HashMap<Integer, String> idx2label = null;
	/**
	 * catStat holds per-label counts from labelcount.json and is wrapped by stat, which
	 * getCategoryStat returns.
	 */
	private HashMap<String, Integer> catStat = null;
	private CatStat stat;
	
	static {
		// Runs once when the class loads, so the native TensorFlow libraries are in place before
		// any SavedModelBundle call; on Linux the framework library is loaded before the JNI
		// library that links against it.
		String tfJniWindowFileName = IrProperties.getHome() + "/util/docker/winJni/" + TfJniWindowsFile;
		String tfJniLinuxFileName1 = IrProperties.getHome() + "/util/docker/linuxJni/" + TfJniLinuxFile1;
		String tfJniLinuxFileName2 = IrProperties.getHome() + "/util/docker/linuxJni/" + TfJniLinuxFile2;

		if (IrProperties.IS_WINDOWS) {
			System.load(tfJniWindowFileName);
		} else {
			System.load(tfJniLinuxFileName1);
			System.load(tfJniLinuxFileName2);
		}
	}

	/**
	 * Loads the model resources only if they exist; otherwise the service is still built, with
	 * null maps and no session.
	 */
	public DLCnnIndexService(CollectionSettingType cs,
			DocumentSchema schema, CategorySetting categorySetting, String baseDir, boolean clean,
			int btreePageSize) throws IRException, IOException {
		super(cs, schema, categorySetting, baseDir, clean, btreePageSize);
		this.label2idxFileName = baseDir + "json/" + label2idxJson;
		this.word2idxFileName = baseDir + "json/" + word2idxJson;
		this.labelCntFileName = baseDir + "json/" + labelCntJson;
		this.dlModelFileName = baseDir + dlmodel;
		
		lock = new ReentrantLock();
		System.out.println("+++++++++ DLCnnIndexService +++++++++");
		
		sess = null;
		
		File label2idxFile=null, word2idxFile=null, dlModelFile=null;

		try {
			label2idxFile = new File(label2idxFileName);
			word2idxFile = new File(word2idxFileName);
			dlModelFile = new File(dlModelFileName);
			
			// If TFModel is not a directory, listFiles() returns null and the resulting exception
			// is caught below; labelcount.json is not checked here, so a missing one also ends in
			// that catch.
			if (label2idxFile.exists() && word2idxFile.exists() && dlModelFile.listFiles().length > 0) {

				JSONParser parser = new JSONParser();
				Object labelJson = parseJsonFile(parser, label2idxFileName);
				Object wordJson = parseJsonFile(parser, word2idxFileName);
				Object labelCntJson = parseJsonFile(parser, labelCntFileName);
				
				word2idx = json2Hashmap((JSONObject) wordJson, "word2idx");
				System.out.println("word2idx loaded...");
				label2idx = json2Hashmap((JSONObject) labelJson, "label2idx");
				System.out.println("label2idx loaded...");
				// idx2label is built from the same label2idx.json object by swapping keys and
				// values, so if two labels share an index, the one visited last wins.
				idx2label = json2Hashmap((JSONObject) labelJson, "idx2label");
				System.out.println("idx2label loaded...");
				catStat = json2Hashmap((JSONObject) labelCntJson, "labelcount");
				stat = new CatStat(catStat);
				System.out.println("labelcount loaded...");

				// Dropping the parsed JSON trees lets them be collected before the model, which
				// may be large, is loaded.
				labelJson = null;
				wordJson = null;
				labelCntJson = null;

				// The "serve" tag selects the serving graph stored in the SavedModel.
				smb = SavedModelBundle.load(dlModelFileName, "serve");
				sess = smb.session();
				System.out.println("TF model loaded...");		
			}

			else {
				System.out.println("There is no word2idx");
				System.out.println("There is no label2idx");
				System.out.println("There is no trained model");
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Skips nulls so the finally block in getTfResult can pass tensors that were never created.
	 */
	private static void closeTensors(Tensor<?>... tensors) {
		for (Tensor<?> t : tensors) {
			if (t != null) {
				t.close();
			}
		}
	}

	/**
	 * json-simple parses JSON integers as Long, which is why values are cast through long to int.
	 * For idx2label the pair {"A01": 3} becomes {3: "A01"}. An unknown type string returns null.
	 */
	public HashMap json2Hashmap(JSONObject obj, String type) {

		if (type.equalsIgnoreCase("word2idx")) {
			HashMap<String, Integer> map = new HashMap();
			for (Object key : obj.keySet()) {
				String word = (String) key;
				int idx = (int) (long) obj.get(word);
				map.put(word, idx);
			}
			return map;

		} else if (type.equalsIgnoreCase("label2idx")) {
			HashMap<String, Integer> map = new HashMap();
			for (Object key : obj.keySet()) {
				String label = (String) key;
				int idx = (int) (long) obj.get(label);
				map.put(label, idx);
			}
			return map;

		} else if (type.equalsIgnoreCase("idx2label")) {
			HashMap<Integer, String> map = new HashMap();
			for (Object key : obj.keySet()) {
				String label = (String) key;
				int idx = (int) (long) obj.get(label);
				map.put(idx, label);
			}
			return map;
			
		} else if (type.equalsIgnoreCase("labelcount")) {
				HashMap<String, Integer> map = new HashMap();
				for (Object key : obj.keySet()) {
					String label = (String) key;
					int cnt = (int) (long) obj.get(label);
					map.put(label, cnt);
				}
				return map;
		}
		else {
			return null;
		}
	}

	/**
	 * Runs the graph three times: once to read max_seq_length, then once each for the sorted class
	 * indices and scores. Input is truncated to maxSeqLen and padded with 0; for example,
	 * maxSeqLen 5 and token ids 7, 2, 9 give [[7, 2, 9, 0, 0]]. Returns a map from class index to
	 * score, or null after printing if anything fails.
	 */
	public TreeMap<Integer, Double> getTfResult(CharVector[] inputArr) throws Exception {
		TreeMap<Integer, Double> allClassScore = null;
		Tensor<?> maxSeqLenTensor = null, result_idx = null, result_score = null;
		Tensor inputTensor = null, dropout_keep_probTensor = null, gpu_train_conditionTensor = null;
		try {
			maxSeqLenTensor = sess.runner().fetch("max_seq_length:0").run().get(0);
			int maxSeqLen = maxSeqLenTensor.intValue();
			if (inputArr.length > maxSeqLen) {
				inputArr = Arrays.copyOfRange(inputArr, 0, maxSeqLen);
			}
			// A fresh int array is all zeros, so positions past the input length stay 0 as
			// padding.
			int[][] vectorArr = new int[1][maxSeqLen];

			for (int i = 0; i < inputArr.length; i++) {
				try {
					vectorArr[0][i] = word2idx.get(inputArr[i].toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A keep probability of 1.0 keeps every unit, so dropout has no effect at inference.
			Float keep_prob = 1.0f;
			Float gpu_train_condition = -1.0f;
			inputTensor = Tensors.create(vectorArr);
			dropout_keep_probTensor = Tensors.create(keep_prob);
			gpu_train_conditionTensor = Tensors.create(gpu_train_condition);
			result_idx = sess.runner().feed("gpu_train_condition:0", gpu_train_conditionTensor)
					.feed("inputs", inputTensor).feed("dropout_keep_prob", dropout_keep_probTensor)
					.fetch("predictions_sorted_idx:0").run().get(0);
			result_score = sess.runner().feed("gpu_train_condition:0", gpu_train_conditionTensor)
					.feed("inputs", inputTensor).feed("dropout_keep_prob", dropout_keep_probTensor)
					.fetch("predictions_sorted_score:0").run().get(0);

			// These buffers assume the model outputs shape [1, number of labels]; copyTo needs the
			// shapes to match.
			int[][] res_idx = new int[1][idx2label.size()];
			float[][] res_score = new float[1][idx2label.size()];

			result_idx.copyTo(res_idx);
			result_score.copyTo(res_score);

			// The TreeMap orders entries by class index, so the model's score order is lost here;
			// getCategory sorts again afterwards.
			allClassScore = new TreeMap<>();
			for (int i = 0; i < idx2label.size(); i++) {
				allClassScore.put(res_idx[0][i], (double)res_score[0][i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("no result");
		} finally {
			closeTensors(maxSeqLenTensor, inputTensor, dropout_keep_probTensor, gpu_train_conditionTensor, result_idx, result_score);
		} 
		
		return allClassScore;
	}

	/**
	 * Extracts vocabulary tokens from keywords, scores them with the model, merges in recommended
	 * categories and returns results from index from to index to, both inclusive, after sorting.
	 */
	@Override
	public CategoryResult[] getCategory(char[] keywords, int from, int to, String option, boolean useStopcategory,
			boolean useCategoryRecommend) throws IRException {
		this.useStopcategory = useStopcategory;
		this.useCategoryRecommend = useCategoryRecommend;
		if (this.useStopcategory) {
			stopcategory.reload();
		}
		if (this.useCategoryRecommend) {
			categoryRecommend.reload();
		}
		// A user extractor is closed rather than returned to a pool, which matches the branch in
		// the finally block below.
		boolean useUserExtractor = setting.getExtractor().equalsIgnoreCase("USEREXTRACTOR");
		TermExtractor extractor = TermExtractorPool
				.getPool(setting.getExtractor(),
						useUserExtractor ? setting.getUserExtractor().getSearchClass() : "")
				.acquireExtractor();
		// The pooled PLO extractor is a local, so the PLOextractor field that close() closes is left alone.
		TermExtractor PLOextractor = usePLOExtractor ? PLOExtractorPool.PLO_POOL.acquireExtractor() : null;
		
		ArrayList<CharVector> keywordList = new ArrayList<CharVector>();
		HashMap<CharVector, Boolean> recommendKeywordMap = new HashMap<CharVector, Boolean>();
		try {
			// A new CharVector is made after each token because the token objects are kept in
			// keywordList and recommendKeywordMap; reusing one would overwrite the stored entries.
			CharVector cv = new CharVector();
			if (useSymbolMap) {
				keywords = symbolMap.get(keywords);
			}

			extractor.setInput(keywords, true);
			boolean isStopword = false;
			while (extractor.next(cv)) {
				isStopword = false;
				if (useStopcategory) {
					if (stopcategory.find(cv)) {
						isStopword = true;
					}
				}
				// Only tokens in the model vocabulary become model input, and stop categories are
				// kept out of it, yet the same tokens may still act as recommendation keys below.
				if (!isStopword) {
					if (word2idx.containsKey(cv.toString())) {
						keywordList.add(cv);
					}
				}
				// The value records whether the keyword was also sent to the model; only its first
				// occurrence is recorded.
				if (useCategoryRecommend && hasCategory(cv) && !recommendKeywordMap.keySet().contains(cv)) {
					if (keywordList.contains(cv) == false) {
						recommendKeywordMap.put(cv, false);
					} else {
						recommendKeywordMap.put(cv, true);
					}
				}
				cv = new CharVector();
			}
			// PLO tokens are added with the vocabulary check only, without the stop-category
			// filter.
			if (usePLOExtractor) {
				PLOextractor.setInput(keywords);
				while (PLOextractor.next(cv)) {
					if (word2idx.containsKey(cv.toString())) {
						keywordList.add(cv);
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
			if (usePLOExtractor) {
				PLOExtractorPool.PLO_POOL.releaseExtractor(PLOextractor);
			}
		}

		CategorySearchElement[] resultElementArray = null;
		
		try {
			// If getTfResult returns null, calling size() throws, and the catch below turns that
			// into an empty result array.
			TreeMap<Integer, Double> allClassScore = getTfResult(keywordList.toArray(new CharVector[0]));
			resultElementArray = new CategorySearchElement[allClassScore.size()];
			int i=0;
			for(Map.Entry<Integer, Double> eachclass : allClassScore.entrySet()) {
				String catId = idx2label.get(eachclass.getKey());
				float score = eachclass.getValue().floatValue();
				resultElementArray[i] = new CategorySearchElement(catId, score);
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultElementArray = new CategorySearchElement[0];
		} 
		
		// resultIndex is the number of model results counted before any recommended categories are
		// appended.
		int resultIndex = resultElementArray.length;
		float sumpr = 0;
		float minpr = Float.POSITIVE_INFINITY;
		
			// sortList is shared instance state: expandRecommend fills it, and getRecommendResult
			// reads it, so it is reset on every call.
			sortList.clear();
			if (useCategoryRecommend && recommendKeywordMap.size() > 0) {
				resultElementArray = expandRecommend(recommendKeywordMap, resultElementArray, resultIndex);
			}

			// If no recommended category qualified, the keyword map is cleared so that makeResult
			// adds no recommendations.
			if (sortList.size() == 0)
				recommendKeywordMap.clear();

			Arrays.sort(resultElementArray);

			// to is clamped to the last valid index. For example, with 10 elements and to 20, to
			// becomes 9; a from beyond that returns an empty result.
			if (to >= resultElementArray.length) {
				to = resultElementArray.length - 1;
			}

			if (from > to) {
				return new CategoryResult[0];
			}

			// Only the returned slice is rounded, using trimPr.
			for (int i = from; i <= to; i++) {
				resultElementArray[i].pr = trimPr(resultElementArray[i].pr);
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

	public boolean hasCategory(CharVector keyword) {
		return hasHeader(keyword) || categoryRecommend.existTerm(keyword);
	}

	private boolean hasHeader(CharVector curKeyword) {
		return categoryRecommend.get(curKeyword.toString()) != null;
	}
	
	/**
	 * Converts a probability to a percentage truncated to two decimals: 0.123456 gives
	 * floor(1234.56) / 100 = 12.34.
	 */
	private float trimPr(float pr) {
		return (float) (Math.floor(pr * 10000) / 100);
	}
	
	/**
	 * Recommended categories take the first slots. Model results then fill the remaining slots,
	 * skipping ids already recommended. A final pass keeps only the first occurrence of each
	 * category id, so a recommended entry wins over a model entry with the same id.
	 */
	private CategoryResult[] makeResult(int from, int to, HashMap<CharVector, Boolean> recommendKeywordMap, CategorySearchElement[] resultElementArray, float sumpr, float minpr) {

		CategoryResult[] result = new CategoryResult[to - from + 1];

		Set<String> category = new HashSet<String>();

		int recommendCnt = 0;

		if (useCategoryRecommend)
			recommendCnt = addRecommendToResultTop(recommendKeywordMap, from, to, result);

		sumpr = sumpr / resultElementArray.length;

		if (recommendCnt == 0) {
			for (int i = from; i <= to; i++) {
				result[i - from] = getCategoryResult(resultElementArray[i], minpr, sumpr);
			}
		} else {
			int resultCnt = recommendCnt;
			for (int i = from; i <= to; i++) {

				if (resultCnt > to - from || result[i - from] == null) {
					if (result[i - from] == null) {
						result[i - from] = getCategoryResult(resultElementArray[i], minpr, sumpr);
					}

					continue;
				}

				boolean exist = false;
				for (int j = 0; j < recommendCnt; j++) {
					if (resultElementArray[i].categoryID.equals(result[j].catID)) {
						exist = true;
					}
				}
				
				if (!exist) {
					result[resultCnt++] = getCategoryResult(resultElementArray[i], minpr, sumpr);
				}
			}
		}

		// The HashSet removes duplicates while dupl keeps the original order.
		List<CategoryResult> dupl = new ArrayList<CategoryResult>();
		for (CategoryResult cr : result) {
			if (!category.contains(cr.getCatID())) {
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
	 * Copies the recommended results into the front of result and returns how many there were, or
	 * 0 when there are none.
	 */
	private int addRecommendToResultTop(HashMap<CharVector, Boolean> recommendKeywordMap, int from, int to,
			CategoryResult[] result) {
		int recommendCount = 0;
		CategoryResult[] rResult = null;
		Set<CharVector> keySet = recommendKeywordMap.keySet();

		if ((rResult = getRecommendResult(keySet, to, from)) != null) {
			recommendCount = rResult.length;

			System.arraycopy(rResult, 0, result, 0, recommendCount);
		}
		return recommendCount;
	}

	/**
	 * Only the top entry of sortList is used. A category known to label2idx gets score 100, with
	 * its id taken back through idx2label. An unknown category keeps its raw code with score 0.
	 * Returns null when nothing was added.
	 */
	private CategoryResult[] getRecommendResult(Set<CharVector> keywordSet, int to, int from) {

		CategoryResult[] recommendResult = new CategoryResult[to - from + 1];
		HashMap<String, Integer> categoryIdMap = label2idx;
		int resultIndex = 0;
		boolean hasRecommendedCatId;
		CharVector[] keywordArray = new CharVector[keywordSet.size()];
		keywordSet.toArray(keywordArray);
		List<RecommendCategory> recommendList = new ArrayList<RecommendCategory>();

		if (sortList.size() > 0) {
			recommendList.add(new RecommendCategory(new CharVector(sortList.get(0).getCategory()), 0));
			for (RecommendCategory rc : recommendList) {
				String catCode = rc.getCv().toString();
				if (categoryIdMap.get(catCode) != null) {
					int categoryIdx = categoryIdMap.get(catCode);
					hasRecommendedCatId = false;
					for (int j = 0; j < resultIndex; j++) {
						if (recommendResult[j].catID == idx2label.get(categoryIdx)) {
							hasRecommendedCatId = true;
						}
					}

					if (!hasRecommendedCatId) {
						recommendResult[resultIndex++] = new CategoryResult(idx2label.get(categoryIdx), 100);
					}

				} else {
					hasRecommendedCatId = false;
					for (int j = 0; j < resultIndex; j++) {
						if (recommendResult[j].catID.equals(catCode)) {
							hasRecommendedCatId = true;
						}
					}

					if (!hasRecommendedCatId) {
						recommendResult[resultIndex++] = new CategoryResult(catCode, 0);
					}
				}

				// Stops once all to - from + 1 slots are filled.
				if (resultIndex > to - from)
					return recommendResult;
			}
		}

		if (resultIndex == 0)
			return null;

		CategoryResult[] newResult = new CategoryResult[resultIndex];

		System.arraycopy(recommendResult, 0, newResult, 0, resultIndex);

		return newResult;
	}

	private CategoryResult getCategoryResult(CategorySearchElement categorySearchElement, float minpr,
			float sumpr) {
		float pr = categorySearchElement.pr;
		return new CategoryResult(categorySearchElement.categoryID, pr);
	}
	
	/**
	 * Groups RecommendCategoryInfo entries by category across all recommendation keywords. A
	 * category qualifies when its number of entries is at least the matchProb of its first entry;
	 * for example, matchProb 2 with two keywords pointing to that category qualifies. Each
	 * qualifying category is stored in sortList and appended to the element array.
	 */
	private CategorySearchElement[] expandRecommend(HashMap<CharVector, Boolean> recommendKeywordMap,
			CategorySearchElement[] resultElementArray, int resultIndex) {
		Map<String, RecommendCategoryInfo[]> orderByCategory = new HashMap<String, RecommendCategoryInfo[]>();
		Map<RecommendCategoryInfo, Float> subResult = new HashMap<RecommendCategoryInfo, Float>();
				
		for(Map.Entry<CharVector, Boolean> entry : recommendKeywordMap.entrySet()) {
			String keyword = entry.getKey().toString();
			List<RecommendCategoryInfo> values = categoryRecommend.getCategoryInfo(keyword);

			for (RecommendCategoryInfo rcinfo : values) {
				RecommendCategoryInfo[] old = orderByCategory.get(rcinfo.getCategory());

				if (old != null) {
					RecommendCategoryInfo[] value = new RecommendCategoryInfo[old.length + 1];
					System.arraycopy(old, 0, value, 0, old.length);
					value[value.length - 1] = rcinfo;
					orderByCategory.put(rcinfo.getCategory(), value);
				} else {
					orderByCategory.put(rcinfo.getCategory(), new RecommendCategoryInfo[]{rcinfo});
				}
			}
		}
		
		for (Map.Entry<String, RecommendCategoryInfo[]> order: orderByCategory.entrySet()) {
			String category = order.getKey();
			RecommendCategoryInfo[] value = order.getValue();
			int matchProb = value[0].getMatchProb();
			if (value.length >= matchProb) {
				float xqs = 0;
				for (RecommendCategoryInfo rcinfo : value) {
					xqs += 0; 
				}

				subResult.put(new RecommendCategoryInfo(value[0].getTerm(), matchProb, category), xqs);
			}
		}

		if (subResult.size() > 0) {
			sortList = RecommendCategoryInfo.sortByValue(subResult, false);
			for (RecommendCategoryInfo rcinfo : sortList) {
				resultElementArray = addCategorySearchElement(resultElementArray, rcinfo.getCategory());
			}
			return resultElementArray;
		} else return resultElementArray;
	}

	/**
	 * Grows the array by one on each call and appends the recommended category with pr 1.0.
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
	 * Computes a smoothed tf-idf as tf * (ln((N+1)/(df+1)) + 1); for example, tf 2, df 0 and N 9
	 * give 2 * (ln 10 + 1), about 6.605.
	 */
	public static double calTfIdf(int tf, int df, int totalDocSize) {
		double dfScore = (double) (totalDocSize+1) / (double) (df+1);
		return tf * (Math.log(dfScore)+1);
	}
	
	
	/**
	 * Returns the Euclidean (L2) norm, the square root of the sum of squares.
	 */
	public static double calArrNorm(List<Double> tfidfArr) {
		double norm = 0;
		for(Double d : tfidfArr) {
			double eachTfidf = d;
			norm += Math.pow(eachTfidf, 2);
		}
		return Math.sqrt(norm);
	}
	
	/**
	 * Divides each value in place by the L2 norm. Calling put on keys that already exist during
	 * iteration does not change the map's structure. An all-zero map divides 0 by 0 and yields
	 * NaN.
	 */
	public static TreeMap<Integer, Double> normalize(TreeMap<Integer, Double> tfidfMap) {
		List<Double> tfidfArr = new ArrayList<Double>(tfidfMap.values());
		double norm = calArrNorm(tfidfArr);
		for(Map.Entry<Integer, Double> entry : tfidfMap.entrySet()) {
			tfidfMap.put(entry.getKey(), (double)entry.getValue()/norm);
		}
		return tfidfMap;
	}

	/**
	 * Delegates to addDocument, which does nothing, so documents never change this model-based
	 * index.
	 */
	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		addDocument(docid, d);
	}
	
	/**
	 * Closing the SavedModelBundle also releases the session it owns, so sess is not closed
	 * separately; setting smb to null makes a second close() skip this step.
	 */
	@Override
	public void close() throws IRException {
		if (smb != null) {
			smb.close();
			smb = null;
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
		return null;
	}

	@Override
	public IndexKeyDocsResult getIndexKeyDocList(char[] id, char[] key, int start, int length) {
		return null;
	}

	/**
	 * A category id is valid exactly when it is a key in label2idx.
	 */
	@Override
	public boolean categoryIdValidation(String categoryValue) {
		if(label2idx.containsKey(categoryValue))
			return true;
		return false;
	}

	/**
	 * A vocabulary word returns a fixed weight of 0.1 and a count of 1; any other term returns an
	 * empty term with -1 values.
	 */
	@Override
	public FeatureResult searchFeatureInfo(String searchTerm) {
		FeatureResult fr=null;
		if(word2idx.containsKey(searchTerm)) {
			fr = new FeatureResult(searchTerm, 0.1f, 1);
			return fr;
		}
		return new FeatureResult("",-1, -1);
	}

	/**
	 * Returns null when labelcount.json was not loaded.
	 */
	@Override
	public CatStat getCategoryStat() {
		return stat;
	}
	

}
