package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.ext.body.index.KeyListReqT;
import com.seldatix.ir.common.msg.ext.body.index.KeyListResT;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.index.IndexKeyReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

/**
 * Fetches the index key list of a collection from the server where that collection resides and
 * returns it to the external client.
 */
public class ExtMessageIndexKeyList extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexKeyList();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {		
			@Override
			public void runReal() throws IRException, InterruptedException {
				/*------------------------------------------------
				 *		1. ExtRequest 에서 collectionID 추출
				 *		2. CollectionDestinationFactory 를 사용해
				 *			collection 이 위치하는 곳의 GID 정보를 획득한다
				 *		3. IndexKeyReqMsg 를 만든다.
				 *			- source : 현재 서버
				 *			- dest : 2.에서 추출된 collection 이 위치한 곳
				 *			- jobInfo
				 *			- KeyList req
				 *		4. IndexKeyList 응답에 대해 Future 를 만든다
				 *		5. DisPatcher 에 queue 를 넣는다.
				 * 		6. 결과 기다린다.
				 * 		7. Response 를 외부클라이언트에 append 한다.
				 		
				 *------------------------------------------------*/

				/*------------------------------------------------
				 *		1. ExtRequest 에서 collectionID 추출
				 *------------------------------------------------*/

				String collectionID = ((KeyListReqT)m_ExtRequest).getCollectionID();

				/*------------------------------------------------
				 *		2. CollectionDestinationFactory 를 사용해
				 *			collection 이 위치하는 곳의 GID 정보를 획득한다
				 *------------------------------------------------*/

				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				// A failed lookup throws IRException. Nothing here catches it, so no response is
				// sent from this method.
				GlobalIdentifier destination = CollectionDestinationFactory.getCollectionGid(collectionID);

				/*------------------------------------------------
				 *		3. IndexKeyReqMsg 를 만든다.
				 *------------------------------------------------*/

				/*------------------------------------------------
				 *		4. IndexKeyList 응답에 대해 Future 를 만든다
				 *------------------------------------------------*/

				FutureData future = new FutureData("IndexKeyListReq", 0);

				// The future is registered before the message is dispatched. The job id and future
				// id carried in JobInfo identify which waiting future the reply belongs to.
				int futureId = this.addFuture(future);
				JobInfo jobInfo = new JobInfo(this.getJobID(), futureId);

				IndexKeyReqMsg message = new IndexKeyReqMsg(source, destination, jobInfo, (KeyListReqT)m_ExtRequest);

				/*------------------------------------------------
				 *		5. DisPatcher 에 queue 를 넣는다.
				 *		6. 결과 기다린다.
				 *------------------------------------------------*/

				Dispatcher.putMessageIfAvailable(message);

				// Blocks until a reply is delivered to this future.
				future.take();
				Message data = future.extractData();
				KeyListResT keyListRes = (data != null) ? (KeyListResT)data.get(0) : null;

				/*------------------------------------------------
				 *		7. Response 를 외부클라이언트에 append 한다.
				 *------------------------------------------------*/

				ExtResponse response = null;
				// A null key list in slot 0 produces status -100 with an error message instead of
				// a success response.
				if(keyListRes != null) {
					response = new ExtResponse(1, keyListRes);
				} else {
					response = new ExtResponse(-100, new ErrorMessage("Cannot get index key list."));
				}

				

				send(response);		
			}		
		};
	}
}
