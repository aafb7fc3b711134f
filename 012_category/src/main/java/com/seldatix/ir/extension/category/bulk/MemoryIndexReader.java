package com.seldatix.ir.extension.category.bulk;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.VirtualFileInputStream;

import java.io.IOException;

public class MemoryIndexReader {

	private VirtualFileInputStream fis;

	public MemoryIndexReader(String path) throws IOException {
		fis = new VirtualFileInputStream(path);
	}

	/**
	 * Each posting is preceded by a true flag; the false flag written by the writer's close ends
	 * the file and read returns null.
	 */
	public CategoryPosting read() throws IOException {
		if (ByteUtil.readBoolean(fis)) {
			return CategoryPosting.readFrom(fis);
		} else {
			return null;
		}
	}

	public void close() throws IOException {
		fis.close();
	}
}
