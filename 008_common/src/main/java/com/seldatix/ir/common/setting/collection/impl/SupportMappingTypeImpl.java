/*
 * Binds one XML element's content to Java objects and back; that content is an optional index
 * setting followed by an optional filter setting. Reading runs through the inner Unmarshaller, a
 * numbered state machine that the runtime feeds SAX-style events. It spawns a child handler for
 * each child found, stores the child objects in the two fields, and then hands control back to the
 * parent handler. Writing goes the other way through serializeBody, serializeAttributes and
 * serializeURIs, which emit the index setting before the filter setting. Static fields cache Class
 * lookups by name, and these caches are shared by every instance and every handler.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.SupportMappingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Besides the SupportMappingType accessors, the runtime interfaces listed here let the binding
 * runtime unmarshal, serialize and validate instances of this class.
 */
public class SupportMappingTypeImpl implements SupportMappingType , com.sun.xml.bind.JAXBObject, UnmarshallableObject , XMLSerializable , ValidatableObject
{

    /**
     * Null means the filterSetting child was absent or has not been read yet; serialization skips
     * a null field and writes nothing for it.
     */
    protected FilterSettingType _FilterSetting;
    /**
     * Null means the indexSetting child was absent; during unmarshalling it is set either by the
     * element path in state 0 or by the attribute path in state 5.
     */
    protected IndexSettingType _IndexSetting;

    public FilterSettingType getFilterSetting() {
        return _FilterSetting;
    }

    /**
     * The value is stored unchecked; serializeBody later casts any non-null value to
     * com.sun.xml.bind.JAXBObject, so the value must also implement that interface for writing to
     * succeed.
     */
    public void setFilterSetting(FilterSettingType value) {
        _FilterSetting = value;
    }

    public IndexSettingType getIndexSetting() {
        return _IndexSetting;
    }

    public void setIndexSetting(IndexSettingType value) {
        _IndexSetting = value;
    }

    /**
     * Each call returns a fresh handler tied to this instance, so the fields it fills during
     * reading are this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SupportMappingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the index setting before the filter setting, which matches the order the Unmarshaller
     * expects when the output is read back (state 0 before state 1).
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException {
        if (_IndexSetting!= null) {
            // A value that is itself an element writes its own tag, so only its body is delegated
            // here; its attributes and namespace URIs are emitted through serializeAttributes and
            // serializeURIs instead.
            if (_IndexSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexSetting), "IndexSetting");
            } else {
                // Otherwise the value is plain content, and this method wraps it in an
                // indexSetting tag whose namespace URI is empty.
                context.startElement("", "indexSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexSetting), "IndexSetting");
                // These calls must keep this order: namespace URIs are gathered and closed first,
                // then attributes, then the body, because the serializer builds the start tag in
                // those stages.
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexSetting), "IndexSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexSetting), "IndexSetting");
                context.endElement();
            }
        }
        // The filter setting gets the same treatment as the index setting, with a filterSetting
        // wrapper tag when the value is not an element.
        if (_FilterSetting!= null) {
            if (_FilterSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _FilterSetting), "FilterSetting");
            } else {
                context.startElement("", "filterSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _FilterSetting), "FilterSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _FilterSetting), "FilterSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _FilterSetting), "FilterSetting");
                context.endElement();
            }
        }
    }

    /**
     * Only element-typed children add attributes here, because a wrapped child's attributes
     * already go onto its own wrapper tag inside serializeBody. With both fields null or
     * non-element, this writes nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException {
        if (_IndexSetting!= null) {
            if (_IndexSetting instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexSetting), "IndexSetting");
            }
        }
        if (_FilterSetting!= null) {
            if (_FilterSetting instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _FilterSetting), "FilterSetting");
            }
        }
    }

    /**
     * Mirrors serializeAttributes for namespace URIs and is likewise limited to values that are
     * javax.xml.bind.Element instances.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException {
        if (_IndexSetting!= null) {
            if (_IndexSetting instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexSetting), "IndexSetting");
            }
        }
        if (_FilterSetting!= null) {
            if (_FilterSetting instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _FilterSetting), "FilterSetting");
            }
        }
    }

    /**
     * Lets the runtime map this implementation class back to the SupportMappingType interface.
     */
    public Class getPrimaryInterface() {
        return (SupportMappingType.class);
    }

    /**
     * The grammar is deserialized on the first call and reused afterwards. A new
     * REDocumentDeclaration wraps it on every call, so each validator gets its own declaration
     * object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
"" +
""
            );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Once createRawValidator sets it, every instance of the class shares this value.
     */
    private static Grammar schemaFragment;
    static private Class jaxbVersionClass = null;

    static {
        // Loading the version class during static initialization makes a missing class fail with
        // NoClassDefFoundError when this class is first initialized, not later during use.
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

    /**
     * Holds the class loaded by the static block above; it is non-null whenever initialization
     * succeeded.
     */
    public final static java.lang.Class version = jaxbVersionClass;

    /**
     * Handles events for one support-mapping element; the state field marks the position in the
     * content model. States 0 and 1 wait for the optional indexSetting and filterSetting elements,
     * and 4 means the content is complete. States 5 and 6 cover an indexSetting read through its
     * attributes, and states 2 and 3 do the same for filterSetting.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Starts the machine at a chosen state, for example 1 to skip the indexSetting step. The
         * assignment must come after this(context) so that the state set here is the one left in
         * place.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, whose fields this handler fills.
         */
        public Object owner() {
            return SupportMappingTypeImpl.this;
        }

        /**
         * Each pass of the loop handles one state. An optional step that does not match advances
         * state and retries with continue, so one event can cross several states in a single call.
         * Example: a filterSetting start tag in state 0 fails the indexSetting test, moves to
         * state 1, and there spawns the filter child.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared with ==, that is by reference, so a match requires
                        // the runtime to pass the same String instances as these literals.
                        if ((("indexSetting" == ___local)&&("" == ___uri))) {
                            {
                                // The Class is looked up by name only while the static cache is
                                // null and is then kept; a missing class is rethrown as
                                // NoClassDefFoundError.
                                Class c = indexSettingImplClass;
                                if (indexSettingImplClass == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    indexSettingImplClass = c;
                                }
                                // The child handler takes over the events of this element. When it
                                // finishes, this handler resumes in state 1, ready for the filter
                                // setting.
                                _IndexSetting = ((IndexSettingImpl) spawnChildFromEnterElement(c, 1, ___uri, ___local, ___qname, __atts));
                            }
                            return ;
                        }
                        if ((("indexSetting" == ___local)&&("" == ___uri))) {
                            {
                                context.pushAttributes(__atts, false);
                                state = 5;
                            }
                            return ;
                        }
                        // No indexSetting at this point, so that optional child is skipped and the
                        // same event is tried against state 1.
                        state = 1;
                        continue outer;
                    case  1 :
                        if ((("filterSetting" == ___local)&&("" == ___uri))) {
                            {
                                Class c = filterSettingImplClass;
                                if (filterSettingImplClass == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    filterSettingImplClass = c;
                                }
                                // Once the filter child finishes, this handler resumes in state 4,
                                // where the next event passes control to the parent.
                                _FilterSetting = ((FilterSettingImpl) spawnChildFromEnterElement(c, 4, ___uri, ___local, ___qname, __atts));
                            }
                            return ;
                        }
                        if ((("filterSetting" == ___local)&&("" == ___uri))) {
                            {
                                context.pushAttributes(__atts, false);
                                state = 2;
                            }
                            return ;
                        }
                        // Neither child matched, so the content is complete and state 4 passes the
                        // event up.
                        state = 4;
                        continue outer;
                    // State 2 follows a filterSetting start tag whose attributes were pushed.
                    // consumeAttribute feeds the description attribute to the handler as attribute
                    // events, and in state 2 enterAttribute spawns a FilterSettingTypeImpl child.
                    // The original event is then sent to that child, which is now the current
                    // handler.
                    case  2 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // Without a description attribute the event fits no state here, so it
                        // falls through to the superclass call at the end.
                        break outer;
                    // Tries four attribute names in a fixed order: bigramSynonymExtractor,
                    // catIndex, delim, description. The first one present is consumed, which
                    // starts an IndexSettingTypeImpl child through enterAttribute, and the event
                    // is then re-sent to that child.
                    case  5 :
                        do {
                            attIdx = context.getAttribute("", "bigramSynonymExtractor");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            break outer;
                        } while (false);
                    // In state 4 this element is finished, so the start tag belongs to the parent,
                    // which receives it here.
                    case  4 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // States without a case here, such as 3 and 6, exit the loop and reach the
                    // superclass call.
                    default:
                        break outer;
                }
            }
            // Reached only through break outer, when the event fits no state; the superclass then
            // handles the event.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * End tags close the attribute-driven paths. Attributes pushed in enterElement are popped
         * here, which keeps the attribute stack balanced.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    // End of filterSetting after its attribute-based child has returned: pop the
                    // attributes pushed when the tag started, then finish in state 4.
                    case  3 :
                        if ((("filterSetting" == ___local)&&("" == ___uri))) {
                            {
                                context.popAttributes();
                                state = 4;
                            }
                            return ;
                        }
                        break outer;
                    // End of indexSetting after its attribute-based child has returned: pop the
                    // pushed attributes and move to state 1 to look for a filter setting.
                    case  6 :
                        if ((("indexSetting" == ___local)&&("" == ___uri))) {
                            {
                                context.popAttributes();
                                state = 1;
                            }
                            return ;
                        }
                        break outer;
                    // An end tag in state 0 or 1 means the optional children are absent. The
                    // states advance until state 4 passes the tag to the parent.
                    case  0 :
                        state = 1;
                        continue outer;
                    case  1 :
                        state = 4;
                        continue outer;
                    // Same forwarding as in enterElement: consume the pending description
                    // attribute so its child starts, then pass the end tag to the current handler.
                    case  2 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break outer;
                    case  5 :
                        do {
                            attIdx = context.getAttribute("", "bigramSynonymExtractor");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break outer;
                        } while (false);
                    // The parent handler receives the end tag.
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break outer;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events start the attribute-based children; in other states they advance or
         * pass up the same way element events do.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue outer;
                    case  1 :
                        state = 4;
                        continue outer;
                    // Any of the four attribute names starts an IndexSettingTypeImpl child that
                    // returns in state 6, where leaveElement waits for the indexSetting end tag.
                    // The four branches differ only in the name they test.
                    case  5 :
                        do {
                            if ((("bigramSynonymExtractor" == ___local)&&("" == ___uri))) {
                                {
                                    Class c = indexSettingTypeImplClass;
                                    if (indexSettingTypeImplClass == null) {
                                        try {
                                            c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl");
                                        } catch (ClassNotFoundException e) {
                                            throw new NoClassDefFoundError(e.getMessage());
                                        }
                                        indexSettingTypeImplClass = c;
                                    }
                                    _IndexSetting = ((IndexSettingTypeImpl) spawnChildFromEnterAttribute(c, 6, ___uri, ___local, ___qname));
                                }
                                return ;
                            }
                            if ((("catIndex" == ___local)&&("" == ___uri))) {
                                {
                                    Class c = indexSettingTypeImplClass;
                                    if (indexSettingTypeImplClass == null) {
                                        try {
                                            c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl");
                                        } catch (ClassNotFoundException e) {
                                            throw new NoClassDefFoundError(e.getMessage());
                                        }
                                        indexSettingTypeImplClass = c;
                                    }
                                    _IndexSetting = ((IndexSettingTypeImpl) spawnChildFromEnterAttribute(c, 6, ___uri, ___local, ___qname));
                                }
                                return ;
                            }
                            if ((("delim" == ___local)&&("" == ___uri))) {
                                {
                                    Class c = indexSettingTypeImplClass;
                                    if (indexSettingTypeImplClass == null) {
                                        try {
                                            c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl");
                                        } catch (ClassNotFoundException e) {
                                            throw new NoClassDefFoundError(e.getMessage());
                                        }
                                        indexSettingTypeImplClass = c;
                                    }
                                    _IndexSetting = ((IndexSettingTypeImpl) spawnChildFromEnterAttribute(c, 6, ___uri, ___local, ___qname));
                                }
                                return ;
                            }
                            if ((("description" == ___local)&&("" == ___uri))) {
                                {
                                    Class c = indexSettingTypeImplClass;
                                    if (indexSettingTypeImplClass == null) {
                                        try {
                                            c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl");
                                        } catch (ClassNotFoundException e) {
                                            throw new NoClassDefFoundError(e.getMessage());
                                        }
                                        indexSettingTypeImplClass = c;
                                    }
                                    _IndexSetting = ((IndexSettingTypeImpl) spawnChildFromEnterAttribute(c, 6, ___uri, ___local, ___qname));
                                }
                                return ;
                            }
                            break outer;
                        } while (false);
                    // Only the description attribute is accepted for filterSetting; its
                    // FilterSettingTypeImpl child returns in state 3, where leaveElement waits for
                    // the filterSetting end tag.
                    case  2 :
                        if ((("description" == ___local)&&("" == ___uri))) {
                            {
                                Class c = filterSettingTypeImplClass;
                                if (filterSettingTypeImplClass == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    filterSettingTypeImplClass = c;
                                }
                                _FilterSetting = ((FilterSettingTypeImpl) spawnChildFromEnterAttribute(c, 3, ___uri, ___local, ___qname));
                            }
                            return ;
                        }
                        break outer;
                    // In state 4 the attribute belongs to the parent, so it is passed up.
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break outer;
                }
            }
            // An attribute that matches no state falls back to the superclass.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Same routing as leaveElement: states 0 and 1 advance, states 2 and 5 consume a pending
         * attribute and forward, and state 4 passes up.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue outer;
                    case  1 :
                        state = 4;
                        continue outer;
                    case  2 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break outer;
                    case  5 :
                        do {
                            attIdx = context.getAttribute("", "bigramSynonymExtractor");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            break outer;
                        } while (false);
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break outer;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text events follow the same states. In states 2 and 5, text arriving with no matching
         * pending attribute is dropped by the return, where the element and attribute handlers
         * would pass it to the superclass.
         */
        public void handleText(String value)
            throws SAXException
        {
            // Any RuntimeException raised while routing the text, including one from a child
            // handler, is passed to handleUnexpectedTextException together with the text value.
            try {
                int attIdx;
                outer : while (true) {
                    switch (state) {
                        case  0 :
                            state = 1;
                            continue outer;
                        case  1 :
                            state = 4;
                            continue outer;
                        case  2 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  5 :
                            do {
                                attIdx = context.getAttribute("", "bigramSynonymExtractor");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                attIdx = context.getAttribute("", "catIndex");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                attIdx = context.getAttribute("", "delim");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                attIdx = context.getAttribute("", "description");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                return ;
                            } while (false);
                        // In state 4 the text belongs to the parent, so it is passed up.
                        case  4 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            break outer;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Looks up the SupportMappingType Class on the first call and caches it, turning a missing
     * class into NoClassDefFoundError like the other lookups.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (supportMappingTypeClass == null) {
            try {
                supportMappingTypeClass = Class.forName("com.seldatix.ir.common.setting.collection.SupportMappingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return supportMappingTypeClass;
    }

    /**
     * Class caches for the child implementations and the interface. Each starts null and is set on
     * its first lookup in the Unmarshaller or in PRIMARY_INTERFACE_CLASS, then shared by all
     * instances.
     */
    static private Class filterSettingImplClass = null;
    static private Class indexSettingImplClass = null;
    static private Class filterSettingTypeImplClass = null;
    static private Class indexSettingTypeImplClass = null;
    static private Class supportMappingTypeClass = null;

}
