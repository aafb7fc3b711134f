/*
 * Carries a label string, a timeout and an optional Transmitable payload as one message. serialize
 * writes the label with StringT.write, then the timeout as a long, then the payload with
 * Transmitable.writeTo. deserialize reads them back in that order, so the two methods must change
 * together. The no-argument constructor gives getInstance an empty request to fill.
 */
package com.seldatix.ir.util.msg.external;

import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 외부 요청. 처리할 서버 메시지의 클래스 이름(reflection label)과 요청 데이터를 담는다.
 * 
 * 전송 형식은 클래스 이름(StringT 형식), long 타임아웃, 데이터의 writeTo(null 허용).
 */
public class ExtRequest extends Transmitable {

	private static final long serialVersionUID = 1L;

	private String reflectionLabel;

	/** 0 이하는 타임아웃 없음 */
	private long timeout = 0;

	private Transmitable data;

	public ExtRequest() {
	}

	public ExtRequest(String reflectionLabel) {
		// The payload stays null and is sent as NULL_TYPE.
		this(reflectionLabel, null);
	}

	public ExtRequest(String reflectionLabel, Transmitable data) {
		this.reflectionLabel = reflectionLabel;
		this.data = data;
	}

	public String getReflectionLabel() {
		return reflectionLabel;
	}

	public Transmitable getData() {
		return data;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getTimeout() {
		return timeout;
	}

	public boolean useTimeout() {
		// Only a positive timeout counts; 0 and negative values mean no timeout.
		return timeout > 0;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		StringT.write(out, reflectionLabel);
		new DataOutputStream(out).writeLong(timeout);
		Transmitable.writeTo(data, out);
	}

	public void deserialize(InputStream in) throws IOException {
		reflectionLabel = StringT.read(in);
		timeout = new DataInputStream(in).readLong();
		// readFrom returns null for a payload written as NULL_TYPE, so getData can be null after a
		// round trip.
		data = Transmitable.readFrom(in);
	}

	public Transmitable getInstance() {
		return new ExtRequest();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		ExtRequest other = (ExtRequest) o;
		// The label, timeout and payload must all match; two null labels or two null payloads
		// count as equal.
		return (reflectionLabel == null ? other.reflectionLabel == null : reflectionLabel.equals(other.reflectionLabel))
				&& timeout == other.timeout && (data == null ? other.data == null : data.equals(other.data));
	}

	public int hashCode() {
		// The timeout is left out of the hash. Requests that differ only in timeout share a hash
		// but are still unequal, which keeps hashCode consistent with equals.
		return (reflectionLabel == null ? 0 : reflectionLabel.hashCode()) * 31 + (data == null ? 0 : data.hashCode());
	}

	public String toString() {
		return "[ExtRequest: " + reflectionLabel + ", timeout=" + timeout + ", data=" + data + "]";
	}
}
