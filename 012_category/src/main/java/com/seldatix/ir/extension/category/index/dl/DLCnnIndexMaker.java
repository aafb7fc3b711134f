/*
 * Builds a category index by training a model with an external script, not from documents added
 * one at a time; addDocument and the flush methods do nothing. On close, when preprocessing is on,
 * makeTrainTestDoc turns each raw training and test file into a tab-separated "docID, category,
 * terms" file. For training data it parses the tagged record format, and for test data
 * three-column lines; both run text through extractTerms and validateTerm. runDockerScript then
 * reads the collection's .sequence file to choose the alternate index directory and passes it,
 * with the model settings, to a .bat or .sh script. Settings are copied into string fields by the
 * constructor, because every script argument is a string.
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

public class DLCnnIndexMaker extends AbstractCategoryIndexMaker {

	/**
	 * The collection's data/insert directory; its "parsed" subfolder is rebuilt at close and
	 * passed to the script as the training data.
	 */
	private String train_data_path;
	/**
	 * Trimmed testset setting; an empty value skips test parsing, though the script still receives
	 * it with "/parsed" appended.
	 */
	private String test_data_path;
	/**
	 * Working root for the script files and the per-collection "esset" folder checked when
	 * preprocessing is off.
	 */
	private String docker_temprory_path;
	private String voca_size;
	private String epoch;
	private String dropout;
	private String docker_script_path;
	private String docker_script_without_preprocessing_path;
	private String layer;
	private String collection;

	/**
	 * Chooses between parsing the raw data and running the full script, or reusing existing esset
	 * data with the script that skips preprocessing.
	 */
	private boolean preprocessing;

	/**
	 * Base names only; the ".bat" or ".sh" suffix is added in runDockerScript according to
	 * IrProperties.IS_WINDOWS.
	 */
	private static final String dockerscript = "run_cnn_train";
	private static final String dockerscript_without_preprocessing = "run_cnn_train_without_preprocessing";
	private DocumentSchema ds;

	public DLCnnIndexMaker(String baseDir, CollectionSettingType cs, CategorySettingType s, DocumentSchema schema)
			throws IRException {
		super(baseDir, cs, s, schema);
		this.train_data_path = cs.getBaseDirectory() + "/data/insert";
		this.test_data_path = s.getTestset().trim();
		this.voca_size = Integer.toString(s.getFeatureSize());
		this.epoch = s.getEpoch();
		this.dropout = s.getDropout();
		this.layer = s.getLayer();
		this.preprocessing = s.isPreprocessing();
		this.collection = cs.getId();
		this.ds = schema;

		this.docker_temprory_path = IrProperties.getHome() + "/util/docker/dockerTempRepository/cnn";
		this.docker_script_path = this.docker_temprory_path + "/" + dockerscript;
		this.docker_script_without_preprocessing_path = this.docker_temprory_path + "/"
				+ dockerscript_without_preprocessing;

	}

	public boolean useLanguage() {
		return false;
	}

	/**
	 * Documents are ignored here because the training data is read from disk in close.
	 */
	public void addDocument(int pos, Document doc) throws IRException {
		return;
	}

	public long approxSize() {
		return 10;
	}

	public long approxSubSize() {
		return 0;
	}

	public void flushAndRestart() throws IRException {
		return;
	}

	public void subFlushAndRestart() throws IRException {
		return;
	}

	/**
	 * Returns the valid terms of one text, each followed by a space, so "abc" and "def" give "abc
	 * def ". An IRException is printed and yields whatever was set before it, at minimum "".
	 */
	public String extractTerms(String paragraph) {

		String dst = "";

		try {

			StringBuilder buff = new StringBuilder();

			// symbol map
			if (useSymbolMap)
				paragraph = symbolMap.get(paragraph);

			char[] src = paragraph.toCharArray();
			CharVector term = new CharVector();
			extractor.setInput(src, true);

			// true when the term is a stop category and must be skipped
			boolean addterm = false;

			while (extractor.next(term)) {
				// The stop flag is reset for every term, so one stop category term does not
				// suppress the terms after it.
				addterm = false;

				if (this.useStopcategory & validateTerm(term)) {
					if (stopcategory.find(term)) {
						addterm = true;
					}
				}

				// A term is kept only when it is not a stop category and passes validateTerm.
				if (!addterm && validateTerm(term)) {
					buff.append(term.toString());
					buff.append(" ");
				}

			}

			// PLOextractor
			if (usePLOExtractor) {

				PLOextractor.setInput(src);
				// Terms from the PLO extractor are appended after all regular terms, so a term
				// found by both appears twice.
				while (PLOextractor.next(term)) {
					if (validateTerm(term)) {
						buff.append(term.toString());
						buff.append(" ");
					}
					term = new CharVector();
				}

			}

			dst = buff.toString();

		} catch (IRException e) {
			e.printStackTrace();
		}

		return dst;

	}

	/**
	 * Reads one test file whose lines are "docID, category, text" separated by tabs and writes the
	 * same columns with the text replaced by extractTerms output. Returns true once the whole file
	 * is read, false on any IOException.
	 */
	public boolean readExtractWriteEachdocTest(String dqdocpath, String parsed_file_name, String[] fields,
			String category) {

		boolean successTag = false;
		BufferedWriter bw = null;
		BufferedReader br = null;
		FileOutputStream fo = null;
		FileInputStream fi = null;

		// testset document format:
		// docID classify_target extract_target
		try {

			// The output file is created or truncated before the input is opened, so a missing
			// input still leaves an empty output file and a false result.
			fo = new FileOutputStream(parsed_file_name);
			fi = new FileInputStream(dqdocpath);

			bw = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
			br = new BufferedReader(new InputStreamReader(fi, "UTF8"));

			String line = br.readLine();
			while (line != null) {

				line = line.trim();
				String[] splittedLine = line.split("\t");

				// Lines that do not split into exactly three columns are skipped without notice;
				// for example "7\tsports" is dropped.
				if (splittedLine.length == 3) {

					String eachDocID = splittedLine[0].trim();
					String eachY = splittedLine[1].trim();
					String eachX = splittedLine[2].trim();

					String eachXparsed = extractTerms(eachX);

					// write each document
					if (eachXparsed == null || eachY == null) {
						// is X or Y has some error -> discard document
					} else {

						String eachrow = eachDocID + "\t" + eachY + "\t" + eachXparsed;
						bw.write(eachrow);
						bw.newLine();
						bw.flush();
					}

				}
				line = br.readLine();

			}

			// end success all wrting Job
			successTag = true;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// close all open object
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

	/**
	 * Reads one training file of records between "(DQ_DOC" and ")DQ_DOC" lines, where a marker
	 * line "(NAME" is followed by its value on the next line. Each record becomes a "docID,
	 * category, terms" row unless its category is in discardCategory.
	 */
	public boolean readExtractWriteEachdocTrain(String datapath, String parsed_file_name, String[] xtarget, String docID,
			String ytarget) {

		// (DQ_DOC
		// (docID)
		// (title)
		// (category)
		// (train)
		// )DQ_DOC

		// temp object for Y, X
		boolean successTag = false;
		BufferedWriter bw = null;
		BufferedReader br = null;
		FileOutputStream fo = null;
		FileInputStream fi = null;

		try {

			fo = new FileOutputStream(parsed_file_name);
			fi = new FileInputStream(datapath);

			bw = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
			br = new BufferedReader(new InputStreamReader(fi, "UTF8"));

			StringBuilder eachX = new StringBuilder();
			StringBuilder eachY = new StringBuilder();

			String eachDocID = "";

			String line = br.readLine();
			// The first line must be exactly "(DQ_DOC", ignoring case; otherwise nothing is
			// written and the empty output still counts as success.
			if (line != null && line.equalsIgnoreCase("(DQ_DOC")) {

				do {

					line = line.trim();

					// make document id
					if (line.equalsIgnoreCase("(" + docID)) {
						line = br.readLine();
						line = line == null ? "" : line.trim();
						eachDocID = line;
					}

					// make extract dataset target
					for (String field : xtarget) {
						if (line.equalsIgnoreCase("(" + field)) {
							line = br.readLine();
							line = line == null ? "" : line.trim();
							line = line.replace("\t", " ");
							line = line.replace("\n", " ");
							// Values of several input fields are appended with a space after each,
							// e.g. "abc" and "def" give "abc def ".
							eachX.append(line);
							eachX.append(" ");
						}
					}

					// make classification target
					if (line.equalsIgnoreCase("(" + ytarget)) {
						line = br.readLine();
						line = line == null ? "" : line.trim();
						line = line.replace("\t", " ");
						line = line.replace("\n", " ");
						eachY.append(line);
					}

					// write each document!!!
					if (line.equalsIgnoreCase(")DQ_DOC")) {

						String eachXs = eachX.toString();
						String eachYs = eachY.toString();

						// symbol map for eachYs
						if (useSymbolMap)
							eachYs = symbolMap.get(eachYs);

						// The discard check runs on the category after the symbol map is applied.
						if (discardCategory.contains(eachYs)) {
							// if category in discardList, then discard
						} else {
							// otherwise parse eachXs
							eachXs = extractTerms(eachXs);
							// write each document
							if (eachXs == null || eachYs == null) {
								// is X or Y has some error -> discard document
							} else {

								String eachrow = eachDocID + "\t" + eachYs + "\t" + eachXs;
								bw.write(eachrow);
								bw.newLine();
								bw.flush();
							}
						}

						// clear all object!!!
						eachX.delete(0, eachX.length());
						eachY.delete(0, eachY.length());

					}

					line = br.readLine();

				} while (line != null);

			}

			// end success all wrting Job
			successTag = true;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// close all open object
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

	/**
	 * Deletes depth first, so each directory is empty when it is deleted; a plain file is deleted
	 * directly because listFiles returns null for it.
	 */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) { // null if not a directory or on I/O error
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		folder.delete();
	}

	/**
	 * Recreates an empty "parsed" subfolder and writes "parsed_<name>" there for each regular file
	 * in dqdocpath. It stops at the first file that fails, and returns false when no regular file
	 * exists.
	 */
	public boolean readExtractWriteAlldoc(String dqdocpath, String[] input_fields, String id_field, String category_str,
			String type) {

		boolean successTag = false;

		File source_data_file = new File(dqdocpath + "/parsed");

		if (source_data_file.exists()) {
			deleteFolder(source_data_file);
			source_data_file.mkdir();
		} else {
			source_data_file.mkdir();
		}

		File source_data_file_path = new File(dqdocpath);
		// Subdirectories, including the new "parsed" folder, are skipped by the isFile check.
		for (final File fileEntry : source_data_file_path.listFiles()) {

			if (fileEntry.isFile()) {

				String rawdqdoc = fileEntry.getAbsolutePath();
				String parsed_file_name = source_data_file.getAbsolutePath() + "/" + "parsed" + "_"
						+ fileEntry.getName();

				System.out.println(rawdqdoc);
				System.out.println(parsed_file_name);

				// Any type other than "train" uses the three-column test format.
				if ("train".equals(type)) {
					successTag = readExtractWriteEachdocTrain(rawdqdoc, parsed_file_name, input_fields, id_field,
							category_str);
				} else {
					successTag = readExtractWriteEachdocTest(rawdqdoc, parsed_file_name, input_fields, category_str);
				}

				if (!successTag) {
					System.out.println("something worng!!!");
					return successTag;
				}

			}

		}

		return successTag;

	}

	/**
	 * Rejects terms over 128 chars and accepts a term with at least one char that CharUtil treats
	 * as alphabetic or that lies in the Hangul syllable block U+AC00 to U+D7A3.
	 */
	private boolean validateTerm(CharVector term) {

		if (term.length > 128) // if term is too long then skip
			return false;

		for (int i = 0; i < term.length; i++) {

			// index korean or alpha terms only
			if (CharUtil.isAlpha(term.vector[term.start + i])) {
				return true;
			}
			if (term.vector[term.start + i] >= 0xAC00 && term.vector[term.start + i] < 0xD7A4) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Field names come from categorizeFieldSettings, the category from categoryFieldSetting, and
	 * the id from the last schema field marked as ID. The result is true only if training parsing
	 * and any test parsing both succeed.
	 */
	public boolean makeTrainTestDoc() {

		// parsing xtarget_str
		String[] field_list = new String[categorizeFieldSettings.length];
		for (int i = 0; i < categorizeFieldSettings.length; i++) {
			field_list[i] = categorizeFieldSettings[i].getName();
		}

		// parsing ytarget_str
		String category_str = categoryFieldSetting.getName();
		boolean successTag;

		// parsing id_str
		String id_str = "";
		for (FieldSetting each : ds.getFields()) {
			if (each.isID())
				id_str = each.getName();
		}

		// train set parsing
		successTag = readExtractWriteAlldoc(train_data_path, field_list, id_str, category_str, "train");
		if (successTag)
			System.out.println("train data parsing success");
		else
			System.out.println("train data parsing fail");

		// test set parsing
		if (!test_data_path.equalsIgnoreCase("")) {
			boolean testTag = readExtractWriteAlldoc(test_data_path, field_list, id_str, category_str, "test");
			if (testTag)
				System.out.println("test data parsing success");
			else
				System.out.println("test data parsing fail");
			successTag = successTag && testTag;
		}

		return successTag;
	}

	public static void copyFile(File source, File target) throws IOException {
		Files.copy(source.toPath(), target.toPath());
	}

	/**
	 * Reads the first line of the file as an int; a missing file, an empty file or text that is
	 * not a number is printed and gives 0.
	 */
	public int getsequence(String sequence) throws IRException {
		int result = 0;

		try (BufferedReader br = new BufferedReader(new FileReader(sequence))) {
			String line = br.readLine();
			result = Integer.parseInt(line);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void runDockerScript() throws IRException, InterruptedException {

		String[] cmd = new String[10];

		try {

			String sequence = cs.getBaseDirectory() + "/.sequence";
			int sequenceint = getsequence(sequence);
			// The two index directories alternate: a sequence of 1 gives current "index1" and next
			// "index", while any other value, including 0 from a read failure, gives current
			// "index" and next "index1".
			String nextseq = (sequenceint == 1) ? "" : "1";
			String curseq = (sequenceint == 1) ? "1" : "";

			String next_index_path = cs.getBaseDirectory() + "/index" + nextseq;
			String cur_index_path = cs.getBaseDirectory() + "/index" + curseq;

			String esset_path = this.docker_temprory_path + "/" + this.collection + "/esset";

			if (!this.preprocessing) {
				// 1. preprocessing option : false
				// 1.1 esset folder check
				File folder = new File(esset_path);
				if (!folder.exists()) {
					System.out.println("esset folder does not exist in " + cur_index_path + "/esset" + " please check");
					System.out.println("cannot train without preprocessing please change preprocessing option");
					// Returning here skips training, but close still calls super.close.
					return;
				}

				String[] cmd2 = new String[8];
				if (IrProperties.IS_WINDOWS) {
					cmd2[0] = this.docker_script_without_preprocessing_path + ".bat";
				} else {
					cmd2[0] = this.docker_script_without_preprocessing_path + ".sh";
				}

				cmd2[1] = cur_index_path;
				cmd2[2] = this.docker_temprory_path;
				cmd2[3] = this.epoch;
				cmd2[4] = this.dropout;
				cmd2[5] = next_index_path;
				cmd2[6] = this.layer;
				cmd2[7] = this.collection;

				System.out.println("◆ Docker Script started : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				RuntimeExecutorWithArgs.execute(cmd2);
				System.out.println("◆ Docker Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

			} else {

				// 1.2 json and train folder check
				File folder = new File(next_index_path + "/json");
				if (folder.exists()) {
					deleteFolder(folder);
				}

				File file = new File(next_index_path + "/TFModel");
				if (file.exists()) {
					deleteFolder(file);
				}

				if (IrProperties.IS_WINDOWS) {
					cmd[0] = this.docker_script_path + ".bat"; // script file
				} else {
					cmd[0] = this.docker_script_path + ".sh"; // script file
				}

				cmd[1] = this.train_data_path + "/parsed"; // train data path
				cmd[2] = this.test_data_path + "/parsed"; // test data path
				cmd[3] = this.docker_temprory_path;
				cmd[4] = this.voca_size;
				cmd[5] = this.epoch;
				cmd[6] = this.dropout;
				cmd[7] = next_index_path;
				cmd[8] = this.layer;
				cmd[9] = this.collection;

				System.out.println("◆ Docker Script started : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				RuntimeExecutorWithArgs.execute(cmd);
				System.out.println("◆ Docker Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

			}

		} catch (Exception e) {
			// cmd is filled only in the preprocessing branch, so after a failure in the other
			// branch the message lists nulls.
			throw new IRException("An Exception is occurred during executing [" + Arrays.toString(cmd) + "] script.", e);
		}

	}

	/**
	 * Parses data only when preprocessing is on and runs the script only if parsing succeeded. An
	 * InterruptedException is printed rather than rethrown, so super.close still runs; an
	 * IRException from the script skips it.
	 */
	@Override
	public void close() throws IRException {

		boolean parsed = true;
		if (this.preprocessing) {
			parsed = this.makeTrainTestDoc();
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

}
