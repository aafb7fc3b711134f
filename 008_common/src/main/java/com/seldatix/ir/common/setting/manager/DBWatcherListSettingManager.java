/*
 * Manages a DbWatcherList setting through SettingHandler: an ordered list of Element entries keyed
 * by id, plus a thread count. Instances come from the static create, readFromFile and
 * readFromObject factories. readFromFile loads with the two-argument super constructor and falls
 * back to create plus save when the file is absent. The add, remove, get and lookup methods all
 * scan the live list returned by getElement, so changes go straight into the held setting object.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.dbwatcherlist.Element;
import com.seldatix.ir.common.setting.dbwatcherlist.ObjectFactory;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

public class DBWatcherListSettingManager extends SettingHandler{
	private static final ObjectFactory OF = new ObjectFactory();
	
	public DBWatcherListSettingManager(){
		super();
	}
	
	private DBWatcherListSettingManager(String collectionID, String confHome, Object setting) {
		super(collectionID, confHome, setting);
	}

	private DBWatcherListSettingManager(String collectionID, String confHome) throws IRException {
		super(collectionID, confHome);
	}
	
	/**
	 * The new list's collection ID is set to dbwatcherListID, not to collectionID, which goes only
	 * to the handler along with confHome. A JAXBException is rethrown as an IRException keyed by
	 * dbwatcherListID.
	 */
	public static DBWatcherListSettingManager create(String collectionID, String confHome, String dbwatcherListID) throws IRException {
		DbWatcherList setting = null;
		try {
			setting = OF.createDbWatcherList();
			setting.setCollectionID(dbwatcherListID);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during create DBWatcherListSettingManager", ProfileKey.getKey(dbwatcherListID), e);
		}
		return new DBWatcherListSettingManager(collectionID, confHome, setting);
	}
	
	public static DBWatcherListSettingManager create(String dbwatcherListID) throws IRException {
		return create(null, null, dbwatcherListID);
	}
	
	/**
	 * If the file is missing, an empty list named dbwatcherListID is created, saved and returned;
	 * any other IRException from loading is passed on.
	 */
	public static DBWatcherListSettingManager readFromFile(String collectionID, String dbwatcherListID, String confHome) throws IRException {
		try {
			return new DBWatcherListSettingManager(collectionID, confHome);
		} catch (IRException e) {
			if (new File(collectionID, confHome).exists()) throw e;
			DBWatcherListSettingManager settingMgr = create(collectionID, confHome, dbwatcherListID);
			settingMgr.save();
			return settingMgr;
		}
	}
	
	public static DBWatcherListSettingManager readFromObject(String collectionID, String confHome, Object setting) throws IRException {
		return new DBWatcherListSettingManager(collectionID, confHome, setting);
	}
	
	public static DBWatcherListSettingManager readFromObject(Object setting) throws IRException {
		return readFromObject(null, null, setting);
	}

	public DbWatcherList getDbWatcherListSetting() {
		return (DbWatcherList) super.getSettingObject();
	}
	
	/**
	 * Returns a new list of the element ids in element order, so changing it does not touch the
	 * setting.
	 */
	public List getDBWatcherIDList() {
		List result = new ArrayList();
		for (int i = 0; i < this.getDbWatcherListSetting().getElement().size(); i++) {
			result.add(((Element)this.getDbWatcherListSetting().getElement().get(i)).getId());
		}
		return result;
	}
	
	/**
	 * Scans linearly for an exact match; id must be non-null because equals is called on it.
	 */
	private boolean isDuplicate(String id) {
		for (int i = 0; i < this.getDbWatcherListSetting().getElement().size(); i++) {
			Element element = (Element) this.getDbWatcherListSetting().getElement().get(i);
			if (id.equals(element.getId())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Appends a new Element at the end of the list. An id that is already present raises an
	 * IRException keyed by the list's collection ID, so ids added through this method stay unique.
	 */
	public void add(String id) throws IRException {
		try {
			if (isDuplicate(id)) {
				throw new IRException(IRException.ERROR, new StringBuffer("dbwatcher setting(").append(id).append(") already exists.").toString(), ProfileKey.getKey(this.getDbWatcherListSetting().getCollectionID()));
			}
			
			Element element = OF.createElement();
			element.setId(id);
			this.getDbWatcherListSetting().getElement().add(element);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during add dbwatcher setting", ProfileKey.getKey(this.getDbWatcherListSetting().getCollectionID()), e);
		}
	}
	
	/**
	 * Returns the inverse of isDuplicate: true when no element has this id, false when one does.
	 */
	public boolean isNull(String id) {
		for (int i = 0; i < this.getDbWatcherListSetting().getElement().size(); i++) {
			Element element = (Element) this.getDbWatcherListSetting().getElement().get(i);
			if (id.equals(element.getId())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Removes only the first element with this id and returns at once, so the loop never goes on
	 * over shifted indexes. An id that is absent is ignored.
	 */
	public void remove(String id) {
		List elements = this.getDbWatcherListSetting().getElement();
		for (int i = 0; i < elements.size(); i++) {
			Element element = (Element) elements.get(i);
			if (id.equals(element.getId())) {
				elements.remove(i);
				return;
			}
		}
	}
	public void removeAll(){
		List elements = this.getDbWatcherListSetting().getElement();
		elements.clear();
	}

	/**
	 * Returns the live element list rather than a copy, so callers that modify it change the
	 * setting directly.
	 */
	public List list() {
		return this.getDbWatcherListSetting().getElement();
	}
	
	/**
	 * Compares in the opposite direction to isDuplicate, so a null id finds nothing. Returns null
	 * when no element matches.
	 */
	public Element get(String id) {
		for (int i = 0; i < this.getDbWatcherListSetting().getElement().size(); i++) {
			Element element = (Element) this.getDbWatcherListSetting().getElement().get(i);
			if(element.getId().equals(id)){
				return element;
			}
		}
		return null;
	}

	public Transmitable getInstance() {
		return new DBWatcherListSettingManager();
	}

	public String getPackageName() {
		return "com.seldatix.ir.common.setting.dbwatcherlist";
	}
	/**
	 * The thread count is stored on the DbWatcherList itself, so it travels with the setting.
	 */
	public void setThread(int thread){
		this.getDbWatcherListSetting().setThread(thread);
	}
	public int getThread(){
		return this.getDbWatcherListSetting().getThread();
	}
}
