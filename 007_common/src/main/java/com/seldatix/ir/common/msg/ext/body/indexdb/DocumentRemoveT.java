/*
 * Names documents to remove from a collection, held in a two-slot Message. Slot 0 holds the
 * collection ID and slot 1 holds the document IDs as a StringT array.
 */
package com.seldatix.ir.common.msg.ext.body.indexdb;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

public class DocumentRemoveT extends Message {

	public DocumentRemoveT() {
	}
	
	public DocumentRemoveT(String collectionID, String[] docIDs) {
		super(2);
		
		setString(0, collectionID);
		setArray(1, StringT.convert(docIDs));
	}

	public String getCollectionID() {
		return getString(0);
	}
	
	/**
	 * Converts slot 1 back from Transmitable elements to strings, the reverse of the constructor's
	 * StringT.convert call.
	 */
	public String[] getDocIds() {
		Transmitable[] docIDt = getArray(1);
		return StringT.convert(docIDt);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		return new DocumentRemoveT();
	}

}
