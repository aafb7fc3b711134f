/*
 * Contract for a per-category index service: feed documents in, then flush, clear or close its
 * storage.
 */
package com.seldatix.ir.extension.category.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface CategoryIndexService {
	public void addDocument(int docid, Document d) throws IRException;
	public void updateDocument(int docid, Document d) throws IRException;
	
	public void close() throws IRException;
	public void flush() throws IRException;
	
	public void clear() throws IRException;	
}
