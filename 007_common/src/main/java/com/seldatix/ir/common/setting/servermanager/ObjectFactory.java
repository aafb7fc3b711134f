/*
 * Builds the JAXB context for the server manager settings schema. The static block does two
 * things: it registers the implementation class name for each of ten content interfaces, and it
 * maps five unqualified root tag names to the Element interfaces that stand for them. Both maps go
 * into one GrammarInfoImpl, together with this class. Every ObjectFactory instance hands that
 * GrammarInfoImpl to DefaultJAXBContextImpl. Class objects are resolved by name through lazily
 * filled static caches, so a missing class surfaces as NoClassDefFoundError during class
 * initialization. The createX methods bypass that lookup and construct the implementation classes
 * directly.
 */
package com.seldatix.ir.common.setting.servermanager;

import com.seldatix.ir.common.setting.servermanager.impl.NetworkImpl;
import com.seldatix.ir.common.setting.servermanager.impl.NetworkTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.RuntimeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.ServerImpl;
import com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingImpl;
import com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.ServerTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.SettingImpl;
import com.seldatix.ir.common.setting.servermanager.impl.SettingTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.runtime.DefaultJAXBContextImpl;
import com.seldatix.ir.common.setting.servermanager.impl.runtime.GrammarInfo;
import com.seldatix.ir.common.setting.servermanager.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory
    extends DefaultJAXBContextImpl
{
    /**
     * Keyed by content interface Class and valued by the implementation class name as a String,
     * not a Class. Ten entries fit the initial capacity of 16 without a resize, because the
     * threshold is 16 x 0.75 = 12.
     */
    private static HashMap defaultImplementations = new HashMap(16, ((float) 0.75));
    /**
     * Maps a QName with an empty namespace URI to the interface for that root element. Only the
     * five Element subinterfaces are put here; the Type interfaces get no entry.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Assigned once in the static block and shared by every instance through the constructor.
     */
    public final static GrammarInfo grammarInfo;
    /**
     * Resolved during class initialization, so a missing JAXBVersion class stops ObjectFactory
     * from loading.
     */
    public final static Class version;
    /**
     * One cache per lookup helper below: 0 ObjectFactory, 1 JAXBVersion, 2 Setting, 3
     * ServerManagerSettingType, 4 NetworkType, 5 SettingType, 6 Server, 7 Runtime, 8
     * ServerManagerSetting, 9 ServerType, 10 Network, 11 RuntimeType. Each stays null until its
     * helper first runs.
     */
    static Class classCache0;
    static Class classCache1;
    static Class classCache2;
    static Class classCache3;
    static Class classCache4;
    static Class classCache5;
    static Class classCache6;
    static Class classCache7;
    static Class classCache8;
    static Class classCache9;
    static Class classCache10;
    static Class classCache11;

    static {
        // Static initializers run in textual order, so this line runs after the two map
        // initializers above. The maps therefore exist but are still empty when handed to
        // GrammarInfoImpl; the puts that follow fill them.
        grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, objectFactoryClass());
        version = jaxbVersionClass();
        // The values are class name strings, so these lines do not themselves load the
        // implementation classes.
        defaultImplementations.put(settingClass(), "com.seldatix.ir.common.setting.servermanager.impl.SettingImpl");
        defaultImplementations.put(serverManagerSettingTypeClass(), "com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingTypeImpl");
        defaultImplementations.put(networkTypeClass(), "com.seldatix.ir.common.setting.servermanager.impl.NetworkTypeImpl");
        defaultImplementations.put(settingTypeClass(), "com.seldatix.ir.common.setting.servermanager.impl.SettingTypeImpl");
        defaultImplementations.put(serverClass(), "com.seldatix.ir.common.setting.servermanager.impl.ServerImpl");
        defaultImplementations.put(runtimeClass(), "com.seldatix.ir.common.setting.servermanager.impl.RuntimeImpl");
        defaultImplementations.put(serverManagerSettingClass(), "com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingImpl");
        defaultImplementations.put(serverTypeClass(), "com.seldatix.ir.common.setting.servermanager.impl.ServerTypeImpl");
        defaultImplementations.put(networkClass(), "com.seldatix.ir.common.setting.servermanager.impl.NetworkImpl");
        defaultImplementations.put(runtimeTypeClass(), "com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl");
        // Tags match only with an empty namespace URI: a root server element in any non-empty
        // namespace finds no entry here.
        rootTagMap.put(new QName("", "serverManagerSetting"), serverManagerSettingClass());
        rootTagMap.put(new QName("", "runtime"), runtimeClass());
        rootTagMap.put(new QName("", "setting"), settingClass());
        rootTagMap.put(new QName("", "server"), serverClass());
        rootTagMap.put(new QName("", "network"), networkClass());
    }

    /**
     * All instances pass the same static grammarInfo, so every factory sees the same root tag and
     * implementation maps.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * These three public overrides pass straight through, so their behaviour is defined in
     * DefaultJAXBContextImpl.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Each createX method returns a fresh object built with new, without consulting
     * defaultImplementations, so changing that map does not affect these methods.
     */
    public Setting createSetting()
        throws JAXBException
    {
        return new SettingImpl();
    }

    public ServerManagerSettingType createServerManagerSettingType()
        throws JAXBException
    {
        return new ServerManagerSettingTypeImpl();
    }

    public NetworkType createNetworkType()
        throws JAXBException
    {
        return new NetworkTypeImpl();
    }

    public SettingType createSettingType()
        throws JAXBException
    {
        return new SettingTypeImpl();
    }

    public Server createServer()
        throws JAXBException
    {
        return new ServerImpl();
    }

    /**
     * Runtime here resolves to this package's Runtime interface, not java.lang.Runtime, because
     * same-package types shadow the implicit java.lang import.
     */
    public Runtime createRuntime()
        throws JAXBException
    {
        return new RuntimeImpl();
    }

    public ServerManagerSetting createServerManagerSetting()
        throws JAXBException
    {
        return new ServerManagerSettingImpl();
    }

    public ServerType createServerType()
        throws JAXBException
    {
        return new ServerTypeImpl();
    }

    public Network createNetwork()
        throws JAXBException
    {
        return new NetworkImpl();
    }

    public RuntimeType createRuntimeType()
        throws JAXBException
    {
        return new RuntimeTypeImpl();
    }

    /**
     * Returns the cached Class if one is set; otherwise it loads the class by name, stores it and
     * returns it. ClassNotFoundException becomes NoClassDefFoundError, an Error. Inside the static
     * block that Error propagates unchanged, and ObjectFactory cannot be initialized. Every helper
     * below follows this pattern with its own cache field.
     */
    static Class jaxbVersionClass() {
        Class c = classCache1;
        // Not synchronized: concurrent first calls may each run Class.forName and each write the
        // cache.
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache1 = c;
        }
        return c;
    }

    /**
     * Called from the static block while ObjectFactory is still initializing. Class.forName on
     * that same thread returns the class without starting initialization again.
     */
    static Class objectFactoryClass() {
        Class c = classCache0;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.ObjectFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache0 = c;
        }
        return c;
    }

    static Class settingClass() {
        Class c = classCache2;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.Setting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache2 = c;
        }
        return c;
    }

    static Class serverManagerSettingTypeClass() {
        Class c = classCache3;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache3 = c;
        }
        return c;
    }

    static Class networkTypeClass() {
        Class c = classCache4;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.NetworkType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache4 = c;
        }
        return c;
    }

    static Class settingTypeClass() {
        Class c = classCache5;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.SettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache5 = c;
        }
        return c;
    }

    static Class serverClass() {
        Class c = classCache6;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.Server");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache6 = c;
        }
        return c;
    }

    static Class runtimeClass() {
        Class c = classCache7;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.Runtime");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache7 = c;
        }
        return c;
    }

    static Class serverManagerSettingClass() {
        Class c = classCache8;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.ServerManagerSetting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache8 = c;
        }
        return c;
    }

    static Class serverTypeClass() {
        Class c = classCache9;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.ServerType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache9 = c;
        }
        return c;
    }

    /**
     * Used both as a defaultImplementations key and as the value for root tag network.
     */
    static Class networkClass() {
        Class c = classCache10;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.Network");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache10 = c;
        }
        return c;
    }

    /**
     * Used only as a defaultImplementations key, because RuntimeType has no root tag entry.
     */
    static Class runtimeTypeClass() {
        Class c = classCache11;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.servermanager.RuntimeType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            classCache11 = c;
        }
        return c;
    }

}
