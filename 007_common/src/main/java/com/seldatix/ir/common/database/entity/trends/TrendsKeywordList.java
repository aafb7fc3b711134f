/*
 * Keeps a named, capacity-bounded list of TrendsKeyword entries in which each entry's rank is kept
 * equal to its 1-based position. add, move and both remove overloads change positions and then
 * call rerank, which rewrites ranks from the first changed index to the end. add also drops
 * entries that go beyond capacity. The no-arg constructor leaves the list null until deserialize
 * or setTrendsKeywordList supplies one. serialize writes name, capacity, modCount, the size and
 * each entry, and deserialize reads them back in that order.
 */
package com.seldatix.ir.common.database.entity.trends;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.common.database.entity.TrendsKeyword;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TrendsKeywordList extends Transmitable implements Serializable {
	private static final long serialVersionUID = 4841066676224635758L;
	private String name;
	/**
	 * Upper bound on the list's size; the three-argument constructor sets it to Integer.MAX_VALUE,
	 * which in practice leaves the list unbounded.
	 */
	private int capacity;
	private List list;
	/**
	 * Stored, compared, hashed and serialized, but only setModCount and deserialize change it; the
	 * list operations leave it alone.
	 */
	private long modCount;

	public TrendsKeywordList() {
	}

	public TrendsKeywordList(String name, int capacity, long modCount, List trendsKeywordList) {
		this.name = name;
		this.capacity = capacity;
		this.modCount = modCount;
		list = trendsKeywordList;
	}

	public TrendsKeywordList(String name, long modCount, List trendsKeywordList) {
		this(name, Integer.MAX_VALUE, modCount, trendsKeywordList);
	}

	public synchronized boolean add(TrendsKeyword trendsKeyword) {
		int rank = trendsKeyword.getRank();
		if (!name.equals(trendsKeyword.getName()))
			throw new IllegalArgumentException("Illegal name attribute.");
		// A rank must lie between 1 and size()+1; with 4 entries, ranks 1 to 5 are accepted, and 5
		// appends.
		if (rank <= 0 || rank > size() + 1)
			throw new IllegalArgumentException("Illegal rank attribute");
		// Keywords must be unique by exact, case-sensitive equals.
		if (getRankOf(trendsKeyword.getKeyword()) != -1)
			throw new IllegalArgumentException("The keyword " + trendsKeyword.getKeyword() + " is already existing.");

		/* 리스트에 추가 */
		if (rank == size() + 1) {
			// Appending to a full list is refused with false and leaves the list unchanged.
			if (size() == capacity)
				return false;
			list.add(trendsKeyword);
		} else {
			// After the insert, rerank starts at index rank, the entry that was pushed down, while
			// the new entry keeps the rank it was given.
			list.add(rank - 1, trendsKeyword);
			/* 재순위 */
			rerank(rank, size());
		}

		/* 오버사이즈 처리 */
		for (int i = size(); i > capacity;) {
			// Trims the tail after an insert into a full list: with capacity 3 and size 3,
			// inserting at rank 2 gives size 4, and index 3, the old rank 3 entry, is removed.
			list.remove(--i);
		}
		return true;
	}

	public synchronized void deserialize(InputStream is) throws IOException {
		String name = ByteUtil.readString(is);
		setName(name);

		int capacity = ByteUtil.readInt(is);
		setCapacity(capacity);

		long modCount = ByteUtil.readLong(is);
		setModCount(modCount);

		int size = ByteUtil.readInt(is);
		// A negative count is rejected before any entries are read.
		if (size < 0)
			throw new IOException("Illegal list size: " + size);
		// Entries are read into a new list that replaces the current one, rather than being
		// appended to it.
		List list = new ArrayList();
		while (size-- > 0) {
			TrendsKeyword pp = new TrendsKeyword();
			pp.deserialize(is);
			list.add(pp);
		}
		setTrendsKeywordList(list);
	}

	/** equals */
	public synchronized boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof TrendsKeywordList)) {
			return false;
		}
		TrendsKeywordList other = (TrendsKeywordList) obj;
		if (capacity != other.capacity) {
			return false;
		}
		if (list == null) {
			if (other.list != null) {
				return false;
			}
		} else if (!list.equals(other.list)) {
			return false;
		}
		if (modCount != other.modCount) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}

	public final synchronized int getCapacity() {
		return capacity;
	}

	public Transmitable getInstance() {
		return new TrendsKeywordList();
	}

	public final synchronized long getModCount() {
		return modCount;
	}

	public final synchronized String getName() {
		return name;
	}

	public final synchronized List getTrendsKeywordList() {
		// Returns a read-only view that still reflects later changes made through this object.
		return Collections.unmodifiableList(list);
	}

	public final synchronized List getTrendsKeywordList(String search) {
		return getTrendsKeywordList(search, true);
	}

	public final synchronized List getTrendsKeywordList(String search, boolean cs) {
		if (search == null || search.length() == 0) {
			return Collections.unmodifiableList(list);
		} else {
			String upper = null;
			String lower = null;
			if (!cs) {
				upper = search.toUpperCase();
				lower = search.toLowerCase();
			}
			List view = new ArrayList();
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				TrendsKeyword tk = (TrendsKeyword) iter.next();
				// With cs false, a keyword matches if its upper-cased form contains the
				// upper-cased search, or its lower-cased form contains the lower-cased search.
				boolean include = cs ? (tk.getKeyword().indexOf(search) < 0) ? false : true : (tk.getKeyword().toUpperCase().indexOf(upper) < 0) ? (tk.getKeyword()
						.toLowerCase().indexOf(lower) < 0) ? false : true : true;
				if (include) {
					view.add(tk);
				}
			}
			// A non-empty search returns a new modifiable snapshot, unlike the live read-only view
			// returned for an empty search.
			return view;
		}
	}

	/** hashCode */
	public synchronized int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + capacity;
		result = prime * result + ((list == null) ? 0 : list.hashCode());
		// Folds the upper and lower 32 bits of modCount into one int.
		result = prime * result + (int) (modCount ^ (modCount >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	public synchronized boolean isNull() {
		return false;
	}

	public synchronized boolean move(int rank, int length, int disp) {
		// The block covers ranks rank to rank+length-1 and must fit inside the list.
		if (rank < 1 || length < 0 || rank + length - 1 > size())
			throw new IllegalArgumentException("Illegal range.");
		if (disp < 0) {
			if (rank + disp < 1)
				throw new IllegalArgumentException("Cannot move.");
			// For disp < 0 the preceding entries are shifted behind the block. For example, rank
			// 3, length 2 and disp -1 turn order 1,2,3,4 into 1,3,4,2, and ranks are rewritten
			// from index 1.
			List targetList = new ArrayList(list.subList(rank - 1 + disp, rank - 1));
			List sourceList = new ArrayList(list.subList(rank - 1, rank - 1 + length));
			int index = rank - 1 + disp;
			for (Iterator iter = sourceList.iterator(); iter.hasNext();) {
				list.set(index++, iter.next());
			}
			for (Iterator iter = targetList.iterator(); iter.hasNext();) {
				list.set(index++, iter.next());
			}
			rerank((rank - 1) + disp);
			return true;
		} else {
			// Only disp == 0 reaches this branch, and it returns false without changing the list.
			if (disp <= 0)
				return false;
			if (rank + length - 1 + disp > size())
				throw new IllegalArgumentException("Cannot move");
			List sourceList = new ArrayList(list.subList(rank - 1, rank - 1 + length));
			// For disp > 0 the following entries are moved ahead of the block. For example, rank
			// 1, length 2 and disp 1 turn 1,2,3 into 3,1,2.
			List targetList = new ArrayList(list.subList((rank - 1) + length, ((rank - 1) + length) + disp));
			int index = rank - 1;
			for (Iterator iter = targetList.iterator(); iter.hasNext();) {
				list.set(index++, iter.next());
			}
			for (Iterator iter = sourceList.iterator(); iter.hasNext();) {
				list.set(index++, iter.next());
			}
			rerank(rank - 1);
			return true;
		}
	}

	public synchronized boolean remove(int rank) {
		int index = rank - 1;
		// rank must be 1 to size(); the entries after it move up one place and are reranked.
		if (index < 0 || index >= size())
			throw new IllegalArgumentException("Illegal rank attribute.");
		list.remove(index);
		rerank(index);
		return true;
	}

	public synchronized boolean remove(int ranks[]) {
		int size = size();
		for (int i = 0; i < ranks.length; i++)
			if (ranks[i] < 1 || ranks[i] > size)
				throw new IllegalArgumentException("Illegal range");

		// The ranks are copied before sorting, so the caller's array is left in its original
		// order.
		ranks = ArrayUtil.copyOf(ranks, ranks.length);
		Arrays.sort(ranks);
		// Removing from the highest rank down keeps the lower indexes valid; for ranks {2,5},
		// index 4 is removed first, then index 1.
		for (int i = ranks.length - 1; i >= 0; i--) {
			int index = ranks[i] - 1;
			list.remove(index);
		}
		// An empty ranks array removes nothing and returns false.
		if (ranks.length > 0) {
			rerank(ranks[0] - 1);
			return true;
		}
		return false;
	}

	public synchronized void serialize(OutputStream os) throws IOException {
		String name = getName();
		ByteUtil.writeString(os, name);

		int capacity = getCapacity();
		ByteUtil.writeInt(os, capacity);

		long modCount = getModCount();
		ByteUtil.writeLong(os, modCount);

		// The size is written before the entries, so deserialize knows how many to read.
		ByteUtil.writeInt(os, list.size());
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TrendsKeyword pp = (TrendsKeyword) iter.next();
			pp.serialize(os);
		}
	}

	public final synchronized void setModCount(long modCount) {
		this.modCount = modCount;
	}

	public final synchronized void setName(String name) {
		this.name = name;
	}

	public final synchronized void setTrendsKeywordList(List trendsKeywordList) {
		list = trendsKeywordList;
	}

	public final synchronized int size() {
		return list.size();
	}

	public synchronized String toString() {
		final String TAB = ", ";
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder();
		buf.append("[");
		buf.append("name=").append(name).append(TAB);
		buf.append("capacity=").append(capacity).append(TAB);
		buf.append("modCount=").append(modCount).append(TAB);
		buf.append("list=").append(list);
		buf.append("]");

		return buf.toString();
	}

	public synchronized int getRankOf(String keyword) {
		for (Iterator itr = list.iterator(); itr.hasNext();) {
			TrendsKeyword pp = (TrendsKeyword) itr.next();
			// The match is exact and case-sensitive, and the method returns the entry's stored
			// rank rather than counting positions.
			if (pp.getKeyword().equals(keyword)) {
				return pp.getRank();
			}
		}
		return -1;
	}

	private void rerank(int from) {
		rerank(from, size());
	}

	/**
	 * Sets rank i+1 on each index i from from up to total-1, which restores the
	 * rank-equals-position rule for that range.
	 */
	private void rerank(int from, int total) {
		for (int i = from; i < total; i++) {
			TrendsKeyword pp = (TrendsKeyword) list.get(i);
			pp.setRank(i + 1);
		}
	}

	/**
	 * @param capacity
	 *            the capacity to set
	 */
	public final void setCapacity(int capacity) {
		// Not synchronized, and lowering the capacity does not trim entries already in the list;
		// only a later add trims.
		this.capacity = capacity;
	}

	public synchronized boolean isFixed(int rank) {
		int index = rank - 1;
		// Throws IllegalArgumentException for any rank outside 1 to size().
		if (list.size() <= index || index < 0)
			throw new IllegalArgumentException();
		return ((TrendsKeyword) list.get(index)).isFixed();
	}

	public synchronized void setFixed(int rank, boolean fixed) {
		int index = rank - 1;
		if (list.size() <= index || index < 0)
			throw new IllegalArgumentException();
		((TrendsKeyword) list.get(index)).setFixed(fixed);
	}

	public synchronized boolean toggleFixed(int rank) {
		setFixed(rank, !isFixed(rank));
		// Reads the flag back after flipping it, so the caller gets the new state.
		return isFixed(rank);
	}

}
