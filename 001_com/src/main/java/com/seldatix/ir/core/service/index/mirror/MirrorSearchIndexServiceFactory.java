/*
 * Builds the mirror-side index makers and info services from a collection setting, a per-feature
 * setting, the document schema and the mirror sync file. The group, sort, filter and document info
 * creators each construct one fixed service class from the same four inputs. getMirrorIndexMaker
 * picks the index maker class first by extractor name, then by the index setting's posting type,
 * and for plain text postings finally by whether the extractor name mentions KOREAN.
 */
package com.seldatix.ir.core.service.index.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.mirror.index.FieldSearchMirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.index.KoreanTextSearchMirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.index.PhraseSearchMirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.index.SearchMirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.index.SentencePositionProximitySearchMirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.index.TermPositionProximitySearchMirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.index.TextSearchMirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.index.WildcardSearchMirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.info.AbstractMirrorDocumentInfoService;
import com.seldatix.ir.core.service.index.mirror.info.MirrorDocumentWeightInfoService;
import com.seldatix.ir.core.service.index.mirror.info.MirrorFilterInfoService;
import com.seldatix.ir.core.service.index.mirror.info.MirrorGroupInfoService;
import com.seldatix.ir.core.service.index.mirror.info.MirrorSortInfoService;

public class MirrorSearchIndexServiceFactory {
	/**
	 * Extractor names compared with the index setting's extractor; KOREAN is tested as a
	 * substring, the others as whole names.
	 */
	private static final String FIELD = "FIELD";
	private static final String PHRASE = "PHRASE";
	private static final String EPHRASE = "EPHRASE";
	private static final String USEREXTRACTOR = "USEREXTRACTOR";
	private static final String KOREAN = "KOREAN";
	private static final String WILDCARD = "WILDCARD";

	public static MirrorGroupInfoService createGroup(CollectionSettingType cs, GroupSettingType s,
			DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		return new MirrorGroupInfoService(cs, s, schema, syncFile);
	}

	public static MirrorSortInfoService createSort(CollectionSettingType cs, SortSettingType s, DocumentSchema schema,
			MirrorSyncIndexFile syncFile) throws IRException {
		return new MirrorSortInfoService(cs, s, schema, syncFile);
	}

	public static MirrorFilterInfoService createFilter(CollectionSettingType cs, FilterSettingType s,
			DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		return new MirrorFilterInfoService(cs, s, schema, syncFile);
	}

	/**
	 * Always builds the weight variant, whatever the document info setting holds, and returns it
	 * as the abstract type.
	 */
	public static AbstractMirrorDocumentInfoService createDocumentInfo(CollectionSettingType cs,
			DocumentInfoSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		return new MirrorDocumentWeightInfoService(cs, s, schema, syncFile);
	}

	/**
	 * Checks run in a fixed order: named extractors first, then the posting type, and only for
	 * plain text postings the Korean name test; a later branch never runs once an earlier one
	 * matches.
	 */
	public static SearchMirrorIndexMaker getMirrorIndexMaker(CollectionSettingType setting, IndexSettingType s,
			DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		String extractor = s.getExtractor();
		SearchMirrorIndexMaker retMirrorIndexMaker;

		// Upper-casing matters for the contains test below, which is case-sensitive; the equality
		// tests ignore case anyway.
		extractor = extractor.toUpperCase();

		if (FIELD.equalsIgnoreCase(extractor)) {
			return new FieldSearchMirrorIndexMaker(setting, s, schema, syncFile);
		} else if (WILDCARD.equalsIgnoreCase(extractor)) {
			return new WildcardSearchMirrorIndexMaker(setting, s, schema, syncFile);
		} else if (PHRASE.equalsIgnoreCase(extractor) || EPHRASE.equalsIgnoreCase(extractor)) {
			return new PhraseSearchMirrorIndexMaker(setting, s, schema, syncFile);
		} else if (USEREXTRACTOR.equalsIgnoreCase(extractor)) {
			// User extractors choose their maker by posting type like the default path, but also
			// pass the index class from the user extractor setting.
			IndexPostingType indexType = IndexPostingType.getType(s.getType());

			if (IndexPostingType.SENTENCE_POSITION == indexType) {
				return new SentencePositionProximitySearchMirrorIndexMaker(setting, s, schema, syncFile,
						s.getUserExtractor().getIndexClass());
			} else if (IndexPostingType.TERM_POSITION == indexType) {
				return new TermPositionProximitySearchMirrorIndexMaker(setting, s, schema, syncFile,
						s.getUserExtractor().getIndexClass());
			} else {
				return new TextSearchMirrorIndexMaker(setting, s, schema, syncFile,
						s.getUserExtractor().getIndexClass());
			}
		}

		// Any other extractor name falls through to here; e.g. "MY_KOREAN" with a plain text
		// posting type becomes a Korean text maker, and with term positions a term position maker.
		IndexPostingType indexType = IndexPostingType.getType(s.getType());
		if (IndexPostingType.SENTENCE_POSITION == indexType) {
			retMirrorIndexMaker = new SentencePositionProximitySearchMirrorIndexMaker(setting, s, schema, syncFile);
		} else if (IndexPostingType.TERM_POSITION == indexType) {
			retMirrorIndexMaker = new TermPositionProximitySearchMirrorIndexMaker(setting, s, schema, syncFile);
		} else {
			// Only reached when the posting type is neither sentence nor term position, so a
			// Korean extractor with position postings gets the generic position maker.
			if (extractor.contains(KOREAN)) {
				return new KoreanTextSearchMirrorIndexMaker(setting, s, schema, syncFile);
			} else {
				return new TextSearchMirrorIndexMaker(setting, s, schema, syncFile);
			}
		}

		// Only the two position branches reach this return.
		return retMirrorIndexMaker;
	}

}
