/*
 * Turns the text of a document's index fields into search keys for a mirror index, adding single
 * terms and '^'-marked phrase keys to the inherited term list. addDocumentPre passes each field
 * value to indexString, which splits it into lines and terms and keeps a sliding window of up to
 * ngram terms in termBuffers. The phrase helpers join window terms with a zero char. By default
 * each term is added, plus every phrase of two to ngram terms that ends at it; in fixed mode only
 * full ngram-term phrases are added. The window restarts on each line, so phrases never span
 * lines.
 */
package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.util.common.vector.CharVector;

public class PhraseSearchMirrorIndexMaker extends SearchMirrorIndexMaker {
	/**
	 * Separator written between the terms of one phrase key.
	 */
	private static final char DELIMITER = 0;
	/**
	 * Prefix on every phrase key, which sets it apart from single-term keys in the same term list.
	 */
	private static final char PHRASE_MARK = '^';
	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;
	
	protected int ngram;
	protected boolean nPhraseFixed;
	
	/**
	 * Sliding window over the current line: slot count is written next, and slots 0 to count-1
	 * hold the earlier terms in order.
	 */
	private CharVector[] termBuffers;
	/**
	 * Scratch arrays for building phrases; addPhraseTerm grows phraseBuffer when needed and resets
	 * it to empty when done.
	 */
	private char[] oldPhraseBuffer = new char[0];
	private char[] phraseBuffer = new char[0];
	
	public PhraseSearchMirrorIndexMaker(CollectionSettingType cs,
			IndexSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, s, schema, syncFile);
		
		try {
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			lineExtractor = new LineExtractor();
			
			ngram = s.getNPhraseCount();
			nPhraseFixed = s.isNPhraseFixed();
			
			termBuffers = new CharVector[ngram];
			for (int i = 0; i < ngram; i++)
				termBuffers[i] = new CharVector();	
			
		} catch (IRException e) {
			// Any extractor setup failure is rethrown as FATAL with the index id attached.
			throw new IRException(IRException.FATAL,
					"Cannot create TextSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Unlike the first constructor, this one sets no extractor delimiter and never assigns
	 * nPhraseFixed, which keeps its default false, so phrases of every length are made.
	 */
	public PhraseSearchMirrorIndexMaker(CollectionSettingType cs,
			IndexSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile, String userClass) throws IRException {
		super(cs, s, schema, syncFile);
		
		try {
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), userClass, s.isUseExtractorSymbolMap());
			lineExtractor = new LineExtractor();
			
			ngram = s.getNPhraseCount();
			
			termBuffers = new CharVector[ngram];
			for (int i = 0; i < ngram; i++)
				termBuffers[i] = new CharVector();	
			
		} catch (IRException e) {
			throw new IRException(IRException.FATAL,
					"Cannot create TextSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}

	@Override
	public void addDocumentPre(Document d) throws IRException {
		// Multi-valued fields are indexed value by value; the symbol map, when configured,
		// rewrites each value before extraction.
		for (int i = 0; i < numIndexField; i++) {
			if (indexField[i].isMultiple()) {
				char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
				for (int v = 0; v < values.length; v++) {
					if (useSymbolMap) {
						values[v] = symbolMap.get(values[v]);
					}
					indexString(extractor, values[v]);
				}
			} else {
				char[] value = d.getChar(indexField[i], indexFieldPosition[i]);
				if (useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(extractor, value);
			}
		}
	}
	
	/**
	 * Reusable receive buffers: oldTermBuffer takes the first usable term of a line, termBuffer
	 * each term after it.
	 */
	private CharVector termBuffer = new CharVector();
	private CharVector oldTermBuffer = new CharVector();
	
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		int count = 0;
		lines:
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length);
			// Terms longer than 128 chars are never indexed or put in the window; a line with no
			// usable term is skipped.
			do {
				if (!extractor.next(oldTermBuffer))
					continue lines;
			} while(oldTermBuffer.length>128);
			
			{
				if (!nPhraseFixed)
					termList.addCharTermNonCheck(oldTermBuffer);
				
				// count becomes 1 here, so the loop below writes the second term into slot 1.
				termBuffers[count++].init(oldTermBuffer.vector, oldTermBuffer.start, oldTermBuffer.length);
				
				while(extractor.next(termBuffer)) {
					if(termBuffer.length>128)
						continue;
					termBuffers[count].init(termBuffer.vector, termBuffer.start, termBuffer.length);
					if (!nPhraseFixed) {
						termList.addCharTermNonCheck(termBuffer);
						addPhraseTerm(termBuffers, count);
					} else {
						addPhraseTermFixed(termBuffers, count);
					}
					
					// Once the last slot is filled, the window shifts left so the oldest term
					// drops out; with ngram 3 and terms a b c the slots become b c c, and a
					// following d gives b c d.
					if (count==ngram-1)
						rotateTermBuffers(termBuffers);
					
					if (count < ngram-1)
						++count;
				}
				count = 0;
				
			}
		}
	}
	
	/**
	 * For a window whose newest term sits at index, prepends older terms one at a time; with slots
	 * a b c and index 2 it adds ^b·c and then ^a·b·c, where · is the zero char.
	 */
	private void addPhraseTerm(CharVector[] termBuffers2, int index) throws IRException {
		if (index > 0) {
			int initSize = termBuffers2[index].length;
			oldPhraseBuffer = new char[initSize];
			System.arraycopy(termBuffers2[index].vector, termBuffers2[index].start, oldPhraseBuffer, 0, termBuffers2[index].length);
			
			for (int i = index-1; i >= 0; i--) {
				// New phrase length: the older term, one separator, and the phrase built so far;
				// "x" before "yz" gives 1+1+2 = 4.
				int size = oldPhraseBuffer.length + termBuffers2[i].length + 1;
				if (phraseBuffer.length < size)
					phraseBuffer = new char[size];
				
				System.arraycopy(termBuffers2[i].vector, termBuffers2[i].start, phraseBuffer, 0, termBuffers2[i].length);
				phraseBuffer[termBuffers2[i].length] = DELIMITER;
				System.arraycopy(oldPhraseBuffer, 0, phraseBuffer, termBuffers2[i].length+1, oldPhraseBuffer.length);
				
				addPhraseMarked(phraseBuffer, 0, size);
				
				oldPhraseBuffer = new char[size];
				System.arraycopy(phraseBuffer, 0, oldPhraseBuffer, 0, size);
			}
			
			phraseBuffer = new char[0];
		}
	}

	/**
	 * Adds nothing until the window is full, and then adds one phrase of all ngram terms.
	 */
	private void addPhraseTermFixed(CharVector[] termBuffers2, int count) throws IRException {
		if (count == ngram - 1) {
			// ngram-1 separators plus all term lengths; "ab","c","de" gives 2+5 = 7.
			int initSize = ngram - 1;
			for (int i = 0; i < termBuffers2.length; i++) {
				initSize += termBuffers2[i].length;
			}
			phraseBuffer = new char[initSize];
			int pos = 0;
			for (int i = 0; i < termBuffers2.length; i++) {
				System.arraycopy(termBuffers2[i].vector, termBuffers2[i].start, phraseBuffer, pos, termBuffers2[i].length);
				pos += termBuffers2[i].length;
				// Stops a separator from being written after the last term.
				if (pos < phraseBuffer.length-1)
					phraseBuffer[pos++] = DELIMITER;
			}
			addPhraseMarked(phraseBuffer, 0, initSize);
		}
	}

	private void rotateTermBuffers(CharVector[] termBuffers) {
		for (int i = 0; i < termBuffers.length-1; i++) {
			termBuffers[i].init(termBuffers[i+1].vector, termBuffers[i+1].start, termBuffers[i+1].length);
		}
	}

	private void addPhraseMarked(char[] buffer, int offset, int size) {
		String marked = PHRASE_MARK + new String(buffer, offset, size);
		termList.addCharTermNonCheck(new CharVector(marked));
	}

	@Override
	public void closePost() throws IRException {
		// Releases the extractor through the factory that created it.
		TermExtractorFactory.closeExtractor(extractor);		
	}
}
