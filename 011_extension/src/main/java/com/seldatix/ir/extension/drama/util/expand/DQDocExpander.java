/*
 * Reads tagged documents from a file or a directory of files, runs noun extraction over chosen
 * input fields, and writes each document back with extra output fields holding the extracted
 * terms. init must run first: it loads the stopword dictionary, builds a NounPAExtractor, tells
 * the DocumentReader which field names to recognise, and parses the field mapping, the delimiter
 * and the term limit. expandDir calls expandFile for each file, and expandFile pulls documents
 * from the shared DocumentReader, passes each one through expandDocument and writes it out. The
 * same stopword dictionary is also handed to the extractor.
 */
package com.seldatix.ir.extension.drama.util.expand;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.SchemaSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * 문서의 입력 필드에서 명사를 추출하여 출력 필드로 확장한다.
 */
public class DQDocExpander
{
	/**
	 * One reader instance is reused for every file and every document, and expandDocument adds the
	 * output fields into its current document before it is written.
	 */
	private DocumentReader docReader;
	
	private LineExtractor  lineExtractor;
	
	// field[], delim;
	private String outputField[];
	/**
	 * Holds one group of field names per output field, and the values of a group are concatenated
	 * and extracted together, e.g. "TITLE,BODY|SUMMARY" gives {{TITLE,BODY},{SUMMARY}}.
	 */
	private String inputFields[][];
	/**
	 * These characters are appended after every accepted term in an output value.
	 */
	private char outputDelim[];

	TermExtractor extractor;
    StopwordDic stopwordDic;
    public static String DICNAME_STOPWORD = "extractor.stopword.txt";
	
	/**
	 * termLimitMax caps the accepted terms per line, with -1 meaning no cap, and termLimit counts
	 * the terms accepted from the current line.
	 */
	int termLimitMax, termLimit;
	
	public DQDocExpander()
	{
		docReader = new DocumentReader();
		lineExtractor = new LineExtractor();
		
		extractor = null;
		stopwordDic = new StopwordDic();
		
		// init overwrites this value, and expandDocument depends on init having run, since
		// inputFields, outputField and extractor are only set there.
		termLimitMax = Integer.MAX_VALUE;
			
	}

	/**
	 * The recognised field names come from the schema ids in the collection setting file. Input
	 * groups are split on "|" and the names within a group on ",", while output names are split on
	 * "|", one per group.
	 */
	public void init(String collectionSettingFile, String multiInputFields, String multiOutputField, String delim, String resourceDir, String option, String limit) throws IOException, JAXBException, IRException
	{		
        stopwordDic.load(resourceDir + "/data/" + DICNAME_STOPWORD);
		
		// option is passed through as "useStop,ignoreOneChar", e.g. "true,true".
		this.extractor = new NounPAExtractor(resourceDir, option, stopwordDic);
				
		HashSet<String> hs = getFieldList(collectionSettingFile);
		if (hs != null) docReader.init(hs);
		
        // field[], delim;
        String input[] = multiInputFields.split("\\|");
        if (input.length < 1) throw new IRException("No input fields");
        
        inputFields = new String[input.length][];
        
        for (int i = 0; i < inputFields.length; i++) {
        	String arrays[] = input[i].split(",");
        	if (arrays.length < 1) throw new IRException("No input fields");
        	inputFields[i] = new String[arrays.length];
        	for (int j = 0; j < inputFields[i].length; j++)
        	{
        		inputFields[i][j] = arrays[j];
        	}
        }
        
        outputField = multiOutputField.split("\\|");
        // Each input group needs exactly one output field, e.g. "A,B|C" passes with "X|Y" but
        // throws with "X" alone.
        if (inputFields.length != outputField.length) throw new IRException("wrong input-output field match");
        
        outputDelim = new char[delim.length()];
        System.arraycopy(delim.toCharArray(), 0, outputDelim, 0, delim.length());
	
        // For example, "5" gives termLimitMax 5, while "0", "-3" or "" give -1, which termLimit
        // (starting at 0 and only growing) never equals, so no cap applies. A non-numeric value
        // throws NumberFormatException.
        if (!limit.equals("")) {
        	int nLimit = Integer.valueOf(limit);
        	this.termLimitMax = nLimit > 0 ? nLimit : -1;
        }
        else {
        	this.termLimitMax = -1;
        }
	}
	
	public void init(String multiInputFields, String multiOutputField, String delim, String resourceDir, String option, String limit) throws IOException, JAXBException, IRException
	{
        stopwordDic.load(resourceDir + "/data/" + DICNAME_STOPWORD);
		this.extractor = new NounPAExtractor(resourceDir, option, stopwordDic);
				
		// Without a collection setting, the recognised field names are exactly the input field
		// names, so DocumentReader does not parse other fields in the input as fields.
		HashSet<String> hs = new HashSet<String>();
		//INPUT_FIELDS
        // field[], delim;
        String input[] = multiInputFields.split("\\|");
        if (input.length < 1) throw new IRException("No input fields");
        
        inputFields = new String[input.length][];
        
        for (int i = 0; i < inputFields.length; i++) {
        	String arrays[] = input[i].split(",");
        	if (arrays.length < 1) throw new IRException("No input fields");
        	inputFields[i] = new String[arrays.length];
        	for (int j = 0; j < inputFields[i].length; j++)
        	{
        		inputFields[i][j] = arrays[j];
        		hs.add(arrays[j]);
        	}
        }
        
        outputField = multiOutputField.split("\\|");
        if (inputFields.length != outputField.length) throw new IRException("wrong input-output field match");
        
		if (hs != null) docReader.init(hs);
        outputDelim = new char[delim.length()];
        System.arraycopy(delim.toCharArray(), 0, outputDelim, 0, delim.length());
	
        if (!limit.equals("")) {
        	int nLimit = Integer.valueOf(limit);
        	this.termLimitMax = nLimit > 0 ? nLimit : -1;
        }
        else {
        	this.termLimitMax = -1;
        }
	}
	
	// 컬렉션 설정 XML 을 JAXB 로 읽어 객체로 만든다
    private static Object getSettingObj(String xml, String packageName) throws JAXBException, IOException {
    	// Unmarshals the XML with a JAXB context built from the given package, and the stream is
    	// closed even if unmarshalling fails.
    	JAXBContext jc = JAXBContext.newInstance(packageName);
		Unmarshaller u = jc.createUnmarshaller();
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(xml));
		try {
			return u.unmarshal(in);
		} finally {
			in.close();
		}
    }
    
    /**
     * Returns each schema id in the collection setting as a field name for DocumentReader.
     */
    public HashSet<String> getFieldList(String collectionSettingFile) throws IOException, JAXBException {
    	HashSet<String> hs = new HashSet<String>();
    	CollectionSetting collectionSetting = (CollectionSetting) getSettingObj(collectionSettingFile, "com.seldatix.ir.common.setting.collection");
    
    	List<SchemaSettingType> schemaSetting = collectionSetting.getSchemaSetting();
    	
    	for (SchemaSettingType schema : schemaSetting) {
    		hs.add(schema.getId());
    	}
    	
    	return hs;
    }	
    
	/**
	 * A path that is not a regular file is treated as a directory, and each entry is expanded into
	 * outdir under the same name; otherwise outdir is used as the output file path. The extractor
	 * is closed at the end, so call this last.
	 */
	public void expandDir(String indir, String outdir) throws IOException
	{
		File f = new File(indir);
		
		//디렉토리인 경우
		if(!f.isFile()){
			File [] file = f.listFiles();
	        
			for (int i=0 ; i < file.length ;i++) {
	            String name =  file[i].getName();
	            String inpath = file[i].getAbsolutePath();
	            String outpath = outdir+"/"+name;
	            	            
	            expandFile(inpath, outpath);
	        }
		}
		else {
			expandFile(indir, outdir);
		}
		
		//닫아주기
		extractor.close();
	}

	public void expandFile(String infile, String outfile)  throws IOException 
	{
		System.out.println("DQDocExpander: extractFile: inputFile = " + infile);
		
		// The output charset is taken from the text after the last '.', e.g. "out.0000.UTF-8" is
		// written as UTF-8, and a name with no '.' uses the whole name as the charset name.
		int idx = outfile.lastIndexOf('.');
		String ext = outfile.substring(idx + 1);
		
		// An unknown charset name makes the OutputStreamWriter constructor throw
		// UnsupportedEncodingException before anything is read.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile), ext));
		
		try {
		docReader.load(infile);
		try {
		
		int i = 0;		
		// next() returns false at end of file, and also at the first document holding none of the
		// recognised fields, which ends this file.
		while (docReader.next()) {
			// expandDocument returns the same reader it was given, now holding the added output
			// fields, and write emits them after the input fields.
			docReader = expandDocument(docReader);
			docReader.write(bw);
			
			i++;
		}
		
		} finally {
			docReader.close();
		}
		} finally {
			bw.close();
		}
	}
	
	/**
	 * For each input group, concatenates the group's field values with no separator (missing
	 * fields are skipped), splits the text into lines, extracts terms line by line, filters them,
	 * and stores the joined terms under the matching output field.
	 */
	public DocumentReader expandDocument(DocumentReader doc) throws IOException
	{
		//TermExtractor 생성 확인
		int i, j, numIdx = inputFields.length;
		
		for (i = 0; i < numIdx; i++) {
			StringBuffer fieldValues = new StringBuffer();
			
			for (j = 0; j < inputFields[i].length; j++) {
				String val = doc.getField(inputFields[i][j]);
				if (val != null) fieldValues.append(val);
			}
			
			String input = fieldValues.toString();
			
			if (extractor == null) doc.putField(outputField[i], "");

			StringBuffer result = new StringBuffer();
			
			try {
				lineExtractor.setInput(input.toCharArray());
				CharVector resultCv = new CharVector();
				CharVector line = new CharVector(); 
				
				while (lineExtractor.next(line)) {
					// The count is reset per line, so the limit caps the terms from each line, not
					// from the whole field.
					termLimit = 0;
					// Analyses only this line's slice of the buffer, which NounPAExtractor copies
					// before analysis.
					extractor.setInput(line.vector, line.start, line.length);
					
					try {
						while (extractor.next(resultCv)) {
							if (resultCv.length > 0 && resultCv.vector != null)
							{
								String multiEoj = resultCv.toString();
								// A term may be a multi-word phrase: each space-separated word is
								// trimmed and dropped if it is a stopword, e.g. "a b c" with
								// stopword "b" becomes "a c".
								String[] eoj = multiEoj.split(" ");

								StringBuffer bufEojs = new StringBuffer();

								for (int x=0; x<eoj.length; x++)
								{
									eoj[x] = eoj[x].trim();
									if(!stopwordDic.contains(eoj[x]) )
									{
										bufEojs.append(eoj[x]);
										if(x != eoj.length-1)
											bufEojs.append(" ");
									}
								}

								String finalResult =bufEojs.toString();
								// The phrase is uppercased and trimmed after filtering, so the
								// whole-phrase stopword check below compares the uppercase form,
								// while the word checks above used the original case.
								finalResult = finalResult.toUpperCase();
								finalResult=finalResult.trim();

								//stopworddic contains 에서 걸리지 않는것까지 검사해준다.
								if(!finalResult.equals("") && !stopwordDic.contains(finalResult) )
								{
									// Each accepted term is followed by the full delimiter, e.g.
									// terms A and B with delimiter ";" give "A;B;".
									result.append(finalResult);
									result.append(outputDelim);
									termLimit++;
								}
								
								// Breaks out of this line's loop only, and the next line starts a
								// fresh count; with termLimitMax at -1 this never fires.
								if (termLimit == termLimitMax) break;
							}
						}
					}
					catch (ArrayIndexOutOfBoundsException e) {
						// A bounds error inside the extractor abandons only the current line, and
						// terms already appended are kept.
						e.printStackTrace();
					}
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (IRException e) {
				// A StringIndexOutOfBoundsException silently ends this group's remaining lines,
				// and an IRException does so with a stack trace; either way, the terms collected
				// so far are still stored.
				e.printStackTrace();
			}
			
			if (result == null) doc.putField(outputField[i], "");
			// The value is stored with one leading space after trimming, and trim removes a
			// trailing delimiter only if it is whitespace, so "A;B;" is stored as " A;B;".
			// putField replaces a same-named field in place.
			doc.putField(outputField[i], " " + result.toString().trim());
		}
	
		return doc;
	}
	

	/**
	 * Nine arguments select the collection-setting form, with COLLECTION_SETTING at args[5];
	 * eight, or more than nine, use the first usage line's order. Fewer than eight prints both
	 * forms and exits with status 0.
	 */
	public static void main(String args[])
	{
		if (args.length < 8) {
			System.out.println("USAGE: DQDocExpander [INPUT_FIELDS] [INPUT_DOC_DIR] [OUTPUT_FIELD] [OUTPUT_DOC_DIR] [OUTPUT_DELIM] [KOREAN_RESOURCE_HOME] [OPTION] [TERM_LIMIT]");
			System.out.println("USAGE: DQDocExpander [INPUT_FIELDS] [INPUT_DOC_DIR] [OUTPUT_FIELD] [OUTPUT_DOC_DIR] [OUTPUT_DELIM] [COLLECTION_SETTING] [KOREAN_RESOURCE_HOME] [OPTION] [TERM_LIMIT]");
			System.exit(0);
		}
		
		System.out.println("DQDocExpander: START!");
		
		DQDocExpander expander = new DQDocExpander();
		
		try {
			if (args.length == 9 ) {
				expander.init(args[5], args[0], args[2], args[4], args[6], args[7], args[8]);
			} 
			else {
				expander.init(args[0], args[2], args[4], args[5], args[6], args[7]);
			}
			// args[1] is the input file or directory, and args[3] is the output file or directory.
			expander.expandDir(args[1], args[3]);
			System.out.println("DQDocExpander: END!");
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
