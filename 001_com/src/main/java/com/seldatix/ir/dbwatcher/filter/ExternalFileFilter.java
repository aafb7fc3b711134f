/*
 * Extracts text and document metadata from files and appends them to cells of a String[][] field
 * table. The constructor reads key=value settings from jfattacher.conf into static flags and
 * builds a FilteringWatchman. Three paths fill the table. runFilter writes the file names to a
 * request file, runs the external dqfattacher program and parses its binary result. jniFilter
 * calls an in-process FileFilter for each file. runWatchman hands the request file to the watchman
 * and reads back its result. Each path uses FileFilteringInfo entries to find the row and columns,
 * and skips null entries.
 */
package com.seldatix.ir.dbwatcher.filter;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.jnifilter.watch.FilteringWatchman;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class ExternalFileFilter {

	/**
	 * Built once at class load from IrProperties.getHome(), so the home must be set before this
	 * class is first used.
	 */
	private final static String EXTERNAL_FILTER_DIRECTORY = IrProperties.getHome() + File.separator + "util"
			+ File.separator + "filter" + File.separator;

	private final static String COMMAND_EXE = EXTERNAL_FILTER_DIRECTORY + "dqfattacher";
	private final static String LOG_DIRECTORY = EXTERNAL_FILTER_DIRECTORY + "log";
	private final static String CONF = EXTERNAL_FILTER_DIRECTORY + "jfattacher.conf";

	/**
	 * These flags are static, so all instances share the values from the most recently constructed
	 * one; getUseJniFilter and doUseWatchman report them.
	 */
	private static Boolean useJniFilter = false;
	private static boolean useWatchman = false;
	
	private static String lib = IrProperties.getHome() + File.separator + "lib" + File.separator;
	/**
	 * Stays empty unless the conf has a non-empty vmOption line; passed to FilteringWatchman and
	 * returned by getDjavaPath.
	 */
	private static String vmOption = "";

	/**
	 * Assigned only after the whole conf has been read without an exception.
	 */
	private com.seldatix.jnifilter.watch.FilteringWatchman filteringWatchman;
	
	/**
	 * Each line splits at its first '=' and both sides are trimmed, so "vmOption = -Dx=y" gives
	 * the value "-Dx=y". Flag values are compared to "true" ignoring case, and any other value
	 * turns the flag off. A later line for the same key overrides an earlier one, and unknown keys
	 * are ignored.
	 */
	public ExternalFileFilter() throws IOException {
		
		BufferedReader in = null;
		try {
			in = new BufferedReader( new InputStreamReader( new FileInputStream( CONF ) ) );
			String str = null;
			while( (str=in.readLine()) != null )
			{
				str = str.trim();
				if(str.equals("") || str.charAt(0) == '#') continue;
				int separator = str.indexOf('=');
				if(separator == -1)
				{	
                    System.out.println("ExternalFileFilter conf found not separator : " + str);					
					continue;
				}
				String key = str.substring(0, separator).trim();
				String value = str.substring(separator + 1).trim();
				// After substring and trim neither part can be null, so only an empty key or value
				// causes the skip, as in "vmOption=".
				if(key == null || value == null || key.equals("") || value.equals(""))
				{
				    System.out.println("ExternalFileFilter conf has not key or value : " + str);
					continue;
				}
				if(key.equalsIgnoreCase("useJniFilter"))
				{
					if(value.equalsIgnoreCase("true"))
					{
						useJniFilter = true;
					}
					else
					{
						useJniFilter = false;
					}
				}
				else if(key.equalsIgnoreCase("useWatchman"))
				{
					if(value.equalsIgnoreCase("true"))
					{
						useWatchman = true;
					}
					else
					{
						useWatchman = false;
					}
				}
				else if(key.equalsIgnoreCase("vmOption"))
				{
					vmOption = value;
				}
				
			}
		    filteringWatchman = new FilteringWatchman(CONF,lib,vmOption);
			if( useJniFilter )
			{
				System.out.println( CONF + ", useJniFilter: " + useJniFilter + ", read success -> now use java dqfattacher" );
			}
			else
			{
				System.out.println( CONF + ", useJniFilter : " + useJniFilter +", read success -> now use C dqfattacher" );
			}
				
		}catch(Exception e){
			// Any failure, including a missing conf file, falls back to the C program. useWatchman
			// is turned off because the watchman may not have been built.
			useJniFilter = false;
			useWatchman = false;
			System.out.println( CONF + " read error : now use C dqfattacher : " + e );
		}finally{
			// A failed close is the only IOException that leaves the constructor, because the
			// catch above handles every exception raised while reading.
			if(in != null)
				in.close();
		}
	}

	/**
	 * Writes one file name per line in UTF-8, replacing any existing file. Null entries are
	 * skipped, so for the list [a, null, b] the file holds "a\nb\n" and its line positions no
	 * longer match list indexes.
	 */
	private void makeRequestFile(List<FileFilteringInfo> filteringInfo, File workingFilename) throws IOException {

		BufferedWriter requestOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(workingFilename),
				"UTF-8"));
		try {

			for (int i = 0, nFile = filteringInfo.size(); i < nFile; i++) {
				FileFilteringInfo fInfo = filteringInfo.get(i);
				if (fInfo == null)
					continue;

				requestOut.write(filteringInfo.get(i).filename);
				requestOut.write('\n');
			}

		} finally {
			try {
				requestOut.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	/**
	 * The command line is the program path, with ".exe" added on Windows, followed by the working
	 * directory, the filter directory and the log directory, separated by spaces. The program's
	 * exit code is returned.
	 */
	protected int runExternalFilter(File workingDirectory) throws IOException, InterruptedException {

		String cmdExt = IrProperties.IS_WINDOWS ? ".exe" : "";
		String cmd = COMMAND_EXE + cmdExt + " " + workingDirectory.getAbsolutePath() + ' ' + EXTERNAL_FILTER_DIRECTORY
				+ ' ' + LOG_DIRECTORY;

		return RuntimeExecutor.execute(cmd);
	}

	/**
	 * Shared by every readString call on this instance; it grows to the longest string seen and is
	 * kept that size.
	 */
	private byte[] readBuffer = new byte[512];

	/**
	 * Reads a short or an int length, then exactly that many bytes, and decodes them as UTF-8. A
	 * negative length raises IOException and zero yields "". A length of 700 replaces the 512-byte
	 * buffer with a 700-byte one.
	 */
	private String readString(InputStream in, boolean useShortLength) throws IOException {
		int size;
		if (useShortLength) {
			size = ByteUtil.readShort(in);
		} else {
			size = ByteUtil.readInt(in);
		}
		if (size < 0) {
			throw new IOException("Illegal string length : " + size);
		}
		if (size == 0) {
			return "";
		}

		if (size > readBuffer.length) {
			// 그대로 readBuffer 를 잡고 있는다.
			readBuffer = new byte[size];
		}
		ByteUtil.readExactBytes(in, readBuffer, 0, size);
		return new String(readBuffer, 0, size, "UTF-8");
	}

	/**
	 * Each result record is a short that is skipped, a short-length path, then nine int-length
	 * metadata strings and an int-length body. Records are read until available() reports zero
	 * bytes left.
	 */
	private void processResultFile(List<FileFilteringInfo> filteringInfo, String[][] fieldSet, File workingFilename)
			throws IOException {

		int nFile = filteringInfo.size();
		com.seldatix.commons.typebuffer.StringBuilder sb = new com.seldatix.commons.typebuffer.StringBuilder();
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(workingFilename));
		try {
			// the search position is kept across records
			int i = 0;
			outer: while (in.available() != 0) {
				// skip the leading short value
				@SuppressWarnings("unused")
				int successCount = ByteUtil.readShort(in);
				String path = readString(in, true);
				String title = readString(in, false);
				String subject = readString(in, false);
				String author = readString(in, false);
				String keywords = readString(in, false);
				String comments = readString(in, false);
				String templates = readString(in, false);
				String lastauthor = readString(in, false);
				String revnumber = readString(in, false);
				String appname = readString(in, false);
				String body = readString(in, false);
				
				while (i < nFile) {
					FileFilteringInfo fInfo = filteringInfo.get(i++);
					if (fInfo == null)
						continue;
					if (!fInfo.filename.equals(path)) {
						continue;
					}

					int docPosition = fInfo.docPosition;
					int fieldPosition = fInfo.fieldPosition;
					int metaFieldPosition = fInfo.metaFieldPosition;
					// The body is appended with a trailing newline, so text from several files in
					// the same cell stays on separate lines.
					fieldSet[docPosition][fieldPosition] += body + "\n";
					if (metaFieldPosition >= 0) {
						// The nine metadata values go in a fixed order, each followed by '|', with
						// '\n', '\r' and '|' inside a value turned into spaces. For example, the
						// title "A|B" becomes "A B|".
						sb.setLength(0);
						sb.append(title.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');
						sb.append(subject.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');
						sb.append(author.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');
						sb.append(keywords.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');
						sb.append(comments.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');
						sb.append(templates.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');
						sb.append(lastauthor.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');
						sb.append(revnumber.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');
						sb.append(appname.replace('\n', ' ').replace('\r', ' ').replace('|', ' ')).append('|');

						fieldSet[docPosition][metaFieldPosition] += sb.toString();
					}
					
					// Only the first matching entry receives a record; the next record resumes the
					// search after it.
					continue outer;
				}
				
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// ignored
			}
		}
		
	}

	/**
	 * A path that is an existing regular file is rejected. The working directory and everything in
	 * it are deleted and then recreated, and the log directory is created. Results are read back
	 * from the same workingFile.txt that held the request. On a non-zero exit code an IOException
	 * is thrown before fieldSet is touched.
	 */
	public void runFilter(List<FileFilteringInfo> filteringInfo, String[][] fieldSet, File workingDirectory)
			throws IOException, InterruptedException {
		File workingFile = new File(workingDirectory, "workingFile.txt");

		if (workingDirectory.isFile()) {
			throw new IOException("ExternalFileFilter, destination path is not a directory : "
					+ workingDirectory.getAbsolutePath());
		}

		// A failed delete only prints a warning, and the filter still runs in the directory that
		// remains.
		boolean deleted = FileUtil.deleteDir(workingDirectory);
		if (!deleted) {
			System.out.println("WARN : file[" + workingDirectory + "] is not deleted");
		}
		workingDirectory.mkdirs();
		(new File(LOG_DIRECTORY)).mkdirs();

		// 1. 파일 이름 목록을 파일로 만든다.
		this.makeRequestFile(filteringInfo, workingFile);
		// 2. 외부 필터를 실행시긴다.
		int returnCode = this.runExternalFilter(workingDirectory);
		if (returnCode != 0) {
			throw new IOException("ExternalFileFilter : external filter exited with error code : " + returnCode);
		}
		// 3. 결과 파일을 읽어서 해당 필드에 text를 덧붙인다.
		this.processResultFile(filteringInfo, fieldSet, workingFile);

	}

	/**
	 * Creates a FileFilter from the conf for each call. SetLog runs first, and CloseLog and
	 * CleanSftpInfo run in finally, even when filtering a file throws. The text is appended to the
	 * cell with no separator, unlike the newline that runFilter adds.
	 */
	public void jniFilter(List<FileFilteringInfo> filteringInfo, String[][] fieldSet) throws IOException,
			InterruptedException
	{
		com.seldatix.jnifilter.FileFilter filter = new com.seldatix.jnifilter.FileFilter(CONF);

		try
		{
			filter.SetLog();
			for (int i = 0, nFile = filteringInfo.size(); i < nFile; i++) {
				FileFilteringInfo fInfo = filteringInfo.get(i);

				if (fInfo == null)
					continue;

				int docPosition = fInfo.docPosition;
				int fieldPosition = fInfo.fieldPosition;
				int metaFieldPosition = fInfo.metaFieldPosition;

				String fileName = filteringInfo.get(i).filename;

				String result = filter.filtering(fileName);
				fieldSet[docPosition][fieldPosition] += result;

				// Every non-null JDocInfo for the file adds eight values, each followed by " | ",
				// starting with AppName and ending with Title. Templates is not included.
				if (metaFieldPosition >= 0) {
					com.seldatix.commons.typebuffer.StringBuilder sb = new com.seldatix.commons.typebuffer.StringBuilder();
					ArrayList<synap.next.JDocInfo> al = filter.getInfo(fileName);
					for (int j = 0; j < al.size(); j++) {
						synap.next.JDocInfo jdocInfo = al.get(j);
						if (jdocInfo != null)
							sb.append(jdocInfo.AppName + " | ")
							.append(jdocInfo.Author + " | ")
							.append(jdocInfo.Comments + " | ")
							.append(jdocInfo.Keywords + " | ")
							.append(jdocInfo.LastAuthor + " | ")
							.append(jdocInfo.RevNumber + " | ")
							.append(jdocInfo.Subject + " | ")
							.append(jdocInfo.Title + " | ");
					}

					fieldSet[docPosition][metaFieldPosition] += sb.toString();
				}
			}
		}
		finally
		{
			filter.CloseLog();
			filter.CleanSftpInfo();
		}
	}
	
	public boolean getUseJniFilter()
	{
		return useJniFilter;
	}
	
	/**
	 * Unlike runFilter, this path does not clear the working directory first. After the watchman
	 * has run, makeResult reads the same workingFile.txt and then deletes it.
	 */
	public void runWatchman(List<FileFilteringInfo> filteringInfo, String[][] fieldSet, File workingDirectory) throws IOException, InterruptedException {
		File workingFile = new File(workingDirectory, "workingFile.txt");
		workingDirectory.mkdirs();
		this.makeRequestFile(filteringInfo, workingFile);
		this.filteringWatchman.run(filteringInfo.size(), workingFile);
		this.makeResult(workingFile, filteringInfo, fieldSet);
	}
	
	/**
	 * The result starts with an int count. Each of its entries holds an int fileId, a text string
	 * and a meta string, and a null string is read as "". An entry is applied only when the list
	 * item at the same index is non-null and fileId equals that index. Because get(i) is called
	 * for every entry, the count must not exceed the list size. The text and meta strings are
	 * appended exactly as read, with no separators.
	 */
	private void makeResult(File workingFile, List<FileFilteringInfo> filteringInfo, String[][] fieldSet) throws IOException {
		BufferedInputStream bis = null;
		
		StringBuffer buffer = new StringBuffer();
		try {
			bis = new BufferedInputStream(new FileInputStream(workingFile));
			
			
			int size = ByteUtil.readInt(bis);
			for(int i = 0; i < size; i++) {
				FileFilteringInfo fInfo = filteringInfo.get(i);
				
				int fileId = ByteUtil.readInt(bis);
				
				String result =  ByteUtil.readString(bis);
				String meta = ByteUtil.readString(bis);
				
				if ( result == null ) result = "";
				if ( meta == null ) meta = "";
				
				if (fInfo != null && i == fileId) { 
					int docPosition = fInfo.docPosition;
					int fieldPosition = fInfo.fieldPosition;
					int metaFieldPosition = fInfo.metaFieldPosition;

					buffer.append(fieldSet[docPosition][fieldPosition]).append(result);
					fieldSet[docPosition][fieldPosition] = buffer.toString();
					buffer.setLength(0);
					
					if (metaFieldPosition >= 0) {
						buffer.append(fieldSet[docPosition][metaFieldPosition]).append(meta);
						fieldSet[docPosition][metaFieldPosition] = buffer.toString();
						buffer.setLength(0);
					}
				}
			}
		} catch(IOException ie) {
			throw ie;
		} finally {
			if( bis != null ) {
				try {
					bis.close();
				} catch (IOException e) {
					throw e;
				}
			}
			// The working file goes to FileUtil.deleteDir in every case, including after a read
			// error.
			FileUtil.deleteDir(workingFile);
		}
	}
	
	public boolean doUseWatchman() {
		return this.useWatchman;
	}
	
	/**
	 * Returns vmOption as read from the conf, or its earlier value, initially empty, when the key
	 * is absent.
	 */
	public String getDjavaPath() {
		return this.vmOption;
	}
}
