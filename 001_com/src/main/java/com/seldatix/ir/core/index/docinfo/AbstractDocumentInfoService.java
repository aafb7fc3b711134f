/*
 * Base class for document info services. It stores the collection id, the document info setting
 * and the index manager for its subclasses, and leaves the DocumentInfoService methods to them.
 */
package com.seldatix.ir.core.index.docinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.core.service.index.IndexManager;

public abstract class AbstractDocumentInfoService implements DocumentInfoService {

    protected final String collectionID;
    protected final DocumentInfoSettingType documentInfoSetting; 
    protected final IndexManager indexManager;
    
	public AbstractDocumentInfoService(CollectionSettingType collectionSetting, DocumentInfoSettingType documentInfoSetting, IndexManager indexManager) {
	    this.collectionID = collectionSetting.getId();
	    this.documentInfoSetting = documentInfoSetting;
	    this.indexManager = indexManager;
	}
	
	/**
	 * Does nothing by default, and DocumentInfoManager.flushUpdate calls it on every open service.
	 */
	public void flushFull() throws IRException {
	}
}
