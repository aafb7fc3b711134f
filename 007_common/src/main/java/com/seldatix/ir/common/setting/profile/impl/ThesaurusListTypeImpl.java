/*
 * Holds the ordered list of thesaurus items under a thesaurusList and reads and writes them. The
 * list is created lazily and shared by the getter, the serializer methods and the Unmarshaller.
 * While reading, each thesaurus start tag creates a ThesaurusImpl through a child handler and
 * appends it, in document order. While writing, each item is emitted in list order. An item that
 * is not an element object gets a thesaurus tag written around it here.
 */
package com.seldatix.ir.common.setting.profile.impl;

public class ThesaurusListTypeImpl
    implements com.seldatix.ir.common.setting.profile.ThesaurusListType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Null until first use. Read paths all go through _getThesaurus, while the serializer methods
     * test for null and write nothing in that case.
     */
    protected com.sun.xml.bind.util.ListImpl _Thesaurus;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.profile.ThesaurusListType.class);
    }

    /**
     * Creates the backing ArrayList on first call, so getThesaurus never returns null and later
     * calls get the same list.
     */
    protected com.sun.xml.bind.util.ListImpl _getThesaurus() {
        if (_Thesaurus == null) {
            _Thesaurus = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Thesaurus;
    }

    public java.util.List getThesaurus() {
        // Returns the stored list itself, so adding or removing through it changes what
        // serializeBody writes.
        return _getThesaurus();
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new ThesaurusListTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Thesaurus!= null) {
            // Items are written in index order, which is the order the Unmarshaller added them.
            for (int idx = 0; (idx < _Thesaurus.size()); idx ++) {
                // An element object writes its own tag in its body; ThesaurusImpl.serializeBody,
                // for one, opens and closes a thesaurus tag. Any other item is wrapped in a
                // thesaurus tag here, with its namespaces, attributes and body in the serializer's
                // phase order. Each item is cast to JAXBObject, so an item of another type throws
                // ClassCastException.
                if (_Thesaurus.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Thesaurus.get(idx)), "Thesaurus");
                } else {
                    context.startElement("", "thesaurus");
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Thesaurus.get(idx)), "Thesaurus");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Thesaurus.get(idx)), "Thesaurus");
                    context.endAttributes();
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Thesaurus.get(idx)), "Thesaurus");
                    context.endElement();
                }
            }
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Thesaurus!= null) {
            for (int idx = 0; (idx < _Thesaurus.size()); idx ++) {
                // Only element items are asked for attributes here. The attributes of other items
                // were already written onto their own wrapper tags in serializeBody.
                if (_Thesaurus.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Thesaurus.get(idx)), "Thesaurus");
                }
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Thesaurus!= null) {
            for (int idx = 0; (idx < _Thesaurus.size()); idx ++) {
                // For the same reason, only element items add namespace URIs at this level.
                if (_Thesaurus.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Thesaurus.get(idx)), "Thesaurus");
                }
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.profile.ThesaurusListType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Uses a single state, 0. A thesaurus start tag adds a new item and stays in state 0, so
     * repeated thesaurus children each add one item. Any other start tag, end tag, attribute or
     * text hands control back to the parent, which ends the list content.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            // The list being filled is the enclosing ThesaurusListTypeImpl's, which may be a
            // ThesaurusListImpl.
            return ThesaurusListTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        if (("thesaurus" == ___local)&&("" == ___uri)) {
                            // spawnChildFromEnterElement creates a ThesaurusImpl, whose handler is
                            // started in state 0 where it matches this same start tag. The
                            // returned object is appended at once, before its content is read.
                            _getThesaurus().add(((com.seldatix.ir.common.setting.profile.impl.ThesaurusImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.ThesaurusImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // A start tag with any other name ends this list's content, and the parent
                        // gets the event.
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
                    case  0 :
                        // The end tag of the enclosing element, such as </thesaurusList>, reaches
                        // here and goes back to the parent to be matched.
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
                    case  0 :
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
                        case  0 :
                            // Text in state 0 is not list content, so it goes to the parent. A
                            // RuntimeException from that step is reported through
                            // handleUnexpectedTextException.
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

    }

}
