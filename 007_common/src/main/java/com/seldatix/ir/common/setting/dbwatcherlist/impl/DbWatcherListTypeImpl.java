/*
 * Holds the content of a watcher list: a collectionID string, an int thread with a flag for
 * whether it was set, and a list of element children. Writing is split into serializeURIs,
 * serializeAttributes and serializeBody, which an enclosing element such as DbWatcherListImpl
 * calls in that order around its own tags. Reading runs the inner Unmarshaller. In state 0, any
 * event first eats collectionID and thread from the attributes pushed by the enclosing handler.
 * Then each element start tag adds a new ElementImpl to the list, and anything else returns
 * control to the parent. States 1 to 4 cover the two attributes when they arrive as separate
 * attribute and text events.
 */
package com.seldatix.ir.common.setting.dbwatcherlist.impl;

public class DbWatcherListTypeImpl
    implements com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherListType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Null means no collectionID attribute is written.
     */
    protected java.lang.String _CollectionID;
    /**
     * Tells an unset thread apart from one set to 0. Only setThread and the unmarshaller turn it
     * on, and nothing here turns it off.
     */
    protected boolean has_Thread;
    protected int _Thread;
    /**
     * Stays null until first requested, so serializing an untouched object writes no children.
     */
    protected com.sun.xml.bind.util.ListImpl _Element;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.dbwatcherlist.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherListType.class);
    }

    public java.lang.String getCollectionID() {
        return _CollectionID;
    }

    public void setCollectionID(java.lang.String value) {
        _CollectionID = value;
    }

    public int getThread() {
        return _Thread;
    }

    /**
     * Sets the flag too, so setThread(0) still writes thread="0".
     */
    public void setThread(int value) {
        _Thread = value;
        has_Thread = true;
    }

    /**
     * Creates the backing list on the first call and returns the same object afterwards. Items
     * added through getElement or by the Unmarshaller therefore all end up in one list, in the
     * order added.
     */
    protected com.sun.xml.bind.util.ListImpl _getElement() {
        if (_Element == null) {
            _Element = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Element;
    }

    public java.util.List getElement() {
        return _getElement();
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new DbWatcherListTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Items that are javax.xml.bind.Element, such as ElementImpl, write their own tags through
        // childAsBody. Other items get an element wrapper written here around their namespace,
        // attribute and content output. Every item must implement JAXBObject, or the cast fails.
        if (_Element!= null) {
            for (int idx = 0; (idx < _Element.size()); idx ++) {
                if (_Element.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Element.get(idx)), "Element");
                } else {
                    context.startElement("", "element");
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Element.get(idx)), "Element");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Element.get(idx)), "Element");
                    context.endAttributes();
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Element.get(idx)), "Element");
                    context.endElement();
                }
            }
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each attribute is written only when present. A conversion failure while printing goes to
        // Util.handlePrintConversionException rather than ending the method, so endAttribute still
        // closes the attribute.
        if (_CollectionID!= null) {
            context.startAttribute("", "collectionID");
            try {
                context.text(((java.lang.String) _CollectionID), "CollectionID");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_Thread) {
            context.startAttribute("", "thread");
            try {
                // printInt turns _Thread into its decimal text, for example 12 into "12".
                context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _Thread)), "Thread");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only items that write their own tags are asked for attributes here; the others have
        // theirs written inside the wrapper in serializeBody.
        if (_Element!= null) {
            for (int idx = 0; (idx < _Element.size()); idx ++) {
                if (_Element.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Element.get(idx)), "Element");
                }
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Same split as above: only self-tagging items contribute namespace declarations at this
        // level.
        if (_Element!= null) {
            for (int idx = 0; (idx < _Element.size()); idx ++) {
                if (_Element.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Element.get(idx)), "Element");
                }
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherListType.class);
    }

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
            super(context, "-----");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return DbWatcherListTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Each pass eats at most one pending attribute and restarts the loop, so
                        // state 0 moves on only once neither collectionID nor thread remains on
                        // the context. For <dbWatcherList collectionID="c" thread="7"> followed by
                        // <element>, the first pass stores "c" and the second stores 7. The third
                        // finds neither and reaches the element test.
                        attIdx = context.getAttribute("", "collectionID");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "thread");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        if (("element" == ___local)&&("" == ___uri)) {
                            // spawnChildFromEnterElement returns the new ElementImpl, which is
                            // added at once, so list order follows document order. The handler
                            // stays in state 0 for the next sibling.
                            _getElement().add(((com.seldatix.ir.common.setting.dbwatcherlist.impl.ElementImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.dbwatcherlist.impl.ElementImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other start tag is not part of this content and goes back to the
                        // enclosing handler.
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
                        attIdx = context.getAttribute("", "collectionID");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "thread");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        // After the attributes are consumed, the end tag is handed back, where
                        // DbWatcherListImpl's handler matches it in state 2 and pops the
                        // attributes.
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
                        // Attribute events give a second path. collectionID goes from 0 to 1, then
                        // to 2 on its text, then back to 0 on its end; thread goes 0, 3, 4, 0 the
                        // same way.
                        if (("collectionID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        if (("thread" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        // An unknown attribute is left to the enclosing handler.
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
                        attIdx = context.getAttribute("", "collectionID");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "thread");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // States 2 and 4 wait only for the end of the attribute whose text was just
                    // read; any other end event falls to the base class.
                    case  2 :
                        if (("collectionID" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  4 :
                        if (("thread" == ___local)&&("" == ___uri)) {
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
                            attIdx = context.getAttribute("", "collectionID");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "thread");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            revertToParentFromText(value);
                            return ;
                        // Text in states 1 and 3 is the attribute value itself. Any
                        // RuntimeException from storing it reaches handleUnexpectedTextException
                        // below.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            eatText2(value);
                            state = 4;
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
         * Stores the value as given, with no whitespace handling, unlike eatText2.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CollectionID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // The value is collapsed before parsing, so " 42 " becomes 42. Text that is not an
                // int, such as "x", throws before either field is written, leaving _Thread and
                // has_Thread as they were, and the exception goes to
                // handleParseConversionException.
                _Thread = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Thread = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
