/*
 * Holds the six attribute values of an extension entry, two strings and four booleans, and
 * converts them to and from XML attributes. Each boolean has a has_ flag that both its setter and
 * its parser set. serializeAttributes writes a boolean only when that flag is on, so a never-set
 * false and an explicitly set false produce different output. The nested Unmarshaller reads
 * attributes in two ways. It either walks individual attribute events through states 1 to 12, or,
 * in state 0, pulls every still-pending attribute out of the context before passing any other
 * event on to the parent. Both paths store values through the same eatText methods.
 */
package com.seldatix.ir.common.setting.affilter.impl;

public class ExtensionTypeImpl
    implements com.seldatix.ir.common.setting.affilter.ExtensionType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Null means absent: serializeAttributes writes the name attribute only when this is non-null.
     */
    protected java.lang.String _Name;
    /**
     * Stored exactly as received, with no whitespace processing, and written only when non-null.
     */
    protected java.lang.String _Encoding;
    /**
     * True once autoDetect has been set by setAutoDetect or by a successful parse; isAutoDetect
     * ignores it and returns false while it is unset.
     */
    protected boolean has_AutoDetect;
    protected boolean _AutoDetect;
    /**
     * Each remaining has_ flag pairs with the value after it in the same way as has_AutoDetect;
     * this class only ever sets these flags to true.
     */
    protected boolean has_RemoveHtmlTag;
    protected boolean _RemoveHtmlTag;
    protected boolean has_UseFileFilter;
    protected boolean _UseFileFilter;
    protected boolean has_UseTextFilter;
    protected boolean _UseTextFilter;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.affilter.impl.JAXBVersion.class);
    /**
     * Shared by all instances; createRawValidator fills it once and reuses it afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.affilter.ExtensionType.class);
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public java.lang.String getEncoding() {
        return _Encoding;
    }

    public void setEncoding(java.lang.String value) {
        _Encoding = value;
    }

    public boolean isAutoDetect() {
        return _AutoDetect;
    }

    /**
     * Setting the value also marks it present, so setAutoDetect(false) causes autoDetect="false"
     * to be written, whereas an object on which it was never called writes no autoDetect attribute
     * at all.
     */
    public void setAutoDetect(boolean value) {
        _AutoDetect = value;
        has_AutoDetect = true;
    }

    public boolean isRemoveHtmlTag() {
        return _RemoveHtmlTag;
    }

    public void setRemoveHtmlTag(boolean value) {
        _RemoveHtmlTag = value;
        has_RemoveHtmlTag = true;
    }

    public boolean useFileFilter() {
        return _UseFileFilter;
    }

    public void setUseFileFilter(boolean value) {
        _UseFileFilter = value;
        has_UseFileFilter = true;
    }

    public boolean useTextFilter() {
        return _UseTextFilter;
    }

    public void setUseTextFilter(boolean value) {
        _UseTextFilter = value;
        has_UseTextFilter = true;
    }

    /**
     * The new handler is an inner instance bound to this object, so the values it parses are
     * written into this object's fields.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new ExtensionTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty because the type carries only attributes; all of its data goes out through
     * serializeAttributes.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes up to six attributes in a fixed order: name, encoding, autoDetect, removeHtmlTag,
     * useFileFilter, useTextFilter. It skips each string that is null and each boolean whose has_
     * flag is false. Example: with name "txt", encoding null and only setRemoveHtmlTag(true)
     * called, the output is name="txt" removeHtmlTag="true".
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Name!= null) {
            context.startAttribute("", "name");
            // A conversion failure is passed to Util.handlePrintConversionException; unless that
            // handler throws, endAttribute still runs, so the started attribute is closed.
            try {
                context.text(((java.lang.String) _Name), "Name");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Encoding!= null) {
            context.startAttribute("", "encoding");
            try {
                context.text(((java.lang.String) _Encoding), "Encoding");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The has_ flag, not the value, decides whether autoDetect is written; the three booleans
        // below follow the same rule.
        if (has_AutoDetect) {
            context.startAttribute("", "autoDetect");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _AutoDetect)), "AutoDetect");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_RemoveHtmlTag) {
            context.startAttribute("", "removeHtmlTag");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _RemoveHtmlTag)), "RemoveHtmlTag");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseFileFilter) {
            context.startAttribute("", "useFileFilter");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseFileFilter)), "UseFileFilter");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseTextFilter) {
            context.startAttribute("", "useTextFilter");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseTextFilter)), "UseTextFilter");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.affilter.ExtensionType.class);
    }

    /**
     * Deserializes the grammar only while schemaFragment is null, then wraps the cached grammar in
     * a new REDocumentDeclaration on each call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 is the resting state between attributes. For the Nth attribute in the order name,
     * encoding, autoDetect, removeHtmlTag, useFileFilter, useTextFilter, state 2N-1 waits for its
     * value text and state 2N waits for its end. Example for autoDetect, N=3: enterAttribute moves
     * 0 to 5, handleText parses the value and moves 5 to 6, and leaveAttribute for autoDetect
     * moves 6 back to 0.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a handler start in any of the states 0 to 12 instead of the state the plain
         * constructor leaves.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return ExtensionTypeImpl.this;
        }

        /**
         * In state 0, every attribute still held by the context is consumed first. Only when none
         * of the six names remain does the start tag go to the parent, because no state here
         * accepts a child element.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Attributes are looked up in the context here rather than received as
                        // events; the check order decides which value is stored first.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            // This is the same eatText method the attribute-event path uses, so
                            // both paths convert and store values identically.
                            eatText1(v);
                            // Restarts the scan from name after each hit. The loop ends only when
                            // getAttribute returns a negative index for all six names, which
                            // relies on eatAttribute consuming the attribute so that the next
                            // lookup no longer finds it.
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "autoDetect");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "removeHtmlTag");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "useFileFilter");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "useTextFilter");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            continue outer;
                        }
                        // No pending attribute is left, so the event belongs to the enclosing
                        // handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached only when the state is not 0, that is, while an attribute is open; the
                // base class deals with the element event.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Runs the same drain as enterElement before handing the end tag to the parent. Example:
         * with name="a" and useTextFilter=" true " pending, the loop stores "a" and restarts. It
         * then finds useTextFilter, collapses the value to "true", stores true, sets
         * has_UseTextFilter and restarts. Finding nothing, it reverts.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "autoDetect");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "removeHtmlTag");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "useFileFilter");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "useTextFilter");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            continue outer;
                        }
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Only this method moves the state out of 0 into the value-waiting states. It matches the
         * event's own name instead of looking up pending attributes, and an attribute outside the
         * six goes to the parent.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared by reference, so this matches only when the parser
                        // passes interned Strings equal to these literals.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        if (("encoding" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        if (("autoDetect" == ___local)&&("" == ___uri)) {
                            state = 5;
                            return ;
                        }
                        if (("removeHtmlTag" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        if (("useFileFilter" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        if (("useTextFilter" == ___local)&&("" == ___uri)) {
                            state = 11;
                            return ;
                        }
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * In state 0 this drains pending attributes like the other events. In an even state it
         * accepts only the end of that state's own attribute and returns to 0.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "autoDetect");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "removeHtmlTag");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "useFileFilter");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "useTextFilter");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            continue outer;
                        }
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // State 2 follows the name value read in state 1; the end of any other
                    // attribute here falls through to the base class.
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  4 :
                        if (("encoding" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("autoDetect" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("removeHtmlTag" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  10 :
                        if (("useFileFilter" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  12 :
                        if (("useTextFilter" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                }
                // Reached when the state is odd, meaning no value text has arrived yet, or when an
                // even state sees a different attribute end.
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text in an odd state is the value of the attribute opened by enterAttribute. It is
         * stored, and the state moves to the following even state, where only that attribute's end
         * is accepted.
         */
        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "encoding");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "autoDetect");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "removeHtmlTag");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useFileFilter");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useTextFilter");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                continue outer;
                            }
                            // Text outside any attribute is not part of this type, so once the
                            // pending attributes are drained it goes to the parent.
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            eatText2(value);
                            state = 4;
                            return ;
                        case  5 :
                            eatText3(value);
                            state = 6;
                            return ;
                        case  7 :
                            eatText4(value);
                            state = 8;
                            return ;
                        case  9 :
                            eatText5(value);
                            state = 10;
                            return ;
                        case  11 :
                            eatText6(value);
                            state = 12;
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return ;
                }
                super.handleText(value);
                break;
            }
        }

        /**
         * Stores the raw value; the string attributes keep their whitespace, unlike the booleans
         * below.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Encoding = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace before parsing, so " true " reads as true. has_AutoDetect is set
         * only after parseBoolean returns, so if parsing throws, neither field changes and the
         * exception goes to handleParseConversionException.
         */
        private void eatText3(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AutoDetect = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_AutoDetect = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same conversion and flag order as eatText3, applied to removeHtmlTag.
         */
        private void eatText4(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _RemoveHtmlTag = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_RemoveHtmlTag = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same conversion and flag order as eatText3, applied to useFileFilter.
         */
        private void eatText5(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseFileFilter = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseFileFilter = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same conversion and flag order as eatText3, applied to useTextFilter.
         */
        private void eatText6(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseTextFilter = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseTextFilter = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
