/*
 * Binds the XML element referenceSort in the empty namespace to an object whose id attribute and
 * content are handled by ReferenceSortTypeImpl. Writing goes through serializeBody, which opens
 * the element and has the superclass write namespaces, attributes and body in the order
 * XMLSerializer expects. Reading goes through the inner Unmarshaller, a state machine that takes
 * the start tag, hands the id attribute to the type's own unmarshaller, then takes the end tag and
 * passes control back to its parent. createRawValidator builds a schema declaration from a grammar
 * cached in a static field that all instances share.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.ReferenceSort;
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

public class ReferenceSortImpl extends ReferenceSortTypeImpl
    implements ReferenceSort, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    /**
     * Together with the local name below, this gives the element's qualified name; the empty
     * namespace matches the empty-URI checks in serializeBody and the Unmarshaller.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "referenceSort";
    }

    public java.lang.Class getPrimaryInterface() {
        return (ReferenceSort.class);
    }

    /**
     * Each call returns a new handler bound to this instance, so every parse keeps its own state
     * and stores values on this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ReferenceSortImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The order matters: namespace declarations must come before endNamespaceDecls and
        // attributes before endAttributes, and only then may content follow.
        context.startElement("", "referenceSort");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * This is empty because serializeBody writes the element's attributes inside its own start
     * tag. A caller that collects attributes for an enclosing tag gets none from this element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * This is empty for the same reason as serializeAttributes: namespace URIs are declared inside
     * this element's own start tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ReferenceSort.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only on the first call and then reused from the static
        // field. Each call still wraps it in a new declaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * The states are: 0 waits for the referenceSort start tag, 1 waits for the id attribute, and 2
     * waits for the matching end tag after the id handler returns. State 3 means the element is
     * finished, and every later event goes back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * This constructor lets a handler resume partway through an element. The state is assigned
         * after this(context), so it replaces whatever state that constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            return ReferenceSortImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            UnmarshallingEventHandler child;
            switch (this.state) {
                case  0 :
                    if (("referenceSort" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        this.state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // If an id attribute is still pending, consuming it lets that attribute be
                    // processed first. The current event is then sent on to whichever handler is
                    // current afterwards. Without an id, the event falls through to the base
                    // handler.
                    attIdx = context.getAttribute("", "id");
                    if (attIdx>= 0) {
                        context.consumeAttribute(attIdx);
                        child = context.getCurrentHandler();
                        child.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    // The end tag has already been read, so any further start tag belongs to the
                    // parent.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            UnmarshallingEventHandler child;
            switch (this.state) {
                case  1 :
                    attIdx = context.getAttribute("", "id");
                    if (attIdx>= 0) {
                        context.consumeAttribute(attIdx);
                        child = context.getCurrentHandler();
                        child.leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  2 :
                    if (("referenceSort" == ___local)&&("" == ___uri)) {
                        // This pops the attributes pushed at the start tag, which keeps the
                        // context's attribute stack balanced.
                        context.popAttributes();
                        this.state = 3;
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
                    if (("id" == ___local)&&("" == ___uri)) {
                        // This reads the id value with a ReferenceSortTypeImpl unmarshaller
                        // working on this same object. Once that child finishes, this handler
                        // resumes in state 2.
                        spawnHandlerFromEnterAttribute(((ReferenceSortTypeImpl) ReferenceSortImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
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
            UnmarshallingEventHandler child;
            switch (this.state) {
                case  1 :
                    attIdx = context.getAttribute("", "id");
                    if (attIdx>= 0) {
                        context.consumeAttribute(attIdx);
                        child = context.getCurrentHandler();
                        child.leaveAttribute(___uri, ___local, ___qname);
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
            // A RuntimeException raised while handling text, for example on a malformed value, is
            // passed to handleUnexpectedTextException together with the text, instead of escaping
            // to the caller.
            try {
                int attIdx;
                UnmarshallingEventHandler child;
                switch (this.state) {
                    case  1 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx>= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.text(value);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
