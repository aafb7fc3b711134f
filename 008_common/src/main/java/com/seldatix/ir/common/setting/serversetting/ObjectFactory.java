package com.seldatix.ir.common.setting.serversetting;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * JAXB object factory for the serverSetting schema. It is also the JAXBContext, built from the
 * static grammarInfo, and it hands out new implementation objects for each ServerSettingType
 * section interface.
 */
public class ObjectFactory extends com.sun.tools.xjc.runtime.DefaultJAXBContextImpl {


	/**
	 * Create a new instance of the specified Java content interface.
	 */
	public Object newInstance( Class javaContentInterface)
	    throws JAXBException
	{
	    // Pure delegation: newInstance, getProperty and setProperty behave exactly as in
	    // DefaultJAXBContextImpl.
	    return super.newInstance( javaContentInterface );
	}

	/**
	 * Get the specified property.
	 */
	public Object getProperty( String name )
	    throws PropertyException
	{
	    return super.getProperty( name );
	}

	/**
	 * Set the specified property.
	 */
	public void setProperty( String name, Object value )
	    throws PropertyException
	{
	    super.setProperty( name, value );
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.MultiIndexSettingType
	 */
	public ServerSettingType.MultiIndexSettingType createServerSettingTypeMultiIndexSettingType()
	    throws JAXBException
	{
	    // Each create method builds its Impl class directly with new and does not look it up in
	    // defaultImplementations. A new section type therefore needs both a create method here and
	    // a matching entry in the static block.
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl();
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType
	 */
	public ServerSettingType.JobSchedulerSettingType createServerSettingTypeJobSchedulerSettingType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl();
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType
	 */
	public ServerSettingType.BusinessSettingType createServerSettingTypeBusinessSettingType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl();
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.RecommendSettingType
	 */
	public ServerSettingType.RecommendSettingType createServerSettingTypeRecommendSettingType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl();
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType
	 */
	public ServerSettingType.ThreadSettingType createServerSettingTypeThreadSettingType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl();
	}

	/**
	 * Creates a new instance of the specified interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType
	 */
	public ServerSettingType createServerSettingType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl();
	}

	/**
	 * Creates a new instance of the specified interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSetting
	 */
	public ServerSetting createServerSetting()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingImpl();
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.SnapshotSettingType
	 */
	public ServerSettingType.SnapshotSettingType createServerSettingTypeSnapshotSettingType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl();
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType
	 */
	public ServerSettingType.NetworkSettingType createServerSettingTypeNetworkSettingType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl();
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType
	 */
	public ServerSettingType.BasicType createServerSettingTypeBasicType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl();
	}

	/**
	 * Creates a new instance of the specified static nested interface.
	 * @return always a non-null valid object.
	 * @throws JAXBException if an error is encountered.
	 *
	 * @see com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType
	 */
	public ServerSettingType.ThreadPoolSettingType createServerSettingTypeThreadPoolSettingType()
	    throws JAXBException
	{
	    return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl();
	}



	//
	//
	// implementation
	//
	//
	public ObjectFactory() {
	    // grammarInfo is a static field, so it is fully built before any instance exists, and
	    // every ObjectFactory shares the same one.
	    super(grammarInfo);
	}

			/**
			 * Lazily filled Class caches. Each reads as null on first use and is then set by
			 * classForName. serverSettingClass is used twice, for the ServerSetting entry and for the root
			 * tag; the second use finds it already set.
			 */
			static Class objectFactoryClass;
			static Class jaxbVersionClass;
			static Class multiIndexSettingTypeClass;
			static Class jobSchedulerSettingTypeClass;
			static Class businessSettingTypeClass;
			static Class recommendSettingTypeClass;
			static Class threadSettingTypeClass;
			static Class serverSettingTypeClass;
			static Class serverSettingClass;
			static Class snapshotSettingTypeClass;
			static Class networkSettingTypeClass;
			static Class basicTypeClass;
			static Class threadPoolSettingTypeClass;

	/**
	 * Loads the named class, turning a missing class into a NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			// Turns the checked ClassNotFoundException into an Error so it can be thrown from
			// field initializers and the static block. A missing class then fails the loading of
			// ObjectFactory itself, and the class stays unusable afterwards.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Must stay declared above grammarInfo. Static initializers run top to bottom, so if this map
	 * and rootTagMap were moved below it they would still be null when passed to GrammarInfoImpl.
	 * Capacity 16 with load factor 0.75 resizes after 12 entries; the static block adds 11, so the
	 * table never grows.
	 */
	private static java.util.HashMap defaultImplementations = new java.util.HashMap(16,0.75f);
	private static java.util.HashMap rootTagMap = new java.util.HashMap();
	/**
	 * Built before the static block runs, so both maps are still empty at this point and are
	 * filled afterwards.
	 */
	public static final com.sun.tools.xjc.runtime.GrammarInfo grammarInfo
	    = new com.sun.tools.xjc.runtime.GrammarInfoImpl(
	    rootTagMap,
		defaultImplementations,
		(objectFactoryClass == null) ? objectFactoryClass = classForName("com.seldatix.ir.common.setting.serversetting.ObjectFactory") : objectFactoryClass);
	/**
	 * Resolving JAXBVersion here means that if it is absent, ObjectFactory's class initialization
	 * fails, rather than some later call.
	 */
	public static final Class version = (jaxbVersionClass == null) ?
		jaxbVersionClass = classForName("com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion") : jaxbVersionClass;
	

	static {
		// Keys are Class objects loaded by binary name, hence the '$' between ServerSettingType
		// and the nested interface name. Values are kept as plain strings with '.' separators and
		// are not loaded here. A repeated key would overwrite the earlier entry without notice, as
		// HashMap.put does.
		defaultImplementations.put(
			(multiIndexSettingTypeClass == null) ?
				multiIndexSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$MultiIndexSettingType")
				: multiIndexSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl");
		defaultImplementations.put(
			(jobSchedulerSettingTypeClass == null) ?
				jobSchedulerSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$JobSchedulerSettingType")
				: jobSchedulerSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl");
		defaultImplementations.put(
			(businessSettingTypeClass == null) ?
				businessSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$BusinessSettingType")
				: businessSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl");
		defaultImplementations.put(
			(recommendSettingTypeClass == null) ?
				recommendSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$RecommendSettingType")
				: recommendSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl");
		defaultImplementations.put(
			(threadSettingTypeClass == null) ?
				threadSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$ThreadSettingType")
				: threadSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl");
		defaultImplementations.put(
			(serverSettingTypeClass == null) ?
				serverSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType")
				: serverSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl");
		defaultImplementations.put(
			(serverSettingClass == null) ?
				serverSettingClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSetting")
				: serverSettingClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingImpl");
		defaultImplementations.put(
			(snapshotSettingTypeClass == null) ?
				snapshotSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$SnapshotSettingType")
				: snapshotSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl");
		defaultImplementations.put(
			(networkSettingTypeClass == null) ?
				networkSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$NetworkSettingType")
				: networkSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl");
		defaultImplementations.put(
			(basicTypeClass == null) ?
				basicTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$BasicType")
				: basicTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl");
		defaultImplementations.put(
			(threadPoolSettingTypeClass == null) ?
				threadPoolSettingTypeClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$ThreadPoolSettingType")
				: threadPoolSettingTypeClass,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl");
		// The namespace URI is empty, so only an unqualified serverSetting root element matches
		// this entry. ServerSetting is the only type registered as a root.
		rootTagMap.put(
			new javax.xml.namespace.QName("","serverSetting"),
			(serverSettingClass == null) ? serverSettingClass = classForName("com.seldatix.ir.common.setting.serversetting.ServerSetting") : serverSettingClass 
		);
	}

}
