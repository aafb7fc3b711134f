/*
 * Copies the lines of every input file in a directory into numbered output files that each hold a
 * set number of documents; a document ends at a line equal to ")DQ_DOC". main picks the input
 * files by prefix and encoding extension, sorts them, and calls seperateFile once per file.
 * seperateFile reads each file with the charset named by its extension and moves to a new output
 * file through getNextFileWriter. The document count and the output file number are static, so a
 * partly filled output file keeps filling from the next input file.
 */
package com.seldatix.ir.core.apps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 디렉토리 내의 입력파일들을 읽어 지정된 문서 수 단위로 출력파일에 나누어 쓴다.
 *
 *
 */
public class DirBasedDocumentSpliter {
	
	private static final String END_DOC_TAG = ")DQ_DOC";
	
	/**
	 * Both counters are shared by all seperateFile calls in a run. currentCnt is the number of end
	 * tags already written to the current output file, and currentFileseq is the number in that
	 * file's name.
	 */
	private static int currentCnt = 0;
	private static int currentFileseq = 0;
	
	public static void main(String[] args) {
		if (args.length != 5) {
			System.out.println("USAGE: DirBasedDocumentSpliter [baseDir] [input prefix] [file encoding] [output prefix] [number of documents]");
			System.out.println("\t[baseDir]: Name of path that includes DQ_DOC files");
			System.out.println("\t[input prefix] : prefix of input files");
			System.out.println("\t[file encoding] : file encoding of input files. It should be a file extension");
			System.out.println("\t[output prefix] : prefix of output files");
			System.out.println("\t[number of documents] : the number of documents that include in a file");
			System.exit(0);
		}
		System.out.println("start program..\n");
		
		File baseDir = new File(args[0]);
		FilenameFilter filter = new InputFilenameFilter(args[1], args[2]);
		// baseDir must be an existing directory, because a null array from list would make
		// Arrays.sort throw.
		String[] files = baseDir.list(filter);
		// Sorting fixes the order in which documents reach the output files, for example part1
		// before part2.
		Arrays.sort(files);
		
		int limit = Integer.parseInt(args[4]);
		
		int cnt = 1;
		
		String savename = baseDir + File.separator + args[3];
		for (int i=0; i<files.length; i++) {
			String filename = baseDir + File.separator + files[i];
			System.out.println(new StringBuilder("Read file[").append(filename).append("]...(").append(cnt++).append("/").append(files.length).append(")").toString());
			
			seperateFile(filename, savename, limit);
		}
		
		System.out.println("\nend program..");
	}
	
	/**
	 * filename(입력파일)과 savefilename(저장파일)은 입력파일의 확장자를 인코딩으로 사용한다.
	 * @param filename
	 * @param savefilename
	 * @param limit
	 */
	public static void seperateFile(String filename, String savefilename, int limit) {
		BufferedReader br = null;
		BufferedWriter bw = null;

		String line = null;
		
		try {
			File readFile = new File(filename);
			String ext = getUpperExtension(readFile);
			br = new BufferedReader(new InputStreamReader(new FileInputStream(filename), ext));
			// Reopens the output file for the current sequence number in append mode. A later
			// input file therefore continues the same output file, and a file left by an earlier
			// run is added to rather than replaced.
			bw = getNextFileWriter(savefilename, currentFileseq, ext);
			
			while((line = br.readLine()) != null) {
				// The switch happens on the line after the limit-th end tag, so the tag stays with
				// its document. With limit 2, the second ")DQ_DOC" makes currentCnt 2, and the
				// next line opens file number 1.
				if (currentCnt >= limit) {
					currentFileseq++;
					currentCnt = 0;
					bw.flush();
					bw.close();
					bw = getNextFileWriter(savefilename, currentFileseq, ext);
				}
				
				if (line != null && line.length() > 0 && line.charAt(0) == ')') {
					if (line.equals(END_DOC_TAG)) {
						currentCnt++;
					}
				}
				
				bw.write(line); bw.write("\n");
			}
			bw.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try { br.close(); } catch (IOException e) {}
				if (bw != null) {
					try { bw.close(); } catch (IOException e) {}
				}
			} 
		}
	}
	
	/**
	 * Returns the trimmed, upper-cased text after the last dot, so "docs.euc-kr" gives "EUC-KR".
	 * It returns null for a non-file, for a name without a dot, or for an empty extension.
	 */
	public static final String getUpperExtension(File f) {
        if( f.isFile() ){
            String n = f.getName();
            int idx = n.lastIndexOf('.');
            if ( idx < 0 ) return null;
            String ext = n.substring(idx + 1).trim();
            if ( ext.equals("") ) return null;
            return ext.toUpperCase();
        } else {
            return null;
        }
	}

	private static BufferedWriter getNextFileWriter(String filename, int cnt, String encoding ) throws FileNotFoundException, UnsupportedEncodingException {
		// Names look like base.3.EUC-KR: the base path, the sequence number, then the encoding,
		// which is also the writer's charset.
		String newFilename = new StringBuilder().append(filename).append(".").append(String.valueOf(cnt)).append(".").append(encoding).toString();
		System.out.println(new StringBuilder("[").append(newFilename).append("]").append(" open").toString());
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFilename, true), encoding));
	}
	
	public static class InputFilenameFilter implements FilenameFilter {
		
		private String prefix;
		private String suffix;
		
		public InputFilenameFilter(String prefix, String suffix) {
			this.prefix = prefix; this.suffix = suffix;
		}

		public boolean accept(File dir, String name) {
			// Matching is case-sensitive, so the encoding argument must match the extension
			// exactly as it is spelled in the file names.
			if (name.startsWith(prefix) && name.endsWith(suffix)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
