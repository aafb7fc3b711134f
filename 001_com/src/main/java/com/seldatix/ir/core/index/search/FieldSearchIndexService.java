/*
 * Serves a search index whose terms are whole field values converted to bytes. The constructor
 * validates the indexed fields and picks baseField, the type that encodes both query keywords and
 * stored values. Query methods map, trim and convert each keyword, fetch one posting iterator per
 * term and fold the iterators into a left-nested AND or OR chain. A parallel simulation path does
 * the same with simulation iterators and with duplicate terms removed. Indexing adds each field
 * value of a document as a term to the inherited memoryVocabulary under the shared indexPosting,
 * and key listing merges keys from the full and incremental dynamic indexes.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.ZeroTermPostingIterator;
import com.seldatix.ir.core.posting.simulation.SimulationZeroTermPostingIterator;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.posting.AndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.OrOnePostingIterator;
import com.seldatix.ir.core.search.posting.OrWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationOrOnePostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationOrWeightedPostingIterator;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.HashSet;
import java.util.Set;

public class FieldSearchIndexService extends SearchIndexService {

  private static final long serialVersionUID = -3391456516688330159L;

  /**
   * Encodes keywords and values as bytes; for a multi-value first field it is that field's base
   * field, so each element is encoded with the element type.
   */
  private FieldSetting baseField;

  /**
   * Reused for every added term; addDocument resets its id first, so all terms of one document
   * share one posting.
   */
  private BaseIndexPosting indexPosting;

  public FieldSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema,
      boolean create, DictionaryManager dictionaryManager, ProfileManager profileManager,
      String baseDir) throws IRException {
    // Delegates with incCreate false and isService true.
    this(cs, s, schema, create, false, dictionaryManager, profileManager, baseDir, true);
  }

  public FieldSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema,
      boolean create, boolean incCreate, DictionaryManager dictionaryManager,
      ProfileManager profileManager, String baseDir, boolean isService) throws IRException {

    super(cs, s, schema, create, incCreate, baseDir, isService);

    // Checks run only for combined indexes of two or more fields, so a single-field index may be
    // mutable or variable length.
    if (this.numIndexField >= 2) {
      for (int j = 0; j < numIndexField; j++) {
        if (indexField[j].isMutable())
          throw new IRException(IRException.FATAL, "Mutable field cannot be used search index : "
              + indexField[j].getName(), ProfileKey.getKey(collectionID));
        // The numIndexField > 1 test always holds inside this block; the effective rule is that
        // each combined field must be fixed length or multi-valued.
        if ((this.numIndexField > 1) && (!indexField[j].fixed()) && (!indexField[j].isMultiple())) {
          throw new IRException(IRException.FATAL,
              "Variable length field cannot be used FIELD type combined search index : "
                  + indexField[j].getName(), ProfileKey.getKey(collectionID));
        }
      }
    }

    if (indexField[0].isMultiple()) {
      baseField = ((MultiValueField) indexField[0]).getBaseField();
    } else {
      baseField = indexField[0];
    }

    indexPosting = new BaseIndexPosting();
  }

  @Override
  public TermPostingIterator getPosting(char[] keyword) throws IRException {
    // No trimming or symbol mapping happens here, unlike getPostings; the keyword is converted as
    // given.
    byte[] data = baseField.toByte(keyword);
    ByteVector bv = new ByteVector(data, 0, data.length);

    return getIterator(bv);
  }

  @Override
  public OperatedPostingIterator getPostings(char[][] keyword, int[] weight,
      DocumentReq documentReq, byte operation) throws IRException {

    OperatedPostingIterator finalIter = null;

    // Each keyword goes through the symbol map before it is trimmed; the results go into a new
    // array, so the caller's array is not overwritten.
    if (useSymbolMap) {
      char[][] copy = new char[keyword.length][];
      for (int i = 0; i < keyword.length; i++) {
        copy[i] = symbolMap.get(keyword[i]);
      }
      keyword = copy;
    }

    // Each selected field of the request gets this index's English, Hanja and special-character
    // map flags ORed into its options.
    int[] usedSelectFields = getUsedSelectFields(documentReq);
    for (int select : usedSelectFields) {
      documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.ENGLISH.ordinal(), useEngMap);
      documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.HANJA.ordinal(), useHanjaMap);
      documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.SPCHAR.ordinal(), useSpCharMap);
    }

    for (int k = 0; k < keyword.length; k++) {
      char[] key = CharUtil.trim(keyword[k]);

      // A single keyword the base type cannot convert discards every iterator built so far and
      // yields an empty result carrying warning 64.
      if (!baseField.isByteConvertable(key, 0, key.length)) {
        SearchWarning warning = new SearchWarning("Cannot convert to baseType for give keyword : "
            + StringUtil.toString(keyword), 64,
            ProfileKey.getKey(collectionID));
        return new ZeroTermPostingIterator(warning);
      }

      // Keywords that are empty after trimming are skipped, so they add no term and no iterator.
      if (key.length > 0) {
        byte[] data = baseField.toByte(key);
        ByteVector bv = new ByteVector();

        bv.init(data, 0, data.length);

        OperatedPostingIterator iterator = getIterator(bv);
        // Integer.MIN_VALUE means no per-keyword weight, so the iterator keeps its default weight.
        if (weight[k] != Integer.MIN_VALUE) {
          iterator.setPostingWeight(weight[k]);
        }

        // Every used keyword is registered with each selected field of the request.
        for (int field : usedSelectFields) {
          documentReq.addKeywords(field, key);
        }

        // Iterators fold left to right, e.g. keywords a, b, c under has-all give And(And(a, b),
        // c). The operation is checked only from the second term on, so a lone keyword is returned
        // even for an unsupported operation.
        if (finalIter == null) {
          finalIter = iterator;
        } else {
          if (WhereSet.isHasAll(operation)) {
            finalIter = new AndWeightedPostingIterator(finalIter, iterator);
          } else if (WhereSet.isHasAny(operation) || WhereSet.isSemiHasAny(operation)) {
            finalIter = new OrWeightedPostingIterator(finalIter, iterator);
          } else if (WhereSet.isHasAnyOne(operation)) {
            finalIter = new OrOnePostingIterator(finalIter, iterator);
          } else {
            throw new UnsupportedOperationException(String.valueOf(operation));
          }
        }
      }
    }

    // Reached when the array is empty or every keyword was empty after trimming; the warning 130
    // result matches nothing.
    if (finalIter == null) {
      SearchWarning warning = new SearchWarning("No indexed term in the keywords : "
          + StringUtil.toString(keyword), 130,
          ProfileKey.getKey(collectionID));
      finalIter = new ZeroTermPostingIterator(warning);
    }

    return finalIter;
  }

  @Override
  public OperatedPostingIterator getSimulationPostings(char[][] keyword, int[] weight,
      DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) throws IRException {
    OperatedPostingIterator finalIter = null;
    // Holds trimmed terms already used; its capacity is twice the keyword count.
    Set<CharVector> termSet = new HashSet<CharVector>(keyword.length << 1);

    if (useSymbolMap) {
      char[][] copy = new char[keyword.length][];
      for (int i = 0; i < keyword.length; i++) {
        copy[i] = symbolMap.get(keyword[i]);
      }
      keyword = copy;
    }

    int[] usedSelectFields = getUsedSelectFields(documentReq);

    for (int k = 0; k < keyword.length; k++) {
      char[] key = CharUtil.trim(keyword[k]);

      if (!baseField.isByteConvertable(key, 0, key.length)) {
        SearchWarning warning = new SearchWarning("Cannot convert to baseType for give keyword : "
            + StringUtil.toString(keyword), 64,
            ProfileKey.getKey(collectionID));
        return new SimulationZeroTermPostingIterator(warning);
      }

      // A repeated keyword is dropped here, so only the weight given with its first occurrence is
      // applied.
      if (key.length > 0 && termSet.add(new CharVector(key, 0, key.length))) {
        byte[] data = baseField.toByte(key);
        ByteVector bv = new ByteVector();

        bv.init(data, 0, data.length);

        // Uses the index file's simulation iterator with this index's weight instead of
        // getIterator; unlike getPostings, this path sets no symbol map options on the request.
        TermPostingIterator iterator = indexFile.getSimulationIterator(key, bv, this.getWeight());
        if (weight[k] != Integer.MIN_VALUE) {
          iterator.setPostingWeight(weight[k]);
        }

        for (int field : usedSelectFields) {
          documentReq.addKeywords(field, key);
        }

        if (finalIter == null) {
          finalIter = iterator;
        } else {
          if (WhereSet.isHasAll(operation)) {
            finalIter = new SimulationAndWeightedPostingIterator(finalIter, iterator);
          } else if (WhereSet.isHasAny(operation) || WhereSet.isSemiHasAny(operation)) {
            finalIter = new SimulationOrWeightedPostingIterator(finalIter, iterator);
          } else if (WhereSet.isHasAnyOne(operation)) {
            finalIter = new SimulationOrOnePostingIterator(finalIter, iterator);
          } else {
            throw new UnsupportedOperationException(String.valueOf(operation));
          }
        }
      }
    }

    if (finalIter == null) {
      SearchWarning warning = new SearchWarning("No indexed term in the keywords : "
          + StringUtil.toString(keyword), 130,
          ProfileKey.getKey(collectionID));
      finalIter = new SimulationZeroTermPostingIterator(warning);
    }

    return finalIter;
  }

  /**
   * IndexDocuments carry already encoded terms and skip field conversion entirely.
   */
  public void addDocument(int docid, Document d) throws IRException {
    if (d instanceof IndexDocument) {
      addIndexDocument(docid, (IndexDocument) d);
      return;
    }
    // Set before any term is added, so every addByteTerm call below records docid.
    indexPosting.setId(docid);

    // With several indexed fields, each field value is added as a separate term; values are not
    // concatenated across fields.
    if (numIndexField != 1) {
      for (int n = 0; n < numIndexField; n++) {
        if (indexField[n].isMultiple()) {
          if (useSymbolMap) {
            // Elements are trimmed and then mapped, the reverse of the query path, and each
            // element is converted with baseField and becomes its own term.
            char[][] charValues = d.getMultiChar(indexField[n], indexFieldPosition[n]);
            for (int i = 0; i < charValues.length; i++) {
              charValues[i] = CharUtil.trim(charValues[i]);
              charValues[i] = symbolMap.get(charValues[i]);

              byte[] data = baseField.toByte(charValues[i]);
              memoryVocabulary.addByteTerm(data, 0, data.length, indexPosting);
            }
          } else {
            char[][] charValues = d.getMultiChar(indexField[n], indexFieldPosition[n]);
            for (int i = 0; i < charValues.length; i++) {
              charValues[i] = CharUtil.trim(charValues[i]);

              byte[] data = baseField.toByte(charValues[i]);
              memoryVocabulary.addByteTerm(data, 0, data.length, indexPosting);
            }
          }
        } else {
          byte[] data;
          if (useSymbolMap) {
            char[] charValue = d.getChar(indexField[n], indexFieldPosition[n]);
            charValue = CharUtil.trim(charValue);
            charValue = symbolMap.get(charValue);
            // Single-valued fields are converted with their own type rather than with baseField.
            data = indexField[n].toByte(charValue);
          } else {
            char[] charValue = d.getChar(indexField[n], indexFieldPosition[n]);
            charValue = CharUtil.trim(charValue);
            data = indexField[n].toByte(charValue);
          }
          memoryVocabulary.addByteTerm(data, 0, data.length, indexPosting);
        }
      }
      return;
    }

    // Single-field index: the same handling as above, applied to field 0 only.
    if (indexField[0].isMultiple()) {
      if (useSymbolMap) {
        char[][] charValues = d.getMultiChar(indexField[0], indexFieldPosition[0]);
        for (int i = 0; i < charValues.length; i++) {
          charValues[i] = CharUtil.trim(charValues[i]);
          charValues[i] = symbolMap.get(charValues[i]);

          byte[] data = baseField.toByte(charValues[i]);
          memoryVocabulary.addByteTerm(data, 0, data.length, indexPosting);
        }
      } else {
        char[][] charValues = d.getMultiChar(indexField[0], indexFieldPosition[0]);
        for (int i = 0; i < charValues.length; i++) {
          charValues[i] = CharUtil.trim(charValues[i]);

          byte[] data = baseField.toByte(charValues[i]);
          memoryVocabulary.addByteTerm(data, 0, data.length, indexPosting);
        }
      }
    } else {
      byte[] data;
      if (useSymbolMap) {
        char[] charValue = d.getChar(indexField[0], indexFieldPosition[0]);
        charValue = CharUtil.trim(charValue);
        charValue = symbolMap.get(charValue);
        data = indexField[0].toByte(charValue);
      } else {
        char[] charValue = d.getChar(indexField[0], indexFieldPosition[0]);
        charValue = CharUtil.trim(charValue);
        data = indexField[0].toByte(charValue);
      }
      memoryVocabulary.addByteTerm(data, 0, data.length, indexPosting);
    }
  }

  private void addIndexDocument(int docid, IndexDocument d) throws IRException {
    indexPosting.setId(docid);
    // The stored bytes are a run of entries, each a variable-byte length followed by that many
    // term bytes.
    byte[] value = d.getIndexField(this.name);
    int offset = 0;
    int termLen;
    while (offset < value.length) {
      // length
      termLen = ByteUtil.readVbInt(value, offset);
      // Skips the encoded size of the length itself; e.g. lengths 3 and 2, each stored in one byte
      // and followed by their terms, add two terms and end the loop at offset 7.
      offset += ByteUtil.checkVbLengthInt(termLen);
      // term
      memoryVocabulary.addByteTerm(value, offset, termLen, indexPosting);
      offset += termLen;
    }
  }

  public void updateDocument(int docid, Document d) throws IRException {
    // Updates are always rejected for this index type.
    throw new IRException(IRException.ERROR, "Cannot update document at FIELD Search Index.");
  }

  @Override
  public char[][] getSearchIndexKeyList(char[] key, int start, int length) throws IRException {
    ByteVector[] keyListFull;
    ByteVector[] keyListInc;
    char[][] keyArrayFull;
    char[][] keyArrayInc;
    
    // The lock covers both dynamic lookups, the decoding and the merge, and is released in finally
    // even when conversion or a lookup throws.
    this.lock();
    try {
      byte[] byteKey = baseField.toByte(key);
      
      keyListFull = indexFile.getFullDynamic().findRightKeys(byteKey, start, length);
      keyListInc = indexFile.getIncDynamic().findRightKeys(byteKey, start, length);
      
      // If neither index has keys to the right of the key, the result is an empty list.
      if((keyListFull == null || keyListFull.length == 0) &&
          (keyListInc == null || keyListInc.length == 0)) {
        return new char[0][];
      }
      
      // When only one index found keys, the empty one is queried again with findNextRightKeys so
      // that both lists can feed the merge.
      if ((keyListFull == null || keyListFull.length == 0)) {
        keyListFull = indexFile.getFullDynamic().findNextRightKeys(byteKey, start, length);
      } else if (keyListInc == null || keyListInc.length == 0) {
        keyListInc = indexFile.getIncDynamic().findNextRightKeys(byteKey, start, length);
      }
      
      // Byte keys are decoded back to characters with baseField, the same type that encoded the
      // query key.
      keyArrayFull = new char[keyListFull.length][];
      keyArrayInc = new char[keyListInc.length][];
      for (int i = 0; i < keyListFull.length; i++) {
        keyArrayFull[i] = baseField.fromByteToChar(keyListFull[i].vector, keyListFull[i].start,
            keyListFull[i].length);
      }

      for (int i = 0; i < keyListInc.length; i++) {
        keyArrayInc[i] = baseField.fromByteToChar(keyListInc[i].vector, keyListInc[i].start,
            keyListInc[i].length);
      }
      
      // The inherited mergeIndexKeyList combines both decoded lists and bounds the result by
      // length.
      return mergeIndexKeyList(key, keyArrayFull, keyArrayInc, length);
      
    } finally {
      this.unlock();
    }
  }
}
