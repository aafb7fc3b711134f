/*
 * Index service that records, with each term's posting, a bitmap of the line the term came from
 * inside a field value. It works the same way as the maker but uses the extractor, lineExtractor,
 * memoryVocabulary and field arrays of its parent service. addDocument sets the document id on a
 * single ProximityPosting and feeds every field value to indexString. indexString walks the value
 * line by line, adds each extracted term under the current line bit, and then moves that bit
 * forward.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Arrays;

public class BitSentenceSearchIndexService extends AbstractTextSearchIndexService {
    private static final long serialVersionUID = 8147489218567164997L;
    /**
     * The shift first reaches or passes this value at 1<<28, which limits each int to 28 line
     * bits, bits 0 to 27.
     */
    private static final int MAX_INT = 0xFFFFFFF;

    /**
     * The array is sized once and refilled in place for each value. Only the current line's bit is
     * ever set.
     */
    private int[] bitInfo;
    private ProximityPosting indexPosting;

    public BitSentenceSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incClean, DictionaryManager dictionaryManager, ProfileManager profileManager,
            IndexManager indexManager, String baseDir) throws IRException {
        // Delegates with isService set to true.
        this(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
    }

    public BitSentenceSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incClean, DictionaryManager dictionaryManager, ProfileManager profileManager,
            IndexManager indexManager, String baseDir, boolean isService)
            throws IRException {
        super(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, isService);

        // Sizing example: a max length of 57 gives 56/28+1 = 3 ints. A max length of zero or below
        // still allocates one int.
        int maxLine = (s.getIndexTypeInfo().getMaxLength() <= 0) ? 0 : s.getIndexTypeInfo().getMaxLength() - 1;
        // 28 line bits per int
        maxLine = (maxLine) / 28 + 1;
        bitInfo = new int[maxLine];
        indexPosting = new ProximityPosting(-1, bitInfo);
    }

    public BitSentenceSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incClean, DictionaryManager dictionaryManager, ProfileManager profileManager,
            IndexManager indexManager, String baseDir, String indexClass, String searchClass, boolean isService)
            throws IRException {
        super(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexClass, searchClass, isService);

        int maxLine = (s.getIndexTypeInfo().getMaxLength() <= 0) ? 0 : s.getIndexTypeInfo().getMaxLength() - 1;
        // 28 line bits per int
        maxLine = (maxLine) / 28 + 1;
        bitInfo = new int[maxLine];
        indexPosting = new ProximityPosting(-1, bitInfo);
    }

    public void addDocument(int docid, Document d) throws IRException {
        // All fields and values of one document share this id on the posting.
        indexPosting.setId(docid);
        for (int i = 0; i < numIndexField; i++) {
            if (indexField[i].isMultiple()) {
                char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
                for (int v = 0; v < values.length; v++) {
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

    private void indexString(TermExtractor extractor, char[] term) throws IRException {
        lineExtractor.setInput(term);

        lineExtractor.setInput(term);

        int currPos = 0;
        int currInt = 1;

        Arrays.fill(bitInfo, 0);
        bitInfo[currPos] = currInt;

        // Both buffers are created fresh on each call.
        CharVector termBuffer = new CharVector();
        CharVector line = new CharVector();
        while (lineExtractor.next(line)) {
            extractor.setInput(line.vector, line.start, line.length, true);

            // Terms over 128 chars are left out of the vocabulary.
            while (extractor.next(termBuffer)) {
                if (termBuffer.length <= 128)
                    memoryVocabulary.addCharTerm(termBuffer, indexPosting);
            }

            // Remnant terms from the same line are added under the same line bit as the main
            // terms.
            while (extractor.nextRemnant(termBuffer)) {
                if (termBuffer.length <= 128)
                    memoryVocabulary.addCharTerm(termBuffer, indexPosting);
            }

            // When the windows are exhausted, the bitmap stays all zero and further lines are
            // indexed without a line bit.
            if (currPos >= bitInfo.length)
                continue;

            currInt = currInt << 1;

            if (currInt >= MAX_INT) {
                bitInfo[currPos++] = 0;
                currInt = 1;
            }
            // When the overflow happens in the last int, this write is skipped.
            if (currPos < bitInfo.length) { // Prevent to arrayIndex Out Of Bound Exception
                bitInfo[currPos] = currInt;
            }
        }
    }
}
