/*
 * Indexes a joined collection, where each indexed document is built under a join id from one basis
 * document plus the support documents linked to it. addDocument chooses a path by where the
 * referenced collection sits in the join info. Position 0 gives each basis document a fresh join
 * id. Any other position re-maps the basis documents reached from each support document to new
 * join ids and indexes those. The join id a basis had before such a re-map is queued in tmpDelList
 * and only marked deleted by flushAfter, which runs after flushBefore has flushed the join info.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.join.JoinRelationInfo;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.JoinDocumentManager;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.join.JoinId;
import com.seldatix.ir.core.service.join.JoinIdService;
import com.seldatix.ir.core.service.join.JoinInfoManager;
import com.seldatix.ir.core.service.join.JoinService;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinIndexManager extends IndexManager {
	private JoinInfoManager infoManager;
	private JoinDocumentManager docuManager;

        /**
         * Join ids replaced by addSupportDocument since the last flush; they stay live until
         * flushAfter marks them deleted and starts a new list.
         */
        private IntList tmpDelList = new IntList();

    public JoinIndexManager(CollectionSettingType cSetting, String serverName, boolean create, long indexBufferSize, 
    							DictionaryManager dictionaryManager, ProfileManager profileManager, int sequence, boolean incCreate) throws IRException {
            super(cSetting, serverName, create, indexBufferSize, dictionaryManager, profileManager, sequence, incCreate);
            // Both managers are looked up once from the JoinService singleton by the collectionID
            // inherited from IndexManager; closeInternal drops them.
            this.infoManager = JoinService.getInstance().getJoinInfoManager(collectionID);
            this.docuManager = JoinService.getInstance().getJoinDocumentManager(collectionID);
    }

    public synchronized void addDocument(SequencialDocumentProvider docuProvider, IndexLog status) throws IRException {
    	String collectionId = status.getCollection();
    	String referenceId = status.getReferencedCollection();
    	// Index 0 is the basis collection and any other index is a support collection, passed on
    	// as the zero-based join slot colIdx-1; e.g. colIdx 2 uses slot 1.
    	int colIdx = infoManager.getCollectionIdx( referenceId );
    	
		int size  = 0;
		// Captured before lastDocumentId advances, only for the range in the log line; e.g. 100
		// documents added after 500 prints [ 500 - 600 ].
		int first = lastDocumentId;
        dirtyCheck.toDirty();
        
        if ( colIdx == 0 ) {
        	size = addBasisDocument(docuProvider, collectionId);
        }
        else {
        	size = addSupportDocument(docuProvider, collectionId, colIdx-1);
        }
		// Advances by the number of documents actually indexed, which on the support path is the
		// count of re-mapped join documents, not the provider size.
		lastDocumentId += size;

    	searchManager.notifyAddDocument();
    	System.out.println("Add documents completed : " + size + " documents are added. [ " + first + " - " + lastDocumentId + " ]");
                IndexingStatus.getInstance(collectionId).set( 4, size, System.currentTimeMillis() );
        // The total reported is the inherited counter after this batch, not the size of this
        // batch.
        status.setTotalIndexed( lastDocumentId );
    }

	/**
	 * For each basis document, registers its source id to get a new join id, then for every join
	 * slot stores the join key data, reads it back into result and maps that slice to the join id.
	 * Only after all slots are mapped is the document for that join id built and indexed. Returns
	 * the number of documents read, equal to the provider size.
	 */
	private int addBasisDocument(SequencialDocumentProvider docuProvider, String collectionId) throws IRException {
    	JoinRelationInfo relationInfo = infoManager.getJoinRelationInfo();
    	JoinIdService    idManager    = infoManager.getIdManager();
    	int joinSize   = relationInfo.getJoinSize();	
    	int size  = docuProvider.size();
    	// Source ids are taken as consecutive from firstDocID, advancing by one per next().
    	int docId  = docuProvider.firstDocID();
    	int realDocId = 0;
    	int count  = 0;
    	// One buffer reused for every slot; addMapData reads only the vector, start and length
    	// that getBasisJoinData has just filled.
    	ByteVector result = new ByteVector();
    	for ( int i=0; i < size; i++ ) {
    		Document d = docuProvider.next();
    			JoinId newId = idManager.addId(docId);
    			realDocId = newId.getJoinId();
    			for (int j=0; j<joinSize; j++) {
    				relationInfo.addBasisJoinData(docId, d, j);
    				relationInfo.getBasisJoinData(docId, result, j);
    				relationInfo.addMapData(realDocId, result.vector, result.start, result.length, j);
    			}
    			Document realDocu = docuManager.makeDocument(realDocId);
    			addDocument(realDocId, realDocu);
    			docId++;
    			count++;
    			// Progress is reported at 10000, 20000 and so on; a provider of 9999 documents
    			// gets only the final report in addDocument.
    			if (count%10000 == 0) {
    				IndexingStatus.getInstance(collectionId).set(4, count, System.currentTimeMillis());
                    System.out.println("[" + collectionID + "/" + "Index] " + "adding : " + count + " documents processed.");
    			}
    	}
   	return count;
	}
	
	/**
	 * Runs in two passes. The first records each support document's join data in slot joinIdx and
	 * gives every live basis it reaches one new join id for this call. The second builds and
	 * indexes one document per new join id. A basis reached by several support documents is
	 * therefore indexed once. Returns the number of join documents indexed.
	 */
	private int addSupportDocument(SequencialDocumentProvider docuProvider, String collectionId, int joinIdx) throws IRException {
    	JoinRelationInfo relationInfo = infoManager.getJoinRelationInfo();
    	JoinIdService    idManager    = infoManager.getIdManager();
    	int size  = docuProvider.size();
    	int docId  = docuProvider.firstDocID();
    	int count  = 0;	
        // Basis id to the join id created for it in this call; keeps a basis reached by several
        // support documents to one new join id.
        Map<Integer, JoinId> tmpJoinMap = new HashMap<Integer, JoinId>();
    	// New join ids in creation order, indexed by the second loop.
    	List<JoinId> joinList = new ArrayList<JoinId>();
    	for ( int i=0; i < size; i++ ) {
    		Document d = docuProvider.next();
    		relationInfo.addSupportJoinData(docId, d, joinIdx);
    		int[] basisIds = idManager.findMappedBasisIds(docId, joinIdx);
    		for ( int j=0; j < basisIds.length; j++ ) {
                        int basisId = basisIds[j];

    			int beforeId = idManager.getJoinId(basisId);
    			// A basis whose current join document is already deleted gets no new join id and
    			// is not re-indexed.
    			if (deletedList.get(beforeId)) continue;
    			JoinId joinId = null;
                        // Later hits on the same basis reuse its join id, record the current
                        // support document as trigger and set the before id to the join id itself.
                        if (tmpJoinMap.containsKey(basisId)) {
                            joinId = tmpJoinMap.get(basisId);
                            joinId.setTriggerId(docId);
                            joinId.setBeforeId(joinId.getJoinId());
                        }
                        else {
                            // First hit: a new join id replaces beforeId. The old id is only
                            // queued here and marked deleted at flushAfter, and the slot's map
                            // data is filled through the support path.
                            joinId = idManager.addId(basisIds[j], docId, beforeId);
                            tmpJoinMap.put(basisId, joinId);
                            tmpDelList.add(beforeId);
                            relationInfo.addMapDataBySupport(joinId, joinIdx);
                            joinList.add(joinId);
                        }
    			// Runs for new and reused join ids alike, so every support document that reaches a
    			// basis updates that basis's mapping.
    			relationInfo.updateMappingInfo(joinId, joinIdx);
    		}
    		docId++;
    		count++;
    		if ( count%10000 == 0 )
    			System.out.println("join mapping : " + count + " documents processed.");
    	}
    	System.out.println("join mapping completed: " + count + " documents processed.");
    
    	count = 0;
    	// Second pass: count restarts so the result and progress reflect join documents, not
    	// support documents.
    	size = joinList.size();
    	for ( int i=0; i < size; i++ ) {
    		JoinId newId = joinList.get(i);
    		Document realDocu = docuManager.makeDocument(newId.getJoinId());
            addDocument(newId.getJoinId(), realDocu);
    		count++;
    		if (count%10000 == 0) {
    			IndexingStatus.getInstance(collectionId).set(4, count, System.currentTimeMillis());
    			System.out.println("adding : " + count + " documents processed.");
    		}
    	}
   	// E.g. three support documents that all reach the same live basis return 1.
   	return count;
	}
	
        public synchronized void updateDocument( DocumentProvider docuProvider, IndexLog status ) throws IRException {

        }

    /**
     * Marks one join id deleted; flushAfter uses it for ids replaced during support adds.
     */
    public synchronized void deleteDocument( int docId ) {
            dirtyCheck.toDirty();
    	deletedList.set(docId);
    }

        /**
         * Source ids are translated to their current join ids before marking, so the join document
         * built from each basis is the one removed.
         */
        public synchronized void deleteDocument( IntList docIds, IndexLog status ) throws IRException {
                String referenceId = status.getReferencedCollection();
            int colIdx = infoManager.getCollectionIdx( referenceId ); 
            if (colIdx != 0) return;	// support들은 delete document 불가능
            dirtyCheck.toDirty();
    	JoinIdService idManager = infoManager.getIdManager();
    	int delId;
    	int delCnt = 0;
        for ( int i=0; i < docIds.size(); i++ ) {
            delId = idManager.getJoinId( docIds.get(i) );
            deletedList.set( delId );
            delCnt++;
        }
        // delCnt always equals docIds.size(), since every id is marked without a check.
        System.out.println("Delete documents completed : " + delCnt + " documents are deleted.");
    }

    /**
     * Skipped once closeInternal has nulled infoManager.
     */
    protected void flushBefore() throws IRException {
            if ( this.infoManager != null ) {
                    this.infoManager.flush();
            }
    }
    
    /**
     * Marks every join id queued since the last flush as deleted, then replaces the list so the
     * same ids are not marked again next flush.
     */
    protected void flushAfter() throws IRException {
        int size = tmpDelList.size();
        for (int i=0; i<size; i++) {
            deleteDocument(tmpDelList.get(i));
        }
        tmpDelList = new IntList();
    }

    protected void closeInternal() throws IRException {
            
            this.infoManager = null;
            this.docuManager = null;
    }
    
    
}
