/*
 * Carries a block of serialized FullQueryLog records; run on the receiving server, it inserts them
 * into the database and replies with a FullQueryLogUploadRealResMsg. Every upload shares one
 * static lock, connection and inserter, so uploads run one at a time, and each waits at most 300
 * seconds for the lock. Holding the lock, a run gets a connection, purges expired rows on the
 * admin server once a day, streams the records through the inserter, and releases the connection
 * if nobody else is waiting. A failure to lock, deserialize or connect, and a lost connection
 * during insert, set the error flag in the reply.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.CalendarUtil;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.database.handler.FullQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class FullQueryLogUploadRealReqMsg extends NxMessage {

	private static final FullQueryLogDB DB = new FullQueryLogDB();

	private static final ReentrantLock LOCK = new ReentrantLock();

	private static final long lockTimeoutSec = 300L;

	/**
	 * The inserter and the connection are static and shared by all messages, and runReal changes
	 * them only while holding LOCK.
	 */
	private static FullQueryLogDB.Inserter inserter;

	private static Connection conn = null;
	
	/**
	 * Time of the previous retention check for all messages. It starts at class load, so the first
	 * purge waits for the date to change after loading: loaded at 23:50, an upload at 00:05 the
	 * next day purges.
	 */
	private static long last = System.currentTimeMillis();

	public FullQueryLogUploadRealReqMsg() {
		// empty instance, see getInstance()
	}

	public FullQueryLogUploadRealReqMsg(GlobalIdentifier source, GlobalIdentifier destination,
			JobInfo jobInfo, byte[] bytes) {
		super(source, destination, jobInfo);
		this.body = new Message(1);
		// The body has one slot holding the raw bytes, and getRawData reads slot 0 back.
		this.body.set(0, new BytesT(bytes));
	}

	public byte[] getRawData() {
		return ((BytesT) body.get(0)).getBs();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				boolean error = false;
				boolean warning = false;
				
				// tryLock can throw InterruptedException, which leaves runReal without sending a
				// reply.
				boolean locked = LOCK.tryLock(lockTimeoutSec, TimeUnit.SECONDS);
				
				// No database work is done on a timeout, but a reply with the error flag is still
				// sent below.
				if (!locked) {
					System.err.println("[FullQueryLogUploadRealReq - " + source.getServerGroup()+":"+source.getServerID() + "] Lock failed over " + lockTimeoutSec + " sec.");
					error = true;
					
				} else {
					try {
						ensureConnection();
						// A retention failure is only printed; insertion still proceeds.
						deleteRetentionData();
						try {
							getInserter();
							byte[] rawData = FullQueryLogUploadRealReqMsg.this.getRawData();
							ByteArrayInputStream bis = new ByteArrayInputStream(rawData);
							// One FullQueryLog object is reused, and each deserialize overwrites
							// it before the next push.
							FullQueryLog log = new FullQueryLog();
							long insertCurrent = System.currentTimeMillis();
							
							// For a ByteArrayInputStream, available is the exact count of unread
							// bytes, so the loop ends when the block is used up.
							while (bis.available() > 0) {
								
								try {
									log.deserialize(bis);
								} catch (IOException e) {
									// A malformed record ends the loop, and later records in this
									// block are not inserted. The error flag is set.
									new IRException((byte) 2, "Cannot deserialize full query logs.", e).printStackTrace();
									error = true;
									break;
								} catch (RuntimeException e) {
									new IRException((byte) 2, "Cannot deserialize full query logs.", e).printStackTrace();
									error = true;
									break;
								}
								
								try {
									inserter.push(log);
								} catch (SQLException e) {
									// A refused record is logged and skipped. The warning does not
									// mark the reply as failed.
									warning = true;
									// A broken connection (SQL state class 08) fails the upload, so the requester keeps its files.
									if (String.valueOf(e.getSQLState()).startsWith("08")) error = true;
									System.out.println("[FullQueryLogUpload] Insert error : " + log.toString());
									System.out.println(e.getMessage());
								}
							}
							long duration = System.currentTimeMillis() - insertCurrent;
							System.out.println("[FullQueryLogInsert]Duration : " + duration + "  Server : " + destination.getServerGroup());
							
							if (warning) {
								System.err.println("Error Occured During Push Full Log.");
								// Closing here and again in finally is harmless, because
								// closeInserter checks for null and then clears the field.
								closeInserter();
							}
						} finally {
							closeInserter();
						}
					} catch (SQLException e) {
						// Reached when ensureConnection or getInserter fails. The connection is
						// released at once rather than kept for later uploads.
						error = true;
						try {
							closeConnection();
						} finally {
							new IRException((byte) 2, "Cannot get connection or inserter.", e).printStackTrace();
						}
					} finally {
						try {
							// getQueueLength counts threads waiting for LOCK. The connection is
							// kept open when one is waiting, so the next upload reuses it.
							if (LOCK.getQueueLength() == 0) {
								closeConnection();
							}
						} finally {
							LOCK.unlock();
						}
					}
				}
				
				// The reply goes out on every path that reaches this point, including a lock
				// timeout.
				FullQueryLogUploadRealResMsg res = 
						new FullQueryLogUploadRealResMsg(source, destination, jobInfo, error);
				Dispatcher.getInstance().put2Queue(res);
			}

			private void deleteRetentionData() {
				long current = System.currentTimeMillis(); 
				long currentDay = DateUtil.getStartOf(Calendar.DATE, current);
				if (isAdmin() && changedDate(currentDay)) {
					long retentionStart = System.currentTimeMillis();
					long retentionPeriod = 0L;
					try {
						System.out.println("[FullQueryLogUpload]DB Retention Start : " + new Date(System.currentTimeMillis()));
						retentionPeriod = LogSettingManager.getFullQueryLogDataRetentionPeriod(QueryLogManager.getInstance().getSetting());
						// The cutoff is the start of today minus whole days: a period of 7 gives
						// currentDay − 604 800 000 ms.
						System.out.println("[FullQueryLogUpload]Delete database before " + CalendarUtil.formatISO8601(currentDay-(retentionPeriod*86400000L)));
						new FullQueryLogDB().deleteBefore(conn, currentDay-(retentionPeriod*86400000L));
					} catch (IRException | SQLException e) {
						new IRException((byte) 2, "Cannot delete full query logs").printStackTrace();
					} finally {
						System.out.println("[FullQueryLogUpload]DB Retention Finished : " + new Date(System.currentTimeMillis()));
						long retentationDuration = System.currentTimeMillis() - retentionStart;
						System.out.println("[FullQueryLogUpload]DB Retention Duration : " + retentationDuration + "ms");
					}
				}
				// last is updated on every call, on any server and after a failed purge, so a
				// failed purge is not retried until the date changes again.
				last = current;
			}

			private boolean isAdmin() {
				// server group 65 is the admin server
				if (destination.getServerGroup() == 65) return true;
				return false;
			}

			private boolean changedDate(long currentDay) {
				long lastDay = DateUtil.getStartOf(Calendar.DATE, last);
				if (lastDay < currentDay) {
					return true;
				}
				return false;
			}

			// The field is cleared even if release throws, so ensureConnection acquires a fresh
			// connection next time.
			private void closeConnection() {
				try {
					QueryLogManager.CONNECTIONS.release(conn);
				} finally {
					conn = null;
				}
			}

			private void ensureConnection() throws SQLException {
				if (conn == null) {
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
			}

			// Creates the inserter lazily from DB and opens it on the current connection.
			// closeInserter clears it, so each upload gets a new one.
			private void getInserter() throws SQLException {
				if (conn == null) {
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
				if (inserter == null) {
					inserter = DB.getInserter();
				}
				inserter.open(conn);
			}
			
			private void closeInserter() {
				if (inserter != null) {
					inserter.close();
				}
				inserter = null;
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		// Returns a new empty message each time, never this one.
		return new FullQueryLogUploadRealReqMsg();
	}

}
