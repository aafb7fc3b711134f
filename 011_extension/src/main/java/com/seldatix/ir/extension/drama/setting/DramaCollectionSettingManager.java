/*
 * Edits a DramaCollectionSetting held as the inherited settingObj. set fills its top-level values,
 * addSchema and addIndex append entries built by the shared ObjectFactory, modifyIndex rewrites an
 * existing index, and getIndexList reports index ids. Every editing method casts settingObj, so
 * the handler must have been built around a DramaCollectionSetting, as readFromObject and create
 * do. Edits stay in memory until the inherited save runs, which is how DramaSettingManager writes
 * a collection file.
 */
package com.seldatix.ir.extension.drama.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.SettingHandler;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.extension.drama.setting.collection.IndexField;
import com.seldatix.ir.extension.drama.setting.collection.IndexSetting;
import com.seldatix.ir.extension.drama.setting.collection.ObjectFactory;
import com.seldatix.ir.extension.drama.setting.collection.SchemaSetting;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

public class DramaCollectionSettingManager extends SettingHandler {

	private static final String packageName = "com.seldatix.ir.extension.drama.setting.collection";
	
	/**
	 * One factory is shared by all instances; its create methods declare JAXBException, which
	 * every caller here rewraps as IRException.
	 */
	private static ObjectFactory  OF = new ObjectFactory();

	public DramaCollectionSettingManager() {
		super();
	}
	
	public DramaCollectionSetting getSetting() {
		return (DramaCollectionSetting) settingObj;
	}
	
	public DramaCollectionSettingManager(String prefix, String fileName, DramaCollectionSetting settingObject) {
		super(prefix, fileName, settingObject);
	}
	
	/**
	 * Uses empty strings, not null, for prefix and file name.
	 */
	public static DramaCollectionSettingManager readFromObject(DramaCollectionSetting settingObject){
		return readFromObject("", "", settingObject);
	}
	
	public static DramaCollectionSettingManager readFromObject(String prefix, String fileName , DramaCollectionSetting settingObject) {
		return new DramaCollectionSettingManager(prefix, fileName, settingObject);
	}
	
	public static DramaCollectionSettingManager create(String prefix, String fileName) throws IRException {
		try {
			DramaCollectionSetting settingObj = OF.createDramaCollectionSetting();
			return new DramaCollectionSettingManager(prefix, fileName, settingObj);
		}catch (JAXBException e) {
			throw new IRException("JAXBException is occurred during createing setting object : " + prefix + "/" + fileName + "." , e);
		}
	}
	
	public static DramaCollectionSettingManager create() throws IRException {
		return create("", "");
	}

	/**
	 * Overwrites all five values unconditionally, null included; the size arguments are stored as
	 * given, with no parsing or range check.
	 */
	public void set(String collectionID, String description, String baseDirectory, String largeFileChunkSize, String pageSize){
		DramaCollectionSetting setting = (DramaCollectionSetting) settingObj;
		setting.setId(collectionID);
		setting.setDescription(description);
		setting.setBaseDirectory(baseDirectory);
		setting.setLargeFileChunksize(largeFileChunkSize);
		setting.setBTreePageSize(pageSize);
	}
	
	/**
	 * The schema is appended only after the factory succeeds, so a failure leaves the list
	 * unchanged; an id already present is not checked and gets a second entry.
	 */
	public void addSchema(String id, String description) throws IRException{
		DramaCollectionSetting setting = (DramaCollectionSetting) settingObj;
		List<SchemaSetting> list = setting.getSchemaSetting();
		SchemaSetting schema;
		try{
			schema = OF.createSchemaSetting();
		}catch (JAXBException e) {
			throw new IRException("Cannot add schema : " + id, e);
		}
		schema.setId(id);
		schema.setDescription(description);
		list.add(schema);
	}
	
	public void modifyIndex(String id, String description, int maxLength, int miDFCutCount, 
						    boolean useCO, boolean useMI, boolean useIG, boolean useXQ, 
						    String extractor, String delim, String[] schema) throws IRException
	{
		DramaCollectionSetting setting = (DramaCollectionSetting) settingObj;
		List<IndexSetting> list = setting.getIndexSetting();
		for (int i = 0; i < list.size(); i++) {
			IndexSetting index = list.get(i);
			// Only the first index whose id matches ignoring case is updated, and its stored id
			// keeps its original casing; if none matches, the method returns without error.
			if (index.getId().equalsIgnoreCase(id)) {
				index.setDescription(description);
				index.setMaxLength(maxLength);
				index.setMiDfCutCount(miDFCutCount);
				index.setUseCO(useCO);
				index.setUseMI(useMI);
				index.setUseIG(useIG);
				index.setUseXQ(useXQ);
				// A null extractor throws NullPointerException here, after the earlier fields of
				// this index were already changed.
				index.setExtractor(extractor.trim());
				index.setDelim(delim);
				List<IndexField> fieldList = index.getIndexField();
				try {
					// The field list is rebuilt from scratch in schema order, e.g. schema
					// {"title","body"} yields two fields with ids title then body; a factory
					// failure midway leaves the list partly rebuilt.
					fieldList.clear();
					for (int j = 0; j < schema.length; j++) {
						IndexField field = OF.createIndexField();
						field.setId(schema[j]);
						fieldList.add(field);
					}
				}catch (JAXBException e) {
					throw new IRException("Cannot add index : " + id, e);
				}
				break;
			}
		}

	}
	
	public void addIndex(String id, String description, int maxLength, int miDFCutCount, 
						 boolean useCO, boolean useMI, boolean useIG, boolean useXQ, 
						 String extractor, String delim, String[] schema) throws IRException
	{
		DramaCollectionSetting setting = (DramaCollectionSetting) settingObj;
		List<IndexSetting> list = setting.getIndexSetting();
		IndexSetting index;
		try{
			index = OF.createIndexSetting();
		}catch (JAXBException e) {
			throw new IRException("Cannot add index : " + id, e);
		}
		index.setId(id);
		index.setDescription(description);
		index.setMaxLength(maxLength);
		index.setMiDfCutCount(miDFCutCount);
		index.setUseCO(useCO);
		index.setUseMI(useMI);
		index.setUseIG(useIG);
		index.setUseXQ(useXQ);
		index.setExtractor(extractor.trim());
		index.setDelim(delim);
		// Fields go onto the new index before it joins the setting, so a failure while building it
		// leaves the setting untouched.
		List fieldList = index.getIndexField();
		IndexField field;
		try {
			for (int i = 0; i < schema.length; i++) {
				field = OF.createIndexField();
				field.setId(schema[i]);
				fieldList.add(field);
			}
		}catch (JAXBException e) {
			throw new IRException("Cannot add index : " + id, e);
		}
		// No duplicate check is made: an id that already exists gets a second entry, and
		// modifyIndex will then only reach the earlier one.
		list.add(index);
	}
	
	/**
	 * Returns a new list of ids in stored order; changing it does not touch the setting.
	 */
	public List getIndexList() {
		DramaCollectionSetting setting = (DramaCollectionSetting) settingObj;
		List<IndexSetting> list = setting.getIndexSetting();
		List<String> indexList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			IndexSetting index = list.get(i);
			indexList.add(index.getId());
		}
		return indexList;
	}
	
	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public Transmitable getInstance() {
		return new DramaCollectionSettingManager();
	}

}
