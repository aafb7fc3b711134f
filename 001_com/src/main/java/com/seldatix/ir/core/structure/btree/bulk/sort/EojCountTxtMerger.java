/*
 * Writes merged counts as text lines to the file named by prefix, one line per key: the key's
 * chars, a tab, then the summed count in decimal. finish must be called to flush the buffered
 * lines and close the file. wrote() always reports 0.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.OutFileBulkRunMerger;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class EojCountTxtMerger implements OutFileBulkRunMerger {
	private static final char TAB = '\t';

	private BufferedWriter writer;
	
	public EojCountTxtMerger(String prefix) throws IRException {
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(prefix)));
		} catch (FileNotFoundException e) {
			throw new IRException("Cannot find output file named eoj_count.txt.", e); 
		}
	}
	
	public long wrote() {
		return 0;
	}
	
	@Override
	public void writeEntry(int nReader, IBulkRunReader[] readers) throws IRException {
		// Each reader's value is read as one int and then marked done. For example, readers
		// holding 4 and 6 give the line key<TAB>10.
		int totalCount = 0;
		
		try {
			for(int i = 0; i < nReader; ++i){
				totalCount += readers[i].readInt();
				
				readers[i].done();
			}
		} catch (IOException e) {
			throw new IRException("Cannot read to valueBuffer.", e);
		}
		
		// The key comes from readers[0] and must start at offset 0. Its bytes are turned into
		// chars by VectorUtil.byteToChar before being written.
		ByteVector key = readers[0].getCurrentKey();
		assert key.start == 0 : key.start;

		try {
			writer.append(new String(VectorUtil.byteToChar(key.vector, key.start, key.length)));
			writer.append(TAB);
			writer.append(String.format("%d", totalCount));
			writer.newLine();
		} catch (IOException e) {
			// A failed line write stops the merge.
			throw new IRException("Cannot write to output file named eoj_count.txt.", e);
		}
	}

	@Override
	public void finish() throws IRException {
		try {
			// Closing flushes the BufferedWriter; lines not yet flushed are written only here.
			writer.close();
		} catch (IOException e) {
			throw new IRException("Cannot close output file named eoj_count.txt.", e);
		}
	}
}
