/*
 * Holds one mirror setting (a required useMirror flag, optional mirror-delay and replaceMaster
 * strings, and a list of mirror children) and converts it to and from XML through the JAXB
 * runtime. When writing, the serializer calls serializeURIs, serializeAttributes and
 * serializeBody, and each one walks the same mirror list. When reading, the inner Unmarshaller is
 * a state machine over an integer state. It takes the three attributes in the fixed order
 * mirror-delay, replaceMaster, useMirror, then accepts repeated mirror elements, and writes
 * straight into the enclosing object's fields. has_UseMirror tracks whether the flag was ever
 * assigned, because the primitive boolean cannot tell unset from false.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.MirrorSettingType;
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

public class MirrorSettingTypeImpl implements MirrorSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set to true only by setUseMirror or by a successful parse in eatText1. While it is false,
     * every serialize method reports a missing-object error for UseMirror.
     */
    protected boolean has_UseMirror;
    protected boolean _UseMirror;
    /**
     * Stays null until _getMirror first runs. The serializers read a null list as length 0 instead
     * of creating it.
     */
    protected ListImpl _Mirror;
    /**
     * A null value here means the attribute is absent. The getter then reports "false", but
     * serializeAttributes writes no attribute at all.
     */
    protected String _ReplaceMaster;
    protected String _MirrorDelay;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    /**
     * Static, so the grammar deserialized by createRawValidator is built on the first call and
     * then reused by every instance.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.MirrorSettingType.class);
    }

    public boolean isUseMirror() {
        return _UseMirror;
    }

    public void setUseMirror(boolean value) {
        _UseMirror = value;
        has_UseMirror = true;
    }

    /**
     * Both getMirror and the Unmarshaller go through this method, so children added while parsing
     * land in the same list that callers and the serializers see.
     */
    protected ListImpl _getMirror() {
        if (_Mirror == null) {
            _Mirror = new ListImpl(new ArrayList());
        }
        return _Mirror;
    }

    /**
     * Returns the field itself, so changes made through the returned list are exactly what
     * serialization later writes.
     */
    public List getMirror() {
        return _getMirror();
    }

    /**
     * An unset value reads as "false" here, but the field stays null. For example, after
     * construction this returns "false" while serializeAttributes still omits replaceMaster.
     */
    public String getReplaceMaster() {
        if (_ReplaceMaster == null) {
            return "false";
        } else {
            return _ReplaceMaster;
        }
    }

    public void setReplaceMaster(String value) {
        _ReplaceMaster = value;
    }

    /**
     * Same defaulting as getReplaceMaster: null reads as "false", and the attribute is left out of
     * the output.
     */
    public String getMirrorDelay() {
        if (_MirrorDelay == null) {
            return "false";
        } else {
            return _MirrorDelay;
        }
    }

    public void setMirrorDelay(String value) {
        _MirrorDelay = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MirrorSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Handles each list item in one of two ways. An item that is an Element is written with
     * childAsBody alone. Any other item is wrapped in an unqualified mirror tag written here, and
     * its namespace declarations, attributes and body are emitted from that same item. With a list
     * of [element, plain] and len 2: idx 0 goes through childAsBody and idx becomes 1; idx 1 is
     * wrapped and idx becomes 2, which ends the loop.
     */
    public void serializeBody(XMLSerializer context)
      throws SAXException
    {
        if (!has_UseMirror) {
            context.reportError(Util.createMissingObjectError(this, "UseMirror"));
        }
        int idx = 0;
        int len;
        len = ((_Mirror == null)?0 :_Mirror.size());
        for (; idx!= len; ) {
            if (_Mirror.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject) _Mirror.get(idx++)), "Mirror");
            } else {
                context.startElement("", "mirror");
                // idx_0 and idx_1 are throwaway copies, so the same item is read three times and
                // only the final childAsBody call advances idx by one.
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Mirror.get(idx_0++)), "Mirror");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Mirror.get(idx_1++)), "Mirror");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Mirror.get(idx++)), "Mirror");
                context.endElement();
            }
        }
    }

    /**
     * Attributes are written in the fixed order mirror-delay, replaceMaster, useMirror, which
     * matches the order the Unmarshaller reads them.
     */
    public void serializeAttributes(XMLSerializer context)
      throws SAXException
    {
        if (!has_UseMirror) {
            context.reportError(Util.createMissingObjectError(this, "UseMirror"));
        }
        int idx = 0;
        int len;
        len = ((_Mirror == null)?0 :_Mirror.size());
        // The string is printed as stored, with no conversion. Any failure goes to
        // handlePrintConversionException, which reports it through the context rather than
        // throwing.
        if (_MirrorDelay!= null) {
            context.startAttribute("", "mirror-delay");
            try {
                context.text(_MirrorDelay, "MirrorDelay");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ReplaceMaster!= null) {
            context.startAttribute("", "replaceMaster");
            try {
                context.text(_ReplaceMaster, "ReplaceMaster");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // useMirror is written unconditionally. If it was never set, this prints the primitive
        // default false after the missing-object error above.
        context.startAttribute("", "useMirror");
        try {
            context.text(DatatypeConverter.printBoolean(_UseMirror), "UseMirror");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only Element items contribute attributes at this level. Plain items are skipped here
        // because their attributes go on the wrapping tag that serializeBody emits.
        for (; idx!= len; ) {
            if (_Mirror.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Mirror.get(idx++)), "Mirror");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Follows the same pattern as serializeAttributes: Element items declare their namespaces at
     * this level, and plain items do so inside serializeBody after their wrapping startElement.
     */
    public void serializeURIs(XMLSerializer context)
      throws SAXException
    {
        if (!has_UseMirror) {
            context.reportError(Util.createMissingObjectError(this, "UseMirror"));
        }
        int idx = 0;
        int len;
        len = ((_Mirror == null)?0 :_Mirror.size());
        for (; idx!= len; ) {
            if (_Mirror.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject) _Mirror.get(idx++)), "Mirror");
            } else {
                idx += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.MirrorSettingType.class);
    }

    /**
     * Deserializes the grammar only while the static cache is empty. Every call then wraps the
     * shared grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State machine reading the mirror-delay, replaceMaster and useMirror attributes, then the mirror children.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * A new handler starts in state 0, which is the check for the first attribute,
         * mirror-delay.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a handler begin at a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Returns the enclosing instance, so every eatText call and every list add made by this
         * handler changes that object.
         */
        public Object owner() {
            return MirrorSettingTypeImpl.this;
        }

        /**
         * States 0, 3 and 6 pull their attribute straight from the context with eatAttribute, so
         * any attributes still unread are consumed before the first child element is handled.
         * useMirror is required: if state 6 finds no useMirror, the event falls through to the
         * base class handler. Once in state 12, any element other than mirror hands control back
         * to the parent via revertToParentFromEnterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ai;
            while (true) {
                switch (state) {
                    case  0 :
                        ai = context.getAttribute("", "mirror-delay");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText2(v);
                            // A missing mirror-delay is allowed, so both branches move on to
                            // replaceMaster.
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  6 :
                        ai = context.getAttribute("", "useMirror");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  10 :
                        // Once hasRepository is consumed, the element event is passed to whatever
                        // handler the context now reports as current, not handled here.
                        ai = context.getAttribute("", "hasRepository");
                        if (ai >= 0) {
                            context.consumeAttribute(ai);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        ai = context.getAttribute("", "replaceMaster");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  9 :
                        // Names are compared with ==, so matching relies on the context supplying
                        // the same interned string instances as these literals. An equal but
                        // distinct string would not match.
                        if (("mirror" == ___local)&&("" == ___uri)) {
                            // The spawned MirrorImpl child is created to hand control back in
                            // state 12, which lets any number of sibling mirror elements follow.
                            _getMirror().add(((MirrorImpl) spawnChildFromEnterElement((MirrorImpl.class), 12, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mirror" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        // Moving from state 9 to 12 lets a non-mirror element end this object's
                        // content through the revert in state 12.
                        state = 12;
                        continue;
                    case  12 :
                        if (("mirror" == ___local)&&("" == ___uri)) {
                            _getMirror().add(((MirrorImpl) spawnChildFromEnterElement((MirrorImpl.class), 12, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("mirror" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Collapses whitespace before parsing, so " true " becomes "true" and then true.
         * has_UseMirror is set only after a successful parse; a parse failure goes to
         * handleParseConversionException and leaves the flag false.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _UseMirror = (DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_UseMirror = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stored verbatim, with no whitespace collapsing, so a value such as " 5 " keeps its
         * spaces and is written back unchanged.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _MirrorDelay = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Like eatText2, keeps the replaceMaster text exactly as received.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _ReplaceMaster = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * When the end tag arrives while still in states 0, 3 or 6, the element had no children,
         * so any remaining attributes are pulled here before moving through state 9 to 12 and
         * reverting to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ai;
            while (true) {
                switch (state) {
                    case  0 :
                        ai = context.getAttribute("", "mirror-delay");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  11 :
                        // State 11 is reached after the MirrorTypeImpl child spawned in
                        // enterAttribute hands back control; the end of its wrapping mirror
                        // element lands here.
                        if (("mirror" == ___local)&&("" == ___uri)) {
                            // Balances the pushAttributes done when entering state 10, then goes
                            // to state 12 so further mirror elements can follow.
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  6 :
                        ai = context.getAttribute("", "useMirror");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  10 :
                        ai = context.getAttribute("", "hasRepository");
                        if (ai >= 0) {
                            context.consumeAttribute(ai);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        ai = context.getAttribute("", "replaceMaster");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * This is the path taken when attributes arrive as separate events instead of being
         * pulled. Each recognised name moves to an odd waiting state: 1, 4 or 7. handleText stores
         * the value there, and leaveAttribute then advances to the next attribute's state. Any
         * unrecognised attribute makes states 0 and 3 skip ahead, but state 6 accepts only
         * useMirror.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("mirror-delay" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  10 :
                        if (("hasRepository" == ___local)&&("" == ___uri)) {
                            // The hasRepository attribute spawns a MirrorTypeImpl that hands
                            // control back in state 11, and adds it to the same mirror list. The
                            // list can therefore hold objects of both classes, and the serializers
                            // tell them apart only by the Element check.
                            _getMirror().add(((MirrorTypeImpl) spawnChildFromEnterAttribute((MirrorTypeImpl.class), 11, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  3 :
                        if (("replaceMaster" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("useMirror" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 2, 5 and 8 mean an attribute's text has been read. Only the end of that same
         * attribute advances the machine, to states 3, 6 and 9 respectively.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ai;
            while (true) {
                switch (state) {
                    case  8 :
                        if (("useMirror" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  2 :
                        if (("mirror-delay" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        ai = context.getAttribute("", "mirror-delay");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  5 :
                        if (("replaceMaster" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  12 :
                        // In state 12 this object's content is finished, so the attribute end
                        // belongs to the parent.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  10 :
                        ai = context.getAttribute("", "hasRepository");
                        if (ai >= 0) {
                            context.consumeAttribute(ai);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  3 :
                        ai = context.getAttribute("", "replaceMaster");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        ai = context.getAttribute("", "useMirror");
                        if (ai >= 0) {
                            String v = context.eatAttribute(ai);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 1, 4 and 7 route attribute text to eatText2, eatText3 and eatText1 in turn. State
         * 10 without hasRepository, state 6 without useMirror, and the default branch for the
         * remaining states all return and drop the text without changing state. A RuntimeException
         * raised during handling is reported through handleUnexpectedTextException instead of
         * propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int ai;
                while (true) {
                    switch (state) {
                        case  7 :
                            eatText1(value);
                            // Advances to state 8, so the next expected event is the end of the
                            // useMirror attribute.
                            state = 8;
                            return ;
                        case  0 :
                            ai = context.getAttribute("", "mirror-delay");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText2(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  4 :
                            eatText3(value);
                            state = 5;
                            return ;
                        case  12 :
                            // In state 12, text no longer belongs to this object and is passed to
                            // the parent handler.
                            revertToParentFromText(value);
                            return ;
                        case  10 :
                            ai = context.getAttribute("", "hasRepository");
                            if (ai >= 0) {
                                context.consumeAttribute(ai);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  3 :
                            ai = context.getAttribute("", "replaceMaster");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText3(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case  9 :
                            state = 12;
                            continue;
                        case  6 :
                            ai = context.getAttribute("", "useMirror");
                            if (ai >= 0) {
                                String v = context.eatAttribute(ai);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
