/*
 * Option strings that the factory compares ignoring case to pick a document info implementation,
 * together with prefix and field-name constants for document lengths.
 */
package com.seldatix.ir.core.index.docinfo;

public class DocumentInfoConstant {

	public static final String DOCLEN_PREFIX = "DOCLEN_";
	public static final String DOCLEN_FIELD = "DOCUMENT_LENGTH_FIELD_ID";
	
	public static final String OPTION_DOC_LEN = "DOCLEN";
	public static final String OPTION_DOC_WEIGHT_BM25 = "weight-BM25";
}
