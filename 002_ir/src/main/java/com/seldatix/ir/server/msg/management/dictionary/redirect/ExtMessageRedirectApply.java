/*
 * Rebuilds the redirect dictionary for a collection and profile from the database, distributes it
 * to the servers that need it, and reports the outcome both to the task manager and as a stored
 * job result. runReal loads and groups the rows, serializes one entry per keyword, chooses
 * destinations and hands the payload to sendDictionaries. sendDictionaries fans out one request
 * per server and waits for every reply. The errorCnt field lives on the runnable and is read by
 * runReal's final log after sendDictionaries updates it. Rows are marked applied only when all
 * destinations succeed, and finalizeRun only posts a failed task result.
 */
package com.seldatix.ir.server.msg.management.dictionary.redirect;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.RedirectDictionary;
import com.seldatix.ir.common.msg.dictionary.RedirectElement;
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
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ExtMessageRedirectApply extends AbstractTaskExtDBMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageRedirectApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{
			// Only sendDictionaries increments this count; it starts at zero for each new
			// runnable.
			int errorCnt = 0;
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				boolean success = false;
				System.out.println("Applying Redirect Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT) ExtMessageRedirectApply.this.m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value; //applyed collectionID
				String profileID = ((StringT) data.get("profileID")).value; //applyed profileID
				
				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();
					// Sorting by THEME_TITLE fixes the order in which ranges for a shared keyword
					// are appended.
					Redirect[] redirects = RedirectDB.getList(conn, collectionID, profileID, "THEME_TITLE ASC");
					HashMap<String, RedirectElement> mapKeyRedirect = new HashMap<String, RedirectElement>();
					for (Redirect redirect : redirects)
					{	
						// Split on bare commas with no trimming; an empty keyword column yields a
						// single empty-string key.
						String[] keywords = redirect.getKeyword().split(",");
						long start = redirect.getStart();
						long end = redirect.getEnd();
						String url = redirect.getRedirectURL();
						
						for(String keyword : keywords)
						{
							// Groups rows by keyword, e.g. rows ("k", 10..20, u1) and ("k",
							// 30..40, u2) end as one element for k holding both ranges and both
							// URLs.
							if(mapKeyRedirect.containsKey(keyword))
							{
								RedirectElement redirectElement = mapKeyRedirect.get(keyword);
								redirectElement.add(start, end, url.toCharArray());
								mapKeyRedirect.put(keyword, redirectElement);
							}
							else
							{
								mapKeyRedirect.put(keyword, new RedirectElement(new long[]{start}, new long[]{end}, url));
							}
						}
					}
					
					RedirectDictionary dictionary = new RedirectDictionary(mapKeyRedirect.size());
					Set<Map.Entry<String, RedirectElement>> entrySet = mapKeyRedirect.entrySet();
					for (Iterator<Map.Entry<String, RedirectElement>> itrSet = entrySet.iterator(); itrSet.hasNext();)
					{
						Map.Entry<String, RedirectElement> entry = itrSet.next();
						RedirectElement redirectEle = entry.getValue();
						byte[] value = null;
						try
						{ 
							// Packs each keyword's ranges and URLs into one byte value; an
							// IOException stops the apply before any server is contacted.
							value = RedirectElement.createBytes(redirectEle.getStart(), redirectEle.getEnd(), redirectEle.getUrl());
						} 
						catch (IOException e)
						{
							throw new IRException(IRException.ERROR, "Cannot insert Redirect to dictionary", ProfileKey.getKey(collectionID, profileID), e);
						}
						dictionary.add(entry.getKey().toCharArray(), value);
					}
					
					
					
					GlobalIdentifier[] gids;
					// An empty collectionID targets every server from the network list; otherwise
					// only the servers the collection resides on are targeted. An empty target
					// array makes sendDictionaries return true without sending anything.
					if(StringUtil.isEmpty(collectionID))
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
					else
					{
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}
					
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);
					
					success = sendDictionaries(gids, sendData);
					
					if(success)
					{
						// The applied flag is written only after all servers accepted the
						// dictionary.
						RedirectDB.updateApply(conn, collectionID, profileID);
						String dest;
						if(StringUtil.isEmpty(collectionID)) 
						{
							dest = "[System]";
						}
						else if(StringUtil.isEmpty(profileID))
						{
							dest = "[collectionID=" + collectionID + "]";
						}
						else
						{
							dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
						}
						System.out.println("Redirect applied. " + dest);
					}
					
				} 
				catch (SQLException e)
				{
					// Any SQLException in the try block is rethrown without the SQL cause
					// attached.
					throw new IRException(IRException.ERROR, "Cannot get list of Redirect.", ProfileKey.getKey(collectionID, profileID));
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
						}
					}
					
					// success stays false whenever an exception escaped earlier, so that path is
					// logged as failed.
					if(success && errorCnt == 0)
					{
						System.out.println("Applying Redirect Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else
					{
						System.out.println("Applying Redirect Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			// Tab-joins the keywords without a trailing separator, e.g. {"x","y"} becomes "x\ty".
			private char[] makeValue(String[] keywords)
			{
				CharBuffer buf = new CharBuffer();
				for(int i = 0; i < keywords.length; i++)
				{
					String keyword = keywords[i];
					buf.append(keyword);
					if(i != keywords.length - 1)
					{
						buf.append('\t');
					}
				}
				return buf.toCharArray();
			}
			
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
			{
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];
				
				// All futures are registered before the first dispatch, and futureList[i],
				// jobInfoList[i] and gids[i] share index i, so each reply maps back to its server.
				for (int i = 0; i < destinations; i++)
				{
					futureList[i] = new FutureData("RedirectDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				for (int i = 0; i < destinations; i++)
				{
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					RedirectApplyReqMsg reqMsg = new RedirectApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				/*
				 * Merge
				 */
				FutureData.take(futureList, 1800000L);
				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++)
				{
					// A positive error code means that server succeeded; otherwise it is counted
					// and named in the failure text.
					if (futureList[i].errorCode() > 0)
					{
						futureDataList[i] = futureList[i].extractData();
					}
					else
					{
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				if(errorCnt > 0)
				{
					// The task manager and the job table receive the same failure text; for two
					// failed servers it reads "Servers [g1] [g2] , Failed at 2 servers.".
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRedirectApply.this, false, errorStream+", Failed at " + errorCnt +" servers."));
					ExtMessageRedirectApply.this.putResult2DB(ExtMessageRedirectApply.this.jobId, 'D', 'B', errorStream+", Failed at " + errorCnt +" servers.");
					return false;
				}
				else
				{
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRedirectApply.this, true, "success"));
					ExtMessageRedirectApply.this.putResult2DB(ExtMessageRedirectApply.this.jobId, 'D', 'A', "success");
					return true;
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				// Unlike ExtMessageJobApplyRedirect, nothing is written to the job table here;
				// only the task manager learns of the failure.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRedirectApply.this, false, "Cannot apply Redirect Dictionary."));
			}
		};
	}
}
