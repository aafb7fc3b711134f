/*
 * Sets up a JAXB context for the exporter package. A static initializer loads the four content
 * interfaces by name, records each one's implementation class name, and maps the two root element
 * tags, mapping and documentExporter, to their interfaces. Those two maps, together with this
 * class, form the shared grammarInfo that every constructed factory hands to
 * DefaultJAXBContextImpl. Generic creation and property access are left to the superclass, while
 * the create methods build the implementation classes directly. Class loading happens once, when
 * the class is first initialized, and a missing class stops initialization with an error.
 */
package com.seldatix.ir.common.setting.exporter;

import com.seldatix.ir.common.setting.exporter.impl.DocumentExporterImpl;
import com.seldatix.ir.common.setting.exporter.impl.DocumentExporterTypeImpl;
import com.seldatix.ir.common.setting.exporter.impl.MappingImpl;
import com.seldatix.ir.common.setting.exporter.impl.MappingTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * The Object Factory class.
 * 
 * Creates instances of the content interfaces of this package and
 * registers their default implementations and root tags.
 * 
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Maps each content interface Class to the fully qualified name of its implementation class,
     * stored as a String rather than a Class.
     */
    private static HashMap defaultImplementations = new HashMap(16, 0.75f);
    /**
     * Maps a root element QName in the empty namespace to the content interface bound to that
     * element; the static block adds two entries.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Built once in the static block and shared by every ObjectFactory instance through the
     * constructor.
     */
    public final static GrammarInfo grammarInfo;
    /**
     * Holds the JAXBVersion class from the impl package, loaded by name in the static block.
     */
    public final static Class version;
    /**
     * Cache fields for loaded Class objects; each starts null and is assigned the first time the
     * static block loads that class, so later lookups of the same interface reuse it.
     */
    static Class objectFactoryClass;
    static Class jaxbVersionClass;
    static Class documentExporterClass;
    static Class documentExporterTypeClass;
    static Class mappingClass;
    static Class mappingTypeClass;

    static {
        // Local aliases of the two static maps; they refer to the same HashMap objects, so entries
        // put through either name land in one map.
        HashMap tagMap = rootTagMap;
        HashMap defaultImp = defaultImplementations;
        Class objFactory = objectFactoryClass;
        if (objFactory == null) {
            try {
                objFactory = Class.forName("com.seldatix.ir.common.setting.exporter.ObjectFactory");
            } catch (ClassNotFoundException e) {
                // A missing class becomes a NoClassDefFoundError, which ends class initialization,
                // so ObjectFactory cannot be used afterwards.
                throw new NoClassDefFoundError(e.getMessage());
            }
            objectFactoryClass = objFactory;
        }
        // grammarInfo is built from the same two map objects before the rest of the block puts
        // entries into them.
        grammarInfo = new GrammarInfoImpl(tagMap, defaultImp, objFactory);
        Class versionClass = jaxbVersionClass;
        if (versionClass == null) {
            try {
                versionClass = Class.forName("com.seldatix.ir.common.setting.exporter.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = versionClass;
        }
        version = versionClass;
        Class exporterInterface = documentExporterClass;
        if (exporterInterface == null) {
            try {
                exporterInterface = Class.forName("com.seldatix.ir.common.setting.exporter.DocumentExporter");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            documentExporterClass = exporterInterface;
        }
        // The value stored is a class name string; the impl class itself is not loaded here.
        defaultImplementations.put(exporterInterface, "com.seldatix.ir.common.setting.exporter.impl.DocumentExporterImpl");
        Class exporterTypeInterface = documentExporterTypeClass;
        if (exporterTypeInterface == null) {
            try {
                exporterTypeInterface = Class.forName("com.seldatix.ir.common.setting.exporter.DocumentExporterType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            documentExporterTypeClass = exporterTypeInterface;
        }
        defaultImplementations.put(exporterTypeInterface, "com.seldatix.ir.common.setting.exporter.impl.DocumentExporterTypeImpl");
        Class mappingInterface = mappingClass;
        if (mappingInterface == null) {
            try {
                mappingInterface = Class.forName("com.seldatix.ir.common.setting.exporter.Mapping");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            mappingClass = mappingInterface;
        }
        defaultImplementations.put(mappingInterface, "com.seldatix.ir.common.setting.exporter.impl.MappingImpl");
        Class mappingTypeInterface = mappingTypeClass;
        if (mappingTypeInterface == null) {
            try {
                mappingTypeInterface = Class.forName("com.seldatix.ir.common.setting.exporter.MappingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            mappingTypeClass = mappingTypeInterface;
        }
        defaultImplementations.put(mappingTypeInterface, "com.seldatix.ir.common.setting.exporter.impl.MappingTypeImpl");
        QName mappingTag = new QName("", "mapping");
        // mappingClass was already set by the earlier Mapping lookup, so this null check is false
        // and the same Class object is reused for the root tag entry.
        Class mappingRootInterface = mappingClass;
        if (mappingRootInterface == null) {
            try {
                mappingRootInterface = Class.forName("com.seldatix.ir.common.setting.exporter.Mapping");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            mappingClass = mappingRootInterface;
        }
        // Records that an unqualified mapping element is a root element bound to the Mapping
        // interface.
        rootTagMap.put(mappingTag, mappingRootInterface);
        QName exporterTag = new QName("", "documentExporter");
        // documentExporterClass was already set by the earlier DocumentExporter lookup, so no
        // second Class.forName call happens here.
        Class exporterRootInterface = documentExporterClass;
        if (exporterRootInterface == null) {
            try {
                exporterRootInterface = Class.forName("com.seldatix.ir.common.setting.exporter.DocumentExporter");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            documentExporterClass = exporterRootInterface;
        }
        rootTagMap.put(exporterTag, exporterRootInterface);
    }

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes 
     * for package: com.seldatix.ir.common.setting.exporter
     * 
     */
    public ObjectFactory() {
        // Every instance passes the same static grammarInfo, so all factories share one set of
        // root tags and default implementations.
        super(grammarInfo);
    }

      /**
     * Creates a new instance of the specified Java content interface.
     * 
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        // Delegates straight to the superclass with no added checks.
        return super.newInstance(javaContentInterface);
    }

    /**
     * Property lookup and update pass through to the superclass unchanged.
     */
    public Object getProperty(java.lang.String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    public void setProperty(java.lang.String name, java.lang.Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Create an instance of DocumentExporter
     * 
     */
    public DocumentExporter createDocumentExporter()
        throws JAXBException
    {
        // Builds the implementation directly with new instead of going through the
        // defaultImplementations name lookup; each call returns a fresh object.
        return new DocumentExporterImpl();
    }

    /**
     * Create an instance of DocumentExporterType
     * 
     */
    public DocumentExporterType createDocumentExporterType()
        throws JAXBException
    {
        return new DocumentExporterTypeImpl();
    }

    /**
     * Create an instance of Mapping
     * 
     */
    public Mapping createMapping()
        throws JAXBException
    {
        return new MappingImpl();
    }

    /**
     * Create an instance of MappingType
     * 
     */
    public MappingType createMappingType()
        throws JAXBException
    {
        return new MappingTypeImpl();
    }

}
