/*
 * Builds the JAXB context for the dramaList schema and creates its content objects. Static state
 * is set up in textual order: the class caches first, then grammarInfo and version, then two
 * static blocks. The first block fills defaultImplementations, which maps each interface to its
 * implementation class name. The second fills rootTagMap, which maps element names to interfaces.
 * The constructor hands grammarInfo to DefaultJAXBContextImpl, and newInstance and the property
 * methods forward to that base class. The create methods build implementation objects directly
 * with new.
 */
package com.seldatix.ir.extension.drama.setting.dramalist;

import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Four entries are added, below the resize threshold of 12 that capacity 16 and load factor
     * 0.75 give.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16,0.75f);

    /**
     * Maps each qualified element name that may start a document to its element interface.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();

    /**
     * Class caches set by the null-check-and-assign expressions below, so each name is passed to
     * classForName when first needed during static initialization.
     */
    static java.lang.Class objectFactoryClass;

    static java.lang.Class jaxbVersionClass;

    static java.lang.Class elementTypeClass;

    static java.lang.Class dramaListTypeClass;

    static java.lang.Class elementClass;

    static java.lang.Class dramaListClass;

    /**
     * Static initializers run in textual order, so both maps are still empty when this is built;
     * the static blocks below fill these same map objects afterwards.
     */
    public static final com.sun.tools.xjc.runtime.GrammarInfo grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(rootTagMap,defaultImplementations, (objectFactoryClass == null)?(objectFactoryClass=classForName("com.seldatix.ir.extension.drama.setting.dramalist.ObjectFactory")):objectFactoryClass);

    public static final java.lang.Class version = (jaxbVersionClass == null)?(jaxbVersionClass=classForName("com.seldatix.ir.extension.drama.setting.dramalist.impl.JAXBVersion")):jaxbVersionClass;

    static {
        // Element and DramaList extend ElementType and DramaListType, so element and type
        // interfaces each get their own implementation entry.
        defaultImplementations.put(((elementTypeClass == null)?(elementTypeClass=classForName("com.seldatix.ir.extension.drama.setting.dramalist.ElementType")):elementTypeClass), "com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementTypeImpl");
        defaultImplementations.put(((dramaListTypeClass == null)?(dramaListTypeClass=classForName("com.seldatix.ir.extension.drama.setting.dramalist.DramaListType")):dramaListTypeClass), "com.seldatix.ir.extension.drama.setting.dramalist.impl.DramaListTypeImpl");
        defaultImplementations.put(((elementClass == null)?(elementClass=classForName("com.seldatix.ir.extension.drama.setting.dramalist.Element")):elementClass), "com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementImpl");
        defaultImplementations.put(((dramaListClass == null)?(dramaListClass=classForName("com.seldatix.ir.extension.drama.setting.dramalist.DramaList")):dramaListClass), "com.seldatix.ir.extension.drama.setting.dramalist.impl.DramaListImpl");
    }

    static {
        // Registering both names lets either element or dramaList be read as the root of a
        // document.
        rootTagMap.put(new javax.xml.namespace.QName("","element"), (elementClass == null)?(elementClass=classForName("com.seldatix.ir.extension.drama.setting.dramalist.Element")):elementClass);
        rootTagMap.put(new javax.xml.namespace.QName("","dramaList"), (dramaListClass == null)?(dramaListClass=classForName("com.seldatix.ir.extension.drama.setting.dramalist.DramaList")):dramaListClass);
    }

    /**
     * A missing class becomes NoClassDefFoundError; because this runs from static initializers,
     * initialization of ObjectFactory then fails.
     */
    private static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * All instances share the same static grammarInfo.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * This and the two property methods below only forward their arguments to
     * DefaultJAXBContextImpl.
     */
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
     * The create methods call the implementation constructors directly, without going through
     * newInstance.
     */
    public com.seldatix.ir.extension.drama.setting.dramalist.ElementType createElementType()
        throws JAXBException {
        return new com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementTypeImpl();
    }

    public com.seldatix.ir.extension.drama.setting.dramalist.DramaListType createDramaListType()
        throws JAXBException {
        return new com.seldatix.ir.extension.drama.setting.dramalist.impl.DramaListTypeImpl();
    }

    public com.seldatix.ir.extension.drama.setting.dramalist.Element createElement()
        throws JAXBException {
        return new com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementImpl();
    }

    public com.seldatix.ir.extension.drama.setting.dramalist.DramaList createDramaList()
        throws JAXBException {
        return new com.seldatix.ir.extension.drama.setting.dramalist.impl.DramaListImpl();
    }

}
