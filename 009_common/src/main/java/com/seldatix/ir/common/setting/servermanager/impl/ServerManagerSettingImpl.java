/*
 * Maps the root XML element serverManagerSetting, which has no namespace, onto the
 * ServerManagerSetting interface and reuses the content model of ServerManagerSettingTypeImpl for
 * its children. Writing to XML wraps the superclass's namespace declarations, attributes and body
 * in one start and end tag. Reading is a state machine in the inner Unmarshaller: state 0 waits
 * for the opening tag, state 1 hands the first logSetting or network child to the superclass's
 * handler and resumes in state 2, state 2 waits for the closing tag, and state 3 sends all later
 * events back to the parent handler.
 */
package com.seldatix.ir.common.setting.servermanager.impl;

import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ServerManagerSettingImpl extends ServerManagerSettingTypeImpl
    implements com.seldatix.ir.common.setting.servermanager.ServerManagerSetting, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version = (com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.servermanager.ServerManagerSetting.class);
    }

    /**
     * The empty URI and the local name below are the same literals the Unmarshaller matches, so
     * changing one without the other breaks reading.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "serverManagerSetting";
    }

    /**
     * The handler is an inner instance of this object, so values read from XML are stored in this
     * object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerManagerSettingImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // XMLSerializer expects namespace declarations, then attributes, then content, each closed
        // by its end call, so these steps must keep this order.
        context.startElement("", "serverManagerSetting");
		super.serializeURIs(context);
        context.endNamespaceDecls();
		super.serializeAttributes(context);
        context.endAttributes();
		super.serializeBody(context);
		context.endElement();
    }

    /**
     * The element adds no attributes of its own, and serializeBody calls the superclass's version
     * directly, not this one.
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
        return (com.seldatix.ir.common.setting.servermanager.ServerManagerSetting.class);
    }

    /**
     * Shared by all instances and null until the first createRawValidator call builds it.
     */
    private static Grammar schemaFragment = null;

    public DocumentDeclaration createRawValidator() {
        // Built on first use and reused afterwards; each call still returns a new declaration
        // wrapping the shared grammar.
        if (schemaFragment == null) {
        	schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
        		""
        	);
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler in a given state instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ServerManagerSettingImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop runs at most once; any event the switch does not handle falls through to
            // the superclass, which deals with unexpected input.
            while (true) {
                switch (state) {
                    case  0 :
                        // == compares references, so this matches only when the parser supplies
                        // the same String instances as these literals.
                        if (("serverManagerSetting" == ___local)&&("" == ___uri)) {
                            // The attributes stay on the context's stack until the matching
                            // popAttributes in leaveElement.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        // In state 3 this element is finished, so the event belongs to the
                        // enclosing element's handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        if (("logSetting" == ___local)&&("" == ___uri)) {
                            // The child element is passed, with this same start event, to the
                            // superclass's handler, and this handler resumes in state 2. For
                            // example, <serverManagerSetting><network/></serverManagerSetting>
                            // goes 0 to 1 on the open tag, to 2 after network, and to 3 on the
                            // close tag.
                            spawnHandlerFromEnterElement(((ServerManagerSettingTypeImpl) ServerManagerSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("logSetting" == ___local)&&("" == ___uri)) {
                            spawnHandlerFromEnterElement(((ServerManagerSettingTypeImpl) ServerManagerSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("network" == ___local)&&("" == ___uri)) {
                            spawnHandlerFromEnterElement(((ServerManagerSettingTypeImpl) ServerManagerSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("network" == ___local)&&("" == ___uri)) {
                            spawnHandlerFromEnterElement(((ServerManagerSettingTypeImpl) ServerManagerSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // Only the closing tag of this element leaves state 2; other end events go
                        // to the superclass.
                        if (("serverManagerSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attributes are only passed back to the parent in state 3; in every other state the
         * superclass handles them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In states 0 to 2 text is neither stored nor passed on. A RuntimeException from the
         * parent is sent to handleUnexpectedTextException rather than thrown.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
