/*
 * Builds a search-simulation result for a query by working through its where clauses, skipping
 * operation entries, in three passes: extract terms, expand them with thesaurus synonyms, then
 * write one boolean expression string per field. Each field's extractor row comes from the
 * collection's index settings, matched by field id. Keywords are first split on white space to
 * flag stopwords and banned words, and that split drives the bigram path, which builds its
 * expression per token. When useDBDic is set, stopword, banned-word and thesaurus hits are
 * recorded into the DBDictionary along the way. Pooled extractors are returned to their pool, and
 * user extractors closed, in finally blocks.
 */
package com.seldatix.ir.core.search.simulation;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SearchExpression;
import com.seldatix.ir.common.msg.simulation.TermInfo;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.ThesaurusExtractor;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SimulationUtil {

	/**
	 * Operator characters used to assemble expression strings; WEIGHTAND joins a remnant group
	 * onto a bigram conjunction.
	 */
	private static final char SPACE = ' ';
	private static final char AND = '&';
	private static final char OR = '|';
	private static final char WEIGHTAND = '+';
	private static final char BOPEN = '(';
	private static final char BCLOSE = ')';
	
	/**
	 * Drains the caller's extractor in three passes (main tokens, then additional results, then
	 * remnants) and returns every term in that order; only the remnant pass marks terms as
	 * remnants, and the extractor is not released here.
	 */
	public static TermInfo[] getExtracted(char[] input, TermExtractor extractor, StopwordManager sysStopword, StopwordManager stopword, BannedWordManager sysBannedWord, BannedWordManager bannedWord, boolean useDBDic, DBDictionary dbDictionary) throws IRException {

		List<TermInfo> termList = new ArrayList<TermInfo>();
		// The input must be set before the next loops are called.
		extractor.setInput(input);

		CharVector result = new CharVector();

		/*
		 * 메인 토큰들 가져오기
		 */
		while (extractor.next(result)) {
			// The same CharVector is reused on every iteration, which works because makeTermInfo
			// stores result.toString() rather than the vector itself.
			termList.add(makeTermInfo(result, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary, false, false));
		}

		// nextAdditional fills additionalResult.cv, which is what gets turned into a term.
		AdditionalResult additionalResult = new AdditionalResult(); // AdditionalResult 에 결과가 들어간다.

		while (extractor.nextAdditional(additionalResult)) {
			termList.add(makeTermInfo(additionalResult.cv, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary, false, false));
		}

		// remnant 가 있는 경우 가져오기
		while (extractor.nextRemnant(result)) {
			termList.add(makeTermInfo(result, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary, false, true));
		}
		return termList.toArray(new TermInfo[0]);
	}

	/**
	 * The system list is checked first and the user list only when the system list did not match,
	 * so only user-list hits are written to dbDictionary; a word in both stopword lists is flagged
	 * but not recorded. A null manager is skipped, and isWeight and isRemnant are passed through
	 * unchanged.
	 */
	private static TermInfo makeTermInfo(CharVector result, StopwordManager sysStopword, StopwordManager stopword, BannedWordManager sysBannedWord, BannedWordManager bannedWord, boolean useDBDic, DBDictionary dbDictionary, boolean isWeight, boolean isRemnant) throws IRException {
		boolean isStopword = false;
		
		if(sysStopword != null) {
			isStopword = sysStopword.find(result);
		}
		if(!isStopword && stopword != null) {
			isStopword = stopword.find(result);
			// When useDBDic is true, dbDictionary must be non-null.
			if(isStopword && useDBDic) {
				dbDictionary.addStopWord(result.toString());
			}
		}
		
		boolean isBannedWord = false;
		if(sysBannedWord != null) {
			isBannedWord = sysBannedWord.find(result);
		}
		if(!isBannedWord && bannedWord != null) {
			isBannedWord = bannedWord.find(result);
			if(isBannedWord && useDBDic) {
				dbDictionary.addBannedWord(result.toString());
			}
		}
		if (isRemnant) {
			return new TermInfo(result.toString(), isStopword, isBannedWord, isWeight, true);
		} else {
			return new TermInfo(result.toString(), isStopword, isBannedWord, isWeight, false);
		}
	}
	
	/**
	 * Returns one row per input term: the term itself first, then, if the thesaurus has entries,
	 * the synonyms from map key 0 followed by key 1, each re-checked against the stopword and
	 * banned lists and flagged as a weight feature. For example, a term with two key-0 and one
	 * key-1 synonym yields a row of length 4.
	 */
	public static TermInfo[][] getExtended(TermInfo[] terms, ThesaurusManagers thesaurusManager, boolean[] thesaurusExtend, StopwordManager sysStopword, StopwordManager stopword, BannedWordManager sysBannedWord, BannedWordManager bannedWord, boolean useDBDic, DBDictionary dbDictionary) throws IRException {

		// 동의어 확장을 위해 임시 Thesaurus 매니저 초기화
		ThesaurusExtractor.initializeTempManager(thesaurusManager, thesaurusExtend);
		// The temporary thesaurus manager must be released even if expansion throws, hence the
		// try/finally around the whole loop.
		try {
		TermInfo[][] extended = new TermInfo[terms.length][];
		for (int i = 0; i < terms.length; i++) {
			// Banned, stop and weight-feature terms are not expanded and keep a one-element row,
			// so row[0] is always the original term.
			if(terms[i].isBannedWord() || terms[i].isStopword() || terms[i].isWeightFeature()) {
				extended[i] = new TermInfo[]{terms[i]};
				continue;
			}
			
			// 동의어 확장
			Map<Integer, CharVector[]> dicMap = ThesaurusExtractor.extendThesaurusesReal(new CharVector(terms[i].getTerm()));
			// Both arrays are read without null checks, so the map is expected to hold keys 0 and
			// 1.
			CharVector[] esynonyms = dicMap.get(0);
			CharVector[] qsynonyms = dicMap.get(1);
			if (useDBDic) {
				dbDictionary.addThesaurus((byte) 1, terms[i].getTerm(), esynonyms);
				dbDictionary.addThesaurus((byte) 4, terms[i].getTerm(), qsynonyms);
			}
			
			if(esynonyms.length + qsynonyms.length != 0) {
				CharVector[] extendedTerms = new CharVector[esynonyms.length + qsynonyms.length];
				System.arraycopy(esynonyms, 0, extendedTerms, 0, esynonyms.length);
				System.arraycopy(qsynonyms, 0, extendedTerms, esynonyms.length, qsynonyms.length);
				extended[i] = new TermInfo[1 + extendedTerms.length];
				extended[i][0] = terms[i];
				for(int j = 0; j < extendedTerms.length; j++) {
					// isWeight is true here, so getExpression will never treat these synonyms as
					// group heads.
					extended[i][j + 1] = makeTermInfo(extendedTerms[j], sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary, true, false);
				}
				continue;
			}
			extended[i] = new TermInfo[]{terms[i]};
		}

		return extended;
		} finally {
			// The temporary thesaurus manager set up at the start is always released here.
			ThesaurusExtractor.releaseTempManager();
		}
	}
	
	/**
	 * Writes one group per row whose head term is usable, such as "(" + startTag + A + endTag + "
	 * | B)", with synonyms left untagged; groups are joined by " & " when hasall is set, otherwise
	 * by " | ". Rows [[A,B],[C]] with hasall give "(<A> | B) & (<C>)", and an empty string results
	 * if every row is skipped.
	 */
	public static String getExpression(TermInfo[][] termInfo, boolean hasall, String startTag, String endTag) {
		
		char op; 
		if (hasall) {
			op = AND;
		} else {
			op = OR;
		}
		
		StringBuffer buf = new StringBuffer();
		boolean first = true;
		
		for(int i = 0; i < termInfo.length; i++) {
			
			// A skipped row leaves first unchanged, so no dangling operator appears before the
			// next group.
			if(termInfo[i][0].isBannedWord() || termInfo[i][0].isStopword() || termInfo[i][0].isWeightFeature()) continue;
			
			if (!first) {
				buf.append(SPACE);
				buf.append(op);
				buf.append(SPACE);
			}
			
			buf.append(BOPEN);
			buf.append(startTag);
			buf.append(termInfo[i][0].getTerm());
			buf.append(endTag);
			
			for(int j = 1; j < termInfo[i].length; j++) {
				// Banned or stopword synonyms are dropped individually while the rest of the group
				// is kept.
				if(termInfo[i][j].isBannedWord() || termInfo[i][j].isStopword()) continue;
				buf.append(SPACE);
				buf.append(OR);
				buf.append(SPACE);
				buf.append(termInfo[i][j].getTerm());
			}
			
			buf.append(BCLOSE);
			first = false;
		}
		return buf.toString();
	}
	
	/**
	 * Keeps the non-operation where sets in their original order, first into an array of full size
	 * and then copied into one trimmed to the count found.
	 */
	private static WhereSet[] getNonOperationWhereSets(WhereSet[] orgWhereSet) {
		WhereSet[] tempWhereSet = new WhereSet[orgWhereSet.length];
		int whereSetLength = 0;
		for (int i = 0; i < orgWhereSet.length; i++) {
			if (!orgWhereSet[i].isOperation()) {
				tempWhereSet[whereSetLength] = orgWhereSet[i];
				whereSetLength++;
			}
		}
		WhereSet[] whereSet = new WhereSet[whereSetLength];
		System.arraycopy(tempWhereSet, 0, whereSet, 0, whereSetLength);
		return whereSet;
	}
	
	public static ExtractedResult makeExtractedResult(CollectionSetting cs, Query query, ThesaurusManagers thesaurusManagers, boolean[] thesaurusExtend, StopwordManager sysStopword, StopwordManager stopword, BannedWordManager sysBannedWord, BannedWordManager bannedWord, String startTag, String endTag, boolean useDBDic, DBDictionary dbDictionary) throws IRException {

		// 검색 조건(where)의 extractor 값을 추출
		WhereSet[] orgWhereSet = query.getWhereFields();
		WhereSet[] whereSet = getNonOperationWhereSets(orgWhereSet);
		// Each extractorTypes row is {extractor name, option, bigram synonym extractor,
		// delimiter}, aligned by index with whereSet because getExtractors fills rows in order and
		// throws on any unmatched field.
		WhereExtractor we = getExtractors(whereSet, cs.getIndexSetting());
		String[][] extractorTypes = we.extractorTypes;
		int whereFieldSize = whereSet.length;

		/*
		 * BIGRAM 이 있는지 검사
		 */
		boolean existBigram = false;
		for (int i = 0; i < extractorTypes.length; i++) {
			if (extractorTypes[i][0].equalsIgnoreCase("BIGRAM") || extractorTypes[i][0].equalsIgnoreCase("2GRAM")) {
				existBigram = true;
				break;
			}
		}

		TermInfo[][][] bigramTermInfos = new TermInfo[whereFieldSize][][];
		String[][][][] bigramSynonyms = new String[whereFieldSize][][][];
		TermInfo[][] inputTerms = new TermInfo[whereFieldSize][];
		TermInfo[][] extractedTerms = new TermInfo[whereFieldSize][];
		String[] fieldNames = new String[whereFieldSize];

		/*
		 * 각 필드에 대해 inputTerms 를 얻고 필드의 extractor 로 추출한다. inputTerms 에는 stopword, bannedword 정보가 담긴 WHITE_SPACE
		 * 단위 토큰이 들어간다.
		 */
		int bigramCount = 0;
		for (int i = 0; i < whereFieldSize; i++) {
			// Keywords are joined with single spaces; this is null when the where set has no
			// keywords.
			char[] whereKeyword = getMergeKeword(whereSet[i].getKeywords());

			fieldNames[i] = String.valueOf(whereSet[i].getField());
			// The white-space pass yields inputTerms[i], one TermInfo per token carrying stopword
			// and banned flags, which the bigram path below relies on.
			TermExtractor whiteSpaceExtractor = TermExtractorPool.WHITE_SPACE_POOL.acquireExtractor();
			try {
				inputTerms[i] = getExtracted(whereKeyword, whiteSpaceExtractor, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary);
			} finally {
				TermExtractorPool.WHITE_SPACE_POOL.releaseExtractor(whiteSpaceExtractor);
			}
			String extractorName = extractorTypes[i][0];
			String extractorOption = extractorTypes[i][1];
			String extractorDelim = extractorTypes[i][3];
			
			// User extractors are created fresh and closed afterwards; every other extractor is
			// borrowed from a pool and must be returned to that same pool.
			boolean useUserExtractor = extractorName.equalsIgnoreCase("USEREXTRACTOR");
			TermExtractor extractor;
			TermExtractorPool pool = null;
			if(useUserExtractor) {
				extractor = TermExtractorFactory.createTermExtractor(extractorName, extractorOption, false);
			}
			else {
				// A Korean extractor with the MODEL option uses the pool keyed by a null option
				// instead of the option text.
				if(extractorName.toUpperCase().contains("KOREAN") && extractorOption != null && extractorOption.equalsIgnoreCase("MODEL")) {
					pool = TermExtractorPool.getPool(extractorName, null);
				}
				else {
					pool = TermExtractorPool.getPool(extractorName, extractorOption);
				}
				extractor = pool.acquireExtractor();
			}
			// The same fourth-column value is set under three keys; getExtractors puts the
			// delimiter, the user search option or the regex option there depending on the
			// extractor type.
			extractor.setValue("DELIMITER", extractorDelim);
			extractor.setValue("USER_EXTRACTOR_OPTION", extractorDelim);
			extractor.setValue("REGEX", extractorDelim);
			try {
				// Each white-space token is extracted on its own, so bigrams[j] lines up with
				// inputTerms[i][j]; extractedTerms[i] is their flattened concatenation, such as
				// two tokens giving one bigram each producing an array of length 2.
				if (extractorName.equalsIgnoreCase("BIGRAM") || extractorName.equalsIgnoreCase("2GRAM")) {
					// BIGRAM 의 경우에는 conjunction 처리
					// inputTerm 과 whereSet[].getKeywords() 는 1:1 대응이 되는 위치여야 한다.
					TermInfo[][] bigrams = new TermInfo[inputTerms[i].length][];
					int bigramSize = 0;
					for (int j = 0; j < inputTerms[i].length; j++) {
						bigrams[j] = getExtracted(inputTerms[i][j].getTerm().toCharArray(), extractor, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary);
						boolean banned = inputTerms[i][j].isBannedWord();
						boolean stop = inputTerms[i][j].isStopword();
						if (banned || stop) {
							for (int k = 0; k < bigrams[j].length; k++) {
								// A stop or banned flag on the token spreads to all of its
								// bigrams, while a bigram's own flags are kept.
								bigrams[j][k].setBannedWord(banned || bigrams[j][k].isBannedWord() ? true : false);
								bigrams[j][k].setStopword(stop || bigrams[j][k].isStopword() ? true : false);
							}
						}
						bigramSize += bigrams[j].length;
					}
					extractedTerms[i] = new TermInfo[bigramSize];
					int copyOffset = 0;
					for (int j = 0; j < inputTerms[i].length; j++) {
						System.arraycopy(bigrams[j], 0, extractedTerms[i], copyOffset, bigrams[j].length);
						copyOffset += bigrams[j].length;
					}
					bigramTermInfos[i] = bigrams;
					bigramCount++;
				} else {
					// Non-bigram fields extract the whole merged keyword in one pass.
					extractedTerms[i] = getExtracted(whereKeyword, extractor, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary);
				}
			} finally {
				if(useUserExtractor) {
					extractor.close();
				}
				else {
					pool.releaseExtractor(extractor);
				}
			}
		}

		/*
		 * 동의어 확장 결과를 구한다.
		 */
		bigramCount = 0;
		TermInfo[][][] extendedResults = new TermInfo[whereFieldSize][][];
		for (int i = 0; i < whereFieldSize; i++) {
			char[] whereKeyword = getMergeKeword(whereSet[i].getKeywords());

			// synonym extract
			String extractorName = extractorTypes[i][0];
			// For bigram fields, synonyms come from the third-column extractor, KOREAN when that
			// column is empty, run both on the whole keyword and on each white-space token
			// separately.
			if (extractorName.equalsIgnoreCase("BIGRAM") || extractorName.equalsIgnoreCase("2GRAM")) {
				String synExName = extractorTypes[i][2]; // 3번째, synonymExtractor
				String synExOption = "";
				if (StringUtil.isEmpty(extractorTypes[i][2])) {
					synExName = "KOREAN";
				}
				@SuppressWarnings("unused")
				int synExIndex = getExtractorIndex(extractorTypes, synExName, synExOption);
				
				TermExtractorPool pool = TermExtractorPool.getPool(synExName, synExOption);
				TermExtractor extractor = pool.acquireExtractor();
				try {
					TermInfo[] bigramTermInfo = getExtracted(whereKeyword, extractor, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary);
					extendedResults[i] = getExtended(bigramTermInfo, thesaurusManagers, thesaurusExtend, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary);
					// One entry per white-space token, each a jagged array whose column 0 is the
					// extracted term and later columns its synonyms; banned or stopword entries
					// are stored as null so the expression pass skips them.
					bigramSynonyms[i] = new String[inputTerms[i].length][][];
					for (int j = 0; j < inputTerms[i].length; j++) {
						// assign synonyms for each single term
						TermInfo[] tempTermInfo = getExtracted(inputTerms[i][j].getTerm().toCharArray(), extractor, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary);
						TermInfo[][] tempExtended = getExtended(tempTermInfo, thesaurusManagers, thesaurusExtend, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary);
						String[][] tempTerms = new String[tempExtended.length][];
						for (int k = 0; k < tempExtended.length; k++) {
							tempTerms[k] = new String[tempExtended[k].length];
							for (int l = 0; l < tempExtended[k].length; l++) {
								TermInfo tempTerm = tempExtended[k][l];
								if(!tempTerm.isBannedWord() && !tempTerm.isStopword()) tempTerms[k][l] = tempExtended[k][l].getTerm();
								else tempTerms[k][l] = null;
							}
						}
						bigramSynonyms[i][j] = tempTerms;
					}
					bigramCount++;
				} finally {
					pool.releaseExtractor(extractor);
				}
			}
			else extendedResults[i] = getExtended(extractedTerms[i], thesaurusManagers, thesaurusExtend, sysStopword, stopword, sysBannedWord, bannedWord, useDBDic, dbDictionary);
		}

		/*
		 * 검색식을 작성한다.
		 */
		bigramCount = 0;
		SearchExpression[] expressions = new SearchExpression[whereSet.length];
		for (int i = 0; i < whereFieldSize; i++) {

			String fieldName = new String(whereSet[i].getField());

			// expression 작성
			String extractorName = extractorTypes[i][0];
			WhereSet where = whereSet[i];
			// HasAll and HasAllOne both select AND between groups; anything else uses OR.
			boolean hasall = where.isHasAll() || where.isHasAllOne() ? true : false;
			String expression = null;
			// For each white-space token, a primary part is built from its bigrams, synonym
			// alternatives built by substitution are appended with " | ", and each non-empty token
			// group is wrapped in parentheses and joined with op.
			if (extractorName.equalsIgnoreCase("BIGRAM") || extractorName.equalsIgnoreCase("2GRAM")) {
				StringBuffer bigramBuf = new StringBuffer();
				char op = hasall ? AND : OR;
				boolean first = true;
				if (!existBigram) {
					throw new IRException(IRException.ERROR, "Cannot find BIGRAM extracted Result", ProfileKey.getKey(query.getFromField(), query.getProfile()));
				}
				// for each single term like (((A & B) | SYNONYMS) & (C | SYNONYMS))
				TermInfo[][] bigramTermInfo = bigramTermInfos[i];
				for (int k = 0; k < bigramTermInfo.length; k++) {
					// get expression like ((A & B) | (C & B)) for each single term
					StringBuffer bBuf = new StringBuffer();
					TermInfo[] bTerm = bigramTermInfo[k];
					TermInfo singleBTerm = null;
					int singleBTermIndex = 0;
					// get the single term which is not banned word in bigram extracted terms
					for (int l = 0; l < bTerm.length; l++) {
						if (!bTerm[l].isBannedWord() && !bTerm[l].isStopword() && !bTerm[l].isWeightFeature()) {
							singleBTerm = bTerm[l];
							singleBTermIndex = l;
							break;
						}
					}
					String primaryBTerm = null;
					// if singleTerm exists, do appropriate actions
					if (singleBTerm != null) {
						StringBuffer bTermBuf = new StringBuffer();
						bTermBuf.append(BOPEN);
						bTermBuf.append(startTag);
						bTermBuf.append(singleBTerm.getTerm());
						bTermBuf.append(endTag);

						int remnantIndex = -1;
						// for terms which is not banned word and not the single term
						if (singleBTermIndex + 1 < bTerm.length) {
							for (int l = singleBTermIndex + 1; l < bTerm.length; l++) {
								// join valid terms with op
								if (!bTerm[l].isBannedWord() && !bTerm[l].isStopword() && !bTerm[l].isWeightFeature()) {
									// The first remnant stops the op-joined run; that remnant and
									// every usable term after it form a weighted group. Bigrams
									// ab, bc and remnant c with op & give "(<ab> & <bc> + (<c>))".
									if (bTerm[l].isRemnant()) {
										remnantIndex = l;
										break;
									}
									bTermBuf.append(SPACE).append(op).append(SPACE).append(startTag).append(bTerm[l].getTerm()).append(endTag);
								}
							}
						}
						// weighting remnant terms
						if (remnantIndex >= 0) {
							bTermBuf.append(SPACE).append(WEIGHTAND).append(SPACE).append(BOPEN).append(startTag).append(bTerm[remnantIndex].getTerm()).append(endTag);
							for (int l = remnantIndex + 1; l < bTerm.length; l++) {
								if (!bTerm[l].isBannedWord() && !bTerm[l].isStopword() && !bTerm[l].isWeightFeature()) {
									bTermBuf.append(SPACE).append(OR).append(SPACE).append(startTag).append(bTerm[l].getTerm()).append(endTag);
								}
							}
							bTermBuf.append(BCLOSE);
						}
						bTermBuf.append(BCLOSE);
						primaryBTerm = bTermBuf.toString();
					} else {
						primaryBTerm = "";
					}
					bBuf.append(primaryBTerm);
					boolean synonymFirst = true;
					// assign synonyms for single term using synonym information
					String inputTerm = inputTerms[i][k].getTerm();
					String[][] extendBigrams = bigramSynonyms[i][k];
					for (int l = 0; l < extendBigrams.length; l++) {
						if (extendBigrams[l] == null || extendBigrams[l].length == 0) continue;
						// A null target means the token-level term was banned or a stopword, so
						// none of its synonyms are used.
						String target = extendBigrams[l][0];
						// get expressions like ((A & B) | (C & B)) for each bigram in single term
						if (target != null) {
							for (int m = 1; m < extendBigrams[l].length; m++) {
								if (extendBigrams[l][m] != null) {
									// The whole token is uppercased before substitution, so for
									// token "abc", target "B" and replacement "X" the result is
									// "AXC".
									String replaced = replace(inputTerm, target, extendBigrams[l][m]);
									// get bigram extracted expression like (A & B)
									String bigs = getBigramOpTerm(replaced, op);
									// The leading " | " is left out only when the first synonym
									// has no primary part before it.
									if(synonymFirst && primaryBTerm.length() == 0) bBuf.append(bigs);
									else bBuf.append(SPACE).append(OR).append(SPACE).append(bigs);
									synonymFirst = false;
								}
							}
						}
					}
					// Trimming and the length check keep empty token groups from producing "()" or
					// a stray operator.
					String singleBigram = bBuf.toString().trim();
					if (singleBigram.length() > 0) {
						// merge multiple single terms
						if (!first) {
							bigramBuf.append(SPACE).append(op).append(SPACE);
						}
						first = false;
						bigramBuf.append(BOPEN).append(singleBigram).append(BCLOSE);
					}
				}
				expression = bigramBuf.toString();
				bigramCount++;
			} else {
				// Non-bigram fields build their expression from the synonym-expanded rows.
				expression = getExpression(extendedResults[i], hasall, startTag, endTag);
			}
			expressions[i] = new SearchExpression(extractorTypes[i], fieldName, expression);
		}
		return new ExtractedResult(inputTerms, extractorTypes, extractedTerms, extendedResults, expressions, fieldNames);
	}
	
	/**
	 * Joins keywords with single spaces, so {"ab","cd"} becomes "ab cd"; it returns null for a
	 * null or empty array.
	 */
	private static char[] getMergeKeword(char[][] keywords) {
		StringBuffer sb = new StringBuffer();
		if (keywords != null && keywords.length > 0) {
			for (int i = 0; i < keywords.length; i++) {
				sb.append(keywords[i]);
				if (i != keywords.length - 1) {
					sb.append(" ");
				}
			}
			return sb.toString().toCharArray();
		}
		return null;
	}
	
	/**
	 * Re-splits a substituted string with a pooled bigram extractor and joins the pieces with op
	 * inside parentheses; if no bigram is produced the result is "()".
	 */
	private static String getBigramOpTerm(String input, char op) throws IRException {

		StringBuffer buf = new StringBuffer();
		buf.append(BOPEN);

		TermExtractor extractor = TermExtractorPool.BIGRAM_POOL.acquireExtractor();
		try {
			boolean exist = false;
			extractor.setInput(input.toCharArray());
			CharVector result = new CharVector();
			while (extractor.next(result)) {
				if (!exist) {
					buf.append(result.toString());
					exist = true;
				} else {
					buf.append(SPACE).append(op).append(SPACE).append(result.toString());
				}
			}
		} finally {
			TermExtractorPool.BIGRAM_POOL.releaseExtractor(extractor);
		}
		buf.append(BCLOSE);
		return buf.toString();
	}
	
	/**
	 * Only the source is uppercased, so target must match the uppercased text to be replaced.
	 */
	private static String replace(final String source, final String target, final String replacement) {
		String upperDest = source.toUpperCase();
		return upperDest.replace(target, replacement);
	}

	/**
	 * Copies the first capacity elements; a capacity larger than the array makes System.arraycopy
	 * throw.
	 */
	private static String[] trimToCapacity(String[] array, int capacity) {
		String[] returnArray = new String[capacity];
		System.arraycopy(array, 0, returnArray, 0, capacity);
		return returnArray;
	}
	
	/**
	 * Matches name and option without regard to case and returns -1 when no row matches.
	 */
	private static int getExtractorIndex(String[][] extractors, String extractorName, String extractorOption) {
		for (int i = 0; i < extractors.length; i++) {
			if (extractors[i][0].equalsIgnoreCase(extractorName) && extractors[i][1].equalsIgnoreCase(extractorOption)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * For each where set, scans the index settings in order and takes the first whose id equals
	 * the field name, ignoring case; a field with no match raises IRException.
	 */
	private static WhereExtractor getExtractors(WhereSet[] whereSet, List<IndexSetting> is) throws IRException {

		int minSize = whereSet.length;
		String[][] extractors = new String[minSize][];
		int extractorsIndex = 0;
		int[][] whereIndexes = new int[minSize][whereSet.length];

		for (int i = 0; i < whereIndexes.length; i++) {
			Arrays.fill(whereIndexes[i], -1);
		}
		int[] whereIndexOffsets = new int[minSize];
		Arrays.fill(whereIndexOffsets, 0);

		for (int i = 0; i < whereSet.length; i++) {
			String fieldName = new String(whereSet[i].getField());
			boolean fieldFound = false;
			for (int j = 0; j < is.size(); j++) {
				IndexSetting indexSetting = is.get(j);

				// The extractor name is uppercased here, which is why later comparisons can also
				// match in upper case.
				String extractor = indexSetting.getExtractor().toUpperCase();
				String extractorOption = null;
				String bigramSynonymExtractor = indexSetting.getBigramSynonymExtractor() == null ? "" : indexSetting.getBigramSynonymExtractor().toUpperCase();
				String extractorDelimiter = indexSetting.getDelim() == null ? "" : indexSetting.getDelim();
				
				if(extractor.equalsIgnoreCase("USEREXTRACTOR")) {
					extractorOption = indexSetting.getUserExtractor().getSearchClass() == null ? "" : indexSetting.getUserExtractor().getSearchClass();
					// For user extractors the option slot holds the search class and the delimiter
					// slot holds the search option.
					extractorDelimiter = indexSetting.getUserExtractor().getSearchClass() == null ? "" : indexSetting.getUserExtractor().getSearchOption();
				}
				else if(extractor.equalsIgnoreCase("REGEX")) {
					// For REGEX, the option slot stays null and the uppercased extractor option
					// goes into the delimiter slot, which is passed on under the REGEX key.
					extractorDelimiter = indexSetting.getExtractorOption() == null ? "" : indexSetting.getExtractorOption().toUpperCase();
				}
				else {
					extractorOption = indexSetting.getExtractorOption() == null ? "" : indexSetting.getExtractorOption().toUpperCase();
				}
				
				if (fieldName.equalsIgnoreCase(indexSetting.getId())) {
					fieldFound = true;
					extractors[extractorsIndex] = new String[]{extractor, extractorOption, bigramSynonymExtractor, extractorDelimiter};
					// extractorsIndex and i advance together, so each row holds only its own
					// index; three fields give [[0,-1,-1],[1,-1,-1],[2,-1,-1]].
					whereIndexes[extractorsIndex][whereIndexOffsets[extractorsIndex]++] = i;
					
					extractorsIndex++;
					break;
				}
			}
			if (!fieldFound)
				throw new IRException(IRException.ERROR, "Cannot find IndexField : " + fieldName);
		}

		WhereExtractor result = new WhereExtractor();
		result.extractorTypes = extractors;
		result.whereIndex = whereIndexes;

		return result;
	}

}
