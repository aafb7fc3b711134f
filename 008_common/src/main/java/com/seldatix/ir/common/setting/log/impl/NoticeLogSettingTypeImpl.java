/*
 * Holds one optional integer setting, dataRetentionPeriod, with a flag that records whether it was
 * set, and moves it to and from XML through the JAXB runtime interfaces. The getter returns a
 * built-in default while the flag is clear, and both the setter and the unmarshaller set the flag.
 * Serialization writes the value as an unqualified attribute only when the flag is set, so an
 * unset value round-trips as absent. The inner Unmarshaller is a small state machine driven by
 * SAX-style events. It reads the attribute either from the pending attribute list or from an
 * attribute event, then hands control back to its parent handler.
 */
package com.seldatix.ir.common.setting.log.impl;

public class NoticeLogSettingTypeImpl implements com.seldatix.ir.common.setting.log.NoticeLogSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Tells an explicit value apart from the default; it stays false until setDataRetentionPeriod
     * or the unmarshaller stores a value.
     */
    protected boolean hasDataRetentionPeriod;
    protected int dataRetentionPeriod;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);

    public int getDataRetentionPeriod() {
        if (!hasDataRetentionPeriod) {
            // With no value set, the default literal passes through the converter hook and is
            // parsed on every call; the result is never cached in dataRetentionPeriod.
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("-92"));
        } else {
            return dataRetentionPeriod;
        }
    }

    public void setDataRetentionPeriod(int value) {
        this.dataRetentionPeriod = value;
        // Setting the flag makes the value visible to the getter and to serializeAttributes, even
        // when it equals the default.
        hasDataRetentionPeriod = true;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new NoticeLogSettingTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {

    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // An unset value emits no attribute at all, so a later read falls back to the default
        // rather than to zero.
        if (hasDataRetentionPeriod) {
            context.startAttribute("", "dataRetentionPeriod");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(((int) dataRetentionPeriod)), "DataRetentionPeriod");
            } catch (java.lang.Exception e) {
                // A failed conversion is reported to the runtime, and endAttribute below still
                // runs, so the attribute start and end stay paired.
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {

    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.log.NoticeLogSettingType.class);
    }

    static private com.sun.msv.grammar.Grammar schemaFragment;
    static private Class primaryInterfaceClassCache;

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // The fragment is deserialized once and kept in the static field, so later validators
            // from any instance reuse the same grammar.
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States are 0 for start, 1 inside the dataRetentionPeriod attribute, 2 after its text and 3
     * for done. Any event that reaches state 3 is handed back to the parent handler, which is how
     * reading this type ends.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            // Overrides the initial state that the public constructor set, so the machine can
            // resume partway through.
            this.state = startState;
        }

        public Object owner() {
            // Parsed values are written to the enclosing instance, so its fields hold the result
            // after unmarshalling.
            return NoticeLogSettingTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    case  0 :
                        // In state 0 the attribute may still be waiting in the context's attribute
                        // list. Eating it here consumes it so it is not read twice, and the loop
                        // then sees state 3 and passes the event to the parent.
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue outer;
                        }
                        // When the attribute is absent, the machine skips to done and leaves the
                        // flag clear.
                        state = 3;
                        continue outer;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Whitespace is collapsed first, so " 30 " becomes "30" and stores 30. If parsing
                // fails, the flag keeps its prior value and the field is not changed.
                dataRetentionPeriod = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                hasDataRetentionPeriod = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            // Reached only for a state with no case here, such as 1 or 2, so the superclass
            // handles the event.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared by reference with ==, so only the same String
                        // instances as these literals match. A match then waits in state 1 for the
                        // attribute's text.
                        if (((___local == "dataRetentionPeriod")&&(___uri == ""))) {
                            state = 1;
                            return ;
                        }
                        // Any other attribute means this type has nothing more to read, so the
                        // machine goes to done and defers to the parent.
                        state = 3;
                        continue outer;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  2 :
                        // Closing the attribute that was opened in state 1 finishes the type. A
                        // different name breaks out to the superclass handler.
                        if (((___local == "dataRetentionPeriod")&&(___uri == ""))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                outer : while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        case  1 :
                            // Text that arrives in state 1 is the attribute value itself.
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures during text handling, including those from parent delegation,
                // go to the runtime's text error handler instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    private final static java.lang.Class primaryInterfaceClass() {
        if (primaryInterfaceClassCache == null) {
            try {
                // The interface is loaded lazily by name and cached. A missing class surfaces as
                // NoClassDefFoundError, an Error rather than a checked exception.
                primaryInterfaceClassCache = Class.forName("com.seldatix.ir.common.setting.log.NoticeLogSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClassCache;
    }

}
