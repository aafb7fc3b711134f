/*
 * Maps database rows of collection stop words into CollectionStopcategory objects. Each row is
 * read by fixed position, and the list overload converts every row in order.
 */
package com.seldatix.ir.extension.category.context.database.entity.factory;

import com.seldatix.ir.extension.category.context.database.entity.CollectionStopcategory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
  * 색인 분류 불용어 사전
  */
public class CollectionStopcategoryFactory {
	
	public static CollectionStopcategory create(RdbmsColumnValue[] native_row) {
		// A null first column returns null, and the list overload stores that null.
		if (native_row[0] == null) {
			return null;
		}
		// Order: collection, keyword, created and updated parsed from millisecond text, then the
		// apply column; bad numbers throw NumberFormatException.
		int i = 0;
		
		// 검색그룹 ID
		String collection_id = native_row[i++].toString();
		// 불용어 
		String keyword = native_row[i++].toString();
		// 생성 일시
		Date created = new Date(Long.parseLong(native_row[i++].toString()));
		// 수정 일시
		Date updated = new Date(Long.parseLong(native_row[i++].toString()));
		// 반영여부
		boolean apply = false;
		// Only an int value of exactly 1 sets apply; every other value leaves false.
		if(native_row[i++].getInt()==1)
			apply = true;
		
		return new CollectionStopcategory(collection_id, keyword, created, updated, apply);
	}
	
	public static List<CollectionStopcategory> create(List list) {
		List<CollectionStopcategory> rows = new ArrayList<CollectionStopcategory>();
		for (int i=0; i<list.size(); i++) {
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			rows.add(create(rdbms_column_value));
		}
		return rows;
	}
}
