/*
 * Builds a one-query QuerySet that searches the "news" source for a keyword. It selects seven
 * fields, matches the keyword in TITLE and CONTENT, and orders the results by weight. A null or
 * empty keyword yields null instead of a QuerySet.
 */
package com.seldatix.ir.client.apps.stress.sample;

import com.seldatix.ir.client.apps.stress.QuerySetMaker;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;

public class NateNewsQueryMaker implements QuerySetMaker {

	@Override
	public QuerySet getQuerySet(String keyword) {
		QuerySet qset = null;
		Query query  = null;
		
		/**************** SELECT *****************/
		SelectSet[] selectSet = null;

		// Callers must handle a null return, because no QuerySet is built for a missing or empty
		// keyword.
		if(keyword == null || "".equals(keyword)){
			return null;
		}else{
			// CONTENT is the only selected field given a third argument, 220; the other fields
			// pass just the name and byte code 16.
			selectSet = new SelectSet[]{
					new SelectSet("ID", (byte) 16),
					new SelectSet("DATE", (byte) 16),
					new SelectSet("PID", (byte) 16),
					new SelectSet("WRITER", (byte) 16),
					new SelectSet("TITLE", (byte) 16),
					new SelectSet("CONTENT", (byte) 16, 220),
					new SelectSet("weight", (byte) 16)
			};
			/***************** WHERE *****************/
			WhereSet[] whereSet = new WhereSet[] {
					new WhereSet("TITLE", (byte) 1, keyword, 10),
					new WhereSet((byte) 6),
					new WhereSet("CONTENT", (byte) 1, keyword, 10)
			};
			
			OrderBySet[] orderbys = new OrderBySet[]{
					new OrderBySet(false, "weight", (byte) 99)
			};
			
			char[] startTag = "<b>".toCharArray();
			char[] endTag = "</b>".toCharArray();
			
			// The two tags go into the Query constructor as char arrays. The query runs with debug
			// on and is the sole entry of a QuerySet sized 1.
			query = new Query(startTag, endTag);
			query.setSearchOption(0);
			query.setSelect(selectSet);
			query.setWhere(whereSet);
			query.setOrderby(orderbys);		
			query.setFrom("news");
			query.setResult(0, 9);

			query.setDebug(true);
			
			qset = new QuerySet(1);
			qset.addQuery(query);
		}
		
		return qset;
	}
	
}
