/*
 * Fetches setting objects from the admin server named in a local startup setting file, stores them
 * locally, and compares two fetched sets. request and migrate each re-read the startup file
 * through SettingManager with the startup-setting JAXB package. request returns the array that
 * migrate stores, and validate can compare the results of two request calls. migrate also updates
 * the shared SettingManagerClient singleton, so its effects are visible to the rest of the
 * process.
 */
package com.seldatix.ir.client;

import com.seldatix.ir.client.setting.command.CommandSetting;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.SettingT;
import com.seldatix.ir.common.setting.startupsetting.Setting;
import com.seldatix.ir.common.setting.startupsetting.StartupSetting;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingClient {
	/**
	 * Asks the admin server for every setting named in the startup file's setting list and returns
	 * what it sends back; a host that cannot be resolved becomes IRException code 2.
	 */
	public static SettingT[] request(String defaultSettingUri) throws IRException {
		SettingManager settingManager = new SettingManager(new File (defaultSettingUri), "com.seldatix.ir.common.setting.startupsetting");
		StartupSetting startUpSetting = (StartupSetting) settingManager.getSettingObject();
		startUpSetting.getServerName().getValue();
		String adminip = startUpSetting.getAdminServer().getIp();
		int adminport = startUpSetting.getAdminServer().getPort();
		
		System.out.println("requestSetting to AdminServer [IP : " + adminip + "]  [port : " + adminport + "]");
		
		CommandSetting settingRequest;
		try {
			settingRequest = new CommandSetting(adminip, adminport);
		} catch (UnknownHostException e) {
			throw new IRException((byte) 2, "Cannot find host [IP : " + adminip + "]  [port : "	+ adminport + "]", e);
		}

		String[] settingList;
		// A missing setting list is treated as empty, so the request is sent with a zero-length
		// name array rather than failing.
		List<Setting> settingListd = null; 
		if(startUpSetting.getSettingList() == null) {
			settingListd = new ArrayList<Setting>();
		} else {
			settingListd = startUpSetting.getSettingList().getSetting();
		}

		settingList = new String[settingListd.size()];
		for(int i=0;i<settingListd.size();i++) {
			settingList[i] = settingListd.get(i).getName();
		}

		return settingRequest.requestSetting(settingList);
	}

	/**
	 * Stores each received setting under the key it carries, creating the key's parent directory
	 * first. An add failure is rethrown as IRException code 2 naming the key and package, and the
	 * remaining settings are not stored.
	 */
	public static void migrate(String defaultSettingUri, SettingT[] resultData) throws IRException {
		SettingManager settingManager = new SettingManager(new File (defaultSettingUri), "com.seldatix.ir.common.setting.startupsetting");
		StartupSetting startUpSetting = (StartupSetting) settingManager.getSettingObject();
		String server = startUpSetting.getServerName().getValue();

		SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();

		for (int i = 0; i < resultData.length; i++) {
			SettingT setting = resultData[i];

			String settingKeyString = setting.getSettingKey();
			String settingPackage = setting.getPackageName();
			Object settingObject = setting.getSetting();

			SettingKey settingKey = new SettingKey(settingKeyString);

			File prefix = settingKey.getParentFile();

			// mkdirs is followed by a second exists check because only looking again shows whether
			// the directory was made; a directory that is still missing aborts the migration.
			if (!prefix.exists()) {
				FileUtil.mkdirs(prefix.getAbsolutePath());
				if (!prefix.exists()) {
					throw new IRException((byte) 2, "Cannot find " + prefix.getAbsolutePath() + ".");
				}
			}
			try {
				settingManagerClient.addSetting(settingKey, settingPackage, settingObject);
			} catch (IRException e) {
				throw new IRException((byte) 2, "Add setting Failed. [settingName :" + settingKey + "packageName :" + settingPackage + "]", e);
			}
		}
		// These lookups run after the loop so they read the server setting and server list just
		// added from resultData, using the server name from the startup file.
		settingManagerClient.setServerSetting(settingManagerClient.getSetting(SettingKey.createServerSettingKey(server)));
		settingManagerClient.setServerList(settingManagerClient.getSetting(SettingKey.createServerListKey()));
	}
	
	/**
	 * Compares two sets without regard to order: both arrays are copied and sorted, so the
	 * callers' arrays keep their order, and then entries at matching positions are compared by
	 * their serialized bytes. For example, [A, B] against [B, A] sorts to the same order and
	 * passes if A and B serialize to the same bytes both times. Two empty arrays return true; a
	 * null array or a length mismatch returns false.
	 */
	public static boolean validate(SettingT[] initial, SettingT[] later) {
		if(initial == null || later == null) return false;
		
		int length = initial.length;
		if(length != later.length) return false;
		
		SettingT[] sortedInitial = new SettingT[length];
		SettingT[] sortedLater = new SettingT[later.length];
		System.arraycopy(initial, 0, sortedInitial, 0, length);
		System.arraycopy(later, 0, sortedLater, 0, later.length);
		
		// Arrays.sort needs the SettingT elements to be mutually comparable, otherwise it throws
		// ClassCastException.
		Arrays.sort(sortedInitial);
		Arrays.sort(sortedLater);

		for (int i = 0; i < length; i++) {
			ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			try {
				sortedInitial[i].serialize(baos1);
				sortedLater[i].serialize(baos2);
			} catch (IOException e) {
				// An IOException is surfaced as an unchecked exception rather than reported as a
				// mismatch.
				throw new RuntimeException(e);
			}

			boolean equals = Arrays.equals(baos1.toByteArray(), baos2.toByteArray());

			if (equals == false) {
				return false;
			}
		}
		
		return true;
	}
}
