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
			 * classForName. class$8 is used twice, for the ServerSetting entry and for the root
			 * tag; the second use finds it already set.
			 */
			static Class class$0;
			static Class class$1;
			static Class class$2;
			static Class class$3;
			static Class class$4;
			static Class class$5;
			static Class class$6;
			static Class class$7;
			static Class class$8;
			static Class class$9;
			static Class class$10;
			static Class class$11;
			static Class class$12;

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
		(class$0 == null) ? class$0 = classForName("com.seldatix.ir.common.setting.serversetting.ObjectFactory") : class$0);
	/**
	 * Resolving JAXBVersion here means that if it is absent, ObjectFactory's class initialization
	 * fails, rather than some later call.
	 */
	public static final Class version = (class$1 == null) ?
		class$1 = classForName("com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion") : class$1;
	

	static {
		// Keys are Class objects loaded by binary name, hence the '$' between ServerSettingType
		// and the nested interface name. Values are kept as plain strings with '.' separators and
		// are not loaded here. A repeated key would overwrite the earlier entry without notice, as
		// HashMap.put does.
		defaultImplementations.put(
			(class$2 == null) ?
				class$2 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$MultiIndexSettingType")
				: class$2,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl");
		defaultImplementations.put(
			(class$3 == null) ?
				class$3 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$JobSchedulerSettingType")
				: class$3,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl");
		defaultImplementations.put(
			(class$4 == null) ?
				class$4 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$BusinessSettingType")
				: class$4,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl");
		defaultImplementations.put(
			(class$5 == null) ?
				class$5 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$RecommendSettingType")
				: class$5,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl");
		defaultImplementations.put(
			(class$6 == null) ?
				class$6 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$ThreadSettingType")
				: class$6,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl");
		defaultImplementations.put(
			(class$7 == null) ?
				class$7 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType")
				: class$7,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl");
		defaultImplementations.put(
			(class$8 == null) ?
				class$8 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSetting")
				: class$8,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingImpl");
		defaultImplementations.put(
			(class$9 == null) ?
				class$9 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$SnapshotSettingType")
				: class$9,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl");
		defaultImplementations.put(
			(class$10 == null) ?
				class$10 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$NetworkSettingType")
				: class$10,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl");
		defaultImplementations.put(
			(class$11 == null) ?
				class$11 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$BasicType")
				: class$11,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl");
		defaultImplementations.put(
			(class$12 == null) ?
				class$12 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSettingType$ThreadPoolSettingType")
				: class$12,
			"com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl");
		// The namespace URI is empty, so only an unqualified serverSetting root element matches
		// this entry. ServerSetting is the only type registered as a root.
		rootTagMap.put(
			new javax.xml.namespace.QName("","serverSetting"),
			(class$8 == null) ? class$8 = classForName("com.seldatix.ir.common.setting.serversetting.ServerSetting") : class$8 
		);
	}

}
