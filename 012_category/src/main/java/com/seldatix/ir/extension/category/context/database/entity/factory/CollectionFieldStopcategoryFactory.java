/*
 * Maps database rows of per-field stop words into CollectionFieldStopcategory objects. Each row is
 * read by fixed position, and the list overload converts every row in order.
 */
package com.seldatix.ir.extension.category.context.database.entity.factory;

import com.seldatix.ir.extension.category.context.database.entity.CollectionFieldStopcategory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
  * 색인 필드별 분류 불용어 사전
  */
public class CollectionFieldStopcategoryFactory {
	
	public static CollectionFieldStopcategory create(RdbmsColumnValue[] native_row) {
		// A null first column returns null, which the list overload keeps as a null element.
		if (native_row[0] == null) {
			return null;
		}
		// Five columns in order: collection, keyword, created and updated as millisecond text,
		// e.g. "0" gives the epoch start, then the field id last.
		int i = 0;
		
		// 검색그룹 ID
		String collection_id = native_row[i++].toString();
		// 불용어 
		String keyword = native_row[i++].toString();
		// 생성 일시
		Date created = new Date(Long.parseLong(native_row[i++].toString()));
		// 수정 일시
		Date updated = new Date(Long.parseLong(native_row[i++].toString()));
		// 필드아이디값
		String field = native_row[i++].toString();
				
		
		return new CollectionFieldStopcategory(collection_id, keyword, created, updated, field);
	}
	
	public static List<CollectionFieldStopcategory> create(List list) {
		List<CollectionFieldStopcategory> rows = new ArrayList<CollectionFieldStopcategory>();
		for (int i=0; i<list.size(); i++) {
			// Non-array elements throw ClassCastException here.
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			rows.add(create(rdbms_column_value));
		}
		return rows;
	}
}
