/*
 * Picks the document info implementation from a setting's option, compared ignoring case. DOCLEN
 * yields the document length classes, and weight-BM25 yields the document weight classes.
 * getDocumentInfoMaker builds the write-side maker, and getDocumentInfoService builds the service
 * that DocumentInfoManager keeps. Any other option makes both methods return null, which callers
 * must handle.
 */
package com.seldatix.ir.core.index.docinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.core.index.docinfo.weight.DocumentWeightInfoMaker;
import com.seldatix.ir.core.index.docinfo.weight.DocumentWeightInfoService;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.IndexManager;

public class DocumentInfoServiceFactory {
	
	public static DocumentInfoMaker getDocumentInfoMaker(CollectionSettingType collectionSetting, DocumentInfoSettingType documentInfoSetting, DocumentSchema schema, int idx, boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException {
		
		if(documentInfoSetting.getOption().equalsIgnoreCase(DocumentInfoConstant.OPTION_DOC_LEN)) {
			// Only the length variants take idx, which selects an entry from the setting's schema
			// field list.
			return new DocumentLengthInfoMaker(collectionSetting, documentInfoSetting, schema, idx, create, incCreate, baseDir, isService);
		} else if(documentInfoSetting.getOption().equalsIgnoreCase(DocumentInfoConstant.OPTION_DOC_WEIGHT_BM25)) {
			return new DocumentWeightInfoMaker(collectionSetting, documentInfoSetting, schema, create, incCreate, baseDir, isService);
		} else {
			// An unknown option is signalled by null rather than an exception, and
			// DocumentInfoManager leaves such a slot empty.
			return null;
		}
	}
	
	public static AbstractDocumentInfoService getDocumentInfoService(CollectionSettingType collectionSetting, DocumentInfoSettingType documentInfoSetting, DocumentSchema schema, IndexManager indexManager, int idx, boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException {
		
		if(documentInfoSetting.getOption().equalsIgnoreCase(DocumentInfoConstant.OPTION_DOC_LEN)) {
			// Only the service variants receive the IndexManager.
			return new DocumentLengthInfoService(collectionSetting, documentInfoSetting, schema, indexManager, idx, create, incCreate, baseDir, isService);
		} else if(documentInfoSetting.getOption().equalsIgnoreCase(DocumentInfoConstant.OPTION_DOC_WEIGHT_BM25)) {
			return new DocumentWeightInfoService(collectionSetting, documentInfoSetting, schema, indexManager, create, incCreate, baseDir, isService);
		} else {
			return null;
		}
	}
}
