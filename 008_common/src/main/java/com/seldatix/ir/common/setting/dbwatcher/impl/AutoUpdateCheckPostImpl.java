/*
 * Binds the XML element autoUpdateCheckPost, with an empty namespace, to the content model in
 * AutoUpdateCheckPostTypeImpl. Writing opens the element, has the superclass emit namespace URIs,
 * attributes and body in the serializer's required order, then closes it. Reading uses the inner
 * Unmarshaller as a state machine. State 0 waits for the start tag, state 1 hands any content to
 * the type's own unmarshaller, state 2 waits for the matching end tag, and state 3 returns every
 * further event to the parent handler. Validation lazily builds a grammar that is shared by all
 * instances.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPost;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AutoUpdateCheckPostImpl
    extends AutoUpdateCheckPostTypeImpl
    implements AutoUpdateCheckPost, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Built on the first createRawValidator call and kept in a static field, so every later call
     * reuses the same grammar.
     */
    private static Grammar schemaFragment;
    /**
     * Filled on first use by PRIMARY_INTERFACE_CLASS through a lookup by name; a missing class
     * surfaces as NoClassDefFoundError rather than a checked exception.
     */
    static Class primaryInterfaceClass;
    public final static Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        if (AutoUpdateCheckPostImpl.primaryInterfaceClass == null) {
            try {
                AutoUpdateCheckPostImpl.primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPost");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return AutoUpdateCheckPostImpl.primaryInterfaceClass;
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "autoUpdateCheckPost";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AutoUpdateCheckPostImpl.Unmarshaller(context);
    }

    /**
     * The steps must run in this order: open tag, namespace declarations, end of declarations,
     * attributes, end of attributes, body, close tag. The superclass methods are called explicitly
     * because this class's own serializeURIs and serializeAttributes are empty.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "autoUpdateCheckPost");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty because this element writes its own start tag in serializeBody, where the type's
     * attributes go onto that tag.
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
        return (AutoUpdateCheckPost.class);
    }

    /**
     * Each call returns a new REDocumentDeclaration, but all of them wrap the single cached
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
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
         * Runs the public constructor first and then overrides the starting state, so a handler
         * can resume partway through the element.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Unmarshalled content is stored into the enclosing element instance.
         */
        public Object owner() {
            return AutoUpdateCheckPostImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0:
                    // Names are compared with ==, so this matches only when the incoming strings
                    // are the same instances as these literals, not merely equal text.
                    if ((("autoUpdateCheckPost" == ___local)&&("" == ___uri))) {
                        // Keeps the start tag's attributes available until the popAttributes call
                        // in state 2.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1:
                    // Every branch in state 1 spawns the same type handler, so any child start
                    // tag, named query or not, is parsed by AutoUpdateCheckPostTypeImpl, and
                    // control comes back in state 2.
                    if ((("query" == ___local)&&("" == ___uri))) {
                        spawnHandlerFromEnterElement(((AutoUpdateCheckPostTypeImpl) AutoUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if ((("query" == ___local)&&("" == ___uri))) {
                        spawnHandlerFromEnterElement(((AutoUpdateCheckPostTypeImpl) AutoUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    spawnHandlerFromEnterElement(((AutoUpdateCheckPostTypeImpl) AutoUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3:
                    // The element is finished, so the event belongs to the enclosing handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Events that match no state fall through to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1:
                    // For an element with no children, such as <autoUpdateCheckPost/>, the end tag
                    // still first passes through the type's handler; after that, state 2 sees the
                    // same end tag.
                    spawnHandlerFromLeaveElement(((AutoUpdateCheckPostTypeImpl) AutoUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2:
                    if ((("autoUpdateCheckPost" == ___local)&&("" == ___uri))) {
                        // Balances the pushAttributes from state 0 before the element is marked
                        // complete.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1:
                    // Attribute events in state 1 are likewise delegated to the type's handler,
                    // resuming in state 2.
                    spawnHandlerFromEnterAttribute(((AutoUpdateCheckPostTypeImpl) AutoUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1:
                    spawnHandlerFromLeaveAttribute(((AutoUpdateCheckPostTypeImpl) AutoUpdateCheckPostImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1:
                        // Text directly inside the element also starts the type's handler, so
                        // character content goes into the type's fields.
                        spawnHandlerFromText(((AutoUpdateCheckPostTypeImpl) AutoUpdateCheckPostImpl.this).new Unmarshaller(context), 2, value);
                        return ;
                    case  3:
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text, for example during value conversion, is
                // passed on together with the text that caused it, instead of escaping from the
                // SAX callback.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
