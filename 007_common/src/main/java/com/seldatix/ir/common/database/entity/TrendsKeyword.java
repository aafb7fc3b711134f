/*
 * Holds one ranked keyword entry (name, keyword text, current and previous rank, request count and
 * a fixed flag) and moves it over streams through the Transmitable serialize and deserialize pair.
 * compareTo orders entries by count and then by previous rank, while equals and hashCode cover all
 * six fields. The static merge methods fold two collections of entries into one: entries that
 * share keyword text have their counts summed, and the result is sorted by count.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.typebuffer.StringBuilder;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrendsKeyword extends Transmitable  implements Comparable, Serializable {

	private static final long serialVersionUID = -8030324130856074531L;
	private String name;
	private String keyword;
	private int rank;
	private int prevRank;
	private int requested;
	private boolean fixed;

	/**
	 * Copies every field; the two Strings are shared rather than duplicated, since they are
	 * immutable.
	 */
	public TrendsKeyword(TrendsKeyword other) {
		this.name = other.name;
		this.keyword = other.keyword;
		this.rank = other.rank;
		this.prevRank = other.prevRank;
		this.requested = other.requested;
		this.fixed = other.fixed;
	}
	
	/**
	 * Leaves both strings null and every number zero; getInstance returns an object built this
	 * way.
	 */
	public TrendsKeyword() {
	}

	public TrendsKeyword(String name, String keyword) {
		this.name = name;
		this.keyword = keyword;
	}
	
	public TrendsKeyword(String name, String keyword, int rank, int prevRank, int requested, boolean fixed) {
		this.name = name;
		this.keyword = keyword;
		this.rank = rank;
		this.prevRank = prevRank;
		this.requested = requested;
		this.fixed = fixed;
	}

	public final int getRequested() {
		return requested;
	}

	public final String getKeyword() {
		return keyword;
	}

	public final String getName() {
		return name;
	}

	public final int getPrevRank() {
		return prevRank;
	}

	public final int getRank() {
		return rank;
	}

	public final boolean isFixed() {
		return fixed;
	}

	public final void setRequested(int requested) {
		this.requested = requested;
	}

	public final void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPrevRank(int prevRank) {
		this.prevRank = prevRank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Puts higher request counts first, then lower previous rank first. With counts 5 and 3, the
	 * entry with 5 compares negative and sorts first; with equal counts and prevRank 2 versus 7,
	 * prevRank 2 sorts first. Name, keyword, rank and fixed are never read, so different keywords
	 * with equal count and prevRank compare as 0. An argument that is not a TrendsKeyword throws
	 * ClassCastException.
	 */
	public int compareTo(Object obj) {
		TrendsKeyword comparable = (TrendsKeyword) obj;
		int flag = (comparable.requested - this.requested);
		if (flag != 0)
			return flag;
		
		else 
			return (this.prevRank - comparable.prevRank);
	}

	/**
	 * Mixes the same six fields that equals compares, so equal objects hash alike; 1231 and 1237
	 * are the values Boolean.hashCode uses.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + requested;
		result = prime * result + (fixed ? 1231 : 1237);
		result = prime * result + ((keyword == null) ? 0 : keyword.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + prevRank;
		result = prime * result + rank;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof TrendsKeyword == false) {
			return false;
		}
		TrendsKeyword other = (TrendsKeyword) obj;
		if (requested != other.requested) {
			return false;
		}
		if (fixed != other.fixed) {
			return false;
		}
		if (keyword == null) {
			if (other.keyword != null) {
				return false;
			}
		} else if (!keyword.equals(other.keyword)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (prevRank != other.prevRank) {
			return false;
		}
		if (rank != other.rank) {
			return false;
		}
		return true;
	}

	/**
	 * Prints requested under the label count.
	 */
	public String toString() {
		final String TAB = ", ";
		StringBuilder buf = new StringBuilder();
		buf.append("[");
		buf.append("name=").append(this.name).append(TAB);
		buf.append("keyword=").append(this.keyword).append(TAB);
		buf.append("rank=").append(this.rank).append(TAB);
		buf.append("prevRank=").append(this.prevRank).append(TAB);
		buf.append("count=").append(this.requested).append(TAB);
		buf.append("fixed=").append(this.fixed);
		buf.append("]");
		return buf.toString();
	}

	/**
	 * Reads the fields in exactly the order serialize writes them; changing one side without the
	 * other would misread every later field.
	 */
	@Override
	public void deserialize(InputStream istream) throws IOException {
		this.name = ByteUtil.readString(istream);
		this.keyword = ByteUtil.readString(istream);
		this.rank = ByteUtil.readInt(istream);
		this.prevRank = ByteUtil.readInt(istream);
		this.requested = ByteUtil.readInt(istream);
		this.fixed = ByteUtil.readBoolean(istream);
	}

	@Override
	public void serialize(OutputStream ostream) throws IOException {
		ByteUtil.writeString(ostream, this.name);
		ByteUtil.writeString(ostream, this.keyword);
		ByteUtil.writeInt(ostream, this.rank);
		ByteUtil.writeInt(ostream, this.prevRank);
		ByteUtil.writeInt(ostream, this.requested);
		ByteUtil.writeBoolean(ostream, this.fixed);
	}

	@Override
	public Transmitable getInstance() {
		return new TrendsKeyword();
	}

	/**
	 * Returns false for every instance, so no TrendsKeyword acts as a null marker.
	 */
	@Override
	public boolean isNull() {
		return false;
	}

	/**
	 * Merges two bucket arrays into one of size slots. Null slots are skipped. A keyword found more
	 * than once becomes one copy of its first entry (name, ranks and flag) with the counts added.
	 * Entries are ordered by count, highest first, then by keyword; slots past the entry count stay
	 * null. Every output entry is a new copy. length only sizes the working map. With removable set,
	 * every slot of both caller arrays is set to null.
	 */
	public static TrendsKeyword[] merge(TrendsKeyword[] array1,
			TrendsKeyword[] array2, int length, int size, boolean removable) {
		// Keyed by keyword text, so all entries with the same keyword collapse into one. length
		// must not be negative, or the map constructor throws.
		Map<String, TrendsKeyword> merged = new LinkedHashMap<String, TrendsKeyword>(length * 2);
		for (TrendsKeyword[] array : new TrendsKeyword[][] { array1, array2 }) {
			for (TrendsKeyword entry : array) {
				if (entry == null) {
					continue;
				}
				TrendsKeyword remained = merged.get(entry.getKeyword());
				if (remained == null) {
					// Stores a copy so that summing counts never alters the caller's objects; the
					// copy keeps the first occurrence's name, ranks and flag.
					merged.put(entry.getKeyword(), new TrendsKeyword(entry));
				} else {
					// Example: keyword a with count 3 in array1 and count 2 in array2 ends with
					// count 5.
					remained.setRequested(remained.requested + entry.requested);
				}
			}
			if (removable) {
				// Runs only after this array has been fully read, so clearing it loses no entries.
				Arrays.fill(array, null);
			}
		}
		TrendsKeyword[] sorted = merged.values().toArray(new TrendsKeyword[merged.size()]);
		Arrays.sort(sorted, new Comparator<TrendsKeyword>() {
			public int compare(TrendsKeyword o1, TrendsKeyword o2) {
				int flag = o2.requested - o1.requested;
				// Ties on count fall back to the natural String order of the keyword text.
				return flag != 0 ? flag : o1.getKeyword().compareTo(o2.getKeyword());
			}
		});
		TrendsKeyword[] result = new TrendsKeyword[size];
		// Copies at most size entries. With 5 merged entries and size 3, the three highest counts
		// are kept; with size 8, the last three slots stay null.
		System.arraycopy(sorted, 0, result, 0, Math.min(size, sorted.length));
		return result;
	}
	
	/**
	 * List form of merge: copies both lists into arrays, clears the caller's lists if removable is
	 * set, merges, and returns the non-null results in sorted order.
	 */
	public static List merge(List array1, List array2, int length, boolean removable) {
		TrendsKeyword[] _array1 = new TrendsKeyword[array1.size()];
		array1.toArray(_array1);
		if(removable) {
			array1.clear();
			// Only the local reference is dropped here; the caller's list is the one emptied by
			// clear.
			array1 = null;
		}

		TrendsKeyword[] _array2 = new TrendsKeyword[array2.size()];
		array2.toArray(_array2);
		if(removable) {
			array2.clear();
			array2 = null;
		}
		
		// size is the sum of both lengths, which is never less than the number of distinct
		// keywords, so no entry is truncated.
		TrendsKeyword[] merged = merge(_array1, _array2, length, _array1.length + _array2.length, false);
		final List buffer = new ArrayList(length);
		// Stops at the first null slot, because merge packs its entries at the front of the array.
		for (int i = 0; i < merged.length && merged[i] != null; i++) {
			buffer.add(merged[i]);
		}
		
		return buffer;
	}
	
}
