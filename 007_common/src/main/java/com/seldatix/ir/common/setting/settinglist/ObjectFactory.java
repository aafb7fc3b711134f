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

/**
 * JAXB context for the settinglist binding, built on one static GrammarInfo, with a factory method
 * for each content interface.
 */
public class ObjectFactory
  extends DefaultJAXBContextImpl
{
  private static HashMap defaultImplementations = new HashMap(16, 0.75f);
  private static HashMap rootTagMap = new HashMap();
  public static final GrammarInfo grammarInfo;
  public static final Class version;
  static Class objectFactoryClassCache;
  static Class jaxbVersionClassCache;
  static Class settingClassCache;
  static Class settingListTypeClassCache;
  static Class settingTypeClassCache;
  static Class settingListClassCache;
  
  static {
	    // These locals shadow the static maps, so every put below goes into the static HashMaps.
	    HashMap rootTagMap = ObjectFactory.rootTagMap;
	    HashMap defaultImplementations = ObjectFactory.defaultImplementations;
	    // Each interface Class is resolved by name once and cached in a static field. A missing
	    // class surfaces as NoClassDefFoundError rather than a checked exception, so class
	    // initialization fails.
	    Class class1 = objectFactoryClassCache;
	    if (class1 == null) {
	        try {
	            class1 = Class.forName("com.seldatix.ir.common.setting.settinglist.ObjectFactory");
	        }
	        catch (ClassNotFoundException ex) {
	            throw new NoClassDefFoundError(ex.getMessage());
	        }
	        objectFactoryClassCache = class1;
	    }
	    // Both maps are passed here while still empty. Their entries are added further down.
	    grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, class1);
	    Class class2 = jaxbVersionClassCache;
	    if (class2 == null) {
	        try {
	            class2 = Class.forName("com.seldatix.ir.common.setting.settinglist.impl.JAXBVersion");
	        }
	        catch (ClassNotFoundException ex2) {
	            throw new NoClassDefFoundError(ex2.getMessage());
	        }
	        jaxbVersionClassCache = class2;
	    }
	    version = class2;
	    
	    Class class3 = settingClassCache;
	    if (class3 == null) {
	        try {
	            class3 = Class.forName("com.seldatix.ir.common.setting.settinglist.Setting");
	        }
	        catch (ClassNotFoundException ex3) {
	            throw new NoClassDefFoundError(ex3.getMessage());
	        }
	        settingClassCache = class3;
	    }
	    // The key is the interface Class. The value is the implementation's class name as a
	    // String, not a Class.
	    defaultImplementations.put(class3, "com.seldatix.ir.common.setting.settinglist.impl.SettingImpl");
	    Class class4 = settingListTypeClassCache;
	    if (class4 == null) {
	        try {
	            class4 = Class.forName("com.seldatix.ir.common.setting.settinglist.SettingListType");
	        }
	        catch (ClassNotFoundException ex4) {
	            throw new NoClassDefFoundError(ex4.getMessage());
	        }
	        settingListTypeClassCache = class4;
	    }
	    defaultImplementations.put(class4, "com.seldatix.ir.common.setting.settinglist.impl.SettingListTypeImpl");
	    Class class5 = settingTypeClassCache;
	    if (class5 == null) {
	        try {
	            class5 = Class.forName("com.seldatix.ir.common.setting.settinglist.SettingType");
	        }
	        catch (ClassNotFoundException ex5) {
	            throw new NoClassDefFoundError(ex5.getMessage());
	        }
	        settingTypeClassCache = class5;
	    }
	    defaultImplementations.put(class5, "com.seldatix.ir.common.setting.settinglist.impl.SettingTypeImpl");
	    Class class6 = settingListClassCache;
	    if (class6 == null) {
	        try {
	            class6 = Class.forName("com.seldatix.ir.common.setting.settinglist.SettingList");
	        }
	        catch (ClassNotFoundException ex6) {
	            throw new NoClassDefFoundError(ex6.getMessage());
	        }
	        settingListClassCache = class6;
	    }
	    defaultImplementations.put(class6, "com.seldatix.ir.common.setting.settinglist.impl.SettingListImpl");
	    // Root tags use an empty namespace URI. <settingList> maps to SettingList and <setting>
	    // maps to Setting, so either can be a document root.
	    QName name = new QName("", "settingList");
	    class6 = settingListClassCache;
	    if (class6 == null) {
	        try {
	            class6 = Class.forName("com.seldatix.ir.common.setting.settinglist.SettingList");
	        }
	        catch (ClassNotFoundException ex7) {
	            throw new NoClassDefFoundError(ex7.getMessage());
	        }
	        settingListClassCache = class6;
	    }
	    rootTagMap.put(name, class6);
	    QName name2 = new QName("", "setting");
	    class3 = settingClassCache;
	    if (class3 == null) {
	        try {
	            class3 = Class.forName("com.seldatix.ir.common.setting.settinglist.Setting");
	        }
	        catch (ClassNotFoundException ex8) {
	            throw new NoClassDefFoundError(ex8.getMessage());
	        }
	        settingClassCache = class3;
	    }
	    rootTagMap.put(name2, class3);
  }
  
  public ObjectFactory() {
    // Every instance shares the same static grammarInfo.
    super(grammarInfo);
  }
  
  
  /**
   * These three overrides only delegate to DefaultJAXBContextImpl.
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
   * Creates the implementation directly with new, bypassing newInstance and the
   * defaultImplementations map.
   */
  public Setting createSetting() throws JAXBException {
      return new SettingImpl();
  }
  
  public SettingListType createSettingListType() throws JAXBException {
      return new SettingListTypeImpl();
  }
  
  
  public SettingType createSettingType() throws JAXBException {
      return new SettingTypeImpl();
  }
  
  public SettingList createSettingList() throws JAXBException {
      return new SettingListImpl();
  }
}
