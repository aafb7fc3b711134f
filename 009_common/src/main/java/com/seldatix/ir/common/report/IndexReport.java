/*
 * Builds indexing and data-collection statistics for a time window from IndexLog rows and keeps
 * them as a serialisable report. The six-argument constructor does all of the computation. It
 * loads the window's logs through IndexLogDB and counts runs by type and status. It then fills
 * per-slot running totals of indexed and delete-marked documents through collectionNotInFirstSlot
 * and extrapolate. Finally it spreads each successful run's documents and duration over
 * fixed-width slots to derive per-second rates. Accessors, toString, toString2 and the nested
 * InsertedAndDeleted expose the results, while serialize and deserialize write and read every
 * computed field in one fixed order after the IndexLogDB part; SlotSummer keeps the latest value
 * per collection while extrapolate walks the logs.
 */
package com.seldatix.ir.common.report;

import com.seldatix.commons.math.DescriptiveStatistics;
import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.IntegerUtil;
import com.seldatix.commons.type.PrimitiveCache;
import com.seldatix.commons.type.StringArrayUtil;
import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.util.common.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 색인과 데이터 수집 관련 통계 데이터
 */
public final class IndexReport extends IndexLogDB {

	/**
	 * Counts logs matching both an indexing type and a status, where 'N' for either argument
	 * matches every value; e.g. ('F','N') counts all full-index runs whatever their status, while
	 * ('F','S') counts only the successful ones. Each element must be an IndexLog or the cast
	 * fails.
	 */
	private static int countTypeOf(List logs, char indexType, char status) {
		int count = 0;
		for (Iterator iter = logs.iterator(); iter.hasNext();) {
			IndexLog log = (IndexLog) iter.next();
			if ((indexType == 'N' || indexType == log.getIndexingType()) && (status == 'N' || status == log.getStatus())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the fraction of the span rangeFrom..rangeTo that lies inside baseFrom..baseTo, a
	 * value from 0 to 1. Example: range 100..300 against base 200..400 overlaps 200..300, giving
	 * 100 / 200 = 0.5. Callers only pass ranges with rangeTo greater than rangeFrom, which keeps
	 * the divisor non-zero.
	 */
	private static double overlapPercentile(long rangeFrom, long rangeTo, long baseFrom, long baseTo) {
		// from 
		long overlapStart = rangeFrom > baseFrom ? rangeFrom : baseFrom;

		// to
		long overlapEnd = rangeTo < baseTo ? rangeTo : baseTo;

		// Touching or disjoint spans, where overlapStart reaches or passes overlapEnd, give 0, so
		// slots outside a run add nothing.
		if (overlapStart >= overlapEnd) {
			return 0;
		} else {
			return ((double)(overlapEnd - overlapStart)) / ((double)(rangeTo - rangeFrom));
		}
	}

	/**
	 * Left-pads x with spaces to size characters so numbers line up right-aligned in toString2;
	 * e.g. "42" with size 5 becomes "   42". A string already at or over size is returned
	 * unchanged, never cut.
	 */
	private static String padding(String x, int size) {
		if (x.length() < size) {
			char[] cp = new char[size];
			// at is the number of leading blanks; the text is copied to the tail of the buffer and
			// the head is filled with spaces.
			int at = size - x.length();
			x.getChars(0, x.length(), cp, at);
			for (int i = 0; i < at; ++i) {
				cp[i] = ' ';
			}
			return new String(cp);
		} else {
			return x;
		}
	}

	/**
	 * Keeps only logs whose status is 'S', in their original order; every rate figure and per-slot
	 * total is built from this list, while the run counts use all logs.
	 */
	private static List refineSuccess(List logs) {
		List refined = new ArrayList();
		for (Iterator iter = logs.iterator(); iter.hasNext();) {
			IndexLog log = (IndexLog)iter.next();
			if (log.getStatus() == 'S') {
				refined.add(log);
			}
		}
		return refined;
	}
	
	//======================================================================
	// instance fields
	private long[] times;
	/**
	 * times, inserted and deleted hold one entry per successful log in the order the log list came
	 * back: the log's ended time and its inserted and deleted counts.
	 */
	private int[] inserted;
	private int[] deleted;
	/**
	 * inserteds and deleteds hold one value per slot, filled by extrapolate: the summed
	 * totalIndexed, and the summed totalIndexed minus serviceable, over the tracked collections.
	 */
	private int[] inserteds;
	private int[] deleteds;
	/**
	 * Documents counted by IndexLogDB.count over the window just before from; the constructor
	 * chooses that window from periodType.
	 */
	private long previousTotalInserted;
	private long totalInserted;
	private long totalDeleted;
	/**
	 * Counts per indexing type ('F', 'I', 'U'): all runs of any status, runs with status 'S', and
	 * runs with status 'F'.
	 */
	private int fullIndexCount;
	private int fullIndexSucceeded;
	private int fullIndexFailed;
	private int incrementalIndexCount;
	private int incrementalIndexSucceeded;
	private int incrementalIndexFailed;
	private int fieldUpdateCount;
	private int fieldUpdateSucceeded;
	private int fieldUpdateFailed;
	/**
	 * Per-slot rates in documents per second plus their average, max and min; the same layout
	 * repeats for full index, incremental index and field update.
	 */
	private double[] collectPerSecond;
	private double averageCollectPerSecond;
	private double maxCollectPerSecond;
	private double minCollectPerSecond;
	private double[] fullIndexPerSecond;
	private double averageFullIndexPerSecond;
	private double maxFullIndexPerSecond;
	private double minFullIndexPerSecond;
	private double[] incrementalIndexPerSecond;
	private double averageIncrementalIndexPerSecond;
	private double maxIncrementalIndexPerSecond;
	private double minIncrementalIndexPerSecond;
	private double[] fieldUpdatePerSecond;
	private double averageFieldUpdatePerSecond;
	private double maxFieldUpdatePerSecond;
	private double minFieldUpdatePerSecond;
	/**
	 * unit is the slot width and from..to the reported window, in the milliseconds that
	 * Date.getTime() gives for the log timestamps.
	 */
	private long unit;
	private long to;
	private long from;
	/**
	 * The collection filter passed in; null means no filter.
	 */
	private String[] collections;

	/**
	 * IndexLog 테이블에 저장된 로그 데이터를 읽어 IndexReport 정보를 만들어 낸다.
	 *
	 * @param conn 데이터베이스 커넥션
	 * @param periodType 0 이면 월간 통계
	 * @param from 시작 시각
	 * @param to 끝 시각
	 * @param unit 슬롯 단위 시간
	 *
	 * @throws SQLException 데이터 추출 과정 중의 예외 상황 
	 */
	public IndexReport(Connection conn, int periodType, long from, long to, long unit) throws SQLException {
		// Delegates with a null collection list, so the report covers every collection.
		this(conn, periodType, from, to, unit, null);
	}
	
	/**
	 * IndexLog 테이블에 저장된 로그 데이터를 읽어 IndexReport 정보를 만들어 낸다.
	 *
	 * @param conn 데이터베이스 커넥션
	 * @param periodType 0 이면 월간 통계
	 * @param from 시작 시각
	 * @param to 끝 시각
	 * @param unit 슬롯 단위 시간
	 * @param collections 특정 컬렉션의 통계를 위한 컬렉션 명
	 *
	 * @throws SQLException 데이터 추출 과정 중의 예외 상황 
	 */
	public IndexReport(Connection conn, int periodType, long from, long to, long unit, String[] collections) throws SQLException {
		ReportUtil.check(from, to, unit);

		// periodType 0 picks a one-month comparison window for previousTotalInserted; any other
		// value uses a window as long as from..to.
		boolean month = (periodType == 0);

		this.from = from;
		this.to = to;
		this.unit = unit;

		this.collections = collections;

		// select logs
		IndexLogDB db = new IndexLogDB();
		// Logs are requested ordered by the ENDED column; extrapolate relies on this because it
		// only ever moves its slot forward.
		db.setOrderColumn("ENDED");
		db.setOrderDirection(true);
		List logs = db.select(conn, collections, 'N', 'N', 'N', from, to, 'e');
		List successLogs = IndexReport.refineSuccess(logs);

		// The empty list is replaced by the selectLatest result just below.
		List latests = Collections.EMPTY_LIST;

		// Finds filtered collections with no successful run ending in the first slot [from, from +
		// unit); only those need their state before from loaded. With no filter the set is null
		// and neededCollections stays null.
		Set needLastestLog = collectionNotInFirstSlot(successLogs, collections, from, from + unit);
		String[] neededCollections = null;
		if (needLastestLog != null) {
			neededCollections = (String[])needLastestLog.toArray(new String[needLastestLog.size()]);
		}
		// latests seeds extrapolate with each collection's state before the window, so slot 0
		// shows totals even for a collection with no run in it.
		latests = db.selectLatest(conn, neededCollections, 'N', 'N', 'S', from, 'e');

		// These counts use every log in the window, failed ones included, unlike the rate figures
		// below.
		fullIndexCount = IndexReport.countTypeOf(logs, 'F', 'N');
		fullIndexSucceeded = IndexReport.countTypeOf(logs, 'F', 'S');
		fullIndexFailed = IndexReport.countTypeOf(logs, 'F', 'F');
		incrementalIndexCount = IndexReport.countTypeOf(logs, 'I', 'N');
		incrementalIndexSucceeded = IndexReport.countTypeOf(logs, 'I', 'S');
		incrementalIndexFailed = IndexReport.countTypeOf(logs, 'I', 'F');
		fieldUpdateCount = IndexReport.countTypeOf(logs, 'U', 'N');
		fieldUpdateSucceeded = IndexReport.countTypeOf(logs, 'U', 'S');
		fieldUpdateFailed = IndexReport.countTypeOf(logs, 'U', 'F');
		// Example: from = 1000, to = 1600 and periodType 1 count the window 400..1000; with
		// periodType 0 the start is DateUtil.addMonths(from, -1) instead.
		previousTotalInserted = db.count(conn, collections, 'N', 'N', 'N', (month ? DateUtil.addMonths(from, -1) : from - (to - from)), from, 's');

		// extract informations
		times = new long[successLogs.size()];
		this.inserted = new int[successLogs.size()];
		this.deleted = new int[successLogs.size()];

		// Integer division drops any partial slot: a 10-hour window with 3-hour units gives 3
		// slots.
		int numSlots = (int)((to - from) / unit);
		inserteds = new int[numSlots];
		deleteds = new int[numSlots];

		// Writes the per-slot running totals into inserteds and deleteds in place; both arrays
		// must already have numSlots entries.
		extrapolate(latests, successLogs, from, to, unit, inserteds, deleteds);

		// index moves times, inserted and deleted in step, one position per successful log, so the
		// three arrays stay aligned.
		int index = 0;
		for (Iterator iter = successLogs.iterator(); iter.hasNext();) {
			IndexLog log = (IndexLog)iter.next();
			long ended = log.getEnded().getTime();
			int inserted = log.getInserted();
			int deleted = log.getDeleted();

			times[index] = ended;
			this.inserted[index] = inserted;
			this.deleted[index] = deleted;
			index++;
		}

		// Totals sum the inserted and deleted counts of successful runs only.
		totalInserted = DescriptiveStatistics.sum(this.inserted);
		totalDeleted = DescriptiveStatistics.sum(this.deleted);

		// performance / second
		//
		// 시작, 끝 시간에 대한 조정을 위해, 그래프의 각 슬롯에 대한 성능 데이터를 합산한다.
		// 시작,끝에서 범위를 벗어난 부분은 비율만큼 더한다.
		int slots = (int)((to - from) / unit);
		collectPerSecond = new double[slots];
		fullIndexPerSecond = new double[slots];
		incrementalIndexPerSecond = new double[slots];
		fieldUpdatePerSecond = new double[slots];

		double[] collected = new double[slots];
		double[] cDurations = new double[slots];

		double[] fullIndexed = new double[slots];
		double[] fDurations = new double[slots];

		double[] incrementalIndexed = new double[slots];
		double[] iDurations = new double[slots];

		double[] fieldUpdated = new double[slots];
		double[] fuDurations = new double[slots];

		// Extremes are tracked per run in documents per millisecond; min starts at positive
		// infinity so the first measured run replaces it, and stays there only if no run had a
		// positive duration.
		double maxCollectPerMs = 0;
		double minCollectPerMs = Double.POSITIVE_INFINITY;
		double maxFullIndexPerMs = 0;
		double minFullIndexPerMs = Double.POSITIVE_INFINITY;
		double maxIncrementalIndexPerMs = 0;
		double minIncrementalIndexPerMs = Double.POSITIVE_INFINITY;
		double maxFieldUpdatePerMs = 0;
		double minFieldUpdatePerMs = Double.POSITIVE_INFINITY;

		// Example with from = 0 and unit = 50: a run collecting 200 documents from 90 to 130
		// covers slots 1 and 2; overlapPercentile gives 10/40 = 0.25 and 30/40 = 0.75, so slot 1
		// gets 50 documents over 10 ms and slot 2 gets 150 over 30 ms, both 5 per ms.
		for (Iterator logIter = successLogs.iterator(); logIter.hasNext();) {
			IndexLog log = (IndexLog)logIter.next();

			long started = log.getCollectionStarted().getTime();
			// Raising ended to at least started turns a reversed pair into zero duration, which
			// skips the run instead of adding negative time.
			long ended = Math.max(log.getCollectionEnded().getTime(), started);
			long duration = ended - started;
			int insertCollected = log.getInsertCollected();
			int updateCollected = log.getUpdateCollected();

			if (duration > 0) {
				// Slot indexes are kept in 0..slots-1 by IntegerUtil.getBounded; a run starting
				// before from lands in slot 0, where overlapPercentile still counts only the part
				// inside that slot.
				int start = IntegerUtil.getBounded(0, slots - 1, (int)((started - from) / unit));
				int end = IntegerUtil.getBounded(0, slots - 1, (int)((ended - from) / unit));

				for (int at = start; at <= end; ++at) {
					double p = IndexReport.overlapPercentile(started, ended, from + at * unit, from + at * unit + unit);
					collected[at] += p * (insertCollected + updateCollected);
					cDurations[at] += (p * duration);
				}

				// The speed used for max and min is the run's insertCollected plus updateCollected
				// over its whole collection time, independent of how it was split among slots.
				double speed = (double)(insertCollected + updateCollected) / (double)duration;
				if (maxCollectPerMs < speed) {
					maxCollectPerMs = speed;
				}
				if (minCollectPerMs > speed) {
					minCollectPerMs = speed;
				}
			}

			// Only the phase of the run's own type is measured: full and incremental runs use the
			// indexing start and end and the inserted count.
			if ('F' == log.getIndexingType()) {
				long indexStarted = log.getIndexingStarted().getTime();
				long indexEnded = Math.max(log.getIndexingEnded().getTime(), indexStarted);
				long indexDuration = indexEnded - indexStarted;
				int inserted = log.getInserted();

				if (indexDuration > 0) {
					int start = IntegerUtil.getBounded(0, slots - 1, (int)((indexStarted - from) / unit));
					int end = IntegerUtil.getBounded(0, slots - 1, (int)((indexEnded - from) / unit));

					for (int at = start; at <= end; ++at) {
						double p = IndexReport.overlapPercentile(
							indexStarted, indexEnded,
							from + at * unit, from + at * unit + unit
						);
						fullIndexed[at] += p * inserted;
						fDurations[at] += p * indexDuration;
					}

					double speed = (double)inserted / (double)indexDuration;
					if (maxFullIndexPerMs < speed) {
						maxFullIndexPerMs = speed;
					}
					if (minFullIndexPerMs > speed) {
						minFullIndexPerMs = speed;
					}
				}
			} else if ('I' == log.getIndexingType()) {
				long indexStarted = log.getIndexingStarted().getTime();
				long indexEnded = Math.max(log.getIndexingEnded().getTime(), indexStarted);
				long indexDuration = indexEnded - indexStarted;
				int inserted = log.getInserted();

				if (indexDuration > 0) {
					int start = IntegerUtil.getBounded(0, slots - 1, (int)((indexStarted - from) / unit));
					int end = IntegerUtil.getBounded(0, slots - 1, (int)((indexEnded - from) / unit));

					for (int at = start; at <= end; ++at) {
						double p = IndexReport.overlapPercentile(
							indexStarted, indexEnded,
							from + at * unit, from + at * unit + unit
						);
						incrementalIndexed[at] += p * inserted;
						iDurations[at] += p * indexDuration;
					}

					double speed = (double)inserted / (double)indexDuration;
					if (maxIncrementalIndexPerMs < speed) {
						maxIncrementalIndexPerMs = speed;
					}
					if (minIncrementalIndexPerMs > speed) {
						minIncrementalIndexPerMs = speed;
					}
				}
			} else if ('U' == log.getIndexingType()) {
				// Field updates are timed by the repository start and end and counted by updated
				// rather than inserted.
				long indexStarted = log.getRepositoryStarted().getTime();
				long indexEnded = Math.max(log.getRepositoryEnded().getTime(), indexStarted);
				long indexDuration = indexEnded - indexStarted;
				int updated = log.getUpdated();

				if (indexDuration > 0) {
					int start = IntegerUtil.getBounded(0, slots - 1, (int)((indexStarted - from) / unit));
					int end = IntegerUtil.getBounded(0, slots - 1, (int)((indexEnded - from) / unit));

					for (int at = start; at <= end; ++at) {
						double p = IndexReport.overlapPercentile(
							indexStarted, indexEnded,
							from + at * unit, from + at * unit + unit
						);
						fieldUpdated[at] += p * updated;
						fuDurations[at] += p * indexDuration;
					}

					double speed = (double)updated / (double)indexDuration;
					if (maxFieldUpdatePerMs < speed) {
						maxFieldUpdatePerMs = speed;
					}
					if (minFieldUpdatePerMs > speed) {
						minFieldUpdatePerMs = speed;
					}
				}
			}
		}

		// A slot with no measured time gets rate 0 instead of a division by zero; the factor 1000
		// turns documents per millisecond into per second.
		for (int i = 0; i < slots; ++i) {
			collectPerSecond[i] = cDurations[i] == 0 ? 0 : 1000 * (collected[i] / cDurations[i]);
			fullIndexPerSecond[i] = fDurations[i] == 0 ? 0 : 1000 * (fullIndexed[i] / fDurations[i]);
			incrementalIndexPerSecond[i] = iDurations[i] == 0 ? 0 : 1000 * (incrementalIndexed[i] / iDurations[i]);
			fieldUpdatePerSecond[i] = fuDurations[i] == 0 ? 0 : 1000 * (fieldUpdated[i] / fuDurations[i]);
		}

		double sumC = DescriptiveStatistics.sum(cDurations);
		double sumF = DescriptiveStatistics.sum(fDurations);
		double sumI = DescriptiveStatistics.sum(iDurations);
		double sumFu = DescriptiveStatistics.sum(fuDurations);

		// The average is total documents over total weighted time, so long runs weigh more; it is
		// not the mean of the slot rates. Example: one slot at 5/ms over 10 ms and another at 1/ms
		// over 30 ms give (50 + 30) / 40 = 2/ms, i.e. 2000 per second.
		averageCollectPerSecond = 1000 * (sumC == 0 ? 0 : DescriptiveStatistics.sum(collected) / sumC);
		averageFullIndexPerSecond = 1000 * (sumF == 0 ? 0 : DescriptiveStatistics.sum(fullIndexed) / sumF);
		averageIncrementalIndexPerSecond = 1000 * (sumI == 0 ? 0 : DescriptiveStatistics.sum(incrementalIndexed) / sumI);
		averageFieldUpdatePerSecond = 1000 * (sumFu == 0 ? 0 : DescriptiveStatistics.sum(fieldUpdated) / sumFu);

		maxCollectPerSecond = 1000 * maxCollectPerMs;
		// When no run had a positive duration, min is reported as 0 instead of infinity; max is
		// then already 0.
		minCollectPerSecond = 1000 * (minCollectPerMs == Double.POSITIVE_INFINITY ? 0 : minCollectPerMs);
		maxFullIndexPerSecond = 1000 * maxFullIndexPerMs;
		minFullIndexPerSecond = 1000 * (minFullIndexPerMs == Double.POSITIVE_INFINITY ? 0 : minFullIndexPerMs);
		maxIncrementalIndexPerSecond = 1000 * maxIncrementalIndexPerMs;
		minIncrementalIndexPerSecond = 1000 * (minIncrementalIndexPerMs == Double.POSITIVE_INFINITY ? 0 : minIncrementalIndexPerMs);
		maxFieldUpdatePerSecond = 1000 * maxFieldUpdatePerMs;
		minFieldUpdatePerSecond = 1000 * (minFieldUpdatePerMs == Double.POSITIVE_INFINITY ? 0 : minFieldUpdatePerMs);
	}

	/**
	 * 첫번째 슬롯 안에 끝난 성공 로그가 없는 컬렉션들을 set 형태로 반환한다.
	 * collections 가 null 이면 null 을 반환한다.
	 */
	private Set collectionNotInFirstSlot(List successLogs, String[] collections, long firstStart, long firstEnd) {
		// With no filter this returns null, which the constructor passes on to selectLatest.
		if (collections == null) {
			return null;
		}

		// Capacity is (1 + length) << 1 because + binds tighter than <<; e.g. 3 collections give
		// 8. The values are positions and only the keys are used, so duplicate names collapse into
		// one key.
		HashMap map = new HashMap(1 + collections.length << 1);

		for (int i = 0; i < collections.length; ++i) {
			map.put(collections[i], PrimitiveCache.valueOf(i));
		}

		for (Iterator iter = successLogs.iterator(); iter.hasNext();) {
			IndexLog log = (IndexLog)iter.next();
			// The first slot is half-open: a run ending exactly at firstEnd does not remove its
			// collection.
			if (firstStart <= log.getEnded().getTime() && log.getEnded().getTime() < firstEnd) {
				map.remove(log.getCollection());
			}
		}

		// Returns the map's key view; an empty set means every filtered collection had a run in
		// the first slot.
		return map.keySet();
	}

	/**
	 * 슬롯별 전체 색인 문서 수와 삭제 표시 문서 수를 채운다.
	 */
	private void extrapolate(List latests, List logs, long from, long to, long unit, int[] indexed, int[] delMarked) {
		// 첫번째 데이터부터 시작한다.
		int numSlots = (int)((to - from) / unit);
		// slot is the first slot not yet written. Example with 4 slots: a log for A ending in slot
		// 0 with total 100 and one ending in slot 2 with total 150 give indexed = {100, 100, 150,
		// 150}; the second log closes slot 0 with 100 and copies it into slot 1, and the tail loop
		// writes 150 into slots 2 and 3.
		int slot = 0;
		SlotSummer curIndexed = new SlotSummer();
		SlotSummer curDelMarked = new SlotSummer();

		// 현재 필요한 컬렉션 상태를 채운다.
		for (Iterator iter = latests.iterator(); iter.hasNext();) {
			IndexLog log = (IndexLog)iter.next();
			// Delete-marked documents are totalIndexed minus serviceable, the same difference used
			// for logs inside the window.
			curIndexed.set(log.getCollection(), log.getTotalIndexed());
			curDelMarked.set(log.getCollection(), log.getTotalIndexed() - log.getServiceable());
		}

		// 로그 데이터들을 돌면서, 새 로그가 들어오면 해당 컬렉션 상태가 바뀐다. 물론 갭이 있는 경우는 채운다.
		for (Iterator logIter = logs.iterator(); logIter.hasNext();) {
			IndexLog log = (IndexLog)logIter.next();
			long ended = log.getEnded().getTime();

			// Logs ending outside [from, to) leave the state unchanged.
			if (ended >= from && ended < to) {
				int newSlot = ReportUtil.getSlot(ended, from, to, unit);

				if (newSlot < 0) {
					throw new IllegalArgumentException("What the");
				} else if (slot < newSlot) {
					indexed[slot] = curIndexed.sum();
					delMarked[slot] = curDelMarked.sum();

					slot++;

					// Slots without any log repeat the previous slot's totals.
					for (; slot < newSlot; ++slot) {
						indexed[slot] = indexed[slot - 1];
						delMarked[slot] = delMarked[slot - 1];
					}
				}

				String collection = log.getCollection();
				curIndexed.set(collection, log.getTotalIndexed());
				curDelMarked.set(collection, log.getTotalIndexed() - log.getServiceable());
			}
		}

		// After the last log, the current slot and every remaining one get the final state; if
		// slot already equals numSlots, all slots were written.
		if (slot < numSlots) {
			indexed[slot] = curIndexed.sum();
			delMarked[slot] = curDelMarked.sum();

			slot++;

			for (; slot < numSlots; ++slot) {
				indexed[slot] = indexed[slot - 1];
				delMarked[slot] = delMarked[slot - 1];
			}
		} else {
			return;
		}
	}

	/**
	 * Builds the label toString2 prints for the collection filter: "all collections" for null or
	 * empty, the single name, or the names joined with ", ".
	 */
	protected String naming(String[] collections) {
		String serverName;
		if (collections == null || collections.length == 0) {
			serverName = "all collections";
		} else if (collections.length == 1) {
			serverName = collections[0];
		} else {
			serverName = StringArrayUtil.format(collections, ", ");
		}
		
		return serverName;
	}
	
	//======================================================================
	// Accessors
	public final double getAverageCollectPerSecond() {
		return this.averageCollectPerSecond;
	}

	public final double getAverageFieldUpdatePerSecond() {
		return this.averageFieldUpdatePerSecond;
	}

	public final double getAverageFullIndexPerSecond() {
		return this.averageFullIndexPerSecond;
	}

	public final double getAverageIncrementalIndexPerSecond() {
		return this.averageIncrementalIndexPerSecond;
	}

	/**
	 * Returns a copy, so callers cannot change the filter held here; null stays null.
	 */
	public final String[] getCollections() {
		return this.collections == null ? null : this.collections.clone();
	}

	/**
	 * Returns the stored array itself, not a copy, as do the other per-second array getters.
	 */
	public final double[] getCollectPerSecond() {
		return this.collectPerSecond;
	}

	public final int getFieldUpdateCount() {
		return this.fieldUpdateCount;
	}

	public final int getFieldUpdateFailed() {
		return this.fieldUpdateFailed;
	}

	public final double[] getFieldUpdatePerSecond() {
		return this.fieldUpdatePerSecond;
	}

	public final int getFieldUpdateSucceeded() {
		return this.fieldUpdateSucceeded;
	}

	public final long getFrom() {
		return this.from;
	}

	public final int getFullIndexCount() {
		return this.fullIndexCount;
	}

	public final int getFullIndexFailed() {
		return this.fullIndexFailed;
	}

	public final double[] getFullIndexPerSecond() {
		return this.fullIndexPerSecond;
	}

	public final int getFullIndexSucceeded() {
		return this.fullIndexSucceeded;
	}

	public final int getIncrementalIndexCount() {
		return this.incrementalIndexCount;
	}

	public final int getIncrementalIndexFailed() {
		return this.incrementalIndexFailed;
	}

	public final double[] getIncrementalIndexPerSecond() {
		return this.incrementalIndexPerSecond;
	}

	public final int getIncrementalIndexSucceeded() {
		return this.incrementalIndexSucceeded;
	}

	/**
	 * Each call wraps fresh copies of the per-slot totals.
	 */
	public final InsertedAndDeleted getInsertedAndDeleted() {
		return new InsertedAndDeleted(this.inserteds, this.deleteds);
	}

	public final double getMaxCollectPerSecond() {
		return this.maxCollectPerSecond;
	}

	public final double getMaxFieldUpdatePerSecond() {
		return this.maxFieldUpdatePerSecond;
	}

	public final double getMaxFullIndexPerSecond() {
		return this.maxFullIndexPerSecond;
	}

	public final double getMaxIncrementalIndexPerSecond() {
		return this.maxIncrementalIndexPerSecond;
	}

	public final double getMinCollectPerSecond() {
		return this.minCollectPerSecond;
	}

	public final double getMinFieldUpdatePerSecond() {
		return this.minFieldUpdatePerSecond;
	}

	public final double getMinFullIndexPerSecond() {
		return this.minFullIndexPerSecond;
	}

	public final double getMinIncrementalIndexPerSecond() {
		return this.minIncrementalIndexPerSecond;
	}

	public final long getPreviousTotalInserted() {
		return this.previousTotalInserted;
	}

	public final long getTo() {
		return this.to;
	}

	public final long getTotalDeleted() {
		return this.totalDeleted;
	}

	public final long getTotalInserted() {
		return this.totalInserted;
	}

	public final long getUnit() {
		return this.unit;
	}

	//======================================================================
	// Utilies

	/**
	 * Serialize.
	 */
	public void serialize (OutputStream out) throws IOException {
		// The IndexLogDB part goes first, and deserialize reads in exactly this order, so a field
		// added here must be read at the same position there. Each array is written as its length
		// followed by its elements.
		super.serialize(out);
		
		ByteUtil.writeInt(out, times.length);
		for (int i = 0; i < times.length; ++i) {
			ByteUtil.writeLong(out, times[i]);
		}

		ByteUtil.writeInt(out, inserted.length);
		for (int i = 0; i < inserted.length; ++i) {
			ByteUtil.writeInt(out, inserted[i]);
		}

		ByteUtil.writeInt(out, deleted.length);
		for (int i = 0; i < deleted.length; ++i) {
			ByteUtil.writeInt(out, deleted[i]);
		}

		ByteUtil.writeInt(out, inserteds.length);
		for (int i = 0; i < inserteds.length; ++i) {
			ByteUtil.writeInt(out, inserteds[i]);
		}

		ByteUtil.writeInt(out, deleteds.length);
		for (int i = 0; i < deleteds.length; ++i) {
			ByteUtil.writeInt(out, deleteds[i]);
		}

		ByteUtil.writeLong(out, previousTotalInserted);
		ByteUtil.writeLong(out, totalInserted);
		ByteUtil.writeLong(out, totalDeleted);
		ByteUtil.writeInt(out, fullIndexCount);
		ByteUtil.writeInt(out, fullIndexSucceeded);
		ByteUtil.writeInt(out, fullIndexFailed);
		ByteUtil.writeInt(out, incrementalIndexCount);
		ByteUtil.writeInt(out, incrementalIndexSucceeded);
		ByteUtil.writeInt(out, incrementalIndexFailed);
		ByteUtil.writeInt(out, fieldUpdateCount);
		ByteUtil.writeInt(out, fieldUpdateSucceeded);
		ByteUtil.writeInt(out, fieldUpdateFailed);

		ByteUtil.writeInt(out, collectPerSecond.length);
		for (int i = 0; i < collectPerSecond.length; ++i) {
			ByteUtil.writeDouble(out, collectPerSecond[i]);
		}

		ByteUtil.writeDouble(out, averageCollectPerSecond);
		ByteUtil.writeDouble(out, maxCollectPerSecond);
		ByteUtil.writeDouble(out, minCollectPerSecond);

		ByteUtil.writeInt(out, fullIndexPerSecond.length);
		for (int i = 0; i < fullIndexPerSecond.length; ++i) {
			ByteUtil.writeDouble(out, fullIndexPerSecond[i]);
		}

		ByteUtil.writeDouble(out, averageFullIndexPerSecond);
		ByteUtil.writeDouble(out, maxFullIndexPerSecond);
		ByteUtil.writeDouble(out, minFullIndexPerSecond);

		ByteUtil.writeInt(out, incrementalIndexPerSecond.length);
		for (int i = 0; i < incrementalIndexPerSecond.length; ++i) {
			ByteUtil.writeDouble(out, incrementalIndexPerSecond[i]);
		}

		ByteUtil.writeDouble(out, averageIncrementalIndexPerSecond);
		ByteUtil.writeDouble(out, maxIncrementalIndexPerSecond);
		ByteUtil.writeDouble(out, minIncrementalIndexPerSecond);

		ByteUtil.writeInt(out, fieldUpdatePerSecond.length);
		for (int i = 0; i < fieldUpdatePerSecond.length; ++i) {
			ByteUtil.writeDouble(out, fieldUpdatePerSecond[i]);
		}

		ByteUtil.writeDouble(out, averageFieldUpdatePerSecond);
		ByteUtil.writeDouble(out, maxFieldUpdatePerSecond);
		ByteUtil.writeDouble(out, minFieldUpdatePerSecond);
		ByteUtil.writeLong(out, unit);
		ByteUtil.writeLong(out, to);
		ByteUtil.writeLong(out, from);

		// A null collections array is written as length 0 with no names.
		ByteUtil.writeInt(out, collections == null ? 0 : collections.length);
		for (int i = 0; collections != null && i < collections.length; ++i) {
			ByteUtil.writeString(out, collections[i]);
		}
	}

	/**
	 * Deserialize.
	 */
	public void deserialize (InputStream in) throws IOException {
		// Reads back every field serialize wrote, in the same order; a report stored with null
		// collections comes back with an empty array, which toString2 still prints as "for all
		// collections" through naming.
		super.deserialize(in);
		int loop = 0;

		// The assignment inside the array size stores the length in loop for the read loop that
		// follows.
		this.times = new long[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			times[i] = ByteUtil.readLong(in);
		}

		this.inserted = new int[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			inserted[i] = ByteUtil.readInt(in);
		}

		this.deleted = new int[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			deleted[i] = ByteUtil.readInt(in);
		}

		this.inserteds = new int[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			inserteds[i] = ByteUtil.readInt(in);
		}

		this.deleteds = new int[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			deleteds[i] = ByteUtil.readInt(in);
		}

		this.previousTotalInserted = ByteUtil.readLong(in);
		this.totalInserted = ByteUtil.readLong(in);
		this.totalDeleted = ByteUtil.readLong(in);
		this.fullIndexCount = ByteUtil.readInt(in);
		this.fullIndexSucceeded = ByteUtil.readInt(in);
		this.fullIndexFailed = ByteUtil.readInt(in);
		this.incrementalIndexCount = ByteUtil.readInt(in);
		this.incrementalIndexSucceeded = ByteUtil.readInt(in);
		this.incrementalIndexFailed = ByteUtil.readInt(in);
		this.fieldUpdateCount = ByteUtil.readInt(in);
		this.fieldUpdateSucceeded = ByteUtil.readInt(in);
		this.fieldUpdateFailed = ByteUtil.readInt(in);

		this.collectPerSecond = new double[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			collectPerSecond[i] = ByteUtil.readDouble(in);
		}

		this.averageCollectPerSecond = ByteUtil.readDouble(in);
		this.maxCollectPerSecond = ByteUtil.readDouble(in);
		this.minCollectPerSecond = ByteUtil.readDouble(in);

		this.fullIndexPerSecond = new double[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			fullIndexPerSecond[i] = ByteUtil.readDouble(in);
		}

		this.averageFullIndexPerSecond = ByteUtil.readDouble(in);
		this.maxFullIndexPerSecond = ByteUtil.readDouble(in);
		this.minFullIndexPerSecond = ByteUtil.readDouble(in);

		this.incrementalIndexPerSecond = new double[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			incrementalIndexPerSecond[i] = ByteUtil.readDouble(in);
		}

		this.averageIncrementalIndexPerSecond = ByteUtil.readDouble(in);
		this.maxIncrementalIndexPerSecond = ByteUtil.readDouble(in);
		this.minIncrementalIndexPerSecond = ByteUtil.readDouble(in);

		this.fieldUpdatePerSecond = new double[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			fieldUpdatePerSecond[i] = ByteUtil.readDouble(in);
		}

		this.averageFieldUpdatePerSecond = ByteUtil.readDouble(in);
		this.maxFieldUpdatePerSecond = ByteUtil.readDouble(in);
		this.minFieldUpdatePerSecond = ByteUtil.readDouble(in);
		this.unit = ByteUtil.readLong(in);
		this.to = ByteUtil.readLong(in);
		this.from = ByteUtil.readLong(in);

		this.collections = new String[loop = ByteUtil.readInt(in)];
		for (int i = 0; i < loop; ++i) {
			collections[i] = ByteUtil.readString(in);
		}
	}

	/**
	 * Return string representation of IndexReport
	 *
	 * @return IndexReport를 표현하는 문자열을 반환한다.
	 */
	public String toString() {
		// A one-line dump of super.toString() and the computed fields, separated by ", "; the
		// collections array is not part of it.
		final String TAB = ", ";
		
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder();

		buf.append("IndexReport ( ")
			.append(super.toString()).append(TAB)
			.append("times=").append(ArrayUtil.toString(times)).append(TAB)
			.append("inserted=").append(ArrayUtil.toString(inserted)).append(TAB)
			.append("deleted=").append(ArrayUtil.toString(deleted)).append(TAB)
			.append("inserteds=").append(ArrayUtil.toString(inserteds)).append(TAB)
			.append("deleteds=").append(ArrayUtil.toString(deleteds)).append(TAB)
			.append("previousTotalInserted=").append(previousTotalInserted).append(TAB)
			.append("totalInserted=").append(totalInserted).append(TAB)
			.append("totalDeleted=").append(totalDeleted).append(TAB)
			.append("fullIndexCount=").append(fullIndexCount).append(TAB)
			.append("fullIndexSucceeded=").append(fullIndexSucceeded).append(TAB)
			.append("fullIndexFailed=").append(fullIndexFailed).append(TAB)
			.append("incrementalIndexCount=").append(incrementalIndexCount).append(TAB)
			.append("incrementalIndexSucceeded=").append(incrementalIndexSucceeded).append(TAB)
			.append("incrementalIndexFailed=").append(incrementalIndexFailed).append(TAB)
			.append("fieldUpdateCount=").append(fieldUpdateCount).append(TAB)
			.append("fieldUpdateSucceeded=").append(fieldUpdateSucceeded).append(TAB)
			.append("fieldUpdateFailed=").append(fieldUpdateFailed).append(TAB)
			.append("collectPerSecond=").append(ArrayUtil.toString(collectPerSecond)).append(TAB)
			.append("averageCollectPerSecond=").append(averageCollectPerSecond).append(TAB)
			.append("maxCollectPerSecond=").append(maxCollectPerSecond).append(TAB)
			.append("minCollectPerSecond=").append(minCollectPerSecond).append(TAB)
			.append("fullIndexPerSecond=").append(ArrayUtil.toString(fullIndexPerSecond)).append(TAB)
			.append("averageFullIndexPerSecond=").append(averageFullIndexPerSecond).append(TAB)
			.append("maxFullIndexPerSecond=").append(maxFullIndexPerSecond).append(TAB)
			.append("minFullIndexPerSecond=").append(minFullIndexPerSecond).append(TAB)
			.append("incrementalIndexPerSecond=").append(ArrayUtil.toString(incrementalIndexPerSecond)).append(TAB)
			.append("averageIncrementalIndexPerSecond=").append(averageIncrementalIndexPerSecond).append(TAB)
			.append("maxIncrementalIndexPerSecond=").append(maxIncrementalIndexPerSecond).append(TAB)
			.append("minIncrementalIndexPerSecond=").append(minIncrementalIndexPerSecond).append(TAB)
			.append("fieldUpdatePerSecond=").append(ArrayUtil.toString(fieldUpdatePerSecond)).append(TAB)
			.append("averageFieldUpdatePerSecond=").append(averageFieldUpdatePerSecond).append(TAB)
			.append("maxFieldUpdatePerSecond=").append(maxFieldUpdatePerSecond).append(TAB)
			.append("minFieldUpdatePerSecond=").append(minFieldUpdatePerSecond).append(TAB)
			.append("unit=").append(unit).append(TAB)
			.append("to=").append(to).append(TAB)
			.append("from=").append(from).append(TAB)

			.append(" )");

		return buf.toString();
	}
	
	/**
	 * Return report by string format for display
	 *
	 * @return 출력을 위한 형태로 가공된 IndexReport를 문자열로 반환한다.
	 */
	public String toString2() {
		// dot2 prints rates with two decimals, dot0 prints counts with none.
		DecimalFormat dot2 = new DecimalFormat("#0.00");
		DecimalFormat dot0 = new DecimalFormat("#0");
		
		com.seldatix.commons.typebuffer.StringBuilder builder = new com.seldatix.commons.typebuffer.StringBuilder();
		
		builder.append("======================================================").append("\n");
		builder.append(" Index Report").append("\n");
		if (collections == null) {
			builder.append(" for all collections").append("\n");
		} else {
			builder.append(new StringBuffer(" for ").append(naming(collections)).toString()).append("\n");
		}
		builder.append(new StringBuffer(" ").append(new Date(from)).append(" ~ ").append(new Date(to)).append(" (").append(TimeUtil.getTimeString(unit)).append(")").toString()).append("\n");
		builder.append("\n");
		
		// The per-slot totals are printed from the copy that getInsertedAndDeleted returns.
		IndexReport.InsertedAndDeleted insertedAndDeleted = getInsertedAndDeleted();
		builder.append("==STATISTICS==\n");
		builder.append("      inserted: ").append(ArrayUtil.toString(insertedAndDeleted.getInserted(), dot0)).append("\n");
		builder.append("       deleted: ").append(ArrayUtil.toString(insertedAndDeleted.getDeleted(), dot0)).append("\n");
		// Totals are right-aligned in 13 columns and the succeeded and failed counts in 10,
		// through padding.
		builder.append("total inserted: ").append(padding(dot0.format(getTotalInserted()), 13)).append("\n");
		builder.append(" total deleted: ").append(padding(dot0.format(getTotalDeleted()), 13)).append("\n");
		builder.append("\n");
		
		builder.append(new StringBuffer("==full index (").append(dot0.format(getFullIndexCount())).append(")==\n").toString());
		builder.append("     succeeded: ").append(padding(dot0.format(getFullIndexSucceeded()), 10)).append("\n");
		builder.append("        failed: ").append(padding(dot0.format(getFullIndexFailed()), 10)).append("\n");
		
		builder.append(new StringBuffer("==incremental index (").append(dot0.format(getIncrementalIndexCount())).append(")==\n").toString());
		builder.append("     succeeded: ").append(padding(dot0.format(getIncrementalIndexSucceeded()), 10)).append("\n");
		builder.append("        failed: ").append(padding(dot0.format(getIncrementalIndexFailed()), 10)).append("\n");
		
		builder.append(new StringBuffer("==field update (").append(dot0.format(getFieldUpdateCount())).append(")==\n").toString());
		builder.append("     succeeded: ").append(padding(dot0.format(getFieldUpdateSucceeded()), 10)).append("\n");
		builder.append("        failed: ").append(padding(dot0.format(getFieldUpdateFailed()), 10)).append("\n");
		
		builder.append("\n");
		builder.append("==PERFORMANCE (per second)==\n");
		builder.append("          collect: ").append(ArrayUtil.toString(getCollectPerSecond(), dot2)).append("\n");
		builder.append("       full index: ").append(ArrayUtil.toString(getFullIndexPerSecond(), dot2)).append("\n");
		builder.append("incremental index: ").append(ArrayUtil.toString(getIncrementalIndexPerSecond(), dot2)).append("\n");
		builder.append("     field update: ").append(ArrayUtil.toString(getFieldUpdatePerSecond(), dot2)).append("\n");
		builder.append("\n");
		
		// Max, average and min come from the fields set in the constructor, already in documents
		// per second.
		final String u = " document(s)/sec";
		builder.append("  ==collect==\n");
		builder.append("      MAX: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getMaxCollectPerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("  Average: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getAverageCollectPerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("      min: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getMinCollectPerSecond()), 13))).append(u).toString()).append("\n");
		
		builder.append("  ==full index==\n");
		builder.append("      MAX: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getMaxFullIndexPerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("  Average: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getAverageFullIndexPerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("      min: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getMinFullIndexPerSecond()), 13))).append(u).toString()).append("\n");
		
		builder.append("  ==incremental index==\n");
		builder.append("      MAX: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getMaxIncrementalIndexPerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("  Average: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getAverageIncrementalIndexPerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("      min: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getMinIncrementalIndexPerSecond()), 13))).append(u).toString()).append("\n");
		
		builder.append("  ==field update==\n");
		builder.append("      MAX: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getMaxFieldUpdatePerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("  Average: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getAverageFieldUpdatePerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("      min: ").append(new StringBuffer(String.valueOf(padding(dot2.format(getMinFieldUpdatePerSecond()), 13))).append(u).toString()).append("\n");
		builder.append("\n");
		// The IndexLogDB part is appended after the statistics.
		builder.append(super.toString());
		builder.append("\n");
		builder.append("======================================================").append('\n');
		
		return builder.toString();
	}

	//======================================================================
	// InsertedAndDeleted
	public class InsertedAndDeleted {
		private int[] inserted;
		private int[] deleted;

		/**
		 * Clones both arrays, so later changes to the report's arrays do not reach this object.
		 */
		private InsertedAndDeleted(int[] i, int[] d) {
			this.inserted = i.clone();
			this.deleted = d.clone();
		}

		/**
		 * Drops both arrays; afterwards the getters return null.
		 */
		public void destroy() {
			this.inserted = null;
			this.deleted = null;
		}

		/**
		 * Equal when both arrays match element by element under Arrays.equals, which also treats
		 * two null arrays as equal.
		 */
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			if (obj instanceof InsertedAndDeleted) {
				if (
					Arrays.equals((((InsertedAndDeleted) obj).getInserted()), this.inserted) &&
					Arrays.equals(((InsertedAndDeleted) obj).getDeleted(), this.deleted)
				) {
					return true;
				} else {
					return false;
				}
			}

			return false;
		}

		/**
		 * Returns the held array itself, not a copy.
		 */
		public final int[] getDeleted() {
			return this.deleted;
		}

		public final int[] getInserted() {
			return this.inserted;
		}
	}

	//======================================================================
	// SlotSummer
	private class SlotSummer {
		/**
		 * Maps each collection name to its latest Integer value.
		 */
		HashMap m_map;

		public SlotSummer () {
			m_map = new HashMap();
		}

		/**
		 * Replaces any earlier value for the collection, so only the newest log per collection
		 * counts toward the sum.
		 */
		public synchronized void set (String collection, int value) {
			m_map.put(collection, new Integer(value));
		}

		/**
		 * Adds the latest value of every collection seen so far in int arithmetic; an empty map
		 * gives 0.
		 */
		public synchronized int sum() {
			Collection values = m_map.values();
			Iterator iterator = values.iterator();

			int sum = 0;
			while (iterator.hasNext()) {
				sum += ((Integer)iterator.next()).intValue();
			}

			return sum;
		}
	}

}
