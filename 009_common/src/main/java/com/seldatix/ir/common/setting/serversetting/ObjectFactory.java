/*
 * Builds the binding context for the server setting XML and creates the concrete objects behind
 * each setting interface. Class initialization fills two static maps: one from eight setting
 * interfaces to the names of their implementation classes, and one from the root element name
 * serverSetting to the ServerSetting interface. Both maps go to the shared grammarInfo, which
 * every constructor passes to the base context. The create methods return fresh implementation
 * objects directly, while newInstance and the property methods defer to the base class.
 */
package com.seldatix.ir.common.setting.serversetting;

import com.seldatix.ir.common.setting.serversetting.impl.runtime.GrammarInfo;
import com.seldatix.ir.common.setting.serversetting.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory
	extends com.seldatix.ir.common.setting.serversetting.impl.runtime.DefaultJAXBContextImpl
{

	/**
	 * Keyed by interface Class and valued by implementation class name; an initial capacity of 16
	 * with load factor 0.75 gives a resize threshold of 12, so the eight entries put by the static
	 * block fit without a rehash.
	 */
	private static HashMap defaultImplementations = new HashMap(16, 0.75F);

	/**
	 * Maps the XML root element name to its interface; the static block adds a single entry, the
	 * name serverSetting with an empty namespace.
	 */
	private static HashMap rootTagMap = new HashMap();

	/**
	 * This initializer runs before the static block at the end of the class, so both maps are
	 * still empty when they are handed over here; the factory's own Class is resolved through the
	 * cached lookup rather than written directly.
	 */
	public static final GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, (ObjectFactory.objectFactoryClass == null?(ObjectFactory.objectFactoryClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ObjectFactory")):ObjectFactory.objectFactoryClass));

	/**
	 * Resolved by name when the class initializes; if that class cannot be found, lookupClass
	 * throws and initialization of ObjectFactory fails.
	 */
	public static final Class version = (ObjectFactory.jaxbVersionClass == null?(ObjectFactory.jaxbVersionClass = lookupClass("com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion")):ObjectFactory.jaxbVersionClass);

	/**
	 * Delegates unchanged to the base context.
	 */
	public Object newInstance(java.lang.Class javaContentInterface)
			throws JAXBException
	{
		return super.newInstance(javaContentInterface);
	}

	/**
	 * Property lookup and its failures come entirely from the base context.
	 */
	public Object getProperty(java.lang.String name)
			throws PropertyException
	{
		return super.getProperty(name);
	}

	/**
	 * Accepted names and values are decided by the base context, not here.
	 */
	public void setProperty(java.lang.String name, java.lang.Object value)
			throws PropertyException
	{
		super.setProperty(name, value);
	}

	/**
	 * Cached Class objects for the looked-up names; each stays null until its first lookup in a
	 * field initializer or the static block, after which the ternary reuses it instead of calling
	 * lookupClass again.
	 */
	static Class objectFactoryClass;

	static Class jaxbVersionClass;

	static Class jobSchedulerSettingTypeClass;

	static Class threadPoolSettingTypeClass;

	static Class serverSettingTypeClass;

	/**
	 * Needed twice in the static block, once for defaultImplementations and once for rootTagMap;
	 * the second use finds it already cached.
	 */
	static Class serverSettingClass;

	static Class basicTypeClass;

	static Class networkSettingTypeClass;

	static Class businessSettingTypeClass;

	static Class threadSettingTypeClass;

	// Loads a class by name; a missing class is reported as a linkage error.
	static Class lookupClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turning the checked exception into an Error lets field initializers and the static
			// block call this without a try; thrown during class initialization, it reaches
			// callers wrapped in ExceptionInInitializerError.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Each create method returns a new, independent implementation object; none of the bodies
	 * throws, despite the declared JAXBException.
	 */
	public com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType createServerSettingTypeJobSchedulerSettingType()
			throws JAXBException
	{
		return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl();
	}

	public com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType createServerSettingTypeThreadPoolSettingType()
			throws JAXBException
	{
		return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl();
	}

	public com.seldatix.ir.common.setting.serversetting.ServerSettingType createServerSettingType()
			throws JAXBException
	{
		return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl();
	}

	public com.seldatix.ir.common.setting.serversetting.ServerSetting createServerSetting()
			throws JAXBException
	{
		return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingImpl();
	}

	public com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType createServerSettingTypeBasicType()
			throws JAXBException
	{
		return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl();
	}

	public com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType createServerSettingTypeNetworkSettingType()
			throws JAXBException
	{
		return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl();
	}

	public com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType createServerSettingTypeBusinessSettingType()
			throws JAXBException
	{
		return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl();
	}

	public com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType createServerSettingTypeThreadSettingType()
			throws JAXBException
	{
		return new com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl();
	}

	public ObjectFactory() {
		// Every instance shares the one static grammarInfo, so the mappings are fixed per class,
		// not per factory object.
		super(grammarInfo);
	}

	static {
		// Implementation names are written with dots for nested classes, such as
		// ServerSettingTypeImpl.JobSchedulerSettingTypeImpl, while the interface lookups use the
		// binary $ form; the map stores the implementation names as plain strings.
		defaultImplementations.put((jobSchedulerSettingTypeClass == null?(jobSchedulerSettingTypeClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSettingType$JobSchedulerSettingType")):jobSchedulerSettingTypeClass), "com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl");
		defaultImplementations.put((threadPoolSettingTypeClass == null?(threadPoolSettingTypeClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSettingType$ThreadPoolSettingType")):threadPoolSettingTypeClass), "com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl");
		defaultImplementations.put((serverSettingTypeClass == null?(serverSettingTypeClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSettingType")):serverSettingTypeClass), "com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl");
		defaultImplementations.put((serverSettingClass == null?(serverSettingClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSetting")):serverSettingClass), "com.seldatix.ir.common.setting.serversetting.impl.ServerSettingImpl");
		defaultImplementations.put((basicTypeClass == null?(basicTypeClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSettingType$BasicType")):basicTypeClass), "com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl");
		defaultImplementations.put((networkSettingTypeClass == null?(networkSettingTypeClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSettingType$NetworkSettingType")):networkSettingTypeClass), "com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl");
		defaultImplementations.put((businessSettingTypeClass == null?(businessSettingTypeClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSettingType$BusinessSettingType")):businessSettingTypeClass), "com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl");
		defaultImplementations.put((threadSettingTypeClass == null?(threadSettingTypeClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSettingType$ThreadSettingType")):threadSettingTypeClass), "com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl");
		// A document whose root element is serverSetting in no namespace is matched to the
		// ServerSetting interface; other root names get no entry here.
		rootTagMap.put(new QName("", "serverSetting"), (serverSettingClass == null?(serverSettingClass = lookupClass("com.seldatix.ir.common.setting.serversetting.ServerSetting")):serverSettingClass));
	}
}
