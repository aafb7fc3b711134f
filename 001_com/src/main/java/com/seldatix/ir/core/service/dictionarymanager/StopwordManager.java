/*
 * Answers whether a word is a stopword, using a dictionary loaded from one file and guarded by a
 * read-write lock. The constructor reads the file. When creation is requested or the file is
 * missing, it instead writes and keeps a new empty dictionary. The find overloads reduce their
 * input to either a String or a char range and check it under the read lock. replace and reload
 * take the write lock, so no check runs while the dictionary in memory is swapped.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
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

public class StopwordManager implements ReloadableDictionaryManager {
    private final File file;
    private final Lock rl;
    private final Lock wl;

    private StopwordDictionary dictionary;

    /**
     * Leaves the file, both locks and the dictionary null. The find, replace and reload methods
     * here all use them, so a subclass built this way must override them.
     */
    protected StopwordManager() {
        file = null;
        rl = null;
        wl = null;
    }

    public StopwordManager(File dictionaryFile, boolean create) throws IRException {
        file = dictionaryFile;
        // load runs before the locks exist, and it takes none. With create true, any existing file
        // is overwritten with an empty dictionary.
        load(create);
        ReadWriteLock lock = new ReentrantReadWriteLock();
        rl = lock.readLock();
        wl = lock.writeLock();
    }

    private void load(boolean create) throws IRException {
        if (create || !file.exists()) {
            BufferedOutputStream bos = null;
            try {
                // Write a new empty dictionary
                bos = new BufferedOutputStream(new FileOutputStream(file));
                dictionary = new StopwordDictionary(1);
                dictionary.writeTo(bos);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot write Stopword dictionary : " + file, e);
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR,
                            "Cannot close Stopword dictionary : " + file, e);
                }
            }
        } else {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                // The cast expects a serialized StopwordDictionary. Any other stored type fails
                // with a ClassCastException rather than an IRException.
                dictionary = (StopwordDictionary) Transmitable.readFrom(bis);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot read Stopword dictionary : " + file, e);
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR,
                            "Cannot close Stopword dictionary : " + file, e);
                }
            }
        }
    }

    public boolean find(String keyword) throws IRException {
        rl.lock();
        try {
            return dictionary.find(keyword);
        } finally {
            rl.unlock();
        }
    }

    public boolean find(char[] symbol) throws IRException {
        // Checks the whole array, from index 0 to its length.
        return find(symbol, 0, symbol.length);
    }

    public boolean find(char[] symbol, int begin, int length) throws IRException {
        rl.lock();
        try {
            return dictionary.find(symbol, begin, length);
        } finally {
            rl.unlock();
        }
    }

    public boolean find(CharVector cv) throws IRException {
        // Uses the vector's own window, from start for length chars, rather than the whole backing
        // array.
        return find(cv.vector, cv.start, cv.length);
    }

    /**
     * Being synchronized and holding the write lock keeps other writers and all finds out. The
     * file is truncated on open, and the field is replaced only after writeTo returns.
     */
    public synchronized void replace(StopwordDictionary newDic) throws IRException {
        wl.lock();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            newDic.writeTo(bos);
            dictionary = newDic;
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot write Stopword dictionary : " + file, e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                throw new IRException(IRException.ERROR,
                        "Cannot close Stopword dictionary : " + file, e);
            } finally {
                wl.unlock();
            }
        }
    }

    public void reload() throws IRException {
        wl.lock();
        try {
            // Rereads the file under the write lock. If the file has disappeared, it is recreated
            // empty.
            load(false);
        } finally {
            wl.unlock();
        }
        System.out.println("StopwordManager reloaded.");
    }

}
