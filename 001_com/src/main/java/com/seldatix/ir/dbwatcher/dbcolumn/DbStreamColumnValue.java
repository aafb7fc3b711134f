/*
 * Holds the characters read from a column's Reader in a growable buffer that is reused from row to
 * row. Subclasses call read or clearValue from set, and getString builds a String from the first
 * size characters.
 */
package com.seldatix.ir.dbwatcher.dbcolumn;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

/**
 * Stream DbColumnValue 추상 클래스 <br> 
 * Reader를 읽으면서 값을 저장한다.
 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue
 */
abstract class DbStreamColumnValue extends DbColumnValue {

	/**
	 * Starts at 8192 chars and doubles whenever it fills; it never shrinks, so later rows reuse
	 * the largest size reached.
	 */
	private char[] value = new char[8192];
	private int size = 0;
	
	protected DbStreamColumnValue(String name, int index) {
		super(name, index);
	}

	protected void clearValue() {
		size = 0;
	}
	
	protected void read(Reader reader) throws SQLException {
		size = 0;
		if (reader == null) {
			return;
		}

		try {
			// Example with 10000 chars: reads fill 8192, size reaches 8192, the buffer grows to
			// 16384, the next read asks for 8192 and gets 1808, size becomes 10000, then -1 ends
			// the loop.
			for (int offset = 0;;) {
				int want = value.length - offset;
				int n = reader.read(value, offset, want);
				if (n == -1) {
					break;
				}
				offset += n;
				size += n;
				if (size == value.length) {
					char[] temp = new char[value.length * 2];
					System.arraycopy(value, 0, temp, 0, size);
					value = temp;
				}
			}
		} catch (IOException e) {
			throw new SQLException("DbStreamColumnValue, Cannot read from stream : " + e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
		
		// After reading, every '\026' char is replaced by a space, matching what
		// DbStringColumnValue does to string columns.
		for (int i = 0; i < size; i++) {
			if (value[i] == '\026') {
				value[i] = ' ';
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#getString()
	 */
	@Override
	public String getString() {
		if (isNull()) {
			return null;
		}
		return new String(value, 0, size);
	}
}
