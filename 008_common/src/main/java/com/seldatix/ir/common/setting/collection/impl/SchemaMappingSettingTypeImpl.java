/*
 * Maps a settings record with five XML attributes (encoding, extensionFields, extensionLabel,
 * pattern, useExtension) onto fields, and converts between them and XML through the XJC runtime.
 * Getters and setters expose the fields, and serializeAttributes writes all five in a fixed order.
 * The inner Unmarshaller is a state machine over a shared state integer. It fills the same fields
 * either from whole attributes fetched from the context, or from attribute events followed by
 * their text. useExtension is the only value tracked as present, and each serialize method reports
 * an error when it was never set.
 */
package com.seldatix.ir.common.setting.collection.impl;

public class SchemaMappingSettingTypeImpl implements com.seldatix.ir.common.setting.collection.SchemaMappingSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * The four string fields start as null and hold whatever raw text was set or unmarshalled; no
     * whitespace processing is applied on the way in.
     */
    protected java.lang.String _ExtensionFields;
    protected java.lang.String _Encoding;
    protected java.lang.String _ExtensionLabel;
    protected java.lang.String _Pattern;
    /**
     * A primitive boolean cannot say "absent", so this flag records whether _UseExtension was ever
     * assigned, by setUseExtension or by eatText2; it starts false and nothing here resets it.
     */
    protected boolean has_UseExtension;
    protected boolean _UseExtension;
    /**
     * Holds a class reference to JAXBVersion in the same package, tying this type to it.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    public java.lang.String getExtensionFields() {
        return _ExtensionFields;
    }

    public void setExtensionFields(java.lang.String value) {
        _ExtensionFields = value;
    }

    public java.lang.String getEncoding() {
        return _Encoding;
    }

    public void setEncoding(java.lang.String value) {
        _Encoding = value;
    }

    public java.lang.String getExtensionLabel() {
        return _ExtensionLabel;
    }

    public void setExtensionLabel(java.lang.String value) {
        _ExtensionLabel = value;
    }

    public java.lang.String getPattern() {
        return _Pattern;
    }

    public void setPattern(java.lang.String value) {
        _Pattern = value;
    }

    public boolean isUseExtension() {
        return _UseExtension;
    }

    /**
     * Setting any value, false included, marks the attribute as present, so serialization stops
     * reporting it missing.
     */
    public void setUseExtension(boolean value) {
        _UseExtension = value;
        has_UseExtension = true;
    }

    /**
     * Each call builds a fresh handler bound to this instance, so unmarshalled values land in this
     * object's fields.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.SchemaMappingSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * The element carries no child content, so the body step only repeats the presence check on
     * useExtension.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_UseExtension) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseExtension"));
        }
    }

    /**
     * Writes the attributes in the order encoding, extensionFields, extensionLabel, pattern,
     * useExtension; if reportError returns, writing continues with the current field values.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_UseExtension) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseExtension"));
        }
        // Each attribute is opened, given its text and closed. A conversion failure is passed to
        // handlePrintConversionException with the property name, and endAttribute still runs so
        // the start and end calls stay paired.
        context.startAttribute("", "encoding");
        try {
            context.text(_Encoding, "Encoding");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "extensionFields");
        try {
            context.text(_ExtensionFields, "ExtensionFields");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "extensionLabel");
        try {
            context.text(_ExtensionLabel, "ExtensionLabel");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "pattern");
        try {
            context.text(_Pattern, "Pattern");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "useExtension");
        try {
            // printBoolean renders the primitive as "true" or "false"; an unset flag is written as
            // "false" after the missing-value error above.
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseExtension), "UseExtension");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * No namespace declarations are made here, because every attribute uses the empty namespace;
     * only the presence check runs.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_UseExtension) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseExtension"));
        }
    }

    /**
     * Reports the public interface this implementation stands for, so the runtime can map the
     * object back to its schema type.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.SchemaMappingSettingType.class);
    }

    /**
     * Shared by all instances once built and stays null until the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment = null;

    /**
     * Deserializes the grammar on the first call and reuses it after that; each call still wraps
     * it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine reading the attributes encoding, extensionFields, extensionLabel, pattern and useExtension in that order.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Lets a handler resume partway through the sequence by overwriting state with startState
         * after normal construction.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object whose fields the eatText methods assign.
         */
        public java.lang.Object owner() {
            return (com.seldatix.ir.common.setting.collection.impl.SchemaMappingSettingTypeImpl.this);
        }

        /**
         * When a child element starts, attributes not yet read through events are pulled straight
         * from the context. The loop runs through every step it can, then hands the element on.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String v;
            // Example: state 0 finds encoding, stores it and moves to 3, then extensionFields to
            // 6, extensionLabel to 9, pattern to 12 and useExtension to 15. At 15 control returns
            // to the parent handler. A missing attribute breaks the loop at that state, and the
            // later attributes are not fetched.
            while (true) {
                switch (state) {
                    case  12 :
                        attIdx = context.getAttribute("", "useExtension");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "pattern");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  15 :
                        // State 15 means all five values are read, so the element belongs to the
                        // parent handler and this one gives up control.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  3 :
                        attIdx = context.getAttribute("", "extensionFields");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "extensionLabel");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            }
            // Reached when an attribute in the sequence is absent; the superclass decides how to
            // treat the element in that state.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the attribute text unchanged; eatText3, eatText4 and eatText5 do the same for
         * their own fields.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Encoding = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so " true " becomes "true" and yields
                // true. The presence flag is set only after parsing succeeds, so bad text leaves
                // the flag as it was and goes to handleParseConversionException.
                _UseExtension = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseExtension = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ExtensionFields = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ExtensionLabel = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Pattern = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Closing an element runs the same attribute-fetching walk as enterElement, so values
         * still in the context are used before the end is delegated or handed to the parent at
         * state 15.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String v;
            while (true) {
                switch (state) {
                    case  12 :
                        attIdx = context.getAttribute("", "useExtension");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "pattern");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  15 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        attIdx = context.getAttribute("", "extensionFields");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "extensionLabel");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Moves from a state waiting for an attribute (0, 3, 6, 9, 12) to its matching "inside"
         * state (1, 4, 7, 10, 13). This happens only when the name is the expected one for that
         * step, so an attribute that arrives out of order is not accepted here.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  6 :
                    // Both names are compared with ==, by reference, so they match only when the
                    // caller passes the same String instances as these literals, such as interned
                    // strings.
                    if (("extensionLabel" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return ;
                    }
                    break;
                case  12 :
                    if (("useExtension" == ___local)&&("" == ___uri)) {
                        state = 13;
                        return ;
                    }
                    break;
                case  9 :
                    if (("pattern" == ___local)&&("" == ___uri)) {
                        state = 10;
                        return ;
                    }
                    break;
                case  15 :
                    // Once all five attributes are consumed, any further attribute belongs to the
                    // parent handler.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  3 :
                    if (("extensionFields" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  0 :
                    if (("encoding" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
            }
            // Any attribute not matched for the current state goes to the superclass handler.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Finishes an attribute: states 2, 5, 8, 11 and 14 have already stored the text and step
         * to the next waiting state. The waiting states also pull any remaining attributes
         * straight from the context, as enterElement does.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String v;
            while (true) {
                switch (state) {
                    // Closing useExtension completes the sequence; the next event in state 15 is
                    // handed to the parent.
                    case  14 :
                        if (("useExtension" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("pattern" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "useExtension");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("extensionFields" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "pattern");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  15 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        attIdx = context.getAttribute("", "extensionFields");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "extensionLabel");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  2 :
                        if (("encoding" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("extensionLabel" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text arriving inside an attribute (states 1, 4, 7, 10, 13) is stored by the matching
         * eatText method, and the state advances by one to await leaveAttribute. For example,
         * state 1 stores encoding and moves to 2. In waiting states the context is searched for
         * the next attributes first.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                java.lang.String v;
                while (true) {
                    switch (state) {
                        case  12 :
                            attIdx = context.getAttribute("", "useExtension");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 15;
                                continue;
                            }
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "pattern");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 12;
                                continue;
                            }
                            break;
                        // Order of cases does not matter, since each state has its own branch; 7
                        // is the extensionLabel text, 13 useExtension, 4 extensionFields, 10
                        // pattern and 1 encoding.
                        case  7 :
                            eatText4(value);
                            state = 8;
                            return ;
                        case  13 :
                            eatText2(value);
                            state = 14;
                            return ;
                        case  15 :
                            revertToParentFromText(value);
                            return ;
                        case  4 :
                            eatText3(value);
                            state = 5;
                            return ;
                        case  10 :
                            eatText5(value);
                            state = 11;
                            return ;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "extensionFields");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "extensionLabel");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "encoding");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            break;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime failure while storing text is passed, with the offending text, to
                // handleUnexpectedTextException and is not thrown to the caller directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
