/*
 * Owns one document info service per document info setting of a collection and passes each add,
 * update, flush, clear and close call to all of them in setting order. The constructor only maps
 * setting ids to slots. open must run before documents are added, because open is where the
 * factory fills the service array. Slots whose option the factory does not recognise stay null,
 * and close, flush, flushUpdate and clear skip those slots. Lookups by id go through a trie that
 * stores each slot number plus one.
 */
package com.seldatix.ir.core.index.docinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSetting;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.IndexManager;

import java.util.ArrayList;
import java.util.List;

public class DocumentInfoManager implements IndexService {

	private final CollectionSettingType collectionSetting;
    private final String collectionID;
    private final DocumentSchema schema;
    private final String baseDir;
    private FieldNameTrieIndex nameIndex;
    private List<DocumentInfoSetting> docInfoSettingList;
    private AbstractDocumentInfoService[] service;
    
    private IndexManager indexManager;
    
    public DocumentInfoManager(CollectionSettingType cs, IndexManager indexManager, String baseDir) throws IRException {
    	this.collectionSetting = cs;
        this.collectionID = cs.getId();
        this.schema = new DocumentSchema(cs);
        this.indexManager = indexManager;
        this.baseDir = baseDir;
        this.nameIndex = new FieldNameTrieIndex();
        this.docInfoSettingList = cs.getDocumentInfoSetting();
        
        for(int i=0; i<docInfoSettingList.size(); ++i) {
        	// Ids are stored as position + 1, and the getters subtract 1 again; for example, the
        	// third setting is stored as 3 and read back from service[2].
        	nameIndex.put(docInfoSettingList.get(i).getId(), i+1);
        }
        
        this.service = new AbstractDocumentInfoService[docInfoSettingList.size()];
    }
    
    public void open(boolean create) throws IRException {
        open(create, false);
    }
    
    public void open(boolean create, boolean incClean) throws IRException {
    	int n = docInfoSettingList.size();
    	for(int i=0; i<n; ++i) {
    		DocumentInfoSettingType s = docInfoSettingList.get(i);
    		// Every service is opened with isService true, and the loop position i is passed as
    		// idx.
    		service[i] = DocumentInfoServiceFactory.getDocumentInfoService(collectionSetting, s, schema, indexManager, i, create, incClean, baseDir, true);
    	}
    }
    
    public void addDocument(int docid, Document d) throws IRException {
    	// Unlike close and flush, there is no null check here, so every setting needs a recognised
    	// option before documents arrive.
    	for (int i=0, n=service.length; i<n; ++i) {
            service[i].addDocument(docid, d);
        }
    }
    
    public void updateDocument(int docid, Document d) throws IRException {
    	for (int i=0, n=service.length; i<n; ++i) {
            service[i].updateDocument(docid, d);
        }
    }

	public void close() throws IRException {
		// Every service gets a close attempt even after an earlier one fails; only the first
		// exception is rethrown, and later ones are dropped.
		IRException first = null;
		int n = docInfoSettingList.size();
		for (int i=0; i<n; ++i) {
            if(service[i] != null) {
                try {
                    service[i].close();
                } catch (IRException e) {
                    if (first == null) first = e;
                }
            }
        }
		if (first != null) throw first;
	}
	
	public void flush() throws IRException {
		int n = docInfoSettingList.size();
		for (int i=0; i<n; ++i) {
            // An exception from one service propagates unwrapped and skips the services after it.
            if(service[i] != null) service[i].flush();
        }
	}
	
	public void flushUpdate() throws IRException {
		try {
			int n = docInfoSettingList.size();
			for (int i=0; i<n; ++i) {
				if(service[i] != null) service[i].flushFull();
			}
		} catch (IRException e) {
        	// The first failure is wrapped with the collection's profile key, and the services
        	// after it are not flushed.
        	throw new IRException(IRException.ERROR, "An Exception is occurred during flushing DocumentInfoServices.", ProfileKey.getKey(collectionID), e);
        }
	}
	
	public void clear() throws IRException {
		int n = docInfoSettingList.size();
		for (int i=0; i<n; ++i) {
            if(service[i] != null) service[i].clear();
        }
	}

	public int workBufferSize() {
		return 0;
	}
	
	public AbstractDocumentInfoService getDocumentInfoService(char[] schemaId) throws IRException {
		int index = nameIndex.get(schemaId);
        // A negative result from the trie means the id is unknown.
        if(index < 0) throw new IRException(IRException.ERROR, "Unknown DocumentInfoID : " + new String(schemaId), ProfileKey.getKey(collectionID));
        return service[index - 1];
	}
	
	/**
	 * Options are compared ignoring case here, as the factory matches them.
	 * Every slot must be non-null.
	 */
	public List<AbstractDocumentInfoService> getDocumentInfoServiceWithOption(String option) {
		List<AbstractDocumentInfoService> serviceList = new ArrayList<AbstractDocumentInfoService>(1);
		for(int i=0; i<service.length; ++i) {
			if(service[i].getOption().equalsIgnoreCase(option)) serviceList.add(service[i]);
		}
		return serviceList;
	}
	
	public DocumentLengthInfoService getDocumentLengthInfoService(char[] fieldID) throws IRException {
		int index = nameIndex.get(fieldID);
        if(index < 0) throw new IRException(IRException.ERROR, "Unknown DocumentInfoID : " + new String(fieldID), ProfileKey.getKey(collectionID));
        // The cast fails with ClassCastException when the slot does not hold a
        // DocumentLengthInfoService.
        return (DocumentLengthInfoService) service[index - 1];
	}
}
