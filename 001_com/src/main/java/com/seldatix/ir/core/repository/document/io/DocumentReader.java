/*
 * Base for readers that turn a character stream into Document objects for one schema. The
 * constructor indexes every schema field name to its position in a trie, so subclasses can map a
 * tag name taken from a char range straight to a field index. Subclasses supply readDocument and
 * may extend close.
 */
package com.seldatix.ir.core.repository.document.io;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;

import java.io.IOException;
import java.io.Reader;

public abstract class DocumentReader {
	
	/**
	 * 256 × 1024 characters, passed as the line buffer size by readers that use the short
	 * constructor.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 262144;
	
	protected final String collectionID;
	protected final String file;
	protected final DocumentSchema documentSchema;
	protected final FieldSetting[] fieldSetting;
	protected final FieldNameTrieIndex fieldIndex;
	protected final int fieldSize;
	protected final boolean debug;
	
	public DocumentReader(String file, DocumentSchema documentSchema, Reader r, boolean debug) throws IRException {
		this.collectionID = documentSchema.getCollectionID();
		this.file = file;
		this.documentSchema = documentSchema;
		this.fieldSize = documentSchema.nField();
		this.fieldSetting = documentSchema.getFields();
		this.fieldIndex = new FieldNameTrieIndex();
		for(int i = 0; i < fieldSize; ++i) {
			fieldIndex.put(fieldSetting[i].getName(), i);
		}
		this.debug = debug;
	}
	
	public abstract Document readDocument() throws IRException;
	
	public void close() throws IOException { }
}
