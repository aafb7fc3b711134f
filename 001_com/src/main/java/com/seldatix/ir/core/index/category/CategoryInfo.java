/*
 * Keeps the category dictionary of an index. Each category name gets a dense integer ID on first
 * insertion and a document frequency that grows with each insertion, and per-ID arrays hold
 * reverse lookups, DF sums and TCK counts. insertCategory assigns the ID and, under the same write
 * lock, calls incrementCategoryDF, which grows the per-ID arrays when the name is new. build
 * refills the name and DF arrays from the two maps. writeTo and readFrom share one binary layout,
 * and the changed flag records whether anything was altered since the last read or write.
 */
package com.seldatix.ir.core.index.category;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CategoryInfo {

	/**
	 * Maps a name to its ID; IDs run from 0 upward in first-insertion order.
	 */
	private HashMap<String, Integer> categoryIDs;
	/**
	 * Maps a name to its document frequency; each incrementCategoryDF call adds one.
	 */
	private HashMap<String, Integer> categoryDfs;
	
	private int docSize;
	
	// reverse lookup arrays indexed by category ID
	private String[] categoryIDrv;
	private int[] categoryDFrv;
	private int[] categoryDFsum;
	private int[] categoryTCKrv;
	
	/**
	 * Set by every mutating step shown here except the three increment helpers, and cleared by
	 * readFrom and writeTo.
	 */
	private boolean changed = false;
	/**
	 * Taken only by getDF, incrementCategoryDF and insertCategory.
	 */
	private ReentrantReadWriteLock lock;
	
	public CategoryInfo() {
		categoryIDs = new HashMap<String, Integer>();
		categoryDfs = new HashMap<String, Integer>();

		docSize = 0;
		
		categoryIDrv = new String[0];
		categoryDFrv = new int[0];
		categoryDFsum = new int[0];
		categoryTCKrv = new int[0];
		
		changed = true;
		
		lock = new ReentrantReadWriteLock();
	}
	
	public int getCategorySize() {
		return categoryIDs.size();
	}
	
	public void incrementCategoryDFSum(int catID, int df) {
		categoryDFsum[catID] += df;
	}
	
	public int getCategoryDFSum(int catID) {
		return categoryDFsum[catID];
	}
	
	public int getCategoryDFrv(int index) {
		return categoryDFrv[index];
	}
	
	public int getCategoryTCKrv(int index) {
		return categoryTCKrv[index];
	}
	
	public String getCategoryID(int index) {
		return categoryIDrv[index];
	}
	
	
	/**
	 * Reads the layout writeTo produces: docSize, then the map entries as name/ID/DF triples, then
	 * the per-ID arrays as name/DF/DF-sum/TCK quadruples. The stream is closed even when reading
	 * fails, and the result starts as unchanged.
	 */
	public static CategoryInfo readFrom(InputStream is) throws IOException {
		CategoryInfo ci = new CategoryInfo();
		
		try {
		ci.docSize = ByteUtil.readVbInt(is);
		
		int categoryIDsSize = ByteUtil.readVbInt(is);
		for (int i = 0; i < categoryIDsSize; i++) {
			String cat = ByteUtil.readString(is);
			int id = ByteUtil.readVbInt(is);
			int df = ByteUtil.readVbInt(is);
			ci.categoryIDs.put(cat, new Integer(id));
			ci.categoryDfs.put(cat, new Integer(df));
		}
		
		int categoryIDrvSize = ByteUtil.readVbInt(is);
		ci.categoryIDrv = new String[categoryIDrvSize];
		ci.categoryDFrv = new int[categoryIDrvSize];
		ci.categoryDFsum = new int[categoryIDrvSize];
		ci.categoryTCKrv = new int[categoryIDrvSize];
		for (int i = 0 ; i < categoryIDrvSize; i++) {
			ci.categoryIDrv[i] = ByteUtil.readString(is);
			ci.categoryDFrv[i] = ByteUtil.readVbInt(is);
			ci.categoryDFsum[i] = ByteUtil.readVbInt(is);
			ci.categoryTCKrv[i] = ByteUtil.readVbInt(is);
		}
		
		} finally {
			is.close();
		}
		
		ci.changed = false;
		
		return ci;
	}
	
	public int getDF(String category) {
		lock.readLock().lock();	try {
			// For an unknown category, get returns null, so intValue throws NullPointerException.
			return categoryDfs.get(category).intValue();
		} finally {
			lock.readLock().unlock();
		}
	}
	
	public void incrementCategoryDF(String category, int catID) {
		lock.writeLock().lock(); try {
			Integer df = categoryDfs.get(category);
			
			// A new name starts at DF 1, and each per-ID array grows by one slot at its end; from
			// insertCategory, that slot is the ID just handed out, because IDs equal the map size
			// at insertion.
			if (df == null) {
				df = new Integer(1);
				
				int[] newCategoryDFrv = new int[categoryDFrv.length + 1];
				System.arraycopy(categoryDFrv, 0, newCategoryDFrv, 0, categoryDFrv.length);
				newCategoryDFrv[categoryDFrv.length] = 1;
				categoryDFrv = newCategoryDFrv;
				
				int[] newCategoryTCKrv = new int[categoryTCKrv.length + 1];
				System.arraycopy(categoryTCKrv, 0, newCategoryTCKrv, 0, categoryTCKrv.length);
				newCategoryTCKrv[categoryTCKrv.length] = 0;
				categoryTCKrv = newCategoryTCKrv;
				
				int[] newcategoryDFsum = new int[categoryDFsum.length + 1];
				System.arraycopy(categoryDFsum, 0, newcategoryDFsum, 0, categoryDFsum.length);
				newCategoryTCKrv[categoryDFsum.length] = 0;
				categoryDFsum = newcategoryDFsum;
			} else {
				df = new Integer(df.intValue() + 1);	
				// For a known name, the per-ID copy at catID is bumped too, so catID must be this
				// name's ID.
				categoryDFrv[catID]++;
			}
			
			
			categoryDfs.put(category, df);
			changed = true;
			
		} finally {
			lock.writeLock().unlock();
		}
	}
	
	/**
	 * Returns the name's ID, creating it as the current map size when new; for example, inserting
	 * "a", "b", "a" returns 0, 1, 0 and leaves the DF of "a" at 2.
	 */
	public int insertCategory(String category) {
		lock.writeLock().lock();
		try {
			Integer catID = categoryIDs.get(category);

			if (catID == null) {
				catID = new Integer(categoryIDs.size());
				categoryIDs.put(category, catID);
				
				String[] newCategoryIDrv = new String[categoryIDrv.length + 1];
				System.arraycopy(categoryIDrv, 0, newCategoryIDrv, 0, categoryIDrv.length);
				newCategoryIDrv[categoryIDrv.length] = category;
				categoryIDrv = newCategoryIDrv;
			}

			// The write lock is reentrant, so this nested call does not block on the lock already
			// held.
			incrementCategoryDF(category, catID);
			changed = true;
			
			return catID;
		} finally {
			lock.writeLock().unlock();
		}
	}
	
	public void incrementDocSize() {
		docSize ++;
	}
	
	/**
	 * Refills the name and DF arrays from the maps, placing each name at its ID. DF sums restart
	 * at zero. Every slot is filled only because IDs are dense.
	 */
	public void build() {
		// Checked only when assertions are enabled.
		assert(categoryIDs.size() == categoryDfs.size());
		
		int categorySize = categoryIDs.size();
		
		categoryIDrv = new String[categorySize];
		categoryDFrv = new int[categorySize];
		categoryDFsum = new int[categorySize];
		
		Iterator<String> iter = categoryIDs.keySet().iterator();
		while (iter.hasNext()) {
			String category = iter.next();
			int categoryID = categoryIDs.get(category);
			
			categoryIDrv[categoryID] = category;
			categoryDFrv[categoryID] = categoryDfs.get(category);
		}
		
		changed = true;
	}
	
	/**
	 * Writes the layout readFrom expects and closes the stream. Map entries come out in HashMap
	 * order, which does not matter because each entry carries its own ID.
	 */
	public void writeTo(OutputStream os) throws IOException {
		ByteUtil.writeVbInt(os, docSize);
		
		ByteUtil.writeVbInt(os, categoryIDs.size());
		Iterator<String> iter = categoryIDs.keySet().iterator();
		while (iter.hasNext()) {
			String cat = iter.next();
			ByteUtil.writeString(os, cat);
			ByteUtil.writeVbInt(os, categoryIDs.get(cat));
			ByteUtil.writeVbInt(os, categoryDfs.get(cat));
		}
		
		ByteUtil.writeVbInt(os, categoryIDrv.length);
		for (int i = 0; i < categoryIDrv.length; i++) {
			ByteUtil.writeString(os, categoryIDrv[i]);
			ByteUtil.writeVbInt(os, categoryDFrv[i]);
			ByteUtil.writeVbInt(os, categoryDFsum[i]);
			ByteUtil.writeVbInt(os, categoryTCKrv[i]);
		}
		
		os.close();
		changed = false;
	}

	/**
	 * Returns the live map, so edits by the caller change this object.
	 */
	public HashMap<String, Integer> getCategoryDfs() {
		return categoryDfs;
	}

	public HashMap<String, Integer> getCategoryIDs() {
		return categoryIDs;
	}

	public int getDocSize() {
		return docSize;
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	public void incrementCategoryTCK(int catID) {
		categoryTCKrv[catID] ++;
	}

}
