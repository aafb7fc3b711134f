/*
 * Command-line tool that loads a feature set, a category info file and a B-tree index that share
 * one path prefix, then links each feature term to the categories the index lists for it. For
 * every term it prints the term, its xq and its df. It then fetches the index entry for the term's
 * bytes and walks that entry's list of category ids. Each id becomes a category name through
 * CategoryInfo, and the term with its xq and df is appended to a per-name MockCategory in a
 * HashMap. The feature set arrays are parallel, so index i in terms, xqs and dfs describes the
 * same feature.
 */
package com.seldatix.ir.extension.category;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.extension.category.repository.FeatureSet;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 카테고리 정보를 분석하기 위한 용도
 */
public class CategoryAnalyzerApp {
	public static void main( String[] args ) throws IOException, IRException {
		// args[0] is the common path prefix, so with prefix p the files used are p.fs, p.info and
		// p.index.
		String prefix = args[0];
		String fsFile = prefix + ".fs";
		String infoFile = prefix + ".info";
		String indexFile = prefix + ".index";

		// open : FeatureSet
		BufferedInputStream fsBis = new BufferedInputStream(new FileInputStream(fsFile));
		FeatureSet fs = FeatureSet.readFrom(fsBis);
		fsBis.close();
		// open : CategoryInfo
		BufferedInputStream infoBis = new BufferedInputStream(new FileInputStream(infoFile));
		CategoryInfo info = CategoryInfo.readFrom(infoBis);
		infoBis.close();
		// open : BTreeRepository
		BTreeRepository index = new BTreeRepository(indexFile, false, 65536);

		// get FeatureSet : Dfs, Terms, Xqs
		int[] dfs = fs.getDfs();
		char[][] terms = fs.getTerms();
		float[] xqs = fs.getXqs();
		// The loop length comes from dfs, so terms and xqs must hold at least as many entries.
		int currentSize = dfs.length;

		// get term index
		ByteVector result = new ByteVector();
		// category per object
		HashMap<String, MockCategory> map = new HashMap<String, MockCategory>();

		for (int i = 0; i < currentSize; i++) {
			String term = new String(terms[i]);
			System.out.println(term + "\t" + xqs[i] + "\t" + dfs[i]);

			// 키워드를 가져옴
			byte[] bTerm = VectorUtil.charToByte(terms[i], 0, terms[i].length);
			// The entry found for the term is written into the shared ByteVector result, and the
			// parsing below reads its vector and start fields.
			index.find(bTerm, result);

			// category info
			int offset = result.start;
			// Entry layout read here: 4 skipped bytes, an int count, then count pairs of ints,
			// each a category id followed by a second value that is read and discarded. With start
			// 0 and count 2, the ids sit at offsets 8 and 16.
			offset += 4;
			int size = VectorUtil.readInt(result.vector, offset);
			offset += 4;
			for (int cc = 0; cc < size; cc++) {
				int catId   = VectorUtil.readInt(result.vector, offset);
				offset += 4;
				VectorUtil.readInt(result.vector, offset);
				offset += 4;
				// The numeric id is turned into a name through the reverse array in CategoryInfo,
				// so it must be below the number of categories loaded from the .info file.
				String catName = info.getCategoryID(catId);

				MockCategory mockCategory = map.get(catName);
				if (mockCategory == null) {
					// On the first occurrence of a category, its TCK and DF sum are copied from
					// CategoryInfo, and arrays of capacity 8 are started with this term at slot 0.
					mockCategory = new MockCategory();
					mockCategory.tck = info.getCategoryTCKrv(catId);
					mockCategory.dfSum = info.getCategoryDFSum(catId);
					mockCategory.terms = new String[8];
					mockCategory.xqs = new float[8];
					mockCategory.dfs = new int[8];
					mockCategory.terms[0] = term;
					mockCategory.xqs[0] = xqs[i];
					mockCategory.dfs[0] = dfs[i];
					mockCategory.termSize++;
				} else {
					// The arrays grow by 8 when full. With 8 terms stored, all three arrays become
					// length 16, and the 8 existing values are copied before the ninth is written
					// at index 8.
					if (mockCategory.termSize == mockCategory.terms.length) {
						// expand
						String[] nterms = new String[mockCategory.terms.length + 8];
						float[] nxqs = new float[mockCategory.terms.length + 8];
						int[] ndfs = new int[mockCategory.terms.length + 8];
						System.arraycopy(mockCategory.terms, 0, nterms, 0, mockCategory.termSize);
						System.arraycopy(mockCategory.xqs, 0, nxqs, 0, mockCategory.termSize);
						System.arraycopy(mockCategory.dfs, 0, ndfs, 0, mockCategory.termSize);
						mockCategory.terms = nterms;
						mockCategory.xqs = nxqs;
						mockCategory.dfs = ndfs;
					}
					mockCategory.terms[mockCategory.termSize] = term;
					mockCategory.xqs[mockCategory.termSize] = xqs[i];
					mockCategory.dfs[mockCategory.termSize] = dfs[i];
					mockCategory.termSize++;
				}
				map.put(catName, mockCategory);
			}
		}
		// Only the index is closed here, because both input streams were closed right after
		// reading.
		index.close();
	}
}
