/*
 * Pairs an int result code with an optional Transmitable payload. serialize writes the code, then
 * the payload through Transmitable.writeTo (NULL_TYPE when null), and deserialize reads them back
 * in the same order into an instance from getInstance.
 */
package com.seldatix.ir.util.msg.external;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 외부 요청에 대한 응답. 결과 코드와 응답 데이터를 담는다.
 * 
 * 전송 형식은 int 결과 코드, 데이터의 writeTo(null 허용).
 */
public class ExtResponse extends Transmitable {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	private Transmitable data;

	/**
	 * Result code 0 and no payload until deserialize fills them in.
	 */
	public ExtResponse() {
	}

	public ExtResponse(int errorCode) {
		this(errorCode, null);
	}

	public ExtResponse(int errorCode, Transmitable data) {
		this.errorCode = errorCode;
		this.data = data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Transmitable getData() {
		return data;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		new DataOutputStream(out).writeInt(errorCode);
		Transmitable.writeTo(data, out);
	}

	public void deserialize(InputStream in) throws IOException {
		errorCode = new DataInputStream(in).readInt();
		data = Transmitable.readFrom(in);
	}

	public Transmitable getInstance() {
		return new ExtResponse();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		ExtResponse other = (ExtResponse) o;
		// super.equals has already checked the class. Payloads compare with their own equals, and
		// two null payloads are equal.
		return errorCode == other.errorCode && (data == null ? other.data == null : data.equals(other.data));
	}

	public int hashCode() {
		// Example: code 2 with a null payload hashes to 2 * 31 + 0 = 62.
		return errorCode * 31 + (data == null ? 0 : data.hashCode());
	}

	public String toString() {
		return "[ExtResponse: " + errorCode + ", data=" + data + "]";
	}
}
