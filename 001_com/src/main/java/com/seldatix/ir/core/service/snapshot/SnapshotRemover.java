/*
 * Deletes a single snapshot: remove first calls remove on the stamp file, then deletes the target
 * directory and returns the result of that deletion.
 */
package com.seldatix.ir.core.service.snapshot;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.FileUtil;

import java.io.File;

public class SnapshotRemover {
	private String target;
	private SnapshotTimestampFile stamp;
	
	public SnapshotRemover(String target, SnapshotTimestampFile stamp) {
		this.target = target;
		this.stamp = stamp;
	}
	
	public boolean remove() throws IRException {
		stamp.remove();
		
		return FileUtil.deleteDir(new File(target));
	}
}
