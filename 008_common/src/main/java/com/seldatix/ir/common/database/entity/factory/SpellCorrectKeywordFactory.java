/*
 * Turns database rows, each an RdbmsColumnValue array, into SpellCorrectKeyword entities, either
 * singly or as a list mapped row by row.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectKeyword;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpellCorrectKeywordFactory
{

	public static SpellCorrectKeyword create(RdbmsColumnValue []r)
	{
		// Only a null row is turned into null here.
		if(r == null) {
			return null;
		}
		// Columns are read by position: collection ID, profile ID, keyword, then the integer
		// weight.
		int i = 0;
		String collectionId = r[i++].toString();
		String profileId = r[i++].toString();
		String keyword = r[i++].toString();
		int weight = r[i++].getInt();

		return new SpellCorrectKeyword(collectionId, profileId, keyword, weight);
	}

	public static List create(List l)
	{
		if (l == null)
			return new ArrayList(0);
		
		// The output is presized to the input and keeps one entry per row, including null entries.
		List entities = new ArrayList(l.size());
		
		for (Iterator iter = l.iterator(); iter.hasNext();)
		{
			entities.add(create((RdbmsColumnValue[]) iter.next()));
		}

		return entities;

	}

}
