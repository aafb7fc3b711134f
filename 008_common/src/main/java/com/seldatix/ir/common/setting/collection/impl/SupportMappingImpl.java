/*
 * Binds the XML element supportMapping to its content type by wrapping the content inherited from
 * SupportMappingTypeImpl in that element's tags. Serialization writes the start tag, lets the
 * superclass write namespace declarations, attributes and body, then closes the tag. Unmarshalling
 * runs through the inner Unmarshaller, a state machine that consumes the start tag, hands the
 * element's whole content to the superclass's own unmarshaller, consumes the end tag and then
 * returns control to its parent handler. Class objects for the version marker and the primary
 * interface are looked up by name once and cached in static fields.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.SupportMapping;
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

public class SupportMappingImpl
    extends SupportMappingTypeImpl
    implements SupportMapping, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set once by the static initializer below; the NoClassDefFoundError thrown there when the
     * class cannot be found makes initialization of this class fail.
     */
    public final static Class version;
    /**
     * Grammar used by createRawValidator, filled on first use and then shared by every instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static Class jaxbVersionClass;
    /**
     * Shared cache for the interface Class, used by both PRIMARY_INTERFACE_CLASS and
     * getPrimaryInterface; whichever runs first loads it.
     */
    static Class supportMappingClass;

    static {
        Class dt = jaxbVersionClass;
        if (dt == null) {
            try {
                dt = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = dt;
        }
        version = dt;
    }

    /**
     * Returns the same Class as getPrimaryInterface through the same cache; the check-then-set has
     * no synchronization, so concurrent first calls may each call Class.forName before one stores
     * the result.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class dt1 = supportMappingClass;
        if (dt1 == null) {
            try {
                dt1 = Class.forName("com.seldatix.ir.common.setting.collection.SupportMapping");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            supportMappingClass = dt1;
        }
        return(dt1);
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "supportMapping";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SupportMappingImpl.Unmarshaller(context);
    }

    /**
     * XMLSerializer needs this order: the start tag first, namespace declarations closed with
     * endNamespaceDecls before attributes, and endAttributes before any body content. The super
     * calls place the inherited content inside this element's tags.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "supportMapping");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty, so callers asking this element for its attributes get none; the inherited attributes
     * are written only inside serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Empty for the same reason as serializeAttributes: the inherited namespace declarations are
     * written only from serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        Class dt2 = supportMappingClass;
        if (dt2 == null) {
            try {
                dt2 = Class.forName("com.seldatix.ir.common.setting.collection.SupportMapping");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            supportMappingClass = dt2;
        }
        return(dt2);
    }

    /**
     * A new declaration is built on each call around the cached grammar, which is deserialized
     * only while schemaFragment is still null.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 before the start tag, 1 after it with attributes pushed, 2 after the content
     * handler has finished, 3 after the end tag, when further events go back to the parent
     * handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume in a chosen state instead of 0; passing 1, for example, skips the
         * start-tag check in enterElement.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return SupportMappingImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared by reference, so they match only when the context passes
                    // the same String instances as these literals. The pushed attributes stay
                    // available to the content handler spawned in state 1 until popAttributes in
                    // leaveElement.
                    if (("supportMapping" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Every child in state 1, whether indexSetting, filterSetting or any other
                    // name, goes to the superclass unmarshaller, which receives the event and
                    // resumes this handler in state 2 when it is done.
                    if (("indexSetting" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("indexSetting" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("filterSetting" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("filterSetting" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    spawnHandlerFromEnterElement(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // After the end tag is consumed, the next event belongs to the enclosing
                    // element, so it is handed back to the parent.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // An end tag in state 1 means the element has no children; the content handler
                    // still receives the event before this handler reaches state 2.
                    spawnHandlerFromLeaveElement(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Only the closing supportMapping tag ends the element; popAttributes balances
                    // the push made in state 0.
                    if (("supportMapping" == ___local)&&("" == ___uri)) {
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
                    // Attributes seen in state 1 are handled by the content handler, not by this
                    // class.
                    spawnHandlerFromEnterAttribute(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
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
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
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
            try {
                switch (state) {
                    case  1 :
                        // Text in state 1 goes to the content handler; this switch has no case for
                        // states 0 and 2, so text there is ignored here.
                        spawnHandlerFromText(((SupportMappingTypeImpl) SupportMappingImpl.this).new Unmarshaller(context), 2, value);
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling text is passed to
                // handleUnexpectedTextException together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
