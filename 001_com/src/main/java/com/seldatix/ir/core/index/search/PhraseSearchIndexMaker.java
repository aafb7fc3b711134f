/*
 * Phrase search index maker with no behaviour of its own: its constructor passes the collection
 * settings, index settings, schema, base directory, ngram value and fixed-phrase flag unchanged to
 * the abstract superclass.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.schema.DocumentSchema;

public class PhraseSearchIndexMaker extends AbstractPhraseSearchIndexMaker {
  public PhraseSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir, int ngram, boolean nPhraseFixed) throws IRException {
    super(cs, s, schema, baseDir, ngram, nPhraseFixed);
  }
}
