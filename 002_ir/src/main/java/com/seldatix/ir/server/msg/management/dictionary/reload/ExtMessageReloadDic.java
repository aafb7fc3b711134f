/*
 * Coordinates one dictionary reload across the cluster from an external request. The task's
 * runnable reads isSystem, collectionID, profileID and type from the request data and builds a
 * label for its console log. It then picks the target servers and sends each one a
 * ReloadDicReqMsg, with every message tied to its own future. An empty collection ID targets every
 * server NetworkManager lists; otherwise the targets are the servers where the collection resides.
 * It blocks until all futures return, counts the servers whose future did not report a positive
 * error code, and stores a success or failure TaskResult and a database result. finalizeRun only
 * stores a failed TaskResult.
 */
package com.seldatix.ir.server.msg.management.dictionary.reload;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.DictionaryType;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.Iterator;
import java.util.Set;

/**
 * Server-side task for the external reload request. The request body is read from m_ExtRequest, a
 * field from the superclass, and must be a DataT.
 */
public class ExtMessageReloadDic extends AbstractTaskExtDBMessage{

	@Override
	public Transmitable getInstance() {
		// Creates a new, empty ExtMessageReloadDic rather than returning this instance.
		return new ExtMessageReloadDic();
	}

	/*
	 * 실제 동작 부분.
	 * (non-Javadoc)
	 * @see com.seldatix.ir.framework.msg.AbstractMessage#extractNxRunnable()
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			// Counts the servers that failed in sendDictionaries. It starts at zero for each
			// runnable and is never reset inside it, and runReal reads it after the send to choose
			// between the "finished" and "failed" log lines.
			int errorCnt = 0;
			@Override
			public void runReal() throws IRException, InterruptedException {
                
                /* data parsing 부분 */
                DataT requestData = (DataT) m_ExtRequest;
                // The request must hold these four entries with exactly these wrapper types,
                // because the casts and the .value reads below fail on anything else.
                BooleanT isSys = (BooleanT) requestData.get("isSystem");
                StringT col = (StringT) requestData.get("collectionID");
                StringT prof = (StringT) requestData.get("profileID");
                IntegerT type = (IntegerT) requestData.get("type");
                boolean isSystem = isSys.value;
                String collectionID = col.value;
                String profileID = prof.value;
                int dicType = type.value;
                /* finish data parsing 부분 */
				
                String dictionaryKey = null;
                // The label depends only on which IDs are empty. For example, collectionID "news"
                // with an empty profileID gives "[Collection : news(default profile)]", and an
                // empty collectionID gives "[System]" whatever the profile is.
                if (StringUtil.isEmpty(collectionID)) {
                	dictionaryKey = "[System]";
                } else if (StringUtil.isEmpty(profileID)) {
                	dictionaryKey = "[Collection : " + collectionID + "(default profile)]";
                } else { 
                	dictionaryKey = "[Collection : " + collectionID + "] [Profile : " + profileID + "]";
                }
                String system = (isSystem)? "(System)" : "";
                // dicType indexes DictionaryType.dicNames directly, so a type outside that array
                // throws here before any message is sent. For example, isSystem true with no
                // collection gives dicNames[type] + "(System)[System]".
                dictionaryKey = DictionaryType.dicNames[dicType] + system + dictionaryKey;
                
				System.out.println("Reload dictionary(" + dictionaryKey 
						+ ") start : " +DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// Only an empty collection ID reaches every server. Any other ID is limited to the
				// servers hosting that collection.
				GlobalIdentifier[] destGids = null;
				if (StringUtil.isEmpty(collectionID)) {
					Set<GlobalIdentifier> gids = NetworkManager.getInstance().getServerList();
					destGids = new GlobalIdentifier[gids.size()];
					Iterator<GlobalIdentifier> iter = gids.iterator();
					// Copies the set into the array in iteration order. i advances inside the
					// body, one slot for each element.
					for (int i = 0; iter.hasNext();) {
						destGids[i++] = iter.next();
					}
				} else {
					destGids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					// An unknown collection fails the whole task before any request goes out.
					if (destGids == null || destGids.length == 0) {
						throw new IRException(IRException.ERROR, 
								"Cannot reload dictionary(" + dictionaryKey + ") : Collection does not exist." , 
								ProfileKey.getKey(collectionID, profileID));
					}
				}
                // sendDictionaries also raises errorCnt, and both the returned flag and a zero
                // count are needed for the "finished" line.
                boolean success = sendDictionaries(destGids, requestData);
				if (success && errorCnt == 0) {
					System.out.println("Reload dictionary(" + dictionaryKey 
							+ ") finished : " +DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				} else {
					System.out.println("Reload dictionary(" + dictionaryKey 
							+ ") failed : " +DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}
			
			// Sends one ReloadDicReqMsg to each target and waits for every reply. It returns true
			// only when every future reports an errorCode() above zero. Either way it has already
			// stored the TaskResult and the DB row before returning.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT requestData) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[gids.length];
				JobInfo[] jobInfoList = new JobInfo[gids.length];
				
				Message[] futureDataList = new Message[gids.length];
				
				// All futures are registered before any request is sent, so each one already has
				// an ID. The JobInfo pairs the job ID with that future ID and travels with the
				// request, and ReloadDic sends the same JobInfo back in its reply.
				for (int i = 0; i < gids.length; i++) {
					futureList[i] = new FutureData("reloadDictionary", i);
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				for (int i = 0; i < gids.length; i++) {
			        // The same request DataT is forwarded unchanged to every server, so each
			        // server parses the same four keys.
			        GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    ReloadDicReqMsg reqMsg = new ReloadDicReqMsg(source, gids[i], jobInfoList[i], requestData);
                    Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				/* 모든 결과가 돌아오기를 기다린다 */
				FutureData.take(futureList, 30 * 60 * 1000);
				
				// After the wait, a future with errorCode() above zero has its data kept; any
				// other value adds that server to the error text. For example, three servers where
				// only the second returns zero give "Servers [gid2] " and errorCnt 1.
				String errorStream = "Servers ";
				for (int i = 0; i < gids.length; i++) {
					if ( futureList[i].errorCode() > 0 ) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				 
				/*
                    에러 발생 서버가 있으면 taskResult 저장.
				 */ 
				if (errorCnt > 0) {
					// Failure path: stores a false TaskResult and a DB row with 'B'. Both carry
					// the failed server list and the count, so the DB row marks the job as failed.
					TaskManager.getInstance().putTaskResult(
							new TaskResult(ExtMessageReloadDic.this, false, errorStream + " " + errorCnt + " servers failed."));
					putResult2DB(jobId, 'D', 'B', errorStream + " " + errorCnt + " servers failed.");  // 작업이 실패하면 result 콜에서 실패하도록 한다.
					return false;
				}
				
				/* taskResult 저장 */
				TaskManager.getInstance().putTaskResult(
						  new TaskResult(ExtMessageReloadDic.this, true, "Reload dictionary finished."));
				// Success path: uses 'A' where the failure path uses 'B'.
				putResult2DB(jobId, 'D', 'A', "Reload dictionary finished.");
				return true;
			}
			
			/*
			 * 만약 취소가 된 경우 작업을 수행
			 * (non-Javadoc)
			 * @see com.seldatix.ir.common.msg.AbstractMessage.FailOverRunnable#finalizeRun()
			 */
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
                // Only records a failed TaskResult. Unlike the failure path in sendDictionaries,
                // it writes no DB row.
                TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageReloadDic.this, false, "Reload dictionary failed."));
			}
		};
	}
}
