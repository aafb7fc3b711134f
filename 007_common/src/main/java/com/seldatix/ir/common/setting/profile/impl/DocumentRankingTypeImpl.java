/*
 * Holds two required boolean settings, inherit and use, and maps them to and from XML attributes
 * of those names through the JAXB runtime. The setters store a value and mark it present.
 * Serialization reports any value never set as a missing-object error, then writes both attributes
 * with DatatypeConverter. The inner Unmarshaller is a state machine driven by SAX-style callbacks:
 * it reads inherit first and use second, either by taking them from the element's pending
 * attribute list or by receiving attribute events and their text, and once both are read it
 * returns control to the parent handler. createRawValidator wraps a statically cached schema
 * grammar in a new validator.
 */
package com.seldatix.ir.common.setting.profile.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

public class DocumentRankingTypeImpl implements com.seldatix.ir.common.setting.profile.DocumentRankingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Presence flag for inherit, set by setInherit or by a successful parse. Serialization uses it
     * to tell a value that was never set apart from an explicit false.
     */
    protected boolean has_Inherit;
    protected boolean _Inherit;
    /**
     * Presence flag for use, kept the same way as has_Inherit.
     */
    protected boolean has_Use;
    protected boolean _Use;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class);

    public boolean isInherit() {
        return _Inherit;
    }

    /**
     * Marks the value present as well as storing it, so serialization stops reporting inherit as
     * missing. Nothing here clears the flag again.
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
     * Each call builds a new handler bound to this instance, so parsed values go straight into
     * this object's fields.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new DocumentRankingTypeImpl.Unmarshaller(context);
    }

    /**
     * The type has no child content, so the body pass only repeats the presence checks.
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

    /**
     * Writes inherit before use, each as the text printBoolean produces. The presence check does
     * not skip the write: if reportError returns, the field's current value is printed, which is
     * false when it was never set.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_Inherit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Use"));
        }
        context.startAttribute("", "inherit");
        // A conversion failure goes to handlePrintConversionException instead of propagating, and
        // endAttribute still runs, so the attribute is always closed.
        try {
            context.text(DatatypeConverter.printBoolean(_Inherit), "Inherit");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "use");
        try {
            context.text(DatatypeConverter.printBoolean(_Use), "Use");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Both attributes are in the empty namespace, so no URIs are declared and only the presence
     * checks run.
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

    /**
     * Returns the public interface this class implements, so the runtime can map the instance back
     * to its declared type.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.profile.DocumentRankingType.class);
    }


    /**
     * States: 0 expects inherit, 1 waits for the inherit text, 2 waits for the end of inherit, 3
     * expects use, 4 waits for the use text, 5 waits for the end of use, and 6 means both are
     * read. In state 6 every event is passed to the parent.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume parsing at a given state instead of the constructor's default.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DocumentRankingTypeImpl.this;
        }

        /**
         * A child element can start while this element's attributes are still pending. The loop
         * takes them from the list in order, then hands the event to the parent. For example, with
         * inherit="true" use="false": state 0 eats inherit and moves to 3, state 3 eats use and
         * moves to 6, and state 6 reverts. If an expected attribute is absent, the event goes to
         * super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // continue LOOP re-dispatches on the new state, so a single callback can consume both
            // attributes.
            LOOP: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                    case  3 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue LOOP;
                        }
                        break LOOP;
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default :
                        break LOOP;
                }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Writes use. The value is whitespace-collapsed before parseBoolean. has_Use is set only
         * after parsing returns, so if parsing throws, the flag stays false and the error goes to
         * handleParseConversionException.
         */
        private void eatText1(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Use = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Use = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Writes inherit, with the same collapse, parse and flag rule as eatText1.
         */
        private void eatText2(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Inherit = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Inherit = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles the end of this element the same way as enterElement. Pending attributes are
         * drained in order before the end event is handed to the parent in state 6.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            LOOP: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                    case  3 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue LOOP;
                        }
                        break LOOP;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default :
                        break LOOP;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Called when attributes are delivered as events. Only inherit is accepted in state 0 and
         * only use in state 3, which moves to 1 or 4 to await the text. Any other name, or use
         * arriving first, falls through to super.enterAttribute.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    if (("inherit" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("use" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute: 2 moves to 3 after inherit, and 5 moves to 6 after use, but only
         * when the name matches. States 0 and 3 drain pending attributes just as the element
         * callbacks do.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            LOOP: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue LOOP;
                        }
                        break LOOP;
                    case  2 :
                        if (("inherit" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break LOOP;
                    case  3 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue LOOP;
                        }
                        break LOOP;
                    case  5 :
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break LOOP;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default :
                        break LOOP;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In states 1 and 4 the text is the attribute value, parsed by eatText2 or eatText1. In
         * states 0 and 3 pending attributes are drained first. In state 6 the text goes to the
         * parent, and in any other state it is ignored. A RuntimeException is passed with the text
         * to handleUnexpectedTextException.
         */
        public void handleText(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                LOOP:
                while (true) {
                    switch (state) {
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                                continue LOOP;
                            }
                            // Unlike the element callbacks, text arriving when no inherit
                            // attribute is pending is dropped, not passed to the base class.
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                                continue LOOP;
                            }
                            return ;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        default :
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * The grammar is shared by all instances. It is built on the first createRawValidator call and
     * reused after that.
     */
    private static Grammar schemaFragment;
    static private Class primaryInterfaceClass;
    /**
     * Loads the interface by name on first use and caches it. A ClassNotFoundException is rethrown
     * as NoClassDefFoundError, so callers need not handle a checked exception.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.profile.DocumentRankingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    /**
     * Each call returns a new REDocumentDeclaration over the one cached grammar, so validators do
     * not share state with each other.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

}
