package com.seldatix.ir.core.apps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 색인문서를 지정된 사이즈만큼 쪼갠다. 주의할 점은 동일색인문서가 들어오지 않아야 한다.
 * 
 *
 */
public class DocumentSpliter {

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.out.println("usage : DocumentSpliter [inputDocument] [documentSize] [toDocument]");
			System.exit(1);
		}
		
		String[] tokens = args[0].split(";");
		
		int fileCount = 0;
		
		for(int i=0; i < tokens.length; i++) {
			
			BufferedReader fr = new BufferedReader(new FileReader(new File(tokens[i])));
			int untilDoc = Integer.parseInt(args[1]);
			int toDoc = Integer.parseInt(args[2]);
			
			int docCount = 0;
			int docNumberCnt = 0;
			
			String line = fr.readLine();
			// Each path must contain a backslash, because the parent is cut at the last one and
			// substring(0, -1) would throw.
			String destPrefix = tokens[i].substring(0, tokens[i].lastIndexOf("\\"));
			String destSuffix = tokens[i].substring(tokens[i].lastIndexOf("\\")+1);
			
			String prefix = "inter";
			String suffix = destSuffix.substring(destSuffix.lastIndexOf(".")+1);
			
			String destDir = "inter_inc";
			
			while (line != null) {
				File desFile = new File(new StringBuilder(destPrefix).append("\\").append(destDir).append("\\").append(prefix).append(".inc.").append(fileCount).append(".").append(suffix).toString());
				
				BufferedWriter fw = new BufferedWriter(new FileWriter(desFile), 1024 * 1024);
				System.out.println(new StringBuilder("[Writing File : ").append(desFile.getAbsolutePath()).append("]").toString());
				
				while (line != null) {
					if (line.equals(")DQ_DOC")) {
						docCount++;
						docNumberCnt++;
						if (docCount%10000 == 0) {
							System.out.println(docCount);
						}
					}
					fw.write(line);
					
					// Breaking right after the end tag ends the chunk with that tag and no
					// trailing newline. The outer loop then reads the first line of the next
					// chunk. With documentSize 1000, chunk 0 holds documents 1 to 1000.
					if (docCount == untilDoc) {
						break;
					}
					line = fr.readLine();
					fw.append('\n');
				}
				
				docCount = 0;
				fw.close();
				fileCount++;
				
				line = fr.readLine();
				if (fileCount == toDoc) {
					break;
				}
			}
			
			fr.close();
			
			System.out.println(new StringBuilder("Documents : ").append(docNumberCnt).toString());
			
		}
	}
}
