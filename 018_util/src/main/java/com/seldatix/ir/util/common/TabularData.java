/*
 * Holds a table of string rows with an optional header row, and keeps every row at one width
 * recorded in fieldCount. Header copies its names and fixes that width. Records keeps the rows in
 * a linked list with a shared cursor that add, next, previous and remove move, and its validate
 * sets the width from the first row when none is set. The outer addColumnField and removeField
 * change the header first and then each row, and only the Records side adjusts fieldCount. Rows
 * handed out by next and previous are copies, while added arrays are stored as given.
 */
package com.seldatix.ir.util.common;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.StringArrayUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class TabularData {
	/**
	 * Shared row width: -1 until the Header constructor or the first validated row sets it.
	 * Records.addColumnField and Records.removeField move it by one unless it is still -1.
	 */
	int fieldCount = -1;
	/**
	 * Name given to header columns created without an explicit name, by the two-argument
	 * addColumnField and by setUseHeader.
	 */
	private static final String DFLT_FIELD_NAME = "";

	Header header;
	Records records;
	/**
	 * getHeader reads this flag, not the header field, to decide whether to return a header.
	 */
	boolean useHeader;

	// ////////////////////////////////////////////////////////////////////
	// public class
	public class Header {
		String[] names;

		public String toString() {
			return StringArrayUtil.format(names, ", ");
		}

		/**
		 * Copies the array, so later changes to the caller's array do not reach the header.
		 * Rejects a null array or any null element.
		 */
		Header(String[] names) {
			if (names == null || ArrayUtil.isNullExist(names)) {
				throw new IllegalArgumentException(
						"Any null name cannot be allowed.");
			}

			this.names = new String[names.length];
			System.arraycopy(names, 0, this.names, 0, names.length);
			// This is how a header fixes the row width that validate then enforces on each added
			// row.
			fieldCount = names.length;
		}

		/**
		 * Goes through the array constructor, so it also sets fieldCount on the table that creates
		 * this header.
		 */
		public Header(Header copy) {
			this(copy.names);
		}

		/**
		 * 전체 필드의 수를 반환한다.
		 * 
		 * @return 필드의 수
		 */
		public int getFieldCount() {
			return this.names.length;
		}

		/**
		 * 주어진 index의 필드명을 반환한다.
		 * 
		 * @param index
		 *            필드의 index
		 * @return 주어진 index의 필드
		 */
		public String getFieldName(int index) {
			return this.names[index];
		}

		/**
		 * n번째 필드의 위치 이전에 필드를 추가한다.
		 * 
		 * @param index
		 * @param name
		 */
		void addColumnField(int index, String name) {
			// index may equal names.length to append. fieldCount is left alone because
			// Records.addColumnField adjusts it. Example: [a,b] with index 1 and x gives [a,x,b].
			if (index < 0 || index > names.length) {
				throw new ArrayIndexOutOfBoundsException();
			}
			String[] newNames = new String[names.length + 1];
			System.arraycopy(names, 0, newNames, 0, index);
			newNames[index] = name;
			// Shifts the names from index onward one slot right; newNames.length - index - 1
			// equals names.length - index.
			System.arraycopy(names, index, newNames, index + 1,
					newNames.length - index - 1);
			names = newNames;
		}

		// field명에 해당하는 index를 반환한다 .
		// field가 없을경우 -1 반환.
		int getFieldIndex(String field) {
			// Compares each stored name in order with equals, so the first duplicate wins and a
			// null field gives -1.
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(field))
					return i;
			}
			return -1;
		}

		/**
		 * 주어진 index의 필드를 삭제한다.
		 */
		void removeField(int index) {
			if (index < 0 || index >= names.length) {
				throw new ArrayIndexOutOfBoundsException();
			}

			String[] newNames = new String[names.length - 1];
			if (index == 0) {
				// remove first;
				System.arraycopy(names, 1, newNames, 0, newNames.length);
			} else if (index == names.length - 1) {
				// remove last
				System.arraycopy(names, 0, newNames, 0, newNames.length);
			} else {
				// Middle case, example [a,b,c] with index 1: copies a, then copies the one name c
				// into slot 1, giving [a,c].
				System.arraycopy(names, 0, newNames, 0, index);
				System.arraycopy(names, index + 1, newNames, index,
						newNames.length - index);
			}

			names = newNames;
		}
	}

	// ////////////////////////////////////////////////////////////////////
	// TabularData.Records class
	public class Records {
		/**
		 * Row arrays, all kept at width fieldCount by validate.
		 */
		LinkedList records;
		/**
		 * Shared cursor: add(String[]) inserts at it and next and previous move it. add(int, ...),
		 * remove(int), both column methods and reset replace it with a fresh iterator.
		 */
		ListIterator listIterator;

		/**
		 * One line per row, each ending in a newline; an empty list gives an empty string.
		 */
		public String toString() {
			com.seldatix.commons.typebuffer.StringBuilder s = new com.seldatix.commons.typebuffer.StringBuilder();
			for (Iterator iterator = records.iterator(); iterator.hasNext();) {
				String[] strings = (String[]) iterator.next();
				s.append(StringArrayUtil.format(strings, ", "));
				s.append('\n');
			}
			return s.toString();
		}

		Records(String[][] data) {
			this(data, 0);
		}

		Records(String[][] data, int start) {
			this(data, start, data.length - start);
		}

		/**
		 * Validates and appends data[start] up to data[start+length-1], storing the caller's own
		 * arrays. Each add leaves the cursor after the inserted row, so the cursor ends at the end
		 * of the list and next needs reset first.
		 */
		Records(String[][] data, int start, int length) {
			if (start < 0 || length < 0) {
				throw new IndexOutOfBoundsException();
			}
			records = new LinkedList();
			listIterator = records.listIterator();
			int end = start + length;
			for (int d = start; d < end; d++) {
				validate(data[d]);
				listIterator.add(data[d]);
			}
		}

		/**
		 * Deep copy: each row array is copied through the outer copy and is not revalidated. The
		 * cursor starts before the first row, whatever position copy had.
		 */
		public Records(Records copy) {
			this.records = new LinkedList();
			for (Iterator iterator = copy.records.iterator(); iterator
					.hasNext();) {
				records.add(copy((String[]) iterator.next()));
			}
			this.listIterator = records.listIterator();
		}

		/**
		 * rowIndex may equal size to append. The cursor is rebuilt at rowIndex, so next() then
		 * returns the inserted row; with 3 rows, add(1, r) makes 4 rows and next() gives r.
		 */
		public void add(int rowIndex, String[] fields) {
			if (rowIndex < 0 || rowIndex > records.size())
				throw new IndexOutOfBoundsException();
			validate(fields);
			records.add(rowIndex, fields);
			listIterator = records.listIterator(Math.min(rowIndex, records
					.size()));
		}

		/**
		 * Inserts before the row next() would return and moves the cursor past it, so rows added
		 * one after another keep their order.
		 */
		public void add(String[] fields) {
			validate(fields);
			listIterator.add(fields);
		}

		public boolean hasNext() {
			return listIterator.hasNext();
		}

		public boolean hasPrevious() {
			return listIterator.hasPrevious();
		}

		/**
		 * Returns a copy so callers cannot change stored rows.
		 */
		public String[] next() {
			return copy((String[]) listIterator.next());
		}

		public int nextIndex() {
			return listIterator.nextIndex();
		}

		public String[] previous() {
			return copy((String[]) listIterator.previous());
		}

		public int previousIndex() {
			return listIterator.previousIndex();
		}

		/**
		 * Follows ListIterator.remove: drops the row last returned by next or previous, and throws
		 * IllegalStateException if there is none or after an add.
		 */
		public void remove() {
			listIterator.remove();
		}

		/**
		 * 레코드 리스트에서 지정된 위치의 레코드를 삭제한다.
		 * 
		 * @param index
		 *            삭제할 레코드 위치
		 */
		public void remove(int index) {
			// The cursor is rebuilt at index, clamped to the new size, so next() returns the row
			// after the removed one; with 3 rows, remove(2) leaves 2 rows and the cursor at the
			// end.
			if (index < 0 || index > records.size())
				throw new IndexOutOfBoundsException();
			records.remove(index);
			listIterator = records.listIterator(Math.min(index, records.size()));
		}

		/**
		 * Rejects a null row or a null element, then either sets fieldCount from the first row
		 * seen or requires the row width to match it.
		 */
		private void validate(String[] fields) {
			if (fields == null) {
				throw new IllegalArgumentException();
			}

			if (ArrayUtil.isNullExist(fields)) {
				throw new IllegalArgumentException();
			}

			if (TabularData.this.fieldCount == -1)
				TabularData.this.fieldCount = fields.length;
			else if (TabularData.this.fieldCount != fields.length)
				throw new IllegalArgumentException(
						"The number of field is not same");
		}

		/**
		 * 이 레코드 리스트에서 지정한 위치의 필드 이전에 새로운 필드를 삽입하고, 새 필드에는 defaultValue을
		 * 저장한다.
		 * 
		 * @param colIndex
		 *            필드를 추가할 위치
		 * @param defaultValue
		 *            추가될 필드에 대한 기본 값
		 */
		public void addColumnField(int colIndex, String defaultValue) {
			if (defaultValue == null) {
				throw new IllegalArgumentException();
			}
			// Remembers one before the cursor, clamped at 0, and the finally block reopens the
			// iterator there; after two next() calls nextIndex is 2, so the following next()
			// returns row 1 again.
			int position = Math.max(0, listIterator.nextIndex() - 1); // previous
			try {
				ListIterator li = records.listIterator();
				while (li.hasNext()) {
					String[] fields = (String[]) li.next();
					// Rows share one width, so an out-of-range colIndex fails on the first row
					// before any row is replaced.
					if (colIndex < 0 || colIndex > fields.length) {
						throw new ArrayIndexOutOfBoundsException();
					}
					String[] newNames = new String[fields.length + 1];
					System.arraycopy(fields, 0, newNames, 0, colIndex);
					newNames[colIndex] = defaultValue;
					System.arraycopy(fields, colIndex, newNames,
							colIndex + 1, newNames.length - colIndex - 1);
					fields = newNames;
					li.set(fields);
				}
			} finally {
				listIterator = records.listIterator(position);
			}
			// With no rows and no header, fieldCount stays -1, so the first added row still sets
			// the width.
			if (fieldCount != -1)
				fieldCount++;
		}

		/**
		 * 이 레코드 리스트에서 지정한 위치의 필드를 갖는 모든 레코드에 대해 지정된 위치에 해당되는 필드를 삭제한다.
		 * 
		 * @param index
		 *            삭제할 필드의 index
		 */
		public void removeField(int index) {
			// Same cursor save and restore as addColumnField.
			int position = Math.max(0, listIterator.nextIndex() - 1); // previous
			try {
				ListIterator li = records.listIterator();
				while (li.hasNext()) {
					String[] fields = (String[]) li.next();
					// index must name an existing column; with equal widths this fails on the
					// first row before any change.
					if (index < 0 || index >= fields.length) {
						throw new ArrayIndexOutOfBoundsException();
					}

					String[] newNames = new String[fields.length - 1];
					if (index == 0) {
						// remove first;
						System.arraycopy(fields, 1, newNames, 0,
								newNames.length);
					} else if (index == fields.length - 1) {
						// remove last
						System.arraycopy(fields, 0, newNames, 0,
								newNames.length);
					} else {
						System.arraycopy(fields, 0, newNames, 0, index);
						System.arraycopy(fields, index + 1, newNames, index,
								newNames.length - index);
					}

					fields = newNames;
					li.set(fields);
				}
			} finally {
				listIterator = records.listIterator(position);
			}
			if (fieldCount != -1)
				fieldCount--;
		}

		/**
		 * Puts the cursor before the first row, which the constructors leave at the end.
		 */
		public void reset() {
			this.listIterator = records.listIterator();
		}
	}

	/**
	 * new Header sets this.fieldCount from the names; the assignment below then takes
	 * data.fieldCount instead.
	 */
	public TabularData(TabularData data) {
		this.header = data.getHeader() == null ? null : new Header(data
				.getHeader());
		this.records = new Records(data.getRecords());
		this.fieldCount = data.fieldCount;
		this.useHeader = data.useHeader;
	}

	public TabularData() {
		// Empty table without header; fieldCount stays -1 until the first added row.
		this(false, new String[0][0], false);
	}

	public TabularData(boolean useHeader) {
		// With a header, the single empty row becomes a header with zero names, which sets
		// fieldCount to 0, so only empty rows pass validate until columns are added.
		this(useHeader, new String[useHeader ? 1 : 0][0], false);
	}

	public TabularData(boolean useHeader, String[][] data) {
		this(useHeader, data, true);
	}

	public TabularData(boolean useHeader, String[][] data, boolean copy) {
		// Width comes from the first row; this local shadows the field, which Header or validate
		// sets later.
		int fieldCount = (data.length > 0) ? data[0].length : 0;
		String[][] counterpart = null;

		if (copy) {
			counterpart = new String[data.length][fieldCount];

			// Each copied row takes the first row's width; a shorter row makes arraycopy throw
			// IndexOutOfBoundsException.
			for (int i = 0; i < data.length; i++) {
				System.arraycopy(data[i], 0, counterpart[i], 0, fieldCount);
			}
		} else {
			counterpart = data;
		}

		// With a header, row 0 becomes the header and records start at row 1, so data must have at
		// least one row.
		if (useHeader) {
			this.header = new Header(counterpart[0]);
		} else
			this.header = null;

		this.records = new Records(counterpart, useHeader ? 1 : 0);
		this.useHeader = useHeader;
	}

	/**
	 * n번째 필드의 위치 이전에 필드를 추가한다.
	 * 
	 * @param colIndex
	 * @param defaultValue
	 */
	public boolean addColumnField(int colIndex, String defaultValue) {
		return addColumnField(colIndex, DFLT_FIELD_NAME, defaultValue);
	}

	/**
	 * 헤더 사용여부를 설정한다. 현재 사용하지 않을 때 새로 사용하려는 경우 내부 동작을 호환성 있게 맞춰주기 위해서
	 * setUseHeader(..) 메소드를 이용해야 한다.
	 * 
	 * @param useHeader
	 */
	public final void setUseHeader(boolean useHeader) {
		// Turning the header on builds fieldCount empty names, or none when the width is unknown.
		// The Header constructor then sets fieldCount to names.length, so an unknown width becomes
		// 0. Turning it off drops the header.
		if (!this.useHeader && useHeader) {
			// If that case occurs, the header does not exists.
			// If it is necessary for creating a header, it creates as incount
			// of columns with a constant value.

			String[] names = new String[(fieldCount == -1) ? 0 : fieldCount];
			Arrays.fill(names, DFLT_FIELD_NAME);
			this.header = new Header(names);
		} else if (this.useHeader && !useHeader) {
			// If that case occurs, the header is meaningless.
			this.header = null;
		}

		this.useHeader = useHeader;
	}

	/**
	 * n번째 필드의 위치 이전에 필드를 추가한다.
	 * 
	 * @param colIndex
	 *            필드를 추가할 위치를 나타내는 필드의 index
	 * @param fieldName
	 *            추가될 헤더의 이름
	 * @param defaultValue
	 *            추가될 필드에 대한 기본 값
	 */
	public boolean addColumnField(int colIndex, String fieldName,
			String defaultValue) {
		// Returns false for a negative index or, with a header, an index past the last column.
		// Without a header, a too-large index throws from Records.addColumnField instead.
		if (colIndex < 0) {
			return false;
		} else if (isUseHeader() && colIndex > getHeader().getFieldCount()) {
			return false;
		}

		if (isUseHeader()) {
			getHeader().addColumnField(colIndex, fieldName);
		}

		getRecords().addColumnField(colIndex, defaultValue);

		return true;
	}

	public void add(String[] fields) {
		records.add(fields);
	}

	public Header getHeader() {
		return useHeader ? header : null;
	}

	public final boolean isUseHeader() {
		return useHeader;
	}

	public Records getRecords() {
		return records;
	}

	public boolean removeField(int index) {
		// An index equal to the header width is rejected here, unlike addColumnField where that
		// index appends.
		if (index < 0) {
			return false;
		} else if (isUseHeader() && index >= getHeader().getFieldCount()) {
			return false;
		}

		if (isUseHeader()) {
			getHeader().removeField(index);
		}

		getRecords().removeField(index);

		return true;
	}

	/**
	 * Works only with a header and removes the first column whose name equals fieldName.
	 */
	public boolean removeField(String fieldName) {
		if (!isUseHeader())
			return false;
		int index = getHeader().getFieldIndex(fieldName);
		if (index < 0)
			return false;
		return removeField(index);
	}

	/**
	 * Array copy used by Records to hand out and duplicate rows; the strings themselves are
	 * shared.
	 */
	private String[] copy(String[] x) {
		String[] y = new String[x.length];
		System.arraycopy(x, 0, y, 0, x.length);
		return y;
	}

	public String toString() {
		Header theHeader = getHeader();
		Records theRecords = getRecords();

		if (theHeader != null)
			return theHeader.toString() + '\n' + theRecords.toString();
		else
			return theRecords.toString();
	}

	/**
	 * -1 while no width is known.
	 */
	public final int getFieldCount() {
		return fieldCount;
	}

}
