/*
 * Holds one job log record on top of AbstractLog and moves it over a byte stream through ByteUtil.
 * serialize writes the parent's state first and then this class's fields in a fixed order, and
 * deserialize reads them back in the same order, so the two methods must change together. equals
 * and hashCode both compare the request bytes by content. The String overloads of getCreated and
 * getLastUpdated render a date as a date line and a time line joined by a literal <BR> tag.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class JobLog extends AbstractLog {
	
	private int jobID;				// 인덱싱작업 ID
	
	private String jobDesc;			// 인덱싱 작업 설명
	
	private char jobStatus;			// 수행 상태
	
	private char enable;			// 사용여부
	
	private byte[] requestMessage;	// 요청 메세지
	
	private char responseCode;		// 응답 코드
	
	private String responseMessage;	// 응답 메세지
	
	private Date created;			// 생성 일시
	
	private Date lastUpdated;		// 최종 갱신 일시
	
	private String executor;		// 등록자 아이디

	
	public JobLog(){
		super();
	}
	
	
	/**
	 * The requestMessage array is stored as given, not copied, so later changes the caller makes
	 * to that array show up in this log.
	 */
	public JobLog(int jobID, String jobDesc, char jobStatus, char enable,
			byte[] requestMessage, char responseCode, String responseMessage,
			Date created, Date lastUpdated, String executor) {
		super();
		this.jobID = jobID;
		this.jobDesc = jobDesc;
		this.jobStatus = jobStatus;
		this.enable = enable;
		this.requestMessage = requestMessage;
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
		this.created = created;
		this.lastUpdated = lastUpdated;
		this.executor = executor;
	}

	public boolean equals(Object o)
	  {
	    if (this == o) return true;
	    if ((o == null) || (o.getClass() != getClass())) return false;
	    JobLog castedObj = (JobLog)o;
	    // Requires super.equals as well as every field here. requestMessage is compared by content
	    // with Arrays.equals, so two logs holding different arrays with the same bytes are equal.
	    // Null strings and dates match only other nulls.
	    return (super.equals(o)) && (this.jobID == castedObj.jobID) && (this.jobDesc == null ? castedObj.jobDesc == null : this.jobDesc.equals(castedObj.jobDesc)) && (this.jobStatus == castedObj.jobStatus) && (this.enable == castedObj.enable) && (Arrays.equals(this.requestMessage, castedObj.requestMessage)) && (this.responseCode == castedObj.responseCode) && (this.responseMessage == null ? castedObj.responseMessage == null : this.responseMessage.equals(castedObj.responseMessage)) && (this.created == null ? castedObj.created == null : this.created.equals(castedObj.created)) && (this.lastUpdated == null ? castedObj.lastUpdated == null : this.lastUpdated.equals(castedObj.lastUpdated)) && (this.executor == null ? castedObj.executor == null : this.executor.equals(castedObj.executor));
	  }

	public Date getCreated() {
		return this.created;
	}

	/**
	 * Puts the delimiter between year, month and day, and ":" between time parts; for example "/"
	 * gives the pattern yyyy/MM/dd<BR>HH:mm:ss.
	 */
	public String getCreated(String delimiter) {
		return getFormattedDate(delimiter, ":", this.created);
	}

	public final char getEnable() {
		return this.enable;
	}

	/**
	 * Alternate spelling that delegates to the final getExecutor, so both always return the same
	 * value.
	 */
	public String getExecuter() {
		return getExecutor();
	}

	public final String getExecutor() {
		return this.executor;
	}

	public String getJobDesc() {
		return this.jobDesc;
	}

	public int getJobID() {
		return this.jobID;
	}

	public char getJobStatus() {
		return this.jobStatus;
	}

	public Date getLastUpdated() {
		return this.lastUpdated;
	}

	public String getLastUpdated(String delimiter) {
		return getFormattedDate(delimiter, ":", this.lastUpdated);
	}

	public byte[] getRequestMessage() {
		return this.requestMessage;
	}

	public char getResponseCode() {
		return this.responseCode;
	}

	public String getResponseMessage() {
		return this.responseMessage;
	}

	  public int hashCode()
	  {
	    int h = 1;
	    h = 31 * h + this.jobID;
	    h = 31 * h + (this.jobDesc == null ? 0 : this.jobDesc.hashCode());
	    h = 31 * h + this.jobStatus;
	    h = 31 * h + this.enable;
	    // Folds every byte in order, with the same multiplier as the other fields, so the hash
	    // follows the content comparison in equals; a null array adds nothing.
	    for (int i = 0; (this.requestMessage != null) && (i < this.requestMessage.length); i++) {
	      h = 31 * h + this.requestMessage[i];
	    }
	    h = 31 * h + this.responseCode;
	    h = 31 * h + (this.responseMessage == null ? 0 : this.responseMessage.hashCode());
	    h = 31 * h + (this.created == null ? 0 : this.created.hashCode());
	    h = 31 * h + (this.lastUpdated == null ? 0 : this.lastUpdated.hashCode());
	    h = 31 * h + (this.executor == null ? 0 : this.executor.hashCode());
	    return h;
	  }

	/**
	 * Returns the raw flag char, the same value as getEnable, not a boolean.
	 */
	public char isEnable() {
		return this.enable;
	}

	public final void setCreated(Date created) {
		this.created = created;
	}

	public final void setEnable(char enable) {
		this.enable = enable;
	}

	public final void setExecutor(String executor) {
		this.executor = executor;
	}

	public final void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}

	public final void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public final void setJobStatus(char jobStatus) {
		this.jobStatus = jobStatus;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final void setRequestMessage(byte[] requestMessage) {
		this.requestMessage = requestMessage;
	}

	public final void setResponseCode(char responseCode) {
		this.responseCode = responseCode;
	}

	public final void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("[Job:");
		b.append(" jobID: ").append(this.jobID);
		b.append(" jobDesc: ").append(this.jobDesc);
		b.append(" jobStatus: ").append(this.jobStatus);
		b.append(" enable: ").append(this.enable);
		b.append(" { ");
		// Each byte is printed as a signed decimal with its index; a null array leaves the braces
		// empty.
		for (int i = 0; (this.requestMessage != null) && (i < this.requestMessage.length); i++) {
			b.append(new StringBuffer(" requestMessage[").append(i).append("]: ").toString());
			b.append(this.requestMessage[i]);
		}
		b.append(" } ");
		b.append(" responseCode: ").append(this.responseCode);
		b.append(" responseMessage: ").append(this.responseMessage);
		b.append(" created: ").append(this.created);
		b.append(" lastUpdated: ").append(this.lastUpdated);
		b.append(" executor: ").append(this.executor);
		b.append("]");
		return b.toString();
	}

	/**
	 * The date must be non-null, since SimpleDateFormat.format throws on null. The delimiters are
	 * inserted into the patterns verbatim, so a letter in them would be read as a pattern letter.
	 */
	private String getFormattedDate(String dateDelimeter, String timeDelimeter, Date date)
	{
		SimpleDateFormat sdf = null;
		String result = "";

		sdf = new SimpleDateFormat(new StringBuffer("yyyy").append(dateDelimeter).append("MM").append(dateDelimeter).append("dd").toString());
		result = sdf.format(date);

		// The literal <BR> separates the date from the time, so the result is meant for HTML
		// output.
		result = new StringBuffer(String.valueOf(result)).append("<BR>").toString();
		sdf = new SimpleDateFormat(new StringBuffer("HH").append(timeDelimeter).append("mm").append(timeDelimeter).append("ss").toString());
		result = new StringBuffer(String.valueOf(result)).append(sdf.format(date)).toString();

		return result;
	}
	
	/**
	 * Returns a fresh, empty JobLog built by the no-arg constructor, with every field left at its
	 * default.
	 */
	public Transmitable getInstance(){
		return new JobLog();
	}
	
	public void serialize( OutputStream out ) throws IOException{
		// The parent's state goes first; deserialize reads super first for the same reason.
		super.serialize(out);
		ByteUtil.writeInt( out, jobID );
		ByteUtil.writeString( out, jobDesc );
		ByteUtil.writeChar( out, jobStatus );
		ByteUtil.writeChar( out, enable );
		ByteUtil.writeBytes( out, requestMessage );
		ByteUtil.writeChar( out, responseCode );
		ByteUtil.writeString( out, responseMessage );
		// Each nullable date is written as a presence flag, followed by its epoch milliseconds
		// only when present, so a null survives the round trip.
		ByteUtil.writeBoolean( out, created != null );
		if ( created != null )
			ByteUtil.writeLong( out, created.getTime() );
		ByteUtil.writeBoolean( out, lastUpdated != null );
		if ( lastUpdated != null )
			ByteUtil.writeLong( out, lastUpdated.getTime() );
		ByteUtil.writeString( out, executor );
	}
	
	@Override
	public void deserialize(InputStream in) throws IOException {
		// Calling super first and then reading each field in serialize's order keeps the stream
		// aligned; any change in order shifts every later field.
		super.deserialize(in);
		jobID = ByteUtil.readInt(in);
		jobDesc = ByteUtil.readString(in);
		jobStatus = ByteUtil.readChar(in);
		enable = ByteUtil.readChar(in);
		requestMessage = ByteUtil.readBytes(in);
		responseCode = ByteUtil.readChar(in);
		responseMessage = ByteUtil.readString(in);
		
		// The flag read here decides whether a long follows, mirroring the conditional write in
		// serialize.
		if ( ByteUtil.readBoolean(in) ) {
			created = new Date(ByteUtil.readLong(in));
		} else {
			created = null;
		}
		
		if ( ByteUtil.readBoolean(in) ) {
			lastUpdated = new Date(ByteUtil.readLong(in));
		} else {
			lastUpdated = null;
		}
		
		executor = ByteUtil.readString(in);
	}
}
