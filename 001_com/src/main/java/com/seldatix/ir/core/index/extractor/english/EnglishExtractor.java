package com.seldatix.ir.core.index.extractor.english;

import com.seldatix.ejiana.dic.DQUniCnDic;
import com.seldatix.ejiana.dic.DQUniUserDic;
import com.seldatix.ejiana.tagger.EJianaBuffer;
import com.seldatix.ejiana.tagger.PosTagger;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.StringReader;
import java.util.concurrent.atomic.AtomicBoolean;

public class EnglishExtractor implements TermExtractor {
	private PosTagger	posTagger;
	private static final String EJIANA_HOME = IrProperties.getHome() + "/resources/english";
	private EJianaBuffer ejb;

	private int remain;
	private int additionalRemain;
	private int termCNT;
	private int additionalTermCNT;
	private boolean useStemming;
	private boolean mergeAdditional;

	
	/**
	 * Each instance builds its own tagger and buffer, and the tagger is initialised from
	 * EJIANA_HOME here, before any setInput call can analyse text.
	 */
	public EnglishExtractor(boolean useStemming) {
		this.useStemming = true;
		this.mergeAdditional = false;
		
		this.useStemming = useStemming;
		posTagger = new PosTagger();
		ejb = new EJianaBuffer();
		posTagger.init(EJIANA_HOME);
	}

	public void setInput(final char[] symbol, final int start, final int length) throws IRException {
		setInput(symbol, start, length, false);
	}

	public void setInput(final char[] symbol) throws IRException {
		setInput(symbol, false);
	}

	public void setInput(final char[] symbol, final boolean left, final boolean right, final boolean center) throws IRException {
		setInput(symbol);
	}

	/**
	 * Must run before next or nextAdditional: it tags the text into ejb, then sets remain and
	 * additionalRemain to the counts the tagger produced and rewinds both cursors to zero.
	 */
	public void setInput(final char[] symbol, final boolean mergeAdditional) throws IRException {
		ejb.init(symbol);
		posTagger.analyze(ejb);
		
		remain = ejb.nTerm;
		additionalRemain = ejb.nAdditional;

		termCNT = 0;
		additionalTermCNT = 0;
		this.mergeAdditional = mergeAdditional;
	}
	
	/**
	 * Copies the slice into a fresh array starting at index 0, so the buffer sees only that range;
	 * for example, start 3 and length 5 copies symbol[3] to symbol[7].
	 */
	public void setInput(final char[] symbol, final int start, final int length, final boolean mergeAdditional) throws IRException {
        final char[] newSymbol = new char[length];
        System.arraycopy(symbol, start, newSymbol, 0, length);
        setInput(newSymbol, mergeAdditional);
    }

	// Terms tagged below 50 or with an etc tag are returned; all others are skipped
	public boolean next(final CharVector result) throws IRException {
		// Skipped terms still advance termCNT and remain together, so termCNT stays the index into
		// every ejb per-term array while remain counts what is left.
		while (remain > 0) {
			if (ejb.termTag[termCNT] < 50 || isEtc(ejb.termTag[termCNT])) {
				if (useStemming) {
					// A stem that begins with '=' makes the term fall back to its surface text in
					// analInput rather than the stem buffer.
					if (ejb.stem[ejb.stemStart[termCNT]] == '=') {
						result.init(ejb.analInput, ejb.termStart[termCNT], ejb.termLength[termCNT]);
					} else {
						result.init(ejb.stem, ejb.stemStart[termCNT], ejb.stemLength[termCNT]);
					}
				} else {
					// Without stemming, the term is read from ejb.input at the same start and
					// length.
					result.init(ejb.input, ejb.termStart[termCNT], ejb.termLength[termCNT]);
				}
				
				termCNT++;
				remain--;
				return true;
			} else {
				termCNT++;
				remain--;
			}
		}

		// After the last regular term, additional terms are returned only when mergeAdditional was
		// set in setInput.
		if (checkAdditional(result)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean nextRemnant(final CharVector result) throws IRException {
		return false;
	}

	public void close() {
		posTagger.fine();
	}

	/**
	 * Shares additionalTermCNT and additionalRemain with checkAdditional, so both walk the same
	 * sequence of additional terms, and only entries with tag 0 are returned here.
	 */
	public boolean nextAdditional(final AdditionalResult result) throws IRException {
		while (additionalRemain > 0) {
			if (ejb.additionalTag[additionalTermCNT] == 0) {
				// The term is wrapped in a new CharVector and AdditionalResult, then copied into
				// the caller's result.
				result.copyOf(new AdditionalResult(new CharVector(ejb.additional, ejb.additionalStart[additionalTermCNT], ejb.additionalLength[additionalTermCNT])));
				additionalTermCNT++;
				additionalRemain--;
				
				return true;
			} else {
				additionalTermCNT++;
				additionalRemain--;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean useAdditional() {
		return false;
	}

	public void updateUserDic(String userDicStr) {
		// The dictionary text is compiled to udic.dcd first, so the reload on the next line reads
		// the newly compiled file.
		DQUniUserDic.compileDic( new StringReader(userDicStr), EJIANA_HOME + "/data/udic.dcd", EJIANA_HOME );
		posTagger.reloadDic( EJIANA_HOME + "/data/udic.dcd" );
	}

	public void updateUserCnDic(String userCnDicStr) {
		// Compiles into cndic.dcd under the same home, then has the tagger reload it.
		DQUniCnDic.compileDic(new StringReader(userCnDicStr), EJIANA_HOME + "/data/cndic.dcd", EJIANA_HOME);
		posTagger.reloadCNDic();
	}
	
	protected final boolean checkAdditional(final CharVector result) {
		if (mergeAdditional && additionalRemain > 0) {
			// The term is copied into its own array, unlike next, whose results point into ejb
			// arrays. Each call consumes one entry, whatever its additional tag.
			final char[] copied = new char[ejb.additionalLength[additionalTermCNT]];
			System.arraycopy(ejb.additional, ejb.additionalStart[additionalTermCNT], copied, 0, copied.length);
			result.init(copied, 0, copied.length);

			additionalTermCNT++;
			additionalRemain--;
			return true;
		}
		return false;
	}

    public void setValue(String key, String value) {
        
    }

    public String getValue(String key) {
        return "";
    }

    public boolean useLanguage() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.core.index.extractor.TermExtractor#nextOthers(com.seldatix.ir.util.common.vector.CharVector)
     */
    @Override
    public boolean nextOthers(CharVector result) throws IRException {
        return false;
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.core.index.extractor.TermExtractor#next(com.seldatix.ir.util.common.vector.CharVector, java.util.concurrent.atomic.AtomicBoolean)
     */
    public boolean next(CharVector termBuffer, AtomicBoolean isExtended) throws IRException {
        // Delegates to next without reading or setting isExtended.
        return next(termBuffer);
    }
    
    /**
     * Tags 62 and 63 are the only ones treated as etc.
     */
    private boolean isEtc(final int tagNum) {
    	if ((tagNum == 62) || (tagNum == 63)) {
    		return true;
    	}
    	
    	return false;
    }

}
