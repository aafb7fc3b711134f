/*
 * Static helpers for serving a search request: they read flags and keywords from a Query or
 * QuerySet, look keywords up in the collection's dictionaries, and fill the matching fields of a
 * Result. Recommend and redirect lookups use the profile's dictionary manager when the query uses
 * a profile, and the collection's manager otherwise. They fall back to the system manager only
 * when that first lookup reports no entry. Typo handling turns a pipe-separated option string into
 * an int bit mask, kept in a shared ten-entry cache, and passes the mask to QueryConvert.
 */
package com.seldatix.ir.server.msg.util;

import com.seldatix.commons.io.FastByteArrayInputStream;
import com.seldatix.commons.io.FastByteArrayOutputStream;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.core.queryConvert.QueryConvert;
import com.seldatix.ir.core.recommend.service.CFRecommendManager;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.dictionarymanager.RecommendManager;
import com.seldatix.ir.core.service.dictionarymanager.RedirectManager;
import com.seldatix.ir.core.service.dictionarymanager.SpellCorrectModelManager;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchUtil {

	/**
	 * Flag values are matched against TRUE with equalsIgnoreCase, so "TRUE" and "True" count as
	 * set.
	 */
	protected static final String TRUE = "true";
	protected static final String FALSE = "false";
    
    protected static final String PRINTQUERY = "printQuery";
    protected static final String FAULTLESS = "faultless";
    protected static final String DEBUG = "debug";
    
    private static final String KEY_RECOMMEND = "recommend";
    private static final String KEY_REDIRECT = "redirect";
    
    /**
     * When this query value is "true" in any case, setRedirect upper-cases the keyword but keeps
     * its whitespace instead of stripping it.
     */
    private static final String KEY_REDIRECT_ALLOW_SPACE = "redirect-space";
    
    /**
     * These are query value keys read by setTypoResult; the last two are the keys under which it
     * stores its output in the Result.
     */
    private static final String TYPO_OPTIONS = "typo-options";
    private static final String TYPO_PARAMETERS = "typo-parameters";
    private static final String TYPO_RELOAD_MODEL = "typo-reload-model";
    private static final String TYPO_CORRECT_RESULT_NUM = "typo-correct-result-num";
    private static final String TYPO_RESULT = "typo-result";
    private static final String TYPO_CORRECT_RESULT = "typo-correct-result";
    
    /*
     * 최근 10개의 옵션 파라미터를 기억하기 위해 사용
     */
    private static final Map<String, Integer> OPTION_MAP = Collections.<String, Integer>synchronizedMap(new LinkedHashMap<String, Integer>() {
        private static final long serialVersionUID = -7672644615008761661L;
        
        // Returning true after the put that brings the size to 11 drops the eldest entry, so at
        // most ten option strings stay cached. The map keeps insertion order, so the entry dropped
        // is the one put first, not the one read least recently.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            if (size() > 10) {
                return true;
            }
            return false;
        }
    });
    
	public static boolean isDebug(Query q) {
		return QueryUtil.isDebug(q);
	}

	/**
	 * any 가 false 이면 QuerySet 내 모든 Query 가 Debug Query 인 경우만, true 이면 하나라도 Debug Query 인 경우 Debug QuerySet 으로 판별한다.<br>
	 * 
	 * @param querySet
	 * @param ignoreNullQuery
	 * @param any
	 * @return Debug QuerySet 이면 true
	 */
	public static boolean isDebug(QuerySet querySet, boolean ignoreNullQuery, boolean any) {
	    // Outcomes by case: an empty list is never debug in either mode. With any=false, one
	    // non-debug query, or one null when ignoreNullQuery is false, gives false, and reaching
	    // the end gives true; for example, [debug, null] with ignoreNullQuery true gives true.
	    // With any=true, the first debug query gives true.
	    Query[] queryList = querySet.getQueryList();
	    if (queryList.length == 0) {
	        return false;
	    }
	    for (Query q : queryList) {
	        if (q == null) {
	            if (ignoreNullQuery) {
	                continue;
	            } else {
	                if (!any) {
	                    return false;
	                }
	            }
	        }
	        if (QueryUtil.isDebug(q)) {
	            if (any) {
	                return true;
	            }
	        } else {
	            if (!any) {
	                return false;
	            }
	        }
	    }
	    // This is reached only when no early return fired: every checked query matched in
	    // all-mode, or none matched in any-mode.
	    return (any ? false : true);
	}

	/**
	 * any 가 false 이면 QuerySet 내 모든 Query 가 Faultless Query 인 경우만, true 이면 하나라도 Faultless Query 인 경우 Faultless QuerySet 으로 판별한다.<br>
	 * 
	 * @param querySet
	 * @param ignoreNullQuery
	 * @param any
	 * @return
	 */
	public static boolean isFaultless(QuerySet querySet, boolean ignoreNullQuery, boolean any) {
        // This uses the same decision table as isDebug, with QueryUtil.isFaultless as the
        // per-query test. If every query is null and ignored, any=false gives true and any=true
        // gives false.
        Query[] queryList = querySet.getQueryList();
        if (queryList.length == 0) {
            return false;
        }
        for (Query q : queryList) {
            if (q == null) {
                if (ignoreNullQuery) {
                    continue;
                } else {
                    if (!any) {
                        return false;
                    }
                }
            }
            if (QueryUtil.isFaultless(q)) {
                if (any) {
                    return true;
                }
            } else {
                if (!any) {
                    return false;
                }
            }
        }
        return (any ? false : true);
	}
	
	/**
	 * The query's CF recommend request goes straight to the collection's CFRecommendManager, and
	 * the item list it returns is stored in the Result.
	 */
	public static void setCFRecommend(Query query, Result result, CollectionService collectionService) throws IRException {
		CFRecommendReq cfRecommendReq = query.getCFRecommendReq();
		CFRecommendManager cfRecommendManager = collectionService.getCFRecommend();
		result.setCFRecommendResultSet(cfRecommendManager.getItemList(cfRecommendReq));
	}
	
	/**
	 * Query 의 연관 검색어를 찾아 Result 에 담아준다. <br>
	 * 연관 검색어는 SysRecommend, ProfileRecommend 두개에서 찾는다. <br>
	 * 1. 프로파일 사전에서 찾느다. 발견하면 2 번은 검색하지 않는다. 2. SysRecommend 에서 찾는다.
	 * 
	 * @param query
	 * @param result
	 * @param collectionService
	 * @throws IRException
	 */
	public static void setRecommend(Query query, Result result, CollectionService collectionService) throws IRException {
		char[] recommendKeyword = query.getRecommend();
		if (recommendKeyword == null) {
			return;
		}
		char[] keyword = normalize(recommendKeyword);

		// A keyword that is empty after normalize ends the call with no recommend set.
		if (keyword.length == 0) {
			return;
		}
		char[] profileID = query.getProfile();

		RecommendManager sysManager = collectionService.getDictionaryManager().getSysRecommendManager();
		RecommendManager manager;

		// The search profile is fetched by the query's profile ID only on this branch. sysManager
		// is fetched in both cases but consulted only as a fallback.
		if (query.isUseProfile()) {
			manager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getRecommendManager();
		} else {
			manager = collectionService.getDictionaryManager().getRecommendManager();
		}

		CharVector vector = new CharVector();
		// A hit in the first manager ends the lookup even if it fills an empty vector; only a miss
		// there reaches sysManager. An empty vector leaves the Result unchanged.
		if (manager.get(keyword, 0, keyword.length, vector)) {
			if (vector.length > 0) {
				result.setRecommend(vector.getArray());
			}
		} else if (sysManager.get(keyword, 0, keyword.length, vector)) {
			if (vector.length > 0) {
				result.setRecommend(vector.getArray());
			}
		}
	}

	public static void setRedirect(Query query, Result result, CollectionService collectionService) throws IRException {
		char[] redirectKeyword = query.getRedirect();
		String redirectAllowSpace = null;
		
		// This is read before the null check; it only chooses which normalization is used below.
		redirectAllowSpace = query.getValue(KEY_REDIRECT_ALLOW_SPACE);
		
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
		String keyword = "";
		
		// Unlike setRecommend, an empty normalized keyword is still looked up here.
		if (redirectAllowSpace != null && TRUE.equalsIgnoreCase(redirectAllowSpace)) {
		    keyword = new String(normalizeAllowSpace(redirectKeyword)); 
		} else {
		    keyword = new String(normalize(redirectKeyword));
		}
		CharVector vector = new CharVector();

		// Precedence matches setRecommend: the profile or collection manager first, then the
		// system manager only on a miss. These managers take a String key rather than a char
		// range.
		if (manager.get(keyword, vector)) {
			if (vector.length > 0) {
				result.setRedirect(vector.getArray());
			}
		} else if (sysManager.get(keyword, vector)) {
			if (vector.length > 0) {
				result.setRedirect(vector.getArray());
			}
		}
	}
	
	public static void setTypoResult(Query query, Result result, CollectionService collectionService) throws IRException {
	    String parameters = query.getValue(TYPO_PARAMETERS);
	    
	    if (parameters == null) {
	        return;
	    } else {
	        String options = query.getValue(TYPO_OPTIONS);
	        // Boolean.valueOf gives true only for "true" in any case, so any other value means no
	        // reload. A non-numeric result count makes Integer.parseInt throw
	        // NumberFormatException out of this method.
	        boolean reload = (query.getValue(TYPO_RELOAD_MODEL) == null ? false : Boolean.valueOf(query.getValue(TYPO_RELOAD_MODEL)));
	        int correctResultNum = (query.getValue(TYPO_CORRECT_RESULT_NUM) == null ? 1: Integer.parseInt(query.getValue(TYPO_CORRECT_RESULT_NUM)));
	        
	        int option = (options == null ? 0x03 : interpretOptions(options));
	        String converted = QueryConvert.convert(parameters, option);
	        
	        // Conversion has already run, but a reload request returns right after reloading the
	        // collection's spell-correction model, so the Result gets no typo values.
	        if (reload) {
	            QueryConvert.reloadSpellCorrectorModel(collectionService.getSetting().getId());
	            return;
	        }
	        
	        if (converted != null) {
	            result.setValue(TYPO_RESULT, converted);
	        }
	        
	        // Spell correction runs only when bit 0x08 is set in the mask. It uses the
	        // collection's SpellCorrectModelManager, and its output is stored even if it is null.
	        if (QueryConvert.Option.is(option, 0x08)) {
	            SpellCorrectModelManager manager = collectionService.getDictionaryManager().getSpellCorrectModelManager();

	            String corrected = QueryConvert.spellCorrect(parameters, correctResultNum, manager);
	                
	            result.setValue(TYPO_CORRECT_RESULT, corrected);
	        }
	    }
	}
	
	/**
	 * Trace for "NAME | 4": the split gives "NAME" and "4". If NAME is a declared field of
	 * QueryConvert.Option, its int value is ORed in; "4" is not a field, so it is parsed and ORed
	 * in. A token matching neither is printed and adds no bits.
	 */
	private static int interpretOptions(String options) {
	    // Each map call is synchronized, but get and put are separate calls, so two threads may
	    // both parse the same string; both store the same mask.
	    Integer integer = OPTION_MAP.get(options);
	    
	    if (integer != null) {
	        return integer.intValue();
	    } else if (options == null) {
	        return 0x03;
	    }
	    
	    int option = 0x00;
	    List<String> candidateOptionStrings = new LinkedList<String>();

	    int start = 0;
	    // The string is split on '|' and each piece is trimmed. A trailing '|' adds no token
	    // because the tail is taken only when start is before the end. A leading or doubled '|'
	    // yields an empty token, which fails both lookups.
	    for (int separatorAt = options.indexOf('|', start); separatorAt >= 0; separatorAt = options.indexOf('|', start)) {
	        candidateOptionStrings.add(options.substring(start, separatorAt).trim());
	        start = separatorAt + 1;
	    }
	    
	    if (start < options.length()) {
	        candidateOptionStrings.add(options.substring(start).trim());
	    }
	    
	    // 옵션 이름은 QueryConvert.Option 의 필드명으로, 아니면 숫자로 해석한다.
	    for (String candidateOptionString : candidateOptionStrings) {
	        try {
	            Field declaredField = QueryConvert.Option.class.getDeclaredField(candidateOptionString);
	            option |= declaredField.getInt(null);
	        } catch (NoSuchFieldException e) {
	            try {
	                int parseInt = Integer.parseInt(candidateOptionString);
	                option |= parseInt;
	            } catch (NumberFormatException ee) {
	                ee.printStackTrace();
	            }
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    // The mask is cached under the raw string, so "A|B" and "A | B" are parsed and stored
	    // separately. An empty string caches mask 0.
	    OPTION_MAP.put(options, option);
	    
	    return option;
	}

	private static boolean isValueTrue(Query q, String key) {
		String value = q.getValue(key);
		return TRUE.equalsIgnoreCase(value);
	}

	/**
	 * This is the string-valued counterpart of isDebug(QuerySet, ...): a query matches when its
	 * value for key equals "true" ignoring case, and a missing value does not match.
	 */
	private static boolean isValueTrue(QuerySet querySet, boolean ignoreNullQuery, boolean any, String key) {
		Query[] queryList = querySet.getQueryList();
		if (queryList.length == 0) {
			return false;
		}
		for (Query q : queryList) {
			if (q == null) {
				if (ignoreNullQuery) {
					continue;
				} else {
					if (!any) {
						return false;
					}
				}
			}
			
			String value = q.getValue(key);
			if (TRUE.equalsIgnoreCase(value)) {
				if (any) {
					return true;
				}
			} else {
				if (!any) {
					return false;
				}
			}
		}
		return (any ? false : true);
	}

	
	
	/**
	 * Whitespace removal and then upper-casing are applied to recommend keys and to redirect keys
	 * by default.
	 */
	private static char[] normalize(char[] keyword) {
		char[] norm = CharUtil.removeWhitespace(keyword);
		norm = CharUtil.toUpperCase(norm);

		return norm;
	}
	
	private static char[] normalizeAllowSpace(char[] keyword) {
	    return CharUtil.toUpperCase(keyword);
	}
	
	private static char[] normalizeWithWhiteSpace(char[] keyword) {
		char[] norm = keyword;
		norm = CharUtil.toUpperCase(norm);

		return norm;
	}
	
	/**
	 * The copy is made by serializing q into a buffer that starts at 1024 bytes and deserializing
	 * it into a new Query. It holds only what Query.serialize writes, and an IOException on either
	 * side becomes an IRException.
	 */
	public static Query copyQuery(Query q) throws IRException {
		try {
			FastByteArrayOutputStream os = new FastByteArrayOutputStream(1024);
			q.serialize(os);

			Query c = new Query();
			c.deserialize(new FastByteArrayInputStream(os.toByteArray()));
			return c;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot copy query", ProfileKey.getKey(q.getFromField()), e);
		}
	}
	
	// option 의 모든 비트가 inOption 에 설정되어 있으면 true
	public static boolean checkOption(byte option, byte inOption){
        // Example: option 0x05 with inOption 0x07 masks to 0x05, so the result is true; with
        // inOption 0x06 it masks to 0x04, so the result is false. Option 0 always gives true.
        if( (inOption & option) == option){
            return true;
        }
        return false;
	}
	
	public static boolean isModifiable(Query q) {
		String qm = q.getQueryModifier();
		String rm = q.getResultModifier();
		
		// The result is false only when both modifiers are null or empty and the ranking option is
		// not category ranking.
		if (isEmpty(qm) == true && isEmpty(rm) == true && Query.isCategoryRanking(q.getRankingOption()) == false) {
			return false;
		} else {
			return true;
		}
	}
	
	private static boolean isEmpty(String string) {
		if (string == null || string.length() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
