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
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.util.ListImpl;
import javax.xml.bind.Element;
import org.xml.sax.SAXException;

/**
 * Binding implementation of CollectionSettingType. serializeBody writes the child elements in the
 * order of its blocks: repository, schema, schema mapping, index, category, keyword info, document
 * info, filter, sort, group, mirror, cache, join, candidate, keyword freq, union, pipe index. This
 * differs from the field order below. Moving a block moves that element in the XML output.
 */
public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Required child. serializeBody writes it every time and dereferences it without a null check.
     */
    protected RepositorySettingType _RepositorySetting;
    protected CacheSettingType _CacheSetting;
    /**
     * List-valued children. The lists are read only by index here, and a null list is treated as
     * empty.
     */
    protected ListImpl _CandidateSetting;
    protected ListImpl _SortSetting;
    protected ListImpl _GroupSetting;
    protected ListImpl _DocumentInfoSetting;
    protected ListImpl _CategorySetting;
    /**
     * Optional single children. When one of these is null, its element is left out of the output.
     */
    protected MirrorSettingType _MirrorSetting;
    /**
     * Records whether the required UseDBWatcher value was set. serializeBody reports an error when
     * this flag is false.
     */
    protected boolean has_UseDBWatcher;
    protected UnionSettingType _UnionSetting;
    protected ListImpl _FilterSetting;
    protected KeywordFreqSettingType _KeywordFreqSetting;
    protected ListImpl _SchemaSetting;
    protected PipeIndexSettingType _PipeIndexSetting;
    protected ListImpl _IndexSetting;
    protected ListImpl _KeywordInfoSetting;
    protected SchemaMappingSettingType _SchemaMappingSetting;
    protected JoinSettingType _JoinSetting;

    /**
     * Writes only the child elements of this object. The attributes and namespace declarations of
     * this object itself are not written here. SAXException comes from the serializer calls.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {
        int nextIdx;
        int candidateIdx = 0;
        // Every list length is read once, before anything is written, and a null list counts as
        // empty and yields no elements. The loops stop when the index equals this length, so a
        // list must not shrink while serializing or get() runs past the end.
        int candidateLen = this._CandidateSetting == null ? 0 : this._CandidateSetting.size();
        int sortIdx = 0;
        int sortLen = this._SortSetting == null ? 0 : this._SortSetting.size();
        int groupIdx = 0;
        int groupLen = this._GroupSetting == null ? 0 : this._GroupSetting.size();
        int documentInfoIdx = 0;
        int documentInfoLen = this._DocumentInfoSetting == null ? 0 : this._DocumentInfoSetting.size();
        int categoryIdx = 0;
        int categoryLen = this._CategorySetting == null ? 0 : this._CategorySetting.size();
        // A missing UseDBWatcher is reported through the context rather than thrown here, and the
        // method goes on writing the remaining children. Only the flag is checked; nothing in this
        // method writes a UseDBWatcher value.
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
        // RepositorySetting is written unconditionally, with no null check unlike the optional
        // single children below, so it must be set before serializing. An Element implementation
        // emits its own start and end tags, so only its body is delegated.
        if (this._RepositorySetting instanceof Element) {
            context.childAsBody((JAXBObject) this._RepositorySetting, "RepositorySetting");
        } else {
            // A child that is not an Element is only content, so its wrapper element is opened
            // here with this local name in the empty namespace. The calls follow the serializer's
            // phases: namespace declarations, then attributes, then body, with each phase closed
            // before the next one opens.
            context.startElement("", "repositorySetting");
            context.childAsURIs((JAXBObject) this._RepositorySetting, "RepositorySetting");
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject) this._RepositorySetting, "RepositorySetting");
            context.endAttributes();
            context.childAsBody((JAXBObject) this._RepositorySetting, "RepositorySetting");
            context.endElement();
        }
        while (schemaIdx != schemaLen) {
            // Each list item is cast to JAXBObject, so every entry must be one. Element and
            // non-Element items may be mixed in one list. An Element item carries its own tag, and
            // any other item gets a schemaSetting wrapper in the else branch.
            if (this._SchemaSetting.get(schemaIdx) instanceof Element) {
                JAXBObject child = (JAXBObject) this._SchemaSetting.get(schemaIdx);
                int nextSchemaIdx = schemaIdx + 1;
                context.childAsBody(child, "SchemaSetting");
                schemaIdx = nextSchemaIdx;
            } else {
                context.startElement("", "schemaSetting");
                JAXBObject child = (JAXBObject) this._SchemaSetting.get(schemaIdx);
                nextIdx = schemaIdx + 1;
                context.childAsURIs(child, "SchemaSetting");
                context.endNamespaceDecls();
                int attrSchemaIdx = schemaIdx;
                context.childAsAttributes((JAXBObject) this._SchemaSetting.get(attrSchemaIdx), "SchemaSetting");
                context.endAttributes();
                int nextSchemaIdx = schemaIdx + 1;
                // The index is advanced only after the body is written, so URIs, attributes and
                // body all come from the same item. For example, item 2 is written completely
                // before the index becomes 3.
                context.childAsBody((JAXBObject) this._SchemaSetting.get(schemaIdx), "SchemaSetting");
                context.endElement();
                schemaIdx = nextSchemaIdx;
            }
        }
        // Optional single child: null means no schemaMappingSetting element is written at all. The
        // same rule holds for mirror, cache, join, keyword freq, union and pipe index.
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
        while (indexIdx != indexLen) {
            // The same per-item rule as the schema loop applies. Elements write their own tags,
            // and other items are wrapped in indexSetting.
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
        // Candidate items are written after the join child and before keyword freq. Their place
        // comes from the block order, not from where the list is declared.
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
        if (this._PipeIndexSetting != null) {
            if (this._PipeIndexSetting instanceof Element) {
                context.childAsBody((JAXBObject) this._PipeIndexSetting, "PipeIndexSetting");
                // This return ends the whole method, not just this block. It is harmless only
                // because PipeIndexSetting is the last child written. Any block added below it
                // would be skipped whenever this child is an Element.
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

}
