/*
 * Runs one upload cycle of popular query logs under a static lock. It takes a database connection
 * and deletes rows past the retention period once per new calendar day. It then asks every known
 * server for the dates it holds. For each chosen date it collects every server's keyword counts,
 * merges and filters them, inserts them through a shared inserter, and asks the servers to delete
 * that date. The connection, the inserter and the current/last run times are static and shared by
 * all messages. With integrity on, a missing server reply ends the run with an IRException.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.CalendarUtil;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.handler.AbstractKeywordCountQueryLogDB;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.common.setting.log.QueryLogPopularSettingType;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.XmlT;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class PopularQueryLogUploadReqMsg extends NxMessage {
	
	private static final boolean DEBUG = IrProperties.isDebug(PopularQueryLogUploadReqMsg.class.getName());
	
	/**
	 * These are tags for the request futures; DATES_REQ gets the server index appended and
	 * DATA_REQ does not.
	 */
	private static final String DATA_REQ = "popular-query-log-upload-data-req";
	private static final String DATES_REQ = "popular-query-log-upload-dates-req";
	
	/**
	 * This lock is static and package-visible and is shared by all instances; runReal only
	 * tryLocks it, so an overlapping run is skipped rather than queued.
	 */
	static final ReentrantLock LOCK = new ReentrantLock();
	private static final PopularQueryLogDB DB = new PopularQueryLogDB();
	/**
	 * This static connection outlives a run when LOCK.getQueueLength() reports waiting threads;
	 * otherwise the run's finally block releases it.
	 */
	private static Connection conn = null;
	private static AbstractKeywordCountQueryLogDB.Inserter inserter;
	
	/**
	 * current is the start of the latest locked run and last the start of the previous one;
	 * changedDate compares their days. Both start at class load, so a first run on the load day
	 * skips retention.
	 */
	private static long current =System.currentTimeMillis();
	private static long last=System.currentTimeMillis();
	
	/**
	 * The setting is stored as XML in body slot 0, and getLogSetting reads it back from there.
	 */
	public PopularQueryLogUploadReqMsg(GlobalIdentifier src, GlobalIdentifier dest, LogSetting setting) {
		super(src, dest);
		body = new Message(1);
		body.set(0, new XmlT(setting, "com.seldatix.ir.common.setting.log"));
	}

	public PopularQueryLogUploadReqMsg() {
	}

	public LogSetting getLogSetting() {
		XmlT xml = (XmlT) body.get(0);
		return (LogSetting) xml.getSettingObject();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new FailOverRunnable() {
			
			// This per-run state is filled by initialize: this node's id, a snapshot of the server
			// list, and one future slot per server that every request round reuses.
			GlobalIdentifier adminServer;
			GlobalIdentifier[] servers;
			FutureData[] futures;
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
			
			@Override
			public void runReal() throws InterruptedException, IRException 
			{
				boolean error = false;
				// tryLock does not wait; a run that loses returns at once without touching last.
				boolean locked = LOCK.tryLock();
				if (!locked) {
					System.err.println("[PopularQueryLogUpload] Lock Failed! ("+new Date(System.currentTimeMillis())+")");
					return;
				}
				try {
					ensureConnection();
					// A retention failure is only recorded in error and does not stop the upload.
					error = deleteRetentionData();
					
					initialize();
					
					LogSetting logSetting = getLogSetting();
					QueryLogPopularSettingType popularSetting =  logSetting.getQueryLogSetting().getQueryLogPopularSetting();
					boolean integrity = popularSetting.isIntegrity();
					
					long dbStartTime = System.currentTimeMillis();
					try {
						getInserter();
						System.out.println("[PopularQueryLogUpload]DB Upload Start : "+ new Date(System.currentTimeMillis()));
						// Each date goes through collect, merge, filter, insert, then a delete
						// request. An SQLException from upload ends the loop before that date's
						// delete, so its data stays on the servers.
						for (Date date : requestDates(integrity)) {
							upload(filter(merge(requestData(date, integrity)), popularSetting), date, popularSetting);
							delete(date);
						}
					} catch (IntegrityException ie) {
						// The finally blocks still close the inserter, release or keep the
						// connection, and unlock.
						throw ie.toNxException();
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						System.out.println("[PopularQueryLogUpload]DB Upload End : "+ new Date(System.currentTimeMillis()));
						long dbDuration = System.currentTimeMillis() - dbStartTime;
						System.out.println("[PopularQueryLogUpload]DB Upload Duration : "+ dbDuration + "ms");
						closeInserter();
					}
				} catch (SQLException e) {
					error = true;
					try {
						closeConnection();
					} finally {
						new IRException(IRException.ERROR, "Cannot get connection or inserter.", e).printStackTrace();
					}
					return;
				} finally {
					try
					{
						// The connection is released before unlock so no other holder of LOCK sees
						// it while it is being released; it is kept only if another thread waits
						// on LOCK.
						if( LOCK.getQueueLength() == 0 ) {
							closeConnection();
						}
					}
					finally
					{
						LOCK.unlock();
					}
					// last takes this run's start even when retention or the connection failed.
					last = current;
				}
			}

			// Keeps only the keywords within the configured count and rank limits per collection/profile.
			private CollectionProfileKeywordCountSet filter(CollectionProfileKeywordCountSet merged, QueryLogPopularSettingType popularSetting) {
				int requestMoreThan 			= popularSetting.getKeywordRequestMoreThan();
				double requestMoreThanPercent 	= popularSetting.getKeywordRequestMoreThanPercent();
				int rankHigherThan 				= popularSetting.getRankHigherThan();
				double rankHigherThanPercent	= popularSetting.getRankHigherThanPercent();
				
				HashMap<CollectionProfile, CollectionProfileKeywordCountSet.IntegerContainer> cpCounter = merged.getCollectionProfileCounter();
				HashMap<CollectionProfileKeyword, CollectionProfileKeywordCountSet.IntegerContainer> keywordCounter = merged.getCollectionProfileKeywordCounter();
				
				Map<CollectionProfile, HashMap<String, Integer>> cpkMap = changeForm(keywordCounter);
				for (Map.Entry<CollectionProfile, CollectionProfileKeywordCountSet.IntegerContainer> e : cpCounter.entrySet()) {
					CollectionProfile cp = e.getKey();
					int totalCount = e.getValue().get();
					HashMap<String, Integer> kcMap = cpkMap.remove(cp);
					Map.Entry<String, Integer>[] sorted = getSortedEntries(kcMap);
					// Example: totalCount 1000 with requestMoreThanPercent 50 gives countThreshold
					// 500; 40 keywords with rankHigherThanPercent 10 and rankHigherThan 10 give
					// rankThreshold min(10, 4.0) = 4.
					double countThreshold = ((double)totalCount) * requestMoreThanPercent / 100;
					double rankThreshold = Math.min(rankHigherThan, ((double)kcMap.size()) * rankHigherThanPercent / 100);
					// Keywords are walked by descending count; one is kept while its count exceeds
					// requestMoreThan, the kept total is below countThreshold and its rank is
					// below rankThreshold. A failing keyword tied with the last kept count is
					// still kept. Example with counts 300, 250, 250, 100, threshold 500 and
					// requestMoreThan 0: 300 and 250 are added (total 550), the second 250 is kept
					// as a tie, and the walk stops at 100.
					int lastCount = -1;
					int rank = 0;
					int addedCount = 0;
					for (; rank < sorted.length; rank++) {
					
						Map.Entry<String, Integer> entry = sorted[rank];
						int count = entry.getValue();
						if (count > requestMoreThan && addedCount < countThreshold && rank < rankThreshold) {
							lastCount = count;
							addedCount += count;
						} else {
							if (count == lastCount) continue;
							else break;
						}
					}
					// Everything from the stop point on is removed from merged's keyword counter
					// in place, so the returned set is the same object, trimmed.
					for (; rank < sorted.length; rank++) {
						Map.Entry<String, Integer> entry = sorted[rank];
						String keyword = entry.getKey();
						keywordCounter.remove(new CollectionProfileKeyword(cp.getCollection(), cp.getProfile(), keyword));
					}
				}
				return merged;
			}

			private Map.Entry<String, Integer>[] getSortedEntries(HashMap<String, Integer> kcMap) {
				// Entries sort by count descending, then by keyword ascending, so equal counts get
				// a fixed rank order.
				Map.Entry<String, Integer>[] sorted = kcMap.entrySet().toArray(new Map.Entry[kcMap.size()]);
				Arrays.sort(sorted, new Comparator<Map.Entry<String, Integer>>() {
					@Override
					public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
						int diff = o1.getValue().compareTo(o2.getValue());
						if (diff != 0) return -diff;
						return o1.getKey().compareTo(o2.getKey());
					}
				});
				return sorted;
			}
			// Flat counts are regrouped per collection/profile; for example (c,p,"a")=3 and
			// (c,p,"b")=1 become (c,p) -> {a=3, b=1}.
			private Map<CollectionProfile, HashMap<String, Integer>> changeForm(HashMap<CollectionProfileKeyword, CollectionProfileKeywordCountSet.IntegerContainer> keywordCounter) {
				Map<CollectionProfile,HashMap<String,Integer>> refined = new HashMap<>();
				
				for (Map.Entry<CollectionProfileKeyword, CollectionProfileKeywordCountSet.IntegerContainer> e : keywordCounter.entrySet()) {
					CollectionProfileKeyword cpk = e.getKey();
					int value = e.getValue().get();
					CollectionProfile cp = new CollectionProfile(cpk.getCollection(), cpk.getProfile());
					HashMap<String,Integer> hashMap = refined.get(cp);
					if (hashMap == null) {
						hashMap = new HashMap<String, Integer>();
						refined.put(cp, hashMap);
					}
					hashMap.put(cpk.getKeyword(), value);
				}
				return refined;
			}

			private void initialize() {
				// The server list is read once per run; every later round addresses these servers
				// and indexes futures by the same position.
				adminServer = NetworkManager.getInstance().getMyGid();
				Set<GlobalIdentifier> serverList = NetworkManager.getInstance().getServerList();
				servers = serverList.toArray(new GlobalIdentifier[serverList.size()]);
				futures = new FutureData[servers.length];
				
			}
			private void delete(Date date) throws InterruptedException {
				for (int i = 0; i < servers.length; i++) {
					// Delete requests are sent without waiting on their futures, and the next
					// round overwrites the futures array.
					Dispatcher.putMessageIfAvailable(new PopularQueryLogUploadDeleteReqMsg(adminServer, servers[i], new JobInfo(getJobID(), addFuture(futures[i] = new FutureData("popular-query-log-upload-delete-req"+i, i))), date));
				}
			}
			private void upload(CollectionProfileKeywordCountSet csc, Date date, QueryLogPopularSettingType popularSetting) 
					throws SQLException 
			{
				// The upload period is in minutes and is turned into milliseconds, so 10 gives
				// 600000. Each row is stamped with the date's time and this duration.
				long duration = popularSetting.getUploadPeriod() * 60000L;
				long registered = date.getTime();
				String collection, profile, keyword;
				int count;
				// The connection stays open for the inserter; runReal releases it.
				HashMap<CollectionProfileKeyword, CollectionProfileKeywordCountSet.IntegerContainer> keywordCounter = csc.getCollectionProfileKeywordCounter();
				for (Map.Entry<CollectionProfileKeyword, CollectionProfileKeywordCountSet.IntegerContainer> entry : keywordCounter.entrySet()) {
					CollectionProfileKeyword cpk = entry.getKey();
					
					collection = cpk.getCollection();
					profile = cpk.getProfile();
					keyword = cpk.getKeyword();
					count = entry.getValue().get();
					
					try {
						inserter.push(collection, profile, keyword, count, registered, duration);
					} catch (SQLException e) {
						System.out.println("[PopularQueryLogUpload]Insert error : "+cpk.toString() + "count=" +count + "registered="+registered+"duration="+duration);
						System.out.println(e.getMessage());
						// A row the database refuses is skipped. A lost connection aborts this
						// date, so it is not deleted on the servers.
						if (!QueryLogManager.CONNECTIONS.isValidConnection(conn)) throw e;
						continue;
					}
				}
			}
			private CollectionProfileKeywordCountSet merge(CollectionProfileKeywordCountSet[] array) {
				// A single non-null reply is returned as is; otherwise the non-null replies are
				// merged into a new set, and all-null replies give an empty set.
				if (array.length == 1 && array[0] != null) return array[0];
				CollectionProfileKeywordCountSet result = new CollectionProfileKeywordCountSet();
				for (CollectionProfileKeywordCountSet csc : array) {
					if (csc != null) result.merge(csc);
				}
				return result;
			}

			private CollectionProfileKeywordCountSet[] requestData(Date date, boolean integrity) throws InterruptedException, IntegrityException {
				for (int i = 0; i < servers.length; i++) {
					Dispatcher.putMessageIfAvailable(new PopularQueryLogUploadDataReqMsg(adminServer, servers[i], new JobInfo(getJobID(), addFuture(futures[i] = new FutureData(DATA_REQ, i))), date));
				}
				// The wait for replies is at most 60 seconds; if extractData leaves a slot null,
				// integrity mode throws.
				FutureData.take(futures, 60000L);
				CollectionProfileKeywordCountSet[] data = FutureData.extractData(futures, new CollectionProfileKeywordCountSet[futures.length]);
				if (integrity && ArrayUtil.isNullExist(data)) {
					throw new IntegrityException();
				}
				return data;
			}

			// Selects the dates not later than the earliest of the servers' latest dates.
			private Date[] requestDates(boolean integrity) throws InterruptedException, IntegrityException {

				for (int i = 0; i < servers.length; i++) {
					Dispatcher.putMessageIfAvailable(new PopularQueryLogUploadDatesReqMsg(adminServer, servers[i], new JobInfo(getJobID(), addFuture(futures[i] = new FutureData(DATES_REQ+i, i)))));
				}
				FutureData.take(futures, 60000L);
				ArrayT[] bodyArrayList = FutureData.extractData(futures, new ArrayT[futures.length]);
				
				if (integrity && ArrayUtil.isNullExist(bodyArrayList)) {
					throw new IntegrityException();
				}
				
				// Each reply's elements are copied into a LongT array and then converted to Dates;
				// a null reply stays null and is skipped.
				LongT[][] longArrayList = new LongT[futures.length][];
				for (int i = 0; i < longArrayList.length; i++) {
					if (bodyArrayList[i] == null) continue;
					Transmitable[] array = bodyArrayList[i].value;
					longArrayList[i] = new LongT[array.length];
					System.arraycopy(array, 0, longArrayList[i], 0, array.length);
				}
				Date[][] dateArrayList = new Date[longArrayList.length][];
				for (int i = 0; i < dateArrayList.length; i++) {
					if (longArrayList[i] != null) dateArrayList[i] = DateUtil.convert(LongT.convert(longArrayList[i]));
				}
				
				// after becomes the earliest among the servers' latest dates; for example latest
				// dates 10:00 and 09:00 give 09:00. Only lists that pass ArrayUtil.isNoneNullExist
				// and have a max index of 0 or more count. Later dates wait for a future run.
				Date after = null;
				for (Date[] dates : dateArrayList) {
					if (dates != null && ArrayUtil.isNoneNullExist(dates)) {
						int index = ArrayUtil.max(dates);
						if (index >= 0) {
							Date date = dates[index];
							if (after == null) {
								after = date;
							} else {
								if (date.compareTo(after) < 0) after = date;
							}
						}
					}
				}

				// A set, so a date reported by several servers is uploaded once.
				Set<Date> list = new HashSet<Date>();
				for (Date[] dates : dateArrayList) {
					if (dates != null) for (Date date : dates) {
						if (date.compareTo(after) <= 0) list.add(date);
					}
				}
				return list.toArray(new Date[list.size()]);
			}

			private boolean deleteRetentionData() 
			{
				boolean fail = false;
				// current marks this run's start, and retention runs only when today is later than
				// the day of last.
				current = System.currentTimeMillis();
				System.out.println("[PopularQueryLogUpload]Current Start Time : "+new Date(current));
				long now = DateUtil.getStartOf(Calendar.DATE, current);
				if(changedDate(now)) {
					long retention = System.currentTimeMillis();
					try	{
						System.out.println("[PopularQueryLogUpload]DB Retentation Start : "+new Date(System.currentTimeMillis()));
						
						long popularDataRetentionPeriod = LogSettingManager.getPopularQueryLogDataRetentionPeriod(QueryLogManager.getInstance().getSetting());
						System.out.println("[PopularQueryLogUpload]Delete database before "+CalendarUtil.formatISO8601(now - popularDataRetentionPeriod * 86400000L));
						// Rows before today's midnight minus the retention days are deleted;
						// 86400000 is milliseconds per day, so 30 cuts at the start of the day 30
						// days back.
						DB.deleteBefore(conn, now - popularDataRetentionPeriod * 86400000L);
					}catch(IRException e){
						fail=true;
						new IRException(IRException.ERROR, "Cannot delete popular query logs" ).printStackTrace();
					}catch(SQLException e) {
						fail=true;
						new IRException(IRException.ERROR, "Cannot delete popular query logs" ).printStackTrace();
					} finally {
						System.out.println("[PopularQueryLogUpload]DB Retentation Finished : "+new Date(System.currentTimeMillis()));
						long duration = System.currentTimeMillis() - retention;
						System.out.println("[PopularQueryLogUpload]DB Retentation Duration : "+duration + "ms");	
					}
				}
				return fail;
			}
			
			private boolean changedDate(long current){
				
				System.out.println("[PopularQueryLogUpload]Last Start Time : "+new Date(last));
				
				long lastday = DateUtil.getStartOf(Calendar.DATE, last);
				// The parameter is today's start, and the result is true when the previous locked
				// run began on an earlier day.
				if(lastday < current) return true;
				return false;
			}

			private void ensureConnection() throws SQLException 
			{
				if (conn == null) {
					// A connection left open by an earlier run is reused instead of acquiring a
					// new one.
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
			}
			private void closeConnection() 
			{
				try {
					QueryLogManager.CONNECTIONS.release(conn);
				} finally {
					conn = null;
				}
			}
			private void getInserter() throws SQLException 
			{
				if (conn == null) {
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
				if (inserter == null) {
					inserter = DB.getInserter();
				}
				// closeInserter sets the static inserter to null, so each run gets a new one from
				// DB and opens it on the current connection.
				inserter.open(conn);
			}
			private void closeInserter() 
			{
				if (inserter != null) {
					inserter.close();
				}
				inserter = null;
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new PopularQueryLogUploadReqMsg();
	}
	 
	/**
	 * This is an inner, non-static class, so only an instance can create it; toNxException wraps
	 * it so runReal can throw it as an IRException.
	 */
	public class IntegrityException extends Exception {
		private static final long serialVersionUID = -3984466928570065960L;

		public IRException toNxException() {
			return new IRException("Error : Loss of data. PopularQueryLog is not uploaded", this);
		}
	}

	/**
	 * These accessors expose the shared run start times without changing them.
	 */
	public static long getLast() {
		return last;
	}
	public static long getCurrent() {
		return current;
	}
}
