/*
 * Turns fetched rows of column values into HotKeyword objects by reading the eight columns
 * strictly by position. The list form calls the single-row form once for each row and keeps the
 * result order.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.HotKeyword;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds HotKeyword rows. Columns: category, keyword, rank, previous rank, count, fixed (Y/N),
 * created, updated.
 */
public class HotKeywordFactory {

	public static HotKeyword create(RdbmsColumnValue[] col) {
		// A null row, or a row whose first column is null, gives null instead of an object.
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		// Java evaluates arguments left to right, so each i++ moves to the next column and the
		// constructor receives them in select order. Changing the select's column order changes
		// which value lands in which field.
		return new HotKeyword(col[i++].toString(), col[i++].toString(), col[i++].getInt(), col[i++].getInt(),
				col[i++].getInt(), col[i++].getChar(), col[i++].getLong(), col[i++].getLong());
	}


	public static List create(List list) {
		if (list == null) {
			// A null list gives an empty list rather than null. Null rows stay as null entries at
			// their positions in the result.
			return new ArrayList(0);
		}
		List rows = new ArrayList(list.size());
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			rows.add(create((RdbmsColumnValue[]) iter.next()));
		}
		return rows;
	}
}
