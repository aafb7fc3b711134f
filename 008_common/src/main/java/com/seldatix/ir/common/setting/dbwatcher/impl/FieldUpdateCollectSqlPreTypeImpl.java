/*
 * Maps an XML element made of a run of unqualified "query" child elements onto a list of query
 * objects, and writes that list back as XML. Reading runs through the inner Unmarshaller, a state
 * machine fed SAX-style element, attribute and text events. It appends a QueryImpl for each query
 * element, or a QueryTypeImpl read from a "sequence" attribute, to the lazily created _Query list.
 * serializeURIs, serializeAttributes and serializeBody each walk that same list. Implementation
 * classes are looked up by name once and cached in static fields shared by all instances.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldUpdateCollectSqlPreTypeImpl
    implements FieldUpdateCollectSqlPreType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds QueryImpl and QueryTypeImpl items in document order; it stays null until getQuery or
     * the unmarshaller first needs it, and the three serialize methods treat null as an empty
     * list.
     */
    protected ListImpl _Query;
    public final static Class version = com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class;
    /**
     * Schema grammar built on the first createRawValidator call and reused by every later call,
     * across all instances.
     */
    private static Grammar schemaFragment;
    /**
     * Class objects for the child handlers, resolved by name on first use and then shared by all
     * instances and all unmarshallers.
     */
    static private java.lang.Class queryImplClass;
    static private java.lang.Class queryTypeImplClass;
    static private java.lang.Class primaryInterfaceClass;

    /**
     * Resolves the interface by name once and caches it; a missing class is rethrown as
     * NoClassDefFoundError, so callers see an unchecked error instead of a checked exception.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    /**
     * Creates the backing list on demand, so getQuery and the unmarshaller never get null; every
     * call after the first returns the same list object.
     */
    protected ListImpl _getQuery() {
        if (_Query == null) {
            _Query = new ListImpl(new ArrayList());
        }
        return _Query;
    }

    public List getQuery() {
        return this._getQuery();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each list item in order; an item that implements Element writes its own enclosing
     * tag, so only its body is asked for, while any other item is wrapped here in a "query"
     * element with no namespace.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len4 = ((_Query) == null)?0:_Query.size();
        while (idx!= len4) {
            if (((_Query).get(idx)) instanceof Element) {
                context.childAsBody(((JAXBObject)(_Query).get(idx++)), "Query");
            } else {
                context.startElement("", "query");
                // idx3 and idx2 are copies, so the URI and attribute calls read the current item
                // without moving past it; only the final childAsBody call advances idx. For
                // example, with two non-Element items each pass emits one complete query element,
                // idx goes 0, 1, 2, and the loop stops when idx equals len4.
                int idx3 = idx;
                context.childAsURIs(((JAXBObject)(_Query).get(idx3++)), "Query");
                context.endNamespaceDecls();
                int idx2 = idx;
                context.childAsAttributes(((JAXBObject)(_Query).get(idx2++)), "Query");
                context.endAttributes();
                context.childAsBody(((JAXBObject)(_Query).get(idx++)), "Query");
                context.endElement();
            }
        }
    }

    /**
     * Only Element items add attributes at this level; other items write theirs inside the wrapper
     * that serializeBody opens, so they are skipped here, and the else branch still advances idx
     * so the loop ends.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len5 = ((_Query) == null)?0:_Query.size();
        while (idx!= len5) {
            if (((_Query).get(idx)) instanceof Element) {
                context.childAsAttributes(((JAXBObject)(_Query).get(idx++)), "Query");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Mirrors serializeAttributes: namespace URIs are collected here only from Element items,
     * because non-Element items declare theirs inside their query wrapper.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len6 = ((_Query) == null)?0:_Query.size();
        while (idx!= len6) {
            if (((_Query).get(idx)) instanceof Element) {
                context.childAsURIs(((JAXBObject)(_Query).get(idx++)), "Query");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Same lookup as PRIMARY_INTERFACE_CLASS and the same primaryInterfaceClass cache, so
     * whichever of the two runs first fills it.
     */
    public Class getPrimaryInterface() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    /**
     * States: 0 is the start, 1 waits for another query element or hands control back to the
     * parent, 2 is inside a query element whose attributes have been pushed, and 3 follows a
     * QueryTypeImpl read from its sequence attribute.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing at a given state instead of 0; the state is set after the
         * one-argument constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object, whose _Query list this handler fills.
         */
        public Object owner() {
            return FieldUpdateCollectSqlPreTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // == compares references, so the match depends on the context passing the
                        // same String instances as these literals. A match spawns a QueryImpl that
                        // takes over the element; the argument 1 is the state this handler moves
                        // to afterwards.
                        if ((("query" == ___local)&&("" == ___uri))) {
                            {
                                ListImpl l = _getQuery();
                                java.lang.Class c = queryImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    queryImplClass = c;
                                }
                                l.add(((QueryImpl) spawnChildFromEnterElement((c),1, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                        }
                        if ((("query" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // Any other element is the empty-list case: moving to state 1 and running
                        // the switch again lets state 1 hand the event to the parent.
                        state = 1;
                        continue;
                    case  2 :
                        // Looks in the pushed attributes for an unqualified sequence attribute;
                        // consuming it and resending the event to the current handler lets the
                        // attribute path build the child first. Without the attribute the loop
                        // breaks out to super.enterElement.
                        attIdx = context.getAttribute("", "sequence");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  1 :
                        if ((("query" == ___local)&&("" == ___uri))) {
                            {
                                ListImpl l = _getQuery();
                                java.lang.Class c = queryImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    queryImplClass = c;
                                }
                                l.add(((QueryImpl) spawnChildFromEnterElement((c),1, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                        } else {
                            if ((("query" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 2;
                                return ;
                            } else {
                                // An element that is not a query ends the list, so the event goes
                                // back to the parent handler, which processes it itself.
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                        }
                    default:
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // An end tag seen in state 0 means no query was read; state 1 then passes
                        // that end tag to the parent.
                        state = 1;
                        continue;
                    case  3 :
                        if ((("query" == ___local)&&("" == ___uri))) {
                            // Pops what state 2 pushed, keeping the context's attribute stack
                            // balanced, then returns to state 1 so more query elements may follow.
                            context.popAttributes();
                            state = 1;
                            return ;
                        }
                        break;
                    case  2 :
                        attIdx = context.getAttribute("", "sequence");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  1 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  2 :
                        // The sequence attribute is read by a QueryTypeImpl child, which is added
                        // to the same list as QueryImpl items; this handler then waits in state 3
                        // for the query end tag.
                        if ((("sequence" == ___local)&&("" == ___uri))) {
                            {
                                ListImpl l = _getQuery();
                                java.lang.Class c = queryTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    queryTypeImplClass = c;
                                }
                                l.add(((QueryTypeImpl) spawnChildFromEnterAttribute((c),3, ___uri, ___local, ___qname)));
                                return ;
                            }
                        }
                        break;
                    case  1 :
                        // In state 1 an attribute cannot belong to this list, so it goes back to
                        // the parent, as elements and text do.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  2 :
                        attIdx = context.getAttribute("", "sequence");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  1 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Any RuntimeException raised while routing the text is caught and passed, with the text,
         * to handleUnexpectedTextException instead of escaping the handler.
         */
        public void handleText(String value) throws SAXException {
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
                            int attIdx = context.getAttribute("", "sequence");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                // If no sequence attribute is found, the text is dropped in state
                                // 2; in any state other than 0, 1 and 2 the text is also ignored.
                                context.getCurrentHandler().text(value);
                            }
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Builds the grammar once and keeps it in the static field, but each call returns a new
     * REDocumentDeclaration wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

}
