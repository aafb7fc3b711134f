/*
 * Maps the unqualified `indexLogSetting` XML element onto the data held by
 * `IndexLogSettingTypeImpl`, adding only the element wrapper around it. Writing output wraps the
 * parent type's namespace URIs, attributes and body in a start and end tag. Reading input runs the
 * inner `Unmarshaller` state machine: it opens the element, hands attributes and content to the
 * parent type's handler, then closes the element and returns control upward. Validation builds a
 * document declaration from a grammar that is deserialized once and kept in a static field.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 인덱스 log 설정 정보를 정의한다.
 * 
 * 
 */
public class IndexLogSettingImpl extends com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl implements com.seldatix.ir.common.setting.log.IndexLogSetting, RIElement, JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Filled on the first `createRawValidator` call and shared by every instance afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Assigned once in the static block below.
     */
    public final static Class version;
    /**
     * Each call returns a new handler whose parsed values are stored on this instance.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws SAXException
    {
        // The steps run in a fixed order: start tag, namespace URIs, end of namespace
        // declarations, attributes, end of attributes, body, end tag. The parent type's three
        // serialize calls go into the matching slots, so its content sits inside this element.
        context.startElement("", "indexLogSetting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because `serializeBody` already writes the whole element, including the parent
     * attributes through `super`.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Left empty for the same reason: `serializeBody` writes the parent URIs itself.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        // The interface is looked up by name on every call, not cached.
        return (com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl.PRIMARY_INTERFACE_CLASS());
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call gets a new declaration, but all of them share the cached grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

    public String ____jaxb_ri____getNamespaceURI() {
        // Together with the local name below, this is the name that `serializeBody` writes and
        // `Unmarshaller` matches.
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "indexLogSetting";
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        try {
            return Class.forName("com.seldatix.ir.common.setting.log.IndexLogSetting");
        } catch (ClassNotFoundException e) {
            // A missing interface class becomes an Error that keeps the lookup message, so callers
            // need no checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Exposes the version marker class through the public `version` field.
        version = com.seldatix.ir.common.setting.log.impl.JAXBVersion.class;
    }

    /**
     * State machine that unmarshals the indexLogSetting element.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            // The state is not set here; the protected constructor sets it when a specific
            // starting state is needed.
            super(context, "----");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int state) {
            this(context);
            // Lets a handler resume at a given state, for example 2 or 3.
            this.state = state;
        }

        public Object owner() {
            // Returns the enclosing instance, so the parent-type handler spawned below fills this
            // same object.
            return IndexLogSettingImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // States are 0 (before the start tag), 1 (start tag read, attributes pushed), 2
            // (content handled by the parent-type handler) and 3 (element closed).
            switch (this.state) {
                case  0 :
                    if (("indexLogSetting" == ___local)&&("" == ___uri)) {
                        // Keeps the tag's attributes so that state 1 can find
                        // `dataRetentionPeriod` later.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // If `dataRetentionPeriod` has not yet been consumed, consume it and re-send
                    // the event to the current handler, so the attribute is handled before the
                    // child event.
                    attIdx = context.getAttribute("", "dataRetentionPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Otherwise, a parent-type handler for this object takes the event; when it
                    // finishes, this handler resumes in state 2.
                    spawnHandlerFromEnterElement(((IndexLogSettingTypeImpl) IndexLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // The element is finished, so the event belongs to the enclosing handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any state or tag not matched above falls to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (this.state) {
                case  1 :
                    attIdx = context.getAttribute("", "dataRetentionPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    // An end tag in state 1, as with an empty `<indexLogSetting/>`, still passes
                    // through the parent-type handler before the element can close.
                    spawnHandlerFromLeaveElement(((IndexLogSettingTypeImpl) IndexLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("indexLogSetting" == ___local)&&("" == ___uri)) {
                        // Balances the `pushAttributes` call made in state 0.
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

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  1 :
                    // In state 1, attribute events go to a parent-type handler that resumes this
                    // one at state 2.
                    if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((IndexLogSettingTypeImpl) IndexLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromEnterAttribute(((IndexLogSettingTypeImpl) IndexLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (this.state) {
                case  1 :
                    attIdx = context.getAttribute("", "dataRetentionPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        // Same consume-and-redispatch step as in the element events.
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromLeaveAttribute(((IndexLogSettingTypeImpl) IndexLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                switch (this.state) {
                    case  1 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            // Text seen while `dataRetentionPeriod` is pending is delivered to the
                            // current handler after the attribute is consumed.
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        spawnHandlerFromText(((IndexLogSettingTypeImpl) IndexLogSettingImpl.this).new Unmarshaller(context), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure while processing text is reported together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
