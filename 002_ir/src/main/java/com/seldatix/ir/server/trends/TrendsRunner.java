/*
 * Rebuilds the ranked trend keyword list for one named setting inside a single transaction. proc
 * reads the setting, the delete keywords and the previous list, then pages popular query logs
 * through a PopularQueryLogDispatcher over a time window ending at base. Keywords are dropped into
 * rank-indexed buckets, with pinned (fixed) keywords kept in their old slots and the other slots
 * filled in log order. run then replaces the stored list and commits only if every step succeeded.
 * When the log-upload counters differ and two or more dates were selected, two ranges are
 * dispatched separately and merged before the free slots are filled.
 */
package com.seldatix.ir.server.trends;

import com.seldatix.ir.common.CollectionProfileSet;
import com.seldatix.ir.common.database.entity.PopularQueryLog;
import com.seldatix.ir.common.database.entity.TrendsDelete;
import com.seldatix.ir.common.database.entity.TrendsKeyword;
import com.seldatix.ir.common.database.entity.TrendsSetting;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;
import com.seldatix.ir.common.database.handler.TrendsDeleteDB;
import com.seldatix.ir.common.database.handler.TrendsKeywordDB;
import com.seldatix.ir.common.database.handler.TrendsSettingDB;
import com.seldatix.ir.server.log.PopularQueryLogUploadReqMsg;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrendsRunner implements Runnable {
	private String name;
	private long base;
	/**
	 * Read only in proc's uploading branch, and only when it has two or more entries; the array is
	 * stored as passed.
	 */
	Date[] selectedDates;

	public TrendsRunner(String name, long base) {
		this.name = name;
		this.base = base;
	}

	public TrendsRunner(String name, long base, Date[] selectedDates) {
		this.name = name;
		this.base = base;
		this.selectedDates = selectedDates;
	}

	@Override
	public void run() {
		// Exceptions are printed and not rethrown, so the executing thread finishes normally after
		// a failed rebuild.
		try {
			this.run(this.name, this.base);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Auto-commit is switched off so the delete and insert land together; any exception from proc,
	 * delete or insert leaves success false and rolls back. The connection goes back to the pool
	 * in the outer finally even if commit or rollback throws.
	 */
	public void run(String name, long base) throws SQLException {
		System.out.println("[TrendsKeyword] [Trends_Setting = " + name + "] Make the TrendsKeyword list.");

		Connection conn = ConnectionPool.getInstance().acquire();
		try {
			boolean success = false;
			conn.setAutoCommit(false);

			try {
				// The new list must be computed before the delete, because proc reads the previous
				// rows to carry over fixed slots and previous ranks.
				List<TrendsKeyword> list = this.proc(conn, name, base);
				new TrendsKeywordDB().delete(conn, name);
				int inserted = new TrendsKeywordDB().insert(conn, list);
				System.out.println("[TrendsKeyword] [Trends_Setting = " + name + "] success : " + inserted + ".");
				success = true;
			} finally {
				if(success) {
					conn.commit();
				} else {
					conn.rollback();
				}
			}
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}

	private List<TrendsKeyword> proc(Connection conn, String name, long base) throws SQLException {
		TrendsSetting setting = new TrendsSettingDB().select(conn, name);

		// Per-setting delete keywords, plus the global ones when the setting asks for them.
		Set<String> deletes = this.makeDeleteKeywords(conn, name, setting.isUseGlobalDel());
		List<TrendsKeyword> refined = this.refine(new TrendsKeywordDB().list(conn, name), deletes);

		PopularQueryLogDispatcher dispatcher = this.createDispatcher(setting, base, deletes);

		// Capacity is the number of rank slots; rank r lives at index r-1, so fixed ranks must be
		// at least 1.
		int size = setting.getCapacity();
		TrendsKeyword[] buckets = new TrendsKeyword[size];

		// Initial map capacity is twice the slot count, e.g. 50 slots gives 100.
		Map<String, TrendsKeyword> nonfixedPrevious = new HashMap<String, TrendsKeyword>(size << 1);
		Map<String, TrendsKeyword> currentFixed = new HashMap<String, TrendsKeyword>();

		for(TrendsKeyword prev : refined) {
			// A fixed keyword ranked beyond capacity is not pinned; it is treated like a non-fixed
			// previous entry and must earn a slot again.
			if(prev.isFixed() && (prev.getRank() <= size)) {
				TrendsKeyword current = new TrendsKeyword(prev);
				current.setPrevRank(current.getRank());
				currentFixed.put(current.getKeyword(), current);
				buckets[current.getRank() - 1] = current;
			} else {
				nonfixedPrevious.put(prev.getKeyword(), prev);
			}
		}

		boolean uploading = false;
		boolean multiDates = false;
		if(PopularQueryLogUploadReqMsg.getLast() < PopularQueryLogUploadReqMsg.getCurrent()) {
			uploading = true;
		}

		if(uploading) {
			// Example: base 10,000 and term 3,600 give a window from 6,400 to 10,000.
			long fromUploaded = base - setting.getTerm();
			long toUploaded = base;
			if(selectedDates != null && selectedDates.length > 1) {
				multiDates = true;
			}
			if(multiDates) {
				// Example: dates d0<d1<d2 with base after d1 gives i=2, an upper bound of d1 and a
				// second range starting at d2; if base is not after d0, i stays 0 and the upper
				// bound stays base.
				int idxDates = selectedDates.length - 1;
				long overLast = selectedDates[idxDates].getTime();
				int i = 0;
				// Move the upper bound forward through the selected dates that lie before the base time.
				for(; i < idxDates && base > selectedDates[i].getTime(); i++) {
					toUploaded = selectedDates[i].getTime();
				}
				dispatcher.setFrom(fromUploaded);
				if(i > 0) {
					dispatcher.setTo(toUploaded);
				}

				// getCount loads the whole range once to size it; reset restarts paging at offset
				// 1 and remain caps how many rows the pages may fetch.
				int remain = dispatcher.getCount(conn);
				dispatcher.reset();
				dispatcher.setRemain(remain);

				// Empty maps make these passes ignore fixed keywords and previous ranks, so every
				// keyword built here has prevRank Integer.MAX_VALUE.
				HashMap<String, TrendsKeyword> dummyFixed = new HashMap<String, TrendsKeyword>(0);
				HashMap<String, TrendsKeyword> dummyNonFixedPrev = new HashMap<String, TrendsKeyword>(0);
				TrendsKeyword[] buckets1 = new TrendsKeyword[size];
				TrendsKeyword[] buckets2 = new TrendsKeyword[size];

				// Dispatch the range up to the uploaded dates.
				this.fillBuckets(buckets1, size, conn, name, dispatcher, dummyFixed, dummyNonFixedPrev);

				// Dispatch the range from the last selected date up to the base time.
				dispatcher = this.createDispatcher(setting, base, deletes);
				dispatcher.setFrom(overLast);
				dispatcher.setDefaultTo();

				remain = dispatcher.getCount(conn);
				dispatcher.reset();
				dispatcher.setRemain(remain);

				this.fillBuckets(buckets2, size, conn, name, dispatcher, dummyFixed, dummyNonFixedPrev);

				// Merge both ranges.
				int length = buckets1.length > buckets2.length ? buckets1.length : buckets2.length;
				// fillBuckets does not replace the caller's arrays, so both still have length size
				// here.
				buckets1 = TrendsKeyword.merge(buckets1, buckets2, length, size, true);

				// Finally, fill the remaining slots around the fixed keywords.
				TrendsKeyword[] nonFixed = new TrendsKeyword[buckets1.length];
				// Keywords already pinned as fixed are dropped so they cannot occupy a second
				// slot; null entries are kept in place.
				int kept = 0;
				for(TrendsKeyword keyword : buckets1) {
					if(keyword == null || !currentFixed.containsKey(keyword.getKeyword())) {
						nonFixed[kept++] = keyword;
					}
				}
				// Fixed keywords already sit at their ranks in buckets; the merged non-fixed
				// entries flow into the remaining empty slots in order.
				this.fillBucketsNonDispatch(buckets, size, name, nonFixed);

			} else {
				dispatcher.setFrom(fromUploaded);
				dispatcher.setTo(toUploaded);

				int remain = dispatcher.getCount(conn);
				dispatcher.reset();
				dispatcher.setRemain(remain);

				// Same window as the non-uploading path, but with an explicit upper bound of base.
				this.fillBuckets(buckets, size, conn, name, dispatcher, currentFixed, nonfixedPrevious);
			}

			System.out.println("[TrendsKeyword] [Trends_Setting = " + name
							   + "]'s trend keywords might be incorrectly because db-uploading of popular query log enormously takes a long time.");
		} else {
			// The dispatcher still has its constructor window, base minus term up to base.
			int remain = dispatcher.getCount(conn);
			dispatcher.reset();
			dispatcher.setRemain(remain);

			this.fillBuckets(buckets, size, conn, name, dispatcher, currentFixed, nonfixedPrevious);
		}

		List<TrendsKeyword> completed = new LinkedList<TrendsKeyword>();
		// Ranks are renumbered over filled slots only, e.g. slots [A, empty, B] give A rank 1 and
		// B rank 2, so a fixed keyword moves up when a slot before it stays empty.
		int rank = 1;
		for(TrendsKeyword keyword : buckets) {
			if(keyword != null) {
				keyword.setRank(rank++);
				completed.add(keyword);
			}
		}
		return completed;
	}

	/**
	 * Builds a non-fixed keyword from a log row; prevRank is the previous rank when the keyword
	 * was listed before, otherwise Integer.MAX_VALUE.
	 */
	private TrendsKeyword make(String name, PopularQueryLog log, TrendsKeyword correspondence) {
		TrendsKeyword current = new TrendsKeyword();
		current.setRequested(log.getRequested());
		current.setFixed(false);
		current.setKeyword(log.getKeywords());
		current.setName(name);
		current.setPrevRank((correspondence != null) ? correspondence.getRank() : Integer.MAX_VALUE);
		return current;
	}

	/**
	 * Splits the setting's target into whole collections and (collection, profile) pairs, which
	 * together scope every log query.
	 */
	private PopularQueryLogDispatcher createDispatcher(TrendsSetting setting, long base, Set<String> deletes) {
		List<String> collections = new ArrayList<String>();
		List<String[]> profiles = new ArrayList<String[]>();

		makeTargetList(setting, collections, profiles);
		String[] collectionArray = collections.toArray(new String[collections.size()]);
		String[][] profileArray = profiles.toArray(new String[profiles.size()][]);

		return new PopularQueryLogDispatcher(collectionArray, profileArray, setting, base, deletes);
	}

	/**
	 * Keywords are collected into a set, so one listed both per setting and globally counts once.
	 */
	private Set<String> makeDeleteKeywords(Connection conn, String name, boolean useGlobalDel) throws SQLException {
		Set<String> deletes = new HashSet<String>();

		TrendsDeleteDB deleteDB = new TrendsDeleteDB();
		for(TrendsDelete delete : deleteDB.select(conn, name)) {
			deletes.add(delete.getKeyword());
		}

		if(useGlobalDel) {
			for(TrendsDelete delete : deleteDB.selectGlobal(conn)) {
				deletes.add(delete.getKeyword());
			}
		}
		return deletes;
	}

	private void makeTargetList(TrendsSetting setting, List<String> collections, List<String[]> profiles) {
		// (String collection, String[] profile)의 쌍으로 구성이 되어 진다.
		CollectionProfileSet target = setting.getTarget();

		CollectionProfileSet.CollectionProfileIterator iterator = target.getIterator();
		while(iterator.hasNextCollection()) {
			String collection = iterator.nextCollection();
			// A collection with profiles contributes only its pairs; it is added as a whole
			// collection only when it has none.
			if(iterator.hasNextProfile()) {
				while(iterator.hasNextProfile()) {
					profiles.add(new String[] { collection, iterator.nextProfile() });
				}
			} else {
				collections.add(collection);
			}
		}
	}

	/**
	 * Removes deleted keywords from the given list in place and returns that same list, so the
	 * list must support iterator removal.
	 */
	private List<TrendsKeyword> refine(List<TrendsKeyword> previous, Set<String> deletes) {
		for(Iterator<TrendsKeyword> it = previous.iterator(); it.hasNext();) {
			TrendsKeyword trendsKeyword = it.next();
			if(deletes.contains(trendsKeyword.getKeyword())) {
				it.remove();
			}
		}
		return previous;
	}

	/**
	 * Walks slots from index 0, skipping occupied ones; each empty slot takes the next log that is
	 * not a fixed keyword. Logs matching fixed keywords only update those keywords' request
	 * counts. Filling stops when all slots are visited or the dispatcher runs dry.
	 */
	private int fillBuckets(TrendsKeyword[] buckets, int size, Connection conn, String name, PopularQueryLogDispatcher dispatcher,
							Map<String, TrendsKeyword> currentFixed, Map<String, TrendsKeyword> nonfixedPrevious) throws SQLException {
		int index = 0;
		while((index < size) && dispatcher.hasNext(conn)) {
			if(buckets[index] != null) {
				index++;
				continue;
			}

			PopularQueryLog log = null;
			do {
				log = dispatcher.next();
				TrendsKeyword fixed = currentFixed.get(log.getKeywords());
				if(fixed != null) {
					// TrendsKeyword:PopularQueryLog가 1:1 관계에 있으므로
					// PopularQueryLog usage count만 업데이트해 준다.
					fixed.setRequested(log.getRequested());
					log = null;
				} else {
					break;
				}
			} while(dispatcher.hasNext(conn));

			// log is null here only when every remaining log matched a fixed keyword, so no
			// further slot can be filled.
			if(log == null) {
				break;
			}

			TrendsKeyword correspondence = nonfixedPrevious.get(log.getKeywords());
			TrendsKeyword current = this.make(name, log, correspondence);

			buckets[index] = current;
			index++;
		}

		// 더 이상 넣을 수 있는 트랜드가 없으면 하나의 모음을 size 줄여 준다.
		if(index > 0 && index < size) {
			TrendsKeyword[] newBuckets = new TrendsKeyword[index];
			System.arraycopy(buckets, 0, newBuckets, 0, index);
			buckets = null;
			buckets = newBuckets;
		}

		// Returns index when 0 < index < size, otherwise the array length; the trimmed copy is
		// local, so the caller's array keeps its length.
		return buckets.length;
	}

	/**
	 * Each empty target slot consumes the next entry of bucketsNonFixed, even a null one, which
	 * leaves that slot empty; bucketsNonFixed needs at least as many entries as there are empty
	 * slots. Keywords built here carry prevRank Integer.MAX_VALUE.
	 */
	private int fillBucketsNonDispatch(TrendsKeyword[] buckets, int size, String name, TrendsKeyword[] bucketsNonFixed) {
		int index = 0;
		int indexNonFixed = 0;
		while(index < size) {
			if(buckets[index] != null) {
				index++;
				continue;
			}

			TrendsKeyword correspondence = bucketsNonFixed[indexNonFixed++];

			if(correspondence != null) {
				PopularQueryLog log = new PopularQueryLog();
				log.setKeywords(correspondence.getKeyword());
				log.setRequested(correspondence.getRequested());

				TrendsKeyword current = this.make(name, log, null);
				buckets[index] = current;
			}

			index++;
		}

		// 더 이상 넣을 수 있는 트랜드가 없으면 하나의 모음을 size 줄여 준다.
		if(index > 0 && index < size) {
			TrendsKeyword[] newBuckets = new TrendsKeyword[index];
			System.arraycopy(buckets, 0, newBuckets, 0, index);
			buckets = null;
			buckets = newBuckets;
		}

		return buckets.length;
	}

	/**
	 * Serves popular query log rows for the target in the from..to window page by page, removing
	 * deleted keywords from each page. fetched is the paging offset and remain is the row budget
	 * set after getCount.
	 */
	class PopularQueryLogDispatcher {
		private static final int SIZE = 1000;

		private final PopularQueryLogDB popularDB;

		private int fetched = 0;
		private List<PopularQueryLog> list;
		private Iterator<PopularQueryLog> iterator;
		private boolean endReached;

		private final String[][] profileArray;
		private final String[] collectionArray;

		private final TrendsSetting setting;
		private final long base;
		private final Set<String> deletes;
		private int remain;
		private long from;
		private long to;

		PopularQueryLogDispatcher(String[] collectionArray, String[][] profileArray, TrendsSetting setting, long base, Set<String> deletes) {
			this.collectionArray = collectionArray;
			this.profileArray = profileArray;
			this.setting = setting;
			this.base = base;
			this.deletes = deletes;

			this.popularDB = new PopularQueryLogDB();
			// The offset is one-based: the first page starts at row 1.
			popularDB.setOffset(this.fetched + 1);

			this.endReached = false;
			this.remain = 0;
			this.from = this.base - this.setting.getTerm();
			this.to = this.base;
		}

		/**
		 * Keeps fetching while a page is emptied by delete filtering; an empty fetched page sets
		 * endReached, which nothing resets.
		 */
		public boolean hasNext(Connection conn) throws SQLException {
			if(this.endReached) {
				return false;
			}

			while(this.iterator == null || !this.iterator.hasNext()) {
				this.fetchWithCount(conn);
				if(this.list.isEmpty()) {
					this.endReached = true;
					return false;
				}

				this.refine(this.deletes);
				this.iterator = this.list.iterator();
			}

			return true;
		}

		/**
		 * Must follow a hasNext that returned true, since the iterator is set only there.
		 */
		public PopularQueryLog next() {
			return this.iterator.next();
		}

		@Override
		public String toString() {
			final String TAB = ", ";
			StringBuilder buf = new StringBuilder();
			buf.append("[");
			buf.append("popularDB=").append(this.popularDB).append(TAB);
			buf.append("fetched=").append(this.fetched).append(TAB);
			buf.append("list=").append(this.list).append(TAB);
			buf.append("iterator=").append(this.iterator).append(TAB);
			buf.append("endReached=").append(this.endReached).append(TAB);
			buf.append("profileArray=").append(this.profileArray).append(TAB);
			buf.append("collectionArray=").append(this.collectionArray).append(TAB);
			buf.append("setting=").append(this.setting).append(TAB);
			buf.append("base=").append(this.base).append(TAB);
			buf.append("deletes=").append(this.deletes);
			buf.append("]");
			return buf.toString();
		}

		@SuppressWarnings("unused")
		private void fetch(Connection conn) throws SQLException {
			this.popularDB.setOffset(this.fetched + 1);
			this.popularDB.setLimit(SIZE);

			this.list = this.popularDB.select(conn, null, this.collectionArray, this.profileArray, this.base - this.setting.getTerm(), this.base);
			this.fetched += this.list.size();
		}

		private void refine(Set<String> deletes) {
			for(Iterator<PopularQueryLog> it = this.list.iterator(); it.hasNext();) {
				PopularQueryLog popularLog = it.next();
				if(deletes.contains(popularLog.getKeywords())) {
					it.remove();
				}
			}
		}

		private void fetchWithCount(Connection conn) throws SQLException {
			// Example: remain 2,500 gives limits of 1,000, 1,000 and 500, then 0.
			this.popularDB.setOffset(this.fetched + 1);
			if(this.remain >= SIZE) {
				this.popularDB.setLimit(SIZE);
				this.remain -= SIZE;
			} else {
				this.popularDB.setLimit(this.remain);
				this.remain = 0;
			}

			this.list = this.popularDB.select(conn, null, this.collectionArray, this.profileArray, from, to);
			// fetched counts rows before delete filtering, so the next offset also skips rows that
			// refine removes.
			this.fetched += this.list.size();
		}

		public void setFrom(long from) {
			this.from = from;
		}

		public void setTo(long to) {
			this.to = to;
		}

		public void setDefaultFrom() {
			this.from = this.base - this.setting.getTerm();
		}

		public void setDefaultTo() {
			this.to = this.base;
		}

		/**
		 * Only the offset is cleared; list, iterator and endReached keep their values.
		 */
		public void reset() {
			this.fetched = 0;
		}

		public void setRemain(int count) {
			this.remain = count;
		}

		@SuppressWarnings("unused")
		private void setLimit(int limit) {
			this.popularDB.setLimit(limit);
		}

		/**
		 * Counts every row of the from..to window, before delete filtering, by loading them all;
		 * offset and limit stay at -1 until the next fetchWithCount sets them.
		 */
		public int getCount(Connection conn) throws SQLException {
			this.popularDB.setOffset(-1);
			this.popularDB.setLimit(-1);

			return this.popularDB.select(conn, null, this.collectionArray, this.profileArray, from, to).size();
		}
	}
}
