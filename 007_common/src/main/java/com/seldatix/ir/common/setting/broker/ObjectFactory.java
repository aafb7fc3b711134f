/*
 * Builds, once per class load, two static lookup tables for the broker settings binding and wraps
 * them in a grammar info object that every ObjectFactory instance hands to its
 * DefaultJAXBContextImpl base. One table maps each of ten content interfaces to the name of its
 * implementation class; the other maps five unqualified element names to their element interfaces.
 * The static initializer resolves each class by name through a per-class cache field, creates the
 * grammar info, records the version class, then fills both tables. Instance methods either
 * delegate to the base context or construct an implementation class directly.
 */
package com.seldatix.ir.common.setting.broker;

import com.seldatix.ir.common.setting.broker.impl.runtime.DefaultJAXBContextImpl;

import java.util.HashMap;

/**
 * This object contains factory method for each Java content interface 
 * and Java element interface generated in this package.
 *
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Keyed by content interface Class, valued by the implementation class name as a String.
     * Capacity 16 with load factor 0.75 gives a resize threshold of 12, so the ten entries put
     * below fit without a rehash.
     */
    private static HashMap defaultImplementations = new HashMap((new Integer( 16 )).intValue(), 0.75F);
    /**
     * Keyed by QName with an empty namespace URI, valued by element interface Class. QName
     * equality compares the namespace URI and local part and ignores the prefix, so a lookup must
     * use the empty URI to find an entry.
     */
    private static java.util.HashMap rootTagMap = new HashMap();
    /**
     * Created once in the static initializer and passed by the constructor to the base class, so
     * all instances use this one object.
     */
    public final static com.seldatix.ir.common.setting.broker.impl.runtime.GrammarInfo grammarInfo;
    /**
     * Holds the JAXBVersion class from the impl package, resolved during class initialization
     * before either table is filled.
     */
    public final static java.lang.Class version;
    /**
     * None of these cache fields has an initializer, so each starts as null; each is set the first
     * time its class is resolved by name, and a later lookup of the same class in the static block
     * then skips Class.forName.
     */
    static java.lang.Class objectFactoryClassCache;
    static java.lang.Class versionClassCache;
    static java.lang.Class brokerSettingTypeClassCache;
    static java.lang.Class brokerSettingClassCache;
    static java.lang.Class collectionTypeClassCache;
    static java.lang.Class serverTypeClassCache;
    static java.lang.Class brokerClassCache;
    static java.lang.Class networkClassCache;
    static java.lang.Class collectionClassCache;
    static java.lang.Class networkTypeClassCache;
    static java.lang.Class brokerTypeClassCache;
    static java.lang.Class serverClassCache;

    static {
        // tagMap, defMap and the numbered defMap and tagMap locals below are aliases of the two
        // static maps, not copies, so every put lands in those same two maps.
        java.util.HashMap tagMap = rootTagMap;
        java.util.HashMap defMap = defaultImplementations;
        // objectFactoryClassCache has not been assigned yet, so this branch runs on first
        // initialization.
        java.lang.Class oc = objectFactoryClassCache;
        if (oc == null) {
            try {
                oc = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.ObjectFactory");
            } catch (ClassNotFoundException e) {
                // A missing class becomes a NoClassDefFoundError carrying the original message;
                // being an Error, it leaves the static initializer unwrapped, the class is marked
                // as failed, and later attempts to use it also fail.
                throw new NoClassDefFoundError(e.getMessage());
            }
            objectFactoryClassCache = oc;
        }
        // Both maps are still empty when passed here; their entries are added by the statements
        // that follow.
        grammarInfo = new com.seldatix.ir.common.setting.broker.impl.runtime.GrammarInfoImpl(tagMap, defMap, oc);
        java.lang.Class c = versionClassCache;
        if (c == null) {
            try {
                c = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            versionClassCache = c;
        }
        version = c;
        // Each of the next ten blocks resolves one interface and maps it to its implementation
        // class name; the keys are all distinct, so the final map contents do not depend on this
        // order.
        java.util.HashMap defMap1 = defaultImplementations;
        java.lang.Class imag0 = brokerSettingTypeClassCache;
        if (imag0 == null) {
            try {
                imag0 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.BrokerSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            brokerSettingTypeClassCache = imag0;
        }
        // The value is a class name String, not a Class, so this put does not load the
        // implementation class.
        defMap1 .put(imag0,"com.seldatix.ir.common.setting.broker.impl.BrokerSettingTypeImpl");
        java.util.HashMap defMap2 = defaultImplementations;
        java.lang.Class imag1 = brokerSettingClassCache;
        if (imag1 == null) {
            try {
                imag1 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.BrokerSetting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            brokerSettingClassCache = imag1;
        }
        defMap2 .put(imag1,"com.seldatix.ir.common.setting.broker.impl.BrokerSettingImpl");
        java.util.HashMap defMap3 = defaultImplementations;
        java.lang.Class imag2 = collectionTypeClassCache;
        if (imag2 == null) {
            try {
                imag2 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.CollectionType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            collectionTypeClassCache = imag2;
        }
        defMap3 .put(imag2,"com.seldatix.ir.common.setting.broker.impl.CollectionTypeImpl");
        java.util.HashMap defMap4 = defaultImplementations;
        java.lang.Class imag3 = serverTypeClassCache;
        if (imag3 == null) {
            try {
                imag3 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.ServerType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serverTypeClassCache = imag3;
        }
        defMap4 .put(imag3,"com.seldatix.ir.common.setting.broker.impl.ServerTypeImpl");
        java.util.HashMap defMap5 = defaultImplementations;
        java.lang.Class imag4 = brokerClassCache;
        if (imag4 == null) {
            try {
                imag4 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Broker");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            brokerClassCache = imag4;
        }
        // Element interfaces such as Broker and their *Type interfaces such as BrokerType get
        // separate entries with separate implementation classes.
        defMap5 .put(imag4,"com.seldatix.ir.common.setting.broker.impl.BrokerImpl");
        java.util.HashMap defMap6 = defaultImplementations;
        java.lang.Class imag5 = networkClassCache;
        if (imag5 == null) {
            try {
                imag5 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Network");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            networkClassCache = imag5;
        }
        defMap6 .put(imag5,"com.seldatix.ir.common.setting.broker.impl.NetworkImpl");
        java.util.HashMap defMap7 = defaultImplementations;
        java.lang.Class imag6 = collectionClassCache;
        if (imag6 == null) {
            try {
                imag6 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Collection");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            collectionClassCache = imag6;
        }
        defMap7 .put(imag6,"com.seldatix.ir.common.setting.broker.impl.CollectionImpl");
        java.util.HashMap defMap8 = defaultImplementations;
        java.lang.Class imag7 = networkTypeClassCache;
        if (imag7 == null) {
            try {
                imag7 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.NetworkType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            networkTypeClassCache = imag7;
        }
        defMap8 .put(imag7,"com.seldatix.ir.common.setting.broker.impl.NetworkTypeImpl");
        java.util.HashMap defMap9 = defaultImplementations;
        java.lang.Class imag8 = brokerTypeClassCache;
        if (imag8 == null) {
            try {
                imag8 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.BrokerType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            brokerTypeClassCache = imag8;
        }
        defMap9 .put(imag8,"com.seldatix.ir.common.setting.broker.impl.BrokerTypeImpl");
        java.util.HashMap defMap10 = defaultImplementations;
        java.lang.Class imag9 = serverClassCache;
        if (imag9 == null) {
            try {
                imag9 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Server");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serverClassCache = imag9;
        }
        defMap10 .put(imag9,"com.seldatix.ir.common.setting.broker.impl.ServerImpl");
        // Root tag entries start here. ic0 finds brokerSettingClassCache already set by the
        // BrokerSetting block above, so no second Class.forName runs; the same holds for
        // Collection, Server, Network and Broker below.
        java.util.HashMap tagMap1 = rootTagMap;
        javax.xml.namespace.QName qn0 = new javax.xml.namespace.QName("", "brokerSetting");
        java.lang.Class ic0 = brokerSettingClassCache;
        if (ic0 == null) {
            try {
                ic0 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.BrokerSetting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            brokerSettingClassCache = ic0;
        }
        // Only element interfaces are values in this map, never the *Type interfaces, and every
        // key uses the empty namespace URI.
        tagMap1 .put(qn0,ic0);
        java.util.HashMap tagMap2 = rootTagMap;
        javax.xml.namespace.QName qn1 = new javax.xml.namespace.QName("", "collection");
        java.lang.Class ic1 = collectionClassCache;
        if (ic1 == null) {
            try {
                ic1 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Collection");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            collectionClassCache = ic1;
        }
        tagMap2 .put(qn1,ic1);
        java.util.HashMap tagMap3 = rootTagMap;
        javax.xml.namespace.QName qn2 = new javax.xml.namespace.QName("", "server");
        java.lang.Class ic2 = serverClassCache;
        if (ic2 == null) {
            try {
                ic2 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Server");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serverClassCache = ic2;
        }
        tagMap3 .put(qn2,ic2);
        java.util.HashMap tagMap4 = rootTagMap;
        javax.xml.namespace.QName qn3 = new javax.xml.namespace.QName("", "network");
        java.lang.Class ic3 = networkClassCache;
        if (ic3 == null) {
            try {
                ic3 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Network");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            networkClassCache = ic3;
        }
        tagMap4 .put(qn3,ic3);
        java.util.HashMap tagMap5 = rootTagMap;
        javax.xml.namespace.QName qn4 = new javax.xml.namespace.QName("", "broker");
        java.lang.Class ic4 = brokerClassCache;
        if (ic4 == null) {
            try {
                ic4 = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Broker");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            brokerClassCache = ic4;
        }
        // After this put rootTagMap holds exactly five entries: brokerSetting, collection, server,
        // network and broker.
        tagMap5 .put(qn4,ic4);
    }

    /**
     * The shared static grammarInfo is passed to the base constructor; referring to it here
     * triggers the static initializer first if the class is not yet initialized.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Create a new instance of a Java content interface for the given interface name.
     *
     * @param javaContentInterface
     *     Requested Java content interface name
     */
    public java.lang.Object newInstance(java.lang.Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        // Passes the requested interface unchanged to DefaultJAXBContextImpl; any result or
        // JAXBException comes from there.
        return super.newInstance(javaContentInterface);
    }

    /**
     * Get a reference to a provider-recognized property of name <CODE>propertyName</CODE>.
     *
     * @param propertyName
     *     Name of property to return
     */
    public java.lang.Object getProperty(java.lang.String propertyName)
        throws javax.xml.bind.PropertyException
    {
        // Delegates to the base context; which names are accepted and what is thrown for others is
        // decided there.
        return super.getProperty(propertyName);
    }

    /**
     * Modify a provider-recognized property of name <CODE>propertyName</CODE> to be set to a new value <CODE>value</CODE>.
     *
     * @param propertyName
     *     Name of property to modify
     * @param value
     *     Value to set
     */
    public void setProperty(java.lang.String propertyName, java.lang.Object value)
        throws javax.xml.bind.PropertyException
    {
        // Delegates to the base context; this class keeps no property state of its own.
        super.setProperty(propertyName, value);
    }

    /**
     * Create an instance of the specified Java interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.BrokerSettingType createBrokerSettingType()
        throws javax.xml.bind.JAXBException
    {
        // Constructs BrokerSettingTypeImpl directly rather than reading defaultImplementations; if
        // an implementation class is renamed, this call and the matching string in the static map
        // must both change.
        return new com.seldatix.ir.common.setting.broker.impl.BrokerSettingTypeImpl();
    }

    /**
     * Create an instance of brokerSetting Java element interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.BrokerSetting createBrokerSetting()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new BrokerSettingImpl on every call; nothing is cached or shared between
        // calls.
        return new com.seldatix.ir.common.setting.broker.impl.BrokerSettingImpl();
    }

    /**
     * Create an instance of the specified Java interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.CollectionType createCollectionType()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new CollectionTypeImpl; the interface exposes ip, port and collectionId
        // properties and a virtual flag.
        return new com.seldatix.ir.common.setting.broker.impl.CollectionTypeImpl();
    }

    /**
     * Create an instance of the specified Java interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.ServerType createServerType()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new ServerTypeImpl, matching the ServerType entry in defaultImplementations.
        return new com.seldatix.ir.common.setting.broker.impl.ServerTypeImpl();
    }

    /**
     * Create an instance of broker Java element interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.Broker createBroker()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new BrokerImpl, the class mapped to both the Broker interface and the
        // unqualified broker root tag.
        return new com.seldatix.ir.common.setting.broker.impl.BrokerImpl();
    }

    /**
     * Create an instance of network Java element interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.Network createNetwork()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new NetworkImpl, the class mapped to the Network interface, whose root tag is
        // network.
        return new com.seldatix.ir.common.setting.broker.impl.NetworkImpl();
    }

    /**
     * Create an instance of collection Java element interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.Collection createCollection()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new CollectionImpl, the class mapped to the Collection interface, whose root
        // tag is collection.
        return new com.seldatix.ir.common.setting.broker.impl.CollectionImpl();
    }

    /**
     * Create an instance of the specified Java interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.NetworkType createNetworkType()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new NetworkTypeImpl, matching the NetworkType entry in the static map.
        return new com.seldatix.ir.common.setting.broker.impl.NetworkTypeImpl();
    }

    /**
     * Create an instance of the specified Java interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.BrokerType createBrokerType()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new BrokerTypeImpl, matching the BrokerType entry in the static map.
        return new com.seldatix.ir.common.setting.broker.impl.BrokerTypeImpl();
    }

    /**
     * Create an instance of server Java element interface.
     *
     */
    public com.seldatix.ir.common.setting.broker.Server createServer()
        throws javax.xml.bind.JAXBException
    {
        // Returns a new ServerImpl, the class mapped to the Server interface, whose root tag is
        // server.
        return new com.seldatix.ir.common.setting.broker.impl.ServerImpl();
    }

}
