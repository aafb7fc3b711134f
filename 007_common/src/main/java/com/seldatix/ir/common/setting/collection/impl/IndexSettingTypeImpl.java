/*
 * Holds one index setting: a list of index-field children, at most one user-extractor child, and a
 * set of scalar attributes, several paired with has_ flags that record whether a value was ever
 * assigned. The inner Unmarshaller turns SAX-style events into field values with a state machine.
 * It walks the attributes in a fixed order (states 0 to 38), then the child elements (states 39
 * and 42), and hands control back to the parent at state 43. The three serialize methods write the
 * object back. serializeBody shows the order each child goes through: namespace declarations, then
 * attributes, then body, then endElement. The Class objects that the lookups need are resolved by
 * name on first use and cached in static fields shared by every instance.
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

public class IndexSettingTypeImpl implements IndexSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Index-field children in document order. It stays null until _getIndexField first runs, and
     * every serializer treats null as an empty list. The unmarshaller adds IndexFieldImpl entries
     * for element-form children and IndexFieldTypeImpl entries for attribute-form children, so the
     * list can mix both.
     */
    protected ListImpl _IndexField;
    protected String _Description;
    /**
     * True once setUseHanjaMap or eatText8 has stored a value. While false, each serialize method
     * reports UseHanjaMap as missing.
     */
    protected boolean has_UseHanjaMap;
    protected boolean _UseHanjaMap;
    /**
     * Presence flag for _CatIndex. While false, isCatIndex returns the default and
     * serializeAttributes omits the catIndex attribute.
     */
    protected boolean has_CatIndex;
    protected boolean _CatIndex;
    protected String _ExtractorOption;
    /**
     * Presence flag for _MaxDFRate. While false, getMaxDFRate returns the default 1.0 and
     * serializeAttributes omits maxDFRate.
     */
    protected boolean has_MaxDFRate;
    protected float _MaxDFRate;
    protected String _Delim;
    /**
     * Presence flag for _UseExtractorSymbolMap, with the same default-and-omit behaviour as
     * has_CatIndex.
     */
    protected boolean has_UseExtractorSymbolMap;
    protected boolean _UseExtractorSymbolMap;
    protected String _Extractor;
    protected String _BigramSynonymExtractor;
    /**
     * Set by setWeight and by a successful eatText3. While false, each serialize method reports
     * Weight as missing, yet serializeAttributes still writes the field's current value.
     */
    protected boolean has_Weight;
    protected int _Weight;
    /**
     * Holds either a UserExtractorImpl spawned from a userExtractor element or a
     * UserExtractorTypeImpl spawned from its indexClass attribute. Null means no userExtractor is
     * serialized.
     */
    protected UserExtractorType _UserExtractor;
    protected String _Id;
    protected boolean has_UseSpCharMap;
    protected boolean _UseSpCharMap;
    protected boolean has_UseEngMap;
    protected boolean _UseEngMap;
    /**
     * Assigned exactly once, in the static initializer, to the Class looked up by the JAXBVersion
     * name.
     */
    public final static Class version;
    /**
     * Grammar shared by all instances. It is built on the first createRawValidator call and reused
     * afterwards.
     */
    private static Grammar schemaFragment;

    // lazily resolved classes, looked up by name on first use
    static Class versionClass;
    /**
     * The remaining class caches are filled by the unmarshaller the first time it spawns each kind
     * of child, so later children skip Class.forName.
     */
    static Class indexFieldImplClass;
    static Class userExtractorImplClass;
    static Class userExtractorTypeImplClass;
    static Class indexFieldTypeImplClass;
    /**
     * Filled only by PRIMARY_INTERFACE_CLASS. getPrimaryInterface returns a class literal and does
     * not read it.
     */
    static Class primaryInterfaceClass;

    /**
     * Returns the IndexSettingType Class, looking it up by name on the first call and caching it
     * in primaryInterfaceClass. No lock guards the check-then-set, so concurrent first calls may
     * each perform the lookup before one of them stores the result.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {

            try {

                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.collection.IndexSettingType");

            } catch (ClassNotFoundException e) {

                // The checked ClassNotFoundException is rethrown as NoClassDefFoundError, keeping
                // the method free of a throws clause; the original message is carried over.
                throw new NoClassDefFoundError(e.getMessage());

            }

        }
        return primaryInterfaceClass;
    }

    static {
        // Resolves the version Class while the class initializes. Because versionClass has no
        // initializer, it is still null here on a normal first initialization, so the lookup
        // branch runs; the else branch only reuses an already cached value.
        Class b;

        if (versionClass == null) {

            try {

                b = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");

            } catch (ClassNotFoundException e) {

                throw new NoClassDefFoundError(e.getMessage());

            }

            versionClass = b;

        } else {

            b = versionClass;

        }

        // version is final, so this is the only place it can be assigned, and it must be assigned
        // on every path, which both branches do.
        version = b;

    }

    /**
     * Creates the backing list on first access, a ListImpl wrapping a new ArrayList. This lets the
     * unmarshaller and callers add to it without a null check. Every path that adds children goes
     * through here.
     */
    protected ListImpl _getIndexField() {

        if (_IndexField == null) {

            _IndexField = new ListImpl(new ArrayList());

        }

        return _IndexField;

    }

    /**
     * Returns the live list rather than a copy. Entries a caller adds or removes are exactly what
     * serializeBody, serializeAttributes and serializeURIs later walk. Calling this getter also
     * makes _IndexField non-null.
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
     * Returns the raw field with no default branch, so it reads false until a value is set;
     * has_UseHanjaMap is not consulted.
     */
    public boolean isUseHanjaMap() {

        return _UseHanjaMap;

    }

    /**
     * The setter sets the presence flag as well as the value. That flag is what silences the
     * missing-value report during serialization, even when the value set is false.
     */
    public void setUseHanjaMap(boolean value) {

        _UseHanjaMap = value;
        has_UseHanjaMap = true;

    }

    /**
     * When catIndex was never set, the value is parsed from the default text "false" after it
     * passes through installHook, so the call returns false. Once set, even to false, the stored
     * field is returned instead.
     */
    public boolean isCatIndex() {

        if (!has_CatIndex) {

            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));

        } else {

            return _CatIndex;

        }

    }

    /**
     * Marks catIndex as present, so serializeAttributes will write a catIndex attribute from now
     * on.
     */
    public void setCatIndex(boolean value) {

        _CatIndex = value;
        has_CatIndex = true;

    }

    public String getExtractorOption() {

        return _ExtractorOption;

    }

    public void setExtractorOption(String value) {

        _ExtractorOption = value;

    }

    /**
     * With no stored value, the default text "1.0" is parsed, so an untouched object reports 1.0
     * rather than the float field's initial 0.0.
     */
    public float getMaxDFRate() {

        if (!has_MaxDFRate) {

            return DatatypeConverter.parseFloat(DatatypeConverterImpl.installHook("1.0"));

        } else {

            return _MaxDFRate;

        }

    }

    /**
     * Accepts any float, including negatives or NaN, with no range check, and marks the value
     * present so it is written as maxDFRate.
     */
    public void setMaxDFRate(float value) {

        _MaxDFRate = value;
        has_MaxDFRate = true;

    }

    public String getDelim() {

        return _Delim;

    }

    public void setDelim(String value) {

        _Delim = value;

    }

    /**
     * Same default scheme as isCatIndex: false until a value has been stored, then the stored
     * value.
     */
    public boolean isUseExtractorSymbolMap() {

        if (!has_UseExtractorSymbolMap) {

            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));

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

    public String getBigramSynonymExtractor() {

        return _BigramSynonymExtractor;

    }

    public void setBigramSynonymExtractor(String value) {

        _BigramSynonymExtractor = value;

    }

    /**
     * Returns the raw int with no default branch, so an unset weight reads 0; has_Weight only
     * affects serialization error reports.
     */
    public int getWeight() {

        return _Weight;

    }

    /**
     * Records the value and its presence. Without the flag, every serialize call would report
     * Weight as missing, even though the int is still written.
     */
    public void setWeight(int value) {

        _Weight = value;
        has_Weight = true;

    }

    public UserExtractorType getUserExtractor() {

        return _UserExtractor;

    }

    public void setUserExtractor(UserExtractorType value) {

        _UserExtractor = value;

    }

    public String getId() {

        return _Id;

    }

    public void setId(String value) {

        _Id = value;

    }

    /**
     * Raw field, false until set; has_UseSpCharMap is only checked by the serializers.
     */
    public boolean isUseSpCharMap() {

        return _UseSpCharMap;

    }

    public void setUseSpCharMap(boolean value) {

        _UseSpCharMap = value;
        has_UseSpCharMap = true;

    }

    /**
     * Raw field, false until set; has_UseEngMap is only checked by the serializers.
     */
    public boolean isUseEngMap() {

        return _UseEngMap;

    }

    public void setUseEngMap(boolean value) {

        _UseEngMap = value;
        has_UseEngMap = true;

    }

    /**
     * Each call builds a new Unmarshaller tied to this instance and the given context. The handler
     * writes straight into this object's fields, so parsing two documents with one instance mixes
     * their values.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {

        return new Unmarshaller(context);

    }

    /**
     * Writes the element content: first every index-field entry, then the optional user extractor.
     * Entries implementing Element write themselves whole through childAsBody. Other entries are
     * wrapped here in an indexField element, and the child supplies that element's namespace
     * declarations, attributes and body in three separate calls.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {

        // _index walks the list and idx_IndexField is the stop bound. The bound is taken once, so
        // the loop relies on the list not changing size while it runs.
        int _index = 0;
        int idx_IndexField;
        if (_IndexField == null) {

            idx_IndexField = 0;

        } else {

            idx_IndexField =_IndexField.size();

        }

        // These four presence checks are repeated at the start of serializeAttributes and
        // serializeURIs too, so one unset required value can be reported once per phase. The code
        // carries on after each report unless reportError throws.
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

        // _index only advances through a get(_index++) in each branch, so every entry is visited
        // exactly once and the loop stops when _index equals the captured size.
        while (_index!=idx_IndexField) {

            if (_IndexField.get(_index) instanceof Element) {

                context.childAsBody(((JAXBObject) _IndexField.get(_index++)), "IndexField");

            }  else {

                context.startElement("", "indexField");
                // idx_1 and idx_2 are copies of _index, so the URI and attribute passes read the
                // same entry without moving the cursor; only the final childAsBody advances it.
                // Example with [a implements Element, b does not]: a's body is written and _index
                // becomes 1. For b, both copies read index 1, b is wrapped and written, and _index
                // becomes 2, which equals the size.
                int idx_1 = _index;
                context.childAsURIs(((JAXBObject) _IndexField.get(idx_1++)), "IndexField");
                context.endNamespaceDecls();
                int idx_2 = _index;
                context.childAsAttributes(((JAXBObject) _IndexField.get(idx_2++)), "IndexField");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _IndexField.get(_index++)), "IndexField");
                context.endElement();

            }

        }

        // At most one user extractor is written, after all index fields, matching the order in
        // which the unmarshaller accepts them.
        if (_UserExtractor!= null) {

            if (_UserExtractor instanceof Element) {

                context.childAsBody(((JAXBObject) _UserExtractor), "UserExtractor");

            }  else {

                // Wraps a user extractor that does not implement Element, in the same URIs,
                // attributes, body order used for wrapped index fields.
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
     * Writes this element's attributes in a fixed order. The optional string attributes appear
     * only when non-null, and catIndex, maxDFRate and useExtractorSymbolMap only when their has_
     * flag is set. description, extractor, the id attribute, useEngMap, useHanjaMap, useSpCharMap
     * and weight are written unconditionally.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {

        int _index = 0;
        int idx_IndexField;
        if (_IndexField == null) {

            idx_IndexField = 0;

        } else {

            idx_IndexField =_IndexField.size();

        }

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

        // Each attribute follows the same pattern: startAttribute, text inside a try,
        // endAttribute. A conversion failure is handed to handlePrintConversionException, and
        // endAttribute still runs afterwards.
        if (_BigramSynonymExtractor!= null) {

            context.startAttribute("", "bigramSynonymExtractor");

            try {

                context.text(_BigramSynonymExtractor, "BigramSynonymExtractor");

            }
            catch (Exception e) {

                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

            }

            context.endAttribute();

        }

        // Only an explicitly set catIndex is written. A document without it reads back through
        // isCatIndex's default of false.
        if (has_CatIndex) {

            context.startAttribute("", "catIndex");

            try {

                context.text(DatatypeConverter.printBoolean(_CatIndex), "CatIndex");

            }
            catch (Exception e) {

                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

            }

            context.endAttribute();

        }

        if (_Delim!= null) {

            context.startAttribute("", "delim");

            try {

                context.text(_Delim, "Delim");

            }
            catch (Exception e) {

                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

            }

            context.endAttribute();

        }

        // description has no null check, so a null _Description is passed straight to
        // context.text; how that is handled depends on the serializer.
        context.startAttribute("", "description");

        try {

            context.text(_Description, "Description");

        }
        catch (Exception e) {

            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

        }

        context.endAttribute();
        context.startAttribute("", "extractor");

        try {

            context.text(_Extractor, "Extractor");

        }
        catch (Exception e) {

            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

        }

        context.endAttribute();

        if (_ExtractorOption!= null) {

            context.startAttribute("", "extractorOption");

            try {

                context.text(_ExtractorOption, "ExtractorOption");

            }
            catch (Exception e) {

                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

            }

            context.endAttribute();

        }

        // The id value is written under the same attribute name that the unmarshaller looks up in
        // state 18, so the two must be changed together.
        context.startAttribute("", "");

        try {

            context.text(_Id, "");

        }
        catch (Exception e) {

            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

        }

        context.endAttribute();

        // maxDFRate is written only when set. Otherwise a reader falls back to getMaxDFRate's
        // default of 1.0.
        if (has_MaxDFRate) {

            context.startAttribute("", "maxDFRate");

            try {

                context.text(DatatypeConverter.printFloat(_MaxDFRate), "MaxDFRate");

            }
            catch (Exception e) {

                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

            }

            context.endAttribute();

        }

        // Written even when has_UseEngMap is false, so an unset value goes out as false right
        // after the missing-value report.
        context.startAttribute("", "useEngMap");

        try {

            context.text(DatatypeConverter.printBoolean(_UseEngMap), "UseEngMap");

        }
        catch (Exception e) {

            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

        }

        context.endAttribute();

        // Optional like catIndex: written only after a set, so an unset flag round-trips as the
        // default false.
        if (has_UseExtractorSymbolMap) {

            context.startAttribute("", "useExtractorSymbolMap");

            try {

                context.text(DatatypeConverter.printBoolean(_UseExtractorSymbolMap), "UseExtractorSymbolMap");

            }
            catch (Exception e) {

                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

            }

            context.endAttribute();

        }

        context.startAttribute("", "useHanjaMap");

        try {

            context.text(DatatypeConverter.printBoolean(_UseHanjaMap), "UseHanjaMap");

        }
        catch (Exception e) {

            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

        }

        context.endAttribute();
        context.startAttribute("", "useSpCharMap");

        try {

            context.text(DatatypeConverter.printBoolean(_UseSpCharMap), "UseSpCharMap");

        }
        catch (Exception e) {

            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

        }

        context.endAttribute();
        // weight goes through printInt. An unset weight is written as 0 after being reported
        // missing.
        context.startAttribute("", "weight");

        try {

            context.text(DatatypeConverter.printInt(_Weight), "Weight");

        }
        catch (Exception e) {

            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);

        }

        context.endAttribute();
        // Only entries that implement Element get an attribute pass here. Other entries are
        // skipped because serializeBody writes their attributes inside their own indexField
        // wrapper.
        while (_index!=idx_IndexField) {

            if (_IndexField.get(_index) instanceof Element) {

                context.childAsAttributes(((JAXBObject) _IndexField.get(_index++)), "IndexField");

            } else {

                ++_index;

            }

        }

        // Same rule for the user extractor: only an Element-implementing value contributes here,
        // and the wrapped form gets its attributes in serializeBody.
        if (_UserExtractor!= null) {

            if (_UserExtractor instanceof Element) {

                context.childAsAttributes(((JAXBObject) _UserExtractor), "UserExtractor");

            }

        }

    }

    /**
     * Namespace-declaration pass. It repeats the presence checks and then lets each
     * Element-implementing child declare its URIs; wrapped children declare theirs inside
     * serializeBody.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {

        int _index = 0;
        int idx_IndexField;
        if (_IndexField == null) {

            idx_IndexField = 0;

        } else {

            idx_IndexField =_IndexField.size();

        }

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

        // Same walk as in serializeAttributes: Element entries get their URI pass, and the rest
        // are skipped by advancing _index directly.
        while (_index!=idx_IndexField) {

            if (_IndexField.get(_index) instanceof Element) {

                context.childAsURIs(((JAXBObject) _IndexField.get(_index++)), "IndexField");

            } else {

                ++_index;

            }

        }

        if (_UserExtractor!= null) {

            if (_UserExtractor instanceof Element) {

                context.childAsURIs(((JAXBObject) _UserExtractor), "UserExtractor");

            }

        }

    }

    /**
     * Uses the class literal rather than PRIMARY_INTERFACE_CLASS, so no lookup or cache is
     * involved.
     */
    public Class getPrimaryInterface() {

        return (com.seldatix.ir.common.setting.collection.IndexSettingType.class);

    }

    /**
     * Deserializes the schema grammar on the first call and caches it in the shared static field;
     * later calls reuse it. Each call still returns a new REDocumentDeclaration over that grammar.
     * No lock guards the null check.
     */
    public DocumentDeclaration createRawValidator() {

        if (schemaFragment == null) {

            schemaFragment = SchemaDeserializer.deserialize("");

        }

        return new REDocumentDeclaration(schemaFragment);

    }

    /**
     * Event handler that fills the enclosing object. Attribute n (n = 0, 3, ..., 36) has three
     * states: n waits for it, n+1 expects its text, and n+2 expects its end. The order is
     * bigramSynonymExtractor, catIndex, delim, description, extractor, extractorOption, id,
     * maxDFRate, useEngMap, useExtractorSymbolMap, useHanjaMap, useSpCharMap, weight. State 39
     * starts the children, 42 repeats them, 43 hands back to the parent, and 40/41 and 44/45
     * handle attribute-form children.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {

            super(context, "----------------------------------------------");

        }

        /**
         * Lets a caller resume parsing at a chosen state instead of the one the base constructor
         * sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {

            this(context);
            state = startState;

        }

        /**
         * Identifies the object this handler fills. That is the enclosing IndexSettingTypeImpl,
         * not the handler itself.
         */
        public Object owner() {

            return IndexSettingTypeImpl.this;

        }

        /**
         * A start tag can arrive while this element's attributes are still pending in the context.
         * Each pass of the loop therefore handles one state: it eats the attribute for that state,
         * if present, or skips it when optional, then loops. When no case makes progress, the
         * event goes to the base handler. Example: a first indexField start tag in state 0 walks
         * states 0, 3, ..., 36, eating each attribute present, reaches 39 and spawns the child.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {

            boolean recognized = false;
            int attIdx;
            do {

                recognized = false;
                switch (state) {

                    // bigramSynonymExtractor is optional: the state advances to 3 whether or not
                    // the attribute exists, and the loop continues.
                    case  0 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 3;
                            recognized = true;

                        } else {

                            state = 3;
                            recognized = true;

                        }
                        break;
                    // description is required. If it is absent, recognized stays false, the loop
                    // ends and the base handler gets the event. The same holds for every case
                    // whose else branch only breaks.
                    case  9 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText13(v);
                            state = 12;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    // The id value is fetched under the same name serializeAttributes writes.
                    // State 18 is required, so a missing id halts the chain here.
                    case  21 :
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 24;
                            recognized = true;

                        } else {

                            state = 24;
                            recognized = true;

                        }
                        break;
                    case  33 :
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 36;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 21;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 9;
                            recognized = true;

                        } else {

                            state = 9;
                            recognized = true;

                        }
                        break;
                    case  27 :
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 30;
                            recognized = true;

                        } else {

                            state = 30;
                            recognized = true;

                        }
                        break;
                    // All attributes and children are done, so this event belongs to the parent
                    // and is handed back with revertToParentFromEnterElement.
                    case  43 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    // Reached after case 39 or 42 pushed the attributes of an attribute-form
                    // indexField. Consuming the attribute leads to an IndexFieldTypeImpl child
                    // being spawned in enterAttribute's case 40, and the element event is then
                    // forwarded to whichever handler is current.
                    case  40 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {

                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;

                        } else {

                            break;

                        }
                    // The userExtractor counterpart of case 40. Consuming the indexClass attribute
                    // leads to a UserExtractorTypeImpl child in enterAttribute's case 44, and the
                    // event goes to the current handler.
                    case  44 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {

                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;

                        } else {

                            break;

                        }
                    case  24 :
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 27;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 6;
                            recognized = true;

                        } else {

                            state = 6;
                            recognized = true;

                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 18;
                            recognized = true;

                        } else {

                            state = 18;
                            recognized = true;

                        }
                        break;
                    case  36 :
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 39;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  30 :
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 33;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 15;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    // First child slot. An indexField start tag spawns an IndexFieldImpl and
                    // appends it to the list; the child returns control here in state 42. Any
                    // other element means there are no leading index fields, so the state moves to
                    // 42 and the loop retries the same event.
                    case  39 :
                        if (("indexField" == ___local) && ("" == ___uri)) {

                            // Uses the cached Class if an earlier child already resolved it;
                            // otherwise it looks the class up by name once and stores it for all
                            // later parses.
                            Class childType = indexFieldImplClass;
                            if (indexFieldImplClass == null) {

                                try {

                                    childType = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl");

                                } catch (ClassNotFoundException e) {

                                    throw new NoClassDefFoundError(e.getMessage());

                                }

                                indexFieldImplClass = childType;

                            }

                            _getIndexField().add(((IndexFieldImpl) spawnChildFromEnterElement(childType, 42, ___uri, ___local, ___qname, __atts)));
                            return;

                        } else {

                            if (("indexField" == ___local)&&("" == ___uri)) {

                                context.pushAttributes(__atts, false);
                                state = 40;
                                return;

                            } else {

                                state = 42;
                                recognized = true;

                            }

                        }
                        break;
                    // Repeating slot for further indexField children, plus the optional
                    // userExtractor. A userExtractor child returns in state 43 rather than 42.
                    // Once it has been read, a later indexField or second userExtractor is no
                    // longer accepted here and goes to the parent.
                    case  42 :
                        if (("indexField" == ___local) && ("" == ___uri)) {

                            Class childType = indexFieldImplClass;
                            if (indexFieldImplClass == null) {

                                try {

                                    childType = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl");

                                } catch (ClassNotFoundException e) {

                                    throw new NoClassDefFoundError(e.getMessage());

                                }

                                indexFieldImplClass = childType;

                            }

                            _getIndexField().add(((IndexFieldImpl) spawnChildFromEnterElement(childType, 42, ___uri, ___local, ___qname, __atts)));
                            return;

                        } else {

                            if (("indexField" == ___local)&&("" == ___uri)) {

                                context.pushAttributes(__atts, false);
                                state = 40;
                                return;

                            } else {

                                if (("userExtractor" == ___local) && ("" == ___uri)) {

                                    Class childType = userExtractorImplClass;
                                    if (userExtractorImplClass == null) {

                                        try {

                                            childType = Class.forName("com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl");

                                        } catch (ClassNotFoundException e) {

                                            throw new NoClassDefFoundError(e.getMessage());

                                        }

                                        userExtractorImplClass = childType;

                                    }

                                    // The spawned child takes over the events inside
                                    // userExtractor. Passing 43 means that when it finishes, this
                                    // handler resumes ready to hand the remaining events back.
                                    _UserExtractor = (UserExtractorImpl) spawnChildFromEnterElement(childType, 43, ___uri, ___local, ___qname, __atts);
                                    return;

                                } else {

                                    if (("userExtractor" == ___local) && ("" == ___uri)) {

                                        context.pushAttributes(__atts, false);
                                        state = 44;
                                        return;

                                    } else {

                                        // Any other element ends this element's content, and the
                                        // loop re-runs so that case 43 passes the event to the
                                        // parent.
                                        state = 43;
                                        recognized = true;

                                    }

                                }

                            }

                        }
                        break;

                }

            } while (recognized);
            // Reached only when the loop ended without a handled transition. This covers a missing
            // required attribute or an unexpected element.
            super.enterElement(___uri, ___local, ___qname, __atts);

        }

        /**
         * Whitespace is collapsed before parsing, so " true " parses as true. The presence flag is
         * set only after a successful parse. On failure, handleParseConversionException takes the
         * exception and has_UseEngMap keeps its old value.
         */
        private void eatText1(String value)
            throws SAXException
        {

            try {

                _UseEngMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseEngMap = true;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * useSpCharMap parsed the same way as eatText1: collapse, parse as boolean, flag only on
         * success.
         */
        private void eatText2(String value)
            throws SAXException
        {

            try {

                _UseSpCharMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseSpCharMap = true;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * Collapses whitespace and parses an int, so "  42 " gives 42. Text that is not a valid
         * int, including a number too large for int, goes to handleParseConversionException, and
         * has_Weight is not set by this call.
         */
        private void eatText3(String value)
            throws SAXException
        {

            try {

                _Weight = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_Weight = true;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * maxDFRate is parsed as a float after whitespace collapse. Success marks it present, so
         * serializeAttributes will write it back.
         */
        private void eatText4(String value)
            throws SAXException
        {

            try {

                _MaxDFRate = DatatypeConverter.parseFloat(WhiteSpaceProcessor.collapse(value));
                has_MaxDFRate = true;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * The delimiter is stored exactly as received, with no whitespace collapse, so a delimiter
         * made of spaces or tabs survives.
         */
        private void eatText5(String value)
            throws SAXException
        {

            try {

                _Delim = value;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * catIndex parsed like the other booleans. Setting has_CatIndex here is what makes a
         * round-trip write the attribute again.
         */
        private void eatText6(String value)
            throws SAXException
        {

            try {

                _CatIndex = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_CatIndex = true;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * Stored verbatim; leaving this attribute out keeps the field null, and
         * serializeAttributes then omits it too.
         */
        private void eatText7(String value)
            throws SAXException
        {

            try {

                _BigramSynonymExtractor = value;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * useHanjaMap parsed like the other booleans; a failed parse leaves has_UseHanjaMap unset,
         * so serialization reports it missing.
         */
        private void eatText8(String value)
            throws SAXException
        {

            try {

                _UseHanjaMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseHanjaMap = true;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * extractorOption is stored verbatim; absent stays null and is then not written.
         */
        private void eatText9(String value)
            throws SAXException
        {

            try {

                _ExtractorOption = value;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * extractor is stored verbatim, without whitespace collapse.
         */
        private void eatText10(String value)
            throws SAXException
        {

            try {

                _Extractor = value;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * Stores the id text verbatim; reached from state 18 or from text in state 19.
         */
        private void eatText11(String value)
            throws SAXException
        {

            try {

                _Id = value;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * useExtractorSymbolMap parsed like the other booleans; setting the flag overrides the
         * getter's default.
         */
        private void eatText12(String value)
            throws SAXException
        {

            try {

                _UseExtractorSymbolMap = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseExtractorSymbolMap = true;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * description is stored verbatim, keeping any surrounding whitespace.
         */
        private void eatText13(String value)
            throws SAXException
        {

            try {

                _Description = value;

            } catch (Exception e) {

                handleParseConversionException(e);

            }

        }

        /**
         * On the end tag, any still-pending attributes are eaten by the same chain as in
         * enterElement. States 39 and 42 then advance to 43 because no more children can follow,
         * and 43 hands back to the parent. Example: an element with only required attributes and
         * no children goes from 0 through 36, then 39, 42 and 43 within this one call.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {

            boolean recognized = false;
            int attIdx;
            do {

                recognized = false;
                switch (state) {

                    case  0 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 3;
                            recognized = true;

                        } else {

                            state = 3;
                            recognized = true;

                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText13(v);
                            state = 12;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 24;
                            recognized = true;

                        } else {

                            state = 24;
                            recognized = true;

                        }
                        break;
                    case  33 :
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 36;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 21;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 9;
                            recognized = true;

                        } else {

                            state = 9;
                            recognized = true;

                        }
                        break;
                    case  27 :
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 30;
                            recognized = true;

                        } else {

                            state = 30;
                            recognized = true;

                        }
                        break;
                    case  43 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  40 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {

                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;

                        } else {

                            break;

                        }
                    // End of an attribute-form indexField. The attribute set pushed in
                    // enterElement case 39 or 42 is popped, and parsing resumes at 42 to accept
                    // more children.
                    case  41 :
                        if (("indexField" == ___local) && ("" == ___uri)) {

                            context.popAttributes();
                            state = 42;
                            return;

                        } else {

                            break;

                        }
                    case  44 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {

                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;

                        } else {

                            break;

                        }
                    case  24 :
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 27;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 6;
                            recognized = true;

                        } else {

                            state = 6;
                            recognized = true;

                        }
                        break;
                    // End of an attribute-form userExtractor. Its pushed attributes are popped and
                    // the state becomes 43, so nothing but the parent's events remain.
                    case  45 :
                        if (("userExtractor" == ___local) && ("" == ___uri)) {

                            context.popAttributes();
                            state = 43;
                            return;

                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 18;
                            recognized = true;

                        } else {

                            state = 18;
                            recognized = true;

                        }
                        break;
                    case  36 :
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 39;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  30 :
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 33;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 15;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    // No child appeared before the end tag, so the list stays as it is and the
                    // state moves on.
                    case  39 :
                        state = 42;
                        recognized = true;
                        break;
                    case  42 :
                        state = 43;
                        recognized = true;
                        break;

                }

            } while (recognized);
            super.leaveElement(___uri, ___local, ___qname);

        }

        /**
         * Handles attribute events delivered one at a time. A matching name in a waiting state
         * moves to the text state and returns. A non-matching name skips an optional slot and
         * loops, but stops at a required slot so the base handler sees it.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {

            boolean recognized = false;
            do {

                recognized = false;
                switch (state) {

                    // Any other attribute here means bigramSynonymExtractor is absent, so move to
                    // catIndex and retry the same event.
                    case  0 :
                        if (("bigramSynonymExtractor" == ___local) && ("" == ___uri)) {

                            state = 1;
                            return;

                        } else {

                            state = 3;
                            recognized = true;

                        }
                        break;
                    case  9 :
                        if (("description" == ___local) && ("" == ___uri)) {

                            state = 10;
                            return;

                        } else {

                            break;

                        }
                    case  21 :
                        if (("maxDFRate" == ___local) && ("" == ___uri)) {

                            state = 22;
                            return;

                        } else {

                            state = 24;
                            recognized = true;

                        }
                        break;
                    case  33 :
                        if (("useSpCharMap" == ___local) && ("" == ___uri)) {

                            state = 34;
                            return;

                        } else {

                            break;

                        }
                    case  18 :
                        if (("" == ___local) && ("" == ___uri)) {

                            state = 19;
                            return;

                        } else {

                            break;

                        }
                    case  6 :
                        if (("delim" == ___local) && ("" == ___uri)) {

                            state = 7;
                            return;

                        } else {

                            state = 9;
                            recognized = true;

                        }
                        break;
                    case  27 :
                        if (("useExtractorSymbolMap" == ___local) && ("" == ___uri)) {

                            state = 28;
                            return;

                        } else {

                            state = 30;
                            recognized = true;

                        }
                        break;
                    case  43 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    // The single attribute of an attribute-form indexField spawns an
                    // IndexFieldTypeImpl child and adds it to the list. The child returns in state
                    // 41, where leaveElement pops the pushed attributes.
                    case  40 :
                        if (("" == ___local) && ("" == ___uri)) {

                            Class childType = indexFieldTypeImplClass;
                            if (indexFieldTypeImplClass == null) {

                                try {

                                    childType = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl");

                                } catch (ClassNotFoundException e) {

                                    throw new NoClassDefFoundError(e.getMessage());

                                }

                                indexFieldTypeImplClass = childType;

                            }

                            _getIndexField().add(((IndexFieldTypeImpl) spawnChildFromEnterAttribute(childType, 41, ___uri, ___local, ___qname)));
                            return;

                        }
                        break;
                    // An indexClass attribute produces a UserExtractorTypeImpl child stored as the
                    // user extractor. It returns in state 45, which waits for the userExtractor
                    // end tag.
                    case  44 :
                        if (("indexClass" == ___local) && ("" == ___uri)) {

                            Class childType = userExtractorTypeImplClass;
                            if (userExtractorTypeImplClass == null) {

                                try {

                                    childType = Class.forName("com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl");

                                } catch (ClassNotFoundException e) {

                                    throw new NoClassDefFoundError(e.getMessage());

                                }

                                userExtractorTypeImplClass = childType;

                            }

                            _UserExtractor = (UserExtractorTypeImpl) spawnChildFromEnterAttribute(childType, 45, ___uri, ___local, ___qname);
                            return;

                        }
                        break;
                    case  12 :
                        if (("extractor" == ___local) && ("" == ___uri)) {

                            state = 13;
                            return;

                        } else {

                            break;

                        }
                    // An attribute event at the child slots means no children are coming, so the
                    // state moves toward 43 and the parent.
                    case  39 :
                        state = 42;
                        recognized = true;
                        break;
                    case  42 :
                        state = 43;
                        recognized = true;
                        break;
                    case  24 :
                        if (("useEngMap" == ___local) && ("" == ___uri)) {

                            state = 25;
                            return;

                        } else {

                            break;

                        }
                    case  30 :
                        if (("useHanjaMap" == ___local) && ("" == ___uri)) {

                            state = 31;
                            return;

                        } else {

                            break;

                        }
                    case  3 :
                        if (("catIndex" == ___local) && ("" == ___uri)) {

                            state = 4;
                            return;

                        } else {

                            state = 6;
                            recognized = true;

                        }
                        break;
                    case  15 :
                        if (("extractorOption" == ___local) && ("" == ___uri)) {

                            state = 16;
                            return;

                        } else {

                            state = 18;
                            recognized = true;

                        }
                        break;
                    case  36 :
                        if (("weight" == ___local) && ("" == ___uri)) {

                            state = 37;
                            return;

                        } else {

                            break;

                        }

                }

            } while (recognized);
            super.enterAttribute(___uri, ___local, ___qname);

        }

        /**
         * States 2, 5, ..., 38 are the end of an attribute whose text was eaten in handleText. A
         * matching end moves to the next attribute group. The other cases repeat enterElement's
         * chain for attributes still pending in the context.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {

            boolean recognized = false;
            int attIdx;
            do {

                recognized = false;
                switch (state) {

                    case  0 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 3;
                            recognized = true;

                        } else {

                            state = 3;
                            recognized = true;

                        }
                        break;
                    // Closing bigramSynonymExtractor; the next attribute group starts at 3.
                    case  2 :
                        if (("bigramSynonymExtractor" == ___local) && ("" == ___uri)) {

                            state = 3;
                            return;

                        }
                        break;
                    case  5 :
                        if (("catIndex" == ___local) && ("" == ___uri)) {

                            state = 6;
                            return;

                        }
                        break;
                    case  8 :
                        if (("delim" == ___local) && ("" == ___uri)) {

                            state = 9;
                            return;

                        }
                        break;
                    case  11 :
                        if (("description" == ___local) && ("" == ___uri)) {

                            state = 12;
                            return;

                        }
                        break;
                    case  14 :
                        if (("extractor" == ___local) && ("" == ___uri)) {

                            state = 15;
                            return;

                        }
                        break;
                    case  17 :
                        if (("extractorOption" == ___local) && ("" == ___uri)) {

                            state = 18;
                            return;

                        }
                        break;
                    case  20 :
                        if (("" == ___local) && ("" == ___uri)) {

                            state = 21;
                            return;

                        }
                        break;
                    case  23 :
                        if (("maxDFRate" == ___local) && ("" == ___uri)) {

                            state = 24;
                            return;

                        }
                        break;
                    case  26 :
                        if (("useEngMap" == ___local) && ("" == ___uri)) {

                            state = 27;
                            return;

                        }
                        break;
                    case  29 :
                        if (("useExtractorSymbolMap" == ___local) && ("" == ___uri)) {

                            state = 30;
                            return;

                        }
                        break;
                    case  32 :
                        if (("useHanjaMap" == ___local) && ("" == ___uri)) {

                            state = 33;
                            return;

                        }
                        break;
                    case  35 :
                        if (("useSpCharMap" == ___local) && ("" == ___uri)) {

                            state = 36;
                            return;

                        }
                        break;
                    // Closing weight, the last attribute, which opens the child slots at 39.
                    case  38 :
                        if (("weight" == ___local) && ("" == ___uri)) {

                            state = 39;
                            return;

                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText13(v);
                            state = 12;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "maxDFRate");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 24;
                            recognized = true;

                        } else {

                            state = 24;
                            recognized = true;

                        }
                        break;
                    case  33 :
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 36;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 21;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 9;
                            recognized = true;

                        } else {

                            state = 9;
                            recognized = true;

                        }
                        break;
                    case  27 :
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 30;
                            recognized = true;

                        } else {

                            state = 30;
                            recognized = true;

                        }
                        break;
                    case  43 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  40 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {

                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;

                        } else {

                            break;

                        }
                    case  44 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {

                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;

                        } else {

                            break;

                        }
                    case  24 :
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 27;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 6;
                            recognized = true;

                        } else {

                            state = 6;
                            recognized = true;

                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 18;
                            recognized = true;

                        } else {

                            state = 18;
                            recognized = true;

                        }
                        break;
                    case  36 :
                        attIdx = context.getAttribute("", "weight");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 39;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  30 :
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 33;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {

                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 15;
                            recognized = true;

                        } else {

                            break;

                        }
                        break;
                    case  39 :
                        state = 42;
                        recognized = true;
                        break;
                    case  42 :
                        state = 43;
                        recognized = true;
                        break;

                }

            } while (recognized);
            super.leaveAttribute(___uri, ___local, ___qname);

        }

        /**
         * Text in an n+1 state is the value of the attribute just entered. It goes to that
         * attribute's eatText and moves to n+2, where leaveAttribute expects the end. Other states
         * run the pending-attribute chain first. A RuntimeException from any of this is passed
         * with the text to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {

            boolean recognized = false;
            int attIdx;
            try {

                do {

                    recognized = false;
                    switch (state) {

                        case  6 :
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 9;
                                recognized = true;

                            } else {

                                state = 9;
                                recognized = true;

                            }
                            break;
                        case  39 :
                            state = 42;
                            recognized = true;
                            break;
                        case  30 :
                            attIdx = context.getAttribute("", "useHanjaMap");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                state = 33;
                                recognized = true;

                            } else {

                                break;

                            }
                            break;
                        case  33 :
                            attIdx = context.getAttribute("", "useSpCharMap");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 36;
                                recognized = true;

                            } else {

                                break;

                            }
                            break;
                        // Text for the id attribute; stored by eatText11, then state 20 waits for
                        // the attribute's end.
                        case  19 :
                            eatText11(value);
                            state = 20;
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 6;
                                recognized = true;

                            } else {

                                state = 6;
                                recognized = true;

                            }
                            break;
                        case  31 :
                            eatText8(value);
                            state = 32;
                            return;
                        case  12 :
                            attIdx = context.getAttribute("", "extractor");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText10(v);
                                state = 15;
                                recognized = true;

                            } else {

                                break;

                            }
                            break;
                        case  15 :
                            attIdx = context.getAttribute("", "extractorOption");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                state = 18;
                                recognized = true;

                            } else {

                                state = 18;
                                recognized = true;

                            }
                            break;
                        case  7 :
                            eatText5(value);
                            state = 8;
                            return;
                        // Text inside an attribute-form userExtractor. Once indexClass is
                        // consumed, the text goes to the current handler.
                        case  44 :
                            attIdx = context.getAttribute("", "indexClass");
                            if (attIdx >= 0) {

                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;

                            } else {

                                break;

                            }
                        case  43 :
                            revertToParentFromText(value);
                            return;
                        case  1 :
                            eatText7(value);
                            state = 2;
                            return;
                        case  9 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText13(v);
                                state = 12;
                                recognized = true;

                            } else {

                                break;

                            }
                            break;
                        case  10 :
                            eatText13(value);
                            state = 11;
                            return;
                        case  42 :
                            state = 43;
                            recognized = true;
                            break;
                        case  21 :
                            attIdx = context.getAttribute("", "maxDFRate");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 24;
                                recognized = true;

                            } else {

                                state = 24;
                                recognized = true;

                            }
                            break;
                        case  4 :
                            eatText6(value);
                            state = 5;
                            return;
                        // Text inside an attribute-form indexField is forwarded the same way, once
                        // its attribute has been consumed.
                        case  40 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {

                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;

                            } else {

                                break;

                            }
                        case  27 :
                            attIdx = context.getAttribute("", "useExtractorSymbolMap");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText12(v);
                                state = 30;
                                recognized = true;

                            } else {

                                state = 30;
                                recognized = true;

                            }
                            break;
                        case  28 :
                            eatText12(value);
                            state = 29;
                            return;
                        case  16 :
                            eatText9(value);
                            state = 17;
                            return;
                        case  18 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText11(v);
                                state = 21;
                                recognized = true;

                            } else {

                                break;

                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "bigramSynonymExtractor");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 3;
                                recognized = true;

                            } else {

                                state = 3;
                                recognized = true;

                            }
                            break;
                        case  13 :
                            eatText10(value);
                            state = 14;
                            return;
                        case  22 :
                            eatText4(value);
                            state = 23;
                            return;
                        case  36 :
                            attIdx = context.getAttribute("", "weight");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 39;
                                recognized = true;

                            } else {

                                break;

                            }
                            break;
                        case  34 :
                            eatText2(value);
                            state = 35;
                            return;
                        case  37 :
                            eatText3(value);
                            state = 38;
                            return;
                        case  24 :
                            attIdx = context.getAttribute("", "useEngMap");
                            if (attIdx >= 0) {

                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 27;
                                recognized = true;

                            } else {

                                break;

                            }
                            break;
                        case  25 :
                            eatText1(value);
                            state = 26;
                            return;

                    }

                } while (recognized);

            } catch (RuntimeException e) {

                // A RuntimeException inside a conversion or transition is passed here together
                // with the text being handled.
                handleUnexpectedTextException(value, e);

            }

        }

    }

}
