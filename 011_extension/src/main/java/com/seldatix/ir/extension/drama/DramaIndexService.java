/*
 * Holds one field's term dictionary and up to four option indexes, with each file stored in the
 * prefix directory under the field id and an extension. A term is found in the TermSet, its id is
 * looked up in the DramaIndex for the chosen option, and the resulting posting is turned into
 * term/weight pairs cut to the requested length. Only options enabled in the IndexSetting get an
 * index and an entry in optionMap, so asking for a disabled option gives null.
 */
package com.seldatix.ir.extension.drama;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.database.entity.TermIDWeight;
import com.seldatix.ir.extension.drama.index.DramaIndex;
import com.seldatix.ir.extension.drama.index.DramaPosting;
import com.seldatix.ir.extension.drama.index.TermSet;
import com.seldatix.ir.extension.drama.setting.collection.IndexSetting;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DramaIndexService {
	private String termSetFilePath;
	private TermSet termSet;
	private DramaIndex coIndex;
	private DramaIndex miIndex;
	private DramaIndex igIndex;
	private DramaIndex xqIndex;
	private int pagesize;

	//option map.
	private final Map optionMap = new HashMap();
	
	public DramaIndexService(String prefix, IndexSetting setting, int pageSize, boolean create) throws IRException {
		
		this.termSetFilePath = prefix + "/" + setting.getId() + ".terms";
		this.termSet = new TermSet(this.termSetFilePath, create);
		
		this.pagesize = pageSize; 
		// Every option index of this field is opened with the enlarged page size derived from the
		// configured size and the field's maximum length.
		int realPageSize = getPageSize(this.pagesize, setting.getMaxLength());
		
		if( setting.isUseCO() ) {
		  String coFilePath = prefix + "/" + setting.getId() + ".co";
	      // An existing file is opened with the caller's create flag and flushed when creating; a
	      // missing file is always created and flushed, so every enabled option has a file on disk
	      // afterwards.
	      if ( new File(coFilePath).exists() ) {
	          coIndex = new DramaIndex(coFilePath, create, realPageSize);
	          if (create) {
                  coIndex.flush();
              }
	      } else {
		      coIndex = new DramaIndex(coFilePath, true, realPageSize);
		      coIndex.flush();
	      }
		  
		  optionMap.put("CO", coIndex);
		}
		
		if( setting.isUseMI() ) {
		  String miFilePath = prefix + "/" + setting.getId() + ".mi";
		  if ( new File(miFilePath).exists() ) {
	          miIndex = new DramaIndex(miFilePath, create, realPageSize);
	          if (create) {
	              miIndex.flush();
	          }
		  } else {
		      miIndex = new DramaIndex(miFilePath, true, realPageSize);
		      miIndex.flush();
		  }
		  optionMap.put("MI", miIndex);
		}
		
		if( setting.isUseIG() ) {
		  String igFilePath = prefix + "/" + setting.getId() + ".ig";
		  if ( new File(igFilePath).exists() ) {
		      igIndex = new DramaIndex(igFilePath, create, realPageSize);
              if (create) {
                  igIndex.flush();
              }
		  } else {
		      igIndex = new DramaIndex(igFilePath, true, realPageSize);
		      igIndex.flush();
		  }
		  optionMap.put("IG", igIndex);
		}
	
		if( setting.isUseXQ() ) {
		  String xqFilePath = prefix + "/" + setting.getId() + ".xq";
		  if ( new File(xqFilePath).exists() ) {
              xqIndex = new DramaIndex(xqFilePath, create, realPageSize);
              if (create) {
                  xqIndex.flush();
              }
          } else {
              xqIndex = new DramaIndex(xqFilePath, true, realPageSize);
              xqIndex.flush();
          }
		  optionMap.put("XQ", xqIndex);
		}
	}

	private TermWeight[] get(DramaPosting posting, int length) throws IRException {

		if( posting != null ) {
			int ids[] = posting.getTermIds();
			float[] weights = posting.getWeights();
			int postLength = posting.getCurrent();
			
			// Example: with a posting of 10 entries, length 3 gives 3 and length 0 or 20 gives 10,
			// so values outside 1..postLength return the whole posting.
			int rLength = length <= postLength && length >= 1 ? length : postLength;
			TermWeight[] tw = new TermWeight[rLength];
			for( int i = 0; i < rLength; i++ ) {
				// Term ids stored in the posting are translated back to term text through this
				// field's TermSet.
				tw[i] = new TermWeight( termSet.getKey( ids[i] ), weights[i] );
			} 
			return tw;
		}
		
		// A term that has no posting in this index gives null, the same as an unknown term.
		return null;
	}
	
	public TermWeight[] get(char[] term, int length, char[] option) throws IRException {

		int termID = termSet.find(term);
		if( termID < 0 ) return null;
		// The option characters are turned into the map key, so it matches only the exact
		// upper-case names.
		DramaIndex dramaIndex = (DramaIndex) optionMap.get(String.valueOf(option));
		if( dramaIndex == null ) return null;

		try {
			DramaPosting posting = dramaIndex.get(termID);
			return get(posting, length);
		} catch (IOException e) {
			throw new IRException("Cannot get DramaPosting by " + String.valueOf(option)+ " method : " + new String(term), e);
		}
	}
	
	
	public TermWeight[] getCO(char[] term, int length) throws IRException {
		// Works like get(term, length, "CO") but reads the field directly; a disabled option gives
		// null.
		int termID = termSet.find(term);
		if( termID < 0 ) return null;
		
		if( coIndex == null ) return null;
		
		try {
			DramaPosting posting = coIndex.get(termID);
			return get(posting, length);
		} catch (IOException e) {
			throw new IRException("Cannot get DramaPosting : " + new String(term), e);
		}
	}
	
	public TermWeight[] getMI(char[] term, int length) throws IRException {
		int termID = termSet.find(term);
		if( termID < 0 ) return null;
		if( miIndex == null ) return null;
		
		try {
			DramaPosting posting = miIndex.get(termID);
			return get(posting, length);
		} catch (IOException e) {
			throw new IRException("Cannot get DramaPosting : " + new String(term), e);
		}
	}
	
	public TermWeight[] getIG(char[] term, int length) throws IRException {
		int termID = termSet.find(term);
		if( termID < 0 ) return null;
		if( igIndex == null ) return null;
		
		try {
			DramaPosting posting = igIndex.get(termID);
			return get(posting, length);
		} catch (IOException e) {
			throw new IRException("Cannot get DramaPosting : " + new String(term), e);
		}
	}
	
	public TermWeight[] getXQ(char[] term, int length) throws IRException {
		int termID = termSet.find(term);
		if( termID < 0 ) return null;
		if( xqIndex == null ) return null;
		
		try {
			DramaPosting posting = xqIndex.get(termID);
			return get(posting, length);
		} catch (IOException e) {
			throw new IRException("Cannot get DramaPosting : " + new String(term), e);
		}
	}
	

	public void close() throws IRException {
		// Each part is closed only if it was opened; a disabled option's field is still null.
		if( termSet != null ) termSet.close();
		
		if( coIndex != null ) coIndex.close();
		if( miIndex != null ) miIndex.close();
		if( igIndex != null ) igIndex.close();
		if( xqIndex != null ) xqIndex.close();
	}

	private int getPageSize(int pageSize, int maxLength) {
		// Example: pageSize 4096, maxLength 100 gives maxDataSize 804 and limit 1018, so the
		// minimum stays 4096 and the result is 8192. With maxLength 200, 1604 exceeds 1018, the
		// minimum becomes 6438, and the result is 16384.
		int maxDataSize = 4 + 8 * maxLength;
		int dataSizeLimit = (pageSize - 6) / 4 - 4;
		int minPageSize = pageSize;
		if (maxDataSize > dataSizeLimit) {
			minPageSize = (maxDataSize + 4) * 4 + 6;
		}

		// smallest power of two that is at least twice the minimum page size
		int real = 2;
		while (real < minPageSize * 2) {
			real *= 2;
		}

		return real;
	}
	
	/********************** term list traversal ************/
	public char[][] getTermList() {
		return termSet.getKeyList();
	}
	
	public void initTermSetTraverse() {
		termSet.initTermSetTraverse();
	}
	
	public char[][] getNextTermList(int bulk) {
		return termSet.getNextKeyList(bulk);
	}
	
	public int getTermID(char[] term) {
		return termSet.find(term);
	}
	
	public boolean existIndex(char[] option) {

		// True only for options enabled when this service was built.
		return optionMap.get(new String(option)) != null;
	}

	public Iterator usableOptionIterator() {

		// The keys come in HashMap order, which is not fixed.
		return optionMap.keySet().iterator();
	}
	
	public TermIDWeight[] getForID(int termID, int length, char[] option) throws IRException {

		DramaIndex dramaIndex = (DramaIndex) optionMap.get(String.valueOf(option));

		// The option is looked up first, but a negative id or a disabled option returns null
		// either way.
		if( termID < 0 ) return null;
		if( dramaIndex == null ) return null;

		DramaPosting posting = null;
		try {
			posting = dramaIndex.get(termID);
			
			if( posting == null ) {
				return null;
			}

		} catch (IOException e) {
			throw new IRException("Cannot get DramaPosting : " + termID, e);
		}

		int ids[] = posting.getTermIds();
		float[] weights = posting.getWeights();

		int postLength = posting.getCurrent();

		// Unlike get(), length is used as a plain upper bound, so length 0 gives an empty array
		// instead of the whole posting.
		int rLength = length > postLength ? postLength : length;
		TermIDWeight[] tiw = new TermIDWeight[rLength];

		for (int i = 0; i < rLength; i++) {
			// Returns raw term ids without reading the TermSet, which avoids a dictionary lookup
			// for each entry.
			tiw[i] = new TermIDWeight(ids[i], weights[i]);
		}

		return tiw;
	}
}
