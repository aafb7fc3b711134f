/*
 * Static helpers for query handling: they fold a per-query flag across a QuerySet, fill a Result
 * with recommend and redirect keywords, deep-copy a Query through its serialized form, and test
 * option bit masks. Recommend and redirect lookups use the search profile's dictionary manager
 * when the query uses a profile, and the collection's otherwise. They ask the system manager only
 * when that first lookup reports no entry. Keywords are uppercased, and by default stripped of
 * whitespace, before lookup.
 */
package com.seldatix.ir.server.msg.util;

import com.seldatix.commons.io.FastByteArrayInputStream;
import com.seldatix.commons.io.FastByteArrayOutputStream;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.dictionarymanager.RecommendManager;
import com.seldatix.ir.core.service.dictionarymanager.RedirectManager;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;

public class SearchUtil {

	protected static final String TRUE = "true";
	protected static final String FALSE = "false";
	protected static final String PRINTQUERY = "printQuery";
	protected static final String FAULTLESS = "faultless";
	protected static final String DEBUG = "debug";
	
	private static final String KEY_RECOMMEND = "recommend";
	private static final String KEY_REDIRECT = "redirect";
	private static final String KEY_REDIRECT_ALLOW_SPACE = "redirect-space";
	
	public static boolean isDebug(Query q) {
		return q.isDebug();
	}

	/**
	 * With any=true, returns true at the first debug query and false if none is found; with
	 * any=false, returns true only if every non-null query is debug. A null entry is skipped when
	 * ignoreNullQuery or any is set, and otherwise makes the result false. An empty list is false
	 * in both modes. Example: [debug, null] with any=false gives false, and gives true once
	 * ignoreNullQuery is set.
	 */
	public static boolean isDebug(QuerySet querySet,boolean ignoreNullQuery, boolean any) {
		Query[] queryList = querySet.getQueryList();
		if (queryList.length == 0) {
			return false;
		}
		for (Query q : queryList) {
			if (q == null) {
				if(ignoreNullQuery){
					continue;
				}else if(any){
					continue;
				}else{
					return false;
				}
			}
			
			if (q.isDebug()) {
				if (any) {
					return true;
				} else {
					// no action
				}
			}else{
				if (any) {
					// no action
				} else {
					return false;
				}
			}
		}
		
		// Reached only when no entry decided the result: nothing matched in any mode, or every
		// checked entry matched in all mode, which includes a list holding only skipped nulls.
		return !any;
	}
	
	/**
	 * Same aggregation rules as isDebug, applied to each query's faultless flag.
	 */
	public static boolean isFaultless(QuerySet querySet,boolean ignoreNullQuery, boolean any) {
		Query[] queryList = querySet.getQueryList();
		if (queryList.length == 0) {
			return false;
		}
		for (Query q : queryList) {
			if (q == null) {
				if(ignoreNullQuery){
					continue;
				}else if(any){
					continue;
				}else{
					return false;
				}
			}
			
			if (q.isFaultless()) {
				if (any) {
					return true;
				} else {
					// no action
				}
			}else{
				if (any) {
					// no action
				} else {
					return false;
				}
			}
		}
		
		return !any;
	}

	public static void setRecommend(Query query, Result result, CollectionService collectionService) throws IRException {
		char[] recommendKeyword = query.getRecommend();
		if (recommendKeyword == null) {
			return;
		}

		char[] normalized = normalize(recommendKeyword);
		// A keyword made only of whitespace normalizes to empty and skips the lookup.
		if (normalized.length == 0) {
			return;
		}

		char[] profileID = query.getProfile();

		// Fetched up front but consulted only when the primary manager's get returns false.
		RecommendManager sysManager = collectionService.getDictionaryManager().getSysRecommendManager();
		RecommendManager manager;
		if (query.isUseProfile()) {
			manager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getRecommendManager();
		} else {
			manager = collectionService.getDictionaryManager().getRecommendManager();
		}

		CharVector vector = new CharVector();
		// If the primary manager finds the key with an empty value, nothing is set and the system
		// manager is not asked.
		if (manager.get(normalized, 0, normalized.length, vector)) {
			if (vector.length > 0) {
				result.setRecommend(vector.getArray());
			}
		} else if (sysManager.get(normalized, 0, normalized.length, vector)) {
			if (vector.length > 0) {
				result.setRecommend(vector.getArray());
			}
		}
	}

	/**
	 * Follows setRecommend, with three differences: the redirect-space option keeps spaces, the
	 * lookup takes a String, and an empty normalized keyword is still looked up.
	 */
	public static void setRedirect(Query query, Result result, CollectionService collectionService) throws IRException {
		char[] redirectKeyword = query.getRedirect();
		String redirectAllowSpace = query.getValue(KEY_REDIRECT_ALLOW_SPACE); 
        
		if (redirectKeyword == null) {
			return;
		}

		char[] profileID = query.getProfile();

		RedirectManager sysManager = collectionService.getDictionaryManager().getSysRedirectManager();
		RedirectManager manager;
		if (query.isUseProfile()) {
			manager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getRedirectManager();
		} else {
			manager = collectionService.getDictionaryManager().getRedirectManager();
		}

		String normalize = "";
		// The option matches "true" in any letter case. Example: keyword "new york" looks up "NEW
		// YORK" with the option and "NEWYORK" without it.
		if(redirectAllowSpace != null && TRUE.equalsIgnoreCase(redirectAllowSpace)){
			normalize = new String(normalizeAllowSpace(redirectKeyword));
		}else {
			normalize = new String(normalize(redirectKeyword));
		}

		CharVector vector = new CharVector();
		if (manager.get(normalize, vector)) {
			if (vector.length > 0) {
				result.setRedirect(vector.getArray());
			}
		} else if (sysManager.get(normalize, vector)) {
			if (vector.length > 0) {
				result.setRedirect(vector.getArray());
			}
		}
	}
	
	/**
	 * A missing option reads as null, which equalsIgnoreCase treats as no match, so only a value
	 * of "true" in any case enables it.
	 */
	private static boolean isEnabled(Query q, String key) {
		String value = q.getValue(key);
		return TRUE.equalsIgnoreCase(value);
	}
	
	/**
	 * Same aggregation rules as isDebug, but a query passes when its value for key is "true",
	 * ignoring case.
	 */
	private static boolean isEnabled(QuerySet querySet,boolean ignoreNullQuery, boolean any, String key) {
		Query[] queryList = querySet.getQueryList();
		if (queryList.length == 0) {
			return false;
		}
		for (Query q : queryList) {
			if (q == null) {
				if(ignoreNullQuery){
					continue;
				}else if(any){
					continue;
				}else{
					return false;
				}
			}
			
			String value = q.getValue(key);
			if (TRUE.equalsIgnoreCase(value)) {
				if (any) {
					return true;
				} else {
					// no action
				}
			}else{
				if (any) {
					// no action
				} else {
					return false;
				}
			}
		}
		
		return !any;
	}

	private static char[] normalize(char[] keyword) {
		// Remove whitespace
		char[] norm = CharUtil.removeWhitespace(keyword);
		// Uppercase
		norm = CharUtil.toUpperCase(norm);
		return norm;
	}
	
	private static char[] normalizeAllowSpace(char[] keyword) {
		// Uppercase
		return CharUtil.toUpperCase(keyword);
	}
	
	private static char[] normalizeWithWhiteSpace(char[] keyword) {
		// Uppercase
	    char[] norm = keyword;
		norm = CharUtil.toUpperCase(norm);

		return norm;
	}

	/**
	 * Serializes into a buffer that starts at 1024 bytes and deserializes into a new Query, so the
	 * copy is rebuilt from bytes instead of referring to the original object.
	 */
	public static Query copyQuery(Query q) throws IRException {
		try {
			FastByteArrayOutputStream os = new FastByteArrayOutputStream(1024);
			q.serialize(os);
			
			Query c = new Query();
			c.deserialize(new FastByteArrayInputStream(os.toByteArray()));
			return c;
		} catch (IOException e) {
			// Any I/O failure during the round trip becomes an IRException with code 2, keyed by
			// the profile key of the query's from-field.
			throw new IRException((byte) 2, "Cannot copy query", ProfileKey.getKey(q.getFromField()), e);
		}

	}

	/**
	 * Checks whether the input option contains every bit of the call option.
	 *
	 * @param option
	 * @param inOption
	 * @return true - call option OK
	 * @return false - No call operation.
	 */
	public static boolean checkOption(byte option, byte inOption) {
		// Example: option 0x05 with inOption 0x07 gives 0x07 & 0x05 = 0x05, so true; inOption 0x04
		// gives 0x04, so false. An option of 0 always passes.
		if (((inOption & option) == option))
		{
			return true;
		}

		return false;
	}
	
}
