/*
 * Binds the root element collectionList, with an empty namespace, to an object whose content comes
 * from CollectionListTypeImpl. On output, serializeBody writes the wrapping element and has the
 * superclass write namespaces, attributes and children inside it. On input, the inner Unmarshaller
 * steps through states 0 to 3: it matches the start tag, hands all content to the base type's
 * handler, matches the end tag, then passes later events back to its parent. createRawValidator
 * builds a validator from a schema fragment that is loaded once and kept in a static field.
 */
package com.seldatix.ir.common.setting.collectionlist.impl;

public class CollectionListImpl extends com.seldatix.ir.common.setting.collectionlist.impl.CollectionListTypeImpl implements com.seldatix.ir.common.setting.collectionlist.CollectionList, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collectionlist.impl.JAXBVersion.class);
    /**
     * Starts null and is filled on the first createRawValidator call; every instance then reuses
     * it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collectionlist.CollectionList.class);
    }

    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "collectionList";
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new CollectionListImpl.Unmarshaller(context);
    }

    /**
     * Writes the start tag, then the superclass's namespace declarations, then its attributes,
     * then its content, closing each phase before the next so the serializer can tell them apart.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "collectionList");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody already writes the superclass's attributes inside its own
     * start tag, so nothing belongs on an enclosing element.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collectionlist.CollectionList.class);
    }

    /**
     * The schema is deserialized only when the static field is still null; after that, each call
     * just wraps the cached grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first and then overrides state, so parsing can resume
         * partway through the state machine.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance; content handlers spawned below are inner objects of that
         * same instance, so they fill its inherited fields.
         */
        public java.lang.Object owner() {
            return CollectionListImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            // In state 0, only the collectionList start tag with an empty URI is accepted; its
            // attributes are pushed so the content handler can read them, and the handler moves to
            // state 1.
            if ((___state == 0)) {
                if (("collectionList" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
            }
            // Every branch in state 1 does the same thing: the base type's unmarshaller takes over
            // the content, and control comes back here in state 2 when it finishes.
            if ((___state == 1)) {
                if (("element" == ___local)&&("" == ___uri)) {
                    super.spawnHandlerFromEnterElement(((CollectionListTypeImpl) CollectionListImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                if (("element" == ___local)&&("" == ___uri)) {
                    super.spawnHandlerFromEnterElement(((CollectionListTypeImpl) CollectionListImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                super.spawnHandlerFromEnterElement(((CollectionListTypeImpl) CollectionListImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                return ;
            }
            // State 3 means the end tag has already been consumed, so the event belongs to the
            // parent handler.
            if ((___state == 3)) {
                super.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            // Events that match no state above go to the base handler's default.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            // An end tag in state 1 means empty content, but the base type's handler is still
            // spawned so it can finish its own processing before state 2.
            if ((___state == 1)) {
                super.spawnHandlerFromLeaveElement(((CollectionListTypeImpl) CollectionListImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
            }
            if ((___state == 2)) {
                // The closing collectionList tag pops the attributes pushed in state 0, which
                // keeps the context's attribute stack balanced.
                if (("collectionList" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
            }
            if ((___state == 3)) {
                super.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            // Attributes seen in state 1 belong to the content, so they go to the base type's
            // handler as well.
            if ((___state == 1)) {
                super.spawnHandlerFromEnterAttribute(((CollectionListTypeImpl) CollectionListImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
            }
            if ((___state == 3)) {
                super.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            if ((___state == 1)) {
                super.spawnHandlerFromLeaveAttribute(((CollectionListTypeImpl) CollectionListImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
            }
            if ((___state == 3)) {
                super.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            // Text in states 0 and 2 matches no branch and is dropped; a RuntimeException raised
            // while delegating text is passed to handleUnexpectedTextException.
            try {
                if ((___state == 1)) {
                    super.spawnHandlerFromText(((CollectionListTypeImpl) CollectionListImpl.this).new Unmarshaller(context), 2, value);
                    return ;
                }
                if ((___state == 3)) {
                    super.revertToParentFromText(value);
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
