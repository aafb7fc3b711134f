/*
 * Sets up the JAXB context for the extension-list binding and creates implementation objects for
 * its interfaces. Two static maps are filled in the static block: one maps content interfaces to
 * implementation class names, the other maps root element names to element interfaces. Static
 * fields initialize in textual order, so grammarInfo is built from these two map objects before
 * the static block puts any entries in them. Each constructed factory passes that one grammarInfo
 * to DefaultJAXBContextImpl. The create methods call the implementation constructors directly and
 * do not read either map.
 */
package com.seldatix.ir.common.setting.extensionlist;

public class ObjectFactory extends com.sun.tools.xjc.runtime.DefaultJAXBContextImpl {
    /**
     * Interface-to-implementation map whose values are class names as strings; it gets nine
     * distinct entries, which fit below the resize threshold of 16 × 0.75 = 12.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16, 0.75F);

    /**
     * Maps root element QNames, all in the empty namespace, to the element interface bound to
     * each; five entries are added below.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();

    /**
     * Shared by every ObjectFactory instance; it gets references to both maps before the static
     * block below has added anything to them.
     */
    public static final com.sun.tools.xjc.runtime.GrammarInfo grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(rootTagMap, defaultImplementations, (com.seldatix.ir.common.setting.extensionlist.ObjectFactory.class));
    /**
     * Refers to the JAXBVersion class of the impl package; the class literal alone does not
     * trigger that class's static initialization.
     */
    public static final Class version = (com.seldatix.ir.common.setting.extensionlist.impl.JAXBVersion.class);

    static {
        // Implementation classes are named by strings, so a typo or a renamed impl class is not
        // caught at compile time.
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.Start.class), "com.seldatix.ir.common.setting.extensionlist.impl.StartImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.ExtensionListType.class), "com.seldatix.ir.common.setting.extensionlist.impl.ExtensionListTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.Extension.class), "com.seldatix.ir.common.setting.extensionlist.impl.ExtensionImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.ExtensionType.class), "com.seldatix.ir.common.setting.extensionlist.impl.ExtensionTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.StopType.class), "com.seldatix.ir.common.setting.extensionlist.impl.StopTypeImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.ExtensionList.class), "com.seldatix.ir.common.setting.extensionlist.impl.ExtensionListImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.Argument.class), "com.seldatix.ir.common.setting.extensionlist.impl.ArgumentImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.Stop.class), "com.seldatix.ir.common.setting.extensionlist.impl.StopImpl");
        defaultImplementations.put((com.seldatix.ir.common.setting.extensionlist.StartType.class), "com.seldatix.ir.common.setting.extensionlist.impl.StartTypeImpl");
        // Only unqualified elements match these keys, because each QName has an empty namespace
        // URI; the *Type interfaces get no root tag.
        rootTagMap.put(new javax.xml.namespace.QName("", "extension"), (com.seldatix.ir.common.setting.extensionlist.Extension.class));
        rootTagMap.put(new javax.xml.namespace.QName("", "stop"), (com.seldatix.ir.common.setting.extensionlist.Stop.class));
        rootTagMap.put(new javax.xml.namespace.QName("", "argument"), (com.seldatix.ir.common.setting.extensionlist.Argument.class));
        rootTagMap.put(new javax.xml.namespace.QName("", "start"), (com.seldatix.ir.common.setting.extensionlist.Start.class));
        rootTagMap.put(new javax.xml.namespace.QName("", "extensionList"), (com.seldatix.ir.common.setting.extensionlist.ExtensionList.class));
    }

    /**
     * Every instance hands the same static grammarInfo to the superclass, so all factories
     * describe the same binding.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Adds nothing of its own; the new instance comes entirely from
     * DefaultJAXBContextImpl.newInstance.
     */
    public Object newInstance( Class javaContentInterface ) throws javax.xml.bind.JAXBException{
        return super.newInstance(javaContentInterface);
    }

    /**
     * Property lookup is left entirely to DefaultJAXBContextImpl.
     */
    public Object getProperty( String name ) throws javax.xml.bind.PropertyException {
        return super.getProperty(name);
    }

    /**
     * Property storage is left entirely to DefaultJAXBContextImpl.
     */
    public void setProperty( String name, Object value ) throws javax.xml.bind.PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Calls StartImpl directly instead of going through defaultImplementations, so editing that
     * map does not change what this method returns.
     */
    public com.seldatix.ir.common.setting.extensionlist.Start createStart() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.StartImpl();
    }

    public com.seldatix.ir.common.setting.extensionlist.ExtensionListType createExtensionListType() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.ExtensionListTypeImpl();
    }

    public com.seldatix.ir.common.setting.extensionlist.Extension createExtension() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.ExtensionImpl();
    }

    public com.seldatix.ir.common.setting.extensionlist.ExtensionType createExtensionType() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.ExtensionTypeImpl();
    }

    public com.seldatix.ir.common.setting.extensionlist.StopType createStopType() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.StopTypeImpl();
    }

    public com.seldatix.ir.common.setting.extensionlist.ExtensionList createExtensionList() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.ExtensionListImpl();
    }

    public com.seldatix.ir.common.setting.extensionlist.Argument createArgument() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.ArgumentImpl();
    }

    /**
     * Passes the value to the ArgumentImpl(String) constructor, so the argument carries its string
     * from the moment it is created.
     */
    public com.seldatix.ir.common.setting.extensionlist.Argument createArgument( String value ) throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.ArgumentImpl(value);
    }

    public com.seldatix.ir.common.setting.extensionlist.Stop createStop() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.StopImpl();
    }

    public com.seldatix.ir.common.setting.extensionlist.StartType createStartType() throws javax.xml.bind.JAXBException {
        return new com.seldatix.ir.common.setting.extensionlist.impl.StartTypeImpl();
    }
}
