/*
 * Carries server settings to a node and, once a setting has been applied, pushes its server part
 * into the running services. The constructor hands the setting arrays to the parent and attaches a
 * custom message. Of the hooks preApply, onApplyFail and postApply, only postApply has a body. The
 * first postApply call on an instance refreshes the client's server list and this node's server
 * setting. After that, each server-setting package reloads the server table, and when the setting
 * names this node it updates threads, the dispatcher pool, the network, caches, the buffer size
 * and the snapshot limit.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.snapshot.SnapshotManager;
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

public class ApplyServerSettingReqMsg  extends AbstractApplySettingReqMsg {
	
	public ApplyServerSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, XmlT[] settingObjects, SettingKey[] settingKeys, String[] packageNames) {
		super(source, destination, jobInfo, settingObjects, settingKeys, packageNames);
		
		Message customMessage = new Message(0);
		setCustomMessege(customMessage);
	}

	public ApplyServerSettingReqMsg() {
	}

	@Override
	public Transmitable getInstance() {
		return new ApplyServerSettingReqMsg();
	}

	@Override
	protected void onApplyFail(SettingKey settingKey, XmlT setting, String packageName) {
	}

	/**
	 * Per-instance flag, so the server list and this node's server setting are reloaded into the
	 * client only on the first postApply call; it is never reset.
	 */
	boolean once = false;
	@Override
	protected void postApply(SettingKey settingKey, XmlT setting, String packageName) throws IRException, InterruptedException {
		if(!once) {
			// Reads the server list and this node's server setting through the client and stores
			// them back with its setters, keyed by the name NetworkManager reports for this node.
			SettingManagerClient.getInstance().setServerList(SettingManagerClient.getInstance().getSetting(SettingKey.createServerListKey()));
			SettingManagerClient.getInstance().setServerSetting(SettingManagerClient.getInstance().getSetting(SettingKey.createServerSettingKey(NetworkManager.getInstance().getMyServerName())));
			once = true;
		}

		
		// Only settings from the server-setting package trigger the runtime updates below; any
		// other package ends after the one-time refresh.
		if("com.seldatix.ir.common.setting.serversetting".equals(packageName)) {
			ServerSettingType serverSetting = (ServerSettingType) setting.getSettingObject();
			
			// refresh server list
			Map<GlobalIdentifier, Boolean> serverChanges = NetworkManager.getInstance().reloadServers();
			
			// Only an admin node forwards the map of changed servers from the reload to
			// TaskManager.
			if(IrProperties.isAdmin()) {
				TaskManager.getInstance().reloadServers(serverChanges);
			}

			// A null setting object still reloads the servers but skips all per-node updates.
			if(serverSetting != null) {
				GlobalIdentifier newServerId = new GlobalIdentifier(serverSetting.getNetworkSetting().getMyServerGroup(), serverSetting.getNetworkSetting().getMyServerId());
				// The check uses the current id, read before the new network setting is stored
				// below, so a setting for another group or id changes nothing on this node.
				if(NetworkManager.getInstance().getMyGid().equals(newServerId)) {

					// apply thread setting
					NxThread.setJoinWaitTime(serverSetting.getThreadSetting().getJoinWaitTime());

					// apply threadPool setting
					Dispatcher.getInstance().changeSetting(serverSetting.getThreadPoolSetting());

					// apply network setting
					NetworkManager.getInstance().setNetworkSetting(serverSetting.getNetworkSetting());

					// apply businessSetting
					try {
						// A negative size is turned into an exception so it shares the catch below
						// with conversion failures; for example, -1 raises an alert and the work
						// cache size stays as it was.
						long workCacheSize = UnitUtil.toLong(serverSetting.getBusinessSetting().getWorkCacheSize());
						if(workCacheSize < 0) throw new IllegalArgumentException("Cache size is negative: " + workCacheSize);
						MemoryCacheManager.getInstance().setCacheSize(workCacheSize);
					} catch (RuntimeException e) {
						// The failure is reported as an alert and not rethrown, so the buffer,
						// search-cache and snapshot steps still run.
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Cannot apply workcache setting", e)));
					}
					
					// Unlike the work cache step, a failure in the buffer size or search cache
					// conversions is not caught here; it leaves postApply early and skips the
					// snapshot step.
					CoreService.getInstance().setBusinessBufferSize(UnitUtil.toLong(serverSetting.getBusinessSetting().getBusinessBufferSize()));
					
					SearchCacheManager.getInstance().initializeServerSettingUsed(
							UnitUtil.toLong(serverSetting.getBusinessSetting().getSearchCacheSize()), serverSetting.getBusinessSetting().getSearchCacheResultSizeLimit(),
							UnitUtil.toLong(serverSetting.getBusinessSetting().getSimulationCacheSize()), serverSetting.getBusinessSetting().getSimulationCacheResultSizeLimit());
					
					// snapshot setting
					try {
						int snapshotMaxSize = serverSetting.getSnapshotSetting().getMaxSize();
						// Any value below 1 is rejected, so 0 raises an alert and the snapshot
						// manager keeps its previous maximum.
						if(snapshotMaxSize < 1) throw new IllegalArgumentException("Snapshot max size is negative : " + snapshotMaxSize);
						SnapshotManager.getInstance().setMaxSize(snapshotMaxSize);
					} catch (RuntimeException e) {
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Cannot apply snapshot setting", e)));
					}
				}
			}
		}
	}

	@Override
	protected void preApply(SettingKey settingKey, XmlT setting, String packageName) throws IRException, InterruptedException {
	}
	
}
