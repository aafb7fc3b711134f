/*
 * Carries a sort description across the wire as a Transmitable: a list of field type names, a list
 * of per-field sizes and one boolean order flag. serialize writes a count and the strings, then a
 * count and the ints, then the boolean. deserialize reads the same sequence, so the two methods
 * must change together. Each array has its own count, so their lengths are written independently.
 */
package com.seldatix.ir.common.msg.protocol.comparator;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortDataComparatorT extends Transmitable {
	
	/**
	 * Starting as empty arrays lets a fresh instance serialize as two zero counts and false. The
	 * setters store whatever array they are given, so a null one makes serialize fail when it
	 * reads .length.
	 */
	private String[] fieldTypes = new String[0];
	private int[] sizeEachFields = new int[0];
	private boolean order;
	
	@Override
	public boolean isNull() {
		return false;
	}
	
	@Override
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, fieldTypes.length);
		for (int i = 0; i < fieldTypes.length; i++) {
			ByteUtil.writeString(out, fieldTypes[i]);
		}
		
		ByteUtil.writeInt(out, sizeEachFields.length);
		for (int i = 0; i < sizeEachFields.length; i++) {
			ByteUtil.writeInt(out, sizeEachFields[i]);
		}
		
		ByteUtil.writeBoolean(out, order);
	}
	
	@Override
	public void deserialize(InputStream in) throws IOException {
		// readLength throws IOException on a negative count. Without that check, the loop would
		// silently read zero entries and leave the stream misaligned.
		int typeCount = readLength(in);
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < typeCount; i++) {
			types.add(ByteUtil.readString(in));
		}
		fieldTypes = types.toArray(new String[types.size()]);
		
		int sizeCount = readLength(in);
		List<Integer> sizes = new ArrayList<Integer>();
		for (int i = 0; i < sizeCount; i++) {
			sizes.add(Integer.valueOf(ByteUtil.readInt(in)));
		}
		sizeEachFields = new int[sizes.size()];
		for (int i = 0; i < sizeEachFields.length; i++) {
			sizeEachFields[i] = sizes.get(i).intValue();
		}
		
		order = ByteUtil.readBoolean(in);
	}
	
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Invalid array length: " + length);
		}
		return length;
	}
	
	@Override
	public Transmitable getInstance() {
		return new SortDataComparatorT();
	}
	
	/**
	 * Returns the stored array itself, not a copy, so any change the caller makes alters this
	 * object.
	 */
	public String[] getFieldTypes() {
		return fieldTypes;
	}
	
	public void setFieldTypes(String[] fieldTypes) {
		this.fieldTypes = fieldTypes;
	}
	
	public int[] getSizeEachFields() {
		return sizeEachFields;
	}
	
	public void setSizeEachFields(int[] sizeEachFields) {
		this.sizeEachFields = sizeEachFields;
	}
	
	public boolean isOrder() {
		return order;
	}
	
	public void setOrder(boolean order) {
		this.order = order;
	}
	
	/**
	 * Combines the fields with the same 31-based formula as Arrays.hashCode, and uses 1231 for
	 * true and 1237 for false, as Boolean.hashCode does.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + hashCode(fieldTypes);
		result = prime * result + (order ? 1231 : 1237);
		result = prime * result + hashCode(sizeEachFields);
		return result;
	}
	
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SortDataComparatorT other = (SortDataComparatorT) obj;
		if (!Arrays.equals(fieldTypes, other.fieldTypes)) {
			return false;
		}
		if (order != other.order) {
			return false;
		}
		if (!Arrays.equals(sizeEachFields, other.sizeEachFields)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Null gives 0 and an empty array gives 1. For {2, 3}: 31*1 + 2 = 33, then 31*33 + 3 = 1026.
	 */
	private static int hashCode(int[] array) {
		final int prime = 31;
		if (array == null) {
			return 0;
		}
		int result = 1;
		for (int index = 0; index < array.length; index++) {
			result = prime * result + array[index];
		}
		return result;
	}
	
	private static int hashCode(Object[] array) {
		final int prime = 31;
		if (array == null) {
			return 0;
		}
		int result = 1;
		for (int index = 0; index < array.length; index++) {
			result = prime * result + (array[index] == null ? 0 : array[index].hashCode());
		}
		return result;
	}
}
