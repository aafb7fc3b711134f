/*
 * Keeps an in-memory list of data source entries (id, description, driver, url, user id and
 * password) on top of SettingHandler, which holds the root object in settingObj. The static
 * factories build an empty list from FACTORY, wrap an existing object, or read from a repository
 * directory and file name. When that file is absent, readFromFile falls back to a new empty list
 * and saves it. The instance methods all go through getRootSettingObject and find entries by id
 * with get; none of add, modify or delete calls save, so their changes stay in memory until a
 * caller saves.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSettingList;
import com.seldatix.ir.common.setting.datasource.ObjectFactory;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBException;

public class DataSourceSettingManager extends SettingHandler {

    /**
     * Shared by all instances; it creates both the empty root list and each new entry that add
     * appends.
     */
    static ObjectFactory FACTORY = new ObjectFactory();
    
    
    public DataSourceSettingManager() {
    }
    
    private DataSourceSettingManager(String settingRepository, String settingFile, Object settingObject) {
        super(settingRepository, settingFile, settingObject);
    }    

    private DataSourceSettingManager(String settingRepository, String settingFile) throws IRException {
        super(settingRepository, settingFile);
    }

    private DataSourceSettingManager(Object obj) throws JAXBException {
        super(null, null, obj);
    }
    /**
     * Builds a manager around a fresh empty list bound to the given location without writing it;
     * readFromFile calls save afterwards. A JAXBException becomes an IRException with code 2 that
     * names repository/file.
     */
    public static DataSourceSettingManager create(String settingRepository, String settingFile) throws IRException { 
        try {
            return new DataSourceSettingManager(settingRepository, settingFile, FACTORY.createDataSourceSettingList());
        } catch (JAXBException e) {
            throw new IRException((byte) 2,"JAXBException is occurred during create DataSourceSettingManager : "+settingRepository+"/"+settingFile,e);
        }
    }

    /**
     * Same empty list, but with no repository or file set.
     */
    public static DataSourceSettingManager create() throws IRException { 
        try {
            return new DataSourceSettingManager(null, null, FACTORY.createDataSourceSettingList());
        } catch (JAXBException e) {
            throw new IRException((byte) 2,"JAXBException is occurred during create DataSourceSettingManager",e);
        }
    }
    /**
     * Wraps an already built setting object, passing null for both repository and file.
     */
    public static DataSourceSettingManager readFromObject(Object dataSourceSetting) throws IRException { 
        try {
            return new DataSourceSettingManager(dataSourceSetting);
        } catch (JAXBException e) {
            throw new IRException((byte) 2,"JAXBException is occurred during create DataSourceSettingManager(read from object)",e);
        }
        
    }
    
    /**
     *  file 로 부터 읽어오고 파일이없는경우 새로 만든다.
     */
    public static DataSourceSettingManager readFromFile(String settingRepository, String settingFile) throws IRException { 
        // Only a missing file falls through to an empty list that is then saved to the same
        // location; any other IRException from reading is passed on.
        try{
            DataSourceSettingManager dataSourceSettingManager= new DataSourceSettingManager(settingRepository, settingFile);
            return dataSourceSettingManager;
        }catch(IRException ir){
            if (new File(settingRepository, settingFile).exists()) throw ir;
            DataSourceSettingManager dataSourceSettingManager = DataSourceSettingManager.create(settingRepository, settingFile);
            // Saving right away means the next readFromFile finds the file and takes the normal
            // path.
            dataSourceSettingManager.save();
            return dataSourceSettingManager;
        } 
    }
    /**
     * Ids must be unique: get is checked first, and a match throws IRException with code 2. That
     * exception passes straight out, because the catch below handles only a JAXBException from
     * creating the entry.
     */
    public void add(String id, String desc, String driver, String url, String userid, String password) throws IRException {
        try {
           DataSourceSetting settingObject = get(id);
           if (settingObject!=null){
               throw new IRException((byte) 2,"Datasource("+id+") already exists.");
           }
           settingObject = FACTORY.createDataSourceSetting();
            settingObject.setId(id);
            settingObject.setDesc(desc);
            settingObject.setDriver(driver);
            settingObject.setUrl(url);
            settingObject.setUserid(userid);
            settingObject.setPassword(password);
            // Appended at the end, so get and toString see entries in the order they were added.
            getRootSettingObject().getDataSourceSetting().add(settingObject);
        } catch (JAXBException e) {
           throw new IRException((byte) 2,"JAXBException is occurred during add Datasource("+id+")",e);
            
        }        
    }

    /**
     * Casts settingObj, so this throws ClassCastException if the handler holds some other root
     * type.
     */
    public DataSourceSettingList getRootSettingObject() {
        return (DataSourceSettingList)settingObj;
    }
    
    /**
     * Linear scan that returns the first entry whose id equals the argument, or null if none
     * matches. A null argument finds nothing, but every stored entry must have a non-null id or
     * the equals call throws NullPointerException.
     */
    public DataSourceSetting get(String id){
        List list = getRootSettingObject().getDataSourceSetting();
        for (int i=0; i<list.size();i++){
            DataSourceSetting settingObject = (DataSourceSetting)list.get(i);
            String sid =settingObject.getId();
            if (sid.equals(id)){
                return settingObject;
            }
        }
        return null;
    }
    
    /**
     * Lists each id followed by a comma; for example, entries a and b give "a,b," and an empty
     * list gives an empty string.
     */
    public String toString(){
        StringBuffer sbuf = new StringBuffer();
        List list = getRootSettingObject().getDataSourceSetting();
        for (int i=0; i<list.size();i++){
            DataSourceSetting settingObject = (DataSourceSetting)list.get(i);
            sbuf.append(settingObject.getId()+",");
        }
        return sbuf.toString();
    }

    /**
     * Overwrites every field of the existing entry with the given values, nulls included. It
     * cannot rename an entry, since id is both the lookup key and the value written back.
     */
    public void modify(String id, String desc, String driver, String url, String userid, String password) throws IRException {
        DataSourceSetting settingObject = get(id);
        if (settingObject==null){
            throw new IRException((byte) 2,"Datasource("+id+") does not exists.");
        }
        settingObject.setId(id);
        settingObject.setDesc(desc);
        settingObject.setDriver(driver);
        settingObject.setUrl(url);
        settingObject.setUserid(userid);
        settingObject.setPassword(password);
        
    }

    /**
     * The first get only produces the not-found error; the loop then removes the first entry with
     * that id by index and stops.
     */
    public void delete(String id) throws IRException {
        DataSourceSetting settingObject = get(id);
        if (settingObject==null){
            throw new IRException((byte) 2,"Datasource("+id+") does not exists.");
        }
        List list = getRootSettingObject().getDataSourceSetting();
        for (int i=0; i<list.size();i++){
            DataSourceSetting set = (DataSourceSetting)list.get(i);
            if (set.getId().equals(id)){
                list.remove(i);
                return;
            }
        }        
        
    }

    public List getDataSourceSettingList() {
        return  getRootSettingObject().getDataSourceSetting();
    }

	public Transmitable getInstance() {
		// Built with the no-argument constructor, which sets nothing itself.
		return new DataSourceSettingManager();
	}

	/**
	 * Names the package that holds DataSourceSetting, DataSourceSettingList and their
	 * ObjectFactory.
	 */
	public String getPackageName() {
		return "com.seldatix.ir.common.setting.datasource";
	}
}
