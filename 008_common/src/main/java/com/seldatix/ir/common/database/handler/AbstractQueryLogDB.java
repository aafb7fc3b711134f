/*
 * Provides the shared parent for query log handlers. It holds the paging state, which is
 * transmitted and also included in equals and hashCode, and it reacts to collection events. Of the
 * collection callbacks, only onRemove does anything: it deletes the removed collection's rows on a
 * connection that it opens and releases itself.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * 질의 로그 테이블 핸들러의 공통 부모. Query log tables have collection and profile columns, selects can
 * be paged (offset is 1-based, -1 turns paging off), and removing a collection deletes its rows.
 * The paging state travels with the handler.
 */
public abstract class AbstractQueryLogDB extends AbstractLogDB implements Pageable, CollectionObservable {

	public static final int DISABLED = -1;

	private int offset = DISABLED;
	private int limit = DISABLED;

	public boolean isSupportCollection() {
		return true;
	}

	public boolean isSupportProfile() {
		return true;
	}

	/**
	 * Time-based queries use the registered column from AbstractLogDB.
	 */
	public String getTimeColumnName() {
		return getRegisteredColumnName();
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Paging applies only when offset and limit are both non-negative.
	 */
	public boolean isPageable() {
		return offset >= 0 && limit >= 0;
	}

	public void disablePaging() {
		offset = DISABLED;
		limit = DISABLED;
	}

	/**
	 * Only offset and limit are written. deserialize must read them in the same order.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, offset);
		ByteUtil.writeInt(out, limit);
	}

	public void deserialize(InputStream in) throws IOException {
		offset = ByteUtil.readInt(in);
		limit = ByteUtil.readInt(in);
	}

	/**
	 * Handlers are equal only when the superclass agrees, the runtime classes match and both
	 * paging values match. Two handlers for the same table with different offsets are therefore
	 * unequal.
	 */
	public boolean equals(Object o) {
		return super.equals(o) && o.getClass() == getClass() && offset == ((AbstractQueryLogDB) o).offset
				&& limit == ((AbstractQueryLogDB) o).limit;
	}

	public int hashCode() {
		// The hash combines the table name with offset and with limit shifted 16 bits. For offset
		// -1 and limit -1, -1 ^ (-1 << 16) is 0xFFFF, which is then XORed with the table name's
		// hash.
		return getTableName().hashCode() ^ offset ^ (limit << 16);
	}

	public String toString() {
		return new StringBuffer("table=").append(getTableName()).append(", offset=").append(offset)
				.append(", limit=").append(limit).toString();
	}

	/**
	 * These before and after callbacks do nothing. Query log rows are touched only on removal.
	 */
	public void onAddBefore(String name) {
	}

	public void onModifyBefore(String name) throws IRException, InterruptedException {
	}

	public void onRemoveBefore(String name) throws IRException {
	}

	public void onAdd(String name) throws IRException, InterruptedException {
	}

	public void onModify(String name) throws IRException, InterruptedException {
	}

	/**
	 * Deletes the rows of the removed collection.
	 */
	public void onRemove(String name) throws IRException {
		Connection conn = null;
		try {
			// A connection is taken for this call and released in the finally block even when the
			// delete fails. A SQLException is rethrown as an IRException with ERROR level.
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, name);
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR, "Cannot delete query logs of " + name + " from " + getTableName(), e);
		} finally {
			ConnectionFactory.release(conn);
		}
	}
}
