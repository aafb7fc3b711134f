/*
 * Holds a single keyword with its registration time and apply flag. An object is built from three
 * database columns or read from a byte stream. Equality compares keyword and regDate, while the
 * hash uses only keyword. Equal entries therefore always share a hash code, and entries that
 * differ only in regDate land in the same hash bucket. serialize and deserialize share one order:
 * string, long, boolean.
 */
package com.seldatix.ir.common.database.entity.profile.userdic;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class UserDic extends Transmitable {
    private String keyword;
    private long regDate;
    private boolean apply;

    public UserDic(String keyword, long regDate, boolean apply) {
        this.keyword = keyword;
        this.regDate = regDate;
        this.apply = apply;
    }

    public static UserDic create(RdbmsColumnValue[] rdbmsColumnValues) {
        // A null first column marks an absent row; the list overload then keeps a null at that
        // position.
        if (rdbmsColumnValues[0] == null) {
            return null;
        }

        String keyword = rdbmsColumnValues[0].toString();
        long regDate = rdbmsColumnValues[1].getLong();
        // Only an integer value of exactly 1 in the third column turns apply on.
        boolean apply = rdbmsColumnValues[2].getInt() == 1;

        return new UserDic(keyword, regDate, apply);
    }

    /**
     * Maps each row array in order through the single-row create, so the result has the same
     * length as the input list.
     */
    public static UserDic[] create(List rdbmsColumnValues) {
        int size = rdbmsColumnValues.size();
        UserDic userDics[] = new UserDic[size];
        for (int i = 0; i < size; i++) {
            RdbmsColumnValue value[] = (RdbmsColumnValue[]) rdbmsColumnValues
                    .get(i);
            userDics[i] = UserDic.create(value);
        }
        return userDics;
    }

    public long getRegDate() {
        return regDate;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The text shows keyword and regDate but not the apply flag.
        StringBuffer b = new StringBuffer();
        b.append("[UserDic:");
        b.append(" keyword: ");
        b.append(keyword);
        b.append(" regDate: ");
        b.append(regDate);
        b.append("]");
        return b.toString();
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        final int prime = 31;
        int hashCode = 1;
        // Hashes only keyword, with null counting as 0, so that it stays consistent with equals,
        // which also requires equal keywords.
        hashCode = prime * hashCode + ((keyword == null) ? 0 : keyword.hashCode());
        return hashCode;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // UserDic, even with the same fields.
        if (obj.getClass() != getClass()) {
            return false;
        }
        UserDic other = (UserDic) obj;

        // apply is ignored here, so two entries with the same keyword and regDate are equal even
        // when one is applied and the other is not.
        if (((keyword == null) ? other.keyword == null : keyword.equals(other.keyword)) && (regDate == other.regDate)) {
            return true;
        } else {
            return false;
        }
    }

	public boolean isApply() {
		return apply;
	}

    /**
     * Leaves keyword null and regDate 0 until deserialize fills them.
     */
    public UserDic() {
    }

    /**
     * The field order must match deserialize exactly, or later fields would be read from the wrong
     * bytes.
     */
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
        return new UserDic();
    }

    public boolean isNull() {
        return false;
    }
}
