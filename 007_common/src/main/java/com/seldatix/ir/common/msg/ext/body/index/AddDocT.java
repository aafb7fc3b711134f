/*
 * Index message listing documents to add to a collection: the collection ID in field 0, the
 * document IDs converted to a StringT array in field 1, and optionally a DB watcher ID in field 2.
 */
package com.seldatix.ir.common.msg.ext.body.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

public class AddDocT extends Message
{
	public AddDocT() {
		super();
	}

	public AddDocT(String collectionID, String[] docIDs) {
		super(2);
		setString(0, collectionID);
		setArray(1, StringT.convert(docIDs));
	}

	/**
	 * Three-field form; only messages built this way fill field 2, which getDbWatcherID reads.
	 */
	public AddDocT(String collectionID, String[] docIDs, String dbWatcherID) {
		super(3);
		setString(0, collectionID);
		setArray(1, StringT.convert(docIDs));
		setString(2, dbWatcherID);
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

	/**
	 * @return the dbWatcherID
	 */
	public String getDbWatcherID() {
		return getString(2);
	}
	
	@Override
	public Transmitable getInstance() {
		return new AddDocT();
	}
}
