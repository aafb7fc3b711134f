/*
 * Stores one int length per document in two DocumentLengthMap files that share a name, one under
 * the full-index directory and one under the incremental directory. In service mode, doc ids at or
 * above the full map's last key, read at construction, go to the inc map with ids rebased to start
 * at zero; otherwise everything goes to the full map. The total length is the sum of both maps'
 * value sums, and flush(deletedList) subtracts deleted documents' lengths from the owning map's
 * sum before flushing. The byte-array put overloads and the getBulk overload that takes page and
 * position arrays throw IRException.
 */
package com.seldatix.ir.core.index.docinfo.weight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.core.structure.IntToByteMap;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.util.common.ByteUtil;

import java.util.Iterator;

public class TotalDocumentLengthMap implements IntToByteMap {
    
	private DocumentLengthMap full;
    private DocumentLengthMap inc;
    /**
     * Routing split point, read once from the full map at construction; put and get rebase ids at
     * or above it into the inc map.
     */
    private int lastFullDocID;
    
    private boolean isService;
    
    private final int elemPerPage;
    private final int elemSize;
    
    private boolean create;
    private final String incFilename;
    private final String fullFilename;
    
    public TotalDocumentLengthMap(String baseDir, boolean create, boolean incCreate, int elemsize, int pagesize, int largeFileSize, 
    		int bulkFactor, String fileName, boolean isService) throws IRException {
    	
    	this.fullFilename = CollectionFileNames.getFullIndexDir(baseDir) + fileName;
    	this.incFilename = CollectionFileNames.getIncIndexDir(baseDir) + fileName;
    	
    	this.isService = isService;
    	
        this.elemSize = elemsize;
        // Number of int slots per page, e.g. 4096 / 4 = 1024.
        this.elemPerPage = pagesize/elemsize;
    
        this.create = create;
        
        this.full = new DocumentLengthMap(fullFilename, create, elemsize, pagesize, largeFileSize, false);
        // Creating the full map always recreates the inc map as well; otherwise incCreate decides.
        this.inc = new DocumentLengthMap(incFilename, create ? true : incCreate, elemsize, pagesize, largeFileSize, true);
        this.lastFullDocID = full.getLastKey();
    }
    
    public int getLastDocID() {
        // The last keys are added together because inc keys are rebased to start after the full
        // map's ids.
        return this.full.getLastKey() + this.inc.getLastKey();
    }
    
    public long getDocumentLengthSum() {
    	return this.full.getValueSum() + this.inc.getValueSum();
    }
    
    @Override
    public String getName() {
        return null;
    }
    
    @Override
    public long size() {
        return full.size() + inc.size();
    }
    
    @Override
    public void close() throws IRException {
        full.close();
        inc.close();
    }
    
    @Override
    public void flush() throws IRException {
        // servic 모드에서는 증분의 full 은 commit 되지 않는다. 따라서 create 될 때도 commit 해주어야 한다. 
        if(!isService || create) {
            flushFull();
        }
        flushInc();
    }
    
    /**
     * Starts from each map's total sum, subtracts the length of every deleted doc found in the
     * map, and writes the results as value sums before flushing. Deleted ids with no stored entry
     * are skipped. In service mode, with lastFullDocID 1000, a deleted doc 1200 is taken off the
     * inc sum.
     */
    public void flush(MemoryIntSet deletedList) throws IRException {
        Iterator<Integer> iter = deletedList.iterator();
        long fullValueSum = full.getTotalValueSum();
        long incValueSum  = inc.getTotalValueSum();
        byte[] buffer = new byte[elemSize];
        while(iter.hasNext()) {
        	int docid = iter.next();
        	if(get(docid, buffer)) {
        		int documentLen = ByteUtil.readInt(buffer, 0);
        		if(isService) {
        			if(docid >= lastFullDocID) {
        				incValueSum -= documentLen;
        				continue;
        			}
        		}
        		fullValueSum -= documentLen;
        	}
        }
        
        full.setValueSum(fullValueSum);
        inc.setValueSum(incValueSum);
        
        flush();
    }
    
    public void flushFull() throws IRException {
        full.flush();
    }
    
    public void flushInc() throws IRException {
        inc.flush();
    }
    
    @Override
    public void clear() throws IRException {
        full.clear();
        inc.clear();
    }
    
    /**
     * In service mode, with lastFullDocID 1000, doc 1005 is stored in the inc map under key 5;
     * outside service mode every id goes to the full map.
     */
    public void put(int docid, int documentLength) throws IRException {
        if(isService) {
            if(docid >= lastFullDocID) {
                inc.put(docid - lastFullDocID, documentLength);
            } else {
                full.put(docid, documentLength);
            }
        } else {
            full.put(docid, documentLength);
        }
    }

    @Override
    public void put(int docid, byte[] data) throws IRException {
		throw new IRException("This method is not supported");
    }

    @Override
    public void put(int docid, byte[] workBuffer, int offset, int length) throws IRException {
		throw new IRException("This method is not supported");
    }
    
    @Override
    public boolean get(int docid, byte[] result) throws IRException {
        // Uses the same routing as put, so a value is read back from the map it was written to.
        if(isService && docid >= lastFullDocID) {                
            return inc.get(docid - lastFullDocID, result);
        } else {
            return full.get(docid, result);
        }
    }

    @Override
    public boolean getBulk(int[] keys, int from, int to, byte[] buffer) throws IRException {
        // The split point here comes from the full map's current last key, not from lastFullDocID.
        int lastFullKey = -1;
                
        lastFullKey = full.getLastKey();
                
        // An empty range returns true without touching the buffer.
        if (to < 1) {
        	return true;
        }
        
		//all docids >= full.lastKey()
		if(keys[to-1] >= lastFullKey) {
        
	        // These arrays have the full length of keys and are filled only at positions from to
	        // to - 1, matching the indexes the inc map reads.
	        int[] incKey = new int[keys.length];
	        
	        int[] pages  = new int[keys.length];
	        int[] poses  = new int[keys.length];
	        
	        for(int i = from ; i < to ; i++) {
	            incKey[i] = keys[i] - lastFullKey;
	            pages[i] = incKey[i] / elemPerPage;
	            // Page index and byte offset of a slot: key 2050 with 1024 slots per page gives
	            // page 2 and offset 2 × 4 = 8.
	            poses[i] = (incKey[i] % elemPerPage) * elemSize;
	        }
	        if(!inc.getBulk(incKey, pages, poses, from, to, buffer)) {
	            return false;
	        }
	        return true;
	    
		//all docids < full.lastKey()
		} else if (keys[from] < lastFullKey) {
		    
	        int[] pages  = new int[keys.length];
	        int[] poses  = new int[keys.length];
		    
	        for(int i = from ; i < to ; i++) {
	            pages[i] = keys[i] / elemPerPage;
	            poses[i] = (keys[i] % elemPerPage) * elemSize;
	        }
	        if(!full.getBulk(keys, pages, poses, from, to, buffer)) {
	            return false;
	        }
	        
	        return true;
	    
		//otherwise
		} else {
		    
	        // splitIndex is the first position whose key is below the split; keys before it are
	        // read from the inc map and keys from it onward from the full map.
	        int splitIndex = -1;
	        for(int i = from ; i < to ; i++) {
	            if(keys[i] < lastFullKey) {
	                splitIndex = i;
	                break;
	            }
	        }
	        
	        // inc
	        int[] incKey = new int[splitIndex - from];
	        byte[] incResult = new byte[elemSize * (splitIndex - from)];
	        
	        // full
	        int[] fullKey = new int[to - splitIndex];
	        byte[] fullResult = new byte[elemSize * (to - splitIndex)];
	
	        int[] incPages  = new int[splitIndex - from];
	        int[] incPoses  = new int[splitIndex - from];
	        
	        int[] fullPages  = new int[to - splitIndex];
	        int[] fullPoses  = new int[to - splitIndex];
	        
	        for(int i = 0 ; i < incKey.length ; i++) {
	            incKey[i] = keys[i + from] - lastFullKey;
	            
	            incPages[i] = incKey[i] / elemPerPage;
	            incPoses[i] = (incKey[i] % elemPerPage) * elemSize;
	        }
	
	        for(int i = 0 ; i < fullKey.length ; i++) {
	            fullKey[i] = keys[i + splitIndex];
	            
	            fullPages[i] = fullKey[i] / elemPerPage;
	            fullPoses[i] = (fullKey[i] % elemPerPage) * elemSize;
	        }
	        
	        if(!inc.getBulk(incKey, incPages, incPoses, 0, incKey.length, incResult)) {
	            return false;
	        }
	        
	        if(!full.getBulk(fullKey, fullPages, fullPoses, 0, fullKey.length, fullResult)) {
	            return false;
	        }
	        
	        // Results are copied in order starting at buffer offset 0, inc results first and then
	        // full results.
	        System.arraycopy(incResult, 0, buffer, 0, incResult.length);
	        System.arraycopy(fullResult, 0, buffer, incResult.length, fullResult.length);
	        
	        return true;
		}
    }

    @Override
    public boolean getBulk(int[] keys, int[] pages, int[] poses, int from, int to, byte[] result) throws IRException {
		throw new IRException("This method is not supported");
    }
}
