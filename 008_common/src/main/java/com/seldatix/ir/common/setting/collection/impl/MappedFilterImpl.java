/*
 * Maps the XML element mappedFilter, with an empty namespace, onto the content of
 * MappedFilterTypeImpl for JAXB marshalling, unmarshalling and validation. serializeBody writes
 * the element's own tag and hands namespace declarations, attributes and body to the superclass.
 * The inner Unmarshaller is a state machine: it matches the start tag, stores its attributes,
 * passes the id attribute to the supertype's unmarshaller, then pops the attributes on the
 * matching end tag and returns control to its parent. The version and interface classes are looked
 * up by name and cached in static fields.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.MappedFilter;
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
 * Adds only the element name to the inherited type; the id attribute and any body content are
 * handled by MappedFilterTypeImpl.
 */
public class MappedFilterImpl extends MappedFilterTypeImpl implements MappedFilter, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set once by the static initializer; if the class cannot be found, class initialization fails
     * with NoClassDefFoundError.
     */
    public static final Class version;

    /**
     * Shared by all instances; createRawValidator fills it on its first call and reuses it
     * afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * The empty namespace and the name mappedFilter must match the literals used in serializeBody
     * and in the Unmarshaller checks.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "mappedFilter";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MappedFilterImpl.Unmarshaller(context);
    }

    /**
     * The serializer needs this exact order: start tag, namespace URIs before endNamespaceDecls,
     * attributes before endAttributes, then body, then end tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException {
        context.startElement("", "mappedFilter");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so that a parent writing this object as a child adds nothing to its own tag;
     * serializeBody calls the super versions directly inside this element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException {
    }

    /**
     * It is null when the class first loads, so the static block always runs the lookup once.
     */
    static Class versionClass;

    static {
        Class c = versionClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            versionClass = c;
        }
        version = c;
    }

    static Class primaryInterfaceClass;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class c = primaryInterfaceClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.collection.MappedFilter");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
        }
        return c;
    }

    /**
     * Loads MappedFilter by name on the first call and caches it in primaryInterfaceClass, which
     * PRIMARY_INTERFACE_CLASS also reads.
     */
    public Class getPrimaryInterface() {
        Class c = primaryInterfaceClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.collection.MappedFilter");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
        }
        return c;
    }

    /**
     * The grammar is built only once, but each call returns a new declaration that wraps the
     * shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // States: 0 = before element, 1 = inside start tag, 2 = body handled, 3 = after element
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * The state set in this(context) is overwritten here, so a caller can resume at a chosen
         * state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * Returns the enclosing instance, so values read by this handler land in this
         * MappedFilterImpl.
         */
        public Object owner() {
            return MappedFilterImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {
            switch (state) {
                case  0 :
                    // Identity comparison: this matches only when the incoming name is the same
                    // String instance as the literal.
                    if (("mappedFilter" == ___local)&&("" == ___uri)) {
                        // Keeps the start tag's attributes so that state 1 can find and consume
                        // id.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    {
                        // Any event in state 1 first consumes a pending id, which lets that
                        // attribute be processed, then re-sends the event to the current handler,
                        // which may now be a different handler.
                        int $attIdx = context.getAttribute("", "id");
                        if ($attIdx >= 0) {
                            context.consumeAttribute($attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                    break;
                case  3 :
                    // The element is finished, so the event belongs to the parent; revertToParent
                    // hands control back and forwards the event.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Unmatched events, such as a different element name in state 0, go to the base
            // handler's default handling.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Trace for <mappedFilter id="x"/>: enterElement moves 0 to 1; leaveElement in state 1
         * consumes id, spawns the type handler and resumes in 2; the event is replayed and matches
         * in state 2, which pops and sets 3.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case  1 :
                    {
                        int $attIdx = context.getAttribute("", "id");
                        if ($attIdx >= 0) {
                            context.consumeAttribute($attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
                case  2 :
                    if (("mappedFilter" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed in state 0 so that the context's attribute
                        // stack stays balanced.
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
            throws SAXException {
            switch (state) {
                case  1 :
                    if (("id" == ___local)&&("" == ___uri)) {
                        // Delegates the id value to the supertype's unmarshaller; 2 is the state
                        // this handler resumes in when that child returns.
                        spawnHandlerFromEnterAttribute(((MappedFilterTypeImpl) MappedFilterImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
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
            throws SAXException {
            switch (state) {
                case  1 :
                    {
                        int $attIdx = context.getAttribute("", "id");
                        if ($attIdx >= 0) {
                            context.consumeAttribute($attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException {
            try {
                switch (state) {
                    case  1 :
                        {
                            int $attIdx = context.getAttribute("", "id");
                            if ($attIdx >= 0) {
                                context.consumeAttribute($attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                        }
                        // In state 1 with no id left, text is dropped instead of going to super;
                        // in states 0 and 2 it also falls out of the switch and is ignored.
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // Any runtime failure while handling the text is reported through the base handler
                // together with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
