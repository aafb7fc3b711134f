/*
 * Runs the Jiana morphological analyser over a line, turns the morpheme tags into a text tag
 * sequence, and matches three regular expressions against it to yield single-noun, noun-sequence
 * and "PA" noun terms. setInput with a plain array, a slice or three flags analyses the text,
 * rebuilds the tag sequence and hands it to a PatternMatcherSet. next then pulls matched terms
 * from that set one at a time, passing the analyser result along. close releases the analyser and
 * clears the matchers.
 */
package com.seldatix.ir.extension.drama.util.expand;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.Result;

import java.util.HashSet;

/**
 * 명사구 + '명사구PA'를 추출한다.
 */
public class NounPAExtractor implements TermExtractor {
    public static final String JIANA_HOME = IrProperties.getHome() + "/resources/korean";
    protected Jiana jiana;
    protected Result result;
    protected StopwordDic stopwordDic = new StopwordDic();
    protected boolean useStop = true;
    protected boolean ignoreOneChar = true;

    // 단일명사/복합명사/명사PA 패턴정규표현식
    private static final String regexSingleNoun = "((5|6|7|8|9)\\s\\,?)|((10|15|16)\\,?)";  
    /**
     * Tags are written as "N ," for one digit and "N," for two, so these expressions expect that
     * spacing. This one needs two or more consecutive runs of the listed tags, e.g. "5 ,6 ,"
     * matches.
     */
    private static final String regexTotalNoun = "(((5|6|7|8|9)\\s\\,?)+|((10|15|16)\\s?\\,?)+){2,}";
    /**
     * Matches tag 12, then 45, then one of the listed tags, e.g. "12,45,5 ,".
     */
    private static final String regexPaNoun = "(12\\,)(45\\,)((5|6|7|8|9|10|15|16)\\s?\\,?)";

    /**
     * The tag sequence for the current input, rebuilt by every analysing setInput.
     */
    private String tagSeq;

    private PatternMatcherSet curPatMat;

    public NounPAExtractor() {
        jiana = new Jiana();
        jiana.init(JIANA_HOME);
        initOwnPatterns();
    }

    public NounPAExtractor(String jianaHome) {
        jiana = new Jiana();
        jiana.init(jianaHome);
        initOwnPatterns();
    }


    public NounPAExtractor(String jianaHome, String option, StopwordDic stopwordDic) {
        jiana = new Jiana();
        jiana.init(jianaHome, 1);
        this.stopwordDic = stopwordDic;

        // option must hold at least two comma-separated values, e.g. "true,false" sets useStop
        // true and ignoreOneChar false. Any value other than "true" (ignoring case) reads as
        // false, and fewer than two values throw ArrayIndexOutOfBoundsException.
        String options[] = option.split(",");
        useStop = Boolean.parseBoolean(options[0]);
        ignoreOneChar = Boolean.parseBoolean(options[1]);
        // Runs after the flags are set because initOwnPatterns passes useStop and ignoreOneChar to
        // each matcher, while the other constructors keep both true.
        initOwnPatterns();
    }


    @Override
    public void close() 
    {
        jiana.fine();
        curPatMat.clear();
    }

    @Override
    public boolean nextAdditional(AdditionalResult result) throws IRException {
        return false;
    }

    @Override
    public boolean nextRemnant(CharVector result) throws IRException {
        return false;
    }

    public void setDelimiter(String delim) {
    }

    @Override
    public void setInput(char[] symbol, boolean mergeAdditional)
            throws IRException {
    }

    @Override
    public void setInput(char[] symbol, boolean left, boolean right,
            boolean center) throws IRException {
        setInput(symbol);
    }

    @Override
    public void setInput(char[] symbol, int start, int length,
            boolean mergeAdditional) throws IRException {
    }

    @Override
    public void setInput(char[] symbol) throws IRException {
        // Matches from the previous input are cleared before the new analysis replaces result.
        curPatMat.reset();

        result = jiana.analyze(symbol);

        generateTagSeq();

        curPatMat.match(tagSeq);
    }

    @Override
    public void setInput(char[] symbol, int start, int length)
            throws IRException {
        // Copies the slice so the analyser gets an array holding exactly this text.
        char newSymbol[] = new char[length];
        System.arraycopy(symbol, start, newSymbol, 0, length);
        setInput(newSymbol);	
    }

    @Override
    public boolean useAdditional() {
        return false;
    }

    public void setValue(String key, String value) {}

    public String getValue(String key) {
        return "";
    }

    public boolean useLanguage() { return false; }

    public boolean nextOthers(CharVector result) throws IRException {
        return false;
    }

    public static void main(String args[]) {
    }

    /** 단일명사/복합명사/명사PA 패턴 객체 생성 */
    private void initOwnPatterns() {
        // All three matchers get the same setMorph set, so any state they keep in it is shared,
        // and they are registered in the order TotalNoun, PaNoun, SingleNoun.
        curPatMat = new PatternMatcherSet("NounsAndPaNoun");

        HashSet<Integer> setMorph = new HashSet<Integer>();
        PatternMatcherSingleNoun pmSingleNoun = new PatternMatcherSingleNoun("SingleNoun", setMorph);
        PatternMatcherNounSeq pmTotalNoun = new PatternMatcherNounSeq("TotalNoun", setMorph);
        PatternMatcherPaEfa pmPaNoun = new PatternMatcherPaEfa("PaNoun", setMorph);

        pmSingleNoun.initSingle("SingleNoun", regexSingleNoun, useStop, ignoreOneChar);
        pmTotalNoun.initSingle("TotalNoun", regexTotalNoun, useStop, ignoreOneChar);
        pmPaNoun.initSingle("PaNoun", regexPaNoun, useStop, ignoreOneChar);

        pmSingleNoun.setStopwordDic(stopwordDic);
        pmTotalNoun.setStopwordDic(stopwordDic);
        pmPaNoun.setStopwordDic(stopwordDic);

        curPatMat.addPm("TotalNoun", pmTotalNoun);
        curPatMat.addPm("PaNoun", pmPaNoun);
        curPatMat.addPm("SingleNoun", pmSingleNoun);
    } 


    /** 형태소 분석 결과를 이용해 tagSeq 를 만들어내는 함수 */
    private String generateTagSeq() {
        StringBuffer tagSeqBuf = new StringBuffer();
        // Visits each morpheme from each eoj's start to its end index inclusive and uses its first
        // tag, e.g. tags 12, 45, 5 give "12,45,5 ,", with each tag from 0 to 99 taking three
        // characters.
        for (int eojSeq = 0; eojSeq < result.eojCnt; eojSeq++) {
            int startSeq = result.getEojStart(eojSeq);
            int endSeq = result.getEojEnd(eojSeq);

            for (int mSeq = startSeq; mSeq <= endSeq; mSeq++) {
                int mTag = result.getMorphTag(mSeq, 0);
                if (mTag > 9) {
                    tagSeqBuf.append(mTag + ",");
                } else {
                    tagSeqBuf.append(mTag + " ,");
                }
            }
        }
        tagSeq = tagSeqBuf.toString();
        return tagSeq;
    } 

    /** 문장 안의 패턴 매칭 되는 다음 명사객체 가져오기, 없을 경우 false */
    @Override
    public boolean next(CharVector result) throws IRException {
        // A false return from curPatMat.next means that match gave no term, so the loop keeps
        // advancing until one does or the set runs out. The method returns true only when the last
        // next call returned true.
        boolean hasNext = curPatMat.hasNext();
        boolean noResult;
        if (hasNext) {
            noResult = curPatMat.next(this.result, result);
            while (!noResult && hasNext) {
                hasNext = curPatMat.hasNext();
                if (hasNext)
                    noResult = curPatMat.next(this.result, result);
            }
        }
        return hasNext;
    }
	
}
