/*
 * Builds co-occurrence postings in memory. Each call to insert treats the given term ids as one
 * group and, for every id, adds all other ids of the group to that id's TempDramaPosting in an
 * int-keyed map. getEntry hands back the map's entries through orderedList, and maxPostLength
 * records the longest posting reached.
 */
package com.seldatix.ir.extension.drama.index;

public class DramaMemoryIndex {
	
	private MemoryIntToDramaPostingMap keyMap;
	private int currentMapByteSize;
	private TempDramaPosting tempPost;
	private int maxPostLength = 0;
	
	public DramaMemoryIndex() {
		this.keyMap = new MemoryIntToDramaPostingMap(4096);
		this.currentMapByteSize = 8;
		tempPost = new TempDramaPosting();
		tempPost.init();
	}
	
	public void clear() {
		keyMap.clear();
		currentMapByteSize = 8;
	}
	
	private void setMaxPostLength(int length) {
		if( length > this.maxPostLength )
			this.maxPostLength = length;
	}
	
	public TempDramaPosting remove(int key) {
		return keyMap.remove(key);
	}
	
	public TempDramaPosting get(int key) {
		return keyMap.get(key);
	}
	
	public void insert( int[] terms, int length ) {
		boolean update = false;
		for( int i=0; i<length; i++ ){
			update = false;
			// Existing postings are changed without being put back, so this relies on get
			// returning the stored posting; only new ones are put.
			TempDramaPosting catInfos= keyMap.get(terms[i]);
			if( (catInfos == null) ) {
				catInfos = new TempDramaPosting();
				catInfos.init();
				currentMapByteSize += catInfos.size()+4;
				update = true;
				catInfos.setKey(terms[i]);
			}
			for( int j=0; j<length; j++ ){
				if( i == j ){
					continue;
				}
				catInfos.addTerm( terms[j] );
			}
			setMaxPostLength(catInfos.length());
			if( update ) {
				keyMap.put(terms[i], catInfos);
			}

		}
	}
	
	public int approximateSize() {
		return keyMap.approximateSize();
	}
	
	public IntKeyDramaPostingValueSetEntry[] getEntry() {
		return keyMap.orderedList();
	}
	
	public int getMaxPostLength() {
		return maxPostLength;
	}
	
	public int getKeyMapSize() {
		return keyMap.size();
	}

}
