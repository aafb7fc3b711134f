/*
 * Builds a thesaurus dictionary from database rows and distributes it, running as a task-managed
 * message. Rows for one collection, profile and thesaurus ID are loaded on one connection and
 * turned into keyword entries with tab-joined values. The entries go to every server when the
 * collection ID is empty, otherwise to the servers holding the collection. sendDictionaries waits
 * for all replies and reports the outcome to both the TaskManager and the job result table; only
 * after that does runReal mark the rows applied, and only on success. finalizeRun reports only to
 * the TaskManager. errorCnt, kept on the runnable, links the send step, the final log line and the
 * count in the error text.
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
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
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

public class ExtMessageThesaurusApply extends AbstractTaskExtDBMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageThesaurusApply();
	}
	
	@Override	
	public FailOverRunnable extractNxRunnable() 
	{
		return new FailOverRunnable()
		{
			// Number of targets that did not answer with a positive error code. It is a runnable
			// field because finalizeRun and the finally block read it after sendDictionaries sets
			// it.
			int	errorCnt = 0;
			
			@SuppressWarnings("unchecked")
			public void runReal() throws IRException, InterruptedException
			{
				boolean success = false;

				System.out.println("Applying Thesaurus Dictionary start : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// The cast and the three typed lookups fail with a runtime exception if the
				// request lacks these entries, before any database work starts.
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				byte thesaurusID = ((ByteT)data.get("thesaurusID")).value;
				
				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();
					
					Thesaurus[] thesauruses = ThesaurusDB.getList(conn, collectionID, profileID, thesaurusID, null); // Get list of the thesaurus to apply
					// One entry per row, keyed by the row's keyword. If there are no rows, an
					// empty dictionary is still distributed.
					ThesaurusDictionary dictionary = new ThesaurusDictionary(thesauruses.length);
					for (Thesaurus thesaurus : thesauruses)
					{
						String keyword = thesaurus.getKeyword();
						String[] thesaurusKeywords = thesaurus.getKeywords();
						char[] thesaurusValue = makeValue(thesaurusKeywords);
						
						dictionary.add(keyword, thesaurusValue, 0, thesaurusValue.length);
					}
					
					GlobalIdentifier[] gids;
					// The system case targets all known servers. The set becomes an array so
					// targets line up by index with the futures created in sendDictionaries.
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
					
					// Each receiver gets the identifying IDs together with the dictionary in one
					// payload.
					DataT sendData = new DataT(4);
					
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("thesaurusID", new ByteT(thesaurusID));
					sendData.put("dictionary", dictionary);
					
					success = sendDictionaries(gids, sendData);
					
					// Apply state is saved only when every target succeeded. A partial failure
					// leaves the rows unmarked without throwing.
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
					// Any SQL failure, from connecting, listing or updating, surfaces as this
					// single error keyed by collection and profile.
					throw new IRException(IRException.ERROR, "Apply Thesaurus : Cannot get list of Thesaurus.", ProfileKey.getKey(collectionID, profileID));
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
					
					// Also reached when an exception is propagating; success is then still false,
					// so "failed" is logged.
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
			
			// Tab-joins the keywords without a trailing tab: {"car","auto"} becomes "car\tauto".
			// An empty array yields an empty char array.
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
			
			// Registers every future before dispatching, so each request carries a job info naming
			// an already-registered future. Index i ties together gids[i], its future and its job
			// info.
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
				
				// After this wait, any future without a positive error code counts as a failure
				// below.
				FutureData.take(futureList, 1800000L);//wait 30 min
				
				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++)
				{
					// A positive code means success. A failing server is appended as "[gid] ",
					// e.g. one failure X gives "Servers [X] , Failed at 1 servers.".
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
				
				// The same outcome text goes to the TaskManager, then to the job result table with
				// status 'B' on failure or 'A' on success.
				if (errorCnt > 0)
				{
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageThesaurusApply.this, false, errorStream + ", Failed at " + errorCnt + " servers."));
					putResult2DB(ExtMessageThesaurusApply.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				}
				else
				{
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageThesaurusApply.this, true, "success"));
					putResult2DB(ExtMessageThesaurusApply.this.jobId, 'D', 'A', "success");
					return true;
				}
			}

			// Reports a generic failure to the TaskManager only; unlike the success and failure
			// paths above, no job result row is written here.
			public void finalizeRun() throws InterruptedException, IRException
			{
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageThesaurusApply.this, false, "Cannot apply Thesaurus Dictionary."));
			}
		};
	}
}
