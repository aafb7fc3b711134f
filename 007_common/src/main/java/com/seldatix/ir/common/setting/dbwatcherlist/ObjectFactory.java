package com.seldatix.ir.common.setting.dbwatcherlist;

import com.seldatix.ir.common.setting.dbwatcherlist.impl.DbWatcherListImpl;
import com.seldatix.ir.common.setting.dbwatcherlist.impl.DbWatcherListTypeImpl;
import com.seldatix.ir.common.setting.dbwatcherlist.impl.ElementImpl;
import com.seldatix.ir.common.setting.dbwatcherlist.impl.ElementTypeImpl;
import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;
import com.sun.tools.xjc.runtime.GrammarInfo;
import com.sun.tools.xjc.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * This is the object factory class.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

    // --------------------------------------------------------------
    // Static initializers
    private static HashMap defaultImplementations = new HashMap(16,0.75f);
    /**
     * Maps a root tag QName to its content interface. Like defaultImplementations, this map is
     * handed to GrammarInfoImpl by the first static block while it is still empty. The later
     * static blocks fill both maps during the same class initialization.
     */
    private static HashMap rootTagMap = new HashMap();

    /**
     * Class objects loaded by name, kept so that each interface goes through Class.forName at most
     * once. A block that finds a value already set reuses it.
     */
    static Class cachedObjectFactoryClass;
    static Class cachedJaxbVersionClass;
    static Class cachedDbWatcherListClass;
    static Class cachedDbWatcherListTypeClass;
    static Class cachedElementClass;
    static Class cachedElementTypeClass;

    public static final GrammarInfo grammarInfo;

    static{
        Class factoryClass = cachedObjectFactoryClass;
        // Static fields start as null and nothing assigns this one earlier, so the lookup by name
        // always runs here.
        if(factoryClass==null) {
            try{
                factoryClass = Class.forName("com.seldatix.ir.common.setting.dbwatcherlist.ObjectFactory");
            }catch( ClassNotFoundException e){
                // A static initializer cannot throw the checked ClassNotFoundException, so it is
                // rethrown as an Error. ObjectFactory then fails to initialize, and every later
                // use of the class fails too.
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedObjectFactoryClass = factoryClass;
        }
        // A single GrammarInfo is shared by every ObjectFactory instance.
        grammarInfo = new GrammarInfoImpl( rootTagMap, defaultImplementations, factoryClass );
    }

    /** Create a new instance of this class. */
    public ObjectFactory() { super(grammarInfo); }

    /**
     * Create an instance of the specified Java content interface.
     * 
     * @param javaContentInterface
     *      the Class object of the javacontent interface to instantiate
     * @return
     *      a new instance
     * @throws JAXBException
     *      if an error occurs
     */
    public Object newInstance( Class javaContentInterface)
        throws JAXBException 
    {
        return super.newInstance( javaContentInterface);
    }

    /**
     * Get the specified property. This method can only be
     * used to get the provider specific properties.
     * Attempting to get an undefined property will result
     * in a PropertyException being thrown.
     * 
     * @param name
     *      the name of the property to retrive
     * @return
     *      the value of the requested property
     * @throws PropertyException
     *      when there is an error retrieving the given property or value
     */
    public Object getProperty( String name)
        throws PropertyException 
    {
        return super.getProperty( name);
    }

    /**
     * Set the specified property. This method can only be
     * used to set the provider specific properties.
     * Attempting to set an undefined property will result
     * in a PropertyException being thrown.
     * 
     * @param name
     *      the name of the property to retrive
     * @param value
     *      the value of the property to be set
     * @throws PropertyException
     *      when there is an error processing the given property or value
     */
    public void setProperty( String name, Object value)
        throws PropertyException 
    {
        super.setProperty( name, value);
    }


    // --------------------------------------------------------------
    // factory methods
    // --------------------------------------------------------------

    /**
     * Create a new instance of the specified Java Content Interface interface.
     * 
     * @return
     *      always return a non-null valid object.
     */
    public DbWatcherList createDbWatcherList() throws JAXBException {
        // Each call returns a new object; instances are not cached or shared.
        return new DbWatcherListImpl();
    }

    /**
     * Create a new instance of the specified Java Content Interface interface.
     * 
     * @return
     *      always return a non-null valid object.
     */
    public DbWatcherListType createDbWatcherListType() throws JAXBException {
        return new DbWatcherListTypeImpl();
    }

    /**
     * Create a new instance of the specified Java Content Interface interface.
     * 
     * @return
     *      always return a non-null valid object.
     */
    public Element createElement() throws JAXBException {
        return new ElementImpl();
    }

    /**
     * Create a new instance of the specified Java Content Interface interface.
     * 
     * @return
     *      always return a non-null valid object.
     */
    public ElementType createElementType() throws JAXBException {
        return new ElementTypeImpl();
    }

    // --------------------------------------------------------------
    // static stuff

    /**
     * @see com.seldatix.ir.common.setting.dbwatcherlist.impl.JAXBVersion
     */
    public static final Class version;

    static{
        Class jaxbVer = cachedJaxbVersionClass;
        if(jaxbVer==null) {
            try{
                // If JAXBVersion is missing, the initialization of ObjectFactory itself fails.
                jaxbVer = Class.forName("com.seldatix.ir.common.setting.dbwatcherlist.impl.JAXBVersion");
            }catch( ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedJaxbVersionClass = jaxbVer;
        }
        version = jaxbVer;
    }

    // this section is used to register default implementations for the plug in mechanism.
    static{
        
        // Java Content Interface <-> Implementation classes
        
        
        Class x = cachedDbWatcherListClass;
        if(x==null) {
            try{
                x=Class.forName("com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedDbWatcherListClass = x;
        }
        // Keys are the Class objects of the content interfaces. Values are implementation class
        // names as strings, so the implementation classes themselves are not loaded here.
        defaultImplementations.put( x, "com.seldatix.ir.common.setting.dbwatcherlist.impl.DbWatcherListImpl");
        
        
        
        x = cachedDbWatcherListTypeClass;
        if(x==null) {
            try{
                x=Class.forName("com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherListType");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedDbWatcherListTypeClass = x;
        }
        defaultImplementations.put( x, "com.seldatix.ir.common.setting.dbwatcherlist.impl.DbWatcherListTypeImpl");
        
        
        
        x = cachedElementClass;
        if(x==null) {
            try{
                x=Class.forName("com.seldatix.ir.common.setting.dbwatcherlist.Element");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedElementClass = x;
        }
        defaultImplementations.put( x, "com.seldatix.ir.common.setting.dbwatcherlist.impl.ElementImpl");
        
        
        
        x = cachedElementTypeClass;
        if(x==null) {
            try{
                x=Class.forName("com.seldatix.ir.common.setting.dbwatcherlist.ElementType");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedElementTypeClass = x;
        }
        defaultImplementations.put( x, "com.seldatix.ir.common.setting.dbwatcherlist.impl.ElementTypeImpl");
        
    }

    // local name -> class object table.
    static{
    	// The previous static block has already set cachedElementClass, so no second Class.forName
    	// happens here.
    	Class x = cachedElementClass;
    	if(x==null) {
            try{
                x=Class.forName("com.seldatix.ir.common.setting.dbwatcherlist.Element");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedElementClass = x;
        }
        // The empty namespace URI means only an unqualified element tag matches. A namespaced tag
        // with the same local name is not a root.
        rootTagMap.put(new QName("","element"), x);
        
        
    	x = cachedDbWatcherListClass;
    	if(x==null) {
            try{
                x=Class.forName("com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedDbWatcherListClass = x;
        }
        // Only element and dbWatcherList are root tags. The two Type interfaces have registered
        // implementations but no root tag.
        rootTagMap.put(new QName("","dbWatcherList"), x);
        
    }
    
}
