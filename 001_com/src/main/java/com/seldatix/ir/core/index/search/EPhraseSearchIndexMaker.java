/*
 * Phrase search index maker that passes every constructor argument, including ngram and
 * nPhraseFixed, to AbstractPhraseSearchIndexMaker and adds no behavior of its own.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.schema.DocumentSchema;

public class EPhraseSearchIndexMaker extends AbstractPhraseSearchIndexMaker {

	public EPhraseSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema ds, final String baseDir, final int ngram, boolean nPhraseFixed) throws IRException {
		super(cs, s, ds, baseDir, ngram, nPhraseFixed);
	}
}
