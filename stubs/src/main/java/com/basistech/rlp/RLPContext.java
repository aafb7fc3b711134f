// Stand-in for the licensed product Basis Technology RLP (com.basistech), written from this program's calls; it holds no licence.
package com.basistech.rlp;

import com.basistech.util.LanguageCode;

/** A processing context; without a licence for the language, process refuses the text and keeps no results. */
public class RLPContext {
	private final RLPEnvironment environment;
	boolean closed;

	RLPContext(RLPEnvironment environment) {
		this.environment = environment;
	}

	public void process(char[] text, int start, int length, LanguageCode language) throws RLPException {
		if (closed)
			throw new RLPException("Context closed");
		if (!environment.hasLicenseForLanguage(language, 539))
			throw new RLPException("No license for base linguistics in language " + language.languageName());
	}

	public void close() {
		closed = true;
	}
}
