/*
 * Maps a stopword setting with two required boolean attributes, inherit and use, to and from XML.
 * Each attribute value is stored in a field paired with a has-flag. Callers set that flag through
 * the setters, and the inner Unmarshaller sets it while reading. The serialize methods write both
 * attributes and report an error for any value whose flag is still false. Reading is driven by the
 * inner Unmarshaller, a numbered state machine: it fills inherit first, then use, and then hands
 * control back to the parent handler.
 */
package com.seldatix.ir.common.setting.profile.impl;

import com.seldatix.ir.common.setting.profile.StopwordType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds its state in protected fields that the inner Unmarshaller writes directly through
 * StopwordTypeImpl.this, so reads and the public setters update the same fields.
 */
public class StopwordTypeImpl implements StopwordType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Becomes true once inherit has been given, by setInherit or by a successful parse. Nothing
     * ever clears it. While it is false, each serialize method reports a missing-value error for
     * Inherit.
     */
    protected boolean has_Inherit;
    /**
     * Defaults to false until set, and serializeAttributes writes this default even when
     * has_Inherit is false.
     */
    protected boolean _Inherit;
    /**
     * Same role as has_Inherit, but for the use attribute and _Use.
     */
    protected boolean has_Use;
    protected boolean _Use;
    /**
     * Class identifying the JAXB version these generated classes belong to.
     */
    public final static Class version = (com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class);
    /**
     * Shared by all instances and built on the first createRawValidator call, so later validators
     * reuse the same grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Cache shared by PRIMARY_INTERFACE_CLASS and getPrimaryInterface; whichever runs first loads
     * the class by name.
     */
    static Class primaryInterfaceClass;

    /**
     * Loads the StopwordType interface by name on first use and then returns the cached Class. A
     * missing class is rethrown as NoClassDefFoundError, an Error, so callers need no
     * checked-exception handling.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.profile.StopwordType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    public boolean isInherit() {
        return _Inherit;
    }

    /**
     * Besides storing the value, marks it as present, so later serialization no longer reports
     * Inherit as missing, even when the value is false.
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
     * Each call returns a fresh handler bound to this instance, so parsed values land in this
     * object's fields rather than a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new StopwordTypeImpl.Unmarshaller(context);
    }

    /**
     * The type carries only attributes, so the body writes no content and just checks for missing
     * values. All three serialize passes repeat the same check, so one unset value can be reported
     * up to three times.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
    }

    /**
     * After reporting any missing values it still emits both attributes, in the order inherit then
     * use. For example, with only setUse(true) called, it reports Inherit missing and writes
     * inherit="false" use="true".
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
        {
            context.startAttribute("", "inherit");
            try {
                // A failure to print the value is passed to the conversion handler instead of
                // thrown, so the attribute is still closed by endAttribute below.
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Inherit), "Inherit");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        {
            context.startAttribute("", "use");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Use), "Use");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Both attributes are in the empty namespace, so no namespace URI has to be declared here;
     * only the missing-value checks run.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
    }

    public Class getPrimaryInterface() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.profile.StopwordType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    /**
     * Builds the schema grammar once into the static field and wraps it in a new declaration on
     * every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine: 0-2 read the "inherit" attribute, 3-5 read the "use" attribute, 6 hands back to the parent.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a handler resume at a given state; state is assigned after the public constructor
         * has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return StopwordTypeImpl.this;
        }

        /**
         * Covers attributes that arrive with the element rather than as separate attribute events.
         * It pulls them from the context in order. With inherit="true" use="false", state 0 eats
         * inherit and moves to 3, then eats use and moves to 6, and the loop continues until state
         * 6 reverts to the parent. If an attribute is absent, the loop breaks and the event goes
         * to the superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            {
                int idx;
                while (true) {
                    switch (state) {
                        case  0 :
                            idx = context.getAttribute("", "inherit");
                            if (idx>=0) {
                                String tmpAtVal = context.eatAttribute(idx);
                                eatText1(tmpAtVal);
                                state = 3;
                                continue;
                            }
                            break;
                        case  3 :
                            idx = context.getAttribute("", "use");
                            if (idx>=0) {
                                String tmpAtVal = context.eatAttribute(idx);
                                eatText2(tmpAtVal);
                                state = 6;
                                continue;
                            }
                            break;
                        case  6 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                    }
                    break;
                }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Parses inherit from text coming from either source, an eaten attribute or a text event.
         */
        private void eatText1(String value) throws SAXException {
            try {
                // Collapses whitespace before parsing, so " true " is read as "true". If parsing
                // throws, has_Inherit is not set, and the value still counts as missing on
                // serialization.
                StopwordTypeImpl.this._Inherit = javax.xml.bind.DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                StopwordTypeImpl.this.has_Inherit = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but fills _Use and has_Use.
         */
        private void eatText2(String value) throws SAXException {
            try {
                StopwordTypeImpl.this._Use = javax.xml.bind.DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                StopwordTypeImpl.this.has_Use = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Follows the same catch-up steps as enterElement, so attributes still pending when the
         * element closes are consumed before control returns to the parent at state 6.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            {
                int idx;
                while (true) {
                    switch (state) {
                        case  0 :
                            idx = context.getAttribute("", "inherit");
                            if ((idx>=0)) {
                                String tmpAtVal = context.eatAttribute(idx);
                                eatText1(tmpAtVal);
                                state = 3;
                                continue;
                            }
                            break;
                        case  3 :
                            idx = context.getAttribute("", "use");
                            if ((idx>=0)) {
                                String tmpAtVal = context.eatAttribute(idx);
                                eatText2(tmpAtVal);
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
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles explicit attribute events. The attributes are accepted only in a fixed order:
         * inherit is matched only in state 0 and use only in state 3. A use event arriving in
         * state 0 therefore falls through to the superclass. In states 2 and 5 the awaited
         * attribute end has not come yet, so any new attribute also goes to the superclass.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if ("inherit" == ___local && "" == ___uri) {
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    if ("use" == ___local && "" == ___uri) {
                        state = 4;
                        return;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  5 :
                    break;
                case  2 :
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an explicit attribute. State 2 moves to 3 and state 5 moves to 6, and only when
         * the closing name matches. In states 0 and 3 it first consumes any pending attributes
         * from the context, as enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            {
                int idx;
                while (true) {
                    switch (state) {
                        case  2 :
                            if ("inherit" == ___local && "" == ___uri) {
                                state = 3;
                                return;
                            }
                            break;
                        case  5 :
                            if ("use" == ___local && "" == ___uri) {
                                state = 6;
                                return;
                            }
                            break;
                        case  0 :
                            idx = context.getAttribute("", "inherit");
                            if ((idx>=0)) {
                                String tmpAtVal = context.eatAttribute(idx);
                                eatText1(tmpAtVal);
                                state = 3;
                                continue;
                            }
                            break;
                        case  3 :
                            idx = context.getAttribute("", "use");
                            if ((idx>=0)) {
                                String tmpAtVal = context.eatAttribute(idx);
                                eatText2(tmpAtVal);
                                state = 6;
                                continue;
                            }
                            break;
                        case  6 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                    }
                    break;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In states 1 and 4 the text is the value of the attribute that is currently open. That
         * text is parsed, and the state advances to 2 or 5 to wait for the attribute's end. In the
         * other states, pending attributes are consumed first, or the text is reverted to the
         * parent at state 6.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int idx;
                while (true) {
                    switch (state) {
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return;
                        case  0 :
                            idx = context.getAttribute("", "inherit");
                            if ((idx>=0)) {
                                String tmpAtVal = context.eatAttribute(idx);
                                eatText1(tmpAtVal);
                                state = 3;
                                continue;
                            }
                            break;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return;
                        case  3 :
                            idx = context.getAttribute("", "use");
                            if ((idx>=0)) {
                                String tmpAtVal = context.eatAttribute(idx);
                                eatText2(tmpAtVal);
                                state = 6;
                                continue;
                            }
                            break;
                        case  6 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while handling text is routed to the unexpected-text
                // handler together with the offending value, instead of escaping the handler.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
