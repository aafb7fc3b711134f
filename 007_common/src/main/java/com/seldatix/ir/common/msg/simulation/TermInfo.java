package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * A single term with four flags, written as the string followed by four booleans. A remnant is
 * the leftover piece of a split term; expression building stops joining terms at it.
 */
public class TermInfo {
	private String term;
	private boolean stopword;
	private boolean bannedWord;
	private boolean weightFeature;
	private boolean remnant;
	
	public TermInfo(String term, boolean stopword, boolean bannedWord, boolean weightFeature, boolean remnant) {
		this.term = term;
		this.stopword = stopword;
		this.bannedWord = bannedWord;
		this.weightFeature = weightFeature;
		this.remnant = remnant;
	}
	
	/**
	 * Appends a tag for each set flag in a fixed order. For example, a term "a" with stopword and
	 * weightFeature set gives "a(stopword)(weight)".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(term);
		buf.append( stopword ? "(stopword)" : "" );
		buf.append( bannedWord ? "(bannedword)" : "" );
		buf.append( weightFeature ? "(weight)" : "" );
		return buf.toString();
	}

	public String getTerm() {
		return term;
	}

	public boolean isStopword() {
		return stopword;
	}

	public boolean isBannedWord() {
		return bannedWord;
	}

	public boolean isWeightFeature() {
		return weightFeature;
	}

	public boolean isRemnant() {
		return remnant;
	}
	
	/**
	 * The order here is term, stopword, bannedWord, weightFeature, remnant, and deserialize reads the
	 * values back in the same order.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, term);
		ByteUtil.writeBoolean(out, stopword);
		ByteUtil.writeBoolean(out, bannedWord);
		ByteUtil.writeBoolean(out, weightFeature);
		ByteUtil.writeBoolean(out, remnant);
	}
	
	public static TermInfo deserialize(InputStream in) throws IOException {
		String term = ByteUtil.readString(in);
		boolean stopword = ByteUtil.readBoolean(in);
		boolean bannedWord = ByteUtil.readBoolean(in);
		boolean weightFeature = ByteUtil.readBoolean(in);
		boolean remnant = ByteUtil.readBoolean(in);
		return new TermInfo(term, stopword, bannedWord, weightFeature, remnant);
	}
	
	/**
	 * Equal when the term and all three flags match.
	 */
	public boolean equals(Object obj) {
		TermInfo destObj = (TermInfo) obj;
		if(term.equals(destObj.term) && stopword == destObj.stopword && bannedWord == destObj.bannedWord && weightFeature == destObj.weightFeature) return true;
		else return false;
	}
	
	public int hashCode() {
		return Objects.hashCode(term);
	}
	
	public void setStopword(boolean stopword) {
		this.stopword = stopword;
	}

	public void setBannedWord(boolean bannedWord) {
		this.bannedWord = bannedWord;
	}

	public void setWeightFeature(boolean weightFeature) {
		this.weightFeature = weightFeature;
	}
}
