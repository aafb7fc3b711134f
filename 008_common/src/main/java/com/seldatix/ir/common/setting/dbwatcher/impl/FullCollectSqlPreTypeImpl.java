/*
 * Maps an XML element holding repeated query children onto one lazily created list, read in by the
 * nested Unmarshaller state machine and written back by the three serialize methods. While
 * reading, each matching child is handed to a spawned child handler whose object is appended to
 * the list, and any other event hands control back to the parent handler. While writing, list
 * items that are not javax.xml.bind.Element are wrapped in a query element, and Element items
 * write themselves. The list and the static schemaFragment cache are the only state the methods
 * share.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

public class FullCollectSqlPreTypeImpl implements com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Stays null until _getQuery is first called; the serialize methods test for null so writing
     * an empty object allocates nothing.
     */
    protected com.sun.xml.bind.util.ListImpl _Query;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);

    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType.class);
    }

    /**
     * Creates the list on first use, so getQuery never returns null and callers and the
     * unmarshaller all add to the same instance.
     */
    protected com.sun.xml.bind.util.ListImpl _getQuery() {
        if (_Query == null) {
            _Query = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Query;
    }

    /**
     * Returns the live list itself, so items a caller adds or removes are what serializeBody
     * writes.
     */
    public java.util.List getQuery() {
        return _getQuery();
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new FullCollectSqlPreTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Example with [q0 not an Element, e1 an Element]: q0 gets a query start tag, then its
        // URIs, attributes and body, and idx becomes 1; e1 writes only its body, idx becomes 2 and
        // the loop stops.
        int idx = 0;
        // The size is read once, so the list must not change while the loop runs.
        final int len = ((_Query) == null)?0 :(_Query).size();
        while (idx!= len) {
            if ((_Query).get(idx) instanceof javax.xml.bind.Element == false) {
                context.startElement("", "query");
                // idx2 is a copy so the same item can be visited for URIs and attributes, and only
                // the body call at the end moves idx on.
                int idx2 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_Query).get(idx2 ++)), "Query");
                context.endNamespaceDecls();
                idx2 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_Query).get(idx2 ++)), "Query");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject)(_Query).get(idx ++)), "Query");
                context.endElement();
            } else {
                context.childAsBody(((com.sun.xml.bind.JAXBObject)(_Query).get(idx ++)), "Query");
            }
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Items that are not Elements are skipped here because serializeBody writes their
        // attributes inside their own query tag; only Element items add attributes at this level.
        int idx = 0;
        final int len = ((_Query) == null)?0 :(_Query).size();
        while (idx!= len) {
            if ((_Query).get(idx) instanceof javax.xml.bind.Element == false) {
                ++idx;
            } else {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_Query).get(idx ++)), "Query");
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Follows the same rule as serializeAttributes: only Element items contribute namespace
        // URIs here.
        int idx = 0;
        final int len = ((_Query) == null)?0 :(_Query).size();
        while (idx!= len) {
            if ((_Query).get(idx) instanceof javax.xml.bind.Element == false) {
                ++idx;
            } else {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_Query).get(idx ++)), "Query");
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType.class);
    }

    /**
     * The schema fragment is deserialized on the first call and kept in a static field shared by
     * all instances, while each call wraps it in a new declaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that reads the repeated <query> children into the query list.
    @SuppressWarnings("unchecked")
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing in a given state; state is set after this(context) so the
         * value passed wins.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object, the one whose list receives the parsed children.
         */
        public java.lang.Object owner() {
            return FullCollectSqlPreTypeImpl.this;
        }

        public void enterElement(
            java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int idx;
            outer:
            while (true) {
                // A state change followed by continue outer reruns the switch with the same event;
                // a break hands the event to the superclass handling.
                switch (state) {
                    // State 0 accepts nothing itself and moves to 3, so the query sequence may be
                    // empty.
                    case  0 :
                        if (("query" == ___local)&&("" == ___uri)) {
                            // A query element in no namespace starts a QueryImpl child handler and
                            // its object is appended to the list; 3 is the same value as the state
                            // that accepts further queries.
                            _getQuery().add(((QueryImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("query" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                    case  1 :
                        // If a sequence attribute is pending, consuming it and passing the event
                        // to the current handler lets the attribute be read before the element
                        // goes on.
                        idx = context.getAttribute("", "sequence");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        if (("query" == ___local)&&("" == ___uri)) {
                            _getQuery().add(((QueryImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("query" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any element other than query ends the sequence, and the event goes back
                        // to the parent handler.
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
            int idx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Example: an end tag that arrives in state 0, with no query seen, moves
                        // to 3 and reverts to the parent, leaving the list unchanged.
                        state = 3;
                        continue outer;
                    case  1 :
                        idx = context.getAttribute("", "sequence");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        // State 2 accepts only the closing query tag, which pops the attributes
                        // pushed in state 1 and goes back to 3 for the next query.
                        if (("query" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        // In state 3 a closing tag belongs to the enclosing element, so control
                        // returns to the parent.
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
                        state = 3;
                        continue outer;
                    case  1 :
                        // A sequence attribute in state 1 starts a QueryTypeImpl child and appends
                        // it to the same list; parsing then moves on in state 2.
                        if (("sequence" == ___local)&&("" == ___uri)) {
                            _getQuery().add(((QueryTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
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
            int idx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue outer;
                    case  1 :
                        idx = context.getAttribute("", "sequence");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int idx;
            outer:
            while (true) {
                // A RuntimeException raised while text is handled is passed to
                // handleUnexpectedTextException instead of escaping the handler.
                try {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue outer;
                        case  1 :
                            idx = context.getAttribute("", "sequence");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Unlike the other events, text in state 1 with no pending sequence
                            // attribute is dropped here and never reaches the superclass handling.
                            return ;
                        case  3 :
                            // Text in state 3 lies outside the query sequence and is given to the
                            // parent handler.
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
                break;
            }
        }

    }

}
