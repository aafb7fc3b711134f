/*
 * Delegates rdbms queries to a framework RdbmsSupporter held in a static field shared by every
 * instance. setOwnRdbmsSupporter must be called first: it stores the supporter and points it at
 * the drama properties, and until then the delegating methods have no supporter to call.
 * setIrProperties switches the same shared supporter back to the framework properties, which
 * affects every holder of it.
 */
package com.seldatix.ir.extension.drama.rdbms.supporter;

import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;

/**
 * framework의 RdbmsSupporter에 처리를 위임하며, drama extension 전용 Rdbms 설정
 * (DramaRdbmsPropertiesFactory)을 사용하도록 한다.
 **/
public class DramaRdbmsSupporter {

	private static RdbmsSupporter supporter;

	public DramaRdbmsSupporter() {
	}

	/**
	 * Changes the properties on the caller's own supporter object, not on a copy, and returns a
	 * new wrapper around the shared field.
	 */
	public static DramaRdbmsSupporter setOwnRdbmsSupporter(
			RdbmsSupporter irSupporter) throws SQLException {
		supporter = irSupporter;
		supporter.setProperties(DramaRdbmsPropertiesFactory.load());

		return new DramaRdbmsSupporter();
	}

	/**
	 * Always 0 and not taken from the delegate.
	 */
	public int getRowSkip() {
		return 0;
	}

	public String generateCriteriaQuery(RdbmsPagingQuery query) {
		return supporter.generateCriteriaQuery(query);
	}

	public void setIrProperties() {
		supporter.setProperties(RdbmsPropertiesFactory.load());
	}

	public List fetchCriteria(Connection conn, RdbmsPagingQuery query)
			throws SQLException {
		return supporter.fetchCriteria(conn, query);
	}

	public RdbmsColumnValue[] fetchItem(Connection conn,
			RdbmsGeneralQuery query) throws SQLException {
		return supporter.fetchItem(conn, query);
	}

	public List fetchItems(Connection conn, RdbmsGeneralQuery query)
			throws SQLException {
		return supporter.fetchItems(conn, query);
	}

	public Enumeration fetchItemsRealTime(Connection conn,
			RdbmsGeneralQuery query) throws SQLException {
		return supporter.fetchItemsRealTime(conn, query);
	}

	public int executeUpdate(Connection conn, RdbmsGeneralQuery query)
			throws SQLException {
		return supporter.executeUpdate(conn, query);
	}

	public int executeUpdate(Connection conn, String sql) throws SQLException {
		return supporter.executeUpdate(conn, sql);
	}

	public RdbmsColumnValue getDbColumnValue(String name, int index,
			int type) {
		return supporter.getDbColumnValue(name, index, type);
	}

	/**
	 * Returns this same wrapper, not a new one.
	 */
	public DramaRdbmsSupporter getInstance() {
		return this;
	}

}
