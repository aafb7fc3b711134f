/*
 * Keeps only the documents whose stored access list grants the searching principal a high enough
 * grade, and compacts the survivors in place. parseValue splits the principal's key string on char
 * 8, '|' and ',' into aclOIDs and accessGrades spans. checkSecure then splits each document's
 * decoded characters into ','-separated OID|grade entries. It accepts at the first OID match whose
 * grade letter is at least the requested one. No authority bits are checked.
 */
package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.CharUtil;

public class SimulationSecureEcmDocumentFilter implements SimulationFilter {

	private final static int IDX_POSITION = 0;
	private final static int IDX_LENGTH = 1;
	
	private final static char ACLKEY_KIND_DELIMITER = 8;
	private final static char ACLKEY_VALUE_DELIMITER = '|';
	private final static char ACLKEY_ECM_DELIMITER = ',';

	protected final TotalIntToByteMap dataFile;

	protected final FieldSetting[] fieldSetting;

	protected final int nField;

	protected final int bulkFactor;

	protected final int elemsize;

	protected final boolean useSymbolMap;

	protected SymbolTable symbolMap;

	protected final char[] value;

	private int[][] aclOIDs;

	private int[][] accessGrades;

	private int[] infoPos;

	protected byte[] buffer;

	private char[] charBuffer;

	public SimulationSecureEcmDocumentFilter(FilterInfoService info, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		dataFile = info.getDataFile();
		elemsize = dataFile.elemSize();
		fieldSetting = info.getFieldSetting();
		useSymbolMap = info.useSymbolMap();
		nField = fieldSetting.length;
		buffer = new byte[elemsize * bulkFactor];
		symbolMap = info.getSymbolMap();
		
		if (useSymbolMap) {
			value = symbolMap.get(charValue[0]);
		} else {
			value = charValue[0];
		}
		
		parseValue();
	}

	public void parseValue() {
		// A key shorter than three characters leaves aclOIDs null, and checkSecure then rejects
		// every document.
		if (value.length < 3)
			return;

		infoPos = ensureCapacity();

		int delimiterCount = 0;
		// hasAll stays true only when no delimiter sits at either end or right after another
		// delimiter. It then adds one keycode for the last entry, which has no closing delimiter.
		boolean hasAll = true;
		for (int i = 0; i < value.length; i++) {
			char ch = value[i];
			if (ch == ACLKEY_KIND_DELIMITER || ch == ACLKEY_VALUE_DELIMITER || ch == ACLKEY_ECM_DELIMITER) {
				if (i == 0) {
					hasAll = false;
				} else if (i == value.length - 1) {
					hasAll = false;
				} else if (delimiterCount > 0 && infoPos[delimiterCount - 1] == i - 1) {
					hasAll = false;
				}
				infoPos[delimiterCount++] = i;
			}
		}

		// For example, "A|1,B|2" has delimiters at 1, 3 and 5, so nKeycode is 3/2 + 1 = 2. That
		// gives aclOIDs spans "A" and "B" and accessGrades spans "1" and "2".
		int nKeycode = delimiterCount / 2 + (hasAll ? 1 : 0);
		aclOIDs = new int[nKeycode][2];
		accessGrades = new int[nKeycode][2];
		
		int pos = 0;
		if (infoPos[0] == 0)
			pos++;
		for (int j = 0; j < nKeycode; j++) {
			// Adjacent delimiters are stepped over, so an empty span is not taken as an OID.
			if (pos >= 1 && infoPos[pos] - infoPos[pos - 1] == 1) {
				pos++;
			}
			if (pos == 0) {
				aclOIDs[j][IDX_POSITION] = 0;
				aclOIDs[j][IDX_LENGTH] = infoPos[pos];
			} else {
				aclOIDs[j][IDX_POSITION] = infoPos[pos - 1] + 1;
				aclOIDs[j][IDX_LENGTH] = infoPos[pos] - infoPos[pos - 1] - 1;
			}
			accessGrades[j][IDX_POSITION] = infoPos[pos] + 1;
			// The last grade runs to the end of value, less any delimiters recorded after pos. The
			// count stops at the first zero slot of the newly allocated infoPos.
			if (j == nKeycode - 1) {
				int remainDelimiterCount = 0;
				{
					int index = pos + 1;
					while (infoPos[index++] > 0)
						remainDelimiterCount++;
				}
				accessGrades[j][IDX_LENGTH] = value.length - infoPos[pos] - 1 - remainDelimiterCount;	
			} else {
				accessGrades[j][IDX_LENGTH] = infoPos[pos + 1] - infoPos[pos] - 1;
			}
			pos += 2;
		}
	}
	
	/**
	 * Returns an array with at least as many slots as value.length and the field precision.
	 */
	private int[] ensureCapacity() {
		int[] result;
		int precision = fieldSetting[0].getPrecision();
		if (value.length > precision) {
			infoPos = result = new int[value.length];
		} else {
			result = new int[precision];
		}
		
		return result;
	}

	/**
	 * bufferPos serves as a virtual leading delimiter and scanning starts one past it. Each ',' or
	 * the last character closes an entry.
	 */
	private boolean checkSecure(int bufferPos, int charBufferSize) {
		
		if(aclOIDs == null) return false;
		
		int delimiterCount = 0;
		infoPos[delimiterCount++] = bufferPos;
		int psuedoBufferPos = bufferPos + 1;
		for (int i = psuedoBufferPos; i < charBufferSize; i++) {
			char ch = charBuffer[i];
			if (ch == ACLKEY_ECM_DELIMITER || i == charBufferSize - 1) {
				infoPos[delimiterCount] = i;
				
				int startPos;
				int length;
				int pos = 0;
				for (int j = 0; j < (delimiterCount) / 2; j++, pos += 2) {
					if (infoPos[pos] == bufferPos) { // 첫
						startPos = infoPos[pos];
						length = infoPos[pos + 1] - infoPos[pos];
					} else {
						startPos = infoPos[pos] + 1;
						length = infoPos[pos + 1] - infoPos[pos] - 1;
					}

					for (int k = 0; k < aclOIDs.length; k++) {
						if (CharUtil.isCharEquals(charBuffer, startPos, length, value, aclOIDs[k][IDX_POSITION], aclOIDs[k][IDX_LENGTH])) {
							startPos = infoPos[pos + 1] + 1;
							length = infoPos[pos + 2] - infoPos[pos + 1] - 1;
							
							// Grades are compared as single uppercase characters when either side
							// is one character long. A document grade 'c' against a requested 'B'
							// passes.
							if(length == 1 || accessGrades[k][IDX_LENGTH] == 1){
										char level = Character.toUpperCase(charBuffer[startPos]);
										char kLevel = Character.toUpperCase(value[accessGrades[k][IDX_POSITION]]);
										
										if (level >= kLevel) {
											return true;
										}
									}
						}
					}
				}

				// The closing ',' becomes the start marker for the next entry.
				infoPos[0] = i;
				delimiterCount = 1;
			} else if (ch == ACLKEY_VALUE_DELIMITER) {
				infoPos[delimiterCount++] = i;
			}
		}

		return false;
	}

	/**
	 * Moves the kept docs, weights and termInfo toward from together and returns the number kept.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to)
			throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		FieldSetting fs = fieldSetting[0];
		int bufferPos = 0;
		int writePos = from;

		for (int i = from; i < to; i++) {
			charBuffer = fs.fromByteToChar(buffer, bufferPos, elemsize);

			if (checkSecure(0, charBuffer.length)) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				termInfo[writePos] = termInfo[i];

				writePos++;
			}
			bufferPos += elemsize;
		}

		return (writePos - from);
	}

	/**
	 * Does the same compaction as filterWithWeight and also moves distances.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to)
			throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		FieldSetting fs = fieldSetting[0];
		int bufferPos = 0;
		int writePos = from;

		for (int i = from; i < to; i++) {
			charBuffer = fs.fromByteToChar(buffer, bufferPos, elemsize);

			if (checkSecure(0, charBuffer.length)) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				termInfo[writePos] = termInfo[i];

				writePos++;
			}
			bufferPos += elemsize;
		}

		return (writePos - from);
	}
}
