/*
 * Binds a reference-category XML element carrying two attributes, id and originalId, to an object
 * with two string fields. Writing goes through serializeAttributes, which emits id and then
 * originalId and no body content. Reading goes through the inner Unmarshaller that
 * createUnmarshaller returns: a state machine that fills the same two fields and then hands
 * control back to its parent handler. Its states mean: 0 waits for id, 1 and 2 are inside id, 3
 * waits for originalId, 4 and 5 are inside originalId, and 6 means both were read.
 * createRawValidator supplies a validation grammar, cached in a static field.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.ReferenceCategoryType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReferenceCategoryTypeImpl implements ReferenceCategoryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the originalId attribute. setOriginalId sets it, the unmarshaller fills it in states 3
     * to 5, and serializeAttributes writes it second.
     */
    protected String _OriginalId;
    /**
     * Holds the id attribute. setId sets it, the unmarshaller fills it in states 0 to 2, and
     * serializeAttributes writes it first.
     */
    protected String _Id;
    public final static Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Grammar shared by all instances; it stays null until the first createRawValidator call
     * builds it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface as getPrimaryInterface, but statically, so no instance is needed.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ReferenceCategoryType.class);
    }

    /**
     * 가져오기:  
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getOriginalId() {
        return _OriginalId;
    }

    /**
     * 지정:  
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setOriginalId(String value) {
        _OriginalId = value;
    }

    /**
     * 가져오기:  
     *       지시자 아이디  
     *     
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getId() {
        return _Id;
    }

    /**
     * 지정:  
     *       지시자 아이디  
     *     
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setId(String value) {
        _Id = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call builds a new handler bound to this instance, so unmarshalled values land in
        // this object's fields.
        return new ReferenceCategoryTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing, because the element's content is carried entirely by its two attributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The order here, id then originalId, matches the order in which the unmarshaller's states
        // consume them.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            // A failure converting the value goes to the runtime helper instead of propagating
            // from here, and endAttribute still runs afterwards, so the attribute is always
            // closed.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "originalId");
        try {
            // Unlike the id call above, which passes an empty string, this call passes a field
            // name as the second argument.
            context.text(_OriginalId, "OriginalId");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Writes no namespace declarations; both attributes are started with the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ReferenceCategoryType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is built only while the static field is null; later calls reuse it and just
        // wrap it in a new declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(""
            );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * An inner, non-static handler: it writes straight into the enclosing instance's fields and
     * reports that instance as its owner.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume the machine from a chosen state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ReferenceCategoryTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // An element event can arrive while id or originalId are still unread attributes of
            // the start tag. States 0 and 3 then take the attribute from the context, store it and
            // loop. For example, with id="a" originalId="b", state 0 stores a and moves to 3, then
            // stores b and moves to 6, and the same event is reverted to the parent.
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        // No originalId attribute is pending, so the event drops out of the loop
                        // to the superclass handler.
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the id text; any exception in the try goes to the parse-conversion handler
         * instead of propagating.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the originalId text, with the same exception routing as eatText1.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _OriginalId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Uses the same eager attribute path as enterElement. An end tag reached while
            // attributes are still pending therefore completes the machine before the parent takes
            // over.
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only two events open a value state: id in state 0 moves to 1, and originalId in
            // state 3 moves to 4. In states 1, 2, 4 and 5, or for any other name, the event goes
            // to the superclass handler.
            switch (state) {
                case  1 :
                    if (true) {
                        break;
                    }
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  4 :
                    if (true) {
                        break;
                    }
                case  5 :
                    if (true) {
                        break;
                    }
                case  2 :
                    if (true) {
                        break;
                    }
                case  3 :
                    if (("originalId" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    break;
                case  0 :
                    if (("id" == ___local)&&("" == ___uri)) {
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
            // Closes an attribute after its text: state 2 on id moves to 3, and state 5 on
            // originalId moves to 6. States 0 and 3 also try the eager attribute path, as the
            // element events do.
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  5 :
                        if (("originalId" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final String value)
            throws SAXException
        {
            // Text in state 1 or 4 is an attribute value: it is stored, and the state advances to
            // 2 or 5. In state 6 the text belongs to the parent and is passed back. In states 0
            // and 3, pending attributes are consumed first.
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  1:
                            eatText1(value);
                            state = 2;
                            return;
                        case  6:
                            revertToParentFromText(value);
                            return;
                        case  4:
                            eatText2(value);
                            state = 5;
                            return;
                        case  3:
                            attIdx = context.getAttribute("", "originalId");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                            break;
                        case  0:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            break;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
