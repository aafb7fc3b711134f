/*
 * Creates the writer for one derived-term type and points it at the file under the collection's
 * current index directory.
 */
package com.seldatix.ir.core.index.term;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.term.writer.NounSeqWriter;
import com.seldatix.ir.core.index.term.writer.TermDerivativeWriter;
import com.seldatix.ir.core.index.term.writer.TermFreqWriter;
import com.seldatix.ir.core.index.term.writer.UkallWriter;
import com.seldatix.ir.core.service.CollectionSequence;
import com.seldatix.ir.util.common.UnitUtil;

import java.io.File;

public class TermDerivativeWritingThreadFactory {
	
	/**
	 * Full indexing takes the directory suffix from getTargetAppend on the current sequence;
	 * otherwise the suffix is empty when the sequence is 0 and "1" for any other sequence.
	 * Example: base directory /data/c1, not full, sequence 2, gives /data/c1/index1/. Each writer
	 * gets the collection ID, the index ID, its own file from CollectionFileNames and the B-tree
	 * page size from the setting.
	 */
	public static <E> TermDerivativeWriter<E> createSingleCharTermDerivativeWriter(CollectionSettingType setting, String indexID, TermDerivativeType termType, boolean isFull) throws IRException {
		CollectionSequence collectionSequence = new CollectionSequence(setting.getBaseDirectory(), false);
        int currentSequence = collectionSequence.getStatus();
        String targetSequence = isFull ? CollectionFileNames.getTargetAppend(currentSequence) : String.valueOf(currentSequence).equals("0") ? "" : "1";
        
		if(termType == TermDerivativeType.UKALL) {
			String collectionID = setting.getId();

			String baseDir = setting.getBaseDirectory();
			int pageSize = UnitUtil.toInt(setting.getBTreePageSize());
			
			String indexDirectory = baseDir+File.separator+"index"+targetSequence+File.separator;
			
			String targetDir = CollectionFileNames.getUkallFile(indexDirectory, indexID, isFull);
			
			return (TermDerivativeWriter<E>) new UkallWriter(collectionID, indexID, targetDir, pageSize);
			
		} else if(termType == TermDerivativeType.NOUNSEQ) {
				String collectionID = setting.getId();

				String baseDir = setting.getBaseDirectory();
				int pageSize = UnitUtil.toInt(setting.getBTreePageSize());
				
				String indexDirectory = baseDir+File.separator+"index"+targetSequence+File.separator;
				String targetDir = CollectionFileNames.getNounSeqFile(indexDirectory, indexID, isFull);
				return (TermDerivativeWriter<E>) new NounSeqWriter(collectionID, indexID, targetDir, pageSize);

		} else if(termType == TermDerivativeType.TERM_FREQ) {
			String collectionID = setting.getId();

			String baseDir = setting.getBaseDirectory();
			int pageSize = UnitUtil.toInt(setting.getBTreePageSize());
				
			String indexDirectory = baseDir+File.separator+"index"+targetSequence+File.separator;
			String targetDir = CollectionFileNames.getIndexTermFreqFile(indexDirectory, indexID, isFull);
			return (TermDerivativeWriter<E>) new TermFreqWriter(collectionID, indexID, targetDir, pageSize);

		} else {
			return null;
		}
	}

}
