/*
 * Keeps released JDBC connections for reuse. Idle connections sit on a stack, so the newest is
 * handed out first, with their release time in an identity map and in a list ordered by release.
 * acquire drops entries that are stale or fail validation. After start(), a Closer thread sleeps
 * until the oldest entry expires and closes every expired one. The stack and map are guarded by
 * the ConnectionPool.class lock, which all instances share. The dates list's own monitor carries
 * wake-ups. Pooling is on unless ir.db.connection.pool says otherwise; the idle timeout defaults
 * to 3600000 ms.
 */
package com.seldatix.ir.util.rdbms;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

public class ConnectionPool {

	static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	
	static boolean USE_POOL;
	
	static long USER_TIMEOUT ;
	
	static {
		String property = PROPERTIES.getProperty("ir.db.connection.pool");
		if (property == null) {
			USE_POOL = true;
		}
		else {
			// Boolean.valueOf gives true only for "true" in any case; any other text turns pooling
			// off.
			USE_POOL = Boolean.valueOf(property);
		}
		property = PROPERTIES.getProperty("ir.db.connection.pool.timeout");
		if (property == null) {
			USER_TIMEOUT = 3600000;
		}
		else {
			// A non-numeric value makes parseLong throw, which fails class initialisation.
			USER_TIMEOUT = Long.parseLong(property);
		}
	}
	
	private static final ConnectionPool instance = new ConnectionPool();
	
	public static final ConnectionPool getInstance() {
		return instance;
	}
	
    protected void finalize() throws Throwable {
        stop();
    }
	
	/**
	 * Closes on a separate thread so callers holding the pool lock do not wait for the close.
	 */
	private static void close(final Connection conn) {
		if (conn == null) {
			return;
		}
		Thread closer = new Thread("ConnectionPool-Closer") {
			public void run() {
				try {
					conn.close();
				} catch (SQLException e) {
					System.err.println(new StringBuffer("SQLException occured in ConnectionPool-Closer: ").append(e.getMessage()).toString());
				}
			}
		};
		closer.start();
	}
	
	/**
	 * Keyed by identity, mapping each idle connection to the Date it was released.
	 */
	private final IdentityHashMap map;
	
	private final Stack pool;

	/**
	 * Release dates appended in order, so the first is the oldest; the Closer times its sleep from
	 * it.
	 */
	private final LinkedList dates = new LinkedList();
	
	private final long timeout;
	
	private final Thread closer;
	
	private boolean started;

	/**
	 * Counts connections opened because the stack was empty; total counts every pooled-path
	 * acquisition. Both appear only in toString.
	 */
	private int newly;
	
	private int total;
		
	public ConnectionPool() {
		this(USER_TIMEOUT);
	}

	public ConnectionPool(long timeout) {
		this.map = new IdentityHashMap(8);
		this.pool = new Stack();
		this.timeout = timeout;
		closer = new Closer();
	}

	/**
	 * The same Closer Thread object is reused, so calling start again after stop hits
	 * Thread.start's IllegalThreadStateException.
	 */
	public synchronized ConnectionPool start() {
		if (started) {
			return this;
		}
		started = true;
		closer.start();
		return this;
	}
	
	public synchronized void stop() throws InterruptedException {
		if (!started) {
			return;
		}
		started = false;
		closer.interrupt();
		closer.join();
	}
	
	/**
	 * Opening a new connection here happens while holding ConnectionPool.class, so other acquire
	 * and release calls wait up to the 30 s connect limit. Example: with timeout 3600000, a
	 * connection released at 1000 ms and taken at 3601001 ms is closed and the next one tried by
	 * recursion.
	 */
	public Connection acquire() throws SQLException {
		if (!USE_POOL) {
			return ConnectionFactory.getConnection();
		}
		synchronized (ConnectionPool.class) {
			if (pool.isEmpty()) {
				total++;
				newly++;
				return ConnectionFactory.getConnection();
			}
			Connection conn = (Connection) pool.pop();
			Date date = (Date) map.remove(conn);
			synchronized (dates) {
				dates.remove(date);
			}
			if (System.currentTimeMillis() <= date.getTime() + timeout && validate(conn)) {
				total++;
				return conn;
			} else {
				close(conn);
				return acquire();
			}
		}
	}

	public boolean isValidConnection(Connection conn) {
		return validate(conn);
	}

	/**
	 * Null, closed or failing connections, and ones already on the stack, are dropped without
	 * being pooled. Otherwise the Closer is notified so it can recompute its sleep.
	 */
	public synchronized void release(Connection conn) {
		if (!USE_POOL) {
			close(conn);
			return;
		}
		synchronized (ConnectionPool.class) {
			if (!validate(conn) || contains(conn)) {
				return;
			}
			Date date = new Date();
			pool.push(conn);
			map.put(conn, date);
			synchronized (dates) {
				dates.add(date);
				dates.notifyAll();
			}
		}
	}

	private boolean contains(Connection conn) {
		return pool.contains(conn);
	}

	/**
	 * getMetaData serves as a probe, and auto-commit is reset so a reused connection starts in
	 * auto-commit mode. An SQLException closes the connection.
	 */
	private boolean validate(Connection conn) {
		try {
			if (conn == null) {
				return false;
			}
			if (conn.isClosed()) {
				return false;
			}
			conn.getMetaData();
			conn.setAutoCommit(true);
			return true;
		} catch (SQLException se) {
			System.out.println("[ConnectionPool][WARN] validate connection : An Exception is occurred during validation connection.");
			close(conn);
			return false;
		}
	}

	class Closer extends Thread {
		
		public Closer() {
			setName("ConnectionPool-Closer");
		}
		
		/**
		 * Example: timeout 3600000 with the oldest release at 1000 ms and now 2000 ms gives a
		 * sleep of 3599000 ms. The sleep is at least 1 ms once that time has passed. On interrupt
		 * the loop exits, and one last sweep closes only expired entries.
		 */
		public void run() {
			Iterator iterator;
			while (!interrupted()) {
				try {
					long sleep = 1;
					synchronized (dates) {
						if (dates.isEmpty()) {
							try {
								dates.wait();
							} catch (InterruptedException e) {
								break;
							}
							// Re-reads the list after a wake-up instead of assuming it is
							// non-empty.
							continue;
						}
						Date first = (Date) dates.getFirst();
						long expected = first.getTime() + timeout;
						long current = System.currentTimeMillis();
						if (current < expected) {
							sleep = expected - current;
						}
					}
					try {
						sleep(sleep);
					} catch (InterruptedException e) {
						break;
					}
					synchronized (ConnectionPool.class) {
						if (pool.isEmpty()) {
							continue;
						}
						long current = System.currentTimeMillis();
						iterator = pool.iterator();
						while (iterator.hasNext()) {
							Connection conn = (Connection) iterator.next();
							Date date = (Date) map.get(conn);
							if (date.getTime() + timeout <= current) {
								iterator.remove();
								map.remove(conn);
								dates.remove(date);
								close(conn);
							}
						}
					}
				}
				catch(RuntimeException e) {
					e.printStackTrace();
				}
			}
			synchronized (ConnectionPool.class) {
				if (pool.isEmpty()) {
					return;
				}
				long current = System.currentTimeMillis();
				iterator = pool.iterator();
				while (iterator.hasNext()) {
					Connection conn = (Connection) iterator.next();
					Date date = (Date) map.get(conn);
					if (date.getTime() + timeout <= current) {
						iterator.remove();
						map.remove(conn);
						dates.remove(date);
						close(conn);
					}
				}
			}
		}
		
	}
	
	public synchronized String toString() {
		final String TAB = ", ";
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("map=").append(map);
		sb.append(TAB);
		sb.append("pool=").append(pool);
		sb.append(TAB);
		sb.append("dates=").append(dates);
		sb.append(TAB);
		sb.append("timeout=").append(timeout);
		sb.append(TAB);
		sb.append("closer=").append(closer);
		sb.append(TAB);
		sb.append("started=").append(started);
		sb.append(TAB);
		sb.append("newly=").append(newly);
		sb.append(TAB);
		sb.append("total=").append(total);
		sb.append("]");
		return sb.toString();
	}

}
