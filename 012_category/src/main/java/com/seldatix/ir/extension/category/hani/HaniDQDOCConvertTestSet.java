/*
 * Converts a directory tree of XML-like news files into one UTF-8 text file of DQ_DOC records.
 * main opens the output writer and hands it to count, which walks the tree recursively and writes
 * one record per regular file. getDocument reads a whole file and cuts fields out of the raw text
 * with plain string searches rather than an XML parser. appender writes each field in the same
 * bracketed layout. Progress is kept in two static counters that every call updates.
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

public class HaniDQDOCConvertTestSet {
    /**
     * Static, so the totals build up across every instance and every recursive count call; main
     * prints both after the walk. docCounter counts records written and docCounter2 counts regular
     * files reached.
     */
    static public int docCounter = 0;
    static public int docCounter2 = 0;

    /**
     * Depth-first walk that writes each file's record to bw in listFiles order; listFiles returns
     * null for an unreadable or non-directory path, and that case is skipped. If a file fails, its
     * absolute path is printed and the exception is rethrown, which stops the whole walk, and that
     * file is not counted in docCounter2.
     */
    public void count(File dir, BufferedWriter bw) throws Exception {
        File[] subFiles = dir.listFiles();
        if (subFiles != null) {
            for (int i = 0; i < subFiles.length; i++) {
                if (subFiles[i].isFile()) {
                    try {
                        String document = getDocument(subFiles[i]);
                        if (document != null) {
                            bw.append(document);
                            docCounter++;
                        }
                    }
                    catch (Exception e) {
                        System.out.println(subFiles[i].getAbsolutePath());
                        throw e;
                    }
                    docCounter2++;
                    // Prints a progress line after every 1000 files reached, for example at 1000
                    // and 2000.
                    if (docCounter2 % 1000 == 0) {
                        System.out.println(docCounter + " / " + docCounter2);
                    }
                } 
                else if (subFiles[i].isDirectory()) {
                    count(subFiles[i], bw);
                }
            }
        }
    }

    /**
     * Reads the file as UTF-8 line by line. readLine drops the line terminator and each line gets
     * a single '\n' back, so the text is searched with '\n' endings only. The reader is closed in
     * the finally block even when a field lookup throws.
     */
    public String getDocument(File f) throws IOException {
        StringBuffer buf = new StringBuffer();
        FileInputStream fis = new FileInputStream(f);
        InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
        BufferedReader br = new BufferedReader(reader);
        try {
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            buf.append(line).append('\n');
        }
        String temp = buf.toString();
        StringBuffer doc = new StringBuffer();
        doc.append("(DQ_DOC\n");

        doc.append("(FILENAME\n");
        // getName keeps only the last path element, so two files with the same name in different
        // subdirectories get the same FILENAME value.
        String path = f.getName();
        doc.append(' ').append(path).append('\n');
        doc.append(")FILENAME\n");

        appender(doc, "NEWSITEMID", getNewsItemId(temp));
        appender(doc, "HEADLINE", getHeadLine(temp));

        String subject = getSubject(temp);
        String subjectMatter = getSubjectMatter(temp);
        String subjectDetail = getSubjectDetail(temp);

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
     * Writes a field as an opening marker, a value line starting with one space, and a closing
     * marker. For example, appender(doc, "HEADLINE", "Foo") adds "(HEADLINE\n Foo\n)HEADLINE\n".
     */
    public void appender(StringBuffer buf, String fieldName, String fieldValue) {
        buf.append('(').append(fieldName).append('\n');
        buf.append(' ').append(fieldValue).append('\n');
        buf.append(')').append(fieldName).append('\n');
    }

    
    /**
     * Returns the trimmed text between the first <fieldName> and the next </fieldName> after it,
     * or "" when the opening tag is absent. The tag must have no attributes, since the search is
     * for "<name>" exactly.
     */
    public String getField(String buf, String fieldName) {
        buf = buf.trim();
        int start = buf.indexOf("<" + fieldName + ">");
        if (start < 0) return "";
        // Skips the opening tag itself: for "HeadLine", 8 + 2 = 10, which is the length of
        // "<HeadLine>".
        start += fieldName.length() + 2;
        int end = buf.indexOf("</" + fieldName + ">", start);
        String nbuf = buf.substring(start, end);
        return nbuf.trim();
    }

    public String getDateAndTime(String buf) {
        return getField(buf, "DateAndTime");
    }

    public String getProviderId(String buf) {
        return getField(buf, "ProviderId");
    }
    
    public String getDateId(String buf) {
        return getField(buf, "DateId");
    }

    public String getNewsItemId(String buf) {
        return getField(buf, "NewsItemId");
    }

    public String getHeadLine(String buf) {
        return getField(buf, "HeadLine");
    }
    
    /**
     * Removes every '-', ' ' and ':' from the DateLine text, so separated digit groups such as
     * "12-34 56:78" become "12345678".
     */
    public String getDateLine(String buf) {
        String stDate = getField(buf, "DateLine");
        stDate =  stDate.replaceAll("-", "");
        stDate =  stDate.replaceAll(" ", "");
        return stDate.replaceAll(":", "");
    }
    
    public String getByLine(String buf) {
        return getField(buf, "ByLine");
    }

    public String getKeywordLine(String buf) {
        return getField(buf, "KeywordLine");
    }

    public String getComment(String buf) {
        // Matches "<Comment" without the '>' so that a tag with attributes is still found; the
        // value starts after the first '>' that follows.
        int fIndex = buf.indexOf("<Comment");
        if (fIndex < 0) return "";
        int start = buf.indexOf(">", fIndex) + 1;
        int end = buf.indexOf("</Comment>");
        String nbuf = buf.substring(start, end);
        return nbuf.trim();
    }
    
    public String getCopyrightHolder(String buf) {
        return getField(buf, "CopyrightHolder");
    }
    
    /**
     * Collects the FormalName attribute of each "<Subject " tag and joins the distinct values with
     * tabs. If there is no such tag, the result is "".
     */
    public String getSubject(String buf) throws IOException {
        HashSet<String> subjectSet = new HashSet<String>();
        int end = 0;
        for(;;) {
            // The trailing space keeps this search from matching "<SubjectMatter" or
            // "<SubjectDetail".
            int fIndex = buf.indexOf("<Subject ", end);
            if (fIndex < 0) break;
            // 12 is the length of FormalName=" followed by the quote, so start lands on the first
            // character of the value.
            int start = buf.indexOf("FormalName=\"", fIndex) + 12;
            // end moves to the closing quote, so the next search resumes after this attribute and
            // the loop ends once no further tag is found.
            end = buf.indexOf("\"", start);
            String nbuf = buf.substring(start, end).trim();
            subjectSet.add(nbuf);
        }

        StringBuffer subjects = new StringBuffer();
        // Values come out in HashSet iteration order, not document order. The final trim removes
        // the trailing tab.
        for(Iterator<String> iter = subjectSet.iterator(); iter.hasNext();) {
            String s = iter.next();
            subjects.append(s).append('\t');
        }
        return subjects.toString().trim();
    }
    
    public String getSubjectMatter(String buf) throws IOException {
        HashSet<String> subjectSet = new HashSet<String>();
        int end = 0;
        for(;;) {
            int fIndex = buf.indexOf("<SubjectMatter", end);
            if (fIndex < 0) break;
            int start = buf.indexOf("FormalName=\"", fIndex) + 12;
            end = buf.indexOf("\"", start);
            String nbuf = buf.substring(start, end).trim();
            subjectSet.add(nbuf);
        }

        StringBuffer subjects = new StringBuffer();
        for(Iterator<String> iter = subjectSet.iterator(); iter.hasNext();) {
            String s = iter.next();
            subjects.append(s).append('\t');
        }
        return subjects.toString().trim();
    }
    
    public String getSubjectDetail(String buf) throws IOException {
        HashSet<String> subjectSet = new HashSet<String>();
        int end = 0;
        for(;;) {
            int fIndex = buf.indexOf("<SubjectDetail", end);
            if (fIndex < 0) break;
            int start = buf.indexOf("FormalName=\"", fIndex) + 12;
            end = buf.indexOf("\"", start);
            String nbuf = buf.substring(start, end).trim();
            subjectSet.add(nbuf);
        }

        StringBuffer subjects = new StringBuffer();
        for(Iterator<String> iter = subjectSet.iterator(); iter.hasNext();) {
            String s = iter.next();
            subjects.append(s).append('\t');
        }
        return subjects.toString().trim();
    }
    
    public String getSubjectInfo(String buf) {
        // Looks for the first "SubjectInfo" anywhere in the text and takes the Value attribute
        // after it; 7 is the length of Value=" followed by the quote.
        int fIndex = buf.indexOf("SubjectInfo");
        if (fIndex < 0) return "";
        int start = buf.indexOf("Value=\"", fIndex) + 7;
        int end = buf.indexOf("\"", start);
        String nbuf = buf.substring(start, end);
        return nbuf.trim();
    }
    
    public String getContent(String buf) {
        int start = buf.indexOf("<DataContent><![CDATA[");
        if (start < 0) return "";
        // 22 is the length of "<DataContent>" (13) plus "<![CDATA[" (9).
        start += 22;
        int end = buf.indexOf("]]></DataContent>", start);
        String nbuf = buf.substring(start, end);
        // Indents each continuation line by one space so that every content line matches the
        // value-line layout appender uses; "a\nb" becomes "a\n b".
        nbuf = nbuf.replaceAll("\n", "\n ");
        return nbuf.trim();
    }
    
    public static void main(String[] args) throws Exception {
        // args[0] is the input directory and args[1] is the output file, which is overwritten.
        FileOutputStream fos = new FileOutputStream(new File(args[1]));
        OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
        BufferedWriter bw = new BufferedWriter(writer);
        HaniDQDOCConvertTestSet cv = new HaniDQDOCConvertTestSet();
        try {
            cv.count(new File(args[0]), bw);
        } finally {
            // Closing in finally flushes the buffered records already written even if the walk
            // throws.
            bw.close();
        }
        System.out.println(docCounter + " / " + docCounter2);
    }

}
