/*
 * Serves as the JAXB context and object factory for the dbwatcher settings binding. Each create
 * method returns a fresh implementation object for one content interface, and the context methods
 * pass straight through to DefaultJAXBContextImpl. A static initializer fills two shared static
 * maps before any instance exists. defaultImplementations maps each of 38 content interfaces to
 * the fully qualified name of its implementation class, and rootTagMap maps 27 XML element names
 * to the interfaces bound to them. Both maps and this class go into one GrammarInfoImpl stored in
 * grammarInfo, and every constructor hands that same object to the superclass.
 */
package com.seldatix.ir.common.setting.dbwatcher;

import com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.BodyImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.BulkFactorImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.CollectionIDImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.DataSourceIDImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherFilterSettingIDImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherSettingImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherSettingTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.DescriptionImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.EncodingImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FetchSizeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateIdSelectSqlImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.IdImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.IncCollectSqlImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.LogLevelImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckSqlImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.MappingImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.MappingListImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.MappingListTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.UpdateIdSelectSqlImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.DefaultJAXBContextImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.GrammarInfo;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.GrammarInfoImpl;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * Extends DefaultJAXBContextImpl so that one object is both the context, with inherited
 * newInstance, getProperty and setProperty, and the factory. Its create methods build bound
 * objects directly with new and consult neither static map.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Maps each content interface Class to the fully qualified name of its implementation, stored
     * as a String, so this map only names the implementation. A capacity of 52 with load factor
     * 0.75 holds the 38 entries put by the static block without a resize: HashMap rounds 52 up to
     * 64, giving a threshold of 48. This field initializer runs before the static block below
     * because it comes first in the source, so the map already exists when the block reads it.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(52, (float)0.75);
    /**
     * Maps XML element QNames to the content interface bound to each element. It has no
     * initializer, so the static block must create it before passing it to GrammarInfoImpl;
     * otherwise the grammar would receive null.
     */
    private static java.util.HashMap rootTagMap;
    /**
     * Grammar description built once from the two maps and this class. The constructor passes it
     * to the superclass, so every ObjectFactory instance shares this single object.
     */
    public static final GrammarInfo grammarInfo;
    /**
     * Holds the Class found under the impl package's JAXBVersion name. Because it is public static
     * final, it is fixed once the static block finishes and cannot be reassigned.
     */
    public static final Class version;
    /**
     * Cache for this factory's own Class, filled by the first lookup in the static block and then
     * handed to GrammarInfoImpl as the factory class.
     */
    static Class objectFactoryClassCache;
    /**
     * Cache for the JAXBVersion Class whose value is then copied into version.
     */
    static Class jaxbVersionClassCache;
    /**
     * This field and the 37 below each cache one content interface's Class. The static block fills
     * each one during the defaultImplementations pass and reads it again when the same interface
     * is registered in rootTagMap, which spares a second Class.forName call. Within this class
     * they are written only in the static initializer.
     */
    static Class fullCollectSqlPreTypeClassCache;
    static Class descriptionClassCache;
    static Class dbWatcherSettingClassCache;
    static Class fieldUpdateCollectSqlPreTypeClassCache;
    static Class autoUpdateCheckPreTypeClassCache;
    static Class mappingListClassCache;
    static Class fieldUpdateIdSelectSqlClassCache;
    static Class collectionIDClassCache;
    static Class fullCollectSqlPreClassCache;
    static Class mappingListTypeClassCache;
    static Class fieldUpdateCollectSqlPreClassCache;
    static Class autoUpdateCheckPostClassCache;
    static Class queryTypeClassCache;
    static Class updateIdSelectSqlClassCache;
    static Class logLevelClassCache;
    static Class fetchSizeClassCache;
    static Class mappingClassCache;
    static Class encodingClassCache;
    static Class fieldUpdateCollectSqlClassCache;
    static Class manualUpdateCheckPostTypeClassCache;
    static Class autoUpdateCheckPreClassCache;
    static Class bulkFactorClassCache;
    static Class fieldUpdateCollectSqlPostTypeClassCache;
    static Class mappingTypeClassCache;
    static Class fullCollectSqlClassCache;
    static Class autoUpdateCheckPostTypeClassCache;
    static Class idClassCache;
    static Class incCollectSqlClassCache;
    static Class dbWatcherSettingTypeClassCache;
    static Class queryClassCache;
    static Class fullCollectSqlPostTypeClassCache;
    static Class manualUpdateCheckSqlClassCache;
    static Class bodyClassCache;
    static Class dbWatcherFilterSettingIDClassCache;
    static Class dataSourceIDClassCache;
    static Class fieldUpdateCollectSqlPostClassCache;
    static Class fullCollectSqlPostClassCache;
    static Class manualUpdateCheckPostClassCache;

    /**
     * Passes the shared static grammarInfo to the superclass. The JVM finishes the static block
     * before another class can construct an instance, so by then both maps are filled and
     * grammarInfo is assigned.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Hands the requested interface straight to DefaultJAXBContextImpl and returns its result.
     * Unlike the create methods below, this path names no implementation class itself, and any
     * JAXBException comes from the superclass.
     */
    public Object newInstance(Class javaContentInterface) throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Delegates the lookup to the superclass unchanged. This class adds no properties or checks of
     * its own, so any PropertyException comes from the superclass call.
     */
    public Object getProperty(String name) throws PropertyException {
        return super.getProperty(name);
    }

    /**
     * Forwards name and value to the superclass with no validation here. This method stores
     * nothing in the static maps of this class.
     */
    public void setProperty(String name, Object value) throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Returns a new FullCollectSqlPreTypeImpl on each call, with no state shared between results.
     * This interface is registered in defaultImplementations but has no element name in
     * rootTagMap.
     */
    public FullCollectSqlPreType createFullCollectSqlPreType() throws JAXBException {
        return new FullCollectSqlPreTypeImpl();
    }

    /**
     * Builds a DescriptionImpl with no value set by this factory. The same interface is bound to
     * the description element in rootTagMap. The String overload below sets the value at
     * construction instead.
     */
    public Description createDescription() throws JAXBException {
        return new DescriptionImpl();
    }

    /**
     * Hands value to the DescriptionImpl constructor untouched. No trimming or null check happens
     * here, so whatever that constructor does with null or an empty string is what the caller
     * gets.
     */
    public Description createDescription(String value) throws JAXBException {
        return new DescriptionImpl(value);
    }

    /**
     * Creates a fresh DbWatcherSettingImpl, the implementation recorded for the interface bound to
     * the dbWatcherSetting element. Unlike the simple value types, it has no overload taking a
     * value.
     */
    public DbWatcherSetting createDbWatcherSetting() throws JAXBException {
        return new DbWatcherSettingImpl();
    }

    /**
     * Returns a new FieldUpdateCollectSqlPreTypeImpl on each call. Like every Type interface in
     * this factory, it is absent from rootTagMap and mapped only in defaultImplementations.
     */
    public FieldUpdateCollectSqlPreType createFieldUpdateCollectSqlPreType() throws JAXBException {
        return new FieldUpdateCollectSqlPreTypeImpl();
    }

    /**
     * Returns a new AutoUpdateCheckPreTypeImpl. The element name autoUpdateCheckPre is registered
     * for its sibling AutoUpdateCheckPre, not for this type.
     */
    public AutoUpdateCheckPreType createAutoUpdateCheckPreType() throws JAXBException {
        return new AutoUpdateCheckPreTypeImpl();
    }

    /**
     * Creates a MappingListImpl for the interface bound to mappingList. MappingListType, created
     * further down, is a separate interface with its own implementation class.
     */
    public MappingList createMappingList() throws JAXBException {
        return new MappingListImpl();
    }

    /**
     * Returns a FieldUpdateIdSelectSqlImpl with no value, for the fieldUpdateIdSelectSql element.
     * Use the overload below to supply the String at construction.
     */
    public FieldUpdateIdSelectSql createFieldUpdateIdSelectSql() throws JAXBException {
        return new FieldUpdateIdSelectSqlImpl();
    }

    /**
     * Passes value straight into FieldUpdateIdSelectSqlImpl. Each call yields a distinct object,
     * even for equal strings.
     */
    public FieldUpdateIdSelectSql createFieldUpdateIdSelectSql(String value) throws JAXBException {
        return new FieldUpdateIdSelectSqlImpl(value);
    }

    /**
     * Returns a new CollectionIDImpl for the collectionID element, with no value set by this
     * factory.
     */
    public CollectionID createCollectionID() throws JAXBException {
        return new CollectionIDImpl();
    }

    /**
     * Forwards value to the CollectionIDImpl constructor. The factory keeps no record of the IDs
     * it has created, so duplicates are not detected here.
     */
    public CollectionID createCollectionID(String value) throws JAXBException {
        return new CollectionIDImpl(value);
    }

    /**
     * Builds a FullCollectSqlPreImpl for the fullCollectSqlPre element. It is distinct from
     * FullCollectSqlPreType, which is created at the top of this list and has no element name.
     */
    public FullCollectSqlPre createFullCollectSqlPre() throws JAXBException {
        return new FullCollectSqlPreImpl();
    }

    /**
     * Returns a new MappingListTypeImpl. This interface is only in defaultImplementations and has
     * no entry in rootTagMap.
     */
    public MappingListType createMappingListType() throws JAXBException {
        return new MappingListTypeImpl();
    }

    /**
     * Returns a new FullCollectSqlPreImpl's field-update counterpart,
     * FieldUpdateCollectSqlPreImpl, the class registered for the interface bound to
     * fieldUpdateCollectSqlPre.
     */
    public FieldUpdateCollectSqlPre createFieldUpdateCollectSqlPre() throws JAXBException {
        return new FieldUpdateCollectSqlPreImpl();
    }

    /**
     * Creates an AutoUpdateCheckPostImpl for the autoUpdateCheckPost element. Unlike the SQL value
     * elements, it has no String overload.
     */
    public AutoUpdateCheckPost createAutoUpdateCheckPost() throws JAXBException {
        return new AutoUpdateCheckPostImpl();
    }

    /**
     * Returns a new QueryTypeImpl. Only Query, not QueryType, is listed under the query element
     * name.
     */
    public QueryType createQueryType() throws JAXBException {
        return new QueryTypeImpl();
    }

    /**
     * Returns an UpdateIdSelectSqlImpl with no value, for the updateIdSelectSql element.
     */
    public UpdateIdSelectSql createUpdateIdSelectSql() throws JAXBException {
        return new UpdateIdSelectSqlImpl();
    }

    /**
     * Supplies the String to UpdateIdSelectSqlImpl at construction. This method neither parses nor
     * checks the SQL text.
     */
    public UpdateIdSelectSql createUpdateIdSelectSql(String value) throws JAXBException {
        return new UpdateIdSelectSqlImpl(value);
    }

    /**
     * Returns a new LogLevelImpl with no value. Its logLevel element is the first name the static
     * block puts into rootTagMap.
     */
    public LogLevel createLogLevel() throws JAXBException {
        return new LogLevelImpl();
    }

    /**
     * Takes the level as free text and passes it to LogLevelImpl. This method checks it against no
     * set of allowed levels.
     */
    public LogLevel createLogLevel(String value) throws JAXBException {
        return new LogLevelImpl(value);
    }

    /**
     * Returns a new FetchSizeImpl without a value. The overload below takes an int rather than a
     * String.
     */
    public FetchSize createFetchSize() throws JAXBException {
        return new FetchSizeImpl();
    }

    /**
     * Passes the primitive int to FetchSizeImpl, so null cannot be supplied. Zero and negative
     * values are not rejected in this method.
     */
    public FetchSize createFetchSize(int value) throws JAXBException {
        return new FetchSizeImpl(value);
    }

    /**
     * Returns a new MappingImpl for the mapping element. MappingType, created below, has a
     * separate implementation and no element name.
     */
    public Mapping createMapping() throws JAXBException {
        return new MappingImpl();
    }

    /**
     * Creates an EncodingImpl for the encoding element, with no value set here.
     */
    public Encoding createEncoding() throws JAXBException {
        return new EncodingImpl();
    }

    /**
     * Forwards the encoding name as given. This method does not look it up as a charset, so an
     * unknown name is not detected at this point.
     */
    public Encoding createEncoding(String value) throws JAXBException {
        return new EncodingImpl(value);
    }

    /**
     * Returns a FieldUpdateCollectSqlImpl with no value, for the fieldUpdateCollectSql element.
     */
    public FieldUpdateCollectSql createFieldUpdateCollectSql() throws JAXBException {
        return new FieldUpdateCollectSqlImpl();
    }

    /**
     * Passes the SQL text to FieldUpdateCollectSqlImpl unchanged, producing a new object on each
     * call.
     */
    public FieldUpdateCollectSql createFieldUpdateCollectSql(String value) throws JAXBException {
        return new FieldUpdateCollectSqlImpl(value);
    }

    /**
     * Returns a new ManualUpdateCheckPostTypeImpl. The manualUpdateCheckPost element name belongs
     * to ManualUpdateCheckPost, created at the end of this list, not to this type.
     */
    public ManualUpdateCheckPostType createManualUpdateCheckPostType() throws JAXBException {
        return new ManualUpdateCheckPostTypeImpl();
    }

    /**
     * Returns an AutoUpdateCheckPreImpl, the implementation of the interface bound to the
     * autoUpdateCheckPre element.
     */
    public AutoUpdateCheckPre createAutoUpdateCheckPre() throws JAXBException {
        return new AutoUpdateCheckPreImpl();
    }

    /**
     * Returns a new BulkFactorImpl with no value. Like FetchSize, its overload takes an int rather
     * than a String.
     */
    public BulkFactor createBulkFactor() throws JAXBException {
        return new BulkFactorImpl();
    }

    /**
     * Hands the int straight to BulkFactorImpl. This method applies no range check, so for example
     * 0 or -1 reaches the constructor as is.
     */
    public BulkFactor createBulkFactor(int value) throws JAXBException {
        return new BulkFactorImpl(value);
    }

    /**
     * Creates a FieldUpdateCollectSqlPostTypeImpl. This interface has no rootTagMap entry.
     */
    public FieldUpdateCollectSqlPostType createFieldUpdateCollectSqlPostType() throws JAXBException {
        return new FieldUpdateCollectSqlPostTypeImpl();
    }

    /**
     * Returns a new MappingTypeImpl, whose interface is registered only in defaultImplementations.
     */
    public MappingType createMappingType() throws JAXBException {
        return new MappingTypeImpl();
    }

    /**
     * Returns a FullCollectSqlImpl with no value, for the fullCollectSql element.
     */
    public FullCollectSql createFullCollectSql() throws JAXBException {
        return new FullCollectSqlImpl();
    }

    /**
     * Forwards the SQL String to FullCollectSqlImpl without inspecting it.
     */
    public FullCollectSql createFullCollectSql(String value) throws JAXBException {
        return new FullCollectSqlImpl(value);
    }

    /**
     * Returns a new AutoUpdateCheckPostTypeImpl. The element name autoUpdateCheckPost maps to
     * AutoUpdateCheckPost instead.
     */
    public AutoUpdateCheckPostType createAutoUpdateCheckPostType() throws JAXBException {
        return new AutoUpdateCheckPostTypeImpl();
    }

    /**
     * Creates an IdImpl with no value, for the element named id.
     */
    public Id createId() throws JAXBException {
        return new IdImpl();
    }

    /**
     * Passes the id text to IdImpl. This factory does not track uniqueness across the objects it
     * creates.
     */
    public Id createId(String value) throws JAXBException {
        return new IdImpl(value);
    }

    /**
     * Returns a new IncCollectSqlImpl for the incCollectSql element. Unlike the full-collect SQL,
     * this factory creates no Pre, Post or Type companions for it.
     */
    public IncCollectSql createIncCollectSql() throws JAXBException {
        return new IncCollectSqlImpl();
    }

    /**
     * Supplies the String to IncCollectSqlImpl at construction, unchanged.
     */
    public IncCollectSql createIncCollectSql(String value) throws JAXBException {
        return new IncCollectSqlImpl(value);
    }

    /**
     * Returns a new DbWatcherSettingTypeImpl. The dbWatcherSetting element maps to
     * DbWatcherSetting, not to this type.
     */
    public DbWatcherSettingType createDbWatcherSettingType() throws JAXBException {
        return new DbWatcherSettingTypeImpl();
    }

    /**
     * Returns a QueryImpl for the query element. QueryType is created separately above and has its
     * own implementation.
     */
    public Query createQuery() throws JAXBException {
        return new QueryImpl();
    }

    /**
     * Returns a new FullCollectSqlPostTypeImpl, whose interface is mapped only in
     * defaultImplementations.
     */
    public FullCollectSqlPostType createFullCollectSqlPostType() throws JAXBException {
        return new FullCollectSqlPostTypeImpl();
    }

    /**
     * Returns a ManualUpdateCheckSqlImpl with no value, for the manualUpdateCheckSql element.
     */
    public ManualUpdateCheckSql createManualUpdateCheckSql() throws JAXBException {
        return new ManualUpdateCheckSqlImpl();
    }

    /**
     * Passes the SQL text to ManualUpdateCheckSqlImpl unchanged.
     */
    public ManualUpdateCheckSql createManualUpdateCheckSql(String value) throws JAXBException {
        return new ManualUpdateCheckSqlImpl(value);
    }

    /**
     * Creates a BodyImpl with no value, for the body element.
     */
    public Body createBody() throws JAXBException {
        return new BodyImpl();
    }

    /**
     * Forwards value to BodyImpl. A new object results on every call.
     */
    public Body createBody(String value) throws JAXBException {
        return new BodyImpl(value);
    }

    /**
     * Returns a new DbWatcherFilterSettingIDImpl for the dbWatcherFilterSettingID element.
     */
    public DbWatcherFilterSettingID createDbWatcherFilterSettingID() throws JAXBException {
        return new DbWatcherFilterSettingIDImpl();
    }

    /**
     * Passes the ID text to DbWatcherFilterSettingIDImpl. This factory does not check that a
     * filter setting with that ID exists.
     */
    public DbWatcherFilterSettingID createDbWatcherFilterSettingID(String value) throws JAXBException {
        return new DbWatcherFilterSettingIDImpl(value);
    }

    /**
     * Returns a DataSourceIDImpl with no value, for the dataSourceID element.
     */
    public DataSourceID createDataSourceID() throws JAXBException {
        return new DataSourceIDImpl();
    }

    /**
     * Forwards the ID to DataSourceIDImpl without resolving it to any data source.
     */
    public DataSourceID createDataSourceID(String value) throws JAXBException {
        return new DataSourceIDImpl(value);
    }

    /**
     * Returns a FieldUpdateCollectSqlPostImpl for the fieldUpdateCollectSqlPost element.
     */
    public FieldUpdateCollectSqlPost createFieldUpdateCollectSqlPost() throws JAXBException {
        return new FieldUpdateCollectSqlPostImpl();
    }

    /**
     * Returns a FullCollectSqlPostImpl for the fullCollectSqlPost element.
     */
    public FullCollectSqlPost createFullCollectSqlPost() throws JAXBException {
        return new FullCollectSqlPostImpl();
    }

    /**
     * Returns a ManualUpdateCheckPostImpl. This is the last of the 54 create methods, and its
     * manualUpdateCheckPost element is the last name the static block puts into rootTagMap.
     */
    public ManualUpdateCheckPost createManualUpdateCheckPost() throws JAXBException {
        return new ManualUpdateCheckPostImpl();
    }

    static {
        // Must come first in the block: rootTagMap has no field initializer and has to be a real
        // map before GrammarInfoImpl receives it a few lines below. defaultImplementations already
        // exists from its own initializer.
        ObjectFactory.rootTagMap = new java.util.HashMap();
        Class factoryClass;
        // Looks up this class by its own name. The block is running inside this class's
        // initialization, so the lookup yields the class already being initialized, and the result
        // is kept in objectFactoryClassCache.
        if ((factoryClass = ObjectFactory.objectFactoryClassCache) == null) {
            try {
                factoryClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.ObjectFactory");
            }
            catch (ClassNotFoundException e) {
                // Turns the checked ClassNotFoundException into an Error, which a static
                // initializer may throw. The JVM passes an Error through without wrapping it,
                // marks the class as failed, and later uses of ObjectFactory raise
                // NoClassDefFoundError.
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.objectFactoryClassCache = factoryClass;
        }
        // Builds grammarInfo while both maps are still empty, passing the map objects themselves.
        // Everything put below goes into those same objects afterwards.
        grammarInfo = new GrammarInfoImpl(ObjectFactory.rootTagMap, ObjectFactory.defaultImplementations, factoryClass);
        Class versionClass;
        // Applies the same cache-then-forName pattern to JAXBVersion, whose Class becomes the
        // public version constant.
        if ((versionClass = ObjectFactory.jaxbVersionClassCache) == null) {
            try {
                versionClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.jaxbVersionClassCache = versionClass;
        }
        // This is the only assignment to the blank static final version, which Java requires to be
        // definitely assigned by the end of static initialization.
        version = versionClass;
        // Starts the first pass: 38 blocks, each resolving one content interface, caching its
        // Class and mapping it to its implementation's name. Each block rereads the static map
        // into a new final local, so defaultImplementations2 through defaultImplementations38 all
        // refer to this one HashMap.
        final java.util.HashMap defaultImplementations = ObjectFactory.defaultImplementations;
        Class fullCollectSqlPreTypeClass;
        // Sets the cache field on the way, so the later lookup of the same interface for
        // rootTagMap finds it already filled. Every block of this pass follows the same shape.
        if ((fullCollectSqlPreTypeClass = ObjectFactory.fullCollectSqlPreTypeClassCache) == null) {
            try {
                fullCollectSqlPreTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fullCollectSqlPreTypeClassCache = fullCollectSqlPreTypeClass;
        }
        // The implementation is stored as a fully qualified String. A wrong name here is not
        // caught by this block, because nothing in it loads the named class, whereas the matching
        // create method names FullCollectSqlPreTypeImpl directly in code.
        defaultImplementations.put(fullCollectSqlPreTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
        final java.util.HashMap defaultImplementations2 = ObjectFactory.defaultImplementations;
        Class descriptionClass;
        if ((descriptionClass = ObjectFactory.descriptionClassCache) == null) {
            try {
                descriptionClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Description");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.descriptionClassCache = descriptionClass;
        }
        // Description is mapped here and, in the second pass, also bound to the element name
        // description.
        defaultImplementations2.put(descriptionClass, "com.seldatix.ir.common.setting.dbwatcher.impl.DescriptionImpl");
        final java.util.HashMap defaultImplementations3 = ObjectFactory.defaultImplementations;
        Class dbWatcherSettingClass;
        if ((dbWatcherSettingClass = ObjectFactory.dbWatcherSettingClassCache) == null) {
            try {
                dbWatcherSettingClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.dbWatcherSettingClassCache = dbWatcherSettingClass;
        }
        // DbWatcherSetting maps to DbWatcherSettingImpl. DbWatcherSettingType gets its own entry
        // further down, so the two interfaces never share a key.
        defaultImplementations3.put(dbWatcherSettingClass, "com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherSettingImpl");
        final java.util.HashMap defaultImplementations4 = ObjectFactory.defaultImplementations;
        Class fieldUpdateCollectSqlPreTypeClass;
        if ((fieldUpdateCollectSqlPreTypeClass = ObjectFactory.fieldUpdateCollectSqlPreTypeClassCache) == null) {
            try {
                fieldUpdateCollectSqlPreTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateCollectSqlPreTypeClassCache = fieldUpdateCollectSqlPreTypeClass;
        }
        // Each put in this pass uses a distinct interface Class as key, so no entry overwrites
        // another. HashMap.put would silently replace the value if the same key came twice.
        defaultImplementations4.put(fieldUpdateCollectSqlPreTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
        final java.util.HashMap defaultImplementations5 = ObjectFactory.defaultImplementations;
        Class autoUpdateCheckPreTypeClass;
        if ((autoUpdateCheckPreTypeClass = ObjectFactory.autoUpdateCheckPreTypeClassCache) == null) {
            try {
                autoUpdateCheckPreTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.autoUpdateCheckPreTypeClassCache = autoUpdateCheckPreTypeClass;
        }
        defaultImplementations5.put(autoUpdateCheckPreTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
        final java.util.HashMap defaultImplementations6 = ObjectFactory.defaultImplementations;
        Class mappingListClass;
        if ((mappingListClass = ObjectFactory.mappingListClassCache) == null) {
            try {
                mappingListClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.MappingList");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.mappingListClassCache = mappingListClass;
        }
        // The MappingList Class cached here is reused when the mappingList element is registered
        // in the second pass.
        defaultImplementations6.put(mappingListClass, "com.seldatix.ir.common.setting.dbwatcher.impl.MappingListImpl");
        final java.util.HashMap defaultImplementations7 = ObjectFactory.defaultImplementations;
        Class fieldUpdateIdSelectSqlClass;
        if ((fieldUpdateIdSelectSqlClass = ObjectFactory.fieldUpdateIdSelectSqlClassCache) == null) {
            try {
                fieldUpdateIdSelectSqlClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateIdSelectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateIdSelectSqlClassCache = fieldUpdateIdSelectSqlClass;
        }
        defaultImplementations7.put(fieldUpdateIdSelectSqlClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateIdSelectSqlImpl");
        final java.util.HashMap defaultImplementations8 = ObjectFactory.defaultImplementations;
        Class collectionIDClass;
        if ((collectionIDClass = ObjectFactory.collectionIDClassCache) == null) {
            try {
                collectionIDClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.CollectionID");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.collectionIDClassCache = collectionIDClass;
        }
        // CollectionID is registered here and later under the collectionID element. Its cache
        // field, set here, keeps the second lookup from calling Class.forName.
        defaultImplementations8.put(collectionIDClass, "com.seldatix.ir.common.setting.dbwatcher.impl.CollectionIDImpl");
        final java.util.HashMap defaultImplementations9 = ObjectFactory.defaultImplementations;
        Class fullCollectSqlPreClass;
        if ((fullCollectSqlPreClass = ObjectFactory.fullCollectSqlPreClassCache) == null) {
            try {
                fullCollectSqlPreClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPre");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fullCollectSqlPreClassCache = fullCollectSqlPreClass;
        }
        defaultImplementations9.put(fullCollectSqlPreClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreImpl");
        final java.util.HashMap defaultImplementations10 = ObjectFactory.defaultImplementations;
        Class mappingListTypeClass;
        if ((mappingListTypeClass = ObjectFactory.mappingListTypeClassCache) == null) {
            try {
                mappingListTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.MappingListType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.mappingListTypeClassCache = mappingListTypeClass;
        }
        defaultImplementations10.put(mappingListTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.MappingListTypeImpl");
        final java.util.HashMap defaultImplementations11 = ObjectFactory.defaultImplementations;
        Class fieldUpdateCollectSqlPreClass;
        if ((fieldUpdateCollectSqlPreClass = ObjectFactory.fieldUpdateCollectSqlPreClassCache) == null) {
            try {
                fieldUpdateCollectSqlPreClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPre");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateCollectSqlPreClassCache = fieldUpdateCollectSqlPreClass;
        }
        defaultImplementations11.put(fieldUpdateCollectSqlPreClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreImpl");
        final java.util.HashMap defaultImplementations12 = ObjectFactory.defaultImplementations;
        Class autoUpdateCheckPostClass;
        if ((autoUpdateCheckPostClass = ObjectFactory.autoUpdateCheckPostClassCache) == null) {
            try {
                autoUpdateCheckPostClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPost");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.autoUpdateCheckPostClassCache = autoUpdateCheckPostClass;
        }
        defaultImplementations12.put(autoUpdateCheckPostClass, "com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostImpl");
        final java.util.HashMap defaultImplementations13 = ObjectFactory.defaultImplementations;
        Class queryTypeClass;
        if ((queryTypeClass = ObjectFactory.queryTypeClassCache) == null) {
            try {
                queryTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.QueryType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.queryTypeClassCache = queryTypeClass;
        }
        // QueryType is one of the 11 Type interfaces that get an implementation entry here but no
        // element name in rootTagMap.
        defaultImplementations13.put(queryTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl");
        final java.util.HashMap defaultImplementations14 = ObjectFactory.defaultImplementations;
        Class updateIdSelectSqlClass;
        if ((updateIdSelectSqlClass = ObjectFactory.updateIdSelectSqlClassCache) == null) {
            try {
                updateIdSelectSqlClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.UpdateIdSelectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.updateIdSelectSqlClassCache = updateIdSelectSqlClass;
        }
        defaultImplementations14.put(updateIdSelectSqlClass, "com.seldatix.ir.common.setting.dbwatcher.impl.UpdateIdSelectSqlImpl");
        final java.util.HashMap defaultImplementations15 = ObjectFactory.defaultImplementations;
        Class logLevelClass;
        if ((logLevelClass = ObjectFactory.logLevelClassCache) == null) {
            try {
                logLevelClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.LogLevel");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.logLevelClassCache = logLevelClass;
        }
        // The LogLevel Class cached here is the first one the second pass reads back, for the
        // logLevel element.
        defaultImplementations15.put(logLevelClass, "com.seldatix.ir.common.setting.dbwatcher.impl.LogLevelImpl");
        final java.util.HashMap defaultImplementations16 = ObjectFactory.defaultImplementations;
        Class fetchSizeClass;
        if ((fetchSizeClass = ObjectFactory.fetchSizeClassCache) == null) {
            try {
                fetchSizeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FetchSize");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fetchSizeClassCache = fetchSizeClass;
        }
        // FetchSize and BulkFactor are registered the same way as the String-valued elements. The
        // int parameter of their create overloads plays no part in these maps.
        defaultImplementations16.put(fetchSizeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FetchSizeImpl");
        final java.util.HashMap defaultImplementations17 = ObjectFactory.defaultImplementations;
        Class mappingClass;
        if ((mappingClass = ObjectFactory.mappingClassCache) == null) {
            try {
                mappingClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Mapping");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.mappingClassCache = mappingClass;
        }
        defaultImplementations17.put(mappingClass, "com.seldatix.ir.common.setting.dbwatcher.impl.MappingImpl");
        final java.util.HashMap defaultImplementations18 = ObjectFactory.defaultImplementations;
        Class encodingClass;
        if ((encodingClass = ObjectFactory.encodingClassCache) == null) {
            try {
                encodingClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Encoding");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.encodingClassCache = encodingClass;
        }
        defaultImplementations18.put(encodingClass, "com.seldatix.ir.common.setting.dbwatcher.impl.EncodingImpl");
        final java.util.HashMap defaultImplementations19 = ObjectFactory.defaultImplementations;
        Class fieldUpdateCollectSqlClass;
        if ((fieldUpdateCollectSqlClass = ObjectFactory.fieldUpdateCollectSqlClassCache) == null) {
            try {
                fieldUpdateCollectSqlClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateCollectSqlClassCache = fieldUpdateCollectSqlClass;
        }
        defaultImplementations19.put(fieldUpdateCollectSqlClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlImpl");
        final java.util.HashMap defaultImplementations20 = ObjectFactory.defaultImplementations;
        Class manualUpdateCheckPostTypeClass;
        if ((manualUpdateCheckPostTypeClass = ObjectFactory.manualUpdateCheckPostTypeClassCache) == null) {
            try {
                manualUpdateCheckPostTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.manualUpdateCheckPostTypeClassCache = manualUpdateCheckPostTypeClass;
        }
        // ManualUpdateCheckPostType gets its own entry here. The second pass registers
        // ManualUpdateCheckPost, not this type, for the element name.
        defaultImplementations20.put(manualUpdateCheckPostTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
        final java.util.HashMap defaultImplementations21 = ObjectFactory.defaultImplementations;
        Class autoUpdateCheckPreClass;
        if ((autoUpdateCheckPreClass = ObjectFactory.autoUpdateCheckPreClassCache) == null) {
            try {
                autoUpdateCheckPreClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPre");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.autoUpdateCheckPreClassCache = autoUpdateCheckPreClass;
        }
        defaultImplementations21.put(autoUpdateCheckPreClass, "com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreImpl");
        final java.util.HashMap defaultImplementations22 = ObjectFactory.defaultImplementations;
        Class bulkFactorClass;
        if ((bulkFactorClass = ObjectFactory.bulkFactorClassCache) == null) {
            try {
                bulkFactorClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.BulkFactor");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.bulkFactorClassCache = bulkFactorClass;
        }
        defaultImplementations22.put(bulkFactorClass, "com.seldatix.ir.common.setting.dbwatcher.impl.BulkFactorImpl");
        final java.util.HashMap defaultImplementations23 = ObjectFactory.defaultImplementations;
        Class fieldUpdateCollectSqlPostTypeClass;
        if ((fieldUpdateCollectSqlPostTypeClass = ObjectFactory.fieldUpdateCollectSqlPostTypeClassCache) == null) {
            try {
                fieldUpdateCollectSqlPostTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPostType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateCollectSqlPostTypeClassCache = fieldUpdateCollectSqlPostTypeClass;
        }
        defaultImplementations23.put(fieldUpdateCollectSqlPostTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
        final java.util.HashMap defaultImplementations24 = ObjectFactory.defaultImplementations;
        Class mappingTypeClass;
        if ((mappingTypeClass = ObjectFactory.mappingTypeClassCache) == null) {
            try {
                mappingTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.MappingType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.mappingTypeClassCache = mappingTypeClass;
        }
        defaultImplementations24.put(mappingTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl");
        final java.util.HashMap defaultImplementations25 = ObjectFactory.defaultImplementations;
        Class fullCollectSqlClass;
        if ((fullCollectSqlClass = ObjectFactory.fullCollectSqlClassCache) == null) {
            try {
                fullCollectSqlClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fullCollectSqlClassCache = fullCollectSqlClass;
        }
        defaultImplementations25.put(fullCollectSqlClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlImpl");
        final java.util.HashMap defaultImplementations26 = ObjectFactory.defaultImplementations;
        Class autoUpdateCheckPostTypeClass;
        if ((autoUpdateCheckPostTypeClass = ObjectFactory.autoUpdateCheckPostTypeClassCache) == null) {
            try {
                autoUpdateCheckPostTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.autoUpdateCheckPostTypeClassCache = autoUpdateCheckPostTypeClass;
        }
        defaultImplementations26.put(autoUpdateCheckPostTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
        final java.util.HashMap defaultImplementations27 = ObjectFactory.defaultImplementations;
        Class idClass;
        if ((idClass = ObjectFactory.idClassCache) == null) {
            try {
                idClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Id");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.idClassCache = idClass;
        }
        // Id is mapped to IdImpl. The element named id, registered later, resolves to this same
        // interface Class.
        defaultImplementations27.put(idClass, "com.seldatix.ir.common.setting.dbwatcher.impl.IdImpl");
        final java.util.HashMap defaultImplementations28 = ObjectFactory.defaultImplementations;
        Class incCollectSqlClass;
        if ((incCollectSqlClass = ObjectFactory.incCollectSqlClassCache) == null) {
            try {
                incCollectSqlClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.IncCollectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.incCollectSqlClassCache = incCollectSqlClass;
        }
        defaultImplementations28.put(incCollectSqlClass, "com.seldatix.ir.common.setting.dbwatcher.impl.IncCollectSqlImpl");
        final java.util.HashMap defaultImplementations29 = ObjectFactory.defaultImplementations;
        Class dbWatcherSettingTypeClass;
        if ((dbWatcherSettingTypeClass = ObjectFactory.dbWatcherSettingTypeClassCache) == null) {
            try {
                dbWatcherSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.dbWatcherSettingTypeClassCache = dbWatcherSettingTypeClass;
        }
        defaultImplementations29.put(dbWatcherSettingTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherSettingTypeImpl");
        final java.util.HashMap defaultImplementations30 = ObjectFactory.defaultImplementations;
        Class queryClass;
        if ((queryClass = ObjectFactory.queryClassCache) == null) {
            try {
                queryClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Query");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.queryClassCache = queryClass;
        }
        // Query and QueryType are separate keys mapped to separate implementation names.
        defaultImplementations30.put(queryClass, "com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl");
        final java.util.HashMap defaultImplementations31 = ObjectFactory.defaultImplementations;
        Class fullCollectSqlPostTypeClass;
        if ((fullCollectSqlPostTypeClass = ObjectFactory.fullCollectSqlPostTypeClassCache) == null) {
            try {
                fullCollectSqlPostTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fullCollectSqlPostTypeClassCache = fullCollectSqlPostTypeClass;
        }
        defaultImplementations31.put(fullCollectSqlPostTypeClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
        final java.util.HashMap defaultImplementations32 = ObjectFactory.defaultImplementations;
        Class manualUpdateCheckSqlClass;
        if ((manualUpdateCheckSqlClass = ObjectFactory.manualUpdateCheckSqlClassCache) == null) {
            try {
                manualUpdateCheckSqlClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.manualUpdateCheckSqlClassCache = manualUpdateCheckSqlClass;
        }
        defaultImplementations32.put(manualUpdateCheckSqlClass, "com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckSqlImpl");
        final java.util.HashMap defaultImplementations33 = ObjectFactory.defaultImplementations;
        Class bodyClass;
        if ((bodyClass = ObjectFactory.bodyClassCache) == null) {
            try {
                bodyClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Body");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.bodyClassCache = bodyClass;
        }
        defaultImplementations33.put(bodyClass, "com.seldatix.ir.common.setting.dbwatcher.impl.BodyImpl");
        final java.util.HashMap defaultImplementations34 = ObjectFactory.defaultImplementations;
        Class dbWatcherFilterSettingIDClass;
        if ((dbWatcherFilterSettingIDClass = ObjectFactory.dbWatcherFilterSettingIDClassCache) == null) {
            try {
                dbWatcherFilterSettingIDClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherFilterSettingID");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.dbWatcherFilterSettingIDClassCache = dbWatcherFilterSettingIDClass;
        }
        defaultImplementations34.put(dbWatcherFilterSettingIDClass, "com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherFilterSettingIDImpl");
        final java.util.HashMap defaultImplementations35 = ObjectFactory.defaultImplementations;
        Class dataSourceIDClass;
        if ((dataSourceIDClass = ObjectFactory.dataSourceIDClassCache) == null) {
            try {
                dataSourceIDClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DataSourceID");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.dataSourceIDClassCache = dataSourceIDClass;
        }
        defaultImplementations35.put(dataSourceIDClass, "com.seldatix.ir.common.setting.dbwatcher.impl.DataSourceIDImpl");
        final java.util.HashMap defaultImplementations36 = ObjectFactory.defaultImplementations;
        Class fieldUpdateCollectSqlPostClass;
        if ((fieldUpdateCollectSqlPostClass = ObjectFactory.fieldUpdateCollectSqlPostClassCache) == null) {
            try {
                fieldUpdateCollectSqlPostClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateCollectSqlPostClassCache = fieldUpdateCollectSqlPostClass;
        }
        defaultImplementations36.put(fieldUpdateCollectSqlPostClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostImpl");
        final java.util.HashMap defaultImplementations37 = ObjectFactory.defaultImplementations;
        Class fullCollectSqlPostClass;
        if ((fullCollectSqlPostClass = ObjectFactory.fullCollectSqlPostClassCache) == null) {
            try {
                fullCollectSqlPostClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPost");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fullCollectSqlPostClassCache = fullCollectSqlPostClass;
        }
        defaultImplementations37.put(fullCollectSqlPostClass, "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostImpl");
        final java.util.HashMap defaultImplementations38 = ObjectFactory.defaultImplementations;
        Class manualUpdateCheckPostClass;
        if ((manualUpdateCheckPostClass = ObjectFactory.manualUpdateCheckPostClassCache) == null) {
            try {
                manualUpdateCheckPostClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPost");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.manualUpdateCheckPostClassCache = manualUpdateCheckPostClass;
        }
        // This is the last of the 38 entries. The map now holds one entry for every content
        // interface that has a create method in this class.
        defaultImplementations38.put(manualUpdateCheckPostClass, "com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostImpl");
        // Starts the second pass: 27 blocks, each pairing an element name with an interface
        // already resolved above. Each interface here was cached during the first pass, so each
        // null check finds the field set and the forName branch is not taken. The fallback keeps
        // each block working on its own.
        final java.util.HashMap rootTagMap = ObjectFactory.rootTagMap;
        // QName equality compares the namespace and local part together. The local part matches
        // the interface name with a lowercase first letter, as with logLevel for LogLevel.
        final QName elementName = new QName("", "logLevel");
        Class logLevelTagClass;
        if ((logLevelTagClass = ObjectFactory.logLevelClassCache) == null) {
            try {
                logLevelTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.LogLevel");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.logLevelClassCache = logLevelTagClass;
        }
        // Maps the logLevel element to the LogLevel interface. Here the value is a Class, unlike
        // defaultImplementations, whose values are implementation names as Strings.
        rootTagMap.put(elementName, logLevelTagClass);
        final java.util.HashMap rootTagMap2 = ObjectFactory.rootTagMap;
        final QName elementName2 = new QName("", "dataSourceID");
        Class dataSourceIDTagClass;
        if ((dataSourceIDTagClass = ObjectFactory.dataSourceIDClassCache) == null) {
            try {
                dataSourceIDTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DataSourceID");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.dataSourceIDClassCache = dataSourceIDTagClass;
        }
        rootTagMap2.put(elementName2, dataSourceIDTagClass);
        final java.util.HashMap rootTagMap3 = ObjectFactory.rootTagMap;
        final QName elementName3 = new QName("", "fullCollectSqlPost");
        Class fullCollectSqlPostTagClass;
        if ((fullCollectSqlPostTagClass = ObjectFactory.fullCollectSqlPostClassCache) == null) {
            try {
                fullCollectSqlPostTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPost");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fullCollectSqlPostClassCache = fullCollectSqlPostTagClass;
        }
        // fullCollectSqlPost maps to FullCollectSqlPost, whereas FullCollectSqlPostType has no
        // element name.
        rootTagMap3.put(elementName3, fullCollectSqlPostTagClass);
        final java.util.HashMap rootTagMap4 = ObjectFactory.rootTagMap;
        final QName elementName4 = new QName("", "fieldUpdateIdSelectSql");
        Class fieldUpdateIdSelectSqlTagClass;
        if ((fieldUpdateIdSelectSqlTagClass = ObjectFactory.fieldUpdateIdSelectSqlClassCache) == null) {
            try {
                fieldUpdateIdSelectSqlTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateIdSelectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateIdSelectSqlClassCache = fieldUpdateIdSelectSqlTagClass;
        }
        rootTagMap4.put(elementName4, fieldUpdateIdSelectSqlTagClass);
        final java.util.HashMap rootTagMap5 = ObjectFactory.rootTagMap;
        final QName elementName5 = new QName("", "id");
        Class idTagClass;
        if ((idTagClass = ObjectFactory.idClassCache) == null) {
            try {
                idTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Id");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.idClassCache = idTagClass;
        }
        // The id element maps to the Id interface. Every block in this pass uses a distinct QName
        // key, so no put replaces an earlier one.
        rootTagMap5.put(elementName5, idTagClass);
        final java.util.HashMap rootTagMap6 = ObjectFactory.rootTagMap;
        final QName elementName6 = new QName("", "encoding");
        Class encodingTagClass;
        if ((encodingTagClass = ObjectFactory.encodingClassCache) == null) {
            try {
                encodingTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Encoding");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.encodingClassCache = encodingTagClass;
        }
        rootTagMap6.put(elementName6, encodingTagClass);
        final java.util.HashMap rootTagMap7 = ObjectFactory.rootTagMap;
        final QName elementName7 = new QName("", "mappingList");
        Class mappingListTagClass;
        if ((mappingListTagClass = ObjectFactory.mappingListClassCache) == null) {
            try {
                mappingListTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.MappingList");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.mappingListClassCache = mappingListTagClass;
        }
        rootTagMap7.put(elementName7, mappingListTagClass);
        final java.util.HashMap rootTagMap8 = ObjectFactory.rootTagMap;
        final QName elementName8 = new QName("", "query");
        Class queryTagClass;
        if ((queryTagClass = ObjectFactory.queryClassCache) == null) {
            try {
                queryTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Query");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.queryClassCache = queryTagClass;
        }
        rootTagMap8.put(elementName8, queryTagClass);
        final java.util.HashMap rootTagMap9 = ObjectFactory.rootTagMap;
        final QName elementName9 = new QName("", "dbWatcherSetting");
        Class dbWatcherSettingTagClass;
        if ((dbWatcherSettingTagClass = ObjectFactory.dbWatcherSettingClassCache) == null) {
            try {
                dbWatcherSettingTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.dbWatcherSettingClassCache = dbWatcherSettingTagClass;
        }
        // The dbWatcherSetting element maps to DbWatcherSetting, the interface whose create method
        // takes no value.
        rootTagMap9.put(elementName9, dbWatcherSettingTagClass);
        final java.util.HashMap rootTagMap10 = ObjectFactory.rootTagMap;
        final QName elementName10 = new QName("", "body");
        Class bodyTagClass;
        if ((bodyTagClass = ObjectFactory.bodyClassCache) == null) {
            try {
                bodyTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Body");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.bodyClassCache = bodyTagClass;
        }
        // body maps to Body, an interface whose String overload sets its value at construction.
        rootTagMap10.put(elementName10, bodyTagClass);
        final java.util.HashMap rootTagMap11 = ObjectFactory.rootTagMap;
        final QName elementName11 = new QName("", "fullCollectSql");
        Class fullCollectSqlTagClass;
        if ((fullCollectSqlTagClass = ObjectFactory.fullCollectSqlClassCache) == null) {
            try {
                fullCollectSqlTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fullCollectSqlClassCache = fullCollectSqlTagClass;
        }
        rootTagMap11.put(elementName11, fullCollectSqlTagClass);
        final java.util.HashMap rootTagMap12 = ObjectFactory.rootTagMap;
        final QName elementName12 = new QName("", "fullCollectSqlPre");
        Class fullCollectSqlPreTagClass;
        if ((fullCollectSqlPreTagClass = ObjectFactory.fullCollectSqlPreClassCache) == null) {
            try {
                fullCollectSqlPreTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPre");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fullCollectSqlPreClassCache = fullCollectSqlPreTagClass;
        }
        rootTagMap12.put(elementName12, fullCollectSqlPreTagClass);
        final java.util.HashMap rootTagMap13 = ObjectFactory.rootTagMap;
        final QName elementName13 = new QName("", "manualUpdateCheckSql");
        Class manualUpdateCheckSqlTagClass;
        if ((manualUpdateCheckSqlTagClass = ObjectFactory.manualUpdateCheckSqlClassCache) == null) {
            try {
                manualUpdateCheckSqlTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.manualUpdateCheckSqlClassCache = manualUpdateCheckSqlTagClass;
        }
        rootTagMap13.put(elementName13, manualUpdateCheckSqlTagClass);
        final java.util.HashMap rootTagMap14 = ObjectFactory.rootTagMap;
        final QName elementName14 = new QName("", "dbWatcherFilterSettingID");
        Class dbWatcherFilterSettingIDTagClass;
        if ((dbWatcherFilterSettingIDTagClass = ObjectFactory.dbWatcherFilterSettingIDClassCache) == null) {
            try {
                dbWatcherFilterSettingIDTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherFilterSettingID");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.dbWatcherFilterSettingIDClassCache = dbWatcherFilterSettingIDTagClass;
        }
        rootTagMap14.put(elementName14, dbWatcherFilterSettingIDTagClass);
        final java.util.HashMap rootTagMap15 = ObjectFactory.rootTagMap;
        final QName elementName15 = new QName("", "incCollectSql");
        Class incCollectSqlTagClass;
        if ((incCollectSqlTagClass = ObjectFactory.incCollectSqlClassCache) == null) {
            try {
                incCollectSqlTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.IncCollectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.incCollectSqlClassCache = incCollectSqlTagClass;
        }
        // incCollectSql is the only incremental-collect name registered; no Pre or Post
        // counterpart for it appears in either map.
        rootTagMap15.put(elementName15, incCollectSqlTagClass);
        final java.util.HashMap rootTagMap16 = ObjectFactory.rootTagMap;
        final QName elementName16 = new QName("", "autoUpdateCheckPre");
        Class autoUpdateCheckPreTagClass;
        if ((autoUpdateCheckPreTagClass = ObjectFactory.autoUpdateCheckPreClassCache) == null) {
            try {
                autoUpdateCheckPreTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPre");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.autoUpdateCheckPreClassCache = autoUpdateCheckPreTagClass;
        }
        rootTagMap16.put(elementName16, autoUpdateCheckPreTagClass);
        final java.util.HashMap rootTagMap17 = ObjectFactory.rootTagMap;
        final QName elementName17 = new QName("", "autoUpdateCheckPost");
        Class autoUpdateCheckPostTagClass;
        if ((autoUpdateCheckPostTagClass = ObjectFactory.autoUpdateCheckPostClassCache) == null) {
            try {
                autoUpdateCheckPostTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPost");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.autoUpdateCheckPostClassCache = autoUpdateCheckPostTagClass;
        }
        rootTagMap17.put(elementName17, autoUpdateCheckPostTagClass);
        final java.util.HashMap rootTagMap18 = ObjectFactory.rootTagMap;
        final QName elementName18 = new QName("", "fieldUpdateCollectSqlPost");
        Class fieldUpdateCollectSqlPostTagClass;
        if ((fieldUpdateCollectSqlPostTagClass = ObjectFactory.fieldUpdateCollectSqlPostClassCache) == null) {
            try {
                fieldUpdateCollectSqlPostTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateCollectSqlPostClassCache = fieldUpdateCollectSqlPostTagClass;
        }
        rootTagMap18.put(elementName18, fieldUpdateCollectSqlPostTagClass);
        final java.util.HashMap rootTagMap19 = ObjectFactory.rootTagMap;
        final QName elementName19 = new QName("", "collectionID");
        Class collectionIDTagClass;
        if ((collectionIDTagClass = ObjectFactory.collectionIDClassCache) == null) {
            try {
                collectionIDTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.CollectionID");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.collectionIDClassCache = collectionIDTagClass;
        }
        // collectionID reads the Class that the first pass cached for CollectionID, so no class
        // lookup happens here.
        rootTagMap19.put(elementName19, collectionIDTagClass);
        final java.util.HashMap rootTagMap20 = ObjectFactory.rootTagMap;
        final QName elementName20 = new QName("", "updateIdSelectSql");
        Class updateIdSelectSqlTagClass;
        if ((updateIdSelectSqlTagClass = ObjectFactory.updateIdSelectSqlClassCache) == null) {
            try {
                updateIdSelectSqlTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.UpdateIdSelectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.updateIdSelectSqlClassCache = updateIdSelectSqlTagClass;
        }
        rootTagMap20.put(elementName20, updateIdSelectSqlTagClass);
        final java.util.HashMap rootTagMap21 = ObjectFactory.rootTagMap;
        final QName elementName21 = new QName("", "fieldUpdateCollectSqlPre");
        Class fieldUpdateCollectSqlPreTagClass;
        if ((fieldUpdateCollectSqlPreTagClass = ObjectFactory.fieldUpdateCollectSqlPreClassCache) == null) {
            try {
                fieldUpdateCollectSqlPreTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPre");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateCollectSqlPreClassCache = fieldUpdateCollectSqlPreTagClass;
        }
        rootTagMap21.put(elementName21, fieldUpdateCollectSqlPreTagClass);
        final java.util.HashMap rootTagMap22 = ObjectFactory.rootTagMap;
        final QName elementName22 = new QName("", "fetchSize");
        Class fetchSizeTagClass;
        if ((fetchSizeTagClass = ObjectFactory.fetchSizeClassCache) == null) {
            try {
                fetchSizeTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FetchSize");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fetchSizeClassCache = fetchSizeTagClass;
        }
        // fetchSize maps to FetchSize, one of the two interfaces whose create overloads take an
        // int.
        rootTagMap22.put(elementName22, fetchSizeTagClass);
        final java.util.HashMap rootTagMap23 = ObjectFactory.rootTagMap;
        final QName elementName23 = new QName("", "mapping");
        Class mappingTagClass;
        if ((mappingTagClass = ObjectFactory.mappingClassCache) == null) {
            try {
                mappingTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Mapping");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.mappingClassCache = mappingTagClass;
        }
        // The mapping element maps to Mapping, while mappingList above maps to MappingList, so the
        // two names resolve to different interfaces.
        rootTagMap23.put(elementName23, mappingTagClass);
        final java.util.HashMap rootTagMap24 = ObjectFactory.rootTagMap;
        final QName elementName24 = new QName("", "fieldUpdateCollectSql");
        Class fieldUpdateCollectSqlTagClass;
        if ((fieldUpdateCollectSqlTagClass = ObjectFactory.fieldUpdateCollectSqlClassCache) == null) {
            try {
                fieldUpdateCollectSqlTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSql");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.fieldUpdateCollectSqlClassCache = fieldUpdateCollectSqlTagClass;
        }
        rootTagMap24.put(elementName24, fieldUpdateCollectSqlTagClass);
        final java.util.HashMap rootTagMap25 = ObjectFactory.rootTagMap;
        final QName elementName25 = new QName("", "bulkFactor");
        Class bulkFactorTagClass;
        if ((bulkFactorTagClass = ObjectFactory.bulkFactorClassCache) == null) {
            try {
                bulkFactorTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.BulkFactor");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.bulkFactorClassCache = bulkFactorTagClass;
        }
        rootTagMap25.put(elementName25, bulkFactorTagClass);
        final java.util.HashMap rootTagMap26 = ObjectFactory.rootTagMap;
        final QName elementName26 = new QName("", "description");
        Class descriptionTagClass;
        if ((descriptionTagClass = ObjectFactory.descriptionClassCache) == null) {
            try {
                descriptionTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Description");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.descriptionClassCache = descriptionTagClass;
        }
        rootTagMap26.put(elementName26, descriptionTagClass);
        final java.util.HashMap rootTagMap27 = ObjectFactory.rootTagMap;
        final QName elementName27 = new QName("", "manualUpdateCheckPost");
        Class manualUpdateCheckPostTagClass;
        if ((manualUpdateCheckPostTagClass = ObjectFactory.manualUpdateCheckPostClassCache) == null) {
            try {
                manualUpdateCheckPostTagClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPost");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ObjectFactory.manualUpdateCheckPostClassCache = manualUpdateCheckPostTagClass;
        }
        // This final entry brings rootTagMap to 27 names: the 38 interfaces minus the 11 Type
        // interfaces. After it the block ends, and neither map receives further writes from this
        // class.
        rootTagMap27.put(elementName27, manualUpdateCheckPostTagClass);
    }
}
