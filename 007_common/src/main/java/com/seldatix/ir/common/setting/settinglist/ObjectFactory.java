/*
 * Sets up a JAXB context for the settingList schema. The static initializer loads the content
 * interfaces by name, caches the Class objects in static fields, and fills two maps: one from each
 * interface to its implementation class name, and one from root tag QNames to interfaces. Both
 * maps and the factory class are handed to a GrammarInfoImpl before any entries are put into them.
 * Each constructor call passes that single grammarInfo to DefaultJAXBContextImpl, while the create
 * methods bypass both maps and construct implementation objects with new.
 */
package com.seldatix.ir.common.setting.settinglist;

import com.seldatix.ir.common.setting.settinglist.impl.SettingImpl;
import com.seldatix.ir.common.setting.settinglist.impl.SettingListImpl;
import com.seldatix.ir.common.setting.settinglist.impl.SettingListTypeImpl;
import com.seldatix.ir.common.setting.settinglist.impl.SettingTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory
  extends DefaultJAXBContextImpl
{
  /**
   * Keys are interface Classes and values are implementation class names held as strings, not
   * Classes; the static initializer adds four entries.
   */
  private static HashMap defaultImplementations = new HashMap(16, 0.75f);
  /**
   * Keys are QNames with an empty namespace URI; the static initializer maps settingList to
   * SettingList and setting to Setting.
   */
  private static HashMap rootTagMap = new HashMap();
  /**
   * Built once during class initialization and shared by every ObjectFactory instance through the
   * constructor.
   */
  public static final GrammarInfo grammarInfo;
  public static final Class version;
  /**
   * These fields cache Class objects found with Class.forName, and a lookup runs only while its
   * field is still null, which here means the first lookup of each name.
   */
  static Class objectFactoryClassCache;
  static Class jaxbVersionClassCache;
  static Class settingClassCache;
  static Class settingListTypeClassCache;
  static Class settingTypeClassCache;
  static Class settingListClassCache;
  
  static {
	    HashMap rootTagMap = ObjectFactory.rootTagMap;
	    HashMap defaultImplementations = ObjectFactory.defaultImplementations;
	    Class factoryClass = objectFactoryClassCache;
	    if (factoryClass == null) {
	        try {
	            factoryClass = Class.forName("com.seldatix.ir.common.setting.settinglist.ObjectFactory");
	        }
	        catch (ClassNotFoundException ex) {
	            // Because NoClassDefFoundError is an Error, it leaves the static initializer
	            // unwrapped, and ObjectFactory then fails to initialize.
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        objectFactoryClassCache = factoryClass;
	    }
	    // The maps are still empty at this point, and entries are put into these same map objects
	    // afterwards.
	    grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, factoryClass);
	    Class versionClass = jaxbVersionClassCache;
	    if (versionClass == null) {
	        try {
	            versionClass = Class.forName("com.seldatix.ir.common.setting.settinglist.impl.JAXBVersion");
	        }
	        catch (ClassNotFoundException ex) {
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        jaxbVersionClassCache = versionClass;
	    }
	    version = versionClass;
	    
	    Class settingClass = settingClassCache;
	    if (settingClass == null) {
	        try {
	            settingClass = Class.forName("com.seldatix.ir.common.setting.settinglist.Setting");
	        }
	        catch (ClassNotFoundException ex) {
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        settingClassCache = settingClass;
	    }
	    // Only the class name is stored, so the implementation class is not loaded here.
	    defaultImplementations.put(settingClass, "com.seldatix.ir.common.setting.settinglist.impl.SettingImpl");
	    Class settingListTypeClass = settingListTypeClassCache;
	    if (settingListTypeClass == null) {
	        try {
	            settingListTypeClass = Class.forName("com.seldatix.ir.common.setting.settinglist.SettingListType");
	        }
	        catch (ClassNotFoundException ex) {
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        settingListTypeClassCache = settingListTypeClass;
	    }
	    defaultImplementations.put(settingListTypeClass, "com.seldatix.ir.common.setting.settinglist.impl.SettingListTypeImpl");
	    Class settingTypeClass = settingTypeClassCache;
	    if (settingTypeClass == null) {
	        try {
	            settingTypeClass = Class.forName("com.seldatix.ir.common.setting.settinglist.SettingType");
	        }
	        catch (ClassNotFoundException ex) {
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        settingTypeClassCache = settingTypeClass;
	    }
	    defaultImplementations.put(settingTypeClass, "com.seldatix.ir.common.setting.settinglist.impl.SettingTypeImpl");
	    Class settingListClass = settingListClassCache;
	    if (settingListClass == null) {
	        try {
	            settingListClass = Class.forName("com.seldatix.ir.common.setting.settinglist.SettingList");
	        }
	        catch (ClassNotFoundException ex) {
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        settingListClassCache = settingListClass;
	    }
	    defaultImplementations.put(settingListClass, "com.seldatix.ir.common.setting.settinglist.impl.SettingListImpl");
	    QName settingListTag = new QName("", "settingList");
	    // settingListClassCache was set just above, so this repeated lookup skips forName, and the
	    // same holds for the setting lookup below.
	    settingListClass = settingListClassCache;
	    if (settingListClass == null) {
	        try {
	            settingListClass = Class.forName("com.seldatix.ir.common.setting.settinglist.SettingList");
	        }
	        catch (ClassNotFoundException ex) {
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        settingListClassCache = settingListClass;
	    }
	    // Registers settingList as a root tag mapped to SettingList, and setting is registered the
	    // same way below.
	    rootTagMap.put(settingListTag, settingListClass);
	    QName settingTag = new QName("", "setting");
	    settingClass = settingClassCache;
	    if (settingClass == null) {
	        try {
	            settingClass = Class.forName("com.seldatix.ir.common.setting.settinglist.Setting");
	        }
	        catch (ClassNotFoundException ex) {
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        settingClassCache = settingClass;
	    }
	    rootTagMap.put(settingTag, settingClass);
  }
  
  /**
   * The first construction triggers the static initializer, so a missing class shows up here as
   * NoClassDefFoundError.
   */
  public ObjectFactory() {
    super(grammarInfo);
  }
  
  
  /**
   * Only delegates to DefaultJAXBContextImpl, as do getProperty and setProperty below.
   */
  public Object newInstance(Class javaContentInterface) throws JAXBException {
    return super.newInstance(javaContentInterface);
  }
  
  public Object getProperty(String name) throws PropertyException {
    return super.getProperty(name);
  }
  
  public void setProperty(String name, Object value) throws PropertyException {
    super.setProperty(name, value);
  }
  
  /**
   * Constructs SettingImpl directly, without consulting defaultImplementations or newInstance.
   */
  public Setting createSetting() throws JAXBException {
      return new SettingImpl();
  }
  
  /**
   * Likewise builds SettingListTypeImpl directly with new.
   */
  public SettingListType createSettingListType() throws JAXBException {
      return new SettingListTypeImpl();
  }
  
  
  /**
   * Likewise builds SettingTypeImpl directly with new.
   */
  public SettingType createSettingType() throws JAXBException {
      return new SettingTypeImpl();
  }
  
  /**
   * Likewise builds SettingListImpl directly with new.
   */
  public SettingList createSettingList() throws JAXBException {
      return new SettingListImpl();
  }
}
