/*
 * Builds a thesaurus dictionary from database rows for one collection, profile and thesaurus ID,
 * pushes it to each target server and records the outcome. The runnable from extractNxRunnable
 * reads the request and loads the rows on one pooled connection. It turns each row into a keyword
 * with a tab-joined value, then picks targets: every known server when the collection ID is empty,
 * otherwise the servers holding the collection. sendDictionaries sends one request per target,
 * waits for the replies and writes a job result; the apply state is saved to the database only
 * when every target succeeded. errorCnt links sendDictionaries, the final log line and
 * finalizeRun.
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

public class ExtMessageJobApplyThesaurus extends ExtDBMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageJobApplyThesaurus();
	}
	
	@Override	
	public FailOverRunnable extractNxRunnable() 
	{
		return new FailOverRunnable()
		{
			// Count of targets whose future did not end with a positive error code.
			// sendDictionaries sets it, and the finally block and finalizeRun read it, so it lives
			// on the runnable rather than in a method.
			int	errorCnt = 0;
			
			@SuppressWarnings("unchecked")
			public void runReal() throws IRException, InterruptedException
			{
				boolean success = false;

				System.out.println("Applying Thesaurus Dictionary start : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// The request must carry collectionID, profileID and thesaurusID entries of these
				// exact types. A missing or differently typed entry fails here with a runtime
				// exception before any connection is opened.
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				byte thesaurusID = ((ByteT)data.get("thesaurusID")).value;
				
				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();
					
					Thesaurus[] thesauruses = ThesaurusDB.getList(conn, collectionID, profileID, thesaurusID, null); // Get list of the thesaurus to apply
					// Sized from the row count, and each row adds one entry. With no rows, an
					// empty dictionary is still built and sent.
					ThesaurusDictionary dictionary = new ThesaurusDictionary(thesauruses.length);
					for (Thesaurus thesaurus : thesauruses)
					{
						String keyword = thesaurus.getKeyword();
						String[] thesaurusKeywords = thesaurus.getKeywords();
						char[] thesaurusValue = makeValue(thesaurusKeywords);
						
						dictionary.add(keyword, thesaurusValue, 0, thesaurusValue.length);
					}
					
					GlobalIdentifier[] gids;
					// An empty collection ID selects the system-wide case, so every server in the
					// network list is a target. The set is copied into an array because
					// sendDictionaries matches targets, futures and job infos by index.
					if(StringUtil.isEmpty(collectionID))// system 
					{
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						
						int i = 0;
						for(GlobalIdentifier gid : serverlist)
						{
							gids[i] = gid;
							i++;
						}
					}
					else // collection
					{
						gids =  CollectionDestinationFactory.getCollectionResidence(collectionID);
					}
					
					// The payload repeats the three IDs alongside the dictionary so each receiver
					// can tell which thesaurus it belongs to.
					DataT sendData = new DataT(4);
					
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("thesaurusID", new ByteT(thesaurusID));
					sendData.put("dictionary", dictionary);
					
					success = sendDictionaries(gids, sendData);
					
					// The database is marked as applied only after all targets succeeded. On any
					// failure nothing is updated and no exception is thrown, so success stays
					// false for the finally block.
					if(success)
					{
						ThesaurusDB.updateApply(conn, collectionID, profileID, thesaurusID);
						
						String dest;
						
						if(StringUtil.isEmpty(collectionID))// system 
						{
							dest = "[System]";
						}
						else // collection
						{
							if(StringUtil.isEmpty(profileID))//collection
							{
								dest = "[collectionID="+collectionID+"]";
							}
							else//profile
							{
								dest = "[collectionID="+collectionID+"][profileID="+profileID+"][thesaurusID="+thesaurusID+"]";
							}
						}
						System.out.println("Thesaurus applied. "+dest);
						
					}
				}
				catch (SQLException e)
				{
					// SQL failures from getting the connection, listing the rows or saving the
					// apply state all end here with one message keyed by collection and profile.
					throw new IRException((byte) 2, "Apply Thesaurus : Cannot get list of Thesaurus.", ProfileKey.getKey(collectionID, profileID));
				}
				finally
				{
					if (conn != null)
					{
						try
						{
							conn.close();
						}
						catch (SQLException e)
						{
							e.printStackTrace();
						}
					}
					
					// Runs after both normal return and exceptions. A thrown error therefore also
					// logs "failed", since success is still false.
					if (!success || errorCnt != 0)
					{
						System.out.println("Applying Thesaurus Dictionary failed : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else
					{
						System.out.println("Applying Thesaurus Dictionary finished : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}				
			}
			
			// Joins the related keywords with tabs and no trailing tab. For example,
			// {"car","auto","vehicle"} gives "car\tauto\tvehicle", and an empty array gives an
			// empty char array.
			private char[] makeValue(String[] keywords)
			{
				CharBuffer buf = new CharBuffer();
				
				for(int i = 0; i < keywords.length; i++)
				{
					String keyword = keywords[i];
					
					buf.append(keyword);
					
					if(i != (keywords.length -1))
						buf.append('\t');
				}
				
				return buf.toCharArray();
			}
			
			// Targets, futures and job infos share index i, so a failed future at i names gids[i]
			// in the error text. All futures are registered before any request is dispatched, so
			// every job info carries an already-registered future id.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
			{
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				for (int i = 0; i < destinations; i++)
				{
					futureList[i] = new FutureData("ThesaurusDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++)
				{
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					
					ThesaurusApplyReqMsg reqMsg = new ThesaurusApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// Any future whose error code is not positive after this wait is counted as failed
				// below.
				FutureData.take(futureList, 1800000L);//wait 30 min
				
				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++)
				{
					// A positive error code is taken as success. Otherwise the server is appended,
					// e.g. failing servers A and B give "Servers [A] [B] , Failed at 2 servers.".
					if (futureList[i].errorCode() > 0)
					{
						futureDataList[i] = futureList[i].extractData();
					}
					else
					{
						errorCnt++;
						errorStream = errorStream + "[" + gids[i] + "] ";
					}
				}				
				
				// Exactly one job result is written: status 'B' with the failing servers, or 'A'
				// with "success".
				if (errorCnt > 0)
				{
					putResult2DB(ExtMessageJobApplyThesaurus.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				}
				else
				{
					putResult2DB(ExtMessageJobApplyThesaurus.this.jobId, 'D', 'A', "success");
					return true;
				}
			}

			// Writes a failure result with whatever errorCnt has reached, which is 0 if the run
			// failed before any reply was checked.
			public void finalizeRun() throws InterruptedException, IRException
			{
				putResult2DB(ExtMessageJobApplyThesaurus.this.jobId, 'D', 'B', "Cannot apply Thesaurus Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}
}
