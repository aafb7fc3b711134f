/*
 * Holds a schema field's id string and an optional boolean idField flag, and moves both to and
 * from XML attributes through the xjc runtime. Serializing writes the two values as attributes of
 * the enclosing element and writes no body content. The inner Unmarshaller reads them back with a
 * small state machine driven by SAX-style callbacks. It takes the id attribute first, then the
 * optional idField attribute, and then hands control back to its parent handler. The setter, the
 * serializer and the parser all share the has_IdField flag, so an unset flag stays absent in XML
 * and reads back as false.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.SchemaFieldIdType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.WhiteSpaceProcessor;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SchemaFieldIdTypeImpl implements com.seldatix.ir.common.setting.collection.SchemaFieldIdType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Becomes true once idField is set by the setter or parsed from XML. Until then isIdField
     * reports the default and serializeAttributes leaves the attribute out.
     */
    protected boolean has_IdField;
    /**
     * Meaningful only while has_IdField is true.
     */
    protected boolean _IdField;
    protected String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * One grammar is shared by all instances; it is built on the first createRawValidator call and
     * reused afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {return (SchemaFieldIdType.class);}

    /**
     * When the flag was never set, returns the default by parsing the literal false through
     * DatatypeConverter instead of returning a constant. Otherwise returns the stored value.
     */
    public boolean isIdField() {
        if (!has_IdField) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _IdField;
        }
    }

    /**
     * Any value, false included, marks the flag as present, so it will be serialized.
     */
    public void setIdField(boolean value) {
        _IdField = value;
        has_IdField = true;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes no child content, because both values travel as attributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // id is always written, while idField depends on has_IdField. Conversion failures go to
        // Util's handler instead of propagating.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Example: a new object given only setId("a") serializes just id="a"; after
        // setIdField(false) it also gets idField="false".
        if (has_IdField) {
            context.startAttribute("", "idField");
            try {
                context.text(DatatypeConverter.printBoolean(_IdField), "IdField");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (SchemaFieldIdType.class);
    }

    /**
     * Builds the grammar once and wraps it in a new declaration on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 expects id; 1 is inside id and waits for its text; 2 waits for the end of id; 3
     * checks for the optional idField; 4 is inside idField and waits for its text; 5 waits for its
     * end; 6 is finished and passes events back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets parsing start partway through the sequence, for example at state 3 to skip the id
         * step.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return SchemaFieldIdTypeImpl.this;
        }

        /**
         * Reads the current element's attributes straight from the context. In state 0 it consumes
         * id and moves to 3; in state 3 it consumes idField if present and moves to 6; state 6
         * forwards the element start to the parent. Example: <x id="a"> goes 0 → 3 → 6 in a single
         * call. If id is missing in state 0, the event goes to the superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  3 :
                        // idField is optional, so when it is absent the machine still advances to
                        // 6.
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Collapses whitespace before parsing, so " true " reads as true. A parse failure goes to
         * handleParseConversionException and leaves has_IdField unchanged.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _IdField = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_IdField = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the id exactly as given, with no whitespace processing.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Repeats the attribute-reading steps of enterElement. An element that ends with no child
         * events therefore still records its attributes before the end is passed to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  3 :
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attributes that arrive as separate events instead of being read from the
         * context. A matching name moves to the in-attribute state, and handleText then reads the
         * value. Names are compared with ==, so a match depends on receiving the same String
         * instances as these literals. In state 3, any other attribute means idField is absent, so
         * the machine moves to 6 and dispatches the event again.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        if (("idField" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 2 and 5 close the attribute whose text was just read. States 0 and 3 first read
         * attributes still held in the context, as enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        break;
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("idField" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * In state 1 or 4, the text is the value of the attribute just entered. In states 0 and 3,
         * attributes still held in the context are read first. Text is dropped in any state not
         * listed, and in state 0 when there is no id attribute. A RuntimeException from these
         * steps is passed, with the text, to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                eatText2(context.eatAttribute(attIdx));
                                state = 3;
                                continue;
                            }
                            return ;
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "idField");
                            if (attIdx >= 0) {
                                eatText1(context.eatAttribute(attIdx));
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
