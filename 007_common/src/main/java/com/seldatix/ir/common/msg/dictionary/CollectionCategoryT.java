/*
 * Carries a collection ID, a list of field names and a table of string values whose rows can
 * differ in length, and writes them to a stream or reads them back. serialize writes the ID, a
 * variable-byte count followed by the fields, then a row count and, for each row, its own count
 * and strings. deserialize reads them in the same order. The getters return the stored arrays
 * themselves.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CollectionCategoryT extends Transmitable {
	
	private String collectionID;
	private String[] fields;
	private String[][] values;
	
	/**
	 * Leaves every field null; deserialize fills them, and serialize needs fields and values to be
	 * set.
	 */
	public CollectionCategoryT() {
		
	}
	
	public CollectionCategoryT(final String collectionID, final String[] fields,
			final String[][] values) {
		this.collectionID = collectionID;
		this.fields = fields;
		this.values = values;
	}
	
	/**
	 * Each row is prefixed by its own length, so rows may differ in size, and their number need
	 * not match the number of fields.
	 */
	@Override
	public void serialize(final OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		
		ByteUtil.writeVbInt(out, fields.length);
		for (int i = 0; i < fields.length; i++) {
			ByteUtil.writeString(out, fields[i]);
		}
		
		ByteUtil.writeVbInt(out, values.length);
		for (int i = 0; i < values.length; i++) {
			ByteUtil.writeVbInt(out, values[i].length);
			for (int j = 0; j < values[i].length; j++) {
				ByteUtil.writeString(out, values[i][j]);
			}
		}
	}

	/**
	 * A negative count raises IOException before the matching array is allocated.
	 */
	@Override
	public void deserialize(final InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		
		final int fieldsLength = readLength(in);
		fields = new String[fieldsLength];
		for (int i = 0; i < fieldsLength; i++) {
			fields[i] = ByteUtil.readString(in);
		}
		
		final int valuesLength = readLength(in);
		values = new String[valuesLength][];
		for (int i = 0; i < valuesLength; i++) {
			final int subValuesLength = readLength(in);
			values[i] = new String[subValuesLength];
			for (int j = 0; j < subValuesLength; j++) {
				values[i][j] = ByteUtil.readString(in);
			}
		}
	}
	
	private static int readLength(final InputStream in) throws IOException {
		final int length = ByteUtil.readVbInt(in);
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		return length;
	}

	@Override
	public Transmitable getInstance() {
		return new CollectionCategoryT();
	}

	@Override
	public boolean isNull() {
		return false;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public String[] getFields() {
		return fields;
	}

	public String[][] getValues() {
		return values;
	}
}
