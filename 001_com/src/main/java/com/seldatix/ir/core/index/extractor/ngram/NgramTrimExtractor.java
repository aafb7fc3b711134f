/*
 * Splits the input into runs of characters that share one getType code. Runs of type 2 or 4 are
 * recorded in the inherited word bounds and emitted as n-grams through extractNGram, while a
 * type-1 run is returned whole as a single term. Runs of any other type are skipped. While
 * wordFound is set, next only delegates to extractNGram, so callers keep calling until it returns
 * false. The position variant counts one position per emitted term and per skipped type-8 run;
 * nextRemnant and nextOthers produce nothing.
 */
package com.seldatix.ir.core.index.extractor.ngram;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 *
 * 이 클래스는 문자열 데이터에서 Ngram 색인어를 추출하기 위해 사용된다.
 *
 */
public class NgramTrimExtractor extends AbstractNgramTrimExtractor implements TermExtractor {

	public NgramTrimExtractor(int ngram) {
		super(ngram);
	}

	// 문자열 Analyze
	@Override
	public boolean next(CharVector result) {
		if (this.wordFound) {
			extractNGram(result);	// N-GRAM이 완성된 문자열을 반환
			return true;
		}

		if (this.nowPos >= this.symbolEnd) {
			return false;
		}

		char ch = this.symbol[this.nowPos];
		byte thisType = getType(ch);

		byte lastType = thisType;
		int wordStart = this.nowPos;
		this.nowPos += 1;

		while (this.nowPos < this.symbolEnd) {
			ch = this.symbol[this.nowPos];
			thisType = getType(ch);

			// The run ends where the type changes; nowPos stays on the new character, which starts
			// the next scan.
			if (lastType != thisType) {
				if (lastType == 2) {
					this.wordStart = wordStart;
					this.wordEnd = this.nowPos;
					this.wordFound = true;
					extractNGram(result);
					return true;
				} else if (lastType == 1) {
					result.init(this.symbol, wordStart, this.nowPos - wordStart);
					return true;
				} else if (lastType == 4) {
					this.wordStart = wordStart;
					this.wordEnd = this.nowPos;
					this.wordFound = true;
					extractNGram(result);
					return true;
				} else {
					wordStart = this.nowPos;
					lastType = thisType;
				}
			}
			this.nowPos++;

		}

		// At the end of input the last run is emitted only for types 2, 1 or 4; otherwise false
		// signals that no terms remain.
		if (wordStart < this.nowPos) {
			if (lastType == 2) {
				this.wordStart = wordStart;
				this.wordEnd = this.nowPos;
				this.wordFound = true;
				extractNGram(result);
				return true;
			} else if (lastType == 1) {
				result.init(this.symbol, wordStart, this.nowPos - wordStart);
				return true;
			} else if (lastType == 4) {
				this.wordStart = wordStart;
				this.wordEnd = this.nowPos;
				this.wordFound = true;
				extractNGram(result);
				return true;
			}
		}
		return false;
	}

	/**
	 * No remnant terms are produced, so a remnant pass ends on its first call.
	 */
	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}


	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	@Override
	public boolean next(CharVector result, IntegerCounter position) throws IRException {

		if (this.wordFound) {
			// Each continuation n-gram counts a position too.
			position.countUp();
			extractNGram(result);	// N-GRAM이 완성된 문자열을 반환
			return true;
		}

		if (this.nowPos >= this.symbolEnd) {
			return false;
		}

		char ch = this.symbol[this.nowPos];
		byte thisType = getType(ch);

		byte lastType = thisType;
		int wordStart = this.nowPos;
		this.nowPos += 1;

		while (this.nowPos < this.symbolEnd) {
			ch = this.symbol[this.nowPos];
			thisType = getType(ch);

			if (lastType != thisType) {
				if (lastType == 2) {
					this.wordStart = wordStart;
					this.wordEnd = this.nowPos;
					this.wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else if (lastType == 1) {
					result.init(this.symbol, wordStart, this.nowPos - wordStart);
					position.countUp();
					return true;
				} else if (lastType == 4) {
					this.wordStart = wordStart;
					this.wordEnd = this.nowPos;
					this.wordFound = true;
					position.countUp();
					extractNGram(result);
					return true;
				} else {
					// A skipped type-8 run counts one position. For runs typed 1, 8, 1, the first
					// term raises the counter by 1 and the second by 2 more, so their positions
					// are not adjacent.
					if (lastType == 8) {
						position.countUp();
					}
					wordStart = this.nowPos;
					lastType = thisType;
				}
			}
			this.nowPos++;

		}

		if (wordStart < this.nowPos) {
			if (lastType == 2) {
				this.wordStart = wordStart;
				this.wordEnd = this.nowPos;
				this.wordFound = true;
				position.countUp();
				extractNGram(result);
				return true;
			} else if (lastType == 1) {
				position.countUp();
				result.init(this.symbol, wordStart, this.nowPos - wordStart);
				return true;
			} else if (lastType == 4) {
				this.wordStart = wordStart;
				this.wordEnd = this.nowPos;
				this.wordFound = true;
				position.countUp();
				extractNGram(result);
				return true;
			} else if (lastType == 8) {
				position.countUp();
			}
		}
		return false;
	}

}
