/*
 * Answers an external request for the status of a list of collections. A name is marked virtual
 * when BrokerManager reports child ids for it. Each real collection gets a CollectionStatusReqMsg
 * sent to its own server, all replies are awaited together with a timeout, and each virtual
 * collection gets a status built from its local setting. Results come back in the order each name
 * first appears in the request, with code 1, or with code -1 if any step throws.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.CollectionStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class ExtMessageGetCollectionStatus extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetCollectionStatus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			// runReal fills these fields and requestCollectionStatus then reads them, so the call
			// order matters. realSize starts at 0 and counts only distinct real collection names.
			private CollectionStatus[] collectionStatus;
			private LinkedHashMap<String, Boolean> collectionMap;
			private int realSize;
					
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				
				String[] collections = StringT.convert(collectionsT);
				collectionStatus = new CollectionStatus[collections.length];
				
				// <콜렉션명, virtual 속성지정>
				collectionMap = new LinkedHashMap<String, Boolean>();
				for (int i = 0 ; i < collections.length ; i++) {
					
					if (BrokerManager.getInstance().getChildIds(collections[i]) == null) {
						// put returns null only on a name's first insertion, so a repeated real
						// name is counted once: for the input A, A, realSize ends at 1 and the
						// future arrays below have one slot.
						if (collectionMap.put(collections[i], false) == null) {
							++realSize;
						}
					} else {
						collectionMap.put(collections[i], true);
					}
				}
				
				boolean success = requestCollectionStatus();
				ExtResponse response = null;
				if (success) {
					response = new ExtResponse(1, new ArrayT(collectionStatus));
				} else {
					response = new ExtResponse(-1);
				}
				send(response);
			}

			private boolean requestCollectionStatus() {
				boolean success = false;
				// Both arrays are sized by realSize, and index advances only on real entries, so
				// index k always refers to the k-th real collection in map order.
				FutureData[] futureDataList = new FutureData[realSize];
				int[] futureIdList = new int[realSize];
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				
				try {
					// 실서버용 request 생성.
					int index = 0;
					for (Map.Entry<String, Boolean> entry : collectionMap.entrySet()) {
						String collection = entry.getKey();
						boolean isVirtual = entry.getValue();
						
						if (!isVirtual) {
							futureDataList[index] = new FutureData("CollectionStatusReq-"+index, index);
							futureIdList[index] = addFuture(futureDataList[index]);
							GlobalIdentifier collectionGid = CollectionDestinationFactory.getCollectionGid(collection);
							JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[index]);
							
							Dispatcher.putMessageIfAvailable(new CollectionStatusReqMsg(src, collectionGid, jobInfo, collection));
							index++;
						} 
					}

					// 실서버 리퀘스트를 보낸 후, 결과 대기.
					FutureData.take(futureDataList, getCheckAliveTimeout());

					// 실서버의 결과 획득.
					index = 0;
					// Results are gathered in the same map order as the requests. A future with a
					// negative error code or no data is replaced by a placeholder CollectionStatus
					// that holds only the server name and the collection id.
					LinkedList<CollectionStatus> csList = new LinkedList<CollectionStatus>();
					for (Map.Entry<String, Boolean> entry : collectionMap.entrySet()) {
						String collection = entry.getKey();
						boolean isVirtual = entry.getValue();
						
						if (!isVirtual) {
							if (futureDataList[index].errorCode() >= 0 && futureDataList[index].extractData() != null) {
								Message resultData = futureDataList[index].extractData();
								csList.add((CollectionStatus)resultData.get(0));
							} else {
								// 실서버가 죽어있을 경우
								CollectionService collectionService = CoreService.getInstance().getCollectionService(collection);	
								csList.add(new CollectionStatus(collectionService.getSetting().getServer(), collection));
							}
							index++;
						}
					}
					
					// futureData.take을 동기화로 진행했기 때문에, 결과도 결국 정렬되어 있음.
					// collectionStatus 배열에 결과 입력.
					index = 0;
					// Every loop walks the same LinkedHashMap, so the n-th real entry here takes
					// the n-th list element. For the request A (real), V (virtual), B (real),
					// csList is [A, B] and the output is [A status, V virtual status, B status].
					for (Map.Entry<String, Boolean> entry : collectionMap.entrySet()) {
						String collection = entry.getKey();
						boolean isVirtual = entry.getValue();
						
						if (!isVirtual) {
							collectionStatus[index] = csList.removeFirst();
						} else {
							CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collection); 
							collectionStatus[index] = new CollectionStatus(collectionSetting.getServer(), collection, isVirtual);
						}
						
						index++;
					}
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return success;
			}
		};
	}
}
