/*
 * Walks a directory tree and turns each file into one record in a single UTF-8 output file. Each
 * file is read as UTF-8 text and its values are pulled out by plain string searches for tags and
 * attributes, not by an XML parser. A file yields a record only if it has at least one Subject,
 * SubjectMatter or SubjectDetail value. Two static counters shared across the recursion track
 * records written and files read; main prints them at the end. The first argument is the input
 * directory and the second is the output file.
 */
package com.seldatix.ir.extension.category.hani;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;

public class HaniDQDOCConvert {
	/**
	 * docCounter counts records written and docCounter2 counts files processed without error.
	 * Because they are static, they keep accumulating across instances.
	 */
	public static int docCounter = 0;
	public static int docCounter2 = 0;

	public void count(File dir, BufferedWriter bw) throws Exception {
		File[] subFiles = dir.listFiles();

		// listFiles returns null when dir is not a directory or cannot be read, and that case adds
		// nothing.
		if(subFiles != null) {
			for(int i=0; i<subFiles.length; i++) {
				if(subFiles[i].isFile()) {
					try {
						String d=getDocument(subFiles[i]);
						if(d!=null) {
							bw.append(d);						
							docCounter++;
						}
					} catch(Exception e) {
						// The failing file's path is printed before rethrowing, which stops the
						// whole walk. Records already appended stay in the writer.
						System.out.println(subFiles[i].getAbsolutePath());
						throw e;
					}
					// Every 1000 files processed, progress is printed as records written over
					// files processed.
					docCounter2++;
					if(docCounter2 % 1000 == 0) {
						System.out.println(docCounter + " / " + docCounter2);
					}
				} else if(subFiles[i].isDirectory()) {
					count(subFiles[i], bw);
				}
			}
		}
	}
	
	public String getDocument(File f) throws IOException {
		StringBuffer buf = new StringBuffer();
		FileInputStream fis = new FileInputStream(f);
		// Lines are re-joined with '\n', so CRLF input comes out with LF endings.
		InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
		BufferedReader br = new BufferedReader(reader);
		try {
		String line = br.readLine();
		while(line != null) {
			buf.append(line).append('\n');
			line = br.readLine();
		}
		String temp = buf.toString();

		StringBuffer doc = new StringBuffer();
		// A record looks like "(DQ_DOC", then the field blocks, then ")DQ_DOC". The FILENAME block
		// holds only the file's name, not its path.
		doc.append("(DQ_DOC\n");
		doc.append("(FILENAME\n");
		String path = f.getName();
		doc.append(' ').append(path).append('\n');
		doc.append(")FILENAME\n");
		appender(doc, "NEWSITEMID", getNewsItemId(temp));
		appender(doc, "HEADLINE", getHeadLine(temp));
		String subject = getSubject(temp);
		String subjectMatter = getSubjectMatter(temp);
		String subjectDetail = getSubjectDetail(temp);
		// The three subject lookups run before any subject field is appended, so a file with none
		// of them returns null and count skips it.
		if(subject.length() == 0 && subjectMatter.length() == 0 && subjectDetail.length() == 0) {
			br.close();
			return null;
		}
		appender(doc, "SUBJECT", subject);
		appender(doc, "SUBJECTMATTER", subjectMatter);
		appender(doc, "SUBJECTDETAIL", subjectDetail);
		appender(doc, "SUBJECTINFO", getSubjectInfo(temp));
		appender(doc, "CONTENT", getContent(temp));
		doc.append(")DQ_DOC\n");
		return doc.toString();
		} finally {
			br.close();
		}
	}

	/**
	 * Example: appender(doc, "HEADLINE", "abc") appends "(HEADLINE\n abc\n)HEADLINE\n", so each
	 * value line starts with one space.
	 */
	public void appender(StringBuffer buf, String fieldName, String fieldValue) {
		buf.append('(').append(fieldName).append('\n');
		buf.append(' ').append(fieldValue).append('\n');
		buf.append(')').append(fieldName).append('\n');
	}
	
	public String getField(String buf, String fieldName) {
		buf = buf.trim();
		int start = buf.indexOf("<" + fieldName + ">");
		if(start < 0) {
			return "";
		}
		// The 2 skips the '<' and '>'. Example: for "<HeadLine> X </HeadLine>", start moves from 0
		// to 10 and the trimmed result is "X". Only an opening tag with no attributes matches.
		start += (fieldName.length() + 2);
		int end = buf.indexOf("</" + fieldName + ">", start);
		// If the opening tag is found but no closing tag follows, end is -1 and substring throws
		// StringIndexOutOfBoundsException, which count reports along with the file path.
		String nbuf = buf.substring(start, end);
		return nbuf.trim();
	}
	
	public String getDateAndTime(String buf) {
		return this.getField(buf, "DateAndTime");
	}

	public String getProviderId(String buf) {
		return this.getField(buf, "ProviderId");	
	}

	public String getDateId(String buf) {
		return this.getField(buf, "DateId");
	}

	public String getNewsItemId(String buf) {
		return this.getField(buf, "NewsItemId");
	}

	public String getHeadLine(String buf) {
		return this.getField(buf, "HeadLine");
	}

	public String getDateLine(String buf) {
		String stDate = this.getField(buf, "DateLine");
		// Example: "12-34 56:78" becomes "12345678".
		stDate = stDate.replaceAll("-", "");
		stDate = stDate.replaceAll(" ", "");
		stDate = stDate.replaceAll(":", "");
		return stDate;
	}

	public String getByLine(String buf) {
		return this.getField(buf, "ByLine");
	}

	public String getKeywordLine(String buf) {
		return this.getField(buf, "KeywordLine");
	}

	public String getComment(String buf) {
		int fIndex = buf.indexOf("<Comment");
		if(fIndex < 0) {
			return "";
		}
		// Unlike getField, this tolerates attributes on the opening tag by skipping to the first
		// '>'. The closing tag is searched from the start of the text.
		int start = buf.indexOf(">", fIndex) + 1;
		int end = buf.indexOf("</Comment>");
		String nbuf = buf.substring(start, end);
		return nbuf.trim();
	}

	public String getCopyrightHolder(String buf) {
		return this.getField(buf, "CopyrightHolder");
	}

	public String getSubject(String buf) throws IOException {
		HashSet<String> subjectSet = new HashSet<String>();
		int fIndex = 0;
		int end = 0;
		while(true) {
			// The trailing space keeps this search from matching <SubjectMatter or <SubjectDetail.
			fIndex = buf.indexOf("<Subject ", end);
			if(fIndex < 0) {
				break;
			}
			
			int start = buf.indexOf("FormalName=\"", fIndex) + "FormalName=\"".length();
			
			
			// end moves to the closing quote of the FormalName value, so the next search starts
			// after the tag just read.
			end = buf.indexOf("\"", start);
			
			
			String nbuf = buf.substring(start, end).trim();
			
			// The set removes repeated names. Example: FormalName values "A", "A" and "B" give
			// "A\tB" or "B\tA", because HashSet order is not fixed.
			subjectSet.add(nbuf);
		}
		StringBuffer subjects = new StringBuffer();
		Iterator<String> iter = subjectSet.iterator();
		while(iter.hasNext()) {
			String s = iter.next();
			subjects.append(s).append('\t');
		}
		return subjects.toString().trim();
	}

	public String getSubjectMatter(String buf) throws IOException {
		HashSet<String> subjectSet = new HashSet<String>();
		int fIndex = 0;
		int end = 0;
		while(true) {
			fIndex = buf.indexOf("<SubjectMatter", end);
			if(fIndex < 0) {
				break;
			}
			int start = buf.indexOf("FormalName=\"", fIndex) + "FormalName=\"".length();
			end = buf.indexOf("\"", start);
			String nbuf = buf.substring(start, end).trim();
			subjectSet.add(nbuf);
		}
		StringBuffer subjects = new StringBuffer();
		Iterator<String> iter = subjectSet.iterator();
		while(iter.hasNext()) {
			String s = iter.next();
			subjects.append(s).append('\t');
		}
		return subjects.toString().trim();
	}

	public String getSubjectDetail(String buf) throws IOException {
		HashSet<String> subjectSet = new HashSet<String>();
		int fIndex = 0;
		int end = 0;
		while(true) {
		
			fIndex = buf.indexOf("<SubjectDetail", end);
			if(fIndex < 0) {
				break;
			}
			int start = buf.indexOf("FormalName=\"", fIndex) + "FormalName=\"".length();
			end = buf.indexOf("\"", start);
			String nbuf = buf.substring(start, end).trim();
			subjectSet.add(nbuf);
		}
		StringBuffer subjects = new StringBuffer();
		Iterator<String> iter = subjectSet.iterator();
		while(iter.hasNext()) {
			String s = iter.next();
			subjects.append(s).append('\t');
		}
		return subjects.toString().trim();
	}

	public String getSubjectInfo(String buf) {
		// This takes the first "SubjectInfo" found anywhere and then the first Value=" after it.
		int fIndex = buf.indexOf("SubjectInfo");
		if(fIndex < 0) {
			return "";
		}
		int start = buf.indexOf("Value=\"", fIndex) + "Value=\"".length();
		int end = buf.indexOf("\"", start);
		String nbuf = buf.substring(start, end);
		return nbuf.trim();
	}

	public String getContent(String buf) {
		int start = buf.indexOf("<DataContent><![CDATA[");
		if(start < 0) {
			return "";
		}
		start  += "<DataContent><![CDATA[".length();
		int end = buf.indexOf("]]></DataContent>", start);
		String nbuf = buf.substring(start, end);
		// Each embedded newline gains a following space, so every content line starts with a
		// space, like the first value line that appender writes.
		nbuf = nbuf.replaceAll("\n", "\n ");
		return nbuf.trim();
	}

	public static void main(String[] args) throws Exception {

		FileOutputStream fos = new FileOutputStream(new File(args[1]));
		OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
		BufferedWriter bw = new BufferedWriter(writer);
		HaniDQDOCConvert cv = new HaniDQDOCConvert();
		try {
			cv.count(new File(args[0]), bw);
		} finally {
			bw.close();
		}
		System.out.println(docCounter + " / " + docCounter2);
	}
}
