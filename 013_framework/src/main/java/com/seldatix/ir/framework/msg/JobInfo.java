package com.seldatix.ir.framework.msg;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FutureID를 전달하기 위한 JobInfo 클래스
 */
public final class JobInfo extends Transmitable
{

	/**
	 * JobInfo의 TypeCode 값
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(JobInfo.class.getName());

	protected int typecode()
	{
		return typecode;
	}

	/** FutureData와 연결되어 있는 jobID */
	private long jobID;

	/** FutureData에 연결되어 있는 futureID */
	private int futureID;

	/**
	 * JobInfo 생성자
	 */
	public JobInfo()
	{
	}

	/**
	 * JobInfo 생성자
	 * 
	 * @param jobID
	 * @param futureID
	 */
	public JobInfo(long jobID, int futureID)
	{
		this.futureID = futureID;
		this.jobID = jobID;
	}

	/**
	 * JobInfo 생성자. InputStream을 데이터의 원천으로 한다.
	 * 
	 * @param in
	 * @throws IOException
	 */
	public JobInfo(InputStream in) throws IOException
	{
		// Reads the raw fields in the same order serialize writes them: jobID, then futureID.
		this.deserialize(in);
	}

	/**
	 * FutureData의 FutureID를 반환한다.
	 * 
	 * @return futureID
	 */
	public int getFutureID()
	{
		return futureID;
	}

	/**
	 * FutureData의 JobID를 반환한다.
	 * 
	 * @return jobID
	 */
	public long getJobID()
	{
		return jobID;
	}

	/**
	 * JobInfo객체가 Null인지 아닌지의 여부 ( 항상 false를 반환한다. )
	 * 
	 * @return false
	 */
	public boolean isNull()
	{
		return false;
	}

	/**
	 * Object Logging을 위하여 객체를 OutputStream를 이용하여 byte[ ]로 변환
	 * 
	 * @param OutputStream out
	 * @exception IOException
	 */
	public void serialize(OutputStream out) throws IOException
	{
		// Field order is a long jobID followed by an int futureID. serialize and deserialize must
		// change together, or logged and transmitted data will no longer read back.
		ByteUtil.writeLong(out, jobID);
		ByteUtil.writeInt(out, futureID);
	}

	/**
	 * Object Logging을 위하여 InputStream을 이용하여 객체로 변환
	 * 
	 * @param InputStream in
	 * @exception IOException
	 */
	public void deserialize(InputStream in) throws IOException
	{
		jobID = ByteUtil.readLong(in);
		futureID = ByteUtil.readInt(in);
	}

	/**
	 * JobInfo 객체의 해쉬코드를 반환한다.
	 * 
	 * @return JobInfo 객체의 해쉬코드 값
	 */
	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();
		// The long is folded into an int by XOR-ing its high and low halves, then combined with
		// the base hash.
		hashCode = (31 * hashCode) + (int)(jobID ^ (jobID >>> 32));
		hashCode = (31 * hashCode) + futureID;
		return hashCode;
	}

	/**
	 * JobInfo 객체를 String으로 표현
	 * 
	 * @return JobInfo 객체의 문자열
	 */
	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("[JobInfo:");
		buffer.append(" jobID: ");
		buffer.append(jobID);
		buffer.append(" futureID: ");
		buffer.append(futureID);
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * JobInfo 객체의 값을 매개변수 o와 비교한다.
	 * 
	 * @param o
	 * @return true 두 객체의 값이 같을 때
	 * @return false 두 객체의 값이 다를 때
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (!super.equals(o))
		{
			return false;
		}

		if (o == null)
		{
			return false;
		}

		// Exact class match. The class is final, so this only rejects other types.
		if (o.getClass() != getClass())
		{
			return false;
		}
		JobInfo castedObj = (JobInfo)o;

		if ((this.jobID == castedObj.jobID) && (this.futureID == castedObj.futureID))
		{
			return true;
		}
		return false;
	}

	/**
	 * JobInfo의 인스턴스를 새로 생성한다.
	 * 
	 * @return JobInfo의 새로운 인스턴스
	 */
	public Transmitable getInstance()
	{
		return new JobInfo();
	}
}
