/*
 * Binds the destCollection XML element to an object whose content and properties are held by the
 * inherited DestCollectionTypeImpl. Serialization writes the destCollection start tag, has the
 * superclass write its namespace declarations, attributes and body in that order, then closes the
 * tag. Unmarshalling uses four states: 0 matches the start tag and pushes its attributes, 1 sends
 * content events to a new superclass Unmarshaller, which resumes this one in state 2, 2 waits for
 * the destCollection end tag and pops the attributes, and 3 sends later events to the parent. The
 * validator grammar is cached statically on first use.
 */
package com.seldatix.ir.common.setting.collectionmapping.impl;

public class DestCollectionImpl
    extends com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl
    implements com.seldatix.ir.common.setting.collectionmapping.DestCollection, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collectionmapping.impl.JAXBVersion.class);
    /**
     * Shared by all instances of this class and filled the first time a validator is requested.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Static form of the interface that getPrimaryInterface also returns.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collectionmapping.DestCollection.class);
    }

    /**
     * The element name and namespace returned here are repeated as literals in serializeBody and
     * the Unmarshaller, and the three must stay the same.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "destCollection";
    }

    /**
     * Each call returns a new handler bound to this instance, so parsed content is stored here.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl.Unmarshaller(context);
    }

    /**
     * Order follows the serializer's rules: namespace declarations end before attributes, and
     * attributes end before child content. The super calls fill in the inherited type's parts
     * inside this tag.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "destCollection");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty because serializeBody writes the inherited attributes inside its own start tag. A
     * parent calling this beforehand must not write them again.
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
        return (com.seldatix.ir.common.setting.collectionmapping.DestCollection.class);
    }

    /**
     * The grammar is deserialized only while the cache is null. A new verifier declaration wraps
     * it on every call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Follows the same state layout as the collectionMappingSetting element handler, here for the
     * destCollection tag.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Allows the handler to start at a given state instead of the default one.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The outer instance is returned so that handlers spawned from here store values in the
         * same object.
         */
        public java.lang.Object owner() {
            return com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Only the destCollection start tag is accepted in state 0. Other tags
                        // fall through to the base class.
                        if (("destCollection" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        // Content events are replayed on a new type handler for this same object.
                        // When it reverts, this handler continues in state 2.
                        spawnHandlerFromEnterElement((((com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl) com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    // State 3 means the element has ended, so the event belongs to the enclosing
                    // handler.
                    case  3 :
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
                        // An end tag seen in state 1 means the element had no content. It still
                        // goes through the type handler so that handler can finish before state 2
                        // matches the tag.
                        spawnHandlerFromLeaveElement((((com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl) com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        if (("destCollection" == ___local)&&("" == ___uri)) {
                            // Pops the frame pushed in state 0, keeping pushes and pops paired for
                            // the parent handler.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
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
                    case  1 :
                        // Attribute events inside the element belong to the type's content, so
                        // they are handed to a new type handler like element events.
                        spawnHandlerFromEnterAttribute((((com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl) com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                        return ;
                    case  3 :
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
                        // Same delegation for an attribute's end while still in state 1, with this
                        // handler resuming in state 2.
                        spawnHandlerFromLeaveAttribute((((com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl) com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                        return ;
                    case  3 :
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
                            // Text in state 1 starts the type's content handler too. A
                            // RuntimeException from that work goes to
                            // handleUnexpectedTextException instead of propagating.
                            spawnHandlerFromText((((com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl) com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl.this).new Unmarshaller(context)), 2, value);
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return ;
                }
                // Reached for text in states 0 and 2, which no case accepts, so the base class
                // handles it.
                super.handleText(value);
                break;
            }
        }

    }

}
