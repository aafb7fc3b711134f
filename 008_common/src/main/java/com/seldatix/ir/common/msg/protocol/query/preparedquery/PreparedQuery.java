package com.seldatix.ir.common.msg.protocol.query.preparedquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;

import java.io.IOException;
import java.util.Map;

/**
 * 저장된 질의에 요청 값을 채운 질의를 만든다. The template is copied, so it stays unchanged. Where
 * and filter keywords replace those of the set at the given position of the template's arrays; a
 * position outside the array fails with IOException.
 */
public class PreparedQuery {

	private Query query;

	public PreparedQuery(Query template, PreparedQueryValues values) throws IOException {
		try {
			query = template.copyQuery();
		} catch (IRException e) {
			throw new IOException(e.getMessage(), e);
		}
		if (values.getSearchKeyword() != null) {
			query.setSearchKeyword(values.getSearchKeyword());
		}
		if (values.getStart() >= 0 && values.getEnd() >= 0) {
			query.setResult(values.getStart(), values.getEnd());
		}
		if (!values.isOrderBy()) {
			query.setOrderby(new OrderBySet[0]);
		}

		WhereSet[] wheres = query.getWhereFields();
		for (Map.Entry<Integer, String[]> entry : values.getWhereSetKeywords().entrySet()) {
			int index = entry.getKey().intValue();
			if (index < 0 || index >= wheres.length || wheres[index].isOperation()) {
				throw new IOException("Invalid where set index : " + index);
			}
			wheres[index].setKeyword(entry.getValue());
		}

		FilterSet[] filters = query.getFilterFields();
		for (Map.Entry<Integer, String[]> entry : values.getFilterSetKeywords().entrySet()) {
			int index = entry.getKey().intValue();
			if (index < 0 || index >= filters.length) {
				throw new IOException("Invalid filter set index : " + index);
			}
			FilterSet filter = filters[index];
			filters[index] = new FilterSet(filter.getOperation(), new String(filter.getField()), entry.getValue(), filter.getWeight());
		}
		query.setFilter(filters);
	}

	public Query getQuery() {
		return query;
	}
}
