/*
 * Registers the bound interfaces of the collection-setting XML binding with a javax.xml.bind
 * context and hands out empty setting objects. When the class loads, the static block fills two
 * shared maps. defaultImplementations maps each of the 38 bound interfaces to the name of its
 * class in the impl package. rootTagMap maps 19 element names that have no namespace to the
 * interface each one binds to. grammarInfo wraps both maps, and the constructor passes it to
 * DefaultJAXBContextImpl, so all instances share one grammar. The create methods build
 * implementation objects directly with new, while newInstance, getProperty and setProperty hand
 * their work to the superclass.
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

/**
 * One instance is both a context and a factory. The no-argument constructor is the only one, so
 * every instance is built from the same static grammarInfo. This class declares no instance
 * fields, so any state that differs between instances lives in the superclass.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Keys are interface Class objects and values are fully qualified implementation class names
     * held as Strings, so the static block loads each interface but not its implementation. The
     * capacity and load factor give 52 × 0.75 = 39, which leaves room for the 38 entries the
     * static block puts.
     */
    private static HashMap defaultImplementations = new HashMap(52 , (float) 0.75);
    /**
     * Keys are QNames with an empty namespace URI. Values are interfaces, never implementation
     * classes. Only the 19 interfaces without a Type suffix appear here, so MirrorSettingType, for
     * example, has an implementation entry but no root tag.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * This is built while both maps are still empty, because static initializers run in textual
     * order and the block that fills them comes last in the class. Anything GrammarInfoImpl reads
     * from the maps in its constructor therefore sees no entries. The third argument is
     * ObjectFactory's own Class, fetched through the cached lookup described at class$.
     */
    public final static GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, (ObjectFactory.class$com$seldatix$ir$common$setting$collection$ObjectFactory == null)?(class$com$seldatix$ir$common$setting$collection$ObjectFactory = class$("com.seldatix.ir.common.setting.collection.ObjectFactory")):ObjectFactory.class$com$seldatix$ir$common$setting$collection$ObjectFactory);
    /**
     * This is a blank final, so the static block must assign it exactly once. It holds the Class
     * loaded for impl.JAXBVersion, and if that class cannot be found, class initialization fails
     * before any map entry is added.
     */
    public final static Class version;
    /**
     * This caches ObjectFactory's own Class; it is filled the first time the grammarInfo
     * initializer runs and is reused on any later lookup.
     */
    static Class class$com$seldatix$ir$common$setting$collection$ObjectFactory;
    static Class class$com$seldatix$ir$common$setting$collection$impl$JAXBVersion;
    /**
     * Each field of this kind caches one Class. It is null until first needed, then set from
     * class$ and reused, so a type named twice in the static block calls Class.forName only once.
     * For example, CollectionSetting is loaded by its defaultImplementations put, and the
     * collectionSetting root-tag put reuses the cached value.
     */
    static Class class$com$seldatix$ir$common$setting$collection$MirrorSetting;
    static Class class$com$seldatix$ir$common$setting$collection$FilterFieldType;
    static Class class$com$seldatix$ir$common$setting$collection$SchemaSetting;
    static Class class$com$seldatix$ir$common$setting$collection$ArithmeticField;
    static Class class$com$seldatix$ir$common$setting$collection$CacheSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$GroupField;
    static Class class$com$seldatix$ir$common$setting$collection$Mirror;
    static Class class$com$seldatix$ir$common$setting$collection$CategorySetting;
    static Class class$com$seldatix$ir$common$setting$collection$MirrorSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$RepositorySettingType;
    static Class class$com$seldatix$ir$common$setting$collection$IndexFieldType;
    static Class class$com$seldatix$ir$common$setting$collection$IndexSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$SchemaSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$IndexSetting;
    static Class class$com$seldatix$ir$common$setting$collection$UserExtractorType;
    static Class class$com$seldatix$ir$common$setting$collection$SortSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$SortSetting;
    static Class class$com$seldatix$ir$common$setting$collection$DiscardCategory;
    static Class class$com$seldatix$ir$common$setting$collection$SortField;
    static Class class$com$seldatix$ir$common$setting$collection$KeywordInfoSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$CollectionSetting;
    static Class class$com$seldatix$ir$common$setting$collection$KeywordInfoSetting;
    static Class class$com$seldatix$ir$common$setting$collection$FilterSetting;
    static Class class$com$seldatix$ir$common$setting$collection$SortFieldType;
    static Class class$com$seldatix$ir$common$setting$collection$FilterField;
    static Class class$com$seldatix$ir$common$setting$collection$IndexField;
    static Class class$com$seldatix$ir$common$setting$collection$MirrorType;
    static Class class$com$seldatix$ir$common$setting$collection$ArithmeticFieldType;
    static Class class$com$seldatix$ir$common$setting$collection$DiscardCategoryType;
    static Class class$com$seldatix$ir$common$setting$collection$GroupFieldType;
    static Class class$com$seldatix$ir$common$setting$collection$GroupSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$UserExtractor;
    static Class class$com$seldatix$ir$common$setting$collection$CacheSetting;
    static Class class$com$seldatix$ir$common$setting$collection$CategorySettingType;
    static Class class$com$seldatix$ir$common$setting$collection$CollectionSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$FilterSettingType;
    static Class class$com$seldatix$ir$common$setting$collection$GroupSetting;
    static Class class$com$seldatix$ir$common$setting$collection$RepositorySetting;

    /**
     * Class initialization completes before any constructor runs, so the grammarInfo passed here
     * already has both maps filled by the static block.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Creates a new instance of the specified Java content interface. 
     * @param javaContentInterface The Java content interface to instantiate. This must be either an interface or a class.
     * @throws javax.xml.bind.JAXBException 
     * <br>Thrown if an error occurred instantiating the specified interface.
     */
    public Object newInstance(java.lang.Class javaContentInterface) throws JAXBException {
        // This adds no behavior: the argument goes to DefaultJAXBContextImpl unchanged, and any
        // JAXBException it raises passes through to the caller.
        return super.newInstance(javaContentInterface);
    }

    /**
     * Get a feature associated with the implementation of this JAXBContext.
     * @param name The URI of the property
     * @return value of the property
     * @throws javax.xml.bind.PropertyException 
     * <br>thrown if there is no property registered for name
     */
    public Object getProperty(String name) throws PropertyException {
        // The lookup is left entirely to the superclass; this class registers no properties of its
        // own, so the set of valid names is decided there.
        return super.getProperty(name);
    }

    /**
     * Sets the value of a feature for the implementation
     * of JAXBContext.
     * @param name Name of the property to be set
     * @param value Value of the property to be set
     * @throws PropertyException 
     *       thrown if there is no property registered for name or if value is
     *       not valid for name
     */
    public void setProperty(String name, Object value) throws PropertyException {
        // Any check of name or value happens in the superclass, and this override keeps no copy of
        // what was set.
        super.setProperty(name, value);
    }

    /**
     * Create an instance of MirrorSetting
     */
    public MirrorSetting createMirrorSetting()
        throws JAXBException
    {
        // Builds MirrorSettingImpl with new instead of looking it up in defaultImplementations, so
        // each call returns a distinct object. The body throws no checked exception, so the throws
        // clause only obliges callers to handle JAXBException. The static block pairs
        // MirrorSetting with this same class name and registers mirrorSetting as its root element.
        return new MirrorSettingImpl();
    }

    /**
     * Create an instance of FilterFieldType
     */
    public FilterFieldType createFilterFieldType()
        throws JAXBException
    {
        // FilterFieldType has an implementation entry but no root element, unlike FilterField,
        // which the static block registers under the tag filterField.
        return new FilterFieldTypeImpl();
    }

    /**
     * Create an instance of SchemaSetting
     */
    public SchemaSetting createSchemaSetting()
        throws JAXBException
    {
        // Returns the class that the static block pairs with SchemaSetting. An element
        // schemaSetting with no namespace maps to this interface, but the same local name with a
        // non-empty namespace URI would not match, because QName equality also compares the
        // namespace URI.
        return new SchemaSettingImpl();
    }

    /**
     * Create an instance of ArithmeticField
     */
    public ArithmeticField createArithmeticField()
        throws JAXBException
    {
        // The root element arithmeticField leads to ArithmeticField, whose entry in
        // defaultImplementations names impl.ArithmeticFieldImpl, the class constructed here.
        return new ArithmeticFieldImpl();
    }

    /**
     * Create an instance of CacheSettingType
     */
    public CacheSettingType createCacheSettingType()
        throws JAXBException
    {
        // Interfaces with a Type suffix, such as CacheSettingType, are listed among the default
        // implementations but never as root tags.
        return new CacheSettingTypeImpl();
    }

    /**
     * Create an instance of GroupField
     */
    public GroupField createGroupField()
        throws JAXBException
    {
        // GroupField is registered under the root element groupField, the last tag the static
        // block adds.
        return new GroupFieldImpl();
    }

    /**
     * Create an instance of Mirror
     */
    public Mirror createMirror()
        throws JAXBException
    {
        // This shows the two-step pairing: the element name mirror leads to the Mirror interface
        // through rootTagMap, and Mirror leads to the name of impl.MirrorImpl through
        // defaultImplementations, which is the class this method instantiates.
        return new MirrorImpl();
    }

    /**
     * Create an instance of CategorySetting
     */
    public CategorySetting createCategorySetting()
        throws JAXBException
    {
        // The declared return type is the interface, so callers depend only on CategorySetting
        // while receiving CategorySettingImpl. Changing the class built here without changing its
        // defaultImplementations entry would make the two places that name the implementation
        // disagree.
        return new CategorySettingImpl();
    }

    /**
     * Create an instance of MirrorSettingType
     */
    public MirrorSettingType createMirrorSettingType()
        throws JAXBException
    {
        // Like the other Type interfaces, MirrorSettingType can be created here and is listed
        // among the default implementations, yet no element name leads to it through rootTagMap.
        return new MirrorSettingTypeImpl();
    }

    /**
     * Create an instance of RepositorySettingType
     */
    public RepositorySettingType createRepositorySettingType()
        throws JAXBException
    {
        return new RepositorySettingTypeImpl();
    }

    /**
     * Create an instance of IndexFieldType
     */
    public IndexFieldType createIndexFieldType()
        throws JAXBException
    {
        return new IndexFieldTypeImpl();
    }

    /**
     * Create an instance of IndexSettingType
     */
    public IndexSettingType createIndexSettingType()
        throws JAXBException
    {
        // IndexSettingType is not a root tag; only its counterpart IndexSetting is registered,
        // under indexSetting.
        return new IndexSettingTypeImpl();
    }

    /**
     * Create an instance of SchemaSettingType
     */
    public SchemaSettingType createSchemaSettingType()
        throws JAXBException
    {
        return new SchemaSettingTypeImpl();
    }

    /**
     * Create an instance of IndexSetting
     */
    public IndexSetting createIndexSetting()
        throws JAXBException
    {
        // The returned object is new and not linked to any other, because this class keeps no
        // state between calls.
        return new IndexSettingImpl();
    }

    /**
     * Create an instance of UserExtractorType
     */
    public UserExtractorType createUserExtractorType()
        throws JAXBException
    {
        return new UserExtractorTypeImpl();
    }

    /**
     * Create an instance of SortSettingType
     */
    public SortSettingType createSortSettingType()
        throws JAXBException
    {
        return new SortSettingTypeImpl();
    }

    /**
     * Create an instance of SortSetting
     */
    public SortSetting createSortSetting()
        throws JAXBException
    {
        // SortSetting is reachable from the root element sortSetting; the matching
        // SortSettingType, created just above, is not.
        return new SortSettingImpl();
    }

    /**
     * Create an instance of DiscardCategory
     */
    public DiscardCategory createDiscardCategory()
        throws JAXBException
    {
        // discardCategory is a root element bound to DiscardCategory; DiscardCategoryType, created
        // further below, has no tag.
        return new DiscardCategoryImpl();
    }

    /**
     * Create an instance of SortField
     */
    public SortField createSortField()
        throws JAXBException
    {
        // sortField is registered as a root element, so SortField is one of the 19 interfaces
        // reachable by tag name.
        return new SortFieldImpl();
    }

    /**
     * Create an instance of KeywordInfoSettingType
     */
    public KeywordInfoSettingType createKeywordInfoSettingType()
        throws JAXBException
    {
        return new KeywordInfoSettingTypeImpl();
    }

    /**
     * Create an instance of CollectionSetting
     */
    public CollectionSetting createCollectionSetting()
        throws JAXBException
    {
        // The defaultImplementations entry and the collectionSetting root tag both refer to
        // CollectionSetting and share one cached Class loaded during the static block.
        return new CollectionSettingImpl();
    }

    /**
     * Create an instance of KeywordInfoSetting
     */
    public KeywordInfoSetting createKeywordInfoSetting()
        throws JAXBException
    {
        // KeywordInfoSetting is bound to the root element keywordInfoSetting; its implementation
        // name follows the same impl package and Impl suffix pattern as every other entry.
        return new KeywordInfoSettingImpl();
    }

    /**
     * Create an instance of FilterSetting
     */
    public FilterSetting createFilterSetting()
        throws JAXBException
    {
        return new FilterSettingImpl();
    }

    /**
     * Create an instance of SortFieldType
     */
    public SortFieldType createSortFieldType()
        throws JAXBException
    {
        // SortFieldType appears only in defaultImplementations; no tag in rootTagMap resolves to
        // it.
        return new SortFieldTypeImpl();
    }

    /**
     * Create an instance of FilterField
     */
    public FilterField createFilterField()
        throws JAXBException
    {
        return new FilterFieldImpl();
    }

    /**
     * Create an instance of IndexField
     */
    public IndexField createIndexField()
        throws JAXBException
    {
        // indexField is a root element, so an IndexField can stand as the outermost element of a
        // document this grammar describes.
        return new IndexFieldImpl();
    }

    /**
     * Create an instance of MirrorType
     */
    public MirrorType createMirrorType()
        throws JAXBException
    {
        // MirrorType has a default implementation but no root element, unlike Mirror and
        // MirrorSetting, which both have one.
        return new MirrorTypeImpl();
    }

    /**
     * Create an instance of ArithmeticFieldType
     */
    public ArithmeticFieldType createArithmeticFieldType()
        throws JAXBException
    {
        return new ArithmeticFieldTypeImpl();
    }

    /**
     * Create an instance of DiscardCategoryType
     */
    public DiscardCategoryType createDiscardCategoryType()
        throws JAXBException
    {
        // DiscardCategoryType has no root tag; only DiscardCategory is registered, under
        // discardCategory.
        return new DiscardCategoryTypeImpl();
    }

    /**
     * Create an instance of GroupFieldType
     */
    public GroupFieldType createGroupFieldType()
        throws JAXBException
    {
        return new GroupFieldTypeImpl();
    }

    /**
     * Create an instance of GroupSettingType
     */
    public GroupSettingType createGroupSettingType()
        throws JAXBException
    {
        // GroupSettingType is listed only among the default implementations; groupSetting as a tag
        // leads to GroupSetting instead.
        return new GroupSettingTypeImpl();
    }

    /**
     * Create an instance of UserExtractor
     */
    public UserExtractor createUserExtractor()
        throws JAXBException
    {
        // userExtractor is a root element, and its interface maps to impl.UserExtractorImpl, the
        // class returned here.
        return new UserExtractorImpl();
    }

    /**
     * Create an instance of CacheSetting
     */
    public CacheSetting createCacheSetting()
        throws JAXBException
    {
        // cacheSetting is a root element bound to CacheSetting, while CacheSettingType, created
        // earlier, has no tag.
        return new CacheSettingImpl();
    }

    /**
     * Create an instance of CategorySettingType
     */
    public CategorySettingType createCategorySettingType()
        throws JAXBException
    {
        return new CategorySettingTypeImpl();
    }

    /**
     * Create an instance of CollectionSettingType
     */
    public CollectionSettingType createCollectionSettingType()
        throws JAXBException
    {
        // CollectionSettingType has an implementation entry only; it is not reachable from the
        // collectionSetting tag, which maps to CollectionSetting.
        return new CollectionSettingTypeImpl();
    }

    /**
     * Create an instance of FilterSettingType
     */
    public FilterSettingType createFilterSettingType()
        throws JAXBException
    {
        return new FilterSettingTypeImpl();
    }

    /**
     * Create an instance of GroupSetting
     */
    public GroupSetting createGroupSetting()
        throws JAXBException
    {
        // groupSetting as a root element resolves to this interface, and its implementation name
        // is impl.GroupSettingImpl.
        return new GroupSettingImpl();
    }

    /**
     * Create an instance of RepositorySetting
     */
    public RepositorySetting createRepositorySetting()
        throws JAXBException
    {
        // This is the last factory method. Each of the 38 interfaces in defaultImplementations has
        // exactly one create method in this class, and all of them follow the same pattern of
        // calling new on the Impl class.
        return new RepositorySettingImpl();
    }

    /**
     * Resolves a class by fully qualified name with Class.forName, which uses the loader that
     * defined ObjectFactory and initializes the class. ClassNotFoundException is checked, so it is
     * rethrown as NoClassDefFoundError with the same message. Because that is an Error, it leaves
     * the static block as it is, ObjectFactory fails to initialize, and later uses of
     * ObjectFactory in that loader also fail.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    static {
        // Runs after every field initializer above, including grammarInfo, so the puts below fill
        // maps that grammarInfo already holds. version is assigned first, so a missing
        // impl.JAXBVersion stops initialization before either map gets an entry.
        version = (class$com$seldatix$ir$common$setting$collection$impl$JAXBVersion == null)?(class$com$seldatix$ir$common$setting$collection$impl$JAXBVersion = class$("com.seldatix.ir.common.setting.collection.impl.JAXBVersion")):class$com$seldatix$ir$common$setting$collection$impl$JAXBVersion;
        // Each put pairs a loaded interface Class with an implementation name formed by inserting
        // impl before the simple name and appending Impl. For example, collection.MirrorSetting
        // maps to collection.impl.MirrorSettingImpl. All 38 keys are distinct interfaces, so no
        // put overwrites another.
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$MirrorSetting == null)?(class$com$seldatix$ir$common$setting$collection$MirrorSetting = class$("com.seldatix.ir.common.setting.collection.MirrorSetting")):class$com$seldatix$ir$common$setting$collection$MirrorSetting), "com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$FilterFieldType == null)?(class$com$seldatix$ir$common$setting$collection$FilterFieldType = class$("com.seldatix.ir.common.setting.collection.FilterFieldType")):class$com$seldatix$ir$common$setting$collection$FilterFieldType), "com.seldatix.ir.common.setting.collection.impl.FilterFieldTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$SchemaSetting == null)?(class$com$seldatix$ir$common$setting$collection$SchemaSetting = class$("com.seldatix.ir.common.setting.collection.SchemaSetting")):class$com$seldatix$ir$common$setting$collection$SchemaSetting), "com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$ArithmeticField == null)?(class$com$seldatix$ir$common$setting$collection$ArithmeticField = class$("com.seldatix.ir.common.setting.collection.ArithmeticField")):class$com$seldatix$ir$common$setting$collection$ArithmeticField), "com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$CacheSettingType == null)?(class$com$seldatix$ir$common$setting$collection$CacheSettingType = class$("com.seldatix.ir.common.setting.collection.CacheSettingType")):class$com$seldatix$ir$common$setting$collection$CacheSettingType), "com.seldatix.ir.common.setting.collection.impl.CacheSettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$GroupField == null)?(class$com$seldatix$ir$common$setting$collection$GroupField = class$("com.seldatix.ir.common.setting.collection.GroupField")):class$com$seldatix$ir$common$setting$collection$GroupField), "com.seldatix.ir.common.setting.collection.impl.GroupFieldImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$Mirror == null)?(class$com$seldatix$ir$common$setting$collection$Mirror = class$("com.seldatix.ir.common.setting.collection.Mirror")):class$com$seldatix$ir$common$setting$collection$Mirror), "com.seldatix.ir.common.setting.collection.impl.MirrorImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$CategorySetting == null)?(class$com$seldatix$ir$common$setting$collection$CategorySetting = class$("com.seldatix.ir.common.setting.collection.CategorySetting")):class$com$seldatix$ir$common$setting$collection$CategorySetting), "com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$MirrorSettingType == null)?(class$com$seldatix$ir$common$setting$collection$MirrorSettingType = class$("com.seldatix.ir.common.setting.collection.MirrorSettingType")):class$com$seldatix$ir$common$setting$collection$MirrorSettingType), "com.seldatix.ir.common.setting.collection.impl.MirrorSettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$RepositorySettingType == null)?(class$com$seldatix$ir$common$setting$collection$RepositorySettingType = class$("com.seldatix.ir.common.setting.collection.RepositorySettingType")):class$com$seldatix$ir$common$setting$collection$RepositorySettingType), "com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$IndexFieldType == null)?(class$com$seldatix$ir$common$setting$collection$IndexFieldType = class$("com.seldatix.ir.common.setting.collection.IndexFieldType")):class$com$seldatix$ir$common$setting$collection$IndexFieldType), "com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$IndexSettingType == null)?(class$com$seldatix$ir$common$setting$collection$IndexSettingType = class$("com.seldatix.ir.common.setting.collection.IndexSettingType")):class$com$seldatix$ir$common$setting$collection$IndexSettingType), "com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$SchemaSettingType == null)?(class$com$seldatix$ir$common$setting$collection$SchemaSettingType = class$("com.seldatix.ir.common.setting.collection.SchemaSettingType")):class$com$seldatix$ir$common$setting$collection$SchemaSettingType), "com.seldatix.ir.common.setting.collection.impl.SchemaSettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$IndexSetting == null)?(class$com$seldatix$ir$common$setting$collection$IndexSetting = class$("com.seldatix.ir.common.setting.collection.IndexSetting")):class$com$seldatix$ir$common$setting$collection$IndexSetting), "com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$UserExtractorType == null)?(class$com$seldatix$ir$common$setting$collection$UserExtractorType = class$("com.seldatix.ir.common.setting.collection.UserExtractorType")):class$com$seldatix$ir$common$setting$collection$UserExtractorType), "com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$SortSettingType == null)?(class$com$seldatix$ir$common$setting$collection$SortSettingType = class$("com.seldatix.ir.common.setting.collection.SortSettingType")):class$com$seldatix$ir$common$setting$collection$SortSettingType), "com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$SortSetting == null)?(class$com$seldatix$ir$common$setting$collection$SortSetting = class$("com.seldatix.ir.common.setting.collection.SortSetting")):class$com$seldatix$ir$common$setting$collection$SortSetting), "com.seldatix.ir.common.setting.collection.impl.SortSettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$DiscardCategory == null)?(class$com$seldatix$ir$common$setting$collection$DiscardCategory = class$("com.seldatix.ir.common.setting.collection.DiscardCategory")):class$com$seldatix$ir$common$setting$collection$DiscardCategory), "com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$SortField == null)?(class$com$seldatix$ir$common$setting$collection$SortField = class$("com.seldatix.ir.common.setting.collection.SortField")):class$com$seldatix$ir$common$setting$collection$SortField), "com.seldatix.ir.common.setting.collection.impl.SortFieldImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$KeywordInfoSettingType == null)?(class$com$seldatix$ir$common$setting$collection$KeywordInfoSettingType = class$("com.seldatix.ir.common.setting.collection.KeywordInfoSettingType")):class$com$seldatix$ir$common$setting$collection$KeywordInfoSettingType), "com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingTypeImpl");
        // This put loads CollectionSetting and stores it in its cache field; the collectionSetting
        // root-tag entry further down reuses that Class instead of calling class$ again.
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$CollectionSetting == null)?(class$com$seldatix$ir$common$setting$collection$CollectionSetting = class$("com.seldatix.ir.common.setting.collection.CollectionSetting")):class$com$seldatix$ir$common$setting$collection$CollectionSetting), "com.seldatix.ir.common.setting.collection.impl.CollectionSettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$KeywordInfoSetting == null)?(class$com$seldatix$ir$common$setting$collection$KeywordInfoSetting = class$("com.seldatix.ir.common.setting.collection.KeywordInfoSetting")):class$com$seldatix$ir$common$setting$collection$KeywordInfoSetting), "com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$FilterSetting == null)?(class$com$seldatix$ir$common$setting$collection$FilterSetting = class$("com.seldatix.ir.common.setting.collection.FilterSetting")):class$com$seldatix$ir$common$setting$collection$FilterSetting), "com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$SortFieldType == null)?(class$com$seldatix$ir$common$setting$collection$SortFieldType = class$("com.seldatix.ir.common.setting.collection.SortFieldType")):class$com$seldatix$ir$common$setting$collection$SortFieldType), "com.seldatix.ir.common.setting.collection.impl.SortFieldTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$FilterField == null)?(class$com$seldatix$ir$common$setting$collection$FilterField = class$("com.seldatix.ir.common.setting.collection.FilterField")):class$com$seldatix$ir$common$setting$collection$FilterField), "com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$IndexField == null)?(class$com$seldatix$ir$common$setting$collection$IndexField = class$("com.seldatix.ir.common.setting.collection.IndexField")):class$com$seldatix$ir$common$setting$collection$IndexField), "com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$MirrorType == null)?(class$com$seldatix$ir$common$setting$collection$MirrorType = class$("com.seldatix.ir.common.setting.collection.MirrorType")):class$com$seldatix$ir$common$setting$collection$MirrorType), "com.seldatix.ir.common.setting.collection.impl.MirrorTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$ArithmeticFieldType == null)?(class$com$seldatix$ir$common$setting$collection$ArithmeticFieldType = class$("com.seldatix.ir.common.setting.collection.ArithmeticFieldType")):class$com$seldatix$ir$common$setting$collection$ArithmeticFieldType), "com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$DiscardCategoryType == null)?(class$com$seldatix$ir$common$setting$collection$DiscardCategoryType = class$("com.seldatix.ir.common.setting.collection.DiscardCategoryType")):class$com$seldatix$ir$common$setting$collection$DiscardCategoryType), "com.seldatix.ir.common.setting.collection.impl.DiscardCategoryTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$GroupFieldType == null)?(class$com$seldatix$ir$common$setting$collection$GroupFieldType = class$("com.seldatix.ir.common.setting.collection.GroupFieldType")):class$com$seldatix$ir$common$setting$collection$GroupFieldType), "com.seldatix.ir.common.setting.collection.impl.GroupFieldTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$GroupSettingType == null)?(class$com$seldatix$ir$common$setting$collection$GroupSettingType = class$("com.seldatix.ir.common.setting.collection.GroupSettingType")):class$com$seldatix$ir$common$setting$collection$GroupSettingType), "com.seldatix.ir.common.setting.collection.impl.GroupSettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$UserExtractor == null)?(class$com$seldatix$ir$common$setting$collection$UserExtractor = class$("com.seldatix.ir.common.setting.collection.UserExtractor")):class$com$seldatix$ir$common$setting$collection$UserExtractor), "com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$CacheSetting == null)?(class$com$seldatix$ir$common$setting$collection$CacheSetting = class$("com.seldatix.ir.common.setting.collection.CacheSetting")):class$com$seldatix$ir$common$setting$collection$CacheSetting), "com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$CategorySettingType == null)?(class$com$seldatix$ir$common$setting$collection$CategorySettingType = class$("com.seldatix.ir.common.setting.collection.CategorySettingType")):class$com$seldatix$ir$common$setting$collection$CategorySettingType), "com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$CollectionSettingType == null)?(class$com$seldatix$ir$common$setting$collection$CollectionSettingType = class$("com.seldatix.ir.common.setting.collection.CollectionSettingType")):class$com$seldatix$ir$common$setting$collection$CollectionSettingType), "com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$FilterSettingType == null)?(class$com$seldatix$ir$common$setting$collection$FilterSettingType = class$("com.seldatix.ir.common.setting.collection.FilterSettingType")):class$com$seldatix$ir$common$setting$collection$FilterSettingType), "com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl");
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$GroupSetting == null)?(class$com$seldatix$ir$common$setting$collection$GroupSetting = class$("com.seldatix.ir.common.setting.collection.GroupSetting")):class$com$seldatix$ir$common$setting$collection$GroupSetting), "com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl");
        // This is the last implementation entry, bringing the map to 38 pairs, one for each create
        // method above.
        defaultImplementations.put(((class$com$seldatix$ir$common$setting$collection$RepositorySetting == null)?(class$com$seldatix$ir$common$setting$collection$RepositorySetting = class$("com.seldatix.ir.common.setting.collection.RepositorySetting")):class$com$seldatix$ir$common$setting$collection$RepositorySetting), "com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl");
        // Root-tag entries use a QName with an empty namespace URI, so only elements in no
        // namespace match. The value is the interface Class, not an implementation, which leaves
        // the step from interface to class to defaultImplementations.
        rootTagMap.put(new QName("", "collectionSetting"), ((class$com$seldatix$ir$common$setting$collection$CollectionSetting == null)?(class$com$seldatix$ir$common$setting$collection$CollectionSetting = class$("com.seldatix.ir.common.setting.collection.CollectionSetting")):class$com$seldatix$ir$common$setting$collection$CollectionSetting));
        // Mirror was already cached when its implementation entry was added above, so this lookup
        // does not load anything.
        rootTagMap.put(new QName("", "mirror"), ((class$com$seldatix$ir$common$setting$collection$Mirror == null)?(class$com$seldatix$ir$common$setting$collection$Mirror = class$("com.seldatix.ir.common.setting.collection.Mirror")):class$com$seldatix$ir$common$setting$collection$Mirror));
        rootTagMap.put(new QName("", "schemaSetting"), ((class$com$seldatix$ir$common$setting$collection$SchemaSetting == null)?(class$com$seldatix$ir$common$setting$collection$SchemaSetting = class$("com.seldatix.ir.common.setting.collection.SchemaSetting")):class$com$seldatix$ir$common$setting$collection$SchemaSetting));
        rootTagMap.put(new QName("", "indexSetting"), ((class$com$seldatix$ir$common$setting$collection$IndexSetting == null)?(class$com$seldatix$ir$common$setting$collection$IndexSetting = class$("com.seldatix.ir.common.setting.collection.IndexSetting")):class$com$seldatix$ir$common$setting$collection$IndexSetting));
        rootTagMap.put(new QName("", "indexField"), ((class$com$seldatix$ir$common$setting$collection$IndexField == null)?(class$com$seldatix$ir$common$setting$collection$IndexField = class$("com.seldatix.ir.common.setting.collection.IndexField")):class$com$seldatix$ir$common$setting$collection$IndexField));
        rootTagMap.put(new QName("", "repositorySetting"), ((class$com$seldatix$ir$common$setting$collection$RepositorySetting == null)?(class$com$seldatix$ir$common$setting$collection$RepositorySetting = class$("com.seldatix.ir.common.setting.collection.RepositorySetting")):class$com$seldatix$ir$common$setting$collection$RepositorySetting));
        rootTagMap.put(new QName("", "filterSetting"), ((class$com$seldatix$ir$common$setting$collection$FilterSetting == null)?(class$com$seldatix$ir$common$setting$collection$FilterSetting = class$("com.seldatix.ir.common.setting.collection.FilterSetting")):class$com$seldatix$ir$common$setting$collection$FilterSetting));
        rootTagMap.put(new QName("", "sortSetting"), ((class$com$seldatix$ir$common$setting$collection$SortSetting == null)?(class$com$seldatix$ir$common$setting$collection$SortSetting = class$("com.seldatix.ir.common.setting.collection.SortSetting")):class$com$seldatix$ir$common$setting$collection$SortSetting));
        rootTagMap.put(new QName("", "userExtractor"), ((class$com$seldatix$ir$common$setting$collection$UserExtractor == null)?(class$com$seldatix$ir$common$setting$collection$UserExtractor = class$("com.seldatix.ir.common.setting.collection.UserExtractor")):class$com$seldatix$ir$common$setting$collection$UserExtractor));
        rootTagMap.put(new QName("", "cacheSetting"), ((class$com$seldatix$ir$common$setting$collection$CacheSetting == null)?(class$com$seldatix$ir$common$setting$collection$CacheSetting = class$("com.seldatix.ir.common.setting.collection.CacheSetting")):class$com$seldatix$ir$common$setting$collection$CacheSetting));
        rootTagMap.put(new QName("", "discardCategory"), ((class$com$seldatix$ir$common$setting$collection$DiscardCategory == null)?(class$com$seldatix$ir$common$setting$collection$DiscardCategory = class$("com.seldatix.ir.common.setting.collection.DiscardCategory")):class$com$seldatix$ir$common$setting$collection$DiscardCategory));
        rootTagMap.put(new QName("", "arithmeticField"), ((class$com$seldatix$ir$common$setting$collection$ArithmeticField == null)?(class$com$seldatix$ir$common$setting$collection$ArithmeticField = class$("com.seldatix.ir.common.setting.collection.ArithmeticField")):class$com$seldatix$ir$common$setting$collection$ArithmeticField));
        rootTagMap.put(new QName("", "groupSetting"), ((class$com$seldatix$ir$common$setting$collection$GroupSetting == null)?(class$com$seldatix$ir$common$setting$collection$GroupSetting = class$("com.seldatix.ir.common.setting.collection.GroupSetting")):class$com$seldatix$ir$common$setting$collection$GroupSetting));
        rootTagMap.put(new QName("", "sortField"), ((class$com$seldatix$ir$common$setting$collection$SortField == null)?(class$com$seldatix$ir$common$setting$collection$SortField = class$("com.seldatix.ir.common.setting.collection.SortField")):class$com$seldatix$ir$common$setting$collection$SortField));
        rootTagMap.put(new QName("", "filterField"), ((class$com$seldatix$ir$common$setting$collection$FilterField == null)?(class$com$seldatix$ir$common$setting$collection$FilterField = class$("com.seldatix.ir.common.setting.collection.FilterField")):class$com$seldatix$ir$common$setting$collection$FilterField));
        rootTagMap.put(new QName("", "keywordInfoSetting"), ((class$com$seldatix$ir$common$setting$collection$KeywordInfoSetting == null)?(class$com$seldatix$ir$common$setting$collection$KeywordInfoSetting = class$("com.seldatix.ir.common.setting.collection.KeywordInfoSetting")):class$com$seldatix$ir$common$setting$collection$KeywordInfoSetting));
        rootTagMap.put(new QName("", "mirrorSetting"), ((class$com$seldatix$ir$common$setting$collection$MirrorSetting == null)?(class$com$seldatix$ir$common$setting$collection$MirrorSetting = class$("com.seldatix.ir.common.setting.collection.MirrorSetting")):class$com$seldatix$ir$common$setting$collection$MirrorSetting));
        rootTagMap.put(new QName("", "categorySetting"), ((class$com$seldatix$ir$common$setting$collection$CategorySetting == null)?(class$com$seldatix$ir$common$setting$collection$CategorySetting = class$("com.seldatix.ir.common.setting.collection.CategorySetting")):class$com$seldatix$ir$common$setting$collection$CategorySetting));
        // This is the nineteenth and final root tag. The static block ends here, and after it
        // ObjectFactory is initialized, so constructors run with both maps filled.
        rootTagMap.put(new QName("", "groupField"), ((class$com$seldatix$ir$common$setting$collection$GroupField == null)?(class$com$seldatix$ir$common$setting$collection$GroupField = class$("com.seldatix.ir.common.setting.collection.GroupField")):class$com$seldatix$ir$common$setting$collection$GroupField));
    }

}
