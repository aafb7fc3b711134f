/*
 * Builds a category term index from documents tagged with a category. Term postings per category
 * are buffered in memory and spilled by flush into one of two temp files, each flush merging the
 * previous file with the buffer. buildIndex merges the last file with what is left in memory,
 * scores every term, and passes it to the feature set. It then adds the kept features' statistics
 * to the category sums and writes their postings to the B-tree. Expected order: incrementDocs and
 * insert, optional flush calls, buildIndex, then close, which writes the feature-set and
 * category-info files.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.extension.category.CategoryInfo;
import com.seldatix.ir.extension.category.bulk.CategoryMemoryIndex;
import com.seldatix.ir.extension.category.bulk.CategoryPosting;
import com.seldatix.ir.extension.category.bulk.CategoryPostingIterator;
import com.seldatix.ir.extension.category.bulk.MemoryIndexReader;
import com.seldatix.ir.extension.category.bulk.MemoryIndexWriter;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Naive Bayes category index builder. Postings are gathered in memory and flushed to two
 * alternating temp files; buildIndex keeps the terms with the best chi-square score and writes
 * their records (catSize, catCnt, then catID, DF, TF, PRTF per category) to the B-tree that
 * NaiveBayesIndexService reads.
 */
public class CategoryRepository {

	/**
	 * Parts of the output file names, for example baseDir + "category." + prefix + ".index" for
	 * the B-tree.
	 */
	private static final String categoryIndexFilePrefix = "category.";
	private static final String featureSetFileSuffix = ".fs";
	private static final String categoryInfoFileSuffix = ".info";
	private static final String categoryIndexFileSuffix = ".index";

	private SVMFeatureSet featureSet;
	private BTreeRepository repository;
	private CategoryInfo categoryInfo;

	private OutputStream featureSetOS;
	private OutputStream categoryInfoOS;

	private String tempFilePath;
	private CategoryMemoryIndex tempIndex;
	/**
	 * Selects the temp file (0 or 1) the next flush writes; mergeCount counts completed flushes,
	 * so zero means no temp file exists yet.
	 */
	private int current = 0;
	private int mergeCount = 0;

	public CategoryRepository(String baseDir, CollectionSettingType cs, String prefix, int featureSize, int btreePageSize) throws IRException {
		// Suffixes ".0" and ".1" are appended to this path to name the two alternating temp files.
		tempFilePath = baseDir + categoryIndexFilePrefix + prefix + categoryIndexFileSuffix + ".temp";
		tempIndex = new CategoryMemoryIndex(4096);
		featureSet = new SVMFeatureSet(featureSize, true);
		repository = new BTreeRepository(baseDir + categoryIndexFilePrefix + prefix + categoryIndexFileSuffix, true, btreePageSize);
		categoryInfo = new CategoryInfo();
		try {
			featureSetOS = new BufferedOutputStream(new FileOutputStream(baseDir + categoryIndexFilePrefix + prefix + featureSetFileSuffix));
			categoryInfoOS = new BufferedOutputStream(new FileOutputStream(baseDir + categoryIndexFilePrefix + prefix + categoryInfoFileSuffix));
		} catch (FileNotFoundException e) {
			throw new IRException("CategoryRepository", "[ERROR] initialize CategoryRepository", "Cannot find featureSet or categoryInfo file path.", e);
		}
	}

	public long approxSize() {
		return featureSet.approxSize() + tempIndex.approximateSize() + categoryInfo.approxSize();
	}

	public void incrementDocs() {
		categoryInfo.incrementDocSize();
	}

	/**
	 * Only registers the category and its postings; the document count is raised separately
	 * through incrementDocs.
	 */
	public void insert(String category, CharVector[] terms, int[] tfs, int tfSum) throws IRException {
		int catID = categoryInfo.insertCategory(category);
		tempIndex.insert(catID, terms, tfs, tfSum);
	}

	public HashMap<String, Integer> getCategoryDfs() {
		return categoryInfo.getCategoryDfs();
	}

	public void flush() throws IRException {
		MemoryIndexWriter writer = null;
		MemoryIndexReader reader = null;
		try {
			writer = new MemoryIndexWriter(tempFilePath + '.' + current);
			// The first flush writes memory alone; later flushes read the file written before.
			// After the first flush current is 1, so the second writes ".1" while reading ".0".
			if (mergeCount != 0) {
				reader = new MemoryIndexReader(tempFilePath + '.' + (current == 0 ? 1 : 0));
				CategoryPosting post = reader.read();
				while (post != null) {
					// Taking the term out of memory merges it exactly once; writeAll below then
					// writes only terms not already in the old file.
					CategoryPosting mpost = tempIndex.remove(post.getKey());
					if (mpost != null) post.merge(mpost);
					writer.write(post);
					post = reader.read();
				}
			}
			writer.writeAll(tempIndex);
			writer.close();
			// Nulled so the finally block does not close the writer a second time.
			writer = null;
			tempIndex.clear();
			mergeCount++;
			// Flip so the file just written becomes the input of the next merge.
			current = current == 0 ? 1 : 0;
		} catch (IOException e) {
			throw new IRException("CategoryRepository", "[ERROR] merge temp index", "Cannot merge temp index", e);
		} finally {
			// Close failures during cleanup are ignored so the original IOException still
			// propagates.
			try {
				if (writer != null) writer.close();
			} catch (IOException e) {
			}
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
			}
		}
	}

	public void buildIndex() throws IRException {
		// Category statistics are built before any term is scored, because getMaxXq reads the
		// document count and per-category document frequencies.
		categoryInfo.build();

		if (mergeCount > 0) {
			MemoryIndexReader reader = null;
			try {
				// current was flipped after the last write, so the other index names the newest
				// complete temp file.
				reader = new MemoryIndexReader(tempFilePath + '.' + (current == 0 ? 1 : 0));
				CategoryPosting post = reader.read();
				while (post != null) {
					CategoryPosting mpost = tempIndex.remove(post.getKey());
					if (mpost != null) post.merge(mpost);
					addFeature(post);
					post = reader.read();
				}
			} catch (IOException e) {
				throw new IRException("CategoryRepository", "[ERROR] read temp index", "Cannot read temp index", e);
			} finally {
				try {
					if (reader != null) reader.close();
				} catch (IOException e) {
				}
			}
		}
		// Terms left in memory here never appeared in the temp file and are scored on their own.
		CategoryPostingIterator iterator = tempIndex.iterator();
		CategoryPosting post = iterator.next();
		while (post != null) {
			addFeature(post);
			post = iterator.next();
		}
		tempIndex.clear();

		// Only the kept features go to the index, and only they count in the category sums.
		char[][] terms = featureSet.getTerms();
		CategoryPosting[] postings = featureSet.getPostings();
		for (int i = 0; i < featureSet.size(); i++) {
			CategoryPosting p = postings[i];
			int[] catIds = p.getCatIds();
			for (int j = 0; j < p.getSize(); j++) {
				categoryInfo.incrementCategoryTCK(catIds[j]);
				categoryInfo.incrementCategoryDFSum(catIds[j], p.getDfs()[j]);
				categoryInfo.incrementCategoryTFSum(catIds[j], p.getTfs()[j]);
				categoryInfo.incrementCategoryPRTFSum(catIds[j], p.getPrtfs()[j]);
			}
			// The term's chars become the B-tree key; insertOverride replaces any record already
			// stored under it.
			repository.insertOverride(VectorUtil.charToByte(terms[i], 0, terms[i].length), p.getBytes());
		}
	}

	private void addFeature(CategoryPosting post) {
		// The summed document frequency across categories serves as the term's document count in
		// the chi-square table.
		int dfSum = post.getDfSum();
		featureSet.addTerm(post.getKey().toCharArray(), getMaxXq(dfSum, post.getSize(), post.getCatIds(), post.getDfs()), dfSum, post,
				repository.getDataSizeLimit());
	}

	/**
	 * The largest chi-square score of the term over its categories.
	 */
	private float getMaxXq(int termCount, int size, int[] catIds, int[] dfs) {
		// Per category a 2x2 table is formed: A in category with term, B term elsewhere, C
		// category without term, D neither; score = N(AD-CB)^2/((A+C)(B+D)(A+B)(C+D)). Example:
		// N=100, termCount=10, A=8, category DF=20 gives B=2, C=12, D=78, numerator
		// 100*600^2=36,000,000, denominator 20*80*10*90=1,440,000, score 25.
		float totalDocs = categoryInfo.getDocSize();
		// With size 0 the loop never runs and negative infinity is returned; a zero denominator
		// gives a float infinity or NaN rather than an exception.
		float maxXq = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < size; i++) {
			float inCategory = dfs[i];
			float termNotInCategory = termCount - dfs[i];
			float categoryNotTerm = categoryInfo.getCategoryDFrv(catIds[i]) - dfs[i];
			float neither = totalDocs - termCount - categoryNotTerm;
			float xq = totalDocs * ((inCategory * neither) - (categoryNotTerm * termNotInCategory)) * ((inCategory * neither) - (categoryNotTerm * termNotInCategory))
					/ ((inCategory + categoryNotTerm) * (termNotInCategory + neither) * (inCategory + termNotInCategory) * (categoryNotTerm + neither));
			if (xq > maxXq) maxXq = xq;
		}
		return maxXq;
	}

	public void close() throws IRException {
		tempIndex.clear();
		// Temp files are removed before the outputs are written.
		new File(tempFilePath + ".0").delete();
		new File(tempFilePath + ".1").delete();
		repository.close();
		IRException error = null;
		// A feature-set failure is held so the category-info file is still written.
		try (OutputStream os = featureSetOS) {
			featureSet.writeTo(os);
		} catch (IOException e) {
			error = new IRException("CategoryRepository", "[ERROR] store featureSet file.", "Cannot store featureSet file.", e);
		}
		try {
			categoryInfo.writeTo(categoryInfoOS);
			categoryInfoOS.close();
		} catch (IOException e) {
			throw new IRException("CategoryRepository", "[ERROR] store categoryInfo file.", "Cannot store categoryInfo file.", e);
		}
		if (error != null) throw error;
	}
}
