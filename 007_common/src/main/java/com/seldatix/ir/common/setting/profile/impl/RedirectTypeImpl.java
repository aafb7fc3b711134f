/*
 * Holds the two boolean settings inherit and use, each paired with a flag that records whether it
 * has been given a value, and binds them to XML attributes of those lowercase names in no
 * namespace. Values arrive through the setters or through the inner Unmarshaller. The Unmarshaller
 * is a state machine that reads the attributes from SAX events and writes straight into the
 * enclosing instance's fields. Serialization goes the other way: serializeAttributes prints both
 * booleans in the order inherit then use. Every serialize method first reports an error for each
 * value whose flag is still false. Validation deserializes a grammar once, keeps it in a static
 * field, and wraps it in a new declaration on each call.
 */
package com.seldatix.ir.common.setting.profile.impl;

import com.seldatix.ir.common.setting.profile.RedirectType;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RedirectTypeImpl implements RedirectType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Value of the inherit attribute; it defaults to false and counts as given only once
     * has_Inherit is true.
     */
    protected boolean _Inherit;
    /**
     * Set to true by setInherit or by a successful parse in eatText1, and never reset here; while
     * it is false, each serialize method reports Inherit as missing.
     */
    protected boolean has_Inherit;
    protected boolean _Use;
    /**
     * Works like has_Inherit, for the use attribute: set by setUse or eatText2, and checked by the
     * serialize methods.
     */
    protected boolean has_Use;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class);

    /**
     * Returns the same interface class as getPrimaryInterface, in a static form that needs no
     * instance.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.profile.RedirectType.class);
    }

    public boolean isInherit() {
        return _Inherit;
    }

    /**
     * Marks the value as present, so serialization stops reporting Inherit as missing even when
     * false is the value stored.
     */
    public void setInherit(boolean value) {
        _Inherit = ((boolean) value);
        has_Inherit = true;
    }

    public boolean isUse() {
        return _Use;
    }

    public void setUse(boolean value) {
        _Use = ((boolean) value);
        has_Use = true;
    }

    /**
     * Each call returns a new state machine tied to this instance, so the values it unmarshals
     * land in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new RedirectTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes no child content; it only reports each value whose presence flag is false, and leaves
     * the attributes to serializeAttributes.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
        // Each attribute is opened and closed around its text. A print failure goes to the handler
        // inside the try, so endAttribute still runs and the start and end calls stay paired. For
        // example, _Inherit true and _Use false give inherit="true" and then use="false".
        context.startAttribute("", "inherit");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Inherit), "Inherit");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "use");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Use), "Use");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Declares no namespace URIs, since both attributes sit in the empty namespace; only the
     * missing-value errors are reported here.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return com.seldatix.ir.common.setting.profile.RedirectType.class;
    }

    /**
     * Only the first call deserializes the grammar and caches it in the static schemaFragment;
     * every call wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Shared by all instances, and null until createRawValidator first runs.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * States: 0 expects the "inherit" attribute, 3 expects the "use" attribute,
     * 6 is done and hands control back to the parent.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets the machine resume at a chosen state, after the public constructor has done the
         * base setup.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the framework the enclosing instance that this machine fills in.
         */
        public Object owner() {
            return (RedirectTypeImpl.this);
        }

        /**
         * Worked case: the element carries inherit="true" and use="false". In state 0 the inherit
         * index is found, its value is parsed to true, and the state moves to 3. The loop
         * continues, use is parsed to false, and the state moves to 6. The loop runs once more and
         * the event goes back to the parent, all within one call.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            String v;
            outer:
            while (true) {
                switch (state) {
                    // State 6 means both values have been read, so the event belongs to the
                    // parent's handler and is passed back to it.
                    case  6 :
                        this.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        // The attribute may already sit in the context when the element starts;
                        // eatAttribute hands over its value, and continue re-checks the new state
                        // in the same call.
                        attIdx = (context).getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue outer;
                        }
                        break;
                    case  3 :
                        attIdx = (context).getAttribute("", "use");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue outer;
                        }
                        break;
                }
                // Reached when the expected attribute is not found; the superclass decides how to
                // treat the event.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Whitespace is collapsed before parsing, so " true " reads as true. If parsing throws,
         * the handler is called and neither _Inherit nor has_Inherit is assigned.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Inherit = ((boolean) javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                has_Inherit = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but it fills _Use and has_Use.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _Use = ((boolean) javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                has_Use = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Repeats the attribute lookups of enterElement, so an element that closes with no content
         * still fills both values from its attributes before control returns to the parent at
         * state 6.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            outer:
            while (true) {
                switch (state) {
                    case  6 :
                        this.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        attIdx = (context).getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue outer;
                        }
                        break;
                    case  3 :
                        attIdx = (context).getAttribute("", "use");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue outer;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 1 and 4 mean an attribute is already open, so the event goes to the superclass,
         * as does any name that does not match. A matching inherit in state 0 moves to 1, and a
         * matching use in state 3 moves to 4; each then waits for the attribute's text.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    break;
                case  6 :
                    this.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  4 :
                    break;
                case  0 :
                    if (("inherit" == ___local) && ("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("use" == ___local) && ("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close the inherit and use attributes after their text and move on to 3
         * and 6. States 0 and 3 first try to read the attribute from the context, as enterElement
         * does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            outer:
            while (true) {
                switch (state) {
                    case  6 :
                        this.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        if (("inherit" == ___local) && ("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = (context).getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue outer;
                        }
                        break;
                    case  3 :
                        attIdx = (context).getAttribute("", "use");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue outer;
                        }
                        break;
                    case  5 :
                        if (("use" == ___local) && ("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 1 and 4 take the text of the open attribute and move to 2 and 5, where
         * leaveAttribute expects the matching close. In states 0 and 3 with no pending attribute,
         * and in any unlisted state such as 2 or 5, the text is dropped without reaching the
         * superclass.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                String v;
                while (true) {
                    switch (state) {
                        case  6 :
                            this.revertToParentFromText(value);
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
                            attIdx = (context).getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            return ;
                        case  3 :
                            attIdx = (context).getAttribute("", "use");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime exceptions that eatText1 and eatText2 do not catch themselves, such as
                // those from the context calls, are passed here along with the text being handled.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
