/*
 * Reads and writes the XML element named "element", reusing the superclass for its only content,
 * the id attribute. serializeBody opens the element, has the superclass write the id inside the
 * start tag, then closes it. Unmarshalling is a small state machine: it matches the start tag and
 * pushes its attributes onto the context. It then hands the id attribute to a superclass handler
 * on this same object, matches the end tag and returns control to the parent handler.
 */
package com.seldatix.ir.extension.drama.setting.dramalist.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;

public class ElementImpl extends ElementTypeImpl implements com.seldatix.ir.extension.drama.setting.dramalist.Element, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{


    public final static java.lang.Class version = (com.seldatix.ir.extension.drama.setting.dramalist.impl.JAXBVersion.class);

    /**
     * Together with the local name below, this reports the element name that serializeBody writes
     * and the unmarshaller matches.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "element";
    }

    /**
     * Overrides the superclass factory so that unmarshalling this object starts with the
     * element-level handler, not the attribute-only one.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The serializer needs this order: namespace declarations, endNamespaceDecls, attributes,
        // endAttributes, content. The superclass methods are called directly because this class's
        // overrides of the first two are empty.
        context.startElement("", "element");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Writes nothing, because the id attribute is already written from serializeBody inside this
     * element's own start tag.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.seldatix.ir.extension.drama.setting.dramalist.Element.class;
    }

    private static Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.seldatix.ir.extension.drama.setting.dramalist.Element.class;
    }

    /**
     * The grammar is deserialized on the first call and then cached in the static field, so all
     * instances share it. Each call still returns a new validator over that grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
              ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that rebuilds this object from SAX events.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first, then overwrites the state it set, so the handler
         * resumes at startState.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int action0_attIdx;
            switch (state) {
                // State 1 means the start tag has been seen. If an "id" attribute is still pending
                // in the context, it is consumed and the same event is re-sent to whichever
                // handler is then current. Without a pending id, the event falls to the base
                // class.
                case  1 :
                    action0_attIdx = context.getAttribute("", "id");
                    if (action0_attIdx >= 0) {
                        context.consumeAttribute(action0_attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  0 :
                    // State 0 expects the start tag. Names are compared by reference, so a match
                    // needs the same string instances as these literals. The attributes are pushed
                    // so that later states can find "id" through the context.
                    if ((("element" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                // State 3 means the element is complete, so any further event belongs to the
                // parent handler.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0_attIdx1;
            switch (state) {
                // An empty element's end tag can arrive while still in state 1. The pending id is
                // consumed first and the end tag is then re-sent.
                case  1 :
                    action0_attIdx1 = context.getAttribute("", "id");
                    if (action0_attIdx1 >= 0) {
                        context.consumeAttribute(action0_attIdx1);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                // State 2 follows the id handler. The matching end tag pops the attributes pushed
                // at the start tag and finishes in state 3.
                case  2 :
                    if ((("element" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // Spawns an ElementTypeImpl handler on this same object to read the value into
                    // the inherited id field; this handler resumes in state 2 when that one
                    // returns. The cast picks the superclass's inner Unmarshaller, which this
                    // class's own inner class of the same name would otherwise hide.
                    if ((("id" == ___local)&&("" == ___uri))) {
                        spawnHandlerFromEnterAttribute(((ElementTypeImpl) ElementImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0_attIdx;
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                // Uses the same pending-id rule as enterElement.
                case  1 :
                    action0_attIdx = context.getAttribute("", "id");
                    if (action0_attIdx >= 0) {
                        context.consumeAttribute(action0_attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int action0_attIdx;
            try {
                switch (state) {
                    // In state 1, text first consumes a pending id and is then re-sent. Without a
                    // pending id, the text is dropped with no error.
                    case  1 :
                        action0_attIdx = context.getAttribute("", "id");
                        if (action0_attIdx >= 0) {
                            context.consumeAttribute(action0_attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime exceptions raised while handling text are reported together with the
                // text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
