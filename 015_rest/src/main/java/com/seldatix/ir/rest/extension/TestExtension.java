package com.seldatix.ir.rest.extension;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.rest.common.object.RestHttpRequest;

public class TestExtension implements QuerySetExtension {
	public void init(){
	}

	/**
	 * Builds the same fixed query on every call; req is never read.
	 */
	public QuerySet makeQuerySet(RestHttpRequest req) {

		//생성되는 query

		//select id, name from TEST_SHOPPING where IDX_NAME like 원피스 0 10;

		String name = "원피스";

		// Sized for the one query added below; a second addQuery needs a larger size.
		QuerySet qs = new QuerySet(1);	// query 문장 배열의 size

		// Query 1
		Query q = new Query();

		// select
		SelectSet SS = new SelectSet("ID");
		SelectSet SS1 = new SelectSet("NAME");

		q.setSelect(new SelectSet[] {SS, SS1});

		// where
		// 2 = like
		WhereSet WS = new WhereSet("IDX_NAME", (byte)2, name, 100);

		q.setWhere(new WhereSet[] {WS});
		q.setFrom("TEST_SHOPPING");
		q.setResult(0, 10);	// limit 정보. (0,10)-> 0부터 10개

		qs.addQuery(q);

		return qs;
	}
}
