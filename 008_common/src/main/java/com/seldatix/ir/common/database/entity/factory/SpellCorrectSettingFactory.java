/*
 * Turns database rows, each an RdbmsColumnValue array, into SpellCorrectSetting entities, either
 * singly or as a list mapped row by row.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectSetting;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SpellCorrectSettingFactory
{

	public static SpellCorrectSetting create(RdbmsColumnValue []r)
	{
		// Only a null row is turned into null, and the first column is not checked.
		if(r == null) {
			return null;
		}
		
		// Eight columns are read by position: name, collection ID, profile ID, extractor, option,
		// start date, period and enable flag.
		int i = 0;
		String name = r[i++].toString();
		String collectionId = r[i++].toString();
		String profileId = r[i++].toString();
		String extractor = r[i++].toString();
		String option = r[i++].toString();
		Date startDate = r[i++].getDate();
		long period = r[i++].getLong();
		boolean enable = r[i++].getBoolean();

		return new SpellCorrectSetting(name, collectionId, profileId, extractor, option, startDate, period, enable);
	}

	public static List create(List l)
	{
		// A null list gives an empty list rather than null.
		if (l == null)
			return new ArrayList(0);
		
		List entities = new ArrayList(l.size());
		
		for (Iterator iter = l.iterator(); iter.hasNext();)
		{
			entities.add(create((RdbmsColumnValue[]) iter.next()));
		}

		return entities;

	}

}
