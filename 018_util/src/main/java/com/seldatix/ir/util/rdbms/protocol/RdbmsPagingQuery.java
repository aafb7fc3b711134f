package com.seldatix.ir.util.rdbms.protocol;

import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.rdbms.RdbmsUtil;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsRawParameter;

/**
 * Builds a paged SELECT either from prebuilt clause strings or from arrays of parts. In every
 * getter, a non-blank prebuilt string wins over the array.
 */
public class RdbmsPagingQuery {
	
	/**
	 * <pre>
	 * Select projections.
	 * </pre>
	 */
	private final String[] columns;
	/**
	 * <pre>
	 * From references.
	 * ex) { 'T1 A', 'LEFT JOIN T2 B ON A.NO = B.NO' }
	 * </pre>
	 */
	private String[] fromSet;
	/**
	 * <pre>
	 * Order by and sort operation.
	 * ex) { 'T1.C1 DESC', 'T2.C1 ASC' }
	 * </pre>
	 */
	private String[] orderSet;
	/**
	 * <pre>
	 * Group by
	 * </pre>
	 */
	private String[] groupSet;
	/**
	 * <pre>
	 * Where constraints.
	 * ex) { 'T1.C1 = 1234', 'T3.C1 = test'}
	 * </pre>
	 */
	private final RdbmsColumnParameter[] whereSet;
	/**
	 * <pre>
	 * Primary for paging.
	 * ex) T1.No
	 * </pre>
	 */
	private final String primaryColumn;
	
	private String primaryColumnExpression;
	
	/**
	 * 전체 쿼리중 FROM절을 미리 만들어둔 문자열
	 */
	private String fromStatement;
	/**
	 * 전체 쿼리중 WHERE 절을 미리 만들어둔 문자열
	 */
	private String whereStatement;
	/**
	 * 전체 쿼리중 GROUP 절을 미리 만들어둔 문자열
	 */
	private String groupStatement;
	/**
	 * 전체 쿼리중 ORDER 절을 미리 만들어둔 문자열	
	 */
	private String orderStatement;
	/**
	 * <pre>
	 * Started offset
	 * </pre>
	 */
	private final int start;
	/**
	 * <pre>
	 * Count per a page.
	 * </pre>
	 */
	private final int scale;
	
	/**
	 * This form leaves fromSet, orderSet and groupSet null, so those clauses come only from the
	 * given strings.
	 */
	public RdbmsPagingQuery(
			String primaryColumn, 
			int start,
			int scale, 
			String[] columns, 
			String from_statement,
			String whereStatement,
			String groupStatement,
			String orderStatement,
			RdbmsColumnParameter[] parameters
	) {
		this.primaryColumn = primaryColumn;
		this.start = start;
		this.scale = scale;
		this.columns = columns;
		this.fromStatement = from_statement;
		this.whereStatement = whereStatement;
		this.groupStatement = groupStatement;
		this.orderStatement = orderStatement;
		this.whereSet = parameters;
	
	}
	
	/**
	 * Constructor.
	 *
	 * @param primaryColumn
	 * @param start
	 * @param scale
	 * @param columns
	 * @param fromSet
	 * @param orderSet
	 * @param groupSet
	 * @param whereSet
	 */
	public RdbmsPagingQuery(
			String primaryColumn, 
			int start,
			int scale, 
			String[] columns, 
			String[] fromSet,
			String[] orderSet,
			String[] groupSet, 
			RdbmsColumnParameter[] whereSet
	) {
		this.primaryColumn = primaryColumn;
		this.start = start;
		this.scale = scale;
		this.columns = columns;
		this.fromSet = fromSet;
		this.orderSet = orderSet;
		this.groupSet = groupSet;
		this.whereSet = whereSet;
	}
	
	public String[] getColumns() {
		return columns;
	}
	
	public int getColumnSize() {
		// Throws NullPointerException when columns is null, while getSelectSet returns "" in that
		// case.
		return columns.length;
	}

	/**
	 * FROM절에 대한 문자열을 넘긴다. 만일 {@code fromStatement} 가 없으면 {@code fromSet} 를 이용하여 FROM절을 만들어낸다.<br>
	 * 만일 {@code fromStatement, fromSet} 모두 없을 수도 있다.
	 */
	public String getFromSet() {
		
		// A whitespace-only statement counts as absent.
		if ( isNotNull(fromStatement) ) {
			return fromStatement;
		}
		
		// With neither source present the result is "", so the query has no FROM clause.
		if ( fromSet == null ) return "";
		StringBuffer from = new StringBuffer();
		from.append("FROM ");
		from.append(
				StringUtil.format(fromSet, ',')
		).append("\n");
		return from.toString();
	}
	
	/**
	 * GROUP절을 문자열로 넘겨준다. 만일 {@code groupStatement}가 있으면 해당 문자열을. 그렇지 않으면 {@code groupSet}을 사용하여 만든다.<br>
	 * 모두 없을 수도 있다.
	 */
	public String getGroupString() {
		if ( isNotNull(groupStatement) ) {
			return groupStatement;
		}
		
		if ( groupSet == null ) return "";
		StringBuffer group = new StringBuffer();
		group.append("GROUP BY ");
		group.append(
				StringUtil.format(groupSet, ',')
		).append("\n");
		return group.toString();
	}

	/**
	 * ORDER절을 문자열로 넘겨준다. 만일 {@code orderStatement}가 있으면 해당 문자열을. 그렇지 않으면 {@code orderSet}을 사용하여 만든다.<br>
	 * 모두 없을 수도 있다.
	 */
	public String getOrderString() {
		if ( isNotNull(orderStatement) ) {
			// ORDER text in both forms passes through RdbmsUtil.validate, unlike the other
			// clauses; an order that is not a plain list of sort keys gives "", so no ORDER BY.
			return RdbmsUtil.validate(orderStatement);
		}
		if ( orderSet == null ) return "";
		StringBuffer order = new StringBuffer();
		order.append("ORDER BY ");
		order.append(
				StringUtil.format(orderSet, ',')
		).append("\n");
		return RdbmsUtil.validate(order.toString());
	}
	
    /**
     * Gets the primary column name.
     *
     * @return the primary column name
     */
    public String getPrimaryColumn() {
	return primaryColumn;
    }
    
    /**
     * Gets the expression of primary column.
     *
     * @return the primary column expression
     */
    public String getPrimaryColumnExpression() {
	// Falls back to the plain column name until setPrimaryColumnExpression is called.
	return primaryColumnExpression != null ? primaryColumnExpression : primaryColumn;
    }

    /**
     * Returns the data count per a page.
     *
     * @return the scale per page
     */
    public int getScale() {
	return scale;
    }
    
    /**
     * Gets a column set collection for dynamic building of sql.
     * 
     * @return a set
     */
    public String getSelectSet() {
	if ( columns == null ) return "";
	return StringUtil.format(columns, ", ");
    }

    /**
     * Returns a start offset.
     *
     * @return the start offset
     */
    public int getStart() {
	return start;
    }
    
    /**
     * <pre>
     * Returns a array of column set.
     * This columns mapping at a dynamic query.
     * </pre>
     *
     * @return the where set
     */
    public RdbmsColumnParameter[] getWhereSet() {
	return whereSet;
    }
    
    /**
     * WHERE절을 문자열로 넘껴준다. 만일 {@code whereStatement}가 있으면 해당 문자열을. 그렇지 않으면 {@code whereSet}을 사용하여 만든다.<br>
     * 모두 없을 수도 있다.
     */
    public String getWhereString() {
		if ( isNotNull(whereStatement) ) {
			return whereStatement;
		}
    	StringBuffer where = new StringBuffer();
		if ( whereSet != null && whereSet.length > 0 ) {
			where.append("WHERE ");
		    for ( int i = 0; i < whereSet.length; i++ ) {
		    	String whereToken = whereSet[i].getName();
		    	// A raw parameter's name carries its own operator, so only a placeholder follows.
		    	// A name containing LIKE also gets no "=". Example: names {"A.NO", "B.NM LIKE"}
		    	// give "WHERE A.NO = ?  AND B.NM LIKE ? ".
		    	if ( whereSet[i] instanceof RdbmsRawParameter ) {
		    		where.append(whereToken).append(" ? ");
		    	} else {
			    	int likeIndex = whereToken.toUpperCase().indexOf("LIKE");
			    	if ( likeIndex > -1 ) {
			    		where.append(whereToken).append(" ? ");
			    	} else {
			    		where.append(whereToken).append(" = ? ");	 
			    	}
		    	}
			// AND goes between conditions, never after the last one.
			if ( i != whereSet.length - 1 ) where.append(" AND ");
		    }
		    where.append("\n");
		}
		// A null or empty whereSet gives "", meaning no WHERE clause.
		return where.toString();
    }
    
    /**
     * False for null and for whitespace-only text.
     */
    public boolean isNotNull(String statement) {
    	if ( statement != null && !"".equals(statement.trim()) ) {
    		return true;
    	}
    	return false;
    }

	public final void setPrimaryColumnExpression(String primaryColumnExpression) {
		this.primaryColumnExpression = primaryColumnExpression;
	}

	@Override
	public String toString() {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		// Each clause is trimmed and followed by one space, so empty clauses leave only extra
		// spaces.
		sql.append(getSelectSet().trim()).append(' ');
		sql.append(getFromSet().trim()).append(' ');
		sql.append(getWhereString().trim()).append(' ');
		sql.append(getGroupString().trim()).append(' ');
		sql.append(getOrderString().trim()).append(' ');
		// MySQL-style offset-then-count. For example, start 20 and scale 10 return rows 21 to 30.
		// The primary column is not used here.
		sql.append("LIMIT ").append(start).append(", ").append(scale);
		return sql.toString();
	}
	
	
}
