/*
 * Acts as the JAXB context and object factory for the broker settings schema, built on the xjc
 * runtime's DefaultJAXBContextImpl. A static initializer builds a GrammarInfo over two class-level
 * maps: one from each content interface to its implementation class name, and one from root
 * element names to interfaces. The same initializer then fills both maps. The constructor hands
 * that grammar to the superclass, while the create methods construct the implementation classes
 * directly with new.
 */
package com.seldatix.ir.common.setting.broker;

import com.seldatix.ir.common.setting.broker.impl.BrokerImpl;
import com.seldatix.ir.common.setting.broker.impl.BrokerSettingImpl;
import com.seldatix.ir.common.setting.broker.impl.BrokerSettingTypeImpl;
import com.seldatix.ir.common.setting.broker.impl.BrokerTypeImpl;
import com.seldatix.ir.common.setting.broker.impl.CollectionImpl;
import com.seldatix.ir.common.setting.broker.impl.CollectionTypeImpl;
import com.seldatix.ir.common.setting.broker.impl.JAXBVersion;
import com.seldatix.ir.common.setting.broker.impl.NetworkImpl;
import com.seldatix.ir.common.setting.broker.impl.NetworkTypeImpl;
import com.seldatix.ir.common.setting.broker.impl.ServerImpl;
import com.seldatix.ir.common.setting.broker.impl.ServerTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory
	extends DefaultJAXBContextImpl
{

	/**
	 * Maps each of the ten content interfaces to the fully qualified name of its implementation
	 * class in the impl package.
	 */
	private static HashMap defaultImplementations = new HashMap( 16, 0.75f );
	/**
	 * Maps the five unqualified root element names, all in the empty namespace, to the interface
	 * each one is bound to.
	 */
	private static HashMap rootTagMap = new HashMap();
	public static final GrammarInfo grammarInfo;
	public static final Class version;

	static
	{
		grammarInfo = new GrammarInfoImpl( ObjectFactory.rootTagMap, ObjectFactory.defaultImplementations, ObjectFactory.class );
		version = JAXBVersion.class;
		// The maps are filled after GrammarInfoImpl is constructed, but still inside this static
		// initializer, so they are complete before any ObjectFactory constructor runs.
		defaultImplementations.put( Server.class, "com.seldatix.ir.common.setting.broker.impl.ServerImpl" );
		defaultImplementations.put( BrokerType.class, "com.seldatix.ir.common.setting.broker.impl.BrokerTypeImpl" );
		defaultImplementations.put( BrokerSetting.class, "com.seldatix.ir.common.setting.broker.impl.BrokerSettingImpl" );
		defaultImplementations.put( ServerType.class, "com.seldatix.ir.common.setting.broker.impl.ServerTypeImpl" );
		defaultImplementations.put( Collection.class, "com.seldatix.ir.common.setting.broker.impl.CollectionImpl" );
		defaultImplementations.put( NetworkType.class, "com.seldatix.ir.common.setting.broker.impl.NetworkTypeImpl" );
		defaultImplementations.put( Broker.class, "com.seldatix.ir.common.setting.broker.impl.BrokerImpl" );
		defaultImplementations.put( CollectionType.class, "com.seldatix.ir.common.setting.broker.impl.CollectionTypeImpl" );
		defaultImplementations.put( Network.class, "com.seldatix.ir.common.setting.broker.impl.NetworkImpl" );
		defaultImplementations.put( BrokerSettingType.class, "com.seldatix.ir.common.setting.broker.impl.BrokerSettingTypeImpl" );
		rootTagMap.put( new QName( "", "brokerSetting" ), BrokerSetting.class );
		rootTagMap.put( new QName( "", "collection" ), Collection.class );
		rootTagMap.put( new QName( "", "server" ), Server.class );
		rootTagMap.put( new QName( "", "broker" ), Broker.class );
		rootTagMap.put( new QName( "", "network" ), Network.class );
	}

	public ObjectFactory()
	{
		// Every instance shares the one static grammarInfo.
		super(grammarInfo);
	}

	/**
	 * newInstance, getProperty and setProperty only delegate to the superclass and add no
	 * behaviour of their own.
	 */
	public Object newInstance(Class javaContentInterface)
		throws JAXBException
	{
		return super.newInstance(javaContentInterface);
	}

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

	/**
	 * Each create method returns a new implementation object directly, without consulting
	 * defaultImplementations.
	 */
	public Server createServer()
		throws JAXBException
	{
		return new ServerImpl();
	}

	public BrokerType createBrokerType()
		throws JAXBException
	{
		return new BrokerTypeImpl();
	}

	public BrokerSetting createBrokerSetting()
		throws JAXBException
	{
		return new BrokerSettingImpl();
	}

	public ServerType createServerType()
		throws JAXBException
	{
		return new ServerTypeImpl();
	}

	public Collection createCollection()
		throws JAXBException
	{
		return new CollectionImpl();
	}

	public NetworkType createNetworkType()
		throws JAXBException
	{
		return new NetworkTypeImpl();
	}

	public Broker createBroker()
		throws JAXBException
	{
		return new BrokerImpl();
	}

	public CollectionType createCollectionType()
		throws JAXBException
	{
		return new CollectionTypeImpl();
	}

	public Network createNetwork()
		throws JAXBException
	{
		return new NetworkImpl();
	}

	public BrokerSettingType createBrokerSettingType()
		throws JAXBException
	{
		return new BrokerSettingTypeImpl();
	}

}
