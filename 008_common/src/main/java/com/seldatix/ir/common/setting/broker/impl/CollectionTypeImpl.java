/*
 * Holds a collection's id, ip, port and optional virtual flag and moves them to and from XML
 * attributes through the JAXB 1 runtime. The setters and the inner Unmarshaller fill the same
 * fields, and the has_ flags record whether port and virtual were ever given. When writing,
 * serializeAttributes emits collectionId, ip and port, and emits virtual only when it was set.
 * When reading, createUnmarshaller hands the runtime a state machine that consumes the four
 * attributes in a fixed order and then returns control to its parent handler. createRawValidator
 * lazily builds and caches a schema grammar used to validate instances.
 */
package com.seldatix.ir.common.setting.broker.impl;

import com.seldatix.ir.common.setting.broker.CollectionType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each interface is a role the runtime calls into: the typed accessors for callers, plus
 * unmarshalling, serialization and validation hooks that all work on the same five fields.
 */
public class CollectionTypeImpl implements CollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * True once virtual was set by setVirtual or parsed from XML; without it isVirtual falls back
     * to a default and serializeAttributes omits the attribute.
     */
    protected boolean has_Virtual;
    protected boolean _Virtual;
    protected String _Ip;
    /**
     * Marks that _Port holds a real value; an unset port reads as 0, and the serialize methods
     * report it as missing.
     */
    protected boolean has_Port;
    protected int _Port;
    protected String _CollectionId;
    /**
     * Fixed at class initialisation to the JAXBVersion class of this package, so a missing class
     * fails loading with NoClassDefFoundError.
     */
    public final static Class version;
    /**
     * Shared by all instances and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Caches for Class.forName lookups so each class name is resolved only once.
     */
    static Class jaxbVersionClass;
    static Class collectionTypeClass;

    static {
        Class c;
        if (jaxbVersionClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.broker.impl.JAXBVersion");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            jaxbVersionClass = c;
        } else {
            c = jaxbVersionClass;
        }
        version = c;
    }

    /**
     * Resolves the CollectionType interface by name on first use and stores it in
     * collectionTypeClass for later calls.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class c;
        if (collectionTypeClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.broker.CollectionType");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            collectionTypeClass = c;
        } else {
            c = collectionTypeClass;
        }
        return c;
    }

    public boolean isVirtual() {
        // When virtual was never set, the result comes from parsing the literal "false" through
        // the runtime's converter rather than from _Virtual.
        if (!has_Virtual) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _Virtual;
        }
    }

    /**
     * Sets the value of the virtual property.
     * 
     */
    public void setVirtual(boolean value) {
        this._Virtual = value;
        has_Virtual = true;
    }

    /**
     * Gets the value of the ip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIp() {
        return _Ip;
    }

    /**
     * Sets the value of the ip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIp(String value) {
        this._Ip = value;
    }

    /**
     * Gets the value of the port property.
     * 
     */
    public int getPort() {
        return _Port;
    }

    /**
     * Sets the value of the port property.
     * 
     */
    public void setPort(int value) {
        // Setting any port, including 0, marks the property as present, so the missing-port error
        // is no longer raised.
        this._Port = value;
        has_Port = true;
    }

    /**
     * Gets the value of the collectionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCollectionId() {
        return _CollectionId;
    }

    /**
     * Sets the value of the collectionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCollectionId(String value) {
        this._CollectionId = value;
    }

    /**
     * Each call returns a fresh handler in state 0 bound to this instance, so parsed values land
     * directly in its fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // No child content is written for this type; the only work is reporting an unset port.
        if (!has_Port) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Port"));
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The error is reported before the attributes are written, and port is still printed
        // afterwards from _Port, which is 0 when never set.
        if (!has_Port) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Port"));
        }
        // Conversion failures for each attribute go to handlePrintConversionException, so one bad
        // value does not stop the remaining attributes from being attempted.
        context.startAttribute("", "collectionId");
        try {
            context.text(_CollectionId, "CollectionId");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "ip");
        try {
            context.text(_Ip, "Ip");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "port");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printInt(_Port), "Port");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Virtual is optional: an instance never given a value gets no virtual attribute, leaving
        // readers to apply their own default.
        if (has_Virtual) {
            context.startAttribute("", "virtual");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Virtual), "Virtual");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (!has_Port) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Port"));
        }
    }

    /**
     * Same lazy lookup and cache as PRIMARY_INTERFACE_CLASS, sharing the collectionTypeClass
     * field.
     */
    public Class getPrimaryInterface() {
        Class c;
        if (collectionTypeClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.broker.CollectionType");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            collectionTypeClass = c;
        } else {
            c = collectionTypeClass;
        }
        return c;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once and reused; every call still wraps it in a new
        // REDocumentDeclaration so validators do not share verifier state.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine reading the collectionId, ip, port and optional virtual attributes in order.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a handler resume mid-sequence: it builds a normal handler and then overrides the
         * starting state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return CollectionTypeImpl.this;
        }

        /**
         * States 0, 3, 6 and 9 expect collectionId, ip, port and virtual; 1, 4, 7 and 10 wait for
         * that attribute's text; 2, 5, 8 and 11 wait for its end; 12 means done. Example:
         * collectionId="c1" port=" 80 " moves 0 to 3 after storing c1, then stops at 3 because ip
         * is absent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // The attribute is taken from the context's pending list and removed by
                        // eatAttribute, so a later lookup will not see it again.
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        // A required attribute that is absent leaves the loop and hands the event
                        // to the base handler.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "virtual");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 12;
                            continue;
                        }
                        // Virtual is optional, so its absence moves straight to the final state
                        // instead of falling through to the base handler.
                        state = 12;
                        continue;
                    case  12 :
                        // In the final state the event belongs to the enclosing content, so it is
                        // handed back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the attribute text exactly as given, with no whitespace collapsing, unlike port
         * and virtual.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _CollectionId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Ip = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so " true " yields true; has_Virtual is
                // set only after the parse succeeds.
                _Virtual = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Virtual = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                // Example: " 80 " collapses to "80" and parses to 80. Text such as "abc" throws
                // before has_Port is set, so the port stays missing and the exception goes to
                // handleParseConversionException.
                _Port = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Port = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Mirrors enterElement: pending attributes are consumed from the context first, and an
         * element end that arrives with required attributes still missing is handed to the base
         * handler.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "virtual");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Used when attributes arrive as separate events instead of through the pending list; a
         * match moves to the matching wait-for-text state.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared by reference, which relies on the runtime passing
                        // interned strings equal to these literals.
                        if (("collectionId" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                    case  3 :
                        if (("ip" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    case  6 :
                        if (("port" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        break;
                    case  9 :
                        if (("virtual" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return;
                        }
                        // Any attribute other than virtual in state 9 ends this type's attributes
                        // and is retried in state 12, which hands it to the parent.
                        state = 12;
                        continue;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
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
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // States 2, 5, 8 and 11 close an attribute whose text was just read and
                    // advance to the next expected attribute.
                    case  2 :
                        if (("collectionId" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("ip" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  8 :
                        if (("port" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "virtual");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  11 :
                        if (("virtual" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return;
                        }
                        break;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4, 7 and 10 is the value of the attribute just entered; text in states
         * 0, 3 and 6 with no pending attribute is ignored without error.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "collectionId");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            return;
                        case  1 :
                            // The text is stored, then the state moves to wait for the attribute's
                            // end event.
                            eatText1(value);
                            state = 2;
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "ip");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                            return;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return;
                        case  6 :
                            attIdx = context.getAttribute("", "port");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue;
                            }
                            return;
                        case  7 :
                            eatText4(value);
                            state = 8;
                            return;
                        case  9 :
                            attIdx = context.getAttribute("", "virtual");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        case  10 :
                            eatText3(value);
                            state = 11;
                            return;
                        case  12 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
