/*
 * Binds an XML element that has an id attribute and a sequence of categoryFieldId children to a
 * Java object, in both directions. The list field holds the children and the string field holds
 * the id, and the public getters expose them. The three serialize methods write the object back
 * out; serializeBody wraps some items in their own element, so the attribute and URI methods
 * forward only to items that are Element objects. Reading goes through the inner Unmarshaller, a
 * state machine driven by SAX-style events that takes the id first and then appends each
 * categoryFieldId child to the same list. createRawValidator supplies a validator over a schema
 * grammar that is built once and shared.
 */
package com.seldatix.ir.common.setting.collection.impl;

/**
 * Besides the public interface, implements the runtime's unmarshalling, serialization and
 * validation contracts, which the methods below fulfil.
 */
public class MappedCategoryTypeImpl implements com.seldatix.ir.common.setting.collection.MappedCategoryType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Created lazily by _getCategoryFieldId and null until first requested; the serialize methods
     * treat null as an empty list. Items may or may not be javax.xml.bind.Element objects, and
     * each serialize method branches on that.
     */
    protected com.sun.xml.bind.util.ListImpl _CategoryFieldId;
    /**
     * Holds the id attribute; set by setId or, while reading, by eatText1.
     */
    protected String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Filled on first use by createRawValidator and kept in a static field, so every instance
     * shares one grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.MappedCategoryType.class);
    }

    /**
     * Every path that adds to the list goes through here, so the list exists before the first add;
     * the serialize methods read the field directly and never create it.
     */
    protected com.sun.xml.bind.util.ListImpl _getCategoryFieldId() {
        if (_CategoryFieldId == null) {
            _CategoryFieldId = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _CategoryFieldId;
    }

    /**
     * Returns the stored list object itself, so adding or removing through it changes what
     * serializeBody later writes.
     */
    public java.util.List getCategoryFieldId() {
        return _getCategoryFieldId();
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.MappedCategoryTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each pass of the loop consumes exactly one item. Element items write their own tag. Any
        // other item is wrapped here in a categoryFieldId element, and its URIs, attributes and
        // body are written between startElement and endElement in that order. For example, with
        // two non-Element items idx goes 0, 1, 2 and the loop stops at len 2.
        int idx = 0;
        int len = ((_CategoryFieldId) == null)?0 :_CategoryFieldId.size();
        while (idx!= len) {
            if ((_CategoryFieldId .get(idx))instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CategoryFieldId .get(idx++)), "CategoryFieldId");
            } else {
                context.startElement("", "categoryFieldId");
                // The working copies idx_2 and idx_3 keep the URI and attribute calls on the same
                // item; only the body call below advances idx.
                int idx_2 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CategoryFieldId .get(idx_2++)), "CategoryFieldId");
                // The wrapped item's namespace declarations and attributes belong to this
                // wrapper's start tag, which endNamespaceDecls and endAttributes close phase by
                // phase, so their order matters.
                context.endNamespaceDecls();
                int idx_3 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CategoryFieldId .get(idx_3++)), "CategoryFieldId");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CategoryFieldId .get(idx++)), "CategoryFieldId");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_CategoryFieldId) == null)?0 :_CategoryFieldId.size();
        // The id attribute is written on every call, whether or not it has been set; a conversion
        // failure is handed to handlePrintConversionException.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only Element items add attributes to this element. serializeBody writes the attributes
        // of other items inside their own wrapper, so those items are skipped here by advancing
        // idx by one.
        while (idx!= len) {
            if ((_CategoryFieldId .get(idx))instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CategoryFieldId .get(idx++)), "CategoryFieldId");
            } else {
                idx += 1;
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_CategoryFieldId) == null)?0 :_CategoryFieldId.size();
        // Uses the same split as serializeAttributes: namespace URIs are gathered only from
        // Element items here, while wrapped items declare theirs in serializeBody.
        while (idx!= len) {
            if ((_CategoryFieldId .get(idx))instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CategoryFieldId .get(idx++)), "CategoryFieldId");
            } else {
                idx += 1;
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.MappedCategoryType.class);
    }

    /**
     * schemaFragment is deserialized on the first call and reused afterwards; each call still
     * returns a new declaration object over that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine reading the id attribute and the categoryFieldId children.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Starts the machine at a chosen state instead of the initial one set by the public
         * constructor.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * The object the machine fills is the enclosing instance, so parsed values land directly
         * in its fields.
         */
        public java.lang.Object owner() {
            return MappedCategoryTypeImpl.this;
        }

        /**
         * The states work as follows: 0 expects the id, 1 and 2 are inside the id attribute, and 3
         * passes straight on to 6. State 6 accepts categoryFieldId children or hands control back
         * to the parent, while 4 and 5 bracket a child read with pushed attributes. The do-while
         * lets a case change state and use continue to retry the same event in the new state.
         * Names are compared with ==, so a match needs the same String instance as the literal.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        // When the id comes within the start tag's attribute set rather than as
                        // separate attribute events, it is taken here and stored. The machine then
                        // moves to 3 and handles this same element event again.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String id11 = context.eatAttribute(attIdx);
                            eatText1(id11);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        if (("categoryFieldId" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl list8 = _getCategoryFieldId();
                            // The child is read by its own handler. The 6 passed in is the state
                            // this machine returns to once the child ends, so further
                            // categoryFieldId siblings are accepted.
                            com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdImpl value10 = ((com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdImpl) spawnChildFromEnterElement(((com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdImpl.class)), 6, ___uri, ___local, ___qname, __atts));
                            list8 .add(value10);
                            return ;
                        }
                        if (("categoryFieldId" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        // Any other element in state 3 means the id phase is over; moving to 6
                        // lets that state decide whether the element is a child or belongs to the
                        // parent.
                        state = 6;
                        continue;
                    case  4 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            // consumeAttribute marks the pending id as used, and then the event is
                            // forwarded to whichever handler is now current in the context.
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  6 :
                        if (("categoryFieldId" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl list2 = _getCategoryFieldId();
                            com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdImpl value4 = ((com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdImpl) spawnChildFromEnterElement(((com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdImpl.class)), 6, ___uri, ___local, ___qname, __atts));
                            list2 .add(value4);
                            return ;
                        }
                        if (("categoryFieldId" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        // An element other than categoryFieldId ends this object, and the parent
                        // handler receives the same event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Events that no case accepts fall through to the base handler.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        // An id attribute event in state 0 moves to 1, so that handleText stores
                        // its value.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue;
                    case  4 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl list$_CategoryFieldId_12 = _getCategoryFieldId();
                            // An id attribute seen in state 4 starts a CategoryFieldIdTypeImpl
                            // child that returns to state 5. That child is added to the same list
                            // as element children.
                            com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdTypeImpl value16 = ((com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdTypeImpl) spawnChildFromEnterAttribute(((com.seldatix.ir.common.setting.collection.impl.CategoryFieldIdTypeImpl.class)), 5, ___uri, ___local, ___qname));
                            list$_CategoryFieldId_12 .add(value16);
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String id18 = context.eatAttribute(attIdx);
                            eatText1(id18);
                            state = 3;
                            continue;
                        }
                        break;
                    case  2 :
                        // Closing the id attribute after its text has been read completes the id
                        // phase.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue;
                    case  4 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String id19 = context.eatAttribute(attIdx);
                            eatText1(id19);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue;
                    case  4 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  5 :
                        // Leaving categoryFieldId in state 5 pops the attribute set pushed on
                        // entry to state 4, which keeps pushes and pops balanced, and returns to 6
                        // for more children.
                        if (("categoryFieldId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * Text in state 1 is the id attribute's value. In state 0 with no pending id, and in
         * states without a case, text is ignored. A RuntimeException from any case is passed to
         * handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String $value20 = context.eatAttribute(attIdx);
                                eatText1($value20);
                                state = 3;
                                continue;
                            }
                            return ;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                } while (true);
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the value as is, since the field is a String; any exception on the way goes to
         * handleParseConversionException.
         */
        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            try {
                MappedCategoryTypeImpl.this._Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
