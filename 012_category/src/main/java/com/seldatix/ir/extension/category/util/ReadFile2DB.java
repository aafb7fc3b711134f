/*
 * Starts an admin server, loads a symbol map and a stop-category dictionary for the "chosun"
 * collection, and then runs a sample text through the Korean noun extractor. Each accepted noun is
 * counted in a shared static map. The keys of that map are written one per line to a text file in
 * the collection's dic directory, and that file's path is handed to StopcategoryDicMaker. All
 * state is static and shared, so init must run before extractTerm, and extractTerm before
 * copyStringToTxt. insertTxtToDB reads the file named by filename, which copyStringToTxt writes
 * only when it is given that same name, as main does.
 */
package com.seldatix.ir.extension.category.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.extension.category.msg.protocol.StopcategoryDicMaker;
import com.seldatix.ir.extension.category.service.stopcategory.StopcategoryManager;
import com.seldatix.ir.server.servers.irserver.IrServer;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 샘플 텍스트에서 명사를 추출해 txt 파일로 쓰고, 그 파일을 stopcategory DB에 반영한다.
 */
public class ReadFile2DB {

	/**
	 * Set by init; when non-null, extractTerm passes its input through this map before extraction.
	 */
	private static SymbolTable symbolMap;
	static boolean useSymbolMap;
	
	// sample texts for term extraction
	static final String sampleText1 = "\ucd5c\uadfc \uac80\uc0c9 \ud2b8\ub80c\ub4dc\ub294 \uc758\ubbf8 \uac80\uc0c9(Semantic Search)\uc778 \uac83 \uac19\ub2e4. \uad6c\uae00\uc774 \ud0a4\uc6cc\ub4dc \uac80\uc0c9\uc744 \uaf49\uc7a1\uace0 \uc788\uace0 \uac1c\uc778 \ub9de\ucda4 \uac80\uc0c9\uc740 \uc2dc\ub4e4\ud574\uc9c4 \uc5ec\ud30c \uac19\ub2e4. \uc758\ubbf8 \uac80\uc0c9(Semantic Search)\uc744 \uc5b4\ub5a4 \uc2dd\uc73c\ub85c \uc598\uae30\ud574\ub3c4 \uc5ed \ud30c\uc77c \uae30\ubc18 \uac80\uc0c9\uc5d4\uc9c4\uc744 \ud1b5\ud574 \uad6c\ud604\ud55c\ub2e4\uba74 \uac80\uc0c9\uc5b4, \uc0c9\uc778\uc5b4 \uc120\ubcc4 \ubb38\uc81c\ub85c \uad6d\ud55c\ub41c\ub2e4. \ubb38\uc7a5 \ub610\ub294 \uac80\uc0c9\uc5b4\uc5d0 \ub098\ud0c0\ub09c \uadf8\ub300\ub85c\ub97c \uc0c9\uc778\ud558\uba74 \ud0a4\uc6cc\ub4dc \uac80\uc0c9\uc774 \ub41c\ub2e4. \uc758\ubbf8 \uae30\uc900\uc5d0 \ub530\ub77c \uc120\ubcc4\ud558\uba74 \uc758\ubbf8 \uac80\uc0c9\uc774\ub77c\uace0 \ubd88\ub9b4 \uc790\uaca9\uc774 \ubd80\uc5ec\ub41c\ub2e4. \uc0ac\uc6a9\uc790 \uc785\uc7a5\uc5d0\uc11c \ubcf4\uba74 \uac80\uc0c9\uc5b4\uac00 \ub3cc\ucd9c\ub3fc \uc788\ub294 \ubb38\uc11c\ub97c \uba38\ub9bf\uc18d\uc5d0\uc11c \uc0c1\uc0c1\ud558\uba70 \uac80\uc0c9\ud558\uba74 \ud0a4\uc6cc\ub4dc \uac80\uc0c9\uc774\ub2e4. \ubc18\uba74 \ubb38\uc11c\ub97c \uadf8 \uc790\uccb4\ub85c \uc0dd\uac01\ud558\uba70 \uac80\uc0c9\ud55c\ub2e4\uba74 \uc758\ubbf8 \uac80\uc0c9\uc774 \ub41c\ub2e4. \uc6f9 \uac80\uc0c9\uc774 \ub300\ud45c\uc801\uc778 \ud0a4\uc6cc\ub4dc \uac80\uc0c9\ub77c\uba74 \uc1fc\ud551\ubab0 \uac80\uc0c9\uc774 \ub300\ud45c\uc801\uc778 \uc758\ubbf8 \uac80\uc0c9 \ubd84\uc57c\ub2e4. \uc6f9 \ubb38\uc11c\ub294 \ub514\uc9c0\ud138\ud654\ub41c \ubb38\uc790\uc5f4\ub85c \uc27d\uac8c \uc0c1\uc0c1\ub418\uc9c0\ub9cc \uad6c\ub9e4 \ub300\uc0c1\uc778 \uc637\ub4e4\uc744 \ubb38\uc790\uc5f4\ub85c \uc0c1\uc0c1\ud558\uae30\ub780 \ud798\ub4e4\ub2e4. \uc1fc\ud551\ubab0\uc5d0\uc11c\ub294 \uc798 \uc870\uc9c1\ud654\ub41c \uc758\ubbf8\uc0ac\uc804\uc744 \uc0ac\uc6a9\ud574 \uac80\uc0c9\uc5b4\ub97c \uc790\ub3d9 \ud655\uc7a5\ud558\uc5ec \uc758\ubbf8 \uac80\uc0c9\uc744 \uc2dc\ub3c4\ud55c\ub2e4. \uc544\ub798\uc5d0 GS\uc774\uc20d\uc758 \"\ub098\uc774\ud0a4\" \uac80\uc0c9\uacb0\uacfc\uac00 \uc788\ub2e4. \uc798\ubcf4\uba74 \uccab \uacb0\uacfc\uc5d0 \"\ub098\uc774\ud0a4\"\ub780 \ub2e8\uc5b4\uac00 \uc5c6\ub2e4. \ub098\uc774\ud0a4\uc758 \uc601\ubb38\ud45c\uae30\uc778 \"NIKE\"\ub97c \uc790\ub3d9\uc73c\ub85c \ub123\uc5b4 \uac80\uc0c9\ud588\ub2e4. \"NIKE\"\uc640 \"\ub098\uc774\ud0a4\"\ub294 \uc218\uc791\uc5c5\uc73c\ub85c \uc758\ubbf8\uc0ac\uc804\uc5d0 \ub4f1\ub85d\ub418\uc5b4 \uc788\uace0 \uac80\uc0c9\uc5d4\uc9c4\uc5d0\uc11c\ub294 \"\ub098\uc774\ud0a4\"\ub97c \"\ub098\uc774\ud0a4 or NIKE\"\ub85c \ud655\uc7a5\ud574\uc11c \uac80\uc0c9\ud588\uc744 \ubfd0\uc774\ub2e4. \uc9c8\uc758\ud655\uc7a5 \uc6a9\ub3c4\uc758 \uc758\ubbf8\uc0ac\uc804\uc740 \uc815\uad50\ud558\uac8c \ud29c\ub2dd\ub418\uc5b4\uc57c \ud558\uae30\uc5d0 \ubaa8\ub450 \uc218\uc791\uc5c5\uc73c\ub85c \ub9cc\ub4e0\ub2e4. \uc798\ubabb\ub41c \uc624\ud655\uc7a5\uc740 \uac80\uc0c9\uacb0\uacfc\ub97c \ub098\uc058\uac8c \ub9cc\ub4e4\uae30 \ub54c\ubb38\uc774\ub2e4. \uc77c\uc77c\uc774 \ub4f1\ub85d\ub418\ub294 \ubaa8\ub4e0 \uc0c1\ud488\uc744 \uac80\ud1a0\ud560 \uc218 \uc788\ub2e4\uba74 \uc218\uc791\uc5c5\uc744 \ubb50\ub77c \ud560 \uc218 \uc5c6\ub2e4. \ud558\uc9c0\ub9cc \uc625\uc158\uacfc \uac19\uc774 \uc0ac\uc6a9\uc790\ub4e4\uc774 \uc62c\ub9ac\ub294 \uc0c1\ud488\uc774\ub77c\uba74 \ubd88\uac00\ub2a5\ud558\ub2e4. \uc774\ub7f0 \uacbd\uc6b0 \uc790\ub3d9\ud654\ub41c \uc9c8\uc758\ud655\uc7a5\ubc29\ubc95\uc774 \uc808\ub300\uc801\uc774\ub2e4.";

	/**
	 * main feeds only this second passage to extractTerm.
	 */
	static final String sampleText2 = "\uc7a0\uae08\uc7a5\uce58 \uc5c6\ub294 \uc0bc\uc131\uc804\uc790 \uc634\ub2c8\uc544 \ub9ac\ubdf0 \uae30\uc0ac\ub97c \uac8c\uc7ac\ud55c \uc801\uc774 \uc788\ub2e4. \uadf8\ub54c\ub9cc \ud574\ub3c4 \uc774 \uc81c\ud488\uc774 \ud130\uce58 \uc2a4\ud06c\ub9b0 \uc2a4\ub9c8\ud2b8\ud3f0\uc5d0 \ub300\ud55c \ubaa8\ub4e0 \uc694\uad6c\uc0ac\ud56d\uc744 \ubc18\uc601\ud55c \uc5c5\uadf8\ub808\uc774\ub4dc \uc81c\ud488\uc73c\ub85c \ubbf8\uad6d\uc5d0\uc11c \uc870\ub9cc\uac04 \ubc1c\ub9e4\ub420 \uac83\uc774\ub77c\ub294 \uc0ac\uc2e4\uc740 \uc54c\uc9c0 \ubabb\ud588\ub2e4. \uadf8\ub7ec\ub098 \ubc84\ub77c\uc774\uc874 \uc640\uc774\uc5b4\ub9ac\uc2a4\ub294 \uc0bc\uc131 '\uc634\ub2c8\uc544'(\uc81c\ud488\uba85: SCH-i910)\ub97c \ucc44\ud0dd\ud574 11\uc6d4 26\uc77c \ube44\uc988\ub2c8\uc2a4 \ucc44\ub110\uacfc \uc628\ub77c\uc778 \ud310\ub9e4\ub97c \uc2dc\uc791\ud588\uace0, \uc774\ub2ec 8\uc77c\ubd80\ud130\ub294 \ub9e4\uc7a5\uc5d0\uc11c\ub3c4 \ud310\ub9e4\ud560 \uc608\uc815\uc774\ub2e4. \ub9c8\uce58 \uc5f0\ub9d0 \ud734\uac00 \uc2dc\uc98c\uc744 \ub9de\uc544 \uc0c8\ub85c\uc6b4 \ub514\ubc14\uc774\uc2a4\ub97c \uc6d0\ud558\ub294 \uace0\uac1d\uc758 \uac08\ub9dd\uc5d0 \ubd80\uc751\ud558\ub294 \ub4ef\ud558\ub2e4. \ubc84\ub77c\uc774\uc874 \uc634\ub2c8\uc544\ub294 \uc7a0\uae08\uc7a5\uce58 \uc5c6\ub294 GSM \ubc84\uc804\uacfc \ub9c8\ucc2c\uac00\uc9c0\ub85c \ub2e4\uc591\ud55c \uc885\ub958\uc758 \uad1c\ucc2e\uc740 \uae30\ub2a5\ub4e4\uc744 \uc81c\uacf5\ud55c\ub2e4. \uc0bc\uc131\uc758 \ucee4\uc2a4\ud130\ub9c8\uc774\uc9d5 \uac00\ub2a5\ud55c '\ud130\uce58\uc704\uc988'(TouchWiz) \uc0ac\uc6a9\uc790 \uc778\ud130\ud398\uc774\uc2a4\uc758 \ub300\ud615 \uc2a4\ud06c\ub9b0, 500\uba54\uac00 \ud654\uc18c \uce74\uba54\ub77c, \ud1b5\ud569 \uc640\uc774\ud30c\uc774, \ube14\ub8e8\ud22c\uc2a4, GPS \ub4f1\uc774\ub2e4. \ub610 \uc6f9\ube0c\ub77c\uc6b0\uc9d5\uacfc \ub2e4\uc6b4\ub85c\ub4dc \uc18d\ub3c4\ub97c \ub192\uc5ec\uc8fc\ub294 \ubc84\ub77c\uc774\uc874 EV-DO\ub3c4 \uc9c0\uc6d0\ud55c\ub2e4. \uc634\ub2c8\uc544\ub294 \uc2a4\ud06c\ub9b0 \ud0a4\ubcf4\ub4dc\uac00 \ub2e4\uc18c \ube7d\ube7d\ud558\uac8c \ubc30\uce58\ub3fc \uc788\uc5b4 \ub9bc(RIM)\uc0ac\uc758 \ube14\ub799\ubca0\ub9ac \uc2a4\ud1b0\ucc98\ub7fc \uba54\uc2dc\uc9d5 \uc704\uc8fc\uc758 \uae30\ub2a5\uc744 \uc6d0\ud558\ub294 \uc0ac\ub78c\ub4e4\uc5d0\uac8c\ub294 \uadf8\ub2e4\uc9c0 \uc778\uae30\uac00 \uc5c6\uc744 \ub4ef \uc2f6\ub2e4. \uadf8\ub7ec\ub098 \ud130\uce58\uc2a4\ud06c\ub9b0 \uc2a4\ub9c8\ud2b8\ud3f0\uc744 \uac04\uc808\ud788 \uae30\ub2e4\ub824\uc628 \ubc84\ub77c\uc774\uc874 \uc640\uc774\uc5b4\ub9ac\uc2a4 \uace0\uac1d\uc774\ub77c\uba74 \uae30\uc874\uc758 \ube14\ub799\ubca0\ub9ac \uc2a4\ud1b0\ubcf4\ub2e4 \ub098\uc740 \uc0ac\uc6a9\uc790 \uacbd\ud5d8\uacfc \ube60\ub978 \uc131\ub2a5\uc5d0 \ub9cc\uc871\ud560 \uac83\uc774\ub2e4. \ud310\ub9e4\uac00\ub294 249.99 \ub2ec\ub7ec(2\ub144 \uc57d\uc815\uc5d0 \ubcf4\uc0c1\ud310\ub9e4 \ubc0f \ud560\uc778 \ud3ec\ud568)\ub85c \ube14\ub799\ubca0\ub9ac \uc2a4\ud1b0\ubcf4\ub2e4 \uc57d\uac04 \ube44\uc2f8\uc9c0\ub9cc 50\ub2ec\ub7ec\ub97c \ucd94\uac00\ub85c \uc9c0\ubd88\ud560 \ub9cc\ud55c \ucda9\ubd84\ud55c \uac00\uce58\uac00 \uc788\uace0, \uc560\ud50c \uc544\uc774\ud3f0\uacfc\ub3c4 \uacac\uc904 \ub9cc\ud558\ub2e4. \ub514\uc790\uc778 \uc0bc\uc131 \uc634\ub2c8\uc544\uc758 \ud558\uc774\ub77c\uc774\ud2b8\ub294 \ud130\uce58\uc2a4\ud06c\ub9b0\uacfc \ud130\uce58\uc704\uc988(TouchWiz) \uc0ac\uc6a9\uc790 \uc778\ud130\ud398\uc774\uc2a4\ub2e4. \uc634\ub2c8\uc544 \uc804\uba74\uc744 \ucc28\uc9c0\ud558\uace0 \uc788\ub294 3.2\uc778\uce58 TFT LCD \uc2a4\ud06c\ub9b0\uc740 26\ub9cc 2\ucc9c \uceec\ub7ec\uc5d0 240x400 \ud53d\uc140 \ud574\uc0c1\ub3c4\ub85c \uc2dc\uc120\uc744 \uc0ac\ub85c\uc7a1\ub294\ub2e4. HTC \ud130\uce58 \ub2e4\uc774\uc544\ubaac\ub4dc, \ube14\ub799\ubca0\ub9ac \uc2a4\ud1b0 \ub4f1 \ud604\uc7ac \uc2dc\ud310\uc911\uc778 \ub2e4\ub978 \ud130\uce58\uc2a4\ud06c\ub9b0 \ub514\ubc14\uc774\uc2a4\ub9cc\ud07c \ud654\uba74\uc774 \uc120\uba85\ud558\uc9c0\ub294 \uc54a\uc9c0\ub9cc \uc774\ubbf8\uc9c0\uc640 \ud14d\uc2a4\ud2b8\ub294 \ubc1d\uace0 \uae54\ub054\ud558\ub2e4.";

	/**
	 * Maps each accepted noun to its number of occurrences; it starts empty and only grows,
	 * because nothing in the class removes entries. Repeats are merged through termSet.get(cv), so
	 * they collapse into one entry only when CharVector equality and hashing match on content.
	 */
	static HashMap<CharVector, Integer> termSet = new HashMap<CharVector, Integer>();
	private static boolean useStopcategory;
	/**
	 * Loaded from stopcategory.dic in dicDirectory by init; extractTerm checks every token against
	 * it.
	 */
	private static StopcategoryManager stopcategory;
	
	/**
	 * collectionService, setting, collection, serverName and indexBufferSize are all filled in by
	 * setUp and are null or zero until it runs.
	 */
	private static CollectionService collectionService;
	private static CollectionSetting setting;
	private static String collection ;
	private static String serverName;
	private static long indexBufferSize;
    private boolean clean;

    /**
     * Server root passed to IrServer.main, and also the prefix of dicDirectory.
     */
    private static final String baseDirectory = "C:/seldatix/categorizer/servers/adminServer/";
    private static String dicDirectory;

    private static List<CategorySettingType> categorySetting;
    
    /**
     * Built in setUp; if construction throws IRException, the trace is printed, schema stays null,
     * and setup carries on.
     */
    private static DocumentSchema schema;
    
    /**
     * Shared by main's copyStringToTxt call and by insertTxtToDB, which rebuilds the path from
     * this field rather than taking it as an argument.
     */
    private static String filename;
    
    /**
     * Starts the server and then fills the static collection fields, so it must run before
     * anything reads dicDirectory, collectionService or setting. Each checked exception from
     * startup is rethrown as IllegalStateException with the cause attached.
     */
    protected static void setUp() {
        try {
        	// The server must be started before CoreService can return the collection service used
        	// below. Failures stop setup here, so the lookups below do not run.
        	IrServer.main(new String[] { "A", "adminServer", baseDirectory});
	    } catch (UnsupportedEncodingException e) {
	        throw new IllegalStateException("server failed to start", e);
	    } catch (InterruptedException e) {
	        throw new IllegalStateException("server failed to start", e);
	    } catch (IRException e) {
	        throw new IllegalStateException("server failed to start", e);
	    } catch (IOException e) {
	        throw new IllegalStateException("server failed to start", e);
	    }

        // The same collection id that main later passes to insertTxtToDB.
        collection = "chosun";
        collectionService = CoreService.getInstance().getCollectionService(collection);
        setting = collectionService.getSetting();
        categorySetting = setting.getCategorySetting();
        
        try {
            schema = new DocumentSchema(setting);
        } catch (IRException e) {
            e.printStackTrace();
        }
        serverName = setting.getServer();
        indexBufferSize = collectionService.getBufferSize();

        // baseDirectory already ends in "/", so this gives
        // "C:/seldatix/categorizer/servers/adminServer//collections/chosun/dic/".
        dicDirectory = baseDirectory + "/" + "collections/" + collection + "/" + "dic/";
        
        // The value main passes to copyStringToTxt, so the written file is the same one
        // insertTxtToDB reads from dicDirectory.
        filename = "test.txt";
    }

	/**
	 * Runs setUp, picks the symbol map and loads the stop-category dictionary; extractTerm relies
	 * on every field it sets.
	 */
	public static void init() throws IRException {
		
		setUp();
		
		// The map returned for this flag array may be null, in which case useSymbolMap is false
		// and extractTerm works on the raw input.
		symbolMap = SymbolMapManager.getInstance().getSymbolMap(new boolean[] { true, true, true, false, false});
		
		useSymbolMap = symbolMap != null;
		
		// Set to true unconditionally, so the branch below always loads the manager and
		// extractTerm always filters tokens through it.
		useStopcategory = true;
		if(useStopcategory){
			stopcategory = new StopcategoryManager(new File(dicDirectory, "stopcategory.dic"), false);
		}
	}

	/**
	 * Rejects tokens of 32 or more characters, and otherwise accepts a token as soon as any
	 * character passes CharUtil.isAlpha or lies in the precomposed Hangul syllable block U+AC00 to
	 * U+D7A3. A two-syllable Hangul noun returns true at i = 0. A token made only of digits and
	 * punctuation, such as 249.99, falls through and returns false, and so does an empty token.
	 * Characters are read from cv.vector starting at cv.start, not at index 0.
	 */
	private static boolean validateTerm(CharVector cv) {
		if (cv.length >= 32) return false;
		for (int i = 0; i < cv.length; ++i) {
			if (CharUtil.isAlpha(cv.vector[cv.start + i])) return true;
			if (cv.vector[cv.start + i] >= 0xac00 && cv.vector[cv.start + i] < 0xd7a4) return true;
		}
		return false;
	}
	
	/** Extracts nouns from the input and counts those that are not stop categories */ 
	public static void extractTerm(String inputStr) throws IRException {
		// The symbol-map output replaces the input before it is turned into characters, so the
		// extractor only ever sees the mapped text.
		if (useSymbolMap) inputStr = symbolMap.get(inputStr);
		TermExtractor extractor = TermExtractorPool.KOREAN_NOUN_POOL.acquireExtractor();
		extractor.setInput(inputStr.toCharArray());
		CharVector cv = new CharVector();
		boolean isStopword = false;
		// Each call fills cv with the next noun and returns false once the input is exhausted.
		while (extractor.next(cv)) {
			isStopword = false;
			if (useStopcategory) {
				// The stop-category check runs before validateTerm, so a listed noun is never
				// counted, even if it would pass validation.
				if (stopcategory.find(cv)) isStopword = true;
			}
			if (!isStopword && validateTerm(cv)) {
				// The first sighting stores 1 and each repeat adds one, so a noun found three
				// times ends with the value 3.
				Integer i = termSet.get(cv);
				if (i == null) {
					termSet.put(cv, new Integer(1));
				} else {
					termSet.put(cv, new Integer(i.intValue() + 1));
				}
			}
			// A fresh vector is needed because the previous one may now be a key in termSet;
			// refilling it would change a stored key in place.
			cv = new CharVector();
		}
		// Returns the extractor to the pool so it can be acquired again.
		TermExtractorPool.KOREAN_NOUN_POOL.releaseExtractor(extractor);
	}
	
    /** Prints all collected terms, 20 per line */ 
	public static void printAll() {
		CharVector[] terms = new CharVector[termSet.size()];
		Iterator<CharVector> iter = termSet.keySet().iterator();
		int i = 0;
		while (iter.hasNext()) {
			CharVector term = iter.next();
			terms[i] = term;
			Integer tf = termSet.get(term);
			i++;
			System.out.print(term + ",");
			if (i % 20 == 0) System.out.println("");
		}
		System.out.println("total count=" + i);
	}

	/**
	 * Writes each distinct term on its own line to dicDirectory/inFile, in HashMap order and
	 * without the counts. FileWriter replaces any existing file and uses the platform default
	 * encoding. The finally block flushes and closes the writer even when a write throws.
	 */
	public static void copyStringToTxt(String inFile) throws IOException 
	{
		File outFile = new File(dicDirectory, inFile);
		FileWriter osw = new FileWriter(outFile);
		BufferedWriter bw = new BufferedWriter(osw);
		
		CharVector[] terms = new CharVector[termSet.size()];
		Iterator<CharVector> iter = termSet.keySet().iterator();
		int i = 0;
		try {
			while (iter.hasNext())
			{
				CharVector term = iter.next();
				terms[i++] = term;
				bw.write(term.toString()+"\n");
			}
		} finally {
			bw.flush();
			bw.close();
		}
		System.out.println("done making dictionary file!!");
	}

	/**
	 * Creates a StopcategoryDicMaker for the given host, port and collection and passes it the
	 * path dicDirectory + filename. The success message is printed once transTxtToDB returns.
	 */
	public static void insertTxtToDB(String ip, int port, String collectionID)
	{
		StopcategoryDicMaker sdm = new StopcategoryDicMaker(ip, port, collectionID);
		sdm.transTxtToDB(dicDirectory + filename);
		System.out.println("insert txt to db OK!!");
	}
	
	/**
	 * Runs the steps in their required order: setup and dictionary loading, noun extraction from
	 * the second sample, writing test.txt, and handing it to the dictionary maker for the chosun
	 * collection.
	 */
	public static void main(String[] args) throws IRException, IOException 
	{
		init();
		
		extractTerm(sampleText2);
		
		copyStringToTxt(filename);
		insertTxtToDB("203.0.113.10", 9995, "chosun");
	}
}
