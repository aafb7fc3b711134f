/*
 * Answers a request for the click-document-ranking group names of one collection, replying with
 * those names in sorted order. The request's "collectionId" selects the collection. The runnable
 * reaches that collection's click feedback dictionary manager through the collection service,
 * copies its group set into a sorted array and sends it under "extInfos" with code 1. Any
 * exception during the lookup produces a reply with code -1 instead.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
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
import com.seldatix.ir.util.msg.type.StringT;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ExtMessageClickDocumentRangkingGroup extends ExtNetMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageClickDocumentRangkingGroup();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {

                // The request must be a DataT holding a StringT under "collectionId"; a wrong type
                // or missing key throws here, outside the try block, so the finally below does not
                // send a reply.
                DataT data = (DataT) m_ExtRequest;
                String collectionId = ((StringT) data.get("collectionId")).value;

                // Starts empty so that a virtual collection, which skips the lookup below, still
                // gets a successful reply with an empty array.
                StringT[] extInfos = new StringT[0];

                boolean success = false;

                try {

                    // 가상 컬렉션의 경우 child id값들을 가져옴
                    String[] childIds = BrokerManager.getInstance().getChildIds(collectionId);

                    // Non-null child ids mark a virtual collection; that branch does nothing, so
                    // it falls through to success with no groups.
                    if (childIds != null) {

                        // !!! not support !!! //

                    } else {

                    // 실 컬렉션인 경우, 검색 처리
                    // 컬렉션아이디를 이용하여 검색을 위한 컬렉션 서비스 객체를 생성
                    CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionId);

                    // 사전 매니저, 클릭피드백 사전 매니저 구하기
                    DictionaryManager dictionaryManager = collectionService.getDictionaryManager();
                    ClickDocumentRankingDictionaryManager clickDocumentRankingDictionaryManager = dictionaryManager.getFeedbackDictionaryManager().getClickDocumentRankingDictionaryManager();

                    Set<String> groupSet = clickDocumentRankingDictionaryManager.getGroupSet();
                    // The TreeSet orders names in natural String order, so groups {"b", "a"} reach
                    // the client as ["a", "b"].
                    Set<String> sortSet = new TreeSet<String>(groupSet);

                    extInfos = new StringT[sortSet.size()];

                    int i = 0;
                    Iterator<String> iter = sortSet.iterator();
                    while (iter.hasNext()) {
                        extInfos[i++] = new StringT(iter.next());
                    }

                }
                    success = true;
                } catch (Exception e) {
                    System.out.println("[ExtMessageClickDocumentRangkingGroup] Cannot get ClickDocumentRangking groups.");
                    success = false;
                    e.printStackTrace();
                    // Returning from the catch still runs the finally block, which sees success as
                    // false and sends code -1.
                    return;
                } finally {
                    ExtResponse response = null;

                    if (success) {

                        DataT resultData = new DataT(1);
    
                        resultData.put("extInfos", new ArrayT(extInfos));
    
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
