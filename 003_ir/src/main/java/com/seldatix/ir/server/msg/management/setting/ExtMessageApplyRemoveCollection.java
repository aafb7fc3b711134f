/*
 * Builds the setting changes that remove one collection, whose ID is the request's string value,
 * and runs follow-up steps once they succeed. dynamicApply fills three lists side by side with
 * four kinds of entries: the DB watcher list, each DB watcher, the collection list and the
 * collection itself. Most entries pair a setting key with a null setting object. The
 * collection-list entry instead carries a copy of the list with this collection left out. On
 * success the collection's task monitor is removed and an 'R' notice is logged, while the Context
 * marks only this collection as dependent.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collectionlist.CollectionListType;
import com.seldatix.ir.common.setting.collectionlist.ElementType;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.setting.SettingUtil;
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
import java.util.Iterator;
import java.util.List;

public class ExtMessageApplyRemoveCollection extends AbstractExtMessageApply {
	
	/**
	 * The request body must be a StringT, and its value is the collection ID; any other body type
	 * makes this cast throw ClassCastException.
	 */
	public String getCollection() {
		return ((StringT)m_ExtRequest).value;
	}

	public Transmitable getInstance() {
		return new ExtMessageApplyRemoveCollection();
	}

	@Override
	public String toString() {
		StringBuilder stb = new StringBuilder(super.toString()).append("(");
		stb.append(getCollection()).append(")");
		return stb.toString();
	}

	/**
	 * Exactly one collection, the one being removed, is dependent, and isIndependentCollection is
	 * its negation; both call equals on getCollection(), so a null request value throws
	 * NullPointerException.
	 */
	public Context getContext() {
		return new Context() {
			public Object[] getEnvironments() {
				return new Object[]{ExtMessageApplyRemoveCollection.this};
			}

			public boolean isDependentCollection(String collectionID) {
				return getCollection().equals(collectionID);
			}

			public boolean isIndependentCollection(String collectionID) {
				if (getCollection().equals(collectionID)) return false;
				else return true;
			}
		};
	}

	@Override
	protected AbstractApplySettingReqMsg createSettingApplyMessege(XmlT[] settingObj, SettingKey[] key, String[] packageName, GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo) {
		return new ApplyCollectionSettingReqMsg(src, dest, jobInfo, settingObj, key, packageName, getCollection());
	}
	
	@Override
	protected long getTimeLimitInMillis() {
		// 3 * 60 * 1000 = 180000 ms, three minutes.
		return 3*60*1000L;
	}
	
	@Override
	protected void dynamicApply(List<XmlT> settingObj, List<SettingKey> key, List<String> packageName) throws IRException {
		dynamicApplyDbWatcherList(settingObj, key, packageName);
		dynamicApplyDbWatcher(settingObj, key, packageName);
		dynamicApplyCollectionList(settingObj, key, packageName);
		dynamicApplyCollection(settingObj, key, packageName);
	}
	
	@Override
	protected void onStartAction() {
	}

	@Override
	protected void onFailAction() {
	}

	@Override
	protected void onSuccessAction() {
		// Runs only on success, so a failed apply keeps the monitor and logs no notice.
		updateCollectionMonitor(getCollection());
		
		CollectionNoticeLogger noticeLogger = new CollectionNoticeLogger();
		noticeLogger.setCollectionName(getCollection());
		noticeLogger.setType('R');
		noticeLogger.logNotice();
	}

	@Override
	protected void onFinallyAction() {
	}

	private void updateCollectionMonitor(String collection) {
		try {
			// The connection is released in finally even if removeMonitor throws; an SQLException
			// from acquire or removeMonitor is only printed, so the notice below is still logged.
			Connection conn = ConnectionPool.getInstance().acquire();
			try {
				TaskManager.getInstance().removeMonitor(conn, collection, this);
			} finally { ConnectionPool.getInstance().release(conn); }
		} catch (SQLException e) { e.printStackTrace(); }
	}
	
	private void dynamicApplyDbWatcherList(List<XmlT> settingObj, List<SettingKey> key, List<String> packageName) throws IRException {
		SettingKey dbWatcherListSettingKey = SettingKey.createDBWatcherListKey(getCollection());
		settingObj.add(new XmlT(null, "com.seldatix.ir.common.setting.dbwatcherlist"));
		key.add(dbWatcherListSettingKey);
		packageName.add("com.seldatix.ir.common.setting.dbwatcherlist");
	}
	
	private void dynamicApplyDbWatcher(List<XmlT> settingObj, List<SettingKey> key, List<String> packageName) throws IRException {
		// Adds one entry per DbWatcherSetting returned; an empty list adds nothing here.
		List<DbWatcherSetting> list = CoreSettingService.getInstance().getDbWatcherSettingList(getCollection());
		
		for (DbWatcherSetting setting : list) {
			settingObj.add(new XmlT(null, "com.seldatix.ir.common.setting.dbwatcher"));
			key.add(SettingKey.createDBWatcherKey(getCollection(), setting.getId()));
			packageName.add("com.seldatix.ir.common.setting.dbwatcher");
			
		}
	}
	
	private void dynamicApplyCollectionList(List<XmlT> settingObj, List<SettingKey> key, List<String> packageName) throws IRException {
		SettingManagerClient client = SettingManagerClient.getInstance();
		SettingKey collectionListSettingKey = SettingKey.createCollectionListKey();
		
		Object dest = client.getSetting(collectionListSettingKey);
		
		// The element is removed from the result of SettingUtil.copyOf, not from the object
		// getSetting returned.
		CollectionListType current = SettingUtil.copyOf((CollectionListType)dest, "com.seldatix.ir.common.setting.collectionlist");

		Iterator<ElementType> iterator = current.getElement().iterator();
		while(iterator.hasNext()) {
			ElementType next = iterator.next();
			// Only the first element with a matching ID is removed; if none matches, the list is
			// queued unchanged.
			if (next.getId().equals(getCollection())) {
				iterator.remove();
				break;
			}
		}
		
		// Unlike the other entries, this one carries a real setting object: the list without this
		// collection.
		settingObj.add(new XmlT(current, "com.seldatix.ir.common.setting.collectionlist"));
		key.add(collectionListSettingKey);
		packageName.add("com.seldatix.ir.common.setting.collectionlist");
	}
	
	private void dynamicApplyCollection(List<XmlT> settingObj, List<SettingKey> key, List<String> packageName) throws IRException {
		SettingKey collectionSettingKey = SettingKey.createCollectionKey(getCollection());
		// The collection's own key is queued last, after every entry that refers to it.
		settingObj.add(new XmlT(null, "com.seldatix.ir.common.setting.collection"));
		key.add(collectionSettingKey);
		packageName.add("com.seldatix.ir.common.setting.collection");
	}
}
