/*
 * Serves as the JAXB context and factory for the mailReporterSetting binding. Static
 * initialization loads the interface classes by name and maps each interface to the name of its
 * implementation class. It also maps the root element name to the MailReporterSetting interface.
 * grammarInfo bundles both maps with this factory's class, and the constructor passes it to
 * DefaultJAXBContextImpl. The create methods build implementation objects directly, while
 * newInstance and the property methods defer to the base context.
 */
package com.seldatix.ir.common.setting.mailreporter;

import com.sun.tools.xjc.runtime.DefaultJAXBContextImpl;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Interface class to implementation class name; it holds two entries after the static blocks
     * run.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16,0.75f);

    /**
     * Root element name to interface class; its one entry is mailReporterSetting in no namespace.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();

    /**
     * Class caches. Each ternary below loads its class on first use and reuses it afterwards, so
     * mailReporterSettingClass is loaded once though it appears in two places.
     */
    static java.lang.Class objectFactoryClass;

    static java.lang.Class jaxbVersionClass;

    static java.lang.Class mailReporterSettingTypeClass;

    static java.lang.Class mailReporterSettingClass;

    public static final com.sun.tools.xjc.runtime.GrammarInfo grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(rootTagMap,defaultImplementations, (objectFactoryClass == null)?(objectFactoryClass=classForName("com.seldatix.ir.common.setting.mailreporter.ObjectFactory")):objectFactoryClass);

    public static final java.lang.Class version = (jaxbVersionClass == null)?(jaxbVersionClass=classForName("com.seldatix.ir.common.setting.mailreporter.impl.JAXBVersion")):jaxbVersionClass;

    static {
        defaultImplementations.put(((mailReporterSettingTypeClass == null)?(mailReporterSettingTypeClass=classForName("com.seldatix.ir.common.setting.mailreporter.MailReporterSettingType")):mailReporterSettingTypeClass), "com.seldatix.ir.common.setting.mailreporter.impl.MailReporterSettingTypeImpl");
        defaultImplementations.put(((mailReporterSettingClass == null)?(mailReporterSettingClass=classForName("com.seldatix.ir.common.setting.mailreporter.MailReporterSetting")):mailReporterSettingClass), "com.seldatix.ir.common.setting.mailreporter.impl.MailReporterSettingImpl");
    }

    static {
        rootTagMap.put(new javax.xml.namespace.QName("","mailReporterSetting"), (mailReporterSettingClass == null)?(mailReporterSettingClass=classForName("com.seldatix.ir.common.setting.mailreporter.MailReporterSetting")):mailReporterSettingClass);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked error, so
     * the helper can be called from the static field initializers and static blocks above.
     */
    private static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Every context created here shares the same static grammarInfo.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    public java.lang.Object newInstance( final java.lang.Class javaContentInterface)
        throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public java.lang.Object getProperty( final java.lang.String name)
        throws PropertyException {
        return super.getProperty(name);
    }

    public void setProperty( final java.lang.String name,final java.lang.Object value)
        throws PropertyException {
            super.setProperty(name, value);
    }

    /**
     * Builds the implementation with new rather than through the defaultImplementations map.
     */
    public com.seldatix.ir.common.setting.mailreporter.MailReporterSettingType createMailReporterSettingType()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.mailreporter.impl.MailReporterSettingTypeImpl();
    }

    public com.seldatix.ir.common.setting.mailreporter.MailReporterSetting createMailReporterSetting()
        throws JAXBException {
        return new com.seldatix.ir.common.setting.mailreporter.impl.MailReporterSettingImpl();
    }

}
