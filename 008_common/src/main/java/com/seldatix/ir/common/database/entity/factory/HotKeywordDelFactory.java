/*
 * Turns database rows of column values into HotKeywordDel objects, one row or a list at a time,
 * reading the columns by a running index.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.HotKeywordDel;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds HotKeywordDel rows. Columns: category, keyword, created.
 */
public class HotKeywordDelFactory {

	public static HotKeywordDel create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		// Java evaluates arguments left to right, so i++ hands out columns 0, 1 and 2 in order.
		// The created column is read as a long.
		return new HotKeywordDel(col[i++].toString(), col[i++].toString(), col[i++].getLong());
	}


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
