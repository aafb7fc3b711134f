/*
 * Reads documents in order from an input stream and pairs each with an id taken from the same
 * position in an integer list, so the list length caps the number of reads.
 */
package com.seldatix.ir.core.repository.provider;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.structure.IntList;

import java.io.InputStream;

public class MirrorDocumentProvider implements DocumentProvider {

	private InputStream is;
	private final  IntList list;
	private final int size;
	
	private int currentId;
	private int index;
	
	public MirrorDocumentProvider(IntList list, InputStream is) {
		this.is = is;
		this.list = list;
		this.size = list.size();
		this.index = 0;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public int getDocumentId() {
		return currentId;
	}

	@Override 
	public Document next() throws IRException {
		if (index < size){
			// The id is updated before the read, so getDocumentId matches the document just
			// returned; before the first call it is zero. Once the list is used up, next returns
			// null.
			currentId = list.get(index++);
			return Document.readFrom(is);
		}
		else{
			return null;
		}
	}
}
