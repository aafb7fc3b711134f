/*
 * Builds the JAXB context for the data source setting types. The static blocks record the
 * implementation class name for each of the four content interfaces, and map the root tag names
 * dataSourceSetting and dataSourceSettingList, in the empty namespace, to their element
 * interfaces. Both maps and this factory's class go into the shared grammarInfo, which every
 * constructor call passes to DefaultJAXBContextImpl. The create methods build implementation
 * objects directly with new, while newInstance, getProperty and setProperty only forward to the
 * base context.
 */
package com.seldatix.ir.common.setting.datasource;

import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Maps each content interface's Class to the fully qualified name of its implementation class;
     * the first static block puts four entries in it.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16,0.75f);

    /**
     * Maps a root element's QName, made of the empty namespace plus a local name, to the element
     * interface that element unmarshals into; the second static block puts two entries in it.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();

    /**
     * These Class fields start null and are filled on first lookup through classForName. Later
     * uses reuse the cached value: dataSourceSettingClass is looked up for defaultImplementations
     * and then reused for rootTagMap without a second Class.forName.
     */
    static java.lang.Class objectFactoryClass;

    static java.lang.Class jaxbVersionClass;

    static java.lang.Class dataSourceSettingTypeClass;

    static java.lang.Class dataSourceSettingListTypeClass;

    static java.lang.Class dataSourceSettingClass;

    static java.lang.Class dataSourceSettingListClass;

    /**
     * Static initializers run in textual order, so grammarInfo is handed both map objects before
     * the two static blocks below have put any entry in them.
     */
    public static final com.sun.tools.xjc.runtime.GrammarInfo grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(rootTagMap,defaultImplementations, (objectFactoryClass == null)?(objectFactoryClass=classForName("com.seldatix.ir.common.setting.datasource.ObjectFactory")):objectFactoryClass);

    public static final java.lang.Class version = (jaxbVersionClass == null)?(jaxbVersionClass=classForName("com.seldatix.ir.common.setting.datasource.impl.JAXBVersion")):jaxbVersionClass;

    static {
        defaultImplementations.put(((dataSourceSettingTypeClass == null)?(dataSourceSettingTypeClass=classForName("com.seldatix.ir.common.setting.datasource.DataSourceSettingType")):dataSourceSettingTypeClass), "com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingTypeImpl");
        defaultImplementations.put(((dataSourceSettingListTypeClass == null)?(dataSourceSettingListTypeClass=classForName("com.seldatix.ir.common.setting.datasource.DataSourceSettingListType")):dataSourceSettingListTypeClass), "com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingListTypeImpl");
        defaultImplementations.put(((dataSourceSettingClass == null)?(dataSourceSettingClass=classForName("com.seldatix.ir.common.setting.datasource.DataSourceSetting")):dataSourceSettingClass), "com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingImpl");
        defaultImplementations.put(((dataSourceSettingListClass == null)?(dataSourceSettingListClass=classForName("com.seldatix.ir.common.setting.datasource.DataSourceSettingList")):dataSourceSettingListClass), "com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingListImpl");
    }

    static {
        rootTagMap.put(new javax.xml.namespace.QName("","dataSourceSetting"), (dataSourceSettingClass == null)?(dataSourceSettingClass=classForName("com.seldatix.ir.common.setting.datasource.DataSourceSetting")):dataSourceSettingClass);
        rootTagMap.put(new javax.xml.namespace.QName("","dataSourceSettingList"), (dataSourceSettingListClass == null)?(dataSourceSettingListClass=classForName("com.seldatix.ir.common.setting.datasource.DataSourceSettingList")):dataSourceSettingListClass);
    }

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, which is an Error. A missing
     * class therefore makes the static initialization of ObjectFactory fail on first use rather
     * than storing a null entry.
     */
    private static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Every instance is built on the one static grammarInfo.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    public java.lang.Object newInstance( final java.lang.Class javaContentInterface)
        throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public java.lang.Object getProperty( final java.lang.String name)
        throws PropertyException {
        return super.getProperty(name);
    }

    public void setProperty( final java.lang.String name,final java.lang.Object value)
        throws PropertyException {
            super.setProperty(name, value);
    }

    /**
     * Each create method returns a new, empty implementation object on every call, without
     * consulting defaultImplementations.
     */
    public com.seldatix.ir.common.setting.datasource.DataSourceSettingType createDataSourceSettingType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingTypeImpl();
    }

    public com.seldatix.ir.common.setting.datasource.DataSourceSettingListType createDataSourceSettingListType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingListTypeImpl();
    }

    public com.seldatix.ir.common.setting.datasource.DataSourceSetting createDataSourceSetting()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingImpl();
    }

    public com.seldatix.ir.common.setting.datasource.DataSourceSettingList createDataSourceSettingList()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingListImpl();
    }

}
