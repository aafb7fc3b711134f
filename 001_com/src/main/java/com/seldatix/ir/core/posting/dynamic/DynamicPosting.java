/*
 * Contract for an in-memory posting list that takes ids one at a time through add or the
 * IndexingVisitor index calls. It reports its count, last id and serialized size, iterates its
 * ids, and writes or reads itself through a VectorWriter, VectorReader or stream.
 */
package com.seldatix.ir.core.posting.dynamic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexingVisitor;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.InputStream;
import java.io.OutputStream;

public interface DynamicPosting extends IndexingVisitor {
    
    public int length();
    public int last();
    
    public int encodeLength();
    
    public int add(int docID) throws IRException;

    public int byteSize();
    
    public TermPostingIterator iterator();
        
    public void writeTo(VectorWriter v) throws IRException;
    public void writeTo(OutputStream o) throws IRException;
    
    public void readFrom(VectorReader v) throws IRException;
    public void readFrom(InputStream in) throws IRException;
}
