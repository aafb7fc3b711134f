/*
 * Keeps only the documents whose stored access list grants the querying key. The constructor
 * resolves the key, through the symbol map when one is used, and parseValue splits it into user,
 * pgroup and group sections as offset/length rows into value. Each filter variant bulk-reads one
 * fixed-size record per document, decodes it into charBuffer and calls checkSecure. checkSecure
 * parses the record's own sections and compares them with the parsed key, using checkAuth on a
 * hexadecimal permission field. The array variants compact passing documents toward from. infoPos
 * and charBuffer are instance fields reused on every call.
 */
package com.seldatix.ir.core.index.filter.impl.secure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.CharUtil;

public class SecureDocumentFilter extends CommonDocumentFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final int nField;
	protected final FieldSetting[] fieldSetting;
	protected final int elemsize;
	protected byte[] buffer;
	protected final char[] value;
	protected final boolean useSymbolMap;
	protected SymbolTable symbolMap;
	
	/**
	 * Separates the three sections, in the order user, pgroup, group; ACLKEY_VALUE_DELIMITER
	 * separates the items inside a section.
	 */
	private final char ACLKEY_KIND_DELIMITER = 8;
	private final char ACLKEY_VALUE_DELIMITER = '|';
	/**
	 * Default mask for checkAuth when no explicit value is given: a permission sharing any set bit
	 * with it passes.
	 */
	private final int ACLKEY_AUTH = 3;
	
	/**
	 * Each row is {offset, length} into value for one item of the key; each level array lines up
	 * row for row with its ID array.
	 */
	private int[][] userID;
	private int[][] pgroupID;
	private int[][] pgroupLevel;
	private int[][] groupID;
	private int[][] groupLevel;
	private char[] charBuffer;
	/**
	 * Delimiter positions written by parseValue, then reused as scratch by checkSecure for every
	 * document.
	 */
	private int[] infoPos;
	
	/**
	 * Comes from the optional second query value, read as decimal; when present, checkAuth
	 * requires all of its bits.
	 */
	private int explicitAuth;
	private boolean useExplicitAuth = false;
	
	public SecureDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile(); 
		
		elemsize = dataFile.elemSize();
		fieldSetting = service.getFieldSetting();
		useSymbolMap = service.useSymbolMap();
		nField = fieldSetting.length;
		buffer = new byte[elemsize * bulkFactor];
		symbolMap = service.getSymbolMap();
		// The key is compared char by char with document records, so it must be in the same form:
		// mapped when the symbol map is in use.
		if(useSymbolMap) {
			value = symbolMap.get(charValue[0]);
		} else {
			value = charValue[0];
		}

		if(charValue.length >= 2) {
			explicitAuth = Integer.parseInt(String.valueOf(charValue[1]));
			useExplicitAuth = true;
		}
		
		parseValue();
	}

	/**
	 * Scans value once. At each kind delimiter or at the final char, it turns the positions
	 * gathered since the last kind delimiter into rows for the current section, then restarts the
	 * list from that position. Example: ab|cd followed by a kind delimiter at index 5 gives
	 * positions {0,2,5} and user rows (0,2) and (3,2).
	 */
	public void parseValue() {
		// infoPos must hold at least value.length entries
		if(value.length > fieldSetting[0].getPrecision()) {
			infoPos = new int[value.length];
		} else {
			infoPos = new int[fieldSetting[0].getPrecision()];
		}
		
		int delimiterCount = 0;
		int kindType = 0;
		char ch;
		
		for (int i = 0 ; i < value.length; i++) {
			ch = value[i];

			if(i == 0) {
				infoPos[delimiterCount++] = 0;
			}
			if(ch == ACLKEY_KIND_DELIMITER || i == value.length-1) {
				infoPos[delimiterCount] = i;

				if(kindType == 0) {		// User
					userID = new int[delimiterCount][2];
					for (int j = 0; j < delimiterCount; j++) {
						if(infoPos[j] == 0) {
							userID[j][0] = infoPos[j];
							userID[j][1] = infoPos[j + 1] - infoPos[j];
						} else {
							userID[j][0] = infoPos[j] + 1;
							userID[j][1] = infoPos[j + 1] - infoPos[j] - 1;
						}
					}
				} else if(kindType == 1) {		// Pgroup
					// Pgroup items come as id|level pairs, so the positions form delimiterCount/2
					// pairs; p|A after a kind delimiter at 5 gives id (6,1) and level (8,1).
					pgroupID = new int[delimiterCount/2][2];
					pgroupLevel = new int[delimiterCount/2][2];
					int pos = 0;
					for (int j = 0; j < delimiterCount/2; j++) {
						pgroupID[j][0] = infoPos[pos] + 1;
						pgroupID[j][1] = infoPos[pos + 1] - infoPos[pos] - 1;
						pgroupLevel[j][0] = infoPos[pos + 1] + 1;
						pgroupLevel[j][1] =  infoPos[pos + 2] - infoPos[pos + 1] - 1;

						pos = pos + 2;
					}
				} else if(kindType == 2) {		// Group
					groupID = new int[delimiterCount/2][2];
					groupLevel = new int[delimiterCount/2][2];
					int pos = 0;
					for (int j = 0; j < delimiterCount/2; j++) {
						groupID[j][0] = infoPos[pos] + 1;
						groupID[j][1] = infoPos[pos + 1] - infoPos[pos] - 1;
						groupLevel[j][0] = infoPos[pos + 1] + 1;

						// The last group level ends on the final char rather than on a delimiter,
						// so its length includes that char: with | at 11 and a value length of 13,
						// the length is 13-1-11 = 1.
						if(i == value.length - 1 && j == delimiterCount/2 - 1) {
							groupLevel[j][1] = value.length - 1 - infoPos[pos + 1];
						} else {
							groupLevel[j][1] = infoPos[pos + 2] - infoPos[pos + 1] - 1;
						}

						pos = pos + 2;
					}
				}

				// The kind delimiter's position becomes the start of the next section, so that
				// section's first item begins one char after it.
				infoPos[0] = i;
				kindType++;
				delimiterCount = 1;
			} else if (ch == ACLKEY_VALUE_DELIMITER) {
				infoPos[delimiterCount++] = i;
			}
		}
	}

	/**
	 * Returns on the first decisive item. User sections hold id|auth pairs, and a matching id
	 * decides the result by its permission alone. Pgroup and group sections hold id|auth|level
	 * triples. A matching id with a passing permission grants access when the document level is
	 * not below the key level, compared case-insensitively and only when one side is a single
	 * char. A failing group permission returns false at once, while a failing pgroup permission
	 * moves on. Without any grant the result is false.
	 */
	private boolean checkSecure(int bufferPos, int charBufferSize) {
		int delimiterCount = 0;
		int kindType = 0;
		char ch;
		
		for (int i = bufferPos ; i < charBufferSize; i++) {
			ch = charBuffer[i];

			if(i == bufferPos) {
				infoPos[delimiterCount++] = i;
			}
			if(ch == ACLKEY_KIND_DELIMITER || i == charBufferSize-1) {
				infoPos[delimiterCount] = i;
                int startPos, length;
				
				if(kindType == 0) {		// User
					int pos = 0;
					for (int j = 0; j < delimiterCount/2; j++) {
						if( infoPos[pos] == bufferPos ) { // first entry has no leading delimiter
							startPos = infoPos[pos];
							length = infoPos[pos + 1] - infoPos[pos];
						} else {
							startPos = infoPos[pos] + 1;
							length = infoPos[pos + 1] - infoPos[pos] - 1;
						}
						
						if(userID == null) {
							 break;
						}
						
						for (int k =0; k < userID.length ; k++){
							if(CharUtil.isCharEquals(charBuffer, startPos, length, value, userID[k][0], userID[k][1])) {
								startPos = infoPos[pos + 1] + 1;
								length = infoPos[pos + 2] - infoPos[pos + 1] - 1;

								// The permission field is read as hexadecimal, unlike the explicit
								// value parsed in the constructor.
								int auth = Integer.parseInt(String.valueOf(charBuffer, startPos, length), 16);
					            if(checkAuth(auth))  return true; else return false;
							} 
						}
						
						pos = pos + 2;
					}
				} else if(kindType == 1) {		// Pgroup
					int pos = 0;
					for (int j = 0; j < delimiterCount/3; j++) {
						startPos = infoPos[pos] + 1;
						length = infoPos[pos + 1] - infoPos[pos] - 1;

						if(pgroupID == null) {
							 break;
						}
						for(int k =0; k < pgroupID.length ; k++){
							if(CharUtil.isCharEquals(charBuffer, startPos, length, value, pgroupID[k][0], pgroupID[k][1])) {
								startPos = infoPos[pos + 1] + 1;
								length = infoPos[pos + 2] - infoPos[pos + 1] - 1;
								int auth = Integer.parseInt(String.valueOf(charBuffer, startPos, length), 16);

								if(checkAuth(auth)){
									startPos = infoPos[pos + 2] + 1;
									length = infoPos[pos + 3] - infoPos[pos + 2] - 1;									
									if(length == 1 || pgroupLevel[k][1] ==1 ) {
										char level = Character.toUpperCase(charBuffer[startPos]);
										char kLevel = Character.toUpperCase(value[pgroupLevel[k][0]]);

										if( level >= kLevel) {
											return true;
								        }
									}
								}
							} 
						}
						pos = pos + 3;
					}
				} else if(kindType == 2) {		// Group
					int pos = 0;
					for (int j = 0; j < delimiterCount/3; j++) {
						startPos = infoPos[pos] + 1;
						length = infoPos[pos + 1] - infoPos[pos] - 1;
						
						if(groupID == null) {
							 break;
						}
						
						for(int k =0; k < groupID.length ; k++){
							
							if(CharUtil.isCharEquals(charBuffer, startPos, length, value, groupID[k][0], groupID[k][1])) {
								startPos = infoPos[pos + 1] + 1;
								length = infoPos[pos + 2] - infoPos[pos + 1] - 1;

								int auth = Integer.parseInt(String.valueOf(charBuffer, startPos, length), 16);
					            
					            if(checkAuth(auth)){
					            	startPos = infoPos[pos + 2] + 1;
				            
						            // Mirrors parseValue: the final group level runs to the end of
						            // the record.
						            if(i == charBuffer.length-1 && j == delimiterCount/3 - 1) {
										length = charBuffer.length- 1 - infoPos[pos + 2];
									} else {
										length = infoPos[pos + 3] - infoPos[pos + 2] - 1;
									}
						            
						            // levels are compared only when one side is a single character
									if(length == 1 || groupLevel[k][1] == 1) {
										
										char level = Character.toUpperCase(charBuffer[startPos]);
										char kLevel = Character.toUpperCase(value[groupLevel[k][0]]);
										
										if( level >= kLevel) {
											return true;
								        }
									}  
					            } else {
					            	return false;
					            }
							} 
						}
						pos = pos + 3;
					}
				}
				infoPos[0] = i;
				kindType++;
				delimiterCount = 1;
			} else if (ch == ACLKEY_VALUE_DELIMITER) {
				infoPos[delimiterCount++] = i;
			}
		}
		return false;
	}
	
	/**
	 * Example: with explicitAuth 6, auth 0xE passes but 0x4 fails; without it, 0x4 fails because
	 * it shares no bit with ACLKEY_AUTH.
	 */
	private boolean checkAuth(int auth) {
		if(useExplicitAuth) {
			if((auth & explicitAuth) == explicitAuth) return true;
			else return false;
		} else {
			if((auth & ACLKEY_AUTH) != 0) return true;
			else return false;
		} 
	}
	
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		// A failed bulk read aborts the whole call instead of dropping documents.
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		FieldSetting fs = fieldSetting[0];
		int bufferPos = 0;
		// Passing documents are copied down in place; writePos never passes i, so entries not yet
		// read are never overwritten.
		int writePos = from;
		
		for(int i = from; i < to; i++) {
			charBuffer = fs.fromByteToChar(buffer, bufferPos, elemsize);
		
			if(checkSecure(0, charBuffer.length)) {
				docs[writePos++] = docs[i];
			}

			bufferPos += elemsize;
		}
		
		return writePos - from;
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		if(!dataFile.getBulk(entry.getDocs(), from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		FieldSetting fs = fieldSetting[0];
		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {
			charBuffer = fs.fromByteToChar(buffer, bufferPos, elemsize);

			if(checkSecure(0, charBuffer.length)) {
				entry.moveResult(writePos++, i);
			}

			bufferPos += elemsize;
		}

		entry.setTo(writePos);
	}

	/**
	 * Moves each kept weight along with its document so the two arrays stay aligned.
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}


		FieldSetting fs = fieldSetting[0];
		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {
			charBuffer = fs.fromByteToChar(buffer, bufferPos, elemsize);

			if(checkSecure(0, charBuffer.length)) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				writePos++;
			}

			bufferPos += elemsize;
		}
		
		return writePos - from;
	}
	

	/**
	 * Also moves distances, although useDistance reports false.
	 */
	public int filterWithDistance(int[] docs, int[] weights,
			double[] distances, int from, int to) throws IRException {
		
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		FieldSetting fs = fieldSetting[0];
		int bufferPos = 0;
		int writePos = from;
		for(int i = from; i < to; i++) {
			charBuffer = fs.fromByteToChar(buffer, bufferPos, elemsize);

			if(checkSecure(0, charBuffer.length)) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				writePos++;
			}

			bufferPos += elemsize;
		}
		
		return writePos - from;
		
	}

	public boolean useDistance() {
		return false;
	}

}
