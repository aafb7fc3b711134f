package com.seldatix.ir.dbwatcher;

import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;
import com.seldatix.ir.dbwatcher.mapper.FieldMapper;

import java.sql.SQLException;

/**
 * <font color='Red'>Interface for creating Extension</font>
 *
 */
public interface DbWatcherExtension {

	/**
	 * 수집을 시작하기전 실행되는 메소드 입니다.
	 * @param watcher
	 * @throws SQLException
	 */
	public void start(DbWatcher watcher) throws SQLException;
	
	/**
	 * 수집을 종료한 후 실행 되는 메소드 입니다.
	 * @throws SQLException
	 */
	public void stop() throws SQLException;
	
	/**
	 * 메인 SQL문으로 추출해 온 컬럼의 값을 DBColumnValue 클래스를 통해서 읽어와 FieldMapper 클래스를 생성하는 펑션입니다.
	 * 
	 * @param mappingFieldName
	 * @param column
	 * @return FieldMapper
	 * @throws SQLException
	 */
	public FieldMapper getMapper(String mappingFieldName, DbColumnValue[] column) 
			throws SQLException;
}
