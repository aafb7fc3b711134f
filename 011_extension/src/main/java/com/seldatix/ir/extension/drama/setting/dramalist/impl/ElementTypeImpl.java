/*
 * Holds a single string id and maps it to and from an "id" attribute. It writes no element or
 * content of its own, so an enclosing element such as ElementImpl supplies the tag. The nested
 * handler fills the id in one of two ways. Either it gets separate attribute events
 * (enterAttribute, text, leaveAttribute), or it takes the value straight from the context's pushed
 * attributes when some other event comes first. Both paths end in state 3, where every event is
 * handed back to the parent handler.
 */
package com.seldatix.ir.extension.drama.setting.dramalist.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;

public class ElementTypeImpl implements com.seldatix.ir.extension.drama.setting.dramalist.ElementType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Backing field for the id, shared by the accessors, serializeAttributes and the
     * unmarshaller's eatText1. It is null until something sets it.
     */
    protected java.lang.String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.extension.drama.setting.dramalist.impl.JAXBVersion.class);

    public java.lang.String getId() {
        return _Id;
    }

    /**
     * Stores the value exactly as given, with no check.
     */
    public void setId(java.lang.String value) {
        _Id = value;
    }

    /**
     * The handler is bound to this instance, so unmarshalled values land in this object's field.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes no content, because this type consists only of its id attribute.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startAttribute("", "id");
        // A failure to print the id is reported through handlePrintConversionException instead of
        // propagating as is. If that call returns normally, endAttribute still closes the
        // attribute.
        try {
            context.text(((java.lang.String) _Id), "Id");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.seldatix.ir.extension.drama.setting.dramalist.ElementType.class;
    }

    private static Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.seldatix.ir.extension.drama.setting.dramalist.ElementType.class;
    }

    /**
     * This class keeps its own static grammar cache, separate from ElementImpl's, because private
     * static fields are not inherited.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
              ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that rebuilds this object from SAX events.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the handler at a chosen state after the public constructor has run.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance. When ElementImpl spawns this handler, that instance is
         * the ElementImpl itself, so the id is stored there.
         */
        public Object owner() {
            return com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            java.lang.String action0_attValue;
            int action0_attIdx;
            // The loop lets a state change take effect on the same event in the next pass.
            while (true) {
                switch (state) {
                    // State 0 means no attribute event has been seen yet. If the context holds an
                    // unread "id" attribute, its value is stored, the state becomes 3 and the loop
                    // hands this same event to the parent. Otherwise the event falls to the base
                    // class.
                    case  0 :
                        action0_attIdx = context.getAttribute("", "id");
                        if (action0_attIdx >= 0) {
                            action0_attValue = context.eatAttribute(action0_attIdx);
                            eatText1(action0_attValue);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The one place where an unmarshalled id is stored. Any exception during the store goes to
         * handleParseConversionException instead of escaping.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Id = ((java.lang.String)(value));
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String action2_attValue;
            int action2_attIdx;
            while (true) {
                switch (state) {
                    // Same pickup as in enterElement, covering an id still pending when an end tag
                    // arrives.
                    case  0 :
                        action2_attIdx = context.getAttribute("", "id");
                        if (action2_attIdx >= 0) {
                            action2_attValue = context.eatAttribute(action2_attIdx);
                            eatText1(action2_attValue);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                // The attribute arrives as separate events, so the handler waits in state 1 for
                // its text.
                case  0 :
                    if ((("id" == ___local)&&("" == ___uri))) {
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String action1_attValue;
            int action1_attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        action1_attIdx = context.getAttribute("", "id");
                        if (action1_attIdx >= 0) {
                            action1_attValue = context.eatAttribute(action1_attIdx);
                            eatText1(action1_attValue);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // State 2 means the value has been read. The matching leaveAttribute completes
                    // the attribute and this handler is done.
                    case  2 :
                        if ((("id" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            java.lang.String action0_attValue;
            int action0_attIdx;
            try {
                while (true) {
                    switch (state) {
                        // With no pending id, text in state 0 is ignored rather than reported.
                        case  0 :
                            action0_attIdx = context.getAttribute("", "id");
                            if (action0_attIdx >= 0) {
                                action0_attValue = context.eatAttribute(action0_attIdx);
                                eatText1(action0_attValue);
                                state = 3;
                                continue;
                            }
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        // In state 1 the text is the attribute value. Example: the events
                        // enterAttribute id, text "a1", leaveAttribute id move through states 0,
                        // 1, 2 and 3 and leave _Id as "a1".
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime exceptions raised while handling text are reported together with the
                // offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
