/*
 * Holds mail-report settings as XML attributes and converts them to and from XML through the JAXB
 * runtime classes. The settings are a host name, sender, recipient, credentials, a display name, a
 * STARTTLS flag and port, an error level and an on/off switch. Setters and the nested
 * Unmarshaller's eatText methods write the same fields. Boolean and int fields pair with has_
 * flags that record whether a value was ever set, and getters fall back to defaults while it was
 * not. The Unmarshaller steps a numeric state through a fixed attribute order from auth to
 * username, and serializeAttributes writes them back in that same order. createRawValidator
 * supplies a grammar-backed validator built once and shared.
 */
package com.seldatix.ir.common.setting.mailreporter.impl;

public class MailReporterSettingTypeImpl implements com.seldatix.ir.common.setting.mailreporter.MailReporterSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject {

    /**
     * True once errorLevel has been set by setErrorLevel or by a successful parse. Until then
     * getErrorLevel returns 0 and serializeAttributes leaves the attribute out.
     */
    protected boolean has_ErrorLevel;
    protected int _ErrorLevel;
    /**
     * Presence mark for useMailReport. isUseMailReport never reads it; only the three serialize
     * methods do, and each reports UseMailReport as missing while it is false.
     */
    protected boolean has_UseMailReport;
    protected boolean _UseMailReport;
    /**
     * Kept as text rather than a number. Null means absent: getStarttlsPort then answers "0" and
     * serializeAttributes skips the attribute.
     */
    protected String _StarttlsPort;
    /**
     * Presence flag for _Starttls, playing the same role as has_ErrorLevel.
     */
    protected boolean has_Starttls;
    protected boolean _Starttls;
    /**
     * _Username, _To, _Password, _Hostname and _From back attributes the Unmarshaller treats as
     * required. They have no default and no presence flag, so null only means never set.
     */
    protected String _Username;
    protected String _To;
    protected String _Password;
    protected String _Hostname;
    protected String _From;
    /**
     * Null stands for absent: getPersonal then substitutes a fixed display name, and
     * serializeAttributes omits the attribute.
     */
    protected String _Personal;
    /**
     * Presence flag for _Auth; while it is false, isAuth reads as false whatever _Auth holds.
     */
    protected boolean has_Auth;
    protected boolean _Auth;
    /**
     * Public constant pointing at this package's JAXBVersion class; nothing in this class reads
     * it.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.mailreporter.impl.JAXBVersion.class);

    /**
     * Static counterpart of getPrimaryInterface, yielding the same interface class that this type
     * implements.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.mailreporter.MailReporterSettingType.class);
    }

    public int getErrorLevel() {
        // When unset, the default comes from parsing the literal "0" with DatatypeConverter after
        // installHook, which gives 0. Once set, the stored value wins, even if it is also 0.
        if (!has_ErrorLevel) {
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("0"));
        } else {
            return _ErrorLevel;
        }
    }

    /**
     * Raising has_ErrorLevel here means a later serialization writes errorLevel even when the
     * value equals the default 0.
     */
    public void setErrorLevel(int value) {
        _ErrorLevel = value;
        has_ErrorLevel = true;
    }

    public boolean isUseMailReport() {
        // No fallback branch: before any set or parse this is Java's default false, while
        // has_UseMailReport stays false.
        return _UseMailReport;
    }

    public void setUseMailReport(boolean value) {
        // Setting the flag is what stops serializeBody, serializeAttributes and serializeURIs from
        // reporting UseMailReport as missing.
        _UseMailReport = value;
        has_UseMailReport = true;
    }

    public String getStarttlsPort() {
        // Null maps to the text "0", so callers never receive null from this getter. An empty
        // string set by a caller is returned unchanged.
        if (_StarttlsPort == null) {
            return "0";
        } else {
            return _StarttlsPort;
        }
    }

    public void setStarttlsPort(String value) {
        // Passing null restores the "0" read default and drops starttlsPort from serialized
        // output.
        _StarttlsPort = value;
    }

    public boolean isStarttls() {
        // Same route as getErrorLevel: an unset flag yields false, parsed from the literal
        // "false".
        if (!has_Starttls) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _Starttls;
        }
    }

    public void setStarttls(boolean value) {
        // Marks the value as present, so serializeAttributes will write starttls even when it is
        // false.
        _Starttls = value;
        has_Starttls = true;
    }

    public String getUsername() {
        return _Username;
    }

    public void setUsername(String value) {
        // No default: null in gives null out, and serializeAttributes writes the attribute
        // regardless of this value.
        _Username = value;
    }

    public String getTo() {
        return _To;
    }

    public void setTo(String value) {
        _To = value;
    }

    public String getPassword() {
        return _Password;
    }

    public void setPassword(String value) {
        // Stored as given; serializeAttributes writes it out as a plain attribute like the other
        // text fields.
        _Password = value;
    }

    public String getHostname() {
        return _Hostname;
    }

    public void setHostname(String value) {
        _Hostname = value;
    }

    public String getFrom() {
        return _From;
    }

    public void setFrom(String value) {
        _From = value;
    }

    public String getPersonal() {
        // The fixed display name applies only while _Personal is null; an empty string set by a
        // caller is kept and returned.
        if (_Personal == null) {
            return "Example Error Reporter";
        } else {
            return _Personal;
        }
    }

    public void setPersonal(String value) {
        // Null reinstates the default name and keeps personal out of the written attributes.
        _Personal = value;
    }

    public boolean isAuth() {
        // Unset reads as false, through the same parse-the-literal path as isStarttls.
        if (!has_Auth) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _Auth;
        }
    }

    public void setAuth(boolean value) {
        // After this call, serializeAttributes writes auth, including when the value is false.
        _Auth = value;
        has_Auth = true;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        // Each call makes a fresh Unmarshaller bound to this instance, so parsed values land in
        // this object's fields rather than in a new object.
        return new MailReporterSettingTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Nothing is written as element content, because every value travels as an attribute. This
        // step only reports the missing UseMailReport.
        if (!has_UseMailReport) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseMailReport"));
        }
    }

    /**
     * Writes attributes in alphabetical name order, which is the order the Unmarshaller expects.
     * auth, errorLevel and starttls are gated by their has_ flags, and personal and starttlsPort
     * by null checks. from, hostname, password, to, useMailReport and username are always started
     * whatever their fields hold.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Repeats the check made in serializeBody and serializeURIs, so each pass raises the
        // error. Writing continues afterwards if reportError returns.
        if (!has_UseMailReport) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseMailReport"));
        }
        // Each attribute runs startAttribute, then text, then endAttribute. A conversion failure
        // is passed to handlePrintConversionException and endAttribute still runs, so the opened
        // attribute is closed.
        if (has_Auth) {
            context.startAttribute("", "auth");
            try {
                // printBoolean gives the lexical form, for example true becomes "true".
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Auth), "Auth");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_ErrorLevel) {
            context.startAttribute("", "errorLevel");
            try {
                // printInt renders the stored int, for example 3 becomes "3"; an unset level never
                // reaches this line.
                context.text(javax.xml.bind.DatatypeConverter.printInt(_ErrorLevel), "ErrorLevel");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // No presence check: from is emitted even when _From is null. What text does with a null
        // value is up to the serializer.
        context.startAttribute("", "from");
        try {
            context.text(_From, "From");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "hostname");
        try {
            context.text(_Hostname, "Hostname");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "password");
        try {
            context.text(_Password, "Password");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Unlike the required text attributes, personal is skipped when null, so the default name
        // from getPersonal is never written out.
        if (_Personal != null) {
            context.startAttribute("", "personal");
            try {
                context.text(_Personal, "Personal");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_Starttls) {
            context.startAttribute("", "starttls");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Starttls), "Starttls");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written only when set explicitly; the "0" from getStarttlsPort is a read-side default
        // and is never serialized.
        if (_StarttlsPort != null) {
            context.startAttribute("", "starttlsPort");
            try {
                context.text(_StarttlsPort, "StarttlsPort");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "to");
        try {
            context.text(_To, "To");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Emitted even when has_UseMailReport is false, once the error above has been reported. In
        // that case the field's current value is printed, which is false unless it was assigned.
        context.startAttribute("", "useMailReport");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseMailReport), "UseMailReport");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "username");
        try {
            context.text(_Username, "Username");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // No namespace URIs are declared, since every attribute is written with the empty
        // namespace. This method only repeats the missing-UseMailReport check.
        if (!has_UseMailReport) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseMailReport"));
        }
    }

    public java.lang.Class getPrimaryInterface() {
        // Lets the runtime map this object back to the MailReporterSettingType interface.
        return (com.seldatix.ir.common.setting.mailreporter.MailReporterSettingType.class);
    }

    /**
     * Grammar fragment shared by all instances; the first createRawValidator call fills it and
     * later calls reuse it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    // Each attribute uses three states: look for it, read its text, wait for its end.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context1) {
            // The base handler receives the context and a fixed string argument. The state counter
            // this handler steps through is inherited from that base class.
            super(context1, "----------------------------------");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            // state is assigned after this(context), so the requested start state overrides
            // whatever the base constructor left. This lets a handler resume mid-sequence, for
            // example at 15 to begin with personal.
            state = startState;
        }

        public java.lang.Object owner() {
            // Enclosing settings object; every eatText method writes into its fields.
            return MailReporterSettingTypeImpl.this;
        }

        /**
         * Handles a child element start while attributes may still be pending. It pulls the
         * remaining attributes out of the context's attribute list in the fixed order, one state
         * at a time. Only once all are consumed is the element handed back to the parent. A
         * missing required attribute stops the walk, and the element goes to the base handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String attValue;
            // continue loop re-dispatches on the new state, so one call can consume many
            // attributes. Example: from state 0 with only the six required attributes present,
            // auth and errorLevel are skipped (0 to 3 to 6). from, hostname and password are eaten
            // (9, 12, 15), personal, starttls and starttlsPort are skipped (18, 21, 24), and to,
            // useMailReport and username are eaten, ending at 33.
            loop:
            while (true) {
                switch (state) {
                    case  18 :
                        // Optional attribute: found or not, the state moves on to 21, so a missing
                        // starttls is not an error.
                        attIdx = context.getAttribute("", "starttls");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText7(attValue);
                            state = 21;
                            continue loop;
                        }
                        state = 21;
                        continue loop;
                    case  24 :
                        // Required attribute: if to is absent the loop breaks while still in state
                        // 24, and super.enterElement handles the element.
                        attIdx = context.getAttribute("", "to");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText9(attValue);
                            state = 27;
                            continue loop;
                        }
                        break loop;
                    case  33 :
                        // State 33 means every attribute has been read, so the element belongs to
                        // the surrounding content and is passed back through
                        // revertToParentFromEnterElement.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  12 :
                        attIdx = context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText1(attValue);
                            state = 15;
                            continue loop;
                        }
                        break loop;
                    case  9 :
                        attIdx = context.getAttribute("", "hostname");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText8(attValue);
                            state = 12;
                            continue loop;
                        }
                        break loop;
                    case  6 :
                        attIdx = context.getAttribute("", "from");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText11(attValue);
                            state = 9;
                            continue loop;
                        }
                        break loop;
                    case  3 :
                        // Optional, like auth: a missing errorLevel leaves has_ErrorLevel false,
                        // and the walk continues with from in state 6.
                        attIdx = context.getAttribute("", "errorLevel");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText6(attValue);
                            state = 6;
                            continue loop;
                        }
                        state = 6;
                        continue loop;
                    case  0 :
                        attIdx = context.getAttribute("", "auth");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText10(attValue);
                            state = 3;
                            continue loop;
                        }
                        state = 3;
                        continue loop;
                    case  30 :
                        attIdx = context.getAttribute("", "username");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText2(attValue);
                            state = 33;
                            continue loop;
                        }
                        break loop;
                    case  15 :
                        attIdx = context.getAttribute("", "personal");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText4(attValue);
                            state = 18;
                            continue loop;
                        }
                        state = 18;
                        continue loop;
                    case  27 :
                        attIdx = context.getAttribute("", "useMailReport");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText5(attValue);
                            state = 30;
                            continue loop;
                        }
                        break loop;
                    case  21 :
                        attIdx = context.getAttribute("", "starttlsPort");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText3(attValue);
                            state = 24;
                            continue loop;
                        }
                        state = 24;
                        continue loop;
                }
                // Reached when state has no case in this switch, such as 1 or 2 while an attribute
                // is open. It ends the loop the same way break loop does.
                break;
            }
            // The base handler receives any element the state walk cannot place, for example when
            // password is missing and the state stays at 12.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The eatText methods map one attribute's text to a field each: 1 password, 2 username, 3
         * starttlsPort, 4 personal, 5 useMailReport, 6 errorLevel, 7 starttls, 8 hostname, 9 to,
         * 10 auth, 11 from. Text fields are stored verbatim, without collapsing whitespace.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Password = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Username = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _StarttlsPort = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Personal = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Whitespace is collapsed first, so " true " parses as true. The flag is raised
                // only after parseBoolean returns, so a failed parse leaves has_UseMailReport as
                // it was.
                _UseMailReport = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseMailReport = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Collapse then parseInt: " 3 " becomes 3. Non-numeric text throws and goes to
                // handleParseConversionException, leaving both the field and has_ErrorLevel
                // unchanged.
                _ErrorLevel = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_ErrorLevel = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Same collapse-and-parse pattern as useMailReport; has_Starttls is raised only on
                // success.
                _Starttls = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Starttls = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Hostname = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _To = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText10(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Same pattern again for auth; a value that fails to parse leaves has_Auth false,
                // so isAuth keeps returning false.
                _Auth = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Auth = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText11(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _From = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same pull sequence as enterElement, used when the enclosing element ends while
         * attributes are still unread. A completed walk (state 33) passes the end tag to the
         * parent, and a stalled one passes it to the base handler.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String attValue;
            loop:
            while (true) {
                switch (state) {
                    case  18 :
                        attIdx = context.getAttribute("", "starttls");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText7(attValue);
                            state = 21;
                            continue loop;
                        }
                        state = 21;
                        continue loop;
                    case  24 :
                        attIdx = context.getAttribute("", "to");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText9(attValue);
                            state = 27;
                            continue loop;
                        }
                        break loop;
                    case  33 :
                        // Every attribute is consumed, so the end tag belongs to the parent and
                        // this handler's work is finished.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  12 :
                        attIdx = context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText1(attValue);
                            state = 15;
                            continue loop;
                        }
                        break loop;
                    case  9 :
                        attIdx = context.getAttribute("", "hostname");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText8(attValue);
                            state = 12;
                            continue loop;
                        }
                        break loop;
                    case  6 :
                        attIdx = context.getAttribute("", "from");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText11(attValue);
                            state = 9;
                            continue loop;
                        }
                        break loop;
                    case  3 :
                        attIdx = context.getAttribute("", "errorLevel");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText6(attValue);
                            state = 6;
                            continue loop;
                        }
                        state = 6;
                        continue loop;
                    case  0 :
                        attIdx = context.getAttribute("", "auth");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText10(attValue);
                            state = 3;
                            continue loop;
                        }
                        state = 3;
                        continue loop;
                    case  30 :
                        attIdx = context.getAttribute("", "username");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText2(attValue);
                            state = 33;
                            continue loop;
                        }
                        break loop;
                    case  15 :
                        attIdx = context.getAttribute("", "personal");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText4(attValue);
                            state = 18;
                            continue loop;
                        }
                        state = 18;
                        continue loop;
                    case  27 :
                        attIdx = context.getAttribute("", "useMailReport");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText5(attValue);
                            state = 30;
                            continue loop;
                        }
                        break loop;
                    case  21 :
                        attIdx = context.getAttribute("", "starttlsPort");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText3(attValue);
                            state = 24;
                            continue loop;
                        }
                        state = 24;
                        continue loop;
                }
                break;
            }
            // Unplaced end tags reach the base handler, for example with hostname missing and the
            // state stuck at 9.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Push path: the runtime announces attributes one at a time. A name match moves to that
         * attribute's text-reading state (its look state plus one) and returns. A mismatch at an
         * optional step skips ahead and tries again, while at a required step it breaks out to the
         * base handler.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            loop:
            while (true) {
                switch (state) {
                    case  18 :
                        // == compares references, so a match needs the caller to pass the same
                        // interned string instances as these literals and the empty namespace.
                        if ((("starttls" == ___local)&&("" == ___uri))) {
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue loop;
                    case  24 :
                        if ((("to" == ___local)&&("" == ___uri))) {
                            state = 25;
                            return ;
                        }
                        break loop;
                    case  33 :
                        // All attributes are done, so a further attribute event is returned to the
                        // parent handler.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  12 :
                        if ((("password" == ___local)&&("" == ___uri))) {
                            state = 13;
                            return ;
                        }
                        break loop;
                    case  9 :
                        if ((("hostname" == ___local)&&("" == ___uri))) {
                            state = 10;
                            return ;
                        }
                        break loop;
                    case  6 :
                        if ((("from" == ___local)&&("" == ___uri))) {
                            state = 7;
                            return ;
                        }
                        break loop;
                    case  3 :
                        if ((("errorLevel" == ___local)&&("" == ___uri))) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue loop;
                    case  0 :
                        // Example: in state 0, an attribute named from fails auth (to 3), fails
                        // errorLevel (to 6), then matches and lands in 7, ready for its text.
                        if ((("auth" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue loop;
                    case  30 :
                        if ((("username" == ___local)&&("" == ___uri))) {
                            state = 31;
                            return ;
                        }
                        break loop;
                    case  15 :
                        if ((("personal" == ___local)&&("" == ___uri))) {
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue loop;
                    case  27 :
                        if ((("useMailReport" == ___local)&&("" == ___uri))) {
                            state = 28;
                            return ;
                        }
                        break loop;
                    case  21 :
                        if ((("starttlsPort" == ___local)&&("" == ___uri))) {
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue loop;
                }
                break;
            }
            // Attributes that arrive out of order, or unknown names at a required step, end up
            // here.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute opened by enterAttribute. The wait states 2, 5, 8 and so on up to 32
         * accept only the end of their own attribute and move to the next look state. The look
         * states repeat the pull logic, so attributes still pending in the context are consumed
         * here too.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String attValue;
            loop:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "auth");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText10(attValue);
                            state = 3;
                            continue loop;
                        }
                        state = 3;
                        continue loop;
                    case  2 :
                        // State 2 is only reached after handleText stored the auth value in state
                        // 1. The matching end advances to errorLevel's look state.
                        if ((("auth" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break loop;
                    case  3 :
                        attIdx = context.getAttribute("", "errorLevel");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText6(attValue);
                            state = 6;
                            continue loop;
                        }
                        state = 6;
                        continue loop;
                    case  5 :
                        if ((("errorLevel" == ___local)&&("" == ___uri))) {
                            state = 6;
                            return ;
                        }
                        break loop;
                    case  6 :
                        attIdx = context.getAttribute("", "from");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText11(attValue);
                            state = 9;
                            continue loop;
                        }
                        break loop;
                    case  8 :
                        if ((("from" == ___local)&&("" == ___uri))) {
                            state = 9;
                            return ;
                        }
                        break loop;
                    case  9 :
                        attIdx = context.getAttribute("", "hostname");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText8(attValue);
                            state = 12;
                            continue loop;
                        }
                        break loop;
                    case  11 :
                        if ((("hostname" == ___local)&&("" == ___uri))) {
                            state = 12;
                            return ;
                        }
                        break loop;
                    case  12 :
                        attIdx = context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText1(attValue);
                            state = 15;
                            continue loop;
                        }
                        break loop;
                    case  14 :
                        if ((("password" == ___local)&&("" == ___uri))) {
                            state = 15;
                            return ;
                        }
                        break loop;
                    case  15 :
                        attIdx = context.getAttribute("", "personal");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText4(attValue);
                            state = 18;
                            continue loop;
                        }
                        state = 18;
                        continue loop;
                    case  17 :
                        if ((("personal" == ___local)&&("" == ___uri))) {
                            state = 18;
                            return ;
                        }
                        break loop;
                    case  18 :
                        attIdx = context.getAttribute("", "starttls");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText7(attValue);
                            state = 21;
                            continue loop;
                        }
                        state = 21;
                        continue loop;
                    case  20 :
                        if ((("starttls" == ___local)&&("" == ___uri))) {
                            state = 21;
                            return ;
                        }
                        break loop;
                    case  21 :
                        attIdx = context.getAttribute("", "starttlsPort");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText3(attValue);
                            state = 24;
                            continue loop;
                        }
                        state = 24;
                        continue loop;
                    case  23 :
                        if ((("starttlsPort" == ___local)&&("" == ___uri))) {
                            state = 24;
                            return ;
                        }
                        break loop;
                    case  24 :
                        attIdx = context.getAttribute("", "to");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText9(attValue);
                            state = 27;
                            continue loop;
                        }
                        break loop;
                    case  26 :
                        if ((("to" == ___local)&&("" == ___uri))) {
                            state = 27;
                            return ;
                        }
                        break loop;
                    case  27 :
                        attIdx = context.getAttribute("", "useMailReport");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText5(attValue);
                            state = 30;
                            continue loop;
                        }
                        break loop;
                    case  29 :
                        if ((("useMailReport" == ___local)&&("" == ___uri))) {
                            state = 30;
                            return ;
                        }
                        break loop;
                    case  30 :
                        attIdx = context.getAttribute("", "username");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            eatText2(attValue);
                            state = 33;
                            continue loop;
                        }
                        break loop;
                    case  32 :
                        if ((("username" == ___local)&&("" == ___uri))) {
                            state = 33;
                            return ;
                        }
                        break loop;
                    case  33 :
                        // Once username has been taken, any further attribute end is handed back
                        // to the parent.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            // A mismatched attribute end, such as the end of from while waiting in state 11, falls
            // to the base handler.
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In the read states (1, 4, 7 and so on up to 31) the text is the attribute value. The
         * matching eatText stores it, the state moves to the wait state, and the call returns. In
         * look states, pending attributes are pulled as in enterElement before the text is
         * considered.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                java.lang.String attValue;
                loop:
                while (true) {
                    switch (state) {
                        case  24 :
                            attIdx = context.getAttribute("", "to");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText9(attValue);
                                state = 27;
                                continue loop;
                            }
                            break loop;
                        case  33 :
                            revertToParentFromText(value);
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "password");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText1(attValue);
                                state = 15;
                                continue loop;
                            }
                            break loop;
                        case  9 :
                            attIdx = context.getAttribute("", "hostname");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText8(attValue);
                                state = 12;
                                continue loop;
                            }
                            break loop;
                        case  6 :
                            attIdx = context.getAttribute("", "from");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText11(attValue);
                                state = 9;
                                continue loop;
                            }
                            break loop;
                        case  31 :
                            // Read state for username; after this, leaveAttribute in state 32
                            // expects the end of username.
                            eatText2(value);
                            state = 32;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "errorLevel");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText6(attValue);
                                state = 6;
                                continue loop;
                            }
                            state = 6;
                            continue loop;
                        case  13 :
                            eatText1(value);
                            state = 14;
                            return ;
                        case  4 :
                            eatText6(value);
                            state = 5;
                            return ;
                        case  16 :
                            eatText4(value);
                            state = 17;
                            return ;
                        case  7 :
                            eatText11(value);
                            state = 8;
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "auth");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText10(attValue);
                                state = 3;
                                continue loop;
                            }
                            state = 3;
                            continue loop;
                        case  28 :
                            eatText5(value);
                            state = 29;
                            return ;
                        default:
                            // Any other state, such as a wait state, leaves the loop. No handling
                            // follows the loop in this method, so the call simply ends.
                            break loop;
                        case  30 :
                            attIdx = context.getAttribute("", "username");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText2(attValue);
                                state = 33;
                                continue loop;
                            }
                            // Unlike enterElement, a missing username here returns at once, and
                            // the text is not passed on.
                            return ;
                        case  19 :
                            eatText7(value);
                            state = 20;
                            return ;
                        case  21 :
                            attIdx = context.getAttribute("", "starttlsPort");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText3(attValue);
                                state = 24;
                                continue loop;
                            }
                            state = 24;
                            continue loop;
                        case  27 :
                            attIdx = context.getAttribute("", "useMailReport");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText5(attValue);
                                state = 30;
                                continue loop;
                            }
                            // A missing useMailReport likewise returns here, with the state left
                            // at 27.
                            return ;
                        case  1 :
                            eatText10(value);
                            state = 2;
                            return ;
                        case  15 :
                            attIdx = context.getAttribute("", "personal");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText4(attValue);
                                state = 18;
                                continue loop;
                            }
                            state = 18;
                            continue loop;
                        case  18 :
                            attIdx = context.getAttribute("", "starttls");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                eatText7(attValue);
                                state = 21;
                                continue loop;
                            }
                            state = 21;
                            continue loop;
                        case  10 :
                            eatText8(value);
                            state = 11;
                            return ;
                        case  22 :
                            eatText3(value);
                            state = 23;
                            return ;
                        case  25 :
                            eatText9(value);
                            state = 26;
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // Conversion errors are already caught inside each eatText, so this catch sees
                // other runtime failures during dispatch and reports them together with the text
                // being handled.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only on the first call; the static field then holds it for
        // every instance.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        // Each call returns a new REDocumentDeclaration, while all of them share the one cached
        // grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

}
