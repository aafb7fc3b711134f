/*
 * Contract shared by document info services: per-document add and update, the lifecycle calls
 * close, flush and clear, a work buffer size, and the option string that the factory and the
 * manager match on.
 */
package com.seldatix.ir.core.index.docinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface DocumentInfoService {
	
	public void addDocument(int docid, Document d) throws IRException;
	public void updateDocument(int docid, Document d) throws IRException;
	public void close() throws IRException;
	public void flush() throws IRException;
	public void clear() throws IRException;
	public int workBufferSize();
	public String getOption();
	
}
