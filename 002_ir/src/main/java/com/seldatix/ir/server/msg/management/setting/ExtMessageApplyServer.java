/*
 * Builds the setting-apply request for server settings from a ReqApplyServerT body, in one of two
 * modes. An empty request resends the setting of every server, new and previous, together with the
 * whole pending server list. Otherwise a single server, named by group and id, is classed as
 * removed, modified or added. It compares the pending setting held by SettingManagerServer with
 * the applied one held by SettingManagerClient. A copy of the applied server list is then edited
 * to match. getServers chooses the target gids for the apply, and the task context marks this job
 * independent of every collection.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.setting.ReqApplyServerT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.ServerListSettingManager;
import com.seldatix.ir.common.setting.serverlist.GroupType;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerListType;
import com.seldatix.ir.common.setting.serverlist.ServerType;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.SettingUtil;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExtMessageApplyServer extends AbstractExtMessageApply {

	public boolean isEmpty() {
		// Each getter reads one field of the request body, which must be a ReqApplyServerT.
		return ((ReqApplyServerT) (Object) m_ExtRequest).isEmpty();
	}
	
	public String getServer() {
		return ((ReqApplyServerT) (Object) m_ExtRequest).getServerName();
	}
	
	public int getServerGroup() {
		return ((ReqApplyServerT) (Object) m_ExtRequest).getGroup();
	}
	
	public int getServerId() {
		return ((ReqApplyServerT) (Object) m_ExtRequest).getId();
	}
	
	public String getIp() {
		return ((ReqApplyServerT) (Object) m_ExtRequest).getIp();
	}
	
	public int getPort() {
		return ((ReqApplyServerT) (Object) m_ExtRequest).getPort();
	}
	
	public String getPrefix() {
		return ((ReqApplyServerT) (Object) m_ExtRequest).getPrefix();
	}
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageApplyServer();
	}

	@Override
	public Context getContext() {
		// The environment is the pending server list object. An IRException while reading it
		// yields an empty array instead of propagating.
		return new Context() {
			
			@Override
			public Object[] getEnvironments() {
				try {
					return new Object[] { SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerListKey())  };
				} catch (IRException e) {
					return new Object[0];
				}
			}
			
			@Override
			public boolean isDependentCollection(String collectionId) {
				return false;
			}
			
			@Override
			public boolean isIndependentCollection(String collectionId) {
				return true;
			}
			
		};
	}
	
	@Override
	public boolean accept(Context context) {
		return true;
	}

	@Override
	protected AbstractApplySettingReqMsg createSettingApplyMessege(XmlT[] xmlTs, SettingKey[] keys, String[] packages, GlobalIdentifier source, GlobalIdentifier destination, JobInfo job) {
		return new ApplyServerSettingReqMsg(source, destination, job, xmlTs, keys, packages);
	}

	@Override
	protected void dynamicApply(List<XmlT> xmlTs, List<SettingKey> keys, List<String> packages) throws IRException {
		
		// Empty request: first come entries for servers only in the pending list, then one for
		// every server in the applied list, then the pending list itself. Example: applied {a,b}
		// and pending {b,c} give added {c}, then a and b, then the list. No name repeats, because
		// added excludes applied names.
		if ( isEmpty() ) {
			
			SettingKey listKey = SettingKey.createServerListKey();
			ServerListType changedList = (ServerListType)SettingManagerServer.getInstance().getSettingObject(listKey);
			ServerListType previousList = (ServerListType)SettingManagerClient.getInstance().getSetting(listKey);
			
			Set<String> addedServers = getAddedServers();
			
			for (String added : addedServers) {
				SettingKey sskey = SettingKey.createServerSettingKey(added);
				Object addedServerSetting = SettingManagerServer.getInstance().getSettingObject(sskey);
				xmlTs.add(new XmlT(addedServerSetting, "com.seldatix.ir.common.setting.serversetting"));
				keys.add(sskey);
				packages.add("com.seldatix.ir.common.setting.serversetting");
			}
			
			Set<String> previousServers = enumerate(previousList);
			
			for (String current : previousServers) {
				SettingKey sskey = SettingKey.createServerSettingKey(current);
				Object serverSetting = SettingManagerServer.getInstance().getSettingObject(sskey);
				xmlTs.add(new XmlT(serverSetting, "com.seldatix.ir.common.setting.serversetting"));
				keys.add(sskey);
				packages.add("com.seldatix.ir.common.setting.serversetting");
			}
			
			xmlTs.add(new XmlT(changedList, "com.seldatix.ir.common.setting.serverlist"));
			keys.add(listKey);
			packages.add("com.seldatix.ir.common.setting.serverlist");
			
		} else {
			boolean isRemoved = false;
			boolean isAdded = false;
			boolean isModified = false;
			SettingKey settingKey = SettingKey.createServerSettingKey(getServer());
			SettingKey listKey = SettingKey.createServerListKey();	
			ServerSettingType changed = (ServerSettingType)SettingManagerServer.getInstance().getSettingObject(settingKey);
			ServerSettingType previous = (ServerSettingType)SettingManagerClient.getInstance().getSetting(settingKey);
			ServerListType changedList = (ServerListType)SettingManagerServer.getInstance().getSettingObject(listKey);
			ServerListType previousList = (ServerListType)SettingManagerClient.getInstance().getSetting(listKey);
			
			// Edits go to a copy of the applied list. That copy, not changedList, is what gets
			// sent at the end.
			ServerListSettingManager serverList = ServerListSettingManager.readFromObject(SettingUtil.copyOf(previousList, "com.seldatix.ir.common.setting.serverlist"));
			
			//check exists in list
			boolean found = false;
			ServerType foundServer = null;
			for (GroupType group : changedList.getGroup()) {
				if ( group.getId() == getServerGroup() ) {
					for (ServerType server : group.getServer()) {
						if ( server.getId() == getServerId() ) {
							found = true;
							foundServer = server;
							break;
						}
					}
				}
			}
			
			// Cases: no pending and no applied setting is an error. No pending but an applied
			// setting is a removal, and the server must already be gone from the pending list. A
			// pending and an applied setting mean a modification, and the server must be in both
			// lists. A pending setting with no applied one is an addition, and the server must be
			// in the pending list but not in the applied copy.
			if ( changed == null ) {
				if ( previous == null ) {
					// The group number is printed as a character by the (char) cast, so group 65
					// shows as "A".
					throw new IRException(IRException.ERROR, new StringBuilder().append( "Requested server(").append((char)getServerGroup()).append(":").append(getServerId()).append(") does not exist.").toString());
				}
				
				isRemoved = true;
				
				if ( found == true ) {
					throw new IRException(IRException.ERROR, new StringBuilder().append( "Removed server(").append((char)getServerGroup()).append(":").append(getServerId()).append(") exists in the list.").toString());
				}
				
				serverList.removeServer(getServerGroup(), getServerId());
				
			} else {
				
				if ( found == false ) {
					throw new IRException(IRException.ERROR, new StringBuilder().append( "Added/Modified server(").append((char)getServerGroup()).append(":").append(getServerId()).append(") does not exist in the list.").toString());
				}
				
				if ( previous != null ) {
					isModified = true;
					Server server = serverList.getServer(getServerGroup(), getServerId());
					
					if ( server == null ) {
						throw new IRException(IRException.ERROR, new StringBuilder().append( "Modified server(").append((char)getServerGroup()).append(":").append(getServerId()).append(") does not exist in the list.").toString());
					}
					
				} else {
					isAdded = true;
					Server server = serverList.getServer(getServerGroup(), getServerId());
					
					if ( server != null ) {
						throw new IRException(IRException.ERROR, new StringBuilder().append( "Modified server(").append((char)getServerGroup()).append(":").append(getServerId()).append(") does not exist in the list.").toString());
					}
					
					try {
						// A failure from addServer is rethrown with the request context in the
						// message and the original as cause.
						serverList.addServer(getServerGroup(), getServerId(), getServer(), getIp(), getPort(), getPrefix());
					} catch (IRException e) {
						throw new IRException(IRException.ERROR, new StringBuilder().append( "Cannot add server : ").append(e.getMessage()).toString(), e);
					}
				}
			}
			
			// For a removal, changed is null, so this entry carries a null payload.
			xmlTs.add(new XmlT(changed, "com.seldatix.ir.common.setting.serversetting"));
			keys.add(settingKey);
			packages.add("com.seldatix.ir.common.setting.serversetting");
			
			xmlTs.add(new XmlT(serverList.getSettingObject(), "com.seldatix.ir.common.setting.serverlist"));
			keys.add(listKey);
			packages.add("com.seldatix.ir.common.setting.serverlist");
		}
	}

	@Override
	protected long getTimeLimitInMillis() {
		// 60 * 1000 = 60000 ms.
		return 60 * 1000;//60 seconds
	}

	@Override
	protected void onFailAction() {
		// do nothing
	}

	@Override
	protected void onFinallyAction() {
		// do nothing
	}

	@Override
	protected void onStartAction() {
		// do nothing
	}

	@Override
	protected void onSuccessAction() {
		// do nothing
	}
	
	@Override
	protected Set<GlobalIdentifier> getServers() throws IRException {
		// Empty request: the result is the gids of servers named in both the pending and applied
		// lists that NetworkManager also reports. Names with no gid are skipped. Example: pending
		// {b,c}, applied {a,b}, network {b,c} gives {b}.
		if ( isEmpty() ) { //all server
			SettingKey listKey = SettingKey.createServerListKey();
			ServerListType changedList = (ServerListType)SettingManagerServer.getInstance().getSettingObject(listKey);
			ServerListType previousList = (ServerListType)SettingManagerClient.getInstance().getSetting(listKey);
			
			Set<GlobalIdentifier> all = NetworkManager.getInstance().getServerList();
			Set<GlobalIdentifier> current = new HashSet<GlobalIdentifier>();
			
			for(  GroupType group : changedList.getGroup() ) {
				for(  ServerType server : group.getServer() ) {
					GlobalIdentifier gid = NetworkManager.getInstance().getServerGid(server.getName());
					if ( gid != null ) current.add(gid);
				}
			}
			
			Set<GlobalIdentifier> old = new HashSet<GlobalIdentifier>();
			
			for(  GroupType group : previousList.getGroup() ) {
				for(  ServerType server : group.getServer() ) {
					GlobalIdentifier gid = NetworkManager.getInstance().getServerGid(server.getName());
					if ( gid != null ) old.add(gid);
				}
			}
			
			current.retainAll(old);
			current.retainAll(all);
			
			return current;
		}
		
		// Single server: every known server is targeted, except that a removal (no pending setting
		// but an applied one) drops the removed server's gid.
		Set<GlobalIdentifier> servers = NetworkManager.getInstance().getServerList();
		
		SettingKey settingKey = SettingKey.createServerSettingKey(getServer());
		ServerSettingType changed = (ServerSettingType)SettingManagerServer.getInstance().getSettingObject(settingKey);
		ServerSettingType previous = (ServerSettingType)SettingManagerClient.getInstance().getSetting(settingKey);
		
		if ( changed == null && previous != null ) { //remove
			servers.remove(NetworkManager.getInstance().getServerGid(getServer()));
		}
		
		return servers;
	}
	
	/**
	 * Returns the names present in the pending list but absent from the applied list, collected
	 * across all groups.
	 */
	public Set<String> getAddedServers() throws IRException {
		SettingKey listKey = SettingKey.createServerListKey();
		ServerListType changedList = (ServerListType)SettingManagerServer.getInstance().getSettingObject(listKey);
		ServerListType previousList = (ServerListType)SettingManagerClient.getInstance().getSetting(listKey);
		
		Set<String> added = new HashSet<String>();
		
		for( GroupType group : changedList.getGroup() ) {
			for( ServerType server : group.getServer() ) {
				added.add(server.getName());
			}
		}
		
		for( GroupType group : previousList.getGroup() ) {
			for( ServerType server : group.getServer() ) {
				added.remove(server.getName());
			}
		}
		
		return added;
	}
	
	public Set<String> enumerate(ServerListType serverList) {
		// Collects server names from every group; a name in two groups appears once.
		Set<String> enumerated = new HashSet<String>();
		
		for( GroupType group : serverList.getGroup() ) {
			for( ServerType server : group.getServer() ) {
				enumerated.add(server.getName());
			}
		}
		
		return enumerated;
	}

}
