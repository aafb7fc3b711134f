package com.seldatix.ir.common.setting.affilter;

import com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingImpl;
import com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingListImpl;
import com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingListTypeImpl;
import com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingTypeImpl;
import com.seldatix.ir.common.setting.affilter.impl.ExtensionImpl;
import com.seldatix.ir.common.setting.affilter.impl.ExtensionTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * The given class is used in building content trees,
 * and for implementing unmarshalling and factory methods for each
 * schema derived class.
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Both maps are declared before grammarInfo so they are non-null when it is built. Static
     * initializers run in textual order, so the static block below fills them only after
     * grammarInfo exists. The six defaults fit without a rehash.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16, 0.75F);
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    public final static GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, com.seldatix.ir.common.setting.affilter.ObjectFactory.class);
    public final static Class version = (com.seldatix.ir.common.setting.affilter.impl.JAXBVersion.class);

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.seldatix.ir.common.setting.affilter
     * 
     */
    public ObjectFactory() {
        // grammarInfo is static, so every ObjectFactory instance shares the same interface-to-impl
        // and root-tag maps.
        super(grammarInfo);
    }

    /**
     * Used to instantiate an implementation of this javaContentInterface.
     * 
     * @throws JAXBException if javaContentInterface cannot be instantiated.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return  super.newInstance(javaContentInterface);
    }

    /**
     * Used to ask the context about specific property information.
     * 
     * @param name property name
     * @return current value of the property
     * 
     * @throws PropertyException thrown if this JAXBContext does not recognized "name"
     */
    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Used to modify context specific properties.
     * 
     * @param name property name
     * @param value property value
     * 
     * @throws PropertyException thrown if this JAXBContext does not recognized "name"
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Create a new instance of the given schema derived class.
     * 
     * @throws JAXBException if an error occurs
     */
    public DbWatcherFilterSettingListType createDbWatcherFilterSettingListType()
        throws JAXBException
    {
        // These create methods construct the impl directly rather than through
        // defaultImplementations.
        return new DbWatcherFilterSettingListTypeImpl();
    }

    /**
     * Create a new instance of the given schema derived class.
     * 
     * @throws JAXBException if an error occurs
     */
    public DbWatcherFilterSetting createDbWatcherFilterSetting()
        throws JAXBException
    {
        return new DbWatcherFilterSettingImpl();
    }

    /**
     * Create a new instance of the given schema derived class.
     * 
     * @throws JAXBException if an error occurs
     */
    public ExtensionType createExtensionType()
        throws JAXBException
    {
        return new ExtensionTypeImpl();
    }

    /**
     * Create a new instance of the given schema derived class.
     * 
     * @throws JAXBException if an error occurs
     */
    public Extension createExtension()
        throws JAXBException
    {
        return new ExtensionImpl();
    }

    /**
     * Create a new instance of the given schema derived class.
     * 
     * @throws JAXBException if an error occurs
     */
    public DbWatcherFilterSettingList createDbWatcherFilterSettingList()
        throws JAXBException
    {
        return new DbWatcherFilterSettingListImpl();
    }

    /**
     * Create a new instance of the given schema derived class.
     * 
     * @throws JAXBException if an error occurs
     */
    public DbWatcherFilterSettingType createDbWatcherFilterSettingType()
        throws JAXBException
    {
        return new DbWatcherFilterSettingTypeImpl();
    }

    static Class dbWatcherFilterSettingListTypeClass;
    static Class dbWatcherFilterSettingClass;
    static Class extensionTypeClass;
    static Class extensionClass;
    static Class dbWatcherFilterSettingListClass;
    static Class dbWatcherFilterSettingTypeClass;

    static {
        {
            // Registers each content interface against the name of its impl class. The six blocks
            // differ only in the interface and impl names.
            HashMap implementations = defaultImplementations;
            Class contentInterface;
            if (dbWatcherFilterSettingListTypeClass == null) {
                try {
                    contentInterface = (Class.forName("com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingListType"));
                } catch (ClassNotFoundException e) {
                    // NoClassDefFoundError is an Error, so it leaves the static initializer
                    // unwrapped. ObjectFactory then cannot be initialized, and later uses also
                    // fail.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                // The cached Class field is reused below when building rootTagMap.
                dbWatcherFilterSettingListTypeClass = contentInterface;
            } else {
                contentInterface = dbWatcherFilterSettingListTypeClass;
            }
            implementations.put(contentInterface, "com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingListTypeImpl");
        };
        {
            HashMap implementations = defaultImplementations;
            Class contentInterface;
            if (dbWatcherFilterSettingClass == null) {
                try {
                    contentInterface = (Class.forName("com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting"));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                dbWatcherFilterSettingClass = contentInterface;
            } else {
                contentInterface = dbWatcherFilterSettingClass;
            }
            implementations.put(contentInterface, "com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingImpl");
        };
        {
            HashMap implementations = defaultImplementations;
            Class contentInterface;
            if (extensionTypeClass == null) {
                try {
                    contentInterface = (Class.forName("com.seldatix.ir.common.setting.affilter.ExtensionType"));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                extensionTypeClass = contentInterface;
            } else {
                contentInterface = extensionTypeClass;
            }
            implementations.put(contentInterface, "com.seldatix.ir.common.setting.affilter.impl.ExtensionTypeImpl");
        };
        {
            HashMap implementations = defaultImplementations;
            Class contentInterface;
            if (extensionClass == null) {
                try {
                    contentInterface = (Class.forName("com.seldatix.ir.common.setting.affilter.Extension"));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                extensionClass = contentInterface;
            } else {
                contentInterface = extensionClass;
            }
            implementations.put(contentInterface, "com.seldatix.ir.common.setting.affilter.impl.ExtensionImpl");
        };
        {
            HashMap implementations = defaultImplementations;
            Class contentInterface;
            if (dbWatcherFilterSettingListClass == null) {
                try {
                    contentInterface = (Class.forName("com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingList"));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                dbWatcherFilterSettingListClass = contentInterface;
            } else {
                contentInterface = dbWatcherFilterSettingListClass;
            }
            implementations.put(contentInterface, "com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingListImpl");
        };
        {
            HashMap implementations = defaultImplementations;
            Class contentInterface;
            if (dbWatcherFilterSettingTypeClass == null) {
                try {
                    contentInterface = (Class.forName("com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingType"));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                dbWatcherFilterSettingTypeClass = contentInterface;
            } else {
                contentInterface = dbWatcherFilterSettingTypeClass;
            }
            implementations.put(contentInterface, "com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingTypeImpl");
        };
        // This must run after the blocks above, because they set extensionClass and the others,
        // which would otherwise be stored as null. Keys use an empty namespace, so a root element
        // carrying a namespace does not match. These three are the only root tags registered here.
        rootTagMap.put(new QName("", "extension"), extensionClass);
        rootTagMap.put(new QName("", "dbWatcherFilterSetting"), dbWatcherFilterSettingClass);
        rootTagMap.put(new QName("", "dbWatcherFilterSettingList"), dbWatcherFilterSettingListClass);
    }

}
