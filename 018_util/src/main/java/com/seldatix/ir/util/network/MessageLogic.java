package com.seldatix.ir.util.network;

import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 소켓으로 주고받는 패킷을 만들고 읽는다.
 * 
 * 패킷은 4바이트 헤더로 시작한다. 메시지 패킷(HEADER_PACKET)은 뒤에 int 길이와 그 길이만큼의
 * Transmitable.writeTo 내용이 오고, 연결 시작(START_PACKET)과 연결 끊기(CLOSE_PACKET)는 헤더뿐이다.
 */
public class MessageLogic {
	private static final byte[] HEADER_PACKET = new byte[] { (byte)0x6d, (byte)0x73, (byte)0x67, (byte)0x31 };
	public static final byte[] START_PACKET = new byte[] { (byte)0x73, (byte)0x74, (byte)0x72, (byte)0x74 };
	public static final byte[] CLOSE_PACKET = new byte[] { (byte)0x63, (byte)0x6c, (byte)0x6f, (byte)0x73 };

	/** headerCheck의 결과 */
	private static final int UNKNOWN = 0;
	private static final int MESSAGE = 1;
	private static final int START = 2;
	private static final int CLOSE = 3;

	/**
	 * baos를 비우고 메시지 패킷(헤더, int 길이, 내용)을 쓴다. 보낼 바이트는 baos의 처음부터 position까지이다.
	 */
	public static void makePacket(FastByteArrayOutputStream baos, Transmitable message) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream(256);
		message.writeTo(body);

		baos.reset();
		DataOutputStream out = new DataOutputStream(baos);
		out.write(HEADER_PACKET);
		out.writeInt(body.size());
		body.writeTo(out);
		out.flush();
	}

	/**
	 * 패킷 하나를 읽고 headerCheck의 결과를 돌려준다. 메시지 패킷(1)이면 그 내용을 bais에 넣는다.
	 */
	public static int readPacket(FastByteArrayInputStream bais, InputStream is) throws IOException {
		DataInputStream in = new DataInputStream(is);
		byte[] header = new byte[HEADER_PACKET.length];
		in.readFully(header);

		int type = headerCheck(header);
		if (type != MESSAGE) return type;

		int size = in.readInt();
		if (size < 0) {
			throw new IOException("Invalid packet length : " + size);
		}
		byte[] data = new byte[size];
		in.readFully(data);
		bais.setBuffer(data, 0, size);
		return type;
	}

	/**
	 * 1: 메시지 패킷, 2: 연결 시작, 3: 연결 끊기, 0: 알 수 없는 헤더
	 */
	public static int headerCheck(byte[] header) {
		if (equals(header, HEADER_PACKET)) return MESSAGE;
		if (equals(header, START_PACKET)) return START;
		if (equals(header, CLOSE_PACKET)) return CLOSE;
		return UNKNOWN;
	}

	private static boolean equals(byte[] header, byte[] packet) {
		if (header.length < packet.length) return false;
		for (int i = 0; i < packet.length; i++) {
			if (header[i] != packet[i]) return false;
		}
		return true;
	}
}
