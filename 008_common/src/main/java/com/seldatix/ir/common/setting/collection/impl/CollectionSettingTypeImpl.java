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
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

/**
 * Bean for one collection's settings that can be unmarshalled from XML, serialized and validated.
 * Object-valued and String settings are null when absent. Boolean and int settings report defaults
 * until set.
 */
public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected RepositorySettingType _RepositorySetting;
    protected CacheSettingType _CacheSetting;
    /**
     * Each has_ flag records whether the matching value was set explicitly. Without it, an
     * explicit false or 0 could not be told apart from an absent value that should fall back to
     * its default.
     */
    protected boolean has_UseBackup;
    protected boolean _UseBackup;
    protected boolean has_UseFullGC;
    protected boolean _UseFullGC;
    protected ListImpl _CandidateSetting;
    protected ListImpl _SortSetting;
    protected ListImpl _GroupSetting;
    protected ListImpl _DocumentInfoSetting;
    protected ListImpl _CategorySetting;
    protected MirrorSettingType _MirrorSetting;
    protected boolean has_UseDBWatcher;
    protected boolean _UseDBWatcher;
    protected UnionSettingType _UnionSetting;
    protected String _BTreePageSize;
    protected ListImpl _FilterSetting;
    protected String _Description;
    protected boolean has_DeleteCollectionDocument;
    protected boolean _DeleteCollectionDocument;
    protected KeywordFreqSettingType _KeywordFreqSetting;
    protected ListImpl _SchemaSetting;
    protected PipeIndexSettingType _PipeIndexSetting;
    protected boolean has_Union;
    protected boolean _Union;
    protected String _BaseDirectory;
    protected String _LargeFileChunksize;
    protected boolean has_Join;
    protected boolean _Join;
    protected String _Server;
    protected boolean has_UseIndexingUserCnSub;
    protected boolean _UseIndexingUserCnSub;
    protected ListImpl _IndexSetting;
    protected boolean has_IndexBulkFactor;
    protected int _IndexBulkFactor;
    protected String _Id;
    protected ListImpl _KeywordInfoSetting;
    protected SchemaMappingSettingType _SchemaMappingSetting;
    protected JoinSettingType _JoinSetting;
    public final static Class version;
    private static com.sun.msv.grammar.Grammar schemaFragment;
    // Lazily resolved class references shared by all parts of this class
    static Class class$0;
    static Class class$1;
    static Class class$2;
    static Class class$3;
    static Class class$4;
    static Class class$5;
    static Class class$6;
    static Class class$7;
    static Class class$8;
    static Class class$9;
    static Class class$10;
    static Class class$11;
    static Class class$12;
    static Class class$13;
    static Class class$14;
    static Class class$15;
    static Class class$16;
    static Class class$17;
    static Class class$18;
    static Class class$19;
    static Class class$20;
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
    static Class class$35;

    static {
        // The version class is resolved when this class initializes. A missing class becomes
        // NoClassDefFoundError, so class loading fails instead of leaving version null.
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

    private final static Class PRIMARY_INTERFACE_CLASS() {
        // The cached reference is checked and filled without locking. A race can only repeat the
        // lookup, and Class.forName yields the same Class object either time.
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

    public void setRepositorySetting(RepositorySettingType value) {
        _RepositorySetting = value;
    }

    public CacheSettingType getCacheSetting() {
        return _CacheSetting;
    }

    public void setCacheSetting(CacheSettingType value) {
        _CacheSetting = value;
    }

    public boolean isUseBackup() {
        // When useBackup was never set, the getter returns the schema default, here true, rather
        // than the field's Java default of false. installHook makes sure DatatypeConverter has a
        // converter registered before the literal is parsed, and it hands the literal back
        // unchanged.
        if (!has_UseBackup) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseBackup;
        }
    }

    public void setUseBackup(boolean value) {
        // Any call marks the value as present, even one equal to the default. These setters offer
        // no way to return to the unset state.
        _UseBackup = value;
        has_UseBackup = true;
    }

    public boolean isUseFullGC() {
        if (!has_UseFullGC) {
            // The useFullGC default is true, like useBackup.
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseFullGC;
        }
    }

    public void setUseFullGC(boolean value) {
        _UseFullGC = value;
        has_UseFullGC = true;
    }

    protected ListImpl _getCandidateSetting() {
        // The list is created on first access, so this getter never returns null. Callers add and
        // remove items through the returned list itself, because no setter exists.
        if (_CandidateSetting == null) {
            _CandidateSetting = new ListImpl(new ArrayList());
        }
        return _CandidateSetting;
    }

    public List getCandidateSetting() {
        return _getCandidateSetting();
    }

    protected ListImpl _getSortSetting() {
        if (_SortSetting == null) {
            _SortSetting = new ListImpl(new ArrayList());
        }
        return _SortSetting;
    }

    public List getSortSetting() {
        return _getSortSetting();
    }

    protected ListImpl _getGroupSetting() {
        if (_GroupSetting == null) {
            _GroupSetting = new ListImpl(new ArrayList());
        }
        return _GroupSetting;
    }

    public List getGroupSetting() {
        return _getGroupSetting();
    }

    protected ListImpl _getDocumentInfoSetting() {
        if (_DocumentInfoSetting == null) {
            _DocumentInfoSetting = new ListImpl(new ArrayList());
        }
        return _DocumentInfoSetting;
    }

    public List getDocumentInfoSetting() {
        return _getDocumentInfoSetting();
    }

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

    public boolean isUseDBWatcher() {
        // Unlike the other boolean getters, this one has no default branch, so an unset value
        // reads as false. has_UseDBWatcher is still recorded by the setter.
        return _UseDBWatcher;
    }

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

    /**
     * The page size is kept as the raw string, with no default and no numeric check. It is null
     * when absent.
     */
    public String getBTreePageSize() {
        return _BTreePageSize;
    }

    public void setBTreePageSize(String value) {
        _BTreePageSize = value;
    }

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

    public boolean isDeleteCollectionDocument() {
        if (!has_DeleteCollectionDocument) {
            // The deleteCollectionDocument default is false.
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _DeleteCollectionDocument;
        }
    }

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

    public boolean isUnion() {
        if (!has_Union) {
            // The union default is false. This flag is separate from unionSetting, which stays
            // null unless set.
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _Union;
        }
    }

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

    /**
     * The chunk size is kept as the raw string, with no default or parsing. It is null when
     * absent.
     */
    public String getLargeFileChunksize() {
        return _LargeFileChunksize;
    }

    public void setLargeFileChunksize(String value) {
        _LargeFileChunksize = value;
    }

    public boolean isJoin() {
        if (!has_Join) {
            // The join default is false. This flag is separate from joinSetting, which stays null
            // unless set.
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _Join;
        }
    }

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

    public boolean isUseIndexingUserCnSub() {
        if (!has_UseIndexingUserCnSub) {
            // The useIndexingUserCnSub default is false.
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseIndexingUserCnSub;
        }
    }

    public void setUseIndexingUserCnSub(boolean value) {
        _UseIndexingUserCnSub = value;
        has_UseIndexingUserCnSub = true;
    }

    protected ListImpl _getIndexSetting() {
        if (_IndexSetting == null) {
            _IndexSetting = new ListImpl(new ArrayList());
        }
        return _IndexSetting;
    }

    public List getIndexSetting() {
        return _getIndexSetting();
    }

    public int getIndexBulkFactor() {
        if (!has_IndexBulkFactor) {
            // When indexBulkFactor is unset this returns 1000. An explicit setIndexBulkFactor(0)
            // returns 0, because only the has_ flag decides between the two.
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("1000"));
        } else {
            return _IndexBulkFactor;
        }
    }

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

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call returns a new handler bound to the given context, so no parsing state carries
        // over between calls.
        return new Unmarshaller(context);
    }
}
