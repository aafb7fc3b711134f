package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.common.msg.ext.body.setting.ReqAddServerT;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.ObjectFactory;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Manages the server list: groups keyed by the server type code (65 admin, 66 broker, 83
 * service), servers keyed by their id inside the group.
 */
public class ServerListSettingManager extends SettingHandler {
	private static ObjectFactory OF = new ObjectFactory();

	public ServerListSettingManager() {
		super();
	}

	private ServerListSettingManager(String prefix, String fileName, Object settingObj) {
		super(prefix, fileName, settingObj);
	}

	public static ServerListSettingManager readFromObject(Object settingObj) throws IRException {
		return new ServerListSettingManager(null, null, settingObj);
	}

	public ServerList getServerList() {
		return (ServerList) getSettingObject();
	}

	/**
	 * Returns null when no group has this id.
	 */
	public Group getGroup(int groupID) {
		List<Group> groups = getServerList().getGroup();
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getId() == groupID) return groups.get(i);
		}
		return null;
	}

	/**
	 * Returns null when the group or the server is absent.
	 */
	public Server getServer(int groupID, int serverID) {
		Group group = getGroup(groupID);
		if (group == null) return null;
		List<Server> servers = group.getServer();
		for (int i = 0; i < servers.size(); i++) {
			if (servers.get(i).getId() == serverID) return servers.get(i);
		}
		return null;
	}

	/**
	 * Adds the server to its group with the next free id: one more than the largest id in the
	 * group, 0 in an empty group.
	 */
	public int addServer(ReqAddServerT serverT) throws IRException {
		int serverID = 0;
		Group group = getGroup(serverT.getServerGroup());
		if (group != null) {
			List<Server> servers = group.getServer();
			for (int i = 0; i < servers.size(); i++) {
				if (servers.get(i).getId() >= serverID) serverID = servers.get(i).getId() + 1;
			}
		}
		addServer(serverT.getServerGroup(), serverID, serverT.getServerName(), serverT.getServerIP(), serverT.getServerPort(), serverT.getServerPrefix());
		return serverID;
	}

	/**
	 * Creates the group when the server is its first one. A server name already in the list is
	 * rejected, since the name is also the server's setting file name.
	 */
	public void addServer(int groupID, int serverID, String name, String ip, int port, String prefix) throws IRException {
		List<Group> groups = getServerList().getGroup();
		for (int i = 0; i < groups.size(); i++) {
			List<Server> servers = groups.get(i).getServer();
			for (int j = 0; j < servers.size(); j++) {
				if (servers.get(j).getName().equals(name)) {
					throw new IRException(IRException.ERROR, "Server(" + name + ") already exists.");
				}
			}
		}
		try {
			Group group = getGroup(groupID);
			if (group == null) {
				group = OF.createGroup();
				group.setId(groupID);
				group.setName(String.valueOf((char) groupID));
				groups.add(group);
			}
			Server server = OF.createServer();
			server.setId(serverID);
			server.setName(name);
			server.setIp(ip);
			server.setPort(port);
			server.setPrefix(prefix);
			group.getServer().add(server);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during add server : " + name, e);
		}
	}

	public void modifyServer(int groupID, int serverID, String ip, int port) throws IRException {
		Server server = getServer(groupID, serverID);
		if (server == null) {
			throw new IRException(IRException.ERROR, "Server[group:" + groupID + ", id:" + serverID + "] does not exist.");
		}
		server.setIp(ip);
		server.setPort(port);
	}

	public void removeServer(int groupID, int serverID) {
		Group group = getGroup(groupID);
		if (group == null) return;
		group.getServer().remove(getServer(groupID, serverID));
	}

	public boolean isEmptyGroup(int groupID) {
		Group group = getGroup(groupID);
		return group == null || group.getServer().isEmpty();
	}

	public void removeGroup(int groupID) {
		getServerList().getGroup().remove(getGroup(groupID));
	}

	/**
	 * The server's home directory, or null when the server is absent.
	 */
	public String getPrefix(ServerKey serverKey) {
		Server server = getServer(serverKey.getGroup(), serverKey.getId());
		return (server == null) ? null : server.getPrefix();
	}

	public Transmitable getInstance() {
		return new ServerListSettingManager();
	}

	public String getPackageName() {
		return "com.seldatix.ir.common.setting.serverlist";
	}
}
