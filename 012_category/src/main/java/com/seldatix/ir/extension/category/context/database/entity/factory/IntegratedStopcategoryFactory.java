/*
 * Maps database rows of integrated stop words into IntegratedStopcategory objects. Each row is
 * read by fixed position, and the list overload converts every row in order.
 */
package com.seldatix.ir.extension.category.context.database.entity.factory;

import com.seldatix.ir.extension.category.context.database.entity.IntegratedStopcategory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
  * 색인 분류 통합 불용어 사전
  */
public class IntegratedStopcategoryFactory {
	
	public static IntegratedStopcategory create(RdbmsColumnValue[] native_row) {
		// A null first column returns null, kept by the list overload.
		if (native_row[0] == null) {
			return null;
		}
		// Three columns only: the keyword, then created and updated parsed from millisecond text;
		// bad text throws NumberFormatException.
		int i = 0;
		
		// 불용어 
		String keyword = native_row[i++].toString();
		// 생성 일시
		Date created = new Date(Long.parseLong(native_row[i++].toString()));
		// 수정 일시
		Date updated = new Date(Long.parseLong(native_row[i++].toString()));
		
		return new IntegratedStopcategory(keyword, created, updated);
	}
	
	public static List<IntegratedStopcategory> create(List list) {
		List<IntegratedStopcategory> rows = new ArrayList<IntegratedStopcategory>();
		for (int i=0; i<list.size(); i++) {
			// Each element must be a RdbmsColumnValue array, or the cast throws.
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			rows.add(create(rdbms_column_value));
		}
		return rows;
	}
}
