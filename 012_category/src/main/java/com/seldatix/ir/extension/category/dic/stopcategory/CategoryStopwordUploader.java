/*
 * Imports category stopwords for one collection. It uppercases each accepted line and stores it
 * through a delete call followed by a push call, using the same 50-character format limit as the
 * checker.
 */
package com.seldatix.ir.extension.category.dic.stopcategory;

import com.seldatix.ir.client.dic.upload.DictionaryUploader;
import com.seldatix.ir.extension.category.context.database.handler.StopcategoryDB;

import java.io.BufferedReader;
import java.sql.Connection;
import java.sql.SQLException;

public class CategoryStopwordUploader extends DictionaryUploader {

	private String collectionID;

	/**
	 * This constructor leaves collectionID null, whereas the downloader's no-ID constructor uses
	 * "".
	 */
	public CategoryStopwordUploader(Connection conn, BufferedReader reader, String token) {
		super(conn, null, null, reader, token);
	}

	public CategoryStopwordUploader(Connection conn, BufferedReader reader, String token, String collectionID) {
		super(conn, null, null, reader, token);
		this.collectionID = collectionID;
	}

	public boolean checkFormat(String line) {

		if(line.trim().length() > 50) return false;

		return true;
	}

	protected void upload(String line) throws SQLException {
		// Uppercasing first means "abc" and "ABC" are stored as the same keyword.
		line = line.toUpperCase();		

		StopcategoryDB stopcategoryDBManager = new StopcategoryDB();
		// delete runs before push with the same collection and keyword arguments. The order
		// matters if delete removes the entry that push then adds.
		stopcategoryDBManager.delete(conn, collectionID, line);
		stopcategoryDBManager.push(conn, collectionID, line);
	}
}
