/*
 * Turns fetched rows into HotKeywordProps objects by reading eight columns by position: one
 * string, one int, three longs, one char and two longs. The list form maps each row through the
 * single-row form and keeps the order.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.HotKeywordProps;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds HotKeywordProps rows. Columns: category, count, term, start date, period, use (Y/N),
 * created, updated.
 */
public class HotKeywordPropsFactory {

	public static HotKeywordProps create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		// The i++ arguments are evaluated left to right, so the column order of the select must
		// match this constructor's parameter order.
		return new HotKeywordProps(col[i++].toString(), col[i++].getInt(), col[i++].getLong(), col[i++].getLong(),
				col[i++].getLong(), col[i++].getChar(), col[i++].getLong(), col[i++].getLong());
	}


	/**
	 * A null list gives an empty list. A row that is null, or whose first column is null, becomes
	 * a null entry.
	 */
	public static List create(List list) {
		if (list == null) {
			return new ArrayList(0);
		}
		List rows = new ArrayList(list.size());
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			rows.add(create((RdbmsColumnValue[]) iter.next()));
		}
		return rows;
	}
}
