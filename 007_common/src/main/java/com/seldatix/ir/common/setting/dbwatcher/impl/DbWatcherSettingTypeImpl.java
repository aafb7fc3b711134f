/*
 * Holds one database watcher setting (identifiers, SQL texts, numeric and boolean options, and
 * nested pre, post and mapping objects) and converts it to and from XML through the
 * com.sun.xml.bind runtime. Getters and setters share the protected fields, and four primitive
 * options carry has_ flags that record whether a value exists. serializeBody, serializeAttributes
 * and serializeURIs write the fields in one fixed order, skipping optional items that are null or
 * unflagged. The inner Unmarshaller reads that same order back as a numbered state machine. It
 * stores text through eatText helpers and hands nested elements to child objects it creates by
 * class name, so both sides must keep one element order.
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
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.Util;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.XMLSerializable;
import com.seldatix.ir.common.setting.dbwatcher.impl.runtime.XMLSerializer;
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
 * The inner Unmarshaller writes every field directly rather than through the setters. The presence
 * flags that setters raise for primitive options are therefore raised again by hand in the
 * matching eatText helpers, and changing a setter's side effect means changing its helper as well.
 */
public class DbWatcherSettingTypeImpl implements DbWatcherSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {


    /**
     * Optional SQL text. serializeBody writes fullCollectSql only when this is non-null, placing
     * it between the fullCollectSqlPre and fullCollectSqlPost children, and the reader fills it at
     * state 40 through eatText16.
     */
    protected String _FullCollectSql;
    /**
     * Holds a FieldUpdateCollectSqlPreImpl when the reader met the element form at state 59, or a
     * FieldUpdateCollectSqlPreTypeImpl when it went through the wrapper states 70 and 71.
     * Serialization tells the two apart with instanceof Element.
     */
    protected FieldUpdateCollectSqlPreType _FieldUpdateCollectSqlPre;
    /**
     * Presence flag for _UseAutoInc. While it is false, serializeAttributes omits useAutoInc and
     * isUseAutoInc reports the default false. Only setUseAutoInc and eatText2 raise it, and
     * nothing in this class lowers it again.
     */
    protected boolean has_UseAutoInc;
    protected boolean _UseAutoInc;
    /**
     * Presence flag for _FetchSize, raised by setFetchSize and eatText15. serializeBody writes the
     * fetchSize element only while it is true.
     */
    protected boolean has_FetchSize;
    protected int _FetchSize;
    /**
     * Optional identifier, written as dbWatcherFilterSettingID only when non-null. The reader
     * looks for it at state 21 and skips to 24 when the next element has another name.
     */
    protected String _DbWatcherFilterSettingID;
    protected String _Description;
    protected String _UpdateIdSelectSql;
    /**
     * Holds a MappingListImpl when mappingList was read in element form at state 33. It holds a
     * MappingListTypeImpl when the child was spawned at state 34 from a directMappingField or
     * extensionLabel attribute. Both are cast to JAXBObject when written.
     */
    protected MappingListType _MappingList;
    protected String _IncCollectSql;
    /**
     * One of the required leading values. serializeBody writes dataSourceID for it with no null
     * check, and the reader insists on that element at state 18 before anything optional.
     */
    protected String _DataSourceID;
    protected AutoUpdateCheckPostType _AutoUpdateCheckPost;
    /**
     * First required value. Its collectionID element is the first child written and the first one
     * the reader accepts, at state 9, right after the three boolean attributes.
     */
    protected String _CollectionID;
    protected ManualUpdateCheckPostType _ManualUpdateCheckPost;
    /**
     * Presence flag for _UseManualInc, raised by setUseManualInc and eatText3. When it is false
     * the useManualInc attribute is left out on output.
     */
    protected boolean has_UseManualInc;
    protected boolean _UseManualInc;
    protected String _FieldUpdateIdSelectSql;
    protected String _ManualUpdateCheckSql;
    /**
     * Presence flag for _UseFieldUpdate, raised by setUseFieldUpdate and eatText1.
     * serializeAttributes writes useFieldUpdate only while it is true.
     */
    protected boolean has_UseFieldUpdate;
    protected boolean _UseFieldUpdate;
    protected String _FieldUpdateCollectSql;
    protected String _Encoding;
    /**
     * Presence flag for _BulkFactor. getBulkFactor returns 0 whether or not a value was ever set,
     * so only this flag decides whether bulkFactor is serialized.
     */
    protected boolean has_BulkFactor;
    protected int _BulkFactor;
    protected FullCollectSqlPreType _FullCollectSqlPre;
    protected FieldUpdateCollectSqlPostType _FieldUpdateCollectSqlPost;
    protected FullCollectSqlPostType _FullCollectSqlPost;
    /**
     * Like the other pre and post holders, it may carry either the element-form class or the
     * type-form class. AutoUpdateCheckPreImpl is spawned at state 45 and
     * AutoUpdateCheckPreTypeImpl at state 74.
     */
    protected AutoUpdateCheckPreType _AutoUpdateCheckPre;
    /**
     * Filled by eatText10 during reading and written second by serializeBody, immediately after
     * collectionID, without a null check.
     */
    protected String _Id;
    public final static Class version = JAXBVersion.class;
    /**
     * Shared by all instances. createRawValidator fills it on its first call, and every later call
     * reuses the same Grammar.
     */
    private static Grammar schemaFragment;
    // Lazily resolved classes of the child implementations spawned while unmarshalling
    static Class autoUpdateCheckPreTypeImplClass;
    /**
     * Each cache below starts null and is filled the first time the branch that needs it runs.
     * Names ending in Impl pair with element-form children, and names ending in TypeImpl pair with
     * children spawned inside a wrapper element. Every handler method of the Unmarshaller reads
     * and writes the same caches.
     */
    static Class fieldUpdateCollectSqlPostTypeImplClass;
    static Class fullCollectSqlPreImplClass;
    static Class fullCollectSqlPostImplClass;
    static Class fullCollectSqlPreTypeImplClass;
    static Class autoUpdateCheckPostImplClass;
    static Class manualUpdateCheckPostImplClass;
    static Class fieldUpdateCollectSqlPostImplClass;
    static Class mappingListImplClass;
    static Class autoUpdateCheckPostTypeImplClass;
    static Class fullCollectSqlPostTypeImplClass;
    static Class manualUpdateCheckPostTypeImplClass;
    static Class fieldUpdateCollectSqlPreImplClass;
    static Class fieldUpdateCollectSqlPreTypeImplClass;
    static Class autoUpdateCheckPreImplClass;
    static Class mappingListTypeImplClass;
    /**
     * Cache for the interface class, shared by PRIMARY_INTERFACE_CLASS and getPrimaryInterface, so
     * whichever runs first fills it for both.
     */
    static Class dbWatcherSettingTypeClass;

    /**
     * Resolves the interface by name on first use and caches it in dbWatcherSettingTypeClass. A
     * missing class is rethrown as a NoClassDefFoundError carrying the original message, turning a
     * checked exception into an Error that callers need not declare.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class c = dbWatcherSettingTypeClass;
        if (c == null) {
            try {
                // Class.forName with one argument loads through the class loader that defined this
                // class and initializes the interface if it is not yet initialized.
                c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            dbWatcherSettingTypeClass = c;
        }
        return c;
    }

    /**
     * Returns the stored string unchanged. Null means the fullCollectSql element was absent when
     * read, or the value was never set.
     */
    public String getFullCollectSql() {
        return _FullCollectSql;
    }

    public void setFullCollectSql(String value) {
        _FullCollectSql = value;
    }

    public FieldUpdateCollectSqlPreType getFieldUpdateCollectSqlPre() {
        return _FieldUpdateCollectSqlPre;
    }

    public void setFieldUpdateCollectSqlPre(FieldUpdateCollectSqlPreType value) {
        _FieldUpdateCollectSqlPre = value;
    }

    public boolean isUseAutoInc() {
        return _UseAutoInc;
    }

    public void setUseAutoInc(boolean value) {
        _UseAutoInc = value;
        // Raising the flag here is what makes serializeAttributes emit useAutoInc on the next
        // marshal. Nothing in this class clears it, so once set, the attribute stays on the
        // output.
        has_UseAutoInc = true;
    }

    /**
     * Returns 0 both when no fetch size was ever given and when 0 was given explicitly. Only
     * has_FetchSize separates the two cases, and no getter here returns that flag.
     */
    public int getFetchSize() {
        return _FetchSize;
    }

    public void setFetchSize(int value) {
        _FetchSize = value;
        // Example: setFetchSize(500) stores 500 and raises has_FetchSize. serializeBody later
        // emits fetchSize with text 500, after bulkFactor and before mappingList.
        has_FetchSize = true;
    }

    public String getDbWatcherFilterSettingID() {
        return _DbWatcherFilterSettingID;
    }

    public void setDbWatcherFilterSettingID(String value) {
        _DbWatcherFilterSettingID = value;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public String getUpdateIdSelectSql() {
        return _UpdateIdSelectSql;
    }

    public void setUpdateIdSelectSql(String value) {
        _UpdateIdSelectSql = value;
    }

    public MappingListType getMappingList() {
        return _MappingList;
    }

    /**
     * Any MappingListType is accepted, but serializeBody casts the stored value to JAXBObject in
     * both of its branches. An implementation that is not a JAXBObject therefore fails with
     * ClassCastException only when the object is marshalled.
     */
    public void setMappingList(MappingListType value) {
        _MappingList = value;
    }

    public String getIncCollectSql() {
        return _IncCollectSql;
    }

    public void setIncCollectSql(String value) {
        _IncCollectSql = value;
    }

    public String getDataSourceID() {
        return _DataSourceID;
    }

    public void setDataSourceID(String value) {
        _DataSourceID = value;
    }

    public AutoUpdateCheckPostType getAutoUpdateCheckPost() {
        return _AutoUpdateCheckPost;
    }

    public void setAutoUpdateCheckPost(AutoUpdateCheckPostType value) {
        _AutoUpdateCheckPost = value;
    }

    public String getCollectionID() {
        return _CollectionID;
    }

    public void setCollectionID(String value) {
        _CollectionID = value;
    }

    public ManualUpdateCheckPostType getManualUpdateCheckPost() {
        return _ManualUpdateCheckPost;
    }

    public void setManualUpdateCheckPost(ManualUpdateCheckPostType value) {
        _ManualUpdateCheckPost = value;
    }

    public boolean isUseManualInc() {
        return _UseManualInc;
    }

    public void setUseManualInc(boolean value) {
        _UseManualInc = value;
        // As with the other primitive options, the flag is raised even for false.
        // setUseManualInc(false) thus makes useManualInc="false" appear on output instead of the
        // attribute being left out.
        has_UseManualInc = true;
    }

    public String getFieldUpdateIdSelectSql() {
        return _FieldUpdateIdSelectSql;
    }

    public void setFieldUpdateIdSelectSql(String value) {
        _FieldUpdateIdSelectSql = value;
    }

    public String getManualUpdateCheckSql() {
        return _ManualUpdateCheckSql;
    }

    public void setManualUpdateCheckSql(String value) {
        _ManualUpdateCheckSql = value;
    }

    public boolean isUseFieldUpdate() {
        return _UseFieldUpdate;
    }

    public void setUseFieldUpdate(boolean value) {
        _UseFieldUpdate = value;
        // After setUseFieldUpdate(true), serializeAttributes writes useFieldUpdate as the second
        // attribute, after useAutoInc and before useManualInc.
        has_UseFieldUpdate = true;
    }

    public String getFieldUpdateCollectSql() {
        return _FieldUpdateCollectSql;
    }

    public void setFieldUpdateCollectSql(String value) {
        _FieldUpdateCollectSql = value;
    }

    public String getEncoding() {
        return _Encoding;
    }

    public void setEncoding(String value) {
        _Encoding = value;
    }

    public int getBulkFactor() {
        return _BulkFactor;
    }

    public void setBulkFactor(int value) {
        _BulkFactor = value;
        // Example: setBulkFactor(0) still raises has_BulkFactor, so an explicit zero is written as
        // a bulkFactor element with text 0. A bulk factor that was never set produces no element
        // at all.
        has_BulkFactor = true;
    }

    public FullCollectSqlPreType getFullCollectSqlPre() {
        return _FullCollectSqlPre;
    }

    /**
     * Passing null removes the fullCollectSqlPre element from output. A non-null value is written
     * with or without a wrapper tag, depending on whether it implements javax.xml.bind.Element.
     */
    public void setFullCollectSqlPre(FullCollectSqlPreType value) {
        _FullCollectSqlPre = value;
    }

    public FieldUpdateCollectSqlPostType getFieldUpdateCollectSqlPost() {
        return _FieldUpdateCollectSqlPost;
    }

    public void setFieldUpdateCollectSqlPost(FieldUpdateCollectSqlPostType value) {
        _FieldUpdateCollectSqlPost = value;
    }

    public FullCollectSqlPostType getFullCollectSqlPost() {
        return _FullCollectSqlPost;
    }

    public void setFullCollectSqlPost(FullCollectSqlPostType value) {
        _FullCollectSqlPost = value;
    }

    public AutoUpdateCheckPreType getAutoUpdateCheckPre() {
        return _AutoUpdateCheckPre;
    }

    public void setAutoUpdateCheckPre(AutoUpdateCheckPreType value) {
        _AutoUpdateCheckPre = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call creates a fresh inner Unmarshaller bound to this instance, so the values it reads
     * land in this object's fields. The given context is passed through to the base handler.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DbWatcherSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in the exact order the Unmarshaller's states expect: four required
     * values first, then optional ones only when non-null or flagged. The reader never returns to
     * an earlier position in this order. Moving a block here without changing the reader would
     * therefore produce XML this class cannot read back.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException
    {
        // Each simple element follows the serializer's call sequence: startElement,
        // endNamespaceDecls, endAttributes, the text, then endElement. No attributes are written
        // between the two end calls for these text-only elements.
        context.startElement("", "collectionID");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // The second argument names the property. Any exception from the text call is handed
            // to Util.handlePrintConversionException together with this object, and if that call
            // returns, endElement still runs.
            context.text(_CollectionID, "CollectionID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "description");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Description, "Description");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "dataSourceID");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DataSourceID, "DataSourceID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // From here on each value is optional, and a null string writes nothing at all. This
        // matches the reader, which skips a missing optional element by moving to the next state.
        if (_DbWatcherFilterSettingID!= null) {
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
        if (_Encoding!= null) {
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
        // Primitives cannot be null, so the presence flag decides instead. printInt turns 250 into
        // the text 250, and a bulk factor that was never set writes no element even though
        // _BulkFactor holds 0.
        if (has_BulkFactor) {
            context.startElement("", "bulkFactor");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printInt(_BulkFactor), "BulkFactor");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // fetchSize follows bulkFactor under the same flag rule. The reader expects them in this
        // order, at states 27 and then 30.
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
        // Nested objects are written in one of two shapes, depending on whether they implement
        // javax.xml.bind.Element.
        if (_MappingList!= null) {
            // An Element-form child is passed to childAsBody alone, with no start or end tag
            // written here. Its attributes and namespace URIs are requested through
            // serializeAttributes and serializeURIs of this object instead.
            if ((_MappingList instanceof Element)) {
                context.childAsBody(((JAXBObject) _MappingList), "MappingList");
            } else {
                // A type-form child gets its mappingList tag from this object. The child
                // contributes namespace URIs before endNamespaceDecls, attributes before
                // endAttributes, then its body, and only then is the tag closed. The serializer
                // needs these calls in exactly this order.
                context.startElement("", "mappingList");
                context.childAsURIs(((JAXBObject) _MappingList), "MappingList");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _MappingList), "MappingList");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _MappingList), "MappingList");
                context.endElement();
            }
        }
        // fullCollectSqlPre comes right after mappingList and before the fullCollectSql text. This
        // is the order the reader walks through at states 36, 39 and 42.
        if (_FullCollectSqlPre!= null) {
            if ((_FullCollectSqlPre instanceof Element)) {
                context.childAsBody(((JAXBObject) _FullCollectSqlPre), "FullCollectSqlPre");
            } else {
                context.startElement("", "fullCollectSqlPre");
                context.childAsURIs(((JAXBObject) _FullCollectSqlPre), "FullCollectSqlPre");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _FullCollectSqlPre), "FullCollectSqlPre");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _FullCollectSqlPre), "FullCollectSqlPre");
                context.endElement();
            }
        }
        // Plain text element between the pre and post objects, written only when non-null.
        if (_FullCollectSql!= null) {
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
        // Same two-shape rule as mappingList. A type-form post object gets a fullCollectSqlPost
        // wrapper written here.
        if (_FullCollectSqlPost!= null) {
            if ((_FullCollectSqlPost instanceof Element)) {
                context.childAsBody(((JAXBObject) _FullCollectSqlPost), "FullCollectSqlPost");
            } else {
                context.startElement("", "fullCollectSqlPost");
                context.childAsURIs(((JAXBObject) _FullCollectSqlPost), "FullCollectSqlPost");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _FullCollectSqlPost), "FullCollectSqlPost");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _FullCollectSqlPost), "FullCollectSqlPost");
                context.endElement();
            }
        }
        // autoUpdateCheckPre is followed by autoUpdateCheckPost. The reader handles them at states
        // 45 and 46, and the wrapper form of the pre object detours through states 74 and 75.
        if (_AutoUpdateCheckPre!= null) {
            if ((_AutoUpdateCheckPre instanceof Element)) {
                context.childAsBody(((JAXBObject) _AutoUpdateCheckPre), "AutoUpdateCheckPre");
            } else {
                context.startElement("", "autoUpdateCheckPre");
                context.childAsURIs(((JAXBObject) _AutoUpdateCheckPre), "AutoUpdateCheckPre");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _AutoUpdateCheckPre), "AutoUpdateCheckPre");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _AutoUpdateCheckPre), "AutoUpdateCheckPre");
                context.endElement();
            }
        }
        if (_AutoUpdateCheckPost!= null) {
            if ((_AutoUpdateCheckPost instanceof Element)) {
                context.childAsBody(((JAXBObject) _AutoUpdateCheckPost), "AutoUpdateCheckPost");
            } else {
                context.startElement("", "autoUpdateCheckPost");
                context.childAsURIs(((JAXBObject) _AutoUpdateCheckPost), "AutoUpdateCheckPost");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _AutoUpdateCheckPost), "AutoUpdateCheckPost");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _AutoUpdateCheckPost), "AutoUpdateCheckPost");
                context.endElement();
            }
        }
        // The three SQL strings updateIdSelectSql, incCollectSql and manualUpdateCheckSql follow
        // in this order. Each is optional, matching reader states 49, 52 and 55.
        if (_UpdateIdSelectSql!= null) {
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
        if (_IncCollectSql!= null) {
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
        if (_ManualUpdateCheckSql!= null) {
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
        // manualUpdateCheckPost precedes the field-update group. Its wrapper form is read at
        // states 72 and 73.
        if (_ManualUpdateCheckPost!= null) {
            if ((_ManualUpdateCheckPost instanceof Element)) {
                context.childAsBody(((JAXBObject) _ManualUpdateCheckPost), "ManualUpdateCheckPost");
            } else {
                context.startElement("", "manualUpdateCheckPost");
                context.childAsURIs(((JAXBObject) _ManualUpdateCheckPost), "ManualUpdateCheckPost");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _ManualUpdateCheckPost), "ManualUpdateCheckPost");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _ManualUpdateCheckPost), "ManualUpdateCheckPost");
                context.endElement();
            }
        }
        // The field-update group starts here: fieldUpdateCollectSqlPre, then
        // fieldUpdateIdSelectSql, fieldUpdateCollectSql and fieldUpdateCollectSqlPost. The reader
        // takes them at states 59, 60, 63 and 66.
        if (_FieldUpdateCollectSqlPre!= null) {
            if ((_FieldUpdateCollectSqlPre instanceof Element)) {
                context.childAsBody(((JAXBObject) _FieldUpdateCollectSqlPre), "FieldUpdateCollectSqlPre");
            } else {
                context.startElement("", "fieldUpdateCollectSqlPre");
                context.childAsURIs(((JAXBObject) _FieldUpdateCollectSqlPre), "FieldUpdateCollectSqlPre");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _FieldUpdateCollectSqlPre), "FieldUpdateCollectSqlPre");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _FieldUpdateCollectSqlPre), "FieldUpdateCollectSqlPre");
                context.endElement();
            }
        }
        if (_FieldUpdateIdSelectSql!= null) {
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
        if (_FieldUpdateCollectSql!= null) {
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
        // Last child written. After it, the reader reaches state 69 and hands control back to its
        // parent handler.
        if (_FieldUpdateCollectSqlPost!= null) {
            if ((_FieldUpdateCollectSqlPost instanceof Element)) {
                context.childAsBody(((JAXBObject) _FieldUpdateCollectSqlPost), "FieldUpdateCollectSqlPost");
            } else {
                context.startElement("", "fieldUpdateCollectSqlPost");
                context.childAsURIs(((JAXBObject) _FieldUpdateCollectSqlPost), "FieldUpdateCollectSqlPost");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _FieldUpdateCollectSqlPost), "FieldUpdateCollectSqlPost");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _FieldUpdateCollectSqlPost), "FieldUpdateCollectSqlPost");
                context.endElement();
            }
        }
    }

    /**
     * Writes the three boolean attributes in the order the reader consumes them: useAutoInc,
     * useFieldUpdate, then useManualInc. Each is written only when its flag is raised, after which
     * Element-form children add their attributes. Type-form children add theirs inside
     * serializeBody instead.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException
    {
        // Example: after setUseAutoInc(true), printBoolean yields true and the attribute
        // useAutoInc="true" is written. Without a setter call or a parsed attribute, nothing is
        // written.
        if (has_UseAutoInc) {
            context.startAttribute("", "useAutoInc");
            try {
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
        // Only Element-form children are routed here. For type-form children the same
        // childAsAttributes call happens inside serializeBody, so each child's attributes are
        // requested once per marshal.
        if ((_MappingList!= null)&&(_MappingList instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _MappingList), "MappingList");
        }
        if ((_FullCollectSqlPre!= null)&&(_FullCollectSqlPre instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _FullCollectSqlPre), "FullCollectSqlPre");
        }
        if ((_FullCollectSqlPost!= null)&&(_FullCollectSqlPost instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _FullCollectSqlPost), "FullCollectSqlPost");
        }
        if ((_AutoUpdateCheckPre!= null)&&(_AutoUpdateCheckPre instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _AutoUpdateCheckPre), "AutoUpdateCheckPre");
        }
        if ((_AutoUpdateCheckPost!= null)&&(_AutoUpdateCheckPost instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _AutoUpdateCheckPost), "AutoUpdateCheckPost");
        }
        if ((_ManualUpdateCheckPost!= null)&&(_ManualUpdateCheckPost instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _ManualUpdateCheckPost), "ManualUpdateCheckPost");
        }
        if ((_FieldUpdateCollectSqlPre!= null)&&(_FieldUpdateCollectSqlPre instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _FieldUpdateCollectSqlPre), "FieldUpdateCollectSqlPre");
        }
        if ((_FieldUpdateCollectSqlPost!= null)&&(_FieldUpdateCollectSqlPost instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _FieldUpdateCollectSqlPost), "FieldUpdateCollectSqlPost");
        }
    }

    /**
     * Mirrors serializeAttributes for namespace URIs. Only Element-form children are asked here;
     * type-form children contribute theirs inside serializeBody, before the endNamespaceDecls of
     * their wrapper.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException
    {
        if ((_MappingList!= null)&&(_MappingList instanceof Element)) {
            context.childAsURIs(((JAXBObject) _MappingList), "MappingList");
        }
        if ((_FullCollectSqlPre!= null)&&(_FullCollectSqlPre instanceof Element)) {
            context.childAsURIs(((JAXBObject) _FullCollectSqlPre), "FullCollectSqlPre");
        }
        if ((_FullCollectSqlPost!= null)&&(_FullCollectSqlPost instanceof Element)) {
            context.childAsURIs(((JAXBObject) _FullCollectSqlPost), "FullCollectSqlPost");
        }
        if ((_AutoUpdateCheckPre!= null)&&(_AutoUpdateCheckPre instanceof Element)) {
            context.childAsURIs(((JAXBObject) _AutoUpdateCheckPre), "AutoUpdateCheckPre");
        }
        if ((_AutoUpdateCheckPost!= null)&&(_AutoUpdateCheckPost instanceof Element)) {
            context.childAsURIs(((JAXBObject) _AutoUpdateCheckPost), "AutoUpdateCheckPost");
        }
        if ((_ManualUpdateCheckPost!= null)&&(_ManualUpdateCheckPost instanceof Element)) {
            context.childAsURIs(((JAXBObject) _ManualUpdateCheckPost), "ManualUpdateCheckPost");
        }
        if ((_FieldUpdateCollectSqlPre!= null)&&(_FieldUpdateCollectSqlPre instanceof Element)) {
            context.childAsURIs(((JAXBObject) _FieldUpdateCollectSqlPre), "FieldUpdateCollectSqlPre");
        }
        if ((_FieldUpdateCollectSqlPost!= null)&&(_FieldUpdateCollectSqlPost instanceof Element)) {
            context.childAsURIs(((JAXBObject) _FieldUpdateCollectSqlPost), "FieldUpdateCollectSqlPost");
        }
    }

    /**
     * Same lazy lookup as PRIMARY_INTERFACE_CLASS, sharing its cache. The runtime therefore
     * receives the DbWatcherSettingType interface rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        Class c = dbWatcherSettingTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            dbWatcherSettingTypeClass = c;
        }
        return c;
    }

    /**
     * The grammar is deserialized once and kept in the static schemaFragment. Every call still
     * builds a new REDocumentDeclaration around it, so callers do not share one declaration
     * object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }


    // SAX-driven state machine; each state number is a position in the content model
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------------");
        }

        /**
         * Lets a caller start reading in the middle of the content model. this(context) runs the
         * normal setup first and only then is state overwritten, so that setup cannot reset the
         * chosen start.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing setting object, which is the object whose fields this handler
         * fills.
         */
        public Object owner() {
            return DbWatcherSettingTypeImpl.this;
        }

        /**
         * Handles a child start tag. A state that does not match falls through to the next state
         * and retries with the same event. A match either pushes the child's attributes and
         * returns or spawns a child handler, and anything unmatched leaves the loop and goes to
         * super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
        {
            int attIdx;
            // In the switch, continue re-dispatches the same event in the new state and return
            // means the event was consumed. break leaves the switch and then the loop through the
            // break after it.
            while (true) {
                switch (state) {
                    // Here the attributes of this element are looked up in the context rather than
                    // taken from separate events. Each of states 0, 3 and 6 checks its attribute
                    // once, converts it if present, and moves on either way. Example: with only
                    // useManualInc="1" present, states 0 and 3 find nothing, state 6 stores true
                    // and raises has_UseManualInc, and the event is retried at state 9.
                    case  0 :
                        attIdx = context.getAttribute("", "useAutoInc");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText2(value);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "useFieldUpdate");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText1(value);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "useManualInc");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText3(value);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;
                    // collectionID is mandatory. Unlike the optional states, no fallback state is
                    // set here, so any other element at this point breaks out to
                    // super.enterElement.
                    case  9 :
                        // Names are compared with ==, which matches only when the incoming strings
                        // are the same instances as these literals, as interned strings are. Equal
                        // but distinct String objects would not match.
                        if ((("collectionID" == ___local)&&("" == ___uri))) {
                            // The child's attributes are pushed so that leaveElement can pop them
                            // at state 11. Every push in this handler has a matching pop in
                            // leaveElement when that element closes.
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    case  12 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        break;
                    // description is mandatory as well. If it is missing, the event is left to
                    // super.enterElement.
                    case  15 :
                        if ((("description" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        break;
                    // Last mandatory element. Once dataSourceID has been read and closed the state
                    // is 21, and everything after it is optional.
                    case  18 :
                        if ((("dataSourceID" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return ;
                        }
                        break;
                    // First optional element; on a different name the state moves to 24 and the
                    // loop retries. Example: if the next child is bulkFactor, states 21 and 24
                    // both miss and 27 matches. The attributes are pushed and the state becomes
                    // 28, where handleText expects the number.
                    case  21 :
                        if ((("dbWatcherFilterSettingID" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    case  24 :
                        if ((("encoding" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return ;
                        }
                        state = 27;
                        continue;
                    case  27 :
                        if ((("bulkFactor" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return ;
                        }
                        state = 30;
                        continue;
                    // fetchSize is the last simple element before the nested objects. Without it,
                    // the search continues at state 33.
                    case  30 :
                        if ((("fetchSize" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return ;
                        }
                        state = 33;
                        continue;
                    // Element form of mappingList. The child object is created from
                    // MappingListImpl, receives this start tag through spawnChildFromEnterElement,
                    // and is stored in _MappingList. 36 is passed as the state to continue at, the
                    // same state used when the element is absent.
                    case  33 :
                        if ((("mappingList" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            // Resolved by name once and cached in the static field, so later
                            // documents skip the lookup. The same pattern repeats in every
                            // spawning branch below.
                            Class c = mappingListImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingListImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappingListImplClass = c;
                            }
                            impl._MappingList = ((MappingListImpl) spawnChildFromEnterElement(c, 36, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("mappingList" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 34;
                            return ;
                        }
                        // There is no mappingList element here, so the search continues with
                        // fullCollectSqlPre.
                        state = 36;
                        continue;
                    // Inside a mappingList wrapper read in type form, the child is recognised by
                    // its directMappingField or extensionLabel attribute. consumeAttribute is
                    // called, and the same start tag is then passed to whatever handler the
                    // context now reports as current instead of being processed here.
                    // enterAttribute at this state is where that child is spawned.
                    case  34 :
                        {
                            attIdx = context.getAttribute("", "directMappingField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }

                            attIdx = context.getAttribute("", "extensionLabel");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            // If neither attribute is present, the event leaves the switch and
                            // reaches super.enterElement.
                            break;
                        }
                    // The element form of fullCollectSqlPre resumes at 39. The wrapper path goes
                    // through 37 and 38.
                    case  36 :
                        if ((("fullCollectSqlPre" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPreImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPreImplClass = c;
                            }
                            impl._FullCollectSqlPre = ((FullCollectSqlPreImpl) spawnChildFromEnterElement(c, 39, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("fullCollectSqlPre" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 37;
                            return ;
                        }
                        state = 39;
                        continue;
                    // Inside the fullCollectSqlPre wrapper, every branch spawns a
                    // FullCollectSqlPreTypeImpl whether or not the child is named query. Each
                    // resumes at 38, where leaveElement waits for the wrapper's end tag.
                    case  37 :
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPreTypeImplClass = c;
                            }
                            impl._FullCollectSqlPre = ((FullCollectSqlPreTypeImpl) spawnChildFromEnterElement(c, 38, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPreTypeImplClass = c;
                            }
                            impl._FullCollectSqlPre = ((FullCollectSqlPreTypeImpl) spawnChildFromEnterElement(c, 38, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPreTypeImplClass = c;
                            }
                            impl._FullCollectSqlPre = ((FullCollectSqlPreTypeImpl) spawnChildFromEnterElement(c, 38, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    // fullCollectSql is simple text. Its content is taken at state 40 and its end
                    // tag at 41.
                    case  39 :
                        if ((("fullCollectSql" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 40;
                            return ;
                        }
                        state = 42;
                        continue;
                    // fullCollectSqlPost mirrors the pre object. The element form resumes at 45,
                    // and the wrapper form passes through 43 and 44.
                    case  42 :
                        if ((("fullCollectSqlPost" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPostImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPostImplClass = c;
                            }
                            impl._FullCollectSqlPost = ((FullCollectSqlPostImpl) spawnChildFromEnterElement(c, 45, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("fullCollectSqlPost" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 43;
                            return ;
                        }
                        state = 45;
                        continue;
                    // Every branch in the post wrapper creates a FullCollectSqlPostTypeImpl with
                    // resume state 44.
                    case  43 :
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPostTypeImplClass = c;
                            }
                            impl._FullCollectSqlPost = ((FullCollectSqlPostTypeImpl) spawnChildFromEnterElement(c, 44, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPostTypeImplClass = c;
                            }
                            impl._FullCollectSqlPost = ((FullCollectSqlPostTypeImpl) spawnChildFromEnterElement(c, 44, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPostTypeImplClass = c;
                            }
                            impl._FullCollectSqlPost = ((FullCollectSqlPostTypeImpl) spawnChildFromEnterElement(c, 44, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    // For autoUpdateCheckPre, the element form resumes at 46. The wrapper form
                    // jumps to 74, outside the sequential numbering, and leaveElement at 75 brings
                    // the state back to 46.
                    case  45 :
                        if ((("autoUpdateCheckPre" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPreImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPreImplClass = c;
                            }
                            impl._AutoUpdateCheckPre = ((AutoUpdateCheckPreImpl) spawnChildFromEnterElement(c, 46, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("autoUpdateCheckPre" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 74;
                            return ;
                        }
                        state = 46;
                        continue;
                    // autoUpdateCheckPost uses the sequential wrapper states 47 and 48 and resumes
                    // at 49.
                    case  46 :
                        if ((("autoUpdateCheckPost" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPostImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPostImplClass = c;
                            }
                            impl._AutoUpdateCheckPost = ((AutoUpdateCheckPostImpl) spawnChildFromEnterElement(c, 49, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("autoUpdateCheckPost" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 47;
                            return ;
                        }
                        state = 49;
                        continue;
                    // Any child inside the autoUpdateCheckPost wrapper becomes an
                    // AutoUpdateCheckPostTypeImpl resuming at 48.
                    case  47 :
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPostTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPost = ((AutoUpdateCheckPostTypeImpl) spawnChildFromEnterElement(c, 48, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPostTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPost = ((AutoUpdateCheckPostTypeImpl) spawnChildFromEnterElement(c, 48, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPostTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPost = ((AutoUpdateCheckPostTypeImpl) spawnChildFromEnterElement(c, 48, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    // Start of the three optional SQL texts. Each one that is absent advances the
                    // state by three, so with none present the event reaches state 58.
                    case  49 :
                        if ((("updateIdSelectSql" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 50;
                            return ;
                        }
                        state = 52;
                        continue;
                    case  52 :
                        if ((("incCollectSql" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 53;
                            return ;
                        }
                        state = 55;
                        continue;
                    case  55 :
                        if ((("manualUpdateCheckSql" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 56;
                            return ;
                        }
                        state = 58;
                        continue;
                    // For manualUpdateCheckPost, the element form resumes at 59. The wrapper form
                    // detours to 72, and leaveElement at 73 returns to 59.
                    case  58 :
                        if ((("manualUpdateCheckPost" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = manualUpdateCheckPostImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                manualUpdateCheckPostImplClass = c;
                            }
                            impl._ManualUpdateCheckPost = ((ManualUpdateCheckPostImpl) spawnChildFromEnterElement(c, 59, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("manualUpdateCheckPost" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 72;
                            return ;
                        }
                        state = 59;
                        continue;
                    // For fieldUpdateCollectSqlPre, the element form resumes at 60. The wrapper
                    // form detours to 70 and returns to 60 from 71.
                    case  59 :
                        if ((("fieldUpdateCollectSqlPre" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPreImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPreImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPre = ((FieldUpdateCollectSqlPreImpl) spawnChildFromEnterElement(c, 60, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("fieldUpdateCollectSqlPre" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 70;
                            return ;
                        }
                        state = 60;
                        continue;
                    // fieldUpdateIdSelectSql text is read at 61 and its element is closed at 62.
                    case  60 :
                        if ((("fieldUpdateIdSelectSql" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 61;
                            return ;
                        }
                        state = 63;
                        continue;
                    case  63 :
                        if ((("fieldUpdateCollectSql" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 64;
                            return ;
                        }
                        state = 66;
                        continue;
                    // Last optional child. When it is absent, or after its wrapper closes, the
                    // state becomes 69.
                    case  66 :
                        if ((("fieldUpdateCollectSqlPost" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPostImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPostImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPost = ((FieldUpdateCollectSqlPostImpl) spawnChildFromEnterElement(c, 69, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("fieldUpdateCollectSqlPost" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 67;
                            return ;
                        }
                        state = 69;
                        continue;
                    // Every branch in the fieldUpdateCollectSqlPost wrapper creates a
                    // FieldUpdateCollectSqlPostTypeImpl resuming at 68.
                    case  67 :
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPostTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPost = ((FieldUpdateCollectSqlPostTypeImpl) spawnChildFromEnterElement(c, 68, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPostTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPost = ((FieldUpdateCollectSqlPostTypeImpl) spawnChildFromEnterElement(c, 68, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPostTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPost = ((FieldUpdateCollectSqlPostTypeImpl) spawnChildFromEnterElement(c, 68, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    // All children have been read, so any further start tag belongs to the parent,
                    // and revertToParentFromEnterElement hands the event back.
                    case  69 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Wrapper body of fieldUpdateCollectSqlPre. Every branch creates a
                    // FieldUpdateCollectSqlPreTypeImpl with resume state 71.
                    case  70 :
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPreTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPre = ((FieldUpdateCollectSqlPreTypeImpl) spawnChildFromEnterElement(c, 71, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPreTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPre = ((FieldUpdateCollectSqlPreTypeImpl) spawnChildFromEnterElement(c, 71, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPreTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPre = ((FieldUpdateCollectSqlPreTypeImpl) spawnChildFromEnterElement(c, 71, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    // Wrapper body of manualUpdateCheckPost. Every branch creates a
                    // ManualUpdateCheckPostTypeImpl with resume state 73.
                    case  72 :
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = manualUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                manualUpdateCheckPostTypeImplClass = c;
                            }
                            impl._ManualUpdateCheckPost = ((ManualUpdateCheckPostTypeImpl) spawnChildFromEnterElement(c, 73, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = manualUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                manualUpdateCheckPostTypeImplClass = c;
                            }
                            impl._ManualUpdateCheckPost = ((ManualUpdateCheckPostTypeImpl) spawnChildFromEnterElement(c, 73, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = manualUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                manualUpdateCheckPostTypeImplClass = c;
                            }
                            impl._ManualUpdateCheckPost = ((ManualUpdateCheckPostTypeImpl) spawnChildFromEnterElement(c, 73, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    // Wrapper body of autoUpdateCheckPre. Every branch creates an
                    // AutoUpdateCheckPreTypeImpl with resume state 75.
                    case  74 :
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPreTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPre = ((AutoUpdateCheckPreTypeImpl) spawnChildFromEnterElement(c, 75, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (((___local == "query")&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPreTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPre = ((AutoUpdateCheckPreTypeImpl) spawnChildFromEnterElement(c, 75, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPreTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPre = ((AutoUpdateCheckPreTypeImpl) spawnChildFromEnterElement(c, 75, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    // States without a case here, such as those waiting for text or an end tag,
                    // accept no start tag.
                    default:
                        break;
                }
                break;
            }
            // Reached only through a break. The base class decides what an unexpected start tag
            // means.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Handles end tags, either of a simple child, whose pushed attributes are popped, or of
         * this element itself. The optional states cannot match an end tag, so they skip forward.
         * The chain ends at 69, which hands the event to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // If this element ends before any child, its attributes are still consumed
                    // here. State 9 has no case in this method, so the end tag then falls to
                    // super.leaveElement, because collectionID was required.
                    case  0 :
                        attIdx = context.getAttribute("", "useAutoInc");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText2(value);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "useFieldUpdate");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText1(value);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "useManualInc");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText3(value);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;
                    // End of collectionID after its text was read at state 10. Popping restores
                    // the attribute scope pushed at state 9 before the search moves on.
                    case  11 :
                        if ((("collectionID" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  14 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    // Closing description moves the search on to dataSourceID.
                    case  17 :
                        if ((("description" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  20 :
                        if ((("dataSourceID" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    // An end tag here is the end of this element with only the required children
                    // present. Trace: states 21, 24, 27, 30, 33, 36, 39, 42, 45, 46, 49, 52, 55,
                    // 58, 59, 60, 63 and 66 each skip forward with continue. State 69 then reverts
                    // to the parent.
                    case  21 :
                        state = 24;
                        continue;
                    // Closes dbWatcherFilterSettingID, and the pop pairs with the push at state
                    // 21.
                    case  23 :
                        if ((("dbWatcherFilterSettingID" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    case  24 :
                        state = 27;
                        continue;
                    case  26 :
                        if ((("encoding" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 27;
                            return ;
                        }
                        break;
                    case  27 :
                        state = 30;
                        continue;
                    case  29 :
                        if ((("bulkFactor" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 30;
                            return ;
                        }
                        break;
                    case  30 :
                        state = 33;
                        continue;
                    case  32 :
                        if ((("fetchSize" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 33;
                            return ;
                        }
                        break;
                    case  33 :
                        state = 36;
                        continue;
                    // Mirror of the start-tag case. When an end tag arrives while still at 34, a
                    // directMappingField or extensionLabel attribute is consumed and the end tag
                    // is forwarded to the current handler.
                    case  34 :
                        {
                            attIdx = context.getAttribute("", "directMappingField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }

                            attIdx = context.getAttribute("", "extensionLabel");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    // Reached after the type-form mapping child finishes. Closing the wrapper pops
                    // its attributes and moves on to fullCollectSqlPre.
                    case  35 :
                        if ((("mappingList" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 36;
                            return ;
                        }
                        break;
                    case  36 :
                        state = 39;
                        continue;
                    // An empty fullCollectSqlPre wrapper still gets a FullCollectSqlPreTypeImpl.
                    // The child is spawned from the end tag itself, so _FullCollectSqlPre is
                    // non-null even when the wrapper had no content.
                    case  37 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPreTypeImplClass = c;
                            }
                            impl._FullCollectSqlPre = ((FullCollectSqlPreTypeImpl) spawnChildFromLeaveElement(c, 38, ___uri, ___local, ___qname));
                            return ;
                        }
                    // The wrapper is closed after its child finished, and the state continues at
                    // 39.
                    case  38 :
                        if ((("fullCollectSqlPre" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 39;
                            return ;
                        }
                        break;
                    case  39 :
                        state = 42;
                        continue;
                    case  41 :
                        if ((("fullCollectSql" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 42;
                            return ;
                        }
                        break;
                    case  42 :
                        state = 45;
                        continue;
                    // Same rule for an empty fullCollectSqlPost wrapper: the type-form child is
                    // created from the end tag.
                    case  43 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPostTypeImplClass = c;
                            }
                            impl._FullCollectSqlPost = ((FullCollectSqlPostTypeImpl) spawnChildFromLeaveElement(c, 44, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  44 :
                        if ((("fullCollectSqlPost" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 45;
                            return ;
                        }
                        break;
                    // 45 moves to 46 rather than 48 because the autoUpdateCheckPre wrapper states
                    // live at 74 and 75.
                    case  45 :
                        state = 46;
                        continue;
                    case  46 :
                        state = 49;
                        continue;
                    // An empty autoUpdateCheckPost wrapper still yields its child, created from
                    // the end tag.
                    case  47 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPostTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPost = ((AutoUpdateCheckPostTypeImpl) spawnChildFromLeaveElement(c, 48, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  48 :
                        if ((("autoUpdateCheckPost" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 49;
                            return ;
                        }
                        break;
                    case  49 :
                        state = 52;
                        continue;
                    case  51 :
                        if ((("updateIdSelectSql" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 52;
                            return ;
                        }
                        break;
                    case  52 :
                        state = 55;
                        continue;
                    case  54 :
                        if ((("incCollectSql" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 55;
                            return ;
                        }
                        break;
                    case  55 :
                        state = 58;
                        continue;
                    case  57 :
                        if ((("manualUpdateCheckSql" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 58;
                            return ;
                        }
                        break;
                    // manualUpdateCheckPost and fieldUpdateCollectSqlPre take one state each in
                    // the main sequence. Their wrapper states are 72, 73, 70 and 71.
                    case  58 :
                        state = 59;
                        continue;
                    case  59 :
                        state = 60;
                        continue;
                    case  60 :
                        state = 63;
                        continue;
                    case  62 :
                        if ((("fieldUpdateIdSelectSql" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 63;
                            return ;
                        }
                        break;
                    case  63 :
                        state = 66;
                        continue;
                    case  65 :
                        if ((("fieldUpdateCollectSql" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 66;
                            return ;
                        }
                        break;
                    case  66 :
                        state = 69;
                        continue;
                    // An empty fieldUpdateCollectSqlPost wrapper also yields a type-form child,
                    // resuming at 68.
                    case  67 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPostTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPost = ((FieldUpdateCollectSqlPostTypeImpl) spawnChildFromLeaveElement(c, 68, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  68 :
                        if ((("fieldUpdateCollectSqlPost" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 69;
                            return ;
                        }
                        break;
                    // End tag of this element itself, so control goes back to the parent handler.
                    case  69 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // An empty fieldUpdateCollectSqlPre wrapper yields a
                    // FieldUpdateCollectSqlPreTypeImpl resuming at 71.
                    case  70 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPreTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPre = ((FieldUpdateCollectSqlPreTypeImpl) spawnChildFromLeaveElement(c, 71, ___uri, ___local, ___qname));
                            return ;
                        }
                    // The jump back to 60 is forward in the content model. 71 is only a wrapper
                    // state, and 60 is where fieldUpdateIdSelectSql is expected.
                    case  71 :
                        if ((("fieldUpdateCollectSqlPre" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 60;
                            return ;
                        }
                        break;
                    // An empty manualUpdateCheckPost wrapper yields a
                    // ManualUpdateCheckPostTypeImpl resuming at 73.
                    case  72 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = manualUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                manualUpdateCheckPostTypeImplClass = c;
                            }
                            impl._ManualUpdateCheckPost = ((ManualUpdateCheckPostTypeImpl) spawnChildFromLeaveElement(c, 73, ___uri, ___local, ___qname));
                            return ;
                        }
                    // Returns to 59, the position right after manualUpdateCheckPost, so the search
                    // continues with fieldUpdateCollectSqlPre.
                    case  73 :
                        if ((("manualUpdateCheckPost" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 59;
                            return ;
                        }
                        break;
                    // An empty autoUpdateCheckPre wrapper yields an AutoUpdateCheckPreTypeImpl
                    // resuming at 75.
                    case  74 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPreTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPre = ((AutoUpdateCheckPreTypeImpl) spawnChildFromLeaveElement(c, 75, ___uri, ___local, ___qname));
                            return ;
                        }
                    // Back to 46, the position after autoUpdateCheckPre, where autoUpdateCheckPost
                    // is looked for.
                    case  75 :
                        if ((("autoUpdateCheckPre" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 46;
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            // Reached only through a break, when an end tag does not fit the current state.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes delivered as separate events. The three boolean attributes are
         * recognised at states 0, 3 and 6 and move to 1, 4 and 7, where handleText converts the
         * value. Unmatched attributes skip forward in the same way as elements do.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Matching the name only records that the value comes next. Nothing is
                        // stored until handleText runs at state 1.
                        if ((("useAutoInc" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return ;
                        }
                        // Any other name skips the useAutoInc slot. Example: a useAutoInc that
                        // arrives after another attribute misses at 3 and 6, reaches state 9,
                        // which has no case, and falls to super.enterAttribute.
                        state = 3;
                        continue;
                    case  3 :
                        if ((("useFieldUpdate" == ___local)&&("" == ___uri))) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if ((("useManualInc" == ___local)&&("" == ___uri))) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    // Optional element positions own no attributes, so an attribute event passes
                    // them with continue. Starting from any of them, the chain of continues leads
                    // to 69.
                    case  21 :
                        state = 24;
                        continue;
                    case  24 :
                        state = 27;
                        continue;
                    case  27 :
                        state = 30;
                        continue;
                    case  30 :
                        state = 33;
                        continue;
                    case  33 :
                        state = 36;
                        continue;
                    // Type-form mappingList. A directMappingField or extensionLabel attribute
                    // creates a MappingListTypeImpl, stored in _MappingList, with 35 as the state
                    // to continue at. At 35, leaveElement waits for the wrapper's end tag.
                    case  34 :
                        if ((("directMappingField" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = mappingListTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingListTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappingListTypeImplClass = c;
                            }
                            impl._MappingList = ((MappingListTypeImpl) spawnChildFromEnterAttribute(c, 35, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("extensionLabel" == ___local)&&("" == ___uri))) {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = mappingListTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.MappingListTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                mappingListTypeImplClass = c;
                            }
                            impl._MappingList = ((MappingListTypeImpl) spawnChildFromEnterAttribute(c, 35, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    case  36 :
                        state = 39;
                        continue;
                    // Inside the pre wrapper an attribute event also spawns the type-form child,
                    // resuming at 38.
                    case  37 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPreTypeImplClass = c;
                            }
                            impl._FullCollectSqlPre = ((FullCollectSqlPreTypeImpl) spawnChildFromEnterAttribute(c, 38, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  39 :
                        state = 42;
                        continue;
                    case  42 :
                        state = 45;
                        continue;
                    case  43 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPostTypeImplClass = c;
                            }
                            impl._FullCollectSqlPost = ((FullCollectSqlPostTypeImpl) spawnChildFromEnterAttribute(c, 44, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  45 :
                        state = 46;
                        continue;
                    case  46 :
                        state = 49;
                        continue;
                    case  47 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPostTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPost = ((AutoUpdateCheckPostTypeImpl) spawnChildFromEnterAttribute(c, 48, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  49 :
                        state = 52;
                        continue;
                    case  52 :
                        state = 55;
                        continue;
                    case  55 :
                        state = 58;
                        continue;
                    case  58 :
                        state = 59;
                        continue;
                    case  59 :
                        state = 60;
                        continue;
                    case  60 :
                        state = 63;
                        continue;
                    case  63 :
                        state = 66;
                        continue;
                    case  66 :
                        state = 69;
                        continue;
                    case  67 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPostTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPost = ((FieldUpdateCollectSqlPostTypeImpl) spawnChildFromEnterAttribute(c, 68, ___uri, ___local, ___qname));
                            return ;
                        }
                    // Past the last child, an attribute event belongs to the parent.
                    case  69 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  70 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPreTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPre = ((FieldUpdateCollectSqlPreTypeImpl) spawnChildFromEnterAttribute(c, 71, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  72 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = manualUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                manualUpdateCheckPostTypeImplClass = c;
                            }
                            impl._ManualUpdateCheckPost = ((ManualUpdateCheckPostTypeImpl) spawnChildFromEnterAttribute(c, 73, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  74 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPreTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPre = ((AutoUpdateCheckPreTypeImpl) spawnChildFromEnterAttribute(c, 75, ___uri, ___local, ___qname));
                            return ;
                        }
                    default:
                        break;
                }
                break;
            }
            // Reached for an attribute at a state that can neither take nor skip it.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute opened by enterAttribute. States 2, 5 and 8 follow the value read by
         * handleText and advance to the next attribute slot, and the remaining cases mirror
         * enterAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "useAutoInc");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText2(value);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    // useAutoInc is closed after its value was stored at state 1. The next
                    // expected attribute is useFieldUpdate.
                    case  2 :
                        if ((("useAutoInc" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "useFieldUpdate");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText1(value);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  5 :
                        if ((("useFieldUpdate" == ___local)&&("" == ___uri))) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "useManualInc");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            eatText3(value);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;
                    case  8 :
                        if ((("useManualInc" == ___local)&&("" == ___uri))) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  21 :
                        state = 24;
                        continue;
                    case  24 :
                        state = 27;
                        continue;
                    case  27 :
                        state = 30;
                        continue;
                    case  30 :
                        state = 33;
                        continue;
                    case  33 :
                        state = 36;
                        continue;
                    // Attribute end at the mappingList wrapper. The type-form attribute is
                    // consumed and the event is forwarded to the current handler, as in
                    // enterElement.
                    case  34 :
                        {
                            attIdx = context.getAttribute("", "directMappingField");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }

                            attIdx = context.getAttribute("", "extensionLabel");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    case  36 :
                        state = 39;
                        continue;
                    case  37 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPreTypeImplClass = c;
                            }
                            impl._FullCollectSqlPre = ((FullCollectSqlPreTypeImpl) spawnChildFromLeaveAttribute(c, 38, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  39 :
                        state = 42;
                        continue;
                    case  42 :
                        state = 45;
                        continue;
                    case  43 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fullCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fullCollectSqlPostTypeImplClass = c;
                            }
                            impl._FullCollectSqlPost = ((FullCollectSqlPostTypeImpl) spawnChildFromLeaveAttribute(c, 44, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  45 :
                        state = 46;
                        continue;
                    case  46 :
                        state = 49;
                        continue;
                    case  47 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPostTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPost = ((AutoUpdateCheckPostTypeImpl) spawnChildFromLeaveAttribute(c, 48, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  49 :
                        state = 52;
                        continue;
                    case  52 :
                        state = 55;
                        continue;
                    case  55 :
                        state = 58;
                        continue;
                    case  58 :
                        state = 59;
                        continue;
                    case  59 :
                        state = 60;
                        continue;
                    case  60 :
                        state = 63;
                        continue;
                    case  63 :
                        state = 66;
                        continue;
                    case  66 :
                        state = 69;
                        continue;
                    case  67 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPostTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPost = ((FieldUpdateCollectSqlPostTypeImpl) spawnChildFromLeaveAttribute(c, 68, ___uri, ___local, ___qname));
                            return ;
                        }
                    // An attribute end after the last child belongs to the parent.
                    case  69 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  70 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = fieldUpdateCollectSqlPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldUpdateCollectSqlPreTypeImplClass = c;
                            }
                            impl._FieldUpdateCollectSqlPre = ((FieldUpdateCollectSqlPreTypeImpl) spawnChildFromLeaveAttribute(c, 71, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  72 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = manualUpdateCheckPostTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                manualUpdateCheckPostTypeImplClass = c;
                            }
                            impl._ManualUpdateCheckPost = ((ManualUpdateCheckPostTypeImpl) spawnChildFromLeaveAttribute(c, 73, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  74 :
                        {
                            DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                            Class c = autoUpdateCheckPreTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                autoUpdateCheckPreTypeImplClass = c;
                            }
                            impl._AutoUpdateCheckPre = ((AutoUpdateCheckPreTypeImpl) spawnChildFromLeaveAttribute(c, 75, ___uri, ___local, ___qname));
                            return ;
                        }
                    default:
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Routes character data by state. Value states (1, 4 and 7 for attributes, and 10, 13, 16
         * and so on for element text) store it through an eatText helper and move to the state
         * that waits for the end. States between children skip forward, and any other state
         * discards the text.
         */
        public void handleText(String value)
                throws SAXException
        {
            // A RuntimeException anywhere below is passed to handleUnexpectedTextException
            // together with the text that caused it.
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        // The attribute lookups also run here, so attributes are stored even when
                        // the first event is character data.
                        case  0 :
                            attIdx = context.getAttribute("", "useAutoInc");
                            if (attIdx >= 0) {
                                final String value2 = context.eatAttribute(attIdx);
                                eatText2(value2);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        // Value of a useAutoInc attribute delivered as text. eatText2 parses it,
                        // and state 2 waits for the attribute to end.
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "useFieldUpdate");
                            if (attIdx >= 0) {
                                final String value2 = context.eatAttribute(attIdx);
                                eatText1(value2);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "useManualInc");
                            if (attIdx >= 0) {
                                final String value2 = context.eatAttribute(attIdx);
                                eatText3(value2);
                                state = 9;
                            } else {
                                state = 9;
                            }
                            continue;
                        case  7 :
                            eatText3(value);
                            state = 8;
                            return ;
                        // collectionID content is stored as given, and state 11 waits for the end
                        // tag. A second text event at 11 has no case and is dropped by the default
                        // branch.
                        case  10 :
                            eatText14(value);
                            state = 11;
                            return ;
                        case  13 :
                            eatText10(value);
                            state = 14;
                            return ;
                        case  16 :
                            eatText8(value);
                            state = 17;
                            return ;
                        case  19 :
                            eatText9(value);
                            state = 20;
                            return ;
                        case  21 :
                            state = 24;
                            continue;
                        case  22 :
                            eatText12(value);
                            state = 23;
                            return ;
                        case  24 :
                            state = 27;
                            continue;
                        case  25 :
                            eatText4(value);
                            state = 26;
                            return ;
                        case  27 :
                            state = 30;
                            continue;
                        // bulkFactor content is parsed as an integer by eatText13, and state 29
                        // waits for its end tag.
                        case  28 :
                            eatText13(value);
                            state = 29;
                            return ;
                        case  30 :
                            state = 33;
                            continue;
                        // fetchSize content is parsed by eatText15, and state 32 waits for its end
                        // tag.
                        case  31 :
                            eatText15(value);
                            state = 32;
                            return ;
                        case  33 :
                            state = 36;
                            continue;
                        // Text inside a type-form mappingList wrapper is forwarded to the current
                        // handler after its attribute is consumed. Without either attribute, the
                        // text is dropped by the final return.
                        case  34 :
                            {
                                attIdx = context.getAttribute("", "directMappingField");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }

                                attIdx = context.getAttribute("", "extensionLabel");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                return ;
                            }
                        case  36 :
                            state = 39;
                            continue;
                        // Text directly inside the pre wrapper creates the type-form child from
                        // the text itself, resuming at 38.
                        case  37 :
                            {
                                DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                                Class c = fullCollectSqlPreTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPreTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    fullCollectSqlPreTypeImplClass = c;
                                }
                                impl._FullCollectSqlPre = ((FullCollectSqlPreTypeImpl) spawnChildFromText(c, 38, value));
                                return ;
                            }
                        case  39 :
                            state = 42;
                            continue;
                        // fullCollectSql content, stored as given by eatText16.
                        case  40 :
                            eatText16(value);
                            state = 41;
                            return ;
                        case  42 :
                            state = 45;
                            continue;
                        case  43 :
                            {
                                DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                                Class c = fullCollectSqlPostTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FullCollectSqlPostTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    fullCollectSqlPostTypeImplClass = c;
                                }
                                impl._FullCollectSqlPost = ((FullCollectSqlPostTypeImpl) spawnChildFromText(c, 44, value));
                                return ;
                            }
                        case  45 :
                            state = 46;
                            continue;
                        case  46 :
                            state = 49;
                            continue;
                        case  47 :
                            {
                                DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                                Class c = autoUpdateCheckPostTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPostTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    autoUpdateCheckPostTypeImplClass = c;
                                }
                                impl._AutoUpdateCheckPost = ((AutoUpdateCheckPostTypeImpl) spawnChildFromText(c, 48, value));
                                return ;
                            }
                        case  49 :
                            state = 52;
                            continue;
                        // updateIdSelectSql, incCollectSql and manualUpdateCheckSql take their
                        // text at 50, 53 and 56, through eatText7, eatText5 and eatText11.
                        case  50 :
                            eatText7(value);
                            state = 51;
                            return ;
                        case  52 :
                            state = 55;
                            continue;
                        case  53 :
                            eatText5(value);
                            state = 54;
                            return ;
                        case  55 :
                            state = 58;
                            continue;
                        case  56 :
                            eatText11(value);
                            state = 57;
                            return ;
                        case  58 :
                            state = 59;
                            continue;
                        case  59 :
                            state = 60;
                            continue;
                        case  60 :
                            state = 63;
                            continue;
                        // fieldUpdateIdSelectSql at 61 and fieldUpdateCollectSql at 64 use
                        // eatText17 and eatText6.
                        case  61 :
                            eatText17(value);
                            state = 62;
                            return ;
                        case  63 :
                            state = 66;
                            continue;
                        case  64 :
                            eatText6(value);
                            state = 65;
                            return ;
                        case  66 :
                            state = 69;
                            continue;
                        case  67 :
                            {
                                DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                                Class c = fieldUpdateCollectSqlPostTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    fieldUpdateCollectSqlPostTypeImplClass = c;
                                }
                                impl._FieldUpdateCollectSqlPost = ((FieldUpdateCollectSqlPostTypeImpl) spawnChildFromText(c, 68, value));
                                return ;
                            }
                        // Text after the last child belongs to the parent.
                        case  69 :
                            revertToParentFromText(value);
                            return ;
                        case  70 :
                            {
                                DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                                Class c = fieldUpdateCollectSqlPreTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPreTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    fieldUpdateCollectSqlPreTypeImplClass = c;
                                }
                                impl._FieldUpdateCollectSqlPre = ((FieldUpdateCollectSqlPreTypeImpl) spawnChildFromText(c, 71, value));
                                return ;
                            }
                        case  72 :
                            {
                                DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                                Class c = manualUpdateCheckPostTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.ManualUpdateCheckPostTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    manualUpdateCheckPostTypeImplClass = c;
                                }
                                impl._ManualUpdateCheckPost = ((ManualUpdateCheckPostTypeImpl) spawnChildFromText(c, 73, value));
                                return ;
                            }
                        case  74 :
                            {
                                DbWatcherSettingTypeImpl impl = DbWatcherSettingTypeImpl.this;
                                Class c = autoUpdateCheckPreTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    autoUpdateCheckPreTypeImplClass = c;
                                }
                                impl._AutoUpdateCheckPre = ((AutoUpdateCheckPreTypeImpl) spawnChildFromText(c, 75, value));
                                return ;
                            }
                        // Unlike the other handlers, this one ignores unmatched text rather than
                        // passing it to super. For example, whitespace between the description and
                        // dataSourceID elements arrives at state 18 and is discarded.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Any runtime failure during dispatch that no eatText helper caught ends here,
                // reported with the text that triggered it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the encoding text exactly as received, without the whitespace collapsing that the
         * numeric and boolean helpers apply.
         */
        private void eatText4(String value)
                throws SAXException
        {
            try {
                _Encoding = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 53. The incCollectSql text keeps its surrounding
         * whitespace and line breaks as received.
         */
        private void eatText5(String value)
                throws SAXException
        {
            try {
                _IncCollectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 64, holding the fieldUpdateCollectSql content.
         */
        private void eatText6(String value)
                throws SAXException
        {
            try {
                _FieldUpdateCollectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 50, holding the updateIdSelectSql content.
         */
        private void eatText7(String value)
                throws SAXException
        {
            try {
                _UpdateIdSelectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 16, holding the description content.
         */
        private void eatText8(String value)
                throws SAXException
        {
            try {
                _Description = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 19, holding the dataSourceID content.
         */
        private void eatText9(String value)
                throws SAXException
        {
            try {
                _DataSourceID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 13. It fills _Id, which serializeBody writes second.
         */
        private void eatText10(String value)
                throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 56, holding the manualUpdateCheckSql content.
         */
        private void eatText11(String value)
                throws SAXException
        {
            try {
                _ManualUpdateCheckSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 22, holding the optional dbWatcherFilterSettingID content.
         */
        private void eatText12(String value)
                throws SAXException
        {
            try {
                _DbWatcherFilterSettingID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace before parsing, so " 1000 " becomes "1000" and then 1000. A
         * non-numeric value such as abc makes parseInt throw, and the exception goes to
         * handleParseConversionException. The flag is raised only after a successful parse, so a
         * failed value leaves both _BulkFactor and has_BulkFactor as they were.
         */
        private void eatText13(String value)
                throws SAXException
        {
            try {
                _BulkFactor = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_BulkFactor = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from the attribute lookup at state 3 and from attribute text at state 4. Example:
         * " true " collapses to "true" and yields true, "1" also yields true, and "0" yields
         * false, following the schema boolean forms. The flag follows a successful parse only.
         */
        private void eatText1(String value)
                throws SAXException
        {
            try {
                _UseFieldUpdate = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseFieldUpdate = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 10, holding the required collectionID content.
         */
        private void eatText14(String value)
                throws SAXException
        {
            try {
                _CollectionID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse as bulkFactor, so a value with a newline before and after 200
         * gives 200. A failed parse leaves both _FetchSize and has_FetchSize unchanged.
         */
        private void eatText15(String value)
                throws SAXException
        {
            try {
                _FetchSize = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_FetchSize = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 40, holding the fullCollectSql content.
         */
        private void eatText16(String value)
                throws SAXException
        {
            try {
                _FullCollectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Target of handleText at state 61, holding the fieldUpdateIdSelectSql content.
         */
        private void eatText17(String value)
                throws SAXException
        {
            try {
                _FieldUpdateIdSelectSql = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses useAutoInc, whether it came from the attribute lookup at state 0 or from
         * attribute text at state 1.
         */
        private void eatText2(String value)
                throws SAXException
        {
            try {
                _UseAutoInc = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseAutoInc = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses useManualInc, from the lookup at state 6 or from attribute text at state 7.
         */
        private void eatText3(String value)
                throws SAXException
        {
            try {
                _UseManualInc = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_UseManualInc = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
