/*
 * Builds an alert message from an IRException, addressed from this server to the admin server, and
 * turns a received alert into a report for the alert channels. create flattens the exception into
 * an eight-slot body that the getters read back by fixed index. It counts each call in a shared
 * counter that getAndResetErrors drains. It also prints the alert locally when this server is not
 * the admin. On the receiving side, extractNxRunnable looks up the sender's IP and name in the
 * server list and hands everything to AlertReporterFactory.
 */
package com.seldatix.ir.framework.common.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.exception.NxWarningType;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.observer.alertchannel.AlertReporterFactory;
import com.seldatix.ir.framework.observer.alertchannel.PrintReporter;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.List;

public class AlertingReqMsg extends NxMessage {

	/**
	 * Counts alerts created since the last getAndResetErrors. Both increment and reset hold
	 * errorsLock, so a reset cannot lose an increment made between its read and its write.
	 */
	static Object errorsLock = new Object();

	volatile static int errors = 0;

	public AlertingReqMsg() {
	}

	private AlertingReqMsg(GlobalIdentifier source, GlobalIdentifier destination) {
		super(source, destination);
	}

	/**
	 * Treats the exception as a warning if it reports itself as one, or if it or any throwable in
	 * its cause chain implements NxWarningType. The scan ends at the first null cause.
	 */
	private static boolean isWarningType(IRException t) {
		if (t.isWarning()) {
			return true;
		}

		Throwable scan = t;
		while (scan != null) {
			if (scan instanceof NxWarningType) {
				return true;
			}
			scan = scan.getCause();
		}
		return false;
	}

	public static NxMessage create(IRException t) {
		synchronized (errorsLock) {
			errors++;
		}
		boolean isWarningType = isWarningType(t);
		NetworkManager networkManager = NetworkManager.getInstance();
		GlobalIdentifier myGid = networkManager.getMyGid();
		GlobalIdentifier adminGid = networkManager.getAdminGid();

		/* to addressing exception received damaged gid part */
		assert (myGid != null) : " myGid : " + myGid;
		assert (adminGid != null) : " adminGid : " + adminGid;

		AlertingReqMsg alert = new AlertingReqMsg(myGid, adminGid);
		// A missing profile key leaves both IDs null here; fillBody4Exception stores them as empty
		// strings.
		String collectionID = t.getProfileKey() == null ? null : t.getProfileKey().collectionID;
		String profileID = t.getProfileKey() == null ? null : t.getProfileKey().profileID;

		alert.fillBody4Exception(t.getLocalMessage(), t.getBusinessTraceText(), t.getRawTraceText(), t.getRootCause().getMessage(), isWarningType,
				t.getLevel(), collectionID, profileID);

		/* when this server is not the admin server, also print the alert locally */
		if (!myGid.equals(adminGid)) {
			String serverName = networkManager.getMyServerName();
			String ip = networkManager.getMyServerName(); // TODO ip ?

			AlertChannelT alertChannel = new AlertChannelT(myGid.getServerGroup(), myGid.getServerID(), ip, serverName, System.currentTimeMillis(),
					t.getBusinessTraceText(), t.getRawTraceText(), t.getLocalMessage(), t.getRootCause().getMessage(), isWarningType, t.getLevel(),
					collectionID, profileID);

			PrintReporter.getInstance().report(alertChannel);
		}

		return alert;
	}

	@Deprecated
	public static NxMessage create(String body) {
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		GlobalIdentifier adminGid = NetworkManager.getInstance().getAdminGid();

		/* to addressing exception received damaged gid part */
		assert (myGid != null) : " myGid : " + myGid;
		assert (adminGid != null) : " adminGid : " + adminGid;

		AlertingReqMsg alert = new AlertingReqMsg(myGid, adminGid);

		alert.body = new Message(1);

		return alert;
	}

	/**
	 * The slot order is the layout every getter below depends on: 0 message, 1 business trace, 2
	 * raw trace, 3 root message, 4 warning flag, 5 level, 6 collection, 7 profile. Changing one
	 * side means changing the other.
	 */
	public void fillBody4Exception(String message, String business, String raw, String rootMessage, boolean isWarningType, byte level,
			String collectionID, String profileID) {
		body = new Message(8);

		body.setString(0, message);
		body.setString(1, business);
		body.setString(2, raw);
		body.setString(3, rootMessage);
		body.setBoolean(4, isWarningType);
		body.setByte(5, level);
		body.setString(6, collectionID == null ? "" : collectionID);
		body.setString(7, profileID == null ? "" : profileID);
	}

	/**
	 * Slot 1 holds the business trace text given to fillBody4Exception.
	 */
	public String getServicestack() {
		return body.getString(1);
	}

	public String getErrorMessage() {
		return body.getString(0);
	}

	public String getStacktrace() {
		return body.getString(2);
	}

	public String getRootMessage() {
		return body.getString(3);
	}

	public boolean isWarningType() {
		return body.getBoolean(4);
	}

	public byte getLevel() {
		return body.getByte(5);
	}

	public String getCollectionID() {
		return body.getString(6);
	}

	public String getProfileID() {
		return body.getString(7);
	}

	@Override
	public Transmitable getInstance() {
		return new AlertingReqMsg();
	}

	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable() {

			public void runReal() throws IRException, InterruptedException {
				try {
					// The report time is when this side processes the alert, not when the
					// exception was raised.
					long reportedTime = System.currentTimeMillis();
					GlobalIdentifier alertSource = source;

					ServerList serverList = SettingManagerClient.getInstance().getServerList();

					List<Group> groups = serverList.getGroup();
					List<Server> alertServers = null;

					Server alertServer = null;

					// An unknown group leaves alertServers null, which the second loop's condition
					// allows for. An unknown server then leaves IP and name empty in the report.
					for (int i = 0; i < groups.size(); i++) {
						if (alertSource.getServerGroup() == groups.get(i).getId()) {
							alertServers = groups.get(i).getServer();
							break;
						}
					}

					for (int i = 0; alertServers != null && i < alertServers.size(); i++) {
						if (source.getServerID() == alertServers.get(i).getId()) {
							alertServer = alertServers.get(i);
							break;
						}
					}

					AlertChannelT alertChannel = new AlertChannelT(alertSource.getServerGroup(), alertSource.getServerID(),
							alertServer == null ? "" : alertServer.getIp(), alertServer == null ? "" : alertServer.getName(), reportedTime,
							getServicestack(), getStacktrace(), getErrorMessage(), getRootMessage(),
							isWarningType(), getLevel(), getCollectionID(), getProfileID());

					AlertReporterFactory.getInstance().report(alertChannel);
				} catch (IRException e) {
					e.printStackTrace();
				} catch (RuntimeException e) { // 맨뒤에 catch에 걸림
					e.printStackTrace();
				}
			}

			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	/**
	 * Returns the count of alerts created since the last call and resets it to zero in one locked
	 * step.
	 */
	public static final int getAndResetErrors() {
		synchronized (errorsLock) {
			int v = errors;
			errors = 0;
			return v;
		}
	}

}
