/*
 * Builds and queries a term-to-category index for a naive Bayes style classifier. A B-tree
 * repository maps each term's bytes to a record of per-category counts, while categoryInfo holds
 * category ids and per-category sums, and featureSet decides which query terms are scored.
 * addDocument joins the configured text fields, extracts distinct terms under the lock, and raises
 * the counts of each term already in the repository for every category of the document.
 * getCategory extracts query terms, scores every category seen in their records by a smoothed
 * log-probability sum, can put recommended categories first, then sorts and turns scores into
 * percentages. The useStopcategory and useCategoryRecommend flags that getCategory sets also steer
 * later addDocument calls, and the sortList field links expandRecommend to getRecommendResult, so
 * those run in that order.
 */
package com.seldatix.ir.extension.category.index.nb;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.search.IndexKeyDocsResult;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.extension.category.CategoryInfo;
import com.seldatix.ir.extension.category.CategoryResult;
import com.seldatix.ir.extension.category.CategorySearchElement;
import com.seldatix.ir.extension.category.FeatureResult;
import com.seldatix.ir.extension.category.RecommendCategoryInfo;
import com.seldatix.ir.extension.category.dic.recommend.RecommendCategory;
import com.seldatix.ir.extension.category.index.AbstractCategoryIndexService;
import com.seldatix.ir.extension.category.plo.PLOExtractorPool;
import com.seldatix.ir.extension.category.repository.FeatureSet;
import com.seldatix.ir.extension.category.stat.CatStat;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class NaiveBayesIndexService extends AbstractCategoryIndexService {

	private static final String featureSetFileSuffix = ".fs";
	private static final String categoryIndexFilePrefix = "category.";
	private static final String categoryIndexFileSuffix = ".index";
	private static final String categoryInfoFileSuffix = ".info";
	private static final String categoryStatFileSuffix = ".stat";

	private String categoryIndexFileName;
	private String featureSetFileName;
	private String categoryInfoFileName;
	private String categoryStatFileName;

	// related to category index data
	private BTreeRepository repository;

	/**
	 * Membership in this set decides which query terms are scored in getCategory; addDocument
	 * never changes it, and flush writes it only when it reports a change.
	 */
	private FeatureSet featureSet;
	/**
	 * Maps category strings to int ids and keeps the per-category document count and DF, TF, PRTF
	 * and TCK sums that scoring divides by.
	 */
	private CategoryInfo categoryInfo;

	/**
	 * Held while the shared extractors are fed in addDocument and while getIndexKeyList reads the
	 * repository; the repository updates in addCategory run outside it.
	 */
	private final ReentrantLock lock;

	private CatStat stat;

	/**
	 * Reused buffer that repository.find fills in addCategory, shared by every call on this
	 * instance.
	 */
	ByteVector writeBV = new WritableByteVector();
	ByteVector readBV = new ByteVector();

	/**
	 * With clean set, it starts an empty repository, an empty feature set and empty category info,
	 * and flushes at once so the files exist. Otherwise it loads the feature set and category info
	 * files and throws IRException if either cannot be read.
	 */
	public NaiveBayesIndexService(CollectionSettingType cs, DocumentSchema schema, CategorySetting categorySetting, String baseDir, boolean clean,
			int btreePageSize) throws IRException
	{
		super(cs, schema, categorySetting, baseDir, clean, btreePageSize);

		// Every file name is category. + prefix + a suffix. Only the index name leaves out
		// baseDir, which the repository path adds below: baseDir "idx/" and prefix "p" give
		// "idx/category.p.index".
		categoryIndexFileName = categoryIndexFilePrefix + prefix + categoryIndexFileSuffix;
		featureSetFileName = baseDir + categoryIndexFilePrefix + prefix + featureSetFileSuffix;
		categoryInfoFileName = baseDir + categoryIndexFilePrefix + prefix + categoryInfoFileSuffix;

		categoryStatFileName = baseDir + categoryIndexFilePrefix + prefix + categoryStatFileSuffix;

		lock = new ReentrantLock();

		repository = new BTreeRepository(this.baseDir + categoryIndexFileName, clean, btreePageSize);

		stat = new CatStat();

		if (!clean)
		{
			try
			{
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(featureSetFileName));
				try
				{
					featureSet = FeatureSet.readFrom(bis);
				}
				finally
				{
					bis.close();
				}
			}
			catch (IOException e)
			{

				throw new IRException("CategoryIndexService", "[ERROR] Load featureSet file", "Cannot load featureSet file.", e);
			}

			try
			{
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(categoryInfoFileName));
				try
				{
					categoryInfo = CategoryInfo.readFrom(bis);
				}
				finally
				{
					bis.close();
				}
			}
			catch (IOException e)
			{
				throw new IRException("CategoryIndexService", "[ERROR] Load categoryInfo file", "Cannot load categoryInfo file.", e);
			}

			try
			{
				// Written only by a full index; before the first one the stat stays empty.
				if (new File(categoryStatFileName).exists()) stat = stat.catStatDeSerialize(categoryStatFileName);
				// Any exception from this query on the loaded or empty stat is turned into a load
				// failure of the constructor.
				stat.getKCatNum(10);
			}
			catch (Exception e)
			{
				throw new IRException("CategoryIndexService", "[ERROR] Load category stat file", "Cannot load category stat file.", e);
			}
		}
		else
		{
			// The feature set is sized from the category setting. flush then writes the repository
			// and any changed file.
			featureSet = new FeatureSet(categorySetting.getFeatureSize());
			categoryInfo = new CategoryInfo();
			flush();
		}
	}

	@Override
	public CatStat getCategoryStat() {
		return stat;
	}

	/**
	 * 문서 추가
	 */
	@Override
	public void addDocument(int docid, Document d) throws IRException
	{
		// Joins the categorize fields in setting order with one '\n' between them: fields "ab" and
		// "cd" become "ab\ncd" (length 2 + 2 + 1).
		char[] categorizeFields = null;
		for (int i = 0; i < categorizeFieldSize; i++) {
			char[] fieldChar = d.getChar(categorizeFieldSettings[i], categorizeFieldIndexes[i]);
			if(categorizeFields == null) {
				categorizeFields = fieldChar;
			} else {
				char[] nCategorizeFields = new char[categorizeFields.length + fieldChar.length + 1];
				// 두 필드의 조합 시 단락 구분을 위해 개행 문자를 넣는다.
				System.arraycopy(categorizeFields, 0, nCategorizeFields, 0, categorizeFields.length);
				nCategorizeFields[categorizeFields.length] = '\n';
				System.arraycopy(fieldChar, 0, nCategorizeFields, categorizeFields.length + 1, fieldChar.length);
				categorizeFields = nCategorizeFields;
			}
		}
		// Symbol mapping is applied to the text here and to the categories below, so
		// discardCategory and the stored category ids see mapped values.
		if (useSymbolMap) categorizeFields = symbolMap.get(categorizeFields);
		String category[] = null;
		// Each value of a multi-valued category field is trimmed. A single field gives a
		// one-element array, whose element is null when the field has no value.
		if (isMultiple) {
			char[][] cats = d.getMultiChar(categoryFieldSetting, categoryFieldIndex);
			category = new String[cats.length];
			for (int i = 0; i < cats.length; i++) {
				category[i] = new String(cats[i]); 
				if(category[i] != null) category[i] = category[i].trim();
			}
		} else { 
			String singleCategory  = d.getString(categoryFieldSetting, categoryFieldIndex);
			if(singleCategory != null){		
				singleCategory = singleCategory.trim();
			}			
			category = new String[] {singleCategory};
		}
		if (useSymbolMap) {
			for (int i = 0; i < category.length; i++)
				category[i] = symbolMap.get(category[i]);
		}

		// Discarded categories are set to null and counted. If all are discarded, the document
		// changes nothing, not even the document count.
		int discardCount = 0;
		for (int i =0; i < category.length; i++) {
			if(discardCategory.contains(category[i])) {
				category[i] = null;
				discardCount++;
			}
		}
		if(discardCount == category.length) return;

		// Survivors are compacted in their original order: [A, X, B] with X discarded becomes [A,
		// B].
		String [] newCategory = new String[category.length - discardCount];
		int discardedCatCount = 0;
		for(int i = 0; i < category.length; i++) {
			if(category[i] != null) newCategory[discardedCatCount++] = category[i];
		}
		category = newCategory;

		int stopwordCount = 0;

		{
			// The set removes duplicates, so a term counts once per document however often it
			// occurs, which is why addCategory uses tf 1.
			HashSet<CharVector> termSet = new HashSet<CharVector>();
			// Only the shared extractors le, extractor and PLOextractor are used under the lock;
			// the term array is built and the repository updated after it is released.
			lock();
			try
			{
				le.setInput(categorizeFields);

				CharVector line = new CharVector();
				while (le.next(line)) {
					// A fresh CharVector follows each term kept in termSet, because the set holds
					// the object itself and reusing it would change a stored key.
					CharVector cv = new CharVector();
					extractor.setInput(line.vector, line.start, line.length, true);

					boolean isStopword = false;
					while (extractor.next(cv)) {

						isStopword = false;
						// The stopcategory check depends on useStopcategory, whose value is the
						// one the last getCategory call set.
						if (useStopcategory && stopcategory.find(cv)) {
							isStopword = true;
							stopwordCount++;
						}

						// validate term and add terms
						if (isStopword == false && validateTerm(cv))
						{
							termSet.add(cv);
							cv = new CharVector();
						}

					} // while extractor.next

					// Terms from the PLO extractor skip the stopcategory check but must still pass
					// validateTerm.
					if (usePLOExtractor == true)
					{
						PLOextractor.setInput(line.toCharArray());
						while (PLOextractor.next(cv))
						{
							if (validateTerm(cv))
							{
								termSet.add(cv);
								cv = new CharVector();
							}
						}
					}
				} // while le.next
			}
			finally
			{
				unlock();
			}

			CharVector[] terms = new CharVector[termSet.size()];
			Iterator<CharVector> iter = termSet.iterator();
			int i = 0;
			while (iter.hasNext())
			{
				CharVector term = iter.next();
				terms[i] = term;
				i++;
			}

			// Every remaining category gets the same term array, so a document with two categories
			// adds its terms to both.
			for (i = 0; i < category.length; i++) {
				addCategory(category[i], terms);
			}


			// 문서 추가시에 자질은 추가되지 않는다.
			categoryInfo.incrementDocSize();
		}
	}

	/**
	 * 문서 수정
	 */
	@Override
	public void updateDocument(int docid, Document d) throws IRException
	{
		// An update is indexed as one more add, so the counts from the document's earlier version
		// stay in the index.
		addDocument(docid, d);
	}

	/**
	 * Registers the category in categoryInfo to get its int id. For each term that already has a
	 * repository record, it rewrites the record through incrementCategory and raises the
	 * category's DF, TF and PRTF sums. Terms with no record are skipped. tf is 1 and PRTF is
	 * tf*1000/tfSum in integer math: 8 terms give 125 and 3 terms give 333. An empty array runs no
	 * loop, so no division by zero occurs.
	 */
	public void addCategory(String category, CharVector terms[]) throws IRException
	{
		// 카테고리 ID를 저장한다.
		int catID = categoryInfo.insertCategory(category);

		int tfSum = terms.length;
		int tf = 1;
		// 각 자질에 대해 카테고리 ID와 count를 증가한다.
		for(int i=0; i < terms.length; i++) {

			byte [] bterm = VectorUtil.charToByte(terms[i].vector, terms[i].start, terms[i].length);

			// writeBV receives the stored record; incrementCategory copies it before editing.
			if (repository.find(bterm, writeBV))
			{
				byte [] bytes = incrementCategory(writeBV, catID, tf, tf * 1000 / tfSum); // 카테고리ID를 더하고 자질빈도를 증가한다.

				repository.insertOverride(bterm, bytes);

				// The category sums rise for every found term, whether or not incrementCategory
				// could append an entry for the category.
				categoryInfo.incrementCategoryDFSum(catID, 1); // 카테고리별 자질별 DF 더하기
				categoryInfo.incrementCategoryTFSum(catID, tf); // 카테고리별 자질별 TF 더하기
				categoryInfo.incrementCategoryPRTFSum(catID, tf * 1000 / tfSum); // 카테고리별 자질별 PRTF 더하기
			}
		}
	}

	/**
	 * 자질 별 카테고리 빈도를 구성한다.
	 *
	 * <pre>
	 * 자질 별 카테고리 빈도는 다음과 같이 구성된다.
	 *
	 * +---------+--------+-------+----+----+------+-----+
	 * | catSize | catCnt | catID | DF | TF | PRTF | ... |
	 * +---------+--------+-------+----+----+------+-----+
	 *      4    |   4    |   4   | 4  |  4 |   4  | ... |
	 * </pre>
	 *
	 * @param resultVector 저장된 자질 정보
	 * @param catID 카테고리 ID
	 * @return 갱신된 자질 정보
	 * @throws IRException
	 */
	private byte[] incrementCategory(ByteVector resultVector, int catID, int tf, int prtf) throws IRException
	{
		// Copies the record out of the shared buffer so that edits, and a grown array, work on an
		// owned copy.
		byte[] rtBytes = new byte[resultVector.length];
		System.arraycopy(resultVector.vector, resultVector.start, rtBytes, 0, resultVector.length);

		int offset = 0;

		// 카테고리 수 증가시킨다.
		int catSize = VectorUtil.readInt(rtBytes, offset);
		// catSize, the first int, rises on every call, even when the category already exists or
		// the append below is refused. size, the second int, counts the 16-byte entries.
		VectorUtil.writeInt(rtBytes, offset, catSize+1);
		offset += 4;
		int size = VectorUtil.readInt(rtBytes, offset);
		offset += 4;

		boolean containCategory = false;

		// Entries are 16 bytes each, starting at offset 8. On a match DF is raised by 1, TF and
		// PRTF by the given counts.
		for (int cc = 0; cc < size; cc++)
		{
			int curCat = VectorUtil.readInt(rtBytes, offset);
			offset += 4;

			if (!containCategory && catID == curCat)
			{
				containCategory = true;

				int curDf = VectorUtil.readInt(rtBytes, offset);
				VectorUtil.writeInt(rtBytes, offset, curDf + 1);
				VectorUtil.writeInt(rtBytes, offset + 4, VectorUtil.readInt(rtBytes, offset + 4) + tf);
				VectorUtil.writeInt(rtBytes, offset + 8, VectorUtil.readInt(rtBytes, offset + 8) + prtf);

				break;
			} 
			// skip DF, TF, PRTF
			offset += 12;
		}

		// For an existing category the record keeps its length and the category's TCK does not
		// change.
		if (containCategory) return rtBytes;

		// A new entry is appended only while the record stays within 16378 bytes. A record of 8 +
		// 16*1023 = 16376 bytes has no room, so it is returned with catSize raised and size
		// unchanged.
		if ( rtBytes.length + 16 > 16378 )
			return rtBytes;

		// 새로운 카테고리를 UPDATE한다.
		byte[] resultBytes = new byte[rtBytes.length + 16];
		System.arraycopy(rtBytes, 0, resultBytes, 0, rtBytes.length);

		// The new entry goes right after the last one, at 8 + 16*size: with size 2 it starts at
		// byte 40.
		VectorUtil.writeInt(resultBytes, 4, size+1);
		int noffset = 8 + (16 * size);
		VectorUtil.writeInt(resultBytes, noffset, catID);

		// A new entry starts with DF 1 and the given TF and PRTF.
		VectorUtil.writeInt(resultBytes, noffset + 4, 1);

		VectorUtil.writeInt(resultBytes, noffset + 8, tf);

		VectorUtil.writeInt(resultBytes, noffset + 12, prtf);

		// TCK of the category rises only when the category gains an entry in a new term's record.
		categoryInfo.incrementCategoryTCK(catID);

		return resultBytes;
	}

	private boolean validateTerm(CharVector cv)
	{
		// Rejects terms of 32 or more chars. It keeps a term only if some char is alphabetic by
		// CharUtil.isAlpha or is a precomposed Hangul syllable (U+AC00 to U+D7A3). So digit-only
		// or symbol-only terms and empty terms return false.
		if (cv.length >= 32) return false;
		boolean enable = false;
		for (int i = 0; i < cv.length; i++)
		{
			if (CharUtil.isAlpha(cv.vector[cv.start + i]))
			{
				enable = true;
				break;
			}
			else if (cv.vector[cv.start + i] >= '\uAC00' && cv.vector[cv.start + i] < '\uD7A4')
			{
				enable = true;
				break;
			}
		}
		return enable;

	}

	/**
	 * 카테고리 검색
	 */
	@Override
	public CategoryResult[] getCategory(char[] keywords, int from, int to, String option, boolean useStopcategory, boolean useCategoryRecommend)
			throws IRException
	{
		// These are instance fields, so the values given here also decide whether later
		// addDocument calls check stopcategory.
		this.useStopcategory = useStopcategory;
		this.useCategoryRecommend = useCategoryRecommend;
		
		if (this.useStopcategory)
		{
			// The stopcategory and recommend dictionaries are reloaded on each query that uses
			// them.
			stopcategory.reload();
		}
		if (this.useCategoryRecommend)
		{
			categoryRecommend.reload();
		}

		/*
		 * Tokenizing
		 */
		boolean useUserExtractor = setting.getExtractor().equalsIgnoreCase("USEREXTRACTOR");
		// A user extractor is built from its search class and closed in finally; any other
		// extractor comes from the pool for the setting's name and is released back to it.
		TermExtractor extractor = TermExtractorPool.getPool(setting.getExtractor(), (useUserExtractor) ? setting.getUserExtractor().getSearchClass() : "").acquireExtractor();
		// The pooled PLO extractor is a local too, so the PLOextractor field that addDocument uses
		// under the lock is left alone.
		TermExtractor PLOextractor = (usePLOExtractor == true) ? PLOExtractorPool.PLO_POOL.acquireExtractor() : null;
		// keywordMap counts the occurrences of feature-set terms in the query. recommendKeywordMap
		// holds the query terms known to the recommend dictionary, with true when the term had
		// already been counted in keywordMap at its first occurrence.
		HashMap<CharVector, Integer> keywordMap = new HashMap<CharVector, Integer>();
		HashMap<CharVector, Boolean> recommendKeywordMap = new HashMap<CharVector, Boolean>();
		try
		{
			CharVector cv = new CharVector();
			if (useSymbolMap) keywords = symbolMap.get(keywords);
			extractor.setInput(keywords, true);

			boolean isStopword = false;
			while (extractor.next(cv)) {
				isStopword = false;

				if (this.useStopcategory && stopcategory.find(cv))
				{
					isStopword = true;
				}

				// Only feature-set terms that are not stopcategory words count: query "a b a" with
				// a and b both features gives {a:2, b:1}.
				if (!isStopword && featureSet.contains(cv))
				{
					//TF 값을 증가
					Integer tf = keywordMap.get(cv);
					if (tf == null) keywordMap.put(cv, 1);
					else keywordMap.put(cv, tf + 1);
				}

				if (this.useCategoryRecommend)
				{
					// The first occurrence fixes a term's flag, because the containsKey check
					// skips later ones.
					if (hasCategory(cv) && !recommendKeywordMap.keySet().contains(cv))
					{	
						if (keywordMap.get(cv) == null)
						{
							recommendKeywordMap.put(cv, false);
						}
						else
						{
							recommendKeywordMap.put(cv, true);
						}
					}
				}

				// A fresh CharVector per token is needed because both maps keep the key object.
				cv = new CharVector();
			} // while extractor.next


			if (usePLOExtractor == true)
			{
				// PLO terms from the same keywords add to the counts without a stopcategory check
				// and without recommend handling.
				PLOextractor.setInput(keywords);
				while (PLOextractor.next(cv))
				{
					if (featureSet.contains(cv))
					{

						Integer tf = keywordMap.get(cv);
						if (tf == null) keywordMap.put(cv, 1);
						else keywordMap.put(cv, tf + 1);

					}
					cv = new CharVector();
				}

			}

		} // try
		finally
		{
			if (useUserExtractor) extractor.close();
			else TermExtractorPool.getPool(setting.getExtractor(), "").releaseExtractor(extractor);

			if (usePLOExtractor == true) PLOExtractorPool.PLO_POOL.releaseExtractor(PLOextractor);
		}


		// nd becomes the total count of counted query terms, td the number of distinct ones, and
		// docs the number of indexed documents.
		int nd = 0; // sum of term frequency
		int docs = categoryInfo.getDocSize(); // total number of docs
		int td = keywordMap.size(); // size of input terms

		HashMap<Integer, CategorySearchElement> resMap = new HashMap<Integer, CategorySearchElement>();

		// Option "0", "1" or "2" picks DF, TF or PRTF counts. Non-numeric text throws
		// NumberFormatException, and any other number leaves nc and cdf unassigned by this class.
		int optionValue = Integer.parseInt(option);

		// Creates one element for each category found in any query term's record and returns nd.
		nd += readTermInfoFromRepository(optionValue, keywordMap, resMap);

		// Sets nc, tck, zprtc and the prior part of pr for each of those categories.
		calculateAndReadFromCategoryInfo(optionValue, nd, docs, resMap);


		ByteVector bv = new ByteVector();
		Iterator<CharVector> iter = keywordMap.keySet().iterator();

		// Category ids index this array, so every id in a record must be below getCategorySize().
		boolean [] contain = new  boolean[categoryInfo.getCategorySize()];

		while(iter.hasNext()) {
			Arrays.fill(contain,  false);

			CharVector aterm = iter.next();
			int tf =keywordMap.get(aterm);

			byte [] bterm = VectorUtil.charToByte(aterm.vector, aterm.start, aterm.length);

			// Terms without a record add nothing to any category.
			if (!repository.find(bterm, bv)) 
			{	
				continue;
			}

			// Smoothed share of the term in the query: tf 2, nd 3 and td 2 give 2.5 / 4 = 0.625.
			float prtd = (float)(tf+0.5)/(nd + 0.5f*td);

			int offset = bv.start;
			offset += 4; // ignore catSize

			int size = VectorUtil.readInt(bv.vector, offset);
			offset += 4;

			int catIds [] = new int[size];
			int dfs[] = new int[size];
			int ctfs[] = new int[size];
			int prtfs[] = new int[size];

			for(int i = 0; i < size; i++) {
				catIds[i] = VectorUtil.readInt(bv.vector, offset);
				offset += 4;

				dfs[i] = VectorUtil.readInt(bv.vector, offset);
				offset += 4;

				ctfs[i] = VectorUtil.readInt(bv.vector, offset);
				offset += 4;

				prtfs[i] = VectorUtil.readInt(bv.vector, offset);
				offset += 4;

				CategorySearchElement c = resMap.get(catIds[i]);
				if(c != null) {
					if(optionValue == 0)
					{
						c.cdf = dfs[i];
					} 
					else if (optionValue == 1)
					{
						c.cdf = ctfs[i];
					} 
					else if (optionValue == 2)
					{
						c.cdf = prtfs[i];
					}

					// With cdf 3, nc 20 and tck 10, prtc is 3.5 / 25 = 0.14. pr then gains 0.625 *
					// ln(0.14 / 0.625), which is about -0.935.
					c.prtc = (c.cdf + 0.5f)/(c.nc + 0.5f*c.tck);

					c.pr += (float)(prtd * Math.log(c.prtc/prtd));
					if(!contain[catIds[i]]) 
					{
						contain[catIds[i]] = true;
					}

				}
			}

			// Candidate categories missing from this term's record get the zero-count estimate
			// zprtc instead, so each candidate is scored over every term.
			for (int i = 0; i < categoryInfo.getCategorySize(); i++)
			{
				if (!contain[i])
				{
					CategorySearchElement c = resMap.get(i);
					if(c != null) 
					{
						c.pr += (float)(prtd*Math.log(c.zprtc/prtd));
					}
				}
			}
		}

		// add all maps to array for sorting
		CategorySearchElement[] resultElementArray = new CategorySearchElement[resMap.size()];
		// sumpr and minpr are taken over the scored categories only, before any recommended
		// element is appended.
		Iterator<Integer> sresIter = resMap.keySet().iterator();
		int i;
		int resultIndex = 0;
		float sumpr = 0, minpr = Float.POSITIVE_INFINITY;
		while(sresIter.hasNext()) { // resultElementArray 채우기
			i = sresIter.next();
			resultElementArray[resultIndex] = resMap.get(i);
			resultElementArray[resultIndex].categoryID = categoryInfo.getCategoryID(i);
			sumpr += resultElementArray[resultIndex].pr;
			if(minpr > resultElementArray[resultIndex].pr) minpr = resultElementArray[resultIndex].pr;
			resultIndex++;
		}

		// reset previous recommendation result
		sortList.clear();
		// sortList is a shared field. It was cleared just above, expandRecommend refills it, and
		// getRecommendResult in makeResult reads it.
		if (this.useCategoryRecommend && recommendKeywordMap.size()>0)
		{
			resultElementArray = expandRecommend(recommendKeywordMap, resultElementArray, resultIndex);
		}

		// When no category was recommended, the keyword map is emptied before makeResult runs.
		if (sortList.size() == 0)
		{
			recommendKeywordMap.clear();
		}

		// The natural order of CategorySearchElement fixes the order; from and to then pick
		// positions in it.
		Arrays.sort(resultElementArray);

		// to is clamped to the last index: 5 results and to 9 give 4. An empty array gives to -1,
		// so from 0 returns an empty result.
		if(to >= resultElementArray.length) to = resultElementArray.length - 1;
		if(from > to) return new CategoryResult[0];
		return makeResult(from, to, recommendKeywordMap, resultElementArray, sumpr, minpr);
	}

	/**
	 * True when the keyword is a header in the recommend dictionary or a term it knows.
	 */
	public boolean hasCategory(CharVector keyword)
	{
		return hasHeader(keyword) || categoryRecommend.existTerm(keyword);
	}

	private boolean hasHeader(CharVector curKeyword)
	{
		return (categoryRecommend.get(curKeyword.toString()) != null);
	}

	/**
	 * Adds up the query tfs into nd. For each category id found in any query term's record, it
	 * creates an element holding the category's string id, once per id; the scores are filled in
	 * later.
	 */
	private int readTermInfoFromRepository(int option, HashMap<CharVector, Integer> keywordMap, HashMap<Integer, CategorySearchElement> resMap) throws IRException
	{
		int nd = 0;
		Iterator<CharVector> iter = keywordMap.keySet().iterator();
		ByteVector bv = new ByteVector();

		while(iter.hasNext()) { // repository index 읽기

			CharVector aterm = iter.next();

			int tf = keywordMap.get(aterm);
			nd += tf;

			byte [] bterm = VectorUtil.charToByte(aterm.vector, aterm.start, aterm.length);

			repository.find(bterm, bv);

			int offset = bv.start;
			offset += 4; // ignore catSize

			int size = VectorUtil.readInt(bv.vector, offset);
			offset += 4;
			for(int i = 0; i < size; i++) {
				int catId = VectorUtil.readInt(bv.vector, offset);
				offset += 4;

				int df = VectorUtil.readInt(bv.vector, offset);
				offset += 4;

				int ctf = VectorUtil.readInt(bv.vector, offset);
				offset += 4;

				int prtf = VectorUtil.readInt(bv.vector, offset);
				offset += 4;

				CategorySearchElement c = resMap.get(catId);
				if(c == null) {
					c = new CategorySearchElement();
					c.categoryID = categoryInfo.getCategoryID(catId);

					// resMap에 카테고리 정보를 담아만 둔다.
					resMap.put(catId, c);
				}
			}
		}
		return nd;
	}

	/**
	 * For each candidate it sets nc from the sum picked by option, then tck, zprtc = 0.5/(nc +
	 * 0.5*tck), prior prck = category docs / total docs, and pr = ln(prck)/nd. With 20 of 100 docs
	 * and nd 4, pr = ln(0.2)/4, about -0.402. nd is at least 1 here, because resMap is filled only
	 * when keywordMap has terms.
	 */
	private void calculateAndReadFromCategoryInfo(int option, int nd, int docs, HashMap<Integer, CategorySearchElement> resMap)
	{
		// resMap이 초기화된 CategorySearchObject의 목록을 가지고 있으
		// resMap을 한바퀴 돌면서 카테고리 빈도의 합계를 계산하고 카테고리에 속한 문서수를 계산한다.
		Iterator<Integer> resIter = resMap.keySet().iterator();
		while(resIter.hasNext()) {
			Integer i = resIter.next();
			CategorySearchElement c = resMap.get(i);

			if(option == 0)
			{
				c.nc = categoryInfo.getCategoryDFSum(i);
			}
			else if (option == 1)
			{
				c.nc = categoryInfo.getCategoryTFSum(i);
			}
			else if (option == 2)
			{
				c.nc = categoryInfo.getCategoryPRTFSum(i);
			}

			c.tck = categoryInfo.getCategoryTCKrv(i);
			c.zprtc = 0.5f/(c.nc + 0.5f*c.tck);


			// k카테고리에 속한 문서수를 구한다.
			int cdocs = categoryInfo.getCategoryDFrv(i);

			c.prck = (float)cdocs/docs;
			c.pr = (float)(Math.log(c.prck)/nd);
		}
	}

	/**
	 * Groups the recommend entries of all recommend keywords by category. A category qualifies
	 * when its entry count reaches the matchProb of its first entry: matchProb 2 needs entries
	 * from two keywords. Its score is the sum of searchFeatureInfo xq values for its entries'
	 * terms, where a term outside the feature set adds -1. Qualifying categories, ordered by
	 * sortByValue, go into sortList and are appended to the results with pr 0.
	 */
	private CategorySearchElement[] expandRecommend(HashMap<CharVector, Boolean> recommendKeywordMap,
			CategorySearchElement[] resultElementArray, int resultIndex) {

		Map<String, RecommendCategoryInfo[]> orderByCategory = new HashMap<String, RecommendCategoryInfo[]>();
		Map<RecommendCategoryInfo, Float> subResult = new HashMap<RecommendCategoryInfo, Float>();

		for (Map.Entry<CharVector, Boolean> entry : recommendKeywordMap.entrySet()) {
			String keyword = entry.getKey().toString();

			List<RecommendCategoryInfo> values = categoryRecommend.getCategoryInfo(keyword);

			for (RecommendCategoryInfo rcinfo : values) {
				// 1. category 당 몇개의 term이 등장했는지 알기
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

		for (Map.Entry<String, RecommendCategoryInfo[]> order : orderByCategory.entrySet())
		{
			String category = order.getKey();

			RecommendCategoryInfo[] value = order.getValue();
			int matchProb = value[0].getMatchProb();

			if (value.length >= matchProb)
			{
				float xqs = 0;

				// 1. term_match_min 보다 많은 category 중
				// 2. 각각의 term에 대해 등장하는 category term의 xq의 합을 구한다.
				for (RecommendCategoryInfo rcinfo : value) {

					xqs += searchFeatureInfo(rcinfo.getTerm()).getXq();
				}

				subResult.put(new RecommendCategoryInfo(value[0].getTerm(), matchProb, category), Float.valueOf(xqs));
			}
		}

		if (subResult.size() > 0) {
			sortList = RecommendCategoryInfo.sortByValue(subResult, false);
			for (RecommendCategoryInfo rcinfo : sortList) {
				resultElementArray = addCategorySearchElement(resultElementArray, rcinfo.getCategory());
			}
		}

		return resultElementArray;
	}

	/**
	 * Grows the array by one slot for each appended recommended category.
	 */
	private CategorySearchElement[] addCategorySearchElement(
			CategorySearchElement[] resultElementArray, String recomCategoryID) {
		CategorySearchElement[] newResultElementArray = new CategorySearchElement[resultElementArray.length + 1];
		System.arraycopy(resultElementArray, 0, newResultElementArray, 0, resultElementArray.length);
		CategorySearchElement c = new CategorySearchElement();
		c.categoryID = recomCategoryID;
		c.pr = 0;

		newResultElementArray[newResultElementArray.length - 1] = c;

		return newResultElementArray;
	}

	/**
	 * Builds to-from+1 slots, with recommended results first and sorted elements after them,
	 * skipping elements whose id matches a recommended one. It then drops repeated category ids
	 * and keeps each id's first occurrence.
	 */
	private CategoryResult[] makeResult(int from, int to, HashMap<CharVector, Boolean> recommendKeywordMap,
			CategorySearchElement[] resultElementArray, float sumpr, float minpr)
	{
		CategoryResult[] result = new CategoryResult[to-from+1];
		Set<String> category = new HashSet<String>();

		int recommendCnt = 0;
		if (useCategoryRecommend)
		{
			recommendCnt = addRecommendToResultTop(recommendKeywordMap, from, to, result);
		}

		// The divisor counts the appended recommended elements, but their pr of 0 was never added
		// to sumpr.
		sumpr /= resultElementArray.length;

		if (recommendCnt == 0)
		{
			for (int i = from; i <= to; i++)
			{
				result[i - from] = getCategoryResult(resultElementArray[i], minpr, sumpr);
			}
		}
		else
		{
			int resultCnt = recommendCnt;

			for (int i = from; i <= to; i++)
			{
				if (resultCnt > to - from || result[i - from] == null)
				{
					if (result[i - from] == null)
					{
						result[i - from] = getCategoryResult(resultElementArray[i], minpr, sumpr);
					}
				}
				else
				{
					boolean exist = false;

					for (int j = 0; j < recommendCnt; j++)
					{
						if (resultElementArray[i].categoryID.equals(result[j].catID))
						{
							exist = true;
						}
					}

					if (!exist)
					{
						result[resultCnt++] = getCategoryResult(resultElementArray[i], minpr, sumpr);
					}
				}
			}
		}


		List<CategoryResult> dupl = new ArrayList<CategoryResult>();

		for (CategoryResult cr : result)
		{
			if (!category.contains(cr.getCatID()))
			{
				category.add(cr.getCatID());
				dupl.add(cr);
			}

		}

		CategoryResult[] totalResult = new CategoryResult[dupl.size()];
		for (int i = 0; i < dupl.size(); i ++)
		{
			totalResult[i] = dupl.get(i);
		}

		return totalResult;
	}

	/**
	 * Copies the recommended results to the front of result and returns how many there are, 0 when
	 * there are none.
	 */
	private int addRecommendToResultTop(HashMap<CharVector, Boolean> recommendKeywordMap, int from, int to,
			CategoryResult[] result)
	{
		int recommendCount = 0;
		CategoryResult[] rResult = null;

		// valid 한 recommend 여부에 따라 카테고리 반환
		Set<CharVector> keySet = recommendKeywordMap.keySet();
		if ((rResult = getRecommendResult(keySet, to, from)) != null)
		{
			recommendCount = rResult.length;
			System.arraycopy(rResult, 0, result, 0, recommendCount);
		}

		return recommendCount;
	}

	/**
	 * Uses only the top entry of sortList. A code registered in categoryInfo is returned with
	 * score 100, and any other code is returned as it is with score 0. Returns null when sortList
	 * is empty.
	 */
	private CategoryResult[] getRecommendResult(Set<CharVector> keywordSet,int to, int from)
	{
		CategoryResult[] recommendResult = new CategoryResult[to-from+1];
		HashMap<String, Integer> categoryIdMap = categoryInfo.getCategoryIDs();
		int resultIndex = 0;

		CharVector[] keywordArray = new CharVector[keywordSet.size()];
		keywordSet.toArray(keywordArray);

		List<RecommendCategory> recommendList = new ArrayList<RecommendCategory>();

		if(sortList.size() > 0 ) {

			recommendList.add(new RecommendCategory(new CharVector(sortList.get(0).getCategory()), 0));

			for(RecommendCategory recomCategory: recommendList) {

				String catCode = recomCategory.getCv().toString();

				if (categoryIdMap.get(catCode) != null)
				{
					int categoryIdx = categoryIdMap.get(catCode).intValue();
					boolean hasRecommendedCatId = false;

					// 이미 포함되었나 없나를 체크함
					for (int jj = 0; jj < resultIndex; jj++)
					{
						if (recommendResult[jj].catID == categoryInfo.getCategoryID(categoryIdx))
						{
							hasRecommendedCatId = true;
						}
					}

					if (!hasRecommendedCatId)
					{
						recommendResult[resultIndex++] = new CategoryResult(categoryInfo.getCategoryID(categoryIdx), 100f);
					}
				}
				else
				{
					// 이미 포함되었나 없나를 체크함
					boolean hasRecommendedCatId = false;
					for (int jj = 0; jj < resultIndex; jj++)
					{
						if (recommendResult[jj].catID.equals(catCode))
						{
							hasRecommendedCatId = true;
						}
					}

					if (!hasRecommendedCatId)
					{
						recommendResult[resultIndex++] = new CategoryResult(catCode, 0f);
					}
				}
				// Stops as soon as every slot from from to to is filled.
				if ( resultIndex > (to-from) )
					return recommendResult;
			}
		}

		if (resultIndex == 0)
			return null;

		CategoryResult[] newResult = new CategoryResult[resultIndex];
		System.arraycopy(recommendResult, 0, newResult, 0, resultIndex);


		return newResult;
	}

	/**
	 * CategorySearchElement to CategoryResult
	 * @param categorySearchElement 변환할 검색 요소
	 * @param minpr 최소 확률값
	 * @param sumpr 평균 확률값
	 * @return 변환된 카테고리 결과
	 */
	private CategoryResult getCategoryResult(CategorySearchElement categorySearchElement, float minpr, float sumpr)
	{
		// Maps pr onto a percentage using the lowest and the mean pr. With minpr -5, mean -3 and
		// pr -4, this gives ((-5 + 4) + (-3)) / (-8) * 100 = 50.
		float pr = (((1f*(minpr - categorySearchElement.pr)) + (1f*sumpr))/(1f*(minpr + sumpr)))*100;
		return new CategoryResult(categorySearchElement.categoryID, pr);
	}


	/**
	 * index lock
	 */
	private void lock()
	{
		lock.lock();
	}

	/**
	 * index unlock
	 */
	private void unlock()
	{
		lock.unlock();
	}

	/**
	 * 자질 정보 flush
	 */
	@Override
	public void flush() throws IRException
	{
		// The repository is flushed on every call. The two files are rewritten only when their
		// objects report a change, and a write failure throws IRException.
		repository.flush();

		if (featureSet.isChanged())
		{
			try
			{
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(featureSetFileName));
				try
				{
					featureSet.writeTo(bos);
				}
				finally
				{
					bos.close();
				}
			}
			catch (IOException e)
			{
				System.out.println("[CategoryIndexService] : Cannot store featureSet file.");
				throw new IRException("CategoryIndexService", "[ERROR] Store featureSet file", "Cannot store featureSet file.", e);
			}
		}

		if (categoryInfo.isChanged())
		{
			try
			{
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(categoryInfoFileName));
				try
				{
					categoryInfo.writeTo(bos);
				}
				finally
				{
					bos.close();
				}
			}
			catch (IOException e)
			{
				throw new IRException("CategoryIndexService", "[ERROR] Store categoryInfo file", "Cannot store categoryInfo file.", e);
			}
		}
	}

	/**
	 * 자질 검색 API (자질 등장 순서대로 검색)
	 */
	@Override
	public char[][] getIndexKeyList(char[] id, char[] key, int start, int length) throws IRException
	{
		// Returns up to length repository keys from findRightKeys, starting at start, each turned
		// back into chars. It returns an empty array when nothing is found.
		lock();
		try
		{
			byte[] byteKey = VectorUtil.charToByte(key, 0, key.length);
			ByteVector[] keyList = repository.findRightKeys(byteKey, start, length);
			if (keyList == null || keyList.length == 0) return new char[0][];

			char[][] keyArray = new char[keyList.length][];
			for (int i = 0; i < keyList.length; i++)
			{
				keyArray[i] = VectorUtil.byteToChar(keyList[i].vector, keyList[i].start, keyList[i].length);
			}
			return keyArray;
		}
		finally
		{
			unlock();
		}
	}

	@Override
	public IndexKeyDocsResult getIndexKeyDocList(char[] id, char[] key, int start, int length)
	{
		return null;
	}

	/**
	 * 등록된 카테고리(자질) 정보를 반환
	 * @return 등록된 카테고리(자질) 정보
	 */
	public char[][] getFeatureList()
	{
		return featureSet.getTerms();
	}

	/**
	 * 카테고리 ID가 등록된 ID인지 체크합니다
	 * @param categoryValue 확인 할 카테고리 ID
	 * @return 등록된 ID인지 여부
	 */
	@Override
	public boolean categoryIdValidation(String categoryValue)
	{
		// True only for a category string that categoryInfo has registered.
		HashMap<String, Integer> cIdMap = categoryInfo.getCategoryIDs();
		if (cIdMap.containsKey(categoryValue))
			return true;

		return false;
	}

	/**
	 * Feature 정보 검색
	 */
	@Override
	public FeatureResult searchFeatureInfo(String searchTerm)
	{
		// After the contains check, scans the terms linearly and matches ignoring case, returning
		// the first match's xq and df. Otherwise it returns empty term, xq -1 and df -1, and
		// expandRecommend adds that -1 to its sums.
		FeatureResult fr = null;
		if (featureSet.contains(CharVector.valueOf(searchTerm.toCharArray())))
		{
			char[][] terms = featureSet.getTerms();
			float[] xqs = featureSet.getXqs();
			int[] dfs = featureSet.getDfs();

			for (int i = 0; i < terms.length; i++ )
			{
				if(searchTerm.equalsIgnoreCase(String.valueOf(terms[i])))
				{
					fr = new FeatureResult(searchTerm, xqs[i], dfs[i]);
					return fr;
				}
			}
		}
		return new FeatureResult("", -1f, -1);
	}

	/**
	 * Reads only the category ids of a term's record, stepping 16 bytes per entry from byte 8 past
	 * DF, TF and PRTF. Returns null when the term has no record.
	 */
	public int[] getCatIds(char[] term) throws IRException
	{
		ByteVector result = new ByteVector();
		byte[] bterm = VectorUtil.charToByte(term, 0, term.length);
		if (!repository.find(bterm, result)) { System.out.println("feature not found!"); return null; }

		int offset = result.start;
		offset += 4;

		int size = VectorUtil.readInt(result.vector, offset);
		offset += 4;

		int catIds[] = new int[size];
		for(int i = 0; i < size; i++) {
			catIds[i] = VectorUtil.readInt(result.vector, offset);
			offset += 16;
		}

		return catIds;
	}

	public String getCategoryValue(int index) {

		return categoryInfo. getCategoryID(index);
	}

	@Override
	public void clear() throws IRException
	{
		// Resets only the in-memory objects and the repository. stat stays as it is, and the files
		// are rewritten only by a later flush.
		repository.clear();
		featureSet = new FeatureSet(setting.getFeatureSize());
		categoryInfo = new CategoryInfo();
	}

	@Override
	public void close() throws IRException
	{
		// Closes the repository after the base class without calling flush.
		super.close();
		repository.close();
	}

	/**
	 * Both queries are passed on to the stat, which the constructor loaded or left empty.
	 */
	public LinkedHashMap<String, Integer> getKCatNum(int k) throws IRException {

		return stat.getKCatNum(k);
	}

	public LinkedHashMap<String, Integer> getCatNum(String categoryNameRegex) throws IRException {

		return stat.getCatNum(categoryNameRegex);
	}

}
