/*
 * Builds a category index in two phases, keeping a running total per term and a count per term and
 * category. insert records these counts in the temporary B-tree this object itself is. buildIndex
 * scores every term and copies the records of the terms held by the feature set into a second
 * B-tree, which becomes the final index. Each record is a byte array of two ints, the term total
 * and the pair count, followed by (category id, count) int pairs. Category ids, the document count
 * and per-category totals live in a shared CategoryInfo. close removes the temporary tree file and
 * writes the feature set and category info to their own files.
 */
package com.seldatix.ir.core.index.category.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.category.CategoryInfo;
import com.seldatix.ir.core.structure.btree.BTreeBucket;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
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

/**
 * Category Index Repository
 */
public class CategoryRepository extends BTreeRepository {
	
	private static final long	serialVersionUID	= -2764118783215478553L;
	
	private static final String	featureSetFileSuffix = ".fs";
	private static final String categoryInfoFileSuffix = ".info";
	private static final String	categoryIndexFilePrefix = "category.";
	private static final String categoryIndexFileSuffix = ".index";
	
	private FeatureSet 		featureSet;
	private BTreeRepository repository;
	
	private String 	featureSetFileName;		// DestDir + "category." + FileName + ".fs"
	private String 	categoryIndexFileName;	// "category." + FileName + ".index"
	private String 	categoryInfoFileName;	// DestDir + "category." + FileName + ".info"

	private OutputStream featureSetOS;
	private OutputStream categoryInfoOS;
	
	private CollectionSettingType cs;

	private CategoryInfo categoryInfo;
	
	/**
	 * 카테고리 리포지토리
	 * 
	 * @param baseDir 인덱스 폴더
	 * @param cs 컬렉션 세팅
	 * @param prefix 파일 프리픽스
	 * @param featureSize feature set 크기
	 * @throws IRException IR 에러
	 */
	public CategoryRepository(final String baseDir, final CollectionSettingType cs,
			final String prefix, final int featureSize) throws IRException {
		// The inherited tree is the temporary one, named like the final index plus ".temp"; the
		// final tree is the separate repository field.
		super(baseDir + categoryIndexFilePrefix + prefix + categoryIndexFileSuffix + ".temp", true);
		this.cs = cs;
		
		this.categoryIndexFileName = categoryIndexFilePrefix + prefix + categoryIndexFileSuffix;
		this.featureSet = new FeatureSet(featureSize);
		this.repository = new BTreeRepository(baseDir + this.categoryIndexFileName, true);
		
		this.featureSetFileName = baseDir + categoryIndexFilePrefix + prefix + featureSetFileSuffix;
		this.categoryInfoFileName = baseDir + categoryIndexFilePrefix + prefix + categoryInfoFileSuffix;
		
		this.categoryInfo = new CategoryInfo();
		
		// Both output files are created, or truncated if present, here at construction, but
		// nothing is written to them until close.
		try {
			this.featureSetOS 	= new BufferedOutputStream(new FileOutputStream(featureSetFileName));
			this.categoryInfoOS 	= new BufferedOutputStream(new FileOutputStream(categoryInfoFileName));
		} catch (FileNotFoundException fe) {
			throw new IRException(IRException.ERROR, "Cannot find featureSet or categoryInfo file path.", fe);
		}
	}
	
	public long approxSize() {
		// Estimates size as the temporary tree's size plus 20 for each known category.
		return super.size() + this.categoryInfo.getCategorySize() * 20;
	}

	@Override
	public void close() throws IRException {
		// The temporary tree is closed before its file, named by the inherited prefix field, is
		// deleted, so nothing still holds it open.
		super.close();
		
		// delete temp tree index file.
		new File(this.prefix).delete();
		
		this.repository.close();
		
		try {
			this.featureSet.writeTo(featureSetOS);
			this.featureSetOS.close();
		} catch (IOException ioe) {
			throw new IRException(IRException.ERROR, "Cannot store featureSet file.", ioe);
		}
		
		try {
			this.categoryInfo.writeTo(categoryInfoOS);
			this.categoryInfoOS.close();
		} catch (IOException ioe) {
			throw new IRException(IRException.ERROR, "Cannot store categoryInfo file.", ioe);
		}
	}
	
	ByteVector writeVector = new WritableByteVector();

	/**
	 * Returns an updated copy of a term record: the total goes up by one, and the pair for catID
	 * goes up by one or a (catID, 1) pair is appended. Copying leaves result's backing array
	 * untouched and lets the record grow. Example: total 3 with pairs (2,1),(5,2) and catID 5
	 * gives total 4 and pair (5,3) at the same 24-byte length. With catID 7, the array grows to 32
	 * bytes, the pair count becomes 3 and (7,1) is written at offset 8+8*2=24.
	 */
	private byte[] incrementCategory(final ByteVector resultVector, final int catID) throws IRException {
		// TermCount:4, CatSize:4, CatID1:4, DF1:4 ...
		byte[] rtBytes = new byte[resultVector.length];
		System.arraycopy(resultVector.vector, resultVector.start, rtBytes, 0, resultVector.length);
		
		int offset = 0;
		int catSize = VectorUtil.readInt(rtBytes, offset);
		VectorUtil.writeInt(rtBytes, offset, catSize + 1);
		
		offset += 4;
		int size = VectorUtil.readInt(rtBytes, offset);
		
		offset += 4;
		boolean containCategory = false;
		
		for(int cc = 0; cc < size; cc ++) {
			int curCat = VectorUtil.readInt(rtBytes, offset);
			offset += 4;
			// A pair that does not match is skipped by also stepping over its count field.
			if (containCategory || catID != curCat) {
				offset += 4;
				continue;
			}
			
			containCategory = true;
			int curDf = VectorUtil.readInt(rtBytes, offset);
			VectorUtil.writeInt(rtBytes, offset, curDf + 1);
			break;
		}
		
		if (containCategory) return rtBytes;

		// Reached only when catID had no pair yet.
		byte[] resultBytes = new byte[rtBytes.length + 8];
		System.arraycopy(rtBytes, 0, resultBytes, 0, rtBytes.length);
		VectorUtil.writeInt(resultBytes, 4, size + 1);
		int noffset = 8 + (8 * size);
		VectorUtil.writeInt(resultBytes, noffset, catID);
		VectorUtil.writeInt(resultBytes, noffset + 4, 1);
		
		return resultBytes;
	}
	
	/**
	 * Record for a term seen for the first time: total 1, one pair, catID with count 1.
	 */
	private byte[] createCategory(final int catID) throws IOException {
		byte[] returnBytes = new byte[16];
		
		VectorUtil.writeInt(returnBytes, 0, 1);
		VectorUtil.writeInt(returnBytes, 4, 1);
		VectorUtil.writeInt(returnBytes, 8, catID);
		VectorUtil.writeInt(returnBytes, 12, 1);
		
		return returnBytes;
	}
	
	public void incrementDocs() {
		this.categoryInfo.incrementDocSize();
	}
	
	/**
	 * Scratch vector filled by every find call and shared by insert and buildIndex; its contents
	 * hold only until the next find.
	 */
	ByteVector result = new ByteVector();
	
	/**
	 * 카테고리 insert
	 * 
	 * @param category
	 * @param terms
	 * @throws IRException IR 에러
	 */
	public void insert(final String category, final CharVector[] terms) throws IRException {
		// insertCategory supplies the id written for this category into every term record.
		int catID = this.categoryInfo.insertCategory(category);
		
		try {
			// A term repeated within terms is counted once per occurrence, since each pass finds
			// the record the previous pass stored.
			for(int i = 0; i < terms.length; i ++) {
				byte[] byteTerm = VectorUtil.charToByte(terms[i].vector, terms[i].start, terms[i].length);
				
				byte[] insertBytes = null;
				if (find(byteTerm, result)) {
					// already exists term.
					insertBytes = incrementCategory(result, catID);
				} else {
					// create term.
					insertBytes = createCategory(catID);
				}
				// insertOverride replaces the stored record with the updated bytes.
				insertOverride(byteTerm, insertBytes);
			}
		} catch (IOException ioe) {
			throw new IRException(IRException.ERROR, "Cannot insert category.", ioe);
		}
	}
	
	/**
	 * Inserts the terms once for each category.
	 */
	public void insert(final String[] categories, final CharVector[] terms) throws IRException {
		// The same terms are counted once under each category, so each term's total grows by
		// categories.length.
		for (int i = 0; i < categories.length; i++) {
			insert(categories[i], terms);
		}
	}
	
	public void buildIndex() throws IRException {
		// Category info is built before the walk, because getMaxXq reads the document count and
		// per-category totals from it while terms are scored.
		this.categoryInfo.build();
		
		// rootNum is the inherited root page; buildAll walks from it down to every leaf.
		BTreeBucket root = load(rootNum);
		buildAll(root);
		
		int featureSetSize = this.featureSet.size();
		char[][] terms = this.featureSet.getTerms();
		
		// Only terms held by the feature set after the walk are looked up again and copied; a term
		// missing from the temporary tree raises an error.
		for(int i = 0; i < featureSetSize; i ++) {
			byte[] bTerm = VectorUtil.charToByte(terms[i], 0, terms[i].length);
			if (!find(bTerm, result)) {
				throw new IRException(IRException.ERROR
						, "Cannot find key from temporary index : " + new String(terms[i]));
			}
			
			// Skips the total to reach the pair count; each pair adds one to its category's term
			// count and adds its count to the category's sum.
			int offset = result.start + 4;
			int size = VectorUtil.readInt(result.vector, offset);
			offset += 4;
			for(int cc = 0; cc < size; cc ++) {
				int catId = VectorUtil.readInt(result.vector, offset);
				offset += 4;
				int df = VectorUtil.readInt(result.vector, offset);
				offset += 4;
				this.categoryInfo.incrementCategoryTCK(catId);
				this.categoryInfo.incrementCategoryDFSum(catId, df);
			}
				
			// The record is copied unchanged into the final tree.
			this.repository.insertOverride(bTerm, 0, bTerm.length, result.vector, result.start, result.length);
		}
	}
	
	/**
	 * Depth-first walk: each leaf entry is decoded and handed to the feature set with the term's
	 * best score and total. Each internal entry holds a child page number in its first four bytes,
	 * and that page is loaded and walked.
	 */
	private void buildAll(final BTreeBucket page) throws IRException {
		// key and data are reused for every entry of this page.
		ByteVector key 	= new ByteVector();
		ByteVector data 	= new ByteVector();
		
		if (page.getLeaf()) {
			
			for(int i = 0; i < page.getEntries(); i ++) {
				page.readEntry(i, key, data);
				char[] term = VectorUtil.byteToChar(key.vector, key.start, key.length);
				
				// TermCount:4, CatSize:4, (CatID:4, DF:4) ...
				int offset = data.start;
				int catSize = VectorUtil.readInt(data.vector, offset);
				offset += 4;
				int size = VectorUtil.readInt(data.vector, offset);
				offset += 4;
				
				int[] catIds = new int[size];
				int[] dfs = new int[size];
				for(int cc = 0; cc < size; cc ++) {
					catIds[cc] = VectorUtil.readInt(data.vector, offset);
					offset += 4;
					dfs[cc] = VectorUtil.readInt(data.vector, offset);
					offset += 4;
				}
					
				this.featureSet.addTerm(term, getMaxXq(catSize, catIds, dfs), catSize);
			}
		} else {
			for(int i = 0; i < page.getEntries(); i ++) {
				page.readEntry(i, key, data);
				BTreeBucket currentPage = load(VectorUtil.readInt(data.vector, data.start));
				buildAll(currentPage);
			}
		}
	}
	
	/**
	 * Returns the largest score over the term's categories. docSize is the document count and
	 * termCount the term's total. For each category, the term's count there and the category's
	 * total from getCategoryDFrv are used. With no pairs, or when no score compares greater, the
	 * result stays negative infinity.
	 */
	private float getMaxXq(final int catSize, final int[] catIds, final int[] dfs) {
		float docSize = this.categoryInfo.getDocSize();
		int termCount = catSize;
		float maxXq = Float.NEGATIVE_INFINITY;
		
		for(int i = 0; i < dfs.length; i ++) {
			float df = dfs[i];
			float nonCatDf = termCount - dfs[i];
			float catOnlyDf = this.categoryInfo.getCategoryDFrv(catIds[i]) - dfs[i];
			float nonTermDocs = docSize - termCount - catOnlyDf;
			// This has the form of the chi-square statistic for a 2x2 table. Example: docSize 100,
			// termCount 15, df 10, category DF 30 gives 100 * (10*65 - 20*5)^2 / (30 * 70 * 15 *
			// 85) = 11.30.
			float xq = docSize * (df * nonTermDocs - catOnlyDf * nonCatDf) * (df * nonTermDocs - catOnlyDf * nonCatDf)
								/ ((df + catOnlyDf) * (nonCatDf + nonTermDocs) * (df + nonCatDf) * (catOnlyDf + nonTermDocs));
			
			// A NaN score, as from 0/0, compares false here and is never chosen.
			if (xq > maxXq) maxXq = xq;
		}
		
		return maxXq;
	}
}
