/*
 * Holds one index's settings and moves them between Java fields and XML through a JAXB-style
 * runtime. Simple values travel as attributes, and the indexField list and the optional
 * userExtractor travel as child elements. The inner Unmarshaller fills the fields from SAX events,
 * using a numbered state that steps through the attributes in a fixed order and then the children.
 * serializeURIs, serializeAttributes and serializeBody write the same fields back out in matching
 * order. Each boolean, float and int field is paired with a has_ flag, set by its setter or eat
 * method, that records whether a value was ever supplied; getters, serializers and missing-value
 * checks all read these flags.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.UserExtractorType;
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

/**
 * Public getters and setters come from IndexSettingType. The remaining interfaces let the runtime
 * create an unmarshalling handler, run the three serialization passes, and build a validator.
 * Every field is protected and written directly by the inner Unmarshaller, which bypasses the
 * setters. That matters because the setters are what normally raise the has_ flags, so the eat
 * methods must raise those flags themselves.
 */
public class IndexSettingTypeImpl implements IndexSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Becomes true only through setUseSpCharMap or a successfully parsed useSpCharMap attribute.
     * While it is false, each of the three serialize methods reports a missing-object error for
     * UseSpCharMap.
     */
    protected boolean has_UseSpCharMap;
    protected boolean _UseSpCharMap;
    /**
     * Null means the delim attribute is left out on output, because serializeAttributes writes it
     * only when it is non-null.
     */
    protected String _Delim;
    /**
     * Unlike has_UseSpCharMap, a false value here is not an error. isUseExtractorSymbolMap then
     * returns a default of false, and serializeAttributes skips the attribute.
     */
    protected boolean has_UseExtractorSymbolMap;
    protected boolean _UseExtractorSymbolMap;
    protected String _ExtractorOption;
    /**
     * When this is false, getMaxDFRate returns the default 1.0 rather than _MaxDFRate, and the
     * maxDFRate attribute is not written.
     */
    protected boolean has_MaxDFRate;
    protected float _MaxDFRate;
    protected String _SearchExtractorDelim;
    /**
     * Created lazily by _getIndexField and null until first needed. The serializers read it
     * directly and treat null as an empty list, so serializing never creates it. Entries may be
     * Element objects, which write their own tags, or plain content objects, which serializeBody
     * wraps in an indexField element.
     */
    protected ListImpl _IndexField;
    protected String _SearchExtractorOption;
    protected boolean has_UseHanjaMap;
    protected boolean _UseHanjaMap;
    /**
     * Weight is required. A false flag makes every serialize pass report a missing-object error,
     * and getWeight then returns the int default 0.
     */
    protected boolean has_Weight;
    protected int _Weight;
    /**
     * When this is false, isCatIndex falls back to false, and serializeAttributes omits catIndex.
     */
    protected boolean has_CatIndex;
    protected boolean _CatIndex;
    protected String _Extractor;
    protected String _Description;
    protected boolean has_UseEngMap;
    protected boolean _UseEngMap;
    /**
     * Holds either a UserExtractorImpl, when spawned for a userExtractor element, or a
     * UserExtractorTypeImpl, when spawned from an indexClass attribute. serializeBody writes the
     * first kind as its own element and wraps the second kind in a userExtractor element.
     */
    protected UserExtractorType _UserExtractor;
    protected String _SearchExtractor;
    protected String _BigramSynonymExtractor;
    /**
     * Written by serializeAttributes on every call and read back through state 18 of the
     * unmarshaller, whose lookup key serializeAttributes reuses as the attribute name.
     */
    protected String _Id;

    /**
     * Set once by the static initializer to the JAXBVersion class. If that class cannot be found,
     * initializing IndexSettingTypeImpl fails with NoClassDefFoundError.
     */
    public static final Class version;

    /**
     * getPrimaryInterface returns this value, so the runtime identifies these objects by their
     * public IndexSettingType interface rather than by this implementation class.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return com.seldatix.ir.common.setting.collection.IndexSettingType.class;
    }

    /**
     * Has no default branch, unlike isUseExtractorSymbolMap. A value that was never set reads as
     * false, and only has_UseSpCharMap shows whether that false was actually supplied.
     */
    public boolean isUseSpCharMap() {
        return _UseSpCharMap;
    }

    /**
     * Raising the flag even for false is what separates an explicit false from a missing value in
     * the serializers' required-value checks.
     */
    public void setUseSpCharMap(boolean value) {
        _UseSpCharMap = value;
        has_UseSpCharMap = true;
    }

    public String getDelim() {
        return _Delim;
    }

    /**
     * The cast does nothing. A null value is accepted and simply makes serializeAttributes drop
     * the delim attribute.
     */
    public void setDelim(String value) {
        _Delim = ((String) value);
    }

    /**
     * When no value was supplied, the schema default is produced by parsing the literal false.
     * installHook returns its argument after making sure a DatatypeConverter implementation is
     * registered, which lets parseBoolean work even before any unmarshalling has run. For example,
     * a fresh object returns false, and after setUseExtractorSymbolMap(true) it returns true.
     */
    public boolean isUseExtractorSymbolMap() {
        if (!has_UseExtractorSymbolMap) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseExtractorSymbolMap;
        }
    }

    /**
     * Because the flag is raised even when value is false, serializeAttributes then writes
     * useExtractorSymbolMap explicitly instead of omitting it.
     */
    public void setUseExtractorSymbolMap(boolean value) {
        _UseExtractorSymbolMap = value;
        has_UseExtractorSymbolMap = true;
    }

    public String getExtractorOption() {
        return _ExtractorOption;
    }

    public void setExtractorOption(String value) {
        _ExtractorOption = ((String) value);
    }

    /**
     * Applies the default in the same way as isUseExtractorSymbolMap, here with the text 1.0. A
     * fresh object therefore returns 1.0f, while after setMaxDFRate(0.5f) it returns 0.5f and the
     * attribute is written as the printed float.
     */
    public float getMaxDFRate() {
        if (!has_MaxDFRate) {
            return DatatypeConverter.parseFloat(DatatypeConverterImpl.installHook("1.0"));
        } else {
            return _MaxDFRate;
        }
    }

    /**
     * Once called, maxDFRate is always serialized. This holds even when the value equals the
     * default, so setMaxDFRate(1.0f) still produces the attribute.
     */
    public void setMaxDFRate(float value) {
        _MaxDFRate = value;
        has_MaxDFRate = true;
    }

    public String getSearchExtractorDelim() {
        return _SearchExtractorDelim;
    }

    public void setSearchExtractorDelim(String value) {
        _SearchExtractorDelim = ((String) value);
    }

    /**
     * Creates the backing list on first use, so repeated calls return the same ListImpl. The
     * unmarshaller appends spawned IndexFieldImpl and IndexFieldTypeImpl children through this
     * method, not through the public getter.
     */
    protected ListImpl _getIndexField() {
        if (_IndexField == null) {
            _IndexField = new ListImpl(new ArrayList());
        }
        return _IndexField;
    }

    /**
     * Hands out the live list itself. Entries added or removed by the caller appear directly in
     * the next serialization, and each entry must be castable to JAXBObject, because the
     * serializers cast it without checking.
     */
    public List getIndexField() {
        return _getIndexField();
    }

    public String getSearchExtractorOption() {
        return _SearchExtractorOption;
    }

    public void setSearchExtractorOption(String value) {
        _SearchExtractorOption = ((String) value);
    }

    /**
     * No default branch. A value that was never set reads as false, and the serializers report
     * UseHanjaMap as missing.
     */
    public boolean isUseHanjaMap() {
        return _UseHanjaMap;
    }

    public void setUseHanjaMap(boolean value) {
        _UseHanjaMap = value;
        has_UseHanjaMap = true;
    }

    /**
     * Returns 0 when nothing was set. Callers cannot tell that case from an explicit 0 without
     * has_Weight.
     */
    public int getWeight() {
        return _Weight;
    }

    /**
     * For example, setWeight(3) stores 3, and serializeAttributes later prints it with printInt as
     * 3.
     */
    public void setWeight(int value) {
        _Weight = value;
        has_Weight = true;
    }

    /**
     * Uses the same default-on-missing pattern as isUseExtractorSymbolMap, with a fallback of
     * false.
     */
    public boolean isCatIndex() {
        if (!has_CatIndex) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _CatIndex;
        }
    }

    public void setCatIndex(boolean value) {
        _CatIndex = value;
        has_CatIndex = true;
    }

    public String getExtractor() {
        return _Extractor;
    }

    public void setExtractor(String value) {
        _Extractor = ((String) value);
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = ((String) value);
    }

    public boolean isUseEngMap() {
        return _UseEngMap;
    }

    public void setUseEngMap(boolean value) {
        _UseEngMap = value;
        has_UseEngMap = true;
    }

    /**
     * Returns whichever object the unmarshaller or setUserExtractor stored. Which kind it is
     * decides whether serializeBody writes it directly or wraps it in a userExtractor element.
     */
    public UserExtractorType getUserExtractor() {
        return _UserExtractor;
    }

    public void setUserExtractor(UserExtractorType value) {
        _UserExtractor = ((UserExtractorType) value);
    }

    public String getSearchExtractor() {
        return _SearchExtractor;
    }

    public void setSearchExtractor(String value) {
        _SearchExtractor = ((String) value);
    }

    public String getBigramSynonymExtractor() {
        return _BigramSynonymExtractor;
    }

    public void setBigramSynonymExtractor(String value) {
        _BigramSynonymExtractor = ((String) value);
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = ((String) value);
    }

    /**
     * Each call returns a new handler bound to this instance. Everything that handler reads is
     * written straight into this object's fields and list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new IndexSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child content: every indexField entry, then userExtractor, in the order the
     * unmarshaller expects them. The required-value checks run first and repeat the ones in the
     * other two passes. Whether a reported error stops serialization is left to the context's
     * reportError.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {

        if (!has_UseSpCharMap) {
            context.reportError(Util.createMissingObjectError(this, "UseSpCharMap"));
        }

        // The length is taken once before the loop. The loop stops when the index equals that
        // length, so list edits made during serialization are not picked up.
        int idx_IndexField = 0;
        int len_IndexField = (_IndexField == null) ? 0 : _IndexField.size();
        if (!has_UseHanjaMap) {
            context.reportError(Util.createMissingObjectError(this, "UseHanjaMap"));
        }
        if (!has_Weight) {
            context.reportError(Util.createMissingObjectError(this, "Weight"));
        }
        if (!has_UseEngMap) {
            context.reportError(Util.createMissingObjectError(this, "UseEngMap"));
        }
        // Element entries already carry their own tag, so childAsBody writes them whole. Any other
        // entry is wrapped in an indexField element and passed through the child's URI, attribute
        // and body passes in that order, with the namespace and attribute sections closed between
        // them. For example, with a list of [a, b], where a is an Element and b is not, a is
        // written by childAsBody, and b gets start indexField, URIs, attributes, body, end.
        while (idx_IndexField != len_IndexField) {
            if (((_IndexField.get(idx_IndexField)) instanceof Element)) {
                context.childAsBody(((JAXBObject) _IndexField.get(idx_IndexField++)), "IndexField");
            } else {
                context.startElement("", "indexField");
                // A separate copy of the index is used for the URI and attribute calls and reset
                // between them. This way only the final childAsBody call advances idx_IndexField,
                // so each entry is consumed exactly once and the loop ends at len_IndexField.
                int idx__IndexField = idx_IndexField;
                context.childAsURIs(((JAXBObject) _IndexField.get(idx__IndexField++)), "IndexField");
                context.endNamespaceDecls();
                idx__IndexField = idx_IndexField;
                context.childAsAttributes(((JAXBObject) _IndexField.get(idx__IndexField++)), "IndexField");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _IndexField.get(idx_IndexField++)), "IndexField");
                context.endElement();
            }
        }
        // userExtractor is written after every indexField, which matches the unmarshaller's order,
        // where state 49 accepts userExtractor only after the indexField entries. A null value
        // writes nothing.
        if (_UserExtractor != null) {
            if ((_UserExtractor instanceof Element)) {
                context.childAsBody(((JAXBObject) _UserExtractor), "UserExtractor");
            } else {
                context.startElement("", "userExtractor");
                context.childAsURIs(((JAXBObject) _UserExtractor), "UserExtractor");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _UserExtractor), "UserExtractor");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _UserExtractor), "UserExtractor");
                context.endElement();
            }
        }
    }

    /**
     * Writes this element's own attributes in the same fixed order in which the unmarshaller looks
     * for them. Optional strings are written only when non-null, and optional typed values only
     * when their has_ flag is set. description, extractor, the _Id attribute, useEngMap,
     * useHanjaMap, useSpCharMap and weight are written on every call, even after a missing value
     * has been reported.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {

        if (!has_UseSpCharMap) {
            context.reportError(Util.createMissingObjectError(this, "UseSpCharMap"));
        }

        int idx_IndexField = 0;
        int len_IndexField = (_IndexField == null) ? 0 : _IndexField.size();
        if (!has_UseHanjaMap) {
            context.reportError(Util.createMissingObjectError(this, "UseHanjaMap"));
        }
        if (!has_Weight) {
            context.reportError(Util.createMissingObjectError(this, "Weight"));
        }
        if (!has_UseEngMap) {
            context.reportError(Util.createMissingObjectError(this, "UseEngMap"));
        }
        // Every attribute follows the same three steps: start, text, end. A conversion failure is
        // passed to handlePrintConversionException, and endAttribute still runs afterwards, which
        // keeps start and end calls paired for the serializer.
        if (_BigramSynonymExtractor != null) {
            context.startAttribute("", "bigramSynonymExtractor");
            try {
                context.text(((String) _BigramSynonymExtractor), "BigramSynonymExtractor");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The has_ flag, not the value, decides whether catIndex appears. An explicit false is
        // written, while a value that was never set is omitted and reads back as false through
        // isCatIndex's default.
        if (has_CatIndex) {
            context.startAttribute("", "catIndex");
            try {
                context.text(DatatypeConverter.printBoolean(_CatIndex), "CatIndex");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Delim != null) {
            context.startAttribute("", "delim");
            try {
                context.text(((String) _Delim), "Delim");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Unlike delim, description has no null check and is always started. What a null
        // _Description produces is decided by context.text and the conversion handler.
        context.startAttribute("", "description");
        try {
            context.text(((String) _Description), "Description");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "extractor");
        try {
            context.text(((String) _Extractor), "Extractor");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_ExtractorOption != null) {
            context.startAttribute("", "extractorOption");
            try {
                context.text(((String) _ExtractorOption), "ExtractorOption");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // _Id is written unconditionally under the same name that unmarshaller state 18 passes to
        // getAttribute, so a serialized object reads back into _Id.
        context.startAttribute("", "");
        try {
            context.text(((String) _Id), "");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Omitting an unset rate means a reread object also has has_MaxDFRate false and keeps
        // returning the 1.0 default from getMaxDFRate.
        if (has_MaxDFRate) {
            context.startAttribute("", "maxDFRate");
            try {
                context.text(DatatypeConverter.printFloat(_MaxDFRate), "MaxDFRate");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SearchExtractor != null) {
            context.startAttribute("", "searchExtractor");
            try {
                context.text(((String) _SearchExtractor), "SearchExtractor");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SearchExtractorDelim != null) {
            context.startAttribute("", "searchExtractorDelim");
            try {
                context.text(((String) _SearchExtractorDelim), "SearchExtractorDelim");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SearchExtractorOption != null) {
            context.startAttribute("", "searchExtractorOption");
            try {
                context.text(((String) _SearchExtractorOption), "SearchExtractorOption");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Always written. When has_UseEngMap is false, the missing error has already been
        // reported, and the field's default false is printed anyway.
        context.startAttribute("", "useEngMap");
        try {
            context.text(DatatypeConverter.printBoolean(_UseEngMap), "UseEngMap");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (has_UseExtractorSymbolMap) {
            context.startAttribute("", "useExtractorSymbolMap");
            try {
                context.text(DatatypeConverter.printBoolean(_UseExtractorSymbolMap), "UseExtractorSymbolMap");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "useHanjaMap");
        try {
            context.text(DatatypeConverter.printBoolean(_UseHanjaMap), "UseHanjaMap");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "useSpCharMap");
        try {
            context.text(DatatypeConverter.printBoolean(_UseSpCharMap), "UseSpCharMap");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Weight is printed as a decimal int. An unset weight goes out as 0 after the
        // missing-object error has been reported.
        context.startAttribute("", "weight");
        try {
            context.text(DatatypeConverter.printInt(_Weight), "Weight");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only Element entries add anything at this stage, through their own attribute pass. Other
        // entries are skipped here because serializeBody writes their attributes inside their
        // indexField wrapper. The else branch still advances the index so that the loop ends.
        while (idx_IndexField != len_IndexField) {
            if (((_IndexField.get(idx_IndexField)) instanceof Element)) {
                context.childAsAttributes(((JAXBObject) _IndexField.get(idx_IndexField++)), "IndexField");
            } else {
                idx_IndexField += 1;
            }
        }
        // The same split as the list loop applies. A wrapped UserExtractorTypeImpl gets its
        // attributes inside the wrapper in serializeBody, not here.
        if ((_UserExtractor != null) && ((_UserExtractor instanceof Element))) {
            context.childAsAttributes(((JAXBObject) _UserExtractor), "UserExtractor");
        }
    }

    /**
     * Declares no namespaces of its own and only forwards the URI pass to Element children. The
     * required-value checks are repeated here too, so one missing value can be reported once in
     * each of the three passes.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {

        if (!has_UseSpCharMap) {
            context.reportError(Util.createMissingObjectError(this, "UseSpCharMap"));
        }

        int idx_IndexField = 0;
        int len_IndexField = (_IndexField == null) ? 0 : _IndexField.size();
        if (!has_UseHanjaMap) {
            context.reportError(Util.createMissingObjectError(this, "UseHanjaMap"));
        }
        if (!has_Weight) {
            context.reportError(Util.createMissingObjectError(this, "Weight"));
        }
        if (!has_UseEngMap) {
            context.reportError(Util.createMissingObjectError(this, "UseEngMap"));
        }
        // This loop uses the same skip rule as the attribute pass. Non-Element entries get their
        // URI pass inside their wrapper in serializeBody.
        while (idx_IndexField != len_IndexField) {
            if (((_IndexField.get(idx_IndexField)) instanceof Element)) {
                context.childAsURIs(((JAXBObject) _IndexField.get(idx_IndexField++)), "IndexField");
            } else {
                idx_IndexField += 1;
            }
        }
        if ((_UserExtractor != null) && ((_UserExtractor instanceof Element))) {
            context.childAsURIs(((JAXBObject) _UserExtractor), "UserExtractor");
        }
    }

    /**
     * Used by the runtime to map this object back to the IndexSettingType interface.
     */
    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The grammar is deserialized on the first call and then cached in a static field shared by
     * all instances. Every call after that wraps the same Grammar in a new REDocumentDeclaration,
     * so each caller gets its own verifier state over a shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Starts as null and is filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;
    /**
     * Checked by the static initializer before loading JAXBVersion. The loaded class is stored
     * here and also published through the public version field.
     */
    static private Class versionClass;
    /**
     * This and the three class fields below start as null. The unmarshaller fills each one on its
     * first Class.forName lookup, so later children skip reflection. A ClassNotFoundException
     * becomes NoClassDefFoundError.
     */
    static Class indexFieldImplClass;
    static Class userExtractorImplClass;
    static Class userExtractorTypeImplClass;
    static Class indexFieldTypeImplClass;

    static {
        // Loads JAXBVersion by name while the class initializes. If it is missing, a
        // NoClassDefFoundError is thrown and IndexSettingTypeImpl cannot be used at all.
        Class vc = versionClass;
        if (vc == null) {
            try {
                vc = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            versionClass = vc;
        }
        version = vc;
    }

    // State machine that reads the attributes first, then the indexField and userExtractor children.
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {

        /**
         * The base class keeps the context, and every state uses it to look up, eat, push and pop
         * attributes and to find the current handler.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------------------------");
        }

        /**
         * Lets the runtime resume this handler at a chosen state instead of its initial one, for
         * example to continue after the attribute states.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Points to the enclosing instance, so every eat method and every spawned child writes
         * into that object.
         */
        public Object owner() {
            return IndexSettingTypeImpl.this;
        }

        /**
         * Each base state (0, 3, 6 and so on up to 45) checks the pending attribute list for one
         * attribute name and eats it if present. An optional attribute that is absent just moves
         * on to the next base state, while a required one breaks to the base-class handler. For
         * example, an element with only the required attributes goes 0, 3, 6, then 9 eating
         * description, 12, 15, 18, 21 through 30, 33 eating useEngMap, 36, 39, 42 and 45 eating
         * weight, and arrives at 48 for the children.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case (0):
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            eatBigramSynonymExtractor(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case (3):
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            eatCatIndex(context.eatAttribute(attIdx));
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case (6):
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            eatDelim(context.eatAttribute(attIdx));
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case (9):
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            eatDescription(context.eatAttribute(attIdx));
                            state = 12;
                            continue;
                        }
                        // The absence of description, a required attribute, ends the walk here,
                        // and the event goes to super.enterElement at the bottom of the loop.
                        break;
                    case (12):
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            eatExtractor(context.eatAttribute(attIdx));
                            state = 15;
                            continue;
                        }
                        break;
                    case (15):
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            eatExtractorOption(context.eatAttribute(attIdx));
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case (18):
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatId(context.eatAttribute(attIdx));
                            state = 21;
                            continue;
                        }
                        break;
                    case (21):
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {
                            eatMaxDFRate(context.eatAttribute(attIdx));
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case (24):
                        attIdx = context.getAttribute("", "searchExtractor");
                        if (attIdx >= 0) {
                            eatSearchExtractor(context.eatAttribute(attIdx));
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case (27):
                        attIdx = context.getAttribute("", "searchExtractorDelim");
                        if (attIdx >= 0) {
                            eatSearchExtractorDelim(context.eatAttribute(attIdx));
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    case (30):
                        attIdx = context.getAttribute("", "searchExtractorOption");
                        if (attIdx >= 0) {
                            eatSearchExtractorOption(context.eatAttribute(attIdx));
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    case (33):
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            eatUseEngMap(context.eatAttribute(attIdx));
                            state = 36;
                            continue;
                        }
                        break;
                    case (36):
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            eatUseExtractorSymbolMap(context.eatAttribute(attIdx));
                            state = 39;
                            continue;
                        }
                        state = 39;
                        continue;
                    case (39):
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            eatUseHanjaMap(context.eatAttribute(attIdx));
                            state = 42;
                            continue;
                        }
                        break;
                    case (42):
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            eatUseSpCharMap(context.eatAttribute(attIdx));
                            state = 45;
                            continue;
                        }
                        break;
                    case (45):
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {
                            eatWeight(context.eatAttribute(attIdx));
                            state = 48;
                            continue;
                        }
                        break;
                    case (48):
                        // Names are compared by reference with ==. A match therefore needs the
                        // runtime to pass interned strings, which are identical to these literals.
                        if (("indexField" == ___local) && ("" == ___uri)) {
                            // The first indexField element spawns an IndexFieldImpl child handler
                            // that returns to state 49 when finished, and appends the new child to
                            // the lazily created list.
                            ListImpl owner = IndexSettingTypeImpl.this._getIndexField();
                            Class targetClass = indexFieldImplClass;
                            if (targetClass == null) {
                                try {
                                    targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                indexFieldImplClass = targetClass;
                            }
                            owner.add(((IndexFieldImpl) spawnChildFromEnterElement(targetClass, 49, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("indexField" == ___local) && ("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 53;
                                return ;
                            }
                            // When the first child is not indexField, the list stays empty and
                            // state 49 decides whether userExtractor follows.
                            state = 49;
                            continue;
                        }
                    // After each indexField child returns here, another indexField starts another
                    // child, so any number may follow in a row. Otherwise userExtractor is tried,
                    // and anything else moves to the end state 52.
                    case (49):
                        if (("indexField" == ___local) && ("" == ___uri)) {
                            ListImpl owner = IndexSettingTypeImpl.this._getIndexField();
                            Class targetClass = indexFieldImplClass;
                            if (targetClass == null) {
                                try {
                                    targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                indexFieldImplClass = targetClass;
                            }
                            owner.add(((IndexFieldImpl) spawnChildFromEnterElement(targetClass, 49, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("indexField" == ___local) && ("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 53;
                                return ;
                            }
                            if (("userExtractor" == ___local) && ("" == ___uri)) {
                                IndexSettingTypeImpl owner = IndexSettingTypeImpl.this;
                                Class targetClass = userExtractorImplClass;
                                if (targetClass == null) {
                                    try {
                                        targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    userExtractorImplClass = targetClass;
                                }
                                // Stored straight into the field without the setter. The spawned
                                // UserExtractorImpl returns to state 52, so at most one
                                // userExtractor element is read.
                                owner._UserExtractor = ((UserExtractorImpl) spawnChildFromEnterElement(targetClass, 52, ___uri, ___local, ___qname, __atts));
                                return ;
                            } else {
                                if (("userExtractor" == ___local) && ("" == ___uri)) {
                                    context.pushAttributes(__atts, false);
                                    state = 50;
                                    return ;
                                }
                                state = 52;
                                continue;
                            }
                        }
                    // If an indexClass attribute is pending, consuming it runs the attribute
                    // callbacks, and enterAttribute state 50 spawns a UserExtractorTypeImpl child.
                    // The element event is then replayed to context's current handler.
                    case (50):
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Everything this element accepts has been read, so the event goes back to the
                    // parent handler, which continues with whatever follows this element.
                    case (52):
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Works like state 50, but for the wrapper of a non-Element indexField entry.
                    // The attribute consumed here reaches enterAttribute state 53, which appends
                    // an IndexFieldTypeImpl child.
                    case (53):
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                // Reached when a state breaks out of the switch. That happens when a required
                // attribute is missing or an event fits no state, and the base class decides the
                // outcome.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Strings are stored as they come, with no whitespace collapsing. The try block gives
         * every eat method the same error path through handleParseConversionException.
         */
        private void eatId(String value)
                throws SAXException {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSearchExtractorDelim(String value)
                throws SAXException {
            try {
                _SearchExtractorDelim = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace before parsing, so " 0.25 " becomes 0.25f. The flag is raised only
         * after a successful parse, so text that fails to parse leaves has_MaxDFRate false, and
         * getMaxDFRate keeps returning 1.0.
         */
        private void eatMaxDFRate(String value)
                throws SAXException {
            try {
                _MaxDFRate = DatatypeConverter.parseFloat(WhiteSpaceProcessor.collapse(value));
                has_MaxDFRate = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Trims and collapses the text first, so " true " parses as true. has_UseEngMap is raised
         * only on success, so a bad value still counts as missing during serialization.
         */
        private void eatUseEngMap(String value)
                throws SAXException {
            try {
                _UseEngMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseEngMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatUseExtractorSymbolMap(String value)
                throws SAXException {
            try {
                _UseExtractorSymbolMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseExtractorSymbolMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatDescription(String value)
                throws SAXException {
            try {
                _Description = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSearchExtractorOption(String value)
                throws SAXException {
            try {
                _SearchExtractorOption = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatBigramSynonymExtractor(String value)
                throws SAXException {
            try {
                _BigramSynonymExtractor = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * This follows the same parse-then-flag order as eatUseEngMap. A failed parse leaves
         * has_UseHanjaMap false, and the missing-object error then appears on output.
         */
        private void eatUseHanjaMap(String value)
                throws SAXException {
            try {
                _UseHanjaMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseHanjaMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapsing before parseInt means " 10 " stores 10 and marks weight as present. Text that
         * fails to parse goes to handleParseConversionException and leaves has_Weight false.
         */
        private void eatWeight(String value)
                throws SAXException {
            try {
                _Weight = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_Weight = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatExtractorOption(String value)
                throws SAXException {
            try {
                _ExtractorOption = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatUseSpCharMap(String value)
                throws SAXException {
            try {
                _UseSpCharMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseSpCharMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * No whitespace collapsing is done here, so a delimiter made of or surrounded by spaces
         * keeps those spaces exactly as written.
         */
        private void eatDelim(String value)
                throws SAXException {
            try {
                _Delim = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSearchExtractor(String value)
                throws SAXException {
            try {
                _SearchExtractor = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatExtractor(String value)
                throws SAXException {
            try {
                _Extractor = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * catIndex uses the same parse-then-flag order. A value that fails to parse keeps the
         * isCatIndex default of false.
         */
        private void eatCatIndex(String value)
                throws SAXException {
            try {
                _CatIndex = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_CatIndex = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An element with no children ends while the handler is still in the attribute states, so
         * the same attribute walk runs here first. The child states 48 and 49 then move straight
         * to 52, and the end tag is passed back to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case (0):
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            eatBigramSynonymExtractor(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case (3):
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            eatCatIndex(context.eatAttribute(attIdx));
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case (6):
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            eatDelim(context.eatAttribute(attIdx));
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case (9):
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            eatDescription(context.eatAttribute(attIdx));
                            state = 12;
                            continue;
                        }
                        break;
                    case (12):
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            eatExtractor(context.eatAttribute(attIdx));
                            state = 15;
                            continue;
                        }
                        break;
                    case (15):
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            eatExtractorOption(context.eatAttribute(attIdx));
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case (18):
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatId(context.eatAttribute(attIdx));
                            state = 21;
                            continue;
                        }
                        break;
                    case (21):
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {
                            eatMaxDFRate(context.eatAttribute(attIdx));
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case (24):
                        attIdx = context.getAttribute("", "searchExtractor");
                        if (attIdx >= 0) {
                            eatSearchExtractor(context.eatAttribute(attIdx));
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case (27):
                        attIdx = context.getAttribute("", "searchExtractorDelim");
                        if (attIdx >= 0) {
                            eatSearchExtractorDelim(context.eatAttribute(attIdx));
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    case (30):
                        attIdx = context.getAttribute("", "searchExtractorOption");
                        if (attIdx >= 0) {
                            eatSearchExtractorOption(context.eatAttribute(attIdx));
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    case (33):
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            eatUseEngMap(context.eatAttribute(attIdx));
                            state = 36;
                            continue;
                        }
                        break;
                    case (36):
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            eatUseExtractorSymbolMap(context.eatAttribute(attIdx));
                            state = 39;
                            continue;
                        }
                        state = 39;
                        continue;
                    case (39):
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            eatUseHanjaMap(context.eatAttribute(attIdx));
                            state = 42;
                            continue;
                        }
                        break;
                    case (42):
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            eatUseSpCharMap(context.eatAttribute(attIdx));
                            state = 45;
                            continue;
                        }
                        break;
                    case (45):
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {
                            eatWeight(context.eatAttribute(attIdx));
                            state = 48;
                            continue;
                        }
                        break;
                    // With no children, leaving from 48 passes through 49 to 52. The list stays
                    // null and _UserExtractor stays null.
                    case (48):
                        state = 49;
                        continue;
                    case (49):
                        state = 52;
                        continue;
                    case (50):
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Reached after the UserExtractorTypeImpl child returns. popAttributes matches
                    // the pushAttributes done when the userExtractor wrapper opened, and state 52
                    // then ends this object.
                    case (51):
                        if (("userExtractor" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            state = 52;
                            return ;
                        }
                        break;
                    case (52):
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case (53):
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closes an indexField wrapper after its IndexFieldTypeImpl child returns. It
                    // pops the pushed attributes and returns to 49, so more indexField entries or
                    // a userExtractor may follow.
                    case (54):
                        if (("indexField" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            state = 49;
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attributes that arrive as separate events instead of being found in the pending
         * list. A matching name moves a base state n to its value state n+1 and returns to wait
         * for the text. Optional names that do not match skip ahead, and required ones break to
         * the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    case (0):
                        if (("bigramSynonymExtractor" == ___local) && ("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case (3):
                        if (("catIndex" == ___local) && ("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case (6):
                        if (("delim" == ___local) && ("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case (9):
                        if (("description" == ___local) && ("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        break;
                    case (12):
                        if (("extractor" == ___local) && ("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        break;
                    case (15):
                        if (("extractorOption" == ___local) && ("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    case (18):
                        if (("" == ___local) && ("" == ___uri)) {
                            state = 19;
                            return ;
                        }
                        break;
                    case (21):
                        if (("maxDFRate" == ___local) && ("" == ___uri)) {
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    case (24):
                        if (("searchExtractor" == ___local) && ("" == ___uri)) {
                            state = 25;
                            return ;
                        }
                        state = 27;
                        continue;
                    case (27):
                        if (("searchExtractorDelim" == ___local) && ("" == ___uri)) {
                            state = 28;
                            return ;
                        }
                        state = 30;
                        continue;
                    case (30):
                        if (("searchExtractorOption" == ___local) && ("" == ___uri)) {
                            state = 31;
                            return ;
                        }
                        state = 33;
                        continue;
                    case (33):
                        if (("useEngMap" == ___local) && ("" == ___uri)) {
                            state = 34;
                            return ;
                        }
                        break;
                    case (36):
                        if (("useExtractorSymbolMap" == ___local) && ("" == ___uri)) {
                            state = 37;
                            return ;
                        }
                        state = 39;
                        continue;
                    case (39):
                        if (("useHanjaMap" == ___local) && ("" == ___uri)) {
                            state = 40;
                            return ;
                        }
                        break;
                    case (42):
                        if (("useSpCharMap" == ___local) && ("" == ___uri)) {
                            state = 43;
                            return ;
                        }
                        break;
                    case (45):
                        if (("weight" == ___local) && ("" == ___uri)) {
                            state = 46;
                            return ;
                        }
                        break;
                    // Attribute events are not expected in the child states, so these steps
                    // advance to 52 and hand the event back to the parent.
                    case (48):
                        state = 49;
                        continue;
                    case (49):
                        state = 52;
                        continue;
                    // On the indexClass attribute, spawns a UserExtractorTypeImpl as
                    // _UserExtractor with return state 51, where leaveElement later closes the
                    // userExtractor wrapper.
                    case (50):
                        if (("indexClass" == ___local) && ("" == ___uri)) {
                            IndexSettingTypeImpl owner = IndexSettingTypeImpl.this;
                            Class targetClass = userExtractorTypeImplClass;
                            if (targetClass == null) {
                                try {
                                    targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                userExtractorTypeImplClass = targetClass;
                            }
                            owner._UserExtractor = ((UserExtractorTypeImpl) spawnChildFromEnterAttribute(targetClass, 51, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    case (52):
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // Appends an IndexFieldTypeImpl child to the list with return state 54, which
                    // later closes the indexField wrapper.
                    case (53):
                        if (("" == ___local) && ("" == ___uri)) {
                            ListImpl owner = IndexSettingTypeImpl.this._getIndexField();
                            Class targetClass = indexFieldTypeImplClass;
                            if (targetClass == null) {
                                try {
                                    targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                indexFieldTypeImplClass = targetClass;
                            }
                            owner.add(((IndexFieldTypeImpl) spawnChildFromEnterAttribute(targetClass, 54, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * The states n+2 (2, 5 and so on up to 47) are reached after handleText has stored an
         * attribute's value. Matching the closing name moves on to the next base state n+3. The
         * base states themselves repeat the pending-list walk, so attributes still waiting there
         * are eaten on the way.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case (0):
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            eatBigramSynonymExtractor(context.eatAttribute(attIdx));
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // The value was stored in state 1, so leaving bigramSynonymExtractor moves on
                    // to the catIndex check.
                    case (2):
                        if (("bigramSynonymExtractor" == ___local) && ("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case (3):
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            eatCatIndex(context.eatAttribute(attIdx));
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case (5):
                        if (("catIndex" == ___local) && ("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case (6):
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            eatDelim(context.eatAttribute(attIdx));
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case (8):
                        if (("delim" == ___local) && ("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case (9):
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            eatDescription(context.eatAttribute(attIdx));
                            state = 12;
                            continue;
                        }
                        break;
                    case (11):
                        if (("description" == ___local) && ("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case (12):
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            eatExtractor(context.eatAttribute(attIdx));
                            state = 15;
                            continue;
                        }
                        break;
                    case (14):
                        if (("extractor" == ___local) && ("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case (15):
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            eatExtractorOption(context.eatAttribute(attIdx));
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case (17):
                        if (("extractorOption" == ___local) && ("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    case (18):
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatId(context.eatAttribute(attIdx));
                            state = 21;
                            continue;
                        }
                        break;
                    // Closes the attribute eaten by eatId and continues with maxDFRate at state
                    // 21.
                    case (20):
                        if (("" == ___local) && ("" == ___uri)) {
                            state = 21;
                            return ;
                        }
                        break;
                    case (21):
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {
                            eatMaxDFRate(context.eatAttribute(attIdx));
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case (23):
                        if (("maxDFRate" == ___local) && ("" == ___uri)) {
                            state = 24;
                            return ;
                        }
                        break;
                    case (24):
                        attIdx = context.getAttribute("", "searchExtractor");
                        if (attIdx >= 0) {
                            eatSearchExtractor(context.eatAttribute(attIdx));
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case (26):
                        if (("searchExtractor" == ___local) && ("" == ___uri)) {
                            state = 27;
                            return ;
                        }
                        break;
                    case (27):
                        attIdx = context.getAttribute("", "searchExtractorDelim");
                        if (attIdx >= 0) {
                            eatSearchExtractorDelim(context.eatAttribute(attIdx));
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    case (29):
                        if (("searchExtractorDelim" == ___local) && ("" == ___uri)) {
                            state = 30;
                            return ;
                        }
                        break;
                    case (30):
                        attIdx = context.getAttribute("", "searchExtractorOption");
                        if (attIdx >= 0) {
                            eatSearchExtractorOption(context.eatAttribute(attIdx));
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    case (32):
                        if (("searchExtractorOption" == ___local) && ("" == ___uri)) {
                            state = 33;
                            return ;
                        }
                        break;
                    case (33):
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            eatUseEngMap(context.eatAttribute(attIdx));
                            state = 36;
                            continue;
                        }
                        break;
                    case (35):
                        if (("useEngMap" == ___local) && ("" == ___uri)) {
                            state = 36;
                            return ;
                        }
                        break;
                    case (36):
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            eatUseExtractorSymbolMap(context.eatAttribute(attIdx));
                            state = 39;
                            continue;
                        }
                        state = 39;
                        continue;
                    case (38):
                        if (("useExtractorSymbolMap" == ___local) && ("" == ___uri)) {
                            state = 39;
                            return ;
                        }
                        break;
                    case (39):
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            eatUseHanjaMap(context.eatAttribute(attIdx));
                            state = 42;
                            continue;
                        }
                        break;
                    case (41):
                        if (("useHanjaMap" == ___local) && ("" == ___uri)) {
                            state = 42;
                            return ;
                        }
                        break;
                    case (42):
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            eatUseSpCharMap(context.eatAttribute(attIdx));
                            state = 45;
                            continue;
                        }
                        break;
                    case (44):
                        if (("useSpCharMap" == ___local) && ("" == ___uri)) {
                            state = 45;
                            return ;
                        }
                        break;
                    case (45):
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {
                            eatWeight(context.eatAttribute(attIdx));
                            state = 48;
                            continue;
                        }
                        break;
                    // Closing weight, the last attribute, moves on to state 48, where child
                    // elements are handled.
                    case (47):
                        if (("weight" == ___local) && ("" == ___uri)) {
                            state = 48;
                            return ;
                        }
                        break;
                    case (48):
                        state = 49;
                        continue;
                    case (49):
                        state = 52;
                        continue;
                    case (50):
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case (52):
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case (53):
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * The value states n+1 pass the text to the matching eat method and move to n+2, where
         * leaveAttribute expects the closing name. For example, in state 3 an enterAttribute for
         * catIndex goes to 4, handleText with "true" calls eatCatIndex and goes to 5, and a
         * leaveAttribute for catIndex goes to 6.
         */
        public void handleText(String value)
                throws SAXException {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case (0):
                            attIdx = context.getAttribute("", "bigramSynonymExtractor");
                            if (attIdx >= 0) {
                                eatBigramSynonymExtractor(context.eatAttribute(attIdx));
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        case (1):
                            eatBigramSynonymExtractor(value);
                            state = 2;
                            return ;
                        case (3):
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                eatCatIndex(context.eatAttribute(attIdx));
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case (4):
                            eatCatIndex(value);
                            state = 5;
                            return ;
                        case (6):
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                eatDelim(context.eatAttribute(attIdx));
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        case (7):
                            eatDelim(value);
                            state = 8;
                            return ;
                        // Unlike the other event methods, a missing required attribute here
                        // returns quietly instead of calling the base class, so the text is
                        // dropped while the state stays at 9.
                        case (9):
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                eatDescription(context.eatAttribute(attIdx));
                                state = 12;
                                continue;
                            }
                            return ;
                        case (10):
                            eatDescription(value);
                            state = 11;
                            return ;
                        case (12):
                            attIdx = context.getAttribute("", "extractor");
                            if (attIdx >= 0) {
                                eatExtractor(context.eatAttribute(attIdx));
                                state = 15;
                                continue;
                            }
                            return ;
                        case (13):
                            eatExtractor(value);
                            state = 14;
                            return ;
                        case (15):
                            attIdx = context.getAttribute("", "extractorOption");
                            if (attIdx >= 0) {
                                eatExtractorOption(context.eatAttribute(attIdx));
                                state = 18;
                                continue;
                            }
                            state = 18;
                            continue;
                        case (16):
                            eatExtractorOption(value);
                            state = 17;
                            return ;
                        case (18):
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                eatId(context.eatAttribute(attIdx));
                                state = 21;
                                continue;
                            }
                            return ;
                        case (19):
                            eatId(value);
                            state = 20;
                            return ;
                        case (21):
                            attIdx = context.getAttribute("", "maxDFRate");
                            if (attIdx >= 0) {
                                eatMaxDFRate(context.eatAttribute(attIdx));
                                state = 24;
                                continue;
                            }
                            state = 24;
                            continue;
                        case (22):
                            eatMaxDFRate(value);
                            state = 23;
                            return ;
                        case (24):
                            attIdx = context.getAttribute("", "searchExtractor");
                            if (attIdx >= 0) {
                                eatSearchExtractor(context.eatAttribute(attIdx));
                                state = 27;
                                continue;
                            }
                            state = 27;
                            continue;
                        case (25):
                            eatSearchExtractor(value);
                            state = 26;
                            return ;
                        case (27):
                            attIdx = context.getAttribute("", "searchExtractorDelim");
                            if (attIdx >= 0) {
                                eatSearchExtractorDelim(context.eatAttribute(attIdx));
                                state = 30;
                                continue;
                            }
                            state = 30;
                            continue;
                        case (28):
                            eatSearchExtractorDelim(value);
                            state = 29;
                            return ;
                        case (30):
                            attIdx = context.getAttribute("", "searchExtractorOption");
                            if (attIdx >= 0) {
                                eatSearchExtractorOption(context.eatAttribute(attIdx));
                                state = 33;
                                continue;
                            }
                            state = 33;
                            continue;
                        case (31):
                            eatSearchExtractorOption(value);
                            state = 32;
                            return ;
                        case (33):
                            attIdx = context.getAttribute("", "useEngMap");
                            if (attIdx >= 0) {
                                eatUseEngMap(context.eatAttribute(attIdx));
                                state = 36;
                                continue;
                            }
                            return ;
                        case (34):
                            eatUseEngMap(value);
                            state = 35;
                            return ;
                        case (36):
                            attIdx = context.getAttribute("", "useExtractorSymbolMap");
                            if (attIdx >= 0) {
                                eatUseExtractorSymbolMap(context.eatAttribute(attIdx));
                                state = 39;
                                continue;
                            }
                            state = 39;
                            continue;
                        case (37):
                            eatUseExtractorSymbolMap(value);
                            state = 38;
                            return ;
                        case (39):
                            attIdx = context.getAttribute("", "useHanjaMap");
                            if (attIdx >= 0) {
                                eatUseHanjaMap(context.eatAttribute(attIdx));
                                state = 42;
                                continue;
                            }
                            return ;
                        case (40):
                            eatUseHanjaMap(value);
                            state = 41;
                            return ;
                        case (42):
                            attIdx = context.getAttribute("", "useSpCharMap");
                            if (attIdx >= 0) {
                                eatUseSpCharMap(context.eatAttribute(attIdx));
                                state = 45;
                                continue;
                            }
                            return ;
                        case (43):
                            eatUseSpCharMap(value);
                            state = 44;
                            return ;
                        case (45):
                            attIdx = context.getAttribute("", "weight");
                            if (attIdx >= 0) {
                                eatWeight(context.eatAttribute(attIdx));
                                state = 48;
                                continue;
                            }
                            return ;
                        case (46):
                            eatWeight(value);
                            state = 47;
                            return ;
                        case (48):
                            state = 49;
                            continue;
                        case (49):
                            state = 52;
                            continue;
                        // Text replayed during the indexClass step goes to the current handler,
                        // which is the child spawned in enterAttribute, once the attribute has
                        // been consumed.
                        case (50):
                            attIdx = context.getAttribute("", "indexClass");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        // Text that arrives after this object is complete belongs to the parent
                        // handler.
                        case (52):
                            revertToParentFromText(value);
                            return ;
                        case (53):
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        // Text in any state not listed is ignored.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Any RuntimeException thrown by an eat method, a child lookup or the parent
                // handoff is reported together with the text that triggered it, instead of leaving
                // the handler.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

    }

}
