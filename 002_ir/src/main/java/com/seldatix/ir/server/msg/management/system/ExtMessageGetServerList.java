/*
 * Builds the server list for a management client, optionally checking which servers answer a
 * liveness request. Entries come from the stored server list with the admin group left out; slot 0
 * holds this server, taken from the network manager's own record and always marked active. When
 * checks are requested, one future per server is registered with this job and a check request is
 * queued to each server. All futures are then awaited together up to the configured timeout. The
 * reply holds one data record per server under the key "serverlist".
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.NetworkServer;
import com.seldatix.ir.framework.observer.msg.CheckAliveReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtMessageGetServerList  extends ExtNetMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetServerList();
	}
	
	/**
	 * Reads the first boolean of the request options; a request with no body defaults to running
	 * the checks.
	 */
	public boolean isActiveRequested()
	{
		Message options = (Message)m_ExtRequest;
		if( options != null )
		{
			return options.getBoolean(0);
		}
		
		return true;
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable( this )
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();
				
				NetworkManager networkManager = NetworkManager.getInstance();
				
				List<NetworkServer> serverLists = new ArrayList<NetworkServer>();
				List<Group> serverGroups = serverListSetting.getGroup();
				for( Group group : serverGroups )
				{
					List<Server> servers = group.getServer();
					
					int sGroup = group.getId();
					// Servers in the admin group are skipped; slot 0 is filled separately below
					// from this server's own record.
					if( sGroup == NetworkManager.getInstance().getAdminGid().getServerGroup() )
					{
						continue;
					}
					
					for( Server server : servers )
					{
						String serverName = server.getName();
						int sId = server.getId();
						String ip = server.getIp();
						int port = server.getPort();

						NetworkServer serverInfo = new NetworkServer(serverName, sGroup, sId, ip, port );
						
						serverLists.add(serverInfo);
					}
				}

				
				// One extra slot is reserved for this server's record at index 0, so server i of
				// the list lands at index i+1; with 3 listed servers the array has 4 entries.
				Transmitable[]	serverList = new Transmitable[serverLists.size()+1];
				
				Map<GlobalIdentifier, Boolean> serverStatsMap = new HashMap<GlobalIdentifier, Boolean>();

				int		serverListSize = serverLists.size(); 
				
				if( isActiveRequested() )
				{
					// The three arrays are indexed alike: entry i belongs to server i of the list.
					FutureData[]	futureList = new FutureData[serverListSize];

					JobInfo[]		jobInfoList = new JobInfo[serverListSize];
					Message[]	futureDataList = new Message[serverListSize];
					

					for( int i=0 ; i < serverListSize ; i++ )
					{
						futureList[i] = new FutureData("CheckAlive", i);
						// Every future is registered before any request is sent, and the JobInfo
						// pairs this job's ID with the future's ID, tying each check request to
						// its own future.
						int futureId = addFuture(futureList[i]);
						jobInfoList[i] = new JobInfo(getJobID(), futureId);
					}
					
					for( int i=0; i<serverListSize ; i++ )
					{
						GlobalIdentifier gid = new GlobalIdentifier(serverLists.get(i).getServerGroup(), serverLists.get(i).getServerId());
						Dispatcher.getInstance().put2Queue(new CheckAliveReqMsg(networkManager.getMyGid(), gid, jobInfoList[i]));
					}
					
					long chkTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getCheckAliveTimeout()	;
					FutureData.take(futureList,	chkTimeout);	// wait for response
					
					for (int i = 0; i < serverListSize; i++)
					{
						// A negative error code leaves the slot null, so that server is reported
						// inactive; if two of three servers answer in time, only the third slot
						// stays null.
						if (futureList[i].errorCode() >= 0)
						{
							futureDataList[i] = futureList[i].extractData();
						}
					}
					
					
					for( int i=0; i<serverListSize ; i++ )
					{
						if( futureDataList[i] != null )
						{
							// Keys are new identifier objects, so the later lookup depends on
							// GlobalIdentifier comparing by value; two list entries with the same
							// group and ID share one map entry.
							serverStatsMap.put(new GlobalIdentifier(serverLists.get(i).getServerGroup(), serverLists.get(i).getServerId()), Boolean.TRUE);
						}
						else
						{
							serverStatsMap.put(new GlobalIdentifier(serverLists.get(i).getServerGroup(), serverLists.get(i).getServerId()), Boolean.FALSE);
						}
					}
					
					
					
				}
				else
				{
					// Without checks, every listed server is reported as inactive.
					for (int i = 0; i < serverListSize; i++)
					{
						serverStatsMap.put(new GlobalIdentifier(serverLists.get(i).getServerGroup(), serverLists.get(i).getServerId()), Boolean.FALSE);
					}
				}

				// The record for this server comes from its live network entry rather than the
				// stored list, and its active flag is fixed to true.
				DataT adminServerInfo = new DataT(6);
				NetworkServer myServer = networkManager.getServer(networkManager.getMyGid());
				adminServerInfo.put("group", new IntegerT(myServer.getServerGroup()));
				adminServerInfo.put("id", new IntegerT(myServer.getServerId()));
				adminServerInfo.put("ip", new StringT(myServer.getIp()));
				adminServerInfo.put("port", new IntegerT(myServer.getPort()));
				adminServerInfo.put("name", new StringT(myServer.getName()));
				adminServerInfo.put("isActive", BooleanT.TRUE );
				
				serverList[0] = adminServerInfo;

				for (int i = 0; i < serverListSize; i++)
				{
					DataT serverInfo = new DataT(6);
					NetworkServer server = serverLists.get(i);
					GlobalIdentifier gid = new GlobalIdentifier(serverLists.get(i).getServerGroup(), serverLists.get(i).getServerId());
					
					serverInfo.put("group", new IntegerT( server.getServerGroup() ));
					serverInfo.put("id", new IntegerT( server.getServerId() ));
					serverInfo.put("ip", new StringT( server.getIp() ));
					serverInfo.put("port", new IntegerT( server.getPort() ));
					serverInfo.put("name", new StringT( server.getName() ));
					// Both branches above put an entry for each listed server, so this lookup
					// finds a value for every index.
					serverInfo.put("isActive", BooleanT.valueOf( serverStatsMap.get(gid).booleanValue() ));

					
					serverList[i+1] = serverInfo;
				}
				
				DataT responseData = new DataT();
				responseData.put("serverlist", new ArrayT(serverList));
				
				ExtResponse response = new ExtResponse(1, responseData);
				send(response);
				
			}
		};
	}
}
