/*
 * Holds the string value of an XML type attribute and converts it to and from XML through the xjc
 * runtime. On output, serializeAttributes writes that attribute and the element carries no body.
 * On input, the inner Unmarshaller is a state machine over SAX-style events: state 0 waits for the
 * attribute, 1 waits for its text, 2 waits for the attribute to close, and 3 means it is done and
 * hands each later event back to the parent handler. createRawValidator builds a validator from a
 * schema grammar that is cached in a static field.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.IndexTypeType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IndexTypeTypeImpl implements IndexTypeType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Backing field for getType and setType; the Unmarshaller writes it through eatText1 and
     * serializeAttributes reads it, so it stays null until one of them sets it.
     */
    protected String _Type;
    /**
     * Public constant that ties this class to JAXBVersion in the same package.
     */
    public final static Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so the parsed value lands in this
     * object's _Type.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.IndexTypeTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the element has no child content, only the attribute written below.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the unqualified attribute type from _Type. A conversion failure goes to
     * Util.handlePrintConversionException instead of stopping serialization, and endAttribute runs
     * in either case.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "type");
        try {
            context.text(((String) _Type), "Type");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Left empty because this element declares no namespace URIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the interface class, not this implementation class, as the type this object stands
     * for.
     */
    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.IndexTypeType.class);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first and then overrides its state, so the machine can
         * resume from a chosen state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled in is the enclosing instance that created this handler.
         */
        public Object owner() {
            return (IndexTypeTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            String attrValue;
            // after consuming the attribute, re-dispatch the event in the new state
            while (true) {
                // Example: for an element with type="btree", the case for state 0 finds the
                // attribute, sets _Type to "btree" and moves to state 3, then the loop reaches the
                // case for state 3 and the event goes back to the parent.
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            attrValue = context.eatAttribute(attIdx);
                            eatText1(attrValue);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // Reached only in state 0 with no type attribute present, or in states 1 and 2;
                // the superclass then handles the unexpected element.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Single point where parsed text is stored; any exception while storing it is passed to
         * handleParseConversionException.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Type = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String attrValue;
            // Same attribute check as in enterElement, so an element that closes at once still has
            // its attribute read before the handler returns control to the parent.
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            attrValue = context.eatAttribute(attIdx);
                            eatText1(attrValue);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  0 :
                    // Only the unqualified attribute type moves the machine to state 1, where the
                    // next text event is taken as its value.
                    if (((___uri == "")&&(___local == "type"))) {
                        state = 1;
                        return;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String attrValue;
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    // State 2 is reached only after handleText has stored the value, so closing
                    // the type attribute here finishes the element.
                    case  2 :
                        if (((___uri == "")&&(___local == "type"))) {
                            state = 3;
                            return;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            attrValue = context.eatAttribute(attIdx);
                            eatText1(attrValue);
                            state = 3;
                            continue;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                String attrValue;
                while (true) {
                    switch (state) {
                        // Stores the attribute text and then waits in state 2 for leaveAttribute.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return;
                        case  3 :
                            revertToParentFromText(value);
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                attrValue = context.eatAttribute(attIdx);
                                eatText1(attrValue);
                                state = 3;
                                continue;
                            }
                            break;
                    }
                    // In state 2, or in state 0 with no type attribute, the text is dropped
                    // silently and is not passed to the superclass.
                    return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized on the first call only and reused after that, but each call
        // returns a new REDocumentDeclaration around it.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return (new REDocumentDeclaration(schemaFragment));
    }

    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.IndexTypeType.class);
    }

}
