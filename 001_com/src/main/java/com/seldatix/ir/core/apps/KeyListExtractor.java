/*
 * Opens a B-tree file with BTreeRepository, prints its element count, and writes all its keys into
 * a text file through writeAll. If there are too few arguments, the file is missing, or the
 * constructor throws IRException, it prints a message and returns without creating output.
 */
package com.seldatix.ir.core.apps;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class KeyListExtractor {

	/**
	 * btree 파일내의 key를 모두 추출하여 output-file에 넣는다.
	 *
	 * @param args
	 * @throws IRException 
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IRException, IOException {
		String btreeFile = null;
		String outputFile = null;
		
		if (args.length < 2) {
			System.out.println("usage : KeyListExtractor [src-file] [output-file]");
			return;
		}
		
		btreeFile = args[0];
		outputFile = args[1];
		
		if (!new File(btreeFile).exists()) { 
			System.out.println(new StringBuilder("File does not exist : ").append(btreeFile).toString());
			return;
		}
		
		BTreeRepository repository = null;
		try { 
			// An IRException from the constructor is reported as an illegal file format.
			repository = new BTreeRepository(btreeFile, false);
		} catch (IRException e) {
			System.out.println(new StringBuilder("Illegal file format  : ").append(btreeFile).toString());
			return;
		}
		
		repository.getTotalKeySize();
		System.out.println(new StringBuilder("Number of keys : ").append(repository.getTotalElementSize()).toString());
		System.out.println("Writing [output-file]...");
		try {
			// The writer uses the platform default charset. The inner finally closes it even if
			// writeAll fails, and the outer finally closes the repository after the writer.
			BufferedWriter file = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
			try {
				repository.writeAll(file);

				file.flush();
			} finally {
				file.close();
			}
		} finally {
			repository.close();
		}
		System.out.println(new StringBuilder("output-file [").append(outputFile).append("] was built.").toString());
	}

}
