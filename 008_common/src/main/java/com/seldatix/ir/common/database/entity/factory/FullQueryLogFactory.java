package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds FullQueryLog rows in FullQueryLogDB column order: collection, profile, keywords, analyzed
 * results, user name, extra data, cache, total result size, error code, response time,
 * registered, nano time. The four text columns are stored encoded and decoded here.
 */
public class FullQueryLogFactory {

	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();

	public static FullQueryLog create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		FullQueryLog log = new FullQueryLog();
		log.setCollection(col[i++].toString());
		log.setProfile(col[i++].toString());
		log.setKeywords(PROPERTIES.decode(col[i++].toString()));
		log.setAnalyzedResults(PROPERTIES.decode(col[i++].toString()));
		log.setUserName(PROPERTIES.decode(col[i++].toString()));
		log.setExtraData(PROPERTIES.decode(col[i++].toString()));
		log.setCache(col[i++].getChar());
		log.setTotalResultSize(col[i++].getInt());
		log.setErrorCode(col[i++].getInt());
		log.setResponseTime(col[i++].getInt());
		log.setRegistered(col[i++].getDate().getTime());
		log.setNanoTime(col[i++].getLong());
		return log;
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
