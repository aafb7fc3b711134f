/*
 * Takes "dic" and "cnDic" strings from an external request and sends them in an
 * UpdateUserDicReqMsg to each server named in the settings. Each request is tied to its own
 * FutureData, and the run waits up to 30 minutes for all of them. The database is neither read nor
 * updated here. The external caller is answered directly: 1 when every server replied with a
 * positive error code, -1 otherwise.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageUserDicApply extends ExtNetMessage
{

		@Override
		public Transmitable getInstance()
		{
				// Each call returns a new blank message for the framework to fill.
				return new ExtMessageUserDicApply();
		}
		
		@Override
		public ExtFailOverRunnable extractNxRunnable()
		{
	
				return new ExtFailOverRunnable(this) {

						// Kept on the runnable so the finally block in runReal can test it after
						// sendDictionaries returns.
						int errorCnt=0;
				
						@Override
						public void runReal() throws IRException, InterruptedException
						{
				
								boolean result = false;
						
								System.out.println("User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								try
								{
										DataT data = (DataT) m_ExtRequest;
										// Both entries must be StringT; their value fields are
										// passed on as the two dictionary texts.
										StringT dic = (StringT) data.get("dic");
										StringT cnDic = (StringT) data.get("cnDic");
										
										// The order of server names fixes the index used for
										// futures, job infos and the failure list.
										String[] serverNames = SettingManagerClient.getInstance().getServerNames();
										
										result = sendDictionaries(serverNames, dic.value, cnDic.value);
						
								}
								finally
								{
										// If an exception leaves sendDictionaries, result stays
										// false and the failed message is logged.
										if (result && errorCnt == 0) {
												System.out.println("User dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
										} else {
												System.out.println("User dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));                                				
										}
										
								}
						
						}
						
						// Sends the request, waits for the replies, answers the external caller
						// with the combined result and returns true only when errorCnt is zero.
						private boolean sendDictionaries(String[] serverNames, String dictionaries, String cnDictionaries) throws InterruptedException, IRException
						{
								
								FutureData futureList[] = new FutureData[serverNames.length];
								JobInfo jobInfoList[] = new JobInfo[serverNames.length];
								Message futureDataList[] = new Message[serverNames.length];
								
								String jianaVersion  = SettingManagerClient.getInstance().getServerSetting().getBusinessSetting().getJianaVersion();
								// An empty version setting gives an empty postfix; otherwise it
								// gets a leading underscore, so "2" becomes "_2".
								String versionPostfix = (jianaVersion.equals(""))?"":"_"+jianaVersion;
						
								for( int i=0; i<serverNames.length; i++ )
								{
										futureList[i] = new FutureData("UserDictionary",i);
										// Futures are registered before any request goes out, so
										// each JobInfo already holds its future id.
										int futureId = addFuture(futureList[i]);
										jobInfoList[i] = new JobInfo(getJobID(), futureId);
								}
						
								for( int i=0; i<serverNames.length; i++ )
								{
										GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
										// Resolves the configured name to the GlobalIdentifier
										// that addresses the UpdateUserDicReqMsg.
										GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
										UpdateUserDicReqMsg reqMsg = new UpdateUserDicReqMsg(source, destination, jobInfoList[i], dictionaries, cnDictionaries, versionPostfix);
										Dispatcher.putMessageIfAvailable(reqMsg);
								}
						
								// 30 * 60 * 1000 is 1,800,000 ms, or 30 minutes.
								FutureData.take(futureList, 30 * 60 * 1000L);
								
								String errorStream = "Servers ";
								for (int i = 0; i < serverNames.length; i++)
								{
										// A positive error code means success; anything else
										// counts the server as failed.
										if (futureList[i].errorCode() > 0)
										{
												futureDataList[i] = futureList[i].extractData();
										}
										else
										{
												errorCnt++;
												// Failed servers are listed by configured name, for
												// example "Servers [s1] [s3] ".
												errorStream = errorStream + "["+serverNames[i] + "] ";
										}
								}
								if (errorCnt > 0)
								{
										System.err.println("Fail to send: "+errorStream);
								}

                                // A single response covers all servers, and any failure turns it
                                // into -1.
                                ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
                                send(response);
								
								return (errorCnt == 0);
						
						}
						
				};
			
		}
		
}
