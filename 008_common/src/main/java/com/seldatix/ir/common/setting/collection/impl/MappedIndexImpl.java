/*
 * Binds the empty-namespace element mappedIndex to an object of the superclass type, writing it
 * out as XML and reading it back through a SAX-driven state machine. serializeBody wraps the
 * superclass's namespace declarations, attributes and content in the mappedIndex start and end
 * tags. On reading, the inner Unmarshaller moves through four states. State 0 is before the start
 * tag. State 1 is inside the tag, waiting for catIndex or id. State 2 follows once the superclass
 * handler has taken those attributes. State 3 means the element is done, and every further event
 * goes back to the parent handler. createRawValidator lazily builds one grammar, kept in a static
 * field shared by all instances.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

public class MappedIndexImpl extends com.seldatix.ir.common.setting.collection.impl.MappedIndexTypeImpl implements com.seldatix.ir.common.setting.collection.MappedIndex, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each call builds a fresh handler bound to this object, so unmarshalled values land in this
     * instance.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new MappedIndexImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The serializer needs this order: start tag, then namespace declarations closed by
        // endNamespaceDecls, then attributes closed by endAttributes, then content. The URIs,
        // attributes and content all come from the superclass, since this class's own
        // serializeURIs and serializeAttributes write nothing.
        context.startElement("", "mappedIndex");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Writes nothing, because mappedIndex adds no attributes beyond those serializeBody takes from
     * the superclass.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.MappedIndex.class);
    }

    /**
     * The grammar is parsed only on the first call and then kept in the static schemaFragment;
     * every call still returns a new declaration wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "mappedIndex";
    }

    /**
     * Set once, in the static initializer below, to the JAXBVersion class.
     */
    public final static Class version;
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.MappedIndex.class);
    }

    static {
        version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    }

    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {
        /**
         * Lets a caller start the machine at a chosen state rather than at 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes attrs)
            throws org.xml.sax.SAXException
        {
            int ai;
            switch (this.state) {
                case  0 :
                    // Names are compared by reference with ==, so this matches only when the
                    // parser hands over the same String instances as these literals, for example
                    // interned names.
                    if ((("mappedIndex" == ___local)&&("" == ___uri))) {
                        // The start tag's attributes are pushed so that state 1 can look up
                        // catIndex and id; the matching pop happens in leaveElement at state 2.
                        this.context.pushAttributes(attrs, false);
                        state = 1;
                        return ;
                    }
                    break;
                // Once the element has closed, the event belongs to the enclosing element, so
                // control is handed back.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
                case  1 :
                    // While catIndex or id is still unread, the event cannot be handled yet. The
                    // attribute is consumed first, and the same event is then re-sent to the
                    // context's current handler. catIndex is always looked up before id.
                    ai = this.context.getAttribute("", "catIndex");
                    if ((ai >= 0)) {
                        this.context.consumeAttribute(ai);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    } else {
                        ai = this.context.getAttribute("", "id");
                        if ((ai >= 0)) {
                            this.context.consumeAttribute(ai);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                            return ;
                        }
                    }
                    break;
            }
            // Events that no state matches fall through to the base handler.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int ai;
            switch (this.state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // Same attribute-first rule as in enterElement, applied to an end tag.
                    ai = this.context.getAttribute("", "catIndex");
                    if ((ai >= 0)) {
                        this.context.consumeAttribute(ai);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    } else {
                        ai = this.context.getAttribute("", "id");
                        if ((ai >= 0)) {
                            this.context.consumeAttribute(ai);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
                case  2 :
                    // Only the mappedIndex end tag closes the element; it pops the attributes
                    // pushed in state 0 and moves to state 3.
                    if ((("mappedIndex" == ___local)&&("" == ___uri))) {
                        this.context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (this.state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // Both catIndex and id are read by the superclass's Unmarshaller, created on
                    // this same object; when that handler finishes, this one resumes at state 2.
                    if ((("catIndex" == ___local)&&("" == ___uri))) {
                        spawnHandlerFromEnterAttribute(((MappedIndexTypeImpl) MappedIndexImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    } else {
                        if ((("id" == ___local)&&("" == ___uri))) {
                            spawnHandlerFromEnterAttribute(((MappedIndexTypeImpl) MappedIndexImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int ai;
            switch (this.state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // Same attribute-first rule, applied when an attribute ends.
                    ai = this.context.getAttribute("", "catIndex");
                    if ((ai >= 0)) {
                        this.context.consumeAttribute(ai);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    } else {
                        ai = this.context.getAttribute("", "id");
                        if ((ai >= 0)) {
                            this.context.consumeAttribute(ai);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                int ai;
                // In state 1, text follows the attribute-first rule, and it is ignored when
                // neither attribute is left. In states 0 and 2 the switch has no case and no base
                // call follows, so text there is dropped.
                switch (this.state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        ai = this.context.getAttribute("", "catIndex");
                        if ((ai >= 0)) {
                            this.context.consumeAttribute(ai);
                            context.getCurrentHandler().text(value);
                            return ;
                        } else {
                            ai = this.context.getAttribute("", "id");
                            if ((ai >= 0)) {
                                this.context.consumeAttribute(ai);
                                context.getCurrentHandler().text(value);
                                return ;
                            } else {
                                return ;
                            }
                        }
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised while handling the text is passed to
                // handleUnexpectedTextException together with the text itself.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The enclosing MappedIndexImpl is the object this handler fills.
         */
        public Object owner() {
            return MappedIndexImpl.this;
        }

    }

}
