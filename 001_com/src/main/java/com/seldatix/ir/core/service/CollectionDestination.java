/*
 * Resolves where a collection lives from its setting by turning server names into group/server
 * identifiers, scanning the shared server list case-insensitively. getServerGid is the single
 * lookup that every other resolving method goes through, and it yields null when no server
 * matches, so callers get null identifiers rather than an exception. Mirror settings supply the
 * extra locations: the residence array lists the primary server followed by the mirrors, and the
 * search and repository checks look for the calling server among the mirrors.
 */
package com.seldatix.ir.core.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.util.Iterator;
import java.util.List;

public class CollectionDestination {

	static GlobalIdentifier getCollectionGid(CollectionSetting setting) {
		return getServerGid(setting.getServer());
	}
	
	/**
	 * Index 0 holds the primary server and the mirrors follow in their configured order, so two
	 * mirrors with mirroring on give a three-slot array. When mirroring is off, the mirrors are
	 * ignored and only one slot remains.
	 */
	static GlobalIdentifier[] getCollectionResidence(CollectionSetting setting) {
		GlobalIdentifier[] residence = null;
		int residenceSize = 1, residencePos = 1;
		
		MirrorSettingType mirrorSetting = setting.getMirrorSetting();

		if (mirrorSetting != null) {
			List<Mirror> mirrors = mirrorSetting.getMirror();
			
			if (mirrorSetting.isUseMirror()) residenceSize += mirrors.size();
			
			residence = new GlobalIdentifier[residenceSize];
			
			// Runs residenceSize - 1 times, which is the mirror count when mirroring is on and
			// zero otherwise, so residencePos ends equal to residenceSize.
			for (int i = 0; i < residenceSize - 1; i++) {
				residence[residencePos++] = getServerGid(mirrors.get(i).getName());
			}
		
		} else {
			residence = new GlobalIdentifier[1];
		}
		
		residence[0] = getServerGid(setting.getServer());
		
		assert(residencePos == residenceSize)
				: new StringBuilder(128).append("[residencePos = ").append(residencePos).append("]")
					.append("[residenceSize = ").append(residenceSize).append("]").toString();
		
		return residence;
	}

	/**
	 * A server that is listed as a mirror gets its own identifier back, so it searches locally;
	 * any other caller gets the primary server's identifier.
	 */
	static GlobalIdentifier getSearchCollectionGid(CollectionSetting setting, String myServerName) {
		String serverName = setting.getServer();
		MirrorSettingType mirrorSetting = setting.getMirrorSetting();

		if (mirrorSetting == null || mirrorSetting.getMirror() == null) {
			return getServerGid(serverName);
		}

		List<Mirror> mirrorList = mirrorSetting.getMirror();
		for (Mirror mirror : mirrorList) {
			if (mirror.getName().equalsIgnoreCase(myServerName)) {
				return getServerGid(myServerName);
			}
		}

		return getServerGid(serverName);
	}

	/**
	 * Walks every group and its servers in list order and returns the first match, ignoring case.
	 */
	private static GlobalIdentifier getServerGid(String serverName) {
		Group group = null;
		Server server = null;

		for (Iterator<Group> iterator = SettingManagerClient.getInstance().getServerList().getGroup().iterator(); iterator
				.hasNext();) {
			group = iterator.next();

			for (Iterator<Server> j = group.getServer().iterator(); j.hasNext();) {
				server = j.next();

				if (server.getName().equalsIgnoreCase(serverName)) {
					return new GlobalIdentifier(group.getId(), server.getId());
				}
			}
		}

		return null;
	}

	static boolean isNoRepositoryMirror(CollectionSetting setting, String myServerName) {
		return isNoRepository(myServerName, setting);
	}

	/**
	 * Returns true only for a listed mirror that is flagged as having no repository. It returns
	 * false when there are no mirrors or when the server is not among them.
	 */
	static Boolean isNoRepository(String myServerName, CollectionSetting setting) {
		MirrorSettingType mirrorSetting = setting.getMirrorSetting();

		if (mirrorSetting == null || mirrorSetting.getMirror() == null) {
			return Boolean.FALSE;
		}

		for (Mirror mirror : (List<Mirror>) mirrorSetting.getMirror()) {
			if (mirror.getName().equalsIgnoreCase(myServerName)) {
				return !mirror.isHasRepository();
			}
		}

		return Boolean.FALSE;
	}

	public static Mirror getMirror(CollectionSetting setting, String serverName) throws IRException {
		MirrorSettingType mirrorSetting = setting.getMirrorSetting();

		if (mirrorSetting == null || mirrorSetting.getMirror() == null) {
			return null;
		}

		List<Mirror> mirrorList = mirrorSetting.getMirror();
		for (Mirror mirror : mirrorList) {
			if (mirror.getName().equalsIgnoreCase(serverName)) {
				return mirror;
			}
		}

		return null;
	}
}
