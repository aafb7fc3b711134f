/*
 * Binds an XML element named indexFieldId whose only data, the id string, is held and parsed by
 * the superclass IndexFieldIdTypeImpl. Serialization opens the element here and calls the
 * superclass for its namespace URIs, attributes and body between the serializer's phase markers.
 * Unmarshalling runs an inner state machine: state 0 waits for the start tag, state 1 hands the id
 * attribute to a spawned superclass unmarshaller, state 2 waits for the end tag, and state 3
 * passes every later event back to the parent handler. The static block must find a version class,
 * or class loading fails.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.SAXException;

public class IndexFieldIdImpl extends IndexFieldIdTypeImpl implements com.seldatix.ir.common.setting.collection.IndexFieldId, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Read by getPrimaryInterface, so the runtime sees this object as an IndexFieldId rather than
     * as the superclass's type.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {return com.seldatix.ir.common.setting.collection.IndexFieldId.class;}

    /**
     * These two names must match the strings the unmarshaller tests in state 0 and state 2, or the
     * start and end tags would not be recognised.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "indexFieldId";
    }

    /**
     * The handler is an inner class, so whatever it parses is written into this same instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new IndexFieldIdImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The serializer expects this order: start tag, namespace declarations, endNamespaceDecls,
        // attributes, endAttributes, content, end tag. The superclass supplies the id attribute
        // during the attribute phase.
        context.startElement("", "indexFieldId");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because the element's attributes are written from inside serializeBody. A caller
     * that asks this object for its attributes directly therefore gets none, and the id appears
     * only when the whole element is serialized.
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
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The grammar is built on the first call and kept in the static schemaFragment; each call then
     * wraps it in a new DocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Assigned exactly once, in the static block, which final requires.
     */
    public final static Class version;
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the handler at a given state instead of the initial one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return IndexFieldIdImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws SAXException
        {
            // The do/while(true) with a break at the end runs at most once. Any state or event not
            // matched below falls through to the base class.
            int ___found = -1;
            do {
                switch (state) {
                    case  3 :
                        // State 3 means the end tag was seen, so the event belongs to the
                        // enclosing element's handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  1 :
                        // If the id attribute is still pending in the context, it is consumed, and
                        // the event is sent again to whatever handler is now current, which may no
                        // longer be this one.
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  0 :
                        if (("indexFieldId" == ___local)&&("" == ___uri)) {
                            // The pushed attributes are what getAttribute searches in state 1.
                            // They are popped when the matching end tag arrives in state 2.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int ___found = -1;
            do {
                switch (state) {
                    case  1 :
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        if (("indexFieldId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            // The cast selects the superclass's inner Unmarshaller, bound to this
                            // object, so the id it parses lands in the shared _Id field. The 2 is
                            // the state this handler resumes in once that child returns, which is
                            // where the end tag is expected.
                            spawnHandlerFromEnterAttribute(((IndexFieldIdTypeImpl) IndexFieldIdImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int ___found = -1;
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * The outer do/while(false) runs once; it only scopes the try block.
         */
        public void handleText(java.lang.String value)
            throws SAXException
        {
            do {
                try {
                    int ___found = -1;
                    do {
                        switch (state) {
                            case  3 :
                                revertToParentFromText(value);
                                return;
                            case  1 :
                                ___found = context.getAttribute("", "id");
                                if (___found >= 0) {
                                    context.consumeAttribute(___found);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                // In state 1 with no pending id attribute, text is dropped without
                                // error.
                                return ;
                        }
                        break;
                    } while (true);
                } catch (RuntimeException e) {
                    // A runtime exception from any branch is handed to the base class's text error
                    // handling instead of propagating.
                    handleUnexpectedTextException(value, e);
                }
            } while (false);
        }

    }

    static {
        // The class already cached in jaxbVersionClass is used if present. Otherwise it is loaded
        // by name and cached. A missing class becomes a NoClassDefFoundError, so this class cannot
        // initialize without it.
        java.lang.Class c = IndexFieldIdImpl.jaxbVersionClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = c;
        }
        version = c;
    }

    static java.lang.Class jaxbVersionClass;

}
