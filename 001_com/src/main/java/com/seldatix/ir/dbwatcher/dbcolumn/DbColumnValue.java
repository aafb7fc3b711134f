package com.seldatix.ir.dbwatcher.dbcolumn;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DbColumn의 값을 bean형태로 변환 시켜주는 추상클래스
 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbStringColumnValue
 */
public abstract class DbColumnValue {

	protected final String name;
	/**
	 * Written by every set() call. getString implementations return null while this is true.
	 */
	private boolean isNull;
	protected final int index;
	
	/**
	 * @param name tag name
	 * @param index column index 
	 */
	protected DbColumnValue(String name, int index) {
		// Upper-cased once here, so getName always returns upper case. A null name throws
		// NullPointerException.
		this.name = name.toUpperCase();
		this.index = index;
	}

	public String getName() {
		return name;
	}

	/**
	 * resultSet의 값을 받아 bean의 형태로 변환 시켜주는 추상메소드이다.
	 * @param rs
	 * @throws SQLException
	 */
	public abstract void set(ResultSet rs) throws SQLException;

	/**
	 * value를 String 형태로 가져오기 위한 추상메소드이다.
	 */
	public abstract String getString();

	public final boolean isNull() {
		return isNull;
	}

	public final void setNull(boolean isNull) {
		this.isNull = isNull;
	}
}
