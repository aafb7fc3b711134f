/*
 * Converts fetched server metric rows into ServerLog entities and folds them into fixed-width time
 * slots. Rows are read eagerly from a list or lazily through an Iterator wrapper, and every path
 * goes through the flag-driven create method. The min, max and mergeAuto entry points share a
 * merge routine. In it, dissipate first assigns each log to a slot by its registered time; then
 * each slot's logs are combined by ServerLog.min, max or mergeAuto and stamped with the server
 * name and the slot's start time.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ServerLogFactory {

    /**
     * The column layout is an optional server name, then fourteen metrics, then optional day, hour
     * and minute, then an optional registered time. The flags must match the query's select list.
     */
    public static ServerLog create(RdbmsColumnValue[] values,
            boolean useServer, boolean useTime, boolean useRegistered) {
        // A null array or a null first column means there is no row, and null is returned before
        // any width check.
        if (values == null || values[0] == null) {
            return null;
        }

        ServerLog log = new ServerLog();
        int index = 0;
        if (useServer) {
            log.setServer(values[index++].toString());
        }
        // setAttributes returns the next unread index, so the time and registered columns are read
        // right after the metrics, whichever way the server flag was set.
        index = setAttributes(values, log, index);
        if (useTime) {
            log.setDay(values[index++].getInt());
            log.setHour(values[index++].getInt());
            log.setMinute(values[index++].getInt());
        }
        if (useRegistered) {
            log.setRegistered(values[index++].getLong());
        }

        // Every column must be consumed, so a mismatch between the flags and the row width throws
        // instead of misreading. With all flags set a row needs 1 + 14 + 3 + 1 = 19 columns.
        if (index != values.length) {
            throw new IllegalArgumentException();
        }

        return log;
    }

    /**
     * Uses the full layout, with server, time and registered columns all present.
     */
    public static ServerLog create(RdbmsColumnValue[] values) {
        return create(values, true, true, true);
    }

    /**
     * Reads the fourteen metrics in fixed order starting at index and returns the next unread
     * index, so callers continue from there. Starting at 1 returns 15.
     */
    private static int setAttributes(RdbmsColumnValue[] values, ServerLog log, int index) {
        log.setDenial(values[index++].getInt());// 0
        log.setErrors(values[index++].getInt());// 1

        log.setSpaceUsed(values[index++].getInt());// 2
        log.setSpaceRemain(values[index++].getInt());// 3

        log.setCpuUsage(values[index++].getInt());// 4
        log.setMemoryUsed(values[index++].getInt());// 5

        log.setSpaceUsedByIr(values[index++].getInt());// 6

        log.setCpuUsageByIr(values[index++].getInt());// 7
        log.setMemoryMaxByIr(values[index++].getInt());// 8
        log.setMemoryTotalByIr(values[index++].getInt());// 9
        log.setMemoryUsedByIr(values[index++].getInt());// 10

        log.setDiskRead(values[index++].getInt());// 11
        log.setDiskWrite(values[index++].getInt());// 12

        log.setConnection(values[index++].getInt());// 13
        return index;
    }

    /**
     * Calculated rows carry only the fourteen metrics and the registered time, 15 columns, with no
     * server or day/hour/minute.
     */
    public static ServerLog createCalculatedTime(RdbmsColumnValue[] values) {
        return create(values, false, false, true);
    }

    /**
     * Wraps the iterator so each row is converted only when next is called; remove is passed
     * through to the underlying iterator.
     */
    public static Iterator createCalculatedTime(final Iterator iter) {
        return new Iterator() {

            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }

            @Override
            public Object next() {
                return createCalculatedTime((RdbmsColumnValue[]) iter.next());
            }

            @Override
            public void remove() {
                iter.remove();
            }
        };
    }

    /**
     * Lazy view that expects full 19-column rows.
     */
    public static Iterator create(final Iterator iter) {
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }

            @Override
            public Object next() {
                return create((RdbmsColumnValue[]) iter.next());
            }

            @Override
            public void remove() {
                iter.remove();
            }
        };
    }

    /**
     * Converts the whole list up front, keeping null entries for absent rows.
     */
    public static List createCalculatedTime(List list) {
        int size = list.size();
        List rows = new ArrayList(size);

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            rows.add(createCalculatedTime((RdbmsColumnValue[]) iterator.next()));
        }

        return rows;
    }

    /**
     * Every element must be a full 19-column row. One row of another width throws
     * IllegalArgumentException and aborts the whole conversion.
     */
    public static List create(List list) {
        int size = list.size();
        List rows = new ArrayList(size);

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            rows.add(create((RdbmsColumnValue[]) iterator.next()));
        }

        return rows;
    }

    /**
     * The iterator must yield ServerLog objects that were already created, not raw rows. The
     * result holds one log per slot between from and to.
     */
    public static List max(final Iterator select, final String server,
            final long from, long to, long unit) {
        return merge(select, server, from, to, unit, 1);
    }

    public static List min(final Iterator select, final String server,
            final long from, long to, long unit) {
        return merge(select, server, from, to, unit, 0);
    }

    /**
     * Passes type 3, which merge handles in its default branch.
     */
    public static List mergeAuto(final Iterator select, final String server,
            final long from, long to, long unit) {
        return merge(select, server, from, to, unit, 3);
    }

    /**
     * Iterator form of the slot merge; the iterator is consumed once, while the logs are sorted
     * into slots.
     */
    private static List merge(final Iterator select, final String server,
            final long from, long to, long unit, int type) {
        // The slot count is truncated, so a trailing partial interval is dropped. From 0 to 150000
        // with unit 60000 gives 2 slots, covering 0 to 120000.
        final int slots = (int) ((to - from) / unit);

        final List[] toMerge = dissipate(select, from, unit, slots);

        final ServerLog[] logs = new ServerLog[slots];
        for (int i = 0; i < slots; i++) {
            ServerLog merged = null;
            // Type 0 takes the per-slot minimum, 1 the maximum, and any other value uses
            // mergeAuto. Each receives the slot's logs as an array, which is empty when no log
            // fell into that slot.
            switch (type) {
                case 0:
                    merged = ServerLog.min((ServerLog[]) toMerge[i]
                            .toArray(new ServerLog[toMerge[i].size()]));
                    break;
                case 1:
                    merged = ServerLog.max((ServerLog[]) toMerge[i]
                            .toArray(new ServerLog[toMerge[i].size()]));
                    break;
                default:
                    merged = ServerLog.mergeAuto((ServerLog[]) toMerge[i]
                            .toArray(new ServerLog[toMerge[i].size()]));
            }
            logs[i] = merged;
            // The merged entry is labelled with the requested server and the slot's start time,
            // from + i * unit. For example, slot 2 with from 0 and unit 60000 is registered at
            // 120000.
            logs[i].setServer(server);
            logs[i].setRegistered(from + i * unit);
        }

        // Wrapping the fixed-size array view in a new ArrayList gives the caller a resizable list.
        return new ArrayList(Arrays.asList(logs));
    }

    /**
     * List counterparts of max, min and mergeAuto, which read already created ServerLog objects
     * from a list instead of an iterator.
     */
    public static List max(final List select, final String server,
            final long from, long to, long unit) {
        return merge(select, server, from, to, unit, 1);
    }

    public static List min(final List select, final String server,
            final long from, long to, long unit) {
        return merge(select, server, from, to, unit, 0);
    }

    public static List mergeAuto(final List select, final String server,
            final long from, long to, long unit) {
        return merge(select, server, from, to, unit, 3);
    }

    /**
     * Uses the same slot computation and merge as the Iterator form; only the way dissipate walks
     * the input differs.
     */
    private static List merge(final List select, final String server,
            final long from, long to, long unit, int type) {
        final int slots = (int) ((to - from) / unit);

        final List[] toMerge = dissipate(select, from, unit, slots);

        final ServerLog[] logs = new ServerLog[slots];
        for (int i = 0; i < slots; i++) {
            ServerLog merged = null;
            switch (type) {
                case 0:
                    merged = ServerLog.min((ServerLog[]) toMerge[i]
                            .toArray(new ServerLog[toMerge[i].size()]));
                    break;
                case 1:
                    merged = ServerLog.max((ServerLog[]) toMerge[i]
                            .toArray(new ServerLog[toMerge[i].size()]));
                    break;
                default:
                    merged = ServerLog.mergeAuto((ServerLog[]) toMerge[i]
                            .toArray(new ServerLog[toMerge[i].size()]));
            }
            logs[i] = merged;
            logs[i].setServer(server);
            logs[i].setRegistered(from + i * unit);
        }

        return new ArrayList(Arrays.asList(logs));
    }

    /**
     * Creates an empty list for every slot first, so slots without logs still reach the merge
     * step.
     */
    private static List[] dissipate(final List select, final long from,
            long unit, int slots) {
        final List[] toMerge = new ArrayList[slots];
        for (int i = 0; i < slots; i++) {
            toMerge[i] = new ArrayList();
        }

        // current reading log
        ServerLog log = null;
        // current reading log's slot
        int slot = -1;

        for (Iterator iter = select.iterator(); iter.hasNext();) {
            log = (ServerLog) iter.next();

            // The slot index is the log's offset from from divided by unit, truncated: with from 0
            // and unit 60000, a log at 125000 lands in slot 2. Registered times must fall below
            // from + slots * unit, otherwise the index is out of range and an
            // ArrayIndexOutOfBoundsException is thrown.
            slot = (int) ((log.getRegistered().getTime() - from) / unit);

            toMerge[slot].add(log);
        }

        return toMerge;
    }

    private static List[] dissipate(final Iterator iter, final long from,
            long unit, int slots) {
        final List[] toMerge = new ArrayList[slots];
        for (int i = 0; i < slots; i++) {
            toMerge[i] = new ArrayList();
        }

        // current reading log
        ServerLog log = null;
        // current reading log's slot
        int slot = -1;

        while (iter.hasNext()) {
            log = (ServerLog) iter.next();

            // Uses the same slot rule as the List form; the iterator is left exhausted afterwards.
            slot = (int) ((log.getRegistered().getTime() - from) / unit);

            toMerge[slot].add(log);
        }

        return toMerge;
    }

}
