/*
 * Keeps the server manager's registry of servers, each keyed by a group and id pair, on top of the
 * generic setting handler, whose root object is cast to ServerManagerSetting. Lookups go through
 * getServerList, which copies the stored list and, when filtering is asked for, keeps only the
 * entries NetworkUtil treats as local. removeServer and the delay setters work on the stored list
 * directly. Log settings are read from the same root, with a default period when no log section
 * exists.
 */
package com.seldatix.ir.mgr.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.common.setting.manager.SettingHandler;
import com.seldatix.ir.common.setting.servermanager.ObjectFactory;
import com.seldatix.ir.common.setting.servermanager.RuntimeType;
import com.seldatix.ir.common.setting.servermanager.ServerManagerSetting;
import com.seldatix.ir.common.setting.servermanager.ServerType;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.mgr.setting.policy.NetworkUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

public class SettingContainer extends SettingHandler {

	/**
	 * Builds the runtime block attached to each new server entry using the shared objectFactory,
	 * and turns JAXBException into ServerManagerException.
	 */
	static class RuntimeTypeFactory {
		public static RuntimeType create() throws ServerManagerException {
			RuntimeType server = null;
			try {
				server = objectFactory.createRuntimeType();
			} catch (JAXBException e) {
				throw new ServerManagerException("JAXBException is occured.", e);
			}
			return server;
		}
	}
	
	static class ServerTypeFactory {
		public static ServerType create(int serverGroup, int serverID, String serverIP, int serverPort, String serverPrefix, String serverName) throws ServerManagerException {
			ServerType server = null;
			try {
				// Unlike RuntimeTypeFactory, this makes a fresh ObjectFactory on each call.
				ObjectFactory objectFactory = new ObjectFactory();
				server = objectFactory.createServerType();
				server.setGroup(serverGroup);
				server.setId(serverID);
				server.setIp(serverIP);
				server.setPort(serverPort);
				server.setPrefix(serverPrefix);
				server.setName(serverName);
			} catch (JAXBException e) {
				throw new ServerManagerException("JAXBException is occured.", e);
			}
			return server;
		}
	}
	
	static final ObjectFactory objectFactory = new ObjectFactory();
	
	static final int DEFAULT_LOGGER_PERIOD = 7;

	public SettingContainer() {
		super();
	}
	
	/**
	 * The setting is saved right after the parent constructor runs, so an IRException from either
	 * step reaches the caller.
	 */
	public SettingContainer(String prefix, String fileName) throws IRException {
		super(prefix, fileName);
		save();
	}
	

	public ServerType addServer(int serverGroup, int serverID, String serverIP, int serverPort, String serverPrefix, String serverName) throws ServerManagerException {
		// The duplicate check covers every stored server, not only local ones, so a group and id
		// pair stays unique across the whole setting even when its IP is another host's.
		if(has(serverGroup, serverID, false)){
			throw new ServerManagerException("Server[Group : " + serverGroup + ", ID : " + serverID + "] already exists.");
		}
		
		ServerType serverType = ServerTypeFactory.create(serverGroup, serverID, serverIP, serverPort, serverPrefix, serverName);
		serverType.setRuntime(RuntimeTypeFactory.create());
		// Nothing here saves the setting; the new entry is only in memory until save is called.
		this.getRootSetting().getServer().add(serverType);
		
		return serverType;
	}
	
	public ServerType getAdminServerType() throws ServerManagerException{
		ServerKey adminServerKey = ServerKeyFactory.createAdminServerKey();
		return getServerType(adminServerKey.getGroup(), adminServerKey.getId(), false);
	}
	/**
	 * Returns a new, empty container, not this one or a copy of it.
	 */
	public Transmitable getInstance() {
		return new SettingContainer();
	}

	public int getNetworkPort() {
		return getRootSetting().getNetwork().getPort();
	}
	
	public int getLoggerPeriod() {
		// A missing log section falls back to DEFAULT_LOGGER_PERIOD, which is 7.
		if(getRootSetting().getLogSetting() == null){
			return DEFAULT_LOGGER_PERIOD;
		}
		
		return getRootSetting().getLogSetting().getLogPeriod();
	}

	public String getLoggerDir() {
		return getRootSetting().getLogSetting().getLogDirectory();
	}
	
	/**
	 * Names the package that holds ObjectFactory and the setting types imported above.
	 */
	public String getPackageName() {
		return "com.seldatix.ir.common.setting.servermanager";
	}

	private ServerManagerSetting getRootSetting() { 
		return (ServerManagerSetting) this.settingObj;
	}
	
	/**
	 * Searches the unfiltered stored list and returns the first match's runtime, or null when no
	 * server has this group and id.
	 */
	private RuntimeType getRuntime(int group, int id){
		List<ServerType> serverlist = getRootSetting().getServer();
		for(ServerType st : serverlist){
			if(st.getGroup() == group && st.getId() == id){
				return st.getRuntime();
			}
		}
		return null;
	}

	public List<ServerType> getServerList(boolean ipFilter) throws ServerManagerException {
		// A new list is returned each time, so callers may remove entries from it, as the group
		// filter does, without changing the stored setting.
		List<ServerType> serverTypes = new ArrayList<ServerType>();
		if(ipFilter){
			serverTypes.addAll(NetworkUtil.getLocalhost(getRootSetting().getServer()));
		}else{
			serverTypes.addAll(getRootSetting().getServer());
		}

		return serverTypes;
	}
	
	private List<ServerType> getServerList(int group, boolean ipFilter) throws ServerManagerException {
		List<ServerType> serverList = getServerList(ipFilter);

		Iterator<ServerType> iterator = serverList.iterator();
		while(iterator.hasNext()){
			ServerType server = iterator.next();
			if(server.getGroup() != group){
				// group 이 다르면 제거한다.
				iterator.remove();
			}
		}

		return serverList;
	}
	
	public ServerType getServerType(int serverGroup, int serverID, boolean useFilter) throws ServerManagerException {
		for(ServerType server : getServerList(useFilter)){
			if(server.getGroup() == serverGroup && server.getId() == serverID){
				return server;
			}
		}
		
		return null;
	}
	
	public boolean has(int group, int id) throws ServerManagerException{
		return has(group, id, true);
	}

	/**
	 * With local true only servers kept by NetworkUtil count; the two-argument form passes true,
	 * while addServer passes false.
	 */
	public boolean has(int group, int id, boolean local) throws ServerManagerException{
		if(getServerType(group, id, local) != null){
			return true;
		}
		return false;
	}
	
	public boolean hasAdminServer() throws ServerManagerException{
		// The char widens to its int code, so this asks whether any local server has a group equal
		// to the code of 'A'.
		return hasServerGroup('A');
	}
	
	private boolean hasServerGroup(char group) throws ServerManagerException{
		List<ServerType> serverList = getServerList(group, true);
		if(serverList.isEmpty()){
			return false;
		} 
		return true;
	}
	
	public boolean hasServiceServer() throws ServerManagerException{
		return hasServerGroup('S');
	}
	
	public boolean modifyStartDelay(int group, int id, int startDelay) {
		RuntimeType runtime = getRuntime(group, id);
		// Returns false and changes nothing when no stored server matches; a change stays in
		// memory until save.
		if(runtime == null){
			return false;
		}
		
		runtime.setStartDelay(startDelay);
		return true;
	}
	
	public boolean modifyStopDelay(int group, int id, int stopDelay) {
		RuntimeType runtime = getRuntime(group, id);
		if(runtime == null){
			return false;
		}
		
		runtime.setStopDelay(stopDelay);
		return true;
	}
	
	/**
	 * Removes only the first stored entry with this group and id, from the live list rather than a
	 * copy, and reports whether one was found.
	 */
	public boolean removeServer(int group, int id){
		List<ServerType> servers = getRootSetting().getServer();
		Iterator<ServerType> serverIter = servers.iterator();
		while(serverIter.hasNext()){
			ServerType server = serverIter.next();
			if(server.getGroup() == group && server.getId() == id){
				serverIter.remove();
				return true;
			}
		}
		return false;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			int i = 0;
			// Lists only local servers, numbered from 1; if the listing throws, the text built so
			// far, possibly empty, is returned.
			for (ServerType serverType : getServerList(true)) {
				sb.append("[" + (i+1) + "]Group\t: " + serverType.getGroup() +"\n");
				sb.append("ID\t: " + serverType.getId() +"\n");
				sb.append("IP\t: " + serverType.getIp() +"\n");
				sb.append("Port\t: " + serverType.getPort() +"\n");
				sb.append("Home\t: " + serverType.getPrefix() +"\n");
				sb.append("Name\t: " + serverType.getName() +"\n");
				
				i++;
			}
		} catch (ServerManagerException e) {
		}
		
		return sb.toString();
	}

	public String getRotateType() {
		return getRootSetting().getLogSetting().getRotateType();
	}
	
	public String getFileName() {
		return fileName;
	}

	public String getMaxFileSize() {
		return getRootSetting().getLogSetting().getMaxFileSize();
	}
}
