/*
 * Holds a search expression with its extractor type entries and target fields, compares by value,
 * and writes itself to a stream that deserialize reads back in the same order. The order is four
 * extractor type strings, a variable-length field count with that many field strings, then the
 * expression. The extractor type array must have at least four entries when written, and only the
 * first four are written. A deserialized instance always has exactly four.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchExpression {
	private String[] extractorType;
	private String[] fields;
	private String expression;
	
	public SearchExpression(String[] extractorType, String[] fields, String expression) {
		this.extractorType = extractorType;
		this.fields = fields;
		this.expression = expression; 
	}

	/**
	 * Wraps the single field in a one-element array, so the result equals one built with the array
	 * constructor from the same values.
	 */
	public SearchExpression(String[] extractorType, String field, String expression) {
		this(extractorType, new String[] { field }, expression);
	}
	
	/**
	 * Two instances are equal when both arrays match element by element in order and the
	 * expressions match. A length mismatch returns false before any element is compared. This
	 * instance's elements and expression must be non-null, since equals is called on them.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof SearchExpression)) return false;
		
		SearchExpression destObj = (SearchExpression) obj;
		
		if(extractorType.length != destObj.extractorType.length 
				|| fields.length != destObj.fields.length 
				|| !expression.equals(destObj.expression))
			return false;
		
		for(int i=0; i<extractorType.length; i++) {
			if(!extractorType[i].equals(destObj.extractorType[i])) return false;
		}
		for(int i=0; i<fields.length; i++) {
			if(!fields[i].equals(destObj.fields[i])) return false;
		}
		return true;
	}
	
	public int hashCode() {
		int result = Arrays.hashCode(extractorType);
		result = 31 * result + Arrays.hashCode(fields);
		result = 31 * result + (expression == null ? 0 : expression.hashCode());
		return result;
	}
	
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, extractorType[0]);
		ByteUtil.writeString(out, extractorType[1]);
		ByteUtil.writeString(out, extractorType[2]);
		ByteUtil.writeString(out, extractorType[3]);
		
		ByteUtil.writeVbInt(out, fields.length);
		for(int i=0; i<fields.length; i++) ByteUtil.writeString(out, fields[i]);
		
		ByteUtil.writeString(out, expression);
	}
	
	public static SearchExpression deserialize(InputStream in) throws IOException {
		String[] extractorType = new String[4];
		
		extractorType[0] = ByteUtil.readString(in);
		extractorType[1] = ByteUtil.readString(in);
		extractorType[2] = ByteUtil.readString(in);
		extractorType[3] = ByteUtil.readString(in);
		
		int fieldSize = ByteUtil.readVbInt(in);
		// A negative count becomes an IOException here; without this check the loop would quietly
		// produce an empty field array.
		if(fieldSize < 0) throw new IOException("Invalid field count: " + fieldSize);
		List fieldList = new ArrayList();
		for(int i=0; i<fieldSize; i++) fieldList.add(ByteUtil.readString(in));
		String[] fields = (String[]) fieldList.toArray(new String[fieldList.size()]);
		
		String expression = ByteUtil.readString(in);
		
		return new SearchExpression(extractorType, fields, expression);
	}

	public String[] getExtractorType() {
		return extractorType;
	}

	public void setExtractorType(String[] extractorType) {
		this.extractorType = extractorType;
	}

	public String[] getFields() {
		return fields;
	}

	public void setFields(String[] fields) {
		this.fields = fields;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
