/*
 * Command-line tool that rewrites every file in an input directory into an output directory so
 * that each DQ_DOC block carries the given tags in the given order. Lines are read one at a time
 * through a small state machine. Outside a tag block, only the DQ_DOC markers and openings of
 * listed tags are kept; inside a block, lines are buffered until the matching close line and then
 * the block is written. Tags must open in list order, and listed tags still unseen when a document
 * closes are written as empty blocks.
 */
package com.seldatix.ir.extension.category.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This is DQDocuments converter class.
 */
public class DQDocConverter {

	/** 
	 * Document format:
	 * (DQ_DOC
	 * (DOC_ID
	 *  Balanced
	 *  Fundamental	
	 * )DOC_ID
	 * )DQ_DOC
	 */
	
	public final static String BOPEN = "(";
	public final static String BCLOSE = ")";
	public final static String DQDOC_OPEN    = BOPEN  + "DQ_DOC"; 
	public final static String DQDOC_CLOSE   = BCLOSE + "DQ_DOC";
	public final static String W_DQDOC_OPEN  = DQDOC_OPEN  + "\n";
	public final static String W_DQDOC_CLOSE = DQDOC_CLOSE + "\n";
	public final static String N = "\n";
	
	
	/**
	 * Inserts ".out" before the last extension, e.g. "news.txt" becomes "news.out.txt"; a name
	 * with no dot makes substring(-1) throw StringIndexOutOfBoundsException.
	 */
	public static String getOutputFileName(String in){
		int lasIndex = in.lastIndexOf('.');
		String ext   = in.substring(lasIndex);
		return in.substring(0,lasIndex) + ".out" + ext;
	}
	
	/**
	 * @throws IOException 
	 * @throws IRException 
	 */
	public static void main(String[] args) throws IOException, IRException {
		
		if( args.length < 3 ){
			System.out.println("$usage : DQDocConverter $InputDirectory $OutputDirectory $TAGS");
			// The exit status is minus the number of arguments given, e.g. -2 for two.
			System.exit( -args.length );
		}
		
		String        inputDir  = args[0];
		String        outputDir = args[1];
		// The order given here fixes the order in which tags must open in each document.
		String []     tags      = args[2].split(","); // split by COMMA(,)
		boolean []    tagFounder= new boolean[tags.length];
		Arrays.fill(tagFounder,false);
		// Maps each tag name to its position in the list; lookups are case-sensitive.
		HashMap<String, Integer> tagSet    = new HashMap<String,Integer>();

		//[1]tag list print & process parameters parsing.
		System.out.println("TAG list : ");
		for(int i=0;i<tags.length;i++){
			if(tagSet.containsKey(tags[i])) {
				System.out.println("ERROR! TAG duplicated : " + tags[i] );
				System.exit(-1);
			}
			tagSet.put(tags[i], i);
			System.out.println("\t[" + tags[i]+"]");
		}
		
		//[2]process files. incremental.
		File []       inputFileList = new File(inputDir).listFiles();
		if( inputFileList == null ){
			System.out.println("ERROR! Input directory not readable : " + inputDir );
			System.exit(-1);
		}
		
		int           totalDocCounter = 0;
		for(int i=0;i<inputFileList.length;i++){
			int localDocCounter      = 0;
			String inputFileName     = inputFileList[i].getName();
			File   outputFile        = new File(outputDir, getOutputFileName(inputFileName));
			// The encoding name comes from FileUtil.getUpperExtension on the input file and is
			// used both to read it and to write its output.
			String encoding          = FileUtil.getUpperExtension(inputFileList[i]);
			BufferedReader reader    = new BufferedReader(new InputStreamReader(new FileInputStream(inputFileList[i]), encoding));
			BufferedWriter writer    = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), encoding));
			
			
			System.out.println("Process [" + inputFileName + "] ...");
			//[3]line by line processing.
			String line              = reader.readLine();
			String currentTag        = null;
			StringBuffer fieldBuf    = new StringBuffer();
			int    tagIndex          = 0; // means how many tags are founded on current doc.
			while(line != null){
				if( currentTag != null ){ // on tag block.
					// A close line matches when its text after the first character, trimmed,
					// equals the open tag ignoring case.
					if( line.startsWith(BCLOSE) ){
						String expectedTag = line.substring(1).trim();
						if( currentTag.equalsIgnoreCase( expectedTag) ){ // matched : (TAG \n... )TAG \n
							writer.append(BOPEN + currentTag + N);
							writer.append(fieldBuf);
							writer.append(BCLOSE + currentTag + N);
							fieldBuf = new StringBuffer();
							currentTag = null;
						} else { // not the closing tag of the current block; kept as content.
							fieldBuf.append( line ).append(N);
						}
					} else {
						// Each buffered line gets a "\n" appended, so the block's content keeps
						// its line structure.
						fieldBuf.append( line ).append(N);
					}
				} else { // out of tag block.
					// Markers are matched on the whole line ignoring case and written back in
					// upper case.
					if(line.equalsIgnoreCase(DQDOC_OPEN)){
						writer.append(W_DQDOC_OPEN);
					}
					else if(line.equalsIgnoreCase(DQDOC_CLOSE)){
						// Fills each listed tag not yet seen with an empty block, e.g. tags A,B,C
						// with only A present give the lines "(B", "", ")B", "(C", "", ")C".
						for(int ti=tagIndex;ti<tags.length;ti++){ // remained tags. to fill as \n
							if(tagFounder[ti] == false){
								writer.append(BOPEN);writer.append(tags[ti]).append(N); // (TAG \n
								writer.append(N); // contents part
								writer.append(BCLOSE); writer.append(tags[ti]).append(N); // )TAG
								tagIndex++;
							}
						}
						//document ends.
						writer.append( W_DQDOC_CLOSE );
						// Resets per-document state so the next DQ_DOC starts again from the first
						// tag.
						Arrays.fill(tagFounder, false); // re-initialize.
						tagIndex = 0;
						
						localDocCounter++;
						if( localDocCounter % 10000 == 0 ){
							System.out.println( localDocCounter + " documents are processed.");
						}
					} else {
						// Lines outside a block that open no listed tag, like all other text
						// there, are dropped from the output.
						if( line.startsWith(BOPEN) ){ // a tag opened outside a tag block.
							String expectedTag = line.substring(1).trim();
							Integer index      = tagSet.get(expectedTag);
							if( index != null ){ // real tag.
								int tagI = index.intValue();
								// tagIndex counts the tags already opened in this document, so the
								// tag opened must be the next one in the list; skipping or
								// repeating a tag ends the run with status -1.
								if( tagIndex != tagI ){ // malformed tag sequence check.
									System.out.println("ERROR, tag sequence invalid : " + expectedTag);
									System.exit(-1);
								}
								for(int ti=0;ti<tagI;ti++){
									if(tagFounder[ti] == false){
										//just fill dummy
										writer.append(BOPEN);writer.append(tags[ti]).append(N); // (TAG \n
										writer.append(N); // contents part
										writer.append(BCLOSE); writer.append(tags[ti]).append(N); // )TAG
										tagIndex++;
									}
								}
								currentTag              = expectedTag;
								tagFounder[tagI]        = true;
								tagIndex++; // this also means currentTag index..
							}
						}
					}
				}
				line = reader.readLine(); // next line.
			}

			reader.close();
			writer.close();
			
			totalDocCounter += localDocCounter;
			System.out.println("Finished [" + inputFileName + "] " + localDocCounter + " documents. total " + totalDocCounter + " documents." );
		}
			
		System.out.println("Total " + totalDocCounter + " documents are processed.");
	}
}
