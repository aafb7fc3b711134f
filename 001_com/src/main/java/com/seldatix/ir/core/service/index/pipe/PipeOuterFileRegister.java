/*
 * Splits each input file into byte ranges and queues them on a PipeIndexManager for collection.
 * request first registers the name prefix of every file as the watcher list. Then, for each file,
 * it sets an encoding taken from the file extension. It queues either one range for the whole file
 * or a run of ranges, each of whose ends is pushed forward to just past the next ")DQ_DOC" marker
 * found by DqDocReader. The last range of each file is flagged, and this also holds after an
 * IOException, because the unqueued remainder is then queued as one final range.
 */
package com.seldatix.ir.core.service.index.pipe;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PipeOuterFileRegister {
    private List<File> insertFiles;
    private long collectBufferSize;
    private PipeIndexManager indexManager;

    public PipeOuterFileRegister(List<File> insertFiles, long collectBufferSize, PipeIndexManager indexManager) {
        this.insertFiles = insertFiles;
        this.collectBufferSize = collectBufferSize;
        this.indexManager = indexManager;
    }

    public void request() throws IRException {
        List<String> filenameList = new ArrayList<String>(insertFiles.size());

        System.out.println("[OuterFileRegister] Collect Buffer Size : " + collectBufferSize);
        System.out.println("[OuterFileRegister] Insert File List : ");
        for (File f : insertFiles) {
            filenameList.add(FileUtil.getFullPrefix(f.getName()));
            System.out.println("[OuterFileRegister] " + f.getName());
        }
        indexManager.setOuterWatcherList(filenameList);

        System.out.println("[OuterFileRegister] Regist File To Repository Queue : ");
        int nFile = insertFiles.size();
        for (int i = 0; i < nFile; i++) {
            boolean isLast = false;

            File f = insertFiles.get(i);
            long totalLength = f.length();
            long curOffset = 0, curLength;
            String filename = f.getName();

            System.out.println("[OuterFileRegister] " + filename + " - totalLength : " + totalLength);

            String watcherId = FileUtil.getFullPrefix(filename);
            // The file extension, upper-cased, is passed on as the encoding name.
            String encoding = FileUtil.getUpperExtension(filename);

            indexManager.setEncoding(watcherId, encoding);

            // A file shorter than the buffer is queued as a single range that covers all of it and
            // is flagged last.
            if (totalLength < collectBufferSize) {
                isLast = true;
                indexManager.addCollectInfo(watcherId, -1, curOffset, totalLength, isLast);

            } else {
                try {
                    DqDocReader positionReader = new DqDocReader(f);
                    try {

                        // split the file into chunks ending at a document boundary
                        curLength = collectBufferSize;
                        while (curOffset < totalLength) {
                            // For example, with a 1000-byte buffer at offset 0 the scan starts at
                            // 994; a marker ending at 1010 gives a 1010-byte range, and the next
                            // range starts at 1010.
                            positionReader.open(curOffset, collectBufferSize);
                            curLength = positionReader.getLastLength();
                            // When no further marker exists, getLastPosition returns the file
                            // length, so the final range reaches the end of the file and is
                            // flagged here.
                            if ((curOffset + curLength) == totalLength) isLast = true;
                            indexManager.addCollectInfo(watcherId, -1, curOffset, curLength, isLast);
                            curOffset += curLength;
                        }
                    } finally {
                        positionReader.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // If no flagged range has been queued yet, the rest of the file from curOffset
                    // is queued as one last range.
                    if (!isLast) {
                        indexManager.addCollectInfo(watcherId, -1, curOffset, totalLength - curOffset, true);
                    }
                }
            }
        }
        System.out.println("[OuterFileRegister] Regist File To Repository Queue End. ");
    }

    public void close() {
        // A call to request after close fails on the null list.
        insertFiles = null;
    }

    class DqDocReader {

        /**
         * After a ')', this marker ends a document; range ends are placed just past it.
         */
        private final char[] CLOSE_DQDOC = "DQ_DOC".toCharArray();
        private final int size = CLOSE_DQDOC.length;

        private long offset, start, max;

        FileInputStream fis;
        private File f;

        DqDocReader(String filename) throws IOException {
            this(new File(filename));
        }

        DqDocReader(File file) throws IOException {
            f = file;
            max = f.length();
        }

        /**
         * Every call reopens the file and skips to the marker length before the nominal end
         * offset+length, so a marker that straddles that end is still found.
         */
        public void open(long offset, long length) throws IOException {
            if (fis != null) {
                fis.close();
            }
            fis = new FileInputStream(f);

            this.offset = offset;
            start = offset + length - CLOSE_DQDOC.length;

            fis.skip(start);
        }

        /**
         * Scans for ')' followed by DQ_DOC and returns the position just after the final C; if
         * ")DQ_DOC" fills the first seven bytes read, the result is start plus 7. Reaching end of
         * file, or a position at or past the file length, returns the file length instead.
         */
        public long getLastPosition() throws IOException {
            int c = -1;
            int expand = 0;
            boolean found = false;

            c = fis.read();
            if (c > -1) expand++;
            while (!found && c > -1) {

                while (c != ')') {
                    c = fis.read();
                    if (c < 0) return max;
                    expand++;
                }

                c = fis.read();
                if (c < 0) return max;
                expand++;

                for (int i = 0; i < size; i++) {
                    if (c != CLOSE_DQDOC[i]) {
                        found = false;
                        break;

                    } else {
                        expand++;
                        c = fis.read();
                        if (c < 0) {
                            found = false;
                        } else {
                            found = true;
                        }
                    }
                }
            }

            return (!found || (start + expand >= max)) ? max : start + expand;
        }

        public long getLastLength() throws IOException {
            return getLastPosition() - offset;
        }

        public void close() throws IOException {
            if (fis != null) {
                fis.close();
            }
        }
    }
}
