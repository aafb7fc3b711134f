/*
 * Identifies a server by group and id, travels as two ints in that order, and can serve as a hash
 * key because equals and hashCode both use the same two fields.
 */
package com.seldatix.ir.common.msg.ext.body.common;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 서버 그룹과 서버 번호로 서버 하나를 가리키는 키. Equal group and id make equal keys.
 */
public class ServerKey extends Transmitable {

	private int group;
	private int id;

	public ServerKey() {
	}

	public ServerKey(int group, int id) {
		this.group = group;
		this.id = id;
	}

	public int getGroup() {
		return group;
	}

	public int getId() {
		return id;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, group);
		ByteUtil.writeInt(out, id);
	}

	public void deserialize(InputStream in) throws IOException {
		group = ByteUtil.readInt(in);
		id = ByteUtil.readInt(in);
	}

	public Transmitable getInstance() {
		return new ServerKey();
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ServerKey)) {
			return false;
		}
		ServerKey key = (ServerKey) o;
		return group == key.group && id == key.id;
	}

	public int hashCode() {
		// Example: group 2 and id 5 hash to 2*31+5 = 67. Group 1 and id 36 also give 67, and
		// equals still tells the two apart.
		return group * 31 + id;
	}

	public String toString() {
		// Prints as group-id, so group 2 and id 5 show as 2-5.
		return group + "-" + id;
	}
}
