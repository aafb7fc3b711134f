/*
 * Builds the JAXB context for the startup-setting schema and also creates its content objects. A
 * static initializer resolves each content interface with Class.forName. It fills
 * defaultImplementations with interface-to-implementation-class-name entries, and fills rootTagMap
 * with the five element names that may start a document. Before filling them, it passes both maps
 * and this class to the shared GrammarInfoImpl. Every constructor call hands that same grammarInfo
 * to DefaultJAXBContextImpl, so all instances share one grammar and one pair of maps. The create
 * methods instantiate the implementation classes directly rather than going through the map.
 */
package com.seldatix.ir.common.setting.startupsetting;

import com.seldatix.ir.common.setting.startupsetting.impl.AdminServerImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.AdminServerTypeImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.ServerNameImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.ServerNameTypeImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.SettingImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.SettingListImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.SettingTypeImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.StartupSettingImpl;
import com.seldatix.ir.common.setting.startupsetting.impl.StartupSettingTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /** Table from content interface to the implementation class. */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16,0.75F);
    /** Root tag map for this context. */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    /** Grammar information for this context. */
    public final static GrammarInfo grammarInfo;
    /** JAXB version class of this context. */
    public final static Class version;
    /**
     * Per-class caches for Class objects. Each lookup below reads its cache first and calls
     * Class.forName only when the cache is null. Inside this initializer every cache is null on
     * its first read, so the first pass always loads by name, and the second pass, which builds
     * rootTagMap, reuses the stored values.
     */
    static Class objectFactoryClassCache;
    static Class jaxbVersionClassCache;
    static Class adminServerTypeClassCache;
    static Class startupSettingTypeClassCache;
    static Class settingTypeClassCache;
    static Class startupSettingClassCache;
    static Class adminServerClassCache;
    static Class serverNameClassCache;
    static Class settingListTypeClassCache;
    static Class settingClassCache;
    static Class settingListClassCache;
    static Class serverNameTypeClassCache;
    static {
        // Resolves the factory's own Class in the same way as the content interfaces. It is needed
        // first because grammarInfo is built from it next.
        Class objectFactoryClass = objectFactoryClassCache;
        if (objectFactoryClass == null) {
            try {
                // Loads by fully qualified name, so renaming or moving a content interface or
                // implementation means editing these string literals too, because the compiler
                // does not check them.
                objectFactoryClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.ObjectFactory");
            } catch (ClassNotFoundException e) {
                // A missing class becomes a NoClassDefFoundError thrown out of the static
                // initializer. Because it is an Error, it propagates unwrapped and the class fails
                // to initialize, so any later use of ObjectFactory fails as well.
                throw new NoClassDefFoundError(e.getMessage());
            }
            objectFactoryClassCache = objectFactoryClass;
        }
        // grammarInfo receives rootTagMap and defaultImplementations while both are still empty.
        // The entries are added further down in this same block, before the class finishes
        // initializing and before any constructor can pass grammarInfo on.
        grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, objectFactoryClass);
        Class jaxbVersionClass = jaxbVersionClassCache;
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClassCache = jaxbVersionClass;
        }
        // version is assigned only here, to the resolved JAXBVersion class.
        version = jaxbVersionClass;
        Class startupSettingTypeClass = startupSettingTypeClassCache;
        if (startupSettingTypeClass == null) {
            try {
                startupSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.StartupSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            startupSettingTypeClassCache = startupSettingTypeClass;
        }
        // The values are class names as strings, not Class objects, so the implementation classes
        // are not loaded here. Ten interfaces are registered in total; with initial capacity 16
        // and load factor 0.75 the resize threshold is 12, so the map never rehashes during this
        // block.
        defaultImplementations.put(startupSettingTypeClass, "com.seldatix.ir.common.setting.startupsetting.impl.StartupSettingTypeImpl");
        Class settingTypeClass = settingTypeClassCache;
        if (settingTypeClass == null) {
            try {
                settingTypeClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.SettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            settingTypeClassCache = settingTypeClass;
        }
        defaultImplementations.put(settingTypeClass, "com.seldatix.ir.common.setting.startupsetting.impl.SettingTypeImpl");
        Class adminServerTypeClass = adminServerTypeClassCache;
        if (adminServerTypeClass == null) {
            try {
                adminServerTypeClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.AdminServerType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            adminServerTypeClassCache = adminServerTypeClass;
        }
        defaultImplementations.put(adminServerTypeClass, "com.seldatix.ir.common.setting.startupsetting.impl.AdminServerTypeImpl");
        Class startupSettingClass = startupSettingClassCache;
        if (startupSettingClass == null) {
            try {
                startupSettingClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.StartupSetting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            startupSettingClassCache = startupSettingClass;
        }
        defaultImplementations.put(startupSettingClass, "com.seldatix.ir.common.setting.startupsetting.impl.StartupSettingImpl");
        Class adminServerClass = adminServerClassCache;
        if (adminServerClass == null) {
            try {
                adminServerClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.AdminServer");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            adminServerClassCache = adminServerClass;
        }
        defaultImplementations.put(adminServerClass, "com.seldatix.ir.common.setting.startupsetting.impl.AdminServerImpl");
        Class serverNameClass = serverNameClassCache;
        if (serverNameClass == null) {
            try {
                serverNameClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.ServerName");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serverNameClassCache = serverNameClass;
        }
        defaultImplementations.put(serverNameClass, "com.seldatix.ir.common.setting.startupsetting.impl.ServerNameImpl");
        Class settingListTypeClass = settingListTypeClassCache;
        if (settingListTypeClass == null) {
            try {
                settingListTypeClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.SettingListType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            settingListTypeClassCache = settingListTypeClass;
        }
        defaultImplementations.put(settingListTypeClass, "com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl");
        Class settingClass = settingClassCache;
        if (settingClass == null) {
            try {
                settingClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.Setting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            settingClassCache = settingClass;
        }
        defaultImplementations.put(settingClass, "com.seldatix.ir.common.setting.startupsetting.impl.SettingImpl");
        Class settingListClass = settingListClassCache;
        if (settingListClass == null) {
            try {
                settingListClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.SettingList");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            settingListClassCache = settingListClass;
        }
        defaultImplementations.put(settingListClass, "com.seldatix.ir.common.setting.startupsetting.impl.SettingListImpl");
        Class serverNameTypeClass = serverNameTypeClassCache;
        if (serverNameTypeClass == null) {
            try {
                serverNameTypeClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.ServerNameType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serverNameTypeClassCache = serverNameTypeClass;
        }
        defaultImplementations.put(serverNameTypeClass, "com.seldatix.ir.common.setting.startupsetting.impl.ServerNameTypeImpl");
        // From here rootTagMap is filled, with each QName keyed by an element's local name mapping
        // to its element interface. Only the five Element subinterfaces are registered; the Type
        // interfaces get no root entry.
        QName _QName_1 = new QName("", "adminServer");
        // The first pass above already set this cache, so the null check is skipped and no second
        // Class.forName call happens. The same holds for the four lookups that follow.
        adminServerClass = adminServerClassCache;
        if (adminServerClass == null) {
            try {
                adminServerClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.AdminServer");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            adminServerClassCache = adminServerClass;
        }
        rootTagMap.put(_QName_1, adminServerClass);
        QName _QName_2 = new QName("", "startupSetting");
        startupSettingClass = startupSettingClassCache;
        if (startupSettingClass == null) {
            try {
                startupSettingClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.StartupSetting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            startupSettingClassCache = startupSettingClass;
        }
        rootTagMap.put(_QName_2, startupSettingClass);
        QName _QName_3 = new QName("", "settingList");
        settingListClass = settingListClassCache;
        if (settingListClass == null) {
            try {
                settingListClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.SettingList");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            settingListClassCache = settingListClass;
        }
        rootTagMap.put(_QName_3, settingListClass);
        QName _QName_4 = new QName("", "serverName");
        serverNameClass = serverNameClassCache;
        if (serverNameClass == null) {
            try {
                serverNameClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.ServerName");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serverNameClassCache = serverNameClass;
        }
        rootTagMap.put(_QName_4, serverNameClass);
        QName _QName_5 = new QName("", "setting");
        settingClass = settingClassCache;
        if (settingClass == null) {
            try {
                settingClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.Setting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            settingClassCache = settingClass;
        }
        // After this last entry rootTagMap holds five names: adminServer, startupSetting,
        // settingList, serverName and setting.
        rootTagMap.put(_QName_5, settingClass);
    }

    /**
     * Overridden only to call the superclass unchanged, so finding an implementation for
     * javaContentInterface is left entirely to DefaultJAXBContextImpl.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Each instance passes the one static grammarInfo to the superclass, so every context made
     * here shares the same grammar and maps. The static block has already run by then, so both
     * maps are complete.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Delegates unchanged to the superclass; no property is handled in this class.
     */
    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Delegates unchanged to the superclass, like getProperty.
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Create a new instance of a class that implements the StartupSettingType interface.
     * 
     */
    public StartupSettingType createStartupSettingType()
        throws JAXBException
    {
        // Instantiates the implementation directly and does not consult defaultImplementations.
        // Every create method below follows the same pattern, so changing an implementation class
        // means updating both the create method and the matching map entry.
        return new StartupSettingTypeImpl();
    }

    /**
     * Create a new instance of a class that implements the SettingType interface.
     * 
     */
    public SettingType createSettingType()
        throws JAXBException
    {
        return new SettingTypeImpl();
    }

    /**
     * Create a new instance of a class that implements the StartupSetting interface.
     * 
     */
    public StartupSetting createStartupSetting()
        throws JAXBException
    {
        return new StartupSettingImpl();
    }

    /**
     * Create a new instance of a class that implements the AdminServer interface.
     * 
     */
    public AdminServer createAdminServer()
        throws JAXBException
    {
        return new AdminServerImpl();
    }

    /**
     * Create a new instance of a class that implements the ServerName interface.
     * 
     */
    public ServerName createServerName()
        throws JAXBException
    {
        return new ServerNameImpl();
    }

    /**
     * Create a new instance of a class that implements the SettingListType interface.
     * 
     */
    public SettingListType createSettingListType()
        throws JAXBException
    {
        return new SettingListTypeImpl();
    }

    /**
     * Create a new instance of a class that implements the Setting interface.
     * 
     */
    public Setting createSetting()
        throws JAXBException
    {
        return new SettingImpl();
    }

    /**
     * Create a new instance of a class that implements the SettingList interface.
     * 
     */
    public SettingList createSettingList()
        throws JAXBException
    {
        return new SettingListImpl();
    }

    /**
     * Create a new instance of a class that implements the ServerNameType interface.
     * 
     */
    public ServerNameType createServerNameType()
        throws JAXBException
    {
        return new ServerNameTypeImpl();
    }

    /**
     * Create a new instance of a class that implements the AdminServerType interface.
     * 
     */
    public AdminServerType createAdminServerType()
        throws JAXBException
    {
        // Returns AdminServerTypeImpl, the same class named for AdminServerType in
        // defaultImplementations, which keeps the two creation paths consistent.
        return new AdminServerTypeImpl();
    }

}
