/*
 * Assembles a paged SELECT text from either ready clause strings or arrays, and keeps the where
 * parameters for binding. Each clause getter returns its non-blank statement string as given,
 * otherwise builds the clause from its array, otherwise returns an empty string. toString joins
 * the select, from, where, group and order parts and ends with "LIMIT start, scale", so start 20
 * and scale 10 give "LIMIT 20, 10".
 */
package com.seldatix.ir.util.rdbms.protocol;

import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.rdbms.RdbmsUtil;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsRawParameter;

/**
 * 페이징을 위한 쿼리 스테이트먼트 생성 및 보유
 */
public class RdbmsPagingQuery {
	/*
	 * 원하는 레코드의 시작 집합의 인덱스 번호
	 */
	private final int start;
	
	/*
	 * 한 페이지에 뿌려질 레코드의 갯수
	 */
	private final int scale;
	
	/*
	 * 실제 select되는 컬럼명 집합
	 */
	private final String[] columns;
	
	/*
	 * from으로부터 최대한 원시적으로 산출된 배열값들 
	 */
	private String[] fromSet;
	private String[] orderSet;
	private String[] groupSet;
	
	/*
	 * where 절의 컬럼과 컬럼값
	 */
	private final RdbmsColumnParameter[] whereSet;
	
	/*
	 * 최대한 행의 갯수를 제한시키기 위한 기준치가 되는 컬럼명 
	 */
	private final String primaryColumn;
	
	/*
	 * 사용자정의 select 후보
	 * ex: log_date > 'date' AND log_date < 'date' 
	 */
	private String primaryColumnExpression;
	
	/**
	 * Clause texts from the first constructor. When non-blank they are used verbatim, so they must
	 * carry their own keywords such as FROM or WHERE.
	 */
	private String fromStatement;
	private String whereStatement;
	private String groupStatement;
	private String orderStatement;
	
	public String toString() {
		StringBuffer sql = new StringBuffer();
		
		sql.append("SELECT ");
		// Each part is trimmed and then followed by one space, so an empty clause leaves only
		// extra spaces.
		sql.append(getSelectSet().trim()).append(' ');
		sql.append(getFromSet().trim()).append(' ');
		sql.append(getWhereString().trim()).append(' ');
		sql.append(getGroupString().trim()).append(' ');
		sql.append(getOrderString().trim()).append(' ');
		sql.append("LIMIT ").append(start).append(", ").append(scale);
		
		return sql.toString();
	}
	
	/**
	 * Statement form: fromSet, orderSet and groupSet stay null, so a blank statement yields an
	 * empty clause.
	 */
	public RdbmsPagingQuery(
			String primaryColumn, 
			int start, 
			int scale, 
			String columns[],  
			String from_statement, 
			String whereStatement,
			String groupStatement,
			String orderStatement,
			RdbmsColumnParameter[] parameters) {
		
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
	 * Array form: every statement field stays null, so the getters build each clause from its
	 * array.
	 */
	public RdbmsPagingQuery(
			String primaryColumn, 
			int start, 
			int scale, 
			String[] columns, 
			String[] fromSet,
			String[] orderSet,
			String[] groupSet,
			RdbmsColumnParameter[] whereSet) {

		this.primaryColumn = primaryColumn;
		this.start = start;
		this.scale = scale;
		this.columns = columns;
		this.fromSet   = fromSet;
		this.orderSet = orderSet;
		this.groupSet = groupSet;
		this.whereSet = whereSet;
	}
	
	public String[] getColumns() {
		return columns;
	}
	
	public int getColumnSize() {
		return columns.length;
	}
	
	public String getFromSet() {
		if ( isNotNull(fromStatement) ) {
			return fromStatement;
		}
		if ( fromSet == null ) return "";
		return new StringBuffer("FROM ").append(StringUtil.format(fromSet, ',')).append("\n").toString();
	}
	
	public String getGroupString() {
		if ( isNotNull(groupStatement) ) {
			return groupStatement;
		}
		if ( groupSet == null ) return "";
		return new StringBuffer("GROUP BY ").append(StringUtil.format(groupSet, ',')).append("\n").toString();
	}
	
	public String getOrderString() {
		if ( isNotNull(orderStatement) ) {
			// The given ORDER BY text and the built one both pass through RdbmsUtil.validate
			// before being returned.
			return RdbmsUtil.validate(orderStatement);
		}
		if ( orderSet == null ) return "";
		return RdbmsUtil.validate(new StringBuffer("ORDER BY ").append(StringUtil.format(orderSet, ',')).append("\n").toString());
	}
	
	public String getPrimaryColumn() {
		return primaryColumn;
	}
	
	/**
	 * Falls back to the primary column name until setPrimaryColumnExpression supplies an
	 * expression.
	 */
	public String getPrimaryColumnExpression() {
		return (primaryColumnExpression != null) ? primaryColumnExpression : primaryColumn;
	}

	public int getScale() {
		return scale;
	}
	
	public String getSelectSet() {
		if ( columns == null ) return "";
		return StringUtil.format(columns, ", ");
	}
	
	public int getStart() {
		return start;
	}
	
	public RdbmsColumnParameter[] getWhereSet() {
		return whereSet;
	}
	
	/**
	 * Builds "WHERE" with one "?" per parameter, joined by AND. For example, names "name" and
	 * "title LIKE" plus a raw "date >" give "WHERE name = ?  AND title LIKE ?  AND date > ? ". A
	 * null or empty set yields "".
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
				// A raw parameter's name is written as is, so it must hold its own operator.
				if ( whereSet[i] instanceof RdbmsRawParameter ) {
					where.append(whereToken).append(" ? ");
				} else {
					// A name containing LIKE in any case keeps its own operator. Any other name
					// gets " = ?".
					int likeIndex = whereToken.toUpperCase().indexOf("LIKE");
					if ( likeIndex > -1 ) {
						where.append(whereToken).append(" ? ");
					} else {
						where.append(whereToken).append(" = ? ");
					}
				}
				
				if ( i != (whereSet.length - 1) ) {
					where.append(" AND ");
				}
			}
			where.append("\n");
		}
		return where.toString();
	}
	
    /**
     * Whitespace-only text counts as absent, which makes the getters fall back to the arrays.
     */
    public boolean isNotNull(String statement) {
    	if ( statement == null || "".equals(statement.trim()) ) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
	public final void setPrimaryColumnExpression(String primaryColumnExpression) {
		this.primaryColumnExpression = primaryColumnExpression;
	}
}
