/*
 * Reads a tagged text file line by line and returns, one call at a time, the text of each block
 * between a "(FIELD" line and a ")FIELD" line for one chosen field. The file's charset is its
 * upper-cased extension. next returns null when the file ends outside a block and throws when it
 * ends inside one. The reader is closed and set to null at end of file or on a read error, and
 * after that every call returns null.
 */
package com.seldatix.ir.core.apps.extractor;

import com.seldatix.ir.util.common.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class DocumentFieldExtractor {
	/**
	 * A progress line is printed after every 10000 lines read.
	 */
	private final static int counter = 10000;
	private String startTag;
	private String endTag;
	private BufferedReader reader;
	private int lines = 0;
	
	public DocumentFieldExtractor(String field, String irtFile) throws FileNotFoundException, UnsupportedEncodingException{
		// the file extension names the charset of the file
		String extension = FileUtil.getUpperExtension(new File(irtFile));
		FileInputStream fileInputStream = new FileInputStream(irtFile);
		InputStreamReader inputStreamReader;
		try {
			// If the extension is not a charset name, the stream is closed before the exception is
			// rethrown.
			inputStreamReader = new InputStreamReader(fileInputStream, extension);
		} catch (UnsupportedEncodingException e) {
			try { fileInputStream.close(); } catch (IOException ignored) { }
			throw e;
		}
		
		this.reader = new BufferedReader(inputStreamReader);
		// Tags are compared case-insensitively against trimmed lines, so field "TITLE" matches a
		// line "  (title ".
		this.startTag = '(' + field;
		this.endTag = ')' + field;
	}
	
	public String next() throws IOException{
		String line;
		StringBuilder fieldContent = new StringBuilder(); 
		
		line = readLine();
		if(line == null ) return null;
		
		// Every line before the start tag is skipped, including blocks of other fields.
		while(!line.equalsIgnoreCase(startTag)){
			line = readLine();
			if(line == null) return null;
		}
		
		line = readLine();
		if(line == null) throw new IOException("Illegal document ends.(line:" + lines + ")");
		
		while(!line.equalsIgnoreCase(endTag)){
			fieldContent.append(line).append('\n');
			line = readLine();
			if(line == null) throw new IOException("Illegal document ends.(line:" + lines + ")");
		}
		
		// Lines are joined with '\n' and the result is trimmed, so an empty block gives "".
		return fieldContent.toString().trim();
	}
	
	private String readLine() throws IOException{
		if(reader == null) return null;
		String line;
		try {
			line = reader.readLine();
		} catch (IOException e) {
			closeReader();
			throw e;
		}
		if(line == null){
			closeReader();
			return null;
		}
		
		// Lines are counted before trimming, and the count is used in the progress and error
		// messages.
		++lines;
		if((lines % counter) == 0){
			System.out.println("[" + lines + "] lines readed");
		}
		
		return line.trim();
	}
	
	private void closeReader() {
		try { reader.close(); } catch (IOException ignored) { }
		reader = null;
	}
	
	/**
	 * Prints every TITLE block of a fixed file.
	 */
	public static void main(String[] args) throws IOException {
		DocumentFieldExtractor extractor = new DocumentFieldExtractor("TITLE", "C:\\M2S\\servers\\adminServer\\collections\\ts_media\\data\\insert\\ts_media_fi.UTF-8");
		
		for(String field = extractor.next(); field != null; field = extractor.next()){
			System.out.println(field);
		}
	}
}
