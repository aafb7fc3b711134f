/*
 * Builds JSON text fragments by string concatenation. Each public builder returns a "key":[...]
 * member, not a complete object, so callers wrap or join the results. String arrays become lists
 * of single-member objects. DataT maps become lists of {"key":...,"value":...} objects, with one
 * level of nested DataT rendered as an object of strings. Keys and values are written as given,
 * apart from quote escaping inside nested values. escape is a separate helper that these builders
 * do not call.
 */
package com.seldatix.ir.util.common;

import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ByteArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.UnsupportedEncodingException;

public class JSonUtil {

	public static final String OPEN_BRACE = "{";
	public static final String CLOSE_BRACE = "}";
	public static final String OPEN_BRACKET = "[";
	public static final String CLOSE_BRACKET = "]";
	public static final String DOUBLE_QUOT = "\"";
	public static final String COMMA = ",";
	public static final String COLON = ":";
	
	/**
	 * Prints sample output for string arrays, flat DataT maps and DataT maps nesting byte-array
	 * values.
	 */
	public static void main( String[] args ) throws UnsupportedEncodingException {
		
		String addKey = "addFld";
		String delKey = "deleteFld";
		String modKey = "modifyFld";
		
		String[] subKey = {"testList"};
		String[] arr = {"aa", "dd", "cccc"};

		/**
		 * Test String[] Type
		 */
		System.out.println( arrayToJSon( addKey, subKey, arr ) );		
		System.out.println( arrayToJSon( subKey, arr ) );		

		DataT data = new DataT();
		data.put( "key1", new StringT( "value1" ) );
		data.put( "key2", new StringT( "value2" ) );
		
		/**
		 * Test DataT Type
		 */
		System.out.println( dataTransmitableToJSon( data ) );		
		
		DataT data2 = new DataT(3);
		data2.put( "key1", new StringT( "value1" ) );
		data2.put( "key2", new StringT( "value2" ) );
		data2.put( "key3", new StringT( "value3" ) );

		
		/**
		 * Test Array
		 */
		System.out.println( dataTransmitableToJSon( data2 ) );		
		System.out.println( dataTransmitableToJSon( delKey, data2 ) );
		
		/**
		 * Test Nested Transumitable
		 */
		DataT data3 = new DataT();
		DataT subData1 = new DataT();
		subData1.put("from", new ByteArrayT("value1".getBytes("UTF-16BE")));
		subData1.put("to", new ByteArrayT("value2".getBytes("UTF-16BE")));
		DataT subData2 = new DataT();
		subData2.put("from", new ByteArrayT("value3".getBytes("UTF-16BE")));
		subData2.put("to", new ByteArrayT("value4".getBytes("UTF-16BE")));
		data3.put("1", subData1);
		data3.put("2", subData2);
		System.out.println( dataTransmitableToJSon( data3 ) );
		System.out.println( dataTransmitableToJSon( modKey, data3 ) );
	}
	
	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 생성합니다.
	 * @param key 키
	 * @param subKey 서브키
	 * @param values 값 배열
	 * @return JSON 문자열
	 */
	public static String arrayToJSon( String key, String subKey, String[] values ) {
		// Wraps the single sub-key in an array, so every value is paired with that same key.
		return arrayToJSon( key, new String[] { subKey }, values );
	}
	
	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 생성합니다.
	 * ex type ==> 
	 * 	"key": 
	 * 		[
	 * 			{"subKey":"value0"}, {"subKey":"value1"},.... {"subKey":"valueN"}
	 * 		] 
	 * @param key 키
	 * @param subKey 서브 키 배열
	 * @param values 값 배열
	 * @return JSON 문자열
	 */
	public static String arrayToJSon( String key, String[] subKey, String[] values ) {
		// Produces "key":[ ... ] with the element list from the private overload; when that list
		// is empty the result is "key":[].
		StringBuffer buffer = new StringBuffer();
		
		buffer.append( DOUBLE_QUOT ).append( key ).append( DOUBLE_QUOT ).append( COLON ).append( OPEN_BRACKET );
		
		//Data를 Json형식으로 생성한다.
		buffer.append( arrayToJSon( subKey, values ) );

		buffer.append( CLOSE_BRACKET );
		
		return buffer.toString();
	}
	
	/**
	 * A single sub-key is reused for every value, and otherwise the keys pair with values by
	 * index. For example, subKey {"k"} and values {"a","b"} give {"k":"a"},{"k":"b"}. A null or
	 * empty array on either side yields an empty string.
	 */
	private static String arrayToJSon( String[] subKey, String[] values ) {
		assert subKey.length == 1 || subKey.length == values.length : "not equals";
		
		if(subKey == null || subKey.length <= 0) return "";
        if(values == null || values.length <= 0) return "";

        boolean useOneKey = false;
		
		int size;
		
		if( subKey.length == 1 ) {
			useOneKey = true;
			size = values.length;
		} else {
			size = Math.max( subKey.length, values.length );
		}
		
		StringBuffer buffer = new StringBuffer();
		
		for(int i = 0, j = size; i < j ; i++) {
			
			buffer.append( OPEN_BRACE ).append(DOUBLE_QUOT);

			if( useOneKey ) {
				buffer.append( subKey[0] );
			} else {
				buffer.append( subKey[i] );
			}
			
			buffer.append( DOUBLE_QUOT ).append( COLON ).append( DOUBLE_QUOT ).append( values[i] ).append( DOUBLE_QUOT ).append( CLOSE_BRACE );
			
			// A comma goes between elements only, never after the last one.
			if(i < j-1){
                buffer.append(COMMA);
			}
		}
		
		return buffer.toString();
	}
	
	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 생성합니다.
	 * ex type ==> 
	 * 	"key": 
	 * 		[
	 * 			{"key":"key0","value":"value0"},.... {"key":"keyN","value":{"subKey":"subValue"}}
	 * 		] 
	 * @param key 키
	 * @param data 값
	 * @return JSON 문자열
	 */
	public static String dataTransmitableToJSon( String key, DataT data ) {
		// Wraps the entries built by the private overload in "key":[ ... ].
		StringBuffer buffer = new StringBuffer();

		buffer.append( DOUBLE_QUOT ).append( key ).append( DOUBLE_QUOT ).append( COLON ).append( OPEN_BRACKET );
		
		//Data를 Json형식으로 생성한다.
		buffer.append( dataTransmitableToJSon( data ) );

		buffer.append( CLOSE_BRACKET );
		
		return buffer.toString();
	}
	
	/**
	 * Key names come from keyList cut at the first null entry. A StringT value is written as a
	 * string, while a DataT value becomes an object whose members are all cast to StringT.
	 */
	private static String dataTransmitableToJSon( DataT data ) {
		StringBuffer buffer = new StringBuffer();
		
		String []kList = data.keyList();
		kList = trimStringArray( kList );
		
		Transmitable value = null;
		
		for(int i = 0, j = kList.length; i < j ; i++) {
			buffer.append("{\"key\":\"").append(kList[i]).append("\",");
			value = data.get( kList[i] );
			
			if( value instanceof StringT ){
				buffer.append("\"value\":\"").append(((StringT)value).toString()).append("\"");
			}else if( value instanceof DataT ){
				DataT subData = (DataT)value;
				String []kS = subData.keyList();
				kS = trimStringArray( kS );
				buffer.append("\"value\":");
				buffer.append("{");
				for(int k = 0, l = kS.length ; k < l ; k++) {
					StringT subValue = (StringT)subData.get( kS[k] );
					buffer.append("\"").append( kS[k] ).append("\"").append(":");
                    // Double quotes inside nested values are backslash-escaped; top-level StringT
                    // values and key names are written without this step.
                    String newValue = subValue.toString().replaceAll("\"", "\\\\\"");
                    buffer.append("\"").append( newValue ).append("\"");
					if(k < l-1){
						buffer.append(",");
					}
				}
				buffer.append("}");
			}
			
			buffer.append("}");
			
			if(i < j-1){
                buffer.append(COMMA);
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns the prefix before the first null, so {"a","b",null,"c"} becomes {"a","b"}; an array
	 * without nulls is copied whole.
	 */
	private static String[] trimStringArray(String[] arr){

		int idxNull = arr.length;
		
		for(int i = 0, j = arr.length ; i < j ; i++) {
			if(arr[i] == null){
				idxNull = i;
				break;
			}
		}
		
		String[] newArr = new String[idxNull];
		System.arraycopy( arr, 0, newArr, 0, idxNull );
		return newArr;
	}

    public static String escape(String raw) {
    	
    	String escaped = raw;

    	// Backslashes are doubled first so that backslashes inserted by the later replacements are
    	// not doubled again: a"b\c becomes a\"b\\c.
    	escaped = escaped.replaceAll("\\\\", "\\\\\\\\");	
        escaped = escaped.replaceAll("\"", "\\\\\"");
        escaped = escaped.replaceAll("\b", "\\\\b");
        escaped = escaped.replaceAll("\f", "\\\\f");
        escaped = escaped.replaceAll("\n", "\\\\n");
        escaped = escaped.replaceAll("\r", "\\\\r");
        escaped = escaped.replaceAll("\t", "\\\\t");
        // TODO: escape other non-printing characters using uXXXX notation
        
        return escaped;
     }
}
