/*
 * Transmitable wrapper for a byte array, written with ByteUtil.writeBytes and read back with
 * ByteUtil.readBytes, so serialize and deserialize must stay paired. isNull always reports false,
 * even when no array is held.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BytesT extends Transmitable {
	
	private byte[] bs;
	
	public BytesT() {
		super();
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		bs = ByteUtil.readBytes(is);
	}

	@Override
	public Transmitable getInstance() {
		return new BytesT();
	}

	@Override
	public boolean isNull() {
		return false;
	}

	BytesT(byte[] bs) {
		this.bs = bs;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeBytes(os, bs);
	}

	/**
	 * Returns the held array itself, so changes by the caller show up in this object.
	 */
	final byte[] getBs() {
		return bs;
	}
	
}
