/*
 * Edits one collection's settings in place: the CollectionSetting held by the SettingHandler base
 * class, reached through getCollectionSetting. Its schema, index, filter, group, sort,
 * document-info and category lists, and its union, join and mirror sub-settings, are read and
 * changed directly. New entries are built with the setting package's JAXB ObjectFactory and
 * appended to the live lists, so anyone holding a list returned here sees each change at once.
 * Lookups scan a list from the start and return the first match, most of them ignoring case. A
 * sub-setting must exist before its section is used (frame creates the repository, union and join
 * parts, initMirrorSetting the mirror part), or the accessors dereference null. The static
 * factories build managers over a file location, a given object, or a fresh empty
 * CollectionSetting.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.BasisCollection;
import com.seldatix.ir.common.setting.collection.BasisMapping;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.DocumentInfoSetting;
import com.seldatix.ir.common.setting.collection.FilterField;
import com.seldatix.ir.common.setting.collection.FilterFieldId;
import com.seldatix.ir.common.setting.collection.FilterSetting;
import com.seldatix.ir.common.setting.collection.GroupField;
import com.seldatix.ir.common.setting.collection.GroupFieldId;
import com.seldatix.ir.common.setting.collection.GroupSetting;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.common.setting.collection.IndexFieldId;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.JoinMapping;
import com.seldatix.ir.common.setting.collection.JoinSetting;
import com.seldatix.ir.common.setting.collection.MappedFilter;
import com.seldatix.ir.common.setting.collection.MappedFilterType;
import com.seldatix.ir.common.setting.collection.MappedGroup;
import com.seldatix.ir.common.setting.collection.MappedGroupType;
import com.seldatix.ir.common.setting.collection.MappedIndex;
import com.seldatix.ir.common.setting.collection.MappedIndexType;
import com.seldatix.ir.common.setting.collection.MappedSchema;
import com.seldatix.ir.common.setting.collection.MappedSchemaType;
import com.seldatix.ir.common.setting.collection.MappedSort;
import com.seldatix.ir.common.setting.collection.MappedSortType;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collection.MirrorType;
import com.seldatix.ir.common.setting.collection.ObjectFactory;
import com.seldatix.ir.common.setting.collection.Reference;
import com.seldatix.ir.common.setting.collection.RepositorySetting;
import com.seldatix.ir.common.setting.collection.RepositorySettingType;
import com.seldatix.ir.common.setting.collection.SchemaFieldId;
import com.seldatix.ir.common.setting.collection.SchemaMappingSetting;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.common.setting.collection.SortField;
import com.seldatix.ir.common.setting.collection.SortFieldId;
import com.seldatix.ir.common.setting.collection.SortSetting;
import com.seldatix.ir.common.setting.collection.SupportCollection;
import com.seldatix.ir.common.setting.collection.SupportMapping;
import com.seldatix.ir.common.setting.collection.UnionSetting;
import com.seldatix.ir.common.setting.collection.UserExtractor;
import com.seldatix.ir.common.setting.collection.impl.FilterFieldIdImpl;
import com.seldatix.ir.common.setting.collection.impl.GroupFieldIdImpl;
import com.seldatix.ir.common.setting.collection.impl.IndexFieldIdImpl;
import com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl;
import com.seldatix.ir.common.setting.collection.impl.SortFieldIdImpl;
import com.seldatix.ir.common.setting.manager.filter.MacroSchemaFilter;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBException;

public class SingleCollectionSettingManager extends SettingHandler {
	
	/**
	 * Shared by every manager instance. addSchemaSetting hands it the current schema list and each
	 * new schema entry before that entry is appended.
	 */
	static MacroSchemaFilter FILTER = new MacroSchemaFilter();
	/**
	 * Shared factory used by frame, create, createMirror and initMirrorSetting; the other builders
	 * make their own ObjectFactory on each call.
	 */
	private static ObjectFactory OF = new ObjectFactory();
	
	/**
	 * Sets no setting object here; getInstance uses this form to get a blank instance.
	 */
	public SingleCollectionSettingManager() {

	}

	/**
	 * Passes the file location to the superclass, which is in charge of producing the setting
	 * object that getCollectionSetting later casts.
	 */
	public SingleCollectionSettingManager(final String prefix, final String fileName) throws IRException {
		super(prefix, fileName);
	}

	/**
	 * Wraps a settings object the caller already has. readFromObject catches an IRException from
	 * this constructor and falls back to an empty setting.
	 */
	public SingleCollectionSettingManager(final String prefix, final String fileName, final Object settingObj) throws IRException {
		super(prefix, fileName, settingObj);
	}

	/**
	 * Short form with join and union off. It fills the rest with fixed defaults: indexBulkFactor
	 * 1000, large-file chunk size "1G", B-tree page size "8K", documentPerSegment 0 and compress
	 * type "DEFAULT".
	 */
	public CollectionSetting frame(final String id, final String description, final String server, final boolean useDBWatcher) throws IRException {
		return frame(id, false, false, description, 1000, "1G", "8K", server, 0, "DEFAULT", useDBWatcher);
	}

	/**
	 * Same fixed defaults as the shorter frame, but the caller picks the join and union flags, so
	 * the matching sub-settings are created as well.
	 */
	public CollectionSetting frame(final String id, boolean useJoin, boolean useUnion, final String description, final String server, final boolean useDBWatcher) throws IRException {
		return frame(id, useJoin, useUnion, description, 1000, "1G", "8K", server, 0, "DEFAULT", useDBWatcher);
	}
	
	/**
	 * Fills the basic fields but leaves indexBulkFactor and the join and union flags as they were.
	 * It replaces any existing repository setting with a new one. A JAXBException is rethrown as
	 * an IRException keyed by the collection id through ProfileKey.
	 */
	public CollectionSetting frame(final String id, final String description, final String largeFileChunksize, final String bTreePageSize, final String server, final int documentPerSegment, final String compressType, final boolean useDBWatcher) throws IRException {
		try {
			getCollectionSetting().setId(id);
			getCollectionSetting().setDescription(description);
			// The base directory always equals the id; for example, id "news" gives base directory
			// "news".
			getCollectionSetting().setBaseDirectory(id);
			getCollectionSetting().setLargeFileChunksize(largeFileChunksize);
			getCollectionSetting().setBTreePageSize(bTreePageSize);
			getCollectionSetting().setUseDBWatcher(useDBWatcher);
			getCollectionSetting().setServer(server);
			
			// A new repository setting replaces the old one. modifyCollection and
			// setAdvancedSetting both dereference this object, so a frame call has to come before
			// them.
			RepositorySetting repositorySetting = OF.createRepositorySetting();
			repositorySetting.setCompressType(compressType);
			repositorySetting.setDocumentPerSegment(documentPerSegment);
			getCollectionSetting().setRepositorySetting(repositorySetting);
			return getCollectionSetting();
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a collection.", ProfileKey.getKey(id), e);
		}
	}
	
	/**
	 * Full form that the other frames reach. It sets every top-level field, installs a new
	 * repository setting, and creates union and join sub-settings only for the flags that are
	 * true. It returns the same CollectionSetting object the manager holds, not a copy.
	 */
	public CollectionSetting frame(final String id, boolean useJoin, boolean useUnion, final String description, final int indexBulkFactor, final String largeFileChunksize, final String bTreePageSize, final String server, final int documentPerSegment, final String compressType, final boolean useDBWatcher) throws IRException {
		try {
			getCollectionSetting().setId(id);
			getCollectionSetting().setJoin(useJoin);
			getCollectionSetting().setUnion(useUnion);
			getCollectionSetting().setDescription(description);
			getCollectionSetting().setBaseDirectory(id);
			getCollectionSetting().setIndexBulkFactor(indexBulkFactor);
			getCollectionSetting().setLargeFileChunksize(largeFileChunksize);
			getCollectionSetting().setBTreePageSize(bTreePageSize);
			getCollectionSetting().setUseDBWatcher(useDBWatcher);
			getCollectionSetting().setServer(server);

			RepositorySetting repositorySetting = OF.createRepositorySetting();
			repositorySetting.setCompressType(compressType);
			repositorySetting.setDocumentPerSegment(documentPerSegment);
			getCollectionSetting().setRepositorySetting(repositorySetting);
			
			// An empty UnionSetting is created only when the flag is on. With the flag off, an
			// existing union sub-setting is left in place and only the flag changes. The union
			// accessors further down all go through getUnionSetting, so they need this object to
			// exist.
			if(useUnion) {
				UnionSetting unionSetting = OF.createUnionSetting();
				getCollectionSetting().setUnionSetting(unionSetting);
			}

			// Same rule for joins: the join accessors dereference getJoinSetting(), so a
			// collection framed with useJoin false has no join sub-setting for them to use.
			if(useJoin) {
				JoinSetting joinSetting = OF.createJoinSetting();
				getCollectionSetting().setJoinSetting(joinSetting);
			
			}
			
			return getCollectionSetting();
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a collection.", ProfileKey.getKey(id), e);
		}
	}

	/**
	 * Every method here goes through this cast, so each call reads whatever object the base
	 * handler holds at that moment. If the handler holds a different type, a ClassCastException
	 * follows.
	 */
	public CollectionSetting getCollectionSetting() {
		return (CollectionSetting) getSettingObject();
	}
	
	/**
	 * Updates the basic fields and the existing repository setting in place. indexBulkFactor and
	 * the join and union flags stay as they were. If frame never ran, getRepositorySetting()
	 * returns nothing to modify.
	 */
	public CollectionSetting modifyCollection(final String id, final String description, final String largeFileChunksize, final String bTreePageSize, final String server, final int documentPerSegment, final String compressType) throws IRException {
		getCollectionSetting().setId(id);
		getCollectionSetting().setDescription(description);
		getCollectionSetting().setBaseDirectory(id);
		getCollectionSetting().setLargeFileChunksize(largeFileChunksize);
		getCollectionSetting().setBTreePageSize(bTreePageSize);
		getCollectionSetting().setServer(server);
		getCollectionSetting().getRepositorySetting().setCompressType(compressType);
		getCollectionSetting().getRepositorySetting().setDocumentPerSegment(documentPerSegment);
		return getCollectionSetting();
	}

	/**
	 * Overwrites both the join and union flags, but unlike frame it does not create UnionSetting
	 * or JoinSetting objects when a flag turns on. Turning a flag on here therefore does not make
	 * the union or join accessors usable.
	 */
	public CollectionSetting modifyCollection(final String id, final String description, final int indexBulkFactor, final String largeFileChunksize, final String bTreePageSize, final String server, final int documentPerSegment, final String compressType, final boolean useJoin,final boolean useUnion) throws IRException {
		getCollectionSetting().setId(id);
		getCollectionSetting().setDescription(description);
		getCollectionSetting().setBaseDirectory(id);
		getCollectionSetting().setIndexBulkFactor(indexBulkFactor);
		getCollectionSetting().setLargeFileChunksize(largeFileChunksize);
		getCollectionSetting().setBTreePageSize(bTreePageSize);
		getCollectionSetting().setServer(server);
		getCollectionSetting().getRepositorySetting().setCompressType(compressType);
		getCollectionSetting().getRepositorySetting().setDocumentPerSegment(documentPerSegment);
		getCollectionSetting().setJoin(useJoin);
		getCollectionSetting().setUnion(useUnion);
		return getCollectionSetting();
	}

	
	/**
	 * Delegates with useJoin and useUnion both false. So calling this form on a collection framed
	 * with joins, for example, clears its join flag.
	 */
	public CollectionSetting modifyCollection(final String id, final String description, final int indexBulkFactor, final String largeFileChunksize, final String bTreePageSize, final String server, final int documentPerSegment, final String compressType) throws IRException {
		return modifyCollection(id, description, indexBulkFactor, largeFileChunksize, bTreePageSize, server, documentPerSegment, compressType, false, false);
	}
	
	/**
	 * Deletes the file at prefix + "/" + fileName. It returns File.delete's result, which is false
	 * when the file is absent or cannot be removed. The in-memory setting object is not touched.
	 */
	public boolean removeCollection(String collectionID) throws IRException {
		File file = new File(prefix + "/" + this.fileName);
		return file.delete();
	}

	/**
	 * Loading is left to the two-argument constructor and its superclass; an IRException from
	 * there passes straight to the caller.
	 */
	public static SingleCollectionSettingManager readFromFile(String prefix, String fileName) throws IRException {
		return new SingleCollectionSettingManager(prefix, fileName);
	}
	
	/**
	 * If wrapping the given object fails with an IRException, the object is discarded and a
	 * manager over a new empty CollectionSetting is returned, using the same prefix and file name.
	 */
	public static SingleCollectionSettingManager readFromObject(String prefix, final String fileName, final Object settingObject) throws IRException {
		try {
			return new SingleCollectionSettingManager(prefix, fileName, settingObject);
		} catch (IRException e) {
			return create(prefix, fileName);
		}
	}

	/**
	 * Uses no prefix or file name, so the manager has no file location of its own.
	 */
	public static SingleCollectionSettingManager readFromObject(final Object settingObject) throws IRException {
		return readFromObject(null, null, settingObject);
	}

	/**
	 * Builds a new empty CollectionSetting through the shared factory and wraps it. A
	 * JAXBException becomes an IRException whose message names prefix/filename.
	 */
	public static SingleCollectionSettingManager create(final String prefix, final String filename) throws IRException {
		try {
			CollectionSetting settingObj = OF.createCollectionSetting();
			return (new SingleCollectionSettingManager(prefix, filename, settingObj));
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during createing setting object : " + prefix + "/" + filename + ".", e);
		}
	}

	/**
	 * Empty manager with a null prefix and file name.
	 */
	public static SingleCollectionSettingManager create() throws IRException {
		return (create(null, null));
	}
	
	/**
	 * Returns the live list, not a copy, so adding to or removing from it changes the setting
	 * directly.
	 */
	public List getAllSchemaSetting() {
		return getCollectionSetting().getSchemaSetting();
	}
	
	/**
	 * Empties the live schema list in place; index and other entries that name those schema IDs
	 * are left as they are.
	 */
	public void clearAllSchemaSetting() {
		getCollectionSetting().getSchemaSetting().clear();
	}
	
	/**
	 * Stores the ID upper-cased, so "title" is saved as "TITLE"; getSchemaSetting and
	 * removeSchemaSetting then match any case. The entry is appended at the end of the list and
	 * the method returns true whenever it does not throw.
	 */
	public boolean addSchemaSetting(String schemaID, String description, boolean isAllowNull, boolean isIdField, boolean isMultiple, boolean isMutable, int precision, boolean strictCheck, String type, String defaultValue, String deliminator, int multipleValueSize) throws IRException {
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
			
			// Called before the append, so the list FILTER receives does not yet contain the new
			// entry. If this call throws, nothing is added.
			FILTER.excute(getAllSchemaSetting(), schemaSetting);

			getCollectionSetting().getSchemaSetting().add(schemaSetting);
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a schema : " + schemaID + ".", e);
		}
	}

	/**
	 * Both sides are upper-cased, so "Title", "title" and "TITLE" all find an entry stored as
	 * "TITLE". The first match in list order wins, and null means none matched. A null argument
	 * throws a NullPointerException at toUpperCase.
	 */
	public SchemaSetting getSchemaSetting(String schemaID) {
		schemaID = schemaID.toUpperCase();
		for (int i = 0; i < getCollectionSetting().getSchemaSetting().size(); i++) {
			SchemaSetting ss = (SchemaSetting) getCollectionSetting().getSchemaSetting().get(i);
			if(ss.getId().toUpperCase().equals(schemaID)) return ss;
		}
		return null;
	}

	/**
	 * Returns null when no schema-mapping setting has been added, or after
	 * removeSchemaMappingSetting.
	 */
	public SchemaMappingSetting getSchemaMappingSetting() {
		return (SchemaMappingSetting) getCollectionSetting().getSchemaMappingSetting();
	}

	/**
	 * Builds a new mapping setting and replaces any existing one outright; there is only one per
	 * collection.
	 */
	public void addSchemaMappingSetting(String pattern, String encoding, boolean useExtension, String extensionLabel, String extensionFields) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			SchemaMappingSetting schemaMappingSetting = objectFactory.createSchemaMappingSetting();
			schemaMappingSetting.setPattern(pattern);
			schemaMappingSetting.setEncoding(encoding);
			schemaMappingSetting.setUseExtension(useExtension);
			schemaMappingSetting.setExtensionLabel(extensionLabel);
			schemaMappingSetting.setExtensionFields(extensionFields);
			getCollectionSetting().setSchemaMappingSetting(schemaMappingSetting);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a SchemaMappingSetting, collectionId = " + getCollectionSetting().getId() + ".", e);
		}
	}
	
	/**
	 * Edits the existing mapping setting in place and always returns true. If none was added,
	 * getSchemaMappingSetting() returns null and the first setter throws a NullPointerException.
	 */
	public boolean modifySchemaMappingSetting(String pattern, String encoding, boolean useExtension, String extensionLabel, String extensionFields ) {
		SchemaMappingSetting schemaMappingSetting = getSchemaMappingSetting();
		schemaMappingSetting.setPattern(pattern);
		schemaMappingSetting.setEncoding(encoding);
		schemaMappingSetting.setUseExtension(useExtension);
		schemaMappingSetting.setExtensionLabel(extensionLabel);
		schemaMappingSetting.setExtensionFields(extensionFields);
		return true;
	}

	/**
	 * Drops the mapping setting by setting it to null; getSchemaMappingSetting returns null
	 * afterwards.
	 */
	public boolean removeSchemaMappingSetting() {
		getCollectionSetting().setSchemaMappingSetting(null);
		return true;
	}
	
	/**
	 * Matching ignores case because both IDs are upper-cased. If several entries share an ID, the
	 * first in list order is returned.
	 */
	public IndexSetting getIndexSetting(String indexID) {
		indexID = indexID.toUpperCase();
		for (int i = 0; i < getCollectionSetting().getIndexSetting().size(); i++) {
			IndexSetting indexSetting = (IndexSetting) getCollectionSetting().getIndexSetting().get(i);
			if(indexSetting.getId().toUpperCase().equals(indexID)) return indexSetting;
		}
		return null;
	}

	/**
	 * Builds an index entry with one IndexField per schema ID, in array order. IDs are stored as
	 * given, not upper-cased. Nothing checks for an existing entry with the same ID, so a second
	 * add appends a second entry, and getIndexSetting returns the earlier one.
	 */
	public void addIndexSetting(String indexID, String server, String description, String extractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate) throws IRException {
		try {
			ObjectFactory objectFactory = new ObjectFactory();
			IndexSetting indexSetting = null;
			indexSetting = objectFactory.createIndexSetting();

			List indexFields = indexSetting.getIndexField();
			// An empty schemaIDList gives an index entry with no fields; a null array throws a
			// NullPointerException at .length, before anything is added.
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
			indexSetting.setUseBoostUp(useBoostUp);
			indexSetting.setMaxDFRate(maxDFRate);
			getCollectionSetting().getIndexSetting().add(indexSetting);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a index setting: " + indexID + ".", e);
		}
	}

	/**
	 * Same build as the server form, plus extractor option, symbol-map flag and bigram synonym
	 * extractor. The delimiter, category flag and user extractor are not set.
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate) throws IRException {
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
			indexSetting.setUseBoostUp(useBoostUp);
			indexSetting.setMaxDFRate(maxDFRate);
			getCollectionSetting().getIndexSetting().add(indexSetting);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a index setting: " + indexID + ".", e);
		}
	}

	/**
	 * Chains to the 17-argument form with no user-extractor classes, which in turn reaches the
	 * full form.
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, String delimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate, boolean isCatIndex) throws IRException {
		addIndexSetting(indexID, description, extractor, extractorOption, delimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDList, useEngMap, useHanjaMap, useSpCharMap, useBoostUp, maxDFRate, isCatIndex, null, null);
	}
	
	/**
	 * Reaches the full form with the user-extractor options, search-extractor fields and posting
	 * type all null. It also passes nPhraseCount -1, which leaves the phrase count at the new
	 * entry's default, and nPhraseFixed false.
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, String delimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass) throws IRException {
		addIndexSetting(indexID, description, extractor, extractorOption, delimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDList, useEngMap, useHanjaMap, useSpCharMap, useBoostUp, maxDFRate, isCatIndex, indexExtClass, searchExtClass, null, null, null, null, null, null, -1, false);
	}

	/**
	 * Takes no useBoostUp and passes false for it. The search-extractor fields go through, while
	 * the user-extractor options and posting type are null and nPhraseCount is -1.
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, String delimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass, String searchExtractor, String searchExtractorOption, String searchExtractorDelim) throws IRException {
		addIndexSetting(indexID, description, extractor, extractorOption, delimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDList, useEngMap, useHanjaMap, useSpCharMap, false, maxDFRate, isCatIndex, indexExtClass, searchExtClass, null, null, searchExtractor, searchExtractorOption, searchExtractorDelim, null, -1, false);
	}

	/**
	 * Full form that the shorter add overloads reach. It builds the fields, an optional user
	 * extractor, every scalar option and an optional posting type, then appends the entry. If a
	 * JAXBException occurs, the entry is not appended, because the append is the last step.
	 */
	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, String delimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass, String userExtractorIndexOption, String userExtractorSearchOption, String searchExtractor, String searchExtractorOption, String searchExtractorDelim, String indexPostingType, int nPhraseCount, boolean nPhraseFixed) throws IRException {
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

			// A user extractor is attached only when both class names are given. With either one
			// null, the option strings are dropped as well.
			if(indexExtClass != null && searchExtClass != null) {
				UserExtractor userExtractor = objectFactory.createUserExtractor();
				userExtractor.setIndexClass(indexExtClass);
				userExtractor.setSearchClass(searchExtClass);
				userExtractor.setIndexOption(userExtractorIndexOption);
				userExtractor.setSearchOption(userExtractorSearchOption);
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
			indexSetting.setUseBoostUp(useBoostUp);
			indexSetting.setMaxDFRate(maxDFRate);
			indexSetting.setCatIndex(isCatIndex);
			indexSetting.setSearchExtractor(searchExtractor);
			indexSetting.setSearchExtractorOption(searchExtractorOption);
			indexSetting.setSearchExtractorDelim(searchExtractorDelim);
			// -1 means "not given": the entry keeps the default its factory object starts with.
			// Any other value, including 0, is stored.
			if(nPhraseCount != -1) indexSetting.setNPhraseCount(nPhraseCount);
			indexSetting.setNPhraseFixed(nPhraseFixed);
			// The type is written only for a real value. For example, "BASE", "base" and "" all
			// leave it unset, while any other non-null string is stored as given.
			if(indexPostingType != null && !indexPostingType.equalsIgnoreCase("BASE") && !indexPostingType.equalsIgnoreCase("")) {
				indexSetting.setType(indexPostingType);
			}
			
			getCollectionSetting().getIndexSetting().add(indexSetting);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a index setting: " + indexID + ".", e);
		}
	}
	
	/**
	 * The entry must already exist. A missing ID makes getIndexSetting return null, and the first
	 * setter throws a NullPointerException. The ID itself and every option not listed here are
	 * left unchanged.
	 */
	public void modifyIndexSetting(String indexID, String server, String description, String extractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate) throws IRException {
		IndexSetting indexSetting = getIndexSetting(indexID);
		ObjectFactory objectFactory = new ObjectFactory();

		indexSetting.setDescription(description);
		indexSetting.setExtractor(extractor);
		indexSetting.setWeight(weight);
		indexSetting.setUseEngMap(useEngMap);
		indexSetting.setUseHanjaMap(useHanjaMap);
		indexSetting.setUseSpCharMap(useSpCharMap);
		indexSetting.setUseBoostUp(useBoostUp);
		indexSetting.setMaxDFRate(maxDFRate);

		List indexFields = indexSetting.getIndexField();
		// The old fields are cleared before the new ones are built. If a JAXBException stops the
		// loop partway, the entry keeps only the fields added before the failure. After the clear,
		// add(i, field) places each field at the end, so array order is kept.
		indexFields.clear();
		try {
			for(int i = 0; i < schemaIDs.length; i++) {
				IndexField field = objectFactory.createIndexField();
				field.setId(schemaIDs[i]);
				indexFields.add(i, field);
			}

		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during modifying a index setting: " + indexID + ".", e);
		}
	}

	/**
	 * Like the server form, but also rewrites the extractor option, bigram synonym extractor and
	 * symbol-map flag. The delimiter, category flag, user extractor and posting type are left as
	 * stored.
	 */
	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate) throws IRException {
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
		indexSetting.setUseBoostUp(useBoostUp);
		indexSetting.setMaxDFRate(maxDFRate);

		List indexFields = indexSetting.getIndexField();
		indexFields.clear();
		try {
			for(int i = 0; i < schemaIDs.length; i++) {
				IndexField field = objectFactory.createIndexField();
				field.setId(schemaIDs[i]);
				indexFields.add(i, field);
			}
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during modifying a index setting: " + indexID + ".", e);
		}
	}

	/**
	 * Chains to the 17-argument modify form without user-extractor classes, so any existing user
	 * extractor is removed.
	 */
	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, String extractorDelimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate, boolean isCatIndex) throws IRException {
		modifyIndexSetting(indexID, description, extractor, extractorOption, extractorDelimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap, useBoostUp, maxDFRate, isCatIndex, null, null);
	}
	
	/**
	 * Reaches the full modify form with the search-extractor fields null, so those stored values
	 * are overwritten with null. Posting type null and nPhraseCount -1 leave those two unchanged;
	 * nPhraseFixed is reset to false.
	 */
	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, String extractorDelimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass) throws IRException {
		modifyIndexSetting(indexID, description, extractor, extractorOption, extractorDelimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap, useBoostUp, maxDFRate, isCatIndex, indexExtClass, searchExtClass, null, null, null, null, null, null, -1, false);
	}

	/**
	 * Overwrites every option of an existing entry. A missing ID throws a NullPointerException at
	 * the first setter. Unlike the add form, it also removes a user extractor when the class pair
	 * is not given. Posting type and phrase count follow their own rules further down.
	 */
	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, String extractorDelimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass, String userExtractorIndexOption, String userExtractorSearchOption, String searchExtractor, String searchExtractorOption, String searchExtractorDelim, String indexPostingType, int nPhraseCount, boolean nPhraseFixed) throws IRException {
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
		indexSetting.setUseBoostUp(useBoostUp);
		indexSetting.setMaxDFRate(maxDFRate);
		indexSetting.setCatIndex(isCatIndex);
		indexSetting.setSearchExtractor(searchExtractor);
		indexSetting.setSearchExtractorOption(searchExtractorOption);
		indexSetting.setSearchExtractorDelim(searchExtractorDelim);

		List indexFields = indexSetting.getIndexField();
		indexFields.clear();
		try {
			for(int i = 0; i < schemaIDs.length; i++) {
				IndexField field = objectFactory.createIndexField();
				field.setId(schemaIDs[i]);
				indexFields.add(i, field);
			}

			// Both classes must be non-null to keep a user extractor. A new UserExtractor replaces
			// the old one, so options that had been stored on the previous extractor are replaced
			// by the arguments.
			if(indexExtClass != null && searchExtClass != null) {
				UserExtractor userExtractor = objectFactory.createUserExtractor();
				userExtractor.setIndexClass(indexExtClass);
				userExtractor.setSearchClass(searchExtClass);
				indexSetting.setUserExtractor(userExtractor);
				userExtractor.setIndexOption(userExtractorIndexOption);
				userExtractor.setSearchOption(userExtractorSearchOption);
			} else {
				// With either class missing, the stored user extractor is removed outright.
				indexSetting.setUserExtractor(null);
			}
			
			// A real type is stored as given. "BASE" or "" is written only when the entry already
			// has a type. For example, if the stored type is "P", passing "BASE" changes it to
			// "BASE". If the stored type is null, passing "BASE" leaves it null. Passing null
			// leaves the type untouched in every case.
			if(indexPostingType != null && !indexPostingType.equalsIgnoreCase("BASE") && !indexPostingType.equalsIgnoreCase("")) {
				indexSetting.setType(indexPostingType);
			}else if(indexPostingType != null && indexSetting.getType() != null) {
				indexSetting.setType(indexPostingType);
			}
			
			// As in the add form, -1 keeps the stored phrase count. nPhraseFixed is always
			// overwritten.
			if(nPhraseCount != -1) indexSetting.setNPhraseCount(nPhraseCount);
			indexSetting.setNPhraseFixed(nPhraseFixed);

		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during modifying a index setting: " + indexID + ".", e);
		}
	}
	
	/**
	 * Removes only the first match and returns at once, so shifting indexes after the removal
	 * never matter. It returns false when nothing matches. Index or other entries that name the
	 * removed schema are not touched.
	 */
	public boolean removeSchemaSetting(String schemaID) {
		schemaID = schemaID.toUpperCase();
		List schemaSettings = getCollectionSetting().getSchemaSetting();
		for (int i = 0; i < schemaSettings.size(); i++) {
			SchemaSetting schemaSetting = (SchemaSetting) schemaSettings.get(i);
			// The upper-cased argument is compared against the upper-cased stored ID, so the
			// match ignores case, as in getSchemaSetting.
			if(schemaSetting.getId().toUpperCase().equals(schemaID)) {
				schemaSettings.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Case-insensitive like getIndexSetting. Only the first entry with the ID is removed, so a
	 * duplicate would remain.
	 */
	public boolean removeIndexSetting(String indexID) {
		indexID = indexID.toUpperCase();
		List indexSettings = getCollectionSetting().getIndexSetting();
		for (int i = 0; i < indexSettings.size(); i++) {
			IndexSetting indexSetting = (IndexSetting) indexSettings.get(i);
			if(indexSetting.getId().toUpperCase().equals(indexID)) {
				indexSettings.remove(i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Live list; changes through it act on the setting directly.
	 */
	public List getAllIndexSetting () {
		return getCollectionSetting().getIndexSetting();
	}
	
	/**
	 * Live list of filter entries, shared with removeFilterSetting, which edits it in place.
	 */
	public List getAllFilterSetting () {
		return getCollectionSetting().getFilterSetting();
	}
	
	/**
	 * Live list; removeDocumentInfoSetting reads it again on each loop step.
	 */
	public List getAllDocumentInfoSetting () {
		return getCollectionSetting().getDocumentInfoSetting();
	}
	
	/**
	 * Compares with equalsIgnoreCase called on the argument, so a stored entry whose ID is null
	 * simply does not match, while a null argument throws a NullPointerException. Returns the
	 * first match, or null.
	 */
	public DocumentInfoSetting getDocumentInfoSetting(String documentInfoId) {
		for (int i = 0; i < getCollectionSetting().getDocumentInfoSetting().size(); i++) {
			DocumentInfoSetting documentInfoSetting = (DocumentInfoSetting) getCollectionSetting().getDocumentInfoSetting().get(i);
			if(documentInfoId.equalsIgnoreCase(documentInfoSetting.getId())) {
				return documentInfoSetting;
			}
		}
		return null;
	}

	/**
	 * Builds a document-info entry holding the schema field IDs, and a nested index setting over
	 * the same fields with weight 1. It appends the entry to the live list and returns false, even
	 * when the add succeeded, so the result cannot signal success.
	 */
	public boolean addDocumentInfoSetting(String documentInfoId, String description, String option, String[] schemaFieldIdList, String extractor, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		ObjectFactory of = new ObjectFactory();
		DocumentInfoSetting documentInfoSetting = null;
		try {
			documentInfoSetting = of.createDocumentInfoSetting();
			documentInfoSetting.setId(documentInfoId);
			documentInfoSetting.setDescription(description);
			documentInfoSetting.setOption(option);

			List getSchemaFieldId = documentInfoSetting.getSchemaFieldId();
			for (int i = 0; i < schemaFieldIdList.length; i++) {
				SchemaFieldId schemaFieldId = of.createSchemaFieldId();
				schemaFieldId.setId(schemaFieldIdList[i]);
				getSchemaFieldId.add(schemaFieldId);
			}

			// The nested IndexSetting repeats the document-info ID and description and gets one
			// IndexField per schema field ID. It lives inside the document-info entry, not in the
			// collection's own index list, so getIndexSetting does not find it.
			IndexSetting indexSetting = of.createIndexSetting();
			List getIndexField = indexSetting .getIndexField();
			for (int i = 0; i < schemaFieldIdList.length; i++) {
				IndexField indexField = of.createIndexField();
				indexField.setId(schemaFieldIdList[i]);
				getIndexField.add(indexField);
			}
			indexSetting.setId(documentInfoId);
			indexSetting.setDescription(description);
			indexSetting.setExtractor(extractor);
			indexSetting.setUseEngMap(useEngMap);
			indexSetting.setUseHanjaMap(useHanjaMap);
			indexSetting.setUseSpCharMap(useSpCharMap);
			// Weight is fixed at 1, whatever the collection's other index weights are.
			indexSetting.setWeight(1);

			documentInfoSetting.setIndexSetting(indexSetting);
			getCollectionSetting().getDocumentInfoSetting().add(documentInfoSetting);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a document info setting: " + documentInfoId + ".", e);
		}
		// Reached only after a successful add; a failure throws instead.
		return false;
	}
	
	/**
	 * Rebuilds an existing entry and its nested index setting from the arguments. A missing ID
	 * makes getDocumentInfoSetting return null and the next line throws a NullPointerException,
	 * which is not caught here. The method returns false in every case where it does not throw.
	 */
	public boolean modifyDocumentInfoSetting(String documentInfoId, String description, String option, String[] schemaFieldIdList, String extractor, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		try {
			DocumentInfoSetting documentInfoSetting = getDocumentInfoSetting(documentInfoId);
			// The ID is overwritten with the argument as spelled. For example, an entry stored as
			// "Doc" and found by "DOC" is renamed "DOC".
			documentInfoSetting.setId(documentInfoId);
			documentInfoSetting.setDescription(description);
			documentInfoSetting.setOption(option);
			
			ObjectFactory of = new ObjectFactory();
			
			List getSchemaFieldId = documentInfoSetting.getSchemaFieldId();
			getSchemaFieldId.clear();
			for (int i = 0; i < schemaFieldIdList.length; i++) {
				SchemaFieldId schemaFieldId = of.createSchemaFieldId();
				schemaFieldId.setId(schemaFieldIdList[i]);
				getSchemaFieldId.add(schemaFieldId);
			}
			// Assumes the nested index setting that addDocumentInfoSetting creates. An entry
			// without one throws a NullPointerException at getIndexField.
			IndexSetting indexSetting = (IndexSetting) documentInfoSetting.getIndexSetting();
			List getIndexField = indexSetting.getIndexField();
			getIndexField.clear();
			for (int i = 0; i < schemaFieldIdList.length; i++) {
				IndexField indexField = of.createIndexField();
				indexField.setId(schemaFieldIdList[i]);
				getIndexField.add(indexField);
			}
			indexSetting.setId(documentInfoId);
			indexSetting.setDescription(description);
			indexSetting.setExtractor(extractor);
			indexSetting.setUseEngMap(useEngMap);
			indexSetting.setUseHanjaMap(useHanjaMap);
			indexSetting.setUseSpCharMap(useSpCharMap);
			// Weight goes back to 1, matching the add form.
			indexSetting.setWeight(1);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a document info setting: " + documentInfoId + ".", e);
		}
		return false;
	}

	/**
	 * Matching ignores case, like getDocumentInfoSetting. Removes the first match only and returns
	 * true, otherwise false.
	 */
	public boolean removeDocumentInfoSetting(String documentInfoId) {
		DocumentInfoSetting documentInfoSetting = null;
		for (int i = 0; i < getAllDocumentInfoSetting().size(); i++) {
			documentInfoSetting = (DocumentInfoSetting) getAllDocumentInfoSetting().get(i);
			if(documentInfoId.equalsIgnoreCase(documentInfoSetting.getId())) {
				getAllDocumentInfoSetting().remove(i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Both sides are upper-cased, so the match ignores case. The first match wins, or null.
	 */
	public FilterSetting getFilterSetting(String filterID) {
		filterID = filterID.toUpperCase();
		for (int i = 0; i < getCollectionSetting().getFilterSetting().size(); i++) {
			FilterSetting filterSetting = (FilterSetting) getCollectionSetting().getFilterSetting().get(i);
			if(filterSetting.getId().toUpperCase().equals(filterID)) return filterSetting;
		}
		return null;
	}

	/**
	 * Delegates to the seven-argument add form; the server name plays no part in the stored entry.
	 */
	public boolean addFilterSetting(String filterID, String serverName, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		return addFilterSetting(filterID, description, filterFieldList, useEngMap, useHanjaMap, useSpCharMap, useBoostUp);
	}
	
	/**
	 * Delegates with useBoostUp false.
	 */
	public boolean addFilterSetting(String filterID, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		return addFilterSetting(filterID, description, filterFieldList, useEngMap, useHanjaMap, useSpCharMap, false);
	}

	/**
	 * Builds a filter entry with one FilterField per name, in array order, appends it and returns
	 * true. Nothing checks for an existing entry with the same ID.
	 */
	public boolean addFilterSetting(String filterID, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		ObjectFactory of = new ObjectFactory();
		FilterSetting filterSetting = null;
		try {
			filterSetting = of.createFilterSetting();
			filterSetting.setId(filterID);
			filterSetting.setDescription(description);
			filterSetting.setUseEngMap(useEngMap);
			filterSetting.setUseHanjaMap(useHanjaMap);
			filterSetting.setUseSpCharMap(useSpCharMap);
			filterSetting.setUseBoostUp(useBoostUp);
			
			List originalFilterField = filterSetting.getFilterField();
			for (int i = 0; i < filterFieldList.length; i++) {
				FilterField filterField = of.createFilterField();
				filterField.setId(filterFieldList[i]);
				originalFilterField.add(filterField);
			}
			getCollectionSetting().getFilterSetting().add(filterSetting);

			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a filter setting: " + filterID + ".", e);
		}
	}

	/**
	 * Unlike getFilterSetting, this compares with plain equals, so the case must match. For
	 * example, "price" does not remove an entry stored as "PRICE". It removes the first exact
	 * match only.
	 */
	public boolean removeFilterSetting(String filterID) {
		FilterSetting filterSetting = null;
		for (int i = 0; i < getAllFilterSetting().size(); i++) {
			filterSetting = (FilterSetting) getAllFilterSetting().get(i);
			if(filterSetting.getId().equals(filterID)) {
				getAllFilterSetting().remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Delegates to the seven-argument modify form; the server name is not stored.
	 */
	public boolean modifyFilterSetting(String filterID, String serverName, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		return modifyFilterSetting(filterID, description, filterFieldList, useEngMap, useHanjaMap, useSpCharMap, useBoostUp);
	}
	
	/**
	 * The entry must exist. A missing ID throws a NullPointerException from the first setter,
	 * outside what the catch handles. The ID is kept, and the field list is cleared and rebuilt in
	 * the given order.
	 */
	public boolean modifyFilterSetting(String filterID, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		try {
			FilterSetting filterSetting = getFilterSetting(filterID);
			filterSetting.setDescription(description);
			filterSetting.setUseEngMap(useEngMap);
			filterSetting.setUseHanjaMap(useHanjaMap);
			filterSetting.setUseSpCharMap(useSpCharMap);
			filterSetting.setUseBoostUp(useBoostUp);

			List ffl = filterSetting.getFilterField();
			// If a JAXBException interrupts the rebuild, the fields already cleared are gone and
			// only those rebuilt so far remain.
			ffl.clear();

			ObjectFactory of = new ObjectFactory();
			for (int i = 0; i < filterFieldList.length; i++) {
				FilterField filterField = of.createFilterField();
				filterField.setId(filterFieldList[i]);
				ffl.add(filterField);
			}

			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during modifying a filter setting: " + filterID + ".", e);
		}
	}
	
	/**
	 * Live list of group entries.
	 */
	public List getAllGroupSetting() {
		return getCollectionSetting().getGroupSetting();
	}

	/**
	 * Case-insensitive through upper-casing both sides; the first match wins, or null.
	 */
	public GroupSetting getGroupSetting(String groupID) {
		groupID = groupID.toUpperCase();
		for (int i = 0; i < getCollectionSetting().getGroupSetting().size(); i++) {
			GroupSetting groupSetting = (GroupSetting) getCollectionSetting().getGroupSetting().get(i);
			if(groupSetting.getId().toUpperCase().equals(groupID)) return groupSetting;
		}
		return null;
	}

	/**
	 * Delegates to the seven-argument add form; the server name is not stored.
	 */
	public boolean addGroupSetting(String groupID, String serverName, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		return addGroupSetting(groupID, description, groupFieldList, useEngMap, useHanjaMap, useSpCharMap, useBoostUp);
	}
	
	/**
	 * Delegates with useBoostUp false.
	 */
	public boolean addGroupSetting(String groupID, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		return addGroupSetting(groupID, description, groupFieldList, useEngMap, useHanjaMap, useSpCharMap, false);
	}

	/**
	 * Builds a group entry with one GroupField per name, in array order, and appends it. Returns
	 * true unless building throws. A repeated ID adds a second entry.
	 */
	public boolean addGroupSetting(String groupID, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		ObjectFactory of = new ObjectFactory();
		GroupSetting groupSetting = null;
		try {
			groupSetting = of.createGroupSetting();
			groupSetting.setId(groupID);
			groupSetting.setDescription(description);
			groupSetting.setUseEngMap(useEngMap);
			groupSetting.setUseHanjaMap(useHanjaMap);
			groupSetting.setUseSpCharMap(useSpCharMap);
			groupSetting.setUseBoostUp(useBoostUp);
			
			List originalGroupField = groupSetting.getGroupField();
			for (int i = 0; i < groupFieldList.length; i++) {
				GroupField groupField = of.createGroupField();
				groupField.setId(groupFieldList[i]);
				originalGroupField.add(groupField);
			}
			getCollectionSetting().getGroupSetting().add(groupSetting);
			
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a group setting: " + groupID + ".", e);
		}
	}

	/**
	 * Delegates to the seven-argument modify form; the server name is not stored.
	 */
	public boolean modifyGroupSetting(String groupID, String serverName, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		return modifyGroupSetting(groupID, description, groupFieldList, useEngMap, useHanjaMap, useSpCharMap, useBoostUp);
	}
	
	/**
	 * The lookup runs before the try, so a missing ID throws a NullPointerException at the first
	 * setter rather than an IRException. The ID is kept and the field list is rebuilt.
	 */
	public boolean modifyGroupSetting(String groupID, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		ObjectFactory of = new ObjectFactory();
		GroupSetting groupSetting = getGroupSetting(groupID);
		try {
			groupSetting.setDescription(description);
			groupSetting.setUseEngMap(useEngMap);
			groupSetting.setUseHanjaMap(useHanjaMap);
			groupSetting.setUseSpCharMap(useSpCharMap);
			groupSetting.setUseBoostUp(useBoostUp);
			
			groupSetting.getGroupField().clear();
			for (int i = 0; i < groupFieldList.length; i++) {
				GroupField groupField = of.createGroupField();
				groupField.setId(groupFieldList[i]);
				groupSetting.getGroupField().add(groupField);
			}
			
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during modifying a group setting: " + groupID + ".", e);
		}
	}

	/**
	 * Case-insensitive; removes the first match only and returns at once.
	 */
	public boolean removeGroupSetting(String groupID) {
		groupID = groupID.toUpperCase();
		for (int i = 0; i < getAllGroupSetting().size(); i++) {
			GroupSetting groupSetting = (GroupSetting) getAllGroupSetting().get(i);
			if(groupSetting.getId().toUpperCase().equals(groupID)) {
				getAllGroupSetting().remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Live list of sort entries; addSortSetting appends to it through this method.
	 */
	public List getAllSortSetting() {
		return getCollectionSetting().getSortSetting();
	}

	/**
	 * Case-insensitive; the first match wins, or null.
	 */
	public SortSetting getSortSetting(String sortID) {
		sortID = sortID.toUpperCase();
		for (int i = 0; i < getCollectionSetting().getSortSetting().size(); i++) {
			SortSetting sortSetting = (SortSetting) getCollectionSetting().getSortSetting().get(i);
			if(sortSetting.getId().toUpperCase().equals(sortID)) return sortSetting;
		}
		return null;
	}

	/**
	 * Delegates to the seven-argument add form; the server parameter is not stored.
	 */
	public boolean addSortSetting(String sortID, String server, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		return addSortSetting(sortID, description, sortFieldList, useEngMap, useHanjaMap, useSpCharMap, useBoostUp);
	}
	
	/**
	 * Delegates with useBoostUp false.
	 */
	public boolean addSortSetting(String sortID, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		return addSortSetting(sortID, description, sortFieldList, useEngMap, useHanjaMap, useSpCharMap, false);
	}

	/**
	 * Each row of sortFieldList is {field ID, order}, so every row needs at least two elements or
	 * an ArrayIndexOutOfBoundsException follows. Extra elements are ignored. For example,
	 * {{"DATE","DESC"},{"TITLE","ASC"}} gives two SortFields in that order. The entry is appended
	 * and true is returned.
	 */
	public boolean addSortSetting(String sortID, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		try {
			ObjectFactory objectFactory = new ObjectFactory();
			SortSetting sortSetting = objectFactory.createSortSetting();
			sortSetting.setId(sortID);
			sortSetting.setDescription(description);
			sortSetting.setUseEngMap(useEngMap);
			sortSetting.setUseHanjaMap(useHanjaMap);
			sortSetting.setUseSpCharMap(useSpCharMap);
			sortSetting.setUseBoostUp(useBoostUp);
			for (int i = 0; i < sortFieldList.length; i++) {
				SortField sortField = objectFactory.createSortField();
				sortField.setId(sortFieldList[i][0]);
				sortField.setOrder(sortFieldList[i][1]);
				sortSetting.getSortField().add(sortField);
			}
			
			getAllSortSetting().add(sortSetting);
			
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a sort setting: " + sortID + ".", e);
		}
	}

	/**
	 * Delegates to the seven-argument modify form; the server parameter is not stored.
	 */
	public boolean modifySortSetting(String sortID, String server, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		return modifySortSetting(sortID, description, sortFieldList, useEngMap, useHanjaMap, useSpCharMap, useBoostUp);
	}
	
	/**
	 * The entry must exist, or the first setter throws a NullPointerException. The sort fields are
	 * cleared before the rows are read, so a short row that throws leaves the entry with only the
	 * rows before it.
	 */
	public boolean modifySortSetting(String sortID, String description, String[][] sortFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useBoostUp) throws IRException {
		SortSetting sortSetting = getSortSetting(sortID);
		ObjectFactory objectFactory = new ObjectFactory();
		sortSetting.setDescription(description);
		sortSetting.setUseEngMap(useEngMap);
		sortSetting.setUseHanjaMap(useHanjaMap);
		sortSetting.setUseSpCharMap(useSpCharMap);
		sortSetting.setUseBoostUp(useBoostUp);
		
		sortSetting.getSortField().clear();
		try {
			for (int i = 0; i < sortFieldList.length; i++) {
				SortField sortField = objectFactory.createSortField();
				sortField.setId(sortFieldList[i][0]);
				sortField.setOrder(sortFieldList[i][1]);
				sortSetting.getSortField().add(sortField);
			}
			
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during modifying a sort setting: " + sortID + ".", e);
		}
	}

	/**
	 * Case-insensitive; removes the first match only.
	 */
	public boolean removeSortSetting(String sortID) {
		sortID = sortID.toUpperCase();
		List sortSettings = getCollectionSetting().getSortSetting();
		for (int i = 0; i < sortSettings.size(); i++) {
			SortSetting sortSetting = (SortSetting) sortSettings.get(i);
			if(sortSetting.getId().toUpperCase().equals(sortID)) {
				sortSettings.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes four storage options at once and always returns true. The repository setting must
	 * exist (frame creates it), or the cast-free access below throws a NullPointerException.
	 */
	public boolean setAdvancedSetting(String bTreePageSize, String largeFileChunkSize, int documentPerSegment, String compressType) {
		getCollectionSetting().setBTreePageSize(bTreePageSize);
		getCollectionSetting().setLargeFileChunksize(largeFileChunkSize);
		
		RepositorySettingType repositorySetting = getCollectionSetting().getRepositorySetting();
		repositorySetting.setDocumentPerSegment(documentPerSegment);
		repositorySetting.setCompressType(compressType);
		
		return true;
	}
	
	/**
	 * Matches by ID ignoring case and copies only the value fields. The stored ID is kept.
	 * Returns null when no entry matches.
	 */
	public SchemaSetting modifySchemaSetting(SchemaSetting target) throws IRException{
		
		// The target's ID is upper-cased on every loop step. A null target ID throws a
		// NullPointerException at the first comparison, and an empty list returns null without
		// looking at the target.
		for (int i = 0 ; i < getCollectionSetting().getSchemaSetting().size(); i++) {
			SchemaSetting schemaSetting = (SchemaSetting) getCollectionSetting().getSchemaSetting().get(i);
			if(schemaSetting.getId().toUpperCase().equals(target.getId().toUpperCase())) {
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
	 * Returns null, without changes, when the schema is missing.
	 */
	public SchemaSetting modifySchemaSetting(String schemaID, String description, boolean isAllowNull, boolean isIdField, boolean isMultiple, boolean isMutable, int precision, boolean strictCheck, String type, String defaultValue, String deliminator, int multipleValueSize) throws IRException {

		// The lookup ignores case through getSchemaSetting, and the stored ID keeps its spelling;
		// all other value fields are overwritten.
		SchemaSetting schemaSetting = getSchemaSetting(schemaID);
		
		if(schemaSetting == null) return null;
		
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
	
	//////////////////////////////////////////////////////////////////////////////////////
	// union
	
	public UnionSetting getUnionSetting() {
		// Null when frame ran with useUnion false, since only that path creates the union
		// sub-setting. Every union accessor below goes through this call.
		return (UnionSetting) getCollectionSetting().getUnionSetting();
	}

	/**
	 * Live list of schema mappings; it throws a NullPointerException when there is no union
	 * sub-setting.
	 */
	public List getAllMappedSchema() {
		return getUnionSetting().getMappedSchema();
	}

	/**
	 * Live list of index mappings; same union requirement.
	 */
	public List getAllMappedIndex() {
		return getUnionSetting().getMappedIndex();
	}

	/**
	 * Live list of sort mappings; same union requirement.
	 */
	public List getAllMappedSort() {
		return getUnionSetting().getMappedSort();
	}

	/**
	 * Live list of filter mappings; same union requirement.
	 */
	public List getAllMappedFilter() {
		return getUnionSetting().getMappedFilter();
	}

	/**
	 * Live list of group mappings; same union requirement.
	 */
	public List getAllMappedGroup() {
		return getUnionSetting().getMappedGroup();
	}

	/**
	 * Both sides are upper-cased, so the match ignores case. The first match wins, or null.
	 */
	public MappedSchema getMappedSchema(String schMappingID) {
		List schsmList = getAllMappedSchema();
		schMappingID = schMappingID.toUpperCase();
		for(int i = 0; i < schsmList.size(); i++) {
			MappedSchema ssm = (MappedSchema) schsmList.get(i);
			if (ssm.getId().toUpperCase().equals(schMappingID)) { return ssm; }
		}
		return null;
	}

	/**
	 * Case-insensitive lookup among index mappings; the first match wins, or null.
	 */
	public MappedIndex getMappedIndex(String idxMappingID) {
		List idxsmList = getAllMappedIndex();
		idxMappingID = idxMappingID.toUpperCase();
		for(int i = 0; i < idxsmList.size(); i++) {
			MappedIndex ism = (MappedIndex) idxsmList.get(i);
			if (ism.getId().toUpperCase().equals(idxMappingID)) { return ism; }
		}
		return null;
	}

	/**
	 * Case-insensitive lookup among sort mappings; the first match wins, or null.
	 */
	public MappedSort getMappedSort(String srtMappingID) {
		List srtsmList = getAllMappedSort();
		srtMappingID = srtMappingID.toUpperCase();
		for(int i = 0; i < srtsmList.size(); i++) {
			MappedSort ssm = (MappedSort) srtsmList.get(i);
			if (ssm.getId().toUpperCase().equals(srtMappingID)) { return ssm; }
		}
		return null;
	}

	/**
	 * Case-insensitive lookup among filter mappings; the first match wins, or null.
	 */
	public MappedFilter getMappedFilter(String fltMappingID) {
		List fltsmList = getAllMappedFilter();
		fltMappingID = fltMappingID.toUpperCase();
		for(int i = 0; i < fltsmList.size(); i++) {
			MappedFilter fsm = (MappedFilter) fltsmList.get(i);
			if (fsm.getId().toUpperCase().equals(fltMappingID)) { return fsm; }
		}
		return null;
	}

	/**
	 * Case-insensitive lookup among group mappings; the first match wins, or null.
	 */
	public MappedGroup getMappedGroup(String grpMappingID) {
		List grpsmList = getAllMappedGroup();
		grpMappingID = grpMappingID.toUpperCase();
		for(int i = 0; i < grpsmList.size(); i++) {
			MappedGroup gsm = (MappedGroup) grpsmList.get(i);
			if (gsm.getId().toUpperCase().equals(grpMappingID)) { return gsm; }
		}
		return null;
	}

	/**
	 * Only the stored ID is upper-cased; the argument is compared as given. So the caller must
	 * pass upper case: "TITLE" removes an entry stored as "title" or "TITLE", but "title" removes
	 * nothing. The first match only is removed.
	 */
	public boolean removeMappedSchema(String fieldID) {
		List mappedFieldList = getUnionSetting().getMappedSchema();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedSchemaType mappedSchema = (MappedSchemaType) mappedFieldList.get(i);
			if(mappedSchema.getId().toUpperCase().equals(fieldID)) {
				mappedFieldList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as removeMappedSchema: the argument must already be upper case to match.
	 */
	public boolean removeMappedIndex(String fieldID) {
		List mappedFieldList = getUnionSetting().getMappedIndex();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedIndexType mappedField = (MappedIndexType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(fieldID)) {
				mappedFieldList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * The argument must be upper case to match the upper-cased stored ID; only the first match is
	 * removed.
	 */
	public boolean removeMappedFilter(String fieldID) {
		List mappedFieldList = getUnionSetting().getMappedFilter();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedFilterType mappedField = (MappedFilterType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(fieldID)) {
				mappedFieldList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * The argument must be upper case to match; only the first match is removed.
	 */
	public boolean removeMappedSort(String fieldID) {
		List mappedFieldList = getUnionSetting().getMappedSort();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedSortType mappedField = (MappedSortType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(fieldID)) {
				mappedFieldList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * The argument must be upper case to match; only the first match is removed.
	 */
	public boolean removeMappedGroup(String fieldID) {
		List mappedFieldList = getUnionSetting().getMappedGroup();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedGroupType mappedField = (MappedGroupType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(fieldID)) {
				mappedFieldList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a schema mapping whose field entries are created directly as SchemaFieldIdImpl rather
	 * than through the factory. Each field entry, and the mapping itself, carries the same
	 * isIdField flag. The mapping ID is stored as given, not upper-cased.
	 */
	public boolean addMappedSchema(String schemaID, String[] schemaFieldIDs, boolean isIdField) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			MappedSchema schemaMapping = objectFactory.createMappedSchema();
			schemaMapping.setId(schemaID);
			List schFieldList = schemaMapping.getSchemaFieldId();
			// The list of a new mapping should already be empty; clearing it makes sure only the
			// given IDs end up in it.
			schFieldList.clear();
			for(int j = 0; j < schemaFieldIDs.length; j++) {
				SchemaFieldId schFieldId = new SchemaFieldIdImpl();
				schFieldId.setId(schemaFieldIDs[j]);
				schFieldId.setIdField(isIdField);
				schFieldList.add(j, schFieldId);
			}
			schemaMapping.setIdField(isIdField);
			getUnionSetting().getMappedSchema().add(schemaMapping);
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a schema mapping: " + schemaID + ".", e);
		}
	}

	/**
	 * The category flag is written only when true. Otherwise the mapping keeps the default its
	 * factory object starts with.
	 */
	public boolean addMappedIndex(String indexID, String[] indexFieldIDs, boolean isCatField) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			MappedIndex indexMapping = objectFactory.createMappedIndex();
			indexMapping.setId(indexID);
			
			if(isCatField) {
				indexMapping.setCatIndex(true);
			}
			
			List idxFieldList = indexMapping.getIndexFieldId();
			idxFieldList.clear();
			for(int j = 0; j < indexFieldIDs.length; j++) {
				IndexFieldId idxFieldId = new IndexFieldIdImpl();
				idxFieldId.setId(indexFieldIDs[j]);
				idxFieldList.add(idxFieldId);
			}
			getUnionSetting().getMappedIndex().add(indexMapping);
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a index mapping: " + indexID + ".", e);
		}
	}

	/**
	 * Builds a sort mapping over the given field IDs in order and appends it to the union setting.
	 * The ID is stored as given.
	 */
	public boolean addMappedSort(String sortID, String[] sortFieldIDs) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			MappedSort sortMapping = objectFactory.createMappedSort();
			sortMapping.setId(sortID);
			List srtFieldList = sortMapping.getSortFieldId();
			srtFieldList.clear();
			for(int j = 0; j < sortFieldIDs.length; j++) {
				SortFieldId srtFieldId = new SortFieldIdImpl();
				srtFieldId.setId(sortFieldIDs[j]);
				srtFieldList.add(srtFieldId);
			}
			getUnionSetting().getMappedSort().add(sortMapping);
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a sort mapping: " + sortID + ".", e);
		}
	}

	/**
	 * Builds a filter mapping over the given field IDs in order and appends it. The ID is stored
	 * as given.
	 */
	public boolean addMappedFilter(String filterID, String[] filterFieldIDs) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			MappedFilter filterMapping = objectFactory.createMappedFilter();
			filterMapping.setId(filterID);
			List fltFieldList = filterMapping.getFilterFieldId();
			fltFieldList.clear();
			for(int j = 0; j < filterFieldIDs.length; j++) {
				FilterFieldId fltFieldId = new FilterFieldIdImpl();
				fltFieldId.setId(filterFieldIDs[j]);
				fltFieldList.add(fltFieldId);
			}
			getUnionSetting().getMappedFilter().add(filterMapping);
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a filter mapping: " + filterID + ".", e);
		}
	}

	/**
	 * Builds a group mapping over the given field IDs in order and appends it. The ID is stored as
	 * given.
	 */
	public boolean addMappedGroup(String groupID, String[] groupFieldIDs) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			MappedGroup groupMapping = objectFactory.createMappedGroup();
			groupMapping.setId(groupID);
			List grpFieldList = groupMapping.getGroupFieldId();
			grpFieldList.clear();
			for(int j = 0; j < groupFieldIDs.length; j++) {
				GroupFieldId grpFieldId = new GroupFieldIdImpl();
				grpFieldId.setId(groupFieldIDs[j]);
				grpFieldList.add(grpFieldId);
			}
			getUnionSetting().getMappedGroup().add(groupMapping);
			return true;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a group mapping: " + groupID + ".", e);
		}
	}

	/**
	 * The argument must be upper case to match, as in removeMappedSchema. The matched mapping's
	 * field list is replaced in order. The new field entries do not get the idField flag that
	 * addMappedSchema sets on each field; only the mapping's own flag is written. Returns false
	 * when nothing matches.
	 */
	public boolean modifyMappedSchema(String schemaID, String[] schemaFieldIDs, boolean isIdField) {
		List mappedFieldList = getUnionSetting().getMappedSchema();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedSchemaType mappedField = (MappedSchemaType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(schemaID)) {
				List fieldList = mappedField.getSchemaFieldId();
				fieldList.clear();
				for(int j = 0; j < schemaFieldIDs.length; j++) {
					SchemaFieldId schFieldId = new SchemaFieldIdImpl();
					schFieldId.setId(schemaFieldIDs[j]);
					fieldList.add(j, schFieldId);
				}
				mappedField.setIdField(isIdField);
				return true;
			}
		}
		return false;
	}

	/**
	 * Upper-case argument required. Replaces the field list of the first matching index mapping;
	 * the category flag is left alone.
	 */
	public boolean modifyMappedIndex(String indexID, String[] indexFieldIDs) {
		List mappedFieldList = getUnionSetting().getMappedIndex();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedIndexType mappedField = (MappedIndexType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(indexID)) {
				List fieldList = mappedField.getIndexFieldId();
				fieldList.clear();
				for(int j = 0; j < indexFieldIDs.length; j++) {
					IndexFieldId idxFieldId = new IndexFieldIdImpl();
					idxFieldId.setId(indexFieldIDs[j]);
					fieldList.add(j, idxFieldId);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Upper-case argument required; replaces the first matching sort mapping's fields in the given
	 * order.
	 */
	public boolean modifyMappedSort(String sortID, String[] sortFieldIDs) {
		List mappedFieldList = getUnionSetting().getMappedSort();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedSortType mappedField = (MappedSortType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(sortID)) {
				List fieldList = mappedField.getSortFieldId();
				fieldList.clear();
				for(int j = 0; j < sortFieldIDs.length; j++) {
					SortFieldId srtFieldId = new SortFieldIdImpl();
					srtFieldId.setId(sortFieldIDs[j]);
					fieldList.add(j, srtFieldId);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Upper-case argument required; replaces the first matching filter mapping's fields in the
	 * given order.
	 */
	public boolean modifyMappedFilter(String filterID, String[] filterFieldIDs) {
		List mappedFieldList = getUnionSetting().getMappedFilter();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedFilterType mappedField = (MappedFilterType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(filterID)) {
				List fieldList = mappedField.getFilterFieldId();
				fieldList.clear();
				for(int j = 0; j < filterFieldIDs.length; j++) {
					FilterFieldId fltFieldId = new FilterFieldIdImpl();
					fltFieldId.setId(filterFieldIDs[j]);
					fieldList.add(j, fltFieldId);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Upper-case argument required; replaces the first matching group mapping's fields in the
	 * given order.
	 */
	public boolean modifyMappedGroup(String groupID, String[] groupFieldIDs) {
		List mappedFieldList = getUnionSetting().getMappedGroup();
		for (int i = 0; i < mappedFieldList.size(); i++) {
			MappedGroupType mappedField = (MappedGroupType) mappedFieldList.get(i);
			if(mappedField.getId().toUpperCase().equals(groupID)) {
				List fieldList = mappedField.getGroupFieldId();
				fieldList.clear();
				for(int j = 0; j < groupFieldIDs.length; j++) {
					GroupFieldId grpFieldId = new GroupFieldIdImpl();
					grpFieldId.setId(groupFieldIDs[j]);
					fieldList.add(j, grpFieldId);
				}
				return true;
			}
		}
		return false;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// join

	public JoinSetting getJoinSetting() {
		// Null unless frame ran with useJoin true. Every join method below reaches through it.
		return (JoinSetting) getCollectionSetting().getJoinSetting();
	}

	/**
	 * Live list of support collections; addSupportCollection appends here and
	 * removeSupportCollection removes from it.
	 */
	public List getSupportCollectionSettingList() {
		return getCollectionSetting().getJoinSetting().getSupportCollection();
	}

	/**
	 * Null until addBasisCollection runs, or after removeBasisCollection.
	 */
	public BasisCollection getBasisCollectionSetting() {
		return (BasisCollection) getCollectionSetting().getJoinSetting().getBasisCollection();
	}

	/**
	 * Live list that addJoinMapping appends to and removeJoinMapping removes from.
	 */
	public List getJoinMappingList() {
		return getCollectionSetting().getJoinSetting().getJoinMapping();
	}

	/**
	 * Both IDs are compared with plain equals, so case must match exactly. The first mapping for
	 * the pair is returned, or null when none matches or the list is null.
	 */
	public JoinMapping getJoinMapping(String basisID, String supportID) {
		List joinMappingList = getJoinMappingList();
		if (joinMappingList != null) {
			for (int i = 0; i < joinMappingList.size(); i++) {
				JoinMapping joinMapping = (JoinMapping) joinMappingList.get(i);
				if (joinMapping.getBasisId().equals(basisID) && joinMapping.getSupportId().equals(supportID)) {
					return joinMapping;
				}
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * Matches on the support ID alone, with exact case. If one support collection is joined to
	 * several basis IDs, the first mapping in list order is returned.
	 */
	public JoinMapping getJoinMapping(String supportID) {
		List joinMappingList = getJoinMappingList();
		if (joinMappingList != null) {
			for (int i = 0; i < joinMappingList.size(); i++) {
				JoinMapping joinMapping = (JoinMapping) joinMappingList.get(i);
				if (joinMapping.getSupportId().equals(supportID)) {
					return joinMapping;
				}
			}

			return null;
		} else {
			return null;
		}
	}

	

	/**
	 * Replaces any basis collection already set; a join setting has one basis.
	 */
	public void addBasisCollection(String id) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			BasisCollection basisCollection = objectFactory.createBasisCollection();
			basisCollection.setId(id);
			getJoinSetting().setBasisCollection(basisCollection);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a basisCollection setting: " + id + ".", e);
		}
	}
	
	/**
	 * Each support collection gets an empty Reference at creation and is appended to the support
	 * list. The ID is stored as given.
	 */
	public void addSupportCollection(String id) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			SupportCollection supportCollection = objectFactory.createSupportCollection();
			supportCollection.setId(id);
			Reference reference = objectFactory.createReference();
			supportCollection.setReference(reference);
			getSupportCollectionSettingList().add(supportCollection);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a supportCollection setting: " + id + ".", e);
		}
	}

	/**
	 * Clears the basis entry and always returns true. Join mappings naming that basis stay in the
	 * list.
	 */
	public boolean removeBasisCollection() {
		getJoinSetting().setBasisCollection(null);
		return true;
	}

	/**
	 * Matches ignoring case. After removing the support collection it also removes a join mapping
	 * for the same ID. removeJoinMapping takes only the first such mapping, so further mappings
	 * for that support ID stay. Returns false, touching nothing, when no support collection
	 * matches.
	 */
	public boolean removeSupportCollection(String id) {
		id = id.toUpperCase();
		List supportCollectionList = getSupportCollectionSettingList();
		for (int i = 0; i < supportCollectionList.size(); i++) {
			SupportCollection supportCollection = (SupportCollection) supportCollectionList.get(i);
			if (supportCollection.getId().toUpperCase().equals(id)) {
				supportCollectionList.remove(i);
				removeJoinMapping(id);
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends a mapping for the given pair with empty basis and support parts. The basis side
	 * starts with a join-field max size of 1. Nothing checks whether the pair already has a
	 * mapping, and getJoinMapping returns the first one.
	 */
	public void addJoinMapping(String basisID, String supportID) throws IRException {
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			JoinMapping joinMapping = objectFactory.createJoinMapping();
			joinMapping.setBasisId(basisID);
			joinMapping.setSupportId(supportID);
			BasisMapping basisMapping = objectFactory.createBasisMapping();
			basisMapping.setJoinFieldMaxSize(1);
			SupportMapping supportMapping = objectFactory.createSupportMapping();

			joinMapping.setBasisMapping(basisMapping);
			joinMapping.setSupportMapping(supportMapping);
			getJoinMappingList().add(joinMapping);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during adding a JoinMapping setting.", e);
		}
	}

	/**
	 * Matches the support ID ignoring case and removes the first matching mapping only.
	 */
	public boolean removeJoinMapping(String supportID) {
		supportID = supportID.toUpperCase();
		List joinMappingList = getJoinMappingList();
		for (int i = 0; i < joinMappingList.size(); i++) {
			JoinMapping joinMapping = (JoinMapping) joinMappingList.get(i);
			if (joinMapping.getSupportId().toUpperCase().equals(supportID)) {
				joinMappingList.remove(i);
				return true;
			}
		}
		return false;
	}

	static class MirrorFilter {
		/**
		 * Null-safe: a missing mirror setting counts as "no such mirror". Names are compared with
		 * exact equals.
		 */
		static public boolean filterout(MirrorSettingType exists, String servername) {
			if (exists == null) return false;
			MirrorType mt = null;
			for (int i = 0; i < exists.getMirror().size(); i++) {
				mt = (MirrorType) exists.getMirror().get(i);
				if (mt.getName().equals(servername)) return true;
			}
			return false;
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	// mirror

	public void setUseMirror(boolean b) throws JAXBException {
		MirrorSettingType mirrorSetting = getCollectionSetting().getMirrorSetting();
		mirrorSetting.setUseMirror(b);
	}
	
	/**
	 * Stores the delay string as given; it needs an existing mirror setting like setUseMirror.
	 */
	public void setMirrorDelay(String value) throws JAXBException {
		MirrorSettingType mirrorSetting = getCollectionSetting().getMirrorSetting();
		mirrorSetting.setMirrorDelay(value);
	}
	
	/**
	 * Stores the value as given; it needs an existing mirror setting.
	 */
	public void setReplaceMaster(String value) throws JAXBException {
		MirrorSettingType mirrorSetting = getCollectionSetting().getMirrorSetting();
		mirrorSetting.setReplaceMaster(value);
	}

	/**
	 * Appends without checking for an existing mirror of that name, so callers check with
	 * hasMirror first when duplicates matter. It needs a mirror setting, and returns true unless
	 * building throws.
	 */
	public boolean addMirror(String name, boolean repository, int order) throws JAXBException {
		MirrorType mirror = createMirror(name, repository, order);
		getMirrorSetting().getMirror().add(mirror);
		return true;
	}

	/**
	 * Only builds the mirror object; it is not added to the setting until the caller appends it,
	 * as addMirror does.
	 */
	public MirrorType createMirror(String name, boolean repository, int order) throws JAXBException {
		MirrorType mirror = OF.createMirrorType();
		mirror.setName(name);
		mirror.setHasRepository(repository);
		mirror.setOrder(order);
		return mirror;
	}

	public boolean hasMirror(String name) {
		CollectionSetting collectionSetting = getCollectionSetting();
		MirrorSettingType mirrorSetting = collectionSetting.getMirrorSetting();
		// Returns true when a mirror with exactly this name is already listed. Returns false when
		// none is, and also when the collection has no mirror setting at all.
		if (MirrorFilter.filterout(mirrorSetting, name)) return true;
		return false;
	}

	/**
	 * Null until initMirrorSetting runs on a collection that has none.
	 */
	public MirrorSettingType getMirrorSetting() {
		CollectionSetting collectionSetting = getCollectionSetting();
		return collectionSetting.getMirrorSetting();
	}
	
	/**
	 * True once a mirror setting object exists, even if it lists no mirrors.
	 */
	public boolean hasMirrorSetting() {
		if (getMirrorSetting() != null) return true;
		return false;
	}

	/**
	 * Installs a new empty mirror setting, replacing any existing one together with all its listed
	 * mirrors and options.
	 */
	public void initMirrorSetting() throws JAXBException {
		MirrorSettingType mirrorSetting = OF.createMirrorSettingType();
		getCollectionSetting().setMirrorSetting(mirrorSetting);
	}

	/**
	 * Implemented as remove then append, so a modified mirror moves to the end of the list. If no
	 * mirror has the name, removeMirror returns false, the && skips addMirror, and nothing is
	 * added.
	 */
	public boolean modifyMirror(String name, boolean repository, int order) throws JAXBException {
		if (removeMirror(name) && addMirror(name, repository, order)) return true;
		return false;
	}

	/**
	 * Exact-case name match. Removes the first mirror with that name and returns true. It needs a
	 * mirror setting.
	 */
	public boolean removeMirror(String name) {
		List mirrors = getMirrorSetting().getMirror();
		MirrorType mirror;
		for( int i = 0 ; i < mirrors.size() ; i++ ) {
			mirror = (MirrorType) mirrors.get(i);
			if ( mirror.getName().equals(name)) {
				mirrors.remove(i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unlike hasMirror, this does not guard against a missing mirror setting and throws a
	 * NullPointerException when there is none. Exact-case match; first mirror with the name, or
	 * null.
	 */
	public MirrorType getMirror(String name) {
		List mirrors = getCollectionSetting().getMirrorSetting().getMirror();
		for (int i = 0; i < mirrors.size(); i++) {
			MirrorType mt = (MirrorType) mirrors.get(i);
			if (mt.getName().equals(name)) return mt;
		}
		return null;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	// category
	
	public List getAllCategorySetting() {
		return getCollectionSetting().getCategorySetting();
	}
	
	/**
	 * Empties the category list in place.
	 */
	public void clearAllCategorySetting() {
		getCollectionSetting().getCategorySetting().clear();
	}
	
	/**
	 * Stores the ID upper-cased, like addSchemaSetting. A user extractor is attached only when
	 * both classes are given, and no user-extractor options are set on it. Each schema ID becomes
	 * an IndexField in array order. The entry is appended and true returned. The multithreading
	 * argument goes into the SVM multi-thread field, and extractorOptionLse into the external
	 * option.
	 */
	public boolean addCategorySetting(String categoryID, String description,
			 String classifier, String categoryField, int featureSize, String regularizer,
			 String multithreading, String epoch, String testset, String dropout,
			 boolean preprocessing, String layer, String[] schemaIDList,
			 String extractor, String extractorOption, String extractorOptionLse, boolean useExtractorSymbolMap,
			 boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useChinaMap, boolean useJpnMap, String indexClass, String searchClass) throws IRException{
		
		categoryID = categoryID.toUpperCase();
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			CategorySetting categorySetting = objectFactory.createCategorySetting();
			
			if(indexClass != null && searchClass != null) {
				UserExtractor userExtractor = objectFactory.createUserExtractor();
				userExtractor.setIndexClass(indexClass);
				userExtractor.setSearchClass(searchClass);
				categorySetting.setUserExtractor(userExtractor);
			}
			List indexFields = categorySetting.getIndexField();
			for (int i = 0; i < schemaIDList.length; i++) {
				IndexField indexField = objectFactory.createIndexField();
				indexField.setId(schemaIDList[i]);
				indexFields.add(indexField);
			}
			
			categorySetting.setId(categoryID);
			categorySetting.setDescription(description);
			categorySetting.setClassifier(classifier);
			categorySetting.setCategoryField(categoryField);
			categorySetting.setFeatureSize(featureSize);
			categorySetting.setRegularizer(regularizer);
			categorySetting.setSvmMultiThread(multithreading);
			categorySetting.setEpoch(epoch);
			categorySetting.setTestset(testset);
			categorySetting.setDropout(dropout);
			categorySetting.setPreprocessing(preprocessing);			
			categorySetting.setLayer(layer);
			categorySetting.setExtractor(extractor);
			categorySetting.setExtractorOption(extractorOption);
			categorySetting.setExternalOption(extractorOptionLse);
			categorySetting.setUseExtractorSymbolMap(useExtractorSymbolMap);
			categorySetting.setUseChinaMap(useChinaMap);
			categorySetting.setUseSpCharMap(useSpCharMap);
			categorySetting.setUseEngMap(useEngMap);
			categorySetting.setUseHanjaMap(useHanjaMap);
			categorySetting.setUseJapaneseMap(useJpnMap);

			getCollectionSetting().getCategorySetting().add(categorySetting);
			return true;
		} catch (JAXBException e) {
			throw new IRException("JAXBException is occurred during adding a category : "+ categoryID + ".", e);
		}
	}
	
	/**
	 * Both sides are upper-cased, so the match ignores case. The first match wins, or null.
	 */
	public CategorySetting getCategorySetting(String categoryID) {
		categoryID = categoryID.toUpperCase();
		for (int i = 0 ; i < getCollectionSetting().getCategorySetting().size(); i++) {
			CategorySetting ss = (CategorySetting) getCollectionSetting().getCategorySetting().get(i);
			if(ss.getId().toUpperCase().equals(categoryID)) return ss;
		}
		
		return null;
	}
	
	/**
	 * Removes the first match ignoring case. It writes the removed ID and each remaining ID to
	 * standard output before returning true. Returns false with no output when nothing matches.
	 */
	public boolean removeCategorySetting(String categoryID) {
		categoryID = categoryID.toUpperCase();
		List categorySettings = getCollectionSetting().getCategorySetting();
		for (int i = 0; i < categorySettings.size(); i++) {
			CategorySetting categorySetting = (CategorySetting) categorySettings.get(i);
			if(categorySetting.getId().toUpperCase().equals(categoryID)) {
				System.out.println("removed categoryID=" + categoryID);
				categorySettings.remove(i);
				

				for (int j = 0 ; j < categorySettings.size() ; j ++) 
				{
					CategorySetting cs = (CategorySetting) categorySettings.get(j);
					System.out.println("remained=" + cs.getId());
				}

				return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies only the description, category field, feature size, extractor settings and the five
	 * map flags. Classifier, regularizer, training options, layer, user extractor and index fields
	 * stay as stored, as does the ID. Returns the stored entry, or null when no ID matches
	 * ignoring case.
	 */
	public CategorySetting modifyCategorySetting(CategorySetting target) throws IRException{
		
		for (int i = 0 ; i < getCollectionSetting().getCategorySetting().size(); i++) {
			CategorySetting categorySetting = (CategorySetting) getCollectionSetting().getCategorySetting().get(i);
			if(categorySetting.getId().toUpperCase().equals(target.getId().toUpperCase())) {
				categorySetting.setDescription(target.getDescription());
				categorySetting.setCategoryField(target.getCategoryField());
				categorySetting.setFeatureSize(target.getFeatureSize());
				categorySetting.setExtractor(target.getExtractor());
				categorySetting.setExtractorOption(target.getExtractorOption());
				categorySetting.setExternalOption(target.getExternalOption());
				categorySetting.setUseExtractorSymbolMap(target.isUseExtractorSymbolMap());
				categorySetting.setUseChinaMap(target.isUseChinaMap());
				categorySetting.setUseSpCharMap(target.isUseSpCharMap());
				categorySetting.setUseEngMap(target.isUseEngMap());
				categorySetting.setUseHanjaMap(target.isUseHanjaMap());
				categorySetting.setUseJapaneseMap(target.isUseJapaneseMap());
				
				return categorySetting;
			}
		}
		return null;
	}
	
	/**
	 * The entry must exist, or the first use of categorySetting throws a NullPointerException.
	 * Every field is overwritten, and the ID is set to the argument as spelled. For example, an
	 * entry added as "news" (stored "NEWS") and modified with "news" ends up with ID "news".
	 */
	public void modifyCategorySetting(String categoryID, String description, 
			 String classifier, String categoryField, int featureSize, String regularizer,
			 String multithreading, String epoch, String testset, String dropout,
			 boolean preprocessing, String layer, String[] schemaIDs,
			 String extractor, String extractorOption, String extractorOptionLse, boolean useExtractorSymbolMap,
			 boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, boolean useChinaMap, boolean useJpnMap, String indexClass, String searchClass) throws IRException {
		CategorySetting categorySetting = getCategorySetting(categoryID);
		ObjectFactory objectFactory = new ObjectFactory();
		
		try {
			if(indexClass != null && searchClass != null) {
				UserExtractor userExtractor = objectFactory.createUserExtractor();
				userExtractor.setIndexClass(indexClass);
				userExtractor.setSearchClass(searchClass);
				categorySetting.setUserExtractor(userExtractor);
			} else {
				// Without both classes, any existing user extractor is removed, unlike the add
				// form, which simply doesn't attach one.
				categorySetting.setUserExtractor(null);
			}
			
			categorySetting.setId(categoryID);
			categorySetting.setDescription(description);
			categorySetting.setClassifier(classifier);
			categorySetting.setCategoryField(categoryField);
			categorySetting.setFeatureSize(featureSize);
			categorySetting.setRegularizer(regularizer);
			categorySetting.setSvmMultiThread(multithreading);
			categorySetting.setEpoch(epoch);
			categorySetting.setTestset(testset);
			categorySetting.setDropout(dropout);
			categorySetting.setPreprocessing(preprocessing);
			categorySetting.setLayer(layer);
			categorySetting.setExtractor(extractor);
			categorySetting.setExtractorOption(extractorOption);
			categorySetting.setExternalOption(extractorOptionLse);
			categorySetting.setUseExtractorSymbolMap(useExtractorSymbolMap);
			categorySetting.setUseChinaMap(useChinaMap);
			categorySetting.setUseSpCharMap(useSpCharMap);
			categorySetting.setUseEngMap(useEngMap);
			categorySetting.setUseHanjaMap(useHanjaMap);
			categorySetting.setUseJapaneseMap(useJpnMap);

			List categoryFields = categorySetting.getIndexField();
			// Cleared before rebuilding. A JAXBException partway leaves only the fields built so
			// far; add(i, field) after the clear keeps array order.
			categoryFields.clear();
			for(int i = 0; i < schemaIDs.length; i++) {
				IndexField field = objectFactory.createIndexField();
				field.setId(schemaIDs[i]);
				categoryFields.add(i, field);
			}

		} catch (JAXBException e) {
			throw new IRException("JAXBException is occurred during modifying a category setting: " + categoryID + ".", e);
		}
	}


	/**
	 * Returns a new manager from the no-argument constructor, so it carries no setting object or
	 * file location from this one.
	 */
	@Override
	public Transmitable getInstance() {
		return new SingleCollectionSettingManager();
	}

	/**
	 * Names the package of the generated setting classes and the ObjectFactory this manager uses.
	 */
	@Override
	public String getPackageName() {
		return "com.seldatix.ir.common.setting.collection";
	}

	// The forms without useBoostUp that the client setting commands call: boost-up stays off.
	public void addIndexSetting(String indexID, String server, String description, String extractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate) throws IRException {
		// Chains to the eleven-argument server form.
		addIndexSetting(indexID, server, description, extractor, weight, schemaIDList, useEngMap, useHanjaMap, useSpCharMap, false, maxDFRate);
	}

	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate) throws IRException {
		// Chains to the thirteen-argument extractor form.
		addIndexSetting(indexID, description, extractor, extractorOption, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDList, useEngMap, useHanjaMap, useSpCharMap, false, maxDFRate);
	}

	public void addIndexSetting(String indexID, String description, String extractor, String extractorOption, String delimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass) throws IRException {
		// Chains through the 17-argument add form, then to the full form with null
		// search-extractor fields, null posting type and nPhraseCount -1.
		addIndexSetting(indexID, description, extractor, extractorOption, delimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDList, useEngMap, useHanjaMap, useSpCharMap, false, maxDFRate, isCatIndex, indexExtClass, searchExtClass);
	}

	public void modifyIndexSetting(String indexID, String server, String description, String extractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate) throws IRException {
		// Chains to the eleven-argument server modify form, which leaves the delimiter, category
		// flag and user extractor as stored.
		modifyIndexSetting(indexID, server, description, extractor, weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap, false, maxDFRate);
	}

	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate) throws IRException {
		// Chains to the thirteen-argument modify form, which leaves the delimiter and user
		// extractor untouched.
		modifyIndexSetting(indexID, description, extractor, extractorOption, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap, false, maxDFRate);
	}

	public void modifyIndexSetting(String indexID, String description, String extractor, String extractorOption, String extractorDelimiter, boolean useExtractorSymbolMap, String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, boolean isCatIndex, String indexExtClass, String searchExtClass) throws IRException {
		// Chains through the 17-argument modify form, so the stored search-extractor fields are
		// overwritten with null. Without both class names, any user extractor is removed.
		modifyIndexSetting(indexID, description, extractor, extractorOption, extractorDelimiter, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap, false, maxDFRate, isCatIndex, indexExtClass, searchExtClass);
	}

	public boolean modifyFilterSetting(String filterID, String description, String[] filterFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		// The filter field list is rebuilt just as in the full modify form.
		return modifyFilterSetting(filterID, description, filterFieldList, useEngMap, useHanjaMap, useSpCharMap, false);
	}

	public boolean modifyGroupSetting(String groupID, String description, String[] groupFieldList, boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		// The group field list is rebuilt, and a missing ID throws a NullPointerException as in
		// the full form.
		return modifyGroupSetting(groupID, description, groupFieldList, useEngMap, useHanjaMap, useSpCharMap, false);
	}
}
