/*
 * Sets up a JAXB-style context for the log setting XML vocabulary. The static initializer fills
 * two maps: one from each content interface to the name of its implementation class, and one from
 * unqualified root element names to interfaces. Both maps go into one shared GrammarInfo, which
 * every constructor passes to DefaultJAXBContextImpl. The create methods build implementation
 * objects directly, and newInstance, getProperty and setProperty hand off to the base class.
 * Interface Class objects are looked up by name through initClassCache and kept in static fields,
 * so later uses of the same interface reuse the stored object.
 */
package com.seldatix.ir.common.setting.log;

import com.seldatix.ir.common.setting.log.impl.ErrorLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.JobLogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl;
import com.seldatix.ir.common.setting.log.impl.LogSettingImpl;
import com.seldatix.ir.common.setting.log.impl.LogSettingTypeImpl;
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
import com.seldatix.ir.common.setting.log.impl.runtime.DefaultJAXBContextImpl;
import com.seldatix.ir.common.setting.log.impl.runtime.GrammarInfo;
import com.seldatix.ir.common.setting.log.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Holds 22 entries once the static block has run. A requested capacity of 31 rounds up to a
     * 32-slot table with a resize threshold of 32 * 0.75 = 24, so all 22 fit without rehashing.
     * Both maps must be declared above grammarInfo so they are already non-null objects when it is
     * built.
     */
    private static HashMap defaultImplementations = new HashMap(31, 0.75f);
    /**
     * Keyed by QName, valued by Class, and filled with 11 entries at the end of the static block.
     * The default capacity of 16 gives a threshold of 12, so 11 entries fit without rehashing.
     */
    private static HashMap rootTagMap = new HashMap();

    // Lazily resolved classes, looked up by name on first use.
    static java.lang.Class objectFactoryClassCache;
    /**
     * Read only by the version field's initializer.
     */
    static java.lang.Class jaxbVersionClassCache;
    /**
     * These fields are first filled in the static block's defaultImplementations section. For the
     * 11 interfaces that are also root elements, the second read in the rootTagMap section finds
     * the field already set and skips Class.forName.
     */
    static java.lang.Class logSettingTypeClassCache;
    static java.lang.Class queryLogStatsSettingClassCache;
    static java.lang.Class serverLogSettingTypeClassCache;
    static java.lang.Class logSettingClassCache;
    static java.lang.Class serverLogSettingClassCache;
    static java.lang.Class queryLogStatsSettingTypeClassCache;
    static java.lang.Class queryLogPopularSettingTypeClassCache;
    static java.lang.Class errorLogSettingTypeClassCache;
    static java.lang.Class queryLogFullSettingClassCache;
    static java.lang.Class jobLogSettingClassCache;
    static java.lang.Class queryLogKeywordSettingTypeClassCache;
    static java.lang.Class errorLogSettingClassCache;
    static java.lang.Class queryLogSettingClassCache;
    static java.lang.Class jobLogSettingTypeClassCache;
    static java.lang.Class indexLogSettingTypeClassCache;
    static java.lang.Class queryLogFullSettingTypeClassCache;
    static java.lang.Class queryLogKeywordSettingClassCache;
    static java.lang.Class queryLogFailSettingTypeClassCache;
    static java.lang.Class queryLogFailSettingClassCache;
    static java.lang.Class queryLogSettingTypeClassCache;
    static java.lang.Class indexLogSettingClassCache;
    static java.lang.Class queryLogPopularSettingClassCache;

    /**
     * Static initializers run in textual order, so this runs before the static block at the end of
     * the class. At that point objectFactoryClassCache is still null, so the ternary always calls
     * initClassCache here. The maps are passed in before their entries are added.
     */
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, ((objectFactoryClassCache != null )?objectFactoryClassCache:(objectFactoryClassCache = initClassCache("com.seldatix.ir.common.setting.log.ObjectFactory"))));

    /**
     * Resolving JAXBVersion by name means a missing class makes initialization of ObjectFactory
     * itself fail with the NoClassDefFoundError thrown by initClassCache. Any later attempt to use
     * ObjectFactory then fails as well.
     */
    public static final Class version = ((jaxbVersionClassCache != null )?jaxbVersionClassCache:(jaxbVersionClassCache = initClassCache("com.seldatix.ir.common.setting.log.impl.JAXBVersion"))) ;

    /**
     * Static field initializers and static blocks cannot throw the checked ClassNotFoundException.
     * This helper rethrows it as the unchecked NoClassDefFoundError, keeping only the message and
     * not the original exception as a cause.
     */
    private static Class initClassCache(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Every instance gets the same static grammarInfo, so all contexts built from this class share
     * one set of mappings.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Adds no logic and passes the requested interface straight to the base class. Which
     * interfaces are accepted and what happens for one that is not mapped is decided there.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Forwards unchanged to the base class. Property names and their values are handled entirely
     * by DefaultJAXBContextImpl.
     */
    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Same pass-through as getProperty. Any PropertyException comes from the base class.
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Each create method returns a new, independent implementation object. These objects are not
     * tied to this factory instance or to grammarInfo, so calling them does not depend on which
     * ObjectFactory instance is used.
     */
    public LogSettingType createLogSettingType()
        throws JAXBException
    {
        return new LogSettingTypeImpl();
    }

    /**
     * QueryLogStatsSetting is one of the interfaces that also appears in rootTagMap, under the tag
     * queryLogStatsSetting. Objects from this method are the ones that can stand as a document
     * root.
     */
    public QueryLogStatsSetting createQueryLogStatsSetting()
        throws JAXBException
    {
        return new QueryLogStatsSettingImpl();
    }

    /**
     * ServerLogSettingType has a defaultImplementations entry but no rootTagMap entry, unlike
     * ServerLogSetting. A root element named serverLogSetting therefore maps to ServerLogSetting,
     * not to this type.
     */
    public ServerLogSettingType createServerLogSettingType()
        throws JAXBException
    {
        return new ServerLogSettingTypeImpl();
    }

    /**
     * LogSetting is registered under the root tag logSetting. It pairs with LogSettingType from
     * createLogSettingType in the same way as the other Setting and SettingType pairs.
     */
    public LogSetting createLogSetting()
        throws JAXBException
    {
        return new LogSettingImpl();
    }

    public ServerLogSetting createServerLogSetting()
        throws JAXBException
    {
        return new ServerLogSettingImpl();
    }

    public QueryLogStatsSettingType createQueryLogStatsSettingType()
        throws JAXBException
    {
        return new QueryLogStatsSettingTypeImpl();
    }

    public QueryLogPopularSettingType createQueryLogPopularSettingType()
        throws JAXBException
    {
        return new QueryLogPopularSettingTypeImpl();
    }

    public ErrorLogSettingType createErrorLogSettingType()
        throws JAXBException
    {
        return new ErrorLogSettingTypeImpl();
    }

    public QueryLogFullSetting createQueryLogFullSetting()
        throws JAXBException
    {
        return new QueryLogFullSettingImpl();
    }

    public JobLogSetting createJobLogSetting()
        throws JAXBException
    {
        return new JobLogSettingImpl();
    }

    public QueryLogKeywordSettingType createQueryLogKeywordSettingType()
        throws JAXBException
    {
        return new QueryLogKeywordSettingTypeImpl();
    }

    public ErrorLogSetting createErrorLogSetting()
        throws JAXBException
    {
        return new ErrorLogSettingImpl();
    }

    public QueryLogSetting createQueryLogSetting()
        throws JAXBException
    {
        return new QueryLogSettingImpl();
    }

    public JobLogSettingType createJobLogSettingType()
        throws JAXBException
    {
        return new JobLogSettingTypeImpl();
    }

    public IndexLogSettingType createIndexLogSettingType()
        throws JAXBException
    {
        return new IndexLogSettingTypeImpl();
    }

    public QueryLogFullSettingType createQueryLogFullSettingType()
        throws JAXBException
    {
        return new QueryLogFullSettingTypeImpl();
    }

    public QueryLogKeywordSetting createQueryLogKeywordSetting()
        throws JAXBException
    {
        return new QueryLogKeywordSettingImpl();
    }

    /**
     * QueryLogFailSettingType has no rootTagMap entry. Only its subinterface QueryLogFailSetting,
     * which adds Element, is registered as a root.
     */
    public QueryLogFailSettingType createQueryLogFailSettingType()
        throws JAXBException
    {
        return new QueryLogFailSettingTypeImpl();
    }

    /**
     * QueryLogFailSetting extends both Element and QueryLogFailSettingType and declares nothing
     * else. The object returned here carries the type's content plus the Element marker.
     */
    public QueryLogFailSetting createQueryLogFailSetting()
        throws JAXBException
    {
        return new QueryLogFailSettingImpl();
    }

    public QueryLogSettingType createQueryLogSettingType()
        throws JAXBException
    {
        return new QueryLogSettingTypeImpl();
    }

    public IndexLogSetting createIndexLogSetting()
        throws JAXBException
    {
        return new IndexLogSettingImpl();
    }

    /**
     * The last create method. The 22 create methods match the 22 defaultImplementations entries
     * one for one, so a new interface needs both a create method and a map entry.
     */
    public QueryLogPopularSetting createQueryLogPopularSetting()
        throws JAXBException
    {
        return new QueryLogPopularSettingImpl();
    }

    static {
        // Values are class-name strings, not Class objects, so these puts load only the interface
        // classes, not the Impl classes. A misspelled implementation name would not fail here.
        defaultImplementations.put(((logSettingTypeClassCache != null )?logSettingTypeClassCache:(logSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.LogSettingType"))), "com.seldatix.ir.common.setting.log.impl.LogSettingTypeImpl");
        defaultImplementations.put(((queryLogStatsSettingClassCache != null )?queryLogStatsSettingClassCache:(queryLogStatsSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogStatsSetting"))), "com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingImpl");
        defaultImplementations.put(((serverLogSettingTypeClassCache != null )?serverLogSettingTypeClassCache:(serverLogSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.ServerLogSettingType"))), "com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
        defaultImplementations.put(((logSettingClassCache != null )?logSettingClassCache:(logSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.LogSetting"))), "com.seldatix.ir.common.setting.log.impl.LogSettingImpl");
        defaultImplementations.put(((serverLogSettingClassCache != null )?serverLogSettingClassCache:(serverLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.ServerLogSetting"))), "com.seldatix.ir.common.setting.log.impl.ServerLogSettingImpl");
        defaultImplementations.put(((queryLogStatsSettingTypeClassCache != null )?queryLogStatsSettingTypeClassCache:(queryLogStatsSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogStatsSettingType"))), "com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl");
        defaultImplementations.put(((queryLogPopularSettingTypeClassCache != null )?queryLogPopularSettingTypeClassCache:(queryLogPopularSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogPopularSettingType"))), "com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl");
        defaultImplementations.put(((errorLogSettingTypeClassCache != null )?errorLogSettingTypeClassCache:(errorLogSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.ErrorLogSettingType"))), "com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl");
        defaultImplementations.put(((queryLogFullSettingClassCache != null )?queryLogFullSettingClassCache:(queryLogFullSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogFullSetting"))), "com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingImpl");
        defaultImplementations.put(((jobLogSettingClassCache != null )?jobLogSettingClassCache:(jobLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.JobLogSetting"))), "com.seldatix.ir.common.setting.log.impl.JobLogSettingImpl");
        defaultImplementations.put(((queryLogKeywordSettingTypeClassCache != null )?queryLogKeywordSettingTypeClassCache:(queryLogKeywordSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType"))), "com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl");
        defaultImplementations.put(((errorLogSettingClassCache != null )?errorLogSettingClassCache:(errorLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.ErrorLogSetting"))), "com.seldatix.ir.common.setting.log.impl.ErrorLogSettingImpl");
        defaultImplementations.put(((queryLogSettingClassCache != null )?queryLogSettingClassCache:(queryLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogSetting"))), "com.seldatix.ir.common.setting.log.impl.QueryLogSettingImpl");
        defaultImplementations.put(((jobLogSettingTypeClassCache != null )?jobLogSettingTypeClassCache:(jobLogSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.JobLogSettingType"))), "com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl");
        defaultImplementations.put(((indexLogSettingTypeClassCache != null )?indexLogSettingTypeClassCache:(indexLogSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.IndexLogSettingType"))), "com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl");
        defaultImplementations.put(((queryLogFullSettingTypeClassCache != null )?queryLogFullSettingTypeClassCache:(queryLogFullSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogFullSettingType"))), "com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl");
        defaultImplementations.put(((queryLogKeywordSettingClassCache != null )?queryLogKeywordSettingClassCache:(queryLogKeywordSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogKeywordSetting"))), "com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingImpl");
        defaultImplementations.put(((queryLogFailSettingTypeClassCache != null )?queryLogFailSettingTypeClassCache:(queryLogFailSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogFailSettingType"))), "com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl");
        defaultImplementations.put(((queryLogFailSettingClassCache != null )?queryLogFailSettingClassCache:(queryLogFailSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogFailSetting"))), "com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingImpl");
        defaultImplementations.put(((queryLogSettingTypeClassCache != null )?queryLogSettingTypeClassCache:(queryLogSettingTypeClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogSettingType"))), "com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl");
        defaultImplementations.put(((indexLogSettingClassCache != null )?indexLogSettingClassCache:(indexLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.IndexLogSetting"))), "com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl");
        defaultImplementations.put(((queryLogPopularSettingClassCache != null )?queryLogPopularSettingClassCache:(queryLogPopularSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogPopularSetting"))), "com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingImpl");
        // Each key has an empty namespace URI, so only an element with no namespace matches. For
        // example, an unprefixed logSetting with no default namespace in scope gives QName("",
        // "logSetting") and matches the logSetting entry, while the same local name under any
        // namespace gives an unequal QName. Each of the 11 interfaces without the Type suffix gets
        // an entry, and none of the 11 Type interfaces does.
        rootTagMap.put(new QName("", "queryLogFullSetting"), ((queryLogFullSettingClassCache != null )?queryLogFullSettingClassCache:(queryLogFullSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogFullSetting"))));
        rootTagMap.put(new QName("", "indexLogSetting"), ((indexLogSettingClassCache != null )?indexLogSettingClassCache:(indexLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.IndexLogSetting"))));
        rootTagMap.put(new QName("", "serverLogSetting"), ((serverLogSettingClassCache != null )?serverLogSettingClassCache:(serverLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.ServerLogSetting"))));
        rootTagMap.put(new QName("", "jobLogSetting"), ((jobLogSettingClassCache != null )?jobLogSettingClassCache:(jobLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.JobLogSetting"))));
        rootTagMap.put(new QName("", "queryLogFailSetting"), ((queryLogFailSettingClassCache != null )?queryLogFailSettingClassCache:(queryLogFailSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogFailSetting"))));
        rootTagMap.put(new QName("", "queryLogPopularSetting"), ((queryLogPopularSettingClassCache != null )?queryLogPopularSettingClassCache:(queryLogPopularSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogPopularSetting"))));
        rootTagMap.put(new QName("", "queryLogKeywordSetting"), ((queryLogKeywordSettingClassCache != null )?queryLogKeywordSettingClassCache:(queryLogKeywordSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogKeywordSetting"))));
        rootTagMap.put(new QName("", "logSetting"), ((logSettingClassCache != null )?logSettingClassCache:(logSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.LogSetting"))));
        rootTagMap.put(new QName("", "errorLogSetting"), ((errorLogSettingClassCache != null )?errorLogSettingClassCache:(errorLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.ErrorLogSetting"))));
        rootTagMap.put(new QName("", "queryLogStatsSetting"), ((queryLogStatsSettingClassCache != null )?queryLogStatsSettingClassCache:(queryLogStatsSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogStatsSetting"))));
        // QueryLogSetting is the last root mapping. Its Class comes from the cache field already
        // set in the defaultImplementations section, so no extra lookup by name happens here.
        rootTagMap.put(new QName("", "queryLogSetting"), ((queryLogSettingClassCache != null )?queryLogSettingClassCache:(queryLogSettingClassCache = initClassCache("com.seldatix.ir.common.setting.log.QueryLogSetting"))));
    }

}
