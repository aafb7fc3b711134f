/*
 * Binds the XML element manualUpdateCheckPost, in the empty namespace, to the content model
 * inherited from ManualUpdateCheckPostTypeImpl. Serializing wraps the superclass's namespaces,
 * attributes and body in that element's start and end tags. Unmarshalling runs the inner
 * Unmarshaller as a state machine over SAX events: state 0 waits for the start tag, state 1 passes
 * the content to the superclass's own unmarshaller and resumes in state 2, state 2 waits for the
 * end tag, and state 3 returns every later event to the parent handler. Validation uses a grammar
 * that is kept in a static field and shared by all instances.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPost;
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
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * JAXB 요소 구현 - manualUpdateCheckPost
 */
public class ManualUpdateCheckPostImpl extends ManualUpdateCheckPostTypeImpl
    implements ManualUpdateCheckPost, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    public static final Class version = (JAXBVersion.class);
    /**
     * Static, so every instance shares it; it is set on the first createRawValidator call and
     * reused afterwards.
     */
    private static Grammar schemaFragment;
    /**
     * Gives the same interface class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ManualUpdateCheckPost.class);
    }

    /**
     * The empty namespace and this local name are the ones serializeBody writes and the
     * Unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "manualUpdateCheckPost";
    }

    /**
     * The handler is an inner instance bound to this object, so parsed content fills this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ManualUpdateCheckPostImpl.Unmarshaller(context);
    }

    /**
     * The serializer needs this order: start tag, namespace declarations, end of declarations,
     * attributes, end of attributes, content, end tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException {
        context.startElement("", "manualUpdateCheckPost");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Emits nothing here; serializeBody calls the superclass version itself, inside the start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException {
    }

    public Class getPrimaryInterface() {
        return (ManualUpdateCheckPost.class);
    }

    /**
     * The grammar is deserialized only while the static field is null, but each call wraps it in a
     * new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler begin in a later state instead of the one set by the one-argument
         * constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ManualUpdateCheckPostImpl.this;
        }

        /**
         * Names are compared with ==, so a match needs the parser to pass interned strings equal
         * to these literals.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {
            switch (state) {
                case  0 : {
                    if (("manualUpdateCheckPost" == ___local)&&("" == ___uri)) {
                        // Saved so the type's handler can read this element's attributes;
                        // popAttributes in state 2 removes them again.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                }
                case  1 : {
                    if (("query" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((ManualUpdateCheckPostTypeImpl) ManualUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("query" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((ManualUpdateCheckPostTypeImpl) ManualUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Any other child also goes to the type's handler, which decides whether it
                    // fits; this handler resumes in state 2 once that one reverts.
                    spawnHandlerFromEnterElement(((ManualUpdateCheckPostTypeImpl) ManualUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                case  3 : {
                    // The end tag has been consumed, so the next element belongs to the enclosing
                    // handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                default: {
                    break;
                }
            }
            // Events that no state matched go to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case  1 : {
                    // For an empty element the type's handler still runs on the end tag. Trace for
                    // an empty manualUpdateCheckPost element: the start tag moves to state 1, the
                    // end tag spawns the type handler, which reverts to state 2, and the same end
                    // tag then matches there and moves to state 3.
                    spawnHandlerFromLeaveElement(((ManualUpdateCheckPostTypeImpl) ManualUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
                case  2 : {
                    if (("manualUpdateCheckPost" == ___local)&&("" == ___uri)) {
                        // Pairs with the pushAttributes call made in state 0.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                }
                case  3 : {
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                }
                default: {
                    break;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case  1 : {
                    // In state 1, attributes are part of the type's content and go to its handler.
                    spawnHandlerFromEnterAttribute(((ManualUpdateCheckPostTypeImpl) ManualUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
                case  3 : {
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                }
                default: {
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case  1 : {
                    spawnHandlerFromLeaveAttribute(((ManualUpdateCheckPostTypeImpl) ManualUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
                case  3 : {
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                default: {
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }
        }

        public void handleText(String value)
            throws SAXException {
            try {
                switch (state) {
                    case  1 : {
                        // In states 0 and 2, text is dropped by the default branch without an
                        // error.
                        spawnHandlerFromText(((ManualUpdateCheckPostTypeImpl) ManualUpdateCheckPostImpl.this).new Unmarshaller(context), 2, value);
                        return ;
                    }
                    case  3 : {
                        revertToParentFromText(value);
                        return ;
                    }
                    default: {
                        return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while text is handled, such as a failed value
                // conversion, is passed on together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
