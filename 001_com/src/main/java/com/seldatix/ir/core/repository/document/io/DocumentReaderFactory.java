/*
 * Chooses the reader implementation from the schema's document type character.
 */
package com.seldatix.ir.core.repository.document.io;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.io.log.LogReader;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CoreService;

import java.io.Reader;

public class DocumentReaderFactory {
    public static final char DOCUMENT_TYPE_DQDOC = 'D';
    public static final char DOCUMENT_TYPE_LOG = 'L';
    
    public static DocumentReader getDocumentReader(String id, DocumentSchema documentSchema, Reader r, boolean isFull) throws IRException {
        char type = documentSchema.getDocumentType();
        if (type == DOCUMENT_TYPE_DQDOC) {
            // The short constructor turns debug messages on.
            return new DQDOCReader(id, documentSchema, r);
        } else if (type == DOCUMENT_TYPE_LOG) {
            // For an incremental log load, the reader starts after the collection's current total
            // document count; a full load starts at 0.
            int lastDocId = 0;
            if (!isFull) {
                lastDocId = CoreService.getInstance().getCollectionService(documentSchema.getCollectionID()).getTotalDocuments();
            }
            return new LogReader(id, documentSchema, r, lastDocId);
        } else {
            // Any type other than 'D' or 'L' is also read as the DQ_DOC format.
            return new DQDOCReader(id, documentSchema, r);
        }
    }
}
