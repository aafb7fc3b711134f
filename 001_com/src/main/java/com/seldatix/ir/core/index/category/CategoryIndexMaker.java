/*
 * Builds one category index from documents. The constructor resolves the category field and the
 * text fields to scan from the category setting and schema, and prepares the symbol map, the set
 * of discarded category names and the term extractors. Each addDocument call joins the text
 * fields, cleans the document's category values, extracts qualifying terms and inserts the
 * categories with those terms into the CategoryRepository. flushAndRestart flushes the repository,
 * and close builds the repository's index before closing it.
 */
package com.seldatix.ir.core.index.category;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DiscardCategory;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.core.index.IndexMaker;
import com.seldatix.ir.core.index.category.repository.CategoryRepository;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CategoryIndexMaker implements IndexMaker {
	private final CollectionSettingType cs;
	private final CategorySettingType s;
	private final CategoryRepository repository;

	private final FieldSetting categoryFieldSetting;
	/**
	 * Parallel to categorizeFieldIndexes: entry i of both describes the same scanned field, in the
	 * order of the setting's index field list.
	 */
	private final FieldSetting[] categorizeFieldSettings;
	
	private final int categoryFieldIndex;
	private final int categorizeFieldSize;
	private final int[] categorizeFieldIndexes;
	private final boolean isMultiple;
	
	private final boolean useSymbolMap;
	private final boolean useEngMap;
	private final boolean useHanjaMap;
	private final boolean useSpCharMap;
	private final SymbolTable symbolMap;
	/**
	 * Discard names, trimmed and symbol-mapped in the same way as document categories, so the
	 * lookup compares like with like.
	 */
	private final HashSet<String> discardCategory;
	
	private String collectionID;
	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;

	public CategoryIndexMaker(String baseDir,
							  CollectionSettingType cs,
							  CategorySettingType s,
                              DocumentSchema schema) throws IRException {
		this.cs = cs;
		this.s = s;
		this.collectionID = cs.getId();
		
		this.repository = new CategoryRepository(
												baseDir,
			 									cs,
			 									s.getId(),
			 									s.getFeatureSize());
		final FieldSetting f = schema.get(s.getCategoryField());
		this.categoryFieldSetting = f;
		this.isMultiple = f.isMultiple();
		
		this.categoryFieldIndex = schema.indexOf(s.getCategoryField());
		
		List<IndexField> fieldList = s.getIndexField();
		this.categorizeFieldSize = fieldList.size();
		this.categorizeFieldSettings = new FieldSetting[categorizeFieldSize];
		this.categorizeFieldIndexes = new int[categorizeFieldSize];
		
		for (int i = 0; i < categorizeFieldSize; i++) {
			IndexField field = fieldList.get(i);
			this.categorizeFieldSettings[i] = schema.get(field.getId());
			this.categorizeFieldIndexes[i] = schema.indexOf(field.getId());
		}
       
		this.useEngMap = s.isUseEngMap();
		this.useHanjaMap = s.isUseHanjaMap();
		this.useSpCharMap = s.isUseSpCharMap();
		
		this.symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
		// The symbol map is used only when the manager returns one for the chosen English, Hanja
		// and special-character options.
		this.useSymbolMap = symbolMap != null ? true : false;
		
		discardCategory = new HashSet<String>();
		List<DiscardCategory> discardList = s.getDiscardCategory();
		
		for (int i = 0; i < discardList.size(); i++) {
			String discardCat = discardList.get(i).getName();
			discardCat = discardCat.trim();
			
			if (useSymbolMap) {
				discardCat = symbolMap.get(discardCat);
			}
			
			discardCategory.add(discardCat);
		}

		try {
			// A case-insensitive "USEREXTRACTOR" selects the user extractor's index class, and any
			// other name takes the extractor option string.
			if ("USEREXTRACTOR".equalsIgnoreCase(s.getExtractor())) {
				extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getUserExtractor().getIndexClass(), s.isUseExtractorSymbolMap());
			} else {
				extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			}
			extractor.setValue(TermExtractor.KEY_DELIMITER, s.getDelim());
			lineExtractor = new LineExtractor();
		} catch (IRException e) {
			// Extractor setup failures are rethrown as FATAL, naming the category setting id.
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexMaker instance : "+s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException {

		char[] categorizeFields = null;
		// Fields are joined with a newline between them, so text from two fields never runs
		// together into one line for the line extractor.
		for (int i = 0; i < categorizeFieldSize; i++) {
			char[] fieldChar = d.getChar(categorizeFieldSettings[i], categorizeFieldIndexes[i]);
			
			if (categorizeFields == null) {
				categorizeFields = fieldChar;
			} else {
				char[] nCategorizeFields = new char[categorizeFields.length + fieldChar.length + 1];
				System.arraycopy(categorizeFields, 0, nCategorizeFields, 0, categorizeFields.length);
				
				nCategorizeFields[categorizeFields.length] = '\n';
				
				System.arraycopy(fieldChar, 0, nCategorizeFields, categorizeFields.length + 1, fieldChar.length);
				categorizeFields = nCategorizeFields;
			}
		}
		
		String[] category = null;
		if (isMultiple) {
			char[][] cats = d.getMultiChar(categoryFieldSetting, categoryFieldIndex);
			category = new String[cats.length];
			for (int i = 0; i < cats.length; i++) {
				category[i] = new String(cats[i]);
					if (category[i] != null)
						category[i] = category[i].trim();
			}
		} else {			
			String singleCategory = d.getString(categoryFieldSetting, categoryFieldIndex);
			if (singleCategory != null) {
				singleCategory = singleCategory.trim();
			}
			category = new String[] {singleCategory};
		}
		
		int duplicatedCount = 0;
		
		// Removes repeats by scanning backwards and nulling a value when an earlier equal one
		// exists, so the first occurrence is kept. For ["a","b","a"], i=2 matches j=0 and the
		// result is ["a","b"]. The comparison is on trimmed values before symbol mapping.
		for (int i = category.length - 1; i >= 0; i--) {
			for (int j = i - 1; j >= 0; j--) {
				if (category[i].equals(category[j])) {
					category[i] = null;
					duplicatedCount++;
					break;
				}
			}
		}
		
		String[] newCategory2 = new String[category.length - duplicatedCount];
		int duplicatedCatCount = 0;
		
		for (int i = 0; i < category.length; i++) {
			if (category[i] != null) {
				newCategory2[duplicatedCatCount++] = category[i];
			}
		}
		category = newCategory2;
		
		// The scanned text and the categories are mapped after de-duplication.
		if (useSymbolMap) {
			categorizeFields = symbolMap.get(categorizeFields);	
			for (int i = 0; i < category.length; i++) {
				category[i] = symbolMap.get(category[i]);
			}
		}
		
		int discardCount = 0;
		
		for (int i = 0; i < category.length; i++) {
			if (discardCategory.contains(category[i])) {
				category[i] = null;
				discardCount++;
			}
		}
		
		// Covers both an empty category list (0 == 0) and one where every value is discarded. In
		// both cases nothing is inserted and the document count is not incremented.
		if (discardCount == category.length) {
			return;
		}
		
		String[] newCategory = new String[category.length - discardCount];
		int discardedCatCount = 0;
		
		for (int i = 0; i < category.length; i++) {
			if (category[i] != null) {
				newCategory[discardedCatCount++] = category[i];
			}
		}
		category = newCategory;
		
		// Equal terms, as judged by CharVector equality, are stored once per document.
		HashSet<CharVector> termSet = new HashSet<CharVector>();
		lineExtractor.setInput(categorizeFields);
		CharVector line = new CharVector(), termBuffer = new CharVector();
		
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			
			while (extractor.next(termBuffer)) {
				if (validateTerm(termBuffer)) {
					termSet.add(termBuffer);
				}
				// A fresh buffer is needed because the set holds the buffer object itself, and
				// refilling it would change a term already stored.
				termBuffer = new CharVector();
			}
		}
		
		CharVector[] terms = new CharVector[termSet.size()];
		Iterator<CharVector> iter = termSet.iterator();
		
		for (int i = 0; iter.hasNext();) {
			CharVector term = iter.next();
			terms[i] = term;
			i++;
		}
		
		// Each surviving category is recorded together with the same term array, and then the
		// document is counted.
		repository.insert(category, terms);
		
		repository.incrementDocs();
	}
	
	/**
	 * Rejects terms of 32 or more characters. Otherwise it accepts a term as soon as one character
	 * is alphabetic according to CharUtil or lies in the Hangul syllable range U+AC00–U+D7A3. A
	 * 31-character term still goes on to the character check.
	 */
	private boolean validateTerm(CharVector cv) {
		if (cv.length >= 32) {
			return false;
		}
		
		for (int i = 0; i < cv.length; i++) {
			if(CharUtil.isAlpha(cv.vector[cv.start + i])){
				return true;
			} else if(cv.vector[cv.start + i] >= 0xAC00 && cv.vector[cv.start + i] < 0xD7A4){
				// Hangul syllable block
				return true;
			}
		}
		return false;
	}

	@Override
	public long approxSize() {
		return repository.approxSize();
	}

	@Override
	public void close() throws IRException {
		// The index is built from the repository's data before the repository is closed.
		repository.buildIndex();
		repository.close();
	}

	@Override
	public void flushAndRestart() throws IRException {
		repository.flush();
	}

	@Override
	public long approxSubSize() {
		// No sub-buffer is kept, so the sub size is always zero and subFlushAndRestart has nothing
		// to do.
		return 0;
	}

	@Override
	public void subFlushAndRestart() throws IRException {
	}

	public boolean useLanguage() {
		return extractor.useLanguage();
	}
	

}
