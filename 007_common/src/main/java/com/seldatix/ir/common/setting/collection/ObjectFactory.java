/*
 * Builds the shared binding tables for the collection settings XML classes and creates their
 * implementation objects. A static initializer resolves each interface by name. It fills one map
 * from 38 interfaces to the class names of their implementations, and another from 19 unqualified
 * root element names to interfaces. It then wraps both maps, together with this class, in a
 * GrammarInfoImpl kept in grammarInfo. Every ObjectFactory passes that one grammarInfo to
 * DefaultJAXBContextImpl, so all instances work from the same static tables. The create methods
 * bypass those tables and construct each implementation directly, while newInstance, getProperty
 * and setProperty pass straight through to the parent class.
 */
package com.seldatix.ir.common.setting.collection;

import com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl;
import com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.CacheSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl;
import com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.CollectionSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl;
import com.seldatix.ir.common.setting.collection.impl.DiscardCategoryTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl;
import com.seldatix.ir.common.setting.collection.impl.FilterFieldTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.GroupFieldImpl;
import com.seldatix.ir.common.setting.collection.impl.GroupFieldTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.GroupSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl;
import com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.MirrorImpl;
import com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.MirrorSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.MirrorTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl;
import com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.SchemaSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.SortFieldImpl;
import com.seldatix.ir.common.setting.collection.impl.SortFieldTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.SortSettingImpl;
import com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl;
import com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.DefaultJAXBContextImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.GrammarInfo;
import com.seldatix.ir.common.setting.collection.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Keys are interface Class objects and values are fully qualified implementation class names
     * held as strings, not Class objects. The static block puts 38 entries; capacity 52 times load
     * factor 0.75 gives 39, above 38, so filling it causes no resize. Raw types are used, so the
     * compiler checks neither key nor value types.
     */
    private static HashMap defaultImplementations = new HashMap( 52, 0.75F );
    /**
     * Maps a QName made of an empty namespace URI and a local element name, such as
     * "mirrorSetting", to the interface for that root element. The static block adds 19 entries,
     * one for each interface whose name does not end in Type.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Assigned once in the static block and handed to the superclass by every constructor, so all
     * instances share one GrammarInfo and the two maps given to it.
     */
    public static final GrammarInfo grammarInfo;
    /**
     * Holds the Class of impl.JAXBVersion, loaded by name during static initialization; if that
     * class cannot be found, classForName throws and ObjectFactory cannot be initialized.
     */
    public static final Class version;

    // Class references resolved on first use and cached
    static Class objectFactoryClass;
    /**
     * Like the field above, each of these starts null and is set by a null-check-then-assign
     * expression in the static block. An interface used twice there, once as a map key and once as
     * a root tag target, is looked up only once and found already set the second time.
     */
    static Class jaxbVersionClass;
    static Class indexFieldClass;
    static Class mirrorSettingClass;
    static Class arithmeticFieldTypeClass;
    static Class indexSettingClass;
    static Class indexSettingTypeClass;
    static Class keywordInfoSettingClass;
    static Class schemaSettingTypeClass;
    static Class filterFieldClass;
    static Class mirrorTypeClass;
    static Class sortSettingClass;
    static Class categorySettingTypeClass;
    static Class mirrorClass;
    static Class indexFieldTypeClass;
    static Class sortFieldClass;
    static Class groupSettingTypeClass;
    static Class repositorySettingTypeClass;
    static Class userExtractorTypeClass;
    static Class groupFieldClass;
    static Class discardCategoryClass;
    static Class filterSettingClass;
    static Class schemaSettingClass;
    static Class groupFieldTypeClass;
    static Class cacheSettingClass;
    static Class collectionSettingClass;
    static Class groupSettingClass;
    static Class mirrorSettingTypeClass;
    static Class categorySettingClass;
    static Class repositorySettingClass;
    static Class sortSettingTypeClass;
    static Class keywordInfoSettingTypeClass;
    static Class cacheSettingTypeClass;
    static Class discardCategoryTypeClass;
    static Class userExtractorClass;
    static Class sortFieldTypeClass;
    static Class filterSettingTypeClass;
    static Class filterFieldTypeClass;
    static Class collectionSettingTypeClass;
    static Class arithmeticFieldClass;

    static {
        // GrammarInfoImpl receives the two map objects here, before any entry is put into them,
        // along with this class resolved by name. Static field initializers run in textual order
        // before this block, so both maps already exist at this point rather than being null.
        grammarInfo = new GrammarInfoImpl( rootTagMap, defaultImplementations, objectFactoryClass == null ? (objectFactoryClass = classForName("com.seldatix.ir.common.setting.collection.ObjectFactory")) : objectFactoryClass );
        // Resolving by name means a missing JAXBVersion surfaces as NoClassDefFoundError from
        // classForName while ObjectFactory is being initialized, before any instance exists.
        version = jaxbVersionClass == null ? (jaxbVersionClass = classForName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion")) : jaxbVersionClass;
        // Each put below pairs an interface, resolved and cached in its static field, with the
        // name of its implementation as a plain string. HashMap replaces the value on an equal
        // key, so listing one interface twice would keep only the later name.
        defaultImplementations.put( indexFieldClass == null ? (indexFieldClass = classForName("com.seldatix.ir.common.setting.collection.IndexField")) : indexFieldClass, "com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl" );
        defaultImplementations.put( mirrorSettingClass == null ? (mirrorSettingClass = classForName("com.seldatix.ir.common.setting.collection.MirrorSetting")) : mirrorSettingClass, "com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl" );
        defaultImplementations.put( arithmeticFieldTypeClass == null ? (arithmeticFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.ArithmeticFieldType")) : arithmeticFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldTypeImpl" );
        defaultImplementations.put( indexSettingClass == null ? (indexSettingClass = classForName("com.seldatix.ir.common.setting.collection.IndexSetting")) : indexSettingClass, "com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl" );
        defaultImplementations.put( indexSettingTypeClass == null ? (indexSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.IndexSettingType")) : indexSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl" );
        defaultImplementations.put( keywordInfoSettingClass == null ? (keywordInfoSettingClass = classForName("com.seldatix.ir.common.setting.collection.KeywordInfoSetting")) : keywordInfoSettingClass, "com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl" );
        defaultImplementations.put( schemaSettingTypeClass == null ? (schemaSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.SchemaSettingType")) : schemaSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.SchemaSettingTypeImpl" );
        defaultImplementations.put( filterFieldClass == null ? (filterFieldClass = classForName("com.seldatix.ir.common.setting.collection.FilterField")) : filterFieldClass, "com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl" );
        defaultImplementations.put( mirrorTypeClass == null ? (mirrorTypeClass = classForName("com.seldatix.ir.common.setting.collection.MirrorType")) : mirrorTypeClass, "com.seldatix.ir.common.setting.collection.impl.MirrorTypeImpl" );
        defaultImplementations.put( sortSettingClass == null ? (sortSettingClass = classForName("com.seldatix.ir.common.setting.collection.SortSetting")) : sortSettingClass, "com.seldatix.ir.common.setting.collection.impl.SortSettingImpl" );
        defaultImplementations.put( categorySettingTypeClass == null ? (categorySettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.CategorySettingType")) : categorySettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl" );
        defaultImplementations.put( mirrorClass == null ? (mirrorClass = classForName("com.seldatix.ir.common.setting.collection.Mirror")) : mirrorClass, "com.seldatix.ir.common.setting.collection.impl.MirrorImpl" );
        defaultImplementations.put( indexFieldTypeClass == null ? (indexFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.IndexFieldType")) : indexFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl" );
        defaultImplementations.put( sortFieldClass == null ? (sortFieldClass = classForName("com.seldatix.ir.common.setting.collection.SortField")) : sortFieldClass, "com.seldatix.ir.common.setting.collection.impl.SortFieldImpl" );
        defaultImplementations.put( groupSettingTypeClass == null ? (groupSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.GroupSettingType")) : groupSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.GroupSettingTypeImpl" );
        defaultImplementations.put( repositorySettingTypeClass == null ? (repositorySettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.RepositorySettingType")) : repositorySettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl" );
        defaultImplementations.put( userExtractorTypeClass == null ? (userExtractorTypeClass = classForName("com.seldatix.ir.common.setting.collection.UserExtractorType")) : userExtractorTypeClass, "com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl" );
        defaultImplementations.put( groupFieldClass == null ? (groupFieldClass = classForName("com.seldatix.ir.common.setting.collection.GroupField")) : groupFieldClass, "com.seldatix.ir.common.setting.collection.impl.GroupFieldImpl" );
        defaultImplementations.put( discardCategoryClass == null ? (discardCategoryClass = classForName("com.seldatix.ir.common.setting.collection.DiscardCategory")) : discardCategoryClass, "com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl" );
        defaultImplementations.put( filterSettingClass == null ? (filterSettingClass = classForName("com.seldatix.ir.common.setting.collection.FilterSetting")) : filterSettingClass, "com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl" );
        // Example of the pattern: schemaSettingClass is null on first reach, so classForName loads
        // SchemaSetting, the result is stored in the field, and that same Class becomes the key
        // mapped to "…impl.SchemaSettingImpl".
        defaultImplementations.put( schemaSettingClass == null ? (schemaSettingClass = classForName("com.seldatix.ir.common.setting.collection.SchemaSetting")) : schemaSettingClass, "com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl" );
        defaultImplementations.put( groupFieldTypeClass == null ? (groupFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.GroupFieldType")) : groupFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.GroupFieldTypeImpl" );
        defaultImplementations.put( cacheSettingClass == null ? (cacheSettingClass = classForName("com.seldatix.ir.common.setting.collection.CacheSetting")) : cacheSettingClass, "com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl" );
        defaultImplementations.put( collectionSettingClass == null ? (collectionSettingClass = classForName("com.seldatix.ir.common.setting.collection.CollectionSetting")) : collectionSettingClass, "com.seldatix.ir.common.setting.collection.impl.CollectionSettingImpl" );
        defaultImplementations.put( groupSettingClass == null ? (groupSettingClass = classForName("com.seldatix.ir.common.setting.collection.GroupSetting")) : groupSettingClass, "com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl" );
        defaultImplementations.put( mirrorSettingTypeClass == null ? (mirrorSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.MirrorSettingType")) : mirrorSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.MirrorSettingTypeImpl" );
        defaultImplementations.put( categorySettingClass == null ? (categorySettingClass = classForName("com.seldatix.ir.common.setting.collection.CategorySetting")) : categorySettingClass, "com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl" );
        defaultImplementations.put( repositorySettingClass == null ? (repositorySettingClass = classForName("com.seldatix.ir.common.setting.collection.RepositorySetting")) : repositorySettingClass, "com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl" );
        defaultImplementations.put( sortSettingTypeClass == null ? (sortSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.SortSettingType")) : sortSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl" );
        defaultImplementations.put( keywordInfoSettingTypeClass == null ? (keywordInfoSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.KeywordInfoSettingType")) : keywordInfoSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingTypeImpl" );
        defaultImplementations.put( cacheSettingTypeClass == null ? (cacheSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.CacheSettingType")) : cacheSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.CacheSettingTypeImpl" );
        defaultImplementations.put( discardCategoryTypeClass == null ? (discardCategoryTypeClass = classForName("com.seldatix.ir.common.setting.collection.DiscardCategoryType")) : discardCategoryTypeClass, "com.seldatix.ir.common.setting.collection.impl.DiscardCategoryTypeImpl" );
        defaultImplementations.put( userExtractorClass == null ? (userExtractorClass = classForName("com.seldatix.ir.common.setting.collection.UserExtractor")) : userExtractorClass, "com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl" );
        defaultImplementations.put( sortFieldTypeClass == null ? (sortFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.SortFieldType")) : sortFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.SortFieldTypeImpl" );
        defaultImplementations.put( filterSettingTypeClass == null ? (filterSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.FilterSettingType")) : filterSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl" );
        defaultImplementations.put( filterFieldTypeClass == null ? (filterFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.FilterFieldType")) : filterFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.FilterFieldTypeImpl" );
        defaultImplementations.put( collectionSettingTypeClass == null ? (collectionSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.CollectionSettingType")) : collectionSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl" );
        // Last of the 38 entries; each interface in the package appears exactly once as a key, and
        // each value names the class of the same name plus Impl in the impl subpackage.
        defaultImplementations.put( arithmeticFieldClass == null ? (arithmeticFieldClass = classForName("com.seldatix.ir.common.setting.collection.ArithmeticField")) : arithmeticFieldClass, "com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl" );
        // Root tags use the empty namespace URI, so only unqualified elements with these local
        // names match. mirrorSettingClass was already set by the second put above, so this
        // expression reuses the cached Class without calling classForName again; every entry in
        // this section finds its field set the same way.
        rootTagMap.put( new QName( "", "mirrorSetting" ), mirrorSettingClass == null ? (mirrorSettingClass = classForName("com.seldatix.ir.common.setting.collection.MirrorSetting")) : mirrorSettingClass );
        rootTagMap.put( new QName( "", "indexField" ), indexFieldClass == null ? (indexFieldClass = classForName("com.seldatix.ir.common.setting.collection.IndexField")) : indexFieldClass );
        rootTagMap.put( new QName( "", "groupField" ), groupFieldClass == null ? (groupFieldClass = classForName("com.seldatix.ir.common.setting.collection.GroupField")) : groupFieldClass );
        rootTagMap.put( new QName( "", "groupSetting" ), groupSettingClass == null ? (groupSettingClass = classForName("com.seldatix.ir.common.setting.collection.GroupSetting")) : groupSettingClass );
        rootTagMap.put( new QName( "", "filterField" ), filterFieldClass == null ? (filterFieldClass = classForName("com.seldatix.ir.common.setting.collection.FilterField")) : filterFieldClass );
        rootTagMap.put( new QName( "", "cacheSetting" ), cacheSettingClass == null ? (cacheSettingClass = classForName("com.seldatix.ir.common.setting.collection.CacheSetting")) : cacheSettingClass );
        rootTagMap.put( new QName( "", "userExtractor" ), userExtractorClass == null ? (userExtractorClass = classForName("com.seldatix.ir.common.setting.collection.UserExtractor")) : userExtractorClass );
        rootTagMap.put( new QName( "", "arithmeticField" ), arithmeticFieldClass == null ? (arithmeticFieldClass = classForName("com.seldatix.ir.common.setting.collection.ArithmeticField")) : arithmeticFieldClass );
        rootTagMap.put( new QName( "", "sortSetting" ), sortSettingClass == null ? (sortSettingClass = classForName("com.seldatix.ir.common.setting.collection.SortSetting")) : sortSettingClass );
        // The key is the lower-camel form of the interface name, here "collectionSetting" for
        // CollectionSetting; keeping that pattern when adding an element keeps the table
        // consistent.
        rootTagMap.put( new QName( "", "collectionSetting" ), collectionSettingClass == null ? (collectionSettingClass = classForName("com.seldatix.ir.common.setting.collection.CollectionSetting")) : collectionSettingClass );
        rootTagMap.put( new QName( "", "mirror" ), mirrorClass == null ? (mirrorClass = classForName("com.seldatix.ir.common.setting.collection.Mirror")) : mirrorClass );
        rootTagMap.put( new QName( "", "categorySetting" ), categorySettingClass == null ? (categorySettingClass = classForName("com.seldatix.ir.common.setting.collection.CategorySetting")) : categorySettingClass );
        rootTagMap.put( new QName( "", "schemaSetting" ), schemaSettingClass == null ? (schemaSettingClass = classForName("com.seldatix.ir.common.setting.collection.SchemaSetting")) : schemaSettingClass );
        rootTagMap.put( new QName( "", "keywordInfoSetting" ), keywordInfoSettingClass == null ? (keywordInfoSettingClass = classForName("com.seldatix.ir.common.setting.collection.KeywordInfoSetting")) : keywordInfoSettingClass );
        rootTagMap.put( new QName( "", "sortField" ), sortFieldClass == null ? (sortFieldClass = classForName("com.seldatix.ir.common.setting.collection.SortField")) : sortFieldClass );
        rootTagMap.put( new QName( "", "filterSetting" ), filterSettingClass == null ? (filterSettingClass = classForName("com.seldatix.ir.common.setting.collection.FilterSetting")) : filterSettingClass );
        rootTagMap.put( new QName( "", "indexSetting" ), indexSettingClass == null ? (indexSettingClass = classForName("com.seldatix.ir.common.setting.collection.IndexSetting")) : indexSettingClass );
        rootTagMap.put( new QName( "", "discardCategory" ), discardCategoryClass == null ? (discardCategoryClass = classForName("com.seldatix.ir.common.setting.collection.DiscardCategory")) : discardCategoryClass );
        // The Type interfaces appear only in defaultImplementations, so a name such as
        // "repositorySettingType" finds no entry in rootTagMap.
        rootTagMap.put( new QName( "", "repositorySetting" ), repositorySettingClass == null ? (repositorySettingClass = classForName("com.seldatix.ir.common.setting.collection.RepositorySetting")) : repositorySettingClass );
    }

    /**
     * Constructing the first instance triggers the static block if it has not yet run, so the
     * first construction can fail with NoClassDefFoundError; after a successful start, each
     * instance reuses grammarInfo without repeating any lookups.
     */
    public ObjectFactory() {
        // grammarInfo is already assigned here, because class initialization completes before any
        // constructor body runs.
        super( grammarInfo );
    }

    /**
     * Passes the interface straight to DefaultJAXBContextImpl; whatever that returns or throws
     * reaches the caller unchanged, since this class adds no lookup of its own.
     */
    public Object newInstance( Class javaContentInterface )
        throws JAXBException {
        return super.newInstance( javaContentInterface );
    }

    /**
     * Property names and accepted values are whatever the superclass supports; a PropertyException
     * from it propagates as is.
     */
    public Object getProperty( String name )
        throws PropertyException {
        return super.getProperty( name );
    }

    /**
     * Delegates unchanged to the superclass, so any state a property changes lives there, not in
     * this class.
     */
    public void setProperty( String name, Object value )
        throws PropertyException {
        super.setProperty( name, value );
    }

    /**
     * Returns a new IndexFieldImpl on every call by calling its constructor directly, not through
     * defaultImplementations or newInstance, so editing the map does not change what this method
     * builds. The map entry for IndexField names the same class, and the two must be kept in step
     * by hand.
     */
    public IndexField createIndexField()
        throws JAXBException {
        return new IndexFieldImpl();
    }

    /**
     * MirrorSetting is also the target of the root tag "mirrorSetting"; its Type counterpart comes
     * from createMirrorSettingType.
     */
    public MirrorSetting createMirrorSetting()
        throws JAXBException {
        return new MirrorSettingImpl();
    }

    /**
     * ArithmeticFieldType has no rootTagMap entry, only a defaultImplementations entry naming
     * ArithmeticFieldTypeImpl.
     */
    public ArithmeticFieldType createArithmeticFieldType()
        throws JAXBException {
        return new ArithmeticFieldTypeImpl();
    }

    public IndexSetting createIndexSetting()
        throws JAXBException {
        return new IndexSettingImpl();
    }

    /**
     * IndexSettingType, like every Type interface, is created here but has no root element name of
     * its own.
     */
    public IndexSettingType createIndexSettingType()
        throws JAXBException {
        return new IndexSettingTypeImpl();
    }

    public KeywordInfoSetting createKeywordInfoSetting()
        throws JAXBException {
        return new KeywordInfoSettingImpl();
    }

    public SchemaSettingType createSchemaSettingType()
        throws JAXBException {
        return new SchemaSettingTypeImpl();
    }

    public FilterField createFilterField()
        throws JAXBException {
        return new FilterFieldImpl();
    }

    /**
     * Mirror and MirrorType are separate interfaces with separate implementations; the Type form
     * has no root tag, while Mirror maps from "mirror".
     */
    public MirrorType createMirrorType()
        throws JAXBException {
        return new MirrorTypeImpl();
    }

    public SortSetting createSortSetting()
        throws JAXBException {
        return new SortSettingImpl();
    }

    public CategorySettingType createCategorySettingType()
        throws JAXBException {
        return new CategorySettingTypeImpl();
    }

    /**
     * Backs the root tag "mirror", the shortest local name in rootTagMap.
     */
    public Mirror createMirror()
        throws JAXBException {
        return new MirrorImpl();
    }

    public IndexFieldType createIndexFieldType()
        throws JAXBException {
        return new IndexFieldTypeImpl();
    }

    public SortField createSortField()
        throws JAXBException {
        return new SortFieldImpl();
    }

    public GroupSettingType createGroupSettingType()
        throws JAXBException {
        return new GroupSettingTypeImpl();
    }

    /**
     * Each call yields an independent object; nothing is pooled or cached, so callers may change
     * the result freely.
     */
    public RepositorySettingType createRepositorySettingType()
        throws JAXBException {
        return new RepositorySettingTypeImpl();
    }

    public UserExtractorType createUserExtractorType()
        throws JAXBException {
        return new UserExtractorTypeImpl();
    }

    public GroupField createGroupField()
        throws JAXBException {
        return new GroupFieldImpl();
    }

    /**
     * DiscardCategory maps from the root tag "discardCategory" and is a defaultImplementations key
     * for DiscardCategoryImpl, matching this constructor.
     */
    public DiscardCategory createDiscardCategory()
        throws JAXBException {
        return new DiscardCategoryImpl();
    }

    public FilterSetting createFilterSetting()
        throws JAXBException {
        return new FilterSettingImpl();
    }

    public SchemaSetting createSchemaSetting()
        throws JAXBException {
        return new SchemaSettingImpl();
    }

    public GroupFieldType createGroupFieldType()
        throws JAXBException {
        return new GroupFieldTypeImpl();
    }

    public CacheSetting createCacheSetting()
        throws JAXBException {
        return new CacheSettingImpl();
    }

    /**
     * CollectionSetting is reachable both from the root tag "collectionSetting" and through this
     * method; the method always builds CollectionSettingImpl whatever the map holds.
     */
    public CollectionSetting createCollectionSetting()
        throws JAXBException {
        return new CollectionSettingImpl();
    }

    public GroupSetting createGroupSetting()
        throws JAXBException {
        return new GroupSettingImpl();
    }

    public MirrorSettingType createMirrorSettingType()
        throws JAXBException {
        return new MirrorSettingTypeImpl();
    }

    public CategorySetting createCategorySetting()
        throws JAXBException {
        return new CategorySettingImpl();
    }

    /**
     * Matches the last rootTagMap entry, "repositorySetting", and the defaultImplementations entry
     * naming RepositorySettingImpl.
     */
    public RepositorySetting createRepositorySetting()
        throws JAXBException {
        return new RepositorySettingImpl();
    }

    public SortSettingType createSortSettingType()
        throws JAXBException {
        return new SortSettingTypeImpl();
    }

    public KeywordInfoSettingType createKeywordInfoSettingType()
        throws JAXBException {
        return new KeywordInfoSettingTypeImpl();
    }

    public CacheSettingType createCacheSettingType()
        throws JAXBException {
        return new CacheSettingTypeImpl();
    }

    public DiscardCategoryType createDiscardCategoryType()
        throws JAXBException {
        return new DiscardCategoryTypeImpl();
    }

    /**
     * UserExtractor maps from the root tag "userExtractor"; its Type form is created by
     * createUserExtractorType.
     */
    public UserExtractor createUserExtractor()
        throws JAXBException {
        return new UserExtractorImpl();
    }

    public SortFieldType createSortFieldType()
        throws JAXBException {
        return new SortFieldTypeImpl();
    }

    public FilterSettingType createFilterSettingType()
        throws JAXBException {
        return new FilterSettingTypeImpl();
    }

    public FilterFieldType createFilterFieldType()
        throws JAXBException {
        return new FilterFieldTypeImpl();
    }

    public CollectionSettingType createCollectionSettingType()
        throws JAXBException {
        return new CollectionSettingTypeImpl();
    }

    /**
     * Pairs with the final defaultImplementations entry and with the root tag "arithmeticField"; a
     * new interface added to the static block needs a matching create method here by hand.
     */
    public ArithmeticField createArithmeticField()
        throws JAXBException {
        return new ArithmeticFieldImpl();
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so it can
     * be used inside the static initializer's field expressions, which may not throw checked
     * exceptions. Only the message text is carried over; the original exception is not attached as
     * the cause. An Error raised during class initialization propagates as is rather than inside
     * ExceptionInInitializerError.
     */
    static Class classForName( String className ) {
        try {
            // Class.forName with one argument uses the class loader of ObjectFactory and
            // initializes the named class before returning it.
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
