/*
 * Holds one decomposition entry that comes from a database row or travels as a Transmitable. The
 * row form splits the stored list string through UserCnSubDicDB. The wire form writes the count,
 * then the real list length and each element, then the time and the flag. deserialize reads the
 * fields back in exactly that order and sizes the array from the written length.
 */
package com.seldatix.ir.common.database.entity.profile.usercnsubdic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnSubDicDB;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 사용자 복합명사 분해 사전 항목: 복합명사, 분해된 명사 수와 목록, 등록 시각(ms), 사전 적용 여부.
 */
public class UserCnSubDic extends Transmitable {

	private String keyword;
	private int cnSubDicCount;
	/**
	 * The list starts as an empty array, so serialize can take its length on an instance that was
	 * built with the no-argument constructor.
	 */
	private String[] cnSubDicList = new String[0];
	private long regDate;
	private boolean apply;

	public UserCnSubDic() {
	}

	public UserCnSubDic(String keyword, int cnSubDicCount, String[] cnSubDicList, long regDate, boolean apply) {
		this.keyword = keyword;
		// The count is stored as given and is not derived from the list, so the two can differ.
		// Both values are transmitted.
		this.cnSubDicCount = cnSubDicCount;
		this.cnSubDicList = cnSubDicList;
		this.regDate = regDate;
		this.apply = apply;
	}

	/**
	 * Reads keyword, count, the comma-joined list, registration date and apply flag (1 applied).
	 */
	public static UserCnSubDic create(RdbmsColumnValue[] row) {
		if (row == null || row[0] == null) {
			return null;
		}
		// The third column holds the whole list as one string, which
		// UserCnSubDicDB.makeCnSubDicList turns into the array. apply is true only when the fifth
		// column equals 1.
		return new UserCnSubDic(row[0].toString(), row[1].getInt(), UserCnSubDicDB.makeCnSubDicList(row[2].toString()),
				row[3].getDate().getTime(), row[4].getInt() == 1);
	}

	public static UserCnSubDic[] create(List rows) {
		UserCnSubDic[] dics = new UserCnSubDic[rows.size()];
		for (int i = 0; i < dics.length; i++) {
			dics[i] = create((RdbmsColumnValue[]) rows.get(i));
		}
		return dics;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getCnSubDicCount() {
		return cnSubDicCount;
	}

	public String[] getCnSubDicList() {
		return cnSubDicList;
	}

	public long getRegDate() {
		return regDate;
	}

	public boolean isApply() {
		return apply;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeInt(out, cnSubDicCount);
		// The actual array length is written separately from cnSubDicCount. For example, a list
		// {"a","b"} with a count of 2 writes int 2, int 2, then the two strings.
		ByteUtil.writeInt(out, cnSubDicList.length);
		for (int i = 0; i < cnSubDicList.length; i++) {
			ByteUtil.writeString(out, cnSubDicList[i]);
		}
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		keyword = ByteUtil.readString(in);
		cnSubDicCount = ByteUtil.readInt(in);
		int length = ByteUtil.readInt(in);
		// A negative length is rejected before allocating. A length of 0 gives an empty array.
		if (length < 0) {
			throw new IOException("Invalid list length : " + length);
		}
		cnSubDicList = new String[length];
		for (int i = 0; i < length; i++) {
			cnSubDicList[i] = ByteUtil.readString(in);
		}
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	/**
	 * Returns a blank instance for deserialize to fill.
	 */
	public Transmitable getInstance() {
		return new UserCnSubDic();
	}
}
