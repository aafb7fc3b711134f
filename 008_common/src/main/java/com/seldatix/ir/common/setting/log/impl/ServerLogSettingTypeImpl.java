/*
 * Binds a server log setting with three XML attributes: two integer periods (data retention and
 * upload) and a string `use` flag. Values reach the fields either through the setters or through
 * the inner `Unmarshaller`, whose state machine reads each attribute in a fixed order. The fields
 * are written back out by `serializeAttributes`. Both integer fields pair with a `has_` flag, so
 * an unset value is told apart from zero and the getter can fall back to a default. `_Use` uses
 * null for the same purpose. The static schema fragment and interface class are cached on first
 * use and shared by every instance.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.ServerLogSettingType;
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
 * Data holder for one server log setting; it only has attributes and no child content, which is
 * why both `serializeBody` and `serializeURIs` do nothing.
 */
public class ServerLogSettingTypeImpl implements ServerLogSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * True once `_DataRetentionPeriod` holds a real value, set by the setter or by parsing; while
     * false, the getter returns the default and serialization leaves the attribute out.
     */
    protected boolean has_DataRetentionPeriod;
    protected int _DataRetentionPeriod;
    protected boolean has_UploadPeriod;
    protected int _UploadPeriod;
    /**
     * Null means no `use` value was set or parsed; the getter then reports "true" and
     * `serializeAttributes` writes no `use` attribute.
     */
    protected String _Use;
    public final static Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);
    /**
     * Lazily built by `createRawValidator` and shared by all instances, so it is deserialized only
     * once per class load.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    /**
     * Cache for the resolved `ServerLogSettingType` class, filled by `PRIMARY_INTERFACE_CLASS` or
     * `getPrimaryInterface`; a race between threads at worst loads the same class twice.
     */
    static Class primaryInterfaceClass;

    /**
     * Resolves the interface class by name once and stores it in `primaryInterfaceClass`; a
     * missing class becomes a `NoClassDefFoundError` rather than a checked exception.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class c = primaryInterfaceClass;
        if (c!= null) {
            return c;
        } else {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.log.ServerLogSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
            return c;
        }
    }

    /**
     * Returns the stored value only when `has_DataRetentionPeriod` is set; otherwise it returns
     * the default, so a freshly built object reports -92 even though `_DataRetentionPeriod` is 0.
     */
    public int getDataRetentionPeriod() {
        if (has_DataRetentionPeriod) {
            return _DataRetentionPeriod;
        } else {
            // The default literal is passed through `installHook` before
            // `DatatypeConverter.parseInt`, which makes the converter usable here even before any
            // unmarshalling has run.
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("-92"));
        }
    }

    /**
     * Setting any value, including 0, marks the field as present, so it is always serialized
     * afterwards; there is no way to return to the default through this API.
     */
    public void setDataRetentionPeriod(int value) {
        _DataRetentionPeriod = value;
        has_DataRetentionPeriod = true;
    }

    /**
     * Same fallback scheme as the retention getter: without a set or parsed value it parses the
     * literal "5" and returns 5.
     */
    public int getUploadPeriod() {
        if (has_UploadPeriod) {
            return _UploadPeriod;
        } else {
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("5"));
        }
    }

    public void setUploadPeriod(int value) {
        _UploadPeriod = value;
        has_UploadPeriod = true;
    }

    /**
     * A null field yields "true", so callers can't tell an explicit "true" from an absent
     * attribute through this getter.
     */
    public String getUse() {
        if (_Use == null) {
            return "true";
        } else {
            return _Use;
        }
    }

    /**
     * Passing null clears the value, which restores the "true" default and drops the attribute
     * from serialized output.
     */
    public void setUse(String value) {
        _Use = value;
    }

    /**
     * Each call makes a new handler bound to this instance, so parsed attributes land directly in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerLogSettingTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {

    }

    /**
     * Writes, in order, `dataRetentionPeriod`, `uploadPeriod` and then `use`, each only when
     * present; unset fields produce no attribute, so the defaults from the getters are never
     * written out.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (has_DataRetentionPeriod) {
            context.startAttribute("", "dataRetentionPeriod");
            try {
                // A failure while printing is passed to `Util.handlePrintConversionException`
                // instead of aborting, so the remaining attributes are still attempted.
                context.text(DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UploadPeriod) {
            context.startAttribute("", "uploadPeriod");
            try {
                context.text(DatatypeConverter.printInt(_UploadPeriod), "UploadPeriod");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only a non-null `_Use` is emitted, and it goes out as the raw string with no conversion.
        if (_Use!= null) {
            context.startAttribute("", "use");
            try {
                context.text(_Use, "Use");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {

    }

    /**
     * Same lazy lookup as `PRIMARY_INTERFACE_CLASS`, exposed publicly and sharing the same cache
     * field.
     */
    public Class getPrimaryInterface() {
        Class c = primaryInterfaceClass;
        if (c!= null) {
            return c;
        } else {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.log.ServerLogSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
            return c;
        }
    }

    /**
     * Builds the schema grammar on the first call and wraps the cached grammar in a new
     * `REDocumentDeclaration` on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                ""
            );
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * SAX-driven reader for this type's attributes. States 0, 3 and 6 probe for
     * `dataRetentionPeriod`, `uploadPeriod` and `use` in turn. States 1, 4 and 7 wait for an
     * attribute's text, and states 2, 5 and 8 wait for its end. State 9 hands control back to the
     * parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller resume the state machine at a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Identifies the bound outer instance as the object this handler fills.
         */
        public Object owner() {
            return ServerLogSettingTypeImpl.this;
        }

        /**
         * On a child element, every attribute still unread is consumed from the context first, and
         * then the element is handed to the parent at state 9. For example, with only
         * `uploadPeriod=" 10 "` present, state 0 finds no retention attribute and moves to 3.
         * State 3 parses 10 and moves to 6, state 6 finds no `use` and moves to 9, and control
         * reverts to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // `continue` re-enters the switch with the new state, so several states are passed in
            // one call. A state with no case breaks out to the superclass handler.
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        // A negative index means the attribute is absent, and the state still
                        // advances so the next attribute is checked.
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    // Nothing more to read for this type, so the event is redirected to the parent
                    // handler, which processes it itself.
                    case  9 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Parses `uploadPeriod` after whitespace collapse, so " 10 " becomes 10. The `has_` flag
         * is set only after a successful parse, so bad text leaves the previous value and flag
         * unchanged.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _UploadPeriod = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_UploadPeriod = true;
            } catch (Exception e) {
                // A parse failure is reported through the context's handler instead of propagating
                // directly from this method.
                handleParseConversionException(e);
            }
        }

        /**
         * Same parsing rule as `eatText1`, applied to `dataRetentionPeriod`.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _DataRetentionPeriod = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_DataRetentionPeriod = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The `use` text is stored as is, with no whitespace processing or validation.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Use = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Closing this element runs the same sweep over the remaining attributes as
         * `enterElement`, so values are picked up even when the element has no children, and then
         * control goes back to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Receives attributes one by one as they are reported. A matching name moves to the
         * waiting-for-text state (1, 4 or 7); a non-matching name skips ahead to the next
         * candidate until state 9 passes it to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        // The name test requires the empty namespace, so a namespaced attribute
                        // with the same local name is not taken as this field.
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        if (("uploadPeriod" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute. States 2, 5 and 8 accept only the end of the attribute just read
         * and then move to the next probe state. The probe states sweep any remaining attributes
         * as in `enterElement`.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  2 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        // An unexpected attribute end in a waiting state leaves the loop and falls
                        // through to the superclass handler.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("uploadPeriod" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  8 :
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is consumed as an attribute value only in states 1, 4 and 7. In the probe states
         * the pending attributes are swept first, and state 9 passes the text to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                do {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        // Text arriving just after `enterAttribute` matched `dataRetentionPeriod`
                        // becomes its value, and the handler then waits in state 2 for
                        // `leaveAttribute`.
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "uploadPeriod");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        // The `use` text is stored and state 8 then expects the closing
                        // `leaveAttribute` for `use`.
                        case  7 :
                            eatText3(value);
                            state = 8;
                            return ;
                        case  9 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
