/*
 * Constructs one manager for each of six dictionary files under the directory given as the first
 * argument, passing true to every one, and keeps none of the instances. Any effect therefore comes
 * from the constructors and the addManager calls alone. ThesaurusManagers is the one that takes
 * the directory itself, and it then gets managers added under codes 1, 2, 4 and 8.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.core.service.dictionarymanager.CategoryRankingManager;
import com.seldatix.ir.core.service.dictionarymanager.DocumentRankingManager;
import com.seldatix.ir.core.service.dictionarymanager.RecommendManager;
import com.seldatix.ir.core.service.dictionarymanager.RedirectManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;

import java.io.File;

public class EmptyDictionaryMaker {
	
	private static final String BANNED_WORD_DICTIONARY_FILE = "bannedWord.dic";
	private static final String CATEGORY_RANKING_DICTIONARY_FILE = "categoryRanking.dic";
	private static final String DOCUMENT_RANKING_DICTIONARY_FILE = "documentRanking.dic";
	private static final String RECOMMEND_DICTIONARY_FILE = "recommend.dic";
	private static final String REDIRECT_DICTIONARY_FILE = "redirect.dic";
	private static final String STOPWORD_DICTIONARY_FILE = "stopword.dic";
	private static final String FIELD_STOPWORD_DICTIONARY_FILE = "fieldstopword.dic";
	
	
	public static void main(String[] args) throws IRException {
		// args[0] is required: with no arguments this line throws ArrayIndexOutOfBoundsException
		// before any manager is built.
		String dir = args[0];
		
		new BannedWordManager(new File(dir,BANNED_WORD_DICTIONARY_FILE), true);
		
		new CategoryRankingManager(new File(dir,CATEGORY_RANKING_DICTIONARY_FILE), true);
		new DocumentRankingManager(new File(dir,DOCUMENT_RANKING_DICTIONARY_FILE), true);
		new RecommendManager(new File(dir,RECOMMEND_DICTIONARY_FILE), true);
		new RedirectManager(new File(dir,REDIRECT_DICTIONARY_FILE), true);
		new StopwordManager(new File(dir,STOPWORD_DICTIONARY_FILE), true);
		
		
		ThesaurusManagers thesauru = new ThesaurusManagers(dir, true);
		thesauru.addManager((byte) 1, true);
		
		thesauru.addManager((byte) 2, true);
		thesauru.addManager((byte) 4, true);
		thesauru.addManager((byte) 8, true);
		
	}
	

}
