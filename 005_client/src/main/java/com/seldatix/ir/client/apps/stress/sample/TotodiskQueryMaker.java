/*
 * Builds a one-query QuerySet that searches the F_NAME field of "pdsfiles2" for the keyword. It
 * returns seventeen file fields, ordered by ID, with debug on.
 */
package com.seldatix.ir.client.apps.stress.sample;

import com.seldatix.ir.client.apps.stress.QuerySetMaker;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;

public class TotodiskQueryMaker implements QuerySetMaker {

	@Override
	public QuerySet getQuerySet(String keyword) {
		// Unlike the news maker, this method does not check the keyword, so a null or empty
		// keyword still produces a query.
		Query query  = new Query();		
		query.setSearchOption(0);
		query.setResult(0, 49);
		SelectSet[] sselect = new SelectSet[] { 
				new SelectSet("ID") ,
				new SelectSet("F_SERVER") ,
				new SelectSet("F_NAME") ,
				new SelectSet("F_PATH") ,
				new SelectSet("F_RPATH") ,
				new SelectSet("F_TAG") ,
				new SelectSet("F_SIZE") ,
				new SelectSet("F_RSIZE") ,
				new SelectSet("F_CTIME") ,
				new SelectSet("F_ATIME") ,
				new SelectSet("F_OWNER") ,
				new SelectSet("F_DN_CNT") ,
				new SelectSet("F_TYPE") ,
				new SelectSet("F_FOLDER") ,
				new SelectSet("F_FOLDER_MOD") ,
				new SelectSet("F_DONE") ,
				new SelectSet("F_DDO") 
		};
		
		query.setSelect(sselect);
		query.setFrom("pdsfiles2");
		
		String[] userIdArray = new String[]{"user01", "user02", "user03", "user04", "user05", "user06", "user07", "user08", "user09", "user10", " user11", "user12", "user13", "user14", "user15"};
		// This is a single WhereSet on F_NAME with no fourth argument, whereas the news maker's
		// keyword terms pass 10.
		query.setWhere(new WhereSet[]{new WhereSet("F_NAME", (byte) 1, keyword)});
		// The false flag given to OrderBySet matches the flag in the news maker's weight ordering;
		// TotodiskQueryMaker2 passes true here instead.
		query.setOrderby(new OrderBySet[]{ new OrderBySet(false, "ID") });
		query.setDebug(true);
		QuerySet qset = new QuerySet(1);
		qset.addQuery(query);
		
		return qset;
	}

}
