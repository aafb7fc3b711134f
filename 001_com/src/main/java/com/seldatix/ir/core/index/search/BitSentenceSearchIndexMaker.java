/*
 * Builds the in-memory vocabulary for a text index whose postings also carry a bitmap marking
 * which line of a field value each term came from. addDocument stamps the document id on the
 * shared ProximityPosting, then passes each field value to indexString. indexString splits the
 * value into lines with the LineExtractor and each line into terms with the configured
 * TermExtractor. The bitInfo array handed to the posting at construction is rewritten in place as
 * lines advance, so each addCharTerm call runs while the bitmap shows the term's own line.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Arrays;

/**
 * <p>
 * BitField 방식의 Proximity 인덱스 생성기
 * </p>
 */
public class BitSentenceSearchIndexMaker extends SearchIndexMaker {
    /**
     * Line-bit threshold: the first power of two at or above it is 1<<28, so one int holds bits 0
     * through 27, the 28 lines per int counted in the constructors.
     */
    private static final int MAX_INT = 0xFFFFFFF;

    private final TermExtractor extractor;
    private final LineExtractor lineExtractor;

    /**
     * One int per 28-line window. At any moment at most one bit in the whole array is set, and it
     * marks the line being indexed.
     */
    private int[] bitInfo;
    private ProximityPosting indexPosting;

    public BitSentenceSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir) throws IRException {
        super(cs, s, schema, baseDir);
        try {
            extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
            extractor.setValue("DELIMITER", s.getDelim());
            lineExtractor = new LineExtractor();
        } catch (IRException e) {
            throw new IRException(IRException.FATAL, "Cannot create BitSentenceSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
        }

        int maxLine = (indexSetting.getIndexTypeInfo().getMaxLength() <= 0) ? 0 : indexSetting.getIndexTypeInfo().getMaxLength() - 1;
        // 28 line bits per int
        maxLine = (maxLine) / 28 + 1;
        bitInfo = new int[maxLine];
        indexPosting = new ProximityPosting(-1, bitInfo);
    }

    /**
     * Variant for a user-supplied extractor class: it passes the user extractor's index option and
     * sets no DELIMITER.
     */
    public BitSentenceSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir, String userClass) throws IRException {
        super(cs, s, schema, baseDir);
        try {
            extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), userClass, s.isUseExtractorSymbolMap());
            extractor.setValue("USER_EXTRACTOR_OPTION", s.getUserExtractor().getIndexOption());
            lineExtractor = new LineExtractor();
        } catch (IRException e) {
            throw new IRException(IRException.FATAL, "Cannot create BitSentenceSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
        }

        int maxLine = (indexSetting.getIndexTypeInfo().getMaxLength() <= 0) ? 0 : indexSetting.getIndexTypeInfo().getMaxLength() - 1;
        // 28 line bits per int
        maxLine = (maxLine) / 28 + 1;
        bitInfo = new int[maxLine];
        indexPosting = new ProximityPosting(-1, bitInfo);
    }

    @Override
    public void addDocument(int docid, Document d) throws IRException {
        // The id is set once per document, so terms from every field and every value carry the
        // same id.
        indexPosting.setId(docid);
        for (int i = 0; i < numIndexField; i++) {
            if (indexField[i].isMultiple()) {
                char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);

                for (int v = 0; v < values.length; v++) {
                    // Symbol mapping runs before extraction, so terms are cut from the mapped
                    // text.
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
     * A single buffer is reused for every term of every value rather than allocated per call.
     */
    private CharVector termBuffer = new CharVector();

    @Override
    public void close() throws IRException {
        // The parent is closed first, then the extractor is released through the factory that
        // created it.
        super.close();

        TermExtractorFactory.closeExtractor(extractor);
    }

    public boolean useLanguage() {
        return extractor.useLanguage();
    }

    private void indexString(TermExtractor extractor, char[] term) throws IRException {
        lineExtractor.setInput(term);

        CharVector line = new CharVector();

        int currPos = 0;
        int currInt = 1;

        // Clearing here restarts line numbering for each value, so line bits count from the start
        // of the value, not the start of the document.
        Arrays.fill(bitInfo, 0);
        bitInfo[currPos] = currInt;

        while (lineExtractor.next(line)) {
            extractor.setInput(line.vector, line.start, line.length, true);

            while (extractor.next(termBuffer)) {
                // Terms longer than 128 chars are skipped without error, in both passes.
                if (termBuffer.length <= 128) {
                    memoryVocabulary.addCharTerm(termBuffer, indexPosting);
                }
            }

            // A second pass drains whatever nextRemnant yields for the same line, and these terms
            // get the same line bit.
            while (extractor.nextRemnant(termBuffer)) {
                if (termBuffer.length <= 128) {
                    memoryVocabulary.addCharTerm(termBuffer, indexPosting);
                }
            }

            if (currPos >= bitInfo.length)
                continue;

            // Advance to the next line: line k becomes bit k mod 28 of int k/28.
            currInt = currInt << 1;

            if (currInt >= MAX_INT) {
                bitInfo[currPos++] = 0;
                currInt = 1;
            }

            // If the last int just overflowed, currPos equals the length, nothing is written, and
            // the array stays all zeros.
            if (currPos < bitInfo.length) { // Prevent to arrayIndex Out Of Bound Exception
                bitInfo[currPos] = currInt;
            }
        }
    }
}
