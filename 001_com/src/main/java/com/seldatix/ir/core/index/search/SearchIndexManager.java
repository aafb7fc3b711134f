/*
 * Routes indexing and search calls for one collection's search indexes to one search index service
 * per configured index. The constructor checks the configured index IDs, keeps them in order and
 * maps each ID to its position. open() then builds the services into the matching array slots, and
 * close() empties them again. Calls that look up an index by ID treat an unknown ID and an empty
 * slot alike as a missing index. Calls that loop over every service (adding, updating and
 * term-extractor setup) expect open() to have filled every slot first.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.simulation.SingleFieldSimulationPostingIterator;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.profile.ProfileManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchIndexManager implements IndexService {
    private final CollectionSettingType collectionSetting;
    private final DocumentSchema schema;
    /**
     * Accepted index settings in configuration order; position i here is also slot i in service
     * and the value nameIndex returns for that setting's ID.
     */
    private final List<IndexSettingType> setting;
    /**
     * Maps an index ID to its position in setting; lookups below treat a result of -1 as an
     * unknown ID.
     */
    private final FieldNameTrieIndex nameIndex;
    /**
     * One slot per setting. Slots stay null from construction until open() and become null again
     * after close().
     */
    private final SearchIndexService[] service;
    private final DictionaryManager dictionaryManager;
    private final ProfileManager profileManager;
    private IndexManager indexManager;
    private String baseDir;
    private final String collectionID;

    public SearchIndexManager(CollectionSettingType cs, String serverName,
                              DictionaryManager dictionaryManager, ProfileManager profileManager,
                              IndexManager indexManager, String baseDir) throws IRException {
        collectionSetting = cs;
        collectionID = cs.getId();
        schema = new DocumentSchema(cs);
        this.dictionaryManager = dictionaryManager;
        this.profileManager = profileManager;
        this.indexManager = indexManager;
        setting = new ArrayList<>();
        this.baseDir = baseDir;

        // 중복 인덱스 ID 처리 (대소문자 구분 없음)
        List<IndexSettingType> fullSet = cs.getIndexSetting();
        // IDs are compared in upper case, so "Title" and "TITLE" collide and the whole constructor
        // fails instead of silently keeping one.
        HashSet<String> idMap = new HashSet<>();
        for (int i = 0; i < fullSet.size(); i++) {
            if (!idMap.add(fullSet.get(i).getId().toUpperCase()))
                throw new IRException(IRException.FATAL,
                        "IndexService already exists : " + fullSet.get(i).getId() + ".",
                        ProfileKey.getKey(collectionID));
            else
                setting.add(fullSet.get(i));
        }

        nameIndex = new FieldNameTrieIndex();
        for (int i = 0; i < setting.size(); i++)
            nameIndex.put(setting.get(i).getId(), i);

        // Only the array is allocated here; no service exists until open() runs.
        service = new SearchIndexService[setting.size()];
    }

    public void open(boolean create) throws IRException {
        // Equivalent to open(create, false), so incClean is off.
        open(create, false);
    }

    public void open(boolean create, boolean incClean) throws IRException {
        try {
            int n = setting.size();
            for (int i = 0; i < n; i++) {
                IndexSettingType s = setting.get(i);
                // The factory picks the concrete service for each setting. If it fails on setting
                // i, slots before i stay filled, and the error is rethrown as FATAL.
                service[i] = SearchIndexServiceFactory.getIndexService(
                        collectionSetting, s, schema, create, incClean,
                        dictionaryManager, profileManager, indexManager, baseDir);
            }
        } catch (IRException ex) {
            throw new IRException(IRException.FATAL,
                    "Cannot open SearchIndexManager.",
                    ProfileKey.getKey(collectionID), ex);
        }
    }

    public void flush() throws IRException {
        int n = setting.size();
        for (int i = 0; i < n; i++) {
            // The null check lets flush run before open() or after close() without failing; it
            // then flushes only the slots that are filled.
            if (service[i] != null) {
                service[i].flush();
            }
        }
    }

    public void clear() throws IRException {
        int n = setting.size();
        for (int i = 0; i < n; i++) {
            // As in flush, empty slots are skipped rather than treated as an error.
            if (service[i] != null) {
                service[i].clear();
            }
        }
    }

    public void close() throws IRException {
        try {
            IRException first = null;
            int n = setting.size();
            for (int i = 0; i < n; i++) {
                if (service[i] != null) {
                    // Clearing the slot makes a repeated close() skip services already closed. An
                    // exception does not end the loop; the first one is rethrown after all slots.
                    try {
                        service[i].close();
                    } catch (IRException ex) {
                        if (first == null) first = ex;
                    }
                    service[i] = null;
                }
            }
            if (first != null) throw first;
        } catch (IRException ex) {
            // Any close failure, including the first one held back from the loop, reaches the
            // caller wrapped as ERROR rather than FATAL.
            throw new IRException(IRException.ERROR,
                    "An Exception is occurred during closing SearchIndexManager.",
                    ProfileKey.getKey(collectionID), ex);
        }
    }

    public void addDocument(int docid, Document d) throws IRException {
        int n = service.length;
        for (int i = 0; i < n; i++) {
            // Every service receives the document under the same docid. There is no null check, so
            // open() must have filled every slot.
            service[i].addDocument(docid, d);
        }
    }

    public void updateDocument(int docid, Document d) throws IRException {
        int n = service.length;
        for (int i = 0; i < n; i++) {
            service[i].updateDocument(docid, d);
        }
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("<b>Search Index Information</b><br>");
        // Each entry is the slot number followed directly by that service's own text, after an
        // HTML-style heading.
        for (int i = 0; i < service.length; i++) {
            buf.append(i);
            buf.append(service[i].toString());
        }
        return buf.toString();
    }

    public IndexPostingType getSearchType(char[] indexId) throws IRException {
        // Lookups by ID pass the whole char array, so indexId must be exactly the configured ID.
        int i = nameIndex.get(indexId, 0, indexId.length);
        // A null slot means the manager is not open, and it is reported the same way as an unknown
        // ID, with search error code 34.
        if (i == -1 || service[i] == null) {
            throw new SearchException("SearchIndex does not exist : ["
                    + new String(indexId) + "]", 34,
                    ProfileKey.getKey(collectionID));
        }

        return service[i].getType();
    }

    public OperatedPostingIterator getPostings(char[] indexId,
                                               char[][] keyword, int[] weight, DocumentReq documentReq, byte operation)
            throws IRException {
        int i = nameIndex.get(indexId, 0, indexId.length);
        if (i == -1 || service[i] == null) {
            throw new SearchException("SearchIndex does not exist : ["
                    + new String(indexId) + "]", 34,
                    ProfileKey.getKey(collectionID));
        }
        return service[i].getPostings(keyword, weight, documentReq, operation);
    }

    public SingleFieldSimulationPostingIterator getSimulationPostings(char[] indexId,
                                                                      char[][] keyword, int[] weight, DocumentReq documentReq, byte operation,
                                                                      boolean fromDB, DBDictionary dbDictionary) throws IRException {
        int i = nameIndex.get(indexId, 0, indexId.length);
        if (i == -1 || service[i] == null) {
            throw new SearchException("SearchIndex does not exist : ["
                    + new String(indexId) + "]", 34,
                    ProfileKey.getKey(collectionID));
        }

        // The service's simulation postings are wrapped together with the requested index ID, so
        // the resulting iterator carries the ID it came from.
        return new SingleFieldSimulationPostingIterator(service[i].getSimulationPostings(keyword, weight, documentReq, operation, fromDB, dbDictionary), indexId);
    }

    public char[][] getIndexKeyList(char[] indexId, char[] key, int start, int length) throws IRException {
        int i = nameIndex.get(indexId, 0, indexId.length);
        if (i == -1 || service[i] == null) {
            // Unlike the search methods above, the key-list and posting lookups report a missing
            // index as a plain IRException with level ERROR.
            throw new IRException(IRException.ERROR,
                    "SearchIndex does not exist : [" + new String(indexId) + "]",
                    ProfileKey.getKey(collectionID));
        }
        return service[i].getIndexKeyList(key, start, length);
    }

    public char[][] getSearchIndexKeyList(char[] indexId, char[] key, int start, int length) throws IRException {
        int i = nameIndex.get(indexId, 0, indexId.length);
        if (i == -1 || service[i] == null) {
            throw new IRException(IRException.ERROR,
                    "SearchIndex does not exist : [" + new String(indexId) + "]",
                    ProfileKey.getKey(collectionID));
        }
        return service[i].getSearchIndexKeyList(key, start, length);
    }

    /**
     * Returns one page of document IDs for a key, plus the total number of postings. Worked
     * example: start=2, length=3 with postings 5,8,9,12,20,31 gives the array [9,12,20] and a
     * count of 6.
     */
    public IndexKeyDocsResult getIndexKeyDocList(char[] indexId, char[] key, int start, int length) throws IRException {
        int i = nameIndex.get(indexId, 0, indexId.length);
        if (i == -1 || service[i] == null) {
            throw new IRException(IRException.ERROR,
                    "SearchIndex does not exist : [" + new String(indexId) + "]",
                    ProfileKey.getKey(collectionID));
        }

        TermPostingIterator it = service[i].getPosting(key);
        int addFilteredIDCount = 0;
        // The iterator signals its end with a negative ID, which stops every loop below.
        int id = it.next();
        int[] addFilteredDocID = new int[length];
        int k = 0;
        // Skips the first start postings, so addFilteredIDCount equals start when the loop ends
        // unless the postings ran out first.
        for (; id >= 0 && addFilteredIDCount < start; ++addFilteredIDCount)
            id = it.next();

        // Copies at most length IDs. The condition counts only the postings past the skipped ones.
        for (; id >= 0 && addFilteredIDCount - start < length; ++addFilteredIDCount) {
            addFilteredDocID[(k++)] = id;
            id = it.next();
        }
        // With only three postings and start=2, length=3, a single ID is copied, so the array is
        // cut from 3 to 1 entries.
        if (k < length) {
            int[] result = new int[k];
            System.arraycopy(addFilteredDocID, 0, result, 0, k);
            addFilteredDocID = result;
        }

        // 남은 포스팅을 끝까지 세어 전체 문서 수를 구한다
        for (; id >= 0; ++addFilteredIDCount)
            id = it.next();

        return new IndexKeyDocsResult(addFilteredDocID, addFilteredIDCount);
    }

    public int workBufferSize() {
        int n = service.length;
        int size = 0;
        for (int i = 0; i < n; i++) {
            // Sums the buffer sizes of all services; open() must have run, or a null slot fails
            // here.
            size += service[i].workBufferSize();
        }
        return size;
    }

    // HasAnyPosting 크기 제한 갱신
    public void notifyAddDocument() {
        // Only services that are TextSearchIndexService instances get their limit updated; other
        // services are left unchanged.
        int n = service.length;
        for (int i = 0; i < n; i++) {
            if (service[i] instanceof TextSearchIndexService) {
                ((TextSearchIndexService) service[i]).updateSemiHasAnyPostingSizeLimit();
            }
        }
    }

    public TermPostingIterator getPosting(char[] indexId, char[] key) throws IRException {
        int i = nameIndex.get(indexId, 0, indexId.length);
        if (i == -1 || service[i] == null) {
            throw new IRException(IRException.ERROR,
                    "SearchIndex does not exist : [" + new String(indexId) + "]",
                    ProfileKey.getKey(collectionID));
        } else {
            // The caller gets the service's iterator for the key as is.
            return service[i].getPosting(key);
        }
    }

    public SearchIndexService getService(char[] indexId) throws IRException {
        int i = nameIndex.get(indexId, 0, indexId.length);
        if (i == -1 || service[i] == null) {
            throw new IRException(IRException.ERROR,
                    "SearchIndex does not exist : [" + new String(indexId) + "]",
                    ProfileKey.getKey(collectionID));
        } else {
            // Returns the live service object held in the slot, not a copy.
            return service[i];
        }
    }

    public void prepareTermExtractor() throws IRException {
        int n = service.length;
        for (int i = 0; i < n; i++) {
            // Every service prepares its term extractor manager before any term data is
            // initialised.
            service[i].prepareTermExtractorManager();
            // Only the first matching branch runs, so a service matching more than one of these
            // types is initialised through the earliest check. Services of any other type skip
            // initTermDV.
            if (service[i] instanceof KoreanTextSearchIndexService) {
                ((KoreanTextSearchIndexService)service[i]).initTermDV();
            } else if (service[i] instanceof TextSearchIndexService) {
                ((TextSearchIndexService)service[i]).initTermDV();
            } else if (service[i] instanceof SentencePositionProximitySearchIndexService) {
                ((SentencePositionProximitySearchIndexService)service[i]).initTermDV();
            } else if (service[i] instanceof TermPositionProximitySearchIndexService) {
                ((TermPositionProximitySearchIndexService)service[i]).initTermDV();
            }
        }
    }

    public void closeTermExtractor() throws IRException {
        int n = service.length;
        for (int i = 0; i < n; i++) {
            // Like prepareTermExtractor, this expects every slot to be filled.
            service[i].closeTermExtractorManager();
        }
    }
}
