/*
 * Carries the term-extraction side of a simulation: input terms per searched field and, for each
 * extractor, its type names, the terms it extracted and groups of extended terms, plus the search
 * expressions built from them. As a Transmitable it is created empty by getInstance and then
 * filled in place by deserialize, which reads exactly what serialize writes. extractorSize is the
 * shared bound for the three per-extractor arrays; toString and serialize index all three by it.
 * toString renders everything as text with Banned, Stopword and Weight markers.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExtractedResult extends Transmitable {
	
	/**
	 * With these empty defaults, the loops over fields and expressions run zero times before
	 * deserialize fills the instance. The per-extractor arrays stay null, which is harmless only
	 * while extractorSize is 0.
	 */
	private TermInfo[][] inputTerms = new TermInfo[0][];
	/**
	 * Set from extractorTypes.length in the constructor and read from the stream in deserialize;
	 * the other arrays never change it.
	 */
	private int extractorSize;
	private String[][] extractorTypes; 
	/**
	 * extractedTerms[i] lists the terms extractor i produced. Each extendedResults[i][j] is one
	 * group whose element 0 is the source term and whose remaining elements are its extensions, as
	 * toString prints them around "->".
	 */
	private TermInfo[][] extractedTerms;
	private TermInfo[][][] extendedResults;
	private SearchExpression[] expressions = new SearchExpression[0];
	private String[] fieldNames;
	
	/**
	 * Empty instance made by getInstance, which deserialize then fills in place; it also serializes
	 * as a result with no fields, extractors or expressions.
	 */
	public ExtractedResult() {
	}
	
	/**
	 * inputTerms and fieldNames hold one entry per searched field, in the same order.
	 */
	public ExtractedResult( TermInfo[][] inputTerms, 
							String[][] extractorTypes, 
			                 TermInfo[][] extractedTerms, 
			                 TermInfo[][][] extendedResults,
			                 SearchExpression[] expressions,
			                 String[] fieldNames) {			                
		this.inputTerms = inputTerms;
		this.fieldNames = fieldNames;
		this.extractorSize = extractorTypes.length;
		this.extractorTypes = extractorTypes;
		this.extractedTerms = extractedTerms;
		this.extendedResults = extendedResults;
		this.expressions = expressions;
		
		// extractorSize comes from extractorTypes alone. These checks on the other two arrays run
		// only when the JVM has assertions enabled, so callers must pass equal lengths themselves.
		assert(extractorSize == extractorTypes.length);
		assert(extractorSize == extractedTerms.length);
		assert(extractorSize == extendedResults.length);
	}
	
	/**
	 * Prints four sections. The first gives each field name with its input terms, and the second
	 * each extractor's types followed by its extracted terms. The third gives each extractor's
	 * numbered extended groups as source->extensions, and the fourth each expression's extractor
	 * types and fields with the expression text on the next line. Every extended group needs at
	 * least one term, because element 0 is read without a check.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Search Terms :\n");
		for(int f = 0; f < inputTerms.length; f++) {
			// fieldNames is indexed in step with inputTerms, so it must be at least as long.
			buf.append(fieldNames[f]).append(" : ");
			for(int i = 0; i < inputTerms[f].length; i++) {
				buf.append(inputTerms[f][i].getTerm());
				buf.append(inputTerms[f][i].isBannedWord()?"(Banned)":"");
				buf.append(inputTerms[f][i].isStopword()?"(Stopword)":"");
				buf.append(inputTerms[f][i].isWeightFeature()?"(Weight)":"");
				buf.append(' ');
			}
			buf.append('\n');
		}
		buf.append("Extracted Terms :\n");
		for (int i = 0; i < extractorSize; i++) {
			for (int j = 0; j < extractorTypes[i].length; j++) {
				buf.append(extractorTypes[i][j]).append(' ');
			}
			buf.append(": ");
			for (int j = 0; j < extractedTerms[i].length; j++) {
				buf.append(extractedTerms[i][j].getTerm());
				buf.append(extractedTerms[i][j].isBannedWord()?"(Banned)":"");
				buf.append(extractedTerms[i][j].isStopword()?"(Stopword)":"");
				buf.append(extractedTerms[i][j].isWeightFeature()?"(Weight)":"");
				buf.append(' ');
			}
			buf.append('\n');
		}
		buf.append("Extended Terms :\n");
		for (int i = 0; i < extractorSize; i++) {
			for (int j = 0; j < extractorTypes[i].length; j++) {
				buf.append(extractorTypes[i][j]).append(' ');
			}
			buf.append('\n');
			for (int j = 0; j < extendedResults[i].length; j++) {
				// Groups are numbered from 1, so the third group of an extractor prints as "(3) ".
				buf.append(new StringBuffer("(").append(j+1).append(") ").toString());
				buf.append(extendedResults[i][j][0].getTerm());
				buf.append(extendedResults[i][j][0].isBannedWord()?"(Banned)":"");
				buf.append(extendedResults[i][j][0].isStopword()?"(Stopword)":"");
				buf.append(extendedResults[i][j][0].isWeightFeature()?"(Weight)":"");
				buf.append("->");
				for (int k = 1; k < extendedResults[i][j].length; k++) {
					buf.append(' ');
					buf.append(extendedResults[i][j][k].getTerm());
					buf.append(extendedResults[i][j][k].isBannedWord()?"(Banned)":"");
					buf.append(extendedResults[i][j][k].isStopword()?"(Stopword)":"");
					buf.append(extendedResults[i][j][k].isWeightFeature()?"(Weight)":"");
				}
				buf.append('\n');
			}
		}
		buf.append("Expressions : \n");
		for (int i = 0; i < expressions.length; i++) {
			String[] extractor = expressions[i].getExtractorType();
			for (int j = 0; j < extractor.length; j++) {
				buf.append(extractor[j]).append(' ');
			}
			buf.append(": ");
			for (int j = 0; j < expressions[i].getFields().length; j++) {
				buf.append(expressions[i].getFields()[j]).append(' ');
			}
			buf.append('\n');
			buf.append(expressions[i].getExpression());
			buf.append('\n');
		}
		
		return buf.toString();
	}
	
	/**
	 * Layout, all counts as VbInt: field count, then per field its name, term count and terms; extractorSize; then per extractor
	 * the type count and strings, extracted count and terms, and group count, with each group as
	 * its length and terms; then expression count and expressions. This must mirror deserialize
	 * step for step.
	 */
	public void serialize(OutputStream out) throws IOException {
		// fieldNames must be as long as inputTerms.
		ByteUtil.writeVbInt(out, inputTerms.length);
		for (int f = 0; f < inputTerms.length; f++) {
			ByteUtil.writeString(out, fieldNames[f]);
			ByteUtil.writeVbInt(out, inputTerms[f].length);
			for (int i = 0; i < inputTerms[f].length; i++) {
				inputTerms[f][i].serialize(out);
			}
		}
		// The stored extractorSize is written and bounds the loop, so each per-extractor array
		// must hold at least that many entries.
		ByteUtil.writeVbInt(out, extractorSize);
		for (int i = 0; i < extractorSize; i++) {
			ByteUtil.writeVbInt(out, extractorTypes[i].length);
			for (int j = 0; j < extractorTypes[i].length; j++) {
				ByteUtil.writeString(out, extractorTypes[i][j]);
			}
			ByteUtil.writeVbInt(out, extractedTerms[i].length);
			for (int j = 0; j < extractedTerms[i].length; j++) {
				extractedTerms[i][j].serialize(out);
			}
			// Each group gets its own length before its terms, so groups of different sizes
			// round-trip. Example: groups of 2 and 3 terms write a group count of 2, then 2 and
			// two terms, then 3 and three terms.
			ByteUtil.writeVbInt(out, extendedResults[i].length);
			for (int j = 0; j < extendedResults[i].length; j++) {
				ByteUtil.writeVbInt(out, extendedResults[i][j].length);				
				for (int k = 0; k < extendedResults[i][j].length; k++) {
					extendedResults[i][j][k].serialize(out);
				}
			}
		}
		ByteUtil.writeVbInt(out, expressions.length);
		for (int i = 0; i < expressions.length; i++) {
			expressions[i].serialize(out);
		}
	}
	
	/**
	 * Replaces every field of this instance, reading in the order serialize writes. Each count
	 * goes through readLength, so a negative value stops the read with IOException. Elements are
	 * gathered in lists and then turned into arrays, so empty sections give zero-length arrays
	 * rather than null.
	 */
	public void deserialize(InputStream in) throws IOException {
		int fieldCount = readLength(in);
		List<String> nameList = new ArrayList<String>();
		List<TermInfo[]> inputTermList = new ArrayList<TermInfo[]>();
		for (int f = 0; f < fieldCount; f++) {
			nameList.add(ByteUtil.readString(in));
			int inputTermsLength = readLength(in);
			List<TermInfo> terms = new ArrayList<TermInfo>();
			for (int i = 0; i < inputTermsLength; i++) {
				terms.add(TermInfo.deserialize(in));
			}
			inputTermList.add(terms.toArray(new TermInfo[terms.size()]));
		}
		fieldNames = nameList.toArray(new String[nameList.size()]);
		inputTerms = inputTermList.toArray(new TermInfo[inputTermList.size()][]);
		// The three per-extractor arrays are built with exactly extractorSize entries, which keeps
		// them in step for toString and serialize.
		extractorSize = readLength(in);
		List<String[]> typeList = new ArrayList<String[]>();
		List<TermInfo[]> extractedList = new ArrayList<TermInfo[]>();
		List<TermInfo[][]> extendedList = new ArrayList<TermInfo[][]>();
		for (int i = 0; i < extractorSize; i++) {
			int extractorLength = readLength(in);
			List<String> types = new ArrayList<String>();
			for (int j = 0; j < extractorLength; j++) {
				types.add(ByteUtil.readString(in));
			}
			typeList.add(types.toArray(new String[types.size()]));
			int extractedTermsLength = readLength(in);
			List<TermInfo> terms = new ArrayList<TermInfo>();
			for (int j = 0; j < extractedTermsLength; j++) {
				terms.add(TermInfo.deserialize(in));
			}
			extractedList.add(terms.toArray(new TermInfo[terms.size()]));
			int extendedResultLength = readLength(in);
			List<TermInfo[]> extended = new ArrayList<TermInfo[]>();
			for (int j = 0; j < extendedResultLength; j++) {
				int extendedResultLengthSub = readLength(in);
				List<TermInfo> subTerms = new ArrayList<TermInfo>();
				for (int k = 0; k < extendedResultLengthSub; k++) {
					subTerms.add(TermInfo.deserialize(in));
				}
				extended.add(subTerms.toArray(new TermInfo[subTerms.size()]));
			}
			extendedList.add(extended.toArray(new TermInfo[extended.size()][]));
		}
		extractorTypes = typeList.toArray(new String[typeList.size()][]);
		extractedTerms = extractedList.toArray(new TermInfo[extractedList.size()][]);
		extendedResults = extendedList.toArray(new TermInfo[extendedList.size()][][]);
		int expressionSize = readLength(in);
		List<SearchExpression> expressionList = new ArrayList<SearchExpression>();
		for (int i = 0; i < expressionSize; i++) {
			expressionList.add(SearchExpression.deserialize(in));
		}
		expressions = expressionList.toArray(new SearchExpression[expressionList.size()]);
	}

	/**
	 * Applies the same negative-length rule as the other readers, but reads a VbInt to match the
	 * writeVbInt counts in serialize.
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readVbInt(in);
		if (length < 0) throw new IOException("Invalid length: " + length);
		return length;
	}

	public int size() {
		return SimulationResult.sizeOf(this);
	}

	public TermInfo[][] getInputTerms() {
		return inputTerms;
	}

	public void setInputTerms(TermInfo[][] inputTerms) {
		this.inputTerms = inputTerms;
	}

	public TermInfo[][] getExtractedTerms() {
		return extractedTerms;
	}

	public void setExtractedTerms(TermInfo[][] extractedTerms) {
		this.extractedTerms = extractedTerms;
	}

	public TermInfo[][][] getExtendedResults() {
		return extendedResults;
	}

	public void setExtendedResults(TermInfo[][][] extendedResults) {
		this.extendedResults = extendedResults;
	}
	
	/**
	 * Returns a fresh empty instance for the caller to fill; nothing from this instance is carried
	 * over.
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtractedResult();
	}
	
	/**
	 * Always reports a real value, so an ExtractedResult is never treated as a null message.
	 */
	@Override
	public boolean isNull() {
		return false;
	}

	public int getExtractorSize() {
		return extractorSize;
	}

	/**
	 * Must stay consistent with the lengths of extractorTypes, extractedTerms and extendedResults,
	 * because toString and serialize index all three up to this value.
	 */
	public void setExtractorSize(int extractorSize) {
		this.extractorSize = extractorSize;
	}

	public SearchExpression[] getExpressions() {
		return expressions;
	}

	public void setExpressions(SearchExpression[] expressions) {
		this.expressions = expressions;
	}

	public String[][] getExtractorTypes() {
		return extractorTypes;
	}

	public void setExtractorTypes(String[][] extractorTypes) {
		this.extractorTypes = extractorTypes;
	}
}
