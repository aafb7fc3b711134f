/*
 * Turns database rows of column values into CollectionMonitor objects, one row or a list at a
 * time; a null list gives an empty list.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds CollectionMonitor rows. Columns: collection, status, previous status, last modified time.
 */
public class CollectionMonitorFactory {

	public static CollectionMonitor create(RdbmsColumnValue[] col) {
		// Rows whose first column is null become null entries in the list.
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		String collectionID = col[i++].toString();
		char status = col[i++].getChar();
		char previous = col[i++].getChar();
		// Converts the stored date to milliseconds since the epoch. If getDate returns null, this
		// line throws NullPointerException.
		long lastModified = col[i++].getDate().getTime();
		return new CollectionMonitor(collectionID, status, previous, lastModified);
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
