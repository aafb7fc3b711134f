/*
 * Sample extension callback that fills two index fields from a join keyed by each row's ID column.
 * start opens one connection and prepares one join query. getMapper hands that statement to a
 * mapper for CATEGORY_ID or ATTACH_FILE, and each mapping call binds the row's ID and concatenates
 * the matches. stop closes the statement and releases the connection. start must run before
 * getMapper, because mappers capture the statement when they are built.
 */
package com.seldatix.ir.dbwatcher.sample;

import com.seldatix.ir.dbwatcher.DbWatcher;
import com.seldatix.ir.dbwatcher.DbWatcherExtension;
import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;
import com.seldatix.ir.dbwatcher.mapper.FieldMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * 확장 콜백을 위한 샘플.
 * ID 컬럼 값으로 EXTENSION_SAMPLE 과 EXTENSION_SAMPLE_CATEGORY 를 join 조회하여
 * CATEGORY_ID 와 ATTACH_FILE 필드 값을 매핑한다.
 */
public class SampleExtension implements DbWatcherExtension {

    private static final String TAB     = "\t";
    private static final String NEW_LINE     = "\n";

    /**
     * Set by start and shared by every mapper this instance creates; stop clears the connection.
     */
    private DbWatcher watcher;
    private Connection con;
    private PreparedStatement pstmt;
    
    /**
     * Mappers read results by position, so column 1 must stay CATEGORY_ID and column 2
     * ATTACH_FILE. The single placeholder takes the ID value.
     */
    private static final String SELECT = 
        "SELECT " +
        "b.CATEGORY_ID AS CATEGORY_ID, b.ATTACH_FILE AS ATTACH_FILE " +
        "FROM EXTENSION_SAMPLE a, EXTENSION_SAMPLE_CATEGORY b " +
        "WHERE a.ID = b.ID and a.ID = ?";
    
    //fieldNm -> SELECT 컬럼명
    private static final String FIELD_ID  = "ID";
    
    private static final String FIELD_CATEGORY_ID  = "CATEGORY_ID";
    private static final String FIELD_ATTACH_FILE  = "ATTACH_FILE";
    /**
     * Field names that getMapper serves; any other name gets null.
     */
    private static final Set nameSet = new HashSet();
    
    static {
        nameSet.add(FIELD_CATEGORY_ID);
        nameSet.add(FIELD_ATTACH_FILE);
    }

    public void start(DbWatcher watcher) throws SQLException {
        this.watcher = watcher;
        con = null;
        pstmt = null;
        try {
            con = watcher.createConnection();
            pstmt = con.prepareStatement(SELECT);
        }
        catch( SQLException e ) {
            // Closes whatever was opened before the failure and swallows close errors, so the
            // original SQLException is the one rethrown.
            try {
                if( pstmt != null ) pstmt.close();
                if( con != null ) {
                    watcher.releaseConnection(con); 
                    con = null;
                }
            }
            catch(SQLException  ex) { }
            throw e;
        }
    }

    public void stop() throws SQLException {
        try {
            if( pstmt != null ) pstmt.close();
        }
        finally {
            if( con != null ) {
                watcher.releaseConnection(con);
                con = null;
            }
        }
    }

    public FieldMapper getMapper(String fieldName, DbColumnValue[] columnValue) throws SQLException {
        if( nameSet.contains(fieldName) ) return new CategoryAttachFileFieldMapper(columnValue, pstmt, fieldName);
        return null;
    }

    private class CategoryAttachFileFieldMapper extends FieldMapper {

        private final int idx;
        private final PreparedStatement pstmt;
        private final String fieldNm;
        
        public CategoryAttachFileFieldMapper(DbColumnValue[] columnValue, PreparedStatement pstmt, String fieldNm) 
        throws SQLException 
        {
            super(fieldNm);
            // Resolved once here and reused for every row. Construction fails with SQLException if
            // ID is not among the selected columns.
            this.idx  = getIndexOf(SampleExtension.FIELD_ID, columnValue);
            this.pstmt = pstmt;
            this.fieldNm = fieldNm;
        }
        
        @Override
        public String mapping(DbColumnValue[] value) throws SQLException {
            String category = "";
            String attachFile = "";
            StringBuffer buf = new StringBuffer();
            ResultSet rs = null;
            try {
                // Rebinding and re-executing the shared statement replaces its previous result.
                // This works because each call reads its result fully before returning.
                pstmt.setString(1, value[idx].getString());
                rs = pstmt.executeQuery();
                
                while( rs.next() ) {
                    category = rs.getString(1);
                    attachFile = rs.getString(2);
                    
                    // Example: two joined rows with categories A and B give A, tab, B, tab for
                    // CATEGORY_ID, and files x and y give x, newline, y, newline for ATTACH_FILE.
                    // No rows give an empty string.
                    if (fieldNm.equals(FIELD_CATEGORY_ID)) buf.append(category).append(TAB);
                    else if (fieldNm.equals(FIELD_ATTACH_FILE)) buf.append(attachFile).append(NEW_LINE);
                }
                
                return buf.toString();
            } finally {
                try {
                    if( rs != null ) rs.close();
                } catch(SQLException  ex) { }                
            }
        }
        
    }

    /**
     * Exact, case-sensitive match on column name that returns the first hit.
     */
    private static int getIndexOf(String name, DbColumnValue[] columnValue) throws SQLException {
        for( int i=0; i<columnValue.length; i++ ) {
            if( name.equals(columnValue[i].getName()) ) return i;
        }
        throw new SQLException("DBWatcherExtension : " + name + " 컬럼이 SELECT 되지 않았습니다."); 
    }

}
