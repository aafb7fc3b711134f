/*
 * Shared base for mirror index makers: it resolves the configured index fields against the
 * document schema and turns each document's extracted terms into term ids for the sync file. For
 * each document, addDocument calls the subclass's addDocumentPre, which fills termList. It then
 * maps every term to an id through keySet, gathers the ids in keyIdSet and writes them, and clears
 * both collections before the next document. close drops these collections before calling the
 * subclass's closePost.
 */
package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.mirror.IntKeyByteValueList;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.core.service.index.mirror.RecycleIterator;
import com.seldatix.ir.core.service.index.mirror.VirtualByteKeySetFile;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SearchMirrorIndexMaker implements MirrorIndexMaker {
    protected final String indexId;
    protected final CollectionSettingType collectionSetting;
    protected final IndexSettingType indexSetting;
    protected final String collectionID;
    protected final int numIndexField;
    protected final FieldSetting[] indexField;
    protected final int[] indexFieldPosition;
    protected MirrorSyncIndexFile syncFile;

    protected final boolean useSymbolMap;
    private final boolean useEngMap;
    private final boolean useHanjaMap;
    private final boolean useSpCharMap;

    /**
     * Chosen by the three map flags; null means no mapping, and useSymbolMap records that.
     */
    protected final SymbolTable symbolMap;

    /**
     * Per-document terms filled by addDocumentPre and emptied at the end of addDocument.
     */
    protected IntKeyByteValueList termList;
    protected VirtualByteKeySetFile keySet;

    /**
     * Set of term ids, so a term that occurs several times in a document yields one id.
     */
    protected Set<Integer> keyIdSet;
    protected IndexFieldTermExtractorManager indexFieldTermExtractorManager;

    protected final boolean useIndexTermFreq;
    protected boolean useKoreanExtractor;


    public SearchMirrorIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema,
                                  MirrorSyncIndexFile syncFile) throws IRException {
        collectionSetting = cs;
        collectionID = cs.getId();
        indexSetting = s;              //SearchIndexType  <search_index 태그 설정 정보가 담긴다.>
        indexId = s.getId();


        useEngMap = s.isUseEngMap();
        useHanjaMap = s.isUseHanjaMap();
        useSpCharMap = s.isUseSpCharMap();

        // useSymbolMap is true only when the manager returns a map for this flag combination.
        symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);

        useSymbolMap = symbolMap != null;

        // DocumentSchema 로 부터 search_index의 tag 정보를 받아와 IndexFiled[],IndexFieldPosition을 채워넣는다.
        try {
            List<IndexFieldType> fields = s.getIndexField();
            numIndexField = fields.size();
            indexField = new FieldSetting[numIndexField];
            indexFieldPosition = new int[numIndexField];
            for (int j = 0; j < numIndexField; j++) {

                // A negative position means the schema has no such field, and the field is
                // rejected.
                indexFieldPosition[j] = schema.indexOf(fields.get(j).getId());

                if (indexFieldPosition[j] < 0) {
                    throw new IRException(IRException.ERROR, "Field does not exist : " + fields.get(j).getId(),
                            ProfileKey.getKey(collectionID));
                }
                FieldSetting fs = schema.get(fields.get(j).getId());
                assert fs != null;
                // mutable field cannot be used search_index
                if (fs.isMutable()) {
                    throw new IRException(IRException.ERROR,
                            "Mutable field cannot be used search index : " + fs.getName(),
                            ProfileKey.getKey(collectionID));
                }

                indexField[j] = fs;
            }

            this.syncFile = syncFile;
            keySet = syncFile.getKeySet();
            keyIdSet = new HashSet<Integer>(128);
            termList = new IntKeyByteValueList();
            useKoreanExtractor = useKoreanExtractor();
            useIndexTermFreq = useIndexTermFreq(cs.getKeywordFreqSetting());

        } catch (IRException e) {
            // A missing or mutable field, or any other IRException thrown during setup, surfaces
            // as this wrapping ERROR with the index id attached.
            throw new IRException(IRException.ERROR,
                    "Cannot create SearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
        }

    }

    @Override
    public void addDocument(Document d) throws IRException {
        // Must run first, since it fills termList from the document's fields.
        addDocumentPre(d);

        ByteVector vector = new ByteVector();
        RecycleIterator<ByteVector> iter = termList.iterator();

        while (iter.hasNext()) {
            iter.next(vector);

            // Maps the term's bytes to an id, adding the term to the key set when it is new.
            int termID = keySet.getOrPut(vector.vector, vector.start, vector.length);

            keyIdSet.add(termID);
        }

        // Ids are written before the collections are cleared; the clears make them ready for the
        // next document.
        syncFile.writeTermIDs(keyIdSet);
        keyIdSet.clear();
        termList.clear();
    }


    /**
     * True only when the keyword frequency setting lists this index id, compared ignoring case; a
     * null setting gives false.
     */
    private boolean useIndexTermFreq(KeywordFreqSettingType keywordFreqSetting) {

        if (keywordFreqSetting != null) {
            List<IndexFieldIdType> indexFields = keywordFreqSetting.getIndexFieldId();
            for (IndexFieldIdType type : indexFields) {
                if (indexId.equalsIgnoreCase(type.getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean useKoreanExtractor() {
        // Matches any extractor name containing KOREAN in any case, such as "korean_ext".
        if (this.indexSetting.getExtractor().toUpperCase().contains("KOREAN")) {
            return true;
        }
        return false;
    }

    public abstract void addDocumentPre(Document d) throws IRException;

    /**
     * addDocument must not follow close, because termList and keyIdSet are then null.
     */
    public void close() throws IRException {
        this.termList = null;
        this.keyIdSet = null;

        closePost();
    }

    public abstract void closePost() throws IRException;


}
