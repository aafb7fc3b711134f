/*
 * Maps database rows of per-field related keywords into FieldCategoryRecommend objects. Each row
 * is read by fixed position, and the list overload converts every row in order.
 */
package com.seldatix.ir.extension.category.context.database.entity.factory;

import com.seldatix.ir.extension.category.context.database.entity.FieldCategoryRecommend;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
  * 필드별 분류 연관검색어
  */
public class FieldCategoryRecommendFactory {
	
	public static FieldCategoryRecommend create(RdbmsColumnValue[] native_row) {
		// A null first column returns null; the list overload keeps it as an element.
		if (native_row[0] == null) {
			return null;
		}
		// Order: collection, field id, keyword, recommendation list, created and updated as
		// millisecond text, field name last; unlike CategoryRecommendFactory there is no match
		// rate or apply column.
		int i = 0;
		// 검색그룹 ID
		String collection_id = native_row[i++].toString();
		// 필드 ID
		String field_id = native_row[i++].toString();
		// 연관검색어 ID
		String keyword = native_row[i++].toString();
		// 연관검색어 추천어 목록
		String recommendList = native_row[i++].toString();
		// 생성 일시
		Date created = new Date(Long.parseLong(native_row[i++].toString()));
		// 수정 일시
		Date updated = new Date(Long.parseLong(native_row[i++].toString()));
		// 필드명
		String field = native_row[i++].toString();
		
		return new FieldCategoryRecommend(collection_id, field_id, keyword, recommendList, created, updated, field);
	}
	
	public static List<FieldCategoryRecommend> create(List list) {
		List<FieldCategoryRecommend> rows = new ArrayList<FieldCategoryRecommend>();
		for (int i=0; i<list.size(); i++) {
			// Each element must be a RdbmsColumnValue array, or ClassCastException follows.
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			rows.add(create(rdbms_column_value));
		}
		return rows;
	}
}
