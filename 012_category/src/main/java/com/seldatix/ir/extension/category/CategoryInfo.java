/*
 * Holds per-category statistics in two name-keyed maps (id and DF) and in parallel arrays indexed
 * by the numeric category id. The arrays hold the name, DF, keyword-count sum, frequency sum,
 * weight sum and document count. insertCategory assigns ids densely from 0 and, through
 * incrementCategoryDF, grows the arrays by one, which keeps array index and id aligned. build
 * rebuilds the name, DF and sum arrays from the maps. writeTo serialises everything as
 * variable-byte ints and strings, and readFrom reads the same layout back. The changed flag
 * records whether memory differs from what was last read or written.
 */
package com.seldatix.ir.extension.category;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CategoryInfo {
	/**
	 * Maps a category name to its numeric id. Ids run from 0 to size-1 because each new id is the
	 * map's size at insertion.
	 */
	private HashMap<String, Integer> categoryIDs;
    /**
     * Maps a category name to how many times incrementCategoryDF was called for it, starting at 1.
     */
    private HashMap<String, Integer> categoryDfs;
    private int docSize;

    /**
     * Reverse lookup in which slot catID holds the category name. Every array below is indexed by
     * the same id.
     */
    private String[] categoryIDrv;
    private int[] categoryDFrv;		// 카테고리별 DF
    private int[] categoryDFsum;	// 카테고리에 대한 키워드 개수합
    private int[] categoryTFsum;	// 카테고리에 대한 freq 합
    private int[] categoryPRTFsum;	// 카테고리에 대한 weight 합
    private int[] categoryTCKrv;	// 카테고리 내부에 포함된 한 문서 개수

    /**
     * Set to true by construction, insertion, DF increments and build, and reset by readFrom and
     * writeTo. The sum and TCK incrementers do not set it.
     */
    private boolean changed = false;
    /**
     * Guards the maps and array replacement in getDF, incrementCategoryDF and insertCategory. The
     * write lock is reentrant, which lets insertCategory call incrementCategoryDF while holding
     * it.
     */
    private ReentrantReadWriteLock lock;

    public CategoryInfo() {
        categoryIDs = new HashMap<String, Integer>();
        categoryDfs = new HashMap<String, Integer>();
        docSize = 0;
        categoryIDrv = new String[0];
        categoryDFrv = new int[0];
        categoryDFsum = new int[0];
        categoryTFsum = new int[0];
        categoryPRTFsum = new int[0];
        categoryTCKrv = new int[0];
        changed = true;
        lock = new ReentrantReadWriteLock();
    }

    public int approxSize() {
        // Rough byte estimate of 132 per map entry plus 52 per reverse name, so 10 categories give
        // 1320 + 520 = 1840.
        int approxSize = categoryIDs.size() * 132;
        approxSize += categoryIDrv.length * 52;
        return approxSize;
    }

    public int getCategorySize() {
		return categoryIDs.size();
	}

    /**
     * 해당 카테고리에 key 개수 합 증가
     */
    public void incrementCategoryDFSum(int catID, int df) {
    	// catID must already have a slot, coming from insertCategory or readFrom; otherwise this
    	// throws ArrayIndexOutOfBoundsException.
    	categoryDFsum[catID] += df;
    }

    /**
     * 해당 카테고리에 freq 합 증가
     */
    public void incrementCategoryTFSum(int catID, int tf) {
    	categoryTFsum[catID] += tf;
    }

    /**
     * 해당 카테고리에 해당 추출 가중치 합 증가
     */
    public void incrementCategoryPRTFSum(int catID, int prtf) {
    	// Adding in long avoids int wrap-around. A total at or above Integer.MAX_VALUE is stored
    	// as Integer.MAX_VALUE, so 2147483000 + 1000 gives 2147483647.
    	long sum = (long) categoryPRTFsum[catID] + prtf;
    	if (sum >= Integer.MAX_VALUE) {
    		categoryPRTFsum[catID] = Integer.MAX_VALUE;
    	} else {
    		categoryPRTFsum[catID] = (int) sum;
    	}
    }


    public int getCategoryDFSum(int catID) {
    	return categoryDFsum[catID];
    }

    public int getCategoryTFSum(int catID) {
    	return categoryTFsum[catID];
    }

    public int getCategoryPRTFSum(int catID) {
    	return categoryPRTFsum[catID];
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

    public static CategoryInfo readFrom(InputStream is) throws IOException {
        CategoryInfo ci = new CategoryInfo();
        // The field order must mirror writeTo exactly: docSize, the map count, each (name, id,
        // df), then the array length and each (name, DFrv, DFsum, TFsum, PRTFsum, TCKrv).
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
        ci.categoryTFsum = new int[categoryIDrvSize];
        ci.categoryPRTFsum = new int[categoryIDrvSize];
        ci.categoryTCKrv = new int[categoryIDrvSize];

        // All six arrays are sized from the one stored length, which keeps them parallel after
        // loading.
        for (int i = 0; i < categoryIDrvSize; i++) {
            ci.categoryIDrv[i] = ByteUtil.readString(is);
            ci.categoryDFrv[i] = ByteUtil.readVbInt(is);
            ci.categoryDFsum[i] = ByteUtil.readVbInt(is);
            ci.categoryTFsum[i] = ByteUtil.readVbInt(is);
            ci.categoryPRTFsum[i] = ByteUtil.readVbInt(is);
            ci.categoryTCKrv[i] = ByteUtil.readVbInt(is);
        }
        // The stream is closed here, so callers must not reuse it.
        is.close();
        // The data just loaded matches the file, so the true set by the constructor is cleared.
        ci.changed = false;
        return ci;
    }

    /**
     * 카테고리에 대한 DF 조회
     */
    public int getDF(String category) {
    	lock.readLock().lock();
        try {
            // For an unknown category, get returns null and the intValue call throws
            // NullPointerException.
            return categoryDfs.get(category).intValue();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 해당 카테고리에 df count 증가
     */
    public void incrementCategoryDF(String category, int catID) {
        lock.writeLock().lock();
        try {
            Integer df = categoryDfs.get(category);
            // On the first DF for a category, every per-id array except the name array grows by
            // one, with DF 1 and zero sums in the new last slot. That slot equals catID only when
            // the id equals the arrays' old length, as it does for an id just given by
            // insertCategory.
            if (df == null) {
                df = new Integer(1);

                int[] newCategoryDFrv = new int[categoryDFrv.length + 1];
                System.arraycopy(categoryDFrv, 0, newCategoryDFrv, 0,
                        categoryDFrv.length);
                newCategoryDFrv[categoryDFrv.length] = 1;
                categoryDFrv = newCategoryDFrv;

                int[] newCategoryTCKrv = new int[categoryTCKrv.length + 1];
                System.arraycopy(categoryTCKrv, 0, newCategoryTCKrv, 0,
                        categoryTCKrv.length);
                newCategoryTCKrv[categoryTCKrv.length] = 0;
                categoryTCKrv = newCategoryTCKrv;

                int[] newcategoryDFsum = new int[categoryDFsum.length + 1];
                System.arraycopy(categoryDFsum, 0, newcategoryDFsum, 0,
                		categoryDFsum.length);
                newcategoryDFsum[categoryDFsum.length] = 0;
                categoryDFsum = newcategoryDFsum;

                int[] newCategoryTFsum = new int[categoryTFsum.length + 1];
                System.arraycopy(categoryTFsum, 0, newCategoryTFsum, 0,
                		categoryTFsum.length);
                newCategoryTFsum[categoryTFsum.length] = 0;
                categoryTFsum = newCategoryTFsum;

                int[] newCategoryPRTFsum = new int[categoryPRTFsum.length + 1];
                System.arraycopy(categoryPRTFsum, 0, newCategoryPRTFsum, 0,
                		categoryPRTFsum.length);
                newCategoryPRTFsum[categoryPRTFsum.length] = 0;
                categoryPRTFsum = newCategoryPRTFsum;
            } else {
                // For a known category, both the map count and the array count at catID go up by
                // one.
                df = new Integer(df.intValue() + 1);
                categoryDFrv[catID]++;
            }
            categoryDfs.put(category, df);
            changed = true;
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * 해당 카테고리가 없으면 등록한다.
     */
    public int insertCategory(String category) {
    	lock.writeLock().lock();
        try {
            Integer catID = categoryIDs.get(category);
            if (catID == null) {
                // A new id equals the map size before insertion, so the first category gets 0, the
                // second gets 1, and so on.
                catID = new Integer(categoryIDs.size());
                categoryIDs.put(category, catID);
                String[] newCategoryIDrv = new String[categoryIDrv.length + 1];
                System.arraycopy(categoryIDrv, 0, newCategoryIDrv, 0,
                        categoryIDrv.length);
                newCategoryIDrv[categoryIDrv.length] = category;
                categoryIDrv = newCategoryIDrv;
            }
            // This runs for new and existing names alike, so every insertCategory call also counts
            // one DF. For a new name, this call is what grows the other arrays to match the new
            // name slot.
            incrementCategoryDF(category, catID.intValue());
            changed = true;
            return catID;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void incrementDocSize() {
        docSize++;
    }

    /**
     * 학습 중간과정에서 카테고리 정보를 정리한다.
     */
    public void build() {
        // The assert only runs when assertions are enabled. The loop below reads categoryDfs for
        // each key of categoryIDs, so both maps must hold the same names.
        assert (categoryIDs.size() == categoryDfs.size());
        int categorySize = categoryIDs.size();
        // The name, DF and three sum arrays are replaced, so any DF, TF or weight sums gathered so
        // far reset to 0. categoryTCKrv is kept as it is.
        categoryIDrv = new String[categorySize];
        categoryDFrv = new int[categorySize];
        categoryDFsum = new int[categorySize];
        categoryTFsum = new int[categorySize];
        categoryPRTFsum = new int[categorySize];

        Iterator<String> iter = categoryIDs.keySet().iterator();
        while (iter.hasNext()) {
            String category = iter.next();
            int categoryID = categoryIDs.get(category).intValue();
            // Each name is placed at its id, so ids must lie in 0..size-1.
            categoryIDrv[categoryID] = category;
            categoryDFrv[categoryID] = categoryDfs.get(category)
                    .intValue();
        }
        changed = true;
    }

    /**
     * 학습된 결과를 Category Info에 저장한다.
     */
    public void writeTo(OutputStream os) throws IOException {
        ByteUtil.writeVbInt(os, docSize);
        // Map entries are written in HashMap iteration order. readFrom rebuilds the maps by key,
        // so that order does not matter.
        ByteUtil.writeVbInt(os, categoryIDs.size());

        Iterator<String> iter = categoryIDs.keySet().iterator();
        while (iter.hasNext()) {
            String cat = iter.next();
            ByteUtil.writeString(os, cat);
            ByteUtil.writeVbInt(os, categoryIDs.get(cat)
                    .intValue());
            ByteUtil
                    .writeVbInt(os, categoryDfs.get(cat).intValue());
        }

        // The reverse arrays are written by index, so the DF, sum and TCK arrays must be at least
        // as long as categoryIDrv.
        ByteUtil.writeVbInt(os, categoryIDrv.length);
        for (int i = 0; i < categoryIDrv.length; i++) {
            ByteUtil.writeString(os, categoryIDrv[i]);
            ByteUtil.writeVbInt(os, categoryDFrv[i]);
            ByteUtil.writeVbInt(os, categoryDFsum[i]);
            ByteUtil.writeVbInt(os, categoryTFsum[i]);
            ByteUtil.writeVbInt(os, categoryPRTFsum[i]);
            ByteUtil.writeVbInt(os, categoryTCKrv[i]);
        }
        // The stream is closed after writing, and changed is cleared because the file now matches
        // memory.
        os.close();
        changed = false;
    }

    /**
     * Returns the live map, not a copy, so changes made through it bypass the lock and the changed
     * flag.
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
		// Adds one to the document count kept for catID. Like the other incrementers, it neither
		// takes the lock nor sets changed.
		categoryTCKrv[catID]++;
	}

    public static void main(String[] args) throws IOException {
        // Loads the given file only to see whether it parses; readFrom closes the stream.
        FileInputStream is = new FileInputStream(args[0]);
        CategoryInfo.readFrom(is);
    }
}
