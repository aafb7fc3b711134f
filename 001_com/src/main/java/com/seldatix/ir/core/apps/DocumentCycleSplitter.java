/*
 * Spreads the documents of one input file round-robin over splitSize output files named input_0 to
 * input_(n-1). Each line passes through HtmlTagRemover and is written followed by a newline.
 */
package com.seldatix.ir.core.apps;

import com.seldatix.ir.dbwatcher.HtmlTagRemover;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 색인문서를 지정된 수만큼 쪼갠다. 주의할 점은 동일색인문서가 들어오지 않아야 한다.
 * 
 *
 */
public class DocumentCycleSplitter {
	
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.out.println("usage : DocumentSpliter [inputDocument] [splitSize]");
			System.exit(1);
		}

		BufferedReader fr = new BufferedReader(new FileReader(new File(args[0])));
		HtmlTagRemover remover = new HtmlTagRemover();
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder();
		
		// splitSize must be positive: 0 leaves no writers, and the modulo below throws
		// ArithmeticException on the first line.
		int splitSize = Integer.parseInt(args[1]);
		
		int docCount = 0;
		int docNumberCnt = 0;
		
		String line = fr.readLine();
		
		// All writers are opened up front with 1 MB buffers and are closed only after the whole
		// input has been read.
		BufferedWriter[] writers = new BufferedWriter[splitSize];
		File desFile;
		for (int i=0; i<splitSize; i++) {
			desFile = new File(new StringBuilder(args[0]).append("_").append(i).toString());
			System.out.println(new StringBuilder("[destFile]").append(desFile.getAbsolutePath()).toString());
			writers[i] = new BufferedWriter(new FileWriter(desFile), 1024 * 1024);
		}
		
		// With splitSize 3, documents 0, 1, 2 and 3 go to _0, _1, _2 and _0 again.
		while (line != null) {
			while (line != null) {
				// the end tag belongs to the document it closes, so pick the writer before counting
				int spPos = docCount % splitSize;
				if (line.equals(")DQ_DOC")) {
					docCount++;
					docNumberCnt++;
					if (docCount%10000 == 0) {
						System.out.println(docCount);
					}
				}
				// removeTag fills buf from the line. buf is then written and cleared, so the next
				// line starts from an empty buffer.
				remover.removeTag(buf, line);
				
				writers[spPos].write(buf.getValue(), 0, buf.length());
				
				buf.setLength(0);
				line = fr.readLine();
				writers[spPos].append('\n');
			}
			docCount = 0;
		} 
		
		fr.close();
		
		for (int i=0; i<splitSize; i++) {
			writers[i].close();
		}
		System.out.println(new StringBuilder("Documents : ").append(docNumberCnt).toString());
	}
}
