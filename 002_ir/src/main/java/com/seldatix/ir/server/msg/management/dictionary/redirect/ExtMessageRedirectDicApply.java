/*
 * Receives an external request holding a collection ID, a profile ID and a redirect dictionary,
 * and sends that dictionary to several servers as RedirectApplyReqMsg requests. If the collection
 * ID is empty, every server known to NetworkManager is a target; otherwise only the servers
 * holding that collection are. Before any request goes out, one FutureData and one JobInfo are
 * created for each destination. The code then waits for all replies and sends the external caller
 * one ExtResponse: 1 when every destination succeeded, -1 otherwise. runReal and sendDictionaries
 * share the errorCnt field, and the finally block reads it to pick the log line.
 */
package com.seldatix.ir.server.msg.management.dictionary.redirect;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.RedirectDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.Set;

public class ExtMessageRedirectDicApply extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {

		return new ExtMessageRedirectDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this) {

			// Counts destinations whose future did not succeed. It starts at 0 for each runnable
			// and is incremented only inside sendDictionaries.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {

				// Stays false if any cast, lookup or send below throws, so the finally block then
				// logs failure.
				boolean success = false;
				System.out.println("Applying Redirect Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				try {

					// The request must be a DataT with collectionID, profileID and dictionary
					// entries. A missing key or a wrong type ends in an exception before anything
					// is sent.
					DataT data = (DataT) ExtMessageRedirectDicApply.this.m_ExtRequest;

					String collectionID = ( (StringT) data.get("collectionID")).value;
					String profileID = ( (StringT) data.get("profileID")).value;
					RedirectDictionary dictionary = (RedirectDictionary) data.get("dictionary");
					GlobalIdentifier[] gids;

					// An empty collection ID targets the system-wide dictionary. The server set is
					// copied into an array in its iteration order, one slot per server.
					if( StringUtil.isEmpty(collectionID) ) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for( GlobalIdentifier gid : serverlist ) {
							gids[i]=gid;
							i++;
						}
					} else {

					  	gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}

					// A fresh three-entry DataT carries the same values, and every destination
					// receives this one object.
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);

					success = sendDictionaries(gids, sendData);

				} finally {

					// A run logs finished only if sendDictionaries returned true and no error was
					// counted.
					if( success && errorCnt == 0) {
						System.out.println("Applying Redirect Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying Redirect Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private char[] makeValue(String[] keywords) {

				CharBuffer buf = new CharBuffer();

				for (int i = 0; i < keywords.length; i++) {

					String keyword = keywords[i];

					buf.append(keyword);

					if (i != keywords.length - 1)
						buf.append('\t');
				}

				return buf.toCharArray();
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException{

				// With zero destinations nothing is sent, the wait covers an empty list, and the
				// response is 1.
				int destinations = gids.length;

				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// Every future is registered and its ID put into a JobInfo before the first send,
				// because each request carries its JobInfo.
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("RedirectDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					RedirectApplyReqMsg reqMsg = new RedirectApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// Waits at most 1,800,000 ms, which is 30 minutes, for the replies.
				FutureData.take(futureList, 1800000L);

				String errorStream = "Servers ";

				for (int i = 0; i < destinations; i++) {

					// An error code above zero counts as success and its data is kept. Any other
					// code adds one to errorCnt and appends that server's identifier to
					// errorStream.
					if( futureList[i].errorCode() > 0 ) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				// Example: with 3 destinations and 1 failure, errorCnt is 1 and the caller gets
				// -1.
				ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1 );
				ExtMessageRedirectDicApply.this.send(response);

				if( errorCnt == 0 )
					return true;
				else
					return false;
			}
		};
	}
}
