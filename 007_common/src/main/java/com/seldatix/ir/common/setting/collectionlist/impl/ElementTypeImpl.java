/*
 * Holds a single id string and maps it to and from an XML attribute named id in no namespace.
 * serializeAttributes writes that attribute while serializeBody writes nothing, so a subclass or
 * container must open the surrounding tag first. The inner Unmarshaller reads the id in one of two
 * ways: from attribute events (enterAttribute, then text, then leaveAttribute), or by pulling a
 * still-pending id from the context when an element event arrives. In either case it then returns
 * control to its parent. The Schema and Class caches are static and shared by all instances.
 */
package com.seldatix.ir.common.setting.collectionlist.impl;

public class ElementTypeImpl
    implements com.seldatix.ir.common.setting.collectionlist.ElementType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Raw id text: unmarshalling stores the attribute text here unchanged and serializeAttributes
     * writes it back; it stays null until set.
     */
    protected java.lang.String _Id;
    // static Class interface declarations
    public final static java.lang.Class version = com.seldatix.ir.common.setting.collectionlist.impl.JAXBVersion.class;
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static Class elementTypeInterfaceClass;

    /**
     * Resolves the ElementType interface once and caches it, turning a missing class into
     * NoClassDefFoundError.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if(elementTypeInterfaceClass==null) {
            try {
                elementTypeInterfaceClass =(Class) Class.forName("com.seldatix.ir.common.setting.collectionlist.ElementType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return elementTypeInterfaceClass;
    }

    public java.lang.String getId() {
        return _Id;
    }

    /**
     * Stores the reference as given, with no check, so null is accepted.
     */
    public void setId(java.lang.String value) {
        _Id = value;
    }

    /**
     * Each call returns a fresh machine in state 0 that writes into this instance.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collectionlist.impl.ElementTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty because this type's whole content is the id attribute.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // A failure while printing _Id is passed to Util.handlePrintConversionException with this
        // object; if that call returns normally, endAttribute still closes the attribute.
        context.startAttribute("", "id");
        try {
            context.text(((java.lang.String) _Id), "Id");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collectionlist.ElementType.class);
    }

    /**
     * Builds the grammar on the first call and shares it statically; each call returns a new
     * REDocumentDeclaration around it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if(schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                  "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for the id, state 1 means the id attribute has started and its text is
     * expected, state 2 means the text is stored and the attribute's end is expected, and state 3
     * means done, so each further event reverts to the parent.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return ElementTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes atts)
            throws org.xml.sax.SAXException
        {
            int ___found = -1;
            // Unlike the subclass's loop, this one can repeat: after the id is taken and the state
            // is set to 3, continue replays the same event so that revertToParent passes it on.
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, atts);
                        return ;
                    case  0 :
                        // Trace: if the enclosing start tag carried id set to a, then the next
                        // element event in state 0 eats that attribute, sets _Id to a and moves to
                        // state 3, and the loop's second pass reverts to the parent with the same
                        // event.
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            java.lang.String v = context.eatAttribute(___found);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, atts);
                break;
            } while (true);
        }

        /**
         * Stores the text as is, with no parsing; any exception is routed to
         * handleParseConversionException.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Id = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___found = -1;
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            java.lang.String v = context.eatAttribute(___found);
                            eatText1(v);
                            state = 3;
                            continue;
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
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  0 :
                    // Only an id attribute with no namespace starts the attribute path; anything
                    // else goes to the superclass handler.
                    if (("id" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___found = -1;
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // Closing the id attribute after its text finishes the machine, so the
                        // next event reverts to the parent.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            java.lang.String v = context.eatAttribute(___found);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                do {
                    switch (state) {
                        // Attribute text in state 1 becomes _Id, and the machine then waits in
                        // state 2 for leaveAttribute; the loop exits through the final break.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            break;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        // Text that arrives while an id is still pending in the context also takes
                        // that id, and the loop then replays the text in state 3.
                        case  0 :
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                java.lang.String v = context.eatAttribute(___idx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            break;
                    }
                    break;
                } while (true);
            } catch (java.lang.RuntimeException e) {
                // Runtime failures during text handling go to handleUnexpectedTextException rather
                // than propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
