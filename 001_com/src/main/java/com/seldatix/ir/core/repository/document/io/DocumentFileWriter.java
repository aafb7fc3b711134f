/*
 * Writes character output to a series of numbered files and moves to a new one once the current
 * file on disk exceeds splitSize bytes. The write methods pass straight to the current buffered
 * writer. checkSize is the only place a new file is opened, so callers decide where a file may
 * end.
 */
package com.seldatix.ir.core.repository.document.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

public class DocumentFileWriter {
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
    this.sequence = 0;
    openNextFile();
  }

  private void openNextFile() throws IOException {
    if (out != null) {
      out.close();
    }
    // The sequence goes before the last extension: prefix "out/news.UTF-8" with sequence 3 gives
    // "out/news.0003.UTF-8"; a prefix with no dot gets the number appended instead.
    int index = filePrefix.lastIndexOf('.');
    if (index == -1) {
      currentFile = new File(filePrefix + "." + FORMATTER.format(sequence));
    } else {
      currentFile = new File(filePrefix.substring(0, index) + "." + FORMATTER.format(sequence) + filePrefix.substring(index));
    }
    out = new BufferedWriter(new OutputStreamWriter(
                             new FileOutputStream(currentFile), this.encoding));
    // Incremented after opening, so sequence is one past the current file's number, which
    // getCurrentFileSequence undoes.
    sequence++;
  }

  public void checkSize() throws IOException {
      // This compares the file's length on disk, so characters still held in the writer's buffer
      // count only if they were flushed first.
      if (currentFile.length() > splitSize) {
          openNextFile();
      }
  }

  public void write(int ch) throws IOException {
      out.write(ch);
  }

  public void write(char[] cbuf) throws IOException {
      out.write( cbuf );
  }

  public void write(char[] cbuf, int off, int len) throws IOException {
      out.write( cbuf, off, len );
  }

  public void write(String text) throws IOException {
      out.write( text );
  }

  public void flush() throws IOException {
      out.flush();
  }

  public void close() throws IOException {
      out.close();
  }

  public long getLength() {
	// Flushes first so the returned size includes buffered characters; if flushing fails, the
	// error is printed and the on-disk size is still returned.
	try {
		flush();
	} catch (IOException e) {
		// failure during flush or the current stream is mark as closed.
		e.printStackTrace();
	}
    return currentFile.length();
  }

  public String getCurrentFilename() {
    return currentFile.getAbsolutePath();
  }

  public int getCurrentFileSequence() {
    return sequence - 1;
  }
}
