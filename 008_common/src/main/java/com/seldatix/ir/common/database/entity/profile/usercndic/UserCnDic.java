/*
 * Holds one dictionary entry that can be built from a database row or sent as a Transmitable.
 * serialize writes keyword, registration time and the apply flag, and deserialize reads them back
 * in that same order, so the two methods must change together. getInstance supplies an empty
 * object for deserialize to fill.
 */
package com.seldatix.ir.common.database.entity.profile.usercndic;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 사용자 복합명사 사전 항목: 키워드, 등록 시각(ms), 사전 적용 여부.
 */
public class UserCnDic extends Transmitable {

	private String keyword;
	private long regDate;
	private boolean apply;

	public UserCnDic() {
	}

	public UserCnDic(String keyword, long regDate, boolean apply) {
		this.keyword = keyword;
		this.regDate = regDate;
		this.apply = apply;
	}

	/**
	 * Reads keyword, registration date and apply flag (1 applied, 0 not).
	 */
	public static UserCnDic create(RdbmsColumnValue[] row) {
		if (row == null || row[0] == null) {
			return null;
		}
		// The date column becomes epoch milliseconds. apply is true only when the third column is
		// exactly 1, so values such as 2 or -1 read as not applied.
		return new UserCnDic(row[0].toString(), row[1].getDate().getTime(), row[2].getInt() == 1);
	}

	/**
	 * rows must not be null. The array has one slot per row, and a null row leaves a null slot.
	 */
	public static UserCnDic[] create(List rows) {
		UserCnDic[] dics = new UserCnDic[rows.size()];
		for (int i = 0; i < dics.length; i++) {
			dics[i] = create((RdbmsColumnValue[]) rows.get(i));
		}
		return dics;
	}

	public String getKeyword() {
		return keyword;
	}

	public long getRegDate() {
		return regDate;
	}

	public boolean isApply() {
		return apply;
	}

	/**
	 * An entry is never reported as null.
	 */
	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		keyword = ByteUtil.readString(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	public Transmitable getInstance() {
		return new UserCnDic();
	}
}
