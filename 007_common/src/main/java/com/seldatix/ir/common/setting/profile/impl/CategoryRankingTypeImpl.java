/*
 * Holds two required boolean settings, inherit and use, each paired with a flag that records
 * whether it has been given a value, and moves them to and from XML attributes. The setters and
 * the inner Unmarshaller both write a value together with its flag. The serialize methods check
 * the flags and report a missing-object error for each unset value, and serializeAttributes then
 * writes inherit before use. The Unmarshaller is a state machine that reads inherit first and use
 * second, taking each from either the current element's attribute list or from attribute events,
 * and hands control back to its parent once both are read.
 */
package com.seldatix.ir.common.setting.profile.impl;

/**
 * <p>
 * Java content class for null complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object. (An clip
 * from the schema specification is bound to this java content object.)
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="inherit" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="use" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
public class CategoryRankingTypeImpl implements com.seldatix.ir.common.setting.profile.CategoryRankingType, com.sun.xml.bind.JAXBObject,
        com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable,
        com.sun.tools.xjc.runtime.ValidatableObject {

    protected boolean _Inherit;
    /**
     * Becomes true once _Inherit gets a value from setInherit or from parsing; a plain boolean
     * cannot show absence, so the serialize methods test this flag to report a missing value.
     */
    protected boolean has_Inherit;
    protected boolean _Use;
    /**
     * Presence flag for _Use, set by setUse and eatText2 in the same way as has_Inherit.
     */
    protected boolean has_Use;
    public static final Class version = (com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class);
    /**
     * Built on the first createRawValidator call and kept in this static field, so later calls on
     * any instance reuse it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /* (non-Javadoc)
     * @see com.seldatix.ir.common.setting.profile.CategoryRankingType#isInherit()
     */
    public boolean isInherit() {
        return _Inherit;
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.common.setting.profile.CategoryRankingType#setInherit(boolean)
     */
    public void setInherit(boolean value) {
        _Inherit = value;
        // Any call counts as setting the value, so setInherit(false) still clears the
        // missing-object error.
        has_Inherit = true;
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.common.setting.profile.CategoryRankingType#isUse()
     */
    public boolean isUse() {
        return _Use;
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.common.setting.profile.CategoryRankingType#setUse(boolean)
     */
    public void setUse(boolean value) {
        _Use = value;
        has_Use = true;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(
            com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new CategoryRankingTypeImpl.Unmarshaller(context);
    }

    /**
     * No element content is written for this type; the method only reports values that were never
     * set.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }

        // Attributes go out in the order inherit, then use; a _Inherit of true is written as the
        // text "true" by printBoolean.
        context.startAttribute("", "inherit");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Inherit), "Inherit");
        } catch (Exception e) {
            // A conversion failure is passed to the handler rather than thrown, so the
            // endAttribute call below still runs and the attribute is closed.
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "use");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Use), "Use");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Declares no namespace URIs and only repeats the presence checks.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.profile.CategoryRankingType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only while the cached field is still null.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
                    .deserialize(""); //$NON-NLS-1$
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 expects inherit, 1 is inside the inherit attribute, 2 has its text and waits for
     * the attribute to end, 3 to 5 do the same for use, and 6 means both are read.
     */
    public class Unmarshaller extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------"); //$NON-NLS-1$
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            // Lets a caller start the machine at a given state instead of 0.
            state = startState;
        }

        public Object owner() {
            // Returns the enclosing instance, so the values that are parsed land on the object
            // that created this handler.
            return CategoryRankingTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts) throws org.xml.sax.SAXException {
            int attIdx;
            // In states 0 and 3 the handler first tries to take the pending attribute from the
            // context; when it is found, the value is parsed, the state advances and the loop runs
            // again, so one event can consume both attributes and reach state 6.
            outer: while (true) {
                switch (state) {
                case 0:
                    attIdx = context.getAttribute("", "inherit"); //$NON-NLS-1$ //$NON-NLS-2$
                    if (attIdx >= 0) {
                        final String value = context.eatAttribute(attIdx);
                        eatText1(value);
                        state = 3;
                        continue outer;
                    }
                    // The attribute is missing, so the event falls through to the base handler
                    // below.
                    break;
                case 3:
                    attIdx = context.getAttribute("", "use"); //$NON-NLS-1$ //$NON-NLS-2$
                    if (attIdx >= 0) {
                        final String value = context.eatAttribute(attIdx);
                        eatText2(value);
                        state = 6;
                        continue outer;
                    }
                    break;
                case 6:
                    // Both attributes have been read, so this element is not part of this type and
                    // the event goes back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        private void eatText1(final String value) throws org.xml.sax.SAXException {
            try {
                // Whitespace is collapsed before parsing, so an attribute value of " true " still
                // yields true.
                _Inherit = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                // The flag is set only after parsing succeeds; on failure it keeps its previous
                // value.
                has_Inherit = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value) throws org.xml.sax.SAXException {
            try {
                _Use = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Use = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Tries the same attribute lookup when the element ends, so attributes that were not yet
         * taken are still read before control returns to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname) throws org.xml.sax.SAXException {
            int attIdx;
            outer: while (true) {
                switch (state) {
                case 0:
                    attIdx = context.getAttribute("", "inherit"); //$NON-NLS-1$ //$NON-NLS-2$
                    if (attIdx >= 0) {
                        final String value = context.eatAttribute(attIdx);
                        eatText1(value);
                        state = 3;
                        continue outer;
                    }
                    break;
                case 3:
                    attIdx = context.getAttribute("", "use"); //$NON-NLS-1$ //$NON-NLS-2$
                    if (attIdx >= 0) {
                        final String value = context.eatAttribute(attIdx);
                        eatText2(value);
                        state = 6;
                        continue outer;
                    }
                    break;
                case 6:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * For attribute events, a matching name in state 0 or 3 moves to 1 or 4, and the value
         * then arrives through handleText.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname) throws org.xml.sax.SAXException {
            switch (state) {
            case 0:
                if (("inherit" == ___local) && ("" == ___uri)) {
                    state = 1;
                    return;
                }
                // A non-matching attribute in this state goes to the base handler.
                break;
            case 3:
                if (("use" == ___local) && ("" == ___uri)) {
                    state = 4;
                    return;
                }
                break;
            case 6:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close the attribute whose text was already read and move on to 3 and 6;
         * states 0 and 3 try the same lookup from the context as enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname) throws org.xml.sax.SAXException {
            int attIdx;
            outer: while (true) {
                switch (state) {
                case 0:
                    attIdx = context.getAttribute("", "inherit"); //$NON-NLS-1$ //$NON-NLS-2$
                    if (attIdx >= 0) {
                        final String value = context.eatAttribute(attIdx);
                        eatText1(value);
                        state = 3;
                        continue outer;
                    }
                    break;
                case 2:
                    // Only the end of the inherit attribute completes this step; any other name
                    // falls through to the base handler.
                    if (("inherit" == ___local) && ("" == ___uri)) {
                        state = 3;
                        return;
                    }
                    break;
                case 3:
                    attIdx = context.getAttribute("", "use"); //$NON-NLS-1$ //$NON-NLS-2$
                    if (attIdx >= 0) {
                        final String value = context.eatAttribute(attIdx);
                        eatText2(value);
                        state = 6;
                        continue outer;
                    }
                    break;
                case 5:
                    if (("use" == ___local) && ("" == ___uri)) {
                        state = 6;
                        return;
                    }
                    break;
                case 6:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text is the value of an attribute only in state 1 or 4; in states 0 and 3 the pending
         * attribute is looked up first, and state 6 passes the text to the parent.
         */
        public void handleText(String value) throws org.xml.sax.SAXException {
            try {
                int attIdx;
                outer: while (true) {
                    switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "inherit"); //$NON-NLS-1$ //$NON-NLS-2$
                        if (attIdx >= 0) {
                            final String value$ = context.eatAttribute(attIdx);
                            eatText1(value$);
                            state = 3;
                            continue outer;
                        }
                        // No inherit attribute is pending, so the text is dropped without going to
                        // the base handler.
                        return;
                    case 1:
                        // The text is the inherit value; state 2 then waits for leaveAttribute.
                        eatText1(value);
                        state = 2;
                        return;
                    case 3:
                        attIdx = context.getAttribute("", "use"); //$NON-NLS-1$ //$NON-NLS-2$
                        if (attIdx >= 0) {
                            final String value$ = context.eatAttribute(attIdx);
                            eatText2(value$);
                            state = 6;
                            continue outer;
                        }
                        return;
                    case 4:
                        // The text is the use value; state 5 then waits for leaveAttribute.
                        eatText2(value);
                        state = 5;
                        return;
                    case 6:
                        revertToParentFromText(value);
                        return;
                    }
                    // In states 2 and 5 the text is dropped, because the break leaves the loop
                    // without calling anything.
                    break;
                }
            } catch (RuntimeException e) {
                // Any runtime exception raised while handling the text is reported together with
                // the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }
    }

}
