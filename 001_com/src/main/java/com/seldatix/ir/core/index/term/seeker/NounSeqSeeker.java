/*
 * Finds runs of two or more consecutive terms tagged 1 and returns each run's text as one term.
 * The tags are joined into a string whose character offsets serve as term indices, so each tag
 * must be one character. initSetInput finds the first run, and each nextOthers call emits it and
 * advances to the next.
 */
package com.seldatix.ir.core.index.term.seeker;

import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.CottonBuffer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NounSeqSeeker extends NextTermSeeker {
	protected Pattern patternNounSeq;
	protected Matcher matcherNounSeq;
	protected int startNSeq = -1;
	protected int endNSeq = -1;
	protected boolean foundNSeq = false;
	private final static String regexNounSeq = "((1)+){2,}"; 
	
	public NounSeqSeeker() {
		super(TermDerivativeType.NOUNSEQ);
	}
	
	public void initSetInput(CottonBuffer cb) {
		this.cb = cb;
		this.patternNounSeq = Pattern.compile(regexNounSeq);
		this.matcherNounSeq = this.patternNounSeq.matcher(getTagSeqFromCB());
		this.foundNSeq =  matcherNounSeq.find();
		if(this.foundNSeq) {
			this.startNSeq = this.matcherNounSeq.start();
			this.endNSeq = this.matcherNounSeq.end();
		}
	}

	public boolean nextOthers(CharVector result) {
		if(this.foundNSeq) {
			// The span runs from the first term's start to the last term's end; for tags 0110111
			// the first match covers offsets 1 to 3, so terms 1 and 2 are joined.
			result.init(cb.input, cb.termStart[this.startNSeq], (cb.termStart[this.endNSeq-1] - cb.termStart[this.startNSeq]) + cb.termLength[this.endNSeq-1]);
			foundNSeq =  matcherNounSeq.find();
			if(this.foundNSeq) {
				this.startNSeq = this.matcherNounSeq.start();
				this.endNSeq = this.matcherNounSeq.end();
			}
			return true;
		}
		else
			return false;
	}

	private String getTagSeqFromCB() {
		StringBuffer strBuf = new StringBuffer();
		for(int i=0; i < cb.nTerm; i++) {
			strBuf.append(cb.termTag[i]);
		}
		return strBuf.toString();
	}
}
