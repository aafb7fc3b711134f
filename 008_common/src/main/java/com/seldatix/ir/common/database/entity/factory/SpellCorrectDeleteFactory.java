/*
 * Turns database rows, each an RdbmsColumnValue array, into SpellCorrectDelete entities, either
 * singly or as a list mapped row by row.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectDelete;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpellCorrectDeleteFactory
{

	public static SpellCorrectDelete create(RdbmsColumnValue []r)
	{
		if(r == null || r[0] == null) {
			return null;
		}
		// Columns are read by position: collection ID, profile ID, then keyword.
		int i = 0;
		String collectionId = r[i++].toString();
		String profileId = r[i++].toString();
		String keyword = r[i++].toString();
		
		return new SpellCorrectDelete(collectionId, profileId, keyword);
	}

	public static List create(List l)
	{
		// A null list gives an empty list, and null entities from empty rows keep their place in
		// the result.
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
