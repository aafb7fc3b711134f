/*
 * Binds the runtime settings of a managed server to an XML element: five optional attributes carry
 * a start delay, a stop delay, a VM option and the xms and xmx values. Writing goes through
 * serializeAttributes, which emits only the values that are set, always in the order start-delay,
 * stop-delay, vm-option, xms, xmx. Reading is done by the inner Unmarshaller, a state machine that
 * checks the attributes in that same order and writes straight into the enclosing object's fields.
 * For both integer delays a boolean flag records whether a value was set, so that 0 can be told
 * apart from absent.
 */
package com.seldatix.ir.common.setting.servermanager.impl;

import com.seldatix.ir.common.setting.servermanager.RuntimeType;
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
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the five attribute values and supplies its own serializer, unmarshaller and validator
 * hooks, so one instance serves for both reading and writing.
 */
public class RuntimeTypeImpl implements RuntimeType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Null means the vm-option attribute is absent; serializeAttributes skips it in that case.
     */
    protected java.lang.String _VmOption;
    protected java.lang.String _Xms;
    /**
     * Set only by setStartDelay or by a successful parse, and never cleared, so once a delay is
     * written it stays present for serialization even if later set back to 0.
     */
    protected boolean has_StartDelay = false;
    /**
     * Defaults to 0; read it together with has_StartDelay, because getStartDelay returns 0 both
     * when unset and when the value is 0.
     */
    protected int _StartDelay;
    protected java.lang.String _Xmx;
    /**
     * Same role as has_StartDelay, for the stop-delay attribute.
     */
    protected boolean has_StopDelay = false;
    protected int _StopDelay;
    /**
     * Points at the package's JAXBVersion class.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion.class);

    /**
     * Returns the same RuntimeType class as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (RuntimeType.class);
    }

    public java.lang.String getVmOption() {
        return _VmOption;
    }

    public void setVmOption(java.lang.String value) {
        _VmOption = value;
    }

    public java.lang.String getXms() {
        return _Xms;
    }

    public void setXms(java.lang.String value) {
        _Xms = value;
    }

    public int getStartDelay() {
        return _StartDelay;
    }

    /**
     * Also raises the presence flag, so any call, including setStartDelay(0), makes start-delay
     * appear in the output.
     */
    public void setStartDelay(int value) {
        _StartDelay = value;
        has_StartDelay = true;
    }

    public java.lang.String getXmx() {
        return _Xmx;
    }

    public void setXmx(java.lang.String value) {
        _Xmx = value;
    }

    public int getStopDelay() {
        return _StopDelay;
    }

    /**
     * Like setStartDelay, this marks stop-delay as present for serialization.
     */
    public void setStopDelay(int value) {
        _StopDelay = value;
        has_StopDelay = true;
    }

    /**
     * Each call returns a fresh state machine bound to this instance, so values it parses land in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RuntimeTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the element has no child content; every value is carried in an attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes each attribute in the empty namespace, in a fixed order. Example: start delay 5 with
     * only xmx "512m" also set gives start-delay="5" followed by xmx="512m".
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Checks the flag and not the value, so a delay explicitly set to 0 is still written as
        // "0".
        if (has_StartDelay) {
            context.startAttribute("", "start-delay");
            try {
                // printInt renders the int in decimal, for example 30 becomes "30"; a conversion
                // failure goes to the shared handler and the attribute is still closed afterwards.
                context.text(DatatypeConverter.printInt(_StartDelay), "StartDelay");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_StopDelay) {
            context.startAttribute("", "stop-delay");
            try {
                context.text(DatatypeConverter.printInt(_StopDelay), "StopDelay");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // String fields use null as "not set"; an empty string is still written.
        if (_VmOption!= null) {
            context.startAttribute("", "vm-option");
            try {
                context.text(_VmOption, "VmOption");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Xms!= null) {
            context.startAttribute("", "xms");
            try {
                context.text(_Xms, "Xms");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Xmx!= null) {
            context.startAttribute("", "xmx");
            try {
                context.text(_Xmx, "Xmx");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Nothing to declare, as every attribute this type writes uses the empty namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (RuntimeType.class);
    }

    /**
     * Deserializes the schema grammar on the first call only, keeps it in the static field, and
     * wraps it in a new declaration object on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    /**
     * Shared by every instance and filled lazily by createRawValidator.
     */
    private static Grammar schemaFragment;

    /**
     * Non-static so the eatText methods can assign the enclosing object's fields directly. States
     * 0, 3, 6, 9 and 12 each look for one attribute; 1, 4, 7, 10 and 13 wait for that attribute's
     * text; 2, 5, 8, 11 and 14 wait for its end; 15 means all five were handled and control
     * returns to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Runs the normal constructor first and then overrides the starting state, so a caller can
         * resume the machine partway through the attribute sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing RuntimeTypeImpl as the object being filled.
         */
        public java.lang.Object owner() {
            return RuntimeTypeImpl.this;
        }

        /**
         * When a child element starts, the attributes still pending are pulled from the context's
         * attribute list before the event is handed back to the parent. Example: with
         * start-delay="5" and xmx="512m", state 0 parses 5 and moves to 3, states 3, 6 and 9 find
         * nothing, state 12 stores "512m", and state 15 reverts.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            java.lang.String v;
            // keeps advancing through the optional attribute states until one consumes the event
            while (true) {
                switch (state) {
                    case  0 :
                        // A negative index means the attribute is missing; since it is optional,
                        // the machine moves on to the next state either way.
                        attIdx = context.getAttribute("", "start-delay");
                        if (attIdx >= 0) {
                            // eatAttribute takes the attribute from the context, and the value is
                            // then parsed into this object's field.
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "stop-delay");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "vm-option");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "xms");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "xmx");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        // This element accepts no children, so the event that started a child is
                        // handed back to the parent handler at this point.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        // Any other state, for example while an attribute's text is awaited, goes
                        // to the base class's handling.
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
            }
        }

        /**
         * Parses start-delay as an int after collapsing whitespace, so " 30 " becomes 30. The flag
         * is set only after parseInt succeeds, so on bad input such as "abc" neither the field nor
         * the flag changes.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                _StartDelay = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_StartDelay = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the xms text as it arrives, with no whitespace processing or check of its format.
         */
        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                _Xms = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the xmx text as it arrives, with no whitespace processing or check of its format.
         */
        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                _Xmx = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same parse as eatText1, but for stop-delay: the flag is raised only if the collapsed
         * text parses as an int.
         */
        private void eatText4(java.lang.String value)
            throws SAXException
        {
            try {
                _StopDelay = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_StopDelay = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the vm-option text unchanged; any spaces inside it are kept.
         */
        private void eatText5(java.lang.String value)
            throws SAXException
        {
            try {
                _VmOption = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Takes the same attribute-pulling path as enterElement, so an empty element still gets
         * all its attributes read before the end event goes back to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int attIdx;
            java.lang.String v;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "start-delay");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "stop-delay");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "vm-option");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "xms");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "xmx");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Used when attributes come as separate events: a matching name moves the machine to that
         * attribute's text state; otherwise the loop skips forward. Example: in state 0, "xms"
         * fails the checks at 0, 3 and 6, then matches at 9 and sets state 10.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // The check uses == on strings, so it matches only when the caller passes
                        // the same String instances as these literals.
                        if (("start-delay" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        if (("stop-delay" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("vm-option" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("xms" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("xmx" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Closes an attribute opened through enterAttribute. The waiting states 2, 5, 8, 11 and 14
         * move on to the next check state only when the name matches the attribute they expect.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int attIdx;
            java.lang.String v;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "start-delay");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // On a name mismatch the break leaves the switch and the event goes to the
                    // base class below.
                    case  2 :
                        if (("start-delay" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "stop-delay");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("stop-delay" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "vm-option");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  8 :
                        if (("vm-option" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "xms");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  11 :
                        if (("xms" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "xmx");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  14 :
                        if (("xmx" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                // Reached by the break in a waiting state and by the states with no case of their
                // own, such as 1 or 4.
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * The text states 1, 4, 7, 10 and 13 take the value as the open attribute's content and
         * then wait for its end. The check states first pull any pending attributes from the
         * context, and state 15 hands the text to the parent.
         */
        public void handleText(java.lang.String value)
            throws SAXException
        {
            try {
                int attIdx;
                java.lang.String v;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "start-delay");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        // Reached only after enterAttribute matched start-delay; the text is
                        // parsed as the delay, and state 2 then waits for leaveAttribute.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "stop-delay");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            eatText4(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "vm-option");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        case  7 :
                            eatText5(value);
                            state = 8;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "xms");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        case  10 :
                            eatText2(value);
                            state = 11;
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "xmx");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 15;
                                continue;
                            }
                            state = 15;
                            continue;
                        case  13 :
                            eatText3(value);
                            state = 14;
                            return ;
                        case  15 :
                            revertToParentFromText(value);
                            return ;
                        // Text in any other state, such as 2 while an attribute's end is awaited,
                        // is dropped without error.
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
