/*
 * Keeps an ordered list of collection ids inside a CollectionList settings object. The
 * constructors are private, so instances come from readFromFile, create or readFromObject; ids are
 * then changed in place through add and remove and read back through getCollectionIDList. Lookups
 * scan the list linearly and compare by each element's id.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collectionlist.CollectionList;
import com.seldatix.ir.common.setting.collectionlist.Element;
import com.seldatix.ir.common.setting.collectionlist.ObjectFactory;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

public class CollectionListSettingManager extends SettingHandler {
    /**
     * Shared factory for the list and its elements; its create methods can throw JAXBException.
     */
    private static ObjectFactory OF = new ObjectFactory();
    
    public CollectionListSettingManager() { super(); }
    private CollectionListSettingManager(String prefix, String fileName) throws IRException { super(prefix, fileName); }
    private CollectionListSettingManager(String prefix, String fileName, Object settingObj) throws IRException { super(prefix, fileName, settingObj); }
     
    /**
     * A missing file is replaced by a new empty list, saved at once; any other load failure is
     * passed on.
     */
    public static CollectionListSettingManager readFromFile(String prefix, String fileName) throws IRException {
        try {
            return new CollectionListSettingManager(prefix, fileName);
        } catch (IRException e) {
            if (new File(prefix, fileName).exists()) throw e;
            CollectionListSettingManager setting = CollectionListSettingManager.create(prefix, fileName);
            setting.save();
            return setting;
        }
    }
    
    public static CollectionListSettingManager create(String prefix, String fileName) throws IRException {
        try {
            CollectionList settingObj = OF.createCollectionList();
            return new CollectionListSettingManager(prefix, fileName, settingObj);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during create CollectionListSettingManager", e);
        }
    }
        
    /**
     * Note the parameter order: settingObj sits between prefix and fileName, unlike in the private
     * constructor.
     */
    public static CollectionListSettingManager readFromObject(String prefix, Object settingObj, String fileName) throws IRException {
        return new CollectionListSettingManager(prefix, fileName, settingObj);
    }
    
    public static CollectionListSettingManager readFromObject(Object settingObj) throws IRException {
        return CollectionListSettingManager.readFromObject(null, settingObj, null);
    }
    
    public void add(String collectionID) throws IRException {
        try {
            // Duplicates are rejected before anything is created, so a failed add leaves the list
            // unchanged.
            if(isNotNull(collectionID)) {
                throw new IRException(IRException.ERROR, new StringBuffer("CollectionID(").append(collectionID).append(") already exists.").toString());
            }
            Element element = OF.createElement();
            element.setId(collectionID);
            getCollectionListSetting().getElement().add(element);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, new StringBuffer("JAXBException is occurred during add collection(").append(collectionID).append(".").toString(), e);
        }
    }
    
    /**
     * True when some element already has this id. Each element's id is the receiver of equals, so
     * an element with a null id throws NullPointerException, while a null collectionID simply
     * matches nothing.
     */
    public boolean isNotNull(String collectionID) {
        Element element;
        for(int i = 0 ; i < getCollectionListSetting().getElement().size() ; i++) {
            element = (Element) getCollectionListSetting().getElement().get(i);
            if(element.getId().equals(collectionID)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isNull(String collectionID) {
        return !isNotNull(collectionID);
    }
    
    public boolean remove(String collectionID) {
        List collections = getCollectionListSetting().getElement();
        Element element;
        for(int i = 0 ; i < collections.size() ; i++) {
            element = (Element) collections.get(i);
            if(element.getId().equals(collectionID)) {
                // Only the first element with the id is removed; returning at once avoids stepping
                // past the element shifted into index i.
                collections.remove(i);
                return true;
            }
        }
        return false;
    }
    
    public CollectionList getCollectionListSetting() {
        // The object is cast without a check, so a settingObj of another type given to
        // readFromObject fails here on first use.
        return (CollectionList)super.getSettingObject();
    }
    
    public List getCollectionIDList() {
        // Builds a new list of ids in stored order that is detached from the settings; for
        // elements with ids a and b it returns [a, b].
        List collectionlist = new ArrayList();
        for(int i = 0 ; i < getCollectionListSetting().getElement().size() ; i++) {
            collectionlist.add(((Element)getCollectionListSetting().getElement().get(i)).getId());
        }        
        return collectionlist;
    }
    
    public Transmitable getInstance() {
        return new CollectionListSettingManager();
    }
    
    public String getPackageName() { 
        return "com.seldatix.ir.common.setting.collectionlist";
    }
}
