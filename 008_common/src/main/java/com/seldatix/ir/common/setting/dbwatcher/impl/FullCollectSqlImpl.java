/*
 * Binds an XML element named fullCollectSql, in no namespace, to one string value, so it can be
 * written out, read back in and validated. serializeBody writes the element with _Value as its
 * text. The inner Unmarshaller is a state machine fed by SAX-style events. State 0 waits for the
 * start tag, 1 takes the text, 2 waits for the end tag, and 3 returns every later event to the
 * parent handler. createRawValidator builds its grammar on first use and keeps it in a static
 * field.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.FullCollectSql;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 전체색인 SQL
 * 
 */
public class FullCollectSqlImpl implements FullCollectSql, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Text content of the element; stays null until a constructor, setValue or unmarshalling sets
     * it.
     */
    protected String _Value;
    public final static Class version = JAXBVersion.class;
    /**
     * Shared by all instances; built on the first createRawValidator call and reused after that.
     */
    private static Grammar schemaFragment;

    public FullCollectSqlImpl() {
        super();
    }

    public FullCollectSqlImpl(String value) {
        super();
        this._Value = value;
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return FullCollectSql.class;
    }

    /**
     * The empty namespace and the local name below must match the literals the unmarshaller
     * compares against and the ones serializeBody writes.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "fullCollectSql";
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FullCollectSqlImpl.Unmarshaller(context);
    }

    /**
     * Namespace declarations and attributes are closed at once because this element carries
     * neither. A conversion failure in text() goes to Util.handlePrintConversionException, and the
     * end tag is still written afterwards.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "fullCollectSql");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because the element has no attributes or namespace URIs of its own.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer target)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Every call returns a new declaration object, but they all wrap the same cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (FullCollectSqlImpl.schemaFragment == null) {
            FullCollectSqlImpl.schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(FullCollectSqlImpl.schemaFragment);
    }

    /**
     * owner() returns the enclosing instance, so text read by this handler lands in that object's
     * _Value.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of the base class's starting
         * state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return FullCollectSqlImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The == checks compare string references, so they match only when the event
                    // strings are the same objects as these literals.
                    if (("fullCollectSql" == ___local)&&("" == ___uri)) {
                        // Pushed here and popped at the matching end tag in leaveElement, so the
                        // attribute stack stays balanced.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    // State 3 means this element is finished, so the next sibling's start tag
                    // belongs to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            // Any event not matched above goes to the base class's handling of unexpected events.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // If the element had no text event, state is still 1 here, so its end tag
                    // falls through to the base class.
                    if (("fullCollectSql" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        // Only the first text event is kept. Text arriving in state 0 or 2 matches
                        // no case and is dropped.
                        eatText1(value);
                        state = 2;
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (RuntimeException e) {
                // Runtime failures while taking text are reported through the base class instead
                // of escaping the SAX callback.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // The raw string is stored unconverted, since the bound type is already String.
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
