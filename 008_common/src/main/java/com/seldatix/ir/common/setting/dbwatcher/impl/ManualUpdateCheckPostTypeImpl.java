/*
 * Holds an ordered list of query entries and converts it between XML and objects through the XML
 * binding runtime. Both the serialize methods and the nested Unmarshaller use the same lazily
 * created list. On output, each entry that is an Element writes itself whole. Any other entry is
 * wrapped by this class in a "query" element. On input, the Unmarshaller is a state machine driven
 * by SAX-style callbacks that adds a child object to the list for each query it recognises and
 * hands events back to its parent when this type's content ends.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

public class ManualUpdateCheckPostTypeImpl implements com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Stays null until _getQuery first runs, so each serialize method treats null as an empty list
     * instead of creating one.
     */
    protected com.sun.xml.bind.util.ListImpl _Query;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType.class);
    }

    /**
     * Returns the live list, so callers add or remove entries directly rather than through
     * setters.
     */
    public java.util.List getQuery() {
        return _getQuery();
    }

    protected com.sun.xml.bind.util.ListImpl _getQuery() {
        // Created on first access, so a fresh instance with no queries never allocates a list
        // until something asks for it.
        if (_Query == null) {
            _Query = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Query;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        // A new handler per call, bound to this instance, so everything it parses lands in this
        // object's list.
        return new ManualUpdateCheckPostTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        // The length is read once up front; with a null list it is 0 and the loop never runs. With
        // two entries, idx runs 0, 1 and stops at 2.
        final int len = ((_Query == null)? 0 :((com.sun.xml.bind.util.ListImpl) _Query).size());
        while (idx!= len) {
            // Element entries carry their own tag and are written in one call. Other entries only
            // supply content, so the else branch writes the surrounding "query" element for them.
            if ((((com.sun.xml.bind.util.ListImpl) _Query).get(idx) instanceof javax.xml.bind.Element)) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject)((com.sun.xml.bind.util.ListImpl) _Query).get(idx++)), "Query");
            } else {
                context.startElement("", "query");
                // idx_2 and idx_3 are throwaway copies, so the namespace pass and the attribute
                // pass read the same entry without moving idx. Only the final childAsBody advances
                // it. With idx 0, all three calls read entry 0 and idx ends at 1.
                int idx_2 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)((com.sun.xml.bind.util.ListImpl) _Query).get(idx_2 ++)), "Query");
                // The calls follow the serializer's sequence: namespace declarations are closed
                // before attributes, and attributes are closed before body content.
                context.endNamespaceDecls();
                int idx_3 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)((com.sun.xml.bind.util.ListImpl) _Query).get(idx_3 ++)), "Query");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject)((com.sun.xml.bind.util.ListImpl) _Query).get(idx++)), "Query");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        final int len = ((_Query == null)? 0 :((com.sun.xml.bind.util.ListImpl) _Query).size());
        while (idx!= len) {
            // Only Element entries add attributes at this level. Other entries get theirs written
            // inside their own "query" wrapper by serializeBody, so here idx simply steps past
            // them.
            if ((((com.sun.xml.bind.util.ListImpl) _Query).get(idx) instanceof javax.xml.bind.Element)) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)((com.sun.xml.bind.util.ListImpl) _Query).get(idx++)), "Query");
            } else {
                idx += 1;
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        final int len = ((_Query == null)? 0 :((com.sun.xml.bind.util.ListImpl) _Query).size());
        while (idx!= len) {
            // Same walk as serializeAttributes, but collecting namespace URIs from Element entries
            // only.
            if ((((com.sun.xml.bind.util.ListImpl) _Query).get(idx) instanceof javax.xml.bind.Element)) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)((com.sun.xml.bind.util.ListImpl) _Query).get(idx++)), "Query");
            } else {
                idx += 1;
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once and cached in a static field shared by all instances.
        // Later calls only wrap the cached grammar in a new declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * States: 0 is the start, 1 is between queries, 2 is inside a "query" element whose attributes
     * were pushed, and 3 means the child built from the "sequence" attribute is done and the
     * closing tag is expected.
     */
    public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler in a given state instead of 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int start) {
            this(context);
            this.state = start;
        }

        public java.lang.Object owner() {
            // The enclosing instance is the object this handler fills.
            return ManualUpdateCheckPostTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (this.state) {
                    case  0:
                        // A "query" element in the empty namespace spawns a QueryImpl child to
                        // parse it. The 1 is the state this handler resumes in once that child
                        // finishes.
                        if (("query" == ___local)&&("" == ___uri)) {
                            _getQuery().add(((com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("query" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // Zero queries is allowed, so any other event in state 0 moves to state 1
                        // and re-runs the switch with the same event.
                        state = 1;
                        continue outer;
                    case  1:
                        if (("query" == ___local)&&("" == ___uri)) {
                            _getQuery().add(((com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("query" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // In state 1, any non-query element ends this type's content, so the event
                        // is handed to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  2:
                        // In state 2 the "sequence" attribute is consumed and the same event is
                        // replayed to whichever handler is current after the consume.
                        if (((attIdx = context.getAttribute("", "sequence")) >= 0)) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                // Events no state accepts fall through to the base class, and the break ends the
                // loop.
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
                switch (this.state) {
                    case  1:
                        // In state 1 an end tag belongs to the parent, because this type's content
                        // is finished.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3:
                        if (("query" == ___local)&&("" == ___uri)) {
                            // Closing the "query" element pops the attributes pushed on entry.
                            // Returning to state 1 lets further queries follow.
                            context.popAttributes();
                            state = 1;
                            return ;
                        }
                        break;
                    case  0:
                        // Same fall-through as enterElement: leave state 0 and retry in state 1.
                        this.state = 1;
                        continue outer;
                    case  2:
                        if (((attIdx = context.getAttribute("", "sequence")) >= 0)) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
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
                switch (this.state) {
                    case  0:
                        this.state = 1;
                        continue outer;
                    case  2:
                        if (("sequence" == ___local)&&("" == ___uri)) {
                            // The "sequence" attribute spawns a QueryTypeImpl child that goes into
                            // the same list, so the list can mix QueryImpl and QueryTypeImpl
                            // entries. The child hands control back in state 3.
                            _getQuery().add(((com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl.class), 3, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  1:
                        // An attribute seen after the queries belongs to the parent element.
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
                switch (this.state) {
                    case  1:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        this.state = 1;
                        continue outer;
                    case  2:
                        // Same consume-and-replay step as in enterElement, applied to the end of
                        // an attribute.
                        if (((attIdx = context.getAttribute("", "sequence")) >= 0)) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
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
            try {
                int attIdx;
                outer:
                while (true) {
                    switch (this.state) {
                        case  0:
                            // Text before any query is treated like other events in state 0: move
                            // to state 1 and retry.
                            this.state = 1;
                            continue outer;
                        case  2:
                            // Text in state 2 is forwarded to the current handler after consuming
                            // "sequence". The handler returns in either case.
                            if (((attIdx = context.getAttribute("", "sequence")) >= 0)) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                            }
                            return ;
                        case  1:
                            // In state 1, text is handed back to the parent handler.
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures raised while handling text are reported along with the text
                // that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
