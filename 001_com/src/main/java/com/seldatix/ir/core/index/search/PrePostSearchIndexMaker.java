/*
 * Indexes field text for prefix and postfix search by adding two vocabulary entries per term: the
 * term itself and its reversed form with a marker in front. addDocument sets the shared posting's
 * id and then passes each field value, after the optional symbol map, to indexString. indexString
 * splits the value into lines, tokenizes each line with the configured extractor and adds both
 * forms to the inherited memoryVocabulary. close calls the superclass close first and then
 * releases the extractor through its factory.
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
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * prefix와 postfix 검색을 위해서 필드 내용을 인덱싱하는 클래스.
 *
 */
public class PrePostSearchIndexMaker extends SearchIndexMaker {

  /*
   * 스트링을 토근별로 분리해주는 익스트랙터.
   */
  private final TermExtractor extractor;

  /*
   * 스트링을 라인별로 분리해주는 익스트랙터.
   */
  private final LineExtractor lineExtractor;

  /*
   * Index Posting.
   */
  private IndexPosting indexPosting;

  /*
   * 키워드 버퍼.
   */
  private CharVector  termBuffer = new CharVector();

  /*
   * Reverse 키워드 버퍼.
   */
  private CharVector  reverseTermBuffer = new CharVector();

  /**
   * Marker placed in slot 0 of every reversed term, ahead of the reversed characters.
   */
  public final static char LAST='$';

  public PrePostSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String indexDir) throws IRException {
    super(cs, s, schema, indexDir);

    try {
      // The extractor type, option and symbol-map flag come from the index settings, and the
      // delimiter is applied right after creation.
      extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
      extractor.setValue("DELIMITER", s.getDelim());
      lineExtractor = new LineExtractor();
    }
    catch (IRException e) {
      // Creation failure is rethrown as FATAL, with the index id in the message and the original
      // exception kept as the cause.
      throw new IRException(IRException.FATAL, "Cannot create PrepostSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
    }

    // One posting object serves every term; addDocument resets its id for each document.
    indexPosting = new BaseIndexPosting();
  }

  public boolean useLanguage() {
    return extractor.useLanguage();
  }

  @Override
  public void addDocument(int docid, Document d) throws IRException {

    // The id must be set before any field is indexed so that every term added below records this
    // docid.
    indexPosting.setId(docid);
    for(int i = 0; i < numIndexField; i++) {
      // Multi-valued fields index each value separately, and each value goes through the symbol
      // map first when it is enabled.
      if(indexField[i].isMultiple()) {
        char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
        for(int v = 0; v < values.length; v++) {
          if(useSymbolMap){
            values[v] = symbolMap.get(values[v]);
          }
          indexString(values[v]);
        }
      }
      else {
        char[] value = d.getChar(indexField[i], indexFieldPosition[i]);
        if(useSymbolMap){
          value = symbolMap.get(value);
        }
        indexString(value);
      }
    }
  }

  /**
   * 입력된 스트링의 토큰들을 prefix+postfix 형태로 변환하여 인덱싱한다.
   *
   * @param term
   *
   * @throws IRException
   */
  private void indexString(char[] term) throws IRException {
    lineExtractor.setInput(term);

    // One CharVector is reused for all lines, and each line is handed to the term extractor on its
    // own.
    CharVector line = new CharVector();
    while(lineExtractor.next(line)) {
      extractor.setInput(line.vector, line.start, line.length);
      while(extractor.next(termBuffer)) {
        //128 글자를 넘으면 무시한다.(바이트 단위가 아닌 것 주의)
        if(termBuffer.length > 128) {
          // The limit counts chars, not bytes; the vocabulary stores 2 bytes per char, so 128
          // chars is 256 key bytes. A longer term is skipped in both its forward and reversed
          // forms.
          continue;
        }
        memoryVocabulary.addCharTerm(termBuffer, indexPosting);

        // Reverse Term 인덱싱
        makeReverseTerm(termBuffer,reverseTermBuffer);
        // Each accepted term therefore adds two entries under the same docid, for example "ISM"
        // and "$MSI".
        memoryVocabulary.addCharTerm(reverseTermBuffer,indexPosting);
      }
    }
  }

  /**
   * 토큰을 역으로 변환하는 함수.
   *
   * ex) ISM -> $MSI
   *
   * @param termBuffer
   * @param reverseTermBuffer
   */
  private void makeReverseTerm(CharVector termBuffer, CharVector reverseTermBuffer) {
    char[] curSymbol = termBuffer.toCharArray();
    // The new array is one slot longer than the term, to make room for the marker. For example,
    // "abc" (3 chars) becomes "$cba" (4 chars).
    char[] reverseSymbol = new char[curSymbol.length+1];
    reverseSymbol[0] = LAST;
    int pos = 1;
    for(int i = curSymbol.length-1; i >=0; i--) {
      reverseSymbol[pos++] = curSymbol[i];
    }

    // The buffer now wraps the freshly built array, so the previous reversed term's data is not
    // overwritten.
    reverseTermBuffer.init(reverseSymbol, 0, reverseSymbol.length);
  }

  @Override
  public void flushAndRestart() throws IRException {
    super.flushAndRestart();
  }

  @Override
  public void close() throws IRException{
    super.close();
    TermExtractorFactory.closeExtractor(extractor);
  }
}
