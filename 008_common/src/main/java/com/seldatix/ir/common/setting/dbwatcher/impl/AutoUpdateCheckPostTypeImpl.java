/*
 * Binds an element holding a list of query children to a Java object. The list is created on first
 * use, filled by a SAX-driven state-machine unmarshaller, and written back out by three
 * serialization passes. The URI and attribute passes pass on only list entries that are Element
 * instances. The body pass writes Element entries directly and wraps every other entry in a
 * "query" element. The inner Unmarshaller shares the enclosing instance's list and moves between
 * states 0 to 3 as events arrive, returning control to its parent on content it does not accept.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType;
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

public class AutoUpdateCheckPostTypeImpl implements AutoUpdateCheckPostType,  JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Query entries; null until _getQuery first runs, so every serializer treats null as an empty
     * list of length 0.
     */
    protected ListImpl _Query;
    public final static Class version;

    static {
        version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);
    }

    /**
     * Grammar shared by all instances, filled on the first createRawValidator call and reused
     * afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * Loads the primary interface by name once and caches it in primaryInterfaceClass; a missing
     * class is rethrown as NoClassDefFoundError carrying the original message.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    static java.lang.Class primaryInterfaceClass;

    /**
     * Creates the backing list on first call, so getQuery callers and the unmarshaller add to one
     * shared non-null list.
     */
    protected ListImpl _getQuery() {
        if (_Query == null) {
            _Query = new ListImpl(new ArrayList());
        }
        return _Query;
    }

    /**
     * Returns the same list object the serializers read, so additions made by callers are written
     * out on the next serialization.
     */
    public List getQuery() {
        return this._getQuery();
    }

    /**
     * The handler is an inner instance bound to this object, so parsed children land in this
     * object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AutoUpdateCheckPostTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {    int pos0=0, len0=(_Query == null)?0:_Query.size();
        // Visits each entry once, and each branch advances pos0 exactly once; with two entries
        // pos0 goes 0, 1, 2 and the loop stops at len0 = 2.
        while (pos0!= len0) {
            // Element entries produce their own tag, so only their body is requested here.
            if (_Query.get(pos0) instanceof Element) {
                context.childAsBody(((JAXBObject)_Query.get(pos0++)), "Query");
            } else {
                // Non-element entries need an enclosing "query" tag; the serializer is fed
                // namespace declarations, then attributes, then body, then the end tag, in that
                // order.
                context.startElement("", "query");
                // pos2 and pos1 are throwaway copies, so the URI and attribute passes read the
                // same entry without moving pos0.
                int pos2=pos0;
                context.childAsURIs(((JAXBObject) _Query.get(pos2++)), "Query");
                context.endNamespaceDecls();
                int pos1=pos0;
                context.childAsAttributes(((JAXBObject) _Query.get(pos1++)), "Query");
                context.endAttributes();
                context.childAsBody(((JAXBObject)_Query.get(pos0++)), "Query");
                context.endElement();
            }
        }
    }

    /**
     * Only Element entries are passed on here; non-element entries write their attributes inside
     * their own wrapper in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {    int pos0=0, len0=(_Query == null)?0:_Query.size();
        while (pos0!= len0) {
            if (_Query.get(pos0) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Query.get(pos0)), "Query");
            }
            // pos0 advances for every entry, passed on or not, so the loop always reaches len0.
            pos0 += 1;
        }
    }

    /**
     * Same walk as serializeAttributes, but collects namespace URIs from Element entries.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {    int pos0=0, len0=(_Query == null)?0:_Query.size();
        while (pos0!= len0) {
            if (_Query.get(pos0) instanceof Element) {
                context.childAsURIs(((JAXBObject) _Query.get(pos0)), "Query");
            }
            pos0 += 1;
        }
    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl.PRIMARY_INTERFACE_CLASS());
    }

    /**
     * The grammar is deserialized only while the static cache is null; each call still wraps it in
     * a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the machine at a given state instead of the default one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object this handler fills.
         */
        public Object owner() {
            return com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
// The labelled loop lets a case change state and re-dispatch the same event with continue WE; a
// break leaves the loop and hands the event to the superclass.
WE:        while (true) {
            switch (state) {
                case 2:
                    {
                        // While a "sequence" attribute is still pending in the pushed attributes,
                        // it is consumed first and the event is re-sent to the current handler, so
                        // the attribute is processed before the element.
                        int idx = context.getAttribute("", "sequence");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                    break ;
                case 0:
                    // The == tests compare references, so they match only when the parser passes
                    // the same interned String instance as the literal; a match spawns a QueryImpl
                    // child starting in state 1 and appends it.
                    if (("query" == ___local)&&("" == ___uri)) {
                        ListImpl listValue_407 = _getQuery();
                        listValue_407 .add(((QueryImpl) spawnChildFromEnterElement(((QueryImpl.class)), 1, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    if (("query" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return ;
                    }
                    // Any other element means the list part is over: switch to state 1 and re-run
                    // the event there.
                    state = 1;
                    continue WE;
                case 1:
                    if (("query" == ___local)&&("" == ___uri)) {
                        ListImpl listValue_410 = _getQuery();
                        listValue_410 .add(((QueryImpl) spawnChildFromEnterElement(((QueryImpl.class)), 1, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    if (("query" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return ;
                    }
                    // Content that is not a query element ends this object, and the event is
                    // handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            break ;
        }
        super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
WE:        while (true) {
            switch (state) {
                case 2:
                    {
                        int idx = context.getAttribute("", "sequence");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break ;
                // Leaving the query element in state 3 pops the attributes pushed when state 2 was
                // entered and returns to state 1.
                case 3:
                    if (("query" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 1;
                        return ;
                    }
                    break ;
                // An end tag in state 0 is handled as in state 1, so an element with no query
                // children still returns to its parent.
                case 0:
                    state = 1;
                    continue WE;
                case 1:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            break ;
        }
        super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
WE:        while (true) {
            switch (state) {
                case 2:
                    // A "sequence" attribute in state 2 spawns a QueryTypeImpl child starting in
                    // state 3, so the list can hold both QueryImpl and QueryTypeImpl entries.
                    if (("sequence" == ___local)&&("" == ___uri)) {
                        ListImpl listValue_411 = _getQuery();
                        listValue_411 .add(((QueryTypeImpl) spawnChildFromEnterAttribute(((QueryTypeImpl.class)), 3, ___uri, ___local, ___qname)));
                        return ;
                    }
                    break ;
                case 0:
                    state = 1;
                    continue WE;
                case 1:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            break ;
        }
        super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
WE:        while (true) {
            switch (state) {
                case 2:
                    {
                        int idx = context.getAttribute("", "sequence");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break ;
                case 0:
                    state = 1;
                    continue WE;
                case 1:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            break ;
        }
        super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // A RuntimeException raised while handling text is passed to
            // handleUnexpectedTextException together with the text.
            try {
WE:        while (true) {
                switch (state) {
                    case 2:
                        {
                            int idx = context.getAttribute("", "sequence");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                        }
                        // In state 2 with no pending attribute, text is discarded by returning,
                        // instead of falling through to the superclass.
                        return ;
                    case 0:
                        state = 1;
                        continue WE;
                    case 1:
                        revertToParentFromText(value);
                        return ;
                }
                break ;
            }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
