/*
 * JAXB context for the server-list binding. At class load it fills two static maps: one from
 * interface classes to implementation class names, one from unqualified root element names to
 * interface classes. Both maps go into the shared grammarInfo, which every constructor hands to
 * DefaultJAXBContextImpl. The create methods build implementation objects directly.
 */
package com.seldatix.ir.common.setting.serverlist;

import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Keys are Class objects and values are class name strings. With capacity 16 and load factor
     * 0.75 the table holds 12 entries before it resizes, and the static block below adds six.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16,0.75f);

    /**
     * Keys are QNames with an empty namespace, so only the unqualified group, serverList and
     * server tags are listed here.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();

    // lazily resolved class references
    static java.lang.Class objectFactoryClass;

    static java.lang.Class jaxbVersionClass;

    static java.lang.Class groupTypeClass;

    static java.lang.Class serverListTypeClass;

    static java.lang.Class serverListClass;

    static java.lang.Class groupClass;

    static java.lang.Class serverClass;

    static java.lang.Class serverTypeClass;

    /**
     * Both maps are passed here, when they are still empty; the static blocks further down run
     * after this initializer in textual order and fill them.
     */
    public static final com.sun.tools.xjc.runtime.GrammarInfo grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(rootTagMap,defaultImplementations, (objectFactoryClass == null)?(objectFactoryClass=classForName("com.seldatix.ir.common.setting.serverlist.ObjectFactory")):objectFactoryClass);

    /**
     * Loads JAXBVersion while the class initializes, so a missing class stops ObjectFactory from
     * loading.
     */
    public static final java.lang.Class version = (jaxbVersionClass == null)?(jaxbVersionClass=classForName("com.seldatix.ir.common.setting.serverlist.impl.JAXBVersion")):jaxbVersionClass;

    static {
        // Each check-then-assign caches the Class in its static field. For example, groupClass set
        // at 154 makes the null test at 160 false, so that line reuses the cached value.
        defaultImplementations.put(((groupTypeClass == null)?(groupTypeClass=classForName("com.seldatix.ir.common.setting.serverlist.GroupType")):groupTypeClass), "com.seldatix.ir.common.setting.serverlist.impl.GroupTypeImpl");
        defaultImplementations.put(((serverListTypeClass == null)?(serverListTypeClass=classForName("com.seldatix.ir.common.setting.serverlist.ServerListType")):serverListTypeClass), "com.seldatix.ir.common.setting.serverlist.impl.ServerListTypeImpl");
        defaultImplementations.put(((serverListClass == null)?(serverListClass=classForName("com.seldatix.ir.common.setting.serverlist.ServerList")):serverListClass), "com.seldatix.ir.common.setting.serverlist.impl.ServerListImpl");
        defaultImplementations.put(((groupClass == null)?(groupClass=classForName("com.seldatix.ir.common.setting.serverlist.Group")):groupClass), "com.seldatix.ir.common.setting.serverlist.impl.GroupImpl");
        defaultImplementations.put(((serverClass == null)?(serverClass=classForName("com.seldatix.ir.common.setting.serverlist.Server")):serverClass), "com.seldatix.ir.common.setting.serverlist.impl.ServerImpl");
        defaultImplementations.put(((serverTypeClass == null)?(serverTypeClass=classForName("com.seldatix.ir.common.setting.serverlist.ServerType")):serverTypeClass), "com.seldatix.ir.common.setting.serverlist.impl.ServerTypeImpl");
    }

    static {
        rootTagMap.put(new javax.xml.namespace.QName("","group"), (groupClass == null)?(groupClass=classForName("com.seldatix.ir.common.setting.serverlist.Group")):groupClass);
        rootTagMap.put(new javax.xml.namespace.QName("","serverList"), (serverListClass == null)?(serverListClass=classForName("com.seldatix.ir.common.setting.serverlist.ServerList")):serverListClass);
        rootTagMap.put(new javax.xml.namespace.QName("","server"), (serverClass == null)?(serverClass=classForName("com.seldatix.ir.common.setting.serverlist.Server")):serverClass);
    }

    /**
     * NoClassDefFoundError is an Error, so when it is thrown from a static initializer it
     * propagates as is rather than inside ExceptionInInitializerError, and ObjectFactory's
     * initialization fails.
     */
    private static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Every instance is built on the same static grammarInfo.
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
     * Calls new on the implementation class without consulting defaultImplementations, so each
     * call returns a fresh object; the other create methods below do the same.
     */
    public com.seldatix.ir.common.setting.serverlist.GroupType createGroupType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.serverlist.impl.GroupTypeImpl();
    }

    public com.seldatix.ir.common.setting.serverlist.ServerListType createServerListType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.serverlist.impl.ServerListTypeImpl();
    }

    public com.seldatix.ir.common.setting.serverlist.ServerList createServerList()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.serverlist.impl.ServerListImpl();
    }

    public com.seldatix.ir.common.setting.serverlist.Group createGroup()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.serverlist.impl.GroupImpl();
    }

    public com.seldatix.ir.common.setting.serverlist.Server createServer()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.serverlist.impl.ServerImpl();
    }

    public com.seldatix.ir.common.setting.serverlist.ServerType createServerType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.serverlist.impl.ServerTypeImpl();
    }

}
