/*
 * Keeps the ordered list of database watcher ids for one collection, plus a thread count, inside a
 * DbWatcherList settings object. Instances come only from the static factories, since both value
 * constructors are private. Every IRException raised here carries the code (byte) 2 and a
 * ProfileKey built from the collection id. Id lookups are linear scans over the element list held
 * by the settings object.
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

public class DBWatcherListSettingManager extends SettingHandler {

    private final static ObjectFactory OF   = new ObjectFactory();
    
    public DBWatcherListSettingManager() { super(); }
    
    private DBWatcherListSettingManager(String prefix, String fileName, Object settingObj) {
        super(prefix, fileName, settingObj);
    }
    
    private DBWatcherListSettingManager(String prefix, String fileName) throws IRException {
        super(prefix, fileName);
    }
    
    /**
     * The collection id is written into the new list before wrapping, so add can later key its
     * errors on it.
     */
    public static DBWatcherListSettingManager create(String prefix, String fileName, String collectionID) throws IRException {
        DbWatcherList setting = null;
        try {
            setting = OF.createDbWatcherList();
            setting.setCollectionID(collectionID);
        } catch (JAXBException e) {
            // The JAXBException is wrapped with the ProfileKey of the requested collection id.
            throw new IRException((byte) 2, "JAXBException is occurred during create DBWatcherListSettingManager", ProfileKey.getKey(collectionID), e);
        }
        return new DBWatcherListSettingManager(prefix, fileName, setting);
    }
    
    public static DBWatcherListSettingManager create(String collectionID) throws IRException {
        return create(null, null, collectionID);
    }
    
    /**
     * collectionID comes before fileName here. A missing file is replaced by a new list for
     * collectionID, saved at once; any other load failure is passed on.
     */
    public static DBWatcherListSettingManager readFromFile(String prefix, String collectionID, String fileName) throws IRException {
        try {
            return new DBWatcherListSettingManager(prefix, fileName);
        } catch (IRException e) {
            // A load failure on a file that exists is rethrown instead of replacing it with an
            // empty list.
            if (new File(prefix, fileName).exists()) throw e;
            DBWatcherListSettingManager settingMgr = DBWatcherListSettingManager.create(prefix, fileName, collectionID);
            settingMgr.save();
            
            return settingMgr;
        }
    }
    
    public static DBWatcherListSettingManager readFromObject(String prefix, String fileName, Object settingObj) throws IRException {
        return new DBWatcherListSettingManager(prefix, fileName, settingObj);
    }
    
    public static DBWatcherListSettingManager readFromObject(Object settingObj) throws IRException {
        return readFromObject(null, null, settingObj);
    }
    
    public DbWatcherList getDbWatcherListSetting() {
        DbWatcherList setting = (DbWatcherList) super.getSettingObject();
        return setting;
    }
    
    public List getDBWatcherIDList() {
        List result = new ArrayList();
        // Returns a new list of ids in stored order, detached from the settings, unlike list(),
        // which hands back the element list itself.
        for(int i = 0 ; i < getDbWatcherListSetting().getElement().size() ; i++) {
            result.add(((Element)getDbWatcherListSetting().getElement().get(i)).getId());
        }
        return result;
    }
    
    /**
     * dbWatcherID must not be null, since it is the receiver of equals; elements with a null id
     * simply do not match.
     */
    private boolean isDuplicate(String dbWatcherID) {
        Element element = null;
        for(int i = 0 ; i < getDbWatcherListSetting().getElement().size() ; i++) {
            element = (Element) getDbWatcherListSetting().getElement().get(i);
            if(dbWatcherID.equals(element.getId())) {
                return true;
            }
        }
        
        return false;
    }
    
    public void add(String dbWatcherID) throws IRException {
        try {
            if(isDuplicate(dbWatcherID)) {
                // The error is keyed by the collection id stored in the list itself, not by any
                // argument.
                throw new IRException((byte) 2, new StringBuffer("dbwatcher setting(").append(dbWatcherID).append(") already exists.").toString(), ProfileKey.getKey(getDbWatcherListSetting().getCollectionID()));
            }
            Element element = OF.createElement();
            element.setId(dbWatcherID);
            getDbWatcherListSetting().getElement().add(element);
        } catch (JAXBException e) {
            throw new IRException((byte) 2, "JAXBException is occurred during add dbwatcher setting", ProfileKey.getKey(getDbWatcherListSetting().getCollectionID()), e);
        }
    }
    
    /**
     * Exact inverse of isDuplicate: true when no element has this id.
     */
    public boolean isNull(String dbWatcherID) {
        Element element = null;
        for(int i = 0 ; i < getDbWatcherListSetting().getElement().size() ; i++) {
            element = (Element) getDbWatcherListSetting().getElement().get(i);
            if(dbWatcherID.equals(element.getId())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Only the first matching element is removed, and nothing happens when the id is absent; no
     * return value tells the two cases apart.
     */
    public void remove(String dbWatcherID) {
        List elements = getDbWatcherListSetting().getElement();
        Element element = null;
        for(int i = 0 ; i < elements.size() ; i++) {
            element = (Element) elements.get(i);
            if(dbWatcherID.equals(element.getId())) {
                elements.remove(i);
                return;
            }
        }
    }

    public List list() {
        // Changes made through this list alter the settings directly.
        return getDbWatcherListSetting().getElement();
    }
    
    public Element get(String dbWatcherID) {
        Element element = null;
        for(int i = 0 ; i < getDbWatcherListSetting().getElement().size() ; i++) {
            element = (Element) getDbWatcherListSetting().getElement().get(i);
            // Here the element id is the receiver, so a null dbWatcherID is allowed and yields
            // null, but an element with a null id throws NullPointerException.
            if(element.getId().equals(dbWatcherID))
                return element;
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
     * Stored as given on the settings object; no range check is made here.
     */
    public void setThread(int value) {
        getDbWatcherListSetting().setThread(value);
    }
    
    public int getThread() {
        return getDbWatcherListSetting().getThread();
    }
}
