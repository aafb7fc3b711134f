/*
 * Declares an index that adds or updates documents by integer number, and that can flush, clear,
 * close and report its work buffer size.
 */
package com.seldatix.ir.core.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface IndexService {

	public void addDocument(int docno, Document d) throws IRException;

	public void updateDocument(int docno, Document d) throws IRException;

	public void close() throws IRException;

	public void flush() throws IRException;

	public void clear() throws IRException;

    public int workBufferSize();

}
