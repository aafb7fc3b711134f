/*
 * Write-side contract: addDocument is called for each document id, and close finishes writing.
 */
package com.seldatix.ir.core.index.docinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface DocumentInfoMaker {
	
	public void addDocument(int docid, Document d) throws IRException;
	public void close() throws IRException;
	
}
