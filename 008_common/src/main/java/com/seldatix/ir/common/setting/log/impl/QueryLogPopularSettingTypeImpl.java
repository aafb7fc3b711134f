/*
 * Holds one optional XML settings element made only of attributes, eight typed values plus a
 * string "use" attribute, with defaults for any that are absent. Each primitive value has a has_
 * flag, and that flag drives three paths. The getters fall back to a fixed default when it is
 * false, serializeAttributes writes only flagged values, and the inner Unmarshaller sets the flags
 * as it parses attribute text. createUnmarshaller must be called on the instance that should
 * receive the parsed values, because the handler writes straight into the enclosing object's
 * fields. createRawValidator supplies a grammar used to check the element against its schema.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.QueryLogPopularSettingType;

import javax.xml.bind.DatatypeConverter;

/**
 * Exposes QueryLogPopularSettingType through plain fields, and implements the xjc runtime
 * callbacks for unmarshalling, serialization and validation. Instances are mutable and hold no
 * synchronization, so one instance should not be filled by an Unmarshaller while other threads
 * read or set it.
 */
public class QueryLogPopularSettingTypeImpl
    implements QueryLogPopularSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Each has_ flag is paired with the value field that follows it. The flag is true once a
     * setter has run or the Unmarshaller has parsed that attribute. While it is false, the getter
     * ignores the value field and returns its default, and serializeAttributes leaves the
     * attribute out.
     */
    protected boolean has_DataRetentionPeriod;
    protected int _DataRetentionPeriod;
    protected boolean has_RankHigherThanPercent;
    protected double _RankHigherThanPercent;
    protected boolean has_KeywordRequestMoreThanPercent;
    protected double _KeywordRequestMoreThanPercent;
    protected boolean has_KeywordRequestMoreThan;
    protected int _KeywordRequestMoreThan;
    protected boolean has_Integrity;
    /**
     * Holds the stored value only; a false here is not the same as "unset", because isIntegrity
     * checks has_Integrity first and returns true by default.
     */
    protected boolean _Integrity;
    protected boolean has_RankHigherThan;
    protected int _RankHigherThan;
    protected boolean has_ExceptFailed;
    protected boolean _ExceptFailed;
    protected boolean has_UploadPeriod;
    protected int _UploadPeriod;
    /**
     * Has no has_ flag: null means the "use" attribute is absent, and any non-null string, even an
     * empty one, counts as present.
     */
    protected java.lang.String _Use;
    /**
     * Refers to the JAXBVersion class of this package, so initializing this class also loads that
     * class.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);

    /**
     * Returns the stored value only if has_DataRetentionPeriod is set; otherwise it parses the
     * literal default on every call.
     */
    public int getDataRetentionPeriod() {
        if (has_DataRetentionPeriod) {
            return _DataRetentionPeriod;
        } else {
            // The string passes through DatatypeConverterImpl.installHook before DatatypeConverter
            // parses it. The fallback is never stored, so has_DataRetentionPeriod stays false and
            // the attribute is still omitted when serialized.
            return DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("-62"));
        }
    }

    /**
     * Setting the flag here means the value is written out on serialization, even if it equals the
     * default. No method in the class clears the flag again.
     */
    public void setDataRetentionPeriod(int value) {
        _DataRetentionPeriod = value;
        has_DataRetentionPeriod = true;
    }

    /**
     * Follows the same has_ flag and fallback pattern as getDataRetentionPeriod, with a double
     * default.
     */
    public double getRankHigherThanPercent() {
        if (has_RankHigherThanPercent) {
            return _RankHigherThanPercent;
        } else {
            // For example, with nothing set this returns 100.0. After
            // setRankHigherThanPercent(42.5) it returns 42.5 and the attribute is serialized as
            // that text.
            return DatatypeConverter.parseDouble(com.sun.xml.bind.DatatypeConverterImpl.installHook("100.0"));
        }
    }

    public void setRankHigherThanPercent(double value) {
        _RankHigherThanPercent = value;
        has_RankHigherThanPercent = true;
    }

    /**
     * Same flag-or-default pattern, with the same double default as getRankHigherThanPercent.
     */
    public double getKeywordRequestMoreThanPercent() {
        if (has_KeywordRequestMoreThanPercent) {
            return _KeywordRequestMoreThanPercent;
        } else {
            return DatatypeConverter.parseDouble(com.sun.xml.bind.DatatypeConverterImpl.installHook("100.0"));
        }
    }

    public void setKeywordRequestMoreThanPercent(double value) {
        _KeywordRequestMoreThanPercent = value;
        has_KeywordRequestMoreThanPercent = true;
    }

    /**
     * Returns 0 when unset. Because 0 is also the field's initial value, only the has_ flag tells
     * an explicit 0 apart from an absent attribute.
     */
    public int getKeywordRequestMoreThan() {
        if (has_KeywordRequestMoreThan) {
            return _KeywordRequestMoreThan;
        } else {
            return DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("0"));
        }
    }

    public void setKeywordRequestMoreThan(int value) {
        _KeywordRequestMoreThan = value;
        has_KeywordRequestMoreThan = true;
    }

    /**
     * Returns true when no value was set or parsed, so a new instance reports isIntegrity() as
     * true even though _Integrity itself starts false.
     */
    public boolean isIntegrity() {
        if (has_Integrity) {
            return _Integrity;
        } else {
            return DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        }
    }

    /**
     * setIntegrity(false) is the only way to make isIntegrity return false, and it also makes
     * serializeAttributes emit integrity="false".
     */
    public void setIntegrity(boolean value) {
        _Integrity = value;
        has_Integrity = true;
    }

    /**
     * Returns _RankHigherThan when has_RankHigherThan is set; otherwise it runs the same
     * installHook-and-parseInt fallback as the other int getters.
     */
    public int getRankHigherThan() {
        if (has_RankHigherThan) {
            return _RankHigherThan;
        } else {
            return DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook(""));
        }
    }

    public void setRankHigherThan(int value) {
        _RankHigherThan = value;
        has_RankHigherThan = true;
    }

    /**
     * Returns false when unset, which matches the field's initial value; the flag still decides
     * whether the attribute is serialized.
     */
    public boolean isExceptFailed() {
        if (has_ExceptFailed) {
            return _ExceptFailed;
        } else {
            return DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        }
    }

    public void setExceptFailed(boolean value) {
        _ExceptFailed = value;
        has_ExceptFailed = true;
    }

    /**
     * Returns 60 when unset; any parsed or set value, including zero or negative numbers, is
     * returned as stored without range checks.
     */
    public int getUploadPeriod() {
        if (has_UploadPeriod) {
            return _UploadPeriod;
        } else {
            return DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("60"));
        }
    }

    public void setUploadPeriod(int value) {
        _UploadPeriod = value;
        has_UploadPeriod = true;
    }

    /**
     * Unlike the primitive getters, this tests the field for null rather than a flag. An absent
     * "use" attribute reads as the string "true", while a parsed value is returned exactly as it
     * appeared in the XML.
     */
    public java.lang.String getUse() {
        if (_Use == null) {
            return "true";
        } else {
            return _Use;
        }
    }

    /**
     * Passing null restores the "true" default for getUse and removes the attribute from
     * serialized output; any other string, even one that is not a boolean, is stored and written
     * as is.
     */
    public void setUse(java.lang.String value) {
        _Use = value;
    }

    /**
     * Returns a fresh state machine bound to this instance through the inner-class reference, so
     * parsed values land in this object's fields. A handler should not be reused for a second
     * element.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new QueryLogPopularSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing, because this element carries no child elements or text; all of its data is
     * in attributes.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Emits one attribute per set value in a fixed order: dataRetentionPeriod, exceptFailed,
     * integrity, keywordRequestMoreThan, keywordRequestMoreThanPercent, rankHigherThan,
     * rankHigherThanPercent, uploadPeriod, then use. This is the same order the Unmarshaller
     * expects when it walks its states.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // For example, if only setUploadPeriod(30) was called, every block is skipped except the
        // uploadPeriod one, which writes uploadPeriod="30". Each attribute is wrapped in
        // startAttribute and endAttribute with an empty namespace URI.
        if (has_DataRetentionPeriod) {
            context.startAttribute("", "dataRetentionPeriod");
            try {
                // The second argument to text names the property, so a conversion problem can be
                // reported against it.
                context.text(DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
            } catch (java.lang.Exception e) {
                // A failure to print the value is passed to Util.handlePrintConversionException
                // instead of propagating, and endAttribute still runs afterward, so the attribute
                // is always closed.
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_ExceptFailed) {
            context.startAttribute("", "exceptFailed");
            try {
                context.text(DatatypeConverter.printBoolean(_ExceptFailed), "ExceptFailed");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_Integrity) {
            context.startAttribute("", "integrity");
            try {
                context.text(DatatypeConverter.printBoolean(_Integrity), "Integrity");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_KeywordRequestMoreThan) {
            context.startAttribute("", "keywordRequestMoreThan");
            try {
                context.text(DatatypeConverter.printInt(_KeywordRequestMoreThan), "KeywordRequestMoreThan");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_KeywordRequestMoreThanPercent) {
            context.startAttribute("", "keywordRequestMoreThanPercent");
            try {
                context.text(DatatypeConverter.printDouble(_KeywordRequestMoreThanPercent), "KeywordRequestMoreThanPercent");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_RankHigherThan) {
            context.startAttribute("", "rankHigherThan");
            try {
                context.text(DatatypeConverter.printInt(_RankHigherThan), "RankHigherThan");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_RankHigherThanPercent) {
            context.startAttribute("", "rankHigherThanPercent");
            try {
                context.text(DatatypeConverter.printDouble(_RankHigherThanPercent), "RankHigherThanPercent");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UploadPeriod) {
            context.startAttribute("", "uploadPeriod");
            try {
                context.text(DatatypeConverter.printInt(_UploadPeriod), "UploadPeriod");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The string is written without conversion, so it appears in the output exactly as stored
        // or parsed.
        if (_Use!= null) {
            context.startAttribute("", "use");
            try {
                context.text(_Use, "Use");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Declares no namespace URIs, since every attribute this class writes uses the empty
     * namespace.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Tells the runtime which public interface this implementation stands for.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.log.QueryLogPopularSettingType.class);
    }

    /**
     * Deserializes the grammar on the first call and keeps it in the static schemaFragment, so
     * later calls reuse it. Each call then wraps the shared grammar in a new
     * REDocumentDeclaration, so a validator's state is not shared between calls.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""        );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Shared by all instances and filled lazily by createRawValidator.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static private java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = java.lang.Class.forName("com.seldatix.ir.common.setting.log.QueryLogPopularSettingType");
            } catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    static private java.lang.Class primaryInterfaceClass;

    // Reads the optional attributes in a fixed order, one state group per attribute
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----------------------------");
        }

        /**
         * Starts the handler at a chosen state instead of the beginning. For example, a start
         * state of 9 would skip the checks for dataRetentionPeriod, exceptFailed and integrity and
         * begin with keywordRequestMoreThan.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * Returns the enclosing QueryLogPopularSettingTypeImpl, which is the object every eatText
         * method writes into.
         */
        public java.lang.Object owner() {
            return QueryLogPopularSettingTypeImpl.this;
        }

        /**
         * A child element start means this element's own attribute events are over. Each remaining
         * check state pulls its attribute straight from the context's attribute list, parses it,
         * and moves on until state 27. For example, if only uploadPeriod="30" is present, the
         * states go 0, 3, 6, 9, 12, 15, 18 and then 21, which finds it and sets _UploadPeriod to
         * 30. The states then reach 24 and 27, and the event goes back to the parent handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer: while (true) {
                switch (state) {
                    // State 27 means all nine attributes have been handled, so the loop exits and
                    // the event is handed back to the parent.
                    case  27 :
                        break outer;
                    case  24 :
                        // eatAttribute consumes the attribute, so a later state or handler will
                        // not see it again.
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 27;
                            continue outer;
                        }
                        // A missing attribute is not an error: the state simply moves past it, and
                        // the getter's default applies later.
                        state = 27;
                        continue outer;
                    case  21 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 24;
                            continue outer;
                        }
                        state = 24;
                        continue outer;
                    case  18 :
                        attIdx = context.getAttribute("", "rankHigherThanPercent");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 21;
                            continue outer;
                        }
                        state = 21;
                        continue outer;
                    case  15 :
                        attIdx = context.getAttribute("", "rankHigherThan");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 18;
                            continue outer;
                        }
                        state = 18;
                        continue outer;
                    case  12 :
                        attIdx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 15;
                            continue outer;
                        }
                        state = 15;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "keywordRequestMoreThan");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  6 :
                        attIdx = context.getAttribute("", "integrity");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  3 :
                        attIdx = context.getAttribute("", "exceptFailed");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    // State 0 is the first check; the check states step by three, and the two
                    // states between each pair track an attribute that is open and then has had
                    // its text read.
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    // Reaching this point means the handler is in the middle of an attribute (a
                    // state such as 1 or 2), and the superclass decides how to treat an element
                    // start there.
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
            }
            // Runs only after the loop reaches state 27, so every remaining attribute has been
            // consumed before control returns to the parent handler.
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The end of this element triggers the same catch-up as enterElement: any attribute not
         * yet consumed is read from the context in the fixed order before the event is handed back
         * at state 27.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer: while (true) {
                switch (state) {
                    // This happens when, for example, the element was empty and enterAttribute had
                    // already advanced the state to 27.
                    case  27 :
                        break outer;
                    case  24 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 27;
                            continue outer;
                        }
                        state = 27;
                        continue outer;
                    case  21 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 24;
                            continue outer;
                        }
                        state = 24;
                        continue outer;
                    case  18 :
                        attIdx = context.getAttribute("", "rankHigherThanPercent");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 21;
                            continue outer;
                        }
                        state = 21;
                        continue outer;
                    case  15 :
                        attIdx = context.getAttribute("", "rankHigherThan");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 18;
                            continue outer;
                        }
                        state = 18;
                        continue outer;
                    case  12 :
                        attIdx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 15;
                            continue outer;
                        }
                        state = 15;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "keywordRequestMoreThan");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  6 :
                        attIdx = context.getAttribute("", "integrity");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  3 :
                        attIdx = context.getAttribute("", "exceptFailed");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    // Mid-attribute states cannot legally end the element here, so the superclass
                    // handles the event.
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                }
            }
            // Returns control to the parent handler so it can process the end of this element.
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
        }

        /**
         * Matches an attribute start against the attribute expected in the current check state. On
         * a match it moves to the matching open-attribute state and returns. Otherwise it skips to
         * the next check state and tries again. For example, an "integrity" start in state 0 fails
         * at 0 and 3, then matches at 6 and sets state 7.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    // This break leaves only the switch; the break after the switch then exits the
                    // loop so the event can be returned to the parent.
                    case  27 :
                        break;
                    case  24 :
                        // The == tests compare references, so a match requires the caller to pass
                        // interned name and URI strings that are the same instances as these
                        // literals.
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 25;
                            return ;
                        }
                        // Without this skip, an attribute appearing after "use" in the fixed order
                        // could not be matched, because the loop would stop here.
                        state = 27;
                        continue;
                    case  21 :
                        if (("uploadPeriod" == ___local)&&("" == ___uri)) {
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    case  18 :
                        if (("rankHigherThanPercent" == ___local)&&("" == ___uri)) {
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue;
                    case  15 :
                        if (("rankHigherThan" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    case  12 :
                        if (("keywordRequestMoreThanPercent" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  9 :
                        if (("keywordRequestMoreThan" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  6 :
                        if (("integrity" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  3 :
                        if (("exceptFailed" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  0 :
                        // A matched attribute moves to state 1, where handleText expects its
                        // value.
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    // Open-attribute states such as 1 or 2 do not expect a new attribute to start,
                    // so the superclass decides what to do.
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            // Reached only at state 27, meaning the attribute belongs to no name this element
            // knows, so the parent handler gets it.
            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute opened by enterAttribute. A closing state (2, 5, 8, and so on up to
         * 26) whose name matches moves on to the next check state. Check states first pull any
         * pending attributes from the context, and state 27 hands the event to the parent.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    // Every known attribute has been handled, so this closing event belongs to an
                    // enclosing handler.
                    case  27 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // State 26 is reached only after handleText has stored the "use" value in
                    // state 25.
                    case  26 :
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 27;
                            return ;
                        }
                        // A name that does not match the open attribute breaks out of the switch
                        // and the loop, so the superclass handles the mismatch.
                        break;
                    case  24 :
                        // This declaration covers every later case in the switch, since they share
                        // one block scope.
                        int attIdx;
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case  23 :
                        if (("uploadPeriod" == ___local)&&("" == ___uri)) {
                            state = 24;
                            return ;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case  20 :
                        if (("rankHigherThanPercent" == ___local)&&("" == ___uri)) {
                            state = 21;
                            return ;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "rankHigherThanPercent");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 21;
                            continue;
                        }
                        state = 21;
                        continue;
                    case  17 :
                        if (("rankHigherThan" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "rankHigherThan");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case  14 :
                        if (("keywordRequestMoreThanPercent" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  11 :
                        if (("keywordRequestMoreThan" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "keywordRequestMoreThan");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  8 :
                        if (("integrity" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "integrity");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  5 :
                        if (("exceptFailed" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "exceptFailed");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    // State 2 follows handleText storing dataRetentionPeriod; a matching close
                    // moves on to the exceptFailed check in state 3.
                    case  2 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                }
                // States that have no case here, such as 1 where the value text never arrived,
                // also end up in super.leaveAttribute.
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Delivers attribute value text. In an open-attribute state (1, 4, 7, and so on up to 25)
         * the text is parsed into the matching field and the state moves to its closing partner.
         * Check states pull pending attributes from the context first. Any RuntimeException thrown
         * along the way is reported through handleUnexpectedTextException instead of escaping.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                outer: while (true) {
                    switch (state) {
                        case  27 :
                            break outer;
                        // State 25 was set when enterAttribute matched "use"; the text is stored
                        // and state 26 then waits for the close.
                        case  25 :
                            eatText2(value);
                            state = 26;
                            return ;
                        case  24 :
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 27;
                                continue outer;
                            }
                            state = 27;
                            continue outer;
                        case  22 :
                            eatText3(value);
                            state = 23;
                            return ;
                        case  21 :
                            attIdx = context.getAttribute("", "uploadPeriod");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 24;
                                continue outer;
                            }
                            state = 24;
                            continue outer;
                        case  19 :
                            eatText5(value);
                            state = 20;
                            return ;
                        case  18 :
                            attIdx = context.getAttribute("", "rankHigherThanPercent");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 21;
                                continue outer;
                            }
                            state = 21;
                            continue outer;
                        case  16 :
                            eatText8(value);
                            state = 17;
                            return ;
                        case  15 :
                            attIdx = context.getAttribute("", "rankHigherThan");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                state = 18;
                                continue outer;
                            }
                            state = 18;
                            continue outer;
                        case  13 :
                            eatText7(value);
                            state = 14;
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "keywordRequestMoreThanPercent");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 15;
                                continue outer;
                            }
                            state = 15;
                            continue outer;
                        case  10 :
                            eatText6(value);
                            state = 11;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "keywordRequestMoreThan");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 12;
                                continue outer;
                            }
                            state = 12;
                            continue outer;
                        case  7 :
                            eatText4(value);
                            state = 8;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "integrity");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "exceptFailed");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                                continue outer;
                            }
                            state = 6;
                            continue outer;
                        // State 1 receives the dataRetentionPeriod text, for example " 30 ", which
                        // eatText9 collapses and parses to 30 before moving to state 2.
                        case  1 :
                            eatText9(value);
                            state = 2;
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                state = 3;
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        // Text arriving in a closing state (2, 5, 8, and so on up to 26) is
                        // ignored; returning keeps the current state.
                        default:
                            return ;
                    }
                }
                // Runs only once state 27 is reached, so text after the last attribute goes to the
                // parent handler.
                revertToParentFromText(value);
            } catch (java.lang.RuntimeException e) {
                // Converts a runtime failure into the handler's reporting path, keeping the raw
                // text available for the report.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Parses dataRetentionPeriod text into its field; every numeric and boolean eatText method
         * below follows this same pattern.
         */
        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // WhiteSpaceProcessor.collapse trims the text and folds inner whitespace runs
                // before parsing, so " 30 " parses as 30.
                _DataRetentionPeriod = DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                // The flag is set only after parsing succeeds, so bad text such as "abc" leaves
                // both the old value and the old flag unchanged.
                has_DataRetentionPeriod = true;
            } catch (java.lang.Exception e) {
                // Conversion failures go to handleParseConversionException instead of propagating
                // directly from this method.
                handleParseConversionException(e);
            }
        }

        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _RankHigherThan = DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_RankHigherThan = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Parses with parseDouble after collapsing whitespace, so text such as "12.5" sets
                // the percent to 12.5.
                _KeywordRequestMoreThanPercent = DatatypeConverter.parseDouble(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_KeywordRequestMoreThanPercent = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _KeywordRequestMoreThan = DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_KeywordRequestMoreThan = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _RankHigherThanPercent = DatatypeConverter.parseDouble(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_RankHigherThanPercent = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UploadPeriod = DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UploadPeriod = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Collapses whitespace and then calls parseBoolean, so " true " is read as true.
                _Integrity = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Integrity = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ExceptFailed = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_ExceptFailed = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Unlike the other eatText methods, this one does no whitespace collapsing or parsing and
         * sets no flag. A non-null _Use marks the attribute as present.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Stores the text exactly as delivered, including any surrounding spaces, which
                // getUse and serializeAttributes then return and write unchanged.
                _Use = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
