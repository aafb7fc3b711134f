/*
 * Keeps a list of data source entries (id, description, driver, url, user id, password) in a
 * DataSourceSettingList that the SettingHandler base holds as settingObj, and changes it by id.
 * Instances come from the static factories: create builds an empty list from the JAXB
 * ObjectFactory, readFromObject wraps a given object, and readFromFile loads a repository file,
 * creating and saving an empty one when the file is missing. add, modify and delete change only
 * the object in memory and call no save. Passwords are encrypted with SimpleEncoder when the
 * RdbmsProperties loaded at class initialization enable encryption.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSettingList;
import com.seldatix.ir.common.setting.datasource.ObjectFactory;
import com.seldatix.ir.util.encode.SimpleEncoder;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBException;

public class DataSourceSettingManager extends SettingHandler {
    
    /**
     * Shared JAXB factory that create, create() and add all use to build new list and entry
     * objects.
     */
    static ObjectFactory FACTORY = new ObjectFactory();
    /**
     * Loaded once when the class initializes; its getUseEncryption value decides whether add and
     * modify encrypt passwords.
     */
    static final RdbmsProperties properties;
    static {
    	properties = RdbmsPropertiesFactory.load();
    }
    /**
     * Used by getInstance to hand out a new instance.
     */
    public DataSourceSettingManager() {}
    
    private DataSourceSettingManager(String prefix, String fileName, Object settingObject) {
        super(prefix, fileName, settingObject);
    }
    
    /**
     * Reads the setting file through the base class; readFromFile depends on the IRException this
     * throws when the file cannot be read.
     */
    private DataSourceSettingManager(String prefix, String fileName) throws IRException {
        super(prefix, fileName);
    }
    
    private DataSourceSettingManager(Object setting) throws JAXBException {
        super(null, null, setting);
    }
    
    public static DataSourceSettingManager create(String prefix, String fileName) throws IRException {
        try {
            return new DataSourceSettingManager(prefix, fileName, FACTORY.createDataSourceSettingList());
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during create DataSourceSettingManager : " + prefix + "/" + fileName, e);
        }
    }
    
    public static DataSourceSettingManager create() throws IRException {
        try {
            return new DataSourceSettingManager(null, null, FACTORY.createDataSourceSettingList());
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during create DataSourceSettingManager", e);
        }
    }
    
    public static DataSourceSettingManager readFromObject(Object dataSourceSetting) throws IRException {
        try {
            return new DataSourceSettingManager(dataSourceSetting);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during create DataSourceSettingManager(read from object)", e);
        }
    }
    
    /**
     * A missing file is answered by creating an empty list under the same repository and file
     * name and saving it; any other IRException while reading is passed on to the caller.
     */
    public static DataSourceSettingManager readFromFile(String settingRepository, String fileName) throws IRException {
        try {
            return new DataSourceSettingManager(settingRepository, fileName);
        } catch (IRException e) {
        	// Only a missing file is recovered. A file that exists but fails to read rethrows the
        	// original error instead of being overwritten with an empty list.
        	if (new File(settingRepository, fileName).exists()) throw e;
        	DataSourceSettingManager settingMgr = create(settingRepository, fileName);
            // Writing the empty list at once means the next readFromFile finds a file to read.
            settingMgr.save();
            return settingMgr;
        }
    }
    
    public void add(String id, String description, String driver, String url, String userid, String password) throws IRException {
        try {
        	// Ids must be unique. A duplicate is rejected before a new entry is built, so the list
        	// is unchanged when this fails.
        	DataSourceSetting setting = get(id);
        	if(setting != null) throw new IRException(IRException.ERROR, "Datasource("+id+") already exists.");
        	
        	DataSourceSetting addend = FACTORY.createDataSourceSetting();
        	addend.setId(id);
        	addend.setDesc(description);
        	addend.setDriver(driver);
        	addend.setUrl(url);
        	addend.setUserid(userid);
        	// The password is encrypted when RdbmsProperties enables it and stored as given
        	// otherwise; modify follows the same rule.
        	addend.setPassword(properties.getUseEncryption() ? SimpleEncoder.encrypt(password) : password);
        	// Adding to the list returned by the root object is what stores the entry, so that
        	// list is the live one.
        	getRootSettingObject().getDataSourceSetting().add(addend);
			
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during add Datasource(" + id + ")", e);
		}
    }
    
    public DataSourceSettingList getRootSettingObject() {
    	return (DataSourceSettingList) settingObj;
    }
    
    /**
     * Scans in order and returns the first exact id match, or null. Every stored entry needs a
     * non-null id because equals is called on it; a null argument simply never matches.
     */
    public DataSourceSetting get(String id) {
    	List settings = getRootSettingObject().getDataSourceSetting();
    	DataSourceSetting setting;
    	for(int i=0; i<settings.size(); i++) {
    		setting = (DataSourceSetting) settings.get(i);
    		String sid = setting.getId();
    		if(sid.equals(id)) return setting;
    	}
    	return null;
    }
    
    /**
     * Lists the ids in order, each followed by a comma. For example, entries a and b give "a,b,",
     * and an empty list gives "".
     */
    public String toString() {
    	StringBuffer sbuf = new StringBuffer();
    	List settings = getRootSettingObject().getDataSourceSetting();
    	DataSourceSetting setting;
    	for(int i=0; i<settings.size(); i++) {
    		setting = (DataSourceSetting) settings.get(i);
    		sbuf.append(setting.getId()+",");
    	}
    	return sbuf.toString();
    }
    
    public void modify(String id, String desc, String driver, String url, String userid, String password) throws IRException {
    	DataSourceSetting setting = get(id);
    	if(setting == null) throw new IRException(IRException.ERROR, "Datasource("+id+") does not exists.");
    	// The id is the lookup key and is written back unchanged. Every other field, the password
    	// included, is replaced, so callers must pass the full set of values.
    	setting.setId(id);
        setting.setDesc(desc);
        setting.setDriver(driver);
        setting.setUrl(url);
        setting.setUserid(userid);
        setting.setPassword(properties.getUseEncryption() ? SimpleEncoder.encrypt(password) : password);
    }
    
    /**
     * The get check produces the not-found error. The loop then removes only the first entry with
     * that id.
     */
    public void delete(String id) throws IRException {
    	DataSourceSetting setting = get(id);
    	if(setting == null) throw new IRException(IRException.ERROR, "Datasource("+id+") does not exists.");
    	List sources = getRootSettingObject().getDataSourceSetting();
    	DataSourceSetting target;
    	for(int i=0; i<sources.size(); i++) {
    		target = (DataSourceSetting) sources.get(i);
    		if(target.getId().equals(id)) {
    			sources.remove(i);
    			return;
    		}
    	}
    }
    
    /**
     * Returns the live list, so changes made through it alter this manager's settings.
     */
    public List getDataSourceSettingList() {
        return getRootSettingObject().getDataSourceSetting();
    }    
        
    public Transmitable getInstance() {
        return new DataSourceSettingManager();
    }
    
    /**
     * Names the package of the data source JAXB classes, the same one that ObjectFactory and
     * DataSourceSetting come from.
     */
    public String getPackageName() {
        return "com.seldatix.ir.common.setting.datasource";
    }

}
