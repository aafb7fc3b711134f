/*
 * Carries the ordering and paging state shared by setting table handlers. The state travels with
 * the handler through serialize and deserialize, which must keep the same field order: offset,
 * limit, order column, direction.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 설정 테이블 핸들러의 공통 부모: 정렬 컬럼과 방향(true 면 오름차순), 페이지(offset 은 1 부터, 음수면
 * 페이지 없음). The state travels with the handler: offset, limit, order column, direction.
 */
public abstract class AbstractGeneralDB extends Transmitable implements Pageable {

	/**
	 * Marks paging as off for offset and limit. Both fields start with this value.
	 */
	public static final int DISABLED = -1;

	private String orderColumn;
	/**
	 * false is the default, so the order is not ascending unless setOrderDirection(true) is
	 * called.
	 */
	private boolean orderDirection = false;
	private int offset = DISABLED;
	private int limit = DISABLED;

	public String getOrderColumn() {
		return orderColumn;
	}

	public void setOrderColumn(String orderColumn) {
		this.orderColumn = orderColumn;
	}

	public boolean getOrderDirection() {
		return orderDirection;
	}

	public void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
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
	 * Paging is on only when both values are non-negative. For example, offset 1 with limit -1
	 * returns false.
	 */
	public boolean isPageable() {
		return offset >= 0 && limit >= 0;
	}

	/**
	 * Resets both values together so isPageable turns false.
	 */
	public void disablePaging() {
		offset = DISABLED;
		limit = DISABLED;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, offset);
		ByteUtil.writeInt(out, limit);
		ByteUtil.writeString(out, orderColumn);
		ByteUtil.writeBoolean(out, orderDirection);
	}

	public void deserialize(InputStream in) throws IOException {
		offset = ByteUtil.readInt(in);
		limit = ByteUtil.readInt(in);
		orderColumn = ByteUtil.readString(in);
		orderDirection = ByteUtil.readBoolean(in);
	}
}
