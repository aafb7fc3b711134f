/*
 * Binds an XML element named body, with no namespace and one text value, to a Java object:
 * serializeBody writes the element out, and the inner Unmarshaller fills _Value back in from SAX
 * events. The unmarshaller moves through states 0 to 3. It waits for the body start tag, takes the
 * first text chunk into the enclosing object's _Value, and waits for the end tag. After that it
 * hands any further event back to its parent handler. Validation uses a grammar that
 * createRawValidator builds once and keeps in a static field shared by every instance.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.Body;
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

public class BodyImpl
    implements Body, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the element's only content. The Unmarshaller writes it through the enclosing instance,
     * and serializeBody reads it.
     */
    protected
        String _Value;
    public final static Class version = com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class;
    /**
     * Built on the first createRawValidator call and reused by all later calls on any instance.
     */
    private static Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return Body.class;
    }

    public BodyImpl() {
        super();
    }

    public BodyImpl(String _Value) {
        this._Value = _Value;
    }

    /**
     * Together with ____jaxb_ri____getLocalName, names the element this object stands for. The
     * same empty namespace and local name are matched in enterElement and leaveElement.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "body";
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BodyImpl.Unmarshaller(context);
    }

    /**
     * The serializer calls must come in this order: namespace declarations and attributes are
     * closed before any text is written.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "body");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            // A failure converting _Value to text goes to Util.handlePrintConversionException
            // instead of propagating, so endElement still runs if that handler returns normally.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The element has no attributes or namespace URIs, so this callback and serializeURIs write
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
        return Body.class;
    }

    public DocumentDeclaration createRawValidator() {
        // Lazy setup: the grammar is deserialized only when validation is first requested.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume partway through the element. The plain constructor sets up the
         * handler, and then state is overwritten with startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the unmarshalling context the object being filled, which is the enclosing
         * BodyImpl.
         */
        public Object owner() {
            return BodyImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // In state 0 only the body start tag is accepted, moving to state 1. In state 3 the
            // element is finished, so the event belongs to the parent. Every other case goes to
            // super.
            switch (state) {
                case  0 :
                    if (("body" == ___local)&&("" == ___uri)) {
                        // These attributes stay pushed until leaveElement pops them on the
                        // matching end tag, so pushes and pops stay paired.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // The end tag is accepted only after text has been read, in state 2. For example, an
            // empty body element reaches leaveElement still in state 1 and falls through to super.
            switch (state) {
                case  2 :
                    if (("body" == ___local)&&("" == ___uri)) {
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
            // Each state maps to the action with the same number. Only state 3 is special: it
            // returns control to the parent, and all other states go to super.
            int action0 = 0;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
                case  3 :
                    action0 = 3;
                    break;
                case  1 :
                    action0 = 1;
                    break;
                case  2 :
                    action0 = 2;
                    break;
            }
            switch (action0) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  0 :
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action0 = 0;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
                case  3 :
                    action0 = 3;
                    break;
                case  1 :
                    action0 = 1;
                    break;
                case  2 :
                    action0 = 2;
                    break;
            }
            switch (action0) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                case  0 :
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Example: the text "abc" arriving in state 1 sets _Value to "abc" and moves to state
            // 2. Text arriving in state 0 or 2 is dropped without changing anything.
            int action0 = 0;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
                case  3 :
                    action0 = 3;
                    break;
                case  1 :
                    action0 = 1;
                    break;
                case  2 :
                    action0 = 2;
                    break;
            }
            try {
                switch (action0) {
                    case  3 :
                        revertToParentFromText(value);
                        return;
                    case  0 :
                        break;
                    case  1 :
                        eatText1(value);
                        state = 2;
                        break;
                    case  2 :
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text, including those from eatText1, are passed
                // here instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // The cast leaves the string unchanged. Any conversion failure goes to
                // handleParseConversionException.
                _Value = ((java.lang.String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
