/*
 * Holds the content of a collection-mapping setting: an optional boolean useMapping attribute and
 * a list of source-collection entries, with serialization, unmarshalling and validation. The
 * element class wraps this class and calls serializeURIs, serializeAttributes and serializeBody in
 * that order inside its own tag. The Unmarshaller reads useMapping either from attributes pushed
 * by the enclosing handler or from attribute events. It parses each srcCollection child into a
 * SrcCollectionImpl appended to the list and reverts to the parent on anything else. The
 * has_UseMapping flag records whether the attribute was ever set, so an unset value is left out of
 * the output instead of being written as false.
 */
package com.seldatix.ir.common.setting.collectionmapping.impl;

public class CollectionMappingSettingTypeImpl
    implements com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Becomes true through setUseMapping or a parse that succeeds. Nothing here resets it, and
     * serializeAttributes writes useMapping only while it is true.
     */
    protected boolean has_UseMapping;
    /**
     * Is false until it is set. useMapping() alone cannot tell an unset value from an explicit
     * false; has_UseMapping can.
     */
    protected boolean _UseMapping;
    /**
     * Created lazily. While it is null, all three serialize methods skip the list.
     */
    protected com.sun.xml.bind.util.ListImpl _SrcCollection;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collectionmapping.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSettingType.class);
    }

    public boolean useMapping() {
        return _UseMapping;
    }

    public void setUseMapping(boolean value) {
        _UseMapping = value;
        has_UseMapping = true;
    }

    /**
     * getSrcCollection and the Unmarshaller both get the list through this method, so it exists
     * before the first add.
     */
    protected com.sun.xml.bind.util.ListImpl _getSrcCollection() {
        if (_SrcCollection == null) {
            _SrcCollection = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _SrcCollection;
    }

    /**
     * Returns the live list, so changes a caller makes are what serializeBody later writes.
     */
    public java.util.List<com.seldatix.ir.common.setting.collectionmapping.SrcCollection> getSrcCollection() {
        return _getSrcCollection();
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new CollectionMappingSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Entries that implement javax.xml.bind.Element write their own tag through childAsBody. Any
     * other entry is wrapped here in a srcCollection tag. For example, a list holding one Element
     * entry and one plain type object writes the first with childAsBody alone and the second with
     * a start tag, URIs, attributes, body and end tag.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_SrcCollection!= null) {
            for (int idx = 0; (idx < _SrcCollection.size()); idx ++) {
                if (_SrcCollection.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _SrcCollection.get(idx)), "SrcCollection");
                } else {
                    context.startElement("", "srcCollection");
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SrcCollection.get(idx)), "SrcCollection");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SrcCollection.get(idx)), "SrcCollection");
                    context.endAttributes();
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _SrcCollection.get(idx)), "SrcCollection");
                    context.endElement();
                }
            }
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // When has_UseMapping is false, no attribute is written, even though _UseMapping still
        // holds false.
        if (has_UseMapping) {
            context.startAttribute("", "useMapping");
            try {
                // If printing the boolean fails, the error goes to the runtime's conversion
                // handler and endAttribute is still called.
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseMapping)), "UseMapping");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Element entries get their attribute pass here and their URI pass in serializeURIs,
        // matching what the caller does before serializeBody. Other entries get both passes inside
        // the wrapper that serializeBody writes.
        if (_SrcCollection!= null) {
            for (int idx = 0; (idx < _SrcCollection.size()); idx ++) {
                if (_SrcCollection.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SrcCollection.get(idx)), "SrcCollection");
                }
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_SrcCollection!= null) {
            for (int idx = 0; (idx < _SrcCollection.size()); idx ++) {
                if (_SrcCollection.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SrcCollection.get(idx)), "SrcCollection");
                }
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSettingType.class);
    }

    /**
     * Same lazy, shared grammar cache as in the element class, with a new REDocumentDeclaration
     * built on each call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 reads content, 1 is inside a useMapping attribute event and waits for its text,
     * and 2 has used the text and waits for the attribute's end, then returns to 0.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "---");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return CollectionMappingSettingTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Before every event in state 0, the handler checks for a pending
                        // useMapping in the attributes pushed by the element handler. Once that
                        // attribute is eaten, continue outer reruns the switch, and the same event
                        // is then matched against the content model.
                        attIdx = context.getAttribute("", "useMapping");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        if (("srcCollection" == ___local)&&("" == ___uri)) {
                            // The child handler starts at state 0, and its object is added to the
                            // list right away, so entries stay in document order.
                            _getSrcCollection().add(((com.seldatix.ir.common.setting.collectionmapping.impl.SrcCollectionImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collectionmapping.impl.SrcCollectionImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other tag ends this content. The event goes back to the element
                        // handler, which resumes in state 2.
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
                        attIdx = context.getAttribute("", "useMapping");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        // An end tag in state 0 finishes the content once any pending useMapping
                        // has been eaten, so an empty element still gets its attribute read.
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
                        // An attribute event for useMapping moves to state 1, where the following
                        // text event carries its value. Any other attribute hands control back to
                        // the parent.
                        if (("useMapping" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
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
                        attIdx = context.getAttribute("", "useMapping");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // Closing the useMapping attribute returns to state 0, so further
                        // attributes or srcCollection children can follow.
                        if (("useMapping" == ___local)&&("" == ___uri)) {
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
                            attIdx = context.getAttribute("", "useMapping");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            // Text in state 1 is the useMapping value. Moving to state 2 means
                            // only the attribute's end is accepted next.
                            eatText1(value);
                            state = 2;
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

        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so " true " is read as true. If parsing
                // throws, handleParseConversionException gets the error, and both _UseMapping and
                // has_UseMapping keep their earlier values because the assignments come after the
                // parse.
                _UseMapping = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseMapping = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
