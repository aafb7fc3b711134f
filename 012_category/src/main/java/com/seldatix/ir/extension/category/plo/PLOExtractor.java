/*
 * Term extractor that yields named entities instead of plain terms. The constructor starts the
 * PLOT analyzer from its data directory and a Korean resource directory and turns the option bit
 * mask into the set of entity type names to keep. setInput analyzes a whole char array and resets
 * the cursor; each next call then returns the following entity whose type is in that set, until it
 * returns false. Partial-range and remnant inputs throw IRException, the remaining TermExtractor
 * methods return false or null or do nothing, and close releases the analyzer through fine.
 */
package com.seldatix.ir.extension.category.plo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.plot.PLOT;
import com.seldatix.plot.PLOTResult;

import java.util.HashSet;

public class PLOExtractor implements TermExtractor {

	/**
	 * Bit flags combined with | in the option byte; each maps to one of the type names below.
	 */
	public final static byte PERSON = 0x01;
	public final static byte ORGANIZATION = 0x02;
	public final static byte LOCATION = 0x04;
	public final static byte COUNTRY = 0x08;
	public final static byte ISSUE = 0x10;

	public final static String S_PERSON = "PERSON";
	public final static String S_ORGANIZATION = "ORGANIZATION";
	public final static String S_LOCATION = "LOCATION";
	public final static String S_COUNTRY = "COUNTRY";
	public final static String S_ISSUE = "ISSUE";

	private PLOT plo;
	private PLOTResult ploResult = null;
	private HashSet<String> patternSet;
	private int currentPattern = 0;
	private boolean debug = false;

	public PLOExtractor(byte option, String ploHome, String jianaHome) {
		plo = new PLOT();
		plo.init(ploHome);
		plo.jianaInit(jianaHome);
		this.patternSet = new HashSet<String>();
		checkPatterns(option);
	}

	/**
	 * Same as the other constructor, but with debug true every analysis result is printed to
	 * standard output.
	 */
	public PLOExtractor(boolean debug, byte option, String ploHome, String jianaHome) {
		this.debug = debug;
		plo = new PLOT();
		plo.init(ploHome);
		plo.jianaInit(jianaHome);
		this.patternSet = new HashSet<String>();
		checkPatterns(option);
	}

	/**
	 * Each flag is tested separately, so option 0x03 keeps PERSON and ORGANIZATION, and 0x00 keeps
	 * none, making next return false for every input.
	 */
	private void checkPatterns(byte p) {
		if ((p & PERSON) == PERSON)
			patternSet.add(S_PERSON);
		if ((p & ORGANIZATION) == ORGANIZATION)
			patternSet.add(S_ORGANIZATION);
		if ((p & LOCATION) == LOCATION)
			patternSet.add(S_LOCATION);
		if ((p & COUNTRY) == COUNTRY)
			patternSet.add(S_COUNTRY);
		if ((p & ISSUE) == ISSUE)
			patternSet.add(S_ISSUE);
	}

	@Override
	public void close() {
		plo.fine();
	}

	@Override
	public boolean next(CharVector result) throws IRException {
		// currentPattern advances on every entity examined, matched or not, so the next call
		// resumes just after the last one returned. With types PERSON, LOCATION, ORGANIZATION and
		// option 0x03, the first call returns entity 0, the second skips 1 and returns 2, the
		// third returns false. setInput must be called first, since ploResult starts as null.
		for (int i = currentPattern; i < ploResult.getNENum(); i++) {
			currentPattern++;
			// The pattern array holds four entries per entity; the type name compared is the first
			// of each group, at i * 4.
			if (patternSet.contains(ploResult.getPattern()[i * 4])) {
				String namedEntity = ploResult.getNE()[i];
				char[] chars = namedEntity.toCharArray();
				result.init(chars, 0, chars.length);
				return true;
			}
		}
		return false;
	}

	@Override
	public void setInput(char[] symbol) throws IRException {
		// Resetting the cursor before analyzing lets one extractor be reused for many inputs.
		currentPattern = 0;
		ploResult = plo.analyze(symbol);
		if (debug)
			System.out.println(PLOTResult.print(ploResult));
	}

	@Override
	public void setInput(char[] symbol, int start, int length) throws IRException {
		throw new IRException("PLOExtractor", "[ERROR] unsupported method", "unsupported method");
	}

	/**
	 * Don't support method
	 */
	public boolean useAdditional() {
		return false;
	}

	/**
	 * Don't support method
	 */
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}

	/**
	 * Don't support method
	 */
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}

	/**
	 * Don't support method
	 */
	public void setInput(char[] symbol, boolean isSaveRemnant) throws IRException {
		throw new IRException("PLOExtractor", "[ERROR] unsupported method", "unsupported method");
	}

	/**
	 * Don't support method
	 */
	public void setInput(char[] symbol, int start, int length, boolean isSaveRemnant) throws IRException {
		throw new IRException("PLOExtractor", "[ERROR] unsupported method", "unsupported method");
	}

	/**
	 * Don't support method
	 */
	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {

	}

	/**
	 * Don't support method
	 */
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

	/**
	 * Don't support method
	 */
	@Override
	public void setValue(String key, String value) {

	}

	/**
	 * Don't support method
	 */
	@Override
	public String getValue(String key) {
		return null;
	}

	/**
	 * Don't support method
	 */
	@Override
	public boolean useLanguage() {
		return false;
	}

}
