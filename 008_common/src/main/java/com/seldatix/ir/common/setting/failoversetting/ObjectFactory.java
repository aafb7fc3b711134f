/*
 * Builds a JAXB context for the failover-setting schema, and a factory for its content objects.
 * One static initializer loads the factory class and the version class. It then creates the shared
 * grammarInfo over two maps and fills those maps: content interfaces to implementation class
 * names, and root element names to element interfaces. Each constructor hands that grammarInfo to
 * the DefaultJAXBContextImpl superclass. The create methods bypass the maps and instantiate
 * implementation classes directly.
 */
package com.seldatix.ir.common.setting.failoversetting;

import com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingImpl;
import com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl;
import com.seldatix.ir.common.setting.failoversetting.impl.ServerImpl;
import com.seldatix.ir.common.setting.failoversetting.impl.ServerTypeImpl;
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
     * Keyed by content interface Class, valued by implementation class name. The initializer
     * stores ten entries. The capacity of 16 at load factor 0.75 gives a resize threshold of 12,
     * so the table never rehashes.
     */
    private static HashMap defaultImplementations = new HashMap(16, 0.75F);
    /**
     * Maps root element QNames to element interfaces. Only failoverSetting and server are
     * registered, both in the empty namespace.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Shared by every ObjectFactory instance through the constructor, so all contexts built here
     * describe the same grammar.
     */
    public static final GrammarInfo grammarInfo;
    public static final Class version;
    // Lazily resolved class references, filled in on first use
    static Class objectFactoryClass;
    /**
     * Each of these holders starts null and is set the first time its class is needed. Later
     * references in the initializer then reuse the cached Class.
     */
    static Class jaxbVersionClass;
    static Class feedbackLogFailoverSettingTypeClass;
    static Class indexFailoverSettingTypeClass;
    static Class basicTypeClass;
    static Class serverClass;
    static Class serverFailoverSettingTypeClass;
    static Class serverTypeClass;
    static Class failoverSettingTypeClass;
    static Class logFailoverSettingTypeClass;
    static Class failoverSettingClass;
    static Class dictionaryFailoverSettingTypeClass;

    static {
        // Local aliases of the static maps, so the same map objects are handed to GrammarInfoImpl
        // and then populated below.
        HashMap rootTagMap = ObjectFactory.rootTagMap;
        HashMap defaultImplementations = ObjectFactory.defaultImplementations;
      // Resolves this factory's own Class by name and caches it in objectFactoryClass. A missing
      // class becomes NoClassDefFoundError, which makes class initialization fail instead of
      // continuing with a null.
      Class factoryClass = objectFactoryClass;
      if(factoryClass == null) {
        try {
          factoryClass = Class.forName("com.seldatix.ir.common.setting.failoversetting.ObjectFactory");
        } catch (ClassNotFoundException ce) {
          throw new NoClassDefFoundError(ce.getMessage());
        }
        objectFactoryClass = factoryClass;
      }
        // Built before any entries are put into the two maps. The entries are still all added
        // within this same initializer, so they are in place before any constructor can use
        // grammarInfo.
        grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, factoryClass);
        Class versionClass = jaxbVersionClass;
      if(versionClass == null) {
        try {
          // Loads the version marker class and publishes it through the public version field.
          versionClass = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.JAXBVersion");
        } catch (ClassNotFoundException ce) {
          throw new NoClassDefFoundError(ce.getMessage());
        }
        jaxbVersionClass = versionClass;
      }
        version = versionClass;
        // Each registration line works the same way: the conditional loads the interface by its
        // binary name ('$' marks a nested interface) only if its cache field is still null, then
        // maps it to the implementation name.
        defaultImplementations.put((((feedbackLogFailoverSettingTypeClass == null)?(feedbackLogFailoverSettingTypeClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$FeedbackLogFailoverSettingType")):feedbackLogFailoverSettingTypeClass)), "com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.FeedbackLogFailoverSettingTypeImpl");
        defaultImplementations.put((((indexFailoverSettingTypeClass == null)?(indexFailoverSettingTypeClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$IndexFailoverSettingType")):indexFailoverSettingTypeClass)), "com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.IndexFailoverSettingTypeImpl");
        defaultImplementations.put((((basicTypeClass == null)?(basicTypeClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$BasicType")):basicTypeClass)), "com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.BasicTypeImpl");
        defaultImplementations.put((((serverClass == null)?(serverClass = loadClass("com.seldatix.ir.common.setting.failoversetting.Server")):serverClass)), "com.seldatix.ir.common.setting.failoversetting.impl.ServerImpl");
        defaultImplementations.put((((serverFailoverSettingTypeClass == null)?(serverFailoverSettingTypeClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$ServerFailoverSettingType")):serverFailoverSettingTypeClass)), "com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.ServerFailoverSettingTypeImpl");
        defaultImplementations.put((((serverTypeClass == null)?(serverTypeClass = loadClass("com.seldatix.ir.common.setting.failoversetting.ServerType")):serverTypeClass)), "com.seldatix.ir.common.setting.failoversetting.impl.ServerTypeImpl");
        defaultImplementations.put((((failoverSettingTypeClass == null)?(failoverSettingTypeClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType")):failoverSettingTypeClass)), "com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl");
        defaultImplementations.put((((logFailoverSettingTypeClass == null)?(logFailoverSettingTypeClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$LogFailoverSettingType")):logFailoverSettingTypeClass)), "com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.LogFailoverSettingTypeImpl");
        defaultImplementations.put((((failoverSettingClass == null)?(failoverSettingClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSetting")):failoverSettingClass)), "com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingImpl");
        defaultImplementations.put((((dictionaryFailoverSettingTypeClass == null)?(dictionaryFailoverSettingTypeClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$DictionaryFailoverSettingType")):dictionaryFailoverSettingTypeClass)), "com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.DictionaryFailoverSettingTypeImpl");
        // Registers the root element names. Both interface Classes were already cached by the
        // registration lines above, so these conditionals reuse them rather than loading again.
        rootTagMap.put(new javax.xml.namespace.QName("", "failoverSetting"), (((failoverSettingClass == null)?(failoverSettingClass = loadClass("com.seldatix.ir.common.setting.failoversetting.FailoverSetting")):failoverSettingClass)));
        rootTagMap.put(new javax.xml.namespace.QName("", "server"), (((serverClass == null)?(serverClass = loadClass("com.seldatix.ir.common.setting.failoversetting.Server")):serverClass)));
    }

    public ObjectFactory() {
        // grammarInfo is a static final value set in the static initializer, which the JVM runs
        // before any constructor, so it is never null here.
        super(grammarInfo);
    }

    /**
     * Shared loader for the cached class fields. Like the inline loads above, it turns
     * ClassNotFoundException into NoClassDefFoundError, so an absent class aborts initialization.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ce) {
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }

    /**
     * Delegates unchanged to the superclass, which creates the implementation for the given
     * content interface.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * getProperty and setProperty pass through to the superclass. They add no properties of their
     * own, and any PropertyException comes from there.
     */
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
     * Each create method returns a new, empty implementation object by direct construction,
     * without consulting defaultImplementations. A new content type therefore needs both a map
     * entry and its own create method.
     */
    public FailoverSettingType.FeedbackLogFailoverSettingType createFailoverSettingTypeFeedbackLogFailoverSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.FeedbackLogFailoverSettingTypeImpl();
    }

    public FailoverSettingType.IndexFailoverSettingType createFailoverSettingTypeIndexFailoverSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.IndexFailoverSettingTypeImpl();
    }

    public FailoverSettingType.BasicType createFailoverSettingTypeBasicType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.BasicTypeImpl();
    }

    /**
     * Server is the element form of ServerType, registered as the server root tag. Objects of this
     * type are the entries placed in the live list returned by getServer.
     */
    public Server createServer()
        throws JAXBException
    {
        return new ServerImpl();
    }

    public FailoverSettingType.ServerFailoverSettingType createFailoverSettingTypeServerFailoverSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.ServerFailoverSettingTypeImpl();
    }

    public ServerType createServerType()
        throws JAXBException
    {
        return new ServerTypeImpl();
    }

    public FailoverSettingType createFailoverSettingType()
        throws JAXBException
    {
        return new FailoverSettingTypeImpl();
    }

    public FailoverSettingType.LogFailoverSettingType createFailoverSettingTypeLogFailoverSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.LogFailoverSettingTypeImpl();
    }

    /**
     * Returns the element form of FailoverSettingType, the type bound to the failoverSetting root
     * tag. createFailoverSettingType instead yields the bare complex type, which is not an
     * Element.
     */
    public FailoverSetting createFailoverSetting()
        throws JAXBException
    {
        return new FailoverSettingImpl();
    }

    public FailoverSettingType.DictionaryFailoverSettingType createFailoverSettingTypeDictionaryFailoverSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl.DictionaryFailoverSettingTypeImpl();
    }

}
