/*
 * Converts a support collection's term posting list into basis document ids. For each support
 * document id, loadPage reads that document's join field value from fieldMap. It looks the value
 * up in the basis collection's map-data index and wraps the resulting ids as a page. The memory
 * cache stores that page keyed by the support id and calls back into loadPage on a miss. convert
 * concatenates the cached lists for every id in the source, sorts them and removes duplicates into
 * a reused buffer, which getPostingList then exposes.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.core.structure.MemoryCacheManager;
import com.seldatix.ir.core.structure.MemoryCacheNoReadLock;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.core.structure.paged.PagedFileManager;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.util.Arrays;

public class PostingListConverter implements PagedFileManager {
	/** Field가 저장되어 있는 정보 */
	private TotalIntToByteMap fieldMap;
	/** 
	 * Filed Value에 해당하는 분류된 Basis Document Id를 얻기 위해서
	 * PostingList Converter는 Basis Collection의 index를 가지고 있다. 
	 */
	private AbstractTotalSearchIndex<? extends Posting> basisFieldSearcher;
	
	private BasisMapperService service; 
	
	/**
	 * Reused on every loadPage to wrap fieldVal as the search key.
	 */
	private WritableByteVector readWbv = new WritableByteVector();
	/** memory cache for document Id-based paged file */
	private MemoryCache cache;
	
	/** 실제 Support PostingList를 Basis PostingList로 컨버젼 된 Posting List */
	private int[] curPostingList;
	
	/**
	 * Holds one join field value, sized to the field map's element size.
	 */
	private byte[] fieldVal;
	
	public PostingListConverter(TotalIntToByteMap fieldMap, BasisMapper basisMapper, int elemsize) throws IRException {
		this.cache = new MemoryCacheNoReadLock(this);
		this.fieldMap = fieldMap;
		this.basisFieldSearcher = basisMapper.getMapDataIndex();
		this.service = (BasisMapperService)basisMapper;
		this.curPostingList = new int[1000];
		this.fieldVal= new byte[elemsize];
	}
	
	/**
	 * The cache is removed from the global manager before it is closed. After this the fields are
	 * null, so convert or loadPage would throw NullPointerException.
	 */
	public void close() throws IRException {
		MemoryCacheManager.getInstance().remove(cache);
		cache.close();
		cache = null;
		this.fieldMap = null;
		this.basisFieldSearcher = null;
		this.service = null;
	}
	
	/**
	 * Returns the number of distinct basis ids now at the start of curPostingList.
	 */
	public int convert(TermPostingIterator source) throws IRException {
		int left = source.left();
		int curId, cnt = 0;
		
		while (left-- > 0) {
			curId = source.next();
			ConvertedPostingList posting = (ConvertedPostingList) cache.getPage(curId);
			int[] p = posting.postingList;
			// Grows to 1.4 times the needed size. Example: cnt 900 plus 200 new ids needs 1100,
			// which exceeds 1000, so the array becomes 1540 and the first 900 entries are copied
			// over.
			if ((cnt + p.length) > curPostingList.length) {
				int newSize = (int)((cnt + p.length) * 1.4);
				int[] tmp = new int[newSize];
				System.arraycopy(curPostingList, 0, tmp, 0, cnt);
				curPostingList = tmp;
			}
			for(int i=0; i< p.length; i++) {
				curPostingList[cnt++]= p[i];
			}
		}

		if (cnt > 0) {
			// Sorting lets duplicates be removed in one pass: [5,3,5,8] sorts to [3,5,5,8],
			// compacts to [3,5,8] and 3 is returned.
			Arrays.sort(curPostingList, 0, cnt);
			
			// remove duplicated ids
			int prev = Integer.MIN_VALUE;
			int idx = 0;
			for (int i = 0; i < cnt; i++) {
				if (prev != curPostingList[i]) {
					prev = curPostingList[i];
					curPostingList[idx++] = prev;
				}
			}
			
			return idx;
		}
		
		// Reached with 0 when the source had no ids or every loaded page was empty.
		return cnt;
	}
	
	
	public int[] getPostingList() {
		return curPostingList;
	}
	
	
	public void reduce() throws IRException {
		try {
			// The three cache steps must run in this order; a failure in any of them is rethrown
			// with a cache-specific message.
			cache.prepareReduce();
			cache.reduce();
			cache.doneReduce();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot reduce memory cache.",e);
		}
	}
	
	/**
	 * pagenum is a support document id. A missing field value is treated as fatal, because that
	 * document cannot be mapped to any basis ids.
	 */
	public PagedObject loadPage(int pagenum) throws IRException {
		
		if(!fieldMap.get(pagenum, fieldVal)) {
			throw new IRException("Cannot convert search index.");
		}
		
		readWbv.init(fieldVal, 0, fieldVal.length);
		TermPostingIterator basisIter = basisFieldSearcher.getIterator(readWbv, 0); 
		int basisLeft= basisIter.left();
		int[] ids = new int[basisLeft];
		
		for(int i=0; i< basisLeft; i++) {
			ids[i]= basisIter.next();
		}
		
		return new ConvertedPostingList(ids);
	}
	
	/**
	 * Nothing is written back, because ConvertedPostingList never reports itself dirty.
	 */
	public void releasePage(int pagenum, PagedObject obj) throws IRException {
		return ;
	}
	
	public String getName() {
		return "ConvertedPostingList";
	}

	
	/**
	 * Basis document ids converted from one support document
	 */
	public final static class ConvertedPostingList implements PagedObject {
		
		/** 
		 * Basis Collection Id
		 */
		int[] postingList;
		
		ConvertedPostingList(int[] postingList) {
			this.postingList = postingList;
		}
		
		
		
		@Override
		public int size() {
			// Size in bytes at 4 per int id: 10 ids report 40.
			return 4*postingList.length;
		}

		@Override
		public boolean isDirty() {
			return false;
		}
	}
}
