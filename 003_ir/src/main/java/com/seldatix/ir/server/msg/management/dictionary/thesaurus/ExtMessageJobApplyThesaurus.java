/*
 * Loads the stored thesaurus entries for one collection, profile and thesaurus ID, builds a
 * ThesaurusDictionary from them, and pushes it to every server that must hold it, then records the
 * outcome in the database. runReal reads the request, builds the dictionary, and calls
 * applyDictionaries once per target collection (each child of a virtual collection, or the
 * collection itself). applyDictionaries resolves the destination servers and hands off to
 * sendDictionaries, which sends one request per server and waits on a future for each. The
 * errorCnt field is shared by every send in a run and decides the final log line and the
 * finalizeRun message.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.ThesaurusDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageJobApplyThesaurus extends ExtDBMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyThesaurus();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new DictionaryFailOverRunnable() {
			// Counts failed servers across every sendDictionaries call of this runnable and is
			// never reset, so a failure on one child collection still counts after later children
			// succeed.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println(new StringBuilder().append("Applying Thesaurus Dictionary start : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
				DataT data = (DataT) ExtMessageJobApplyThesaurus.this.m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				byte thesaurusID = ((ByteT) data.get("thesaurusID")).value;
				Connection conn = null;
				try {
					// An unresponsive collection aborts before any database work; the finally
					// block still runs and logs failure because success is still false.
					if (!isFeasible(collectionID))
						throw new IRException(IRException.ERROR, new StringBuilder().append("Some servers serving collection ").append(collectionID).append(" do not respond well.").toString(), ProfileKey.getKey(collectionID));

					conn = ConnectionFactory.getConnection();
					Thesaurus[] thesauruses = ThesaurusDB.getList(conn, collectionID, profileID, thesaurusID, null);
					// Sized to the number of stored rows; each row becomes one entry keyed by its
					// keyword.
					ThesaurusDictionary dictionary = new ThesaurusDictionary(thesauruses.length);
					for (Thesaurus thesaurus : thesauruses) {
						String keyword = thesaurus.getKeyword();
						String[] thesaurusKeywords = thesaurus.getKeywords();
						// Related keywords are joined with tabs, for example ["car", "auto"]
						// becomes the characters "car\tauto".
						char[] thesaurusValue = makeValue(thesaurusKeywords);
						dictionary.add(keyword, thesaurusValue, 0, thesaurusValue.length);
					}
					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
					// A non-null child list marks a virtual collection, whose dictionary must go
					// to each real child collection rather than the parent.
					boolean isVirtual = realCollections != null;
					if (isVirtual) {
						boolean welldone = true;
						for (String collection : realCollections) {
							// The &= operator always evaluates its right side, so every child is
							// still sent the dictionary after an earlier child fails; success
							// needs all of them.
							welldone &= applyDictionaries(collection, profileID, thesaurusID, dictionary);
						}
						success = welldone;
					} else {
						success = applyDictionaries(collectionID, profileID, thesaurusID, dictionary);
					}
					if (success) {
						//update
						ThesaurusDB.updateApply(conn, collectionID, profileID, thesaurusID);
						if (isVirtual) {
							for (String collection : realCollections) {
								ThesaurusDB.updateApply(conn, collection, profileID, thesaurusID);
							}
						}
						String dest;
						// The label is used only in the console message: empty collection ID means
						// system scope, empty profile ID means collection scope.
						if (StringUtil.isEmpty(collectionID))
							dest = "[System]";
						else if (StringUtil.isEmpty(profileID))
							dest = new StringBuilder().append("[collectionID=").append(collectionID).append("]").toString();
						else
							dest = new StringBuilder().append("[collectionID=").append(collectionID).append("][profileID=").append(profileID).append("][thesaurusID=").append(thesaurusID).append("]").toString();
						System.out.println(new StringBuilder().append("Thesaurus applied. ").append(dest).toString());
						// Thesaurus IDs 1 and 2 log an EQTHESAURUS notice, 4 and 8 a QSTHESAURUS
						// notice, and any other ID logs none.
						if (thesaurusID == 1 || thesaurusID == 2) {
							DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.EQTHESAURUS);
							noticeLogger.logNotice();
						} else if (thesaurusID == 4 || thesaurusID == 8) {
							DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.QSTHESAURUS);
							noticeLogger.logNotice();
						}
					}
				} catch (SQLException e) {
					// Any SQLException in the try block ends up here, including failures to get a
					// connection or to run updateApply, not only the list query.
					throw new IRException(IRException.ERROR, "Apply Thesaurus : Cannot get list of Thesaurus.", ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					
					// Checks errorCnt as well as success so that a failed child send is still
					// reported as failure.
					if (!success || errorCnt != 0) {
						System.out.println(new StringBuilder().append("Applying Thesaurus Dictionary failed : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
					} else {
						System.out.println(new StringBuilder().append("Applying Thesaurus Dictionary finished : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
					}
				}
			}

			// An empty collection ID selects every server known to NetworkManager, otherwise only
			// the servers where the collection resides; the same four-field payload goes to each.
			private boolean applyDictionaries(String collectionID, String profileID, byte thesaurusID, ThesaurusDictionary dictionary) throws InterruptedException, IRException {
				boolean success = false;
				GlobalIdentifier[] gids;
				if (StringUtil.isEmpty(collectionID)) {
					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					gids = new GlobalIdentifier[serverlist.size()];
					int i = 0;
					for (GlobalIdentifier gid : serverlist) {
						gids[i] = gid;
						i++;
					}
				} else {
					gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
				}
				DataT sendData = new DataT(4);
				sendData.put("collectionID", new StringT(collectionID));
				sendData.put("profileID", new StringT(profileID));
				sendData.put("thesaurusID", new ByteT(thesaurusID));
				sendData.put("dictionary", dictionary);
				success = sendDictionaries(gids, sendData);
				return success;
			}

			// Puts a tab only between keywords, never after the last; an empty array yields an
			// empty char array.
			private char[] makeValue(String[] keywords) {
				CharBuffer buf = new CharBuffer();
				for (int i = 0; i < keywords.length; i++) {
					String keyword = keywords[i];
					buf.append(keyword);
					if (i != keywords.length - 1) {
						buf.append('\t');
					}
				}
				return buf.toCharArray();
			}

			// All futures are registered before any request goes out, so each request can carry a
			// JobInfo holding its future's ID.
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
				// Blocks for up to 1,800,000 ms (30 minutes) waiting on all futures together.
				FutureData.take(futureList, 1800000l);

				String errorStream = "Servers ";
				for (int i = 0; i < destinations; ++i) {
					// Only a positive error code counts as success; zero or negative adds the
					// server's ID to the error text.
					if (futureList[i].errorCode() > 0)
						futureDataList[i] = futureList[i].extractData();
					else {
						errorCnt++;
						errorStream += new StringBuilder().append("[").append(gids[i]).append("] ").toString();
					}

				}
				if (errorCnt > 0) {
					// The count in this message is the cumulative errorCnt, so for a virtual
					// collection it includes failures from earlier children, e.g. "Servers [g1] ,
					// Failed at 1 servers." after one failure.
					ExtMessageJobApplyThesaurus.this.putResult2DB(ExtMessageJobApplyThesaurus.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				} else {
					ExtMessageJobApplyThesaurus.this.putResult2DB(ExtMessageJobApplyThesaurus.this.jobId, 'D', 'A', "success");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Reports failure using the running errorCnt, which is zero if the run stopped
				// before any send.
				ExtMessageJobApplyThesaurus.this.putResult2DB(ExtMessageJobApplyThesaurus.this.jobId, 'D', 'B', new StringBuilder().append("Cannot apply Thesaurus Dictionary, Failed at ").append(errorCnt).append(" servers.").toString());
			}
		};
	}
}
