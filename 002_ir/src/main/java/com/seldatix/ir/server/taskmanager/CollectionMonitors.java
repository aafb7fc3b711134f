/*
 * Keeps one in-memory CollectionMonitor per collection id in a single shared instance, and mirrors
 * them to a database table when IrProperties.USE_DB is set. startComponent seeds the map from the
 * collection list in settings and then reconciles it with the database through synchronize. get
 * and setAndGet hand out copies made with the copy constructor, so editing a returned monitor does
 * not change the map. Every method locks on the instance, and the Connection-taking variants write
 * to memory first and then to the database.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CollectionMonitors {

    /**
     * Keyed by collection id; the stored monitor objects belong to this map.
     */
    private final Map<String, CollectionMonitor> monitors = new HashMap<String, CollectionMonitor>();
    private boolean allStop = false;

    /**
     * Created eagerly; after stopComponent clears it, the next getInstance builds a new, empty
     * instance.
     */
    private static CollectionMonitors instance = new CollectionMonitors();

    private CollectionMonitors() {}

    protected static synchronized CollectionMonitors getInstance() {
        if (instance == null) {
            instance = new CollectionMonitors();
        }
        return instance;
    }

    protected synchronized void startComponent() throws IRException {
        SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();
        CollectionList collections = (CollectionList)settingManagerClient.getSetting(SettingKey.createCollectionListKey());
        List<Element> elements = collections.getElement();
        for (Element element : elements) {
            String collectionId = element.getId();
            boolean isUpdated = CoreSettingService.getInstance().isUpdated(collectionId);
            
            Object oldSetting = settingManagerClient.getOldSetting(SettingKey.createCollectionKey(collectionId));
            
            // An 'H' status needs both an old setting and an updated flag; for example, an updated
            // collection with no old setting still gets 'O'. Current and previous status start
            // equal.
            char collectionStatus = (oldSetting == null) ? (char) 0x4F // 0x4F: O
                                                        : (isUpdated) ? (char) 0x48 // 0x48: H
                                                                      : (char) 0x4F;// 0x4F: O
            CollectionMonitor status = new CollectionMonitor(collectionId, collectionStatus, collectionStatus, System.currentTimeMillis());
            setAndGet(status);
        }
        // Reconciliation errors are printed, not thrown, so startup goes on with the state seeded
        // from settings; release runs in finally either way.
        if (IrProperties.USE_DB) {
            Connection conn = null;
            try {
                conn = ConnectionPool.getInstance().acquire();
                synchronize(conn);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                ConnectionPool.getInstance().release(conn);
            }
        }
        System.out.println("CollectionMonitor is started");
    }

    protected synchronized void stopComponent() {
        // Drops only the singleton reference; callers that still hold this object keep seeing its
        // monitors.
        instance = null;
    }

    protected synchronized boolean setAllStop() {
        allStop = true;
        return allStop;
    }

    protected synchronized boolean unsetAllStop() {
        allStop = false;
        return allStop;
    }

    public synchronized boolean isAllStop() {
        return allStop;
    }

    protected synchronized boolean remove(String collectionId) {
        // True only when a monitor for the id was present.
        if (monitors.remove(collectionId) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An existing entry is overwritten in place through copyOf, so the map keeps the same object;
     * a new id stores a copy of unit. In both cases the last-modified date becomes now, whatever
     * unit carried, and the caller receives another copy.
     */
    protected synchronized CollectionMonitor setAndGet(CollectionMonitor unit) {
        CollectionMonitor mon = monitors.get(unit.getCollectionID());
        if (mon != null) {
            mon.copyOf(unit);
            mon.setLastModifiedDate(System.currentTimeMillis());
        } else {
            mon = new CollectionMonitor(unit);
            mon.setLastModifiedDate(System.currentTimeMillis());
            monitors.put(unit.getCollectionID(), mon);
        }

        return new CollectionMonitor(mon);
    }

    /**
     * Removes from memory first, then deletes the database row whether or not memory had it; the
     * result reflects memory only.
     */
    protected synchronized boolean remove(Connection conn, String collectionId) throws SQLException {
        boolean remove = remove(collectionId);

        if (IrProperties.USE_DB) {
            new CollectionMonitorDB().delete(conn, collectionId);
        }
        
        return remove;
    }

    /**
     * After the memory write, the copy is upserted: update when getStatus finds a row for the id,
     * insert otherwise.
     */
    protected synchronized CollectionMonitor setAndGet(Connection conn, CollectionMonitor unit) throws SQLException {
        CollectionMonitor ret = setAndGet(unit);
        if (IrProperties.USE_DB) {
            CollectionMonitorDB db = new CollectionMonitorDB();
            CollectionMonitor status = db.getStatus(ret.getCollectionID());
            int i = 0;
            if (status != null) {
                i = db.update(conn, ret);
            } else {
                i = db.insert(conn, ret);
            }
        }
        return ret;
    }

    /**
     * Returns a copy, or null when the id is unknown.
     */
    protected synchronized CollectionMonitor get(String collectionId) {
        CollectionMonitor copy = monitors.get(collectionId);
        if (copy == null)
            return null;
        else
            return new CollectionMonitor(copy);
    }

    /**
     * Unlike get, the array entries are the stored objects themselves.
     */
    protected synchronized CollectionMonitor[] getAll() {
        CollectionMonitor[] collectionMonitors = new CollectionMonitor[monitors.size()];
        monitors.values().toArray(collectionMonitors);
        return collectionMonitors;
    }

    /**
     * Three passes. First, delete database rows that have no monitor in memory. Second, index the
     * remaining rows by id. Third, for each monitor in memory: insert it if the row is missing;
     * adopt the row if they match apart from date and previous status; otherwise the row wins only
     * when its status is 'M' or 'C'. Example: memory 'H' against row 'M' takes the row; against
     * row 'O' it updates the row.
     */
    protected synchronized void synchronize(Connection conn) throws SQLException {
        if (IrProperties.USE_DB) {
            CollectionMonitorDB db = new CollectionMonitorDB();
            List<CollectionMonitor> list = db.get(conn);

            // Deleting overplus monitors in DB but not in memory
            for (CollectionMonitor inDb : list) {
                // get reenters this instance's lock, which Java monitors allow.
                CollectionMonitor inMem = get(inDb.getCollectionID());
                if (inMem == null) {
                    db.delete(conn, inDb.getCollectionID());
                }
            }

            Map<String, CollectionMonitor> dbMap = new HashMap<String, CollectionMonitor>(list.size() << 1);
            for (CollectionMonitor inDb : list) {
                dbMap.put(inDb.getCollectionID(), inDb);
            }

            // Iterates a snapshot array, so the puts below do not disturb the loop.
            for (CollectionMonitor inMem : monitors.values().toArray(new CollectionMonitor[monitors.size()])) {
                CollectionMonitor inDb = dbMap.get(inMem.getCollectionID());
                if (inDb == null) {
                    // Add monitor in memory but not in DB to DB
                    db.insert(conn, inMem);
                } else if (inDb.equalsExceptDateAndPreviousStatus(inMem)) {
                    // Update memory with DB
                    monitors.put(inMem.getCollectionID(), inDb);
                } else {
                    if (inDb.getCollectionStatus() != 'M' &&
                        inDb.getCollectionStatus() != 'C') {
                        db.update(conn, inMem);
                    } else {
                        monitors.put(inMem.getCollectionID(), inDb);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("[monitors=").append(monitors.toString()).append("]").toString();
    }

}
