/*
 * Opens JDBC connections from the settings loaded at class init and closes result sets, statements
 * and connections. getConnection(seconds) connects on a daemon worker thread while the caller
 * waits at most that long. Workers queue on the class monitor through the available flag, so only
 * one worker connects at a time. The outcome travels back in a Container. A worker that finishes
 * after its caller gave up discards the result. The release overloads all funnel into release(rs,
 * stmt, conn).
 */
package com.seldatix.ir.util.rdbms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionFactory {

	/**
	 * Seconds used by getConnection() for both the login timeout and the caller's wait.
	 */
	private static final int DEFAULT_TIMEOUT = 30;
	/**
	 * Captured once; later load(...) calls on RdbmsPropertiesFactory do not change this reference,
	 * and it is null if that factory's file load failed.
	 */
	protected static RdbmsProperties rdbms_properties = RdbmsPropertiesFactory.load();

	public static Connection getConnection() throws SQLException {
		return getConnection(DEFAULT_TIMEOUT);
	}

	/**
	 * Returns null rather than throwing when the driver class cannot be loaded.
	 */
	public static Connection create(String driver, RdbmsProperties db) throws SQLException {
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return create(db);
	}

	public static synchronized Connection create(RdbmsProperties db) throws SQLException {
		return DriverManager.getConnection(db.getUrl(), db.getProperties());
	}
	
	public static synchronized Connection create(RdbmsProperties db, int seconds) throws SQLException {
		// DriverManager's login timeout is JVM-wide, so setting it and connecting run under the
		// same class lock as the other synchronized create.
		DriverManager.setLoginTimeout(seconds);
		return DriverManager.getConnection(db.getUrl(), db.getProperties());
	}

	/**
	 * Nested finally blocks give each non-null resource a close call, in order result set,
	 * statement, connection, even when an earlier close throws; any SQLException makes the result
	 * false.
	 */
	public static boolean release(ResultSet rs, Statement stmt, Connection conn) {
		try {
			try {
				if(rs != null) {
					rs.close();
				}
			}
			finally {
				try {
					if(stmt != null) {
						stmt.close();
					}
				}
				finally {
					if(conn != null) {
						conn.close();
					}
				}
			}
		} catch(SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean release(Connection conn) {
		return release(null, null, conn);
	}

	public static boolean release(PreparedStatement pstmt, Connection conn) {
		return release(null, pstmt, conn);
	}

	public static boolean release(PreparedStatement pstmt) {
		return release(null, pstmt, null);
	}

	public static boolean release(ResultSet rs, PreparedStatement pstmt) {
		return release(rs, pstmt, null);
	}

	/**
	 * In manual-commit mode it rolls back when error is true, else commits, and restores
	 * auto-commit before closing. A failure there still closes the connection and returns false.
	 */
	public static boolean release(Connection conn, boolean error) {
		if(conn == null) {
			return true;
		}
		try {
			if(!conn.getAutoCommit()) {
				if(error) {
					conn.rollback();
				} else {
					conn.commit();
				}
				conn.setAutoCommit(true);
			}
		} catch(SQLException e) {
			e.printStackTrace();
			release(conn);
			return false;
		}
		return release(conn);
	}
	
	private static volatile boolean available = true;
	
	public static Connection getConnection(final int seconds) throws SQLException {
		// marker placed in the box once the caller has given up waiting
		final Object TIMEOUT = new Object();

		final Container box = new Container();
		Thread connectingThread = new Thread("ConnectionFactory-getConnection-" + getCaller()) {
			public void run() {
				long t = System.currentTimeMillis() + seconds * 1000;
				synchronized (ConnectionFactory.class) {
					while (!available) {
						try {
							long remain = t - System.currentTimeMillis();
							// Returning here leaves available untouched because this worker never
							// claimed the slot. The box stays NULL, so the caller reports failure.
							if (remain <= 0) {
								return;
							}
							// wait releases the class lock; an interrupt is swallowed and only
							// reruns the deadline check.
							ConnectionFactory.class.wait(remain);
						} catch (InterruptedException e) {
						}
					}
					available = false;
				}
				try {
					Connection create = ConnectionFactory.create(rdbms_properties, seconds);
					synchronized (box) {
						// The caller has already returned, so nobody will take this connection and
						// it is closed.
						if (box.value == TIMEOUT) {
							release(create);
						} else {
							box.value = create;
						}
					}
				} catch (SQLException e) {
					synchronized (box) {
						if (box.value == TIMEOUT) {
							e.printStackTrace();
						} else {
							box.value = e;
						}
					}
				} finally {
					// Frees the slot and wakes workers waiting in the loop above.
					synchronized (ConnectionFactory.class) {
						available = true;
						ConnectionFactory.class.notifyAll();
					}
				}
			}
		};
		connectingThread.setDaemon(true);
		connectingThread.start();
		try {
			connectingThread.join(seconds * 1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		connectingThread.interrupt();
		// Example: seconds is 5 and connecting takes 7 s. join returns at 5 s with the box still
		// NULL, so "Fail to connect in 5sec" is thrown and finally marks TIMEOUT. At 7 s the
		// worker sees TIMEOUT and closes the late connection.
		synchronized (box) {
			try {
				if (box.value == Container.NULL) {
					throw new SQLException(new StringBuffer().append("Fail to connect in ").append(seconds).append("sec").toString());
				} else if (box.value instanceof Connection) {
					return (Connection) box.value;
				} else if (box.value instanceof SQLException) {
					throw (SQLException) box.value;
				} else {
					throw new SQLException("An unexpected object handling while server is connecting to the DBMS.");
				}
			} finally {
				box.value = TIMEOUT;
			}
		}
	}

	/**
	 * Names the worker thread after the first stack class whose name lacks "ConnectionFactory" as
	 * a substring; empty if there is none.
	 */
	private static String getCaller() {
		StackTraceElement[] stackTrace = new RuntimeException().getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {
			if (stackTrace[i].getClassName().indexOf(ConnectionFactory.class.getSimpleName()) == -1) {
				return stackTrace[i].getClassName();
			}
		}
		return "";
	}
}
