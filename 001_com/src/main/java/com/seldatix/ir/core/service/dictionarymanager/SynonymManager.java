/*
 * Serves synonym lookups from a file-backed dictionary, or forwards every call to another
 * SynonymManager. A manager built from a file first creates an empty dictionary file when asked or
 * when the file is missing, then reads the file. It serves get under a read lock, while replace
 * and reload take the write lock. A manager built from another manager sets inhreited and reads no
 * file. It sends get and reload to that target and rejects replace.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.SynonymDictionary;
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

public class SynonymManager implements ReloadableDictionaryManager {
    private final File dicFile;
    private final Lock rl;
    private final Lock wl;

    private SynonymDictionary dic;

    /**
     * When true, every get and reload is forwarded to manager, and this instance's dic, dicFile
     * and locks are not used.
     */
    private boolean inhreited = false;

    private SynonymManager manager;

    /**
     * Leaves the file, the locks and the dictionary null, with inhreited false. The lookups here
     * would then reach null locks, so a subclass built this way must override them.
     */
    protected SynonymManager() {
        dicFile = null;
        rl = null;
        wl = null;
    }

    // Create dictionary file
    private void createDic(SynonymDictionary dic, File file) throws IOException {
        // This replaces only the parameter, not the field. load always reads the file back
        // afterwards, and that read is what sets dic.
        dic = new SynonymDictionary(1);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            dic.writeTo(bos);
        } finally {
            // Closing in finally releases the file even when writeTo throws. The IOException then
            // reaches load, which wraps it in an IRException.
            bos.close();
        }
    }

    /**
     * Builds a delegating manager. Its own locks are created, but no file is touched, so
     * construction cannot fail with an IRException.
     */
    public SynonymManager(SynonymManager manager) {
        inhreited = true;
        dicFile = null;
        ReadWriteLock lock = new ReentrantReadWriteLock();
        rl = lock.readLock();
        wl = lock.writeLock();

        this.manager = manager;
    }

    public SynonymManager(File file, boolean create) throws IRException {
        inhreited = false;
        dicFile = file;
        // load runs before the locks are created and takes none of them.
        load(create);
        ReadWriteLock lock = new ReentrantReadWriteLock();
        rl = lock.readLock();
        wl = lock.writeLock();
    }

    private void load(boolean create) throws IRException {
        // Both branches end at the same read below, so a newly created file is deserialized in the
        // same way as an existing one.
        if (create) {
            try {
                createDic(dic, dicFile);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot write Profile Synonym dictionary : "
                        + dicFile, e);
            }
        } else {
            if (!dicFile.exists()) {
                try {
                    createDic(dic, dicFile);
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot write Profile Synonym dictionary : "
                            + dicFile, e);
                }
            }
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(dicFile));
            // The cast expects a serialized SynonymDictionary. Any other stored type fails with a
            // ClassCastException, not an IRException.
            dic = (SynonymDictionary) Transmitable.readFrom(bis);
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot read Profile Synonym dictionary : "
                    + dicFile, e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR,
                            "Cannot close Profile Synonym dictionary : " + dicFile, e);
                }
            }
        }
    }

    public boolean get(String keyword, CharVector vector) throws IRException {
        // Delegation skips this instance's read lock. The target's get takes its own lock.
        if (inhreited) {
            return manager.get(keyword, vector);
        } else {
            rl.lock();
            try {
                return dic.get(keyword, vector);
            } finally {
                rl.unlock();
            }
        }
    }

    public boolean get(char[] symbol, int begin, int length, CharVector vector) throws IRException {
        if (inhreited) {
            return manager.get(symbol, begin, length, vector);
        } else {
            rl.lock();
            try {
                return dic.get(symbol, begin, length, vector);
            } finally {
                rl.unlock();
            }
        }
    }

    public synchronized void replace(SynonymDictionary newDic) throws IRException {
        // Checked before the lock is taken, so a delegating manager rejects replace without
        // touching any lock or file.
        if (inhreited) {
            throw new IRException(IRException.ERROR,
                    "Cannot replace : Profile Synonym Dictionary is inherited");
        }
        wl.lock();
        BufferedOutputStream bos = null;
        try {
            // The file is truncated on open, and dic changes only after writeTo succeeds, so a
            // failed write keeps the old dictionary in memory.
            bos = new BufferedOutputStream(new FileOutputStream(dicFile));
            newDic.writeTo(bos);
            dic = newDic;
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot write User Synonym dictionary : " + dicFile,
                    e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                throw new IRException(IRException.ERROR,
                        "Cannot close User Synonym dictionary : " + dicFile, e);
            } finally {
                wl.unlock();
            }
        }
    }

    /**
     * Synchronized like replace, so the two never run together on this instance. A delegating
     * reload holds this monitor while the target reloads.
     */
    public synchronized void reload() throws IRException {
        // A delegating instance has no file of its own, so it reloads the target manager.
        if (inhreited) {
            manager.reload();
            return;
        }
        wl.lock();
        try {
            load(false);
        } finally {
            wl.unlock();
        }
        System.out.println("SynonymManager reloaded.");
    }

}
