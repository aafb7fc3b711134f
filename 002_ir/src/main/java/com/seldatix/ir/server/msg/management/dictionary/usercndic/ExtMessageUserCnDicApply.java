/*
 * Applies dictionary text supplied directly by an external caller to every server named in the
 * settings and answers that caller with one ExtResponse. runReal takes the "dic" string from the
 * request data and passes it with the configured server names to sendDictionaries. That method
 * resolves each name to an identifier, sends one UpdateUserCnDicReqMsg per server and waits for
 * all replies. It then sends 1 when every server answered and -1 otherwise. No database or task
 * records are written, and failures are only printed.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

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

public class ExtMessageUserCnDicApply extends ExtNetMessage {
	
	public ExtMessageUserCnDicApply()
	{
		super();
	}
	
	public Transmitable getInstance()
	{
		return new ExtMessageUserCnDicApply();
	}

	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			int errorCnt = 0;
			public void runReal() throws InterruptedException, IRException
			{
				boolean success = false;
				System.out.println("User CN dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try
				{
					DataT data = (DataT)m_ExtRequest;
					StringT dic = (StringT)data.get("dic");
					// The order of serverNames fixes each server's index for its future, its
					// request and its error entry.
					String[] serverNames = SettingManagerClient.getInstance().getServerNames();
					
					success  = sendDictionaries(serverNames, dic.value); 
					
				}
				finally
				{
					if(success && errorCnt==0) System.out.println("User CN dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else System.out.println("User CN dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
				return;
			}
			
			private boolean sendDictionaries(String[] serverNames, String userCnDicStr) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				
				String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBusinessSetting().getJianaVersion();
				String versionPostfix = jianaVersion.equals("") ? "" : "_" + jianaVersion;
				
				// Futures and JobInfo objects are created before any request is sent, so every
				// request carries the job and future ids that its reply returns with.
				for(int i=0;i<serverNames.length;i++)
				{
					futureList[i] = new FutureData("UserCnDictionary", i);
	    			int futureId = addFuture(futureList[i]);
	    			jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				for(int i=0;i<serverNames.length;i++)
				{
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					// Each name is resolved to an identifier at send time, and the result goes
					// straight into that server's request.
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
					
					UpdateUserCnDicReqMsg reqMsg = new UpdateUserCnDicReqMsg(source, destination, jobInfoList[i], userCnDicStr, versionPostfix);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// A future with errorCode above zero counts as answered. With names ["a","b","c"]
				// and "b" not answering, errorCnt becomes 1 and errorStream becomes "Servers [b]
				// ".
				FutureData.take(futureList, 1800000L);
				String errorStream = "Servers ";
				for (int i = 0; i < serverNames.length; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}
				if (errorCnt > 0) {
					System.err.println("Fail to send: " + errorStream);
				}

				// The response is sent only after the wait finishes, so an exception thrown
				// earlier in this method never reaches this send.
				ExtResponse response = new ExtResponse(errorCnt==0?1:-1);
				send(response);
				
				if(errorCnt==0)
					return true;
				
				return false;
			}

		};
	}
}
