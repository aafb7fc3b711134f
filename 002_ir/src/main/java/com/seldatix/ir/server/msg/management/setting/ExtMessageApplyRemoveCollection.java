/*
 * Builds the setting-apply request that removes one collection, whose id is the string request
 * body. dynamicApply fills three index-aligned lists (payload, key, package). It adds entries with
 * a null payload for the collection's db watcher list, each of its db watchers and the collection
 * itself, plus a copy of the collection list with that collection's element taken out.
 * createSettingApplyMessege wraps these into an ApplyCollectionSettingReqMsg carrying the
 * collection id. The task context ties the job only to that collection, and after a successful
 * apply the collection's monitor is removed through the task manager.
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

	public String getCollection() {
		// The request body must be a StringT; any other body type makes this cast, and so every
		// method that needs the collection id, throw ClassCastException.
		return ((StringT)m_ExtRequest).value;
	}
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageApplyRemoveCollection();
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
		.append(super.toString())
		.append("(")
		.append(getCollection())
		.append(")")
		.toString();
	}
	
	@Override
	public Context getContext() {
		// Only jobs on the same collection id count as dependent, and isIndependentCollection is
		// always the negation of isDependentCollection.
		return new Context() {
			
			@Override
			public Object[] getEnvironments() {
				return new Object[] { ExtMessageApplyRemoveCollection.this };
			}
			
			@Override
			public boolean isDependentCollection(String collectionId) {
				return getCollection().equals(collectionId);
			}
			
			@Override
			public boolean isIndependentCollection(String collectionId) {
				if ( getCollection().equals(collectionId) ) return false;
				return true; 
			}
			
		};
	}

	@Override
	protected AbstractApplySettingReqMsg createSettingApplyMessege(XmlT[] xmlTs, SettingKey[] keys, String[] packages, GlobalIdentifier source, GlobalIdentifier destination, JobInfo job) {
		return new ApplyCollectionSettingReqMsg(source, destination, job, xmlTs, keys, packages, getCollection());
	}

	@Override
	protected void dynamicApply(List<XmlT> xmlTs, List<SettingKey> keys, List<String> packages) throws IRException {
		// Entries are appended in this order: db watcher list, db watchers, collection list,
		// collection. Each helper adds exactly one item to each of the three lists per entry,
		// which keeps index i of xmlTs, keys and packages describing the same setting.
		dynamicApplyDbWatcherList(xmlTs, keys, packages);
		dynamicApplyDbWatcher(xmlTs, keys, packages);
		dynamicApplyCollectionList(xmlTs, keys, packages);	
		dynamicApplyCollection(xmlTs, keys, packages);		
	}

	@Override
	protected long getTimeLimitInMillis() {
		return 180 * 1000;//180 seconds
	}

	@Override
	protected void onFailAction() {
		// do nothing
	}

	@Override
	protected void onFinallyAction() {
		// do nothing
	}

	@Override
	protected void onStartAction() {
		// do nothing
	}

	@Override
	protected void onSuccessAction() {
		// Only the success path touches the monitor, so a failed or timed-out removal leaves it
		// registered.
		updateCollectionMonitor(getCollection());
	}
	
	//----------------------------------------------------------------------------------------------------
	// private methods for util
	//----------------------------------------------------------------------------------------------------
	
	private void updateCollectionMonitor(String collection) {
		// An SQLException from acquiring the connection or from removeMonitor is printed and
		// swallowed, so onSuccessAction never fails because of it.
		try {
			Connection conn = ConnectionPool.getInstance().acquire();
			try {
				TaskManager.getInstance().removeMonitor(conn, collection, this);
			} finally {
				// Releasing in finally returns the connection to the pool even when removeMonitor
				// throws.
				ConnectionPool.getInstance().release(conn);
			}	
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private void dynamicApplyDbWatcherList(List<XmlT> xmlTs, List<SettingKey> keys, List<String> packages) throws IRException {
		SettingKey dbWatcherListSettingKey = SettingKey.createDBWatcherListKey(getCollection());
		xmlTs.add(new XmlT(null, "com.seldatix.ir.common.setting.dbwatcherlist"));
		keys.add(dbWatcherListSettingKey);
		packages.add("com.seldatix.ir.common.setting.dbwatcherlist");
	}
	
	private void dynamicApplyDbWatcher(List<XmlT> xmlTs, List<SettingKey> keys, List<String> packages) throws IRException {
		// Adds one entry per watcher currently listed for the collection; a collection with no
		// watchers adds nothing here.
		List<DbWatcherSetting> list = CoreSettingService.getInstance().getDbWatcherSettingList(getCollection());
		for (DbWatcherSetting dbWatcherSetting : list) {
			xmlTs.add(new XmlT(null, "com.seldatix.ir.common.setting.dbwatcher"));
			keys.add(SettingKey.createDBWatcherKey(getCollection(), dbWatcherSetting.getId()));
			packages.add("com.seldatix.ir.common.setting.dbwatcher");
		}
	}
	
	private void dynamicApplyCollectionList(List<XmlT> xmlTs, List<SettingKey> keys, List<String> packages) throws IRException {
		SettingManagerClient client = SettingManagerClient.getInstance();
		SettingKey collectionListSettingKey = SettingKey.createCollectionListKey();
		
		Object dest = client.getSetting(collectionListSettingKey);
		// The element is removed from the result of SettingUtil.copyOf, not from the object
		// getSetting returned.
		CollectionListType current = (CollectionListType)SettingUtil.copyOf((CollectionListType)dest, "com.seldatix.ir.common.setting.collectionlist");
		
		// Only the first element whose id equals the collection id is removed, and break ends the
		// scan. If no element matches, the list is sent unchanged.
		for (Iterator<ElementType> iterator = current.getElement().iterator(); iterator.hasNext();) {
			ElementType element = iterator.next();
			if ( element.getId().equals(getCollection()) == true ) {
				iterator.remove();
				break;
			}
		}
		
		// Unlike the other entries, this one carries a real object: the full remaining collection
		// list.
		xmlTs.add(new XmlT(current, "com.seldatix.ir.common.setting.collectionlist"));
		keys.add(collectionListSettingKey);
		packages.add("com.seldatix.ir.common.setting.collectionlist");
	}

	private void dynamicApplyCollection(List<XmlT> xmlTs, List<SettingKey> keys, List<String> packages) throws IRException {
		SettingKey collectionSettingKey = SettingKey.createCollectionKey(getCollection());
		xmlTs.add(new XmlT(null, "com.seldatix.ir.common.setting.collection"));
		keys.add(collectionSettingKey);
		packages.add("com.seldatix.ir.common.setting.collection");
	}

}
