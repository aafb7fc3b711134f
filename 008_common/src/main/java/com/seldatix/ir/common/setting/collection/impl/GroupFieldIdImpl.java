/*
 * Maps a groupFieldId element onto the id-holding content of GroupFieldIdTypeImpl by adding the
 * element wrapper for writing and reading. On output, serializeBody opens the element, has the
 * superclass write its id attribute between the serializer's phase calls, then closes it. On
 * input, the nested Unmarshaller matches the start tag and pushes its attributes onto the context.
 * It then hands the id attribute to the superclass's Unmarshaller, which stores it in the _Id
 * field of this same object. Static fields cache the interface class, the version class and a
 * schema grammar, each loaded on first need.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupFieldIdImpl
    extends com.seldatix.ir.common.setting.collection.impl.GroupFieldIdTypeImpl
    implements com.seldatix.ir.common.setting.collection.GroupFieldId, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version;

    /**
     * This name pair is the one written by startElement in serializeBody and matched in the
     * Unmarshaller's states 0 and 2, so all of them must change together.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "groupFieldId";
    }

    /**
     * Returns this class's handler, which expects the groupFieldId start tag, not the superclass
     * handler that only reads the attribute.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new GroupFieldIdImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The calls follow the serializer's phases in order: namespace declarations, then
        // attributes, then body content. The super. calls bypass the empty overrides below, so the
        // superclass's id attribute is what gets written.
        context.startElement("", "groupFieldId");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Writes nothing because the id attribute is already written inside serializeBody, between
     * startElement and endAttributes.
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

    private static com.sun.msv.grammar.Grammar schemaFragment;
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class primaryInterfaceClass;

    /**
     * Loads the interface by name on the first call and caches it. A missing class surfaces as the
     * unchecked NoClassDefFoundError.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.collection.GroupFieldId");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    static {
        // Runs once at class initialization. The NoClassDefFoundError is an Error, so it
        // propagates unwrapped and this class fails to initialize.
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        version = jaxbVersionClass;
    }

    /**
     * Deserializes the grammar only on the first call, but every call wraps it in a new
     * REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = ((com.sun.msv.grammar.Grammar) com.sun.xml.bind.validator.SchemaDeserializer.deserialize(""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // SAX-driven state machine that reads a groupFieldId element into this object
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return GroupFieldIdImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // States: 0 waits for the start tag, 1 is inside it with attributes pushed, 2 means
            // the child handler has taken the id, and 3 means the element is closed, so later
            // events return to the parent.
            switch (state) {
                case  1 :
                    // In state 1, each event first checks whether the pushed id attribute is still
                    // unread. If so, it is consumed through the context, and the original event is
                    // re-sent to the context's current handler instead of being handled here.
                    attIdx = context.getAttribute("", "id");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  0 :
                    if (("groupFieldId" == ___local)&&("" == ___uri)) {
                        // Pushing makes id findable by context.getAttribute in state 1. The
                        // popAttributes in leaveElement balances this push.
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
            int attIdx;
            switch (state) {
                case  2 :
                    // The end tag is accepted only in state 2, that is, after the id has been
                    // processed.
                    if (("groupFieldId" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  1 :
                    attIdx = context.getAttribute("", "id");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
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
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    if (("id" == ___local)&&("" == ___uri)) {
                        // The cast selects the superclass's inner Unmarshaller, because this class
                        // declares its own class with the same name. The child writes _Id of this
                        // same object, and this handler resumes in state 2.
                        spawnHandlerFromEnterAttribute(((GroupFieldIdTypeImpl) GroupFieldIdImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  1 :
                    attIdx = context.getAttribute("", "id");
                    if (attIdx >= 0) {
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

        /**
         * Text in state 1 goes through the pending-id check. Text in states 0 and 2 matches no
         * case and is dropped without calling super. RuntimeExceptions go to
         * handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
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
