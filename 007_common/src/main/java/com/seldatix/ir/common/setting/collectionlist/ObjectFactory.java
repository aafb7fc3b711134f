/*
 * Acts as the JAXB context and factory for the collection-list schema. A static initializer builds
 * one shared grammar from two maps: one links each content interface to its implementation class
 * name, the other links the two root tag names to their interfaces. The constructor passes that
 * grammar to the base context, which handles newInstance and properties, while the four create
 * methods construct implementation classes directly.
 */
package com.seldatix.ir.common.setting.collectionlist;

import com.seldatix.ir.common.setting.collectionlist.impl.CollectionListImpl;
import com.seldatix.ir.common.setting.collectionlist.impl.CollectionListTypeImpl;
import com.seldatix.ir.common.setting.collectionlist.impl.ElementImpl;
import com.seldatix.ir.common.setting.collectionlist.impl.ElementTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Keys are interface Class objects and values are implementation class names as strings,
     * filled in the static block.
     */
    private static HashMap defaultImplementations = new HashMap(16, 0.75F);
    /**
     * Keys are root tag QNames in the empty namespace; values are the interfaces bound to those
     * roots.
     */
    private static HashMap rootTagMap = new HashMap();
    public static final GrammarInfo grammarInfo;
    public static final Class version;
    /**
     * Class caches: each starts null and is set on its first lookup in the static block, so a
     * repeated lookup reuses the loaded class.
     */
    static Class objectFactoryClass;
    static Class jaxbVersionClass;
    static Class elementClass;
    static Class elementTypeClass;
    static Class collectionListTypeClass;
    static Class collectionListClass;


    public ObjectFactory() {
        super(grammarInfo);

    }


    public Object newInstance(Class javaContentInterface)
            throws JAXBException {
        return super.newInstance(javaContentInterface);

    }


    public Object getProperty(String name)
            throws PropertyException {
        return super.getProperty(name);

    }


    public void setProperty(String name, Object value)
            throws PropertyException {
        super.setProperty(name, value);

    }


    /**
     * Builds the implementation directly rather than through newInstance; this body never actually
     * throws the declared JAXBException.
     */
    public Element createElement()
            throws JAXBException {
        return new ElementImpl();

    }


    public ElementType createElementType()
            throws JAXBException {
        return new ElementTypeImpl();

    }


    public CollectionListType createCollectionListType()
            throws JAXBException {
        return new CollectionListTypeImpl();

    }


    public CollectionList createCollectionList()
            throws JAXBException {
        return new CollectionListImpl();

    }

    // Resolves a class by name, turning a missing class into a linkage error.
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message is kept. Because this runs during static initialization, the error
            // leaves ObjectFactory unusable.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {

        // The grammar is built around both maps while they are still empty; the statements below
        // fill them.
        grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, ((objectFactoryClass == null) ? (objectFactoryClass = loadClass("com.seldatix.ir.common.setting.collectionlist.ObjectFactory")) : objectFactoryClass));

        version = (jaxbVersionClass == null) ? (jaxbVersionClass = loadClass("com.seldatix.ir.common.setting.collectionlist.impl.JAXBVersion")) : jaxbVersionClass;

        // Stores the implementation as a class name, not a Class, so it is resolved only when
        // needed.
        defaultImplementations.put((elementClass == null) ? (elementClass = loadClass("com.seldatix.ir.common.setting.collectionlist.Element")) : elementClass, "com.seldatix.ir.common.setting.collectionlist.impl.ElementImpl");

        defaultImplementations.put((elementTypeClass == null) ? (elementTypeClass = loadClass("com.seldatix.ir.common.setting.collectionlist.ElementType")) : elementTypeClass, "com.seldatix.ir.common.setting.collectionlist.impl.ElementTypeImpl");

        defaultImplementations.put((collectionListTypeClass == null) ? (collectionListTypeClass = loadClass("com.seldatix.ir.common.setting.collectionlist.CollectionListType")) : collectionListTypeClass, "com.seldatix.ir.common.setting.collectionlist.impl.CollectionListTypeImpl");

        defaultImplementations.put((collectionListClass == null) ? (collectionListClass = loadClass("com.seldatix.ir.common.setting.collectionlist.CollectionList")) : collectionListClass, "com.seldatix.ir.common.setting.collectionlist.impl.CollectionListImpl");

        // elementClass was already cached by the registration above, so it is not looked up a
        // second time; the same holds for collectionListClass below.
        rootTagMap.put(new QName("", "element"), (elementClass == null) ? (elementClass = loadClass("com.seldatix.ir.common.setting.collectionlist.Element")) : elementClass);

        rootTagMap.put(new QName("", "collectionList"), (collectionListClass == null) ? (collectionListClass = loadClass("com.seldatix.ir.common.setting.collectionlist.CollectionList")) : collectionListClass);

    }
}
