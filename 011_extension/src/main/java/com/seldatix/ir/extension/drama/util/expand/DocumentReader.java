/*
 * Parses a line-based format in which "(DQ_DOC" and ")DQ_DOC" lines bound a document and "(NAME"
 * and ")NAME" lines bound the value of field NAME, and writes documents back in the same format.
 * init sets the recognised field names and load opens a file. next fills the current document,
 * which getField, putField, print and write act on until the next call to next.
 */
package com.seldatix.ir.extension.drama.util.expand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class DocumentReader
{
	private ArrayList<String> fieldList;
	/**
	 * Only names in this set are treated as field markers, and lines with other bracketed names
	 * are taken as plain content.
	 */
	private HashSet<String> fieldSet;
	
	private HashMap<String,String> docMap;
	
	private BufferedReader reader = null;
	/**
	 * Set when a new "(DQ_DOC" line ends the previous document, so the next call starts reading
	 * fields at once instead of searching for a start tag.
	 */
	private boolean pendingStart = false;
	
	String START_TAG = "(DQ_DOC";
	String END_TAG = ")DQ_DOC";
	
	StringBuffer buffer;
	
	public DocumentReader()
	{
		fieldList = new ArrayList<String>();
		fieldSet = new HashSet<String>();
		docMap = new HashMap<String,String>();
		buffer = new StringBuffer();
	}

	public void init(HashSet<String> fset)
	{
		// Keeps the caller's set itself, so later changes to it, including those made by
		// init(String[]), are shared.
		fieldSet = fset;
	}

	public void init(String[] fields)
	{
		fieldSet.clear();
		
		for (int i = 0; i < fields.length; i++) {
			fieldSet.add(fields[i]);
		}
	}
	
	public void load(String infile) throws IOException
	{
		// The charset comes from the text after the last '.', e.g. "SAMPLE_f.0000.UTF-8" is read
		// as UTF-8.
		int idx = infile.lastIndexOf('.');
		String ext = infile.substring(idx + 1);
		
		reader = new BufferedReader(new InputStreamReader( new FileInputStream(infile), ext));
		pendingStart = false;
	}
	
	public void close() throws IOException
	{
		reader.close();
	}
	
	/**
	 * Content lines are appended without line breaks, so a value on lines "ab" and "cd" is stored
	 * as "abcd". Reading stops at end of file, at a document tag, or at a closing marker whose
	 * name differs from the open field, and the method returns false when no field was stored.
	 */
	public boolean next() throws IOException
	{
		docMap.clear();
		fieldList.clear();
		
		// find (DQ_DOC
		String line;
		if (!pendingStart) {
			do {
				line = reader.readLine();
			} while (line != null && !line.equals(START_TAG));
		}
		pendingStart = false;
			
		String start = "";
		String end = "";
		
		while (true)
		{
			line = reader.readLine();			
			
			if (line == null || line.equals(START_TAG) || line.equals(END_TAG)) {
				pendingStart = line != null && line.equals(START_TAG);
				break;
			}
			else if (line.length() > 1 && line.charAt(0) == '(' && fieldSet.contains(line.substring(1))) {
				start = line.substring(1);
				buffer.setLength(0);
			}
			else if (line.length() > 1 && line.charAt(0) == ')' && fieldSet.contains(line.substring(1))) {
				end = line.substring(1);
				
				if (start.equals(end)) {
					putField(start, buffer.toString());
				}
				else {
					break;
				}				
			}
			else {
				buffer.append(line);
			}
		}
		
		if (docMap.size() == 0) return false;
		
		return true;
	}
	
	public String getField(String fieldName)
	{
		return docMap.get(fieldName);
	}
	
	public void putField(String fieldName, String fieldValue)
	{
		// fieldList keeps first-insertion order, which write follows, and putting a name again
		// replaces its value without moving it.
		if (!fieldList.contains(fieldName)) fieldList.add(fieldName);
		docMap.put(fieldName, fieldValue);
	}
	
	public void print()
	{
		Iterator<String> itr = fieldList.iterator();
		
		while (itr.hasNext()) {
			String key = itr.next();
			String value = docMap.get(key);
			
			System.out.println(key + " = [" + value + "]");
		}
	}
	
	public void write(BufferedWriter bw) throws IOException
	{
		Iterator<String> itr = fieldList.iterator();
		bw.write(START_TAG);
		bw.write('\n');
		
		while (itr.hasNext()) {			
			String key = itr.next();
			String value = docMap.get(key);
			bw.write('(');
			bw.write(key);
			bw.write('\n');
			// Each value is written on a single line between its markers, which next reads back as
			// the same value.
			bw.write(value);
			bw.write('\n');
			bw.write(')');
			bw.write(key);
			bw.write('\n');
		}
		
		bw.write(END_TAG);
		bw.write('\n');
	}
	
	public static void main(String[] args) throws IOException
	{
		String[] fields = { "NAME", "CATID", "CATNAME" };
		
		DocumentReader doc = new DocumentReader();
		doc.init(fields);
		doc.load("./work/insert/SAMPLE_f.0000.UTF-8");
		
		while(doc.next()) {
			doc.print();
		}
				
		doc.close();
	}
}
