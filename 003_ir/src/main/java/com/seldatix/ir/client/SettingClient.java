/*
 * Fetches setting objects for a server over the network and writes them into the local setting
 * store. requestAdminSetting and migrate both read the startup setting file at the given path: the
 * first takes the admin server address and the names in its setting list and sends one
 * CommandSetting request; the second takes the server name and writes every received SettingT
 * through the SettingManagerClient singleton. migrate then loads the server, server list and
 * failover settings from the store into that singleton. requestLastedSetting asks failover
 * candidates in turn, save writes without the final loading step, and validate compares two
 * received sets.
 */
package com.seldatix.ir.client;

import com.seldatix.ir.client.setting.command.CommandSetting;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.SettingT;
import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.seldatix.ir.common.setting.failoversetting.Server;
import com.seldatix.ir.common.setting.manager.FailoverSettingManager;
import com.seldatix.ir.common.setting.startupsetting.Setting;
import com.seldatix.ir.common.setting.startupsetting.StartupSetting;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingClient{
	
	/**
	 * Builds the request from the startup file: the admin address comes from its admin server
	 * entry, and the request body is the array of setting names in file order. A startup file with
	 * no setting list sends an empty array rather than failing.
	 */
	public static SettingT[] requestAdminSetting(String defaultSettingUri) throws IRException{

		SettingManager settingManager = new SettingManager(new File(defaultSettingUri), "com.seldatix.ir.common.setting.startupsetting");
		StartupSetting startUpSetting = (StartupSetting) settingManager.getSettingObject();
		startUpSetting.getServerName().getValue();
		
		String adminip = startUpSetting.getAdminServer().getIp();
		int adminport = startUpSetting.getAdminServer().getPort();
		System.out.println("Request setting to AdminServer [IP : "+adminip+"]  [port : "+adminport+"]");
		
		CommandSetting settingRequest = new CommandSetting(adminip,adminport);
		
		List<Setting> settingListd = null;
		if(startUpSetting.getSettingList() == null) {
			settingListd = new ArrayList<Setting>(); 
		} else {
			settingListd = startUpSetting.getSettingList().getSetting();
		}
		String[] settingList = new String[settingListd.size()];
		
		for(int i=0;i<settingListd.size();i++){
			settingList[i] = settingListd.get(i).getName();
		}
		
		return settingRequest.requestAdminSetting(settingList);
	}
	
	/**
	 * The request that AbstractServer makes at start: the admin named in the startup setting file
	 * is asked for every setting in its setting list.
	 */
	public static SettingT[] request(String defaultSettingUri) throws IRException {
		return requestAdminSetting(defaultSettingUri);
	}
	
	/**
	 * Asks candidates from FailoverSettingManager's ordered list one at a time, starting at index
	 * 1, so the first entry is never asked, and stops at the first non-null reply. It returns null
	 * when every asked candidate returns null or the list has fewer than two entries; e.g. with
	 * three candidates, index 1 is asked, and index 2 only if index 1 gave null.
	 */
	public static SettingT[] requestLastedSetting(FailoverSetting failoverSetting){
		
		List<Server> candidateList = FailoverSettingManager.getOrderCandidateList(failoverSetting.getServerFailoverSetting().getServer());
		
		SettingT[] lastedSettingT = null;
		
		for(int i = 1;i<candidateList.size();i++){
			Server candidate = candidateList.get(i);
			
			String cIP = candidate.getIp();
			int cPort = candidate.getPort();
			
			System.out.println("Request lasted setting to CandidateServer [IP : "+cIP+"] [port : "+cPort+"]");
			
			CommandSetting commandSetting = new CommandSetting(cIP,cPort);
			
			lastedSettingT = commandSetting.requestLastedSetting();
			if(lastedSettingT!=null){
				System.out.println("Received lasted setting size : "+lastedSettingT.length);
				break;
			}
		}
		
		return lastedSettingT;
	}
	
	/**
	 * Each SettingT is turned into a SettingKey, its parent directory is created if absent, and it
	 * is added with its package name; the first failure throws and leaves earlier settings already
	 * added. The final container updates read keys built from the server name in the startup file
	 * back from the store, so they reflect what was just written when resultData contains those
	 * keys.
	 */
	public static void migrate(String defaultSettingUri, SettingT[] resultData) throws IRException{
		SettingManager settingManager = new SettingManager(new File(defaultSettingUri),"com.seldatix.ir.common.setting.startupsetting");
		StartupSetting startUpSetting = (StartupSetting) settingManager.getSettingObject();
		
		String server = startUpSetting.getServerName().getValue();
		
		SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();
		
		String settingKeyString;
		String settingPackage;
		Object settingObject;
		for(int i=0;i<resultData.length;i++){
			SettingT setting = resultData[i];
			
			settingKeyString= setting.getSettingKey();
			settingPackage = setting.getPackageName();
			settingObject = setting.getSetting();
			
			SettingKey settingKey = new SettingKey(settingKeyString);
			
			File prefix = settingKey.getParentFile();
			// mkdirs' outcome is checked again with exists(), so a directory that still cannot be
			// made stops the loop with an IRException naming the path.
			if (!prefix.exists()) {
				FileUtil.mkdirs(prefix.getAbsolutePath());
				if (!prefix.exists()) {
					throw new IRException(IRException.ERROR, "Cannot find " + prefix.getAbsolutePath() + ".");
				}
			}
			
			try {
				settingManagerClient.addSetting(settingKey, settingPackage, settingObject);
			} catch (IRException e) {
				throw new IRException(IRException.ERROR, "Add setting Failed. [settingName :" + settingKey + 
						"packageName :" + settingPackage+"]", e);
			}
		}
		
		//container에게 settingObject 셋팅 & serverlist 설정
		settingManagerClient.setServerSetting(settingManagerClient.getSetting(SettingKey.createServerSettingKey(server)));
		settingManagerClient.setServerList(settingManagerClient.getSetting(SettingKey.createServerListKey()));
		
		settingManagerClient.setFailoverSetting(settingManagerClient.getSetting(SettingKey.createFailoverSettingKey()));
	}
	
	/**
	 * Runs the same per-setting loop as migrate but through saveSetting, and the container's
	 * server, server list and failover settings are not reloaded afterwards.
	 */
	public static void save(SettingT[] resultData) throws IRException{
		SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();
		
		String settingKeyString;
		String settingPackage;
		Object settingObject;
		
		for(int i=0;i<resultData.length;i++){
			SettingT setting = resultData[i];
			
			settingKeyString= setting.getSettingKey();
			settingPackage = setting.getPackageName();
			settingObject = setting.getSetting();
			
			SettingKey settingKey = new SettingKey(settingKeyString);
			
			File prefix = settingKey.getParentFile();
			
			if (!prefix.exists()) {
				FileUtil.mkdirs(prefix.getAbsolutePath());
				if (!prefix.exists()) {
					throw new IRException(IRException.ERROR, "Cannot find " + prefix.getAbsolutePath() + ".");
				}
			}
			
			try {
				settingManagerClient.saveSetting(settingKey, settingPackage, settingObject);
			} catch (IRException e) {
				throw new IRException(IRException.ERROR, "Save setting Failed. [settingName :" + settingKey + 
						"packageName :" + settingPackage+"]", e);
			}
		}
	}
	
	/**
	 * Returns true only when both arrays are non-null, of equal length, and equal pairwise after
	 * sorting, where two settings count as equal if their serialized bytes match; two empty arrays
	 * are equal. Sorting works on copies, so the callers' arrays keep their order, and it needs
	 * the SettingT elements to be mutually comparable. A serialization IOException is rethrown
	 * unchecked.
	 */
	public static boolean validate(SettingT[] initial, SettingT[] later){
		if(initial == null || later == null)
			return false;
		
		int length = initial.length;
		if(length != later.length)
			return false;
		
		SettingT[] sortedInitial = new SettingT[length];
		SettingT[] sortedLater = new SettingT[later.length];
		System.arraycopy(initial, 0, sortedInitial, 0, length);
		System.arraycopy(later, 0, sortedLater, 0, later.length);
		
		Arrays.sort(sortedInitial);
		Arrays.sort(sortedLater);
		
		for(int i=0;i<length;i++){
			ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			
			try {
				sortedInitial[i].serialize(baos1);
				sortedLater[i].serialize(baos2);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}			
			
			boolean equals = Arrays.equals(baos1.toByteArray(), baos2.toByteArray());
			if(!equals)
				return false;
		}
		
		return true;
	}

}
