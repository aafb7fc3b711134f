/*
 * Request to apply server settings that also pushes a changed server setting into the running
 * services. On its first postApply call it refreshes the server list and this server's own setting
 * through the setting client. For a setting in the server setting package it then reloads the
 * servers. When the setting names this server, it updates threads, dispatcher, network, work
 * cache, business buffer and search cache. The once field is per-instance state, so the refresh
 * runs a single time per message.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.structure.MemoryCacheManager;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.Map;

public class ApplyServerSettingReqMsg extends AbstractApplySettingReqMsg {
	
	

	public ApplyServerSettingReqMsg(GlobalIdentifier from, GlobalIdentifier to, JobInfo jobInfo, XmlT[] xmls, SettingKey[] keys, String[] packages) {
		super(from, to, jobInfo, xmls, keys, packages);
		
		// Sets a custom message built with Message(0); the no-argument constructor does not, so
		// instances from getInstance start without one.
		Message messege = new Message(0) ;
		setCustomMessege(messege);
	}
	
	public ApplyServerSettingReqMsg() {
	}

	@Override
	protected void postApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {
		// reload the server list and this server's setting only on the first apply
		if(!once){
		// Reads the server list first, then this server's own setting by its network name, and
		// stores both back through the client's setters.
		SettingManagerClient.getInstance().setServerList(SettingManagerClient.getInstance().getSetting(SettingKey.createServerListKey()));
		SettingKey sk = SettingKey.createServerSettingKey(NetworkManager.getInstance().getMyServerName());
		SettingManagerClient.getInstance().setServerSetting((Object) SettingManagerClient.getInstance().getSetting(sk));
		once = true;
		}
		if ("com.seldatix.ir.common.setting.serversetting".equals(newPackageName)) {
				ServerSettingType setting = (ServerSettingType)xml.getSettingObject();
				
				// The server reload runs even when the setting object is null; the returned change
				// map goes to the task manager only on an admin server.
				Map<GlobalIdentifier, Boolean> changes =  NetworkManager.getInstance().reloadServers();
				if (IrProperties.isAdmin()) {
					TaskManager.getInstance().reloadServers(changes);
				}
		
				if (setting != null) {
					GlobalIdentifier gid = new GlobalIdentifier(setting.getNetworkSetting().getMyServerGroup(), setting.getNetworkSetting().getMyServerId());
					// Only the server whose group and id match the setting applies the runtime
					// values below; other servers stop after the reload.
					if (NetworkManager.getInstance().getMyGid().equals(gid)) {
						
						NxThread.setJoinWaitTime(setting.getThreadSetting().getJoinWaitTime());
						Dispatcher.getInstance().changeSetting(setting.getThreadPoolSetting());
						NetworkManager.getInstance().setNetworkSetting(setting.getNetworkSetting());
						
						try {
							long cacheSize = UnitUtil.toLong(setting.getBusinessSetting().getWorkCacheSize());
						
							// A negative size becomes an exception so it takes the same path as a
							// parse failure. Any RuntimeException here raises an alert with level
							// 2 and skips setCacheSize, and the later steps still run; for
							// example, a size that converts to -5 sends the alert and leaves the
							// buffer and search cache updates to proceed.
							if (cacheSize < 0) {
								throw new IllegalArgumentException("Cache size is negative: " + cacheSize);
							}
							MemoryCacheManager.getInstance().setCacheSize(cacheSize);
						} catch (RuntimeException e) {
							Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException((byte) 2, "Cannot apply workcache setting", e)));
						}				
						
						CoreService.getInstance().setBusinessBufferSize(UnitUtil.toLong(setting.getBusinessSetting().getBusinessBufferSize()));
						SearchCacheManager.getInstance().initializeServerSettingUsed(UnitUtil.toLong(setting.getBusinessSetting().getSearchCacheSize()), setting.getBusinessSetting().getSearchCacheResultSizeLimit());
						
					}
				}
			
		}
	}

	@Override
	protected void preApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {}

	@Override
	protected void onApplyFail(SettingKey settingKey, XmlT xml, String newPackageName) {}

	@Override
	public Transmitable getInstance() {
		return new ApplyServerSettingReqMsg();

	}
	
	
	/**
	 * Not static, so each message instance refreshes once; it starts false whichever constructor
	 * is used.
	 */
	boolean once = false;

	
	
	
}
