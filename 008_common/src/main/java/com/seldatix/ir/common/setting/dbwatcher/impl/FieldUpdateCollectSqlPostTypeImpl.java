/*
 * Holds a list of query items and converts it between XML and objects through the JAXB 1.0
 * runtime. On the way in, the inner Unmarshaller is a state machine fed parse events. Each "query"
 * element in no namespace adds a QueryImpl child to the list, and a "sequence" attribute adds a
 * QueryTypeImpl child. On the way out, three passes over the same list write namespace URIs,
 * attributes and body. Items that are Element write their own tag, and any other item is wrapped
 * in a "query" element. Child classes and the validation grammar are looked up once and cached in
 * static fields that every instance shares.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPostType;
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

public class FieldUpdateCollectSqlPostTypeImpl implements FieldUpdateCollectSqlPostType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until _getQuery first runs, so code that reads it directly must handle null, as
     * the serialize methods do by treating it as length 0.
     */
    protected ListImpl _Query;
    public final static Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);
    /**
     * Shared by all instances; createRawValidator parses it on its first call and reuses it after
     * that.
     */
    private static Grammar schemaFragment;
    /**
     * Gives the same interface class that getPrimaryInterface returns.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (FieldUpdateCollectSqlPostType.class);
    }

    /**
     * Creates the list on first access, so getQuery and the unmarshaller always add into one and
     * the same list object.
     */
    protected ListImpl _getQuery() {
        if (_Query == null) {
            _Query = new ListImpl(new ArrayList());
        }
        return _Query;
    }

    /**
     * Returns the field itself, so adding to or removing from the returned list changes this
     * object's content.
     */
    public List getQuery() {
        return this._getQuery();
    }

    /**
     * Each call builds a new handler bound to this instance, so children parsed by it land in this
     * object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FieldUpdateCollectSqlPostTypeImpl.Unmarshaller(context);
    }

    /**
     * Before writing each non-Element item, writes its URIs, then its attributes, then its body,
     * with endNamespaceDecls and endAttributes between them. Only the final childAsBody advances
     * idx; idx_0 and idx_1 are throwaway copies. Example: for [e, q] with e an Element, the first
     * pass writes e and idx becomes 1. The second pass writes <query> around q and idx becomes 2,
     * which equals len, so the loop stops.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (this._Query == null)?0 :this._Query.size();
        int idx_id = idx;
        while (idx_id!= len) {
            if ((this._Query.get(idx)instanceof Element)) {
                context.childAsBody(((JAXBObject) this._Query.get(idx++)), "Query");
            } else {
                context.startElement("", "query");
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) this._Query.get(idx_0++)), "Query");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) this._Query.get(idx_1++)), "Query");
                context.endAttributes();
                context.childAsBody(((JAXBObject) this._Query.get(idx++)), "Query");
                context.endElement();
            }
            idx_id = idx;
        }
    }

    /**
     * Only Element items add attributes at this level. Other items are skipped here because
     * serializeBody puts their attributes on their own query wrapper.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (this._Query == null)?0 :this._Query.size();
        int idx_id = idx;
        while (idx_id!= len) {
            if ((this._Query.get(idx)instanceof Element)) {
                context.childAsAttributes(((JAXBObject) this._Query.get(idx++)), "Query");
            } else {
                idx += 1;
            }
            idx_id = idx;
        }
    }

    /**
     * Mirrors serializeAttributes: Element items declare their URIs here, and the rest declare
     * theirs inside their wrapper in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (this._Query == null)?0 :this._Query.size();
        int idx_id = idx;
        while (idx_id!= len) {
            if ((this._Query.get(idx)instanceof Element)) {
                context.childAsURIs(((JAXBObject) this._Query.get(idx++)), "Query");
            } else {
                idx += 1;
            }
            idx_id = idx;
        }
    }

    public Class getPrimaryInterface() {
        return (FieldUpdateCollectSqlPostType.class);
    }

    /**
     * Each call returns a new declaration, but all of them are built on the one cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 is the start. State 3 follows a finished item and accepts another query or hands
     * control back to the parent. State 1 waits for a "sequence" attribute after a query element's
     * attributes were pushed. State 2 follows that attribute's child and waits for the query end
     * tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the handler at a chosen state instead of the start.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Tells the runtime which object this handler fills: the enclosing instance.
         */
        public Object owner() {
            return FieldUpdateCollectSqlPostTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            ListImpl col1 = null;
            Class childType1 = null;
            ListImpl col2 = null;
            Class childType2 = null;
            loop:
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared with ==, so a match needs the passed strings to be
                        // the same objects as these interned literals.
                        if (("query" == ___local)&&("" == ___uri)) {
                            col1 = _getQuery();
                            // Looks up QueryImpl once and caches it in the static field. The 3
                            // passed on is the state this handler takes back when the child
                            // finishes.
                            childType1 = (queryImplClass = ((queryImplClass != null)?queryImplClass :classForName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl")));
                            col1.add(((QueryImpl) spawnChildFromEnterElement(childType1, 3, ___uri, ___local, ___qname, __atts)));
                            break loop;
                        }
                        if (("query" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            break loop;
                        }
                        // Any other element moves to state 3 and reruns the switch with the same
                        // event, so it either starts another item or goes back to the parent.
                        state = 3;
                        continue loop;
                    case  1 :
                        attIdx = context.getAttribute("", "sequence");
                        if (attIdx >= 0) {
                            // Consumes the attribute before forwarding, so the handler now in
                            // charge does not see it again.
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            break loop;
                        }
                        // Leaving the switch, not the loop, falls through to super.enterElement
                        // below.
                        break;
                    case  3 :
                        if (("query" == ___local)&&("" == ___uri)) {
                            col2 = _getQuery();
                            childType2 = (queryImplClass = ((queryImplClass != null)?queryImplClass :classForName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl")));
                            col2.add(((QueryImpl) spawnChildFromEnterElement(childType2, 3, ___uri, ___local, ___qname, __atts)));
                            break loop;
                        }
                        if (("query" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            break loop;
                        }
                        // Ends the list and passes the same event back to the parent handler,
                        // which then processes the element itself.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        break loop;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            loop:
            while (true) {
                switch (state) {
                    case  0 :
                        // Leaving in state 0 means no query was read. Example: an empty parent
                        // goes 0 to 3 and then reverts, so the parent still receives its end tag.
                        state = 3;
                        continue loop;
                    case  1 :
                        attIdx = context.getAttribute("", "sequence");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            break loop;
                        }
                        break;
                    case  2 :
                        if (("query" == ___local)&&("" == ___uri)) {
                            // Pops the attributes pushed when this query element was entered,
                            // keeping the context's attribute stack balanced.
                            context.popAttributes();
                            state = 3;
                            break loop;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        break loop;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            ListImpl col3 = null;
            Class childType3 = null;
            loop:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue loop;
                    case  1 :
                        if (("sequence" == ___local)&&("" == ___uri)) {
                            col3 = _getQuery();
                            // The child for the sequence attribute returns control in state 2,
                            // where the query end tag is expected.
                            childType3 = (queryTypeImplClass = ((queryTypeImplClass != null)?queryTypeImplClass :classForName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl")));
                            col3.add(((QueryTypeImpl) spawnChildFromEnterAttribute(childType3, 2, ___uri, ___local, ___qname)));
                            break loop;
                        }
                        break;
                    case  3 :
                        // Any attribute seen in state 3 belongs to the parent, so it is handed
                        // back unchanged.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        break loop;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            loop:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue loop;
                    case  1 :
                        attIdx = context.getAttribute("", "sequence");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            break loop;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        break loop;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(String value) throws SAXException {
            try {
                loop:
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue loop;
                        case  1 :
                            // Text is forwarded only while a sequence attribute is pending.
                            // Otherwise it is dropped, because the loop exits either way.
                            int attIdx = context.getAttribute("", "sequence");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                            }
                            break loop;
                        case  3 :
                            revertToParentFromText(value);
                            break loop;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any state is passed on with the text that caused it, not
                // thrown out of the handler.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so handler
     * methods need no extra throws clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException c) {
            throw new NoClassDefFoundError(c.getMessage());
        }
    }

    // Child classes, loaded on first use
    static Class queryImplClass;
    /**
     * Filled by enterAttribute when a sequence attribute spawns its child, just as enterElement
     * fills queryImplClass.
     */
    static Class queryTypeImplClass;

}
