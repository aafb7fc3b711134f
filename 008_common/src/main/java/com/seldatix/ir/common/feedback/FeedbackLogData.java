package com.seldatix.ir.common.feedback;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Feedback Log Data - 피드백 로그 전송 메시지
 */
public class FeedbackLogData extends Transmitable {
	
	private String extInfos;
	
	private String keyword;
	
	private int clickCount;
	
	private int rank;
	
	public FeedbackLogData() {
	}
	
	public FeedbackLogData(String extInfos, String keyword, int clickCount, int rank) {
		super();
		this.extInfos = extInfos;
		this.keyword = keyword;
		this.clickCount = clickCount;
		this.rank = rank;
	}

	/**
	 * @return the extInfos
	 */
	public String getExtInfos() {
		return extInfos;
	}

	/**
	 * @param extInfos the extInfos to set
	 */
	public void setExtInfos(String extInfos) {
		this.extInfos = extInfos;
	}

	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @return the clickCount
	 */
	public int getClickCount() {
		return clickCount;
	}

	/**
	 * @param clickCount the clickCount to set
	 */
	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Always reports non-null, even when every field is null or zero.
	 */
	@Override
	public boolean isNull() {
		return false;
	}

	/**
	 * Fields are written untagged in this order: extInfos, keyword, clickCount, rank. deserialize
	 * must read them back in the same order and with the same types, or every later field is
	 * misread.
	 */
	@Override
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, extInfos);
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeInt(out, clickCount);
		ByteUtil.writeInt(out, rank);
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		this.extInfos = ByteUtil.readString(in);
		this.keyword = ByteUtil.readString(in);
		this.clickCount = ByteUtil.readInt(in);
		this.rank = ByteUtil.readInt(in);
	}

	/**
	 * Returns a new empty instance, not a copy of this one. Its strings stay null and its ints
	 * stay zero until deserialize fills them.
	 */
	@Override
	public Transmitable getInstance() {
		return new FeedbackLogData();
	}
	
}
