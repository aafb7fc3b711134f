/*
 * Common contract for mirror index services: add a document, update the document with a given ID,
 * and close when finished.
 */
package com.seldatix.ir.core.service.index.mirror.info;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface MirrorIndexService {

    public void addDocument(Document d) throws IRException;

    public void updateDocument(int docID, Document d) throws IRException;

    public void close() throws IRException;
}
