/*
 * Index message listing documents to delete from a collection, with the collection ID in field 0
 * and the document IDs in field 1; StringT.convert turns the IDs into StringT values going in and
 * back into strings coming out.
 */
package com.seldatix.ir.common.msg.ext.body.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

public class DelDocT extends Message
{
	public DelDocT() {
		super();
	}
	
	public DelDocT(String collectionID, String[] docIDs) {
		super(2);
		setString(0, collectionID);
		setArray(1, StringT.convert(docIDs));
	}
	
	/**
	 * @return the collectionID
	 */
	public String getCollectionID() {
		return getString(0);
	}

	/**
	 * @return the docIds
	 */
	public String[] getDocIds() {
		Transmitable[] docIDt = getArray(1);
		return StringT.convert(docIDt);
	}

	@Override
	public Transmitable getInstance() {
		return new DelDocT();
	}

}
