/*
 * Contract for a posting that carries an id and hands itself to an IndexingVisitor.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;

public interface IndexPosting {

	void setId(int id);
	int getId();
	
	int accept(IndexingVisitor v) throws IRException;
}
