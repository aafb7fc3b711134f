/*
 * Maps an XML element that carries an "id" attribute and an optional reference child onto a Java
 * object, and back, through the XJC/JAXB runtime. Callers read and set the two fields through the
 * accessors. To write XML, the serializer calls serializeURIs, serializeAttributes and
 * serializeBody, and each pass forwards to the reference child when one is present. To read XML,
 * createUnmarshaller returns the inner Unmarshaller, a state machine that fills the fields of this
 * same instance as SAX-style enter, leave and text events arrive. createRawValidator lazily loads
 * a grammar into a static field that all instances share.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;

/**
 * Implements the public SupportCollectionType interface. The runtime interfaces let the JAXB
 * runtime drive marshalling, unmarshalling and validation of this object.
 */
public class SupportCollectionTypeImpl
    implements com.seldatix.ir.common.setting.collection.SupportCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Optional child. When it is null, no reference output is written. Unmarshalling sets it to
     * either a ReferenceImpl or a ReferenceTypeImpl, depending on the state in which the child
     * element is met.
     */
    protected com.seldatix.ir.common.setting.collection.ReferenceType _Reference;
    /**
     * Value of the "id" attribute, stored exactly as read, with no conversion.
     */
    protected String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    public com.seldatix.ir.common.setting.collection.ReferenceType getReference() {
        return _Reference;
    }

    public void setReference(com.seldatix.ir.common.setting.collection.ReferenceType value) {
        _Reference = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call builds a new handler bound to this object, so whatever it parses is stored in this
     * instance's fields rather than in a new object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new SupportCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child content of this element, which is only the reference, because the id goes
     * out in serializeAttributes.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Reference!= null) {
            // A reference that is itself an Element writes its own start and end tags, so only its
            // body is delegated here. Any other reference is wrapped in a "reference" element in
            // the empty namespace.
            if ((_Reference instanceof javax.xml.bind.Element)) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
            } else {
                // The wrapper follows the serializer's fixed sequence: start tag, namespace URIs,
                // end of namespace declarations, attributes, end of attributes, body, end tag.
                // Moving a step would put output in the wrong part of the tag.
                context.startElement("", "reference");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
                context.endElement();
            }
        }
    }

    /**
     * Always emits the "id" attribute, even when _Id is null. How a null is printed is left to the
     * serializer.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only an Element-form reference has its attributes forwarded from this pass. A wrapped
        // reference gets its attribute pass inside the wrapper in serializeBody.
        if (_Reference!= null) {
            if ((_Reference instanceof javax.xml.bind.Element)) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // As in serializeAttributes, only the Element form forwards its namespace URIs at this
        // level. The wrapped form declares them inside its own wrapper.
        if (_Reference!= null) {
            if ((_Reference instanceof javax.xml.bind.Element)) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
            }
        }
    }

    /**
     * Tells the runtime which public interface this class binds.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.SupportCollectionType.class);
    }

    /**
     * The grammar is built at most once per non-null result and kept in the static field. Each
     * call still returns a new REDocumentDeclaration wrapping that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.SupportCollectionType.class);
    }

    /**
     * Parse states: 0 waits for the id attribute; 1 is inside the id attribute and waits for its
     * text; 2 has the id text and waits for the attribute to close; 3 has the id and may accept a
     * reference element; 4 is inside a reference wrapper; 5 waits for the wrapper's end tag; 6 is
     * finished, so further events are handed back to the parent handler.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, ready to read the id.
         */
        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume parsing from a known state instead of state 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object under construction is the enclosing instance, not a new one.
         */
        public java.lang.Object owner() {
            return (SupportCollectionTypeImpl.this);
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            state_loop:
            do {
                switch (state) {
                    // The id may already be in the context's pending attributes rather than
                    // arriving as attribute events. In that case it is consumed here, the state
                    // jumps to 3, and the loop re-runs the same event. For example, with id="a"
                    // pending and a "reference" start tag, _Id becomes "a" and the tag is then
                    // handled in state 3.
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue state_loop;
                        }
                        // With no id available, the event goes to the superclass handler after the
                        // loop.
                        break;
                    case  3 :
                        // Names are compared with ==, which matches only when the runtime passes
                        // the same String instances as these literals. A child handler for
                        // ReferenceImpl takes over, and this handler resumes in state 6 once the
                        // child is done.
                        if (("reference" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceImpl.class), 6, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("reference" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        // The reference is optional, so any other element moves to state 6 and is
                        // replayed there, which hands it to the parent.
                        state = 6;
                        continue state_loop;
                    // Every test in this state, and the line after them, spawns the same
                    // ReferenceTypeImpl child with resume state 5. So any element met here becomes
                    // the reference content.
                    case  4 :
                        if (("referenceSchema" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceSchema" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceIndex" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceIndex" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceCategory" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceCategory" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceFilter" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceFilter" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceSort" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceSort" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceGroup" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("referenceGroup" == ___local)&&("" == ___uri)) {
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    // Parsing of this object is complete, and control returns to the parent
                    // handler together with this event.
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            // Reached for events that no state handles, such as an element start in states 1, 2 or
            // 5.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Element end events. States 0 and 3 lead to state 6, so an element with only an id
         * attribute finishes when its own end tag reaches the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            state_loop:
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue state_loop;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue state_loop;
                    case  4 :
                        // An end tag in state 4 means the wrapper held no start tag of its own.
                        // The ReferenceTypeImpl child is still spawned, so the reference is
                        // created from empty content.
                        _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    case  5 :
                        // Closing the wrapper pops the attributes pushed when it was entered in
                        // state 3. Skipping this would leave the context's attribute stack out of
                        // balance.
                        if (("reference" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute start events. Only "id" in state 0 is accepted here, and it moves to state 1
         * to wait for its text.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            state_loop:
            do {
                switch (state) {
                    case  0 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    // Once the id is read, any further attribute belongs to the parent, so the
                    // state moves to 6 and the event is replayed.
                    case  3 :
                        state = 6;
                        continue state_loop;
                    case  4 :
                        _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Attribute end events. Closing "id" in state 2 moves to state 3, where a reference
         * element may follow.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            state_loop:
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue state_loop;
                        }
                        break;
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue state_loop;
                    case  4 :
                        _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text events. In state 1 the text is the id value. The whole state machine runs inside
         * the try, so a RuntimeException from any branch, including a spawned child, goes to
         * handleUnexpectedTextException.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                state_loop:
                do {
                    switch (state) {
                        case  0 :
                            int attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue state_loop;
                            }
                            // With no pending id, text in state 0 is dropped by returning, not
                            // passed to the superclass.
                            return ;
                        case  1 :
                            // The text is taken as _Id, and state 2 then waits for the attribute
                            // to close.
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            state = 6;
                            continue state_loop;
                        case  4 :
                            // Text met directly inside the wrapper starts a ReferenceTypeImpl
                            // child from that text, which resumes this handler in state 5.
                            _Reference = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl.class), 5, value));
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                } while (true);
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the id text unchanged. Any exception in the try goes to the runtime's
         * parse-conversion handler rather than escaping.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
