/*
 * Builds the in-memory vocabulary for a date-type index. Each field value is split into lines and
 * then into terms, and every term is added under a plain posting that carries only the document
 * id. addDocument sets that id once and then runs each value, single or multiple, through
 * indexString. Unlike the bit-sentence makers, no line position is recorded.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * <p>
 * Date 필드에 대한 색인 생성기
 * </p>
 */
public class DateSearchIndexMaker extends SearchIndexMaker {
    private final TermExtractor extractor;
    private final LineExtractor lineExtractor;
    /**
     * A single posting object is shared by every term of the current document. Only its id
     * changes, and only between documents.
     */
    private BaseIndexPosting indexPosting;

    public DateSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir) throws IRException {
        super(cs, s, schema, baseDir);
        try {
            extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
            // Only this constructor sets the DELIMITER value on the extractor.
            extractor.setValue("DELIMITER", s.getDelim());
            lineExtractor = new LineExtractor();
        } catch (IRException e) {
            throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
        }
        indexPosting = new BaseIndexPosting();
    }

    /**
     * Variant for a user-supplied extractor class. Here no DELIMITER or other extractor option is
     * set.
     */
    public DateSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir, String userClass) throws IRException {
        super(cs, s, schema, baseDir);
        try {
            extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), userClass, s.isUseExtractorSymbolMap());
            lineExtractor = new LineExtractor();
        } catch (IRException e) {
            throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
        }
        indexPosting = new BaseIndexPosting();
    }

    @Override
    public void addDocument(int docid, Document d) throws IRException {
        // Set before any field is read, so every term of this document gets this id.
        indexPosting.setId(docid);

        for (int i = 0; i < numIndexField; i++) {
            if (indexField[i].isMultiple()) {
                char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
                for (int v = 0; v < values.length; v++) {
                    // Mapped before extraction, so the stored terms come from the mapped text.
                    if (useSymbolMap)
                        values[v] = symbolMap.get(values[v]);

                    indexString(extractor, values[v]);
                }
            } else {
                char[] value = d.getChar(indexField[i], indexFieldPosition[i]);
                if (useSymbolMap)
                    value = symbolMap.get(value);

                indexString(extractor, value);
            }
        }
    }

    /**
     * One term buffer is shared across all calls.
     */
    private CharVector termBuffer = new CharVector();

    private void indexString(TermExtractor extractor, char[] term) throws IRException {
        lineExtractor.setInput(term);

        CharVector line = new CharVector();
        // Lines only bound the extractor's input here. Terms from every line get the same posting.
        while (lineExtractor.next(line)) {
            extractor.setInput(line.vector, line.start, line.length, true);

            // Terms longer than 128 chars are skipped.
            while (extractor.next(termBuffer)) {
                if (termBuffer.length <= 128)
                    memoryVocabulary.addCharTerm(termBuffer, indexPosting);
            }

            // Remnant terms are added after the main ones for each line, with the same 128-char
            // limit.
            while (extractor.nextRemnant(termBuffer)) {
                if (termBuffer.length <= 128)
                    memoryVocabulary.addCharTerm(termBuffer, indexPosting);
            }
        }
    }

    @Override
    public void close() throws IRException {
        // Releases the parent first, then the extractor through its factory.
        super.close();

        TermExtractorFactory.closeExtractor(extractor);
    }

    /**
     * Reports whatever the extractor returns from useLanguage.
     */
    public boolean useLanguage() {
        return extractor.useLanguage();
    }
}
