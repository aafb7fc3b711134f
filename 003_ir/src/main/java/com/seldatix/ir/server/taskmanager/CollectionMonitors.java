/*
 * Keeps one in-memory monitor record per collection id, built at startup from the collection list
 * setting and optionally mirrored to a database table. startComponent creates the records first
 * and only then calls synchronize, which reconciles them with the stored rows. get and setAndGet
 * hand out copies, so callers cannot change stored records through them, but getAll returns the
 * stored objects themselves. The two-argument remove and setAndGet change memory first and then
 * write the result to the database when USE_DB is set. A separate pause flag is set and cleared
 * under its own lock.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.database.handler.CollectionMonitorDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collectionlist.CollectionList;
import com.seldatix.ir.common.setting.collectionlist.Element;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class CollectionMonitors {
	
	private final Map<String, CollectionMonitor> monitors;
		
	/**
	 * Written under pauseLock by pause and resume, but isPaused() reads it without taking the
	 * lock.
	 */
	private boolean isPaused;
	
	private ReentrantLock pauseLock;
    
	
	
/*----------------------- Instance Variables --------------------------*/
	private static CollectionMonitors INSTANCE = null;
	
	
/*----------------------- implementation --------------------------*/
	private CollectionMonitors() {
		pauseLock = new ReentrantLock();
		
		// Wraps a HashMap so that single map calls are synchronized even from methods that are not
		// themselves synchronized, such as the one-argument remove.
		monitors = Collections.synchronizedMap(new HashMap<String, CollectionMonitor>());
		isPaused = false;
	}
	
	public static synchronized CollectionMonitors getInstance() {
		if (INSTANCE == null) INSTANCE = new CollectionMonitors();
		return INSTANCE;
	}
	
	
/*----------------------- Service --------------------------*/
	protected synchronized void startComponent() throws IRException {
		
		SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();
		CollectionList collections = (CollectionList)settingManagerClient.getSetting(SettingKey.createCollectionListKey());
		
		List<Element> elements = collections.getElement();
		Iterator<Element> iterator = elements.iterator();
		
		Element element;
		String collectionId;
		while(iterator.hasNext()) {
			element = iterator.next();
			collectionId = element.getId();
			
			boolean isUpdated = CoreSettingService.getInstance().isUpdated(collectionId);
			Object oldSetting = settingManagerClient.getOldSetting(SettingKey.createCollectionKey(collectionId));
            
            // 'O' = on, 'H' = hold until the updated setting is applied
            char collectionStatus = oldSetting == null ? 'O' : isUpdated ? 'H' : 'O';
				
            // The same status character is passed for both status arguments, and the current time
            // for the date.
            CollectionMonitor status = new CollectionMonitor(collectionId, 
            															  collectionStatus, 
            															  collectionStatus, 
            															  System.currentTimeMillis()
            															  );
			setAndGet(status);
			
		}
		
		// Reconciling with the database runs only after every collection has a memory record,
		// because synchronize deletes any database row whose id has no memory record. A
		// SQLException is printed and startup still finishes.
		if(IrProperties.USE_DB) {
			Connection conn = null;
			try{
				conn = ConnectionPool.getInstance().acquire();
				synchronize(conn);
			}catch(SQLException e){
				e.printStackTrace();
			}finally{
				ConnectionPool.getInstance().release(conn);
			}
		}
		
		
		System.out.println("CollectionMonitor is started");
	}
	
	protected synchronized void stopComponent() {
		// Drops only the singleton reference, so the next getInstance builds a new, empty
		// registry. Code that still holds the old instance keeps using it.
		INSTANCE = null;
	}
	
	public void pause() {
		pauseLock.lock();
		try {
			isPaused = true;
		} finally {
            pauseLock.unlock();
        }
	}
	
	public void resume() {
		pauseLock.lock();
		try {
			isPaused = false;
		} finally {
			pauseLock.unlock();
		}
	}
	
	protected boolean isPaused() {
		return isPaused;
	}
    
    
/*-------------------------------------- Memory Operation --------------------------------*/
    
	protected boolean remove(String collectionId) {
		// Returns true only when a record for this id existed and was removed.
		if(monitors.remove(collectionId) != null) return true;
		
		return false;
	}
	
    /**
     * An existing record is updated in place with copyOf, so it keeps its object identity. A new
     * id gets its own copy. Either way the last-modified date is set to now, overriding the date
     * in unit, and a further copy is returned.
     */
    protected synchronized CollectionMonitor setAndGet(CollectionMonitor unit) {
		CollectionMonitor mon = monitors.get(unit.getCollectionID());
		if(mon != null) {
				mon.copyOf(unit);
				mon.setLastModifiedDate(System.currentTimeMillis());
		}else {
			mon = new CollectionMonitor(unit);
			mon.setLastModifiedDate(System.currentTimeMillis());
			monitors.put(unit.getCollectionID(), mon);
		}
		return new CollectionMonitor(mon);
	}

	
/*-------------------------------------- with DB Operation --------------------------------*/
	protected boolean remove(Connection conn, String collectionId) throws SQLException {
		boolean remove = remove(collectionId);
		
		if(IrProperties.USE_DB) {
			(new CollectionMonitorDB()).delete(conn, collectionId);
		}
		
		return remove;
	}
	
	/**
	 * Chooses between update and insert by checking whether getStatus finds an existing row for
	 * the id. That lookup does not use the given connection.
	 */
	protected CollectionMonitor setAndGet(Connection conn, CollectionMonitor unit) throws SQLException {
		int result;
		
		CollectionMonitor ret = setAndGet(unit);
		
		if(IrProperties.USE_DB) {
			CollectionMonitorDB db = new CollectionMonitorDB();
			CollectionMonitor status = db.getStatus(ret.getCollectionID());
			
			result = (status != null) ? db.update(conn, ret) : db.insert(conn, ret);
			
		}
		
		return ret;
		
	}
    
	
	protected synchronized CollectionMonitor get(String collectionId) {
		CollectionMonitor copy = monitors.get(collectionId);
		if(copy == null) return null;
		
		return new CollectionMonitor(copy);
	}
	
	protected synchronized CollectionMonitor[] getAll() {
		CollectionMonitor[] collectionMonitors = new CollectionMonitor[monitors.size()];
		
		monitors.values().toArray(collectionMonitors);
		return collectionMonitors;
	}
	
	
	/**
	 * Runs in three passes. First it deletes database rows whose ids have no memory record. Then
	 * it indexes the rows by id. Finally it inserts memory records that are missing from the
	 * database, and resolves records that differ in more than date and previous status.
	 */
	protected synchronized void synchronize(Connection conn) throws SQLException {
		if(IrProperties.USE_DB) {
			CollectionMonitorDB db = new CollectionMonitorDB();
			
			List<CollectionMonitor> list = db.get(conn);
			Iterator<CollectionMonitor> it = list.iterator();
			CollectionMonitor inDb = null;
			CollectionMonitor inMem = null;
			while(it.hasNext()) {
				inDb = it.next();
				inMem = get(inDb.getCollectionID());
				if(inMem == null) {
					db.delete(conn, inDb.getCollectionID());
				}
			}
			
			// The capacity is twice the row count, for example 20 for 10 rows.
			Map<String, CollectionMonitor> dbMap = new HashMap<String, CollectionMonitor>(list.size() << 1);
			for(CollectionMonitor m : list) {
				dbMap.put(m.getCollectionID(), m);
			}
			
			// Iterates over an array snapshot, so the monitors.put below cannot disturb the
			// iteration.
			for(CollectionMonitor mon : monitors.values().toArray(new CollectionMonitor[monitors.size()])) {
				inDb = dbMap.get(mon.getCollectionID());
				if(inDb == null) {
					db.insert(conn, mon);
				}else {
					if(!inDb.equalsExceptDateAndPreviousStatus(mon)) {
						// When the stored row reports needIndex, the database wins and its object
						// replaces the memory record. Otherwise the memory record overwrites the
						// row.
						if(inDb.needIndex()) {
							monitors.put(inDb.getCollectionID(), inDb);
						}else {
							db.update(conn, mon);
						}
					}
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
		.append("[monitors=").append(monitors.toString())
		.append("]").toString();
	}

}
