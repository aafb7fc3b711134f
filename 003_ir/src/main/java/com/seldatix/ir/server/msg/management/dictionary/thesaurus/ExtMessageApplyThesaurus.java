/*
 * Takes an external request naming a collection, profile and thesaurus, loads that thesaurus's
 * entries from the database and packs them into a ThesaurusDictionary. It sends one
 * ThesaurusApplyReqMsg per destination server and waits for every reply. Destinations are all
 * servers known to NetworkManager when the collection ID is empty, otherwise the servers
 * CollectionDestinationFactory returns for that collection. The caller gets 1 or -1, and the
 * thesaurus is marked applied in the database only when every destination replied successfully.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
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
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageApplyThesaurus extends ExtNetMessage {

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageApplyThesaurus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this, 'D')
		{
			// Counts destinations whose reply failed; sendDictionaries increments it and runReal's
			// finally block reads it to choose the finished or failed log line.
			int errorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				boolean success = false;
				System.out.println("[ExtMessageApplyThesaurus] Applying Thesaurus Dictionary start : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT)m_ExtRequest;
				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID = ((StringT)data.get("profileID")).value;
				byte thesaurusID = ((ByteT)data.get("thesaurusID")).value;
				DataT sendData = new DataT(4);
				
				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();
					Thesaurus[] thesauruses = ThesaurusDB.getList(conn, collectionID, profileID, thesaurusID, null);
					// The dictionary is sized to the number of loaded entries, one head keyword
					// per entry.
					ThesaurusDictionary dictionary = new ThesaurusDictionary(thesauruses.length);
					for (Thesaurus entry : thesauruses) {
						String head = entry.getKeyword();
						String[] tail = entry.getKeywords();
						// The related keywords are stored as one tab-separated value under the
						// head, e.g. {"auto","vehicle"} becomes "auto\tvehicle".
						char[] tailValue = makeValue(tail);
						dictionary.add(head, tailValue, 0, tailValue.length);
					}
					
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("thesaurusID", new ByteT(thesaurusID));
					sendData.put("dictionary", dictionary);
						
					GlobalIdentifier[] gids = null;
					// An empty collection ID means the dictionary goes to every server in the
					// network rather than only the collection's servers.
					if (StringUtil.isEmpty(collectionID)) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for (GlobalIdentifier gid : serverlist)
							gids[i++] = gid;

					} else {
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}
					
					// The reply to the caller is already sent inside sendDictionaries, so the
					// database is only marked applied after all servers accepted the dictionary.
					success = sendDictionaries(gids, sendData);
					if (success) {
						ThesaurusDB.updateApply(conn, collectionID, profileID, thesaurusID);
					}
				} catch(SQLException e) {
					e.printStackTrace();
					// Database failures are rethrown as an IRException keyed by collection and
					// profile.
					throw new IRException(IRException.ERROR, "[ExtMessageApplyThesaurus] Applying Thesaurus : Cannot get list of Thesaurus.", ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null)
						try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
					
					if (success && errorCnt == 0)
						System.out.println("[ExtMessageApplyThesaurus] Applying Thesaurus Dictionary finished : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("[ExtMessageApplyThesaurus] Applying Thesaurus Dictionary failed : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}
			
			// Registers one future per destination, dispatches the same dictionary payload to each
			// server, then blocks until the replies arrive or the wait ends.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
			{
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];
				
				for (int i=0; i<destinations; i++) {
					futureList[i] = new FutureData("ThesaurusDictionary", i);
					// Each future is registered before any request is dispatched, and its returned
					// ID travels in the JobInfo so a reply can be matched to it.
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				for (int i=0; i<destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					ThesaurusApplyReqMsg reqMsg = new ThesaurusApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// Waits at most 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes, for all
				// destinations together.
				FutureData.take(futureList, 30 * 60 * 1000);
				
				String errorStream = "Servers ";
				for (int i=0; i<destinations; i++) {
					// A positive error code counts as success; zero or a negative code counts as a
					// failure and that server's identifier is appended to errorStream.
					if (futureList[i].errorCode() > 0)
						futureDataList[i] = futureList[i].extractData();
					else {
						errorCnt++;
						errorStream = errorStream + "[" + gids[i] + "] ";
					}
				}
				// With three destinations and one failure, errorCnt is 1 and the caller receives
				// -1.
				ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
				send(response);
				
				if (errorCnt == 0)
					return true;
				return false;
			}
			
			// Joins keywords with a tab between neighbours and none after the last; an empty array
			// yields an empty char array.
			private char[] makeValue(String[] keywords)
			{
				CharBuffer buf = new CharBuffer();
				for (int i=0; i<keywords.length; i++){
					String keyword = keywords[i];
					buf.append(keyword);
					if (i != (keywords.length-1))
						buf.append('\t');		// Word 구분자
				}
				return buf.toCharArray();
			}
		};
	}
	
}
