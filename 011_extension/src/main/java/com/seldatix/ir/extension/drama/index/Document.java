/*
 * Holds a fixed number of text fields for one parsed document, each stored as its own char array
 * copy.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.common.exception.IRException;

public class Document {
	private       char[][] fields;
	private       int      nFields;
	
	public Document(int nFields) {
		this.nFields = nFields;
		this.fields = new char[nFields][];
	}
	
	public void setField(int index, char[] field) throws IRException {
		setField(index, field, 0, field.length);
	}

	/**
	 * Copies length chars from offset, so the caller may reuse field afterwards; an index of
	 * nFields or more raises IRException.
	 */
	public void setField(int index, char[] field, int offset, int length) throws IRException {
		if(index >= nFields) {
			throw new IRException(IRException.ERROR, "Cannot set field :Illegal index of field : " + index);
		}
		fields[index] = new char[length];
		System.arraycopy(field, offset, fields[index], 0, length);
	}
	
	public char[] getField(int index) throws IRException {
		if(index >= nFields) {
			throw new IRException(IRException.ERROR, "Cannot set field : Illegal index of field : " + index);
		}
		return fields[index];
		
	}
	
	/**
	 * A field never set stays null, which is what this tests.
	 */
	public boolean hasValue(int index) {
		if(fields[index] != null) {
			return true;
		}
		return false;
	}
	
}
