/*
 * Edits the index settings of one collection in the inherited settings manager, then passes the
 * whole setting on through modifyCollectionSetting and returns its boolean. addIndex and
 * modifyIndex each come in five overloads. Two short ones call the manager directly, while two of
 * the long forms fill in defaults and forward to the longest form, which makes the manager call. A
 * manager failure is rethrown wrapped and stops the update. A change already made stays in the
 * held manager even if modifyCollectionSetting returns false.
 */
package com.seldatix.ir.client.command.collection;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.IndexSetting;

import java.util.List;

public class CommandIndexSetting extends CommandSingleCollection {

	private List indexList = null;


	public CommandIndexSetting(AdminServerClient client, String user, String collectionID) throws IRException {
        super(client, user, collectionID);
    }

	public List getAllIndex()  {

		// Refreshes indexList from the manager on each call and returns that same list.
		indexList = getCollectionSettingManager().getAllIndexSetting();

		return indexList;

	}

	public IndexSetting getIndex(String indexID) {

		// Scans a fresh list from getAllIndex in order and returns the first setting whose id
		// equals indexID. No match, or a null indexID, gives null.
		indexList = getAllIndex();

		for (int i = 0; i < indexList.size(); i++) {
			IndexSetting indexSetting = (IndexSetting) indexList.get(i);

			if (indexSetting.getId().equals(indexID)) {
				return indexSetting;
			}

		}

		return null;
	}

	public boolean addIndex(String indexID, String server, String description, String extractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate )  throws IRException {

		try {
			// This overload hands server to addIndexSetting, while the longer ones pass no server.
			getCollectionSettingManager().addIndexSetting(indexID, server, description, extractor, weight, schemaIDs,
					useEngMap, useHanjaMap, useSpCharMap, maxDFRate );
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();
	}

	public boolean addIndex(String indexID, String server, String description, String extractor, String extractorOption,
			boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate )  throws IRException {

		try {
			// Calls the manager overload that takes no extractorDelimiter, isCatIndex or extension
			// class arguments.
			getCollectionSettingManager().addIndexSetting(indexID, description, extractor, extractorOption,
					useExtractorSymbolMap, bigramSynonymExtractor,	weight, schemaIDs, useEngMap, useHanjaMap,
					useSpCharMap, maxDFRate );
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();
	}

	public boolean addIndex(String indexID, String server, String description, String extractor, String extractorOption, String extractorDelimiter,
			boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate,
			String indexExtClass, String searchExtClass )  throws IRException {

		// Forwards every argument unchanged and inserts false for isCatIndex before the two
		// extension class names.
		return this.addIndex(indexID, server, description, extractor, extractorOption, extractorDelimiter,
				useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap,
				useSpCharMap, maxDFRate, false, indexExtClass, searchExtClass);
	}

	public boolean addIndex(String indexID, String server, String description, String extractor, String extractorOption, String extractorDelimiter,
							boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
							String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate,
							boolean isCatIndex)  throws IRException {

		// Forwards with null for both indexExtClass and searchExtClass, so the caller adds only
		// isCatIndex.
		return this.addIndex(indexID, server, description, extractor, extractorOption, extractorDelimiter,
				useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap,
				useSpCharMap, maxDFRate, isCatIndex, null, null);
	}

	public boolean addIndex(String indexID, String server, String description, String extractor, String extractorOption, String extractorDelimiter,
			boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate,
			boolean isCatIndex, String indexExtClass, String searchExtClass)  throws IRException {

		try {
			// Every addIndex path that takes extractorDelimiter ends here, so this manager call
			// and the wrap below apply to each of them.
			getCollectionSettingManager().addIndexSetting(indexID, description, extractor, extractorOption, extractorDelimiter,
					useExtractorSymbolMap, bigramSynonymExtractor,	weight, schemaIDs, useEngMap, useHanjaMap,
					useSpCharMap, maxDFRate, isCatIndex, indexExtClass, searchExtClass);

		} catch (IRException e) {
			// The manager's IRException becomes the cause of a new one, and
			// modifyCollectionSetting is skipped.
			throw new IRException(e);
		}

		// Reached only when the manager accepted the new index. The edit stays in the manager
		// whatever this returns.
		return modifyCollectionSetting();
	}

	public boolean modifyIndex(String indexID, String server, String description, String extractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate )  throws IRException {

		try {
			// Like the short addIndex, this passes server through to the manager call.
			getCollectionSettingManager().modifyIndexSetting(indexID, server, description, extractor, weight,
					schemaIDs, useEngMap, useHanjaMap, useSpCharMap, maxDFRate);
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();
	}

	public boolean modifyIndex(String indexID, String server, String description, String extractor, String extractorOption,
			boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate)  throws IRException {

		try {
			// Calls the manager overload that takes no extractorDelimiter, isCatIndex or extension
			// class arguments.
			getCollectionSettingManager().modifyIndexSetting(indexID, description, extractor, extractorOption,
					useExtractorSymbolMap, bigramSynonymExtractor,
					weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap, maxDFRate );
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();

	}

	public boolean modifyIndex(String indexID, String server, String description, String extractor, String extractorOption, String extractorDelimiter,
			boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate,
			String indexExtClass, String searchExtClass)  throws IRException {

		// Inserts false for isCatIndex and forwards the rest unchanged.
		return this.modifyIndex(indexID, server, description, extractor, extractorOption, extractorDelimiter,
				useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap,
				useSpCharMap, maxDFRate, false, indexExtClass, searchExtClass);
	}

	public boolean modifyIndex(String indexID, String server, String description, String extractor, String extractorOption, String extractorDelimiter,
							   boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
							   String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate,
							   boolean isCatIndex)  throws IRException {

		// Forwards with null for both extension class names.
		return this.modifyIndex(indexID, server, description, extractor, extractorOption, extractorDelimiter,
				useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap,
				useSpCharMap, maxDFRate, isCatIndex, null, null);
	}

	public boolean modifyIndex(String indexID, String server, String description, String extractor, String extractorOption, String extractorDelimiter,
			boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate,
			boolean isCatIndex, String indexExtClass, String searchExtClass)  throws IRException {

		try {
			// Common end point of the modifyIndex overloads that take extractorDelimiter. A
			// failure here stops before modifyCollectionSetting.
			getCollectionSettingManager().modifyIndexSetting(indexID, description, extractor, extractorOption, extractorDelimiter,
					useExtractorSymbolMap, bigramSynonymExtractor,
					weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap, maxDFRate, isCatIndex, indexExtClass, searchExtClass);
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();
	}

	public boolean removeIndex(String indexID)  throws IRException{

		// Not wrapped like add and modify, so an IRException from the removal passes up as it is.
		getCollectionSettingManager().removeIndexSetting(indexID);
		// Checked only when assertions are enabled. It states that the id is gone from the manager
		// before modifyCollectionSetting runs.
		assert getCollectionSettingManager().getIndexSetting(indexID) == null;

		return modifyCollectionSetting();
	}

}
