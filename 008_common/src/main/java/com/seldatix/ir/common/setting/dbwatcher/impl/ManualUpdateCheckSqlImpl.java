/*
 * Binds the manualUpdateCheckSql element, whose whole content is one string, to an object with a
 * single _Value field. serializeBody turns that field into element text. The inner Unmarshaller
 * walks element, attribute and text events through a small state machine and writes the text back
 * into the field. Because the element has no attributes and no namespace declarations, the
 * attribute and URI serializers are empty. The validator grammar is built once, on first demand,
 * and kept in a static field shared by all instances.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

public class ManualUpdateCheckSqlImpl
    implements com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Element text; null until it is set or read, and a null value makes serializeBody write the
     * element with no text.
     */
    protected java.lang.String _Value;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);
    /**
     * Filled by the first createRawValidator call and shared by every instance afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql.class);
    }

    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "manualUpdateCheckSql";
    }

    public java.lang.String getValue() {
        return _Value;
    }

    public void setValue(java.lang.String value) {
        _Value = value;
    }

    public ManualUpdateCheckSqlImpl() {
        super();
    }

    /**
     * Keeps the given string unchanged, null included.
     */
    public ManualUpdateCheckSqlImpl(java.lang.String __Value) {
        super();
        this._Value = __Value;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new ManualUpdateCheckSqlImpl.Unmarshaller(context);
    }

    /**
     * Opening the element, then closing namespace declarations and attributes, must happen in this
     * order before any text is written. A null _Value skips the text, and a print conversion
     * failure is handed to the runtime utility instead of escaping this method.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "manualUpdateCheckSql");
        context.endNamespaceDecls();
        context.endAttributes();
        if (_Value!= null) {
            try {
                context.text(((java.lang.String) _Value), "Value");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
        context.endElement();
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckSql.class);
    }

    /**
     * Each call returns a new declaration around the shared grammar, deserializing the grammar
     * only when the static field is still null.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine for one manualUpdateCheckSql element: 0 waits for the start tag, 1 collects
     * text into _Value, and 2 marks the element as finished so that any further event is returned
     * to the parent handler. Any event a state does not handle falls through to the base class.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "---");
        }

        /**
         * Starts the machine at a caller-chosen state rather than 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object this handler fills is the enclosing instance.
         */
        public java.lang.Object owner() {
            return ManualUpdateCheckSqlImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // At most one pass is made, because every path either returns or breaks to the base
            // class call.
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Matching uses reference equality, so the incoming local name and URI
                        // must be the same String instances as these literals, such as interned
                        // strings.
                        if (("manualUpdateCheckSql" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        break;
                    case  2 :
                        // After the element has closed, the start of a following element is handed
                        // back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  1 :
                        // Reaching state 2 needs the matching end tag. Popping here pairs with the
                        // push done at the start tag, which keeps the attribute stack balanced.
                        if (("manualUpdateCheckSql" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 2;
                            return ;
                        }
                        break;
                    case  2 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    // No attributes are declared for this element, so an attribute in state 0 or 1
                    // goes to the base class.
                    case  1 :
                        break;
                    case  2 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  1 :
                        break;
                    case  2 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  1 :
                            // Text in state 1 replaces _Value outright, so if the text arrives as
                            // several chunks, only the last chunk survives.
                            eatText1(value);
                            return ;
                        case  2 :
                            revertToParentFromText(value);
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
         * Assigns the raw string without conversion, routing any exception to
         * handleParseConversionException.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Value = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
