/*
 * Returns click statistics for one search term within one click-document-ranking group of a
 * collection. The request gives "collectionId", the group name as "extInfos", and "searchTerm".
 * For a real collection, the click feedback dictionary manager is asked for the matching element,
 * whose document ids and click counts are copied into parallel arrays. The reply carries
 * "totalCount", "documentIds" and "clickCntSum" with code 1, or code -1 if any exception is raised
 * during the lookup.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRankingFeedbackElement;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.ClickDocumentRankingDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageSearchUsabilityClickCount extends ExtNetMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageSearchUsabilityClickCount();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {

                // All three keys must hold StringT values; a missing key or another type throws
                // before the try block, so the finally below sends no reply.
                DataT data = (DataT) m_ExtRequest;
                String collectionId = ((StringT) data.get("collectionId")).value;
                String extInfos = ((StringT) data.get("extInfos")).value;
                String searchTerm = ((StringT) data.get("searchTerm")).value;

                extInfos.toCharArray();
                extInfos.equals("*");
                // These defaults keep the reply well formed, with count 0 and empty arrays, when
                // the collection is virtual or no element matches.
                int totalCount = 0;
                String[] documentIds = new String[0];
                int[] clickCntSum = new int[0];

                boolean success = false;

                try {

                    // 가상 컬렉션의 경우 child id값들을 가져옴
                    String[] childIds = BrokerManager.getInstance().getChildIds(collectionId);

                    // A virtual collection, marked by non-null child ids, skips the lookup and is
                    // answered as a success with the empty defaults.
                    if (childIds != null) {

                        // !!! not support !!! //
                        // childId 마다 freq를 처리하고 합치기를 해야 할듯

                    } else {

                    // 실 컬렉션인 경우, 검색 처리
                    // 컬렉션아이디를 이용하여 검색을 위한 컬렉션 서비스 객체를 생성
                    CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionId);

                    // 사전 매니저, 클릭피드백 사전 매니저 구하기
                    DictionaryManager dictionaryManager = collectionService.getDictionaryManager();
                    ClickDocumentRankingDictionaryManager clickDocumentRankingDictionaryManager = dictionaryManager.getFeedbackDictionaryManager().getClickDocumentRankingDictionaryManager();

                    // Looks up by group name and search term; null means the term has no click
                    // data in that group.
                    ClickDocumentRankingFeedbackElement element = clickDocumentRankingDictionaryManager.get(extInfos, searchTerm);

                    if (element != null) {
                        totalCount = element.getDocIDCount();

                        int[] clickCnt = element.getClickCnt();

                        char[][] docIds = element.getDocIDs();
                        
                        // Only the first getDocIDCount() entries are used, so both source arrays
                        // must be at least that long; a shorter one throws, and the catch turns
                        // that into a -1 reply. For example, a count of 2 with clicks [7, 3, 1]
                        // yields clickCntSum [7, 3].
                        clickCntSum = new int[totalCount];
                        documentIds = new String[totalCount];
                        
                        System.arraycopy(clickCnt, 0, clickCntSum, 0, totalCount);

                        for(int i = 0; i < totalCount; i++) {

                            // Index i in documentIds pairs with index i in clickCntSum, so each
                            // document id and its click count share a position.
                            documentIds[i] = String.valueOf(docIds[i]);
                            
                        }

                    }

                }
                    success = true;
                } catch (Exception e) {
                    System.out.println("[ExtMessageSearchUsabilityClickCount] Cannot make ClickDocumentRangking click frequency.");
                    success = false;
                    e.printStackTrace();
                    // The finally block still runs after this return and sends the -1 reply.
                    return;
                } finally {
                    ExtResponse response = null;

                    if (success) {
                        
                        new IntegerT(totalCount);
                        // Array elements are wrapped as StringT and IntegerT so they can be placed
                        // in ArrayT values of the DataT reply.
                        StringT[] documentIdsT = StringT.convert(documentIds);
                        IntegerT[] clickCntSumT = IntegerT.convert(clickCntSum);

                        DataT resultData = new DataT(3);

                        resultData.put("totalCount", new IntegerT(totalCount));

                        resultData.put("documentIds", new ArrayT(documentIdsT));

                        resultData.put("clickCntSum", new ArrayT(clickCntSumT));

                        response = new ExtResponse(1, resultData);

                    } else {
                        response = new ExtResponse(-1);

                    }

                    send(response);
                }

            }
        };

    }
}
