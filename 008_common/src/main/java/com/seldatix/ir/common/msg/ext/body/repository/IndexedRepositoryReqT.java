/*
 * Four-slot request message: collection ID in slot 0, schema IDs and extractors as StringT arrays
 * in slots 1 and 2, and a document ID in slot 3. The getters convert the arrays back to plain
 * String arrays.
 */
package com.seldatix.ir.common.msg.ext.body.repository;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

public class IndexedRepositoryReqT extends Message {

    public IndexedRepositoryReqT() {

    }

    public IndexedRepositoryReqT(String collectionID, String[] schemaID, String[] extractor, String docID) {
        super(4);
        setString(0, collectionID);

        // schemaID and extractor must not be null, because their length is read before conversion.
        StringT[] schemaIDs = new StringT[schemaID.length];
        schemaIDs = StringT.convert(schemaID);
        setArray(1, schemaIDs);

        StringT[] extractors = new StringT[extractor.length];
        extractors = StringT.convert(extractor);
        setArray(2, extractors);

        setString(3, docID);
    }

    public String getCollectionID() {
        return getString(0);
    }

    public String[] getSchemaIDs() {
        // Slot 1 holds Transmitable elements, so StringT.convert maps them back to strings in
        // their stored order.
        Transmitable[] tt = getArray(1);
        return StringT.convert(tt);
    }

    public String[] getExtractors() {
        Transmitable[] tt = getArray(2);
        return StringT.convert(tt);
    }

    public String getDocID() {
        return getString(3);
    }

    @Override
    public Transmitable getInstance() {
        return new IndexedRepositoryReqT();
    }
}
