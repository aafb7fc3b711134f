/*
 * Holds the values of one schema setting and moves them to and from the attributes of a single XML
 * element through the JAXB runtime. Thirteen properties live in plain fields, and each int or
 * boolean property has a has_ flag that records whether it was ever given a value. The setters set
 * these fields directly. The inner Unmarshaller reads attributes in a fixed alphabetical order and
 * feeds each raw string to a matching eatText method, which converts it and sets the flag.
 * serializeAttributes writes the attributes back in that same order, after reporting any of six
 * required primitive values that were never set.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.SchemaSettingType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Besides the data interface, it plays three runtime roles: it is built from XML through
 * createUnmarshaller, written to XML through the three serialize methods, and checked through
 * createRawValidator.
 */
public class SchemaSettingTypeImpl
    implements SchemaSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * String properties have no has_ flag: a null field is how an unset value shows, and only
     * _Deliminator is written conditionally on that basis.
     */
    protected String _Description;
    protected String _Type;
    /**
     * An int or boolean can't be null, so each primitive property pairs with a has_ flag. The
     * setter or the matching eatText method sets the flag, and nothing shown resets it. The
     * serialize methods read these flags to find required values that were never supplied, such as
     * precision.
     */
    protected boolean has_Precision;
    protected int _Precision;
    protected boolean has_Mutable;
    protected boolean _Mutable;
    protected boolean has_IdField;
    protected boolean _IdField;
    protected String _Deliminator;
    protected String _DefaultValue;
    /**
     * Unlike the six required flags, this one only decides whether multipleValueSize is written at
     * all; an unset value is left out of the output rather than reported.
     */
    protected boolean has_MultipleValueSize;
    protected int _MultipleValueSize;
    /**
     * Besides controlling whether hidden is written, this flag makes isHidden fall back to its
     * default of false while no value has been set.
     */
    protected boolean has_Hidden;
    protected boolean _Hidden;
    protected String _Id;
    protected boolean has_Multiple;
    protected boolean _Multiple;
    protected boolean has_AllowNull;
    protected boolean _AllowNull;
    protected boolean has_StrictCheck;
    protected boolean _StrictCheck;
    /**
     * Public constant that points at the JAXBVersion class in this package.
     */
    public final static java.lang.Class version = com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class;
    /**
     * Grammar shared by every instance; it stays null until createRawValidator first runs and is
     * then reused.
     */
    private static Grammar schemaFragment;

    /**
     * Gives the same class object that getPrimaryInterface returns.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return SchemaSettingType.class;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    /**
     * Returns 0 when no precision was set; check has_Precision to tell an explicit 0 from a
     * missing value.
     */
    public int getPrecision() {
        return _Precision;
    }

    /**
     * Setting the value also marks it present, so the missing-value error in the serialize methods
     * stops for precision, even when the value given is 0.
     */
    public void setPrecision(int value) {
        _Precision = value;
        has_Precision = true;
    }

    public boolean isMutable() {
        return _Mutable;
    }

    /**
     * Marks mutable as present, which clears one of the six required-value errors on output.
     */
    public void setMutable(boolean value) {
        _Mutable = value;
        has_Mutable = true;
    }

    public boolean isIdField() {
        return _IdField;
    }

    public void setIdField(boolean value) {
        _IdField = value;
        has_IdField = true;
    }

    public String getDeliminator() {
        return _Deliminator;
    }

    public void setDeliminator(String value) {
        _Deliminator = value;
    }

    public String getDefaultValue() {
        return _DefaultValue;
    }

    public void setDefaultValue(String value) {
        _DefaultValue = value;
    }

    /**
     * Returns 0 while unset; the attribute is only written once has_MultipleValueSize is true.
     */
    public int getMultipleValueSize() {
        return _MultipleValueSize;
    }

    /**
     * Calling this, even with 0, makes multipleValueSize="0" appear on output, because the writer
     * checks the flag and not the value.
     */
    public void setMultipleValueSize(int value) {
        _MultipleValueSize = value;
        has_MultipleValueSize = true;
    }

    /**
     * While hidden is unset, the schema default applies. The literal "false" is passed through
     * installHook before parseBoolean, so the static DatatypeConverter has a converter installed
     * when it parses. An object that never had hidden set therefore reports false and omits the
     * attribute on output.
     */
    public boolean isHidden() {
        if (!has_Hidden) {
            // schema default for "hidden"
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _Hidden;
        }
    }

    /**
     * Once called, even with false, the flag makes serializeAttributes emit hidden="false", where
     * before the attribute was omitted.
     */
    public void setHidden(boolean value) {
        _Hidden = value;
        has_Hidden = true;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public boolean isMultiple() {
        return _Multiple;
    }

    public void setMultiple(boolean value) {
        _Multiple = value;
        has_Multiple = true;
    }

    /**
     * Like the other primitive getters except isHidden, this gives no default: it returns the
     * field, which is false until set.
     */
    public boolean isAllowNull() {
        return _AllowNull;
    }

    public void setAllowNull(boolean value) {
        _AllowNull = value;
        has_AllowNull = true;
    }

    public boolean isStrictCheck() {
        return _StrictCheck;
    }

    public void setStrictCheck(boolean value) {
        _StrictCheck = value;
        has_StrictCheck = true;
    }

    /**
     * Each call builds a new state machine bound to the given context. It writes straight into
     * this instance's fields through the inner class's access to the enclosing object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SchemaSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * The element has no child content to write, so this only reports the six required primitive
     * values that lack a has_ flag. The same six checks appear in serializeAttributes and
     * serializeURIs.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if (!has_Precision) {
            context.reportError(Util.createMissingObjectError(this, "Precision"));
        }
        if (!has_Mutable) {
            context.reportError(Util.createMissingObjectError(this, "Mutable"));
        }
        if (!has_IdField) {
            context.reportError(Util.createMissingObjectError(this, "IdField"));
        }
        if (!has_Multiple) {
            context.reportError(Util.createMissingObjectError(this, "Multiple"));
        }
        if (!has_AllowNull) {
            context.reportError(Util.createMissingObjectError(this, "AllowNull"));
        }
        if (!has_StrictCheck) {
            context.reportError(Util.createMissingObjectError(this, "StrictCheck"));
        }
    }

    /**
     * Writes the thirteen attributes in alphabetical order, the same order the Unmarshaller's
     * states expect. Required primitives are checked first, and each missing one is reported by
     * name through reportError. The fields are then written whatever those checks found; an unset
     * required int, for example, would be printed from its field value of 0.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (!has_Precision) {
            context.reportError(Util.createMissingObjectError(this, "Precision"));
        }
        if (!has_Mutable) {
            context.reportError(Util.createMissingObjectError(this, "Mutable"));
        }
        if (!has_IdField) {
            context.reportError(Util.createMissingObjectError(this, "IdField"));
        }
        if (!has_Multiple) {
            context.reportError(Util.createMissingObjectError(this, "Multiple"));
        }
        if (!has_AllowNull) {
            context.reportError(Util.createMissingObjectError(this, "AllowNull"));
        }
        if (!has_StrictCheck) {
            context.reportError(Util.createMissingObjectError(this, "StrictCheck"));
        }
        // Each attribute follows the same pattern: startAttribute, text, endAttribute. Any
        // exception from converting or writing the value goes to handlePrintConversionException
        // instead of escaping, and endAttribute still runs afterwards.
        context.startAttribute("", "allowNull");
        try {
            // printBoolean turns the field into the lexical form, for example true into "true".
            context.text(DatatypeConverter.printBoolean(_AllowNull), "AllowNull");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "defaultValue");
        try {
            // defaultValue is written without a null check, unlike deliminator just below.
            context.text(((java.lang.String) _DefaultValue), "DefaultValue");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // deliminator is optional and is left out entirely when the field is null, which matches
        // the Unmarshaller skipping state 6 when the attribute is absent.
        if (_Deliminator!= null) {
            context.startAttribute("", "deliminator");
            try {
                context.text(((java.lang.String) _Deliminator), "Deliminator");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "description");
        try {
            context.text(((java.lang.String) _Description), "Description");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // hidden is optional and is written only after setHidden or unmarshalling has set it, so
        // the default false is never printed on its own.
        if (has_Hidden) {
            context.startAttribute("", "hidden");
            try {
                context.text(DatatypeConverter.printBoolean(_Hidden), "Hidden");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "id");
        try {
            context.text(((java.lang.String) _Id), "");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "idField");
        try {
            context.text(DatatypeConverter.printBoolean(_IdField), "IdField");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "multiple");
        try {
            context.text(DatatypeConverter.printBoolean(_Multiple), "Multiple");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Optional like hidden: the attribute appears only when has_MultipleValueSize is true, so
        // an unset size leaves no trace in the XML.
        if (has_MultipleValueSize) {
            context.startAttribute("", "multipleValueSize");
            try {
                context.text(DatatypeConverter.printInt(_MultipleValueSize), "MultipleValueSize");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "mutable");
        try {
            context.text(DatatypeConverter.printBoolean(_Mutable), "Mutable");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "precision");
        try {
            // printInt gives the decimal form, so a precision of 12 is written as precision="12".
            context.text(DatatypeConverter.printInt(_Precision), "Precision");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "strictCheck");
        try {
            context.text(DatatypeConverter.printBoolean(_StrictCheck), "StrictCheck");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "type");
        try {
            context.text(((java.lang.String) _Type), "Type");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Writes no namespace declarations and only repeats the six required-value checks.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (!has_Precision) {
            context.reportError(Util.createMissingObjectError(this, "Precision"));
        }
        if (!has_Mutable) {
            context.reportError(Util.createMissingObjectError(this, "Mutable"));
        }
        if (!has_IdField) {
            context.reportError(Util.createMissingObjectError(this, "IdField"));
        }
        if (!has_Multiple) {
            context.reportError(Util.createMissingObjectError(this, "Multiple"));
        }
        if (!has_AllowNull) {
            context.reportError(Util.createMissingObjectError(this, "AllowNull"));
        }
        if (!has_StrictCheck) {
            context.reportError(Util.createMissingObjectError(this, "StrictCheck"));
        }
    }

    /**
     * Returns the data interface rather than this implementation class.
     */
    public java.lang.Class getPrimaryInterface() {
        return (SchemaSettingType.class);
    }

    /**
     * The grammar is deserialized on the first call and kept in the static field. Each call still
     * returns a new REDocumentDeclaration wrapped around that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven state machine that fills the enclosing object from one element's attributes.
     * The attributes are visited in the alphabetical order allowNull, defaultValue, deliminator,
     * description, hidden, id, idField, multiple, multipleValueSize, mutable, precision,
     * strictCheck, type. Each attribute uses three states from base b = 0, 3, 6 … 36: b means
     * "expect this attribute", b+1 "inside it, expect its text" and b+2 "text read, expect its
     * end". State 39 means all are done. The states for deliminator (6), hidden (12) and
     * multipleValueSize (24) skip ahead when their attribute is absent; the other attributes fall
     * to the base-class handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------");
        }

        /**
         * Lets a caller start the machine part-way through. For example, a startState of 39 makes
         * the very next event hand control back to the parent.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the object being filled, which is always the enclosing
         * SchemaSettingTypeImpl instance.
         */
        public java.lang.Object owner() {
            return SchemaSettingTypeImpl.this;
        }

        /**
         * A child element is starting, so any attributes not yet seen as events still sit on the
         * context. Each base state pulls its attribute with getAttribute and eatAttribute,
         * converts it, and jumps three states ahead, looping until state 39 hands the event to the
         * parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // The labelled loop lets a case set a new state and rerun the switch at once with
            // continue outer. A break leaves the switch to fall through to the base-class call
            // below.
            outer:
            while (true) {
                switch (state) {
                    case 0:
                        // getAttribute gives a negative index when allowNull is not on the
                        // context. eatAttribute removes it, so it can't be read a second time by
                        // another path.
                        attIdx = context.getAttribute("", "allowNull");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 3;
                            continue outer;
                        }
                        // A required attribute is missing here, so the event falls through to
                        // super.enterElement and does not advance the state.
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "defaultValue");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 6;
                            continue outer;
                        }
                        break;
                    // For an optional attribute, absence isn't an error: state 6 moves straight to
                    // 9 and the loop tries description next.
                    case 6:
                        attIdx = context.getAttribute("", "deliminator");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue outer;
                        }
                        // Reached only when deliminator is absent. _Deliminator stays null, so
                        // serializeAttributes will leave it out.
                        state = 9;
                        continue outer;
                    case 9:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue outer;
                        }
                        break;
                    case 12:
                        attIdx = context.getAttribute("", "hidden");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 15;
                            continue outer;
                        }
                        // An absent hidden leaves has_Hidden false, so isHidden keeps returning
                        // its default of false.
                        state = 15;
                        continue outer;
                    case 15:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 18;
                            continue outer;
                        }
                        break;
                    case 18:
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 21;
                            continue outer;
                        }
                        break;
                    case 21:
                        attIdx = context.getAttribute("", "multiple");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 24;
                            continue outer;
                        }
                        break;
                    case 24:
                        attIdx = context.getAttribute("", "multipleValueSize");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 27;
                            continue outer;
                        }
                        // An absent multipleValueSize leaves its flag false and the field at 0.
                        state = 27;
                        continue outer;
                    case 27:
                        attIdx = context.getAttribute("", "mutable");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText13(v);
                            state = 30;
                            continue outer;
                        }
                        break;
                    case 30:
                        attIdx = context.getAttribute("", "precision");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 33;
                            continue outer;
                        }
                        break;
                    case 33:
                        attIdx = context.getAttribute("", "strictCheck");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 36;
                            continue outer;
                        }
                        break;
                    case 36:
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 39;
                            continue outer;
                        }
                        break;
                    // Every attribute has been consumed, so the element event belongs to the
                    // parent handler and control returns there.
                    case 39:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // The base-class handler receives any event the switch couldn't consume, and then
                // the loop ends.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Text attributes are stored as given, with no whitespace collapse, unlike the boolean and
         * int attributes.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                _Type = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * collapse trims and joins whitespace runs per XML Schema before parseBoolean, which
         * accepts "true", "false", "1" and "0". For example, " 1 " becomes "1", which gives true.
         * A value such as "yes" throws, goes to handleParseConversionException, and leaves
         * has_IdField unset.
         */
        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                _IdField = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_IdField = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * For example, " 25 " collapses to "25" and gives 25. "2 5" collapses to "2 5", parseInt
         * throws, and the flag stays false because the exception is raised before it is set.
         */
        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                _MultipleValueSize = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_MultipleValueSize = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Taken raw, so a deliminator made only of spaces, or with a leading or trailing space,
         * keeps them exactly.
         */
        private void eatText4(java.lang.String value)
            throws SAXException
        {
            try {
                _Deliminator = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stored raw; whitespace inside the description is kept as written.
         */
        private void eatText5(java.lang.String value)
            throws SAXException
        {
            try {
                _Description = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Sets has_AllowNull only after parseBoolean succeeds, so a bad value still counts as
         * missing when serializing.
         */
        private void eatText6(java.lang.String value)
            throws SAXException
        {
            try {
                _AllowNull = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_AllowNull = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stored raw, with no type conversion, whatever the declared type attribute says.
         */
        private void eatText7(java.lang.String value)
            throws SAXException
        {
            try {
                _DefaultValue = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse path as idField; the flag is set only on success.
         */
        private void eatText8(java.lang.String value)
            throws SAXException
        {
            try {
                _Multiple = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Multiple = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The flag is set only after a successful parse, so a failed precision still triggers the
         * missing-value report on output.
         */
        private void eatText9(java.lang.String value)
            throws SAXException
        {
            try {
                _Precision = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_Precision = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * strictCheck follows the same boolean path; a conversion failure leaves the previous
         * field value in place.
         */
        private void eatText10(java.lang.String value)
            throws SAXException
        {
            try {
                _StrictCheck = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_StrictCheck = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Sets has_Hidden, so after unmarshalling, isHidden returns the parsed value instead of
         * the default.
         */
        private void eatText11(java.lang.String value)
            throws SAXException
        {
            try {
                _Hidden = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Hidden = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The id is stored raw.
         */
        private void eatText12(java.lang.String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses mutable with the same collapse-then-parse boolean path; has_Mutable is set only
         * on success.
         */
        private void eatText13(java.lang.String value)
            throws SAXException
        {
            try {
                _Mutable = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Mutable = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The element is closing, so every attribute still on the context must be taken now. Each
         * base state pulls its attribute the same way as in enterElement until state 39 hands the
         * event to the parent. A missing required attribute reaches super.leaveElement instead.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "allowNull");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 3;
                            continue outer;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "defaultValue");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 6;
                            continue outer;
                        }
                        break;
                    case 6:
                        attIdx = context.getAttribute("", "deliminator");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case 9:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue outer;
                        }
                        break;
                    case 12:
                        attIdx = context.getAttribute("", "hidden");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 15;
                            continue outer;
                        }
                        state = 15;
                        continue outer;
                    case 15:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 18;
                            continue outer;
                        }
                        break;
                    case 18:
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 21;
                            continue outer;
                        }
                        break;
                    case 21:
                        attIdx = context.getAttribute("", "multiple");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 24;
                            continue outer;
                        }
                        break;
                    case 24:
                        attIdx = context.getAttribute("", "multipleValueSize");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 27;
                            continue outer;
                        }
                        state = 27;
                        continue outer;
                    case 27:
                        attIdx = context.getAttribute("", "mutable");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText13(v);
                            state = 30;
                            continue outer;
                        }
                        break;
                    case 30:
                        attIdx = context.getAttribute("", "precision");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 33;
                            continue outer;
                        }
                        break;
                    case 33:
                        attIdx = context.getAttribute("", "strictCheck");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 36;
                            continue outer;
                        }
                        break;
                    case 36:
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 39;
                            continue outer;
                        }
                        break;
                    case 39:
                        // All attributes are read, so the closing tag is passed to the parent
                        // handler.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Used when attributes arrive as separate events rather than sitting on the context. If
         * the name matches the attribute this base state expects, the machine moves from b to b+1
         * and waits for its text. For example, allowNull in state 0 gives state 1, and handleText
         * then reads the value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case 0:
                        if (("allowNull" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                    case 3:
                        if (("defaultValue" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    case 6:
                        if (("deliminator" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        // An optional deliminator isn't this attribute, so the machine skips to
                        // state 9 and tries the same event as description.
                        state = 9;
                        continue outer;
                    case 9:
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return;
                        }
                        break;
                    case 12:
                        if (("hidden" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return;
                        }
                        // The event isn't hidden, so the machine skips to state 15 and rechecks
                        // the event against id.
                        state = 15;
                        continue outer;
                    case 15:
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return;
                        }
                        break;
                    case 18:
                        if (("idField" == ___local)&&("" == ___uri)) {
                            state = 19;
                            return;
                        }
                        break;
                    case 21:
                        if (("multiple" == ___local)&&("" == ___uri)) {
                            state = 22;
                            return;
                        }
                        break;
                    case 24:
                        if (("multipleValueSize" == ___local)&&("" == ___uri)) {
                            state = 25;
                            return;
                        }
                        // The event isn't multipleValueSize, so the machine moves to state 27 and
                        // tests the event as mutable.
                        state = 27;
                        continue outer;
                    case 27:
                        if (("mutable" == ___local)&&("" == ___uri)) {
                            state = 28;
                            return;
                        }
                        break;
                    case 30:
                        if (("precision" == ___local)&&("" == ___uri)) {
                            state = 31;
                            return;
                        }
                        break;
                    case 33:
                        if (("strictCheck" == ___local)&&("" == ___uri)) {
                            state = 34;
                            return;
                        }
                        break;
                    case 36:
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 37;
                            return;
                        }
                        break;
                    case 39:
                        // An attribute that arrives after all thirteen are done belongs to the
                        // parent handler.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                // An attribute that doesn't match a required slot goes to the base-class handler
                // without changing the state.
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Closes an attribute begun in enterAttribute. In a b+2 state, after its text was read, a
         * matching name moves to the next base state; for example, allowNull in state 2 gives 3.
         * Base states also drain attributes left on the context, as the element events do.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "allowNull");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 3;
                            continue outer;
                        }
                        break;
                    // State 2 is reached only through enterAttribute (0 to 1) and handleText (1 to
                    // 2), so this closes the allowNull attribute event.
                    case 2:
                        if (("allowNull" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "defaultValue");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 6;
                            continue outer;
                        }
                        break;
                    case 5:
                        if (("defaultValue" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case 6:
                        attIdx = context.getAttribute("", "deliminator");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case 8:
                        if (("deliminator" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case 9:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue outer;
                        }
                        break;
                    case 11:
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return;
                        }
                        break;
                    case 12:
                        attIdx = context.getAttribute("", "hidden");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 15;
                            continue outer;
                        }
                        state = 15;
                        continue outer;
                    case 14:
                        if (("hidden" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return;
                        }
                        break;
                    case 15:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 18;
                            continue outer;
                        }
                        break;
                    case 17:
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return;
                        }
                        break;
                    case 18:
                        attIdx = context.getAttribute("", "idField");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 21;
                            continue outer;
                        }
                        break;
                    case 20:
                        if (("idField" == ___local)&&("" == ___uri)) {
                            state = 21;
                            return;
                        }
                        break;
                    case 21:
                        attIdx = context.getAttribute("", "multiple");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 24;
                            continue outer;
                        }
                        break;
                    case 23:
                        if (("multiple" == ___local)&&("" == ___uri)) {
                            state = 24;
                            return;
                        }
                        break;
                    case 24:
                        attIdx = context.getAttribute("", "multipleValueSize");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 27;
                            continue outer;
                        }
                        state = 27;
                        continue outer;
                    case 26:
                        if (("multipleValueSize" == ___local)&&("" == ___uri)) {
                            state = 27;
                            return;
                        }
                        break;
                    case 27:
                        attIdx = context.getAttribute("", "mutable");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText13(v);
                            state = 30;
                            continue outer;
                        }
                        break;
                    case 29:
                        if (("mutable" == ___local)&&("" == ___uri)) {
                            state = 30;
                            return;
                        }
                        break;
                    case 30:
                        attIdx = context.getAttribute("", "precision");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 33;
                            continue outer;
                        }
                        break;
                    case 32:
                        if (("precision" == ___local)&&("" == ___uri)) {
                            state = 33;
                            return;
                        }
                        break;
                    case 33:
                        attIdx = context.getAttribute("", "strictCheck");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 36;
                            continue outer;
                        }
                        break;
                    case 35:
                        if (("strictCheck" == ___local)&&("" == ___uri)) {
                            state = 36;
                            return;
                        }
                        break;
                    case 36:
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 39;
                            continue outer;
                        }
                        break;
                    case 38:
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 39;
                            return;
                        }
                        break;
                    case 39:
                        // With all attributes done, the end-of-attribute event goes back to the
                        // parent.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * In a b+1 state, the text is the value of the attribute just opened. It goes to the
         * matching eatText method and the state becomes b+2, ready for leaveAttribute. Base states
         * first drain context attributes, as the other events do.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                // Runtime failures while handling the text are caught here and passed to
                // handleUnexpectedTextException, separately from the conversion errors that each
                // eatText method handles itself.
                try {
                    switch (state) {
                        case 0:
                            attIdx = context.getAttribute("", "allowNull");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 3;
                                continue outer;
                            }
                            break;
                        // For example, state 1 is set by enterAttribute for allowNull, so the text
                        // "true" is parsed and the state becomes 2, awaiting leaveAttribute.
                        case 1:
                            eatText6(value);
                            state = 2;
                            return;
                        case 3:
                            attIdx = context.getAttribute("", "defaultValue");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 6;
                                continue outer;
                            }
                            break;
                        case 4:
                            eatText7(value);
                            state = 5;
                            return;
                        case 6:
                            attIdx = context.getAttribute("", "deliminator");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        case 7:
                            eatText4(value);
                            state = 8;
                            return;
                        case 9:
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 12;
                                continue outer;
                            }
                            break;
                        case 10:
                            eatText5(value);
                            state = 11;
                            return;
                        case 12:
                            attIdx = context.getAttribute("", "hidden");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText11(v);
                                state = 15;
                                continue outer;
                            }
                            // hidden is absent from the context, so the machine goes on to id in
                            // state 15 without setting has_Hidden.
                            state = 15;
                            continue outer;
                        case 13:
                            eatText11(value);
                            state = 14;
                            return;
                        case 15:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText12(v);
                                state = 18;
                                continue outer;
                            }
                            break;
                        case 16:
                            eatText12(value);
                            state = 17;
                            return;
                        case 18:
                            attIdx = context.getAttribute("", "idField");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 21;
                                continue outer;
                            }
                            break;
                        case 19:
                            eatText2(value);
                            state = 20;
                            return;
                        case 21:
                            attIdx = context.getAttribute("", "multiple");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                state = 24;
                                continue outer;
                            }
                            break;
                        case 22:
                            eatText8(value);
                            state = 23;
                            return;
                        case 24:
                            attIdx = context.getAttribute("", "multipleValueSize");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 27;
                                continue outer;
                            }
                            state = 27;
                            continue outer;
                        case 25:
                            eatText3(value);
                            state = 26;
                            return;
                        case 27:
                            attIdx = context.getAttribute("", "mutable");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText13(v);
                                state = 30;
                                continue outer;
                            }
                            break;
                        case 28:
                            eatText13(value);
                            state = 29;
                            return;
                        case 30:
                            attIdx = context.getAttribute("", "precision");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                state = 33;
                                continue outer;
                            }
                            break;
                        case 31:
                            eatText9(value);
                            state = 32;
                            return;
                        case 33:
                            attIdx = context.getAttribute("", "strictCheck");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText10(v);
                                state = 36;
                                continue outer;
                            }
                            break;
                        case 34:
                            eatText10(value);
                            state = 35;
                            return;
                        case 36:
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 39;
                                continue outer;
                            }
                            break;
                        case 37:
                            eatText1(value);
                            state = 38;
                            return;
                        case 39:
                            // Text after the last attribute is handed to the parent handler.
                            revertToParentFromText(value);
                            return;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
                // There is no base-class fallback in this method: when a case breaks, for example
                // at a required attribute missing from the context, the loop simply ends and the
                // text is not stored.
                break;
            }
        }

    }

}
