/*
 * Filters a single noun morpheme from a morphological analysis result. initSingle configures the
 * regex and flags only when the given name equals this matcher's name. next reads the morpheme at
 * start() / 3 and rejects it if it is a stopword (when useStop is set), a one-character morpheme
 * (when ignoreOneChar is set), or an index listed in morphIdxSet.
 */
package com.seldatix.ir.extension.drama.util.expand;

import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.Result;

import java.util.HashSet;
import java.util.regex.Pattern;

class PatternMatcherSingleNoun extends PatternMatcherSingle {

	public PatternMatcherSingleNoun(String name, HashSet<Integer> morphList) {
		super(name, morphList);
	}

	public void initSingle(String name, String regex, boolean useStop, boolean ignoreOne) {
		if (!this.name.equals(name)) return;
		pattern = Pattern.compile(regex);
		this.useStop = useStop;
		this.ignoreOneChar = ignoreOne;		
	}
	
	public boolean next(Result fullResult, CharVector result) {
		int start = start();
		// The start position is divided by three to get the morpheme index, so a start of 6
		// selects morpheme 2.
		int mIdx = start / 3;
		
		com.seldatix.dqdic.util.CharVector morph = fullResult.getMorphCv(mIdx);
		
		char[] singleNoun = morph.toCharArray();
		if (useStop) {
			if (stopwordDic.contains(singleNoun)) {
				return false;
			}
		}
		if(ignoreOneChar){
			if(singleNoun.length == 1){
				return false;
			}
		}
		// A listed index is removed as it is rejected, so the same morpheme is skipped once and
		// accepted on a later call.
		if(morphIdxSet.contains(mIdx)){
			morphIdxSet.remove(mIdx);
			return false;
		}
		result.init(morph.toCharArray(), 0, morph.length);
		
		return true;
	}
	
	public void setStopwordDic(StopwordDic stopwordDic) {
		this.stopwordDic = stopwordDic;
	}
}
