/*
 * Holds three attribute values: a boolean hasRepository, a string name and an int order. Flags
 * record whether the boolean and the int were ever set. serializeAttributes writes them as
 * attributes with an empty namespace URI, and serializeBody writes nothing, so a separate element
 * class has to supply the enclosing tag. The inner Unmarshaller reads the attributes in the fixed
 * order hasRepository, name, order. It either takes them from the attribute set the context
 * already holds, or receives them as separate attribute events carrying text. After the last one
 * it hands control back to its parent handler.
 */
package com.seldatix.ir.common.setting.collection.impl;

public class MirrorTypeImpl implements com.seldatix.ir.common.setting.collection.MirrorType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Set to true by setHasRepository or by a successful parse. serializeAttributes does not
     * consult it, so it has no effect on output.
     */
    protected boolean has_HasRepository;
    protected boolean _HasRepository;
    /**
     * No flag goes with the name: null means absent, and serializeAttributes omits the attribute
     * in that case.
     */
    protected java.lang.String _Name;
    /**
     * This flag alone decides whether order is written, so an order that was never set is omitted
     * rather than printed as 0.
     */
    protected boolean has_Order;
    protected int _Order;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.MirrorType.class);
    }

    public boolean isHasRepository() {
        return _HasRepository;
    }

    public void setHasRepository(boolean value) {
        _HasRepository = value;
        has_HasRepository = true;
    }

    public java.lang.String getName() {
        return _Name;
    }

    /**
     * Unlike the other setters, this sets no flag. Passing null removes the name attribute from
     * the output.
     */
    public void setName(java.lang.String value) {
        _Name = value;
    }

    public int getOrder() {
        return _Order;
    }

    /**
     * Marks order as present even when the value is 0: setOrder(0) leads to order="0" being
     * written.
     */
    public void setOrder(int value) {
        _Order = value;
        has_Order = true;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.MirrorTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty because everything this type holds is written as attributes.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * hasRepository is written every time, whatever has_HasRepository says, so a fresh object
     * still prints "false" from the field's default. Print failures are reported through
     * handlePrintConversionException, and endAttribute still closes the attribute afterwards.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startAttribute("", "hasRepository");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _HasRepository)), "HasRepository");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(((java.lang.String) _Name), "Name");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Checked through the flag rather than the value: a new object writes no order attribute,
        // while one set to 0 writes order="0".
        if (has_Order) {
            context.startAttribute("", "order");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _Order)), "Order");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.MirrorType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""
            );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
            schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;


    /**
     * The handler has ten states. State 0 expects hasRepository, and states 1 and 2 lie inside
     * that attribute before and after its text. States 3 to 5 do the same for name, and states 6
     * to 8 for order. In state 9 every event goes back to the parent. hasRepository is required,
     * because failing to find it in state 0 sends the event to the base class. A missing name or
     * order only moves on to the next state.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Replaces the state chosen by the public constructor, so parsing can resume at
         * startState.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Values parsed here land in the enclosing object, which may be a subclass instance that
         * spawned this handler.
         */
        public java.lang.Object owner() {
            return com.seldatix.ir.common.setting.collection.impl.MirrorTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            // The loop drains the attributes the context holds, in schema order, before the
            // element event is dealt with. Each continue re-enters the switch with the new state,
            // so a single event can advance from 0 to 9 and then be passed to the parent.
            LOOP:
            do {
                switch (state) {
                    case  9 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        // Example: with hasRepository="true", order=" 7 " and no name, state 0
                        // eats hasRepository and stores true, then moves to 3. State 3 finds no
                        // name and moves to 6. State 6 collapses " 7 " to "7", stores 7 and moves
                        // to 9. Case 9 then hands the start tag to the parent.
                        ___attIdx = context.getAttribute("", "hasRepository");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        // With no hasRepository available the loop stops in state 0 and the base
                        // class receives the event.
                        break LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "name");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        // name is optional, so its absence simply moves on to order.
                        state = 6;
                        continue LOOP;
                    case  6 :
                        ___attIdx = context.getAttribute("", "order");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText3(v);
                            state = 9;
                            continue LOOP;
                        }
                        // order is optional as well, and state 9 is reached either way.
                        state = 9;
                        continue LOOP;
                }
                break LOOP;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Whitespace is collapsed before parsing. has_HasRepository is set only after parseBoolean
         * returns, so on a failed conversion the field and the flag keep their old values, and the
         * error goes to handleParseConversionException.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _HasRepository = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_HasRepository = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The value is stored exactly as given, with no whitespace collapsing, so leading and
         * trailing spaces in name survive.
         */
        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * For example, " 42 " collapses to "42" and becomes 42 with has_Order set. A value
         * parseInt rejects leaves _Order and has_Order unchanged.
         */
        private void eatText3(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Order = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Order = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The same draining is needed here because an element with no children produces its end
         * event while the attributes are still unread.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  9 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        ___attIdx = context.getAttribute("", "hasRepository");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "name");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        state = 6;
                        continue LOOP;
                    case  6 :
                        ___attIdx = context.getAttribute("", "order");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText3(v);
                            state = 9;
                            continue LOOP;
                        }
                        state = 9;
                        continue LOOP;
                }
                break LOOP;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes delivered as separate events. A matching name moves to the
         * in-attribute state 1, 4 or 7 and waits for the text. A different name in state 3 or 6
         * skips that optional attribute and retries, so it can reach state 9 and be handed to the
         * parent.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            LOOP:
            do {
                switch (state) {
                    case  9 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        if (("hasRepository" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        // A first attribute other than hasRepository is not accepted and goes to
                        // the base class.
                        break LOOP;
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue LOOP;
                    case  6 :
                        if (("order" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue LOOP;
                }
                break LOOP;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  9 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        ___attIdx = context.getAttribute("", "hasRepository");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "name");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        state = 6;
                        continue LOOP;
                    case  6 :
                        ___attIdx = context.getAttribute("", "order");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText3(v);
                            state = 9;
                            continue LOOP;
                        }
                        state = 9;
                        continue LOOP;
                    // Each of these moves to the state that expects the next attribute. A
                    // mismatched name breaks out and goes to the base class.
                    case  2 :
                        if (("hasRepository" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("order" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                }
                break LOOP;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                java.lang.String v;
                int ___attIdx;
                LOOP:
                do {
                    // In states 1, 4 and 7 the text is the value of the attribute being read, and
                    // the next leaveAttribute closes it in state 2, 5 or 8.
                    switch (state) {
                        case  9 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  7 :
                            eatText3(value);
                            state = 8;
                            return ;
                        case  0 :
                            ___attIdx = context.getAttribute("", "hasRepository");
                            if (___attIdx >= 0) {
                                v = context.eatAttribute(___attIdx);
                                eatText1(v);
                                state = 3;
                                continue LOOP;
                            }
                            // Without a hasRepository attribute to consume, the text is neither
                            // stored nor passed to the base class.
                            return ;
                        case  3 :
                            ___attIdx = context.getAttribute("", "name");
                            if (___attIdx >= 0) {
                                v = context.eatAttribute(___attIdx);
                                eatText2(v);
                                state = 6;
                                continue LOOP;
                            }
                            state = 6;
                            continue LOOP;
                        case  6 :
                            ___attIdx = context.getAttribute("", "order");
                            if (___attIdx >= 0) {
                                v = context.eatAttribute(___attIdx);
                                eatText3(v);
                                state = 9;
                                continue LOOP;
                            }
                            state = 9;
                            continue LOOP;
                    }
                    break LOOP;
                } while (true);
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }


    }

}
