/*
 * Builds a redirect dictionary from the stored redirect rows of one collection and profile, pushes
 * it to every server that should hold it, and records the outcome as a job result. runReal reads
 * the request, groups rows by keyword, serializes each group, picks destinations and calls
 * sendDictionaries. sendDictionaries fans out one request per destination and waits for all
 * replies. The runnable's errorCnt field is shared by sendDictionaries, the final log in runReal
 * and finalizeRun, so each sees the failure count left by the latest send. The database rows are
 * marked applied only after every destination answered successfully.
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
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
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

public class ExtMessageJobApplyRedirect extends ExtDBMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageJobApplyRedirect();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{
			// Starts at zero and is only incremented, by sendDictionaries; finalizeRun reports
			// whatever value it holds at that point.
			int errorCnt = 0;
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				boolean success = false;
				System.out.println("Applying Redirect Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT) ExtMessageJobApplyRedirect.this.m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value; //applyed collectionID
				String profileID = ((StringT) data.get("profileID")).value; //applyed profileID
				
				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();
					// Rows arrive ordered by THEME_TITLE, so when several rows share a keyword
					// their ranges and URLs are appended to its RedirectElement in that order.
					Redirect[] redirects = RedirectDB.getList(conn, collectionID, profileID, "THEME_TITLE ASC");
					HashMap<String, RedirectElement> mapKeyRedirect = new HashMap<String, RedirectElement>();
					for (Redirect redirect : redirects)
					{	
						// The keyword column is a comma-separated list split without trimming, so
						// "a,b" registers the row under "a" and "b", while "a, b" registers it
						// under "a" and " b".
						String[] keywords = redirect.getKeyword().split(",");
						long start = redirect.getStart();
						long end = redirect.getEnd();
						String url = redirect.getRedirectURL();
						
						for(String keyword : keywords)
						{
							// The first row for a keyword creates a one-range element, and later
							// rows add their start, end and URL to it. For example, rows "x"
							// (1..5, u1) and "x,y" (6..9, u2) give x two ranges and y one.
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
							value = RedirectElement.createBytes(redirectEle.getStart(), redirectEle.getEnd(), redirectEle.getUrl());
						} 
						catch (IOException e)
						{
							throw new IRException((byte) 2, "Cannot insert Redirect to dictionary", ProfileKey.getKey(collectionID, profileID), e);
						}
						dictionary.add(entry.getKey().toCharArray(), value);
					}
					
					
					
					GlobalIdentifier[] gids;
					// With no collection, the target is every server in the network list;
					// otherwise it is only the servers where the collection resides. An empty
					// server list gives a zero-length gids, so sendDictionaries sends nothing,
					// counts no errors and returns true, and the rows are still marked applied.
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
						// Uses the same connection that read the rows, and runs only after a fully
						// successful send.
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
					throw new IRException((byte) 2, "Cannot get list of Redirect.", ProfileKey.getKey(collectionID, profileID));
				}
				finally
				{
					// Runs on every exit path, including thrown IRExceptions; close failures are
					// swallowed so they do not replace the original outcome.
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
			
			// Joins the keywords with tabs and no trailing tab, e.g. {"a","b","c"} gives
			// "a\tb\tc"; an empty array gives an empty value.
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
				
				// Every future is registered and given its JobInfo before any request is
				// dispatched, and futureList[i], jobInfoList[i] and gids[i] share index i, so each
				// reply maps back to its server.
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
					// A positive error code is the success case. Zero or below counts the server
					// as failed and names it in the text, e.g. two failures give "Servers [g1]
					// [g2] , Failed at 2 servers." stored with status 'B'.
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
					ExtMessageJobApplyRedirect.this.putResult2DB(ExtMessageJobApplyRedirect.this.jobId, 'D', 'B', errorStream+", Failed at " + errorCnt +" servers.");
					return false;
				}
				else
				{
					ExtMessageJobApplyRedirect.this.putResult2DB(ExtMessageJobApplyRedirect.this.jobId, 'D', 'A', "success");
					return true;
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				// Stores a failure result carrying the current errorCnt, which is still zero if
				// the run stopped before any destination failed.
				ExtMessageJobApplyRedirect.this.putResult2DB(ExtMessageJobApplyRedirect.this.jobId, 'D', 'B', "Cannot apply Redirect Dictionary, Failed at " + errorCnt +" servers.");
			}
		};
	}
	
	
}
