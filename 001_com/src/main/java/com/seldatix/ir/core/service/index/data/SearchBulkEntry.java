/*
 * Marks a bulk entry whose slots can be filled from an IDWeight.
 */
package com.seldatix.ir.core.service.index.data;

import com.seldatix.ir.core.posting.IDWeight;

public interface SearchBulkEntry extends BulkEntry {
	void setResult(IDWeight idWeight, int idx);
}
