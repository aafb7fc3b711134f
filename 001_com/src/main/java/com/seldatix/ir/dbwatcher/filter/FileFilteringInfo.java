/*
 * Links one file to filter with its row and column indexes in the field table; a negative
 * metaFieldPosition means metadata is skipped.
 */
package com.seldatix.ir.dbwatcher.filter;

public class FileFilteringInfo {

	public int docPosition;
	public int fieldPosition;
	public int metaFieldPosition;
	
	public String filename;
	
	public FileFilteringInfo(int docPosition, int fieldPosition, int metaFieldPosition, String filename) {
		this.docPosition = docPosition;
		this.fieldPosition = fieldPosition;
		this.metaFieldPosition = metaFieldPosition;
		this.filename = filename;
	}
	
}
