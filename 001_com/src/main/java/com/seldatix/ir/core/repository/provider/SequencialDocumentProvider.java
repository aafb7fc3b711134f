/*
 * Contract for pulling a counted run of documents in order, plus a starting document id.
 */
package com.seldatix.ir.core.repository.provider;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface SequencialDocumentProvider {
	int size();
	int firstDocID();
	Document next() throws IRException;
}
