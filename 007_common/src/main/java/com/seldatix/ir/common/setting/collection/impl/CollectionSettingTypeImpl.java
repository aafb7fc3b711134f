/*
 * Holds one collection's settings as a JAXB-bound object and converts it to and from XML. Plain
 * attribute values, such as the server, base directory and page size, are stored as strings.
 * Optional numeric and boolean attributes keep a has_ flag so that "never set" can be told apart
 * from a real value. Child setting objects are held either as single references or as lazily
 * created lists. The serialize methods write the object in three passes (namespace URIs, then
 * attributes, then body), and each pass walks the same children in the same order. The inner
 * Unmarshaller is a numbered-state machine driven by SAX-style events: it reads this element's
 * attributes in a fixed order, then its child elements in schema order, and writes the results
 * straight into the enclosing instance's fields.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;

/**
 * Implements the public CollectionSettingType interface together with the runtime contracts for
 * unmarshalling (createUnmarshaller), serialization (serializeBody, serializeAttributes,
 * serializeURIs) and validation (createRawValidator). All state lives in the protected fields
 * below, and the inner Unmarshaller writes to them directly instead of calling the setters.
 */
public class CollectionSettingTypeImpl implements com.seldatix.ir.common.setting.collection.CollectionSettingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable, ValidatableObject {

    /**
     * Stays null until _getGroupSetting or the unmarshaller first touches it; the serializers
     * treat null as an empty list. The same lazy pattern applies to every ListImpl field in this
     * class.
     */
    protected com.sun.xml.bind.util.ListImpl _GroupSetting;
    protected com.sun.xml.bind.util.ListImpl _FilterSetting;
    /**
     * Optional single child; the serializers skip it when it is null. The unmarshaller assigns it
     * when a mirrorSetting element appears after the group settings.
     */
    protected com.seldatix.ir.common.setting.collection.MirrorSettingType _MirrorSetting;
    protected com.seldatix.ir.common.setting.collection.CacheSettingType _CacheSetting;
    protected com.sun.xml.bind.util.ListImpl _KeywordInfoSetting;
    /**
     * True only once setUseDBWatcher or a parsed useDBWatcher attribute has supplied a value. Each
     * serialize pass reports a missing-object error while it is false, even though isUseDBWatcher
     * would still return the field's default of false.
     */
    protected boolean has_UseDBWatcher;
    protected boolean _UseDBWatcher;
    /**
     * Marks whether _IndexBulkFactor holds a real value. While it is false, getIndexBulkFactor
     * returns the default and serializeAttributes leaves the indexBulkFactor attribute out
     * entirely.
     */
    protected boolean has_IndexBulkFactor;
    protected int _IndexBulkFactor;
    protected com.sun.xml.bind.util.ListImpl _SchemaSetting;
    /**
     * Kept as raw attribute text with no parsing or whitespace collapsing, on both the unmarshal
     * path (eatText5) and the serialize path. The same holds for _BaseDirectory, _BTreePageSize,
     * _Description, _Server and _Id.
     */
    protected java.lang.String _LargeFileChunksize;
    protected java.lang.String _BaseDirectory;
    /**
     * Same role as has_IndexBulkFactor, but for useBackup. It decides between the default true and
     * _UseBackup, and whether the useBackup attribute is written at all.
     */
    protected boolean has_UseBackup;
    protected boolean _UseBackup;
    protected java.lang.String _BTreePageSize;
    protected java.lang.String _Description;
    protected com.sun.xml.bind.util.ListImpl _SortSetting;
    protected com.sun.xml.bind.util.ListImpl _IndexSetting;
    protected com.sun.xml.bind.util.ListImpl _CategorySetting;
    protected java.lang.String _Server;
    /**
     * The one child that the body serializer writes without a null check, and the first element
     * the unmarshaller expects after the attributes.
     */
    protected com.seldatix.ir.common.setting.collection.RepositorySettingType _RepositorySetting;
    /**
     * Filled by eatText1 from the attribute the state machine reads at state 9, and written back
     * in serializeAttributes right after description.
     */
    protected java.lang.String _Id;
    /**
     * Exposes the JAXBVersion class as a public constant; nothing in this class reads it.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    /**
     * Returns the same CollectionSettingType class literal as getPrimaryInterface, in a private
     * static form.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.CollectionSettingType.class);
    }

    /**
     * Lazily wraps a new ArrayList in a ListImpl on first access, so callers always receive a
     * non-null list and can add to it directly. The unmarshaller also goes through this method
     * when it appends groupSetting children, so both paths share one list instance.
     */
    protected com.sun.xml.bind.util.ListImpl _getGroupSetting() {
        if (_GroupSetting == null) {
            _GroupSetting = new com.sun.xml.bind.util.ListImpl(((java.util.List) new java.util.ArrayList()));
        }
        return _GroupSetting;
    }

    /**
     * Returns the live list rather than a copy; anything added here is what serializeBody later
     * writes as groupSetting elements.
     */
    public java.util.List getGroupSetting() {
        return this._getGroupSetting();
    }

    /**
     * Same lazy creation as _getGroupSetting, applied to the filter-setting list used by
     * getFilterSetting and the unmarshaller.
     */
    protected com.sun.xml.bind.util.ListImpl _getFilterSetting() {
        if (_FilterSetting == null) {
            _FilterSetting = new com.sun.xml.bind.util.ListImpl(((java.util.List) new java.util.ArrayList()));
        }
        return _FilterSetting;
    }

    public java.util.List getFilterSetting() {
        return this._getFilterSetting();
    }

    /**
     * Plain field read; returns null when no mirrorSetting was parsed or set.
     */
    public com.seldatix.ir.common.setting.collection.MirrorSettingType getMirrorSetting() {
        return _MirrorSetting;
    }

    /**
     * Stores the reference as given, so later changes to the passed object show up when this
     * object is serialized. Passing null removes the mirrorSetting element from output.
     */
    public void setMirrorSetting(com.seldatix.ir.common.setting.collection.MirrorSettingType value) {
        _MirrorSetting = ((com.seldatix.ir.common.setting.collection.MirrorSettingType) value);
    }

    public com.seldatix.ir.common.setting.collection.CacheSettingType getCacheSetting() {
        return _CacheSetting;
    }

    /**
     * Stores the reference as given; null makes serializeBody skip the cacheSetting element.
     */
    public void setCacheSetting(com.seldatix.ir.common.setting.collection.CacheSettingType value) {
        _CacheSetting = ((com.seldatix.ir.common.setting.collection.CacheSettingType) value);
    }

    /**
     * Lazily creates the keyword-info list; the unmarshaller appends parsed keywordInfoSetting
     * children through this accessor.
     */
    protected com.sun.xml.bind.util.ListImpl _getKeywordInfoSetting() {
        if (_KeywordInfoSetting == null) {
            _KeywordInfoSetting = new com.sun.xml.bind.util.ListImpl(((java.util.List) new java.util.ArrayList()));
        }
        return _KeywordInfoSetting;
    }

    public java.util.List getKeywordInfoSetting() {
        return this._getKeywordInfoSetting();
    }

    /**
     * Returns the raw field with no default substitution, so an unset value reads as false. The
     * serializers still treat the unset case as an error through has_UseDBWatcher.
     */
    public boolean isUseDBWatcher() {
        return _UseDBWatcher;
    }

    /**
     * The flag must be set alongside the value; otherwise every serialize pass reports
     * useDBWatcher as missing.
     */
    public void setUseDBWatcher(boolean value) {
        _UseDBWatcher = value;
        has_UseDBWatcher = true;
    }

    /**
     * Reads as 1000 until a value is set or parsed. For example, a fresh object returns 1000;
     * after setIndexBulkFactor(0) it returns 0, because the flag and not the value decides.
     */
    public int getIndexBulkFactor() {
        if (!has_IndexBulkFactor) {
            // The default literal goes through DatatypeConverter.parseInt on every call instead of
            // being a cached constant, with installHook wrapping the literal that parseInt reads.
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("1000"));
        }
        return _IndexBulkFactor;
    }

    /**
     * Setting any int, including 0 or a negative number, marks the value present, so
     * serializeAttributes will emit it from then on.
     */
    public void setIndexBulkFactor(int value) {
        _IndexBulkFactor = value;
        has_IndexBulkFactor = true;
    }

    /**
     * Lazily creates the schema-setting list; both the public getter and the unmarshaller's
     * schemaSetting branches append to this one instance.
     */
    protected com.sun.xml.bind.util.ListImpl _getSchemaSetting() {
        if (_SchemaSetting == null) {
            _SchemaSetting = new com.sun.xml.bind.util.ListImpl(((java.util.List) new java.util.ArrayList()));
        }
        return _SchemaSetting;
    }

    public java.util.List getSchemaSetting() {
        return this._getSchemaSetting();
    }

    public java.lang.String getLargeFileChunksize() {
        return _LargeFileChunksize;
    }

    /**
     * Stores the string as given; no numeric check is made here or when it is serialized.
     */
    public void setLargeFileChunksize(java.lang.String value) {
        _LargeFileChunksize = ((java.lang.String) value);
    }

    public java.lang.String getBaseDirectory() {
        return _BaseDirectory;
    }

    public void setBaseDirectory(java.lang.String value) {
        _BaseDirectory = ((java.lang.String) value);
    }

    /**
     * Defaults to true while unset, unlike isUseDBWatcher, which has no default. A fresh object
     * therefore reports true here and false there.
     */
    public boolean isUseBackup() {
        if (!has_UseBackup) {
            // The default is parsed from the literal "true" on each call through
            // DatatypeConverter.parseBoolean.
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        }
        return _UseBackup;
    }

    /**
     * Marks the value present even when it is true, so an explicit true is serialized while the
     * default true is not.
     */
    public void setUseBackup(boolean value) {
        _UseBackup = value;
        has_UseBackup = true;
    }

    public java.lang.String getBTreePageSize() {
        return _BTreePageSize;
    }

    public void setBTreePageSize(java.lang.String value) {
        _BTreePageSize = ((java.lang.String) value);
    }

    public java.lang.String getDescription() {
        return _Description;
    }

    public void setDescription(java.lang.String value) {
        _Description = ((java.lang.String) value);
    }

    /**
     * Lazily creates the sort-setting list shared by getSortSetting and the unmarshaller.
     */
    protected com.sun.xml.bind.util.ListImpl _getSortSetting() {
        if (_SortSetting == null) {
            _SortSetting = new com.sun.xml.bind.util.ListImpl(((java.util.List) new java.util.ArrayList()));
        }
        return _SortSetting;
    }

    public java.util.List getSortSetting() {
        return this._getSortSetting();
    }

    /**
     * Lazily creates the index-setting list shared by getIndexSetting and the unmarshaller.
     */
    protected com.sun.xml.bind.util.ListImpl _getIndexSetting() {
        if (_IndexSetting == null) {
            _IndexSetting = new com.sun.xml.bind.util.ListImpl(((java.util.List) new java.util.ArrayList()));
        }
        return _IndexSetting;
    }

    public java.util.List getIndexSetting() {
        return this._getIndexSetting();
    }

    /**
     * Lazily creates the category-setting list shared by getCategorySetting and the unmarshaller.
     */
    protected com.sun.xml.bind.util.ListImpl _getCategorySetting() {
        if (_CategorySetting == null) {
            _CategorySetting = new com.sun.xml.bind.util.ListImpl(((java.util.List) new java.util.ArrayList()));
        }
        return _CategorySetting;
    }

    public java.util.List getCategorySetting() {
        return this._getCategorySetting();
    }

    public java.lang.String getServer() {
        return _Server;
    }

    public void setServer(java.lang.String value) {
        _Server = ((java.lang.String) value);
    }

    public com.seldatix.ir.common.setting.collection.RepositorySettingType getRepositorySetting() {
        return _RepositorySetting;
    }

    /**
     * Stores the reference as given; serializeBody writes this child unconditionally.
     */
    public void setRepositorySetting(com.seldatix.ir.common.setting.collection.RepositorySettingType value) {
        _RepositorySetting = ((com.seldatix.ir.common.setting.collection.RepositorySettingType) value);
    }

    public java.lang.String getId() {
        return _Id;
    }

    public void setId(java.lang.String value) {
        _Id = ((java.lang.String) value);
    }

    /**
     * Each call builds a new handler tied to this instance, so the parsed values land in this
     * object's fields through the inner class's outer reference.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CollectionSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in the same order the unmarshaller accepts them: repository,
     * schema, index, category, keyword info, filter, sort, group, then the optional mirror and
     * cache settings. Changing this order without changing the state machine would produce XML
     * that this class cannot read back.
     */
    public void serializeBody(com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each list gets an index/length pair captured before any writing. A null list counts as
        // length 0, so its loop never runs and the list is never created just to be serialized.
        int idx_1 = 0;
        int len_1 = ((_GroupSetting == null)?0 :_GroupSetting.size());
        int idx_2 = 0;
        int len_2 = ((_FilterSetting == null)?0 :_FilterSetting.size());
        int idx_8 = 0;
        int len_8 = ((_KeywordInfoSetting == null)?0 :_KeywordInfoSetting.size());
        // This check runs in all three serialize passes, so a missing useDBWatcher is reported
        // once per pass. Serialization continues afterwards.
        if (!has_UseDBWatcher) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseDBWatcher"));
        }
        int idx_4 = 0;
        int len_4 = ((_SchemaSetting == null)?0 :_SchemaSetting.size());
        int idx_3 = 0;
        int len_3 = ((_SortSetting == null)?0 :_SortSetting.size());
        int idx_6 = 0;
        int len_6 = ((_IndexSetting == null)?0 :_IndexSetting.size());
        int idx_7 = 0;
        int len_7 = ((_CategorySetting == null)?0 :_CategorySetting.size());
        // A child that implements javax.xml.bind.Element writes its own tag, so only its body is
        // requested here; its URIs and attributes were already sent by serializeURIs and
        // serializeAttributes. Otherwise this method opens the wrapper tag itself.
        if (_RepositorySetting instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _RepositorySetting), "RepositorySetting");
        } else {
            // The calls follow the serializer's required sequence: open the tag, declare namespace
            // URIs, end the declarations, emit attributes, end the attributes, emit the body,
            // close the tag. Each later step assumes the earlier one has finished.
            context.startElement("", "repositorySetting");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RepositorySetting), "RepositorySetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RepositorySetting), "RepositorySetting");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _RepositorySetting), "RepositorySetting");
            context.endElement();
        }
        // Each pass through the loop consumes exactly one list item. In the Element branch the
        // post-increment inside childAsBody advances idx_4. In the other branch only the final
        // childAsBody call advances it, so the URI, attribute and body calls all refer to the same
        // item.
        while (idx_4!= len_4) {
            if (_SchemaSetting.get(idx_4) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get(idx_4 ++)), "SchemaSetting");
            } else {
                context.startElement("", "schemaSetting");
                // idx_5 is a scratch copy of idx_4. It is reset before each use so the URI and
                // attribute calls read the current item without moving the loop index. For
                // example, with two items, item 0 is used three times, idx_4 becomes 1, item 1
                // follows, and idx_4 reaches len_4 = 2.
                int idx_5 = idx_4;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_SchemaSetting.get(idx_5++))), "SchemaSetting");
                idx_5 = idx_4;
                context.endNamespaceDecls();
                idx_5 = idx_4;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_SchemaSetting.get(idx_5++))), "SchemaSetting");
                idx_5 = idx_4;
                context.endAttributes();
                // This is the only increment of idx_4 in the wrapper branch; removing it would
                // loop forever on the same item.
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get(idx_4 ++)), "SchemaSetting");
                context.endElement();
            }
        }
        // Index settings follow schema settings, using the same Element versus wrapper choice and
        // the same single advance of idx_6 per item.
        while (idx_6 != len_6) {
            if (_IndexSetting.get(idx_6) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexSetting.get(idx_6 ++)), "IndexSetting");
            } else {
                context.startElement("", "indexSetting");
                int idx_9 = idx_6;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_IndexSetting.get(idx_9++))), "IndexSetting");
                idx_9 = idx_6;
                context.endNamespaceDecls();
                idx_9 = idx_6;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_IndexSetting.get(idx_9++))), "IndexSetting");
                idx_9 = idx_6;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexSetting.get(idx_6 ++)), "IndexSetting");
                context.endElement();
            }
        }
        // Category settings come next, matching the unmarshaller's move from indexSetting to
        // categorySetting.
        while (idx_7 != len_7) {
            if (_CategorySetting.get(idx_7) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CategorySetting.get(idx_7 ++)), "CategorySetting");
            } else {
                context.startElement("", "categorySetting");
                int idx_10 = idx_7;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_CategorySetting.get(idx_10++))), "CategorySetting");
                idx_10 = idx_7;
                context.endNamespaceDecls();
                idx_10 = idx_7;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_CategorySetting.get(idx_10++))), "CategorySetting");
                idx_10 = idx_7;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CategorySetting.get(idx_7 ++)), "CategorySetting");
                context.endElement();
            }
        }
        // Keyword-info settings are written before filter settings, the order the unmarshaller's
        // states 37 and 38 expect.
        while (idx_8 != len_8) {
            if (_KeywordInfoSetting.get(idx_8) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _KeywordInfoSetting.get(idx_8 ++)), "KeywordInfoSetting");
            } else {
                context.startElement("", "keywordInfoSetting");
                int idx_11 = idx_8;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_KeywordInfoSetting.get(idx_11++))), "KeywordInfoSetting");
                idx_11 = idx_8;
                context.endNamespaceDecls();
                idx_11 = idx_8;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_KeywordInfoSetting.get(idx_11++))), "KeywordInfoSetting");
                idx_11 = idx_8;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _KeywordInfoSetting.get(idx_8 ++)), "KeywordInfoSetting");
                context.endElement();
            }
        }
        // Filter settings are written before sort settings, matching the unmarshaller's state 39.
        while (idx_2 != len_2) {
            if (_FilterSetting.get(idx_2) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _FilterSetting.get(idx_2 ++)), "FilterSetting");
            } else {
                context.startElement("", "filterSetting");
                int idx_12 = idx_2;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_FilterSetting.get(idx_12++))), "FilterSetting");
                idx_12 = idx_2;
                context.endNamespaceDecls();
                idx_12 = idx_2;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_FilterSetting.get(idx_12++))), "FilterSetting");
                idx_12 = idx_2;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _FilterSetting.get(idx_2 ++)), "FilterSetting");
                context.endElement();
            }
        }
        // Sort settings precede group settings, matching the unmarshaller's state 42.
        while (idx_3 != len_3) {
            if (_SortSetting.get(idx_3) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SortSetting.get(idx_3 ++)), "SortSetting");
            } else {
                context.startElement("", "sortSetting");
                int idx_13 = idx_3;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_SortSetting.get(idx_13++))), "SortSetting");
                idx_13 = idx_3;
                context.endNamespaceDecls();
                idx_13 = idx_3;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_SortSetting.get(idx_13++))), "SortSetting");
                idx_13 = idx_3;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SortSetting.get(idx_3 ++)), "SortSetting");
                context.endElement();
            }
        }
        // Group settings are the last list; after them come only the two optional single children.
        while (idx_1 != len_1) {
            if (_GroupSetting.get(idx_1) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _GroupSetting.get(idx_1 ++)), "GroupSetting");
            } else {
                context.startElement("", "groupSetting");
                int idx_14 = idx_1;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_GroupSetting.get(idx_14++))), "GroupSetting");
                idx_14 = idx_1;
                context.endNamespaceDecls();
                idx_14 = idx_1;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_GroupSetting.get(idx_14++))), "GroupSetting");
                idx_14 = idx_1;
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _GroupSetting.get(idx_1 ++)), "GroupSetting");
                context.endElement();
            }
        }
        // Optional child: nothing is written when it is null, which matches the unmarshaller
        // treating mirrorSetting as skippable.
        if (_MirrorSetting!= null) {
            if (_MirrorSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _MirrorSetting), "MirrorSetting");
            } else {
                context.startElement("", "mirrorSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _MirrorSetting), "MirrorSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _MirrorSetting), "MirrorSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _MirrorSetting), "MirrorSetting");
                context.endElement();
            }
        }
        // Optional and last in the body; its absence leads the unmarshaller's state 46 straight to
        // state 47.
        if (_CacheSetting!= null) {
            if (_CacheSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CacheSetting), "CacheSetting");
            } else {
                context.startElement("", "cacheSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CacheSetting), "CacheSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CacheSetting), "CacheSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CacheSetting), "CacheSetting");
                context.endElement();
            }
        }
    }

    /**
     * Writes this element's own attributes first, in the same order the unmarshaller reads them.
     * It then gives each child that implements javax.xml.bind.Element a chance to add attributes.
     * Wrapped children are skipped here because serializeBody emits their attributes on the
     * wrapper tag.
     */
    public void serializeAttributes(com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // These index variables mirror serializeBody's so the same children are visited, but here
        // they only move past non-Element items.
        int idx_1 = 0;
        int len_1 = ((_GroupSetting == null)?0 :_GroupSetting.size());
        int idx_2 = 0;
        int len_2 = ((_FilterSetting == null)?0 :_FilterSetting.size());
        int idx_8 = 0;
        int len_8 = ((_KeywordInfoSetting == null)?0 :_KeywordInfoSetting.size());
        if (!has_UseDBWatcher) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseDBWatcher"));
        }
        int idx_4 = 0;
        int len_4 = ((_SchemaSetting == null)?0 :_SchemaSetting.size());
        int idx_3 = 0;
        int len_3 = ((_SortSetting == null)?0 :_SortSetting.size());
        int idx_6 = 0;
        int len_6 = ((_IndexSetting == null)?0 :_IndexSetting.size());
        int idx_7 = 0;
        int len_7 = ((_CategorySetting == null)?0 :_CategorySetting.size());
        // Each attribute is bracketed by startAttribute and endAttribute. A conversion failure
        // inside the bracket is passed to Util.handlePrintConversionException, and endAttribute
        // still runs so the bracket is always closed.
        context.startAttribute("", "bTreePageSize");
        try {
            context.text(_BTreePageSize, "BTreePageSize");
        } catch (java.lang.Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Written on every call, whether or not a base directory was set; the same applies to
        // description, largeFileChunksize and server.
        context.startAttribute("", "baseDirectory");
        try {
            context.text(_BaseDirectory, "BaseDirectory");
        } catch (java.lang.Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "description");
        try {
            context.text(_Description, "Description");
        } catch (java.lang.Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The value written here is _Id, under the attribute name the unmarshaller also looks up
        // at state 9.
        context.startAttribute("", "");
        try {
            context.text(_Id, "");
        } catch (java.lang.Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Written only when explicitly set, so an unset value stays out of the XML and reads back
        // as the default 1000.
        if (has_IndexBulkFactor) {
            context.startAttribute("", "indexBulkFactor");
            try {
                // printInt converts the stored int to its lexical form, for example 500 to "500";
                // the unmarshaller's eatText8 reverses this.
                context.text(javax.xml.bind.DatatypeConverter.printInt(_IndexBulkFactor), "IndexBulkFactor");
            } catch (java.lang.Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "largeFileChunksize");
        try {
            context.text(_LargeFileChunksize, "LargeFileChunksize");
        } catch (java.lang.Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "server");
        try {
            context.text(_Server, "Server");
        } catch (java.lang.Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Omitted while unset, so a round trip of a fresh object keeps useBackup at its default
        // true instead of storing it explicitly.
        if (has_UseBackup) {
            context.startAttribute("", "useBackup");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseBackup), "UseBackup");
            } catch (java.lang.Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Always written, even after the missing-value error above. In that case the field's
        // default false is printed.
        context.startAttribute("", "useDBWatcher");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseDBWatcher), "UseDBWatcher");
        } catch (java.lang.Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only self-tagging Element children contribute attributes to this element's attribute
        // section; for wrapped children this step does nothing.
        if (_RepositorySetting instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RepositorySetting), "RepositorySetting");
        }
        // Non-Element items are stepped over with idx_4 += 1 so the loop still ends at len_4;
        // their attributes go on the wrapper tag in serializeBody.
        while (idx_4!= len_4) {
            if (_SchemaSetting.get(idx_4) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get(idx_4 ++)), "SchemaSetting");
            } else {
                idx_4 += 1;
            }
        }
        while (idx_6 != len_6) {
            if (_IndexSetting.get(idx_6) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexSetting.get(idx_6 ++)), "IndexSetting");
            } else {
                idx_6 += 1;
            }
        }
        while (idx_7 != len_7) {
            if (_CategorySetting.get(idx_7) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CategorySetting.get(idx_7 ++)), "CategorySetting");
            } else {
                idx_7 += 1;
            }
        }
        while (idx_8 != len_8) {
            if (_KeywordInfoSetting.get(idx_8) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _KeywordInfoSetting.get(idx_8 ++)), "KeywordInfoSetting");
            } else {
                idx_8 += 1;
            }
        }
        while (idx_2 != len_2) {
            if (_FilterSetting.get(idx_2) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _FilterSetting.get(idx_2 ++)), "FilterSetting");
            } else {
                idx_2 += 1;
            }
        }
        while (idx_3 != len_3) {
            if (_SortSetting.get(idx_3) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SortSetting.get(idx_3 ++)), "SortSetting");
            } else {
                idx_3 += 1;
            }
        }
        while (idx_1 != len_1) {
            if (_GroupSetting.get(idx_1) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _GroupSetting.get(idx_1 ++)), "GroupSetting");
            } else {
                idx_1 += 1;
            }
        }
        // The explicit null test matters only for readability, since instanceof is already false
        // for null; both optional children follow the same rule.
        if ((_MirrorSetting!= null)&&(_MirrorSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _MirrorSetting), "MirrorSetting");
        }
        if ((_CacheSetting!= null)&&(_CacheSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CacheSetting), "CacheSetting");
        }
    }

    /**
     * Collects namespace URIs from self-tagging children before any tags are opened. It visits
     * children in the same order as the other two passes and skips wrapped children, whose URIs
     * serializeBody declares on their wrapper tags.
     */
    public void serializeURIs(com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_1 = 0;
        int len_1 = ((_GroupSetting == null)?0 :_GroupSetting.size());
        int idx_2 = 0;
        int len_2 = ((_FilterSetting == null)?0 :_FilterSetting.size());
        int idx_8 = 0;
        int len_8 = ((_KeywordInfoSetting == null)?0 :_KeywordInfoSetting.size());
        if (!has_UseDBWatcher) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "UseDBWatcher"));
        }
        int idx_4 = 0;
        int len_4 = ((_SchemaSetting == null)?0 :_SchemaSetting.size());
        int idx_3 = 0;
        int len_3 = ((_SortSetting == null)?0 :_SortSetting.size());
        int idx_6 = 0;
        int len_6 = ((_IndexSetting == null)?0 :_IndexSetting.size());
        int idx_7 = 0;
        int len_7 = ((_CategorySetting == null)?0 :_CategorySetting.size());
        // Only Element children are asked for URIs here; a null or wrapped repository setting
        // contributes nothing in this pass.
        if (_RepositorySetting instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RepositorySetting), "RepositorySetting");
        }
        // The index moves one item per iteration in both branches, so the loop ends exactly at
        // len_4 even when no item is an Element.
        while (idx_4!= len_4) {
            if (_SchemaSetting.get(idx_4) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get(idx_4 ++)), "SchemaSetting");
            } else {
                idx_4 += 1;
            }
        }
        while (idx_6 != len_6) {
            if (_IndexSetting.get(idx_6) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexSetting.get(idx_6 ++)), "IndexSetting");
            } else {
                idx_6 += 1;
            }
        }
        while (idx_7 != len_7) {
            if (_CategorySetting.get(idx_7) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CategorySetting.get(idx_7 ++)), "CategorySetting");
            } else {
                idx_7 += 1;
            }
        }
        while (idx_8 != len_8) {
            if (_KeywordInfoSetting.get(idx_8) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _KeywordInfoSetting.get(idx_8 ++)), "KeywordInfoSetting");
            } else {
                idx_8 += 1;
            }
        }
        while (idx_2 != len_2) {
            if (_FilterSetting.get(idx_2) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _FilterSetting.get(idx_2 ++)), "FilterSetting");
            } else {
                idx_2 += 1;
            }
        }
        while (idx_3 != len_3) {
            if (_SortSetting.get(idx_3) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SortSetting.get(idx_3 ++)), "SortSetting");
            } else {
                idx_3 += 1;
            }
        }
        while (idx_1 != len_1) {
            if (_GroupSetting.get(idx_1) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _GroupSetting.get(idx_1 ++)), "GroupSetting");
            } else {
                idx_1 += 1;
            }
        }
        if ((_MirrorSetting!= null)&&(_MirrorSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _MirrorSetting), "MirrorSetting");
        }
        if ((_CacheSetting!= null)&&(_CacheSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CacheSetting), "CacheSetting");
        }
    }

    /**
     * Reports the public interface this implementation stands for, the same class returned by
     * PRIMARY_INTERFACE_CLASS.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.CollectionSettingType.class);
    }

    /** Grammar for the ValidatableObject interface */
    private static com.sun.msv.grammar.Grammar schemaFragment = null;

    /**
     * The grammar is built on the first call and kept in the static field shared by all instances.
     * Later calls reuse it, but each call wraps it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * A non-static inner class, so every handler is bound to one CollectionSettingTypeImpl and
     * writes parsed values into it. The inherited state field drives all five event methods.
     * States 0 to 26 cover attributes, 27 to 46 cover child elements, and 47 hands control back to
     * the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts the machine in the base class's initial state; the string argument is passed to
         * the base constructor as is.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------------------");
        }

        /**
         * Lets a handler begin at a given state instead of the default one. The one-argument
         * constructor runs first, and then the state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Returns the enclosing instance, the object that all the field writes in this handler
         * target.
         */
        public java.lang.Object owner() {
            return CollectionSettingTypeImpl.this;
        }

        /**
         * Handles the start of a child element. The loop lets a state that cannot use the element
         * step forward with continue until some state either consumes the event and returns, or
         * breaks out. Any event left unhandled is passed to the base class. Element names are
         * compared with ==, so they match only when the incoming strings are the same instances as
         * the literals here.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // States 0 to 24 first pull this element's own attributes from the context, one per
            // state in a fixed order. So when a start-tag event arrives, every attribute already
            // present is read before any child element is considered.
            while (true) {
                switch (state) {
                    // If bTreePageSize is among the pending attributes, eatAttribute removes it
                    // and returns its value, eatText3 stores it, and the machine moves to 3. If it
                    // is absent, the loop breaks and the base class deals with the event.
                    case  0 :
                        attIdx = context.getAttribute("", "bTreePageSize");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue;
                        }
                        // Reaching this break means a required attribute is missing for the
                        // current state, so the event goes to super.enterElement below.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "baseDirectory");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 12;
                            continue;
                        }
                        break;
                    // indexBulkFactor is optional: whether or not it is present, the machine moves
                    // on to 15. When it is absent, has_IndexBulkFactor stays false and the getter
                    // keeps returning 1000.
                    case  12 :
                        attIdx = context.getAttribute("", "indexBulkFactor");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 15;
                            continue;
                        } else {
                            state = 15;
                            continue;
                        }
                    case  15 :
                        attIdx = context.getAttribute("", "largeFileChunksize");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "server");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 21;
                            continue;
                        }
                        break;
                    // useBackup is optional, like indexBulkFactor, so both branches continue to 24
                    // and an absent attribute leaves the default true in place.
                    case  21 :
                        attIdx = context.getAttribute("", "useBackup");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 24;
                            continue;
                        } else {
                            state = 24;
                            continue;
                        }
                    // useDBWatcher is read last among the attributes, and finding it moves the
                    // machine to 27, where child elements begin.
                    case  24 :
                        attIdx = context.getAttribute("", "useDBWatcher");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 27;
                            continue;
                        }
                        break;
                    // repositorySetting is required here: any other element name breaks to the
                    // base class. On a match, a RepositorySettingImpl child handler takes over,
                    // and this machine resumes at 30 once that child finishes.
                    case  27 :
                        if (("repositorySetting" == ___local)&&("" == ___uri)) {
                            // spawnChildFromEnterElement is given the class to build and the state
                            // to resume at. Its result is stored before the child has read its own
                            // content, so the field is already set while the child's parsing is
                            // still under way.
                            _RepositorySetting = ((com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl.class), 30, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("repositorySetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 28;
                            return ;
                        }
                        break;
                    // Pushed-attribute path for the repository setting: the attributes were saved
                    // by pushAttributes, and this state waits for compressType to appear among
                    // them.
                    case  28 :
                        attIdx = context.getAttribute("", "compressType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            // consumeAttribute processes the attribute, which can change the
                            // current handler, for example through the compressType spawn in
                            // enterAttribute at state 28. The same start-tag event is then re-sent
                            // to context.getCurrentHandler() instead of being handled here.
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Entry point for zero or more schemaSetting elements. A first match resumes
                    // at 33, where more schema settings or the index settings may follow. Any
                    // other element moves the machine to 33 without adding anything.
                    case  30 :
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            _getSchemaSetting().add(((com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl.class), 33, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 31;
                            return ;
                        }
                        // Falling through with continue lets the same event be checked against the
                        // next group in order, so a document with no schema settings goes straight
                        // on to index settings.
                        state = 33;
                        continue;
                    // Waits for the allowNull attribute on the pushed-attribute path;
                    // enterAttribute at state 31 then spawns a SchemaSettingTypeImpl that resumes
                    // at 32.
                    case  31 :
                        attIdx = context.getAttribute("", "allowNull");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Each schemaSetting child returns here to 33, so any number of them can
                    // follow one another. The first indexSetting moves the list handling on to 36,
                    // and any other element skips ahead to 36.
                    case  33 :
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            _getSchemaSetting().add(((com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl.class), 33, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 31;
                            return ;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl.class), 36, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 34;
                            return ;
                        }
                        state = 36;
                        continue;
                    // The index-setting pushed path accepts any of four attributes, checked in a
                    // fixed order. The first one found is consumed and the start-tag event is
                    // re-sent to the current handler.
                    case  34 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Repeats indexSetting, or moves to categorySetting, whose children resume at
                    // 37. The pushed path for categories uses states 56 and 57.
                    case  36 :
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl.class), 36, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 34;
                            return ;
                        }
                        if (("categorySetting" == ___local)&&("" == ___uri)) {
                            _getCategorySetting().add(((com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl.class), 37, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("categorySetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 56;
                            return ;
                        }
                        state = 37;
                        continue;
                    // Repeats categorySetting, or moves on to keywordInfoSetting, resuming at 38.
                    // That group's pushed path goes through 54 and 55.
                    case  37 :
                        if (("categorySetting" == ___local)&&("" == ___uri)) {
                            _getCategorySetting().add(((com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl.class), 37, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("categorySetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 56;
                            return ;
                        }
                        if (("keywordInfoSetting" == ___local)&&("" == ___uri)) {
                            _getKeywordInfoSetting().add(((com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl.class), 38, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("keywordInfoSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 54;
                            return ;
                        }
                        state = 38;
                        continue;
                    // Repeats keywordInfoSetting, or moves on to filterSetting, resuming at 39.
                    // The pushed path uses 52 and 53.
                    case  38 :
                        if (("keywordInfoSetting" == ___local)&&("" == ___uri)) {
                            _getKeywordInfoSetting().add(((com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl.class), 38, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("keywordInfoSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 54;
                            return ;
                        }
                        if (("filterSetting" == ___local)&&("" == ___uri)) {
                            _getFilterSetting().add(((com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl.class), 39, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("filterSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 52;
                            return ;
                        }
                        state = 39;
                        continue;
                    // Repeats filterSetting, or moves on to sortSetting, resuming at 42. The
                    // pushed path uses 40 and 41.
                    case  39 :
                        if (("filterSetting" == ___local)&&("" == ___uri)) {
                            _getFilterSetting().add(((com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl.class), 39, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("filterSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 52;
                            return ;
                        }
                        if (("sortSetting" == ___local)&&("" == ___uri)) {
                            _getSortSetting().add(((com.seldatix.ir.common.setting.collection.impl.SortSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.SortSettingImpl.class), 42, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("sortSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 40;
                            return ;
                        }
                        state = 42;
                        continue;
                    case  40 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Repeats sortSetting, or moves on to groupSetting, resuming at 45. The pushed
                    // path uses 43 and 44.
                    case  42 :
                        if (("sortSetting" == ___local)&&("" == ___uri)) {
                            _getSortSetting().add(((com.seldatix.ir.common.setting.collection.impl.SortSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.SortSettingImpl.class), 42, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("sortSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 40;
                            return ;
                        }
                        if (("groupSetting" == ___local)&&("" == ___uri)) {
                            _getGroupSetting().add(((com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl.class), 45, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("groupSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 43;
                            return ;
                        }
                        state = 45;
                        continue;
                    case  43 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Repeats groupSetting, or accepts a single mirrorSetting that resumes at 46.
                    // Since 46 has no mirrorSetting branch, a second mirrorSetting is not accepted
                    // as a child of this object.
                    case  45 :
                        if (("groupSetting" == ___local)&&("" == ___uri)) {
                            _getGroupSetting().add(((com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl.class), 45, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("groupSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 43;
                            return ;
                        }
                        if (("mirrorSetting" == ___local)&&("" == ___uri)) {
                            _MirrorSetting = ((com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl.class), 46, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("mirrorSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 50;
                            return ;
                        }
                        state = 46;
                        continue;
                    // The optional cacheSetting resumes at 47 once its child handler completes.
                    // Whether or not it was present, the next step is 47.
                    case  46 :
                        if (("cacheSetting" == ___local)&&("" == ___uri)) {
                            _CacheSetting = ((com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl.class), 47, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("cacheSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 48;
                            return ;
                        }
                        state = 47;
                        continue;
                    // Every element and setting for this object has been read, so the event
                    // belongs to an enclosing element and is passed to
                    // revertToParentFromEnterElement.
                    case  47 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // The cache-setting pushed path waits for searchCacheResultSizeLimit;
                    // enterAttribute at state 48 then spawns a CacheSettingTypeImpl that resumes
                    // at 49.
                    case  48 :
                        attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // The mirror-setting pushed path waits for useMirror; enterAttribute at state
                    // 50 then spawns a MirrorSettingTypeImpl that resumes at 51.
                    case  50 :
                        attIdx = context.getAttribute("", "useMirror");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  52 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  54 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  56 :
                        attIdx = context.getAttribute("", "categoryField");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                // Leaves the loop after a switch-level break, which covers states with no match
                // and states the switch does not list, so the event falls through to the base
                // class.
                break;
            }
            // The base class gets every start-tag event that no state here could place.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the attribute text for _Id unchanged. An assignment cannot throw, so the catch is
         * never taken here, but it keeps the same shape as the parsing eatText methods.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace before parsing, so a value such as " true " becomes "true" and
         * parses to true. The flag is set only after parseBoolean returns, so a failed parse
         * leaves useDBWatcher marked as missing.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._UseDBWatcher = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this.has_UseDBWatcher = true;
            } catch (java.lang.Exception e) {
                // A parse failure is reported through handleParseConversionException instead of
                // escaping, and the machine still moves to the next state, as its caller decides.
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the page size as raw text; it is never parsed, so any string is accepted.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._BTreePageSize = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._BaseDirectory = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._LargeFileChunksize = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._Description = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._Server = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * " 500 " collapses to "500" and parses to 500, after which has_IndexBulkFactor becomes
         * true. Input such as "abc" makes parseInt throw NumberFormatException, so the flag stays
         * false and the getter still returns 1000.
         */
        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._IndexBulkFactor = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this.has_IndexBulkFactor = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Works like eatText2 but for useBackup. A failed parse leaves has_UseBackup false, so
         * isUseBackup keeps returning the default true.
         */
        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this._UseBackup = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl.this.has_UseBackup = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles an end tag. In attribute states it first reads any pending attributes, just as
         * enterElement does. In the settling states (30, 33, 36 to 39, 42, 45, 46) it steps
         * forward with continue until 47 returns control to the parent. In the pushed-attribute
         * states it pops the saved attributes when the matching child element closes.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // An empty element with all its attributes delivered at once reaches here
                    // first. The loop then reads every attribute state by state before moving on
                    // to the element states.
                    case  0 :
                        attIdx = context.getAttribute("", "bTreePageSize");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "baseDirectory");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "indexBulkFactor");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 15;
                            continue;
                        } else {
                            state = 15;
                            continue;
                        }
                    case  15 :
                        attIdx = context.getAttribute("", "largeFileChunksize");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "server");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 21;
                            continue;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "useBackup");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 24;
                            continue;
                        } else {
                            state = 24;
                            continue;
                        }
                    case  24 :
                        attIdx = context.getAttribute("", "useDBWatcher");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 27;
                            continue;
                        }
                        break;
                    // Still waiting for compressType on the repository's pushed path. If the
                    // attribute is present, consuming it can install a child handler, and the end
                    // tag is forwarded to that handler.
                    case  28 :
                        attIdx = context.getAttribute("", "compressType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // The repository child built on the pushed path has finished. Popping the
                    // attributes saved at state 27 keeps the attribute stack balanced before the
                    // schema settings are read at 30.
                    case  29 :
                        if (("repositorySetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 30;
                            return ;
                        }
                        break;
                    // An end tag here means no schemaSetting followed, so the machine advances
                    // through the empty list states toward 47.
                    case  30 :
                        state = 33;
                        continue;
                    case  31 :
                        attIdx = context.getAttribute("", "allowNull");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  32 :
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 33;
                            return ;
                        }
                        break;
                    case  33 :
                        state = 36;
                        continue;
                    case  34 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  35 :
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 36;
                            return ;
                        }
                        break;
                    // A run of forward steps: when this element closes after the index settings,
                    // the category, keyword, filter, sort, group, mirror and cache groups are all
                    // treated as empty. For example, 36 goes to 37, 38, 39, 42, 45, 46 and finally
                    // 47.
                    case  36 :
                        state = 37;
                        continue;
                    case  37 :
                        state = 38;
                        continue;
                    case  38 :
                        state = 39;
                        continue;
                    case  39 :
                        state = 42;
                        continue;
                    case  40 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  41 :
                        if (("sortSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 42;
                            return ;
                        }
                        break;
                    case  42 :
                        state = 45;
                        continue;
                    case  43 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  44 :
                        if (("groupSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 45;
                            return ;
                        }
                        break;
                    case  45 :
                        state = 46;
                        continue;
                    case  46 :
                        state = 47;
                        continue;
                    // This object's end tag has been reached with everything read, so control
                    // returns to the parent handler through revertToParentFromLeaveElement.
                    case  47 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  48 :
                        attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // The cache child on the pushed path has closed. Its saved attributes are
                    // popped and the machine moves to 47, where nothing else is expected.
                    case  49 :
                        if (("cacheSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 47;
                            return ;
                        }
                        break;
                    case  50 :
                        attIdx = context.getAttribute("", "useMirror");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // The mirror child on the pushed path has closed. After popping, state 46
                    // still allows a cacheSetting to follow.
                    case  51 :
                        if (("mirrorSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 46;
                            return ;
                        }
                        break;
                    case  52 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closing a filterSetting on the pushed path returns to 39, so more filter
                    // settings or the sort settings may follow.
                    case  53 :
                        if (("filterSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 39;
                            return ;
                        }
                        break;
                    case  54 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closing a keywordInfoSetting on the pushed path returns to 38, where more
                    // keyword-info settings or the filter settings may follow.
                    case  55 :
                        if (("keywordInfoSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 38;
                            return ;
                        }
                        break;
                    case  56 :
                        attIdx = context.getAttribute("", "categoryField");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closing a categorySetting on the pushed path returns to 37, where more
                    // category settings or the keyword-info settings may follow.
                    case  57 :
                        if (("categorySetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 37;
                            return ;
                        }
                        break;
                }
                break;
            }
            // Any end tag that no state could match is passed to the base class.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that arrive as separate events instead of with the start tag. For
         * this element's own attributes it moves to the matching "inside" state (1, 4, 7, 10, 13,
         * 16, 19, 22 or 25), so that handleText stores the value and leaveAttribute completes the
         * step. For pushed-attribute states it spawns the *TypeImpl child that owns that
         * attribute.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("bTreePageSize" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    // The optional indexBulkFactor: any other attribute name here skips to 15 and
                    // is tested against largeFileChunksize in the same call.
                    case  12 :
                        if (("indexBulkFactor" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    // useMirror starts a MirrorSettingTypeImpl child that replaces _MirrorSetting
                    // and resumes at 51, where the mirrorSetting end tag pops the saved
                    // attributes.
                    case  50 :
                        if (("useMirror" == ___local)&&("" == ___uri)) {
                            _MirrorSetting = ((com.seldatix.ir.common.setting.collection.impl.MirrorSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.MirrorSettingTypeImpl.class), 51, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    case  48 :
                        if (("searchCacheResultSizeLimit" == ___local)&&("" == ___uri)) {
                            _CacheSetting = ((com.seldatix.ir.common.setting.collection.impl.CacheSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.CacheSettingTypeImpl.class), 49, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    // Any of the four index attributes starts the same IndexSettingTypeImpl child,
                    // which is appended to the index list and resumes at 35.
                    case  34 :
                        if (("bigramSynonymExtractor" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl.class), 35, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("catIndex" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl.class), 35, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("delim" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl.class), 35, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("description" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl.class), 35, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  31 :
                        if (("allowNull" == ___local)&&("" == ___uri)) {
                            _getSchemaSetting().add(((com.seldatix.ir.common.setting.collection.impl.SchemaSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.SchemaSettingTypeImpl.class), 32, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    // State 9 matches the attribute name compared against the empty literal, the
                    // same name lookup used for _Id everywhere else in this handler.
                    case  9 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("baseDirectory" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  52 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            _getFilterSetting().add(((com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl.class), 53, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  6 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  43 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            _getGroupSetting().add(((com.seldatix.ir.common.setting.collection.impl.GroupSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.GroupSettingTypeImpl.class), 44, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  15 :
                        if (("largeFileChunksize" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        break;
                    case  54 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            _getKeywordInfoSetting().add(((com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingTypeImpl.class), 55, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    // The optional useBackup: any other name skips to 24, so the next check is for
                    // useDBWatcher.
                    case  21 :
                        if (("useBackup" == ___local)&&("" == ___uri)) {
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    // The list states (30, 33, 36 to 39, 42, 45, 46) do not match attributes by
                    // name; they step forward until a state matches or 47 hands the attribute to
                    // the parent.
                    case  30 :
                        state = 33;
                        continue;
                    case  28 :
                        if (("compressType" == ___local)&&("" == ___uri)) {
                            _RepositorySetting = ((com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl.class), 29, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    case  33 :
                        state = 36;
                        continue;
                    case  36 :
                        state = 37;
                        continue;
                    case  37 :
                        state = 38;
                        continue;
                    case  38 :
                        state = 39;
                        continue;
                    case  39 :
                        state = 42;
                        continue;
                    case  18 :
                        if (("server" == ___local)&&("" == ___uri)) {
                            state = 19;
                            return ;
                        }
                        break;
                    case  24 :
                        if (("useDBWatcher" == ___local)&&("" == ___uri)) {
                            state = 25;
                            return ;
                        }
                        break;
                    case  56 :
                        if (("categoryField" == ___local)&&("" == ___uri)) {
                            _getCategorySetting().add(((com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl.class), 57, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  40 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            _getSortSetting().add(((com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl.class), 41, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    // The attribute belongs outside this object, so
                    // revertToParentFromEnterAttribute gives it back to the enclosing handler.
                    case  47 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  42 :
                        state = 45;
                        continue;
                    case  45 :
                        state = 46;
                        continue;
                    case  46 :
                        state = 47;
                        continue;
                }
                break;
            }
            // An attribute that no state expected is passed to the base class.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Completes an attribute event. The "after text" states (2, 5, 8, 11, 14, 17, 20, 23, 26)
         * check the closing name and advance to the next attribute's state. The attribute states
         * still read any pending attribute values directly, and the pushed-attribute states
         * re-send the event to the current handler after consuming.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "bTreePageSize");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // Reached after handleText stored the bTreePageSize value at state 1; the
                    // matching close moves on to baseDirectory at 3.
                    case  2 :
                        if (("bTreePageSize" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "indexBulkFactor");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 15;
                            continue;
                        } else {
                            state = 15;
                            continue;
                        }
                    // Closes indexBulkFactor after eatText8 has run at state 13, then moves on to
                    // largeFileChunksize.
                    case  14 :
                        if (("indexBulkFactor" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  50 :
                        attIdx = context.getAttribute("", "useMirror");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  48 :
                        attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  34 :
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  31 :
                        attIdx = context.getAttribute("", "allowNull");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 12;
                            continue;
                        }
                        break;
                    // Closes the attribute stored into _Id at state 10 and moves on to the
                    // optional indexBulkFactor at 12.
                    case  11 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "baseDirectory");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("baseDirectory" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  52 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  8 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  43 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "largeFileChunksize");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case  17 :
                        if (("largeFileChunksize" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    case  54 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "useBackup");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 24;
                            continue;
                        } else {
                            state = 24;
                            continue;
                        }
                    case  23 :
                        if (("useBackup" == ___local)&&("" == ___uri)) {
                            state = 24;
                            return ;
                        }
                        break;
                    case  30 :
                        state = 33;
                        continue;
                    case  28 :
                        attIdx = context.getAttribute("", "compressType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  33 :
                        state = 36;
                        continue;
                    case  36 :
                        state = 37;
                        continue;
                    case  37 :
                        state = 38;
                        continue;
                    case  38 :
                        state = 39;
                        continue;
                    case  39 :
                        state = 42;
                        continue;
                    case  18 :
                        attIdx = context.getAttribute("", "server");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 21;
                            continue;
                        }
                        break;
                    case  20 :
                        if (("server" == ___local)&&("" == ___uri)) {
                            state = 21;
                            return ;
                        }
                        break;
                    case  24 :
                        attIdx = context.getAttribute("", "useDBWatcher");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 27;
                            continue;
                        }
                        break;
                    // Closing useDBWatcher ends the attribute phase; state 27 expects the
                    // repositorySetting element next.
                    case  26 :
                        if (("useDBWatcher" == ___local)&&("" == ___uri)) {
                            state = 27;
                            return ;
                        }
                        break;
                    case  56 :
                        attIdx = context.getAttribute("", "categoryField");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  40 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // The attribute close belongs to an enclosing element, so it is handed back
                    // through revertToParentFromLeaveAttribute.
                    case  47 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  42 :
                        state = 45;
                        continue;
                    case  45 :
                        state = 46;
                        continue;
                    case  46 :
                        state = 47;
                        continue;
                }
                break;
            }
            // A close that fits no state goes to the base class.
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles character data. In the "inside attribute" states it stores the value with the
         * matching eatText method and moves to the state that leaveAttribute expects. Otherwise it
         * follows the same forward steps as the other handlers. Any RuntimeException from the
         * conversions or state steps is caught and passed to handleUnexpectedTextException
         * together with the text.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "bTreePageSize");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 3;
                                continue;
                            }
                            break;
                        // Text received after enterAttribute matched bTreePageSize; it is stored,
                        // and state 2 then waits for leaveAttribute to confirm the name.
                        case  1 :
                            eatText3(value);
                            state = 2;
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "indexBulkFactor");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                state = 15;
                                continue;
                            } else {
                                state = 15;
                                continue;
                            }
                        // The indexBulkFactor text is parsed here through eatText8. A bad number
                        // is reported by handleParseConversionException and the flag stays false,
                        // but the machine still moves to 14.
                        case  13 :
                            eatText8(value);
                            state = 14;
                            return ;
                        // On the mirror pushed path, text causes useMirror to be consumed first,
                        // so a child handler can be in place before the text is re-sent to the
                        // current handler.
                        case  50 :
                            attIdx = context.getAttribute("", "useMirror");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  48 :
                            attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  34 :
                            attIdx = context.getAttribute("", "bigramSynonymExtractor");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  31 :
                            attIdx = context.getAttribute("", "allowNull");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 12;
                                continue;
                            }
                            break;
                        // Stores the text into _Id, then waits at 11 for the closing attribute
                        // event.
                        case  10 :
                            eatText1(value);
                            state = 11;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "baseDirectory");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 6;
                                continue;
                            }
                            break;
                        case  4 :
                            eatText4(value);
                            state = 5;
                            return ;
                        case  52 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 9;
                                continue;
                            }
                            break;
                        case  7 :
                            eatText6(value);
                            state = 8;
                            return ;
                        case  43 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  15 :
                            attIdx = context.getAttribute("", "largeFileChunksize");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 18;
                                continue;
                            }
                            break;
                        case  16 :
                            eatText5(value);
                            state = 17;
                            return ;
                        case  54 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  21 :
                            attIdx = context.getAttribute("", "useBackup");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                state = 24;
                                continue;
                            } else {
                                state = 24;
                                continue;
                            }
                        case  22 :
                            eatText9(value);
                            state = 23;
                            return ;
                        case  30 :
                            state = 33;
                            continue;
                        case  28 :
                            attIdx = context.getAttribute("", "compressType");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  33 :
                            state = 36;
                            continue;
                        case  36 :
                            state = 37;
                            continue;
                        case  37 :
                            state = 38;
                            continue;
                        case  38 :
                            state = 39;
                            continue;
                        case  39 :
                            state = 42;
                            continue;
                        case  18 :
                            attIdx = context.getAttribute("", "server");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 21;
                                continue;
                            }
                            break;
                        case  19 :
                            eatText7(value);
                            state = 20;
                            return ;
                        case  24 :
                            attIdx = context.getAttribute("", "useDBWatcher");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 27;
                                continue;
                            }
                            break;
                        // The useDBWatcher text is parsed, which sets has_UseDBWatcher on success,
                        // and state 26 then waits for the attribute to close.
                        case  25 :
                            eatText2(value);
                            state = 26;
                            return ;
                        case  56 :
                            attIdx = context.getAttribute("", "categoryField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  40 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        // Text that arrives after all of this object's content belongs to the
                        // parent and is handed back through revertToParentFromText.
                        case  47 :
                            revertToParentFromText(value);
                            return ;
                        case  42 :
                            state = 45;
                            continue;
                        case  45 :
                            state = 46;
                            continue;
                        case  46 :
                            state = 47;
                            continue;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures are reported here together with the text that caused them
                // instead of propagating out of handleText; the state already reached is kept.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
