/*
 * Checks that two queries expose the same column labels. compare reads the one-row metadata of
 * both queries and throws an IRException when their column counts differ. It then requires each
 * label of the first query to appear in the second, ignoring case and order. An SQLException is
 * wrapped in an IRException.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.common.exception.IRException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * 설 명 : 2개의 쿼리의 metaData를 비교하여 연산 결과를 QueryComparatorResult로 반환   
 * 
 *
 */
public class QueryComparator {

	private final Query q1;
	private final Query q2;
	
	public QueryComparator (final Query target, final Query compare) {
		this.q1 = target;
		this.q2 = compare;
	}

	public QueryComparatorResult compare () throws IRException {
		try {
			ResultSetMetaData r1 = q1.getQueryMetaData();
			ResultSetMetaData r2 = q2.getQueryMetaData();
			// A count mismatch is thrown as an exception rather than returned as a failed result.
			if (r1.getColumnCount() != r2.getColumnCount()) {
				throw new IRException(IRException.ERROR,
						new StringBuffer("Compare SQL queires : Meta data is not equal ").append(q1).append(" and ").append(q2).toString());
			}

			for (int i = 1; i < r1.getColumnCount() + 1; i++) {
				// Only labels are compared, not types. Example: ID, NAME against name, id
				// succeeds; ID, NAME against ID, CODE fails at NAME.
				QueryComparatorResult result = compareMeta(r1.getColumnLabel(i));
				if(!result.isSuccess()) 
					return result;
			}
			return new QueryComparatorResult(true , 
					new StringBuffer("Meta data is equal ").append(q1).append(" and ").append(q2).toString() );
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR, 
					new StringBuffer("Cannot compare SQL queires : ").append(q1)
					.append(" and ").append(q2).toString(), e);
		}
	}
	
	private QueryComparatorResult compareMeta(String columnLabel) throws SQLException {
		// q2's metadata query runs again for every label checked.
		ResultSetMetaData r2 = q2.getQueryMetaData();
		for (int j = 1; j < r2.getColumnCount()+1; j++) {
			String compareLabel = r2.getColumnLabel(j);
			if (columnLabel.equalsIgnoreCase(compareLabel)) {
				return new QueryComparatorResult(true, 
						new StringBuffer("Meta data of column lable(").append(columnLabel).append(") are contained in SQL query").toString() );
			}
		}
		return new QueryComparatorResult(false, 
				new StringBuffer("Meta data of column lable(").append(columnLabel).append(") are not contained in SQL query").toString() );
	}
}
