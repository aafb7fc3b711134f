/*
 * Turns database rows into CategoryUpdateSetting objects, one row or a whole list at a time. Each
 * row is an array of column values in a fixed order.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.CategoryUpdateSetting;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Builds CategoryUpdateSetting rows. Columns: name, collection, field, start date, end date, period,
 * enable flag (Y/N).
 */
public class CategoryUpdateSettingFactory {

	public static CategoryUpdateSetting create(RdbmsColumnValue[] col) {
		// A null row or a null first column gives null, and the list method keeps that null in
		// place of the row. A null list gives an empty list.
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		// i advances once per column, so the reads must follow the row's column order.
		String name = col[i++].toString();
		String collectionID = col[i++].toString();
		String field = col[i++].toString();
		Date startDate = col[i++].getDate();
		Date endDate = col[i++].getDate();
		long period = col[i++].getLong();
		boolean enable = col[i++].getBoolean();
		return new CategoryUpdateSetting(name, collectionID, field, startDate, endDate, period, enable);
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
