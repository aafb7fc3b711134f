/*
 * Prepares training data for an external BERT classifier and, when the index is closed, launches
 * training through a Docker shell or batch script. Documents are not indexed one by one. Instead,
 * when preprocessing is enabled, `close` parses every file under the collection's `data/insert`
 * directory (tag format) and, if configured, a test directory (tab-separated) into `parsed_`
 * files. The text is filtered through the inherited term extractor, stop-category dictionary and
 * symbol map. It then reads the collection's `.sequence` file to choose which of two index
 * directories receives the new model, and runs the script with the paths, epoch count and
 * collection id.
 */
package com.seldatix.ir.extension.category.index.dl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.extension.category.index.AbstractCategoryIndexMaker;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutorWithArgs;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.Arrays;

public class DLBertIndexMaker extends AbstractCategoryIndexMaker{

	private String train_data_path;
	private String test_data_path;
	/**
	 * Root of the Docker working area under the application home; both script paths and the
	 * non-preprocessing data folder are built from it.
	 */
	private String docker_temprory_path;
	private String voca_size;
	private String epoch;
	private String dropout;
	private String docker_script_path;
	private String docker_script_without_preprocessing_path;
	private String layer;
	private String collection;
	private boolean preprocessing;
	/**
	 * Script base names; `runDockerScript` appends `.bat` on Windows and `.sh` elsewhere.
	 */
	private static final String dockerscript = "run_bert_train";
	private static final String dockerscript_without_preprocessing = "run_bert_train_without_preprocessing";
	private DocumentSchema ds;

	public DLBertIndexMaker(String baseDir, CollectionSettingType cs, CategorySettingType s, DocumentSchema schema) throws IRException {
		super(baseDir, cs, s, schema);
		
		this.train_data_path = cs.getBaseDirectory() + "/data/insert";
		// Trimmed so that a blank setting becomes the empty string, which `makeTrainTestDoc`
		// treats as no test set.
		this.test_data_path = s.getTestset().trim();
		this.voca_size = Integer.toString(s.getFeatureSize());
		this.epoch = s.getEpoch();
		this.dropout = s.getDropout();
		this.layer = s.getLayer();
		this.preprocessing = s.isPreprocessing();
		this.collection = cs.getId();
		this.ds = schema;
		this.docker_temprory_path = IrProperties.getHome() + "/util/docker/dockerTempRepository/bert";
		this.docker_script_path = this.docker_temprory_path + "/" + dockerscript;
		this.docker_script_without_preprocessing_path = this.docker_temprory_path + "/" + dockerscript_without_preprocessing;
	}

	@Override
	public void addDocument(int docid, Document d) throws IRException {

	}

	@Override
	public long approxSize() {
		// A fixed value, independent of how much data exists.
		return 10L;
	}

	@Override
	public void flushAndRestart() throws IRException {

	}
	
	/*extract valid terms from the input text, separated by spaces*/
	public String extractTerms(String input) {
		String output = "";
		try {
			StringBuilder sb = new StringBuilder();

			// When a symbol map is active, the whole input text is replaced by its mapped value
			// before extraction.
			if (useSymbolMap) {
				input = this.symbolMap.get(input);

			}

			char[] inputChararr = input.toCharArray();
			CharVector cv = new CharVector();

			this.extractor.setInput(inputChararr, true);
			boolean isStopword = false;

			// The extractor fills `cv` with one term per call until the input is exhausted.
			while (this.extractor.next(cv)) {
				isStopword = false;

				// The stop-category lookup is done only for terms that pass `validateTerm`;
				// invalid terms are dropped below anyway.
				if (this.useStopcategory) {
					if (validateTerm(cv)) {
						if (this.stopcategory.find(cv)) {
							isStopword = true;
						}
					}
				}

				if (isStopword == false) {
					if (this.validateTerm(cv)) {
						// Each kept term is followed by a space, so the output is a
						// space-separated term list with a trailing space.
						sb.append(cv.toString());
						sb.append(" ");
					}
				}
			}

			// Terms from the PLO extractor are added without stop-category filtering. A fresh
			// `CharVector` is used for each of them.
			if (this.usePLOExtractor) {
				PLOextractor.setInput(inputChararr);
				while (PLOextractor.next(cv)) {
					if (this.validateTerm(cv)) {
						sb.append(cv.toString());
						sb.append(" ");
					}
					cv = new CharVector();
				}
			}

			// Assigned only after both passes finish, so an `IRException` during extraction makes
			// the method return the empty string.
			output = sb.toString();
		} catch (IRException e) {
			e.printStackTrace();
		}
		return output;
	}

	/*read each test document with bufferwriter and bufferderader*/
	public boolean readExtractWriteEachdocTest(String infilePath, String outfilePath, String[] fields,String category) {
		boolean successTag = false;
		BufferedWriter bw = null;
		BufferedReader br = null;
		FileOutputStream fo = null;
		FileInputStream fi = null;
		
		try {
			fo = new FileOutputStream(outfilePath);
			fi = new FileInputStream(infilePath);			
			bw = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
			br = new BufferedReader(new InputStreamReader(fi, "UTF8"));
			
			String line = br.readLine();
			while (line != null) {
				line = line.trim();
				String[] splittedLine = line.split("\t");
				// Lines with any other number of tab-separated fields, including blank lines, are
				// skipped without notice.
				if (splittedLine.length==3) {
					String eachDocID = splittedLine[0].trim();
					String eachY = splittedLine[1].trim();
					String eachX = splittedLine[2].trim();
					String eachXparsed = extractTerms(eachX);
					if ((eachXparsed != null)&&(eachY != null)) {
						String eachrow = eachDocID + "\t" + eachY + "\t" + eachXparsed;
						bw.write(eachrow);
						bw.newLine();
						// Flushing after every row keeps rows already written on disk if a later
						// line fails.
						bw.flush();
					}
				}
				line = br.readLine();
			}
			// Reached only when no `IOException` occurred; an empty input file also yields true.
			successTag = true;
		} catch (IOException e) {
			e.printStackTrace();	
		} finally {
			try {
				if (br != null) br.close();
				if (bw != null) bw.close();
				if (fo != null) fo.close();
				if (fi != null) fi.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return successTag;
	}
	
	/*read each train document with bufferwriter and bufferderader*/
	public boolean readExtractWriteEachdocTrain(String infilePath, String outfilePath, String[] fields, String docID, String category) {
		boolean successTag = false;
		BufferedWriter bw = null;
		BufferedReader br = null;
		FileOutputStream fo = null;
		FileInputStream fi = null;
		
		try {
			fo = new FileOutputStream(outfilePath);
			fi = new FileInputStream(infilePath);			
			bw = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
			br = new BufferedReader(new InputStreamReader(fi, "UTF8"));
			StringBuilder eachX = new StringBuilder();
			StringBuilder eachY = new StringBuilder();
			String eachDocID = "";
			
			String line = br.readLine();
			// The very first line must be `(DQ_DOC`, compared without trimming and ignoring case.
			// Otherwise nothing is written, yet the method still returns true.
			if (line != null && line.equalsIgnoreCase("(DQ_DOC")){
				do {
					line = line.trim();
					if(line.equalsIgnoreCase("(" + docID)) {
						// After a tag, `line` holds the value, so the following tag checks in this
						// same pass compare against the value rather than the tag.
						line = trimmedOrEmpty(br.readLine());
						eachDocID = line;
					}
					for (String field : fields) {
						if(line.equalsIgnoreCase("(" + field)) {
							line = trimmedOrEmpty(br.readLine());
							line= line.replace("\t", " ");
							line= line.replace("\n", " ");
							// Field values are concatenated with a separating space in the order
							// they occur in the file, not in the order of `fields`.
							eachX.append(line);
							eachX.append(" ");
						}
					}
					
					if(line.equalsIgnoreCase("(" + category)) {
						line = trimmedOrEmpty(br.readLine());
						line= line.replace("\t", " ");
						line= line.replace("\n", " ");
						eachY.append(line);
					}
					if(line.equalsIgnoreCase(")" + "DQ_DOC")) {
						String eachXs = eachX.toString();
						String eachYs = eachY.toString();
						if (this.useSymbolMap) {
							// The label is mapped through the symbol map before the discard check,
							// so `discardCategory` must hold mapped values.
							eachYs = this.symbolMap.get(eachYs);
						}
						// Documents whose label is listed in `discardCategory` are dropped
						// entirely.
						if (!discardCategory.contains(eachYs)) {
							eachXs = extractTerms(eachXs);
							if ((eachXs != null)&&(eachYs != null)) {
								String eachrow = eachDocID + "\t" + eachYs + "\t" + eachXs;
								bw.write(eachrow);
								bw.newLine();
								bw.flush();
							}
						}
						// Text and label are reset at each document end; the doc id is only
						// replaced when the next id tag appears.
						eachX.delete(0, eachX.length());
						eachY.delete(0, eachY.length());
					}

					line = br.readLine();
				} while (line != null );
			}
			successTag = true;

		} catch (IOException e) {
			e.printStackTrace();	
		} finally {
			try {
				if (br != null) br.close();
				if (bw != null) bw.close();
				if (fo != null) fo.close();
				if (fi != null) fi.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return successTag;
	}
	
	private static String trimmedOrEmpty(String s) {
		// Turns end of file after a tag into an empty value instead of a null that the following
		// string calls would fail on.
		return s == null ? "" : s.trim();
	}
	
	/*delete folder with file list*/
	public static void deleteFolder(File folder) {
	    // `listFiles` returns null when the path is not a readable directory; in that case only
	    // the path itself is deleted.
	    File[] files = folder.listFiles();
	    if(files!=null) {
	        for(File f: files) {
	            if(f.isDirectory()) {
	                // Depth-first, because a directory can be deleted only once its contents are
	                // gone.
	                deleteFolder(f);
	            } else {
	                f.delete();
	            }
	        }
	    }
	    folder.delete();
	}
	
	/*go through all raw documents and write the parsed fields into the "parsed" folder*/
	public boolean readExtractWriteAlldoc(String dqdocDirectory, String[] fields, String docID, String category ,String type) {
		boolean successTag = false;
		File parsedDataFolder = new File(dqdocDirectory + "/parsed");
		if (parsedDataFolder.exists()){
			deleteFolder(parsedDataFolder);
			parsedDataFolder.mkdir();
		} else {
			parsedDataFolder.mkdir();
		}
		File folder = new File(dqdocDirectory);
		
		// `successTag` starts false, so a directory with no regular files returns false.
		for (final File fileEntry : folder.listFiles()) {
			if (fileEntry.isFile()){
				String rawdqdoc = fileEntry.getAbsolutePath();
				String parsedFile = parsedDataFolder.getAbsolutePath() +"/"+"parsed_"+ fileEntry.getName() ;
				System.out.println(rawdqdoc);
				System.out.println(parsedFile);
				// Only the exact string `train` selects the tag parser; any other type uses the
				// tab-separated parser.
				if ("train".equals(type)) {
					successTag = readExtractWriteEachdocTrain(rawdqdoc, parsedFile, fields, docID, category);
				} else {
					successTag = readExtractWriteEachdocTest(rawdqdoc, parsedFile, fields, category);
				}
				if (successTag == false) {
					System.out.println("something worng!!!");
					// The first failing file stops the run; files already parsed stay in the
					// folder.
					return successTag;
				}
			}
		}
		return successTag;
	}
	
	private boolean validateTerm(CharVector cv) {
		
		// Terms longer than 128 chars are rejected outright.
		if (cv.length > 128) {
			return false;
		}
		
		for (int i = 0 ; i < cv.length ; i++) {

			if (CharUtil.isAlpha(cv.vector[cv.start + i])) {
				return true;
			} else {

				// Accepts chars in the Hangul syllables block, `U+AC00` to `U+D7A3`. For example,
				// a term made only of digits such as `123` has neither a letter nor a syllable and
				// is rejected.
				if ((cv.vector[cv.start + i] >= 0xAC00) && (cv.vector[cv.start + i] < 0xD7A4)) {
					return true;
				}
			}

		}
		
		return false;
	}
	
	/*parse the train documents and, if a test set is configured, the test documents*/
	public boolean makeTrainTestDoc(){
		// Field names come from the categorize fields in their configured order; they become the
		// tags looked up in the raw files.
		String[] fields = new String[this.categorizeFieldSettings.length];
		for(int i=0; i<this.categorizeFieldSettings.length; i++) {
			fields[i] = this.categorizeFieldSettings[i].getName();
		}
		String category = this.categoryFieldSetting.getName();
		String docID="";
		for(FieldSetting each: ds.getFields()) {
			// The loop keeps overwriting `docID`, so the last field flagged as id wins; with no id
			// field it stays empty.
			if (each.isID()) {
				docID = each.getName();
			}
		}
		boolean successTag = readExtractWriteAlldoc(this.train_data_path, fields, docID, category, "train");
		if (successTag == true) {
			System.out.println("train data parsing success");
		} else {
			System.out.println("train data parsing fail");		}
		// Train failure does not stop test parsing. The result is true only when both succeed.
		if (!(test_data_path.equalsIgnoreCase(""))) {
			boolean testTag = readExtractWriteAlldoc(this.test_data_path, fields, docID, category, "test");
			if (testTag == true) {
				System.out.println("test data parsing success");
			} else {
				System.out.println("test data parsing fail");
			}
			successTag = successTag && testTag;
		}
		return successTag;
	}

	public static void copyFile( File from, File to ) throws IOException {
	    // Without copy options, `Files.copy` fails when the target already exists.
	    Files.copy( from.toPath(), to.toPath() );
	}

	public int getsequence(String sequencePath) throws IRException {
		int result = 0;
		try {
			try (BufferedReader br = new BufferedReader(new FileReader(sequencePath))) {
				// Reads only the first line as an integer; a missing file, an empty file or a
				// non-numeric line all leave the result at 0.
				result = Integer.parseInt(br.readLine());
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*run the bert training script using docker*/
	public void runDockerScript() throws IRException, InterruptedException {
		String[] cmd = new String[7];
		
		try {
			//read sequence number
			String sequencePath = cs.getBaseDirectory() + "/.sequence";
			int sequence = getsequence(sequencePath);
			// The two index directories alternate. Sequence 1 means the current model is in
			// `index1` and training writes to `index`; any other value, including the 0 from a
			// failed read, means current `index` and next `index1`.
			String nextseq = sequence == 1 ? "" : "1";
			String curseq = sequence == 1 ? "1" : "";
			
			//define index path
			String next_index_path = cs.getBaseDirectory() + "/index" + nextseq;
			String cur_index_path = cs.getBaseDirectory() + "/index" + curseq;
			
			//define data path
			String data_path = docker_temprory_path + "/" + collection + "/data";
			// Without preprocessing, previously prepared data under the Docker working area must
			// already exist. If it does not, the method returns without running anything.
			if (preprocessing == false){
				File dataFolder = new File(data_path);
				if (!dataFolder.exists()){
					System.out.println("data folder does not exist in " + cur_index_path + "/data" + " please check");
					System.out.println("cannot train without preprocessing please change preprocessing option");
					return;
				}

				String[] cmd2 = new String[6];
				if(IrProperties.IS_WINDOWS) {
					cmd2[0] = docker_script_without_preprocessing_path + ".bat";
				} else {
					cmd2[0] = docker_script_without_preprocessing_path + ".sh";
				}
				// Argument order here is current index path, Docker working path, epoch, next
				// index path, collection id; the script reads them positionally.
				cmd2[1] = cur_index_path;
				cmd2[2] = docker_temprory_path;
				cmd2[3] = epoch;
				cmd2[4] = next_index_path;
				cmd2[5] = collection;
				System.out.println("◆ Docker Script started : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				RuntimeExecutorWithArgs.execute(cmd2);
				System.out.println("◆ Docker Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			}
			else {
				// Old `json` and `TFModel` output is removed from the target directory first, so
				// the script writes into clean folders.
				File jsonFolder = new File(next_index_path + "/json");
				if (jsonFolder.exists()){
					deleteFolder(jsonFolder);
				}

				File tfFolder = new File(next_index_path + "/TFModel");
				if (tfFolder.exists()){
					deleteFolder(tfFolder);
				}

				if(IrProperties.IS_WINDOWS) {
					cmd[0] = docker_script_path + ".bat";
				} else {
					cmd[0] = docker_script_path + ".sh";
				}
				// The script receives the `parsed` subfolders written by `makeTrainTestDoc`, not
				// the raw data directories.
				cmd[1] = train_data_path + "/parsed";
				cmd[2] = test_data_path + "/parsed";
				cmd[3] = docker_temprory_path;
				cmd[4] = epoch;
				cmd[5] = next_index_path;
				cmd[6] = collection;
				System.out.println("◆ Docker Script started : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// The Docker script is started here with the arguments above; the surrounding
				// messages record its start and finish times.
				RuntimeExecutorWithArgs.execute(cmd);
				System.out.println("◆ Docker Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			}
		} catch (Exception e1) {
			// Any exception in the block, including interruption, is rethrown as an `IRException`
			// whose message lists the seven-slot command array.
			throw new IRException("An Exception is occurred during executing [" + Arrays.toString(cmd) + "] script.", e1);
		}
	}
	
	
	@Override
	public void close() throws IRException {
		// Training runs only when parsing succeeded; super.close follows it.
		boolean parsed = true;
		// Without preprocessing, `parsed` stays true and `runDockerScript` relies on its own
		// data-folder check instead.
		if (preprocessing == true) {
			parsed = makeTrainTestDoc();
		}
		try {
			if (parsed)
				this.runDockerScript();
			else
				System.out.println("data parsing failed, training script not started");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.close();
	}

	@Override
	public boolean useLanguage() {
		// This maker does not work with a language setting.
		return false;
	}

	@Override
	public long approxSubSize() {
		// Always reports no sub-index data to size.
		return 0;
	}

	@Override
	public void subFlushAndRestart() throws IRException {
	}

}
