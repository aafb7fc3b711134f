// Stand-in for the outside native document filter library com.seldatix.jnifilter, written from this program's calls.
package com.seldatix.jnifilter;

import synap.next.JDocInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

/**
 * Text of document files. This replacement has no native format filters: plain text passes through
 * (UTF-8 with or without BOM, UTF-16 with BOM, else MS949), and a file holding NUL bytes is a binary
 * format it cannot read, which gives empty text. The log goes to log/jnifilter.log beside the conf.
 */
public class FileFilter {
	private final File logFile;
	private PrintWriter log;

	public FileFilter(String conf) {
		File dir = new File(conf).getAbsoluteFile().getParentFile();
		logFile = new File(new File(dir, "log"), "jnifilter.log");
	}

	public void SetLog() throws IOException {
		logFile.getParentFile().mkdirs();
		log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"), true);
	}

	public void CloseLog() {
		if (log != null)
			log.close();
		log = null;
	}

	/** No remote (SFTP) sources are kept by this filter, so there is nothing to clear. */
	public void CleanSftpInfo() {
	}

	public String filtering(String fileName) {
		try {
			byte[] b = Files.readAllBytes(new File(fileName).toPath());
			boolean utf16 = b.length >= 2 && ((b[0] == (byte) 0xFF && b[1] == (byte) 0xFE) || (b[0] == (byte) 0xFE && b[1] == (byte) 0xFF));
			for (int i = 0; i < b.length && !utf16; i++) {
				if (b[i] == 0) {
					log(fileName + " : not a text file");
					return "";
				}
			}
			String text = decode(b);
			log(fileName + " : " + text.length() + " chars");
			return text;
		} catch (IOException e) {
			log(fileName + " : " + e);
			return "";
		}
	}

	/** Plain text carries no document properties. */
	public ArrayList<JDocInfo> getInfo(String fileName) {
		return new ArrayList<JDocInfo>();
	}

	private static String decode(byte[] b) {
		if (b.length >= 3 && b[0] == (byte) 0xEF && b[1] == (byte) 0xBB && b[2] == (byte) 0xBF)
			return new String(b, 3, b.length - 3, Charset.forName("UTF-8"));
		if (b.length >= 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xFE)
			return new String(b, 2, b.length - 2, Charset.forName("UTF-16LE"));
		if (b.length >= 2 && b[0] == (byte) 0xFE && b[1] == (byte) 0xFF)
			return new String(b, 2, b.length - 2, Charset.forName("UTF-16BE"));
		try {
			return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			return new String(b, Charset.forName("MS949"));
		}
	}

	private void log(String message) {
		if (log != null)
			log.println(new Date() + " " + message);
	}
}
