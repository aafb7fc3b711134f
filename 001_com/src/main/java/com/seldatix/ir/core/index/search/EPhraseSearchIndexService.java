/*
 * Phrase search index service that forwards all constructor arguments unchanged to
 * AbstractPhraseSearchIndexService, so all of its lookup and indexing behavior comes from that
 * parent.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.profile.ProfileManager;

public class EPhraseSearchIndexService extends AbstractPhraseSearchIndexService {

	private static final long serialVersionUID = -6350496243482037451L;

	/**
	 * Arguments pass through in the same order; incCreate, isService, ngram and nPhraseFixed are
	 * interpreted only by the parent constructor.
	 */
	public EPhraseSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, final boolean incCreate, DictionaryManager dictionaryManager,
									 ProfileManager profileManager, String baseDir, final boolean isService, final int ngram, boolean nPhraseFixed) throws IRException {
		super(cs, s, schema, create, incCreate, dictionaryManager, profileManager, baseDir, isService, ngram, nPhraseFixed);
	}
}
