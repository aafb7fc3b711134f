/*
 * Binds two optional integer settings, a data retention period and an upload period, to and from
 * XML attributes through the JAXB runtime. The inner Unmarshaller is a state machine driven by
 * SAX-style callbacks: it reads the attribute named "dataRetentionPeriod" and then "uploadPeriod",
 * and then gives control back to the parent handler. Each value is stored with a has_ flag. The
 * getters use that flag to choose between the stored value and a fixed default, and
 * serializeAttributes uses it to decide whether to write the attribute at all. Class lookups and
 * the schema used for validation are resolved lazily and cached in static fields.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.QueryLogStatsSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds both settings as a value plus a presence flag, so that an unset setting and an explicitly
 * stored value can be told apart.
 */
public class QueryLogStatsSettingTypeImpl implements QueryLogStatsSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set to true only after a successful parse or a setter call, and never cleared anywhere here.
     * While it is false, getDataRetentionPeriod returns its default and serializeAttributes skips
     * the attribute.
     */
    protected boolean has_DataRetentionPeriod;
    protected int _DataRetentionPeriod;
    /**
     * Presence flag for the upload period. It follows the same rules as has_DataRetentionPeriod.
     */
    protected boolean has_UploadPeriod;
    protected int _UploadPeriod;
    /**
     * Assigned once in the static initializer below to the resolved JAXBVersion class, so loading
     * this class fails early if that class cannot be found.
     */
    public final static Class version;
    /**
     * Cached by createRawValidator on its first call and shared by every instance afterwards.
     */
    private static Grammar schemaFragment;
    
    static {
        // Reuses the cached class when one exists; otherwise it looks the class up by name and
        // stores it in jaxbVersionClass for later use.
        Class theClass = QueryLogStatsSettingTypeImpl.jaxbVersionClass;
        if (theClass == null)
        {
            try
            {
                theClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JAXBVersion");
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                // Turns the checked lookup failure into a linkage error, because a static
                // initializer cannot throw checked exceptions.
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            QueryLogStatsSettingTypeImpl.jaxbVersionClass = theClass;
        }
        version = theClass;
    }

    /**
     * Lazily resolves the bound interface and caches it in primaryInterfaceClass. It follows the
     * same steps as getPrimaryInterface and shares its cache.
     */
    private final static Class PRIMARY_INTERFACE_CLASS()
    {
        Class theClass = primaryInterfaceClass;
        if (theClass == null)
        {
            try
            {
                theClass = Class.forName("com.seldatix.ir.common.setting.log.QueryLogStatsSettingType");
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            primaryInterfaceClass = theClass;
        }
        return theClass;
    }
    
    /**
     * Walks through states 0 to 6. State 0 tries dataRetentionPeriod. States 1 and 2 mean that
     * attribute's value and end are pending. State 3 tries uploadPeriod, and states 4 and 5 are
     * its counterparts. State 6 means this element is finished and the event is passed back to the
     * parent.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-------");
        }

        /**
         * Builds the handler through the public constructor first and then overrides the starting
         * state, so the handler can resume partway through the attribute sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        /**
         * Lets the runtime link this handler to the enclosing object that it fills.
         */
        public Object owner()
        {
            return QueryLogStatsSettingTypeImpl.this;
        }

        /**
         * A child element ends the attribute phase. Any attribute still unread is taken straight
         * from the context, moving through states 0, 3 and 6, and then the element is handed to
         * the parent. Example: with only uploadPeriod present, state 0 finds nothing and moves to
         * 3, state 3 consumes the attribute and moves to 6, and then the parent takes over.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while(true)
            {
                switch(state)
                {
                case 0:
                {
                    // A negative index means the attribute is absent. The attribute is then simply
                    // skipped, because both attributes are optional.
                    int $___ai = context.getAttribute("", "dataRetentionPeriod");
                    if($___ai >= 0)
                    {
                        String $value = context.eatAttribute($___ai);
                        eatText1($value);
                        state = 3;
                        continue;
                    }
                    state = 3;
                    continue;
                }
                case 3:
                {
                    int $___ai = context.getAttribute("", "uploadPeriod");
                    if($___ai >= 0)
                    {
                        String $value = context.eatAttribute($___ai);
                        eatText2($value);
                        state = 6;
                        continue;
                    }
                    state = 6;
                    continue;
                }
                case 6:
                    // Every attribute has now been handled, so the parent handler must process
                    // this event instead.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                default:
                    // Only states 1, 2, 4 and 5 reach this branch, which means an element arrived
                    // while an attribute value or attribute end was still pending. The base class
                    // handles that case.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }
        }

        /**
         * Trims and collapses whitespace before parsing, so a value such as " 30 " becomes 30.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try
            {
                QueryLogStatsSettingTypeImpl.this._DataRetentionPeriod = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                // The flag is set only after parseInt succeeds. A malformed value leaves the
                // previous value and flag as they were.
                QueryLogStatsSettingTypeImpl.this.has_DataRetentionPeriod = true;
            }
            catch(Exception e)
            {
                // Passes conversion failures to the runtime's error handling instead of throwing
                // them directly from here.
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try
            {
                QueryLogStatsSettingTypeImpl.this._UploadPeriod = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                QueryLogStatsSettingTypeImpl.this.has_UploadPeriod = true;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * The end of this element also ends the attribute phase. It uses the same fall-through
         * through states 0, 3 and 6 as enterElement, and then hands the event to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while(true)
            {
                switch(state)
                {
                case 0:
                {
                    int $___ai = context.getAttribute("", "dataRetentionPeriod");
                    if($___ai >= 0)
                    {
                        String $value = context.eatAttribute($___ai);
                        eatText1($value);
                        state = 3;
                        continue;
                    }
                    state = 3;
                    continue;
                }
                case 3:
                {
                    int $___ai = context.getAttribute("", "uploadPeriod");
                    if($___ai >= 0)
                    {
                        String $value = context.eatAttribute($___ai);
                        eatText2($value);
                        state = 6;
                        continue;
                    }
                    state = 6;
                    continue;
                }
                case 6:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        /**
         * This is the only route into states 1 and 4, where handleText consumes the attribute's
         * value. The attributes are expected in this order: dataRetentionPeriod first, then
         * uploadPeriod.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while(true)
            {
                switch(state)
                {
                case 0:
                    // Names are compared by reference, which relies on the runtime passing the
                    // same String instances as these literals.
                    if("dataRetentionPeriod" == ___local && "" == ___uri)
                    {
                        state = 1;
                        return;
                    }
                    // Any other attribute means dataRetentionPeriod will not come, so the state
                    // advances and the next case checks for uploadPeriod.
                    state = 3;
                    continue;
                case 3:
                    if("uploadPeriod" == ___local && "" == ___uri)
                    {
                        state = 4;
                        return;
                    }
                    state = 6;
                    continue;
                case 6:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        /**
         * States 2 and 5 close the attribute whose text has just been read, moving on to states 3
         * and 6. Any other attribute end in those states, and every case that breaks, goes to the
         * base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while(true)
            {
                switch(state)
                {
                case 0:
                {
                    int $___ai = context.getAttribute("", "dataRetentionPeriod");
                    if($___ai >= 0)
                    {
                        String $value = context.eatAttribute($___ai);
                        eatText1($value);
                        state = 3;
                        continue;
                    }
                    state = 3;
                    continue;
                }
                // Reached after handleText has stored the retention value in state 1.
                case 2:
                    if("dataRetentionPeriod" == ___local && "" == ___uri)
                    {
                        state = 3;
                        return;
                    }
                    break;
                case 3:
                {
                    int $___ai = context.getAttribute("", "uploadPeriod");
                    if($___ai >= 0)
                    {
                        String $value = context.eatAttribute($___ai);
                        eatText2($value);
                        state = 6;
                        continue;
                    }
                    state = 6;
                    continue;
                }
                case 5:
                    if("uploadPeriod" == ___local && "" == ___uri)
                    {
                        state = 6;
                        return;
                    }
                    break;
                case 6:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    break;
                }
                // Only the cases that break reach this point: states 2 or 5 with a non-matching
                // name, or an unknown state.
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Character data either fills a pending attribute in states 1 and 4, or first completes
         * the attribute phase and then goes to the parent in state 6.
         */
        public void handleText(String value)
            throws SAXException
        {
            try
            {
                while(true)
                {
                    switch(state)
                    {
                    case 0:
                    {
                        int $___ai = context.getAttribute("", "dataRetentionPeriod");
                        if($___ai >= 0)
                        {
                            String $value = context.eatAttribute($___ai);
                            eatText1($value);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    }
                    // The text is the dataRetentionPeriod value. The state moves to 2 to wait for
                    // leaveAttribute.
                    case 1:
                        eatText1(value);
                        state = 2;
                        return;
                    case 3:
                    {
                        int $___ai = context.getAttribute("", "uploadPeriod");
                        if($___ai >= 0)
                        {
                            String $value = context.eatAttribute($___ai);
                            eatText2($value);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    }
                    // The text is the uploadPeriod value. The state moves to 5 to wait for
                    // leaveAttribute.
                    case 4:
                        eatText2(value);
                        state = 5;
                        return;
                    case 6:
                        revertToParentFromText(value);
                        return;
                    // Text in states 2 and 5 is ignored.
                    default:
                        return;
                    }
                }
            }
            catch(RuntimeException e)
            {
                // Runtime failures that occur while processing text are reported through the
                // handler, together with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }
    }


    /**
     * Returns the stored value once one has been parsed or set. Otherwise it parses the literal
     * "-62" and returns that, without storing it or setting the flag.
     */
    public int getDataRetentionPeriod()
    {
        if(!has_DataRetentionPeriod)
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("-62"));
        else
            return _DataRetentionPeriod;
    }

    /**
     * Setting any value, including zero or a negative number, marks it as present, so
     * serializeAttributes will write it.
     */
    public void setDataRetentionPeriod(int value)
    {
        _DataRetentionPeriod = value;
        has_DataRetentionPeriod = true;
    }

    /**
     * Returns the stored value once it is present. Otherwise it returns the literal "5" after
     * parsing, without storing it.
     */
    public int getUploadPeriod()
    {
        if(!has_UploadPeriod)
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("5"));
        else
            return _UploadPeriod;
    }

    /**
     * Like setDataRetentionPeriod, this stores the value and marks it present so that it is
     * serialized.
     */
    public void setUploadPeriod(int value)
    {
        _UploadPeriod = value;
        has_UploadPeriod = true;
    }

    /**
     * Each call returns a new handler that starts in state 0 and writes into this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * Writes nothing, because both settings are written as attributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes only the values marked as present, dataRetentionPeriod before uploadPeriod. Defaults
     * reported by the getters are never written.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if(has_DataRetentionPeriod)
        {
            context.startAttribute("", "dataRetentionPeriod");
            
            try
            {
                // printInt turns the int into its decimal lexical form, so 30 is written as "30".
                context.text(DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            
            context.endAttribute();
        }
        if(has_UploadPeriod)
        {
            context.startAttribute("", "uploadPeriod");
            
            try
            {
                context.text(DatatypeConverter.printInt(_UploadPeriod), "UploadPeriod");
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            
            // Closes the attribute whether or not the print conversion failed, so every
            // startAttribute is matched.
            context.endAttribute();
        }
    }

    /**
     * Writes nothing, because no namespace URIs are declared here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }


    /**
     * Static cache filled by the static initializer. It has no initializer of its own, so class
     * initialization does not reset it.
     */
    static Class jaxbVersionClass;

    /**
     * Returns the bound interface. It resolves the interface by name on the first call and then
     * reads it from the cache that PRIMARY_INTERFACE_CLASS also uses.
     */
    public Class getPrimaryInterface()
    {
        Class theClass = primaryInterfaceClass;
        if (theClass == null)
        {
            try
            {
                theClass = Class.forName("com.seldatix.ir.common.setting.log.QueryLogStatsSettingType");
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            primaryInterfaceClass = theClass;
        }
        return theClass;
    }

    /**
     * Deserializes the schema fragment only the first time it is needed, then wraps the cached
     * grammar in a new declaration on every call.
     */
    public DocumentDeclaration createRawValidator()
    {
        if(schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Shared cache for the interface class. It starts as null and is filled by the first lookup.
     */
    static Class primaryInterfaceClass;
}
