/*
 * Binds an XML content model of repeated mappedSchema, mappedIndex, mappedFilter, mappedSort and
 * mappedGroup elements, in that order, to five lists, using the JAXB 1.0 runtime in
 * com.sun.tools.xjc.runtime. Reading runs through the inner Unmarshaller, a state machine fed
 * SAX-style events by an UnmarshallingContext; it appends one child object to the matching list
 * for each recognized element and returns control to the parent handler once no listed element can
 * follow. Writing walks the same lists in the same schema, index, filter, sort, group order
 * through serializeURIs, serializeAttributes and serializeBody. The five lists are the only
 * instance state, shared by the getters, the unmarshaller and the serializers, and a null list
 * counts as empty. Static Class fields cache child classes that are loaded by name on first use.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.UnionSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the five collections of one union setting and takes part in the runtime's unmarshal,
 * marshal and validation protocols through the interfaces listed here. Because every list is
 * created on demand, a fresh instance writes nothing and reads as five empty lists.
 */
public class UnionSettingTypeImpl implements UnionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each of these five lists stays null until its _get accessor runs, either from a public
     * getter or from the unmarshaller adding a child. The serialize methods check for null
     * directly rather than calling the accessor, so serializing never allocates a list. A list may
     * hold objects that implement javax.xml.bind.Element and objects that do not, and
     * serialization treats the two kinds differently.
     */
    protected ListImpl _MappedSort;
    protected ListImpl _MappedFilter;
    protected ListImpl _MappedGroup;
    protected ListImpl _MappedSchema;
    protected ListImpl _MappedIndex;
    public final static Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Grammar shared by all instances. It is built on the first createRawValidator call and reused
     * after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static java.lang.Class jaxbVersionClass;
    /**
     * Lazily filled caches of the child classes named in the unmarshaller's Class.forName calls.
     * Each one is set the first time its element or attribute is matched, so later matches skip
     * the lookup by name.
     */
    static java.lang.Class mappedSortImplClass;
    static java.lang.Class mappedGroupImplClass;
    static java.lang.Class mappedSchemaImplClass;
    static java.lang.Class mappedIndexImplClass;
    static java.lang.Class mappedFilterImplClass;
    static java.lang.Class mappedGroupTypeImplClass;
    static java.lang.Class mappedSortTypeImplClass;
    static java.lang.Class mappedSchemaTypeImplClass;
    static java.lang.Class mappedFilterTypeImplClass;
    static java.lang.Class mappedIndexTypeImplClass;
    static java.lang.Class unionSettingTypeClass;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.UnionSettingType.class);
    }

    /**
     * Creates the list on first use, so callers always receive a non-null list. The public getter
     * returns this same object, which means an item added through the getter is what serializeBody
     * later writes.
     */
    protected ListImpl _getMappedSort() {
        if (_MappedSort == null) {
            _MappedSort = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _MappedSort;
    }

    /**
     * Returns the live sort list, not a snapshot. Items added here are written by the serializers
     * and appended to by the unmarshaller.
     */
    public List getMappedSort() {
        return _getMappedSort();
    }

    /**
     * Same lazy creation as _getMappedSort, applied to the filter list.
     */
    protected ListImpl _getMappedFilter() {
        if (_MappedFilter == null) {
            _MappedFilter = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _MappedFilter;
    }

    public List getMappedFilter() {
        return _getMappedFilter();
    }

    /**
     * Same lazy creation as _getMappedSort, applied to the group list.
     */
    protected ListImpl _getMappedGroup() {
        if (_MappedGroup == null) {
            _MappedGroup = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _MappedGroup;
    }

    public List getMappedGroup() {
        return _getMappedGroup();
    }

    /**
     * Same lazy creation as _getMappedSort, applied to the schema list.
     */
    protected ListImpl _getMappedSchema() {
        if (_MappedSchema == null) {
            _MappedSchema = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _MappedSchema;
    }

    public List getMappedSchema() {
        return _getMappedSchema();
    }

    /**
     * Same lazy creation as _getMappedSort, applied to the index list.
     */
    protected ListImpl _getMappedIndex() {
        if (_MappedIndex == null) {
            _MappedIndex = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _MappedIndex;
    }

    public List getMappedIndex() {
        return _getMappedIndex();
    }

    /**
     * Each call builds a new handler bound to this instance, so everything it reads is appended to
     * this object's lists. It starts in state 0 through the single-argument constructor.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new UnionSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child content in the fixed order schema, index, filter, sort, group, which is the
     * order the unmarshaller's states accept. Changing that order would produce XML that this
     * class can no longer read back.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        // Every length is captured once before any loop runs, and a null list gives zero, so that
        // list's loop never starts. The idx_4, idx_6 and the other odd-numbered counters are
        // scratch copies used inside the loops below.
        int idx_0 = 0;
        final int len_0 = ((_MappedSort == null) ? 0 : _MappedSort.size());
        int idx_1 = 0;
        final int len_1 = ((_MappedFilter == null) ? 0 : _MappedFilter.size());
        int idx_2 = 0;
        final int len_2 = ((_MappedGroup == null) ? 0 : _MappedGroup.size());
        int idx_3 = 0;
        final int len_3 = ((_MappedSchema == null) ? 0 : _MappedSchema.size());
        int idx_5 = 0;
        final int len_5 = ((_MappedIndex == null) ? 0 : _MappedIndex.size());
        // Items that are not javax.xml.bind.Element carry no tag of their own, so this loop wraps
        // each one in a mappedSchema element. Items that are Element write their own tag. For
        // example, with [a, b], where only b is an Element, the output is <mappedSchema> holding
        // a's content, followed by whatever b writes. idx_3 goes 0, then 1, then 2, which equals
        // len_3 and ends the loop.
        while (idx_3 != len_3) {
            if (!(_MappedSchema.get(idx_3) instanceof javax.xml.bind.Element)) {
                context.startElement("", "mappedSchema");
                // The scratch index lets the same item be fetched for its URIs and then for its
                // attributes without moving idx_3. Only the childAsBody call below advances the
                // loop.
                int idx_4 = idx_3;
                context.childAsURIs(((JAXBObject) _MappedSchema.get(idx_4++)), "MappedSchema");
                context.endNamespaceDecls();
                // Resets the scratch copy so the attribute pass reads the same item as the URI
                // pass did.
                idx_4 = idx_3;
                context.childAsAttributes(((JAXBObject) _MappedSchema.get(idx_4++)), "MappedSchema");
                context.endAttributes();
                // The serializer takes calls in the order start tag, namespace URIs,
                // endNamespaceDecls, attributes, endAttributes, body, endElement. Putting the body
                // before endAttributes would break that sequence. This is the only increment of
                // idx_3 on this path.
                context.childAsBody(((JAXBObject) _MappedSchema.get(idx_3++)), "MappedSchema");
                context.endElement();
            } else {
                // An Element item writes its own start and end tag inside childAsBody, so no
                // wrapper is opened here. Its attributes and URIs were supplied in the other two
                // serialize passes.
                context.childAsBody(((JAXBObject) _MappedSchema.get(idx_3++)), "MappedSchema");
            }
        }
        // Same wrapping rule as the schema loop, applied to the index list with the mappedIndex
        // tag.
        while (idx_5 != len_5) {
            if (!(_MappedIndex.get(idx_5) instanceof javax.xml.bind.Element)) {
                context.startElement("", "mappedIndex");
                int idx_6 = idx_5;
                context.childAsURIs(((JAXBObject) _MappedIndex.get(idx_6++)), "MappedIndex");
                context.endNamespaceDecls();
                idx_6 = idx_5;
                context.childAsAttributes(((JAXBObject) _MappedIndex.get(idx_6++)), "MappedIndex");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _MappedIndex.get(idx_5++)), "MappedIndex");
                context.endElement();
            } else {
                context.childAsBody(((JAXBObject) _MappedIndex.get(idx_5++)), "MappedIndex");
            }
        }
        // Same wrapping rule, applied to the filter list with the mappedFilter tag.
        while (idx_1 != len_1) {
            if (!(_MappedFilter.get(idx_1) instanceof javax.xml.bind.Element)) {
                context.startElement("", "mappedFilter");
                int idx_7 = idx_1;
                context.childAsURIs(((JAXBObject) _MappedFilter.get(idx_7++)), "MappedFilter");
                context.endNamespaceDecls();
                idx_7 = idx_1;
                context.childAsAttributes(((JAXBObject) _MappedFilter.get(idx_7++)), "MappedFilter");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _MappedFilter.get(idx_1++)), "MappedFilter");
                context.endElement();
            } else {
                context.childAsBody(((JAXBObject) _MappedFilter.get(idx_1++)), "MappedFilter");
            }
        }
        // Same wrapping rule, applied to the sort list with the mappedSort tag.
        while (idx_0 != len_0) {
            if (!(_MappedSort.get(idx_0) instanceof javax.xml.bind.Element)) {
                context.startElement("", "mappedSort");
                int idx_8 = idx_0;
                context.childAsURIs(((JAXBObject) _MappedSort.get(idx_8++)), "MappedSort");
                context.endNamespaceDecls();
                idx_8 = idx_0;
                context.childAsAttributes(((JAXBObject) _MappedSort.get(idx_8++)), "MappedSort");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _MappedSort.get(idx_0++)), "MappedSort");
                context.endElement();
            } else {
                context.childAsBody(((JAXBObject) _MappedSort.get(idx_0++)), "MappedSort");
            }
        }
        // Same wrapping rule, applied to the group list with the mappedGroup tag. This list is
        // written last.
        while (idx_2 != len_2) {
            if (!(_MappedGroup.get(idx_2) instanceof javax.xml.bind.Element)) {
                context.startElement("", "mappedGroup");
                int idx_9 = idx_2;
                context.childAsURIs(((JAXBObject) _MappedGroup.get(idx_9++)), "MappedGroup");
                context.endNamespaceDecls();
                idx_9 = idx_2;
                context.childAsAttributes(((JAXBObject) _MappedGroup.get(idx_9++)), "MappedGroup");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _MappedGroup.get(idx_2++)), "MappedGroup");
                context.endElement();
            } else {
                context.childAsBody(((JAXBObject) _MappedGroup.get(idx_2++)), "MappedGroup");
            }
        }
    }

    /**
     * Contributes attributes only for list items that are javax.xml.bind.Element. Attributes of
     * the other items are written on the wrapper element that serializeBody opens for them. The
     * lists are visited in the same order as serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        int idx_0 = 0;
        final int len_0 = ((_MappedSort == null) ? 0 : _MappedSort.size());
        int idx_1 = 0;
        final int len_1 = ((_MappedFilter == null) ? 0 : _MappedFilter.size());
        int idx_2 = 0;
        final int len_2 = ((_MappedGroup == null) ? 0 : _MappedGroup.size());
        int idx_3 = 0;
        final int len_3 = ((_MappedSchema == null) ? 0 : _MappedSchema.size());
        int idx_5 = 0;
        final int len_5 = ((_MappedIndex == null) ? 0 : _MappedIndex.size());
        // Each loop advances its index on both branches, so it always finishes after len_3 steps,
        // even when no item matches.
        while (idx_3 != len_3) {
            if (_MappedSchema.get(idx_3) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((JAXBObject) _MappedSchema.get(idx_3++)), "MappedSchema");
            } else {
                // A non-Element item is skipped here because serializeBody handles its attributes
                // inside the wrapper.
                idx_3 += 1;
            }
        }
        while (idx_5 != len_5) {
            if (_MappedIndex.get(idx_5) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((JAXBObject) _MappedIndex.get(idx_5++)), "MappedIndex");
            } else {
                idx_5 += 1;
            }
        }
        while (idx_1 != len_1) {
            if (_MappedFilter.get(idx_1) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((JAXBObject) _MappedFilter.get(idx_1++)), "MappedFilter");
            } else {
                idx_1 += 1;
            }
        }
        while (idx_0 != len_0) {
            if (_MappedSort.get(idx_0) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((JAXBObject) _MappedSort.get(idx_0++)), "MappedSort");
            } else {
                idx_0 += 1;
            }
        }
        while (idx_2 != len_2) {
            if (_MappedGroup.get(idx_2) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((JAXBObject) _MappedGroup.get(idx_2++)), "MappedGroup");
            } else {
                idx_2 += 1;
            }
        }
    }

    /**
     * Same selection as serializeAttributes, but it collects namespace URIs instead. Only Element
     * items take part, and the lists are visited in the same order.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
        int idx_0 = 0;
        final int len_0 = ((_MappedSort == null) ? 0 : _MappedSort.size());
        int idx_1 = 0;
        final int len_1 = ((_MappedFilter == null) ? 0 : _MappedFilter.size());
        int idx_2 = 0;
        final int len_2 = ((_MappedGroup == null) ? 0 : _MappedGroup.size());
        int idx_3 = 0;
        final int len_3 = ((_MappedSchema == null) ? 0 : _MappedSchema.size());
        int idx_5 = 0;
        final int len_5 = ((_MappedIndex == null) ? 0 : _MappedIndex.size());
        // A skipped item still advances idx_3 in the else branch, which keeps the loop from
        // repeating the same index forever.
        while (idx_3 != len_3) {
            if (_MappedSchema.get(idx_3) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((JAXBObject) _MappedSchema.get(idx_3++)), "MappedSchema");
            } else {
                idx_3 += 1;
            }
        }
        while (idx_5 != len_5) {
            if (_MappedIndex.get(idx_5) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((JAXBObject) _MappedIndex.get(idx_5++)), "MappedIndex");
            } else {
                idx_5 += 1;
            }
        }
        while (idx_1 != len_1) {
            if (_MappedFilter.get(idx_1) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((JAXBObject) _MappedFilter.get(idx_1++)), "MappedFilter");
            } else {
                idx_1 += 1;
            }
        }
        while (idx_0 != len_0) {
            if (_MappedSort.get(idx_0) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((JAXBObject) _MappedSort.get(idx_0++)), "MappedSort");
            } else {
                idx_0 += 1;
            }
        }
        while (idx_2 != len_2) {
            if (_MappedGroup.get(idx_2) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((JAXBObject) _MappedGroup.get(idx_2++)), "MappedGroup");
            } else {
                idx_2 += 1;
            }
        }
    }

    /**
     * Reports the bound interface to the runtime. It is the same class that
     * PRIMARY_INTERFACE_CLASS returns.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.UnionSettingType.class);
    }

    /**
     * Builds the grammar once and caches it in the static field. Every call then wraps it in a new
     * REDocumentDeclaration, so callers never share a validator object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads one union setting as a numbered state machine whose state field comes from
     * AbstractUnmarshallingEventHandlerImpl. States 0, 3, 6, 9, 10 and 11 mark how far the child
     * sequence has got: before schema, schema, index, filter, sort and group. States 1, 4, 7, 12
     * and 14 handle attributes of an element whose attributes were pushed. States 2, 5, 8, 13 and
     * 15 wait for that element's end tag. Each handler loops so that a state change can
     * re-dispatch the same event without consuming it.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {


        /**
         * Passes the context to the base handler, and the new handler starts in state 0.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Lets a caller resume the machine at a given state instead of 0. The state value must be
         * one of the numbers handled in the switch statements below.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, so objects spawned by this handler are attached to the
         * lists of that object.
         */
        public Object owner() {
            return UnionSettingTypeImpl.this;
        }

        /**
         * Handles a start tag. In the state for the current list, a repeat of that list's element
         * adds another child and stays in the same state. The next list's element adds a child and
         * moves forward. Any other tag advances the state and is dispatched again. For example,
         * <mappedIndex/> followed by <mappedSort/> from state 0 runs 0 to 3, spawns an index child
         * and resumes at 6, then for the sort tag goes 6 to 9, spawns a sort child and resumes at
         * 10.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            // The loop runs again only on continue, which is taken when a state is skipped. Every
            // other path returns or breaks, so each event is dispatched at most once per state.
            do {
                switch (state) {
                    case  0:
                        // Tag names are compared with ==, so a match needs the very String
                        // instances supplied by the context. Equal but distinct strings would not
                        // match and would fall through to the next state.
                        if (("mappedSchema" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedSchema();
                            // Uses the cached class if it has one. Otherwise it loads the class by
                            // name and stores the result, so the lookup cost is paid once per JVM.
                            tmpcls = mappedSchemaImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedSchemaImpl");
                                } catch (ClassNotFoundException e) {
                                    // Turns a missing class into a NoClassDefFoundError. The
                                    // checked ClassNotFoundException does not escape as an
                                    // exception, and unmarshalling stops with an Error.
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedSchemaImplClass = tmpcls;
                            }
                            // The child of that class takes over the element. The second argument,
                            // 3, is the state this handler resumes in when the child returns
                            // control, so more mappedSchema elements stay acceptable. The spawned
                            // object is added to the list before its content is read.
                            list.add(((MappedSchemaImpl) spawnChildFromEnterElement(tmpcls, 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedSchema" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // An element other than mappedSchema means the schema run is over, or
                        // empty, and the same event is passed on to state 3.
                        state = 3;
                        continue;
                    case  1:
                        // When an id attribute is still pending on the pushed attributes, it is
                        // consumed and the event is forwarded to whichever handler is current,
                        // which reads the attribute first. With no id, the switch breaks and the
                        // base class handles the event.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Accepts further mappedSchema elements or the first mappedIndex element.
                    // Anything else passes the event on to state 6.
                    case  3:
                        if (("mappedSchema" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedSchema();
                            tmpcls = mappedSchemaImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedSchemaImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedSchemaImplClass = tmpcls;
                            }
                            list.add(((MappedSchemaImpl) spawnChildFromEnterElement(tmpcls, 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedSchema" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Entering the index list resumes at 6, which accepts repeated mappedIndex
                        // elements and mappedFilter elements.
                        if (("mappedIndex" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedIndex();
                            tmpcls = mappedIndexImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedIndexImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedIndexImplClass = tmpcls;
                            }
                            list.add(((MappedIndexImpl) spawnChildFromEnterElement(tmpcls, 6, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedIndex" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        // Neither a schema nor an index element, so the index run is treated as
                        // empty and the event moves on.
                        state = 6;
                        continue;
                    case  4:
                        // mappedIndex elements have two attributes read here, catIndex and id.
                        // catIndex is tried first, and each event consumes at most one of them.
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Accepts repeated mappedIndex elements or the first mappedFilter element,
                    // which resumes at 9.
                    case  6:
                        if (("mappedIndex" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedIndex();
                            tmpcls = mappedIndexImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedIndexImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedIndexImplClass = tmpcls;
                            }
                            list.add(((MappedIndexImpl) spawnChildFromEnterElement(tmpcls, 6, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedIndex" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        if (("mappedFilter" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedFilter();
                            tmpcls = mappedFilterImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedFilterImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedFilterImplClass = tmpcls;
                            }
                            list.add(((MappedFilterImpl) spawnChildFromEnterElement(tmpcls, 9, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedFilter" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        // With no index or filter match, control falls to the filter-or-sort
                        // state.
                        state = 9;
                        continue;
                    case  7:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Accepts repeated mappedFilter elements or the first mappedSort element. A
                    // sort child resumes at 10, not 9, so no filter can follow a sort.
                    case  9:
                        if (("mappedFilter" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedFilter();
                            tmpcls = mappedFilterImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedFilterImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedFilterImplClass = tmpcls;
                            }
                            list.add(((MappedFilterImpl) spawnChildFromEnterElement(tmpcls, 9, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedFilter" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        if (("mappedSort" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedSort();
                            tmpcls = mappedSortImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedSortImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedSortImplClass = tmpcls;
                            }
                            // The resume state 10 is the sort state, which accepts more mappedSort
                            // elements or the first mappedGroup element.
                            list.add(((MappedSortImpl) spawnChildFromEnterElement(tmpcls, 10, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedSort" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 14;
                            return ;
                        }
                        // No filter or sort element, so the event moves to state 10 and is
                        // dispatched again there.
                        state = 10;
                        continue;
                    // Accepts repeated mappedSort elements or the first mappedGroup element, whose
                    // child resumes at 11.
                    case  10:
                        if (("mappedSort" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedSort();
                            tmpcls = mappedSortImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedSortImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedSortImplClass = tmpcls;
                            }
                            list.add(((MappedSortImpl) spawnChildFromEnterElement(tmpcls, 10, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedSort" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 14;
                            return ;
                        }
                        if (("mappedGroup" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedGroup();
                            tmpcls = mappedGroupImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedGroupImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedGroupImplClass = tmpcls;
                            }
                            list.add(((MappedGroupImpl) spawnChildFromEnterElement(tmpcls, 11, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedGroup" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 12;
                            return ;
                        }
                        // No sort or group element, so the event moves to the final state 11.
                        state = 11;
                        continue;
                    // Last state: only mappedGroup elements are accepted, each resuming here
                    // again.
                    case  11:
                        if (("mappedGroup" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedGroup();
                            tmpcls = mappedGroupImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedGroupImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedGroupImplClass = tmpcls;
                            }
                            list.add(((MappedGroupImpl) spawnChildFromEnterElement(tmpcls, 11, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mappedGroup" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 12;
                            return ;
                        }
                        // Any other start tag belongs to the parent content. This handler gives
                        // control back to its parent along with the same event, which ends the
                        // reading of this union setting.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  12:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Attribute state for a mappedSort element whose attributes were pushed. It
                    // works like state 1, but with the sort list.
                    case  14:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                // Reached only through a break, when the current state has no match. The base
                // handler then deals with an event this state does not accept.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            } while (true);
        }

        /**
         * Handles an end tag. States 0, 3, 6, 9 and 10 step forward to 11, since every list may be
         * empty. State 11 then hands the end tag to the parent. For example, the parent's end tag
         * arriving in state 3 runs 3 to 6, then 9, then 10, then 11, and reverts.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            do {
                switch (state) {
                    // Nothing has been read yet. Skipping ahead lets an empty union setting end
                    // cleanly.
                    case  0:
                        state = 3;
                        continue;
                    case  1:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Reached after a mappedSchema type child has read the id attribute. The
                    // closing mappedSchema tag pops the attributes pushed on entry and resumes the
                    // schema state 3.
                    case  2:
                        // The pop matches the pushAttributes done when the element was entered.
                        // Leaving it out would leave this element's attributes visible to the
                        // elements read later.
                        if (("mappedSchema" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    // End tags are never matched by these ordered states. Each one passes the
                    // event forward until state 11 reverts to the parent.
                    case  3:
                        state = 6;
                        continue;
                    // Same catIndex-then-id attribute forwarding as in enterElement, here for an
                    // end tag.
                    case  4:
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // End of a mappedIndex element read through its attributes. The attributes are
                    // popped and the handler resumes at 6.
                    case  5:
                        if (("mappedIndex" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6:
                        state = 9;
                        continue;
                    case  7:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // End of a mappedFilter element. The attributes are popped and the handler
                    // resumes at 9.
                    case  8:
                        if (("mappedFilter" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9:
                        state = 10;
                        continue;
                    case  10:
                        state = 11;
                        continue;
                    // Every list is either finished or empty, so the end tag belongs to the parent
                    // and control returns there.
                    case  11:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  12:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // End of a mappedGroup element. Attributes are popped and the handler resumes
                    // at 11, where only more groups or the parent's content can follow.
                    case  13:
                        if (("mappedGroup" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 11;
                            return ;
                        }
                        break;
                    case  14:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // End of a mappedSort element. Attributes are popped and the handler resumes
                    // at the sort state 10.
                    case  15:
                        if (("mappedSort" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 10;
                            return ;
                        }
                        break;
                }
                // Only reached from states with no match, for example an unexpected end tag in
                // state 2. The base handler then reports or handles it.
                super.leaveElement(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Handles the start of an attribute. In the pushed-attribute states, a known attribute
         * spawns a type child, which is added to the same list as the element children and reads
         * the attribute value. Ordered states step forward, and state 11 reverts to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            do {
                switch (state) {
                    case  0:
                        state = 3;
                        continue;
                    case  1:
                        // An id on a pushed mappedSchema element creates a MappedSchemaTypeImpl
                        // that reads the attribute. The handler then resumes at 2 to wait for the
                        // closing tag.
                        if (("id" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedSchema();
                            tmpcls = mappedSchemaTypeImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedSchemaTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedSchemaTypeImplClass = tmpcls;
                            }
                            // This adds a second kind of object to the schema list. Items like
                            // this, which are not Element, are the ones serializeBody wraps in a
                            // mappedSchema tag.
                            list.add(((MappedSchemaTypeImpl) spawnChildFromEnterAttribute(tmpcls, 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3:
                        state = 6;
                        continue;
                    case  4:
                        // catIndex and id each spawn a MappedIndexTypeImpl with resume state 5, so
                        // either attribute starts the same index type child.
                        if (("catIndex" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedIndex();
                            tmpcls = mappedIndexTypeImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedIndexTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedIndexTypeImplClass = tmpcls;
                            }
                            // The same class reads catIndex and id, and the handler returns to
                            // state 5 afterwards.
                            list.add(((MappedIndexTypeImpl) spawnChildFromEnterAttribute(tmpcls, 5, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("id" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedIndex();
                            tmpcls = mappedIndexTypeImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedIndexTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedIndexTypeImplClass = tmpcls;
                            }
                            list.add(((MappedIndexTypeImpl) spawnChildFromEnterAttribute(tmpcls, 5, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  6:
                        state = 9;
                        continue;
                    // An id on a pushed mappedFilter element spawns a MappedFilterTypeImpl, and
                    // the handler waits in state 8 for the end tag.
                    case  7:
                        if (("id" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedFilter();
                            tmpcls = mappedFilterTypeImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedFilterTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedFilterTypeImplClass = tmpcls;
                            }
                            list.add(((MappedFilterTypeImpl) spawnChildFromEnterAttribute(tmpcls, 8, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  9:
                        state = 10;
                        continue;
                    case  10:
                        state = 11;
                        continue;
                    // An attribute arriving here belongs to the enclosing element, so the parent
                    // receives it.
                    case  11:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // An id on a pushed mappedGroup element spawns a MappedGroupTypeImpl, which
                    // resumes in state 13.
                    case  12:
                        if (("id" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedGroup();
                            tmpcls = mappedGroupTypeImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedGroupTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedGroupTypeImplClass = tmpcls;
                            }
                            list.add(((MappedGroupTypeImpl) spawnChildFromEnterAttribute(tmpcls, 13, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    // An id on a pushed mappedSort element spawns a MappedSortTypeImpl, which
                    // resumes in state 15.
                    case  14:
                        if (("id" == ___local)&&("" == ___uri)) {
                            Class tmpcls;
                            ListImpl list;
                            list = _getMappedSort();
                            tmpcls = mappedSortTypeImplClass;
                            if (tmpcls == null) {
                                try {
                                    tmpcls = Class.forName("com.seldatix.ir.common.setting.collection.impl.MappedSortTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappedSortTypeImplClass = tmpcls;
                            }
                            list.add(((MappedSortTypeImpl) spawnChildFromEnterAttribute(tmpcls, 15, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                // States with no case here, and attribute states whose name did not match, fall
                // back to the base handler.
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Mirrors enterAttribute. In the attribute states, a still pending id or catIndex is
         * consumed and the event is forwarded to the current handler. Ordered states step forward
         * to 11, which reverts to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            do {
                switch (state) {
                    case  0:
                        state = 3;
                        continue;
                    case  1:
                        // Consuming the attribute before forwarding is what lets the handler that
                        // reads it take over. Without consuming it, the same attribute would still
                        // be found on the next event.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3:
                        state = 6;
                        continue;
                    case  4:
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  6:
                        state = 9;
                        continue;
                    case  7:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  9:
                        state = 10;
                        continue;
                    case  10:
                        state = 11;
                        continue;
                    // The attribute end belongs to the parent content, so control returns to the
                    // parent along with the event.
                    case  11:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  12:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  14:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Handles character data. Attribute states forward the text to the current handler when an
         * attribute is pending and otherwise discard it. Ordered states step forward to 11, where
         * the text goes to the parent. Unlike the other handlers, there is no call to the base
         * class here, so text in states 2, 5, 8, 13 and 15 exits the loop without effect.
         */
        public void handleText(String value)
                throws SAXException {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  0:
                            state = 3;
                            continue;
                        case  1:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // With no pending id, the text is returned on without being passed on.
                            return ;
                        case  3:
                            state = 6;
                            continue;
                        case  4:
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  6:
                            state = 9;
                            continue;
                        case  7:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  9:
                            state = 10;
                            continue;
                        case  10:
                            state = 11;
                            continue;
                        // Text after the last group element belongs to the parent, which now
                        // receives it.
                        case  11:
                            revertToParentFromText(value);
                            return ;
                        case  12:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  14:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                    }
                    // Exits the loop for states that have no case here.
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // A runtime failure while handling text, for example from a child handler, is
                // passed to the base handler's text error routine along with the offending value,
                // and is not rethrown from here.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
