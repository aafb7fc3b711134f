/*
 * Represents the serverLogSetting element with an empty namespace, reusing
 * ServerLogSettingTypeImpl for the element's attributes and content. Writing goes through
 * serializeBody, which wraps the inherited namespace, attribute and body output in the element's
 * own start and end tags. Reading goes through the inner Unmarshaller, a state machine that
 * recognises the start tag and hands the element's three known attributes, and then its content,
 * to the type's unmarshaller. It then waits for the matching end tag and returns control to the
 * parent handler. Validation builds a grammar once, caches it in a static field and wraps it in a
 * new declaration on each call.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.ServerLogSetting;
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

public class ServerLogSettingImpl extends ServerLogSettingTypeImpl implements ServerLogSetting, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Static reference from this class to the JAXBVersion class of the same package.
     */
    public final static Class version = com.seldatix.ir.common.setting.log.impl.JAXBVersion.class;
    /**
     * Grammar shared by every instance; it stays null until createRawValidator first builds it and
     * is reused after that.
     */
    private static Grammar schemaFragment;

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "serverLogSetting";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerLogSettingImpl.Unmarshaller(context);
    }

    /**
     * Writes the steps in the order XMLSerializer expects: namespace declarations, then
     * endNamespaceDecls, then attributes, then endAttributes, then content. If these calls are
     * reordered, namespaces or attributes arrive after the point where the start tag is closed.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "serverLogSetting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody already writes the inherited attributes inside this
     * element's own start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Left empty for the same reason: serializeBody emits the inherited namespace URIs itself.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.log.ServerLogSetting.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is built lazily on the first call and stays cached in the static field, so
        // only that first call pays for deserialization.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Tracks its position through the element in state: 0 expects the start tag, 1 is inside it
     * with attributes pending, 2 waits for the end tag, and 3 means the element is finished.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing part way through the element by setting state directly.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing ServerLogSettingImpl is the object this handler fills.
         */
        public Object owner() {
            return ServerLogSettingImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                // The string comparisons use ==, so they match only when the parser passes the
                // same String instances as these literals, for example interned names.
                case  0 :
                    if ((("serverLogSetting" == ___local)&&("" == ___uri))) {
                        // Saves the start tag's attributes in the context so later events in state
                        // 1 can look them up and consume them.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Each pending known attribute is consumed and the same event is replayed to
                    // the current handler, one attribute per event. Example: with use and
                    // uploadPeriod present, the first event consumes uploadPeriod, because it is
                    // checked before use, and the next event consumes use.
                    attIdx = context.getAttribute("", "dataRetentionPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    attIdx = context.getAttribute("", "uploadPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    attIdx = context.getAttribute("", "use");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // With no known attribute left, the type's unmarshaller takes over the content
                    // and hands control back here in state 2.
                    spawnHandlerFromEnterElement(((ServerLogSettingTypeImpl) ServerLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // Once the element is complete, any further event belongs to the parent
                    // handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Events that match no case, for example a start tag in state 2, go to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  1 :
                    attIdx = context.getAttribute("", "dataRetentionPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "uploadPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "use");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromLeaveElement(((ServerLogSettingTypeImpl) ServerLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Only the matching end tag ends the element; popping here balances the
                    // pushAttributes call made in state 0.
                    if ((("serverLogSetting" == ___local)&&("" == ___uri))) {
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
            switch (state) {
                case  1 :
                    if ((("dataRetentionPeriod" == ___local)&&("" == ___uri))) {
                        // Each of the three named attributes, and any other attribute in the
                        // default branch, is handed to the type's unmarshaller, which returns in
                        // state 2.
                        spawnHandlerFromEnterAttribute(((ServerLogSettingTypeImpl) ServerLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if ((("uploadPeriod" == ___local)&&("" == ___uri))) {
                        spawnHandlerFromEnterAttribute(((ServerLogSettingTypeImpl) ServerLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if ((("use" == ___local)&&("" == ___uri))) {
                        spawnHandlerFromEnterAttribute(((ServerLogSettingTypeImpl) ServerLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromEnterAttribute(((ServerLogSettingTypeImpl) ServerLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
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
            // Consumes pending attributes in the same order as enterElement, so every event type
            // drains them the same way.
            int attIdx;
            switch (state) {
                case  1 :
                    attIdx = context.getAttribute("", "dataRetentionPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "uploadPeriod");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "use");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        (context.getCurrentHandler()).leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromLeaveAttribute(((ServerLogSettingTypeImpl) ServerLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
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
            // Text in state 1 first drains pending attributes, then starts the type's
            // unmarshaller, so character content is parsed as part of the type.
            try {
                int attIdx;
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            (context.getCurrentHandler()).text(value);
                            return ;
                        }
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            (context.getCurrentHandler()).text(value);
                            return ;
                        }
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            (context.getCurrentHandler()).text(value);
                            return ;
                        }
                        spawnHandlerFromText(((ServerLogSettingTypeImpl) ServerLogSettingImpl.this).new Unmarshaller(context), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while the value is converted is passed on together
                // with the offending text rather than escaping directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
