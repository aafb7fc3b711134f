/*
 * Sets up a JAXB context for the collection-mapping settings and offers factory methods for their
 * objects. Static initialization loads each content interface once and records which
 * implementation class name serves each one. It also records which interface each of the three
 * root element names maps to. These maps and this factory class feed grammarInfo, which every
 * instance passes to its superclass. The create methods build implementation objects directly, and
 * the other public methods delegate to DefaultJAXBContextImpl.
 */
package com.seldatix.ir.common.setting.collectionmapping;

import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Maps each interface to its implementation class name. Capacity 16 with load factor 0.75
     * gives a resize threshold of 12, above the six entries put in below.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16,0.75f);

    /**
     * Maps each root element's qualified name, all in the empty namespace, to its element
     * interface; the *Type interfaces get no entry.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();

    /**
     * Each Class field here caches a lookup: the first use calls classForName and stores the
     * result, and later uses read the field. For example, collectionMappingSettingClass is loaded
     * in the first static block and reused by the rootTagMap block without a second lookup.
     */
    static java.lang.Class objectFactoryClass;

    static java.lang.Class jaxbVersionClass;

    static java.lang.Class collectionMappingSettingTypeClass;

    static java.lang.Class srcCollectionTypeClass;

    static java.lang.Class destCollectionTypeClass;

    static java.lang.Class collectionMappingSettingClass;

    static java.lang.Class srcCollectionClass;

    static java.lang.Class destCollectionClass;

    /**
     * Static initializers run in textual order, so grammarInfo is constructed while both maps are
     * still empty. The static blocks below fill these same map objects afterwards.
     */
    public static final com.sun.tools.xjc.runtime.GrammarInfo grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(rootTagMap,defaultImplementations, (objectFactoryClass == null)?(objectFactoryClass=classForName("com.seldatix.ir.common.setting.collectionmapping.ObjectFactory")):objectFactoryClass);

    public static final java.lang.Class version = (jaxbVersionClass == null)?(jaxbVersionClass=classForName("com.seldatix.ir.common.setting.collectionmapping.impl.JAXBVersion")):jaxbVersionClass;

    static {
        // Keys are Class objects and values are class names as strings, so the implementation
        // classes are not loaded by this block.
        defaultImplementations.put(((collectionMappingSettingTypeClass == null)?(collectionMappingSettingTypeClass=classForName("com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSettingType")):collectionMappingSettingTypeClass), "com.seldatix.ir.common.setting.collectionmapping.impl.CollectionMappingSettingTypeImpl");
        defaultImplementations.put(((srcCollectionTypeClass == null)?(srcCollectionTypeClass=classForName("com.seldatix.ir.common.setting.collectionmapping.SrcCollectionType")):srcCollectionTypeClass), "com.seldatix.ir.common.setting.collectionmapping.impl.SrcCollectionTypeImpl");
        defaultImplementations.put(((destCollectionTypeClass == null)?(destCollectionTypeClass=classForName("com.seldatix.ir.common.setting.collectionmapping.DestCollectionType")):destCollectionTypeClass), "com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl");
        defaultImplementations.put(((collectionMappingSettingClass == null)?(collectionMappingSettingClass=classForName("com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSetting")):collectionMappingSettingClass), "com.seldatix.ir.common.setting.collectionmapping.impl.CollectionMappingSettingImpl");
        defaultImplementations.put(((srcCollectionClass == null)?(srcCollectionClass=classForName("com.seldatix.ir.common.setting.collectionmapping.SrcCollection")):srcCollectionClass), "com.seldatix.ir.common.setting.collectionmapping.impl.SrcCollectionImpl");
        defaultImplementations.put(((destCollectionClass == null)?(destCollectionClass=classForName("com.seldatix.ir.common.setting.collectionmapping.DestCollection")):destCollectionClass), "com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl");
    }

    static {
        // The element name strings here must match the local names that the matching
        // implementation classes report and write.
        rootTagMap.put(new javax.xml.namespace.QName("","collectionMappingSetting"), (collectionMappingSettingClass == null)?(collectionMappingSettingClass=classForName("com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSetting")):collectionMappingSettingClass);
        rootTagMap.put(new javax.xml.namespace.QName("","srcCollection"), (srcCollectionClass == null)?(srcCollectionClass=classForName("com.seldatix.ir.common.setting.collectionmapping.SrcCollection")):srcCollectionClass);
        rootTagMap.put(new javax.xml.namespace.QName("","destCollection"), (destCollectionClass == null)?(destCollectionClass=classForName("com.seldatix.ir.common.setting.collectionmapping.DestCollection")):destCollectionClass);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. Being an Error, it leaves a static
     * initializer unchanged and stops this class from initializing.
     */
    private static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Every instance passes the same static grammarInfo, so all factories share one set of
     * mappings.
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
     * Builds the implementation with new rather than through defaultImplementations, so editing a
     * map entry does not change what these create methods return.
     */
    public com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSettingType createCollectionMappingSettingType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.collectionmapping.impl.CollectionMappingSettingTypeImpl();
    }

    public com.seldatix.ir.common.setting.collectionmapping.SrcCollectionType createSrcCollectionType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.collectionmapping.impl.SrcCollectionTypeImpl();
    }

    public com.seldatix.ir.common.setting.collectionmapping.DestCollectionType createDestCollectionType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl();
    }

    public com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSetting createCollectionMappingSetting()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.collectionmapping.impl.CollectionMappingSettingImpl();
    }

    public com.seldatix.ir.common.setting.collectionmapping.SrcCollection createSrcCollection()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.collectionmapping.impl.SrcCollectionImpl();
    }

    /**
     * As with the other create methods, the body itself raises no JAXBException; only the
     * signature declares it.
     */
    public com.seldatix.ir.common.setting.collectionmapping.DestCollection createDestCollection()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl();
    }

}
