/*
 * Turns database rows, each an RdbmsColumnValue array, into RecommendUpdateSetting entities, and
 * the list method hands every row to the single-row method.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.RecommendUpdateSetting;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RecommendUpdateSettingFactory
{

	public static RecommendUpdateSetting create(RdbmsColumnValue[] col)
	{
		if(col == null || (col.length > 0 && col[0] == null)) {
			return null;
		}

		// Columns are read by position, so a row must hold name, collection ID, type, neighbor
		// limit, click minimum, start date, period and enable flag in this order.
		int i = 0;
		String name = col[i++].toString();
		String collectionID = col[i++].toString();
		char type = col[i++].getChar();
		int maxNeighbor = col[i++].getInt();
		int minClkCnt  = col[i++].getInt();
		Date startDate = col[i++].getDate();
		long period = col[i++].getLong();
		boolean enable = col[i++].getBoolean();
		
		return new RecommendUpdateSetting(name, collectionID, type, maxNeighbor, minClkCnt, startDate, period, enable);
	}

	public static List create(List l)
	{
		if (l == null)
			return new ArrayList(0);
		
		List entities = new ArrayList(l.size());
		
		for (Iterator iter = l.iterator(); iter.hasNext();)
		{
			// A row that yields null is still added, so the result has one entry per input row.
			entities.add(create((RdbmsColumnValue[]) iter.next()));
		}
		
		return entities;

	}

}
