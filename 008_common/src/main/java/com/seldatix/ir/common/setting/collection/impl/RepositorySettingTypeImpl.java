/*
 * Holds one repository setting and moves it to and from XML: a compress type string plus an
 * optional documents-per-segment integer, both carried as attributes with no child content. The
 * setters and the inner Unmarshaller write the same three fields. serializeAttributes reads those
 * fields back out and writes the integer only when its presence flag is set. The Unmarshaller is a
 * state machine fed by SAX-style callbacks. It takes compressType first, then documentPerSegment,
 * then hands every later event back to its parent handler.
 */
package com.seldatix.ir.common.setting.collection.impl;

public class RepositorySettingTypeImpl implements com.seldatix.ir.common.setting.collection.RepositorySettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Written unchanged by setCompressType and by eatText1, and null until one of them runs.
     */
    protected java.lang.String _CompressType;
    /**
     * Tells whether _DocumentPerSegment holds a real value, since the int reads 0 both when unset
     * and when set to 0. It is set by setDocumentPerSegment and by a successful eatText2, and
     * nothing here resets it to false.
     */
    protected boolean has_DocumentPerSegment;
    protected int _DocumentPerSegment;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.RepositorySettingType.class);
    }

    public java.lang.String getCompressType() {
        return _CompressType;
    }

    public void setCompressType(java.lang.String value) {
        _CompressType = value;
    }

    /**
     * Returns 0 when no count was ever set, so check has_DocumentPerSegment to tell that apart
     * from an explicit 0.
     */
    public int getDocumentPerSegment() {
        return _DocumentPerSegment;
    }

    /**
     * Setting the flag here means serializeAttributes writes the count from now on, even if the
     * value is 0.
     */
    public void setDocumentPerSegment(int value) {
        _DocumentPerSegment = value;
        has_DocumentPerSegment = true;
    }

    /**
     * Each call returns a new handler tied to this instance, so parsed values land in this
     * object's fields.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty because this type carries only attributes and no element content.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes compressType on every call and documentPerSegment only when its flag is set. A
     * conversion failure in either goes to handlePrintConversionException, and endAttribute still
     * runs afterwards. Example: after setDocumentPerSegment(12) the output gains
     * documentPerSegment="12"; with the flag false the attribute is left out.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startAttribute("", "compressType");
        try {
            context.text(((java.lang.String) _CompressType), "CompressType");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (has_DocumentPerSegment) {
            context.startAttribute("", "documentPerSegment");
            try {
                // printInt gives the lexical XML form of the int, so -5 becomes "-5".
                context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _DocumentPerSegment)), "DocumentPerSegment");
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
        return (com.seldatix.ir.common.setting.collection.RepositorySettingType.class);
    }

    /**
     * Builds the grammar on the first call and keeps it in the static schemaFragment, shared by
     * all instances. Every call still returns a new REDocumentDeclaration around that grammar.
     */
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
     * States: 0 waits for compressType, 1 and 2 are inside and after a compressType attribute
     * event, 3 waits for documentPerSegment, 4 and 5 are inside and after that attribute, and 6
     * means done. Attributes reach it in one of two ways: pre-collected in the context and read
     * with getAttribute and eatAttribute, or as enterAttribute, handleText and leaveAttribute
     * events. Both paths pass through states 0, 3 and 6 in that order.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume this handler at a chosen state instead of the one the superclass
         * constructor leaves.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object whose fields eatText1 and eatText2 fill.
         */
        public java.lang.Object owner() {
            return com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl.this;
        }

        /**
         * Before a child element is handled, any attributes still pending in the context are
         * consumed in order. Example: with both attributes present it goes 0, 3, 6 and then
         * reverts to the parent. If compressType is missing in state 0, the loop stops and the
         * superclass handles the event.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  6 :
                        // In state 6 this object is complete, so the element belongs to the
                        // enclosing handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        ___attIdx = context.getAttribute("", "compressType");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            // continue LOOP re-runs the switch at the new state, so one event can
                            // consume both attributes.
                            continue LOOP;
                        }
                        break LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "documentPerSegment");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        // documentPerSegment is optional: without it the handler still moves to
                        // state 6.
                        state = 6;
                        continue LOOP;
                }
                // Reached for states 1, 2, 4 and 5, which leave the event to the superclass.
                break LOOP;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the raw string with no whitespace processing, unlike eatText2.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CompressType = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace before parsing, so " 12 " yields 12. Text such as "abc" throws and
         * goes to handleParseConversionException. The flag then keeps its old value, because it is
         * set only after a successful parse.
         */
        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DocumentPerSegment = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_DocumentPerSegment = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Consumes pending attributes the same way as enterElement, so an element with no children
         * still records them before its end tag reaches the parent in state 6.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        ___attIdx = context.getAttribute("", "compressType");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "documentPerSegment");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        state = 6;
                        continue LOOP;
                }
                break LOOP;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes reported as separate events. A compressType in state 0 moves to 1,
         * and a documentPerSegment in state 3 moves to 4, so the next handleText parses the value.
         * Names are compared with ==, so only the interned string instance matches, not an equal
         * copy.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            LOOP:
            do {
                switch (state) {
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        if (("compressType" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break LOOP;
                    case  3 :
                        if (("documentPerSegment" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        // Any other attribute in state 3 means documentPerSegment is absent, so
                        // the event is retried in state 6 and passed to the parent.
                        state = 6;
                        continue LOOP;
                }
                break LOOP;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close the attribute opened in enterAttribute and move to 3 and 6. States
         * 0 and 3 first consume attributes still held in the context.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        ___attIdx = context.getAttribute("", "compressType");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "documentPerSegment");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        state = 6;
                        continue LOOP;
                    case  2 :
                        if (("compressType" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        // This break leaves only the switch; the break LOOP after it then passes
                        // an unmatched attribute end to the superclass.
                        break;
                    case  5 :
                        if (("documentPerSegment" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                }
                break LOOP;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1 and 4 is an attribute value and is parsed by eatText1 or eatText2. In
         * state 0 with no pending compressType, the text is dropped without an error. A
         * RuntimeException from any branch goes to handleUnexpectedTextException together with the
         * text.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                java.lang.String v;
                int ___attIdx;
                LOOP:
                do {
                    switch (state) {
                        case  6 :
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
                        case  0 :
                            ___attIdx = context.getAttribute("", "compressType");
                            if (___attIdx >= 0) {
                                v = context.eatAttribute(___attIdx);
                                eatText1(v);
                                state = 3;
                                continue LOOP;
                            }
                            // Returns instead of breaking, so the text never reaches the
                            // superclass.
                            return ;
                        case  3 :
                            ___attIdx = context.getAttribute("", "documentPerSegment");
                            if (___attIdx >= 0) {
                                v = context.eatAttribute(___attIdx);
                                eatText2(v);
                                state = 6;
                                continue LOOP;
                            }
                            state = 6;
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
