/*
 * Builds Informix paging SQL that uses FIRST to fetch every row up to the end of the page. The
 * caller then discards the leading rows that getRowSkip reports. generateCriteriaQuery stores its
 * paging query in the instance and getRowSkip reads it back, so the two must be called in that
 * order on one instance.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.driver.InformixDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

public class InformixSupporter extends RdbmsSupporter{
	
	/**
	 * Set by generateCriteriaQuery and read by getRowSkip. getInstance returns a new supporter, so
	 * each one holds its own value.
	 */
	private RdbmsPagingQuery info;
	public static final String VALIDATION_SQL = "select * from systables";
	
	public InformixSupporter() {
		super(new InformixDriver());
	}

	@Override
	public String generateCriteriaQuery(RdbmsPagingQuery info) {
		this.info = info;

		StringBuffer query = new StringBuffer();
		int toSkip = info.getStart() - 1;
		if (toSkip == 0) {
			// Start 11 with scale 10 gives FIRST 20, and getRowSkip then returns 10.
			query.append(new StringBuffer("SELECT FIRST ").append(toSkip + info.getScale()).append(" ")
			     .append(info.getSelectSet())
			     .append(" ").toString());
		} else {
			query.append(new StringBuffer("SELECT FIRST ").append(toSkip + info.getScale()).append(" ")
			     .append(info.getSelectSet())
			     .append(" ").toString());
		}
		query.append(info.getFromSet()).append(' ');
		query.append(info.getWhereString()).append(' ');

		if(!info.getGroupString().equals(""))
			query.append(info.getGroupString()).append(' ');

		query.append(info.getOrderString());

		return query.toString();
	}
	
	@Override
	public int getRowSkip() {
		return info.getStart() - 1;
	}
	
	@Override
	public boolean isSubquerySupported() {
		return false;
	}

	@Override
	public RdbmsSupporter getInstance() {
		return new InformixSupporter();
	}
	
	@Override
	public String getValidateSql() {
		return VALIDATION_SQL;
	}
}
