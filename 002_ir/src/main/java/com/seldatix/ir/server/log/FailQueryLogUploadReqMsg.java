/*
 * Collects failed-query keyword counts from every server, filters them, writes them to the fail
 * query log database, and then asks the servers to delete the dates that were uploaded. runReal
 * takes LOCK without waiting and purges rows past retention once per day. It then asks all servers
 * for their stored dates, and for each selected date it requests per-server counts, merges them,
 * filters them by the fail setting, pushes rows through the shared inserter and sends delete
 * requests. The static connection, inserter and last run time are shared across runs and handled
 * while LOCK is held. initialize must run before any request method, because it fills the server
 * and future arrays they index.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.CalendarUtil;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.handler.AbstractKeywordCountQueryLogDB;
import com.seldatix.ir.common.database.handler.FailQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.common.setting.log.QueryLogFailSettingType;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.CollectionProfileKeywordCountSet.IntegerContainer;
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
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class FailQueryLogUploadReqMsg extends NxMessage {
	/**
	 * Tags for the FutureData of date and data requests; the delete request uses its own literal
	 * tag.
	 */
	private static final String DATA_REQ = "fail-query-log-upload-data-req";
	private static final String DATES_REQ = "fail-query-log-upload-dates-req";
	
	// 동시성 제어용 락
	static final ReentrantLock LOCK = new ReentrantLock();
	private static final FailQueryLogDB DB = new FailQueryLogDB();
	/**
	 * Connection shared across runs, set by ensureConnection or getInserter and cleared only by
	 * closeConnection, all from within runReal while LOCK is held.
	 */
	private static Connection conn = null;

	/**
	 * Fetched from DB on first use in a run and set back to null by closeInserter when each upload
	 * ends.
	 */
	private static AbstractKeywordCountQueryLogDB.Inserter inserter;

	private static long current = System.currentTimeMillis();
	/**
	 * Start time of the previous run, read by changedDate; its class-load value means a first run
	 * on the load day skips retention deletion.
	 */
	private static long last = System.currentTimeMillis();

	public FailQueryLogUploadReqMsg() {
	}

	/**
	 * Stores the log setting as XML in the single body slot; getLogSetting reads it back from slot
	 * 0 and casts it.
	 */
	public FailQueryLogUploadReqMsg(GlobalIdentifier source, GlobalIdentifier destination, LogSetting setting) {
		super(source, destination);

		body = new Message(1);

		body.set(0, new XmlT(setting, "com.seldatix.ir.common.setting.log"));
	}

	public LogSetting getLogSetting() {
		XmlT xml = (XmlT) body.get(0);
		return (LogSetting) xml.getSettingObject();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			// Set by initialize: this server's id, every known server, and one future slot per
			// server that each request round overwrites.
			GlobalIdentifier adminServer;
			GlobalIdentifier[] servers;
			FutureData[] futures;

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				boolean error = false;

				// tryLock returns at once, so a run that overlaps another only prints a message
				// and exits without uploading.
				boolean locked = FailQueryLogUploadReqMsg.LOCK.tryLock();
				if (!locked) { // 랜덤 타이밍에 의한 동시 실행을 제한한다.
					System.err.println("[FailQueryLogUpload] Fail to acquire lock. (" + (new Date(System.currentTimeMillis())) + ")");
					return;
				}

				try {
					ensureConnection();
					// A failed retention delete only sets error; the upload still goes ahead.
					error |= deleteRetentionData();
					
					initialize();

					// 실패 로그 수집 설정을 읽어온다.
					LogSetting logSetting = FailQueryLogUploadReqMsg.this.getLogSetting();
					QueryLogFailSettingType failSetting = logSetting.getQueryLogSetting().getQueryLogFailSetting();
					boolean integrity = failSetting.isIntegrity();
					

					long uploadStart = System.currentTimeMillis();						
					try {

						getInserter();
						System.out.println("[FailQueryLogUpload]DB Upload Start : " + (new Date(System.currentTimeMillis())));
						// Upload comes before delete for each date, so an SQLException from upload
						// leaves that date on the servers for a later run.
						for (Date date : requestDates(integrity)) {
							upload(filter(merge(requestData(date, integrity)), failSetting), date, failSetting);
							delete(date);
						}
					} catch (IntegrityException ie) {
						// With integrity on, a missing server reply aborts the remaining dates,
						// while the finally block still closes the inserter.
						throw ie.toNxException();
					} finally {
						System.out.println("[FailQueryLogUpload]DB Upload End : " + (new Date(System.currentTimeMillis())));
						long uploadDuration = (System.currentTimeMillis() - uploadStart);
						System.out.println("[FailQueryLogUpload]DB Upload Duration : " + uploadDuration + "ms");
						closeInserter();
					}

				} catch (SQLException e) {
					error = true;
					// On SQL failure the connection is released and nulled, so the next run
					// acquires a new one.
					try {
						closeConnection();
					} finally {
						new IRException(IRException.ERROR,
								"Cannot get connection or inserter.", e).printStackTrace();
					}
				} finally {
					try {
						
						// The connection is released only when LOCK reports no queued thread;
						// otherwise conn stays set and the next holder reuses it through
						// ensureConnection.
						if (FailQueryLogUploadReqMsg.LOCK.getQueueLength() == 0) {
							closeConnection();
						}
					} finally {
						FailQueryLogUploadReqMsg.LOCK.unlock();
					}
				}

			}
			
			// For each collection and profile pair, keeps the top keywords and removes the rest
			// from merge's keyword map in place, returning the same object; the per-pair totals
			// are left untouched.
			@SuppressWarnings({ "unused", "unchecked" })
			private CollectionProfileKeywordCountSet filter(CollectionProfileKeywordCountSet merge, QueryLogFailSettingType failSetting) {

				// 사용되는 설정값들을 읽어온다.
				int keywordRequestMoreThan = failSetting.getKeywordRequestMoreThan();
				double keywordRequestMoreThanPercent = failSetting.getKeywordRequestMoreThanPercent();
				int rankHigherThan = failSetting.getRankHigherThan();
				double rankHigherThanPercent = failSetting.getRankHigherThanPercent();

				// 데이터를 모으기 쉬운 형태로 변환한다.
				HashMap<CollectionProfile, IntegerContainer> collectionProfileCounter = merge
						.getCollectionProfileCounter();
				HashMap<CollectionProfileKeyword, IntegerContainer> collectionProfileKeywordCounter = merge
						.getCollectionProfileKeywordCounter();
				Map<CollectionProfile, HashMap<String, Integer>> refined = changeForm(collectionProfileKeywordCounter);

				for (Entry<CollectionProfile, IntegerContainer> entry : collectionProfileCounter.entrySet()) {
					CollectionProfile key = entry.getKey();
					int totalCount = entry.getValue().get();
					HashMap<String, Integer> keywordCount = refined.remove(key);
					// 키워드 출력 횟수는 내림차순, 키워드는 오름차순으로 정렬된 엔트리들을 가져온다.
					Map.Entry[] entries = getSortedEntries(keywordCount);

					// 필터링 기준 값을 구한다.
					double accumulatedCountLimit = totalCount * keywordRequestMoreThanPercent / 100.0;
					// Rank limit is the smaller of the fixed rank and the percentage of distinct
					// keywords; for example, 4 keywords at 50% with rankHigherThan 10 gives 2.0.
					double rankLimit = Math.min(rankHigherThan, keywordCount.size() * rankHigherThanPercent / 100.0);

					// for 문 이터레이터
					int lastCount = -1;
					int rank = 0;
					int accumulated = 0;

					// 순위와 입력 횟수에 대하여 설정된 값 이상으로 입력된 키워드들에 대하여 누적된 입력 횟수를 계산한다.
					for (; rank < entries.length; rank++) {
						Entry<String, Integer> pair = entries[rank];
						int count = pair.getValue();

						// 정해진 기준에 따른 판단
						if (count > keywordRequestMoreThan && accumulated < accumulatedCountLimit
								&& rank < rankLimit) {
							lastCount = count;
							accumulated += count;
						} else if (count == lastCount) { // 키워드출력 횟수가 기준을 만족한 이전의 경우와 같을 경우 저장한다.
						} else {
							break;
						}
					}

					// 기준에 들지 못한 나머지 키워드들을 제거한다.
					for (; rank < entries.length; rank++) {
						Entry<String, Integer> pair = entries[rank];
						String keyword = pair.getKey();
						collectionProfileKeywordCounter
								.remove(new CollectionProfileKeyword(key.getCollection(), key.getProfile(), keyword));
					}

				}
				return merge;
			}
			
			// 키워드 출력 횟수를 기준으로 내림차순, 키워드에 대하여 사전순 오름차순으로 정렬한 결과를 배열로 반환한다.
			@SuppressWarnings("unchecked")
			private Map.Entry<String, Integer>[] getSortedEntries(HashMap<String, Integer> keywordCount) {
				Map.Entry<String, Integer>[] entries = keywordCount.entrySet()
						.toArray(new Map.Entry[keywordCount.size()]);
				Arrays.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
					public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
						int diff = o1.getValue().compareTo(o2.getValue());
						if (diff != 0 ) {
							return -diff;
						}
						// Equal counts fall back to String order; for example, {b=2, a=2, c=5}
						// sorts to c, a, b.
						return o1.getKey().compareTo(o2.getKey());
					}
				});
				return entries;
			}
			
			// Groups the flat keyword counts by collection and profile, building one
			// keyword-to-count map per pair; equal CollectionProfile keys share one map.
			private Map<CollectionProfile, HashMap<String, Integer>> changeForm(
					HashMap<CollectionProfileKeyword, IntegerContainer> collectionProfileKeywordCounter) {
				Map<CollectionProfile, HashMap<String, Integer>> refined = new HashMap<CollectionProfile, HashMap<String, Integer>>();
				for (Entry<CollectionProfileKeyword, IntegerContainer> entry : collectionProfileKeywordCounter
						.entrySet()) {
					CollectionProfileKeyword key = entry.getKey();
					int value = entry.getValue().get();

					CollectionProfile cp = new CollectionProfile(key.getCollection(), key.getProfile());
					HashMap<String, Integer> hashMap = refined.get(cp);
					if (hashMap == null) {
						hashMap = new HashMap<String, Integer>();
						refined.put(cp, hashMap);
					}

					hashMap.put(key.getKeyword(), value);
				}
				return refined;
			}

			private void initialize() {
				adminServer = NetworkManager.getInstance().getMyGid();
				Set<GlobalIdentifier> serverList = NetworkManager.getInstance().getServerList();

				this.servers = new GlobalIdentifier[serverList.size()];
				this.servers = serverList.toArray(this.servers);

				this.futures = new FutureData[this.servers.length];
			}

			// Sends a delete request for the date to each server without waiting on the futures it
			// registers.
			private void delete(Date date) throws InterruptedException {
				for (int i = 0; i < this.servers.length; i++) {
					Dispatcher.putMessageIfAvailable(
							new FailQueryLogUploadDeleteReqMsg(this.adminServer, this.servers[i],
									new JobInfo(getJobID(),
											this.addFuture(this.futures[i] = new FutureData(
													"fail-query-log-upload-delete-req", i))),
									date));
				}
			}

			private void upload(CollectionProfileKeywordCountSet countSet, Date date, QueryLogFailSettingType failSetting) throws SQLException {
				// Upload period is in minutes, so 10 gives 600000 ms; every row of this date is
				// stored with it and with the date's millis as its registered time.
				long duration = failSetting.getUploadPeriod() * 1000L * 60L;
				long registered = date.getTime();

				// The connection stays open for the inserter, which may still write later dates on
				// it. runReal returns it to QueryLogManager's pool.
				HashMap<CollectionProfileKeyword, IntegerContainer> collectionProfileKeywordCounter = countSet.getCollectionProfileKeywordCounter();
				for (Entry<CollectionProfileKeyword, IntegerContainer> entry : collectionProfileKeywordCounter.entrySet()) {
					CollectionProfileKeyword key = entry.getKey();
					String collection = key.getCollection();
					String profile = key.getProfile();
					String keyword = key.getKeyword();
					int count = entry.getValue().get();
					// A row the database refuses is logged and skipped. A lost connection aborts
					// the upload of this date, so the date is not deleted on the servers.
					try {
						inserter.push(collection, profile, keyword, count, registered, duration);
					} catch (SQLException e) {
						System.out.println("[FailQueryLogUpload]Insert error : " + key.toString() + "count=" + count + "registered="+registered +"duration="+duration);
						System.out.println(e.getMessage());
						if (!QueryLogManager.CONNECTIONS.isValidConnection(conn)) {
							throw e;
						}
					}
					
				}

			}
			
			private CollectionProfileKeywordCountSet merge(CollectionProfileKeywordCountSet[] counts) {
				CollectionProfileKeywordCountSet merged = new CollectionProfileKeywordCountSet();
				for (CollectionProfileKeywordCountSet set : counts) {
					merged.merge(set);
				}

				return merged;
			}
			
			// Sends a data request for the date to each server and waits on all futures for up to
			// 60000 ms. With integrity on, any null reply throws IntegrityException; otherwise the
			// replies are returned as they are, nulls included.
			private CollectionProfileKeywordCountSet[] requestData(Date date, boolean integrity)
					throws InterruptedException, IntegrityException {

				for (int i = 0; i < servers.length; i++) {
					Dispatcher.putMessageIfAvailable(new FailQueryLogUploadDataReqMsg(adminServer, servers[i],
							new JobInfo(getJobID(),
									addFuture(futures[i] = new FutureData(DATA_REQ, i))),
							date));
				}
				FutureData.take(futures, 1000 * 60);
				CollectionProfileKeywordCountSet[] data = FutureData.extractData(futures,
						new CollectionProfileKeywordCountSet[futures.length]);

				if (integrity && ArrayUtil.isNullExist(data)) {
					throw new IntegrityException();
				}

				return data;
			}
			
			// Returns every reported date not later than the earliest of the servers' latest
			// dates, so a date is uploaded only once each replying server has reached it. For
			// example, A {1,2,3} and B {1,2} have latest dates 3 and 2, giving a cutoff of 2 and
			// the result {1,2}; 3 waits for a later run.
			private Date[] requestDates(boolean integrity)
					throws InterruptedException, IntegrityException {

				for (int i = 0; i < servers.length; i++) {
					Dispatcher.putMessageIfAvailable(new FailQueryLogUploadDatesReqMsg(adminServer, servers[i],
							new JobInfo(getJobID(), addFuture(futures[i] = new FutureData(DATES_REQ, i)))));
				}
				FutureData.take(futures, 1000 * 60);
				ArrayT[] carriers = FutureData.extractData(futures, new ArrayT[futures.length]);

				if (integrity && ArrayUtil.isNullExist(carriers)) {
					throw new IntegrityException();
				}

				LongT[][] longTs = new LongT[futures.length][];
				for (int i = 0; i < longTs.length; i++) {
					// A server that gave no reply is skipped here and in the loops below.
					if (carriers[i] == null) {
						continue;
					}
					Transmitable[] ts = carriers[i].value;
					longTs[i] = new LongT[ts.length];
					System.arraycopy(ts, 0, longTs[i], 0, ts.length);
				}

				Date[][] dates = new Date[longTs.length][];
				for (int i = 0; i < dates.length; i++) {
					if (longTs[i] == null) {
						continue;
					}
					dates[i] = DateUtil.convert(LongT.convert(longTs[i]));
				}

				// 각 서버의 가장 최근 날짜 중 가장 이른 날짜를 구한다.
				Date minMax = null;
				for (Date[] serverDates : dates) {
					if (serverDates == null || !ArrayUtil.isNoneNullExist(serverDates)) {
						continue;
					}

					// ArrayUtil.max gives the index of the latest date, and a negative index skips
					// the server.
					int max = ArrayUtil.max(serverDates);
					if (max < 0) {
						continue;
					}
					Date date = serverDates[max];

					if (minMax == null) {
						minMax = date;
					} else if (date.compareTo(minMax) < 0) {
						minMax = date;
					}
				}

				// The set removes dates reported by several servers, and the returned order
				// follows the HashSet, not time.
				Set<Date> selected = new HashSet<Date>();
				for (Date[] serverDates : dates) {
					if (serverDates == null) {
						continue;
					}
					for (Date d : serverDates) {
						if (d.compareTo(minMax) <= 0) {
							selected.add(d);
						}
					}
				}

				return selected.toArray(new Date[selected.size()]);
			}

			// Deletes rows older than the retention period in days, counted back from the start of
			// today, but only on the first run after the day changes; it returns true if that
			// delete failed. For example, 7 days deletes rows before todayStart minus 604800000
			// ms.
			private boolean deleteRetentionData() {
				boolean warning = false;
				// 현재 시간을 얻고, 당일의 시작시간을 구한다.
				long current = System.currentTimeMillis();
				System.out.println("[FailQueryLogUpload]Current Start Time : " + (new Date(current)));
				long todayStart = DateUtil.getStartOf(Calendar.DATE, current);
				if (changedDate(todayStart)) {
					// 마지막 실행 후 날짜가 바뀌었을 경우에만 보관 기간이 지난 데이터를 삭제한다.
					long retentationStart = System.currentTimeMillis();
					long retentionPeriod = 0;
					try {
						System.out.println("[FailQueryLogUpload]DB Retentation Start : " + (new Date(System.currentTimeMillis())));
						// 로그 설정을 로드하고, 데이터 보관 기간을 읽어온다.
						retentionPeriod = LogSettingManager
								.getPopularQueryLogDataRetentionPeriod(QueryLogManager.getInstance().getSetting());
						System.out.println("[FailQueryLogUpload]Delete database before "
								+ CalendarUtil.formatISO8601(todayStart - retentionPeriod * 24L * 60L * 60L * 1000L));

						DB.deleteBefore(conn, todayStart - retentionPeriod * 24L * 60L * 60L * 1000L);
					} catch (IRException e) {
						warning = true;
						new IRException(IRException.ERROR,
								"Cannot delete fail query logs").printStackTrace();
					} catch (SQLException e) {
						warning = true;
						new IRException(IRException.ERROR,
								"Cannot delete fail query logs").printStackTrace();
					} finally {
						System.out.println("[FailQueryLogUpload]DB Retentation Finished : " + (new Date(System.currentTimeMillis())));
						long retentationDuration = System.currentTimeMillis() - retentationStart;
						System.out.println("[FailQueryLogUpload]DB Retentation Duration : " + retentationDuration+"ms");
					}
				}
				// last is updated on every run, whether or not deletion ran.
				last = current;
				return warning;
			}

			private boolean changedDate(long currentDay) {
				System.out.println("[FailQueryLogUpload]Last Start Time : " + (new Date(last)));
				// Compares the starts of days, so two runs on the same day return false at any
				// hour.
				long lastDay = DateUtil.getStartOf(Calendar.DATE, last);
				if(lastDay < currentDay) {
					return true;
				}else {
					return false;
				}
			}
			
			private void ensureConnection() throws SQLException {
				if (conn == null) {
					conn = QueryLogManager.CONNECTIONS.acquire();
				}
			}

			private void closeConnection() {
				try {
					QueryLogManager.CONNECTIONS.release(conn);
				} finally {
					conn = null;
				}
			}
			
			// Acquires the connection if it is absent and keeps a cached inserter, but opens the
			// inserter on conn at every call.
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
				// Null forces a new DB.getInserter on the next run.
				inserter = null;
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new FailQueryLogUploadReqMsg();
	}

	/**
	 * Inner exception thrown when integrity is required and a server reply is missing;
	 * toNxException wraps it as the cause of an IRException.
	 */
	public class IntegrityException extends Exception {
		private static final long serialVersionUID = 7394864568210793536L;

		public IRException toNxException() {
			return new IRException("Error : Loss of Data. FailedQueryLog is not uploaded", this);
		}
	}
}
