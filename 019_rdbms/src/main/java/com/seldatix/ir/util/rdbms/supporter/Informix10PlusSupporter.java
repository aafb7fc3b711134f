/*
 * Builds Informix paging SQL with SKIP and FIRST, so the server drops the leading rows itself and
 * getRowSkip is 0. getInstance returns this same object, because the class keeps no per-query
 * state.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.driver.Informix10PlusDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

public class Informix10PlusSupporter extends RdbmsSupporter{
	
	public static final String VALIDATION_SQL = "select * from systables";

	public Informix10PlusSupporter() {
		super(new Informix10PlusDriver());
	}

	@Override
	public final String generateCriteriaQuery(RdbmsPagingQuery info) {
		StringBuffer query = new StringBuffer();
		int toSkip = info.getStart() - 1;
		// A first page (start 1) gets no SKIP clause. Start 21 with scale 10 gives SELECT SKIP 20
		// FIRST 10.
		if (toSkip == 0) {
			query.append("SELECT FIRST ").append(info.getScale()).append(" ")
				 .append(info.getSelectSet())
				 .append(" ");
		} else {
			query.append("SELECT SKIP ").append(toSkip).append(" FIRST ")
				 .append(info.getScale()).append(" ")
				 .append(info.getSelectSet())
				 .append(" ");
		}
		query.append(info.getFromSet()).append(' ');
		query.append(info.getWhereString()).append(' ');
	
		// An empty group string adds nothing, so no extra space is appended for it.
		if(!info.getGroupString().equals(""))
			query.append(info.getGroupString()).append(' ');
		
		query.append(info.getOrderString());
	
		return query.toString();
	}
	
	@Override
	public final int getRowSkip() {
		return 0;
	}
	
	@Override
	public final boolean isSubquerySupported() {
		return true;
	}
	
	@Override
	public final String getSubqueryAliasIndicator(){
		return "AS";
	}

	@Override
	public RdbmsSupporter getInstance() {
		return this;
	}

	@Override
	public String getValidateSql() {
		return VALIDATION_SQL;
	}
}
