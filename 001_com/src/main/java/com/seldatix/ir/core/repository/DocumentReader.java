/*
 * Parses a line-based text stream into Document objects. Each readDocument call skips lines until
 * one is exactly "(DQ_DOC". It then gathers field text from "(NAME" … ")NAME" blocks until a
 * ")DQ_DOC" line ends the document. Field names and the document tag are resolved through one
 * FieldNameTrieIndex built in the constructor, and field text collects in a shared growable char
 * buffer. Successive calls continue from where the previous one stopped in the stream.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.util.io.InBufferLineReader;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.Reader;

public class DocumentReader {
	private static final String DQDOC_IDENTIFIER = "DQ_DOC";
	private static final int DEFAULT_BUFFER_SIZE = 256 * 1024;

	private final String id;
	private final boolean debug;
	private final FieldNameTrieIndex fieldIndex;
	private final FieldSetting[] fieldSetting;
	private final int docIdentifierIndex;
	private final int fieldSize;
	private final DocumentSchema schema;
	private final InBufferLineReader reader;

	/**
	 * Holds the current line; each nextLine call is given this same vector.
	 */
	private CharVector charVector;

	/**
	 * Collects the text of the open field and is reused for every field of every document.
	 */
	private char[] buffer;
	/**
	 * Count of lines read so far, used only in debug messages.
	 */
	private int line;

	public DocumentReader(String idStr, DocumentSchema docSchema, Reader in) throws IRException {
		// Defaults to a 256 KiB read buffer with debug output on.
		this(idStr, docSchema, in, DEFAULT_BUFFER_SIZE, true /* debug */);
	}

	public DocumentReader(String idStr, DocumentSchema docSchema, Reader in, int bufSize, boolean isOn) throws IRException {
		id = idStr;
		schema = docSchema;
		debug = isOn;
		reader = new InBufferLineReader(in, bufSize);
		charVector = new CharVector();
		buffer = new char[8 << 10];
		line = 0;

		fieldSize = docSchema.nField();
		fieldSetting = docSchema.getFields();
		assert fieldSize == fieldSetting.length : fieldSize + ","
				+ fieldSetting.length;

		fieldIndex = new FieldNameTrieIndex();
		for (int i = 0; i < fieldSize; i++) {
			fieldIndex.put(fieldSetting[i].getName(), i);
		}
		// The document tag gets the index just past the last field, so it never equals a field
		// index 0..fieldSize-1.
		docIdentifierIndex = fieldSize;
		fieldIndex.put(DQDOC_IDENTIFIER, docIdentifierIndex);
	}

	/**
	 * Returns the next complete document, or null when input ends, including when it ends before a
	 * ")DQ_DOC" line.
	 */
	public final Document readDocument() throws IRException {
		while (true) {
			boolean hasLine = false;
			try {
				hasLine = reader.nextLine(charVector);
				if (!hasLine) {
					return null;
				}
				line++;
			} catch (IOException ioe) {
				throw new IRException(IRException.ERROR,
						"Cannot read document.", ioe);
			}

			if (charVector.length == 0) {
				continue;
			}

			// Everything after '(' must match DQ_DOC, so a line like "(DQ_DOC x" is skipped.
			if (charVector.vector[charVector.start] != '('
					|| fieldIndex.get(charVector.vector, charVector.start + 1,charVector.length - 1) != docIdentifierIndex) {
				if (debug) {
					System.out.println("[" + id + " : " + line
							+ "] DQ_DOC open tag is omitted : " + charVector);
				}
				continue;
			}

			Document document = new Document(schema);
			// -1 means no field is open; otherwise it is the schema index of the open field.
			int workingIndex = -1;
			int bufferOffset = 0;
			while (true) {
				try {
					hasLine = reader.nextLine(charVector);
					if (!hasLine) {
						break;
					}
					line++;
				} catch (IOException ioe) {
					throw new IRException(IRException.ERROR,
							"Cannot read document.", ioe);
				}

				char[] vector = charVector.vector;
				int start = charVector.start;
				int length = charVector.length;

				int index;
				if (charVector.length > 0 && vector[start] == '(') {
					index = fieldIndex.get(vector, start + 1, length - 1);
					// An open tag while another field is open is treated as field content.
					if (index >= 0 && index < docIdentifierIndex
							&& workingIndex == -1) {
						// Reopening a field that already has a value only logs; the field is still
						// reopened.
						if (debug && document.hasValue(index)) {
							System.out
									.println("["
											+ id
											+ " : "
											+ line
											+ "] Field is already open : "
											+ charVector);
						}
						workingIndex = index;
						bufferOffset = 0;
						continue;
					}
				}

				if (charVector.length > 0 && vector[start] == ')') {
					index = fieldIndex.get(vector, start + 1, length - 1);
					// A ")DQ_DOC" line while a field is open fails both tests and is kept as that
					// field's content.
					if (workingIndex == -1 && index == docIdentifierIndex) {
						return document;
					}

					if (index >= 0 && index < docIdentifierIndex
							&& workingIndex == index) {
						document.setField(fieldSetting[workingIndex],
								workingIndex, buffer, 0, bufferOffset);
						workingIndex = -1;
						bufferOffset = 0;
						continue;
					}
				}

				// Lines outside any field are dropped.
				if (workingIndex == -1) {
					if (debug) {
						System.out.println("[" + id + " : " + line
								+ "] Field is not open. : " + charVector);
					}
					continue;
				}

				int sizeNeed;
				sizeNeed = length - (buffer.length - bufferOffset) + 1;
				if (sizeNeed > 0) {
					char[] newBuffer = new char[buffer.length
							+ Math.max(buffer.length, sizeNeed)];
					System.arraycopy(buffer, 0, newBuffer, 0, bufferOffset);
					buffer = newBuffer;
				}

				// Lines of one field are joined with '\n', with none before the first or after the
				// last.
				if (bufferOffset > 0) {
					buffer[bufferOffset++] = '\n';
				}

				System.arraycopy(vector, start, buffer, bufferOffset, length);
				bufferOffset += length;
			}

			if (debug) {
				System.out.println("[" + id + " : " + line
						+ "] EOF during reading a document.");
			}
			// Reached only when input ends inside a document; the partial document is discarded.
			return null;
		}
	}

	public void close() throws IOException {
		reader.close();
	}
}
