/*
 * Parses a line-based tagged text format into Document objects, one per readDocument call. A
 * document sits between a "(DQ_DOC" line and a ")DQ_DOC" line. Inside it, each field's value lines
 * sit between "(NAME" and ")NAME" lines and are joined with newlines in a shared, growable char
 * buffer before being set on the document. The inherited trie maps schema field names to
 * 0..fieldSize-1, and the document tag is added at fieldSize, so one lookup tells field tags from
 * the document tag.
 */
package com.seldatix.ir.core.repository.document.io;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.util.io.InBufferLineReader;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.Reader;

public class DQDOCReader extends DocumentReader {
	
	private static final String DQDOC_IDENTIFIER = "DQ_DOC";
	private final int docIdentifierIndex;
	private final InBufferLineReader reader;
	private CharVector cv;
	private char[] buffer;
	private int line;
	
	public DQDOCReader(String file, DocumentSchema documentSchema, Reader r) throws IRException {
		this(file, documentSchema, r, DEFAULT_BUFFER_SIZE, true);
	}
	
	public DQDOCReader(String file, DocumentSchema documentSchema, Reader r, int bufferSize, boolean debug) throws IRException {
		super(file, documentSchema, r, debug);
		// Putting the document tag after the last schema index means every check "index <
		// docIdentifierIndex" selects a real field.
		docIdentifierIndex = fieldSize;
		fieldIndex.put(DQDOC_IDENTIFIER, docIdentifierIndex);
		reader = new InBufferLineReader(r, bufferSize);
		cv = new CharVector();
		// Holds the lines of the field that is open. It is grown on demand and reused for every
		// field and document, so bufferOffset, not its length, marks the valid data.
		buffer = new char[8192];
		line = 0;
	}
	
	public final Document readDocument() throws IRException {
		try {
			while(reader.nextLine(cv)) {
				line++;
				if(cv.length == 0) {
					continue;
				}
				
				// Lines are skipped until one starts with '(' and the rest of it looks up to the
				// document tag; stray content before that is only reported in debug mode.
				if(cv.vector[cv.start] != '(' || (fieldIndex.get(cv.vector, cv.start + 1, cv.length - 1) != docIdentifierIndex)) {
					if (debug) {
						System.out.println("[" + file + " : " + line + "] DQ_DOC open tag is omitted : " + cv);
					}
					continue;
				}
				
				Document document = new Document(documentSchema);
				
				int workingIndex = -1;
				int bufferOffset = 0;
				while(reader.nextLine(cv)) {
					line++;
					char[] vector = cv.vector;
					int start = cv.start;
					int length = cv.length;
					
					
					if(cv.length > 0 && vector[start] == '(') {
						int index = fieldIndex.get(vector, start + 1, length - 1);
						
						// A field opens only when none is open; an open-tag line inside an open
						// field fails this test and falls through to be kept as content.
						if(index >= 0 && index < docIdentifierIndex && workingIndex == -1) {
							if(debug && document.hasValue(index)) {
								System.out.println("[" + file + " : " + line + "] Field is already open : " + cv);
							}
							workingIndex = index;
							bufferOffset = 0;
							continue;
						}
					}
					
					if(cv.length > 0 && vector[start] == ')') {
						int index = fieldIndex.get(vector, start + 1, length - 1);
						
						// The document ends only when no field is open; otherwise a ")DQ_DOC" line
						// falls through like any other line.
						if(workingIndex == -1 && index == docIdentifierIndex) {
							return document;
						}
						if(index >= 0 && index < docIdentifierIndex && workingIndex == index) {
							document.setField(fieldSetting[workingIndex], workingIndex, buffer, 0, bufferOffset);
							workingIndex = -1;
							bufferOffset = 0;
							continue;
						}
					}
					
					if(workingIndex == -1) {
						if(debug) {
							System.out.println("[" + file + " : " + line + "] Field is not open. : " + cv);
						}
						continue;
					}
					
					// The +1 reserves room for the newline separator. Example: with 8192 chars,
					// bufferOffset 8000 and a 300-char line, sizeNeed is 109, so capacity becomes
					// 8192 + 8192 = 16384 and the 8000 stored chars are copied over.
					int sizeNeed = length - (buffer.length - bufferOffset) + 1;
					if (sizeNeed > 0) {
						int capacity = buffer.length + Math.max(buffer.length, sizeNeed);
						char[] newBuffer = new char[capacity];
						System.arraycopy(buffer, 0, newBuffer, 0, bufferOffset);
						buffer = newBuffer;
					}
					if(bufferOffset > 0) {
						buffer[bufferOffset++] = '\n';
					}
					System.arraycopy(vector, start, buffer, bufferOffset, length);
					bufferOffset += length;
				}
				
				if (debug) {
					System.out.println("[" + file + " : " + line + "] EOF during reading a document.");
				}
				// Input ended inside a document, so the partial document is dropped; the later
				// return null covers input that ends before any open tag.
				return null;
			}
		} catch (IOException ioe) {
			throw new IRException(IRException.ERROR, "Cannot read document.", ioe);
		}
		
		return null;
	}

	public void close() throws IOException {
		super.close();
		reader.close();
	}
	
}
