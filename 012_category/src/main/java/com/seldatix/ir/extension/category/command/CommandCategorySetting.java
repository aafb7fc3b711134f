/*
 * Edits the category settings of one collection through the setting manager inherited from
 * CommandSingleCollection. Add, modify and remove first change the manager's copy of the
 * collection configuration. They then call modifyCollectionSetting to send the whole collection
 * setting to the server and return its result. clear and the getters touch only the manager. The
 * shorter add and modify overloads pass null for indexClass and searchClass to the full ones.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.collection.CommandSingleCollection;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySetting;

import java.util.List;

public class CommandCategorySetting extends CommandSingleCollection {
	/**
	 * Keeps the user id that is also passed to the superclass.
	 */
	private final String userID;
	private List categoryList = null;
	
	public CommandCategorySetting(AdminServerClient client, String user, String collectionID) throws IRException {
		super(client, user, collectionID);
		userID = user;
	}
	
	/**
	 * Affects only the manager's copy. Nothing reaches the server until a later add, modify or
	 * remove calls modifyCollectionSetting.
	 */
	public void clear() {
		getCollectionSettingManager().clearAllCategorySetting();
	}
	
	public List getAllCategorySetting() throws IRException {
		return getCollectionSettingManager().getAllCategorySetting();
	}

	public CategorySetting getCategorySetting(String categoryID) throws IRException {
		return getCollectionSettingManager().getCategorySetting(categoryID);
	}
	
	/**
	 * Delegates to the full overload with null indexClass and searchClass.
	 */
	public boolean addCategorySetting(String categoryID, String description, String classifier, String classField, int featureSize, String regularizer, String svmMultiThread, String epoch, String testset, String dropout, boolean preprocessing, String layer, String schemaIDs[], String extractor, String extractorOption, String externalOption, boolean useExtractorSymbolMap, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap , boolean useChinaMap , boolean useJapaneseMap) throws IRException {
		return addCategorySetting(categoryID, description, classifier, classField, featureSize, regularizer, svmMultiThread, epoch, testset, dropout, preprocessing, layer, schemaIDs, extractor, extractorOption, externalOption, useExtractorSymbolMap, useEngMap, useHanjaMap, useSpCharMap, useChinaMap, useJapaneseMap, null, null);
	}
	
	/**
	 * If the manager rejects the setting, its IRException is wrapped in a new IRException and
	 * modifyCollectionSetting is never reached. Otherwise the boolean from pushing the collection
	 * setting is returned.
	 */
	public boolean addCategorySetting(String categoryID, String description, String classifier, String classField, int featureSize, String regularizer, String svmMultiThread, String epoch, String testset, String dropout, boolean preprocessing, String layer, String schemaIDs[], String extractor, String extractorOption, String externalOption, boolean useExtractorSymbolMap, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap , boolean useChinaMap , boolean useJapaneseMap , String indexClass, String searchClass) throws IRException {
		try {
			getCollectionSettingManager().addCategorySetting(categoryID, description, classifier, classField, featureSize, regularizer, svmMultiThread, epoch, testset, dropout, preprocessing, layer, schemaIDs, extractor, extractorOption, externalOption, useExtractorSymbolMap, useEngMap, useHanjaMap, useSpCharMap, useChinaMap, useJapaneseMap, indexClass, searchClass);
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();
	}
	
	/**
	 * Delegates to the full overload with null indexClass and searchClass.
	 */
	public boolean modifyCategorySetting(String categoryID, String description, String classifier, String classField, int featureSize, String regularizer, String svmMultiThread, String epoch, String testset, String dropout, boolean preprocessing, String layer, String schemaIDs[], String extractor, String extractorOption, String externalOption, boolean useExtractorSymbolMap, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap , boolean useChinaMap , boolean useJapaneseMap) throws IRException {
		return modifyCategorySetting(categoryID, description, classifier, classField, featureSize, regularizer, svmMultiThread, epoch, testset, dropout, preprocessing, layer, schemaIDs, extractor, extractorOption, externalOption, useExtractorSymbolMap, useEngMap, useHanjaMap, useSpCharMap, useChinaMap, useJapaneseMap, null, null);
	}
	
	/**
	 * Same order as adding: the manager is updated first, then the whole collection setting is
	 * sent, and a manager failure is wrapped before the send step.
	 */
	public boolean modifyCategorySetting(String categoryID, String description, String classifier, String classField, int featureSize, String regularizer, String svmMultiThread, String epoch, String testset, String dropout, boolean preprocessing, String layer, String schemaIDs[], String extractor, String extractorOption, String externalOption, boolean useExtractorSymbolMap, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap , boolean useChinaMap , boolean useJapaneseMap , String indexClass, String searchClass) throws IRException {
		try {
			getCollectionSettingManager().modifyCategorySetting(categoryID, description, classifier, classField, featureSize, regularizer, svmMultiThread, epoch, testset, dropout, preprocessing, layer, schemaIDs, extractor, extractorOption, externalOption, useExtractorSymbolMap, useEngMap, useHanjaMap, useSpCharMap, useChinaMap, useJapaneseMap, indexClass, searchClass);
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();
	}	
	
	/**
	 * Unlike add and modify, an IRException from the manager propagates without being wrapped, and
	 * the collection setting is then not sent.
	 */
	public boolean removeCategorySetting(String categoryID) throws IRException {
		getCollectionSettingManager().removeCategorySetting(categoryID);
		
		return modifyCollectionSetting();
	}
}
