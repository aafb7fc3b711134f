/*
 * Holds one log-settings element whose four optional attributes (log directory, log period,
 * maximum file size and rotate type) are read from and written back to XML. The nested
 * Unmarshaller is a state machine that reads the attributes in a fixed order (logDirectory,
 * logPeriod, maxFileSize, rotateType) and stores each value straight into the enclosing object's
 * fields. serializeAttributes writes the same attributes in the same order, but only those that
 * have been set. The getters fill in defaults for unset values without storing them, so a default
 * never reaches the XML. For example, after reading an element with only rotateType="week",
 * getLogPeriod returns 7 and no logPeriod attribute is written back.
 */
package com.seldatix.ir.common.setting.servermanager.impl;

import com.seldatix.ir.common.setting.servermanager.LogSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the public LogSettingType interface together with the runtime interfaces for
 * unmarshalling, serialization and validation. All data lives in attributes, so the element has no
 * body content.
 */
public class LogSettingTypeImpl 
    implements LogSettingType, JAXBObject, UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, ValidatableObject
{

    /**
     * Null means the maxFileSize attribute was absent or never set. serializeAttributes then skips
     * it, and getMaxFileSize returns an empty string instead.
     */
    protected String _MaxFileSize;
    /**
     * Null means unset. getRotateType then reports "day", but nothing is written for it on
     * serialization.
     */
    protected String _RotateType;
    /**
     * A primitive int cannot be null, so this flag records whether _LogPeriod holds a real value.
     * Both setLogPeriod and the unmarshaller set it to true, and nothing in this class clears it.
     */
    protected boolean has_LogPeriod;
    /**
     * Only meaningful while has_LogPeriod is true. Otherwise it keeps its zero initial value,
     * which getLogPeriod hides behind the default.
     */
    protected int _LogPeriod;
    /**
     * Unlike the other string fields, this one has no default: null is passed straight out through
     * getLogDirectory.
     */
    protected String _LogDirectory;
    /**
     * Points at the JAXBVersion class in this package; nothing in this class reads it.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion.class);

    /**
     * Returns an empty string rather than null when the attribute was never given, so callers need
     * no null check. The field itself stays null.
     */
    public String getMaxFileSize() {
        if (_MaxFileSize == null) {
            return "";
        } else {
            return _MaxFileSize;
        }
    }

    public void setMaxFileSize(String value) {
        _MaxFileSize = value;
    }

    /**
     * Defaults to "day" when unset. Calling setRotateType(null) brings the default back and also
     * stops the attribute from being written.
     */
    public String getRotateType() {
        if (_RotateType == null) {
            return "day";
        } else {
            return _RotateType;
        }
    }

    public void setRotateType(String value) {
        _RotateType = value;
    }

    /**
     * When no period was set or parsed, this returns the default by parsing the literal "7",
     * giving 7. Otherwise it returns the stored value, even if that value is 0 or negative.
     */
    public int getLogPeriod() {
        if (!has_LogPeriod) {
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("7"));
        } else {
            return _LogPeriod;
        }
    }

    /**
     * Setting the flag is what makes serializeAttributes write logPeriod. Any int is accepted, and
     * this setter cannot return the property to its default.
     */
    public void setLogPeriod(int value) {
        _LogPeriod = value;
        has_LogPeriod = true;
    }

    /**
     * May return null, because no default is applied here.
     */
    public String getLogDirectory() {
        return _LogDirectory;
    }

    public void setLogDirectory(String value) {
        _LogDirectory = value;
    }

    /**
     * Each call returns a fresh Unmarshaller bound to this instance, starting in state 0, so
     * parsed values land in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the element carries only attributes and no child content.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Attributes are emitted in a fixed order (logDirectory, logPeriod, maxFileSize, rotateType),
     * and each is skipped when it is unset, so defaults never appear in the output. A conversion
     * failure inside text() goes to Util.handlePrintConversionException, and endAttribute is still
     * called so the serializer stays balanced.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_LogDirectory!= null) {
            context.startAttribute("", "logDirectory");
            try {
                context.text(_LogDirectory, "LogDirectory");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Uses the flag rather than the value, so an explicitly set 0 is still written as "0".
        if (has_LogPeriod) {
            context.startAttribute("", "logPeriod");
            try {
                context.text(DatatypeConverter.printInt(_LogPeriod), "LogPeriod");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_MaxFileSize!= null) {
            context.startAttribute("", "maxFileSize");
            try {
                context.text(_MaxFileSize, "MaxFileSize");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_RotateType!= null) {
            context.startAttribute("", "rotateType");
            try {
                context.text(_RotateType, "RotateType");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * No namespace declarations are needed beyond what the serializer already has, so nothing is
     * written here.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Reports the LogSettingType interface, not this implementation class, as the type this object
     * represents.
     */
    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.servermanager.LogSettingType.class);
    }

    /**
     * Each call builds a new validator around a grammar that is loaded once and then shared by all
     * instances through the static field.
     */
    public DocumentDeclaration createRawValidator() {
        // Lazy initialization with no synchronization: two threads arriving at the same moment may
        // each deserialize the grammar, and the later assignment wins.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Shared across all instances; it stays null until createRawValidator is first called.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.servermanager.LogSettingType.class);
    }

    /**
     * States run 0 → 3 → 6 → 9 → 12, one step per attribute. From each of 0, 3, 6 and 9, the
     * attribute can be taken in one of two ways. Either it is pulled from the context's pending
     * attributes when an element or text event arrives, or it arrives through enterAttribute, then
     * handleText, then leaveAttribute events, passing through states 1–2, 4–5, 7–8 and 10–11. A
     * missing attribute just moves on to the next state, and state 12 hands control back to the
     * parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in the initial state 0. The string passed to the base class is used by that
         * class, not here.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Chains to the public constructor first, because that call resets state. Only then does
         * it overwrite state, so the handler can resume partway through the sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object being filled, which is why the eatText methods
         * write its fields directly.
         */
        public Object owner() {
            return (LogSettingTypeImpl.this);
        }

        /**
         * A child element starts. Any attributes not yet taken are pulled from the context in
         * order, which moves the state forward to 12. Then the event is handed back to the parent,
         * since this type expects no child elements.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Each case uses continue to re-enter the switch at the next state. Only state 12
            // reaches the break below, so one call can read all four remaining attributes.
            while (true) {
                switch (state) {
                    // The value is taken with eatAttribute, which removes it from the context, so
                    // the same attribute is not read twice.
                    case  6 :
                        {
                            int idx = context.getAttribute("", "maxFileSize");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText2(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        }
                    // All attributes are done. This falls out of the loop so the event is returned
                    // to the parent.
                    case  12 :
                        break;
                    case  0 :
                        {
                            int idx = context.getAttribute("", "logDirectory");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    case  9 :
                        {
                            int idx = context.getAttribute("", "rotateType");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText3(v);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        }
                    case  3 :
                        {
                            int idx = context.getAttribute("", "logPeriod");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText4(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        }
                    // Any other state is mid-attribute (1, 2, 4, 5, 7, 8, 10 or 11), where a child
                    // element is unexpected, so the base class handles it.
                    default:
                        {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                }
                break;
            }
            // Reached only from state 12, after this object has consumed all it can.
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The try/catch follows the same shape as eatText4, where a conversion can actually throw
         * and the failure is reported through handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _LogDirectory = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _MaxFileSize = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _RotateType = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * This is the only field that needs conversion from text. The flag is set only after
         * parseInt succeeds, so a bad value leaves the log period at its default.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                // Whitespace is collapsed before parsing: for example, " 14 " becomes "14", which
                // is stored as 14. A non-numeric value such as "abc" makes parseInt throw.
                _LogPeriod = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_LogPeriod = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * When this element closes, the same ordered sweep takes any remaining attributes from the
         * context. After that, control returns to the parent, which completes this object.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  6 :
                        {
                            int idx = context.getAttribute("", "maxFileSize");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText2(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        }
                    case  12 :
                        break;
                    case  0 :
                        {
                            int idx = context.getAttribute("", "logDirectory");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    case  9 :
                        {
                            int idx = context.getAttribute("", "rotateType");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText3(v);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        }
                    case  3 :
                        {
                            int idx = context.getAttribute("", "logPeriod");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText4(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        }
                    default:
                        {
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                }
                break;
            }
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events must come in the fixed order. If the incoming name is not the one
         * expected in the current state, that attribute is treated as absent and the check moves
         * on to the next one. A name seen after its slot has passed is therefore never matched
         * here.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  6 :
                        // The names are compared by reference with ==. On a match, the handler
                        // enters the state that waits for this attribute's text.
                        if (("maxFileSize" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  12 :
                        break;
                    case  0 :
                        if (("logDirectory" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  9 :
                        if (("rotateType" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  3 :
                        if (("logPeriod" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    // Mid-attribute states pass the event to the base class.
                    default:
                        {
                            super.enterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                }
                break;
            }
            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5, 8 and 11 close the attribute just read and move to the next slot. Any
         * mismatched name, and any state with no case here, goes to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  6 :
                        {
                            int idx = context.getAttribute("", "maxFileSize");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText2(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        }
                    // All attributes are handled, so the closing attribute belongs to an enclosing
                    // element and goes to the parent.
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        {
                            int idx = context.getAttribute("", "logDirectory");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    case  9 :
                        {
                            int idx = context.getAttribute("", "rotateType");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText3(v);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        }
                    // Closing rotateType completes the last slot, so the handler moves to state
                    // 12.
                    case  11 :
                        if (("rotateType" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("logPeriod" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  2 :
                        if (("logDirectory" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        {
                            int idx = context.getAttribute("", "logPeriod");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                eatText4(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        }
                    case  8 :
                        if (("maxFileSize" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    // States 1, 4, 7 and 10 have no case here because the attribute's text has not
                    // arrived yet, so the event goes to the base class.
                    default:
                        {
                            break;
                        }
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * In the text-waiting states 1, 4, 7 and 10, the text is the value of the current
         * attribute: it is stored, and the handler moves to the matching close-wait state. In
         * states 0, 3, 6 and 9, the pending attributes are pulled from the context first. Once the
         * state reaches 12, the text is handed to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  6 :
                            {
                                int idx = context.getAttribute("", "maxFileSize");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    eatText2(v);
                                    state = 9;
                                    continue;
                                }
                                state = 9;
                                continue;
                            }
                        // Stores the text as the maximum file size and then waits for the
                        // attribute's end event in state 8.
                        case  7 :
                            eatText2(value);
                            state = 8;
                            return ;
                        case  12 :
                            break;
                        case  10 :
                            eatText3(value);
                            state = 11;
                            return ;
                        case  0 :
                            {
                                int idx = context.getAttribute("", "logDirectory");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    eatText1(v);
                                    state = 3;
                                    continue;
                                }
                                state = 3;
                                continue;
                            }
                        case  9 :
                            {
                                int idx = context.getAttribute("", "rotateType");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    eatText3(v);
                                    state = 12;
                                    continue;
                                }
                                state = 12;
                                continue;
                            }
                        case  4 :
                            eatText4(value);
                            state = 5;
                            return ;
                        case  3 :
                            {
                                int idx = context.getAttribute("", "logPeriod");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    eatText4(v);
                                    state = 6;
                                    continue;
                                }
                                state = 6;
                                continue;
                            }
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        // Text that arrives in a close-wait state, or in any other unlisted state,
                        // is ignored without error.
                        default:
                            return ;
                    }
                    break;
                }
                revertToParentFromText(value);
                return ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
