/*
 * Maps the unqualified XML element "extension" to and from an object for the JAXB 1.0 runtime,
 * while the inherited ExtensionTypeImpl supplies the element's attributes and content.
 * Serialization wraps the parent's URI, attribute and body output inside one start/end element
 * pair. Unmarshalling runs through the inner state machine: state 0 waits for the "extension"
 * start tag and pushes its attributes, state 1 hands any pending autoDetect, encoding or name
 * attribute to the parent type's unmarshaller, state 2 waits for the matching end tag, and state 3
 * returns control to the enclosing handler. Validation builds one grammar on first use and shares
 * it among all instances.
 */
package com.seldatix.ir.common.setting.affilter.impl;

import com.seldatix.ir.common.setting.affilter.Extension;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Adds only the element wrapper; the parent type keeps the fields and their own serialize and
 * unmarshal logic.
 */
public class ExtensionImpl extends com.seldatix.ir.common.setting.affilter.impl.ExtensionTypeImpl implements Extension, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Links this class to JAXBVersion, which the runtime reads to detect a version mismatch.
     */
    public final static Class version = (com.seldatix.ir.common.setting.affilter.impl.JAXBVersion.class);

    /**
     * The empty namespace and the name "extension" must match the strings used in serializeBody
     * and in the unmarshaller's tag checks, or a written element could not be read back.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "extension";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * The serializer needs this order: open the element, declare namespaces, close the
     * declarations, write attributes, close the attributes, write content, then close the element.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "extension");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so that when an enclosing object serializes this one, the parent type's
     * attributes are not written onto the enclosing element; serializeBody writes them inside
     * "extension" through super.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Left empty for the same reason as serializeAttributes: namespace URIs are declared by
     * serializeBody, inside this element's own start tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.affilter.Extension.class);
    }

    /**
     * Static, so it is shared by every instance and deserialized at most once while it stays
     * non-null.
     */
    private static Grammar schemaFragment;

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                 "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
            schemaFragment);
    }

    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing at a given state instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object that the parsed content is stored into.
         */
        public Object owner() {
            return (com.seldatix.ir.common.setting.affilter.impl.ExtensionImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            UnmarshallingEventHandler h;
            int attIdx;
            // Each case either handles the event and returns or breaks out, and any event that no
            // case accepts goes to the base handler.
            outer: while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    // Attributes are still pending while the start tag is open; one is consumed
                    // first, which runs the attribute events that spawn the parent's unmarshaller,
                    // and then this event is sent again to whatever handler is now current.
                    case  1 :
                        attIdx = ((context).getAttribute("", "autoDetect"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            h = (h = (context.getCurrentHandler()));
                            h.enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        attIdx = ((context).getAttribute("", "encoding"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            h = (h = (context.getCurrentHandler()));
                            h.enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        attIdx = ((context).getAttribute("", "name"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            h = (h = (context.getCurrentHandler()));
                            h.enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break outer;
                    // The names are compared with ==, so a match needs the very same String
                    // instances as the literals, not merely equal text.
                    case  0 :
                        if ((("extension" == ___local)&&("" == ___uri))) {
                            (context).pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break outer;
                    default:
                        break outer;
                }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer: while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    // Same as the state-1 case in enterElement: an element that closes with
                    // attributes still unread first has one consumed, and the end event then goes
                    // to the new current handler.
                    case  1 :
                        attIdx = ((context).getAttribute("", "autoDetect"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = ((context).getAttribute("", "encoding"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = ((context).getAttribute("", "name"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break outer;
                    // The state-2 end tag closes this element; popAttributes undoes the push done
                    // on entry, and state 3 passes every later event back to the parent.
                    case  2 :
                        if ((("extension" == ___local)&&("" == ___uri))) {
                            (context).popAttributes();
                            state = 3;
                            return;
                        }
                        break outer;
                    default:
                        break outer;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer: while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    // Each of the three known attributes starts the parent type's own
                    // unmarshaller, and 2 is the state this handler takes up again when that child
                    // handler finishes.
                    case  1 :
                        if ((("autoDetect" == ___local)&&("" == ___uri))) {
                            // The cast selects the inner Unmarshaller of ExtensionTypeImpl rather
                            // than this class's Unmarshaller, which has the same simple name.
                            spawnHandlerFromEnterAttribute(((ExtensionTypeImpl) ExtensionImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return;
                        }
                        if ((("encoding" == ___local)&&("" == ___uri))) {
                            spawnHandlerFromEnterAttribute(((ExtensionTypeImpl) ExtensionImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return;
                        }
                        if ((("name" == ___local)&&("" == ___uri))) {
                            spawnHandlerFromEnterAttribute(((ExtensionTypeImpl) ExtensionImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return;
                        }
                        break outer;
                    // Any other attribute, or an attribute event in states 0 or 2, falls through
                    // to the base handler.
                    default:
                        break outer;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer: while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    // As with elements, a pending attribute is consumed first, and the leave event
                    // then goes to the handler that consuming it installed.
                    case  1 :
                        attIdx = ((context).getAttribute("", "autoDetect"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = ((context).getAttribute("", "encoding"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = ((context).getAttribute("", "name"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break outer;
                    default:
                        break outer;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text that triggers a RuntimeException, such as a conversion failure in a child
            // handler, is reported through handleUnexpectedTextException instead of being thrown
            // on.
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return;
                    case  1 :
                        int attIdx = ((context).getAttribute("", "autoDetect"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).text(value);
                            return;
                        }
                        attIdx = ((context).getAttribute("", "encoding"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).text(value);
                            return;
                        }
                        // Unlike the first two checks there is no return here, so control reaches
                        // the break either way and the text is never passed to the base handler.
                        attIdx = ((context).getAttribute("", "name"));
                        if (attIdx >= 0) {
                            (context).consumeAttribute(attIdx);
                            (context.getCurrentHandler()).text(value);
                        }
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Cache for the Class object of the Extension interface, filled on the first call to
     * PRIMARY_INTERFACE_CLASS.
     */
    private static Class extensionClass;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class cc;
        // The lookup by name runs only while the cache is empty; after that the stored Class is
        // returned.
        if ((extensionClass) == null) {
            try {
                cc = (Class.forName("com.seldatix.ir.common.setting.affilter.Extension"));
            } catch (ClassNotFoundException e) {
                // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError
                // with the same message, so callers need no throws clause.
                throw new NoClassDefFoundError(e.getMessage());
            }
            extensionClass = cc;
        } else {
            cc = extensionClass;
        }
        return cc;
    }

}
