/*
 * Binds an XML element named element, in no namespace, to an object whose only data is the
 * inherited id string. Writing goes through serializeBody, which opens the tag and then uses the
 * superclass's attribute writer so the id appears on that tag. Reading goes through the inner
 * Unmarshaller, a state machine that matches the start tag, hands the id attribute to the
 * superclass's own unmarshaller, and gives control back to its parent after the end tag. The Class
 * and schema caches are static, so every instance shares them.
 */
package com.seldatix.ir.common.setting.collectionlist.impl;

public class ElementImpl
    extends com.seldatix.ir.common.setting.collectionlist.impl.ElementTypeImpl
    implements com.seldatix.ir.common.setting.collectionlist.Element, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    // static Class interface declarations
    public final static java.lang.Class version = com.seldatix.ir.common.setting.collectionlist.impl.JAXBVersion.class;
    /**
     * Filled on the first createRawValidator call and then reused by every instance of this class.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static Class elementInterfaceClass;

    
    /**
     * Loads the Element interface by name on the first call and keeps it in elementInterfaceClass;
     * a missing class surfaces as NoClassDefFoundError rather than a checked exception.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if(elementInterfaceClass==null) {
            try {
                elementInterfaceClass =(Class) Class.forName("com.seldatix.ir.common.setting.collectionlist.Element");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return elementInterfaceClass;
    }

    /**
     * The empty namespace and the local name element returned here and below must match the names
     * serializeBody writes and enterElement accepts.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return  "element";
    }

    /**
     * Each call returns a fresh state machine starting in state 0 and bound to this object, so
     * unmarshalled values land on this instance.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collectionlist.impl.ElementImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The steps must run in this order: start tag, namespace declarations, attributes, then
        // content, because each end call closes the phase before it.
        context.startElement("", "element");
        // The super calls matter: this class overrides serializeURIs and serializeAttributes with
        // empty bodies, so calling them on this would drop the id attribute.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so that the id is written only from inside serializeBody, through the superclass
     * version.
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
        return (com.seldatix.ir.common.setting.collectionlist.Element.class);
    }

    /**
     * Builds the grammar once and caches it statically; each call still wraps it in a new
     * REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if(schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                  "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for the start tag, state 1 means the tag's attributes are pushed and the id is
     * pending, state 2 means the id has been read, and state 3 means done, so every further event
     * goes back to the parent handler.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the machine at a given state instead of state 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return ElementImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes atts)
            throws org.xml.sax.SAXException
        {
            int ___found = -1;
            // The loop body runs once, because every path either returns or breaks and nothing
            // here uses continue.
            do {
                switch (state) {
                    case  1 :
                        // While an id is still pending, it is consumed and this event is handed to
                        // whatever handler is current at that point instead of being handled here;
                        // unmatched events fall through to the superclass handler.
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, atts);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, atts);
                        return ;
                    case  0 :
                        // Only the start of element in the empty namespace is accepted; its
                        // attributes are pushed so the id can be found while in state 1.
                        if (("element" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, atts);
                break;
            } while (true);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___found = -1;
            do {
                switch (state) {
                    case  1 :
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // The matching end tag pops the attributes pushed in state 0 and moves to
                        // state 3, so the next event reverts to the parent.
                        if (("element" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  1 :
                    if (("id" == ___local)&&("" == ___uri)) {
                        // The cast makes new create the superclass's Unmarshaller, bound to this
                        // same object so that it sets this instance's _Id; 2 is the state to
                        // resume in once that child finishes, which is the state leaveElement
                        // expects.
                        spawnHandlerFromEnterAttribute(((ElementTypeImpl) ElementImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___found = -1;
            switch (state) {
                case  1 :
                    ___found = context.getAttribute("", "id");
                    if (___found >= 0) {
                        context.consumeAttribute(___found);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        // In state 1 the text is passed on only after the pending id is consumed;
                        // in states 0 and 2 text is dropped without error.
                        int ___idx = context.getAttribute("", "id");
                        if (___idx >= 0) {
                            context.consumeAttribute(___idx);
                            context.getCurrentHandler().text(value);
                        }
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while handling text are reported through
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
