/*
 * Holds a list of mapping entries and four attribute values (directMappingField, extensionLabel,
 * useDirectMapping, useExtension), and converts them to and from XML through the JAXB runtime. The
 * accessors read and write protected fields, and has_ flags record whether each boolean was set
 * explicitly rather than left at its default. The three serialize methods each walk the same
 * _Mapping list: Element entries are delegated whole, while other entries get a "mapping" wrapper
 * element written around them. The inner Unmarshaller is a state machine driven by element,
 * attribute and text events. It reads the four attributes in a fixed order, then collects child
 * mapping entries into _Mapping, and returns control to the parent handler when this element's
 * content ends.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.MappingListType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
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

public class MappingListTypeImpl
    implements MappingListType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Created lazily by _getMapping, so it can still be null while nothing has asked for it; the
     * serialize methods treat null as a length of 0. The unmarshaller adds both MappingImpl and
     * MappingTypeImpl entries to this one list, in document order.
     */
    protected ListImpl _Mapping;
    /**
     * Null means the attribute is absent. The getter turns null into "" and serializeAttributes
     * omits the attribute, so setting null removes it from output.
     */
    protected String _DirectMappingField;
    /**
     * Separates "explicitly false" from "never set". While this is false, isUseDirectMapping
     * returns the default and serializeAttributes writes no useDirectMapping attribute.
     */
    protected boolean has_UseDirectMapping;
    protected boolean _UseDirectMapping;
    protected String _ExtensionLabel;
    /**
     * Set only by setUseExtension or a successful eatText2. Each serialize method reports a
     * missing-object error while it is false, though serializeAttributes still writes useExtension
     * from _UseExtension.
     */
    protected boolean has_UseExtension;
    protected boolean _UseExtension;
    /**
     * Assigned once in the static initializer to the class loaded by name below; if loading fails,
     * class initialization fails with NoClassDefFoundError.
     */
    public final static Class version;
    /**
     * Shared by all instances and filled on the first createRawValidator call, after which later
     * calls reuse the same grammar.
     */
    private static Grammar schemaFragment;
    /**
     * These Class caches start null and are filled by Class.forName on first use; every lookup
     * site checks the cache first and stores what it loaded, so later calls skip the name lookup.
     */
    static Class jaxbVersionClass;
    static Class mappingImplClass;
    static Class mappingTypeImplClass;
    static Class mappingListTypeClass;

    static {
        // A failed lookup is rethrown as NoClassDefFoundError with the original message, so a
        // missing class stops this class from initializing at all rather than leaving version
        // null.
        Class c;
        if (jaxbVersionClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = c;
        } else {
            c = jaxbVersionClass;
        }
        version = c;
    }

    /**
     * Creates the backing list on first call, so getMapping and the unmarshaller never see null;
     * every later call returns the same ListImpl instance.
     */
    protected ListImpl _getMapping() {
        if (_Mapping == null) {
            _Mapping = new ListImpl(new ArrayList());
        }
        return _Mapping;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it
     * directly changes what the serialize methods write.
     */
    public List getMapping() {
        return _getMapping();
    }

    /**
     * Callers cannot tell an unset field from one set to "", because both come back as "".
     */
    public String getDirectMappingField() {
        if (_DirectMappingField == null) {
            return "";
        } else {
            return _DirectMappingField;
        }
    }

    public void setDirectMappingField(String value) {
        _DirectMappingField = value;
    }

    public boolean isUseDirectMapping() {
        if (!has_UseDirectMapping) {
            // With no explicit value, the default text "false" is parsed, so an unset flag reads
            // as false; once set, the stored value is returned instead.
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseDirectMapping;
        }
    }

    /**
     * Marking the flag as set makes serializeAttributes emit useDirectMapping, even when the value
     * is false.
     */
    public void setUseDirectMapping(boolean value) {
        _UseDirectMapping = value;
        has_UseDirectMapping = true;
    }

    /**
     * Unlike getDirectMappingField, this returns null when nothing has been set.
     */
    public String getExtensionLabel() {
        return _ExtensionLabel;
    }

    public void setExtensionLabel(String value) {
        _ExtensionLabel = value;
    }

    /**
     * Has no has_ check: before any set or unmarshal this returns the field's Java default of
     * false.
     */
    public boolean isUseExtension() {
        return _UseExtension;
    }

    public void setUseExtension(boolean value) {
        // Setting the flag also clears the missing-object error that the serialize methods report
        // for UseExtension.
        _UseExtension = value;
        has_UseExtension = true;
    }

    /**
     * Each call returns a new handler bound to this instance, so the values it parses are written
     * straight into this object's fields and list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MappingListTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child content of this element. A non-Element entry gets a "mapping" start tag,
     * and then its namespace URIs, attributes and body are written into that tag in that order,
     * with endNamespaceDecls and endAttributes separating the phases. For example, with [A (an
     * Element), B (not)], A is handed to childAsBody and idx becomes 1. B is then wrapped: URIs,
     * attributes and body all come from B, idx becomes 2, and the loop stops.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Mapping == null) ? 0 : _Mapping.size());
        // The error is reported through the serializer, but the method does not stop, so the
        // mapping entries are still written.
        if (!has_UseExtension) {
            context.reportError(Util.createMissingObjectError(this, "UseExtension"));
        }
        while (idx!= len) {
            if (_Mapping.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject)_Mapping.get(idx++)), "Mapping");
            } else {
                context.startElement("", "mapping");
                // idx_0 and idx_1 are throwaway copies, so the same entry is read for URIs and
                // attributes; only the final childAsBody call advances idx to the next entry.
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Mapping.get(idx_0 ++)), "Mapping");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Mapping.get(idx_1 ++)), "Mapping");
                context.endAttributes();
                context.childAsBody(((JAXBObject)_Mapping.get(idx++)), "Mapping");
                context.endElement();
            }
        }
    }

    /**
     * Writes this element's own attributes. directMappingField is written only when non-null and
     * useDirectMapping only when has_UseDirectMapping is true, but extensionLabel and useExtension
     * are always written. Each value is wrapped so that a conversion exception goes to
     * handlePrintConversionException instead of aborting the whole serialization.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Mapping == null) ? 0 : _Mapping.size());
        if (!has_UseExtension) {
            context.reportError(Util.createMissingObjectError(this, "UseExtension"));
        }
        if (_DirectMappingField!= null) {
            context.startAttribute("", "directMappingField");
            try {
                context.text(_DirectMappingField, "DirectMappingField");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "extensionLabel");
        try {
            context.text(_ExtensionLabel, "ExtensionLabel");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (has_UseDirectMapping) {
            context.startAttribute("", "useDirectMapping");
            try {
                // printBoolean turns the stored flag into the lexical form written to XML; it only
                // runs when the flag was explicitly set.
                context.text(DatatypeConverter.printBoolean(_UseDirectMapping), "UseDirectMapping");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "useExtension");
        try {
            context.text(DatatypeConverter.printBoolean(_UseExtension), "UseExtension");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only Element entries contribute attributes here; other entries have their attributes
        // written inside their own mapping wrapper in serializeBody.
        while (idx!= len) {
            if (_Mapping.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject)_Mapping.get(idx++)), "Mapping");
            } else {
                // Skips a non-Element entry without reading it, so the loop still moves forward by
                // exactly one.
                idx += 1;
            }
        }
    }

    /**
     * Collects namespace URIs in the same way serializeAttributes collects attributes: Element
     * entries are asked for theirs, and the rest are left to their mapping wrapper in
     * serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Mapping == null) ? 0 : _Mapping.size());
        if (!has_UseExtension) {
            context.reportError(Util.createMissingObjectError(this, "UseExtension"));
        }
        while (idx!= len) {
            if (_Mapping.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject)_Mapping.get(idx++)), "Mapping");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Loads the interface by name on first use and caches it in mappingListTypeClass, the same
     * cache that PRIMARY_INTERFACE_CLASS uses.
     */
    public Class getPrimaryInterface() {
        Class c;
        if (mappingListTypeClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.MappingListType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            mappingListTypeClass = c;
        } else {
            c = mappingListTypeClass;
        }
        return c;
    }

    /**
     * The grammar is deserialized only once and kept in schemaFragment, but each call wraps it in
     * a new REDocumentDeclaration, so callers do not share validator state.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static twin of getPrimaryInterface with the same lookup, cache field and
     * NoClassDefFoundError behavior.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class c;
        if (mappingListTypeClass == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.MappingListType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            mappingListTypeClass = c;
        } else {
            c = mappingListTypeClass;
        }
        return c;
    }

    /**
     * Event-driven parser for this element. States 0, 3, 6 and 9 check for directMappingField,
     * extensionLabel, useDirectMapping and useExtension in that order. For each, the next two
     * states read the attribute's text and wait for its end. State 12 looks for the first mapping
     * child, and state 13 looks for more mapping children or hands control back to the parent.
     * State 14 handles a mapping element whose attributes start a MappingTypeImpl child, and state
     * 15 waits for that element to close.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Calls the public constructor first so the base class is set up, then overwrites state so
         * the handler can begin mid-machine.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * The outer object is the one whose fields and _Mapping list the handler fills.
         */
        public Object owner() {
            return MappingListTypeImpl.this;
        }

        /**
         * An element event in states 0 to 9 first drains pending attributes from the context, and
         * continue re-dispatches on the new state within the same event. For example, with
         * extensionLabel="x" and useExtension="true" on the tag: state 0 misses and moves to 3;
         * state 3 eats "x" and moves to 6; state 6 misses and moves to 9; state 9 eats "true" and
         * moves to 12. State 12 then examines the child element.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                    switch (state) {
                        default:
                            break;
                        case 0:
                            attIdx = context.getAttribute("", "directMappingField");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            // directMappingField is optional: when it is missing, the machine just
                            // moves on to extensionLabel.
                            state = 3;
                            continue;
                        case 3:
                            attIdx = context.getAttribute("", "extensionLabel");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue;
                            }
                            // extensionLabel is required here: with no attribute there is no move
                            // to state 6, and the event falls through to the base-class
                            // enterElement.
                            break;
                        case 6:
                            attIdx = context.getAttribute("", "useDirectMapping");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue;
                            }
                            // useDirectMapping is optional, so a miss still advances to the
                            // useExtension check.
                            state = 9;
                            continue;
                        case 9:
                            attIdx = context.getAttribute("", "useExtension");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 12;
                                continue;
                            }
                            // useExtension is required in the same way as extensionLabel: a miss
                            // leaves state 9 and falls to the base-class handler.
                            break;
                        case 12:
                            // The names are compared with ==, so this matches only when the
                            // runtime passes the same String instances as these literals.
                            if (("mapping" == ___local)&&("" == ___uri)) {
                                ListImpl o = _getMapping();
                                Class c;
                                if (mappingImplClass == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    mappingImplClass = c;
                                } else {
                                    c = mappingImplClass;
                                }
                                // The new MappingImpl child handler takes over this element, and
                                // 13 is passed as the next state, so later siblings are handled in
                                // state 13. The entry is added to the list at the moment it is
                                // spawned.
                                o.add(((MappingImpl) spawnChildFromEnterElement((c), 13, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                            if (("mapping" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, ((boolean) false));
                                state = 14;
                                return ;
                            }
                            // The first child is not a mapping element, so control moves to state
                            // 13 and the event is tried again there.
                            state = 13;
                            continue;
                        case 13:
                            if (("mapping" == ___local)&&("" == ___uri)) {
                                ListImpl o_0 = _getMapping();
                                Class c_0;
                                if (mappingImplClass == null) {
                                    try {
                                        c_0 = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingImpl");
                                    } catch (ClassNotFoundException e_0) {
                                        throw new NoClassDefFoundError(e_0.getMessage());
                                    }
                                    mappingImplClass = c_0;
                                } else {
                                    c_0 = mappingImplClass;
                                }
                                o_0.add(((MappingImpl) spawnChildFromEnterElement((c_0), 13, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                            if (("mapping" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, ((boolean) false));
                                state = 14;
                                return ;
                            }
                            // Any element other than mapping ends this element's content, and the
                            // event is handed back to the parent handler.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        case 14:
                            // State 14 follows pushAttributes. If one of these five attributes is
                            // present, consumeAttribute passes it through the attribute events,
                            // where enterAttribute in state 14 spawns a MappingTypeImpl child. The
                            // original element event is then forwarded to whichever handler is
                            // current.
                            attIdx = context.getAttribute("", "dbField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            attIdx = context.getAttribute("", "fileMetaField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            attIdx = context.getAttribute("", "filterMetaField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            attIdx = context.getAttribute("", "removeHtmlTag");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            attIdx = context.getAttribute("", "schemaID");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            // None of the five attributes is present, so the event goes to the
                            // base-class handler.
                            break;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        /**
         * Stores the raw attribute text with no whitespace collapsing, unlike the two boolean
         * readers.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _ExtensionLabel = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Whitespace is collapsed before parsing, so " true " is read as true.
         * has_UseDirectMapping is set only after parseBoolean returns; if it throws, the flag is
         * left as it was and the exception goes to handleParseConversionException.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _UseDirectMapping = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseDirectMapping = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText4, but for useExtension; success is what stops the serializers from
         * reporting UseExtension as missing.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _UseExtension = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseExtension = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text as given; an empty attribute stores "" rather than null, so it will
         * still be written on output.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _DirectMappingField = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag in states 0 to 9 still drains any remaining attributes first, which covers an
         * element with no children. For example, for an element with only extensionLabel="a" and
         * useExtension="false", the tag end goes 0 to 3 (eat "a"), then 6, 9 (eat "false"), 12,
         * 13, and then returns to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                    switch (state) {
                        default:
                            break;
                        case 0:
                            attIdx = context.getAttribute("", "directMappingField");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        case 3:
                            attIdx = context.getAttribute("", "extensionLabel");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue;
                            }
                            break;
                        case 6:
                            attIdx = context.getAttribute("", "useDirectMapping");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        case 9:
                            attIdx = context.getAttribute("", "useExtension");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 12;
                                continue;
                            }
                            break;
                        case 12:
                            // With no mapping child seen, state 12 moves to 13 so the end tag can
                            // be passed back to the parent.
                            state = 13;
                            continue;
                        case 13:
                            // This element is finished, so the end event goes to the parent, which
                            // continues from there.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        case 14:
                            // As in enterElement, the first of these attributes still present is
                            // consumed, and then the end event is forwarded to the current
                            // handler.
                            attIdx = context.getAttribute("", "dbField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "fileMetaField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "filterMetaField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "removeHtmlTag");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "schemaID");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        // State 15 closes a mapping element opened in state 14: the attributes
                        // pushed there are popped, and state 13 is ready for the next sibling.
                        case 15:
                            if (("mapping" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 13;
                                return ;
                            }
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Attributes that arrive as separate events move the machine into states 1, 4, 7 or 10,
         * where handleText stores the value. Optional attributes move on to the next check when
         * the name does not match, while required ones fall to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                    switch (state) {
                        default:
                            break;
                        case 0:
                            if (("directMappingField" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // Another attribute appears where directMappingField could be, so it
                            // is treated as absent and the event is checked against
                            // extensionLabel.
                            state = 3;
                            continue;
                        case 3:
                            if (("extensionLabel" == ___local)&&("" == ___uri)) {
                                state = 4;
                                return ;
                            }
                            break;
                        case 6:
                            if (("useDirectMapping" == ___local)&&("" == ___uri)) {
                                state = 7;
                                return ;
                            }
                            state = 9;
                            continue;
                        case 9:
                            if (("useExtension" == ___local)&&("" == ___uri)) {
                                state = 10;
                                return ;
                            }
                            break;
                        case 12:
                            // An attribute after useExtension with no mapping child first passes
                            // through 13 and then goes to the parent.
                            state = 13;
                            continue;
                        case 13:
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                        case 14:
                            // In state 14, each of these five attribute names appends a new
                            // MappingTypeImpl to the list and spawns its handler with 15 as the
                            // next state, so the enclosing mapping element closes in state 15. The
                            // first matching name wins, and only one child is spawned per event.
                            if (("schemaID" == ___local)&&("" == ___uri)) {
                                ListImpl o = _getMapping();
                                Class c;
                                if (mappingTypeImplClass == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    mappingTypeImplClass = c;
                                } else {
                                    c = mappingTypeImplClass;
                                }
                                o.add(((MappingTypeImpl) spawnChildFromEnterAttribute((c), 15, ___uri, ___local, ___qname)));
                                return ;
                            }
                            if (("dbField" == ___local)&&("" == ___uri)) {
                                ListImpl o_0 = _getMapping();
                                Class c_0;
                                if (mappingTypeImplClass == null) {
                                    try {
                                        c_0 = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl");
                                    } catch (ClassNotFoundException e_0) {
                                        throw new NoClassDefFoundError(e_0.getMessage());
                                    }
                                    mappingTypeImplClass = c_0;
                                } else {
                                    c_0 = mappingTypeImplClass;
                                }
                                o_0.add(((MappingTypeImpl) spawnChildFromEnterAttribute((c_0), 15, ___uri, ___local, ___qname)));
                                return ;
                            }
                            if (("filterMetaField" == ___local)&&("" == ___uri)) {
                                ListImpl o_1 = _getMapping();
                                Class c_1;
                                if (mappingTypeImplClass == null) {
                                    try {
                                        c_1 = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl");
                                    } catch (ClassNotFoundException e_1) {
                                        throw new NoClassDefFoundError(e_1.getMessage());
                                    }
                                    mappingTypeImplClass = c_1;
                                } else {
                                    c_1 = mappingTypeImplClass;
                                }
                                o_1.add(((MappingTypeImpl) spawnChildFromEnterAttribute((c_1), 15, ___uri, ___local, ___qname)));
                                return ;
                            }
                            if (("removeHtmlTag" == ___local)&&("" == ___uri)) {
                                ListImpl o_2 = _getMapping();
                                Class c_2;
                                if (mappingTypeImplClass == null) {
                                    try {
                                        c_2 = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl");
                                    } catch (ClassNotFoundException e_2) {
                                        throw new NoClassDefFoundError(e_2.getMessage());
                                    }
                                    mappingTypeImplClass = c_2;
                                } else {
                                    c_2 = mappingTypeImplClass;
                                }
                                o_2.add(((MappingTypeImpl) spawnChildFromEnterAttribute((c_2), 15, ___uri, ___local, ___qname)));
                                return ;
                            }
                            if (("fileMetaField" == ___local)&&("" == ___uri)) {
                                ListImpl o_3 = _getMapping();
                                Class c_3;
                                if (mappingTypeImplClass == null) {
                                    try {
                                        c_3 = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl");
                                    } catch (ClassNotFoundException e_3) {
                                        throw new NoClassDefFoundError(e_3.getMessage());
                                    }
                                    mappingTypeImplClass = c_3;
                                } else {
                                    c_3 = mappingTypeImplClass;
                                }
                                o_3.add(((MappingTypeImpl) spawnChildFromEnterAttribute((c_3), 15, ___uri, ___local, ___qname)));
                                return ;
                            }
                            break;
                    }
                    // An attribute name that fits no state goes to the base-class enterAttribute.
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * The end of an attribute is accepted in states 2, 5, 8 and 11, each reached after
         * handleText stored that attribute's value. Each moves to the next attribute's check
         * state: 3, 6, 9 and then 12.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                    switch (state) {
                        default:
                            break;
                        case 0:
                            attIdx = context.getAttribute("", "directMappingField");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        case 2:
                            if (("directMappingField" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            // The end of a different attribute in state 2 does not match, so it
                            // falls to the base-class handler.
                            break;
                        case 3:
                            attIdx = context.getAttribute("", "extensionLabel");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue;
                            }
                            break;
                        case 5:
                            if (("extensionLabel" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return ;
                            }
                            break;
                        case 6:
                            attIdx = context.getAttribute("", "useDirectMapping");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        case 8:
                            if (("useDirectMapping" == ___local)&&("" == ___uri)) {
                                state = 9;
                                return ;
                            }
                            break;
                        case 9:
                            attIdx = context.getAttribute("", "useExtension");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 12;
                                continue;
                            }
                            break;
                        case 11:
                            if (("useExtension" == ___local)&&("" == ___uri)) {
                                state = 12;
                                return ;
                            }
                            break;
                        case 12:
                            state = 13;
                            continue;
                        case 13:
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case 14:
                            // Same drain-and-forward rule as in enterElement, applied to an
                            // attribute end event.
                            attIdx = context.getAttribute("", "dbField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "fileMetaField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "filterMetaField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "removeHtmlTag");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            attIdx = context.getAttribute("", "schemaID");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Text in states 1, 4, 7 and 10 is the value of the attribute just entered. It is stored
         * by the matching eatText method, and the state moves to 2, 5, 8 or 11 to wait for
         * leaveAttribute. In other states, text first drains pending attributes, is forwarded to
         * the child or parent, or is dropped by break outer. A RuntimeException is routed to
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
              outer:
                while (true) {
                        switch (state) {
                            default:
                                break outer;
                            case 0:
                                int attIdx = context.getAttribute("", "directMappingField");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    state = 3;
                                    continue;
                                }
                                state = 3;
                                continue;
                            case 1:
                                eatText1(value);
                                state = 2;
                                break outer;
                            case 3:
                                int attIdx_0 = context.getAttribute("", "extensionLabel");
                                if (attIdx_0 >= 0) {
                                    String v_0 = context.eatAttribute(attIdx_0);
                                    eatText3(v_0);
                                    state = 6;
                                    continue;
                                }
                                // Without extensionLabel the text is dropped and the state stays
                                // at 3.
                                break outer;
                            case 4:
                                eatText3(value);
                                state = 5;
                                break outer;
                            case 6:
                                int attIdx_1 = context.getAttribute("", "useDirectMapping");
                                if (attIdx_1 >= 0) {
                                    String v_1 = context.eatAttribute(attIdx_1);
                                    eatText4(v_1);
                                    state = 9;
                                    continue;
                                }
                                state = 9;
                                continue;
                            case 7:
                                eatText4(value);
                                state = 8;
                                break outer;
                            case 9:
                                int attIdx_2 = context.getAttribute("", "useExtension");
                                if (attIdx_2 >= 0) {
                                    String v_2 = context.eatAttribute(attIdx_2);
                                    eatText2(v_2);
                                    state = 12;
                                    continue;
                                }
                                // Without useExtension the text is dropped and the state stays at
                                // 9, so the next event checks again.
                                break outer;
                            case 10:
                                eatText2(value);
                                state = 11;
                                break outer;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                // Text after the content ends belongs to the parent, so it is
                                // handed back there.
                                revertToParentFromText(value);
                                break outer;
                            case 14:
                                int attIdx_3 = context.getAttribute("", "dbField");
                                if (attIdx_3 >= 0) {
                                    context.consumeAttribute(attIdx_3);
                                    // Once an attribute has been consumed, the text goes to
                                    // whichever handler is current, normally the MappingTypeImpl
                                    // child spawned for it.
                                    context.getCurrentHandler().text(value);
                                    break outer;
                                }
                                attIdx_3 = context.getAttribute("", "fileMetaField");
                                if (attIdx_3 >= 0) {
                                    context.consumeAttribute(attIdx_3);
                                    context.getCurrentHandler().text(value);
                                    break outer;
                                }
                                attIdx_3 = context.getAttribute("", "filterMetaField");
                                if (attIdx_3 >= 0) {
                                    context.consumeAttribute(attIdx_3);
                                    context.getCurrentHandler().text(value);
                                    break outer;
                                }
                                attIdx_3 = context.getAttribute("", "removeHtmlTag");
                                if (attIdx_3 >= 0) {
                                    context.consumeAttribute(attIdx_3);
                                    context.getCurrentHandler().text(value);
                                    break outer;
                                }
                                attIdx_3 = context.getAttribute("", "schemaID");
                                if (attIdx_3 >= 0) {
                                    context.consumeAttribute(attIdx_3);
                                    context.getCurrentHandler().text(value);
                                    break outer;
                                }
                                // In state 14 with none of the five attributes left, the text is
                                // not forwarded to any handler.
                                break outer;
                        }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
