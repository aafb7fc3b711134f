/*
 * Rewrites every file in an input directory so that each document between (DQ_DOC and )DQ_DOC
 * lines holds the fields named in TAGS in exactly that order. main copies each field's lines from
 * its opening (TAG line to its matching )TAG line. Any listed tag missing from a document is
 * written as an empty field, either before the next listed tag or at the document's close. The
 * tagFounder flags and the tagIndex counter track what the current document already has.
 */
package com.seldatix.ir.extension.drama.util;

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

public class DQDocConverter {
	
	public static final String BOPEN ="(";
	public static final String BCLOSE =")";
	public static final String DQDOC_OPEN="(DQ_DOC";
	public static final String DQDOC_CLOSE=")DQ_DOC";
	public static final String W_DQDOC_OPEN="(DQ_DOC\n";
	public static final String W_DQDOC_CLOSE=")DQ_DOC\n";
	public static final String N="\n";
	
	/**
	 * Inserts the extension before the last dot-suffix, e.g. news.UTF8 with conv gives
	 * news.conv.UTF8, and an empty extension keeps the name unchanged; the name must contain a
	 * dot.
	 */
	public static String getOutputFileName(String fileName, String extension){
		int lasIndex = fileName.lastIndexOf('.');
		String ext =fileName.substring(lasIndex);
		if(!extension.equals("")){
			extension="."+extension;
		}
		System.out.println(fileName.substring(0, lasIndex) + extension + ext);
		return fileName.substring(0, lasIndex) + extension + ext;
	}
	
	public static void main(String[] args) throws IOException, IRException {
		if (args.length < 3) {
			System.out.println("$usage : DQDocConverter $InputDirectory $OutputDirectory $TAGS $fileExtension");
			System.exit(-args.length);
		}

		String inputDir = args[0];
		String outputDir = args[1];
		String tags[] = args[2].split(",");
		
		String extension = "";
		// Without an extension, output names equal input names, so the two directories must
		// differ.
		if(args.length < 4){
			if(inputDir.equalsIgnoreCase(outputDir)){
				System.out.println("ERROR! inputDir and outputDir are equal."+inputDir+" = " + outputDir);
				System.out.println("You have to set different input and output directories if you don't set fileExtension.");
				System.exit(-1);
			}
		}else{
			extension = args[3];
		}

		// tagFounder marks tags already written for the current document; tagSet maps each tag to
		// its required position, which is why duplicates are rejected.
		boolean[] tagFounder = new boolean[tags.length];
		Arrays.fill(tagFounder, false);
		HashMap<String, Integer> tagSet = new HashMap<String, Integer>();
		
		System.out.println("TAG list : ");
		
		for (int i=0; i<tags.length; i++){
			if (tagSet.containsKey(tags[i])) {
				System.out.println("ERROR! TAG duplicated : " + tags[i]);
				System.exit(-1);
			} 
			tagSet.put(tags[i], i);
			System.out.println("\t[" + tags[i] + "]");
		}

		File inputFileList[] = new File(inputDir).listFiles();

		int totalDocCounter = 0;
		for (int i = 0; i < inputFileList.length; i++) {
			int localDocCounter = 0;
			String inputFileName = inputFileList[i].getName();
			File outputFile = new File(outputDir, getOutputFileName(inputFileName, extension));
			if (!outputFile.exists()) {
				outputFile.createNewFile();
			}
			// The charset name comes from FileUtil.getUpperExtension of the input file and is used
			// for both reading and writing.
			String encoding = FileUtil.getUpperExtension(inputFileList[i]);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(inputFileList[i]), encoding));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(outputFile), encoding));

			System.out.println("Process [" + inputFileName + "] ...");

			String line = reader.readLine(); // read first line
			String currentTag = null;
			StringBuffer fieldBuf = new StringBuffer();
			// prevFieldBuf keeps the last closed field's content only for the out-of-order error
			// report.
			StringBuffer prevFieldBuf = new StringBuffer();
			int tagIndex = 0;
			
			while (line != null) {
				if (currentTag != null) {
					// A closing line ends the field only if its trimmed tag matches
					// case-insensitively; other closing lines stay as field content.
					if (line.startsWith(BCLOSE)) {
						String expectedTag = line.substring(1).trim();
						prevFieldBuf = new StringBuffer(fieldBuf);
						if (currentTag.equalsIgnoreCase(expectedTag)) {
							writer.append(BOPEN + currentTag + N);
							writer.append(fieldBuf);
							writer.append(BCLOSE + currentTag + N);
							fieldBuf = new StringBuffer();
							currentTag = null;
						} else {
							fieldBuf.append(line).append(N);
						}
					} else {
						fieldBuf.append(line).append(N);
					}
				} else { // read tag in order
					// Document markers are recognised only outside a field; other lines there that
					// don't open a listed tag are dropped, together with an unlisted field's
					// content.
					if (line.equalsIgnoreCase(DQDOC_OPEN)) {
						writer.append(W_DQDOC_OPEN);
					} else if (line.equalsIgnoreCase(DQDOC_CLOSE)) {
						// Write the empty tags at the end of document
						for (int ti = tagIndex; ti < tags.length; ti++) {
							if (!tagFounder[ti]) {
								writer.append(BOPEN);
								writer.append(tags[ti]).append(N);
								writer.append(N);
								writer.append(BCLOSE);
								writer.append(tags[ti]).append(N);
								tagIndex++; // required
							}
						}
						writer.append(W_DQDOC_CLOSE);
						// Reset per-document state so the next document starts again from the
						// first tag.
						Arrays.fill(tagFounder, false);
						tagIndex = 0;
						localDocCounter++;
						if(localDocCounter % 10000 == 0)
							System.out.println(localDocCounter + " documents are processed.");
					} else {
						if (line.startsWith(BOPEN)) {
							String expectedTag = line.substring(1).trim();
							Integer index = tagSet.get(expectedTag);
							// For TAGS TITLE,BODY,DATE and a document holding only BODY: on (BODY,
							// tagI=1 and tagIndex=0, so an empty TITLE is written and tagIndex
							// becomes 2 once BODY opens; at )DQ_DOC the loop from 2 adds an empty
							// DATE.
							if (index != null) {
								int tagI = index.intValue();
								// Writes empty tags
								if (tagIndex < tagI) { // Required
									for (int ti =0;ti<tagI;ti++) {
										if (!tagFounder[ti]) {
											tagFounder[ti] = true;
											writer.append(BOPEN);
											writer.append(tags[ti]).append(N);
											writer.append(N);
											writer.append(BCLOSE);
											writer.append(tags[ti]).append(N);
											tagIndex++; // required
										}
									}
								} else if (tagIndex > tagI) {
									// Reached when a listed tag repeats or follows a later one,
									// e.g. DATE then BODY gives tagIndex=3 and tagI=1, and the
									// whole run stops.
									System.out
											.println("ERROR, tag sequence invalid : "
													+ expectedTag + ", tagIndex=" + tagIndex + " tagI=" + tagI + 
													"\ntagFounder=");
									for(int ii=0; ii<tagFounder.length; ii++)
										System.out.print(tagFounder[ii] + " ");
									System.out.println("\nfieldBuf=" + fieldBuf + " line=" + line
													+ "\nprevFieldBuf=" + prevFieldBuf);
									System.exit(-1);
								}

								for (int ti =0;ti<tagI;ti++) {
									if (!tagFounder[ti]){
										writer.append(BOPEN);
										writer.append(tags[ti]).append(N);
										writer.append(N);
										writer.append(BCLOSE);
										writer.append(tags[ti]).append(N);
										tagIndex++; // required
									}
								}

								// Following lines belong to this field until its closing line.
								currentTag = expectedTag;
								tagFounder[tagI] = true;
								tagIndex++;
							}
						}
					}
				}
				line = reader.readLine();
			}

			// A field still open at end of file is never written.
			reader.close();
			writer.close();

			totalDocCounter += localDocCounter;
			System.out.println("Finished [" + inputFileName + "] "
					+ localDocCounter + " documents. total " + totalDocCounter
					+ " documents.");
		}

		System.out.println("Total " + totalDocCounter + " documents are processed.");
	}
}
