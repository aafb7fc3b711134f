/*
 * Builds a keyword-to-document click index from an admin click ranking file. build calls
 * preprocess, which sums the click counts of records sharing a keyword and document id, sorts the
 * merged keys by keyword with order, and walks them. For each keyword it collects a
 * document-id-to-click-count map, serializes it and inserts it into a B-tree bulk builder writing
 * "<collection>.recommend.rd". It then writes "<collection>.recommend.info" with the entry total,
 * the minimum and maximum click counts and the finish time. The call order is construct, build,
 * then close.
 */
package com.seldatix.ir.server.recommend.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.RecommendSystemStatus;
import com.seldatix.ir.core.recommend.service.KeyIdListInfoFile;
import com.seldatix.ir.core.structure.CharArrayToIntMap;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.server.log.feedback.ClickDocumentRankingFeedback;
import com.seldatix.ir.server.log.feedback.ClickDocumentRankingReader;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class KeyIdListMaker {
    /**
     * KEYID, DATA 값 이 출력 되는 주기
     */
    private static final int INFO_DISP_DELAY = 10000;
    /**
     * This is the page size given to the B-tree builder; the constructor copies it into
     * bTreePageSize.
     */
    private static final int DEFAULT_PAGE_SIZE = 65536;
    private File adminClkrankFile;

    private ClickDocumentRankingReader reader;

    private String baseDir, indexFile, collection;
    private BTreeBulkBuilder btree;
    /**
     * A record needs at least this merged click count to enter the index. Records below it still
     * count toward the click min and max written to the info file.
     */
    private int minClkCnt;
    public int bTreePageSize;
    private WritableByteVector dataPtr;

    public KeyIdListMaker(File adminClkrankFile, String indexPath, String collectionName, int minClkCnt) throws IRException {
        this.adminClkrankFile = adminClkrankFile;
        this.reader = new ClickDocumentRankingReader(this.adminClkrankFile);

        this.collection = collectionName;
        this.minClkCnt = minClkCnt;
        this.indexFile = this.collection + ".recommend.rd";

        this.baseDir = indexPath;

        this.bTreePageSize = DEFAULT_PAGE_SIZE;
        this.dataPtr = new WritableByteVector();

        File fileObj = new File(baseDir);

        // The index directory and any missing parents are created before the builder opens its
        // file inside it.
        if (!fileObj.exists()) {
            fileObj.mkdirs();
        }

        this.btree = new BTreeBulkBuilder(fileObj.getPath() + File.separator + indexFile, bTreePageSize, 1.0f);
    }

    /**
     * Admin Server 에 있는 Clk_rank 파일을 읽어서 Heap Memory 에 저장해 놓는다.<br>
     * 
     * @return
     */
    public Map<String, ClickDocumentRankingFeedback> preprocess() throws IOException {
        // The map keeps insertion order so that, after the stable sort in order, records with the
        // same keyword stay in the order their keys first appeared.
        Map<String, ClickDocumentRankingFeedback> merge = new LinkedHashMap<String, ClickDocumentRankingFeedback>();
        ClickDocumentRankingFeedback current = null;
        try {
            reader.open();
            while (reader.read()) {
                current = reader.getCurrent();

                // Keyword and document id are joined behind the keyword length, so pairs such as
                // "ab"+"c" and "a"+"bc" get distinct keys.
                String mergeKey = current.getKeyword().length() + ":" + current.getKeyword() + current.getDocumentId();
                if (merge.containsKey(mergeKey)) {
                    // On a repeat, the newer record replaces the stored one but carries the sum;
                    // for example, clicks 3 then 4 for one pair leave a single record with 7. The
                    // key keeps its first position, because put on an existing key does not move
                    // it in a LinkedHashMap.
                    current.setClickCnt(current.getClickCnt() + merge.get(mergeKey).getClickCnt());
                    merge.put(mergeKey, current);
                } else {
                    merge.put(mergeKey, current);
                }
            }
        } catch (IOException e) {
            // A read failure is printed and rethrown after the reader is closed; build rejects it.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing is tried even after a read failure. A close failure is only printed, so the
            // map, or the read exception, still leaves the method.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                System.out.println("[KeyIdListMaker] Cannot read admin click ranking File. : " + adminClkrankFile);
                e.printStackTrace();
            }
        }

        return merge;
    }

    /**
     * Keyword 가 같은 기록은 같이 처리할 수 있도록 정렬한다.
     * 
     * @param map
     * @return
     */
    private LinkedList<String> order(final Map<String, ClickDocumentRankingFeedback> map) {
        LinkedList<String> list = new LinkedList<String>();
        list.addAll(map.keySet());
        // Only the keyword part is compared, so keys with the same keyword compare equal and the
        // stable Collections.sort keeps them in map order. build relies on equal keywords being
        // next to each other.
        Collections.sort(list, new Comparator<String>() {
            public int compare(String o1, String o2) {
                String k1 = map.get(o1).getKeyword();
                String k2 = map.get(o2).getKeyword();

                int comp = k1.compareTo(k2);
                if (comp > 0) {
                    return 1;
                } else if (comp < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return list;
    }

    /**
     * Admin Server 로 부터 읽어 들인 Admin-click-rank 파일을 이용하여 B-Tree-Index 를 빌드한다.
     * 
     * @throws IRException
     */
    public void build() throws IRException {
        ClickDocumentRankingFeedback current = null;
        FastByteArrayOutputStream baos = new FastByteArrayOutputStream();

        String key = null;
        CharArrayToIntMap map = new CharArrayToIntMap();

        long firstTime = 0;
        long lastSyncTime = 0;
        long nowTime;
        int totalEntry = 0;

        int clickCountMax = 0;
        int clickCountMin = 0;

        try {
            RecommendSystemStatus.getInstance(collection).setKeyIdListStartTime(System.currentTimeMillis());
            lastSyncTime = System.currentTimeMillis();
            firstTime = lastSyncTime;

            Map<String, ClickDocumentRankingFeedback> merge = this.preprocess();
            LinkedList<String> keyList = this.order(merge);

            // The first record seeds the click count min and max; the current keyword is taken
            // from the first record that passes the minClkCnt check applied below.
            if (!keyList.isEmpty()) {
                current = merge.get(keyList.get(0));
                clickCountMin = clickCountMax = current.getClickCnt();
            }

            for (int i = 0; i < keyList.size(); i++) {
                current = merge.get(keyList.get(i));

                int clickCnt = current.getClickCnt();
                // Min and max cover every record, including those skipped just below; for example,
                // counts 5, 2 and 9 with minClkCnt 3 give min 2 and max 9 while only two records
                // are indexed.
                clickCountMin = (clickCountMin > clickCnt ? clickCnt : clickCountMin);
                clickCountMax = (clickCountMax < clickCnt ? clickCnt : clickCountMax);

                if (clickCnt < minClkCnt) {
                    continue;
                }

                // Trace for keywords A, A, B: the first A sets key and adds its document, and the
                // second A adds to the same map. B then flushes the A map into the index, switches
                // key to B and starts a new map. The B map is flushed after the loop.
                if (key == null || key.equals(current.getKeyword())) {
                    key = current.getKeyword();
                } else {
                    // insert into B-Tree-Index
                    map.serialize(baos);
                    // The B-tree key is the keyword's chars converted to bytes. map.approxSize()
                    // is the data size checked against the builder's limit, and a rejected insert
                    // leaves totalEntry unchanged.
                    if (this.insert(baos, VectorUtil.charToByte(key.toCharArray(), 0, key.toCharArray().length), map.approxSize(), dataPtr)) {
                        totalEntry++;
                    }

                    key = current.getKeyword();
                    map.clear();
                    baos.reset();

                    // Progress is printed and reported after a flush whenever totalEntry is a
                    // multiple of 10000. Because the count rises only on an accepted insert, a
                    // rejected insert while at such a multiple reports again.
                    if (totalEntry % INFO_DISP_DELAY == 0) {
                        nowTime = System.currentTimeMillis();

                        System.out.println(totalEntry + " keyId-data processed" + ", memory=" + (Runtime.getRuntime().totalMemory() / (1024 * 1024)) + "MB" + ", cache="
                                + (MemoryCache.getCurrentCacheSize() / (1024 * 1024)) + "MB" + ", time=" + ((nowTime - lastSyncTime) / 1000.0));

                        RecommendSystemStatus.getInstance(collection).set(2, totalEntry, System.currentTimeMillis());
                        lastSyncTime = nowTime;
                    }
                }

                map.put(current.getDocumentId().toCharArray(), current.getClickCnt());
            }

            // This is the final flush for the last keyword. With no qualifying record, key stays
            // null, nothing is inserted and totalEntry stays 0.
            baos.reset();
            map.serialize(baos);

            if (key != null && this.insert(baos, VectorUtil.charToByte(key.toCharArray(), 0, key.toCharArray().length), map.approxSize(), dataPtr)) {
                totalEntry++;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Read and index failures are both rethrown as IRException tagged with the collection,
            // so the info file below is written only after a full pass.
            throw new IRException(IRException.ERROR, "Build KeyIdList Fail.", ProfileKey.getKey(collection), ioe);
        } catch (IRException e) {
            e.printStackTrace();
            throw new IRException(IRException.ERROR, "Build KeyIdList Fail.", ProfileKey.getKey(collection), e);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw new IRException(IRException.ERROR, "Build KeyIdList Fail.", ProfileKey.getKey(collection), ioe);
            }
        }

        lastSyncTime = System.currentTimeMillis();
        System.out.println("total " + totalEntry + " keyId-data processed" + ", memory=" + (Runtime.getRuntime().totalMemory() / (1024 * 1024)) + "MB" + ", time="
                + ((lastSyncTime - firstTime) / 1000.0));

        RecommendSystemStatus.getInstance(collection).setKeyIdListDocuments(totalEntry);
        // The info file is written in baseDir next to the index; InitKeyIdEntry reads a file with
        // this same name to size its entry array.
        KeyIdListInfoFile infoFile = new KeyIdListInfoFile(new File(baseDir, this.collection + ".recommend.info"));

        infoFile.setLastSyncTime(lastSyncTime);
        infoFile.setTotalEntry(totalEntry);
        infoFile.setClickCountMin(clickCountMin);
        infoFile.setClickCountMax(clickCountMax);

        try {
            infoFile.write();
        } catch (IRException e) {
            e.printStackTrace();
            throw new IRException(IRException.ERROR, "Build KeyIdList Fail.", ProfileKey.getKey(collection), e);
        }
    }

    /**
     * Build process 의 일부분에 해당하는 KEYWORD 와 CharArrayToIntMap 을 Btree에 넣어준다.
     * 
     * @param baos
     * @param key
     * @param dataSize
     * @param value
     * @return
     * @throws IRException
     */
    private boolean insert(FastByteArrayOutputStream baos, byte[] key, int dataSize, ByteVector value) throws IRException {
        // Data larger than the builder's limit is skipped, and the false return keeps build from
        // counting it.
        if (dataSize > btree.getDataSizeLimit()) {
            return false;
        }

        byte[] valueBuffer = baos.toByteArray();
        btree.insert(key, 0, key.length, dataSize, value);

        dataPtr.position(dataPtr.start);
        dataPtr.write(valueBuffer);

        return true;
    }

    /**
     * Close KeyIdListMaker
     * 
     * @throws IRException
     */
    public void close() throws IRException {
        // Run this after build: it closes the click ranking reader and then the B-tree builder
        // that build inserted into. An IOException from either is wrapped in an IRException.
        try {
            if (reader != null) {
                reader.close();
            }
            btree.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IRException(IRException.ERROR, "Error occured during closing KeyIdListMaker.", ProfileKey.getKey(collection), e);
        }
    }

}
