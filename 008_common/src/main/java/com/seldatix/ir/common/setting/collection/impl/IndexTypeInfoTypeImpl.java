/*
 * Maps an XML element whose only data is an optional integer attribute maxLength, in no namespace,
 * to and from a Java object. setMaxLength and the unmarshaller both set the value and the presence
 * flag; serializeAttributes writes the attribute only when that flag is on. The inner Unmarshaller
 * is a small state machine driven by SAX-style events from an UnmarshallingContext. It takes
 * maxLength either straight from the current attribute set or through enter/text/leave attribute
 * events, then hands control back to its parent handler.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.IndexTypeInfoType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IndexTypeInfoTypeImpl implements IndexTypeInfoType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    /**
     * Distinguishes an absent attribute from an explicit value, since _MaxLength alone defaults to
     * 0.
     */
    protected boolean has_MaxLength;
    protected int _MaxLength;

    public final static Class version = com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class;

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns 0 when nothing was set or parsed; check has_MaxLength to tell the cases apart.
     */
    public int getMaxLength() {
        return _MaxLength;
    }

    /**
     * Raising the flag here is what makes serializeAttributes emit the value later.
     */
    public void setMaxLength(int value) {
        _MaxLength = value;
        has_MaxLength = true;
    }

    /**
     * The handler is an inner class, so parsed values are written into this instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new IndexTypeInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the element has no child content, only an attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException {
        // When the flag is off, nothing is written, not even a default of 0.
        if (has_MaxLength) {
            context.startAttribute("", "maxLength");
            try {
                // If printing fails, the Util handler is told, and endAttribute below still runs
                // so the attribute is closed.
                context.text(javax.xml.bind.DatatypeConverter.printInt(_MaxLength), "MaxLength");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException {
    }

    public Class getPrimaryInterface() {
        return com.seldatix.ir.common.setting.collection.IndexTypeInfoType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is static, so it is built on the first call and then shared by every
        // instance.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // States: 0 = start, 1 = inside the maxLength attribute, 2 = value read, 3 = done
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Allows resuming at a given state instead of the start state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return com.seldatix.ir.common.setting.collection.impl.IndexTypeInfoTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {
            int attIdx;
            // The loop lets state 0 consume the attribute, switch to 3 and continue, so the same
            // event is then passed to the parent in one call.
            while (true) {
                switch (state) {
                    case  0 :
                        // A negative index means the attribute is absent; state still moves to 3,
                        // so the field stays unset.
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        // Hands this event to the parent handler, since this element has nothing
                        // else to read.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
            }
        }

        /**
         * Shared by the attribute-set path and the text-event path, so both parse the same way.
         */
        private void eatText1(String value)
            throws SAXException {
            try {
                // Whitespace is collapsed before parsing, so " 42 " yields 42.
                _MaxLength = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_MaxLength = true;
            } catch (Exception e) {
                // On a bad value such as "abc", the flag stays false and the context's conversion
                // handling takes over.
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                }
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            while (true) {
                switch (state) {
                    case  0 :
                        // Only the unqualified maxLength attribute enters state 1; any other
                        // attribute sends the machine to state 3 and on to the parent.
                        if (("maxLength" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    // After the value is read, only the matching attribute end closes it and moves
                    // to state 3; any other end falls through to the superclass.
                    case  2 :
                        if (("maxLength" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                // Reached by breaking out of the switch, for state 2 with another attribute or for
                // states 1 and others.
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void handleText(String value)
            throws SAXException {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "maxLength");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        // Text inside the maxLength attribute is the value itself, e.g. "10" sets
                        // 10 and moves to state 2.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return;
                        case  3 :
                            revertToParentFromText(value);
                            return;
                        // In state 2, further text is ignored.
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
