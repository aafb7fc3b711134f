/*
 * Maps one XML element, logLevel in the empty namespace, whose content is a single string, to and
 * from a Java object through the JAXB reference-implementation runtime. The outer object holds
 * that string, and serializeBody writes it back out as the element. createUnmarshaller returns an
 * inner Unmarshaller bound to the same object; parsing callbacks drive it as a state machine that
 * fills the value field. createRawValidator supplies a grammar for validation, cached in a static
 * field that all instances share.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.LogLevel;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LogLevelImpl
    implements LogLevel, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Raw text content of the element, stored without conversion. It is null until setValue, the
     * one-argument constructor or unmarshalling assigns it.
     */
    protected String _Value;
    public final static Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "logLevel";
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public LogLevelImpl() {
    }

    public LogLevelImpl(String _value) {
        _Value = _value;
    }

    /**
     * The handler is an inner class, so text it reads lands in this instance's _Value and not in a
     * new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.LogLevelImpl.Unmarshaller(context);
    }

    /**
     * Start tag, end of namespace declarations, end of attributes, then content: each step closes
     * a phase before the next opens. Errors while printing the text go to
     * Util.handlePrintConversionException instead of propagating directly.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "logLevel");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Value, "Value");
        } catch (Exception _x) {
            Util.handlePrintConversionException(this, _x, context);
        }
        context.endElement();
    }

    /**
     * The element has no attributes and declares no namespaces, so this and serializeURIs write
     * nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.dbwatcher.LogLevel.class);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.dbwatcher.LogLevel.class);
    }

    /**
     * The grammar is built on the first call and kept in the static field, so later calls reuse
     * it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // States: 0 = before <logLevel>, 1 = inside, awaiting text, 2 = text read, 3 = done
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler in a given state instead of the initial 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing LogLevelImpl as the object this handler fills.
         */
        public Object owner() {
            return LogLevelImpl.this;
        }

        /**
         * In state 0, the matching start tag pushes its attributes and moves to 1. In state 3 the
         * element is finished, so the event goes back to the parent handler. Every other case goes
         * to the base class. Names are compared by reference, so the context must pass interned
         * strings.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        if (((("logLevel" == ___local)&&("" == ___uri))||(("" == ___uri)&&("logLevel" == ___local)))) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                }
                switch (state) {
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (false );
        }

        /**
         * Only state 2 accepts the closing tag; it pops the attributes pushed on entry. Trace for
         * a logLevel element holding DEBUG: enter 0→1, text 1→2 with _Value "DEBUG", leave 2→3. An
         * empty element is still in state 1 here and goes to the base class.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if (((("logLevel" == ___local)&&("" == ___uri))||(("" == ___uri)&&("logLevel" == ___local)))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are handed back to the parent only in state 3; otherwise the base class
         * handles them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 0 or 2 matches no case and is not stored. So after the first text call,
         * later text for the same element does not change _Value.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                do {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                    }
                } while(false);
            } catch (RuntimeException e) {
                // A RuntimeException while handling text is passed to the context's
                // unexpected-text handling instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Copies the string as it is; any exception goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
