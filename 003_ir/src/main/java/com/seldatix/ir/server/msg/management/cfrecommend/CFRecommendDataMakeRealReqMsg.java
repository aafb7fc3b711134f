/*
 * Drives a three-stage build of recommendation data for one collection and reports one boolean
 * result. Parameters arrive as a DataT in body slot 0 and are read by four private getters. Each
 * stage registers a FutureData, sends a request whose JobInfo pairs this job's ID with the
 * future's ID, and blocks on take(). It then checks both the reply's error code and its boolean
 * slot 0. A failed check sets the collection's status and throws, which skips the later stages,
 * and the finally block sends CFRecommendDataMakeRealResMsg with the outcome.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.RecommendSystemStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.CharT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 추천시스템에서 사용되는 Data를 적재하는 메세지.
 * 실제 데이터 추출작업
 */
public class CFRecommendDataMakeRealReqMsg extends NxMessage {

	public CFRecommendDataMakeRealReqMsg() {
		super();
	}

	public CFRecommendDataMakeRealReqMsg(GlobalIdentifier source, GlobalIdentifier dest, JobInfo jobInfo, DataT data) {
		// The body has one slot, holding the DataT whose keys collectionID, type, minClkCnt and
		// maxNeighbor the getters below expect.
		super(false, source, dest, jobInfo, new Message(1));

		body.setData(0, data);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {

				FutureData futureData = null;
				int futureId = 0;
				JobInfo futureJobInfo = null;
				boolean success = true;

				// These reads run before the try block, so an exception from them leaves runReal
				// without sending the result message.
				String collectionID = getCollectionID();
				char type = getType();
				int minClkCnt = getMinClkCnt();
				int maxNeighbor = getMaxNeighbor();

				try {

					/*
					 * 1. KEY_ID_LIST 생성
					 */
					futureData = new FutureData("KeyIdListMakeReq", 0);
					// addFuture yields the ID that, paired with getJobID() in the JobInfo sent
					// with the request, ties the reply to this FutureData.
					futureId = addFuture(futureData);
					futureJobInfo = new JobInfo(getJobID(), futureId);
					KeyIdListMakeReq keyIdListMakeReq = new KeyIdListMakeReq(source, destination, futureJobInfo, collectionID, minClkCnt);
					Dispatcher.putMessageIfAvailable(keyIdListMakeReq);

					// Blocks this runnable until the key ID list reply reaches the future.
					futureData.take();


					int responseErrorCode = futureData.errorCode();
					// An error code of 0 or below counts as failure without reading the reply
					// body; only a positive code lets the reply's boolean slot 0 decide.
					if(responseErrorCode <= 0) {
						System.out.println("[CFRecommendDataMakeRealReqMsg] CFRecommendData KeyIdListMake (" + collectionID + ") fail.");
						// Status index 7 with -1 and the current time is set on every failure path
						// in this method before throwing.
						RecommendSystemStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						throw new IRException(IRException.ERROR, "Make KeyIDList failed.", ProfileKey.getKey(collectionID));
					}

					Message keyIDListMakeData = futureData.extractData();
					boolean kSuccess = keyIDListMakeData.getBoolean(0);

					if(kSuccess == false) {
						System.out.println("[CFRecommendDataMakeRealReqMsg] CFRecommendData KeyIdListMake (" + collectionID + ") fail.");
						RecommendSystemStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						throw new IRException(IRException.ERROR, "Make KeyIDList failed.", ProfileKey.getKey(collectionID));
					}

					/*
					 * 2. Neighbor Key 생성
					 */
					futureData = new FutureData("NeighborKeyMakeReq", 0);
					futureId = addFuture(futureData);
					futureJobInfo = new JobInfo(getJobID(), futureId);
					// Sent only after the key ID list step succeeded; it passes the recommendation
					// type and neighbor limit from the request data.
					NeighborKeyMakeReq NeighborKeyMakeReq = new NeighborKeyMakeReq(source, destination, futureJobInfo, collectionID, type, maxNeighbor);
					Dispatcher.putMessageIfAvailable(NeighborKeyMakeReq);

					futureData.take();

					responseErrorCode = futureData.errorCode();
					if(responseErrorCode <= 0) {
						System.out.println("[CFRecommendDataMakeRealReqMsg] CFRecommendData NeighborKeyMake (" + collectionID + ") fail.");
						RecommendSystemStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						throw new IRException(IRException.ERROR, "Make NeighborKeyList failed.", ProfileKey.getKey(collectionID));
					}

					Message NeighborKeyData = futureData.extractData();
					boolean nSuccess = NeighborKeyData.getBoolean(0);

					if(nSuccess == false) {
						System.out.println("[CFRecommendDataMakeRealReqMsg] CFRecommendData NeighborKeyMake (" + collectionID + ") fail.");
						RecommendSystemStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						throw new IRException(IRException.ERROR, "Make NeighborKeyList failed.", ProfileKey.getKey(collectionID));
					}



					/*
					 * 3. 생성된 추천 데이터를 전송하고 교체
					 */
					futureData = new FutureData("SendAndChangeCFRecommendDataReq", 0);
					futureId = addFuture(futureData);
					futureJobInfo = new JobInfo(getJobID(), futureId);
					// Only the collection ID travels with this request; nothing built by the first
					// two stages is carried in the message.
					SendAndChangeCFRecommendDataReq changeReq = new SendAndChangeCFRecommendDataReq(source, destination, futureJobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(changeReq);

					futureData.take();

					responseErrorCode = futureData.errorCode();
					if(responseErrorCode <= 0) {
						System.out.println("[CFRecommendDataMakeRealReqMsg] CFRecommendData change (" + collectionID + ") fail.");
						RecommendSystemStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						throw new IRException(IRException.ERROR, "Change Recommend Data failed.", ProfileKey.getKey(collectionID));
					}

					Message changeData = futureData.extractData();
					boolean cSuccess = changeData.getBoolean(0);

					if(cSuccess == false) {
						System.out.println("[CFRecommendDataMakeRealReqMsg] CFRecommendData change (" + collectionID + ") fail.");
						RecommendSystemStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						throw new IRException(IRException.ERROR, "Change Recommend Data failed.", ProfileKey.getKey(collectionID));
					}

				} catch (Exception e) {
					// Every exception, including the IRExceptions thrown above, ends here and
					// turns the result to false.
					e.printStackTrace();
					success = false;
				} finally {
					// Runs on every path out of the try block and uses this message's jobInfo, not
					// any futureJobInfo, so the reply matches the original request.
					Dispatcher.putMessageIfAvailable(new CFRecommendDataMakeRealResMsg(source, destination, jobInfo, new BooleanT(success)));
				}

			}

			private int getMaxNeighbor() {
				DataT data = (DataT)body.get(0);
				// A value under this key that is not an IntegerT fails the cast; the same holds
				// for each getter and its wrapper type.
				return ((IntegerT)(data.get("maxNeighbor"))).value;
			}

			private int getMinClkCnt() {
				DataT data = (DataT)body.get(0);
				return ((IntegerT)(data.get("minClkCnt"))).value;
			}

			/**
			 * 추천시스템 Type 구하기
			 */
			private char getType() {
				DataT data = (DataT)body.get(0);
				return ((CharT)(data.get("type"))).value;
			}

			/**
			 * CollectionID 구하기
			 */
			private String getCollectionID() {
				DataT data = (DataT)body.get(0);
				return ((StringT)(data.get("collectionID"))).value;
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new CFRecommendDataMakeRealReqMsg();
	}

}
