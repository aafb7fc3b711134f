/*
 * Holds the id string of a sort field reference and moves it to and from an XML attribute named
 * id. serializeAttributes writes that attribute, while serializeBody and serializeURIs write
 * nothing, so the enclosing element is supplied by a subclass such as SortFieldIdImpl. The inner
 * Unmarshaller is a state machine. It fills _Id either from attributes the enclosing handler
 * already pushed on the context or from separate attribute events, then returns control to its
 * parent. A validator grammar is deserialized once and cached statically.
 */
package com.seldatix.ir.common.setting.collection.impl;

public class SortFieldIdTypeImpl implements com.seldatix.ir.common.setting.collection.SortFieldIdType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Raw attribute text, stored without any conversion; null until it is set or parsed.
     */
    protected java.lang.String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.SortFieldIdType.class);
    }

    public java.lang.String getId() {
        return _Id;
    }

    /**
     * No check is made on the value; null is accepted and is later handed to the serializer as is.
     */
    public void setId(java.lang.String value) {
        _Id = value;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.SortFieldIdTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty: this type has no element content, only the id attribute.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // id is written every time, whether or not _Id has been set. Exceptions from converting
        // the value are passed to Util.handlePrintConversionException.
        context.startAttribute("", "id");
        try {
            context.text(((java.lang.String) _Id), "Id");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.SortFieldIdType.class);
    }

    /**
     * The grammar is loaded on the first call only; every call returns a new REDocumentDeclaration
     * over the cached grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""
            );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
            schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;


    /**
     * States: 0 expects id, 1 is inside an id attribute event awaiting its text, 2 has the text
     * and awaits the attribute's end, and 3 is done and returns every event to the parent.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return com.seldatix.ir.common.setting.collection.impl.SortFieldIdTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        // An id already pushed by the enclosing handler is looked up and consumed
                        // here. After eating it, the loop re-runs the switch in state 3, which
                        // hands this same element event back to the parent.
                        ___attIdx = context.getAttribute("", "id");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        // No id was found. Because id must come first, the event goes to the
                        // base-class handling instead.
                        break LOOP;
                }
                break LOOP;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the value unchanged; any exception would be reported through
         * handleParseConversionException.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // Same lookup as in enterElement; this is the path for an empty element.
                        // For example, <sortFieldId id="k"/> gives leaveElement in state 0, _Id
                        // becomes "k", and state 3 passes the end tag back to the parent.
                        ___attIdx = context.getAttribute("", "id");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                }
                break LOOP;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            LOOP:
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // Path for attributes delivered as separate events rather than pushed: a
                        // matching id moves to state 1, where handleText stores the value.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break LOOP;
                }
                break LOOP;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // Pushed attributes are checked here too, so a leave-attribute event can
                        // still complete the type from state 0.
                        ___attIdx = context.getAttribute("", "id");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                    case  2 :
                        // Ends the attribute opened in enterAttribute; any other attribute name
                        // falls through to the base class.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                }
                break LOOP;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                java.lang.String v;
                int ___attIdx;
                LOOP:
                do {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            // Text of an id attribute event; state 2 then waits for
                            // leaveAttribute.
                            eatText1(value);
                            state = 2;
                            return ;
                        case  0 :
                            ___attIdx = context.getAttribute("", "id");
                            if (___attIdx >= 0) {
                                v = context.eatAttribute(___attIdx);
                                eatText1(v);
                                state = 3;
                                continue LOOP;
                            }
                            // Text that arrives while no id is pending is ignored rather than
                            // rejected.
                            return ;
                    }
                    break LOOP;
                } while (true);
            } catch (java.lang.RuntimeException e) {
                // Runtime exceptions from any state above are routed to
                // handleUnexpectedTextException with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }


    }

}
