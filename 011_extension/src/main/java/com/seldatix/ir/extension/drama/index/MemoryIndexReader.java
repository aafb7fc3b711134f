/*
 * Reads back the stream MemoryIndexWriter produces, in which each posting follows a true flag and
 * a false flag ends the stream. Call read until it returns null, then close.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.VirtualFileInputStream;

import java.io.IOException;

public class MemoryIndexReader {

	private VirtualFileInputStream fis;
	
	public MemoryIndexReader(String path) throws IOException {
		fis = new VirtualFileInputStream(path);
	}
	
	public TempDramaPosting read() throws IOException {
		if(ByteUtil.readBoolean(fis)) {
			return TempDramaPosting.readFrom(fis);
		} else {
			return null;
		}
	}
	
	public void close() throws IOException {
		fis.close();
	}
	
}
