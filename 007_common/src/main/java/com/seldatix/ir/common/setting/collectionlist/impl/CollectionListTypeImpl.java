/*
 * Maps a list of child items to and from XML: the serialize methods write the list out through an
 * XMLSerializer, and the inner Unmarshaller is a state machine that turns SAX-style events into
 * list entries. Both sides share the lazily created _Element list. Reading starts in state 0 and
 * moves to state 1, where each "element" tag in the empty namespace spawns an ElementImpl child
 * and adds it to the list. Any other event in state 1 hands control back to the parent handler,
 * which ends the list. createRawValidator builds a schema validator from a static fragment that
 * all instances share.
 */
package com.seldatix.ir.common.setting.collectionlist.impl;

public class CollectionListTypeImpl implements com.seldatix.ir.common.setting.collectionlist.CollectionListType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Backing list for getElement; it stays null until first written, so serializing an untouched
     * object needs no allocation.
     */
    protected com.sun.xml.bind.util.ListImpl _Element;
    /**
     * Links this class to JAXBVersion through a class reference only; no code here reads it.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collectionlist.impl.JAXBVersion.class);
    /**
     * Static, so the grammar built on the first createRawValidator call is reused by every
     * instance afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collectionlist.CollectionListType.class);
    }
    
    /**
     * Creates the ListImpl over an empty ArrayList on first use; the unmarshaller adds parsed
     * children through this method.
     */
    protected com.sun.xml.bind.util.ListImpl _getElement() {
        if (_Element == null) {
            _Element = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Element;
    }

    /**
     * Returns the live backing list, so changes made by callers show up in later serialization.
     */
    public java.util.List getElement() {
        return this._getElement();
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new CollectionListTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each list item in order; idx advances exactly once per item, whichever branch handles
     * it.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len;
        // A null list counts as zero items, so the loop body never runs and nothing is created.
        len = ((this._Element == null)?0 :this._Element.size());
        while (idx!= len) {
            // Items that are javax.xml.bind.Element write their own start and end tags, so they go
            // straight to childAsBody.
            if ((this._Element.get(idx) instanceof javax.xml.bind.Element)) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) this._Element.get(idx++)), "Element");
                continue;
            }
            // Any other item is wrapped in an "element" tag, and its namespace URIs, then
            // attributes, then body are written inside it in the order the serializer requires.
            context.startElement("", "element");
            // idx_0 and idx_1 are throwaway copies, so the URI and attribute passes read the same
            // item without moving idx; only the body call advances it.
            int idx_0 = idx;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) this._Element.get(idx_0++)), "Element");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) this._Element.get(idx_1++)), "Element");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) this._Element.get(idx++)), "Element");
            context.endElement();
        }
    }

    /**
     * Only Element items contribute attributes at this level; the other items give their
     * attributes inside their own wrapper tag in serializeBody.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len;
        len = ((this._Element == null)?0 :this._Element.size());
        while (idx!= len) {
            if ((this._Element.get(idx) instanceof javax.xml.bind.Element)) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) this._Element.get(idx++)), "Element");
                continue;
            }
            idx += 1;
        }
    }

    /**
     * Mirrors serializeAttributes: Element items declare their namespace URIs here, and the rest
     * are skipped with idx += 1.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len;
        len = ((this._Element == null)?0 :this._Element.size());
        while (idx!= len) {
            if ((this._Element.get(idx) instanceof javax.xml.bind.Element)) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) this._Element.get(idx++)), "Element");
                continue;
            }
            idx += 1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collectionlist.CollectionListType.class);
    }

    /**
     * Deserializes the grammar only while schemaFragment is still null, then wraps it in a new
     * REDocumentDeclaration on every call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * An inner (non-static) class, so each instance fills the list of the CollectionListTypeImpl
     * that created it.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the normal constructor first, then overrides the starting state.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the outer object that this handler is building.
         */
        public java.lang.Object owner() {
            return CollectionListTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // state 0 moves on to state 1 and the event is dispatched again
            while (true) {
                switch (state) {
                    case  0 :
                        // == compares references, so this matches only when the parser passes the
                        // same String instances as these literals, which means interned names.
                        if (("element" == ___local)&&("" == ___uri)) {
                            // Next state 1 means that once the child finishes, another "element"
                            // sibling can be read into the list.
                            _getElement().add(((com.seldatix.ir.common.setting.collectionlist.impl.ElementImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collectionlist.impl.ElementImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("element" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        state = 1;
                        continue;
                    case  1 :
                        if (("element" == ___local)&&("" == ___uri)) {
                            _getElement().add(((com.seldatix.ir.common.setting.collectionlist.impl.ElementImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collectionlist.impl.ElementImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("element" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // Anything other than "element" ends the list, so control goes back to the
                        // parent handler with the same event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  2 :
                        // In state 2, an "id" attribute still pending is consumed, and the current
                        // handler is read again afterwards, so the event goes to whichever handler
                        // is active after consumption.
                        int attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                // Events that no case accepts are left to the base class.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        int attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        // Closing "element" tag in state 3: drops the attributes pushed in state 2
                        // and returns to state 1 to wait for the next item.
                        if (("element" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 1;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            // The "id" attribute spawns an ElementTypeImpl child that is added to
                            // the same list; parsing then resumes in state 3.
                            _getElement().add(((com.seldatix.ir.common.setting.collectionlist.impl.ElementTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collectionlist.impl.ElementTypeImpl.class), 3, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        int attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Same state logic as the element handlers, but inside a try so that runtime failures
         * while handling text can be reported.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 1;
                            continue;
                        case  1 :
                            revertToParentFromText(value);
                            return ;
                        case  2 :
                            int attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                    }
                    // Unlike the other handlers, text that no state accepts is dropped here
                    // instead of being passed to super.
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException raised while handling the text, for example by a child
                // handler, is passed on together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
