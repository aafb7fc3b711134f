package com.seldatix.ir.util.common;

import com.seldatix.ir.util.msg.type.DataT;

/**
 * JSON 문자열을 생성하기 위한 유틸리티입니다.
 * 
 */
public final class JSonBuilder {
	
	private final static char BRACE_OPEN = '{';
	private final static char BRACE_CLOSE = '}';
	private final static char COMMA = ',';
	
	/**
	 * first tracks whether any member was written, so ensure knows whether a comma is needed.
	 */
	private com.seldatix.commons.typebuffer.StringBuilder builder = null;
	private boolean first;

	/**
	 * 클래스의 인스턴스를 생성합니다.
	 */
    public JSonBuilder() {
        builder = new com.seldatix.commons.typebuffer.StringBuilder();
        first = true;
    }
	
	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 덧붙입니다.
	 * @param k 키
	 * @param v 값
	 * @return JSon Builder
	 */
	public JSonBuilder append( String k, boolean v ) {
		// Booleans and numbers come out quoted, e.g. append("n", 5) writes "n":"5".
		return append( k, String.valueOf( v ) );
	}
	
	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 덧붙입니다.
	 * @param k 키
	 * @param v 값
	 * @return JSon Builder
	 */
	public JSonBuilder append( String k, int v ) {
        return append(k, String.valueOf(v));
	}

	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 덧붙입니다.
	 * @param k 키
	 * @param v 값
	 * @return JSon Builder
	 */
	public JSonBuilder append( String k, long v ) {
        return append(k, String.valueOf(v));
	}

	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 덧붙입니다.
	 * @param k 키
	 * @param v 값
	 * @return JSon Builder
	 */
	public JSonBuilder append( String k, DataT v ) {

		if( v == null ) {
			throw new IllegalArgumentException( "Value is null." );
		}

		ensure();
		builder.append(JSonUtil.dataTransmitableToJSon(k, v));
		
		return this;
	}

	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 덧붙입니다.
	 * @param k 키
	 * @param v 값
	 * @return JSon Builder
	 */
	public JSonBuilder append( String k, String v ) {
		// Key and value are escaped before being written.
		ensure();
		builder.append(new StringBuffer("\"").append(escape(k)).append("\":\"").append(escape(v)).append("\"").toString());
		
		return this;
	}

	/**
	 * 주어진 키와 값을 이용하여 JSON 문자열을 덧붙입니다.
	 * @param k 키
	 * @param subKey 서브키
	 * @param values 값 배열
	 * @return JSon Builder
	 */
	public JSonBuilder append( String k, String subKey, String[] values ) {
		return this.append( k, new String[] { subKey }, values );
	}

	/**
     * 주어진 키와 값을 이용하여 JSON 문자열을 덧붙입니다.
	 * @param k 키
	 * @param subKey 서브 키 배열
	 * @param values 값 배열
	 * @return JSon Builder
	 */
	public JSonBuilder append( String k, String[] subKey, String[] values ) {
		// values must be non-empty; subKey is passed on unchecked.
		if( values == null || values.length < 1 ) {
			throw new IllegalArgumentException( "Value is null or empty." );
		}

		ensure();
		builder.append(JSonUtil.arrayToJSon(k, subKey, values));
		
		return this;
	}
	
	/**
     * 이미 JSON 형태로 되어있는 문자열을 덧붙입니다.
	 * @param json JSON 문자열
	 * @return JSon Builder
	 */
	public JSonBuilder appendJSONString(String json) {
		// The text is added after the separator exactly as given, as one member.
		ensure();
		builder.append(json);
		return this;
	}
	
	/**
	 * Every append calls this first, so members are separated by commas with none before the
	 * first.
	 */
	private void ensure() {
        if (first) {
            first = false;
        } else {
            builder.append(COMMA);
        }
	}
	
	/**
     * {@inheritDoc}
	 */
    @Override
	public String toString() {
		// Wraps the members in braces. getJSOnString returns the same members without braces, e.g.
		// "a":"1","b":"2".
		return new StringBuilder()
                .append(BRACE_OPEN)
                .append(builder.toString())
                .append(BRACE_CLOSE).toString();
	}
	
    /**
     * JSON 문자열을 가져옵니다.
     * @return JSON 문자열
     */
    public String getJSOnString() {
        return builder.toString();
    }
    
	private static String escape( String s ) {
		if( s == null ) {
			return null;
		}
		StringBuilder sb = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			char c = s.charAt( i );
			switch( c ) {
			case '"': sb.append( "\\\"" ); break;
			case '\\': sb.append( "\\\\" ); break;
			case '\n': sb.append( "\\n" ); break;
			case '\r': sb.append( "\\r" ); break;
			case '\t': sb.append( "\\t" ); break;
			default:
				if( c < 0x20 ) {
					sb.append( String.format( "\\u%04x", (int) c ) );
				} else {
					sb.append( c );
				}
			}
		}
		return sb.toString();
	}

	private void init() {
		builder.setLength( 0 );
		first = true;
	}

	public static void main( String[] args ) {
		
		JSonBuilder json = new JSonBuilder();
		
		String mainKey = "main";
		String subKeys = "key2";
		String[] values = {"value1", "value2"};
		
	    json.append( mainKey, subKeys, values);
	    json.append( mainKey, subKeys, values);
	    
		System.out.println( json.toString() );
	}
}
