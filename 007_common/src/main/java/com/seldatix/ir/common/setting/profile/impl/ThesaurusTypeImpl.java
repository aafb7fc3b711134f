/*
 * Holds one thesaurus setting as a name plus two booleans, inherit and use, and moves it to and
 * from XML attributes through the JAXB runtime. The has_ flags record whether each boolean was
 * ever set, by a setter or while parsing, and each serialize method reports a missing-object error
 * for every boolean still unset. Reading runs through the inner Unmarshaller, a state machine that
 * takes the attributes strictly in the order inherit, name, use and writes straight into the outer
 * object's fields. Once all three are read it hands control back to the parent handler, and
 * writing emits the same three attributes in the same order.
 */
package com.seldatix.ir.common.setting.profile.impl;

import com.seldatix.ir.common.setting.profile.ThesaurusType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.serializer.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements ThesaurusType plus the JAXB runtime contracts for unmarshalling, serializing and
 * validation; getPrimaryInterface and the private PRIMARY_INTERFACE_CLASS both return
 * ThesaurusType.class.
 */
public class ThesaurusTypeImpl implements ThesaurusType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Unlike the booleans, the name has no has_ flag, so no serialize method ever reports it as
     * missing; serializeAttributes passes it to context.text as it stands.
     */
    protected java.lang.String _Name;
    /**
     * A false _Inherit alone cannot tell unset from explicitly false, so this flag carries
     * presence; it turns true only in setInherit or after eatInherit parses successfully.
     */
    protected boolean has_Inherit;
    protected boolean _Inherit;
    /**
     * Same role as has_Inherit, set by setUse or a successful eatUse.
     */
    protected boolean has_Use;
    protected boolean _Use;
    /**
     * Public class reference to JAXBVersion in this package; nothing in this class reads it.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class);
    /**
     * Grammar built on the first createRawValidator call and shared by every instance afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ThesaurusType.class;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public boolean isInherit() {
        return _Inherit;
    }

    /**
     * Marks the value present even when it equals the default, so after setInherit(false) no
     * missing-Inherit error is reported.
     */
    public void setInherit(boolean value) {
        _Inherit = value;
        has_Inherit = true;
    }

    public boolean isUse() {
        return _Use;
    }

    public void setUse(boolean value) {
        _Use = value;
        has_Use = true;
    }

    /**
     * Each call returns a new Unmarshaller bound to this instance, so parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * No child content exists for this type, so the body pass only checks that both booleans are
     * set and writes nothing.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        if (has_Inherit) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "Inherit"));
        }
        if (has_Use) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "Use"));
        }
    }

    /**
     * Reports any unset boolean first, then still writes all three attributes in no namespace and
     * in the fixed order inherit, name, use; an unset boolean prints its field default, false.
     * Example: with _Inherit true, _Name "en" and _Use false the output is inherit="true"
     * name="en" use="false".
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        if (has_Inherit) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "Inherit"));
        }
        if (has_Use) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "Use"));
        }
        context.startAttribute("", "inherit");
        try {
            // A conversion failure goes to the runtime's handler instead of propagating, so the
            // endAttribute call below still runs and start/end calls stay paired.
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Inherit), "Inherit");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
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
     * All attributes are unqualified, so there are no namespace URIs to declare; this pass only
     * repeats the presence checks.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
        if (has_Inherit) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "Inherit"));
        }
        if (has_Use) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "Use"));
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return ThesaurusType.class;
    }

    /**
     * The grammar is deserialized once and kept in the static field; each call still wraps it in a
     * new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for inherit, 3 for name, 6 for use, and 9 means done. An attribute is taken
     * either from the element's pending attribute list via getAttribute/eatAttribute, which jumps
     * straight 0 to 3, 3 to 6 or 6 to 9, or from separate enter/text/leave attribute events, which
     * pass through the intermediate pairs 1-2, 4-5 and 7-8.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            // Assigned after the delegating call so it replaces the initial state that constructor
            // leaves; for example startState 6 makes the next pass look only for use.
            state = startState;
        }

        /**
         * The enclosing ThesaurusTypeImpl, the object every eat method fills.
         */
        public Object owner() {
            return ThesaurusTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            // consume attributes already present on the element before handing the event on
            while (true) {
                // The loop lets one event consume several pending attributes in a row: each
                // successful eat advances state and continues, so an element carrying all three
                // moves 0 to 3 to 6 to 9 and then reverts to the parent on the same pass.
                switch (state) {
                    case  9:
                        // All three attributes are in, so this element belongs to the parent and
                        // is handed back to it.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  0:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatInherit(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatName(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6:
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatUse(v);
                            state = 9;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                // Reached when the attribute the current state needs is not pending, or when state
                // is an intermediate one; the event then goes to the superclass handler.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * The cast cannot fail for a String, so the name is stored verbatim, without the
         * whitespace collapsing applied to the booleans.
         */
        private void eatName(java.lang.String value)
                throws SAXException {
            try {
                _Name = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Whitespace is collapsed before parsing, so " true " reads as true; has_Use is set only
         * after parseBoolean returns, so an exception leaves the flag as it was.
         */
        private void eatUse(java.lang.String value)
                throws SAXException {
            try {
                _Use = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Use = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same handling as eatUse, for the inherit attribute.
         */
        private void eatInherit(java.lang.String value)
                throws SAXException {
            try {
                _Inherit = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Inherit = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same attribute-draining loop as enterElement, so attributes still pending when the
         * element closes are consumed, and state 9 then reverts to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case  9:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  0:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatInherit(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatName(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6:
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatUse(v);
                            state = 9;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Entering the attribute due in the current state moves to its text-waiting state: 0 to 1,
         * 3 to 4, 6 to 7. Only that one name is accepted, so an attribute arriving out of order,
         * such as use while in state 0, goes to the superclass handler.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws SAXException {
            switch (state) {
                case  9:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  0:
                    if (("inherit" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case  3:
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    break;
                case  6:
                    if (("use" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5 and 8 mean an attribute's text has been eaten; leaving that same attribute
         * completes it and moves to the next waiting state, or to 9 after use.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case  8:
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case  5:
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  2:
                        if (("inherit" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  9:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  0:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatInherit(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatName(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6:
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatUse(v);
                            state = 9;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * In states 1, 4 and 7 the text is the current attribute's value and is eaten directly. In
         * the waiting states the pending attributes are drained first; if the needed one is
         * absent, the method returns and the text is not passed on.
         */
        public void handleText(java.lang.String value)
                throws SAXException {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  4:
                            eatName(value);
                            state = 5;
                            return;
                        case  7:
                            eatUse(value);
                            state = 8;
                            return;
                        case  9:
                            revertToParentFromText(value);
                            return;
                        case  1:
                            eatInherit(value);
                            state = 2;
                            return;
                        case  0:
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatInherit(v);
                                state = 3;
                                continue;
                            }
                            return;
                        case  3:
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatName(v);
                                state = 6;
                                continue;
                            }
                            return;
                        case  6:
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatUse(v);
                                state = 9;
                                continue;
                            }
                            return;
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised while handling the text, such as one from the
                // attribute lookup, is handed to handleUnexpectedTextException together with the
                // offending value.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
