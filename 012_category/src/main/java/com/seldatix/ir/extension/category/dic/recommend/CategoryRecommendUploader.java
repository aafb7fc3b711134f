/*
 * Imports recommendation dictionary lines into CategoryRecommendDB for the collection and field
 * given at construction. Each line is upper-cased and split on tabs: column 0 is the keyword,
 * column 2 the category list and column 3 an integer.
 */
package com.seldatix.ir.extension.category.dic.recommend;

import com.seldatix.ir.client.dic.upload.DictionaryUploader;
import com.seldatix.ir.extension.category.context.database.handler.CategoryRecommendDB;

import java.io.BufferedReader;
import java.sql.Connection;
import java.sql.SQLException;

public class CategoryRecommendUploader extends DictionaryUploader {

	private String collectionID;
	private String fieldID;

	public CategoryRecommendUploader(Connection conn, BufferedReader in, String delimiter, String collectionID, String fieldID){
		super(conn, null, null, in, delimiter);
		this.collectionID = collectionID;
		this.fieldID = fieldID;
	}

	public boolean checkFormat(String lineString) {
		if(lineString.trim().length() > 50){
			return false;
		}		
		return true;
	}

	protected void upload(String lineString) throws SQLException {
		lineString = lineString.toUpperCase();
		String[] fields = lineString.split("\t");
		CategoryRecommendDB manager = new CategoryRecommendDB();
		// Deleting the keyword's row first makes a repeated keyword replace it. Column 1 is
		// ignored in favour of the fieldID field, and a line with fewer than four columns throws.
		manager.delete(conn, collectionID, fieldID, fields[0]);
		manager.push(conn, collectionID, fieldID, fields[0], Integer.parseInt(fields[3]) , fields[2]);
	}
}
