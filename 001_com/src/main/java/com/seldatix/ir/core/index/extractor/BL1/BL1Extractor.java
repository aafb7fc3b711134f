/*
 * Extracts index terms from a character buffer through an RLP context. A static block builds one
 * RLP environment that every instance shares and prints the licensed languages and features. Each
 * instance opens its own context for the language given to its constructor. A setInput call runs
 * that context over the text, caches the token, part-of-speech and stem lists (plus, for Dutch and
 * German, a flattened list of compound parts) and resets the cursors. next then returns the stems
 * followed by the compound parts, nextRemnant walks the original tokens on its own cursor, and
 * close releases the context.
 */
package com.seldatix.ir.core.index.extractor.BL1;

import com.basistech.rlp.ContextParameters;
import com.basistech.rlp.EnvironmentParameters;
import com.basistech.rlp.RLPContext;
import com.basistech.rlp.RLPEnvironment;
import com.basistech.rlp.RLPException;
import com.basistech.rlp.RLPResultAccess;
import com.basistech.util.LanguageCode;
import com.basistech.util.Pathnames;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.File;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BL1Extractor implements TermExtractor {

	/**
	 * Root passed to Pathnames.setBTRootDirectory and prefix of both XML definition paths; it is
	 * resolved once, at class load, from IrProperties.getHome().
	 */
	private static final String BL1_HOME = IrProperties.getHome() + "/resources/rlp";
	/**
	 * The constructor always overwrites this default, and the flag applies to all three outputs:
	 * stems and compound parts from next, and tokens from nextRemnant.
	 */
	private boolean useSymbolMap = true;	// 결과를 대문자로 변환할지 여부
	/**
	 * isDelPos compares a token's tag against these four, ignoring case; a matching token is
	 * skipped by both next and nextRemnant.
	 */
	private static String[] delPos = new String[] { "CM", "SENT", "PUNCT", "QUOTE" };

	// initialize 영역
	private static EnvironmentParameters envParams;
	/**
	 * Shared by all instances; if initialize throws, only the stack trace is printed, the class
	 * still loads and later contexts are requested from this environment.
	 */
	private static RLPEnvironment rlpEnv;
	private static String environmentPath = BL1_HOME + "/rlp/etc/rlp-global.xml";
	private static String contextPath = BL1_HOME + "/rlp/etc/rlp-context-no-op.xml";

	private ContextParameters contextParam;
	private LanguageCode language = null;
	private RLPContext rlpContext;
	/**
	 * The raw code is kept because setInput compares it against "nl" and "de", while language
	 * holds the looked-up LanguageCode passed to process.
	 */
	private String lang = null;

	private RLPResultAccess resultAccess;
	/**
	 * Filled together by setInput from one RLPResultAccess; next and nextRemnant read all three at
	 * the same index, so position i in each describes the same token.
	 */
	private List<String> tokenList;
	private List<String> stemList;
	private List<String> posList;

	/**
	 * Cursor over the stem phase: setInput sets the count and zeroes the index, and each next call
	 * advances both by one whether it returns the item or skips it.
	 */
	private int remain;
	private int termCNT;

	/**
	 * For nl and de, setInput copies every array in this map into compoundList, in the order the
	 * map's key set iterates, so the parts of one entry stay adjacent.
	 */
	private Map<Integer, String[]> compoundMap;
	private List<String> compoundList;
	/**
	 * Cursor over compoundList, read by next only after the stem phase is exhausted.
	 */
	private int compoundRemain;
	private int compoundtermCNT;

	/**
	 * Separate cursor for nextRemnant, so walking the tokens does not move the stem or compound
	 * cursors.
	 */
	private int remnantRemain;
	private int remnanttermCNT;

	static {
		// The root directory is set before the environment definition file is read and the
		// environment is built.
		Pathnames.setBTRootDirectory(BL1_HOME);
		envParams = new EnvironmentParameters();
		envParams.setEnvironmentDefinition(new File(environmentPath));
		rlpEnv = new RLPEnvironment(envParams);

		try {
			rlpEnv.initialize();
		} catch (RLPException e) {
			e.printStackTrace();
		}

		// Only reports to standard output; it ends the JVM with status 1 if the check itself
		// throws.
		examineLicenses(rlpEnv);
	}

	/**
	 * 
	 * @param language
	 *            ISO 639 언어 코드
	 * @param stemming
	 *            사용하지 않음
	 * @param useSymbolMap
	 *            대문자 변환 여부 - true면 결과를 대문자로 변환
	 */
	public BL1Extractor(String language, boolean stemming, boolean useSymbolMap) {
		// language
		this.language = LanguageCode.lookupByISO639(language);
		lang = language;
		this.useSymbolMap = useSymbolMap;

		// rlp context
		contextParam = new com.basistech.rlp.ContextParameters();
		try {
			// Every instance uses the same context definition file; only the language passed to
			// process differs.
			contextParam.setContextDefinition(new File(contextPath));
			// On failure the constructor throws, so no instance exists without a context.
			rlpContext = rlpEnv.getContext(contextParam);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("RLP context could not be created", e);
		}
	}

	@Override
	public void close() {
		// Closes only this instance's context; the shared static environment stays open for the
		// other instances.
		rlpContext.close();
	}

	@Override
	public boolean next(CharVector result) throws IRException {

		// Two phases: stems first, then compound parts. Example: for three stems tagged X, CM, Y
		// with useSymbolMap true, the first call returns stem 0 upper-cased, the second skips stem
		// 1 by recursion and returns stem 2, later calls return the compound parts, then false.
		if (remain > 0) {
			// A skipped item still uses up a slot, and each consecutive skipped tag adds one
			// recursive call.
			if (!isDelPos(termCNT)) {
				if (!useSymbolMap) {
					result.init(stemList.get(termCNT).toCharArray(), 0, stemList.get(termCNT).length());
				} else {
					// toUpperCase() uses the default locale, and the length is taken from the
					// upper-cased string because it can differ from the original's.
					result.init(stemList.get(termCNT).toUpperCase().toCharArray(), 0, stemList.get(termCNT).toUpperCase().length());
				}
				termCNT++;
				remain--;
				return true;
			} else {
				termCNT++;
				remain--;
				return next(result);
			}
		} else {
			// No tag filter applies to compound parts; each part is returned once.
			if (compoundRemain > 0) {
				if (!useSymbolMap) {
					result.init(compoundList.get(compoundtermCNT).toCharArray(), 0, compoundList.get(compoundtermCNT).length());
				} else {
					result.init(compoundList.get(compoundtermCNT).toUpperCase().toCharArray(), 0, compoundList.get(compoundtermCNT).toUpperCase().length());
				}
				compoundtermCNT++;
				compoundRemain--;
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * posCNT must be below posList.size(); because of equalsIgnoreCase a tag of "cm" matches as
	 * well as "CM".
	 */
	private boolean isDelPos(int posCNT) {
		for (int i = 0; i < delPos.length; i++) {
			if (posList.get(posCNT).equalsIgnoreCase(delPos[i])) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}

	@Override
	public boolean nextRemnant(CharVector result) throws IRException {

		// Returns only tokens whose stem differs from the token under exact, case-sensitive
		// equals, so surface forms are indexed besides their stems. Example: token "Häuser" with
		// stem "Haus" yields "Häuser" (or "HÄUSER"), while a token "Haus" with stem "Haus" is
		// skipped.
		if (remnantRemain > 0) {
			if (!isDelPos(remnanttermCNT) && !stemList.get(remnanttermCNT).equals(tokenList.get(remnanttermCNT))) {
				if (!useSymbolMap) {
					result.init(tokenList.get(remnanttermCNT).toCharArray(), 0, tokenList.get(remnanttermCNT).length());
				} else {
					result.init(tokenList.get(remnanttermCNT).toUpperCase().toCharArray(), 0, tokenList.get(remnanttermCNT).toUpperCase().length());
				}
				remnanttermCNT++;
				remnantRemain--;
				return true;
			} else {
				remnanttermCNT++;
				remnantRemain--;
				return nextRemnant(result);
			}
		} else {
			return false;
		}
	}

	@Override
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, false);
	}

	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		// The left, right and center flags are ignored.
		setInput(symbol);
	}

	@Override
	public void setInput(char[] symbol, int startPosition, int length) throws IRException {
		setInput(symbol, startPosition, length, false);
	}

	@Override
	public void setInput(char[] symbol, boolean buildAdditional) throws IRException {

		try {
			// A processing error is only printed; the reads below still take whatever results the
			// context holds.
			rlpContext.process(symbol, 0, symbol.length, language);
		} catch (RLPException e) {
			e.printStackTrace();
		}

		try {
			resultAccess = new RLPResultAccess(rlpContext);

			tokenList = resultAccess.getListResult(0);
			posList = resultAccess.getListResult(1);
			stemList = resultAccess.getListResult(8);

			if (lang.equalsIgnoreCase("nl") || lang.equalsIgnoreCase("de")) {
				compoundList = null;
				// If this map is null, compoundList stays null and the count below becomes zero.
				compoundMap = resultAccess.getMapResult(10);
				if (compoundMap != null) {
					compoundList = new ArrayList<String>();
					Iterator<Integer> iter = compoundMap.keySet().iterator();
					while (iter.hasNext()) {
						Integer key = iter.next();
						String[] value = compoundMap.get(key);
						for (int i = 0; i < value.length; i++) {
							compoundList.add(value[i]);
						}
					}
				}
			}
		} catch (RLPException e) {
			e.printStackTrace();
		}

		// Null lists give zero counts, so next and nextRemnant then return false at once instead
		// of indexing.
		if (stemList != null) {
			remain = stemList.size();
		} else {
			remain = 0;
		}

		if (compoundList != null) {
			compoundRemain = compoundList.size();
		} else {
			compoundRemain = 0;
		}

		if (tokenList != null) {
			remnantRemain = tokenList.size();
		} else {
			remnantRemain = 0;
		}
		// All three cursors restart so that the new input is read from its first item.
		termCNT = 0;
		compoundtermCNT = 0;
		remnanttermCNT = 0;
	}

	@Override
	public void setInput(char[] symbol, int startPosition, int length, boolean buildAdditional) throws IRException {

		// The slice is copied so the context processes it from index 0; a range beyond the array
		// makes System.arraycopy throw IndexOutOfBoundsException.
		char[] input = new char[length];
		System.arraycopy(symbol, startPosition, input, 0, length);
		try {
			rlpContext.process(input, 0, length, language);
		} catch (RLPException e) {
			e.printStackTrace();
		}

		try {
			resultAccess = new RLPResultAccess(rlpContext);

			tokenList = resultAccess.getListResult(0);
			posList = resultAccess.getListResult(1);
			stemList = resultAccess.getListResult(8);

			if (lang.equalsIgnoreCase("nl") || lang.equalsIgnoreCase("de")) {
				compoundList = null;
				compoundMap = resultAccess.getMapResult(10);
				if (compoundMap != null) {
					compoundList = new ArrayList<String>();
					Iterator<Integer> iter = compoundMap.keySet().iterator();
					while (iter.hasNext()) {
						Integer key = iter.next();
						String[] value = compoundMap.get(key);
						for (int i = 0; i < value.length; i++) {
							compoundList.add(value[i]);
						}
					}
				}
			}

		} catch (RLPException e) {
			e.printStackTrace();
		}

		if (tokenList != null) {
			remain = tokenList.size();
		} else {
			remain = 0;
		}

		if (compoundList != null) {
			compoundRemain = compoundList.size();
		} else {
			compoundRemain = 0;
		}

		if (tokenList != null) {
			remnantRemain = tokenList.size();
		} else {
			remnantRemain = 0;
		}
		termCNT = 0;
		compoundtermCNT = 0;
		remnanttermCNT = 0;
	}

	@Override
	public boolean useAdditional() {
		return false;
	}

	/**
	 * Inner class implementing the {@link RLPEnvironment.LogCallback}
	 * interface, used to log RLP messages.
	 */
	class LogCallback implements RLPEnvironment.LogCallback {
		/**
		 * Prefixes each message with its level: the ChoiceFormat maps levels below 1 to WARN:, 1
		 * to ERROR: and 2 or more to INFO:. For example, level 1 with message "x" prints "ERROR:
		 * x" with no newline.
		 */
		@Override
		public void message(int level, String message) {
			MessageFormat form = new MessageFormat("{0} {1}");
			ChoiceFormat numFormat = new ChoiceFormat("0#WARN:|1#ERROR:|2#INFO:");
			form.setFormatByArgumentIndex(0, numFormat);
			System.err.print(form.format(new Object[] { new Integer(level), message }));
		}
	}

	/**
	 * Method to examine and report the licensed languages and features.
	 * 
	 * @param rlpEnv
	 *            RLP environment
	 */
	static void examineLicenses(RLPEnvironment rlpEnv) {

		System.out.println("Checking for valid licenses...");

		try {
			// Without any license, the method prints a single line and returns before any
			// per-language check.
			if (!rlpEnv.hasLicenses()) {
				System.out.println("No licenses found.");
				return;
			} else {
				// Run through the languages and tasks with the task codes of
				// all available tasks.

				final int BLI = 539;
				// Task codes passed to hasLicenseForLanguage; BLI decides the "BL." line and NETF
				// the "NE." line for each language.
				final int NETF = 4;

				// Checks every LanguageCode value, so a language may print zero, one or two lines.
				for (LanguageCode lang : LanguageCode.values()) {
					if (rlpEnv.hasLicenseForLanguage(lang, BLI)) {
						System.out.println("    " + lang.languageName() + " BL.");
					}
					if (rlpEnv.hasLicenseForLanguage(lang, NETF)) {
						System.out.println("    " + lang.languageName() + " NE.");
					}
				}

				// Check for various named features.

				if (rlpEnv.hasLicenseForNamedFeature("ANTF", 1)) {
					System.out.println("    Arabic Name Translation Framework");
				}
				if (rlpEnv.hasLicenseForNamedFeature("ASKT", 1)) {
					System.out.println("    Arabic Search Keyword Translator");
				}
				if (rlpEnv.hasLicenseForNamedFeature("GNM", 1)) {
					System.out.println("    Global Name Matcher");
				}
				if (rlpEnv.hasLicenseForNamedFeature("HTMLStripper", 1)) {
					System.out.println("    HTML Stripper");
				}
				if (rlpEnv.hasLicenseForNamedFeature("MLI", 224)) {
					System.out.println("    Rosette Language Boundary Locater");
				}
				if (rlpEnv.hasLicenseForNamedFeature("NameMatching", 1)) {
					System.out.println("    Name Matching");
				}
				if (rlpEnv.hasLicenseForNamedFeature("RAA", 1)) {
					System.out.println("    Rosette Arabic Term Analyzer");
				}
				if (rlpEnv.hasLicenseForNamedFeature("RDIF", 1)) {
					System.out.println("    Rosette Document Ingestion Framework");
				}
				if (rlpEnv.hasLicenseForNamedFeature("RLI", 1)) {
					System.out.println("    Rosette Language Identifier");
				}
				if (rlpEnv.hasLicenseForNamedFeature("RNC", 1)) {
					System.out.println("    Rosette Name Cleaner");
				}
				if (rlpEnv.hasLicenseForNamedFeature("RNT", 1)) {
					System.out.println("    Rosette Name Translator");
				}
				if (rlpEnv.hasLicenseForNamedFeature("XA", 1)) {
					System.out.println("    Translation Assistant");
				}

				System.out.println("License check finished.");
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			// Any exception from a license query ends the whole process rather than just skipping
			// the report.
			System.exit(1);
		}
	}

	/**
	 * No-op; this extractor has no delimiter setting.
	 */
	public void setDelimiter(String string) {

	}

	/**
	 * No keys are read; the delimiter is not used by this extractor.
	 */
	public void setValue(String key, String value) {}

	/**
	 * Returns an empty string for any key, since setValue keeps nothing.
	 */
	public String getValue(String key) {
		return "";
	}

	public boolean useLanguage() { return true; }

	/**
	 * There is no stream of other terms, so this is always false.
	 */
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}
}
