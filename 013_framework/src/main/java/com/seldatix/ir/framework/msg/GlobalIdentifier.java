package com.seldatix.ir.framework.msg;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 각각의 애플리케이션을 구분하는 ID
 * 
 */
public class GlobalIdentifier extends Transmitable implements Comparable<GlobalIdentifier>
{

	/**
	 * GlobalIdentifier의 TypeCode값
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(GlobalIdentifier.class.getName());

	protected int typecode()
	{
		return typecode;
	}

	/** 클러스터 ID */
	private int serverGroup;

	/** 서버 ID */
	private int serverID;

	/**
	 * GlobalIdentifier 생성자
	 */
	public GlobalIdentifier()
	{
	}

	/**
	 * GlobalIdentifier 생성자
	 * 
	 * @param serverGroup
	 * @param serverID
	 */
	public GlobalIdentifier(int serverGroup, int serverID)
	{
		this.serverGroup = serverGroup;
		this.serverID = serverID;
	}

	/**
	 * 해당 GlobalIdentifier의 그룹 코드를 반환
	 * 
	 * @return 클러스터 ID
	 */
	public int getServerGroup()
	{
		return serverGroup;
	}

	/**
	 * 해당 GlobalIdentifier의 아이디를 반환
	 * 
	 * @return 서버 ID
	 */
	public int getServerID()
	{
		return serverID;
	}

	/**
	 * GlobalIdentifier가 비어있는지에 대한 여부 ( 항상 false를 반환함 )
	 * 
	 * @return false
	 */
	public boolean isNull()
	{
		return false;
	}

	/**
	 * GlobalIdentifier의 값을 OutputStream을 이용하여 byte[ ]로 변환
	 * 
	 * @param OutputStream out
	 * @exception IOException
	 */
	public void serialize(OutputStream out) throws IOException
	{
		// Wire format is two ints, group first and then ID. deserialize must read them in the same
		// order.
		ByteUtil.writeInt(out, serverGroup);
		ByteUtil.writeInt(out, serverID);
	}

	/**
	 * GlobalIdentifier의 값을 InputStream을 이용하여 객체로 변환
	 * 
	 * @param InputStream in
	 * @exception IOException
	 */
	public void deserialize(InputStream in) throws IOException
	{
		serverGroup = ByteUtil.readInt(in);
		serverID = ByteUtil.readInt(in);
	}

	/**
	 * GlobalIdentifier의 인스턴스를 새로 생성
	 * 
	 * @return GlobalIdentifier
	 */
	@Override
	public Transmitable getInstance()
	{
		return new GlobalIdentifier();
	}

	/**
	 * GlobalIdentifier의 해쉬코드를 반환
	 */
	@Override
	public int hashCode()
	{
		int hashCode = 0;

		// Each term is multiplied by 31 on its own, so swapped values collide. For example, (1,2)
		// and (2,1) give the same hash. Equal objects still hash alike.
		hashCode += 31 * typecode;
		hashCode += 31 * serverGroup;
		hashCode += 31 * serverID;

		return hashCode;
	}

	/**
	 * GlobalIdentifier 객체를 문자열로 변환
	 * 
	 * @return 객체를 표현하는 문자열
	 */
	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("[GlobalIdentifier:");
		buffer.append(" group=");
		// The group is printed as a character, so group 48 shows as 0.
		buffer.append((char)serverGroup);
		buffer.append(", id=");
		buffer.append(serverID);
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * GlobalIdentifier 객체의 값을 매개변수로 들어온 o와 비교하기 위한 메소드
	 * 
	 * @return 두 객체의 값의 동일여부( boolean )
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

		// An exact class match is required. The anonymous service identifier is therefore never
		// equal to a plain GlobalIdentifier holding the same numbers.
		if (o.getClass() != getClass())
		{
			return false;
		}
		GlobalIdentifier castedObj = (GlobalIdentifier)o;

		if ((serverGroup == castedObj.serverGroup) && (serverID == castedObj.serverID))
		{
			return true;
		}
		return false;
	}

	/**
	 * GlobalIdentifier 객체를 CompareTo를 이용한 비교를 위한 메소드
	 * 
	 * @return int
	 */
	public int compareTo(GlobalIdentifier o)
	{
		if (this == o)
			return 0;

		if (o == null)
			return 1;
		// Orders by group first, then by ID. A null argument sorts before this object.
		int diff = serverGroup - o.serverGroup;
		if (diff == 0)
			return serverID - o.serverID;
		return diff;
	}

	/**
	 * Service의 GlobalIdentifier를 새로 생성
	 * 
	 * @return GlobalIdentifier
	 */
	public static GlobalIdentifier getServiceGID()
	{
		// The group is the character code of '0' (48) and the ID is 0. The anonymous subclass only
		// changes toString.
		return new GlobalIdentifier((byte)'0', 0) {
			public String toString()
			{
				return "[Service GlobalIdentifier]";
			}
		};
	}
}
