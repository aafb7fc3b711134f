/*
 * Holds one term of a flat query: either an operand term with a field, an operation flag byte,
 * keywords and per-keyword weights, or a bare operator term that carries only an operation byte,
 * marked by isOperation. Constructors and most setKeyword overloads keep the weights the same
 * length as the keywords and pad new slots with -1. serialize and deserialize share a tagged
 * binary layout, and size gives an estimate that counts the same parts. Static bit tests read the
 * operation byte: the low four bits select a keyword match mode and higher bits flag thesaurus
 * expansion and truncation. The instance versions of these tests return false for operator terms.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 스키마 이름, 키워드와 연산자를 등의 정보를 담은 클래스
 */
public class WhereSet implements Measurable {

	/**
	 * This flag is set only by the byte-only constructor. In that case field, keywords and weight
	 * stay null and the getters return null.
	 */
	private boolean isOperation;
	private char[] field;
	private byte operation;
	private char[][] keywords;
	/**
	 * The weights run in parallel with keywords. toString reads weight[i] for each keyword, so
	 * there must be at least as many weights as keywords.
	 */
	private int[] weight;

	/**
	 * 검색 필드에 대한 정보를 담은 클래스 
	 * 
	 * @param field
	 * 			스키마 명(index term)
	 * @param operation
	 * 			키워드들 의 연산 정보
	 * @param keywords
	 * 			사용자가 입력한 질의어
	 * @param weight
	 * 			키워드 별 가중치
	 */
	public WhereSet(char[] field, byte operation, char[][] keywords, int[] weight) {
		// The arrays are stored by reference, so changes the caller later makes to them show
		// through this object.
		this.field = field;
		this.operation = operation;
		this.keywords = keywords;
		this.weight = weight;
		this.isOperation = false;
	}

	/**
	 * @see #WhereSet(char[], byte, char[][], int[])
	 */
	public WhereSet(char[] field, byte operation, char[][] keywords) {
		// Every keyword gets a default weight of -1. A null keywords array fails with a
		// NullPointerException at keywords.length.
		this(field, operation, keywords, new int[keywords.length]);
		Arrays.fill(this.weight, -1);
	}

	/**
	 * @see #WhereSet(char[], byte, char[][], int[])
	 */
	public WhereSet(String field, byte operation, String[] keywords, int[] weight) {
		// this() must come first, so an empty outer array is passed in and each row is filled
		// afterwards.
		this(field.toCharArray(), operation, new char[keywords.length][], weight);
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
	}

	/**
	 * @see #WhereSet(char[], byte, char[][], int[])
	 */
	public WhereSet(String field, byte operation, String[] keywords) {
		this(field, operation, keywords, new int[keywords.length]);
		Arrays.fill(this.weight, -1);
	}

	/**
	 * @see #WhereSet(char[], byte, char[][], int[])
	 */
	public WhereSet(String field, byte operation, String keyword, int weight) {
		this(field.toCharArray(), operation, new char[1][], new int[1]);
		this.keywords[0] = keyword.toCharArray();
		this.weight[0] = weight;
	}

	/**
	 * @see #WhereSet(char[], byte, char[][], int[])
	 */
	public WhereSet(String field, byte operation, String keyword) {
		this(field.toCharArray(), operation, new char[1][], new int[1]);
		this.keywords[0] = keyword.toCharArray();
		this.weight[0] = -1;
	}

	/**
	 * 설정된 단어들의 연산 정보 이외에 연산자인 경우 사용한다.
	 * 
	 * @param operation
	 * 			연산자 정보
	 */
	public WhereSet(byte operation) {
		// field, keywords and weight are left null for an operator term.
		this.operation = operation;
		this.isOperation = true;
	}
	
	/**
	 * The keywords are replaced, and the existing weights are then padded or cut to match. For
	 * example, weights {5,7} with three keywords become {5,7,-1}, and with one keyword they become
	 * {5}. This needs a non-null weight array, which only operand terms have.
	 */
	public void setKeyword(String[] keywords) {
		this.keywords = new char[keywords.length][];
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
		
		if( this.weight.length < keywords.length ){
			int[] newWeights = new int[keywords.length];
			Arrays.fill(newWeights, -1);
			System.arraycopy(this.weight, 0, newWeights, 0, this.weight.length);
			this.weight = newWeights;
		}
		else if( this.weight.length > keywords.length ){
			int[] newWeights = new int[keywords.length];
			System.arraycopy(this.weight, 0, newWeights, 0, keywords.length);
			this.weight = newWeights;
		}
	}

	/**
	 * The given weights are used as they are, with no length check against the keywords.
	 */
	public void setKeyword(String[] keywords, int[] weights) {
		this.keywords = new char[keywords.length][];
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
		this.weight = weights;
	}

	/**
	 * This resizes the weights the same way as the String[] overload but keeps the caller's char
	 * arrays.
	 */
	public void setKeyword(char[][] keywords) {
		this.keywords = keywords;
		
		if( this.weight.length < keywords.length ){
			int[] newWeights = new int[keywords.length];
			Arrays.fill(newWeights, -1);
			System.arraycopy(this.weight, 0, newWeights, 0, this.weight.length);
			this.weight = newWeights;
		}
		else if( this.weight.length > keywords.length ){
			int[] newWeights = new int[keywords.length];
			System.arraycopy(this.weight, 0, newWeights, 0, keywords.length);
			this.weight = newWeights;
		}
	}

	public void setKeyword(char[][] keywords, int[] weights) {
		this.keywords = keywords;
		this.weight = weights;
	}

	/**
	 * The first existing weight is kept for the single keyword. If there are no weights, the new
	 * weight is -1.
	 */
	public void setKeyword(String keyword) {
		this.keywords = new char[][]{keyword.toCharArray()};
		int[] newWeights = new int[1]; 
		if( this.weight.length > 0 )
			newWeights[0] = this.weight[0];
		else
			newWeights[0] = -1;
		this.weight = newWeights;
	}

	public void setKeyword(String keyword, int weight) {
		this.keywords = new char[][]{keyword.toCharArray()};
		this.weight = new int[]{weight};
	}

	public void setKeyword(char[] keyword) {
		this.keywords = new char[][]{keyword};
		int[] newWeights = new int[1]; 
		if( this.weight.length > 0 )
			newWeights[0] = this.weight[0];
		else
			newWeights[0] = -1;
		this.weight = newWeights;
	}

	public void setKeyword(char[] keyword, int weight) {
		this.keywords = new char[][]{keyword};
		this.weight = new int[]{weight};
	}
	
	/**
	 * The base count is 6 bytes for the flag, the operation and the weight count, plus object
	 * overhead. Operand terms add the field, each keyword and 4 bytes per weight.
	 */
	public int size() {
		int size = 1 /* isOperation(boolean) */
				+ 1 /* operation(byte) */
				+ 4 /* weightlength(int) */
				+ SizeUtil.OBJECT_OVERHEAD;
		if( !isOperation ){
			size = size 
					+ SizeUtil.sizeOf(this.field);
			for( int i=0; i<this.keywords.length; i++ ){
				size += SizeUtil.sizeOf(this.keywords[i]);
			}
			size += this.weight.length*4;
		}
		
		return size;
	}
	
	public char[] getField() {
		if( isOperation ) return null;
		
		return field;
	}

	public char[][] getKeywords() {
		if( isOperation ) return null;
		
		return keywords;
	}
	
	public int[] getWeight() {
		if( isOperation ) return null;
		
		return weight;
	}

	/**
	 * 연산자 정보 반환
	 * 
	 * @return
	 * 			연산자 정보
	 */
	public byte getOperation() {
		return operation;
	}

	/**
	 * 스키마 명 및 키워드 등을 설정하지 않고 연산자만 설정한 경우 true, 반환된다.
	 * 
	 * @return
	 * 		연산자 설정한 경우 true
	 */
	public boolean isOperation() {
		return isOperation;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj.getClass() != getClass()) {
			return false;
		}

		WhereSet castedObj = (WhereSet) obj;
		if ( this.isOperation != castedObj.isOperation) {
			return false;
		}
		
		// The field, keywords and weights are compared only for operand terms. The operation byte
		// is compared for both kinds.
		if( !this.isOperation ){
			if( this.keywords.length != castedObj.keywords.length) {
				return false;
			}
			for( int i=0; i<this.keywords.length; i++ ){
				if( !Arrays.equals(this.keywords[i], castedObj.keywords[i]) ){
					return false;
				}
			}
			
			if( !Arrays.equals(this.field, castedObj.field) ) {
				return false;
			}
			
			if( !Arrays.equals(weight, castedObj.weight) ){
				return false;
			}
		}
		
		if(  this.operation == castedObj.operation ){
			return true;
		}
		
		return false;
	}
	
	public int hashCode() {
		// The hash mixes the same parts that equals compares, so equal terms get equal hashes.
		int result = isOperation ? 1 : 0;
		result = 31 * result + operation;
		if( !isOperation ){
			result = 31 * result + Arrays.deepHashCode(keywords);
			result = 31 * result + Arrays.hashCode(field);
			result = 31 * result + Arrays.hashCode(weight);
		}
		return result;
	}
	
	public String toString() {
		String string;
		if( !isOperation  ){
			string = "[index : " + new String(field) + "]" +
					 "[isOpeartion = " + isOperation +
					"[operation : " + operation + "]"+ 
					"[" + " keywords :" ;
			for( int i=0; i<keywords.length; i++ ){
				String keyword = (keywords[i] == null ) ? "null" : new String(keywords[i]);
				string = string + "("+i+" : "+keyword + "["+ weight[i] +"]) ";
			}
		}else{
			string = "[operation : " + operation + "]";
		}
		
		return string;
	}	

	/**
	 * Measurable
	 */
	public void serialize(OutputStream out) throws IOException {
		// The operand layout is: tag byte 1, field, operation byte, keyword count, each keyword,
		// weight count, each weight. The operator layout is: tag byte 0, operation byte.
		if( !isOperation ){
			ByteUtil.writeByte(out, (byte)1);
			ByteUtil.writeChars(out, this.field);
			ByteUtil.writeByte(out, this.operation);
			ByteUtil.writeInt(out, this.keywords.length);
			for(int k = 0; k < this.keywords.length; k++) {
				ByteUtil.writeChars(out, this.keywords[k]);
			}
			
			ByteUtil.writeInt(out, this.weight.length);
			for(int k = 0; k < this.weight.length; k++) {
				ByteUtil.writeInt(out, this.weight[k]);
			}
		}else{
			ByteUtil.writeByte(out, (byte)0);
			ByteUtil.writeByte(out, this.getOperation());
		}
	}

	public static WhereSet deserialize(InputStream in) throws IOException {
		byte operation;
		int keywords_size, weight_size;
		WhereSet whereSet;
		
		// Any tag other than 1 is read as an operator term.
		if ( ByteUtil.readByte(in) == 1 ){
			char[] field = ByteUtil.readChars(in);
			
			operation = ByteUtil.readByte(in);
			keywords_size  = ByteUtil.readInt(in);
			// A negative count is rejected before any loop or allocation runs.
			if( keywords_size < 0 ) {
				throw new IOException("Invalid keyword count : " + keywords_size);
			}
			
			List<char[]> keywordBuffer = new ArrayList<char[]>();
			for( int k = 0; k < keywords_size; k++){
				keywordBuffer.add(ByteUtil.readChars(in));
			}
			char[][] keywordLists = keywordBuffer.toArray(new char[keywordBuffer.size()][]);
			
			weight_size  = ByteUtil.readInt(in);
			if( weight_size < 0 ) {
				throw new IOException("Invalid weight count : " + weight_size);
			}
			List<Integer> weightBuffer = new ArrayList<Integer>();
			for(int k = 0; k < weight_size; k++ ){
				weightBuffer.add(Integer.valueOf(ByteUtil.readInt(in)));
			}
			int[] weightLists = new int[weightBuffer.size()];
			for(int k = 0; k < weightLists.length; k++ ){
				weightLists[k] = weightBuffer.get(k).intValue();
			}
			
			// Building through the four-argument constructor marks the result as an operand term.
			whereSet = new WhereSet(field, operation, keywordLists, weightLists);
		}else{
			operation = ByteUtil.readByte(in);
			whereSet = new WhereSet(operation);
		}
		return whereSet;
	}
	
	public boolean isHasAny() {
		if( !isOperation && isHasAny(operation) )
			return true;
		
		return false;
	}
	
	public boolean isHasAnyOne() {
		if( !isOperation && isHasAnyOne(operation) )
			return true;
		
		return false;
	}

	public boolean isHasAll() {
		if( !isOperation && isHasAll(operation) )
			return true;
		
		return false;
	}
	
	public boolean isSemiHasAny() {
		if( !isOperation && isSemiHasAny(operation) )
			return true;
		
		return false;
	}
	
	public boolean isThesaurusExtend( byte thesaurusID ) {
		if( !isOperation && isThesaurusExtend(thesaurusID, operation) )
			return true;
		
		return false;
	}
	
	/**
	 * The low four bits choose the match mode: 2 here, 3 for isHasAnyOne, 1 for isHasAll and 4 for
	 * isSemiHasAny. For example, 0x12 has low bits 2, so this returns true.
	 */
	public static boolean isHasAny(byte operation) {
		if( (operation&0xf) == 2 )
			return true;
		
		return false;
	}
	
	public static boolean isHasAnyOne(byte operation) {
		if( (operation&0xf) == 3 )
			return true;
		
		return false;
	}

	public static boolean isHasAll( byte operation ) {
		// This is also true when bit 0x40 is set, whatever the low bits are. For example, 0x44 has
		// low bits 4, so isSemiHasAny is true, and isHasAll is true as well.
		if( (operation&0xf) == 1 || (operation&0x40) == 64 )
			return true;
		
		return false;
	}
	
	public static boolean isSemiHasAny( byte operation ) {
		if( (operation&0xf) == 4 )
			return true;
		
		return false;
	}
	
	/**
	 * IDs 1 and 2 test bit 0x10, IDs 4 and 8 test bit 0x20, and every other ID returns false. For
	 * example, operation 0x12 with ID 2 gives true.
	 */
	public static boolean isThesaurusExtend( byte thesaurusID, byte operation ) {
		switch(thesaurusID) {
		case 1:
			if( (operation&0x10) == 16 )
				return true;
			else
				return false;
		case 2:
			if( (operation&0x10) == 16 )
				return true;
			else 
				return false;
		case 4:
			if( (operation&0x20) == 32 )
				return true;
			else
				return false;
		case 8:
			if( (operation&0x20) == 32 )
				return true;
			else 
				return false;
		default : 
			break;
		}
		
		return false;
	}

	/**
	 * These setters do not touch isOperation, so on an operator term the getters still return
	 * null.
	 */
	public void setOperation(byte op) {
		this.operation = op;
	}

	public void setField(char[] charArray) {
		this.field = charArray;
	}

	public boolean isRightTruncation() {
		if( isOperation || !isRightTruncation(operation) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Both bits 0x40 and 0x01 must be set. For example, 65 gives true, but 0x01 alone gives false.
	 */
	public static boolean isRightTruncation( byte operation ) {
		if( (operation&0x41) == 65 )
			return true;
		return false;
	}

	public boolean isLeftTruncation() {
		if( isOperation || !isLeftTruncation(operation) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * This needs both 0x40 and 0x02. For example, 0x47 sets all three truncation tests at once.
	 */
	public static boolean isLeftTruncation( byte operation ) {
		if( (operation&0x42) == 66 )
			return true;
		return false;
	}

	public boolean isCenterTruncation() {
		if( isOperation || !isCenterTruncation(operation) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * This needs both 0x40 and 0x04. For example, 0x44 gives true, and 0x04 alone gives false.
	 */
	public static boolean isCenterTruncation( byte operation ) {
		if( (operation&0x44) == 68 )
			return true;
		return false;
	}
}
