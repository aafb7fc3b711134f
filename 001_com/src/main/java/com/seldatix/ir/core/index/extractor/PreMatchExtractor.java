/*
 * Emits every prefix of each delimiter-separated token, one character longer per next call, as a
 * view on the input array itself with no copying. Example for "ab c": "a", "ab", then the space
 * restarts the token and "c" follows, after which next returns false.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

public class PreMatchExtractor extends AbstractDelimitersExtractor {
	
	private char symbol[];
	private int symbolEnd;
	private int nowStartPos;
	private int nowLength;

	@Override
	public void setInput(char[] symbol, int start, int length) throws IRException {
		setInput(symbol, start, length, false);
	}

	@Override
	public void setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException {
		setInput(symbol);
	}

	@Override
	public void setInput(char[] symbol) throws IRException {
		setInput(symbol, false);
	}

	@Override
	public void setInput(char[] symbol, boolean mergeAdditional) {
		setInput(symbol, 0, symbol.length, mergeAdditional);
	}

	@Override
	public void setInput(char[] symbol, int start, int length,
			boolean mergeAdditional) {
		this.symbol = symbol;
		this.nowStartPos = start;
		this.symbolEnd = start + length;
		// nowLength starts at 0 because next increments it before reading, so the first prefix has
		// length 1.
		nowLength = 0;
	}

	@Override
	public boolean next(CharVector result) throws IRException {
		boolean end = false ;
		
		nowLength++;
        
        while(!end){
        	if(!checkNext()){
            	return false;
            }
        	
        	// a delimiter starts a new prefix after it
        	if(isDelim(this.symbol[nowStartPos + nowLength - 1])){
            	nowStartPos = nowStartPos + nowLength;
            	nowLength = 1;
            }else{
            	end = true;
            }
        }
        
        
        result.init(this.symbol, nowStartPos, nowLength);
        return true;
	}

	private boolean checkNext() {
		// Stops once the prefix would reach past the end of the range.
		if(nowStartPos+nowLength > symbolEnd){
        	return false;
        }else{
        	return true;
        }
	}

	@Override
	public boolean useAdditional() {
		return false;
	}

	@Override
	public boolean nextAdditional(AdditionalResult result) throws IRException {
		return false;
	}

	@Override
	public boolean nextRemnant(CharVector result) throws IRException {
		return false;
	}

	@Override
	public void close() {
	}

	@Override
	public boolean nextOthers(CharVector result) throws IRException {
		return false;
	}

}
