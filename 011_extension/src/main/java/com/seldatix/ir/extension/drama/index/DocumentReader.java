/*
 * Parses a line-based text stream into Document objects. A document starts at a line of '(' plus
 * the document identifier name and ends at ')' plus that name. Inside it, '(' name and ')' name
 * lines enclose a field whose lines are joined with newlines. fieldIndex maps names to field
 * numbers, and readDocument is called repeatedly until it returns null.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.util.io.InBufferLineReader;
import com.seldatix.ir.extension.drama.FieldNameTrieIndex;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.Reader;

public class DocumentReader {

	public static final String DQDOC_IDENTIFIER = "DQ_DOC";
	private static final int   DEFAULT_BUFFER_SIZE = 1024 * 256;
	
	private final String id;
	private final boolean debug;
	
	private final FieldNameTrieIndex fieldIndex;
	private final int docIdentifierIndex;
	private final int fieldSize;
	
	private final InBufferLineReader reader;
	private CharVector cv;
	private char[] buffer;
	private int line;
	
	public DocumentReader(String id, int fieldSize, FieldNameTrieIndex fieldIndex, Reader r) throws IRException {
		this(id, fieldSize, fieldIndex, r, DEFAULT_BUFFER_SIZE, true);
	}
	
	public DocumentReader(String id, int fieldSize, FieldNameTrieIndex fieldIndex, Reader r, int bufferSize, boolean debug) throws IRException {
		this.id = id;
		this.debug = debug;
		this.reader = new InBufferLineReader(r, bufferSize);
		this.cv = new CharVector();
		this.buffer = new char[8192];
		this.line = 0;
		this.fieldSize = fieldSize;
		this.fieldIndex = fieldIndex;
		// The document tag must be registered in fieldIndex under number fieldSize, one past the
		// last field slot.
		this.docIdentifierIndex = fieldSize;
	}
	
	public final Document readDocument() throws IRException {
		while (true) {
			try {
				boolean hasLine = reader.nextLine(cv);
				if( !hasLine ) return null;
				line++;
			} catch (IOException ioe) {
				throw new IRException("Cannot read document.", ioe);
			}
			if( cv.length == 0 ) continue;
			// Lines before an opening document tag are skipped, with a debug message when
			// non-empty.
			if( (cv.vector[cv.start] != '(') || (fieldIndex.get(cv.vector, cv.start+1, cv.length-1) != docIdentifierIndex)) {
				if( debug ) System.out.println("[" + id + " : " + line + "] DQ_DOC open tag is omitted : " + cv);
				continue;
			}
			
			Document document = new Document(this.fieldSize);
			int workingIndex = -1;
			int bufferOffset = 0;
			while (true) {
				try {
					boolean hasLine = reader.nextLine(cv);
					if( !hasLine ) {
						if( debug ) System.out.println("[" + id + " : " + line + "] EOF during reading a document.");
						// End of input inside a document drops the partial document, and null also
						// marks the end of reading.
						return null;
					}
					line++;
				} catch (IOException ioe) {
					throw new IRException("Cannot read document.", ioe);
				}
				
				char[]  vector = cv.vector;
				int     start  = cv.start;
				int     length = cv.length;
	
				if (cv.length > 0 && (vector[start] == '(')) {
					int index = fieldIndex.get(vector, start + 1, length - 1);
					// A field tag opens only when no other field is open; otherwise the line falls
					// through and is stored as text of the open field. Reopening an already filled
					// field replaces its earlier value.
					if( index >= 0 && index < docIdentifierIndex && workingIndex == -1 ) {
						if( debug && document.hasValue(index) ) {
							System.out.println("[" + id + " : " + line + "] Field is already open : " + cv);
						}
						workingIndex = index;
						bufferOffset = 0;
						continue;
					}
				}
				
				if (cv.length > 0 && (vector[start] == ')')) {
					int index = fieldIndex.get(vector, start + 1, length - 1);
					// The document closes only with no field open; inside an open field, a close
					// tag for another field or for the document is kept as text.
					if( workingIndex == -1 && index == docIdentifierIndex) {
						return document;
					} else if( index >= 0 && index < docIdentifierIndex && workingIndex == index) {
						document.setField(workingIndex, buffer, 0, bufferOffset);
						workingIndex = -1;
						bufferOffset = 0;
						continue;
					}
					
				}
				
				if( workingIndex == -1) continue;
				
				// Room is needed for the line plus one newline; e.g. buffer 8192, bufferOffset
				// 8000 and length 300 give sizeNeed 109, so the buffer grows to 16384 and at least
				// doubles.
				int sizeNeed = (length - (buffer.length - bufferOffset)) + 1;
				if( sizeNeed > 0 ) {
					int capacity           = buffer.length + Math.max(buffer.length, sizeNeed);
					char[] newBuffer = new char[capacity];
					System.arraycopy(buffer, 0, newBuffer, 0, bufferOffset);
					buffer = newBuffer;
				}
				if( bufferOffset > 0 ) {
					buffer[bufferOffset++] = '\n';
				}
				System.arraycopy(vector, start, buffer, bufferOffset, length);
				bufferOffset += length;
			}
		}
	}
	
	public void close() throws IOException {
		reader.close();
	}
	
	public FieldNameTrieIndex getFieldIndex() {
		return fieldIndex;
	}
	
}
