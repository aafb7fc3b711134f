/*
 * Carries feedback statistics for one collection, profile and keyword: twenty per-function counts,
 * their sum and a unit value. Entities come from plain values, from a database row or from a list
 * of rows, and the full constructor, which the other constructors reach through this(...), derives
 * total from the twenty counts. As a Transmitable it writes itself to a stream and reads itself
 * back in the same field order, with getInstance supplying the blank entity that deserialize
 * fills. Equality and hashing cover the names, keyword, counts and unit but leave out total.
 */
package com.seldatix.ir.common.database.entity.feedback;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FeedbackStatisticEntity extends Transmitable  {

	/**
	 * collectionName, profileName and keyword come from row columns 0-2 and are the first three
	 * values written by serialize.
	 */
	private String collectionName;
	private String profileName;
	private String keyword;

	/**
	 * f01Cnt through f20Cnt map to row columns 3-22 and to positions 0-19 of getFunctionCnt.
	 */
	private int f01Cnt;		// count of feedback function 01
	private int f02Cnt;		// count of feedback function 02
	private int f03Cnt;		// count of feedback function 03
	private int f04Cnt;		// count of feedback function 04
	private int f05Cnt;		// count of feedback function 05
	private int f06Cnt;		// count of feedback function 06
	private int f07Cnt;		// count of feedback function 07
	private int f08Cnt;		// count of feedback function 08
	private int f09Cnt;		// count of feedback function 09
	private int f10Cnt;		// count of feedback function 10
	private int f11Cnt;		// count of feedback function 11
	private int f12Cnt;		// count of feedback function 12
	private int f13Cnt;		// count of feedback function 13
	private int f14Cnt;		// count of feedback function 14
	private int f15Cnt;		// count of feedback function 15
	private int f16Cnt;		// count of feedback function 16
	private int f17Cnt;		// count of feedback function 17
	private int f18Cnt;		// count of feedback function 18
	private int f19Cnt;		// count of feedback function 19
	private int f20Cnt;		// count of feedback function 20

	/**
	 * Sum of the twenty counts, set by calTotal in the constructor; deserialize overwrites it with
	 * the value read from the stream instead of recomputing it.
	 */
	private int total;
	/**
	 * Passed through unchanged from the caller or from the last row column, and not part of total.
	 */
	private long unit;

	/**
	 * Empty strings and all zeros; getInstance uses this as the blank target for deserialize.
	 */
	public FeedbackStatisticEntity() {
		this("", "", "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0L);
	}

	/**
	 * Starts a named entity with every count, total and unit at zero.
	 */
	public FeedbackStatisticEntity(String collectionName, String profileName, String keyword) {
		this(collectionName, profileName, keyword, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0L);
	}

	/**
	 * The twenty counts are taken in order f01Cnt to f20Cnt, followed by unit; there is no total
	 * parameter because it is derived.
	 */
	public FeedbackStatisticEntity(String collectionName, String profileName, String keyword,
			int f01Cnt, int f02Cnt, int f03Cnt, int f04Cnt, int f05Cnt, int f06Cnt,
		  	int f07Cnt, int f08Cnt, int f09Cnt, int f10Cnt, int f11Cnt,
		  	int f12Cnt, int f13Cnt, int f14Cnt, int f15Cnt, int f16Cnt, int f17Cnt,
		  	int f18Cnt, int f19Cnt, int f20Cnt, long unit) {

		this.collectionName = collectionName;
		this.profileName = profileName;
		this.keyword = keyword;

		this.f01Cnt = f01Cnt;
		this.f02Cnt = f02Cnt;
		this.f03Cnt = f03Cnt;
		this.f04Cnt = f04Cnt;
		this.f05Cnt = f05Cnt;
		this.f06Cnt = f06Cnt;
		this.f07Cnt = f07Cnt;
		this.f08Cnt = f08Cnt;
		this.f09Cnt = f09Cnt;
		this.f10Cnt = f10Cnt;
		this.f11Cnt = f11Cnt;
		this.f12Cnt = f12Cnt;
		this.f13Cnt = f13Cnt;
		this.f14Cnt = f14Cnt;
		this.f15Cnt = f15Cnt;
		this.f16Cnt = f16Cnt;
		this.f17Cnt = f17Cnt;
		this.f18Cnt = f18Cnt;
		this.f19Cnt = f19Cnt;
		this.f20Cnt = f20Cnt;
		// calTotal reads the fields assigned just above, so it must stay after them: with f01Cnt
		// 3, f02Cnt 5 and the rest 0, total becomes 8.
		this.total = calTotal();
		this.unit = unit;
	}

	/**
	 * Plain int addition, so a sum past Integer.MAX_VALUE wraps to a negative number rather than
	 * failing.
	 */
	private int calTotal() {
		return this.f01Cnt + this.f02Cnt + this.f03Cnt + this.f04Cnt + this.f05Cnt + this.f06Cnt +
			  	this.f07Cnt + this.f08Cnt + this.f09Cnt + this.f10Cnt + this.f11Cnt +
			  	this.f12Cnt + this.f13Cnt + this.f14Cnt + this.f15Cnt + this.f16Cnt + this.f17Cnt +
			  	this.f18Cnt + this.f19Cnt + this.f20Cnt;
	}

	/**
	 * Same argument order as the full constructor; the row reader builds its entity through here.
	 */
	public static FeedbackStatisticEntity create(String collectionName, String profileName, String keyword, int f01Cnt, int f02Cnt, int f03Cnt,
			int f04Cnt, int f05Cnt, int f06Cnt, int f07Cnt, int f08Cnt, int f09Cnt, int f10Cnt, int f11Cnt, int f12Cnt, int f13Cnt, int f14Cnt,
			int f15Cnt, int f16Cnt, int f17Cnt, int f18Cnt, int f19Cnt, int f20Cnt, long unit) {
		return new FeedbackStatisticEntity(collectionName, profileName, keyword, f01Cnt, f02Cnt, f03Cnt, f04Cnt, f05Cnt, f06Cnt, f07Cnt, f08Cnt,
				f09Cnt, f10Cnt, f11Cnt, f12Cnt, f13Cnt, f14Cnt, f15Cnt, f16Cnt, f17Cnt, f18Cnt, f19Cnt, f20Cnt, unit);
	}

	/**
	 * Needs 0-2 collection, profile and keyword, 3-22 f01Cnt through f20Cnt, and unit in the last
	 * column (24 after REG_DATE in a full row). No total column is read; the constructor recomputes
	 * it. A null first column gives null.
	 */
	public static FeedbackStatisticEntity create(RdbmsColumnValue[] values) {
		if (values[0] == null)
			return null;

		String collectionName = values[0].getString();
		String profileName = values[1].getString();
		// Names use getString while the counts use getInt; every column read must be non-null, as
		// only column 0 is checked.
		String keyword = values[2].getString();		
		int f01Cnt = values[3].getInt();
		int f02Cnt = values[4].getInt();
		int f03Cnt = values[5].getInt();
		int f04Cnt = values[6].getInt();
		int f05Cnt = values[7].getInt();
		int f06Cnt = values[8].getInt();
		int f07Cnt = values[9].getInt();
		int f08Cnt = values[10].getInt();
		int f09Cnt = values[11].getInt();
		int f10Cnt = values[12].getInt();
		int f11Cnt = values[13].getInt();
		int f12Cnt = values[14].getInt();
		int f13Cnt = values[15].getInt();
		int f14Cnt = values[16].getInt();
		int f15Cnt = values[17].getInt();
		int f16Cnt = values[18].getInt();
		int f17Cnt = values[19].getInt();
		int f18Cnt = values[20].getInt();
		int f19Cnt = values[21].getInt();
		int f20Cnt = values[22].getInt();
		// Indexed by array length rather than a fixed position: a 24-column row gives index 23,
		// right after f20Cnt at 22, and longer rows skip whatever lies between.
		long unit = values[values.length - 1].getLong();

		return create(collectionName, profileName, keyword, f01Cnt, f02Cnt, f03Cnt, f04Cnt, f05Cnt, f06Cnt, f07Cnt, f08Cnt, f09Cnt, f10Cnt, f11Cnt,
				f12Cnt, f13Cnt, f14Cnt, f15Cnt, f16Cnt, f17Cnt, f18Cnt, f19Cnt, f20Cnt, unit);
	}

	/**
	 * Keeps list order and length; rows with a null first column become null entries, so callers
	 * must check each slot before use.
	 */
	public static FeedbackStatisticEntity[] create(List list) {
		FeedbackStatisticEntity[] entities = new FeedbackStatisticEntity[list.size()];
		for (int i = 0; i < list.size(); i++) {
			RdbmsColumnValue[] values = (RdbmsColumnValue[]) list.get(i);
			entities[i] = create(values);
		}

		return entities;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getF01Cnt() {
		return f01Cnt;
	}

	public int getF02Cnt() {
		return f02Cnt;
	}

	public int getF03Cnt() {
		return f03Cnt;
	}

	public int getF04Cnt() {
		return f04Cnt;
	}

	public int getF05Cnt() {
		return f05Cnt;
	}

	public int getF06Cnt() {
		return f06Cnt;
	}

	public int getF07Cnt() {
		return f07Cnt;
	}

	public int getF08Cnt() {
		return f08Cnt;
	}

	public int getF09Cnt() {
		return f09Cnt;
	}

	public int getF10Cnt() {
		return f10Cnt;
	}

	public int getF11Cnt() {
		return f11Cnt;
	}

	public int getF12Cnt() {
		return f12Cnt;
	}

	public int getF13Cnt() {
		return f13Cnt;
	}

	public int getF14Cnt() {
		return f14Cnt;
	}

	public int getF15Cnt() {
		return f15Cnt;
	}

	public int getF16Cnt() {
		return f16Cnt;
	}

	public int getF17Cnt() {
		return f17Cnt;
	}

	public int getF18Cnt() {
		return f18Cnt;
	}

	public int getF19Cnt() {
		return f19Cnt;
	}

	public int getF20Cnt() {
		return f20Cnt;
	}

	/**
	 * Builds a new array on each call, with index 0 holding f01Cnt through index 19 holding
	 * f20Cnt, so writing into it leaves the entity unchanged.
	 */
	public int[] getFunctionCnt() {
		return (new int[] { f01Cnt, f02Cnt, f03Cnt, f04Cnt, f05Cnt, f06Cnt, f07Cnt, f08Cnt, f09Cnt, f10Cnt, f11Cnt,
						f12Cnt, f13Cnt, f14Cnt, f15Cnt, f16Cnt, f17Cnt, f18Cnt, f19Cnt, f20Cnt });
	}

	public long getUnit() {
		return unit;
	}

	/**
	 * Returns the cached sum, not a fresh calTotal; after deserialize it is whatever value the
	 * writer sent.
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * Combines collectionName, the twenty counts in order, keyword, profileName and unit with a
	 * multiply-by-31 chain; total is left out, matching equals, which also skips it.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((collectionName == null) ? 0 : collectionName.hashCode());
		result = prime * result + f01Cnt;
		result = prime * result + f02Cnt;
		result = prime * result + f03Cnt;
		result = prime * result + f04Cnt;
		result = prime * result + f05Cnt;
		result = prime * result + f06Cnt;
		result = prime * result + f07Cnt;
		result = prime * result + f08Cnt;
		result = prime * result + f09Cnt;
		result = prime * result + f10Cnt;
		result = prime * result + f11Cnt;
		result = prime * result + f12Cnt;
		result = prime * result + f13Cnt;
		result = prime * result + f14Cnt;
		result = prime * result + f15Cnt;
		result = prime * result + f16Cnt;
		result = prime * result + f17Cnt;
		result = prime * result + f18Cnt;
		result = prime * result + f19Cnt;
		result = prime * result + f20Cnt;
		result = prime * result + ((keyword == null) ? 0 : keyword.hashCode());
		result = prime * result + ((profileName == null) ? 0 : profileName.hashCode());
		// The long unit is folded to an int by XOR of its upper and lower 32 bits before being
		// added.
		result = prime * result + (int) (unit ^ (unit >>> 32));
		return result;
	}

	/**
	 * Compares every field that hashCode uses and no others; a null name or keyword matches only
	 * another null.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FeedbackStatisticEntity other = (FeedbackStatisticEntity) obj;
		if (collectionName == null) {
			if (other.collectionName != null)
				return false;
		} else if (!collectionName.equals(other.collectionName))
			return false;
		if (f01Cnt != other.f01Cnt)
			return false;
		if (f02Cnt != other.f02Cnt)
			return false;
		if (f03Cnt != other.f03Cnt)
			return false;
		if (f04Cnt != other.f04Cnt)
			return false;
		if (f05Cnt != other.f05Cnt)
			return false;
		if (f06Cnt != other.f06Cnt)
			return false;
		if (f07Cnt != other.f07Cnt)
			return false;
		if (f08Cnt != other.f08Cnt)
			return false;
		if (f09Cnt != other.f09Cnt)
			return false;
		if (f10Cnt != other.f10Cnt)
			return false;
		if (f11Cnt != other.f11Cnt)
			return false;
		if (f12Cnt != other.f12Cnt)
			return false;
		if (f13Cnt != other.f13Cnt)
			return false;
		if (f14Cnt != other.f14Cnt)
			return false;
		if (f15Cnt != other.f15Cnt)
			return false;
		if (f16Cnt != other.f16Cnt)
			return false;
		if (f17Cnt != other.f17Cnt)
			return false;
		if (f18Cnt != other.f18Cnt)
			return false;
		if (f19Cnt != other.f19Cnt)
			return false;
		if (f20Cnt != other.f20Cnt)
			return false;
		if (keyword == null) {
			if (other.keyword != null)
				return false;
		} else if (!keyword.equals(other.keyword))
			return false;
		if (profileName == null) {
			if (other.profileName != null)
				return false;
		} else if (!profileName.equals(other.profileName))
			return false;
		if (unit != other.unit)
			return false;
		return true;
	}

	/**
	 * Prints collectionName, keyword, profileName and unit first, then the twenty counts; total is
	 * not shown.
	 */
	public String toString() {
		return new StringBuffer("FeedbackStatisticEntity [collectionName=").append(collectionName)
				.append(", keyword=").append(keyword)
				.append(", profileName=").append(profileName)
				.append(", unit=").append(unit)
				.append(", f01Cnt=").append(f01Cnt)
				.append(", f02Cnt=").append(f02Cnt)
				.append(", f03Cnt=").append(f03Cnt)
				.append(", f04Cnt=").append(f04Cnt)
				.append(", f05Cnt=").append(f05Cnt)
				.append(", f06Cnt=").append(f06Cnt)
				.append(", f07Cnt=").append(f07Cnt)
				.append(", f08Cnt=").append(f08Cnt)
				.append(", f09Cnt=").append(f09Cnt)
				.append(", f10Cnt=").append(f10Cnt)
				.append(", f11Cnt=").append(f11Cnt)
				.append(", f12Cnt=").append(f12Cnt)
				.append(", f13Cnt=").append(f13Cnt)
				.append(", f14Cnt=").append(f14Cnt)
				.append(", f15Cnt=").append(f15Cnt)
				.append(", f16Cnt=").append(f16Cnt)
				.append(", f17Cnt=").append(f17Cnt)
				.append(", f18Cnt=").append(f18Cnt)
				.append(", f19Cnt=").append(f19Cnt)
				.append(", f20Cnt=").append(f20Cnt)
				.append("]").toString();
	}
	
	/**
	 * Writes three strings, the twenty counts, total and then unit; deserialize reads the same
	 * sequence, so adding, removing or reordering a field here must be mirrored there, or every
	 * later value is read from the wrong bytes.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, this.collectionName);
		ByteUtil.writeString(out, this.profileName);
		ByteUtil.writeString(out, this.keyword);
		ByteUtil.writeVbInt(out, this.f01Cnt);
		ByteUtil.writeVbInt(out, this.f02Cnt);
		ByteUtil.writeVbInt(out, this.f03Cnt);
		ByteUtil.writeVbInt(out, this.f04Cnt);
		ByteUtil.writeVbInt(out, this.f05Cnt);
		ByteUtil.writeVbInt(out, this.f06Cnt);
		ByteUtil.writeVbInt(out, this.f07Cnt);
		ByteUtil.writeVbInt(out, this.f08Cnt);
		ByteUtil.writeVbInt(out, this.f09Cnt);
		ByteUtil.writeVbInt(out, this.f10Cnt);
		ByteUtil.writeVbInt(out, this.f11Cnt);
		ByteUtil.writeVbInt(out, this.f12Cnt);
		ByteUtil.writeVbInt(out, this.f13Cnt);
		ByteUtil.writeVbInt(out, this.f14Cnt);
		ByteUtil.writeVbInt(out, this.f15Cnt);
		ByteUtil.writeVbInt(out, this.f16Cnt);
		ByteUtil.writeVbInt(out, this.f17Cnt);
		ByteUtil.writeVbInt(out, this.f18Cnt);
		ByteUtil.writeVbInt(out, this.f19Cnt);
		ByteUtil.writeVbInt(out, this.f20Cnt);
		// total is written even though a reader could recompute it from the counts.
		ByteUtil.writeVbInt(out, this.total);
		ByteUtil.writeLong(out, this.unit);
	}
	
	/**
	 * Overwrites every field in place, including total, which is taken as read rather than checked
	 * against the counts.
	 */
	public void deserialize(InputStream in) throws IOException {
		this.collectionName	= ByteUtil.readString(in);
		this.profileName	= ByteUtil.readString(in);	
		this.keyword		= ByteUtil.readString(in);
		this.f01Cnt			= ByteUtil.readVbInt(in);
		this.f02Cnt			= ByteUtil.readVbInt(in);
		this.f03Cnt			= ByteUtil.readVbInt(in);
		this.f04Cnt			= ByteUtil.readVbInt(in);
		this.f05Cnt			= ByteUtil.readVbInt(in);
		this.f06Cnt			= ByteUtil.readVbInt(in);
		this.f07Cnt			= ByteUtil.readVbInt(in);
		this.f08Cnt			= ByteUtil.readVbInt(in);
		this.f09Cnt			= ByteUtil.readVbInt(in);
		this.f10Cnt			= ByteUtil.readVbInt(in);
		this.f11Cnt			= ByteUtil.readVbInt(in);
		this.f12Cnt			= ByteUtil.readVbInt(in);
		this.f13Cnt			= ByteUtil.readVbInt(in);
		this.f14Cnt			= ByteUtil.readVbInt(in);
		this.f15Cnt			= ByteUtil.readVbInt(in);
		this.f16Cnt			= ByteUtil.readVbInt(in);
		this.f17Cnt			= ByteUtil.readVbInt(in);
		this.f18Cnt			= ByteUtil.readVbInt(in);
		this.f19Cnt			= ByteUtil.readVbInt(in);
		this.f20Cnt			= ByteUtil.readVbInt(in);
		this.total			= ByteUtil.readVbInt(in);
		this.unit			= ByteUtil.readLong(in);
	}
	
	/**
	 * Returns a new blank entity on each call for a deserializer to fill; it does not copy this
	 * instance's values.
	 */
	public Transmitable getInstance() {
		return new FeedbackStatisticEntity();
	}
	
	/**
	 * Returns false for every instance, including the blank default.
	 */
	public boolean isNull() {
		return false;
	}
}
