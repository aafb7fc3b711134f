/*
 * Binds an element carrying two string attributes, id and originalId, to a plain Java object so
 * the xjc runtime can unmarshal, serialize and validate it. The two values sit in protected fields
 * shared by the accessors, the serializer and the inner Unmarshaller. Serialization writes both
 * fields as unqualified attributes, with no body and no namespace declarations. Reading runs the
 * inner Unmarshaller, whose state moves from id to originalId and then hands control back to the
 * parent handler, so id is always consumed before originalId is looked for.
 */
package com.seldatix.ir.common.setting.collection.impl;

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

/**
 * Implements the generated interface plus the runtime hooks that let the framework create an
 * unmarshaller for this object, serialize it and build a validator for it.
 */
public class ReferenceGroupTypeImpl implements com.seldatix.ir.common.setting.collection.ReferenceGroupType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected String _OriginalId;
    protected String _Id;
    /**
     * Set once in the static initializer to the JAXBVersion class and holds no data of its own.
     */
    public final static Class version;
    /**
     * Shared by every instance: built on the first createRawValidator call and reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.seldatix.ir.common.setting.collection.ReferenceGroupType.class;
    }

    public String getOriginalId() {
        return _OriginalId;
    }

    public void setOriginalId(String value) {
        _OriginalId = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ReferenceGroupTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes id before originalId. endAttribute follows each try block, so every attribute is
     * closed even when its text conversion fails and the failure is passed to Util.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "id");
        try {
            context.text(((String) _Id), "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "originalId");
        try {
            context.text(((String) _OriginalId), "OriginalId");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The schema fragment is deserialized only while the static cache is empty, then wrapped in a
     * fresh declaration for each caller.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    static {
        version = JAXBVersion.class;
    }

    /**
     * State machine that reads the two attributes in order:
     * states 0-2 handle the id attribute, 3-5 the originalId attribute,
     * and 6 hands control back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets parsing resume partway through: for example, startState 3 skips the id step and
         * looks only for originalId.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Exposes the enclosing object so the runtime can hand it to the parent once this element
         * is finished.
         */
        public Object owner() {
            return ReferenceGroupTypeImpl.this;
        }

        /**
         * Before a child element is processed, any attributes the context has not yet consumed are
         * pulled out in order. Trace with both attributes present: state 0 eats id and moves to 3,
         * the loop continues, state 3 eats originalId and moves to 6, and state 6 passes the
         * element to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            OUTER:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue OUTER;
                        }
                        // id is not in the attribute set, so the loop ends still in state 0 and
                        // the event falls through to the base class handler without advancing.
                        break OUTER;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue OUTER;
                        }
                        break OUTER;
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            // Reached only when a required attribute was absent or the state has no case here.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the attribute text in _Id unchanged. An exception here is reported through
         * handleParseConversionException rather than thrown to the caller.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Id = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _OriginalId = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same attribute-draining loop as enterElement, so an element that ends without
         * children still has both attributes read before state 6 returns control to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            OUTER:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue OUTER;
                        }
                        break OUTER;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue OUTER;
                        }
                        break OUTER;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that arrive as separate events. States 0 and 3 advance to the
         * in-attribute states 1 and 4 only for the expected name, which keeps id ahead of
         * originalId.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // == compares String references, so a match needs the caller to pass the same
                    // instances as these literals, such as interned names.
                    if (("id" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("originalId" == ___local)&&("" == ___uri)) {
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
         * States 2 and 5 close an attribute whose text was already read and move on to 3 and 6.
         * States 0 and 3 first try to eat an attribute still pending in the context.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            OUTER:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue OUTER;
                        }
                        break OUTER;
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break OUTER;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue OUTER;
                        }
                        break OUTER;
                    // Closing originalId completes the sequence, and every later event in state 6
                    // goes to the parent.
                    case  5 :
                        if (("originalId" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break OUTER;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In states 1 and 4, text is the value of the attribute that is currently open. In states
         * 0 and 3, the pending attribute is eaten first and the loop runs again with the new
         * state.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                OUTER:
                while (true) {
                    switch (state) {
                        case  0 :
                            int attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue OUTER;
                            }
                            // With no id attribute pending, text that arrives in state 0 is
                            // dropped and the state does not change.
                            return ;
                        // Inside the id attribute, the text is stored and the handler waits in
                        // state 2 for leaveAttribute.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "originalId");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue OUTER;
                            }
                            return ;
                        // Inside the originalId attribute, the text is stored and the handler
                        // waits in state 5 for leaveAttribute.
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
