/*
 * Writes postings to a temp file, each behind a true flag; close appends the false flag that makes
 * MemoryIndexReader.read return null, so close must follow the last write.
 */
package com.seldatix.ir.extension.category.bulk;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.VirtualFileOutputStream;

import java.io.IOException;

public class MemoryIndexWriter {

	private VirtualFileOutputStream fos;

	public MemoryIndexWriter(String path) throws IOException {
		fos = new VirtualFileOutputStream(path, false);
	}

	/**
	 * A null posting writes neither flag nor data.
	 */
	public void write(CategoryPosting post) throws IOException {
		if (post != null) {
			ByteUtil.writeBoolean(fos, true);
			post.writeTo(fos);
		}
	}

	public void writeAll(CategoryMemoryIndex index) throws IOException {
		CategoryPostingIterator iterator = index.iterator();
		CategoryPosting post = iterator.next();
		while (post != null) {
			write(post);
			post = iterator.next();
		}
	}

	public void close() throws IOException {
		ByteUtil.writeBoolean(fos, false);
		fos.close();
	}
}
