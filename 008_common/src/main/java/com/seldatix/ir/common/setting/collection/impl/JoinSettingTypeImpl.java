/*
 * Holds a join setting made of an ordered list of join mappings, an optional basis collection and
 * a list of support collections, and converts it to and from XML through the JAXB 1.0 runtime.
 * Reading runs through the inner Unmarshaller, a state machine that accepts joinMapping elements,
 * then at most one basisCollection, then supportCollection elements. It hands each one to a
 * spawned child handler and stores the result in the matching field. Writing is split into URI,
 * attribute and body passes, which all walk the fields in that same order. Both list fields stay
 * null until first needed and are created by the underscore getters.
 */
package com.seldatix.ir.common.setting.collection.impl;

/**
 * Implements JoinSettingType together with the runtime callback interfaces, so one object carries
 * the data, a factory for its unmarshalling handler, its three serialization passes and its
 * validator.
 */
public class JoinSettingTypeImpl implements com.seldatix.ir.common.setting.collection.JoinSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject {

    /**
     * Single optional child; when null, no basisCollection is written, and reading only sets it if
     * a basisCollection element appears.
     */
    protected com.seldatix.ir.common.setting.collection.BasisCollectionType _BasisCollection;
    /**
     * Stays null until _getSupportCollection runs; the serialize passes read this field directly
     * and treat null as an empty list without creating one.
     */
    protected com.sun.xml.bind.util.ListImpl _SupportCollection;
    /**
     * Items may be Element objects or plain content objects, and every serialize pass branches on
     * which one each item is.
     */
    protected com.sun.xml.bind.util.ListImpl _JoinMapping;
    /** JAXB version taglet. */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    public com.seldatix.ir.common.setting.collection.BasisCollectionType getBasisCollection() {
        return _BasisCollection;
    }

    public void setBasisCollection(com.seldatix.ir.common.setting.collection.BasisCollectionType value) {
        _BasisCollection = value;
    }

    /**
     * Creates the backing list on first use, so getSupportCollection never returns null. The
     * unmarshaller also adds parsed children through this method.
     */
    protected com.sun.xml.bind.util.ListImpl _getSupportCollection() {
        if (_SupportCollection == null) {
            _SupportCollection = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _SupportCollection;
    }

    /**
     * Returns the live backing list, so additions and removals made by callers change this object
     * directly.
     */
    public java.util.List getSupportCollection() {
        return _getSupportCollection();
    }

    /**
     * Same lazy creation as _getSupportCollection; the unmarshaller adds each parsed join mapping
     * here.
     */
    protected com.sun.xml.bind.util.ListImpl _getJoinMapping() {
        if (_JoinMapping == null) {
            _JoinMapping = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _JoinMapping;
    }

    public java.util.List getJoinMapping() {
        return _getJoinMapping();
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.seldatix.ir.common.setting.collection.JoinSettingType.class;
    }

    /**
     * Each call returns a new handler bound to this instance, so parsed children land in this
     * object's fields rather than in a new object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child content in the order join mappings, basis collection, support collections.
     * This matches the only order the Unmarshaller accepts, so written output can be read back.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Lengths come from the raw fields rather than the lazy getters, so serializing an object
        // whose lists were never touched writes nothing for them and allocates nothing.
        int idx_0 = 0;
        int len_0;
        if (_SupportCollection == null) {
            len_0 = 0;
        } else {
            len_0 = _SupportCollection.size();
        }
        int idx_1 = 0;
        int len_1;
        if (_JoinMapping == null) {
            len_1 = 0;
        } else {
            len_1 = _JoinMapping.size();
        }
        // An item that is an Element writes its own start and end tags, so only its body is
        // emitted here. Any other item gets a joinMapping wrapper whose namespace declarations,
        // attributes and body are written in that order, with endNamespaceDecls and endAttributes
        // closing each phase before the next one.
        while (idx_1 != len_1) {
            if (_JoinMapping.get(idx_1) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _JoinMapping.get(idx_1++)), "JoinMapping");
            } else {
                context.startElement("", "joinMapping");
                // idx_2 and idx_3 are throwaway copies so that only the final childAsBody call
                // advances idx_1. Advancing more than once per item would skip entries. With two
                // plain items, idx_1 goes from 0 to 1 after the first wrapper and from 1 to 2
                // after the second, which equals len_1 and ends the loop.
                int idx_2 = idx_1;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _JoinMapping.get(idx_2++)), "JoinMapping");
                context.endNamespaceDecls();
                int idx_3 = idx_1;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _JoinMapping.get(idx_3++)), "JoinMapping");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _JoinMapping.get(idx_1++)), "JoinMapping");
                context.endElement();
            }
        }
        // The same Element-or-wrapper choice as for join mappings, applied to the single basis
        // collection; a null value writes nothing.
        if (_BasisCollection!= null) {
            if (_BasisCollection instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _BasisCollection), "BasisCollection");
            } else {
                context.startElement("", "basisCollection");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _BasisCollection), "BasisCollection");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _BasisCollection), "BasisCollection");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _BasisCollection), "BasisCollection");
                context.endElement();
            }
        }
        // Support collections come last and use the same wrapper pattern, with idx_4 and idx_5 as
        // the throwaway copies.
        while (idx_0 != len_0) {
            if (_SupportCollection.get(idx_0) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SupportCollection.get(idx_0++)), "SupportCollection");
            } else {
                context.startElement("", "supportCollection");
                int idx_4 = idx_0;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SupportCollection.get(idx_4++)), "SupportCollection");
                context.endNamespaceDecls();
                int idx_5 = idx_0;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SupportCollection.get(idx_5++)), "SupportCollection");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SupportCollection.get(idx_0++)), "SupportCollection");
                context.endElement();
            }
        }
    }

    /**
     * Emits attributes that belong on the enclosing element. Only Element-typed children
     * contribute here, because a plain child already writes its attributes on its own wrapper in
     * serializeBody.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_0 = 0;
        int len_0;
        if (_SupportCollection == null) {
            len_0 = 0;
        } else {
            len_0 = _SupportCollection.size();
        }
        int idx_1 = 0;
        int len_1;
        if (_JoinMapping == null) {
            len_1 = 0;
        } else {
            len_1 = _JoinMapping.size();
        }
        // Non-Element items only advance the index. For a list holding an Element e followed by a
        // plain item p, childAsAttributes runs for e alone, and p's attributes are written later
        // inside its joinMapping wrapper.
        while (idx_1 != len_1) {
            if (_JoinMapping.get(idx_1) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _JoinMapping.get(idx_1++)), "JoinMapping");
            } else {
                idx_1 += 1;
            }
        }
        // A plain, non-Element basis collection is skipped here for the same reason: its
        // attributes belong to its basisCollection wrapper.
        if ((_BasisCollection!= null)&&(_BasisCollection instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _BasisCollection), "BasisCollection");
        }
        while (idx_0 != len_0) {
            if (_SupportCollection.get(idx_0) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SupportCollection.get(idx_0++)), "SupportCollection");
            } else {
                idx_0 += 1;
            }
        }
    }

    /**
     * Collects namespace URIs for the enclosing element. It follows the same rule as
     * serializeAttributes: Element children report theirs here, and plain children report theirs
     * when serializeBody opens their wrapper.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_0 = 0;
        int len_0;
        if (_SupportCollection == null) {
            len_0 = 0;
        } else {
            len_0 = _SupportCollection.size();
        }
        int idx_1 = 0;
        int len_1;
        if (_JoinMapping == null) {
            len_1 = 0;
        } else {
            len_1 = _JoinMapping.size();
        }
        while (idx_1 != len_1) {
            if (_JoinMapping.get(idx_1) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _JoinMapping.get(idx_1++)), "JoinMapping");
            } else {
                idx_1 += 1;
            }
        }
        if ((_BasisCollection!= null)&&(_BasisCollection instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _BasisCollection), "BasisCollection");
        }
        while (idx_0 != len_0) {
            if (_SupportCollection.get(idx_0) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SupportCollection.get(idx_0++)), "SupportCollection");
            } else {
                idx_0 += 1;
            }
        }
    }

    /**
     * Returns the interface this implementation stands for, the same class that
     * PRIMARY_INTERFACE_CLASS returns.
     */
    public java.lang.Class getPrimaryInterface() {
        return com.seldatix.ir.common.setting.collection.JoinSettingType.class;
    }

    /**
     * The schema fragment is deserialized only on the first call and kept in the static field
     * shared by every instance. Each call still returns a new declaration object built over that
     * shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States 0 and 3 accept joinMapping, state 3 also accepts basisCollection, states 4 and 7
     * accept supportCollection, and state 7 hands any other event back to the parent. States 1, 8
     * and 5 wait for the basisId or id attribute of a pushed joinMapping, basisCollection or
     * supportCollection wrapper. States 2, 9 and 6 wait for that wrapper's end tag.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, before any child has been seen.
         */
        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller begin at a given state instead of state 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the enclosing JoinSettingTypeImpl, which is the object this handler
         * fills.
         */
        public java.lang.Object owner() {
            return com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl.this;
        }

        /**
         * Each case either consumes the tag by spawning a child handler, passing the state to
         * resume in once that child finishes, or moves to a later state and re-dispatches the same
         * event via continue. This lets optional parts be skipped without consuming input. Names
         * are compared with ==, so a match needs the very String instances the context supplies.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            BEFORE_ATTS:
            do {
                switch (state) {
                    case  5 :
                        // While a supportCollection wrapper's attributes are pushed, an id
                        // attribute is consumed and the event is re-dispatched to whatever handler
                        // is now current. Without an id, the event falls through to the
                        // superclass.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        // A joinMapping element is parsed by a JoinMappingImpl child that resumes
                        // here in state 3, so further joinMapping elements or a basisCollection
                        // may follow.
                        if ((("joinMapping" == ___local)&&("" == ___uri))) {
                            _getJoinMapping().add(((com.seldatix.ir.common.setting.collection.impl.JoinMappingImpl) spawnChildFromEnterElement(((com.seldatix.ir.common.setting.collection.impl.JoinMappingImpl.class)), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("joinMapping" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        if ((("basisCollection" == ___local)&&("" == ___uri))) {
                            // The child resumes in state 4, where only supportCollection is
                            // accepted. A second basisCollection therefore reaches state 7 and is
                            // handed back to the parent.
                            _BasisCollection = ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionImpl) spawnChildFromEnterElement(((com.seldatix.ir.common.setting.collection.impl.BasisCollectionImpl.class)), 4, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("basisCollection" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 8;
                            return ;
                        }
                        // Nothing matched here, so the same event is retried in state 4, which
                        // skips the optional basis collection.
                        state = 4;
                        continue;
                    case  0 :
                        if ((("joinMapping" == ___local)&&("" == ___uri))) {
                            _getJoinMapping().add(((com.seldatix.ir.common.setting.collection.impl.JoinMappingImpl) spawnChildFromEnterElement(((com.seldatix.ir.common.setting.collection.impl.JoinMappingImpl.class)), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("joinMapping" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Lets input that starts without any joinMapping go straight on. For
                        // example, a leading basisCollection moves from state 0 to 3, and the
                        // BasisCollectionImpl branch then consumes it.
                        state = 3;
                        continue;
                    case  7 :
                        if ((("supportCollection" == ___local)&&("" == ___uri))) {
                            // The child resumes in state 7, which loops on further
                            // supportCollection elements.
                            _getSupportCollection().add(((com.seldatix.ir.common.setting.collection.impl.SupportCollectionImpl) spawnChildFromEnterElement(((com.seldatix.ir.common.setting.collection.impl.SupportCollectionImpl.class)), 7, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("supportCollection" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        // Any other element ends this object's content and is passed back to the
                        // parent handler unconsumed.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        // Same attribute check as state 5, but for the basisId attribute of a
                        // pushed joinMapping wrapper.
                        attIdx = context.getAttribute("", "basisId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  4 :
                        if ((("supportCollection" == ___local)&&("" == ___uri))) {
                            _getSupportCollection().add(((com.seldatix.ir.common.setting.collection.impl.SupportCollectionImpl) spawnChildFromEnterElement(((com.seldatix.ir.common.setting.collection.impl.SupportCollectionImpl.class)), 7, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("supportCollection" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        state = 7;
                        continue;
                    case  8 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    default:
                        break BEFORE_ATTS;
                }
                break;
            } while(true);
            // Reached via break: a state whose attribute check failed, or any unknown state, lets
            // the superclass deal with the element.
            super.enterElement(___uri, ___local, ___qname, __atts);
            return ;
        }

        /**
         * An end tag in states 0, 3 or 4 steps forward to state 7, which returns control to the
         * parent. For an empty enclosing element the trace is 0, 3, 4, 7, then
         * revertToParentFromLeaveElement, leaving both lists empty and the basis collection null.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            AFTER_ATTS:
            do {
                switch (state) {
                    case  6 :
                        // Closes a pushed supportCollection wrapper: it pops that wrapper's
                        // attributes and goes back to state 7 for more support collections.
                        if ((("supportCollection" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 7;
                            return ;
                        }
                        break AFTER_ATTS;
                    case  2 :
                        // Closes a joinMapping wrapper and resumes at state 3, as a spawned
                        // JoinMappingImpl child would.
                        if ((("joinMapping" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break AFTER_ATTS;
                    case  0 :
                        state = 3;
                        continue;
                    case  7 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        attIdx = context.getAttribute("", "basisId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  4 :
                        state = 7;
                        continue;
                    case  3 :
                        state = 4;
                        continue;
                    case  9 :
                        // Closes a basisCollection wrapper and resumes at state 4, matching where
                        // a spawned BasisCollectionImpl child resumes.
                        if ((("basisCollection" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        }
                        break AFTER_ATTS;
                    case  5 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  8 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    default:
                        break AFTER_ATTS;
                }
                break;
            } while(true);
            super.leaveElement(___uri, ___local, ___qname);
            return ;
        }

        /**
         * Attributes of the enclosing element itself are never kept: states 0, 3 and 4 skip
         * forward, and state 7 passes the event to the parent. In states 1, 5 and 8, the expected
         * attribute starts a child of the matching *TypeImpl class. That child reads the wrapper's
         * content and resumes at state 2, 6 or 9, where leaveElement closes the wrapper.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            BEFORE_CHILD:
            do {
                switch (state) {
                    case  7 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        if ((("id" == ___local)&&("" == ___uri))) {
                            // The id attribute marks the start of a pushed supportCollection
                            // wrapper's content, which a SupportCollectionTypeImpl child parses
                            // and adds to the same list as SupportCollectionImpl children.
                            _getSupportCollection().add(((com.seldatix.ir.common.setting.collection.impl.SupportCollectionTypeImpl) spawnChildFromEnterAttribute(((com.seldatix.ir.common.setting.collection.impl.SupportCollectionTypeImpl.class)), 6, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break BEFORE_CHILD;
                    case  1 :
                        if ((("basisId" == ___local)&&("" == ___uri))) {
                            _getJoinMapping().add(((com.seldatix.ir.common.setting.collection.impl.JoinMappingTypeImpl) spawnChildFromEnterAttribute(((com.seldatix.ir.common.setting.collection.impl.JoinMappingTypeImpl.class)), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break BEFORE_CHILD;
                    case  0 :
                        state = 3;
                        continue;
                    case  4 :
                        state = 7;
                        continue;
                    case  8 :
                        if ((("id" == ___local)&&("" == ___uri))) {
                            // Replaces any basis collection already set, so the last one parsed is
                            // the one kept.
                            _BasisCollection = ((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl) spawnChildFromEnterAttribute(((com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl.class)), 9, ___uri, ___local, ___qname));
                            return ;
                        }
                        break BEFORE_CHILD;
                    case  3 :
                        state = 4;
                        continue;
                    default:
                        break BEFORE_CHILD;
                }
            } while(true);
            super.enterAttribute(___uri, ___local, ___qname);
            return ;
        }

        /**
         * Uses the same forward skips as the other events. States 1, 5 and 8 re-dispatch only
         * after consuming their expected attribute; otherwise, and in any unlisted state, the
         * superclass handles the event.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            AFTER_CHILD:
            do {
                switch (state) {
                    case  4 :
                        state = 7;
                        continue;
                    case  7 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        attIdx = context.getAttribute("", "basisId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  5 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  8 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        state = 4;
                        continue;
                    default:
                        break AFTER_CHILD;
                }
                break;
            } while(true);
            super.leaveAttribute(___uri, ___local, ___qname);
            return ;
        }

        /**
         * Text in states 0, 3 and 4 steps forward to state 7 and goes to the parent. In states 1,
         * 5 and 8 it is passed on only after the expected attribute has been consumed, and is
         * otherwise dropped, as is text in any unlisted state. A RuntimeException from these steps
         * goes to handleUnexpectedTextException instead of propagating.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  4 :
                            state = 7;
                            continue;
                        case  7 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            attIdx = context.getAttribute("", "basisId");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  5 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  8 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            state = 4;
                            continue;
                        default:
                            return ;
                    }
                } while(true);
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
            return ;
        }

    }

    /**
     * The grammar cache for createRawValidator, shared by all instances; it stays null until the
     * first validator is requested.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment = null;

}
