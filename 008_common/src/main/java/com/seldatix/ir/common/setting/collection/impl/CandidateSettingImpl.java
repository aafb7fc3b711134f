/*
 * Maps the XML element candidateSetting, in the empty namespace, to a CandidateSetting object and
 * reuses the content model of CandidateSettingTypeImpl for everything inside it. Writing emits the
 * start tag, then the superclass's namespace URIs, attributes and body, then the end tag. Reading
 * goes through the inner Unmarshaller, a state machine fed by element, attribute and text events.
 * It accepts the start tag, hands attributes, child elements and text to a superclass unmarshaller
 * on this same object that resumes at state 2, then closes on the matching end tag. Validation
 * builds a grammar once into a static field that all instances share.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;


public class CandidateSettingImpl
    extends com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl
    implements com.seldatix.ir.common.setting.collection.CandidateSetting, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

/**
 * Null until the first createRawValidator call fills it. After that, every instance reuses the
 * same grammar.
 */
private static com.sun.msv.grammar.Grammar schemaFragment;

    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    /**
     * Together with the next method, gives the element's qualified name: the empty namespace URI
     * and the local name candidateSetting, the same pair written by serializeBody and matched by
     * the Unmarshaller.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "candidateSetting";
    }

    /**
     * Each call returns a new handler whose owner is this instance, so the parsed content lands in
     * this object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new CandidateSettingImpl.Unmarshaller(context);
    }

    /**
     * The order is required: namespace declarations must be closed by endNamespaceDecls before
     * attributes are written, and attributes closed by endAttributes before child content. The
     * super versions are called explicitly because this class's own serializeURIs and
     * serializeAttributes are empty.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "candidateSetting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so nothing is added to an enclosing element's attribute list. This element's
     * attributes are written inside serializeBody through the super call.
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
        return (com.seldatix.ir.common.setting.collection.CandidateSetting.class);
    }

    /**
     * The first call deserializes the grammar into schemaFragment. Later calls skip that step and
     * wrap the cached grammar in a fresh REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""
);
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // States: 0 = before the element, 1 = element started, 2 = content handled, 3 = element finished.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Sets state after delegating to the other constructor, so the chosen start state replaces
         * whatever state that constructor leaves.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing CandidateSettingImpl is the object that receives the unmarshalled values.
         */
        public java.lang.Object owner() {
            return CandidateSettingImpl.this;
        }

        /**
         * Trace for <candidateSetting nounseq="a"><indexFieldId/>: the start tag moves the handler
         * from 0 to 1 and pushes its attributes. The indexFieldId start then finds nounseq still
         * unconsumed, so nounseq is consumed first and the event is re-sent to the current
         * handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            if (___state == 0) {
                // Compares strings with ==, so a match needs the event strings to be the very same
                // instances as these literals, not just equal text.
                if (((___local == "candidateSetting")&&(___uri == ""))) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
            }
            if (___state == 1) {
                // Pending nounseq and ukall attributes on the pushed element are dealt with before
                // any child event. The attribute is consumed, and the original event is re-sent to
                // whichever handler the context now reports as current, instead of being handled
                // here.
                int idx = context.getAttribute("", "nounseq");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                // ukall is looked at only when nounseq is absent, so each event consumes at most
                // one of the two.
                idx = context.getAttribute("", "ukall");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }
            if (___state == 1) {
                if (((___local == "indexFieldId")&&(___uri == ""))) {
                    // The child is parsed by a CandidateSettingTypeImpl unmarshaller bound to this
                    // same object. The 2 is the state this handler moves to when that child
                    // handler hands control back.
                    spawnHandlerFromEnterElement(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
            }
            if (___state == 1) {
                if (((___local == "indexFieldId")&&(___uri == ""))) {
                    spawnHandlerFromEnterElement(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
            }
            // Any other element in state 1 also goes to the superclass handler, which decides
            // whether it fits the content model.
            if (___state == 1) {
                spawnHandlerFromEnterElement(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                return ;
            }
            // In state 3 this element is already closed, so the event belongs to the parent
            // handler and is replayed there.
            if (___state == 3) {
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            // Events that match no branch above go to the base class implementation.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            // An end tag in state 1 means no content has been seen yet. Pending attributes are
            // still flushed first, and then the superclass handler gets the empty body before this
            // handler reaches state 2.
            if (___state == 1) {
                int idx = context.getAttribute("", "nounseq");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
                idx = context.getAttribute("", "ukall");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }
            if (___state == 1) {
                spawnHandlerFromLeaveElement(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
            }
            if (___state == 2) {
                // Only in state 2 does the matching end tag pop the attributes pushed at the start
                // tag, which keeps pushAttributes and popAttributes paired, and move the handler
                // to state 3.
                if (((___local == "candidateSetting")&&(___uri == ""))) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
            }
            if (___state == 3) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            // nounseq, ukall and any other attribute seen in state 1 all go to the superclass
            // handler. This element declares no attributes of its own.
            if (___state == 1) {
                if (((___local == "nounseq")&&(___uri == ""))) {
                    spawnHandlerFromEnterAttribute(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
            }
            if (___state == 1) {
                if (((___local == "ukall")&&(___uri == ""))) {
                    spawnHandlerFromEnterAttribute(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
            }
            if (___state == 1) {
                spawnHandlerFromEnterAttribute(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
            }
            if (___state == 3) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            // Mirrors leaveElement: pending nounseq or ukall attributes are flushed before the
            // attribute end is passed on or handed to the superclass handler.
            if (___state == 1) {
                int idx = context.getAttribute("", "nounseq");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                idx = context.getAttribute("", "ukall");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }
            if (___state == 1) {
                spawnHandlerFromLeaveAttribute(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
            }
            if (___state == 3) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text in state 1 is routed like an element: pending attributes first, then the
                // superclass handler. Text arriving in state 0 or 2 matches no branch and is
                // ignored.
                int ___state = state;
                if (___state == 1) {
                    int idx = context.getAttribute("", "nounseq");
                    if (idx >= 0) {
                        context.consumeAttribute(idx);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                    idx = context.getAttribute("", "ukall");
                    if (idx >= 0) {
                        context.consumeAttribute(idx);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                }
                if (___state == 1) {
                    spawnHandlerFromText(((CandidateSettingTypeImpl) CandidateSettingImpl.this).new Unmarshaller(context), 2, value);
                    return ;
                }
                if (___state == 3) {
                    revertToParentFromText(value);
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Any RuntimeException raised while routing the text is passed on with the text to
                // handleUnexpectedTextException instead of propagating directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
