/*
 * Collects FullQueryLog records by serializing each one straight into a growing byte buffer
 * instead of keeping objects. iterator decodes those bytes back one record at a time, merge copies
 * another container's records in through add, and cloneAndInit hands the current bytes to a new
 * container while emptying this one. The container's own serialized form is the buffer's byte
 * count followed by the bytes, for example 40 and then 40 record bytes.
 */
package com.seldatix.ir.server.log.fullquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <pre>
 * &#64;Deprecated 사용하지 않는 클래스
 * </pre>
 *
 */
@Deprecated
public class FullQueryLogContainer extends AbstractQueryLogContainer {

	private FastByteArrayOutputStream buffer;

	public FullQueryLogContainer() {
		buffer = new FastByteArrayOutputStream();
	}
	
	public synchronized void add(Loggable log) throws IRException {
		if (log instanceof FullQueryLog) {
			try {
				// The log is written at once, so the caller may reuse or change the same object
				// after add returns.
				log.serialize(buffer);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot add a log.", e);
			}
		} else {
			throw new IRException(IRException.ERROR, "Illegal class : " + log.getClass().getName());
		}
	}

	public FullQueryLogIterator iterator() throws IRException {
		FastByteArrayInputStream inStream = new FastByteArrayInputStream(buffer.toByteArray());
		return new FullQueryLogIterator(inStream);
	}
	
	public boolean isNull() {
		return false;
	}
	
	public void serialize(OutputStream out) throws IOException {
		byte[] array = buffer.toByteArray();
		ByteUtil.writeInt(out, array.length);
		out.write(array);
	}

	public void deserialize(InputStream in) throws IOException {
		int size = ByteUtil.readInt(in);
		byte[] array = new byte[size];
		ByteUtil.readExactBytes(in, array, 0, size);
		buffer = new FastByteArrayOutputStream(array);
		buffer.length = size;
	}

	public Transmitable getInstance() {
		return new FullQueryLogContainer();
	}
	
	public void merge(AbstractQueryLogContainer container) throws IRException {
		if(container instanceof FullQueryLogContainer) {
			FullQueryLogIterator iter = ((FullQueryLogContainer)container).iterator();
			while(iter.hasNext()) {
				// The iterator returns one reused object, which works here because add serializes
				// it before the next read overwrites it.
				FullQueryLog log = iter.next();
				this.add(log);
			}
		} else {
			throw new IRException(IRException.ERROR, "Illegal class : " + container.getClass().getName());
		}
	}
	
	public synchronized FullQueryLogContainer cloneAndInit() {
		FullQueryLogContainer newOne = new FullQueryLogContainer();
		byte[] tempByteArray = this.buffer.toByteArray();
		newOne.buffer = new FastByteArrayOutputStream(tempByteArray);
		newOne.buffer.length = this.buffer.length;
		// This runs under the same lock as add, so no record can land between the copy and the
		// reset, and each record ends up in exactly one of the two containers.
		this.buffer.reset();
		return newOne; 
	}
}
