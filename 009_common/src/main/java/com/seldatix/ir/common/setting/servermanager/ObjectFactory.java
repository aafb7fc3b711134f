package com.seldatix.ir.common.setting.servermanager;

import com.seldatix.ir.common.setting.servermanager.impl.LogSettingImpl;
import com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.NetworkImpl;
import com.seldatix.ir.common.setting.servermanager.impl.NetworkTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.RuntimeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.ServerImpl;
import com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingImpl;
import com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.ServerTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.SettingImpl;
import com.seldatix.ir.common.setting.servermanager.impl.SettingTypeImpl;
import com.seldatix.ir.common.setting.servermanager.impl.runtime.DefaultJAXBContextImpl;
import com.seldatix.ir.common.setting.servermanager.impl.runtime.GrammarInfo;
import com.seldatix.ir.common.setting.servermanager.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * servermanager 설정 객체를 생성하는 팩토리
 * 
 */
@SuppressWarnings("serial")
public class ObjectFactory extends DefaultJAXBContextImpl {


    public final static GrammarInfo grammarInfo;

    /**
     *  jaxb 버전 정보
     *  com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion 클래스로 구성됨
     */
    public final static Class version;

    /** Map from 'root element names' to 'content interface classes'. */
    private static HashMap rootTagMap;

    /** Map from 'interface classes' to their implementation class names. */
    private static HashMap defaultImplementations;

    static {
        // Both maps are created before grammarInfo, because they are passed to its constructor.
        rootTagMap = new HashMap();
        // Capacity 17 at load factor 0.75 leaves room for the twelve interfaces below without a
        // resize.
        defaultImplementations = new HashMap(17,0.75F);
        grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, com.seldatix.ir.common.setting.servermanager.ObjectFactory.class);
        version = com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion.class;
        // The index of each class in this array is what the two maps below refer to. Reordering
        // the array without changing every clist[n] would pair interfaces with the wrong
        // implementation or tag.
        Class clist[] = new Class[] {
            com.seldatix.ir.common.setting.servermanager.Server.class,
            com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType.class,
            com.seldatix.ir.common.setting.servermanager.NetworkType.class,
            com.seldatix.ir.common.setting.servermanager.LogSetting.class,
            com.seldatix.ir.common.setting.servermanager.Runtime.class,
            com.seldatix.ir.common.setting.servermanager.ServerType.class,
            com.seldatix.ir.common.setting.servermanager.Setting.class,
            com.seldatix.ir.common.setting.servermanager.SettingType.class,
            com.seldatix.ir.common.setting.servermanager.LogSettingType.class,
            com.seldatix.ir.common.setting.servermanager.ServerManagerSetting.class,
            com.seldatix.ir.common.setting.servermanager.Network.class,
            com.seldatix.ir.common.setting.servermanager.RuntimeType.class
        };
        // Each content interface maps to the fully qualified name of its implementation class. The
        // names must match the classes that the create methods instantiate.
        defaultImplementations.put(clist[0],
            "com.seldatix.ir.common.setting.servermanager.impl.ServerImpl");
        defaultImplementations.put(clist[1],
            "com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingTypeImpl");
        defaultImplementations.put(clist[2],
            "com.seldatix.ir.common.setting.servermanager.impl.NetworkTypeImpl");
        defaultImplementations.put(clist[3],
            "com.seldatix.ir.common.setting.servermanager.impl.LogSettingImpl");
        defaultImplementations.put(clist[4],
            "com.seldatix.ir.common.setting.servermanager.impl.RuntimeImpl");
        defaultImplementations.put(clist[5],
            "com.seldatix.ir.common.setting.servermanager.impl.ServerTypeImpl");
        defaultImplementations.put(clist[6],
            "com.seldatix.ir.common.setting.servermanager.impl.SettingImpl");
        defaultImplementations.put(clist[7],
            "com.seldatix.ir.common.setting.servermanager.impl.SettingTypeImpl");
        defaultImplementations.put(clist[8],
            "com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl");
        defaultImplementations.put(clist[9],
            "com.seldatix.ir.common.setting.servermanager.impl.ServerManagerSettingImpl");
        defaultImplementations.put(clist[10],
            "com.seldatix.ir.common.setting.servermanager.impl.NetworkImpl");
        defaultImplementations.put(clist[11],
            "com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl");
        // Only the six element interfaces are registered as root tags, all in the empty namespace.
        // The *Type interfaces can never be the root of a document.
        rootTagMap.put(new QName("","serverManagerSetting"), clist[9]);
        rootTagMap.put(new QName("","runtime"), clist[4]);
        rootTagMap.put(new QName("","logSetting"), clist[3]);
        rootTagMap.put(new QName("","setting"), clist[6]);
        rootTagMap.put(new QName("","server"), clist[0]);
        rootTagMap.put(new QName("","network"), clist[10]);
    }

    /**
     * Every instance shares the single static grammarInfo built above.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * These three overrides only delegate to DefaultJAXBContextImpl. The property names accepted
     * are those of the parent.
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
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.Server
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.Server</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.Server
     */
    public Server createServer()
        throws JAXBException
    {
        // The create methods build their implementation directly with new and never consult
        // defaultImplementations. An implementation class that is renamed must be changed both
        // here and in the map.
        return new ServerImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType
     */
    public ServerManagerSettingType createServerManagerSettingType()
        throws JAXBException
    {
        return new ServerManagerSettingTypeImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.NetworkType
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.NetworkType</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.NetworkType
     */
    public NetworkType createNetworkType()
        throws JAXBException
    {
        return new NetworkTypeImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.LogSetting
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.LogSetting</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.LogSetting
     */
    public LogSetting createLogSetting()
        throws JAXBException
    {
        // Returns the element form. Use createLogSettingType for content assigned through
        // ServerManagerSettingType.setLogSetting.
        return new LogSettingImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.Runtime
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.Runtime</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.Runtime
     */
    public Runtime createRuntime()
        throws JAXBException
    {
        return new RuntimeImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.ServerType
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.ServerType</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.ServerType
     */
    public ServerType createServerType()
        throws JAXBException
    {
        return new ServerTypeImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.Setting
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.Setting</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.Setting
     */
    public Setting createSetting()
        throws JAXBException
    {
        return new SettingImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.SettingType
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.SettingType</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.SettingType
     */
    public SettingType createSettingType()
        throws JAXBException
    {
        return new SettingTypeImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.LogSettingType
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.LogSettingType</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.LogSettingType
     */
    public LogSettingType createLogSettingType()
        throws JAXBException
    {
        return new LogSettingTypeImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.ServerManagerSetting
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.ServerManagerSetting</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.ServerManagerSetting
     */
    public ServerManagerSetting createServerManagerSetting()
        throws JAXBException
    {
        // Root element matching the "serverManagerSetting" tag.
        return new ServerManagerSettingImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.Network
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.Network</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.Network
     */
    public Network createNetwork()
        throws JAXBException
    {
        return new NetworkImpl();
    }

    /**
     * 
     * @return
     *     com.seldatix.ir.common.setting.servermanager.RuntimeType
     * @throws JAXBException
     *     if an error was encountered while creating the <CODE>com.seldatix.ir.common.setting.servermanager.RuntimeType</CODE> object.
     * @see com.seldatix.ir.common.setting.servermanager.RuntimeType
     */
    public RuntimeType createRuntimeType()
        throws JAXBException
    {
        // Same pattern as the other create methods: a fresh empty object with no fields set.
        return new RuntimeTypeImpl();
    }

}
