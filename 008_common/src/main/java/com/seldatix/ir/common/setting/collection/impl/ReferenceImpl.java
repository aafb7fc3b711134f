/*
 * Maps a "reference" element in the empty namespace onto the content model of ReferenceTypeImpl,
 * wrapping that content in its own tag for serialization, unmarshalling and validation.
 * serializeBody writes the start tag and then has the superclass write namespace declarations,
 * attributes and body. The inner Unmarshaller is a state machine. The start tag pushes the
 * element's attributes. Every later child, attribute or text event in state 1 is handed to a fresh
 * ReferenceTypeImpl handler, which hands control back in state 2. The closing tag pops the
 * attributes, and any events after that go back to the parent handler. Validation uses a grammar
 * that is cached in a static field and built on first use.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.Reference;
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

public class ReferenceImpl extends ReferenceTypeImpl implements Reference
    , RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    
    /**
     * Shared by all instances: createRawValidator fills it on its first call and reuses it
     * afterwards.
     */
    private static Grammar schemaFragment;
    /**
     * Returns the same interface that getPrimaryInterface returns.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (Reference.class);
    }
    
    /**
     * The namespace and local name here match the tag that serializeBody writes and the names the
     * Unmarshaller tests for.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }
    
    public java.lang.String ____jaxb_ri____getLocalName() {
        return "reference";
    }
    
    /**
     * The handler is an inner instance bound to this object, so the parsed content fills this
     * ReferenceImpl.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ReferenceImpl.Unmarshaller(context);
    }
    
    /**
     * Calls follow the serializer's phases in order: start tag, namespace declarations,
     * attributes, then body. Each phase is closed by endNamespaceDecls or endAttributes before the
     * next one starts.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "reference");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }
    
    /**
     * Left empty so that a parent writing this object as content adds no attributes of its own.
     * The real attributes are written by serializeBody through super.serializeAttributes, inside
     * the reference tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }
    
    /**
     * Empty for the same reason: namespace declarations go inside the reference tag through
     * super.serializeURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }
    
    public Class getPrimaryInterface() {
        return (Reference.class);
    }
    
    /**
     * Each call returns a new REDocumentDeclaration, while the grammar beneath it is built once
     * and shared.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    
    // States: 0 = before <reference>, 1 = inside start tag, 2 = body handled, 3 = after </reference>
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {
        
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }
        
        /**
         * Runs the public constructor first and then overrides the state, so a caller can resume
         * the machine at any state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }
        
        /**
         * The object this handler fills, which is always the enclosing ReferenceImpl.
         */
        public Object owner() {
            return ReferenceImpl.this;
        }
        
        /**
         * Names are compared with ==, by reference, so a match happens only when the strings
         * passed in are the same instances as the literals.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                {
                    if (("reference" == ___local)&&("" == ___uri)) {
                        // Keeps the start tag's attributes available to the ReferenceTypeImpl
                        // handler spawned in state 1. They stay on the stack until the closing tag
                        // in state 2.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                }
                case  3 :
                {
                    // This element has already been closed, so the event belongs to the enclosing
                    // handler and is passed back to it.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                case  1 :
                {
                    // Each child element is delegated, with the same target state of 2. For
                    // example, in <reference><referenceSort/></reference>, referenceSort goes to
                    // the ReferenceTypeImpl handler, and when that handler finishes this machine
                    // is in state 2.
                    if (("referenceSchema" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceSchema" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceIndex" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceIndex" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceCategory" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceCategory" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceFilter" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceFilter" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceSort" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceSort" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceGroup" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("referenceGroup" == ___local)&&("" == ___uri)) {
                        super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Names not listed are delegated too, so the ReferenceTypeImpl handler decides
                    // whether an unknown child is acceptable.
                    super.spawnHandlerFromEnterElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
            }
            // Any event not handled above reaches the base class handler. Examples are an element
            // other than reference in state 0, or any element in state 2.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }
        
        /**
         * In state 1 a closing tag, as in an empty <reference/>, is not consumed here. It goes to
         * a fresh ReferenceTypeImpl handler, so that type's content model sees the empty body
         * before control returns in state 2.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                {
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                }
                case  2 :
                {
                    // Pops the attributes pushed in enterElement. Without this the context's
                    // attribute stack would stay out of balance for the parent.
                    if (("reference" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                }
                case  1 :
                {
                    super.spawnHandlerFromLeaveElement(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }
        
        /**
         * Attribute events of the reference start tag are read by the ReferenceTypeImpl handler,
         * not by this class.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                {
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                }
                case  1 :
                {
                    super.spawnHandlerFromEnterAttribute(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }
        
        /**
         * Mirrors enterAttribute: in state 1 the event is delegated, and after the element closes
         * it goes to the parent.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                {
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                case  1 :
                {
                    super.spawnHandlerFromLeaveAttribute(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }
        
        /**
         * Text in state 0 or 2 matches no case and is dropped, because there is no fallback call
         * to the base class.
         */
        public void handleText(final java.lang.String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  3 :
                    {
                        revertToParentFromText(value);
                        return ;
                    }
                    case  1 :
                    {
                        super.spawnHandlerFromText(((ReferenceTypeImpl) ReferenceImpl.this).new Unmarshaller(context), 2, value);
                        return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while handling the text, including one from a spawned
                // handler, is reported together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }
        
    }
    
}
