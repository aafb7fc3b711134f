/*
 * Keeps a recommend dictionary in memory, backed by one file, and serves keyword lookups from it
 * under a read-write lock. The constructor either loads the file or writes a new empty dictionary
 * when creation is requested or the file is absent. Both get overloads share the read lock.
 * replace and reload take the write lock, so a lookup never sees the dictionary while it is being
 * swapped. replace saves a new dictionary to the file before it makes it the live one, and reload
 * rereads the file into memory.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.RecommendDictionary;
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

public class RecommendManager implements ReloadableDictionaryManager {

    private final File file;
    private final Lock rl;
    private final Lock wl;

    private RecommendDictionary dictionary;

    /**
     * Leaves the file, both locks and the dictionary null. Every lookup and reload below uses
     * them, so a subclass built this way must override those methods.
     */
    protected RecommendManager() {
        file = null;
        rl = null;
        wl = null;
    }

    public RecommendManager(File dictionaryFile, boolean create) throws IRException {
        file = dictionaryFile;
        // Loading runs before the locks exist, which works only because load takes no lock. With
        // create true, an existing file is overwritten by an empty dictionary.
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
                dictionary = new RecommendDictionary(1);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                dictionary.writeTo(bos);
                bos.close();
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot write Recommend dictionary : " + file, e);
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR,
                            "Cannot close Recommend dictionary : " + file, e);
                }
            }
        } else {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                // The cast expects the file to hold a serialized RecommendDictionary. Any other
                // stored type fails with a ClassCastException, which is not wrapped in
                // IRException.
                dictionary = (RecommendDictionary) Transmitable.readFrom(bis);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot read Recommend dictionary : " + file, e);
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR,
                            "Cannot close Recommend dictionary : " + file, e);
                }
            }
        }
    }

    public boolean get(String keyword, CharVector vector) throws IRException {
        rl.lock();
        try {
            return dictionary.get(keyword, vector);
        } finally {
            rl.unlock();
        }
    }

    public boolean get(char[] symbol, int begin, int length, CharVector vector) throws IRException {
        rl.lock();
        try {
            return dictionary.get(symbol, begin, length, vector);
        } finally {
            rl.unlock();
        }
    }

    /**
     * Being synchronized keeps two replace calls from interleaving their writes. The write lock
     * also blocks lookups until the file is written and the field is swapped.
     */
    public synchronized void replace(RecommendDictionary newDic) throws IRException {
        wl.lock();
        BufferedOutputStream bos = null;
        try {
            // Opening a FileOutputStream truncates the file first. The field is assigned only
            // after writeTo returns, so a failed write keeps serving the old dictionary even
            // though the file may no longer hold it.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            newDic.writeTo(bos);
            dictionary = newDic;
            bos.close();
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot write Recommend dictionary : " + file, e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                throw new IRException(IRException.ERROR,
                        "Cannot close Recommend dictionary : " + file, e);
            } finally {
                wl.unlock();
            }
        }
    }

    public void reload() throws IRException {
        wl.lock();
        try {
            // Passing false rereads an existing file. A missing file is replaced by a new empty
            // dictionary, as in the constructor.
            load(false);
        } finally {
            wl.unlock();
        }
        System.out.println("RecommendManager reloaded.");
    }

}
