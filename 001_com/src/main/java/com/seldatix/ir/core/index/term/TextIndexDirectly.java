/*
 * Contract for receiving a MemoryVocabulary together with an IndexPosting in one call.
 */
package com.seldatix.ir.core.index.term;

import com.seldatix.ir.core.index.search.MemoryVocabulary;
import com.seldatix.ir.core.posting.IndexPosting;

public interface TextIndexDirectly {
	public void setMemoryVocabularyAndIndexPostingEntry(MemoryVocabulary mv, IndexPosting ip);
}
