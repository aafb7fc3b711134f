package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.CollectionStatus;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds CollectionStatus rows. Columns: collection, index type, execution type, state, inserted,
 * updated, deleted, total, total deleted, start, end, then the collect, repository and index
 * elapsed times.
 */
public class CollectionStatusFactory {

	public static CollectionStatus create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		return new CollectionStatus(col[i++].toString(), col[i++].getChar(), col[i++].getChar(), col[i++].getChar(),
				col[i++].getInt(), col[i++].getInt(), col[i++].getInt(), col[i++].getInt(), col[i++].getInt(),
				col[i++].getLong(), col[i++].getLong(), col[i++].getLong(), col[i++].getLong(), col[i++].getLong());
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
