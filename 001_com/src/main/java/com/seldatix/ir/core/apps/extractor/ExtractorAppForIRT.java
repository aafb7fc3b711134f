/*
 * Compares two term extractors on the same text. For each block of the chosen field, it writes the
 * block, then the first extractor's terms in brackets on one line and the second's on the next. A
 * separator line follows when the two term counts differ, then a blank line. It takes seven
 * arguments: each extractor's name and option, then the field, the input file and the output file.
 * An option of "NONE", in any case, is passed to the factory as null.
 */
package com.seldatix.ir.core.apps.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class ExtractorAppForIRT {
	public static void main(String[] args) throws IOException, IRException {
		if(args.length < 7){
			System.out.println("Not enough arguments.");
			System.exit(-1);
		}

		String extractor1Name   = args[0];
		String extractor1Option = args[1];
		String extractor2Name   = args[2];
		String extractor2Option = args[3];
		String field            = args[4];
		String input            = args[5];
		String output           = args[6];
		
		BufferedWriter writer = new BufferedWriter(new FileWriter(output));
		
		DocumentFieldExtractor fieldExtractor = new DocumentFieldExtractor(field, input);
		
		if(extractor1Option.equalsIgnoreCase("NONE")){
			extractor1Option = null;
		}

		if(extractor2Option.equalsIgnoreCase("NONE")){
			extractor2Option = null;
		}

		TermExtractor extractor1 = TermExtractorFactory.createTermExtractor(extractor1Name, extractor1Option, false);
		TermExtractor extractor2 = TermExtractorFactory.createTermExtractor(extractor2Name, extractor2Option, false);		
		
		String line = fieldExtractor.next();
		// One CharVector is passed to every next call of both extractors. Each term's text is
		// written before the following call.
		CharVector term = new CharVector();
		
		while(line != null){
			
			writer.write(line);
			writer.write('\n');
			
			extractor1.setInput(line.toCharArray());
			
			// Both counts start again at zero for each block.
			int count1 = 0;
			int count2 = 0;
			while(extractor1.next(term)){
				count1++;
				writer.write('[');
				writer.write(term.toString());
				writer.write(']');
				writer.write(' ');
			}
			writer.write('\n');

			extractor2.setInput(line.toCharArray());
			
			while(extractor2.next(term)){
				count2++;
				writer.write('[');
				writer.write(term.toString());
				writer.write(']');
				writer.write(' ');
			}
			
			writer.write('\n');
			// Only the counts are compared, so different terms with equal counts get no separator.
			if(count1 != count2 ) {
				writer.write("===========================================================\n");
			}
			writer.write('\n');
			
			line = fieldExtractor.next();
		}
		
		System.out.println("end");
		
		writer.close();
	}
}
