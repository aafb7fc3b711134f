/*
 * Builds and edits the setting tree of a single collection in place: the collection's own fields,
 * plus its lists of schema, index, filter, group, sort and mirror entries. Static factories create
 * a manager around a new CollectionSetting, or around one that is read or passed in, through the
 * inherited SettingHandler. Every method then reaches that same object through
 * getCollectionSetting, so all changes act on the one shared object. Schema, index, filter, group
 * and sort lookups compare ids case-insensitively, while filter removal and mirror lookup compare
 * ids exactly. setUseMirror, addMirror, removeMirror, modifyMirror and getMirror all dereference
 * the mirror setting, so initMirrorSetting must run first when none exists.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.FilterField;
import com.seldatix.ir.common.setting.collection.FilterSetting;
import com.seldatix.ir.common.setting.collection.GroupField;
import com.seldatix.ir.common.setting.collection.GroupSetting;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collection.MirrorType;
import com.seldatix.ir.common.setting.collection.ObjectFactory;
import com.seldatix.ir.common.setting.collection.RepositorySetting;
import com.seldatix.ir.common.setting.collection.RepositorySettingType;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.common.setting.collection.SortField;
import com.seldatix.ir.common.setting.collection.SortSetting;
import com.seldatix.ir.common.setting.collection.UserExtractor;
import com.seldatix.ir.common.setting.manager.filter.MacroSchemaFilter;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Besides frame and create, the methods here read or change the object held by SettingHandler;
 * none of them writes it back anywhere, except removeCollection, which deletes the file.
 */
public class SingleCollectionSettingManager extends SettingHandler {

	/**
	 * This filter instance is static, so every manager shares it. addSchemaSetting runs it on each
	 * new schema before the schema is stored.
	 */
	static MacroSchemaFilter FILTER = new MacroSchemaFilter();

	/**
	 * This static factory is shared by frame, create, createMirror and initMirrorSetting. The
	 * schema, index, filter, group and sort methods make their own ObjectFactory on each call
	 * instead.
	 */
	private static ObjectFactory OF = new ObjectFactory();

	/**
	 * The no-argument form is what getInstance returns. It sets no prefix, file name or setting
	 * object here.
	 */
	public SingleCollectionSettingManager() {

	}

	/**
	 * Passes the location to SettingHandler unchanged; readFromFile builds managers through this
	 * form.
	 */
	public SingleCollectionSettingManager(String prefix, String fileName) throws IRException {
		super(prefix, fileName);
	}

	/**
	 * Passes the location and a ready setting object to SettingHandler; create and readFromObject
	 * build managers through this form.
	 */
	public SingleCollectionSettingManager(String prefix, String fileName, Object settingObj) throws IRException {
		super(prefix, fileName, settingObj);
	}

	/**
	 * Delegates to the nine-argument frame with indexBulkFactor 1000, largeFileChunksize "1G",
	 * bTreePageSize "8K", documentPerSegment 0 and compressType "DEFAULT". The caller only chooses
	 * the id, the description, the server and the DB watcher flag.
	 */
	public CollectionSetting frame(String id, String description, String server, boolean useDBWatcher) throws IRException {
		return frame(id, description, 1000, "1G", "8K", server, 0, "DEFAULT", useDBWatcher);
	}

	/**
	 * Overwrites the held CollectionSetting's fields in place and returns that same object, not a
	 * copy. The indexBulkFactor field is not touched here, so it keeps whatever value it had. A
	 * fresh RepositorySetting replaces any existing one.
	 */
	public CollectionSetting frame(String id, String description, String largeFileChunksize, String bTreePageSize, String server, int documentPerSegment, String compressType, boolean useDBWatcher) throws IRException {
		try {
			/* 기본 정보 설정 */
			getCollectionSetting().setId(id);
			getCollectionSetting().setDescription(description);
			// The base directory is always set equal to the collection id. For example, id "news"
			// gives base directory "news".
			getCollectionSetting().setBaseDirectory(id);
			/* 기본 정보 설정 */

			/* 추가 정보 설정 */
			getCollectionSetting().setLargeFileChunksize(largeFileChunksize);
			getCollectionSetting().setBTreePageSize(bTreePageSize);
			getCollectionSetting().setUseDBWatcher(useDBWatcher);
			getCollectionSetting().setServer(server);
			// Creating the element is the step that can raise JAXBException. The scalar fields
			// above are already set by then, so a failure leaves them changed while the repository
			// setting keeps its old value.
			RepositorySetting repositorySetting = OF.createRepositorySetting();
			repositorySetting.setCompressType(compressType);
			repositorySetting.setDocumentPerSegment(documentPerSegment);
			getCollectionSetting().setRepositorySetting(repositorySetting);
			/* 추가 정보 설정 */

			return getCollectionSetting();
		} catch (JAXBException e) {
			// The error carries the collection id through ProfileKey.getKey, so the failure can be
			// traced to this collection.
			throw new IRException((byte) 2, "JAXBException is occurred during adding a collection.", ProfileKey.getKey(id), e);
		}
	}

	/**
	 * Same as the eight-argument frame, except that it also sets indexBulkFactor. The shorter
	 * frame overload calls this one.
	 */
	public CollectionSetting frame(String id, String description, int indexBulkFactor, String largeFileChunksize, String bTreePageSize, String server, int documentPerSegment, String compressType, boolean useDBWatcher) throws IRException {
		try {
			/* 기본 정보 설정 */
			getCollectionSetting().setId(id);
			getCollectionSetting().setDescription(description);
			getCollectionSetting().setBaseDirectory(id);
			/* 기본 정보 설정 */

			/* 추가 정보 설정 */
			getCollectionSetting().setIndexBulkFactor(indexBulkFactor);
			getCollectionSetting().setLargeFileChunksize(largeFileChunksize);
			getCollectionSetting().setBTreePageSize(bTreePageSize);
			getCollectionSetting().setUseDBWatcher(useDBWatcher);
			getCollectionSetting().setServer(server);
			// Replaces the repository setting outright, so any older compress type or segment size
			// is dropped rather than merged.
			RepositorySetting repositorySetting = OF.createRepositorySetting();
			repositorySetting.setCompressType(compressType);
			repositorySetting.setDocumentPerSegment(documentPerSegment);
			getCollectionSetting().setRepositorySetting(repositorySetting);
			/* 추가 정보 설정 */

			return getCollectionSetting();
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during adding a collection.", ProfileKey.getKey(id), e);
		}
	}
	
	/**
	 * Every accessor in this class goes through this cast. If the object held by SettingHandler is
	 * not a CollectionSetting, each call fails with ClassCastException.
	 */
	public CollectionSetting getCollectionSetting() {
		return (CollectionSetting) getSettingObject();
	}

	/**
	 * Unlike frame, this reuses the existing repository setting rather than creating one, so that
	 * setting must already exist or the call throws NullPointerException. The DB watcher flag and
	 * indexBulkFactor are left unchanged.
	 */
	public CollectionSetting modifyCollection(String id, String description, String largeFileChunksize, String bTreePageSize, String server, int documentPerSegment, String compressType)
			throws IRException {
		/* 기본 정보 설정 */
		getCollectionSetting().setId(id);
		getCollectionSetting().setDescription(description);
		getCollectionSetting().setBaseDirectory(id);
		/* 기본 정보 설정 */

		/* 추가 정보 설정 */
		getCollectionSetting().setLargeFileChunksize(largeFileChunksize);
		getCollectionSetting().setBTreePageSize(bTreePageSize);
		getCollectionSetting().setServer(server);
		// This writes into the current repository setting object, so every holder of a reference
		// to it sees the new compress type.
		getCollectionSetting().getRepositorySetting().setCompressType(compressType);
		getCollectionSetting().getRepositorySetting().setDocumentPerSegment(documentPerSegment);
		/* 추가 정보 설정 */

		return getCollectionSetting();
	}
	
	
	/**
	 * Same as the seven-argument modifyCollection, plus indexBulkFactor. It has the same
	 * precondition that a repository setting already exists.
	 */
	public CollectionSetting modifyCollection(String id, String description, int indexBulkFactor, String largeFileChunksize, String bTreePageSize, String server, int documentPerSegment, String compressType)
			throws IRException {
		/* 기본 정보 설정 */
		getCollectionSetting().setId(id);
		getCollectionSetting().setDescription(description);
		getCollectionSetting().setBaseDirectory(id);
		/* 기본 정보 설정 */

		/* 추가 정보 설정 */
		getCollectionSetting().setIndexBulkFactor(indexBulkFactor);
		getCollectionSetting().setLargeFileChunksize(largeFileChunksize);
		getCollectionSetting().setBTreePageSize(bTreePageSize);
		getCollectionSetting().setServer(server);
		getCollectionSetting().getRepositorySetting().setCompressType(compressType);
		getCollectionSetting().getRepositorySetting().setDocumentPerSegment(documentPerSegment);
		/* 추가 정보 설정 */

		return getCollectionSetting();
	}

	/**
	 * Deletes the file at prefix + "/" + fileName and returns File.delete's result, which is false
	 * when the file is missing or cannot be removed. A manager made by the no-path factories has
	 * null prefix and fileName, which string concatenation turns into "null/null".
	 */
	public boolean removeCollection(String collectionID) throws IRException {
		File file = new File(prefix + "/" + fileName);
		return file.delete();
	}

	public static SingleCollectionSettingManager readFromFile(String prefix, String fileName) throws IRException {
		// Builds through the two-argument constructor, so it gets whatever loading SettingHandler
		// does for that form.
		return new SingleCollectionSettingManager(prefix, fileName);
	}

	/**
	 * Any IRException from taking over settingObject is passed on to the caller, so a failed read
	 * is not mistaken for an empty collection.
	 */
	public static SingleCollectionSettingManager readFromObject(String prefix, String fileName, Object settingObject) throws IRException {
		// The setting object is handed to SettingHandler unchanged; getCollectionSetting later
		// casts it, so it should be a CollectionSetting.
		return new SingleCollectionSettingManager(prefix, fileName, settingObject);
	}

	public static SingleCollectionSettingManager readFromObject(Object settingObject) throws IRException {
		// Null prefix and fileName mean the manager has no file location of its own.
		return readFromObject(null, null, settingObject);
	}

	/**
	 * Starts from an empty CollectionSetting made by the shared factory, so the lists are empty
	 * and no repository or mirror setting is present until frame or initMirrorSetting adds one.
	 */
	public static SingleCollectionSettingManager create(String prefix, String fileName) throws IRException {
		try {
			CollectionSetting settingObj = OF.createCollectionSetting();
			return new SingleCollectionSettingManager(prefix, fileName, settingObj);
		} catch (JAXBException e) {
			// The message names the target path so that a failed create can be traced. With the
			// no-argument create it reads "null/null".
			throw new IRException((byte) 2, "JAXBException is occurred during createing setting object : " + prefix + "/" + fileName + ".", e);
		}
	}

	public static SingleCollectionSettingManager create() throws IRException {
		// Gives a manager with no file location; calling removeCollection on it points at
		// "null/null".
		return create(null, null);
	}

	/**
	 * This returns the list that addSchemaSetting and clearAllSchemaSetting themselves change, so
	 * edits through it change the collection directly.
	 */
	public List getAllSchemaSetting() {
		return getCollectionSetting().getSchemaSetting();
	}

	public void clearAllSchemaSetting() {
		getCollectionSetting().getSchemaSetting().clear();
	}

	/**
	 * The id is stored upper-cased, so "title" is kept as "TITLE". The method always returns true
	 * when it completes; a failure shows up as an exception instead.
	 */
	public boolean addSchemaSetting(String schemaID, String description, boolean isAllowNull, boolean isIdField, boolean isMultiple, boolean isMutable, int precision, boolean strictCheck, String type,
			String defaultValue, String deliminator, int multipleValueSize) throws IRException {

		// A null schemaID throws NullPointerException here, before anything is built.
		schemaID = schemaID.toUpperCase();

		ObjectFactory objectFactory = new ObjectFactory();

		try {
			SchemaSetting schemaSetting = objectFactory.createSchemaSetting();

			schemaSetting.setId(schemaID);
			schemaSetting.setDescription(description);
			schemaSetting.setAllowNull(isAllowNull);
			schemaSetting.setIdField(isIdField);
			schemaSetting.setMultiple(isMultiple);
			schemaSetting.setMutable(isMutable);
			schemaSetting.setPrecision(precision);
			schemaSetting.setStrictCheck(strictCheck);
			schemaSetting.setType(type);
			schemaSetting.setDefaultValue(defaultValue);
			schemaSetting.setDeliminator(deliminator);
			schemaSetting.setMultipleValueSize(multipleValueSize);

			// The filter sees the list before the new entry is appended, so it only compares
			// against existing schemas. If it throws, nothing has been added yet.
			FILTER.excute(getAllSchemaSetting(), schemaSetting);

			// There is no duplicate check at this point, and getSchemaSetting returns the first of
			// several matching ids.
			getCollectionSetting().getSchemaSetting().add(schemaSetting);

		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during adding a schema : " + schemaID + ".", e);
		}

		return true;
	}

	/**
	 * Both sides are upper-cased, so "Title" finds a stored "TITLE" or "title". Returns the live
	 * stored object, or null when nothing matches. A null argument throws NullPointerException.
	 */
	public SchemaSetting getSchemaSetting(String schemaID) {

		schemaID = schemaID.toUpperCase();

		for (int i = 0; i < getCollectionSetting().getSchemaSetting().size(); i++) {
			SchemaSetting ss = (SchemaSetting) getCollectionSetting().getSchemaSetting().get(i);
			// A stored entry whose id is null would throw NullPointerException here, before any
			// later entry is checked.
			if (ss.getId().toUpperCase().equals(schemaID)) {
				return ss;
			}
		}

		return null;
	}

	/**
	 * Case-insensitive match that returns the first hit or null. The modifyIndexSetting overloads
	 * depend on it and fail when it returns null.
	 */
	public IndexSetting getIndexSetting(String indexID) {
		indexID = indexID.toUpperCase();

		for (int i = 0; i < getCollectionSetting().getIndexSetting().size(); i++) {
			IndexSetting indexSetting = (IndexSetting) getCollectionSetting().getIndexSetting().get(i);
			if (indexSetting.getId().toUpperCase().equals(indexID)) {
				return indexSetting;
			}
		}

		return null;
	}

	/**
	 * The index id is stored as given, not upper-cased; lookups still find it regardless of case.
	 * Nothing stops a second index with the same id from being appended.
	 */
	public void addIndexSetting(String indexID, String server, String description, String extractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap,
			float maxDFRate) throws IRException {

		try {
			ObjectFactory objectFactory = new ObjectFactory();
			IndexSetting indexSetting = null;

			indexSetting = objectFactory.createIndexSetting();

			List indexFields = indexSetting.getIndexField();
			// Index fields keep the order of schemaIDList. For example, {"TITLE","BODY"} gives two
			// fields in that order. A null array throws here, before the setting is attached, so
			// the collection is unchanged.
			for (int i = 0; i < schemaIDList.length; i++) {
				IndexField indexField = objectFactory.createIndexField();
				indexField.setId(schemaIDList[i]);

				indexFields.add(indexField);
			}

			indexSetting.setId(indexID);
			indexSetting.setDescription(description);
			indexSetting.setExtractor(extractor);
			indexSetting.setWeight(weight);
			indexSetting.setUseEngMap(useEngMap);
			indexSetting.setUseHanjaMap(useHanjaMap);
			indexSetting.setUseSpCharMap(useSpCharMap);
			indexSetting.setMaxDFRate(maxDFRate);

			// Appending is the last step, so any exception thrown above leaves the collection's
			// index list untouched.
			getCollectionSetting().getIndexSetting().add(indexSetting);
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during adding a index setting: " + indexID + ".", e);
		}

	}

	/**
	 * Like the ten-argument form, but also sets the extractor option, the symbol map flag and the
	 * bigram synonym extractor. It does not set a delimiter, a cat-index flag or any user or
	 * search extractor.
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
			String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate) throws IRException {

		try {
			ObjectFactory objectFactory = new ObjectFactory();
			IndexSetting indexSetting = null;

			indexSetting = objectFactory.createIndexSetting();

			List indexFields = indexSetting.getIndexField();
			for (int i = 0; i < schemaIDList.length; i++) {
				IndexField indexField = objectFactory.createIndexField();
				indexField.setId(schemaIDList[i]);

				indexFields.add(indexField);
			}

			indexSetting.setId(indexID);
			indexSetting.setDescription(description);
			indexSetting.setExtractor(extractor);
			indexSetting.setExtractorOption(extractorOption);
			indexSetting.setUseExtractorSymbolMap(useExtractorSymbolMap);
			indexSetting.setBigramSynonymExtractor(bigramSynonymExtractor);
			indexSetting.setWeight(weight);
			indexSetting.setUseEngMap(useEngMap);
			indexSetting.setUseHanjaMap(useHanjaMap);
			indexSetting.setUseSpCharMap(useSpCharMap);
			indexSetting.setMaxDFRate(maxDFRate);

			getCollectionSetting().getIndexSetting().add(indexSetting);
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during adding a index setting: " + indexID + ".", e);
		}

	}

	/**
	 * Delegates with null index and search extractor classes, so no UserExtractor is attached.
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, String delimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor,
			int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, boolean isCatIndex) throws IRException {
		
		addIndexSetting(indexID, description, extractor, extractorOption, delimiter, useExtractorSymbolMap, bigramSynonymExtractor, 
				        weight, schemaIDList, useEngMap, useHanjaMap, useSpCharMap, maxDFRate, isCatIndex, null, null);
	}
	
	/**
	 * Delegates with null search extractor, option and delimiter, leaving those fields unset on
	 * the new index.
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, String delimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor,
			int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass) throws IRException {
		
		addIndexSetting(indexID, description, extractor, extractorOption, delimiter, useExtractorSymbolMap, bigramSynonymExtractor, 
				        weight, schemaIDList, useEngMap, useHanjaMap, useSpCharMap, maxDFRate, isCatIndex, indexExtClass, searchExtClass,
				        null, null, null);
	}
	
	/**
	 * Create a Index Setting
	 * 
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, String delimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor,
			int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass, 
			String searchExtractor, String searchExtractorOption, String searchExtractorDelim) throws IRException {

		// This is the full form that the shorter delimiter-bearing overloads funnel into. It
		// builds the whole IndexSetting before appending it, so a failure leaves the list
		// unchanged.
		try {
			ObjectFactory objectFactory = new ObjectFactory();
			IndexSetting indexSetting = null;

			indexSetting = objectFactory.createIndexSetting();

			List indexFields = indexSetting.getIndexField();
			for (int i = 0; i < schemaIDList.length; i++) {
				IndexField indexField = objectFactory.createIndexField();
				indexField.setId(schemaIDList[i]);

				indexFields.add(indexField);
			}
			
			// Both class names must be non-null. With only one of them supplied, no UserExtractor
			// is attached, and the single name is not stored anywhere.
			if(indexExtClass != null && searchExtClass != null) {
				UserExtractor userExtractor = objectFactory.createUserExtractor();
				userExtractor.setIndexClass(indexExtClass);
				userExtractor.setSearchClass(searchExtClass);
				indexSetting.setUserExtractor(userExtractor);
			}

			indexSetting.setId(indexID);
			indexSetting.setDescription(description);
			indexSetting.setExtractor(extractor);
			indexSetting.setExtractorOption(extractorOption);
			indexSetting.setDelim(delimiter);
			indexSetting.setUseExtractorSymbolMap(useExtractorSymbolMap);
			indexSetting.setBigramSynonymExtractor(bigramSynonymExtractor);
			indexSetting.setWeight(weight);
			indexSetting.setUseEngMap(useEngMap);
			indexSetting.setUseHanjaMap(useHanjaMap);
			indexSetting.setUseSpCharMap(useSpCharMap);
			indexSetting.setMaxDFRate(maxDFRate);
			indexSetting.setCatIndex(isCatIndex);
			indexSetting.setSearchExtractor(searchExtractor);
			indexSetting.setSearchExtractorOption(searchExtractorOption);
			indexSetting.setSearchExtractorDelim(searchExtractorDelim);

			// The setting joins the list only after every field is set, so readers of the list
			// never see a half-filled index.
			getCollectionSetting().getIndexSetting().add(indexSetting);
		} catch (JAXBException e) {
			throw new IRException((byte) 2,
					"JAXBException is occurred during adding a index setting: " + indexID + ".", e);
		}

	}

	/**
	 * The index must already exist; when getIndexSetting returns null, the first setter throws
	 * NullPointerException. Delimiter, cat-index, user extractor and search extractor fields are
	 * left untouched by this form.
	 */
	public void modifyIndexSetting(String indexID, String server, String description, String extractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap,
			float maxDFRate) throws IRException {

		IndexSetting indexSetting = getIndexSetting(indexID);
		ObjectFactory objectFactory = new ObjectFactory();

		indexSetting.setDescription(description);
		indexSetting.setExtractor(extractor);
		indexSetting.setWeight(weight);
		indexSetting.setUseEngMap(useEngMap);
		indexSetting.setUseHanjaMap(useHanjaMap);
		indexSetting.setUseSpCharMap(useSpCharMap);
		indexSetting.setMaxDFRate(maxDFRate);

		List indexFields = indexSetting.getIndexField();
		// The old field list is emptied before the new one is built. If createIndexField fails
		// partway through, the index keeps only the fields added before the failure, and the
		// scalar fields above are already changed.
		indexFields.clear();

		try {
			for (int i = 0; i < schemaIDs.length; i++) {
				IndexField field = objectFactory.createIndexField();
				field.setId(schemaIDs[i]);

				// The list was just cleared, so add(i, field) appends. For example, {"A","B"} ends
				// up as A then B.
				indexFields.add(i, field);
			}
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during modifying a index setting: " + indexID + ".", e);
		}

	}

	/**
	 * Like the ten-argument modify, but also updates the extractor option, the bigram synonym
	 * extractor and the symbol map flag. The delimiter, cat-index and extractor class fields keep
	 * their previous values.
	 */
	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight,
			String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate) throws IRException {

		IndexSetting indexSetting = getIndexSetting(indexID);
		ObjectFactory objectFactory = new ObjectFactory();

		indexSetting.setDescription(description);
		indexSetting.setExtractor(extractor);
		indexSetting.setExtractorOption(extractorOption);
		indexSetting.setBigramSynonymExtractor(bigramSynonymExtractor);
		indexSetting.setUseExtractorSymbolMap(useExtractorSymbolMap);
		indexSetting.setWeight(weight);
		indexSetting.setUseEngMap(useEngMap);
		indexSetting.setUseHanjaMap(useHanjaMap);
		indexSetting.setUseSpCharMap(useSpCharMap);
		indexSetting.setMaxDFRate(maxDFRate);

		List indexFields = indexSetting.getIndexField();
		indexFields.clear();

		try {
			for (int i = 0; i < schemaIDs.length; i++) {
				IndexField field = objectFactory.createIndexField();
				field.setId(schemaIDs[i]);

				indexFields.add(i, field);
			}
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during modifying a index setting: " + indexID + ".", e);
		}

	}
	
	/**
	 * Delegates with null extractor classes, and the full form then clears any existing
	 * UserExtractor.
	 */
	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, String extractorDelimiter, boolean useExtractorSymbolMap,
			String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, boolean isCatIndex) throws IRException {
		
		modifyIndexSetting(indexID, description, extractor, extractorOption, extractorDelimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight,
				           schemaIDs, useEngMap, useHanjaMap, useSpCharMap, maxDFRate, isCatIndex, null, null);
	}
	
	/**
	 * Delegates with null search extractor values, and the full form writes those nulls into the
	 * index, clearing the values it had before.
	 */
	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, String extractorDelimiter, boolean useExtractorSymbolMap,
			String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate,
			boolean isCatIndex, String indexExtClass, String searchExtClass) throws IRException {
		
		modifyIndexSetting(indexID, description, extractor, extractorOption, extractorDelimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight,
		           		   schemaIDs, useEngMap, useHanjaMap, useSpCharMap, maxDFRate, isCatIndex, indexExtClass, searchExtClass,
		           		   null, null, null);
		
	}
	
	/**
	 * Every field is overwritten, including the nullable ones, so callers must pass current values
	 * for anything they mean to keep. The index must exist, or the first setter throws
	 * NullPointerException.
	 */
	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, String extractorDelimiter, boolean useExtractorSymbolMap,
			String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, 
			boolean isCatIndex, String indexExtClass, String searchExtClass, String searchExtractor, String searchExtractorOption, String searchExtractorDelim) throws IRException {

		IndexSetting indexSetting = getIndexSetting(indexID);
		ObjectFactory objectFactory = new ObjectFactory();

		indexSetting.setDescription(description);
		indexSetting.setExtractor(extractor);
		indexSetting.setExtractorOption(extractorOption);
		indexSetting.setDelim(extractorDelimiter);
		indexSetting.setBigramSynonymExtractor(bigramSynonymExtractor);
		indexSetting.setUseExtractorSymbolMap(useExtractorSymbolMap);
		indexSetting.setWeight(weight);
		indexSetting.setUseEngMap(useEngMap);
		indexSetting.setUseHanjaMap(useHanjaMap);
		indexSetting.setUseSpCharMap(useSpCharMap);
		indexSetting.setMaxDFRate(maxDFRate);
		indexSetting.setCatIndex(isCatIndex);
		indexSetting.setSearchExtractor(searchExtractor);
		indexSetting.setSearchExtractorOption(searchExtractorOption);
		indexSetting.setSearchExtractorDelim(searchExtractorDelim);

		List indexFields = indexSetting.getIndexField();
		indexFields.clear();

		try {
			for (int i = 0; i < schemaIDs.length; i++) {
				IndexField field = objectFactory.createIndexField();
				field.setId(schemaIDs[i]);

				indexFields.add(i, field);
			}
			
			// Unlike the add path, the else branch removes an existing UserExtractor when either
			// class name is null, so a modify call without both names drops the user extractor.
			if(indexExtClass != null && searchExtClass != null) {
				UserExtractor userExtractor = objectFactory.createUserExtractor();
				userExtractor.setIndexClass(indexExtClass);
				userExtractor.setSearchClass(searchExtClass);
				indexSetting.setUserExtractor(userExtractor);
			} else {
				indexSetting.setUserExtractor(null);
			}
			
		} catch (JAXBException e) {
			throw new IRException((byte) 2,
					"JAXBException is occurred during modifying a index setting: " + indexID + ".", e);
		}

	}


	/**
	 * Only this removal tolerates a null id. The match is then tested with equals(null), which is
	 * false, so the method returns false without removing anything.
	 */
	public boolean removeSchemaSetting(String schemaID) {
		if (schemaID != null) {
			schemaID = schemaID.toUpperCase();
		}

		List schemaSettings = getCollectionSetting().getSchemaSetting();
		SchemaSetting schemaSetting = null;

		for (int i = 0; i < schemaSettings.size(); i++) {
			schemaSetting = (SchemaSetting) schemaSettings.get(i);

			if (schemaSetting.getId().toUpperCase().equals(schemaID)) {
				// Only the first matching entry is removed; any later duplicate with the same id
				// stays in the list.
				schemaSettings.remove(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * Case-insensitive, and removes the first match only. A null id throws NullPointerException at
	 * the upper-casing step.
	 */
	public boolean removeIndexSetting(String indexID) {

		indexID = indexID.toUpperCase();

		List indexSettings = getCollectionSetting().getIndexSetting();

		for (int i = 0; i < indexSettings.size(); i++) {
			IndexSetting indexSetting = (IndexSetting) indexSettings.get(i);

			if (indexSetting.getId().toUpperCase().equals(indexID)) {
				indexSettings.remove(i);
				return true;
			}
		}

		return false;
	}

	public List getAllIndexSetting() {
		return getCollectionSetting().getIndexSetting();
	}

	/******************** FILTER Setting ********************/

	public List getAllFilterSetting() {
		// Returns the same list that the filter add and remove methods change, so edits through it
		// change the collection.
		return getCollectionSetting().getFilterSetting();
	}

	/**
	 * Case-insensitive lookup that returns the first match or null. The modifyFilterSetting
	 * overloads use it and fail on null.
	 */
	public FilterSetting getFilterSetting(String filterID) {
		filterID = filterID.toUpperCase();

		for (int i = 0; i < getCollectionSetting().getFilterSetting().size(); i++) {
			FilterSetting filterSetting = (FilterSetting) getCollectionSetting().getFilterSetting().get(i);
			if (filterSetting.getId().toUpperCase().equals(filterID)) {
				return filterSetting;
			}
		}

		return null;
	}

	/**
	 * Delegates to the six-argument form; serverName is not passed on.
	 */
	public boolean addFilterSetting(String filterID, String serverName, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap)
			throws IRException {
		return addFilterSetting(filterID, description, filterFieldList, useEngMap, useHanjaMap, useSpCharMap);
	}

	/**
	 * The filter id is stored exactly as given, with no upper-casing, and duplicates are not
	 * checked. The method returns true on completion, and failures surface as IRException.
	 */
	public boolean addFilterSetting(String filterID, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {

		ObjectFactory of = new ObjectFactory();
		FilterSetting filterSetting = null;
		try {
			filterSetting = of.createFilterSetting();

			filterSetting.setId(filterID);
			filterSetting.setDescription(description);
			filterSetting.setUseEngMap(useEngMap);
			filterSetting.setUseHanjaMap(useHanjaMap);
			filterSetting.setUseSpCharMap(useSpCharMap);

			List originalFilterField = filterSetting.getFilterField();

			// Filter fields keep the array's order. A null array throws before the filter is
			// appended, so the collection is unchanged.
			for (int i = 0; i < filterFieldList.length; i++) {
				FilterField filterField = of.createFilterField();
				filterField.setId(filterFieldList[i]);
				originalFilterField.add(filterField);
			}

			getCollectionSetting().getFilterSetting().add(filterSetting);

		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during adding a filter setting: " + filterID + ".", e);
		}

		return true;
	}

	/**
	 * Here the id must match exactly, case included, unlike getFilterSetting. For example, a
	 * stored "Cat" is removed by "Cat" but not by "CAT".
	 */
	public boolean removeFilterSetting(String filterID) {

		FilterSetting filterSetting = null;

		for (int i = 0; i < this.getAllFilterSetting().size(); i++) {
			filterSetting = (FilterSetting) getAllFilterSetting().get(i);
			// Only the first exact match is removed, after which the method returns true.
			if (filterSetting.getId().equals(filterID)) {
				this.getAllFilterSetting().remove(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * Delegates to the six-argument form; serverName is not passed on.
	 */
	public boolean modifyFilterSetting(String filterID, String serverName, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap)
			throws IRException {
		return modifyFilterSetting(filterID, description, filterFieldList, useEngMap, useHanjaMap, useSpCharMap);
	}

	/**
	 * The filter must exist. A null result from getFilterSetting throws NullPointerException,
	 * which the catch below does not handle because it only catches JAXBException.
	 */
	public boolean modifyFilterSetting(String filterID, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		try {
			FilterSetting filterSetting = getFilterSetting(filterID);

			filterSetting.setDescription(description);
			filterSetting.setUseEngMap(useEngMap);
			filterSetting.setUseHanjaMap(useHanjaMap);
			filterSetting.setUseSpCharMap(useSpCharMap);

			List ffl = filterSetting.getFilterField();
			// Clearing before rebuilding means a failure in createFilterField leaves only the
			// fields that were created before it.
			ffl.clear();

			ObjectFactory of = new ObjectFactory();

			for (int i = 0; i < filterFieldList.length; i++) {
				FilterField filterField = of.createFilterField();

				filterField.setId(filterFieldList[i]);

				ffl.add(filterField);
			}
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during modifying a filter setting: " + filterID + ".", e);
		}
		return true;
	}

	/******************** FILTER Setting ********************/

	/******************** GROUP Setting ********************/

	public List getAllGroupSetting() {
		// Returns the list that the group methods change, so edits through it change the
		// collection.
		return getCollectionSetting().getGroupSetting();
	}

	/**
	 * Case-insensitive lookup that returns the first match or null. modifyGroupSetting depends on
	 * it.
	 */
	public GroupSetting getGroupSetting(String groupID) {
		groupID = groupID.toUpperCase();

		for (int i = 0; i < getCollectionSetting().getGroupSetting().size(); i++) {
			GroupSetting groupSetting = (GroupSetting) getCollectionSetting().getGroupSetting().get(i);
			if (groupSetting.getId().toUpperCase().equals(groupID)) {
				return groupSetting;
			}
		}

		return null;
	}

	/**
	 * Delegates to the six-argument form; serverName is not passed on.
	 */
	public boolean addGroupSetting(String groupID, String serverName, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		return addGroupSetting(groupID, description, groupFieldList, useEngMap, useHanjaMap, useSpCharMap);
	}

	/**
	 * Same build-then-append order as addFilterSetting: the group id is stored as given, fields
	 * keep the array's order, and the group is appended only after all fields are built.
	 */
	public boolean addGroupSetting(String groupID, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {

		ObjectFactory of = new ObjectFactory();
		GroupSetting groupSetting = null;
		try {
			groupSetting = of.createGroupSetting();

			groupSetting.setId(groupID);
			groupSetting.setDescription(description);
			groupSetting.setUseEngMap(useEngMap);
			groupSetting.setUseHanjaMap(useHanjaMap);
			groupSetting.setUseSpCharMap(useSpCharMap);

			List originalGroupField = groupSetting.getGroupField();

			for (int i = 0; i < groupFieldList.length; i++) {
				GroupField groupField = of.createGroupField();
				groupField.setId(groupFieldList[i]);
				originalGroupField.add(groupField);
			}

			getCollectionSetting().getGroupSetting().add(groupSetting);

		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during adding a group setting: " + groupID + ".", e);
		}

		return true;
	}

	public boolean modifyGroupSetting(String groupID, String serverName, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap)
			throws IRException {
		return modifyGroupSetting(groupID, description, groupFieldList, useEngMap, useHanjaMap, useSpCharMap);
	}

	/**
	 * The group is fetched before the try, so a missing group throws NullPointerException at the
	 * first setter rather than an IRException.
	 */
	public boolean modifyGroupSetting(String groupID, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		ObjectFactory of = new ObjectFactory();
		GroupSetting groupSetting = getGroupSetting(groupID);
		try {
			groupSetting.setDescription(description);
			groupSetting.setUseEngMap(useEngMap);
			groupSetting.setUseHanjaMap(useHanjaMap);
			groupSetting.setUseSpCharMap(useSpCharMap);
			// getGroupField is read on each use rather than held in a local variable, but since it
			// is the same list, the clear and the adds below work on one list.
			groupSetting.getGroupField().clear();

			for (int i = 0; i < groupFieldList.length; i++) {
				GroupField groupField = of.createGroupField();

				groupField.setId(groupFieldList[i]);

				groupSetting.getGroupField().add(groupField);
			}
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during modifying a group setting: " + groupID + ".", e);
		}

		return true;
	}

	/**
	 * Case-insensitive, so "genre" removes a stored "GENRE". Removes the first match only; a null
	 * id throws NullPointerException.
	 */
	public boolean removeGroupSetting(String groupID) {
		groupID = groupID.toUpperCase();
		GroupSetting groupSetting = null;

		for (int i = 0; i < this.getAllGroupSetting().size(); i++) {
			groupSetting = (GroupSetting) getAllGroupSetting().get(i);
			if (groupSetting.getId().toUpperCase().equals(groupID)) {
				this.getAllGroupSetting().remove(i);
				return true;
			}
		}

		return false;
	}

	/******************** GROUP Setting ********************/

	/******************** SORT Setting ********************/

	public List getAllSortSetting() {
		// Returns the list that the sort add and remove methods change.
		return getCollectionSetting().getSortSetting();
	}

	/**
	 * Case-insensitive lookup that returns the first match or null. modifySortSetting uses it
	 * without a null check.
	 */
	public SortSetting getSortSetting(String sortID) {
		sortID = sortID.toUpperCase();

		for (int i = 0; i < getCollectionSetting().getSortSetting().size(); i++) {
			SortSetting sortSetting = (SortSetting) getCollectionSetting().getSortSetting().get(i);
			if (sortSetting.getId().toUpperCase().equals(sortID)) {
				return sortSetting;
			}
		}

		return null;
	}

	/**
	 * Delegates to the six-argument form; server is not passed on.
	 */
	public boolean addSortSetting(String sortID, String server, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		return addSortSetting(sortID, description, sortFieldList, useEngMap, useHanjaMap, useSpCharMap);
	}

	/**
	 * Each row of sortFieldList is read as {id, order}. For example, {{"F1","O1"},{"F2","O2"}}
	 * gives two SortFields in that order. A row shorter than two entries throws
	 * ArrayIndexOutOfBoundsException before the sort is appended.
	 */
	public boolean addSortSetting(String sortID, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {

		try {
			ObjectFactory objectFactory = new ObjectFactory();
			SortSetting sortSetting = objectFactory.createSortSetting();

			sortSetting.setId(sortID);
			sortSetting.setDescription(description);
			sortSetting.setUseEngMap(useEngMap);
			sortSetting.setUseHanjaMap(useHanjaMap);
			sortSetting.setUseSpCharMap(useSpCharMap);

			for (int i = 0; i < sortFieldList.length; i++) {
				SortField sortField = objectFactory.createSortField();

				sortField.setId(sortFieldList[i][0]);
				sortField.setOrder(sortFieldList[i][1]);

				sortSetting.getSortField().add(sortField);
			}

			// Appending goes through getAllSortSetting, which returns the same list as
			// getCollectionSetting().getSortSetting().
			this.getAllSortSetting().add(sortSetting);
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during adding a sort setting: " + sortID + ".", e);
		}

		return true;
	}

	/**
	 * Delegates to the six-argument form; server is not passed on.
	 */
	public boolean modifySortSetting(String sortID, String server, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		return modifySortSetting(sortID, description, sortFieldList, useEngMap, useHanjaMap, useSpCharMap);
	}

	/**
	 * The sort must exist, or the first setter throws NullPointerException. Its old fields are
	 * cleared before the rows are read, so a short row or a factory failure leaves the sort with
	 * only the fields added before that point.
	 */
	public boolean modifySortSetting(String sortID, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		SortSetting sortSetting = getSortSetting(sortID);
		ObjectFactory objectFactory = new ObjectFactory();

		sortSetting.setDescription(description);
		sortSetting.setUseEngMap(useEngMap);
		sortSetting.setUseHanjaMap(useHanjaMap);
		sortSetting.setUseSpCharMap(useSpCharMap);
		sortSetting.getSortField().clear();

		try {
			for (int i = 0; i < sortFieldList.length; i++) {
				SortField sortField = objectFactory.createSortField();

				sortField.setId(sortFieldList[i][0]);
				sortField.setOrder(sortFieldList[i][1]);

				sortSetting.getSortField().add(sortField);
			}
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during modifying a sort setting: " + sortID + ".", e);
		}

		return true;
	}

	/**
	 * Case-insensitive, and removes the first match only. A null id throws NullPointerException.
	 */
	public boolean removeSortSetting(String sortID) {
		sortID = sortID.toUpperCase();

		List sortSettings = getCollectionSetting().getSortSetting();

		for (int i = 0; i < sortSettings.size(); i++) {
			SortSetting sortSetting = (SortSetting) sortSettings.get(i);

			if (sortSetting.getId().toUpperCase().equals(sortID)) {
				sortSettings.remove(i);
				return true;
			}
		}

		return false;
	}

	/******************** SORT Setting ********************/

	public boolean setAdvancedSetting(String bTreePageSize, String largeFileChunkSize, int documentPerSegment, String compressType) {
		// Updates the page size, the chunk size and the repository values in place without
		// creating anything, and always returns true.
		getCollectionSetting().setBTreePageSize(bTreePageSize);
		getCollectionSetting().setLargeFileChunksize(largeFileChunkSize);

		// The repository setting must already exist, which is the case after frame; a manager from
		// create() has none until frame runs, so this line then yields null and the next one
		// throws.
		RepositorySettingType repositorySetting = getCollectionSetting().getRepositorySetting();

		repositorySetting.setDocumentPerSegment(documentPerSegment);
		repositorySetting.setCompressType(compressType);

		return true;
	}

	/**
	 * Copies every field except the id from target onto the stored schema whose id matches
	 * target's, ignoring case. It returns the stored object, or null if no schema matches. target
	 * itself is never added to the list.
	 */
	public SchemaSetting modifySchemaSetting(SchemaSetting target) throws IRException {

		for (int i = 0; i < getCollectionSetting().getSchemaSetting().size(); i++) {
			SchemaSetting schemaSetting = (SchemaSetting) getCollectionSetting().getSchemaSetting().get(i);

			// target's id must not be null, since it is upper-cased on each pass of the loop.
			if (schemaSetting.getId().toUpperCase().equals(target.getId().toUpperCase())) {
				schemaSetting.setDefaultValue(target.getDefaultValue());
				schemaSetting.setDeliminator(target.getDeliminator());
				schemaSetting.setDescription(target.getDescription());
				schemaSetting.setAllowNull(target.isAllowNull());
				schemaSetting.setIdField(target.isIdField());
				schemaSetting.setMultiple(target.isMultiple());
				schemaSetting.setMutable(target.isMutable());
				schemaSetting.setPrecision(target.getPrecision());
				schemaSetting.setStrictCheck(target.isStrictCheck());
				schemaSetting.setType(target.getType());
				schemaSetting.setMultipleValueSize(target.getMultipleValueSize());

				return schemaSetting;
			}
		}

		return null;
	}

	/**
	 * Overwrites every field of the schema named schemaID, ignoring case, and returns that stored
	 * object, or null when it is absent. The MacroSchemaFilter pass that addSchemaSetting runs is
	 * not applied here.
	 */
	public SchemaSetting modifySchemaSetting(String schemaID, String description, boolean isAllowNull, boolean isIdField, boolean isMultiple, boolean isMutable, int precision, boolean strictCheck,
			String type, String defaultValue, String deliminator, int multipleValueSize) throws IRException {

		SchemaSetting schemaSetting = getSchemaSetting(schemaID);
		if (schemaSetting == null) {
			return null;
		}

		schemaSetting.setDefaultValue(defaultValue);
		schemaSetting.setDeliminator(deliminator);
		schemaSetting.setDescription(description);
		schemaSetting.setAllowNull(isAllowNull);
		schemaSetting.setIdField(isIdField);
		schemaSetting.setMultiple(isMultiple);
		schemaSetting.setMutable(isMutable);
		schemaSetting.setPrecision(precision);
		schemaSetting.setStrictCheck(strictCheck);
		schemaSetting.setType(type);
		schemaSetting.setMultipleValueSize(multipleValueSize);

		return schemaSetting;

	}

	/**
	 * Despite its name, filterout reports presence: it returns true when the mirror setting holds
	 * a mirror whose name equals servername exactly, case included, and false when the setting is
	 * null or no mirror matches.
	 */
	static class MirrorFilter {
		public static boolean filterout(MirrorSettingType exists, String servername) {
			// This null check is what lets hasMirror run before initMirrorSetting has ever been
			// called.
			if (exists == null) {
				return false;
			}

			for (int i = 0; i < exists.getMirror().size(); i++) {
				MirrorType mt = (MirrorType) exists.getMirror().get(i);
				if (mt.getName().equals(servername)) {
					return true;
				}
			}

			return false;
		}

	}

	/* MIRROR SETTING */

	public void setUseMirror(boolean useMirror) throws JAXBException {
		// Throws NullPointerException when no mirror setting exists; call initMirrorSetting first.
		MirrorSettingType mirrorSetting = getCollectionSetting().getMirrorSetting();
		mirrorSetting.setUseMirror(useMirror);
	}

	/**
	 * The mirror is appended without a duplicate check and always returns true. The mirror setting
	 * must already exist.
	 */
	public boolean addMirror(String name, boolean repository) throws JAXBException {
		MirrorType mirror = createMirror(name, repository);
		getMirrorSetting().getMirror().add(mirror);

		return true;
	}

	/**
	 * Builds a detached MirrorType from the shared factory; it is not added to any list until
	 * addMirror adds it.
	 */
	public MirrorType createMirror(String name, boolean repository) throws JAXBException {
		MirrorType mirror = OF.createMirrorType();
		mirror.setName(name);
		mirror.setHasRepository(repository);
		return mirror;
	}

	/**
	 * True when a mirror with this exact name is registered; false when none is, or when there is
	 * no mirror setting at all.
	 */
	public boolean hasMirror(String name) {
		// Null-safe: a collection without a mirror setting simply answers false through
		// MirrorFilter.
		CollectionSetting collectionSetting = getCollectionSetting();

		MirrorSettingType mirrorSetting = collectionSetting.getMirrorSetting();

		if (MirrorFilter.filterout(mirrorSetting, name)) {
			return true;
		}

		return false;
	}

	public MirrorSettingType getMirrorSetting() {
		CollectionSetting collectionSetting = getCollectionSetting();
		return collectionSetting.getMirrorSetting();
	}

	/**
	 * Lets callers decide whether initMirrorSetting is needed before they use the other mirror
	 * methods.
	 */
	public boolean hasMirrorSetting() {

		if (this.getMirrorSetting() != null) {
			return true;
		}

		return false;
	}

	/**
	 * Replaces any existing mirror setting with an empty one, so mirrors registered earlier are
	 * dropped. Calling it a second time therefore resets the list.
	 */
	public void initMirrorSetting() throws JAXBException {
		MirrorSettingType mirrorSetting = OF.createMirrorSettingType();
		getCollectionSetting().setMirrorSetting(mirrorSetting);
	}

	/**
	 * Implemented as remove-then-add. If no mirror has this name, removeMirror returns false,
	 * addMirror is skipped by short-circuit evaluation, and nothing changes. A modified mirror
	 * moves to the end: [A, B] becomes [B, A].
	 */
	public boolean modifyMirror(String name, boolean repository) throws JAXBException {

		if (removeMirror(name) && addMirror(name, repository)) {
			return true;
		}

		return false;
	}

	/**
	 * Uses an exact, case-sensitive name match and removes only the first match. It needs an
	 * existing mirror setting, or it throws NullPointerException.
	 */
	public boolean removeMirror(String name) {
		List mirrors = getMirrorSetting().getMirror();

		for (int i = 0; i < mirrors.size(); i++) {
			MirrorType mirror = (MirrorType) mirrors.get(i);
			if (mirror.getName().equals(name)) {
				mirrors.remove(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * Exact, case-sensitive match that returns the live stored mirror or null. A missing mirror
	 * setting throws NullPointerException.
	 */
	public MirrorType getMirror(String name) {

		List mirrors = getCollectionSetting().getMirrorSetting().getMirror();

		for (int i = 0; i < mirrors.size(); i++) {
			MirrorType mt = (MirrorType) mirrors.get(i);
			if (mt.getName().equals(name)) {
				return mt;
			}
		}

		return null;
	}

	/* MIRROR SETTING */

	@Override
	public Transmitable getInstance() {
		// Returns a new manager from the no-argument constructor; it does not share this manager's
		// setting object.
		return new SingleCollectionSettingManager();
	}

	@Override
	public String getPackageName() {
		// Names the package of CollectionSetting, ObjectFactory and the other setting types
		// imported above.
		return "com.seldatix.ir.common.setting.collection";
	}

}
