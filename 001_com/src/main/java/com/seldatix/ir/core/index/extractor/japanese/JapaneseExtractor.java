/*
 * Turns Japanese text into index terms by running it through a Jpiana morphological analyzer and
 * filtering or joining its morphemes by part-of-speech tag. Each setInput analyzes the text,
 * precomputes joined terms (number+unit, prefix/suffix pairs, adjacent katakana or alphabet runs)
 * onto a stack, and resets three independent cursors over the result. When merging or the extend
 * option is on, next hands out those joined terms and the analyzer's compound nouns before any
 * single morpheme; otherwise nextAdditional serves them with their morpheme range. nextRemnant
 * walks the same morphemes but returns the non-index ones. Every term handed out may lose a
 * trailing 0x30FC mark via trimLongSound.
 */
package com.seldatix.ir.core.index.extractor.japanese;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jpiana.analyze.Jpiana;
import com.seldatix.jpiana.analyze.Result;
import com.seldatix.jpiana.dic.CNDic;
import com.seldatix.jpiana.dic.UserDic;
import com.seldatix.jpiana.util.JapaneseUtil;

import java.io.IOException;
import java.io.StringReader;

public class JapaneseExtractor implements TermExtractor {

    /**
     * Initialised in the constructor with JPIANA_HOME and 10; close releases it through fine().
     */
    private Jpiana jpiana;
    /**
     * The user dictionary updates write their compiled files into the data folder under this
     * directory.
     */
    private final static String JPIANA_HOME = IrProperties.getHome() + "/resources/japanese";

    /**
     * Parallel arrays posTag, termStart and termLength cover morphemes 0..nTerm-1 over input;
     * cnStart, cnLen, cnMorphStart and cnMorphEnd cover cnNum compound nouns.
     */
    private Result output;
    
    /**
     * Cursor for next: termCNT is the next morpheme index and remain counts those left; both
     * always move together, so termCNT + remain equals nTerm.
     */
    private int remain;
    private int termCNT;

    /**
     * Separate cursor over the same morphemes, used only by nextRemnant, so remnants can be read
     * after next has finished.
     */
    private int remnantCNT;
    private int remnantRemain;
	
	/**
	 * Compound-noun cursor shared by next and nextAdditional; whichever drains it first leaves
	 * nothing for the other.
	 */
	private int compCNT;
	private int compRemain;

    /**
     * Set on every setInput; it picks analyzeDoc over analyze, makes next emit joined terms, and
     * makes nextAdditional return false.
     */
    private boolean mergeAdditional = false;
    private boolean useExtendOption = true;
    private boolean useRmvLongSound = true;

    /**
     * When true, each setInput prints the analysis result.
     */
    public static boolean DEBUG = false;

	// contents type
	final static int UNKNOWN	= 0;
	/**
	 * Values returned by getTermType; only KATAKANA and ALPHABET runs are paired in
	 * makeRemainAddTerm.
	 */
	final static int KATAKANA	= 1;
	final static int KANJI		= 2;
	final static int HIRAGANA	= 3;
	final static int ALPHABET	= 4;
	final static int NUM		= 5;

    /**
     * Stack of the pieces of a dot-split term; slots are preallocated so push only re-initialises
     * an existing CharVector.
     */
    private int remainTermSize = 0;
    private int maxRemainTermSize = 128;
    private CharVector[] remainTerm = new CharVector[maxRemainTermSize];

    /**
     * Stack of joined terms, each with the first and last morpheme index it spans.
     */
    private int maxRemainAddTermSize = 128;
    private int remainAddTermSize = 0;
    private AdditionalResult[] remainAddTerm = new AdditionalResult[maxRemainAddTermSize];


	public JapaneseExtractor() {
        this(false, true, true);
	}

	/**
	 * useStemming is not read; the no-argument constructor gives extend and long-sound removal
	 * both on.
	 */
	public JapaneseExtractor(boolean useStemming, boolean useExtend, boolean rmvLongSound) {
        useExtendOption = useExtend;
        useRmvLongSound = rmvLongSound;

        jpiana = new Jpiana();
        output = new Result();
        jpiana.init(JPIANA_HOME, 10);

        for (int i=0; i<remainTerm.length; i++) {
            remainTerm[i] = new CharVector();
        }

        for (int i=0; i<remainAddTerm.length; i++) {
            remainAddTerm[i] = new AdditionalResult();
        }
	}

	public void setInput(char[] symbol) throws IRException {
        setInput(symbol, false);
	}

    /**
     * The left, right and center flags are not read; this delegates with mergeAdditional false.
     */
    public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
        setInput(symbol);
    }

	/**
	 * mergeAdditional must be stored before makeRemainAddTerm runs, because that method reads it
	 * to decide whether an ignorable symbol breaks a katakana or alphabet run.
	 */
	public void setInput(char[] symbol, boolean mergeAdditional) throws IRException {
        String input = new String(symbol);
        this.mergeAdditional = mergeAdditional;

        if (mergeAdditional) 
            output = jpiana.analyzeDoc(input);
        else 
		    output = jpiana.analyze(input);

        makeRemainAddTerm();
        if (DEBUG) System.out.println(output);

        // Resets all three cursors so next, nextRemnant and nextAdditional each start from the
        // first morpheme or compound of the new result.
        remain = output.nTerm;
        termCNT = 0;

        remnantRemain = output.nTerm;
        remnantCNT = 0;

        compRemain = output.cnNum;
        compCNT = 0;
	}

    public void setInput(char[] symbol, int start, int length) throws IRException {
        setInput(symbol, start, length, false);
    }

    /**
     * Same steps as setInput(char[], boolean), but analyzes only symbol[start, start+length).
     */
    public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException {
        String input = new String(symbol, start, length);
        this.mergeAdditional = mergeAdditional;

        if (mergeAdditional)
            output = jpiana.analyzeDoc(input);
        else
            output = jpiana.analyze(input);

        makeRemainAddTerm();
        if (DEBUG) System.out.println(output);

        remain = output.nTerm;
        termCNT = 0;

        remnantRemain = output.nTerm;
        remnantCNT = 0;

        compRemain = output.cnNum;
        compCNT = 0;
    }

    public int getNTerm() {
        return output.nTerm;
    }

    /**
     * Remnants are tags that are not index tags and not 64, the tag skipped between a number and
     * its unit.
     */
    private boolean isRemnantTerm(byte pos) {
        if (isIndexTerm(pos) || pos == 64) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts 0–31 except 29, 36–42 except 38, 59–61 and 73; for example tag 14 is indexed, tag 29
     * is not.
     */
    private boolean isIndexTerm(byte pos) { 
        if (pos == 29 || pos == 38) {
            return false;
        }

        if (pos >= 0 && pos <= 31) {
            return true;
        }

        if (pos >= 36 && pos <= 42) {
            return true;
        }

        if (pos >= 59 && pos <= 61) {
            return true;
        }

        if (pos == 73) {
            return true;
        }

        return false;
    }

    /**
     * Range 20–28 lies inside the index range, so a suffix is also emitted on its own by next.
     */
    private boolean isSuffix(byte pos) {
        if (pos >= 20 && pos <= 28) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Range 32–35 is outside the index range, so a prefix is emitted only as part of its joined
     * term.
     */
    private boolean isPrefix(byte pos) {
        if (pos >= 32 && pos <= 35) {
            return true;
        } else {
            return false;
        }
    }

    // 「年」「月」「日」「時」「分」「秒」「後」「前」
    private boolean isTimeUnit(char c) {
        // Callers test only a term's first character against the eight characters listed above.
        if (c == 0x5E74 || c == 0x6708 || c == 0x65E5 || c == 0x6642 ||
            c == 0x5206 || c == 0x79D2 || c == 0x5F8C || c == 0x524D) {
            return true;
        } else {
            return false;
        }
    }

    // 「・」
    private boolean hasDot(char[] term, int start, int len) { 
        // Scans only term[start, start+len); a single 0x30FB anywhere makes the term a split
        // candidate in next.
        for (int i=0; i<len; i++) {
            if (term[start+i] == 0x30FB) return true;
        }
        return false;
    }

    private boolean isJosa(byte pos) {
        if (pos >= 46 && pos <= 57) {
            return true;
        } else {
            return false;
        }
    }

    // 한단어를 저장한다.
    private void addRemainTerm(char[] term, int start, int len) {
        // When full, capacity doubles (128 becomes 256), old slots are copied and slots from
        // remainTermSize up are filled with new CharVectors so every slot below capacity is
        // usable.
        if (remainTermSize == maxRemainTermSize) {
            CharVector[] tmp = remainTerm;
            maxRemainTermSize = maxRemainTermSize << 1;

            remainTerm = new CharVector[maxRemainTermSize];

            System.arraycopy(tmp, 0, remainTerm, 0, tmp.length); //size만큼 복사
            for (int i=remainTermSize; i<maxRemainTermSize; i++) {
                remainTerm[i] = new CharVector();
            }
        }

        remainTerm[remainTermSize].init(term, start, len);       
        remainTermSize++;
    }

    // from에서 to까지의 형태소를 합친번호를 저장함.
    private void addRemainAddTerm(char[] term, int start, int len, int from, int to) {
        // Grows the same way as addRemainTerm; from and to record the morpheme indexes the joined
        // text spans.
        if (remainAddTermSize == maxRemainAddTermSize) {
            AdditionalResult[] tmp = remainAddTerm;
            maxRemainAddTermSize = maxRemainAddTermSize << 1;

            remainAddTerm = new AdditionalResult[maxRemainAddTermSize];

            System.arraycopy(tmp, 0, remainAddTerm, 0, tmp.length);
            for (int i=remainAddTermSize; i<maxRemainAddTermSize; i++) {
                remainAddTerm[i] = new AdditionalResult();
            }
        }

        remainAddTerm[remainAddTermSize].cv.init(term, start, len);
        remainAddTerm[remainAddTermSize].from = from;
        remainAddTerm[remainAddTermSize].to = to;
        remainAddTermSize++;
    }
        

    // remainTerm의 마지막에 저장된 어절을 보냄
    private boolean getRemainTerm(CharVector result) {
        // Pops the last pushed entry, so pieces come out in reverse push order.
        if (remainTermSize > 0) {
            remainTermSize--;
            trimLongSound(result, remainTerm[remainTermSize].vector, remainTerm[remainTermSize].start, remainTerm[remainTermSize].length);
            return true;
        } else {
            return false;
        }
    }

    private boolean getRemainAddTerm(AdditionalResult result) {
        if (remainAddTermSize > 0) {
            remainAddTermSize--;
            // The popped text goes through trimLongSound into the caller's cv; from and to are
            // copied unchanged.
            trimLongSound(result.cv, remainAddTerm[remainAddTermSize].cv.vector, remainAddTerm[remainAddTermSize].cv.start, remainAddTerm[remainAddTermSize].cv.length);
            result.from = remainAddTerm[remainAddTermSize].from;
            result.to = remainAddTerm[remainAddTermSize].to;
            return true;
        } else {
            return false;
        }
    }

    private void makeRemainAddTerm() {
        CharVector firstTerm = new CharVector();

        // previousType and previousIndex remember the last katakana or alphabet morpheme so the
        // current one can be joined to it.
        int previousType = 0;
        int previousIndex = 0;

        int i = 0;
        while (i < output.nTerm) {
			if (isIgnoreSymbol(output.posTag[i] , output.input , output.termStart[i] , output.termLength[i])) {
                // An ignorable symbol keeps the run open when merging, after an alphabet term, or
                // when it is 0x30FB; so for ケース・バイ・ケース, if the dots are ignorable, ケースバイ and バイケース
                // are produced.
                if (mergeAdditional || previousType == ALPHABET || isDot(output.input[output.termStart[i]])) {
                } else {
                    previousType = 0;
                }
                i++;
                continue;
            }

            // 숫자인 경우 숫자와 결합되는 내용을 (고유명사)
            // 예 - 2005년 / 2학년 / 102호 / 35개 / 2C / R2
            if (output.posTag[i] == 14) {
                // Tag 14 starts a run: each following suffix or time-unit morpheme is appended and
                // the cumulative text is pushed, so 2005 then 年 pushes 2005年 with from=start,
                // to=i; tag-64 morphemes are skipped without being appended.
                CharBuffer cb = new CharBuffer();
                cb.append(output.input, output.termStart[i], output.termLength[i]);
                int start = i++;

                while(i < output.nTerm && (output.posTag[i] == 64 || isSuffix(output.posTag[i]) || 
					                      isTimeUnit(output.input[output.termStart[i]]))) {
                    if (output.posTag[i] == 64) {
                        i++;
                        continue;
                    } else {
                        cb.append(output.input, output.termStart[i], output.termLength[i]);
                        char[] t = cb.toCharArray();

                        addRemainAddTerm(t, 0, t.length, start, i);
                        i++;
                    }
                }
                // Skips the pairing logic below, so the morpheme after the run is examined fresh
                // on the next pass and the run resets nothing in previousType.
                continue;

            // 알파벳이 에어컨/컴퓨터 같은형태로 결합된 형태
            } else if (output.posTag[i] == 3) {
                // Tag 3 followed by tag-4 morphemes A, B, C pushes the cumulative AB then ABC,
                // each spanning from start.
                CharBuffer cb = new CharBuffer();
                cb.append(output.input, output.termStart[i], output.termLength[i]);
                int start = i++;

                while(i < output.nTerm && output.posTag[i] == 4) {
                    cb.append(output.input, output.termStart[i], output.termLength[i]);
                    char[] t = cb.toCharArray();

                    addRemainAddTerm(t, 0, t.length, start, i);
                    i++;
                }
                continue;

            // 접두사, 접두어가 붙어있으면 결합
            // 예 - 반냉매장고 / 전대통령
            } else if (i < output.nTerm-1 && isPrefix(output.posTag[i])) {
                // The prefix is joined with the following morpheme unless that one is ignorable; i
                // is not advanced here, so the following morpheme still gets its own pass.
                if (!isIgnoreSymbol(output.posTag[i+1] , output.input, output.termStart[i+1] , output.termLength[i+1])) {
                    char[] cnterm = new char[output.termLength[i] + output.termLength[i+1]];
                    System.arraycopy(output.input, output.termStart[i], cnterm, 0, output.termLength[i]);
                    System.arraycopy(output.input, output.termStart[i+1], cnterm, output.termLength[i], output.termLength[i+1]);

                    addRemainAddTerm(cnterm, 0, cnterm.length, i, i+1);
                }

            } else if (i > 0 && isSuffix(output.posTag[i])){
                // A suffix is joined with the morpheme before it unless that one is ignorable,
                // spanning i-1 to i.
                if (!isIgnoreSymbol(output.posTag[i-1] , output.input, output.termStart[i-1] , output.termLength[i-1])) {
                    char[] cnterm = new char[output.termLength[i-1] + output.termLength[i]];
                    System.arraycopy(output.input, output.termStart[i-1], cnterm, 0, output.termLength[i-1]);
                    System.arraycopy(output.input, output.termStart[i], cnterm, output.termLength[i-1], output.termLength[i]);

                    addRemainAddTerm(cnterm, 0, cnterm.length, i-1, i);
                }
            }

            // Only adjacent pairs are formed: three katakana morphemes A, B, C yield AB and BC,
            // never ABC, because firstTerm is replaced by the current morpheme each time.
            int type = getTermType(output.input, output.termStart[i], output.termLength[i]);
            if (type == ALPHABET || type == KATAKANA) {
                if (previousType == type) {
                    char[] cnterm = new char[firstTerm.length + output.termLength[i]];
                    System.arraycopy(firstTerm.vector, firstTerm.start, cnterm, 0, firstTerm.length);
                    System.arraycopy(output.input, output.termStart[i], cnterm, firstTerm.length, output.termLength[i]);

                    addRemainAddTerm(cnterm, 0, cnterm.length, previousIndex, i);
                }
                firstTerm.init(output.input, output.termStart[i], output.termLength[i]);
                previousIndex = i;
                previousType = type; 
            } else {
                // Any other type breaks the run, so a kanji between two katakana morphemes
                // prevents their pairing.
                previousType = 0;
            }
            i++;
        }
    }

    /**
     * ケース・バイ・ケース pushes ケース, バイ, ケース, then adjacent joins ケースバイ and バイケース, and when merging also
     * ケースバイケース built from tmp, which holds every non-dot character.
     */
    private void setRemainTerm(char[] term, int start, int len) {
        int sidx = start;
        int eidx = start;

        char[] tmp = new char[len];
        int tmpidx = 0;

        for (; eidx<start+len; eidx++) {
            if (term[eidx] == 0x30FB) {
                // 특수기호를 만나면 남은거 색인함.
                if (eidx > sidx) addRemainTerm(term, sidx, eidx-sidx);
                sidx = eidx+1;
            } else {
                tmp[tmpidx++] = term[eidx];
            }
        }
        if (eidx > sidx) addRemainTerm(term, sidx, eidx-sidx);

        // 합친것도 넣어줌 ヘルプ・センター
        int size = remainTermSize;
        for (int i=0; i<size-1; i++) {
            char[] cnterm = new char[remainTerm[i].length + remainTerm[i+1].length];
            System.arraycopy(remainTerm[i].vector, remainTerm[i].start, cnterm, 0, remainTerm[i].length);
            System.arraycopy(remainTerm[i+1].vector, remainTerm[i+1].start, cnterm, remainTerm[i].length, remainTerm[i+1].length);

            addRemainTerm(cnterm, 0, cnterm.length);
        }

        if (mergeAdditional && tmpidx > 0) {
            addRemainTerm(tmp, 0, tmpidx);
        }
    }

    // 단어가 '・'면 true
    private boolean isDot(char c) {
        // Used by makeRemainAddTerm to keep a katakana run open across the 0x30FB separator.
        if (c == 0x30FB) {
            return true;
        } else {
            return false;
        }
    }

    // ・, CN은 index 제외
    private boolean isIgnoreSymbol(byte tag, char[] term, int start, int len) {
        // Multi-character terms are never ignored, whatever their tag.
        if (len > 1) return false;

        char c = term[start];

        // With tag 60 only 0x30FB and the listed ASCII punctuation are ignored; tags 62–66 are
        // ignored for any single character, and tag 73 only for a lone 0x30FC.
        if (tag == 60) {
            if (c == 0x30FB ||// '・'심볼
                c == 0x0022 ||
                c == 0x0027 ||   
                c == 0x002C ||
                c == 0x002D ||
                c == 0x002E ||
                c == 0x002F ||
                c == 0x003A ||
                c == 0x003B ||
                c == 0x003C ||
                c == 0x003E ||
                c == 0x003F ||
                c == 0x0021 ||
                c == 0x007E ||
                c == 0x003D ||
                c == 0x002B) {

                return true;
            } else {
                return false;
            }
        } else if (tag >= 62 && tag <= 66) {
            return true;
        } else if (tag == 73 && c == 0x30FC) {
            return true;
        } else {
            return false;
        }
    }

	public boolean next(CharVector result) throws IRException {
        // mixing
        if ((mergeAdditional || useExtendOption) && (compRemain > 0 || remainAddTermSize > 0)) {
            if (remainAddTermSize > 0) {
                // A fresh holder is used because only its text is passed on; from and to are
                // dropped here.
                AdditionalResult addResult = new AdditionalResult();
                if (getRemainAddTerm(addResult)) {
                    result.init(addResult.cv.vector, addResult.cv.start, addResult.cv.length);
                    return true;
                }
            } 

            // Reached only when the stack is empty, which with the outer test means compRemain is
            // positive.
            trimLongSound(result, output.input, output.cnStart[compCNT], output.cnLen[compCNT]);
	        compCNT++;
	        compRemain--;
            return true;

        // output
        } else {
            if (remain > 0) {
                // Pieces of a previously split term are drained before the cursor moves to the
                // next morpheme.
                if (remainTermSize > 0) {
                    return getRemainTerm(result);

                } else {
                    if (hasDot(output.input, output.termStart[termCNT], output.termLength[termCNT])) {
                        if (output.termLength[termCNT] > 1) {
                            // The term is split and counted as consumed; if splitting pushed
                            // nothing, as with a term made only of dots, the recursive call moves
                            // on.
                            setRemainTerm(output.input, output.termStart[termCNT], output.termLength[termCNT]);
                            termCNT++;

                            remain--;
                            return getRemainTerm(result) || next(result);

                        } else {
                            termCNT++;
                            remain--;

                            // A lone 0x30FB is skipped.
                            return next(result);
                        }

                    } else if (isIgnoreSymbol(output.posTag[termCNT], output.input, output.termStart[termCNT], output.termLength[termCNT])) {
                        // ‘(’や’)’같은 기호를 무시하는 부분
                        termCNT++;
                        remain--;

                        return next(result);

                    } else if (isIndexTerm(output.posTag[termCNT])) {
                        // Index-tagged morphemes are returned directly, after long-sound trimming.
                        trimLongSound(result, output.input, output.termStart[termCNT], output.termLength[termCNT]);
                        termCNT++;
                        remain--;
                        return true;

                    } else if (termCNT == 0 && remain == 1) {
                        trimLongSound(result, output.input, output.termStart[termCNT], output.termLength[termCNT]);
                        termCNT++;
                        remain--;
                        return true;

                    } else {
                        termCNT++;
                        remain--;

                        // Each skipped morpheme is handled by one recursive call, so the stack
                        // depth grows with the length of a skipped run.
                        return next(result);
                    }
                }

            // remain이 0
            } else {
                // After the last morpheme, any split pieces still stacked are drained before
                // returning false.
                if (remainTermSize > 0) {
                    return getRemainTerm(result);
                } else {
                    return false;
                }
            }
        }
	}

    public boolean nextAdditional(AdditionalResult result) throws IRException {
        // Returns false in merged or extended mode because next has already emitted these terms;
        // with the default constructor that is always the case.
        if (mergeAdditional || useExtendOption) {
            return false;

        } else {
            if (remainAddTermSize > 0) {
                // The size test above guarantees the pop succeeds, so its result is not checked.
                getRemainAddTerm(result);
                return true;

            } else if (compRemain > 0) {
                trimLongSound(result.cv, output.input, output.cnStart[compCNT], output.cnLen[compCNT]);
				// Compound nouns report their morpheme span from the analyzer rather than from
				// makeRemainAddTerm.
				result.from = output.cnMorphStart[compCNT];
				result.to = output.cnMorphEnd[compCNT];

		        compCNT++;
		        compRemain--;
                 return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Depends only on mergeAdditional, so it can report true while extended mode makes
     * nextAdditional return false.
     */
    public boolean useAdditional() {
        return !mergeAdditional;
    }

	// 2005년 같은 term들이 index할 대상은 아니나 term별 형태소 정보를 원할 경우 사용
	public boolean nextRemnant(CharVector result) throws IRException {
        // Uses its own cursor, skipping ignorable symbols and index morphemes and returning the
        // rest; skips recurse like next.
        if (remnantRemain > 0) {
            if (isIgnoreSymbol(output.posTag[remnantCNT], output.input, output.termStart[remnantCNT], output.termLength[remnantCNT])) {
                remnantCNT++;
                remnantRemain--;

                return nextRemnant(result);
            } else if (isRemnantTerm(output.posTag[remnantCNT])) {
                trimLongSound(result, output.input, output.termStart[remnantCNT], output.termLength[remnantCNT]);
                remnantCNT++;
                remnantRemain--;

                return true;
            } else {
                remnantCNT++;
                remnantRemain--;

                return nextRemnant(result);
            }
        } else {
            return false;
        }
	}

    public boolean updateUserDic(String userDicStr) throws IOException {
        // Compiles the dictionary text into userdic.dcd under the data folder, then returns the
        // analyzer's reload result.
        UserDic.compileDic(new StringReader(userDicStr), JPIANA_HOME + "/data/userdic.dcd" , JPIANA_HOME);
        return jpiana.reloadSysUserDics();
    }

    public boolean updateUserCnDic(String userCnDicStr) throws IOException {
        // Same as updateUserDic, but for the compound-noun dictionary file cndic.dcd via
        // compileDic2.
        CNDic.compileDic2(new StringReader(userCnDicStr), JPIANA_HOME + "/data/cndic.dcd", JPIANA_HOME);
        return jpiana.reloadCNDic();
    }

	public void close() {
        // Releases the analyzer; the extractor is not re-initialised afterwards.
        jpiana.fine();
	}

    private void trimLongSound(CharVector result, char[] src, int start, int len) {
        // A trailing 0x30FC is dropped only when len > 1 and the option is on, so a 4-character
        // term ending in it becomes 3 characters over the same src; a lone 0x30FC is kept.
        if (len > 1 && useRmvLongSound && (src[start+len-1] == 0x30FC)) {
            // remove long sound
            result.init(src, start, len-1);
        } else {
            result.init(src, start, len);
        }
    }

	// term의 모든 문자가 같은 타입일 때만 해당 타입을 돌려줌
	private int getTermType(char[] term, int start, int len) {
		// The first character picks the class, checked in this order, and every other character
		// must match it; '&' is accepted only as the first character, so "&A" is ALPHABET and "A&"
		// is UNKNOWN.
		if (JapaneseUtil.isKatakana(term[start])) {
			for(int i = 1; i < len ; i++) {
				if (!JapaneseUtil.isKatakana(term[start + i])) {
					return UNKNOWN;
				}
			}
			return KATAKANA;
		}
		if (JapaneseUtil.isKanji(term[start])) {
			for(int i = 1; i < len ; i++) {
				if (!JapaneseUtil.isKanji(term[start + i])) {
					return UNKNOWN;
				}
			}
			return KANJI;
		}
        if (JapaneseUtil.isHiragana(term[start])) {
			for(int i = 1; i < len ; i++) {
				if (!JapaneseUtil.isHiragana(term[start + i])) {
					return UNKNOWN;
				}
			}
			return HIRAGANA;
		}
		if (JapaneseUtil.isAlpha(term[start]) || term[start] == '&') {
			for(int i = 1; i < len ; i++) {
				if (!JapaneseUtil.isAlpha(term[start + i])) {
					return UNKNOWN;
				}
			}
			return ALPHABET;
		}
		if (JapaneseUtil.isNum(term[start])) {
			for(int i = 1; i < len ; i++) {
				if (!JapaneseUtil.isNum(term[start + i])) {
					return UNKNOWN;
				}
			}
			return NUM;
		}

		return UNKNOWN;
	}

    /**
     * Runs the sample text through a pooled extractor and prints the next, nextRemnant and
     * nextAdditional streams in that order, then returns the extractor to the pool.
     */
    public static void main(String[] args) throws IRException {
        String input = "ケース・バイ・ケース";

        DEBUG = true;

        TermExtractorPool pool = TermExtractorPool.getPool("japanese", "");
        TermExtractor extractor = pool.acquireExtractor();
        extractor.setInput(input.toCharArray());

        CharVector result = new CharVector();

        int num =  0;
        System.out.println("Index Term : ");
        while (extractor.next(result)) {
            System.out.println("["+new String(result.vector, result.start, result.length) + "]");
            num++;
        }

        System.out.println("Remnant Term : ");
        while (extractor.nextRemnant(result)) {
            System.out.println("["+new String(result.vector, result.start, result.length) + "]");
        }

        System.out.println("Additional Term : ");
        AdditionalResult addResult = new AdditionalResult();
        while (extractor.nextAdditional(addResult)) {
            System.out.println("["+new String(addResult.cv.vector, addResult.cv.start, addResult.cv.length) + "]");
		}

        pool.releaseExtractor(extractor);
    }

	/**
	 * The delimiter is ignored.
	 */
	public void setDelimiter(String delim) {
	}

	/**
	 * No keys are read; the delimiter is not used by this extractor.
	 */
	public void setValue(String key, String value) {}

	/**
	 * Returns an empty string for every key.
	 */
	public String getValue(String key) {
		return "";
	}

	/**
	 * Always reports true.
	 */
	public boolean useLanguage() { return true; }

	/**
	 * This extractor produces no such terms; it always returns false.
	 */
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
}
