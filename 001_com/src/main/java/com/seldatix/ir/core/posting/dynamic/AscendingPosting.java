/*
 * Concrete ascending posting that starts empty or is rebuilt from serialized form. It writes three
 * variable-byte header ints (id count, last id, data size) followed by the raw gap bytes. readFrom
 * sizes the buffer to exactly the data, so the next add makes it grow. iterator hands the buffer,
 * its used length and the count to TempPostingIterator, which rebuilds ids by summing gaps.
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

public class AscendingPosting extends AbstractAscendingPosting{
        
	public AscendingPosting(){
		init();
	}
	
	public AscendingPosting(VectorReader v) throws IRException{
		readFrom(v);
	}
	public AscendingPosting(InputStream in) throws IRException{
		readFrom(in);
	}

	/**
	 * A lastDocID of -1 lets the first id be coded as itself; id 0 gives gap 0.
	 */
	public void init(){
		vector = new byte[INITIAL_DYNAMIC_BUFFER_SIZE];
		writePos = 0;
		length = 0;
		lastDocID = -1;
	}
	
	/**
	 * Reports the id count, not the byte size.
	 */
	public int encodeLength(){
		return length;
	}
	
	@Override
    public int byteSize(){
        // Matches what writeTo emits: the code widths of the three header values plus the data
        // bytes themselves.
        return ByteUtil.checkVbLengthInt(length) +
        	   ByteUtil.checkVbLengthInt(lastDocID) + 
        	   ByteUtil.checkVbLengthInt(writePos) + writePos;
    }
        
        public void writeTo(VectorWriter v) throws IRException {
        	try {
        		v.writeVbInt(length);
        		v.writeVbInt(lastDocID);
        		v.writeVbInt(writePos);
        		v.write(vector, 0, writePos);
        	}
        	catch (IOException e) {
        		throw new IRException("Cannot write posting information : " +
        				"length = " + length + ", lastID = " + lastDocID + ", dataLength = " + writePos, e);
        	}
        }
        
        public void writeTo(OutputStream o) throws IRException {
        	try {
        		ByteUtil.writeVbInt(o, length);
        		ByteUtil.writeVbInt(o, lastDocID);
        		ByteUtil.writeVbInt(o, writePos);
        		o.write(vector, 0, writePos);
        	}
        	catch (IOException e) {
        		throw new IRException("Cannot write posting information : " +
        				"length = " + length + ", lastID = " + lastDocID + ", dataLength = " + writePos, e);
        	}
        }
        
        public void readFrom(VectorReader v) throws IRException {
            try {
            	length = v.readVbInt();
            	lastDocID = v.readVbInt();
            	int vsize = v.readVbInt();
            	// writePos ends at the buffer's end, so appends continue after the stored gaps.
            	vector = new byte[vsize];
            	v.read(vector, 0, vsize);
            	this.writePos = vsize;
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
            	this.writePos = vsize;
            } catch (IOException e) {
            	throw new IRException("Cannot read posting information.", e);
            }
        }
        
        public TermPostingIterator iterator(){
			// The iterator reads this array directly and keeps the count as it is now, so ids
			// added later are not returned by it.
			return new TempPostingIterator(vector, writePos, length);
		}

	@Override
	public int index(BaseIndexPosting posting) throws IRException {
		// Same check and coding as add, using the posting's id.
		int docID = posting.getId();
		if ( docID < lastDocID ) throw new IllegalArgumentException();
		if ( docID == lastDocID ) return 0;
		int diff = docID - lastDocID - 1;
		lastDocID = docID;
		putVariableByte(diff);
		length++;
		
		return 1;
	}
        
}
