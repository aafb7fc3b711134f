/*
 * Receives one server's zipped query statistics on the side addressed as the admin and writes them
 * into the statistical query log database. The sender builds the payload as a map count followed
 * by, for each map, an entry count and serialized key/value pairs; deserialize reads the same
 * layout back. runReal serializes uploads through a static lock that also guards the static
 * connection and inserter. It removes data older than the retention period at most once per day
 * change, inserts one row per map entry, and then always dispatches a result message whose flag
 * reflects any failure.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.CalendarUtil;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.entity.StatisticalQueryLog;
import com.seldatix.ir.common.database.handler.StatisticalQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrDebug;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class StatsQueryLogUploadRealReqMsg extends NxMessage {
	/**
	 * Shared by every upload; only the inserter it hands out is used.
	 */
	static final StatisticalQueryLogDB DB = new StatisticalQueryLogDB(); 
	static final ReentrantLock LOCK = new ReentrantLock();
	/**
	 * Seconds an upload waits for another upload to finish before it reports failure without
	 * inserting.
	 */
	static final long lockTimeoutSec = 60;
	
	/**
	 * Shared between uploads and guarded by LOCK: acquired lazily and released once no other
	 * upload is queued on the lock.
	 */
	private static Connection conn = null;
	private static StatisticalQueryLogDB.Inserter inserter;
	/**
	 * Time of the previous upload, used to detect a day change; it starts at class load, so no
	 * deletion runs on the load day.
	 */
	private static long last = System.currentTimeMillis();
	/**
	 * Added before bucketing so that day, hour and minute boundaries fall on UTC+9 rather than
	 * UTC.
	 */
	private static long UTC_OFFSET = 9 * 3600000; // 9 hours

	public StatsQueryLogUploadRealReqMsg() {
	}
	
	/**
	 * Body slot 0 holds the serialized statistics and slot 1 the sender's server name; the two
	 * getters below read these slots back by position.
	 */
	public StatsQueryLogUploadRealReqMsg(GlobalIdentifier source, GlobalIdentifier destination,
			JobInfo jobInfo, byte[] zipped, String fromServer) {
		super(source, destination, jobInfo);
		
		body = new Message(2);
		body.set(0, new BytesT(zipped));
		body.set(1, new StringT(fromServer));
	}
	
	public byte[] getZippedData() {
		return ((BytesT) body.get(0)).getBs();
	}
	
	public String getServer() {
		return ((StringT) body.get(1)).value;
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean error = false;
				// A lock timeout does not throw; it marks the upload as failed so a failure
				// response is still sent.
				if (!LOCK.tryLock(lockTimeoutSec, TimeUnit.SECONDS)) {
					System.err.println("[StatsQueryLogUploadRealReq - " + source.getServerGroup() + ":" + source.getServerID() + "] Lock Failed over " + lockTimeoutSec + " sec.");
					error = true;
				} else {
					try {
						IrDebug.debug(StatsQueryLogUploadRealReqMsg.class.getName(), "run");

						ensureConnection();
						// Retention runs before the inserts on the same connection; a deletion
						// failure is only logged and does not stop the upload.
						deleteRetentionData();
						
						try {
							IrDebug.debug(StatsQueryLogUploadRealReqMsg.class.getName(), "insert start - " + destination.getServerGroup() + ":" + destination.getServerID());
							getInserter();
							
							String server = getServer();
							byte[] zipped = getZippedData();
							Map<CollectionProfile, Statistics>[] maps = deserialize(zipped);
							// Drops the local reference to the compressed bytes once the maps are
							// built.
							zipped = null;
							for (Map<CollectionProfile, Statistics> map : maps) {
								for (Map.Entry<CollectionProfile, Statistics> entry : map.entrySet()) {
									StatisticalQueryLog log = createLog(server, entry.getKey(), entry.getValue());
									
									try {
										inserter.push(log);
									} catch (SQLException e) {
										// A broken connection (SQL state class 08) fails the upload, so the requester keeps its files.
										if (String.valueOf(e.getSQLState()).startsWith("08")) error = true;
										System.out.println("[StatQueryLogUpload] Insert error : " + log.toString());
										System.out.println(e.getMessage());
									}
								}
							}
							
							IrDebug.debug(StatsQueryLogUploadRealReqMsg.class.getName(), "insert end - " + destination.getServerGroup() + ":" + destination.getServerID());
						} catch (IOException e) {
							error = true;
							// Thrown exceptions leave runReal before the response at the end is
							// dispatched, so only normal returns send a result.
							throw new IRException(IRException.ERROR, "Cannot deserialize data.", e);
						} finally {
							closeInserter();
						}
					} catch (SQLException e) {
						error = true;
						try {
							closeConnection();
						} catch (Throwable t) {
							// IGNORE
						}
						throw new IRException(IRException.ERROR, "Cannot get connection or inserter.", e);
					} finally {
						try {
							// In racing condition, we close connection before other waiting thread has the connection.
							// the first waiting thread will get connection closed, and will fail.
							if(LOCK.getQueueLength() == 0 ) {
								closeConnection();
							}
						} finally {
							LOCK.unlock();
						}
					}
				}
				
				// Sent for a lock timeout, an insert that lost its connection, or a clean run;
				// error false is encoded as success true.
				StatsQueryLogUploadRealResMsg res = new StatsQueryLogUploadRealResMsg(source, destination, jobInfo, error);
				Dispatcher.getInstance().put2Queue(res);
			}
			
			// Bucket numbers are counts since the epoch in the shifted time, not fields of a
			// calendar date. For example, registered = 0 gives 32,400,000 ms after the shift, so
			// day 0, hour 9 and minute 540. The eleven response-time slots are copied by index, so
			// the slot array must hold at least 11 values.
			private StatisticalQueryLog createLog(String server, CollectionProfile cp, Statistics stat) {
				StatisticalQueryLog log = new StatisticalQueryLog();
				log.setCollection(cp.getCollection());
				log.setProfile(cp.getProfile());
				log.setRegistered(stat.getRegistered());
				// add 9 hours to all of them to use it as KST
				log.setDay((int) ((stat.getRegistered() + UTC_OFFSET) / (24 * 3600 * 1000)));
				log.setHour((int) ((stat.getRegistered() + UTC_OFFSET) / (3600 * 1000)));
				log.setMinute((int) ((stat.getRegistered() + UTC_OFFSET) / (60 * 1000)));

				log.setServer(server);

				log.setDuration(stat.getDuration());
				log.setCacheHit(stat.getCacheHit());
				log.setCacheRequested(stat.getCacheRequested());
				log.setRequested(stat.getRequested());
				
				log.setResponseTime(stat.getResponseTime());
				
				int[] slots = stat.getResponseTimeSlots();
				log.setResponseTime0(slots[0]);
				log.setResponseTime1(slots[1]);
				log.setResponseTime2(slots[2]);
				log.setResponseTime3(slots[3]);
				log.setResponseTime4(slots[4]);
				log.setResponseTime5(slots[5]);
				log.setResponseTime6(slots[6]);
				log.setResponseTime7(slots[7]);
				log.setResponseTime8(slots[8]);
				log.setResponseTime9(slots[9]);
				log.setResponseTime10(slots[10]);
				
				return log;
			}
			
			
			@SuppressWarnings("unchecked")
			private Map<CollectionProfile, Statistics>[] deserialize(byte[] zipped) throws IOException {
				ByteArrayInputStream bais = new ByteArrayInputStream(zipped);
				int size = ByteUtil.readInt(bais);
				// Each map needs at least 4 bytes for its own entry count, so a count above
				// available/4 cannot be valid. This rejects corrupt headers before they size the
				// array.
				if (size < 0 || size > bais.available() / 4) {
					throw new IOException("Invalid map count : " + size);
				}
				Map<CollectionProfile, Statistics>[] maps = new Map[size];
				for (int i = 0; i < size; i++) {
					int entries = ByteUtil.readInt(bais);
					// Bounds the entry count by the remaining bytes so a corrupt count cannot
					// presize a huge HashMap.
					if (entries < 0 || entries > bais.available()) {
						throw new IOException("Invalid entry count : " + entries);
					}
					maps[i] = new HashMap<CollectionProfile, Statistics>(entries);
					for (int e = 0; e < entries; e++) {
						CollectionProfile collectionProfile = new CollectionProfile();
						Statistics statistics = new Statistics();
						collectionProfile.deserialize(bais);
						statistics.deserialize(bais);
						maps[i].put(collectionProfile, statistics);
					}
				}
				return maps;
			}
			
			// Deletes only when this process acts for the admin group and the day has advanced
			// since the previous upload. The cutoff is the start of today minus retentionPeriod
			// days; for example, 30 days means 30 × 86,400,000 ms before today's start.
			private void deleteRetentionData() throws IRException {
				long current = System.currentTimeMillis();
				long currentDay = DateUtil.getStartOf(Calendar.DATE, current);
				// Both conditions are required; non-admin runs still update last below.
				if (isAdmin() && changedDate(currentDay)) {
					long retentionStart = System.currentTimeMillis(); 
					long retentionPeriod = 0;
					try {
						System.out.println("[StatQueryLogUpload]DB Retention Start : " + new Date(System.currentTimeMillis()));
						
						retentionPeriod = LogSettingManager.getStatsQueryLogDataRetentionPeriod(QueryLogManager.getInstance().getSetting());
						System.out.println("[StatQueryLogUpload]Delete database before " + CalendarUtil.formatISO8601(currentDay - ( retentionPeriod * 24 * 3600 * 1000)));
						new StatisticalQueryLogDB().deleteBefore(conn, currentDay - ( retentionPeriod * 24 * 3600 * 1000));
					} catch (IRException | SQLException e) {
						// Returning here skips the update of last, so the deletion is tried again on
						// the next call.
						System.out.println("[StatQueryLogUpload] Cannot delete stats query logs");
						e.printStackTrace();
						return;
					} finally {
						System.out.println("[StatQueryLogUpload]DB Retention Finished : " + new Date(System.currentTimeMillis()));
						long retentationDuration = System.currentTimeMillis() - retentionStart;
						System.out.println("[StatQueryLogUpload]DB Retention Duration : " + retentationDuration + "ms");
					}
				}
				
				// Updated on every return without a deletion failure, including non-admin runs, so the day change is
				// measured from the previous upload.
				last = current;
			}

			private boolean isAdmin() {
				if (destination.getServerGroup() == 65) {
					return true;
				}
				return false;
			}

			private boolean changedDate(long currentDay) {
				// Compares day starts rather than raw times, so any number of uploads on one day
				// trigger a single deletion attempt.
				long lastDay = DateUtil.getStartOf(Calendar.DATE, last);
				if (lastDay < currentDay) {
					return true;
				}
				return false;
			}
			
		

			// Reuses the connection left open by a previous upload that saw waiting threads.
			private void ensureConnection() throws SQLException {
				if (conn == null) {
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
			}
		
			private void closeConnection() {
				try
				{
					QueryLogManager.CONNECTIONS.release(conn);
				}
				finally
				{
					conn = null;
				}
			}
		
			// Opens the shared inserter on the current connection, acquiring one first if none is
			// held. The inserter is recreated after every upload because closeInserter clears it.
			private void getInserter() throws SQLException {
				if (conn == null) {
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
				if (inserter == null) {
					inserter = DB.getInserter();
				}
				inserter.open(conn);
			}
		
			// Called in a finally block, so the inserter is closed and cleared even when
			// deserialization or an insert throws.
			private void closeInserter() {
				if (inserter != null) {
					inserter.close();
				}
				inserter = null;
			}
		};
	}
	 
	public Transmitable getInstance() {
		return new StatsQueryLogUploadRealReqMsg();
	}
}
