/*
 * Holds one search's keyword arrays and collection name as a loggable record that is written to
 * and read back from byte streams in a fixed field order. serialize writes the keyword count, then
 * each keyword, then the collection name, and deserialize reads them in that same order, so the
 * two methods must change together. equals and hashCode compare keyword contents rather than array
 * identity.
 */
package com.seldatix.ir.server.log.popularquery;

import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

@Deprecated
public class PopularQueryLog implements Loggable {

	private char[][] keywords;
	
	private String collectionName;
	
	public PopularQueryLog(char[][] keywords, String collectionName) {
		this.keywords = keywords;
		this.collectionName = collectionName;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, keywords.length);
		for(int i = 0; i < keywords.length; i++){
			ByteUtil.writeChars(out, keywords[i]);
		}
		ByteUtil.writeString(out, collectionName);
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		// The array is sized from the leading count, so a record written with zero keywords reads
		// back as an empty array.
		keywords = new char[ByteUtil.readInt(in)][];
		for(int i = 0; i < keywords.length; i++){
			keywords[i] = ByteUtil.readChars(in);
		}
		collectionName = ByteUtil.readString(in);
	}

	public String getCollectionName() {
		return collectionName;
	}

	public char[][] getKeywords() {
		return keywords;
	}
	
	/**
	 * For keywords {"a","b"} and collection "c" this produces [PopularQueryLog][keywords
	 * :(a)(b)][collectionName : c].
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[PopularQueryLog][keywords :");
		for(int i = 0; i < keywords.length; i++){
			buf.append('(');
			buf.append(keywords[i]);
			buf.append(')');
		}
		buf.append("][collectionName : ");
		buf.append(collectionName);
		buf.append(']');
		return buf.toString();
	}
	
	/**
	 * java.lang.Object.equals(Object) 를 Override 한다.
	 * 
	 * @param obj the reference object with which to compare.
	 * @return true if this object is the same as the obj argument, and false otherwise.
	 */
	@Override
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		} else if(obj instanceof PopularQueryLog){
			PopularQueryLog castedObj = (PopularQueryLog)obj;
			if(!this.collectionName.equals(castedObj.collectionName))
				return false;
			if(this.keywords.length != castedObj.keywords.length)
				return false;
			for(int i = 0; i < this.keywords.length; i++){
				if(!Arrays.equals(this.keywords[i], castedObj.keywords[i]))
					return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode(){
		// Arrays.deepHashCode hashes each char array by its content, which matches the
		// Arrays.equals checks in equals.
		return 31 * collectionName.hashCode() + Arrays.deepHashCode(keywords);
	}
}
