/*
 * Carries the answer to a document-frequency request as keywords paired by position with int
 * counts. The wire form is one int count, then the keyword strings, then the counts with no second
 * length. deserialize therefore reads exactly as many ints as there were keywords.
 */
package com.seldatix.ir.common.msg.ext.body.index.df;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class  DFResT extends Transmitable {

	private String[] keywords;
	private int[] dfs;
	
    public DFResT() {}

    public DFResT(String[] keywords, int[] dfs) {
		// Keeps the two arrays in step, but the check runs only when assertions are enabled.
		assert keywords.length == dfs.length : keywords.length+" "+dfs.length; 
		this.keywords = keywords;
    	this.dfs = dfs;
    }

    public Transmitable getInstance() {
        return new DFResT();
    }

    public boolean isNull() {
        return false;
    }

    public void serialize(OutputStream out) throws IOException { 
    	
    	ByteUtil.writeInt(out, keywords.length);
    	for(int i = 0; i < keywords.length ; i++) {
    		ByteUtil.writeString(out, keywords[i]);
    	}
    	
    	// No length precedes the counts, so dfs must be as long as keywords. With 2 keywords and 3
    	// counts, one stray int would be left in the stream.
    	for(int i = 0; i < dfs.length ; i++) {
    		ByteUtil.writeInt(out, dfs[i]);
    	}
    }

    public void deserialize(InputStream in) throws IOException {
    	int keywordSize = ByteUtil.readInt(in);
    	if (keywordSize < 0) {
    		throw new IOException("Invalid keyword count: " + keywordSize);
    	}
    	List keywordList = new ArrayList();
    	for(int i = 0; i < keywordSize ; i++) {
    		keywordList.add(ByteUtil.readString(in));
    	}
    	keywords = (String[]) keywordList.toArray(new String[keywordList.size()]);
    	
    	// Reuses the keyword count, which is why the writer sends no length for dfs.
    	dfs = new int[keywordSize];
    	for(int i = 0; i < keywordSize ; i++) {
	    	dfs[i] = ByteUtil.readInt(in);
    	}
    }
    
    public int[] getDfs() {
		return dfs;
	}

	public String[] getKeywords() {
		return keywords;
	}
}
