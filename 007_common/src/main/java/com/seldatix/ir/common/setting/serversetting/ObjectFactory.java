/*
 * Sets up the binding context for the server-setting XML. A static block loads each content
 * interface by name, records the implementation class name that backs it, and maps the root
 * element name to its interface. Both maps and this class go into a grammar object that every
 * constructor call hands to the superclass. The create methods build implementation objects
 * directly, and the instance and property methods pass straight to the superclass. All static
 * state is set once during class initialization, before any instance can exist.
 */
package com.seldatix.ir.common.setting.serversetting;

import com.seldatix.ir.common.setting.serversetting.impl.runtime.DefaultJAXBContextImpl;
import com.seldatix.ir.common.setting.serversetting.impl.runtime.GrammarInfo;
import com.seldatix.ir.common.setting.serversetting.impl.runtime.GrammarInfoImpl;

public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Maps each content interface Class to the name of its implementation class. Eight entries are
     * put, below the resize threshold of 12 for capacity 16 at load factor 0.75, so the table
     * never grows.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap( 16, ( float ) 0.75 );
    /**
     * Maps root element QNames to their content interface; the static block puts one entry in it,
     * as its last step.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    /**
     * Built once in the static block from both maps and this class, then passed to the superclass
     * by every constructor call.
     */
    public final static GrammarInfo grammarInfo;
    /**
     * Holds the Class loaded by name for the JAXBVersion type; it is assigned once in the static
     * block and put in neither map.
     */
    public final static Class version;
    /**
     * Cached Class references, one per type loaded below. As static fields they start null, so on
     * first class initialization each null check passes and forName runs.
     */
    private static java.lang.Class cachedObjectFactoryClass;
    private static java.lang.Class cachedJAXBVersionClass;
    private static java.lang.Class cachedServerSettingClass;
    private static java.lang.Class cachedNetworkSettingTypeClass;
    private static java.lang.Class cachedThreadPoolSettingTypeClass;
    private static java.lang.Class cachedBasicTypeClass;
    private static java.lang.Class cachedBusinessSettingTypeClass;
    private static java.lang.Class cachedThreadSettingTypeClass;
    private static java.lang.Class cachedJobSchedulerSettingTypeClass;
    private static java.lang.Class cachedServerSettingTypeClass;
    static {
        // Every step below follows the same pattern: reuse the cached Class if it is set,
        // otherwise load it by name and cache it, then record it.
        java.lang.Class myClass = cachedObjectFactoryClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ObjectFactory");
            } catch( java.lang.ClassNotFoundException e) {
                // An Error escapes a static initializer unwrapped, so a missing class fails
                // initialization of this class, and later uses of it throw NoClassDefFoundError.
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedObjectFactoryClass = myClass;
        }
        // Both maps are still empty here; every put into them happens after this constructor call.
        grammarInfo = new GrammarInfoImpl(rootTagMap,defaultImplementations,myClass);
        myClass = cachedJAXBVersionClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedJAXBVersionClass = myClass;
        }
        version = myClass;
        myClass = cachedServerSettingClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSetting");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedServerSettingClass = myClass;
        }
        // ServerSetting and ServerSettingType each get their own entry, so the element interface
        // and the type interface it extends map to different implementation names.
        defaultImplementations.put(myClass,"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingImpl");
        myClass = cachedNetworkSettingTypeClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$NetworkSettingType");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedNetworkSettingTypeClass = myClass;
        }
        // The key was loaded with the '$' binary name of the nested interface, while the stored
        // value is written with dots, as in ServerSettingTypeImpl.NetworkSettingTypeImpl.
        defaultImplementations.put(myClass,"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl");
        myClass = cachedThreadPoolSettingTypeClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$ThreadPoolSettingType");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedThreadPoolSettingTypeClass = myClass;
        }
        defaultImplementations.put(myClass,"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl");
        myClass = cachedBasicTypeClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$BasicType");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedBasicTypeClass = myClass;
        }
        defaultImplementations.put(myClass,"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl");
        myClass = cachedBusinessSettingTypeClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$BusinessSettingType");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedBusinessSettingTypeClass = myClass;
        }
        defaultImplementations.put(myClass,"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl");
        myClass = cachedThreadSettingTypeClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$ThreadSettingType");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedThreadSettingTypeClass = myClass;
        }
        defaultImplementations.put(myClass,"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl");
        myClass = cachedJobSchedulerSettingTypeClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$JobSchedulerSettingType");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedJobSchedulerSettingTypeClass = myClass;
        }
        defaultImplementations.put(myClass,"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl");
        myClass = cachedServerSettingTypeClass;
        if( myClass == null ) {
            try {
                myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSettingType");
            } catch( java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            cachedServerSettingTypeClass = myClass;
        }
        // This is the eighth and last default: the outer type maps to the top-level implementation
        // class, while its nested interfaces above map to nested implementation classes.
        defaultImplementations.put(myClass,"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl");
        {
            // QName equality compares namespace URI and local part, so this key equals only the
            // name serverSetting with an empty namespace.
            javax.xml.namespace.QName _1 = new javax.xml.namespace.QName("","serverSetting");
            // cachedServerSettingClass was already set while the defaults were filled, so this
            // lookup reuses it and forName does not run a second time.
            myClass = cachedServerSettingClass;
            if( myClass == null ) {
                try {
                    myClass = java.lang.Class.forName("com.seldatix.ir.common.setting.serversetting.ServerSetting");
                } catch( java.lang.ClassNotFoundException e) {
                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                }
                cachedServerSettingClass = myClass;
            }
            rootTagMap.put(_1,myClass);
        }
    }
    /**
     * Class initialization completes before any constructor runs, so both maps are already filled
     * when the grammar reaches the superclass.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Adds no behavior of its own; it returns whatever the superclass returns and passes on its
     * exceptions.
     */
    public java.lang.Object newInstance( java.lang.Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Delegates unchanged to the superclass, which decides which property names are known.
     */
    public java.lang.Object getProperty(java.lang.String name)
        throws javax.xml.bind.PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Delegates unchanged to the superclass; this class keeps no property state of its own.
     */
    public void setProperty(java.lang.String name, java.lang.Object value)
        throws javax.xml.bind.PropertyException
    {
        super.setProperty(name, value);
    }
    /**
     * Factory method for interface com.seldatix.ir.common.setting.serversetting.ServerSetting.
     */

    public com.seldatix.ir.common.setting.serversetting.ServerSetting createServerSetting()
        throws javax.xml.bind.JAXBException
    {
        // Builds the implementation directly instead of looking it up in defaultImplementations,
        // so each call returns a new object. This body never throws the JAXBException it declares.
        return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingImpl();
    }
    /**
     * Factory method for interface com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType.
     */

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType createServerSettingTypeNetworkSettingType()
        throws javax.xml.bind.JAXBException
    {
        // Each call returns a new nested implementation object; changing defaultImplementations
        // does not affect what is built here.
        return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl();
    }
    /**
     * Factory method for interface com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType.
     */

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType createServerSettingTypeThreadPoolSettingType()
        throws javax.xml.bind.JAXBException
    {
        // Each call returns a separate thread pool setting object that is not shared with other
        // callers.
        return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl();
    }
    /**
     * Factory method for interface com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType.
     */

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType createServerSettingTypeBasicType()
        throws javax.xml.bind.JAXBException
    {
        // Each call returns a new basic setting object, independent of the entry for the same
        // interface in defaultImplementations.
        return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl();
    }
    /**
     * Factory method for interface com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType.
     */

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType createServerSettingTypeBusinessSettingType()
        throws javax.xml.bind.JAXBException
    {
        // Each call returns a new business setting object built directly from the nested
        // implementation class.
        return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl();
    }
    /**
     * Factory method for interface com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType.
     */

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType createServerSettingTypeThreadSettingType()
        throws javax.xml.bind.JAXBException
    {
        // Each call returns a new thread setting object built directly from the nested
        // implementation class.
        return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl();
    }
    /**
     * Factory method for interface com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType.
     */

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType createServerSettingTypeJobSchedulerSettingType()
        throws javax.xml.bind.JAXBException
    {
        // Each call returns a new job scheduler setting object built directly from the nested
        // implementation class.
        return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl();
    }
    /**
     * Factory method for interface com.seldatix.ir.common.setting.serversetting.ServerSettingType.
     */

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType createServerSettingType()
        throws javax.xml.bind.JAXBException
    {
        // Builds the top-level type implementation, the same class that defaultImplementations
        // names for ServerSettingType.
        return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl();
    }
}
