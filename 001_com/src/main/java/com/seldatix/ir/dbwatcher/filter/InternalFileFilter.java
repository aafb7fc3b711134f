/*
 * Reads the text of files named in database rows and appends it to document fields. The
 * constructor fills per-extension sets (known, tag-removal, external-filter, auto-detect) and an
 * encoding map, either from the setting's extension list or from the built-in default table.
 * runFilter walks the list of FileFilteringInfo entries and calls filter for each file name;
 * filter picks a Reader through createReader, then reads it with filterFile into a growing char
 * buffer. Entries whose result is the SKIP_FILTERING sentinel stay in the list, and all others are
 * removed. The buffer field is state shared by every filterFile call and keeps its largest grown
 * size.
 */
package com.seldatix.ir.dbwatcher.filter;

import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.affilter.Extension;
import com.seldatix.ir.dbwatcher.HtmlTagRemover;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.encode.detect.SmartEncodingInputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InternalFileFilter {

	/**
	 * Null marks an entry to leave in the list for other handling, while "" means the file was
	 * handled but gave no text; runFilter tells them apart with ==.
	 */
	private static final String SKIP_FILTERING = null;

	private static final String HTTP = "HTTP://";

	private static final String SFTP = "SFTP://";

	/**
	 * Each line holds an extension, optionally followed by a space or tab and an option:
	 * "tag-remove" sends the text through HtmlTagRemover, and "filter" makes the extension known
	 * but excludes it from internal reading.
	 */
	private static final String DEFAULT_FILE_EXTENSION = 
		".TXT\n" +
		".HTML tag-remove\n" +
		".HTM tag-remove\n" +
		".XML tag-remove\n" +
		".DOC filter\n" +
		".HWP filter\n" +
		".PPT filter\n" +
		".PDF filter\n" +
		".XLS filter\n";

	private static final String DEFAULT_ENCODING = "MS949";	
	/**
	 * Upper bound on buffer growth, counted in chars: once a full buffer has reached this size,
	 * reading stops and the rest of the file is dropped.
	 */
	private static final int BUFFER_SIZE_LIMIT = 1024 * 1024 * 4; // 4MB

	private final Set<String> knownExtension;
	private final Set<String> useHtmlRemover;
	private final Set<String> useFilter;
	private final Map<String, String> encodingMap;
	private final Set<String> autoDetectExtensions;

	/**
	 * Starts at 8192 chars, doubles whenever it fills, and is never shrunk.
	 */
	private char[] buffer = new char[8192];
	private final HtmlTagRemover tagRemover;
	private final String defaultEncoding;


	public InternalFileFilter(DbWatcherFilterSetting setting) throws IOException {
		knownExtension = new HashSet<String>();
		useHtmlRemover = new HashSet<String>();
		useFilter = new HashSet<String>();
		encodingMap = new HashMap<String, String>();
		autoDetectExtensions = new HashSet<String>();

		// A null setting or a null configured encoding falls back to MS949.
		String internalDefaultEncoding = setting == null ? null : 
			setting.getInternalFileFilterDefaultEncoding();
		defaultEncoding = internalDefaultEncoding == null ? DEFAULT_ENCODING : 
			internalDefaultEncoding;
		
		if (setting == null || setting.getExtension() == null) {			
			BufferedReader in = new BufferedReader(new StringReader(DEFAULT_FILE_EXTENSION));
			try {
				while (true) {
					String line = in.readLine();
					if (line == null)
						break;
					line = line.trim();
					if (line.length() == 0)
						continue;
					String option = null;
					// A space is looked for first, then a tab; for example ".HTML tag-remove"
					// gives extension "HTML" and option "tag-remove".
					int index = line.indexOf(' ');
					if (index < 0)
						index = line.indexOf('\t');
					if (index >= 0) {
						option = line.substring(index + 1).trim();
						line = line.substring(0, index).trim();
					}
					if (line.charAt(0) == '.')
						line = line.substring(1);
					String extension = line.trim().toUpperCase();
					knownExtension.add(extension);				
					if ("tag-remove".equalsIgnoreCase(option))
						useHtmlRemover.add(extension);
					if ("filter".equalsIgnoreCase(option))
						useFilter.add(extension);
				}
			} finally {
				in.close();
			}
		} else {
			List<Extension> extensions = setting.getExtension();
			for (Extension e : extensions) {
				String extension = e.getName();
				// charAt(0) needs a non-empty name, or it throws.
				if (extension.charAt(0) == '.')
					extension = extension.substring(1);
				extension = extension.trim().toUpperCase();
				knownExtension.add(extension);
				String encoding = e.getEncoding();
				// A null encoding is stored as well; createReader then uses the default or a
				// charset name taken from the file name.
				encodingMap.put(extension, encoding);
				
				if (e.isAutoDetect())
					autoDetectExtensions.add(extension);
				
				if (e.isRemoveHtmlTag())
					useHtmlRemover.add(extension);
				if (e.useFileFilter())
					useFilter.add(extension);
			}
		}		
		// Created only when some extension needs tag removal, and filterFile uses it only for
		// those extensions.
		tagRemover = useHtmlRemover.isEmpty() ? null : new HtmlTagRemover();
	}


	/**
	 * The buffer grows 8192 → 16384 → … → 4194304 chars, so want is never zero, and an IOException
	 * discards any partial text by returning "".
	 */
	private String filterFile(Reader in, boolean removeHtml) {
		int offset = 0;
		try {
			while (true) {				
				int want = buffer.length - offset;
				int read = in.read(buffer, offset, want);				
				if (read < 0)
					break;
				offset += read;
				
				if (offset == buffer.length) {
					if (buffer.length >= BUFFER_SIZE_LIMIT)
						break;
					char[] temp = new char[buffer.length * 2];
					System.arraycopy(buffer, 0, temp, 0, offset);
					buffer = temp;					
				}
			}
		} catch (IOException e) {
			return "";
		}
		
		if (removeHtml) {
			// The tag remover writes into the typebuffer StringBuilder, not
			// java.lang.StringBuilder.
			com.seldatix.commons.typebuffer.StringBuilder sb = new com.seldatix.commons.typebuffer.StringBuilder();
			tagRemover.removeTag(sb, buffer, 0, offset);
			return sb.toString();					
		}
		return new String(buffer, 0, offset);
	}


	/**
	 * Returns SKIP_FILTERING for names without an extension, http/sftp URLs, and unknown or
	 * "filter" extensions, and "" for missing, unreadable or failing files; for example, with the
	 * defaults "a.hwp" is skipped and "a.txt" is read.
	 */
	private String filter(String filename) {
		if (filename == null || filename.length() == 0)
			return "";
		int extSeparator = filename.lastIndexOf('.');
		if (extSeparator == -1)
			return SKIP_FILTERING;
		
		// The text after the last dot is used, so "report.v2.htm" gives "HTM".
		String extension = filename.substring(extSeparator + 1).trim().toUpperCase();
		if (extension.length() == 0)
			return SKIP_FILTERING;

		if (useHttp(filename) || useSftp(filename))
			return SKIP_FILTERING;

		String result = null;
		if (knownExtension.contains(extension) &&
			!useFilter.contains(extension)) {

			File f = new File(filename);
			// Returning "" rather than skipping makes runFilter drop the entry without touching
			// the field.
			if (!f.isFile() || !f.canRead()) {
				result = "";
			} else {
				Reader reader = null;
				try {
					reader = createReader(f, extension);
					
					result = filterFile(reader, useHtmlRemover.contains(extension));
				} catch (IOException e) {
					result = "";
				} finally {
					try {
						if (reader != null)
							reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			result = SKIP_FILTERING;
		}
		return result;
	}	
	

	/**
	 * For auto-detect extensions, the configured or default charset is handed to
	 * SmartEncodingInputStream; otherwise the file is read with a fixed encoding.
	 */
	private Reader createReader(File f, String extension) throws IOException {
		String encoding = encodingMap.get(extension);
		
		if (autoDetectExtensions.contains(extension)) {
			Charset charset = Charset.forName(encoding == null ? defaultEncoding : encoding);
			SmartEncodingInputStream in = new SmartEncodingInputStream(new FileInputStream(f), charset);
			return in.getReader();
		} else {
			if (encoding == null) {
				encoding = defaultEncoding;

				// With no configured encoding, a prefix of the file name replaces the default only
				// when it is a supported charset name.
				String prefix = FileUtil.getUpperPrefix(f.getName());
				try {
					if (prefix != null && Charset.isSupported(prefix))
						encoding = prefix;
				} catch (IllegalCharsetNameException e) {
					// prefix is not a valid charset name; keep the default encoding
				}
			}
			FileInputStream fin = new FileInputStream(f);
			// An unknown encoding name makes this constructor throw UnsupportedEncodingException,
			// so the stream is closed here because the caller never receives a reader to close.
			try {
				return new InputStreamReader(fin, encoding);
			} catch (IOException e) {
				fin.close();
				throw e;
			}
		}
	}
	

	/**
	 * Appends each result plus a newline to fieldSet[docPosition][fieldPosition], treating null as
	 * empty (existing "abc" and result "xyz" give "abcxyz\n"); the list must support
	 * Iterator.remove.
	 */
	public void runFilter(List<FileFilteringInfo> filteringInfo,
			String[][] fieldSet) {
		for (Iterator<FileFilteringInfo> iterator = filteringInfo.iterator(); iterator.hasNext();) {
			FileFilteringInfo fInfo = iterator.next();
			String result = filter(fInfo.filename);
						
			// The reference test matches only the null sentinel, so length() is never called on
			// null.
			if (result == SKIP_FILTERING)
				continue;
			else if (result.length() > 0) {
				int docPosition = fInfo.docPosition;
				int fieldPosition = fInfo.fieldPosition;
				fieldSet[docPosition][fieldPosition] =
					new StringBuilder(fieldSet[docPosition][fieldPosition] == null ? "" : fieldSet[docPosition][fieldPosition]).append(result).append("\n")
					.toString();
			}
			iterator.remove();
		}
	}
	
	public boolean useHttp(String fileName){
		String nfileName = fileName.trim().toUpperCase();
		if( nfileName.indexOf(HTTP) == 0 ) {
			return true;
		}
		return false;
	}
	
	public boolean useSftp(String fileName){
		String nfileName = fileName.trim().toUpperCase();
		if( nfileName.indexOf(SFTP) == 0 ) {
			return true;
		}
		return false;
	}

}
