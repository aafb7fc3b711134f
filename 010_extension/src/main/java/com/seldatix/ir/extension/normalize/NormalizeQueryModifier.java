/*
 * Rewrites a query's search keyword by dropping classes of characters chosen by the query's
 * normalize-option value. The classes are whitespace, Hangul syllables, CJK ideographs, kana,
 * ASCII letters, digits and everything else. modify sets the instance flags from the option, runs
 * normalize on the keyword, then puts the result into the matching where and filter clauses and
 * the search keyword. Because the flags are instance fields set on each call, normalize depends on
 * modify having set them first. Concurrent calls on one instance would overwrite each other's
 * flags.
 */
package com.seldatix.ir.extension.normalize;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.server.extension.IQueryModifier;

public class NormalizeQueryModifier implements IQueryModifier {
	private static final String NORMALIZE_OPTION = "normalize-option";
	
	private static final String REMOVE_WHITE_SPACE	= "remove-white-space";
	private static final String REMOVE_HANGUL 		= "remove-hangul";
	private static final String REMOVE_HANJA 		= "remove-hanja";
	private static final String REMOVE_JAPANESE		= "remove-japanese";
	private static final String REMOVE_ALPHABET		= "remove-alphabet";
	private static final String REMOVE_DIGIT		= "remove-digit";
	private static final String REMOVE_OTHER		= "remove-other";
	
	/**
	 * These defaults keep every class, and normalize runs with them when called directly.
	 */
	private boolean isRemoveWhiteSpace = false;
	private boolean isRemainHangul = true;
	private boolean isRemainHangja = true;
	private boolean isRemainJapanese = true;
	private boolean isRemainAlphabet = true;
	private boolean isRemainDigit = true;
	private boolean isRemainOther = true;

	public void modify(Query query) throws IRException {
		String orgKeyword = String.valueOf(query.getSearchKeyword());
		String nOption = query.getValue(NORMALIZE_OPTION);
		
		// With no option the query is left untouched, including its keyword.
		if (nOption == null || nOption.equals("")) return;
		// Matching is case-insensitive and by substring, so any option text containing
		// "remove-digit" turns digits off, whatever separators or order are used.
		nOption = nOption.toLowerCase();
		
		isRemoveWhiteSpace	= nOption.contains(REMOVE_WHITE_SPACE);
		isRemainHangul	 	= !nOption.contains(REMOVE_HANGUL);
		isRemainHangja 		= !nOption.contains(REMOVE_HANJA);
		isRemainJapanese 	= !nOption.contains(REMOVE_JAPANESE);
		isRemainAlphabet 	= !nOption.contains(REMOVE_ALPHABET);
		isRemainDigit	 	= !nOption.contains(REMOVE_DIGIT);
		isRemainOther	 	= !nOption.contains(REMOVE_OTHER);

		String nTerm = normalize(orgKeyword);
		
		// An empty result aborts with a WARN-level exception before any clause is changed, so the
		// query stays as it was.
		if (nTerm.length() == 0) {
			throw new IRException(IRException.WARN, "[NormalizeQueryModifier] Nothing has been extracted!");
		}

		WhereSet[] whereSet = query.getWhereFields();
		FilterSet[] filterSet = query.getFilterFields();

		for (int i = 0; i < whereSet.length ; i++) {
			// Entries whose isOperation is true are skipped, and only the others have their first
			// keyword compared.
			if (!whereSet[i].isOperation()) {
				String fKeyword = new String(whereSet[i].getKeywords()[0]);
				if (fKeyword.equals(orgKeyword)) {
					char[]		whereField		= whereSet[i].getField();
					byte 		op 				= whereSet[i].getOperation();
					int[] 		weights			= whereSet[i].getWeight();
					int 		proximityMax	= whereSet[i].getProximityMax();
					char[][]	keywords		= whereSet[i].getKeywords();
					// Only the first keyword is replaced, and the rest stay. The array is changed
					// in place and then passed into the rebuilt WhereSet along with the old field,
					// operation, weights and proximity.
					keywords[0] = nTerm.toCharArray();
					whereSet[i] = new WhereSet(whereField, op, keywords, weights, proximityMax);
				}
			}
		}

		for (int i = 0; i < filterSet.length; i++) {
		    // Filter clauses get no operation check, and every one whose first keyword equals the
		    // original keyword is rebuilt.
		    String fKeyword = new String(filterSet[i].getKeyword()[0]);
		    if (fKeyword.equals(orgKeyword)) {
				char[]		filterField		= filterSet[i].getField();
				byte 		op 				= filterSet[i].getOperation();
				int 		weight			= filterSet[i].getWeight();
				char[][] 	keywords		= filterSet[i].getKeyword();
				keywords[0] = nTerm.toCharArray();
				filterSet[i] = new FilterSet(op, filterField, keywords, weight);
			}
		}
		
		query.setWhere(whereSet);
		query.setFilter(filterSet);
		// The search keyword is updated last, after both clause arrays are rebuilt.
		query.setSearchKeyword(nTerm);

		if (query.isPrintQuery()) {
			System.out.println("[NormalizeQueryModifier] after modified");
			System.out.println(query);
		}

	}
	
	private String normalize(String keyword) {
		StringBuffer term = new StringBuffer();
		
		if (isRemoveWhiteSpace) {
			// \p{Space} covers tabs and newlines as well as spaces, so all whitespace is gone
			// before the loop runs.
			keyword = keyword.replaceAll("\\p{Space}", "");
		}
		
		for (int i = 0; i < keyword.length(); i++) {
			char c = keyword.charAt(i);
			
			// When whitespace is kept, a plain space always survives here. Other whitespace, such
			// as a tab, is judged by the other class.
			if (c == ' ') {
				term.append(c);
			} else if (isRemainHangul && isHangul(c)) {
				term.append(c);
			} else if (isRemainHangja && isHanja(c)) {
				term.append(c);
			} else if (isRemainJapanese && isJapanese(c)) {
				term.append(c);
			} else if (isRemainAlphabet && isAlphabet(c)) {
				term.append(c);
			} else if (isRemainDigit && isDigit(c)) {
				term.append(c);
			} else if (isRemainOther && 
					!isHangul(c) && 
					!isHanja(c) && 
					!isJapanese(c) && 
					!isAlphabet(c) &&
					!isDigit(c)) {
				term.append(c);
			}
		}

		return term.toString();
	}

	/**
	 * Only the precomposed syllable block counts, and Hangul jamo fall into the other class.
	 */
	private static boolean isHangul(char c) {
	    Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(c);

	    if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(uniBlock)) { 
	        return true; 
	    }
	    
	    return false;
	}
	
	private static boolean isHanja(char c) {
	    Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(c);

	    if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(uniBlock) ||
    			Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(uniBlock) ||
    			Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B.equals(uniBlock) ||
    			Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(uniBlock) ||
    			Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT.equals(uniBlock)) {
    		return true;
	    }
	    
	    return false;
	}
	
	private static boolean isJapanese(char c) {
	    Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(c);

	    if (Character.UnicodeBlock.HIRAGANA.equals(uniBlock) ||
    			Character.UnicodeBlock.KATAKANA.equals(uniBlock) ||
    			Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS.equals(uniBlock)) {
    		return true;
	    }
	    
	    return false;
	}
	
	/**
	 * Only ASCII letters count, so full-width or accented letters are in the other class.
	 */
	private static boolean isAlphabet(char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return true;
		}
		
		return false;
	}
	
	private static boolean isDigit(char c) {
		// Character.isDigit accepts any Unicode decimal digit, such as full-width digits, not just
		// 0 to 9.
		if (Character.isDigit(c)) {
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Uses the default flags, so every character class is kept and the printed text matches the
	 * input.
	 */
	public static void main(String[] args) {
		NormalizeQueryModifier nqm = new NormalizeQueryModifier();
		
		System.out.println(nqm.normalize("\u570b  .  \u56ef\u56f6 - \u56fb\u56fd\u5700  !@# 4\u97d3  \uac001AwfSome2\ub098  \u304d\u308b  \uf95c    3\u91bc"));
	}
}
