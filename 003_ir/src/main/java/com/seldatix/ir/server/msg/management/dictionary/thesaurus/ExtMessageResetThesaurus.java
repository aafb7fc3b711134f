/*
 * Deletes a stored thesaurus profile and then sends a dictionary with no entries to the servers
 * holding the collection, answering the external caller with true or false. runReal deletes the
 * rows, resolves destination servers, and calls sendDictionaries, which uses the same per-server
 * request and future scheme as the apply job. The errorCnt field is shared state and, together
 * with success, decides the reply. The reply is sent from the finally block, so the caller gets an
 * answer on the success path and also when an SQLException is rethrown as IRException.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.ThesaurusDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageResetThesaurus extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageResetThesaurus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {
			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println(new StringBuilder().append("[ExtMessageResetThesaurus] Reset Thesaurus Dictionary start : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
				DataT data = (DataT) ExtMessageResetThesaurus.this.m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				byte thesaurusID = ((ByteT) data.get("thesaurusID")).value;
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					// The rows are deleted before any server is contacted, so a failed send still
					// leaves them deleted.
					ThesaurusDB.deleteProfile(conn, collectionID, profileID, thesaurusID);
					// No entries are ever added, so the servers receive an empty dictionary for
					// this collection, profile and thesaurus ID.
					ThesaurusDictionary dictionary = new ThesaurusDictionary(1);
					DataT sendData = new DataT(4);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("thesaurusID", new ByteT(thesaurusID));
					sendData.put("dictionary", dictionary);
					GlobalIdentifier[] gids;
					// An empty collection ID targets every server known to NetworkManager; unlike
					// the apply job, no virtual collection is expanded into children.
					if (StringUtil.isEmpty(collectionID)) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for (GlobalIdentifier gid : serverlist) {
							gids[i] = gid;
							i++;
						}
					} else
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);

					success = sendDictionaries(gids, sendData);
				} catch (SQLException e) {
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageResetThesaurus] Delete Thesaurus : Cannot delete list of Thesaurus.", ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					// Failure replies with code -1 and false, success with code 1 and true; no
					// result is written to the database here.
					if (!success || errorCnt != 0) {
						System.out.println(new StringBuilder().append("[ExtMessageResetThesaurus] Reset Thesaurus Dictionary failed : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
						ExtResponse response = new ExtResponse(-1, new BooleanT(false));
						ExtMessageResetThesaurus.this.send(response);
					} else {
						System.out.println(new StringBuilder().append("[ExtMessageResetThesaurus] Reset Thesaurus Dictionary finished : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
						ExtResponse response = new ExtResponse(1, new BooleanT(true));
						ExtMessageResetThesaurus.this.send(response);
					}
				}
			}

			// Registers one future per server, sends one request per server, then counts servers
			// whose future did not end with a positive error code.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				for (int i = 0; i < destinations; ++i) {
					futureList[i] = new FutureData("ThesaurusDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; ++i) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					ThesaurusApplyReqMsg reqMsg = new ThesaurusApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				// Waits up to 1,800,000 ms (30 minutes) for all servers together.
				FutureData.take(futureList, 1800000l);

				String errorStream = "Servers ";
				for (int i = 0; i < destinations; ++i) {
					if (futureList[i].errorCode() > 0)
						futureDataList[i] = futureList[i].extractData();
					else {
						errorCnt++;
						errorStream += new StringBuilder().append("[").append(gids[i]).append("] ").toString();
					}

				}
				// Success requires errorCnt to be zero; it counts every failed server, not only
				// the first.
				if (errorCnt == 0) {
					return true;
				} else {
					return false;
				}
			}
		};

	}
}
