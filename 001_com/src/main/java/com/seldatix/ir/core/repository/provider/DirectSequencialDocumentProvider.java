/*
 * Reads repository documents with consecutive ids from from, inclusive, up to to, exclusive, one
 * per next() call; the one-argument constructor covers ids 0 up to docNumber().
 */
package com.seldatix.ir.core.repository.provider;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.document.Document;

public class DirectSequencialDocumentProvider implements SequencialDocumentProvider {

    private final TotalRepositoryFile repository;

    private final int from;
    private final int to;

    private int current;

    public DirectSequencialDocumentProvider(TotalRepositoryFile repository) {
        this(repository, 0, repository.docNumber());
    }

    public DirectSequencialDocumentProvider(TotalRepositoryFile repository, int from, int to) {
        this.repository = repository;

        this.from = from;
        this.current = from;
        this.to = to;
    }

    public int size() {
        // For example, from 5 and to 8 give three documents: 5, 6 and 7.
        return to - from;
    }

    public int firstDocID() {
        return from;
    }

    public Document next() throws IRException {
    	try{
    		return repository.getDocument(current++);
    	}catch(IRException e){
    		// current was already advanced by the failed call, so current - 1 is the id that
    		// failed.
    		throw new IRException("Cannot get next document : " + (current - 1), e);
    	}
    }

}
