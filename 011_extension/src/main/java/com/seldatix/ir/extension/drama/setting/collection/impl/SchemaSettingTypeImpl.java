/*
 * Maps an element with two unqualified attributes, description and id, onto two String fields for
 * the JAXB runtime. serializeAttributes writes both fields as attributes, description first, and
 * the body and namespace hooks emit nothing. The inner Unmarshaller fills the same fields from
 * parse events, using an integer state that moves from description to id and then hands control
 * back to the parent handler. createRawValidator builds one grammar on first use, keeps it in a
 * static field and wraps it in a new validator on every call.
 */
package com.seldatix.ir.extension.drama.setting.collection.impl;

import com.seldatix.ir.extension.drama.setting.collection.SchemaSettingType;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SchemaSettingTypeImpl implements SchemaSettingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Value of the description attribute; stays null until a setter or the unmarshaller assigns
     * it.
     */
    protected String _Description;
    /**
     * Value of the id attribute; filled the same way as _Description.
     */
    protected String _Id;
    public final static java.lang.Class version = (JAXBVersion.class);

    /**
     * Shared by all instances and set by the first createRawValidator call, so later calls reuse
     * the same grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment = null;

    /**
     * Returns the same class as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return SchemaSettingType.class;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call gets a new state machine tied to this instance, so parse events write straight
     * into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
            throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Attributes are written in the empty namespace, description before id, which is the order
        // the Unmarshaller expects them in.
        context.startAttribute("", "description");
        try {
            // The second argument names the property, so a failure can be reported against the
            // right field.
            context.text(((String) _Description), "Description");
        } catch (Exception e) {
            // A failed conversion is reported, but endAttribute still runs afterwards, so each
            // startAttribute stays paired with an endAttribute.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "id");
        try {
            context.text(((String) _Id), "Id");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
            throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (SchemaSettingType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is built only when the static cache is still empty.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // A new validator is made on each call, but all of them share the cached grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that reads the description and id attributes.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume the machine at a chosen state instead of the start.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            // The outer instance is the object that receives the parsed values.
            return SchemaSettingTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // After an attribute is consumed the loop runs again, so the same event is checked in
            // the new state. For example, in state 0 with both attributes present, description is
            // eaten and the state becomes 3, then id is eaten and the state becomes 6, and the
            // event is passed to the parent.
            while (true) {
                switch (state) {
                    case  6 : {
                        {
                        }
                        // State 6 means both attributes are done, so the event belongs to the
                        // enclosing content and control goes back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    case  0 : {
                        {
                            // getAttribute gives a negative index when the attribute is absent.
                            // eatAttribute removes the attribute, so it is not matched a second
                            // time.
                            int ai = context.getAttribute("", "description");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                        }
                        // With no description attribute, the loop breaks and super.enterElement
                        // deals with the unexpected event.
                        break;
                    }
                    case  3 : {
                        {
                            int ai = context.getAttribute("", "id");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Reached only when no case matched or an attribute was missing.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the description text. Any exception goes to handleParseConversionException
         * instead of ending the parse.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Description = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but for the id field.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Id = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Uses the same attribute-eating steps as enterElement, so an element that ends with
            // no child content still gets its attributes read before control returns to the
            // parent.
            while (true) {
                switch (state) {
                    case  6 : {
                        {
                        }
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    case  0 : {
                        {
                            int ai = context.getAttribute("", "description");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                        }
                        break;
                    }
                    case  3 : {
                        {
                            int ai = context.getAttribute("", "id");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes delivered as separate events rather than read from the element's
         * attribute list: description moves state 0 to 1, and id moves state 3 to 4.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  6 : {
                        {
                        }
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    case  0 : {
                        // The == check compares references, so it matches only when the runtime
                        // passes the very same String instances as these literals.
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    }
                    case  3 : {
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    }
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Closing an attribute completes its step: state 2 becomes 3 after description and
            // state 5 becomes 6 after id. States 0 and 3 try the attribute list first, as in
            // enterElement.
            while (true) {
                switch (state) {
                    case  6 : {
                        {
                        }
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    case  0 : {
                        {
                            int ai = context.getAttribute("", "description");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                        }
                        break;
                    }
                    case  2 : {
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    }
                    case  5 : {
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    }
                    case  3 : {
                        {
                            int ai = context.getAttribute("", "id");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in states 1 and 4 is the value of the attribute that is currently open. For
                // the sequence enterAttribute description, text, leaveAttribute, enterAttribute
                // id, text, leaveAttribute, the state goes 0, 1, 2, 3, 4, 5, 6.
                while (true) {
                    switch (state) {
                        case  4 : {
                            // Stores the id value and waits in state 5 for the matching
                            // leaveAttribute.
                            eatText2(value);
                            state = 5;
                            return ;
                        }
                        case  6 : {
                            {
                            }
                            revertToParentFromText(value);
                            return ;
                        }
                        case  0 : {
                            {
                                int ai = context.getAttribute("", "description");
                                if (ai >= 0) {
                                    String v = context.eatAttribute(ai);
                                    eatText1(v);
                                    state = 3;
                                    continue;
                                }
                            }
                            break;
                        }
                        case  3 : {
                            {
                                int ai = context.getAttribute("", "id");
                                if (ai >= 0) {
                                    String v = context.eatAttribute(ai);
                                    eatText2(v);
                                    state = 6;
                                    continue;
                                }
                            }
                            break;
                        }
                        case  1 : {
                            // Stores the description value and waits in state 2 for its
                            // leaveAttribute.
                            eatText1(value);
                            state = 2;
                            return ;
                        }
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text is reported together with the
                // text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
