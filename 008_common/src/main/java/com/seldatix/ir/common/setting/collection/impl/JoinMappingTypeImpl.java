/*
 * Holds a join mapping and converts it to and from XML through the xjc JAXB runtime. The mapping
 * has two string ids, written as the attributes basisId and supportId, and two optional nested
 * mappings, written as basisMapping and supportMapping child elements in the empty namespace. On
 * output, an XMLSerializer calls serializeURIs, serializeAttributes and serializeBody. On input,
 * the inner Unmarshaller is a numbered-state machine. It reads the attributes first, then each
 * optional child, and passes nested content to spawned child handlers before returning control to
 * its parent. createRawValidator builds the validation grammar once and caches it in a static
 * field shared by every instance.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.BasisMappingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.common.setting.collection.SupportMappingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Besides the JoinMappingType accessors, it takes on the runtime contracts for unmarshalling,
 * serialization and validation, so any code that handles JAXBObject can process it.
 */
public class JoinMappingTypeImpl implements JoinMappingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Value of the basisId attribute; null until set or until the Unmarshaller reads it.
     */
    protected String _BasisId;
    /**
     * Value of the supportId attribute; null until set or until the Unmarshaller reads it.
     */
    protected String _SupportId;
    /**
     * Optional nested mapping; null means serializeBody writes no basisMapping output.
     */
    protected BasisMappingType _BasisMapping;
    /**
     * Optional nested mapping; null means serializeBody writes no supportMapping output.
     */
    protected SupportMappingType _SupportMapping;
    public final static Class version = JAXBVersion.class;

    /**
     * Static, so one grammar is shared by all instances; it stays null until the first
     * createRawValidator call.
     */
    private static Grammar schemaFragment;

    /**
     * Gives the same class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return JoinMappingType.class;
    }

    public String getBasisId() {
        return _BasisId;
    }

    /**
     * Accepts null without any check; serializeAttributes still writes the basisId attribute in
     * that case.
     */
    public void setBasisId(String value) {
        _BasisId = value;
    }

    public String getSupportId() {
        return _SupportId;
    }

    public void setSupportId(String value) {
        _SupportId = value;
    }

    public BasisMappingType getBasisMapping() {
        return _BasisMapping;
    }

    /**
     * Any BasisMappingType is accepted here, but serialization casts it to JAXBObject, so values
     * of other classes fail at that cast.
     */
    public void setBasisMapping(BasisMappingType value) {
        _BasisMapping = value;
    }

    public SupportMappingType getSupportMapping() {
        return _SupportMapping;
    }

    public void setSupportMapping(SupportMappingType value) {
        _SupportMapping = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so everything it parses is stored in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes each mapping only when it is non-null, basisMapping first and then supportMapping,
     * the order the Unmarshaller expects. A value that implements javax.xml.bind.Element brings
     * its own tag, so only its body is delegated. Any other value is wrapped here in a tag named
     * after the property.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if (_BasisMapping!= null) {
            if (_BasisMapping instanceof Element) {
                context.childAsBody(((JAXBObject) _BasisMapping), "BasisMapping");
            } else {
                // The wrapper is built in a fixed sequence: open tag, child namespace URIs, close
                // namespace declarations, child attributes, close attributes, child body, end tag.
                // Attributes can only be added after the namespaces are declared and before any
                // content.
                context.startElement("", "basisMapping");
                context.childAsURIs(((JAXBObject) _BasisMapping), "BasisMapping");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _BasisMapping), "BasisMapping");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _BasisMapping), "BasisMapping");
                context.endElement();
            }
        }
        if (_SupportMapping!= null) {
            if (_SupportMapping instanceof Element) {
                context.childAsBody(((JAXBObject) _SupportMapping), "SupportMapping");
            } else {
                // Same wrapper sequence as for basisMapping, with the supportMapping tag name.
                context.startElement("", "supportMapping");
                context.childAsURIs(((JAXBObject) _SupportMapping), "SupportMapping");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _SupportMapping), "SupportMapping");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _SupportMapping), "SupportMapping");
                context.endElement();
            }
        }
    }

    /**
     * Both id attributes are written every time, even when the field is null. A conversion failure
     * is passed to Util.handlePrintConversionException instead of propagating from context.text,
     * and endAttribute is then called as usual.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "basisId");
        try {
            context.text(_BasisId, "BasisId");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "supportId");
        try {
            context.text(_SupportId, "SupportId");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only Element-valued mappings are forwarded here. Non-Element ones get their attributes
        // inside their own wrapper in serializeBody, so forwarding them here would place their
        // attributes on this element as well.
        if ((_BasisMapping!= null)&&(_BasisMapping instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _BasisMapping), "BasisMapping");
        }
        if ((_SupportMapping!= null)&&(_SupportMapping instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _SupportMapping), "SupportMapping");
        }
    }

    /**
     * Follows the same Element/non-Element split as serializeAttributes. Wrapped children declare
     * their URIs inside their own tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if ((_BasisMapping!= null)&&(_BasisMapping instanceof Element)) {
            context.childAsURIs(((JAXBObject) _BasisMapping), "BasisMapping");
        }
        if ((_SupportMapping!= null)&&(_SupportMapping instanceof Element)) {
            context.childAsURIs(((JAXBObject) _SupportMapping), "SupportMapping");
        }
    }

    public Class getPrimaryInterface() {
        return JoinMappingType.class;
    }

    /**
     * The grammar is deserialized on the first call only. Every call then wraps that same cached
     * grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Walks the states in this order: 0 reads basisId, 3 reads supportId, 6 looks for
     * basisMapping, 7 looks for supportMapping, 10 is done and hands events back to the parent.
     * Attribute values can arrive in two ways. Either they are already pushed on the context and
     * read with getAttribute/eatAttribute in states 0 and 3, or they come as attribute events,
     * taking 0 to 1 to 2 to 3 for basisId and 3 to 4 to 5 to 6 for supportId.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Same as the public constructor, but begins in the given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance, which is the object this handler fills.
         */
        public Object owner() {
            return JoinMappingTypeImpl.this;
        }

        /**
         * Each case either consumes the event and returns, or changes state and uses continue TOP
         * to handle the same event again in the new state. A break falls through to
         * super.enterElement, which deals with an event that no state accepts.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            TOP:
            while (true) {
                switch (state) {
                    case  0 :
                        // eatAttribute removes the attribute from the pushed set, so it is read
                        // once. The state then moves to 3 and the same start tag is checked for
                        // supportId.
                        attIdx = context.getAttribute("", "basisId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue TOP;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "supportId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue TOP;
                        }
                        break;
                    case  6 :
                        // The == comparison matches only when the passed names are the same String
                        // instances as these literals, for example interned strings. An equal but
                        // separate String does not match.
                        if (("basisMapping" == ___local)&&("" == ___uri)) {
                            // A BasisMappingImpl handler takes over this element. When it
                            // finishes, control comes back here in state 7.
                            _BasisMapping = ((BasisMappingImpl) spawnChildFromEnterElement(BasisMappingImpl.class, 7, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("basisMapping" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 11;
                            return;
                        }
                        // basisMapping is optional. Any other element moves to state 7, and the
                        // same event is tried as a supportMapping.
                        state = 7;
                        continue TOP;
                    case  7 :
                        if (("supportMapping" == ___local)&&("" == ___uri)) {
                            // A SupportMappingImpl handler takes over, and control returns in
                            // state 10 once it is done.
                            _SupportMapping = ((SupportMappingImpl) spawnChildFromEnterElement(SupportMappingImpl.class, 10, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("supportMapping" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 8;
                            return;
                        }
                        // supportMapping is optional too. The event moves on to state 10, which
                        // passes it to the parent.
                        state = 10;
                        continue TOP;
                    case  8 :
                        // In state 8, every element, whether or not its name matches, spawns a
                        // SupportMappingTypeImpl handler. This handler resumes in state 9, where
                        // the closing supportMapping tag pops the attributes pushed in state 7.
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromEnterElement(SupportMappingTypeImpl.class, 9, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromEnterElement(SupportMappingTypeImpl.class, 9, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("filterSetting" == ___local)&&("" == ___uri)) {
                            _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromEnterElement(SupportMappingTypeImpl.class, 9, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("filterSetting" == ___local)&&("" == ___uri)) {
                            _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromEnterElement(SupportMappingTypeImpl.class, 9, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromEnterElement(SupportMappingTypeImpl.class, 9, ___uri, ___local, ___qname, __atts));
                        return;
                    case  10 :
                        // This element's content is complete, so the start tag belongs to the
                        // parent. The parent gets it back, together with control.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  11 :
                        // If joinFieldMaxSize is present, it is consumed through the context. The
                        // same event is then sent to whichever handler the context now reports as
                        // current.
                        attIdx = context.getAttribute("", "joinFieldMaxSize");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                }
                // No state accepted the event, so the base class reports it as unexpected.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        private void eatText1(final String value)
            throws SAXException
        {
            try {
                // The text is stored exactly as received, with no trimming or type conversion.
                _SupportId = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws SAXException
        {
            try {
                // Stored exactly as received. Any exception goes to handleParseConversionException
                // instead of being thrown.
                _BasisId = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * On an end tag, states 6 and 7 move straight to 10 because both children are optional.
         * For example, <x basisId="a" supportId="b"/> goes from 0 (eat a) to 3 (eat b), then 6, 7
         * and 10, and the end tag is returned to the parent with both mappings left null.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            TOP:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "basisId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue TOP;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "supportId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue TOP;
                        }
                        break;
                    case  6 :
                        state = 7;
                        continue TOP;
                    case  12 :
                        // End of a basisMapping read through state 11/12. This pops the attributes
                        // pushed for it and moves on to look for supportMapping.
                        if (("basisMapping" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 7;
                            return;
                        }
                        break;
                    case  7 :
                        state = 10;
                        continue TOP;
                    case  8 :
                        // An end tag straight after the supportMapping start still spawns a
                        // SupportMappingTypeImpl child, so the nested object is created even when
                        // it is empty.
                        _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromLeaveElement(SupportMappingTypeImpl.class, 9, ___uri, ___local, ___qname));
                        return;
                    case  10 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  11 :
                        attIdx = context.getAttribute("", "joinFieldMaxSize");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  9 :
                        // Closes a supportMapping wrapper. The attributes pushed in state 7 must
                        // be popped here so the pushes and pops on the context stay matched.
                        if (("supportMapping" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 10;
                            return;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Attribute-event path. basisId is only accepted in state 0 and supportId in state 3, so
         * their order is fixed. In states 6 and 7, an attribute skips the optional children and
         * reaches state 10, where the parent receives it.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            TOP:
            while (true) {
                switch (state) {
                    case  3 :
                        if (("supportId" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    case  10 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  6 :
                        state = 7;
                        continue TOP;
                    case  11 :
                        if (("joinFieldMaxSize" == ___local)&&("" == ___uri)) {
                            // The BasisMappingTypeImpl child handles this attribute, and this
                            // handler resumes in state 12 to wait for the basisMapping end tag.
                            _BasisMapping = ((BasisMappingTypeImpl) spawnChildFromEnterAttribute(BasisMappingTypeImpl.class, 12, ___uri, ___local, ___qname));
                            return;
                        }
                        break;
                    case  7 :
                        state = 10;
                        continue TOP;
                    case  8 :
                        _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromEnterAttribute(SupportMappingTypeImpl.class, 9, ___uri, ___local, ___qname));
                        return;
                    case  0 :
                        if (("basisId" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Closes the attribute events opened in enterAttribute: state 2 ends basisId and leads to
         * 3, and state 5 ends supportId and leads to 6. States 0 and 3 also still accept values
         * that were pushed on the context.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            TOP:
            while (true) {
                switch (state) {
                    case  3 :
                        attIdx = context.getAttribute("", "supportId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue TOP;
                        }
                        break;
                    case  6 :
                        state = 7;
                        continue TOP;
                    case  2 :
                        if (("basisId" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  7 :
                        state = 10;
                        continue TOP;
                    case  8 :
                        _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromLeaveAttribute(SupportMappingTypeImpl.class, 9, ___uri, ___local, ___qname));
                        return;
                    case  10 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  11 :
                        attIdx = context.getAttribute("", "joinFieldMaxSize");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "basisId");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue TOP;
                        }
                        break;
                    case  5 :
                        if (("supportId" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text in state 1 is the basisId value and text in state 4 is the supportId value. In
         * states 0, 3 and 11, text with no matching pushed attribute returns silently, and the
         * default case ignores text, so unexpected text is not reported as it is by the other
         * event methods.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                TOP:
                while (true) {
                    switch (state) {
                        case  3 :
                            attIdx = context.getAttribute("", "supportId");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                                continue TOP;
                            }
                            return;
                        case  6 :
                            state = 7;
                            continue TOP;
                        case  7 :
                            state = 10;
                            continue TOP;
                        case  8 :
                            // Text inside a supportMapping wrapper starts a SupportMappingTypeImpl
                            // child, which resumes in state 9 as in the element case.
                            _SupportMapping = ((SupportMappingTypeImpl) spawnChildFromText(SupportMappingTypeImpl.class, 9, value));
                            return;
                        case  10 :
                            revertToParentFromText(value);
                            return;
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return;
                        case  11 :
                            attIdx = context.getAttribute("", "joinFieldMaxSize");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "basisId");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                                continue TOP;
                            }
                            return;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return;
                        default:
                            return;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // Only runtime exceptions are caught here. They are reported together with the
                // offending text, while SAXException still propagates to the caller.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
