/*
 * Reads up to a given number of documents in order from an input stream and reports a starting
 * document id fixed at construction.
 */
package com.seldatix.ir.core.repository.provider;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

import java.io.InputStream;

public class MirrorSequencialDocumentProvider implements SequencialDocumentProvider {

	private InputStream is;
	private int size;
	private int firstDocID;
	private int current;

	public MirrorSequencialDocumentProvider(int firstDocID, int size, InputStream is) {
		this.firstDocID = firstDocID;
		this.size = size;
		this.is = is;
		this.current = 0;
	}

	@Override
	public int firstDocID() {
	    return firstDocID;
	}
	
	@Override 
	public Document next() throws IRException {
		// The post-increment runs even when the test fails, so after size reads each later call
		// returns null without reading the stream. With size zero, the first call already returns
		// null.
		if (current++ < size){
			return Document.readFrom(is);
		}
		else{
			return null;
		}
	}

	@Override
	public int size() {
		return size;
	}
}
