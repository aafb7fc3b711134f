/*
 * Stores ten mail reporter settings and maps them to and from the attributes of a single XML
 * element. The setters and the nested Unmarshaller fill the fields. serializeAttributes writes the
 * fields back in one fixed order, while serializeBody and serializeURIs only report an error when
 * useMailReport was never set. The boolean and int settings carry has_ flags that separate "never
 * set" from an explicit false or 0; those flags, plus a null check on personal, decide getter
 * defaults and which attributes are written. The Unmarshaller keeps an integer state that steps
 * through the same attribute order, consumes values either from the element's attribute list or
 * from attribute and text events, and hands control back to its parent after the last attribute.
 */
package com.seldatix.ir.common.setting.mailreporter.impl;

import com.seldatix.ir.common.setting.mailreporter.MailReporterSettingType;
import com.seldatix.ir.common.setting.mailreporter.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.mailreporter.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.mailreporter.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.mailreporter.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.ir.common.setting.mailreporter.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.mailreporter.impl.runtime.XMLSerializable;
import com.seldatix.ir.common.setting.mailreporter.impl.runtime.XMLSerializer;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MailReporterSettingTypeImpl implements MailReporterSettingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Becomes true through setStarttls or a successful parse in eatText1, and nothing shown resets
     * it. While it is false, isStarttls returns false and serializeAttributes leaves out the
     * starttls attribute.
     */
    protected boolean has_Starttls;
    protected boolean _Starttls;
    /**
     * The String settings are stored exactly as given or parsed, with no trimming. A null value is
     * simply a null field.
     */
    protected String _Password;
    protected String _From;
    /**
     * Marks the one required boolean. While false, serializeBody, serializeAttributes and
     * serializeURIs each report a missing-object error for UseMailReport.
     */
    protected boolean has_UseMailReport;
    protected boolean _UseMailReport;
    protected boolean has_Auth;
    protected boolean _Auth;
    /**
     * Separates an explicit errorLevel from the unset default, including the case where 0 is set
     * on purpose.
     */
    protected boolean has_ErrorLevel;
    protected int _ErrorLevel;
    protected String _To;
    protected String _Hostname;
    /**
     * Null means unset: getPersonal then returns a fixed display name, and serializeAttributes
     * leaves out the personal attribute.
     */
    protected String _Personal;
    protected String _Username;
    /**
     * Assigned once in the static block below to the class loaded by name. Because it is final, it
     * can never be reassigned afterwards.
     */
    public final static Class version;
    /**
     * Checked by the static block before the class lookup. When it is already set, its value is
     * reused instead of loading the class again.
     */
    static Class versionClass;
    static Class primaryInterfaceClass;

    // Resolves the JAXB version marker class once and caches it.
    static {
        Class c;
        if((versionClass) == null) {
            try {
                // A lookup failure becomes NoClassDefFoundError, so class initialization fails
                // outright instead of leaving version null.
                c = Class.forName("com.seldatix.ir.common.setting.mailreporter.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            versionClass = c;
        } else {
            c = versionClass;
        }
        version = c;
    }

    /**
     * When unset, returns the parse of the literal "false", which is false. Callers therefore
     * cannot tell "never set" from an explicit false; only has_Starttls, which also controls
     * serialization, differs.
     */
    public boolean isStarttls() {
        if(!(has_Starttls)) {
            return DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _Starttls;
        }
    }

    /**
     * Marks the value present, so from then on serializeAttributes writes starttls even when the
     * value is false.
     */
    public void setStarttls(boolean value) {
        _Starttls = value;
        has_Starttls = true;
    }

    public String getPassword() {
        return _Password;
    }

    public void setPassword(String value) {
        _Password = value;
    }

    public String getFrom() {
        return _From;
    }

    public void setFrom(String value) {
        _From = value;
    }

    /**
     * Unlike the other boolean getters, this has no default branch and returns the field directly.
     * That field is false until set, by the Java default for boolean fields.
     */
    public boolean isUseMailReport() {
        return _UseMailReport;
    }

    /**
     * Setting any value here, even false, removes the missing-value error that all three serialize
     * methods would otherwise report.
     */
    public void setUseMailReport(boolean value) {
        _UseMailReport = value;
        has_UseMailReport = true;
    }

    /**
     * Same pattern as isStarttls: an unset flag yields the parsed "false" literal, so the result
     * is false.
     */
    public boolean isAuth() {
        if(!(has_Auth)) {
            return DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _Auth;
        }
    }

    public void setAuth(boolean value) {
        _Auth = value;
        has_Auth = true;
    }

    /**
     * When unset, returns the parse of the literal "0". Example: if the errorLevel attribute was
     * "abc", eatText3 fails before setting the flag, so this getter still returns 0.
     */
    public int getErrorLevel() {
        if(!(has_ErrorLevel)) {
            return DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("0"));
        } else {
            return _ErrorLevel;
        }
    }

    /**
     * Any int is accepted with no range check. Calling setErrorLevel(0) still makes
     * serializeAttributes write errorLevel="0", because the flag is what decides output.
     */
    public void setErrorLevel(int value) {
        _ErrorLevel = value;
        has_ErrorLevel = true;
    }

    public String getTo() {
        return _To;
    }

    public void setTo(String value) {
        _To = value;
    }

    public String getHostname() {
        return _Hostname;
    }

    public void setHostname(String value) {
        _Hostname = value;
    }

    /**
     * Null falls back to a fixed display name. Calling setPersonal(null) restores that default and
     * also drops the personal attribute from the output.
     */
    public String getPersonal() {
        if(_Personal == null) {
            return "Example Error Reporter";
        } else {
            return _Personal;
        }
    }

    public void setPersonal(String value) {
        _Personal = value;
    }

    public String getUsername() {
        return _Username;
    }

    public void setUsername(String value) {
        _Username = value;
    }

    /**
     * Each call returns a new handler tied to this instance, so every attribute it parses
     * overwrites this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes no child content for the element; the only action is the required-flag check.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if(!(has_UseMailReport)) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseMailReport"));
        }
    }

    /**
     * Attribute order here matches the Unmarshaller's state order: auth, errorLevel, from,
     * hostname, password, personal, starttls, the empty-named attribute, useMailReport, username.
     * Only four are conditional: auth, errorLevel and starttls depend on their has_ flags, and
     * personal on being non-null.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The error is reported before any attribute is written. If reportError returns, the
        // method goes on and writes useMailReport from the field, whose value is still the
        // default.
        if(!(has_UseMailReport)) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseMailReport"));
        }
        // An optional attribute is written only when it was set, so a default false is never
        // written out.
        if(has_Auth) {
            context.startAttribute("", "auth");
            try {
                // printBoolean produces the lexical form "true" or "false".
                context.text(DatatypeConverter.printBoolean(_Auth), "Auth");
            } catch (Exception e) {
                // Conversion failures are passed to the shared runtime handler, together with this
                // object and the serializer, instead of being thrown from here.
                com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if(has_ErrorLevel) {
            context.startAttribute("", "errorLevel");
            try {
                context.text(DatatypeConverter.printInt(_ErrorLevel), "ErrorLevel");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // from, hostname and password are written whether or not the field was set. No null check
        // is made here.
        context.startAttribute("", "from");
        try {
            context.text(_From, "From");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "hostname");
        try {
            context.text(_Hostname, "Hostname");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "password");
        try {
            context.text(_Password, "Password");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The null check makes sure that getPersonal's fallback name is never written out; only an
        // explicitly set value is.
        if(_Personal!= null) {
            context.startAttribute("", "personal");
            try {
                context.text(_Personal, "Personal");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // starttls follows the same flag rule as auth: written only after setStarttls or a
        // successful parse.
        if(has_Starttls) {
            context.startAttribute("", "starttls");
            try {
                context.text(DatatypeConverter.printBoolean(_Starttls), "Starttls");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // _To goes out under an attribute with an empty local name. That is the same name the
        // Unmarshaller looks for in state 21, so round trips stay matched.
        context.startAttribute("", "");
        try {
            context.text(_To, "");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Written from the field whatever has_UseMailReport says; the missing case was already
        // reported at the top of the method.
        context.startAttribute("", "useMailReport");
        try {
            context.text(DatatypeConverter.printBoolean(_UseMailReport), "UseMailReport");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // username is the last attribute, matching the final step (state 27) of the Unmarshaller.
        context.startAttribute("", "username");
        try {
            context.text(_Username, "Username");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.mailreporter.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Declares no namespace URIs, since every attribute written above uses the empty URI. The
     * method only repeats the required-flag check.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if(!(has_UseMailReport)) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseMailReport"));
        }
    }

    /**
     * Returns the public interface type, not this implementation class.
     */
    public Class getPrimaryInterface() {
        return com.seldatix.ir.common.setting.mailreporter.MailReporterSettingType.class;
    }

    /**
     * On the first call, the grammar is deserialized into a static field shared by all instances;
     * later calls reuse it. Each call wraps that grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if(schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                  "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    /**
     * Null until createRawValidator first runs. Being static, it is built at most once per loaded
     * class unless calls overlap.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    // State machine that reads the mail reporter attributes in schema order.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Passes the context and a fixed string to the base handler, which keeps the state field
         * used by every event method below.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------");
        }

        /**
         * Lets a caller resume partway through the attribute sequence. For example, a startState
         * of 21 skips straight to the empty-named attribute, leaving earlier fields untouched.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object that each eatText method writes
         * into.
         */
        public Object owner() {
            return MailReporterSettingTypeImpl.this;
        }

        /**
         * State scheme used by all event methods: a multiple of 3 (0 to 27) means "next expected
         * attribute"; that value plus 1 means "attribute entered, awaiting its text"; plus 2 means
         * "text read, awaiting the attribute's end". State 30 means every attribute is done. Here,
         * attributes already on the element are consumed in order before the element event is
         * handled.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
              OUT:
            while (true) {
                switch (state) {
                // auth is optional: whether or not it is present, the state moves to 3 and the
                // loop goes on to errorLevel.
                case  0 :
                    attIdx = context.getAttribute("", "auth");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText5(v);
                        state = 3;
                        continue OUT;
                    }
                    state = 3;
                    continue OUT;
                case  3 :
                    attIdx = context.getAttribute("", "errorLevel");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText3(v);
                        state = 6;
                        continue OUT;
                    }
                    state = 6;
                    continue OUT;
                // from is required. If it is missing, the switch breaks and the event goes to the
                // base handler, leaving the state at 6.
                case  6 :
                    attIdx = context.getAttribute("", "from");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText10(v);
                        state = 9;
                        continue OUT;
                    }
                    break;
                // hostname, password, the empty-named attribute, useMailReport and username follow
                // the same required pattern as from.
                case  9 :
                    attIdx = context.getAttribute("", "hostname");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText9(v);
                        state = 12;
                        continue OUT;
                    }
                    break;
                case  12 :
                    attIdx = context.getAttribute("", "password");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText7(v);
                        state = 15;
                        continue OUT;
                    }
                    break;
                // personal is optional like auth, so a missing personal still advances to
                // starttls.
                case  15 :
                    attIdx = context.getAttribute("", "personal");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText8(v);
                        state = 18;
                        continue OUT;
                    }
                    state = 18;
                    continue OUT;
                case  18 :
                    attIdx = context.getAttribute("", "starttls");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText1(v);
                        state = 21;
                        continue OUT;
                    }
                    state = 21;
                    continue OUT;
                // Reads the attribute with an empty local name into _To through eatText2.
                case  21 :
                    attIdx = context.getAttribute("", "");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText2(v);
                        state = 24;
                        continue OUT;
                    }
                    break;
                case  24 :
                    attIdx = context.getAttribute("", "useMailReport");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText4(v);
                        state = 27;
                        continue OUT;
                    }
                    break;
                case  27 :
                    attIdx = context.getAttribute("", "username");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText6(v);
                        state = 30;
                        continue OUT;
                    }
                    break;
                // All attributes are consumed, so control returns to the parent handler, which is
                // given this same element event.
                case  30 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                // Reached on a required-attribute miss or in any in-attribute state (1, 2, 4, 5
                // and so on), deferring to the base class.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Whitespace is collapsed before parsing, so " true " becomes "true" and then true. The
         * flag is set only after parsing succeeds; a parse failure leaves the previous value and
         * flag unchanged.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._Starttls = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                MailReporterSettingTypeImpl.this.has_Starttls = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the raw value without whitespace processing. The try block only guards a plain
         * assignment.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._To = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Example: "  42 " collapses to "42" and parses as 42. A value of "x" throws, so the
         * exception goes to handleParseConversionException and has_ErrorLevel keeps its old value.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._ErrorLevel = DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                MailReporterSettingTypeImpl.this.has_ErrorLevel = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses useMailReport the same way. Success is the only path shown that sets
         * has_UseMailReport apart from the setter.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._UseMailReport = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                MailReporterSettingTypeImpl.this.has_UseMailReport = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses auth with whitespace collapsed and marks it present only when parsing succeeds.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._Auth = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                MailReporterSettingTypeImpl.this.has_Auth = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores username as given.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._Username = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores password as given, with no trimming or conversion.
         */
        private void eatText7(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._Password = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores personal as given. An empty string is kept and is not treated as unset.
         */
        private void eatText8(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._Personal = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores hostname as given.
         */
        private void eatText9(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._Hostname = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores from as given.
         */
        private void eatText10(String value)
            throws SAXException
        {
            try {
                MailReporterSettingTypeImpl.this._From = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same attribute-draining loop as enterElement. At state 30 it hands the
         * end-of-element event to the parent; otherwise it falls back to the base handler.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
              OUT:
            while (true) {
                switch (state) {
                case  0 :
                    attIdx = context.getAttribute("", "auth");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText5(v);
                        state = 3;
                        continue OUT;
                    }
                    state = 3;
                    continue OUT;
                case  3 :
                    attIdx = context.getAttribute("", "errorLevel");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText3(v);
                        state = 6;
                        continue OUT;
                    }
                    state = 6;
                    continue OUT;
                case  6 :
                    attIdx = context.getAttribute("", "from");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText10(v);
                        state = 9;
                        continue OUT;
                    }
                    break;
                case  9 :
                    attIdx = context.getAttribute("", "hostname");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText9(v);
                        state = 12;
                        continue OUT;
                    }
                    break;
                case  12 :
                    attIdx = context.getAttribute("", "password");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText7(v);
                        state = 15;
                        continue OUT;
                    }
                    break;
                case  15 :
                    attIdx = context.getAttribute("", "personal");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText8(v);
                        state = 18;
                        continue OUT;
                    }
                    state = 18;
                    continue OUT;
                case  18 :
                    attIdx = context.getAttribute("", "starttls");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText1(v);
                        state = 21;
                        continue OUT;
                    }
                    state = 21;
                    continue OUT;
                case  21 :
                    attIdx = context.getAttribute("", "");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText2(v);
                        state = 24;
                        continue OUT;
                    }
                    break;
                case  24 :
                    attIdx = context.getAttribute("", "useMailReport");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText4(v);
                        state = 27;
                        continue OUT;
                    }
                    break;
                case  27 :
                    attIdx = context.getAttribute("", "username");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText6(v);
                        state = 30;
                        continue OUT;
                    }
                    break;
                case  30 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Names are compared with ==, so a match requires the caller to pass interned strings. A
         * mismatch on an optional attribute skips ahead: in state 0, entering "from" fails auth
         * (moving to 3), fails errorLevel (moving to 6), then matches and sets the state to 7.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
              OUT:
            while (true) {
                switch (state) {
                case  0 :
                    // Moving to 1 makes the next handleText call treat its value as auth.
                    if (("auth" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    state = 3;
                    continue OUT;
                case  3 :
                    if (("errorLevel" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    state = 6;
                    continue OUT;
                case  6 :
                    if (("from" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("hostname" == ___local)&&("" == ___uri)) {
                        state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("password" == ___local)&&("" == ___uri)) {
                        state = 13;
                        return ;
                    }
                    break;
                case  15 :
                    // personal is optional, so another name here moves on to check starttls at
                    // state 18.
                    if (("personal" == ___local)&&("" == ___uri)) {
                        state = 16;
                        return ;
                    }
                    state = 18;
                    continue OUT;
                case  18 :
                    if (("starttls" == ___local)&&("" == ___uri)) {
                        state = 19;
                        return ;
                    }
                    state = 21;
                    continue OUT;
                case  21 :
                    // Matches the attribute whose local name is empty, the one mapped to _To.
                    if (("" == ___local)&&("" == ___uri)) {
                        state = 22;
                        return ;
                    }
                    break;
                case  24 :
                    if (("useMailReport" == ___local)&&("" == ___uri)) {
                        state = 25;
                        return ;
                    }
                    break;
                case  27 :
                    if (("username" == ___local)&&("" == ___uri)) {
                        state = 28;
                        return ;
                    }
                    break;
                // With every attribute consumed, an extra attribute event belongs to the parent.
                case  30 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                }
                // A mismatch at a required step, or an event in a non-waiting state, goes to the
                // base handler.
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States that are multiples of 3 drain pending attributes as the other handlers do. The
         * states that are 2 above a multiple of 3 close the attribute just read and move on to the
         * next expected one. Example: entering "from" gives 7, its text gives 8, and leaving
         * "from" gives 9.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
              OUT:
            while (true) {
                switch (state) {
                case  0 :
                    attIdx = context.getAttribute("", "auth");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText5(v);
                        state = 3;
                        continue OUT;
                    }
                    state = 3;
                    continue OUT;
                case  3 :
                    attIdx = context.getAttribute("", "errorLevel");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText3(v);
                        state = 6;
                        continue OUT;
                    }
                    state = 6;
                    continue OUT;
                case  6 :
                    attIdx = context.getAttribute("", "from");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText10(v);
                        state = 9;
                        continue OUT;
                    }
                    break;
                case  9 :
                    attIdx = context.getAttribute("", "hostname");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText9(v);
                        state = 12;
                        continue OUT;
                    }
                    break;
                case  12 :
                    attIdx = context.getAttribute("", "password");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText7(v);
                        state = 15;
                        continue OUT;
                    }
                    break;
                case  15 :
                    attIdx = context.getAttribute("", "personal");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText8(v);
                        state = 18;
                        continue OUT;
                    }
                    state = 18;
                    continue OUT;
                case  18 :
                    attIdx = context.getAttribute("", "starttls");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText1(v);
                        state = 21;
                        continue OUT;
                    }
                    state = 21;
                    continue OUT;
                case  21 :
                    attIdx = context.getAttribute("", "");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText2(v);
                        state = 24;
                        continue OUT;
                    }
                    break;
                case  24 :
                    attIdx = context.getAttribute("", "useMailReport");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText4(v);
                        state = 27;
                        continue OUT;
                    }
                    break;
                case  27 :
                    attIdx = context.getAttribute("", "username");
                    if (attIdx >= 0) {
                        String v = context.eatAttribute(attIdx);
                        eatText6(v);
                        state = 30;
                        continue OUT;
                    }
                    break;
                // State 2 follows auth's text, so leaving auth moves on to errorLevel at 3.
                case  2 :
                    if (("auth" == ___local)&&("" == ___uri)) {
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("errorLevel" == ___local)&&("" == ___uri)) {
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("from" == ___local)&&("" == ___uri)) {
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("hostname" == ___local)&&("" == ___uri)) {
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("password" == ___local)&&("" == ___uri)) {
                        state = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (("personal" == ___local)&&("" == ___uri)) {
                        state = 18;
                        return ;
                    }
                    break;
                // Closing starttls moves to 21, where the empty-named attribute is expected next.
                case  20 :
                    if (("starttls" == ___local)&&("" == ___uri)) {
                        state = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (("" == ___local)&&("" == ___uri)) {
                        state = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (("useMailReport" == ___local)&&("" == ___uri)) {
                        state = 27;
                        return ;
                    }
                    break;
                case  29 :
                    if (("username" == ___local)&&("" == ___uri)) {
                        state = 30;
                        return ;
                    }
                    break;
                // Every attribute is done, so the leave event is forwarded to the parent.
                case  30 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * In the states that are 1 above a multiple of 3, the text is the value of the attribute
         * currently open: it is parsed and the state advances by one to await leaveAttribute. In
         * states that are multiples of 3, pending attributes are drained first.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                  OUT:
                while (true) {
                    switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "auth");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 3;
                            continue OUT;
                        }
                        state = 3;
                        continue OUT;
                    case  3 :
                        attIdx = context.getAttribute("", "errorLevel");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue OUT;
                        }
                        state = 6;
                        continue OUT;
                    case  6 :
                        attIdx = context.getAttribute("", "from");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 9;
                            continue OUT;
                        }
                        // Unlike the element handlers, a required-attribute miss here exits the
                        // loop without calling the base class, so the text is not forwarded.
                        break OUT;
                    case  9 :
                        attIdx = context.getAttribute("", "hostname");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 12;
                            continue OUT;
                        }
                        break OUT;
                    case  12 :
                        attIdx = context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 15;
                            continue OUT;
                        }
                        break OUT;
                    case  15 :
                        attIdx = context.getAttribute("", "personal");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 18;
                            continue OUT;
                        }
                        state = 18;
                        continue OUT;
                    case  18 :
                        attIdx = context.getAttribute("", "starttls");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 21;
                            continue OUT;
                        }
                        state = 21;
                        continue OUT;
                    case  21 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 24;
                            continue OUT;
                        }
                        break OUT;
                    case  24 :
                        attIdx = context.getAttribute("", "useMailReport");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 27;
                            continue OUT;
                        }
                        break OUT;
                    case  27 :
                        attIdx = context.getAttribute("", "username");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 30;
                            continue OUT;
                        }
                        break OUT;
                    // Passes the text itself to the parent once this element's attributes are
                    // finished.
                    case  30 :
                        revertToParentFromText(value);
                        return ;
                    // State 1 was set by enterAttribute for auth, so the value is parsed as auth
                    // and the state becomes 2.
                    case  1 :
                        eatText5(value);
                        state = 2;
                        return ;
                    case  7 :
                        eatText10(value);
                        state = 8;
                        return ;
                    case  10 :
                        eatText9(value);
                        state = 11;
                        return ;
                    case  13 :
                        eatText7(value);
                        state = 14;
                        return ;
                    case  16 :
                        eatText8(value);
                        state = 17;
                        return ;
                    case  19 :
                        eatText1(value);
                        state = 20;
                        return ;
                    // Text for the empty-named attribute is stored into _To, and the state becomes
                    // 23 to await its end.
                    case  22 :
                        eatText2(value);
                        state = 23;
                        return ;
                    case  25 :
                        eatText4(value);
                        state = 26;
                        return ;
                    case  28 :
                        eatText6(value);
                        state = 29;
                        return ;
                    // errorLevel's text is handled last in the switch, but the flow is the same:
                    // parse, then move to 5.
                    case  4 :
                        eatText3(value);
                        state = 5;
                        return ;
                    }
                    // States with no case here (2, 5, 8 and so on) end the loop, so the text is
                    // dropped without any further action.
                    break;
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions reach this point, for example from context calls or
                // revertToParentFromText. Parse failures are already caught inside each eatText
                // method.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
