/*
 * Contract for the per-join mappers that store join field data per document and read it back into
 * a ByteVector. A mapper also exposes the search index used to resolve join keys to document ids
 * and reports an approximate size.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.util.common.vector.ByteVector;

public interface JoinMapper {
	public void addDocument(int supportDocID, Document data) throws IRException;
	public boolean getJoinData(int docID, ByteVector result) throws IRException;
	public void flush() throws IRException;
	public void close() throws IRException;
	
	public AbstractTotalSearchIndex<? extends Posting> getMapDataIndex() throws IRException;
	
	public long approxSize();
}
