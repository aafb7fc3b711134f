/*
 * Fetches repository documents in the order given by an id list, one per next() call, and
 * remembers the last requested id so getDocumentId() reports which document was just returned.
 */
package com.seldatix.ir.core.repository.provider;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.structure.IntList;

public class DirectDocumentProvider implements DocumentProvider {
    TotalRepositoryFile repository;
    private final IntList list;
    private final int size;
    private int currentId;
    private int index;

    public DirectDocumentProvider(TotalRepositoryFile repository, IntList list) {
        this.repository = repository;
        this.list = list;
        // size() reports the list length taken at construction.
        this.size = list.size();
        this.index = 0;
    }

    public int size() {
        return size;
    }

    public int getDocumentId() {
        return currentId;
    }

    public Document next() throws IRException {
        try{
            // currentId is assigned before the fetch, so both the error message and
            // getDocumentId() name the failing id. There is no bound check against size here, and
            // index advances even when the fetch fails.
            return repository.getDocument( currentId = list.get(index++) );
        }catch(IRException e){
          throw new IRException("Cannot get next document : " + currentId, e);
        }
    }
}
