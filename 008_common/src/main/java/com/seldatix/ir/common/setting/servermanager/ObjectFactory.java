/*
 * Serves as the JAXB context and object factory for the server-manager settings binding, built on
 * the XJC runtime's DefaultJAXBContextImpl. A static initializer resolves every bound interface
 * with Class.forName, caches each Class in a static field, and fills two maps:
 * defaultImplementations, from interface to the name of its impl class, and rootTagMap, from an
 * unqualified element name to its interface. Both maps and this class are wrapped in one
 * GrammarInfoImpl that each constructed instance hands to its superclass. The create methods
 * bypass those maps and instantiate the impl classes directly with new.
 */
package com.seldatix.ir.common.setting.servermanager;

import com.seldatix.ir.common.setting.servermanager.impl.LogSettingImpl;
import com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl;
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
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory extends DefaultJAXBContextImpl {

	/**
	 * Maps each bound interface's Class to the fully qualified name of its implementation class,
	 * stored as a String rather than a Class; the static block puts twelve entries, one per
	 * interface.
	 */
	private static java.util.HashMap defaultImplementations = new java.util.HashMap(
			17, 0.75F);
	/**
	 * Maps the QName of an element allowed at the document root, always with the empty namespace
	 * URI here, to the interface Class bound to it.
	 */
	private static java.util.HashMap rootTagMap = new java.util.HashMap();
	/**
	 * Built once in the static block and shared by every ObjectFactory instance through the
	 * constructor; being final, it cannot be replaced after class initialization.
	 */
	public static final GrammarInfo grammarInfo;
	/**
	 * Holds the JAXBVersion class from the impl package; resolving it during class initialization
	 * means a missing impl package makes this class fail to initialize.
	 */
	public static final Class version;
	
	/**
	 * Caches for Class.forName results: each is null until the static block first resolves it, and
	 * the null check before every lookup lets a repeated interface, such as Server or LogSetting,
	 * reuse the cached Class instead of loading it again.
	 */
	static Class objectFactoryClassRef;
	static Class jaxbVersionClassRef;
    static Class serverManagerSettingTypeClassRef;
    static Class logSettingTypeClassRef;
    static Class serverClassRef;
    static Class settingTypeClassRef;
    static Class runtimeTypeClassRef;
    static Class runtimeClassRef;
    static Class serverManagerSettingClassRef;
    static Class logSettingClassRef;
    static Class settingClassRef;
    static Class networkClassRef;
    static Class networkTypeClassRef;
    static Class serverTypeClassRef;

	/**
	 * Static initialization has finished before any constructor runs, so grammarInfo is already
	 * set here and all instances share the same grammar object.
	 */
	public ObjectFactory() {
		super(grammarInfo);
	}

	static {
		// Each block below follows one pattern: use the cached Class if present, otherwise load it
		// by name and store it in both the cache field and the local variable through one chained
		// assignment.
		Class resolvedClass;
		if(objectFactoryClassRef == null)
			try {
				resolvedClass = objectFactoryClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.ObjectFactory");
			} catch(ClassNotFoundException e) {
				// A static initializer cannot throw the checked ClassNotFoundException, so it is
				// rethrown as an Error; that Error ends class initialization, and later uses of
				// ObjectFactory fail as well.
				throw new NoClassDefFoundError(e.getMessage());
			} 
		else
			resolvedClass = objectFactoryClassRef;
		// The two maps are handed over here while still empty; the same map objects are filled
		// further down in this block, and the class passed along is this ObjectFactory itself.
		grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations,
				resolvedClass);
		if(jaxbVersionClassRef == null)
			try {
				resolvedClass = jaxbVersionClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion");
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			} 
		else
			resolvedClass = jaxbVersionClassRef;
		// resolvedClass is reused as scratch: after building the grammar it now carries the
		// version class into the final field.
		version = resolvedClass;
        
        // boundInterface is a scratch variable overwritten by each lookup; every put below must
        // directly follow its own lookup, or it would record the previous interface.
        Class boundInterface;
        if(serverManagerSettingTypeClassRef == null)
            try {
                boundInterface = serverManagerSettingTypeClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = serverManagerSettingTypeClassRef;
        // The value is only a class name string, so a misspelled implementation name passes
        // through this block without any error.
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingTypeImpl");
        if(logSettingTypeClassRef == null)
            try {
                boundInterface = logSettingTypeClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.LogSettingType");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = logSettingTypeClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl");
        if(serverClassRef == null)
            try {
                boundInterface = serverClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.Server");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = serverClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.ServerImpl");
        if(settingTypeClassRef == null)
            try {
                boundInterface = settingTypeClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.SettingType");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = settingTypeClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.SettingTypeImpl");
        if(runtimeTypeClassRef == null)
            try {
                boundInterface = runtimeTypeClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.RuntimeType");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = runtimeTypeClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl");
        if(runtimeClassRef == null)
            try {
                boundInterface = runtimeClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.Runtime");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = runtimeClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.RuntimeImpl");
        if(serverManagerSettingClassRef == null)
            try {
                boundInterface = serverManagerSettingClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.ServerManagerSetting");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = serverManagerSettingClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingImpl");
        if(logSettingClassRef == null)
            try {
                boundInterface = logSettingClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.LogSetting");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = logSettingClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.LogSettingImpl");
        if(settingClassRef == null)
            try {
                boundInterface = settingClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.Setting");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = settingClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.SettingImpl");
        if(networkClassRef == null)
            try {
                boundInterface = networkClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.Network");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = networkClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.NetworkImpl");
        if(networkTypeClassRef == null)
            try {
                boundInterface = networkTypeClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.NetworkType");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = networkTypeClassRef;
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.NetworkTypeImpl");
        if(serverTypeClassRef == null)
            try {
                boundInterface = serverTypeClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.ServerType");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = serverTypeClassRef;
        // This is the twelfth and last put into defaultImplementations: six element interfaces and
        // six ...Type interfaces, each paired with its same-named Impl class.
        defaultImplementations.put(boundInterface, "com.seldatix.ir.common.setting.servermanager.impl.ServerTypeImpl");
        // serverClassRef was already set by the lookup above for defaultImplementations, so this
        // check takes the else branch; the same holds for the other five root-tag lookups that
        // follow.
        if(serverClassRef == null)
            try {
                boundInterface = serverClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.Server");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = serverClassRef;
        // The key uses the empty namespace URI, so it matches an unqualified server element; a
        // server element in any namespace would not equal this QName.
        rootTagMap.put(new QName("", "server"), boundInterface);
        if(logSettingClassRef == null)
            try {
                boundInterface = logSettingClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.LogSetting");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = logSettingClassRef;
        rootTagMap.put(new QName("", "logSetting"), boundInterface);
        if(serverManagerSettingClassRef == null)
            try {
                boundInterface = serverManagerSettingClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.ServerManagerSetting");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = serverManagerSettingClassRef;
        rootTagMap.put(new QName("", "serverManagerSetting"), boundInterface);
        if(runtimeClassRef == null)
            try {
                boundInterface = runtimeClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.Runtime");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = runtimeClassRef;
        rootTagMap.put(new QName("", "runtime"), boundInterface);
        if(settingClassRef == null)
            try {
                boundInterface = settingClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.Setting");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = settingClassRef;
        rootTagMap.put(new QName("", "setting"), boundInterface);
        if(networkClassRef == null)
            try {
                boundInterface = networkClassRef = Class.forName("com.seldatix.ir.common.setting.servermanager.Network");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            } 
        else
            boundInterface = networkClassRef;
        // Only the six element interfaces get root tags; none of the ...Type interfaces appear in
        // rootTagMap.
        rootTagMap.put(new QName("", "network"), boundInterface);
	}

	/**
	 * These three overrides only delegate to DefaultJAXBContextImpl with no added behavior;
	 * newInstance goes through the superclass rather than the create methods below.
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
     * Each create method constructs its impl class with new, returning a fresh object on every
     * call without consulting defaultImplementations or grammarInfo.
     */
    public ServerManagerSettingType createServerManagerSettingType()
        throws JAXBException {
        
        return new ServerManagerSettingTypeImpl();
    }
    
    public LogSettingType createLogSettingType()
        throws JAXBException {
        
        return new LogSettingTypeImpl();
    }
    
    public Server createServer()
        throws JAXBException {
        
        return new ServerImpl();
    }
    
    public SettingType createSettingType()
        throws JAXBException {
        
        return new SettingTypeImpl();
    }
    
    public RuntimeType createRuntimeType()
        throws JAXBException {
        
        return new RuntimeTypeImpl();
    }
    
    public Runtime createRuntime()
        throws JAXBException {
        
        return new RuntimeImpl();
    }
    
    public ServerManagerSetting createServerManagerSetting()
        throws JAXBException {
        
        return new ServerManagerSettingImpl();
    }
    
    public LogSetting createLogSetting()
        throws JAXBException {
        
        return new LogSettingImpl();
    }
    
    public Setting createSetting()
        throws JAXBException {
        
        return new SettingImpl();
    }
    
    public Network createNetwork()
        throws JAXBException {
        
        return new NetworkImpl();
    }
    
    public NetworkType createNetworkType()
        throws JAXBException {
        
        return new NetworkTypeImpl();
    }
    
    /**
     * The ...Type interfaces, ServerType included, are creatable here even though rootTagMap has
     * no entry for them.
     */
    public ServerType createServerType()
        throws JAXBException {
        
        return new ServerTypeImpl();
    }

}
