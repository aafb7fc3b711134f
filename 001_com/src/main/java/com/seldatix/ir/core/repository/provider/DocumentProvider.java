/*
 * Contract for pulling documents one at a time, exposing a total count and the id of the current
 * document.
 */
package com.seldatix.ir.core.repository.provider;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;

public interface DocumentProvider {

	public int size();

	public int getDocumentId();

	public Document next() throws IRException;

}
