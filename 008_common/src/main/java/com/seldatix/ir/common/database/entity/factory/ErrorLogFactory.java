package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.ErrorLog;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds ErrorLog rows of two shapes: all ten columns (id, server group, server id, server name, ip,
 * reported time, level, message, service stack, raw stack) or the four list columns (id, server
 * name, reported time, message).
 */
public class ErrorLogFactory {

	private static final int ALL_COLUMNS = 10;

	public static ErrorLog create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		if (col.length >= ALL_COLUMNS) {
			return new ErrorLog(col[i++].getInt(), col[i++].getInt(), col[i++].getInt(), col[i++].toString(),
					col[i++].toString(), col[i++].getDate(), col[i++].getInt(), col[i++].toString(), col[i++].toString(),
					col[i++].toString());
		}
		return new ErrorLog(col[i++].getInt(), col[i++].toString(), col[i++].getDate(), col[i++].toString());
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
