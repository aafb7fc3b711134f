/*
 * Keeps only the documents whose stored access-control string grants the searching principal
 * access, and compacts the survivors in place. The constructor resolves the principal's key
 * string, optionally through the symbol map. parseValue then records where its user IDs, pgroup
 * ID/level pairs and group ID/level pairs sit; sections are split by char 8 and entries by '|'.
 * For each document the filter methods decode its bytes into charBuffer, and checkSecure walks the
 * document's sections in the same order, comparing IDs, hex authority bits and one-character
 * levels.
 */
package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.CharUtil;

/**
 * Secure Filter
 * 
 */
public class SimulationSecureDocumentFilter implements SimulationFilter {

	protected final int bulkFactor;

	protected final TotalIntToByteMap dataFile;

	protected final int nField;

	protected final FieldSetting[] fieldSetting;

	protected final int elemsize;

	protected byte[] buffer;

	protected final char[] value;

	protected final boolean useSymbolMap;
	protected SymbolTable symbolMap;
	
	private final char ACLKEY_KIND_DELIMITER = 8;
	private final char ACLKEY_VALUE_DELIMITER = '|';
	private final int ACLKEY_AUTH = 3;
	
	/**
	 * Each row is a [start, length] span into value rather than a copied string. Section 0 fills
	 * userID, section 1 fills pgroupID/pgroupLevel and section 2 fills groupID/groupLevel.
	 */
	private int[][] userID;
	private int[][] pgroupID;
	private int[][] pgroupLevel;
	private int[][] groupID;
	private int[][] groupLevel;
	
	/**
	 * Holds the decoded characters of the document being checked; the filter loops set it before
	 * each checkSecure call.
	 */
	private char[] charBuffer;
	
	/**
	 * Holds delimiter positions. parseValue sizes it to at least value.length and the field
	 * precision, and checkSecure reuses it for every document.
	 */
	private int[] infoPos;
	
	private int explicitAuth;
	private boolean useExplicitAuth = false;

	public SimulationSecureDocumentFilter(FilterInfoService info, char[][] charValue, int bulkFactor)
			throws IRException {
		this.bulkFactor = bulkFactor;
		dataFile = info.getDataFile();
		elemsize = dataFile.elemSize();
		fieldSetting = info.getFieldSetting();
		useSymbolMap = info.useSymbolMap();
		nField = fieldSetting.length;
		buffer = new byte[elemsize * bulkFactor];
		symbolMap = info.getSymbolMap();
		if(useSymbolMap){
			value = symbolMap.get(charValue[0]);
		}else{
			value = charValue[0];
		}
		// A second key string is read as a decimal integer and makes checkAuth require all of its
		// bits. Non-numeric text makes parseInt throw NumberFormatException.
		if (charValue.length >= 2) {
			explicitAuth = Integer.parseInt(String.valueOf(charValue[1]));
			useExplicitAuth = true;
		}
		parseValue();
	}

	public void parseValue() {
		if(value.length > fieldSetting[0].getPrecision()){
			infoPos = new int[value.length];
		}else{
			infoPos = new int[fieldSetting[0].getPrecision()];
		}
		int delimiterCount = 0;
		int kindType = 0;

		for (int i = 0; i < value.length; i++) {
			// Position 0 acts as a virtual leading delimiter, so the first entry's span starts at
			// the beginning of value.
			if (i == 0) {
				infoPos[delimiterCount++] = 0;
			}
			if (value[i] == ACLKEY_KIND_DELIMITER || i == value.length - 1) {
				infoPos[delimiterCount] = i;

				// kindType counts the closed sections: 0 is user IDs, 1 is pgroup ID|level pairs,
				// 2 is group ID|level pairs. Any later section is only counted.
				if (kindType == 0) {
					userID = new int[delimiterCount][2];
					for (int j = 0; j < delimiterCount; j++) {
						if (infoPos[j] == 0) {// 첫번째
							userID[j][0] = infoPos[j];
							userID[j][1] = infoPos[j + 1] - infoPos[j];
						} else {
							userID[j][0] = infoPos[j] + 1;
							userID[j][1] = infoPos[j + 1] - infoPos[j] - 1;
						}
					}
				} else if (kindType == 1) {
					pgroupID = new int[delimiterCount / 2][2];
					pgroupLevel = new int[delimiterCount / 2][2];

					int pos = 0;
					for (int j = 0; j < delimiterCount / 2; j++) {
						pgroupID[j][0] = infoPos[pos] + 1;
						pgroupID[j][1] = infoPos[pos + 1] - infoPos[pos] - 1;
						pgroupLevel[j][0] = infoPos[pos + 1] + 1;
						pgroupLevel[j][1] = infoPos[pos + 2]
								- infoPos[pos + 1] - 1;
						pos += 2;
					}
				} else if (kindType == 2) {
					groupID = new int[delimiterCount / 2][2];
					groupLevel = new int[delimiterCount / 2][2];

					int pos = 0;
					for (int j = 0; j < delimiterCount / 2; j++) {
						groupID[j][0] = infoPos[pos] + 1;
						groupID[j][1] = infoPos[pos + 1] - infoPos[pos] - 1;
						groupLevel[j][0] = infoPos[pos + 1] + 1;

						if (i == value.length - 1) {
							groupLevel[j][1] = value.length - 1
									- infoPos[pos + 1];// 마지막
						} else {
							groupLevel[j][1] = infoPos[pos + 2]
									- infoPos[pos + 1] - 1;
						}
						pos += 2;
					}
				}
				
				// The closing delimiter becomes the virtual start of the next section, which is
				// why non-first spans begin one past infoPos.
				infoPos[0] = i;
				kindType++;
				delimiterCount = 1;
				
			}else if(value[i] == ACLKEY_VALUE_DELIMITER){
			infoPos[delimiterCount++] = i;
			}
		}
	}
	
	/**
	 * Returns true at the first entry that grants access. The document's sections hold user
	 * ID|auth pairs, then pgroup and group ID|auth|level triples. A user match needs only the
	 * authority check, while group matches also need a high enough level.
	 */
	private boolean checkSecure(int bufferPos, int charBufferSize){
		int delimiterCount = 0;
		int kindType = 0;
		
		for(int i=bufferPos; i<charBufferSize; i++){
			
			if(i == bufferPos)
				infoPos[delimiterCount++] = i;
			
			if (charBuffer[i] == ACLKEY_KIND_DELIMITER
					|| i == charBufferSize - 1) {
				infoPos[delimiterCount] = i;
				
				if (kindType == 0) {
					int pos = 0;
					int startPos;
					int length;
					for (int j = 0; j < (delimiterCount) / 2; j++, pos += 2) {
						if (infoPos[pos] == bufferPos) {// 첫
							startPos = infoPos[pos];
							length = infoPos[pos + 1] - infoPos[pos];
						} else {
							startPos = infoPos[pos] + 1;
							length = infoPos[pos + 1] - infoPos[pos] - 1;
						}
						if(userID == null) break;
						
						for (int k = 0; k < userID.length; k++) {
							if (CharUtil.isCharEquals(charBuffer, startPos,
									length, value, userID[k][0], userID[k][1])) {
								startPos = infoPos[pos + 1] + 1;
								length = infoPos[pos + 2] - infoPos[pos + 1] - 1;
								
								// Authority text is read as hexadecimal, so "1F" becomes 31.
								int auth = Integer.parseInt(String.valueOf(
												charBuffer, startPos, length),
												16);
								if (checkAuth(auth)) {
									return true;
								}
							}
						}
					}
				}else if(kindType == 1){
					int startPos;
					int length;
					char level;
					char kLevel;
					int auth;
				
					int pos = 0;
					for (int j = 0; j < (delimiterCount) / 3; j++, pos += 3) {
						startPos = infoPos[pos] + 1;
						length = infoPos[pos + 1] - infoPos[pos] - 1;
						
						if(pgroupID == null) break;
						
						for (int k = 0; k < pgroupID.length; k++) {
							if (CharUtil.isCharEquals(charBuffer, startPos,
									length, value, pgroupID[k][0], pgroupID[k][1])) {
								startPos = infoPos[pos + 1] + 1;
								length = infoPos[pos + 2] - infoPos[pos + 1] - 1;
								auth = Integer.parseInt(String.valueOf(
												charBuffer, startPos, length),
												16);

								if (checkAuth(auth)) {
									startPos = infoPos[pos + 2] + 1;
									length = infoPos[pos + 3] - infoPos[pos + 2] - 1;
									
									// Levels are compared as one uppercase character each, and
									// only when either side's level is one character long. A
									// document level 'c' against a requested 'B' passes, since 'C'
									// >= 'B'.
									if(length == 1 || pgroupLevel[k][1] == 1){
										level = Character.toUpperCase(charBuffer[startPos]);
										kLevel = Character.toUpperCase(value[pgroupLevel[k][0]]);
										
										if (level >= kLevel) {
											return true;
										}
									}		
								}
							}
						}
					}
				}else if(kindType == 2){
					int startPos;
					int length;
					char level;
					char kLevel;
					int auth;
				
					int pos = 0;
					for (int j = 0; j < (delimiterCount) / 3; j++, pos += 3) {
						startPos = infoPos[pos] + 1;
						length = infoPos[pos + 1] - infoPos[pos] - 1;
						
						if(groupID == null) break;
						
						for (int k = 0; k < groupID.length; k++) {
							if (CharUtil.isCharEquals(charBuffer, startPos,
									length, value, groupID[k][0], groupID[k][1])) {
								startPos = infoPos[pos + 1] + 1;
								length = infoPos[pos + 2] - infoPos[pos + 1] - 1;
								auth = Integer.parseInt(String.valueOf(
												charBuffer, startPos, length),
												16);
								
								if (checkAuth(auth)) {
									startPos = infoPos[pos + 2] + 1;
									
									// The final group level may run to the end of charBuffer, so
									// its length is measured from the end instead of from a
									// following delimiter.
									if(i == charBuffer.length - 1){
										length = charBuffer.length - 1 - infoPos[pos + 2];
									}else{
										length = infoPos[pos + 3] - infoPos[pos + 2] - 1;
									}
										
									
									if(length == 1 || groupLevel[k][1] == 1){
										level = Character.toUpperCase(charBuffer[startPos]);
										kLevel = Character.toUpperCase(value[groupLevel[k][0]]);
										
										if (level >= kLevel) {
											return true;
										}
									}
								}
							}
						}
					}
				}
				
				infoPos[0] = i;
				kindType++;
				delimiterCount = 1;
			}else if(charBuffer[i] == ACLKEY_VALUE_DELIMITER)
				infoPos[delimiterCount++] = i;
		}
		
		return false;
	}

	/**
	 * With an explicit value, every one of its bits must be set: explicitAuth 5 passes for auth 7
	 * (7&5=5) and fails for auth 4. Otherwise either of the two low bits is enough: auth 2 passes
	 * and auth 4 fails.
	 */
	private boolean checkAuth(int auth){
		if (useExplicitAuth) {
			if ((auth & explicitAuth) == explicitAuth) {
				return true;
			}
		} else {
			if ((auth & ACLKEY_AUTH) != 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Moves docs, weights and termInfo of kept entries toward from together, so they stay aligned,
	 * and returns the number kept.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		FieldSetting fs = fieldSetting[0];
		int bufferPos = 0;
		int writePos = from;
		
		for (int i = from; i < to; i++) {
			// Each record is decoded from its own elemsize slice of buffer. bufferPos advances for
			// rejected documents too.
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
	 * Works like filterWithWeight but also carries distances with each kept document.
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
