/*
 * Builds Informix 10+ paging SQL with SKIP and FIRST instead of a row-number subquery. It reports
 * that subqueries are supported, with AS as the alias keyword. Every method except getInstance is
 * final.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.driver.Informix10PlusDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

public class Informix10PlusSupporter extends RdbmsSupporter {
	public Informix10PlusSupporter() {
		super( new Informix10PlusDriver() );
	}
	
	public final String generateCriteriaQuery( RdbmsPagingQuery info ) {
		StringBuffer query = new StringBuffer();
		// start is 1-based. Example: start 1 with scale 10 gives SELECT FIRST 10, and start 21
		// with scale 10 gives SELECT SKIP 20 FIRST 10.
		int toSkip = info.getStart()-1;
		
		if(toSkip == 0)
		{
			query.append( "SELECT FIRST ").append(info.getScale()).append(" ").append( info.getSelectSet()).append(" ");
		}
		else
		{
			query.append( "SELECT SKIP ").append( toSkip).append( " FIRST " ).append(info.getScale()).append(" ").append( info.getSelectSet()).append(" ");
		}
		
		query.append( info.getFromSet() ).append( ' ' );
		query.append( info.getWhereString() ).append( ' ' );
		// Only the group string is left out when it is empty; the where and order strings are
		// appended as they are.
		if ( ! info.getGroupString().equals( "" )) query.append( info.getGroupString() ).append( ' ' );
		query.append( info.getOrderString() );
		
		return query.toString();
	}

	public final int getRowSkip() {
		return 0;
	}
	
	public final boolean isSubquerySupported() {
		return true;
	}
	
	public final String getSubqueryAliasIndicator() {
		return "AS";
	}
	
	/**
	 * Returns this instance itself, not a new one.
	 */
	public RdbmsSupporter getInstance() {
		return this;
	}
}
