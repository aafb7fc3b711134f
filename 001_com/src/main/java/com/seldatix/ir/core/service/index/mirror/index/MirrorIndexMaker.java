/*
 * Contract for builders that take documents one at a time and are closed once indexing ends.
 */
package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface MirrorIndexMaker {
	public abstract void addDocument(Document doc) throws IRException;

	public abstract void close() throws IRException;
}
