/*
 * Holds a banned-word dictionary in memory, backed by one file that is read or created in the
 * constructor. Lookups share the read lock of one ReentrantReadWriteLock, while replace and reload
 * take its write lock, so a lookup sees the dictionary either before or after a swap. replace
 * saves the new dictionary to the file before swapping the reference, and reload reads the file
 * again.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
import com.seldatix.ir.util.common.vector.CharVector;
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

public class BannedWordManager implements ReloadableDictionaryManager {

    private final File file;

    private final Lock rl;
    private final Lock wl;

    private BannedWordDictionary dictionary;
    
    /**
     * Leaves the file and both locks null, so find, replace and reload on such an instance throw
     * NullPointerException unless a subclass overrides them.
     */
    protected BannedWordManager() {
        file = null;
        rl = null;
        wl = null;
    }
    
    public BannedWordManager(File f, boolean create) throws IRException {
        file = f;
        // load takes no lock, so it can run before the locks exist.
        load(create);
        ReadWriteLock lock = new ReentrantReadWriteLock();
        rl = lock.readLock();
        wl = lock.writeLock();
    }

    private void load(boolean create) throws IRException {
        // When create is true, an existing file is overwritten with a newly constructed
        // dictionary. Otherwise the file is written only when it is missing.
        if (create || !file.exists()) {
            BufferedOutputStream bos = null;
            try {
                dictionary = new BannedWordDictionary(1);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                dictionary.writeTo(bos);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot write BannedWord dictionary : " + file, e);
            } finally {
                try {
                    // An IRException thrown here replaces any exception already thrown by the try
                    // block.
                    if (bos != null) bos.close();
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot close BannedWord dictionary : " + file,  e);
                }
            }
        } else {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                dictionary = (BannedWordDictionary) Transmitable.readFrom(bis);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot read BannedWord dictionary : " + file, e);
            } finally {
                try {
                    if (bis != null) bis.close();
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot close BannedWord dictionary : " + file,  e);
                }
            }
        }
    }

    public boolean find(String str) throws IRException {
        rl.lock();
        try {
            return dictionary.find(str);
        } finally {
            rl.unlock();
        }
    }

    public boolean find(char[] symbol, int begin, int length) throws IRException {
        rl.lock();
        try {
            return dictionary.find(symbol, begin, length);
        } finally {
            rl.unlock();
        }
    }

    public boolean find(char[] symbol) throws IRException {
        // A null array throws NullPointerException here, before any lock is taken.
        return find(symbol, 0, symbol.length);
    }

    public boolean find(CharVector cv) throws IRException {
        return find(cv.vector, cv.start, cv.length);
    }

    /**
     * synchronized makes callers of replace wait for each other, and the write lock also keeps
     * readers and reload out.
     */
    public synchronized void replace(BannedWordDictionary newDic) throws IRException {
        BufferedOutputStream bos = null;
        wl.lock();
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            newDic.writeTo(bos);
            // Assigned only after writeTo returns. An IOException keeps the old dictionary in
            // memory, but the file, truncated when opened, may already hold partial data.
            dictionary = newDic;
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot write BannedWord dictionary : " + file, e);
        } finally {
            try {
                if (bos != null) bos.close();
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot close BannedWord dictionary : " + file,  e);
            } finally {
                // The nested finally releases the write lock even when close throws.
                wl.unlock();
            }
        }
    }
    
    @Override
    public void reload() throws IRException{
        wl.lock();
        try {
            // If the file has been deleted, a newly constructed dictionary is written and used
            // instead of failing.
            load(false);
        } finally {
            wl.unlock();
        }
        System.out.println("BannedWordManager reloaded.");     
    }
}
