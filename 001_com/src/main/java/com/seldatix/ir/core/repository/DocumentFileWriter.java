/*
 * Writes text to a chain of numbered files, moving to the next file when checkSize finds the
 * current one larger than splitSize. Files are named from the given path with a four-digit
 * sequence inserted before the last dot, or appended when there is no dot. The constructor opens
 * file 0000.
 */
package com.seldatix.ir.core.repository;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

/**
 * Document 리빌드시에 사용하는 파일
 */
public class DocumentFileWriter {

    /**
     * Sequence numbers are zero-padded to four digits, e.g. 3 becomes "0003".
     */
    private static final DecimalFormat FORMATTER = new DecimalFormat("0000");

    private final String filePrefix;
    private final String encoding;
    private final int splitSize;
    private int sequence;

    private BufferedWriter out;
    private File currentFile;

    public DocumentFileWriter(String filename, String encoding, int splitSize) throws IOException {
        this.filePrefix = filename;
        this.encoding = encoding;
        this.splitSize = splitSize;
        sequence = 0;

        openNextFile();
    }

    private void openNextFile() throws IOException {
        // Closing the previous writer flushes its buffered text before switching files.
        if (out != null) {
            out.close();
        }

        int index = filePrefix.lastIndexOf('.');
        if (index == -1) {
            currentFile = new File(filePrefix + "." + FORMATTER.format(sequence));
        } else {
            // Example: "news.txt" with sequence 2 gives "news.0002.txt", and "news" gives
            // "news.0002".
            currentFile = new File(filePrefix.substring(0, index) + "." + FORMATTER.format(sequence) + filePrefix.substring(index));
        }

        out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(currentFile), encoding));
        // Incremented after opening, so sequence names the next file and getCurrentFileSequence
        // subtracts one.
        sequence++;
    }

    /**
     * 파일의크기가 커지면 다음 파일을 오픈한다.
     * 
     * @throws IOException
     */
    public void checkSize() throws IOException {
        // length reads the on-disk size, which excludes text still buffered, so callers flush
        // first, as getLength does. The check runs after writing, so a file can exceed splitSize
        // by whatever was written since the last check.
        if (currentFile.length() > splitSize) {
            openNextFile();
        }
    }

    public void write(int ch) throws IOException {
        out.write(ch);
    }

    public void write(char[] cbuf) throws IOException {
        out.write(cbuf);
    }

    public void write(char[] cbuf, int off, int len) throws IOException {
        out.write(cbuf, off, len);
    }

    public void write(String str) throws IOException {
        out.write(str);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }

    public long getLength() {
        try {
            // Flushing first makes the length include buffered text; a flush error is only
            // printed, and the on-disk size is still returned.
            flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return currentFile.length();
    }

    /**
     * 현재 작업중인 파일의 절대경로를 구한다.
     */
    public String getCurrentFilename() {
        return currentFile.getAbsolutePath();
    }

    /**
     * 현재 작업중인 파일의 순번을 구한다.
     */
    public int getCurrentFileSequence() {
        return sequence - 1;
    }
}
