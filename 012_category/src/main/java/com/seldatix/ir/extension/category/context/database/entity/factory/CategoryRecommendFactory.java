/*
 * Turns fetched database rows, each an RdbmsColumnValue array, into CategoryRecommend objects.
 * create(row) reads the columns by position, and create(list) applies it to every row in order.
 */
package com.seldatix.ir.extension.category.context.database.entity.factory;

import com.seldatix.ir.extension.category.context.database.entity.CategoryRecommend;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryRecommendFactory {

	public static CategoryRecommend create(RdbmsColumnValue[] native_row) {
		// A null first column yields null instead of an object; the list overload adds that null
		// to its result as it is.
		if (native_row[0] == null) {
			return null;
		}
		// Column order is fixed: collection, field, keyword, match rate parsed as int,
		// recommendation list, created and updated as millisecond text, apply flag; non-numeric
		// text throws NumberFormatException.
		int i = 0;
		// 검색그룹 ID
		String collection_id = native_row[i++].toString();
		// 필드 ID
		String field_id = native_row[i++].toString();
		// 연관검색어 ID
		String keyword = native_row[i++].toString();
		// 연관검색어 일치율
		int matchProb = Integer.parseInt(native_row[i++].toString());
		// 연관검색어 추천어 목록
		String recommendList = native_row[i++].toString();
		// 생성 일시
		Date created = new Date(Long.parseLong(native_row[i++].toString()));
		// 수정 일시
		Date updated = new Date(Long.parseLong(native_row[i++].toString()));
		// 반영여부
		boolean apply = false;
		// Apply is true only for an exact value of 1; 0, 2 or any other number leaves it false.
		if(native_row[i++].getInt()==1)
			apply = true;
				
		
		return new CategoryRecommend(collection_id, field_id, keyword, matchProb, recommendList, created, updated, apply);
	}
	
	public static List<CategoryRecommend> create(List list) {
		List<CategoryRecommend> rows = new ArrayList<CategoryRecommend>();
		for (int i=0; i<list.size(); i++) {
			// Every element must be a RdbmsColumnValue array, or the cast throws
			// ClassCastException.
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			rows.add(create(rdbms_column_value));
		}
		return rows;
	}
}
