/*
 * Carries broker paging state between requests as text. convert builds the string from start, end,
 * the previous flag and one segment per sub collection, and getObject splits it back. write and
 * read wrap that text behind a presence flag, so a null value survives the round trip. The four
 * per-collection arrays are parallel: entry i of servers, ports, startNums and endNums describes
 * one sub collection, and convert needs each of them to be at least as long as servers.
 */
package com.seldatix.ir.common.msg.protocol.broker;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 브로커 페이징 정보: 페이지의 start/end 와 하위 컬렉션마다 서버 ip, port, 페이지의 처음과 마지막
 * 문서 id (-1 은 없음). It travels to the client and back as text, made by convert and read by
 * getObject: "start,end,previous" then ";ip,port,startNum,endNum" for each sub collection.
 */
public class BrokerPagingInfo {

	private int start;
	private int end;
	private String[] servers;
	private int[] ports;
	private int[] startNums;
	private int[] endNums;
	/**
	 * The constructor does not set this flag. Only setPrevious or getObject turns it on.
	 */
	private boolean previous = false;

	public BrokerPagingInfo(int start, int end, String[] servers, int[] ports, int[] startNums, int[] endNums) {
		this.start = start;
		this.end = end;
		this.servers = servers;
		this.ports = ports;
		this.startNums = startNums;
		this.endNums = endNums;
	}

	public static BrokerPagingInfo getObject(char[] info) throws IOException {
		// Example: "0,9,false;srv1,7000,3,12" gives head {0,9,false} and one sub collection on
		// srv1 with port 7000, startNum 3 and endNum 12.
		String[] parts = new String(info).split(";");
		try {
			String[] head = parts[0].split(",");
			// The first part is the head, so the sub collection count is one less than the number
			// of parts. A string holding only a head gives empty arrays.
			int size = parts.length - 1;
			String[] servers = new String[size];
			int[] ports = new int[size];
			int[] startNums = new int[size];
			int[] endNums = new int[size];
			for (int i = 0; i < size; i++) {
				String[] values = parts[i + 1].split(",");
				servers[i] = values[0];
				ports[i] = Integer.parseInt(values[1]);
				startNums[i] = Integer.parseInt(values[2]);
				endNums[i] = Integer.parseInt(values[3]);
			}
			BrokerPagingInfo pagingInfo = new BrokerPagingInfo(Integer.parseInt(head[0]), Integer.parseInt(head[1]), servers, ports, startNums, endNums);
			// Boolean.valueOf yields true only for "true", ignoring case. Any other text gives
			// false.
			pagingInfo.previous = Boolean.valueOf(head[2]).booleanValue();
			return pagingInfo;
		} catch (RuntimeException e) {
			throw new IOException("Invalid broker paging information : " + new String(info), e);
		}
	}

	/**
	 * Writes a presence flag, then the text when pagingInfo is not null; read reads it back.
	 */
	public static void write(OutputStream out, BrokerPagingInfo pagingInfo) throws IOException {
		ByteUtil.writeBoolean(out, pagingInfo != null);
		if (pagingInfo != null) {
			ByteUtil.writeChars(out, pagingInfo.convert());
		}
	}

	public static BrokerPagingInfo read(InputStream in) throws IOException {
		return ByteUtil.readBoolean(in) ? getObject(ByteUtil.readChars(in)) : null;
	}

	public char[] convert() {
		StringBuffer buf = new StringBuffer();
		buf.append(start).append(',').append(end).append(',').append(previous);
		for (int i = 0; i < servers.length; i++) {
			buf.append(';').append(servers[i]).append(',').append(ports[i]);
			buf.append(',').append(startNums[i]).append(',').append(endNums[i]);
		}
		return buf.toString().toCharArray();
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public String[] getServers() {
		return servers;
	}

	public int[] getPorts() {
		return ports;
	}

	public int[] getStartNums() {
		return startNums;
	}

	public int[] getEndNums() {
		return endNums;
	}

	/**
	 * previous can only be switched on. No method clears it once it is set.
	 */
	public void setPrevious() {
		this.previous = true;
	}

	public boolean isPrevious() {
		return previous;
	}

	public String toString() {
		return new String(convert());
	}
}
