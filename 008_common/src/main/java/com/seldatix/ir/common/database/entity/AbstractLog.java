package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 로그 엔티티의 공통 부모. It holds no state of its own: serialize writes nothing, toString is empty
 * and two logs of the same class are equal here, so subclasses build on these.
 */
public abstract class AbstractLog extends Transmitable {

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
	}

	public void deserialize(InputStream in) throws IOException {
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		return o != null && o.getClass() == getClass();
	}

	public int hashCode() {
		return getClass().getName().hashCode();
	}

	public String toString() {
		return "";
	}
}
