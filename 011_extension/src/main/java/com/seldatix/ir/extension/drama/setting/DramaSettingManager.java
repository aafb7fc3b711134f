/*
 * Keeps one process-wide copy of the drama collection settings. On the first getInstance it reads
 * dramaCollectionList.xml under <absolute prefix>/setting, then one <id>.xml per listed id from
 * its dramaCollections subdirectory, caching the DramaList and an id-to-setting map. For a prefix
 * of /opt/ir, collection news is read from /opt/ir/setting/dramaCollections/news.xml.
 * addCollection, modifyCollection and removeCollection write through the two SettingHandler
 * subclasses and update the cache; readSettingFromFile reads a separate collection file without
 * touching it.
 */
package com.seldatix.ir.extension.drama.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.extension.drama.setting.dramalist.DramaList;
import com.seldatix.ir.extension.drama.setting.dramalist.Element;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class DramaSettingManager {

	private static final String LIST_SETTING_PACKAGE 	  = "com.seldatix.ir.extension.drama.setting.dramalist";
	private static final String COLLECTION_SETTING_PACKAGE = "com.seldatix.ir.extension.drama.setting.collection";
	
	private String settingRepository ;

	private final String dramaCollectionSettingRepository;
	
	private static final String LIST_SETTING_FILE = "dramaCollectionList.xml";
	private static final String DRAMA_SETTING_SUB_DIRECTORY = "/dramaCollections";
	private static final String XML = ".xml";
	
	private static DramaSettingManager instance = null;
	private DramaList listSetting;
	private HashMap<String, DramaCollectionSetting> dramaSettingMap;
	
	/**
	 * Incremented once per collection read in loadSettings; add and remove do not change it.
	 */
	private int collectionCount = 0;

	private DramaSettingManager() throws IRException {
		settingRepository = SettingManagerClient.getInstance().getAbsolutePrefix() + "/setting";
		
		dramaCollectionSettingRepository = settingRepository + 
												DRAMA_SETTING_SUB_DIRECTORY;
		
		System.out.println("dramaCollectionSettingRepository = " + dramaCollectionSettingRepository);
		loadSettings();
	}
	
	private void loadSettings() throws IRException {
        try {
        	JAXBContext jc = JAXBContext.newInstance(LIST_SETTING_PACKAGE);
            Unmarshaller u = jc.createUnmarshaller();
            File file = new File(settingRepository, LIST_SETTING_FILE);
            Object setting = unmarshalFile(u, file);
            listSetting = (DramaList)setting;
            List<Element> list = listSetting.getElement();
            dramaSettingMap = new HashMap<String, DramaCollectionSetting>();
            // Any missing or unreadable collection file aborts the whole load, leaving the map
            // partly filled.
            for (int i = 0; i < list.size(); i++) {
            	// This local shadows the listSetting field, which keeps the whole DramaList.
            	Element listSetting = list.get(i);
            	String id = listSetting.getId();
	            jc = JAXBContext.newInstance(COLLECTION_SETTING_PACKAGE);
	            u = jc.createUnmarshaller();
	            file = new File(dramaCollectionSettingRepository, id + XML);
	            setting = unmarshalFile(u, file);
	            dramaSettingMap.put(id, (DramaCollectionSetting) setting);
	            collectionCount++;
            }
        } catch (JAXBException e) {
            throw new IRException("A JAXBException is occurred.", e);
        } catch (FileNotFoundException e) {
        	throw new IRException("Cannot find file : ", e);
        }
	}
	
	/**
	 * Closing happens in finally, so the stream is released whether unmarshalling succeeds or
	 * throws; a close failure is ignored so it cannot replace the result or the original
	 * exception.
	 */
	private static Object unmarshalFile(Unmarshaller u, File file) throws JAXBException, FileNotFoundException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			return u.unmarshal(in);
		} finally {
			try {
				in.close();
			} catch (IOException ignore) {
			}
		}
	}
	
	public DramaList getListSetting() {
		return listSetting;
	}
	
	
	/**
	 * Exact-case lookup returning null for an unknown id, unlike removeCollection, which matches
	 * ignoring case.
	 */
	public DramaCollectionSetting getSetting(String id) {
		return dramaSettingMap.get(id);
	}
	
	public static final DramaSettingManager getInstance() throws IRException {
		// Creation is lazy; if the constructor throws, instance stays null and the next call
		// retries the load.
		if (instance == null) {
			instance = new DramaSettingManager();
		}
		return instance;
	}

	public final void addCollection(DramaCollectionSetting setting) throws IRException{
		
		DramaCollectionSettingManager manager = new DramaCollectionSettingManager(dramaCollectionSettingRepository, 
				setting.getId() + XML, setting);
		
		try {
			manager.save();
		}catch (IRException e) {
			throw new IRException("Cannot add collection : " + setting.getId(), e);
		}
		
		// The cache and list change only after the collection file is saved; an id already listed
		// is overwritten in the map but appended to the list again.
		dramaSettingMap.put(setting.getId(), setting);
		addToList(setting.getId());
	}
	
	private void addToList(String collectionID) throws IRException {
		Element e;
		try {
			e = DramaCollectionListSettingManager.getOF().createElement();
		}catch (JAXBException ex) {
			throw new IRException("Cannot add collection : " + collectionID);
		}
		e.setId(collectionID);
		List list = listSetting.getElement();
		list.add(e);
		
		try {
			// If this save fails, the new element stays in the in-memory list, and the collection
			// file and map entry remain.
			DramaCollectionListSettingManager.readFromObject(settingRepository, LIST_SETTING_FILE, listSetting).save();
		}catch (IRException ex) {
			throw new IRException("Cannot add collection : " + collectionID);
		}
	}
	
	/**
	 * Works like addCollection but leaves the list alone, so an id not already listed gets a file
	 * and map entry that loadSettings will not read back at the next start.
	 */
	public final void modifyCollection(DramaCollectionSetting setting) throws IRException{
		
		DramaCollectionSettingManager manager = new DramaCollectionSettingManager(dramaCollectionSettingRepository, 
				setting.getId() + XML, setting);
		try {
			manager.save();
		}catch (IRException e) {
			throw new IRException("Cannot add collection : " + setting.getId(), e);
		}

		dramaSettingMap.put(setting.getId(), setting);
	}
	
	public final void removeCollection(String collectionID) throws IRException {
		List<Element> list = listSetting.getElement();
		boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			Element e = list.get(i);
			// Removes only the first case-insensitive match. The map removal below uses
			// the listed id of that match.
			if (e.getId().equalsIgnoreCase(collectionID)) {
				found = true;
				collectionID = e.getId();
				list.remove(i);
				break;
			}
		}
		// Memory is changed before the list file is saved, so a failed save leaves the cache
		// without the collection while the file still lists it; the collection's own file is not
		// deleted here.
		if (found) {
			dramaSettingMap.remove(collectionID);
			try {
				DramaCollectionListSettingManager.readFromObject(settingRepository, LIST_SETTING_FILE, listSetting).save();
			}catch (IRException e) {
				throw new IRException("Cannot remove collection :" + collectionID, e);
			}
		}else {
			throw new IRException("Cannot remove collection (collection does not exist): " + collectionID);
		}
	}
	
	public final static DramaCollectionSetting readSettingFromFile(String uri) throws IRException {
		System.out.println(uri);
		try {
			JAXBContext jc = JAXBContext.newInstance(COLLECTION_SETTING_PACKAGE);
            Unmarshaller u = jc.createUnmarshaller();
            // The argument is used directly as a file path through new File, not parsed as a URI.
            File file = new File(uri);
            Object setting = unmarshalFile(u, file);
            return (DramaCollectionSetting) setting;
		}catch (JAXBException e) {
			throw new IRException("Cannot read setting file : " + uri, e);
		}catch (FileNotFoundException e) {
			throw new IRException("Cannot read setting file : " + uri, e);
		}
	}
	
	public String getDramaCollectionSettingRepository() {
		return dramaCollectionSettingRepository;
	}
}
