/*
 * Resolves one or more keywords to redirect URLs held in a file-backed dictionary that is guarded
 * by a read-write lock. A lookup splits the incoming keyword set into keywords and fetches each
 * keyword's element. It then splits every available URL entry on the delimiter, gathers the pieces
 * in a set to drop duplicates, and writes them, joined by the same delimiter, into the caller's
 * CharVector. getOld follows the same path but splits on commas and trims each keyword instead of
 * calling RedirectDictionary.splitKeyword. Loading, replace and reload work as in the other
 * dictionary managers: write the file, swap the field, and hold the write lock while reloading.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.RedirectDictionary;
import com.seldatix.ir.common.msg.dictionary.RedirectElement;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RedirectManager implements ReloadableDictionaryManager {
    private final File file;
    private final Lock rl;
    private final Lock wl;

    private RedirectDictionary dictionary;
    /**
     * This joins the output, and in getMultiOld it also splits the stored entries. It holds the
     * same characters as DELIMITER_CHAR, so output built with it splits back into the same pieces.
     */
    private String TXT_URL_DELIM = "&amp;|";

    /**
     * Leaves the file, both locks and the dictionary null. Every lookup here takes rl, so a
     * subclass built this way must override them.
     */
    protected RedirectManager() {
        file = null;
        rl = null;
        wl = null;
    }

    public RedirectManager(File dictionaryFile, boolean create) throws IRException {
        file = dictionaryFile;
        // load runs before the locks are created and uses none of them. With create true, an
        // existing file is replaced by an empty dictionary.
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
                dictionary = new RedirectDictionary(1);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // Unlike the read branch, the field already holds the new empty dictionary when
                // the file write is attempted.
                dictionary.writeTo(bos);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot write Redirect dictionary : " + file, e);
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR,
                            "Cannot close Redirect dictionary : " + file, e);
                }
            }
        } else {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                // The cast expects a serialized RedirectDictionary in the file. A different type
                // fails outside the IOException handling.
                dictionary = (RedirectDictionary) Transmitable.readFrom(bis);
            } catch (IOException e) {
                throw new IRException(IRException.ERROR, "Cannot read Redirect dictionary : " + file, e);
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot close Redirect dictionary : " + file,
                            e);
                }
            }

        }
    }

    public boolean get(String keyword, CharVector vector) throws IRException {
        return getMulti(keyword, 0, keyword.length(), vector);
    }

    public boolean get(char[] symbol, int begin, int length, CharVector vector) throws IRException {
        // The char range is copied into a new String, so this overload follows the String path and
        // its splitting rules.
        return get(new String(symbol, begin, length), vector);
    }

    /**
     * The delimiter as a char array, used by the character-by-character scan in splitUrl.
     */
    private static char[] DELIMITER_CHAR = "&amp;|".toCharArray();

    private boolean getMulti(String keywordSet, int begin, int length, CharVector vector) throws IRException {

        // A null or empty set returns false before the lock is taken and leaves the vector
        // untouched.
        if (keywordSet == null || "".equals(keywordSet))
            return false;

        rl.lock();

        try {

            // RedirectDictionary.splitKeyword decides how the set is divided. Each resulting char
            // array is then looked up whole.
            char[][] keywords = RedirectDictionary.splitKeyword(keywordSet);

            // A set, so a URL reached through several keywords or entries appears once. Its
            // iteration order, and therefore the output order, is not fixed.
            Set<String> urls = new HashSet<String>(keywords.length);

            for (int i = 0; i < keywords.length; i++) {

                RedirectElement redirectElement = null;
                try {
                    // An IOException from the lookup is wrapped together with the keyword text,
                    // and the outer finally still releases the read lock.
                    redirectElement = dictionary.get(keywords[i], 0, keywords[i].length);
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR,
                            "Cannot get Redirect : " + new String(keywords[i], 0, keywords[i].length), e);
                }
                if (redirectElement != null) {

                    int urlCount = redirectElement.getUrlCount();
                    for (int j = 0; j < urlCount; j++) {
                        // URL slots that are not available are skipped entirely.
                        if (redirectElement.available(j)) {
                            char[] rawUrl = redirectElement.getUrl(j);
                            List<String> parsedUrl = splitUrl(rawUrl);
                            urls.addAll(parsedUrl);
                        }
                    }
                }
            }

            StringBuilder strBuilder = new StringBuilder();
            int urlSize = urls.size();
            int urlCount = 0;

            String url = "";
            Iterator<String> iter = urls.iterator();
            while (iter.hasNext()) {
                url = iter.next();
                strBuilder.append(url);

                // The delimiter goes only between items. With the set {a, b}, the counter is 1 < 2
                // after a, so a delimiter is added. After b it is 2, so nothing is added, giving
                // a, delimiter, b with no trailing delimiter.
                if (++urlCount < urlSize) {
                    strBuilder.append(TXT_URL_DELIM);
                }
            }

            char[] redirects = strBuilder.toString().toCharArray();

            vector.init(redirects, 0, redirects.length);

            // When no URL is found, the builder is empty, the vector is initialised with length 0,
            // and the call returns false.
            if (vector.length < 1) {
                return false;
            }

            return true;

        } finally {
            rl.unlock();
        }
    }

    /**
     * Splits an entry at each occurrence of DELIMITER_CHAR, scanning left to right and never
     * matching a delimiter that overlaps one already found. With delimiter D, "xDy" gives [x, y],
     * "x" gives [x], "xD" gives [x, ""], and an empty entry gives [""].
     */
    private List<String> splitUrl(char[] rawUrl) {
        List<String> parsedUrl = new ArrayList<String>(1);
        int sp = 0;
        boolean found = false;
        for (int k = 0, j = rawUrl.length; k < j; k++) {
            // Check whether the delimiter starts at position k
            for (int k2 = 0, j2 = DELIMITER_CHAR.length; k2 < j2; k2++) {
                // The bounds check stops a delimiter that would run past the end from matching.
                // Any mismatch resets found, so a partial match is never used.
                if (k + k2 >= j || rawUrl[k + k2] != DELIMITER_CHAR[k2]) {
                    found = false;
                    break;
                } else {
                    found = true;
                }
            }
            if (found) {
                parsedUrl.add(new String(rawUrl, sp, k - sp));
                // Moves k to the delimiter's last char. The loop's k++ then lands on the char just
                // after it, which becomes the start of the next segment.
                k += DELIMITER_CHAR.length - 1;
                sp = k + 1;
                found = false;
            }
        }

        // The text after the last delimiter is always added, so the returned list has at least one
        // element.
        parsedUrl.add(new String(rawUrl, sp, rawUrl.length - sp));

        return parsedUrl;
    }

    public boolean getOld(String keyword, CharVector vector) throws IRException {
        return getMultiOld(keyword, 0, keyword.length(), vector);
    }

    public boolean getOld(char[] symbol, int begin, int length, CharVector vector) throws IRException {
        return getOld(new String(symbol, begin, length), vector);
    }

    /**
     * Older lookup that splits the set on commas and trims each piece, so "a, b" looks up "a" and
     * "b". Unlike getMulti, an empty set still reaches the dictionary, as one empty key.
     */
    private boolean getMultiOld(String keywordSet, int begin, int length, CharVector vector) throws IRException {

        rl.lock();

        try {
            String[] keywords = keywordSet.split(",");

            StringBuilder strBuilder = new StringBuilder();
            int sizeTxtDelim = TXT_URL_DELIM.length();
            HashSet<String> urlSet = new HashSet<String>();

            for (int i = 0; i < keywords.length; i++) {
                RedirectElement redirectElement;
                try {
                    char[] keywordCh = keywords[i].trim().toCharArray();
                    redirectElement = dictionary.get(keywordCh, 0, keywordCh.length);
                } catch (IOException e) {

                    throw new IRException(IRException.ERROR,
                            "Cannot get Redirect : " + keywords[i].trim(), e);
                }
                if (redirectElement != null) {

                    int size = redirectElement.getUrlCount();

                    for (int j = 0; j < size; j++) {
                        if (redirectElement.available(j)) {

                            int beginUrl = 0;
                            int endUrl = 0;
                            String rawUrl = String.valueOf(redirectElement.getUrl(j));

                            // indexOf searches for the whole delimiter string. A result of -1
                            // means the rest of the entry is the final segment.
                            endUrl = rawUrl.indexOf(TXT_URL_DELIM, beginUrl);
                            // The loop ends after the segment following the last delimiter, or
                            // the whole entry when it has no delimiter, has been added.
                            while (beginUrl > -1) {

                                String availUrl = (endUrl != -1) ? rawUrl.substring(beginUrl, endUrl) : rawUrl
                                        .substring(beginUrl);

                                urlSet.add(availUrl);

                                // Traced with delimiter D of length n on "aDb": endUrl is 1, so
                                // "a" is added and beginUrl becomes 1+n. endUrl is then -1, so "b"
                                // is added and beginUrl becomes -1, which ends the loop.
                                beginUrl = (endUrl != -1) ? endUrl + sizeTxtDelim : -1;
                                endUrl = rawUrl.indexOf(TXT_URL_DELIM, beginUrl);
                            }
                        }
                    }
                }
            }

            Iterator<String> itrUrlSet = urlSet.iterator();
            boolean hasUrl = itrUrlSet.hasNext();

            // The same join rule as getMulti: a delimiter is appended only when another element
            // follows.
            while (hasUrl) {
                strBuilder.append(itrUrlSet.next());
                hasUrl = itrUrlSet.hasNext();
                if (hasUrl) {
                    strBuilder.append(TXT_URL_DELIM);
                }
            }

            char[] redirects = strBuilder.toString().toCharArray();

            vector.init(redirects, 0, redirects.length);

            if (vector.length < 1) {
                return false;
            }

            return true;

        } finally {
            rl.unlock();
        }
    }

    /**
     * Being synchronized and holding the write lock keeps both writers and readers out until the
     * file is written and the field swapped. The file is truncated on open, and the field changes
     * only after writeTo succeeds.
     */
    public synchronized void replace(RedirectDictionary newDic) throws IRException {
        wl.lock();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            newDic.writeTo(bos);
            dictionary = newDic;
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot write Redirect dictionary : " + file, e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                throw new IRException(IRException.ERROR,
                        "Cannot close Redirect dictionary : " + file, e);
            } finally {
                wl.unlock();
            }
        }
    }

    public void reload() throws IRException {
        wl.lock();
        try {
            // Rereads the file under the write lock. A missing file is replaced by an empty
            // dictionary.
            load(false);
        } finally {
            wl.unlock();
        }
        System.out.println("RedirectManager reloaded.");
    }

}
