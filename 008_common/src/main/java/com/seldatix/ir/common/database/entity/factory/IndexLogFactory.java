/*
 * Builds an IndexLog from one row by creating it with the first column, then setting the remaining
 * fields through setters in column order. The row has 21 columns: the collection, three chars,
 * eight ints, eight dates and a final long. The list form applies this to each row in turn.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds IndexLog rows in IndexLogDB.ALL_COLUMNS order: collection, indexing type, execution type,
 * status, the three collected and four indexed counts, the eight times, then the nano time.
 */
public class IndexLogFactory {

	public static IndexLog create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		// The constructor takes only the first column. Every other field comes from a setter, so
		// the order of the setter calls below is the column order.
		IndexLog log = new IndexLog(col[i++].toString());
		log.setIndexingType(col[i++].getChar());
		log.setExecutionType(col[i++].getChar());
		log.setStatus(col[i++].getChar());
		// Eight consecutive int columns follow, at indexes 4 to 11: three collected counts, then
		// five indexed counts ending with the total.
		log.setInsertCollected(col[i++].getInt());
		log.setUpdateCollected(col[i++].getInt());
		log.setDeleteCollected(col[i++].getInt());
		log.setInserted(col[i++].getInt());
		log.setUpdated(col[i++].getInt());
		log.setDeleted(col[i++].getInt());
		log.setServiceable(col[i++].getInt());
		log.setTotalIndexed(col[i++].getInt());
		// Eight date columns follow, at indexes 12 to 19, as start/end pairs.
		log.setStarted(col[i++].getDate());
		log.setEnded(col[i++].getDate());
		log.setCollectionStarted(col[i++].getDate());
		log.setCollectionEnded(col[i++].getDate());
		log.setRepositoryStarted(col[i++].getDate());
		log.setRepositoryEnded(col[i++].getDate());
		log.setIndexingStarted(col[i++].getDate());
		log.setIndexingEnded(col[i++].getDate());
		// The nano time is read from index 20, so a row needs at least 21 columns.
		log.setNanoTime(col[i++].getLong());
		return log;
	}


	/**
	 * A null list gives an empty list. Null rows become null entries at the same positions.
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
