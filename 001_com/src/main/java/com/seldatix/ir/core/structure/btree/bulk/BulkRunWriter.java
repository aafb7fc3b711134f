package com.seldatix.ir.core.structure.btree.bulk;

import com.seldatix.ir.common.exception.IRException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one sorted run: the BulkRunHeader with nEntry(), then the entries the subclass writes to
 * out in ascending key order.
 */
public abstract class BulkRunWriter {

	protected OutputStream out;

	public void setOutputStream(OutputStream out) {
		this.out = out;
	}

	public abstract int nEntry();

	/**
	 * Expected size of the run in bytes, for messages.
	 */
	public abstract int approximateSize();

	public void writeAll() throws IRException {
		try {
			BulkRunHeader.writeHeader(out, nEntry());
		} catch (IOException e) {
			throw new IRException("Cannot write bulk run header : " + out, e);
		}
		writeAllEntry();
	}

	protected abstract void writeAllEntry() throws IRException;
}
