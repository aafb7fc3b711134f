/*
 * Binds the arithmeticField element, in no namespace, around the content inherited from
 * ArithmeticFieldTypeImpl, for the JAXB 1.0 reference runtime. serializeBody writes the element's
 * own tag and hands its namespaces, attributes and body to the superclass. Unmarshalling runs
 * through the inner Unmarshaller, a four-state machine that takes SAX-style events from an
 * UnmarshallingContext. It opens on the start tag, hands the id attribute and the content to the
 * superclass's handler, closes on the end tag, and then passes every later event to its parent
 * handler. createRawValidator builds a validator grammar once and keeps it in a static field.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ArithmeticFieldImpl extends com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldTypeImpl implements com.seldatix.ir.common.setting.collection.ArithmeticField, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    /**
     * The empty namespace URI and this local name together name the element. They must match the
     * strings tested in Unmarshaller and written in serializeBody.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "arithmeticField";
    }

    /**
     * Each call builds a new handler bound to this instance, so the parsed values are stored in
     * this object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The serializer needs this order: namespace declarations, endNamespaceDecls, attributes,
        // endAttributes, and only then child content. The superclass parts are therefore written
        // between this element's own start and end tags.
        context.startElement("", "arithmeticField");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * This stays empty so that an enclosing element serializing this one adds nothing to its own
     * start tag. This element's attributes go inside its own tag through serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * This stays empty for the same reason as serializeAttributes: namespaces are declared inside
     * this element's own tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.ArithmeticField.class);
    }

    /**
     * The grammar is built on the first call and kept in the static schemaFragment, so all
     * instances share it. Each call still returns a new declaration that wraps it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.ArithmeticField.class);
    }


    // States: 0 = before the element, 1 = element opened, 2 = content handled, 3 = element closed.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the machine at a given state instead of the starting one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case 0:
                    // Reference equality matches only when the incoming name strings are the same
                    // instances as these literals, such as interned names. The start tag's
                    // attributes are pushed so that state 1 can look up and consume the id
                    // attribute.
                    if (((___local == "arithmeticField")&&(___uri == ""))) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case 1:
                    // A pending id attribute is consumed first. Consuming it can change which
                    // handler is current, so the event goes to getCurrentHandler() instead of
                    // being handled here.
                    if ((attIdx = context.getAttribute("", "id"))>= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case 3:
                    // After the end tag this handler is finished, so the event belongs to the
                    // parent handler.
                    revertToParentFromEnterElement((___uri), (___local), (___qname), (__atts));
                    return ;
            }
            super.enterElement((___uri), (___local), (___qname), (__atts));
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case 1:
                    if ((attIdx = context.getAttribute("", "id")) >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case 2:
                    // Closing the element pops the attributes pushed in state 0, which keeps the
                    // context's attribute stack balanced.
                    if (((___local == "arithmeticField")&&(___uri == ""))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case 3:
                    revertToParentFromLeaveElement((___uri), (___local), (___qname));
                    return ;
            }
            super.leaveElement((___uri), (___local), (___qname));
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case 3:
                    revertToParentFromEnterAttribute((___uri), (___local), (___qname));
                    return ;
                case 1:
                    if (((___local == "id")&&(___uri == ""))) {
                        // The id attribute starts the superclass's handler for the inherited
                        // content, and this handler resumes in state 2 when that one gives control
                        // back. For example, <arithmeticField id="a"> moves through these steps:
                        // the start tag sets state 1, the id attribute spawns the handler and
                        // leads to state 2, and the end tag sets state 3.
                        spawnHandlerFromEnterAttribute(((ArithmeticFieldTypeImpl) ArithmeticFieldImpl.this).new Unmarshaller(context), 2, (___uri), (___local), (___qname));
                        return ;
                    }
                    break;
            }
            super.enterAttribute((___uri), (___local), (___qname));
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case 3:
                    revertToParentFromLeaveAttribute((___uri), (___local), (___qname));
                    return ;
                case 1:
                    // This is the same pending-id delegation as in enterElement.
                    if ((attIdx = context.getAttribute("", "id")) >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.leaveAttribute((___uri), (___local), (___qname));
        }

        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                // Text in state 0 or 2, or in state 1 with no pending id, matches no case and
                // reaches no handler.
                switch (state) {
                    case 3:
                        revertToParentFromText(value);
                        return ;
                    case 1:
                        if ((attIdx = context.getAttribute("", "id"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime exceptions raised while this text is processed or delegated go to
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
