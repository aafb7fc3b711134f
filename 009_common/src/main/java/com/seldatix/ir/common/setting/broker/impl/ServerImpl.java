/*
 * Maps an object of the inherited server type to and from an XML element named server with no
 * namespace. serializeBody wraps the inherited URIs, attributes and body in that element's start
 * and end tags. The inner Unmarshaller is a state machine driven by SAX-style events. It enters
 * the element, hands the ip attribute to the inherited type's own handler, leaves the element and
 * then gives control back to its parent. createRawValidator builds a validator from a schema
 * fragment that is cached the first time it is needed.
 */
package com.seldatix.ir.common.setting.broker.impl;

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
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ServerImpl
    extends com.seldatix.ir.common.setting.broker.impl.ServerTypeImpl
    implements com.seldatix.ir.common.setting.broker.Server, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set once, in the static initializer, to the JAXBVersion class object from this package.
     */
    public final static Class version;
    private static Grammar schemaFragment;
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class serverInterfaceClass;

    static {
        // Loads the class only if the cache field is still null. A ClassNotFoundException becomes
        // a NoClassDefFoundError, so class initialisation fails instead of leaving version null.
        java.lang.Class class$ = jaxbVersionClass;
        if (class$ == null) {
            try {
                class$ = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = class$;
        }
        version = class$;
    }

    /**
     * Looks up the Server interface the same way getPrimaryInterface does and shares its
     * serverInterfaceClass cache, so the class is loaded by name at most once while the cache
     * holds it.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        java.lang.Class class$ = serverInterfaceClass;
        if (class$ == null) {
            try {
                class$ = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Server");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serverInterfaceClass = class$;
        }
        return class$;
    }

    /**
     * Together with the next method this names the bound element: an empty namespace URI and the
     * local name server.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "server";
    }

    /**
     * Each call returns a fresh handler whose state and owner belong to this instance, so one
     * object per parsed element is needed.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.broker.impl.ServerImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The serializer needs this order. Namespace declarations are closed before attributes,
        // and attributes are closed before child content; the element is closed last.
        context.startElement("", "server");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty because this object writes its own element in serializeBody. It therefore adds no
     * attributes or namespace URIs to an enclosing element; the inherited ones go inside its own
     * tag instead.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {

    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {

    }

    public java.lang.Class getPrimaryInterface() {
        java.lang.Class class$ = serverInterfaceClass;
        if (class$ == null) {
            try {
                class$ = java.lang.Class.forName("com.seldatix.ir.common.setting.broker.Server");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serverInterfaceClass = class$;
        }
        return class$;
    }

    /**
     * The fragment is deserialized on the first call and kept in the static field. Each call still
     * wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the machine at a given state rather than at state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Identifies the ServerImpl that this handler fills.
         */
        public Object owner() {
            return ServerImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    // Names are compared by identity, so they must arrive as the same interned
                    // strings as these literals. On a match the element's attributes are pushed so
                    // later states can look up ip.
                    if (("server" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // While ip is still unconsumed, consuming it lets its value be handled first.
                    // The original event is then re-sent to whichever handler is now current. For
                    // example, with <server ip="a"/> the leaveElement arrives in state 1. It
                    // consumes ip, and the spawned handler runs and resumes this one in state 2.
                    // The re-sent leaveElement then matches in state 2.
                    attIdx = context.getAttribute("", "ip");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    // State 3 means the element is complete, so any further event belongs to the
                    // parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default:

                    break;
            }
            // Events that no state matched go to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  1 :
                    attIdx = context.getAttribute("", "ip");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  2 :
                    // Pops the attributes pushed on entry, which keeps the context's attribute
                    // stack balanced.
                    if (("server" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:

                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("ip" == ___local)&&("" == ___uri)) {
                        // The cast creates the inherited type's Unmarshaller on this same object,
                        // so it fills this instance. The 2 is the state this handler resumes in
                        // when that handler finishes.
                        spawnHandlerFromEnterAttribute(((ServerTypeImpl) ServerImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:

                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    int attIdx = context.getAttribute("", "ip");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:

                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // A RuntimeException raised while handling text is passed to
            // handleUnexpectedTextException instead of propagating directly.
            try {
                switch (state) {
                    case  1 :
                        int attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            break;
                        }
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                    default:

                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
