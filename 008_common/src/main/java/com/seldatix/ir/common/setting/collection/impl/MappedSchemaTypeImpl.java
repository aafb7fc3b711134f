/*
 * Maps an XML element with an "id" attribute, a boolean "idField" attribute and any number of
 * "schemaFieldId" children onto a Java object, and writes that object back out. Reading runs
 * through the inner Unmarshaller, a state machine that receives element, attribute and text events
 * from an UnmarshallingContext. It fills _Id, _IdField and has_IdField, and appends one child
 * object per schemaFieldId to the _SchemaFieldId list. Writing runs through three passes on an
 * XMLSerializer (serializeURIs, serializeAttributes and serializeBody), each walking the same
 * list. Class objects are looked up by name once and cached in static fields shared by every
 * instance.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.MappedSchemaType;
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
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MappedSchemaTypeImpl implements MappedSchemaType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Created lazily by _getSchemaFieldId, so it stays null until someone reads the list or a
     * child is unmarshalled; the serialize passes treat null as an empty list.
     */
    protected ListImpl _SchemaFieldId;
    /**
     * Becomes true only through setIdField or a successful parse in eatText2. While it is false,
     * each serialize pass reports a missing-object error for IdField.
     */
    protected boolean has_IdField;
    protected boolean _IdField;
    protected String _Id;
    /**
     * Set once by the static initializer below to the class loaded by name.
     */
    public final static Class version;

    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class schemaFieldIdImplClass;
    static Class schemaFieldIdTypeImplClass;
    static Class mappedSchemaTypeClass;


    static {
        // A failed lookup is rethrown as NoClassDefFoundError, so a missing class makes loading
        // this class fail instead of leaving version null.
        Class theClass = jaxbVersionClass;
        if (theClass == null) {
            try {
                theClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.lang.NoClassDefFoundError(ex.getMessage());
            }
            jaxbVersionClass = theClass;
        }
        version = theClass;
    }


    /**
     * Shares the mappedSchemaTypeClass cache with getPrimaryInterface, so whichever runs first
     * does the lookup for both.
     */
    static private final Class PRIMARY_INTERFACE_CLASS() {
        Class theClass = mappedSchemaTypeClass;
        if (theClass == null) {
            try {
                theClass = Class.forName("com.seldatix.ir.common.setting.collection.MappedSchemaType");
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.lang.NoClassDefFoundError(ex.getMessage());
            }
            mappedSchemaTypeClass = theClass;
        }
        return theClass;
    }


    /**
     * Returns the same ListImpl on every call, so additions made by callers or by the Unmarshaller
     * all land in this object's list.
     */
    protected ListImpl _getSchemaFieldId() {
        if (_SchemaFieldId == null) {
            _SchemaFieldId = new ListImpl(new ArrayList());
        }
        return _SchemaFieldId;
    }

    /**
     * The returned list is live: changes made through it are what the serialize passes later
     * write.
     */
    public List getSchemaFieldId() {
        return _getSchemaFieldId();
    }

    public boolean isIdField() {
        return _IdField;
    }

    /**
     * Also marks IdField as present, so even writing false counts as set during serialization.
     */
    public void setIdField(boolean value) {
        _IdField = value;
        has_IdField = true;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MappedSchemaTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the list entries in order. An entry that is an Element writes its own tag through
     * childAsBody. Any other entry is wrapped in a "schemaFieldId" start tag, and its namespace
     * URIs, attributes and body are emitted inside that wrapper.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {
        int idx = 0;
        int len = (_SchemaFieldId == null) ? 0 : _SchemaFieldId.size();
        if (!has_IdField) {
            context.reportError(Util.createMissingObjectError(this, "IdField"));
        }
        while (idx != len) {
            if (_SchemaFieldId.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject) _SchemaFieldId.get(idx++)), "SchemaFieldId");
            } else {
                context.startElement("", "schemaFieldId");
                // idx_0 and idx_1 are copies so that the URI and attribute calls read the same
                // entry without moving idx. Only the final childAsBody call advances idx, so each
                // entry is visited once. For example, with two non-Element entries, idx goes 0 to
                // 1 to 2 and the loop stops at len 2.
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _SchemaFieldId.get(idx_0++)), "SchemaFieldId");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _SchemaFieldId.get(idx_1++)), "SchemaFieldId");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _SchemaFieldId.get(idx++)), "SchemaFieldId");
                context.endElement();
            }
        }
    }

    /**
     * Writes the id and idField attributes of this element. idField is printed through
     * DatatypeConverter, so true becomes the lexical boolean text. A conversion failure in either
     * attribute goes to handlePrintConversionException instead of propagating.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        int idx = 0;
        int len = (_SchemaFieldId == null) ? 0 : _SchemaFieldId.size();
        if (!has_IdField) {
            context.reportError(Util.createMissingObjectError(this, "IdField"));
        }
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "idField");
        try {
            context.text(DatatypeConverter.printBoolean(_IdField), "IdField");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only Element entries are asked for attributes here. Non-Element entries are skipped with
        // idx += 1 because their attributes are written inside their own wrapper in serializeBody.
        // Skipping them without advancing idx would loop forever.
        while (idx != len) {
            if (_SchemaFieldId.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _SchemaFieldId.get(idx++)), "SchemaFieldId");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Same walk as serializeAttributes: only Element entries contribute namespace URIs at this
     * level, and the others declare theirs inside the wrapper written by serializeBody.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {
        int idx = 0;
        int len = (_SchemaFieldId == null) ? 0 : _SchemaFieldId.size();
        if (!has_IdField) {
            context.reportError(Util.createMissingObjectError(this, "IdField"));
        }
        while (idx != len) {
            if (_SchemaFieldId.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject) _SchemaFieldId.get(idx++)), "SchemaFieldId");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Same cached lookup as PRIMARY_INTERFACE_CLASS, shared through mappedSchemaTypeClass.
     */
    public Class getPrimaryInterface() {
        Class theClass = mappedSchemaTypeClass;
        if (theClass == null) {
            try {
                theClass = Class.forName("com.seldatix.ir.common.setting.collection.MappedSchemaType");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            mappedSchemaTypeClass = theClass;
        }
        return theClass;
    }

    /**
     * The grammar is deserialized on the first call and then kept in a static field for all
     * instances, but each call returns a new REDocumentDeclaration over it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }


    /**
     * States: 0 expects id, 1 awaits id text, 2 awaits the end of id, 3 expects idField, 4 awaits
     * idField text, 5 awaits the end of idField, 6 passes straight to 7, and 7 accepts
     * schemaFieldId children or hands control back to the parent. States 8 and 9 cover a
     * schemaFieldId element whose content is read from its own id attribute.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller resume the handler in a given state instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Children spawned by this handler are added to the list of the enclosing instance
         * returned here.
         */
        public Object owner() {
            return MappedSchemaTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
            int attIdx;
            UnmarshallingEventHandler h;
            ListImpl l;
            Class c;
            String s;
            // The loop lets a state change be handled again with the same event through continue.
            // A break falls through to the superclass handler, which deals with events no state
            // accepts.
            while (true) {
                switch (state) {
                    // If the attributes arrived with the start tag, they are read directly here.
                    // For example, id="a" idField="true" moves the state 0 to 3 to 6 within this
                    // one call, with _Id set to "a" and _IdField set to true.
                    case 0:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            eatText1(s);
                            state = 3;
                            continue;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            eatText2(s);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        // Starts a SchemaFieldIdImpl child for this element and adds it to the
                        // list. The value 7 passed to the spawn call is the state this handler
                        // continues from, so further schemaFieldId siblings are also accepted.
                        if (("schemaFieldId" == ___local) && ("" == ___uri)) {
                            l = _getSchemaFieldId();
                            c = schemaFieldIdImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                schemaFieldIdImplClass = c;
                            }
                            l.add(
                                    ((SchemaFieldIdImpl)
                                            spawnChildFromEnterElement(
                                                    c,
                                                    7, ___uri, ___local, ___qname, __atts)));
                            return;
                        } else {
                            if (("schemaFieldId" == ___local) && ("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 8;
                                return;
                            } else {
                                // Anything other than a schemaFieldId element ends state 6, and
                                // the event is retried in state 7.
                                state = 7;
                                continue;
                            }
                        }
                    // Reached after pushAttributes for a schemaFieldId element. Consuming its
                    // pending id attribute drives this handler's attribute events, so the event is
                    // re-sent to whichever handler is current after consumption.
                    case 8:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            h = context.getCurrentHandler();
                            h.enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 7:
                        if (("schemaFieldId" == ___local) && ("" == ___uri)) {
                            l = _getSchemaFieldId();
                            c = schemaFieldIdImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                schemaFieldIdImplClass = c;
                            }
                            l.add(
                                    ((SchemaFieldIdImpl)
                                            spawnChildFromEnterElement(
                                                    c,
                                                    7, ___uri, ___local, ___qname, __atts)));
                            return;
                        } else {
                            if (("schemaFieldId" == ___local) && ("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 8;
                                return;
                            } else {
                                // An element this type does not accept means this element's
                                // content is over, so the event goes back to the parent handler.
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return;
                            }
                        }
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * The id value is stored as given, with no whitespace handling or conversion.
         */
        private void eatText1(String text) throws SAXException {
            try {
                _Id = (text);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String text) throws SAXException {
            try {
                // Whitespace is collapsed before parsing, so "  true " becomes "true". has_IdField
                // is set only after the parse line completes, so a parse that throws leaves both
                // fields unchanged and reports through handleParseConversionException.
                _IdField = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(text));
                has_IdField = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * In states 0 and 3, attributes still in the context are read before the end tag is
         * processed, just as in enterElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
            int attIdx;
            UnmarshallingEventHandler h;
            String s;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            eatText1(s);
                            state = 3;
                            continue;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            eatText2(s);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        state = 7;
                        continue;
                    case 8:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            h = context.getCurrentHandler();
                            h.leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    // Closes a schemaFieldId element read through its attribute: the attributes
                    // pushed on entering state 8 are popped and the list resumes in state 7.
                    case 9:
                        if (("schemaFieldId" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            state = 7;
                            return;
                        }
                        break;
                    // The end tag of this element itself hands control back to the parent.
                    case 7:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Used when attributes are delivered as separate events. The name alone picks the next
         * state, and handleText then supplies the value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
            ListImpl l;
            Class c;
            while (true) {
                switch (state) {
                    case 0:
                        if (("id" == ___local) && ("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                    case 3:
                        if (("idField" == ___local) && ("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    case 6:
                        state = 7;
                        continue;
                    case 8:
                        // The id attribute of a pushed schemaFieldId element becomes a
                        // SchemaFieldIdTypeImpl child. After that child finishes, the state is 9,
                        // where leaveElement pops the pushed attributes.
                        if (("id" == ___local) && ("" == ___uri)) {
                            l = _getSchemaFieldId();
                            c = schemaFieldIdTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                schemaFieldIdTypeImplClass = c;
                            }
                            l.add(
                                    ((SchemaFieldIdTypeImpl)
                                            spawnChildFromEnterAttribute(
                                                    c,
                                                    9, ___uri, ___local, ___qname)));
                            return;
                        }
                        break;
                    case 7:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
            int attIdx;
            UnmarshallingEventHandler h;
            String s;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            eatText1(s);
                            state = 3;
                            continue;
                        }
                        break;
                    // Closing the id attribute moves to the idField state, and closing idField in
                    // state 5 moves on to the children.
                    case 2:
                        if (("id" == ___local) && ("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            eatText2(s);
                            state = 6;
                            continue;
                        }
                        break;
                    case 5:
                        if (("idField" == ___local) && ("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case 6:
                        state = 7;
                        continue;
                    case 8:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            h = context.getCurrentHandler();
                            h.leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 7:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text in states 1 and 4 is an attribute value and is parsed into _Id or _IdField. In
         * states 0 and 3, text with no pending attribute is ignored instead of going to the
         * superclass, and the default case likewise drops text in states 2, 5 and 9.
         */
        public void handleText(String value) throws SAXException {
            try {
                int attIdx;
                UnmarshallingEventHandler h;
                String s;
                while (true) {
                    switch (state) {
                        case 0:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                s = context.eatAttribute(attIdx);
                                eatText1(s);
                                state = 3;
                                continue;
                            } else {
                                return;
                            }
                        case 1:
                            eatText1(value);
                            state = 2;
                            return;
                        case 3:
                            attIdx = context.getAttribute("", "idField");
                            if (attIdx >= 0) {
                                s = context.eatAttribute(attIdx);
                                eatText2(s);
                                state = 6;
                                continue;
                            } else {
                                return;
                            }
                        case 4:
                            eatText2(value);
                            state = 5;
                            return;
                        case 6:
                            state = 7;
                            continue;
                        case 8:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                h = context.getCurrentHandler();
                                // The text event is forwarded to the handler that is current after
                                // the id attribute has been consumed.
                                h.text(value);
                                return;
                            } else {
                                return;
                            }
                        case 7:
                            revertToParentFromText(value);
                            return;
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                // Any runtime failure while handling text, including one from a parent or child
                // handler reached from here, is reported through handleUnexpectedTextException
                // with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }
    }

}
