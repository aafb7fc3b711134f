/*
 * Maps extractor names and options to shared pools of TermExtractor objects, and lets each pool
 * recycle its extractors. String constants name extractor types, options and lookup keys. Pool
 * instances are built from type/option pairs when the class loads and are registered in POOLMAP
 * under string keys. getPool turns a caller's (extractor, option) pair into one of those shared
 * pools, or throws IRException for a pair it does not recognise. Each pool keeps a growable array
 * used as a stack: acquireExtractor pops an idle extractor or, when there is none, asks
 * TermExtractorFactory for a new one, and releaseExtractor pushes one back for later reuse.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;

import java.util.HashMap;
import java.util.Map;

/**
 * A pool is identified by its type, option and symbol flag, which it passes to
 * TermExtractorFactory each time it has to create an extractor. The static instances below are the
 * shared pools that getPool hands out; acquire and release synchronize on the instance, so they
 * never interleave on the same pool.
 */
public class TermExtractorPool {
	
	/**
	 * Type and option names. Several serve both as an option value in getPool and as a suffix of a
	 * POOLMAP key; for example STEM with extractor KOREAN selects the pool stored under
	 * KOREAN_STEM.
	 */
	public static final String STEM = "STEM";
	public static final String ENG = "ENG";
	public static final String MODEL = "MODEL";
	public static final String TRIM = "TRIM";
	public static final String TRIMENG = "TRIMENG";
	public static final String TRIMSTEM = "TRIMSTEM";
	public static final String SIMPLE = "SIMPLE";
	public static final String FIELD = "FIELD";
	public static final String WHITE_SPACE = "WHITE_SPACE";
	public static final String DELIMITER = "DELIMITER";
	
	/**
	 * Option values. getPool recognises AUTO and INITIAL only for PRE_MATCH and POST_MATCH, and
	 * LIKE_ALL only for LIKE.
	 */
	public static final String AUTO = "AUTO";
	public static final String LIKE_ALL = "LIKE_ALL";
	public static final String INITIAL = "INITIAL";
	
	// NGRAM CONSTANTS
	public static final String UNIGRAM = "UNIGRAM";
	/**
	 * POOLMAP keys for n-gram pools. Each key holds a pool built from a base type plus an option,
	 * and key and option are spelled differently: BIGRAM_ENGTRIM holds a pool of type BIGRAM with
	 * option TRIMENG.
	 */
	public static final String BIGRAM = "BIGRAM";
	public static final String BIGRAMTRIM = "BIGRAMTRIM";
	public static final String BIGRAM_ENG = "BIGRAM_ENG";
	public static final String BIGRAM_ENGTRIM = "BIGRAM_ENGTRIM";
	public static final String BIGRAM_STEM = "BIGRAM_STEM";
	public static final String BIGRAM_STEMTRIM = "BIGRAM_STEMTRIM";
	public static final String BIGRAM_SIMPLE = "BIGRAM_SIMPLE";
	public static final String TRIGRAM = "TRIGRAM";
	public static final String TRIGRAMTRIM = "TRIGRAMTRIM";
	public static final String TRIGRAM_ENG = "TRIGRAM_ENG";
	public static final String TRIGRAM_ENGTRIM = "TRIGRAM_ENGTRIM";
	public static final String TRIGRAM_STEM = "TRIGRAM_STEM";
	public static final String TRIGRAM_STEMTRIM = "TRIGRAM_STEMTRIM";
	public static final String QUADGRAM = "QUADGRAM";
	public static final String QUADGRAMTRIM = "QUADGRAMTRIM";
	public static final String QUADGRAM_ENG = "QUADGRAM_ENG";
	public static final String QUADGRAM_ENGTRIM = "QUADGRAM_ENGTRIM";
	public static final String QUADGRAM_STEM = "QUADGRAM_STEM";
	public static final String QUADGRAM_STEMTRIM = "QUADGRAM_STEMTRIM";
	
	// KOREAN CONSTANTS 
	public static final String KOREAN = "KOREAN";
	/**
	 * KOREAN_STEM and KOREAN_MODEL are keys for pools of type KOREAN with options STEM and MODEL,
	 * while KOREAN_EXTEND and KOREAN_NOUN are types of their own with the same two options.
	 */
	public static final String KOREAN_STEM = "KOREAN_STEM";
	public static final String KOREAN_MODEL = "KOREAN_MODEL";
	public static final String KOREAN_EXTEND = "KOREAN_EXTEND";
	public static final String KOREAN_EXTEND_STEM = "KOREAN_EXTEND_STEM";
	public static final String KOREAN_EXTEND_MODEL = "KOREAN_EXTEND_MODEL";
	public static final String KOREAN_NOUN = "KOREAN_NOUN";
	public static final String KOREAN_NOUN_STEM = "KOREAN_NOUN_STEM";
	public static final String KOREAN_NOUN_MODEL = "KOREAN_NOUN_MODEL";
	public static final String KOREAN_SIMULATION = "KOREAN_SIMULATION";
	
	// 	ENGLISH CONSTANTS 
	public static final String ENGLISH = "ENGLISH";
	public static final String ENGLISH_STEM = "ENGLISH_STEM";

	// JAPANESE CONSTANTS
	public static final String JAPANESE = "JAPANESE";
	public static final String JAPANESE_EXTEND = "JAPANESE_EXTEND";

	// CHINESE CONSTANTS
	public static final String CHINESE = "CHINESE";
	
	/**
	 * Numeric aliases: getPool treats 2GRAM, 3GRAM and 4GRAM exactly like BIGRAM, TRIGRAM and
	 * QUADGRAM.
	 */
	public static final String N1GRAM = "1GRAM";
	public static final String N2GRAM = "2GRAM";
	public static final String N3GRAM = "3GRAM";
	public static final String N4GRAM = "4GRAM";
	
	/**
	 * Names with no pool of their own. getPool maps PHRASE onto the KOREAN or DELIMS pool, and
	 * EPHRASE onto the ENGLISH pools.
	 */
	public static final String PHRASE = "PHRASE";
	public static final String EPHRASE = "EPHRASE";
	
	/**
	 * Means "no option". getPool replaces a null option with it, so every later option test can
	 * call equalsIgnoreCase on a non-null string.
	 */
	public static final String EMPTYSTRING = "";
	
	// BL1 CONSTANTS
	public static final String BL1 = "BL1";
	/**
	 * Per-language BL1 names. The plain and _STEM names are POOLMAP keys; the _SYMBOL names only
	 * describe pools built with the symbol flag set, and those pools are not in POOLMAP.
	 */
	public static final String BL1_cs = "BL1_cs";
	public static final String BL1_cs_STEM = "BL1_cs_STEM";
	public static final String BL1_cs_SYMBOL = "BL1_cs_SYMBOL";
	public static final String BL1_cs_STEM_SYMBOL = "BL1_cs_STEM_SYMBOL";
	public static final String BL1_nl = "BL1_nl";
	public static final String BL1_nl_STEM = "BL1_nl_STEM";
	public static final String BL1_nl_SYMBOL = "BL1_nl_SYMBOL";
	public static final String BL1_nl_STEM_SYMBOL = "BL1_nl_STEM_SYMBOL";
	public static final String BL1_fr = "BL1_fr";
	public static final String BL1_fr_STEM = "BL1_fr_STEM";
	public static final String BL1_fr_SYMBOL = "BL1_fr_SYMBOL";
	public static final String BL1_fr_STEM_SYMBOL = "BL1_fr_STEM_SYMBOL";
	public static final String BL1_de = "BL1_de";
	public static final String BL1_de_STEM = "BL1_de_STEM";
	public static final String BL1_de_SYMBOL = "BL1_de_SYMBOL";
	public static final String BL1_de_STEM_SYMBOL = "BL1_de_STEM_SYMBOL";
	public static final String BL1_el = "BL1_el";
	public static final String BL1_el_STEM = "BL1_el_STEM";
	public static final String BL1_el_SYMBOL = "BL1_el_SYMBOL";
	public static final String BL1_el_STEM_SYMBOL = "BL1_el_STEM_SYMBOL";
	public static final String BL1_hu = "BL1_hu";
	public static final String BL1_hu_STEM = "BL1_hu_STEM";
	public static final String BL1_hu_SYMBOL = "BL1_hu_SYMBOL";
	public static final String BL1_hu_STEM_SYMBOL = "BL1_hu_STEM_SYMBOL";
	public static final String BL1_it = "BL1_it";
	public static final String BL1_it_STEM = "BL1_it_STEM";
	public static final String BL1_it_SYMBOL = "BL1_it_SYMBOL";
	public static final String BL1_it_STEM_SYMBOL = "BL1_it_STEM_SYMBOL";
	public static final String BL1_pl = "BL1_pl";
	public static final String BL1_pl_STEM = "BL1_pl_STEM";
	public static final String BL1_pl_SYMBOL = "BL1_pl_SYMBOL";
	public static final String BL1_pl_STEM_SYMBOL = "BL1_pl_STEM_SYMBOL";
	public static final String BL1_pt = "BL1_pt";
	public static final String BL1_pt_STEM = "BL1_pt_STEM";
	public static final String BL1_pt_SYMBOL = "BL1_pt_SYMBOL";
	public static final String BL1_pt_STEM_SYMBOL = "BL1_pt_STEM_SYMBOL";
	public static final String BL1_ru = "BL1_ru";
	public static final String BL1_ru_STEM = "BL1_ru_STEM";
	public static final String BL1_ru_SYMBOL = "BL1_ru_SYMBOL";
	public static final String BL1_ru_STEM_SYMBOL = "BL1_ru_STEM_SYMBOL";
	public static final String BL1_es = "BL1_es";
	public static final String BL1_es_STEM = "BL1_es_STEM";
	public static final String BL1_es_SYMBOL = "BL1_es_SYMBOL";
	public static final String BL1_es_STEM_SYMBOL = "BL1_es_STEM_SYMBOL";
	
	/**
	 * Truncation keys follow the same six-option scheme as the n-gram keys, with TRIMENG and
	 * TRIMSTEM as the trimmed options.
	 */
	public static final String TRUNCATION = "TRUNCATION";
	public static final String TRUNCATION_ENG = "TRUNCATION_ENG";
	public static final String TRUNCATION_STEM = "TRUNCATION_STEM";
	public static final String TRUNCATION_TRIM = "TRUNCATION_TRIM";
	public static final String TRUNCATION_TRIMENG = "TRUNCATION_TRIMENG";
	public static final String TRUNCATION_TRIMSTEM = "TRUNCATION_TRIMSTEM";
	
	public static final String PRE_MATCH = "PRE_MATCH";
	public static final String POST_MATCH = "POST_MATCH";
	public static final String PRE_MATCH_AUTO = "PRE_MATCH_AUTO";
	public static final String POST_MATCH_AUTO = "POST_MATCH_AUTO";
	public static final String PRE_MATCH_INITIAL = "PRE_MATCH_INITIAL";
	public static final String POST_MATCH_INITIAL = "POST_MATCH_INITIAL";
	
	/**
	 * LIKE, DELIMS and REGEX have pools. WILDCARD, PREPOST and RANGE only pick an existing pool
	 * from their option, and USEREXTRACTOR makes getPool build a new pool on each call.
	 */
	public static final String LIKE = "LIKE";
	public static final String DELIMS = "DELIMS";
	public static final String WILDCARD = "WILDCARD";
	public static final String PREPOST = "PREPOST";
	public static final String REGEX = "REGEX";
	public static final String USEREXTRACTOR = "USEREXTRACTOR";
	
	// RANGE
	public static final String DATE_RANGE = "DATE_RANGE";
	/**
	 * RANGE is resolved through its option. DATE_RANGE always resolves to the white-space pool,
	 * both in POOLMAP and in getPool.
	 */
	public static final String RANGE = "RANGE";
	
	/**
	 * Shared pools are created in textual order during class initialisation. They must stay above
	 * the static block that fills POOLMAP: a field not yet assigned when that block runs would be
	 * stored as null.
	 */
	public static final TermExtractorPool FIELD_POOL = new TermExtractorPool(FIELD);
	public static final TermExtractorPool WHITE_SPACE_POOL = new TermExtractorPool(WHITE_SPACE);
	public static final TermExtractorPool UNIGRAM_POOL = new TermExtractorPool(UNIGRAM);
	
	public static final TermExtractorPool BIGRAM_POOL = new TermExtractorPool(BIGRAM);
	/**
	 * The second argument is the option forwarded to TermExtractorFactory. Pools built with a
	 * single argument forward a null option.
	 */
	public static final TermExtractorPool BIGRAM_ENG_POOL = new TermExtractorPool(BIGRAM, ENG);
	public static final TermExtractorPool BIGRAM_STEM_POOL = new TermExtractorPool(BIGRAM, STEM);
	public static final TermExtractorPool BIGRAMTRIM_POOL = new TermExtractorPool(BIGRAM, TRIM);
	public static final TermExtractorPool BIGRAM_ENGTRIM_POOL = new TermExtractorPool(BIGRAM, TRIMENG);
	public static final TermExtractorPool BIGRAM_STEMTRIM_POOL = new TermExtractorPool(BIGRAM, TRIMSTEM);
	public static final TermExtractorPool BIGRAM_SIMPLE_POOL = new TermExtractorPool(BIGRAM, SIMPLE);
	
	public static final TermExtractorPool TRIGRAM_POOL = new TermExtractorPool(TRIGRAM);
	public static final TermExtractorPool TRIGRAM_ENG_POOL = new TermExtractorPool(TRIGRAM, ENG);
	public static final TermExtractorPool TRIGRAM_STEM_POOL = new TermExtractorPool(TRIGRAM, STEM);
	public static final TermExtractorPool TRIGRAMTRIM_POOL = new TermExtractorPool(TRIGRAM, TRIM);
	public static final TermExtractorPool TRIGRAM_ENGTRIM_POOL = new TermExtractorPool(TRIGRAM, TRIMENG);
	public static final TermExtractorPool TRIGRAM_STEMTRIM_POOL = new TermExtractorPool(TRIGRAM, TRIMSTEM);
	
	public static final TermExtractorPool QUADGRAM_POOL = new TermExtractorPool(QUADGRAM);
	public static final TermExtractorPool QUADGRAM_ENG_POOL = new TermExtractorPool(QUADGRAM, ENG);
	public static final TermExtractorPool QUADGRAM_STEM_POOL = new TermExtractorPool(QUADGRAM, STEM);
	public static final TermExtractorPool QUADGRAMTRIM_POOL = new TermExtractorPool(QUADGRAM, TRIM);
	public static final TermExtractorPool QUADGRAM_ENGTRIM_POOL = new TermExtractorPool(QUADGRAM, TRIMENG);
	public static final TermExtractorPool QUADGRAM_STEMTRIM_POOL = new TermExtractorPool(QUADGRAM, TRIMSTEM);
	
	public static final TermExtractorPool KOREAN_POOL = new TermExtractorPool(KOREAN);
	public static final TermExtractorPool KOREAN_STEM_POOL = new TermExtractorPool(KOREAN, STEM);
	public static final TermExtractorPool KOREAN_MODEL_POOL = new TermExtractorPool(KOREAN, MODEL);
	public static final TermExtractorPool KOREAN_EXTEND_POOL = new TermExtractorPool(KOREAN_EXTEND);
	public static final TermExtractorPool KOREAN_EXTEND_STEM_POOL = new TermExtractorPool(KOREAN_EXTEND, STEM);
	public static final TermExtractorPool KOREAN_EXTEND_MODEL_POOL = new TermExtractorPool(KOREAN_EXTEND, MODEL);
	public static final TermExtractorPool KOREAN_NOUN_POOL = new TermExtractorPool(KOREAN_NOUN);
	public static final TermExtractorPool KOREAN_NOUN_STEM_POOL = new TermExtractorPool(KOREAN_NOUN, STEM);
	public static final TermExtractorPool KOREAN_NOUN_MODEL_POOL = new TermExtractorPool(KOREAN_NOUN, MODEL);
	public static final TermExtractorPool KOREAN_SIMULATION_POOL = new TermExtractorPool(KOREAN_SIMULATION);
	
	public static final TermExtractorPool ENGLISH_POOL = new TermExtractorPool(ENGLISH);
	public static final TermExtractorPool ENGLISH_STEM_POOL = new TermExtractorPool(ENGLISH, STEM);
	
	public static final TermExtractorPool JAPANESE_POOL = new TermExtractorPool(JAPANESE);
	public static final TermExtractorPool JAPANESE_EXTEND_POOL = new TermExtractorPool(JAPANESE_EXTEND);
	
	public static final TermExtractorPool CHINESE_POOL = new TermExtractorPool(CHINESE);
	
	public static final TermExtractorPool BL1_cs_POOL = new TermExtractorPool(BL1_cs);
	public static final TermExtractorPool BL1_cs_STEM_POOL = new TermExtractorPool(BL1_cs, STEM);
	/**
	 * The boolean selects the symbol-map variant. These _SYMBOL pools are never put into POOLMAP,
	 * so getPool cannot return them; callers reach them only through these fields.
	 */
	public static final TermExtractorPool BL1_cs_SYMBOL_POOL = new TermExtractorPool(BL1_cs, true);
	public static final TermExtractorPool BL1_cs_STEM_SYMBOL__POOL = new TermExtractorPool(BL1_cs, STEM, true);
	public static final TermExtractorPool BL1_nl_POOL = new TermExtractorPool(BL1_nl);
	public static final TermExtractorPool BL1_nl_STEM_POOL = new TermExtractorPool(BL1_nl, STEM);
	public static final TermExtractorPool BL1_nl_SYMBOL_POOL = new TermExtractorPool(BL1_nl, true);
	public static final TermExtractorPool BL1_nl_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_nl, STEM, true);
	public static final TermExtractorPool BL1_fr_POOL = new TermExtractorPool(BL1_fr);
	public static final TermExtractorPool BL1_fr_STEM_POOL = new TermExtractorPool(BL1_fr, STEM);
	public static final TermExtractorPool BL1_fr_SYMBOL_POOL = new TermExtractorPool(BL1_fr, true);
	public static final TermExtractorPool BL1_fr_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_fr, STEM, true);
	public static final TermExtractorPool BL1_de_POOL = new TermExtractorPool(BL1_de);
	public static final TermExtractorPool BL1_de_STEM_POOL = new TermExtractorPool(BL1_de, STEM);
	public static final TermExtractorPool BL1_de_SYMBOL_POOL = new TermExtractorPool(BL1_de, true);
	public static final TermExtractorPool BL1_de_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_de, STEM, true);
	public static final TermExtractorPool BL1_el_POOL = new TermExtractorPool(BL1_el);
	public static final TermExtractorPool BL1_el_STEM_POOL = new TermExtractorPool(BL1_el, STEM);
	public static final TermExtractorPool BL1_el_SYMBOL_POOL = new TermExtractorPool(BL1_el, true);
	public static final TermExtractorPool BL1_el_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_el, STEM, true);
	public static final TermExtractorPool BL1_hu_POOL = new TermExtractorPool(BL1_hu);
	public static final TermExtractorPool BL1_hu_STEM_POOL = new TermExtractorPool(BL1_hu, STEM);
	public static final TermExtractorPool BL1_hu_SYMBOL_POOL = new TermExtractorPool(BL1_hu, true);
	public static final TermExtractorPool BL1_hu_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_hu, STEM, true);
	public static final TermExtractorPool BL1_it_POOL = new TermExtractorPool(BL1_it);
	public static final TermExtractorPool BL1_it_STEM_POOL = new TermExtractorPool(BL1_it, STEM);
	public static final TermExtractorPool BL1_it_SYMBOL_POOL = new TermExtractorPool(BL1_it, true);
	public static final TermExtractorPool BL1_it_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_it, STEM, true);
	public static final TermExtractorPool BL1_pl_POOL = new TermExtractorPool(BL1_pl);
	public static final TermExtractorPool BL1_pl_STEM_POOL = new TermExtractorPool(BL1_pl, STEM);
	public static final TermExtractorPool BL1_pl_SYMBOL_POOL = new TermExtractorPool(BL1_pl, true);
	public static final TermExtractorPool BL1_pl_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_pl, STEM, true);
	public static final TermExtractorPool BL1_pt_POOL = new TermExtractorPool(BL1_pt);
	public static final TermExtractorPool BL1_pt_STEM_POOL = new TermExtractorPool(BL1_pt, STEM);
	public static final TermExtractorPool BL1_pt_SYMBOL_POOL = new TermExtractorPool(BL1_pt, true);
	public static final TermExtractorPool BL1_pt_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_pt, STEM, true);
	public static final TermExtractorPool BL1_ru_POOL = new TermExtractorPool(BL1_ru);
	public static final TermExtractorPool BL1_ru_STEM_POOL = new TermExtractorPool(BL1_ru, STEM);
	public static final TermExtractorPool BL1_ru_SYMBOL_POOL = new TermExtractorPool(BL1_ru, true);
	public static final TermExtractorPool BL1_ru_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_ru, STEM, true);
	public static final TermExtractorPool BL1_es_POOL = new TermExtractorPool(BL1_es);
	public static final TermExtractorPool BL1_es_STEM_POOL = new TermExtractorPool(BL1_es, STEM);
	public static final TermExtractorPool BL1_es_SYMBOL_POOL = new TermExtractorPool(BL1_es, true);
	public static final TermExtractorPool BL1_es_STEM_SYMBOL_POOL = new TermExtractorPool(BL1_es, STEM, true);
	
	/**
	 * Truncation pools pair the TRUNCATION type with the same six options as the n-gram pools.
	 */
	public static final TermExtractorPool TRUNCATION_POOL = new TermExtractorPool(TRUNCATION);
	public static final TermExtractorPool TRUNCATION_ENG_POOL = new TermExtractorPool(TRUNCATION, ENG);
	public static final TermExtractorPool TRUNCATION_STEM_POOL = new TermExtractorPool(TRUNCATION, STEM);
	public static final TermExtractorPool TRUNCATION_TRIM_POOL = new TermExtractorPool(TRUNCATION, TRIM);
	public static final TermExtractorPool TRUNCATION_TRIMENG_POOL = new TermExtractorPool(TRUNCATION, TRIMENG);
	public static final TermExtractorPool TRUNCATION_TRIMSTEM_POOL = new TermExtractorPool(TRUNCATION, TRIMSTEM);

	public static final TermExtractorPool PRE_MATCH_POOL = new TermExtractorPool(PRE_MATCH);
	public static final TermExtractorPool POST_MATCH_POOL = new TermExtractorPool(POST_MATCH);
	
	/**
	 * The AUTO and INITIAL variants keep PRE_MATCH or POST_MATCH as their type and differ only in
	 * the option given to the factory.
	 */
	public static final TermExtractorPool PRE_MATCH_AUTO_POOL = new TermExtractorPool(PRE_MATCH, AUTO);
	public static final TermExtractorPool POST_MATCH_AUTO_POOL = new TermExtractorPool(POST_MATCH, AUTO);
	
	public static final TermExtractorPool PRE_MATCH_INITIAL_POOL = new TermExtractorPool(PRE_MATCH, INITIAL);
	public static final TermExtractorPool POST_MATCH_INITIAL_POOL = new TermExtractorPool(POST_MATCH, INITIAL);
	
	public static final TermExtractorPool LIKE_POOL = new TermExtractorPool(LIKE);
	/**
	 * Built with type LIKE and option LIKE_ALL, and registered in POOLMAP under the key LIKE_ALL.
	 */
	public static final TermExtractorPool LIKE_ALL_POOL = new TermExtractorPool(LIKE, LIKE_ALL);
	
	public static final TermExtractorPool DELIMS_POOL = new TermExtractorPool(DELIMS);
	
	public static final TermExtractorPool REGEX_POOL = new TermExtractorPool(REGEX);
	
	/**
	 * Name-to-pool table, filled once by the static block below and only read by getPool.
	 * HashMap.get returns null for a key that was never put, so a composed key with no entry
	 * yields null rather than an exception.
	 */
	public static final Map<String, TermExtractorPool> POOLMAP = new HashMap<String, TermExtractorPool>();
	static {
		POOLMAP.put(FIELD, FIELD_POOL);
		POOLMAP.put(WHITE_SPACE, WHITE_SPACE_POOL);
		// DATE_RANGE gets no pool of its own. It shares the white-space instance, so extractors
		// released under either name are reused by both.
		POOLMAP.put(DATE_RANGE, WHITE_SPACE_POOL);
		
		// NGRAM TERM EXTRACTOR
		POOLMAP.put(UNIGRAM, UNIGRAM_POOL);
		
		POOLMAP.put(BIGRAM, BIGRAM_POOL);
		POOLMAP.put(BIGRAM_ENG, BIGRAM_ENG_POOL);
		POOLMAP.put(BIGRAM_STEM, BIGRAM_STEM_POOL);
		POOLMAP.put(BIGRAMTRIM, BIGRAMTRIM_POOL);
		POOLMAP.put(BIGRAM_ENGTRIM, BIGRAM_ENGTRIM_POOL);
		POOLMAP.put(BIGRAM_STEMTRIM, BIGRAM_STEMTRIM_POOL);
		POOLMAP.put(BIGRAM_SIMPLE, BIGRAM_SIMPLE_POOL);

		POOLMAP.put(TRIGRAM, TRIGRAM_POOL);
		POOLMAP.put(TRIGRAM_ENG, TRIGRAM_ENG_POOL);
		POOLMAP.put(TRIGRAM_STEM, TRIGRAM_STEM_POOL);
		POOLMAP.put(TRIGRAMTRIM, TRIGRAMTRIM_POOL);
		POOLMAP.put(TRIGRAM_ENGTRIM, TRIGRAM_ENGTRIM_POOL);
		POOLMAP.put(TRIGRAM_STEMTRIM, TRIGRAM_STEMTRIM_POOL);

		POOLMAP.put(QUADGRAM, QUADGRAM_POOL);
		POOLMAP.put(QUADGRAM_ENG, QUADGRAM_ENG_POOL);
		POOLMAP.put(QUADGRAM_STEM, QUADGRAM_STEM_POOL);
		POOLMAP.put(QUADGRAMTRIM, QUADGRAMTRIM_POOL);
		POOLMAP.put(QUADGRAM_ENGTRIM, QUADGRAM_ENGTRIM_POOL);
		POOLMAP.put(QUADGRAM_STEMTRIM, QUADGRAM_STEMTRIM_POOL);
		
		POOLMAP.put(KOREAN, KOREAN_POOL);
		POOLMAP.put(KOREAN_STEM, KOREAN_STEM_POOL);
		POOLMAP.put(KOREAN_MODEL, KOREAN_MODEL_POOL);
		POOLMAP.put(KOREAN_EXTEND, KOREAN_EXTEND_POOL);
		POOLMAP.put(KOREAN_EXTEND_STEM, KOREAN_EXTEND_STEM_POOL);
		POOLMAP.put(KOREAN_EXTEND_MODEL, KOREAN_EXTEND_MODEL_POOL);
		POOLMAP.put(KOREAN_NOUN, KOREAN_NOUN_POOL);
		POOLMAP.put(KOREAN_NOUN_STEM, KOREAN_NOUN_STEM_POOL);
		POOLMAP.put(KOREAN_NOUN_MODEL, KOREAN_NOUN_MODEL_POOL);
		POOLMAP.put(KOREAN_SIMULATION, KOREAN_SIMULATION_POOL);
		
		POOLMAP.put(ENGLISH, ENGLISH_POOL);
		POOLMAP.put(ENGLISH_STEM, ENGLISH_STEM_POOL);

		POOLMAP.put(JAPANESE, JAPANESE_POOL);
		POOLMAP.put(JAPANESE_EXTEND, JAPANESE_EXTEND_POOL);
		
		POOLMAP.put(CHINESE, CHINESE_POOL);
		
		// Only the plain and _STEM BL1 pools are registered. getPool builds the _STEM keys by
		// appending the suffix to the extractor name.
		POOLMAP.put(BL1_cs, BL1_cs_POOL);
		POOLMAP.put(BL1_cs_STEM, BL1_cs_STEM_POOL);
		POOLMAP.put(BL1_nl, BL1_nl_POOL);
		POOLMAP.put(BL1_nl_STEM, BL1_nl_STEM_POOL);
		POOLMAP.put(BL1_fr, BL1_fr_POOL);
		POOLMAP.put(BL1_fr_STEM, BL1_fr_STEM_POOL);
		POOLMAP.put(BL1_de, BL1_de_POOL);
		POOLMAP.put(BL1_de_STEM, BL1_de_STEM_POOL);
		POOLMAP.put(BL1_el, BL1_el_POOL);
		POOLMAP.put(BL1_el_STEM, BL1_el_STEM_POOL);
		POOLMAP.put(BL1_hu, BL1_hu_POOL);
		POOLMAP.put(BL1_hu_STEM, BL1_hu_STEM_POOL);
		POOLMAP.put(BL1_it, BL1_it_POOL);
		POOLMAP.put(BL1_it_STEM, BL1_it_STEM_POOL);
		POOLMAP.put(BL1_pl, BL1_pl_POOL);
		POOLMAP.put(BL1_pl_STEM, BL1_pl_STEM_POOL);
		POOLMAP.put(BL1_pt, BL1_pt_POOL);
		POOLMAP.put(BL1_pt_STEM, BL1_pt_STEM_POOL);
		POOLMAP.put(BL1_ru, BL1_ru_POOL);
		POOLMAP.put(BL1_ru_STEM, BL1_ru_STEM_POOL);
		POOLMAP.put(BL1_es, BL1_es_POOL);
		POOLMAP.put(BL1_es_STEM, BL1_es_STEM_POOL);
		
		POOLMAP.put(TRUNCATION, TRUNCATION_POOL);
		POOLMAP.put(TRUNCATION_ENG, TRUNCATION_ENG_POOL);
		POOLMAP.put(TRUNCATION_STEM, TRUNCATION_STEM_POOL);
		POOLMAP.put(TRUNCATION_TRIM, TRUNCATION_TRIM_POOL);
		POOLMAP.put(TRUNCATION_TRIMENG, TRUNCATION_TRIMENG_POOL);
		POOLMAP.put(TRUNCATION_TRIMSTEM, TRUNCATION_TRIMSTEM_POOL);

		POOLMAP.put(PRE_MATCH, PRE_MATCH_POOL);
		POOLMAP.put(POST_MATCH, POST_MATCH_POOL);
		
		POOLMAP.put(PRE_MATCH_AUTO, PRE_MATCH_AUTO_POOL);
		POOLMAP.put(POST_MATCH_AUTO, POST_MATCH_AUTO_POOL);
		
		POOLMAP.put(PRE_MATCH_INITIAL, PRE_MATCH_INITIAL_POOL);
		POOLMAP.put(POST_MATCH_INITIAL, POST_MATCH_INITIAL_POOL);

		POOLMAP.put(LIKE, LIKE_POOL);
		POOLMAP.put(LIKE_ALL, LIKE_ALL_POOL);
		
		POOLMAP.put(DELIMS, DELIMS_POOL);
		POOLMAP.put(REGEX, REGEX_POOL);
	}
	
	/**
	 * Tests the extractor name against each known type in turn, mostly ignoring letter case, and
	 * then picks a pool from the option. If the extractor matches a branch but the option does
	 * not, control leaves the whole chain and reaches the IRException at the end. Example:
	 * ("KOREAN", "ENG") enters the KOREAN branch, matches none of its three options, and throws.
	 * Every return except USEREXTRACTOR hands back a shared POOLMAP instance, so different names
	 * can yield the same pool.
	 */
	public static TermExtractorPool getPool(String extractor, String option) throws IRException {
		// From here on option is non-null, and a null option behaves exactly like an empty one;
		// for example ("BIGRAM", null) returns the plain BIGRAM pool.
		if (null == option)	option = EMPTYSTRING; 
		
		// The extractor is not null-checked. Tests that use a constant as receiver just return
		// false for null, but a null extractor that gets as far as the BL1 test calls startsWith
		// on null and throws NullPointerException.
		if(WHITE_SPACE.equalsIgnoreCase(extractor) || DATE_RANGE.equalsIgnoreCase(extractor)) {
			return POOLMAP.get(WHITE_SPACE);
		}
		else if(DELIMITER.equalsIgnoreCase(extractor)) {
			return POOLMAP.get(DELIMS);
		}
		else if(KOREAN.equalsIgnoreCase(extractor)) {
			// With KOREAN, only an empty option, STEM or MODEL is accepted.
			if(option.equalsIgnoreCase(EMPTYSTRING)) {
				return POOLMAP.get(KOREAN); 
			} else if(option.equalsIgnoreCase(STEM)) {
				return POOLMAP.get(KOREAN_STEM);
			} else if(option.equalsIgnoreCase(MODEL)) {
				return POOLMAP.get(KOREAN_MODEL);
			} 
		}
		else if(PHRASE.equalsIgnoreCase(extractor)){
			// An empty option or KOREAN picks the shared KOREAN pool, so phrase extraction and
			// plain Korean extraction draw from the same stack of extractors.
			if(option.equalsIgnoreCase(EMPTYSTRING) || option.equalsIgnoreCase(KOREAN)) {
				return POOLMAP.get(KOREAN); 
			} else if(option.equalsIgnoreCase(DELIMS)) {
				return POOLMAP.get(DELIMS);
			}
		}
		else if(KOREAN_EXTEND.equalsIgnoreCase(extractor)){
			if(option.equalsIgnoreCase(EMPTYSTRING)) {
				return POOLMAP.get(KOREAN_EXTEND);
			} else if(option.equalsIgnoreCase(STEM)) {
				return POOLMAP.get(KOREAN_EXTEND_STEM);
			} else if(option.equalsIgnoreCase(MODEL)) {
				return POOLMAP.get(KOREAN_EXTEND_MODEL);
			}
		}
		else if(KOREAN_NOUN.equalsIgnoreCase(extractor)){
			if(option.equalsIgnoreCase(EMPTYSTRING)) {
				return POOLMAP.get(KOREAN_NOUN);
			} else if(option.equalsIgnoreCase(STEM)) {
				return POOLMAP.get(KOREAN_NOUN_STEM);
			} else if(option.equalsIgnoreCase(MODEL)) {
				return POOLMAP.get(KOREAN_NOUN_MODEL);
			}
		}
		else if(KOREAN_SIMULATION.equalsIgnoreCase(extractor))
			return POOLMAP.get(KOREAN_SIMULATION);
		else if(KOREAN_STEM.equals(extractor)) {
			// This test uses equals rather than equalsIgnoreCase, so only the exact upper-case
			// name KOREAN_STEM matches here.
			return POOLMAP.get(KOREAN_STEM);
		} 
		
		else if(UNIGRAM.equalsIgnoreCase(extractor)) {
			return POOLMAP.get(UNIGRAM);
		} 
		
		else if(BIGRAM.equalsIgnoreCase(extractor) || N2GRAM.equalsIgnoreCase(extractor)) {
			// Seven bigram options are accepted, and SIMPLE exists only for bigrams. The same
			// option given to TRIGRAM or QUADGRAM matches nothing there and ends in the exception.
			if(option.equalsIgnoreCase(EMPTYSTRING)) {
				return POOLMAP.get(BIGRAM);
			} else if(option.equalsIgnoreCase(ENG)) {
				return POOLMAP.get(BIGRAM_ENG);
			} else if(option.equalsIgnoreCase(STEM)) {
				return POOLMAP.get(BIGRAM_STEM);
			} else if(option.equalsIgnoreCase(TRIM)) {
				return POOLMAP.get(BIGRAMTRIM);
			} else if(option.equalsIgnoreCase(TRIMENG)) {
				return POOLMAP.get(BIGRAM_ENGTRIM);
			} else if(option.equalsIgnoreCase(TRIMSTEM)) {
				return POOLMAP.get(BIGRAM_STEMTRIM);
			} else if(option.equalsIgnoreCase(SIMPLE)) {
				return POOLMAP.get(BIGRAM_SIMPLE);
			}
		}
		
		else if(TRIGRAM.equalsIgnoreCase(extractor) || N3GRAM.equalsIgnoreCase(extractor)) {
			// Six options are accepted. Any other option, such as SIMPLE, falls through to the
			// exception.
			if(option.equalsIgnoreCase(EMPTYSTRING)) {
				return POOLMAP.get(TRIGRAM);
			} else if(option.equalsIgnoreCase(ENG)) {
				return POOLMAP.get(TRIGRAM_ENG);
			} else if(option.equalsIgnoreCase(STEM)) {
				return POOLMAP.get(TRIGRAM_STEM);
			} if(option.equalsIgnoreCase(TRIM)) {
				return POOLMAP.get(TRIGRAMTRIM);
			} else if(option.equalsIgnoreCase(TRIMENG)) {
				return POOLMAP.get(TRIGRAM_ENGTRIM);
			} else if(option.equalsIgnoreCase(TRIMSTEM)) {
				return POOLMAP.get(TRIGRAM_STEMTRIM);
			}
		}
		
		else if(QUADGRAM.equalsIgnoreCase(extractor) || N4GRAM.equalsIgnoreCase(extractor)) {
			if(option.equalsIgnoreCase(EMPTYSTRING)) {
				return POOLMAP.get(QUADGRAM);
			} else if(option.equalsIgnoreCase(ENG)) {
				return POOLMAP.get(QUADGRAM_ENG);
			} else if(option.equalsIgnoreCase(STEM)) {
				return POOLMAP.get(QUADGRAM_STEM);
			} if(option.equalsIgnoreCase(TRIM)) {
				return POOLMAP.get(QUADGRAMTRIM);
			} else if(option.equalsIgnoreCase(TRIMENG)) {
				return POOLMAP.get(QUADGRAM_ENGTRIM);
			} else if(option.equalsIgnoreCase(TRIMSTEM)) {
				return POOLMAP.get(QUADGRAM_STEMTRIM);
			}
		} 

		// TRUNCATION
		else if (TRUNCATION.equalsIgnoreCase(extractor)) {
			// Same six options as the n-gram branches; anything else ends in the exception.
			if(option.equalsIgnoreCase(EMPTYSTRING)) {
				return POOLMAP.get(TRUNCATION);
			} else if(option.equalsIgnoreCase(ENG)) {
				return POOLMAP.get(TRUNCATION_ENG);
			} else if(option.equalsIgnoreCase(STEM)) {
				return POOLMAP.get(TRUNCATION_STEM);
			} else if(option.equalsIgnoreCase(TRIM)) {
				return POOLMAP.get(TRUNCATION_TRIM);
			} else if(option.equalsIgnoreCase(TRIMENG)) {
				return POOLMAP.get(TRUNCATION_TRIMENG);
			} else if(option.equalsIgnoreCase(TRIMSTEM)) {
				return POOLMAP.get(TRUNCATION_TRIMSTEM);
			}
		} 
		else if (ENGLISH.equalsIgnoreCase(extractor) || EPHRASE.equalsIgnoreCase(extractor)) {
			// EPHRASE is handled exactly like ENGLISH. Only an empty option or STEM is accepted.
			if(option.equalsIgnoreCase(EMPTYSTRING)) {
				return POOLMAP.get(ENGLISH);
			} else if(option.equalsIgnoreCase(STEM)) {
				return POOLMAP.get(ENGLISH_STEM);
			}
		} 
		else if (JAPANESE.equalsIgnoreCase(extractor) && option.equalsIgnoreCase(EMPTYSTRING)) {
			// JAPANESE, JAPANESE_EXTEND and CHINESE accept no option. With a non-empty option the
			// test fails, no later branch matches these names, and the call ends in the exception.
			return POOLMAP.get(JAPANESE);
		} 
		else if (JAPANESE_EXTEND.equalsIgnoreCase(extractor) && option.equalsIgnoreCase(EMPTYSTRING)) {
			return POOLMAP.get(JAPANESE_EXTEND);
		} 
		else if (CHINESE.equalsIgnoreCase(extractor) && option.equalsIgnoreCase(EMPTYSTRING)) {
			return POOLMAP.get(CHINESE);
		}
		
		else if (extractor.startsWith(BL1) && option.equalsIgnoreCase(EMPTYSTRING)) {
			// The BL1 prefix test is case-sensitive and the extractor itself is used as the key.
			// "BL1_fr" finds the French pool, "bl1_fr" skips this branch and ends in the
			// exception, and a BL1 name with no entry, such as "BL1" itself, returns null.
			return POOLMAP.get(extractor);
		}
		else if (extractor.startsWith(BL1) && option.equalsIgnoreCase(STEM)) {
			// The key is composed: "BL1_de" with STEM gives "BL1_de_STEM". The option test ignores
			// case, so "stem" also works, but the appended suffix is always the constant.
			return POOLMAP.get(extractor + "_" + STEM);
		}
		
		else if(FIELD.equalsIgnoreCase(extractor)) {
			return POOLMAP.get(FIELD);
		}
		
		else if (PRE_MATCH.equalsIgnoreCase(extractor)) {
			// Unlike most branches, any option other than AUTO or INITIAL, empty or unknown, falls
			// back to the plain pool instead of throwing.
			if (option.equalsIgnoreCase(AUTO)) {
				return POOLMAP.get(PRE_MATCH_AUTO);
			} else if (option.equalsIgnoreCase(INITIAL)) {
				return POOLMAP.get(PRE_MATCH_INITIAL);
			}
			return POOLMAP.get(PRE_MATCH);
		}
		
		else if (POST_MATCH.equalsIgnoreCase(extractor)) {
			// Same fallback as PRE_MATCH: unknown options return the plain POST_MATCH pool.
			if (option.equalsIgnoreCase(AUTO)) {
				return POOLMAP.get(POST_MATCH_AUTO);
			} else if (option.equalsIgnoreCase(INITIAL)) {
				return POOLMAP.get(POST_MATCH_INITIAL);
			}
			return POOLMAP.get(POST_MATCH);
		}
		
		else if (LIKE.equalsIgnoreCase(extractor)) {
			// Any option other than LIKE_ALL, including the empty one, returns the plain LIKE
			// pool.
			if (LIKE_ALL.equalsIgnoreCase(option)) {
				return POOLMAP.get(LIKE_ALL);
			}
			return POOLMAP.get(LIKE);
		}
		
		else if (DELIMS.equalsIgnoreCase(extractor)) {
			return POOLMAP.get(DELIMS);
		}
		else if (WILDCARD.equalsIgnoreCase(extractor)) {
			// WILDCARD needs an option that names one of four existing pools. An empty option
			// matches none of them and ends in the exception.
			if(option.equalsIgnoreCase(KOREAN)) {
				return POOLMAP.get(KOREAN); 
			} else if(option.equalsIgnoreCase(DELIMS)) {
				return POOLMAP.get(DELIMS);
			} else if(option.equalsIgnoreCase(WHITE_SPACE)) {
				return POOLMAP.get(WHITE_SPACE);
			} if(option.equalsIgnoreCase(KOREAN_STEM)) {
				return POOLMAP.get(KOREAN_STEM);
			} 
		} 
		else if (PREPOST.equalsIgnoreCase(extractor)) {
			// Same option-to-pool mapping as WILDCARD, so both share those pools with their direct
			// users.
			if(option.equalsIgnoreCase(KOREAN)) {
				return POOLMAP.get(KOREAN); 
			} else if(option.equalsIgnoreCase(DELIMS)) {
				return POOLMAP.get(DELIMS);
			} else if(option.equalsIgnoreCase(WHITE_SPACE)) {
				return POOLMAP.get(WHITE_SPACE);
			} if(option.equalsIgnoreCase(KOREAN_STEM)) {
				return POOLMAP.get(KOREAN_STEM);
			} 
		}
		else if(REGEX.equalsIgnoreCase(extractor)) {
			return POOLMAP.get(REGEX);
		}
		else if (RANGE.equalsIgnoreCase(extractor)) {
			// RANGE borrows the white-space or delimiter pool. DATE_RANGE is caught by the first
			// branch and never reaches this one.
			if (option.equalsIgnoreCase(WHITE_SPACE)) {
				return POOLMAP.get(WHITE_SPACE);
			} else if (option.equalsIgnoreCase(DELIMS)) {
				return POOLMAP.get(DELIMS);
			}
		} 
		else if(USEREXTRACTOR.equalsIgnoreCase(extractor)) {
			// Not cached: each call returns a fresh, empty pool with the caller's option.
			// Extractors released to it are reused only by callers that hold that same instance.
			return new TermExtractorPool(extractor, option);
		}
		// Reached by an unknown extractor name, and by a known name whose branch does not accept
		// the given option.
		throw new IRException("Unknwon TermExtractor [extractor:" + extractor + ", option:" + option + "]");
	}
	
	/**
	 * A compile-time constant, so the constructors run from the static pool fields above can use
	 * it even though it is declared after them.
	 */
	private static final int INITIAL_POOL_ARRAY_SIZE = 8;
	
	/**
	 * Passed to TermExtractorFactory for each new extractor; never changed after construction.
	 */
	private final String type;
	private final String option;
	private final boolean useSymbolMap;

	/**
	 * Stack of idle extractors. Slots 0 to remained-1 hold them and later slots are null. The
	 * array only grows.
	 */
	private TermExtractor[] pool;
	/**
	 * Counts the extractors this pool has created through the factory. It is never decreased, and
	 * it does not count reused ones.
	 */
	private int generated;
	/**
	 * Number of idle extractors, which is also the index of the next free slot.
	 */
	private int remained;
	
	public TermExtractorPool(String type, String option) {
		this(type, option, false);
	}
	
	/**
	 * Single-argument form: the option is null and no symbol map is used.
	 */
	public TermExtractorPool(String type) {
		this(type, null, false);
	}

	/**
	 * Form used for the _SYMBOL pools: the option is null.
	 */
	public TermExtractorPool(String type, boolean useSymbolMap) {
		this(type, null, useSymbolMap);
	}
	
	/**
	 * Every constructor ends here. The pool starts empty, so its first acquire always creates an
	 * extractor.
	 */
	public TermExtractorPool(String type, String option, boolean useSymbolMap) {
		this.type = type;
		this.option = option;
		this.useSymbolMap = useSymbolMap;
		
		// Starting capacity only; releaseExtractor doubles it when needed.
		pool = new TermExtractor[INITIAL_POOL_ARRAY_SIZE];
		generated = 0;
		remained = 0;
	}
	
	/**
	 * Alternate spelling that delegates to acquireExtractor. The nested call re-enters the monitor
	 * this thread already holds, which Java allows.
	 */
	public synchronized TermExtractor acuireExtractor() throws IRException { 
		return acquireExtractor(); 
	}

	/**
	 * The most recently released extractor is the first reused (LIFO). The lock is held across the
	 * factory call, so a slow creation also blocks releases on this pool.
	 */
	public synchronized TermExtractor acquireExtractor() throws IRException {
		// With an empty stack the method creates an extractor instead of waiting, so the pool does
		// not cap how many extractors are in use at once.
		if (remained == 0) {
			generated ++;
			return TermExtractorFactory.createTermExtractor(type, option, useSymbolMap);
		}
		
		remained --;
		// Example: with remained at 3, remained drops to 2 and the extractor comes from slot 2.
		TermExtractor extractor = pool[remained];
		// Clearing the slot keeps every slot from remained upward null, and the pool keeps no
		// reference while the extractor is in use.
		pool[remained] = null;
		
		return extractor;
	}
	
	/**
	 * Pushes the extractor for the next acquire. Nothing checks for null, for an extractor from
	 * another pool, or for one already released; each call takes one slot, so an extractor
	 * released twice can be handed to two callers.
	 */
	public synchronized void releaseExtractor(TermExtractor extractor) {
		// When the array is full it is doubled: the ninth idle extractor grows the initial 8 slots
		// to 16, and the seventeenth grows them to 32. The array never shrinks, so its size
		// reflects the peak number of idle extractors.
		if (remained == pool.length) {
			// Copying all pool.length entries keeps the stack order, so the next acquire still
			// returns the most recently released extractor.
			TermExtractor[] temp = new TermExtractor[pool.length * 2];   // DOUBLE
			System.arraycopy(pool, 0, temp, 0, pool.length);
			pool = temp;
		}
		
		// remained is both the count and the next free index, so the extractor is written first
		// and the count raised after.
		pool[remained] = extractor;
		remained ++;
	}
	
}
