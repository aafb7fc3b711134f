/*
 * Binds the startupSetting XML element, in the empty namespace, to a Java object whose content is
 * handled by the inherited StartupSettingTypeImpl. Serializing wraps the inherited namespace
 * declarations, attributes and body in a startupSetting start and end tag. Unmarshalling runs the
 * inner Unmarshaller state machine, which hands the serverName child to the superclass's own
 * unmarshaller and gives control back to the parent handler once the element has closed.
 * Validation builds a verifier from a schema grammar kept in a static field shared by all
 * instances.
 */
package com.seldatix.ir.common.setting.startupsetting.impl;

import com.seldatix.ir.common.setting.startupsetting.StartupSetting;

public class StartupSettingImpl
    extends StartupSettingTypeImpl
    implements StartupSetting, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.seldatix.ir.common.setting.startupsetting.impl.JAXBVersion.class);
    /**
     * Filled by createRawValidator on its first call and reused by every later validator, from any
     * instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS = (com.seldatix.ir.common.setting.startupsetting.StartupSetting.class);

    /**
     * The empty namespace and the local name returned here and below are the same literals that
     * serializeBody writes and the Unmarshaller matches, so changing one without the others breaks
     * the round trip.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "startupSetting";
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new StartupSettingImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The serializer is driven in a fixed order: start tag, namespace URIs, endNamespaceDecls,
        // attributes, endAttributes, content, end tag. The super calls are explicit because this
        // class's own serializeURIs and serializeAttributes are empty.
        context.startElement("", "startupSetting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty because the element adds no attributes of its own; serializeBody reaches the inherited
     * ones through super.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.startupsetting.StartupSetting.class);
    }

    /**
     * Only the first call deserializes the grammar. Later calls wrap the cached grammar in a new
     * REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine for the startupSetting element: 0 = before the element,
     * 1 = inside it, 2 = body read, 3 = element closed.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the machine at a chosen state instead of 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Names the enclosing StartupSettingImpl as the object this handler fills.
         */
        public java.lang.Object owner() {
            return StartupSettingImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
            switch (state) {
                case  0 :
                    // Names are compared with ==, so a match needs the context to pass the very
                    // same String instances as these literals.
                    if (("startupSetting" == ___local)&&("" == ___uri)) {
                        action0 = 1;
                        break;
                    }
                    break;
                case  1 :
                    if (("serverName" == ___local)&&("" == ___uri)) {
                        action0 = 2;
                        break;
                    }
                    if (("serverName" == ___local)&&("" == ___uri)) {
                        action0 = 2;
                        break;
                    }
                    break;
                // In state 3 the element is finished, so any further event belongs to the
                // enclosing content and is handed back to the parent handler.
                case  3 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                case  1 :
                    // Attributes pushed here are popped in leaveElement when the matching end tag
                    // arrives, which keeps the context's attribute stack balanced.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return;
                case  2 :
                    // Delegates serverName to the type's unmarshaller and resumes in state 2 when
                    // it ends. For example, with startupSetting containing serverName, the states
                    // run 0 to 1 at the open tag, then to 2 after the child, then to 3 at the
                    // close.
                    spawnHandlerFromEnterElement(((StartupSettingTypeImpl) StartupSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return;
            }
            // Any other state and name combination goes to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
            switch (state) {
                case  3 :
                    action0 = 0;
                    break;
                case  2 :
                    if (("startupSetting" == ___local)&&("" == ___uri)) {
                        action0 = 1;
                        break;
                    }
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                case  1 :
                    // Closing startupSetting is only accepted in state 2, after the serverName
                    // child has been read.
                    context.popAttributes();
                    state = 3;
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
            switch (state) {
                case  3 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            // Attribute events outside state 3 go to the base handler.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
            switch (state) {
                case  3 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            // Same rule as enterAttribute: only state 3 hands the event back to the parent.
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int action0 = -1;
                // Outside state 3, action0 stays -1 and there is no base call, so the text is
                // dropped without any error.
                switch (state) {
                    case  3 :
                        action0 = 0;
                        break;
                }
                switch (action0) {
                    case  0 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime exceptions raised while handling text are reported through
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
