/*
 * Acts as both the JAXB context and the object factory for the log-setting XML binding. It builds
 * one static GrammarInfoImpl from two static maps and passes it to every instance through the
 * DefaultJAXBContextImpl constructor. Static initialization fills defaultImplementations with
 * thirty interface-to-implementation-name pairs, and rootTagMap with fifteen unqualified element
 * names mapped to their interfaces. Each Class in those maps is looked up by name once through
 * classFor and kept in a cachedClassFor$ field, so both maps share the same Class objects. The
 * create methods return new implementation objects directly, while newInstance, getProperty and
 * setProperty only forward to the base context.
 */
package com.seldatix.ir.common.setting.log;

import com.seldatix.ir.common.setting.log.impl.ClickDocumentRankingSettingImpl;
import com.seldatix.ir.common.setting.log.impl.ClickDocumentRankingSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.ErrorLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.FeedbackSettingImpl;
import com.seldatix.ir.common.setting.log.impl.FeedbackSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.JobLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.LogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.LogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.NoticeLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.NoticeLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingImpl;
import com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.ServerLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Every instance gets the same static grammarInfo, so all contexts share one pair of maps.
     * Class initialization has already filled both maps before this constructor can run.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Passes the interface straight to the base context with no mapping or checks added here, so
     * which interfaces it accepts is decided by the base class.
     */
    public Object newInstance( Class javaContentInterface )
        throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Forwards the lookup unchanged, so any PropertyException comes only from the base class.
     */
    public Object getProperty( String name ) throws PropertyException {
        return super.getProperty(name);
    }

    /**
     * Forwards to the base context; this class keeps no property state of its own.
     */
    public void setProperty( String name, Object value ) throws PropertyException {
        super.setProperty(name,value);
    }

    /**
     * Each call returns a new, separate object. The throws clause is never used by this body, yet
     * callers must still catch or declare JAXBException because it is a checked exception. This
     * interface has no rootTagMap entry.
     */
    public QueryLogFailSettingType createQueryLogFailSettingType()
        throws JAXBException {
            return new QueryLogFailSettingTypeImpl();
    }

    /**
     * Returns a new object on every call; its interface is the root class for the unqualified
     * queryLogPopularSetting element.
     */
    public QueryLogPopularSetting createQueryLogPopularSetting()
        throws JAXBException {
            return new QueryLogPopularSettingImpl();
    }

    /**
     * Returns a new object on every call; its interface is registered under the root element name
     * queryLogSetting.
     */
    public QueryLogSetting createQueryLogSetting()
        throws JAXBException {
            return new QueryLogSettingImpl();
    }

    /**
     * Creates a fresh object; its interface appears only in defaultImplementations, with no root
     * element name.
     */
    public KeywordFreqLogSettingType createKeywordFreqLogSettingType()
        throws JAXBException {
            return new KeywordFreqLogSettingTypeImpl();
    }

    /**
     * Creates a fresh object; its interface is the root class for queryLogFailSetting.
     */
    public QueryLogFailSetting createQueryLogFailSetting()
        throws JAXBException {
            return new QueryLogFailSettingImpl();
    }

    /**
     * Creates a fresh object; its interface is registered under the root element name
     * queryLogKeywordSetting.
     */
    public QueryLogKeywordSetting createQueryLogKeywordSetting()
        throws JAXBException {
            return new QueryLogKeywordSettingImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element serverLogSetting.
     */
    public ServerLogSetting createServerLogSetting()
        throws JAXBException {
            return new ServerLogSettingImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element noticeLogSetting.
     */
    public NoticeLogSetting createNoticeLogSetting()
        throws JAXBException {
            return new NoticeLogSettingImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element queryLogFullSetting.
     */
    public QueryLogFullSetting createQueryLogFullSetting()
        throws JAXBException {
            return new QueryLogFullSettingImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element
     * clickDocumentRankingSetting.
     */
    public ClickDocumentRankingSetting createClickDocumentRankingSetting()
        throws JAXBException {
            return new ClickDocumentRankingSettingImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element indexLogSetting.
     */
    public IndexLogSetting createIndexLogSetting()
        throws JAXBException {
            return new IndexLogSettingImpl();
    }

    /**
     * Returns a new object; its interface has no root element entry.
     */
    public ClickDocumentRankingSettingType createClickDocumentRankingSettingType()
        throws JAXBException {
            return new ClickDocumentRankingSettingTypeImpl();
    }

    /**
     * Returns a new object; like the other SettingType interfaces, its interface is in
     * defaultImplementations only.
     */
    public FeedbackSettingType createFeedbackSettingType()
        throws JAXBException {
            return new FeedbackSettingTypeImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element logSetting.
     */
    public LogSetting createLogSetting()
        throws JAXBException {
            return new LogSettingImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element jobLogSetting.
     */
    public JobLogSetting createJobLogSetting()
        throws JAXBException {
            return new JobLogSettingImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element keywordFreqLogSetting.
     */
    public KeywordFreqLogSetting createKeywordFreqLogSetting()
        throws JAXBException {
            return new KeywordFreqLogSettingImpl();
    }

    public ServerLogSettingType createServerLogSettingType()
        throws JAXBException {
            return new ServerLogSettingTypeImpl();
    }

    public JobLogSettingType createJobLogSettingType()
        throws JAXBException {
            return new JobLogSettingTypeImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element queryLogStatsSetting.
     */
    public QueryLogStatsSetting createQueryLogStatsSetting()
        throws JAXBException {
            return new QueryLogStatsSettingImpl();
    }

    public IndexLogSettingType createIndexLogSettingType()
        throws JAXBException {
            return new IndexLogSettingTypeImpl();
    }

    public QueryLogKeywordSettingType createQueryLogKeywordSettingType()
        throws JAXBException {
            return new QueryLogKeywordSettingTypeImpl();
    }

    public QueryLogPopularSettingType createQueryLogPopularSettingType()
        throws JAXBException {
            return new QueryLogPopularSettingTypeImpl();
    }

    public QueryLogSettingType createQueryLogSettingType()
        throws JAXBException {
            return new QueryLogSettingTypeImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element errorLogSetting.
     */
    public ErrorLogSetting createErrorLogSetting()
        throws JAXBException {
            return new ErrorLogSettingImpl();
    }

    public QueryLogStatsSettingType createQueryLogStatsSettingType()
        throws JAXBException {
            return new QueryLogStatsSettingTypeImpl();
    }

    public NoticeLogSettingType createNoticeLogSettingType()
        throws JAXBException {
            return new NoticeLogSettingTypeImpl();
    }

    public ErrorLogSettingType createErrorLogSettingType()
        throws JAXBException {
            return new ErrorLogSettingTypeImpl();
    }

    public LogSettingType createLogSettingType()
        throws JAXBException {
            return new LogSettingTypeImpl();
    }

    /**
     * Returns a new object whose interface is mapped from the root element feedbackSetting.
     */
    public FeedbackSetting createFeedbackSetting()
        throws JAXBException {
            return new FeedbackSettingImpl();
    }

    /**
     * Last of the thirty create methods. Each one builds its object with a plain constructor call
     * and never goes through either static map.
     */
    public QueryLogFullSettingType createQueryLogFullSettingType()
        throws JAXBException {
            return new QueryLogFullSettingTypeImpl();
    }

    /**
     * Keys are interface Class objects, and values are implementation class names held as strings,
     * not Class objects. Thirty entries go in. HashMap rounds the capacity of 41 up to 64, which
     * at load factor 0.75 gives a threshold of 48, so filling the map never triggers a rehash.
     */
    private static  HashMap defaultImplementations = new HashMap(41,0.75F);
    /**
     * Keys are QNames with an empty namespace URI and a local element name; values are the
     * interface Class for that element. Both maps must be declared above grammarInfo so that they
     * already exist as objects when grammarInfo is built.
     */
    private static  HashMap rootTagMap = new HashMap();

    // Lazily resolved classes, shared between the two maps below
    static java.lang.Class cachedClassFor$QueryLogFailSettingType;
    static java.lang.Class cachedClassFor$QueryLogPopularSetting;
    static java.lang.Class cachedClassFor$QueryLogSetting;
    static java.lang.Class cachedClassFor$KeywordFreqLogSettingType;
    static java.lang.Class cachedClassFor$QueryLogFailSetting;
    static java.lang.Class cachedClassFor$QueryLogKeywordSetting;
    static java.lang.Class cachedClassFor$ServerLogSetting;
    static java.lang.Class cachedClassFor$NoticeLogSetting;
    static java.lang.Class cachedClassFor$QueryLogFullSetting;
    static java.lang.Class cachedClassFor$ClickDocumentRankingSetting;
    static java.lang.Class cachedClassFor$IndexLogSetting;
    static java.lang.Class cachedClassFor$ClickDocumentRankingSettingType;
    static java.lang.Class cachedClassFor$FeedbackSettingType;
    static java.lang.Class cachedClassFor$LogSetting;
    static java.lang.Class cachedClassFor$JobLogSetting;
    static java.lang.Class cachedClassFor$KeywordFreqLogSetting;
    static java.lang.Class cachedClassFor$ServerLogSettingType;
    static java.lang.Class cachedClassFor$JobLogSettingType;
    static java.lang.Class cachedClassFor$QueryLogStatsSetting;
    static java.lang.Class cachedClassFor$IndexLogSettingType;
    static java.lang.Class cachedClassFor$QueryLogKeywordSettingType;
    static java.lang.Class cachedClassFor$QueryLogPopularSettingType;
    static java.lang.Class cachedClassFor$QueryLogSettingType;
    static java.lang.Class cachedClassFor$ErrorLogSetting;
    static java.lang.Class cachedClassFor$QueryLogStatsSettingType;
    static java.lang.Class cachedClassFor$NoticeLogSettingType;
    static java.lang.Class cachedClassFor$ErrorLogSettingType;
    static java.lang.Class cachedClassFor$LogSettingType;
    static java.lang.Class cachedClassFor$FeedbackSetting;
    static java.lang.Class cachedClassFor$QueryLogFullSettingType;
    /**
     * Read and set only by the grammarInfo initializer. The field is still null at that point, so
     * that initializer always resolves the class through classFor.
     */
    static java.lang.Class cachedClassFor$ObjectFactory;
    /**
     * Used only by the version initializer, which likewise finds it null and loads the class by
     * name.
     */
    static java.lang.Class cachedClassFor$JAXBVersion;

    /**
     * Static initializers run in textual order, so this runs after the two maps are created but
     * before the static block fills them; the block then adds entries to these same map objects.
     * The name looked up is this class itself: Class.forName on a class whose initialization is
     * already under way in the same thread returns it without running the initializer again.
     */
    public final static GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap,defaultImplementations,(cachedClassFor$ObjectFactory != null)?cachedClassFor$ObjectFactory:(cachedClassFor$ObjectFactory = classFor("com.seldatix.ir.common.setting.log.ObjectFactory")));
    /**
     * Resolves the impl JAXBVersion class while ObjectFactory is being loaded. If that class is
     * absent, classFor throws NoClassDefFoundError, static initialization of ObjectFactory fails,
     * and later uses of the class fail as well.
     */
    public final static java.lang.Class version = (cachedClassFor$JAXBVersion != null)?cachedClassFor$JAXBVersion:(cachedClassFor$JAXBVersion = classFor("com.seldatix.ir.common.setting.log.impl.JAXBVersion"));
    static {
        // Every entry uses the same pattern. If the cache field is null, classFor loads the
        // interface by name and the assignment stores it, so the expression yields the Class
        // either way. Here QueryLogFailSettingType is mapped to the name of
        // QueryLogFailSettingTypeImpl.
        defaultImplementations.put((cachedClassFor$QueryLogFailSettingType != null)?cachedClassFor$QueryLogFailSettingType:(cachedClassFor$QueryLogFailSettingType = classFor("com.seldatix.ir.common.setting.log.QueryLogFailSettingType")), "com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$QueryLogPopularSetting != null)?cachedClassFor$QueryLogPopularSetting:(cachedClassFor$QueryLogPopularSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogPopularSetting")), "com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingImpl");
        defaultImplementations.put((cachedClassFor$QueryLogSetting != null)?cachedClassFor$QueryLogSetting:(cachedClassFor$QueryLogSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogSetting")), "com.seldatix.ir.common.setting.log.impl.QueryLogSettingImpl");
        defaultImplementations.put((cachedClassFor$KeywordFreqLogSettingType != null)?cachedClassFor$KeywordFreqLogSettingType:(cachedClassFor$KeywordFreqLogSettingType = classFor("com.seldatix.ir.common.setting.log.KeywordFreqLogSettingType")), "com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$QueryLogFailSetting != null)?cachedClassFor$QueryLogFailSetting:(cachedClassFor$QueryLogFailSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogFailSetting")), "com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingImpl");
        defaultImplementations.put((cachedClassFor$QueryLogKeywordSetting != null)?cachedClassFor$QueryLogKeywordSetting:(cachedClassFor$QueryLogKeywordSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogKeywordSetting")), "com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingImpl");
        defaultImplementations.put((cachedClassFor$ServerLogSetting != null)?cachedClassFor$ServerLogSetting:(cachedClassFor$ServerLogSetting = classFor("com.seldatix.ir.common.setting.log.ServerLogSetting")), "com.seldatix.ir.common.setting.log.impl.ServerLogSettingImpl");
        defaultImplementations.put((cachedClassFor$NoticeLogSetting != null)?cachedClassFor$NoticeLogSetting:(cachedClassFor$NoticeLogSetting = classFor("com.seldatix.ir.common.setting.log.NoticeLogSetting")), "com.seldatix.ir.common.setting.log.impl.NoticeLogSettingImpl");
        defaultImplementations.put((cachedClassFor$QueryLogFullSetting != null)?cachedClassFor$QueryLogFullSetting:(cachedClassFor$QueryLogFullSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogFullSetting")), "com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingImpl");
        defaultImplementations.put((cachedClassFor$ClickDocumentRankingSetting != null)?cachedClassFor$ClickDocumentRankingSetting:(cachedClassFor$ClickDocumentRankingSetting = classFor("com.seldatix.ir.common.setting.log.ClickDocumentRankingSetting")), "com.seldatix.ir.common.setting.log.impl.ClickDocumentRankingSettingImpl");
        defaultImplementations.put((cachedClassFor$IndexLogSetting != null)?cachedClassFor$IndexLogSetting:(cachedClassFor$IndexLogSetting = classFor("com.seldatix.ir.common.setting.log.IndexLogSetting")), "com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl");
        defaultImplementations.put((cachedClassFor$ClickDocumentRankingSettingType != null)?cachedClassFor$ClickDocumentRankingSettingType:(cachedClassFor$ClickDocumentRankingSettingType = classFor("com.seldatix.ir.common.setting.log.ClickDocumentRankingSettingType")), "com.seldatix.ir.common.setting.log.impl.ClickDocumentRankingSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$FeedbackSettingType != null)?cachedClassFor$FeedbackSettingType:(cachedClassFor$FeedbackSettingType = classFor("com.seldatix.ir.common.setting.log.FeedbackSettingType")), "com.seldatix.ir.common.setting.log.impl.FeedbackSettingTypeImpl");
        // The LogSetting Class is cached here, so the logSetting root-tag entry further down finds
        // the field already set and skips Class.forName.
        defaultImplementations.put((cachedClassFor$LogSetting != null)?cachedClassFor$LogSetting:(cachedClassFor$LogSetting = classFor("com.seldatix.ir.common.setting.log.LogSetting")), "com.seldatix.ir.common.setting.log.impl.LogSettingImpl");
        defaultImplementations.put((cachedClassFor$JobLogSetting != null)?cachedClassFor$JobLogSetting:(cachedClassFor$JobLogSetting = classFor("com.seldatix.ir.common.setting.log.JobLogSetting")), "com.seldatix.ir.common.setting.log.impl.JobLogSettingImpl");
        defaultImplementations.put((cachedClassFor$KeywordFreqLogSetting != null)?cachedClassFor$KeywordFreqLogSetting:(cachedClassFor$KeywordFreqLogSetting = classFor("com.seldatix.ir.common.setting.log.KeywordFreqLogSetting")), "com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingImpl");
        defaultImplementations.put((cachedClassFor$ServerLogSettingType != null)?cachedClassFor$ServerLogSettingType:(cachedClassFor$ServerLogSettingType = classFor("com.seldatix.ir.common.setting.log.ServerLogSettingType")), "com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$JobLogSettingType != null)?cachedClassFor$JobLogSettingType:(cachedClassFor$JobLogSettingType = classFor("com.seldatix.ir.common.setting.log.JobLogSettingType")), "com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$QueryLogStatsSetting != null)?cachedClassFor$QueryLogStatsSetting:(cachedClassFor$QueryLogStatsSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogStatsSetting")), "com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingImpl");
        defaultImplementations.put((cachedClassFor$IndexLogSettingType != null)?cachedClassFor$IndexLogSettingType:(cachedClassFor$IndexLogSettingType = classFor("com.seldatix.ir.common.setting.log.IndexLogSettingType")), "com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$QueryLogKeywordSettingType != null)?cachedClassFor$QueryLogKeywordSettingType:(cachedClassFor$QueryLogKeywordSettingType = classFor("com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType")), "com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$QueryLogPopularSettingType != null)?cachedClassFor$QueryLogPopularSettingType:(cachedClassFor$QueryLogPopularSettingType = classFor("com.seldatix.ir.common.setting.log.QueryLogPopularSettingType")), "com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$QueryLogSettingType != null)?cachedClassFor$QueryLogSettingType:(cachedClassFor$QueryLogSettingType = classFor("com.seldatix.ir.common.setting.log.QueryLogSettingType")), "com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$ErrorLogSetting != null)?cachedClassFor$ErrorLogSetting:(cachedClassFor$ErrorLogSetting = classFor("com.seldatix.ir.common.setting.log.ErrorLogSetting")), "com.seldatix.ir.common.setting.log.impl.ErrorLogSettingImpl");
        defaultImplementations.put((cachedClassFor$QueryLogStatsSettingType != null)?cachedClassFor$QueryLogStatsSettingType:(cachedClassFor$QueryLogStatsSettingType = classFor("com.seldatix.ir.common.setting.log.QueryLogStatsSettingType")), "com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$NoticeLogSettingType != null)?cachedClassFor$NoticeLogSettingType:(cachedClassFor$NoticeLogSettingType = classFor("com.seldatix.ir.common.setting.log.NoticeLogSettingType")), "com.seldatix.ir.common.setting.log.impl.NoticeLogSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$ErrorLogSettingType != null)?cachedClassFor$ErrorLogSettingType:(cachedClassFor$ErrorLogSettingType = classFor("com.seldatix.ir.common.setting.log.ErrorLogSettingType")), "com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$LogSettingType != null)?cachedClassFor$LogSettingType:(cachedClassFor$LogSettingType = classFor("com.seldatix.ir.common.setting.log.LogSettingType")), "com.seldatix.ir.common.setting.log.impl.LogSettingTypeImpl");
        defaultImplementations.put((cachedClassFor$FeedbackSetting != null)?cachedClassFor$FeedbackSetting:(cachedClassFor$FeedbackSetting = classFor("com.seldatix.ir.common.setting.log.FeedbackSetting")), "com.seldatix.ir.common.setting.log.impl.FeedbackSettingImpl");
        // This is the last of thirty puts. Each interface with a create method above gets exactly
        // one entry: fifteen Setting interfaces and fifteen SettingType interfaces.
        defaultImplementations.put((cachedClassFor$QueryLogFullSettingType != null)?cachedClassFor$QueryLogFullSettingType:(cachedClassFor$QueryLogFullSettingType = classFor("com.seldatix.ir.common.setting.log.QueryLogFullSettingType")), "com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl");

        // The empty namespace URI makes the key an unqualified element name, so an element named
        // logSetting with no namespace maps to LogSetting. Every interface used in these root
        // entries was already cached by the defaultImplementations puts, so none of them triggers
        // a new lookup.
        rootTagMap.put(new QName("","logSetting" ), (cachedClassFor$LogSetting != null)?cachedClassFor$LogSetting:(cachedClassFor$LogSetting = classFor("com.seldatix.ir.common.setting.log.LogSetting")));
        rootTagMap.put(new QName("","errorLogSetting" ), (cachedClassFor$ErrorLogSetting != null)?cachedClassFor$ErrorLogSetting:(cachedClassFor$ErrorLogSetting = classFor("com.seldatix.ir.common.setting.log.ErrorLogSetting")));
        rootTagMap.put(new QName("","serverLogSetting" ), (cachedClassFor$ServerLogSetting != null)?cachedClassFor$ServerLogSetting:(cachedClassFor$ServerLogSetting = classFor("com.seldatix.ir.common.setting.log.ServerLogSetting")));
        rootTagMap.put(new QName("","noticeLogSetting" ), (cachedClassFor$NoticeLogSetting != null)?cachedClassFor$NoticeLogSetting:(cachedClassFor$NoticeLogSetting = classFor("com.seldatix.ir.common.setting.log.NoticeLogSetting")));
        rootTagMap.put(new QName("","queryLogStatsSetting" ), (cachedClassFor$QueryLogStatsSetting != null)?cachedClassFor$QueryLogStatsSetting:(cachedClassFor$QueryLogStatsSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogStatsSetting")));
        rootTagMap.put(new QName("","keywordFreqLogSetting" ), (cachedClassFor$KeywordFreqLogSetting != null)?cachedClassFor$KeywordFreqLogSetting:(cachedClassFor$KeywordFreqLogSetting = classFor("com.seldatix.ir.common.setting.log.KeywordFreqLogSetting")));
        rootTagMap.put(new QName("","queryLogFailSetting" ), (cachedClassFor$QueryLogFailSetting != null)?cachedClassFor$QueryLogFailSetting:(cachedClassFor$QueryLogFailSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogFailSetting")));
        rootTagMap.put(new QName("","queryLogKeywordSetting" ), (cachedClassFor$QueryLogKeywordSetting != null)?cachedClassFor$QueryLogKeywordSetting:(cachedClassFor$QueryLogKeywordSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogKeywordSetting")));
        rootTagMap.put(new QName("","queryLogPopularSetting" ), (cachedClassFor$QueryLogPopularSetting != null)?cachedClassFor$QueryLogPopularSetting:(cachedClassFor$QueryLogPopularSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogPopularSetting")));
        rootTagMap.put(new QName("","queryLogSetting" ), (cachedClassFor$QueryLogSetting != null)?cachedClassFor$QueryLogSetting:(cachedClassFor$QueryLogSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogSetting")));
        rootTagMap.put(new QName("","indexLogSetting" ), (cachedClassFor$IndexLogSetting != null)?cachedClassFor$IndexLogSetting:(cachedClassFor$IndexLogSetting = classFor("com.seldatix.ir.common.setting.log.IndexLogSetting")));
        rootTagMap.put(new QName("","feedbackSetting" ), (cachedClassFor$FeedbackSetting != null)?cachedClassFor$FeedbackSetting:(cachedClassFor$FeedbackSetting = classFor("com.seldatix.ir.common.setting.log.FeedbackSetting")));
        rootTagMap.put(new QName("","jobLogSetting" ), (cachedClassFor$JobLogSetting != null)?cachedClassFor$JobLogSetting:(cachedClassFor$JobLogSetting = classFor("com.seldatix.ir.common.setting.log.JobLogSetting")));
        rootTagMap.put(new QName("","queryLogFullSetting" ), (cachedClassFor$QueryLogFullSetting != null)?cachedClassFor$QueryLogFullSetting:(cachedClassFor$QueryLogFullSetting = classFor("com.seldatix.ir.common.setting.log.QueryLogFullSetting")));
        // There are fifteen root names in all, one for each Setting interface. None of the
        // SettingType interfaces is registered under a root element name.
        rootTagMap.put(new QName("","clickDocumentRankingSetting" ), (cachedClassFor$ClickDocumentRankingSetting != null)?cachedClassFor$ClickDocumentRankingSetting:(cachedClassFor$ClickDocumentRankingSetting = classFor("com.seldatix.ir.common.setting.log.ClickDocumentRankingSetting")));
    }

    // Loads a class by name, reporting a missing class as a linkage error
    static java.lang.Class classFor(java.lang.String className) {
        // The one-argument Class.forName uses the defining loader of ObjectFactory and initializes
        // the class it finds.
        try { return java.lang.Class.forName(className);}
        catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is kept, not the exception itself as
            // a cause. NoClassDefFoundError is an Error, so when thrown during static
            // initialization it propagates unchanged and ObjectFactory fails to initialize.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
