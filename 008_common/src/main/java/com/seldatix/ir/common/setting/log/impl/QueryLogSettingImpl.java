/*
 * Maps the `queryLogSetting` element, which has no namespace, onto the settings type it inherits
 * from `QueryLogSettingTypeImpl`, so the JAXB reference runtime can read and write it. Writing
 * wraps the parent's namespace, attribute and body output in this element's start and end tags.
 * Reading goes through the inner `Unmarshaller`, a state machine. State 0 waits for the opening
 * tag, state 1 hands `dataRetentionPeriod` and `queryLogKeywordSetting` to the parent type's
 * handler, state 2 waits for the closing tag, and state 3 returns later events to the enclosing
 * handler. Static fields cache looked-up classes and the validation grammar.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.QueryLogSetting;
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

public class QueryLogSettingImpl
    extends QueryLogSettingTypeImpl
    implements QueryLogSetting, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "queryLogSetting";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new QueryLogSettingImpl.Unmarshaller(context);
    }

    /**
     * The steps must run in this order because the serializer takes namespace declarations, then
     * attributes, then content, and each end call closes one phase. The parent's URIs, attributes
     * and body are written explicitly here, so they land inside this element's own start tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "queryLogSetting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element's attributes are already written by `serializeBody` inside
     * its own tag, so a caller asking for attributes gets nothing extra.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Loads the `QueryLogSetting` interface by name on first use and caches it in
     * `queryLogSettingClass`. A missing class surfaces as `NoClassDefFoundError`, not as a checked
     * exception.
     */
    public Class getPrimaryInterface() {
        Class jaxbVersionClass = queryLogSettingClass;
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.log.QueryLogSetting");
            } catch (ClassNotFoundException notfound) {
                throw new NoClassDefFoundError(notfound.getMessage());
            }
            queryLogSettingClass = jaxbVersionClass;
        }
        return jaxbVersionClass;
    }

    /**
     * The grammar is deserialized only on the first call and kept in the static `schemaFragment`,
     * but each call wraps it in a new `REDocumentDeclaration`.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public final static Class version = com.seldatix.ir.common.setting.log.impl.JAXBVersion.class;
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class queryLogSettingClass;

    /**
     * Same lookup and the same cache field as `getPrimaryInterface`, so whichever runs first fills
     * `queryLogSettingClass` for both.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class jaxbVersionClass = queryLogSettingClass;
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.log.QueryLogSetting");
            } catch (ClassNotFoundException notfound) {
                throw new NoClassDefFoundError(notfound.getMessage());
            }
            queryLogSettingClass = jaxbVersionClass;
        }
        return jaxbVersionClass;
    }

    static {
        // Runs once at class initialization; if `JAXBVersion` cannot be found, initialization
        // fails with `NoClassDefFoundError`.
        Class jaxbVersionClass = QueryLogSettingImpl.jaxbVersionClass;
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JAXBVersion");
            } catch (ClassNotFoundException notfound) {
                throw new NoClassDefFoundError(notfound.getMessage());
            }
            QueryLogSettingImpl.jaxbVersionClass = jaxbVersionClass;
        }
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler in a given state instead of at the beginning.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            return QueryLogSettingImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            // In state 1, if the `dataRetentionPeriod` attribute is still pending, consuming it
            // makes the context process that attribute first, which spawns the parent handler. The
            // element event is then re-sent to whichever handler is now current, so attributes are
            // always handled before child content. The same pattern repeats in `leaveElement`,
            // `leaveAttribute` and `handleText`.
            int attIdx;
            switch (this.state) {
                case  1 :
                    attIdx = context.getAttribute("", "dataRetentionPeriod");
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                        // The parent type's handler reads the child element; the 2 is the state
                        // this handler resumes in once that handler finishes.
                        spawnHandlerFromEnterElement(((QueryLogSettingTypeImpl) QueryLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((QueryLogSettingTypeImpl) QueryLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
                case  0 :
                    // Names are compared by identity with `==`, so a match happens only when the
                    // runtime passes the same `String` instances as these literals.
                    if (("queryLogSetting" == ___local)&&("" == ___uri)) {
                        // The element's attributes are saved so state 1 can look up
                        // `dataRetentionPeriod`; they stay pushed until the closing tag pops them
                        // at state 2.
                        context.pushAttributes(attrs, false);
                        state = 1;
                        return ;
                    }
                    break;
            }
            // Any event no case accepted ends up here, and the base class treats it as unexpected.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (this.state) {
                case  1 :
                    attIdx = context.getAttribute("", "dataRetentionPeriod");
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Only the closing tag of this element moves state 2 to 3. After that the
                    // `revertToParent` calls in state 3 hand each further event back to the
                    // enclosing handler.
                    if (("queryLogSetting" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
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
            switch (this.state) {
                case  1 :
                    // An explicit attribute event in state 1 goes to the parent type's handler,
                    // which reads `dataRetentionPeriod`; afterwards this handler continues in
                    // state 2.
                    if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((QueryLogSettingTypeImpl) QueryLogSettingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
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
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                switch (this.state) {
                    case  1 :
                        // Text in state 1 is forwarded only after a pending `dataRetentionPeriod`
                        // is consumed. Without that attribute, and in states 0 and 2, text is
                        // dropped without error.
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if ((attIdx >= 0)) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                        }
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                // A runtime exception raised while converting the text, for example a malformed
                // value, is reported through the unmarshalling context instead of escaping as a
                // bare exception.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
