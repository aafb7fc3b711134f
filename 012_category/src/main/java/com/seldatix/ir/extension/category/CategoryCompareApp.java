/*
 * Command-line tool that loads the feature sets stored under two path prefixes and reports whether
 * their term lists match. For each prefix it also reads the .info file and opens the .index file.
 * On a mismatch it prints both sizes, then each position whose terms differ, with the df and xq of
 * both sides.
 */
package com.seldatix.ir.extension.category;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.extension.category.repository.FeatureSet;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 틀리보이는 Feature를 자세히 조사할때...
 */
public class CategoryCompareApp {
	public static void main( String[] args ) throws IOException, IRException {
		// Load
		String prefix = args[0];
		// args[0] and args[1] are the two prefixes, and each gets .fs, .info and .index appended.
		String prefix1 = args[1];
		String fsFile = prefix + ".fs";
		String infoFile = prefix + ".info";
		String indexFile = prefix + ".index";

		// open : FeatureSet
		BufferedInputStream fsBis = new BufferedInputStream(new FileInputStream(fsFile));
		FeatureSet fs = FeatureSet.readFrom(fsBis);
		fsBis.close();
		// open : CategoryInfo
		BufferedInputStream infoBis = new BufferedInputStream(new FileInputStream(infoFile));
		CategoryInfo.readFrom(infoBis);
		infoBis.close();
		// open : BTreeRepository
		new BTreeRepository(indexFile, false, 65536);

		// get FeatureSet : Dfs, Terms, Xqs
		int[] dfs = fs.getDfs();
		char[][] terms = fs.getTerms();
		float[] xqs = fs.getXqs();
		int currentSize = dfs.length;

		// Load
		String fsFile1 = prefix1 + ".fs";
		String infoFile1 = prefix1 + ".info";
		String indexFile1 = prefix1 + ".index";

		// open : FeatureSet
		BufferedInputStream fsBis1 = new BufferedInputStream(new FileInputStream(fsFile1));
		FeatureSet fs1 = FeatureSet.readFrom(fsBis1);
		fsBis1.close();
		// open : CategoryInfo
		BufferedInputStream infoBis1 = new BufferedInputStream(new FileInputStream(infoFile1));
		CategoryInfo.readFrom(infoBis1);
		infoBis1.close();
		// open : BTreeRepository
		new BTreeRepository(indexFile1, false, 65536);

		// get FeatureSet : Dfs, Terms, Xqs
		int[] dfs1 = fs1.getDfs();
		char[][] terms1 = fs1.getTerms();
		float[] xqs1 = fs1.getXqs();
		int currentSize1 = dfs1.length;

		// 싸이즈 비교
		if (currentSize != currentSize1 || !Arrays.deepEquals(terms, terms1)) {
			System.out.println("Not Equal : currentSize = " + currentSize + ", currentSize1 = " + currentSize1);
			// Only the positions both sets share are compared, so extra terms in the longer set
			// show up only in the printed sizes.
			int compareSize = Math.min(currentSize, currentSize1);
			for (int i=0;i<compareSize;i++) {
				// Terms are compared by position, so one inserted term shifts every later position
				// and makes each of them report as different.
				if (!(new String(terms[i])).equals(new String(terms1[i]))) {
					System.out.print("[" + i + "] ");
					System.out.print(new String(terms[i]) + ", " + dfs[i] + ", " + xqs[i]);
					System.out.print(" : ");
					System.out.print(new String(terms1[i]) + ", " + dfs1[i] + ", " + xqs1[i]);
					System.out.println();
				}
				// The check runs after the position is examined, so at most positions 0 through
				// 201 are inspected.
				if (i > 200) {
					break;
				}
			}
		} else {
			System.out.println("Equal");
		}
	}
}
