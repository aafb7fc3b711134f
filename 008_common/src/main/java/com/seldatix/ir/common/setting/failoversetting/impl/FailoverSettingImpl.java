/*
 * Binds the failoverSetting element, which has an empty namespace, to the FailoverSetting
 * interface, on top of the type implementation it extends. Serialization wraps the inherited
 * namespace URIs, attributes and body in that element's start and end tags. Unmarshalling runs the
 * inner state machine. It accepts the failoverSetting start tag and hands the basic child to the
 * parent type's own handler. It then waits for the closing tag and returns control to the
 * enclosing handler. A validator grammar is built on first request and cached in a static field.
 */
package com.seldatix.ir.common.setting.failoversetting.impl;

import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FailoverSettingImpl
    extends FailoverSettingTypeImpl
    implements FailoverSetting, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    /**
     * Ties this class to the version marker class in the same package.
     */
    public final static java.lang.Class version = (JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (FailoverSetting.class);
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "failoverSetting";
    }

    /**
     * Each call returns a new handler bound to this instance, so unmarshalled content fills this
     * object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FailoverSettingImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The steps follow the serializer's phases: namespace declarations, then attributes, then
        // content, each closed by its end call before the next phase starts.
        context.startElement("", "failoverSetting");
        // Calls the inherited versions directly, since this class's own serializeURIs and
        // serializeAttributes are empty.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so the element wrapper adds no attributes of its own; serializeBody emits the
     * inherited ones inside the tag.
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
        return (FailoverSetting.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once and shared by all instances through the static field;
        // later calls only wrap it in a new declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume partway through an element by replacing the state set in the
         * one-argument constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (FailoverSettingImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // States: 0 before the start tag, 1 inside it awaiting basic, 2 after basic is
            // unmarshalled, 3 done. Any unmatched case falls through to the base class.
            switch (state) {
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    if (("basic" == ___local)&&("" == ___uri)) {
                        // The parent type's handler unmarshals the child; when it finishes, this
                        // handler resumes in state 2.
                        spawnHandlerFromEnterElement(((FailoverSettingTypeImpl) FailoverSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  0 :
                    if (("failoverSetting" == ___local)&&("" == ___uri)) {
                        // Attributes pushed here are popped when the matching end tag arrives in
                        // state 2, which keeps the context's attribute stack balanced.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("failoverSetting" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        // From state 3 on, every event is passed back to the parent handler.
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Outside state 3, attribute events go to the base class.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in states 0 to 2 is dropped; only state 3 forwards it to the parent.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException ___return_e) {
                // A runtime failure while forwarding text is reported through the base class
                // rather than thrown.
                handleUnexpectedTextException(value, ___return_e);
                return ;
            }
        }

    }

}
