/*
 * Answers collaborative-filtering recommendation requests from two on-disk stores that live in one
 * of two alternating data directories under a base prefix. For each requested keyword it
 * normalizes the text and looks up that keyword's neighbor keywords with similarity scores. For
 * the top neighbors it reads their document-to-click-count maps and scores each document as
 * normalized clicks times similarity. The CollectionSequence status picks the active directory.
 * change opens the other directory, swaps the new managers in, calls sequence.change and closes
 * the old pair, so a reload needs data already written to the inactive directory.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.commons.type.CharArrayUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResult;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
import com.seldatix.ir.common.msg.protocol.result.NeighborKeyResult;
import com.seldatix.ir.common.msg.protocol.result.RecommendDocResult;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.common.setting.log.QueryLogKeywordSetting;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.CollectionSequence;
import com.seldatix.ir.core.structure.CharArrayToIntMap;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.CharUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CFRecommendManager {

	/**
	 * Root prefix; the data directories are resolved under it by makeBaseDirectory.
	 */
	private String baseDirectory;
	private String collectionName;
	
	private KeyIdListManager keyIdListManager;
	private NeighborKeysManager neighborkeysManager;
	/**
	 * Its status chooses which data directory the managers read.
	 */
	private final CollectionSequence sequence;
	
	/**
	 * Managers swapped out by change, kept only until closePrevious releases them.
	 */
	private KeyIdListManager previousKeyIdListManager;
	private NeighborKeysManager previousNeighborkeysManager;
		
	public CFRecommendManager(String prefix, String collectionName, boolean create) throws IRException {
		
		File file = new File(prefix);
    	// A missing prefix forces creation, so a first start builds empty stores instead of
    	// failing to read the info file.
    	if(create || !file.exists()) {
    		create = true;
    	}
    	
    	baseDirectory = prefix;
		sequence = new CollectionSequence(baseDirectory, create);
		
		this.collectionName = collectionName;
		
		// Status 0 maps to prefix/data and any other value to prefix/data followed by the number,
		// e.g. status 1 gives prefix/data1.
		String dataDir = makeBaseDirectory(baseDirectory, sequence.getStatus());
		
		keyIdListManager = new KeyIdListManager(dataDir, this.collectionName , create);
		neighborkeysManager = new NeighborKeysManager(dataDir, this.collectionName , create);
	}
	
	/**
	 * Normalizes a keyword with the query-log keyword settings, which are read fresh on every
	 * call. It maps symbols through the table chosen by the English, special-character and hanja
	 * flags, then applies the whitespace mode and trim. Trimming is only tried when the mapped
	 * text contains whitespace, and it runs after whitespace is condensed or removed.
	 */
	private char[] normalize(char[] keyword) throws IRException{
		final SettingManagerClient manager = SettingManagerClient.getInstance();
		LogSetting logSetting = (LogSetting) manager.getSetting(
				SettingKey.createLogSettingKey());
		
		final QueryLogKeywordSetting keywordSetting =
			LogSettingManager.getQueryLogKeywordSetting(logSetting);
		final boolean trim = keywordSetting.isTrim();
		final boolean engMap = keywordSetting.isEngMap();
		final boolean spCharMap = keywordSetting.isSpCharMap();
		final boolean hanjaMap = keywordSetting.isHanjaMap();
		final int whitespace = LogSettingManager.Whitespace.parse(keywordSetting.getWhitespace());
		
		SymbolTable symbolMap = SymbolMapManager.getInstance().getSymbolMap(engMap,
				hanjaMap, spCharMap);

		
		// With no symbol table the keyword goes through CharUtil.copyOf; otherwise the table's
		// mapping becomes the lookup text.
		char[] cs = (symbolMap == null) ? CharUtil.copyOf(keyword) 
				: symbolMap.get(keyword);

		
		if (CharArrayUtil.containsWhitespaces(cs)) {
			
			// 0: condense whitespaces, 1: remove whitespaces
			switch (whitespace) {
			case 0:
				cs = CharArrayUtil.condenseWhitespaces(cs);
				break;
				
			case 1:
				cs = CharArrayUtil.removeWhitespaces(cs);
				break;
				
			default:
				break;
			}
			if (trim && CharArrayUtil.trimmable(cs)) {
				cs = CharArrayUtil.trim(cs, false);
			}
		}
		
		return (cs);
	}
	
	private String makeBaseDirectory(String prefix, int sequence) {
		if(sequence == 0)
			return prefix + "/data";
		else
			return prefix + "/data" + sequence;
	}
	
	/**
	 * Returns one result per keyword that has a neighbor entry. Keywords with none are skipped, so
	 * the set can hold fewer results than there were keywords. A null request or an empty keyword
	 * list yields a set sized 0.
	 */
	public CFRecommendResultSet getItemList(CFRecommendReq cfRecommendReq) throws IRException {
		
		char[][] keywords = cfRecommendReq == null ? null : cfRecommendReq.getKeywords();
		
		if(keywords == null || keywords.length == 0) {
			return new CFRecommendResultSet(0);
		}
		
		CFRecommendResultSet resultSet = new CFRecommendResultSet(keywords.length);
		
		for(int i = 0; i < keywords.length; ++i)
		{
			// The lookup uses the normalized text, while the result is labeled with the keyword as
			// the caller sent it.
			KeyNeighborKeyEntry keyNeighborkeyEntry = neighborkeysManager.getEntry(normalize(keywords[i]));
			
			if(keyNeighborkeyEntry != null) 
			{
				NeighborKeyValueList neighborKeyValueList = keyNeighborkeyEntry.getValue();
				NeighborKeyValueData[] neighborKeyValueData = neighborKeyValueList.getData();
				
				CFRecommendResult result = calculateRecommendScore(neighborKeyValueData, cfRecommendReq);
				result.setKeyword(keywords[i]);
				
				resultSet.addResultList(result);
			}
		}
		
		resultSet.optimize();
		
		return resultSet;
	}

	public int getSequence()
	{
		return sequence.getStatus();
	}
	/**
	 * Builds one keyword's result. It takes up to the neighbor cut-off of neighbors and adds every
	 * document of each one, scored as normalized clicks times similarity. It then sorts with
	 * RecommendDocResult's own ordering, keeps the first occurrence of each document id and cuts
	 * the list to the recommend cut-off.
	 */
	private CFRecommendResult calculateRecommendScore(NeighborKeyValueData[] neighborKeyValueData, CFRecommendReq cfRecommendReq) {
		
		List<NeighborKeyValueData> neighborKeyValueDataDesc = Arrays.asList(neighborKeyValueData);
		List<RecommendDocResult> recommendDocResultDesc = new ArrayList<RecommendDocResult>();
		// Arrays.asList is a view, so this also reorders the array returned by getData; neighbors
		// are then taken from the end of that array's original order.
		Collections.reverse(neighborKeyValueDataDesc);
		
		// The smaller of the requested cut-off and the neighbor count, e.g. a cut-off of 5 with 3
		// stored neighbors gives 3.
		final int neighborCutOff = 
			cfRecommendReq.getNeighborCutOff() < neighborKeyValueData.length? 
					cfRecommendReq.getNeighborCutOff() : neighborKeyValueData.length;
		NeighborKeyResult[] neighborResult = new NeighborKeyResult[neighborCutOff];
		
		int i = 0;
		for(; i < neighborCutOff; i++)
		{
			char[] neighborKeyword = neighborKeyValueDataDesc.get(i).getKey();
			double similarity = neighborKeyValueDataDesc.get(i).getValue();
			
			neighborResult[i] = new NeighborKeyResult();
			neighborResult[i].setRecommendKeyword(neighborKeyword);
			neighborResult[i].setSimilarityScore(similarity);
			
			KeyIdEntry entry = keyIdListManager.getEntry(neighborKeyword);
			CharArrayToIntMap entryValue = entry.getValue();
			
			Iterator<char[]> iterator = entryValue.getIterator();
			
			while(iterator.hasNext()) 
			{
				char[] docId = iterator.next();
				
				// Example: 1 click with a maximum of 3 gives 33.33, and with similarity 0.5 the
				// score is 16.665.
				double recommendationRating = normalizeNumber(entryValue.get(docId), keyIdListManager.getClickCountMax()) * similarity;				
				
				RecommendDocResult tempDocResult = new RecommendDocResult();
				tempDocResult.setRecommendDocId(docId);
				tempDocResult.setRecommendScore(recommendationRating);
				recommendDocResultDesc.add(tempDocResult);				
			}
			
		}
		
		Collections.sort(recommendDocResultDesc);
		
		// Ids are compared as strings because char arrays use identity for equals and hashCode, so
		// two equal ids would never match as arrays.
		HashSet<String> docResultIdSet = new HashSet<String>();
		List<RecommendDocResult> dupRemoveDocResultDesc = new ArrayList<RecommendDocResult>();
		
		// The list is already sorted, so for a repeated document the copy kept is the one that
		// sorts first.
		for(RecommendDocResult r : recommendDocResultDesc) {
			String docId = String.valueOf(r.getRecommendDocId());
			if(!docResultIdSet.contains(docId)) {
				dupRemoveDocResultDesc.add(r);
				docResultIdSet.add(docId);
			}
		}
		
		final int recommendCutOff = 
			cfRecommendReq.getRecommendCutOff() < dupRemoveDocResultDesc.size() ? 
					cfRecommendReq.getRecommendCutOff() : dupRemoveDocResultDesc.size();
		RecommendDocResult[] recommendDocResult = new RecommendDocResult[recommendCutOff];
	
		for(int j = 0; j < recommendCutOff; j++)
		{
			recommendDocResult[j] = dupRemoveDocResultDesc.get(j);
		}
		
		CFRecommendResult cfRecommendResult = new CFRecommendResult();
		cfRecommendResult.addNeighbors(neighborResult, neighborCutOff);
		cfRecommendResult.addRecommendDoc(recommendDocResult, recommendCutOff);
		
		return cfRecommendResult;
		
	}
	
	/**
	 * Scales clicks to a percentage of the maximum, rounded to two decimals. For example, 1 of 3
	 * gives 33.333…, times 100 is 3333.33, which rounds to 3333 and divides back to 33.33.
	 */
	private double normalizeNumber(int clickCnt, int maxClickCnt) {
		double number = ((double)clickCnt / maxClickCnt) * 100;
		return (Math.round(number * 100) / (double) 100);
	}
	
	public void close() {
		// The finally block closes the key-id store even when closing the neighbor store throws.
		try {
			if(neighborkeysManager != null)
			{
				neighborkeysManager.close();
			}
		} finally {
			if(keyIdListManager != null)
			{
				keyIdListManager.close();			
			}
		}
	}
	
	/**
	 * Reload: opens both stores with create false from the directory of the other status (0
	 * becomes 1, anything else becomes 0) and swaps them in. On success it calls sequence.change,
	 * closes the previous pair and sleeps for the given milliseconds. If either open fails, the
	 * old managers are restored and the exception propagates before sequence.change, so the active
	 * directory stays as it was.
	 */
	private void change(final long sleep) throws IRException, InterruptedException {
		System.out.println(new StringBuilder().append("[CFRecommendManager(")
		.append(collectionName).append(")] : Reload Start").toString());
		final int previousStatus = sequence.getStatus();
		final int status = (previousStatus == 0) ? 1 : 0;
		
		String dataDir = makeBaseDirectory(baseDirectory, status);

		previousKeyIdListManager = keyIdListManager;
		previousNeighborkeysManager = neighborkeysManager;
		
		boolean wellDone = false;
		try {
			keyIdListManager = new KeyIdListManager(dataDir, this.collectionName , false);
			neighborkeysManager = new NeighborKeysManager(dataDir, this.collectionName , false);
			
			wellDone = true;
		}
		finally {
			if (wellDone) {
				System.out.println(new StringBuilder().append("[CFRecommendManager(")
				.append(collectionName).append(")] : Reload End").toString());
			}
			else {
				System.out.println(new StringBuilder().append("[CFRecommendManager(")
				.append(collectionName).append(")] : Reload End Abnormally").toString());
				// If the first constructor threw, keyIdListManager is still the previous one and
				// must stay open; only a store newly opened before a failed second step is closed
				// here.
				if (keyIdListManager != previousKeyIdListManager) {
					keyIdListManager.close();
				}
				keyIdListManager = previousKeyIdListManager;
				neighborkeysManager = previousNeighborkeysManager;
			}
		}
		
		sequence.change();
		closePrevious();
		Thread.sleep(sleep);
	}
	
	
	/**
	 * Must only run after change has set the previous managers. It closes them, clears the fields
	 * and logs the old and current status.
	 */
	public void closePrevious() {
		System.out.println(new StringBuilder().append("[CFRecommendManager(")
		.append(collectionName).append(")] : Close Previous Start").toString());
		previousKeyIdListManager.close();
		previousNeighborkeysManager.close();
		
		previousKeyIdListManager = null;
		previousNeighborkeysManager = null;
		
		System.out.println(new StringBuilder().append("[CFRecommendManager(")
		.append(collectionName).append(")] : Close Previous End").toString());
		
		final int status = sequence.getStatus();
		final int previousStatus = (status == 0) ? 1 : 0;
		
		System.out.println(new StringBuilder().append("[CFRecommendManager(")
		.append(collectionName).append(")] : Change Completed. previous = ").append(previousStatus)
		.append(" current = ").append(status).toString());
	}
	
	public void change() throws IRException, InterruptedException {
		change(1000L);
	}
}
