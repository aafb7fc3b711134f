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
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;
import org.xml.sax.SAXException;

/**
 * Holds one collection's settings as XML attributes and child settings, and writes them back out
 * through an XMLSerializer. The has_ flags record whether a primitive attribute was given, because
 * a boolean or int field cannot be null. An unset field still reads false or 0.
 */
public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    // attributes
    protected java.lang.String _BTreePageSize;
    protected java.lang.String _BaseDirectory;
    protected boolean _DeleteCollectionDocument;
    /**
     * True only when deleteCollectionDocument was supplied. When false, the attribute is omitted,
     * not written as "false".
     */
    protected boolean has_DeleteCollectionDocument;
    protected java.lang.String _Description;
    protected java.lang.String _Id;
    protected int _IndexBulkFactor;
    protected boolean has_IndexBulkFactor;
    protected boolean _Join;
    protected boolean has_Join;
    protected java.lang.String _LargeFileChunksize;
    protected java.lang.String _Server;
    protected boolean _Union;
    protected boolean has_Union;
    protected boolean _UseBackup;
    protected boolean has_UseBackup;
    protected boolean _UseDBWatcher;
    protected boolean has_UseDBWatcher;
    protected boolean _UseFullGC;
    protected boolean has_UseFullGC;
    protected boolean _UseIndexingUserCnSub;
    protected boolean has_UseIndexingUserCnSub;

    // elements
    protected ListImpl _FilterSetting;
    protected RepositorySettingType _RepositorySetting;
    protected SchemaMappingSettingType _SchemaMappingSetting;
    protected CacheSettingType _CacheSetting;
    protected MirrorSettingType _MirrorSetting;
    protected UnionSettingType _UnionSetting;
    protected JoinSettingType _JoinSetting;
    protected KeywordFreqSettingType _KeywordFreqSetting;
    protected PipeIndexSettingType _PipeIndexSetting;
    protected ListImpl _CandidateSetting;
    protected ListImpl _SortSetting;
    protected ListImpl _GroupSetting;
    protected ListImpl _DocumentInfoSetting;
    protected ListImpl _CategorySetting;
    protected ListImpl _SchemaSetting;
    protected ListImpl _IndexSetting;
    protected ListImpl _KeywordInfoSetting;

    /**
     * Writes this object's attributes, then lets each child that is an Element add its own
     * attributes. The order of the child passes must match serializeURIs.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx;

        // A null list counts as length 0, so its loop below runs zero times.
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
        // The string attributes have no presence flag and are always written, whatever the field
        // holds.
        context.startAttribute("","bTreePageSize");
        try {
            context.text( _BTreePageSize, "BTreePageSize");
        } catch( java.lang.Exception e ) {
            // A conversion failure is passed to the handler along with this object and the
            // context, rather than thrown from this method directly.
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        context.startAttribute("","baseDirectory");
        try {
            context.text( _BaseDirectory, "BaseDirectory");
        } catch( java.lang.Exception e ) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        // Optional primitive attributes are written only when their has_ flag is set. This keeps
        // an unset value from reading back as a real false or 0.
        if( has_DeleteCollectionDocument ) {
            context.startAttribute("","deleteCollectionDocument");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _DeleteCollectionDocument ), "DeleteCollectionDocument");
            } catch( java.lang.Exception e ) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        context.startAttribute("","description");
        try {
            context.text( _Description, "Description");
        } catch( java.lang.Exception e ) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        context.startAttribute("","id");
        try {
            context.text( _Id, "Id");
        } catch( java.lang.Exception e ) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        if( has_IndexBulkFactor ) {
            context.startAttribute("","indexBulkFactor");
            try {
                // printInt gives plain decimal text, so 128 becomes "128".
                context.text( DatatypeConverter.printInt(
                    _IndexBulkFactor ), "IndexBulkFactor");
            } catch( java.lang.Exception e ) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        if( has_Join ) {
            context.startAttribute("","join");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _Join ), "Join");
            } catch( java.lang.Exception e ) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        context.startAttribute("","largeFileChunksize");
        try {
            context.text( _LargeFileChunksize, "LargeFileChunksize");
        } catch( java.lang.Exception e ) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        context.startAttribute("","server");
        try {
            context.text( _Server, "Server");
        } catch( java.lang.Exception e ) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        if( has_Union ) {
            context.startAttribute("","union");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _Union ), "Union");
            } catch( java.lang.Exception e ) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        if( has_UseBackup ) {
            context.startAttribute("","useBackup");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _UseBackup ), "UseBackup");
            } catch( java.lang.Exception e ) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        // Written without a has_ check because the attribute is required. See the report above.
        context.startAttribute("","useDBWatcher");
        try {
            context.text( DatatypeConverter.printBoolean(
                _UseDBWatcher ), "UseDBWatcher");
        } catch( java.lang.Exception e ) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        if( has_UseFullGC ) {
            context.startAttribute("","useFullGC");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _UseFullGC ), "UseFullGC");
            } catch( java.lang.Exception e ) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        if( has_UseIndexingUserCnSub ) {
            context.startAttribute("","useIndexingUserCnSub");
            try {
                context.text( DatatypeConverter.printBoolean(
                    _UseIndexingUserCnSub ), "UseIndexingUserCnSub");
            } catch( java.lang.Exception e ) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }

        // Null needs no separate check here: instanceof is false for null, so an absent
        // RepositorySetting is skipped. The null checks on the other single children repeat what
        // instanceof already ensures.
        if( _RepositorySetting instanceof Element )
            context.childAsAttributes(((JAXBObject)_RepositorySetting),"RepositorySetting");
        // idx is shared by every loop and reset to 0 by each one. Each loop stops at the length
        // taken at the top of the method, not at the list's current size.
        for( idx=0; idx != _SchemaSetting_len; ++idx ) {
            // Only list items that are Elements are visited. All other items are passed over here.
            if( _SchemaSetting.get(idx) instanceof Element )
                context.childAsAttributes(((JAXBObject)_SchemaSetting.get(idx)),"SchemaSetting");
        }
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
     * Walks the same children in the same order as serializeAttributes, with childAsURIs instead
     * of childAsAttributes. This object's own attributes are skipped because they are all written
     * with the empty namespace "". Adding, removing or reordering a child in one method needs the
     * same change in the other.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx;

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
        // As above, instanceof also skips a null RepositorySetting.
        if( _RepositorySetting instanceof Element )
            context.childAsURIs(((JAXBObject)_RepositorySetting),"RepositorySetting");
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
     * Returns the CollectionSettingType interface, not this Impl class. Callers that compare types
     * through this method see the interface.
     */
    public java.lang.Class getPrimaryInterface() {
        return com.seldatix.ir.common.setting.collection.CollectionSettingType.class;
    }

}
