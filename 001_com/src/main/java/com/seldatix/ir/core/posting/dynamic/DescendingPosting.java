/*
 * Concrete descending posting with the same serialized header as the ascending one (id count, last
 * id, data size), followed by the gap bytes from writePos to the buffer's end, newest gap first.
 * Because the gap order differs, a stream decodes correctly only with the kind that wrote it.
 * iterator starts at lastDocID and walks downward through ReversePostingIterator.
 */
package com.seldatix.ir.core.posting.dynamic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DescendingPosting extends AbstractDescendingPosting{

	public DescendingPosting(){
		init();
	}
	
	public DescendingPosting(VectorReader v) throws IRException{
		readFrom(v);
	}
	public DescendingPosting(InputStream in) throws IRException{
		readFrom(in);
	}
	
	/**
	 * The buffer starts empty with writePos at its end, since gaps are written downward.
	 */
	public void init(){
		vector = new byte[INITIAL_DYNAMIC_BUFFER_SIZE];
		length = 0;
		lastDocID = -1;
		writePos = vector.length;
	}	
	
    public int encodeLength(){
    	return length;
    }
	
    @Override
    public int byteSize(){
        // The data size is the used tail, vector.length - writePos; the sum equals what writeTo
        // emits.
        return ByteUtil.checkVbLengthInt(length) +
        	   ByteUtil.checkVbLengthInt(lastDocID) + 
        	   ByteUtil.checkVbLengthInt(vector.length - writePos) + vector.length - writePos;
    }
        
	public void writeTo(VectorWriter v) throws IRException {
		try {
			v.writeVbInt(length);
			v.writeVbInt(lastDocID);
            // Only the tail from writePos is written, which keeps the gaps newest first.
            v.writeVbInt(vector.length - writePos);
			v.write(vector, writePos, vector.length-writePos);
		}
		catch (IOException e) {
			throw new IRException("Cannot write posting information : " +
				"length = " + length + ", lastID = " + lastDocID + ", dataLength = " + (vector.length-writePos), e);
		}
    }    
    
    public void writeTo(OutputStream o) throws IRException {
    	try {
    		ByteUtil.writeVbInt(o, length);
    		ByteUtil.writeVbInt(o, lastDocID);
            ByteUtil.writeVbInt(o, vector.length - writePos);
    		o.write(vector, writePos, vector.length-writePos);
    	}
    	catch (IOException e) {
    		throw new IRException("Cannot write posting information : " +
    				"length = " + length + ", lastID = " + lastDocID + ", dataLength = " + (vector.length-writePos), e);
    	}
    }

	public void readFrom(VectorReader v) throws IRException {
		try {
			length = v.readVbInt();
			lastDocID = v.readVbInt();
            int vsize = v.readVbInt();
            // The loaded bytes fill the whole array, so writePos is 0. The next add then grows the
            // buffer and shifts these bytes to the end of the larger one.
            vector = new byte[vsize];
            v.read(vector, 0, vsize);
			writePos = 0;
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
	}
	
    public void readFrom(InputStream in) throws IRException {
    	try {
    		length = ByteUtil.readVbInt(in);
    		lastDocID = ByteUtil.readVbInt(in);
            int vsize = ByteUtil.readVbInt(in);
            vector = new byte[vsize];
            ByteUtil.readExactBytes(in, vector, 0, vsize);
    	} catch (IOException e) {
    		throw new IRException("Cannot read posting information.", e);
    	}
        writePos = 0;
    }
        
	public final TermPostingIterator iterator() {
		// Passes lastDocID as the first id to return and writePos as the start of the newest gap.
		return new ReversePostingIterator(vector, lastDocID, writePos, length);
	}

	@Override
	public int index(BaseIndexPosting posting) throws IRException {
		// Same check and coding as add, using the posting's id.
		int docID = posting.getId();
		if ( docID < lastDocID ) throw new IllegalArgumentException(docID + "," + lastDocID);
		if ( docID == lastDocID ) return 0;
		int diff = docID - lastDocID - 1;
		lastDocID = docID;
		putVariableByte(diff);
		length++;
		
		return 1;
	}
        
}
