/*
 * Builds the join relation data for a join collection by streaming documents from a sequential
 * provider into a JoinRelationInfoMaker and a JoinIdService. The basis pass feeds each document to
 * every support slot and records its id. A support pass feeds only the one slot given by joinIdx.
 * Both passes spill buffered data once infoMaker.approxSize() exceeds bufferSize, but test that
 * size only every indexBulkFactor documents. A final flush writes what is left. makeMappingTable
 * then has the info maker build its mapping tables from that data, and close shuts down both
 * helpers.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.BasisCollectionType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.SupportCollectionType;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.service.join.JoinIdService;

import java.util.List;

public class JoinRelationMaker {
	/**
	 * Progress is printed every 100,000 documents, but only when that index is also a multiple of
	 * indexBulkFactor, because the print sits inside the bulk check.
	 */
	private static final int INFO_DISP_DELAY = 100 *1000;
	private final CollectionSettingType collectionSetting; 
	private final BasisCollectionType basisSetting;
	private final List<SupportCollectionType> supportSetting;
	private final int supportSize;
	private JoinRelationInfoMaker infoMaker;
	private JoinIdService idMaker;
	private final FieldNameTrieIndex nameIndex;
	/**
	 * Spill threshold compared against infoMaker.approxSize(), in whatever units that method
	 * reports.
	 */
	private long bufferSize;
	
	/**
	 * A sequence of exactly 1 selects the index directory with suffix "1"; every other value uses
	 * the empty suffix. isService is always passed as true here.
	 */
	public JoinRelationMaker(CollectionSettingType cSetting, long bufferSize, boolean create, boolean incCreate, int sequence) throws IRException {
		this(cSetting, bufferSize, create, incCreate, CollectionFileNames.getIndexDir(cSetting.getBaseDirectory(), sequence == 1 ? "1":""),true);
	}
	
	public JoinRelationMaker(CollectionSettingType cSetting, long bufferSize, boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException {
		this.collectionSetting = cSetting;

		this.bufferSize = bufferSize;
		
		this.basisSetting = cSetting.getJoinSetting().getBasisCollection();
		this.supportSetting= cSetting.getJoinSetting().getSupportCollection();
		
		this.supportSize = supportSetting.size();
		this.nameIndex= new FieldNameTrieIndex();
		// The basis collection takes slot 0 and support collection i takes slot i+1. Trie slots
		// are therefore one higher than the 0-based join index used by the infoMaker calls.
		nameIndex.put(basisSetting.getId(), 0);
		
		for (int i = 0; i< supportSize; i++) {
			final SupportCollectionType sType = supportSetting.get(i);
			nameIndex.put(sType.getId(), i+1);
		}		
		
		// infoMaker is built first because the id service is handed the same instance.
		infoMaker = new JoinRelationInfoMaker(cSetting, baseDir, create, incCreate);
		idMaker = new JoinIdService(cSetting, baseDir, create, incCreate, true, infoMaker);
	}
	
	/**
	 * Builds the map data of the basis collection.
	 * 
	 * @param provider
	 * @throws IRException
	 */
	public void makeBasisMapData(SequencialDocumentProvider provider) throws IRException {
		System.out.println("["+collectionSetting.getId() + "] Starting to make map data in basis collection.");
		
		//bulk upload factor 
		final int indexBulkFactor = collectionSetting.getIndexBulkFactor();
		int i;
		//provider 로 부터 얻어낸 문서수
		int lastDoc = provider.size();
		try {
			// The loop counter i is used as the document id, so the provider's ids must start at 0
			// for the two to line up.
			if(provider.firstDocID() != 0) {
				throw new IRException(IRException.ERROR, "Document Number should be started with 0(zero).", ProfileKey.getKey(collectionSetting.getId()));
			}
						
			// Insert all data into the info maker
			for(i=0;i< lastDoc; ++i) { // 문서수만큼!!
				Document d = provider.next(); // 문서 가져다가!

				for (int j = 0; j < supportSize; j++) {
					// Each basis document is recorded once per support collection, with j as the
					// 0-based join index.
					infoMaker.addBasisJoinData(i, d, j);
				}
				idMaker.addId(i);
				
				// The size test runs at i = 0, F, 2F, … for bulk factor F. With F = 1000 it runs
				// at 0, 1000, 2000. A factor of 0 makes the modulo throw ArithmeticException.
				if (i % indexBulkFactor == 0) { //Buffer Size를 넘으면 파일 저장하지~~
					// Store data as file
					if (infoMaker.approxSize() > bufferSize) {					
						
						// Every support slot and the id service are flushed together, so all
						// buffered basis data is spilled at the same document.
						for (int j = 0; j < supportSize; j++) {
							infoMaker.flushBasis(j);
						}
						idMaker.flush();
					}					
					if (i%INFO_DISP_DELAY ==0) {						
						System.out.println(i + " documents are mapped");
					}					
				}
			}
			
			// Writes whatever stayed buffered below the threshold when the loop ended.
			infoMaker.flush();
			idMaker.flush();

		} finally {
			// Runs even when an exception stops the loop, and reports the provider size rather
			// than the number of documents actually processed.
			System.out.println("["+collectionSetting.getId() + "] End to make map data in basis collection. The number of data = " + lastDoc);
		}
	}
	
	/**
	 * Same spill scheme as the basis pass, but for the single support collection at 0-based
	 * joinIdx, and without the id service.
	 */
	public void makeSupportMapData(SequencialDocumentProvider provider, int joinIdx) throws IRException {
		System.out.println("["+collectionSetting.getId() + "] Starting to make map data in support collection.");
		
		final int lastFullId = provider.size(); 
		int i;
		final int indexBulkFactor = collectionSetting.getIndexBulkFactor();
		try {
			if(provider.firstDocID() != 0) {
				throw new IRException(IRException.ERROR, "Document Number should be started with 0(zero).", ProfileKey.getKey(collectionSetting.getId()));
			}
						
			// Insert all data into the info maker
			for(i=0;i<lastFullId;++i) {
				Document d = provider.next();				
				
				infoMaker.addSupportJoinData(i, d, joinIdx);
				
				if (i % indexBulkFactor == 0) {
					// Store Data as file
					if (infoMaker.approxSize() > bufferSize) {
						infoMaker.flushSupport(joinIdx); // joinIdx : Support Collection index
					}					
					if (i%INFO_DISP_DELAY ==0) {						
						System.out.println(i + " documents are mapped");
					}					
				}
			}
			
			// The final flush touches only this join's support data.
			infoMaker.flushSupport(joinIdx); // joinIdx : Support Collection index

		} finally {
			System.out.println("["+collectionSetting.getId() + "] End to make map data in support collection. The number of data = " + lastFullId);
		}
	}
	
	public void makeMappingTable() throws IRException {
		System.out.println("Starting to build mapping table.");
		infoMaker.makeMappingTables();
		System.out.println("End to build mapping table.");
	}

	public JoinRelationInfoMaker getInfoMaker() {
		return infoMaker;
	}

	public JoinIdService getIdService() {
		return idMaker;
	}
	
	/**
	 * Takes the value from the basis mapper of join index 0.
	 */
	public int lastFullDocId() {
		return infoMaker.getBasisMapper(0).lastFullDocId();
	}

	
	public int getSupportSize() {
		return supportSize;
	}
	
	public void close() throws IRException {
		infoMaker.close();
		idMaker.close();
	}
}
