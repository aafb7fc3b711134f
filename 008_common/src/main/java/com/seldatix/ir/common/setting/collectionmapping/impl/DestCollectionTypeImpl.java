/*
 * Holds one optional id string and converts it between XML and the object in both directions. On
 * output only serializeAttributes writes anything: an unqualified id attribute when the field is
 * set. serializeBody and serializeURIs are empty, so the type has no child content. On input the
 * inner Unmarshaller reacts to events from the unmarshalling context. It takes the id either from
 * attributes already pushed on the context or as attribute text. It returns control to its parent
 * handler once an event no longer concerns the id.
 */
package com.seldatix.ir.common.setting.collectionmapping.impl;

public class DestCollectionTypeImpl
    implements com.seldatix.ir.common.setting.collectionmapping.DestCollectionType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Read and written by getId/setId, and also assigned directly by the Unmarshaller through
     * eatText1. Null stands for an absent attribute; serializeAttributes then writes nothing.
     */
    protected java.lang.String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collectionmapping.impl.JAXBVersion.class);
    /**
     * Filled on the first createRawValidator call for this class and reused by every later call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collectionmapping.DestCollectionType.class);
    }

    public java.lang.String getId() {
        return _Id;
    }

    public void setId(java.lang.String value) {
        _Id = value;
    }

    /**
     * The handler is an inner instance bound to this object, so everything it parses ends up in
     * this object's _Id.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new DestCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Nothing to write here because the type's only data is the id, which goes out through
     * serializeAttributes.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // A null id is left out rather than written as an empty attribute. For example, setId("x")
        // produces id="x", while setId(null) produces no id attribute at all.
        if (_Id!= null) {
            context.startAttribute("", "id");
            try {
                context.text(((java.lang.String) _Id), "Id");
            } catch (java.lang.Exception e) {
                // A conversion failure goes to the runtime's print-conversion handler. If that
                // handler returns, endAttribute below still runs, so the attribute that was
                // started is closed.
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
        return (com.seldatix.ir.common.setting.collectionmapping.DestCollectionType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once per class. Each call still wraps it in a new
        // REDocumentDeclaration, so every validator gets its own declaration over the shared
        // grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Three states are used. In 0 it looks for the id or hands the event to the parent. In 1 the
     * id attribute has been entered and its text is expected. In 2 the text is stored and the
     * attribute must close. Any event in a state a method does not list falls through to the base
     * class.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "---");
        }

        /**
         * Starts at the given startState instead of the one the base constructor leaves.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports this DestCollectionTypeImpl as the object being filled by the events.
         */
        public java.lang.Object owner() {
            return DestCollectionTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // The id may already sit among the attributes the enclosing element pushed
                        // on the context. Eating it consumes it and stores it via eatText1.
                        // continue then reruns state 0 for the same start tag, which now finds no
                        // id and takes the parent branch.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        // Once no id is pending, this start tag is outside this type's content, so
                        // it is handed back to the parent handler.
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
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Same id check as on entry. An element that closes with no child events
                        // still gets its id: for an empty tag with id="7", _Id becomes "7" here
                        // before control reverts.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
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
                    case  0 :
                        // The names are compared with ==, so a match needs the very String
                        // instances of the literals. The empty uri means the attribute has no
                        // namespace. Entering id moves to state 1, where handleText takes its
                        // value.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        // Any other attribute does not belong to this type, so it goes back to the
                        // parent.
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
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Same pending-id check as the other event methods, before control goes
                        // back to the parent.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // In state 2 the id's text has already been stored, so closing id returns
                        // the handler to state 0. A different attribute closing here falls through
                        // to the base handler.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  0 :
                            // Text arriving in state 0 first flushes a pending id from the pushed
                            // attributes. Text that remains after that is not this type's, so it
                            // reverts to the parent.
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            // This is the value of the id attribute entered in state 0. After
                            // storing it, state 2 waits for that attribute to close.
                            eatText1(value);
                            state = 2;
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    // A runtime exception while handling text is reported through
                    // handleUnexpectedTextException, and the event is not processed further.
                    handleUnexpectedTextException(value, e);
                    return ;
                }
                super.handleText(value);
                break;
            }
        }

        /**
         * This is the single place where parsed id text reaches the field. Conversion exceptions
         * are routed to handleParseConversionException.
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

    }

}
