/*
 * Builds a ranked hot-keyword list for a collection from popular search-log terms.
 * automaticProcedure holds the shared HotKeywordDBServer lock for the whole run. It reads the
 * display count and time window, the deleted terms and the previous ranking, then pulls terms
 * through PopularDbChannel in bulks until enough remain once deleted terms are dropped. Keywords
 * marked fixed keep their previous slots, the other slots fill by descending count, and the stored
 * ranking is replaced. manualProcedure does the same placement on lists given through the three
 * setters, all of which must be called first, and returns the result instead of writing it.
 */
package com.seldatix.ir.server.hotkeyword;

import com.seldatix.ir.common.database.entity.HotKeyword;
import com.seldatix.ir.common.database.entity.HotKeywordDel;
import com.seldatix.ir.common.database.entity.HotKeywordProps;
import com.seldatix.ir.common.database.entity.hotkeyword.HotKeywordFormatter;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.log.database.HotKeywordDBServer;
import com.seldatix.ir.server.log.database.HotKeywordDelDBServer;
import com.seldatix.ir.server.log.database.HotKeywordPropsDBServer;
import com.seldatix.ir.server.log.database.LogPopularDBServer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 인기검색어 관련 작업을 구현하기 위한 클래스
 * 
 * @category 인기검색어 관련 작업
 */
@Deprecated
public class HotKeywordRunner {

	/**
	 * Map keys shared by every row map: the term text and its summed count, stored as a string.
	 */
	private static final String TERM = "search_term";
	private static final String SUM = "sum_sc";

	/**
	 * Extra rows asked for on each refill, so one refill can absorb rows that are then dropped as
	 * deleted terms.
	 */
	protected static final int BONUS = 100;

	private List<HotKeyword> m_PreviousHotkeywordList;
	private List<Map<String, String>> m_PopularHotkeywordList;
	private Set<String> m_DeleteHotkeywordList;

	/**
	 * Pages through popular terms for one collection over a fixed window, folding each page into a
	 * running list sorted by count.
	 */
	public class PopularDbChannel {
		private final String collectionName;
		private final long interval;
		/**
		 * Captured once, so every page uses the same window, from baseTime minus interval up to
		 * baseTime.
		 */
		private final long baseTime;
		private final LogPopularDBServer logPopularDBServer;
		/**
		 * Offset of the next page; getNextBulk advances it by the requested size.
		 */
		private int fetched;
		private final Comparator<Map<String, String>> comp;

		public PopularDbChannel(String collectionName, long interval) throws IRException, SQLException,
				ClassNotFoundException {
			fetched = 0;
			this.collectionName = collectionName;
			baseTime = System.currentTimeMillis();
			this.interval = interval;
			logPopularDBServer = new LogPopularDBServer();
			comp = new Comparator<Map<String, String>>() {
				public int compare(Map<String, String> o1, Map<String, String> o2) {
					// Orders by count, highest first, then by term ascending on ties:
					// {x:5},{y:9},{a:5} sorts to y, a, x.
					int diff = Integer.parseInt(o2.get(SUM)) - Integer.parseInt(o1.get(SUM));
					if (diff == 0)
						diff = o1.get(TERM).compareTo(o2.get(TERM));
					return diff;
				}
			};
		}

		/**
		 * Fetches the next bulk of popular terms and merges it into the given list.
		 * 
		 * @param list
		 * @param size
		 * @return number of rows fetched from the DB, 0 if size is not positive
		 * @throws SQLException
		 * @throws IRException
		 * @throws ClassNotFoundException
		 */
		public int getNextBulk(List<Map<String, String>> list, int size) throws SQLException, IRException, ClassNotFoundException {
			// A non-positive size skips the query and reports 0 rows, which ends the caller's
			// fetch loop.
			if (size <= 0) {
				return 0;
			}

			List<Map<String, String>> popularTerms = null;

			// set hot keyword basis datetime of crawling
			Date startTime = new Date(baseTime - interval);
			Date endTime = new Date(baseTime);

			popularTerms = logPopularDBServer.getPopularSearchTerm(collectionName, startTime, endTime, fetched, size);

			// The real row count goes back to the caller, so an empty page (0) tells
			// automaticProcedure the log is exhausted.
			int realFetched = popularTerms.size();

			fetched += size;
			refine(popularTerms);
			merge(list, popularTerms);
			return realFetched;
		}

		/**
		 * Formats each term in place and folds rows whose formatted terms match into the first
		 * such row, so the page holds unique terms.
		 */
		public void refine(List<Map<String, String>> popularTerms) {
			HashMap<String, Map<String, String>> scanned = new HashMap<String, Map<String, String>>(popularTerms.size(), 1.0f);
			List<Map<String, String>> refinedList = new ArrayList<Map<String, String>>(popularTerms.size());

			for (Map<String, String> entry : popularTerms) {

				String term = HotKeywordFormatter.format(entry.get(TERM));

				entry.put(TERM, term);

				Map<String, String> exist = scanned.get(term);

				if (exist == null) {
					refinedList.add(entry);
					scanned.put(term, entry);
				} else {
					// Counts are added: rows with counts 5 and 3 that format to one term leave one
					// row with 8.
					int previousCount = Integer.parseInt(exist.get(SUM).trim());
					int currentCount = Integer.parseInt(entry.get(SUM).trim());

					exist.put(SUM, String.valueOf(previousCount + currentCount));
				}
			}

			Collections.sort(refinedList, comp);

			// The caller's list object is refilled rather than replaced, so its reference stays
			// valid.
			popularTerms.clear();
			popularTerms.addAll(refinedList);
		}

		/**
		 * Post condition: written sum_sc on the src list
		 * 
		 * @param src
		 * @param dst
		 */
		public void merge(List<Map<String, String>> src, List<Map<String, String>> dst) {
			// Folds dst into src: shared terms get their counts summed in src, and terms only in
			// dst are appended. Example: src {x:4}, dst {x:6, y:2} gives src {x:10, y:2}, sorted.
			Map<String, Map<String, String>> srcMap = HotKeywordRunner.mappify(src);
			Map<String, Map<String, String>> dstMap = HotKeywordRunner.mappify(dst);

			Set<String> srcKeys = srcMap.keySet();
			Set<String> dstKeys = dstMap.keySet();

			for (String srcKey : srcKeys) {
				if (dstKeys.contains(srcKey) == false) {
					continue;
				}

				Map<String, String> srcEntry = srcMap.get(srcKey);
				Map<String, String> dstEntry = dstMap.get(srcKey);

				int srcCount = Integer.parseInt(srcEntry.get(SUM).trim());
				int dstCount = Integer.parseInt(dstEntry.get(SUM).trim());

				srcEntry.put(SUM, String.valueOf(srcCount + dstCount));

				// Removing from the key-set view also removes the key from dstMap, so the putAll
				// below cannot overwrite the summed src entry.
				dstKeys.remove(srcKey);
				dst.remove(dstEntry);
			}

			srcMap.putAll(dstMap);
			List<Map<String, String>> merged = new ArrayList<Map<String, String>>(srcMap.values());
			Collections.sort(merged, comp);
			src.clear();
			src.addAll(merged);
		}
	}

	/**
	 * Indexes rows by term; if two rows share a term, the later one wins.
	 */
	private static Map<String, Map<String, String>> mappify(List<Map<String, String>> list) {
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>(list.size(), 1.0f);

		for (Map<String, String> element : list) {
			map.put(element.get(TERM), element);
		}

		return map;
	}

	private static Map<String, HotKeyword> mappifyForHotKeyword(List<HotKeyword> list) {
		HashMap<String, HotKeyword> map = new HashMap<String, HotKeyword>(list.size(), 1.0f);
		for (HotKeyword e : list) {
			map.put(e.getKeyword(), e);
		}
		return map;
	}

	/**
	 * Removes, in place, every row whose term is in the delete set; the match is exact, on the
	 * formatted term.
	 */
	private static void refinePopularTermWithDeleteTerm(List<Map<String, String>> base, Set<String> delete) {
		Iterator<Map<String, String>> iter = base.iterator();
		while (iter.hasNext()) {
			Map<String, String> popularTerm = iter.next();
			if (delete.contains(popularTerm.get(TERM)))
				iter.remove();
		}
	}

	/**
	 * Automatic Hotkeyword
	 * 
	 * @param collectionName
	 * @param conn
	 * @throws SQLException
	 * @throws IRException
	 * @throws ClassNotFoundException
	 */
	public void automaticProcedure(String collectionName, Connection conn) throws SQLException, IRException, ClassNotFoundException {

		// Lock is released in finally, so an exception anywhere below still frees it.
		HotKeywordDBServer.LOCK.lock();
		try {
			HotKeywordDBServer keywordDB = new HotKeywordDBServer();
			HotKeywordPropsDBServer hotKeywordPropsDB = new HotKeywordPropsDBServer();
			// 1. get display size(count)
			HotKeywordProps hotKeywordProps = hotKeywordPropsDB.select(conn, collectionName);
			// Count is the number of result slots; term is used in milliseconds as the look-back
			// window.
			int displaySize = hotKeywordProps.getCount();
			long intervalInMillis = hotKeywordProps.getTerm();

			// 2. get deleteHotkeywordList from DB
			HotKeywordDelDBServer hotKeywordDelDB = new HotKeywordDelDBServer();
			List<HotKeywordDel> deleteKeywords = hotKeywordDelDB.select(conn, collectionName);

			// 3. use hash-set
			Set<String> deleteTermSet = new HashSet<String>(deleteKeywords.size(), 1.0f);
			for (HotKeywordDel hkd : deleteKeywords) {
				deleteTermSet.add(hkd.getKeyword());
			}
			// flush
			deleteKeywords.clear();

			// 4. get previousHotkeywordList from DB
			List<HotKeyword> previousKeywords = keywordDB.select(conn, collectionName);

			// 5. get popularTerm
			List<Map<String, String>> popularKeywords = new ArrayList<Map<String, String>>(displaySize);
			PopularDbChannel ch = new PopularDbChannel(collectionName, intervalInMillis);
			// The first request covers the display size plus one row per deleted term. Example: 10
			// slots and 3 deleted terms fetch 13 rows.
			int checkedRow = ch.getNextBulk(popularKeywords, displaySize + deleteTermSet.size());
			do {
				// 5.1 refine delete terms
				refinePopularTermWithDeleteTerm(popularKeywords, deleteTermSet);
				// 5.2. check display size
				// 5.3. exit check
				if (popularKeywords.size() >= displaySize) {
					break;
				}

				// Example: 8 rows left of 10 wanted gives deficiency 2, so the next request is 102
				// rows.
				int deficiency = displaySize - popularKeywords.size();

				// 5.4. lack size update
				checkedRow = ch.getNextBulk(popularKeywords, deficiency + BONUS);
			} while (checkedRow > 0);

			// Merging can leave more rows than slots; only the top displaySize by count are kept.
			if (popularKeywords.size() > displaySize) {
				popularKeywords = new ArrayList<Map<String, String>>(popularKeywords.subList(0, displaySize));
			}

			// 6. set Fix popularTerm
			HotKeyword[] result = new HotKeyword[displaySize];

			// Lookup by term, so fixed keywords can find their current counts.
			Map<String, Map<String, String>> popMap = mappify(popularKeywords);

			// keeps fixed hot-keywords
			for (int i = 0; i < previousKeywords.size(); i++) {

				// Only the first displaySize previous entries can be fixed, because result has
				// displaySize slots.
				if (i >= displaySize) {
					break;
				}

				HotKeyword previousKeyword = previousKeywords.get(i);
				// A fixed keyword stays at its old index, takes the current count (0 if the term
				// is no longer popular) and records its old rank as beforeRank.
				if (previousKeyword.getFixYN() != 'Y') {
					continue;
				}

				String previousTerm = previousKeyword.getKeyword();
				int popularCount = 0;

				Map<String, String> popEntry = popMap.get(previousTerm);

				if (popEntry != null) {
					popularCount = Integer.parseInt(popEntry.get(SUM));
					popMap.remove(popEntry);
					// Removing the term from the list stops the fill loop below from placing it a
					// second time.
					popularKeywords.remove(popEntry);
				}

				previousKeyword.setCount(popularCount);
				previousKeyword.setBeforeRank(previousKeyword.getRank());
				result[i] = previousKeyword;
			}

			int popularTermsIndex = 0;
			Map<String, HotKeyword> prevMap = mappifyForHotKeyword(previousKeywords);

			// Empty slots fill in order with the remaining terms, and rank is slot + 1. Example:
			// fixed at index 1 and popular [p, q] gives p rank 1, the fixed keyword, then q rank
			// 3.
			for (int i = 0; i < displaySize; ++i) {
				if (popularTermsIndex >= popularKeywords.size()) {
					break;
				}

				if (result[i] != null) {
					continue;
				}

				Map<String, String> popEntry = popularKeywords.get(popularTermsIndex++);
				String popTerm = popEntry.get(TERM);
				int popCount = Integer.parseInt(popEntry.get(SUM).trim());
				// -1 marks a term that had no rank in the previous list.
				int preRank = -1;

				HotKeyword prev = prevMap.get(popTerm);
				if (prev != null) {
					preRank = prev.getRank();
				}

				result[i] = new HotKeyword(collectionName, popTerm, i + 1, preRank, popCount, '-');
			}

			// 7. 이후 클리어 수행
			prevMap.clear();
			popularKeywords.clear();
			previousKeywords.clear();

			// 8. DB에 결과값을 insert 한다.
			keywordDB.delete(conn, collectionName);
			// Old rows go before the new ones are inserted on the same connection. Null slots,
			// left when there are fewer terms than displaySize, are skipped.
			for (HotKeyword element : result) {
				if (element == null) {
					continue;
				}
				keywordDB.insert(conn, element);
			}
			return;
		} finally {
			HotKeywordDBServer.LOCK.unlock();
		}
	}

	public List<HotKeyword> manualProcedure() {
		// Each of the three setters must have been called before this runs.
		if (m_PopularHotkeywordList == null || m_DeleteHotkeywordList == null || m_PreviousHotkeywordList == null) {
			throw new IllegalArgumentException();
		}

		// 1. remove deleted terms
		refinePopularTermWithDeleteTerm(m_PopularHotkeywordList, m_DeleteHotkeywordList);

		// 2. set Fix popularTerm
		HotKeyword[] result = new HotKeyword[m_PopularHotkeywordList.size() + m_PreviousHotkeywordList.size()];

		Map<String, Map<String, String>> popMap = mappify(m_PopularHotkeywordList);

		// Result is sized popular plus previous, so a fixed keyword at any previous index fits;
		// unlike automaticProcedure, no display count limits it.
		for (int i = 0; i < m_PreviousHotkeywordList.size(); i++) {
			HotKeyword previousKeyword = m_PreviousHotkeywordList.get(i);
			if (previousKeyword.getFixYN() != 'Y') {
				continue;
			}

			String previousTerm = previousKeyword.getKeyword();
			int popularCount = 0;

			Map<String, String> popEntry = popMap.get(previousTerm);

			if (popEntry != null) {
				popularCount = Integer.parseInt(popEntry.get(SUM));
				popMap.remove(popEntry);
				m_PopularHotkeywordList.remove(popEntry);
			}

			previousKeyword.setCount(popularCount);
			previousKeyword.setBeforeRank(previousKeyword.getRank());
			result[i] = previousKeyword;
		}

		int popularTermsIndex = 0;
		Map<String, HotKeyword> prevMap = mappifyForHotKeyword(m_PreviousHotkeywordList);

		for (int i = 0; i < result.length; ++i) {
			if (popularTermsIndex >= m_PopularHotkeywordList.size()) {
				break;
			}

			if (result[i] != null) {
				continue;
			}

			Map<String, String> popEntry = m_PopularHotkeywordList.get(popularTermsIndex++);
			String popTerm = popEntry.get(TERM);
			int popCount = Integer.parseInt(popEntry.get(SUM).trim());

			int preRank = -1;

			HotKeyword prev = prevMap.get(popTerm);

			if (prev != null) {
				preRank = prev.getRank();
			}

			// Category is empty, since no collection is known here.
			result[i] = new HotKeyword("", popTerm, i + 1, preRank, popCount, '-');
		}
		// 7. clear 및 결과값은 List형태로 반환
		prevMap.clear();
		m_PopularHotkeywordList.clear();
		m_PreviousHotkeywordList.clear();

		// Null slots are dropped, so list positions can differ from the ranks set on the entries.
		List<HotKeyword> list = new ArrayList<HotKeyword>();
		for (HotKeyword element : result) {
			if (element == null) {
				continue;
			}
			list.add(element);
		}
		return list;
	}

	public void setDeleteHotkeywordList(Set<String> deleteHotkeywordList) {
		this.m_DeleteHotkeywordList = new HashSet<String>(deleteHotkeywordList);
	}

	/**
	 * The field ends as a new list holding the caller's map objects, so manualProcedure's clearing
	 * and removals leave the caller's list intact.
	 */
	public void setPopularHotkeywordList(List<Map<String, String>> popularHotkeywordList) {
		this.m_PopularHotkeywordList = new ArrayList<Map<String, String>>(popularHotkeywordList.size());
		for (Map<String, String> entry : popularHotkeywordList) {
			Map<String, String> copy = new HashMap<String, String>(entry);
			m_PopularHotkeywordList.add(copy);
		}

		this.m_PopularHotkeywordList = new ArrayList<Map<String, String>>(popularHotkeywordList);
	}

	/**
	 * Each keyword is rebuilt, so setCount and setBeforeRank in manualProcedure do not change the
	 * caller's objects.
	 */
	public void setPreviousHotkeywordList(List<HotKeyword> previousHotkeywordList) {
		this.m_PreviousHotkeywordList = new ArrayList<HotKeyword>(previousHotkeywordList.size());
		for (HotKeyword key : previousHotkeywordList) {
			m_PreviousHotkeywordList.add(new HotKeyword(key.getCategory(), key.getKeyword(), key.getRank(), key.getBeforeRank(), key
					.getCount(), key.getFixYN()));
		}
	}
}
