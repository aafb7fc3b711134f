/*
 * Phrase search index service with no behaviour of its own: the constructor forwards every
 * argument unchanged to the abstract superclass, including the settings, schema, create and
 * incremental-create flags, dictionary and profile managers, base directory, service flag, ngram
 * value and fixed-phrase flag.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.profile.ProfileManager;

public class PhraseSearchIndexService extends AbstractPhraseSearchIndexService {
  /**
   * Fixed serialization version; serialized instances stay compatible only while this value is
   * unchanged.
   */
  private static final long serialVersionUID = 4800649773185834830L;

  public PhraseSearchIndexService(CollectionSettingType cs, IndexSettingType s,
      DocumentSchema schema, boolean create, boolean incCreate,
      DictionaryManager dictionaryManager, ProfileManager profileManager, String baseDir,
      boolean isService, int ngram, boolean nPhraseFixed ) throws IRException {
    super(cs, s, schema, create, incCreate, dictionaryManager, profileManager, baseDir, isService, ngram, nPhraseFixed);
  }
}
