/*
 * Holds a query-log settings record whose twelve values travel as unqualified XML attributes, and
 * converts it to and from XML through the XJC runtime. Each boolean or int value sits in a
 * primitive field paired with a has_ flag, while each string value uses null to mean unset;
 * getters substitute a fixed default for unset values, and serializeAttributes writes only values
 * that are set. Reading goes through the inner Unmarshaller, a state machine that visits the
 * attributes in a fixed alphabetical order and converts each text through one of the eatText
 * methods straight into the enclosing object's fields. When the attributes are done, it hands
 * control back to the parent handler. createRawValidator supplies a grammar-backed validator whose
 * grammar is built once and kept in a static field shared by all instances.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.QueryLogFullSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/**
 * Implements the settings interface plus the XJC runtime contracts for unmarshalling,
 * serialization and validation; all four paths read or write the same protected fields, so a new
 * attribute needs a field, a getter/setter pair, a serializeAttributes block and a state triple in
 * the Unmarshaller.
 */
public class QueryLogFullSettingTypeImpl implements QueryLogFullSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Presence flag for _UseLoggable. It becomes true only through setUseLoggable or a successful
     * eatText10. While it is false, the getter reports the default and the attribute is left out
     * of the XML output.
     */
    protected boolean has_UseLoggable;
    protected boolean _UseLoggable;
    /**
     * String-valued settings such as this one have no presence flag: null is the unset marker, so
     * the getter returns null and serializeAttributes skips the attribute.
     */
    protected String _LoggableCollections;
    /**
     * While this flag is false, getDataRetentionPeriod yields -7 rather than the stored int, whose
     * Java default is 0.
     */
    protected boolean has_DataRetentionPeriod;
    protected int _DataRetentionPeriod;
    /**
     * A null here makes getUseFile answer "true", but serializeAttributes still writes nothing, so
     * the default never appears in the output.
     */
    protected String _UseFile;
    protected boolean has_UseDebug;
    protected boolean _UseDebug;
    protected String _PrintQueryCollections;
    protected String _FaultlessCollections;
    protected boolean has_UsePrintQuery;
    protected boolean _UsePrintQuery;
    protected boolean has_UseFaultless;
    protected boolean _UseFaultless;
    /**
     * While this flag is false, getUploadPeriod yields 1 instead of the field value.
     */
    protected boolean has_UploadPeriod;
    protected int _UploadPeriod;
    /**
     * A null here makes getUse answer "false"; as with _UseFile, the default is applied only by
     * the getter.
     */
    protected String _Use;
    protected String _DebugCollections;
    /**
     * Points at the JAXBVersion class in the same package; nothing in this class reads it.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);
    /**
     * Grammar for the raw validator, filled lazily by createRawValidator and then reused by every
     * instance, because the field is static.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the stored flag if one was set, and false otherwise.
     */
    public boolean isUseLoggable() {
        if (!has_UseLoggable) {
            // The default literal is parsed on every call. installHook makes sure a converter is
            // registered with DatatypeConverter and hands the literal back, so parseBoolean sees
            // "false".
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseLoggable;
        }
    }

    /**
     * Storing the value and raising the presence flag together is what makes the value visible to
     * the getter and to serializeAttributes; writing false still counts as set and is serialized.
     */
    public void setUseLoggable(boolean value) {
        _UseLoggable = value;
        has_UseLoggable = true;
    }

    /**
     * Returns null when the attribute was never given; there is no default for this setting.
     */
    public java.lang.String getLoggableCollections() {
        return _LoggableCollections;
    }

    /**
     * Passing null returns the setting to the unset state, so it disappears from the serialized
     * attributes.
     */
    public void setLoggableCollections(java.lang.String value) {
        _LoggableCollections = value;
    }

    /**
     * Yields the stored period once one is set. Unset, it parses the literal "-7" and returns -7,
     * which differs from the int field's own zero.
     */
    public int getDataRetentionPeriod() {
        if (!has_DataRetentionPeriod) {
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("-7"));
        } else {
            return _DataRetentionPeriod;
        }
    }

    /**
     * Once called, even with -7, the attribute is considered present and will be written by
     * serializeAttributes.
     */
    public void setDataRetentionPeriod(int value) {
        _DataRetentionPeriod = value;
        has_DataRetentionPeriod = true;
    }

    /**
     * Null-means-default: an unset value reads as the string "true". A caller cannot tell an
     * explicit "true" from an unset one through this getter alone.
     */
    public java.lang.String getUseFile() {
        if (_UseFile == null) {
            return "true";
        } else {
            return _UseFile;
        }
    }

    /**
     * Setting null restores the "true" default for readers and removes the attribute from the
     * output.
     */
    public void setUseFile(java.lang.String value) {
        _UseFile = value;
    }

    /**
     * Same default scheme as isUseLoggable: false until setUseDebug or the unmarshaller supplies a
     * value.
     */
    public boolean isUseDebug() {
        if (!has_UseDebug) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseDebug;
        }
    }

    /**
     * Raises has_UseDebug so the value wins over the default and is serialized.
     */
    public void setUseDebug(boolean value) {
        _UseDebug = value;
        has_UseDebug = true;
    }

    /**
     * Null when absent; no default applies.
     */
    public java.lang.String getPrintQueryCollections() {
        return _PrintQueryCollections;
    }

    public void setPrintQueryCollections(java.lang.String value) {
        _PrintQueryCollections = value;
    }

    /**
     * Null when absent; no default applies.
     */
    public java.lang.String getFaultlessCollections() {
        return _FaultlessCollections;
    }

    public void setFaultlessCollections(java.lang.String value) {
        _FaultlessCollections = value;
    }

    /**
     * Reports false until a value is stored, using the same parse-the-default path as the other
     * boolean getters.
     */
    public boolean isUsePrintQuery() {
        if (!has_UsePrintQuery) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _UsePrintQuery;
        }
    }

    /**
     * Raises has_UsePrintQuery so the value is read back and serialized.
     */
    public void setUsePrintQuery(boolean value) {
        _UsePrintQuery = value;
        has_UsePrintQuery = true;
    }

    /**
     * Reports false until a value is stored through the setter or eatText4.
     */
    public boolean isUseFaultless() {
        if (!has_UseFaultless) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseFaultless;
        }
    }

    /**
     * Raises has_UseFaultless so the value is read back and serialized.
     */
    public void setUseFaultless(boolean value) {
        _UseFaultless = value;
        has_UseFaultless = true;
    }

    /**
     * Stored period once set. Otherwise the literal "1" is parsed each call, so an untouched
     * object reports 1.
     */
    public int getUploadPeriod() {
        if (!has_UploadPeriod) {
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("1"));
        } else {
            return _UploadPeriod;
        }
    }

    /**
     * After this call the attribute is written even if the value equals the default 1.
     */
    public void setUploadPeriod(int value) {
        _UploadPeriod = value;
        has_UploadPeriod = true;
    }

    /**
     * An unset value reads as the string "false", so callers comparing against "true" treat unset
     * as off.
     */
    public java.lang.String getUse() {
        if (_Use == null) {
            return "false";
        } else {
            return _Use;
        }
    }

    /**
     * Null restores the "false" reading and drops the attribute from output.
     */
    public void setUse(java.lang.String value) {
        _Use = value;
    }

    /**
     * Null when absent; no default applies.
     */
    public java.lang.String getDebugCollections() {
        return _DebugCollections;
    }

    public void setDebugCollections(java.lang.String value) {
        _DebugCollections = value;
    }

    /**
     * Each call builds a fresh state machine bound to this object; the unmarshaller writes parsed
     * values into this instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new QueryLogFullSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the type carries only attributes, with no child elements or text content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes each set value as an unqualified attribute (empty namespace URI) in alphabetical
     * order by attribute name, the same order the Unmarshaller scans. Unset values are skipped: a
     * false has_ flag for primitives or null for strings. For example, with only
     * setUploadPeriod(10) and setUse("true") called, the output has uploadPeriod="10" then
     * use="true".
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Only an explicitly set period is written; the -7 default is never emitted, so reading
        // the output back leaves the flag false and the getter still returns -7.
        if (has_DataRetentionPeriod) {
            context.startAttribute("", "dataRetentionPeriod");
            try {
                // The second argument to text names the property, which is what the runtime has
                // for context if printing fails.
                context.text(javax.xml.bind.DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
            } catch (java.lang.Exception e) {
                // A printing failure is passed to the runtime's handler instead of propagating,
                // and execution still reaches endAttribute. The startAttribute/endAttribute calls
                // stay balanced unless the handler itself throws.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // String attributes need no conversion; the stored string is written as given, without
        // whitespace normalisation.
        if (_DebugCollections!= null) {
            context.startAttribute("", "debugCollections");
            try {
                context.text(_DebugCollections, "DebugCollections");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_FaultlessCollections!= null) {
            context.startAttribute("", "faultlessCollections");
            try {
                context.text(_FaultlessCollections, "FaultlessCollections");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_LoggableCollections!= null) {
            context.startAttribute("", "loggableCollections");
            try {
                context.text(_LoggableCollections, "LoggableCollections");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_PrintQueryCollections!= null) {
            context.startAttribute("", "printQueryCollections");
            try {
                context.text(_PrintQueryCollections, "PrintQueryCollections");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Like dataRetentionPeriod, only an explicit value is written; the default 1 stays
        // implicit.
        if (has_UploadPeriod) {
            context.startAttribute("", "uploadPeriod");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_UploadPeriod), "UploadPeriod");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written only when non-null, so the "false" that getUse reports for an unset value is
        // never put into the XML.
        if (_Use!= null) {
            context.startAttribute("", "use");
            try {
                context.text(_Use, "Use");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // printBoolean renders the flag as lexical boolean text; only written once has_UseDebug is
        // true.
        if (has_UseDebug) {
            context.startAttribute("", "useDebug");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseDebug), "UseDebug");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseFaultless) {
            context.startAttribute("", "useFaultless");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseFaultless), "UseFaultless");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The getter's "true" default is never emitted; only a string stored by setUseFile or the
        // unmarshaller appears.
        if (_UseFile!= null) {
            context.startAttribute("", "useFile");
            try {
                context.text(_UseFile, "UseFile");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The has_ check means a stored false is written, but a never-set value is not, even
        // though both read back as false.
        if (has_UseLoggable) {
            context.startAttribute("", "useLoggable");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseLoggable), "UseLoggable");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UsePrintQuery) {
            context.startAttribute("", "usePrintQuery");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UsePrintQuery), "UsePrintQuery");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Empty because every attribute uses the empty namespace, so there are no namespace URIs to
     * declare.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Tells the runtime which interface this implementation stands for.
     */
    public java.lang.Class getPrimaryInterface() {
        return com.seldatix.ir.common.setting.log.QueryLogFullSettingType.class;
    }

    /**
     * Builds a validator over this type's grammar. The grammar is deserialized on the first call
     * only and then reused from the static field by every later call and instance.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call gets its own declaration object; only the grammar beneath it is shared.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that reads the attributes of this element in a fixed order;
     * each attribute has an "expect" state and two states for its text and end.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * The string passed to the base constructor is handed over unchanged to the runtime base
         * class.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------");
        }

        /**
         * Assigns state after this(context) has run, so the caller's start state replaces whatever
         * the one-argument constructor left; a caller can resume the machine mid-way, for example
         * at 36 to skip all attributes.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Identifies the enclosing settings object as the target of this handler; the eatText
         * methods write into its fields directly.
         */
        public java.lang.Object owner() {
            return QueryLogFullSettingTypeImpl.this;
        }

        /**
         * A nested element start while expecting an attribute ends the attribute phase. The loop
         * scans the attribute set the context holds from the current expect state to 36, consumes
         * each one found, then reverts to the parent with this same event. Example: starting at 0
         * with only uploadPeriod="5" present, states 0 through 12 find nothing, 15 parses 5, 18
         * through 33 find nothing, and 36 reverts.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // The loop only continues through expect states (multiples of 3); every other path
            // returns, so it always ends after at most twelve steps.
            while (true) {
                switch (state) {
                    // A negative index from getAttribute means the attribute is absent. Both
                    // branches move to the next expect state, so an absent attribute is skipped
                    // and its field keeps its prior value and flag.
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            // The value is consumed through the context before conversion, so a
                            // later scan from another event cannot read the same attribute a
                            // second time.
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "debugCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "faultlessCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "loggableCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "printQueryCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 21;
                            continue;
                        }
                        state = 21;
                        continue;
                    case  21 :
                        attIdx = context.getAttribute("", "useDebug");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case  24 :
                        attIdx = context.getAttribute("", "useFaultless");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case  27 :
                        attIdx = context.getAttribute("", "useFile");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    case  30 :
                        attIdx = context.getAttribute("", "useLoggable");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    case  33 :
                        attIdx = context.getAttribute("", "usePrintQuery");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 36;
                            continue;
                        }
                        state = 36;
                        continue;
                    // All twelve attribute slots have been passed, so the event belongs to the
                    // parent handler and is replayed there.
                    case  36 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // Reached only in the in-attribute states (text or end expected), where an element
                // start does not fit this machine; the base class decides what happens.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Converts uploadPeriod text. Whitespace is collapsed first, so " 5 " becomes "5" and
         * parses to 5.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // If parseInt throws, for example on "abc", neither the field nor the flag
                // changes, because the assignment and the flag line are never reached. The getter
                // then keeps reporting its default.
                _UploadPeriod = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UploadPeriod = true;
            } catch (java.lang.Exception e) {
                // Conversion failures go to the base handler, which may report or rethrow as a
                // SAXException; the state machine advances either way if the handler returns.
                handleParseConversionException(e);
            }
        }

        /**
         * Stores loggableCollections text exactly as received; unlike the numeric and boolean
         * converters, it does not collapse whitespace.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _LoggableCollections = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the use attribute text verbatim; any non-null string, including one other than
         * "true" or "false", is kept and later read back by getUse.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Use = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Converts useFaultless text after collapsing whitespace; the flag is raised only when
         * parseBoolean returns without throwing.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseFaultless = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseFaultless = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Converts usePrintQuery text the same way; a failed parse leaves has_UsePrintQuery
         * untouched.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UsePrintQuery = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UsePrintQuery = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Converts dataRetentionPeriod. A successful parse of "-7" still sets the flag, so an
         * explicit default is written back out on serialization while an absent one is not.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DataRetentionPeriod = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_DataRetentionPeriod = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Converts useDebug text; collapsed whitespace means " true " is accepted the same as
         * "true".
         */
        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseDebug = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseDebug = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores printQueryCollections text verbatim, with no whitespace handling.
         */
        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PrintQueryCollections = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores useFile text verbatim; an empty attribute value yields an empty, non-null string
         * that overrides the "true" default.
         */
        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseFile = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Converts useLoggable text; the flag is set only after the parse succeeds.
         */
        private void eatText10(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseLoggable = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseLoggable = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores faultlessCollections text verbatim.
         */
        private void eatText11(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _FaultlessCollections = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores debugCollections text verbatim.
         */
        private void eatText12(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DebugCollections = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The element's own end tag while attributes are still pending. It runs the same scan as
         * enterElement, so any attributes not yet taken are consumed before the end event is
         * handed back to the parent. Example: an element with no attributes ends in state 0, walks
         * 0→3→…→36 without converting anything, and reverts, leaving every getter at its default.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "debugCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "faultlessCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "loggableCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "printQueryCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 21;
                            continue;
                        }
                        state = 21;
                        continue;
                    case  21 :
                        attIdx = context.getAttribute("", "useDebug");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case  24 :
                        attIdx = context.getAttribute("", "useFaultless");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case  27 :
                        attIdx = context.getAttribute("", "useFile");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    case  30 :
                        attIdx = context.getAttribute("", "useLoggable");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    case  33 :
                        attIdx = context.getAttribute("", "usePrintQuery");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 36;
                            continue;
                        }
                        state = 36;
                        continue;
                    // After the last slot the end event is replayed on the parent handler.
                    case  36 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                // Reached only from in-attribute states, where an element end is out of place;
                // handled by the base class.
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Attribute-by-event path, used when the runtime reports an attribute as a start event
         * rather than through the context's attribute set. A match at an expect state moves to the
         * following text state (expect state plus one) and returns. A mismatch skips that slot and
         * tries the next one, so attributes must arrive in alphabetical order. For example,
         * useDebug arriving in state 0 passes 0 through 18, matches at 21 and moves to 22.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared by reference, so a match requires the runtime to pass
                        // the same interned string instances as these literals.
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        // Skipping here treats dataRetentionPeriod as absent; once the machine has
                        // moved past a slot, that attribute can no longer be matched by this
                        // handler.
                        state = 3;
                        continue;
                    case  3 :
                        if (("debugCollections" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("faultlessCollections" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("loggableCollections" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("printQueryCollections" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        if (("uploadPeriod" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue;
                    case  21 :
                        if (("useDebug" == ___local)&&("" == ___uri)) {
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    case  24 :
                        if (("useFaultless" == ___local)&&("" == ___uri)) {
                            state = 25;
                            return ;
                        }
                        state = 27;
                        continue;
                    case  27 :
                        if (("useFile" == ___local)&&("" == ___uri)) {
                            state = 28;
                            return ;
                        }
                        state = 30;
                        continue;
                    case  30 :
                        if (("useLoggable" == ___local)&&("" == ___uri)) {
                            state = 31;
                            return ;
                        }
                        state = 33;
                        continue;
                    case  33 :
                        if (("usePrintQuery" == ___local)&&("" == ___uri)) {
                            state = 34;
                            return ;
                        }
                        state = 36;
                        continue;
                    // No slot matched, for example an unknown attribute or one arriving after a
                    // later one, so the event goes to the parent handler.
                    case  36 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                // Reached only from text or end states, where a new attribute start cannot be
                // nested; the base class handles it.
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Closes an attribute opened by enterAttribute: the end states (expect state plus two,
         * such as 2 and 5) advance to the next expect state when the name matches. From an expect
         * state the same attribute-set scan as enterElement runs, then the event is replayed on
         * the parent.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // State 2 is reached only after handleText has converted the value, so the
                    // attribute's text was eaten exactly once before it closes.
                    case  2 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        // A name that does not match the open attribute breaks out of the switch
                        // to the base-class handler instead of advancing.
                        break;
                    case  5 :
                        if (("debugCollections" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("faultlessCollections" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("loggableCollections" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  14 :
                        if (("printQueryCollections" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  17 :
                        if (("uploadPeriod" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    case  20 :
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 21;
                            return ;
                        }
                        break;
                    case  23 :
                        if (("useDebug" == ___local)&&("" == ___uri)) {
                            state = 24;
                            return ;
                        }
                        break;
                    case  26 :
                        if (("useFaultless" == ___local)&&("" == ___uri)) {
                            state = 27;
                            return ;
                        }
                        break;
                    case  29 :
                        if (("useFile" == ___local)&&("" == ___uri)) {
                            state = 30;
                            return ;
                        }
                        break;
                    case  32 :
                        if (("useLoggable" == ___local)&&("" == ___uri)) {
                            state = 33;
                            return ;
                        }
                        break;
                    case  35 :
                        if (("usePrintQuery" == ___local)&&("" == ___uri)) {
                            state = 36;
                            return ;
                        }
                        break;
                    // Expect states run the attribute-set scan, so pending attributes are consumed
                    // before the end event is passed on.
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "debugCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "faultlessCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "loggableCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "printQueryCollections");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 21;
                            continue;
                        }
                        state = 21;
                        continue;
                    case  21 :
                        attIdx = context.getAttribute("", "useDebug");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case  24 :
                        attIdx = context.getAttribute("", "useFaultless");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case  27 :
                        attIdx = context.getAttribute("", "useFile");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    case  30 :
                        attIdx = context.getAttribute("", "useLoggable");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    case  33 :
                        attIdx = context.getAttribute("", "usePrintQuery");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 36;
                            continue;
                        }
                        state = 36;
                        continue;
                    case  36 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                // Reached from a text state (attribute opened but no text yet) or after a name
                // mismatch in an end state.
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text arrives either as an attribute's value or as element content. In a text state
         * (expect state plus one) it is converted by the matching eatText method and the state
         * moves to the end state. In an expect state the attribute-set scan runs first, and at 36
         * the text is replayed on the parent.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Only RuntimeExceptions are caught here; SAXExceptions from the conversion handlers
            // propagate to the caller unchanged.
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        // Example: after enterAttribute matched dataRetentionPeriod (state 1),
                        // text "30" goes to eatText6, sets the period to 30 with its flag, and
                        // moves to state 2 to await leaveAttribute.
                        case  1 :
                            eatText6(value);
                            state = 2;
                            return ;
                        case  4 :
                            eatText12(value);
                            state = 5;
                            return ;
                        case  7 :
                            eatText11(value);
                            state = 8;
                            return ;
                        case  10 :
                            eatText2(value);
                            state = 11;
                            return ;
                        case  13 :
                            eatText8(value);
                            state = 14;
                            return ;
                        case  16 :
                            eatText1(value);
                            state = 17;
                            return ;
                        case  19 :
                            eatText3(value);
                            state = 20;
                            return ;
                        case  22 :
                            eatText7(value);
                            state = 23;
                            return ;
                        case  25 :
                            eatText4(value);
                            state = 26;
                            return ;
                        case  28 :
                            eatText9(value);
                            state = 29;
                            return ;
                        case  31 :
                            eatText10(value);
                            state = 32;
                            return ;
                        case  34 :
                            eatText5(value);
                            state = 35;
                            return ;
                        // Text after all attributes is element content this type does not own, so
                        // the parent handler receives it.
                        case  36 :
                            revertToParentFromText(value);
                            return ;
                        // Text in an expect state means no further attribute events are coming, so
                        // the remaining attributes are taken from the context's attribute set
                        // before the text is passed on.
                        case  0 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "debugCollections");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText12(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case  6 :
                            attIdx = context.getAttribute("", "faultlessCollections");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText11(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        case  9 :
                            attIdx = context.getAttribute("", "loggableCollections");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        case  12 :
                            attIdx = context.getAttribute("", "printQueryCollections");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                state = 15;
                                continue;
                            }
                            state = 15;
                            continue;
                        case  15 :
                            attIdx = context.getAttribute("", "uploadPeriod");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 18;
                                continue;
                            }
                            state = 18;
                            continue;
                        case  18 :
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 21;
                                continue;
                            }
                            state = 21;
                            continue;
                        case  21 :
                            attIdx = context.getAttribute("", "useDebug");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 24;
                                continue;
                            }
                            state = 24;
                            continue;
                        case  24 :
                            attIdx = context.getAttribute("", "useFaultless");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 27;
                                continue;
                            }
                            state = 27;
                            continue;
                        case  27 :
                            attIdx = context.getAttribute("", "useFile");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                state = 30;
                                continue;
                            }
                            state = 30;
                            continue;
                        case  30 :
                            attIdx = context.getAttribute("", "useLoggable");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText10(v);
                                state = 33;
                                continue;
                            }
                            state = 33;
                            continue;
                        case  33 :
                            attIdx = context.getAttribute("", "usePrintQuery");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 36;
                                continue;
                            }
                            state = 36;
                            continue;
                    }
                    // Any state not in the switch, such as the end states 2 or 5, ends the loop
                    // here without consuming the text.
                    return;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime failure while handling text is reported with the offending value
                // through the base class instead of escaping as an unchecked exception.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
