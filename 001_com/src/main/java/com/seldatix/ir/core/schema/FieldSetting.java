/*
 * Base type for one schema field. It holds the flags DocumentSchema sets: mutable, null handling,
 * strict check, ID, hidden, value count, separator and precision. Subclasses handle the conversion
 * between text and stored bytes. Names are validated and lower-cased on construction, and the
 * convenience overloads here pass the whole array to the abstract ranged conversions.
 */
package com.seldatix.ir.core.schema;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.CharUtil;

import java.io.Serializable;

public abstract class FieldSetting implements Serializable
{    
	private static final long serialVersionUID = -707958799800795764L;
	
	protected String name;
    
    protected boolean mutable;
    
    // for multi-value field features
    protected boolean multiple;
    protected boolean allowNull;
    protected boolean strictCheck;
    protected boolean isID;
    protected int nValue;
    protected char valueSeperator;
    
    // precision info
    protected int precision;
    
    // Hidden check
    protected boolean hidden;
    
    /**
     * Only a fixed-size field may be mutable; asking for mutable on a non-fixed field throws,
     * while turning it off always succeeds.
     */
    public void setMutable(boolean m) throws IRException {
        if(m && !fixed()) {
            throw new IRException("Variable length field cannot be mutable field : " + name);
        }
        
        mutable = m;
    }
    
    public void setStrictCheck(boolean strictCheck){
    	this.strictCheck = strictCheck;
    }
    
    public void setAllowNull(boolean allowNull){
    	this.allowNull = allowNull;
    }
    
    public void setID(boolean isID){
    	this.isID = isID;
    }
    
    public void setNValue(int nValue){
    	this.nValue = nValue;
    }
    
    public void setValueSeperator(String seperator){
    	this.valueSeperator = convertSeperator(seperator);
    }
    
    public void setMultiple(boolean multiple){
    	this.multiple = multiple;
    }
    
    public void setPrecition(int precision){
    	this.precision = precision;
    }
    
    public void setHidden(boolean hidden){
    	this.hidden = hidden;
    }
    
    /**
     * A one-character string is used as it is. A longer string starting with a backslash skips any
     * further backslashes. It then maps t, n or r in either case to tab, newline or carriage
     * return, so a backslash then t gives a tab and two backslashes then N give a newline. Any
     * other following character yields a backslash. A longer string without a leading backslash
     * keeps only its first character. The string must be non-empty.
     */
    private char convertSeperator(String seperator){
    	if(seperator.length() == 1){
    		return seperator.charAt(0);
    	}else{
			if(seperator.charAt(0) == '\\'){
				int cp = 1;
				char c =  seperator.charAt(cp++);
				while(cp < seperator.length()){
					if(c != '\\'){
						break;
					}else{
						c =  seperator.charAt(cp++);
					}
				}
				
				if(c == 't' || c == 'T'){
					return '\t';
				}else if(c == 'n' || c == 'N'){
					return '\n';
				}else if(c == 'r' || c == 'R'){
					return '\r';
				}else{
					return '\\';
				}
			}else{
				return seperator.charAt(0);
			}
		}
    }

    public boolean isMutable(){
        return mutable;
    }

    public boolean isAllowNull(){
    	return allowNull;
    }
    
    public boolean isStrictCheck(){
    	return strictCheck;
    }
    
    public boolean isID(){
    	return isID;
    }
    
    public int getNValue(){
    	return nValue;
    }
    
    public char getValueSeperator(){
    	return valueSeperator;
    }
    
    /**
     * True only when the subclass reports fixed() and the value count is positive, so a
     * MultiValueField, which is never fixed, is never fixed-size.
     */
    public boolean isFixedSize(){
    	if(fixed() && nValue > 0){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    public boolean isMultiple(){
    	return multiple;
    }
    
    public int getPrecision(){
    	return precision;
    }
    
    public boolean isHidden(){
    	return hidden;
    }
    
    /**
     * Rejects names that CharUtil.isValidId refuses and stores the rest lower-cased; fields start
     * immutable.
     */
    protected FieldSetting(String name) throws IRException {
        if(!CharUtil.isValidId(name)) {
            throw new IRException("Illegal field name : " + name);
        }

        this.name = name.toLowerCase();
        this.mutable = false;
    }
    
    public final String getName() {
        return name;
    }

    public byte[] toByte(char[] in) throws FieldConvertException
    {
        return toByte(in, 0, in.length);
    }

    public String fromByteToString(byte[] in) {
        return new String(fromByteToChar(in, 0, in.length));
    }

    public char[] fromByteToChar(byte[] in)
    {
        return fromByteToChar(in, 0, in.length);
    }

    public abstract byte[] asDefault() throws FieldConvertException;
    public abstract byte[] toByte(char[] in, int offset, int len) throws FieldConvertException;
    public abstract char[] fromByteToChar(byte[] in, int offset, int len);
    public abstract boolean isByteConvertable(char[] in, int offset, int len);

    public abstract int size();
    public abstract boolean fixed();
    public abstract boolean charCoded();
    public abstract boolean prefixComparable();
}
