/*
 * Streams a fixed number of index documents from an input stream, decoding each one with the sync
 * index schema and two key sets that are loaded in batches as reading proceeds. After size
 * documents have been read, next() returns null. firstDocID is only reported and does not affect
 * reading.
 */
package com.seldatix.ir.core.repository.provider;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.service.index.mirror.SyncIndexSchema;
import com.seldatix.ir.core.service.index.mirror.VirtualByteKeySetFile;

import java.io.InputStream;

public class MirrorSequencialIndexDocumentProvider implements SequencialDocumentProvider{
	private InputStream is;
	private int size;
	private int firstDocID;
	private int current;
	private SyncIndexSchema indexSchema;
	
	private VirtualByteKeySetFile keySet;
	private VirtualByteKeySetFile infoKeySet;
	
	private int indexBulkFactor;
	
	public MirrorSequencialIndexDocumentProvider(int firstDocID, int size,
			SyncIndexSchema indexSchema, InputStream is, VirtualByteKeySetFile fkeySet, VirtualByteKeySetFile sinfoKeySet) {
		this.firstDocID = firstDocID;
		this.size = size;
		this.indexSchema = indexSchema;
		this.is = is;
		this.current = 0;
		
		this.keySet = fkeySet;
		this.infoKeySet = sinfoKeySet;
		
		// Without a key set indexBulkFactor stays 0, but next() then short-circuits on keySet and
		// never uses it; infoKeySet must be non-null whenever keySet is, because both are loaded
		// together.
		if(keySet != null){
			indexBulkFactor = keySet.getIndexBulkFactor();
		}
	}

	public int firstDocID() {
		return firstDocID;
	}

	public IndexDocument next() throws IRException {
		// Advances both key sets before the first document and then every indexBulkFactor
		// documents, e.g. with a factor of 100 at documents 0, 100, 200. A failed load is
		// thrown to the caller.
		if(keySet != null && (current == 0 || current%indexBulkFactor == 0)){
			keySet.loadNext();
			infoKeySet.loadNext();
		}
		// The counter is compared before it is incremented, so documents 0 to size - 1 are read;
		// after that the stream is no longer touched.
		return ( current++ < size ? IndexDocument.readFrom(is, indexSchema, keySet, infoKeySet) : null );
	}

	public int size() {
		return size;
	}
}
