/*
 * Holds one index setting that is read from or written to XML: a group of string and primitive
 * attributes, a list of indexField children and optional indexTypeInfo and userExtractor children.
 * Each primitive property pairs a value field with a has_ flag. Setters and the unmarshaller raise
 * the flag, getters use it to fall back to schema defaults, and the serializers use it to decide
 * whether to write the attribute or report it missing. The inner Unmarshaller is a state machine
 * driven by element, attribute and text events; each attribute owns three consecutive states
 * between 0 and 59, children use 60 to 68, and 69 returns control to the parent. Writing runs as
 * three passes over the same fields, URIs, then attributes, then body, in the order the
 * child-wrapping branches of serializeBody use.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.IndexTypeInfoType;
import com.seldatix.ir.common.setting.collection.UserExtractorType;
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
 * Implements the public IndexSettingType accessors together with the JAXB runtime contracts for
 * unmarshalling, serialization and validation, so one instance is both the data holder and the
 * object the runtime reads into and writes from.
 */
public class IndexSettingTypeImpl implements IndexSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list for indexField children. It stays null until _getIndexField first runs, and the
     * serializers treat null as zero items, so an object that has never had its list touched
     * writes no indexField elements.
     */
    protected ListImpl _IndexField;
    /**
     * Description is a required attribute. The unmarshaller stops at state 9 if it is absent, and
     * serializeAttributes writes it with no null check, unlike the optional string attributes.
     */
    protected String _Description;
    /**
     * Every has_ flag starts false and is set only by the matching setter or eatText method. No
     * code here ever clears one, so once a value is set the property counts as present for the
     * rest of the object's life.
     */
    protected boolean has_UseHanjaMap;
    protected boolean _UseHanjaMap;
    protected boolean has_CatIndex;
    protected boolean _CatIndex;
    protected String _ExtractorOption;
    protected boolean has_MaxDFRate;
    /**
     * Holds maxDFRate only after it has been set. While has_MaxDFRate is false the getter ignores
     * this field and returns the schema default.
     */
    protected float _MaxDFRate;
    protected String _Type;
    protected String _SearchExtractorDelim;
    protected String _Delim;
    protected boolean has_UseExtractorSymbolMap;
    protected boolean _UseExtractorSymbolMap;
    protected String _Extractor;
    protected boolean has_Weight;
    /**
     * Weight is required and has no default. getWeight returns the raw field, which is 0 on a
     * fresh object, and every serializer pass reports a missing-object error while has_Weight is
     * false.
     */
    protected int _Weight;
    protected String _BigramSynonymExtractor;
    /**
     * Optional child object. It is written only when non-null, and the unmarshaller fills it from
     * a userExtractor element in states 66 to 68.
     */
    protected UserExtractorType _UserExtractor;
    protected String _SearchExtractor;
    protected boolean has_NPhraseCount;
    protected int _NPhraseCount;
    protected boolean has_NPhraseFixed;
    protected boolean _NPhraseFixed;
    protected String _Id;
    protected boolean has_UseSpCharMap;
    protected boolean _UseSpCharMap;
    /**
     * Optional child object, filled by the unmarshaller in states 63 to 65 and skipped by the
     * serializers when null.
     */
    protected IndexTypeInfoType _IndexTypeInfo;
    protected boolean has_UseEngMap;
    protected boolean _UseEngMap;
    protected String _SearchExtractorOption;
    protected boolean has_UseBoostUp;
    protected boolean _UseBoostUp;
    /**
     * Public handle on the JAXBVersion class, resolved once in the static initializer below.
     */
    public final static Class version;
    /**
     * Shared by all instances. createRawValidator builds it on first use and reuses it afterwards.
     */
    private static Grammar schemaFragment;
    /**
     * Cache for the JAXBVersion Class. The static initializer checks it first, so the name is
     * resolved by reflection at most once per class load.
     */
    static Class versionClass;
    /**
     * Lazily filled cache for the IndexSettingType Class object that getPrimaryInterface returns.
     */
    static Class indexSettingTypeClass;

    static {
        // Runs once when the class loads. It looks up the version class by name and stores it in
        // both versionClass and the final version field. A missing class ends class initialization
        // with an error instead of leaving version null.
        Class cls;
        if (versionClass == null) {
            try {
                cls = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                // Turns the checked ClassNotFoundException into an Error, because a static
                // initializer cannot throw checked exceptions. Only the message is kept.
                throw new NoClassDefFoundError(e.getMessage());
            }
            versionClass = cls;
        } else {
            cls = versionClass;
        }
        version = cls;
    }

    /**
     * Returns the IndexSettingType interface Class. It loads the class by name on the first call
     * and serves the cached value afterwards. A missing interface is raised as
     * NoClassDefFoundError.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class cls;
        if (indexSettingTypeClass == null) {
            try {
                cls = Class.forName("com.seldatix.ir.common.setting.collection.IndexSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            indexSettingTypeClass = cls;
        } else {
            cls = indexSettingTypeClass;
        }
        return cls;
    }

    /**
     * Creates the list the first time it is needed, wrapping a new ArrayList in the runtime's
     * ListImpl. Both the public getter and the unmarshaller add through this method, so they
     * always share one list.
     */
    protected ListImpl _getIndexField() {
        if (_IndexField == null) {
            _IndexField = new ListImpl(new ArrayList());
        }
        return _IndexField;
    }

    /**
     * Returns the live backing list rather than a copy. Items a caller adds here are exactly the
     * ones serializeBody writes as indexField elements.
     */
    public List getIndexField() {
        return _getIndexField();
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    /**
     * Has no default branch. If useHanjaMap was never set, this returns false while the
     * serializers still report the property as missing.
     */
    public boolean isUseHanjaMap() {
        return _UseHanjaMap;
    }

    public void setUseHanjaMap(boolean value) {
        _UseHanjaMap = value;
        // Raising the flag makes serializeAttributes write useHanjaMap and stops the
        // missing-object error in all three serializer passes.
        has_UseHanjaMap = true;
    }

    /**
     * Reports the catIndex value, or the schema default when it was never set.
     */
    public boolean isCatIndex() {
        if (!has_CatIndex) {
            // The condition compares the empty string with itself, so it is always true and the
            // literal "false" is what gets parsed. An unset catIndex therefore reads as false.
            return DatatypeConverter.parseBoolean("".equals("")?DatatypeConverterImpl.installHook("false"):"");
        } else {
            return _CatIndex;
        }
    }

    public void setCatIndex(boolean value) {
        _CatIndex = value;
        // Marks catIndex as explicitly set, so serializeAttributes will write it even when the
        // value equals the default.
        has_CatIndex = true;
    }

    public String getExtractorOption() {
        return _ExtractorOption;
    }

    public void setExtractorOption(String value) {
        _ExtractorOption = value;
    }

    /**
     * Returns the stored rate only when one was set. Otherwise it parses the literal default
     * "1.0".
     */
    public float getMaxDFRate() {
        if (!has_MaxDFRate) {
            // Example: on a fresh object getMaxDFRate() yields 1.0f. After setMaxDFRate(0.5f) it
            // yields 0.5f, and the attribute appears in the output as maxDFRate with the printed
            // float.
            return DatatypeConverter.parseFloat("".equals("")?DatatypeConverterImpl.installHook("1.0"):"");
        } else {
            return _MaxDFRate;
        }
    }

    public void setMaxDFRate(float value) {
        _MaxDFRate = value;
        // Without this flag the getter would keep returning 1.0 and serializeAttributes would
        // leave maxDFRate out.
        has_MaxDFRate = true;
    }

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    public String getSearchExtractorDelim() {
        return _SearchExtractorDelim;
    }

    public void setSearchExtractorDelim(String value) {
        _SearchExtractorDelim = value;
    }

    public String getDelim() {
        return _Delim;
    }

    public void setDelim(String value) {
        _Delim = value;
    }

    /**
     * Defaults to false until set. The attribute is written only after an explicit set or after it
     * was read from the input.
     */
    public boolean isUseExtractorSymbolMap() {
        if (!has_UseExtractorSymbolMap) {
            return DatatypeConverter.parseBoolean("".equals("")?DatatypeConverterImpl.installHook("false"):"");
        } else {
            return _UseExtractorSymbolMap;
        }
    }

    public void setUseExtractorSymbolMap(boolean value) {
        _UseExtractorSymbolMap = value;
        has_UseExtractorSymbolMap = true;
    }

    public String getExtractor() {
        return _Extractor;
    }

    public void setExtractor(String value) {
        _Extractor = value;
    }

    /**
     * Unlike the defaulted getters, this returns the raw field even when has_Weight is false, so 0
     * is returned for an unset weight.
     */
    public int getWeight() {
        return _Weight;
    }

    public void setWeight(int value) {
        _Weight = value;
        has_Weight = true;
    }

    public String getBigramSynonymExtractor() {
        return _BigramSynonymExtractor;
    }

    public void setBigramSynonymExtractor(String value) {
        _BigramSynonymExtractor = value;
    }

    public UserExtractorType getUserExtractor() {
        return _UserExtractor;
    }

    public void setUserExtractor(UserExtractorType value) {
        _UserExtractor = value;
    }

    public String getSearchExtractor() {
        return _SearchExtractor;
    }

    public void setSearchExtractor(String value) {
        _SearchExtractor = value;
    }

    /**
     * Returns the stored count once set. Otherwise it parses the literal "2", so a setting without
     * nPhraseCount behaves as if the count were 2.
     */
    public int getNPhraseCount() {
        if (!has_NPhraseCount) {
            return DatatypeConverter.parseInt("".equals("")?DatatypeConverterImpl.installHook("2"):"");
        } else {
            return _NPhraseCount;
        }
    }

    public void setNPhraseCount(int value) {
        _NPhraseCount = value;
        has_NPhraseCount = true;
    }

    /**
     * Falls back to the parsed literal "false" until nPhraseFixed has been set or read from XML.
     */
    public boolean isNPhraseFixed() {
        if (!has_NPhraseFixed) {
            return DatatypeConverter.parseBoolean("".equals("")?DatatypeConverterImpl.installHook("false"):"");
        } else {
            return _NPhraseFixed;
        }
    }

    public void setNPhraseFixed(boolean value) {
        _NPhraseFixed = value;
        has_NPhraseFixed = true;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Has no default branch; an unset value reads as false while the serializers report
     * useSpCharMap as missing.
     */
    public boolean isUseSpCharMap() {
        return _UseSpCharMap;
    }

    public void setUseSpCharMap(boolean value) {
        _UseSpCharMap = value;
        has_UseSpCharMap = true;
    }

    public IndexTypeInfoType getIndexTypeInfo() {
        return _IndexTypeInfo;
    }

    public void setIndexTypeInfo(IndexTypeInfoType value) {
        _IndexTypeInfo = value;
    }

    /**
     * Has no default branch; an unset value reads as false while the serializers report useEngMap
     * as missing.
     */
    public boolean isUseEngMap() {
        return _UseEngMap;
    }

    public void setUseEngMap(boolean value) {
        _UseEngMap = value;
        has_UseEngMap = true;
    }

    public String getSearchExtractorOption() {
        return _SearchExtractorOption;
    }

    public void setSearchExtractorOption(String value) {
        _SearchExtractorOption = value;
    }

    /**
     * Defaults to false through the same always-true literal branch as the other optional
     * booleans.
     */
    public boolean isUseBoostUp() {
        if (!has_UseBoostUp) {
            return DatatypeConverter.parseBoolean("".equals("")?DatatypeConverterImpl.installHook("false"):"");
        } else {
            return _UseBoostUp;
        }
    }

    public void setUseBoostUp(boolean value) {
        _UseBoostUp = value;
        has_UseBoostUp = true;
    }

    /**
     * Gives the runtime a fresh state machine bound to this instance. Its handlers write straight
     * into this object's fields through the enclosing-instance reference.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new IndexSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements: every indexField item in list order, then indexTypeInfo, then
     * userExtractor. Attribute values are not written here; they are written in
     * serializeAttributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The length is taken once before the loop. A null list counts as 0, so no list is created
        // just to serialize.
        int idx0 = 0;
        int len0 = (_IndexField == null)?0 :_IndexField.size();
        // The four required primitives are checked in each of the three serializer passes. An
        // object missing weight therefore reports that error once per pass.
        if (!has_UseHanjaMap) {
            context.reportError(Util.createMissingObjectError(this, "UseHanjaMap"));
        }
        if (!has_Weight) {
            context.reportError(Util.createMissingObjectError(this, "Weight"));
        }
        if (!has_UseSpCharMap) {
            context.reportError(Util.createMissingObjectError(this, "UseSpCharMap"));
        }
        if (!has_UseEngMap) {
            context.reportError(Util.createMissingObjectError(this, "UseEngMap"));
        }
        // Walks the list by index up to the length captured above. Loop runs with idx0 from 0 to
        // len0 minus 1, so three fields produce three iterations.
        for (; idx0 != len0; idx0 = idx0 + 1) {
            // An item that implements javax.xml.bind.Element carries its own element name, so only
            // its body is written here. Its URIs and attributes were already emitted by this
            // object's serializeURIs and serializeAttributes loops.
            if (_IndexField.get(idx0) instanceof Element) {
                context.childAsBody(((JAXBObject) _IndexField.get(idx0)), "IndexField");
            } else {
                // Other items are wrapped in an indexField element, and all three passes run for
                // the child in the order the serializer needs: URIs, end of namespace
                // declarations, attributes, end of attributes, body, end of element.
                context.startElement("", "indexField");
                // The copy is post-incremented, so only the local copy changes. Each call still
                // addresses item idx0, and the loop counter advances only in the for header.
                int idx_0 = idx0;
                context.childAsURIs(((JAXBObject) _IndexField.get(idx_0++)), "IndexField");
                context.endNamespaceDecls();
                idx_0 = idx0;
                context.childAsAttributes(((JAXBObject) _IndexField.get(idx_0++)), "IndexField");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _IndexField.get(idx0)), "IndexField");
                context.endElement();
            }
        }
        // Same pattern as the list items for a single optional child. Null writes nothing, an
        // Element writes only its body, and anything else is wrapped in an indexTypeInfo element.
        if (_IndexTypeInfo!= null) {
            if (_IndexTypeInfo instanceof Element) {
                context.childAsBody(((JAXBObject) _IndexTypeInfo), "IndexTypeInfo");
            } else {
                context.startElement("", "indexTypeInfo");
                context.childAsURIs(((JAXBObject) _IndexTypeInfo), "IndexTypeInfo");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _IndexTypeInfo), "IndexTypeInfo");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _IndexTypeInfo), "IndexTypeInfo");
                context.endElement();
            }
        }
        // Written last so that the child order matches the order the unmarshaller expects:
        // indexField items, then indexTypeInfo, then userExtractor.
        if (_UserExtractor!= null) {
            if (_UserExtractor instanceof Element) {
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
     * Writes this object's attributes in alphabetical name order, which is the same order the
     * unmarshaller visits them. It then emits attributes for children that are Element instances,
     * because their wrapping is not written in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0 = (_IndexField == null)?0 :_IndexField.size();
        if (!has_UseHanjaMap) {
            context.reportError(Util.createMissingObjectError(this, "UseHanjaMap"));
        }
        if (!has_Weight) {
            context.reportError(Util.createMissingObjectError(this, "Weight"));
        }
        if (!has_UseSpCharMap) {
            context.reportError(Util.createMissingObjectError(this, "UseSpCharMap"));
        }
        if (!has_UseEngMap) {
            context.reportError(Util.createMissingObjectError(this, "UseEngMap"));
        }
        // Optional string attributes are written only when non-null. A setting with no
        // bigramSynonymExtractor simply omits it.
        if (_BigramSynonymExtractor!= null) {
            context.startAttribute("", "bigramSynonymExtractor");
            try {
                context.text(_BigramSynonymExtractor, "BigramSynonymExtractor");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Optional primitives are gated by their has_ flag, not by their value. catIndex set
        // explicitly to false is still written as catIndex="false".
        if (has_CatIndex) {
            context.startAttribute("", "catIndex");
            try {
                // Conversion failures inside the try are passed to the runtime's print-conversion
                // handler, and endAttribute still runs afterwards, so start and end calls stay
                // paired.
                context.text(DatatypeConverter.printBoolean(_CatIndex), "CatIndex");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Delim!= null) {
            context.startAttribute("", "delim");
            try {
                context.text(_Delim, "Delim");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Description is written with no null or flag check, matching its role as a required
        // attribute in the unmarshaller.
        context.startAttribute("", "description");
        try {
            context.text(_Description, "Description");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Extractor is required as well and is written unconditionally.
        context.startAttribute("", "extractor");
        try {
            context.text(_Extractor, "Extractor");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_ExtractorOption!= null) {
            context.startAttribute("", "extractorOption");
            try {
                context.text(_ExtractorOption, "ExtractorOption");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The id attribute is written unconditionally. It is the third required string attribute,
        // next to description and extractor.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only an explicitly set rate is written. A fresh object omits maxDFRate even though
        // getMaxDFRate reports 1.0, so the default is not copied into the output.
        if (has_MaxDFRate) {
            context.startAttribute("", "maxDFRate");
            try {
                context.text(DatatypeConverter.printFloat(_MaxDFRate), "MaxDFRate");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Example: after setNPhraseCount(3) this writes nPhraseCount="3". If it was never set,
        // nothing is written and readers fall back to 2.
        if (has_NPhraseCount) {
            context.startAttribute("", "nPhraseCount");
            try {
                context.text(DatatypeConverter.printInt(_NPhraseCount), "NPhraseCount");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_NPhraseFixed) {
            context.startAttribute("", "nPhraseFixed");
            try {
                context.text(DatatypeConverter.printBoolean(_NPhraseFixed), "NPhraseFixed");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SearchExtractor!= null) {
            context.startAttribute("", "searchExtractor");
            try {
                context.text(_SearchExtractor, "SearchExtractor");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SearchExtractorDelim!= null) {
            context.startAttribute("", "searchExtractorDelim");
            try {
                context.text(_SearchExtractorDelim, "SearchExtractorDelim");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SearchExtractorOption!= null) {
            context.startAttribute("", "searchExtractorOption");
            try {
                context.text(_SearchExtractorOption, "SearchExtractorOption");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Type!= null) {
            context.startAttribute("", "type");
            try {
                context.text(_Type, "Type");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseBoostUp) {
            context.startAttribute("", "useBoostUp");
            try {
                context.text(DatatypeConverter.printBoolean(_UseBoostUp), "UseBoostUp");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // useEngMap is required, so it is written even when has_UseEngMap is false. In that case
        // the field's false value is printed after the missing-object error above.
        context.startAttribute("", "useEngMap");
        try {
            context.text(DatatypeConverter.printBoolean(_UseEngMap), "UseEngMap");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (has_UseExtractorSymbolMap) {
            context.startAttribute("", "useExtractorSymbolMap");
            try {
                context.text(DatatypeConverter.printBoolean(_UseExtractorSymbolMap), "UseExtractorSymbolMap");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Required boolean written unconditionally, like useEngMap and useSpCharMap.
        context.startAttribute("", "useHanjaMap");
        try {
            context.text(DatatypeConverter.printBoolean(_UseHanjaMap), "UseHanjaMap");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "useSpCharMap");
        try {
            context.text(DatatypeConverter.printBoolean(_UseSpCharMap), "UseSpCharMap");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Weight is printed as an integer even when unset. An unset weight prints "0" after the
        // missing-object error is reported.
        context.startAttribute("", "weight");
        try {
            context.text(DatatypeConverter.printInt(_Weight), "Weight");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The list loop runs only here and in serializeURIs for Element children. Non-Element
        // children get their attributes inside their wrapper in serializeBody.
        for (; idx0 != len0; idx0 = idx0 + 1) {
            if (_IndexField.get(idx0) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _IndexField.get(idx0)), "IndexField");
            }
        }
        // Only an Element child contributes attributes at this level; a plain child's attributes
        // go on the indexTypeInfo wrapper instead.
        if ((_IndexTypeInfo!= null)&&(_IndexTypeInfo instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _IndexTypeInfo), "IndexTypeInfo");
        }
        if ((_UserExtractor!= null)&&(_UserExtractor instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _UserExtractor), "UserExtractor");
        }
    }

    /**
     * First serializer pass, collecting namespace URIs. This object declares none itself, so it
     * only runs the required-field checks and forwards to Element children.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0 = (_IndexField == null)?0 :_IndexField.size();
        if (!has_UseHanjaMap) {
            context.reportError(Util.createMissingObjectError(this, "UseHanjaMap"));
        }
        if (!has_Weight) {
            context.reportError(Util.createMissingObjectError(this, "Weight"));
        }
        if (!has_UseSpCharMap) {
            context.reportError(Util.createMissingObjectError(this, "UseSpCharMap"));
        }
        if (!has_UseEngMap) {
            context.reportError(Util.createMissingObjectError(this, "UseEngMap"));
        }
        // Mirrors the attribute loop: only Element items are visited here, and the others get
        // their URIs inside their wrapper in serializeBody.
        for (; idx0 != len0; idx0 = idx0 + 1) {
            if (_IndexField.get(idx0) instanceof Element) {
                context.childAsURIs(((JAXBObject) _IndexField.get(idx0)), "IndexField");
            }
        }
        if ((_IndexTypeInfo!= null)&&(_IndexTypeInfo instanceof Element)) {
            context.childAsURIs(((JAXBObject) _IndexTypeInfo), "IndexTypeInfo");
        }
        if ((_UserExtractor!= null)&&(_UserExtractor instanceof Element)) {
            context.childAsURIs(((JAXBObject) _UserExtractor), "UserExtractor");
        }
    }

    /**
     * Returns the interface this implementation stands for, through the lazily cached lookup.
     */
    public Class getPrimaryInterface() {
        return IndexSettingTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Builds a validator over the schema fragment. The fragment is deserialized on the first call,
     * kept in the static field and shared, and each call gets a new REDocumentDeclaration around
     * it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * All has_ flags start false and all references start null, so the required primitives count
     * as missing until they are set.
     */
    public IndexSettingTypeImpl() {
        super();
    }

    /**
     * Generated state machine that reads the attributes in schema order,
     * then the indexField, indexTypeInfo and userExtractor children.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts the state machine at the base class's initial state. The second argument is
         * handed to the base class unchanged.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------");
        }

        /**
         * Lets a caller resume reading at a chosen state instead of state 0, for example partway
         * through the attribute sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object this handler fills, so the runtime can attach it to the
         * parent.
         */
        public Object owner() {
            return IndexSettingTypeImpl.this;
        }

        /**
         * Handles the start of a child element. Before looking at the element, it first drains
         * this element's pending attributes in schema order, because attributes are pulled from
         * the context rather than pushed as events.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Each case either returns, sets a new state and continues the loop, or breaks to pass
            // the event to the base class. The loop lets one event pass through several states,
            // such as skipping absent optional attributes.
            while (true) {
                switch (state) {
                    // Pattern for every attribute state: if the attribute is present, eat its
                    // value, store it through the matching eatText method, and move three states
                    // ahead. Optional attributes move ahead even when absent.
                    case  0 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText19($value);
                            state = 3 ;
                            continue;
                        }
                        state = 3 ;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText18($value);
                            state = 6 ;
                            continue;
                        }
                        state = 6 ;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText7($value);
                            state = 9 ;
                            continue;
                        }
                        state = 9 ;
                        continue;
                    // Description is required. When it is absent the case breaks instead of
                    // advancing, so the event goes to the base class with the state still at 9.
                    case  9 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 12 ;
                            continue;
                        }
                        break;
                    case  12 :
                        // Extractor is required: a missing value stops the cascade at state 12 in
                        // the same way as description.
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 15 ;
                            continue;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText16($value);
                            state = 18 ;
                            continue;
                        }
                        state = 18 ;
                        continue;
                    case  18 :
                        // A missing id likewise breaks out at state 18, so optional attributes
                        // after it are never reached for this event.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText17($value);
                            state = 21 ;
                            continue;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText15($value);
                            state = 24 ;
                            continue;
                        }
                        state = 24 ;
                        continue;
                    case  24 :
                        attIdx = context.getAttribute("", "nPhraseCount");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText12($value);
                            state = 27 ;
                            continue;
                        }
                        state = 27 ;
                        continue;
                    case  27 :
                        attIdx = context.getAttribute("", "nPhraseFixed");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText8($value);
                            state = 30 ;
                            continue;
                        }
                        state = 30 ;
                        continue;
                    case  30 :
                        attIdx = context.getAttribute("", "searchExtractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText14($value);
                            state = 33 ;
                            continue;
                        }
                        state = 33 ;
                        continue;
                    case  33 :
                        attIdx = context.getAttribute("", "searchExtractorDelim");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText10($value);
                            state = 36 ;
                            continue;
                        }
                        state = 36 ;
                        continue;
                    case  36 :
                        attIdx = context.getAttribute("", "searchExtractorOption");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText11($value);
                            state = 39 ;
                            continue;
                        }
                        state = 39 ;
                        continue;
                    case  39 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 42 ;
                            continue;
                        }
                        state = 42 ;
                        continue;
                    case  42 :
                        attIdx = context.getAttribute("", "useBoostUp");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText6($value);
                            state = 45 ;
                            continue;
                        }
                        state = 45 ;
                        continue;
                    case  45 :
                        // useEngMap is required. useHanjaMap, useSpCharMap and weight that follow
                        // are also required, so only useExtractorSymbolMap can be skipped from
                        // here to state 60.
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 48 ;
                            continue;
                        }
                        break;
                    case  48 :
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText13($value);
                            state = 51 ;
                            continue;
                        }
                        state = 51 ;
                        continue;
                    case  51 :
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText20($value);
                            state = 54 ;
                            continue;
                        }
                        break;
                    case  54 :
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText9($value);
                            state = 57 ;
                            continue;
                        }
                        break;
                    case  57 :
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 60 ;
                            continue;
                        }
                        break;
                    // State 60 is reached once all attributes have been handled. An indexField
                    // start tag creates an IndexFieldImpl child handler and adds the new object to
                    // the list immediately, with 63 as the state to resume in.
                    case  60 :
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            _getIndexField().add((IndexFieldImpl) spawnChildFromEnterElement(IndexFieldImpl.class, 63 , ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 61 ;
                            return ;
                        }
                        // Any other element means there are no indexField items, so the loop
                        // retries the same event at state 63.
                        state = 63 ;
                        continue;
                    // State 61 waits for the id attribute of an indexField element whose
                    // attributes were pushed. Once it is consumed, the pending start-element event
                    // is re-sent to the context's current handler instead of being handled here.
                    case  61 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // State 63 accepts further indexField elements, each returning here so that
                    // any number can follow. It also accepts indexTypeInfo, whose child resumes at
                    // 66, and otherwise moves on to 66.
                    case  63 :
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            _getIndexField().add((IndexFieldImpl) spawnChildFromEnterElement(IndexFieldImpl.class, 63 , ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 61 ;
                            return ;
                        }
                        if (("indexTypeInfo" == ___local)&&("" == ___uri)) {
                            // The indexTypeInfo object is assigned as soon as its handler is
                            // created, so it is filled in place while the child reads the rest of
                            // the element.
                            IndexSettingTypeImpl.this._IndexTypeInfo = (IndexTypeInfoImpl) spawnChildFromEnterElement(IndexTypeInfoImpl.class, 66 , ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("indexTypeInfo" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 64 ;
                            return ;
                        }
                        state = 66 ;
                        continue;
                    // State 64 works on an indexTypeInfo element with pushed attributes. If
                    // maxLength is pending, it is consumed and the event re-sent; otherwise an
                    // IndexTypeInfoTypeImpl child is created directly, with 65 as the state to
                    // resume in.
                    case  64 :
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        IndexSettingTypeImpl.this._IndexTypeInfo = (IndexTypeInfoTypeImpl) spawnChildFromEnterElement(IndexTypeInfoTypeImpl.class, 65 , ___uri, ___local, ___qname, __atts);
                        return ;
                    // State 66 accepts an optional userExtractor element, whose child resumes at
                    // 69. Any other element skips to 69.
                    case  66 :
                        if (("userExtractor" == ___local)&&("" == ___uri)) {
                            IndexSettingTypeImpl.this._UserExtractor = (UserExtractorImpl) spawnChildFromEnterElement(UserExtractorImpl.class, 69 , ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("userExtractor" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 67 ;
                            return ;
                        }
                        state = 69 ;
                        continue;
                    // State 67 waits for the indexClass attribute of a userExtractor with pushed
                    // attributes, consuming it and re-sending the start event to the current
                    // handler.
                    case  67 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // After the last optional child, an unexpected element start hands control
                    // back to the parent handler along with the event.
                    case  69 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // Reached only through a break, meaning the event did not fit the current state.
                // The base class decides what to do with it.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores weight. The text is whitespace-collapsed and parsed as an int; for example " 12 "
         * collapses to "12" and gives 12. has_Weight is set only after the parse succeeds.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._Weight = ((int) DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_Weight = true;
            } catch (Exception e) {
                // A failed parse, such as "abc", throws before the flag line, so has_Weight stays
                // false. The exception goes to the runtime's parse-conversion handler, and the
                // serializers will later report weight as missing.
                handleParseConversionException(e);
            }
        }

        /**
         * String attributes are stored exactly as read, with no whitespace collapsing. The
         * try/catch keeps the same shape as the numeric handlers, but a plain assignment gives it
         * nothing to catch.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._Description = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                // Boolean attributes are collapsed and then parsed as xsd:boolean. For example, "
                // true " collapses to "true", sets _UseEngMap and marks it present.
                IndexSettingTypeImpl.this._UseEngMap = ((boolean) DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_UseEngMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._Extractor = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._Type = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._UseBoostUp = ((boolean) DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_UseBoostUp = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._Delim = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText8(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._NPhraseFixed = ((boolean) DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_NPhraseFixed = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText9(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._UseSpCharMap = ((boolean) DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_UseSpCharMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText10(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._SearchExtractorDelim = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText11(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._SearchExtractorOption = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText12(String value)
            throws SAXException
        {
            try {
                // Example: nPhraseCount="5" sets _NPhraseCount to 5 and raises its flag, so
                // getNPhraseCount returns 5 instead of the default 2.
                IndexSettingTypeImpl.this._NPhraseCount = ((int) DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_NPhraseCount = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText13(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._UseExtractorSymbolMap = ((boolean) DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_UseExtractorSymbolMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText14(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._SearchExtractor = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText15(String value)
            throws SAXException
        {
            try {
                // Example: maxDFRate="0.25" sets the field to 0.25f and raises has_MaxDFRate, so
                // the getter no longer returns 1.0.
                IndexSettingTypeImpl.this._MaxDFRate = ((float) DatatypeConverter.parseFloat(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_MaxDFRate = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText16(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._ExtractorOption = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText17(String value)
            throws SAXException
        {
            try {
                // The id is kept verbatim. It is one of the three required string attributes.
                IndexSettingTypeImpl.this._Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText18(String value)
            throws SAXException
        {
            try {
                // catIndex is parsed the same way as the other booleans. A successful parse both
                // stores the value and makes serializeAttributes write it back out.
                IndexSettingTypeImpl.this._CatIndex = ((boolean) DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_CatIndex = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText19(String value)
            throws SAXException
        {
            try {
                IndexSettingTypeImpl.this._BigramSynonymExtractor = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText20(String value)
            throws SAXException
        {
            try {
                // Sets useHanjaMap and its flag, which removes the missing-object error reported
                // by all three serializer passes.
                IndexSettingTypeImpl.this._UseHanjaMap = ((boolean) DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                IndexSettingTypeImpl.this.has_UseHanjaMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles an end tag. It first drains remaining attributes in the same order as
         * enterElement, then closes children or passes control back to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText19($value);
                            state = 3 ;
                            continue;
                        }
                        state = 3 ;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText18($value);
                            state = 6 ;
                            continue;
                        }
                        state = 6 ;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText7($value);
                            state = 9 ;
                            continue;
                        }
                        state = 9 ;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 12 ;
                            continue;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 15 ;
                            continue;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText16($value);
                            state = 18 ;
                            continue;
                        }
                        state = 18 ;
                        continue;
                    case  18 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText17($value);
                            state = 21 ;
                            continue;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText15($value);
                            state = 24 ;
                            continue;
                        }
                        state = 24 ;
                        continue;
                    case  24 :
                        attIdx = context.getAttribute("", "nPhraseCount");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText12($value);
                            state = 27 ;
                            continue;
                        }
                        state = 27 ;
                        continue;
                    case  27 :
                        attIdx = context.getAttribute("", "nPhraseFixed");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText8($value);
                            state = 30 ;
                            continue;
                        }
                        state = 30 ;
                        continue;
                    case  30 :
                        attIdx = context.getAttribute("", "searchExtractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText14($value);
                            state = 33 ;
                            continue;
                        }
                        state = 33 ;
                        continue;
                    case  33 :
                        attIdx = context.getAttribute("", "searchExtractorDelim");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText10($value);
                            state = 36 ;
                            continue;
                        }
                        state = 36 ;
                        continue;
                    case  36 :
                        attIdx = context.getAttribute("", "searchExtractorOption");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText11($value);
                            state = 39 ;
                            continue;
                        }
                        state = 39 ;
                        continue;
                    case  39 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 42 ;
                            continue;
                        }
                        state = 42 ;
                        continue;
                    case  42 :
                        attIdx = context.getAttribute("", "useBoostUp");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText6($value);
                            state = 45 ;
                            continue;
                        }
                        state = 45 ;
                        continue;
                    case  45 :
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 48 ;
                            continue;
                        }
                        break;
                    case  48 :
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText13($value);
                            state = 51 ;
                            continue;
                        }
                        state = 51 ;
                        continue;
                    case  51 :
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText20($value);
                            state = 54 ;
                            continue;
                        }
                        break;
                    case  54 :
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText9($value);
                            state = 57 ;
                            continue;
                        }
                        break;
                    case  57 :
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 60 ;
                            continue;
                        }
                        break;
                    // At an end tag, states 60, 63 and 66 simply advance. An element with no
                    // children goes 60 to 63 to 66 to 69 and then returns to the parent.
                    case  60 :
                        state = 63 ;
                        continue;
                    // Inside an indexField with pushed attributes, the id attribute is consumed
                    // and the end event is re-sent to the current handler.
                    case  61 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // State 62 closes an indexField whose attributes were pushed. Popping them
                    // restores the context's attribute stack before returning to state 63 for more
                    // children.
                    case  62 :
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 63 ;
                            return ;
                        }
                        break;
                    case  63 :
                        state = 66 ;
                        continue;
                    // If maxLength is absent when indexTypeInfo ends, an IndexTypeInfoTypeImpl
                    // child is still created so that the end event has a handler, and reading
                    // resumes at 65.
                    case  64 :
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        IndexSettingTypeImpl.this._IndexTypeInfo = (IndexTypeInfoTypeImpl) spawnChildFromLeaveElement(IndexTypeInfoTypeImpl.class, 65 , ___uri, ___local, ___qname);
                        return ;
                    // Closes an indexTypeInfo element with pushed attributes, pops them and moves
                    // on to the optional userExtractor at 66.
                    case  65 :
                        if (("indexTypeInfo" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 66 ;
                            return ;
                        }
                        break;
                    case  66 :
                        state = 69 ;
                        continue;
                    case  67 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closes a userExtractor element with pushed attributes, pops them and moves
                    // to the final state 69.
                    case  68 :
                        if (("userExtractor" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 69 ;
                            return ;
                        }
                        break;
                    // This object's own end tag arrives here. Control and the event go back to the
                    // parent handler.
                    case  69 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles explicit attribute-start events. Matching an attribute's name moves from its
         * first state to its second, N+1, where handleText expects the value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // A different attribute name means bigramSynonymExtractor is absent. Because
                    // it is optional, the loop retries the same name at state 3.
                    case  0 :
                        if (("bigramSynonymExtractor" == ___local)&&("" == ___uri)) {
                            state = 1 ;
                            return ;
                        }
                        state = 3 ;
                        continue;
                    case  3 :
                        if (("catIndex" == ___local)&&("" == ___uri)) {
                            state = 4 ;
                            return ;
                        }
                        state = 6 ;
                        continue;
                    case  6 :
                        if (("delim" == ___local)&&("" == ___uri)) {
                            state = 7 ;
                            return ;
                        }
                        state = 9 ;
                        continue;
                    // Description is required, so a different name here breaks to the base class
                    // instead of skipping ahead.
                    case  9 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 10 ;
                            return ;
                        }
                        break;
                    case  12 :
                        if (("extractor" == ___local)&&("" == ___uri)) {
                            state = 13 ;
                            return ;
                        }
                        break;
                    case  15 :
                        if (("extractorOption" == ___local)&&("" == ___uri)) {
                            state = 16 ;
                            return ;
                        }
                        state = 18 ;
                        continue;
                    case  18 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 19 ;
                            return ;
                        }
                        break;
                    case  21 :
                        if (("maxDFRate" == ___local)&&("" == ___uri)) {
                            // Example: at state 21, an attribute named maxDFRate moves to 22.
                            // handleText at 22 parses the value and moves to 23, and
                            // leaveAttribute at 23 moves to 24.
                            state = 22;
                            return ;
                        }
                        state = 24 ;
                        continue;
                    case  24 :
                        if (("nPhraseCount" == ___local)&&("" == ___uri)) {
                            state = 25 ;
                            return ;
                        }
                        state = 27 ;
                        continue;
                    case  27 :
                        if (("nPhraseFixed" == ___local)&&("" == ___uri)) {
                            state = 28 ;
                            return ;
                        }
                        state = 30 ;
                        continue;
                    case  30 :
                        if (("searchExtractor" == ___local)&&("" == ___uri)) {
                            state = 31 ;
                            return ;
                        }
                        state = 33 ;
                        continue;
                    case  33 :
                        if (("searchExtractorDelim" == ___local)&&("" == ___uri)) {
                            state = 34 ;
                            return ;
                        }
                        state = 36 ;
                        continue;
                    case  36 :
                        if (("searchExtractorOption" == ___local)&&("" == ___uri)) {
                            state = 37 ;
                            return ;
                        }
                        state = 39 ;
                        continue;
                    case  39 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 40 ;
                            return ;
                        }
                        state = 42 ;
                        continue;
                    case  42 :
                        if (("useBoostUp" == ___local)&&("" == ___uri)) {
                            state = 43 ;
                            return ;
                        }
                        state = 45 ;
                        continue;
                    case  45 :
                        if (("useEngMap" == ___local)&&("" == ___uri)) {
                            state = 46 ;
                            return ;
                        }
                        break;
                    case  48 :
                        if (("useExtractorSymbolMap" == ___local)&&("" == ___uri)) {
                            state = 49 ;
                            return ;
                        }
                        state = 51 ;
                        continue;
                    case  51 :
                        if (("useHanjaMap" == ___local)&&("" == ___uri)) {
                            state = 52 ;
                            return ;
                        }
                        break;
                    case  54 :
                        if (("useSpCharMap" == ___local)&&("" == ___uri)) {
                            state = 55 ;
                            return ;
                        }
                        break;
                    case  57 :
                        if (("weight" == ___local)&&("" == ___uri)) {
                            state = 58 ;
                            return ;
                        }
                        break;
                    case  60 :
                        state = 63 ;
                        continue;
                    // An id attribute inside a pushed indexField creates an IndexFieldTypeImpl
                    // child, adds it to the list and resumes at 62 when that child is done.
                    case  61 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            _getIndexField().add((IndexFieldTypeImpl) spawnChildFromEnterAttribute(IndexFieldTypeImpl.class, 62 , ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    case  63 :
                        state = 66 ;
                        continue;
                    // Whether or not the attribute is maxLength, an IndexTypeInfoTypeImpl child is
                    // created to take over, and reading resumes at 65.
                    case  64 :
                        if (("maxLength" == ___local)&&("" == ___uri)) {
                            IndexSettingTypeImpl.this._IndexTypeInfo = (IndexTypeInfoTypeImpl) spawnChildFromEnterAttribute(IndexTypeInfoTypeImpl.class, 65 , ___uri, ___local, ___qname);
                            return ;
                        }
                        IndexSettingTypeImpl.this._IndexTypeInfo = (IndexTypeInfoTypeImpl) spawnChildFromEnterAttribute(IndexTypeInfoTypeImpl.class, 65 , ___uri, ___local, ___qname);
                        return ;
                    case  66 :
                        state = 69 ;
                        continue;
                    // The indexClass attribute creates the UserExtractorTypeImpl child, and
                    // reading resumes at 68 where the closing tag is matched.
                    case  67 :
                        if (("indexClass" == ___local)&&("" == ___uri)) {
                            IndexSettingTypeImpl.this._UserExtractor = (UserExtractorTypeImpl) spawnChildFromEnterAttribute(UserExtractorTypeImpl.class, 68 , ___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  69 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attribute-end events. The odd states N+2 confirm the closing name and step to
         * the next attribute's first state, while the first states keep draining pending
         * attributes.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText19($value);
                            state = 3 ;
                            continue;
                        }
                        state = 3 ;
                        continue;
                    // State 2 is reached after the value was read in state 1. The matching end
                    // returns to the attribute sequence at 3; any other name goes to the base
                    // class.
                    case  2 :
                        if (("bigramSynonymExtractor" == ___local)&&("" == ___uri)) {
                            state = 3 ;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText18($value);
                            state = 6 ;
                            continue;
                        }
                        state = 6 ;
                        continue;
                    case  5 :
                        if (("catIndex" == ___local)&&("" == ___uri)) {
                            state = 6 ;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText7($value);
                            state = 9 ;
                            continue;
                        }
                        state = 9 ;
                        continue;
                    case  8 :
                        if (("delim" == ___local)&&("" == ___uri)) {
                            state = 9 ;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 12 ;
                            continue;
                        }
                        break;
                    case  11 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 12 ;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 15 ;
                            continue;
                        }
                        break;
                    case  14 :
                        if (("extractor" == ___local)&&("" == ___uri)) {
                            state = 15 ;
                            return ;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText16($value);
                            state = 18 ;
                            continue;
                        }
                        state = 18 ;
                        continue;
                    case  17 :
                        if (("extractorOption" == ___local)&&("" == ___uri)) {
                            state = 18 ;
                            return ;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText17($value);
                            state = 21 ;
                            continue;
                        }
                        break;
                    case  20 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 21 ;
                            return ;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText15($value);
                            state = 24 ;
                            continue;
                        }
                        state = 24 ;
                        continue;
                    case  23 :
                        if (("maxDFRate" == ___local)&&("" == ___uri)) {
                            state = 24 ;
                            return ;
                        }
                        break;
                    case  24 :
                        attIdx = context.getAttribute("", "nPhraseCount");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText12($value);
                            state = 27 ;
                            continue;
                        }
                        state = 27 ;
                        continue;
                    case  26 :
                        if (("nPhraseCount" == ___local)&&("" == ___uri)) {
                            state = 27 ;
                            return ;
                        }
                        break;
                    case  27 :
                        attIdx = context.getAttribute("", "nPhraseFixed");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText8($value);
                            state = 30 ;
                            continue;
                        }
                        state = 30 ;
                        continue;
                    case  29 :
                        if (("nPhraseFixed" == ___local)&&("" == ___uri)) {
                            state = 30 ;
                            return ;
                        }
                        break;
                    case  30 :
                        attIdx = context.getAttribute("", "searchExtractor");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText14($value);
                            state = 33 ;
                            continue;
                        }
                        state = 33 ;
                        continue;
                    case  32 :
                        if (("searchExtractor" == ___local)&&("" == ___uri)) {
                            state = 33 ;
                            return ;
                        }
                        break;
                    case  33 :
                        attIdx = context.getAttribute("", "searchExtractorDelim");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText10($value);
                            state = 36 ;
                            continue;
                        }
                        state = 36 ;
                        continue;
                    case  35 :
                        if (("searchExtractorDelim" == ___local)&&("" == ___uri)) {
                            state = 36 ;
                            return ;
                        }
                        break;
                    case  36 :
                        attIdx = context.getAttribute("", "searchExtractorOption");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText11($value);
                            state = 39 ;
                            continue;
                        }
                        state = 39 ;
                        continue;
                    case  38 :
                        if (("searchExtractorOption" == ___local)&&("" == ___uri)) {
                            state = 39 ;
                            return ;
                        }
                        break;
                    case  39 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 42 ;
                            continue;
                        }
                        state = 42 ;
                        continue;
                    case  41 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 42 ;
                            return ;
                        }
                        break;
                    case  42 :
                        attIdx = context.getAttribute("", "useBoostUp");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText6($value);
                            state = 45 ;
                            continue;
                        }
                        state = 45 ;
                        continue;
                    case  44 :
                        if (("useBoostUp" == ___local)&&("" == ___uri)) {
                            state = 45 ;
                            return ;
                        }
                        break;
                    case  45 :
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 48 ;
                            continue;
                        }
                        break;
                    case  47 :
                        if (("useEngMap" == ___local)&&("" == ___uri)) {
                            state = 48 ;
                            return ;
                        }
                        break;
                    case  48 :
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText13($value);
                            state = 51 ;
                            continue;
                        }
                        state = 51 ;
                        continue;
                    case  50 :
                        if (("useExtractorSymbolMap" == ___local)&&("" == ___uri)) {
                            state = 51 ;
                            return ;
                        }
                        break;
                    case  51 :
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText20($value);
                            state = 54 ;
                            continue;
                        }
                        break;
                    case  53 :
                        if (("useHanjaMap" == ___local)&&("" == ___uri)) {
                            state = 54 ;
                            return ;
                        }
                        break;
                    case  54 :
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText9($value);
                            state = 57 ;
                            continue;
                        }
                        break;
                    case  56 :
                        if (("useSpCharMap" == ___local)&&("" == ___uri)) {
                            state = 57 ;
                            return ;
                        }
                        break;
                    case  57 :
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 60 ;
                            continue;
                        }
                        break;
                    case  59 :
                        if (("weight" == ___local)&&("" == ___uri)) {
                            state = 60 ;
                            return ;
                        }
                        break;
                    // At an attribute end, the children entry states advance in the same way as
                    // for end tags, working through to 69 if nothing else matches.
                    case  60 :
                        state = 63 ;
                        continue;
                    case  61 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  63 :
                        state = 66 ;
                        continue;
                    case  64 :
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        IndexSettingTypeImpl.this._IndexTypeInfo = (IndexTypeInfoTypeImpl) spawnChildFromLeaveAttribute(IndexTypeInfoTypeImpl.class, 65 , ___uri, ___local, ___qname);
                        return ;
                    case  66 :
                        state = 69 ;
                        continue;
                    case  67 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // An attribute ending after the last optional child is handed back to the
                    // parent handler.
                    case  69 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles character data. In value states (N+1) the text becomes the attribute value; in
         * the other states it first drains pending attributes. A RuntimeException thrown anywhere
         * inside goes to the unexpected-text handler.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "bigramSynonymExtractor");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText19($value);
                                state = 3 ;
                                continue;
                            }
                            state = 3 ;
                            continue;
                        // State 1 is entered by enterAttribute for bigramSynonymExtractor. The
                        // text is stored and the state moves to 2 to wait for the attribute end.
                        case  1 :
                            eatText19(value);
                            state = 2 ;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText18($value);
                                state = 6 ;
                                continue;
                            }
                            state = 6 ;
                            continue;
                        case  4 :
                            eatText18(value);
                            state = 5 ;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText7($value);
                                state = 9 ;
                                continue;
                            }
                            state = 9 ;
                            continue;
                        case  7 :
                            eatText7(value);
                            state = 8 ;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText2($value);
                                state = 12 ;
                                continue;
                            }
                            // Here a missing required description ends the call quietly with the
                            // state left at 9, rather than passing the text to the base class as
                            // the element handlers do.
                            return ;
                        case  10 :
                            eatText2(value);
                            state = 11 ;
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "extractor");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText4($value);
                                state = 15 ;
                                continue;
                            }
                            return ;
                        case  13 :
                            eatText4(value);
                            state = 14 ;
                            return ;
                        case  15 :
                            attIdx = context.getAttribute("", "extractorOption");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText16($value);
                                state = 18 ;
                                continue;
                            }
                            state = 18 ;
                            continue;
                        case  16 :
                            eatText16(value);
                            state = 17 ;
                            return ;
                        case  18 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText17($value);
                                state = 21 ;
                                continue;
                            }
                            return ;
                        case  19 :
                            eatText17(value);
                            state = 20 ;
                            return ;
                        case  21 :
                            attIdx = context.getAttribute("", "maxDFRate");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText15($value);
                                state = 24 ;
                                continue;
                            }
                            state = 24 ;
                            continue;
                        case  22 :
                            eatText15(value);
                            state = 23 ;
                            return ;
                        case  24 :
                            attIdx = context.getAttribute("", "nPhraseCount");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText12($value);
                                state = 27 ;
                                continue;
                            }
                            state = 27 ;
                            continue;
                        case  25 :
                            eatText12(value);
                            state = 26 ;
                            return ;
                        case  27 :
                            attIdx = context.getAttribute("", "nPhraseFixed");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText8($value);
                                state = 30 ;
                                continue;
                            }
                            state = 30 ;
                            continue;
                        case  28 :
                            eatText8(value);
                            state = 29 ;
                            return ;
                        case  30 :
                            attIdx = context.getAttribute("", "searchExtractor");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText14($value);
                                state = 33 ;
                                continue;
                            }
                            state = 33 ;
                            continue;
                        case  31 :
                            eatText14(value);
                            state = 32 ;
                            return ;
                        case  33 :
                            attIdx = context.getAttribute("", "searchExtractorDelim");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText10($value);
                                state = 36 ;
                                continue;
                            }
                            state = 36 ;
                            continue;
                        case  34 :
                            eatText10(value);
                            state = 35 ;
                            return ;
                        case  36 :
                            attIdx = context.getAttribute("", "searchExtractorOption");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText11($value);
                                state = 39 ;
                                continue;
                            }
                            state = 39 ;
                            continue;
                        case  37 :
                            eatText11(value);
                            state = 38 ;
                            return ;
                        case  39 :
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText5($value);
                                state = 42 ;
                                continue;
                            }
                            state = 42 ;
                            continue;
                        case  40 :
                            eatText5(value);
                            state = 41 ;
                            return ;
                        case  42 :
                            attIdx = context.getAttribute("", "useBoostUp");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText6($value);
                                state = 45 ;
                                continue;
                            }
                            state = 45 ;
                            continue;
                        case  43 :
                            eatText6(value);
                            state = 44 ;
                            return ;
                        case  45 :
                            attIdx = context.getAttribute("", "useEngMap");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText3($value);
                                state = 48 ;
                                continue;
                            }
                            return ;
                        case  46 :
                            eatText3(value);
                            state = 47 ;
                            return ;
                        case  48 :
                            attIdx = context.getAttribute("", "useExtractorSymbolMap");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText13($value);
                                state = 51 ;
                                continue;
                            }
                            state = 51 ;
                            continue;
                        case  49 :
                            eatText13(value);
                            state = 50 ;
                            return ;
                        case  51 :
                            attIdx = context.getAttribute("", "useHanjaMap");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText20($value);
                                state = 54 ;
                                continue;
                            }
                            return ;
                        case  52 :
                            eatText20(value);
                            state = 53 ;
                            return ;
                        case  54 :
                            attIdx = context.getAttribute("", "useSpCharMap");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText9($value);
                                state = 57 ;
                                continue;
                            }
                            return ;
                        case  55 :
                            eatText9(value);
                            state = 56 ;
                            return ;
                        case  57 :
                            attIdx = context.getAttribute("", "weight");
                            if (attIdx >= 0) {
                                String $value = context.eatAttribute(attIdx);
                                eatText1($value);
                                state = 60 ;
                                continue;
                            }
                            return ;
                        case  58 :
                            // Example: state 58 receives weight text "7", stores 7 with has_Weight
                            // set, and moves to 59 to wait for leaveAttribute.
                            eatText1(value);
                            state = 59 ;
                            return ;
                        // Text after all attributes skips through 60, 63 and 66 to 69, where it is
                        // handed to the parent.
                        case  60 :
                            state = 63 ;
                            continue;
                        // With id pending on an indexField, the attribute is consumed and the text
                        // is forwarded to the current handler. Without it, the text is dropped.
                        case  61 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  63 :
                            state = 66 ;
                            continue;
                        case  64 :
                            attIdx = context.getAttribute("", "maxLength");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Text inside an indexTypeInfo with no maxLength creates the
                            // IndexTypeInfoTypeImpl child from that text, resuming at 65.
                            IndexSettingTypeImpl.this._IndexTypeInfo = (IndexTypeInfoTypeImpl) spawnChildFromText(IndexTypeInfoTypeImpl.class, 65 , value);
                            return ;
                        case  66 :
                            state = 69 ;
                            continue;
                        case  67 :
                            attIdx = context.getAttribute("", "indexClass");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        // Text after this element's content is complete goes back to the parent.
                        case  69 :
                            revertToParentFromText(value);
                            return ;
                        // Text in any other state, such as the closing states N+2, is ignored
                        // instead of being passed to the base class.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text, for example from a child handler, are
                // passed to the runtime together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
