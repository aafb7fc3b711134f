/*
 * Segments text with a ChianaTagger loaded from the resources data directory and hands out its
 * words as index terms. setInput analyzes a buffer, keeps the tagger's morpheme and idiom results
 * and resets the cursors. next then returns each morpheme with a positive tag as a slice of the
 * tagger's input buffer, followed by each idiom with a positive tag. The additional and remnant
 * streams are always empty, and updateUserDic recompiles the user dictionary and reloads it into
 * this tagger.
 */
package com.seldatix.ir.core.index.extractor.chinese;

import com.seldatix.chiana.dic.ChianaUserDic;
import com.seldatix.chiana.tagger.ChianaResult;
import com.seldatix.chiana.tagger.ChianaTagger;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.StringReader;

public class ChineseExtractor implements TermExtractor {

	private ChianaTagger tagger;
	private static final String CHIANA_HOME = IrProperties.getHome() + "/resources/chinese/data";

	private int remain;
	private int additionalRemain;
	private int termCnt;
	private int additionalTermCnt;
	private boolean useStemming = true;

	/**
	 * Both are taken from tagger.result after each analyze; their position arrays index
	 * tagger.result.input.
	 */
	private ChianaResult.MorphResult morphResult;
	private ChianaResult.IdiomResult idiomResult;

	public ChineseExtractor(boolean stemming) {
		useStemming = stemming;
		tagger = new ChianaTagger();
		// Each instance owns its tagger, which loads its data from CHIANA_HOME and is released by
		// close.
		tagger.init(CHIANA_HOME, 1);
	}

	@Override
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, false);
	}

	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		setInput(symbol);
	}

	@Override
	public void setInput(char[] symbol, int startPosition, int length) throws IRException {
		setInput(symbol, startPosition, length, false);
	}

	@Override
	public void setInput(char[] symbol, boolean buildAdditional) throws IRException {
		tagger.analyze(symbol);
		morphResult = tagger.result.morphResult;
		idiomResult = tagger.result.idiomResult;
		// wordNum gives how many entries of the parallel tag, position and wordLength arrays are
		// valid.
		remain = morphResult.wordNum;
		additionalRemain = idiomResult.wordNum;
		termCnt = 0;
		additionalTermCnt = 0;
	}

	@Override
	public void setInput(char[] symbol, int startPosition, int length, boolean buildAdditional) throws IRException {
		char[] input = new char[length];
		// The slice is copied so the tagger analyzes only the requested range.
		System.arraycopy(symbol, startPosition, input, 0, length);

		tagger.analyze(input);
		morphResult = tagger.result.morphResult;
		idiomResult = tagger.result.idiomResult;
		remain = morphResult.wordNum;
		additionalRemain = idiomResult.wordNum;
		termCnt = 0;
		additionalTermCnt = 0;
	}

	@Override
	public boolean next(CharVector result) throws IRException {

		if (remain > 0) {
			// Only a tag above zero is returned. Example: morpheme tags 3, 0, 5 yield the first
			// and third words, and the second is skipped by recursion.
			if (morphResult.tag[termCnt] > 0) {
				result.init(tagger.result.input, morphResult.position[termCnt], morphResult.wordLength[termCnt]);
				termCnt++;
				remain--;
				return true;
			} else {
				termCnt++;
				remain--;
				return next(result);
			}
		} else {
			// Idioms are read only once every morpheme slot has been consumed.
			if (additionalRemain > 0) {
				if (idiomResult.tag[additionalTermCnt] > 0) {
					result.init(tagger.result.input, idiomResult.position[additionalTermCnt], idiomResult.wordLength[additionalTermCnt]);
					additionalTermCnt++;
					additionalRemain--;
					return true;
				} else {
					additionalTermCnt++;
					additionalRemain--;
					return next(result);
				}
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}

	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}

	/*
	 * 중국어 복합명사 사용 안함.
	 */
	@Override
	public boolean useAdditional() {
		return false;
	}

	@Override
	public void close() {
		tagger.fine();
	}

	public void updateUserDic(String userdic) {
		// Writes userword.dcd under CHIANA_HOME, a path shared by every instance, and then reloads
		// the dictionaries into this instance's tagger only.
		ChianaUserDic.compileDic(new StringReader(userdic), ChineseExtractor.CHIANA_HOME + "/userword.dcd", ChineseExtractor.CHIANA_HOME);
		tagger.reloadSysUserDics();
	}

	public void setDelimiter(String string) {

	}

	/**
	 * No keys are read; the delimiter is not used by this extractor.
	 */
	public void setValue(String key, String value) {}

	public String getValue(String key) {
		return "";
	}

	public boolean useLanguage() { return true; }

	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
}
