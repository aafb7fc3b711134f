/*
 * Chooses and builds the index maker or the search index service for one index setting, using the
 * setting's extractor name first and its posting type second. Both factory methods apply the same
 * decision order, so a maker and a service built from the same setting are of matching kinds. The
 * extractor names FIELD, PHRASE, EPHRASE, USEREXTRACTOR, WILDCARD, PREPOST, DATE_RANGE and RANGE
 * are matched exactly. Any other name falls through to the posting type: bit-sentence,
 * sentence-position or term-position postings get proximity classes. Otherwise a name containing
 * KOREAN gets the Korean text class, and everything else gets plain text.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.profile.ProfileManager;

public class SearchIndexServiceFactory {
    
    /**
     * Extractor names compared against the upper-cased extractor setting; all but KOREAN must
     * match the whole name, while KOREAN is only searched for as a substring.
     */
    private static final String FIELD       = "FIELD";
    private static final String PHRASE      = "PHRASE";
    private static final String EPHRASE     = "EPHRASE";
    private static final String USEREXTRACTOR = "USEREXTRACTOR";
    private static final String WILDCARD    = "WILDCARD";
    private static final String KOREAN    = "KOREAN";
    private static final String PREPOST    = "PREPOST";
    private static final String DATE_RANGE  = "DATE_RANGE";
    private static final String RANGE       = "RANGE";
    
    /**
     * Pairs each service kind with a setting name; the name is not always the constant's own,
     * since KOREAN carries "TEXT" and NON carries the empty string.
     */
    public static enum SearchIndexServiceType {
        KOREAN ("TEXT"), FIELD ("FIELD"), PHRASE ("PHRASE"), EPHRASE ("EPHRASE"), USEREXTRACTOR ("USEREXTRACTOR"), NON ("");
        
        private final String name;
        
        SearchIndexServiceType (String name) {
            this.name = name;
        }
        
        public String getName() {
            return this.name;
        }
    }
    
    /**
     * Builds the maker for one index setting; phrase makers also receive the n-phrase count and
     * fixed flag, and user-extractor makers receive the configured index class.
     */
    public static SearchIndexMaker getIndexMaker(CollectionSettingType setting, IndexSettingType indexSetting,
			DocumentSchema schema, String baseDir) throws IRException {

		// Upper-casing lets the later KOREAN substring test match regardless of the case used in
		// the setting.
		final String extractor = indexSetting.getExtractor().toUpperCase();

		// The extractor name is checked before the posting type, so a FIELD index gets
		// FieldSearchIndexMaker even when its posting type is a position type.
		if (FIELD.equalsIgnoreCase(extractor)) {
			return new FieldSearchIndexMaker(setting, indexSetting, schema,
					baseDir);
		} else if (PHRASE.equalsIgnoreCase(extractor)) {
			return new PhraseSearchIndexMaker(setting, indexSetting, schema,
					baseDir, indexSetting.getNPhraseCount(),
					indexSetting.isNPhraseFixed());
		} else if (EPHRASE.equalsIgnoreCase(extractor)) {
			return new EPhraseSearchIndexMaker(setting, indexSetting, schema,
					baseDir, indexSetting.getNPhraseCount(),
					indexSetting.isNPhraseFixed());
		} else if (USEREXTRACTOR.equalsIgnoreCase(extractor)) {
			// For a user extractor the posting type still decides the maker class, and each of the
			// four outcomes passes the user's index class so the extractor is built from it.
			IndexPostingType indexType = IndexPostingType.getType(indexSetting
					.getType());
			if (IndexPostingType.BIT_SENTENCE == indexType) {
				return new BitSentenceSearchIndexMaker(setting, indexSetting,
						schema, baseDir, indexSetting.getUserExtractor()
								.getIndexClass());
			} else if (IndexPostingType.SENTENCE_POSITION == indexType) {
				return new SentencePositionProximitySearchIndexMaker(setting,
						indexSetting, schema, baseDir, indexSetting
								.getUserExtractor().getIndexClass());
			} else if (IndexPostingType.TERM_POSITION == indexType) {
				return new TermPositionProximitySearchIndexMaker(setting,
						indexSetting, schema, baseDir, indexSetting
								.getUserExtractor().getIndexClass());
			} else {
				return new TextSearchIndexMaker(setting, indexSetting, schema,
						baseDir, indexSetting.getUserExtractor()
								.getIndexClass());
			}
		} else if (WILDCARD.equalsIgnoreCase(extractor)) {
			return new WildcardSearchIndexMaker(setting, indexSetting, schema,
					baseDir);
		} else if (PREPOST.equalsIgnoreCase(extractor)) {
			return new PrePostSearchIndexMaker(setting, indexSetting, schema,
					baseDir);
		} else if (DATE_RANGE.equalsIgnoreCase(extractor)) {
			return new DateSearchIndexMaker(setting, indexSetting, schema,
					baseDir);
		} else if (RANGE.equalsIgnoreCase(extractor)) {
			return new RangeSearchIndexMaker(setting, indexSetting, schema,
					baseDir);
		}

		// Reached only when the extractor name matched none of the named kinds.
		IndexPostingType indexType = IndexPostingType.getType(indexSetting
				.getType());

		if (IndexPostingType.BIT_SENTENCE == indexType) {
			return new BitSentenceSearchIndexMaker(setting, indexSetting,
					schema, baseDir);
		} else if (IndexPostingType.SENTENCE_POSITION == indexType) {
			return new SentencePositionProximitySearchIndexMaker(setting,
					indexSetting, schema, baseDir);
		} else if (IndexPostingType.TERM_POSITION == indexType) {
			return new TermPositionProximitySearchIndexMaker(setting,
					indexSetting, schema, baseDir);
		} else if (extractor.contains(KOREAN)) {
			return new KoreanTextSearchIndexMaker(setting, indexSetting,
					schema, baseDir);
		}
		// Default for every extractor name and posting type not handled above.
		return new TextSearchIndexMaker(setting, indexSetting, schema, baseDir);
	}
    
    /**
     * Convenience overload that builds a service with incClean set to false.
     */
    public static SearchIndexService getIndexService(CollectionSettingType setting,IndexSettingType indexSetting,
            DocumentSchema schema, boolean create, DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir)  throws IRException {
        return getIndexService(setting, indexSetting, schema, create, false, dictionaryManager, profileManager, indexManager, baseDir);
    }
    
    /**
     * Same decision order as getIndexMaker. create and incClean are passed through, and the
     * trailing true is the isService flag given to every service whose constructor takes it.
     */
    public static SearchIndexService getIndexService(CollectionSettingType setting, IndexSettingType indexSetting,
            DocumentSchema schema, boolean create, boolean incClean, DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir)  throws IRException {
        
        final String extractor = indexSetting.getExtractor().toUpperCase();
        
        if (FIELD.equalsIgnoreCase(extractor)) {
            return new FieldSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, baseDir, true);
        } else if (PHRASE.equalsIgnoreCase(extractor)) {
            return new PhraseSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, baseDir, true, indexSetting.getNPhraseCount(), indexSetting.isNPhraseFixed());
        } else if (EPHRASE.equalsIgnoreCase(extractor)) {
            return new EPhraseSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, baseDir, true, indexSetting.getNPhraseCount(), indexSetting.isNPhraseFixed());
        } else if (USEREXTRACTOR.equalsIgnoreCase(extractor)) {
            IndexPostingType indexType = IndexPostingType.getType(indexSetting.getType());
            if (IndexPostingType.BIT_SENTENCE == indexType) {
                // User-extractor services take both the index class and the search class, so
                // indexing and querying can use different extractor classes.
                return new BitSentenceSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexSetting.getUserExtractor().getIndexClass(), indexSetting.getUserExtractor().getSearchClass(), true);
            } else if (IndexPostingType.SENTENCE_POSITION == indexType) {
                return new SentencePositionProximitySearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexSetting.getUserExtractor().getIndexClass(), indexSetting.getUserExtractor().getSearchClass(), true);
            } else if (IndexPostingType.TERM_POSITION == indexType) {
                return new TermPositionProximitySearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexSetting.getUserExtractor().getIndexClass(), indexSetting.getUserExtractor().getSearchClass(), true);
            } else {
                return new TextSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexSetting.getUserExtractor().getIndexClass(), indexSetting.getUserExtractor().getSearchClass(), true);
            }
        } else if (WILDCARD.equalsIgnoreCase(extractor)) {
            return new WildcardSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, baseDir, true);
        } else if (PREPOST.equalsIgnoreCase(extractor)) {
            return new PrePostSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, baseDir, true);
        } else if (DATE_RANGE.equalsIgnoreCase(extractor)) {
            // The date service uses its own constructor signature: it gets the index manager but
            // neither incClean nor an isService flag.
            return new DateSearchIndexService(setting, indexSetting, schema, create, dictionaryManager, profileManager, indexManager, baseDir);
        } else if (RANGE.equalsIgnoreCase(extractor)) {
            return new RangeSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, baseDir, true);
        }
        
        // Fallback on the posting type for extractor names that matched no named kind, as in
        // getIndexMaker.
        IndexPostingType indexType = IndexPostingType.getType(indexSetting.getType());
        
        if (IndexPostingType.BIT_SENTENCE == indexType) {
            return new BitSentenceSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
        } else if (IndexPostingType.SENTENCE_POSITION == indexType) {
            return new SentencePositionProximitySearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
        } else if (IndexPostingType.TERM_POSITION == indexType) {
            return new TermPositionProximitySearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
        } else if (extractor.contains(KOREAN)) {         
        	 return new KoreanTextSearchIndexService(setting, indexSetting,schema, create, incClean, dictionaryManager, profileManager,indexManager, baseDir, true);        
        }          
        return new TextSearchIndexService(setting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
    }
    
}
