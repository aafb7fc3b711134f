/*
 * Holds five query-log keyword settings and copies them to and from XML attributes through the
 * JAXB runtime. The settings are a whitespace mode plus trim, hanja, English and special-character
 * mapping flags. Each boolean keeps a has_ flag beside its value, so getters can return a default
 * when it is unset and serializeAttributes writes only values that were set. The inner
 * Unmarshaller is a state machine driven by SAX-style callbacks that reads engMap, hanjaMap,
 * spCharMap, trim and whitespace in that fixed order, storing each through an eatText helper
 * straight into the enclosing instance's fields. A static initializer resolves the JAXBVersion
 * class by name when the class loads.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType;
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
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Attribute values live in protected fields that the Unmarshaller writes directly rather than
 * through the setters, so a subclass overriding a setter is not reached while parsing.
 */
public class QueryLogKeywordSettingTypeImpl implements QueryLogKeywordSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Null means unset: getWhitespace then reports "condense" and serializeAttributes leaves the
     * attribute out.
     */
    protected String _Whitespace;
    /**
     * A boolean field cannot be null, so this flag tells an explicit false apart from an unset
     * value; setTrim and eatText3 turn it on, and no code here turns it off again.
     */
    protected boolean has_Trim;
    protected boolean _Trim;
    protected boolean has_HanjaMap;
    protected boolean _HanjaMap;
    protected boolean has_EngMap;
    protected boolean _EngMap;
    protected boolean has_SpCharMap;
    protected boolean _SpCharMap;
    /**
     * Assigned exactly once, by the static initializer at the end of the class, to the JAXBVersion
     * class it loads.
     */
    public final static Class version;

    /**
     * Returns the stored string when present, else "condense"; for example, after
     * setWhitespace(null) it returns "condense" again.
     */
    public String getWhitespace() {
        if (_Whitespace == null) {
            return "condense";
        } else {
            return _Whitespace;
        }
    }

    /**
     * No check is made on the value; any string is kept and later written out unchanged, and null
     * restores the default.
     */
    public void setWhitespace(String value) {
        _Whitespace = value;
    }

    /**
     * While unset, the result comes from passing the literal "true" through installHook and then
     * DatatypeConverter.parseBoolean; once set, even to false, the stored value is returned
     * instead.
     */
    public boolean isTrim() {
        if (!has_Trim) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _Trim;
        }
    }

    /**
     * Turning on has_Trim makes serializeAttributes write the attribute even when the value
     * matches the default.
     */
    public void setTrim(boolean value) {
        _Trim = value;
        has_Trim = true;
    }

    /**
     * Follows the same unset-versus-set rule as isTrim, keyed on has_HanjaMap.
     */
    public boolean isHanjaMap() {
        if (!has_HanjaMap) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _HanjaMap;
        }
    }

    public void setHanjaMap(boolean value) {
        _HanjaMap = value;
        has_HanjaMap = true;
    }

    /**
     * Same default rule, keyed on has_EngMap.
     */
    public boolean isEngMap() {
        if (!has_EngMap) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _EngMap;
        }
    }

    public void setEngMap(boolean value) {
        _EngMap = value;
        has_EngMap = true;
    }

    /**
     * Same default rule, keyed on has_SpCharMap.
     */
    public boolean isSpCharMap() {
        if (!has_SpCharMap) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _SpCharMap;
        }
    }

    public void setSpCharMap(boolean value) {
        _SpCharMap = value;
        has_SpCharMap = true;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so the attributes it parses land
     * in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new QueryLogKeywordSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Emits no element content, because all five settings travel as attributes written by
     * serializeAttributes.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
    }

    /**
     * Writes attributes in the order engMap, hanjaMap, spCharMap, trim, whitespace, the same order
     * the Unmarshaller checks them. Unset booleans are skipped, so an object whose flags were
     * never set produces no boolean attributes, even though its getters still return their
     * defaults.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        if (has_EngMap) {
            context.startAttribute("", "engMap");
            try {
                context.text(DatatypeConverter.printBoolean(_EngMap), "EngMap");
            } catch (Exception e) {
                // A print conversion failure goes to Util.handlePrintConversionException instead
                // of leaving this method, and endAttribute still runs, so start and end calls stay
                // paired.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_HanjaMap) {
            context.startAttribute("", "hanjaMap");
            try {
                context.text(DatatypeConverter.printBoolean(_HanjaMap), "HanjaMap");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_SpCharMap) {
            context.startAttribute("", "spCharMap");
            try {
                context.text(DatatypeConverter.printBoolean(_SpCharMap), "SpCharMap");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_Trim) {
            context.startAttribute("", "trim");
            try {
                context.text(DatatypeConverter.printBoolean(_Trim), "Trim");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Whitespace has no has_ flag; a non-null value marks it as set and is written as the raw
        // string with no conversion.
        if (_Whitespace != null) {
            context.startAttribute("", "whitespace");
            try {
                context.text(_Whitespace, "Whitespace");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Nothing to declare, since every attribute written above uses the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
    }

    public Class getPrimaryInterface() {
        return (QueryLogKeywordSettingType.class);
    }

    /**
     * Builds the schema grammar on the first call and keeps it in the static schemaFragment; later
     * calls reuse that grammar and wrap it in a new REDocumentDeclaration each time.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    private static Grammar schemaFragment;
    /**
     * Class caches filled lazily: jaxbVersionClass by the static initializer,
     * primaryInterfaceClass by PRIMARY_INTERFACE_CLASS.
     */
    static Class jaxbVersionClass;
    static Class primaryInterfaceClass;

    /**
     * Loads the interface by name on first use and caches it. A missing class is rethrown as
     * NoClassDefFoundError, an unchecked Error, so callers need no try block.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class c = primaryInterfaceClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
        }
        return c;
    }

    /**
     * States come in groups of three per attribute. States 0, 3, 6, 9 and 12 are the checkpoints
     * before engMap, hanjaMap, spCharMap, trim and whitespace. The next state in each group (1, 4,
     * 7, 10, 13) waits for that attribute's text, and the one after (2, 5, 8, 11, 14) waits for
     * its leaveAttribute. State 15 means every attribute is handled. Each attribute is optional,
     * so a checkpoint whose name does not match simply falls through to the next one.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Starts at a given state instead of the default. The assignment follows the delegating
         * constructor, so it replaces whatever state that constructor left.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance whose fields the eatText helpers fill.
         */
        public Object owner() {
            return QueryLogKeywordSettingTypeImpl.this;
        }

        /**
         * Runs when a child element starts. From any checkpoint, the loop consumes each remaining
         * expected attribute straight from the context, then at state 15 hands the event to the
         * parent. Example with only trim="false": state 0 finds no engMap and moves on through 3
         * and 6 to 9. There eatText3 stores false and sets has_Trim, and state becomes 12. No
         * whitespace attribute moves it to 15, and the parent receives the element. States without
         * a case fall through to super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            while (true) {
                switch (state) {
                    case  0:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "engMap");
                            // A negative index means the attribute is absent, and the code below
                            // just advances the state.
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 3;
                                // continue re-enters the switch at the new state, so a single call
                                // can pass through several checkpoints.
                                continue;
                            }
                        }
                        state = 3;
                        continue;
                    case  3:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "hanjaMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                        }
                        state = 6;
                        continue;
                    case  6:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "spCharMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                        }
                        state = 9;
                        continue;
                    case  9:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "trim");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 12;
                                continue;
                            }
                        }
                        state = 12;
                        continue;
                    case  12:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "whitespace");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 15;
                                continue;
                            }
                        }
                        state = 15;
                        continue;
                    case  15:
                        // Every attribute has been considered and the element is not handled here,
                        // so the event goes back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Collapses whitespace before parsing, so a value such as " true " is read the same as
         * "true". has_SpCharMap is set only after the parse returns; if parsing throws, neither
         * field changes and the exception goes to handleParseConversionException.
         */
        private void eatText1(String value)
                throws SAXException {
            try {
                _SpCharMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_SpCharMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse steps as eatText1, applied to hanjaMap.
         */
        private void eatText2(String value)
                throws SAXException {
            try {
                _HanjaMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_HanjaMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse steps, applied to trim.
         */
        private void eatText3(String value)
                throws SAXException {
            try {
                _Trim = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Trim = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text verbatim, with no whitespace collapsing, unlike the boolean helpers.
         */
        private void eatText4(String value)
                throws SAXException {
            try {
                _Whitespace = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse steps, applied to engMap.
         */
        private void eatText5(String value)
                throws SAXException {
            try {
                _EngMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_EngMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same attribute sweep as enterElement when the element ends, so any attribute
         * still pending is stored before state 15 returns control to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    case  0:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "engMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 3;
                                continue;
                            }
                        }
                        state = 3;
                        continue;
                    case  3:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "hanjaMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                        }
                        state = 6;
                        continue;
                    case  6:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "spCharMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                        }
                        state = 9;
                        continue;
                    case  9:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "trim");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 12;
                                continue;
                            }
                        }
                        state = 12;
                        continue;
                    case  12:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "whitespace");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 15;
                                continue;
                            }
                        }
                        state = 15;
                        continue;
                    case  15:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Handles attributes announced one at a time. At a checkpoint, a matching name moves to
         * that attribute's text-waiting state and returns; any other name skips to the next
         * checkpoint. Example: at state 0, an attribute named hanjaMap misses engMap, moves to 3,
         * matches there, and leaves state 4. A name that matches none of the five reaches 15 and
         * is passed to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    case  0:
                        if (("engMap" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  3:
                        if (("hanjaMap" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        state = 6;
                        continue;
                    case  6:
                        if (("spCharMap" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    case  9:
                        if (("trim" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return;
                        }
                        state = 12;
                        continue;
                    case  12:
                        if (("whitespace" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return;
                        }
                        state = 15;
                        continue;
                    // No expected attribute is left, so the attribute belongs to an enclosing
                    // handler.
                    case  15:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Closes an attribute once its text is read: states 2, 5, 8, 11 and 14 move on to the next
         * checkpoint when the name matches. Checkpoint states run the same sweep as enterElement
         * before moving on, and state 15 hands the event to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    case  0:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "engMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 3;
                                continue;
                            }
                        }
                        state = 3;
                        continue;
                    case  2:
                        if (("engMap" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        // A mismatched name in a waiting state leaves the switch and reaches
                        // super.leaveAttribute below.
                        break;
                    case  3:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "hanjaMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                        }
                        state = 6;
                        continue;
                    case  5:
                        if (("hanjaMap" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  6:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "spCharMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                        }
                        state = 9;
                        continue;
                    case  8:
                        if (("spCharMap" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case  9:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "trim");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 12;
                                continue;
                            }
                        }
                        state = 12;
                        continue;
                    case  11:
                        if (("trim" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return;
                        }
                        break;
                    case  12:
                        {
                            int attIdx;
                            attIdx = context.getAttribute("", "whitespace");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 15;
                                continue;
                            }
                        }
                        state = 15;
                        continue;
                    case  14:
                        if (("whitespace" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return;
                        }
                        break;
                    case  15:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text in states 1, 4, 7, 10 and 13 is an attribute value. It is stored by the matching
         * eatText helper, and the state moves to the one that waits for leaveAttribute. Checkpoint
         * states first sweep remaining attributes, and state 15 passes the text to the parent. A
         * RuntimeException raised inside the loop goes to handleUnexpectedTextException.
         */
        public void handleText(String value)
                throws SAXException {
            try {
                while (true) {
                    switch (state) {
                        case  0:
                            {
                                int attIdx;
                                attIdx = context.getAttribute("", "engMap");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText5(v);
                                    state = 3;
                                    continue;
                                }
                            }
                            state = 3;
                            continue;
                        case  1:
                            eatText5(value);
                            // State 2 now waits for leaveAttribute of engMap before the hanjaMap
                            // checkpoint is reached.
                            state = 2;
                            return;
                        case  3:
                            {
                                int attIdx;
                                attIdx = context.getAttribute("", "hanjaMap");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                    state = 6;
                                    continue;
                                }
                            }
                            state = 6;
                            continue;
                        case  4:
                            eatText2(value);
                            state = 5;
                            return;
                        case  6:
                            {
                                int attIdx;
                                attIdx = context.getAttribute("", "spCharMap");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    state = 9;
                                    continue;
                                }
                            }
                            state = 9;
                            continue;
                        case  7:
                            eatText1(value);
                            state = 8;
                            return;
                        case  9:
                            {
                                int attIdx;
                                attIdx = context.getAttribute("", "trim");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText3(v);
                                    state = 12;
                                    continue;
                                }
                            }
                            state = 12;
                            continue;
                        case  10:
                            eatText3(value);
                            state = 11;
                            return;
                        case  12:
                            {
                                int attIdx;
                                attIdx = context.getAttribute("", "whitespace");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText4(v);
                                    state = 15;
                                    continue;
                                }
                            }
                            state = 15;
                            continue;
                        case  13:
                            eatText4(value);
                            state = 14;
                            return;
                        case  15:
                            revertToParentFromText(value);
                            return;
                    }
                    // States with no case here, such as the wait-for-leave states 2, 5, 8, 11 and
                    // 14, end the loop and the text is dropped.
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    static {
        // Runs once when the class is initialized: it loads JAXBVersion by name and publishes it
        // through version. If that class is missing, the NoClassDefFoundError aborts
        // initialization of this class.
        Class c = jaxbVersionClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.log.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = c;
        }
        version = c;
    }

}
