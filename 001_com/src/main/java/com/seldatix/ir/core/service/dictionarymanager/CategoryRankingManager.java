/*
 * Keeps a category-ranking dictionary in memory that maps keywords to CategoryRankingElement
 * values, backed by one file loaded or created at construction. Every get holds the shared read
 * lock of one ReentrantReadWriteLock, so lookups run concurrently. replace and reload hold the
 * write lock, which waits for running lookups and blocks new ones until the dictionary reference
 * is swapped. replace writes to disk first and then swaps, and reload rereads the file.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CategoryRankingManager implements ReloadableDictionaryManager {

    private final File file;

    private final Lock rl;
    private final Lock wl;

    private CategoryRankingDictionary dictionary;
    
    /**
     * Only file and both locks are set, all to null, so the locking methods throw
     * NullPointerException on such an instance unless a subclass overrides them.
     */
    protected CategoryRankingManager() {
        file = null;
        rl = null;
        wl = null;
    }
    
    public CategoryRankingManager(File f, boolean create) throws IRException {

        file = f;

        // Called before the locks are built. load itself never locks, so this order works.
        load(create);

        ReadWriteLock lock = new ReentrantReadWriteLock();

        rl = lock.readLock();
        wl = lock.writeLock();
    }

    private void load(boolean create) throws IRException {
        // A missing file is treated like create being true, and a fresh dictionary is written out
        // in place of reading.
        if (create || !file.exists()) {
            BufferedOutputStream bos = null;
            try {
                dictionary = new CategoryRankingDictionary(1);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                dictionary.writeTo(bos);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot write CategoryRanking dictionary : " + file, e);
            } finally {
                try {
                    // Closing flushes the buffer. A close failure throws IRException even after a
                    // successful write.
                    if (bos != null) bos.close();
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot close CategoryRanking dictionary : " + file,  e);
                }
            }
        } else {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                // Throws ClassCastException, not IRException, if the stored object is some other
                // Transmitable type.
                dictionary = (CategoryRankingDictionary) Transmitable.readFrom(bis);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot read CategoryRanking dictionary : " + file, e);
            } finally {
                try {
                    if (bis != null) bis.close();
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot close CategoryRanking dictionary : " + file,  e);
                }
            }
        }
    }

    public CategoryRankingElement get(String keyword) throws IOException, IRException {
        rl.lock();
        try {
            return dictionary.get(keyword);
        } finally {
            rl.unlock();
        }
    }

    public CategoryRankingElement get(char[] keyword) throws IOException, IRException {
        rl.lock();
        try {
            return dictionary.get(keyword);
        } finally {
            rl.unlock();
        }
    }

    /**
     * The lookup covers only keyword[offset, offset+length).
     */
    public CategoryRankingElement get(char[] keyword, int offset, int length) throws IOException, IRException {
        rl.lock();
        try {
            return dictionary.get(keyword, offset, length);
        } finally {
            rl.unlock();
        }
    }

    public synchronized void replace(CategoryRankingDictionary newDic) throws IRException {
        // The write lock is held until the inner finally, covering both the write and the swap.
        wl.lock();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            newDic.writeTo(bos);
            // Reached only if writeTo succeeded. After an IOException the old dictionary stays in
            // memory, while the file, truncated on open, may be incomplete.
            dictionary = newDic;
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot write CategoryRanking dictionary : " + file, e);
        } finally {
            try {
                if (bos != null) bos.close();
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot close CategoryRanking dictionary : " + file,  e);
            } finally {
                wl.unlock();
            }
        }
    }
    
    @Override
    public void reload() throws IRException{
        wl.lock();
        try {
            // load(false) still writes a fresh dictionary if the file has been removed.
            load(false);
        } finally {
            wl.unlock();
        }
        System.out.println("CategoryRankingManager reloaded.");     
    }
    
}
