/*
 * Contract for an index builder that accepts documents by id, reports approximate sizes at two
 * levels, can flush and restart at either level, and closes.
 */
package com.seldatix.ir.core.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface IndexMaker {

	public void addDocument(int docId, Document doc) throws IRException;
	
	public long approxSize();
	
	public long approxSubSize();
	
	public void flushAndRestart() throws IRException;
	
	public void subFlushAndRestart() throws IRException;
	
	public void close() throws IRException;
	
	public boolean useLanguage();
	
}
