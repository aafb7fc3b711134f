// Stand-in for the licensed product Basis Technology RLP (com.basistech), written from this program's calls; it holds no licence.
package com.basistech.rlp;

import com.basistech.util.LanguageCode;

/**
 * Environment of the linguistic processors. This replacement has no licence: every licence query
 * answers false and its contexts refuse to process text.
 */
public class RLPEnvironment {
	private final EnvironmentParameters params;
	private boolean initialized;

	public interface LogCallback {
		void message(int level, String message);
	}

	public RLPEnvironment(EnvironmentParameters params) {
		this.params = params;
	}

	/** Fails when the environment definition file is missing. */
	public void initialize() throws RLPException {
		if (params.environmentDefinition == null || !params.environmentDefinition.isFile())
			throw new RLPException("Environment definition not found: " + params.environmentDefinition);
		initialized = true;
	}

	public boolean hasLicenses() {
		return false;
	}

	public boolean hasLicenseForLanguage(LanguageCode language, int task) {
		return false;
	}

	public boolean hasLicenseForNamedFeature(String feature, int version) {
		return false;
	}

	public RLPContext getContext(ContextParameters params) throws RLPException {
		if (!initialized)
			throw new RLPException("Environment not initialized");
		return new RLPContext(this);
	}
}
