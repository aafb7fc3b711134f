/*
 * Collects category term statistics for an SVM classifier during indexing. Each document's text
 * fields are joined and its labels are read, symbol-mapped and filtered against the discard set.
 * Its text becomes counted terms, which are inserted for each remaining label into an
 * SVMCategoryRepository. On close, that repository's index is built, per-category counts are
 * written to a stat file, and the repository is closed; only then is the model built in
 * SVMModelRepository and that repository closed.
 */
package com.seldatix.ir.extension.category.index.svm;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.extension.category.index.AbstractCategoryIndexMaker;
import com.seldatix.ir.extension.category.repository.SVMCategoryRepository;
import com.seldatix.ir.extension.category.repository.SVMModelRepository;
import com.seldatix.ir.extension.category.stat.CatStat;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SVMIndexMaker extends AbstractCategoryIndexMaker {
	
	/**
	 * Receives term counts per label and counts indexed documents.
	 */
	private final SVMCategoryRepository repository;
	/**
	 * Used only in close, after the category repository has been closed.
	 */
	private final SVMModelRepository modelRepository;
	

	private static final String categoryIndexFilePrefix = "category.";
	private static final String categoryStatFileSuffix = ".stat";
		
	public SVMIndexMaker(String baseDir, CollectionSettingType cs, CategorySettingType s, DocumentSchema schema) throws IRException {
		super(baseDir, cs, s, schema);
		repository = new SVMCategoryRepository(baseDir, cs, s, btreePageSize);
		modelRepository = new SVMModelRepository(baseDir, cs, s, btreePageSize);
	}

	@Override
	public boolean useLanguage() {
		return false;
	}

	@Override
	public long approxSubSize() {
		return 0;
	}

	@Override
	public void subFlushAndRestart() throws IRException {
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		char[] categorizeFields = null;
		// Multiple text fields are concatenated with a '\n' between each pair. Fields "ab" and "c"
		// give "ab\nc", length 4.
		for (int i = 0; i < categorizeFieldSize; i++) {
			char[] fieldChar = d.getChar(categorizeFieldSettings[i], categorizeFieldIndexes[i]);
			if (categorizeFields == null) {
				categorizeFields = fieldChar;
			} else {
				//category field가 두개 이상이면 연결한다.
				char[] nCategorizeFields = new char[categorizeFields.length + fieldChar.length + 1];
				System.arraycopy(categorizeFields, 0, nCategorizeFields, 0, categorizeFields.length);
				nCategorizeFields[categorizeFields.length] = '\n';
				System.arraycopy(fieldChar, 0, nCategorizeFields, categorizeFields.length + 1, fieldChar.length);		
				categorizeFields = nCategorizeFields;
			}
		}
		
		
		String category[] = null;
		
		// Multi-value fields give one trimmed label per value. A single-value field gives a
		// one-element array, trimmed when not null.
		if (isMultiple) {
			char[][] cats = d.getMultiChar(categoryFieldSetting, categoryFieldIndex);
			category = new String[cats.length];
			for (int i = 0; i < cats.length; i++) {
				category[i] = new String(cats[i]);
				if (category[i] != null) {
					category[i] = category[i].trim();
				}
			};
		} else {
			String singleCategory = d.getString(categoryFieldSetting,categoryFieldIndex);
			if (singleCategory != null) {
				singleCategory = singleCategory.trim();
			}
			category = new String[] {singleCategory};
		}
		
		// Text and labels use the same mapping, so discard checks and repository keys see mapped
		// labels.
		if (useSymbolMap) {
			categorizeFields = symbolMap.get(categorizeFields);
			for (int i = 0; i < category.length; i++) {
				category[i] = symbolMap.get(category[i]);
			}
			
		}
		
		//카테고리를 Discard 한다.
		int discardCount = 0;
		for (int i = 0; i < category.length; i++) {
			if (this.discardCategory.contains(category[i])) {
				category[i] = null;
				discardCount++;
			}
		}
		
		// When all labels are discarded, nothing is inserted and incrementDocs is not reached.
		if (discardCount == category.length) {
			return;
		}
		
		// Packs the kept labels in order: [x, y, z] with z discarded gives [x, y].
		String[] newCategory = new String[category.length - discardCount];
		int discardedCatCount = 0;
		for (int i = 0; i < category.length; i++) {
			if (category[i] != null) {
				newCategory[discardedCatCount++] = category[i];
			}
		}
		
		category = newCategory;
		
		
		//term set
		HashMap<CharVector, Integer> termSet = new HashMap<CharVector, Integer>();
		
		extractor.setInput(categorizeFields, true);
		CharVector cv = new CharVector();
		boolean isStopword = false;
		// Valid terms that are not stopwords are counted per occurrence. The stopword list is
		// consulted only for valid terms and only when useStopcategory is set.
		while (extractor.next(cv)) {
			isStopword = false;
			
			//Validation
			if (useStopcategory && this.validateTerm(cv) && this.stopcategory.find(cv)) {
				isStopword = true;
			}
			
			if (!isStopword && this.validateTerm(cv)) {
				Integer i = termSet.get(cv);
				if (i == null) {
					termSet.put(cv, 1);
				} else {
					termSet.put(cv, i + 1);
				}
			}
			// Each term needs its own CharVector because it may already be stored as a key in
			// termSet.
			cv = new CharVector();
		}
		
		
		// These terms bypass the stopword filter but must pass validateTerm, and they accumulate
		// into the same counts.
		if (usePLOExtractor) {
			this.PLOextractor.setInput(categorizeFields);
			
			while(this.PLOextractor.next(cv)) {
				if(this.validateTerm(cv)) {
					Integer i = termSet.get(cv);
					if(i == null ) {
						termSet.put(cv, 1);	
					} else {
						termSet.put(cv, i + 1);
					}
				}
				cv = new CharVector();
			}
		}
					
		//term과 tf를 카테고리별로 인서트한다.
		CharVector[] terms;
		int[] tfs;
		
		terms = new CharVector[termSet.size()];
		tfs = new int[termSet.size()];
		
		
		// Copies the counts into parallel arrays; tfSum is the total of all occurrences, for
		// example 2 + 1 = 3.
		Iterator<CharVector> iter = termSet.keySet().iterator();
		int i = 0;
		int tfSum = 0;
		while(iter.hasNext()) {
			CharVector term = iter.next();
			terms[i] = term;
			Integer tf = termSet.get(term);
			tfs[i] = tf;
			tfSum += tf;
			i++;
		}

		// Each remaining label is given identical term arrays and the same total.
		for (i = 0; i < category.length; i++) {
			
			this.repository.insert(category[i], terms, tfs, tfSum);

		}
		
		this.repository.incrementDocs();

	}
	
	/**
	 * Rejects terms over 128 chars. Otherwise it returns true as soon as one char is alphabetic
	 * per CharUtil.isAlpha or falls in 0xAC00 to 0xD7A3, so a term made only of digits such as
	 * "456" is rejected.
	 */
	private boolean validateTerm(CharVector cv) {
		if (cv.length > 128) return false;
		
		for (int i = 0; i < cv.length; i++) {
			if (CharUtil.isAlpha(cv.vector[cv.start + i])) return true;
			if (cv.vector[cv.start + i] >= 0xAC00 && cv.vector[cv.start + i] < 0xD7A4) return true;
		}
		return false;
	}
	
	public long approxSize() {
		return this.repository.approxSize();
	}
	
	public void flushAndRestart() throws IRException {
		this.repository.flush();
	}
	
	/**
	 * Copies the per-category counts into a map with string values.
	 */
	public HashMap<String, String> makeCategoryInfoMap() {
		HashMap<String, Integer> categoryDfs = this.repository.getCategoryDfs();
		HashMap<String, String> categoryDfsStr = new HashMap<String, String>();
		for (Map.Entry<String, Integer> elem : categoryDfs.entrySet() ) {
			categoryDfsStr.put(elem.getKey(), String.valueOf(elem.getValue()));
		}
		return categoryDfsStr;
	}
	
	/**
	 * The first line of .sequence decides the directory: 1 gives "index" and anything else gives
	 * "index1". A read or parse failure is printed and leaves 0, so "index1" is used. For example,
	 * id "s2" with sequence 2 gives base/index1/category.s2.stat.
	 */
	public String getStatFilePath() throws IRException {
		
		String sequencePath = cs.getBaseDirectory() + "/.sequence";
		
		int sequence = 0;
		
		try (BufferedReader br = new BufferedReader(new FileReader(sequencePath))) {
			sequence = Integer.parseInt(br.readLine());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//sequence가 1이면 index, 아니면 index1 디렉토리를 사용한다.
		String curseq = sequence == 1 ? "" : "1";
		String cur_index_path = cs.getBaseDirectory() + "/index" + curseq;
		return cur_index_path + "/" + categoryIndexFilePrefix + s.getId() + categoryStatFileSuffix;
	}
	
	/**
	 * Stat write errors of type IOException are printed and do not stop the remaining steps. The
	 * model is built only after the category repository has been built and closed.
	 */
	@Override
	public void close() throws IRException {
		super.close();
		this.repository.buildIndex();

		try {
			new CatStat(this.repository.getCategoryDfs()).catStatSerialize(this.getStatFilePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.repository.close();
		
		this.modelRepository.buildModel();
		this.modelRepository.close();
	}
}
