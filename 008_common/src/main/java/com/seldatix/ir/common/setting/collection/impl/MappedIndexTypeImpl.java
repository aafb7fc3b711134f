/*
 * Maps an XML element with an optional catIndex boolean attribute, an id string attribute and a
 * repeated indexFieldId child list onto a Java object, and writes that object back out. Reading
 * runs through the inner Unmarshaller, a numbered-state machine driven by element, attribute and
 * text events. It fills the enclosing instance's fields and spawns child objects for each
 * indexFieldId. Writing is split across serializeURIs, serializeAttributes and serializeBody, one
 * per phase: namespace URIs, attributes and content. The getter, the parser and the serializer all
 * share has_CatIndex, which records whether catIndex was ever set.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.MappedIndexType;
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
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MappedIndexTypeImpl implements MappedIndexType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the indexFieldId items in document order. It stays null until first access through
     * _getIndexFieldId, so the serializers treat null as an empty list.
     */
    protected ListImpl _IndexFieldId;
    /**
     * Set by setCatIndex or by parsing the attribute. While it is false, isCatIndex reports the
     * default and serializeAttributes omits catIndex, so an explicit false differs from an absent
     * attribute.
     */
    protected boolean has_CatIndex;
    protected boolean _CatIndex;
    protected String _Id;
    public final static Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return MappedIndexType.class;
    }

    /**
     * Creates the backing list on first call, so the public getter and the unmarshaller both
     * append to one shared instance.
     */
    protected ListImpl _getIndexFieldId() {
        if (_IndexFieldId == null) {
            _IndexFieldId = new ListImpl(new java.util.ArrayList());
        }
        return _IndexFieldId;
    }

    /**
     * Returns the list held in the field rather than a new one, so items callers add are the ones
     * serializeBody writes.
     */
    public java.util.List getIndexFieldId() {
        return _getIndexFieldId();
    }

    public boolean isCatIndex() {
        // With no value recorded, this parses the literal "false" through the converter, giving a
        // default of false; a fresh object reports false, and after setCatIndex(true) it reports
        // true.
        if (!has_CatIndex) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _CatIndex;
        }
    }

    public void setCatIndex(boolean value) {
        _CatIndex = value;
        // Marks the value as present so that it is serialized even when it is false.
        has_CatIndex = true;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MappedIndexTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context) throws SAXException {

        // Each item is either an Element, written directly because it supplies its own tag, or a
        // bare content object that this method wraps in an indexFieldId tag; two non-Element items
        // therefore produce two indexFieldId elements.
        int idx1 = 0;
        int len1 = (_IndexFieldId == null) ? 0 : _IndexFieldId.size();
        while (idx1 != len1) {
            if (_IndexFieldId.get(idx1) instanceof Element) {
                context.childAsBody(((JAXBObject) _IndexFieldId.get(idx1++)), "IndexFieldId");
            } else {
                // idx_0 and idx_1 are throwaway copies of idx1, so the same item is read for URIs,
                // attributes and body while idx1 advances only once, in the childAsBody call.
                int idx_0 = idx1;
                // Writes the wrapper in the order start tag, namespace URIs, endNamespaceDecls,
                // attributes, endAttributes, body, endElement.
                context.startElement("", "indexFieldId");
                context.childAsURIs(((JAXBObject) _IndexFieldId.get(idx_0++)), "IndexFieldId");
                context.endNamespaceDecls();
                int idx_1 = idx1;
                context.childAsAttributes(((JAXBObject) _IndexFieldId.get(idx_1++)), "IndexFieldId");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _IndexFieldId.get(idx1++)), "IndexFieldId");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context) throws SAXException {

        int idx1 = 0;
        int len1 = (_IndexFieldId == null) ? 0 : _IndexFieldId.size();
        // catIndex is written only when explicitly set, printed as a lexical boolean. A conversion
        // failure goes to Util.handlePrintConversionException rather than being thrown here.
        if (has_CatIndex) {
            context.startAttribute("", "catIndex");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_CatIndex), "CatIndex");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The id attribute is emitted on every call, whether or not _Id was assigned.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only Element items contribute attributes at this level. Wrapped items get theirs inside
        // their own indexFieldId tag in serializeBody, so they are skipped here.
        while (idx1 != len1) {
            if (_IndexFieldId.get(idx1) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _IndexFieldId.get(idx1++)), "IndexFieldId");
            } else {
                idx1++;
            }
        }
    }

    public void serializeURIs(XMLSerializer context) throws SAXException {

        int idx1 = 0;
        int len1 = (_IndexFieldId == null) ? 0 : _IndexFieldId.size();
        // Mirrors serializeAttributes: only Element items declare namespace URIs at this level,
        // while wrapped items declare them within serializeBody.
        while (idx1 != len1) {
            if (_IndexFieldId.get(idx1) instanceof Element) {
                context.childAsURIs(((JAXBObject) _IndexFieldId.get(idx1++)), "IndexFieldId");
            } else {
                idx1++;
            }
        }
    }

    public Class getPrimaryInterface() {
        return MappedIndexType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is built on the first call and kept in the static schemaFragment, shared by
        // all instances; each call still returns a new REDocumentDeclaration over it.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                    (""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * Parses this element as a state machine over the enclosing instance. State 0 reads the
     * optional catIndex, 3 requires id, 6 and 9 accept indexFieldId children, and 7 and 8 handle a
     * wrapped child that starts at its id attribute. States 1, 2, 4 and 5 track catIndex and id
     * when they arrive as separate attribute events.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a handler start at a given state instead of the constructor's initial one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Parsed values land in the enclosing object, which is what this returns.
         */
        public Object owner() {
            return MappedIndexTypeImpl.this;
        }

        /**
         * In each branch, continue re-dispatches the same event under the new state, return means
         * the event was consumed, and break hands it to the base class. Names are compared with
         * ==, so they match only when the caller passes the same String instances as these
         * literals.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    // After a child, another indexFieldId spawns a further IndexFieldIdImpl that
                    // resumes at state 9; any other element ends this object and returns to the
                    // parent.
                    case 9:
                        if (("indexFieldId" == ___local) && ("" == ___uri)) {
                            _getIndexFieldId().add(((IndexFieldIdImpl) spawnChildFromEnterElement((IndexFieldIdImpl.class), 9, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("indexFieldId" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case 7:
                        // Consumes the pushed id attribute and re-sends the event to the context's
                        // current handler instead of handling it here.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 0:
                        // catIndex is optional, so with or without it the machine moves to 3 and
                        // retries the event. For example, catIndex=" true " is
                        // whitespace-collapsed to "true" and stored as true.
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case 3:
                        // id is required: without it the event drops to the base class instead of
                        // advancing.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        // Each indexFieldId start tag spawns an IndexFieldIdImpl child that takes
                        // over and resumes this handler at state 9; any other tag moves on to 9
                        // and is retried there.
                        if (("indexFieldId" == ___local) && ("" == ___uri)) {
                            _getIndexFieldId().add(((IndexFieldIdImpl) spawnChildFromEnterElement((IndexFieldIdImpl.class), 9, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("indexFieldId" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Uses the same dispatch scheme as enterElement. States 0 and 3 repeat its attribute
         * pickup, so an empty element still records catIndex and id before closing.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case 8:
                        // Closing the wrapper element restores the attribute set pushed in state 7
                        // and returns to 9 for more children.
                        if (("indexFieldId" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    case 9:
                        // This element's own end tag leaves state 9 and returns control to the
                        // parent handler.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case 7:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 0:
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case 3:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        // An end tag with no children passes through 9, so it also returns to the
                        // parent.
                        state = 9;
                        continue;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
            while (true) {
                switch (state) {
                    case 9:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case 7:
                        if (("id" == ___local) && ("" == ___uri)) {
                            // The id attribute of a wrapped child spawns an IndexFieldIdTypeImpl
                            // that resumes this handler at state 8, where the wrapper's end tag is
                            // expected.
                            _getIndexFieldId().add(((IndexFieldIdTypeImpl) spawnChildFromEnterAttribute((IndexFieldIdTypeImpl.class), 8, ___uri, ___local, ___qname)));
                            return;
                        }
                        break;
                    case 0:
                        // When catIndex arrives as its own attribute event, it is read in three
                        // steps: 1 takes its text, 2 waits for its end, and 3 follows.
                        if (("catIndex" == ___local) && ("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case 6:
                        state = 9;
                        continue;
                    case 3:
                        // id follows the same three-step path through states 4 and 5, ending in 6.
                        if (("id" == ___local) && ("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case 9:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case 5:
                        if (("id" == ___local) && ("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case 7:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 0:
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case 2:
                        if (("catIndex" == ___local) && ("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        state = 9;
                        continue;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Runtime failures while handling text are routed to handleUnexpectedTextException instead
         * of propagating.
         */
        public void handleText(String value) throws SAXException {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case 9:
                            revertToParentFromText(value);
                            return;
                        case 7:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            return;
                        case 1:
                            // Stores the text of a separately reported catIndex attribute, then
                            // state 2 waits for leaveAttribute.
                            eatText1(value);
                            state = 2;
                            return;
                        case 4:
                            eatText2(value);
                            state = 5;
                            return;
                        case 0:
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            } else {
                                state = 3;
                                continue;
                            }
                        case 3:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                            return;
                        case 6:
                            state = 9;
                            continue;
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Collapses whitespace before parsing and sets has_CatIndex only when parsing succeeds.
         * Conversion failures go to handleParseConversionException and leave the flag unchanged.
         */
        private void eatText1(String value) throws SAXException {
            try {
                _CatIndex = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_CatIndex = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the id text as received, without the whitespace collapsing that eatText1 applies.
         */
        private void eatText2(String value) throws SAXException {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
    }

}
