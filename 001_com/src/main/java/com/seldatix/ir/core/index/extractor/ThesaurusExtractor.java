/*
 * Expands a keyword into synonym terms using up to four thesaurus managers: a user and a system
 * manager for equivalent synonyms, and another pair for quasi synonyms. In each pair the user
 * manager is consulted first, and the system manager only when the user one yields nothing. Each
 * entry found is a whitespace-separated list that is split into separate terms. Quasi synonyms are
 * gathered for the keyword and for each of its equivalents, then pruned of the keyword and of
 * terms already among the equivalents. A second entry point reads managers from static fields,
 * which initializeTempManager must set before extendThesaurusesReal(CharVector) is called and
 * releaseTempManager clears.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThesaurusExtractor {
	
	/**
	 * Zero-length result returned by every lookup that finds nothing.
	 */
	private static final CharVector[] EMPTY_CHAR_VECTOR = new CharVector[0];
	
	/**
	 * Default flags that enable both the equivalent and the quasi lookup.
	 */
	private final static boolean[] USE_THESAURUS_ALL = new boolean[] { true, true };
	
	public static Map<Integer, CharVector[]> extendThesauruses(ThesaurusManagers managers, CharVector keyword) throws IRException {
		
		return extendThesauruses(managers, USE_THESAURUS_ALL, keyword);
		
	}

	/**
	 * @param managers
	 * @param useThesaurus [0] : equivalent synonyms, [1] : quasi synonyms
	 * @param keyword
	 * @return key 0 : equivsyn, key 1 : quasisyn
	 * @throws IRException 
	 */
	public static Map<Integer, CharVector[]> extendThesauruses(ThesaurusManagers managers, boolean[] useThesaurus, CharVector keyword) throws IRException {
		
		// With no managers the map has no keys; otherwise keys 0 and 1 are both present.
		// useThesaurus needs at least two entries, or the next lines throw
		// ArrayIndexOutOfBoundsException.
		if (managers == null) {
			return new HashMap<Integer, CharVector[]>(0);
		}
		
		ThesaurusManager eusr = null; 
		ThesaurusManager esys = null; 
		ThesaurusManager qusr = null; 
		ThesaurusManager qsys = null; 
		
		// 1, 2 : user/system synonyms, 4, 8 : user/system quasi synonyms
		eusr = useThesaurus[0] ? managers.getManager((byte) 1) : null;
		esys = useThesaurus[0] ? managers.getManager((byte) 2) : null;
		qusr = useThesaurus[1] ? managers.getManager((byte) 4) : null;
		qsys = useThesaurus[1] ? managers.getManager((byte) 8) : null;
		
		return extendThesaurusesReal(eusr, esys, qusr, qsys, keyword);
		
	}
	
	/**
	 * Key 0 holds the equivalent array exactly as the lookup split it, and key 1 holds the
	 * deduplicated, refined quasi set. Example: keyword car has equivalents [auto]; auto has quasi
	 * [vehicle], and car has quasi [vehicle, car]; refine drops car, so key 1 is [vehicle].
	 */
	private static Map<Integer, CharVector[]> extendThesaurusesReal(ThesaurusManager eusr, ThesaurusManager esys, ThesaurusManager qusr, ThesaurusManager qsys, CharVector keyword) throws IRException {
		
		Set<CharVector> equivSynonymSet = new HashSet<CharVector>(1);
		Set<CharVector> quasiSynonymSet = new HashSet<CharVector>(1);
		Map<Integer, CharVector[]> expanded = new HashMap<Integer, CharVector[]>();
		
		
		CharVector[] equivSynonyms = extendSynonyms(eusr, esys, keyword);
		expanded.put(0, equivSynonyms);
		
		// The equivalent set is filled only here. With no equivalents it stays empty, refine then
		// returns early, and the keyword stays in the quasi set if its own lookup returned it.
		if (equivSynonyms.length > 0) {
			expandQuasiSynonym(qusr, qsys, equivSynonymSet, quasiSynonymSet, equivSynonyms);
		}

		CharVector[] quasiSynonyms = extendSynonyms(qusr, qsys, keyword);
		for (CharVector quasiSynonym : quasiSynonyms) {
			quasiSynonymSet.add(quasiSynonym);
		}
		
		refine(equivSynonymSet, quasiSynonymSet, keyword);
		expanded.put(1, quasiSynonymSet.toArray(new CharVector[0]));

		equivSynonymSet = null;
		quasiSynonymSet = null;
		
		return expanded;
		
	}
	
	/**
	 * Records each equivalent in equivSet and merges its quasi synonyms into quasiSet; the sets
	 * drop duplicates across equivalents.
	 */
	private static void expandQuasiSynonym(ThesaurusManager qusr, ThesaurusManager qsys, Set<CharVector> equivSet, Set<CharVector> quasiSet, CharVector[] equivs) throws IRException {
		
		for (CharVector equiv : equivs) {
			equivSet.add(equiv);
			CharVector[] quasiSynonyms = extendSynonyms(qusr, qsys, equiv);
			for (CharVector quasiSynonym : quasiSynonyms) {
				quasiSet.add(quasiSynonym);
			}
		}
		
	}
	
	/**
	 * String overloads wrap the keyword in a new CharVector and otherwise behave like the
	 * CharVector overload.
	 */
	public static CharVector[] extendThesaurusesSum(ThesaurusManagers managers, String keyword) throws IRException {
		
		return extendThesaurusesSum(managers, USE_THESAURUS_ALL, new CharVector(keyword));
		
	}
	
	public static CharVector[]  extendThesaurusesSum(ThesaurusManagers managers, CharVector keyword) throws IRException {
		
		return extendThesaurusesSum(managers, USE_THESAURUS_ALL, keyword);
		
	}
	
	public static CharVector[]  extendThesaurusesSum(ThesaurusManagers managers, boolean[] useThesaurus, String keyword) throws IRException {
		
		return extendThesaurusesSum(managers, useThesaurus, new CharVector(keyword));
		
	}
	
	/**
	 * Selects managers by the same flags and ids as the map-returning variant, but returns one
	 * merged array.
	 */
	private static CharVector[] extendThesaurusesSum(ThesaurusManagers managers, boolean[] useThesaurus, CharVector keyword) throws IRException {
		
		if (managers == null) {
			return EMPTY_CHAR_VECTOR;
		}
		
		ThesaurusManager eusr = null; 
		ThesaurusManager esys = null; 
		ThesaurusManager qusr = null; 
		ThesaurusManager qsys = null; 
		
		eusr = useThesaurus[0] ? managers.getManager((byte) 1) : null;
		esys = useThesaurus[0] ? managers.getManager((byte) 2) : null;
		qusr = useThesaurus[1] ? managers.getManager((byte) 4) : null;
		qsys = useThesaurus[1] ? managers.getManager((byte) 8) : null;
		
		return extendThesaurusesSumReal(eusr, esys, qusr, qsys, keyword);
		
	}
	
	private static CharVector[] extendThesaurusesSumReal(ThesaurusManager eusr, ThesaurusManager esys, ThesaurusManager qusr, ThesaurusManager qsys, CharVector keyword) throws IRException {
		
		Set<CharVector> allSet = new HashSet<CharVector>(1);
		Set<CharVector> equivSynonymSet = new HashSet<CharVector>(1);
		Set<CharVector> quasiSynonymSet = new HashSet<CharVector>(1);
		
		CharVector[] equivSynonyms = extendSynonyms(eusr, esys, keyword);
		
		if (equivSynonyms.length > 0) {
			expandQuasiSynonym(qusr, qsys, equivSynonymSet, quasiSynonymSet, equivSynonyms);
		}

		CharVector[] quasiSynonyms = extendSynonyms(qusr, qsys, keyword);
		for (CharVector quasiSynonym : quasiSynonyms) {
			quasiSynonymSet.add(quasiSynonym);
		}
		
		refine(equivSynonymSet, quasiSynonymSet, keyword);
		
		// Merging into one set keeps a single copy of any term found both as an equivalent and as
		// a quasi synonym.
		allSet.addAll(equivSynonymSet);
		allSet.addAll(quasiSynonymSet);
		
		return allSet.toArray(new CharVector[0]);
		
	}
	
	private static CharVector[] extendSynonyms(ThesaurusManager usr, ThesaurusManager sys, CharVector keyword) throws IRException {
		
		CharVector[] expandedList = null;
		
		if (usr != null) {
			expandedList = extendSynonyms(usr, keyword);
		}
		
		// The system manager is used when there is no user manager or the user lookup is empty.
		// User and system results are never combined.
		if (sys != null && (expandedList == null || expandedList.length == 0)) {
			expandedList = extendSynonyms(sys, keyword);
		}
		
		return (expandedList != null && expandedList.length > 0) ? expandedList : EMPTY_CHAR_VECTOR;
		
	}
	
	private static CharVector[] extendSynonyms(ThesaurusManager manager, CharVector keyword) throws IRException {
		
		if (manager == null) {
			return EMPTY_CHAR_VECTOR;
		}
		
		ArrayList<CharVector> synList = new ArrayList<CharVector>();
		CharVector expandedList = new CharVector();
		int start = 0;
		int length = 0;
		
		// On success, get fills expandedList with the entry for the keyword's slice. On false, the
		// method returns the empty array.
		boolean find = manager.get(keyword.vector, keyword.start, keyword.length, expandedList);
		if(find) {
			int j;
			// Skips leading whitespace so the first term starts at the first non-white character.
			for(j = expandedList.start; j < expandedList.start + expandedList.length; j++) {
				if( !isWhite(expandedList.vector[j])) 
					break;
			}
			start = j;

			// split the whitespace-separated synonym list into separate terms
			for(; j < expandedList.start +  expandedList.length; j++) {
				if (isWhite(expandedList.vector[j])) {
					length = j-start;
					if (j < expandedList.start + expandedList.length) {
						synList.add(new CharVector(expandedList.vector, start, length));
					}
					// Skips the whole whitespace run, so consecutive separators produce no empty
					// terms.
					for(; j < expandedList.start +  expandedList.length; j++) {
						if( !isWhite(expandedList.vector[j])) 
							break;
					}
					
					start = j;
					
				}
			}
			
			// Adds the last term when the entry does not end in whitespace. Example "  a bc":
			// start is 2, "a" is added at j=3, start becomes 4, and the loop ends at j=6 on 'c',
			// so "bc" is added here.
			if (j == expandedList.start + expandedList.length && !isWhite(expandedList.vector[j - 1])) {
				length = j-start;
				synList.add(new CharVector(expandedList.vector, start, length));
			}

			return synList.toArray(new CharVector[0]);
			
		}
		
		return EMPTY_CHAR_VECTOR;
		
	}
	
	/**
	 * Removes the keyword, and every quasi synonym that is also an equivalent, from quasiSynonyms
	 * in place. Nothing changes if either set is empty.
	 */
	private static void refine(Set<CharVector> equviSynonyms, Set<CharVector> quasiSynonyms, CharVector keyword) {
		
		if (equviSynonyms.size() == 0 || quasiSynonyms.size() == 0) {
			return;
		}
		
		List<CharVector> removeList = new ArrayList<CharVector>(Math.min(equviSynonyms.size(), quasiSynonyms.size()));
		// The keyword is queued even if absent; removing a missing element is a no-op.
		removeList.add(keyword);
		for (CharVector quasiSynonym : quasiSynonyms) {
			if (equviSynonyms.contains(quasiSynonym)) {
				removeList.add(quasiSynonym);
			}
		}
		
		// Removal runs after the scan because removing from quasiSynonyms while iterating it would
		// throw ConcurrentModificationException.
		for (CharVector cv : removeList) {
			quasiSynonyms.remove(cv);
		}
		removeList = null;
		
	}
	
	private static boolean isWhite(char c) {
		// The NUL character counts as a separator along with the usual whitespace.
		if(c == '\n' || c == '\t' || c == ' ' || c == '\r' || c == '\0') {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Static fields shared by every caller of the class. initializeTempManager sets them and
	 * releaseTempManager clears them.
	 */
	private static ThesaurusManager tmpEquivUsr = null;
	private static ThesaurusManager tmpEquivSys = null;
	private static ThesaurusManager tmpQuasiUsr = null;
	private static ThesaurusManager tmpQuasiSys = null;
	
	public static void initializeTempManager(ThesaurusManagers managers, boolean[] useThesaurus) {
		
		// A null managers argument keeps whatever managers were set before.
		if (managers == null) {
			return;
		}
		
		tmpEquivUsr = useThesaurus[0] ? managers.getManager((byte) 1) : null;
		tmpEquivSys = useThesaurus[0] ? managers.getManager((byte) 2) : null;
		tmpQuasiUsr = useThesaurus[1] ? managers.getManager((byte) 4) : null;
		tmpQuasiSys = useThesaurus[1] ? managers.getManager((byte) 8) : null;
		
	}
	
	/**
	 * After release, extendThesaurusesReal(CharVector) finds nothing and returns empty arrays
	 * under both keys.
	 */
	public static void releaseTempManager() {
		
		tmpEquivUsr = null;
		tmpEquivSys = null;
		tmpQuasiUsr = null;
		tmpQuasiSys = null;
		
	}
	
	/**
	 * Runs the same steps as the private overload, but with the static managers, so
	 * initializeTempManager must run first.
	 */
	public static Map<Integer, CharVector[]> extendThesaurusesReal(CharVector keyword) throws IRException {
		
		Set<CharVector> equivSynonymSet = new HashSet<CharVector>(1);
		Set<CharVector> quasiSynonymSet = new HashSet<CharVector>(1);
		Map<Integer, CharVector[]> expanded = new HashMap<Integer, CharVector[]>();
		
		CharVector[] equivSynonyms = extendSynonyms(tmpEquivUsr, tmpEquivSys, keyword);
		expanded.put(0, equivSynonyms);
		
		if (equivSynonyms.length > 0) {
			expandQuasiSynonym(tmpQuasiUsr, tmpQuasiSys, equivSynonymSet, quasiSynonymSet, equivSynonyms);
		}

		CharVector[] quasiSynonyms = extendSynonyms(tmpQuasiUsr, tmpQuasiSys, keyword);
		for (CharVector quasiSynonym : quasiSynonyms) {
			quasiSynonymSet.add(quasiSynonym);
		}
		
		refine(equivSynonymSet, quasiSynonymSet, keyword);
		expanded.put(1, quasiSynonymSet.toArray(new CharVector[0]));

		equivSynonymSet = null;
		quasiSynonymSet = null;
		
		return expanded;
		
	}

}
