/*
 * Names documents to add to a collection, held in positional Message slots. Slot 0 holds the
 * collection ID, slot 1 holds the document IDs as a StringT array, and slot 2 holds an optional
 * dbWatcher string.
 */
package com.seldatix.ir.common.msg.ext.body.indexdb;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

public class DocumentAddT extends Message {

	public DocumentAddT() {
	}
	
	public DocumentAddT(String collectionID, String[] docIDs) {
		super(2);
		
		setString(0, collectionID);
		setArray(1, StringT.convert(docIDs));
	}
	
	/**
	 * Same as the two-argument form plus slot 2. Only this constructor fills that slot.
	 */
	public DocumentAddT(String collectionID, String[] docIDs, String dbWatcher) {
		super(3);
		
		setString(0, collectionID);
		setArray(1, StringT.convert(docIDs));
		setString(2, dbWatcher);
	}

	public String getCollectionID() {
		return getString(0);
	}
	
	/**
	 * Turns the Transmitable array in slot 1 back into plain strings, mirroring the constructor's
	 * conversion.
	 */
	public String[] getDocIds() {
		Transmitable[] docIDt = getArray(1);
		return StringT.convert(docIDt);
	}
	
	public String getDbWatcher() {
		return getString(2);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		return new DocumentAddT();
	}

}
