/*
 * Holds six lists of reference children (schema, index, category, filter, sort and group) and
 * converts them to and from XML through the XJC runtime. Each list is created lazily by its
 * protected accessor and handed out live by its public getter, so callers and the inner
 * Unmarshaller add to the same list objects. The Unmarshaller is a state machine that walks the
 * children in the fixed order schema, index, category, filter, sort, group. It appends each parsed
 * child to its list and gives control back to the parent handler once no further child fits. The
 * three serialize methods write the lists back out in that same order, and createRawValidator
 * supplies a schema declaration for validation.
 */
package com.seldatix.ir.common.setting.collection.impl;

import javax.xml.bind.Element;

/**
 * Implements the runtime interfaces that the JAXB marshaller, unmarshaller and validator look for:
 * JAXBObject marks it as bound content, UnmarshallableObject supplies createUnmarshaller,
 * XMLSerializable supplies the three serialize methods, and ValidatableObject supplies
 * getPrimaryInterface and createRawValidator.
 */
public class ReferenceTypeImpl implements com.seldatix.ir.common.setting.collection.ReferenceType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Backing lists for the six child kinds. Each stays null until its accessor first runs, and
     * the serialize methods read a null list as empty, so an object that was never touched writes
     * no children and allocates nothing while being written.
     */
    protected com.sun.xml.bind.util.ListImpl _ReferenceIndex;
    protected com.sun.xml.bind.util.ListImpl _ReferenceFilter;
    protected com.sun.xml.bind.util.ListImpl _ReferenceCategory;
    protected com.sun.xml.bind.util.ListImpl _ReferenceGroup;
    protected com.sun.xml.bind.util.ListImpl _ReferenceSort;
    protected com.sun.xml.bind.util.ListImpl _ReferenceSchema;
    /**
     * Public constant that points at the JAXBVersion class of this package; it is assigned only
     * here and nothing in this class reads it.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Parsed schema shared by all instances of this class; it is filled on the first
     * createRawValidator call and reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same interface class as getPrimaryInterface; nothing in this class calls it.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.ReferenceType.class);
    }

    /**
     * Leaves all six lists null. They are created on demand, either by a public getter or by the
     * Unmarshaller when it adds the first child of a kind.
     */
    public ReferenceTypeImpl() {
        super();
    }

    /**
     * Creates the index list on first use, backed by a fresh ArrayList, and returns that same
     * instance on every later call. The Unmarshaller calls this accessor before each add, so
     * parsed children and the public getter share one list.
     */
    protected com.sun.xml.bind.util.ListImpl _getReferenceIndex() {
        if (_ReferenceIndex == null) {
            _ReferenceIndex = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _ReferenceIndex;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes what
     * serializeBody writes. Items must implement JAXBObject, because every serialize method casts
     * each item to it and a ClassCastException ends serialization otherwise.
     */
    public java.util.List getReferenceIndex() {
        return this._getReferenceIndex();
    }

    /**
     * Same lazy pattern as the index accessor, for the filter list. The Unmarshaller fills it from
     * referenceFilter tags in states 5 and 6 and from an id attribute in state 13.
     */
    protected com.sun.xml.bind.util.ListImpl _getReferenceFilter() {
        if (_ReferenceFilter == null) {
            _ReferenceFilter = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _ReferenceFilter;
    }

    public java.util.List getReferenceFilter() {
        return this._getReferenceFilter();
    }

    /**
     * Lazy category list, filled from referenceCategory tags in states 4 and 5 and from an id
     * attribute in state 15.
     */
    protected com.sun.xml.bind.util.ListImpl _getReferenceCategory() {
        if (_ReferenceCategory == null) {
            _ReferenceCategory = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _ReferenceCategory;
    }

    public java.util.List getReferenceCategory() {
        return this._getReferenceCategory();
    }

    /**
     * Lazy group list, filled from referenceGroup tags in states 9 and 10 and from an id attribute
     * in state 11.
     */
    protected com.sun.xml.bind.util.ListImpl _getReferenceGroup() {
        if (_ReferenceGroup == null) {
            _ReferenceGroup = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _ReferenceGroup;
    }

    public java.util.List getReferenceGroup() {
        return this._getReferenceGroup();
    }

    /**
     * Lazy sort list, filled from referenceSort tags in states 6 and 9 and from an id attribute in
     * state 7.
     */
    protected com.sun.xml.bind.util.ListImpl _getReferenceSort() {
        if (_ReferenceSort == null) {
            _ReferenceSort = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _ReferenceSort;
    }

    public java.util.List getReferenceSort() {
        return this._getReferenceSort();
    }

    /**
     * Lazy schema list, filled from referenceSchema tags in states 0 and 1 and from an id
     * attribute in state 17.
     */
    protected com.sun.xml.bind.util.ListImpl _getReferenceSchema() {
        if (_ReferenceSchema == null) {
            _ReferenceSchema = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _ReferenceSchema;
    }

    public java.util.List getReferenceSchema() {
        return this._getReferenceSchema();
    }

    /**
     * Returns a new handler on each call, so separate unmarshal passes do not share parser state,
     * but every handler appends to the lists of this same instance.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new ReferenceTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes every child in the order schema, index, category, filter, sort, group, which is the
     * order the Unmarshaller accepts. If these loops were reordered, the Unmarshaller would not
     * take the out-of-order children into this object but would hand them back to the parent
     * handler. Example: with one index item, two sort items and the other lists null, the lengths
     * are 1, 0, 0, 0, 2, 0 for index, filter, category, group, sort and schema, and the output is
     * one referenceIndex followed by two referenceSort entries.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = 0;
        int idx1 = 0;
        int len1 = 0;
        int idx2 = 0;
        int len2 = 0;
        int idx3 = 0;
        int len3 = 0;
        int idx4 = 0;
        int len4 = 0;
        int idx5 = 0;
        int len5 = 0;
        // All six sizes are read up front, and a null list counts as 0, so an untouched list is
        // skipped without its accessor allocating it.
        len = ((_ReferenceIndex == null)? 0 :_ReferenceIndex.size());
        len1 = ((_ReferenceFilter == null)? 0 :_ReferenceFilter.size());
        len2 = ((_ReferenceCategory == null)? 0 :_ReferenceCategory.size());
        len3 = ((_ReferenceGroup == null)? 0 :_ReferenceGroup.size());
        len4 = ((_ReferenceSort == null)? 0 :_ReferenceSort.size());
        len5 = ((_ReferenceSchema == null)? 0 :_ReferenceSchema.size());
        // Each loop walks one list by index until the index equals its size. The loops run one
        // after another, so all items of one kind are written before any item of the next kind.
        while (idx5 != len5) {
            // An item implementing javax.xml.bind.Element writes its own start and end tag from
            // childAsBody, so only the body call is made here. Its URI and attribute calls are
            // made from serializeURIs and serializeAttributes.
            if (_ReferenceSchema.get(idx5) instanceof Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceSchema.get(idx5)), "ReferenceSchema");
                idx5 += 1;
            } else {
                // Any other item has no tag of its own, so this branch opens a referenceSchema
                // element in the empty namespace around it. It then makes the three child calls in
                // the order the serializer needs: namespace URIs, then attributes, then body.
                context.startElement("", "referenceSchema");
                int idx_2 = idx5;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceSchema.get(idx_2)), "ReferenceSchema");
                idx_2 += 1;
                // Closes the namespace-declaration phase of the open start tag; attributes can be
                // added only after this call and before endAttributes.
                context.endNamespaceDecls();
                int idx_3 = idx5;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceSchema.get(idx_3)), "ReferenceSchema");
                idx_3 += 1;
                // Finishes the start tag, after which only body content can be written; endElement
                // below closes the wrapper once the body is out.
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceSchema.get(idx5)), "ReferenceSchema");
                // idx5 moves forward exactly once per item in either branch, which is what ends
                // the loop when it reaches len5.
                idx5 += 1;
                context.endElement();
            }
        }
        // Index items come second, with the same Element test as the schema loop and a
        // referenceIndex wrapper for items that have no tag of their own.
        while (idx != len) {
            if (_ReferenceIndex.get(idx) instanceof Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceIndex.get(idx)), "ReferenceIndex");
                idx += 1;
            } else {
                context.startElement("", "referenceIndex");
                int idx_6 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceIndex.get(idx_6)), "ReferenceIndex");
                idx_6 += 1;
                context.endNamespaceDecls();
                int idx_7 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceIndex.get(idx_7)), "ReferenceIndex");
                idx_7 += 1;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceIndex.get(idx)), "ReferenceIndex");
                idx += 1;
                context.endElement();
            }
        }
        // Category items come third, before filters even though the filter field is declared
        // earlier. This follows the Unmarshaller's state order 4, 5, 6.
        while (idx2 != len2) {
            if (_ReferenceCategory.get(idx2) instanceof Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceCategory.get(idx2)), "ReferenceCategory");
                idx2 += 1;
            } else {
                context.startElement("", "referenceCategory");
                int idx_10 = idx2;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceCategory.get(idx_10)), "ReferenceCategory");
                idx_10 += 1;
                context.endNamespaceDecls();
                int idx_11 = idx2;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceCategory.get(idx_11)), "ReferenceCategory");
                idx_11 += 1;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceCategory.get(idx2)), "ReferenceCategory");
                idx2 += 1;
                context.endElement();
            }
        }
        // Filter items come fourth, wrapped in referenceFilter when they are not Element objects.
        while (idx1 != len1) {
            if (_ReferenceFilter.get(idx1) instanceof Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceFilter.get(idx1)), "ReferenceFilter");
                idx1 += 1;
            } else {
                context.startElement("", "referenceFilter");
                int idx_14 = idx1;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceFilter.get(idx_14)), "ReferenceFilter");
                idx_14 += 1;
                context.endNamespaceDecls();
                int idx_15 = idx1;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceFilter.get(idx_15)), "ReferenceFilter");
                idx_15 += 1;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceFilter.get(idx1)), "ReferenceFilter");
                idx1 += 1;
                context.endElement();
            }
        }
        // Sort items come fifth, wrapped in referenceSort when they carry no tag of their own.
        while (idx4 != len4) {
            if (_ReferenceSort.get(idx4) instanceof Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceSort.get(idx4)), "ReferenceSort");
                idx4 += 1;
            } else {
                context.startElement("", "referenceSort");
                int idx_18 = idx4;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceSort.get(idx_18)), "ReferenceSort");
                idx_18 += 1;
                context.endNamespaceDecls();
                int idx_19 = idx4;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceSort.get(idx_19)), "ReferenceSort");
                idx_19 += 1;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceSort.get(idx4)), "ReferenceSort");
                idx4 += 1;
                context.endElement();
            }
        }
        // Group items come last. This matches state 10 of the Unmarshaller, where the only child
        // tag it still takes is referenceGroup.
        while (idx3 != len3) {
            if (_ReferenceGroup.get(idx3) instanceof Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceGroup.get(idx3)), "ReferenceGroup");
                idx3 += 1;
            } else {
                context.startElement("", "referenceGroup");
                int idx_22 = idx3;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceGroup.get(idx_22)), "ReferenceGroup");
                idx_22 += 1;
                context.endNamespaceDecls();
                int idx_23 = idx3;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceGroup.get(idx_23)), "ReferenceGroup");
                idx_23 += 1;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ReferenceGroup.get(idx3)), "ReferenceGroup");
                idx3 += 1;
                context.endElement();
            }
        }
    }

    /**
     * Adds attributes to the start tag that the caller has open for this object. Only items
     * implementing Element are passed on, in the same list order as serializeBody; non-Element
     * items get their attributes inside the wrapper element that serializeBody creates for them.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = 0;
        int idx1 = 0;
        int len1 = 0;
        int idx2 = 0;
        int len2 = 0;
        int idx3 = 0;
        int len3 = 0;
        int idx4 = 0;
        int len4 = 0;
        int idx5 = 0;
        int len5 = 0;
        len = ((_ReferenceIndex == null)? 0 :_ReferenceIndex.size());
        len1 = ((_ReferenceFilter == null)? 0 :_ReferenceFilter.size());
        len2 = ((_ReferenceCategory == null)? 0 :_ReferenceCategory.size());
        len3 = ((_ReferenceGroup == null)? 0 :_ReferenceGroup.size());
        len4 = ((_ReferenceSort == null)? 0 :_ReferenceSort.size());
        len5 = ((_ReferenceSchema == null)? 0 :_ReferenceSchema.size());
        while (idx5 != len5) {
            if (_ReferenceSchema.get(idx5) instanceof Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceSchema.get(idx5)), "ReferenceSchema");
                idx5 += 1;
            } else {
                // A non-Element item is skipped here, but the index still moves forward so that
                // the loop ends.
                idx5 += 1;
            }
        }
        while (idx != len) {
            if (_ReferenceIndex.get(idx) instanceof Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceIndex.get(idx)), "ReferenceIndex");
                idx += 1;
            } else {
                idx += 1;
            }
        }
        while (idx2 != len2) {
            if (_ReferenceCategory.get(idx2) instanceof Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceCategory.get(idx2)), "ReferenceCategory");
                idx2 += 1;
            } else {
                idx2 += 1;
            }
        }
        while (idx1 != len1) {
            if (_ReferenceFilter.get(idx1) instanceof Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceFilter.get(idx1)), "ReferenceFilter");
                idx1 += 1;
            } else {
                idx1 += 1;
            }
        }
        while (idx4 != len4) {
            if (_ReferenceSort.get(idx4) instanceof Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceSort.get(idx4)), "ReferenceSort");
                idx4 += 1;
            } else {
                idx4 += 1;
            }
        }
        while (idx3 != len3) {
            if (_ReferenceGroup.get(idx3) instanceof Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ReferenceGroup.get(idx3)), "ReferenceGroup");
                idx3 += 1;
            } else {
                idx3 += 1;
            }
        }
    }

    /**
     * Namespace counterpart of serializeAttributes. It declares URIs for Element items only, in
     * the same list order, while non-Element items declare theirs inside their own wrapper in
     * serializeBody. serializeBody shows the required order for one start tag: URIs first, then
     * attributes.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = 0;
        int idx1 = 0;
        int len1 = 0;
        int idx2 = 0;
        int len2 = 0;
        int idx3 = 0;
        int len3 = 0;
        int idx4 = 0;
        int len4 = 0;
        int idx5 = 0;
        int len5 = 0;
        len = ((_ReferenceIndex == null)? 0 :_ReferenceIndex.size());
        len1 = ((_ReferenceFilter == null)? 0 :_ReferenceFilter.size());
        len2 = ((_ReferenceCategory == null)? 0 :_ReferenceCategory.size());
        len3 = ((_ReferenceGroup == null)? 0 :_ReferenceGroup.size());
        len4 = ((_ReferenceSort == null)? 0 :_ReferenceSort.size());
        len5 = ((_ReferenceSchema == null)? 0 :_ReferenceSchema.size());
        while (idx5 != len5) {
            if (_ReferenceSchema.get(idx5) instanceof Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceSchema.get(idx5)), "ReferenceSchema");
                idx5 += 1;
            } else {
                // Non-Element items contribute nothing to this object's namespace phase; the index
                // still moves forward so the loop ends.
                idx5 += 1;
            }
        }
        while (idx != len) {
            if (_ReferenceIndex.get(idx) instanceof Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceIndex.get(idx)), "ReferenceIndex");
                idx += 1;
            } else {
                idx += 1;
            }
        }
        while (idx2 != len2) {
            if (_ReferenceCategory.get(idx2) instanceof Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceCategory.get(idx2)), "ReferenceCategory");
                idx2 += 1;
            } else {
                idx2 += 1;
            }
        }
        while (idx1 != len1) {
            if (_ReferenceFilter.get(idx1) instanceof Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceFilter.get(idx1)), "ReferenceFilter");
                idx1 += 1;
            } else {
                idx1 += 1;
            }
        }
        while (idx4 != len4) {
            if (_ReferenceSort.get(idx4) instanceof Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceSort.get(idx4)), "ReferenceSort");
                idx4 += 1;
            } else {
                idx4 += 1;
            }
        }
        while (idx3 != len3) {
            if (_ReferenceGroup.get(idx3) instanceof Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ReferenceGroup.get(idx3)), "ReferenceGroup");
                idx3 += 1;
            } else {
                idx3 += 1;
            }
        }
    }

    /**
     * Tells the validator which interface this object binds; it returns the same class as
     * PRIMARY_INTERFACE_CLASS.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.ReferenceType.class);
    }

    /**
     * Builds a new REDocumentDeclaration on every call but deserializes the schema only once per
     * class, caching it in the static schemaFragment.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        // A new declaration per call gives each validation its own declaration object, while all
        // of them share the cached grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that unmarshals the referenceSchema, referenceIndex, referenceCategory,
    // referenceFilter, referenceSort and referenceGroup children in that order.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Used by createUnmarshaller. The string literal passed to the base class is consumed only
         * there; nothing in this class reads it.
         */
        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Lets a caller start at a chosen state instead of the usual start. The numbers are the
         * ones the switch statements below dispatch on, so a value with no case sends every event
         * to the base class or, for text, ignores it.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, whose lists this handler fills.
         */
        public java.lang.Object owner() {
            return ReferenceTypeImpl.this;
        }

        /**
         * Dispatches a start tag on the current state. States 0, 1, 4, 5, 6 and 9 each accept a
         * tag of the current list or of the next one; otherwise they set the next state and loop.
         * State 10 hands the tag back to the parent. Example: in state 0 a referenceIndex tag
         * moves to state 1, fails the schema tests, matches referenceIndex and spawns a
         * ReferenceIndexImpl that resumes this handler in state 4. A following referenceSort tag
         * then passes through states 5 and 6 and is spawned with resume state 9.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // continue runs the switch again after a state change without using up the event.
            // break outer leaves the loop and passes the event to the base class, which receives
            // every tag that no case accepts.
            outer:
            while (true) {
                switch (state) {
                    // States 2, 7, 11, 13, 15 and 17 belong to a child element whose attributes
                    // were pushed. If an id attribute remains in the pushed set, it is consumed
                    // and the same start tag is forwarded to whatever handler is current
                    // afterwards. Without an id attribute, the tag goes to the base class.
                    case  13 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    // Index list state. More referenceIndex tags resume here in state 4, a
                    // referenceCategory tag starts the category list with resume state 5, and any
                    // other tag moves to state 5 and is tried again.
                    case  4 : {
                        // == compares references, so the test matches only a name that is the same
                        // String instance as the literal. Interned names meet this test; an equal
                        // string that is not interned does not.
                        if (("referenceIndex" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children;
                            children = ReferenceTypeImpl.this._getReferenceIndex();
                            // spawnChildFromEnterElement passes the tag to a new
                            // ReferenceIndexImpl handler, and this handler continues in the state
                            // given as the second argument once that child ends. The returned
                            // child is appended at once, so the list holds it before its content
                            // has been parsed.
                            children.add(((com.seldatix.ir.common.setting.collection.impl.ReferenceIndexImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceIndexImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Pushes the tag's attributes and moves to state 2, where an id attribute
                        // becomes a ReferenceIndexTypeImpl child and the matching end tag is
                        // awaited in state 3.
                        if (("referenceIndex" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        if (("referenceCategory" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children2;
                            children2 = ReferenceTypeImpl.this._getReferenceCategory();
                            children2 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryImpl.class), 5, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceCategory" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 15;
                            return ;
                        }
                        // Neither an index nor a category tag, so the index list is finished and
                        // the same tag is tried again in state 5.
                        state = 5;
                        continue ;
                    }
                    // Same id check as state 13, for an index element whose attributes were pushed
                    // in state 1 or 4.
                    case  2 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    // Sort list state. referenceSort stays in state 9, referenceGroup starts the
                    // group list with resume state 10, and any other tag is tried again in state
                    // 10.
                    case  9 : {
                        if (("referenceSort" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children2;
                            children2 = ReferenceTypeImpl.this._getReferenceSort();
                            children2 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceSortImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceSortImpl.class), 9, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceSort" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        if (("referenceGroup" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children6;
                            children6 = ReferenceTypeImpl.this._getReferenceGroup();
                            children6 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceGroupImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceGroupImpl.class), 10, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceGroup" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 11;
                            return ;
                        }
                        // No sort or group tag, so the sort list is finished and the tag is tried
                        // in the final state.
                        state = 10;
                        continue ;
                    }
                    case  7 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  15 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  11 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  17 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    // Schema list state. Further referenceSchema tags resume here in state 1, and
                    // a referenceIndex tag goes on to the index list with resume state 4. The
                    // schema list can therefore end after any count, including zero.
                    case  1 : {
                        if (("referenceSchema" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children3;
                            children3 = ReferenceTypeImpl.this._getReferenceSchema();
                            children3 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceSchema" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 17;
                            return ;
                        }
                        if (("referenceIndex" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children;
                            children = ReferenceTypeImpl.this._getReferenceIndex();
                            children.add(((com.seldatix.ir.common.setting.collection.impl.ReferenceIndexImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceIndexImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceIndex" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // Neither a schema nor an index tag, so the tag is tried in state 4, which
                        // also accepts referenceCategory; this is how any list can be empty.
                        state = 4;
                        continue ;
                    }
                    // Category list state. referenceCategory resumes in state 5, referenceFilter
                    // starts the filter list with resume state 6, and any other tag is tried again
                    // in state 6.
                    case  5 : {
                        if (("referenceCategory" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children4;
                            children4 = ReferenceTypeImpl.this._getReferenceCategory();
                            children4 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryImpl.class), 5, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceCategory" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 15;
                            return ;
                        }
                        if (("referenceFilter" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children5;
                            children5 = ReferenceTypeImpl.this._getReferenceFilter();
                            children5 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceFilterImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceFilterImpl.class), 6, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceFilter" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        state = 6;
                        continue ;
                    }
                    // Filter list state. referenceFilter resumes in state 6, referenceSort starts
                    // the sort list with resume state 9, and any other tag is tried again in state
                    // 9.
                    case  6 : {
                        if (("referenceFilter" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children5;
                            children5 = ReferenceTypeImpl.this._getReferenceFilter();
                            children5 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceFilterImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceFilterImpl.class), 6, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceFilter" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        if (("referenceSort" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children2;
                            children2 = ReferenceTypeImpl.this._getReferenceSort();
                            children2 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceSortImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceSortImpl.class), 9, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceSort" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        // Moving to state 9 lets a document with no filters still reach the sort
                        // and group lists.
                        state = 9;
                        continue ;
                    }
                    // Final state. Only referenceGroup is accepted here; any other tag belongs to
                    // the parent, and revertToParentFromEnterElement returns control to the parent
                    // along with the tag.
                    case  10 : {
                        if (("referenceGroup" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children6;
                            children6 = ReferenceTypeImpl.this._getReferenceGroup();
                            children6 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceGroupImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceGroupImpl.class), 10, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceGroup" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 11;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Start state. For a referenceSchema tag it behaves like state 1. Any other
                    // tag moves to state 1 and is tried again, so a document that starts with a
                    // later child still passes through each list state in order.
                    case  0 : {
                        if (("referenceSchema" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children7;
                            children7 = ReferenceTypeImpl.this._getReferenceSchema();
                            children7 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("referenceSchema" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 17;
                            return ;
                        }
                        state = 1;
                        continue ;
                    }
                }
                // Reached for states that have no case in this switch (3, 8, 12, 14, 16, 18, or a
                // number outside 0 to 18). It leaves the loop, so the tag goes to the base class.
                break ;
            }
            // Base-class handling for a tag that no state accepted; nothing is added to this
            // object's lists on this path.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Handles an end tag. In the list states 0, 1, 4, 5, 6 and 9, an end tag means no more
         * children of the current kind can follow, so the state steps forward one list at a time
         * until state 10 gives the tag to the parent. Example: after one referenceIndex child the
         * handler is in state 4, and the parent's end tag moves it through 5, 6, 9 and 10 before
         * it reverts.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  13 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  4 : {
                        state = 5;
                        continue ;
                    }
                    // States 3, 8, 12, 14, 16 and 18 wait for the end tag of a child element whose
                    // attributes were pushed. The matching tag pops those attributes and returns
                    // to that kind's list state (for example 3 goes to 4 for index, 18 goes to 1
                    // for schema). Any other end tag goes to the base class.
                    case  3 : {
                        if (("referenceIndex" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    // Same id check as state 13; with an id attribute still pushed, the end tag is
                    // forwarded after that attribute is consumed.
                    case  2 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  18 : {
                        if (("referenceSchema" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 1;
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  14 : {
                        if (("referenceFilter" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  9 : {
                        state = 10;
                        continue ;
                    }
                    case  8 : {
                        if (("referenceSort" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  7 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  15 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  11 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  17 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  1 : {
                        state = 4;
                        continue ;
                    }
                    case  5 : {
                        state = 6;
                        continue ;
                    }
                    case  12 : {
                        if (("referenceGroup" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 10;
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  16 : {
                        if (("referenceCategory" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 5;
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  6 : {
                        state = 9;
                        continue ;
                    }
                    // Final state. The end tag closes the element this handler was spawned for, so
                    // control and the tag go back to the parent.
                    case  10 : {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    // State 0 steps to state 1, so an element with no children still walks through
                    // every list state before it reverts.
                    case  0 : {
                        state = 1;
                        continue ;
                    }
                }
                // Every state from 0 to 18 has a case above, so this line is reached only for a
                // state number outside that range.
                break ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles the start of an attribute. List states step forward as they do for end tags, and
         * state 10 passes the attribute to the parent. In states 2, 7, 11, 13, 15 and 17, an id
         * attribute in the empty namespace spawns the type class for that kind (for example
         * ReferenceFilterTypeImpl in state 13) and resumes in the paired end-tag state, such as
         * 14.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  13 : {
                        if (("id" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children3;
                            children3 = ReferenceTypeImpl.this._getReferenceFilter();
                            // The type object goes into the filter list itself, so that one list
                            // can hold objects of both filter classes; serializeBody handles each
                            // item by its Element test, not by its class.
                            children3 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceFilterTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.ReferenceFilterTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  4 : {
                        state = 5;
                        continue ;
                    }
                    // State 3 accepts no attribute, so the event goes to the base class.
                    case  3 : {
                        break outer;
                    }
                    case  2 : {
                        if (("id" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children;
                            children = ReferenceTypeImpl.this._getReferenceIndex();
                            children .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceIndexTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.ReferenceIndexTypeImpl.class), 3, ___uri, ___local, ___qname)));
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  9 : {
                        state = 10;
                        continue ;
                    }
                    case  8 : {
                        break outer;
                    }
                    case  7 : {
                        if (("id" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children4;
                            children4 = ReferenceTypeImpl.this._getReferenceSort();
                            children4 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceSortTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.ReferenceSortTypeImpl.class), 8, ___uri, ___local, ___qname)));
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  15 : {
                        if (("id" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children5;
                            children5 = ReferenceTypeImpl.this._getReferenceCategory();
                            children5 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryTypeImpl.class), 16, ___uri, ___local, ___qname)));
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  6 : {
                        state = 9;
                        continue ;
                    }
                    case  1 : {
                        state = 4;
                        continue ;
                    }
                    case  5 : {
                        state = 6;
                        continue ;
                    }
                    case  11 : {
                        if (("id" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children6;
                            children6 = ReferenceTypeImpl.this._getReferenceGroup();
                            children6 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceGroupTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.ReferenceGroupTypeImpl.class), 12, ___uri, ___local, ___qname)));
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    // State 10: the attribute is not content of this element, so it is passed to
                    // the parent.
                    case  10 : {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    case  0 : {
                        state = 1;
                        continue ;
                    }
                    case  17 : {
                        if (("id" == ___local)&&("" == ___uri)) {
                            com.sun.xml.bind.util.ListImpl children7;
                            children7 = ReferenceTypeImpl.this._getReferenceSchema();
                            children7 .add(((com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaTypeImpl.class), 18, ___uri, ___local, ___qname)));
                            return ;
                        } else {
                            break outer;
                        }
                    }
                }
                // Reached for states 12, 14, 16 and 18, which have no case here; the attribute
                // goes to the base class.
                break ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles the end of an attribute. List states step forward as in the other handlers, and
         * state 10 reverts to the parent. The pushed-attribute states repeat the id check from
         * enterElement and forward the event after consuming the attribute. States 3, 8, 12, 14,
         * 16 and 18 send the event to the base class.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  13 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  4 : {
                        state = 5;
                        continue ;
                    }
                    case  3 : {
                        break outer;
                    }
                    case  2 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  18 : {
                        break outer;
                    }
                    case  14 : {
                        break outer;
                    }
                    case  9 : {
                        state = 10;
                        continue ;
                    }
                    case  8 : {
                        break outer;
                    }
                    case  7 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  15 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  6 : {
                        state = 9;
                        continue ;
                    }
                    case  1 : {
                        state = 4;
                        continue ;
                    }
                    case  5 : {
                        state = 6;
                        continue ;
                    }
                    case  11 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                    case  10 : {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    case  0 : {
                        state = 1;
                        continue ;
                    }
                    case  17 : {
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            break outer;
                        }
                    }
                }
                // Reached for states 12 and 16, which have no case in this switch; the event goes
                // to the base class.
                break ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles character data with the same state walk as the other handlers. Unlike them, no
         * base-class call follows the loop, so text that a case breaks out on is not passed on at
         * all.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // A RuntimeException thrown while the text is forwarded or handed to the parent is
            // routed to handleUnexpectedTextException together with the text, instead of leaving
            // this method.
            try {
                outer:
                while (true) {
                    switch (state) {
                        case  13 : {
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            } else {
                                break outer;
                            }
                        }
                        case  4 : {
                            state = 5;
                            continue ;
                        }
                        case  3 : {
                            break outer;
                        }
                        case  2 : {
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            } else {
                                break outer;
                            }
                        }
                        case  18 : {
                            break outer;
                        }
                        case  14 : {
                            break outer;
                        }
                        case  9 : {
                            state = 10;
                            continue ;
                        }
                        case  8 : {
                            break outer;
                        }
                        case  7 : {
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            } else {
                                break outer;
                            }
                        }
                        case  15 : {
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            } else {
                                break outer;
                            }
                        }
                        case  6 : {
                            state = 9;
                            continue ;
                        }
                        case  1 : {
                            state = 4;
                            continue ;
                        }
                        case  5 : {
                            state = 6;
                            continue ;
                        }
                        case  11 : {
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            } else {
                                break outer;
                            }
                        }
                        // Final state: the text belongs to the parent, which receives it through
                        // revertToParentFromText.
                        case  10 : {
                            revertToParentFromText(value);
                            return ;
                        }
                        case  0 : {
                            state = 1;
                            continue ;
                        }
                        case  17 : {
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            } else {
                                break outer;
                            }
                        }
                    }
                    // Reached only for states 12 and 16, which have no case here; the loop ends
                    // and the text is not passed on.
                    break ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
