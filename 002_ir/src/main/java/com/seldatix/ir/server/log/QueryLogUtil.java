/*
 * Builds the pieces of a query log record from a Query and its Result. It picks the keyword to
 * log: the query's explicit log keyword, else the first non-operation where clause joined by
 * spaces, else an empty array. It can run that keyword through a term extractor taken from a pool
 * chosen by the query. It then fills either a FullQueryLog or a FullQueryLogFileEntity. The file
 * entity also carries paging, client and top-group fields.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.CharArrayUtil;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.util.common.vector.CharVector;

class QueryLogUtil {
	
	private static final TermExtractorPool DEFAULT_EXTRACTOR_POOL = TermExtractorPool.KOREAN_POOL;
	
	/**
	 * The result is the extractor's main terms, then its additional terms, all joined by single
	 * spaces. The extractor must already belong to the caller, since setInput resets it to this
	 * keyword.
	 */
	private static char[] analyzeWith(char[] logKeyword, TermExtractor extractor) throws IRException {
		final char DELIMITER = ' ';
		extractor.setInput(logKeyword, 0, logKeyword.length);
		CharVector cv = new CharVector();
		AdditionalResult additionalResult = new AdditionalResult();
		boolean isEmpty = true;
		com.seldatix.commons.typebuffer.StringBuilder analyzedKeyword = new com.seldatix.commons.typebuffer.StringBuilder(logKeyword.length);
		// The first main term is written without a delimiter, so the output never starts with a
		// space.
		if (extractor.next(cv)) {
			isEmpty = false;
			analyzedKeyword.append(cv.vector, cv.start, cv.length);
		}
		while (extractor.next(cv)) {
			analyzedKeyword.append(DELIMITER);
			analyzedKeyword.append(cv.vector, cv.start, cv.length);
		}
		// A delimiter precedes the first additional term only when some main term was written. If
		// there are no main terms, the output starts directly with the additional terms.
		if (extractor.nextAdditional(additionalResult)) {
			if(!isEmpty) {
				analyzedKeyword.append(DELIMITER);
			}
			analyzedKeyword.append(additionalResult.cv.vector, additionalResult.cv.start, additionalResult.cv.length);
		}
		while (extractor.nextAdditional(additionalResult)) {
			analyzedKeyword.append(DELIMITER);
			analyzedKeyword.append(additionalResult.cv.vector, additionalResult.cv.start, additionalResult.cv.length);
		}
		return CharArrayUtil.valueOf(analyzedKeyword);
	}
	
	/**
	 * Joins the keywords with single spaces; an empty array yields an empty char array.
	 */
	private static char[] appendWithSpace(char[][] keywords) {
		
		final char DELIMITER = ' ';
		StringBuilder sb = new StringBuilder();
		if (keywords.length > 0) {
			sb.append(keywords[0]);
		}
		for (int i = 1; i < keywords.length; i++) {
			sb.append(DELIMITER).append(keywords[i]);
		}
		char[] keyword = new char[sb.length()];
		sb.getChars(0, sb.length(), keyword, 0);
		return keyword;
	}
	
	/**
	 * The loop skips leading entries that are operations. The first non-operation clause supplies
	 * the keywords. If every entry is an operation, or there are none, the result is null.
	 */
	private static char[] extractFirstKeyword(Query query) {
		
		WhereSet[] wheres = query.getWhereFields();
		int whereIndex;
		for (whereIndex = 0; whereIndex < wheres.length
				&& wheres[whereIndex].isOperation(); whereIndex++);
		if (whereIndex< wheres.length
				&& wheres[whereIndex] != null 
				&& !wheres[whereIndex].isOperation()) {
			return appendWithSpace(wheres[whereIndex].getKeywords());
		}
		return null;
	}
	
	/**
	 * With no log extractor named, the Korean pool is used. A named extractor with no option gets
	 * an empty option string.
	 */
	private static TermExtractorPool getLogExtractorPool(Query query) throws IRException {
		
		TermExtractorPool pool;
		char[] logExtractor = query.getLogExtractor();
		char[] logExtractorOption = query.getLogExtractorOption();
		if (logExtractor == null) {
			pool = DEFAULT_EXTRACTOR_POOL;
		} else {
			pool = TermExtractorPool.getPool(StringAmnesia.getInstance().memorize(logExtractor), logExtractorOption == null? "" : StringAmnesia.getInstance().memorize(logExtractorOption));
		}
		return pool;
	}
	
	/**
	 * The extractor goes back to the pool in the finally block, so it is returned even when
	 * analysis throws.
	 */
	static char[] analyze(Query query, char[] logKeyword) throws IRException {

		TermExtractorPool pool = getLogExtractorPool(query);
		TermExtractor extractor = pool.acquireExtractor();
		char[] analyzed = null;
		try {
			analyzed = analyzeWith(logKeyword, extractor);
		} finally {
			pool.releaseExtractor(extractor);
		}
		return analyzed;
	}
	
	/**
	 * Registered holds wall-clock milliseconds and nanoTime a separate System.nanoTime reading.
	 * The user name and extra data stay null when the query has none.
	 */
	static FullQueryLog createFullQueryLog(Query query, Result result, long searchTime, char cache, String collection, String profile, String logKeyword, String analyzedResults) {
		
		FullQueryLog log = new FullQueryLog();
		log.setCollection(collection);
		log.setProfile(profile);
		log.setRegistered(System.currentTimeMillis());
		log.setKeywords(logKeyword);
		log.setAnalyzedResults(analyzedResults);
		log.setUserName(query.getUserName() == null? null : new String(query.getUserName()));
		log.setExtraData(query.getExtData() == null? null : new String(query.getExtData()));
		log.setCache(cache);
		log.setTotalResultSize(result.getTotalSize());
		log.setErrorCode(result.getErrorCode());
		log.setResponseTime(makePositiveInteger(searchTime));
		log.setNanoTime(System.nanoTime());
		
		return log;
	}
	
	static FullQueryLogFileEntity createFullQueryLogFileEntity(Query query, Result result, String clientIp, long searchTime, char cache, String collection, String profile, String logKeyword, String analyzedResults) {
		
		int maxGroupValue = 0;
		char[] maxGroupId = null;
		int groupCount = result.getGroupResultSize();
		if (groupCount > 0) {
			GroupResult groupResult = result.getGroupResult(0); 
			// Only the first group result is examined, and only when its type equals 65. Any other
			// case leaves the max group empty with size 0.
			if (groupResult.getType() == 65) {
				int[] values = groupResult.getIntValues();
				int maxIndex = -1;
				int value = 0;
				for (int i = 0; i < values.length; i++) {
					// A strictly greater test keeps the first of equal maxima. For {3, 7, 7} the
					// winner is index 1 with 7. If no value is above 0, maxIndex stays -1 and no
					// group id is set.
					if (values[i] > value) {
						maxIndex = i;
						value = values[i];
					}
				}
				maxGroupValue = value;
				if (maxIndex >= 0) {
					maxGroupId = groupResult.getId(maxIndex);
				}
			}
		}
		
		FullQueryLogFileEntity log = new FullQueryLogFileEntity();
		log.setCollection(collection);
		log.setProfile(profile);
		log.setRegistered(System.currentTimeMillis());
		log.setKeywords(logKeyword);
		log.setAnalyzedResults(analyzedResults);
		log.setUserName(query.getUserName() == null ? null : new String(query.getUserName()));
		log.setExtraData(query.getExtData() == null ? null : new String(query.getExtData()));
		log.setCache(cache);
		log.setTotalResultSize(result.getTotalSize());
		log.setErrorCode(result.getErrorCode());
		log.setResponseTime(makePositiveInteger(searchTime));
		log.setOffset(query.getResultStart());
		log.setClientIp(clientIp);
		log.setMaxGroupName(maxGroupId == null ? null : String.valueOf(maxGroupId));
		log.setMaxGroupSize(maxGroupValue);
		log.setResultSize(result.getRealSize());
		
		return log;
	}
	
	/**
	 * Never returns null; with no log keyword and no usable where clause it returns an empty
	 * array.
	 */
	static char[] getLogKeyword(Query query) {
		
		char[] logKeyword = query.getLogKeyword();
		if (logKeyword == null) {
			char[] firstKeyword = extractFirstKeyword(query);
			if (firstKeyword != null) {
				logKeyword = firstKeyword;
			} else {
				logKeyword = new char[0];
			}
		}
		return logKeyword;
	}
	
	/**
	 * Values above Integer.MAX_VALUE clamp to it, so 3000000000 becomes 2147483647. Smaller
	 * values, including negatives, are cast unchanged.
	 */
	static int makePositiveInteger(long value) {
		return (int) Math.min(value, Integer.MAX_VALUE);
	}

}
