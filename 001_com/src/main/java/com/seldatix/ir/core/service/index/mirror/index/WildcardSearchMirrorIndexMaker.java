/*
 * Indexes each document's fields for wildcard search by storing every extracted term, together
 * with its permuterm forms, in the inherited termList. Field values, and each element of a
 * multi-valued field, optionally pass through the symbol map, are split into lines, and each line
 * is fed to the configured extractor. Every term of at most 128 chars is added as is and then run
 * through a WILDCARD extractor, whose outputs are stored with a leading '^'. closePost closes both
 * extractors.
 */
package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.util.common.vector.CharVector;

public class WildcardSearchMirrorIndexMaker extends SearchMirrorIndexMaker {

	/**
	 * Prefixed to every permuterm output so those entries differ from a plain term made of the
	 * same chars.
	 */
	private static final char PERMUTERM_MARK = '^';
	
	private final TermExtractor permutermExtractor;
	
	private final TermExtractor extractor;

	private final LineExtractor lineExtractor;
	
	public WildcardSearchMirrorIndexMaker(CollectionSettingType cs, 
			IndexSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, s, schema, syncFile);
		// Built with a null option and no symbol map, whatever the index setting says.
		permutermExtractor = TermExtractorFactory.createTermExtractor("WILDCARD", (String) null, false);
		extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
		extractor.setValue("DELIMITER", s.getDelim());
		lineExtractor = new LineExtractor();
	}
	
	@Override
	public void addDocumentPre(Document d) throws IRException {
		char[] value;
		char[][] values;
		for(int i = 0; i < this.numIndexField; i++) {
			if(indexField[i].isMultiple()) {
				values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
				for(int v = 0; v < values.length; v++) {
					if(this.useSymbolMap) {
						values[v] = symbolMap.get(values[v]);
					}
					indexString(extractor, values[v]);
				}
			} else {
				value = d.getChar(indexField[i], indexFieldPosition[i]);
				if(this.useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(extractor, value);
			}
		}		
	}

	private CharVector termBuffer = new CharVector();
	
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		while(lineExtractor.next(line)) {
			this.extractor.setInput(line.vector, line.start, line.length);
			while(this.extractor.next(termBuffer)) {
				// terms longer than 128 chars are skipped
				if(termBuffer.length > 128) {
					continue;
				}
				termList.addCharTermNonCheck(termBuffer);
				this.permutermExtractor.setInput(this.termBuffer.vector, this.termBuffer.start, this.termBuffer.length);
				// A fresh vector per term receives the permutations, kept apart from termBuffer,
				// which supplies their input.
				CharVector perms = new CharVector();
				while(this.permutermExtractor.next(perms)) {
					this.addPermutermMarked(perms.vector, perms.start, perms.length);
				}
			}
		}
	}

	private void addPermutermMarked(
			char[] buffer, int offset, int size) {
		// For a 3-char permutation the array is 4 long, with '^' at index 0 and the chars copied
		// to indexes 1 to 3.
		char[] marked = new char[size + 1];
		marked[0] = PERMUTERM_MARK;
		System.arraycopy(buffer, offset, marked, 1, size);
		this.termList.addCharTermNonCheck(new CharVector(marked, 0, marked.length));
	}

	@Override
	public void closePost() throws IRException {
		TermExtractorFactory.closeExtractor(this.permutermExtractor);
		TermExtractorFactory.closeExtractor(this.extractor);
	}
}
