/*
 * Manages a list of attachment filter settings, each found by its id and holding its own list of
 * file extensions with filter flags and an encoding. Instances come from static factories that
 * wrap a new empty list, wrap a given object, or load from prefix and fileName through the
 * inherited SettingHandler constructor. Every mutator edits the lists inside the settings object
 * in place, so changes stay in memory until save is called. Extension calls first find their
 * parent filter setting by id, then search its extension list by name.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingList;
import com.seldatix.ir.common.setting.affilter.Extension;
import com.seldatix.ir.common.setting.affilter.ObjectFactory;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBException;

public class AttachFileFilterSettingManager extends SettingHandler {
    /**
     * Shared by all instances and used for every new list, filter setting and extension; each of
     * its create calls can throw JAXBException, which the callers wrap in IRException.
     */
    private static ObjectFactory FACTORY   = new ObjectFactory();

    public AttachFileFilterSettingManager() { super(); }
    
    public AttachFileFilterSettingManager(String prefix, String fileName) throws IRException {
        super(prefix, fileName);
    }
    public AttachFileFilterSettingManager(String prefix, String fileName, Object settingObj) { 
        super(prefix, fileName, settingObj); 
    }
    
    /**
     * Wraps a new, empty DbWatcherFilterSettingList; nothing is read from or written to the file
     * here.
     */
    public static AttachFileFilterSettingManager create(String prefix, String fileName) throws IRException{
        DbWatcherFilterSettingList list;
        try {
            list = FACTORY.createDbWatcherFilterSettingList();
            return new AttachFileFilterSettingManager(prefix, fileName, list);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during create AttachFileFilterSettingManager", e);
        }
    }
    
    public static AttachFileFilterSettingManager create() throws IRException {
        DbWatcherFilterSettingList list;
        try {
            list = FACTORY.createDbWatcherFilterSettingList();
            return new AttachFileFilterSettingManager(null, null, list);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during create AttachFileFilterSettingManager", e);
        }
    }
    
    public static AttachFileFilterSettingManager readFromObject(Object filterSetting) {
        // The object is not type-checked here; it must be a DbWatcherFilterSettingList, because
        // getFilterSettingList casts to that type on first use.
        return new AttachFileFilterSettingManager(null, null, filterSetting);
    }
    
    /**
     * Only a missing file is replaced by a new empty list, saved at once; any other IRException
     * while loading is passed on.
     */
    public static AttachFileFilterSettingManager readFromFile(String prefix, String fileName) throws IRException {
        try {
            return new AttachFileFilterSettingManager(prefix, fileName);
        } catch (IRException e) {
            // A load failure on a file that exists is rethrown, so an existing file is never
            // replaced by an empty list.
            if (new File(prefix, fileName).exists()) throw e;
            AttachFileFilterSettingManager settingMgr = AttachFileFilterSettingManager.create(prefix, fileName);
            settingMgr.save();
            return settingMgr;
        }
    }
    
    public List getFilterSettingList() {
        // Returns the list held by the settings object, not a copy, so adding to or removing from
        // it changes the settings directly.
        return ((DbWatcherFilterSettingList)getSettingObject()).getDbWatcherFilterSetting();
    }
    
    /**
     * Appends without checking for an existing id, so two settings may share one id;
     * getFilterSetting and removeFilterSetting then act only on the first of them.
     */
    public DbWatcherFilterSetting addFilterSetting(String id, String internalFileFilterDefaultEncoding) throws IRException {
        try {
            DbWatcherFilterSetting filterSetting = FACTORY.createDbWatcherFilterSetting();
            filterSetting.setId(id);
            filterSetting.setInternalFileFilterDefaultEncoding(internalFileFilterDefaultEncoding);
            getFilterSettingList().add(filterSetting);
            return filterSetting;
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is " +
                    "occurred during add filter setting", e);
        }
    }
    public String getPackageName() { return "com.seldatix.ir.common.setting.affilter";  }
    public Transmitable getInstance() { return new AttachFileFilterSettingManager();  }
    
    public DbWatcherFilterSetting getFilterSetting(String id) {
        DbWatcherFilterSetting filterSetting;
        for(int i = 0 ; i < getFilterSettingList().size() ; i++) {
            filterSetting = (DbWatcherFilterSetting) getFilterSettingList().get(i);
            // id must not be null. The first setting with an equal id is returned, or null when
            // none matches.
            if(id.equals(filterSetting.getId())) {
                return filterSetting;
            }
        }
        return null;
    }
    
    public boolean removeFilterSetting(String id) {
        List settings = getFilterSettingList();
        DbWatcherFilterSetting filterSetting;
        for(int i = 0 ; i < settings.size() ; i++) {
            filterSetting = (DbWatcherFilterSetting) settings.get(i);
            if(id.equals(filterSetting.getId())) {
                // Returning right after the removal keeps the index from skipping the element that
                // shifted into position i.
                settings.remove(i);
                return true;
            }
        }
        return false;
    }
    
    /**
     * parentId must name an existing filter setting, otherwise retrieveExtensionList throws
     * NullPointerException. The extension is appended even if its name is already used, and the
     * method returns true or throws, never false.
     */
    public boolean createExtension(String parentId, String name, boolean removeHtmlTag, boolean useFileFilter, boolean useTextFilter, boolean autoDetect, String encoding) throws IRException {
        try {
            List extensionList = retrieveExtensionList(parentId);
            
            Extension extension = FACTORY.createExtension();
            extension.setName(name);
            extension.setUseFileFilter(useFileFilter);
            extension.setUseTextFilter(useTextFilter);
            extension.setRemoveHtmlTag(removeHtmlTag);
            extension.setAutoDetect(autoDetect);
            extension.setEncoding(encoding);
            extensionList.add(extension);
            return true;
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during create attached file extension", e);
        }
    }
    
    public Extension retrieveExtension(String parentId, String name) {
        List extensionList = retrieveExtensionList(parentId);
        Extension extension;
        for(int i = 0 ; i < extensionList.size() ; i++) {
            extension = (Extension) extensionList.get(i);
            // name must not be null; the first extension with that name wins.
            if(name.equals(extension.getName())) {
                return extension;
            }
        }
        return null;
    }
    
    public List retrieveExtensionList(String parentId) {
        // Returns the parent's own extension list; for an unknown parentId getFilterSetting
        // returns null and this dereference throws.
        return getFilterSetting(parentId).getExtension();
    }
    
    public Extension updateExtension(String parentId, String name, boolean removeHtmlTag, boolean useFileFilter, boolean useTextFilter){
        // This form resets autoDetect to false and encoding to null, overwriting whatever the
        // extension held.
        return updateExtension(parentId, name, removeHtmlTag, useFileFilter, useTextFilter, false, null);
    }
    
    public Extension updateExtension(String parentId, String name, boolean removeHtmlTag, boolean useFileFilter, boolean useTextFilter, boolean autoDetect, String encoding){
        // Throws NullPointerException when no extension with this name exists under parentId,
        // since retrieveExtension then returns null.
        Extension extension = retrieveExtension(parentId, name);
        extension.setRemoveHtmlTag(removeHtmlTag);
        extension.setUseFileFilter(useFileFilter);
        extension.setUseTextFilter(useTextFilter);
        extension.setAutoDetect(autoDetect);
        extension.setEncoding(encoding);
        return extension;
    }
    
    public boolean deleteExtension(String parentId, String name){
        List extensionList = retrieveExtensionList(parentId);
        Extension extension;
        for(int i = 0 ; i < extensionList.size() ; i++) {
            extension = (Extension) extensionList.get(i);
            if(name.equals(extension.getName())) {
                // Only the first matching extension is removed; false is returned, with no change,
                // when none matches.
                extensionList.remove(i);
                return true;
            }
        }
        return false;
    }
    
    public void updateAttributes(String id, String internalFileFilterDefaultEncoding) {
        // An unknown id yields null here and the next line throws NullPointerException.
        DbWatcherFilterSetting filterSetting = getFilterSetting(id);
        filterSetting.setInternalFileFilterDefaultEncoding(internalFileFilterDefaultEncoding);
    }
}
