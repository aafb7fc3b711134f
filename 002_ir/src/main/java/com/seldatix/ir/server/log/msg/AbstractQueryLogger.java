/*
 * Records per-query log entries into hour-stamped files and turns finished files into a statistics
 * container. putLog turns a query and its result into a Loggable through the subclass's log method
 * and queues it, and writeLog drains that queue onto the current file. makeStatic switches output
 * to a fresh file, feeds each earlier file to calcStatics and deletes it, then asks makeStatistics
 * for the container. writeLog and makeNextFile are both synchronized on the instance, so a file
 * switch never interleaves with a write.
 */
package com.seldatix.ir.server.log.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import sun.util.calendar.BaseCalendar;
import sun.util.calendar.CalendarDate;
import sun.util.calendar.CalendarSystem;

@Deprecated
public abstract class AbstractQueryLogger {

  public static final String LOG_KEYWORD = "logKeyword";
  public static final String LOG_EXTRACTOR = "logExtractor";
  /**
   * Scratch array reused by writeLog; it grows in LOG_BUFFER_SIZE steps and never shrinks.
   */
  private Loggable[] logBuffer;
  private final int LOG_BUFFER_SIZE = 128;
  private final LinkedBlockingQueue<Loggable> logQueue;
  private final List<String> fileNameList;
  private final String logPath; /* <absolute prefix>/logs/ */
  private final String logPrefix;
  /**
   * Last hour stamp handed out, without any counter, used to spot a second file in the same hour;
   * postfixCnt counts such repeats.
   */
  private String dupCheckPostfix;
  private String postfix;
  private int postfixCnt;
  private OutputStream logOutStream;
  private String name = null;
  private String extensionName = null;

  public AbstractQueryLogger(String logPrefix) {
    this.logPrefix = logPrefix;
    logQueue = new LinkedBlockingQueue<Loggable>();
    fileNameList = new ArrayList<String>();
    logBuffer = new Loggable[LOG_BUFFER_SIZE];
    postfixCnt = 0;
    SettingManagerClient settingManager = SettingManagerClient.getInstance();

    // '/logs' 폴더
    logPath = settingManager.getAbsolutePrefix() + "/logs/";
    System.out.println("logPath : " + logPath);
    try {
      // The first file is opened at once so writeLog has a stream; if that fails the error is only
      // printed, logOutStream stays null and fileNameList stays empty.
      String filename = makeNextFile();
      fileNameList.add(filename);
    }
    catch (IRException e) {
      e.printStackTrace();
    }
  }

  public synchronized void writeLog() throws IOException, InterruptedException {
    int writeSize = 0;

    // Waits up to 100 ms for a first entry; if none arrives, writeSize stays 0 and nothing is
    // written.
    logBuffer[writeSize] = logQueue.poll(100L, TimeUnit.MILLISECONDS);

    // logBuffer[writeSize] always holds the last polled entry, and the non-waiting poll returns
    // null once the queue is empty; the buffer widens before that index runs off the end, so the
    // 129th entry grows it from 128 to 256 slots.
    while (logBuffer[writeSize] != null) {
      ++writeSize;
      if (writeSize >= logBuffer.length) bufferWiden();
      logBuffer[writeSize] = logQueue.poll();
    }

    // Entries go out in queue order to a buffered stream, so bytes can stay in memory until the
    // next file switch closes it.
    for (int i = 0; i < writeSize; i++) {
      logBuffer[i].serialize(logOutStream);
    }
  }

  private void bufferWiden() {
    int widenSize = logBuffer.length + LOG_BUFFER_SIZE;
    Loggable[] newLogBuffer = new Loggable[widenSize];

    System.arraycopy(logBuffer, 0, newLogBuffer, 0, logBuffer.length);
    logBuffer = newLogBuffer;
  }

  private synchronized String makeNextFile() throws IRException {
    String fileName = null;

    try {
      if (logOutStream != null) {
        // Closing flushes the old file's buffered bytes; the new FileOutputStream truncates any
        // existing file of the same name.
        logOutStream.close();
      }
      postfix = getNextPostfix();
      fileName = logPath + logPrefix + postfix;
      System.out.println("NewFile : " + fileName);
      logOutStream = new BufferedOutputStream(new FileOutputStream(fileName));
    }
    catch (FileNotFoundException e) {
      throw new IRException(IRException.ERROR, "Cannot find a file : " + fileName, e);
    }
    catch (IOException e) {
      throw new IRException(IRException.ERROR, "Cannot make next log file.", e);
    }

    return fileName;
  }

  /**
   * Builds "(year-MM-DD-HH).log" with two-digit month, day and hour, e.g. month 3, day 7, hour 5
   * give "-03-07-05"; a second call in the same hour appends "-1", a third "-2", and a new hour
   * resets the count to 0.
   */
  private String getNextPostfix() {
    StringBuilder strBuf = new StringBuilder();
    BaseCalendar gcal = CalendarSystem.getGregorianCalendar();
    CalendarDate date = gcal.getCalendarDate(System.currentTimeMillis());
    
    int year = date.getYear();
    int month = date.getMonth();
    int day = date.getDayOfMonth();
    int hour = date.getHours();

    strBuf.append('(');
    strBuf.append(year);
    strBuf.append('-');
    if (month < 10) strBuf.append('0');
    strBuf.append(month);
    strBuf.append('-');
    if (day < 10) strBuf.append('0');
    strBuf.append(day);
    strBuf.append('-');
    if (hour < 10) strBuf.append('0');
    strBuf.append(hour);

    if (strBuf.toString().equals(dupCheckPostfix)) {
      ++postfixCnt;
      strBuf.append('-');
      strBuf.append(postfixCnt);
    }
    else {
      dupCheckPostfix = strBuf.toString();
      postfixCnt = 0;
    }

    strBuf.append(").log");

    return strBuf.toString();
  }

  public void putLog(Query query, Result result, long currentTime, long responseTime) throws InterruptedException {
    Loggable log = log(query, result, currentTime, responseTime);
    // Entries for which log returns null are skipped; the queue was created without a capacity, so
    // put in practice does not block.
    if (log != null) logQueue.put(log);
  }

  public AbstractQueryLogContainer makeStatic() throws IRException {
    System.out.println("Calculating " + name + " START");
    // Switching first makes every listed file but the new, last one complete and safe to read.
    String nextFilename = makeNextFile();
    fileNameList.add(nextFilename);

    while (fileNameList.size() > 1) {
      BufferedInputStream bis = null;
      // Each file leaves the list before it is read, so if reading throws, that file is no longer
      // listed while the rest wait for a later call; a file read without error is deleted.
      String uri = fileNameList.remove(0);
      File queryLogFile = new File(uri);

      try {
        System.out.println("read : " + uri);
        bis = new BufferedInputStream(new FileInputStream(queryLogFile));
        calcStatics(bis);
        bis.close();

        queryLogFile.delete();
      }
      catch (FileNotFoundException e) {
        throw new IRException(IRException.ERROR, "Cannot find a file : " + uri, e);
      }
      catch (IOException e) {
        throw new IRException(IRException.ERROR, "Cannot read log object.", e);
      }
      finally {
        if (bis != null) {
          try {
            bis.close();
          }
          catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }

    // The loop leaves only the file now being written listed for the next call.
    System.out.println("Calculating " + name + " END");
    return makeStatistics();
  }

  public String getName() {
    if (name == null) {
      name = this.getClass().getPackage().getName();
    }

    return name;
  }

  public String getExtensionName() {
    if (extensionName == null) {
      String name = this.getName().substring(13, this.getName().length());
      for (int i = 0; i < name.length(); i++) {
        if (name.charAt(i) == '.') {
          extensionName = name.substring(0, i);
          break;
        }
      }
    }
    return extensionName;
  }

  public abstract Loggable log(Query query, Result result, long currentTime, long responseTime);

  public abstract void calcStatics(InputStream is) throws IOException, IRException;

  public abstract AbstractQueryLogContainer makeStatistics();

  /**
   * Returns the logKeyword query value as a single keyword if set, else the keywords of the first
   * where field that is not an operation, or null when all of them are.
   */
  protected static char[][] getKeywords(Query query) {
    String value = query.getValue(LOG_KEYWORD);
    if (value != null) {
      return new char[][] { value.toCharArray() };
    }

    // first where field that is not an operation
    WhereSet[] wheres = query.getWhereFields();
    int index = 0;
    for (; index < wheres.length; index++)
      if (!wheres[index].isOperation())
        break;

    if (index < wheres.length && wheres[index] != null && !wheres[index].isOperation()) {
      return wheres[index].getKeywords();
    }

    return null;
  }
}
