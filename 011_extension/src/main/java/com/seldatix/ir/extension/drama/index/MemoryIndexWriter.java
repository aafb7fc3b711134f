/*
 * Writes postings to a virtual file as flag-prefixed records: write emits true and then the
 * posting, and close appends a false terminator before closing. Without close a reader finds no
 * end marker.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.VirtualFileOutputStream;

import java.io.IOException;

public class MemoryIndexWriter {

	private VirtualFileOutputStream fos;
	
	public MemoryIndexWriter(String path) throws IOException {
		fos = new VirtualFileOutputStream(path, false);
	}
	
	public void write(TempDramaPosting post) throws IOException {
		
		// A null posting is skipped entirely, leaving neither a record nor a flag.
		if(post != null) {
			ByteUtil.writeBoolean(fos, true);
		
			post.writeTo(fos);
		}
	}
	
	public void writeAll(DramaMemoryIndex index) throws IOException {
		IntKeyDramaPostingValueSetEntry[] entries = index.getEntry();
		
		for(int i=0; i<entries.length; i++)
			write(entries[i].getValue());
	}
	
	public void close() throws IOException {
		ByteUtil.writeBoolean(fos, false);
		fos.close();
	}
}
