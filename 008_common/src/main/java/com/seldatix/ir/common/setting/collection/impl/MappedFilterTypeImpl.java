/*
 * Converts between an XML element that has an id attribute and a repeated filterFieldId child, and
 * a Java object, in both directions. Reading goes through the inner Unmarshaller, a state machine
 * driven by enter, leave and text callbacks. It captures id first, then appends filterFieldId
 * children to a lazily created list until an event it does not accept sends control back to the
 * parent handler. Writing is split across serializeURIs, serializeAttributes and serializeBody,
 * which each walk the same list and treat Element entries and plain entries differently. Class
 * objects for related types are looked up by name once and cached in static fields shared by all
 * instances.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.MappedFilterType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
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

public class MappedFilterTypeImpl
    implements MappedFilterType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Child entries in document order; stays null until first read through _getFilterFieldId, so
     * every serializer checks for null and treats it as length 0.
     */
    protected ListImpl _FilterFieldId;
    /**
     * Raw id attribute text, filled by setId or by the unmarshaller with no type conversion.
     */
    protected String _Id;
    public final static Class version;
    /**
     * Grammar built on the first createRawValidator call and reused by every later validator of
     * this class.
     */
    private static Grammar schemaFragment;
    /**
     * This field and the next three cache Class objects found by name on first use; a missing
     * class is rethrown as NoClassDefFoundError, so callers never see the checked
     * ClassNotFoundException.
     */
    static Class jaxbVersionClass;
    static Class filterFieldIdClass;
    static Class filterFieldIdTypeClass;
    static Class primaryInterfaceClass;

    static {
        // Resolves the version marker class while the class initialises, so version is set before
        // any instance exists.
        Class c;
        if (jaxbVersionClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = c;
        } else {
            c = jaxbVersionClass;
        }
        version = c;
    }

    /**
     * Shares the primaryInterfaceClass cache with getPrimaryInterface, so whichever runs first
     * does the name lookup for both.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class c;
        if (primaryInterfaceClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.collection.MappedFilterType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
        } else {
            c = primaryInterfaceClass;
        }
        return c;
    }

    /**
     * Lazy creation means the list getter never returns null; an object that never received
     * children still serializes nothing, because the serializers read the field directly.
     */
    protected ListImpl _getFilterFieldId() {
        if (_FilterFieldId == null) {
            _FilterFieldId = new ListImpl(new ArrayList());
        }
        return _FilterFieldId;
    }

    /**
     * Returns the live list, so callers add or remove entries on this object directly.
     */
    public List getFilterFieldId() {
        return _getFilterFieldId();
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so parsed values land in this object
     * and not in a copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes one output per list entry: an Element entry writes its own tag, while a plain entry
     * is wrapped in a new filterFieldId element built here.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // With a null list len is 0 and the loop never runs, so no child element is written.
        int len = ((_FilterFieldId == null)?
 0 :
 _FilterFieldId.size());
        while (idx!= len) {
            if (_FilterFieldId.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject) _FilterFieldId.get(idx++)), "FilterFieldId");
            } else {
                // The wrapper keeps the serializer's order: start tag, namespace URIs, end of
                // namespace declarations, attributes, end of attributes, body, end tag.
                context.startElement("", "filterFieldId");
                // The copies idx_2 and idx_3 read the same entry without moving idx, which
                // advances only on the body call; for one plain entry at index 0, all three calls
                // read index 0, then idx becomes 1, equals len, and the loop stops.
                int idx_2 = idx;
                context.childAsURIs(((JAXBObject) _FilterFieldId.get(idx_2++)), "FilterFieldId");
                context.endNamespaceDecls();
                int idx_3 = idx;
                context.childAsAttributes(((JAXBObject) _FilterFieldId.get(idx_3++)), "FilterFieldId");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _FilterFieldId.get(idx++)), "FilterFieldId");
                context.endElement();
            }
        }
    }

    /**
     * Writes the id attribute on every call, whatever _Id holds, then adds attributes supplied by
     * Element entries.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_FilterFieldId == null)?
 0 :
 _FilterFieldId.size());
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            // A failure to print the id is passed to Util's conversion handler rather than thrown
            // from here.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Plain entries are skipped, because serializeBody puts their attributes on the wrapper it
        // creates; both branches advance idx by one, so the loop ends exactly at len.
        while (idx!= len) {
            if (_FilterFieldId.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _FilterFieldId.get(idx++)), "FilterFieldId");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Collects namespace URIs from Element entries only, on the same skip-and-advance pattern as
     * serializeAttributes.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_FilterFieldId == null)?
 0 :
 _FilterFieldId.size());
        while (idx!= len) {
            if (_FilterFieldId.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject) _FilterFieldId.get(idx++)), "FilterFieldId");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Returns the MappedFilterType interface, using the same cache and lookup as
     * PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface() {
        Class c;
        if (primaryInterfaceClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.collection.MappedFilterType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
        } else {
            c = primaryInterfaceClass;
        }
        return c;
    }

    /**
     * Only the grammar is cached; each call still returns a new declaration object built on it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Parser state machine: 0 expects id, 1 and 2 read an id given as a separate attribute event,
     * 3 and 4 accept filterFieldId children, 5 and 6 handle a wrapped child with its own id. For
     * input with id a and one filterFieldId child: state 0 takes a and moves to 3, the child is
     * spawned and resumes this handler in 4, and the closing tag in 4 returns to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Starts at a given state instead of the initial one, so a handler can be resumed partway
         * through the content.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing instance that created this handler.
         */
        public Object owner() {
            return MappedFilterTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            Class c;
SWITCH:
            while (true) {
                switch (state) {
                    // The id may arrive among the element's pending attributes instead of as
                    // attribute events; if found it is consumed, stored, and the same event is
                    // re-run in state 3.
                    case  0:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue SWITCH;
                        }
                        // Unmatched events fall through to the base class handler after the loop.
                        break;
                    case  3:
                        // Names are compared with ==, so the strings passed in must be the same
                        // String instances as these literals, not just equal text.
                        if (("filterFieldId" == ___local)&&("" == ___uri)) {
                            ListImpl l = _getFilterFieldId();
                            if (filterFieldIdClass == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterFieldIdImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                filterFieldIdClass = c;
                            } else {
                                c = filterFieldIdClass;
                            }
                            // The FilterFieldIdImpl child parses its own element and then resumes
                            // this handler in state 4, so any number of filterFieldId siblings can
                            // follow.
                            l.add(((FilterFieldIdImpl) spawnChildFromEnterElement(c, 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("filterFieldId" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        // Any other element moves to state 4 and is re-checked there.
                        state = 4;
                        continue SWITCH;
                    case  4:
                        if (("filterFieldId" == ___local)&&("" == ___uri)) {
                            ListImpl l = _getFilterFieldId();
                            if (filterFieldIdClass == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterFieldIdImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                filterFieldIdClass = c;
                            } else {
                                c = filterFieldIdClass;
                            }
                            l.add(((FilterFieldIdImpl) spawnChildFromEnterElement(c, 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("filterFieldId" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        // In state 4 an element other than filterFieldId ends this object's
                        // content and is handed back to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Consumes the id attribute and passes the same event to whichever handler is
                    // now current.
                    case  5:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    default:
                        // Unknown states leave the loop and defer to the base class.
                        break SWITCH;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the text unchanged; any exception here goes to the base class conversion handler.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reaching a closing tag in state 3 or 4 ends this object, so an element with no
         * filterFieldId children leaves the list field null, and the getter later returns an empty
         * list.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
SWITCH:
            while (true) {
                switch (state) {
                    case  0:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue SWITCH;
                        }
                        break;
                    case  3:
                        state = 4;
                        continue SWITCH;
                    case  4:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  5:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closing a wrapped filterFieldId removes the attributes pushed in state 5 and
                    // returns to state 4 for further siblings.
                    case  6:
                        if (("filterFieldId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        }
                        break;
                    default:
                        break SWITCH;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * In state 0 an id attribute event moves to state 1, where handleText picks up its value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            Class c;
SWITCH:
            while (true) {
                switch (state) {
                    case  0:
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  3:
                        state = 4;
                        continue SWITCH;
                    case  4:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // An id attribute inside a wrapped entry spawns a FilterFieldIdTypeImpl,
                    // appends it to the list, and resumes this handler in state 6.
                    case  5:
                        if (("id" == ___local)&&("" == ___uri)) {
                            ListImpl l = _getFilterFieldId();
                            if (filterFieldIdTypeClass == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterFieldIdTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                filterFieldIdTypeClass = c;
                            } else {
                                c = filterFieldIdTypeClass;
                            }
                            l.add(((FilterFieldIdTypeImpl) spawnChildFromEnterAttribute(c, 6, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    default:
                        break SWITCH;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * In state 2 the end of the id attribute moves to state 3, where children are accepted.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
SWITCH:
            while (true) {
                switch (state) {
                    case  0:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue SWITCH;
                        }
                        break;
                    case  2:
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        state = 4;
                        continue SWITCH;
                    case  4:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  5:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    default:
                        break SWITCH;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * State 1 stores the id text and waits in state 2 for leaveAttribute; a RuntimeException
         * raised while handling text is passed to handleUnexpectedTextException together with the
         * text.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
SWITCH:
                while (true) {
                    switch (state) {
                        case  0:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue SWITCH;
                            }
                            break;
                        case  1:
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3:
                            state = 4;
                            continue SWITCH;
                        case  4:
                            revertToParentFromText(value);
                            return ;
                        case  5:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        default:
                            break SWITCH;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
