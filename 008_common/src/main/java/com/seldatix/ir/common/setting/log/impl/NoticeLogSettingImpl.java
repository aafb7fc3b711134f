/*
 * Binds the noticeLogSetting element, which has an empty namespace, to the content model inherited
 * from NoticeLogSettingTypeImpl. Serialization wraps the superclass's namespace declarations,
 * attributes and body in this element's start and end tags. Unmarshalling runs a small state
 * machine. State 0 accepts the start tag. State 1 hands the content to a type-level unmarshaller,
 * which hands control back at state 2. State 2 accepts the end tag, and state 3 returns control to
 * the parent handler. Class objects and the validation grammar are looked up lazily and cached in
 * static fields.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.NoticeLogSetting;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Adds element identity and element-level framing to the type implementation it extends. Field
 * values and content handling come from the superclass.
 */
public class NoticeLogSettingImpl extends NoticeLogSettingTypeImpl implements NoticeLogSetting, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Resolved once in the static initializer by name. If the version class cannot be loaded,
     * initializing this class fails with NoClassDefFoundError through classForName.
     */
    public static final Class version;

    static {
        java.lang.Class c;
        if (NoticeLogSettingImpl.versionClass == null) {
            c = (NoticeLogSettingImpl.versionClass = NoticeLogSettingImpl.classForName("com.seldatix.ir.common.setting.log.impl.JAXBVersion"));
        } else {
            c = NoticeLogSettingImpl.versionClass;
        }
        version = c;
    }
    /**
     * Shared by all instances and filled on the first createRawValidator call. Later calls reuse
     * the same Grammar.
     */
    private static Grammar schemaFragment;
    static java.lang.Class versionClass;
    static java.lang.Class primaryInterfaceClass;
    /**
     * Uses the same lazy lookup and the same primaryInterfaceClass cache as getPrimaryInterface,
     * so whichever runs first fills the field for both.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        java.lang.Class c;
        if (NoticeLogSettingImpl.primaryInterfaceClass == null) {
            c = (NoticeLogSettingImpl.primaryInterfaceClass = NoticeLogSettingImpl.classForName("com.seldatix.ir.common.setting.log.NoticeLogSetting"));
        } else {
            c = NoticeLogSettingImpl.primaryInterfaceClass;
        }
        return c;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error carrying the same message, so static
     * initializers and getters can call it without declaring the exception.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The empty URI here is the same value the unmarshaller compares against when matching this
     * element and its attribute.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "noticeLogSetting";
    }

    /**
     * Each call returns a new handler bound to this instance, so the content it parses is stored
     * into this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new NoticeLogSettingImpl.Unmarshaller(context);
    }

    /**
     * Order matters: namespace declarations go before endNamespaceDecls, attributes before
     * endAttributes, then the child content. The superclass writes the type's parts, and this
     * method only adds the element wrapper around them.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "noticeLogSetting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so the superclass attributes are not written when this object is serialized
     * inside another element. They appear only within this element's own start tag, through the
     * explicit super call in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        ;
    }

    /**
     * Empty for the same reason as serializeAttributes: namespace declarations are written only
     * from serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        ;
    }

    public java.lang.Class getPrimaryInterface() {
        java.lang.Class c;
        if (NoticeLogSettingImpl.primaryInterfaceClass == null) {
            c = (NoticeLogSettingImpl.primaryInterfaceClass = NoticeLogSettingImpl.classForName("com.seldatix.ir.common.setting.log.NoticeLogSetting"));
        } else {
            c = NoticeLogSettingImpl.primaryInterfaceClass;
        }
        return c;
    }

    /**
     * The grammar is deserialized once and cached. Each call wraps it in a new
     * REDocumentDeclaration, so separate validations do not share declaration state.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * The state field drives every event method: 0 means before the start tag, 1 inside it before
     * the content, 2 after the content, and 3 after the end tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * The start state lets a handler begin partway through the element instead of at state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing element instance is the object being filled.
         */
        public Object owner() {
            return NoticeLogSettingImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared with ==, so a match depends on the incoming strings being
                    // the same instances as these interned literals. The attributes are pushed so
                    // the content handler can read them, and they are popped in state 2.
                    if (("noticeLogSetting" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    int attIndex;
                    // If dataRetentionPeriod is still pending on the attribute stack, it is
                    // consumed first. The element event is then re-sent to whatever handler is
                    // current afterwards, so the attribute is processed before the child element.
                    if ((attIndex = context.getAttribute("", "dataRetentionPeriod") )>= 0) {
                        context.consumeAttribute(attIndex);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // The content unmarshaller takes over with this event. The argument 2 is the
                    // state this handler resumes in once that child hands control back.
                    spawnHandlerFromEnterElement(((NoticeLogSettingTypeImpl) NoticeLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // After the end tag this element is finished, so the event goes back to the
                    // parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any state and event pair not handled above falls through to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    int attIndex;
                    if ((attIndex = context.getAttribute("", "dataRetentionPeriod") )>= 0) {
                        context.consumeAttribute(attIndex);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromLeaveElement(((NoticeLogSettingTypeImpl) NoticeLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Popping here balances the push made in state 0 and keeps the context's
                    // attribute stack aligned with the element nesting.
                    if (("noticeLogSetting" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // Both branches spawn the content unmarshaller in the same way, so any
                    // attribute seen in state 1 is handled by the type-level handler.
                    if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((NoticeLogSettingTypeImpl) NoticeLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromEnterAttribute(((NoticeLogSettingTypeImpl) NoticeLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    int attIndex;
                    if ((attIndex = context.getAttribute("", "dataRetentionPeriod") )>= 0) {
                        context.consumeAttribute(attIndex);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromLeaveAttribute(((NoticeLogSettingTypeImpl) NoticeLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Text arriving in state 0 or 2 matches no case and is dropped without effect.
         */
        public void handleText(final java.lang.String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        int attIndex;
                        if ((attIndex = context.getAttribute("", "dataRetentionPeriod") )>= 0) {
                            context.consumeAttribute(attIndex);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        spawnHandlerFromText(((NoticeLogSettingTypeImpl) NoticeLogSettingImpl.this).new Unmarshaller(context), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException raised while handling text, for example from value conversion
                // in a spawned handler, is reported together with the offending text instead of
                // propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
