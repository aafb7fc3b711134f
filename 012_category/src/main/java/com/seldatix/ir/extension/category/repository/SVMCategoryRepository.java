/*
 * Turns category-labelled documents into SVM training vectors. insert records each document's
 * postings in an in-memory index, gives every new term a sequential id in a B-tree, and stores the
 * raw term/tf list in tempSVMDoc. flush spills the memory index into one of two alternating temp
 * files and merges it with the previous spill. buildIndex merges the last spill with memory and
 * scores each term into featureSet by its maximum chi-square. It then rewrites each stored
 * document into SVMDoc as an L2-normalised tf-idf vector, and close has to come after it.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.structure.IntToVariableByteMap;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.extension.category.CategoryInfo;
import com.seldatix.ir.extension.category.bulk.CategoryMemoryIndex;
import com.seldatix.ir.extension.category.bulk.CategoryPosting;
import com.seldatix.ir.extension.category.bulk.CategoryPostingIterator;
import com.seldatix.ir.extension.category.bulk.MemoryIndexReader;
import com.seldatix.ir.extension.category.bulk.MemoryIndexWriter;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SVMCategoryRepository {
	private static final long serialVersionUID = -2764118783215478553L;

	private static final String categoryIndexFilePrefix = "category.";
	private static final String featureSetFileSuffix = ".fs";
	private static final String categoryInfoFileSuffix = ".info";
	private static final String categoryIndexFileSuffix = ".index";
	private static final String termIdMapFileSuffix = ".term.info";
	private static final String docInfoFileSuffix = ".doc.info";

	private SVMFeatureSet featureSet;
	private BTreeRepository termIdMap;
	private ByteVector temporalKeyVector;
	/**
	 * Next term id for insertTempDoc; each term not yet in termIdMap takes the current value and
	 * advances it by one, so ids run 0, 1, 2, ... in first-seen order.
	 */
	private AtomicInteger keyIndex;
	/**
	 * Per-document term and tf records keyed by document number; buildIndex reads them back and
	 * writes the weighted versions into SVMDoc under the same keys.
	 */
	private IntToVariableByteMap tempSVMDoc;
	private IntToVariableByteMap SVMDoc;

	private String featureSetFileName;
	private String termIdMapFileName;
	private String categoryInfoFileName;
	private String docInfoFileName;
	private String docInfoTempFileName;

	private OutputStream featureSetOS;

	private OutputStream categoryInfoOS;

	private CategoryInfo categoryInfo;

	private String tempFilePath;
	private CategoryMemoryIndex tempIndex;
	/**
	 * Which spill file (0 or 1) the next flush writes; after any flush the other index names the
	 * newest complete spill.
	 */
	private int current = 0;
	/**
	 * Count of completed flushes; while zero no spill file exists, so flush and buildIndex read no
	 * previous file.
	 */
	private int mergeCount = 0;
	private CategorySettingType categorySetting;
	private String prefix;
	private int largeFileSize;
	private int byteMapPageSize;

	public SVMCategoryRepository(String baseDir, CollectionSettingType cs, CategorySettingType s, int btreePageSize) throws IRException {
		categorySetting = s;
		prefix = categorySetting.getId();
		largeFileSize = UnitUtil.toInt(cs.getLargeFileChunksize());
		// Rounds the page size down to a multiple of 12, e.g. 4096 gives 4096 - 4 = 4092; the same
		// value sizes the read buffer in buildIndex.
		byteMapPageSize = btreePageSize - (btreePageSize % 12);

		// Spill files are this path plus ".0" or ".1"; close deletes both.
		tempFilePath = baseDir + categoryIndexFilePrefix + prefix + categoryIndexFileSuffix + ".temp";
		tempIndex = new CategoryMemoryIndex(4096);
		termIdMapFileName = categoryIndexFilePrefix + prefix + termIdMapFileSuffix;
		docInfoTempFileName = categoryIndexFilePrefix + prefix + docInfoFileSuffix + ".temp";
		docInfoFileName = categoryIndexFilePrefix + prefix + docInfoFileSuffix;

		featureSet = new SVMFeatureSet(categorySetting.getFeatureSize(), true);
		termIdMap = new BTreeRepository(baseDir + termIdMapFileName, true, btreePageSize);

		temporalKeyVector = new ByteVector();
		keyIndex = new AtomicInteger(0);
		tempSVMDoc = new IntToVariableByteMap(baseDir + docInfoTempFileName, true, byteMapPageSize, largeFileSize, 100);
		SVMDoc = new IntToVariableByteMap(baseDir + docInfoFileName, true, byteMapPageSize, largeFileSize, 100);

		featureSetFileName = baseDir + categoryIndexFilePrefix + prefix + featureSetFileSuffix;
		categoryInfoFileName = baseDir + categoryIndexFilePrefix + prefix + categoryInfoFileSuffix;

		categoryInfo = new CategoryInfo();
		try {
			featureSetOS = new BufferedOutputStream(new FileOutputStream(featureSetFileName));
			categoryInfoOS = new BufferedOutputStream(new FileOutputStream(categoryInfoFileName));
		} catch (FileNotFoundException e) {
			throw new IRException("CategoryRepository", "[ERROR] initialize CategoryRepository", "Cannot find featureSet or categoryInfo file path.", e);
		}
	}

	public long approxSize() {
		return featureSet.approxSize() + tempIndex.approximateSize() + categoryInfo.approxSize();
	}

	/**
	 * close nulls tempIndex, so buildIndex has to run before it; the feature set and category info
	 * are written in whatever state they hold at this point.
	 */
	public void close() throws IRException {
		tempIndex.clear();
		tempIndex = null;

		new File(tempFilePath + ".0").delete();
		new File(tempFilePath + ".1").delete();

		termIdMap.close();
		tempSVMDoc.close();
		SVMDoc.close();

		try {
			featureSet.writeTo(featureSetOS);
			featureSetOS.close();
		} catch (IOException e) {
			throw new IRException("CategoryRepository", "[ERROR] store featureSet file.", "Cannot store featureSet file.", e);
		}
		try {
			categoryInfo.writeTo(categoryInfoOS);
			categoryInfoOS.close();
		} catch (IOException e) {
			throw new IRException("CategoryRepository", "[ERROR] store categoryInfo file.", "Cannot store categoryInfo file.", e);
		}
	}

	ByteVector writeVector = new WritableByteVector();
	ByteVector result = new ByteVector();

	/**
	 * insertTempDoc keys each document by the current doc count, so this has to follow insert for
	 * buildIndex's keys 0 to docSize-1 to line up.
	 */
	public void incrementDocs() {
		categoryInfo.incrementDocSize();
	}

	// 생성시 호출
	public void insert(String category, CharVector[] terms, int[] tfs, int tfSum) throws IRException {
		// categoryInfo.insertCategory supplies the id that tags the document in both the memory
		// posting index and the temporary document store.
		int catID = categoryInfo.insertCategory(category);
		tempIndex.insert(catID, terms, tfs, tfSum);
		insertTempDoc(catID, terms, tfs);
	}

	private void insertTempDoc(int catID, CharVector[] terms, int[] tfs) throws IRException {
		List<SVMTempTermInfo> termInfoList = new ArrayList<SVMTempTermInfo>();
		for (int i = 0; i < terms.length; i++) {
			byte[] termByte = ByteUtil.writeChars(terms[i]);
			boolean found = termIdMap.find(termByte, temporalKeyVector);
			if (!found) {
				// key가 없을 경우
				// 1. btree key index+1 증가
				int termIndex = keyIndex.getAndIncrement();
				// 2. value 바이트값 생성
				byte[] indexBytes = VectorUtil.intToByte(termIndex);

				// 3. 인서트
				termIdMap.insertIfAbsent(termByte, indexBytes);
			}
			// The record keeps the term characters and raw tf rather than the id; buildIndex later
			// resolves ids through the feature set's vocabulary.
			SVMTempTermInfo termInfo = new SVMTempTermInfo(terms[i].toCharArray(), tfs[i]);
			termInfoList.add(termInfo);
		}
		SVMTempDocument doc = new SVMTempDocument(catID, termInfoList);
		byte[] bArray = doc.serialize();
		tempSVMDoc.put(categoryInfo.getDocSize(), bArray);
	}

	public static double calArrNorm(List<Double> tfidfArr) {
		double norm = 0;
		for (double eachTfidf : tfidfArr) {
			norm += Math.pow(eachTfidf, 2);
		}
		return Math.sqrt(norm);
	}

	/**
	 * Divides every weight by the vector's Euclidean length, keeping the TreeMap's ascending
	 * term-id order: weights 3 and 4 give length sqrt(9 + 16) = 5 and become 0.6 and 0.8. An empty
	 * map yields an empty list.
	 */
	public static List<SVMTermInfo> normalize(TreeMap<Integer, Double> tfidfMap) {
		List<SVMTermInfo> realTermList = new ArrayList<SVMTermInfo>();
		// Map -> List of Double
		List<Double> tfidfArr = new ArrayList<Double>(tfidfMap.values());
		// Vector norm 계산
		double norm = calArrNorm(tfidfArr);
		// map 객체 순회하면서 정규화 하여 리스트에 넣기
		for (Map.Entry<Integer, Double> entry : tfidfMap.entrySet()) {
			SVMTermInfo realTermInfo = new SVMTermInfo();
			realTermInfo.setTermId(entry.getKey());
			realTermInfo.setTfIdf(entry.getValue() / norm);
			realTermList.add(realTermInfo);
		}
		return realTermList;
	}

	/**
	 * Needs every insert, incrementDocs and flush done beforehand; categoryInfo.build runs first,
	 * before getMaxXq reads its doc count and per-category frequencies.
	 */
	public void buildIndex() throws IRException {
		categoryInfo.build();

		// 1. 임시 인덱스 파일과 메모리 인덱스(tempIndex)의 posting 을 병합한다.
		// 2. featureset 자료구조에 해당 term 을 xq 값과 함께 넣어준다.
		// 3. featureset 에 term 을 다 넣었으면, featureset 의 makeResultMap 함수를 호출한다.
		if (mergeCount > 0) {
			// 마지막 남은 데이터를 병합
			System.out.println("Final merge cateogry temp index ...");
			long prevtime = System.currentTimeMillis();

			int readCount = 0;
			// flush toggles current after writing, so the newest complete spill is the file at the
			// other index.
			String prevPath = tempFilePath + '.' + (current == 0 ? 1 : 0);
			MemoryIndexReader reader = null;
			try {
				reader = new MemoryIndexReader(prevPath);
				CategoryPosting post = reader.read();
				while (post != null) {
					// Removing the matching memory posting merges it here and keeps the later pass
					// over tempIndex from adding the same term twice.
					CategoryPosting mpost = tempIndex.remove(post.getKey());
					if (mpost != null) {
						post.merge(mpost);
					}
					int dfSum = post.getDfSum();
					featureSet.addTerm(post.getKey().toCharArray(), getMaxXq(dfSum, post.getSize(), post.getCatIds(), post.getDfs()), dfSum, post,
							termIdMap.getDataSizeLimit());
					readCount++;
					post = reader.read();
				}
			} catch (IOException e) {
				throw new IRException("CategoryRepository", "[ERROR] read temp index", "Cannot read temp index", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}

			System.out.println("Final merge cateogry temp index ... " + (System.currentTimeMillis() - prevtime) + "ms");
		}
		// What is left in memory are terms absent from the last spill, scored the same way.
		CategoryPostingIterator iterator = tempIndex.iterator();
		CategoryPosting post = iterator.next();
		while (post != null) {
			int dfSum = post.getDfSum();
			featureSet.addTerm(post.getKey().toCharArray(), getMaxXq(dfSum, post.getSize(), post.getCatIds(), post.getDfs()), dfSum, post,
					termIdMap.getDataSizeLimit());
			post = iterator.next();
		}
		System.out.println("Make result feature map");
		featureSet.makeResultMap();
		tempIndex.clear();

		// featureset 의 vocabulary 로 doc input file 만들어줌

		System.out.println("Final make SVM Doc input ...");
		long prevtime = System.currentTimeMillis();
		int docSize = categoryInfo.getDocSize();
		byte[] result = new byte[byteMapPageSize];
		for (int i = 0; i < docSize; i++) {
			tempSVMDoc.get(i, result);
			SVMTempDocument tempDoc = SVMTempDocument.deserialize(result);
			int catID = tempDoc.getCatID();
			List<SVMTempTermInfo> tempTermList = tempDoc.getTermList();
			TreeMap<Integer, Double> tmap = new TreeMap<Integer, Double>();
			for (int j = 0; j < tempTermList.size(); j++) {
				SVMTempTermInfo tempTermInfo = tempTermList.get(j);
				char[] term = tempTermInfo.getTerm();
				int tf = tempTermInfo.getTf();

				// df 구하고 <Integer, Double>
				CharVector cv = new CharVector(term, 0, term.length);
				int df = featureSet.getTermDF(cv);
				// Terms for which the feature set reports a df of 0 are left out of the vector, so
				// findTermId is only asked for terms it reports on.
				if (df == 0) {
					continue;
				}

				// findTermId로 id 구하고 위의 df, tfidf계산
				int realTermId = findTermId(cv);
				double realTfIdf = calTfIdf(tf, df, docSize);
				// treemap.put(id, tfidf)
				tmap.put(realTermId, realTfIdf);
			}
			List<SVMTermInfo> realTermList = new ArrayList<SVMTermInfo>();
			realTermList = normalize(tmap);
			SVMDocument realDoc = new SVMDocument(catID, realTermList);

			// featureset 의 vocabulary 와 calTfIdf 로 doc input file 만들어줌
			byte[] serialized = realDoc.serialize();
			SVMDoc.put(i, serialized);
			if (i % 10000 == 0) System.out.println("Final make SVM Doc input ...[" + i + "]");
		}

		System.out.println("Final make SVM Doc input ..." + (System.currentTimeMillis() - prevtime) + "ms");
	}

	/**
	 * Weight is tf * (ln((N + 1) / (df + 1)) + 1); with N = 9, df = 4, tf = 2 this is 2 * (ln 2 +
	 * 1) ≈ 3.386.
	 */
	private double calTfIdf(int tf, int df, int totalDocSize) {
		double dfScore = (double) (totalDocSize + 1) / (df + 1);
		return tf * (Math.log(dfScore) + 1);
	}

	/**
	 * The vocabulary lookup returns an Integer that is unboxed to int, so the term must be present
	 * in the vocabulary.
	 */
	private int findTermId(CharVector cv) throws IRException {
		HashMap<CharVector, Integer> featSet = featureSet.getVocabulary();
		return featSet.get(cv);
	}

	/**
	 * Chi-square score of the term against each category it occurs in, returning the largest;
	 * catSize is the term's total document frequency. With N = 100 documents, term df 20, category
	 * df 30 and 15 shared: B = 5, C = 15, D = 65, so 100 * (15*65 - 15*5)^2 / (30 * 70 * 20 * 80)
	 * ≈ 24.1. With size 0 the result stays negative infinity.
	 */
	private float getMaxXq(int catSize, int size, int[] catIds, int[] dfs) {
		float totalDocs = categoryInfo.getDocSize();
		int termCount = catSize;
		float maxXq = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < size; i++) {
			float inCategory = dfs[i];
			float termNotInCategory = termCount - dfs[i];
			float categoryNotTerm = categoryInfo.getCategoryDFrv(catIds[i]) - dfs[i];
			// Documents with neither the term nor the category: N minus the term's documents minus
			// the category's documents lacking the term.
			float neither = totalDocs - termCount - categoryNotTerm;

			float xq = totalDocs * ((inCategory * neither) - (categoryNotTerm * termNotInCategory)) * ((inCategory * neither) - (categoryNotTerm * termNotInCategory))
					/ ((inCategory + categoryNotTerm) * (termNotInCategory + neither) * (inCategory + termNotInCategory) * (categoryNotTerm + neither));

			if (xq > maxXq) {
				maxXq = xq;
			}
		}
		return maxXq;
	}

	/**
	 * Writes the memory index to the spill file at index current, merging in the previous spill
	 * when one exists, then empties memory and toggles current so the next flush reads what this
	 * one wrote.
	 */
	public void flush() throws IRException {
		MemoryIndexWriter writer = null;
		MemoryIndexReader reader = null;
		System.out.println("Flushing cateogry temp index ...");
		try {
			String currentPath = tempFilePath + '.' + current;
			String prevPath = tempFilePath + '.' + (current == 0 ? 1 : 0);
			writer = new MemoryIndexWriter(currentPath);

			if (mergeCount != 0) {
				reader = new MemoryIndexReader(prevPath);
				CategoryPosting post = reader.read();
				while (post != null) {
					// Postings from the old spill are merged with any memory posting for the same
					// key, then written in the old file's order.
					CategoryPosting mpost = tempIndex.remove(post.getKey());
					if (mpost != null) {
						post.merge(mpost);
					}
					writer.write(post);
					post = reader.read();
				}
				// Memory postings with no counterpart in the old spill go after the merged ones.
				writer.writeAll(tempIndex);
				tempIndex.clear();
			} else {
				writer.writeAll(tempIndex);
				tempIndex.clear();
			}

			mergeCount++;
			current = current == 0 ? 1 : 0;
		} catch (IOException e) {
			throw new IRException("CategoryRepository", "[ERROR] merge temp index", "Cannot merge temp index", e);
		} finally {
			// Close failures are ignored so that one stream failing to close does not skip closing
			// the other.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public HashMap<String, Integer> getCategoryDfs() {
		return categoryInfo.getCategoryDfs();
	}
}
