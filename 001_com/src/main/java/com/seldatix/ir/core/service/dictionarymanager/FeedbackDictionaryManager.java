/*
 * Wraps the click document ranking dictionary of one dictionary directory. Either constructor
 * stores the directory and opens clkrank.dic inside it through a
 * ClickDocumentRankingDictionaryManager, passing the create flag through. The manager is built
 * once at construction, and the getter returns that same instance.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.profile.Profile;

import java.io.File;

public class FeedbackDictionaryManager {
	private final String CLICK_DOCUMENT_RANKING_FILE = "clkrank.dic";
	private ClickDocumentRankingDictionaryManager clkrankManager;
	private String baseDirectory;
	
	public FeedbackDictionaryManager(String baseDirectory, boolean create) throws IRException {
		this.baseDirectory = baseDirectory;
		initializeManager(create);
	}
	public FeedbackDictionaryManager(String baseDirectory, Profile profile, boolean create) throws IRException {
		this.baseDirectory = baseDirectory;
		initializeManager(create);
	}

	private void initializeManager(boolean create) throws IRException {
		clkrankManager = new ClickDocumentRankingDictionaryManager(new File(baseDirectory, CLICK_DOCUMENT_RANKING_FILE), create);
	}

	public ClickDocumentRankingDictionaryManager getClickDocumentRankingDictionaryManager() {
		return clkrankManager;
	}

}
