/*
 * Holds one notice with its id, time, text and redirect path. serialize writes the id, time,
 * description and redirect after the parent's empty output, and deserialize reads them back in the
 * same order.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Objects;

/**
 * 공지 로그 한 건: 번호(저장 전에는 0), 기록 시각, 내용, 관리 화면에서 이동할 경로.
 */
public class NoticeLog extends AbstractLog {

	private int reportID;
	private Date reportedTime;
	private String description;
	private String redirect;

	public NoticeLog() {
	}

	public NoticeLog(Date reportedTime, String description, String redirect) {
		this(0, reportedTime, description, redirect);
	}

	public NoticeLog(int reportID, Date reportedTime, String description, String redirect) {
		this.reportID = reportID;
		this.reportedTime = reportedTime;
		this.description = description;
		this.redirect = redirect;
	}

	public int getReportID() {
		return reportID;
	}

	public Date getReportedTime() {
		return reportedTime;
	}

	public String getDescription() {
		return description;
	}

	public String getRedirect() {
		return redirect;
	}

	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
		ByteUtil.writeInt(out, reportID);
		// Writes -1 in place of a null time, because the long slot cannot hold null; deserialize
		// turns -1 back into null.
		ByteUtil.writeLong(out, reportedTime == null ? -1L : reportedTime.getTime());
		ByteUtil.writeString(out, description);
		ByteUtil.writeString(out, redirect);
	}

	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		reportID = ByteUtil.readInt(in);
		long time = ByteUtil.readLong(in);
		reportedTime = time == -1L ? null : new Date(time);
		description = ByteUtil.readString(in);
		redirect = ByteUtil.readString(in);
	}

	/**
	 * Gives an empty notice, with id 0 and every other field null, ready for deserialize.
	 */
	public Transmitable getInstance() {
		return new NoticeLog();
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Checks the class before calling super.equals, which repeats that check. All four fields
		// are then compared null-safely through Objects.equals.
		if (obj == null || getClass() != obj.getClass() || !super.equals(obj)) {
			return false;
		}
		NoticeLog other = (NoticeLog) obj;
		return reportID == other.reportID && Objects.equals(reportedTime, other.reportedTime)
				&& Objects.equals(description, other.description) && Objects.equals(redirect, other.redirect);
	}

	public int hashCode() {
		// Mixes in the class-name hash from the parent, so equal logs give equal hashes, as equals
		// requires.
		return Objects.hash(super.hashCode(), reportID, reportedTime, description, redirect);
	}

	public String toString() {
		return "[reportID=" + reportID + ", reportedTime=" + reportedTime + ", description=" + description
				+ ", redirect=" + redirect + "]";
	}
}
