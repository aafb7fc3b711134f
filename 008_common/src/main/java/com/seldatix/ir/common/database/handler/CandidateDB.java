package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.Candidate;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

/**
 * 자동완성/추천 후보 키워드 테이블 핸들러. Rows hold collection, profile, index field, keyword and the
 * use type of the extension that made them.
 */
public class CandidateDB {

	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	private static final String COLUMN_PREFIX = PROPERTIES.isUseColumnPrefix() ? "_" : "";

	private static final String TABLE = PROPERTIES.getPrefix() + "_CANDIDATE";

	public static final String COLLECTION = COLUMN_PREFIX + "COLLECTION_ID";
	public static final String PROFILE = COLUMN_PREFIX + "PROFILE";
	public static final String INDEX_FIELD = COLUMN_PREFIX + "INDEX_FIELD";
	public static final String KEYWORD = COLUMN_PREFIX + "KEYWORD";
	public static final String USE_TYPE = COLUMN_PREFIX + "USE_TYPE";

	/**
	 * Inserts bind their parameters in this order, the same as Candidate.create reads them.
	 */
	private static final String[] ALL = { COLLECTION, PROFILE, INDEX_FIELD, KEYWORD, USE_TYPE };

	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
	private static final String DELETE_COLLECTION_TYPE_SQL = "DELETE FROM " + TABLE + " WHERE " + COLLECTION + " = ? AND " + USE_TYPE + " = ?";

	/**
	 * Deletes the candidates of one collection made with the given use type.
	 */
	public int deleteByCollection(Connection conn, String collectionID, int useType) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_COLLECTION_TYPE_SQL, new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID), new RdbmsIntColumnParameter(USE_TYPE, 2, useType) });
		return supporter.executeUpdate(conn, query);
	}

	public Inserter getInserter() {
		return new Inserter();
	}

	/**
	 * Holds one prepared INSERT. open must be called before push.
	 */
	public class Inserter {

		private PreparedStatement pstmt;

		Inserter() {
		}

		public void open(Connection conn) throws SQLException {
			close();
			pstmt = conn.prepareStatement(INSERT_SQL);
		}

		/**
		 * Inserts every Candidate of the enumeration and returns the number of rows inserted.
		 */
		public synchronized int push(Enumeration candidates) throws SQLException {
			int count = 0;
			while (candidates.hasMoreElements()) {
				Candidate candidate = (Candidate) candidates.nextElement();
				int idx = 0;
				pstmt.setString(++idx, candidate.getCollection());
				pstmt.setString(++idx, candidate.getProfile());
				pstmt.setString(++idx, candidate.getIndexField());
				pstmt.setString(++idx, candidate.getKeyword());
				pstmt.setInt(++idx, candidate.getUseType());
				count += pstmt.executeUpdate();
			}
			return count;
		}

		public void close() {
			ConnectionFactory.release(pstmt);
			pstmt = null;
		}
	}
}
