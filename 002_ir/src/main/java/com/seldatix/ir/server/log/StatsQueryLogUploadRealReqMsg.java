/*
 * Handles, on the receiving server, an upload of serialized statistics maps from another server.
 * runReal waits up to 60 seconds for a shared lock, makes sure a pooled connection exists and runs
 * the daily retention delete. It then decodes the body and inserts one row per map entry. Last, it
 * queues a StatsQueryLogUploadRealResMsg carrying the error flag. The connection, inserter and
 * last-retention time are static, so all uploads share them under LOCK. The connection stays open
 * while other uploads are queued on the lock.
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
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class StatsQueryLogUploadRealReqMsg extends NxMessage
{
	static final StatisticalQueryLogDB DB = new StatisticalQueryLogDB();
	static final ReentrantLock LOCK = new ReentrantLock();
	static final long lockTimeoutSec = 60;
	/**
	 * Shared by every upload and changed only by code that runs while LOCK is held.
	 */
	private static Connection conn = null;
	private static StatisticalQueryLogDB.Inserter inserter;
	/**
	 * Starts at class load time, so the first retention can happen only once the calendar day has
	 * moved past the load day.
	 */
	private static long last = System.currentTimeMillis();
	public StatsQueryLogUploadRealReqMsg()
	{
		super();
	}
	
	public StatsQueryLogUploadRealReqMsg(final GlobalIdentifier source,
			final GlobalIdentifier destination, final JobInfo jobInfo,
			final byte[] zipped, String server)
	{
		super(source, destination, jobInfo);
		// Index 0 holds the serialized maps and index 1 the sending server's name.
		this.body = new Message(2);
		this.body.set(0, new BytesT(zipped));
		this.body.set(1, new StringT(server));
	}
	
	public byte[] getZippedData()
	{
		return ((BytesT)this.body.get(0)).getBs();
	}
	
	public String getServer()
	{
		return ((StringT)this.body.get(1)).value;
	}
	
	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo)
		{	
					
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				boolean error = false;
				
				// On timeout nothing is inserted, but a response with the error flag is still sent
				// below.
				if( !LOCK.tryLock( lockTimeoutSec, TimeUnit.SECONDS ) ) {
					System.err.println("[StatsQueryLogUploadRealReq - " + source.getServerGroup() + ":" + source.getServerID() + "] Lock Failed over " + lockTimeoutSec + " sec.");
					error = true;
				} else {
					try
					{
						ensureConnection();
						
						// A retention failure is only printed; the rows are still inserted.
						deleteRetentionData();
						
						try
						{
							getInserter();

							String server = getServer();
							byte[] zipped = getZippedData();
							
							@SuppressWarnings("unchecked")
							Map<CollectionProfile, Statistics>[] maps = deserialize(zipped);
							zipped = null;
							
							for (Map<CollectionProfile, Statistics> map : maps)
							{
								for (Entry<CollectionProfile, Statistics> entry : map.entrySet())
								{
									StatisticalQueryLog log = createLog(server, entry.getKey(), entry.getValue());
									
									try {
										inserter.push(log);
									} catch (SQLException e) {
										// A broken connection (SQL state class 08) fails the upload, so the requester keeps its files.
										if (String.valueOf(e.getSQLState()).startsWith("08")) error = true;
										System.out.println("[StatQueryLogUpload] Insert error : " +  log.toString());
										System.out.println(e.getMessage());
									}
								}
							}
						}
						catch (IOException e)
						{
							error = true;
							// Throwing skips the response at the end of runReal.
							throw new IRException((byte) 2, "Cannot deserialize data.", e);
						}
						finally
						{
							closeInserter();
						}
					}
					catch (SQLException e) 
					{
						error = true;
						try
						{
							closeConnection();
						}
						catch (Throwable e1)
						{
						}

						throw new IRException((byte) 2, "Cannot get connection or inserter.", e);
					} 
					finally 
					{
						try
						{
							// The connection is released only when no thread is waiting on LOCK,
							// so back-to-back uploads reuse it.
							if (LOCK.getQueueLength() == 0)
								closeConnection();
						}
						finally
						{
							LOCK.unlock();
						}
					}
				}
				
				StatsQueryLogUploadRealResMsg res = new StatsQueryLogUploadRealResMsg(source, destination, jobInfo, error);
				Dispatcher.getInstance().put2Queue(res);
			}
			// day, hour and minute are whole units since the epoch. For example, registered
			// 90,061,000 ms gives day 1, hour 25 and minute 1501. The slot array must have at
			// least 11 elements.
			private StatisticalQueryLog createLog(String server, CollectionProfile cp, Statistics stat) {
				
				StatisticalQueryLog log = new StatisticalQueryLog();
				
				log.setCollection(cp.getCollection());
				log.setProfile(cp.getProfile());
				log.setRegistered(stat.getRegistered());
				log.setDay((int)(stat.getRegistered() / 86400000L));
				log.setHour((int)(stat.getRegistered() / 3600000L));
				log.setMinute((int)(stat.getRegistered() / 60000L));
				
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

			// Expects a map count, then for each map an entry count and that many key/value pairs,
			// as written by StatsQueryLogUploadReqMsg.serialize.
			@SuppressWarnings("unchecked")
			private Map<CollectionProfile, Statistics>[] deserialize(
					byte[] zipped) throws IOException
			{
				ByteArrayInputStream bais = new ByteArrayInputStream(zipped);
				
				int size = readCount(bais);
				Map<CollectionProfile, Statistics>[] maps = new Map[size];
				
				for (int i = 0; i < size; i++)
				{
					int entries = readCount(bais);
					maps[i] = new HashMap<CollectionProfile, Statistics>(entries);
					
					for (int e = 0; e < entries; e++)
					{
						CollectionProfile collectionProfile = new CollectionProfile();
						Statistics statistics = new Statistics();
						
						collectionProfile.deserialize(bais);
						statistics.deserialize(bais);
						
						maps[i].put(collectionProfile, statistics);
					}
				}
				
				return maps;
			}
			
			// Rejects a negative count, or one larger than the bytes left, before it sizes an
			// array or map. For example, a count of 1,000,000 with 40 bytes left throws
			// IOException.
			private int readCount(ByteArrayInputStream bais) throws IOException
			{
				int count = ByteUtil.readInt(bais);
				if (count < 0 || count > bais.available())
					throw new IOException("Invalid count : " + count);
				return count;
			}
			
			// Deletes only when the destination is in server group 65 and today's start is later
			// than the start of the day of last. The cutoff is the start of today minus
			// retentionPeriod days, so a period of 30 removes rows registered before the start of
			// the day 30 days ago. On failure it returns before updating last, so the next upload
			// tries again.
			private void deleteRetentionData() throws IRException
			{
				long current = System.currentTimeMillis();
				
				long currentDay = DateUtil.getStartOf(Calendar.DATE, current);
				/*
				 * 1. query log upload는 admin서버에서만 동작.
				 * 2. query log를 담은 메시지를 받을 때, 현재 날자와 last date가 다를 때만 (DAY 기준) Retention 작업 진행
				 */
				if (isAdmin() && changedDate(currentDay)) 
				{
					long retentionStart = System.currentTimeMillis();
					long retentionPeriod = 0;
					try 
					{
						System.out.println("[StatQueryLogUpload]DB Retention Start : " + new Date(System.currentTimeMillis()));

						retentionPeriod = LogSettingManager.getStatsQueryLogDataRetentionPeriod(QueryLogManager.getInstance().getSetting());
						System.out.println("[StatQueryLogUpload]Delete database before " + CalendarUtil.formatISO8601(currentDay - retentionPeriod * 86400000L));
						
						StatisticalQueryLogDB statisticalQueryLogDB = new StatisticalQueryLogDB();
						statisticalQueryLogDB.deleteBefore(conn, currentDay - retentionPeriod * 86400000L);
					} 
					catch (IRException | SQLException e) 
					{
						System.out.println("[StatQueryLogUpload] Cannot delete stats query logs");
						e.printStackTrace();
						return;
					}
					finally
					{
						System.out.println("[StatQueryLogUpload]DB Retention Finished : " + new Date(System.currentTimeMillis()));
						long retentationDuration = System.currentTimeMillis() - retentionStart;
						System.out.println("[StatQueryLogUpload]DB Retention Duration : " + retentationDuration + "ms");
					}
				}
				// Updated on every call without a deletion failure, also when no retention ran.
				last = current;
			}	
			
			
			private boolean isAdmin()
			{
				if(destination.getServerGroup() == 65) return true;
				else return false;
			}
			
			private boolean changedDate(long currentDay)
			{
				// Comparing the starts of the two days makes the check true only across a calendar
				// day boundary, not after 24 hours.
				long lastDay = DateUtil.getStartOf(Calendar.DATE, last);
				
				if(lastDay < currentDay) return true;
				else return false;
			}
			
			// Reuses the static connection, acquiring from the pool only when none is held.
			private void ensureConnection() throws SQLException
			{
				if (conn == null)
					conn = QueryLogManager.CONNECTIONS.acquire();
			}
			private void closeConnection()
			{
				try
				{
					QueryLogManager.CONNECTIONS.release(conn);
				}
				finally
				{
					conn = null;
				}
	
			}
		
			// Also acquires a connection if none is held. It creates the inserter once and opens
			// it on the current connection for every upload.
			private void getInserter() throws SQLException
			{
				if (conn == null)
					conn = QueryLogManager.CONNECTIONS.acquire();
				
				if (inserter == null)
					inserter = DB.getInserter();
				
				inserter.open(conn);
			}	
	
			// Setting the field to null makes the next upload build a new inserter.
			private void closeInserter()
			{
				if (inserter != null)
					inserter.close();
				
				inserter = null;
			}				
										
		};
	}

	@Override
	public Transmitable getInstance()
	{
		// Returns an empty message whose body is not set.
		return new StatsQueryLogUploadRealReqMsg();
	}		
	
}
