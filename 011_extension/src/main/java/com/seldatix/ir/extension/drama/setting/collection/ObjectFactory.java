/*
 * Acts as both the JAXB context and the object factory for the collection-setting types of this
 * package. Two static maps describe the binding: one pairs each content interface with the name of
 * its implementation class, and the other pairs each unqualified root tag with its element
 * interface. Both maps are wrapped in one shared GrammarInfo that the constructor hands to the
 * base DefaultJAXBContextImpl. The create methods build implementation objects directly, while
 * newInstance, getProperty and setProperty pass straight through to the base context.
 */
package com.seldatix.ir.extension.drama.setting.collection;

import com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingImpl;
import com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl;
import com.seldatix.ir.extension.drama.setting.collection.impl.IndexFieldImpl;
import com.seldatix.ir.extension.drama.setting.collection.impl.IndexFieldTypeImpl;
import com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingImpl;
import com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingTypeImpl;
import com.seldatix.ir.extension.drama.setting.collection.impl.JAXBVersion;
import com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingImpl;
import com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory extends DefaultJAXBContextImpl
{

    /**
     * Maps each of the eight content interfaces to the fully qualified name of its implementation
     * class, held as a String rather than a Class. With capacity 16 and load factor 0.75 the
     * resize threshold is 12, so the eight entries fit without a rehash.
     */
    private static HashMap defaultImplementations = new HashMap(16, 0.75F);
    /**
     * Maps each root element name, all in the empty namespace, to its element interface. Only the
     * four interfaces that extend Element get an entry; the Type interfaces have none.
     */
    private static HashMap rootTagMap = new HashMap();

    /**
     * Java runs static initializers in textual order, so this GrammarInfoImpl is built while both
     * maps are still empty, and the static blocks below fill them only afterward. Because the
     * field is static, one instance is shared by every ObjectFactory.
     */
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(
            rootTagMap, defaultImplementations, com.seldatix.ir.extension.drama.setting.collection.ObjectFactory.class
    );
    public static final Class version = JAXBVersion.class;

    static{
    	
      // Each element interface and each Type interface gets its own entry, eight in total, and
      // every value names a class in the impl package.
      defaultImplementations.put(
      		com.seldatix.ir.extension.drama.setting.collection.SchemaSetting.class, 
      		"com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingImpl"
      		 );
      

      defaultImplementations.put(
      		com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSettingType.class, 
      		"com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl"
      		 );
      

      defaultImplementations.put(
      		com.seldatix.ir.extension.drama.setting.collection.SchemaSettingType.class, 
      		"com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingTypeImpl"
      		 );
      

      defaultImplementations.put(
      		com.seldatix.ir.extension.drama.setting.collection.IndexSettingType.class, 
      		"com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingTypeImpl"
      		 );
      

      defaultImplementations.put(
      		com.seldatix.ir.extension.drama.setting.collection.IndexFieldType.class, 
      		"com.seldatix.ir.extension.drama.setting.collection.impl.IndexFieldTypeImpl"
      		 );
      

      defaultImplementations.put(
      		com.seldatix.ir.extension.drama.setting.collection.IndexSetting.class, 
      		"com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingImpl"
      		 );
      

      defaultImplementations.put(
      		com.seldatix.ir.extension.drama.setting.collection.IndexField.class, 
      		"com.seldatix.ir.extension.drama.setting.collection.impl.IndexFieldImpl"
      		 );
      

      defaultImplementations.put(
      		com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting.class, 
      		"com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingImpl"
      		 );

    }
    static{
        // Each key uses an empty namespace URI, so a root tag such as dramaCollectionSetting is
        // keyed by its local name alone.
        rootTagMap.put(
                new QName("", "schemaSetting"), 
                com.seldatix.ir.extension.drama.setting.collection.SchemaSetting.class
            );
        rootTagMap.put(
                new QName("", "dramaCollectionSetting"), 
                com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting.class
            );
        rootTagMap.put(
                new QName("", "indexSetting"), 
                com.seldatix.ir.extension.drama.setting.collection.IndexSetting.class
            );
        rootTagMap.put(
                new QName("", "indexField"), 
                com.seldatix.ir.extension.drama.setting.collection.IndexField.class
            );
    }

    public ObjectFactory() {
        // Passes the shared static grammarInfo to the base context, so every instance resolves the
        // same interface and root-tag mappings.
        super(grammarInfo);
    }

    /**
     * Forwards the request unchanged to the base context, which received grammarInfo in the
     * constructor.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Like setProperty below, this only forwards to the base context; no property names are
     * handled here.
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


    public com.seldatix.ir.extension.drama.setting.collection.SchemaSetting createSchemaSetting()
        throws JAXBException
    {
        // Creates SchemaSettingImpl with new rather than through newInstance. As a result, none of
        // the create methods consult defaultImplementations, and they stay fixed even if that map
        // changes.
        return new SchemaSettingImpl();
    }

    public com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSettingType createDramaCollectionSettingType()
        throws JAXBException
    {
        return new DramaCollectionSettingTypeImpl();
    }

    public com.seldatix.ir.extension.drama.setting.collection.SchemaSettingType createSchemaSettingType()
        throws JAXBException
    {
        return new SchemaSettingTypeImpl();
    }

    public com.seldatix.ir.extension.drama.setting.collection.IndexSettingType createIndexSettingType()
        throws JAXBException
    {
        return new IndexSettingTypeImpl();
    }

    public com.seldatix.ir.extension.drama.setting.collection.IndexFieldType createIndexFieldType()
        throws JAXBException
    {
        return new IndexFieldTypeImpl();
    }

    public com.seldatix.ir.extension.drama.setting.collection.IndexSetting createIndexSetting()
        throws JAXBException
    {
        return new IndexSettingImpl();
    }

    public com.seldatix.ir.extension.drama.setting.collection.IndexField createIndexField()
        throws JAXBException
    {
        return new IndexFieldImpl();
    }

    public com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting createDramaCollectionSetting()
        throws JAXBException
    {
        // Returns the implementation for the dramaCollectionSetting root tag, whose content
        // carries the index and schema setting lists.
        return new DramaCollectionSettingImpl();
    }
}
