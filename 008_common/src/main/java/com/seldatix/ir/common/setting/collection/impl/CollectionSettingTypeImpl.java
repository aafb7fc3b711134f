/*
 * Binds one collection-setting XML element to a Java object and writes it back out. Attribute
 * values live in typed fields. Optional flags and the bulk factor carry has_ markers so an unset
 * value falls back to its schema default. Repeated child settings live in lists created on first
 * use. serializeURIs, serializeAttributes and serializeBody write the object through an
 * XMLSerializer, visiting children in one fixed schema order. The inner Unmarshaller rebuilds the
 * object from parse events: its shared state number first walks the root attributes, then the
 * child elements in that same order, handing each child to a spawned handler that fills a field or
 * a list entry.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.CacheSettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinSettingType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collection.PipeIndexSettingType;
import com.seldatix.ir.common.setting.collection.RepositorySettingType;
import com.seldatix.ir.common.setting.collection.SchemaMappingSettingType;
import com.seldatix.ir.common.setting.collection.UnionSettingType;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.serializer.Util;
import javax.xml.bind.Element;
import org.xml.sax.SAXException;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.validator.SchemaDeserializer;
import org.xml.sax.Attributes;
import com.sun.xml.bind.WhiteSpaceProcessor;

/**
 * Implements the bound interface together with the runtime contracts for unmarshalling,
 * serializing and validating. Single-valued children are held in interface-typed fields. Repeated
 * children are held in ListImpl fields that stay null until something asks for them, so code that
 * reads those fields directly, as the serialize methods do, has to treat null as an empty list.
 */
public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The first child in schema order. serializeBody writes it with no null test, unlike the other
     * single-valued children, so it is treated as required on output.
     */
    protected RepositorySettingType _RepositorySetting;
    protected CacheSettingType _CacheSetting;
    /**
     * Set to true by setUseBackup or by parsing the useBackup attribute. While it is false,
     * isUseBackup returns the schema default and serializeAttributes leaves the attribute out, so
     * a round trip keeps the difference between an unset value and one set explicitly.
     */
    protected boolean has_UseBackup;
    protected boolean _UseBackup;
    /**
     * Presence marker for useFullGC. It works like has_UseBackup: false means the getter reports
     * the default true and no useFullGC attribute is written.
     */
    protected boolean has_UseFullGC;
    protected boolean _UseFullGC;
    /**
     * Receives CandidateSettingImpl children and also CandidateSettingTypeImpl objects built from
     * a pushed candidateSetting's attributes, content or end tag, so both kinds can sit side by
     * side in this list.
     */
    protected ListImpl _CandidateSetting;
    protected ListImpl _SortSetting;
    protected ListImpl _GroupSetting;
    protected ListImpl _DocumentInfoSetting;
    protected ListImpl _CategorySetting;
    protected MirrorSettingType _MirrorSetting;
    /**
     * Backs a required attribute, unlike the other has_ flags. isUseDBWatcher does not consult it
     * and returns the field's initial false when nothing was set. Each serialize pass reports the
     * value as missing while this flag is false.
     */
    protected boolean has_UseDBWatcher;
    protected boolean _UseDBWatcher;
    protected UnionSettingType _UnionSetting;
    /**
     * Kept as the raw attribute text. eatText5 stores it without collapsing whitespace or parsing
     * a number, so it reads back exactly as it appeared in the document.
     */
    protected String _BTreePageSize;
    protected ListImpl _FilterSetting;
    protected String _Description;
    /**
     * When false, isDeleteCollectionDocument answers false from the schema default and the
     * attribute is not written.
     */
    protected boolean has_DeleteCollectionDocument;
    protected boolean _DeleteCollectionDocument;
    protected KeywordFreqSettingType _KeywordFreqSetting;
    protected ListImpl _SchemaSetting;
    protected PipeIndexSettingType _PipeIndexSetting;
    /**
     * Presence marker for the union flag. While false, the getter reports false and
     * serializeAttributes skips the attribute.
     */
    protected boolean has_Union;
    protected boolean _Union;
    /**
     * Stored as raw attribute text by eatText6, with no path normalisation or whitespace handling.
     */
    protected String _BaseDirectory;
    /**
     * Raw attribute text, kept as a String like bTreePageSize, so any numeric meaning is left to
     * whoever reads it.
     */
    protected String _LargeFileChunksize;
    /**
     * Presence marker for join. While false, isJoin answers false and no join attribute is
     * emitted.
     */
    protected boolean has_Join;
    protected boolean _Join;
    protected String _Server;
    /**
     * Presence marker for useIndexingUserCnSub. An unset value reads as false and is left out of
     * the output.
     */
    protected boolean has_UseIndexingUserCnSub;
    protected boolean _UseIndexingUserCnSub;
    protected ListImpl _IndexSetting;
    /**
     * Presence marker for the bulk factor. While false, getIndexBulkFactor answers 1000 and
     * serializeAttributes leaves indexBulkFactor out.
     */
    protected boolean has_IndexBulkFactor;
    /**
     * Filled by setIndexBulkFactor or by eatText8, which collapses whitespace and parses an int.
     * The field keeps its initial 0 until then, which is why the getter must check the marker
     * rather than the value.
     */
    protected int _IndexBulkFactor;
    protected String _Id;
    protected ListImpl _KeywordInfoSetting;
    protected SchemaMappingSettingType _SchemaMappingSetting;
    protected JoinSettingType _JoinSetting;
    /**
     * Holds the JAXBVersion class. It is resolved by name once, in the static initializer below.
     */
    public final static Class version;
    /**
     * Grammar shared by every instance. createRawValidator fills it on first use and reuses it
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    // Lazily resolved class references shared by all parts of this class
    static Class class$0;
    /**
     * class$1 caches CandidateSettingImpl. class$2 caches SchemaSettingImpl, class$3
     * SchemaMappingSettingImpl, class$4 PipeIndexSettingTypeImpl and class$5 UnionSettingTypeImpl.
     * Each is filled by the first handler branch that needs it.
     */
    static Class class$1;
    static Class class$2;
    static Class class$3;
    static Class class$4;
    static Class class$5;
    /**
     * class$6 caches KeywordFreqSettingImpl, class$7 GroupSettingImpl, class$8 MirrorSettingImpl,
     * class$9 DocumentInfoSettingImpl and class$10 FilterSettingImpl. The Unmarshaller reads and
     * writes them through the outer class.
     */
    static Class class$6;
    static Class class$7;
    static Class class$8;
    static Class class$9;
    static Class class$10;
    /**
     * class$11 caches UnionSettingImpl, class$12 SortSettingImpl, class$13 IndexSettingImpl,
     * class$14 CandidateSettingTypeImpl and class$15 RepositorySettingImpl.
     */
    static Class class$11;
    static Class class$12;
    static Class class$13;
    static Class class$14;
    static Class class$15;
    /**
     * class$16 caches PipeIndexSettingImpl, class$17 JoinSettingImpl, class$18 CacheSettingImpl,
     * class$19 CategorySettingImpl and class$20 KeywordInfoSettingImpl.
     */
    static Class class$16;
    static Class class$17;
    static Class class$18;
    static Class class$19;
    static Class class$20;
    /**
     * class$21 caches JoinSettingTypeImpl and class$22 KeywordFreqSettingTypeImpl. Both are filled
     * from the join and keyword-frequency branches of the handler's event methods.
     */
    static Class class$21;
    static Class class$22;
    static Class class$23;
    static Class class$24;
    static Class class$25;
    static Class class$26;
    static Class class$27;
    static Class class$28;
    static Class class$29;
    static Class class$30;
    static Class class$31;
    static Class class$32;
    static Class class$33;
    static Class class$34;
    /**
     * class$35 holds the CollectionSettingType interface and is filled by PRIMARY_INTERFACE_CLASS.
     * class$0 holds JAXBVersion and is filled during class initialization.
     */
    static Class class$35;

    static {
        // Runs once, when the class is initialized. If JAXBVersion cannot be found, the
        // ClassNotFoundException is turned into a NoClassDefFoundError. Being an Error, it
        // propagates as is, and initializing this class fails.
        Class cls = class$0;
        if (null == cls) {
            try {
                cls = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            class$0 = cls;
        }
        version = cls;
    }

    /**
     * Resolves the bound interface by name and caches it in class$35, so only the first call pays
     * for Class.forName. getPrimaryInterface returns the same type through a class literal
     * instead.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class cls = class$35;
        if (null == cls) {
            try {
                cls = Class.forName("com.seldatix.ir.common.setting.collection.CollectionSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            class$35 = cls;
        }
        return cls;
    }

    public RepositorySettingType getRepositorySetting() {
        return _RepositorySetting;
    }

    /**
     * Stores the reference as given. serializeBody later casts it to JAXBObject, so a value that
     * does not also implement JAXBObject fails with a ClassCastException when the object is
     * written.
     */
    public void setRepositorySetting(RepositorySettingType value) {
        _RepositorySetting = value;
    }

    public CacheSettingType getCacheSetting() {
        return _CacheSetting;
    }

    public void setCacheSetting(CacheSettingType value) {
        _CacheSetting = value;
    }

    /**
     * Returns the stored value only after setUseBackup or the parser has set has_UseBackup.
     * Otherwise it parses the literal "true", using installHook to register the runtime converter
     * before DatatypeConverter parses. A fresh object therefore answers true, and after
     * setUseBackup(false) it answers false.
     */
    public boolean isUseBackup() {
        if (!has_UseBackup) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseBackup;
        }
    }

    /**
     * Stores the value and marks it present. From then on the getter no longer uses the default
     * and serializeAttributes writes useBackup.
     */
    public void setUseBackup(boolean value) {
        _UseBackup = value;
        has_UseBackup = true;
    }

    /**
     * Same default mechanism as isUseBackup. With has_UseFullGC false, the literal "true" is
     * parsed on each call, so an untouched object reports true.
     */
    public boolean isUseFullGC() {
        if (!has_UseFullGC) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseFullGC;
        }
    }

    /**
     * Marks useFullGC present, so serializeAttributes writes it even when the value equals the
     * default.
     */
    public void setUseFullGC(boolean value) {
        _UseFullGC = value;
        has_UseFullGC = true;
    }

    /**
     * Creates the backing list on the first call, as a ListImpl over a new ArrayList, and returns
     * that same instance afterwards. The public getter and the unmarshaller's add calls both go
     * through here, so entries added by either end up in one list.
     */
    protected ListImpl _getCandidateSetting() {
        if (_CandidateSetting == null) {
            _CandidateSetting = new ListImpl(new ArrayList());
        }
        return _CandidateSetting;
    }

    /**
     * Returns the live list, not a copy. Callers change this object's candidate entries by adding
     * to or removing from it, and serializeBody writes whatever the list holds at that moment.
     */
    public List getCandidateSetting() {
        return _getCandidateSetting();
    }

    /**
     * Same lazy creation as _getCandidateSetting. Until this runs, the field stays null, which
     * serialization reads as zero sort entries.
     */
    protected ListImpl _getSortSetting() {
        if (_SortSetting == null) {
            _SortSetting = new ListImpl(new ArrayList());
        }
        return _SortSetting;
    }

    public List getSortSetting() {
        return _getSortSetting();
    }

    /**
     * Lazily creates the group list. The unmarshaller's group branches and getGroupSetting share
     * the instance this returns.
     */
    protected ListImpl _getGroupSetting() {
        if (_GroupSetting == null) {
            _GroupSetting = new ListImpl(new ArrayList());
        }
        return _GroupSetting;
    }

    public List getGroupSetting() {
        return _getGroupSetting();
    }

    /**
     * Lazily creates the document-info list on the first call and returns the same list on later
     * calls.
     */
    protected ListImpl _getDocumentInfoSetting() {
        if (_DocumentInfoSetting == null) {
            _DocumentInfoSetting = new ListImpl(new ArrayList());
        }
        return _DocumentInfoSetting;
    }

    public List getDocumentInfoSetting() {
        return _getDocumentInfoSetting();
    }

    /**
     * Lazily creates the category list. Both CategorySettingImpl children and
     * CategorySettingTypeImpl objects from replayed categoryField attributes are added here.
     */
    protected ListImpl _getCategorySetting() {
        if (_CategorySetting == null) {
            _CategorySetting = new ListImpl(new ArrayList());
        }
        return _CategorySetting;
    }

    public List getCategorySetting() {
        return _getCategorySetting();
    }

    public MirrorSettingType getMirrorSetting() {
        return _MirrorSetting;
    }

    public void setMirrorSetting(MirrorSettingType value) {
        _MirrorSetting = value;
    }

    /**
     * Has no default branch. With has_UseDBWatcher false it returns the field's initial false,
     * while the serialize methods report the attribute as missing.
     */
    public boolean isUseDBWatcher() {
        return _UseDBWatcher;
    }

    /**
     * Marks the required attribute present. This stops the missing-object report that each
     * serialize pass otherwise raises.
     */
    public void setUseDBWatcher(boolean value) {
        _UseDBWatcher = value;
        has_UseDBWatcher = true;
    }

    public UnionSettingType getUnionSetting() {
        return _UnionSetting;
    }

    public void setUnionSetting(UnionSettingType value) {
        _UnionSetting = value;
    }

    public String getBTreePageSize() {
        return _BTreePageSize;
    }

    public void setBTreePageSize(String value) {
        _BTreePageSize = value;
    }

    /**
     * Lazily creates the filter list, which holds FilterSettingImpl children and
     * FilterSettingTypeImpl objects from replayed description attributes.
     */
    protected ListImpl _getFilterSetting() {
        if (_FilterSetting == null) {
            _FilterSetting = new ListImpl(new ArrayList());
        }
        return _FilterSetting;
    }

    public List getFilterSetting() {
        return _getFilterSetting();
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    /**
     * Falls back to the literal "false" when the flag was never set, so a fresh object answers
     * false and writes no deleteCollectionDocument attribute.
     */
    public boolean isDeleteCollectionDocument() {
        if (!has_DeleteCollectionDocument) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _DeleteCollectionDocument;
        }
    }

    /**
     * Marks deleteCollectionDocument present. Calling it with false still makes
     * serializeAttributes write deleteCollectionDocument="false".
     */
    public void setDeleteCollectionDocument(boolean value) {
        _DeleteCollectionDocument = value;
        has_DeleteCollectionDocument = true;
    }

    public KeywordFreqSettingType getKeywordFreqSetting() {
        return _KeywordFreqSetting;
    }

    public void setKeywordFreqSetting(KeywordFreqSettingType value) {
        _KeywordFreqSetting = value;
    }

    /**
     * Lazily creates the schema list. Entries keep document order, because each spawned child is
     * appended when its start tag is seen.
     */
    protected ListImpl _getSchemaSetting() {
        if (_SchemaSetting == null) {
            _SchemaSetting = new ListImpl(new ArrayList());
        }
        return _SchemaSetting;
    }

    public List getSchemaSetting() {
        return _getSchemaSetting();
    }

    public PipeIndexSettingType getPipeIndexSetting() {
        return _PipeIndexSetting;
    }

    public void setPipeIndexSetting(PipeIndexSettingType value) {
        _PipeIndexSetting = value;
    }

    /**
     * Answers false from the schema default until setUnion or the union attribute sets has_Union.
     */
    public boolean isUnion() {
        if (!has_Union) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _Union;
        }
    }

    /**
     * Records union as explicitly set, so serializeAttributes writes it.
     */
    public void setUnion(boolean value) {
        _Union = value;
        has_Union = true;
    }

    public String getBaseDirectory() {
        return _BaseDirectory;
    }

    public void setBaseDirectory(String value) {
        _BaseDirectory = value;
    }

    public String getLargeFileChunksize() {
        return _LargeFileChunksize;
    }

    public void setLargeFileChunksize(String value) {
        _LargeFileChunksize = value;
    }

    /**
     * Answers false while has_Join is unset. Once set, it returns the stored flag.
     */
    public boolean isJoin() {
        if (!has_Join) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _Join;
        }
    }

    /**
     * Marks join present, so the value is written out and the default branch of isJoin is
     * bypassed.
     */
    public void setJoin(boolean value) {
        _Join = value;
        has_Join = true;
    }

    public String getServer() {
        return _Server;
    }

    public void setServer(String value) {
        _Server = value;
    }

    /**
     * Answers false by default. The parsed or stored value is used only after
     * has_UseIndexingUserCnSub becomes true.
     */
    public boolean isUseIndexingUserCnSub() {
        if (!has_UseIndexingUserCnSub) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseIndexingUserCnSub;
        }
    }

    /**
     * Marks useIndexingUserCnSub present for both the getter and serializeAttributes.
     */
    public void setUseIndexingUserCnSub(boolean value) {
        _UseIndexingUserCnSub = value;
        has_UseIndexingUserCnSub = true;
    }

    /**
     * Lazily creates the index list. IndexSettingImpl children and IndexSettingTypeImpl objects
     * from replayed indexSetting attributes both land here.
     */
    protected ListImpl _getIndexSetting() {
        if (_IndexSetting == null) {
            _IndexSetting = new ListImpl(new ArrayList());
        }
        return _IndexSetting;
    }

    public List getIndexSetting() {
        return _getIndexSetting();
    }

    /**
     * While unset, parses the literal "1000" on each call, so a fresh object answers 1000. After
     * setIndexBulkFactor(50) it answers 50, and serializeAttributes writes indexBulkFactor="50".
     */
    public int getIndexBulkFactor() {
        if (!has_IndexBulkFactor) {
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("1000"));
        } else {
            return _IndexBulkFactor;
        }
    }

    /**
     * Stores the factor and marks it present. Any int is accepted, since no range check is made
     * here.
     */
    public void setIndexBulkFactor(int value) {
        _IndexBulkFactor = value;
        has_IndexBulkFactor = true;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Lazily creates the keyword-info list on the first call and returns the same list afterwards.
     */
    protected ListImpl _getKeywordInfoSetting() {
        if (_KeywordInfoSetting == null) {
            _KeywordInfoSetting = new ListImpl(new ArrayList());
        }
        return _KeywordInfoSetting;
    }

    public List getKeywordInfoSetting() {
        return _getKeywordInfoSetting();
    }

    public SchemaMappingSettingType getSchemaMappingSetting() {
        return _SchemaMappingSetting;
    }

    public void setSchemaMappingSetting(SchemaMappingSettingType value) {
        _SchemaMappingSetting = value;
    }

    public JoinSettingType getJoinSetting() {
        return _JoinSetting;
    }

    public void setJoinSetting(JoinSettingType value) {
        _JoinSetting = value;
    }

    /**
     * Creates a handler that starts in state 0 and whose owner is this object, so parsing fills
     * this instance in place rather than a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context) throws SAXException {
        // nextIdx is only assigned inside the wrapping branches below. The loops advance by their
        // own per-list counters.
        int nextIdx;
        // Each repeated child gets an index and a length read once, up front. A null list counts
        // as length 0, so its loop never runs and the list is not created just to be written.
        int candidateIdx = 0;
        int candidateLen = this._CandidateSetting == null ? 0 : this._CandidateSetting.size();
        int sortIdx = 0;
        int sortLen = this._SortSetting == null ? 0 : this._SortSetting.size();
        int groupIdx = 0;
        int groupLen = this._GroupSetting == null ? 0 : this._GroupSetting.size();
        int documentInfoIdx = 0;
        int documentInfoLen = this._DocumentInfoSetting == null ? 0 : this._DocumentInfoSetting.size();
        int categoryIdx = 0;
        int categoryLen = this._CategorySetting == null ? 0 : this._CategorySetting.size();
        // Reports the required useDBWatcher as missing through the serializer, then carries on
        // writing. serializeAttributes and serializeURIs repeat the same check, so an unset value
        // is reported once per pass.
        if (!this.has_UseDBWatcher) {
            context.reportError(Util.createMissingObjectError(this, "UseDBWatcher"));
        }
        int filterIdx = 0;
        int filterLen = this._FilterSetting == null ? 0 : this._FilterSetting.size();
        int schemaIdx = 0;
        int schemaLen = this._SchemaSetting == null ? 0 : this._SchemaSetting.size();
        int indexIdx = 0;
        int indexLen = this._IndexSetting == null ? 0 : this._IndexSetting.size();
        int keywordInfoIdx = 0;
        int keywordInfoLen = this._KeywordInfoSetting == null ? 0 : this._KeywordInfoSetting.size();
        // An Element child carries its own tag, so only childAsBody is called for it. Any other
        // value is wrapped here in a repositorySetting tag in the empty namespace. The wrapping
        // calls must keep the order start, URIs, endNamespaceDecls, attributes, endAttributes,
        // body, endElement.
        if (this._RepositorySetting instanceof Element) {
            context.childAsBody((JAXBObject) this._RepositorySetting, "RepositorySetting");
        } else {
            context.startElement("", "repositorySetting");
            context.childAsURIs((JAXBObject) this._RepositorySetting, "RepositorySetting");
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject) this._RepositorySetting, "RepositorySetting");
            context.endAttributes();
            context.childAsBody((JAXBObject) this._RepositorySetting, "RepositorySetting");
            context.endElement();
        }
        // The blocks below follow the schema order that the Unmarshaller walks forward through:
        // repositorySetting, schemaSetting, schemaMappingSetting, indexSetting, categorySetting,
        // keywordInfoSetting, documentInfoSetting, filterSetting, sortSetting, groupSetting,
        // mirrorSetting, cacheSetting, joinSetting, candidateSetting, keywordFreqSetting,
        // unionSetting, pipeIndexSetting. Moving a block writes elements that the reader would not
        // put back into the same fields.
        while (schemaIdx != schemaLen) {
            // An Element entry writes itself, tag included, through childAsBody alone. The index
            // then moves on by one.
            if (this._SchemaSetting.get(schemaIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._SchemaSetting.get(schemaIdx);
                int nextSchemaIdx = schemaIdx + 1;
                context.childAsBody(child, "SchemaSetting");
                schemaIdx = nextSchemaIdx;
            } else {
                // A non-Element entry is wrapped in a schemaSetting tag. The URI, attribute and
                // body calls all read the entry at the current index, and the index only moves
                // after endElement has closed the tag.
                context.startElement("", "schemaSetting");
                JAXBObject child = (JAXBObject) this._SchemaSetting.get(schemaIdx);
                nextIdx = schemaIdx + 1;
                context.childAsURIs(child, "SchemaSetting");
                context.endNamespaceDecls();
                int attrSchemaIdx = schemaIdx;
                context.childAsAttributes((JAXBObject) this._SchemaSetting.get(attrSchemaIdx), "SchemaSetting");
                context.endAttributes();
                int nextSchemaIdx = schemaIdx + 1;
                context.childAsBody((JAXBObject) this._SchemaSetting.get(schemaIdx), "SchemaSetting");
                context.endElement();
                schemaIdx = nextSchemaIdx;
            }
        }
        // Optional single children are skipped entirely when null, so no empty tag appears in the
        // output.
        if (this._SchemaMappingSetting != null) {
            if (this._SchemaMappingSetting instanceof Element) {
                context.childAsBody((JAXBObject) this._SchemaMappingSetting, "SchemaMappingSetting");
            } else {
                context.startElement("", "schemaMappingSetting");
                context.childAsURIs((JAXBObject) this._SchemaMappingSetting, "SchemaMappingSetting");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) this._SchemaMappingSetting, "SchemaMappingSetting");
                context.endAttributes();
                context.childAsBody((JAXBObject) this._SchemaMappingSetting, "SchemaMappingSetting");
                context.endElement();
            }
        }
        // Same two-way rule as the schemaSetting loop, using indexSetting as the wrapping tag.
        while (indexIdx != indexLen) {
            if (this._IndexSetting.get(indexIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._IndexSetting.get(indexIdx);
                int nextIndexIdx = indexIdx + 1;
                context.childAsBody(child, "IndexSetting");
                indexIdx = nextIndexIdx;
            } else {
                context.startElement("", "indexSetting");
                JAXBObject child = (JAXBObject) this._IndexSetting.get(indexIdx);
                nextIdx = indexIdx + 1;
                context.childAsURIs(child, "IndexSetting");
                context.endNamespaceDecls();
                int attrIndexIdx = indexIdx;
                context.childAsAttributes((JAXBObject) this._IndexSetting.get(attrIndexIdx), "IndexSetting");
                context.endAttributes();
                int nextIndexIdx = indexIdx + 1;
                context.childAsBody((JAXBObject) this._IndexSetting.get(indexIdx), "IndexSetting");
                context.endElement();
                indexIdx = nextIndexIdx;
            }
        }
        // Writes each category entry in list order. Element entries write themselves; others get a
        // categorySetting wrapper.
        while (categoryIdx != categoryLen) {
            if (this._CategorySetting.get(categoryIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._CategorySetting.get(categoryIdx);
                int nextCategoryIdx = categoryIdx + 1;
                context.childAsBody(child, "CategorySetting");
                categoryIdx = nextCategoryIdx;
            } else {
                context.startElement("", "categorySetting");
                JAXBObject child = (JAXBObject) this._CategorySetting.get(categoryIdx);
                nextIdx = categoryIdx + 1;
                context.childAsURIs(child, "CategorySetting");
                context.endNamespaceDecls();
                int attrCategoryIdx = categoryIdx;
                context.childAsAttributes((JAXBObject) this._CategorySetting.get(attrCategoryIdx), "CategorySetting");
                context.endAttributes();
                int nextCategoryIdx = categoryIdx + 1;
                context.childAsBody((JAXBObject) this._CategorySetting.get(categoryIdx), "CategorySetting");
                context.endElement();
                categoryIdx = nextCategoryIdx;
            }
        }
        // Keyword-info entries follow the categories, matching state 53 onward in the
        // Unmarshaller, where keywordInfoSetting is accepted after categorySetting.
        while (keywordInfoIdx != keywordInfoLen) {
            if (this._KeywordInfoSetting.get(keywordInfoIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._KeywordInfoSetting.get(keywordInfoIdx);
                int nextKeywordInfoIdx = keywordInfoIdx + 1;
                context.childAsBody(child, "KeywordInfoSetting");
                keywordInfoIdx = nextKeywordInfoIdx;
            } else {
                context.startElement("", "keywordInfoSetting");
                JAXBObject child = (JAXBObject) this._KeywordInfoSetting.get(keywordInfoIdx);
                nextIdx = keywordInfoIdx + 1;
                context.childAsURIs(child, "KeywordInfoSetting");
                context.endNamespaceDecls();
                int attrKeywordInfoIdx = keywordInfoIdx;
                context.childAsAttributes((JAXBObject) this._KeywordInfoSetting.get(attrKeywordInfoIdx), "KeywordInfoSetting");
                context.endAttributes();
                int nextKeywordInfoIdx = keywordInfoIdx + 1;
                context.childAsBody((JAXBObject) this._KeywordInfoSetting.get(keywordInfoIdx), "KeywordInfoSetting");
                context.endElement();
                keywordInfoIdx = nextKeywordInfoIdx;
            }
        }
        // Document-info entries are written next, each either self-tagged as an Element or wrapped
        // in documentInfoSetting.
        while (documentInfoIdx != documentInfoLen) {
            if (this._DocumentInfoSetting.get(documentInfoIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._DocumentInfoSetting.get(documentInfoIdx);
                int nextDocumentInfoIdx = documentInfoIdx + 1;
                context.childAsBody(child, "DocumentInfoSetting");
                documentInfoIdx = nextDocumentInfoIdx;
            } else {
                context.startElement("", "documentInfoSetting");
                JAXBObject child = (JAXBObject) this._DocumentInfoSetting.get(documentInfoIdx);
                nextIdx = documentInfoIdx + 1;
                context.childAsURIs(child, "DocumentInfoSetting");
                context.endNamespaceDecls();
                int attrDocumentInfoIdx = documentInfoIdx;
                context.childAsAttributes((JAXBObject) this._DocumentInfoSetting.get(attrDocumentInfoIdx), "DocumentInfoSetting");
                context.endAttributes();
                int nextDocumentInfoIdx = documentInfoIdx + 1;
                context.childAsBody((JAXBObject) this._DocumentInfoSetting.get(documentInfoIdx), "DocumentInfoSetting");
                context.endElement();
                documentInfoIdx = nextDocumentInfoIdx;
            }
        }
        // Filter entries are handled the same way. nextFilterIdx is taken before the attribute
        // pass here, but the index only changes after endElement, as in the other loops.
        while (filterIdx != filterLen) {
            if (this._FilterSetting.get(filterIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._FilterSetting.get(filterIdx);
                int nextFilterIdx = filterIdx + 1;
                context.childAsBody(child, "FilterSetting");
                filterIdx = nextFilterIdx;
            } else {
                context.startElement("", "filterSetting");
                JAXBObject child = (JAXBObject) this._FilterSetting.get(filterIdx);
                nextIdx = filterIdx + 1;
                context.childAsURIs(child, "FilterSetting");
                context.endNamespaceDecls();
                int attrFilterIdx = filterIdx;
                int nextFilterIdx = filterIdx + 1;
                context.childAsAttributes((JAXBObject) this._FilterSetting.get(attrFilterIdx), "FilterSetting");
                context.endAttributes();
                context.childAsBody((JAXBObject) this._FilterSetting.get(filterIdx), "FilterSetting");
                context.endElement();
                filterIdx = nextFilterIdx;
            }
        }
        // Example with two sort entries, the first an Element and the second not: the first is
        // written by childAsBody alone, the second is wrapped in a sortSetting tag, and the loop
        // stops when sortIdx reaches 2.
        while (sortIdx != sortLen) {
            if (this._SortSetting.get(sortIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._SortSetting.get(sortIdx);
                int nextSortIdx = sortIdx + 1;
                context.childAsBody(child, "SortSetting");
                sortIdx = nextSortIdx;
            } else {
                context.startElement("", "sortSetting");
                JAXBObject child = (JAXBObject) this._SortSetting.get(sortIdx);
                nextIdx = sortIdx + 1;
                context.childAsURIs(child, "SortSetting");
                context.endNamespaceDecls();
                int attrSortIdx = sortIdx;
                context.childAsAttributes((JAXBObject) this._SortSetting.get(attrSortIdx), "SortSetting");
                context.endAttributes();
                int nextSortIdx = sortIdx + 1;
                context.childAsBody((JAXBObject) this._SortSetting.get(sortIdx), "SortSetting");
                context.endElement();
                sortIdx = nextSortIdx;
            }
        }
        // Group entries come after sort entries, mirroring the Unmarshaller's move from state 63
        // to 64.
        while (groupIdx != groupLen) {
            if (this._GroupSetting.get(groupIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._GroupSetting.get(groupIdx);
                int nextGroupIdx = groupIdx + 1;
                context.childAsBody(child, "GroupSetting");
                groupIdx = nextGroupIdx;
            } else {
                context.startElement("", "groupSetting");
                JAXBObject child = (JAXBObject) this._GroupSetting.get(groupIdx);
                nextIdx = groupIdx + 1;
                context.childAsURIs(child, "GroupSetting");
                context.endNamespaceDecls();
                int attrGroupIdx = groupIdx;
                context.childAsAttributes((JAXBObject) this._GroupSetting.get(attrGroupIdx), "GroupSetting");
                context.endAttributes();
                int nextGroupIdx = groupIdx + 1;
                context.childAsBody((JAXBObject) this._GroupSetting.get(groupIdx), "GroupSetting");
                context.endElement();
                groupIdx = nextGroupIdx;
            }
        }
        // mirrorSetting is optional and written at most once. A null field produces nothing.
        if (this._MirrorSetting != null) {
            if (this._MirrorSetting instanceof Element) {
                context.childAsBody((JAXBObject) this._MirrorSetting, "MirrorSetting");
            } else {
                context.startElement("", "mirrorSetting");
                context.childAsURIs((JAXBObject) this._MirrorSetting, "MirrorSetting");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) this._MirrorSetting, "MirrorSetting");
                context.endAttributes();
                context.childAsBody((JAXBObject) this._MirrorSetting, "MirrorSetting");
                context.endElement();
            }
        }
        // cacheSetting is optional. The wrapping rule is the same as for the other single
        // children.
        if (this._CacheSetting != null) {
            if (this._CacheSetting instanceof Element) {
                context.childAsBody((JAXBObject) this._CacheSetting, "CacheSetting");
            } else {
                context.startElement("", "cacheSetting");
                context.childAsURIs((JAXBObject) this._CacheSetting, "CacheSetting");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) this._CacheSetting, "CacheSetting");
                context.endAttributes();
                context.childAsBody((JAXBObject) this._CacheSetting, "CacheSetting");
                context.endElement();
            }
        }
        // joinSetting is optional. An Element value writes its own tag; any other value is wrapped
        // in joinSetting.
        if (this._JoinSetting != null) {
            if (this._JoinSetting instanceof Element) {
                context.childAsBody((JAXBObject) this._JoinSetting, "JoinSetting");
            } else {
                context.startElement("", "joinSetting");
                context.childAsURIs((JAXBObject) this._JoinSetting, "JoinSetting");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) this._JoinSetting, "JoinSetting");
                context.endAttributes();
                context.childAsBody((JAXBObject) this._JoinSetting, "JoinSetting");
                context.endElement();
            }
        }
        // Candidate entries are written after joinSetting. Entries of either candidate class are
        // written alike, since both go through the JAXBObject cast.
        while (candidateIdx != candidateLen) {
            if (this._CandidateSetting.get(candidateIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._CandidateSetting.get(candidateIdx);
                int nextCandidateIdx = candidateIdx + 1;
                context.childAsBody(child, "CandidateSetting");
                candidateIdx = nextCandidateIdx;
            } else {
                context.startElement("", "candidateSetting");
                JAXBObject child = (JAXBObject) this._CandidateSetting.get(candidateIdx);
                nextIdx = candidateIdx + 1;
                context.childAsURIs(child, "CandidateSetting");
                context.endNamespaceDecls();
                int attrCandidateIdx = candidateIdx;
                context.childAsAttributes((JAXBObject) this._CandidateSetting.get(attrCandidateIdx), "CandidateSetting");
                context.endAttributes();
                int nextCandidateIdx = candidateIdx + 1;
                context.childAsBody((JAXBObject) this._CandidateSetting.get(candidateIdx), "CandidateSetting");
                context.endElement();
                candidateIdx = nextCandidateIdx;
            }
        }
        // keywordFreqSetting is optional and follows the candidates.
        if (this._KeywordFreqSetting != null) {
            if (this._KeywordFreqSetting instanceof Element) {
                context.childAsBody((JAXBObject) this._KeywordFreqSetting, "KeywordFreqSetting");
            } else {
                context.startElement("", "keywordFreqSetting");
                context.childAsURIs((JAXBObject) this._KeywordFreqSetting, "KeywordFreqSetting");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) this._KeywordFreqSetting, "KeywordFreqSetting");
                context.endAttributes();
                context.childAsBody((JAXBObject) this._KeywordFreqSetting, "KeywordFreqSetting");
                context.endElement();
            }
        }
        // unionSetting is optional and is written just before the final pipeIndexSetting.
        if (this._UnionSetting != null) {
            if (this._UnionSetting instanceof Element) {
                context.childAsBody((JAXBObject) this._UnionSetting, "UnionSetting");
            } else {
                context.startElement("", "unionSetting");
                context.childAsURIs((JAXBObject) this._UnionSetting, "UnionSetting");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) this._UnionSetting, "UnionSetting");
                context.endAttributes();
                context.childAsBody((JAXBObject) this._UnionSetting, "UnionSetting");
                context.endElement();
            }
        }
        // pipeIndexSetting is the last child. When it is null, nothing more is written.
        if (this._PipeIndexSetting != null) {
            if (this._PipeIndexSetting instanceof Element) {
                context.childAsBody((JAXBObject) this._PipeIndexSetting, "PipeIndexSetting");
                // The method ends here. Nothing follows, so the early return only skips the
                // wrapping steps that a non-Element value would need.
                return;
            }
            context.startElement("", "pipeIndexSetting");
            context.childAsURIs((JAXBObject) this._PipeIndexSetting, "PipeIndexSetting");
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject) this._PipeIndexSetting, "PipeIndexSetting");
            context.endAttributes();
            context.childAsBody((JAXBObject) this._PipeIndexSetting, "PipeIndexSetting");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Writes this element's own attributes in the order bTreePageSize, baseDirectory,
        // deleteCollectionDocument, description, id, indexBulkFactor, join, largeFileChunksize,
        // server, union, useBackup, useDBWatcher, useFullGC, useIndexingUserCnSub. That is the
        // order in which the Unmarshaller's states 0 to 39 read them. Element children then get
        // their attribute pass.
        int idx;

        // List lengths are read before anything is written. A null list counts as 0, so its loop
        // below does nothing.
        int _CandidateSetting_len = _CandidateSetting==null?0:_CandidateSetting.size();
        int _SortSetting_len = _SortSetting==null?0:_SortSetting.size();
        int _GroupSetting_len = _GroupSetting==null?0:_GroupSetting.size();
        int _DocumentInfoSetting_len = _DocumentInfoSetting==null?0:_DocumentInfoSetting.size();
        int _CategorySetting_len = _CategorySetting==null?0:_CategorySetting.size();
        // required attribute UseDBWatcher
        if( !has_UseDBWatcher ) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this,"UseDBWatcher"));
        }
        int _FilterSetting_len = _FilterSetting==null?0:_FilterSetting.size();
        int _SchemaSetting_len = _SchemaSetting==null?0:_SchemaSetting.size();
        int _IndexSetting_len = _IndexSetting==null?0:_IndexSetting.size();
        int _KeywordInfoSetting_len = _KeywordInfoSetting==null?0:_KeywordInfoSetting.size();
        // String-valued attributes are written with no presence or null test. An exception thrown
        // while writing the text is passed to handlePrintConversionException with this object, and
        // endAttribute still runs afterwards, so the attribute is always closed.
        context.startAttribute("","bTreePageSize");
        try {
            context.text( _BTreePageSize, "BTreePageSize");
        } catch( java.lang.Exception e ) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        context.startAttribute("","baseDirectory");
        try {
            context.text( _BaseDirectory, "BaseDirectory");
        } catch( java.lang.Exception e ) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        // Optional attributes appear only when their has_ flag is set. A value that was never set
        // stays out of the output and reads back as its default. printBoolean supplies the text
        // true or false.
        if( has_DeleteCollectionDocument ) {
            context.startAttribute("","deleteCollectionDocument");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _DeleteCollectionDocument ), "DeleteCollectionDocument");
            } catch( java.lang.Exception e ) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        context.startAttribute("","description");
        try {
            context.text( _Description, "Description");
        } catch( java.lang.Exception e ) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        // id is written unconditionally, like the other String attributes, in the same slot that
        // state 12 of the reader expects it.
        context.startAttribute("","id");
        try {
            context.text( _Id, "Id");
        } catch( java.lang.Exception e ) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        // Example: after setIndexBulkFactor(250) this writes indexBulkFactor="250". On a fresh
        // object nothing is written, and a reader of that output gets 1000 from
        // getIndexBulkFactor.
        if( has_IndexBulkFactor ) {
            context.startAttribute("","indexBulkFactor");
            try {
                context.text( DatatypeConverter.printInt(
                    _IndexBulkFactor ), "IndexBulkFactor");
            } catch( java.lang.Exception e ) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        // join is written only when explicitly set. An unset flag and an explicit false both read
        // back as false, but only the second appears in the output.
        if( has_Join ) {
            context.startAttribute("","join");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _Join ), "Join");
            } catch( java.lang.Exception e ) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        context.startAttribute("","largeFileChunksize");
        try {
            context.text( _LargeFileChunksize, "LargeFileChunksize");
        } catch( java.lang.Exception e ) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        context.startAttribute("","server");
        try {
            context.text( _Server, "Server");
        } catch( java.lang.Exception e ) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        // union follows the same presence rule as join.
        if( has_Union ) {
            context.startAttribute("","union");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _Union ), "Union");
            } catch( java.lang.Exception e ) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        // useBackup is written only when set. Leaving it out means a reader falls back to the
        // default true.
        if( has_UseBackup ) {
            context.startAttribute("","useBackup");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _UseBackup ), "UseBackup");
            } catch( java.lang.Exception e ) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        // Written with no presence test because the attribute is required. When unset, the missing
        // error has already been reported above and the field's initial false is what gets
        // printed.
        context.startAttribute("","useDBWatcher");
        try {
            context.text( DatatypeConverter.printBoolean(
                _UseDBWatcher ), "UseDBWatcher");
        } catch( java.lang.Exception e ) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        // useFullGC is written only when has_UseFullGC is true. Otherwise the reader's default of
        // true applies.
        if( has_UseFullGC ) {
            context.startAttribute("","useFullGC");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _UseFullGC ), "UseFullGC");
            } catch( java.lang.Exception e ) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        // useIndexingUserCnSub is the last attribute in the order, matching state 39 of the
        // reader.
        if( has_UseIndexingUserCnSub ) {
            context.startAttribute("","useIndexingUserCnSub");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _UseIndexingUserCnSub ), "UseIndexingUserCnSub");
            } catch( java.lang.Exception e ) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }

        // Element children get their attribute pass here, in the same child order that
        // serializeBody uses. Wrapped children get theirs inside serializeBody, between
        // endNamespaceDecls and endAttributes. A null repositorySetting is not an Element, so it
        // is skipped here.
        if( _RepositorySetting instanceof Element )
            context.childAsAttributes(((JAXBObject)_RepositorySetting),"RepositorySetting");
        // Only Element entries are visited. The others are handled inside their own wrapper tag in
        // serializeBody.
        for( idx=0; idx != _SchemaSetting_len; ++idx ) {
            if( _SchemaSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_SchemaSetting.get(idx)),"SchemaSetting");
        }
        // Single optional children are null-tested first, then passed on only if they are
        // Elements.
        if( _SchemaMappingSetting!=null ) {
            if( _SchemaMappingSetting instanceof Element )
                context.childAsAttributes(((JAXBObject)_SchemaMappingSetting),"SchemaMappingSetting");
        }
        for( idx=0; idx != _IndexSetting_len; ++idx ) {
            if( _IndexSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_IndexSetting.get(idx)),"IndexSetting");
        }
        for( idx=0; idx != _CategorySetting_len; ++idx ) {
            if( _CategorySetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_CategorySetting.get(idx)),"CategorySetting");
        }
        for( idx=0; idx != _KeywordInfoSetting_len; ++idx ) {
            if( _KeywordInfoSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_KeywordInfoSetting.get(idx)),"KeywordInfoSetting");
        }
        for( idx=0; idx != _DocumentInfoSetting_len; ++idx ) {
            if( _DocumentInfoSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_DocumentInfoSetting.get(idx)),"DocumentInfoSetting");
        }
        for( idx=0; idx != _FilterSetting_len; ++idx ) {
            if( _FilterSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_FilterSetting.get(idx)),"FilterSetting");
        }
        for( idx=0; idx != _SortSetting_len; ++idx ) {
            if( _SortSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_SortSetting.get(idx)),"SortSetting");
        }
        for( idx=0; idx != _GroupSetting_len; ++idx ) {
            if( _GroupSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_GroupSetting.get(idx)),"GroupSetting");
        }
        if( _MirrorSetting!=null ) {
            if( _MirrorSetting instanceof Element )
                context.childAsAttributes(((JAXBObject)_MirrorSetting),"MirrorSetting");
        }
        if( _CacheSetting!=null ) {
            if( _CacheSetting instanceof Element )
                context.childAsAttributes(((JAXBObject)_CacheSetting),"CacheSetting");
        }
        if( _JoinSetting!=null ) {
            if( _JoinSetting instanceof Element )
                context.childAsAttributes(((JAXBObject)_JoinSetting),"JoinSetting");
        }
        // Candidate entries of either class are checked one by one. Only those implementing
        // Element are forwarded.
        for( idx=0; idx != _CandidateSetting_len; ++idx ) {
            if( _CandidateSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_CandidateSetting.get(idx)),"CandidateSetting");
        }
        if( _KeywordFreqSetting!=null ) {
            if( _KeywordFreqSetting instanceof Element )
                context.childAsAttributes(((JAXBObject)_KeywordFreqSetting),"KeywordFreqSetting");
        }
        if( _UnionSetting!=null ) {
            if( _UnionSetting instanceof Element )
                context.childAsAttributes(((JAXBObject)_UnionSetting),"UnionSetting");
        }
        if( _PipeIndexSetting!=null ) {
            if( _PipeIndexSetting instanceof Element )
                context.childAsAttributes(((JAXBObject)_PipeIndexSetting),"PipeIndexSetting");
        }

    }

    /**
     * Gives Element children their namespace-URI pass, in the serializeBody order. Wrapped
     * children declare theirs inside serializeBody. This element's own attributes are all started
     * with an empty namespace, and no URI is declared for them here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx;

        // Lengths are taken up front, with a null list counted as 0, as in the other two passes.
        int _CandidateSetting_len = _CandidateSetting==null?0:_CandidateSetting.size();
        int _SortSetting_len = _SortSetting==null?0:_SortSetting.size();
        int _GroupSetting_len = _GroupSetting==null?0:_GroupSetting.size();
        int _DocumentInfoSetting_len = _DocumentInfoSetting==null?0:_DocumentInfoSetting.size();
        int _CategorySetting_len = _CategorySetting==null?0:_CategorySetting.size();
        // required attribute UseDBWatcher
        if( !has_UseDBWatcher ) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this,"UseDBWatcher"));
        }
        int _FilterSetting_len = _FilterSetting==null?0:_FilterSetting.size();
        int _SchemaSetting_len = _SchemaSetting==null?0:_SchemaSetting.size();
        int _IndexSetting_len = _IndexSetting==null?0:_IndexSetting.size();
        int _KeywordInfoSetting_len = _KeywordInfoSetting==null?0:_KeywordInfoSetting.size();
        // RepositorySetting is tested with instanceof only. Null is not an Element, so a missing
        // repository setting is simply passed over in this pass.
        if( _RepositorySetting instanceof Element )
            context.childAsURIs(((JAXBObject)_RepositorySetting),"RepositorySetting");
        // Each list is scanned in the same order as in serializeBody and serializeAttributes, so
        // all three passes visit children alike.
        for( idx=0; idx != _SchemaSetting_len; ++idx ) {
            if( _SchemaSetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_SchemaSetting.get(idx)),"SchemaSetting");
        }
        if( _SchemaMappingSetting!=null ) {
            if( _SchemaMappingSetting instanceof Element )
                context.childAsURIs(((JAXBObject)_SchemaMappingSetting),"SchemaMappingSetting");
        }
        for( idx=0; idx != _IndexSetting_len; ++idx ) {
            if( _IndexSetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_IndexSetting.get(idx)),"IndexSetting");
        }
        for( idx=0; idx != _CategorySetting_len; ++idx ) {
            if( _CategorySetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_CategorySetting.get(idx)),"CategorySetting");
        }
        for( idx=0; idx != _KeywordInfoSetting_len; ++idx ) {
            if( _KeywordInfoSetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_KeywordInfoSetting.get(idx)),"KeywordInfoSetting");
        }
        for( idx=0; idx != _DocumentInfoSetting_len; ++idx ) {
            if( _DocumentInfoSetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_DocumentInfoSetting.get(idx)),"DocumentInfoSetting");
        }
        for( idx=0; idx != _FilterSetting_len; ++idx ) {
            if( _FilterSetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_FilterSetting.get(idx)),"FilterSetting");
        }
        for( idx=0; idx != _SortSetting_len; ++idx ) {
            if( _SortSetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_SortSetting.get(idx)),"SortSetting");
        }
        for( idx=0; idx != _GroupSetting_len; ++idx ) {
            if( _GroupSetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_GroupSetting.get(idx)),"GroupSetting");
        }
        if( _MirrorSetting!=null ) {
            if( _MirrorSetting instanceof Element )
                context.childAsURIs(((JAXBObject)_MirrorSetting),"MirrorSetting");
        }
        if( _CacheSetting!=null ) {
            if( _CacheSetting instanceof Element )
                context.childAsURIs(((JAXBObject)_CacheSetting),"CacheSetting");
        }
        if( _JoinSetting!=null ) {
            if( _JoinSetting instanceof Element )
                context.childAsURIs(((JAXBObject)_JoinSetting),"JoinSetting");
        }
        for( idx=0; idx != _CandidateSetting_len; ++idx ) {
            if( _CandidateSetting.get(idx) instanceof Element )
                context.childAsURIs(((JAXBObject)_CandidateSetting.get(idx)),"CandidateSetting");
        }
        if( _KeywordFreqSetting!=null ) {
            if( _KeywordFreqSetting instanceof Element )
                context.childAsURIs(((JAXBObject)_KeywordFreqSetting),"KeywordFreqSetting");
        }
        if( _UnionSetting!=null ) {
            if( _UnionSetting instanceof Element )
                context.childAsURIs(((JAXBObject)_UnionSetting),"UnionSetting");
        }
        if( _PipeIndexSetting!=null ) {
            if( _PipeIndexSetting instanceof Element )
                context.childAsURIs(((JAXBObject)_PipeIndexSetting),"PipeIndexSetting");
        }

    }

    /**
     * Answers with a class literal. PRIMARY_INTERFACE_CLASS resolves the same type by name and
     * caches it.
     */
    public java.lang.Class getPrimaryInterface() {
        return com.seldatix.ir.common.setting.collection.CollectionSettingType.class;
    }
    
    /**
     * Deserializes the schema fragment on the first call and keeps it in the static field. Every
     * call then builds a new REDocumentDeclaration around that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if( schemaFragment == null ) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads one collection-setting element from parse events. Its inherited state field is shared
     * by enterElement, leaveElement, enterAttribute, leaveAttribute and handleText. It moves
     * through 0, 3, ..., 39 and 42, then 45 to 81. The inner states of a pushed child lead back to
     * that path when the child ends. Each child element goes to a spawned handler whose return
     * state tells this one where to resume. At state 81, events go back to the parent.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------------------------------");
        }

        /**
         * Starts at a given state instead of 0, so a handler can resume partway through the table.
         * The public constructor runs first, and state is overwritten afterwards.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
    		this(context);
    		state = startState;
    	}

        /**
         * Identifies the outer object as this handler's result, so spawned children and eaten
         * attributes all write into that one instance.
         */
        public Object owner() {
            return CollectionSettingTypeImpl.this;
        }

		/**
		 * State machine: first the attributes of the collection setting are read, then the child
		 * elements are handed to spawned child handlers.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
			// attIdx is the position of a pending attribute in the context, or a negative value
			// when it is absent, as the >= 0 tests assume.
			int attIdx;
			// A state that only advances uses continue to re-dispatch the same element event to
			// the next state. break leaves the switch and hands the event to super.enterElement,
			// and return ends handling.
			while (true) {
				switch (this.state) {
				// States 0 to 39 step by 3 through the fourteen root attributes. When an element
				// event arrives, attributes still pending in the context are eaten here in a fixed
				// order. The states in between, k+1 and k+2, are only used when attributes come as
				// separate attribute events.
				case 0:
					attIdx = context.getAttribute("", "bTreePageSize");
					// When found, the attribute is eaten, which removes it from the pending set.
					// eatText5 stores the value, and the state moves to 3 to look for the next
					// attribute.
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText5(s);
						this.state = 3;
						continue;
					}
					// bTreePageSize is required. When it is absent, the event goes to
					// super.enterElement instead of moving on.
					break;
				// baseDirectory is required too. A hit stores the text through eatText6 and moves
				// to 6.
				case 3:
					attIdx = context.getAttribute("", "baseDirectory");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText6(s);
						this.state = 6;
						continue;
					}
					break;
				// deleteCollectionDocument is optional, so when it is absent the state just moves
				// to 9 with no error path.
				case 6:
					attIdx = context.getAttribute("", "deleteCollectionDocument");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText1(s);
						this.state = 9;
						continue;
					}
					this.state = 9;
					continue;
				// description is required. Its value is stored raw by eatText13.
				case 9:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText13(s);
						this.state = 12;
						continue;
					}
					break;
				// id is required. Its value is stored raw by eatText12.
				case 12:
					attIdx = context.getAttribute("", "id");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText12(s);
						this.state = 15;
						continue;
					}
					break;
				// indexBulkFactor is optional. When present, eatText8 parses it as an int and sets
				// its has_ marker.
				case 15:
					attIdx = context.getAttribute("", "indexBulkFactor");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText8(s);
						this.state = 18;
						continue;
					}
					this.state = 18;
					continue;
				// join is optional. Absent or not, the state ends at 21.
				case 18:
					attIdx = context.getAttribute("", "join");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText7(s);
						this.state = 21;
						continue;
					}
					this.state = 21;
					continue;
				// largeFileChunksize is required and is stored raw through eatText3.
				case 21:
					attIdx = context.getAttribute("", "largeFileChunksize");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText3(s);
						this.state = 24;
						continue;
					}
					break;
				// server is required and is stored raw through eatText14.
				case 24:
					attIdx = context.getAttribute("", "server");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText14(s);
						this.state = 27;
						continue;
					}
					break;
				// union is optional and is parsed as a boolean by eatText2.
				case 27:
					attIdx = context.getAttribute("", "union");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText2(s);
						this.state = 30;
						continue;
					}
					this.state = 30;
					continue;
				// useBackup is optional. The parsed value only overrides the default once eatText4
				// sets has_UseBackup.
				case 30:
					attIdx = context.getAttribute("", "useBackup");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText4(s);
						this.state = 33;
						continue;
					}
					this.state = 33;
					continue;
				// useDBWatcher is the one required boolean. Without it, the walk stops at 33 and
				// the event goes to super.enterElement.
				case 33:
					attIdx = context.getAttribute("", "useDBWatcher");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText10(s);
						this.state = 36;
						continue;
					}
					break;
				// useFullGC is optional and parsed by eatText11.
				case 36:
					attIdx = context.getAttribute("", "useFullGC");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText11(s);
						this.state = 39;
						continue;
					}
					this.state = 39;
					continue;
				// Worked path: an element carrying only the seven required attributes goes 0, 3,
				// 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39 and reaches 42 within one call, the
				// optional states skipping forward. Had id been missing, the walk would stop at 12
				// and pass the event to super.enterElement.
				case 39:
					attIdx = context.getAttribute("", "useIndexingUserCnSub");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText9(s);
						this.state = 42;
						continue;
					}
					this.state = 42;
					continue;
				// State 42 expects the required repositorySetting child. Names are compared with
				// ==, so the event must deliver interned strings for a match. A match spawns a
				// RepositorySettingImpl handler that resumes this one at 45, and its result goes
				// straight into the outer field.
				case 42:
					if ((("repositorySetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getRepositorySetting = CollectionSettingTypeImpl.this;
						Class _class = class$15;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$15 = _class;
						}
						_getRepositorySetting._RepositorySetting = ((RepositorySettingImpl) spawnChildFromEnterElement(_class, 45, ___uri, ___local,
								___qname, __atts));
						return;
					}
					if ((("repositorySetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 43;
						return;
					}
					// Any other element at 42 goes to super.enterElement, because no optional path
					// leads past repositorySetting.
					break;
				// Attribute-replay states, here 43 for repositorySetting's compressType, call
				// consumeAttribute on a pending attribute. The matching enterAttribute case spawns
				// the child's type handler, and the element event is then re-sent to whichever
				// handler is current.
				case 43:
					attIdx = context.getAttribute("", "compressType");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Zero or more schemaSetting entries. The first is accepted here and later ones in
				// state 48, and each spawned SchemaSettingImpl returns to 48. Any other name moves
				// on to 48 without consuming the event.
				case 45:
					if ((("schemaSetting" == ___local) && ("" == ___uri))) {
						// _getSchemaSetting creates the list on the first entry. Each child is
						// appended when its start tag is seen, so list order follows document
						// order.
						ListImpl _getSchemaSetting = CollectionSettingTypeImpl.this._getSchemaSetting();
						Class _class = class$2;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$2 = _class;
						}
						_getSchemaSetting.add(((SchemaSettingImpl) spawnChildFromEnterElement(_class, 48, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("schemaSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 46;
						return;
					}
					this.state = 48;
					continue;
				case 46:
					attIdx = context.getAttribute("", "allowNull");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Accepts either another schemaSetting, looping back to 48, or the optional
				// schemaMappingSetting, which resumes at 49. Nothing else matches here, so the
				// state drops to 49.
				case 48:
					if ((("schemaSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getSchemaSetting = CollectionSettingTypeImpl.this._getSchemaSetting();
						Class _class = class$2;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$2 = _class;
						}
						_getSchemaSetting.add(((SchemaSettingImpl) spawnChildFromEnterElement(_class, 48, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("schemaSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 46;
						return;
					}
					if ((("schemaMappingSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getSchemaMappingSetting = CollectionSettingTypeImpl.this;
						Class _class = class$3;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaMappingSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$3 = _class;
						}
						_getSchemaMappingSetting._SchemaMappingSetting = ((SchemaMappingSettingImpl) spawnChildFromEnterElement(_class, 49, ___uri,
								___local, ___qname, __atts));
						return;
					}
					if ((("schemaMappingSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 92;
						return;
					}
					this.state = 49;
					continue;
				// The first indexSetting is accepted here and resumes at 52, where any further
				// ones loop. Without one, the event moves to 52 unconsumed.
				case 49:
					if ((("indexSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getIndexSetting = CollectionSettingTypeImpl.this._getIndexSetting();
						Class _class = class$13;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$13 = _class;
						}
						_getIndexSetting.add(((IndexSettingImpl) spawnChildFromEnterElement(_class, 52, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("indexSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 50;
						return;
					}
					this.state = 52;
					continue;
				// Inside a pushed indexSetting: the first of bigramSynonymExtractor, catIndex,
				// delim or description found pending is replayed, and the event then goes to the
				// current handler. With none pending, the event goes to super.enterElement.
				case 50:
					attIdx = context.getAttribute("", "bigramSynonymExtractor");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "catIndex");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "delim");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Accepts a repeated indexSetting, or the first categorySetting, which resumes at
				// 53. Otherwise the state drops to 53.
				case 52:
					if ((("indexSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getIndexSetting = CollectionSettingTypeImpl.this._getIndexSetting();
						Class _class = class$13;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$13 = _class;
						}
						_getIndexSetting.add(((IndexSettingImpl) spawnChildFromEnterElement(_class, 52, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("indexSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 50;
						return;
					}
					if ((("categorySetting" == ___local) && ("" == ___uri))) {
						ListImpl _getCategorySetting = CollectionSettingTypeImpl.this._getCategorySetting();
						Class _class = class$19;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$19 = _class;
						}
						_getCategorySetting.add(((CategorySettingImpl) spawnChildFromEnterElement(_class, 53, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("categorySetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 90;
						return;
					}
					this.state = 53;
					continue;
				// Accepts a repeated categorySetting, or the first keywordInfoSetting, resuming at
				// 56.
				case 53:
					if ((("categorySetting" == ___local) && ("" == ___uri))) {
						ListImpl _getCategorySetting = CollectionSettingTypeImpl.this._getCategorySetting();
						Class _class = class$19;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$19 = _class;
						}
						_getCategorySetting.add(((CategorySettingImpl) spawnChildFromEnterElement(_class, 53, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("categorySetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 90;
						return;
					}
					if ((("keywordInfoSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getKeywordInfoSetting = CollectionSettingTypeImpl.this._getKeywordInfoSetting();
						Class _class = class$20;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$20 = _class;
						}
						_getKeywordInfoSetting.add(((KeywordInfoSettingImpl) spawnChildFromEnterElement(_class, 56, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("keywordInfoSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 54;
						return;
					}
					this.state = 56;
					continue;
				// Inside a pushed keywordInfoSetting, only a pending description is replayed.
				case 54:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Accepts a repeated keywordInfoSetting, or the first documentInfoSetting, which
				// resumes at 59.
				case 56:
					if ((("keywordInfoSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getKeywordInfoSetting = CollectionSettingTypeImpl.this._getKeywordInfoSetting();
						Class _class = class$20;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$20 = _class;
						}
						_getKeywordInfoSetting.add(((KeywordInfoSettingImpl) spawnChildFromEnterElement(_class, 56, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("keywordInfoSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 54;
						return;
					}
					if ((("documentInfoSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getDocumentInfoSetting = CollectionSettingTypeImpl.this._getDocumentInfoSetting();
						Class _class = class$9;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$9 = _class;
						}
						_getDocumentInfoSetting.add(((DocumentInfoSettingImpl) spawnChildFromEnterElement(_class, 59, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("documentInfoSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 57;
						return;
					}
					this.state = 59;
					continue;
				// Inside a pushed documentInfoSetting, only description is replayed. Any other
				// element goes to super.enterElement.
				case 57:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Accepts a repeated documentInfoSetting, or the first filterSetting, which
				// resumes at 60.
				case 59:
					if ((("documentInfoSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getDocumentInfoSetting = CollectionSettingTypeImpl.this._getDocumentInfoSetting();
						Class _class = class$9;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$9 = _class;
						}
						_getDocumentInfoSetting.add(((DocumentInfoSettingImpl) spawnChildFromEnterElement(_class, 59, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("documentInfoSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 57;
						return;
					}
					if ((("filterSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getFilterSetting = CollectionSettingTypeImpl.this._getFilterSetting();
						Class _class = class$10;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$10 = _class;
						}
						_getFilterSetting.add(((FilterSettingImpl) spawnChildFromEnterElement(_class, 60, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("filterSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 88;
						return;
					}
					this.state = 60;
					continue;
				// Accepts a repeated filterSetting, or the first sortSetting, which resumes at 63.
				case 60:
					if ((("filterSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getFilterSetting = CollectionSettingTypeImpl.this._getFilterSetting();
						Class _class = class$10;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$10 = _class;
						}
						_getFilterSetting.add(((FilterSettingImpl) spawnChildFromEnterElement(_class, 60, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("filterSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 88;
						return;
					}
					if ((("sortSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getSortSetting = CollectionSettingTypeImpl.this._getSortSetting();
						Class _class = class$12;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SortSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$12 = _class;
						}
						_getSortSetting.add(((SortSettingImpl) spawnChildFromEnterElement(_class, 63, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("sortSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 61;
						return;
					}
					this.state = 63;
					continue;
				// Inside a pushed sortSetting, a pending description is replayed to spawn the sort
				// type handler.
				case 61:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Accepts a repeated sortSetting, or the first groupSetting, which resumes at 64.
				case 63:
					if ((("sortSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getSortSetting = CollectionSettingTypeImpl.this._getSortSetting();
						Class _class = class$12;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SortSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$12 = _class;
						}
						_getSortSetting.add(((SortSettingImpl) spawnChildFromEnterElement(_class, 63, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("sortSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 61;
						return;
					}
					if ((("groupSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getGroupSetting = CollectionSettingTypeImpl.this._getGroupSetting();
						Class _class = class$7;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$7 = _class;
						}
						_getGroupSetting.add(((GroupSettingImpl) spawnChildFromEnterElement(_class, 64, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("groupSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 86;
						return;
					}
					this.state = 64;
					continue;
				// Accepts a repeated groupSetting, or the single optional mirrorSetting. A mirror
				// resumes at 67, so a second mirrorSetting would not be accepted there.
				case 64:
					if ((("groupSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getGroupSetting = CollectionSettingTypeImpl.this._getGroupSetting();
						Class _class = class$7;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$7 = _class;
						}
						_getGroupSetting.add(((GroupSettingImpl) spawnChildFromEnterElement(_class, 64, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("groupSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 86;
						return;
					}
					if ((("mirrorSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getMirrorSetting = CollectionSettingTypeImpl.this;
						Class _class = class$8;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$8 = _class;
						}
						_getMirrorSetting._MirrorSetting = ((MirrorSettingImpl) spawnChildFromEnterElement(_class, 67, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mirrorSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 65;
						return;
					}
					this.state = 67;
					continue;
				// Inside a pushed mirrorSetting: mirror-delay, replaceMaster and useMirror are
				// tried in that order, and only the first one pending is replayed.
				case 65:
					attIdx = context.getAttribute("", "mirror-delay");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "replaceMaster");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "useMirror");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// cacheSetting occurs at most once. The spawned handler resumes at 70, past this
				// state.
				case 67:
					if ((("cacheSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getCacheSetting = CollectionSettingTypeImpl.this;
						Class _class = class$18;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$18 = _class;
						}
						_getCacheSetting._CacheSetting = ((CacheSettingImpl) spawnChildFromEnterElement(_class, 70, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("cacheSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 68;
						return;
					}
					this.state = 70;
					continue;
				// Inside a pushed cacheSetting, only searchCacheResultSizeLimit is replayed.
				case 68:
					attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// joinSetting is optional and single. It resumes at 71, where candidate settings
				// begin.
				case 70:
					if ((("joinSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$17;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$17 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingImpl) spawnChildFromEnterElement(_class, 71, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("joinSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 84;
						return;
					}
					this.state = 71;
					continue;
				// The first candidateSetting is accepted here and resumes at 74, where later ones
				// loop.
				case 71:
					if ((("candidateSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
						Class _class = class$1;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$1 = _class;
						}
						_getCandidateSetting.add(((CandidateSettingImpl) spawnChildFromEnterElement(_class, 74, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("candidateSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 72;
						return;
					}
					this.state = 74;
					continue;
				// Inside a pushed candidateSetting, a pending nounseq or ukall is replayed as an
				// attribute. Otherwise, whatever the element, a CandidateSettingTypeImpl is
				// spawned from this event and added to the candidate list, resuming at 73, where
				// the candidateSetting end tag is awaited.
				case 72: {
					attIdx = context.getAttribute("", "nounseq");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "ukall");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					if ((("indexFieldId" == ___local) && ("" == ___uri))) {
						ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
						Class _class = class$14;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$14 = _class;
						}
						_getCandidateSetting.add(((CandidateSettingTypeImpl) spawnChildFromEnterElement(_class, 73, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("indexFieldId" == ___local) && ("" == ___uri))) {
						ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
						Class _class = class$14;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$14 = _class;
						}
						_getCandidateSetting.add(((CandidateSettingTypeImpl) spawnChildFromEnterElement(_class, 73, ___uri, ___local, ___qname, __atts)));
						return;
					}
					ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
					Class _class = class$14;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$14 = _class;
					}
					_getCandidateSetting.add(((CandidateSettingTypeImpl) spawnChildFromEnterElement(_class, 73, ___uri, ___local, ___qname, __atts)));
					return;
				}
				// Accepts a repeated candidateSetting, or the optional keywordFreqSetting, which
				// resumes at 75.
				case 74:
					if ((("candidateSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
						Class _class = class$1;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$1 = _class;
						}
						_getCandidateSetting.add(((CandidateSettingImpl) spawnChildFromEnterElement(_class, 74, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("candidateSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 72;
						return;
					}
					if ((("keywordFreqSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getKeywordFreqSetting = CollectionSettingTypeImpl.this;
						Class _class = class$6;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$6 = _class;
						}
						_getKeywordFreqSetting._KeywordFreqSetting = ((KeywordFreqSettingImpl) spawnChildFromEnterElement(_class, 75, ___uri, ___local,
								___qname, __atts));
						return;
					}
					if ((("keywordFreqSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 82;
						return;
					}
					this.state = 75;
					continue;
				// unionSetting is optional and single. It resumes at 78, so only pipeIndexSetting
				// can follow.
				case 75:
					if ((("unionSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$11;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$11 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingImpl) spawnChildFromEnterElement(_class, 78, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("unionSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 76;
						return;
					}
					this.state = 78;
					continue;
				// Inside a pushed unionSetting: every element event, whether mappedSchema,
				// mappedIndex, mappedFilter, mappedSort, mappedGroup or another name, spawns a
				// UnionSettingTypeImpl into _UnionSetting with return state 77. Each spawn
				// replaces any earlier value.
				case 76: {
					if ((("mappedSchema" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedSchema" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedIndex" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedIndex" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedFilter" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedFilter" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedSort" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedSort" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedGroup" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedGroup" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
					Class _class = class$5;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$5 = _class;
					}
					_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
					return;
				}
				// pipeIndexSetting is the last optional child. It resumes at 81, where the handler
				// gives control back.
				case 78:
					if ((("pipeIndexSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getPipeIndexSetting = CollectionSettingTypeImpl.this;
						Class _class = class$16;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$16 = _class;
						}
						_getPipeIndexSetting._PipeIndexSetting = ((PipeIndexSettingImpl) spawnChildFromEnterElement(_class, 81, ___uri, ___local, ___qname,
								__atts));
						return;
					}
					if ((("pipeIndexSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 79;
						return;
					}
					this.state = 81;
					continue;
				// Inside a pushed pipeIndexSetting: cpuCount, multiIndex, onlyLanguage and use are
				// tried in that order for replay. With none pending, a PipeIndexSettingTypeImpl is
				// spawned from the element event itself.
				case 79: {
					attIdx = context.getAttribute("", "cpuCount");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "multiIndex");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "onlyLanguage");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "use");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					CollectionSettingTypeImpl _getPipeIndexSetting = CollectionSettingTypeImpl.this;
					Class _class = class$4;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$4 = _class;
					}
					_getPipeIndexSetting._PipeIndexSetting = ((PipeIndexSettingTypeImpl) spawnChildFromEnterElement(_class, 80, ___uri, ___local, ___qname,
							__atts));
					return;
				}
				// All children are done. The element event belongs to the parent, so control
				// reverts to it together with the event.
				case 81:
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				// Inside a pushed keywordFreqSetting: indexDepedent or whiteSpace is replayed when
				// pending. Otherwise, whatever the element, a KeywordFreqSettingTypeImpl is
				// spawned into the field with return state 83.
				case 82: {
					attIdx = context.getAttribute("", "indexDepedent");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "whiteSpace");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					if ((("indexFieldId" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getKeywordFreqSetting = CollectionSettingTypeImpl.this;
						Class _class = class$22;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$22 = _class;
						}
						_getKeywordFreqSetting._KeywordFreqSetting = ((KeywordFreqSettingTypeImpl) spawnChildFromEnterElement(_class, 83, ___uri, ___local,
								___qname, __atts));
						return;
					}
					if ((("indexFieldId" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getKeywordFreqSetting = CollectionSettingTypeImpl.this;
						Class _class = class$22;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$22 = _class;
						}
						_getKeywordFreqSetting._KeywordFreqSetting = ((KeywordFreqSettingTypeImpl) spawnChildFromEnterElement(_class, 83, ___uri, ___local,
								___qname, __atts));
						return;
					}
					CollectionSettingTypeImpl _getKeywordFreqSetting = CollectionSettingTypeImpl.this;
					Class _class = class$22;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$22 = _class;
					}
					_getKeywordFreqSetting._KeywordFreqSetting = ((KeywordFreqSettingTypeImpl) spawnChildFromEnterElement(_class, 83, ___uri, ___local,
							___qname, __atts));
					return;
				}
				// Inside a pushed joinSetting: joinMapping, basisCollection, supportCollection and
				// any other element all spawn a JoinSettingTypeImpl into _JoinSetting, resuming at
				// 85.
				case 84: {
					if ((("joinMapping" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("joinMapping" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("basisCollection" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("basisCollection" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("supportCollection" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("supportCollection" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
					Class _class = class$21;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$21 = _class;
					}
					_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
					return;
				}
				// Inside a pushed groupSetting, only description is replayed.
				case 86:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Inside a pushed filterSetting, only description is replayed.
				case 88:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Inside a pushed categorySetting, only categoryField is replayed.
				case 90:
					attIdx = context.getAttribute("", "categoryField");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Inside a pushed schemaMappingSetting, only encoding is replayed.
				case 92:
					attIdx = context.getAttribute("", "encoding");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// Return states such as 44 or 47 have no element handling here, so a child element
				// there falls through to the base class.
				default:
					break;
				}
				// Reached by break from any state. The base class receives every event this table
				// does not accept.
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}


        /**
         * Collapses whitespace, parses a schema boolean, and only then sets the has_ flag. If
         * parsing throws, neither field changes and the exception goes to
         * handleParseConversionException. Example: "  true " becomes "true" and sets the value to
         * true.
         */
        private void eatText1(String s)
            throws SAXException
        {
            try
            {
                _DeleteCollectionDocument = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                has_DeleteCollectionDocument = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }



        /**
         * Parses union the same way. The marker is set only after a successful parse, so a bad
         * value leaves isUnion on its default.
         */
        private void eatText2(String s)
            throws SAXException
        {
            try
            {
                _Union = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                has_Union = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores largeFileChunksize text exactly as received, without collapsing whitespace.
         */
        private void eatText3(String s)
                throws SAXException
            {
                try
                {
                    _LargeFileChunksize = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        /**
         * Parses useBackup after collapsing whitespace. Success overrides the default true from
         * isUseBackup.
         */
        private void eatText4(String s)
            throws SAXException
        {
            try
            {
                _UseBackup = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                has_UseBackup = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores bTreePageSize as raw text. No numeric check is made here.
         */
        private void eatText5(String s)
            throws SAXException
        {
            try
            {
                _BTreePageSize = s;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }    
        
        /**
         * Stores baseDirectory exactly as it appeared in the attribute.
         */
        private void eatText6(String s)
                throws SAXException
            {
                try
                {
                    _BaseDirectory = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        /**
         * Parses join. On failure, has_Join keeps its previous value.
         */
        private void eatText7(String s)
                throws SAXException
            {
                try
                {
                    _Join = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                    has_Join = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
    
        /**
         * Collapses whitespace and parses an int, so " 500 " gives 500. A non-numeric value such
         * as "abc" makes parsing throw. The field and has_IndexBulkFactor then stay unchanged, and
         * the exception goes to handleParseConversionException.
         */
        private void eatText8(String s)
                throws SAXException
            {
                try
                {
                    _IndexBulkFactor = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(s));
                    has_IndexBulkFactor = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        /**
         * Parses useIndexingUserCnSub and marks it present only on success.
         */
        private void eatText9(String s)
                throws SAXException
            {
                try
                {
                    _UseIndexingUserCnSub = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                    has_UseIndexingUserCnSub = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        /**
         * Parses the required useDBWatcher. Setting has_UseDBWatcher here stops the serialize
         * passes from reporting it missing.
         */
        private void eatText10(String s)
                throws SAXException
            {
                try
                {
                    _UseDBWatcher = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                    has_UseDBWatcher = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        /**
         * Parses useFullGC. Success replaces the default true.
         */
        private void eatText11(String s)
                throws SAXException
            {
                try
                {
                    _UseFullGC = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                    has_UseFullGC = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        /**
         * Stores id as raw text, whitespace included.
         */
        private void eatText12(String s)
                throws SAXException
            {
                try
                {
                    _Id = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        /**
         * Stores description as raw text.
         */
        private void eatText13(String s)
                throws SAXException
            {
                try
                {
                    _Description = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        /**
         * Stores server as raw text.
         */
        private void eatText14(String s)
                throws SAXException
            {
                try
                {
                    _Server = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        // Handles the end of an element according to the current parser state:
        // reads pending attributes, spawns child handlers or closes child elements.
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Uses the same forward-walking loop as enterElement. An end tag that arrives while
            // root attributes are still pending eats them in states 0 to 39 first. With no
            // repositorySetting child, the walk stops at 42, which has no case here, and the end
            // tag goes to super.leaveElement.
            while(true)
            {
                switch(state)
                {
                // As in enterElement, a missing required attribute breaks out to
                // super.leaveElement. Missing optional ones move the state forward.
                case 0:
                    {
                        int attIdx = context.getAttribute("", "bTreePageSize");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 3;
                            continue;
                        }
                        break;
                    }

                case 3:
                    {
                        int attIdx = context.getAttribute("", "baseDirectory");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 6;
                            continue;
                        }
                        break;
                    }

                case 6:
                    {
                        int attIdx = context.getAttribute("", "deleteCollectionDocument");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    }

                case 9:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText13(v);
                            state = 12;
                            continue;
                        }
                        break;
                    }

                case 12:
                    {
                        int attIdx = context.getAttribute("", "id");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 15;
                            continue;
                        }
                        break;
                    }

                case 15:
                    {
                        int attIdx = context.getAttribute("", "indexBulkFactor");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    }

                case 18:
                    {
                        int attIdx = context.getAttribute("", "join");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 21;
                            continue;
                        }
                        state = 21;
                        continue;
                    }

                case 21:
                    {
                        int attIdx = context.getAttribute("", "largeFileChunksize");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 24;
                            continue;
                        }
                        break;
                    }

                case 24:
                    {
                        int attIdx = context.getAttribute("", "server");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText14(v);
                            state = 27;
                            continue;
                        }
                        break;
                    }

                case 27:
                    {
                        int attIdx = context.getAttribute("", "union");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    }

                case 30:
                    {
                        int attIdx = context.getAttribute("", "useBackup");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    }

                case 33:
                    {
                        int attIdx = context.getAttribute("", "useDBWatcher");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 36;
                            continue;
                        }
                        break;
                    }

                case 36:
                    {
                        int attIdx = context.getAttribute("", "useFullGC");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 39;
                            continue;
                        }
                        state = 39;
                        continue;
                    }

                case 39:
                    {
                        int attIdx = context.getAttribute("", "useIndexingUserCnSub");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 42;
                            continue;
                        }
                        state = 42;
                        continue;
                    }

                // A pending compressType is replayed. The child type handler then receives this
                // end tag.
                case 43:
                    {
                        int attIdx = context.getAttribute("", "compressType");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // Return state of the RepositorySettingTypeImpl child spawned from
                // repositorySetting's attributes. On the repositorySetting end tag, the attributes
                // pushed at state 42 are popped and the state moves to 45.
                case 44:
                    if("repositorySetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 45;
                        return;
                    }
                    break;

                // States with nothing left to read only pass the end tag along the optional chain
                // 45, 48, 49, 52, 53, 56, 59, 60, 63, 64, 67, 70, 71, 74, 75, 78, 81. At 81 the
                // end tag of this element reverts to the parent.
                case 45:
                    state = 48;
                    continue;

                case 46:
                    {
                        int attIdx = context.getAttribute("", "allowNull");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a schemaSetting read through its type handler: the pushed attributes are
                // popped, and the state resumes at 48 so another schemaSetting can follow.
                case 47:
                    if("schemaSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 48;
                        return;
                    }
                    break;

                case 48:
                    state = 49;
                    continue;

                case 49:
                    state = 52;
                    continue;

                // Inside indexSetting, pending attributes are replayed in the same order as in
                // enterElement before the end tag is handed on.
                case 50:
                    {
                        int attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "catIndex");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "delim");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of an indexSetting read through its type handler. The handler resumes at 52,
                // the repeat state for index entries.
                case 51:
                    if("indexSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 52;
                        return;
                    }
                    break;

                case 52:
                    state = 53;
                    continue;

                case 53:
                    state = 56;
                    continue;

                case 54:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a keywordInfoSetting read through its type handler. The handler resumes
                // at 56.
                case 55:
                    if("keywordInfoSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 56;
                        return;
                    }
                    break;

                case 56:
                    state = 59;
                    continue;

                case 57:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a documentInfoSetting read through its type handler. The handler resumes
                // at 59.
                case 58:
                    if("documentInfoSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 59;
                        return;
                    }
                    break;

                case 59:
                    state = 60;
                    continue;

                case 60:
                    state = 63;
                    continue;

                case 61:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a sortSetting read through its type handler. The handler resumes at 63.
                case 62:
                    if("sortSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 63;
                        return;
                    }
                    break;

                case 63:
                    state = 64;
                    continue;

                // Example: if the last child was a groupSetting, ending in state 64, the end tag
                // of this element passes 64, 67, 70, 71, 74, 75 and 78 and is handed to the parent
                // at 81.
                case 64:
                    state = 67;
                    continue;

                case 65:
                    {
                        int attIdx = context.getAttribute("", "mirror-delay");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "replaceMaster");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "useMirror");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a mirrorSetting read through its type handler. The handler resumes at 67,
                // past the mirror, which can occur only once.
                case 66:
                    if("mirrorSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 67;
                        return;
                    }
                    break;

                case 67:
                    state = 70;
                    continue;

                case 68:
                    {
                        int attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a cacheSetting read through its type handler. The handler resumes at 70.
                case 69:
                    if("cacheSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 70;
                        return;
                    }
                    break;

                case 70:
                    state = 71;
                    continue;

                case 71:
                    state = 74;
                    continue;

                // Inside candidateSetting with no attribute left to replay, an end tag arriving
                // here still creates a CandidateSettingTypeImpl, spawned from the end event, added
                // to the list and resuming at 73.
                case 72:
                    {
                        int attIdx = context.getAttribute("", "nounseq");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "ukall");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        ListImpl l = CollectionSettingTypeImpl.this._getCandidateSetting();
                        Class targetClass = CollectionSettingTypeImpl.class$14;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$14 = targetClass;
                        }
                        l.add((CandidateSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 73, ___uri, ___local, ___qname));
                        return;
                    }

                // End of a candidateSetting read through its type handler. The pushed attributes
                // are popped, and the state resumes at 74 for more candidates.
                case 73:
                    if("candidateSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 74;
                        return;
                    }
                    break;

                case 74:
                    state = 75;
                    continue;

                case 75:
                    state = 78;
                    continue;

                // Inside unionSetting, an end tag spawns a UnionSettingTypeImpl from the end
                // event, replacing the field and resuming at 77.
                case 76:
                    {
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class targetClass = CollectionSettingTypeImpl.class$5;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$5 = targetClass;
                        }
                        owner._UnionSetting = (UnionSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 77, ___uri, ___local, ___qname);
                        return;
                    }

                // End of unionSetting after its type handler. The handler resumes at 78, where
                // only pipeIndexSetting remains.
                case 77:
                    if("unionSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 78;
                        return;
                    }
                    break;

                case 78:
                    state = 81;
                    continue;

                // Inside pipeIndexSetting, any of the four attributes still pending is replayed
                // first. Otherwise a PipeIndexSettingTypeImpl is spawned from this end event.
                case 79:
                    {
                        int attIdx = context.getAttribute("", "cpuCount");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "multiIndex");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "onlyLanguage");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "use");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class targetClass = CollectionSettingTypeImpl.class$4;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$4 = targetClass;
                        }
                        owner._PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 80, ___uri, ___local, ___qname);
                        return;
                    }

                // End of pipeIndexSetting after its type handler. The handler resumes at 81, ready
                // to give control back.
                case 80:
                    if("pipeIndexSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 81;
                        return;
                    }
                    break;

                // Every child slot has been passed, so the end tag is this element's own, and the
                // parent takes over.
                case 81:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;

                // Inside keywordFreqSetting, indexDepedent or whiteSpace is replayed if pending.
                // Otherwise the type handler is spawned from the end event.
                case 82:
                    {
                        int attIdx = context.getAttribute("", "indexDepedent");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "whiteSpace");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class targetClass = CollectionSettingTypeImpl.class$22;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$22 = targetClass;
                        }
                        owner._KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 83, ___uri, ___local, ___qname);
                        return;
                    }

                // After a keywordFreqSetting read through its type handler, the end tag pops the
                // attributes and resumes at 75, the same place the KeywordFreqSettingImpl path
                // returns to.
                case 83:
                    if("keywordFreqSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 75;
                        return;
                    }
                    break;

                // Inside joinSetting, an end tag spawns a JoinSettingTypeImpl from the end event,
                // resuming at 85.
                case 84:
                    {
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class targetClass = CollectionSettingTypeImpl.class$21;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$21 = targetClass;
                        }
                        owner._JoinSetting = (JoinSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 85, ___uri, ___local, ___qname);
                        return;
                    }

                // End of joinSetting after its type handler. The handler resumes at 71, where
                // candidate settings may start.
                case 85:
                    if("joinSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 71;
                        return;
                    }
                    break;

                case 86:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a groupSetting after its type handler. The handler resumes at 64, which
                // allows more groups or a mirrorSetting.
                case 87:
                    if("groupSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 64;
                        return;
                    }
                    break;

                case 88:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a filterSetting after its type handler. The handler resumes at 60, which
                // allows more filters or a sortSetting.
                case 89:
                    if("filterSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 60;
                        return;
                    }
                    break;

                case 90:
                    {
                        int attIdx = context.getAttribute("", "categoryField");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of a categorySetting after its type handler. The handler resumes at 53,
                // which allows more categories or keyword-info entries.
                case 91:
                    if("categorySetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 53;
                        return;
                    }
                    break;

                case 92:
                    {
                        int attIdx = context.getAttribute("", "encoding");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                // End of schemaMappingSetting after its type handler. The handler resumes at 49,
                // where index settings begin.
                case 93:
                    if("schemaMappingSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 49;
                        return;
                    }
                    break;

                // Unlisted states, including 42 and the k+1 and k+2 attribute states, leave the
                // end tag to the base class.
                default:
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * The labelled loop lets a state re-dispatch with continue or leave with break
         * state_table. Both break paths end in super.enterAttribute. Child classes here are named
         * by class literals rather than the class$ caches, which yields the same Class objects.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
state_table:
            do
            {
                switch(state)
                {
                // Replayed candidateSetting attributes: nounseq, ukall and any other name all
                // spawn a CandidateSettingTypeImpl into the candidate list, with return state 73.
                case 72:
                    if(___local == "nounseq" && "" == ___uri)
                    {
                        _getCandidateSetting().add((CandidateSettingTypeImpl)spawnChildFromEnterAttribute(CandidateSettingTypeImpl.class, 73, ___uri, ___local, ___qname));
                        return;
                    }
                    if(___local == "ukall" && "" == ___uri)
                    {
                        _getCandidateSetting().add((CandidateSettingTypeImpl)spawnChildFromEnterAttribute(CandidateSettingTypeImpl.class, 73, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        _getCandidateSetting().add((CandidateSettingTypeImpl)spawnChildFromEnterAttribute(CandidateSettingTypeImpl.class, 73, ___uri, ___local, ___qname));
                        return;
                    }

                // Pass-through states forward the attribute event along the chain until 81, where
                // it reverts to the parent.
                case 74:
                    state = 75;
                    continue;

                case 75:
                    state = 78;
                    continue;

                // Any attribute replayed from unionSetting spawns a UnionSettingTypeImpl into the
                // field, with return state 77.
                case 76:
                    _UnionSetting = (UnionSettingTypeImpl)spawnChildFromEnterAttribute(UnionSettingTypeImpl.class, 77, ___uri, ___local, ___qname);
                    return;

                case 78:
                    state = 81;
                    continue;

                // Any attribute replayed from pipeIndexSetting, whether named or not, spawns a
                // PipeIndexSettingTypeImpl with return state 80.
                case 79:
                    if(___local == "cpuCount" && "" == ___uri)
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "multiIndex" && "" == ___uri)
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "onlyLanguage" && "" == ___uri)
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "use" && "" == ___uri)
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    }

                // An attribute arriving after all children belongs to the parent's context, so
                // control goes back to it.
                case 81:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;

                // Replayed keywordFreqSetting attributes spawn a KeywordFreqSettingTypeImpl into
                // the field, resuming at 83.
                case 82:
                    if(___local == "indexDepedent" && "" == ___uri)
                    {
                        _KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromEnterAttribute(KeywordFreqSettingTypeImpl.class, 83, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "whiteSpace" && "" == ___uri)
                    {
                        _KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromEnterAttribute(KeywordFreqSettingTypeImpl.class, 83, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        _KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromEnterAttribute(KeywordFreqSettingTypeImpl.class, 83, ___uri, ___local, ___qname);
                        return;
                    }

                // Any attribute replayed from joinSetting spawns a JoinSettingTypeImpl, resuming
                // at 85.
                case 84:
                    _JoinSetting = (JoinSettingTypeImpl)spawnChildFromEnterAttribute(JoinSettingTypeImpl.class, 85, ___uri, ___local, ___qname);
                    return;

                // A description replayed from a pushed groupSetting becomes a GroupSettingTypeImpl
                // added to the group list, resuming at 87. Other names go to super.enterAttribute.
                case 86:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getGroupSetting().add((GroupSettingTypeImpl)spawnChildFromEnterAttribute(GroupSettingTypeImpl.class, 87, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                // A description replayed from filterSetting adds a FilterSettingTypeImpl to the
                // filter list, resuming at 89.
                case 88:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getFilterSetting().add((FilterSettingTypeImpl)spawnChildFromEnterAttribute(FilterSettingTypeImpl.class, 89, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                // A categoryField replayed from categorySetting adds a CategorySettingTypeImpl,
                // resuming at 91.
                case 90:
                    if(___local == "categoryField" && "" == ___uri)
                    {
                        _getCategorySetting().add((CategorySettingTypeImpl)spawnChildFromEnterAttribute(CategorySettingTypeImpl.class, 91, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                // An encoding replayed from schemaMappingSetting sets a
                // SchemaMappingSettingTypeImpl, resuming at 93.
                case 92:
                    if(___local == "encoding" && "" == ___uri)
                    {
                        _SchemaMappingSetting = (SchemaMappingSettingTypeImpl)spawnChildFromEnterAttribute(SchemaMappingSettingTypeImpl.class, 93, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        break state_table;
                    }

                // Root attribute states move to k+1 when the attribute starts, so the following
                // text event knows which eatText to call. Nothing is consumed here. Example:
                // bTreePageSize in state 0 sets state 1; handleText then stores the value and sets
                // 2; leaveAttribute then sets 3.
                case 0:
                    if(___local == "bTreePageSize" && "" == ___uri)
                    {
                        state = 1;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // baseDirectory is required. Any other name breaks out to the base class.
                case 3:
                    if(___local == "baseDirectory" && "" == ___uri)
                    {
                        state = 4;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // Optional: a different attribute name makes the state skip to 9 and test again. A
                // description arriving here is therefore matched at 9 and moves to 10.
                case 6:
                    if(___local == "deleteCollectionDocument" && "" == ___uri)
                    {
                        state = 7;
                        return;
                    }
                    state = 9;
                    continue;

                // description is required. A mismatch goes to super.enterAttribute.
                case 9:
                    if(___local == "description" && "" == ___uri)
                    {
                        state = 10;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // id is required. A match sets 13, where the text is expected.
                case 12:
                    if(___local == "id" && "" == ___uri)
                    {
                        state = 13;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // indexBulkFactor is optional. A mismatch skips on to the join test at 18.
                case 15:
                    if(___local == "indexBulkFactor" && "" == ___uri)
                    {
                        state = 16;
                        return;
                    }
                    state = 18;
                    continue;

                // join is optional. A mismatch skips on to 21.
                case 18:
                    if(___local == "join" && "" == ___uri)
                    {
                        state = 19;
                        return;
                    }
                    state = 21;
                    continue;

                // largeFileChunksize is required. A match sets 22.
                case 21:
                    if(___local == "largeFileChunksize" && "" == ___uri)
                    {
                        state = 22;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // server is required. A match sets 25.
                case 24:
                    if(___local == "server" && "" == ___uri)
                    {
                        state = 25;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // union is optional. A mismatch skips on to 30.
                case 27:
                    if(___local == "union" && "" == ___uri)
                    {
                        state = 28;
                        return;
                    }
                    state = 30;
                    continue;

                // useBackup is optional. A mismatch skips on to 33.
                case 30:
                    if(___local == "useBackup" && "" == ___uri)
                    {
                        state = 31;
                        return;
                    }
                    state = 33;
                    continue;

                // useDBWatcher is required. A mismatch goes to super.enterAttribute.
                case 33:
                    if(___local == "useDBWatcher" && "" == ___uri)
                    {
                        state = 34;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // useFullGC is optional. A mismatch skips on to 39.
                case 36:
                    if(___local == "useFullGC" && "" == ___uri)
                    {
                        state = 37;
                        return;
                    }
                    state = 39;
                    continue;

                // useIndexingUserCnSub is optional. On a mismatch the state moves to 42, which has
                // no case, so the event ends in super.enterAttribute.
                case 39:
                    if(___local == "useIndexingUserCnSub" && "" == ___uri)
                    {
                        state = 40;
                        return;
                    }
                    state = 42;
                    continue;

                // compressType replayed from repositorySetting spawns a RepositorySettingTypeImpl
                // into the field, resuming at 44.
                case 43:
                    if(___local == "compressType" && "" == ___uri)
                    {
                        _RepositorySetting = (RepositorySettingTypeImpl)spawnChildFromEnterAttribute(RepositorySettingTypeImpl.class, 44, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        break state_table;
                    }

                // Attribute events pass through the empty child-slot states without changing any
                // field.
                case 45:
                    state = 48;
                    continue;

                // allowNull replayed from schemaSetting adds a SchemaSettingTypeImpl to the schema
                // list, resuming at 47.
                case 46:
                    if(___local == "allowNull" && "" == ___uri)
                    {
                        _getSchemaSetting().add((SchemaSettingTypeImpl)spawnChildFromEnterAttribute(SchemaSettingTypeImpl.class, 47, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 48:
                    state = 49;
                    continue;

                case 49:
                    state = 52;
                    continue;

                // Any of the four indexSetting attributes adds an IndexSettingTypeImpl to the
                // index list, resuming at 51.
                case 50:
                    if(___local == "bigramSynonymExtractor" && "" == ___uri)
                    {
                        _getIndexSetting().add((IndexSettingTypeImpl)spawnChildFromEnterAttribute(IndexSettingTypeImpl.class, 51, ___uri, ___local, ___qname));
                        return;
                    }
                    if(___local == "catIndex" && "" == ___uri)
                    {
                        _getIndexSetting().add((IndexSettingTypeImpl)spawnChildFromEnterAttribute(IndexSettingTypeImpl.class, 51, ___uri, ___local, ___qname));
                        return;
                    }
                    if(___local == "delim" && "" == ___uri)
                    {
                        _getIndexSetting().add((IndexSettingTypeImpl)spawnChildFromEnterAttribute(IndexSettingTypeImpl.class, 51, ___uri, ___local, ___qname));
                        return;
                    }
                    if(___local == "description" && "" == ___uri)
                    {
                        _getIndexSetting().add((IndexSettingTypeImpl)spawnChildFromEnterAttribute(IndexSettingTypeImpl.class, 51, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 52:
                    state = 53;
                    continue;

                case 53:
                    state = 56;
                    continue;

                // description replayed from keywordInfoSetting adds a KeywordInfoSettingTypeImpl,
                // resuming at 55.
                case 54:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getKeywordInfoSetting().add((KeywordInfoSettingTypeImpl)spawnChildFromEnterAttribute(KeywordInfoSettingTypeImpl.class, 55, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 56:
                    state = 59;
                    continue;

                // description replayed from documentInfoSetting adds a
                // DocumentInfoSettingTypeImpl, resuming at 58.
                case 57:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getDocumentInfoSetting().add((DocumentInfoSettingTypeImpl)spawnChildFromEnterAttribute(DocumentInfoSettingTypeImpl.class, 58, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 59:
                    state = 60;
                    continue;

                case 60:
                    state = 63;
                    continue;

                // description replayed from sortSetting adds a SortSettingTypeImpl, resuming at
                // 62.
                case 61:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getSortSetting().add((SortSettingTypeImpl)spawnChildFromEnterAttribute(SortSettingTypeImpl.class, 62, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 63:
                    state = 64;
                    continue;

                case 64:
                    state = 67;
                    continue;

                // Any of the three mirrorSetting attributes sets a MirrorSettingTypeImpl into the
                // field, resuming at 66.
                case 65:
                    if(___local == "mirror-delay" && "" == ___uri)
                    {
                        _MirrorSetting = (MirrorSettingTypeImpl)spawnChildFromEnterAttribute(MirrorSettingTypeImpl.class, 66, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "replaceMaster" && "" == ___uri)
                    {
                        _MirrorSetting = (MirrorSettingTypeImpl)spawnChildFromEnterAttribute(MirrorSettingTypeImpl.class, 66, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "useMirror" && "" == ___uri)
                    {
                        _MirrorSetting = (MirrorSettingTypeImpl)spawnChildFromEnterAttribute(MirrorSettingTypeImpl.class, 66, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 67:
                    state = 70;
                    continue;

                // searchCacheResultSizeLimit replayed from cacheSetting sets a
                // CacheSettingTypeImpl, resuming at 69.
                case 68:
                    if(___local == "searchCacheResultSizeLimit" && "" == ___uri)
                    {
                        _CacheSetting = (CacheSettingTypeImpl)spawnChildFromEnterAttribute(CacheSettingTypeImpl.class, 69, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 70:
                    state = 71;
                    continue;

                case 71:
                    state = 74;
                    continue;
                }
                // States without a case, such as 42 or the k+1 and k+2 attribute states, end here
                // and fall to the base class.
                break;
            } while(true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        // Walks the element states when an attribute ends, handing attribute values
        // to the text-eating helpers or to child unmarshallers.
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Uses the same loop shape as leaveElement. Pending root attributes are eaten before
            // the attribute end is matched, and unmatched states go to super.leaveAttribute.
            while (true)
            {
                switch (state)
                {
                // States 0 to 39 eat still-pending attributes in the same order as enterElement.
                case 0:
                    {
                        int idx = context.getAttribute("", "bTreePageSize");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText5(value);
                            state = 3;
                            continue;
                        }
                        break;
                    }
                // In the k+2 states, the attribute whose text was just eaten ends here, and the
                // state advances to k+3, the next attribute.
                case 2:
                    if ("bTreePageSize" == ___local && "" == ___uri)
                    {
                        state = 3;
                        return;
                    }
                    break;

                case 3:
                    {
                        int idx = context.getAttribute("", "baseDirectory");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText6(value);
                            state = 6;
                            continue;
                        }
                        break;
                    }
                case 5:
                    if ("baseDirectory" == ___local && "" == ___uri)
                    {
                        state = 6;
                        return;
                    }
                    break;

                case 6:
                    {
                        int idx = context.getAttribute("", "deleteCollectionDocument");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText1(value);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    }
                // Closes deleteCollectionDocument after its text was parsed in state 7.
                case 8:
                    if ("deleteCollectionDocument" == ___local && "" == ___uri)
                    {
                        state = 9;
                        return;
                    }
                    break;

                case 9:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText13(value);
                            state = 12;
                            continue;
                        }
                        break;
                    }
                case 11:
                    if ("description" == ___local && "" == ___uri)
                    {
                        state = 12;
                        return;
                    }
                    break;

                case 12:
                    {
                        int idx = context.getAttribute("", "id");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText12(value);
                            state = 15;
                            continue;
                        }
                        break;
                    }
                case 14:
                    if ("id" == ___local && "" == ___uri)
                    {
                        state = 15;
                        return;
                    }
                    break;

                case 15:
                    {
                        int idx = context.getAttribute("", "indexBulkFactor");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText8(value);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    }
                // Closes indexBulkFactor after eatText8 handled its text in state 16.
                case 17:
                    if ("indexBulkFactor" == ___local && "" == ___uri)
                    {
                        state = 18;
                        return;
                    }
                    break;

                case 18:
                    {
                        int idx = context.getAttribute("", "join");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText7(value);
                            state = 21;
                            continue;
                        }
                        state = 21;
                        continue;
                    }
                case 20:
                    if ("join" == ___local && "" == ___uri)
                    {
                        state = 21;
                        return;
                    }
                    break;

                case 21:
                    {
                        int idx = context.getAttribute("", "largeFileChunksize");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText3(value);
                            state = 24;
                            continue;
                        }
                        break;
                    }
                case 23:
                    if ("largeFileChunksize" == ___local && "" == ___uri)
                    {
                        state = 24;
                        return;
                    }
                    break;

                case 24:
                    {
                        int idx = context.getAttribute("", "server");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText14(value);
                            state = 27;
                            continue;
                        }
                        break;
                    }
                case 26:
                    if ("server" == ___local && "" == ___uri)
                    {
                        state = 27;
                        return;
                    }
                    break;

                case 27:
                    {
                        int idx = context.getAttribute("", "union");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText2(value);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    }
                case 29:
                    if ("union" == ___local && "" == ___uri)
                    {
                        state = 30;
                        return;
                    }
                    break;

                case 30:
                    {
                        int idx = context.getAttribute("", "useBackup");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText4(value);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    }
                case 32:
                    if ("useBackup" == ___local && "" == ___uri)
                    {
                        state = 33;
                        return;
                    }
                    break;

                case 33:
                    {
                        int idx = context.getAttribute("", "useDBWatcher");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText10(value);
                            state = 36;
                            continue;
                        }
                        break;
                    }
                // Closes the required useDBWatcher attribute and moves to the useFullGC check.
                case 35:
                    if ("useDBWatcher" == ___local && "" == ___uri)
                    {
                        state = 36;
                        return;
                    }
                    break;

                case 36:
                    {
                        int idx = context.getAttribute("", "useFullGC");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText11(value);
                            state = 39;
                            continue;
                        }
                        state = 39;
                        continue;
                    }
                case 38:
                    if ("useFullGC" == ___local && "" == ___uri)
                    {
                        state = 39;
                        return;
                    }
                    break;

                case 39:
                    {
                        int idx = context.getAttribute("", "useIndexingUserCnSub");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText9(value);
                            state = 42;
                            continue;
                        }
                        state = 42;
                        continue;
                    }
                // Closes the last root attribute and moves to 42, where child elements are
                // expected.
                case 41:
                    if ("useIndexingUserCnSub" == ___local && "" == ___uri)
                    {
                        state = 42;
                        return;
                    }
                    break;

                // Replay states hand the attribute end to the current handler after
                // consumeAttribute has fired the pending attribute.
                case 43:
                    {
                        int idx = context.getAttribute("", "compressType");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 45:
                    state = 48;
                    continue;

                case 46:
                    {
                        int idx = context.getAttribute("", "allowNull");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 48:
                    state = 49;
                    continue;

                case 49:
                    state = 52;
                    continue;

                case 50:
                    {
                        int idx = context.getAttribute("", "bigramSynonymExtractor");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "catIndex");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "delim");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 52:
                    state = 53;
                    continue;

                case 53:
                    state = 56;
                    continue;

                case 54:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 56:
                    state = 59;
                    continue;

                case 57:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 59:
                    state = 60;
                    continue;

                case 60:
                    state = 63;
                    continue;

                case 61:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 63:
                    state = 64;
                    continue;

                case 64:
                    state = 67;
                    continue;

                case 65:
                    {
                        int idx = context.getAttribute("", "mirror-delay");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "replaceMaster");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "useMirror");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 67:
                    state = 70;
                    continue;

                case 68:
                    {
                        int idx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 70:
                    state = 71;
                    continue;

                case 71:
                    state = 74;
                    continue;

                // Inside candidateSetting with nothing to replay, the attribute end spawns a
                // CandidateSettingTypeImpl into the list, resuming at 73.
                case 72:
                    {
                        int idx = context.getAttribute("", "nounseq");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "ukall");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        ListImpl candidates = CollectionSettingTypeImpl.this._getCandidateSetting();
                        Class childClass = CollectionSettingTypeImpl.class$14;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$14 = childClass;
                        }
                        candidates.add((CandidateSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 73, ___uri, ___local, ___qname));
                        return;
                    }
                case 74:
                    state = 75;
                    continue;

                case 75:
                    state = 78;
                    continue;

                // Inside unionSetting, the attribute end spawns a UnionSettingTypeImpl into the
                // field.
                case 76:
                    {
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class childClass = CollectionSettingTypeImpl.class$5;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$5 = childClass;
                        }
                        owner._UnionSetting = (UnionSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 77, ___uri, ___local, ___qname);
                        return;
                    }
                case 78:
                    state = 81;
                    continue;

                // Inside pipeIndexSetting, the four attributes are tried for replay before the
                // type handler is spawned from the attribute end.
                case 79:
                    {
                        int idx = context.getAttribute("", "cpuCount");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "multiIndex");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "onlyLanguage");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class childClass = CollectionSettingTypeImpl.class$4;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$4 = childClass;
                        }
                        owner._PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 80, ___uri, ___local, ___qname);
                        return;
                    }
                // The attribute end belongs to the parent once every child slot is passed.
                case 81:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;

                // Inside keywordFreqSetting, indexDepedent or whiteSpace is replayed if pending.
                // Otherwise the type handler is spawned from this event.
                case 82:
                    {
                        int idx = context.getAttribute("", "indexDepedent");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "whiteSpace");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class childClass = CollectionSettingTypeImpl.class$22;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$22 = childClass;
                        }
                        owner._KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 83, ___uri, ___local, ___qname);
                        return;
                    }
                // Inside joinSetting, the attribute end spawns a JoinSettingTypeImpl, resuming at
                // 85.
                case 84:
                    {
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class childClass = CollectionSettingTypeImpl.class$21;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$21 = childClass;
                        }
                        owner._JoinSetting = (JoinSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 85, ___uri, ___local, ___qname);
                        return;
                    }
                case 86:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 88:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 90:
                    {
                        int idx = context.getAttribute("", "categoryField");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 92:
                    {
                        int idx = context.getAttribute("", "encoding");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                // Unlisted states pass the attribute end to the base class.
                default:
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }


        public void handleText(String value)
            throws SAXException
        {
            // Text events run through the same table. A RuntimeException thrown by any step is
            // caught at the bottom and handed to handleUnexpectedTextException together with the
            // text.
            try {
                while (true) {
                    switch (state) {
                        // When a root attribute is still pending, it is eaten here before the text
                        // is looked at. If a required one is absent, the call ends with a plain
                        // return and the text is not stored.
                        case  0 : {
                            int idx0 = context.getAttribute("", "bTreePageSize");
                            if (idx0 >= 0) {
                                String v = context.eatAttribute(idx0);
                                eatText5(v);
                                state = 3;
                                continue;
                            }
                            return ;
                        }
                        // The k+1 states receive an attribute's value as text. bTreePageSize goes
                        // through eatText5 and the state moves to 2 to await the attribute end.
                        // Example: "4096" in state 1 is stored as "4096", and the state becomes 2.
                        case  1 : {
                            eatText5(value);
                            state = 2;
                            return ;
                        }
                        case  3 : {
                            int idx1 = context.getAttribute("", "baseDirectory");
                            if (idx1 >= 0) {
                                String v = context.eatAttribute(idx1);
                                eatText6(v);
                                state = 6;
                                continue;
                            }
                            return ;
                        }
                        // baseDirectory text is stored raw, and the state moves to 5 for the
                        // attribute end.
                        case  4 : {
                            eatText6(value);
                            state = 5;
                            return ;
                        }
                        case  6 : {
                            int idx2 = context.getAttribute("", "deleteCollectionDocument");
                            if (idx2 >= 0) {
                                String v = context.eatAttribute(idx2);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        }
                        // deleteCollectionDocument text is parsed as a boolean and sets its has_
                        // flag. The state moves to 8.
                        case  7 : {
                            eatText1(value);
                            state = 8;
                            return ;
                        }
                        case  9 : {
                            int idx3 = context.getAttribute("", "description");
                            if (idx3 >= 0) {
                                String v = context.eatAttribute(idx3);
                                eatText13(v);
                                state = 12;
                                continue;
                            }
                            return ;
                        }
                        // description text is stored raw. The state moves to 11.
                        case  10 : {
                            eatText13(value);
                            state = 11;
                            return ;
                        }
                        case  12 : {
                            int idx4 = context.getAttribute("", "id");
                            if (idx4 >= 0) {
                                String v = context.eatAttribute(idx4);
                                eatText12(v);
                                state = 15;
                                continue;
                            }
                            return ;
                        }
                        // id text is stored raw. The state moves to 14.
                        case  13 : {
                            eatText12(value);
                            state = 14;
                            return ;
                        }
                        case  15 : {
                            int idx5 = context.getAttribute("", "indexBulkFactor");
                            if (idx5 >= 0) {
                                String v = context.eatAttribute(idx5);
                                eatText8(v);
                                state = 18;
                                continue;
                            }
                            state = 18;
                            continue;
                        }
                        // Example: text "250" in state 16 sets the bulk factor to 250 and marks it
                        // present, and the state becomes 17.
                        case  16 : {
                            eatText8(value);
                            state = 17;
                            return ;
                        }
                        case  18 : {
                            int idx6 = context.getAttribute("", "join");
                            if (idx6 >= 0) {
                                String v = context.eatAttribute(idx6);
                                eatText7(v);
                                state = 21;
                                continue;
                            }
                            state = 21;
                            continue;
                        }
                        // join text is parsed as a boolean. The state moves to 20.
                        case  19 : {
                            eatText7(value);
                            state = 20;
                            return ;
                        }
                        case  21 : {
                            int idx7 = context.getAttribute("", "largeFileChunksize");
                            if (idx7 >= 0) {
                                String v = context.eatAttribute(idx7);
                                eatText3(v);
                                state = 24;
                                continue;
                            }
                            return ;
                        }
                        // largeFileChunksize text is stored raw. The state moves to 23.
                        case  22 : {
                            eatText3(value);
                            state = 23;
                            return ;
                        }
                        case  24 : {
                            int idx8 = context.getAttribute("", "server");
                            if (idx8 >= 0) {
                                String v = context.eatAttribute(idx8);
                                eatText14(v);
                                state = 27;
                                continue;
                            }
                            return ;
                        }
                        // server text is stored raw. The state moves to 26.
                        case  25 : {
                            eatText14(value);
                            state = 26;
                            return ;
                        }
                        case  27 : {
                            int idx9 = context.getAttribute("", "union");
                            if (idx9 >= 0) {
                                String v = context.eatAttribute(idx9);
                                eatText2(v);
                                state = 30;
                                continue;
                            }
                            state = 30;
                            continue;
                        }
                        // union text is parsed. The state moves to 29.
                        case  28 : {
                            eatText2(value);
                            state = 29;
                            return ;
                        }
                        case  30 : {
                            int idx10 = context.getAttribute("", "useBackup");
                            if (idx10 >= 0) {
                                String v = context.eatAttribute(idx10);
                                eatText4(v);
                                state = 33;
                                continue;
                            }
                            state = 33;
                            continue;
                        }
                        // useBackup text is parsed. The state moves to 32.
                        case  31 : {
                            eatText4(value);
                            state = 32;
                            return ;
                        }
                        case  33 : {
                            int idx11 = context.getAttribute("", "useDBWatcher");
                            if (idx11 >= 0) {
                                String v = context.eatAttribute(idx11);
                                eatText10(v);
                                state = 36;
                                continue;
                            }
                            return ;
                        }
                        // useDBWatcher text is parsed and marks the required attribute present.
                        // The state moves to 35.
                        case  34 : {
                            eatText10(value);
                            state = 35;
                            return ;
                        }
                        case  36 : {
                            int idx12 = context.getAttribute("", "useFullGC");
                            if (idx12 >= 0) {
                                String v = context.eatAttribute(idx12);
                                eatText11(v);
                                state = 39;
                                continue;
                            }
                            state = 39;
                            continue;
                        }
                        // useFullGC text is parsed. The state moves to 38.
                        case  37 : {
                            eatText11(value);
                            state = 38;
                            return ;
                        }
                        case  39 : {
                            int idx13 = context.getAttribute("", "useIndexingUserCnSub");
                            if (idx13 >= 0) {
                                String v = context.eatAttribute(idx13);
                                eatText9(v);
                                state = 42;
                                continue;
                            }
                            state = 42;
                            continue;
                        }
                        // useIndexingUserCnSub text is parsed. The state moves to 41, whose
                        // attribute end then leads to 42.
                        case  40 : {
                            eatText9(value);
                            state = 41;
                            return ;
                        }
                        // Replay states pass the text to the current handler after
                        // consumeAttribute has spawned the child type handler. With nothing
                        // pending, the text is dropped by the return.
                        case  43 : {
                            int idx14 = context.getAttribute("", "compressType");
                            if (idx14 >= 0) {
                                context.consumeAttribute(idx14);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        // Text passes through the empty child-slot states toward 81.
                        case  45 : {
                            state = 48;
                            continue;
                        }
                        case  46 : {
                            int idx15 = context.getAttribute("", "allowNull");
                            if (idx15 >= 0) {
                                context.consumeAttribute(idx15);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  48 : {
                            state = 49;
                            continue;
                        }
                        case  49 : {
                            state = 52;
                            continue;
                        }
                        case  50 : {
                            int idx17 = context.getAttribute("", "bigramSynonymExtractor");
                            if (idx17 >= 0) {
                                context.consumeAttribute(idx17);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx17 = context.getAttribute("", "catIndex");
                            if (idx17 >= 0) {
                                context.consumeAttribute(idx17);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx17 = context.getAttribute("", "delim");
                            if (idx17 >= 0) {
                                context.consumeAttribute(idx17);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx17 = context.getAttribute("", "description");
                            if (idx17 >= 0) {
                                context.consumeAttribute(idx17);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  52 : {
                            state = 53;
                            continue;
                        }
                        case  53 : {
                            state = 56;
                            continue;
                        }
                        case  54 : {
                            int idx18 = context.getAttribute("", "description");
                            if (idx18 >= 0) {
                                context.consumeAttribute(idx18);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  56 : {
                            state = 59;
                            continue;
                        }
                        case  57 : {
                            int idx19 = context.getAttribute("", "description");
                            if (idx19 >= 0) {
                                context.consumeAttribute(idx19);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  59 : {
                            state = 60;
                            continue;
                        }
                        case  60 : {
                            state = 63;
                            continue;
                        }
                        case  61 : {
                            int idx20 = context.getAttribute("", "description");
                            if (idx20 >= 0) {
                                context.consumeAttribute(idx20);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  63 : {
                            state = 64;
                            continue;
                        }
                        case  64 : {
                            state = 67;
                            continue;
                        }
                        case  65 : {
                            int idx21 = context.getAttribute("", "mirror-delay");
                            if (idx21 >= 0) {
                                context.consumeAttribute(idx21);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx21 = context.getAttribute("", "replaceMaster");
                            if (idx21 >= 0) {
                                context.consumeAttribute(idx21);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx21 = context.getAttribute("", "useMirror");
                            if (idx21 >= 0) {
                                context.consumeAttribute(idx21);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  67 : {
                            state = 70;
                            continue;
                        }
                        case  68 : {
                            int idx22 = context.getAttribute("", "searchCacheResultSizeLimit");
                            if (idx22 >= 0) {
                                context.consumeAttribute(idx22);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  70 : {
                            state = 71;
                            continue;
                        }
                        case  71 : {
                            state = 74;
                            continue;
                        }
                        // Inside candidateSetting with nothing to replay, the text itself spawns a
                        // CandidateSettingTypeImpl into the list, resuming at 73.
                        case  72 : {
                            int idx23 = context.getAttribute("", "nounseq");
                            if (idx23 >= 0) {
                                context.consumeAttribute(idx23);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx23 = context.getAttribute("", "ukall");
                            if (idx23 >= 0) {
                                context.consumeAttribute(idx23);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            ListImpl coll = CollectionSettingTypeImpl.this._getCandidateSetting();
                            java.lang.Class c = CollectionSettingTypeImpl.class$14;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$14 = c;
                            }
                            coll.add(((CandidateSettingTypeImpl) spawnChildFromText(c, 73, value)));
                            return ;
                        }
                        case  74 : {
                            state = 75;
                            continue;
                        }
                        case  75 : {
                            state = 78;
                            continue;
                        }
                        // Inside unionSetting, the text spawns a UnionSettingTypeImpl that
                        // replaces _UnionSetting.
                        case  76 : {
                            { CollectionSettingTypeImpl parent = CollectionSettingTypeImpl.this;
                            java.lang.Class c = CollectionSettingTypeImpl.class$5;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$5 = c;
                            }
                            parent._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromText(c, 77, value));
                            return ; }
                        }
                        case  78 : {
                            state = 81;
                            continue;
                        }
                        // Inside pipeIndexSetting, the four attributes are tried for replay.
                        // Otherwise the text spawns a PipeIndexSettingTypeImpl.
                        case  79 : {
                            int idx25 = context.getAttribute("", "cpuCount");
                            if (idx25 >= 0) {
                                context.consumeAttribute(idx25);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx25 = context.getAttribute("", "multiIndex");
                            if (idx25 >= 0) {
                                context.consumeAttribute(idx25);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx25 = context.getAttribute("", "onlyLanguage");
                            if (idx25 >= 0) {
                                context.consumeAttribute(idx25);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx25 = context.getAttribute("", "use");
                            if (idx25 >= 0) {
                                context.consumeAttribute(idx25);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            { CollectionSettingTypeImpl parent = CollectionSettingTypeImpl.this;
                            java.lang.Class c = CollectionSettingTypeImpl.class$4;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$4 = c;
                            }
                            parent._PipeIndexSetting = ((PipeIndexSettingTypeImpl) spawnChildFromText(c, 80, value));
                            return ; }
                        }
                        // Text after the last child slot goes back to the parent.
                        case  81 : {
                            revertToParentFromText(value);
                            return ;
                        }
                        // Inside keywordFreqSetting, indexDepedent or whiteSpace is replayed
                        // first. Otherwise the text spawns the keyword-frequency type handler.
                        case  82 : {
                            int idx26 = context.getAttribute("", "indexDepedent");
                            if (idx26 >= 0) {
                                context.consumeAttribute(idx26);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx26 = context.getAttribute("", "whiteSpace");
                            if (idx26 >= 0) {
                                context.consumeAttribute(idx26);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            { CollectionSettingTypeImpl parent = CollectionSettingTypeImpl.this;
                            java.lang.Class c = CollectionSettingTypeImpl.class$22;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$22 = c;
                            }
                            parent._KeywordFreqSetting = ((KeywordFreqSettingTypeImpl) spawnChildFromText(c, 83, value));
                            return ; }
                        }
                        // Inside joinSetting, the text spawns a JoinSettingTypeImpl into the
                        // field, resuming at 85.
                        case  84 : {
                            { CollectionSettingTypeImpl parent = CollectionSettingTypeImpl.this;
                            java.lang.Class c = CollectionSettingTypeImpl.class$21;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$21 = c;
                            }
                            parent._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromText(c, 85, value));
                            return ; }
                        }
                        case  86 : {
                            int idx27 = context.getAttribute("", "description");
                            if (idx27 >= 0) {
                                context.consumeAttribute(idx27);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  88 : {
                            int idx28 = context.getAttribute("", "description");
                            if (idx28 >= 0) {
                                context.consumeAttribute(idx28);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  90 : {
                            int idx29 = context.getAttribute("", "categoryField");
                            if (idx29 >= 0) {
                                context.consumeAttribute(idx29);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  92 : {
                            int idx30 = context.getAttribute("", "encoding");
                            if (idx30 >= 0) {
                                context.consumeAttribute(idx30);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                    }
                    // States with no case, such as 42 or the k+2 states, leave the loop, and the
                    // text is not used.
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Exceptions from eatText helpers that were not already handled, or from spawning
                // children, arrive here as RuntimeException, together with the text being
                // processed.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
