/*
 * Holds a collection setting made of an optional reference child and an id attribute, and converts
 * it to and from XML. Writing runs in three passes driven by an XMLSerializer: serializeURIs,
 * serializeAttributes, then serializeBody. Each pass treats _Reference one way when it is itself a
 * javax.xml.bind.Element and another way when it is not. Reading goes through the inner
 * Unmarshaller, a state machine fed SAX-style events that first captures the id, then hands a
 * reference element to a ReferenceImpl or ReferenceTypeImpl child handler, and finally returns
 * control to its parent. Validation wraps a grammar that is deserialized once and kept in a static
 * field for all instances.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.ReferenceType;

/**
 * Implements the BasisCollectionType interface plus the runtime contracts that let it be
 * marshalled, unmarshalled and validated; instances are plain mutable holders with no
 * synchronization.
 */
public class BasisCollectionTypeImpl implements com.seldatix.ir.common.setting.collection.BasisCollectionType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Child reference; null means no reference content is written. Unmarshalling may fill it with
     * either a ReferenceImpl or a ReferenceTypeImpl, so callers should rely only on the
     * ReferenceType interface.
     */
    protected com.seldatix.ir.common.setting.collection.ReferenceType _Reference;
    /**
     * Value of the id attribute, stored exactly as read, with no trimming or conversion.
     */
    protected java.lang.String _Id;

    /**
     * Public marker tying this class to the JAXBVersion class in the same package.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    /**
     * Validation grammar held for all instances; it stays null until the first createRawValidator
     * call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the interface this class implements, so the runtime can map this implementation back
     * to its public type.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.BasisCollectionType.class);
    }

    /**
     * Gets the value of the reference property.
     * 
     */
    public ReferenceType getReference() {
        return _Reference;
    }

    /**
     * Sets the value of the reference property.
     * 
     */
    public void setReference(ReferenceType value) {
        // No validation here; a null value makes all three serialize passes skip the reference.
        _Reference = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public String getId() {
        return _Id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(String value) {
        // Accepts null; serializeAttributes still opens an id attribute regardless of what is
        // stored here.
        _Id = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so the fields it fills belong to
     * this object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new BasisCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes child content. When _Reference is an Element it is emitted as its own element;
     * otherwise it is wrapped in a reference element built here.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Reference!= null) {
            if ((_Reference)instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
            } else {
                // The sequence start element, URIs, end of namespace declarations, attributes, end
                // of attributes, body, end element follows the serializer's order: namespaces must
                // be collected before attributes, and attributes closed before content, so
                // reordering these steps breaks the output.
                context.startElement("", "reference");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
                context.endElement();
            }
        }
    }

    /**
     * Writes the id attribute unconditionally, then lets an Element-typed reference contribute its
     * attributes in the same pass.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startAttribute("", "id");
        // A failure while printing the value is reported through the runtime utility instead of
        // propagating, and endAttribute still runs afterward, keeping the attribute start and end
        // paired.
        try {
            context.text(((java.lang.String) _Id), "");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e, context);
        }
        context.endAttribute();
        // A non-Element reference writes its attributes on the wrapper element inside
        // serializeBody, so only the Element case is handled here.
        if (_Reference!= null) {
            if ((_Reference)instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
            }
        }
    }

    /**
     * Namespace pass; like serializeAttributes, it collects URIs only for an Element-typed
     * reference, because the wrapper case collects them inside serializeBody.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Reference!= null) {
            if ((_Reference)instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Reference), "Reference");
            }
        }
    }

    /**
     * Delegates to PRIMARY_INTERFACE_CLASS so the runtime gets the public interface rather than
     * this implementation class.
     */
    public Class getPrimaryInterface() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * Deserializes the grammar on first use and reuses it afterward; each call still returns a new
     * REDocumentDeclaration, so validators themselves are not shared.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that fills this object from SAX events.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Runs the public constructor first, then overrides the state, letting a caller resume the
         * machine at any of the states handled below.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, the object every state writes its results into.
         */
        public java.lang.Object owner() {
            return (com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this);
        }

        /**
         * States: 0 waiting for the id, 1 inside the id attribute awaiting its text, 2 id text
         * read, 3 id done and a reference may follow, 4 inside a reference wrapper whose content
         * is delegated, 5 reference content handed to a child, 6 finished and passing events to
         * the parent. Each handler loops so one event can move through several states, for example
         * 0 to 3 to 6, before it is consumed.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (this.state) {
                    // If the context still holds an unconsumed id attribute, it is eaten and
                    // stored here, so the id is captured even when no separate attribute events
                    // arrive; the loop then re-dispatches the same element in state 3.
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            this.state = 3;
                            continue;
                        }
                        // Without an id attribute the element falls through to the superclass
                        // handler.
                        break;
                    case  3 :
                        // Names are compared with ==, so a match needs the caller to pass the same
                        // String instance as the literal, as interned names would be. A reference
                        // element in the empty namespace is handed to a new ReferenceImpl child,
                        // passing 6 as the state this machine uses afterward.
                        if ("reference" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceImpl) spawnChildFromEnterElement((referenceImplClass == null)?(referenceImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceImpl")):referenceImplClass, 6, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("reference" == (___local) && "" == (___uri)) {
                            // Saves the wrapper's attributes on the context so the child can read
                            // them; leaveElement in state 5 pops them again, keeping the push and
                            // pop paired.
                            context.pushAttributes(__atts, false);
                            this.state = 4;
                            return ;
                        }
                        // Any other element means no reference is present; moving to state 6 and
                        // looping hands the element back to the parent.
                        this.state = 6;
                        continue;
                    // Inside the wrapper, each listed child name, and any other element through
                    // the final fallback, spawns a ReferenceTypeImpl child that continues in state
                    // 5, where the wrapper's end tag is expected.
                    case  4 :
                        if ("referenceSchema" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceSchema" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceIndex" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceIndex" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceCategory" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceCategory" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceFilter" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceFilter" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceSort" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceSort" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceGroup" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ("referenceGroup" == (___local) && "" == (___uri)) {
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    // Once finished, every further element belongs to the parent handler.
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached only through a break, that is state 0 without an id attribute or a state
                // this method does not list; the superclass decides what happens.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the id text exactly as given; any exception is turned into a parse-conversion
         * report by the superclass helper instead of escaping.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                (com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * End tags drive completion. In state 3 an end tag, as for an element that carries only an
         * id, moves to 6 and is passed to the parent. In state 5 the reference wrapper's end tag
         * pops its saved attributes.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (this.state) {
                    // Same id capture as in enterElement, so an empty element whose end arrives
                    // first still records its id.
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            this.state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        this.state = 6;
                        continue;
                    // Any end tag other than reference's in this state falls through to the
                    // superclass.
                    case  5 :
                        if ("reference" == (___local) && "" == (___uri)) {
                            context.popAttributes();
                            this.state = 6;
                            return ;
                        }
                        break;
                    // An end tag directly inside the wrapper, meaning it had no child elements,
                    // still creates a ReferenceTypeImpl child, so _Reference is set.
                    case  4 :
                        ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromLeaveElement((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Attribute events give a second path for the id: entering id moves 0 to 1, handleText
         * stores its value and moves to 2, and leaving id moves to 3.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (this.state) {
                    case  0 :
                        if ("id" == (___local) && "" == (___uri)) {
                            this.state = 1;
                            return ;
                        }
                        break;
                    // Any attribute seen after the id is not this object's and goes to the parent
                    // through state 6.
                    case  3 :
                        this.state = 6;
                        continue;
                    // An attribute inside the reference wrapper is delegated to a new
                    // ReferenceTypeImpl child.
                    case  4 :
                        ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromEnterAttribute((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Closing the id attribute in state 2 completes the id. States 0 and 3 repeat the checks
         * from the other handlers, so the machine advances whichever event comes first.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (this.state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            this.state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        this.state = 6;
                        continue;
                    case  2 :
                        if ("id" == (___local) && "" == (___uri)) {
                            this.state = 3;
                            return ;
                        }
                        break;
                    // As in the other handlers, state 4 hands the event to a ReferenceTypeImpl
                    // child.
                    case  4 :
                        ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromLeaveAttribute((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text events: in state 1 the text is the id value, in state 4 it starts ReferenceTypeImpl
         * content, and in state 6 it goes to the parent. Runtime exceptions are reported through
         * handleUnexpectedTextException along with the text that caused them.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (this.state) {
                        case  0 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                this.state = 3;
                                continue;
                            }
                            // Unlike the other handlers, text in state 0 without an id attribute
                            // is dropped silently rather than passed to the superclass.
                            return ;
                        case  1 :
                            eatText1(value);
                            this.state = 2;
                            return ;
                        case  3 :
                            this.state = 6;
                            continue;
                        case  4 :
                            ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.this)._Reference) = ((com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl) spawnChildFromText((referenceTypeImplClass == null)?(referenceTypeImplClass = class$("com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl")):referenceTypeImplClass, 5, value));
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text in any state not listed, such as 2 or 5, is ignored as well.
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Class objects loaded by class$ on first use and reused afterward; only the unmarshaller
     * reads them.
     */
    private static java.lang.Class referenceImplClass;
    private static java.lang.Class referenceTypeImplClass;

    // Loads a class by name, reporting a missing class as a linkage error.
    private static java.lang.Class class$(java.lang.String typeName) {
        // Looks the class up through Class.forName, which also initializes it when it is first
        // loaded.
        try {
            return java.lang.Class.forName(typeName);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
