/*
 * Pairs an array of field names with a TermInfo array kept parallel to it, one entry per field at
 * the same index, and can merge two such pairs so each of a's fields appears once. The merging
 * constructor copies a's fields in order, then for each of b's fields either merges its TermInfo
 * into the matching entry or appends it, and finally trims both arrays to the count used.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.util.common.CharUtil;

public class FieldTermInfo {
	
	public char[][] fields;
	public TermInfo[] termInfos;

	public FieldTermInfo(char[][] fields, TermInfo[] terminfos) {
		this.fields = fields; 
		this.termInfos = terminfos;
	}
	
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append("FieldTermInfo:").append('\n');
		if(fields != null)
		{
			for(int i = 0; i < fields.length; i++) {
				buf.append("["+i+"]th field : " + new String(fields[i]));
				// termInfos is indexed by the field position, so it must be at least as long as
				// fields.
				buf.append(termInfos[i].toString()).append('\n');
			}
		} else {
			buf.append("fields : NULL");
		}
		return buf.toString();
	}
	
	public FieldTermInfo(FieldTermInfo a, FieldTermInfo b) {

		if (a == null) {
			this.fields = b.fields;
			this.termInfos = b.termInfos;
		} else if (b == null) {
			this.fields = a.fields;
			this.termInfos = a.termInfos;
		} else if(a != null && b != null){
			
			char[][] newFields = new char[a.fields.length + b.fields.length][];
			TermInfo[] newTermInfos = new TermInfo[a.fields.length + b.fields.length];

			for(int i = 0; i < a.fields.length; i++) {
				newFields[i] = a.fields[i];
				newTermInfos[i] = a.termInfos[i];
			}
			int fieldOffset = a.fields.length;
			boolean found = false;
			for(int i = 0; i < b.fields.length; i++) {
				found = false;
				for(int j = 0; j < a.fields.length; j++) {			
					// Only a's original entries, below a.fields.length, are searched, so a field
					// repeated within b is appended once per occurrence.
					if(CharUtil.equals(b.fields[i], 0, b.fields[i].length, newFields[j], 0, newFields[j].length)) {
						found = true;
						// same field in a and b, so merge their term infos
						newTermInfos[j] = new TermInfo(newTermInfos[j], b.termInfos[i]);
						break;
					}
				}
				if (!found) {
					newFields[fieldOffset] = b.fields[i];
					newTermInfos[fieldOffset] = b.termInfos[i];
					fieldOffset++;
				}
			}
			// Example: a has fields x,y and b has y,z; y's infos merge at index 1 and z goes to
			// index 2, so fieldOffset ends at 3 and the four-slot arrays shrink to three.
			this.fields = new char[fieldOffset][];
			this.termInfos = new TermInfo[fieldOffset];
			System.arraycopy(newFields, 0, this.fields, 0, fieldOffset);
			System.arraycopy(newTermInfos, 0, this.termInfos, 0, fieldOffset);

		}
	}
}
