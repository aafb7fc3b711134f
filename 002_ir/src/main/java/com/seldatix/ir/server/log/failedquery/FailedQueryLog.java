/*
 * Holds one failed query as its keyword arrays plus a collection name. It writes and reads the
 * query as a keyword count, then each keyword, then the collection name. deserialize overwrites
 * both fields, so one instance can be refilled record by record from a single stream.
 */
package com.seldatix.ir.server.log.failedquery;

import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

@Deprecated
public class FailedQueryLog implements Loggable {
	private char[][] keywords;
	private char[] collectionName;
	
	public FailedQueryLog(char[][] keywords, char[] collectionName) {
		this.keywords = keywords;
		this.collectionName = collectionName;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, keywords.length);
		
		for (int i = 0 ; i <keywords.length ; ++i) {
			ByteUtil.writeChars(out, keywords[i]);
		}
		ByteUtil.writeChars(out, collectionName);
	}

	/**
	 * Must read in exactly the order serialize writes; the count read first sizes the outer array.
	 */
	public void deserialize(InputStream in) throws IOException {
		keywords = new char[ByteUtil.readInt(in)][];
		
		for (int i = 0 ; i <keywords.length ; ++i) {
			keywords[i] = ByteUtil.readChars(in);
		}
		
		collectionName = ByteUtil.readChars(in);
	}
	
	public String getCollectionName() {
		return	new String(collectionName);
	}
	
	/**
	 * Returns the internal array itself, so callers see later deserialize calls only if they keep
	 * this object, not the array.
	 */
	public char[][] getKeywords() {
		return keywords;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[FailedQueryLog][keywords :");
		for (int i = 0 ; i <keywords.length ; ++i) {
			buf.append('(');
			buf.append(keywords[i]);
			buf.append(')');
		}
		buf.append("][collectionName : ");
		
		buf.append(collectionName);
		buf.append(']');
		
		return	buf.toString();
	}
	
	/**
	 * Two logs are equal when the collection name and every keyword match by content and in the
	 * same order; hashCode uses the same content-based array hashing, so equal logs hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return	false;
		
		if (obj instanceof FailedQueryLog) {
			FailedQueryLog	castedObj = (FailedQueryLog)obj;
			if (!Arrays.equals(this.collectionName, castedObj.collectionName)) {
				return	false;
			}
			
			if (this.keywords.length != castedObj.keywords.length) {
				return	false;
			}
			
			for (int i = 0 ; i <keywords.length ; ++i) {
				if (!Arrays.equals(this.keywords[i], castedObj.keywords[i])) {
					return	false;
				}
			}
			
			return	true;
		}
		
		return	false;
	}
	
	@Override
	public int hashCode() {
		return	31 * Arrays.hashCode(collectionName) + Arrays.deepHashCode(keywords);
	}
	
}
