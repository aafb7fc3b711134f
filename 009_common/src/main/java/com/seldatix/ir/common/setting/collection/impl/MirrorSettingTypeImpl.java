/*
 * Holds a list of mirror entries and a boolean useMirror value, and converts them to and from XML
 * through the JAXB runtime types in this package. Input arrives through the inner Unmarshaller, a
 * state machine that the unmarshalling context drives with element, attribute and text events. It
 * reads useMirror first, then appends each mirror child, spawned as a MirrorImpl or
 * MirrorTypeImpl, to the shared list before handing control back to the parent handler. The three
 * serialize methods walk that same list and the has_UseMirror flag to write namespace
 * declarations, attributes and body content, and report a missing-object error whenever useMirror
 * was never set.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MirrorSettingTypeImpl
    implements MirrorSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Created on first access by _getMirror, so it stays null until a getter or the unmarshaller
     * touches it; the serialize methods treat null as an empty list.
     */
    protected ListImpl _Mirror;
    /**
     * Set only by setUseMirror or by a successful parse, and never cleared; when it is false, each
     * serialize method reports a missing UseMirror error but still carries on.
     */
    protected boolean has_UseMirror;
    protected boolean _UseMirror;
    private static Grammar schemaFragment;
    /**
     * Assigned in the static block below from the cached JAXBVersion lookup, so loading this class
     * also loads that one or fails.
     */
    public final static Class version;
    // lazily resolved Class objects
    static Class jaxbVersionClass;
    static Class mirrorImplClass;
    static Class mirrorTypeImplClass;
    static Class mirrorSettingTypeClass;

    static {
        Class cls;
        // Check-then-cache pattern, repeated throughout the class: the first use runs
        // Class.forName, and later uses reuse the stored Class; the static fields are not
        // synchronized, so concurrent first calls may each load the same class.
        if (jaxbVersionClass == null) {
            cls = (jaxbVersionClass = MirrorSettingTypeImpl.loadClass("com.seldatix.ir.common.setting.collection.impl.JAXBVersion"));
        } else {
            cls = jaxbVersionClass;
        }
        version = cls;
    }

    /**
     * Resolves the same cached interface Class that getPrimaryInterface returns, sharing the
     * mirrorSettingTypeClass field with it.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class cls;
        if (mirrorSettingTypeClass == null) {
            cls = (mirrorSettingTypeClass = MirrorSettingTypeImpl.loadClass("com.seldatix.ir.common.setting.collection.MirrorSettingType"));
        } else {
            cls = mirrorSettingTypeClass;
        }
        return cls;
    }

    /**
     * Lazily wraps a new ArrayList in ListImpl, so getMirror and the unmarshaller always append to
     * one shared live list instead of a copy.
     */
    protected ListImpl _getMirror() {
        if (_Mirror == null) {
            _Mirror = new ListImpl(new ArrayList());
        }
        return _Mirror;
    }

    public List getMirror() {
        return _getMirror();
    }

    public boolean isUseMirror() {
        return _UseMirror;
    }

    /**
     * Marks the value as present, so the missing-object checks in the serialize methods no longer
     * fire, even when value is false.
     */
    public void setUseMirror(boolean value) {
        _UseMirror = value;
        has_UseMirror = true;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the body content in list order; Element items serialize themselves, while every other
     * item is wrapped in a mirror element built around it.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        // A null list counts as size 0, so the loop below does nothing without forcing the list to
        // be created.
        int size = ((_Mirror == null) ? 0 : _Mirror.size());
        if (has_UseMirror == false) {
            context.reportError(Util.createMissingObjectError(this, "UseMirror"));
        }
        while (index != size) {
            Object item = _Mirror.get(index);
            // Element items carry their own tag name, so only their body is emitted here; their
            // URIs and attributes are written by serializeURIs and serializeAttributes.
            if (item instanceof Element) {
                context.childAsBody(((JAXBObject) _Mirror.get(index++)), "Mirror");
            } else {
                // Writes the wrapper in the order the serializer calls for: start tag, the item's
                // namespace URIs, end of declarations, attributes, end of attributes, body, end
                // tag.
                context.startElement("", "mirror");
                int uriIndex = index;
                context.childAsURIs(((JAXBObject) _Mirror.get(uriIndex++)), "Mirror");
                context.endNamespaceDecls();
                // uriIndex and attributeIndex are copies, so index itself advances only once per
                // item, at the body call; a list of two non-Element items yields two mirror
                // elements.
                int attributeIndex = index;
                context.childAsAttributes(((JAXBObject) _Mirror.get(attributeIndex++)), "Mirror");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Mirror.get(index++)), "Mirror");
                context.endElement();
            }
        }
    }

    /**
     * Always writes a useMirror attribute, printing false for a value that was never set, after
     * reporting the error; then it adds attributes only from Element items.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        int size = ((_Mirror == null) ? 0 : _Mirror.size());
        if (has_UseMirror == false) {
            context.reportError(Util.createMissingObjectError(this, "UseMirror"));
        }
        context.startAttribute("", "useMirror");
        try {
            context.text(DatatypeConverter.printBoolean(_UseMirror), "UseMirror");
        } catch (Exception e) {
            // Conversion failures are handed to the runtime Util helper with this object and the
            // context, so the attribute is still closed by endAttribute below.
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (index != size) {
            Object item = _Mirror.get(index);
            if (item instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Mirror.get(index++)), "Mirror");
            } else {
                // Non-Element items are skipped here because their attributes go onto their own
                // mirror wrapper in serializeBody.
                ++index;
            }
        }
    }

    /**
     * Same walk as serializeAttributes, but it collects namespace URIs, and only from Element
     * items, for the same reason.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int index = 0;
        int size = ((_Mirror == null) ? 0 : _Mirror.size());
        if (has_UseMirror == false) {
            context.reportError(Util.createMissingObjectError(this, "UseMirror"));
        }
        while (index != size) {
            Object item = _Mirror.get(index);
            if (item instanceof Element) {
                context.childAsURIs(((JAXBObject) _Mirror.get(index++)), "Mirror");
            } else {
                ++index;
            }
        }
    }

    public Class getPrimaryInterface() {
        Class cls;
        if (mirrorSettingTypeClass == null) {
            cls = (mirrorSettingTypeClass = MirrorSettingTypeImpl.loadClass("com.seldatix.ir.common.setting.collection.MirrorSettingType"));
        } else {
            cls = mirrorSettingTypeClass;
        }
        return cls;
    }

    /**
     * The grammar is deserialized once from a string and cached in schemaFragment; each call then
     * returns a fresh REDocumentDeclaration over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so a missing class fails at first use, or
            // during static initialization for version, instead of forcing callers to catch it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * States as used below: 0 expects useMirror, 1 and 2 are inside that attribute, 3 and 4 accept
     * mirror children, 5 holds pushed attributes of a mirror element, and 6 waits for that
     * element's end tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Calls this(context) first so the base handler is fully built before its state is
         * overwritten with startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, so the parsed values and spawned children land in the
         * object that created this handler.
         */
        public Object owner() {
            return MirrorSettingTypeImpl.this;
        }

        /**
         * Each case either handles the event and returns, moves to another state and loops again
         * with continue, or breaks to the base handler, which deals with events no state expects.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int idx;
            while (true) {
                switch (state) {
                    // The useMirror attribute may already sit in the context's attribute set;
                    // eating it lets parsing skip the separate attribute events, for example
                    // useMirror="true" leads to _UseMirror true and state 3.
                    case  0 :
                        idx = context.getAttribute("", "useMirror");
                        if (idx >= 0) {
                            String value = context.eatAttribute(idx);
                            parseUseMirror(value);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        // Names are compared with ==, so a match needs the passed strings to be
                        // the very same instances as these literals, such as interned names.
                        if (("mirror" == ___local)&&("" == ___uri)) {
                            ListImpl list = _getMirror();
                            Class type;
                            if (mirrorImplClass == null) {
                                type = (mirrorImplClass = MirrorSettingTypeImpl.loadClass("com.seldatix.ir.common.setting.collection.impl.MirrorImpl"));
                            } else {
                                type = mirrorImplClass;
                            }
                            // The MirrorImpl child takes over the events of this element; state 4
                            // is the state this handler resumes in when control comes back, ready
                            // for another mirror element.
                            list.add(((MirrorImpl) spawnChildFromEnterElement(type, 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("mirror" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 5;
                            } else {
                                // Anything other than a mirror element means no mirror children
                                // are present here, so the same event is handled again in state 4,
                                // which returns control to the parent.
                                state = 4;
                                continue;
                            }
                        }
                        return ;
                    case  4 :
                        if (("mirror" == ___local)&&("" == ___uri)) {
                            ListImpl list = _getMirror();
                            Class type;
                            if (mirrorImplClass == null) {
                                type = (mirrorImplClass = MirrorSettingTypeImpl.loadClass("com.seldatix.ir.common.setting.collection.impl.MirrorImpl"));
                            } else {
                                type = mirrorImplClass;
                            }
                            list.add(((MirrorImpl) spawnChildFromEnterElement(type, 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("mirror" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 5;
                            } else {
                                // An element that is not a mirror ends this content, so the event
                                // is handed back to the parent handler to process.
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                        }
                        return ;
                    case  5 :
                        idx = context.getAttribute("", "hasRepository");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            // Once hasRepository is consumed, the event is forwarded to whatever
                            // handler the context now treats as current.
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Parsing collapses whitespace first, so " true " reads as true; has_UseMirror is set only
         * after a successful parse, so a bad value leaves it unset and goes to the conversion
         * handler.
         */
        private void parseUseMirror(String value)
            throws SAXException
        {
            try {
                _UseMirror = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseMirror = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx;
            while (true) {
                switch (state) {
                    case  0 :
                        idx = context.getAttribute("", "useMirror");
                        if (idx >= 0) {
                            String value = context.eatAttribute(idx);
                            parseUseMirror(value);
                            state = 3;
                            continue;
                        }
                        break;
                    // Closing tags in states 3 and 4 mean the mirror list is finished, so control
                    // reverts to the parent with the same event.
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        idx = context.getAttribute("", "hasRepository");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // The end tag of a mirror element whose child was spawned from state 5 pops
                    // the attributes pushed there and resumes accepting mirror siblings in state
                    // 4.
                    case  6 :
                        if (("mirror" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 4;
                            return;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Entering the useMirror attribute moves to state 1, where handleText
                        // parses its value.
                        if (("useMirror" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        if (("hasRepository" == ___local)&&("" == ___uri)) {
                            ListImpl list = _getMirror();
                            Class type;
                            if (mirrorTypeImplClass == null) {
                                type = (mirrorTypeImplClass = MirrorSettingTypeImpl.loadClass("com.seldatix.ir.common.setting.collection.impl.MirrorTypeImpl"));
                            } else {
                                type = mirrorTypeImplClass;
                            }
                            // Spawns a MirrorTypeImpl to read the hasRepository attribute; this
                            // handler resumes in state 6 and then waits for the enclosing end tag.
                            MirrorTypeImpl child = ((MirrorTypeImpl) spawnChildFromEnterAttribute(type, 6, ___uri, ___local, ___qname));
                            list.add(child);
                            return;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx;
            while (true) {
                switch (state) {
                    case  0 :
                        idx = context.getAttribute("", "useMirror");
                        if (idx >= 0) {
                            String value = context.eatAttribute(idx);
                            parseUseMirror(value);
                            state = 3;
                            continue;
                        }
                        break;
                    // Leaving the useMirror attribute after its text completes the attribute
                    // sequence 0, 1, 2, 3.
                    case  2 :
                        if (("useMirror" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        idx = context.getAttribute("", "hasRepository");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Any RuntimeException raised while a state handles text, such as from a child handler, is
         * routed to handleUnexpectedTextException instead of propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            int idx;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            idx = context.getAttribute("", "useMirror");
                            if (idx >= 0) {
                                String attributeValue = context.eatAttribute(idx);
                                parseUseMirror(attributeValue);
                                state = 3;
                                continue;
                            }
                            return;
                        // Text of the useMirror attribute: once it is parsed, state 2 waits for
                        // leaveAttribute.
                        case  1 :
                            parseUseMirror(value);
                            state = 2;
                            return;
                        case  3 :
                            state = 4;
                            continue;
                        case  4 :
                            // Text after the mirror children does not belong to this content, so
                            // it is passed back to the parent handler.
                            revertToParentFromText(value);
                            return ;
                        case  5 :
                            idx = context.getAttribute("", "hasRepository");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return;
                        // Text in any other state, for example 2 or 6, is dropped without an
                        // error.
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
