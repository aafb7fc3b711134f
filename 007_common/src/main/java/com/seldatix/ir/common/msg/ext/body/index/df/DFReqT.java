/*
 * Carries a document-frequency request for a list of keywords in one field of one collection, as a
 * Transmitable that writes and reads its own wire form. serialize writes the collection ID, then
 * the field, then an int count, then each keyword. deserialize reads them back in that same order,
 * so any change to one method must be made to the other.
 */
package com.seldatix.ir.common.msg.ext.body.index.df;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class  DFReqT extends Transmitable {

	/**
	 * DF를 요청할 collection명을 담고 있다.
	 */
	private String collectionID;
	
	/**
	 * DF를 요청할 field명을 담고 있다.
	 */
	private String field;
	
	/**
	 * DF를 요청할 키워드들을 담고 있다.
	 */
	private String[] keywords;

    public DFReqT() {}

    public DFReqT(String collectionID, String field, String[] keywords) {
        this.collectionID = collectionID;
        this.field = field;
        this.keywords = keywords;
    }

    /**
     * Returns a blank instance whose fields stay null until deserialize fills them from a stream.
     */
    public Transmitable getInstance() {
        return new DFReqT();
    }

    public boolean isNull() {
        return false;
    }

    public void serialize(OutputStream out) throws IOException {	
    	ByteUtil.writeString(out, collectionID);
    	ByteUtil.writeString(out, field);
    	
    	// The count goes ahead of the keywords so the reader knows how many strings follow.
    	// keywords must be set before this is called.
    	ByteUtil.writeInt(out, keywords.length);
    	for(int i = 0; i < keywords.length ; i++) {
    		ByteUtil.writeString(out, keywords[i]);
    	}
    }

    public void deserialize(InputStream in) throws IOException {
    	collectionID = ByteUtil.readString(in);
    	field = ByteUtil.readString(in);

    	int keywordSize = ByteUtil.readInt(in);
    	// A negative count cannot describe a real list, so reading stops with an IOException
    	// before any keyword is read. A count of 0 yields an empty array rather than null.
    	if (keywordSize < 0) {
    		throw new IOException("Invalid keyword count: " + keywordSize);
    	}
    	List keywordList = new ArrayList();
    	for(int i = 0; i < keywordSize ; i++) {
    		keywordList.add(ByteUtil.readString(in));
    	}
    	keywords = (String[]) keywordList.toArray(new String[keywordList.size()]);
    }

    public String getCollectionID() {
		return collectionID;
	}

	public String getField() {
		return field;
	}

	public String[] getKeywords() {
		return keywords;
	}
}
