/*
 * Registers a family of XML-bound content interfaces with a JAXB runtime context and hands out new
 * instances of them. Two static tables are built once, when the class loads.
 * defaultImplementations pairs each interface with the name of its implementation class, and
 * rootTagMap pairs element tag names with interfaces. Both tables go into grammarInfo, which every
 * constructor passes to the superclass. The create methods bypass both tables and call the
 * implementation constructors directly, while newInstance, getProperty and setProperty forward to
 * the inherited versions unchanged.
 */
package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * Extends the runtime's default context class, so an ObjectFactory is itself the context object.
 * All behaviour beyond the two tables and the create methods comes from the superclass.
 */
public class ObjectFactory extends com.sun.tools.xjc.runtime.DefaultJAXBContextImpl {


    /**
     * Keyed by interface Class, with the implementation's fully qualified class name as a String
     * value rather than a Class. The initial capacity 0x35 is 53, which HashMap rounds up to 64
     * buckets; at load factor 0.75 it resizes only after 48 entries, so the 39 entries put below
     * fit without a resize.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(0x35, 0.75F);


    /**
     * Keyed by QName tag, with an interface Class as the value. It gets 28 entries, one for each
     * interface in defaultImplementations whose name does not end in Type; none of the eleven
     * ...Type interfaces has a tag here.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();

    /**
     * Static field initializers run in textual order, so both maps must stay declared above this
     * line; if they were moved below it, they would still be null when passed here. Both maps are
     * still empty at this point. The static block below fills them, and it finishes before any
     * constructor can run.
     */
    public final static com.sun.tools.xjc.runtime.GrammarInfo grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(rootTagMap, defaultImplementations, com.seldatix.ir.common.setting.dbwatcher.ObjectFactory.class);
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);

    static {


        // Each put pairs an interface with the name of its class in the impl subpackage. A
        // repeated key would silently replace the earlier value. Renaming or moving an
        // implementation class means changing both this string and the matching create method,
        // because neither refers to the other.
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.MappingListType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.MappingListTypeImpl");




        // Element interfaces such as Query are listed alongside their similarly named ...Type
        // interfaces such as QueryType. Only the former also get a tag in rootTagMap below.
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.Query.class), "com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPre.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.LogLevel.class), "com.seldatix.ir.common.setting.dbwatcher.impl.LogLevelImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPre.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.MappingType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.Id.class), "com.seldatix.ir.common.setting.dbwatcher.impl.IdImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.DbWatcherFilterSettingID.class), "com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherFilterSettingIDImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPre.class), "com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.Description.class), "com.seldatix.ir.common.setting.dbwatcher.impl.DescriptionImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.QueryType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FetchSize.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FetchSizeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSql.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.CollectionID.class), "com.seldatix.ir.common.setting.dbwatcher.impl.CollectionIDImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.Mapping.class), "com.seldatix.ir.common.setting.dbwatcher.impl.MappingImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql.class), "com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckSqlImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FileSize.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FileSizeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.Encoding.class), "com.seldatix.ir.common.setting.dbwatcher.impl.EncodingImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.BulkFactor.class), "com.seldatix.ir.common.setting.dbwatcher.impl.BulkFactorImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.MappingList.class), "com.seldatix.ir.common.setting.dbwatcher.impl.MappingListImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.Body.class), "com.seldatix.ir.common.setting.dbwatcher.impl.BodyImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting.class), "com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherSettingImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.DataSourceID.class), "com.seldatix.ir.common.setting.dbwatcher.impl.DataSourceIDImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FieldUpdateIdSelectSql.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateIdSelectSqlImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FullCollectSql.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPost.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.UpdateIdSelectSql.class), "com.seldatix.ir.common.setting.dbwatcher.impl.UpdateIdSelectSqlImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPost.class), "com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPost.class), "com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.IncCollectSql.class), "com.seldatix.ir.common.setting.dbwatcher.impl.IncCollectSqlImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherSettingTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPostType.class), "com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");




        // Each tag's local name is the interface name with a lower-case first letter, for example
        // fileSize for FileSize. QName equality compares the namespace and the local part, so
        // these strings must match the document's element names exactly, including case.
        rootTagMap.put((new QName("", "logLevel")), (com.seldatix.ir.common.setting.dbwatcher.LogLevel.class));
        rootTagMap.put((new QName("", "dataSourceID")), (com.seldatix.ir.common.setting.dbwatcher.DataSourceID.class));
        rootTagMap.put((new QName("", "fileSize")), (com.seldatix.ir.common.setting.dbwatcher.FileSize.class));
        rootTagMap.put((new QName("", "fullCollectSqlPost")), (com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPost.class));
        rootTagMap.put((new QName("", "fieldUpdateIdSelectSql")), (com.seldatix.ir.common.setting.dbwatcher.FieldUpdateIdSelectSql.class));
        rootTagMap.put((new QName("", "id")), (com.seldatix.ir.common.setting.dbwatcher.Id.class));
        rootTagMap.put((new QName("", "encoding")), (com.seldatix.ir.common.setting.dbwatcher.Encoding.class));
        rootTagMap.put((new QName("", "mappingList")), (com.seldatix.ir.common.setting.dbwatcher.MappingList.class));
        rootTagMap.put((new QName("", "query")), (com.seldatix.ir.common.setting.dbwatcher.Query.class));
        // dbWatcherSetting is tied to DbWatcherSetting here, while DbWatcherSettingType, which
        // also has an implementation listed above, gets no tag.
        rootTagMap.put((new QName("", "dbWatcherSetting")), (com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting.class));
        rootTagMap.put((new QName("", "fullCollectSql")), (com.seldatix.ir.common.setting.dbwatcher.FullCollectSql.class));
        rootTagMap.put((new QName("", "body")), (com.seldatix.ir.common.setting.dbwatcher.Body.class));
        rootTagMap.put((new QName("", "fullCollectSqlPre")), (com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPre.class));
        rootTagMap.put((new QName("", "manualUpdateCheckSql")), (com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql.class));
        rootTagMap.put((new QName("", "dbWatcherFilterSettingID")), (com.seldatix.ir.common.setting.dbwatcher.DbWatcherFilterSettingID.class));
        rootTagMap.put((new QName("", "incCollectSql")), (com.seldatix.ir.common.setting.dbwatcher.IncCollectSql.class));
        rootTagMap.put((new QName("", "autoUpdateCheckPre")), (com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPre.class));
        rootTagMap.put((new QName("", "autoUpdateCheckPost")), (com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPost.class));
        rootTagMap.put((new QName("", "fieldUpdateCollectSqlPost")), (com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost.class));
        rootTagMap.put((new QName("", "collectionID")), (com.seldatix.ir.common.setting.dbwatcher.CollectionID.class));
        rootTagMap.put((new QName("", "updateIdSelectSql")), (com.seldatix.ir.common.setting.dbwatcher.UpdateIdSelectSql.class));
        rootTagMap.put((new QName("", "fetchSize")), (com.seldatix.ir.common.setting.dbwatcher.FetchSize.class));
        rootTagMap.put((new QName("", "fieldUpdateCollectSqlPre")), (com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPre.class));
        rootTagMap.put((new QName("", "mapping")), (com.seldatix.ir.common.setting.dbwatcher.Mapping.class));
        rootTagMap.put((new QName("", "fieldUpdateCollectSql")), (com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSql.class));
        rootTagMap.put((new QName("", "bulkFactor")), (com.seldatix.ir.common.setting.dbwatcher.BulkFactor.class));
        rootTagMap.put((new QName("", "description")), (com.seldatix.ir.common.setting.dbwatcher.Description.class));
        rootTagMap.put((new QName("", "manualUpdateCheckPost")), (com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPost.class));
    }


    public ObjectFactory() {
        // Every instance hands the same static grammarInfo object to the superclass, so all
        // factories are built on the same two tables.
        super(grammarInfo);
    }


    public Object newInstance(java.lang.Class javaContentInterface) throws JAXBException {
        // Forwards the interface unchanged, along with any JAXBException the inherited method
        // throws. The only interface-to-implementation table this class supplies is
        // defaultImplementations, reached through grammarInfo.
        return super.newInstance((javaContentInterface));
    }


    public Object getProperty(String name) throws PropertyException {
        // This class defines no properties of its own, so the lookup and any PropertyException
        // come entirely from the superclass.
        return super.getProperty((name));
    }


    public void setProperty(String name, Object value) throws PropertyException {
        // Forwarded unchanged; the name and value are not checked or stored here.
        super.setProperty((name), value);
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.MappingListType createMappingListType()
        throws JAXBException
    {
        // Builds the implementation with new rather than through newInstance, so the result does
        // not depend on the defaultImplementations entry. Editing that string alone changes
        // neither this method nor any create method below. MappingListType has no rootTagMap
        // entry.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.MappingListTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Query createQuery()
        throws JAXBException
    {
        // Query is tied to the tag query in rootTagMap. The similarly named QueryType is created
        // separately by createQueryType further down, from a different class.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPre createFullCollectSqlPre()
        throws JAXBException
    {
        // Only a no-argument form exists for FullCollectSqlPre; unlike FullCollectSql, it has no
        // overload that takes an initial value.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.LogLevel createLogLevel()
        throws JAXBException
    {
        // Returns whatever state the no-argument LogLevelImpl constructor sets up; use the String
        // overload below to supply a value at creation.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.LogLevelImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.LogLevel createLogLevel(String newValue)
        throws JAXBException
    {
        // The String goes to LogLevelImpl's one-argument constructor as is. No null check or other
        // validation happens here, so any value reaches the implementation unchanged.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.LogLevelImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPre createFieldUpdateCollectSqlPre()
        throws JAXBException
    {
        // Tied to the tag fieldUpdateCollectSqlPre; FieldUpdateCollectSqlPreType, created further
        // down, has no tag.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.MappingType createMappingType()
        throws JAXBException
    {
        // The pairing of MappingType with MappingTypeImpl appears both in defaultImplementations
        // and in this constructor call, so the two places must be kept in step by hand.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Id createId()
        throws JAXBException
    {
        // Id is the interface stored under the tag id in rootTagMap.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.IdImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Id createId(String newValue)
        throws JAXBException
    {
        // Each call returns a distinct new object, even when two calls pass equal strings; nothing
        // is cached or shared between results.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.IdImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.DbWatcherFilterSettingID createDbWatcherFilterSettingID()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherFilterSettingIDImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.DbWatcherFilterSettingID createDbWatcherFilterSettingID(String newValue)
        throws JAXBException
    {
        // newValue is passed straight to DbWatcherFilterSettingIDImpl, with the same pass-through
        // rule as the other String overloads.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherFilterSettingIDImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType createFullCollectSqlPostType()
        throws JAXBException
    {
        // FullCollectSqlPostType has no tag and no value overload; only the no-argument
        // implementation constructor is used.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPre createAutoUpdateCheckPre()
        throws JAXBException
    {
        // Tied to the tag autoUpdateCheckPre. AutoUpdateCheckPreType is a separate interface with
        // its own create method and no tag.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Description createDescription()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.DescriptionImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Description createDescription(String newValue)
        throws JAXBException
    {
        // The description text is handed to DescriptionImpl without trimming or checks.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.DescriptionImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.QueryType createQueryType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FetchSize createFetchSize()
        throws JAXBException
    {
        // FetchSize is one of three interfaces, with FileSize and BulkFactor, whose value overload
        // takes an int rather than a String.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FetchSizeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FetchSize createFetchSize(int newValue)
        throws JAXBException
    {
        // The int reaches FetchSizeImpl's constructor without a range check here, so 0 or a
        // negative number passes through unchanged.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FetchSizeImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSql createFieldUpdateCollectSql()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSql createFieldUpdateCollectSql(String newValue)
        throws JAXBException
    {
        // The SQL text is passed to FieldUpdateCollectSqlImpl as a plain String; this method
        // neither parses nor checks it.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.CollectionID createCollectionID()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.CollectionIDImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.CollectionID createCollectionID(String newValue)
        throws JAXBException
    {
        // newValue is stored by whatever CollectionIDImpl's constructor does with it; this method
        // adds no handling of its own.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.CollectionIDImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Mapping createMapping()
        throws JAXBException
    {
        // Mapping has no value overload; it is tied to the tag mapping, and MappingList, tied to
        // mappingList, also takes no initial value.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.MappingImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql createManualUpdateCheckSql()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckSqlImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql createManualUpdateCheckSql(String newValue)
        throws JAXBException
    {
        // The String goes unchanged to ManualUpdateCheckSqlImpl.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckSqlImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FileSize createFileSize()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FileSizeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FileSize createFileSize(int newValue)
        throws JAXBException
    {
        // Like FetchSize, the int is forwarded without checks, so a value such as -1 reaches
        // FileSizeImpl unchanged.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FileSizeImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Encoding createEncoding()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.EncodingImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Encoding createEncoding(String newValue)
        throws JAXBException
    {
        // The encoding name is passed through as a String. This method does not check it against
        // any character set.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.EncodingImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.BulkFactor createBulkFactor()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.BulkFactorImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.BulkFactor createBulkFactor(int newValue)
        throws JAXBException
    {
        // The third int overload; as with the other two, no range is enforced at this point.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.BulkFactorImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType createAutoUpdateCheckPostType()
        throws JAXBException
    {
        // AutoUpdateCheckPostType has no rootTagMap entry, unlike AutoUpdateCheckPost, whose
        // create method appears further down.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost createFieldUpdateCollectSqlPost()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.MappingList createMappingList()
        throws JAXBException
    {
        // Tied to the tag mappingList, separately from the untagged MappingListType created by the
        // first create method.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.MappingListImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Body createBody()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.BodyImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.Body createBody(String newValue)
        throws JAXBException
    {
        // The body String is passed to BodyImpl without change.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.BodyImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting createDbWatcherSetting()
        throws JAXBException
    {
        // DbWatcherSetting is tied to the tag dbWatcherSetting. It takes no value overload, so any
        // contents must be set on the returned object afterwards.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherSettingImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.DataSourceID createDataSourceID()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.DataSourceIDImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.DataSourceID createDataSourceID(String newValue)
        throws JAXBException
    {
        // newValue goes unchanged to DataSourceIDImpl's one-argument constructor.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.DataSourceIDImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType createManualUpdateCheckPostType()
        throws JAXBException
    {
        // ManualUpdateCheckPostType has no tag; its tagged counterpart is ManualUpdateCheckPost.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateIdSelectSql createFieldUpdateIdSelectSql()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateIdSelectSqlImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateIdSelectSql createFieldUpdateIdSelectSql(String newValue)
        throws JAXBException
    {
        // The SQL text reaches FieldUpdateIdSelectSqlImpl unchanged.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateIdSelectSqlImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FullCollectSql createFullCollectSql()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FullCollectSql createFullCollectSql(String newValue)
        throws JAXBException
    {
        // FullCollectSql has a value overload, while FullCollectSqlPre and FullCollectSqlPost do
        // not.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType createAutoUpdateCheckPreType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPost createFullCollectSqlPost()
        throws JAXBException
    {
        // Tied to the tag fullCollectSqlPost; no initial value can be supplied.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType createFieldUpdateCollectSqlPreType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.UpdateIdSelectSql createUpdateIdSelectSql()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.UpdateIdSelectSqlImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.UpdateIdSelectSql createUpdateIdSelectSql(String newValue)
        throws JAXBException
    {
        // The String is forwarded unchanged, as in the FieldUpdateIdSelectSql overload above.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.UpdateIdSelectSqlImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPost createAutoUpdateCheckPost()
        throws JAXBException
    {
        // Tied to the tag autoUpdateCheckPost in rootTagMap.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType createFullCollectSqlPreType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPost createManualUpdateCheckPost()
        throws JAXBException
    {
        // Tied to the tag manualUpdateCheckPost; only a no-argument form exists.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.IncCollectSql createIncCollectSql()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.IncCollectSqlImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.IncCollectSql createIncCollectSql(String newValue)
        throws JAXBException
    {
        // The last value overload in the class, forwarding newValue to IncCollectSqlImpl without
        // checks.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.IncCollectSqlImpl((newValue));
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType createDbWatcherSettingType()
        throws JAXBException
    {
        // DbWatcherSettingType is listed in defaultImplementations but has no tag in rootTagMap.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.DbWatcherSettingTypeImpl();
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     */
    public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPostType createFieldUpdateCollectSqlPostType()
        throws JAXBException
    {
        // Like every create method here, this returns a fresh implementation object built with
        // new; it reads neither map.
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl();
    }

}
