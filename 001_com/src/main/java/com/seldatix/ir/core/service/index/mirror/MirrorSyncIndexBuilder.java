/*
 * Builds a mirror sync index file from the documents a MirrorSyncInfoFile supplies. The
 * constructor turns the collection's index, category, group, sort, filter and document-info
 * settings into a SyncIndexSchema and opens the output MirrorSyncIndexFile. write() records the
 * first document ID, the document count and that schema as the header, then passes each document
 * to one maker per slot. All makers write through the shared syncIndexFile, whose key sets are
 * saved and cleared in batches of indexBulkFactor documents. The slot order fixed in the
 * constructor is the order in which makers are created and fed, so the header matches the term
 * data after it; close() must follow write().
 */
package com.seldatix.ir.core.service.index.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.index.search.SearchIndexServiceFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.MirrorSyncInfoFile;
import com.seldatix.ir.core.service.index.mirror.index.MirrorIndexMaker;
import com.seldatix.ir.core.service.index.mirror.info.MirrorIndexService;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MirrorSyncIndexBuilder {
    /**
     * Index slot type codes; getIndexType chooses among these, or ' ' for any other extractor.
     */
    public final static char TYPE_TEXT = 'T';
    public final static char TYPE_FIELD = 'F';
    public final static char TYPE_PHRASE = 'P';

    /**
     * Info slot type codes. TYPE_FILTER shares 'F' with TYPE_FIELD, but they go into separate
     * arrays (index types vs info types), and SyncIndexSchema.indexOfInfo compares types only
     * within the info array.
     */
    public final static char TYPE_GROUP = 'G';
    public final static char TYPE_SORT = 'S';
    public final static char TYPE_FILTER = 'F';
    public final static char TYPE_DINFO = 'D';
    private final static int INFO_DISP_DELAY = 10000;
    
    private CollectionSetting cSetting;
    private String baseDir;

    private DocumentSchema schema;
    private List<IndexSettingType> indexSetting;
    private List<CategorySettingType> categorySetting;
    private List<GroupSettingType> groupSetting;
    private List<SortSettingType> sortSetting;
    private List<FilterSettingType> filterSetting;
    private List<DocumentInfoSettingType> documentInfoSetting;
    
    private SyncIndexSchema indexSchema;
    private int nIndexField; //필드 , 카테고리 갯수
    private int nInfoField;
    /** 문서 sync 단위 */
    private int indexBulkFactor;
    
    private MirrorSyncIndexFile syncIndexFile;
    
    /** addDocuments의 첫번재 documentID */
    private int first; 
    /** addDocuments의 문서 수 */
    private int added;
    
    public MirrorSyncIndexBuilder(CollectionSetting cSetting, long bufferSize) throws IRException
    {
    	this.cSetting = cSetting;
        baseDir = cSetting.getBaseDirectory();
        
        try {
            //add docs 의 시작문서번호(first)와 문서수(added)가 writeIndex 를 실행하기전에는 결정되지 않으나,
            //DocumentSchema 를 여기서 생성해서 넘겨주고 있으므로 DocumentSchema 나 IndexSchema 등이 static field 가 되지 않도록 주의 필요함.
            schema = new DocumentSchema(cSetting);
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot create FullIndexer instance : "+baseDir, e);
        }
        
        indexSetting = cSetting.getIndexSetting();
        sortSetting = cSetting.getSortSetting();
        groupSetting = cSetting.getGroupSetting();
        filterSetting = cSetting.getFilterSetting();
        categorySetting = cSetting.getCategorySetting();
        documentInfoSetting = cSetting.getDocumentInfoSetting();
        indexBulkFactor = cSetting.getIndexBulkFactor();
        
        int nIndexSetting = indexSetting.size();
        int nCategorySetting = categorySetting.size();
        int nGroupSetting = groupSetting.size();
        int nSortSetting = sortSetting.size();
        int nFilterSetting = filterSetting.size();
        int nDocumentInfoSetting = documentInfoSetting.size();
        
        nIndexField = nIndexSetting + nCategorySetting;
        nInfoField = nGroupSetting + nSortSetting + nFilterSetting + nDocumentInfoSetting;
        
        
        indexSchema = new SyncIndexSchema(nIndexField, nInfoField);
        // Category settings take the index slots after the index settings but get no type or ID
        // here, so those slots keep char 0 and a null ID.
        for (int i=0; i<nIndexSetting; i++) {
            indexSchema.setIndex(i, getIndexType(indexSetting.get(i).getExtractor()), indexSetting.get(i).getId());
        }
        
        // Info slots are numbered across the four lists in turn: 2 group, 1 sort, 0 filter and 1
        // document-info settings give groups 0-1, sort 2 and document info 3, the same order
        // createInfoMakers uses.
        int infoIdx = 0;
        for (int i=0; i<nGroupSetting; i++) indexSchema.setInfo(infoIdx++, TYPE_GROUP, groupSetting.get(i).getId());
        for (int i=0; i<nSortSetting; i++) indexSchema.setInfo(infoIdx++, TYPE_SORT, sortSetting.get(i).getId());
        for (int i=0; i<nFilterSetting; i++) indexSchema.setInfo(infoIdx++, TYPE_FILTER, filterSetting.get(i).getId());
        for (int i=0; i<nDocumentInfoSetting; i++) indexSchema.setInfo(infoIdx++, TYPE_DINFO, documentInfoSetting.get(i).getId());
        
        try {
			syncIndexFile = new MirrorSyncIndexFile(cSetting, true, indexBulkFactor);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot synchronize mirror Index.", e);
		}
    }
    
    /**
     * Returns only the bare file name (collection ID plus .syncIndex), not the full path;
     * syncIndexFile stays open until close().
     */
    public String write() throws IRException
    {
    	MirrorSyncInfoFile syncInfoFile = null;
    	try {
	        syncInfoFile = new MirrorSyncInfoFile(cSetting, false);
	        SequencialDocumentProvider provider = syncInfoFile.getAddDocs();
	        
	        added = provider.size();
	        first = provider.firstDocID();        
	        
	        // The header has to be written before makeIndex, because the file format places the
	        // term data right after the schema.
	        syncIndexFile.writeHeader(first, added, indexSchema);
	        
	        makeIndex(provider);
    	} catch (IOException e) {
	    	throw new IRException(IRException.ERROR, "Cannot synchronize mirror Index.", e);
		} finally {
        	try {
        		if (syncInfoFile != null) syncInfoFile.close();
        	} catch (IOException e) {
            	throw new IRException(IRException.ERROR, "Cannot synchronize mirror Index.", e);
        	}
        }
        
    	return syncIndexFile.getFilename();
    }
    
    /**
     * Feeds each document to every index slot and every info maker in schema order. Makers are
     * closed in every case, and failures while closing are printed rather than thrown.
     */
    private void makeIndex(SequencialDocumentProvider provider) throws IOException, IRException
    {
        try {
	    	MirrorIndexMaker[] indexMaker = null;
	    	MirrorIndexService[] infoMaker = null;
	    	// If createIndexMakers fails, it closes its own partial array. Once the makers exist,
	    	// the outer finally closes them even when creating the info makers fails.
	    	indexMaker = createIndexMakers();
	    	
			try {
		    	infoMaker = createInfoMakers();
		    	
		    	int nIndexMaker = indexSetting.size()+categorySetting.size();
				int nInfoMaker  = groupSetting.size()+sortSetting.size()+filterSetting.size()+documentInfoSetting.size();
			
				int size = provider.size();
				
		    	try {
					for (int i=0; i<size; i++) {
						// Flushes the key sets before the first document of each new batch; with a
						// factor of 1000 this happens before positions 1000, 2000 and so on, never
						// before 0. A factor of zero makes the modulo throw ArithmeticException.
						if (i != 0 && i%indexBulkFactor == 0) {
							syncIndexFile.saveKeySet();
							syncIndexFile.clearKeySet();
						}
						
						Document d = provider.next();
						
						for (int j=0; j<nIndexMaker; j++) {
							// A slot without a maker (a category) gets an empty term set, as the
							// reader reads one per schema index slot.
							if (indexMaker[j] != null) indexMaker[j].addDocument(d);
							else syncIndexFile.writeTermIDs(Collections.<Integer>emptySet());
						}
						for (int j=0; j<nInfoMaker; j++)  infoMaker[j].addDocument(d);
						
						// Prints only at positions that are multiples of both indexBulkFactor and
						// INFO_DISP_DELAY: with a factor of 1000 that is 0, 10000, 20000; with
						// 3000 it is 0, 30000, 60000.
						if (i%indexBulkFactor == 0 && (i%INFO_DISP_DELAY == 0)) System.out.println("["+cSetting.getId()+"/"+"Index] " + i + " documents are indexed");
					}
		    	} finally {
			    	//남은 인덱스를 마지막으로 동기화 한다
			    	syncIndexFile.saveKeySet();
					syncIndexFile.clearKeySet();
			    	
					/*#### addDocument 중간에 exception 이 발생한 경우 indexer 를 close 해 준다 ####*/
		    		try {
		    			// Info makers are closed first, and their failure is only printed, so the
		    			// outer finally still closes the index makers.
		    			closeAll(infoMaker);
		    		} catch (IRException e) {
		    			e.printStackTrace();
		    		}
		    	}
			} finally {
				try {
					closeAll(indexMaker);
				} catch (IRException e) {
					e.printStackTrace();
				}
			}
		} catch (IRException e) {
            // Only IRException is wrapped here; IOException passes up to write(), which wraps it.
            throw new IRException(IRException.ERROR, "Cannot synchronize mirror Index.", e);
		}
    }
    
    
    public void close() throws IOException
    {
    	syncIndexFile.close();
    }
    
    /**
     * Matches the extractor name against the service type names without regard to case: KOREAN
     * gives 'T', FIELD 'F', PHRASE or EPHRASE 'P'. An unknown name falls back to NON and, like any
     * other type, gives ' '. A null extractor throws NullPointerException.
     */
    public static char getIndexType(String extractor)
    {
        SearchIndexServiceFactory.SearchIndexServiceType type;
        try {
            type = SearchIndexServiceFactory.SearchIndexServiceType.valueOf(extractor.toUpperCase());
        } catch (IllegalArgumentException e) {
            type = SearchIndexServiceFactory.SearchIndexServiceType.NON;
        }
        
        if (SearchIndexServiceFactory.SearchIndexServiceType.KOREAN == type) {
            return TYPE_TEXT;
        } else if(SearchIndexServiceFactory.SearchIndexServiceType.FIELD == type) {
            return TYPE_FIELD;
        } else if(SearchIndexServiceFactory.SearchIndexServiceType.PHRASE == type || SearchIndexServiceFactory.SearchIndexServiceType.EPHRASE == type) {
            return TYPE_PHRASE;
        } else {
            return ' ';
        }
    }
    
    private MirrorIndexMaker[] createIndexMakers() throws IRException
    {
    	// Only index settings get a maker, so category slots stay null; makeIndex writes an empty
    	// term set for each null slot.
    	int nIndexMaker = indexSetting.size()+categorySetting.size();
    	MirrorIndexMaker[] indexMaker =  new MirrorIndexMaker[nIndexMaker];
    	try {
            int cIndexMaker = 0;
            for (IndexSettingType s : indexSetting) indexMaker[cIndexMaker++] = MirrorSearchIndexServiceFactory.getMirrorIndexMaker(cSetting, s, schema, syncIndexFile);
	    } catch (IRException e) {
	    	// Closes the makers built before the failure, skipping null slots, then rethrows the
	    	// original exception.
	    	closeAll(indexMaker);
	    	throw e;
	    }
    	return indexMaker;
    }
    
	private void closeAll(MirrorIndexMaker[] maker) throws IRException
    {
    	if (maker == null || maker.length <= 0) return;
    	closeAll(maker, 0);
    }

	/**
	 * If a close throws, the finally continues with the next maker, so later makers are still
	 * closed. Because an exception thrown in a finally replaces the pending one, the caller sees
	 * the last failure. After a normal loop, index equals the length and there is no recursion.
	 */
	private void closeAll(MirrorIndexMaker[] makers, int index) throws IRException
    {
		try {
	    	for (; index < makers.length; index++) {
	    		if (makers[index] == null) continue;
	    		makers[index].close();
	    	}
		} finally {
			if (index+1 < makers.length) closeAll(makers, index+1);
		}
    }
	
	private MirrorIndexService[] createInfoMakers() throws IRException
    {
		int nInfoMaker = groupSetting.size() + sortSetting.size() + filterSetting.size()+documentInfoSetting.size();
		MirrorIndexService[] infoMaker = new MirrorIndexService[nInfoMaker];
	    try {
	        int cMaker = 0;
	        for (GroupSettingType s : groupSetting) infoMaker[cMaker++] = MirrorSearchIndexServiceFactory.createGroup(cSetting, s, schema, syncIndexFile);
	        for (SortSettingType s : sortSetting) infoMaker[cMaker++] = MirrorSearchIndexServiceFactory.createSort(cSetting, s, schema, syncIndexFile);
	        for (FilterSettingType s : filterSetting) infoMaker[cMaker++] = MirrorSearchIndexServiceFactory.createFilter(cSetting, s, schema, syncIndexFile);
	        for (DocumentInfoSettingType s : documentInfoSetting) infoMaker[cMaker++] = MirrorSearchIndexServiceFactory.createDocumentInfo(cSetting, s, schema, syncIndexFile);
	    	return infoMaker;
	    } catch (IRException e) {
	    	closeAll(infoMaker);
	    	throw e;
	    }
    }
	
	private static void closeAll(MirrorIndexService[] services) throws IRException
    {
    	if (services == null || services.length <= 0) return;
    	closeAll(services, 0);
    }

	/**
	 * Same closing that resumes after a failure as for index makers.
	 */
	private static void closeAll(MirrorIndexService[] services, int index) throws IRException
    {
		try {
	    	for (; index < services.length; index++) {
	    		if (services[index] == null) continue;
	    		services[index].close();
	    	}
		} finally {
			if (index+1 < services.length) closeAll(services, index+1);
		}
    }

}
