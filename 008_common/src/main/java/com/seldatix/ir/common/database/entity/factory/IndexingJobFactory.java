package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.IndexingJob;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds IndexingJob rows. Columns: job id, enable, job type, collection, index cycle, start date,
 * created, last updated, executor, limit enable, limit start, limit end.
 */
public class IndexingJobFactory {

	public static IndexingJob create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		return new IndexingJob(col[i++].getInt(), col[i++].getChar(), col[i++].getChar(), col[i++].toString(),
				col[i++].getLong(), col[i++].getDate(), col[i++].getDate(), col[i++].getDate(), col[i++].toString(),
				col[i++].getChar(), col[i++].getLong(), col[i++].getLong());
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
