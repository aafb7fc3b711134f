/*
 * Maps database rows of integrated per-field stop words into IntegratedFieldStopcategory objects.
 * Each row is read by fixed position, and the list overload converts every row in order.
 */
package com.seldatix.ir.extension.category.context.database.entity.factory;

import com.seldatix.ir.extension.category.context.database.entity.IntegratedFieldStopcategory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
  * 색인 필드별 통합 분류 불용어 사전
  */
public class IntegratedFieldStopcategoryFactory {

	public static IntegratedFieldStopcategory create(RdbmsColumnValue[] native_row) {
		// Null first column gives null, which the list overload adds as is.
		if (native_row[0] == null) {
			return null;
		}
		// No collection column: the keyword comes first, then created and updated as millisecond
		// text, then the field id.
		int i = 0;

		// 불용어 
		String keyword = native_row[i++].toString();
		// 생성 일시
		Date created = new Date(Long.parseLong(native_row[i++].toString()));
		// 수정 일시
		Date updated = new Date(Long.parseLong(native_row[i++].toString()));
		// 필드 ID
		String field = native_row[i++].toString();
		
		return new IntegratedFieldStopcategory(keyword, created, updated, field);
	}
	
	public static List<IntegratedFieldStopcategory> create(List list) {
		List<IntegratedFieldStopcategory> rows = new ArrayList<IntegratedFieldStopcategory>();
		for (int i=0; i<list.size(); i++) {
			// Non-array elements throw ClassCastException.
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			rows.add(create(rdbms_column_value));
		}
		return rows;
	}
}
