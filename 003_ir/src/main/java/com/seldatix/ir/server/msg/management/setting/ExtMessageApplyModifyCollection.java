/*
 * Applies a modified collection's settings. getCollection reads the collection id from the request
 * body. dynamicApply fills three parallel lists with the setting objects, keys and package names
 * to apply, and createSettingApplyMessege wraps them in an ApplyCollectionSettingReqMsg. Of the
 * start, success, fail and finally hooks, only onSuccessAction has a body: it records the end of
 * the modification in the collection monitor and logs an 'M' notice. getContext marks only this
 * collection as dependent.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collectionlist.CollectionListType;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherListType;
import com.seldatix.ir.common.setting.dbwatcherlist.ElementType;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.setting.SettingUtil;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.log.noticelog.CollectionNoticeLogger;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.msg.type.XmlT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExtMessageApplyModifyCollection extends AbstractExtMessageApply {

	/**
	 * The request body is expected to be a StringT holding the collection id.
	 */
	public String getCollection() {
		return ((StringT) m_ExtRequest).value;
	}
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageApplyModifyCollection();
	}
	
	@Override
	public String toString() {
		return super.toString() + "(" + getCollection() + ")";
	}

	@Override
	protected AbstractApplySettingReqMsg createSettingApplyMessege(XmlT[] settingObjects, SettingKey[] settingKeys, String[] pkgNameArrays, GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo job) {
		
		// Each index of the three arrays describes one setting, in the order dynamicApply added
		// them.
		return new ApplyCollectionSettingReqMsg(source, destination, job, settingObjects, settingKeys, pkgNameArrays, getCollection());
	}

	@Override
	protected long getTimeLimitInMillis() {
		// Five minutes: 1000 ms times 60 times 5 is 300000 ms.
		return 1000 * 60 * 5;
	}

	@Override
	protected void onStartAction() {
	}

	@Override
	protected void onFinallyAction() {
	}

	@Override
	protected void onSuccessAction() {
		updateCollectionMonitor(getCollection());
		
		CollectionNoticeLogger noticeLogger = new CollectionNoticeLogger();
		noticeLogger.setCollectionName(getCollection());
		noticeLogger.setType('M');
		noticeLogger.logNotice();
	}

	@Override
	protected void onFailAction() {
	}

	public Context getContext() {
		// The context's only environment is this message. Both predicates test exact string
		// equality, so 'abc' and 'ABC' count as different collections.
		return new Context() {
			
			@Override
			public Object[] getEnvironments() {
				return new Object[] {ExtMessageApplyModifyCollection.this};
			}
			
			@Override
			public boolean isIndependentCollection(String collectionId) {
				if(getCollection().equals(collectionId)) return false;
				else return true;
			}
			
			@Override
			public boolean isDependentCollection(String collectionId) {
				return getCollection().equals(collectionId);
			}
		};
	}
	
	/**
	 * Without a monitor for the id, a new one is built with the current time; an existing one gets
	 * endModify. Either way it is saved through a pooled connection.
	 */
	private void updateCollectionMonitor(String collectionId) {
		CollectionMonitor monitor = TaskManager.getInstance().getMonitor(collectionId);
		if(monitor == null) {
			monitor = new CollectionMonitor(collectionId, 'C', 'C', System.currentTimeMillis());
		} else {
			monitor.endModify();
		}
		try {
			Connection conn = ConnectionPool.getInstance().acquire();
			try {
				TaskManager.getInstance().setAndGetMonitor(conn, monitor, this);
			} finally {
				// Releasing in finally returns the connection to the pool even when saving throws.
				ConnectionPool.getInstance().release(conn);
			}
		} catch (SQLException e) {
			// A SQL failure is only printed, so onSuccessAction still logs the notice.
			e.printStackTrace();
		}
	}

	private void dynamicApplyProfile(List<XmlT> settingObjectList, List<SettingKey> settingKeyList, List<String> pkgNameList) throws IRException {
		SettingManagerServer serverSettingManager = SettingManagerServer.getInstance();

		SettingKey profileKey = SettingKey.createProfileKey(getCollection());
		Object source = serverSettingManager.getSettingObject(profileKey);

		// The server's profile object is queued as read.
		settingObjectList.add(new XmlT(source, "com.seldatix.ir.common.setting.profile"));
		settingKeyList.add(profileKey);
		pkgNameList.add("com.seldatix.ir.common.setting.profile");
	}
	
	private void dynamicApplyDbWatcherList(List<XmlT> settingObjectList, List<SettingKey> settingKeyList, List<String> pkgNameList) throws IRException {
		SettingManagerServer server = SettingManagerServer.getInstance();
		SettingKey dbWatcherListSettingKey = SettingKey.createDBWatcherListKey(getCollection());
		Object source = server.getSettingObject(dbWatcherListSettingKey);
		// The list passes through SettingUtil.copyOf before it is queued, unlike the profile and
		// collection objects.
		DbWatcherListType from = SettingUtil.copyOf((DbWatcherListType) source, "com.seldatix.ir.common.setting.dbwatcherlist");
		
		settingObjectList.add(new XmlT(from, "com.seldatix.ir.common.setting.dbwatcherlist"));
		settingKeyList.add(dbWatcherListSettingKey);
		pkgNameList.add("com.seldatix.ir.common.setting.dbwatcherlist");
	}
	
	/**
	 * Compares the server's watcher list with the one the client holds to decide which watchers to
	 * queue.
	 */
	private void dynamicApplyDbWatcher(List<XmlT> settingObjectList, List<SettingKey> settingKeyList, List<String> pkgNameList) throws IRException {
		String collection = getCollection();
		
		SettingManagerServer server = SettingManagerServer.getInstance();
		SettingManagerClient client = SettingManagerClient.getInstance();
		
		SettingKey listKey = SettingKey.createDBWatcherListKey(collection);
		DbWatcherListType newList = (DbWatcherListType) server.getSettingObject(listKey);
		DbWatcherListType oldList = (DbWatcherListType) client.getSetting(listKey);
		
		Set<String> newbies = extractIds(newList);
		Set<String> oldies = extractIds(oldList);
		
		Set<String> modified = new HashSet<>();
		Set<String> removed = new HashSet<>();
		
		// Removed holds the ids found only in the old list. Modified holds every other id from
		// either list, which is every id in the new list. For old {a, b} and new {b, c}, removed
		// is {a} and modified is {b, c}.
		removed.addAll(oldies);
		removed.removeAll(newbies);
		
		modified.addAll(oldies);
		modified.addAll(newbies);
		modified.removeAll(removed);

		for(String modifiedId : modified) {
			SettingKey dbWatcherSettingKey = SettingKey.createDBWatcherKey(collection, modifiedId);
			// Modified and newly added watchers are queued with the server's current setting
			// object.
			Object source = server.getSettingObject(dbWatcherSettingKey);

			settingObjectList.add(new XmlT(source, "com.seldatix.ir.common.setting.dbwatcher"));
			settingKeyList.add(dbWatcherSettingKey);
			pkgNameList.add("com.seldatix.ir.common.setting.dbwatcher");
		}
		// removed watchers are applied with an empty setting object
		for(String removedId : removed) {
			SettingKey dbWatcherSettingKey = SettingKey.createDBWatcherKey(collection, removedId);
			server.getSettingObject(dbWatcherSettingKey);

			settingObjectList.add(new XmlT(null, "com.seldatix.ir.common.setting.dbwatcher"));
			settingKeyList.add(dbWatcherSettingKey);
			pkgNameList.add("com.seldatix.ir.common.setting.dbwatcher");
		}
	}
	
	private Set<String> extractIds(DbWatcherListType list) {
		// A missing list yields an empty set, so when the client has no list every new id is
		// treated as modified and none as removed.
		if(list == null) return new HashSet<String>();
		Set<String> ids = new HashSet<>();
		for(Object o : list.getElement()) {
			ids.add(((ElementType) o).getId());
		}
		return ids;
	}
	
	private void dynamicApplyCollectionList(List<XmlT> settingObjectList, List<SettingKey> settingKeyList, List<String> pkgNameList) throws IRException {
		SettingKey collectionListSettingKey = SettingKey.createCollectionListKey();
		Object source = SettingManagerServer.getInstance().getSettingObject(collectionListSettingKey);
		Object dest = SettingManagerClient.getInstance().getSetting(collectionListSettingKey);
		
		// Both lists pass through SettingUtil.copyOf, and the element search and append below work
		// on those results.
		CollectionListType from = SettingUtil.copyOf((CollectionListType) source, "com.seldatix.ir.common.setting.collectionlist");
		CollectionListType current = SettingUtil.copyOf((CollectionListType) dest, "com.seldatix.ir.common.setting.collectionlist");

		String collection = getCollection();
		// If the client list already names the collection, nothing is queued for the collection
		// list.
		for(Object o : current.getElement()) {
			if(((com.seldatix.ir.common.setting.collectionlist.ElementType) o).getId().equals(collection)) {
				return;
			}
		}
		// Otherwise the server's element for the id is appended to the client copy, and that copy
		// is queued whole. If the server list lacks the id too, the client copy is queued
		// unchanged.
		for(Object o : from.getElement()) {
			com.seldatix.ir.common.setting.collectionlist.ElementType elem = (com.seldatix.ir.common.setting.collectionlist.ElementType) o;
			if(elem.getId().equals(collection)) {
				current.getElement().add(elem);
				break;
			}
		}
		
		settingObjectList.add(new XmlT(current, "com.seldatix.ir.common.setting.collectionlist"));
		settingKeyList.add(collectionListSettingKey);
		pkgNameList.add("com.seldatix.ir.common.setting.collectionlist");
	}
	
	private void dynamicApplyCollection(List<XmlT> settingObjectList, List<SettingKey> settingKeyList, List<String> pkgNameList) throws IRException {
		SettingManagerServer serverSettingManager = SettingManagerServer.getInstance();

		SettingKey collectionSettingKey = SettingKey.createCollectionKey(getCollection());
		Object source = serverSettingManager.getSettingObject(collectionSettingKey);

		settingObjectList.add(new XmlT(source, "com.seldatix.ir.common.setting.collection"));
		settingKeyList.add(collectionSettingKey);
		pkgNameList.add("com.seldatix.ir.common.setting.collection");
	}
	
	@Override
	protected void dynamicApply(List<XmlT> settingObjectList, List<SettingKey> settingKeyList, List<String> pkgNameList) throws IRException {
		// This order fixes the order of entries in the three lists: collection, collection list,
		// watchers, watcher list, profile.
		dynamicApplyCollection(settingObjectList, settingKeyList, pkgNameList);
		// AS-IS -> TO-BE : dynamic applying
		dynamicApplyCollectionList(settingObjectList, settingKeyList, pkgNameList);
		dynamicApplyDbWatcher(settingObjectList, settingKeyList, pkgNameList);
		dynamicApplyDbWatcherList(settingObjectList, settingKeyList, pkgNameList);
		dynamicApplyProfile(settingObjectList, settingKeyList, pkgNameList);
	}
}
