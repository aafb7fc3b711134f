/*
 * Binds one database-watcher setting record to XML in both directions through the JAXB binding
 * runtime. For reading, the runtime gets a handler from createUnmarshaller, and the inner
 * Unmarshaller walks a numbered state machine over enter/leave/text events. It stores scalar
 * values in the outer object's fields and hands nested elements to child handlers, whose results
 * land in the child-object fields. For writing, serializeURIs, serializeAttributes and
 * serializeBody supply the namespace, attribute and content parts, in the same fixed element order
 * the state machine expects. Six has_ flags record whether the int and boolean fields were ever
 * set, and static Class fields cache reflective lookups for all instances.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType;
import com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType;
import com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPostType;
import com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType;
import com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType;
import com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType;
import com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType;
import com.seldatix.ir.common.setting.dbwatcher.MappingListType;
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
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds one setting record as plain fields. The same object is filled by its inner Unmarshaller
 * while reading and walked by the three serialize methods while writing. String and child-object
 * fields use null to mean absent. The three int fields and the three boolean fields instead pair
 * with has_ flags, because their Java defaults (0 and false) are legal values that would otherwise
 * be indistinguishable from "never given".
 */
public class DbWatcherSettingTypeImpl implements DbWatcherSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stores the SQL text exactly as received, because eatFullCollectSql does no whitespace
     * collapsing. Null means absent, and serializeBody then skips the fullCollectSql element.
     */
    protected String _FullCollectSql;
    /**
     * Declared as the interface type because the unmarshaller stores either a
     * FieldUpdateCollectSqlPreImpl (state 62) or a FieldUpdateCollectSqlPreTypeImpl (state 73)
     * here. serializeBody uses instanceof Element to decide who writes the wrapping tag.
     */
    protected FieldUpdateCollectSqlPreType _FieldUpdateCollectSqlPre;
    /**
     * Presence flag for _UseAutoInc. setUseAutoInc sets it, and eatUseAutoInc sets it only after a
     * parse that does not throw. Nothing shown clears it. serializeAttributes writes useAutoInc
     * only while this is true, so an explicitly set false is written but an untouched default is
     * not.
     */
    protected boolean has_UseAutoInc;
    protected boolean _UseAutoInc;
    /**
     * Presence flag for _FetchSize. serializeBody emits fetchSize only when this is true. Because
     * getFetchSize returns 0 in both cases, only this flag separates an explicit 0 from an absent
     * element.
     */
    protected boolean has_FetchSize;
    protected int _FetchSize;
    /**
     * Optional string. It is written only when non-null, and the unmarshaller may skip its
     * element, since state 21 falls through to 24 on any other tag.
     */
    protected String _DbWatcherFilterSettingID;
    protected String _Description;
    protected String _UpdateIdSelectSql;
    /**
     * May hold a MappingListImpl (spawned at state 36) or a MappingListTypeImpl (spawned at
     * enterAttribute state 77). The serialize methods treat the two differently according to
     * whether the object is an Element.
     */
    protected MappingListType _MappingList;
    /**
     * Presence flag for _FileSize. It gates the fileSize element in serializeBody and is set by
     * setFileSize and by a successful eatFileSize.
     */
    protected boolean has_FileSize;
    protected int _FileSize;
    protected String _IncCollectSql;
    /**
     * One of the four string fields, with _CollectionID, _Id and _Description, whose elements
     * serializeBody opens with no null check. This matches the unmarshaller, which has no skip
     * path for their states.
     */
    protected String _DataSourceID;
    protected AutoUpdateCheckPostType _AutoUpdateCheckPost;
    /**
     * Text of the first content element. Unmarshaller state 9 accepts only collectionID as the
     * first child after the boolean attributes.
     */
    protected String _CollectionID;
    protected ManualUpdateCheckPostType _ManualUpdateCheckPost;
    /**
     * Presence flag for _UseManualInc. It gates the useManualInc attribute in serializeAttributes,
     * and only setUseManualInc or eatUseManualInc set it.
     */
    protected boolean has_UseManualInc;
    protected boolean _UseManualInc;
    protected String _FieldUpdateIdSelectSql;
    protected String _ManualUpdateCheckSql;
    /**
     * Presence flag for _UseFieldUpdate. It follows the same rule as the other boolean flags and
     * decides whether useFieldUpdate appears as an attribute.
     */
    protected boolean has_UseFieldUpdate;
    protected boolean _UseFieldUpdate;
    protected String _FieldUpdateCollectSql;
    protected String _Encoding;
    /**
     * Presence flag for _BulkFactor. serializeBody checks it, not the value, before writing
     * bulkFactor.
     */
    protected boolean has_BulkFactor;
    protected int _BulkFactor;
    protected FullCollectSqlPreType _FullCollectSqlPre;
    protected FieldUpdateCollectSqlPostType _FieldUpdateCollectSqlPost;
    protected FullCollectSqlPostType _FullCollectSqlPost;
    protected AutoUpdateCheckPreType _AutoUpdateCheckPre;
    /**
     * Text of the mandatory id element. The unmarshaller reads it in state 13, directly after
     * collectionID.
     */
    protected String _Id;
    /**
     * Validation grammar shared by every instance. createRawValidator builds it on its first call
     * and reuses it afterwards.
     */
    private static Grammar schemaFragment;
    /**
     * Cache for the JAXBVersion class. Only the static initializer reads and fills it.
     */
    static Class jaxbVersionClass;
    /**
     * First of the per-class caches used by the Unmarshaller. Each child implementation class is
     * looked up with Class.forName the first time it is needed and reused from the static field
     * afterwards.
     */
    static Class autoUpdateCheckPreTypeImplClass;
    static Class fieldUpdateCollectSqlPreImplClass;
    static Class fullCollectSqlPostTypeImplClass;
    static Class fieldUpdateCollectSqlPostTypeImplClass;
    static Class autoUpdateCheckPostTypeImplClass;
    static Class mappingListImplClass;
    static Class fieldUpdateCollectSqlPostImplClass;
    static Class fieldUpdateCollectSqlPreTypeImplClass;
    static Class fullCollectSqlPreTypeImplClass;
    static Class manualUpdateCheckPostTypeImplClass;
    static Class fullCollectSqlPreImplClass;
    static Class autoUpdateCheckPostImplClass;
    static Class fullCollectSqlPostImplClass;
    static Class manualUpdateCheckPostImplClass;
    static Class autoUpdateCheckPreImplClass;
    static Class mappingListTypeImplClass;
    /**
     * Cache of the DbWatcherSettingType interface class, shared by PRIMARY_INTERFACE_CLASS and
     * getPrimaryInterface, so whichever runs first fills it for both.
     */
    static Class dbWatcherSettingTypeClass;

    /**
     * Returns the Class for the DbWatcherSettingType interface. It loads the class by name on
     * first use and caches it in dbWatcherSettingTypeClass. The logic is the same as
     * getPrimaryInterface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class class1;
        if (dbWatcherSettingTypeClass == null)
            try {
                // The chained assignment fills the static cache and the local in one step, so the
                // next call takes the else branch.
                class1 = dbWatcherSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType");
            } catch (ClassNotFoundException _ex) {
                // A missing interface becomes NoClassDefFoundError, an Error rather than a checked
                // exception, so callers need no throws clause. Only the message of the original
                // exception is carried over, not the exception itself as a cause.
                throw new NoClassDefFoundError(_ex.getMessage());
            }
        else
            class1 = dbWatcherSettingTypeClass;
        return class1;
    }

    /**
     * Assigned once in the static initializer to the JAXBVersion class of this package. A failed
     * lookup there throws out of class initialization, so this class cannot be used without it.
     */
    public static final Class version;

    /**
     * Returns the raw text stored by the setter or by eatFullCollectSql. Null means the element
     * was absent or never set.
     */
    public String getFullCollectSql() {
        return _FullCollectSql;
    }

    public void setFullCollectSql(String value) {
        _FullCollectSql = value;
    }

    /**
     * May return either of the two implementation classes the unmarshaller creates for this
     * element, so callers should depend only on the FieldUpdateCollectSqlPreType interface.
     */
    public FieldUpdateCollectSqlPreType getFieldUpdateCollectSqlPre() {
        return _FieldUpdateCollectSqlPre;
    }

    public void setFieldUpdateCollectSqlPre(FieldUpdateCollectSqlPreType value) {
        _FieldUpdateCollectSqlPre = value;
    }

    /**
     * Returns false both when the attribute said false and when it never appeared. has_UseAutoInc
     * is what separates the two cases.
     */
    public boolean isUseAutoInc() {
        return _UseAutoInc;
    }

    /**
     * Any value, false included, marks the attribute present, so serializeAttributes writes it
     * from then on. No method here resets the flag.
     */
    public void setUseAutoInc(boolean value) {
        _UseAutoInc = value;
        has_UseAutoInc = true;
    }

    /**
     * Returns 0 when fetchSize never appeared. The has_FetchSize flag, not this value, decides
     * whether serializeBody writes the element.
     */
    public int getFetchSize() {
        return _FetchSize;
    }

    /**
     * Also sets has_FetchSize. For example, setFetchSize(0) makes serializeBody emit a fetchSize
     * element with text 0, where an untouched object emits nothing.
     */
    public void setFetchSize(int value) {
        _FetchSize = value;
        has_FetchSize = true;
    }

    /**
     * Null unless the optional dbWatcherFilterSettingID element was read or the setter was called.
     * The unmarshaller reads it in state 22.
     */
    public String getDbWatcherFilterSettingID() {
        return _DbWatcherFilterSettingID;
    }

    public void setDbWatcherFilterSettingID(String value) {
        _DbWatcherFilterSettingID = value;
    }

    /**
     * Holds the text of the mandatory description element, read in state 16 after id.
     */
    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    /**
     * SQL text read in state 51. Like every string field it keeps surrounding whitespace from the
     * XML.
     */
    public String getUpdateIdSelectSql() {
        return _UpdateIdSelectSql;
    }

    public void setUpdateIdSelectSql(String value) {
        _UpdateIdSelectSql = value;
    }

    /**
     * Returns the object stored by the setter or by the unmarshaller, which may be a
     * MappingListImpl or a MappingListTypeImpl depending on the parse path taken.
     */
    public MappingListType getMappingList() {
        return _MappingList;
    }

    /**
     * The serialize methods cast this value to JAXBObject. A MappingListType that is not also a
     * JAXBObject therefore fails with ClassCastException at write time, not here.
     */
    public void setMappingList(MappingListType value) {
        _MappingList = value;
    }

    /**
     * Returns 0 when fileSize was absent. Check has_FileSize to tell that apart from an explicit
     * 0.
     */
    public int getFileSize() {
        return _FileSize;
    }

    /**
     * Marks fileSize present so serializeBody writes it after fetchSize and before any
     * mappingList.
     */
    public void setFileSize(int value) {
        _FileSize = value;
        has_FileSize = true;
    }

    /**
     * SQL text read in state 54, between updateIdSelectSql and manualUpdateCheckSql.
     */
    public String getIncCollectSql() {
        return _IncCollectSql;
    }

    public void setIncCollectSql(String value) {
        _IncCollectSql = value;
    }

    /**
     * Text of the mandatory dataSourceID element. State 18 accepts only this tag, and
     * serializeBody writes it unconditionally as the fourth element.
     */
    public String getDataSourceID() {
        return _DataSourceID;
    }

    public void setDataSourceID(String value) {
        _DataSourceID = value;
    }

    /**
     * Returns an AutoUpdateCheckPostImpl or an AutoUpdateCheckPostTypeImpl depending on whether
     * the unmarshaller took state 47 or state 48.
     */
    public AutoUpdateCheckPostType getAutoUpdateCheckPost() {
        return _AutoUpdateCheckPost;
    }

    public void setAutoUpdateCheckPost(AutoUpdateCheckPostType value) {
        _AutoUpdateCheckPost = value;
    }

    /**
     * Text of the first content element. serializeBody writes it first, and unmarshaller state 9
     * requires it before anything else.
     */
    public String getCollectionID() {
        return _CollectionID;
    }

    public void setCollectionID(String value) {
        _CollectionID = value;
    }

    /**
     * Holds whichever ManualUpdateCheckPost implementation state 59 or state 60 created, or the
     * setter's value.
     */
    public ManualUpdateCheckPostType getManualUpdateCheckPost() {
        return _ManualUpdateCheckPost;
    }

    public void setManualUpdateCheckPost(ManualUpdateCheckPostType value) {
        _ManualUpdateCheckPost = value;
    }

    /**
     * Returns false when the attribute was absent. Only has_UseManualInc tells that apart from an
     * explicit false.
     */
    public boolean isUseManualInc() {
        return _UseManualInc;
    }

    /**
     * Sets the presence flag too, so the useManualInc attribute is written on the next
     * serialization even for false.
     */
    public void setUseManualInc(boolean value) {
        _UseManualInc = value;
        has_UseManualInc = true;
    }

    /**
     * SQL text read in state 64, the element after fieldUpdateCollectSqlPre.
     */
    public String getFieldUpdateIdSelectSql() {
        return _FieldUpdateIdSelectSql;
    }

    public void setFieldUpdateIdSelectSql(String value) {
        _FieldUpdateIdSelectSql = value;
    }

    /**
     * SQL text read in state 57. In output it sits between incCollectSql and
     * manualUpdateCheckPost.
     */
    public String getManualUpdateCheckSql() {
        return _ManualUpdateCheckSql;
    }

    public void setManualUpdateCheckSql(String value) {
        _ManualUpdateCheckSql = value;
    }

    /**
     * Returns false both for an explicit false and for a missing attribute. Use has_UseFieldUpdate
     * to tell them apart.
     */
    public boolean isUseFieldUpdate() {
        return _UseFieldUpdate;
    }

    /**
     * Marks the attribute present. serializeAttributes writes useFieldUpdate second, after
     * useAutoInc.
     */
    public void setUseFieldUpdate(boolean value) {
        _UseFieldUpdate = value;
        has_UseFieldUpdate = true;
    }

    /**
     * SQL text read in state 67, just before the last child element.
     */
    public String getFieldUpdateCollectSql() {
        return _FieldUpdateCollectSql;
    }

    public void setFieldUpdateCollectSql(String value) {
        _FieldUpdateCollectSql = value;
    }

    /**
     * Optional string read in state 25. When null, serializeBody leaves out the encoding element.
     */
    public String getEncoding() {
        return _Encoding;
    }

    public void setEncoding(String value) {
        _Encoding = value;
    }

    /**
     * Returns 0 when bulkFactor was absent or failed to parse. A parse failure leaves both this
     * value and its flag unchanged.
     */
    public int getBulkFactor() {
        return _BulkFactor;
    }

    /**
     * Marks the element present. For example, setBulkFactor(100) yields a bulkFactor element with
     * text 100, placed between encoding and fetchSize in the output.
     */
    public void setBulkFactor(int value) {
        _BulkFactor = value;
        has_BulkFactor = true;
    }

    /**
     * Holds a FullCollectSqlPreImpl (state 37 path) or a FullCollectSqlPreTypeImpl (state 38
     * path).
     */
    public FullCollectSqlPreType getFullCollectSqlPre() {
        return _FullCollectSqlPre;
    }

    public void setFullCollectSqlPre(FullCollectSqlPreType value) {
        _FullCollectSqlPre = value;
    }

    /**
     * Holds whichever FieldUpdateCollectSqlPost implementation state 69 or state 70 created.
     */
    public FieldUpdateCollectSqlPostType getFieldUpdateCollectSqlPost() {
        return _FieldUpdateCollectSqlPost;
    }

    public void setFieldUpdateCollectSqlPost(FieldUpdateCollectSqlPostType value) {
        _FieldUpdateCollectSqlPost = value;
    }

    /**
     * Holds whichever FullCollectSqlPost implementation state 43 or state 44 created.
     */
    public FullCollectSqlPostType getFullCollectSqlPost() {
        return _FullCollectSqlPost;
    }

    public void setFullCollectSqlPost(FullCollectSqlPostType value) {
        _FullCollectSqlPost = value;
    }

    /**
     * Holds whichever AutoUpdateCheckPre implementation state 46 or state 75 created.
     */
    public AutoUpdateCheckPreType getAutoUpdateCheckPre() {
        return _AutoUpdateCheckPre;
    }

    public void setAutoUpdateCheckPre(AutoUpdateCheckPreType value) {
        _AutoUpdateCheckPre = value;
    }

    /**
     * Text of the mandatory id element, the second element serializeBody writes.
     */
    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Returns a new handler starting at state 0 that writes into this very object. Parsing twice
     * with two handlers overwrites fields rather than producing a fresh record.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the content elements in a fixed order that matches the unmarshaller's state sequence:
     * 9, 12, 15, 18, then the optional states 21 through 69. A different order would produce XML
     * this class cannot read back, because the states only move forward.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {
        // collectionID, id, description and dataSourceID are opened unconditionally. Every later
        // element is guarded by a null or has_ check, mirroring states 9 to 18, which have no
        // fall-through to a later state.
        context.startElement("", "collectionID");
        // Each text element goes through the same sequence used throughout this method: start, end
        // of namespace declarations, end of attributes, content, end.
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // The second argument names the field for error reporting. A failure while writing is
            // passed to Util.handlePrintConversionException with this object instead of leaving
            // the method directly.
            context.text(_CollectionID, "CollectionID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Second mandatory element. The unmarshaller expects it in state 12, right after
        // collectionID closes.
        context.startElement("", "id");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Id, "Id");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Third mandatory element, expected in state 15.
        context.startElement("", "description");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Description, "Description");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Fourth mandatory element, expected in state 18. After it every element is optional.
        context.startElement("", "dataSourceID");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DataSourceID, "DataSourceID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Optional strings are omitted when null. For example, with _DbWatcherFilterSettingID and
        // _Encoding both null, the output goes straight from dataSourceID to the next present
        // element.
        if (_DbWatcherFilterSettingID != null) {
            context.startElement("", "dbWatcherFilterSettingID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DbWatcherFilterSettingID, "DbWatcherFilterSettingID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Omitted when null. When present it is written before the three int elements, matching
        // state 24 ahead of 27.
        if (_Encoding != null) {
            context.startElement("", "encoding");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Encoding, "Encoding");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Guarded by the presence flag rather than the value, so a never-set bulk factor of 0 is
        // left out while setBulkFactor(0) writes it.
        if (has_BulkFactor) {
            context.startElement("", "bulkFactor");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // printInt gives the plain decimal form, for example 250 becomes "250" and -1
                // becomes "-1". eatBulkFactor reads that form back.
                context.text(DatatypeConverter.printInt(_BulkFactor), "BulkFactor");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // fetchSize follows bulkFactor, matching unmarshaller states 27 then 30.
        if (has_FetchSize) {
            context.startElement("", "fetchSize");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printInt(_FetchSize), "FetchSize");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // fileSize is the last scalar before the child objects and matches state 33.
        if (has_FileSize) {
            context.startElement("", "fileSize");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printInt(_FileSize), "FileSize");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // For child objects, the instanceof Element test picks who writes the wrapper tag. The
        // Element branch makes only the childAsBody call here, while serializeURIs and
        // serializeAttributes of this object make that child's URI and attribute calls.
        if (_MappingList != null)
            if (_MappingList instanceof Element) {
                context.childAsBody((JAXBObject) _MappingList, "MappingList");
            } else {
                context.startElement("", "mappingList");
                context.childAsURIs((JAXBObject) _MappingList, "MappingList");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) _MappingList, "MappingList");
                context.endAttributes();
                context.childAsBody((JAXBObject) _MappingList, "MappingList");
                context.endElement();
            }
        // Same two-way pattern as mappingList. The element is placed before fullCollectSql,
        // matching state 37 ahead of state 40.
        if (_FullCollectSqlPre != null)
            if (_FullCollectSqlPre instanceof Element) {
                context.childAsBody((JAXBObject) _FullCollectSqlPre, "FullCollectSqlPre");
            } else {
                context.startElement("", "fullCollectSqlPre");
                context.childAsURIs((JAXBObject) _FullCollectSqlPre, "FullCollectSqlPre");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) _FullCollectSqlPre, "FullCollectSqlPre");
                context.endAttributes();
                context.childAsBody((JAXBObject) _FullCollectSqlPre, "FullCollectSqlPre");
                context.endElement();
            }
        // Plain string between the Pre and Post child objects. If null, output runs from
        // fullCollectSqlPre, if any, straight to fullCollectSqlPost.
        if (_FullCollectSql != null) {
            context.startElement("", "fullCollectSql");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FullCollectSql, "FullCollectSql");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Child written after fullCollectSql, matching state 43 in the unmarshaller.
        if (_FullCollectSqlPost != null)
            if (_FullCollectSqlPost instanceof Element) {
                context.childAsBody((JAXBObject) _FullCollectSqlPost, "FullCollectSqlPost");
            } else {
                context.startElement("", "fullCollectSqlPost");
                context.childAsURIs((JAXBObject) _FullCollectSqlPost, "FullCollectSqlPost");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) _FullCollectSqlPost, "FullCollectSqlPost");
                context.endAttributes();
                context.childAsBody((JAXBObject) _FullCollectSqlPost, "FullCollectSqlPost");
                context.endElement();
            }
        // autoUpdateCheckPre and autoUpdateCheckPost are adjacent, as are states 46 and 47.
        if (_AutoUpdateCheckPre != null)
            if (_AutoUpdateCheckPre instanceof Element) {
                context.childAsBody((JAXBObject) _AutoUpdateCheckPre, "AutoUpdateCheckPre");
            } else {
                context.startElement("", "autoUpdateCheckPre");
                context.childAsURIs((JAXBObject) _AutoUpdateCheckPre, "AutoUpdateCheckPre");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) _AutoUpdateCheckPre, "AutoUpdateCheckPre");
                context.endAttributes();
                context.childAsBody((JAXBObject) _AutoUpdateCheckPre, "AutoUpdateCheckPre");
                context.endElement();
            }
        if (_AutoUpdateCheckPost != null)
            if (_AutoUpdateCheckPost instanceof Element) {
                context.childAsBody((JAXBObject) _AutoUpdateCheckPost, "AutoUpdateCheckPost");
            } else {
                context.startElement("", "autoUpdateCheckPost");
                context.childAsURIs((JAXBObject) _AutoUpdateCheckPost, "AutoUpdateCheckPost");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) _AutoUpdateCheckPost, "AutoUpdateCheckPost");
                context.endAttributes();
                context.childAsBody((JAXBObject) _AutoUpdateCheckPost, "AutoUpdateCheckPost");
                context.endElement();
            }
        // The three SQL strings updateIdSelectSql, incCollectSql and manualUpdateCheckSql come in
        // that order, matching states 50, 53 and 56.
        if (_UpdateIdSelectSql != null) {
            context.startElement("", "updateIdSelectSql");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_UpdateIdSelectSql, "UpdateIdSelectSql");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IncCollectSql != null) {
            context.startElement("", "incCollectSql");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IncCollectSql, "IncCollectSql");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ManualUpdateCheckSql != null) {
            context.startElement("", "manualUpdateCheckSql");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ManualUpdateCheckSql, "ManualUpdateCheckSql");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Child after manualUpdateCheckSql, matching state 59.
        if (_ManualUpdateCheckPost != null)
            if (_ManualUpdateCheckPost instanceof Element) {
                context.childAsBody((JAXBObject) _ManualUpdateCheckPost, "ManualUpdateCheckPost");
            } else {
                context.startElement("", "manualUpdateCheckPost");
                context.childAsURIs((JAXBObject) _ManualUpdateCheckPost, "ManualUpdateCheckPost");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) _ManualUpdateCheckPost, "ManualUpdateCheckPost");
                context.endAttributes();
                context.childAsBody((JAXBObject) _ManualUpdateCheckPost, "ManualUpdateCheckPost");
                context.endElement();
            }
        // fieldUpdateCollectSqlPre precedes fieldUpdateIdSelectSql. The unmarshaller resumes at
        // state 63 after this element on both of its parse paths.
        if (_FieldUpdateCollectSqlPre != null)
            if (_FieldUpdateCollectSqlPre instanceof Element) {
                context.childAsBody((JAXBObject) _FieldUpdateCollectSqlPre, "FieldUpdateCollectSqlPre");
            } else {
                context.startElement("", "fieldUpdateCollectSqlPre");
                context.childAsURIs((JAXBObject) _FieldUpdateCollectSqlPre, "FieldUpdateCollectSqlPre");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) _FieldUpdateCollectSqlPre, "FieldUpdateCollectSqlPre");
                context.endAttributes();
                context.childAsBody((JAXBObject) _FieldUpdateCollectSqlPre, "FieldUpdateCollectSqlPre");
                context.endElement();
            }
        // String read back in state 64. Leaving it null makes the output go from the Pre child
        // straight to fieldUpdateCollectSql.
        if (_FieldUpdateIdSelectSql != null) {
            context.startElement("", "fieldUpdateIdSelectSql");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FieldUpdateIdSelectSql, "FieldUpdateIdSelectSql");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // String read back in state 67, the last scalar element.
        if (_FieldUpdateCollectSql != null) {
            context.startElement("", "fieldUpdateCollectSql");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FieldUpdateCollectSql, "FieldUpdateCollectSql");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Last element written. After it the unmarshaller reaches state 72 and hands control back
        // to the parent handler.
        if (_FieldUpdateCollectSqlPost != null)
            if (_FieldUpdateCollectSqlPost instanceof Element) {
                context.childAsBody((JAXBObject) _FieldUpdateCollectSqlPost, "FieldUpdateCollectSqlPost");
            } else {
                context.startElement("", "fieldUpdateCollectSqlPost");
                context.childAsURIs((JAXBObject) _FieldUpdateCollectSqlPost, "FieldUpdateCollectSqlPost");
                context.endNamespaceDecls();
                context.childAsAttributes((JAXBObject) _FieldUpdateCollectSqlPost, "FieldUpdateCollectSqlPost");
                context.endAttributes();
                context.childAsBody((JAXBObject) _FieldUpdateCollectSqlPost, "FieldUpdateCollectSqlPost");
                context.endElement();
            }
    }

    /**
     * Writes the three booleans as attributes of the enclosing element, each only when its has_
     * flag is set. The order is useAutoInc, useFieldUpdate, useManualInc, the same order states 0,
     * 3 and 6 look them up. It then lets each non-null Element child add its attributes;
     * non-Element children get theirs inside serializeBody.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        if (has_UseAutoInc) {
            context.startAttribute("", "useAutoInc");
            try {
                // printBoolean yields "true" or "false". eatUseAutoInc reads that back after
                // collapsing whitespace.
                context.text(DatatypeConverter.printBoolean(_UseAutoInc), "UseAutoInc");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseFieldUpdate) {
            context.startAttribute("", "useFieldUpdate");
            try {
                context.text(DatatypeConverter.printBoolean(_UseFieldUpdate), "UseFieldUpdate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseManualInc) {
            context.startAttribute("", "useManualInc");
            try {
                context.text(DatatypeConverter.printBoolean(_UseManualInc), "UseManualInc");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // A child that is not an Element is skipped here, because serializeBody emits its
        // attributes inside the wrapper element it opens for it.
        if (_MappingList != null && (_MappingList instanceof Element))
            context.childAsAttributes((JAXBObject) _MappingList, "MappingList");
        if (_FullCollectSqlPre != null && (_FullCollectSqlPre instanceof Element))
            context.childAsAttributes((JAXBObject) _FullCollectSqlPre, "FullCollectSqlPre");
        if (_FullCollectSqlPost != null && (_FullCollectSqlPost instanceof Element))
            context.childAsAttributes((JAXBObject) _FullCollectSqlPost, "FullCollectSqlPost");
        if (_AutoUpdateCheckPre != null && (_AutoUpdateCheckPre instanceof Element))
            context.childAsAttributes((JAXBObject) _AutoUpdateCheckPre, "AutoUpdateCheckPre");
        if (_AutoUpdateCheckPost != null && (_AutoUpdateCheckPost instanceof Element))
            context.childAsAttributes((JAXBObject) _AutoUpdateCheckPost, "AutoUpdateCheckPost");
        if (_ManualUpdateCheckPost != null && (_ManualUpdateCheckPost instanceof Element))
            context.childAsAttributes((JAXBObject) _ManualUpdateCheckPost, "ManualUpdateCheckPost");
        if (_FieldUpdateCollectSqlPre != null && (_FieldUpdateCollectSqlPre instanceof Element))
            context.childAsAttributes((JAXBObject) _FieldUpdateCollectSqlPre, "FieldUpdateCollectSqlPre");
        if (_FieldUpdateCollectSqlPost != null && (_FieldUpdateCollectSqlPost instanceof Element))
            context.childAsAttributes((JAXBObject) _FieldUpdateCollectSqlPost, "FieldUpdateCollectSqlPost");
    }

    /**
     * Only Element children contribute namespace URIs at this level. A null child adds nothing,
     * and a non-Element child's URIs are gathered in serializeBody right after its start tag.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {
        if (_MappingList != null && (_MappingList instanceof Element))
            context.childAsURIs((JAXBObject) _MappingList, "MappingList");
        if (_FullCollectSqlPre != null && (_FullCollectSqlPre instanceof Element))
            context.childAsURIs((JAXBObject) _FullCollectSqlPre, "FullCollectSqlPre");
        if (_FullCollectSqlPost != null && (_FullCollectSqlPost instanceof Element))
            context.childAsURIs((JAXBObject) _FullCollectSqlPost, "FullCollectSqlPost");
        if (_AutoUpdateCheckPre != null && (_AutoUpdateCheckPre instanceof Element))
            context.childAsURIs((JAXBObject) _AutoUpdateCheckPre, "AutoUpdateCheckPre");
        if (_AutoUpdateCheckPost != null && (_AutoUpdateCheckPost instanceof Element))
            context.childAsURIs((JAXBObject) _AutoUpdateCheckPost, "AutoUpdateCheckPost");
        if (_ManualUpdateCheckPost != null && (_ManualUpdateCheckPost instanceof Element))
            context.childAsURIs((JAXBObject) _ManualUpdateCheckPost, "ManualUpdateCheckPost");
        if (_FieldUpdateCollectSqlPre != null && (_FieldUpdateCollectSqlPre instanceof Element))
            context.childAsURIs((JAXBObject) _FieldUpdateCollectSqlPre, "FieldUpdateCollectSqlPre");
        if (_FieldUpdateCollectSqlPost != null && (_FieldUpdateCollectSqlPost instanceof Element))
            context.childAsURIs((JAXBObject) _FieldUpdateCollectSqlPost, "FieldUpdateCollectSqlPost");
    }

    /**
     * Returns the DbWatcherSettingType interface class, loading it on first use into the cache it
     * shares with PRIMARY_INTERFACE_CLASS. A missing class becomes NoClassDefFoundError.
     */
    public Class getPrimaryInterface() {
        Class class1;
        if (dbWatcherSettingTypeClass == null)
            try {
                class1 = dbWatcherSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType");
            } catch (ClassNotFoundException _ex) {
                throw new NoClassDefFoundError(_ex.getMessage());
            }
        else
            class1 = dbWatcherSettingTypeClass;
        return class1;
    }

    /**
     * Builds a validator declaration from the schema fragment. The fragment is deserialized on the
     * first call and cached in the static schemaFragment for later calls from any instance. A new
     * REDocumentDeclaration wraps it on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Leaves every reference field null, every number 0, every boolean false and every has_ flag
     * false, so a fresh object serializes only the four mandatory elements.
     */
    public DbWatcherSettingTypeImpl() {
    }

    static {
        // Loads JAXBVersion at class initialization. If the lookup fails, the NoClassDefFoundError
        // escapes the initializer and this class becomes unusable.
        Class class1;
        if (jaxbVersionClass == null)
            try {
                class1 = jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion");
            } catch (ClassNotFoundException _ex) {
                throw new NoClassDefFoundError(_ex.getMessage());
            }
        else
            class1 = jaxbVersionClass;
        // Copies the loaded class into the final field, which must be assigned exactly once here.
        version = class1;
    }

    // State machine that consumes the SAX events of a dbWatcher setting element.
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        /**
         * Dispatches a start-tag event on the current state inside a loop. A case that only
         * advances state uses continue to retry the same event. A case that consumes the event
         * returns, and a break hands it to super.enterElement. For example, once dataSourceID has
         * closed (state 21), an encoding tag fails the dbWatcherFilterSettingID test, moves to 24,
         * is accepted there and leaves the handler in 25.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            do {
                switch (state) {
                    // States 0, 3 and 6 read the three boolean attributes from the attribute set
                    // the context holds for the enclosing element. They move on whether or not the
                    // attribute is found, so all three are optional and are checked in a fixed
                    // order before the first child element is examined.
                    case 0:
                        int idx4 = context.getAttribute("", "useAutoInc");
                        if (idx4 >= 0) {
                            String v = context.eatAttribute(idx4);
                            eatUseAutoInc(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;

                    case 3:
                        int idx3 = context.getAttribute("", "useFieldUpdate");
                        if (idx3 >= 0) {
                            String v = context.eatAttribute(idx3);
                            eatUseFieldUpdate(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;

                    case 6:
                        int idx2 = context.getAttribute("", "useManualInc");
                        if (idx2 >= 0) {
                            String v = context.eatAttribute(idx2);
                            eatUseManualInc(v);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;

                    case 9:
                        // The names are compared by reference. A match needs local name
                        // collectionID with an empty URI (no namespace). There is no fallback
                        // state, so any other first element goes to super.enterElement.
                        if ("collectionID" == ___local && "" == ___uri) {
                            // Pushes this element's attributes onto the context. The matching
                            // popAttributes is in leaveElement case 11, so the push and pop must
                            // stay paired.
                            context.pushAttributes(__atts, true);
                            // State 10 waits for the element text. handleText stores it with
                            // eatCollectionId and moves to 11.
                            state = 10;
                            return;
                        }
                        break;

                    // Second mandatory element. It can only be reached after the collectionID end
                    // tag moved the state to 12.
                    case 12:
                        if ("id" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return;
                        }
                        break;

                    // Third mandatory element. State 16 then waits for its text.
                    case 15:
                        if ("description" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return;
                        }
                        break;

                    // Fourth mandatory element. After its end tag, state 21 begins the optional
                    // part.
                    case 18:
                        if ("dataSourceID" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return;
                        }
                        break;

                    // From here every scalar element is optional. On a mismatch the state advances
                    // to the next candidate and the same event is retried.
                    case 21:
                        if ("dbWatcherFilterSettingID" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return;
                        }
                        state = 24;
                        continue;

                    // encoding is optional. If it is missing, the event is retried against
                    // bulkFactor in state 27.
                    case 24:
                        if ("encoding" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return;
                        }
                        state = 27;
                        continue;

                    // bulkFactor tag. State 28 then waits for its integer text.
                    case 27:
                        if ("bulkFactor" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return;
                        }
                        state = 30;
                        continue;

                    // fetchSize tag. State 31 then waits for its integer text.
                    case 30:
                        if ("fetchSize" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return;
                        }
                        state = 33;
                        continue;

                    // fileSize tag. It is the last scalar before the child-object states.
                    case 33:
                        if ("fileSize" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 34;
                            return;
                        }
                        state = 36;
                        continue;

                    case 36:
                        // The mappingList tag starts a child handler for MappingListImpl.
                        // spawnChildFromEnterElement hands this event to the child and records 37
                        // as the state to resume in once the child returns control. The created
                        // object is stored in _MappingList.
                        if ("mappingList" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            // Lazy Class.forName cached in a static field, the pattern repeated
                            // for every child class in this handler. A missing class surfaces as
                            // NoClassDefFoundError during parsing.
                            Class class_ = mappingListImplClass;
                            if (class_ == null)
                                try {
                                    class_ = mappingListImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingListImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._MappingList = (MappingListImpl) spawnChildFromEnterElement(class_, 37, ___uri,
                                    ___local, ___qname, __atts);
                            return;
                        }
                        if ("mappingList" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 77;
                            return;
                        }
                        // No mappingList here, so the event is retried at state 37 for
                        // fullCollectSqlPre.
                        state = 37;
                        continue;

                    case 37:
                        // Starts a FullCollectSqlPreImpl child for this tag. It resumes at state
                        // 40, where fullCollectSql is looked for next.
                        if ("fullCollectSqlPre" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fullCollectSqlPreImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fullCollectSqlPreImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FullCollectSqlPre = (FullCollectSqlPreImpl) spawnChildFromEnterElement(class_, 40,
                                    ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("fullCollectSqlPre" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 38;
                            return;
                        }
                        // Absent fullCollectSqlPre: the event moves on to the fullCollectSql test
                        // in state 40.
                        state = 40;
                        continue;

                    // In state 38 any start tag, query or not, goes to a new
                    // FullCollectSqlPreTypeImpl child with resume state 39, and the result
                    // replaces _FullCollectSqlPre. leaveElement case 39 then pops the attributes
                    // pushed for fullCollectSqlPre and moves to 40.
                    case 38: {
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fullCollectSqlPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fullCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FullCollectSqlPre = (FullCollectSqlPreTypeImpl) spawnChildFromEnterElement(class_,
                                    39, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fullCollectSqlPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fullCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FullCollectSqlPre = (FullCollectSqlPreTypeImpl) spawnChildFromEnterElement(class_,
                                    39, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = fullCollectSqlPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fullCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FullCollectSqlPre = (FullCollectSqlPreTypeImpl) spawnChildFromEnterElement(class_, 39,
                                ___uri, ___local, ___qname, __atts);
                        return;
                    }

                    // fullCollectSql is a plain text element: 41 waits for text, 42 waits for the
                    // end tag, and the end tag leads to 43.
                    case 40:
                        if ("fullCollectSql" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 41;
                            return;
                        }
                        state = 43;
                        continue;

                    // Starts a FullCollectSqlPostImpl child, resuming at 46 for the auto-update
                    // checks.
                    case 43:
                        if ("fullCollectSqlPost" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fullCollectSqlPostImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fullCollectSqlPostImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FullCollectSqlPost = (FullCollectSqlPostImpl) spawnChildFromEnterElement(class_,
                                    46, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("fullCollectSqlPost" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 44;
                            return;
                        }
                        // No fullCollectSqlPost, so the event is tried against autoUpdateCheckPre
                        // in state 46.
                        state = 46;
                        continue;

                    // Same shape as state 38: every start tag here builds a
                    // FullCollectSqlPostTypeImpl child that resumes at 45, and 45 closes the
                    // fullCollectSqlPost wrapper.
                    case 44: {
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fullCollectSqlPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fullCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FullCollectSqlPost = (FullCollectSqlPostTypeImpl) spawnChildFromEnterElement(
                                    class_, 45, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fullCollectSqlPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fullCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FullCollectSqlPost = (FullCollectSqlPostTypeImpl) spawnChildFromEnterElement(
                                    class_, 45, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = fullCollectSqlPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fullCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FullCollectSqlPost = (FullCollectSqlPostTypeImpl) spawnChildFromEnterElement(
                                class_, 45, ___uri, ___local, ___qname, __atts);
                        return;
                    }

                    // Starts an AutoUpdateCheckPreImpl child. It resumes at 47, which allows
                    // autoUpdateCheckPost next.
                    case 46:
                        if ("autoUpdateCheckPre" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = autoUpdateCheckPreImplClass;
                            if (class_ == null)
                                try {
                                    class_ = autoUpdateCheckPreImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._AutoUpdateCheckPre = (AutoUpdateCheckPreImpl) spawnChildFromEnterElement(class_,
                                    47, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("autoUpdateCheckPre" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 75;
                            return;
                        }
                        state = 47;
                        continue;

                    // Starts an AutoUpdateCheckPostImpl child, resuming at 50 where the SQL
                    // strings follow.
                    case 47:
                        if ("autoUpdateCheckPost" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = autoUpdateCheckPostImplClass;
                            if (class_ == null)
                                try {
                                    class_ = autoUpdateCheckPostImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._AutoUpdateCheckPost = (AutoUpdateCheckPostImpl) spawnChildFromEnterElement(class_,
                                    50, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("autoUpdateCheckPost" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 48;
                            return;
                        }
                        // No autoUpdateCheckPost, so the event is retried against
                        // updateIdSelectSql in state 50.
                        state = 50;
                        continue;

                    // Every start tag in state 48 goes to an AutoUpdateCheckPostTypeImpl child
                    // resuming at 49. leaveElement case 49 then closes autoUpdateCheckPost and
                    // moves to 50.
                    case 48: {
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = autoUpdateCheckPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = autoUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._AutoUpdateCheckPost = (AutoUpdateCheckPostTypeImpl) spawnChildFromEnterElement(
                                    class_, 49, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = autoUpdateCheckPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = autoUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._AutoUpdateCheckPost = (AutoUpdateCheckPostTypeImpl) spawnChildFromEnterElement(
                                    class_, 49, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = autoUpdateCheckPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = autoUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._AutoUpdateCheckPost = (AutoUpdateCheckPostTypeImpl) spawnChildFromEnterElement(
                                class_, 49, ___uri, ___local, ___qname, __atts);
                        return;
                    }

                    // updateIdSelectSql text element: 51 waits for text, 52 for its end tag, then
                    // 53.
                    case 50:
                        if ("updateIdSelectSql" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 51;
                            return;
                        }
                        state = 53;
                        continue;

                    // incCollectSql text element: 54 waits for text, 55 for its end tag, then 56.
                    case 53:
                        if ("incCollectSql" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 54;
                            return;
                        }
                        state = 56;
                        continue;

                    // manualUpdateCheckSql text element: 57 waits for text, 58 for its end tag,
                    // then 59.
                    case 56:
                        if ("manualUpdateCheckSql" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 57;
                            return;
                        }
                        state = 59;
                        continue;

                    case 59:
                        // Starts a ManualUpdateCheckPostImpl child that resumes at 62, before the
                        // field-update group.
                        if ("manualUpdateCheckPost" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = manualUpdateCheckPostImplClass;
                            if (class_ == null)
                                try {
                                    class_ = manualUpdateCheckPostImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._ManualUpdateCheckPost = (ManualUpdateCheckPostImpl) spawnChildFromEnterElement(
                                    class_, 62, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("manualUpdateCheckPost" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 60;
                            return;
                        }
                        state = 62;
                        continue;

                    // Every start tag in state 60 builds a ManualUpdateCheckPostTypeImpl child
                    // resuming at 61, where the manualUpdateCheckPost end tag leads to 62.
                    case 60: {
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = manualUpdateCheckPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = manualUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._ManualUpdateCheckPost = (ManualUpdateCheckPostTypeImpl) spawnChildFromEnterElement(
                                    class_, 61, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = manualUpdateCheckPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = manualUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._ManualUpdateCheckPost = (ManualUpdateCheckPostTypeImpl) spawnChildFromEnterElement(
                                    class_, 61, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = manualUpdateCheckPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = manualUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._ManualUpdateCheckPost = (ManualUpdateCheckPostTypeImpl) spawnChildFromEnterElement(
                                class_, 61, ___uri, ___local, ___qname, __atts);
                        return;
                    }

                    case 62:
                        // Starts a FieldUpdateCollectSqlPreImpl child resuming at 63.
                        if ("fieldUpdateCollectSqlPre" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fieldUpdateCollectSqlPreImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fieldUpdateCollectSqlPreImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FieldUpdateCollectSqlPre = (FieldUpdateCollectSqlPreImpl) spawnChildFromEnterElement(
                                    class_, 63, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("fieldUpdateCollectSqlPre" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 73;
                            return;
                        }
                        state = 63;
                        continue;

                    // fieldUpdateIdSelectSql text element: 64 waits for text, 65 for its end tag,
                    // then 66.
                    case 63:
                        if ("fieldUpdateIdSelectSql" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 64;
                            return;
                        }
                        state = 66;
                        continue;

                    // fieldUpdateCollectSql text element: 67 waits for text, 68 for its end tag,
                    // then 69.
                    case 66:
                        if ("fieldUpdateCollectSql" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, true);
                            state = 67;
                            return;
                        }
                        state = 69;
                        continue;

                    case 69:
                        // Starts a FieldUpdateCollectSqlPostImpl child resuming at 72, the
                        // terminal state.
                        if ("fieldUpdateCollectSqlPost" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fieldUpdateCollectSqlPostImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fieldUpdateCollectSqlPostImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FieldUpdateCollectSqlPost = (FieldUpdateCollectSqlPostImpl) spawnChildFromEnterElement(
                                    class_, 72, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("fieldUpdateCollectSqlPost" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 70;
                            return;
                        }
                        state = 72;
                        continue;

                    // Every start tag in state 70 builds a FieldUpdateCollectSqlPostTypeImpl child
                    // resuming at 71, which closes fieldUpdateCollectSqlPost and moves to 72.
                    case 70: {
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fieldUpdateCollectSqlPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fieldUpdateCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FieldUpdateCollectSqlPost = (FieldUpdateCollectSqlPostTypeImpl) spawnChildFromEnterElement(
                                    class_, 71, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fieldUpdateCollectSqlPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fieldUpdateCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FieldUpdateCollectSqlPost = (FieldUpdateCollectSqlPostTypeImpl) spawnChildFromEnterElement(
                                    class_, 71, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = fieldUpdateCollectSqlPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fieldUpdateCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FieldUpdateCollectSqlPost = (FieldUpdateCollectSqlPostTypeImpl) spawnChildFromEnterElement(
                                class_, 71, ___uri, ___local, ___qname, __atts);
                        return;
                    }

                    // All fields have been tried, so any further start tag is not this object's.
                    // Control and the event go back to the parent handler.
                    case 72:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;

                    // State 73 builds a FieldUpdateCollectSqlPreTypeImpl child for any start tag,
                    // resuming at 74. Leaving fieldUpdateCollectSqlPre there continues at 63.
                    case 73: {
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fieldUpdateCollectSqlPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fieldUpdateCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FieldUpdateCollectSqlPre = (FieldUpdateCollectSqlPreTypeImpl) spawnChildFromEnterElement(
                                    class_, 74, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fieldUpdateCollectSqlPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fieldUpdateCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FieldUpdateCollectSqlPre = (FieldUpdateCollectSqlPreTypeImpl) spawnChildFromEnterElement(
                                    class_, 74, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = fieldUpdateCollectSqlPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fieldUpdateCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FieldUpdateCollectSqlPre = (FieldUpdateCollectSqlPreTypeImpl) spawnChildFromEnterElement(
                                class_, 74, ___uri, ___local, ___qname, __atts);
                        return;
                    }

                    // State 75 builds an AutoUpdateCheckPreTypeImpl child for any start tag,
                    // resuming at 76. Closing autoUpdateCheckPre there continues at 47.
                    case 75: {
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = autoUpdateCheckPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = autoUpdateCheckPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._AutoUpdateCheckPre = (AutoUpdateCheckPreTypeImpl) spawnChildFromEnterElement(
                                    class_, 76, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ("query" == ___local && "" == ___uri) {
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = autoUpdateCheckPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = autoUpdateCheckPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._AutoUpdateCheckPre = (AutoUpdateCheckPreTypeImpl) spawnChildFromEnterElement(
                                    class_, 76, ___uri, ___local, ___qname, __atts);
                            return;
                        }
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = autoUpdateCheckPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = autoUpdateCheckPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._AutoUpdateCheckPre = (AutoUpdateCheckPreTypeImpl) spawnChildFromEnterElement(class_,
                                76, ___uri, ___local, ___qname, __atts);
                        return;
                    }

                    case 77:
                        int idx = context.getAttribute("", "directMappingField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        idx = context.getAttribute("", "extensionLabel");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        // Neither mapping attribute is present, so the event falls to
                        // super.enterElement.
                        break;
                }
                // Reached by every break: this handler has no transition for the event in the
                // current state.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            } while (true);
        }

        /**
         * Collapses whitespace, then parses the boolean, so for example " true " becomes "true"
         * and then true. If the parse throws, the assignment and the flag are both skipped and the
         * error goes to handleParseConversionException.
         */
        private void eatUseAutoInc(String v) throws SAXException {
            try {
                _UseAutoInc = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(v));
                has_UseAutoInc = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse rule for useManualInc. The flag is set only after the
         * assignment completes.
         */
        private void eatUseManualInc(String v) throws SAXException {
            try {
                _UseManualInc = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(v));
                has_UseManualInc = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse rule for useFieldUpdate, called from state 3 or from text in
         * state 4.
         */
        private void eatUseFieldUpdate(String v) throws SAXException {
            try {
                _UseFieldUpdate = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(v));
                has_UseFieldUpdate = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles end tags with the same loop rules. Besides popping attributes, it lets the
         * enclosing element end early through the skip states. For example, if the enclosing
         * element ends right after dataSourceID closes (state 21), the state walks 21, 24, 27 and
         * onward to 69 and 72, and case 72 returns control to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
            do {
                switch (state) {
                    // States 0 to 6 appear here too, so an enclosing element with no children
                    // still has its boolean attributes read. The chain then stops at 9, which has
                    // no leave case, so the end tag goes to super.leaveElement.
                    case 0:
                        int idx4 = context.getAttribute("", "useAutoInc");
                        if (idx4 >= 0) {
                            String v = context.eatAttribute(idx4);
                            eatUseAutoInc(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;

                    case 3:
                        int idx3 = context.getAttribute("", "useFieldUpdate");
                        if (idx3 >= 0) {
                            String v = context.eatAttribute(idx3);
                            eatUseFieldUpdate(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;

                    case 6:
                        int idx2 = context.getAttribute("", "useManualInc");
                        if (idx2 >= 0) {
                            String v = context.eatAttribute(idx2);
                            eatUseManualInc(v);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;

                    // End of collectionID: pops the attributes pushed in enterElement state 9 and
                    // moves to 12, where id must come next.
                    case 11:
                        if ("collectionID" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;

                    // End of id: pops and moves to 15 for description.
                    case 14:
                        if ("id" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 15;
                            return;
                        }
                        break;

                    // End of description: pops and moves to 18 for dataSourceID.
                    case 17:
                        if ("description" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 18;
                            return;
                        }
                        break;

                    // End of dataSourceID: pops and moves to 21, the first optional state.
                    case 20:
                        if ("dataSourceID" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 21;
                            return;
                        }
                        break;

                    // An optional element did not appear, so the state advances and the end tag is
                    // retried against the next state.
                    case 21:
                        state = 24;
                        continue;

                    // End of dbWatcherFilterSettingID after its text (state 23): pops and moves to
                    // 24.
                    case 23:
                        if ("dbWatcherFilterSettingID" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 24;
                            return;
                        }
                        break;

                    case 24:
                        state = 27;
                        continue;

                    // End of encoding after its text: pops and continues with bulkFactor at 27.
                    case 26:
                        if ("encoding" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 27;
                            return;
                        }
                        break;

                    case 27:
                        state = 30;
                        continue;

                    // End of bulkFactor: pops and moves to 30. If no text arrived, the state would
                    // still be 28, which has no case here.
                    case 29:
                        if ("bulkFactor" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 30;
                            return;
                        }
                        break;

                    case 30:
                        state = 33;
                        continue;

                    // End of fetchSize: pops and moves to 33.
                    case 32:
                        if ("fetchSize" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 33;
                            return;
                        }
                        break;

                    case 33:
                        state = 36;
                        continue;

                    // End of fileSize: pops and moves to 36, the mappingList test.
                    case 35:
                        if ("fileSize" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 36;
                            return;
                        }
                        break;

                    case 36:
                        state = 37;
                        continue;

                    case 37:
                        state = 40;
                        continue;

                    // An end tag in state 38 means the fullCollectSqlPre wrapper had no child
                    // elements. A FullCollectSqlPreTypeImpl child is still created and receives
                    // this end tag, with 39 as the state to resume in.
                    case 38:
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = fullCollectSqlPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fullCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FullCollectSqlPre = (FullCollectSqlPreTypeImpl) spawnChildFromLeaveElement(class_, 39,
                                ___uri, ___local, ___qname);
                        return;

                    // Closes fullCollectSqlPre on the wrapper path: pops the attributes pushed
                    // when it opened and continues at fullCollectSql (40).
                    case 39:
                        if ("fullCollectSqlPre" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 40;
                            return;
                        }
                        break;

                    case 40:
                        state = 43;
                        continue;

                    // End of fullCollectSql after its text: pops and moves to 43.
                    case 42:
                        if ("fullCollectSql" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 43;
                            return;
                        }
                        break;

                    case 43:
                        state = 46;
                        continue;

                    // An empty fullCollectSqlPost wrapper still produces a
                    // FullCollectSqlPostTypeImpl child, which receives this end tag and resumes at
                    // 45.
                    case 44:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fullCollectSqlPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fullCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FullCollectSqlPost = (FullCollectSqlPostTypeImpl) spawnChildFromLeaveElement(class_,
                                45, ___uri, ___local, ___qname);
                        return;

                    // Closes fullCollectSqlPost: pops and moves on to the auto-update group at 46.
                    case 45:
                        if ("fullCollectSqlPost" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 46;
                            return;
                        }
                        break;

                    case 46:
                        state = 47;
                        continue;

                    case 47:
                        state = 50;
                        continue;

                    // An empty autoUpdateCheckPost wrapper still produces an
                    // AutoUpdateCheckPostTypeImpl child, resuming at 49.
                    case 48:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = autoUpdateCheckPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = autoUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._AutoUpdateCheckPost = (AutoUpdateCheckPostTypeImpl) spawnChildFromLeaveElement(class_,
                                49, ___uri, ___local, ___qname);
                        return;

                    // Closes autoUpdateCheckPost: pops and moves to 50.
                    case 49:
                        if ("autoUpdateCheckPost" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 50;
                            return;
                        }
                        break;

                    case 50:
                        state = 53;
                        continue;

                    // End of updateIdSelectSql after its text: pops and moves to 53.
                    case 52:
                        if ("updateIdSelectSql" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 53;
                            return;
                        }
                        break;

                    case 53:
                        state = 56;
                        continue;

                    // End of incCollectSql: pops and moves to 56.
                    case 55:
                        if ("incCollectSql" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 56;
                            return;
                        }
                        break;

                    case 56:
                        state = 59;
                        continue;

                    // End of manualUpdateCheckSql: pops and moves to 59.
                    case 58:
                        if ("manualUpdateCheckSql" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 59;
                            return;
                        }
                        break;

                    case 59:
                        state = 62;
                        continue;

                    // An empty manualUpdateCheckPost wrapper still produces a
                    // ManualUpdateCheckPostTypeImpl child, resuming at 61.
                    case 60:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = manualUpdateCheckPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = manualUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._ManualUpdateCheckPost = (ManualUpdateCheckPostTypeImpl) spawnChildFromLeaveElement(
                                class_, 61, ___uri, ___local, ___qname);
                        return;

                    // Closes manualUpdateCheckPost: pops and moves to 62.
                    case 61:
                        if ("manualUpdateCheckPost" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 62;
                            return;
                        }
                        break;

                    case 62:
                        state = 63;
                        continue;

                    case 63:
                        state = 66;
                        continue;

                    // End of fieldUpdateIdSelectSql: pops and moves to 66.
                    case 65:
                        if ("fieldUpdateIdSelectSql" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 66;
                            return;
                        }
                        break;

                    case 66:
                        state = 69;
                        continue;

                    // End of fieldUpdateCollectSql: pops and moves to 69.
                    case 68:
                        if ("fieldUpdateCollectSql" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 69;
                            return;
                        }
                        break;

                    case 69:
                        state = 72;
                        continue;

                    // An empty fieldUpdateCollectSqlPost wrapper still produces a
                    // FieldUpdateCollectSqlPostTypeImpl child, resuming at 71.
                    case 70:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fieldUpdateCollectSqlPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fieldUpdateCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FieldUpdateCollectSqlPost = (FieldUpdateCollectSqlPostTypeImpl) spawnChildFromLeaveElement(
                                class_, 71, ___uri, ___local, ___qname);
                        return;

                    // Closes fieldUpdateCollectSqlPost: pops and moves to 72, so the next event
                    // goes to the parent.
                    case 71:
                        if ("fieldUpdateCollectSqlPost" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 72;
                            return;
                        }
                        break;

                    // Every field has been handled, so this end tag belongs to the parent. It is
                    // forwarded there together with control.
                    case 72:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;

                    case 73:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fieldUpdateCollectSqlPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fieldUpdateCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FieldUpdateCollectSqlPre = (FieldUpdateCollectSqlPreTypeImpl) spawnChildFromLeaveElement(
                                class_, 74, ___uri, ___local, ___qname);
                        return;

                    // 74 resumes at 63, the same point FieldUpdateCollectSqlPreImpl returns to, so
                    // both paths continue with fieldUpdateIdSelectSql.
                    case 74:
                        if ("fieldUpdateCollectSqlPre" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 63;
                            return;
                        }
                        break;

                    case 75:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = autoUpdateCheckPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = autoUpdateCheckPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._AutoUpdateCheckPre = (AutoUpdateCheckPreTypeImpl) spawnChildFromLeaveElement(
                                class_, 76, ___uri, ___local, ___qname);
                        return;

                    // 76 resumes at 47, the same point AutoUpdateCheckPreImpl returns to, so
                    // autoUpdateCheckPost may follow on either path.
                    case 76:
                        if ("autoUpdateCheckPre" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 47;
                            return;
                        }
                        break;

                    // Like enterElement case 77: a pending mapping attribute is consumed to create
                    // the child, and the end tag is forwarded to that child.
                    case 77:
                        int idx = context.getAttribute("", "directMappingField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "extensionLabel");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;

                    case 78:
                        if ("mappingList" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 37;
                            return;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Handles attributes delivered as events rather than found in the context. In states 0, 3
         * and 6, a matching attribute moves to 1, 4 or 7, where handleText reads its value, and
         * leaveAttribute closes it at 2, 5 or 8. A non-matching one skips to the next boolean. For
         * example, a useManualInc event at state 0 passes 0 and 3, is taken at 6 and moves to 7.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
            do {
                switch (state) {
                    case 0:
                        if ("useAutoInc" == ___local && "" == ___uri) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;

                    case 3:
                        if ("useFieldUpdate" == ___local && "" == ___uri) {
                            state = 4;
                            return;
                        }
                        state = 6;
                        continue;

                    case 6:
                        if ("useManualInc" == ___local && "" == ___uri) {
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;

                    // The skip chain from 21 to 72 mirrors leaveElement. An attribute event
                    // arriving after the mandatory elements walks it until a child-spawning state
                    // or 72.
                    case 21:
                        state = 24;
                        continue;

                    case 24:
                        state = 27;
                        continue;

                    case 27:
                        state = 30;
                        continue;

                    case 30:
                        state = 33;
                        continue;

                    case 33:
                        state = 36;
                        continue;

                    case 36:
                        state = 37;
                        continue;

                    case 37:
                        state = 40;
                        continue;

                    // An attribute event inside the fullCollectSqlPre wrapper starts the
                    // FullCollectSqlPreTypeImpl child and passes the event to it, resuming at 39.
                    case 38:
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = fullCollectSqlPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fullCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FullCollectSqlPre = (FullCollectSqlPreTypeImpl) spawnChildFromEnterAttribute(
                                class_, 39, ___uri, ___local, ___qname);
                        return;

                    case 40:
                        state = 43;
                        continue;

                    case 43:
                        state = 46;
                        continue;

                    case 44:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fullCollectSqlPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fullCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FullCollectSqlPost = (FullCollectSqlPostTypeImpl) spawnChildFromEnterAttribute(
                                class_, 45, ___uri, ___local, ___qname);
                        return;

                    case 46:
                        state = 47;
                        continue;

                    case 47:
                        state = 50;
                        continue;

                    case 48:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = autoUpdateCheckPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = autoUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._AutoUpdateCheckPost = (AutoUpdateCheckPostTypeImpl) spawnChildFromEnterAttribute(
                                class_, 49, ___uri, ___local, ___qname);
                        return;

                    case 50:
                        state = 53;
                        continue;

                    case 53:
                        state = 56;
                        continue;

                    case 56:
                        state = 59;
                        continue;

                    case 59:
                        state = 62;
                        continue;

                    case 60:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = manualUpdateCheckPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = manualUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._ManualUpdateCheckPost = (ManualUpdateCheckPostTypeImpl) spawnChildFromEnterAttribute(
                                class_, 61, ___uri, ___local, ___qname);
                        return;

                    case 62:
                        state = 63;
                        continue;

                    case 63:
                        state = 66;
                        continue;

                    case 66:
                        state = 69;
                        continue;

                    case 69:
                        state = 72;
                        continue;

                    case 70:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fieldUpdateCollectSqlPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fieldUpdateCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FieldUpdateCollectSqlPost = (FieldUpdateCollectSqlPostTypeImpl) spawnChildFromEnterAttribute(
                                class_, 71, ___uri, ___local, ___qname);
                        return;

                    // No state here can use the attribute, so it is returned to the parent handler
                    // along with control.
                    case 72:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;

                    case 73:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fieldUpdateCollectSqlPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fieldUpdateCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FieldUpdateCollectSqlPre = (FieldUpdateCollectSqlPreTypeImpl) spawnChildFromEnterAttribute(
                                class_, 74, ___uri, ___local, ___qname);
                        return;

                    case 75:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = autoUpdateCheckPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = autoUpdateCheckPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._AutoUpdateCheckPre = (AutoUpdateCheckPreTypeImpl) spawnChildFromEnterAttribute(
                                class_, 76, ___uri, ___local, ___qname);
                        return;

                    // Entered through consumeAttribute from case 77 of the other handlers. Either
                    // mapping attribute creates the MappingListTypeImpl child with 78 as the
                    // resume state and forwards the attribute event to it.
                    case 77:
                        if ("directMappingField" == ___local && "" == ___uri) {
                            _this = DbWatcherSettingTypeImpl.this;
                            class_ = mappingListTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = mappingListTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingListTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._MappingList = (MappingListTypeImpl) spawnChildFromEnterAttribute(class_, 78,
                                    ___uri, ___local, ___qname);
                            return;
                        }
                        if ("extensionLabel" == ___local && "" == ___uri) {
                            _this = DbWatcherSettingTypeImpl.this;
                            class_ = mappingListTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = mappingListTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingListTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._MappingList = (MappingListTypeImpl) spawnChildFromEnterAttribute(class_, 78,
                                    ___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Closes attributes opened through enterAttribute. Cases 2, 5 and 8 accept the end of
         * useAutoInc, useFieldUpdate and useManualInc after their text and move to the next
         * boolean's state. The other cases repeat the skip and spawn transitions of the sibling
         * handlers.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
            do {
                switch (state) {
                    // The same context lookup as in the other handlers, so whichever event arrives
                    // first reads any pending boolean attributes.
                    case 0:
                        int idx4 = context.getAttribute("", "useAutoInc");
                        if (idx4 >= 0) {
                            String v = context.eatAttribute(idx4);
                            eatUseAutoInc(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;

                    // useAutoInc value has been read (state 2). Its end moves to 3, where
                    // useFieldUpdate is checked.
                    case 2:
                        if ("useAutoInc" == ___local && "" == ___uri) {
                            state = 3;
                            return;
                        }
                        break;

                    case 3:
                        int idx3 = context.getAttribute("", "useFieldUpdate");
                        if (idx3 >= 0) {
                            String v = context.eatAttribute(idx3);
                            eatUseFieldUpdate(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;

                    // useFieldUpdate value has been read. Its end moves to 6 for useManualInc.
                    case 5:
                        if ("useFieldUpdate" == ___local && "" == ___uri) {
                            state = 6;
                            return;
                        }
                        break;

                    case 6:
                        int idx2 = context.getAttribute("", "useManualInc");
                        if (idx2 >= 0) {
                            String v = context.eatAttribute(idx2);
                            eatUseManualInc(v);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;

                    // useManualInc value has been read. Its end moves to 9, where collectionID
                    // must start.
                    case 8:
                        if ("useManualInc" == ___local && "" == ___uri) {
                            state = 9;
                            return;
                        }
                        break;

                    case 21:
                        state = 24;
                        continue;

                    case 24:
                        state = 27;
                        continue;

                    case 27:
                        state = 30;
                        continue;

                    case 30:
                        state = 33;
                        continue;

                    case 33:
                        state = 36;
                        continue;

                    case 36:
                        state = 37;
                        continue;

                    case 37:
                        state = 40;
                        continue;

                    case 38:
                        DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                        Class class_ = fullCollectSqlPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fullCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FullCollectSqlPre = (FullCollectSqlPreTypeImpl) spawnChildFromLeaveAttribute(class_,
                                39, ___uri, ___local, ___qname);
                        return;

                    case 40:
                        state = 43;
                        continue;

                    case 43:
                        state = 46;
                        continue;

                    case 44:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fullCollectSqlPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fullCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FullCollectSqlPost = (FullCollectSqlPostTypeImpl) spawnChildFromLeaveAttribute(class_,
                                45, ___uri, ___local, ___qname);
                        return;

                    case 46:
                        state = 47;
                        continue;

                    case 47:
                        state = 50;
                        continue;

                    case 48:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = autoUpdateCheckPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = autoUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._AutoUpdateCheckPost = (AutoUpdateCheckPostTypeImpl) spawnChildFromLeaveAttribute(
                                class_, 49, ___uri, ___local, ___qname);
                        return;

                    case 50:
                        state = 53;
                        continue;

                    case 53:
                        state = 56;
                        continue;

                    case 56:
                        state = 59;
                        continue;

                    case 59:
                        state = 62;
                        continue;

                    case 60:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = manualUpdateCheckPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = manualUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._ManualUpdateCheckPost = (ManualUpdateCheckPostTypeImpl) spawnChildFromLeaveAttribute(
                                class_, 61, ___uri, ___local, ___qname);
                        return;

                    case 62:
                        state = 63;
                        continue;

                    case 63:
                        state = 66;
                        continue;

                    case 66:
                        state = 69;
                        continue;

                    case 69:
                        state = 72;
                        continue;

                    case 70:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fieldUpdateCollectSqlPostTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fieldUpdateCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FieldUpdateCollectSqlPost = (FieldUpdateCollectSqlPostTypeImpl) spawnChildFromLeaveAttribute(
                                class_, 71, ___uri, ___local, ___qname);
                        return;

                    case 72:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;

                    case 73:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = fieldUpdateCollectSqlPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = fieldUpdateCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._FieldUpdateCollectSqlPre = (FieldUpdateCollectSqlPreTypeImpl) spawnChildFromLeaveAttribute(
                                class_, 74, ___uri, ___local, ___qname);
                        return;

                    case 75:
                        _this = DbWatcherSettingTypeImpl.this;
                        class_ = autoUpdateCheckPreTypeImplClass;
                        if (class_ == null)
                            try {
                                class_ = autoUpdateCheckPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                            } catch (ClassNotFoundException _ex) {
                                throw new NoClassDefFoundError(_ex.getMessage());
                            }
                        _this._AutoUpdateCheckPre = (AutoUpdateCheckPreTypeImpl) spawnChildFromLeaveAttribute(class_,
                                76, ___uri, ___local, ___qname);
                        return;

                    // Like the other case 77 branches: consume a pending mapping attribute, then
                    // forward this attribute end to the new current handler.
                    case 77:
                        int idx = context.getAttribute("", "directMappingField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "extensionLabel");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Receives character data. In waiting states (1, 4 and 7 for attributes; 10, 13, and so on
         * up to 67 for text elements) it stores the text with the matching eat method and advances
         * to the state that waits for the end event. Text in a state with no case, for example 11
         * after collectionID's text, hits default and is dropped.
         */
        public void handleText(String value) throws SAXException {
            try {
                do
                    switch (state) {
                        case 0:
                            int idx4 = context.getAttribute("", "useAutoInc");
                            if (idx4 >= 0) {
                                String v = context.eatAttribute(idx4);
                                eatUseAutoInc(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;

                        // Value of useAutoInc delivered as an attribute event. State 2 then waits
                        // for leaveAttribute.
                        case 1:
                            eatUseAutoInc(value);
                            state = 2;
                            return;

                        case 3:
                            int idx3 = context.getAttribute("", "useFieldUpdate");
                            if (idx3 >= 0) {
                                String v = context.eatAttribute(idx3);
                                eatUseFieldUpdate(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;

                        case 4:
                            eatUseFieldUpdate(value);
                            state = 5;
                            return;

                        case 6:
                            int idx2 = context.getAttribute("", "useManualInc");
                            if (idx2 >= 0) {
                                String v = context.eatAttribute(idx2);
                                eatUseManualInc(v);
                                state = 9;
                            } else {
                                state = 9;
                            }
                            continue;

                        case 7:
                            eatUseManualInc(value);
                            state = 8;
                            return;

                        // collectionID text. State 11 then waits for the end tag, and further text
                        // delivered in 11 falls to default and is ignored.
                        case 10:
                            eatCollectionId(value);
                            state = 11;
                            return;

                        case 13:
                            eatId(value);
                            state = 14;
                            return;

                        case 16:
                            eatDescription(value);
                            state = 17;
                            return;

                        case 19:
                            eatDataSourceId(value);
                            state = 20;
                            return;

                        // Skip states also pass text along, so text after an omitted optional
                        // element reaches the next state that can use it, or 72, which gives it to
                        // the parent.
                        case 21:
                            state = 24;
                            continue;

                        case 22:
                            eatDbWatcherFilterSettingId(value);
                            state = 23;
                            return;

                        case 24:
                            state = 27;
                            continue;

                        case 25:
                            eatEncoding(value);
                            state = 26;
                            return;

                        case 27:
                            state = 30;
                            continue;

                        // bulkFactor text, parsed as int by eatBulkFactor. State 29 then waits for
                        // the end tag.
                        case 28:
                            eatBulkFactor(value);
                            state = 29;
                            return;

                        case 30:
                            state = 33;
                            continue;

                        case 31:
                            eatFetchSize(value);
                            state = 32;
                            return;

                        case 33:
                            state = 36;
                            continue;

                        case 34:
                            eatFileSize(value);
                            state = 35;
                            return;

                        case 36:
                            state = 37;
                            continue;

                        case 37:
                            state = 40;
                            continue;

                        case 38:
                            DbWatcherSettingTypeImpl _this = DbWatcherSettingTypeImpl.this;
                            Class class_ = fullCollectSqlPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fullCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            // Text directly inside the fullCollectSqlPre wrapper starts the
                            // FullCollectSqlPreTypeImpl child and is passed to it, resuming at 39.
                            _this._FullCollectSqlPre = (FullCollectSqlPreTypeImpl) spawnChildFromText(class_, 39,
                                    value);
                            return;

                        case 40:
                            state = 43;
                            continue;

                        case 41:
                            eatFullCollectSql(value);
                            state = 42;
                            return;

                        case 43:
                            state = 46;
                            continue;

                        case 44:
                            _this = DbWatcherSettingTypeImpl.this;
                            class_ = fullCollectSqlPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fullCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FullCollectSqlPost = (FullCollectSqlPostTypeImpl) spawnChildFromText(class_, 45,
                                    value);
                            return;

                        case 46:
                            state = 47;
                            continue;

                        case 47:
                            state = 50;
                            continue;

                        case 48:
                            _this = DbWatcherSettingTypeImpl.this;
                            class_ = autoUpdateCheckPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = autoUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._AutoUpdateCheckPost = (AutoUpdateCheckPostTypeImpl) spawnChildFromText(class_,
                                    49, value);
                            return;

                        case 50:
                            state = 53;
                            continue;

                        case 51:
                            eatUpdateIdSelectSql(value);
                            state = 52;
                            return;

                        case 53:
                            state = 56;
                            continue;

                        case 54:
                            eatIncCollectSql(value);
                            state = 55;
                            return;

                        case 56:
                            state = 59;
                            continue;

                        case 57:
                            eatManualUpdateCheckSql(value);
                            state = 58;
                            return;

                        case 59:
                            state = 62;
                            continue;

                        case 60:
                            _this = DbWatcherSettingTypeImpl.this;
                            class_ = manualUpdateCheckPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = manualUpdateCheckPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._ManualUpdateCheckPost = (ManualUpdateCheckPostTypeImpl) spawnChildFromText(
                                    class_, 61, value);
                            return;

                        case 62:
                            state = 63;
                            continue;

                        case 63:
                            state = 66;
                            continue;

                        case 64:
                            eatFieldUpdateIdSelectSql(value);
                            state = 65;
                            return;

                        case 66:
                            state = 69;
                            continue;

                        case 67:
                            eatFieldUpdateCollectSql(value);
                            state = 68;
                            return;

                        case 69:
                            state = 72;
                            continue;

                        case 70:
                            _this = DbWatcherSettingTypeImpl.this;
                            class_ = fieldUpdateCollectSqlPostTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fieldUpdateCollectSqlPostTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FieldUpdateCollectSqlPost = (FieldUpdateCollectSqlPostTypeImpl) spawnChildFromText(
                                    class_, 71, value);
                            return;

                        // Text after the last field belongs to the parent and is forwarded with
                        // control.
                        case 72:
                            revertToParentFromText(value);
                            return;

                        case 73:
                            _this = DbWatcherSettingTypeImpl.this;
                            class_ = fieldUpdateCollectSqlPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = fieldUpdateCollectSqlPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._FieldUpdateCollectSqlPre = (FieldUpdateCollectSqlPreTypeImpl) spawnChildFromText(
                                    class_, 74, value);
                            return;

                        case 75:
                            _this = DbWatcherSettingTypeImpl.this;
                            class_ = autoUpdateCheckPreTypeImplClass;
                            if (class_ == null)
                                try {
                                    class_ = autoUpdateCheckPreTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException _ex) {
                                    throw new NoClassDefFoundError(_ex.getMessage());
                                }
                            _this._AutoUpdateCheckPre = (AutoUpdateCheckPreTypeImpl) spawnChildFromText(class_, 76,
                                    value);
                            return;

                        // As in the other handlers, a pending mapping attribute creates the
                        // MappingListTypeImpl child first, and the text is then given to that
                        // child.
                        case 77:
                            int idx = context.getAttribute("", "directMappingField");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            idx = context.getAttribute("", "extensionLabel");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            // No mapping attribute is pending, so the text is discarded and the
                            // state stays 77.
                            return;

                        // Any other state has no use for text, so it is ignored without error.
                        default:
                            return;
                    }
                while (true);
            } catch (RuntimeException e) {
                // Any RuntimeException escaping the switch, for example from a child spawn, is
                // reported through handleUnexpectedTextException with the offending text instead
                // of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * String fields take the text as delivered, with no whitespace collapsing. Leading and
         * trailing spaces or newlines inside the element stay in the stored value, which matters
         * for IDs and SQL copied from indented XML.
         */
        private void eatDbWatcherFilterSettingId(String value) throws SAXException {
            try {
                _DbWatcherFilterSettingID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the id text from state 13 unchanged. A later call overwrites rather than appends.
         */
        private void eatId(String value) throws SAXException {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatFieldUpdateIdSelectSql(String value) throws SAXException {
            try {
                _FieldUpdateIdSelectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatManualUpdateCheckSql(String value) throws SAXException {
            try {
                _ManualUpdateCheckSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores fullCollectSql text from state 41 exactly as given, line breaks included.
         */
        private void eatFullCollectSql(String value) throws SAXException {
            try {
                _FullCollectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatUpdateIdSelectSql(String value) throws SAXException {
            try {
                _UpdateIdSelectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * For example, " 500\n" collapses to "500" and is stored as 500 with has_FetchSize set.
         * "5e2" or a value beyond the int range makes parseInt throw, so neither the field nor the
         * flag changes and the error goes to handleParseConversionException.
         */
        private void eatFetchSize(String v) throws SAXException {
            try {
                _FetchSize = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(v));
                has_FetchSize = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same parse rule as eatFetchSize. A failed parse keeps has_FileSize false, so
         * serializeBody will not write fileSize.
         */
        private void eatFileSize(String v) throws SAXException {
            try {
                _FileSize = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(v));
                has_FileSize = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the mandatory collectionID text from state 10 as received.
         */
        private void eatCollectionId(String value) throws SAXException {
            try {
                _CollectionID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatEncoding(String value) throws SAXException {
            try {
                _Encoding = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatFieldUpdateCollectSql(String value) throws SAXException {
            try {
                _FieldUpdateCollectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parseInt rule. For example, "100" becomes 100 and sets
         * has_BulkFactor, while an empty collapsed string makes the parse throw.
         */
        private void eatBulkFactor(String v) throws SAXException {
            try {
                _BulkFactor = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(v));
                has_BulkFactor = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatIncCollectSql(String value) throws SAXException {
            try {
                _IncCollectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatDataSourceId(String value) throws SAXException {
            try {
                _DataSourceID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatDescription(String value) throws SAXException {
            try {
                _Description = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Starts in state 0 for a fresh handler bound to the outer instance. The string argument
         * is passed unchanged to the superclass.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------------------------------------------------");
        }

        /**
         * Lets a caller start the machine at a given state instead of 0, so parsing can resume
         * partway through the content sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the outer object that every eat method and child spawn in this handler writes
         * into.
         */
        public Object owner() {
            return DbWatcherSettingTypeImpl.this;
        }
    }

}
