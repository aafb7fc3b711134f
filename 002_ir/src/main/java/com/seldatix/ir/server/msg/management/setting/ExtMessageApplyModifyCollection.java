/*
 * Applies the settings of one collection, named by the StringT request value. It gathers several
 * related settings into parallel lists and sends them in one collection apply request.
 * dynamicApply runs five helpers in turn: the collection setting, the collection list (only when
 * the collection is new to it), each database watcher added, kept or removed, the watcher list,
 * and the profile. The context ties the message to its own collection, so only that name counts as
 * dependent. After a successful apply, onSuccessAction records the change in the collection
 * monitor through a pooled database connection.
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
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.msg.type.XmlT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExtMessageApplyModifyCollection extends AbstractExtMessageApply {

	/**
	 * Casts the inherited request to StringT, so a request of another type throws
	 * ClassCastException here and in every method that needs the name.
	 */
	public String getCollection() {
		return ((StringT) m_ExtRequest).value;
	}
	
	public Transmitable getInstance() {
		return new ExtMessageApplyModifyCollection();
	}

	/**
	 * For collection "news", the superclass text is followed by "(news)".
	 */
	public String toString() {
		return new StringBuilder(super.toString()).append("(").append(getCollection()).append(")").toString();
	}
	
	@Override
	public Context getContext() {
		return new Context() {
			
			// The environment holds this message itself rather than a setting object.
			public Object[] getEnvironments() {
				return new Object[]{ExtMessageApplyModifyCollection.this};
			}

			@Override
			public boolean isDependentCollection(String collection) {
				return getCollection().equals(collection);
			}
			
			// The exact negation of isDependentCollection: false for this collection's name, true
			// for any other, including null.
			@Override
			public boolean isIndependentCollection(String collection) {
				if (getCollection().equals(collection))
					return false;
				else
					return true;
			}
		};
	}

	/**
	 * Called only from onSuccessAction; an existing monitor is marked by endModify, and either way
	 * the monitor is written back through setAndGetMonitor.
	 */
	private void updateCollectionMonitor(String collection) {
		CollectionMonitor monitor = TaskManager.getInstance().getMonitor(collection);
		// 모니터가 없으면 생성 상태('C')로 새로 만든다
		if (monitor == null) 
			monitor = new CollectionMonitor(collection, 'C', 'C', System.currentTimeMillis());
		else 
			monitor.endModify();
		
		Connection conn;
		try {
			conn = ConnectionPool.getInstance().acquire();
			try {
				TaskManager.getInstance().setAndGetMonitor(conn, monitor, this);
			} finally {
				// Released in finally, so the pooled connection returns even when setAndGetMonitor
				// throws.
				ConnectionPool.getInstance().release(conn);
			}
		} catch (SQLException e) {
			// An SQLException from acquiring or writing is only printed, so a monitor failure does
			// not reach the caller of onSuccessAction.
			e.printStackTrace();
		}
	}
	
	/**
	 * 컬렉션의 프로파일 세팅을 동적으로 적용하기 위해 XmlT로 변환한다.
	 */
	private void dynamicApplyProfile(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		SettingKey newObjectKey = SettingKey.createProfileKey(getCollection());
		Object newObject = SettingManagerServer.getInstance().getSettingObject(newObjectKey);
		xmlList.add(new XmlT(newObject, "com.seldatix.ir.common.setting.profile"));
		settingKeyList.add(newObjectKey);
		packageList.add("com.seldatix.ir.common.setting.profile");
	}
	
	private void dynamicApplyDbWatcherList(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		SettingManagerServer manager = SettingManagerServer.getInstance();
		
		// DBWatcherList 생성
		SettingKey newObjectKey = SettingKey.createDBWatcherListKey(getCollection());
		Object newObject = manager.getSettingObject(newObjectKey);
		// Casting before and after copyOf requires the stored setting to be a DbWatcherListType;
		// any other type gives a ClassCastException.
		DbWatcherListType copy = (DbWatcherListType ) SettingUtil.copyOf((DbWatcherListType) newObject, "com.seldatix.ir.common.setting.dbwatcherlist");
		
		xmlList.add(new XmlT(copy, "com.seldatix.ir.common.setting.dbwatcherlist"));
		settingKeyList.add(newObjectKey);
		packageList.add("com.seldatix.ir.common.setting.dbwatcherlist");
	}
		
	private void dynamicApplyDbWatcher(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		String collection = getCollection();
		
		SettingManagerServer manager = SettingManagerServer.getInstance();
		SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();
		
		// 새로 설정된 DBWatcherList
		SettingKey newDbWatcherListSettingKey = SettingKey.createDBWatcherListKey(collection);
		// The new list comes from the server manager and the old one from the client manager, both
		// under the same key; a null list counts as having no watchers.
		DbWatcherListType newObjectList = (DbWatcherListType)manager.getSettingObject(newDbWatcherListSettingKey);
		
		// Old DBWatcherList
		DbWatcherListType oldObjectList = (DbWatcherListType)settingManagerClient.getSetting(newDbWatcherListSettingKey);
		
		Set<String> newSet = extractIds(newObjectList);
		Set<String> oldSet = extractIds(oldObjectList);

		// Example: old {a,b} and new {b,c} give deleted {a}, and added is {a,b,c} minus {a} =
		// {b,c}, so the added set always equals the new set.
		Set<String> addedSet = new HashSet<String>();
		Set<String> deletedSet = new HashSet<String>();
		
		// 기존에 있다가 삭제된 디비와처
		deletedSet.addAll(oldSet);
		deletedSet.removeAll(newSet);
		
		// 그외에는 추가되거나 변경된 디비와처
		addedSet.addAll(oldSet);
		addedSet.addAll(newSet);
		addedSet.removeAll(deletedSet);
		
		Iterator<String> iter;
		
		// 추가 및 변경된 디비와처 설정 적용
		for (iter = addedSet.iterator(); iter.hasNext(); ) {
			String id = iter.next();
			// Each added or kept watcher contributes its current setting object under a
			// per-watcher key.
			SettingKey dbWathcerKey = SettingKey.createDBWatcherKey(collection, id);
			Object obj = manager.getSettingObject(dbWathcerKey);
			
			xmlList.add(new XmlT(obj, "com.seldatix.ir.common.setting.dbwatcher"));
			settingKeyList.add(dbWathcerKey);
			packageList.add("com.seldatix.ir.common.setting.dbwatcher");
		}
		
		// 삭제된 디비와처 설정 적용 XmlT 설정 : value = null
		for (iter = deletedSet.iterator(); iter.hasNext();) {
			String id = iter.next();
			
			SettingKey dbWathcerKey = SettingKey.createDBWatcherKey(collection, id);
			manager.getSettingObject(dbWathcerKey);
			// The key and package are still appended, so the null entry sits at the same index as
			// its watcher key.
			xmlList.add(new XmlT(null, "com.seldatix.ir.common.setting.dbwatcher"));
			settingKeyList.add(dbWathcerKey);
			packageList.add("com.seldatix.ir.common.setting.dbwatcher");
		}
	}
	
	/**
	 * Collects element ids into a set, so duplicate ids collapse to one and a null list yields an
	 * empty set.
	 */
	private Set<String> extractIds(DbWatcherListType list) {
		
		if (list == null)
			return new HashSet<String>();

		Set<String> set = new HashSet<String>();
		
		for (Iterator iter = list.getElement().iterator(); iter.hasNext(); ) { 
			ElementType element = (ElementType) iter.next();
			set.add(element.getId());
		}
		
		return set;
	}
	
	private void dynamicApplyCollectionList(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		// 변경된 CollectionList 설정을 XmlT로 변환

		SettingKey newObjectKey = SettingKey.createCollectionListKey();
		Object newObject = SettingManagerServer.getInstance().getSettingObject(newObjectKey);
		Object oldObject = SettingManagerClient.getInstance().getSetting(newObjectKey);
		
		// The list that is sent is built from the old list, with at most one element from the new
		// list appended; a setting of another type throws ClassCastException on the casts.
		CollectionListType copy = (CollectionListType) SettingUtil.copyOf((CollectionListType) newObject, "com.seldatix.ir.common.setting.collectionlist");
		CollectionListType clone = (CollectionListType) SettingUtil.copyOf((CollectionListType) oldObject, "com.seldatix.ir.common.setting.collectionlist");
		String collection = getCollection();
		
		// 이미 목록에 있는 컬렉션이면 적용할 내용이 없다
		for (Iterator iter = clone.getElement().iterator(); iter.hasNext(); ) {
			com.seldatix.ir.common.setting.collectionlist.ElementType elem = (com.seldatix.ir.common.setting.collectionlist.ElementType) iter.next();
			if (elem.getId().equals(collection)) {
				return;
			}
		}
		
		// Otherwise only the first matching element of the new list is appended; if the new list
		// has no such element, the old list is sent unchanged.
		for (Iterator iter = copy.getElement().iterator(); iter.hasNext(); ) {
			com.seldatix.ir.common.setting.collectionlist.ElementType elem = (com.seldatix.ir.common.setting.collectionlist.ElementType) iter.next();
			if (elem.getId().equals(collection)) {
				clone.getElement().add(elem);
				break;					
			}				
		}
			
		xmlList.add(new XmlT(clone, "com.seldatix.ir.common.setting.collectionlist"));
		settingKeyList.add(newObjectKey);
		packageList.add("com.seldatix.ir.common.setting.collectionlist");
	}
	
	private void dynamicApplyCollection(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		SettingKey newObjectKey = SettingKey.createCollectionKey(getCollection());
		Object newObject = SettingManagerServer.getInstance().getSettingObject(newObjectKey);
		xmlList.add(new XmlT(newObject, "com.seldatix.ir.common.setting.collection"));
		settingKeyList.add(newObjectKey);
		packageList.add("com.seldatix.ir.common.setting.collection");
	}

	@Override
	protected AbstractApplySettingReqMsg createSettingApplyMessege(
			XmlT[] xmlParam,
			SettingKey[] settingKeys,
			String[] packages,
			GlobalIdentifier src,
			GlobalIdentifier dest,
			JobInfo job) {
		// The collection name travels with the arrays, so the request names its target collection.
		return new ApplyCollectionSettingReqMsg(src, dest, job, xmlParam, settingKeys, packages, getCollection());
	}

	@Override
	protected void dynamicApply(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		// The helpers append in this order, so entries appear as collection, collection list (only
		// when added), watchers, watcher list, profile; an IRException from any helper stops the
		// rest.
		dynamicApplyCollection(xmlList, settingKeyList, packageList);
		dynamicApplyCollectionList(xmlList, settingKeyList, packageList);
		dynamicApplyDbWatcher(xmlList, settingKeyList, packageList);
		dynamicApplyDbWatcherList(xmlList, settingKeyList, packageList);
		dynamicApplyProfile(xmlList, settingKeyList, packageList);
	}

	@Override
	protected void onFailAction() {
	}

	@Override
	protected void onFinallyAction() {
	}

	@Override
	protected void onStartAction() {
	}

	@Override
	protected void onSuccessAction() {
		// The monitor is updated only on success; the fail and finally hooks leave it untouched.
		updateCollectionMonitor(getCollection());
	}
	
	@Override
	protected long getTimeLimitInMillis() {
		// 300 * 1000 = 300000 ms, five minutes, the longest limit among these setting messages.
		return 300 * 1000L;
	}

}
