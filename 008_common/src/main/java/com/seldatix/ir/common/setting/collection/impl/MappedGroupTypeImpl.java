/*
 * Holds one mapped group, made of a string id and a list of group field id children, and moves it
 * between XML and objects through the JAXB 1.0 runtime. Serialization is split into three passes
 * that the runtime's XMLSerializer calls: namespace URIs, attributes, then body. For each list
 * entry, those passes either hand the entry over whole or wrap it in a groupFieldId element. The
 * inner Unmarshaller is a state machine driven by SAX-style events. It fills _Id and appends
 * children to the same list that getGroupFieldId exposes. Class objects and the validation grammar
 * are loaded on first use and cached in static fields.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.MappedGroupType;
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

/**
 * Implementation of MappedGroupType       
 */
public class MappedGroupTypeImpl implements MappedGroupType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Created only on first access through _getGroupFieldId; the serialize methods read it
     * directly and treat null as an empty list, so serializing never allocates it.
     */
    protected ListImpl _GroupFieldId;
    /**
     * Written by setId or by eatText1 during unmarshalling, and emitted as the id attribute by
     * serializeAttributes even when null.
     */
    protected String _Id;
    /**
     * Fixed once by the static initializer below, so it is set before any instance exists.
     */
    public static final Class version;
    /**
     * Shared by every instance and filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;
    // lazily resolved class objects
    static Class jaxbVersionClass;
    /**
     * Cached after the first groupFieldId child element is unmarshalled and reused by later ones.
     */
    static Class groupFieldIdImplClass;
    static Class groupFieldIdTypeImplClass;
    /**
     * Shared by PRIMARY_INTERFACE_CLASS and getPrimaryInterface, so whichever runs first loads the
     * class for both.
     */
    static Class mappedGroupTypeClass;

    static {
        // Uses the cached class when present and otherwise loads it by name, then stores it for
        // later use.
        Class theClass = jaxbVersionClass;
        if (theClass == null) {
            try {
                theClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException t) {
                // Rethrows a missing class as a linkage error, so class initialization fails
                // instead of leaving version null.
                NoClassDefFoundError error1 = new NoClassDefFoundError(t.getMessage());
                throw error1;
            }
            jaxbVersionClass = theClass;
        }
        version = theClass;
    }

    /**
     * Loads the interface class the same way getPrimaryInterface does and shares the same cache
     * field.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class theClass = mappedGroupTypeClass;
        if (theClass == null) {
            try {
                theClass = Class.forName("com.seldatix.ir.common.setting.collection.MappedGroupType");
            } catch (ClassNotFoundException t) {
                NoClassDefFoundError error1 = new NoClassDefFoundError(t.getMessage());
                throw error1;
            }
            mappedGroupTypeClass = theClass;
        }
        return theClass;
    }

    /**
     * GroupFieldId property(java.util.List)에 대한 내부 접근
     */
    protected ListImpl _getGroupFieldId() {
        // Creates the backing list on first call, so callers and the unmarshaller always get a
        // non-null list.
        if (_GroupFieldId == null) {
            _GroupFieldId = new ListImpl(new ArrayList());
        }
        return _GroupFieldId;
    }

    /**
     * Returns the live backing list; anything added or removed here changes what the serialize
     * methods write.
     */
    public List getGroupFieldId() {
        return _getGroupFieldId();
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call returns a new handler bound to this instance, which it fills as events arrive.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MappedGroupTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        // Takes the size once; the loop assumes the list is not resized while it is being written.
        len = ((_GroupFieldId == null)? 0 :_GroupFieldId.size());
        while (idx!= len) {
            // Entries that are Element instances are written through childAsBody alone, with no
            // wrapper tag; other entries are wrapped below.
            if (_GroupFieldId.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject) _GroupFieldId.get(idx ++)), "GroupFieldId");
            } else {
                // The wrapper must follow the serializer's order: start tag, the child's namespace
                // URIs, end of namespace declarations, the child's attributes, end of attributes,
                // body, end tag.
                context.startElement("", "groupFieldId");
                // Copies of idx let the URI and attribute passes read the same entry while idx
                // advances only once, in the body call. Example: for entries [Element a, plain b],
                // a is written at index 0 and idx becomes 1, then b is written three times at
                // index 1 and idx becomes 2, which ends the loop.
                int idx_1 = idx;
                context.childAsURIs(((JAXBObject) _GroupFieldId.get(idx_1 ++)), "GroupFieldId");
                context.endNamespaceDecls();
                int idx_2 = idx;
                context.childAsAttributes(((JAXBObject) _GroupFieldId.get(idx_2 ++)), "GroupFieldId");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _GroupFieldId.get(idx ++)), "GroupFieldId");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((_GroupFieldId == null)? 0 :_GroupFieldId.size());
        // The id attribute is always written, before any attributes contributed by Element
        // entries.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            // Text conversion failures are reported through the runtime utility instead of ending
            // the attribute pass.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (idx!= len) {
            // Only Element entries add attributes to this element; non-Element entries put theirs
            // on their own wrapper in serializeBody.
            if (_GroupFieldId.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _GroupFieldId.get(idx ++)), "GroupFieldId");
            } else {
                // Skips the entry but still advances the index, so the loop reaches len.
                idx += 1;
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((_GroupFieldId == null)? 0 :_GroupFieldId.size());
        while (idx!= len) {
            // As in serializeAttributes, only Element entries contribute namespace URIs at this
            // level.
            if (_GroupFieldId.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject) _GroupFieldId.get(idx ++)), "GroupFieldId");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Repeats the lazy lookup in PRIMARY_INTERFACE_CLASS against the same cache field.
     */
    public Class getPrimaryInterface() {
        Class theClass = mappedGroupTypeClass;
        if (theClass == null) {
            try {
                theClass = Class.forName("com.seldatix.ir.common.setting.collection.MappedGroupType");
            } catch (ClassNotFoundException t) {
                NoClassDefFoundError error1 = new NoClassDefFoundError(t.getMessage());
                throw error1;
            }
            mappedGroupTypeClass = theClass;
        }
        return theClass;
    }

    public DocumentDeclaration createRawValidator() {
        // Deserializes the grammar only on the first call and keeps it for all instances.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // Each call wraps the shared grammar in a new declaration object.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Tracks its position in an integer state inherited from the runtime base class. It writes
     * results straight into the enclosing instance and hands unmatched events to the base class or
     * back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of the initial state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the object this handler is filling.
         */
        public Object owner() {
            return MappedGroupTypeImpl.this;
        }

        /**
         * Each case either finishes the event with return or changes state and uses continue to
         * test the same event again. A break passes the event to the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // State 0 expects the id attribute. Example: if the context holds id with the
                    // value g1, it is eaten, _Id becomes g1, and the state moves through 3 to 4
                    // before this element is matched.
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // In state 5 an id attribute still pending on the context is consumed and the
                    // event is forwarded to the handler now current on the context.
                    case  5 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                            return ;
                        }
                        break;
                    // State 4 is the repeating section: each groupFieldId element adds a child,
                    // and any other element ends this object's content.
                    case  4 :
                        if (("groupFieldId" == ___local)&&("" == ___uri)) {
                            // Fetched through the accessor so the list exists before the first
                            // add.
                            com.sun.xml.bind.util.ListImpl ll = _getGroupFieldId();
                            Class theClass;
                            if (groupFieldIdImplClass == null) {
                                try {
                                    groupFieldIdImplClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupFieldIdImpl");
                                } catch (ClassNotFoundException t) {
                                    NoClassDefFoundError error1 = new NoClassDefFoundError(t.getMessage());
                                    throw error1;
                                }
                                theClass = groupFieldIdImplClass;
                            } else {
                                theClass = groupFieldIdImplClass;
                            }
                            // The spawned child handles the element's content; state 4 is passed
                            // so that parsing resumes here after the child is done, ready for
                            // another groupFieldId.
                            ll.add(((GroupFieldIdImpl) spawnChildFromEnterElement(theClass, 4, ___uri, ___local, ___qname, attrs)));
                            return ;
                        } else {
                            if (("groupFieldId" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(attrs, false);
                                state = 5;
                                return ;
                            } else {
                                // Hands the event back to the parent handler, since this object
                                // has no other content.
                                revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                                return ;
                            }
                        }
                    case  6 :
                        break;
                    // State 3 means the id is complete; it always moves on to state 4 and
                    // re-examines the event.
                    case  3 :
                        state = 4;
                        continue;
                }
                // Events that no case accepts go to the base class handler.
                super.enterElement(___uri, ___local, ___qname, attrs);
                return ;
            }
        }

        /**
         * Stores the raw attribute text as the id with no further conversion; any exception is
         * routed to the runtime's parse conversion handler.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Id = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same id handling as enterElement for states 0, 3 and 5, so an end tag also
         * completes a pending id.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  5 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Ending an element in state 4 means this object's content is over, so control
                    // returns to the parent.
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  6 :
                        // Closes the groupFieldId wrapper opened in state 5: removes the
                        // attributes pushed for it and returns to state 4 for more children.
                        if (("groupFieldId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Attribute events let the id be read as start, text and end events through states 1 and
         * 2, instead of being eaten from the context in one step.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  2 :
                        break;
                    // In state 5 an id attribute starts a GroupFieldIdTypeImpl child, which is
                    // added to the list; parsing resumes in state 6 after it.
                    case  5 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl ll = _getGroupFieldId();
                            Class theClass;
                            if (groupFieldIdTypeImplClass == null) {
                                try {
                                    groupFieldIdTypeImplClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupFieldIdTypeImpl");
                                } catch (ClassNotFoundException t) {
                                    NoClassDefFoundError error1 = new NoClassDefFoundError(t.getMessage());
                                    throw error1;
                                }
                                theClass = groupFieldIdTypeImplClass;
                            } else {
                                theClass = groupFieldIdTypeImplClass;
                            }
                            ll.add(((GroupFieldIdTypeImpl) spawnChildFromEnterAttribute(theClass, 6, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // Marks that the id attribute has started; its value comes in handleText in
                    // state 1.
                    case  0 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Completes the id read through attribute events, or falls back to eating a pending id
         * from the context.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // After the id text has been stored, the end of the id attribute moves the
                    // state to 3.
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  5 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        state = 4;
                        continue;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Runtime exceptions thrown while text is handled are passed to the runtime's
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        // The text inside the id attribute becomes _Id, and the handler waits for
                        // the attribute's end in state 2.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  5 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            break;
                        // Text in state 4 is not part of this object's content, so it is handed
                        // back to the parent.
                        case  4 :
                            revertToParentFromText(value);
                            return ;
                        case  3 :
                            state = 4;
                            continue;
                    }
                    // Text in any other state is dropped without error, unlike the other events,
                    // which go to the base class.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
