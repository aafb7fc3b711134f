/*
 * Holds a pair of strings, an id and an original id, and converts them to and from XML attributes
 * through the com.sun xjc runtime. The getters and setters work on the two fields directly.
 * serializeAttributes writes them as unqualified attributes, and no body or namespace output is
 * produced. Reading goes through the inner Unmarshaller, which writes each attribute value
 * straight into the enclosing object's fields and returns control to its parent handler once both
 * are read. createRawValidator builds a grammar once and keeps it in a static field shared by
 * every instance.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.ReferenceSortType;

public class ReferenceSortTypeImpl implements ReferenceSortType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Filled by setOriginalId or, while reading, by eatText2; written out as the originalId
     * attribute.
     */
    protected String _OriginalId;
    /**
     * Filled by setId or, while reading, by eatText1; written out as the id attribute.
     */
    protected String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.ReferenceSortType.class);
    }

    public String getOriginalId() {
        return _OriginalId;
    }

    public void setOriginalId(final String value) {
        _OriginalId = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(final String value) {
        _Id = value;
    }

    /**
     * Each call returns a new handler bound to this instance and starting in state 0, so the
     * values it reads land in this object's fields.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(final com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * The type carries only attributes, so no element content is written.
     */
    public void serializeBody(final com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
    }
    

    public void serializeAttributes(final com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        // Attributes are always written in the same order: id first, then originalId. If a text
        // conversion throws, the exception goes to handlePrintConversionException and endAttribute
        // still runs, so the attribute is closed either way.
        context.startAttribute("", "id");
        try {
            context.text(((String) _Id), ""); 
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "originalId");
        try {
            context.text(((String) _OriginalId), "OriginalId"); 
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Both attributes are in the empty namespace, so no namespace URIs are declared here.
     */
    public void serializeURIs(final com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.ReferenceSortType.class);
    }

    /**
     * The grammar is deserialized only while schemaFragment is null and is then reused, but each
     * call wraps it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    // State machine reading the two attributes in order: states 0-2 for the id, 3-5 for originalId, 6 done.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(final com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            // Passes the context and the base class's state string, and leaves state at its
            // initial value.
            super(context, "-------");
        }

        /**
         * Lets a caller start at an intermediate state; for example, 3 skips the id and reads only
         * originalId.
         */
        protected Unmarshaller(final com.sun.tools.xjc.runtime.UnmarshallingContext context, final int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            // Returns the enclosing instance, which is the object that eatText1 and eatText2 fill
            // in.
            return ((java.lang.Object) ReferenceSortTypeImpl.this);
        }

        public void enterElement(final java.lang.String ___uri, final java.lang.String ___local, final java.lang.String ___qname, final org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException {
            int attIdx;
            // Each consumed attribute advances the state, and continue dispatches again. A start
            // tag that carries both attributes therefore goes from 0 to 3 to 6 in one call and
            // then reverts to the parent.
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                            }
                            state = 3;
                            continue;
                        }
                        // When the expected attribute is absent, the state is left unchanged and
                        // the event falls through to super.enterElement.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                            }
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        // In state 6 both values are set, so this object is complete and the
                        // parent handler processes the element.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the raw attribute text as the id with no conversion. Any exception is reported
         * through handleParseConversionException.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _Id = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but stores the value in _OriginalId.
         */
        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _OriginalId = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same attribute scan as enterElement, so attributes still pending in the context
         * are consumed before the end tag is handed on.
         */
        public void leaveElement(final java.lang.String ___uri, final java.lang.String ___local, final java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                            }
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                            }
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * A matching attribute only moves to a value-expected state, 1 or 4. The value arrives
         * later through handleText, and the closing event through leaveAttribute. For example, id
         * at state 0 goes to state 1.
         */
        public void enterAttribute(final java.lang.String ___uri, final java.lang.String ___local, final java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            switch (state) {
                case  0 :
                    if (("id" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    // originalId is accepted only in state 3, after the id has been handled. In
                    // state 0 it falls through to super.enterAttribute.
                    if (("originalId" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(final java.lang.String ___uri, final java.lang.String ___local, final java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                            }
                            state = 3;
                            continue;
                        }
                        break;
                    // States 2 and 5 mean the value has been stored and the attribute is closing.
                    // Leaving id moves on to 3, and leaving originalId moves on to 6.
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                            }
                            state = 6;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("originalId" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    // Once both attributes are complete, a further attribute end belongs to the
                    // parent.
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is treated as an attribute value only in states 1 and 4. In states 0 and 3, any
         * pending attributes in the context are consumed first.
         */
        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                }
                                state = 3;
                                continue;
                            }
                            break;
                        // Continues the example from enterAttribute: with text abc in state 1, _Id
                        // becomes abc and the state becomes 2. A later leaveAttribute then moves
                        // it to 3.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "originalId");
                            if (attIdx >= 0) {
                                {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                }
                                state = 6;
                                continue;
                            }
                            break;
                        // This is the value of the originalId attribute opened in state 3.
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from the dispatch or a conversion is reported together with
                // the text that caused it, instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
