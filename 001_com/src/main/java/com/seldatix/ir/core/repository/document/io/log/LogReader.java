/*
 * Turns each line of a log-style text input into a Document by splitting it according to a
 * bracketed pattern from the schema mapping setting. The constructor parses the pattern into field
 * names and literal delimiters, then optionally loads a LogExtension class by name. readDocument()
 * reads one line, parseRow() cuts it at the delimiters into columns keyed by schema field index,
 * and those columns are copied into a new Document. The id field is filled from a running counter
 * rather than from the line, and the shared columns map is cleared after each document. close()
 * stops the extension.
 */
package com.seldatix.ir.core.repository.document.io.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.SchemaMappingSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.io.DocumentReader;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.util.io.InBufferLineReader;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LogReader extends DocumentReader {

	/**
	 * Separates the extension field list; tokens are not trimmed and are matched exactly against
	 * upper-cased field names, so they must be listed in upper case.
	 */
	public static final String EXTENSION_FIELD_DELIM = ",";
	
	public static final char COLUMN_OPEN = '[';
	public static final char COLUMN_CLOSE = ']';

	private SchemaMappingSettingType schemaMappingSetting;
	
	private String pattern;
	private boolean useExtension;
	private String logExtensionClass;
	private String extensionFields;
	
	private LogExtension extension;
	
	/**
	 * Schema position whose value always comes from autoIncrement(), overriding whatever the line
	 * held.
	 */
	private final int idIndex;
	
	/**
	 * Next id to hand out; starts at the lastID given to the constructor.
	 */
	private int lastDocId;
	
	/**
	 * logFields holds one name per bracketed column and logDelims the text between consecutive
	 * columns, so a pattern such as [A]-[B] gives two fields and one delimiter.
	 */
	private ArrayList<String> logFields;
	private ArrayList<String> logDelims;
	/**
	 * Columns parsed from the current line, keyed by schema field index.
	 */
	private HashMap<Integer, LogColumn> columns;
	private boolean used[]; // true for pattern columns that carry a field name
	
	private final InBufferLineReader reader;
	
	/**
	 * cv receives the raw line; buffer is reassigned for each field with the chars handed to
	 * setField.
	 */
	private CharVector cv;
	private char[] buffer;
	
	/**
	 * Count of lines read so far, used only in the parse error message.
	 */
	private int line;
	
	
	
	public LogReader(String id, DocumentSchema documentSchema, Reader input, int lastID) throws IRException {
		// Defaults to a 256K-char line buffer with profiling on.
		this(id, documentSchema, input, 256 * 1024, lastID, true);
	}

	public LogReader(String id, DocumentSchema documentSchema, Reader input, int bufferSize, int lastID, boolean profile) throws IRException {
		super(id, documentSchema, input, profile);
		
		schemaMappingSetting = documentSchema.getSchemaMappingSetting();
		
		pattern = schemaMappingSetting.getPattern();
		useExtension = schemaMappingSetting.isUseExtension();
		logExtensionClass = schemaMappingSetting.getExtensionLabel();
		extensionFields = schemaMappingSetting.getExtensionFields();
		
		idIndex = documentSchema.getIdIndex();
		lastDocId = lastID;
		
		// Must exist before init(), because createExtension() fills it.
		extensionFieldSet = new HashSet<String>();
		
		logFields = new ArrayList<String>();
		logDelims = new ArrayList<String>();
		columns = new HashMap<Integer, LogColumn>();
		
		reader = new InBufferLineReader(input, bufferSize);
		
		cv = new CharVector();
		buffer = new char[8192];
		
		line = 0; 
		
		// Runs last so that the pattern, the field lists and extensionFieldSet are all set before
		// they are used.
		init();
	}

    private Set<String> extensionFieldSet;
	
	
	@Override
	public Document readDocument() throws IRException {
		
		try {
			// End of input yields null.
			if(!reader.nextLine(cv))
				return null;
			line++;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "[LogReader] Cannot read document.", e);
		}
		
		// A line missing any delimiter is reported and also yields null, the same value as end of
		// input.
		if(parseRow()) {
			System.out.println("[LogReader] parse error at line "+line+" : "+cv);
			return null;
		}

		Document document = new Document(documentSchema);
		
		// Walks schema fields, not pattern columns; a field the pattern does not name gets an
		// empty column, which leaves it unset unless it is the id field or an extension field.
		for (int idx = 0; idx < fieldSetting.length; idx++) {
			String name = fieldSetting[idx].getName().toUpperCase();
			
			LogColumn column = columns.get(idx);
			
			if(column == null) {
				column = new LogColumn(name, "");
			}
			
			if(idIndex == idx) {
				column.value = Integer.toString(autoIncrement());
			}
			
			// A null or empty result from process() leaves the field unset; SampleLogExtension,
			// for example, returns empty for any name other than KEYWORD or EXT_DATE.
			if(extensionFieldSet.contains(name)) {
                String newValue = extension.process(column.name, column.value);
                if(newValue == null || newValue.length() == 0) {
                    buffer = new char[0];
                } else {
                    buffer = extension.process(column.name, column.value).toCharArray();
                }
			} else {
                buffer = column.value.toCharArray();
            }
			
			// Empty values are skipped rather than stored as empty fields.
			if(buffer.length != 0) {
				document.setField(fieldSetting[idx], idx, buffer, 0, buffer.length);
			}
		}
		// Clearing keeps values from this line out of the next one, where a column may be absent.
		columns.clear();

		return document;
	}
	
	private void init() throws IRException {
		parsePattern();
		createExtension();
	}
	
	/**
	 * Extension fields are honoured only when a class name is also set; with an empty name the
	 * field set is cleared and the extension turned off. Otherwise the class is created through
	 * its no-argument constructor and must implement LogExtension, or IRException is thrown.
	 * start() is called here, so extension is non-null whenever extensionFieldSet is non-empty.
	 */
	private void createExtension() throws IRException {
		useExtension = schemaMappingSetting.isUseExtension();
		if(!useExtension) return;
		
		String[] tokens = extensionFields.split(EXTENSION_FIELD_DELIM);
		
		for (String field : tokens) {
			extensionFieldSet.add(field);
		}
		
		if(logExtensionClass == null || logExtensionClass.equals("")) {
			extensionFieldSet.clear();
			useExtension = false;
			return;
		} else {
			try {
				Object obj = Class.forName(logExtensionClass).newInstance();
				if(obj instanceof LogExtension) {
					extension = (LogExtension)obj;
					extension.start();
				} else {
					throw new IRException(IRException.ERROR, 
							"[LogReader] Specified class is not instance of LogExtension : "+logExtensionClass);
				}
			} catch (InstantiationException e) {
				throw new IRException(IRException.ERROR, 
						"[LogReader] Cannot Instantiate specified class : " + logExtensionClass + " "+ e.getMessage());
			} catch (IllegalAccessException e) {
				throw new IRException(IRException.ERROR, 
						"[LogReader] Illegal access  : " + logExtensionClass + " "+ e.getMessage());
			} catch (ClassNotFoundException e) {
				throw new IRException(IRException.ERROR, 
						"[LogReader] Class not found : " + logExtensionClass + " "+ e.getMessage());
			}
		}
		
	}
	
	/**
	 * Alternates between searching for ']' to end a field name and '[' to end a delimiter. For
	 * [A]-[]-[B] it yields fields A, empty and B with delimiters - and -; the empty name marks a
	 * column that is cut out of the line but discarded. A missing bracket or unequal bracket
	 * counts throws IRException.
	 */
	private void parsePattern() throws IRException {
		boolean error = false;
		
		int pos = 0;
		int start = -1;
		int end = -1;
		int openTag = 0;
		int closeTag = 0;
		boolean isField = true;
		int findTag = COLUMN_CLOSE;
		// the loop stops on the final closing bracket without visiting it, so it is counted up front
		closeTag++;
		while (pos + 1 < pattern.length()) {
			if(pattern.charAt(pos) == COLUMN_OPEN) {
				isField = true;
				findTag = COLUMN_CLOSE;
				openTag++;
			} else if(pattern.charAt(pos) == COLUMN_CLOSE) {
				isField = false;
				findTag = COLUMN_OPEN;
				closeTag++;
			}
			
			start = pos + 1;

			// pos lands on the bracket just found, which the next pass classifies.
			end = pos = pattern.indexOf(findTag, pos);

			if(end < 0) {
				error = true;
				break;
			}
			
			if(isField) {
				logFields.add(pattern.substring(start, end));
			} else {
				logDelims.add(escapeCharacter(pattern.substring(start, end)));
			}
			
		}

		if(error || (openTag != closeTag)) {
			System.out.println("[LogReader] Invalid SchemaMappingSetting pattern : "+ pattern);
			
			throw new IRException(IRException.ERROR, "[LogReader] Invalid SchemaMappingSetting pattern.",
					ProfileKey.getKey(collectionID));
		}
		
		used = new boolean[logFields.size()];
		for (int i = 0; i < logFields.size(); i++) {
			if(!logFields.get(i).equals("")) {
				used[i] = true;
			}
		}
	}
	
	/**
	 * Only a backslash followed by t or T becomes a tab; any other backslash is kept and the next
	 * character is re-read, so the text a, backslash, n comes back unchanged.
	 */
	private String escapeCharacter(String delim) {
		StringBuffer newDelim = new StringBuffer();
		int pos = 0;
		int length = delim.length();
		char c;
		while(pos < length) {
			c = delim.charAt(pos++);
			if(c == '\\' && pos < length) {
				c = delim.charAt(pos++);
				if(c == 't' || c == 'T') {
					newDelim.append('\t');
				} else {
					newDelim.append('\\');
					pos--;
				}
			} else {
				if(pos == length) {
					newDelim.append(c);
					break;
				} else {
					newDelim.append(c);
				}
				
			}
		}
		
		return newDelim.toString();
	}
	
	/**
	 * Searches for each delimiter in order, starting from the end of the previous one; the text
	 * before it belongs to the matching field, and everything after the last delimiter goes to the
	 * final field. With fields A and B and delimiter -, the line foo-bar-baz gives A=foo and
	 * B=bar-baz. Returns true when a delimiter is missing.
	 */
	private boolean parseRow() {
		boolean parseError = false;
		
		String row = cv.toString();
		
		int pos = 0;
		int start = -1;
		int end = -1;

		int columnIdx = 0;
		for (String delim : logDelims) {
			
			start = pos;
			end = pos = row.indexOf(delim, pos);
			
			if(end < 0) {
				parseError = true;
				break;
			}
			
			
			String field = logFields.get(columnIdx);
			
			if(used[columnIdx]) {
				String value = row.substring(start, end);
                // The map key is the schema position that fieldIndex holds for this pattern name.
                int index = fieldIndex.get(field);
				columns.put(index, new LogColumn(field, value));
			}
			
			columnIdx++;
			pos += delim.length();
		}
		
		if(used[columnIdx]) {
			String field = logFields.get(columnIdx);
			String value = row.substring(pos, row.length());
            int index = fieldIndex.get(field);
			columns.put(index, new LogColumn(field, value));
		}
		
		
		
		return parseError;
	}
	
	
    /**
     * The name is upper-cased to match the upper-cased schema names compared in readDocument();
     * value stays mutable so the id can replace it.
     */
    public class LogColumn {
        public final String name;
        public String value;

        public LogColumn(String name, String value) {
            this.name = name.toUpperCase();
            this.value = value;
        }
    }

    /**
     * Post-increment: with lastID 10 the first document gets id 10 and the next gets 11.
     */
    private int autoIncrement() {
        return lastDocId++;
    }

    /**
     * Closes both readers, then stops the extension if one was created.
     */
    @Override
    public void close() throws IOException {
        super.close();
        reader.close();

        if(extension != null)
            extension.stop();
    }

}
