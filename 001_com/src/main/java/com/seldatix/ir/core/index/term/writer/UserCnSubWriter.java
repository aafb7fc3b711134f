/*
 * A writer thread that takes terms from the shared queue, expands each one through the system user
 * dictionary manager into sub-terms, and adds every sub-term to a memory vocabulary under a single
 * posting entry. The vocabulary and entry must be set before terms are queued, and close only
 * drains the queue and waits for the thread to end.
 */
package com.seldatix.ir.core.index.term.writer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.search.MemoryVocabulary;
import com.seldatix.ir.core.index.term.TextIndexDirectly;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.UserCnSubDicManager;
import com.seldatix.ir.util.common.vector.CharVector;

public class UserCnSubWriter extends TermDerivativeWriter<CharVector> implements TextIndexDirectly {

	private UserCnSubDicManager userCnSubDic;

	private MemoryVocabulary writer;
	private IndexPosting entry;
	private CharVector[] subCVs;
	
	public UserCnSubWriter() {
		this.userCnSubDic = CoreService.getInstance().getSystemDictionaryManager().getSysUserCnSubDicManager();
	}
	

	@Override
	protected void writeTerm(CharVector cv) throws IRException {
		subCVs = userCnSubDic.extendSubCnDic(cv);
		for (int i = 0; i < subCVs.length; i++) {
			this.writer.addCharTerm(subCVs[i].vector, subCVs[i].start, subCVs[i].length, this.entry);
		}
	}

	@Override
	public void runReal() {
		System.out.println("[Start UserCnSubDicWriter...]");
		CharVector term;
		try {
			// The loop ends on shutdown, when retrieveMyTerm returns null after shutdown or
			// interruption, or when the thread is interrupted.
			while (!shutdown) {
				term = retrieveMyTerm();
				if (term == null)	break;
				if (Thread.currentThread().isInterrupted()) break;
				
				writeTerm(term);
			}
		} catch (IRException ime) {
			ime.printStackTrace();
			// The rest of the queue is still taken, unwritten, so that shutDown, which waits for it
			// to empty, returns.
			while (retrieveMyTerm() != null) {}
		}
	}
	
	public void setMemoryVocabularyAndIndexPostingEntry(MemoryVocabulary writer,
			IndexPosting entry) {
		this.writer = writer;
		this.entry = entry;
	}
	
	@Override
	public void close() throws IRException {
		this.shutDown();
	}

}
