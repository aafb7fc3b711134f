/*
 * Builds NoticeLog objects from four-column rows (int, date, string, string), either one row at a
 * time or for a whole result list. The list form keeps row order and null results.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.NoticeLog;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds NoticeLog rows. Columns: report id, reported time, description, redirect.
 */
public class NoticeLogFactory {

	public static NoticeLog create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		// The columns are read into locals in select order, then passed to the constructor in that
		// same order.
		int reportID = col[i++].getInt();
		java.util.Date reportedTime = col[i++].getDate();
		String description = col[i++].toString();
		String redirect = col[i++].toString();
		return new NoticeLog(reportID, reportedTime, description, redirect);
	}


	/**
	 * A null list gives an empty list rather than null.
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
