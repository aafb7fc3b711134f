/*
 * Holds four optional settings (a CPU count, a multi-index flag, an only-language flag and a
 * free-text use value) and converts them to and from XML attributes through the JAXB runtime. Each
 * primitive field is paired with a has_ flag, so getters can tell an unset value from an explicit
 * one and return a fallback; the use value relies on null instead. Serialization writes only the
 * attributes that are set, in the order cpuCount, multiIndex, onlyLanguage, use, and it writes no
 * element body. The inner Unmarshaller walks a state machine over the same four attributes in the
 * same order. It fills this object's fields through the eatText methods and then hands control
 * back to its parent handler.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.PipeIndexSettingType;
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

public class PipeIndexSettingTypeImpl implements PipeIndexSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set to true by the setter or by unmarshalling, and nothing here clears it. Once set, the
     * attribute is always serialized, even when its value equals the default.
     */
    protected boolean has_OnlyLanguage;
    protected boolean _OnlyLanguage;
    protected boolean has_MultiIndex;
    protected boolean _MultiIndex;
    protected boolean has_CpuCount;
    protected int _CpuCount;
    /**
     * A null value means the attribute is absent. getUse then reports "true" and
     * serializeAttributes leaves the attribute out, so setUse(null) returns the field to the
     * absent state.
     */
    protected String _Use;
    /**
     * Holds the JAXBVersion class, which the static initializer resolves when this class is first
     * initialized.
     */
    public final static Class version;
    /**
     * Cached lazily by createRawValidator and shared by every instance, so the deserialization
     * runs only on the first call.
     */
    private static Grammar schemaFragment;
    /**
     * Class objects filled on first use through class$ and reused afterwards, which avoids
     * repeated Class.forName lookups.
     */
    static java.lang.Class class$com$seldatix$ir$common$setting$collection$impl$JAXBVersion;
    static java.lang.Class class$com$seldatix$ir$common$setting$collection$PipeIndexSettingType;

    /**
     * Resolves the interface class through class$ on first use, caches it in the static field, and
     * returns the cached value after that.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (class$com$seldatix$ir$common$setting$collection$PipeIndexSettingType == null ? class$com$seldatix$ir$common$setting$collection$PipeIndexSettingType = class$("com.seldatix.ir.common.setting.collection.PipeIndexSettingType") : class$com$seldatix$ir$common$setting$collection$PipeIndexSettingType);
    }

    public boolean isOnlyLanguage() {
        // An unset flag yields the result of parsing the literal "false", that is false, so
        // callers cannot tell an unset flag from an explicit false.
        if (!has_OnlyLanguage) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        }
        return _OnlyLanguage;
    }

    /**
     * Marks the value as present, so even setOnlyLanguage(false) causes an onlyLanguage="false"
     * attribute to be written.
     */
    public void setOnlyLanguage(boolean value) {
        _OnlyLanguage = value;
        has_OnlyLanguage = true;
    }

    public boolean isMultiIndex() {
        if (!has_MultiIndex) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        }
        return _MultiIndex;
    }

    public void setMultiIndex(boolean value) {
        _MultiIndex = value;
        has_MultiIndex = true;
    }

    public int getCpuCount() {
        // An unset count yields 0, parsed from "0", which getCpuCount cannot distinguish from an
        // explicit setCpuCount(0).
        if (!has_CpuCount) {
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("0"));
        }
        return _CpuCount;
    }

    public void setCpuCount(int value) {
        _CpuCount = value;
        has_CpuCount = true;
    }

    public String getUse() {
        // The absent case reports "true" without storing it, so a later serialization still omits
        // the attribute.
        if (_Use == null) {
            return "true";
        }
        return _Use;
    }

    public void setUse(String value) {
        _Use = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so parsed attribute values land
     * directly in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Left empty because this type carries only attributes and has no element content.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
    }

    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        // Attributes go out in this fixed order, and each is written only when its has_ flag is
        // set. A conversion failure goes to Util.handlePrintConversionException, and endAttribute
        // still runs afterwards, which keeps each start and end call paired.
        if (has_CpuCount) {
            context.startAttribute("", "cpuCount");
            try {
                context.text(DatatypeConverter.printInt(_CpuCount), "CpuCount");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_MultiIndex) {
            context.startAttribute("", "multiIndex");
            try {
                context.text(DatatypeConverter.printBoolean(_MultiIndex), "MultiIndex");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_OnlyLanguage) {
            context.startAttribute("", "onlyLanguage");
            try {
                context.text(DatatypeConverter.printBoolean(_OnlyLanguage), "OnlyLanguage");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The use value is written verbatim, with no datatype conversion, unlike the three typed
        // attributes above.
        if (_Use != null) {
            context.startAttribute("", "use");
            try {
                context.text(_Use, "Use");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Left empty because every attribute here uses the empty namespace URI, so there are no
     * namespace URIs to declare.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
    }

    public Class getPrimaryInterface() {
        return (class$com$seldatix$ir$common$setting$collection$PipeIndexSettingType == null ? class$com$seldatix$ir$common$setting$collection$PipeIndexSettingType = class$("com.seldatix.ir.common.setting.collection.PipeIndexSettingType") : class$com$seldatix$ir$common$setting$collection$PipeIndexSettingType);
    }

    /**
     * Deserializes the grammar once into the shared static field, then wraps it in a new
     * REDocumentDeclaration on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Wraps Class.forName and turns the checked ClassNotFoundException into a
     * NoClassDefFoundError. Callers such as the static initializer therefore need no try block,
     * and a missing class surfaces as an Error.
     */
    static java.lang.Class class$(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // If JAXBVersion cannot be loaded, class$ throws NoClassDefFoundError here and
        // initialization of this class fails.
        version = (class$com$seldatix$ir$common$setting$collection$impl$JAXBVersion == null ? class$com$seldatix$ir$common$setting$collection$impl$JAXBVersion = class$("com.seldatix.ir.common.setting.collection.impl.JAXBVersion") : class$com$seldatix$ir$common$setting$collection$impl$JAXBVersion);
    }

    /**
     * The handler's state values work in four groups. States 0, 3, 6 and 9 look for cpuCount,
     * multiIndex, onlyLanguage and use respectively. States 1, 4, 7 and 10 wait for that
     * attribute's text, and states 2, 5, 8 and 11 wait for its end. State 12 means this element is
     * finished and control returns to the parent.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Runs the normal constructor and then overrides the state, so a handler can resume at a
         * given step instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return PipeIndexSettingTypeImpl.this;
        }

        /**
         * A child element arriving here means this element's attributes are complete. Any
         * attributes still pending in the context are consumed in order, and state 12 passes the
         * event to the parent. Example: with only multiIndex="true" pending, state 0 finds no
         * cpuCount and moves to 3, eatText3 stores true and moves to 6, states 6 and 9 find
         * nothing, and state 12 reverts.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "cpuCount");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                        }
                        state = 3;
                        continue;
                    case 3:
                        attIdx = context.getAttribute("", "multiIndex");
                        if (attIdx >= 0) {
                            eatText3(context.eatAttribute(attIdx));
                        }
                        state = 6;
                        continue;
                    case 6:
                        attIdx = context.getAttribute("", "onlyLanguage");
                        if (attIdx >= 0) {
                            eatText4(context.eatAttribute(attIdx));
                        }
                        state = 9;
                        continue;
                    case 9:
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                        }
                        state = 12;
                        continue;
                    case 12:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // This break is reached only from states the switch does not list, such as a state
                // that is waiting for attribute text. The event then falls through to the
                // superclass handler.
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(String value)
                throws SAXException {
            try {
                // Whitespace is collapsed first, so " 4 " parses to 4. If parsing throws, neither
                // _CpuCount nor has_CpuCount is assigned, and the error goes to
                // handleParseConversionException.
                _CpuCount = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_CpuCount = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
                throws SAXException {
            try {
                // The value is stored as given, with no whitespace collapsing, so leading or
                // trailing spaces are kept.
                _Use = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
                throws SAXException {
            try {
                // parseBoolean accepts the lexical forms "true", "false", "1" and "0". The
                // collapse step lets " 1 " parse as true.
                _MultiIndex = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_MultiIndex = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
                throws SAXException {
            try {
                _OnlyLanguage = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_OnlyLanguage = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same attribute sweep as enterElement, because the end of an element can arrive
         * while attributes are still unread. Those attributes are consumed before the handler
         * reverts to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "cpuCount");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                        }
                        state = 3;
                        continue;
                    case 3:
                        attIdx = context.getAttribute("", "multiIndex");
                        if (attIdx >= 0) {
                            eatText3(context.eatAttribute(attIdx));
                        }
                        state = 6;
                        continue;
                    case 6:
                        attIdx = context.getAttribute("", "onlyLanguage");
                        if (attIdx >= 0) {
                            eatText4(context.eatAttribute(attIdx));
                        }
                        state = 9;
                        continue;
                    case 9:
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                        }
                        state = 12;
                        continue;
                    case 12:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Matches attribute names with ==, so the URI and local name passed in must be the same
         * String instances as these literals, such as interned strings. Example: an attribute
         * "use" arriving in state 0 skips to 3, then 6, matches at 9, sets state 10 and returns to
         * wait for its text.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    case 0:
                        if (("cpuCount" == ___local) && ("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case 3:
                        if (("multiIndex" == ___local) && ("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        state = 6;
                        continue;
                    case 6:
                        if (("onlyLanguage" == ___local) && ("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    case 9:
                        if (("use" == ___local) && ("" == ___uri)) {
                            state = 10;
                            return;
                        }
                        state = 12;
                        continue;
                    case 12:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5, 8 and 11 expect the end of the attribute just read and advance to the next
         * lookup state. A name that does not match breaks out of the loop to the superclass
         * handler. The sweeping states 0, 3, 6 and 9 consume pending attributes the same way
         * enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "cpuCount");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                        }
                        state = 3;
                        continue;
                    case 2:
                        if (("cpuCount" == ___local) && ("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "multiIndex");
                        if (attIdx >= 0) {
                            eatText3(context.eatAttribute(attIdx));
                        }
                        state = 6;
                        continue;
                    case 5:
                        if (("multiIndex" == ___local) && ("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case 6:
                        attIdx = context.getAttribute("", "onlyLanguage");
                        if (attIdx >= 0) {
                            eatText4(context.eatAttribute(attIdx));
                        }
                        state = 9;
                        continue;
                    case 8:
                        if (("onlyLanguage" == ___local) && ("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case 9:
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                        }
                        state = 12;
                        continue;
                    case 11:
                        if (("use" == ___local) && ("" == ___uri)) {
                            state = 12;
                            return;
                        }
                        break;
                    case 12:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4, 7 and 10 is taken as the value of the attribute just entered. The
         * handler then moves to states 2, 5, 8 and 11 to wait for that attribute's end. A
         * RuntimeException raised during this is passed, together with the text, to
         * handleUnexpectedTextException.
         */
        public void handleText(String value)
                throws SAXException {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case 0:
                            attIdx = context.getAttribute("", "cpuCount");
                            if (attIdx >= 0) {
                                eatText1(context.eatAttribute(attIdx));
                            }
                            state = 3;
                            continue;
                        case 1:
                            eatText1(value);
                            state = 2;
                            return;
                        case 3:
                            attIdx = context.getAttribute("", "multiIndex");
                            if (attIdx >= 0) {
                                eatText3(context.eatAttribute(attIdx));
                            }
                            state = 6;
                            continue;
                        case 4:
                            eatText3(value);
                            state = 5;
                            return;
                        case 6:
                            attIdx = context.getAttribute("", "onlyLanguage");
                            if (attIdx >= 0) {
                                eatText4(context.eatAttribute(attIdx));
                            }
                            state = 9;
                            continue;
                        case 7:
                            eatText4(value);
                            state = 8;
                            return;
                        case 9:
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                eatText2(context.eatAttribute(attIdx));
                            }
                            state = 12;
                            continue;
                        case 10:
                            eatText2(value);
                            state = 11;
                            return;
                        case 12:
                            // Once all four attributes have been handled, any further text belongs
                            // to the enclosing element, so it is handed to the parent handler.
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }
    }

}
