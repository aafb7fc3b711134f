/*
 * Runs on the receiving server to insert a batch of serialized full query log records into the
 * database, then replies with a FullQueryLogUploadRealResMsg carrying a success flag. All runs
 * share one static lock, connection, inserter and last-purge time, so batches are inserted one at
 * a time. Before inserting, a run may call deleteBefore with a cutoff derived from the retention
 * period. The connection is released only when no other run waits on the lock.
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
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrDebug;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 로그 서버가 실제로 업로드 작업을 수행하기 위한 메시지.
 */
public class FullQueryLogUploadRealReqMsg extends NxMessage {

	private static final FullQueryLogDB DB = new FullQueryLogDB();
	private static final ReentrantLock LOCK = new ReentrantLock();
	/**
	 * A run that cannot get LOCK within this many seconds replies with an error and leaves the
	 * database alone.
	 */
	private static final long lockTimeoutSec = 300;
	
	private static FullQueryLogDB.Inserter inserter;
	private static Connection conn = null;
	/**
	 * Time of the last retention pass, shared across runs. It starts at class load, so the first
	 * purge waits until the current period start passes that of the load time.
	 */
	private static long last = System.currentTimeMillis();
	
	public FullQueryLogUploadRealReqMsg() {
	}

	public FullQueryLogUploadRealReqMsg(GlobalIdentifier source, GlobalIdentifier destination, 
			JobInfo jobInfo, byte[] bytes) {
		super(source, destination, jobInfo);
		body = new Message(1);
		body.set(0, new BytesT(bytes));
	}
	
	public byte[] getRawData() {
		return ((BytesT) body.get(0)).getBs();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			public void runReal() throws InterruptedException, IRException {
				boolean error = false;
				// An interrupt while waiting makes tryLock throw, and runReal then ends without
				// sending any reply.
				boolean locked = LOCK.tryLock(lockTimeoutSec, TimeUnit.SECONDS);
				if (!locked) {
					System.err.println(
							new StringBuilder()
							.append("[FullQueryLogUploadRealReq - ")
							.append(source.getServerGroup())
							.append(":")
							.append(source.getServerID())
							.append("] Lock failed over ")
							.append(lockTimeoutSec)
							.append(" sec.")
							.toString());
					error = true;
				} else {
					try {
						IrDebug.debug(FullQueryLogUploadRealReqMsg.class.getName(), "run");
						// The connection is taken first because deleteRetentionData uses conn
						// directly.
						ensureConnection();
						// 삽입 전에 보관 기간이 지난 데이터를 먼저 삭제한다.
						deleteRetentionData();
						
						IrDebug.debug(FullQueryLogUploadRealReqMsg.class.getName(), "insert log to DB start");
						try {
							getInserter();
							byte[] rawData = getRawData();
							ByteArrayInputStream bis = new ByteArrayInputStream(rawData);
							// deserialize refills this one FullQueryLog instance for each record
							// before it is pushed, so push receives the same object every time.
							FullQueryLog log = new FullQueryLog();
							long insertCurrent = System.currentTimeMillis();
							boolean warning = false;
							// A record that cannot be deserialized ends the loop. Records after it
							// are not inserted, and error is set.
							for ( ; bis.available() > 0 ; ) {
								try {
									log.deserialize(bis);
								} catch (IOException e) {
									new IRException(IRException.ERROR, "Cannot deserialize full query logs.", e).printStackTrace();
									error = true;
									break;
								} catch (RuntimeException e) {
									new IRException(IRException.ERROR, "Cannot deserialize full query logs.", e).printStackTrace();
									error = true;
									break;
								}
								try {
									inserter.push(log);
								} catch (SQLException e) {
									// A failed insert only logs the record and sets warning. The
									// loop goes on, and a refused record alone still reports success.
									warning = true;
									// A broken connection (SQL state class 08) fails the upload, so the requester keeps its files.
									if (String.valueOf(e.getSQLState()).startsWith("08")) error = true;
									System.out.println(new StringBuilder()
											.append("[FullQueryLogUpload] Insert error : ")
											.append(log.toString()).toString());
									System.out.println(e.getMessage());
								}
							}
							long duration = System.currentTimeMillis() - insertCurrent;
							IrDebug.debug(FullQueryLogUploadRealReqMsg.class.getName(), "insert log to DB finished");
							System.out.println(new StringBuilder()
									.append("[FullQueryLogInsert] Duration : ")
									.append(duration)
									.append("  Server : ")
									.append(NetworkManager.getInstance().getServerName(destination)).toString());
							// closeInserter runs here and again in finally, and the second call
							// finds inserter null and only clears it.
							if(warning) {
								System.err.println("Error Occured During Push Full Log.");
								closeInserter();
							}
						} finally {
							closeInserter();
						}
					} catch (SQLException e) {
						error = true;
						try {
							closeConnection();
						} finally {
							new IRException(IRException.ERROR, "Cannot get connection or inserter.", e).printStackTrace();
						}
					} finally {
						try {
							// getQueueLength counts threads waiting on LOCK. While another upload
							// is queued, the connection stays open for it, so in a burst of
							// uploads the last run releases it.
							if (LOCK.getQueueLength() == 0) { // 모든 작업이 끝났으면, 커넥션을 반환한다.
								closeConnection();
							}
						} finally {
							LOCK.unlock();
						}
					}
				}
				// A reply is sent on both the lock-timeout path and the normal path, and error
				// true becomes a false success flag in the response.
				FullQueryLogUploadRealResMsg res = new FullQueryLogUploadRealResMsg(source, destination, jobInfo, error);
				Dispatcher.getInstance().put2Queue(res);
			}

			private void deleteRetentionData() {
				long current = System.currentTimeMillis();
				// currentDay is the period start from DateUtil.getStartOf(5, …), and changedDate
				// compares it with the same start for last.
				long currentDay = DateUtil.getStartOf(5, current);
				// Purging happens only when the destination's server group is 65 and the period
				// has moved on since the last pass, so it runs at most once per period.
				if(isAdmin() && changedDate(currentDay)) {
					long retentionStart = System.currentTimeMillis();
					// If reading the setting throws, deleteBefore is skipped.
					long retentionPeriod = 0;
					try {
						System.out.println(new StringBuilder("[FullQueryLogUpload]DB Retention Start : ")
								.append(new Date(System.currentTimeMillis())).toString());
						retentionPeriod = LogSettingManager.getFullQueryLogDataRetentionPeriod(QueryLogManager.getInstance().getSetting());
						System.out.println(new StringBuilder("[FullQueryLogUpload]Delete database before ")
								.append(CalendarUtil.formatISO8601(currentDay - 86400000L * retentionPeriod)).toString());
						// The cutoff is currentDay minus retentionPeriod days of 86400000 ms. With
						// a period of 30, deleteBefore receives currentDay − 2,592,000,000 ms.
						new FullQueryLogDB().deleteBefore(conn, currentDay - 86400000L * retentionPeriod);
					} catch (IRException | SQLException e) {
						new IRException(IRException.ERROR, "Cannot delete full query logs").printStackTrace();
					} finally {
						System.out.println(new StringBuilder("[FullQueryLogUpload]DB Retention Finished : ")
								.append(new Date(System.currentTimeMillis())).toString());
						long retentationDuration = System.currentTimeMillis() - retentionStart;
						System.out.println(new StringBuilder("[FullQueryLogUpload]DB Retention Duration : ")
								.append(retentationDuration).append("ms").toString());
					}
					// last moves forward even when deletion failed, so a failed purge is not
					// retried until the next period.
					last = current;
				}
			}
			

			private boolean isAdmin() {
				if(destination.getServerGroup() == 65) {
					return true;
				}
				return false;
			}

			private boolean changedDate(long currentDay) {
				long lastDay = DateUtil.getStartOf(5, last);
				if(lastDay < currentDay) {
					return true;
				}
				return false;
			}

			// conn is cleared even if release throws, so ensureConnection later acquires a new
			// one.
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

			private void getInserter() throws SQLException {
				if (conn == null) {
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
				// closeInserter clears this field at the end of each run, so every run builds a
				// new inserter from DB and opens it on the current connection.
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
		return new FullQueryLogUploadRealReqMsg();
	}
}
